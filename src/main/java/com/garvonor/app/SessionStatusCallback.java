/*
 * Passes each Facebook session state change to the session fragment as a single logged-in flag,
 * which is true only when the state is opened.
 */
package com.garvonor.app;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback
   implements Session.StatusCallback
{

   final SessionFragment owner;

   SessionStatusCallback(SessionFragment sessionfragment)
   {
      owner = sessionfragment;
   }

   @Override
   public void call(Session session, SessionState sessionstate, Exception exception)
   {
      SessionFragment.showLoginState(owner, sessionstate.isOpened());
   }
}

/*
 * Logs the click on the got-it button, tagged with whether the user is new or returning, and then
 * closes the introduction. Unlike the add-feed routes, it leaves the opened flag alone.
 */
package com.garvonor.app;

import android.view.View;

class GotItClickListener
   implements android.view.View.OnClickListener
{

   final AddFeedIntroductionActivity activity;

   GotItClickListener(AddFeedIntroductionActivity addfeedintroductionactivity)
   {
      activity = addfeedintroductionactivity;
   }

   @Override
   public void onClick(View view)
   {
      Analytics.getInstance().trackEvent(activity, "Add Feed Introduction", AppPreferences.getInstance(activity).getNewOrReturningUser(), "User clicked on the \"got it\" button ");
      activity.closeIntroduction();
   }
}

/*
 * Handles the left-menu route into adding a feed. It logs an analytics event tagged with whether
 * the user is new or returning, sets the opened flag and closes the introduction.
 */
package com.garvonor.app;

import android.view.View;

class AddFeedMenuClickListener
   implements android.view.View.OnClickListener
{

   final AddFeedIntroductionActivity activity;

   AddFeedMenuClickListener(AddFeedIntroductionActivity addfeedintroductionactivity)
   {
      activity = addfeedintroductionactivity;
   }

   @Override
   public void onClick(View view)
   {
      Analytics.getInstance().trackEvent(activity, "Add Feed Introduction", AppPreferences.getInstance(activity).getNewOrReturningUser(), "User Opened add feed through left menu");
      // The flag is static, so it stays set across every instance of the activity.
      AddFeedIntroductionActivity.addFeedOpened = true;
      activity.closeIntroduction();
   }
}

/*
 * Asks the settings fragment's controller to refresh whenever the attached view is clicked,
 * without any checks.
 */
package com.garvonor.app;

import android.view.View;

class RefreshClickListener
   implements android.view.View.OnClickListener
{

   final SettingsFragment owner;

   RefreshClickListener(SettingsFragment settingsfragment)
   {
      owner = settingsfragment;
   }

   @Override
   public void onClick(View view)
   {
      owner.settingsController.refresh();
   }
}

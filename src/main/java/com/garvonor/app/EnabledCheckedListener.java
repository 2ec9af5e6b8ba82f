/*
 * Copies each change of the notification-time switch into both the in-memory settings object and
 * the stored preferences.
 */
package com.garvonor.app;

import android.widget.CompoundButton;

class EnabledCheckedListener
   implements android.widget.CompoundButton.OnCheckedChangeListener
{

   final SettingsFragment.NotificationTimeSettings settings;

   EnabledCheckedListener(SettingsFragment.NotificationTimeSettings notificationtimesettings)
   {
      settings = notificationtimesettings;
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
   {
      // Setting both keeps the in-memory state and the saved preference in step after every
      // toggle.
      settings.enabled = isChecked;
      settings.fragment.preferences.setNotificationTimeEnabled(isChecked);
   }
}

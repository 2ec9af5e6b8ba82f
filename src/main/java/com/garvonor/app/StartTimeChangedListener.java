/*
 * Copies each change of the start-time picker into the in-memory start time and saves the hour and
 * minute as the silent-from preferences.
 */
package com.garvonor.app;

import android.widget.TimePicker;

class StartTimeChangedListener
   implements android.widget.TimePicker.OnTimeChangedListener
{

   final SettingsFragment.NotificationTimeSettings settings;

   StartTimeChangedListener(SettingsFragment.NotificationTimeSettings notificationtimesettings)
   {
      settings = notificationtimesettings;
   }

   @Override
   public void onTimeChanged(TimePicker timepicker, int hourOfDay, int minute)
   {
      settings.startTime.hour = hourOfDay;
      settings.startTime.minute = minute;
      // The hour and minute are stored separately, so picking 7:05 saves 7 as the hour and 5 as
      // the minute.
      settings.fragment.preferences.setSilentFromHour(hourOfDay);
      settings.fragment.preferences.setSilentFromMinute(minute);
   }
}

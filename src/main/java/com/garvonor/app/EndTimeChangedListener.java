/*
 * Copies each change of the end-time picker into the in-memory end time and saves the hour and
 * minute as the silent-until preferences.
 */
package com.garvonor.app;

import android.widget.TimePicker;

class EndTimeChangedListener
   implements android.widget.TimePicker.OnTimeChangedListener
{

   final SettingsFragment.NotificationTimeSettings settings;

   EndTimeChangedListener(SettingsFragment.NotificationTimeSettings notificationtimesettings)
   {
      settings = notificationtimesettings;
   }

   @Override
   public void onTimeChanged(TimePicker timepicker, int hourOfDay, int minute)
   {
      settings.endTime.hour = hourOfDay;
      settings.endTime.minute = minute;
      // The hour and minute are stored separately, so picking 22:30 saves 22 as the hour and 30 as
      // the minute.
      settings.fragment.preferences.setSilentUntilHour(hourOfDay);
      settings.fragment.preferences.setSilentUntilMinute(minute);
   }
}

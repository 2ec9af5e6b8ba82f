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
   public void onTimeChanged(TimePicker timepicker, int i, int j)
   {
      settings.startTime.hour = i;
      settings.startTime.minute = j;
      settings.fragment.preferences.setSilentFromHour(i);
      settings.fragment.preferences.setSilentFromMinute(j);
   }
}

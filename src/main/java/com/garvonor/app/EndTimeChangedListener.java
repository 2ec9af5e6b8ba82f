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
   public void onTimeChanged(TimePicker timepicker, int i, int j)
   {
      settings.endTime.hour = i;
      settings.endTime.minute = j;
      settings.fragment.preferences.setSilentUntilHour(i);
      settings.fragment.preferences.setSilentUntilMinute(j);
   }
}

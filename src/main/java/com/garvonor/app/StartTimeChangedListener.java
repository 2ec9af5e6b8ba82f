package com.garvonor.app;

import android.widget.TimePicker;

class StartTimeChangedListener
   implements android.widget.TimePicker.OnTimeChangedListener
{

   final SettingsFragment.NotificationTimeSettings outerHolder;

   StartTimeChangedListener(SettingsFragment.NotificationTimeSettings notificationtimesettings)
   {
      outerHolder = notificationtimesettings;
   }

   @Override
   public void onTimeChanged(TimePicker timepicker, int i, int j)
   {
      outerHolder.startTime.hour = i;
      outerHolder.startTime.minute = j;
      outerHolder.fragment.preferences.setSilentFromHour(i);
      outerHolder.fragment.preferences.setSilentFromMinute(j);
   }
}

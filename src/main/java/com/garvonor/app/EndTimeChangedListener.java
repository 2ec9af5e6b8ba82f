package com.garvonor.app;

import android.widget.TimePicker;

class EndTimeChangedListener
   implements android.widget.TimePicker.OnTimeChangedListener
{

   final SettingsFragment.NotificationTimeSettings outerHolder;

   EndTimeChangedListener(SettingsFragment.NotificationTimeSettings notificationtimesettings)
   {
      outerHolder = notificationtimesettings;
   }

   @Override
   public void onTimeChanged(TimePicker timepicker, int i, int j)
   {
      outerHolder.endTime.hour = i;
      outerHolder.endTime.minute = j;
      outerHolder.fragment.preferences.setSilentUntilHour(i);
      outerHolder.fragment.preferences.setSilentUntilMinute(j);
   }
}

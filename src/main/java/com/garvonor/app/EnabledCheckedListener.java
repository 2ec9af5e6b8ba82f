package com.garvonor.app;

import android.widget.CompoundButton;

class EnabledCheckedListener
   implements android.widget.CompoundButton.OnCheckedChangeListener
{

   final SettingsFragment.NotificationTimeSettings outerHolder;

   EnabledCheckedListener(SettingsFragment.NotificationTimeSettings notificationtimesettings)
   {
      outerHolder = notificationtimesettings;
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
   {
      outerHolder.enabled = flag;
      outerHolder.fragment.preferences.setNotificationTimeEnabled(flag);
   }
}

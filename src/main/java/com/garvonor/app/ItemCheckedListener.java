package com.garvonor.app;

import android.widget.CompoundButton;

import com.garvonor.data.model.SettingsItem;

class ItemCheckedListener
   implements android.widget.CompoundButton.OnCheckedChangeListener
{

   final SettingsItem item;
   final int position;
   final SettingsFragment.SettingsListAdapter outerHolder;

   ItemCheckedListener(SettingsFragment.SettingsListAdapter settingslistadapter, SettingsItem settingsitem, int i)
   {
      outerHolder = settingslistadapter;
      item = settingsitem;
      position = i;
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
   {
      SettingsFragment.SettingsListAdapter.setMatchTagEnabled(outerHolder, item, position, flag);
      outerHolder.fragment.matchTags.put(item.getItemId(), item.getUaMatchTagData());
   }
}

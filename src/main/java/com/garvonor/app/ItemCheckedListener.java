/*
 * Handles the match-tag switch on a settings row. The adapter applies the new enabled state to the
 * item at its row position, and the item's match-tag data is then stored in the fragment's
 * matchTags under the item's id. The item and position are fixed when the listener is built, so a
 * recycled row needs a new listener.
 */
package com.garvonor.app;

import android.widget.CompoundButton;

import com.garvonor.data.model.SettingsItem;

class ItemCheckedListener
   implements android.widget.CompoundButton.OnCheckedChangeListener
{

   final SettingsItem item;
   final int position;
   final SettingsFragment.SettingsListAdapter adapter;

   ItemCheckedListener(SettingsFragment.SettingsListAdapter settingslistadapter, SettingsItem settingsitem, int i)
   {
      adapter = settingslistadapter;
      item = settingsitem;
      position = i;
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
   {
      SettingsFragment.SettingsListAdapter.setMatchTagEnabled(adapter, item, position, isChecked);
      adapter.fragment.matchTags.put(item.getItemId(), item.getUaMatchTagData());
   }
}

/*
 * Collapse listener for the settings list whose body is empty, so collapsing a group does nothing
 * extra here.
 */
package com.garvonor.app;

import android.widget.ExpandableListView;

class GroupCollapseListener
   implements ExpandableListView.OnGroupCollapseListener
{

   final SettingsFragment.SettingsListAdapter adapter;

   GroupCollapseListener(SettingsFragment.SettingsListAdapter settingslistadapter)
   {
      adapter = settingslistadapter;
   }

   @Override
   public void onGroupCollapse(int i)
   {
   }
}

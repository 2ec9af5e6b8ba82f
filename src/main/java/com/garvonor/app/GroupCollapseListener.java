package com.garvonor.app;

import android.widget.ExpandableListView;

/**
 * Collapsing a group triggers nothing.
 */
class GroupCollapseListener
   implements ExpandableListView.OnGroupCollapseListener
{

   final SettingsFragment.SettingsListAdapter outerHolder;

   GroupCollapseListener(SettingsFragment.SettingsListAdapter settingslistadapter)
   {
      outerHolder = settingslistadapter;
   }

   @Override
   public void onGroupCollapse(int i)
   {
   }
}

/*
 * Opens the news-tag options list for a settings item. The enabled flag chooses whether the
 * fragment's enabled or disabled tag map goes to the selection listener, which writes the choice
 * into that same map.
 */
package com.garvonor.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.garvonor.data.model.SettingsItem;
import com.garvonor.realmad.R;

import java.util.HashMap;

class TagOptionsClickListener
   implements android.view.View.OnClickListener
{

   final boolean enabled;
   final SettingsItem item;
   final SettingsFragment.SettingsListAdapter adapter;

   TagOptionsClickListener(SettingsFragment.SettingsListAdapter settingslistadapter, boolean flag, SettingsItem settingsitem)
   {
      adapter = settingslistadapter;
      enabled = flag;
      item = settingsitem;
   }

   @Override
   public void onClick(View view)
   {
      HashMap newsTags;
      Dialog dialog;
      if (enabled)
      {
         newsTags = adapter.fragment.enabledNewsTags;
      } else
      {
         newsTags = adapter.fragment.disabledNewsTags;
      }
      dialog = new Dialog(adapter.fragment.getActivity());
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      AlertDialog.Builder builder = new AlertDialog.Builder(adapter.fragment.getActivity());
      // The entries come from a string array resource, and the listener receives the index of the
      // tapped entry.
      builder.setItems(R.array.pn_items_options, new TagOptionSelectedListener(this, newsTags));
      // The cancel handler has an empty body, so cancelling only closes the dialog and leaves the
      // tags unchanged.
      builder.setNegativeButton(adapter.fragment.getString(R.string.cancel), new CancelDialogListener(this));
      builder.create().show();
   }
}

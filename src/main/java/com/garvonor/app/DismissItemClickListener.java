/*
 * Handles an item pick in the match picker list. On tablets it first dismisses the popup, then
 * passes the adapter view, position and clicked view to the fragment.
 */
package com.garvonor.app;

import android.view.View;
import android.widget.AdapterView;

class DismissItemClickListener
   implements android.widget.AdapterView.OnItemClickListener
{

   final MatchPickerFragment fragment;

   DismissItemClickListener(MatchPickerFragment matchpickerfragment)
   {
      fragment = matchpickerfragment;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
   {
      // On other devices the popup is left as it is before the selection is handled.
      if (AppPreferences.getInstance(fragment.getActivity()).isFromTablet())
      {
         fragment.popup.dismiss();
      }
      fragment.onItemSelected(adapterview, position, view);
   }
}

/*
 * On each click, builds a new dialog fragment, fills it with the static share items and the
 * fragment's share listener, and shows it in the child fragment manager with no tag.
 */
package com.garvonor.app;

import android.view.View;

class ShowDialogClickListener
   implements android.view.View.OnClickListener
{

   final ShareFragment owner;

   ShowDialogClickListener(ShareFragment sharefragment)
   {
      owner = sharefragment;
   }

   @Override
   public void onClick(View view)
   {
      BaseDialogFragment dialog = BaseDialogFragment.newInstance();
      dialog.setItems(ShareFragment.shareItems);
      dialog.setListener(owner.shareListener);
      dialog.show(owner.getChildFragmentManager(), null);
   }
}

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
      BaseDialogFragment basedialogfragment = BaseDialogFragment.newInstance();
      basedialogfragment.setItems(ShareFragment.shareItems);
      basedialogfragment.setListener(owner.shareListener);
      basedialogfragment.show(owner.getChildFragmentManager(), null);
   }
}

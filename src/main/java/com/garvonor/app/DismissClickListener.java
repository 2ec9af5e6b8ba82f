/*
 * Closes the owning dialog fragment whenever the view it is attached to is clicked, and does
 * nothing else.
 */
package com.garvonor.app;

import android.view.View;

class DismissClickListener
   implements android.view.View.OnClickListener
{

   final ActionDialogFragment dialog;

   DismissClickListener(ActionDialogFragment actiondialogfragment)
   {
      dialog = actiondialogfragment;
   }

   @Override
   public void onClick(View view)
   {
      dialog.dismiss();
   }
}

/*
 * Forwards every click on the view it is attached to straight to the dialog's action handler,
 * without any checks.
 */
package com.garvonor.app;

import android.view.View;

class ActionClickListener
   implements android.view.View.OnClickListener
{

   final ActionDialogFragment dialog;

   ActionClickListener(ActionDialogFragment actiondialogfragment)
   {
      dialog = actiondialogfragment;
   }

   @Override
   public void onClick(View view)
   {
      dialog.onActionClicked();
   }
}

/*
 * Click handler for a dialog button whose body is empty. An AlertDialog button still dismisses its
 * dialog by itself, so a click only closes the dialog.
 */
package com.garvonor.app;

import android.content.DialogInterface;

class CancelDialogListener
   implements android.content.DialogInterface.OnClickListener
{

   final TagOptionsClickListener owner;

   CancelDialogListener(TagOptionsClickListener tagoptionsclicklistener)
   {
      owner = tagoptionsclicklistener;
   }

   @Override
   public void onClick(DialogInterface dialoginterface, int i)
   {
   }
}

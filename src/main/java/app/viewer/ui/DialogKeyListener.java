/*
 * A key handler for the barcode input dialog that passes keys to the parent's onKeyPress, except
 * Enter while the label dialog is showing.
 */
package app.viewer.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import oz.viewer.ui.main.OZBarcodeInputDialog;

public final class DialogKeyListener implements DialogInterface.OnKeyListener
{
   public final OZBarcodeInputDialog dialog;

   public DialogKeyListener(OZBarcodeInputDialog dialog)
   {
      this.dialog = dialog;
   }

   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
   {
      if (keyCode == KeyEvent.KEYCODE_ENTER) 
      {
         // With the label dialog open, Enter is consumed only in single-line mode and never
         // reaches the parent; in multi-line mode, returning false leaves it unconsumed.
         if (this.dialog.mDialogLabel != null && this.dialog.mDialogLabel.isShowing()) 
            return !this.dialog.m_isMultiLine;
      }

      return this.dialog.mParent.onKeyPress(keyCode, event);
   }
}

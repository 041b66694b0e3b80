/*
 * A click listener that closes the dialog's mDialogLabel, which must be non-null when the click
 * arrives.
 */
package app.viewer.ui;

import android.view.View;

import oz.viewer.ui.main.OZBarcodeInputDialog;

public final class LabelDismissListener implements android.view.View.OnClickListener
{
   public final OZBarcodeInputDialog dialog;

   public LabelDismissListener(OZBarcodeInputDialog dialog)
   {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) 
   {
      dialog.mDialogLabel.dismiss();
   }
}

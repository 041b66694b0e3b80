/*
 * A click listener that forwards the init button's click to the dialog's performInitBtnClick.
 */
package app.viewer.ui;

import android.view.View;

import oz.viewer.ui.main.OZBarcodeInputDialog;

public final class InitButtonClickListener implements android.view.View.OnClickListener
{
   public final OZBarcodeInputDialog dialog;

   public InitButtonClickListener(OZBarcodeInputDialog dialog)
   {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) 
   {
      dialog.performInitBtnClick();
   }
}

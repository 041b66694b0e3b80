/*
 * When the barcode input dialog closes, copies its barcode and label text back to the parent and
 * sets the alignment of the result field.
 */
package app.viewer.ui;

import android.content.DialogInterface;
import android.view.Gravity;

import oz.resource.OZAndroidResource;
import oz.viewer.ui.main.OZBarcodeInputDialog;

public final class BarcodeDismissListener implements DialogInterface.OnDismissListener
{
   public final OZBarcodeInputDialog dialog;

   public BarcodeDismissListener(OZBarcodeInputDialog dialog)
   {
      this.dialog = dialog;
   }

   @Override
   public void onDismiss(DialogInterface dialog) 
   {
      this.dialog.mParent.m_cap.setText(this.dialog.mParent.m_barcodeEditText.getText().toString());
      // From this point on, mParent.m_barcodeEditText refers to the capture's result field, so the
      // checks below act on that field and not on the one just read.
      this.dialog.mParent.m_barcodeEditText = this.dialog.mParent.m_cap.getResultEdit();
      this.dialog.mParent.m_cap.onClick(null);
      this.dialog.mParent.m_text = this.dialog.m_labelEditText.getText().toString();

      // An empty result field gets the scanning message, centred; any other text is left-aligned
      // and vertically centred.
      if (this.dialog.mParent.m_barcodeEditText.getText().toString().equals("")) {
         this.dialog.mParent.m_barcodeEditText.setGravity(Gravity.CENTER);
         this.dialog.mParent.m_barcodeEditText.setText(OZAndroidResource.getResource("barcode.scanning.msg"));
      } else {
         this.dialog.mParent.m_barcodeEditText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
      }
   }
}

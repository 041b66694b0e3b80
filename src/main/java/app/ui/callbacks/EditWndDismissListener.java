/*
 * Tears down the edit window when its dialog is dismissed. It logs the first barcode result, drops
 * native focus and closes the input component. It then confirms with an empty string, closes the
 * component dialog and resumes scroll handling.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.util.Log;

import oz.client.shape.ui.ICEditWnd;

public final class EditWndDismissListener
  implements DialogInterface.OnDismissListener
{
  public final ICEditWnd editWnd;
  
  public EditWndDismissListener(ICEditWnd paramICEditWnd)
  {
    this.editWnd = paramICEditWnd;
  }
  
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    StringBuilder localStringBuilder = new StringBuilder("resultBarcode==");
    // Reads index 0 of resultBarcode, so that array must hold at least one element by the time the
    // dialog is dismissed.
    localStringBuilder.append(this.editWnd.resultBarcode[0]);
    Log.d("OZViewer", localStringBuilder.toString());
    this.editWnd.nativeOnFocus(false);
    this.editWnd.onCloseInputComponent(true);
    this.editWnd.confirm("", false);
    this.editWnd.closeInputComponentDialog();
    this.editWnd.endIgnoreScrollEvent();
  }
}

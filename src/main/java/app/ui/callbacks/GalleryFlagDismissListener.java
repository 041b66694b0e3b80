/*
 * On dialog dismiss, clears both static gallery flags on the picker window class. They are static,
 * so every picker instance sees the reset; the stored window reference is not read.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICImagePickerWnd;

public final class GalleryFlagDismissListener
  implements DialogInterface.OnDismissListener
{
  public final ICImagePickerWnd pickerWnd;
  
  public GalleryFlagDismissListener(ICImagePickerWnd paramICImagePickerWnd)
  {
    this.pickerWnd = paramICImagePickerWnd;
  }
  
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    ICImagePickerWnd.isStartGallay = false;
    ICImagePickerWnd.isStartGallayForNotClosePopup = false;
  }
}

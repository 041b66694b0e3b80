/*
 * Dialog button handler that clears both static gallery flags on the picker window class,
 * whichever button index was pressed. The held window reference is not read here.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICImagePickerWnd;

public final class GalleryFlagResetClickListener
  implements DialogInterface.OnClickListener
{
  public final ICImagePickerWnd pickerWnd;
  
  public GalleryFlagResetClickListener(ICImagePickerWnd paramICImagePickerWnd)
  {
    this.pickerWnd = paramICImagePickerWnd;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    ICImagePickerWnd.isStartGallay = false;
    ICImagePickerWnd.isStartGallayForNotClosePopup = false;
  }
}

/*
 * Passes every key event from the edit window's dialog to onKeyPress. The boolean it returns tells
 * the dialog whether the key was consumed; false lets default handling run.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.view.KeyEvent;

import oz.client.shape.ui.ICEditWnd;

public final class EditWndKeyListener
  implements DialogInterface.OnKeyListener
{
  public final ICEditWnd editWnd;
  
  public EditWndKeyListener(ICEditWnd paramICEditWnd)
  {
    this.editWnd = paramICEditWnd;
  }
  
  public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    return this.editWnd.onKeyPress(paramInt, paramKeyEvent);
  }
}

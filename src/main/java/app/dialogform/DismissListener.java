/*
 * Dialog dismiss listener whose callback does nothing.
 */
package app.dialogform;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener
{
  public final void onDismiss(DialogInterface dialog)
  {
  }
}

/*
 * Closes the NFC activity whenever its dialog is dismissed, whatever button or call caused the
 * dismissal.
 */
package app.viewer.callbacks;

import android.content.DialogInterface;

import oz.main.OZNFCActivity;

public final class NfcCloseDismissListener implements DialogInterface.OnDismissListener
{
  public NfcCloseDismissListener(OZNFCActivity activity)
  {
    this.nfcActivity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    this.nfcActivity.closeActivity();
  }

  public final OZNFCActivity nfcActivity;
}

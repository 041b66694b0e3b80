/*
 * Confirm button on the NFC screen: calls chooseConfirmAction(2) on the linked input window, then
 * closes the activity.
 */
package app.viewer.callbacks;

import android.view.View;

import oz.main.OZNFCActivity;

public final class NfcConfirmClickListener implements View.OnClickListener
{
  public NfcConfirmClickListener(OZNFCActivity activity)
  {
    this.nfcActivity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    nfcActivity.mRealWnd.chooseConfirmAction(2);
    this.nfcActivity.closeActivity();
  }

  public final OZNFCActivity nfcActivity;
}

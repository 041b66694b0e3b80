/*
 * Next button on the NFC screen: forwards the clicked view to the input window's
 * NFCDialogPrevNextClick with true (the previous button passes false), then closes the activity.
 */
package app.viewer.callbacks;

import android.view.View;

import oz.main.OZNFCActivity;

public final class NfcNextClickListener implements View.OnClickListener
{
  public NfcNextClickListener(OZNFCActivity activity)
  {
    this.nfcActivity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    nfcActivity.mRealWnd.NFCDialogPrevNextClick(view, true);
    this.nfcActivity.closeActivity();
  }

  public final OZNFCActivity nfcActivity;
}

/*
 * Previous button on the NFC screen: forwards the clicked view to the input window's
 * NFCDialogPrevNextClick with false (the next button passes true), then closes the activity.
 */
package app.viewer.callbacks;

import android.view.View;

import oz.main.OZNFCActivity;

public final class NfcPrevClickListener implements View.OnClickListener
{
  public NfcPrevClickListener(OZNFCActivity activity)
  {
    this.nfcActivity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.nfcActivity.mRealWnd.NFCDialogPrevNextClick(view, false);
    this.nfcActivity.closeActivity();
  }

  public final OZNFCActivity nfcActivity;
}

/*
 * Clear button for the NFC screen: empties the linked input window's text, then restarts scanning.
 */
package app.viewer.callbacks;

import android.view.View;

import oz.main.OZNFCActivity;

public final class NfcClearClickListener implements View.OnClickListener
{
  public NfcClearClickListener(OZNFCActivity activity)
  {
    this.nfcActivity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // The clear button hides itself.
    view.setVisibility(View.GONE);
    // Skips nativeOnChange when there is no window or its text is null or already empty, so no
    // change is reported for text that is already blank.
    if ((this.nfcActivity.mRealWnd != null) && (this.nfcActivity.mRealWnd.m_text != null) && !this.nfcActivity.mRealWnd.m_text.isEmpty())
      this.nfcActivity.mRealWnd.nativeOnChange("");
    this.nfcActivity.scanStart();
  }

  public final OZNFCActivity nfcActivity;
}

/*
 * Restarts NFC scanning through the activity's scanStart when run, so the restart can be scheduled
 * rather than done inline.
 */
package app.viewer.callbacks;

import oz.main.OZNFCActivity;

public final class NfcScanStartRunnable implements Runnable
{
  public NfcScanStartRunnable(OZNFCActivity activity)
  {
    this.nfcActivity = activity;
  }

  @Override
  public final void run()
  {
    this.nfcActivity.scanStart();
  }

  public final OZNFCActivity nfcActivity;
}

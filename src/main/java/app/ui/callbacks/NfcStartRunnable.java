/*
 * Starts OZNFCActivity only when the edit window's context is an Activity; otherwise nothing
 * happens. The window copies its attributes into the intent first.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import oz.client.shape.ui.ICEditWnd;
import oz.main.OZNFCActivity;

public final class NfcStartRunnable
  implements Runnable
{
  public final ICEditWnd editWnd;
  
  public NfcStartRunnable(ICEditWnd paramICEditWnd)
  {
    this.editWnd = paramICEditWnd;
  }
  
  public final void run()
  {
    if ((this.editWnd.getContext() instanceof Activity))
    {
      Activity localActivity = (Activity)this.editWnd.getContext();
      Intent localIntent = new Intent(localActivity, OZNFCActivity.class);
      this.editWnd.getAttributesToIntent(localIntent);
      // If launching throws, for example because the activity is missing from the manifest, the
      // error is logged and the window's NFC state is disposed.
      try
      {
        localActivity.startActivity(localIntent);
      }
      catch (Exception localException)
      {
        Log.e("OZViewer", "OZNFCActivity start error, Please check your AndroidManifest.xml");
        localException.printStackTrace();
        this.editWnd.NFCDispose();
      }
    }
  }
}

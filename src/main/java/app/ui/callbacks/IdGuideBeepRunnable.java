/*
 * Feedback step for the ID guide view. It plays a beep with vibration only when the parent's
 * camera type is 7 and a beep manager exists. Then, if the progress bar exists, it shows the bar,
 * redraws the guide, stops the parent's preview and re-enables button touches.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZImagePickerIDGuideView;
import oz.util.BeepManager;

public final class IdGuideBeepRunnable
  implements Runnable
{
  public final OZImagePickerIDGuideView guideView;
  
  public IdGuideBeepRunnable(OZImagePickerIDGuideView paramOZImagePickerIDGuideView)
  {
    this.guideView = paramOZImagePickerIDGuideView;
  }
  
  public final void run()
  {
    if (this.guideView.parent.getCameraType() == 7)
    {
      BeepManager localBeepManager = this.guideView.parent.beepManager;
      if (localBeepManager != null) {
        localBeepManager.playBeepSoundAndVibrate();
      }
    }
    View localProgressBar = this.guideView.mprogressBar;
    if (localProgressBar != null)
    {
      localProgressBar.setVisibility(View.VISIBLE);
      this.guideView.invalidate();
      this.guideView.parent.stopPreview(false);
      this.guideView.btnTouchEnable(true);
    }
  }
}

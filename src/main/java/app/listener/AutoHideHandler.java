/*
 * Runs an overlay's auto-hide through the message queue. Message 0 hides the overlay, 1 cancels
 * the hide, and each of these stamps lastTapTime. Message 2 polls every 500 ms until more than 1.5
 * s have passed since lastTapTime, then queues 1 followed by 0.
 */
package app.listener;

import android.os.Handler;
import android.os.Message;

import oz.viewer.ui.main.overlay.AutoHideAbleOZOverlayView;

public final class AutoHideHandler extends Handler {
   public long lastTapTime;
   public final AutoHideAbleOZOverlayView overlay;

   public AutoHideHandler(AutoHideAbleOZOverlayView overlay) {
      this.overlay = overlay;
   }

   public AutoHideHandler(AutoHideAbleOZOverlayView overlay, int ignored) {
      this(overlay);
   }

   // 0: hide, 1: cancel hide, 2: restart the hide timer at most every 1.5 s
   @Override
   public void handleMessage(Message msg) {
      switch(msg.what) {
      case 0:
         this.lastTapTime = System.currentTimeMillis();
         this.overlay.autoHide();
         break;
      case 1:
         this.lastTapTime = System.currentTimeMillis();
         this.overlay.autoHideCancel();
         break;
      case 2:
         long now = System.currentTimeMillis();
         // For example, with lastTapTime at 10000 and a 2 arriving at 10800, the gap is 800, so 2
         // repeats at 11300 and again at 11800; there 1800 exceeds 1500 and cancel then hide are
         // queued.
         if (now - this.lastTapTime > 1500L) {
            this.lastTapTime = now;
            this.sendEmptyMessage(1);
            this.sendEmptyMessage(0);
            this.removeMessages(2);
         } else {
            // If the clock is set back, the difference turns negative; zeroing lastTapTime lets
            // the next poll pass.
            if (now < this.lastTapTime) {
               this.lastTapTime = 0L;
            }

            this.removeMessages(2);
            this.sendEmptyMessageDelayed(2, 500L);
         }
      }

   }
}

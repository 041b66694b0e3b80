/*
 * Pinch-zoom callbacks for the comment view. Begin hides the overlay and enters zoom mode, each
 * scale step updates the page's zoom under its event lock, and end leaves zoom mode.
 */
package app.viewer.ui;

import android.view.ScaleGestureDetector;

import oz.viewer.ui.main.ACommentView;

public final class PageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
   public final ACommentView owner;

   public PageScaleListener(ACommentView owner)
   {
      super ();

      this.owner = owner;
   }

   // the int argument is not used
   public PageScaleListener(ACommentView owner, int ignored)
   {
      this(owner);
   }

   @Override
   public boolean onScaleBegin(ScaleGestureDetector detector )
   {
      owner.postSetNeedsDisplayNow();
      owner.cancelFadeOutAnimation(true);

      owner.setViewAlpha(0);

      owner.pageView.setZooming(true);

      // The begin and end hooks run under the same _eventLock as each scale step, so they never
      // overlap a zoom update made while another thread holds it.
      synchronized (owner.pageView._eventLock) {

         boolean beginFlag = super.onScaleBegin(detector);
         owner.pageView.onBeginZoom();

         return beginFlag;
      }
   }

   @Override
   public boolean onScale(ScaleGestureDetector detector)
   {
      owner.pageView.setZooming(true);

      synchronized (owner.pageView._eventLock) 
      {
         float scale = owner.pageView.getZoomScale();
         scale *= detector.getScaleFactor();
         // The factor is relative to the previous event, so scaling compounds; the result is
         // clamped, so 1.0 × 1.2 with a maximum of 1.1 gives 1.1.
         scale = Math.max(owner.pageView.getMinZoomSacle(), Math.min(scale, owner.pageView.getMaxZoomScale()));

         owner.pageView.setZoomScale(scale);
         owner.pageView.onZoom(detector.getFocusX(),detector.getFocusY());
         owner.pageView.repaint();

         return true;
      }
   }

   @Override
   public void onScaleEnd(ScaleGestureDetector detector)
   {
      synchronized (owner.pageView._eventLock) 
      {
         super.onScaleEnd(detector);
         owner.pageView.onEndZoom();
      }
      // The zooming flag is cleared only after the lock is released.
      owner.pageView.setZooming(false);
   }
}

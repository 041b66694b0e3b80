/*
 * Gesture callbacks for the comment view. Two-finger scrolls pan the page and taps go to the page
 * view. When only stylus drawing is enabled, finger scrolls are handed back to the page view's
 * touch handling.
 */
package app.viewer.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import oz.viewer.ui.main.ACommentView;

public final class PageGestureListener extends GestureDetector.SimpleOnGestureListener
{
   public final ACommentView owner;

   public PageGestureListener(ACommentView owner)
   {
      super ();

      this.owner = owner;
   }

   // the int argument is not used
   public PageGestureListener(ACommentView owner, int ignored)
   {
      this(owner);
   }

   @Override
   public boolean onDoubleTap(MotionEvent e)
   {
      // The page view decides whether a double tap at this point counts as a user action; if it
      // does, the effect is shown and the event is consumed.
      boolean isSendDoubleTap = owner.pageView.nativeIsSendUserActionDoubleTap(e.getX(),e.getY());
      if(isSendDoubleTap){
         owner.pageView.showDoubleTapEffect(e.getX(),e.getY());
         return true;
      }else
         return super.onDoubleTap(e);
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2,float dx, float dy) 
   {
      if (e2.getPointerCount() == 2) 
      {
         owner.postSetNeedsDisplayNow();
         owner.cancelFadeOutAnimation(true);
         owner.setViewAlpha(0);

         // dx and dy are the distances since the previous scroll event, added to the current
         // scroll position, so each event pans by its own step.
         owner.pageView.setScrollPositionX(owner.pageView.getScrollPositionX() + dx);
         owner.pageView.setScrollPositionY(owner.pageView.getScrollPositionY() + dy);

         owner.pageView.onScroll();
         owner.pageView.repaint();

         owner.isTwoHandScroll = true;
      }else 
      {
         // Tool type 2 is a stylus; in stylus-only mode, a finger scroll passes the down event to
         // the page view and returns false.
         if (e1.getToolType(0) != 2) 
         {
            if (owner.pageView.getMainFrameView().getNativeController().isOnlyDrawWithStylusPen()) 
            {
               owner.pageView.onTouchEvent(e1);

               return false;
            }
         }
      }

      return super.onScroll(e1, e2, dx, dy);
   }

   @Override
   public boolean onSingleTapConfirmed(MotionEvent e)
   {
      boolean isOnlyDrawWithStylusPen = owner.pageView.getMainFrameView().getNativeController().isOnlyDrawWithStylusPen();
      boolean isStylus = (e.getToolType(0) == 2);

      if (isOnlyDrawWithStylusPen && isStylus)
         owner.pageView.onSingleTap2(e.getX(), e.getY());
      else
         owner.pageView.onSingleTap(e.getX(), e.getY());

      return true;
   }
}

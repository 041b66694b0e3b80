/*
 * Horizontal side of the signpad scroller. It implements ScrollCommand on the x axis, so the owner
 * can read and drive position, content width and visible width in the same way for either
 * direction. Scroll changes are reported back to the owner. The view is disabled and touches are
 * neither intercepted nor consumed, so it moves only through calls such as ScrollHandler's.
 */
package app.keyboard.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import oz.client.shape.ui.view.OZSignpadScrollView;

public final class HorizontalSignpadScroll extends HorizontalScrollView implements OZSignpadScrollView.ScrollCommand
{
  public final OZSignpadScrollView owner;

  public HorizontalSignpadScroll(OZSignpadScrollView view, Context context)
  {
    super(context);
    this.owner = view;
    super.setHorizontalScrollBarEnabled(false);
    super.setEnabled(false);
  }

  public final int getCurrentScroll()
  {
    return getScrollX();
  }

  public final int getContentSize()
  {
    // Uses the measured width, so the value only means something after a measure pass.
    return this.owner.mContentView.getMeasuredWidth();
  }

  public final int getScrollSize()
  {
    return getWidth();
  }

  public final void scrollTo(int position) {
    scrollTo(position, 0);
  }

  public final void scrollBy(int dist) {
    scrollBy(dist, 0);
  }

  public final void invalidateScroll() {
    invalidate();
  }

  public final void onScrollChanged(int l, int t, int oldl, int oldt) {
    this.owner.onScrollChanged(this);
  }

  public final boolean onInterceptTouchEvent(MotionEvent event)
  {
    return false;
  }

  public final boolean onTouchEvent(MotionEvent event)
  {
    return false;
  }
}

/*
 * Vertical side of the signpad scroller. It implements ScrollCommand on the y axis for the owner,
 * reports scroll changes back to it, and neither intercepts nor consumes touches, so it moves only
 * through programmatic calls.
 */
package app.keyboard.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import oz.client.shape.ui.view.OZSignpadScrollView;

public final class VerticalSignpadScroll extends ScrollView
  implements OZSignpadScrollView.ScrollCommand
{
  public final OZSignpadScrollView owner;

  public VerticalSignpadScroll(OZSignpadScrollView view, Context context)
  {
    super(context);
    this.owner = view;
    super.setVerticalScrollBarEnabled(false);
  }

  public final int getCurrentScroll()
  {
    return getScrollY();
  }

  public final int getContentSize()
  {
    // Uses the measured height, so the value only means something after a measure pass.
    return this.owner.mContentView.getMeasuredHeight();
  }

  public final int getScrollSize()
  {
    return getHeight();
  }

  public final void scrollTo(int position) {
    scrollTo(0, position);
  }

  public final void scrollBy(int dist) {
    scrollBy(0, dist);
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

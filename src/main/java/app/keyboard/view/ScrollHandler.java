/*
 * Handler that scrolls the owner signpad's horizontal or vertical scroller by a fraction of its
 * visible size when it receives what 1. It ignores other messages.
 */
package app.keyboard.view;

import android.os.Handler;
import android.os.Message;

import oz.client.shape.ui.view.OZSignpadScrollView;

public final class ScrollHandler extends Handler
{
  public final OZSignpadScrollView owner;

  public ScrollHandler(OZSignpadScrollView view)
  {
    super();
    this.owner = view;
  }

  /**
   * The int argument is ignored.
   */
  public ScrollHandler(OZSignpadScrollView view, int unused)
  {
    this(view);
  }

  public final void handleMessage(Message msg) {
    if (msg.what == 1) {
      // arg1 selects the direction, obj holds the fraction of the visible size to scroll
      OZSignpadScrollView.ScrollCommand scrollCommand;
      if (msg.arg1 != 0)
        scrollCommand = this.owner.getVerticalCommand();
      else {
        scrollCommand = this.owner.getHorizontalCommand();
      }
      // For example, obj 0.25 on a 400px-high vertical scroller scrolls by 100. The product is
      // truncated toward zero, and a negative fraction scrolls back.
      float scrollSize = scrollCommand.getScrollSize();
      scrollCommand.scrollBy((int)(((Float)msg.obj).floatValue() * scrollSize));
    }
  }
}

/*
 * Runs a full drag-scroll cycle on the page view and notifies native code of a screen change. It
 * then refreshes the comment bottom bar and aligns the screen tool controller's scroll and comment
 * modes with the stylus-only drawing setting.
 */
package app.viewer.callbacks;

import oz.main.OZPageView;

public final class ScreenRefreshRunnable implements Runnable
{
  public ScreenRefreshRunnable(OZPageView pageView)
  {
    this.pageView = pageView;
  }

  @Override
  public final void run()
  {
    this.pageView.onBeginDragging(true);
    this.pageView.onScroll();
    this.pageView.onEndScroll();
    this.pageView.nativeOnScreenChange();

    boolean isStylusPenOn = this.pageView.getMainFrameView().getOverlayLayout().getNativeController().isOnlyDrawWithStylusPen();
    this.pageView.getMainFrameView().getOverlayLayout().getCommentManager().getBaseView().getBottomBar().init_FirstDraw();
    this.pageView.getMainFrameView().getOverlayLayout().getCommentManager().getBaseView().getBottomBar().setModeBackground();
    // With stylus-only drawing, big-image scrolling is turned off and comment mode is re-applied
    // according to the pen: 0 to 2 use setCommentMode, 3 and 4 use setCommentFillMode, and other
    // values change nothing.
    if (isStylusPenOn && this.pageView.getMainFrameView() != null) {
      this.pageView.getMainFrameView().getOverlayLayout().getScreenToolController().setScrollBigImage(false);
      if (this.pageView.getMainFrameView().getOverlayLayout().getScreenToolController().isCommentMode()) {
        int mode = this.pageView.getMainFrameView().getOverlayLayout().getNativeController().commentGetSelectedPen();
        switch (mode) {
          case 0:
          case 1:
          case 2:
            this.pageView.getMainFrameView().getOverlayLayout().getScreenToolController().setCommentMode();
            break;
          case 3:
          case 4:
            this.pageView.getMainFrameView().getOverlayLayout().getScreenToolController().setCommentFillMode();
            break;
        }
      }
    } else {
      // Without stylus-only drawing, big-image scrolling follows comment mode: on in comment mode,
      // off otherwise.
      this.pageView.getMainFrameView().getOverlayLayout().getScreenToolController().setScrollBigImage(this.pageView.getMainFrameView().getOverlayLayout().getScreenToolController().isCommentMode());
    }
  }

  public final OZPageView pageView;
}

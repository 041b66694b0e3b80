/*
 * Connects a scroll bar overlay to an OZPageView. The ScrollBarView is built with this manager,
 * and the final accessors below forward scroll position, scroll size, screen size and drag events
 * to whatever page view setPageView stored. Until setPageView is called, getPageView returns null
 * and every forwarding method would throw. Redraws go through mHandler: requestUpdateView queues
 * message 1 and updateView posts an invalidate of the bar. The bar starts invisible with auto-hide
 * on, and the hide timing is a 1000 ms start offset with a 2000 ms duration.
 */
package oz.viewer.ui.main.overlay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.listener.ScrollBarView;
import app.listener.ScrollHandler;

import oz.main.OZPageView;

@SuppressWarnings("UnusedDeclaration")
public class AScrollManager extends AutoHideAbleOZOverlayView {
	public ScrollBarView mView;
	/**
	 * Field initializers run before the constructor body, so the handler already exists when mView
	 * is created and any update is requested.
	 */
	private ScrollHandler mHandler = new ScrollHandler(this);
	private OZPageView mPageView;

	public AScrollManager(OverlayLayout parent) {
		super(parent, 8);
		mView = new ScrollBarView(this, getContext());
		mView.setVisibility(View.INVISIBLE);
		setAutoHideEnable(true);
	}

	private boolean mIsBigScrollBarMode;

	public final static String[] BIG_SCROLLBAR_PATH = new String[]{
			"resource/btn_view_scroll_h@2x.png",
			"resource/btn_view_scroll_v@2x.png",
	};
	private final static int SMALL_SCROLLBAR_SIZE = 9;
	private final static int SMALL_SCROLLBAR_COLOR = -0x78000000;

	public boolean isBigScrollBarMode() {
		return mIsBigScrollBarMode;
	}

	public void setBigScrollBarMode(boolean isBigScrollBarMode) {
		// Only a real change triggers a redraw, so setting the same mode twice does nothing.
		if (mIsBigScrollBarMode != isBigScrollBarMode) {
			mIsBigScrollBarMode = isBigScrollBarMode;
			getView().postInvalidate();
		}
	}

	@Override
	public void addToOverlayView(OverlayLayout parent, View view) {
		((ViewGroup) parent.findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_SCROLL_AREA))
				.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	public long getHideDuration() {
		return 2000L;
	}

	@Override
	public long getHideStartOffset() {
		return 1000L;
	}

	public OZPageView getPageView() {
		return mPageView;
	}

	public void setPageView(OZPageView pageView) {
		mPageView = pageView;
		// Storing a new page view also asks for a view update, so the bar can reflect the new page
		// view's scroll values.
		requestNeedUpdateView();
	}

	public final void TargetViewInvalidate() {
		getPageView().invalidate();
	}

	public final float getCurrentX() {
		return getPageView().getScrollPositionX();
	}

	public final float getCurrentY() {
		return getPageView().getScrollPositionY();
	}

	public final float getMaxX() {
		return getPageView().getScrollSizeX();
	}

	public final float getMaxY() {
		return getPageView().getScrollSizeY();
	}

	public final void setCurrentX(float x) {
		getPageView().setScrollPositionX(x);
	}

	public final void setCurrentY(float y) {
		getPageView().setScrollPositionY(y);
	}

	public final int getScreenHeight() {
		return getPageView().getScreenHeightSize();
	}

	public final int getScreenWidth() {
		return getPageView().getScreenWidthSize();
	}

	/**
	 * Reads mPageView directly instead of through getPageView(), which is the same field, so the
	 * same non-null precondition applies.
	 */
	public final void beginDragging() {
		mPageView.onBeginDragging(false);
	}

	public final void onScroll() {
		mPageView.onScroll();
	}

	public final void onEndScroll() {
		mPageView.onEndScroll();
	}

	@Override
	public View getView() {
		return mView;
	}

	// Schedules a redraw of the scroll bar after a short delay.
	@Override
	public void requestUpdateView() {
		mHandler.sendEmptyMessageDelayed(1, 20L);
	}

	@Override
	public void updateView() {
		mView.postInvalidate();
		// Clears any message 1 still queued after this redraw, so a burst of requestUpdateView
		// calls does not lead to extra invalidates once one has run.
		mHandler.removeMessages(1);
	}
}

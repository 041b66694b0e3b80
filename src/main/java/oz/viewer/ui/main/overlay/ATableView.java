/*
 * Hosts a slide-out side panel: a horizontal strip holding the list and, to its right, a toggle
 * handle, hidden by shifting the strip left by the panel width. Opening, closing and resizing
 * update mIsShowTable or mRealWidth and then request layout through handler message 3, run
 * directly on the UI thread and posted otherwise. The width is clamped between a dp minimum and
 * the larger of twice that minimum and the parent width minus the handle. Thumbnail refreshes
 * cancel load tasks and drop cached bitmaps before posting message 2; data and selection calls are
 * forwarded to the list.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.listener.TableHandleView;
import app.listener.TableSlideListener;
import app.listener.TableViewHandler;
import app.listener.ThumbnailLoadTask;
import app.listener.ThumbnailTaskManager;

import oz.main.OZStorage;

public class ATableView extends FrameLayout {
	private static final int MINIMUM_WIDTH = 100;
	private float DEFAULT_FONT_SIZE = 16.0F;
	private TableHandleView mToggleBtnView;
	public ATableView$TableListView mTableListView;
	private LinearLayout mTableListWrapper;
	public LinearLayout mListLayout;

	private boolean mIsShowTable;
	
	private int mMinSize;
	/**
	 * Panel width in pixels without the handle; only setRealWidth assigns it, always within the
	 * clamp.
	 */
	private int mRealWidth;
	private ThumbnailTaskManager mThumbnailTaskManager;
	public TableViewHandler mHandler;
	public boolean mIsSlide;
	private ATableManager mManager;
	
	/**
	 * Starts closed. setRealWidth runs before the strip has a parent, so the maximum is also twice
	 * the minimum and the width becomes exactly that.
	 */
	public ATableView(Context context) {
		super(context);
		setThumbnailTypeface(new ATableView$AThumbnailSubjectTypeface());
		mHandler = new TableViewHandler(this, 0);
		mMinSize = AOverlayUtil.DpToPx(MINIMUM_WIDTH);
		mThumbnailTaskManager = new ThumbnailTaskManager(this);

		mToggleBtnView = new TableHandleView(this, getContext());

		mTableListView = new ATableView$TableListView(this, getContext());
		mTableListView.setBackgroundColor(Color.WHITE);
		mTableListView.setPadding(0, AOverlayUtil.DpToPx(1), AOverlayUtil.DpToPx(1), AOverlayUtil.DpToPx(1));

		mListLayout = new LinearLayout(getContext());
		mListLayout.setOrientation(LinearLayout.HORIZONTAL);
		mListLayout.setGravity(Gravity.CENTER);
		
		mTableListWrapper = new LinearLayout(getContext());
		mTableListWrapper.setBackgroundColor(Color.WHITE);
		mTableListWrapper.addView(mTableListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Width 1 with weight 1 lets the list take the space the handle column leaves.
		mListLayout.addView(mTableListWrapper, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		
		FrameLayout buttonWrapper = new FrameLayout(getContext());
		buttonWrapper.addView(mToggleBtnView, new FrameLayout.LayoutParams(
				mToggleBtnView.getBarWidth(), mToggleBtnView.getBarHeight(),
				Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));
		buttonWrapper.addView(new View(getContext()), new FrameLayout.LayoutParams(1, 1, Gravity.BOTTOM));

		mListLayout.addView(buttonWrapper, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		mIsShowTable = false;

		mListLayout.setLayoutParams(new FrameLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
		setRealWidth(getMinimumRealWidth()*2);
		updateViewWidth();
		addView(mListLayout);
	}

	/*
	 * Table
	 */
	public final Animation getToggleTableAnimation(boolean aShow) {
		// Moves by the panel width without the handle, left when aShow is true and right
		// otherwise, starting after 30 ms and lasting 200 ms; TableSlideListener gets the
		// callbacks.
		TranslateAnimation animation;

		if (aShow) {
			animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE,
					0f, TranslateAnimation.ABSOLUTE, -getRealWidth(false),
					TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
					0f);
		} else {
			animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE,
					0f, TranslateAnimation.ABSOLUTE, getRealWidth(false),
					TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
					0f);
		}

		animation.setStartOffset(30);
		animation.setDuration(200);
		animation.setFillBefore(false);
		animation.setFillEnabled(true);
		animation.setAnimationListener(new TableSlideListener(this));
		return animation;
	}
	
	/**
	 * openTable and closeTable both call this, so the handle's press flags are cleared after every
	 * toggle.
	 */
	public void clearToggleTouch() {
		mToggleBtnView.longPressed = false;
		mToggleBtnView.touching = false;
		updateToggleButton();
	}

	/**
	 * Does nothing when already closed; the list becomes INVISIBLE rather than GONE before the
	 * flag changes.
	 */
	public void closeTable() {
		if(isShowTable()) {
			setTableViewVisible(false);
			mIsShowTable = false;
			// message 3: layout request, handled at once on the UI thread
			if (AOverlayUtil.isUIThread()) {
				mHandler.handleMessage(mHandler.obtainMessage(3));
			} else {
				// Off the UI thread any queued message 3 is removed first, so at most one layout
				// request of this kind waits.
				mHandler.removeMessages(3);
				mHandler.sendEmptyMessage(3);
			}
			clearToggleTouch();
		}
	}
	
	public ATableManager getManager() {
		return mManager;
	}
	
	/**
	 * Parent width 0 means not measured yet, so the screen width from OZStorage.getScreenSize is
	 * used. Example: parent 1000, handle 40, minimum 150 gives 960; a 250 parent gives 300.
	 */
	public int getMaximumRealWidth() {
		if (getParent() != null) {
			int parentViewWidth = ((View) getParent()).getWidth();
			if (0 == parentViewWidth)
				parentViewWidth = OZStorage.getScreenSize(getContext()).x;
			return Math.max(parentViewWidth-mToggleBtnView.barWidth, getMinimumRealWidth()*2);
		}
		return getMinimumRealWidth()*2;
	}
	
	public int getMinimumRealWidth() {
		return mMinSize;
	}
	
	public int getRealWidth(boolean isIncludeToggleBtn) {
		if(isIncludeToggleBtn)
			return mRealWidth + mToggleBtnView.barWidth;
		else
			return mRealWidth;
	}
	
	public boolean getTableViewVisble() {
		return mTableListView.getVisibility() == View.VISIBLE;
	}

	public ThumbnailTaskManager getThumbnailTaskManager() {
		return mThumbnailTaskManager;
	}

	private ATableView$AThumbnailSubjectTypeface mThumbnailTypeface;

	public ATableView$AThumbnailSubjectTypeface getThumbnailTypeface() {
		return mThumbnailTypeface;
	}

	public View getToggleBtn() {
		return mToggleBtnView;
	}
	
	public boolean getTouchVisible() {
		return getVisibleWidth() > 0;
	}

	public float getTreeTextSize() {
		return DEFAULT_FONT_SIZE;
	}	

	public int getVisibleWidth() {
		return isShowTable() ? mRealWidth : 0;
	}
	
	public void initThumbnail() {
		mTableListView.initThumbnail();
	}

	public boolean isShowTable() {
		return mIsShowTable;
	}
	
	/**
	 * Re-clamps the current width against the present parent width and reapplies the strip's
	 * layout params.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setRealWidth(getRealWidth(false));
		updateViewWidth();
	}

	/**
	 * Unlike closeTable it also runs updateThumbnail after the layout request.
	 */
	public void openTable() {
		if(!isShowTable()) {
			setTableViewVisible(true);
			mIsShowTable = true;
			if (AOverlayUtil.isUIThread()) {
				mHandler.handleMessage(mHandler.obtainMessage(3));
			} else {
				mHandler.removeMessages(3);
				mHandler.sendEmptyMessage(3);
			}
			clearToggleTouch();
			updateThumbnail();
		}
	}

	/**
	 * With no selection (-1) scrolls to the first row after the header; otherwise re-runs
	 * setSelection for the stored position.
	 */
	public void scrollToSelectedItem() {
		if (mTableListView.mSelection < 0)
			mTableListView.setSelectionAfterHeaderView();
		else
			mTableListView.setSelection(mTableListView.mSelection);
	}

	public void setEmptyMode() {
		mTableListView.setEmptyData();
	}

	public void setHeaderTitle(String title) {		
		mTableListView.setHeaderTitleText(title);
	}

	public void setItemSelect(int docPosition) {
		mTableListView.setSelection(docPosition);
	}
	
	public void setManager(ATableManager manager) {
		mManager = manager;
	}

	/**
	 * Example: with minimum 150 and maximum 960, 50 becomes 150 and 2000 becomes 960. An unchanged
	 * result requests no layout, and the strip's params are only updated by updateViewWidth.
	 */
	public void setRealWidth(int realWidth) {
		final int nextWidth = Math.max(Math.min(getMaximumRealWidth(), realWidth), getMinimumRealWidth());

		if (nextWidth != mRealWidth) {
			mRealWidth = nextWidth;
			if (AOverlayUtil.isUIThread()) {
				mHandler.handleMessage(mHandler.obtainMessage(3));
			} else {
				mHandler.removeMessages(3);
				mHandler.sendEmptyMessage(3);
			}
		}
	}
	
	public void setTableViewVisible(boolean visible) {
		if (getTableViewVisble() == visible)
			return;
		mTableListView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void setThumbnailInfo(ATableView$AThumbnailInfo thumbnailInfo) {
		mTableListView.setThumbnailInfo(thumbnailInfo);
	}

	public void setThumbnailMode(boolean isShowLoading) {
		mTableListView.setThumbnailData(isShowLoading);
	}

	public void setThumbnailTypeface(ATableView$AThumbnailSubjectTypeface font) {
		mThumbnailTypeface = font;
	}

	public void setTreeMode(String[] items) {
		mTableListView.setTreeData(items);
	}

	public void toggleTable() {
		if(isShowTable())
			closeTable();
		else
			openTable();
	}
	
	/**
	 * Makes the list visible and posts message 4 in place of any queued one; mIsShowTable is not
	 * changed here.
	 */
	public void toggleTableAnimation() {
		setTableViewVisible(true);
		mHandler.removeMessages(4);
		mHandler.sendEmptyMessage(4);
	}

	/**
	 * Evicts every cached thumbnail and cancels all load tasks first; removing a queued message 2
	 * before posting means repeated calls collapse into one refresh.
	 */
	public void updateThumbnail() {
		ThumbnailTaskManager taskManager = getThumbnailTaskManager();
		if (taskManager.cache.size() > 0)
			taskManager.cache.evictAll();
		getThumbnailTaskManager().cancelAll(true);

		mHandler.removeMessages(2);
		mHandler.sendEmptyMessageDelayed(2, 0);
	}
	
	/**
	 * If a thumbnail view is pending at position, only that position's task is cancelled and its
	 * cache entry, keyed by that view's getCacheKey, removed; otherwise every task is cancelled
	 * and the whole cache evicted. A task still registered for the position is then cancelled and
	 * removed before message 2 is posted.
	 */
	public void updateThumbnail(int position) {
		ThumbnailTaskManager taskManager = getThumbnailTaskManager();
		ATableView$ThumbnailView thumbnailView = (ATableView$ThumbnailView) taskManager.pending.get(position);

		if (thumbnailView != null) {
			if (taskManager.tasks.get(position) != null) {
				((ThumbnailLoadTask) getThumbnailTaskManager().tasks.get(position)).cancel(true);
				taskManager.tasks.remove(Integer.valueOf(position));
			}
			taskManager.cache.remove(thumbnailView.getCacheKey());
		} else {
			taskManager.cancelAll(true);
			if (taskManager.cache.size() > 0)
				taskManager.cache.evictAll();
		}

		taskManager = getThumbnailTaskManager();
		if (taskManager.tasks.get(position) != null) {
			((ThumbnailLoadTask) taskManager.tasks.get(position)).cancel(true);
			taskManager.tasks.remove(Integer.valueOf(position));
		}

		mHandler.removeMessages(2);
		mHandler.sendEmptyMessageDelayed(2, 0);
	}

	public void updateToggleButton() {
		mToggleBtnView.invalidate();
	}

	public void updateViewWidth() {
		updateViewWidth(isShowTable());
	}

	/**
	 * The strip is always panel plus handle wide; when hidden, a left margin of minus the panel
	 * width leaves only the handle on screen. Example: panel 300, handle 40 gives width 340 and,
	 * closed, margin -300.
	 */
	public void updateViewWidth(boolean show) {
		LayoutParams lp = (LayoutParams) mListLayout.getLayoutParams();
		lp.width = getRealWidth(true);
		lp.leftMargin = show ? 0 : -getRealWidth(false);
		mListLayout.requestLayout();
		mListLayout.invalidate();
	}
}

/*
 * Manages a table panel in the bottom toolbar area that shows either a tree or thumbnails. mMode
 * starts at NOTHINGMODE and changes only through setTreeMode, setThumbnailMode(true) and
 * setNothingMode. Tree entries arrive one at a time through setTreeData into mTreeData.
 * setTreeMode then hands the array to the view and drops it. Thumbnail views are stored by index
 * in the view's ThumbnailTaskManager pending collection, and createOrGetThumbnailView reuses an
 * entry when one exists. Auto-hide has one flag per mode, and the table can be closed once a hide
 * animation ends.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import app.listener.ItemSelectRunnable;
import app.listener.ThumbnailTaskManager;

import oz.main.OZPageView;

@SuppressWarnings("UnusedDeclaration")
public class ATableManager extends AutoHideAbleOZOverlayView {
	public ATableView mView;
	public final static int TREEMODE = 1;
	public final static int THUMBNAILMODE = 2;
	public final static int NOTHINGMODE = 3;
	/**
	 * Font size used whenever setThumbnailSectionInfo gets a size of zero or less. It is public
	 * and not final, so other code can change it.
	 */
	public static int DEFAULT_SECTION_FONT_SIZE = 16;
	private String[] mTreeData;
	private int mMode = NOTHINGMODE;
	private boolean mIsAutoHideTree;
	private boolean mIsAutoHideThumbnail;
	/**
	 * When true, OnHideAnimationEnd closes the table, unless the auto-hide was cancelled.
	 */
	private boolean mIsCloseTreeAtAutoHide;

	public ATableManager(OverlayLayout parent) {
		super(parent, 10);

		mView = new ATableView(getContext());
		mView.setManager(this);
		mView.setVisibility(View.INVISIBLE);
	}

	public boolean IsTableVisible() {
		return mView.getTableViewVisble();
	}

	@Override
	public void OnHideAnimationEnd() {
		super.OnHideAnimationEnd();
		// Closes the table only after a completed auto-hide. A cancelled hide leaves the table
		// open.
		if (mView != null && mIsCloseTreeAtAutoHide && !isAutoHideCancel()) {
			mView.closeTable();
		}
	}

	@Override
	public void addToOverlayView(OverlayLayout parent, View view) {
		((FrameLayout) getParent().findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_TOOLBAR_AREA_BOTTOM)).addView(mView,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	}

	public void clearThumbnail() {
		// updateThumbnail runs before initThumbnail, in that order.
		mView.updateThumbnail();
		mView.initThumbnail();
	}

	public void closeTable() {
		mView.closeTable();
	}

	public ATableView$ThumbnailView createOrGetThumbnailView(int index) {
		ATableView$ThumbnailView ret = getThumbnailView(index);
		// Looks up the index first and creates a view only when none is pending, so repeated calls
		// with the same index return the same object.
		return ret == null ? createThumbnailView(index) : ret;
	}

	public ATableView$ThumbnailView createThumbnailView(int index) {
		ThumbnailTaskManager mng = mView.getThumbnailTaskManager();
		ATableView$ThumbnailView t = new ATableView$ThumbnailView(mng.tableView, mng.tableView.getTreeTextSize());
		// The new view is stored in the pending collection under index, where getThumbnailView
		// will find it.
		mng.pending.put(index, t);
		return t;
	}

	public int getMode() {
		return mMode;
	}

	private void setMode(int mode) {
		mMode = mode;
	}

	public ATableView$ThumbnailView getThumbnailView(int index) {
		return (ATableView$ThumbnailView) mView.getThumbnailTaskManager().pending.get(index);
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public void hide() {
		super.hide();
		mView.clearToggleTouch();
	}

	@Override
	public boolean isAutoHideEnable() {
		// Any mode other than THUMBNAILMODE, NOTHINGMODE included, uses the tree flag.
		return getMode() != THUMBNAILMODE ? mIsAutoHideTree : mIsAutoHideThumbnail;
	}

	public boolean isNothingMode() {
		// True for any mMode that is neither TREEMODE nor THUMBNAILMODE, so NOTHINGMODE counts as
		// nothing mode.
		return !isTreeMode() && !isThumbnailMode();
	}

	public boolean isThumbnailMode() {
		return getMode() == THUMBNAILMODE;
	}

	public boolean isTreeMode() {
		return getMode() == TREEMODE;
	}

	public void openTable() {
		mView.openTable();
	}

	public void selectThumbnailPage(int page) {
		// The selection runs 200 ms later on the view's message queue, not at once.
		mView.postDelayed(new ItemSelectRunnable(this, page), 200);
	}

	@Override
	public void setAutoHideEnable(boolean isAutoHideEnable) {
		// Writes the same value to both per-mode flags.
		setAutoHideTree(isAutoHideEnable);
		setAutoHideThumbnail(isAutoHideEnable);
	}

	public void setAutoHideThumbnail(boolean isAutoHideThumbnail) {
		mIsAutoHideThumbnail = isAutoHideThumbnail;
	}

	public void setAutoHideTree(boolean isAutoHideTree) {
		mIsAutoHideTree = isAutoHideTree;
	}

	public void setCloseTreeAtAutoHide(boolean isCloseTreeAtAutoHide) {
		mIsCloseTreeAtAutoHide = isCloseTreeAtAutoHide;
	}

	public void setNothingMode() {
		mView.setEmptyMode();
		setMode(NOTHINGMODE);
	}

	public void setTableWidth(int width) {
		mView.setRealWidth(width);
	}

	public void setThumbnailInfo(int index, boolean isShowDisplayName, String displayName, int sectionCount, boolean hasCloseButton) {
		ATableView$AThumbnailInfo mInfo = new ATableView$AThumbnailInfo();
		mInfo.docIndex = index;
		mInfo.isShowDisplayName = isShowDisplayName;
		mInfo.displayName = displayName;
		mInfo.pageCount = sectionCount;
		mInfo.hasCloseBtn = hasCloseButton;
		mView.setThumbnailInfo(mInfo);
	}

	public void setThumbnailMode(boolean singleDoc) {
		mView.setThumbnailMode(singleDoc);
		// The view switches in both cases, but mMode changes to THUMBNAILMODE only when singleDoc
		// is true. With false, the previous mode stays.
		if (singleDoc)
			setMode(THUMBNAILMODE);
	}

	public void setThumbnailSectionInfo(String thumbnailSectionFontPath, int thumbnailSectionFontStyle, int thumbnailSectionFontSize,
	                                    int thumbnailSectionFontColor, int thumbnailSectionBGColor, int thumbnailSectionBorderColor,
	                                    String thumbnailPageNumberFontPath, int thumbnailPageNumberColor) {
		// A new typeface holder replaces the old one on each call, so settings from an earlier
		// call are not carried over.
		mView.setThumbnailTypeface(new ATableView$AThumbnailSubjectTypeface());
		if (thumbnailSectionFontPath != null && !thumbnailSectionFontPath.isEmpty()) {
			Typeface font = null;
			// "res://" paths are loaded from the bundled "res/" folder
			if (thumbnailSectionFontPath.startsWith("res://")) {
				font = OZPageView.getTypeface("res/" + thumbnailSectionFontPath.substring(6), Typeface.BOLD);
			} else {
				try {
					// If createFromFile fails, the exception is ignored and font stays null, so
					// the holder's font is not set from this path.
					font = Typeface.createFromFile(thumbnailSectionFontPath);
				} catch (Exception ignore) {
				}
			}
			if (font != null) mView.getThumbnailTypeface().setFont(font);
		}

		if (thumbnailSectionFontStyle != Typeface.NORMAL) {
			// The style is applied on top of the holder's current font, which may be the one just
			// loaded. NORMAL skips this step.
			mView.getThumbnailTypeface().setFont(Typeface.create(mView.getThumbnailTypeface().getFont(), thumbnailSectionFontStyle));
		}
		mView.getThumbnailTypeface().setColor(thumbnailSectionFontColor);
		// A size of zero or less falls back to DEFAULT_SECTION_FONT_SIZE. For example, 0 becomes
		// 16 with the default value.
		mView.getThumbnailTypeface().setSize(thumbnailSectionFontSize <= 0 ? DEFAULT_SECTION_FONT_SIZE : thumbnailSectionFontSize);

		mView.getThumbnailTypeface().setBackGroundColor(thumbnailSectionBGColor);
		mView.getThumbnailTypeface().setBorderColor(thumbnailSectionBorderColor);

		if (thumbnailPageNumberFontPath != null && !thumbnailPageNumberFontPath.isEmpty()) {
			Typeface pageNumberFont = null;
			if (thumbnailPageNumberFontPath.startsWith("res://")) {
				pageNumberFont = OZPageView.getTypeface("res/" + thumbnailPageNumberFontPath.substring(6), Typeface.BOLD);
			} else {
				try {
					pageNumberFont = Typeface.createFromFile(thumbnailPageNumberFontPath);
				} catch (Exception ignore) {
				}
			}
			if (pageNumberFont != null) mView.getThumbnailTypeface().setPageNumberFont(pageNumberFont);
		}
		mView.getThumbnailTypeface().setPageNumberColor(thumbnailPageNumberColor);
	}

	public void setTreeData(String treeData, int treeIndex, int size) {
		// A new array is allocated when none exists or when size changes, and that discards
		// entries already stored. treeIndex must be in [0, size).
		if (mTreeData == null || mTreeData.length != size) {
			mTreeData = new String[size];
		}
		mTreeData[treeIndex] = treeData;
	}

	public void setTreeMode() {
		mView.setTreeMode(mTreeData);
		// Clearing the array after handing it over means the next series of setTreeData calls
		// builds a new one.
		mTreeData = null;
		setMode(TREEMODE);
	}

	public void setTreeTitle(String title) {
		mView.setHeaderTitle(title);
	}

	@Override
	public void show() {
		super.show();
		mView.updateToggleButton();
	}

	public void updateThumbnail() {
		mView.updateThumbnail();
	}

	public void updateThumbnail(int index) {
		mView.updateThumbnail(index);
	}

	public void updateThumbnailBitmap() {
		mView.updateThumbnail();
	}

	public void waitThumbnail() {
		mView.getThumbnailTaskManager().cancelAll(false);
	}

}

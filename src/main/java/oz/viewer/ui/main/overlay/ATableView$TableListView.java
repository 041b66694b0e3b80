/*
 * Shows the side panel's list in either tree mode (1) or thumbnail mode (2), both backed by one
 * TableAdapter. Thumbnail groups are queued one at a time by setThumbnailInfo and committed by
 * setThumbnailData, which rebuilds the adapter's rows only when there are no current groups, the
 * batch differs from them, or the adapter is empty. Many changes end by running the owning
 * ATableView's handler message 2 synchronously. Clicks, and touches while the panel is open, reset
 * the manager's auto-hide timer.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.listener.TableAdapter;
import app.listener.TableItem;
import app.listener.TableItemBinder;
import app.listener.ThumbnailItem;
import app.listener.ThumbnailTaskManager;
import app.listener.TitleItem;

import java.util.ArrayList;

public class ATableView$TableListView extends ListView implements AdapterView.OnItemClickListener {
	public final ATableView tableView;
	public TableAdapter mAdapter;
	private TextView mHeaderView;
	/**
	 * Document position last passed to setSelection; -1 means none, in which case
	 * ATableView.scrollToSelectedItem scrolls to the first row after the header.
	 */
	public int mSelection = -1;
	public LinearLayout mHeaderFrame;
	private Paint mPaint;
	/**
	 * Groups the current thumbnail rows were built from; replaced by the queued batch whenever
	 * setThumbnailData decides to rebuild.
	 */
	private ArrayList<ATableView$AThumbnailInfo> mThumbnailInfos;
	/**
	 * Batch queued since the last setThumbnailData call, which always sets this back to null.
	 */
	private ArrayList<ATableView$AThumbnailInfo> mThumbnailTempInfos;
	private boolean mShowHeaderTitle;

	public ATableView$TableListView(ATableView aTableView, Context context) {
    	super(context);
    	tableView = aTableView;

    	// Header view
		initHeaderView();

		// Table
		mShowHeaderTitle = false; 
		mAdapter = new TableAdapter(tableView);
		mAdapter.resetMode();
        this.setAdapter(mAdapter);
        this.setOnItemClickListener(this);
        this.setDivider(new ColorDrawable(Color.GRAY));
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

	private void initHeaderView() {
		mHeaderView = new TextView(getContext());
		mHeaderView.setPadding(AOverlayUtil.getDP5(),
				AOverlayUtil.getDP10(), AOverlayUtil.getDP5(),
				AOverlayUtil.getDP10());
		mHeaderView.setBackgroundColor(0xfff5f6f9);
		mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				tableView.getTreeTextSize());
		mHeaderView.setTextColor(Color.DKGRAY);
		mHeaderView.setSingleLine();

		mHeaderFrame = new LinearLayout(getContext());
		mHeaderFrame.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public TextView getHeaderView() {
		return mHeaderView;
	}

	public int getMode() {
		return mAdapter.mode;
	}

	public Paint getPaint() {
		return mPaint;
	}	

	public int getSelection() {
		return mSelection;
	}

	/**
	 * Starts thumbnails from scratch: rows and lastMode are cleared, every load task is cancelled,
	 * the cache and pending map are emptied, and the selection is reset to -1 through
	 * setSelection.
	 */
	public void initThumbnail() {
		mAdapter.treeItems.clear();
		mAdapter.lastMode = 0;
		tableView.mHandler.handleMessage(tableView.mHandler.obtainMessage(2));
		mAdapter.notifyDataSetInvalidated();
		setSelection(-1);
		ThumbnailTaskManager taskManager = tableView.getThumbnailTaskManager();
		taskManager.cancelAll(true);
		if (taskManager.cache.size() > 0)
			taskManager.cache.evictAll();
		taskManager.pending.clear();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawLine(0, 1, getWidth(), 1, mPaint);
		canvas.drawLine(0, getHeight()-1, getWidth(), getHeight()-1, mPaint);
		canvas.drawLine(getWidth()-1, -1, getWidth()-1, getHeight()-1, mPaint);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	tableView.getManager().requestAutoHideTimeReset();
    	// mode 2: thumbnails, mode 1: tree
        switch (getMode()) {
        case 2:
        	TableItem item = (TableItem) (parent.getItemAtPosition(position));
            if (item.viewType == 2 && position >= 0) {
            	int pageNumber = (item.viewType == 2) ? ((Integer)item.data) : position;
            	tableView.getManager().getNativeController().onThumbnailItemSelected(pageNumber);
            }
            break;
        case 1:
            // Positions include the header row attached in tree mode, so the first tree item
            // arrives as 1 and position 0 is never forwarded.
            if (position > 0) {
                tableView.getManager().getNativeController().onTreeItemSelected(position);
            }
        	break;
        }
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(tableView.getVisibleWidth() > 0) {
			tableView.getManager().requestAutoHideTimeReset();
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Only the mode changes; header, selector and divider settings stay as the previous mode left
	 * them.
	 */
	public void setEmptyData() {
		mAdapter.mode = 0;
		tableView.mHandler.handleMessage(tableView.mHandler.obtainMessage(2));
	}

	public void setHeaderTitleText(String headerTitle) {		
		mHeaderView.setText(headerTitle);
	}

	/**
	 * Maps a page index to a row and scrolls to it. In thumbnail mode the first row of type 2
	 * whose data equals docPosition wins; if it directly follows a separator, itemPos steps back
	 * one and moveAdd becomes 2. Example: rows [title, separator, page 0] with docPosition 0 match
	 * index 2, giving itemPos 1 and moveAdd 2. With no match itemPos stays -1; tree mode uses
	 * docPosition itself.
	 */
	@Override
	public void setSelection(int docPosition) {
        int itemPos = docPosition;
        int moveAdd = 1;
        boolean isPageSubjectMode = (mAdapter.mode == 2);

        if (isPageSubjectMode && (itemPos >= 0)) {
            itemPos = -1;

		    boolean isSeparator = false;
            for (int index = 0; index < mAdapter.getCount(); index++) {
                TableItem item = mAdapter.getActiveItems().get(index);
                // item type 2: page thumbnail, 3: separator
                switch (item.viewType) {
                case 2:
                	int pageIndex = (Integer)(item.data);
                	if (pageIndex == docPosition) {
						itemPos = index;
						if (isSeparator) {
							moveAdd++;
							itemPos--;
							isSeparator = false;
						}
					}
					isSeparator = false;
                	break;
                case 3:
                	isSeparator = true;
                	break;
                }

                if (itemPos != -1)
                    break;
            }
        }

        mSelection = docPosition;
        tableView.mHandler.handleMessage(tableView.mHandler.obtainMessage(2));

        // While the panel is shown and the row lies below the first visible one, scrolling happens
        // only if row itemPos+moveAdd-1 is not above the last visible row, by placing the top of
        // row itemPos+moveAdd at the list height; otherwise the plain ListView selection is used.
        if( tableView.isShowTable() && (itemPos > getFirstVisiblePosition()) && (itemPos+moveAdd < mAdapter.getCount())) {
            if( (itemPos+moveAdd-1) >= getLastVisiblePosition() )
            {
            	super.setSelectionFromTop(itemPos+moveAdd, getHeight());
            }
        }
        else
        {
            super.setSelection(itemPos);
        }
	}

	public void setShowHeaderTitle(boolean shows) {
		if (mShowHeaderTitle != shows) {
			mShowHeaderTitle = shows;
			if (shows) {
				addHeaderView(mHeaderFrame, null, false);
			} else {
				removeHeaderView(mHeaderFrame);
			}
		}
	}

	/**
	 * With resetCounts true, rebuilds the rows from mThumbnailInfos: per group an optional title
	 * row, then one ThumbnailItem per page, numbered across all groups. lastMode counts titles
	 * added so far, so lastMode plus pages-so-far is always the list's end. Example: two titled
	 * groups of 2 and 3 pages give a title at 0, pages 0-1, a title at 3, then pages 2-4.
	 */
	public void setThumbnailCount(boolean resetCounts) {
		if (resetCounts) {
			mAdapter.treeItems.clear();
			mAdapter.lastMode = 0;

			if (mThumbnailInfos != null) {
				int seperateCount = 0;
				for (int index = 0; index < mThumbnailInfos.size(); index++) {
					ATableView$AThumbnailInfo info = mThumbnailInfos.get(index);
					if (info.isShowDisplayName) {
						mAdapter.treeItems.add(
								mAdapter.lastMode++ + seperateCount,
								new TitleItem(mAdapter.table, info.displayName,info.docIndex, info.hasCloseBtn));
					}

					for (int pageIndex = 0; pageIndex < info.pageCount; pageIndex++) {
						mAdapter.treeItems.add(new ThumbnailItem(mAdapter.table, seperateCount));
						seperateCount++;
					}
				}
			}
		}
	}

	/**
	 * The queued batch replaces the current groups when there are none yet, when counts differ,
	 * when any pair fails equals, or when the adapter is empty; otherwise it is discarded and the
	 * rows kept. With isShowLoading it first switches into thumbnail mode if needed, hiding the
	 * header, dividers and selector. Message 2 runs only if the mode changed or rows were rebuilt.
	 */
	public void setThumbnailData(boolean isShowLoading) {
		boolean isOverrideMode = false;

		if (isShowLoading) {
			boolean isChanged = !(mAdapter.mode == 2);
			if (isChanged) {
				isOverrideMode = true;
				mAdapter.mode = 2;
				setShowHeaderTitle(false);
				setDividerHeight(0);
				setSelector(new ColorDrawable(Color.TRANSPARENT));
			}
		}

		boolean isInitThumbnail = false;
		if (mThumbnailInfos == null) {
			isInitThumbnail = true;
		} else if (mThumbnailTempInfos != null){
			if (mThumbnailInfos.size() != mThumbnailTempInfos.size()) {
				isInitThumbnail = true;
			} else {
				for (int index = 0; index < mThumbnailInfos.size(); index++) {
					ATableView$AThumbnailInfo info = mThumbnailInfos.get(index);

					if (info.equals(mThumbnailTempInfos.get(index)) == false) {
						isInitThumbnail = true;
						break;
					}
				}

				if (!isInitThumbnail) {
					isInitThumbnail = getAdapter().isEmpty();
				}
			}
		}

		if (isInitThumbnail) {
			if (mThumbnailInfos != null) {
				mThumbnailInfos.clear();
			}
			mThumbnailInfos = mThumbnailTempInfos;
		} else {
			if (mThumbnailTempInfos != null) {
				mThumbnailTempInfos.clear();
			}
		}

		mThumbnailTempInfos = null;

		setThumbnailCount(isInitThumbnail);

		if (isOverrideMode || isInitThumbnail) {
			tableView.mHandler.handleMessage(tableView.mHandler.obtainMessage(2));
		}
	}

	/**
	 * Nothing is shown until setThumbnailData commits; calls in between accumulate in order.
	 */
	public void setThumbnailInfo(ATableView$AThumbnailInfo thumbnailInfo) {
		if (mThumbnailTempInfos == null) {
			mThumbnailTempInfos = new ArrayList<ATableView$AThumbnailInfo>();
		}

		mThumbnailTempInfos.add(thumbnailInfo);
	}

	/**
	 * A null array keeps the existing titles. Entering tree mode shows the header and restores the
	 * standard selector and 1-pixel dividers; message 2 runs on every call.
	 */
	public void setTreeData(String[] items) {
		if (items != null) {
			mAdapter.thumbnailItems.clear();
			for (int index = 0; index < items.length; index++) {
				String title = items[index];
				mAdapter.thumbnailItems.add(new TableItemBinder(mAdapter.table, title));
			}
		}

		boolean isChanged = !(mAdapter.mode == 1);
		if (isChanged) {
			mAdapter.mode = 1;
			setShowHeaderTitle(true);
			setSelector(android.R.drawable.list_selector_background);
			setDividerHeight(1);
		}

		tableView.mHandler.handleMessage(tableView.mHandler.obtainMessage(2));
	}
}

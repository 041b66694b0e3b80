/*
 * Lays out up to ten ListViews side by side in a horizontal LinearLayout and manages how many
 * exist. setSize grows or shrinks the set and tells an optional ListViewChangeListener about each
 * list it creates or removes. The show, hide and getter methods address lists by index. New lists
 * start hidden with zero-size layout parameters, so a listener set before resizing decides their
 * layout and content.
 */
package oz.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class NListView extends LinearLayout {
	private static final int MAX_SIZE = 10;
	private ListView[] mListViews;
	/**
	 * Serializes setSize, so two resizes cannot interleave their removeView and addView calls.
	 */
	private Object mListViewLock;
	/**
	 * Equals the length of mListViews, or 0 while that array is null.
	 */
	private int mSize;
	private ListViewChangeListener mListViewChange;

	public NListView(Context context) {
		super(context);
		mSize = 0;
		mListViewLock = new Object();
		initialize();
	}

	public NListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSize = 0;
		mListViewLock = new Object();
		initialize();
	}

	public NListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mSize = 0;
		mListViewLock = new Object();
		initialize();
	}
	
	private void initialize() {
		setOrientation(LinearLayout.HORIZONTAL);
		// Colour 0 is fully transparent, so only the lists themselves are drawn.
		setBackgroundColor(0);
		setPadding(0, 0, 0, 0);
	}

	public ListView getListView(int i) {
		// Out-of-range indexes, including any index before the first setSize, return null instead
		// of throwing.
		if (i < 0 || mListViews == null || mListViews.length <= i) {
			return null;
		} else {
			return mListViews[i];
		}
	}

	public int getSize() {
		return mSize;
	}

	public void hideListView(int i) {
		setVisibilityListView(i, View.GONE);
	}

	public void setListViewChangeListener(ListViewChangeListener l) {
		mListViewChange = l;
	}

	public void setSize(int l) {
		// Clamps large sizes first, so setSize(15) yields 10 lists; negative sizes are then
		// ignored and change nothing.
		if (l > MAX_SIZE)
			l = MAX_SIZE;
		if (l < 0)
			return;

		synchronized (mListViewLock) {
			ListView[] lv = mListViews;
			ListView[] newLv = new ListView[l];
			int j = 0;
			if (lv != null) {
				j = lv.length;
				if (j > l) {
					// Removes from the end downward: going from 3 to 1 removes index 2 and then
					// index 1, notifying the listener for each, and keeps index 0.
					for (; j > l; j--) {
						removeView(lv[j - 1]);
						if (mListViewChange != null) {
							mListViewChange.onDestroyListView(this, lv[j - 1], j - 1);
						}
					}
					j = l;
				}
				for (int i = 0; i < j; i++) {
					newLv[i] = lv[i];
				}
			}
			// By this point shrinking to 0 has removed every view, and the array is dropped rather
			// than kept empty.
			if (l == 0) {
				mListViews = null;
				mSize = 0;
				return;
			}
			// Only indexes past the kept lists are created, so existing lists and their adapters
			// survive a resize.
			for (int i = j; i < l; i++) {
				newLv[i] = new ListView(getContext());
				newLv[i].setVisibility(View.GONE);
				android.widget.LinearLayout.LayoutParams param =
					new android.widget.LinearLayout.LayoutParams(0, 0);
				if (mListViewChange != null) {
					// The listener may edit param before addView uses it; without a listener the
					// new list stays 0 by 0 and hidden.
					mListViewChange.onCreateListView(this, newLv[i], i, param);
				}
				addView(newLv[i], param);
			}
			mListViews = newLv;
			mSize = l;
		}
	}

	public void setVisibilityListView(int index, int i) {
		ListView lv = getListView(index);
		if (lv != null)
			lv.setVisibility(i);
	}

	public void showListView(int i) {
		setVisibilityListView(i, View.VISIBLE);
	}

	// listviewのadapterにnotifyDataSetChangedを通知する
	public void updateListView() {
		for (int i = 0; i < getSize(); i++) {
			// getListView is non-null here because getSize matches the array length; adapters that
			// are not a BaseAdapter are skipped.
			if (getListView(i).getAdapter() instanceof BaseAdapter) {
				((BaseAdapter) getListView(i).getAdapter())
						.notifyDataSetChanged();
			}
		}
	}
	
	public interface ListViewChangeListener {
		public void onCreateListView(NListView layout, ListView listview, int index, android.widget.LinearLayout.LayoutParams param);
		public void onDestroyListView(NListView layout, ListView listview, int index);
	}
}

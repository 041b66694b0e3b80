package oz.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.viewer.callbacks.RemoveLayoutRunnable;

/**
 * Double-buffers the prev/next bar: addView fills a pending layout, and update swaps it in for the
 * one shown. mWaitTime is 0 when no wait is pending.
 */
public class MainFrameView$EditTextPrevNextLayoutManager {
	private ViewGroup mParent;
	private ViewGroup mLayout;
	private ViewGroup mNewLayout;
	
	public long mWaitTime;
	
	final public MainFrameView mainFrameView;
	
	public MainFrameView$EditTextPrevNextLayoutManager(MainFrameView mainFrameView, ViewGroup parent) {
		this.mainFrameView = mainFrameView;
		mParent = parent;
	}
	
	public void addView(View view) {
		if (mNewLayout == null) {
			mNewLayout = new MainFrameView$EditTextPrevNextLayout(mainFrameView, mainFrameView.getContext());
		}
		mNewLayout.addView(view);
	}
	
	/**
	 * Also ends any pending wait by zeroing mWaitTime.
	 */
	public void removeLayout() {
		if (mLayout != null && mLayout.getParent() != null) {
			mParent.removeView(mLayout);
		}
		mLayout = null;
		mWaitTime = 0;
	}
	
	/**
	 * The shown bar is removed even when nothing is pending, so update without a prior addView
	 * clears it.
	 */
	public void update() {
		removeLayout();
		if (mNewLayout != null) {
			mLayout = mNewLayout;
			mNewLayout = null;
			
			mParent.addView(mLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			mParent.bringToFront();
			mLayout.bringToFront();
		}
	}
	
	public void bringToFront() {
		if (mLayout != null) {
			mLayout.bringToFront();
		}
	}
	
	public int getHeight() {
		return mLayout != null ? mLayout.getHeight() : 0;
	}
	
	public ViewGroup getLayout() {
		return mLayout;
	}
	
	public boolean isWaitNextLayout() {
		return mWaitTime != 0;
	}
	
	/**
	 * Stamps the wait with the current time and passes that stamp to the delayed runnable. A
	 * waitTime of 0 or less marks the wait without scheduling removal; the mark lasts until
	 * removeLayout.
	 */
	public void waitNextLayout(long waitTime) {
		mWaitTime = System.currentTimeMillis();
		if (waitTime > 0) {
			long currentTime = mWaitTime;
			mParent.postDelayed(new RemoveLayoutRunnable(this, currentTime), waitTime);
		}
	}
}

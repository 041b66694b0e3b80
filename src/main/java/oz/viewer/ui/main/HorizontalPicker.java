/*
 * Draws a sideways strip of the numbers 1 to mMaxValue, with the view's scroll x standing for the
 * position. At rest, scroll x is the selected index times the slot width, and onDraw shifts every
 * number by mSideItems slots so the selected one lands in the middle slot. A drag moves the scroll
 * directly and a fast release flings the OverScroller. When motion ends, selectNearest snaps to
 * the nearest slot and reports it. A tap on the middle number reports a click, and a tap on
 * another number scrolls to it.
 */
package oz.viewer.ui.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import app.viewer.ui.PickerAccessHelper;

import oz.main.OZStorage;

/**
 * A row of the numbers 1 to mMaxValue that scrolls sideways; the number in the middle is the
 * value. Scrolling stops on a number and reports it as selected, a tap on the middle number
 * reports a click, and a tap on another number scrolls to it. Listeners get the 0-based index.
 */
public class HorizontalPicker extends View {
	public interface OnItemSelected {
		void onItemSelected(int index);
	}

	public interface OnItemClicked {
		void onItemClicked(int index);
	}

	/**
	 * mSideItems numbers show on each side of the middle one. mItemWidth is set in onSizeChanged
	 * from the width, so before layout a slot is only mDividerSize wide.
	 */
	public int mMaxValue;
	public int mSideItems = 2;
	public int mItemWidth;
	public int mDividerSize;

	/**
	 * The 0-based index; getValue and setValue add or remove the 1 for callers.
	 */
	private int mSelectedItem;
	private Paint mTextPaint;
	private OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mLastDownX;
	private float mLastMoveX;
	private boolean mIsDragging;
	private boolean mIsFlinging;
	private int mTouchSlop;
	private int mMinimumFlingVelocity;
	private OnItemSelected mOnItemSelected;
	private OnItemClicked mOnItemClicked;
	private PickerAccessHelper mAccessHelper;

	public HorizontalPicker(Context context, int maxValue) {
		super(context);
		mMaxValue = maxValue;
		mDividerSize = OZStorage.padding_5;
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(OZStorage.getDensityDPI() * 18);
		mScroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mAccessHelper = new PickerAccessHelper(this);
		ViewCompat.setAccessibilityDelegate(this, mAccessHelper);
		setFocusable(true);
	}

	public void setOnItemSelectedListener(OnItemSelected listener) {
		mOnItemSelected = listener;
	}

	public void setOnItemClickedListener(OnItemClicked listener) {
		mOnItemClicked = listener;
	}

	private int getSlotWidth() {
		return mItemWidth + mDividerSize;
	}

	/**
	 * The value is 1-based; values outside 1..mMaxValue are clamped. The listener hears of the
	 * selection as of one made by touch.
	 */
	public void setValue(int value) {
		// Clamp example with mMaxValue 10: value 0 gives index 0, 15 gives 9, and 4 gives 3. Any
		// running scroll is stopped and the view jumps to the slot without animation.
		mSelectedItem = Math.max(0, Math.min(mMaxValue - 1, value - 1));
		if (!mScroller.isFinished()) mScroller.forceFinished(true);
		scrollTo(mSelectedItem * getSlotWidth(), 0);
		invalidate();
		if (mOnItemSelected != null) mOnItemSelected.onItemSelected(mSelectedItem);
	}

	public int getValue() {
		return mSelectedItem + 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is two font spacings of mTextPaint; the width takes the size the parent
		// gives.
		int height = (int) (mTextPaint.getFontSpacing() * 2);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Splits the width into 2*mSideItems+1 items with 2*mSideItems dividers between them. For
		// example, width 500, divider 5 and two side items give (500-20)/5 = 96 per item and a
		// slot of 101. The scroll is then reset so the selected number stays in the middle at the
		// new size.
		mItemWidth = (w - mDividerSize * mSideItems * 2) / (mSideItems * 2 + 1);
		scrollTo(mSelectedItem * getSlotWidth(), 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int slot = getSlotWidth();
		if (slot <= 0) return;
		// Centres the text vertically: ascent is negative, so subtracting half of descent+ascent
		// moves the baseline below the middle.
		float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
		// Only numbers within mSideItems+1 slots of the scroll position are drawn, clamped to
		// 0..mMaxValue-1, so numbers partly in view during a drag still appear.
		int first = Math.max(0, getScrollX() / slot - mSideItems - 1);
		int last = Math.min(mMaxValue - 1, getScrollX() / slot + mSideItems + 1);
		for (int i = first; i <= last; i++) {
			boolean selected = i == mSelectedItem;
			mTextPaint.setColor(selected ? Color.BLACK : Color.GRAY);
			mTextPaint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			// Number i is drawn mSideItems slots to the right of i*slot, so at scroll x =
			// selected*slot the selected number sits in the middle slot.
			float x = (i + mSideItems) * slot + mItemWidth / 2f;
			canvas.drawText(Integer.toString(i + 1), x, y, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) return false;
		if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops any fling or snap animation. mIsFlinging stays set, so the release can
			// still snap.
			if (!mScroller.isFinished()) mScroller.forceFinished(true);
			mLastDownX = mLastMoveX = event.getX();
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement counts as a drag only once it passes the touch slop from the down point, so
			// small jitter still ends as a tap.
			if (!mIsDragging && Math.abs(event.getX() - mLastDownX) > mTouchSlop) mIsDragging = true;
			if (mIsDragging) {
				// Scrolls by the distance since the last move event. A drag past either end is
				// brought back on release, because select clamps the index.
				scrollBy((int) (mLastMoveX - event.getX()), 0);
				mLastMoveX = event.getX();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean wasFlinging = mIsFlinging;
			mIsFlinging = false;
			if (mIsDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) mVelocityTracker.getXVelocity();
				if (Math.abs(velocity) > mMinimumFlingVelocity) {
					// The fling runs opposite to the finger's velocity and is bounded to scroll x
					// from 0 to the last number's slot. computeScroll snaps once the fling ends.
					mScroller.fling(getScrollX(), 0, -velocity, 0, 0, (mMaxValue - 1) * getSlotWidth(), 0, 0);
					mIsFlinging = true;
					invalidate();
				} else {
					selectNearest();
				}
			} else if (wasFlinging) {
				selectNearest();
			} else {
				onTap(event.getX());
			}
			// The tracker is recycled on each release and obtained again on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			mIsFlinging = false;
			selectNearest();
			break;
		}
		return true;
	}

	private void onTap(float x) {
		int slot = getSlotWidth();
		if (slot <= 0) return;
		// Maps the touch x to an index. For example, slot 101, scroll 303, mSideItems 2 and a
		// touch at 250 give 553/101 = 5, minus 2 = 3, which is the number in the middle at rest.
		int index = (int) ((getScrollX() + x) / slot) - mSideItems;
		// A tap on the selected number reports a click; a tap beyond either end of the numbers
		// does nothing.
		if (index == mSelectedItem) {
			if (mOnItemClicked != null) mOnItemClicked.onItemClicked(index);
		} else if (index >= 0 && index < mMaxValue) {
			select(index);
		}
	}

	private void selectNearest() {
		int slot = getSlotWidth();
		if (slot <= 0) return;
		// Rounds the scroll position to the nearest slot; for example, scroll 260 with slot 101
		// gives 2.57, so index 3.
		select(Math.round(getScrollX() / (float) slot));
	}

	private void select(int index) {
		// Clamps the index, starts an animated scroll to its slot, and informs the listener at
		// once, before the animation ends.
		index = Math.max(0, Math.min(mMaxValue - 1, index));
		mScroller.startScroll(getScrollX(), 0, index * getSlotWidth() - getScrollX(), 0);
		mSelectedItem = index;
		invalidate();
		if (mOnItemSelected != null) mOnItemSelected.onItemSelected(index);
	}

	@Override
	public void computeScroll() {
		// Follows the OverScroller each frame. When a fling ends, selectNearest starts a second
		// short scroll that lands exactly on a number.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			if (mScroller.isFinished() && mIsFlinging) {
				mIsFlinging = false;
				selectNearest();
			}
			invalidate();
		}
	}

	@Override
	public boolean dispatchHoverEvent(MotionEvent event) {
		// Hover events go to the accessibility helper first; the view handles them only when the
		// helper does not.
		return mAccessHelper.dispatchHoverEvent(event) || super.dispatchHoverEvent(event);
	}
}

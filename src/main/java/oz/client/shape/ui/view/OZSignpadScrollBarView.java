/*
 * Draws one scrollbar, vertical or horizontal, for an OZSignpadScrollView and lets the user drag
 * it to scroll. onDraw reads the ScrollCommand for this bar's axis. When mNeedUpdate is set, it
 * rebuilds the track and bar rectangles from the canvas size, the margin and the command's current
 * scroll, visible size and content size, then draws either two rounded rectangles or the bar
 * drawable. onTouchEvent starts a drag only inside the enlarged bar rectangle, turns the pointer
 * position into a fraction of the track and calls scrollTo, then flags a rebuild. setTargetView
 * and setVertical must be called first: without a target, getCommand returns null and nothing is
 * drawn or dragged.
 */
package oz.client.shape.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import oz.main.OZStorage;

public class OZSignpadScrollBarView extends View
{
    private Drawable mBarDrawable;

    private int mBarMargin;

    /**
     * 可以滑动的scroll的矩形区域
     */
    private Rect mScrollBarRect = new Rect();
    private Rect mScrollAreaRect = new Rect();
    private Rect mScrollAreaAbleRect = new Rect();

    private Rect mDrawableDrawRect = new Rect();
    private Rect mDrawableRealDrawRect = new Rect();

    private RectF mDrawRectArea = new RectF();
    private RectF mDrawRectBar = new RectF();
    private RectF mTouchRectBar = new RectF();

    /** 绘制滚动条 */
    private Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 绘制背景 */
    private Paint mAreaPaint;

    private float mNowLocation;

    private float mDrawable_Bar_Ratio;

    /** 标识是否需要更新滚动条区域的flag. */
    private boolean mNeedUpdate;

    private boolean mIsVertical;

    private OZSignpadScrollView mTargetView;

    private boolean mIsMove;

    private int mStartX;
    private int mStartY;

    /** 开始点击移动的位置,相对于滚动条的位置. */
    private float mStartLocation;
    /** 开始点击移动的位置,相对于View的位置.*/
    private float mStartRealLocation;

    public OZSignpadScrollBarView(Context context) {
        super(context);

        mBarPaint.setStyle(Paint.Style.FILL);
        mBarPaint.setColor(Color.argb(220, 100, 100, 100));

        mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAreaPaint.setStyle(Paint.Style.FILL);
        mAreaPaint.setColor(Color.argb(20, 100, 100, 100));
    }


    /**
     * 更新滚动条位置信息.
     * @param curScroll 当前的滚动位置.
     * @param scrollRange 可见的滚动范围值.
     * @param maxScrollRange 内容的总大小.
     */
    private void updateScrollBarRect(int curScroll, float scrollRange, float maxScrollRange) {
        // Early returns leave mScrollBarRect empty, because onDraw clears it before calling here,
        // so no bar is drawn and touches are ignored; range >= 1 means the content fits in the
        // visible size.
        if (scrollRange <= 0 || maxScrollRange <= 0) {
            return;
        }
        float range = scrollRange/maxScrollRange;
        if (range <= 0 || range >= 1) {
            return;
        }

        // Example: scrollRange 200 and maxScrollRange 800 give range 0.25 and maxLoc 0.75;
        // curScroll 300 gives toploc 0.375 and botLoc 0.625, so on a 400 px track the bar spans
        // 150 to 250 px, 100 px long.
        float maxLoc = 1 - range;

        float toploc = Math.min(maxLoc, curScroll/maxScrollRange);
        float botLoc = Math.min(1, toploc + range);

        int w = mScrollAreaRect.width();
        int h = mScrollAreaRect.height();

        mScrollBarRect.set(mScrollAreaRect);

        if (isVertical()) {
            mScrollBarRect.top += (int) (h * toploc);
            mScrollBarRect.bottom -= (int) (h  * (1 - botLoc));
        }
        else {
            mScrollBarRect.left += (int) (w * toploc);
            mScrollBarRect.right -= (int) (w  * (1 - botLoc));
        }

        // mDrawRectArea is the background track, built from the whole canvas rather than the inset
        // area.
        mDrawRectArea.set(mScrollAreaAbleRect);
        mDrawRectBar.set(mScrollBarRect);

        // When the track is thicker than it is long, its length is set equal to its thickness,
        // ending at the scroll area's far edge, so the round rect drawn in onDraw with radius half
        // the thickness forms a full circle.
        if (isVertical()) {
            if (mDrawRectArea.width() > mDrawRectArea.height()) {
                mDrawRectArea.bottom = Math.min(mScrollAreaRect.bottom, mDrawRectArea.top + mDrawRectArea.width());

                if (mDrawRectArea.width() > mDrawRectArea.height()) {
                    mDrawRectArea.top = mDrawRectArea.bottom - mDrawRectArea.width();
                }
            }
        }
        else {
            if (mDrawRectArea.width() < mDrawRectArea.height()) {
                mDrawRectArea.right = Math.min(mScrollAreaRect.right, mDrawRectArea.left + mDrawRectArea.height());

                if (mDrawRectArea.width() < mDrawRectArea.height()) {
                    mDrawRectArea.left = mDrawRectArea.right - mDrawRectArea.height();
                }
            }
        }

        if (mBarDrawable != null) {
            mDrawableDrawRect.set(mScrollAreaRect);

            float barLen = 0;

            if (isVertical()) {
                // The drawable is scaled so its intrinsic width fills the track's thickness, and
                // barLen is its scaled length, at least 1; the max with 1f keeps the divisor
                // positive when a drawable reports no intrinsic size (-1).
                float s = mScrollAreaRect.width() / Math.max(mBarDrawable.getIntrinsicWidth(), 1f);
                barLen = Math.max(mBarDrawable.getIntrinsicHeight() * s, 1);

                // The fraction of the track the drawable's leading edge can travel: a 400 px track
                // with barLen 100 gives 0.75. ACTION_MOVE divides by it.
                mDrawable_Bar_Ratio = (mScrollAreaRect.height() - barLen)/mScrollAreaRect.height();

                // Vertical placement divides by the scrollable distance, which is positive because
                // range < 1. At full scroll the offset equals the height less barLen, which puts
                // the drawable at the bottom.
                mDrawableDrawRect.top += curScroll / (maxScrollRange - scrollRange) * (mScrollAreaRect.height() - barLen);
                mDrawableDrawRect.bottom = (int) (mDrawableDrawRect.top + barLen);
            }
            else {
                float s = mScrollAreaRect.height() / Math.max(mBarDrawable.getIntrinsicHeight(), 1f);
                barLen = Math.max(mBarDrawable.getIntrinsicWidth() * s, 1);

                mDrawable_Bar_Ratio = (mScrollAreaRect.width() - barLen)/mScrollAreaRect.width();

                // Horizontal placement starts at width*toploc and adds the share toploc/maxLoc of
                // (range*width - barLen), so the drawable starts at the left at zero scroll and
                // its right edge meets the track end at toploc == maxLoc. Example: width 400,
                // range 0.25, barLen 60, toploc 0.375 gives 150 + 0.5*40 = 170.
                float center = mScrollAreaRect.width()*toploc;

                center += (toploc/(maxLoc))*((range - (1 - mDrawable_Bar_Ratio))*mScrollAreaRect.width());

                mDrawableDrawRect.left += center;
                mDrawableDrawRect.right = (int) (mDrawableDrawRect.left + barLen);
            }

            mDrawableRealDrawRect.set(mDrawableDrawRect);

            // A drawable shorter than the track that still pokes outside the scroll area is pinned
            // to the far end of the area.
            if (barLen < (isVertical() ? mScrollAreaRect.height() : mScrollAreaRect.width())) {
                if (!mScrollAreaRect.contains(mDrawableRealDrawRect)) {
                    mDrawableRealDrawRect.set(mScrollAreaRect);

                    if (isVertical()) {
                        mDrawableRealDrawRect.top = (int) (mDrawableRealDrawRect.bottom  - barLen);
                    }
                    else {
                        mDrawableRealDrawRect.left = (int) (mDrawableRealDrawRect.right  - barLen);
                    }
                }
            }

            mTouchRectBar.set(mDrawableRealDrawRect);
        }
        else {
            mTouchRectBar.set(mDrawRectBar);
        }

        mNowLocation = toploc;

        // A negative inset grows the touch rectangle by the same margin that onDraw insets the
        // track by, so a touch in the margin still grabs the bar.
        mTouchRectBar.inset(-(int) (OZStorage.padding_1*mBarMargin), -(int) (OZStorage.padding_1*mBarMargin));
    }

    /**
     * Returns the command for this bar's axis, or null when no target is set; onDraw and
     * ACTION_DOWN both stop on null.
     */
    public OZSignpadScrollView.ScrollCommand getCommand() {
        if (getScrollView() != null) {
            return isVertical() ? getScrollView().getVerticalCommand() : getScrollView().getHorizontalCommand();
        }
        else {
            return null;
        }
    }

    public OZSignpadScrollView getScrollView() {
        return mTargetView;
    }

    public View getTargetView() {
        return mTargetView;
    }

    public boolean isVertical() {
        return mIsVertical;
    }

    /**
     * 需要时重新计算滚动条区域,然后绘制滚动条.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        OZSignpadScrollView.ScrollCommand command = getCommand();

        if (command != null) {
            if (mNeedUpdate) {
                // The canvas size is taken as the view size; the scroll area is that rectangle
                // inset by mBarMargin scaled by OZStorage.padding_1.
                mScrollAreaAbleRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
                mScrollAreaRect.set(mScrollAreaAbleRect);
                mScrollAreaRect.inset((int) (OZStorage.padding_1*mBarMargin), (int) (OZStorage.padding_1*mBarMargin));
    
                // Clearing these first makes an early return in updateScrollBarRect hide the bar,
                // instead of leaving rectangles from an older scroll state.
                mScrollBarRect.setEmpty();
                
                mDrawableDrawRect.setEmpty();
                mDrawableRealDrawRect.setEmpty();
    
                updateScrollBarRect(command.getCurrentScroll()
                                  , command.getScrollSize()
                                  , command.getContentSize());
    
                mNeedUpdate = false;
            }
    
            if (!mScrollBarRect.isEmpty()) {
                if (mBarDrawable == null) {
                    // A radius of half the thickness rounds both ends of the track and the bar
                    // into pill shapes.
                    float rXY = (isVertical() ? mDrawRectArea.width() : mDrawRectArea.height()) / 2;
                    canvas.drawRoundRect(mDrawRectArea, rXY, rXY, mAreaPaint);
    
                    rXY = (isVertical() ? mDrawRectBar.width() : mDrawRectBar.height())  / 2;
                    canvas.drawRoundRect(mDrawRectBar, rXY, rXY, mBarPaint);
                }
                else {
                    mBarDrawable.setBounds(mDrawableRealDrawRect);
                    mBarDrawable.draw(canvas);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only flags the rebuild; onDraw does it with the new canvas size.
        requestUpdateScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bar shown the view consumes nothing, so touches pass to the views below.
        if (mScrollBarRect.isEmpty()) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN : {
                if (!mTouchRectBar.contains(event.getX(), event.getY()) || getCommand() == null) {
                    return false;
                }

                mStartX = (int) event.getX();
                mStartY = (int) event.getY();

                // mStartLocation is the bar's leading edge as a fraction of the track, and
                // mStartRealLocation is the finger's position in the same units; ACTION_MOVE keeps
                // their difference so the bar does not jump under the finger.
                if (mBarDrawable == null) {
                    mStartLocation = mNowLocation;
                }
                else {
                    mStartLocation = (float) (isVertical() ? (mDrawableRealDrawRect.top - mScrollAreaRect.top) : (mDrawableRealDrawRect.left - mScrollAreaRect.left))
                            / (isVertical() ? mScrollAreaRect.height() : mScrollAreaRect.width());
                }
                mStartRealLocation = (float) (isVertical() ? (mStartY - mScrollAreaRect.top) : (mStartX - mScrollAreaRect.left))
                        / (isVertical() ? mScrollAreaRect.height() : mScrollAreaRect.width());

                mIsMove = true;
                return true;
            }
            case MotionEvent.ACTION_MOVE : {
                if (mIsMove) {
                    OZSignpadScrollView.ScrollCommand command = getCommand();
                    if (command != null) {
                        float mLocat = isVertical() ? (event.getY() - mScrollAreaRect.top) : (event.getX() - mScrollAreaRect.left);

                        // eLoc is where the leading edge should be, clamped to 0..1. Example: area
                        // top 10, height 400, touch down at y 180 on a bar at 0.375 gives 0.425 -
                        // 0.375 = 0.05; moving to y 250 gives 240/400 - 0.05 = 0.55, and with no
                        // drawable and content 800 the call is scrollTo(440).
                        float eLoc = ((mLocat/(isVertical() ? mScrollAreaRect.height() : mScrollAreaRect.width())) - (mStartRealLocation - mStartLocation));
                        eLoc = Math.min(1, Math.max(0, eLoc));

                        if (mBarDrawable == null) {
                            float offset = command.getContentSize();
                            float ratio = eLoc;

                            command.scrollTo((int) (ratio * offset));
                        }
                        else {
                            //请根据滚动条实际占据的空间计算
                            float offset = command.getContentSize();
                            // With a drawable, eLoc is rescaled by the drawable's travel so that
                            // eLoc == mDrawable_Bar_Ratio maps to content minus visible size.
                            // Example: content 800, visible 200, ratio 0.75 and eLoc 0.375 give
                            // 0.25*... no: 0.75 * 0.375/0.75 = 0.375, so scrollTo(300).
                            float ratio = ((float) command.getScrollSize() / offset);
                            
                            ratio = 1F - ratio;
                            ratio *= mDrawable_Bar_Ratio > 0 ? eLoc/mDrawable_Bar_Ratio : eLoc;

                            command.scrollTo((int) (ratio * command.getContentSize()));
                        }

                        // Flags a rebuild so the next onDraw places the bar from the new scroll
                        // position.
                        requestUpdateScroll();
                        invalidate();
                    }
                }
                else {
                    return false;
                }
                break;
            }
            // Any pointer lifting, including a second finger, or a cancel ends the drag; with no
            // drag active the event is not consumed.
            case MotionEvent.ACTION_CANCEL :
            case MotionEvent.ACTION_POINTER_UP :
            case MotionEvent.ACTION_UP : {
                if (mIsMove) {
                    mIsMove = false;
                }
                else {
                    return false;
                }
                break;
            }
            default:
                return false;
        }

        return true;
    }

    public void requestUpdateScroll() {
        mNeedUpdate = true;
    }

    public void setBarDrawable(Drawable barDrawable) {
        mBarDrawable = barDrawable;

        requestUpdateScroll();
    }

    /**
     * The value is multiplied by OZStorage.padding_1 wherever it is used; no rebuild is requested,
     * so it takes effect at the next one.
     */
    public void setBarMargin(int mBarMarginDpValue) {
        mBarMargin = mBarMarginDpValue;
    }

    public void setTargetView(OZSignpadScrollView targetView) {
        mTargetView = targetView;
    }

    /**
     * Chooses which of the target's commands getCommand returns and which dimension serves as the
     * track length.
     */
    public void setVertical(boolean isVertical) {
        mIsVertical = isVertical;
    }

}

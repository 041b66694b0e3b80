/*
 * ViewPager subclass that routes touches between page paging, the current page view and its
 * comment overlay. Multi-touch, or a page that is scrolling, goes to the OZPageView of the preview
 * at selectedPos; otherwise an interactive comment view takes the event, and the pager itself
 * handles what remains. The comment view is found through the adapter's reportInfo, whose entries
 * pair a value with a flag, and getIndex maps such a value back to a position.
 */
package oz.viewer.ui.main;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import app.viewer.ui.PageChangeListener;
import app.viewer.ui.IndexedFrameLayout;
import app.viewer.ui.StateHolder;

import oz.main.OZPageView;
import oz.main.OZPreviewView;
import oz.util.android.ViewPagerSupport;

public class AViewPager extends ViewPagerSupport
{
    public int prevPos;
    /**
     * Position used by both touch handlers to pick the adapter's preview and reportInfo entry.
     */
    public int selectedPos;
    public boolean isChange;
    public ViewPager.SimpleOnPageChangeListener listener;

    /**
     * pos counts from 1, so pos 1 selects item 0.
     */
    public void changePosition(int pos) {
        this.setCurrentItem(pos - 1);
    }

    /**
     * IndexedFrameLayout children are emptied; any other FrameLayout loses only the last
     * OZPreviewView found by scanning from the end. All children are then removed, and isChange is
     * set.
     */
    public void dispose() {
        for (int count = this.getChildCount(), j = 0; j < count; ++j) {
            final View child = this.getChildAt(j);
            if (child instanceof IndexedFrameLayout) {
                ((IndexedFrameLayout)child).removeAllViews();
            }
            else if (child instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout)child;
                OZPreviewView previewView = null;
                for (int k = frameLayout.getChildCount() - 1; k >= 0; --k) {
                    final View child2 = frameLayout.getChildAt(k);
                    if (child2 instanceof OZPreviewView) {
                        previewView = (OZPreviewView)child2;
                        break;
                    }
                }
                if (previewView != null) {
                    frameLayout.removeView(previewView);
                }
            }
        }
        this.removeAllViews();
        this.isChange = true;
    }

    /**
     * Looks entries up by key i for i from 0 below size, and takes the first whose value matches.
     * If that entry's flag is set and the entry at i+offset exists with the same value, that later
     * position wins. For example, with values [3,5,5], value 5, offset 1 and the flag set at 1,
     * the result is 2. A value that is not found, or a missing adapter or reportInfo, also gives
     * 0.
     */
    public int getIndex(final int value, final int offset) {
        int index = 0;
        if (this.getAdapter() != null) {
            final SparseArray<StateHolder> reportInfo = ((ViewPagerAdapter)this.getAdapter()).reportInfo;
            if (reportInfo != null) {
                for (int i = 0; i < reportInfo.size(); ++i) {
                    if (value == reportInfo.get(i).value) {
                        index = i;
                        if (reportInfo.get(i).flag) {
                            final int offsetIndex = i + offset;
                            index = i;
                            if (offsetIndex > i) {
                                index = i;
                                if (offsetIndex < reportInfo.size()) {
                                    index = i;
                                    if (value == reportInfo.get(offsetIndex).value) {
                                        index = offsetIndex;
                                    }
                                }
                            }
                        }
                        return index;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        try {
            // With two or more pointers, the current page decides, and without a page view the
            // pager does not intercept.
            if (motionEvent.getPointerCount() >= 2) {
                final OZPreviewView previewView = (OZPreviewView)((ViewPagerAdapter)this.getAdapter()).previews.get(this.selectedPos);
                final OZPageView pageView = previewView != null ? previewView.getPageView() : null;
                if (pageView != null && (pageView.isScroll() || motionEvent.getPointerCount() >= 2)) {
                    return pageView.onTouchEvent(motionEvent);
                }
                return false;
            } else {
                return super.onInterceptTouchEvent(motionEvent);
            }
        } catch (final Exception ex) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            final OZPreviewView previewView = (OZPreviewView)((ViewPagerAdapter)this.getAdapter()).previews.get(this.selectedPos);
            OZPageView pageView = previewView != null ? previewView.getPageView() : null;
            // A scrolling page or a multi-touch gesture goes to the page view before comments or
            // paging are considered.
            if (pageView != null && (pageView.isScroll() || motionEvent.getPointerCount() >= 2)) {
                return pageView.onTouchEvent(motionEvent);
            }
            // Comment views are keyed by the value of the reportInfo entry at selectedPos, not by
            // the position.
            final ACommentView commentView = (ACommentView)((ViewPagerAdapter)this.getAdapter()).comments.get(((StateHolder)((ViewPagerAdapter)this.getAdapter()).reportInfo.get(this.selectedPos)).value);
            boolean onTouchEvent;
            // The comment view gets the event only while its interaction is enabled; otherwise the
            // pager pages normally.
            if (commentView != null && commentView._userInteractionEnabled) {
                onTouchEvent = commentView.onTouchEvent(motionEvent);
            } else {
                onTouchEvent = super.onTouchEvent(motionEvent);
            }
            return onTouchEvent;
        } catch (final Exception ex) {
            return false;
        }
    }

    public AViewPager(final Context context) {
        super(context);
        this.prevPos = 0;
        this.selectedPos = 0;
        // isChange starts true, as after dispose; the listener is kept in a field and also
        // registered.
        this.isChange = true;
        this.setOnPageChangeListener(this.listener = new PageChangeListener(this));
    }
}

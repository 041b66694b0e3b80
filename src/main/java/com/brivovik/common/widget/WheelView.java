/*
 * Keeps one current index into its adapter and rebuilds five child rows around it whenever the
 * index or the adapter changes. Every touch goes to a GestureDetector: drags add up vertical
 * distance and move the index one item per row height, and taps map the touched row back to an
 * item index. Change listeners hear each index move. Scroll listeners hear the first drag movement
 * and the up or cancel that ends it. Click listeners hear taps only on rows that hold an item.
 */
package com.brivovik.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A vertical picker showing the current item in the middle with its neighbours above and below.
 * Dragging moves one item per item height, tapping an item reports it to the clicking listeners.
 */
public class WheelView
  extends LinearLayout
{
  public static final int VISIBLE_ITEMS = 5;
  public AbstractWheelTextAdapter viewAdapter = null;
  public int currentItem = 0;
  public final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
  public final ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
  public final ArrayList<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
  /**
   * scrolling and scrollDistance carry over between the events of one drag and are reset on up or
   * cancel.
   */
  public boolean scrolling = false;
  public float scrollDistance = 0;
  public final GestureDetector gestureDetector;

  public WheelView(Context context)
  {
    this(context, null);
  }

  public WheelView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setOrientation(VERTICAL);
    this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        return true;
      }

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        // Rows count from the top and the middle row is the current item; with item 10 current,
        // row 0 is item 8 and row 4 is item 12. Math.max keeps the divisor at 1 while the view has
        // no height.
        int row = (int)(e.getY() / Math.max(1, getItemHeight()));
        int index = WheelView.this.currentItem + row - VISIBLE_ITEMS / 2;
        if (WheelView.this.viewAdapter != null && index >= 0 && index < WheelView.this.viewAdapter.getItemsCount()) {
          for (OnWheelClickedListener listener : WheelView.this.clickingListeners) {
            listener.onItemClicked(WheelView.this, index);
          }
        }
        return true;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!WheelView.this.scrolling) {
          WheelView.this.scrolling = true;
          for (OnWheelScrollListener listener : WheelView.this.scrollingListeners) {
            listener.onScrollingStarted(WheelView.this);
          }
        }
        // distanceY is the previous y minus the current one, so dragging the finger up moves to
        // later items.
        WheelView.this.scrollDistance += distanceY;
        int itemHeight = Math.max(1, getItemHeight());
        // Only whole rows move the wheel: with 40-pixel rows, a total of 95 gives 2 steps and
        // keeps 15 pixels for the next event. Truncation toward zero handles downward drags the
        // same way.
        int steps = (int)(WheelView.this.scrollDistance / itemHeight);
        if (steps != 0) {
          WheelView.this.scrollDistance -= steps * itemHeight;
          // Past either end setCurrentItem clamps the index, and the distance already subtracted
          // is lost.
          setCurrentItem(WheelView.this.currentItem + steps);
        }
        return true;
      }
    });
  }

  public int getItemHeight()
  {
    // This is 0 until layout, which is why callers use Math.max(1, ...).
    return getHeight() / VISIBLE_ITEMS;
  }

  public void setViewAdapter(AbstractWheelTextAdapter viewAdapter)
  {
    this.viewAdapter = viewAdapter;
    rebuildItems();
  }

  public AbstractWheelTextAdapter getViewAdapter()
  {
    return this.viewAdapter;
  }

  public int getCurrentItem()
  {
    return this.currentItem;
  }

  public void setCurrentItem(int index)
  {
    setCurrentItem(index, false);
  }

  /** Moves to the item, kept inside the adapter's range; animation is not drawn. */
  public void setCurrentItem(int index, boolean animated)
  {
    // With no adapter or no items the index stays as it is and no listener is told.
    if (this.viewAdapter == null || this.viewAdapter.getItemsCount() == 0) {
      return;
    }
    int count = this.viewAdapter.getItemsCount();
    index = Math.max(0, Math.min(count - 1, index));
    // An index that clamps to the current item means no rebuild and no change event, so dragging
    // beyond an end fires nothing.
    if (index == this.currentItem) {
      return;
    }
    int old = this.currentItem;
    this.currentItem = index;
    // Rows are rebuilt before listeners run, so they already see the new items.
    rebuildItems();
    for (OnWheelChangedListener listener : this.changingListeners) {
      listener.onChanged(this, old, index);
    }
  }

  public void addChangingListener(OnWheelChangedListener listener)
  {
    this.changingListeners.add(listener);
  }

  public void addScrollingListener(OnWheelScrollListener listener)
  {
    this.scrollingListeners.add(listener);
  }

  public void addClickingListener(OnWheelClickedListener listener)
  {
    this.clickingListeners.add(listener);
  }

  /** Shows the current item in the middle row, its neighbours around it, blanks past the ends. */
  public void rebuildItems()
  {
    // Every row is created again; the adapter never gets a cached view from here.
    removeAllViews();
    if (this.viewAdapter == null) {
      return;
    }
    for (int row = 0; row < VISIBLE_ITEMS; row++) {
      int index = this.currentItem + row - VISIBLE_ITEMS / 2;
      View item = this.viewAdapter.getItem(index, null, this);
      if (item == null) {
        item = new View(getContext());
      }
      item.setAlpha(row == VISIBLE_ITEMS / 2 ? 1.0f : 0.4f);
      // A height of 0 with weight 1 splits the height into five equal rows, matching
      // getItemHeight.
      addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    // Intercepting every touch keeps child rows from taking gestures, so all of them reach
    // onTouchEvent.
    return true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    this.gestureDetector.onTouchEvent(event);
    int action = event.getAction();
    // The finished call comes only after a drag has started, so a plain tap sends no scroll
    // events.
    if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && this.scrolling) {
      this.scrolling = false;
      this.scrollDistance = 0;
      for (OnWheelScrollListener listener : this.scrollingListeners) {
        listener.onScrollingFinished(this);
      }
    }
    return true;
  }
}

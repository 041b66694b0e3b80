/*
 * Exposes the horizontal picker's items as accessibility virtual views, one per item slot. Each
 * slot is the item width plus the divider wide, and the first visible slot is shifted back by the
 * side item count.
 */
package app.viewer.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

import oz.util.android.AccessibilityNodeInfoCompatSupport;
import oz.util.android.ExploreByTouchHelperSupport;
import oz.viewer.ui.main.HorizontalPicker;

public final class PickerAccessHelper extends ExploreByTouchHelperSupport
{
   public HorizontalPicker picker;

   public PickerAccessHelper(HorizontalPicker picker)
   {
      super(picker);

      this.picker = picker;
   }

   public final int getVirtualViewAt(float x, float y)
   {
      float totalWidth = picker.mItemWidth + picker.mDividerSize;
      // Finds the slot under touch x. For example, with width 100, divider 10, 2 side items,
      // scroll 330 and x 50, (330+50-220)/110 ≈ 1.45, so item 1; a point outside 0..mMaxValue
      // gives Integer.MIN_VALUE.
      float selectorSlot = (picker.getScrollX() + x - picker.mSideItems * totalWidth) / totalWidth;
      if ((selectorSlot < 0.0F) || (selectorSlot > picker.mMaxValue)) {
         return -2147483648;
      }

      return (int)selectorSlot;
   }

   public final void getVisibleVirtualViews(List list)
   {
      float totalWidth = picker.mItemWidth + picker.mDividerSize;
      float selectorSlot = picker.getScrollX() - picker.mSideItems * totalWidth;
      int selectorOffset = (int)(selectorSlot / totalWidth);
      // The count is the side items on each side plus the centre; a scroll that is not on a slot
      // boundary shows one more, partial, slot.
      int selectorCount = picker.mSideItems * 2 + 1;
      if (selectorSlot % totalWidth != 0.0F)
      {
         selectorCount++;
      }

      // A negative start trims the count: scroll 0 with 2 side items gives start -2 and count 5,
      // so ids 0, 1 and 2; the upper end is capped at mMaxValue.
      if (selectorOffset < 0)
      {
         selectorCount += selectorOffset;
         selectorOffset = 0;
      }
      else
      {
         if (selectorOffset + selectorCount > picker.mMaxValue)
         {
            selectorCount = picker.mMaxValue - selectorOffset;
         }

      }

      for (int i = 0; i < selectorCount; i++)
         list.add(Integer.valueOf(selectorOffset + i));
   }

   public final boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments)
   {
      return false;
   }

   public final void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event)
   {
      event.setContentDescription(Integer.toString(virtualViewId + 1));
   }

   public final void onPopulateNodeForVirtualViewSupport(int virtualViewId, AccessibilityNodeInfoCompatSupport node)
   {

      float totalWidth = picker.mItemWidth + picker.mDividerSize;
      // The inverse of getVirtualViewAt: with the numbers above, item 1 starts at 1×110 − (330 −
      // 220) = 0.
      float selectorSlot = virtualViewId * totalWidth - (picker.getScrollX() - picker.mSideItems * totalWidth);
      int left = (int)selectorSlot;
      int right = left + picker.mItemWidth;
      int top = 0;
      int bottom = picker.getHeight();
      node.setContentDescription(Integer.toString(virtualViewId + 1));
      node.setBoundsInParent(new Rect(left, top, right, bottom));
      // click action
      node.addAction(16);
   }
}

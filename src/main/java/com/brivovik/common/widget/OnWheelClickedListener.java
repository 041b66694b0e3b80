package com.brivovik.common.widget;

/**
 * Told which item of a WheelView the user tapped.
 */
public interface OnWheelClickedListener
{
  void onItemClicked(WheelView wheel, int itemIndex);
}

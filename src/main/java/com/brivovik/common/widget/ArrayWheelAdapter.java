/*
 * Wraps an array as wheel items: the count is the array length, and a null element shows as a
 * blank item.
 */
package com.brivovik.common.widget;

import android.content.Context;

/**
 * Wheel items taken from an array, shown with toString.
 */
public class ArrayWheelAdapter<T>
  extends AbstractWheelTextAdapter
{
  public final T[] items;

  public ArrayWheelAdapter(Context context, T[] items)
  {
    super(context);
    this.items = items;
  }

  public CharSequence getItemText(int index)
  {
    if ((index >= 0) && (index < this.items.length)) {
      T item = this.items[index];
      return item == null ? null : item.toString();
    }
    return null;
  }

  public int getItemsCount()
  {
    return this.items.length;
  }
}

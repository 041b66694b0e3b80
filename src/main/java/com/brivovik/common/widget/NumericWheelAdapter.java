/*
 * Wheel adapter whose items are the integers from minValue to maxValue inclusive, shown with an
 * optional format string.
 */
package com.brivovik.common.widget;

import android.content.Context;

public class NumericWheelAdapter
  extends AbstractWheelTextAdapter
{
  public static final int DEFAULT_MAX_VALUE = 9;
  public final int minValue;
  public final int maxValue;
  public final String format;
  
  public NumericWheelAdapter(Context context)
  {
    // Defaults to 0..9.
    this(context, 0, 9);
  }
  
  public NumericWheelAdapter(Context context, int minValue, int maxValue)
  {
    this(context, minValue, maxValue, null);
  }
  
  public NumericWheelAdapter(Context context, int minValue, int maxValue, String format)
  {
    super(context);
    
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.format = format;
  }
  
  /**
   * Out-of-range indexes give null; e.g. minValue 5, format "%02d" and index 3 give "08".
   */
  public CharSequence getItemText(int index)
  {
    if ((index >= 0) && (index < getItemsCount()))
    {
      int value = this.minValue + index;
      return this.format != null ? String.format(this.format, new Object[] { Integer.valueOf(value) }) : Integer.toString(value);
    }
    return null;
  }
  
  public int getItemsCount()
  {
    // Inclusive count, e.g. 5..9 gives 5.
    return this.maxValue - this.minValue + 1;
  }
}

/*
 * Turns each index the wheel asks for into a single-line, centred, black TextView. A cached view
 * is reused when it is a TextView. Indexes outside 0 to getItemsCount minus one give null.
 */
package com.brivovik.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives a WheelView its items as text views; subclasses say how many items there are and what
 * each one reads.
 */
public abstract class AbstractWheelTextAdapter
{
  public static final int DEFAULT_TEXT_SIZE = 24;
  public final Context context;
  public int textSize = DEFAULT_TEXT_SIZE;

  public AbstractWheelTextAdapter(Context context)
  {
    this.context = context;
  }

  public abstract int getItemsCount();

  public abstract CharSequence getItemText(int index);

  public void setTextSize(int textSize)
  {
    this.textSize = textSize;
  }

  public void setDefTextAttribute(TextView text)
  {
    text.setTextColor(Color.BLACK);
    text.setGravity(Gravity.CENTER);
    // TextView.setTextSize takes scaled pixels, so the default 24 follows the user's font scale.
    text.setTextSize(this.textSize);
    text.setLines(1);
  }

  public View getItem(int index, View cachedView, ViewGroup parent)
  {
    // WheelView puts a blank view in place of this null for rows past either end.
    if ((index < 0) || (index >= getItemsCount())) {
      return null;
    }
    TextView text = (cachedView instanceof TextView) ? (TextView)cachedView : new TextView(this.context);
    setDefTextAttribute(text);
    CharSequence itemText = getItemText(index);
    // A null text shows as an empty item.
    text.setText(itemText == null ? "" : itemText);
    return text;
  }
}

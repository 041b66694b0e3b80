/*
 * Layout state for a keyboard view's keys as a grid: the cell array, row and column counts and
 * cell dimensions, plus the context used.
 */
package app.keyboard.view;

import android.content.Context;

import oz.client.shape.ui.view.OZBillKeyboardView;

public final class KeyGrid {
  public final OZBillKeyboardView keyboard;
  public Context context;
  public KeyCell[][] cells;
  public int rowCount;
  public int columnCount;
  public int cellWidth;
  public int cellHeight;

  public KeyGrid(OZBillKeyboardView kbv, Context ctx)
  {
    this.keyboard = kbv;
    this.context = ctx;
  }
}

/*
 * A plain pair of a view and an int index, set directly by callers.
 */
package app.keyboard.view;

import android.view.View;

public final class IndexedView {
  public View view;
  public int index;
}

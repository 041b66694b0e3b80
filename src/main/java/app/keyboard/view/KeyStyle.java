/*
 * The look of one key: a per-state background, label, hint and text colour, black by default.
 */
package app.keyboard.view;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;

public final class KeyStyle {
  public StateListDrawable background;
  public int textColor = Color.BLACK;
  public String label;
  public String hint;
}

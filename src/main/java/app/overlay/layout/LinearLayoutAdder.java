/*
 * Adds a child layout to a LinearLayout parent, sized by the given width and height layout
 * parameters.
 */
package app.overlay.layout;

import android.widget.LinearLayout;

import oz.viewer.ui.dlg.OZLinearLayout;

public final class LinearLayoutAdder {
  public LinearLayoutAdder() {
    super();
  }

  public static void addLayout(int width, int height, LinearLayout parent, OZLinearLayout child) {
    parent.addView(child, new LinearLayout.LayoutParams(width, height));
  }
}

/*
 * Adds a radio button to a RadioGroup, sized by the given width and height as LinearLayout
 * parameters.
 */
package app.overlay.layout;

import android.widget.LinearLayout;
import android.widget.RadioGroup;

import oz.viewer.ui.dlg.OZRadioButton;

public final class RadioGroupAdder {
  public RadioGroupAdder() {
    super();
  }

  public static void addButton(int width, int height, RadioGroup group, OZRadioButton button) {
    group.addView(button, new LinearLayout.LayoutParams(width, height));
  }
}

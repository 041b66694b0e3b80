/*
 * Sets the keyboard's display text, using the given text or else the keyboard's real text. When
 * auto-size is on, it first steps the font size down until the text fits.
 */
package app.keyboard.view;

import android.util.TypedValue;

import oz.client.shape.ui.view.OZBillKeyboardView;
import oz.main.OZStorage;

public final class DisplayTextResizer implements Runnable {
  public final OZBillKeyboardView keyboardView;
  public final String text;

  public DisplayTextResizer(OZBillKeyboardView kbv, String text) {
    this.keyboardView = kbv;
    this.text = text;
  }

  public final void run() {
    // Without a display view nothing is set, not even the text.
    if (this.keyboardView.getDisplayTextView() == null) return;

    String str = this.text != null ? this.text : String.valueOf(this.keyboardView.getRealText());
    // Shrink the text size until the text fits inside the keyboard width
    if ((str != null) && (this.keyboardView.mDisplayViewAutoSize))
      for (float size = 24.0F; size > 1.0F; size = (float)(size - 0.5D)) {
        this.keyboardView.getDisplayTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // The text fits when keyboard width minus padding_20, the scaled padding_5 and the
        // measured text width plus one stays positive.
        if (keyboardView.getKeyboardWidth() - (OZStorage.padding_20 + keyboardView.getScaledSize(OZStorage.padding_5)) - (int)(1.0F + keyboardView.getDisplayTextView().getPaint().measureText(str)) > 0) {
          break;
        }
      }
    this.keyboardView.getDisplayTextView().setText(str);
  }
}

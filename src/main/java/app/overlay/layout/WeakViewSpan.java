/*
 * A span that holds only a weak reference to a View and, as a NoCopySpan, is left out when the
 * text is copied.
 */
package app.overlay.layout;

import android.text.NoCopySpan;
import android.view.View;

import java.lang.ref.WeakReference;

public final class WeakViewSpan extends WeakReference implements NoCopySpan {
  public WeakViewSpan(View referent) {
    super(referent);
  }
}

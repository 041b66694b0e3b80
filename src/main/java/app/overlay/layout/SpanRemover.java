/*
 * A span that posts itself on a Handler to remove itself from its Spannable 1500 ms after
 * construction. As an UpdateLayout span, adding or removing it triggers a text relayout.
 */
package app.overlay.layout;

import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.style.UpdateLayout;

import oz.util.OZPasswordTransformationMethod;

public final class SpanRemover extends Handler implements UpdateLayout, Runnable {
  public Spannable spannable;
  public OZPasswordTransformationMethod transformationMethod;

  public SpanRemover(Spannable spannable, OZPasswordTransformationMethod method) {
    super();
    this.spannable = spannable;
    this.transformationMethod = method;
    // Removal runs through this Handler's looper, so the object must be constructed on a thread
    // that has one.
    this.postAtTime(this, SystemClock.uptimeMillis() + 1500L);
  }

  @Override
  public final void run() {
    this.spannable.removeSpan(this);
  }
}

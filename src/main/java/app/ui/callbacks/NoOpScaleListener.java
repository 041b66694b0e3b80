/*
 * Scale gesture listener that accepts gestures without acting on them. onScale reports each event
 * as handled, onScaleBegin keeps the default answer, and onScaleEnd does nothing.
 */
package app.ui.callbacks;

import android.view.ScaleGestureDetector;

public final class NoOpScaleListener
  extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
  public NoOpScaleListener() {}
  
  /**
   * The int argument is ignored.
   */
  public NoOpScaleListener(int paramInt)
  {
    this();
  }
  
  public final boolean onScale(ScaleGestureDetector paramScaleGestureDetector)
  {
    return true;
  }
  
  public final boolean onScaleBegin(ScaleGestureDetector paramScaleGestureDetector)
  {
    return super.onScaleBegin(paramScaleGestureDetector);
  }
  
  public final void onScaleEnd(ScaleGestureDetector paramScaleGestureDetector) {}
}

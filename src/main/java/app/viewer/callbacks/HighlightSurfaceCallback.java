/*
 * Mirrors the highlight surface's lifetime into the page view's mHighlightSurfaceReady flag: true
 * after the surface is created, false once it is destroyed. Size and format changes leave the flag
 * untouched.
 */
package app.viewer.callbacks;

import android.view.SurfaceHolder;

import oz.main.OZPageView;

public final class HighlightSurfaceCallback implements SurfaceHolder.Callback
{
  public HighlightSurfaceCallback(OZPageView pageView)
  {
    this.pageView = pageView;
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder)
  {
    this.pageView.mHighlightSurfaceReady = true;
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder)
  {
    this.pageView.mHighlightSurfaceReady = false;
  }

  public final OZPageView pageView;
}

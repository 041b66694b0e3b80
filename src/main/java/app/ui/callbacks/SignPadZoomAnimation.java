/*
 * Zooms and scrolls the sign pad's page view from a start scale and position to an end scale and
 * position, for opening or closing. Each frame sets the scroll size, zoom scale and scroll
 * position. Frames before time 1.0 are skipped when isAnimated is false or the window is in status
 * 2, 8, 4 or 16, so the change jumps straight to the end. The 1.0 frame runs the opening or
 * closing finish.
 */
package app.ui.callbacks;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadZoomAnimation
  extends Animation
{
  public boolean isAnimated;
  public boolean isOpening;
  public float lastInterpolatedTime;
  /**
   * Positions are stored unscaled and multiplied by the matching scale when they are applied.
   */
  public float startPosY;
  public float startPosX;
  public float startScale;
  public float endScale;
  public float endPosX;
  public float endPosY;
  public final ICSignPadWnd signPadWnd;
  
  public SignPadZoomAnimation(ICSignPadWnd signPadWnd, boolean isAnimated, boolean isOpening, float startScale, float endScale, float startPosX, float startPosY, float endPosX, float endPosY)
  {
    this.signPadWnd = signPadWnd;
    this.startScale = startScale;
    this.endScale = endScale;
    this.startPosX = startPosX;
    this.startPosY = startPosY;
    this.endPosX = endPosX;
    this.endPosY = endPosY;
    this.isOpening = isOpening;
    this.isAnimated = isAnimated;
    // A closing zoom clears the page view's sign-pad animation flag as soon as it is built, before
    // any frame runs.
    if (!isOpening) {
      this.signPadWnd.getPageView().setSignPadAnimation(false);
    }
  }
  
  // Interpolates the page zoom scale and scroll position between the start and end values
  public final void applyTransformation(float interpolatedTime, Transformation t)
  {
    float lastTime = this.lastInterpolatedTime;
    // A 1.0 call straight after another 1.0 call is swallowed and resets the stored time, so the
    // finishing steps do not run twice in a row.
    if ((lastTime == 1.0D) && (lastTime == interpolatedTime))
    {
      this.lastInterpolatedTime = 0.0F;
      return;
    }
    this.lastInterpolatedTime = interpolatedTime;
    if (interpolatedTime == 0.0F) {
      return;
    }
    if ((!this.isAnimated) && (interpolatedTime != 1.0D)) {
      return;
    }
    if ((this.signPadWnd.isStatus(new int[] { 2, 8, 4, 16 })) && (interpolatedTime != 1.0D)) {
      return;
    }
    float scale = this.startScale;
    float posX;
    float posY;
    // With equal scales only the position moves, linearly. Example: start 100, end 200, scale 2,
    // time 0.5 gives 150 * 2 = 300.
    if (scale == this.endScale)
    {
      posX = ((this.endPosX - this.startPosX) * interpolatedTime + this.startPosX) * scale;
      posY = ((this.endPosY - this.startPosY) * interpolatedTime + this.startPosY) * scale;
    }
    else
    {
      // Otherwise the position moves by the share of the scale change done so far, which equals
      // the time. Example: scale 1 to 3 at 0.5 gives scale 2 and scaleDelta 1. With startPosX 10
      // and endPosX 20, posX is 10 + (60 - 10) * 1 / 2 = 35.
      float scaleRange = this.endScale - scale;
      float newScale = scaleRange * interpolatedTime + scale;
      float startX = this.startPosX * scale;
      float scaleDelta = newScale - scale;
      float startY = this.startPosY * scale;
      posX = startX + (this.endPosX * this.endScale - startX) * scaleDelta / scaleRange;
      posY = scaleDelta * (this.endPosY * this.endScale - startY) / scaleRange + startY;
      scale = newScale;
    }
    // The scroll sizes are rescaled by the new scale over the current zoom scale, so this must
    // come before setZoomScale changes that scale.
    this.signPadWnd.getPageView().setScrollSize(true, this.signPadWnd.getPageView().getScrollSizeX() * scale / this.signPadWnd.getPageView().getZoomScale(), this.signPadWnd.getPageView().getScrollSizeY() * scale / this.signPadWnd.getPageView().getZoomScale());
    this.signPadWnd.getPageView().setZoomScale(scale);
    this.signPadWnd.getPageView().setScrollPositionX(posX);
    this.signPadWnd.getPageView().setScrollPositionY(posY);
    if (interpolatedTime == 1.0D)
    {
      if (this.isOpening)
      {
        // Opening finish: restores normal drawing, stores the pad height and shows the window,
        // then schedules WhiteRepaintRunnable 300 ms later.
        this.signPadWnd.getPageView().setAnimation(null);
        this.signPadWnd.nativeSetComponentBounds();
        this.signPadWnd.setColorWhite(false);
        this.signPadWnd.getPageView().isNotInvalidate(false);
        this.signPadWnd.repaint();
        this.signPadWnd.m_pad_height = this.signPadWnd.getCompHeight();
        this.signPadWnd.showWindow(this.signPadWnd.getCompWidth());
        this.signPadWnd.postDelayed(new WhiteRepaintRunnable(this), 300L);
      }
      else
      {
        // Closing finish: ends the zoom on the page view, and 200 ms later SignPadZoomEndRunnable
        // redraws it.
        this.signPadWnd.getPageView().onEndZoom(true);
        this.signPadWnd.getPageView().setAnimation(null);
        this.signPadWnd.getPageView().isNotInvalidate(false);
        this.signPadWnd.getPageView().postDelayed(new SignPadZoomEndRunnable(this), 200L);
      }
    }
  }
  
  public final void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    super.initialize(width, height, parentWidth, parentHeight);
    // Fixed 300 ms linear run with no start delay, keeping the final state after it ends.
    setDuration(300L);
    setStartOffset(0L);
    setFillAfter(true);
    setInterpolator(new LinearInterpolator());
  }
}

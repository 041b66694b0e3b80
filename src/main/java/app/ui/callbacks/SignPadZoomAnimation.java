package app.ui.callbacks;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import oz.client.shape.ui.ICSignPadWnd;

/**
 * Zooms and scrolls the sign pad's page view from a start scale and position to an end scale and
 * position, then finishes opening or closing the pad.
 */
public final class SignPadZoomAnimation
  extends Animation
{
  public boolean isAnimated;
  public boolean isOpening;
  public float lastInterpolatedTime;
  public float startPosY;
  public float startPosX;
  public float startScale;
  public float endScale;
  public float endPosX;
  public float endPosY;
  public final ICSignPadWnd signPadWnd;
  
  public SignPadZoomAnimation(ICSignPadWnd paramICSignPadWnd, boolean paramBoolean1, boolean paramBoolean2, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6)
  {
    this.signPadWnd = paramICSignPadWnd;
    this.startScale = paramFloat1;
    this.endScale = paramFloat2;
    this.startPosX = paramFloat3;
    this.startPosY = paramFloat4;
    this.endPosX = paramFloat5;
    this.endPosY = paramFloat6;
    this.isOpening = paramBoolean2;
    this.isAnimated = paramBoolean1;
    // A closing animation turns the page view's sign pad animation flag off up front.
    if (!paramBoolean2) {
      this.signPadWnd.getPageView().setSignPadAnimation(false);
    }
  }
  
  // Interpolates the page zoom scale and scroll position between the start and end values
  public final void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    float lastTime = this.lastInterpolatedTime;
    // A repeated call at 1.0 after completion only resets the stored time to 0, so the end work
    // runs once.
    if ((lastTime == 1.0D) && (lastTime == paramFloat))
    {
      this.lastInterpolatedTime = 0.0F;
      return;
    }
    this.lastInterpolatedTime = paramFloat;
    // Time 0 changes nothing.
    if (paramFloat == 0.0F) {
      return;
    }
    // Without animation, only the final 1.0 step is applied, which jumps straight to the end.
    if ((!this.isAnimated) && (paramFloat != 1.0D)) {
      return;
    }
    // In status 2, 8, 4 or 16, intermediate steps are skipped and only the end is applied.
    if ((this.signPadWnd.isStatus(new int[] { 2, 8, 4, 16 })) && (paramFloat != 1.0D)) {
      return;
    }
    float scale = this.startScale;
    float posX;
    float posY;
    if (scale == this.endScale)
    {
      // With equal scales the position moves linearly and is multiplied by that scale. Example: x
      // 100→200, t 0.5, scale 2 gives 300.
      posX = ((this.endPosX - this.startPosX) * paramFloat + this.startPosX) * scale;
      posY = ((this.endPosY - this.startPosY) * paramFloat + this.startPosY) * scale;
    }
    else
    {
      // With changing scales the position follows the scale's progress. Example: scale 1→3 at t
      // 0.5 gives 2, and x 10→20 gives 10 + (60−10)·1/2 = 35.
      float scaleRange = this.endScale - scale;
      float newScale = scaleRange * paramFloat + scale;
      float startX = this.startPosX * scale;
      float scaleDelta = newScale - scale;
      float startY = this.startPosY * scale;
      posX = startX + (this.endPosX * this.endScale - startX) * scaleDelta / scaleRange;
      posY = scaleDelta * (this.endPosY * this.endScale - startY) / scaleRange + startY;
      scale = newScale;
    }
    // Scroll size is rescaled by new/old zoom, so this must run before setZoomScale replaces the
    // old scale.
    this.signPadWnd.getPageView().setScrollSize(true, this.signPadWnd.getPageView().getScrollSizeX() * scale / this.signPadWnd.getPageView().getZoomScale(), this.signPadWnd.getPageView().getScrollSizeY() * scale / this.signPadWnd.getPageView().getZoomScale());
    this.signPadWnd.getPageView().setZoomScale(scale);
    this.signPadWnd.getPageView().setScrollPositionX(posX);
    this.signPadWnd.getPageView().setScrollPositionY(posY);
    if (paramFloat == 1.0D)
    {
      if (this.isOpening)
      {
        this.signPadWnd.getPageView().setAnimation(null);
        this.signPadWnd.nativeSetComponentBounds();
        this.signPadWnd.setColorWhite(false);
        this.signPadWnd.getPageView().isNotInvalidate(false);
        this.signPadWnd.repaint();
        this.signPadWnd.m_pad_height = this.signPadWnd.getCompHeight();
        this.signPadWnd.showWindow(this.signPadWnd.getCompWidth());
        // When opening, the pad window is shown at the component's size, and a white repaint
        // follows 300 ms later.
        this.signPadWnd.postDelayed(new WhiteRepaintRunnable(this), 300L);
      }
      else
      {
        // When closing, the zoom ends and scroll handling resumes 200 ms later in
        // SignPadZoomEndRunnable.
        this.signPadWnd.getPageView().onEndZoom(true);
        this.signPadWnd.getPageView().setAnimation(null);
        this.signPadWnd.getPageView().isNotInvalidate(false);
        this.signPadWnd.getPageView().postDelayed(new SignPadZoomEndRunnable(this), 200L);
      }
    }
  }
  
  public final void initialize(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.initialize(paramInt1, paramInt2, paramInt3, paramInt4);
    // A fixed 300 ms linear run that keeps its final state after it ends.
    setDuration(300L);
    setStartOffset(0L);
    setFillAfter(true);
    setInterpolator(new LinearInterpolator());
  }
}

package app.ui.callbacks;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.client.shape.ui.ICImagePickerWnd;
import oz.main.OZPageView;
import oz.main.OZStorage;

/**
 * 300 ms linear animation of the page view's zoom scale and scroll position from (fromScale,
 * fromX, fromY) to (toScale, toX, toY). At the end it either shows the window (zoomIn) or finishes
 * the zoom.
 */
public final class ZoomAnimation extends Animation {
    public final ICImagePickerWnd wnd;
    public float fromScale;
    public float toScale;
    public float fromX;
    public float fromY;
    public float toX;
    public float toY;
    public OZPageView pageView;
    public boolean zoomIn;
    public boolean waitForEnd;
    public float lastInterpolatedTime;

    /**
     * Argument order is waitForEnd, zoomIn, fromScale, toScale, fromX, fromY, toX, toY. For a
     * zoom-out the sign pad animation flag is turned off at construction.
     */
    public ZoomAnimation(ICImagePickerWnd paramICImagePickerWnd, OZPageView paramOZPageView, boolean paramBoolean1, boolean paramBoolean2, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6) {
        wnd = paramICImagePickerWnd;
        fromScale = paramFloat1;
        toScale = paramFloat2;
        fromX = paramFloat3;
        fromY = paramFloat4;
        toX = paramFloat5;
        toY = paramFloat6;
        this.pageView = paramOZPageView;
        this.zoomIn = paramBoolean2;
        this.waitForEnd = paramBoolean1;

        if (!paramBoolean2) {
            paramOZPageView.setSignPadAnimation(false);
        }
    }

    public final void applyTransformation(float paramFloat, Transformation paramTransformation) {
        // fillAfter can re-apply the last frame. A 1.0 frame straight after another 1.0 frame is
        // skipped and clears the marker, so the end work does not repeat back to back.
        if ((lastInterpolatedTime == 1.0F) && (lastInterpolatedTime == paramFloat)) {
            lastInterpolatedTime = 0.0F;
        } else {
            lastInterpolatedTime = paramFloat;
            // Frame 0 never applies. Without waitForEnd only the final frame applies. With it,
            // middle frames apply unless wnd is in one of the listed states or the gallery flag is
            // set. The final frame always applies.
            if (paramFloat != 0.0F)
                if ((waitForEnd) || (paramFloat == 1.0D))
                    if (((!wnd.isStatus(new int[] {2, 8, 4, 16})) && (!ICImagePickerWnd.isStartGallayForNotClosePopup)) || (paramFloat == 1.0D)) {
                        float f1;
                        float f2;
                        float f3;
                        // Equal scales: the position moves linearly in unscaled units, then is
                        // scaled; fromX 100, toX 200, scale 2, t 0.5 give 300.
                        if (fromScale == toScale) {
                            f2 = (toX - fromX) * paramFloat + fromX;
                            f2 *= fromScale;
                            f3 = (toY - fromY) * paramFloat + fromY;
                            f3 *= fromScale;
                            f1 = fromScale;
                        } else {
                            // The scale moves linearly and the scaled position follows the scale's
                            // progress. fromScale 1, toScale 3, fromX 100, toX 50, t 0.5 give
                            // scale 2 and x 125. The division is nonzero because the scales differ
                            // here.
                            f1 = (toScale - fromScale) * paramFloat + fromScale;
                            f2 = fromX * fromScale;
                            f2 += (toX * toScale - f2) * (f1 - fromScale) / (toScale - fromScale);
                            f3 = fromY * fromScale;
                            f3 += (toY * toScale - f3) * (f1 - fromScale) / (toScale - fromScale);
                        }
                        // Divides by the current zoom, so this must run before setZoomScale; size
                        // 1000 at zoom 2 going to 3 becomes 1500.
                        pageView.setScrollSize(true, pageView.getScrollSizeX() * f1 / pageView.getZoomScale(), pageView.getScrollSizeY() * f1 / pageView.getZoomScale());
                        pageView.setZoomScale(f1);
                        pageView.setScrollPositionX(f2);
                        pageView.setScrollPositionY(f3);

                        if (paramFloat == 1.0F)
                            if (zoomIn) {
                                // Zoom-in end: detach the animation, push bounds, repaint, show
                                // the window at the component size, then post
                                // SignPadInvalidateRunnable after 300 ms.
                                this.pageView.setAnimation(null);
                                wnd.nativeSetComponentBounds();
                                wnd.repaint();
                                wnd.showWindow((int)(wnd.m_cRight- wnd.m_cLeft), (int)(wnd.m_cBottom - wnd.m_cTop));
                                pageView.invalidate();
                                wnd.postDelayed(new SignPadInvalidateRunnable(this), 300L);

                                // Builds a hidden overlay (GONE) over the component area: a
                                // centred column with m_tvZoom, then m_flRect outlined by four
                                // white bars, then a blank line.
                                if (wnd.m_isCameraAllowZoom) {
                                    wnd.m_flZoom = new FrameLayout(wnd.getContext());
                                    wnd.m_flZoom.setVisibility(8);
                                    // Left and top come from m_left and m_top; right and bottom
                                    // are the distances from the window edges.
                                    wnd.m_flZoom.setPadding((int)wnd.m_left, (int)wnd.m_top, (int)(wnd.getRight() - wnd.m_right), (int)(wnd.getBottom() - wnd.m_bottom));
                                    wnd.m_flZoom.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                                    wnd.addView(wnd.m_flZoom);
                                    LinearLayout localLinearLayout1 = new LinearLayout(wnd.getContext());
                                    localLinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                                    localLinearLayout1.setGravity(17);

                                    wnd.m_flZoom.addView(localLinearLayout1);

                                    LinearLayout localLinearLayout2 = new LinearLayout(wnd.getContext());

                                    localLinearLayout2.setOrientation(1);
                                    localLinearLayout2.setGravity(17);
                                    localLinearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                                    localLinearLayout1.addView(localLinearLayout2);

                                    LinearLayout localLinearLayout3 = new LinearLayout(wnd.getContext());
                                    localLinearLayout3.setGravity(1);
                                    localLinearLayout3.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                                    wnd.m_tvZoom = new TextView(wnd.getContext());
                                    wnd.m_tvZoom.setTextSize(20.0F);
                                    wnd.m_tvZoom.setTextColor(-1);
                                    localLinearLayout3.addView(wnd.m_tvZoom);
                                    localLinearLayout2.addView(localLinearLayout3);

                                    wnd.m_flRect = new FrameLayout(wnd.getContext());
                                    wnd.m_flRect.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

                                    TextView localTextView = new TextView(wnd.getContext());
                                    // Bar thickness is three times getDensityDPI(), truncated,
                                    // e.g. 2.0 gives 6.
                                    int m = (int)(OZStorage.getDensityDPI() * 3.0F);
                                    // Gravities 3, 48, 5 and 80 place the bars on the left, top,
                                    // right and bottom edges.
                                    wnd.m_flRect.addView(localTextView, new FrameLayout.LayoutParams(m, -1, 3));
                                    localTextView.setBackgroundColor(-1);
                                    localTextView = new TextView(wnd.getContext());
                                    wnd.m_flRect.addView(localTextView, new FrameLayout.LayoutParams(-1, m, 48));
                                    localTextView.setBackgroundColor(-1);
                                    localTextView = new TextView(wnd.getContext());
                                    wnd.m_flRect.addView(localTextView, new FrameLayout.LayoutParams(m, -1, 5));
                                    localTextView.setBackgroundColor(-1);
                                    localTextView = new TextView(wnd.getContext());
                                    wnd.m_flRect.addView(localTextView, new FrameLayout.LayoutParams(-1, m, 80));
                                    localTextView.setBackgroundColor(-1);

                                    localLinearLayout2.addView(wnd.m_flRect);

                                    TextView localTextView2 = new TextView(wnd.getContext());
                                    // A one-space line at m_tvZoom's size takes matching height
                                    // below the frame.
                                    localTextView2.setText(" ");
                                    localTextView2.setTextSize(20.0F);
                                    localLinearLayout2.addView(localTextView2);
                                }
                            } else {
                                // Zoom-out end: finish the zoom, redraw, detach the animation,
                                // then InvalidateRunner redraws and ends scroll ignoring 200 ms
                                // later.
                                this.pageView.onEndZoom(true);
                                this.pageView.invalidate();
                                this.pageView.setAnimation(null);

                                this.pageView.postDelayed(new InvalidateRunner(this), 200L);
                            }
                    }
        }
    }

    /**
     * Duration, offset, fillAfter and interpolator are reset on every initialize, overriding
     * earlier settings.
     */
    public final void initialize(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.initialize(paramInt1, paramInt2, paramInt3, paramInt4);
        setDuration(300L);
        setStartOffset(0L);
        setFillAfter(true);
        setInterpolator(new LinearInterpolator());
    }
}

/*
 * Animates the page view's zoom scale and scroll position over 300 ms through Animation's
 * applyTransformation callback. Each applied frame interpolates scale and position, resizes the
 * scroll area to the new scale and writes all three to pageView. The final frame of a zoom-in sets
 * the component's bounds, shows its window and, when camera zoom is allowed, builds a framed
 * overlay; the final frame of a zoom-out ends the zoom and posts InvalidateRunner.
 */
package app.ui.callbacks;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.client.shape.ui.ICImagePickerWnd;
import oz.main.OZPageView;
import oz.main.OZStorage;

public final class ZoomAnimation extends Animation {
    public final ICImagePickerWnd wnd;
    /**
     * Start and end scale; when they are equal, only the position moves.
     */
    public float fromScale;
    public float toScale;
    /**
     * Positions are in unscaled page units; each is multiplied by a scale before it is applied.
     */
    public float fromX;
    public float fromY;
    public float toX;
    public float toY;
    public OZPageView pageView;
    public boolean zoomIn;
    public boolean animated;
    /**
     * Last time value seen by applyTransformation, used to skip a repeated final frame.
     */
    public float lastInterpolatedTime;

    /**
     * Argument order is animated, zoomIn, fromScale, toScale, fromX, fromY, toX, toY. For a
     * zoom-out the sign pad animation flag is turned off at construction.
     */
    public ZoomAnimation(ICImagePickerWnd wnd, OZPageView pageView, boolean animated, boolean zoomIn, float fromScale, float toScale, float fromX, float fromY, float toX, float toY) {
        this.wnd = wnd;
        this.fromScale = fromScale;
        this.toScale = toScale;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
        this.pageView = pageView;
        this.zoomIn = zoomIn;
        this.animated = animated;

        if (!zoomIn) {
            pageView.setSignPadAnimation(false);
        }
    }

    public final void applyTransformation(float interpolatedTime, Transformation t) {
        // A back-to-back repeat of time 1 is skipped, so the end-of-zoom work, such as adding the
        // overlay, does not run twice in a row; the marker then resets to 0.
        if ((lastInterpolatedTime == 1.0F) && (lastInterpolatedTime == interpolatedTime)) {
            lastInterpolatedTime = 0.0F;
        } else {
            lastInterpolatedTime = interpolatedTime;
            // Frame 0 never applies. Unless animated, only the final frame applies. If animated,
            // middle frames apply unless wnd is in one of the listed states or the gallery flag is
            // set. The final frame always applies.
            if (interpolatedTime != 0.0F)
                if ((animated) || (interpolatedTime == 1.0D))
                    if (((!wnd.isStatus(new int[] {2, 8, 4, 16})) && (!ICImagePickerWnd.isStartGallayForNotClosePopup)) || (interpolatedTime == 1.0D)) {
                        float scale;
                        float scrollX;
                        float scrollY;
                        // Same scale: the position moves linearly, e.g. fromX 100, toX 200, scale
                        // 2, time 0.5 gives ((200-100)*0.5+100)*2 = 300.
                        if (fromScale == toScale) {
                            scrollX = (toX - fromX) * interpolatedTime + fromX;
                            scrollX *= fromScale;
                            scrollY = (toY - fromY) * interpolatedTime + fromY;
                            scrollY *= fromScale;
                            scale = fromScale;
                        } else {
                            // Changing scale: the scaled position follows the scale's progress,
                            // reaching toX*toScale when scale reaches toScale. E.g. fromScale 1,
                            // toScale 3, fromX 100, toX 50, time 0.5 gives scale 2 and scrollX 100
                            // + (150-100)*1/2 = 125.
                            scale = (toScale - fromScale) * interpolatedTime + fromScale;
                            scrollX = fromX * fromScale;
                            scrollX += (toX * toScale - scrollX) * (scale - fromScale) / (toScale - fromScale);
                            scrollY = fromY * fromScale;
                            scrollY += (toY * toScale - scrollY) * (scale - fromScale) / (toScale - fromScale);
                        }
                        // The scroll size is rescaled by the new scale over the current zoom
                        // scale, so this must run before setZoomScale; e.g. size 1000 at zoom 2
                        // going to scale 3 becomes 1500.
                        pageView.setScrollSize(true, pageView.getScrollSizeX() * scale / pageView.getZoomScale(), pageView.getScrollSizeY() * scale / pageView.getZoomScale());
                        pageView.setZoomScale(scale);
                        pageView.setScrollPositionX(scrollX);
                        pageView.setScrollPositionY(scrollY);

                        if (interpolatedTime == 1.0F)
                            if (zoomIn) {
                                this.pageView.setAnimation(null);
                                wnd.nativeSetComponentBounds();
                                wnd.repaint();
                                // The window takes the component's m_c rectangle size, truncated
                                // to int.
                                wnd.showWindow((int)(wnd.m_cRight- wnd.m_cLeft), (int)(wnd.m_cBottom - wnd.m_cTop));
                                pageView.invalidate();
                                wnd.postDelayed(new SignPadInvalidateRunnable(this), 300L);

                                if (wnd.m_isCameraAllowZoom) {
                                    // The overlay fills the component, starts hidden, and is
                                    // padded to the component's rectangle so its content is
                                    // centred over that area.
                                    wnd.m_flZoom = new FrameLayout(wnd.getContext());
                                    wnd.m_flZoom.setVisibility(View.GONE);
                                    // Right and bottom padding are the distances from the view's
                                    // right and bottom edges to m_right and m_bottom.
                                    wnd.m_flZoom.setPadding((int)wnd.m_left, (int)wnd.m_top, (int)(wnd.getRight() - wnd.m_right), (int)(wnd.getBottom() - wnd.m_bottom));
                                    wnd.m_flZoom.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                                    wnd.addView(wnd.m_flZoom);
                                    LinearLayout centerLayout = new LinearLayout(wnd.getContext());
                                    centerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                                    centerLayout.setGravity(Gravity.CENTER);

                                    wnd.m_flZoom.addView(centerLayout);

                                    LinearLayout column = new LinearLayout(wnd.getContext());

                                    column.setOrientation(LinearLayout.VERTICAL);
                                    column.setGravity(Gravity.CENTER);
                                    column.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                                    centerLayout.addView(column);

                                    LinearLayout textRow = new LinearLayout(wnd.getContext());
                                    textRow.setGravity(Gravity.CENTER_HORIZONTAL);
                                    textRow.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                                    // Label above the frame, white at text size 20 (sp), left
                                    // without text here.
                                    wnd.m_tvZoom = new TextView(wnd.getContext());
                                    wnd.m_tvZoom.setTextSize(20.0F);
                                    wnd.m_tvZoom.setTextColor(Color.WHITE);
                                    textRow.addView(wnd.m_tvZoom);
                                    column.addView(textRow);

                                    // m_flRect gets four white bars laid along its left, top,
                                    // right and bottom edges, which form a frame.
                                    wnd.m_flRect = new FrameLayout(wnd.getContext());
                                    wnd.m_flRect.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

                                    TextView bar = new TextView(wnd.getContext());
                                    // Bar thickness is three times the value getDensityDPI
                                    // returns, e.g. 2.0 gives 6 pixels.
                                    int thickness = (int)(OZStorage.getDensityDPI() * 3.0F);
                                    wnd.m_flRect.addView(bar, new FrameLayout.LayoutParams(thickness, -1, Gravity.LEFT));
                                    bar.setBackgroundColor(Color.WHITE);
                                    bar = new TextView(wnd.getContext());
                                    wnd.m_flRect.addView(bar, new FrameLayout.LayoutParams(-1, thickness, Gravity.TOP));
                                    bar.setBackgroundColor(Color.WHITE);
                                    bar = new TextView(wnd.getContext());
                                    wnd.m_flRect.addView(bar, new FrameLayout.LayoutParams(thickness, -1, Gravity.RIGHT));
                                    bar.setBackgroundColor(Color.WHITE);
                                    bar = new TextView(wnd.getContext());
                                    wnd.m_flRect.addView(bar, new FrameLayout.LayoutParams(-1, thickness, Gravity.BOTTOM));
                                    bar.setBackgroundColor(Color.WHITE);

                                    column.addView(wnd.m_flRect);

                                    // A blank line at the same text size 20 below the frame
                                    // mirrors the label row above it, keeping the frame near the
                                    // middle.
                                    TextView spacer = new TextView(wnd.getContext());
                                    spacer.setText(" ");
                                    spacer.setTextSize(20.0F);
                                    column.addView(spacer);
                                }
                            } else {
                                // Zoom-out end: onEndZoom(true), a redraw, and the animation
                                // detached, then InvalidateRunner 200 ms later redraws again and
                                // ends scroll ignoring.
                                this.pageView.onEndZoom(true);
                                this.pageView.invalidate();
                                this.pageView.setAnimation(null);

                                this.pageView.postDelayed(new InvalidateRunner(this), 200L);
                            }
                    }
        }
    }

    /**
     * Fixes the timing whatever a caller set: 300 ms, no start offset, and linear progress, so
     * interpolatedTime equals the elapsed fraction, e.g. 0.5 after 150 ms.
     */
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(300L);
        setStartOffset(0L);
        // Keeps the last frame's transformation applied after the animation ends.
        setFillAfter(true);
        setInterpolator(new LinearInterpolator());
    }
}

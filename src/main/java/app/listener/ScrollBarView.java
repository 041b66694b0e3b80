/*
 * Draws scroll bar thumbs over a scrolling page, sized and placed from the AScrollManager's screen
 * size, scroll position and content extent. In big scroll bar mode it draws icon thumbs and lets
 * the user drag them to scroll. onDraw records the icon thumbs' bounds, and onTouch hit-tests
 * those same bounds on touch down, so a thumb can be grabbed only after it has been drawn in big
 * mode. A drag updates the manager's current position and asks it to scroll and redraw the target
 * view.
 */
package app.listener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import oz.viewer.ui.main.overlay.AOverlayUtil;
import oz.viewer.ui.main.overlay.AScrollManager;

public final class ScrollBarView extends View implements View.OnTouchListener {

    public final AScrollManager scrollManager;
    public Drawable horizontalIcon;
    public Drawable verticalIcon;
    public Paint paint;
    /**
     * Shared by both thin bars; each bar sets it before drawing.
     */
    public RectF thumbRect;
    /**
     * Last drawn bounds of the horizontal icon thumb, used for hit testing; it stays empty until
     * first drawn, so it contains no point.
     */
    public Rect horizontalThumbRect;
    public Rect verticalThumbRect;
    /**
     * Coordinate along the dragged axis at touch down.
     */
    public float touchStart;
    /**
     * True once a move has passed the 2 dp threshold and beginDragging has been called for this
     * gesture.
     */
    public boolean dragging;
    /**
     * The thumb's left or top edge at touch down.
     */
    public float grabOffset;
    public boolean draggingHorizontal;
    public boolean draggingVertical;

    public ScrollBarView(AScrollManager scrollManager, Context context) {
        super(context);
        this.scrollManager = scrollManager;
        setOnTouchListener(this);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        paint = new Paint(1);
        paint.setColor(-2013265920);
        thumbRect = new RectF();
        horizontalThumbRect = new Rect();
        horizontalIcon = AOverlayUtil.getAssetIcon(getContext(), AScrollManager.BIG_SCROLLBAR_PATH[0]);
        verticalThumbRect = new Rect();
        verticalIcon = AOverlayUtil.getAssetIcon(getContext(), AScrollManager.BIG_SCROLLBAR_PATH[1]);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.scrollManager.getPageView() != null) {
            int screenWidth = this.scrollManager.getScreenWidth();
            int screenHeight = this.scrollManager.getScreenHeight();
            float currentX = this.scrollManager.getCurrentX();
            float currentY = this.scrollManager.getCurrentY();
            float maxX = this.scrollManager.getMaxX();
            float maxY = this.scrollManager.getMaxY();
            // A bar shows only when the content is longer than the screen on that axis; maxX is
            // truncated before the comparison, so 1000.5 against a width of 1000 shows no bar.
            boolean showH = maxX > 0.0F && (int) maxX > screenWidth;
            boolean showV = maxY > 0.0F && (int) maxY > screenHeight;
            if (showH) {
                // Bar start and length scale the screen by the visible fraction: width 1000, maxX
                // 4000 and currentX 1500 give a bar at 375 that is 250 long.
                float horizontalBarX = (screenWidth * currentX) / maxX;
                float horizontalBarWidth = (screenWidth * screenWidth) / maxX;
                if (this.scrollManager.isBigScrollBarMode() && this.horizontalIcon != null) {
                    float iconWidth = this.horizontalIcon.getIntrinsicWidth();
                    float distance = horizontalBarWidth - iconWidth;
                    // The icon moves across the bar's length minus its own width in proportion to
                    // scroll progress: with a 100-wide icon the span is 150 and progress is
                    // 1500/3000 = 0.5, so the icon starts at 375 + 75 = 450.
                    int maxX1 = (int) (horizontalBarX + (currentX / (maxX - screenWidth)) * distance);
                    // The icon sits 5 px above the bottom edge, and these bounds are what onTouch
                    // hit-tests.
                    this.horizontalThumbRect.set(maxX1, screenHeight - this.horizontalIcon.getIntrinsicHeight() - 5,
                            maxX1 + this.horizontalIcon.getIntrinsicWidth(), screenHeight - 5);
                    this.horizontalIcon.setBounds(this.horizontalThumbRect);
                    this.horizontalIcon.draw(canvas);
                } else {
                    // A minimum length of 10 keeps the thin bar visible on very long content.
                    if (horizontalBarWidth < 10.0F) {
                        horizontalBarWidth = 10.0F;
                    }
                    // The thin bar is a 7 px strip from 9 to 2 px above the bottom edge.
                    this.thumbRect.set(horizontalBarX, screenHeight - 9, horizontalBarX + horizontalBarWidth, screenHeight - 2);
                    canvas.drawRoundRect(this.thumbRect, 2.0F, 2.0F, this.paint);
                }
            }
            if (showV) {
                float barY = (screenHeight * currentY) / maxY;
                float barHeight = (screenHeight * screenHeight) / maxY;
                if (this.scrollManager.isBigScrollBarMode() && this.verticalIcon != null) {
                    float iconWidth = this.verticalIcon.getIntrinsicWidth();
                    // The vertical span subtracts the icon's intrinsic width and a further 5 from
                    // the bar height.
                    float distance = barHeight - iconWidth - 5.0F;
                    int topY = (int) (barY + (currentY / (maxY - screenHeight)) * distance);
                    // The icon's right edge sits 5 px in from the right edge of the screen.
                    int leftX = screenWidth - this.verticalIcon.getIntrinsicWidth() - 5;
                    this.verticalThumbRect.set(leftX, topY, screenWidth - 5,
                            topY + this.verticalIcon.getIntrinsicHeight());
                    this.verticalIcon.setBounds(this.verticalThumbRect);
                    this.verticalIcon.draw(canvas);
                } else {
                    if (barHeight < 10.0F) {
                        barHeight = 10.0F;
                    }
                    // The thin vertical bar is a 7 px strip from 9 to 2 px in from the right edge.
                    this.thumbRect.set(screenWidth - 9, barY, screenWidth - 2, barY + barHeight);
                    canvas.drawRoundRect(this.thumbRect, 2.0F, 2.0F, this.paint);
                }
            }
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Outside big scroll bar mode, or without a page, touches are not consumed and pass on to
        // other handlers.
        if (this.scrollManager.getPageView() == null || !this.scrollManager.isBigScrollBarMode()) {
            return false;
        }
        float touchX = motionEvent.getX();
        float touchY = motionEvent.getY();
        // Masking with 255 drops the pointer index, leaving ACTION_DOWN 0, ACTION_UP 1,
        // ACTION_MOVE 2 and ACTION_CANCEL 3.
        switch (motionEvent.getAction() & 255) {
            case 0:
                // The horizontal thumb is tested first, so a point inside both thumbs grabs the
                // horizontal one.
                if (this.horizontalThumbRect.contains((int) touchX, (int) touchY)) {
                    this.draggingHorizontal = true;
                    this.grabOffset = (float) this.horizontalThumbRect.left;
                    this.touchStart = touchX;
                    return true;
                }
                if (this.verticalThumbRect.contains((int) touchX, (int) touchY)) {
                    this.draggingVertical = true;
                    this.grabOffset = (float) this.verticalThumbRect.top;
                    this.touchStart = touchY;
                    return true;
                }
                // Touches outside both thumbs are not consumed.
                return false;
            case 1:
            case 3:
                // An up or cancel without a grabbed thumb is not consumed.
                if (!this.draggingHorizontal && !this.draggingVertical) {
                    return false;
                }
                // Ends the scroll even when the move never passed the threshold, then clears all
                // drag flags for the next gesture.
                this.scrollManager.onEndScroll();
                this.draggingVertical = false;
                this.draggingHorizontal = false;
                this.dragging = false;
                invalidate();
                return true;
            case 2:
                if (!this.draggingHorizontal && !this.draggingVertical) {
                    return false;
                }
                // Track the coordinate along the axis of the dragged thumb
                if (!this.draggingHorizontal) {
                    touchX = this.draggingVertical ? touchY : 0.0F;
                }
                // Moves of 2 dp or less from the start point change nothing, but they are still
                // redrawn and consumed.
                if (Math.abs(this.touchStart - touchX) > AOverlayUtil.DpToPx(2)) {
                    if (!this.dragging) {
                        this.scrollManager.beginDragging();
                        this.dragging = true;
                    }
                    float y;
                    boolean valid;
                    if (this.draggingHorizontal) {
                        // The new thumb start (grab edge plus drag distance) over the thumb's
                        // travel range gives the scroll fraction: with width 1000, a thumb 100
                        // wide, left edge 450 and a 90 drag, that is 540/900 = 0.6, and with maxX
                        // 4000 the new position is 3000 × 0.6 = 1800.
                        float ratio = (this.grabOffset + touchX - this.touchStart) / (this.scrollManager.getScreenWidth() - this.horizontalThumbRect.width());
                        y = this.scrollManager.getMaxX() - this.scrollManager.getScreenWidth();
                        y *= ratio;
                        // A position below 0 or above maxX is not applied, but onScroll and the
                        // redraws below still run.
                        valid = y >= 0.0F && y <= this.scrollManager.getMaxX();
                    } else if (this.draggingVertical) {
                        float ratio = (this.grabOffset + touchX - this.touchStart) / (this.scrollManager.getScreenHeight() - this.verticalThumbRect.height());
                        y = this.scrollManager.getMaxY() - this.scrollManager.getScreenHeight();
                        y *= ratio;
                        valid = y >= 0.0F && y <= this.scrollManager.getMaxY();
                    } else {
                        y = 0.0F;
                        valid = false;
                    }
                    if (valid) {
                        if (this.draggingHorizontal) {
                            this.scrollManager.setCurrentX(y);
                        } else if (this.draggingVertical) {
                            this.scrollManager.setCurrentY(y);
                        }
                    }
                    this.scrollManager.onScroll();
                    this.scrollManager.TargetViewInvalidate();
                    invalidate();
                }
                // This redraw runs for every consumed move, including moves under the threshold.
                invalidate();
                return true;
            default:
                return false;
        }
    }
}

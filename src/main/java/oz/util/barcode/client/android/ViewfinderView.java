/*
 * Draws a scan guide over the camera preview once a camera manager has been set. The guide is a
 * centred square, five eighths of the canvas's shorter side, with the area around it dimmed, a
 * white outline, and a red line across its middle. drawViewfinder only schedules a redraw.
 */
package oz.util.barcode.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import oz.util.barcode.client.android.camera.CameraManager;

/**
 * Drawn over the camera preview: it dims everything outside a centred frame and marks the frame's
 * middle line, where the user should hold the barcode.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;
    private static final int LASER_COLOR = 0xFFFF0000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until setCameraManager has been called with a non-null manager.
        if (cameraManager == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Example: a 1080 by 1920 canvas gives side 1080*5/8 = 675, left (1080-675)/2 = 202 and
        // top (1920-675)/2 = 622.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        int right = left + side;
        int bottom = top + side;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // The four bands cover the top, left, right and bottom around the frame without
        // overlapping, so the translucent mask is never doubled.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(left, top, right, bottom, paint);

        paint.setColor(LASER_COLOR);
        // The line sits at the frame's vertical middle and is inset 2 px at each end to stay
        // inside the 2 px outline.
        canvas.drawLine(left + 2, (top + bottom) / 2, right - 2, (top + bottom) / 2, paint);
    }
}

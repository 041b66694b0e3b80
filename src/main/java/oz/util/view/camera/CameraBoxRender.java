package oz.util.view.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws a detected box: its corners, given as x,y pairs in view coordinates, joined in order.
 */
public class CameraBoxRender {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraBoxRender() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.GREEN);
    }

    public void render(Canvas canvas, float[] box) {
        if (box.length < 4)
            return;
        Path path = new Path();
        path.moveTo(box[0], box[1]);
        for (int i = 2; i + 1 < box.length; i += 2)
            path.lineTo(box[i], box[i + 1]);
        path.close();
        canvas.drawPath(path, mPaint);
    }
}

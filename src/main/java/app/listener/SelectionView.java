/*
 * View that strokes a selection rectangle. The paint is an anti-aliased 3-pixel translucent
 * outline, and onDraw draws the bounds only when they are non-empty.
 */
package app.listener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class SelectionView extends View {
    public Paint paint;
    public RectF bounds = new RectF();

    public SelectionView(Context context) {
        super(context);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xBBFFA500);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A new RectF starts at all zeros, which isEmpty reports as empty, so nothing is drawn
        // until bounds are set.
        if (!bounds.isEmpty()) {
            canvas.drawRect(bounds, paint);
        }
    }
}

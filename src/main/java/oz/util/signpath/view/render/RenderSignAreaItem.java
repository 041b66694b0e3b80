/*
 * Fills the sign area's background and strokes its border, using colours and thickness from the
 * render setting. invalidate must run once before draw, because it creates the paint and the
 * dp-to-pixel scale that draw reuses.
 */
package oz.util.signpath.view.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import oz.util.signpath.view.model.ISignPathValue;

public class RenderSignAreaItem implements RenderItem {
    private float DpPerPx;
    private Paint mRenderPaint;

    @Override
    public void draw(RenderData renderData, Canvas canvas) {
        if (renderData.rect != null && !renderData.rect.isEmpty()) {
            int bgColor = renderData.setting.getSignAreaBackgroundColor();
            int boderColor = renderData.setting.getSignAreaBorderColor();
            float borderThickness = renderData.setting.getSignAreaBorderThickness();
            // A transparent background skips the fill.
            if (bgColor != Color.TRANSPARENT) {
                mRenderPaint.setColor(bgColor);
                mRenderPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(renderData.rect, mRenderPaint);
            }
            if (boderColor != Color.TRANSPARENT && borderThickness > 0) {
                // A stroke is centred on the rect edge, so clipping to the rect keeps only its
                // inner half inside the area.
                canvas.save();
                canvas.clipRect(renderData.rect);
                mRenderPaint.setColor(boderColor);
                // Border thickness is given in dp and converted to pixels here.
                mRenderPaint.setStrokeWidth(borderThickness * DpPerPx);
                mRenderPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(renderData.rect, mRenderPaint);
                canvas.restore();
            }
        }
    }

    @Override
    public void drawNewLine(RenderData renderData, ISignPathValue newLinePath) {

    }

    @Override
    public void invalidate(RenderData renderData) {
        if (mRenderPaint == null) {
            mRenderPaint = new Paint();
            mRenderPaint.setAntiAlias(true);
            DpPerPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1F, renderData.view.getContext().getResources().getDisplayMetrics());
        }
    }
}

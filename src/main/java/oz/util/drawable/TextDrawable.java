package oz.util.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * A rounded rectangle with a text in its middle, made by TextDrawable$Builder: filled or not,
 * with an optional border, the text drawn in its colour and transfer mode (CLEAR cuts the letters
 * out of the fill).
 */
public class TextDrawable extends ShapeDrawable {
    private final String text;
    private final Paint textPaint;
    private final Paint borderPaint;
    private final int borderThickness;
    private final float radius;

    public TextDrawable(TextDrawable$Builder builder, String text, int color) {
        super(new RoundRectShape(radii(builder.radius), null, null));
        this.text = text;
        this.radius = builder.radius;
        this.borderThickness = builder.borderThickness;

        getPaint().setColor(builder.fiilRect ? builder.fillColor : color);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(builder.textColor);
        textPaint.setFakeBoldText(builder.isBold);
        textPaint.setTypeface(builder.font);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (builder.fontSize > 0)
            textPaint.setTextSize(builder.fontSize);
        if (builder.textColorMode != null)
            textPaint.setXfermode(new PorterDuffXfermode(builder.textColorMode));

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(builder.borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(builder.borderThickness);
    }

    private static float[] radii(float radius) {
        return new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
    }

    public static TextDrawable$Builder builder() {
        return new TextDrawable$Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        // A layer of its own, so a text mode such as CLEAR cuts into this shape only.
        int count = canvas.saveLayer(new RectF(r), null);
        super.draw(canvas);
        if (borderThickness > 0) {
            RectF rect = new RectF(r);
            rect.inset(borderThickness / 2f, borderThickness / 2f);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
        float y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.centerX(), y, textPaint);
        canvas.restoreToCount(count);
    }
}

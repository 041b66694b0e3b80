/*
 * Bubble label with black 15 sp centered text on a filled round-rect background, with 5 dp margins
 * for a FrameLayout parent. Its padding and equal minimum sides make short text show as a circle
 * or pill.
 */
package belvedex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class BubbleTextView extends TextView {
    public BubbleTextView(Context context) {
        super(context);
        this.setGravity(Gravity.CENTER);
        this.setTextColor(Color.BLACK);
        this.setTextSize(15.0F);
        // Padding is 3 dp vertically and twice that horizontally.
        int verticalPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, this.getResources().getDisplayMetrics());
        int horizontalPadding = verticalPadding * 2;
        this.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // The minimum side is the text size in pixels plus twice both paddings. At density 2 with
        // the default font scale, that is 30 + (6 + 12) × 2 = 66 px, giving a radius of 33.
        float textSize = (int)(this.getTextSize() + (verticalPadding + horizontalPadding) * 2);
        int minSize = (int)textSize;
        this.setMinWidth(minSize);
        this.setMinimumHeight(minSize);
        this.setCornerRadius(textSize / 2.0F);
        // These FrameLayout params suit the FrameLayout that BubbleHandler wraps each bubble in.
        ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, this.getResources().getDisplayMetrics());
        params.setMargins(margin, margin, margin, margin);
        this.setLayoutParams(params);
    }

    public final void setCornerRadius(float radius) {
        // RoundRectShape takes x and y radii for each of the four corners, so eight equal values
        // round every corner the same way.
        float[] roundedCorners = new float[8];
        roundedCorners[0] = radius;
        roundedCorners[1] = radius;
        roundedCorners[2] = radius;
        roundedCorners[3] = radius;
        roundedCorners[4] = radius;
        roundedCorners[5] = radius;
        roundedCorners[6] = radius;
        roundedCorners[7] = radius;
        // With no inset or inner radii the shape is solid, and its fill color is a fixed ARGB
        // value.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawable.getPaint().setColor(-1426063361);
        this.setBackground(shapeDrawable);
    }
}

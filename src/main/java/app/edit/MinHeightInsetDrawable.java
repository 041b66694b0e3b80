/*
 * Insets a GradientDrawable at the top and bottom only and reports a fixed minimum height, so
 * layout gives it at least minHeight pixels whatever the wrapped drawable asks for.
 */
package app.edit;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;

public final class MinHeightInsetDrawable extends InsetDrawable {
    public int minHeight;

    public MinHeightInsetDrawable(GradientDrawable gradientDrawable, int insetTop, int insetBottom, int minHeight) {
        super(gradientDrawable, 0, insetTop, 0, insetBottom);
        this.minHeight = minHeight;
    }

    @Override
    public final int getMinimumHeight() {
        return this.minHeight;
    }
}

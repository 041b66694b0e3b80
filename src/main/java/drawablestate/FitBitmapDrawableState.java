package drawablestate;

import android.graphics.drawable.Drawable;

import oz.util.drawable.FitBitmapDrawable;

/**
 * Lets a FitBitmapDrawable be copied by the framework: each new drawable is a clone with its own
 * paint.
 */
public final class FitBitmapDrawableState extends Drawable.ConstantState {
    public final FitBitmapDrawable drawable;

    public FitBitmapDrawableState(FitBitmapDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable newDrawable() {
        return drawable.cloneMe();
    }

    @Override
    public int getChangingConfigurations() {
        return 0;
    }
}

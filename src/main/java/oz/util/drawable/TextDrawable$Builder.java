/*
 * Mutable settings read by the TextDrawable constructor. The setters return the builder for
 * chaining, while the public fields (colours, fill flag, text transfer mode) are set directly.
 */
package oz.util.drawable;

import android.graphics.PorterDuff;
import android.graphics.Typeface;

/**
 * Settings for a TextDrawable. One builder can make several drawables; each build takes the
 * settings as they are then.
 */
public class TextDrawable$Builder {
    public int textColor = 0xFFFFFFFF;
    public int borderColor;
    public int fillColor;
    public boolean fiilRect;
    public PorterDuff.Mode textColorMode;
    int borderThickness;
    /**
     * -1 keeps the text paint's default size, since TextDrawable applies only values above 0.
     */
    int fontSize = -1;
    /**
     * Used as the radius of every corner and of the border's rounded rectangle.
     */
    float radius;
    boolean isBold;
    Typeface font = Typeface.DEFAULT;

    public TextDrawable$Builder roundRect(int radius) {
        this.radius = radius;
        return this;
    }

    public TextDrawable$Builder bold() {
        isBold = true;
        return this;
    }

    public TextDrawable$Builder useFont(Typeface font) {
        this.font = font;
        return this;
    }

    public TextDrawable$Builder fontSize(int size) {
        fontSize = size;
        return this;
    }

    public TextDrawable$Builder withBorder(int thickness) {
        borderThickness = thickness;
        return this;
    }

    /**
     * color fills the shape unless fiilRect is set, in which case fillColor is used.
     */
    public TextDrawable build(String text, int color) {
        return new TextDrawable(this, text, color);
    }
}

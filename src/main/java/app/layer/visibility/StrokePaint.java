/*
 * A paint preset for anti-aliased outline strokes.
 */
package app.layer.visibility;

import android.graphics.Paint;

public final class StrokePaint extends Paint {
    public StrokePaint() {
        super(Paint.ANTI_ALIAS_FLAG);
        setStyle(Style.STROKE);
    }
}

/*
 * A paint preset for anti-aliased solid fills.
 */
package app.layer.visibility;

import android.graphics.Paint;

public final class FillPaint extends Paint {
    public FillPaint() {
        super(Paint.ANTI_ALIAS_FLAG);
        setStyle(Style.FILL);
    }
}

/*
 * Text label with centered white text and equal padding on each side, drawn on a rounded,
 * half-transparent black background.
 */
package app.listener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.widget.TextView;

import oz.viewer.ui.main.overlay.AOverlayUtil;

public final class RoundLabelView extends TextView {

    public RoundLabelView(Context context) {
        super(context);
        int pad = AOverlayUtil.DpToPx(20);
        setPadding(pad, pad, pad, pad);
        setTextColor(Color.WHITE);
        // setTextSize with a bare float takes scaled pixels, so 40 is in sp.
        setTextSize(40);
        ShapeDrawable drawable = AOverlayUtil.getRoundRectDrawable(AOverlayUtil.DpToPxF(150) / 8);
        drawable.getPaint().setAntiAlias(true);
        // Alpha 127 of 255 makes the background about half transparent.
        drawable.getPaint().setColor(Color.argb(127, 0, 0, 0));
        setBackgroundDrawable(drawable);
        setGravity(Gravity.CENTER);
    }
}

/*
 * Measures itself with the parent's specs, then re-measures unconstrained, and reports the
 * first-pass size to the owning BubbleTextLayout.
 */
package belvedex;

import android.content.Context;
import android.widget.LinearLayout;

import oz.viewer.ui.df.view.BubbleTextLayout;

public final class BubbleMeasureLayout extends LinearLayout {
    public final BubbleTextLayout owner;

    public BubbleMeasureLayout(BubbleTextLayout b, Context c) {
        super(c);
        this.owner = b;
    }

    @Override
    public final void onMeasure(int origW, int origH) {
        super.onMeasure(origW, origH);
        int targetWidth = super.getMeasuredWidth();
        int targetHeight = super.getMeasuredHeight();
        // This second pass, with 0 (UNSPECIFIED) specs, lets the children take their natural size.
        super.onMeasure(0, 0);
        this.owner.setMeasuredSize(targetWidth, targetHeight);
    }
}

/*
 * Horizontal, centered row with a progress bar and a text label beside it, padded from OZStorage
 * on the left, right and bottom. The constructor builds both children through initViews, which
 * sets the two public fields.
 */
package app.ui.callbacks;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import oz.main.OZStorage;

public final class ProgressTextLayout extends LinearLayout {
    public ProgressBar progressBar;
    public TextView valueView;

    public ProgressTextLayout(Context context) {
        super(context);
        int padding = OZStorage.padding_10;
        this.setPadding(padding, 0, padding, padding);
        this.initViews();
    }

    public final void initViews() {
        this.progressBar = new ProgressBar(this.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // setScaleY stretches only the drawing, three times, so the track looks thicker without
        // changing its layout height.
        this.progressBar.setScaleY(3.0f);
        this.valueView = new TextView(this.getContext());
        this.valueView.setPadding(OZStorage.padding_10, 0, 0, OZStorage.padding_3);
        this.valueView.setTextColor(Color.BLACK);
        this.valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.0f);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 makes the bar fill whatever space the wrap-content label leaves;
        // -2 is WRAP_CONTENT.
        this.addView(this.progressBar, new LinearLayout.LayoutParams(0, -2, 1.0f));
        this.addView(this.valueView, new LinearLayout.LayoutParams(-2, -2));
    }
}

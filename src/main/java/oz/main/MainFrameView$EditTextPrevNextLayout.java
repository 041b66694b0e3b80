package oz.main;

import android.content.Context;
import android.widget.LinearLayout;

import app.viewer.callbacks.ConsumeTouchListener;

/**
 * Vertical container for the prev/next bar; setOrientation(1) is VERTICAL, and touches go to
 * ConsumeTouchListener.
 */
public class MainFrameView$EditTextPrevNextLayout extends LinearLayout {
    public final MainFrameView mainFrameView;

    public MainFrameView$EditTextPrevNextLayout(MainFrameView view, Context context) {
        super(context);
        this.mainFrameView = view;
        this.setOrientation(1);
        this.setOnTouchListener(new ConsumeTouchListener());
    }
}

package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;

/**
 * Posted when a helper edit text (ICEditWnd's dummy) loses focus: it takes the view out of its
 * parent, which also lets the soft keyboard go.
 */
public final class FocusLostRunnable implements Runnable {
    public final View view;

    public FocusLostRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

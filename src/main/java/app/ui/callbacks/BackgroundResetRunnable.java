/*
 * When run, puts the adapter's text background drawable back on the parent of the given view.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;

public final class BackgroundResetRunnable implements Runnable {
    public final OptionListAdapter holder;
    public final View view;

    public BackgroundResetRunnable(OptionListAdapter optionListAdapter, View view) {
        this.holder = optionListAdapter;
        this.view = view;
    }

    /**
     * The view must have a ViewGroup parent when this runs, because the cast needs one.
     */
    @Override
    public final void run() {
        ((ViewGroup) this.view.getParent()).setBackgroundDrawable(this.holder.textBackground);
    }
}

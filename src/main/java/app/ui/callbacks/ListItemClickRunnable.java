/*
 * Handles a list item selection. It toggles the view in the toggle window, puts back the parent's
 * background, and reports the view's id as the selected item. The view must be a TextView with a
 * ViewGroup parent.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ListItemClickRunnable implements Runnable {
    public final OptionListAdapter holder;
    public final View view;

    public ListItemClickRunnable(OptionListAdapter optionListAdapter, View view) {
        this.holder = optionListAdapter;
        this.view = view;
    }

    @Override
    public final void run() {
        this.holder.toggleWnd.toggle(this.view);
        ((ViewGroup) this.view.getParent()).setBackgroundDrawable(this.holder.textBackground);
        this.holder.toggleWnd.OnSelectListItem(((TextView) this.view).getId());
    }
}

/*
 * Runnable that, when run, refreshes one sign of a DFInputCompSignPadGroup from reusable sign
 * data, passing false where the click handler passes true.
 */
package belvedex;

import oz.viewer.ui.df.view.DFInputCompSignPadGroup;

public final class SignViewUpdateRunnable implements Runnable {
    public final DFInputCompSignPadGroup group;
    public final int index;

    public SignViewUpdateRunnable(DFInputCompSignPadGroup group, int index) {
        super();
        this.group = group;
        this.index = index;
    }

    @Override
    public final void run() {
        this.group.updateSignViewByReusable(this.index, false);
    }
}

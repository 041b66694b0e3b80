/*
 * When the dialog is clicked, asks the memo's native controller to delete its edit object; the
 * dialog and the clicked button index are not consulted.
 */
package app.listener;

import android.content.DialogInterface;

import oz.viewer.ui.main.overlay.AMemoController;

/** Dialog click handler that deletes the object being edited. */
public final class MemoDeleteListener implements DialogInterface.OnClickListener {

    public final AMemoController memo;

    public MemoDeleteListener(AMemoController memo) {
        this.memo = memo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        memo.getNativeController().deleteEditObj();
    }
}

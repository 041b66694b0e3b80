/*
 * Consumes every Back key event, down and up alike, so Back is never handled by the dialog itself.
 */
package app.edit;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, final KeyEvent event) {
        return KeyEvent.KEYCODE_BACK == event.getKeyCode();
    }
}

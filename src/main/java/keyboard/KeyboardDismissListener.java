package keyboard;

import android.content.DialogInterface;

import oz.client.shape.ui.external.OZExternalKeyboardAdapter;

/**
 * When the external keyboard's dialog goes away (back key, outside touch, or closed by the host),
 * the text box's editing ends without giving the focus back.
 */
public final class KeyboardDismissListener implements DialogInterface.OnDismissListener {
    public final OZExternalKeyboardAdapter adapter;

    public KeyboardDismissListener(OZExternalKeyboardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        adapter.requestDismiss(false);
    }
}

package keyboard;

import android.view.View;

import oz.api.OZRTextBoxCmdImpl;
import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.external.OZExternalKeyboardAdapter;

/**
 * The external keyboard's previous button: moves to the previous input component of the text box that
 * opened the keyboard, which closes this one.
 */
public final class KeyboardFirstButtonListener implements View.OnClickListener {
    public final OZExternalKeyboardAdapter adapter;

    public KeyboardFirstButtonListener(OZExternalKeyboardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Object comp = ((Object[]) ((OZRTextBoxCmdImpl) adapter.getTextBoxCmd()).script(OZRTextBoxCmdImpl.SCRIPT_STRS[2], null))[0];
        if (comp instanceof ICEditWnd) {
            ICEditWnd editWnd = (ICEditWnd) comp;
            editWnd.showPrevNextComp(editWnd.getPrevCompId(), true);
        }
    }
}

/*
 * Routes bill-keyboard events to an edit window. Each change passes the old value to native code,
 * and the keyboard then shows the native caption as its text. Reset replays a change with empty
 * strings, OK and OnWon both confirm with action 3, and cancel closes the input dialog. Every hook
 * that returns a String returns null.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.view.OZBillKeyboardView;

public final class EditBillKeyListener implements OZBillKeyboardView.OnBillKeyListener {
    public final ICEditWnd editWnd;

    public EditBillKeyListener(ICEditWnd editWnd) {
        this.editWnd = editWnd;
    }

    @Override
    public String OnValueUpdate(OZBillKeyboardView v, String text) {
        return null;
    }

    @Override
    public String OnValueChanged(OZBillKeyboardView v, String oldVal, String newVal) {
        // Only oldVal reaches native code, and newVal is not read. The keyboard's text becomes
        // whatever nativeGetCaption returns after the change.
        editWnd.nativeOnChange(oldVal);
        String value = editWnd.nativeGetCaption();
        v.setRealText(value);
        return null;
    }

    @Override
    public String OnReset(OZBillKeyboardView v) {
        OnValueChanged(v, "", "");
        return null;
    }

    @Override
    public void OnOK(OZBillKeyboardView v) {
        editWnd.chooseConfirmAction(3);
    }

    @Override
    public void OnCancel(OZBillKeyboardView v) {
        editWnd.closeInputComponentDialog();
    }

    @Override
    public void OnWon(OZBillKeyboardView v) {
        OnOK(v);
    }
}

/*
 * Runnable that hides the soft keyboard for the NameTable's input field. It uses the activity's
 * InputMethodManager and that field's window token with HIDE_NOT_ALWAYS, which leaves a keyboard
 * shown with SHOW_FORCED up.
 */
package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

public class NameTableHideKeyboardTask implements Runnable {
    public final NameTable inputLayout;

    public NameTableHideKeyboardTask(NameTable secureInputLayout) {
        this.inputLayout = secureInputLayout;
    }

    @Override
    public void run() {
        ((InputMethodManager) NameTable.getActivity(this.inputLayout).getSystemService(CryptoEngine.xorDecode(""))).hideSoftInputFromWindow(this.inputLayout.inputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

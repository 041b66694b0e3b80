/*
 * Hides the soft keyboard for the host's input field using the field's window token;
 * HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED open.
 */
package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

public class HideKeyboardTask implements Runnable {
    public final InputHost host;

    public HideKeyboardTask(InputHost inputHost) {
        this.host = inputHost;
    }

    @Override
    public void run() {
        ((InputMethodManager) InputHost.getActivity(this.host).getSystemService(SecureInputLayout2.decodeString(""))).hideSoftInputFromWindow(this.host.inputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

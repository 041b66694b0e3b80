/*
 * Runnable that hides the soft keyboard tied to the window of the owner's second input field,
 * using the owner's activity to get the input method manager.
 */
package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

public class KeyboardHider implements Runnable {
    public final NameTable owner;

    public KeyboardHider(NameTable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    	InputMethodManager imm = (InputMethodManager)NameTable.getActivity(this.owner).getSystemService(CryptoEngine.xorDecode(""));
        // 0x2 is HIDE_NOT_ALWAYS, so a keyboard that was shown with SHOW_FORCED stays open.
        imm.hideSoftInputFromWindow(this.owner.secondInputField.getWindowToken(), 0x2);
    }
}

package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

public class KeyboardHider implements Runnable {
    public final SecureInputLayout owner;

    public KeyboardHider(SecureInputLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    	InputMethodManager imm = (InputMethodManager)SecureInputLayout.getActivity(this.owner).getSystemService(CryptoEngine.xorDecode(""));
        imm.hideSoftInputFromWindow(this.owner.secondInputField.getWindowToken(), 0x2);
    }
}

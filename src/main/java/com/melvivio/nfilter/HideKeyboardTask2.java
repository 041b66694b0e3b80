package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

public class HideKeyboardTask2 implements Runnable {
    public final SecureInputLayout inputLayout;

    public HideKeyboardTask2(SecureInputLayout secureInputLayout) {
        this.inputLayout = secureInputLayout;
    }

    @Override
    public void run() {
        ((InputMethodManager) SecureInputLayout.getActivity(this.inputLayout).getSystemService(CryptoEngine.xorDecode(""))).hideSoftInputFromWindow(this.inputLayout.inputField.getWindowToken(), 2);
    }
}

package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

public class HideKeyboardTask2 implements Runnable {
    public final NameTable inputLayout;

    public HideKeyboardTask2(NameTable secureInputLayout) {
        this.inputLayout = secureInputLayout;
    }

    @Override
    public void run() {
        ((InputMethodManager) NameTable.getActivity(this.inputLayout).getSystemService(CryptoEngine.xorDecode(""))).hideSoftInputFromWindow(this.inputLayout.inputField.getWindowToken(), 2);
    }
}

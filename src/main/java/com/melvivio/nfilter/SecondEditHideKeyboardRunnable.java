/*
 * Runnable that hides the soft keyboard attached to the SecureInputLayout2's second edit text. It
 * looks up the input method service through the layout's activity and uses HIDE_NOT_ALWAYS.
 */
package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

public class SecondEditHideKeyboardRunnable implements Runnable {

    public final SecureInputLayout2 owner;

    public SecondEditHideKeyboardRunnable(SecureInputLayout2 secureInputLayout2) {
        owner = secureInputLayout2;
    }

    @Override
    public void run() {
        ((InputMethodManager) SecureInputLayout2.getActivity(owner)
                .getSystemService(SecureInputLayout2.decodeString("")))
                .hideSoftInputFromWindow(owner.secondEditText.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

/*
 * Runnable tied to a SecondEditTouchListener and a view. It reaches the activity through the
 * listener's SecureInputLayout2 and hides the soft keyboard from that view's window, not a fixed
 * field, with HIDE_NOT_ALWAYS.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SecondEditTouchHideKeyboardRunnable implements Runnable {
    public final View view;
    public final SecondEditTouchListener owner;

    public SecondEditTouchHideKeyboardRunnable(SecondEditTouchListener secondEditTouchListener, View view) {
        this.owner = secondEditTouchListener;
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager iMM = (InputMethodManager) SecureInputLayout2.getActivity(owner.owner).getSystemService(StringUtils2.decodeXor(""));
        iMM.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

/*
 * Runnable that hides the soft keyboard for the window holding a given view. It gets the
 * InputMethodManager from what NameTable.getActivity returns for the listener's owner.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class TouchRunnable implements Runnable {
    public final PostTouchListener owner;
    public final View view;

    public TouchRunnable(PostTouchListener listener, View view) {
        owner = listener;
        this.view = view;
    }

    /**
     * HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED. The
     * getSystemService result is cast to InputMethodManager without a check.
     */
    @Override
    public void run() {
        ((InputMethodManager) NameTable.getActivity(owner.owner)
                .getSystemService(SecureInputLayout2.decodeString("")))
                .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

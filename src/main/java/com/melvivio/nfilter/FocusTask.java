/*
 * Runnable that hides the soft keyboard for the window holding a given view. It gets the
 * InputMethodManager from the activity that SecureInputLayout2.getActivity returns for the touch
 * listener's owner.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class FocusTask implements Runnable {
    public final TouchListener owner;
    public final View view;

    public FocusTask(TouchListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    /**
     * The service object is cast to InputMethodManager, and HIDE_NOT_ALWAYS makes the hide request
     * skip a keyboard that was shown with SHOW_FORCED.
     */
    @Override
    public void run() {
        ((InputMethodManager) SecureInputLayout2.getActivity(owner.owner)
                .getSystemService(NFilterDialog.decode("")))
                .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

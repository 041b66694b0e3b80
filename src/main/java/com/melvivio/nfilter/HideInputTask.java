/*
 * Runnable that hides the soft keyboard for the window of the layout's main edit text, using the
 * input method service from the layout's activity.
 */
package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

public class HideInputTask implements Runnable {
    public final SecureInputLayout2 inputLayout;

    public HideInputTask(SecureInputLayout2 secureInputLayout2) {
        this.inputLayout = secureInputLayout2;
    }

    /**
     * With HIDE_NOT_ALWAYS the keyboard is hidden unless it was opened with SHOW_FORCED.
     */
    @Override
    public void run() {
        ((InputMethodManager) SecureInputLayout2.getActivity(this.inputLayout).getSystemService(NFilterDialog.decode(""))).hideSoftInputFromWindow(this.inputLayout.mainEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

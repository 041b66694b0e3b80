/*
 * Runnable that hides the soft keyboard for the given view's window, getting the input method
 * manager from the activity of the owner's owner.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputHider implements Runnable {
    public final KeyboardHost owner;
    public final View view;

    public SoftInputHider(KeyboardHost owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager)InputHost.getActivity(this.owner.owner).getSystemService(NFilterDialog.decode(""));
        // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(this.view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

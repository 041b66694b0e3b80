/*
 * Hides the soft keyboard for the given view's window, using the input method service of the
 * activity reached through the host's owner; HIDE_NOT_ALWAYS leaves a keyboard that was shown with
 * SHOW_FORCED on screen.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class TouchPostHideKeyboardRunnable implements Runnable {
    public final TouchPostListener host;
    public final View view;

    public TouchPostHideKeyboardRunnable(TouchPostListener host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void run() {
        ((InputMethodManager) NameTable.getActivity(this.host.owner).getSystemService(ObfuscatedStrings.decode(""))).hideSoftInputFromWindow(this.view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

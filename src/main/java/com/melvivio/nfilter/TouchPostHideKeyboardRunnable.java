package com.melvivio.nfilter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class TouchPostHideKeyboardRunnable implements Runnable {
    public final TouchPostListener host;
    public final View view;

    public TouchPostHideKeyboardRunnable(TouchPostListener activityRefHost, View view) {
        this.host = activityRefHost;
        this.view = view;
    }

    @Override
    public void run() {
        ((InputMethodManager) NameTable.getActivity(this.host.owner).getSystemService(ObfuscatedStrings.decode(""))).hideSoftInputFromWindow(this.view.getWindowToken(), 2);
    }
}

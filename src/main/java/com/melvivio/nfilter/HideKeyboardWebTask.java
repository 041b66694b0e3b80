/*
 * Runnable that hides the soft keyboard for the given web view's window, getting the input method
 * service from the host's activity.
 */
package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

public class HideKeyboardWebTask implements Runnable {
    public final NFilter nfilter;
    public final WebView webView;

    public HideKeyboardWebTask(NFilter nFilter, WebView webView) {
        this.nfilter = nFilter;
        // The web view supplies the window token at run time, so the hide is matched to whatever
        // window the web view is in when the task runs.
        this.webView = webView;
    }

    @Override
    public void run() {
        ((InputMethodManager) NFilter.getActivity(this.nfilter).getSystemService(SecureInputLayout2.decodeString(""))).hideSoftInputFromWindow(this.webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

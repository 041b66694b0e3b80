/*
 * A Runnable, so it can be posted to a handler or view. When run, it hides the soft keyboard
 * attached to the WebView's window, using a system service fetched through the filter's context.
 */
package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

public class HideKeyboardRunnable implements Runnable {
    public final WebView webView;
    public final NFilter filter;

    public HideKeyboardRunnable(NFilter filter, WebView webView) {
        this.filter = filter;
        this.webView = webView;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) NFilter.getContext(this.filter).getSystemService(ViewUtils.xorDecode(""));
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        manager.hideSoftInputFromWindow(this.webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }
}

/*
 * Starts a search when the keyboard's search action fires: it hides the keyboard, adds status 9 as
 * the search button in SearchClickListener does, runs the search and reports the event handled.
 * Other actions return false, so the default handling continues.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import oz.viewer.ui.main.overlay.ASearchManager;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final ASearchManager searchManager;

    public SearchEditorActionListener(ASearchManager searchManager) {
        this.searchManager = searchManager;
    }

    @Override
    public boolean onEditorAction(TextView textView, int imeOptions, KeyEvent keyEvent) {
        boolean isHandled = false;
        if (imeOptions == EditorInfo.IME_ACTION_SEARCH) {
            this.searchManager.hideKeyboard();
            this.searchManager.addStatus(9);
            this.searchManager.search();
            isHandled = true;
        }
        return isHandled;
    }
}

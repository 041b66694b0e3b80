/*
 * Supplies a tab's content as a ScrollView around a non-editable EditText that shows the console's
 * errorString in black 10sp text on white.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TabHost;

import oz.viewer.ui.dlg.OZConsoleUI;

public final class ErrorTabFactory implements TabHost.TabContentFactory {
    public final OZConsoleUI console;

    public ErrorTabFactory(OZConsoleUI ui) {
        this.console = ui;
    }

    @Override
    public View createTabContent(String tag) {
        ScrollView scrollView = new ScrollView(console.m_context);
        // The EditText is created once and stored in console.errorText; each later call reuses
        // that widget and only resets its text from errorString.
        if (console.errorText == null) {
            console.errorText = new EditText(console.m_context);
            console.errorText.setFocusableInTouchMode(false);
            console.errorText.setBackgroundColor(0xffffffff);
            console.errorText.setTextColor(0xff000000);
            console.errorText.setTextSize(10f);
        }
        console.errorText.setText(console.errorString);
        scrollView.addView(console.errorText);
        return scrollView;
    }
}

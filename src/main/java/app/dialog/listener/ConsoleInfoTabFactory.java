/*
 * Supplies a tab's content as a ScrollView around a non-editable EditText that shows the console's
 * infoString in black 10sp text on white.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TabHost;

import oz.viewer.ui.dlg.OZConsoleUI;

public final class ConsoleInfoTabFactory implements TabHost.TabContentFactory {
    public final OZConsoleUI console;

    public ConsoleInfoTabFactory(OZConsoleUI ui) {
        this.console = ui;
    }

    @Override
    public View createTabContent(String tag) {
        ScrollView scrollView = new ScrollView(console.m_context);
        // The EditText is created once and stored in console.infoText; each later call reuses that
        // widget and only resets its text from infoString.
        if (console.infoText == null) {
            console.infoText = new EditText(console.m_context);
            console.infoText.setFocusableInTouchMode(false);
            console.infoText.setBackgroundColor(0xffffffff);
            console.infoText.setTextColor(0xff000000);
            console.infoText.setTextSize(10f);
        }
        console.infoText.setText(console.infoString);
        scrollView.addView(console.infoText);
        return scrollView;
    }
}

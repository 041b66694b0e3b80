/*
 * Supplies a tab's content as a ScrollView around a non-editable EditText that shows the console's
 * debugString in black 10sp text on white.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TabHost;

import oz.viewer.ui.dlg.OZConsoleUI;

public final class DebugTabFactory implements TabHost.TabContentFactory {
    public final OZConsoleUI console;

    public DebugTabFactory(OZConsoleUI ui) {
        this.console = ui;
    }

    @Override
    public View createTabContent(String tag) {
        ScrollView scrollView = new ScrollView(console.m_context);
        // The EditText is created once and stored in console.debugText; each later call reuses
        // that widget and only resets its text from debugString.
        if (console.debugText == null) {
            console.debugText = new EditText(console.m_context);
            console.debugText.setFocusableInTouchMode(false);
            console.debugText.setBackgroundColor(0xFFFFFFFF);
            console.debugText.setTextColor(0xFF000000);
            console.debugText.setTextSize(10f);
        }
        console.debugText.setText(console.debugString);
        scrollView.addView(console.debugText);
        return scrollView;
    }
}

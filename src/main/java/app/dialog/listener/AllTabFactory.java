/*
 * Supplies a tab's content as a ScrollView around an EditText showing the console's allString; the
 * EditText lives on the console and is reused across calls.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TabHost;

import oz.viewer.ui.dlg.OZConsoleUI;

public final class AllTabFactory implements TabHost.TabContentFactory {
    public final OZConsoleUI console;

    public AllTabFactory(OZConsoleUI ui) {
        this.console = ui;
    }

    @Override
    public View createTabContent(String tag) {
        ScrollView scrollView = new ScrollView(console.m_context);
        // Built and styled only on the first call; later calls skip the styling and just refresh
        // the text from allString.
        if (console.allText == null) {
            console.allText = new EditText(console.m_context);
            console.allText.setBackgroundColor(0xffffffff);
            console.allText.setFocusableInTouchMode(false);
            console.allText.setTextColor(0xff000000);
            console.allText.setTextSize(10f);
        }
        console.allText.setText(console.allString);
        scrollView.addView(console.allText);
        return scrollView;
    }
}

/*
 * Builds tab content for the save view: every tag, whatever its string, gets the same view from
 * getBasicOptionView.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.TabHost;

import oz.viewer.ui.dlg.OZSaveView;

public final class SaveTabContentFactory implements android.widget.TabHost.TabContentFactory {

    public final OZSaveView saveView;

    public SaveTabContentFactory(OZSaveView parent) {
        saveView = parent;
    }

    @Override
    public View createTabContent(String str) {
        return saveView.getBasicOptionView();
    }
}

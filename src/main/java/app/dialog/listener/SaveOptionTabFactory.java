/*
 * Builds the option tab's content for the format currently chosen in m_ctrlFormat: the selected
 * extension is mapped to an icon number, and each known icon number returns the matching option
 * view from the save view's getters. With no selection, or an icon number without a case, the tab
 * shows an empty TextView.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import oz.viewer.ui.dlg.OZSaveView;
import oz.viewer.ui.dlg.OZUtilView;

public final class SaveOptionTabFactory implements TabHost.TabContentFactory {
    public final OZSaveView saveView;

    public SaveOptionTabFactory(OZSaveView saveView) {
        this.saveView = saveView;
    }

    @Override
    public final View createTabContent(String tag) {
        View view;
        // Read on each call, so the content matches the selection at the moment the tab content is
        // requested.
        int position = saveView.m_ctrlFormat.getSelectedItemPosition();
        // Created on every call even when a format view replaces it; it is the fallback content.
        View emptyView = new TextView(saveView.m_context);
        view = emptyView;
        if (position != -1) {
            // the icon number of the selected extension picks the option view
            switch (OZUtilView.getIconNumberFromExtention((String) saveView.m_Format_Extention.get(position))) {
                // Same mapping as in SaveConfirmClickListener: 27, 51 and 54 all use the Excel
                // option view, and 31 and 32 the text/CSV view.
                case 27:
                case 51:
                case 54:
                    view = saveView.getExcelOptionView();
                    break;
                case 26:
                    view = saveView.getPDFOptionView();
                    break;
                case 28:
                    view = saveView.getWordOptionView();
                    break;
                case 29:
                    view = saveView.getPPTOptionView();
                    break;
                case 30:
                    view = saveView.getHTMLOptionView();
                    break;
                case 31:
                case 32:
                    view = saveView.getTextCSVOptionView();
                    break;
                case 33:
                    view = saveView.getJPGOptionView();
                    break;
                case 34:
                    view = saveView.getTIFFOptionView();
                    break;
                case 35:
                    view = saveView.getSVGOptionView();
                    break;
                case 36:
                    view = saveView.getHWPOptionView();
                    break;
                case 38:
                    view = saveView.getHMLOptionView();
                    break;
                case 45:
                    view = saveView.getMHTOptionView();
                    break;
                case 52:
                    view = saveView.getPNGOptionView();
                    break;
                default:
                    view = emptyView;
                    break;
            }
        }
        return view;
    }
}

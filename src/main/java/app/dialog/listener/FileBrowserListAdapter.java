/*
 * Renders each OZFileInfo of the file browser as a single text row. The name is prefixed with an
 * inline icon tag, which FileBrowserImageGetter turns into the directory or file drawable. Rows
 * reuse the platform simple_list_item_1 layout, and their height is derived from the screen's
 * scaled density.
 */
package app.dialog.listener;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import oz.main.OZStorage;
import oz.viewer.ui.dlg.OZFileBrowserListView;
import oz.viewer.ui.dlg.OZFileInfo;

public final class FileBrowserListAdapter extends ArrayAdapter<OZFileInfo> {
    public final OZFileBrowserListView browserView;
    /**
     * This is the same list passed to the superclass; getView reads rows from it by position.
     */
    public ArrayList<OZFileInfo> items;

    public FileBrowserListAdapter(OZFileBrowserListView parent, Context context, ArrayList<OZFileInfo> items) {
        super(context, android.R.layout.simple_list_item_1, items);

        browserView = parent;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a missing row is inflated.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) browserView.m_context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(android.R.layout.simple_list_item_1, null);
        }
        OZFileInfo fi = items.get(position);
        // A null entry returns the row unchanged, so it keeps whatever it displayed before.
        if (fi != null) {
            String str = fi.getName();

            // The row height is 50, plus 15 per unit of scaled density when the density exceeds 1.
            // For a density of 2 that gives 50 + 30 = 80, while a density of 1 stays at 50.
            int rowHeight = 50;
            if (OZStorage.m_scaledDensity > 1) {
                rowHeight += (int) (15 * OZStorage.m_scaledDensity);
            }
            TextView listViewItem = (TextView) convertView
                    .findViewById(android.R.id.text1);
            listViewItem.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, rowHeight, Gravity.CENTER_VERTICAL
                    | Gravity.LEFT));
            listViewItem.setTextColor(Color.BLACK);
            listViewItem.setTextSize(12);

            String listStr = "";
            // The src values must match what FileBrowserImageGetter checks: "dicon" for
            // directories, and anything else (here "ficon") for files.
            if (items.get(position).isDirectory()) {
                listStr = "<img src=\"dicon\" /> " + str;
                listViewItem.setText(Html.fromHtml(listStr, new FileBrowserImageGetter(browserView),
                        null));
            } else {
                listStr = "<img src=\"ficon\" /> " + str;
                listViewItem.setText(Html.fromHtml(listStr, new FileBrowserImageGetter(browserView),
                        null));
            }
        }
        return convertView;
    }
}

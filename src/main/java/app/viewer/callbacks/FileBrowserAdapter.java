/*
 * Builds the rows of the file browser list: each row is one text line showing a directory or file
 * icon before the entry's name. The icon is an inline image tag whose source FileIconGetter
 * resolves, "dicon" to the list view's directory drawable and anything else to its file drawable.
 */
package app.viewer.callbacks;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.log.HtmlTags;
import oz.main.OZFileBrowserListView;
import oz.viewer.ui.dlg.OZFileInfo;
import oz.main.OZStorage;

public final class FileBrowserAdapter extends ArrayAdapter<Object> {
    public final OZFileBrowserListView listView;
    public ArrayList items;

    public FileBrowserAdapter(OZFileBrowserListView listView, Context context, ArrayList list) {
        super(context, android.R.layout.simple_list_item_1, list);
        this.listView = listView;
        this.items = list;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // A recycled row is reused as-is; only a missing row is inflated from the platform's
        // one-line item layout.
        if (convertView == null) {
            view = ((LayoutInflater) this.listView.m_context.getSystemService("layout_inflater")).inflate(android.R.layout.simple_list_item_1, null);
        } else {
            view = convertView;
        }

        OZFileInfo item = (OZFileInfo) this.items.get(position);
        // A null entry returns the row untouched, so a recycled row keeps whatever text it showed
        // before.
        if (item == null) {
            return view;
        }

        String name = item.getName();
        TextView textView = (TextView) view.findViewById(android.R.id.text1);

        float density = OZStorage.m_scaledDensity;
        // Row height grows with scaled density above 1.0: density 2.0 gives 30 + 50 = 80, density
        // 1.5 gives 22 + 50 = 72, and anything at or below 1.0 gives 50.
        int listItemWidth = density <= 1.0f ? 50 : ((int) (density * 15.0f)) + 50;
        textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listItemWidth, 19));

        textView.setTextColor(Color.BLACK);
        textView.setTextSize(12.0f);

        if (((OZFileInfo) this.items.get(position)).isDirectory()) {
            textView.setText(Html.fromHtml(HtmlTags.concat("<img src=\"dicon\" /> ", name), new FileIconGetter(this.listView), null));
        } else {
            textView.setText(Html.fromHtml(HtmlTags.concat("<img src=\"ficon\" /> ", name), new FileIconGetter(this.listView), null));
        }
        return view;
    }
}

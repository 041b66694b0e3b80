/*
 * Builds and fills rows for an ATableView, each showing a single title string. createView inflates
 * a platform single-line list row and styles its text. The text size comes from the table's tree
 * text size, and the row is 45 dp tall. bindView later writes the stored title into that row's
 * text view.
 */
package app.listener;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import oz.viewer.ui.main.overlay.AOverlayUtil;
import oz.viewer.ui.main.overlay.ATableView;

/**
 * Row item for {@link ATableView}. Builds a simple text row whose title
 * follows the table's text size.
 */
public final class TableItemBinder extends TableItem {

    public final ATableView table;

    public TableItemBinder(ATableView table, String title) {
        super(1);
        this.table = table;
        // The title goes into the inherited data field, which bindView casts back to String.
        this.data = title;
    }

    @Override
    public final View createView() {
        LayoutInflater inflater = (LayoutInflater) table.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the label's layout params are set by hand below.
        View row = inflater.inflate(android.R.layout.simple_list_item_1, null);
        TextView label = (TextView) row.findViewById(android.R.id.text1);
        label.setSingleLine();
        label.setTextColor(Color.DKGRAY);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, table.getTreeTextSize());
        // 45 dp is converted to pixels and used both as the minimum height and as the fixed layout
        // height.
        label.setMinHeight(AOverlayUtil.DpToPx(45));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AOverlayUtil.DpToPx(45),
                Gravity.LEFT | Gravity.CENTER_VERTICAL);
        label.setLayoutParams(params);
        return row;
    }

    @Override
    public final void bindView(View row) {
        TextView label = (TextView) row.findViewById(android.R.id.text1);
        // Skips rows that lack the platform text1 view, leaving them unchanged.
        if (label != null) {
            label.setText((String) data);
        }
    }
}

/*
 * A list item of type 2 that shows a page header. The constructor stores the page number,
 * createView builds a gray horizontal bar holding one white label (id 10001), and updateView
 * writes the stored number into that label.
 */
package app.history.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.HistoryNavigationUtil;
import oz.viewer.ui.history.adapter.Adapter;
import oz.viewer.ui.history.adapter.Item;

public final class PageCountItem extends Item {
    public PageCountItem(Adapter adapter, HistoryNavigationManager mgr, int count) {
        super(adapter, mgr);
        this.type = 2;
        // The stored value is count plus one, so a count of 2 is shown as "3 page".
        this.obj =count + 1;
    }

    @Override
    public View createView(Context ctx) {
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, ctx.getResources().getDisplayMetrics());

        LinearLayout lv = new LinearLayout(ctx);
        lv.setId(10000);
        lv.setOrientation( LinearLayout.HORIZONTAL );
        lv.setBackgroundColor(HistoryNavigationUtil.COLOR_GRAY);
        lv.setPadding(padding, padding / 2, padding, padding / 2);

        TextView tv = new TextView(ctx);
        tv.setId(10001);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        tv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        tv.setPadding(0, 0, 0, 0);

        lv.addView(tv, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));

        return lv;
    }

    @Override
    public void updateView(Context ctx, View view) {
        TextView tv = view.findViewById(10001);
        // obj holds the Integer autoboxed in the constructor, which %d accepts. The label is found
        // by the id that createView assigned.
        tv.setText(String.format("%d page", obj));
    }
}

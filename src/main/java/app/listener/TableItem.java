/*
 * Base list row: holds a view type and row data; subclasses build and bind views, and bindItem
 * defaults to plain bindView.
 */
package app.listener;

import android.view.View;

import java.util.ArrayList;

public class TableItem {

    public Object data;
    public int viewType;
    public TableItem(int viewType) {
        this.viewType = viewType;
    }

    public View createView() {
        return null;
    }

    public void bindView(View view) {
    }

    public void bindItem(View view, int position, ArrayList<TableItem> items) {
        bindView(view);
    }
}

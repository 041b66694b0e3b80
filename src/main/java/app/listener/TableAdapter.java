/*
 * Supplies list rows from one of two TableItem lists chosen by mode and lets each item create and
 * bind its own view. Mode 0 shows no rows.
 */
package app.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import oz.viewer.ui.main.overlay.ATableView;

public final class TableAdapter extends BaseAdapter {

    public ArrayList<TableItem> thumbnailItems;
    public ArrayList<TableItem> treeItems;
    public final ATableView table;
    public int lastMode;
    public int mode;
    public TableAdapter(ATableView table) {
        this.thumbnailItems = new ArrayList<>();
        this.treeItems = new ArrayList<>();
        this.table = table;
    }

    /**
     * Only mode 2 selects treeItems; every other mode, 0 included, returns thumbnailItems.
     */
    public final ArrayList<TableItem> getActiveItems() {
        if (mode == 1) {
            return thumbnailItems;
        }
        if (mode == 2) {
            return treeItems;
        }
        return thumbnailItems;
    }

    public final void resetMode() {
        mode = 0;
    }

    @Override
    public final int getCount() {
        // Mode 0 reports zero rows even when the lists hold items, which empties the list without
        // clearing them.
        if (mode == 0) {
            return 0;
        }
        return getActiveItems().size();
    }

    @Override
    public final Object getItem(int position) {
        return getActiveItems().get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        return getActiveItems().get(position).viewType;
    }

    @Override
    public final int getViewTypeCount() {
        // Every item's viewType must lie in 0 to 3; thumbnails use 2 and titles 3.
        return 4;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TableItem item = getActiveItems().get(position);
        View view = convertView;
        // A recycled view is reused; otherwise the item builds one, and a null from createView is
        // returned unbound.
        if (view == null) {
            view = item.createView();
        }
        if (view != null) {
            item.bindItem(view, position, getActiveItems());
        }
        return view;
    }
}

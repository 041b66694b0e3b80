/*
 * Base type for the history list's entries: each entry carries a type tag, a free payload in obj
 * and the adapter and navigation manager it was built with, and subclasses build a view with
 * createView and refill an existing one with updateView.
 */
package oz.viewer.ui.history.adapter;

import android.content.Context;
import android.view.View;

import oz.viewer.ui.history.HistoryNavigationManager;

public abstract class Item {
    public int type;
    public static final int TYPE_REVISION = 0;
    public static final int TYPE_COMP = 1;
    public static final int TYPE_COMP_PAGE_SECTION = 2;
    /**
     * TYPE_COUNT equals the number of type constants above, which run from 0 to 2.
     */
    public static final int TYPE_COUNT = 3;

    private Adapter mAdapter;
    private HistoryNavigationManager mManager;
    public Object obj;
    public static final int VIEW_ID_ITEM_ROOT = 10000;

    public abstract View createView(Context ctx);
    public abstract void updateView(Context ctx, View view);

    public Item(Adapter adapter, HistoryNavigationManager naviManager)
    {
        mAdapter = adapter;
        mManager = naviManager;
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public HistoryNavigationManager getManager() {
        return mManager;
    }
}

/*
 * Handler that runs table view updates by message code. Code 2 refreshes the list adapter, 3
 * recomputes the view width, and 4 starts the toggle animation chosen by whether the table is
 * shown; other codes are ignored.
 */
package app.listener;

import android.os.Handler;
import android.os.Message;

import oz.viewer.ui.main.overlay.ATableView;

public final class TableViewHandler extends Handler {
    public final ATableView tableView;

    public TableViewHandler(ATableView tableListView) {
        this.tableView = tableListView;
    }

    /**
     * The int argument is ignored. Both constructors use Handler's no-argument constructor, so
     * messages run on the looper of the creating thread.
     */
    public TableViewHandler(ATableView tableListView, int i) {
        this(tableListView);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                tableView.mTableListView.mAdapter.notifyDataSetChanged();
                break;
            case 3:
                tableView.updateViewWidth();
                break;
            case 4:
                tableView.mListLayout.startAnimation(
                        tableView.getToggleTableAnimation(tableView.isShowTable()));
                break;
        }
    }
}

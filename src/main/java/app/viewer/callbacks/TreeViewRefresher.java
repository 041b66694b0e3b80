/*
 * Re-attaches the file browser list's _dataAdapter to that list, reached through the holder's
 * fileHandler; any exception is logged with its message rather than thrown.
 */
package app.viewer.callbacks;

import android.util.Log;

import oz.main.OZFileBrowserListView;
import text.StringBuilderFactory;

public final class TreeViewRefresher implements Runnable {
    public final FileBrowserPostRunnable holder;

    public TreeViewRefresher(FileBrowserPostRunnable runnableHolder) {
        this.holder = runnableHolder;
    }

    @Override
    public final void run() {
        try {
            OZFileBrowserListView listView = this.holder.fileHandler.listView;
            listView.setAdapter(listView._dataAdapter);
        } catch (Exception e) {
            Log.e("OZViewer", StringBuilderFactory.create("TreeView Error:").append(e.getLocalizedMessage()).toString(), e);
        }
    }
}

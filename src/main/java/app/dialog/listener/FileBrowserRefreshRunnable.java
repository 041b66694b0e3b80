/*
 * Posted work that reattaches the browser list's own data adapter, which makes the list rebuild
 * its rows.
 */
package app.dialog.listener;

import android.util.Log;

import oz.viewer.ui.dlg.OZFileBrowserListView;

// 탐색기 화면 갱신해주는 핸들러
public final class FileBrowserRefreshRunnable implements Runnable {

    public final DataHandlerPoster adapterHolder;

    public FileBrowserRefreshRunnable(DataHandlerPoster parent) {
        adapterHolder = parent;
    }

    @Override
    public void run() {
        // Any failure, such as a null link in the chain that reaches the list view, is logged
        // rather than thrown.
        try {
            OZFileBrowserListView browserView = adapterHolder.fileListHandler.listView;
            browserView.setAdapter(browserView._dataAdapter);
        } catch (Exception e) {
            Log.e("OZViewer", new StringBuilder().append("TreeView Error:").append(e.getLocalizedMessage()).toString(), e);
        }
    }
}

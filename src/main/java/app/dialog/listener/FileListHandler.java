/*
 * Handler subclass that carries a reference to its file browser list view; the two-argument
 * constructor ignores its int and delegates to the first.
 */
package app.dialog.listener;

import android.os.Handler;

import oz.viewer.ui.dlg.OZFileBrowserListView;

public final class FileListHandler extends Handler {
    public final OZFileBrowserListView listView;

    public FileListHandler(OZFileBrowserListView listView) {
        this.listView = listView;
    }

    public FileListHandler(OZFileBrowserListView listView, int unused) {
        this(listView);
    }
}

/*
 * When run, posts a FileBrowserRefreshRunnable wrapping this poster to the list view's
 * dataHandler, so the refresh executes on that handler's thread.
 */
package app.dialog.listener;

public final class DataHandlerPoster implements Runnable {
    public final FileListHandler fileListHandler;

    public DataHandlerPoster(FileListHandler fileListHandler) {
        this.fileListHandler = fileListHandler;
    }

    @Override
    public final void run() {
        fileListHandler.listView.dataHandler.post(new FileBrowserRefreshRunnable(this));
    }
}

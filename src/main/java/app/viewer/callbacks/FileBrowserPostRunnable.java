/*
 * When run, queues a TreeViewRefresher, given this runnable, on the list view's dataHandler
 * instead of refreshing directly.
 */
package app.viewer.callbacks;

public final class FileBrowserPostRunnable implements Runnable
{
  public FileBrowserPostRunnable(FileBrowserHandler fileHandler)
  {
    this.fileHandler = fileHandler;
  }

  @Override
  public final void run()
  {
    this.fileHandler.listView.dataHandler.post(new TreeViewRefresher(this));
  }

  public final FileBrowserHandler fileHandler;
}

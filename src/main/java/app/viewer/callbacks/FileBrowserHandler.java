/*
 * A Handler created on the calling thread's Looper that carries the file browser list view for
 * code run through it.
 */
package app.viewer.callbacks;

import android.os.Handler;

import oz.main.OZFileBrowserListView;

public final class FileBrowserHandler extends Handler
{
  public FileBrowserHandler(OZFileBrowserListView listView)
  {
    super();
    this.listView = listView;
  }

  public FileBrowserHandler(OZFileBrowserListView listView, int i)
  {
    this(listView);
  }

  public final OZFileBrowserListView listView;
}

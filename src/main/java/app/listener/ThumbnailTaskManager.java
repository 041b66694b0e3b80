/*
 * Holds the shared thumbnail state for one table view. It keeps an LRU cache of drawn bitmaps
 * keyed by thumbnail cache key and a table of running ThumbnailLoadTask objects keyed by row
 * position. Tasks read and fill the cache and remove the entry for their position when they
 * finish. cancelAll either flags every task cancelled or waits for each to finish, then empties
 * the table.
 */
package app.listener;

import java.util.Enumeration;
import java.util.Hashtable;

import oz.util.android.LruCacheSupport;
import oz.viewer.ui.main.overlay.ATableView;

public final class ThumbnailTaskManager {
    public final ATableView tableView;

    public LruCacheSupport cache;
    /**
     * Keys are Integer row positions and values are ThumbnailLoadTask objects; ThumbnailLoadTask
     * looks entries up and removes them by the same position.
     */
    public Hashtable tasks;
    public Hashtable pending;

    public ThumbnailTaskManager(ATableView tableView) {
        this.tableView = tableView;
        this.cache = new LruCacheSupport(10);
        this.tasks = new Hashtable();
        this.pending = new Hashtable();
    }

    // Cancels the running tasks right away, or otherwise waits up to about ten seconds for each to finish
    public final void cancelAll(boolean isAsynchronous) {
        if (tasks.size() > 0) {
            Enumeration keys = tasks.keys();
            while (keys.hasMoreElements()) {
                int key = (Integer) keys.nextElement();
                ThumbnailLoadTask task = (ThumbnailLoadTask) tasks.get(key);
                if (task != null) {
                    if (isAsynchronous) {
                        // Setting the shared flag before cancel(true) makes doInBackground skip
                        // drawing and caching even if it is already past any interrupt point.
                        task.cancelled = true;
                        task.cancel(true);
                    } else {
                        // The waiting path polls finished every 10 ms and gives up after 999
                        // sleeps, roughly ten seconds per task. An interrupt only ends one sleep
                        // early.
                        int count = 0;
                        while (!task.finished) {
                            if (++count < 1000) {
                                try {
                                    Thread.sleep(10);
                                } catch (Exception ex) {
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
            // The table is cleared in both modes, including after a wait timed out, so tasks that
            // finish later find no entry at their position.
            tasks.clear();
        }
    }
}

/*
 * Renders one table thumbnail off the UI thread. onPreExecute marks it loading; doInBackground
 * returns a cached bitmap, or draws one through the native controller and caches it; onPostExecute
 * gives the bitmap to the holder if it still shows the same position. The task then removes the
 * task entry for its position from ThumbnailTaskManager. When it drew something new, it schedules
 * a debounced adapter refresh through the table view's handler. The cancelled and finished flags
 * are shared with ThumbnailTaskManager, which sets one and polls the other.
 */
package app.listener;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;

import oz.viewer.ui.main.overlay.ATableView;

public final class ThumbnailLoadTask extends AsyncTask {

    public final ATableView tableView;

    public int position;
    /**
     * Set by ThumbnailTaskManager.cancelAll. It is checked both before and after drawing, so a
     * cancelled task neither draws nor caches.
     */
    public boolean cancelled;
    /**
     * True only when this task drew a new bitmap and cached it. A cache hit leaves it false, so no
     * refresh is scheduled.
     */
    public boolean rendered;
    /**
     * Set on every return path of doInBackground; cancelAll's waiting mode polls it.
     */
    public boolean finished;
    public String cacheKey;
    public ThumbnailHolder holder;

    public ThumbnailLoadTask(ATableView tableView, int index, ThumbnailHolder holder) {
        super();
        this.tableView = tableView;
        this.position = index;
        this.holder = holder;

        this.cancelled = false;
        this.rendered = false;
        this.finished = false;
    }

    @Override
    public final void onPreExecute() {
        holder.thumbnail.setLoading(true);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Bitmap bitmap = null;
        // The cache key is kept on the task so the same key is used for the lookup and for storing
        // a newly drawn bitmap.
        cacheKey = holder.thumbnail.getCacheKey();

        bitmap = (Bitmap) tableView.getThumbnailTaskManager().cache.get(cacheKey);

        if (bitmap == null) {
            // A thumbnail without positive width and height is skipped and yields null.
            if (!(holder.thumbnail.getSize().x > 0) || !(holder.thumbnail.getSize().y > 0)) {
                finished = true;
                return null;
            }
            // Width is 70% of the table width, and height keeps the page's aspect ratio. For
            // example, a 400-wide table and a 600x800 page give width 280, scale 0.4667 and height
            // 373.
            int width = (int) (holder.thumbnail.getTableSize().x * 0.7);
            float widthScale = (float) width / holder.thumbnail.getPageSize().x;
            int height = (int) (holder.thumbnail.getPageSize().y * widthScale);

            // Drawing is skipped when the width is below 70% of the minimum real width, the height
            // is not positive, or cancellation was requested.
            if (width < (int) (tableView.getMinimumRealWidth() * 0.7) || height <= 0 || cancelled) {
                finished = true;
                return null;
            }

            try {
                // RGB_565 stores two bytes per pixel. Allocation failures, including
                // OutOfMemoryError, are caught as Throwable, leaving bitmap null.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                bitmap.eraseColor(Color.WHITE);
            } catch (Throwable thr) {
                thr.printStackTrace();
            }

            boolean actualRendered = tableView.getManager().getOZParent().getNativeController().drawThumbnail(bitmap, holder.thumbnail.getPosition(), widthScale);

            // The bitmap is kept only if the task was not cancelled and the native draw reported
            // success. Otherwise it is recycled to free its pixel memory at once, and null is
            // returned.
            if (!cancelled && actualRendered && (bitmap != null)) {
                rendered = true;
                tableView.getThumbnailTaskManager().cache.put(cacheKey, bitmap);
            } else {
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        }

        finished = true;
        return bitmap;
    }

    @Override
    public final void onPostExecute(Object object) {
        Bitmap result = (Bitmap) object;

        // The holder may have been rebound to another row while the task ran. Only a holder still
        // at this position gets the bitmap and leaves the loading state.
        if (holder.index == this.position) {
            if (result != null) {
                holder.thumbnail.setBitmap(result);
            }
            holder.thumbnail.setLoading(false);
        }

        // A non-cancelled task cancels and removes whatever task is registered at its position. A
        // cancelled one leaves the table to cancelAll, which clears it.
        if (!cancelled) {
            ThumbnailTaskManager taskManager = tableView.getThumbnailTaskManager();
            if (taskManager.tasks.get(position) != null) {
                ((ThumbnailLoadTask) taskManager.tasks.get(position)).cancel(true);
                taskManager.tasks.remove(Integer.valueOf(position));
            }
        }

        // 작업이 완료됫을경우 wiget 수신을한다. 단, 썸네일을 실제로 로딩을 하였을경우만
        if (rendered) {
            // Dropping any pending message 2 before posting it again with a 100 ms delay collapses
            // a burst of finished thumbnails into one adapter refresh in TableViewHandler.
            Handler handle = tableView.mHandler;
            handle.removeMessages(2);
            handle.sendEmptyMessageDelayed(2, 100);
        }
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
    }

    @Override
    public final void onCancelled(Object object) {
        super.onCancelled(object);
    }
}

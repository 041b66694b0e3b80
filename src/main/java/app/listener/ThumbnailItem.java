/*
 * A thumbnail row in the table list, with view type 2 and its position as data. Binding fetches
 * the native thumbnail view for that position, sizes it to the table, and either uses a cached
 * bitmap or starts a ThumbnailLoadTask, keeping at most one task per position in the task manager.
 * bindItem then pads the row next to title rows.
 */
package app.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import oz.viewer.ui.main.overlay.AOverlayUtil;
import oz.viewer.ui.main.overlay.ATableView;
import oz.viewer.ui.main.overlay.ATableView$ThumbnailView;

public final class ThumbnailItem extends TableItem {

    public final ATableView table;
    public ThumbnailItem(ATableView table, int position) {
        super(2);
        this.table = table;
        data = position;
    }

    @Override
    public final View createView() {
        ViewGroup linearLayout = new LinearLayout(table.getContext());
        View thumbnailTextView = new ThumbnailTextView(table.getContext());
        // The id 10001 is how bindView finds this text view inside a recycled row.
        thumbnailTextView.setId(10001);
        linearLayout.addView(thumbnailTextView);
        return linearLayout;
    }

    @Override
    public final void bindView(View view) {
        int position = ((Integer)data).intValue();
        ThumbnailTextView textView = (ThumbnailTextView)view.findViewById(10001);
        ATableView$ThumbnailView thumbnail = table.getManager().getNativeController().getThumbnailView(position);
        // When the text view or the native thumbnail is missing, the row is left unbound and no
        // load starts.
        if (textView != null && thumbnail != null) {
            ThumbnailHolder holder = new ThumbnailHolder();
            holder.thumbnail = thumbnail;
            holder.index = position;
            thumbnail.setTableInitWidth(table.getRealWidth(false));
            thumbnail.setPosition(position);
            // size to the visible width only while not sliding and wide enough
            boolean fitVisibleWidth = !table.mIsSlide && table.getVisibleWidth() >= table.getMinimumRealWidth();
            if (fitVisibleWidth) {
                thumbnail.setTableWidth(table.getVisibleWidth());
            }
            thumbnail.setSelected(table.mTableListView.getSelection() == thumbnail.getPosition());
            thumbnail.setShow(table.getTouchVisible());
            // Two pixels narrower than the visible width; the height comes from the thumbnail
            // itself.
            int width = table.getVisibleWidth() - 2;
            int height = thumbnail.getHeightSize();
            if (fitVisibleWidth) {
                thumbnail.setTableWidth(table.getVisibleWidth(), width, height);
            }
            textView.setLayoutParams(new LinearLayout.LayoutParams(width, height, 19.0f));
            textView.thumbnailView = thumbnail;
            textView.postInvalidate();
            String cacheKey = thumbnail.getCacheKey();
            Bitmap bitmap = (Bitmap)table.getThumbnailTaskManager().cache.get(cacheKey);
            // A cache hit sets the bitmap directly and starts no task; a miss loads only when the
            // table is at least its minimum real width.
            if (bitmap != null) {
                thumbnail.setBitmap(bitmap);
            } else if (table.getVisibleWidth() >= table.getMinimumRealWidth()) {
                // Any exception thrown while checking, cancelling or starting tasks is caught and
                // ignored, leaving the row without a newly set bitmap.
                try {
                    boolean startTask;
                    if (table.getThumbnailTaskManager().tasks.get(position) != null) {
                        ThumbnailLoadTask runningTask = (ThumbnailLoadTask)table.getThumbnailTaskManager().tasks.get(position);
                        // A task already loading the same cache key is left to finish, so
                        // rebinding the same row does not restart it.
                        if (cacheKey.equals(runningTask.cacheKey)) {
                            startTask = false;
                        } else {
                            // the running task is for another cache key, stop it first
                            runningTask.cancelled = true;
                            ThumbnailTaskManager taskManager = table.getThumbnailTaskManager();
                            // The stored task is cancelled and then removed, so the map holds no
                            // stale entry before the new task is put.
                            if (taskManager.tasks.get(position) != null) {
                                ((ThumbnailLoadTask)taskManager.tasks.get(position)).cancel(true);
                                taskManager.tasks.remove(Integer.valueOf(position));
                            }
                            startTask = true;
                        }
                    } else {
                        startTask = true;
                    }
                    if (startTask) {
                        ThumbnailLoadTask task = new ThumbnailLoadTask(table, position, holder);
                        // Registered before execute so a bind that happens while it runs finds it
                        // and compares keys.
                        table.getThumbnailTaskManager().tasks.put(position, task);
                        task.execute("");
                    }
                } catch (Throwable e) {
                }
            }
            textView.invalidate();
        }
    }

    @Override
    public final void bindItem(View view, int position, ArrayList<TableItem> items) {
        boolean prevIsTitle;
        boolean nextIsTitle;
        bindView(view);
        // Example: with rows title, thumbnail, thumbnail, binding position 1 gives top padding
        // DP20 and bottom 0; position 2 gets none.
        if (position - 1 < 0) {
            prevIsTitle = false;
        } else {
            TableItem item = (TableItem)items.get(position - 1);
            prevIsTitle = item != null && item.viewType == 3;
        }
        if (items.size() <= position + 1) {
            nextIsTitle = false;
        } else {
            TableItem nextItem = (TableItem)items.get(position + 1);
            nextIsTitle = nextItem != null && nextItem.viewType == 3;
        }
        // extra spacing next to title rows
        view.setPadding(0, prevIsTitle ? AOverlayUtil.getDP20() : 0, 0, nextIsTitle ? AOverlayUtil.getDP20() : 0);
    }
}

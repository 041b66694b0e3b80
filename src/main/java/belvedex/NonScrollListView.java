/*
 * List view that ignores touches: it neither handles nor intercepts them. It does not scroll, and
 * events reach its children or go back to the parent unhandled.
 */
package belvedex;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public final class NonScrollListView extends ListView
{
    public NonScrollListView(Context context)
    {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return false;
    }
}

/*
 * On any touch, makes the view focusable in touch mode and focuses it. It returns false so normal
 * touch handling still runs.
 */
package belvedex;

import android.view.MotionEvent;
import android.view.View;

public final class FocusOnTouchListener implements View.OnTouchListener
{
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        return false;
    }
}

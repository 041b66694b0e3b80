/*
 * Returns true for every touch event, so the view it is set on consumes all touches.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener2 implements View.OnTouchListener
{
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}

/*
 * Touch listener that returns false, leaving every touch to the view's normal handling.
 */
package belvedex;

import android.view.MotionEvent;
import android.view.View;

public final class PassTouchListener implements View.OnTouchListener
{
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        return false;
    }
}

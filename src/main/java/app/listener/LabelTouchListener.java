/*
 * On every touch event, including moves, posts a FocusEditTextRunnable to the memo controller 100
 * ms later. It returns false, so the touched view still handles the event itself.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

import oz.viewer.ui.main.overlay.AMemoController;

public final class LabelTouchListener implements View.OnTouchListener
{
    public final AMemoController controller;

    public LabelTouchListener(AMemoController controller)
    {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        controller.postDelayed(new FocusEditTextRunnable(this), 100);
        return false;
    }
}

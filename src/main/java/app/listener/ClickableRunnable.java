/*
 * Makes the held view clickable when run, so posting it turns clicks back on at that later time.
 */
package app.listener;

import android.view.View;

public final class ClickableRunnable implements Runnable
{
    public final View view;

    public ClickableRunnable(View view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        view.setClickable(true);
    }
}

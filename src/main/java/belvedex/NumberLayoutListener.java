/*
 * Debounces layout changes of the number component. Each layout pass cancels the pending keyboard
 * check and schedules a new one, so a burst of layouts yields one check 200 ms after the last.
 */
package belvedex;

import android.view.ViewTreeObserver;

import java.util.Timer;

import oz.viewer.ui.df.view.DFInputCompNumber;

public final class NumberLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final DFInputCompNumber number;

    public NumberLayoutListener(DFInputCompNumber number)
    {
        this.number = number;
    }

    @Override
    public void onGlobalLayout()
    {
        if (this.number.task != null)
        {
            this.number.task.cancel();
            this.number.task = null;
        }

        this.number.task = new KeyboardCheckTask(this);

        if (this.number.timer != null)
        {
            this.number.timer.cancel();
            this.number.timer = null;
        }

        // A fresh daemon timer is needed each time, because a cancelled Timer cannot schedule
        // again.
        this.number.timer = new Timer(true);

        this.number.timer.schedule(this.number.task, 200L);
    }
}

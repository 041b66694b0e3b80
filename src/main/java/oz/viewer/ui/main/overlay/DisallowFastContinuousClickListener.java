/*
 * Blocks rapid repeat taps. A click runs onClickEvent only when the view is visible, enabled and
 * clickable; the view is then made unclickable and a ClickableRunnable is posted after the delay,
 * 300 ms by default.
 */
package oz.viewer.ui.main.overlay;

import android.view.View;

import app.listener.ClickableRunnable;

public abstract class DisallowFastContinuousClickListener implements View.OnClickListener {
    private static int DEFAULT = 300;
    private int mClickDelay;

    public DisallowFastContinuousClickListener() {
        setClickDelay(DEFAULT);
    }

    public DisallowFastContinuousClickListener(int aDelay) {
        setClickDelay(aDelay);
    }

    private int getClickDelay() {
        return mClickDelay;
    }

    private void setClickDelay(int aClickDelay) {
        mClickDelay = aClickDelay;
    }

    @Override
    public void onClick(View v) {
        if (v.getVisibility() == View.VISIBLE && v.isEnabled() && v.isClickable()) {
            // Clearing clickable before the event makes taps that arrive before the delayed
            // runnable fail the check above.
            v.setClickable(false);
            onClickEvent(v);
            v.postDelayed(new ClickableRunnable(v), getClickDelay());
        }
    }

    public abstract void onClickEvent(View view);
}

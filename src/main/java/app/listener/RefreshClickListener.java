/*
 * Handles clicks on the refresh overlay's buttons by view id. The ids start or stop refreshing on
 * the native side and record the new state, flush input controls and then run a delayed task, or
 * hide the overlay and fire its close callback.
 */
package app.listener;

import android.view.View;

import oz.viewer.ui.main.overlay.ARefreshManager;
import oz.viewer.ui.main.overlay.DisallowFastContinuousClickListener;

public final class RefreshClickListener extends DisallowFastContinuousClickListener {

    public final ARefreshManager refreshManager;

    public RefreshClickListener(ARefreshManager refreshManager) {
        this.refreshManager = refreshManager;
    }

    @Override
    public final void onClickEvent(View view) {
        // The clicked view is made unclickable before any branch runs, including ids that are not
        // handled.
        view.setClickable(false);
        int id = view.getId();
        switch (id) {
            case 1:
                this.refreshManager.getNativeController().onRefreshStart();
                this.refreshManager.setIsStart(true);
                break;

            case 2:
                this.refreshManager.getNativeController().onRefreshStop();
                this.refreshManager.setIsStart(false);
                break;

            case 3:
                this.refreshManager.getNativeController().flushInputControls();
                // The task receives this listener and runs 250 ms later; this branch returns
                // without calling updateView.
                this.refreshManager.postDelayed(new RefreshRunnable(this), 250L);
                return;

            case 1000:
                this.refreshManager.hide();
                this.refreshManager.performOnCloseButtonClick();
                return;

            default:
                return;
        }
        // Reached only after start or stop, to redraw with the new state.
        this.refreshManager.updateView();
    }
}

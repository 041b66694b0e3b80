package app.edit;

import oz.viewer.ui.edit.AEditableBottomBar;

/**
 * Switches the bottom bar to hand mode, then updates its mode background to match.
 */
public final class HandModeRunnable implements Runnable {
    public final AEditableBottomBar bottomBar;

    public HandModeRunnable(AEditableBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public final void run() {
        bottomBar.setHandMode();
        bottomBar.setModeBackground();
    }
}

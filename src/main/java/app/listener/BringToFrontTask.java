/*
 * Runnable wrapper that calls bringToFront on the held overlay layout each time it runs.
 */
package app.listener;

import oz.viewer.ui.main.overlay.OZOverlayLayout;

public final class BringToFrontTask implements Runnable {

    public final OZOverlayLayout layout;

    public BringToFrontTask(OZOverlayLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.layout.bringToFront();
    }
}

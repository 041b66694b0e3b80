/*
 * Runnable that shows toolbar area 4 through the screen tool controller. It does so only when the
 * parameter manager has a non-empty data list and a view; otherwise it does nothing.
 */
package app.listener;

import oz.viewer.ui.main.overlay.AParameterManager;

public final class ToolbarShowRunnable implements Runnable {
    public final AParameterManager parameterManager;

    public ToolbarShowRunnable(AParameterManager parameterManager) {
        this.parameterManager = parameterManager;
    }

    @Override
    public final void run() {
        if (
            (parameterManager.mDatas != null) && (parameterManager.mDatas.size() > 0)
            && (parameterManager.mView != null)) {
            parameterManager.getOZParent().getScreenToolController().showToolbarArea(4);
        }
    }
}

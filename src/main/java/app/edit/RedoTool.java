/*
 * Toolbar redo button: apply asks the screen tool controller to redo, and the icon shows as
 * selected whenever that controller can still redo.
 */
package app.edit;

import oz.viewer.ui.edit.AEditableBaseView;

public final class RedoTool extends ToggleTool {
    public RedoTool() {
        super(0);
        markDirty();
    }

    @Override
    public final String getIconPath() {
        return ToolbarIcons.redoIcons[selected ? 1 : 0];
    }

    @Override
    public final void apply(final AEditableBaseView baseView) {
        // Without a main frame view, both apply and refresh do nothing and the selection stays as
        // it was.
        if (baseView.getBottomBar().getMainFrameView() != null) {
            baseView.getBottomBar().getMainFrameView().getOverlayLayout().getScreenToolController().onRedo();
            // Read after onRedo, so redoing the last step deselects the icon.
            setSelected(baseView.getBottomBar().getMainFrameView().getOverlayLayout().getScreenToolController().canRedo());
            baseView.getBottomBar().setModeBackground();
        }
    }

    @Override
    public final void refresh(AEditableBaseView baseView) {
        if (baseView.getBottomBar().getMainFrameView() != null) {
            setSelected(baseView.getBottomBar().getMainFrameView().getOverlayLayout().getScreenToolController().canRedo());
        }
    }
}

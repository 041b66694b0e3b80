/*
 * Undo button of the editable bottom bar: pressing it calls the overlay's screen tool controller
 * to undo, and both pressing and refreshing set the icon from whether that controller can still
 * undo.
 */
package app.edit;

import oz.viewer.ui.edit.AEditableBaseView;

public final class UndoTool extends ToggleTool {
    public UndoTool() {
        super(0);
        markDirty();
    }

    /**
     * Here, selected means an undo is available.
     */
    @Override
    public final String getIconPath() {
        // The flag picks the icon index, so canUndo true shows undoIcons[1] and false shows
        // undoIcons[0].
        return ToolbarIcons.undoIcons[selected ? 1 : 0];
    }

    /**
     * Undo runs first, so the selected state shows whether another undo remains afterward.
     */
    @Override
    public final void apply(final AEditableBaseView baseView) {
        // With no main frame view the press does nothing and the selected state stays as it was.
        if (baseView.getBottomBar().getMainFrameView() != null) {
            baseView.getBottomBar().getMainFrameView().getOverlayLayout().getScreenToolController().onUndo();
            setSelected(baseView.getBottomBar().getMainFrameView().getOverlayLayout().getScreenToolController().canUndo());
            baseView.getBottomBar().setModeBackground();
        }
    }

    @Override
    public final void refresh(AEditableBaseView baseView) {
        if (baseView.getBottomBar().getMainFrameView() != null) {
            // Refresh only reads canUndo and never undoes.
            setSelected(baseView.getBottomBar().getMainFrameView().getOverlayLayout().getScreenToolController().canUndo());
        }
    }
}

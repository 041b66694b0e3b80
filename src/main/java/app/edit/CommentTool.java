/*
 * Toolbar tool for comment mode: its icon follows the pen index and selection, apply either
 * switches the view into mode 10001 or opens the comment tool window, and refresh copies selection
 * and pen index from the view.
 */
package app.edit;

import oz.viewer.ui.edit.AEditableBaseView;

public final class CommentTool extends ToggleTool {
    public int penIndex = -1;
    public CommentTool() {
        super(0);
    }

    @Override
    public final String getIconPath() {
        // Clamps the pen index to 0..4, so the initial -1 shows the first icon and 7 shows the
        // fifth.
        int colorIndex = Math.min(Math.max(0, penIndex), 4);
        return ToolbarIcons.toolbarIcons[colorIndex][selected ? 1 : 0];
    }

    @Override
    public final void apply(final AEditableBaseView baseView) {
        AEditableBaseView.m_selectedObject = null;
        final boolean isCommentMode = baseView.getMode() == 10001;
        final boolean isFillEnabled = baseView.getBottomBar().isFromComment() && (baseView.getBottomBar().getMainFrameView().getOverlayLayout().getScreenToolController().isCommentFillMode());

        baseView.getBottomBar().setCommentMode();
        // If comment mode is already active, or fill mode is on, the tap opens the tool window
        // instead of setting the mode again.
        if (isCommentMode || isFillEnabled) {
            baseView.showCommentToolWnd();
        } else {
            baseView.repaint();
            baseView.setMode(10001);
            baseView.getBottomBar().setModeBackground();
        }
    }

    @Override
    public final void refresh(AEditableBaseView baseView) {
        setSelected(baseView.getBottomBar().isCommentMode());
        final int commentMode = baseView.getCommentMode();
        if (penIndex != commentMode) {
            penIndex = commentMode;
            dirty = true;
        }
    }
}

/*
 * Toolbar tool for hand mode: apply clears the selected object, repaints, sets view mode 10002 and
 * updates the bottom bar, while refresh shows the icon selected whenever the bar is in hand mode.
 */
package app.edit;

import oz.viewer.ui.edit.AEditableBaseView;

public final class HandTool extends ToggleTool {
    public HandTool() {
        super(0);
        markDirty();
    }

    @Override
    public final String getIconPath() {
        return ToolbarIcons.handIcons[selected ? 1 : 0];
    }

    @Override
    public final void apply(final AEditableBaseView baseView) {
        AEditableBaseView.m_selectedObject = null;
        baseView.repaint();
        baseView.setMode(10002);
        baseView.getBottomBar().setHandMode();
        baseView.getBottomBar().setModeBackground();
    }

    @Override
    public final void refresh(AEditableBaseView baseView) {
        setSelected(baseView.getBottomBar().isHandMode());
    }
}

package app.edit;

import oz.viewer.ui.edit.AEditableBaseView;

/**
 * Base for toolbar tools whose icon never changes: dirty from construction, and refresh does
 * nothing.
 */
public abstract class StaticTool extends ToolBase {
    public StaticTool() {
        super(0);
        markDirty();
    }

    @Override
    public final void refresh(AEditableBaseView baseView) {
    }
}

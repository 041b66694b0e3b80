package app.edit;

import oz.viewer.ui.edit.AEditableBaseView;

/**
 * Root of the toolbar tools: each supplies an icon path, an action and a refresh step, and dirty
 * is set whenever state that affects the icon changes.
 */
public abstract class ToolBase {
    public boolean dirty;

    public ToolBase() {
    }

    public ToolBase(int unused) {
        this();
    }

    public abstract String getIconPath();

    public abstract void apply(final AEditableBaseView baseView);

    public final void markDirty() {
        dirty = true;
    }

    public abstract void refresh(AEditableBaseView baseView);
}

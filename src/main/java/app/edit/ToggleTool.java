package app.edit;

/**
 * Base for tools with a selected state; setSelected marks the tool dirty only when the state
 * actually changes.
 */
public abstract class ToggleTool extends ToolBase {
    public boolean selected;

    public ToggleTool() {
        super(0);
    }

    public ToggleTool(int unused) {
        this();
    }

    public final void setSelected(boolean value) {
        if (selected != value) {
            selected = value;
            dirty = true;
        }
    }
}

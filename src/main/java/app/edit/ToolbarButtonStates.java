package app.edit;

/**
 * The state behind each button of the editable bottom bar, by the button's type: 0 hand,
 * 1 comment pen, 2 erase all, 3 undo, 4 redo, 5 add memo or image.
 */
public final class ToolbarButtonStates {
    private ToolbarButtonStates() {
    }

    public static ToolBase fromType(int type) {
        switch (type) {
            case 0:
                return new HandTool();
            case 1:
                return new CommentTool();
            case 2:
                return new GarbageTool();
            case 3:
                return new UndoTool();
            case 4:
                return new RedoTool();
            case 5:
                return new PlusTool();
            default:
                return null;
        }
    }
}

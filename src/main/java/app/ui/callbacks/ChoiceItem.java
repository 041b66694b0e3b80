package app.ui.callbacks;

/**
 * Row state for a combo choice, read and written by ChoiceList, and for a radio group item
 * (RadioChoiceList, ChoiceAdapter), which also carries its original index and whether it is shown.
 */
public final class ChoiceItem {
    public String text;
    public boolean checked;
    public boolean enabled;
    public boolean visible = true;
    public boolean selectable = true;
    public int index;
    public int id;

    public ChoiceItem() {
    }

    /**
     * A radio group item: index is its place in the group, which confirm reports back; a hidden
     * item is left out of the list and cannot be picked.
     */
    public ChoiceItem(String text, boolean enabled, boolean checked, int index, boolean visible) {
        this.text = text;
        this.enabled = enabled;
        this.checked = checked;
        this.index = index;
        this.id = index;
        this.visible = visible;
        this.selectable = visible;
    }

    public boolean isIncluded() {
        return visible;
    }
}

package app.ui.callbacks;

/**
 * Row state for a combo choice, read and written by ChoiceList.
 */
public final class ChoiceItem {
    public String text;
    public boolean checked;
    public boolean enabled;
}

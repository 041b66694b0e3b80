/*
 * Keeps ChoiceItem entries in insertion order, along with locked and selectable flags.
 */
package app.ui.callbacks;

import java.util.ArrayList;

public final class RadioChoiceList {
    /**
     * A raw list: getItem casts each entry to ChoiceItem, and add accepts only ChoiceItem.
     */
    public ArrayList items = new ArrayList();
    public boolean locked;
    public boolean selectable;

    public final ChoiceItem getItem(int i) {
        return (ChoiceItem) this.items.get(i);
    }

    public final void add(ChoiceItem item) {
        this.items.add(item);
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public final boolean isSelectable() {
        return this.selectable;
    }

    /**
     * True only when the given item is checked and is the only checked entry, compared by
     * reference. Any other checked entry, an empty list, an unchecked item or an item not in the
     * list gives false.
     */
    public final boolean isSoleEnabled(ChoiceItem item) {
        if (!item.checked || this.items.size() <= 0) {
            return false;
        }
        boolean hasOnly = false;
        for (int i = 0; i < this.items.size(); i++) {
            if (getItem(i) == item && getItem(i).checked) {
                hasOnly = true;
            } else if (getItem(i).checked) {
                return false;
            }
        }
        return hasOnly;
    }

    public final int size() {
        return this.items.size();
    }
}

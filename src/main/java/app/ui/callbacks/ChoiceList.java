/*
 * Holds the ChoiceItem rows of a combo window and checks, clears or toggles them by index. Every
 * lookup goes through getItem, so an index out of range does nothing instead of throwing.
 */
package app.ui.callbacks;

import java.util.ArrayList;

import oz.client.shape.ui.ICComboWnd;

public final class ChoiceList {
    public final ICComboWnd wnd;
    /**
     * Raw list, and every element is cast back to ChoiceItem, so only ChoiceItem objects may be
     * added.
     */
    public ArrayList items;
    public boolean pending;

    public ChoiceList(ICComboWnd wnd) {
        this.wnd = wnd;
        items = new ArrayList<ChoiceItem>();
    }

    public final ChoiceItem getItem(int i) {
        // Returns null for a negative index or one at or past size, such as index 3 in a 3-item
        // list.
        return (i > -1 && items.size() > i) ? (ChoiceItem) items.get(i) : null;
    }

    public final void setChecked(int i, boolean checked) {
        ChoiceItem item = getItem(i);
        if (item != null)
            item.checked = checked;
    }

    public final boolean isNoneChecked() {
        // Starts true, so an empty list counts as none checked. The loop stops at the first
        // checked item.
        boolean result = true;
        int len = items.size();
        for(int i = 0; i < len; i ++)
        {
            ChoiceItem item = getItem(i);
            if(item != null)
            {
                if (item.checked)
                {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public final void clearChecked() {
        int len = items.size();
        for(int i = 0; i < len; i ++)
        {
            ChoiceItem item = getItem(i);
            if(item != null)
                item.checked = false;
        }
    }

    public final void toggleChecked(int i) {
        ChoiceItem item = getItem(i);
        if (item != null)
            item.checked = !item.checked;
    }
}

/*
 * A value object holding a list of items, a count and an enabled flag, where equality uses only
 * the items and the flag.
 */
package app.barcode.rss;

import java.util.ArrayList;
import java.util.List;

public final class ListSnapshot {
    public final ArrayList items;
    public final int count;
    public final boolean enabled;

    public ListSnapshot(List items, int count, boolean enabled) {
        // The list is copied, so later changes to the caller's list do not reach this snapshot;
        // the elements themselves are shared.
        this.items = new ArrayList(items);
        this.count = count;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof ListSnapshot)) {
            return false;
        }

        ListSnapshot other = (ListSnapshot)obj;
        // count is left out of both equals and hashCode, so two snapshots that differ only in
        // count are equal.
        return items.equals(other.items) && enabled == other.enabled;
    }

    @Override
    public int hashCode() {
        return items.hashCode() ^ Boolean.valueOf(enabled).hashCode();
    }

    public String toString() {
        return "{ " + items + " }";
    }
}

/*
 * A composite key made of two data characters and a finder pattern, where any part may be null;
 * equality and hashing treat two nulls in the same slot as a match.
 */
package app.barcode.rss;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class RssPairKey {
    public final DataCharacter left;
    public final DataCharacter right;
    public final FinderPattern finder;

    public RssPairKey(DataCharacter left, DataCharacter right, FinderPattern finder) {
        this.left = left;
        this.right = right;
        this.finder = finder;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof RssPairKey)) {
            return false;
        }

        RssPairKey other = (RssPairKey)obj;
        // Slots are compared position by position, so swapping left and right gives a different
        // key.
        return (left == null ? other.left == null : left.equals(other.left)) &&
                (right == null ? other.right == null : right.equals(other.right)) &&
                (finder == null ? other.finder == null : finder.equals(other.finder));
    }

    @Override
    public int hashCode() {
        // XOR ignores slot order, so a swapped pair gets the same hash and lands in the same
        // bucket, but equals still tells the two apart.
        return (left == null ? 0 : left.hashCode()) ^
                (right == null ? 0 : right.hashCode()) ^
                (finder == null ? 0 : finder.hashCode());
    }

    @Override
    public String toString() {
        return "[ " + left + " , " + right + " : " + (finder == null ? "null" : finder.getValue()) + " ]";
    }
}

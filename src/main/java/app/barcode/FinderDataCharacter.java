/*
 * Extends a ZXing RSS DataCharacter with the finder pattern it belongs to and a public check
 * value, which the constructor leaves at zero.
 */
package app.barcode;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

/**
 * Encapsulates a character in a barcode.
 */
public final class FinderDataCharacter extends DataCharacter {

    public int checkValue;

    public final FinderPattern finderPattern;

    public FinderDataCharacter(int value, int checksumPortion, FinderPattern finderPattern) {
        super(value, checksumPortion);
        this.finderPattern = finderPattern;
    }
}

package app.barcode2;

import oz.util.barcode.ResultPointCallback;
import oz.util.barcode.common.BitMatrix;
import oz.util.barcode.qrcode.detector.FinderPatternFinder;
import oz.util.barcode.qrcode.detector.FinderPatternInfo;

/**
 * Adds no behavior to FinderPatternFinder; EMPTY is a shared zero-length result array.
 */
public final class FinderPatternDetector extends FinderPatternFinder {
    public static final FinderPatternInfo[] EMPTY = new FinderPatternInfo[0];

    public FinderPatternDetector(BitMatrix bitMatrix, ResultPointCallback resultPointCallback) {
        super(bitMatrix, resultPointCallback);
    }
}

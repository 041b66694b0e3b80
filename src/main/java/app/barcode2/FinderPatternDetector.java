/*
 * A FinderPatternFinder subclass that only passes the bit matrix and callback to the ZXing finder
 * and adds a shared, reusable empty FinderPatternInfo array.
 */
package app.barcode2;

import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.detector.FinderPatternFinder;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

public final class FinderPatternDetector extends FinderPatternFinder {
    public static final FinderPatternInfo[] EMPTY = new FinderPatternInfo[0];

    public FinderPatternDetector(BitMatrix bitMatrix, ResultPointCallback resultPointCallback) {
        super(bitMatrix, resultPointCallback);
    }
}

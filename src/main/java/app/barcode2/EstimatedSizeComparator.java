/*
 * Orders ZXing finder patterns by estimated module size, largest first, for sorts that take a raw
 * Comparator.
 */
package app.barcode2;

import java.io.Serializable;
import java.util.Comparator;

import com.google.zxing.qrcode.detector.FinderPattern;

public final class EstimatedSizeComparator implements Serializable, Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Subtracting first from second gives descending order: sizes 3.0 and 5.0 give 2.0, so 1
        // is returned and the 5.0 pattern sorts first.
        double estimatedModuleSize = ((FinderPattern) second).getEstimatedModuleSize() - ((FinderPattern) first).getEstimatedModuleSize();
        if (estimatedModuleSize < 0.0d) {
            return -1;
        }
        return estimatedModuleSize > 0.0d ? 1 : 0;
    }
}

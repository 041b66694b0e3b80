/*
 * Orders ZXing Result objects in ascending order of their STRUCTURED_APPEND_SEQUENCE metadata, so
 * the parts of a structured-append symbol can be sorted into sequence.
 */
package barcode.sort;

import java.util.Comparator;
import java.util.Map;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

public final class StructuredAppendComparator implements Comparator
{
    public StructuredAppendComparator()
    {

    }

    @Override
    public int compare(Object o1, Object o2)
    {
        Result b1 = (com.google.zxing.Result)o1;
        Result b2 = (com.google.zxing.Result)o2;

        Map map1 = b1.getResultMetadata();
        Map map2 = b2.getResultMetadata();

        Object data1 = map1.get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE);
        Object data2 = map2.get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE);

        // Both results must carry this entry as an Integer for the unboxing cast.
        int result1 = (int)data1;
        int result2 = (int)data2;

        // Compares instead of subtracting, so the sign is correct for any pair. Example: sequences
        // 2 and 0 return 1.
        return result1 < result2 ? -1 : (result1 > result2 ? 1 : 0);
    }
}

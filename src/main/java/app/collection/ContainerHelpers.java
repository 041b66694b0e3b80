/*
 * Shared empty arrays plus a capacity-rounding helper and a binary search for sorted int arrays.
 */
package app.collection;

public final class ContainerHelpers {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    // Rounds an int array capacity up so its byte size fits (2^n - 12)
    public static int idealIntArraySize(int need) {
        // For need 5 the byte size is 20, which equals 2^5 - 12, so 5 is returned. For need 6 it
        // is 24, which rounds to 2^6 - 12 = 52, so 13 is returned. If no candidate fits, need
        // comes back unchanged.
        int byteSize = need * 4;
        for (int bits = 4; bits < 32; bits++) {
            int candidate = (1 << bits) - 12;
            if (byteSize <= candidate) {
                byteSize = candidate;
                break;
            }
        }
        return byteSize / 4;
    }

    public static int binarySearch(int size, int value, int[] array) {
        int hi = size - 1;
        int lo = 0;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                lo = mid + 1;
            } else if (midValue > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // Requires the first size entries to be sorted ascending. A miss returns the complement of
        // the insertion point, which is always negative. For example, searching 5 in [1,3,7] ends
        // with lo 2 and returns -3.
        return ~lo;
    }
}

/*
 * Copies the first seven ints from HandlerWorker.values(7) into a new array; a shorter source
 * makes arraycopy throw.
 */
package barcode.datamatrix.extract;

import worker.HandlerWorker;

public final class VersionValues {
    public static int[] copyValues() {
        int[] src = HandlerWorker.values(7);
        int[] dest = new int[7];
        System.arraycopy(src, 0, dest, 0, 7);
        return dest;
    }

}

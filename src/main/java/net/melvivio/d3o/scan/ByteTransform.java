/*
 * Declares two byte-array transforms, one driven by a count and one by a position.
 */
package net.melvivio.d3o.scan;

public interface ByteTransform {
    byte[] transform(byte[] data, int curCount);
    byte[] transformBlock(byte[] data, int curPos);
}

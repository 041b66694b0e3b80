/*
 * Fixed-capacity byte array paired with a write position that starts at zero.
 */
package codec;

public final class ByteSink {
    public final byte[] data;
    public int position;

    public ByteSink(int capacity) {
        this.data = new byte[capacity];
        this.position = 0;
    }
}

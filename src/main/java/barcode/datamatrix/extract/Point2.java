/*
 * Immutable pair of int coordinates; x and y are public final fields and the getters simply return
 * them.
 */
package barcode.datamatrix.extract;

public final class Point2 {
    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int x;

    public final int y;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}

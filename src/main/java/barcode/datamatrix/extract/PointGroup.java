/*
 * Holds a code with one or two points: the single-point constructor takes its code from the
 * caller, while the two-point one sets 62. getPoints returns the stored array itself.
 */
package barcode.datamatrix.extract;

public final class PointGroup {
    public PointGroup(int code, Point2 point2) {
        this.code = code;
        this.points = new Point2[]{point2};
    }

    public PointGroup(Point2 point1, Point2 point2) {
        this.code = 62;
        this.points = new Point2[2];
        this.points[0] = point1;
        this.points[1] = point2;
    }

    public final Point2[] getPoints() {
        return points;
    }

    public final int getCode() {
        return code;
    }

    // Fields

    public final int code;

    public final Point2[] points;

}

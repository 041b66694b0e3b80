/*
 * Mutable pair of float coordinates, both starting at zero.
 */
package app.overlay.layout;

public final class FloatPoint {
  public float xPos;
  public float yPos;

  public FloatPoint() {
    super();
    this.xPos = 0f;
    this.yPos = 0f;
  }

  public FloatPoint(int ignored) {
    this();
  }
}

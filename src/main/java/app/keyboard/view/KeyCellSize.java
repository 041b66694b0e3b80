/*
 * Width and height of a key cell. The int constructor ignores its argument.
 */
package app.keyboard.view;

public final class KeyCellSize {
  public int width;
  public int height;

  public KeyCellSize() {}

  public KeyCellSize(int unused) {
    this();
  }
}

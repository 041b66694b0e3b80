package app.keyboard.view;

public final class Size2 {
  public int width;
  public int height;

  public Size2() {}

  /**
   * The int argument is ignored, so both dimensions start at zero.
   */
  public Size2(int unused) {
    this();
  }
}

package app.barcode.qr;

public abstract class MaskPattern {

  /**
   * The array index is the mask number, so the order must stay as listed. The instances hold no
   * state and are shared.
   */
  public static final MaskPattern[] maskPatterns = {
    new MaskPatternCheckerboard(),
    new MaskPatternRows(),
    new MaskPatternColumns(),
    new MaskPatternDiagonal(),
    new MaskPatternBlocks(),
    new MaskPatternProduct(),
    new MaskPatternProductParity(),
    new MaskPatternMixed(),
  };

  public MaskPattern() {}

  /**
   * The int argument is not used.
   */
  public MaskPattern(final int ignored) {
    this();
  }

  /**
   * Tells whether the module at the given position is masked.
   *
   * @param i row
   * @param j column
   * @return true iff the module must be masked (toggled)
   */
  public abstract boolean isMasked(int i, int j);

}

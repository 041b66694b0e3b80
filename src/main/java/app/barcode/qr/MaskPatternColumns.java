/*
 * Masks every module whose column j is a multiple of three.
 */
package app.barcode.qr;

public final class MaskPatternColumns extends MaskPattern {

  @Override
  public final boolean isMasked(final int i, final int j) {
    return j % 3 == 0;
  }

}

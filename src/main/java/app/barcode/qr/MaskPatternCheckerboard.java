/*
 * Masks modules whose row plus column is even, a checkerboard.
 */
package app.barcode.qr;

public final class MaskPatternCheckerboard extends MaskPattern {

  @Override
  public final boolean isMasked(final int i, final int j) {
    return ((i + j) & 0x01) == 0;
  }

}

/*
 * Masks modules where i plus j is a multiple of three.
 */
package app.barcode.qr;

public final class MaskPatternDiagonal extends MaskPattern {

  @Override
  public final boolean isMasked(final int i, final int j) {
    return (i + j) % 3 == 0;
  }

}

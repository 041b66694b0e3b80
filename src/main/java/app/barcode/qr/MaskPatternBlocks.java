/*
 * Masks a module when i/2 plus j/3 is even.
 */
package app.barcode.qr;

public final class MaskPatternBlocks extends MaskPattern {

  @Override
  public final boolean isMasked(final int i, final int j) {
    return ((i / 2) + (j / 3) & 0x01) == 0;
  }

}

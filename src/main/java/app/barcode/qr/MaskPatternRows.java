/*
 * Masks every module on an even-numbered row i, whatever the column.
 */
package app.barcode.qr;

public final class MaskPatternRows extends MaskPattern {

  @Override
  public final boolean isMasked(final int i, final int j) {
    return (i & 0x01) == 0;
  }

}

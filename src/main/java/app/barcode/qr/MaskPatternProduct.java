/*
 * Masks only when i*j is both even and a multiple of three.
 */
package app.barcode.qr;

public final class MaskPatternProduct extends MaskPattern {

  @Override
  public final boolean isMasked(final int i, final int j) {
    final int temp = i * j;
    return ((temp & 0x01) + (temp % 3)) == 0;
  }

}

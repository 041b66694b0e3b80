/*
 * Masks when i*j's low bit plus i*j mod 3 is even.
 */
package app.barcode.qr;

public final class MaskPatternProductParity extends MaskPattern {

  @Override
  public final boolean isMasked(final int i, final int j) {
    final int temp = i * j;
    return ((temp & 0x01) + (temp % 3) & 0x01) == 0;
  }

}

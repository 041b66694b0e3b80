/*
 * Masks when (i*j mod 3) plus the parity of i+j is even.
 */
package app.barcode.qr;

public final class MaskPatternMixed extends MaskPattern {

  @Override
  public final boolean isMasked(final int i, final int j) {
    return ((i * j) % 3 + ((i + j) & 0x01) & 0x01) == 0;
  }

}

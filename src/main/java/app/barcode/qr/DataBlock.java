/*
 * Holds one block's codewords together with how many of them are data codewords.
 */
package app.barcode.qr;

public final class DataBlock {

  public final int numDataCodewords;
  public final byte[] codewords;

  public DataBlock(final int numDataCodewords, final byte[] codewords) {
    this.numDataCodewords = numDataCodewords;
    this.codewords = codewords;
  }

}

package app.barcode.qr;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.Version;

/**
 * Reads format and version information from a QR bit matrix. While mirrored is set, readBit swaps
 * coordinates so a transposed code reads the same way.
 */
public final class BitMatrixParser {

    public final BitMatrix bitMatrix;
    public Version cachedVersion;
    public CharToken cachedFormatInfo;
    public boolean mirrored;

    public BitMatrixParser(final BitMatrix bitMatrix) throws FormatException {
        final int dimension = bitMatrix.getHeight();
        // Valid sides are 17 + 4v: 21, 25, 29 and so on. That means at least 21 and equal to 1 mod
        // 4.
        if (dimension < 21 || (dimension & 0x03) != 1) {
            throw FormatException.getFormatInstance();
        }
        this.bitMatrix = bitMatrix;
    }

  /**
   * <p>Reads format information from its two locations within the QR Code.</p>
   *
   * @return {@link CharToken} encapsulating the QR Code's format info
   * @throws FormatException if the format information cannot be decoded
   */
    public final CharToken readFormatInformation() throws FormatException {

        if (cachedFormatInfo != null) {
            return cachedFormatInfo;
        }

        // Read top-left format info bits
        int formatInfoBits1 = 0;
        // The first copy gives 6 + 3 + 6 = 15 bits. The first bit read ends up as the most
        // significant.
        for (int i = 0; i < 6; i++) {
            formatInfoBits1 = readBit(i, 8, formatInfoBits1);
        }
        // .. and skip a bit in the timing pattern ...
        formatInfoBits1 = readBit(7, 8, formatInfoBits1);
        formatInfoBits1 = readBit(8, 8, formatInfoBits1);
        formatInfoBits1 = readBit(8, 7, formatInfoBits1);
        // .. and skip a bit in the timing pattern ...
        for (int j = 5; j >= 0; j--) {
            formatInfoBits1 = readBit(8, j, formatInfoBits1);
        }

        // Read the top-right/bottom-left pattern too
        final int dimension = bitMatrix.getHeight();
        int formatInfoBits2 = 0;
        // The second copy gives 7 bits down the column plus 8 along the row, again 15 bits.
        int jMin = dimension - 7;
        for (int j = dimension - 1; j >= jMin; j--) {
            formatInfoBits2 = readBit(8, j, formatInfoBits2);
        }
        for (int i = dimension - 8; i < dimension; i++) {
            formatInfoBits2 = readBit(i, 8, formatInfoBits2);
        }

        // A null from decode means neither copy matched.
        CharToken formatInfo = CharToken.decode(formatInfoBits1, formatInfoBits2);
        if (formatInfo == null) {
            // Retry with both bit sequences XORed with 0x5412
            formatInfo = CharToken.decode(formatInfoBits1 ^ 0x5412, formatInfoBits2 ^ 0x5412);
        }
        cachedFormatInfo = formatInfo;
        if (formatInfo == null) {
            throw FormatException.getFormatInstance();
        }
        return formatInfo;
    }

  /**
   * <p>Reads version information from one of its two locations within the QR Code.</p>
   *
   * @return {@link Version} encapsulating the QR Code's version
   * @throws FormatException if both version information locations cannot be parsed as
   * the valid encoding of version information
   */
    public final Version readVersion() throws FormatException {

        if (cachedVersion != null) {
            return cachedVersion;
        }

        final int dimension = bitMatrix.getHeight();

        // Versions 1–6 carry no version block, so the size alone decides. 21 gives (21 − 17) / 4 =
        // 1, and 41 gives 6.
        final int provisionalVersion = (dimension - 17) / 4;
        if (provisionalVersion <= 6) {
            return Version.getVersionForNumber(provisionalVersion);
        }

        // Read top-right version info: 3 wide by 6 tall
        int versionBits = 0;
        // With ijMin = dimension − 11, each inner loop covers three positions, dimension − 9 down
        // to dimension − 11.
        final int ijMin = dimension - 11;
        for (int j = 5; j >= 0; j--) {
            for (int i = dimension - 9; i >= ijMin; i--) {
                versionBits = readBit(i, j, versionBits);
            }
        }

        Version theParsedVersion = Version.decodeVersionInformation(versionBits);
        // A decoded version is accepted only if its size matches this matrix; otherwise the other
        // copy is tried.
        if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
            cachedVersion = theParsedVersion;
            return cachedVersion;
        }

        // Hmm, failed. Try bottom left: 6 wide by 3 tall
        versionBits = 0;
        for (int i = 5; i >= 0; i--) {
            for (int j = dimension - 9; j >= ijMin; j--) {
                versionBits = readBit(i, j, versionBits);
            }
        }

        theParsedVersion = Version.decodeVersionInformation(versionBits);
        if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
            cachedVersion = theParsedVersion;
            return cachedVersion;
        }
        throw FormatException.getFormatInstance();
    }

    /**
     * Shifts the accumulator left and appends this module as the low bit. For example, 0b101 with
     * a dark module gives 0b1011.
     */
    public final int readBit(final int i, final int j, int bitIndex) {
        final boolean mask = mirrored ? bitMatrix.get(j, i) : bitMatrix.get(i, j);
        if (mask) {
            return (bitIndex << 1) | 0x1;
        } else {
            return bitIndex << 1;
        }
    }

  /** Mirrors the bit matrix along its diagonal. */
    public final void mirror() {
        // Walks only the upper triangle so each off-diagonal pair is swapped once. Calling it
        // twice restores the matrix.
        for (int i = 0, width = bitMatrix.getWidth(); i < width; i++) {
            for (int j = i + 1, height = bitMatrix.getHeight(); j < height; j++) {
                if (bitMatrix.get(i, j) != bitMatrix.get(j, i)) {
                    bitMatrix.flip(j, i);
                    bitMatrix.flip(i, j);
                }
            }
        }
    }

}

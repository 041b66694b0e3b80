package app.barcode.qr;

import java.io.UnsupportedEncodingException;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitSource;

public final class QrSegmentDecoder {

  /**
   * The index is the alphanumeric code: 0–9 are digits, 10–35 are A–Z, then nine symbols, 45
   * entries in all. Numeric decoding reuses the first ten.
   */
  public static final char[] alphanumericTable = {
          '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
          'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
          'U', 'V', 'W', 'X', 'Y', 'Z', ' ', '$', '%', '*', '+', '-', '.', '/', ':',
  };

  public static char getAlphanumericChar(final int code) throws FormatException {

    // Only the upper bound is checked.
    if (code >= alphanumericTable.length) {
      throw FormatException.getFormatInstance();
    }
    return alphanumericTable[code];
  }

  /**
   * Decodes GB2312 (Hanzi) characters, 13 bits each.
   */
  public static void decodeHanziSegment(final BitSource bits, final StringBuilder result, final int count) throws FormatException {
    // Don't crash trying to read more bits than we have available.
    if (count * 13 > bits.available()) {
      // All 13·count bits are checked up front, so no partial buffer is ever decoded.
      throw FormatException.getFormatInstance();
    }

  // Each character will require 2 bytes. Read the characters as 2-byte pairs
  // and decode as GB2312 afterwards
    final byte[] buffer = new byte[2 * count];
    int offset = 0;
    int count_ = count;
    while (count_ > 0) {
      // Each 13 bits encodes a 2-byte character
      final int twoBytes = bits.readBits(13);
      // The quotient and remainder by 96 become the high and low bytes. For example, 100 gives
      // 0x0104, which becomes 0xA2A5 after the 0xA1A1 offset below.
      int assembledTwoBytes = (twoBytes / 0x060) << 8 | twoBytes % 0x060;
      if (assembledTwoBytes < 0x00A00) {
        assembledTwoBytes += 0x0A1A1;
      } else {
        assembledTwoBytes += 0x0A6A1;
      }
      buffer[offset] = (byte) ((assembledTwoBytes >> 8) & 0xFF);
      buffer[offset + 1] = (byte) (assembledTwoBytes & 0xFF);
      offset += 2;
      count_--;
    }

    try {
      // The bytes are decoded only once all pairs are collected, so every two-byte character stays
      // whole.
      result.append(new String(buffer, "GB2312"));
    } catch (final UnsupportedEncodingException ignored) {
      throw FormatException.getFormatInstance();
    }
  }

  public static void decodeAlphanumericSegment(final BitSource bits,
                                               final StringBuilder result,
                                               final int count,
                                               final boolean fc1InEffect) throws FormatException {
    // Read two characters at a time
    final int start = result.length();
    int count_ = count;
    while (count_ > 1) {
      if (bits.available() < 11) {
        throw FormatException.getFormatInstance();
      }
      final int nextTwoCharsBits = bits.readBits(11);
      // Each 11-bit value is c1·45 + c2, so 779 gives "HE". Values from 2025 up give a code of 45
      // or more and throw.
      result.append(getAlphanumericChar(nextTwoCharsBits / 45));
      result.append(getAlphanumericChar(nextTwoCharsBits % 45));
      count_ -= 2;
    }
    if (count_ == 1) {
      // special case: one character left
      if (bits.available() < 6) {
        throw FormatException.getFormatInstance();
      }
      result.append(getAlphanumericChar(bits.readBits(6)));
    }
    if (fc1InEffect) {
      // We need to massage the result a bit if in an FNC1 is in effect.
      for (int i = start; i < result.length(); i++) {
        // "%%%" ends as "%" followed by GS. The first pair collapses, and the remaining lone "%"
        // is replaced.
        if (result.charAt(i) == '%') {
          if (i < result.length() - 1 && result.charAt(i + 1) == '%') {
            // %% is reduce to %
            result.deleteCharAt(i + 1);
          } else {
            // In alpha mode, the FNC1 received in alpha sequence is interpreted as the data
            // separator GS(29)
            result.setCharAt(i, (char) 0x1D);
          }
        }
      }
    }
  }

  public static void decodeKanjiSegment(final BitSource bits,
                                        final StringBuilder result,
                                        final int count) throws FormatException {
    // Don't crash trying to read more bits than we have available.
    if (count * 13 > bits.available()) {
      throw FormatException.getFormatInstance();
    }

  // Each character will require 2 bytes. Read the characters as 2-byte pairs
  // and decode as Shift_JIS afterwards
    final byte[] buffer = new byte[2 * count];
    int offset = 0;
    int count_ = count;
    while (count_ > 0) {
      // Each 13 bits encodes a 2-byte character
      final int twoBytes = bits.readBits(13);
      // The quotient and remainder by 192 become the high and low bytes. For example, 193 gives
      // 0x0101, which becomes 0x8241 after the offset below.
      int assembledTwoBytes = (twoBytes / 0x0C0) << 8 | twoBytes % 0x0C0;
      if (assembledTwoBytes < 0x01F00) {
        // In the 0x8140 to 0x9FFC range
        assembledTwoBytes += 0x08140;
      } else {
        // In the 0xE040 to 0xEBBF range
        assembledTwoBytes += 0x0C140;
      }
      // The byte casts keep only the low 8 bits, so 0x8241 becomes 0x82, 0x41.
      buffer[offset] = (byte) (assembledTwoBytes >> 8);
      buffer[offset + 1] = (byte) assembledTwoBytes;
      offset += 2;
      count_--;
    }

    try {
      result.append(new String(buffer, "SJIS"));
    } catch (final UnsupportedEncodingException ignored) {
      throw FormatException.getFormatInstance();
    }
  }

  public static void decodeNumericSegment(final BitSource bits,
                                          final StringBuilder result,
                                          final int count) throws FormatException {
    // Read three digits at a time
    int count_ = count;
    while (count_ >= 3) {
      // Each 10 bits encodes three digits
      if (bits.available() < 10) {
        throw FormatException.getFormatInstance();
      }
      final int threeDigitsBits = bits.readBits(10);
      // Ten bits reach 1023, so 1000–1023 are rejected rather than producing four digits.
      if (threeDigitsBits >= 1000) {
        throw FormatException.getFormatInstance();
      }
      // Codes 0–9 map to '0'–'9' in the table, so 507 gives '5', '0', '7'.
      result.append(getAlphanumericChar(threeDigitsBits / 100));
      result.append(getAlphanumericChar(threeDigitsBits / 10 % 10));
      result.append(getAlphanumericChar(threeDigitsBits % 10));
      count_ -= 3;
    }
    if (count_ == 2) {
      // Two digits left over to read, encoded in 7 bits
      if (bits.available() < 7) {
        throw FormatException.getFormatInstance();
      }
      final int twoDigitsBits = bits.readBits(7);
      // Seven bits reach 127, so only 0–99 are accepted.
      if (twoDigitsBits >= 100) {
        throw FormatException.getFormatInstance();
      }
      result.append(getAlphanumericChar(twoDigitsBits / 10));
      result.append(getAlphanumericChar(twoDigitsBits % 10));
    } else if (count_ == 1) {
      // One digit left over to read
      if (bits.available() < 4) {
        throw FormatException.getFormatInstance();
      }
      final int digitBits = bits.readBits(4);
      // Four bits reach 15, so only 0–9 are accepted.
      if (digitBits >= 10) {
        throw FormatException.getFormatInstance();
      }
      result.append(getAlphanumericChar(digitBits));
    }
  }

}

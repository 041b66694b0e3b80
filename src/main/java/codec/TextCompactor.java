/*
 * Turns text, digit strings and raw bytes into code values appended to a StringBuilder. encodeText
 * maps characters to values below 30 in one of four tables, inserting switch codes 25, 27, 28 or
 * 29 when a character lies outside the current table, then packs value pairs into single codes.
 * encodeDigits and encodeBytes convert groups by repeated division by 900. The static tables and
 * their reverse lookups are built once at class load and shared by every call.
 */
package codec;

import java.math.BigInteger;
import java.util.Arrays;

public final class TextCompactor {
    public static final byte[] upperTable = new byte[30];
    public static final byte[] punctTable = new byte[30];
    public static final byte[] upperReverse = new byte[128];
    public static final byte[] punctReverse = new byte[128];

    static {
        byte[] upper = upperTable;
        upper[0] = 48;
        upper[1] = 49;
        upper[2] = 50;
        upper[3] = 51;
        upper[4] = 52;
        upper[5] = 53;
        upper[6] = 54;
        upper[7] = 55;
        upper[8] = 56;
        upper[9] = 57;
        upper[10] = 38;
        upper[11] = 13;
        upper[12] = 9;
        upper[13] = 44;
        upper[14] = 58;
        upper[15] = 35;
        upper[16] = 45;
        upper[17] = 46;
        upper[18] = 36;
        upper[19] = 47;
        upper[20] = 43;
        upper[21] = 37;
        upper[22] = 42;
        upper[23] = 61;
        upper[24] = 94;
        upper[26] = 32;
        byte[] punct = punctTable;
        punct[0] = 59;
        punct[1] = 60;
        punct[2] = 62;
        punct[3] = 64;
        punct[4] = 91;
        punct[5] = 92;
        punct[6] = 93;
        punct[7] = 95;
        punct[8] = 96;
        punct[9] = 126;
        punct[10] = 33;
        punct[11] = 13;
        punct[12] = 9;
        punct[13] = 44;
        punct[14] = 58;
        punct[15] = 10;
        punct[16] = 45;
        punct[17] = 46;
        punct[18] = 36;
        punct[19] = 47;
        punct[20] = 34;
        punct[21] = 124;
        punct[22] = 42;
        punct[23] = 40;
        punct[24] = 41;
        punct[25] = 63;
        punct[26] = 123;
        punct[27] = 125;
        punct[28] = 39;
        // Reverse tables start at -1, meaning not present; each positive table byte then records
        // its own index, and zero entries are skipped so they never appear in a lookup. Were a
        // byte listed twice, the later index would win.
        Arrays.fill(upperReverse, (byte) -1);
        byte upperIndex = 0;
        while (true) {
            byte[] upperChars = upperTable;
            if (upperIndex >= upperChars.length) {
                break;
            }
            byte upperChar = upperChars[upperIndex];
            if (upperChar > 0) {
                upperReverse[upperChar] = upperIndex;
            }
            upperIndex = (byte) (upperIndex + 1);
        }
        Arrays.fill(punctReverse, (byte) -1);
        byte punctIndex = 0;
        while (true) {
            byte[] punctChars = punctTable;
            if (punctIndex >= punctChars.length) {
                break;
            }
            byte punctChar = punctChars[punctIndex];
            if (punctChar > 0) {
                punctReverse[punctChar] = punctIndex;
            }
            punctIndex = (byte) (punctIndex + 1);
        }
    }

    /**
     * Encodes length characters from startIndex, starting in table currentTable: table 0 covers 32
     * and 65–90, table 1 covers 32 and 97–122, table 2 is upperTable and table 3 is punctTable.
     * Returns the table in effect at the end so a later call can continue from it. Character codes
     * must be below 128, because the reverse tables are indexed by the character.
     */
    public static int encodeText(CharSequence cs, int startIndex, int length, StringBuilder tmp, int currentTable) {
        int c;
        int i;
        StringBuilder strbuf = new StringBuilder(length);
        int lastCount = 0;
        while (true) {
            int position = startIndex + lastCount;
            c = cs.charAt(position);
            if (currentTable != 0) {
                if (currentTable != 1) {
                    if (currentTable == 2) {
                        i = upperReverse[c];
                        if (i == -1) {
                            if (c == 32 || (c >= 65 && c <= 90)) {
                                strbuf.append((char) 28);
                                currentTable = 0;
                                continue;
                            }
                            if (c == 32 || (c >= 97 && c <= 122)) {
                                strbuf.append((char) 27);
                                currentTable = 1;
                                continue;
                            }
                            // Latch to punctuation when the next character is punctuation too
                            if (++position < length && punctReverse[cs.charAt(position)] != -1) {
                                strbuf.append((char) 25);
                                currentTable = 3;
                                continue;
                            }
                            // A single character outside the current table is preceded by 29 and
                            // takes its punctTable index without changing the table.
                            strbuf.append((char) 29);
                            i = punctReverse[c];
                        }
                    } else {
                        i = punctReverse[c];
                        if (i == -1) {
                            strbuf.append((char) 29);
                            currentTable = 0;
                            continue;
                        }
                    }
                } else if (c == 32 || (c >= 97 && c <= 122)) {
                    if (c != 32) {
                        i = c - 97;
                    } else {
                        i = 26;
                    }
                } else if (c == 32 || (c >= 65 && c <= 90)) {
                    // In table 1, a character in 65–90 is preceded by 27 and encoded once as c -
                    // 65 while staying in table 1; in table 0 the same 27 switches to table 1 for
                    // good.
                    strbuf.append((char) 27);
                    i = c - 65;
                } else if (upperReverse[c] != -1) {
                    strbuf.append((char) 28);
                    currentTable = 2;
                    continue;
                } else {
                    strbuf.append((char) 29);
                    i = punctReverse[c];
                }
            } else if (c == 32 || (c >= 65 && c <= 90)) {
                if (c != 32) {
                    i = c - 65;
                } else {
                    i = 26;
                }
            } else if (c == 32 || (c >= 97 && c <= 122)) {
                strbuf.append((char) 27);
                currentTable = 1;
                continue;
            } else if (upperReverse[c] != -1) {
                strbuf.append((char) 28);
                currentTable = 2;
                continue;
            } else {
                strbuf.append((char) 29);
                i = punctReverse[c];
            }
            strbuf.append((char) i);
            // Only here does the input advance; every continue above re-examines the same
            // character under the new table.
            lastCount++;
            if (lastCount >= length) {
                break;
            }
        }
        // Pairs of values are packed as first * 30 + second: values 7, 4, 11 give 214, and the
        // leftover 11 is padded with 29 to give 11 * 30 + 29 = 359.
        int strbufLength = strbuf.length();
        int j = 0;
        int lastCcw = 0;
        while (true) {
            if (j >= strbufLength) {
                break;
            }
            if (j % 2 != 0) {
                char ccw = (char) (strbuf.charAt(j) + (lastCcw * 30));
                tmp.append(ccw);
                lastCcw = ccw;
            } else {
                lastCcw = strbuf.charAt(j);
            }
            j++;
        }
        if (strbufLength % 2 != 0) {
            tmp.append((char) ((lastCcw * 30) + 29));
        }
        return currentTable;
    }

    /**
     * Converts length decimal digits from startIndex in chunks of at most 44, writing each chunk
     * as base-900 values, most significant first.
     */
    public static void encodeDigits(String cs, int startIndex, int length, StringBuilder sb) {
        StringBuilder strbuf = new StringBuilder((length / 3) + 1);
        BigInteger N900 = BigInteger.valueOf(900);
        BigInteger ZERO = BigInteger.valueOf(0);
        int offset = 0;
        while (offset < length) {
            strbuf.setLength(0);
            int count = Math.min(44, length - offset);
            // The leading 1 keeps leading zeros from being lost: chunk 123 becomes 1123, which
            // yields 223 then 1 and is appended as 1, 223.
            BigInteger bigint = new BigInteger("1" + cs.substring(offset + startIndex, startIndex + offset + count));
            do {
                strbuf.append((char) bigint.mod(N900).intValue());
                bigint = bigint.divide(N900);
            } while (!bigint.equals(ZERO));
            for (int i = strbuf.length() - 1; i >= 0; i--) {
                sb.append(strbuf.charAt(i));
            }
            offset += count;
        }
    }

    /**
     * Writes a header code, then each full group of six bytes as five base-900 values, then any
     * remaining bytes as one value each. The header is 913 for a single byte when currentTable is
     * 0, 924 when length is a multiple of 6 (zero included), and 901 otherwise.
     */
    public static void encodeBytes(byte[] data, int startIndex, int length, int currentTable, StringBuilder sb) {
        if (length == 1 && currentTable == 0) {
            sb.append((char) 913);
        } else if (length % 6 == 0) {
            sb.append((char) 924);
        } else {
            sb.append((char) 901);
        }
        char[] chars = new char[5];
        int lastCount = 0;
        while (true) {
            if (length - lastCount >= 6) {
                // Six bytes form a 48-bit number below 900^5, so five base-900 digits always
                // suffice: bytes 0, 0, 0, 0, 3, 232 give 1000, appended as 0, 0, 0, 1, 100.
                long value = 0;
                for (int i = 0; i < 6; i++) {
                    value = (value << 8) + ((long) (data[startIndex + lastCount + i] & 255));
                }
                for (int j = 0; j < 5; j++) {
                    chars[j] = (char) ((int) (value % 900));
                    value /= 900;
                }
                for (int k = 4; k >= 0; k--) {
                    sb.append(chars[k]);
                }
                lastCount += 6;
            } else {
                while (true) {
                    if (startIndex + lastCount >= startIndex + length) {
                        return;
                    }
                    // Masking with 255 turns negative bytes into 128–255 rather than negative
                    // chars.
                    sb.append((char) (data[startIndex + lastCount] & 255));
                    lastCount++;
                }
            }
        }
    }
}

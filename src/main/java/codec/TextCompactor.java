package codec;

import java.math.BigInteger;
import java.util.Arrays;

public final class TextCompactor {
    public static final byte[] upperTable = new byte[30];
    public static final byte[] punctTable = new byte[30];
    public static final byte[] upperReverse = new byte[128];
    public static final byte[] punctReverse = new byte[128];

    static {
        byte[] data = upperTable;
        data[0] = 48;
        data[1] = 49;
        data[2] = 50;
        data[3] = 51;
        data[4] = 52;
        data[5] = 53;
        data[6] = 54;
        data[7] = 55;
        data[8] = 56;
        data[9] = 57;
        data[10] = 38;
        data[11] = 13;
        data[12] = 9;
        data[13] = 44;
        data[14] = 58;
        data[15] = 35;
        data[16] = 45;
        data[17] = 46;
        data[18] = 36;
        data[19] = 47;
        data[20] = 43;
        data[21] = 37;
        data[22] = 42;
        data[23] = 61;
        data[24] = 94;
        data[26] = 32;
        byte[] data2 = punctTable;
        data2[0] = 59;
        data2[1] = 60;
        data2[2] = 62;
        data2[3] = 64;
        data2[4] = 91;
        data2[5] = 92;
        data2[6] = 93;
        data2[7] = 95;
        data2[8] = 96;
        data2[9] = 126;
        data2[10] = 33;
        data2[11] = 13;
        data2[12] = 9;
        data2[13] = 44;
        data2[14] = 58;
        data2[15] = 10;
        data2[16] = 45;
        data2[17] = 46;
        data2[18] = 36;
        data2[19] = 47;
        data2[20] = 34;
        data2[21] = 124;
        data2[22] = 42;
        data2[23] = 40;
        data2[24] = 41;
        data2[25] = 63;
        data2[26] = 123;
        data2[27] = 125;
        data2[28] = 39;
        Arrays.fill(upperReverse, (byte) -1);
        byte b = 0;
        while (true) {
            byte[] bArr = upperTable;
            if (b >= bArr.length) {
                break;
            }
            byte b2 = bArr[b];
            if (b2 > 0) {
                upperReverse[b2] = b;
            }
            b = (byte) (b + 1);
        }
        Arrays.fill(punctReverse, (byte) -1);
        byte b3 = 0;
        while (true) {
            byte[] bArr2 = punctTable;
            if (b3 >= bArr2.length) {
                break;
            }
            byte b4 = bArr2[b3];
            if (b4 > 0) {
                punctReverse[b4] = b3;
            }
            b3 = (byte) (b3 + 1);
        }
    }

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
            lastCount++;
            if (lastCount >= length) {
                break;
            }
        }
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
            StringBuilder sb = tmp;
            sb.append((char) ((lastCcw * 30) + 29));
        }
        return currentTable;
    }

    public static void encodeDigits(String cs, int startIndex, int length, StringBuilder sb) {
        StringBuilder strbuf = new StringBuilder((length / 3) + 1);
        BigInteger N900 = BigInteger.valueOf(900);
        BigInteger ZERO = BigInteger.valueOf(0);
        int offset = 0;
        while (offset < length) {
            strbuf.setLength(0);
            int count = Math.min(44, length - offset);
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
                long value = 0;
                for (int i = 0; i < 6; i++) {
                    value = (value << 8) + ((long) (data[startIndex + lastCount + i] & 255));
                }
                for (int j = 0; j < 5; j++) {
                    chars[j] = (char) ((int) (value % 900));
                    value /= 900;
                }
                for (int i2 = 4; i2 >= 0; i2--) {
                    sb.append(chars[i2]);
                }
                lastCount += 6;
            } else {
                while (true) {
                    int i3 = startIndex + length;
                    if (startIndex + lastCount >= i3) {
                        return;
                    }
                    sb.append((char) (data[startIndex + lastCount] & 255));
                    lastCount++;
                }
            }
        }
    }
}

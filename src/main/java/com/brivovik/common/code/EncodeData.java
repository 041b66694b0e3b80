/*
 * Builds one binary payload out of typed values, each tagged with a barcode type. Each add call
 * appends bytes to a single growing buffer and records a four-int descriptor {barcode type, value
 * type code, offset, length}, with dataOffset advanced by the bytes written. Numbers are stored
 * little-endian by byte-swapping them before a big-endian DataOutputStream write, and strings use
 * a charset chosen from the language. getDataArray and getFieldInfoArrayArray hand out the result,
 * toString decodes it back, and release drops both stores so every later add returns false.
 */
package com.brivovik.common.code;

import android.util.Log;

import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.VicsiiEncoding;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;

public class EncodeData {
    /**
     * Holds the concatenated field bytes; release sets it to null, and every add method and
     * getDataArray check for that first.
     */
    public ByteArrayOutputStream buffer = null;
    public final int contentType;
    /**
     * Offset where the next field starts; each add advances it by the bytes it wrote, so it
     * matches buffer.size() as long as only the add methods write to buffer.
     */
    public int dataOffset = 0;
    // Each entry: {barcode type, value type, offset in buffer, length}
    public ArrayList<int[]> fieldInfos = null;
    /**
     * Passed to DeviceInfo.getCharSet to pick the charset for String fields.
     */
    public final int language;

    public EncodeData(int contentType, int language) {
        this.contentType = contentType;
        this.language = language;
        this.fieldInfos = new ArrayList();
        this.buffer = new ByteArrayOutputStream();
    }

    /**
     * Reads res as an unsigned big-endian number: each byte is taken as 0..255 and shifted left by
     * 8 bits per byte after it, e.g. {0x01, 0x02} gives 258. Inputs longer than four bytes
     * overflow the int.
     */
    public static int byte2int(byte[] res) {
        int targets = 0;
        for (int i = 0; i < res.length; i++) {
            int targets2;
            int temp = res[i];
            if (temp < 0) {
                // For a negative byte, flipping the low eight bits of its magnitude and adding one
                // yields its unsigned value, e.g. -1 becomes (1 ^ 255) + 1 = 255.
                targets2 = (((temp * -1) ^ 255) + 1) << ((res.length - i) - 1) * 8;
            } else {
                targets2 = temp << ((res.length - i) - 1) * 8;
            }
            targets += targets2;
        }
        return targets;
    }

    /**
     * Returns the one-byte DataOutputStream form of b; the other num2bytes overloads give 2, 4 and
     * 8 big-endian bytes the same way, and each logs and returns null on failure.
     */
    public static byte[] num2bytes(byte b) {
        byte[] bytes = null;
        DataOutputStream output = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            output = new DataOutputStream(bos);
            output.writeByte(b);
            bytes = bos.toByteArray();
        } catch (Exception e) {
            Log.e("com.brivovik.common.code.EncodeData", "" + e.getMessage());
        } finally {
            // Close errors are ignored so they cannot replace the bytes already captured.
            try {
                output.flush();
                output.close();
                bos.close();
            } catch (Exception e) {
            }
        }
        return bytes;
    }

    public static byte[] num2bytes(short s) {
        byte[] bytes = null;
        DataOutputStream output = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            output = new DataOutputStream(bos);
            output.writeShort(s);
            bytes = bos.toByteArray();
        } catch (Exception e) {
            Log.e("com.brivovik.common.code.EncodeData", "" + e.getMessage());
        } finally {
            try {
                output.flush();
                output.close();
                bos.close();
            } catch (Exception e) {
            }
        }
        return bytes;
    }

    public static byte[] num2bytes(int i) {
        byte[] bytes = null;
        DataOutputStream output = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            output = new DataOutputStream(bos);
            output.writeInt(i);
            bytes = bos.toByteArray();
        } catch (Exception e) {
            Log.e("com.brivovik.common.code.EncodeData", "" + e.getMessage());
        } finally {
            try {
                output.flush();
                output.close();
                bos.close();
            } catch (Exception e) {
            }
        }
        return bytes;
    }

    public static byte[] num2bytes(long v) {
        byte[] bytes = null;
        DataOutputStream output = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            output = new DataOutputStream(bos);
            output.writeLong(v);
            bytes = bos.toByteArray();
        } catch (Exception e) {
            Log.e("com.brivovik.common.code.EncodeData", "" + e.getMessage());
        } finally {
            try {
                output.flush();
                output.close();
                bos.close();
            } catch (Exception e) {
            }
        }
        return bytes;
    }

    // Reverses the byte order
    public static short swap(short s) {
        // Widening through char avoids sign extension, so >>> 8 shifts in zeros; e.g. 0x1234
        // becomes 0x3412.
        char c = (char) s;
        return (short) (((c >>> 8) & 255) | (65280 & (c << 8)));
    }

    public static int swap(int i) {
        // Swaps each half and exchanges them: the swapped low half goes to the top 16 bits and the
        // swapped high half to the bottom, e.g. 0x12345678 becomes 0x78563412.
        return ((swap((short) i) << 16) & (-65536)) | (swap((short) (i >>> 16)) & 65535);
    }

    public static char swap(char c) {
        return (char) (((c >>> 8) & 255) | (65280 & (c << 8)));
    }

    public static float swap(float f) {
        // Works on the raw IEEE bit pattern and reinterprets the swapped bits as a float.
        return Float.intBitsToFloat(swap(Float.floatToRawIntBits(f)));
    }

    public static long swap(long j) {
        // Same scheme one size up: the swapped low int becomes the high word and the swapped high
        // int the low word; the masks keep sign extension of the widened ints from spilling into
        // the other word.
        return ((((long) swap((int) j)) << 32) & (-4294967296L)) | (4294967295L & ((long) swap((int) (j >>> 32))));
    }

    public static double swap(double d) {
        return Double.longBitsToDouble(swap(Double.doubleToRawLongBits(d)));
    }

    /**
     * Appends one raw byte; value type code 5 marks it signed, 4 unsigned. Across the add methods
     * the codes are int 0/1, short 2/3, byte 4/5, string 6 and raw bytes or file 7.
     */
    public boolean addField(int nBarcodeType, byte nData, boolean bSigned) {
        if (this.buffer == null) {
            return false;
        }
        try {
            // The bytes are written before the descriptor is added, so a failed write leaves
            // fieldInfos and dataOffset unchanged.
            this.buffer.write(new byte[]{nData}, 0, 1);
            this.fieldInfos.add(new int[]{nBarcodeType, bSigned ? 5 : 4, this.dataOffset, 1});
            this.dataOffset++;
            return true;
        } catch (Exception e) {
            Log.e("com.brivovik.common.code.EncodeData", "" + e.getMessage());
            return false;
        }
    }

    public boolean addField(int nBarcodeType, int nData, boolean bSigned) {
        if (this.buffer == null) {
            return false;
        }
        try {
            // Swapping and then writing big-endian stores the value little-endian, e.g. 1 becomes
            // 01 00 00 00.
            byte[] abData = num2bytes(swap(nData));
            this.buffer.write(abData, 0, abData.length);
            this.fieldInfos.add(new int[]{nBarcodeType, bSigned ? 1 : 0, this.dataOffset, 4});
            this.dataOffset += 4;
            return true;
        } catch (Exception e) {
            Log.e("com.brivovik.common.code.EncodeData", "" + e.getMessage());
            return false;
        }
    }

    public boolean addField(int nBarcodeType, String strData) {
        if (this.buffer == null) {
            return false;
        }
        if (strData == null) {
            return false;
        }
        try {
            // An unsupported charset name makes getBytes throw, which is caught and returns false
            // before anything is written.
            String charSet = DeviceInfo.getCharSet(this.language);
            byte[] abData = charSet.equals("VISCII") ? VicsiiEncoding.encodeData(strData) : strData.getBytes(charSet);
            this.buffer.write(abData, 0, abData.length);
            // The recorded length is the encoded byte count, which can differ from
            // strData.length() for multibyte charsets.
            this.fieldInfos.add(new int[]{nBarcodeType, 6, this.dataOffset, abData.length});
            this.dataOffset += abData.length;
            return true;
        } catch (Exception e) {
            Log.e("com.brivovik.common.code.EncodeData", "" + e.getMessage());
            return false;
        }
    }

    public boolean addField(int nBarcodeType, short nData, boolean bSigned) {
        if (this.buffer == null) {
            return false;
        }
        try {
            // Stored little-endian like the int overload, e.g. 0x0102 becomes 02 01.
            byte[] abData = num2bytes(swap(nData));
            this.buffer.write(abData, 0, abData.length);
            this.fieldInfos.add(new int[]{nBarcodeType, bSigned ? 3 : 2, this.dataOffset, 2});
            this.dataOffset += 2;
            return true;
        } catch (Exception e) {
            Log.e("com.brivovik.common.code.EncodeData", "" + e.getMessage());
            return false;
        }
    }

    /**
     * Appends abData unchanged as type 7; an empty array still adds a zero-length descriptor.
     */
    public boolean addField(int nBarcodeType, byte[] abData) {
        if (this.buffer == null) {
            return false;
        }
        if (abData == null) {
            return false;
        }
        try {
            this.buffer.write(abData, 0, abData.length);
            this.fieldInfos.add(new int[]{nBarcodeType, 7, this.dataOffset, abData.length});
            this.dataOffset += abData.length;
            return true;
        } catch (Exception e) {
            Log.e("com.brivovik.common.code.EncodeData", "" + e.getMessage());
            return false;
        }
    }

    /**
     * Appends a whole file's contents as a type-7 field; returns false if the path is null, the
     * file does not exist or reading fails.
     */
    public boolean addFieldFromFile(int nBarcodeType, String strFilePath) {
        if (this.buffer == null) {
            return false;
        }
        if (strFilePath == null) {
            return false;
        }
        boolean bExists;
        try {
            bExists = new File(strFilePath).exists();
        } catch (Exception e) {
            Log.e("com.brivovik.common.code.EncodeData", "" + e.getMessage());
            return false;
        }
        if (!bExists) {
            return false;
        }
        FileInputStream stream = null;
        ByteArrayOutputStream byteStream = null;
        int nTotalSize = 0;
        boolean bError = false;
        try {
            stream = new FileInputStream(strFilePath);
            byteStream = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks into a staging stream, so a read error midway leaves
            // buffer untouched.
            byte[] abData = new byte[1024];
            while (true) {
                int nSize = stream.read(abData);
                if (nSize == -1) {
                    break;
                }
                byteStream.write(abData, 0, nSize);
                nTotalSize += nSize;
            }
        } catch (Exception e) {
            Log.e("com.brivovik.common.code.EncodeData", "" + e.getMessage());
            bError = true;
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
        if (bError) {
            return false;
        }
        try {
            // nTotalSize equals the staging stream's size, so the whole file is copied; an empty
            // file yields a zero-length field.
            this.buffer.write(byteStream.toByteArray(), 0, nTotalSize);
        } catch (Exception e) {
            Log.e("com.brivovik.common.code.EncodeData", "" + e.getMessage());
            return false;
        }
        this.fieldInfos.add(new int[]{nBarcodeType, 7, this.dataOffset, nTotalSize});
        this.dataOffset += nTotalSize;
        try {
            byteStream.close();
        } catch (Exception e) {
        }
        return true;
    }

    public int getContentType() {
        return this.contentType;
    }

    public byte[] getDataArray() {
        if (this.buffer == null) {
            return null;
        }
        return this.buffer.toByteArray();
    }

    public int[][] getFieldInfoArrayArray() {
        int nResultCount = this.fieldInfos.size();
        // Builds an int[n][4] and copies each descriptor into it, so callers cannot alter the
        // stored entries through the result.
        int[][] abInfos = (int[][]) Array.newInstance(Integer.TYPE, new int[]{nResultCount, 4});
        for (int i = 0; i < nResultCount; i++) {
            System.arraycopy(this.fieldInfos.get(i), 0, abInfos[i], 0, 4);
        }
        return abInfos;
    }

    public int getLanguage() {
        return this.language;
    }

    /**
     * Closing a ByteArrayOutputStream has no effect; nulling the fields is what disables the
     * object, after which the add methods return false, getDataArray returns null and toString
     * returns an empty string.
     */
    public void release() {
        try {
            if (this.buffer != null) {
                this.buffer.close();
                this.buffer = null;
            }
            if (this.fieldInfos != null) {
                this.fieldInfos.clear();
                this.fieldInfos = null;
            }
        } catch (IOException e) {
        }
    }

    @Override
    public String toString() {
        String strRet = "";
        if (this.buffer == null || this.fieldInfos == null) {
            return "";
        }
        int nResultCount = this.fieldInfos.size();
        if (nResultCount <= 0) {
            return "";
        }
        int[][] abInfos = getFieldInfoArrayArray();
        byte[] abData = getDataArray();
        int i = 0;
        while (i < nResultCount) {
            strRet = strRet + "Barcode Type : " + abInfos[i][0];
            byte[] abTemp = new byte[abInfos[i][3]];
            // Slices the field out of the data using its stored offset and length.
            System.arraycopy(abData, abInfos[i][2], abTemp, 0, abInfos[i][3]);
            // Only value type 0 is shown as a number: byte2int reads the little-endian bytes as
            // big-endian and swap restores the original, e.g. 01 00 00 00 reads as 0x01000000 and
            // swaps back to 1. Every other type, numeric ones included, is decoded as text with
            // the platform default charset.
            if (abInfos[i][1] == 0) {
                strRet = strRet + ", Value(int) : " + swap(byte2int(abTemp));
            } else {
                strRet = strRet + ", Value(String) : " + new String(abTemp);
            }
            strRet = strRet + "\r\n";
            i++;
        }
        return strRet;
    }
}

/*
 * Turns the byte replies that JniManager.getFieldData returns for a field id into ints, byte
 * arrays and strings. Each getFieldValue method fetches a reply and passes it to parseRetrunInfo,
 * which splits off a return code and a size and stores the payload in fieldData. The getFieldData
 * methods only read the payload left by the last parse, so they must be called after a
 * getFieldValue or parseRetrunInfo call. The one instance from get() holds this state for every
 * caller, and each call replaces returnCode, fieldSize, fieldData or subDataArray.
 */
package com.brivovik.common.code;

import text.StringBuilderFactory;

import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.VicsiiEncoding;

import app.log.LogUtil;

import java.nio.charset.StandardCharsets;

public class FieldParser {
    /**
     * Code from the most recent reply that was read; a null reply returns -1 without changing it.
     */
    public int returnCode = 0;
    /**
     * Payload length from the last reply with a non-negative code; release does not reset it.
     */
    public int fieldSize = 0;
    public byte[] fieldData = null;
    public static FieldParser instance;
    /**
     * Scratch copy made by each offset/length read; the next such read replaces it.
     */
    public byte[] subDataArray = null;
    public static final int delimLength = 4;

    // Big-endian conversion, each byte read as unsigned.
    public static int bytesToInt(byte[] data) {
        // Each byte adds its unsigned value shifted left by 8 bits per position from the end, so
        // {0x01, 0x02} gives 0x0102 = 258. With four bytes and a first byte of 0x80 or higher, the
        // sum wraps into a negative int, which is how a reply can carry a negative return code.
        int value = 0;
        for (int index = 0; index < data.length; index++) {
            int current = data[index];
            if (current < 0) {
                // For a negative byte b, (-b ^ 0xff) + 1 equals b + 256: -1 gives (1 ^ 0xff) + 1 =
                // 255, and -128 gives 127 + 1 = 128.
                current = ((current * -1) ^ 0xff) + 1;
            }
            value += current << ((data.length - index - 1) * 8);
        }
        return value;
    }

    public static FieldParser get() {
        FieldParser fieldParser;
        // The instance is created lazily under the class lock, so two first callers cannot get
        // different instances.
        synchronized (FieldParser.class) {
            if (instance == null) {
                instance = new FieldParser();
            }
            fieldParser = instance;
        }
        return fieldParser;
    }

    public byte[] getFieldDataArray() {
        return this.fieldData;
    }

    public byte[] getFieldDataArray(int offset, int length) {
        // A range that ends past fieldSize gives null, e.g. offset 2 and length 3 on a 4-byte
        // payload, since 2 + 3 > 4.
        if (offset + length > this.fieldSize) {
            return null;
        }
        this.subDataArray = new byte[length];
        System.arraycopy(this.fieldData, offset, this.subDataArray, 0, length);
        return this.subDataArray;
    }

    public int getFieldDataInt() {
        return bytesToInt(this.fieldData);
    }

    public int getFieldDataInt(int offset, int length) {
        if (offset + length > this.fieldSize) {
            // -1 marks a range that ends past fieldSize.
            return -1;
        }
        this.subDataArray = new byte[length];
        System.arraycopy(this.fieldData, offset, this.subDataArray, 0, length);
        return bytesToInt(this.subDataArray);
    }

    /**
     * Decodes a slice of the payload, and a null charSet falls back to the device charset. Any
     * exception from the charset lookup or the decoding is dropped here without logging, and null
     * is returned.
     */
    public String getFieldDataString(int offset, int length, String charSet) {
        String result = null;
        if (offset + length > this.fieldSize) {
            return null;
        }
        if (charSet == null) {
            charSet = DeviceInfo.getCharSet();
        }
        try {
            this.subDataArray = new byte[length];
            System.arraycopy(this.fieldData, offset, this.subDataArray, 0, length);
            // Java has no standard "VISCII" charset, so these bytes go through VicsiiEncoding and
            // the bytes it returns are read as UTF-16.
            if (charSet.equals("VISCII")) {
                result = new String(VicsiiEncoding.getVisciiUnicode(this.subDataArray), StandardCharsets.UTF_16);
            } else {
                result = new String(this.subDataArray, charSet);
            }
        } catch (Exception e) {

        }
        return result;
    }

    public String getFieldDataString(String charSet) {
        String result = null;
        if (charSet == null) {
            charSet = DeviceInfo.getCharSet();
        }
        // With no payload or an empty one, the result stays null and no decoding is tried.
        if (this.fieldData != null && this.fieldData.length > 0) {
            try {
                if (charSet.equals("VISCII")) {
                    result = new String(VicsiiEncoding.getVisciiUnicode(this.fieldData), StandardCharsets.UTF_16);
                } else {
                    result = new String(this.fieldData, charSet);
                }
            } catch (Exception e) {
                LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.common.code.FieldParser");
            }
        }
        return result;
    }

    public String getFieldDataString(String charSet, String defaultValue) {
        // defaultValue is returned when there is no payload or decoding throws; a successful
        // decode replaces it.
        String result = defaultValue;
        if (charSet == null) {
            charSet = DeviceInfo.getCharSet();
        }
        if (this.fieldData != null && this.fieldData.length > 0) {
            try {
                if (charSet.equals("VISCII")) {
                    result = new String(VicsiiEncoding.getVisciiUnicode(this.fieldData), StandardCharsets.UTF_16);
                } else {
                    result = new String(this.fieldData, charSet);
                }
            } catch (Exception e) {
                LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.common.code.FieldParser");
            }
        }
        return result;
    }

    public int getFieldSize() {
        return this.fieldSize;
    }

    public byte[] getFieldValueByteArray(int fieldId) {
        byte[] resultData = JniManager.get().getFieldData(fieldId);
        // parseRetrunInfo returns -1 for a null reply, which JniManager gives when its library is
        // absent. A size of zero also yields null. The array returned is fieldData itself, and the
        // next parse points fieldData at a new array.
        if (parseRetrunInfo(resultData) < 0 || getFieldSize() <= 0) {
            return null;
        }
        return this.fieldData;
    }

    public int getFieldValueInt(int fieldId) {
        byte[] resultData = JniManager.get().getFieldData(fieldId);
        if (parseRetrunInfo(resultData) < 0 || getFieldSize() <= 0) {
            return -1;
        }
        // The whole payload is read big-endian, e.g. bytes 00 00 01 00 give 256.
        return bytesToInt(this.fieldData);
    }

    public String getFieldValueString(int fieldId) {
        String result = null;
        // Unlike the other overloads, this one always uses the device charset.
        String charSet = DeviceInfo.getCharSet();
        // The native fetch sits inside the try, so an exception from it or from decoding is logged
        // and gives null, as does a failed or empty reply.
        try {
            byte[] resultData = JniManager.get().getFieldData(fieldId);
            if (parseRetrunInfo(resultData) >= 0 && getFieldSize() > 0) {
                if (charSet.equals("VISCII")) {
                    result = new String(VicsiiEncoding.getVisciiUnicode(this.fieldData), StandardCharsets.UTF_16);
                } else {
                    result = new String(this.fieldData, charSet);
                }
            }
        } catch (Exception e) {
            LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.common.code.FieldParser");
        }
        return result;
    }

    public String getFieldValueString(int fieldId, String charSet) {
        String result = null;
        if (charSet == null) {
            charSet = DeviceInfo.getCharSet();
        }
        try {
            byte[] resultData = JniManager.get().getFieldData(fieldId);
            if (parseRetrunInfo(resultData) >= 0 && getFieldSize() > 0) {
                if (charSet.equals("VISCII")) {
                    result = new String(VicsiiEncoding.getVisciiUnicode(this.fieldData), StandardCharsets.UTF_16);
                } else {
                    result = new String(this.fieldData, charSet);
                }
            }
        } catch (Exception e) {
            LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.common.code.FieldParser");
        }
        return result;
    }

    public String getFieldValueString(int fieldId, String charSet, String defaultValue) {
        String decoded;
        String result = null;
        if (charSet == null) {
            charSet = DeviceInfo.getCharSet();
        }
        try {
            byte[] resultData = JniManager.get().getFieldData(fieldId);
            if (parseRetrunInfo(resultData) >= 0 && getFieldSize() > 0) {
                if (charSet.equals("VISCII")) {
                    decoded = new String(VicsiiEncoding.getVisciiUnicode(this.fieldData), StandardCharsets.UTF_16);
                } else {
                    decoded = new String(this.fieldData, charSet);
                }
                result = decoded;
            }
        } catch (Exception e) {
            LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.common.code.FieldParser");
        }
        // Null covers a failed or empty reply and any logged exception; in each case defaultValue
        // is returned instead.
        if (result != null) {
            return result;
        }
        return defaultValue;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    // Layout: 4-byte return code, 4-byte field size, then the field data.
    public int parseRetrunInfo(byte[] returnInfo) {
        // A non-null reply needs at least 4 bytes, and 8 + size bytes when the code is
        // non-negative, or arraycopy throws. Example: 00 00 00 00 | 00 00 00 03 | 0A 0B 0C sets
        // returnCode to 0, fieldSize to 3 and fieldData to the last three bytes.
        byte[] codeBytes = new byte[delimLength];
        byte[] sizeBytes = new byte[delimLength];
        if (returnInfo == null) {
            return -1;
        }
        System.arraycopy(returnInfo, 0, codeBytes, 0, delimLength);
        this.returnCode = bytesToInt(codeBytes);
        // A negative code skips the size and the payload, so fieldSize and fieldData keep the
        // values from the previous reply.
        if (this.returnCode >= 0) {
            System.arraycopy(returnInfo, delimLength, sizeBytes, 0, delimLength);
            this.fieldSize = bytesToInt(sizeBytes);
            this.fieldData = new byte[this.fieldSize];
            System.arraycopy(returnInfo, delimLength * 2, this.fieldData, 0, this.fieldSize);
        }
        return this.returnCode;
    }

    public void release() {
        // Only the arrays are dropped; fieldSize and returnCode keep their values.
        this.fieldData = null;
        this.subDataArray = null;
    }
}

/*
 * Holds one sub-field as an id and a raw byte buffer and decodes the bytes on demand. It reads
 * them either as a big-endian integer of one to four bytes or as text in a named character
 * encoding. The encoding name "VISCII" is routed through VicsiiEncoding, whose output is decoded
 * as UTF-16; any other name goes to the String constructor. It writes itself to a Parcel as the
 * id, a length and the bytes.
 */
package com.brivovik.common.code.type;

import text.StringBuilderFactory;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.brivovik.common.util.VicsiiEncoding;

import app.log.LogUtil;

import java.nio.charset.StandardCharsets;

public class Xml2SubFieldInfo implements Parcelable {
    public static final String TAG = Xml2SubFieldInfo.class.getName();
    public static final Parcelable.Creator<Xml2SubFieldInfo> CREATOR = new Parcelable.Creator<Xml2SubFieldInfo>() {
        @Override
        public Xml2SubFieldInfo createFromParcel(Parcel in) {
            return new Xml2SubFieldInfo(in);
        }

        @Override
        public Xml2SubFieldInfo[] newArray(int size) {
            return new Xml2SubFieldInfo[size];
        }
    };
    public int mFieldId;
    public byte[] mFieldData = null;

    /**
     * Allocates a zero-filled buffer of the given size for the caller to fill through
     * getFieldData, which returns this same array.
     */
    public Xml2SubFieldInfo(int fieldId, int size) {
        this.mFieldId = fieldId;
        this.mFieldData = new byte[size];
    }

    public int getFieldId() {
        return this.mFieldId;
    }

    public byte[] getFieldData() {
        return this.mFieldData;
    }

    /**
     * Returns -1 for a null or empty buffer, but a stored single byte 0xFF also decodes to -1, so
     * -1 alone does not show the buffer was empty.
     */
    public int getFieldDataInt() {
        byte[] fieldData = this.mFieldData;
        if (fieldData != null && fieldData.length > 0) {
            return byte2int(fieldData);
        }
        return -1;
    }

    /**
     * A null encoding returns null, not the default. An empty buffer returns strDefalut, and a
     * decoding failure, such as an unknown encoding name, is logged and also returns strDefalut.
     */
    public String getFieldDataString(String strEncoding, String strDefalut) {
        String strRet;
        if (strEncoding == null) {
            return null;
        }
        byte[] fieldData = this.mFieldData;
        if (fieldData != null && fieldData.length > 0) {
            try {
                if (strEncoding.equals("VISCII")) {
                    byte[] nVIsciiData = VicsiiEncoding.getVisciiUnicode(this.mFieldData);
                    strRet = new String(nVIsciiData, StandardCharsets.UTF_16);
                } else {
                    strRet = new String(this.mFieldData, strEncoding);
                }
                return strRet;
            } catch (Exception e) {
                LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
                return strDefalut;
            }
        }
        return strDefalut;
    }

    /**
     * Decodes the same way as the overload above, but an empty buffer or any failure returns null,
     * and errors go to Log.e.
     */
    public String getFieldDataString(String strEncoding) {
        String strRet;
        if (strEncoding == null) {
            return null;
        }
        byte[] fieldData = this.mFieldData;
        if (fieldData != null && fieldData.length > 0) {
            try {
                if (strEncoding.equals("VISCII")) {
                    byte[] nVIsciiData = VicsiiEncoding.getVisciiUnicode(this.mFieldData);
                    strRet = new String(nVIsciiData, StandardCharsets.UTF_16);
                } else {
                    strRet = new String(this.mFieldData, strEncoding);
                }
                return strRet;
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * An empty buffer was written as length 0 and comes back as a null mFieldData rather than an
     * empty array.
     */
    public Xml2SubFieldInfo(Parcel in) {
        this.mFieldId = in.readInt();
        int len = in.readInt();
        if (len > 0) {
            this.mFieldData = new byte[len];
            in.readByteArray(this.mFieldData);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mFieldId);
        byte[] fieldData = this.mFieldData;
        if (fieldData != null && fieldData.length > 0) {
            dest.writeInt(fieldData.length);
            dest.writeByteArray(this.mFieldData);
            return;
        }
        dest.writeInt(0);
    }

    // Big-endian; one- and two-byte values come out sign-extended.
    public static int byte2int(byte[] b) {
        // Lengths outside 1 to 4 leave the result at 0. Three bytes are not sign-extended, so
        // {0xFF,0xFF,0xFF} gives 16777215, while {0xFF,0xFF} gives -1 and {0x01,0x02} gives 258.
        int res = 0;
        switch (b.length) {
            case 1:
                res = (byte) (0 | (b[0] & 255));
                break;
            case 2:
                res = (short) (((b[0] << 8) & 65280) | 0 | (b[1] & 255));
                break;
            case 3:
                res = 0 | ((b[0] << 16) & 16711680) | ((b[1] << 8) & 65280) | (b[2] & 255);
                break;
            case 4:
                res = 0 | ((b[0] << 24) & (-16777216)) | ((b[1] << 16) & 16711680) | ((b[2] << 8) & 65280) | (b[3] & 255);
                break;
        }
        return res;
    }
}

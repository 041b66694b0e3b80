/*
 * Holds one content item with contents code 9 (a file name, title, page numbers, a style number
 * and a byte payload). It moves that item through Android parcels, into an EncodeData field list,
 * and through a binary record format. The payload starts with a first byte, a table-length byte
 * and a length table indexed by field id. Each record after that is a field id, a run of length
 * bytes sized by that table, and a length that is a byte count when positive and a child-record
 * count when negative. setData with a byte array either walks the payload with parseBraille (style
 * 5) or copies the header, common block and one language section into saveDataList. parseData
 * later re-reads saveDataList into commonInfos and subDataList, sharing the record-walking helpers
 * that return the next offset or -1.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.brivovik.common.code.EncodeData;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.VicsiiEncoding;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TypeWbXml2 extends ContentsType {
    /**
     * Assigned the class name in the static block below and used as the tag for every Log call
     * except the length-table dump.
     */
    public static final String TAG;
    /**
     * Log labels indexed by field id, used only by parseBraille; ids at or past the list size are
     * logged without a name.
     */
    public static final ArrayList<String> FIELD_NAMES;


    /**
     * Set by setData from its style argument when that argument is non-negative, and encoded as
     * field 11 after a cast to byte.
     */
    public int wrVersion = 1;
    public String fileName = null;
    public String title = null;
    /**
     * getEncodingData writes fields 12 and 13 only when this is above zero, so a total of 0 drops
     * both page fields.
     */
    public int totalPage = 1;
    public int curPage = 1;
    public int styleNo = 0;
    public String filePath = null;
    /**
     * Filled by parseBraille from a field-0 record and null until then, so a non-zero field id met
     * before any field-0 record makes parseBraille return -1.
     */
    public byte[] fieldLengthTable = null;
    /**
     * Raw payload; getEncodingData sends it as field 203 only when filePath is null or empty.
     */
    public byte[] xmlData = null;
    /**
     * Last positive value read from a field-4 record by skipRecords; it is not reset between
     * sections, so a section without its own field-4 record keeps the previous section's value.
     */
    public int sectionIndex = 0;
    /**
     * Boxed copy of the header, common block and chosen section built by the byte-array setData;
     * getSaveData unboxes it and parseData reads the result.
     */
    public ArrayList<Byte> saveDataList = null;
    /**
     * Records of the common block, filled by parseData and parseByteData and cleared at the start
     * of each of those calls.
     */
    public ArrayList<Xml2SubFieldInfo> commonInfos = null;
    /**
     * Records of the groups after the common block (or, for style 5, the language-matched records
     * from parseBraille), in the order they appear in the data.
     */
    public ArrayList<Xml2SubFieldInfo> subDataList = null;


    /**
     * setData and the parse methods compare styleNo with the literal numbers 1 to 5 rather than
     * these names; 5 selects the parseBraille path.
     */
    public static final int STYLE_SMART_GUIDE = 1;
    public static final int STYLE_TASTE_MENU = 2;
    public static final int STYLE_LEAFLET = 3;
    public static final int STYLE_MAP = 4;
    public static final int STYLE_BRAILLE = 5;


    /**
     * Passes 9, the same code getContentsType returns, plus version 3 and language 0 to the same
     * three-argument base constructor the (version, language) overload uses.
     */
    public TypeWbXml2() {
        super(9, 3, 0);
    }

    public TypeWbXml2(int language) {
        super(9, language);
    }

    public TypeWbXml2(int version, int language) {
        super(9, version, language);
    }



    /**
     * Reads values in exactly the order writeToParcel writes them; a field added to or moved in
     * one method must be mirrored in the other or every later value is misread.
     */
    public TypeWbXml2(Parcel parcel){
        version = parcel.readInt();
        contentsCode = parcel.readInt();
        language = parcel.readInt();
        siteCode = parcel.readString();
        publicDate = parcel.readString();
        vmPath = parcel.readString();
        copyRight= parcel.readString();
        cftFlags = parcel.readInt();

        wrVersion = parcel.readInt();
        fileName = parcel.readString();
        title = parcel.readString();
        totalPage = parcel.readInt();
        curPage = parcel.readInt();
        styleNo = parcel.readInt();
        filePath = parcel.readString();

        if( saveDataList == null ) {
            saveDataList = new ArrayList<>();
        }
        // The list read back replaces the one created just above, so it is whatever list was
        // written, including null if null was written.
        saveDataList = (ArrayList<Byte>) parcel.readSerializable();

        if( commonInfos == null ) {
            commonInfos = new ArrayList<>();
        }
        // readTypedList fills an existing list rather than creating one, which is why the list is
        // created first.
        parcel.readTypedList(commonInfos, Xml2SubFieldInfo.CREATOR);

        if( subDataList == null ) {
            subDataList = new ArrayList<>();
        }
        parcel.readTypedList(subDataList, Xml2SubFieldInfo.CREATOR);

        // The extra length prefix lets a null or empty payload be written as a single 0, leaving
        // xmlData null on this side.
        int datalen = parcel.readInt();
        if ( datalen > 0 ) {
            xmlData = new byte[datalen];
            parcel.readByteArray(xmlData);
        }

    }

    /**
     * Lets the platform rebuild instances from a parcel through the Parcel constructor above.
     */
    public static final Parcelable.Creator<TypeWbXml2> CREATOR = new Parcelable.Creator<TypeWbXml2>() {
        @Override
        public TypeWbXml2 createFromParcel(Parcel p)  {
            return new TypeWbXml2(p);
        }
        @Override
        public TypeWbXml2[] newArray(int size) {
            return new TypeWbXml2[size];
        }
    };

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The base ContentsType fields go first, then this class's fields, then the payload; the
     * Parcel constructor depends on this exact order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(version);
        parcel.writeInt(contentsCode);
        parcel.writeInt(language);
        parcel.writeString(siteCode);
        parcel.writeString(publicDate);
        parcel.writeString(vmPath);
        parcel.writeString(copyRight);
        parcel.writeInt(cftFlags);

        parcel.writeInt(wrVersion);
        parcel.writeString(fileName);
        parcel.writeString(title);
        parcel.writeInt(totalPage);
        parcel.writeInt(curPage);
        parcel.writeInt(styleNo);
        parcel.writeString(filePath);
        parcel.writeSerializable(saveDataList);

        parcel.writeTypedList(commonInfos);
        parcel.writeTypedList(subDataList);

        // Both null and zero-length payloads are written as a single 0, so the reader skips
        // readByteArray and leaves xmlData null.
        if ( xmlData == null || ( xmlData != null && xmlData.length <= 0 ) ) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(xmlData.length);
            parcel.writeByteArray(xmlData);
        }
    }


    /**
     * Builds an EncodeData list of numbered fields from the current state and returns null when
     * there is no payload. A non-empty filePath takes priority, so a file read that fails returns
     * null even if xmlData is set. Optional strings are added only when non-null and cftFlags only
     * when non-zero. wrVersion, styleNo and the payload (field 203) are always added. The numeric
     * casts truncate: wrVersion 300 is written as byte 44.
     */
    public EncodeData getEncodingData() {
        byte[] dataFile = null;
        if (filePath != null && filePath.length() >= 1) {
            dataFile = FileManager.readFile(filePath);
        } else {
            dataFile = xmlData;
        }

        if (dataFile == null)
            return null;

        EncodeData data = new EncodeData(contentsCode, language);

        if (siteCode != null)
            data.addField(101, siteCode);

        if (publicDate != null)
            data.addField(102, publicDate);

        if (vmPath != null)
            data.addField(103, vmPath);

        if (copyRight != null)
            data.addField(100, copyRight);

        if (cftFlags != 0)
            data.addField(106, (byte) cftFlags, true);

        // wrVersion goes out as one byte even at its default of 1, so every encoded item carries
        // field 11.
        data.addField(11, (byte) wrVersion, true);

        if (fileName != null)
            data.addField(201, fileName);

        if (title != null)
            data.addField(202, title);

        // curPage is written only together with totalPage, so a zero total drops the current page
        // as well.
        if (totalPage > 0) {
            data.addField(12, (short) totalPage, true);
            data.addField(13, (short) curPage, true);
        }

        data.addField(14, (short) styleNo, true);
        data.addField(203, dataFile);

        return data;
    }

    /**
     * Unboxes element by element into a new array of the same size; a null element would throw
     * NullPointerException while unboxing.
     */
    public static byte[] toByteArray(List<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (list.get(i)).byteValue();

        return bytes;
    }


    /**
     * Decodes 1 to 4 bytes as a big-endian int. One- and two-byte values are sign-extended,
     * three-byte values never are, and four bytes fill the int. Any other length returns 0.
     * Examples: {0x01, 0x2C} gives 300, {0xFF, 0xFE} gives -2 (read by callers as two child
     * records), and {0xFF, 0xFF, 0xFF} gives 16777215.
     */
    public final int byte2int(byte[] data) {

        int num = 0x0;

        switch (data.length) {

            case 1:
                // a single length byte is signed
                num = data[0];
                break;
            case 2:
                num |= (data[0] << 8 & 0xff00);
                num |= (data[1] & 0xff);
                // Casting to short restores the sign of a two-byte value, which is what lets a
                // two-byte length field carry a negative child count.
                num = (short) num;
                break;
            case 3:
                num |= (data[0] << 16 & 0xff0000);
                num |= (data[1] << 8 & 0xff00);
                num |= (data[2] & 0xff);
                break;
            case 4:
                // The 0xff000000 mask keeps the top byte's sign bit, so four bytes starting with
                // 0x80 or above give a negative int.
                num |= (data[0] << 24 & 0xff000000);
                num |= (data[1] << 16 & 0xff0000);
                num |= (data[2] << 8 & 0xff00);
                num |= (data[3] & 0xff);
        }

        return num;
    }

    /**
     * Returns null when offset plus length passes the end of data, and also when the copy or
     * decoding throws, because the exception is swallowed. A null charSet falls back to the device
     * charset. "VISCII" is converted by VicsiiEncoding into UTF-16 bytes; any other name goes to
     * the String constructor, so an unknown name also yields null.
     */
    public String getFieldDataString(byte[] data, int offset, int length, String charSet) {
        String result = null;
        if (offset + length > data.length) {
            return result;
        }
        if (charSet == null) {
            charSet = DeviceInfo.getCharSet();
        }
        try {
            byte[] fieldData = new byte[length];
            System.arraycopy(data, offset, fieldData, 0, length);
            result = charSet.equals("VISCII") ? new String(VicsiiEncoding.getVisciiUnicode(fieldData), StandardCharsets.UTF_16) : new String(fieldData, charSet);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * Validates the record header at offset and returns how many length bytes follow the id, or
     * -1. It checks that the id is a valid index into lengthTable and that that many bytes fit
     * after the id byte. Example: with a 10-byte array, offset 8 and a table entry of 2, only
     * 10-8-1 = 1 byte remains, so it returns -1. Callers then index lengthTable with data[offset]
     * without checking again.
     */
    private static int lengthBytesAt(byte[] data, int offset, byte[] lengthTable) {
        if (offset < 0 || offset >= data.length) {
            return -1;
        }
        int fieldId = data[offset];
        if (fieldId < 0 || fieldId >= lengthTable.length) {
            return -1;
        }
        int lengthBytes = lengthTable[fieldId];
        if (lengthBytes < 0 || lengthBytes > data.length - offset - 1) {
            return -1;
        }
        return lengthBytes;
    }

    // Walks over the records of a section and remembers the section's language (field 4)
    public final int skipRecords(byte[] data, int offset, int count, byte[] lengthTable) {
        // Each pass consumes one record and returns the offset just past the last one, or -1 on
        // any bound failure. A negative length recurses over that many child records, so a nested
        // group is skipped as a whole.
        for (int i = 0; i < count; ++i) {
            if (lengthBytesAt(data, offset, lengthTable) < 0) {
                return -1;
            }
            int pos = offset + 1;
            byte fieldId = data[offset];
            byte lengthBytes = lengthTable[fieldId];
            byte[] fieldData = new byte[lengthBytes];
            System.arraycopy(data, pos, fieldData, 0, lengthBytes);
            int dataLen = this.byte2int(fieldData);
            int dataPos = pos + lengthBytes;
            if (dataLen < 0) {
                offset = this.skipRecords(data, dataPos, Math.abs(dataLen), lengthTable);
                if (offset < 0) {
                    return -1;
                }
            } else {
                // A byte count that runs past the end of data fails here before any copy is made.
                if (dataLen > data.length - dataPos) {
                    return -1;
                }
                fieldData = new byte[dataLen];
                System.arraycopy(data, dataPos, fieldData, 0, dataLen);
                offset = dataPos + dataLen;
            }
            // For a group record, fieldData still holds its length bytes, so a field-4 group
            // decodes to a negative count and the greater-than-zero check ignores it.
            if (fieldId == 4) {
                int section = this.byte2int(fieldData);
                if (section > 0) {
                    this.sectionIndex = section;
                }
            }
        }
        return offset;
    }


    /**
     * Walks records like skipRecords but appends each one to subDataList, flattening nesting. A
     * group record is stored first, with its raw length bytes as data, and its children are
     * appended right after it. On failure it returns -1, but entries added before the failure stay
     * in subDataList.
     */
    public final int collectSubFields(byte[] data, int offset, int count, byte[] lengthTable) {
        for (int i = 0; i < count; ++i) {
            if (lengthBytesAt(data, offset, lengthTable) < 0) {
                return -1;
            }
            int pos = offset + 1;
            byte fieldId = data[offset];
            byte lengthBytes = lengthTable[fieldId];
            byte[] lengthData = new byte[lengthBytes];
            System.arraycopy(data, pos, lengthData, 0, lengthBytes);
            int dataLen = this.byte2int(lengthData);
            int dataPos = pos + lengthBytes;
            if (dataLen < 0) {
                // negative length: number of child records that follow
                int childCount = Math.abs(dataLen);
                Xml2SubFieldInfo xml2SubFieldInfo = new Xml2SubFieldInfo(fieldId, lengthBytes);
                // Keeping the length bytes as the group's data lets a reader of subDataList decode
                // the child count with the same byte2int rule.
                xml2SubFieldInfo.mFieldData = lengthData;
                this.subDataList.add(xml2SubFieldInfo);
                offset = this.collectSubFields(data, dataPos, childCount, lengthTable);
                if (offset < 0) {
                    return -1;
                }
            } else {
                if (dataLen > data.length - dataPos) {
                    return -1;
                }
                Xml2SubFieldInfo xml2SubFieldInfo = new Xml2SubFieldInfo(fieldId, dataLen);
                System.arraycopy(data, dataPos, xml2SubFieldInfo.mFieldData, 0, dataLen);
                this.subDataList.add(xml2SubFieldInfo);
                offset = dataPos + dataLen;
            }
        }
        return offset;
    }

    /**
     * Handles one record of xmlData per call and recurses to the next. A field-0 record supplies
     * fieldLengthTable, and a field-2 record's first data byte becomes the language passed to
     * later calls. Non-zero records with data are stored in subDataList only while that language
     * equals this.language. Every exit returns -1 or the recursive result, so the final value is
     * always -1 and only the side effects matter. Recursion depth grows with the record count.
     */
    public final int parseBraille(int offset, int languageCode) {
        if (offset < 0) {
            return -1;
        }
        int length = this.xmlData.length;
        if (offset >= length) {
            return -1;
        }
        String charSet = DeviceInfo.getCharSet(languageCode);
        Log.d(TAG, "offset01 = " + offset);
        byte fieldId = this.xmlData[offset];
        // Field 0 always uses one length byte because the table that would size it is the record's
        // own content.
        byte lengthBytes = 1;
        int pos = offset + 1;
        Log.d(TAG, "offset[field id (1)]= " + pos);
        if (pos >= length) {
            return -1;
        }
        Log.d(TAG, "byFieldId = " + fieldId);
        if (fieldId != 0) {
            if (fieldId < 0 || this.fieldLengthTable == null || fieldId >= this.fieldLengthTable.length) {
                return -1;
            }
            lengthBytes = this.fieldLengthTable[fieldId];
            if (lengthBytes < 0 || lengthBytes > length - pos) {
                return -1;
            }
        }
        if (fieldId < FIELD_NAMES.size()) {
            Log.d(TAG, "FieldName = " + FIELD_NAMES.get(fieldId));
        }
        byte[] lengthData = new byte[lengthBytes];
        System.arraycopy(this.xmlData, pos, lengthData, 0, lengthBytes);
        int dataLen = this.byte2int(lengthData);
        Log.d(TAG, "nDataLen = " + dataLen);
        pos += lengthBytes;
        Log.d(TAG, "offset[length bytes (" + lengthBytes + ")]= " + pos);
        // At least one byte must follow the length bytes; otherwise the walk ends here.
        if (pos >= length) {
            return -1;
        }
        // A group record is logged but not stored, and pos stays just after its length bytes, so
        // its children are read next as ordinary records.
        if (dataLen < 0) {
            Log.d(TAG, "offset[data length (0)]= " + pos);
            Log.d(TAG, "<Field ID = " + fieldId + ">, length bytes = " + lengthBytes + ", nChildCnt = " + Math.abs(dataLen));
        } else {
            if (dataLen > length - pos) {
                return -1;
            }
            if (dataLen > 0) {
                // Example: bytes 00 03 01 02 01 create the table {1, 2, 1}. Field 1 then uses one
                // length byte, field 1 two bytes and field 2 one byte.
                if (fieldId == 0) {
                    this.fieldLengthTable = new byte[dataLen];
                    System.arraycopy(this.xmlData, pos, this.fieldLengthTable, 0, dataLen);
                } else {
                    if (fieldId == 2) {
                        // The byte is sign-extended, so a language byte of 0x80 or above becomes a
                        // negative code that matches only a negative this.language.
                        languageCode = this.xmlData[pos];
                    }
                    // The field-2 record is tested with its own new language, so it is itself
                    // stored when it matches.
                    if (languageCode == this.language) {
                        Xml2SubFieldInfo xml2SubFieldInfo = new Xml2SubFieldInfo(fieldId, dataLen);
                        System.arraycopy(this.xmlData, pos, xml2SubFieldInfo.mFieldData, 0, dataLen);
                        this.subDataList.add(xml2SubFieldInfo);
                    }
                }
                Log.d(TAG, "<Field ID = " + fieldId + ">, length bytes = " + lengthBytes + ", Data length = " + dataLen);
                if (fieldId != 0) {
                    if (fieldId != 2) {
                        Log.d(TAG, "" + this.getFieldDataString(this.xmlData, pos, dataLen, charSet));
                    } else {
                        Log.d(TAG, "language = " + this.xmlData[pos]);
                    }
                } else {
                    // Builds the table text only for the error log; parsing does not use it.
                    String table = "[" + this.fieldLengthTable.length + "] = {";
                    for (int i = 0; i < this.fieldLengthTable.length; ++i) {
                        table = table + this.fieldLengthTable[i] + ", ";
                    }
                    Log.e("", table + "}");
                }
            }
            pos += dataLen;
            Log.d(TAG, "offset[data length (" + dataLen + ")]= " + pos);
            // A record ending exactly at the end of xmlData also returns -1, which is how a
            // complete walk ends.
            if (pos >= length) {
                return -1;
            }
        }
        int next = this.parseBraille(pos, languageCode);
        Log.d(TAG, "parseBraille return offset = " + next);
        return next;
    }

    @Override
    public int getContentsType() {
        return 9;
    }

    public int getCurPage() {
        return this.curPage;
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * Returns null for a missing or empty list; otherwise a new array built by toByteArray.
     */
    public byte[] getSaveData() {
        if (this.saveDataList == null || (this.saveDataList != null && this.saveDataList.size() < 1))
            return null;

        return toByteArray(this.saveDataList);
    }

    public String getTitle() {
        return this.title;
    }

    public int getTotpage() {
        return this.totalPage;
    }

    public int getWrVersion() {
        return this.wrVersion;
    }

    public int getStyleNo() {
        return this.styleNo;
    }

    /**
     * Returns false and stops when style is negative or title is null (any non-null title passes,
     * including ""). Fields assigned before that point keep their new values. Negative page
     * numbers become 1, while 0 is kept. The result is true only for a non-empty filePath, and an
     * empty one leaves the previous filePath in place.
     */
    public boolean setData(int style, String fileName, String title, int totalPage,
                           int curPage, int styleNo, String filePath) {
        boolean ret = false;
        if (style >= 0) {
            this.wrVersion = style;
            ret = true;
        }

        if (!ret) {
            return false;
        }

        ret = false;
        this.fileName = fileName;
        if (title != null && title.length() >= 0) {
            this.title = title;
            ret = true;
        }

        if (!ret) {
            return false;
        }

        if (totalPage < 0) {
            this.totalPage = 1;
        } else {
            this.totalPage = totalPage;
        }

        if (curPage < 0) {
            this.curPage = 1;
        } else {
            this.curPage = curPage;
        }

        this.styleNo = styleNo;

        ret = false;
        if (filePath != null && filePath.length() >= 1) {
            this.filePath = filePath;
            ret = true;
        }
        return ret;
    }

    /**
     * Stores the item from an in-memory payload. Style 5 copies the payload and runs parseBraille
     * into subDataList. Styles 2 and 4 copy it whole into a new saveDataList. Every other style
     * copies the header, the common block and one language section. A malformed payload returns
     * false and leaves saveDataList partly filled. The result is also false for a null array.
     */
    public boolean setData(int style, String fileName, String title, int totalPage,
                           int curPage, int styleNo, byte[] imageArray) {
        boolean ret = false;
        if (style >= 0) {
            this.wrVersion = style;
            ret = true;
        }

        if (!ret) {
            return false;
        }

        ret = false;
        this.fileName = fileName;
        if (title != null && title.length() >= 0) {
            this.title = title;
            ret = true;
        }

        if (!ret) {
            return false;
        }

        if (totalPage < 0) {
            this.totalPage = 1;
        } else {
            this.totalPage = totalPage;
        }

        if (curPage < 0) {
            this.curPage = 1;
        } else {
            this.curPage = curPage;
        }

        this.styleNo = styleNo;

        ret = true;
        // For styles other than 5 this keeps a reference to the caller's array rather than a copy,
        // so later changes to that array show up in xmlData.
        this.xmlData = imageArray;
        switch (styleNo) {
            case 5: {
                int language = this.language;
                if (imageArray == null) {
                    Log.e(TAG, "[setDataArrayByDebug]byXmlDataArray is null");
                    ret = false;
                } else {
                    this.xmlData = new byte[imageArray.length];
                    Log.d(TAG, "XmlData lenght = " + imageArray.length);
                    System.arraycopy(imageArray, 0, this.xmlData, 0, imageArray.length);
                    if (this.subDataList == null) {
                        this.subDataList = new ArrayList<>();
                    }
                    // Clearing first means subDataList holds only records from this payload, added
                    // by parseBraille.
                    this.subDataList.clear();
                    int idx = this.parseBraille(0, language);
                    Log.e(TAG, "Max = " + imageArray.length + ", idx = " + idx);
                }
                break;
            }
            default: {
                int language = this.language;
                if (imageArray == null) {
                    ret = false;
                } else {
                    this.saveDataList = new ArrayList<>();
                    // Styles 2 and 4 are kept verbatim; their common block and groups are split
                    // later by parseData.
                    if (styleNo == 2 || styleNo == 4) {
                        for (int n = 0; n < imageArray.length; ++n) {
                            this.saveDataList.add(imageArray[n]);
                        }
                    } else {
                        // Field Length Table
                        if (imageArray.length < 2) {
                            return false;
                        }
                        // The first byte is copied unchanged and is not otherwise used.
                        this.saveDataList.add(imageArray[0]);
                        // Example: a payload starting x, 3, 1, 2, 1 gives a three-entry table {1,
                        // 2, 1}, and the common block starts at offset 5.
                        byte tableLength = imageArray[1];
                        if (tableLength < 0 || tableLength > imageArray.length - 2) {
                            return false;
                        }
                        this.saveDataList.add(tableLength);
                        byte[] lengthTable = new byte[tableLength];
                        System.arraycopy(imageArray, 2, lengthTable, 0, tableLength);
                        for (int n = 0; n < tableLength; ++n) {
                            this.saveDataList.add(lengthTable[n]);
                        }

                        // Common Field Type
                        int offset = tableLength + 2;
                        // The common block's header (id and length bytes) is copied, but its
                        // length is taken as the number of sub records that follow rather than as
                        // a byte count.
                        if (lengthBytesAt(imageArray, offset, lengthTable) < 0) {
                            return false;
                        }
                        byte byFieldId = imageArray[offset++];
                        this.saveDataList.add(byFieldId);
                        byte lengthBytes = lengthTable[byFieldId];
                        byte[] nLenArray = new byte[lengthBytes];
                        System.arraycopy(imageArray, offset, nLenArray, 0, lengthBytes);
                        for (int n = 0; n < lengthBytes; ++n) {
                            this.saveDataList.add(nLenArray[n]);
                        }
                        int nSkip = this.byte2int(nLenArray);
                        offset += lengthBytes;
                        // A negative header value (for example two bytes FF FD, which decode to
                        // -3) means 3 records; a positive value is used as the count directly.
                        if (nSkip < 0) {
                            nSkip = Math.abs(nSkip);
                        }

                        // Sub Field Type
                        while (nSkip > 0 && offset < imageArray.length) {
                            // Each sub record is copied whole: its id, its length bytes and its
                            // data. Running out of input ends the loop without error even if
                            // records remain in the count.
                            --nSkip;

                            if (lengthBytesAt(imageArray, offset, lengthTable) < 0) {
                                return false;
                            }
                            byFieldId = imageArray[offset++];
                            this.saveDataList.add(byFieldId);

                            byte fLen = lengthTable[byFieldId];
                            byte[] lenArray = new byte[fLen];
                            System.arraycopy(imageArray, offset, lenArray, 0, fLen);
                            int length = this.byte2int(lenArray);
                            for (int i = 0; i < fLen; ++i) {
                                this.saveDataList.add(lenArray[i]);
                            }
                            offset += fLen;

                            // A negative length fails here, so groups cannot be nested inside the
                            // common block.
                            if (length < 0 || length > imageArray.length - offset) {
                                return false;
                            }
                            byte[] subList = new byte[length];
                            System.arraycopy(imageArray, offset, subList, 0, length);
                            for (int i = 0; i < length; ++i) {
                                this.saveDataList.add(subList[i]);
                            }

                            offset += length;
                        }

                        // Multi Field Type: keep only the section of the current language
                        {
                            // A section is a header record whose length is a record count,
                            // followed by those records. skipRecords finds each section's end and
                            // updates sectionIndex from its field-4 record.
                            byte[] section = null;
                            boolean bFirst = true;
                            int offsetFirst = 0;
                            int nFirstSection = 0;
                            int firstLength = 0;
                            while (offset < imageArray.length) {
                                if (lengthBytesAt(imageArray, offset, lengthTable) < 0) {
                                    return false;
                                }
                                byte nMultiLen = lengthTable[imageArray[offset]];
                                byte[] countArray = new byte[nMultiLen];
                                System.arraycopy(imageArray, offset + 1, countArray, 0, nMultiLen);
                                int nTotalRecords = this.byte2int(countArray);
                                if (nTotalRecords < 0) {
                                    nTotalRecords = Math.abs(nTotalRecords);
                                }

                                int next = this.skipRecords(imageArray, offset + 1 + nMultiLen, nTotalRecords, lengthTable);
                                if (next < 0) {
                                    return false;
                                }

                                // Only styles 1 and 3 choose by language. The first section whose
                                // language matches wins and ends the loop, and a language-2
                                // section is held as a fallback until then (a later language-2
                                // section replaces an earlier one). Example: with sections for
                                // languages 3, 2, 1 and this.language 5, the language-2 section is
                                // kept.
                                if (this.styleNo == 1 || this.styleNo == 3) {
                                    if (language == this.sectionIndex) {
                                        section = new byte[next - offset];
                                        System.arraycopy(imageArray, offset, section, 0, section.length);
                                        break;
                                    }
                                    // section of language 2 is kept as a fallback
                                    if (2 == this.sectionIndex) {
                                        section = new byte[next - offset];
                                        System.arraycopy(imageArray, offset, section, 0, section.length);
                                    }
                                }

                                // The first section is recorded only if it did not already match
                                // and break, which is harmless because section is then non-null.
                                if (bFirst) {
                                    firstLength = next - offset;
                                    nFirstSection = this.sectionIndex;
                                    offsetFirst = offset;
                                    bFirst = false;
                                }

                                offset = next;
                            }

                            // no matching section: use the first one and switch to its language
                            if (section == null) {
                                // With no sections at all, firstLength and nFirstSection are still
                                // 0, so nothing is appended and this.language becomes 0.
                                section = new byte[firstLength];
                                System.arraycopy(imageArray, offsetFirst, section, 0, firstLength);
                                this.language = nFirstSection;
                            }
                            for (int k = 0; k < section.length; ++k) {
                                this.saveDataList.add(section[k]);
                            }
                        } // Multi Field Type
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Convenience form with the current page and total pages both set to 1.
     */
    public boolean setData(int style, String fileName, String title, int styleNo, String filePath) {
        return setData(style, fileName, title, 1, 1, styleNo, filePath);
    }

    /**
     * Convenience form with the current page and total pages both set to 1.
     */
    public boolean setData(int style, String fileName, String title, int styleNo, byte[] imageArray) {
        return setData(style, fileName, title, 1, 1, styleNo, imageArray);
    }

    /**
     * Splits a payload in the saveDataList layout into commonInfos and subDataList, reading the
     * table from the second and following bytes. Styles 2 and 4 read consecutive common records
     * until an id of 9 or 5 (respectively) or above appears. Styles 1 and 3 read one header whose
     * length counts the common records. Other styles have no common block. The remaining bytes are
     * read as groups. It returns false on any bound failure, keeping partial results, and true
     * once every byte is consumed.
     */
    public boolean parseByteData(int style, byte[] data) {
        if (data == null) {
            return false;
        }
        if (this.commonInfos == null) {
            this.commonInfos = new ArrayList<>();
        }

        this.commonInfos.clear();
        if (data.length < 2) {
            return false;
        }
        byte tableLength = data[1];
        if (tableLength < 0 || tableLength > data.length - 2) {
            return false;
        }
        byte[] lengthTable = new byte[tableLength];
        System.arraycopy(data, 2, lengthTable, 0, tableLength);
        int offset = tableLength + 2;
        if (style != 1 && style != 3) {
            if (style == 2 || style == 4) {
                int fieldCount;
                if (style == 2) {
                    fieldCount = 9;
                } else if (style == 4) {
                    fieldCount = 5;
                } else {
                    fieldCount = 0;
                }
                while (true) {
                    // A style-2 or style-4 payload must contain a record with a non-common id;
                    // reaching the end before one is found fails.
                    if (offset >= data.length) {
                        return false;
                    }
                    int pos = offset + 1;
                    byte fId = data[offset];
                    // Negative ids (bytes 0x80 and above) pass this test but are rejected by
                    // lengthBytesAt just after it.
                    if (fId >= fieldCount) {
                        break;
                    }
                    if (lengthBytesAt(data, offset, lengthTable) < 0) {
                        return false;
                    }
                    byte lengthBytes = lengthTable[fId];
                    byte[] lengthData = new byte[lengthBytes];
                    System.arraycopy(data, pos, lengthData, 0, lengthBytes);
                    int dataLen = this.byte2int(lengthData);
                    int dataPos = pos + lengthBytes;
                    if (dataLen < 0 || dataLen > data.length - dataPos) {
                        return false;
                    }
                    Xml2SubFieldInfo xml2SubFieldInfo = new Xml2SubFieldInfo(fId, dataLen);
                    System.arraycopy(data, dataPos, xml2SubFieldInfo.mFieldData, 0, dataLen);
                    this.commonInfos.add(xml2SubFieldInfo);
                    offset = dataPos + dataLen;
                }
            }
        } else {
            if (lengthBytesAt(data, offset, lengthTable) < 0) {
                return false;
            }
            int pos = offset + 1;
            byte lengthBytes = lengthTable[data[offset]];
            byte[] lengthData = new byte[lengthBytes];
            System.arraycopy(data, pos, lengthData, 0, lengthBytes);
            int count = this.byte2int(lengthData);
            if (count < 0) {
                count = Math.abs(count);
            }
            offset = pos + lengthBytes;
            while (count > 0 && offset < data.length) {
                --count;
                if (lengthBytesAt(data, offset, lengthTable) < 0) {
                    return false;
                }
                byte fId = data[offset];
                offset++;
                byte fieldLengthBytes = lengthTable[fId];
                byte[] fieldLengthData = new byte[fieldLengthBytes];
                System.arraycopy(data, offset, fieldLengthData, 0, fieldLengthBytes);
                int dataLen = this.byte2int(fieldLengthData);
                int dataPos = offset + fieldLengthBytes;
                if (dataLen < 0 || dataLen > data.length - dataPos) {
                    return false;
                }
                Xml2SubFieldInfo xml2SubFieldInfo = new Xml2SubFieldInfo(fId, dataLen);
                System.arraycopy(data, dataPos, xml2SubFieldInfo.mFieldData, 0, dataLen);
                this.commonInfos.add(xml2SubFieldInfo);
                offset = dataPos + dataLen;
            }
        }
        if (this.subDataList == null) {
            this.subDataList = new ArrayList<>();
        }
        this.subDataList.clear();
        // Each group header's length is used as a child count whatever its sign. The header itself
        // is not stored, only its children via collectSubFields.
        while (offset < data.length) {
            if (lengthBytesAt(data, offset, lengthTable) < 0) {
                return false;
            }
            int pos = offset + 1;
            byte lengthBytes = lengthTable[data[offset]];
            byte[] lengthData = new byte[lengthBytes];
            System.arraycopy(data, pos, lengthData, 0, lengthBytes);
            int count = this.byte2int(lengthData);
            if (count < 0) {
                count = Math.abs(count);
            }
            offset = this.collectSubFields(data, pos + lengthBytes, count, lengthTable);
            if (offset < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null read from FileManager makes parseByteData return false at once.
     */
    public boolean parseData(int style, String path) {
        return this.parseByteData(style, FileManager.readFile(path));
    }

    /**
     * Runs the same split as parseByteData on the bytes from getSaveData, using this.styleNo as
     * the style. For styles 1 and 3, setData kept only one language section, so subDataList ends
     * up holding only that section's records. It returns false when saveDataList is missing or
     * empty, or on any bound failure.
     */
    public boolean parseData() {
        byte[] saveData = this.getSaveData();
        if (saveData == null) {
            return false;
        }
        int style = this.styleNo;
        if (this.commonInfos == null) {
            this.commonInfos = new ArrayList<>();
        }
        this.commonInfos.clear();
        if (saveData.length < 2) {
            return false;
        }
        byte tableLength = saveData[1];
        if (tableLength < 0 || tableLength > saveData.length - 2) {
            return false;
        }
        byte[] lengthTable = new byte[tableLength];
        System.arraycopy(saveData, 2, lengthTable, 0, tableLength);
        int offset = tableLength + 2;
        if (style != 1 && style != 3) {
            // Styles 2 (ids 0..8) and 4 (ids 0..4) have a common block here. The rest go straight
            // to the group loop.
            if (style == 2 || style == 4) {
                while (true) {
                    if (offset >= saveData.length) {
                        return false;
                    }
                    int pos = offset + 1;
                    byte fId = saveData[offset];
                    // Mirrors the id limits in parseByteData: an id at or above the limit marks
                    // the start of the groups.
                    if (fId >= (style == 2 ? 9 : 5)) break;
                    if (lengthBytesAt(saveData, offset, lengthTable) < 0) {
                        return false;
                    }
                    byte lengthBytes = lengthTable[fId];
                    byte[] lengthData = new byte[lengthBytes];
                    System.arraycopy(saveData, pos, lengthData, 0, lengthBytes);
                    int dataLen = this.byte2int(lengthData);
                    int dataPos = pos + lengthBytes;
                    if (dataLen < 0 || dataLen > saveData.length - dataPos) {
                        return false;
                    }
                    Xml2SubFieldInfo xml2SubFieldInfo = new Xml2SubFieldInfo(fId, dataLen);
                    System.arraycopy(saveData, dataPos, xml2SubFieldInfo.mFieldData, 0, dataLen);
                    this.commonInfos.add(xml2SubFieldInfo);
                    offset = dataPos + dataLen;
                }
            }
        } else {
            if (lengthBytesAt(saveData, offset, lengthTable) < 0) {
                return false;
            }
            int pos = offset + 1;
            byte lengthBytes = lengthTable[saveData[offset]];
            byte[] lengthData = new byte[lengthBytes];
            System.arraycopy(saveData, pos, lengthData, 0, lengthBytes);
            int count = this.byte2int(lengthData);
            if (count < 0) {
                count = Math.abs(count);
            }
            offset = pos + lengthBytes;
            while (count > 0 && offset < saveData.length) {
                --count;
                if (lengthBytesAt(saveData, offset, lengthTable) < 0) {
                    return false;
                }
                byte fId = saveData[offset];
                offset++;
                byte fieldLengthBytes = lengthTable[fId];
                byte[] fieldLengthData = new byte[fieldLengthBytes];
                System.arraycopy(saveData, offset, fieldLengthData, 0, fieldLengthBytes);
                int dataLen = this.byte2int(fieldLengthData);
                int dataPos = offset + fieldLengthBytes;
                if (dataLen < 0 || dataLen > saveData.length - dataPos) {
                    return false;
                }
                Xml2SubFieldInfo xml2SubFieldInfo = new Xml2SubFieldInfo(fId, dataLen);
                System.arraycopy(saveData, dataPos, xml2SubFieldInfo.mFieldData, 0, dataLen);
                this.commonInfos.add(xml2SubFieldInfo);
                offset = dataPos + dataLen;
            }
        }
        if (this.subDataList == null) {
            this.subDataList = new ArrayList<>();
        }
        this.subDataList.clear();
        // Each pass reads one group header and lets collectSubFields append its children. Because
        // collectSubFields checks bounds, the loop ends with offset exactly at the end on success.
        while (offset < saveData.length) {
            if (lengthBytesAt(saveData, offset, lengthTable) < 0) {
                return false;
            }
            int pos = offset + 1;
            byte lengthBytes = lengthTable[saveData[offset]];
            byte[] lengthData = new byte[lengthBytes];
            System.arraycopy(saveData, pos, lengthData, 0, lengthBytes);
            int count = this.byte2int(lengthData);
            if (count < 0) {
                count = Math.abs(count);
            }
            offset = this.collectSubFields(saveData, pos + lengthBytes, count, lengthTable);
            if (offset < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect this object.
     */
    public ArrayList<Xml2SubFieldInfo> getCommonList() {
        return this.commonInfos;
    }

    /**
     * Returns null when the list is missing or n is past the last index.
     */
    public Xml2SubFieldInfo getCommonInfo(int n) {
        if (this.commonInfos != null && this.commonInfos.size() - 1 >= n) {
            return this.commonInfos.get(n);
        }
        return null;
    }

    /**
     * Returns the live list, which the next parse or byte-array setData clears and refills.
     */
    public ArrayList<Xml2SubFieldInfo> getSubDataList() {
        return this.subDataList;
    }

    /**
     * Returns null when the list is missing or n is past the last index.
     */
    public Xml2SubFieldInfo getSubDataInfo(int n) {
        if (this.subDataList != null && this.subDataList.size() - 1 >= n) {
            return this.subDataList.get(n);
        }
        return null;
    }

    static {
        // The class name serves as the log tag.
        TAG = TypeWbXml2.class.getName();
        // Entry 0 labels the length-table record, and the remaining entries follow field ids 1 to
        // 10 for the log lines in parseBraille.
        FIELD_NAMES = new ArrayList<>(Arrays.asList("TAGLEN_ARRAY", "지원언어", "언어코드", "관리번호", "상세내용", "안내전화", "앞쪽정보", "오른쪽정보", "왼쪽정보", "사용자정의상세정보", "꼬리표"));

    }
}

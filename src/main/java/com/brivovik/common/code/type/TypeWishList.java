/*
 * Holds a content record of type 29: a title, a file name, a page position, a text summary, an
 * optional photo and an ordered list of TypeWishListFieldData entries. It turns that record into
 * an EncodeData or a Parcel. Callers fill it through the setters, and setSummaryField should run
 * before addField, because addField marks a new entry as a summary field only when its 1-based
 * position is already in mSummaryFieldInt. Each marked entry is also appended as a "name:values"
 * line to strSummaryField. getEncodingData and toString format the field list by the same type
 * rules, and writeToParcel and the Parcel constructor must keep one field order.
 */
package com.brivovik.common.code.type;

import text.StringBuilderFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

import app.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

public class TypeWishList extends ContentsType {
    public static final String TAG = TypeWishList.class.getName();
    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in the same order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<TypeWishList> CREATOR = new Parcelable.Creator<TypeWishList>() {
        @Override
        public TypeWishList createFromParcel(Parcel in) {
            return new TypeWishList(in);
        }

        @Override
        public TypeWishList[] newArray(int size) {
            return new TypeWishList[size];
        }
    };
    public String mTitle = null;
    public String mFileName = null;
    public int mTotPage = 1;
    public int mCurPage = 1;
    public String mTextSummary = null;
    /**
     * Collects one "name:values" line for each summary entry added by addField. It starts as ""
     * rather than null so the first concatenation does not begin with the text "null".
     */
    public String strSummaryField = "";
    /**
     * Parallel arrays filled by setSummaryField, holding the trimmed text of each summary index
     * and its parsed int; setSummaryField always sets, shrinks or clears both together.
     */
    public String[] mSummaryFieldArr = null;
    public int[] mSummaryFieldInt = null;
    public byte[] mPhoto = null;
    /**
     * Entries in insertion order. Position k in this list is the 1-based index k+1 used by the
     * indexed getters, and it matches the fieldNo that addField gives the entry.
     */
    public ArrayList<TypeWishListFieldData> mFieldDataList = null;

    /**
     * Every constructor passes 29, the same value getContentsType returns, as the first superclass
     * argument.
     */
    public TypeWishList(int version, int language) {
        super(29, version, language);
    }

    public TypeWishList(int language) {
        super(29, language);
    }

    /**
     * Uses version 3 and language 0 when none are given.
     */
    public TypeWishList() {
        super(29, 3, 0);
    }

    /**
     * Reads must mirror writeToParcel one for one; changing the order on either side shifts every
     * later field.
     */
    public TypeWishList(Parcel in) {
        this.version = in.readInt();
        this.language = in.readInt();
        this.contentsCode = in.readInt();
        this.siteCode = in.readString();
        this.publicDate = in.readString();
        this.vmPath = in.readString();
        this.copyRight = in.readString();
        this.cftFlags = in.readInt();
        this.mTitle = in.readString();
        this.mFileName = in.readString();
        this.mTotPage = in.readInt();
        this.mCurPage = in.readInt();
        this.mTextSummary = in.readString();
        this.strSummaryField = in.readString();
        // A zero length prefix means the array was null or empty when written, so an empty array
        // comes back as null here.
        int len = in.readInt();
        if (len > 0) {
            // readStringArray fills an array that must already have the written length, which is
            // why the length prefix is read first.
            this.mSummaryFieldArr = new String[len];
            in.readStringArray(this.mSummaryFieldArr);
        }
        int len2 = in.readInt();
        if (len2 > 0) {
            this.mSummaryFieldInt = new int[len2];
            in.readIntArray(this.mSummaryFieldInt);
        }
        int len3 = in.readInt();
        if (len3 > 0) {
            this.mPhoto = new byte[len3];
            in.readByteArray(this.mPhoto);
        }
        // After unparcelling, the entry list is never null, even when no entries were written.
        if (this.mFieldDataList == null) {
            this.mFieldDataList = new ArrayList<>();
        }
        in.readTypedList(this.mFieldDataList, TypeWishListFieldData.CREATOR);
    }

    /**
     * Collects the record into an EncodeData keyed by numeric field codes. Null strings and a null
     * photo are skipped rather than written empty.
     */
    public EncodeData getEncodingData() {
        EncodeData ret = new EncodeData(this.contentsCode, this.language);
        String siteCode = this.siteCode;
        if (siteCode != null) {
            ret.addField(101, siteCode);
        }
        String publicDate = this.publicDate;
        if (publicDate != null) {
            ret.addField(102, publicDate);
        }
        String vmPath = this.vmPath;
        if (vmPath != null) {
            ret.addField(103, vmPath);
        }
        String copyRight = this.copyRight;
        if (copyRight != null) {
            ret.addField(100, copyRight);
        }
        int flags = this.cftFlags;
        // Only non-zero flags are written, narrowed to one byte, so a value of 200 is stored as
        // -56.
        if (flags != 0) {
            ret.addField(106, (byte) flags, true);
        }
        String title = this.mTitle;
        if (title != null) {
            ret.addField(14, title);
        }
        String fileName = this.mFileName;
        if (fileName != null) {
            ret.addField(11, fileName);
        }
        // Page counts are always written, narrowed to short, so a count above 32767 wraps around
        // (32768 becomes -32768).
        ret.addField(12, (short) this.mTotPage, true);
        ret.addField(13, (short) this.mCurPage, true);
        byte[] photo = this.mPhoto;
        if (photo != null) {
            ret.addField(203, photo);
        }
        String textSummary = this.mTextSummary;
        if (textSummary != null) {
            ret.addField(201, textSummary);
        }
        // Summary indexes are written as one comma-joined string under code 15; for example,
        // ["2","5"] becomes "2,5".
        String[] summaryFields = this.mSummaryFieldArr;
        if (summaryFields != null && summaryFields.length > 0) {
            String data = "";
            int j = 0;
            while (j < this.mSummaryFieldArr.length) {
                data = data + this.mSummaryFieldArr[j];
                if (j < this.mSummaryFieldArr.length - 1) {
                    data = data + ",";
                }
                j++;
            }
            ret.addField(15, data);
        }
        if (this.mFieldDataList != null) {
            for (int k = 0; k < this.mFieldDataList.size(); k++) {
                TypeWishListFieldData tmpFieldData = this.mFieldDataList.get(k);
                int fieldType = tmpFieldData.getFieldType();
                // These types hold a single value, so only the first element of the value array is
                // written and any others are dropped.
                if (fieldType == 16 || fieldType == 17 || fieldType == 19 || fieldType == 21 || fieldType == 23 || fieldType == 204) {
                    ret.addField(fieldType, tmpFieldData.getFieldValues()[0]);
                } else if (fieldType == 25 || fieldType == 27) {
                    String[] tmpValue = tmpFieldData.getFieldValues();
                    String data = "";
                    for (int j = 0; j < tmpValue.length; j++) {
                        data = data + tmpValue[j];
                        if (j < tmpValue.length - 1) {
                            data = data + "^";
                        }
                    }
                    ret.addField(fieldType, data);
                } else {
                    String data = tmpFieldData.getFieldName() + "^";
                    String[] tmpValue = tmpFieldData.getFieldValues();
                    for (int j = 0; j < tmpValue.length; j++) {
                        data = data + tmpValue[j];
                        if (j < tmpValue.length - 1) {
                            data = data + "^";
                        }
                    }
                    ret.addField(fieldType, data);
                }
            }
        }
        return ret;
    }

    public byte[] getPhoto() {
        return this.mPhoto;
    }

    public String[] getSummaryFieldString() {
        return this.mSummaryFieldArr;
    }

    public int[] getSummaryFieldInt() {
        return this.mSummaryFieldInt;
    }

    @Override
    public int getContentsType() {
        return 29;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public String getFileName() {
        return this.mFileName;
    }

    public int getTotalPageCount() {
        return this.mTotPage;
    }

    public int getCurPageNumber() {
        return this.mCurPage;
    }

    public String getTextSummary() {
        return this.mTextSummary;
    }

    /**
     * Returns 0 when no entry has ever been added.
     */
    public int getFieldCount() {
        ArrayList<TypeWishListFieldData> arrayList = this.mFieldDataList;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * fieldIndex is 1-based, so 1 reads the first entry; an index past the end returns null
     * without reading the list.
     */
    public String getFieldName(int fieldIndex) {
        ArrayList<TypeWishListFieldData> arrayList = this.mFieldDataList;
        if (arrayList != null && arrayList.size() >= fieldIndex) {
            return this.mFieldDataList.get(fieldIndex - 1).getFieldName();
        }
        return null;
    }

    public TypeWishListFieldData getFieldData(int fieldIndex) {
        ArrayList<TypeWishListFieldData> arrayList = this.mFieldDataList;
        if (arrayList != null && arrayList.size() >= fieldIndex) {
            return this.mFieldDataList.get(fieldIndex - 1);
        }
        return null;
    }

    public String[] getFieldValue(int fieldIndex) {
        ArrayList<TypeWishListFieldData> arrayList = this.mFieldDataList;
        if (arrayList != null && arrayList.size() >= fieldIndex) {
            return this.mFieldDataList.get(fieldIndex - 1).getFieldValues();
        }
        return null;
    }

    /**
     * Returns -1 when the list is null or the index is past the end.
     */
    public int getFieldType(int fieldIndex) {
        ArrayList<TypeWishListFieldData> arrayList = this.mFieldDataList;
        if (arrayList != null && arrayList.size() >= fieldIndex) {
            return this.mFieldDataList.get(fieldIndex - 1).getFieldType();
        }
        return -1;
    }

    public boolean isSummaryField(int fieldIndex) {
        ArrayList<TypeWishListFieldData> arrayList = this.mFieldDataList;
        if (arrayList != null && arrayList.size() >= fieldIndex) {
            return this.mFieldDataList.get(fieldIndex - 1).isSummaryField();
        }
        return false;
    }

    /**
     * Returns the summary text that addField builds up, not the comma-separated index list passed
     * to setSummaryField.
     */
    public String getFieldSummary() {
        return this.strSummaryField;
    }

    /**
     * A null title is stored as "", so getTitle does not return null after this call.
     */
    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        this.mTitle = title;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    /**
     * Values below 1, including 0 and negatives, are clamped to 1.
     */
    public void setTotalPageCount(int totPage) {
        int i = 1;
        if (totPage >= 1) {
            i = totPage;
        }
        this.mTotPage = i;
    }

    public void setCurPageNumber(int curPage) {
        int i = 1;
        if (curPage >= 1) {
            i = curPage;
        }
        this.mCurPage = i;
    }

    public void setTextSummary(String textSummary) {
        this.mTextSummary = textSummary;
    }

    public void setPhoto(byte[] photo) {
        this.mPhoto = photo;
    }

    /**
     * Splits the comma-separated list into both summary arrays. Whitespace is trimmed and blank
     * tokens are skipped, so " 2, ,5" gives ["2","5"] and [2,5]. A non-numeric token logs the
     * error, sets both arrays to null (dropping any earlier indexes) and returns false. Null or
     * empty input returns false and leaves the arrays as they were.
     */
    public boolean setSummaryField(String strSummaryField) {
        String strTmpField;
        if (strSummaryField == null || strSummaryField.length() < 1) {
            return false;
        }
        StringTokenizer token = new StringTokenizer(strSummaryField, ",");
        int fieldCount = token.countTokens();
        if (fieldCount < 1) {
            return false;
        }
        // Both arrays are sized for every token first and shrunk below if blank tokens were
        // skipped.
        this.mSummaryFieldArr = new String[fieldCount];
        this.mSummaryFieldInt = new int[fieldCount];
        int i = 0;
        while (token.hasMoreTokens()) {
            try {
                strTmpField = token.nextToken().trim();
                if (strTmpField.length() >= 1) {
                    this.mSummaryFieldArr[i] = strTmpField;
                    this.mSummaryFieldInt[i] = Integer.parseInt(strTmpField);
                    i++;
                }
            } catch (Exception e) {
                LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
                this.mSummaryFieldArr = null;
                this.mSummaryFieldInt = null;
                return false;
            }
        }
        // i counts the tokens kept, and the copies cut both arrays down to that count.
        if (i < fieldCount) {
            this.mSummaryFieldArr = Arrays.copyOf(this.mSummaryFieldArr, i);
            this.mSummaryFieldInt = Arrays.copyOf(this.mSummaryFieldInt, i);
        }
        return true;
    }

    /**
     * Always returns true, whatever setSummaryField returns.
     */
    public boolean setData(String title, String fileName, int totPage, int curPage, String textSummary, String strSummaryField, byte[] photo) {
        setTitle(title);
        setFileName(fileName);
        setTotalPageCount(totPage);
        setCurPageNumber(curPage);
        setTextSummary(textSummary);
        setSummaryField(strSummaryField);
        setPhoto(photo);
        return true;
    }

    /**
     * Sets the file name and photo to null and resets both page numbers to 1.
     */
    public boolean setData(String title, String textSummary, String strSummaryField) {
        return setData(title, null, 1, 1, textSummary, strSummaryField, null);
    }

    /**
     * Wraps the single value in a one-element array.
     */
    public boolean addField(int fieldType, String fieldName, String fieldValue) {
        String[] fieldValues = {fieldValue};
        return addField(fieldType, fieldName, fieldValues);
    }

    /**
     * Appends an entry whose fieldNo is the list size plus one, so the first entry gets 1. The
     * entry is flagged as a summary field when that number appears in mSummaryFieldInt. Returns
     * false without adding anything when TypeWishListFieldData rejects the input, such as a null
     * or empty name, a negative type or a null value array.
     */
    public boolean addField(int fieldType, String fieldName, String[] fieldValue) {
        if (this.mFieldDataList == null) {
            this.mFieldDataList = new ArrayList<>();
        }
        int fieldSize = this.mFieldDataList.size();
        int fieldIndex = fieldSize + 1;
        boolean isSummaryField = false;
        int[] summaryFieldInt = this.mSummaryFieldInt;
        if (summaryFieldInt != null && summaryFieldInt.length > 0) {
            int i = 0;
            while (true) {
                int[] indexes = this.mSummaryFieldInt;
                if (i >= indexes.length) {
                    break;
                } else if (indexes[i] == fieldIndex) {
                    isSummaryField = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        TypeWishListFieldData newField;
        try {
            newField = new TypeWishListFieldData(fieldIndex, fieldType, fieldName, fieldValue, isSummaryField);
        } catch (Exception e) {
            LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
            return false;
        }
        // For the name "Price" and values ["10","USD"] with an empty summary, this gives "Price:10
        // USD" followed by a newline. trim removes the trailing space and any whitespace at the
        // very start of the built-up text.
        if (isSummaryField) {
            String tmpString = this.strSummaryField + fieldName + ":";
            int j = 0;
            while (j < fieldValue.length) {
                tmpString = tmpString + fieldValue[j] + " ";
                j++;
            }
            this.strSummaryField = tmpString.trim();
            this.strSummaryField += "\n";
        }
        return this.mFieldDataList.add(newField);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeInt(this.language);
        dest.writeInt(this.contentsCode);
        dest.writeString(this.siteCode);
        dest.writeString(this.publicDate);
        dest.writeString(this.vmPath);
        dest.writeString(this.copyRight);
        dest.writeInt(this.cftFlags);
        dest.writeString(this.mTitle);
        dest.writeString(this.mFileName);
        dest.writeInt(this.mTotPage);
        dest.writeInt(this.mCurPage);
        dest.writeString(this.mTextSummary);
        dest.writeString(this.strSummaryField);
        // Null and empty arrays both write a 0 length and no data, and the Parcel constructor
        // reads them back as null.
        String[] summaryFields = this.mSummaryFieldArr;
        if (summaryFields != null && summaryFields.length > 0) {
            dest.writeInt(summaryFields.length);
            dest.writeStringArray(this.mSummaryFieldArr);
        } else {
            dest.writeInt(0);
        }
        int[] summaryFieldInt = this.mSummaryFieldInt;
        if (summaryFieldInt != null && summaryFieldInt.length > 0) {
            dest.writeInt(summaryFieldInt.length);
            dest.writeIntArray(this.mSummaryFieldInt);
        } else {
            dest.writeInt(0);
        }
        byte[] photo = this.mPhoto;
        if (photo != null && photo.length > 0) {
            dest.writeInt(photo.length);
            dest.writeByteArray(this.mPhoto);
        } else {
            dest.writeInt(0);
        }
        dest.writeTypedList(this.mFieldDataList);
    }

    /**
     * Lists each set field on its own line and formats entries with the same type rules as
     * getEncodingData, each prefixed with its type.
     */
    @Override
    public String toString() {
        String ret = "";
        String ret2 = ret + "language = " + this.language + "\n";
        if (this.siteCode != null) {
            ret2 = ret2 + "siteCode = " + this.siteCode + "\n";
        }
        if (this.publicDate != null) {
            ret2 = ret2 + "publicDate = " + this.publicDate + "\n";
        }
        if (this.vmPath != null) {
            ret2 = ret2 + "vmPath = " + this.vmPath + "\n";
        }
        if (this.copyRight != null) {
            ret2 = ret2 + "copyRight = " + this.copyRight + "\n";
        }
        if (this.mTitle != null) {
            ret2 = ret2 + "mTitle = " + this.mTitle + "\n";
        }
        if (this.mFileName != null) {
            ret2 = ret2 + "mFileName = " + this.mFileName + "\n";
        }
        String ret3 = (ret2 + "mTotPage = " + this.mTotPage + "\n") + "mCurPage = " + this.mCurPage + "\n";
        if (this.mTextSummary != null) {
            ret3 = ret3 + "mTextSummary = " + this.mTextSummary + "\n";
        }
        String[] summaryFields = this.mSummaryFieldArr;
        if (summaryFields != null && summaryFields.length > 0) {
            String strData = "";
            int i = 0;
            while (true) {
                String[] fields = this.mSummaryFieldArr;
                if (i >= fields.length) {
                    break;
                }
                strData = strData + fields[i];
                if (i < this.mSummaryFieldArr.length - 1) {
                    strData = strData + ",";
                }
                i++;
            }
            ret3 = ret3 + "strSummaryField = " + strData + "\n";
        }
        if (this.mFieldDataList != null) {
            for (int k = 0; k < this.mFieldDataList.size(); k++) {
                TypeWishListFieldData tmpFieldData = this.mFieldDataList.get(k);
                int fieldType = tmpFieldData.getFieldType();
                if (fieldType == 16 || fieldType == 17 || fieldType == 19 || fieldType == 21 || fieldType == 23 || fieldType == 204) {
                    ret3 = ret3 + "nFieldType = " + fieldType + ", fieldvalue = " + tmpFieldData.getFieldValues()[0] + "\n";
                } else if (fieldType == 25 || fieldType == 27) {
                    String[] tmpValue = tmpFieldData.getFieldValues();
                    String strTmp = "";
                    for (int j = 0; j < tmpValue.length; j++) {
                        strTmp = strTmp + tmpValue[j];
                        if (j < tmpValue.length - 1) {
                            strTmp = strTmp + "^";
                        }
                    }
                    ret3 = ret3 + "nFieldType = " + fieldType + ", fieldvalue = " + strTmp + "\n";
                } else {
                    String strTmp = tmpFieldData.getFieldName() + "^";
                    String[] tmpValue = tmpFieldData.getFieldValues();
                    for (int j = 0; j < tmpValue.length; j++) {
                        strTmp = strTmp + tmpValue[j];
                        if (j < tmpValue.length - 1) {
                            strTmp = strTmp + "^";
                        }
                    }
                    ret3 = ret3 + "nFieldType = " + fieldType + ", fieldvalue = " + strTmp + "\n";
                }
            }
        }
        return ret3;
    }
}

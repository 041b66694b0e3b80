/*
 * Holds one entry of a TypeWishList: a 1-based position, a non-negative type, a non-empty name,
 * string values and a summary flag kept as 0 or 1. The setData overloads validate through the
 * individual setters. The value-taking constructors throw IllegalArgumentException when that
 * validation fails, so an entry built by them always has a number, a type, a name and a value
 * array. The Parcel form writes the number, type, flag and name, then a length-prefixed value
 * array.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeWishListFieldData implements Parcelable {
    public static final Parcelable.Creator<TypeWishListFieldData> CREATOR = new Parcelable.Creator<TypeWishListFieldData>() {
        @Override
        public TypeWishListFieldData createFromParcel(Parcel in) {
            return new TypeWishListFieldData(in);
        }

        @Override
        public TypeWishListFieldData[] newArray(int size) {
            return new TypeWishListFieldData[size];
        }
    };
    public String fieldName;
    public String[] fieldValues;
    public int summaryFlag;
    public int fieldNo = 0;
    public int fieldType = -1;

    /**
     * Resets the number, type, name and flag to their unset values but keeps the value array,
     * blanking each element to "" in place so its length stays the same.
     */
    public void clear() {
        this.fieldNo = 0;
        this.fieldType = -1;
        this.fieldName = null;
        this.summaryFlag = 0;
        int i = 0;
        while (true) {
            String[] values = this.fieldValues;
            if (values != null && i < values.length) {
                values[i] = "";
                i++;
            } else {
                return;
            }
        }
    }

    public TypeWishListFieldData() {
        this.fieldName = null;
        this.fieldValues = null;
        this.summaryFlag = 0;
    }

    /**
     * Wraps the single value in a new one-element array; a null value makes setData fail and this
     * constructor throw.
     */
    public TypeWishListFieldData(int fieldIdx, int fieldtype, String fieldName, String fieldValue, boolean isSummaryField) {
        this.fieldName = null;
        this.fieldValues = null;
        this.summaryFlag = 0;
        boolean ret = setData(fieldIdx, fieldtype, fieldName, fieldValue, isSummaryField);
        if (!ret) {
            throw new IllegalArgumentException();
        }
    }

    public TypeWishListFieldData(int fieldIdx, int fieldtype, String fieldName, String[] fieldValue, boolean isSummaryField) {
        this.fieldName = null;
        this.fieldValues = null;
        this.summaryFlag = 0;
        boolean ret = setData(fieldIdx, fieldtype, fieldName, fieldValue, isSummaryField);
        if (!ret) {
            throw new IllegalArgumentException();
        }
    }

    public TypeWishListFieldData(Parcel in) {
        this.fieldName = null;
        this.fieldValues = null;
        this.summaryFlag = 0;
        this.fieldNo = in.readInt();
        this.fieldType = in.readInt();
        this.summaryFlag = in.readInt();
        this.fieldName = in.readString();
        int len = in.readInt();
        if (len > 0) {
            this.fieldValues = new String[len];
            in.readStringArray(this.fieldValues);
        }
    }

    /**
     * Positions start at 1; 0 or a negative number is rejected and the old number is kept.
     */
    public boolean setFieldNo(int fieldIdx) {
        if (fieldIdx < 1) {
            return false;
        }
        this.fieldNo = fieldIdx;
        return true;
    }

    public int getFieldNo() {
        return this.fieldNo;
    }

    /**
     * A negative type is rejected, so only the default and clear leave fieldType at -1.
     */
    public boolean setFieldtype(int fieldtype) {
        if (fieldtype < 0) {
            return false;
        }
        this.fieldType = fieldtype;
        return true;
    }

    public int getFieldType() {
        return this.fieldType;
    }

    public boolean setFieldName(String fieldName) {
        if (fieldName != null && fieldName.length() >= 1) {
            this.fieldName = fieldName;
            return true;
        }
        return false;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    /**
     * Copies the caller's array, so later changes to that array do not reach this entry; an empty
     * array is accepted.
     */
    public boolean setFieldValues(String[] fieldValue) {
        if (fieldValue == null) {
            return false;
        }
        this.fieldValues = new String[fieldValue.length];
        System.arraycopy(fieldValue, 0, this.fieldValues, 0, fieldValue.length);
        return true;
    }

    public String[] getFieldValues() {
        return this.fieldValues;
    }

    public void setSummaryField(boolean isSummaryField) {
        int i = 1;
        if (!isSummaryField) {
            i = 0;
        }
        this.summaryFlag = i;
    }

    /**
     * Any non-zero flag counts as set, including one read from a Parcel.
     */
    public boolean isSummaryField() {
        return this.summaryFlag != 0;
    }

    public boolean setData(int fieldIdx, int fieldtype, String fieldName, String fieldValue) {
        return setData(fieldIdx, fieldtype, fieldName, fieldValue, false);
    }

    /**
     * The setters run in order and stop at the first failure, so earlier fields may already be
     * changed when false is returned. For example, a valid number and type with an empty name
     * update fieldNo and fieldType but still return false.
     */
    public boolean setData(int fieldIdx, int fieldtype, String fieldName, String fieldValue, boolean isSummaryField) {
        boolean field_value_set;
        if (!setFieldNo(fieldIdx) || !setFieldtype(fieldtype) || !setFieldName(fieldName)) {
            return false;
        }
        if (fieldValue != null) {
            String[] fieldValues = new String[1];
            this.fieldValues = fieldValues;
            fieldValues[0] = fieldValue;
            field_value_set = true;
        } else {
            field_value_set = false;
        }
        if (!field_value_set) {
            return false;
        }
        setSummaryField(isSummaryField);
        return true;
    }

    public boolean setData(int fieldIdx, int fieldtype, String fieldName, String[] fieldValue) {
        return setData(fieldIdx, fieldtype, fieldName, fieldValue, false);
    }

    /**
     * Unlike the single-value overload, the array is copied by setFieldValues, and a null array
     * fails only after number, type and name are set.
     */
    public boolean setData(int fieldIdx, int fieldtype, String fieldName, String[] fieldValue, boolean isSummaryField) {
        if (!setFieldNo(fieldIdx) || !setFieldtype(fieldtype) || !setFieldName(fieldName) || !setFieldValues(fieldValue)) {
            return false;
        }
        setSummaryField(isSummaryField);
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null and empty value arrays both write length 0, so the Parcel constructor reads them back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fieldNo);
        dest.writeInt(this.fieldType);
        dest.writeInt(this.summaryFlag);
        dest.writeString(this.fieldName);
        String[] values = this.fieldValues;
        if (values != null && values.length > 0) {
            dest.writeInt(values.length);
            dest.writeStringArray(this.fieldValues);
            return;
        }
        dest.writeInt(0);
    }
}

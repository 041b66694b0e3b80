/*
 * Rebuilds the view data by reading each field in one fixed sequence; reordering, adding or
 * dropping a read without the same change on the writing side shifts every later field.
 */
package com.quarira.transkey;

import android.os.Parcel;
import android.os.Parcelable;

// reads a TransKeyViewDataParcel back in the order writeToParcel wrote it
public class TransKeyViewDataParcelCreator implements Parcelable.Creator<TransKeyViewDataParcel> {
    /**
     * Reads a boolean written as a one-element array; Parcel.readBooleanArray throws if the stored
     * length is not 1.
     */
    private static boolean readBoolean(Parcel in) {
        boolean[] value = new boolean[1];
        in.readBooleanArray(value);
        return value[0];
    }

    @Override
    public TransKeyViewDataParcel createFromParcel(Parcel in) {
        TransKeyViewDataParcel data = new TransKeyViewDataParcel();
        data.keypadType = in.readInt();
        data.inputMaxLength = in.readInt();
        data.inputMinLength = in.readInt();
        data.cancelBtnOption = in.readInt();
        data.nameLabel = in.readString();
        // Fills the existing labels array in place, so it must already exist with the same length
        // as the one written; Parcel throws on a length mismatch.
        in.readStringArray(data.labels);
        data.hint = in.readString();
        // Parcel.createByteArray returns a new array, or null when a null array was written.
        data.secureKey = in.createByteArray();
        data.dataLength = in.readInt();
        data.error = in.readInt();
        data.resultCode = in.readInt();
        data.disableSymbol = readBoolean(in);
        data.disableSpace = readBoolean(in);
        data.disableDigit = readBoolean(in);
        data.disableSymbolMessage = in.readString();
        data.maxLengthMessage = in.readString();
        data.minLengthMessage = in.readString();
        data.inputType = in.readInt();
        data.completeBtnOption = in.readInt();
        data.keypadSize = in.readInt();
        data.keypadWidth = in.readInt();
        data.keypadHeight = in.readInt();
        data.useRandomLayout = readBoolean(in);
        data.showTitle = readBoolean(in);
        data.popupTitle = in.readString();
        data.errorCode = in.readInt();
        data.useSecureKeypad = readBoolean(in);
        data.maskChar = in.readInt();
        data.minLength = in.readInt();
        data.useShuffle = readBoolean(in);
        data.useCancel = readBoolean(in);
        data.useComplete = readBoolean(in);
        data.layoutMode = in.readInt();
        data.useDummy = readBoolean(in);
        data.dummyData = in.readString();
        return data;
    }

    @Override
    public TransKeyViewDataParcel[] newArray(int size) {
        // Elements start as null.
        return new TransKeyViewDataParcel[size];
    }
}

/*
 * Carries keypad settings and result values between Android components as a Parcelable. The
 * constructor sets empty strings and false or zero defaults for part of the fields. The rest keep
 * Java defaults, so nameLabel, dummyData, disableSymbolMessage and secureKey start as null.
 * writeToParcel flattens all the fields in one fixed order, and CREATOR hands reading to
 * TransKeyViewDataParcelCreator.
 */
package com.quarira.transkey;

import android.os.Parcel;
import android.os.Parcelable;

public class TransKeyViewDataParcel implements Parcelable {

    int keypadType;
    int inputType;
    String nameLabel;
    int inputMaxLength;
    int inputMinLength;
    int cancelBtnOption;
    String hint;
    String maxLengthMessage;
    String minLengthMessage;
    String dummyData;
    int keypadSize;
    int keypadWidth;
    int keypadHeight;
    boolean useRandomLayout;
    boolean showTitle;
    int layoutMode;
    boolean useDummy;
    int minLength;
    String popupTitle;

    int completeBtnOption;
    int errorCode;
    byte[] secureKey;
    int dataLength;
    /**
     * A two-element array of null entries by default, written whole with writeStringArray.
     */
    String[] labels = new String[2];
    int error;
    int resultCode;
    boolean disableSymbol;
    boolean disableSpace;
    boolean disableDigit;
    String disableSymbolMessage;
    boolean useSecureKeypad;
    boolean useShuffle;
    boolean useCancel;
    boolean useComplete;
    int maskChar;

    public TransKeyViewDataParcel() {
        hint = "";
        maxLengthMessage = "";
        minLengthMessage = "";
        completeBtnOption = 0;
        keypadSize = 0;
        keypadWidth = 0;
        keypadHeight = 0;
        useRandomLayout = false;
        showTitle = false;
        popupTitle = "";
        errorCode = 0;
        useSecureKeypad = false;
        maskChar = 0;
        minLength = 0;
        useShuffle = false;
        useCancel = false;
        useComplete = false;
        useDummy = false;
        layoutMode = 0;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        // do nothing
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // The write order differs from the field declaration order, and the creator must read
        // values back in exactly this order with matching types, or every later field shifts. Each
        // boolean is written as a one-element array through writeBooleanArray, so the reader must
        // unwrap one array per flag.
        dest.writeInt(keypadType);
        dest.writeInt(inputMaxLength);
        dest.writeInt(inputMinLength);
        dest.writeInt(cancelBtnOption);
        dest.writeString(nameLabel);
        dest.writeStringArray(labels);
        dest.writeString(hint);
        dest.writeByteArray(secureKey);
        dest.writeInt(dataLength);
        dest.writeInt(error);
        dest.writeInt(resultCode);

        dest.writeBooleanArray(new boolean[]
                {disableSymbol});
        dest.writeBooleanArray(new boolean[]
                {disableSpace});
        dest.writeBooleanArray(new boolean[]
                {disableDigit});

        dest.writeString(disableSymbolMessage);
        dest.writeString(maxLengthMessage);
        dest.writeString(minLengthMessage);

        dest.writeInt(inputType);
        dest.writeInt(completeBtnOption);
        dest.writeInt(keypadSize);
        dest.writeInt(keypadWidth);
        dest.writeInt(keypadHeight);
        dest.writeBooleanArray(new boolean[]
                {useRandomLayout});
        dest.writeBooleanArray(new boolean[]
                {showTitle});

        dest.writeString(popupTitle);

        dest.writeInt(errorCode);
        dest.writeBooleanArray(new boolean[]
                {useSecureKeypad});
        dest.writeInt(maskChar);
        dest.writeInt(minLength);
        dest.writeBooleanArray(new boolean[]
                {useShuffle});
        dest.writeBooleanArray(new boolean[]
                {useCancel});
        dest.writeBooleanArray(new boolean[]
                {useComplete});

        dest.writeInt(layoutMode);
        dest.writeBooleanArray(new boolean[]
                {this.useDummy});

        dest.writeString(dummyData);
    }

    /**
     * Parcelable requires this public static CREATOR field; reading is done by
     * TransKeyViewDataParcelCreator.
     */
    public static final Creator<TransKeyViewDataParcel> CREATOR = new TransKeyViewDataParcelCreator();
}

/*
 * Holds the outputs of a keypad session (the cipher string variants, secure data, key, dummy data,
 * length and status codes) and flattens them to an Android Parcel.
 */
package com.quarira.transkey;

import android.os.Parcel;
import android.os.Parcelable;

public class TranskeyResultData implements Parcelable {

    public String cipherData;
    public String secureData;
    public String errorMessage;
    public String dummyData;
    public byte[] secureKey;
    public String cipherDataEx;
    public String secureDataEx;
    public String cipherDataExWithPadding;
    public int error;
    public int resultCode;
    public String cipherDataPBKDF;
    public int dataLength;

    public TranskeyResultData() {}

    @Override
    public int describeContents() {
        // do nothing
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // All twelve fields are written in this order, which differs from declaration order;
        // TranskeyResultDataCreator must read them back in exactly this sequence and with matching
        // types.
        dest.writeString(cipherData);

        dest.writeString(cipherDataEx);
        dest.writeString(cipherDataExWithPadding);
        dest.writeString(cipherDataPBKDF);

        dest.writeString(dummyData);

        dest.writeByteArray(secureKey);
        dest.writeInt(dataLength);
        dest.writeString(secureData);
        dest.writeString(secureDataEx);
        dest.writeString(errorMessage);

        dest.writeInt(error);

        dest.writeInt(resultCode);
    }

    public static final Creator<TranskeyResultData> CREATOR = new TranskeyResultDataCreator();
}

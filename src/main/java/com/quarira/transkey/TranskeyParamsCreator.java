/*
 * Restores the parameters by reading them in the exact sequence the writer used, ints, strings and
 * booleans interleaved, so any change to one side must be mirrored on the other.
 */
package com.quarira.transkey;

import android.os.Parcel;
import android.os.Parcelable;

// reads TranskeyParams back in the order writeToParcel wrote them
public class TranskeyParamsCreator implements Parcelable.Creator<TranskeyParams> {
    @Override
    public TranskeyParams createFromParcel(Parcel in) {
        TranskeyParams params = new TranskeyParams();
        params.keypadType = in.readInt();
        params.inputType = in.readInt();
        params.nameLabel = in.readString();
        params.inputMaxLength = in.readInt();
        params.inputMinLength = in.readInt();
        // Reads a whole boolean array and keeps its first element; extra elements are ignored, a
        // null array throws NullPointerException and an empty one ArrayIndexOutOfBoundsException.
        params.disableSymbol = in.createBooleanArray()[0];
        params.disableSpace = in.createBooleanArray()[0];
        params.disableSymbolMessage = in.readString();
        params.hint = in.readString();
        params.maxLengthMessage = in.readString();
        params.minLengthMessage = in.readString();
        params.cancelBtnOption = in.readInt();
        params.completeBtnOption = in.readInt();
        params.popupTitle = in.readString();
        return params;
    }

    @Override
    public TranskeyParams[] newArray(int size) {
        return new TranskeyParams[size];
    }
}

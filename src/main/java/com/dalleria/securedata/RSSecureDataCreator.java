/*
 * Parcelable creator that rebuilds RSSecureData through its Parcel constructor and allocates typed
 * arrays.
 */
package com.dalleria.securedata;

import android.os.Parcel;
import android.os.Parcelable;

final class RSSecureDataCreator implements Parcelable.Creator {
    @Override
    public RSSecureData createFromParcel(Parcel src)    {
        return new RSSecureData(src);
    }

    @Override
    public RSSecureData[] newArray(int size)    {
        return new RSSecureData[size];
    }
}

package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A name card entry (contents code 1) of a multiple-contents code. It carries the common header
 * fields only; TypeMultiple parcels and encodes it with its siblings.
 */
public class TypeNameCard extends ContentsType {

    public TypeNameCard() {
        super(1, 3, 0);
    }

    protected TypeNameCard(int contentsCode) {
        super(contentsCode, 3, 0);
    }

    public TypeNameCard(Parcel src)
    {
        super(src);
    }

    public int describeContents() {
        return 0;
    }

    public int getContentsType()
    {
        return 1;
    }

    public static final Parcelable.Creator<TypeNameCard> CREATOR = new Parcelable.Creator<TypeNameCard>()
    {
        public TypeNameCard createFromParcel(Parcel in)
        {
            return new TypeNameCard(in);
        }

        public TypeNameCard[] newArray(int size)
        {
            return new TypeNameCard[size];
        }
    };
}

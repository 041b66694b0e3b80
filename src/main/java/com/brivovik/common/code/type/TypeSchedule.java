package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A schedule entry (contents code 21) of a multiple-contents code: the same common header fields as
 * a name card, under its own contents code.
 */
public class TypeSchedule extends TypeNameCard {

    public TypeSchedule() {
        super(21);
    }

    public TypeSchedule(Parcel src)
    {
        super(src);
    }

    public int getContentsType()
    {
        return 21;
    }

    public static final Parcelable.Creator<TypeSchedule> CREATOR = new Parcelable.Creator<TypeSchedule>()
    {
        public TypeSchedule createFromParcel(Parcel in)
        {
            return new TypeSchedule(in);
        }

        public TypeSchedule[] newArray(int size)
        {
            return new TypeSchedule[size];
        }
    };
}

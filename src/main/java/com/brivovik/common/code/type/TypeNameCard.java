package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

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
        this.version = src.readInt();
        this.language = src.readInt();
        this.contentsCode = src.readInt();
        this.siteCode = src.readString();
        this.publicDate = src.readString();
        this.vmPath = src.readString();
        this.copyRight = src.readString();
        this.cftFlags = src.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public int getContentsType()
    {
        return 1;
    }

    public EncodeData getEncodingData()
    {
        EncodeData encData = new EncodeData(this.contentsCode, this.language);
        if (this.siteCode != null)
        {
            encData.addField(101, this.siteCode);
        }

        if (this.publicDate != null)
        {
            encData.addField(102, this.publicDate);
        }

        if (this.vmPath != null)
        {
            encData.addField(103, this.vmPath);
        }

        if (this.copyRight != null)
        {
            encData.addField(100, this.copyRight);
        }

        if (this.cftFlags > 0)
        {
            encData.addField(106, (byte)this.cftFlags, true);
        }

        return encData;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.version);
        dest.writeInt(this.language);
        dest.writeInt(this.contentsCode);
        dest.writeString(this.siteCode);
        dest.writeString(this.publicDate);
        dest.writeString(this.vmPath);
        dest.writeString(this.copyRight);
        dest.writeInt(this.cftFlags);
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

/*
 * Holds a URL with an optional title as a content item of type 22, which it can turn into encoding
 * fields and pass through an Android Parcel. setData and setUrl validate the URL, getEncodingData
 * adds the two strings to the base fields, and the Parcel constructor reads back what
 * writeToParcel wrote, base part first.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

public class TypeUrl extends ContentsType {
    public String title = null;
    public String url = null;

    public TypeUrl() {
        super(22, 3, 0);
    }

    public TypeUrl(int language) {
        super(22, language);
    }

    public TypeUrl(int version, int language) {
        super(22, version, language);
    }

    public TypeUrl(Parcel src)
    {
        // The base state must be read first because writeToParcel writes the base part before
        // title and url; reordering either side shifts every later value.
        super(src);
        this.title = src.readString();
        this.url = src.readString();
    }

    public int describeContents() {
        return 0;
    }

    public int getContentsType()
    {
        return 22;
    }

    public EncodeData getEncodingData()
    {
        EncodeData encData = super.getEncodingData();
        // Null values are left out, so a decoder sees field 201 or 202 only when that string was
        // set.
        if (this.title != null)
        {
            encData.addField(201, this.title);
        }

        if (this.url != null)
        {
            encData.addField(202, this.url);
        }

        //가공 후 인코딩 대상 데이터 전달
        return encData;
    }

    public String getTitle()
    {
        return this.title;
    }

    public String getUrl()
    {
        return this.url;
    }

    public boolean setData(String url)
    {
        return setData(url, null);
    }

    public boolean setData(String url, String title)
    {
        // The length check runs before trimming, so only null or empty input is rejected; a null
        // title is accepted and clears any earlier title.
        if (url == null || url.length() <= 0)
        {
            return false;
        }

        this.title = title;
        this.url = url.trim();

        return true;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public boolean setUrl(String url)
    {
        // Unlike setData, this stores the URL untrimmed and leaves the title unchanged.
        if (url == null || url.length() <= 0)
        {
            return false;
        }

        this.url = url;
        return true;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    public static final Parcelable.Creator<TypeUrl> CREATOR = new Parcelable.Creator()
    {
        public TypeUrl createFromParcel(Parcel in)
        {
            TypeUrl tu = new TypeUrl(in);
            return tu;
        }

        public TypeUrl[] newArray(int size)
        {
            return new TypeUrl[size];
        }
    };
}

/*
 * Provides one shared, lazily created EncodeResolver whose encode overloads all return false; the
 * int overload turns both numbers into decimal strings and forwards them to the two-string
 * overload.
 */
package com.brivovik.common.code;

import android.content.Context;

import com.brivovik.common.code.type.ContentsType;

public class EncodeResolver {
    public static EncodeResolver instance;

    public static EncodeResolver get() {
        EncodeResolver encodeResolver;
        // Locking the class object keeps concurrent first calls from creating two instances.
        synchronized (EncodeResolver.class) {
            if (instance == null) {
                instance = new EncodeResolver();
            }
            encodeResolver = instance;
        }
        return encodeResolver;
    }

    public boolean encode(Context context, int language, String strData, ContentsType contentsType) {
        return false;
    }

    public boolean encode(Context context, int language, String strData1, String strData2) {
        return false;
    }

    public boolean encode(Context context, int language, int data1, int data2) {
        return encode(context, language, Integer.toString(data1), Integer.toString(data2));
    }
}

package kr.go.evlaria.blockchain.simpleauthlib.utils;

import android.content.Context;

import kr.go.evlaria.blockchain.simpleauthlib.security.KeyGen;

public class UniqueID {
    public static String PhoneNo(Context context) {
        return KeyGen.PhoneNo(context);
    }

    public static String SHA256(String input) {
        return KeyGen.SHA256(input);
    }

    /**
     * Device unique key of 32 characters
     *
     * @param context Application Context
     * @return string
     */
    public static String SSAID(Context context) {
        return KeyGen.generateKey(context, 32);
    }
}

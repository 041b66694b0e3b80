package com.quarira.transkey;

import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
    // hidden-string holder: its decoding is not in the tree, so the text stays as given
    public static String decode(String encoded) {
        return encoded;
    }

    public static String decodeString(String encoded) {
        return encoded;
    }

    // HMAC-SHA1 of the text under the first keyLength bytes of the key: the 40 hex digits in front of cipherDataEx
    public static byte[] hmac(String data, byte[] key, int keyLength) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(Arrays.copyOf(key, keyLength), "HmacSHA1"));
            return mac.doFinal(data.getBytes("UTF-8"));
        } catch (Exception e) {
            return new byte[0];
        }
    }
}

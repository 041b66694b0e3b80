/*
 * Converts between text and Base64 using UTF-8 bytes, and adds XOR variants that mix characters
 * with a key string before encoding or after decoding. Plain encode and decode return their input
 * unchanged when it is null or empty.
 */
package kr.go.evlaria.blockchain.simpleauthlib.utils;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class Base64Util {

    public static String decode(String str) {
        String retVal = str;

        if (str != null && str.length() > 0) {
            try {
                // If the charset lookup fails, the error is logged and the original Base64 text is
                // returned.
                retVal = new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("Base64Util", "decode() - ");
            }
        }

        return retVal;
    }

    public static String decodeXOR(String Str) {
        String retVal = decode(Str);

        // XOR 처리
        StringBuilder sb = new StringBuilder();
        String key = "";
        for (int i = 0; i < retVal.length(); i++) {
            // The key index cycles modulo 48, and XOR is its own inverse, so the same
            // per-character step serves both directions.
            char c = (char) ((int) retVal.charAt(i) ^ (int) key.charAt(i % 48));

            sb.append(c);
        }

        return sb.toString();
    }

    public static String encode(String str) {
        String retVal = str;

        if (str != null && str.length() > 0) {
            try {
                retVal = Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                Log.e("Base64Util", "encode() - ");
            }
        }

        return retVal;
    }

    public static String encodeXOR(String str) {
        // XOR 처리
        StringBuilder sb = new StringBuilder();
        String key = "";
        for (int i = 0; i < str.length(); i++) {
            char c = (char) ((int) str.charAt(i) ^ (int) key.charAt(i % 48));

            sb.append(c);
        }
        Log.i("Base64Util", "encodeXOR() : " + sb.toString());

        // The XOR result is Base64-encoded last, which matches decodeXOR, since that method
        // decodes first and XORs after.
        return encode(sb.toString());
    }
}

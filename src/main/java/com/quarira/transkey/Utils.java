/*
 * Keeps small settings in app-private SharedPreferences: a keypad flag that defaults to true, and
 * three integer lists stored as delimited strings. File names, keys and delimiters all come from
 * decoding helpers. The other methods are stateless helpers: dp and pixel conversion by screen
 * density, hex and byte conversion in both directions, a two-key character XOR, and array slicing.
 * No method keeps state between calls beyond what the preferences file holds.
 */
package com.quarira.transkey;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Utils {

    // hidden-string holder: its decoding is not in the tree, so the text stays as given
    public static String decode(String encoded) {
        return encoded;
    }

    /**
     * Returns true when the flag was never stored, and also when reading it throws, for example if
     * the key holds a non-boolean value.
     */
    public static boolean getReArrangeKeypad(Context con) {
        SharedPreferences sharedPrefs = con.getSharedPreferences(xorString(""), Context.MODE_PRIVATE);
        try {
            return sharedPrefs.getBoolean(CryptoHelper.decode(""), true);
        } catch (Exception e) {
            return true;
        }
    }

    public static void setReArrangeKeypad(Context con, boolean reArrangeKeypad) {
        SharedPreferences.Editor prefsEditor = con.getSharedPreferences(CryptoHelper.decode(""), Context.MODE_PRIVATE).edit();
        prefsEditor.putBoolean(xorString(""), reArrangeKeypad);
        // commit writes synchronously, so the value is on disk when the method returns.
        prefsEditor.commit();
    }

    public static ArrayList<Integer> readIntArrayPrefs(String prefName, Context con) {
        SharedPreferences sharedPrefs = con.getSharedPreferences(CryptoHelper.decode(""), Context.MODE_PRIVATE);
        // A missing entry reads as an empty string, which gives no tokens and so an empty list. A
        // token that is not a decimal integer makes parseInt throw NumberFormatException.
        StringTokenizer tokenizer = new StringTokenizer(sharedPrefs.getString(prefName, ""), xorString(""));
        ArrayList<Integer> intList = new ArrayList<Integer>();
        while (tokenizer.hasMoreTokens()) {
            intList.add(Integer.parseInt(tokenizer.nextToken()));
        }
        return intList;
    }

    public static ArrayList<Integer> loadDummyNumberIndexList(Context ctx) {
        ArrayList<Integer> l = readIntArrayPrefs(CryptoHelper.decode(""), ctx);
        return l != null ? l : new ArrayList<Integer>();
    }

    public static ArrayList<Integer> loadDummySymbolIndexList(Context ctx) {
        ArrayList<Integer> l = readIntArrayPrefs(CryptoHelper.decode(""), ctx);
        return l != null ? l : new ArrayList<Integer>();
    }

    public static ArrayList<Integer> loadDummyTextIndexList(Context ctx) {
        ArrayList<Integer> l = readIntArrayPrefs(xorString(""), ctx);
        return l != null ? l : new ArrayList<Integer>();
    }

    public static void saveIntListPrefs(String prefName, Context ctx, List<Integer> l) {
        String integersString = "";
        SharedPreferences sharedPrefs = ctx.getSharedPreferences(xorString(""), Context.MODE_PRIVATE);
        // Each value is followed by the delimiter, so [3, 7] becomes 3, delimiter, 7, delimiter.
        // The trailing delimiter does no harm when reading back, because StringTokenizer skips
        // empty tokens.
        for (Integer i : l) {
            integersString = new StringBuilder().insert(0, integersString).append(i).append(CryptoHelper.decode("")).toString();
        }
        sharedPrefs.edit();
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        prefsEditor.putString(prefName, integersString);
        prefsEditor.commit();
    }

    public static void saveDummyNumberIndexList(Context ctx, List<Integer> l) {
        saveIntListPrefs(CryptoHelper.decode(""), ctx, l);
    }

    public static void saveDummySymbolIndexList(Context ctx, List<Integer> l) {
        saveIntListPrefs(xorString(""), ctx, l);
    }

    public static void saveDummyTextIndexList(Context ctx, List<Integer> l) {
        saveIntListPrefs(xorString(""), ctx, l);
    }

    public static float convertDpToPixel(float dp, Context con) {
        // densityDpi divided by the 160 dpi baseline gives the scale: at 480 dpi the scale is 3.0,
        // so 10 dp becomes 30 px.
        return (((float) con.getResources().getDisplayMetrics().densityDpi) / 160.0f) * dp;
    }

    public static float convertPixelsToDp(float px, Context con) {
        // Inverse of convertDpToPixel: at 480 dpi, 30 px becomes 10 dp.
        return px / (((float) con.getResources().getDisplayMetrics().densityDpi) / 160.0f);
    }

    public static byte[] hexToByteArray(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return null;
        }
        // Integer division drops the last character of odd-length input, so "0aff" gives {10, -1}
        // and "0af" gives {10}. Non-hex characters make parseInt throw.
        byte[] ba = new byte[(hexString.length() / 2)];
        for (int i = 0; i < ba.length; i++) {
            ba[i] = (byte) Integer.parseInt(hexString.substring(i * 2, (i * 2) + 2), 16);
        }
        return ba;
    }

    public static String byteArrayToHex(byte[] ba) {
        if (ba == null || ba.length == 0) {
            return null;
        }
        StringBuffer hexString = new StringBuffer(ba.length * 2);
        for (int i = 0; i < ba.length; i++) {
            // Masking with 0xff makes the byte unsigned, so -1 is formatted as ff rather than as a
            // sign-extended value.
            String s = new StringBuilder().insert(0, xorString("")).append(Integer.toHexString(ba[i] & 0xff)).toString();
            hexString.append(s.substring(s.length() - 2));
        }
        return hexString.toString();
    }

    // Decodes a string whose characters were XORed with alternating keys, starting from the end.
    public static String xorString(String str) {
        // Keys alternate from the last character backwards, so index 0 gets key 46 when the length
        // is odd and 39 when it is even. XOR is its own inverse, so the same call also encodes. An
        // empty string returns an empty string.
        char[] chars = new char[str.length()];
        int i = str.length() - 1;
        while (i >= 0) {
            int next = i - 1;
            chars[i] = (char) (str.charAt(i) ^ 46);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (str.charAt(next) ^ 39);
        }
        return new String(chars);
    }

    public static byte[] copyOfRange(byte[] original, int start, int end) {
        // end is exclusive. An end below start throws NegativeArraySizeException, and a range
        // outside original makes arraycopy throw.
        byte[] copy = new byte[(end - start)];
        System.arraycopy(original, start, copy, 0, end - start);
        return copy;
    }
}

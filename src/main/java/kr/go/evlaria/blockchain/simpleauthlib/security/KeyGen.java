/*
 * Builds a device-bound string from the Android ID and the phone number. The phone number is
 * hashed with SHA-256 and appended to the Android ID, and the whole is hashed again. generateKey
 * then cuts or zero-pads that hex hash to the requested length.
 */
package kr.go.evlaria.blockchain.simpleauthlib.security;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyGen {

    public static String PhoneNo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String phone = "";

        // Without READ_PHONE_NUMBERS the number is treated as empty, and getLine1Number is never
        // called.
        if (checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS)) {
            return "";
        }

        phone = telephonyManager.getLine1Number();

        // getLine1Number may return null, and both null and empty map to "".
        if (phone != null && !phone.isEmpty()) {
            return phone;
        } else {
            return "";
        }
    }

    public static String SHA256(String input) {
        MessageDigest mDigest = null;

        try {
            mDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Log.e("KeyGen", "SHA256() - ");
        }

        // This stays null when SHA-256 is unavailable, and that null is what gets returned.
        String retVal = null;
        if (mDigest != null) {
            mDigest.update(input.getBytes());

            byte byteData[] = mDigest.digest();

            StringBuilder sb = new StringBuilder();
            for (byte b : byteData) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, so
                // each byte gives exactly two. For example, 0x0A becomes 266, then "10a", then
                // "0a", and -1 becomes 511, then "1ff", then "ff". The 32-byte digest becomes 64
                // characters.
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }

            retVal = sb.toString();
        }

        return retVal;
    }

    public static String UUID(Context context) {
        return SHA256(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + SHA256(PhoneNo(context)));
    }

    // true when the permission is not granted
    private static boolean checkSelfPermission(Context context, String permissionName) {
        return ActivityCompat.checkSelfPermission(context, permissionName) != PackageManager.PERMISSION_GRANTED;
    }

    /*
     * generateKey()
     *
     * desc : 고유번호 생성 (SSAID + 전화번호 SHA256값 혼합 SHA256, len 길이로 패딩)
     *
     *
     * @param len : 키 길이
     *
     * @return : 키 값 (len 길이)
     */
    public static String generateKey(Context context, int len) {
        final String pad_ch = "0";

        // The hash is 64 characters long, so len 32 and len 16 both take a prefix of the same
        // hash.
        String key = String.format("%s", getPaddedString(UUID(context), len, pad_ch));

        return getPaddedString(key, len, pad_ch);
    }

    private static String getPaddedString(String str, int len, String pad_ch) {
        int pad_len = len;

        if (str == null) str = "";
        if (pad_ch == null) pad_ch = "0";
        if (pad_ch.length() != 1) pad_ch = "0";

        // Longer input is truncated, and shorter input is right-padded, so "abc" with len 5
        // becomes "abc00".
        if (str.length() >= len) {
            return str.substring(0, len);
        }

        StringBuilder sb = new StringBuilder(str);

        pad_len -= str.length();
        for (int i = 0; i < pad_len; i++) {
            sb.append(pad_ch);
        }

        return sb.toString();
    }
}

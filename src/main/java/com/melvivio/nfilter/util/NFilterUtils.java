/*
 * Gathers a process-wide singleton that holds one SecureRandom and a random nonzero mask byte,
 * used for XOR masking, shuffles and hashing, plus static helpers for Base64, dp and pixel
 * conversion, Android release numbers and screen and configuration queries. Every masking method
 * passes through encrypt, and because the mask is chosen once per instance, masked bytes unmask
 * only within the same process.
 */
package com.melvivio.nfilter.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.SecureRandom;

public class NFilterUtils {
    private static NFilterUtils instance = null;

    private final SecureRandom random = new SecureRandom();
    private final byte sessionMask;

    private NFilterUtils() {
        byte mask = 0;
        // Draws again until the value is nonzero, because a zero mask would leave every byte
        // unchanged.
        while (mask == 0) {
            mask = (byte) random.nextInt(256);
        }
        this.sessionMask = mask;
    }

    /**
     * Synchronized so that concurrent first calls still create one instance and therefore one
     * mask.
     */
    public static synchronized NFilterUtils getInstance() {
        if (instance == null) {
            instance = new NFilterUtils();
        }
        return instance;
    }

    // typed key bytes are held in memory masked with this run's session byte
    public byte[] encrypt(byte[] plain) {
        byte[] out = new byte[plain.length];
        for (int i = 0; i < plain.length; i++) {
            // XOR with the same byte is its own inverse, which is why decrypt just calls encrypt:
            // with mask 0x5A, 0x31 becomes 0x6B and then 0x31 again.
            out[i] = (byte) (plain[i] ^ sessionMask);
        }
        return out;
    }

    public byte[] decrypt(byte[] masked) {
        return encrypt(masked);
    }

    public byte[] decrypt(String base64) {
        return decrypt(base64Decode(base64));
    }

    public String encryptBase64(byte[] plain) {
        return base64Encode(encrypt(plain));
    }

    public byte[] nSaferEncryptIntenal(byte[] plain) {
        return encrypt(plain);
    }

    public byte[] nSaferDecrypt(byte[] masked) {
        return decrypt(masked);
    }

    public byte[] nSaferDecryptWithBase64(String base64) {
        // A null input gives an empty array, but malformed Base64 still throws
        // IllegalArgumentException from Base64.decode.
        if (base64 == null) {
            return new byte[0];
        }
        return decrypt(base64Decode(base64));
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public String getSHA256(String text) {
        try {
            // Hashes the text in the platform default encoding and returns 64 lowercase hex
            // digits; any failure, including a null text, returns an empty string.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public int[] permutation(int count) {
        int[] order = new int[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        // Fisher–Yates shuffle: each step swaps position i with a random index in 0..i, so every
        // ordering is equally likely; a count of 0 or 1 returns the identity, and a negative count
        // throws NegativeArraySizeException.
        for (int i = count - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int tmp = order[i];
            order[i] = order[j];
            order[j] = tmp;
        }
        return order;
    }

    public static float convertDpToPixel(float dp, Context context) {
        // densityDpi divided by 160 gives the scale, e.g. 10 dp at 480 dpi is 10 * 480 / 160 = 30
        // px; the next method divides by the same factor.
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    // Android major release for an API level
    public static int getReleaseVersion(int sdk) {
        // Traces: API 28 gives 9, API 29 gives 29 - 19 = 10, API 31 and 32 give 12, and API 34
        // gives 34 - 20 = 14.
        if (sdk < 11) return 2;
        if (sdk < 14) return 3;
        if (sdk < 21) return 4;
        if (sdk < 23) return 5;
        if (sdk < 24) return 6;
        if (sdk < 26) return 7;
        if (sdk < 28) return 8;
        if (sdk < 31) return sdk - 19;
        if (sdk < 33) return 12;
        return sdk - 20;
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the framework's status_bar_height dimension by name and returns 0 when the
        // resource is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int[] getRealDisplaySize(Context context) {
        Point size = new Point();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize includes the areas taken by system bars, unlike the app window size.
        manager.getDefaultDisplay().getRealSize(size);
        return new int[] {size.x, size.y};
    }

    public static boolean isTablet(Context context) {
        // Both LARGE and XLARGE screens pass, because the size bits are compared with >=.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public String getSystemLanguage(Context context) {
        // Takes the first of the user's preferred locales; getLocales needs API 24.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public boolean isDexMode(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // True only when the UI mode type is desk.
        return (config.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_DESK;
    }
}

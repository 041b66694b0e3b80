/*
 * Static helpers for certificate and PIN handling: SEED-CBC decryption of keypad-encrypted PINs
 * under a PBKDF2-derived key, SEED padding helpers, a password policy check, day arithmetic on
 * digit dates, file and SharedPreferences I/O, hex/Base64/PEM conversion, and a device identifier
 * lookup. getPasswdFromTranskeyEncData is the main chain: it picks salt, IV and unpadding by input
 * mode, then calls deriveKey, xorWithKey and KSSeed in turn. The only mutable shared state is the
 * static translator. getTranslator defaults it lazily, and setTranslator or setLanguage replace
 * it. The hostname verifier reads the private server URL from RSKSWQRRelay on every check.
 */
package com.dalleria.ksw;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.dalleria.crypto.KSBase64;
import com.dalleria.crypto.KSCrypto;
import com.dalleria.crypto.KSHex;
import com.dalleria.crypto.KSHmacSha;
import com.dalleria.crypto.KSNative;
import com.dalleria.crypto.KSPem;
import com.dalleria.crypto.KSPkcs5;
import com.dalleria.crypto.KSRand;
import com.dalleria.crypto.KSSeed;
import com.dalleria.crypto.KSTranslator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class RSKSWUtils {
    private static final byte[] defaultSalt = new byte[] {};
    private static final byte[] keypadSalt = new byte[] {};
    private static final String emptyText = "";

    /**
     * Accepts a host equal to the configured private server URL. When that URL is empty it defers
     * to the platform default verifier. Otherwise it rejects the host, so once a private server is
     * set, every other host fails verification.
     */
    public static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier()
    {
        @Override
        public boolean verify(String hostname, SSLSession session ) {
            if( RSKSWQRRelay.getPrivateServerUrl().equals( hostname ) ) {
                return true;
            } else if( RSKSWQRRelay.getPrivateServerUrl().equals( "" ) ) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify( hostname, session );
            }

            return false;
        }
    };

    /**
     * Stays null until setTranslator runs or getTranslator fills in KOREAN on its first read.
     */
    private static KSTranslator translator;

    public static final int RSKSW_ENCODING_BINARY = 0;
    public static final int RSKSW_ENCODING_HEXUP = 1;
    public static final int RSKSW_ENCODING_HEXLOW = 2;
    public static final int RSKSW_ENCODING_BASE64 = 3;
    public static final int RSKSW_ENCODING_PEMCERT = 4;

    public static final int TYPE_LANGUAGE_KR = 1;
    public static final int TYPE_LANGUAGE_US = 2;

    /**
     * Derives a 16-byte key with PBKDF2 at 1024 iterations. The two secure keypad modes (plain and
     * bio-PIN) get one salt and every other mode gets the other. An RSKSWException from PBKDF2 is
     * swallowed, so the caller gets null. The salt is zeroed in finally on both paths.
     */
    private static byte[] deriveKey(byte[] passwd, int inputType) {
        byte[] salt = null;

        if ((inputType == RSKSWShared.RSKSWConstCertPwdMode.SECUREKEYPAD.getId()) || (inputType == RSKSWShared.RSKSWConstCertPwdMode.BIOPIN_SECUREKEYPAD.getId())) {
            salt = new byte[]{
            };
        } else {
            salt = new byte[]{
            };
        }

        KSPkcs5 cPkcs5 = new KSPkcs5();
        byte[] key = null;
        try {
            key = cPkcs5.PBKDF2(passwd, salt, 1024, 16);
        } catch (RSKSWException e) {
        } finally {
            Arrays.fill(salt, (byte) 0);
        }
        return key;
    }

    // XORs the input with a 16-byte key, repeating the key as needed
    static byte[] xorWithKey(byte[] plainPin)
    {
        byte[] bKey = new byte[]{
        };
        // The output has the same length as the input, and the input is left untouched, so callers
        // can zero the result without touching their source array.
        byte[] xorded = new byte[plainPin.length];

        for (int i = 0, j = 0; i < plainPin.length; i++, j++) {
            // For a 20-byte input, bytes 16 to 19 are combined with key bytes 0 to 3.
            if (j >= 16) j = 0;
            xorded[i] = (byte) (bKey[j] ^ plainPin[i]);
        }

        return xorded;
    }

    /**
     * Subtracts the day numbers getTimeNum computes, so the result is positive when endD is later.
     * Both arguments should use the same length form, because a two-digit year gives a very
     * different day number than a four-digit one.
     */
    public static int diffTime(byte[] startD, byte[] endD) {
        int start = RSKSWUtils.getTimeNum(startD);
        int end = RSKSWUtils.getTimeNum(endD);

        return end - start;
    }

    /**
     * Parses ASCII digit dates. A 15-byte input reads year, month and day from positions 0-3, 4-5
     * and 6-7, for example "20240315..." gives 2024, 3, 15. Any other length reads a two-digit
     * year, month and day from positions 0-5. Digits are not checked; each byte just contributes
     * its offset from '0'.
     */
    public static int getTimeNum(byte[] time) {
        int year;
        int month;
        int day;

        if (time.length == 15) {
            year = ((time[0] - '0') * 1000) + ((time[1] - '0') * 100) + ((time[2] - '0') * 10) + (time[3] - '0');
            month = ((time[4] - '0') * 10) + (time[5] - '0');
            day = ((time[6] - '0') * 10) + (time[7] - '0');
        } else {
            year = ((time[0] - '0') * 10) + (time[1] - '0');
            month = ((time[2] - '0') * 10) + (time[3] - '0');
            day = ((time[4] - '0') * 10) + (time[5] - '0');
        }

        // Day number is the cumulative count from mon for the month, plus the day, plus year*365,
        // plus year/4 leap days, plus one when past February. The month is a one-based index into
        // mon, so month 0 throws ArrayIndexOutOfBoundsException.
        int n = 0;
        int[] mon = new int[]{
        };
        n += mon[month - 1];
        n += day;
        n += (year * 365);
        n += year / 4;
        if (month > 2) n += 1;

        return n;
    }

    public static byte[] intToByte(int n) {
        return new byte[]{
        };
    }

    /**
     * A null or empty path, or a missing file, throws IOException. A zero-length file returns null
     * rather than an empty array. The buffer is sized from file.length() cast to int and filled by
     * one read call.
     */
    public static byte[] readFile(String filePath) throws IOException {

        if (filePath == null || filePath.length() == 0) {
            throw new IOException(KSHmacSha.decodeString(""));
        }

        File file = new File(filePath);

        if (file.exists() == false) {
            throw new IOException(RSKSWSidManager.decodeString(""));
        }

        int size = (int) file.length();
        if (size == 0) return null;

        byte[] data = new byte[size];
        FileInputStream in = new FileInputStream(filePath);
        in.read(data);
        in.close();

        return data;
    }

    /**
     * Deletes only the direct children of the directory and keeps the directory itself.
     * File.delete on a non-empty subdirectory returns false, and that result is ignored. A path
     * that is not a directory does nothing.
     */
    public static void rmdirs(String path) {
        File dirInst = new File(path);

        if (dirInst.isDirectory() == true) {
            String[] children = dirInst.list();
            for (int i = 0; i < children.length; i++) {
                File delInst = new File(dirInst, children[i]);
                delInst.delete();
            }
        }
    }

    /**
     * Opens in append mode, so repeated calls extend an existing file rather than replace it.
     */
    public static void saveFile(String inFile, byte[] src) throws IOException {
        FileOutputStream fos = new FileOutputStream(inFile, true);
        fos.write(src);
        fos.close();
    }

    /**
     * Writes length bytes starting at offset, also appending.
     */
    public static void saveFile(String inFile, byte[] src, int offset, int length) throws IOException {
        FileOutputStream fos = new FileOutputStream(inFile, true);
        fos.write(src, offset, length);
        fos.close();
    }

    /**
     * With isAppend false an existing file is truncated before the write.
     */
    public static void saveFileAppend(String inFile, byte[] src, boolean isAppend) throws IOException {
        FileOutputStream fos = new FileOutputStream(inFile, isAppend);
        fos.write(src);
        fos.close();
    }

    public static String getVersion() {
        return emptyText;
    }

    /**
     * Instance method. The native call fills up to 50 bytes and returns the count used, and the
     * string is built from those bytes with the platform default charset.
     */
    public String getSOVersion() {
        byte[] buffer = new byte[50];
        int len = KSNative.getInstance().getVersion(buffer);
        return new String(buffer, 0, len);
    }

    /**
     * Checks run in a fixed order: fewer than 10 bytes gives -8911, then any single quote,
     * backslash, pipe or double quote gives -8915 at once. After the scan, a missing letter gives
     * -8912, a missing digit -8913 and a missing special -8914. It never returns false. For
     * example "abcdefgh12" fails only the special check, with -8914.
     */
    public static boolean isValidPassword(byte[] passwd) throws RSKSWException {
        if (passwd.length < 10) {
            throw new RSKSWException(-8911);
        }

        boolean isAlphabetExist = false;
        boolean isNumExist = false;
        boolean isSpcExist = false;

        byte[] p = passwd;
        for (int i = 0; i < p.length; i++) {
            if (p[i] == '\'' || p[i] == '\\' || p[i] == '|' || p[i] == '"') {
                throw new RSKSWException(-8915);
            }

            if ('a' <= p[i] && p[i] <= 'z') {
                isAlphabetExist = true;
            }

            if ('A' <= p[i] && p[i] <= 'Z') {
                isAlphabetExist = true;
            }

            if ('0' <= p[i] && p[i] <= '9') {
                isNumExist = true;
            }

            // Counts the printable ASCII punctuation ranges 0x20-0x2F, 0x3A-0x40, 0x5B-0x60 and
            // 0x7B-0x7E, space included. The four characters rejected above throw before they can
            // count.
            if ((' ' <= p[i] && p[i] <= '/') || (':' <= p[i] && p[i] <= '@') || ('[' <= p[i] && p[i] <= '`') || ('{' <= p[i] && p[i] <= '~')) {
                isSpcExist = true;
            }
        }

        if (!isAlphabetExist) {
            throw new RSKSWException(-8912);
        }
        if (!isNumExist) {
            throw new RSKSWException(-8913);
        }
        if (!isSpcExist) {
            throw new RSKSWException(-8914);
        }

        return (isNumExist && isAlphabetExist && isSpcExist);
    }

    /**
     * Passes isPasswd false, so the password always goes through PBKDF2 first.
     */
    public static byte[] getPasswdFromTranskeyEncData(byte[] password, byte[] encData, int inputType) throws RSKSWException {
        return getPasswdFromTranskeyEncData(password, encData, inputType, false);
    }

    /**
     * Returns the plaintext PIN from SEED-CBC ciphertext. Keypad modes use a copy of keypadSalt as
     * IV and strip PKCS padding. Other modes use xorWithKey(defaultSalt) as IV and cut the
     * plaintext at the first zero byte. With isPasswd true the password bytes themselves are the
     * key. A null or empty password gives -8922, missing encData gives -8002, and any SEED failure
     * becomes -8923.
     */
    public static byte[] getPasswdFromTranskeyEncData(byte[] password, byte[] encData, int inputType, boolean isPasswd) throws RSKSWException {
        if (password == null || password.length == 0) {
            throw new RSKSWException(-8922);
        }

        if (encData == null || encData.length == 0) {
            throw new RSKSWException(-8002);
        }

        byte[] IV = null;

        if ((inputType == RSKSWShared.RSKSWConstCertPwdMode.SECUREKEYPAD.getId()) || (inputType == RSKSWShared.RSKSWConstCertPwdMode.BIOPIN_SECUREKEYPAD.getId())) {
            // Copied so the zeroing in finally wipes only this local IV, not the static
            // keypadSalt.
            IV = Arrays.copyOf(keypadSalt, keypadSalt.length);
        } else {
            // xorWithKey returns a new array, so zeroing the IV leaves defaultSalt unchanged.
            IV = RSKSWUtils.xorWithKey(RSKSWUtils.defaultSalt);
        }

        byte[] derivedPwd = new byte[password.length];
        if (isPasswd) {
            // Copied so the finally block zeroes only this local key and not the caller's
            // password.
            System.arraycopy(password, 0, derivedPwd, 0, password.length);
        } else {
            // Replaces the buffer allocated above with the PBKDF2 output.
            derivedPwd = deriveKey(password, inputType);
        }

        KSSeed cSeed = new KSSeed();

        try {
            byte[] dec = null;
            int len = 0;

            if ((inputType == RSKSWShared.RSKSWConstCertPwdMode.SECUREKEYPAD.getId()) || (inputType == RSKSWShared.RSKSWConstCertPwdMode.BIOPIN_SECUREKEYPAD.getId())) {
                dec = cSeed.CBCDecryptPKCS(encData, IV, derivedPwd);
                len = dec.length;
            } else {
                dec = cSeed.CBCDecrypt(encData, IV, derivedPwd);
                // Stops at the first zero byte, so a decrypted "1234" followed by zeros gives a
                // 4-byte PIN. If there is no zero byte the whole output is kept.
                while (len < dec.length && dec[len] != 0) {
                    len++;
                }
            }
            byte[] pin = new byte[len];
            System.arraycopy(dec, 0, pin, 0, len);
            // The decrypted buffer is wiped once the PIN is copied out. Wiping the returned pin is
            // left to the caller.
            Arrays.fill(dec, (byte) 0);
            return pin;
        } catch (RSKSWException e) {
            RSKSWLog.printStackTrace(e);
            throw new RSKSWException(-8923);
        } finally {
            // Runs on both the success and the failure path, so neither IV nor key stays in
            // memory.
            Arrays.fill(IV, (byte) 0);
            Arrays.fill(derivedPwd, (byte) 0);
        }
    }

    /**
     * Strips padding using the last byte n. For example, a 32-byte plaintext ending in 0x04
     * returns 28 bytes. A value above 16 returns null. A negative byte, from a value over 127,
     * makes the copy length exceed the buffer, so arraycopy throws, which is caught and returns
     * null. Any exception, including from empty output, returns null.
     */
    public static byte[] decryptSeed(byte[] data, byte[] key, byte[] iv) {
        byte[] dec;
        byte[] res = null;

        try {
            KSSeed cSeed = new KSSeed();
            dec = cSeed.CBCDecrypt(data, key, iv);
            int n = dec[dec.length - 1];
            if (n > 16) { // padding error
                return null;
            }

            res = new byte[dec.length - n];
            System.arraycopy(dec, 0, res, 0, dec.length - n);
        } catch (Exception e) {
            return null;
        }
        return res;
    }

    /**
     * Always adds 1 to 16 bytes, each equal to the count. A 20-byte input gets n=12 and becomes 32
     * bytes, while a 16-byte input gets a full extra block of 16 bytes of value 16. An
     * RSKSWException returns null.
     */
    public static byte[] encryptSeed(byte[] data, byte[] key, byte[] iv) {
        byte[] tmp;
        byte[] tmpData;
        int length = data.length;
        int n = 16 - (length % 16);
        tmp = new byte[length + n];
        System.arraycopy(data, 0, tmp, 0, length);
        for (int i = 0; i < n; i++) {
            tmp[length + i] = (byte) n;
        }

        try {
            KSSeed cSeed = new KSSeed();
            tmpData = cSeed.CBCEncrypt(tmp, key, iv);
        } catch (RSKSWException e) {
            return null;
        }
        return tmpData;
    }

    /**
     * Returns the raw decrypted bytes with any padding still in place, or null on any exception.
     */
    public static byte[] decryptSeedNoPadding(byte[] data, byte[] key, byte[] iv) {
        byte[] dec;

        try {
            KSSeed cSeed = new KSSeed();
            dec = cSeed.CBCDecrypt(data, key, iv);
        } catch (Exception e) {
            return null;
        }
        return dec;
    }

    /**
     * Input must already be a multiple of 16 bytes. Otherwise it returns null instead of padding.
     */
    public static byte[] encryptSeedNoPadding(byte[] data, byte[] key, byte[] iv) {
        byte[] out;
        if (data.length % 16 != 0) {
            return null;
        }
        try {
            KSSeed cSeed = new KSSeed();
            out = cSeed.CBCEncrypt(data, key, iv);
        } catch (RSKSWException e) {
            return null;
        }
        return out;
    }

    /**
     * Without padding the mode passed to KSCrypto.encode is 1. With padding, a public key whose
     * length masked by 0xff0 equals 128 gets mode 3, and any other length gets 12. For example a
     * 140-byte key masks to 128 and gets 3, while a 270-byte key masks to 256 and gets 12.
     */
    public static byte[] pkcs1Encrypt(byte[] certBytes, byte[] data, boolean isPadding) throws RSKSWException {
        RSKSWCertificate cert = new RSKSWCertificate(certBytes, null);
        byte[] publicKey = cert.getPublicKey();

        return KSCrypto.encode(data, publicKey, isPadding ? (((0xff0 & publicKey.length) == 128) ? 3 : 12) : 1);
    }

    /**
     * True only for an existing regular file. Directories and null give false.
     */
    public static boolean existFile(String path) {
        if (path == null) return false;

        File f = new File(path);
        boolean res = f.isFile();
        f = null;
        return res;
    }

    /**
     * The key serves as both the preferences file name and the entry name, so each key lives in
     * its own file. Returns null when the entry is absent.
     */
    public static String loadFromSharedPreferences(String key, Context context) {
        SharedPreferences pref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String value = pref.getString(key, null);
        android.util.Log.e(RSKSWSidManager.decodeString(""), key + KSHmacSha.decodeString("") + value);
        return value;
    }

    /**
     * apply() updates the in-memory value at once and writes to disk asynchronously.
     */
    public static void saveToSharedPreferences(String key, String value, Context context) {
        SharedPreferences pref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
        android.util.Log.e(RSKSWSidManager.decodeString(""), key + KSHmacSha.decodeString("") + value);
    }

    /**
     * Returns 0 when the entry is absent, so a stored 0 cannot be told apart from a missing one.
     */
    public static long loadLongFromSharedPreferences(String key, Context context) {
        SharedPreferences pref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        long value = pref.getLong(key, 0);
        android.util.Log.e(RSKSWSidManager.decodeString(""), key + KSHmacSha.decodeString("") + value);
        return value;
    }

    public static void saveLongToSharedPreferences(String key, long value, Context context) {
        SharedPreferences pref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.apply();
        android.util.Log.e(RSKSWSidManager.decodeString(""), key + KSHmacSha.decodeString("") + value);
    }

    /**
     * Digits of 10 and above map to lowercase letters, so forDigit(11, 16) gives 'b'. A digit
     * outside 0..radix-1, or a radix outside 2..36, returns the char 0.
     */
    public static char forDigit(int digit, int radix) {
        if ((digit < radix) && (digit >= 0) && (radix >= 2) && (radix <= 36)) {
            if (digit < 10) {
                return (char) ('0' + digit);
            } else {
                return (char) ('a' + (digit - 10));
            }
        }
        return 0;
    }

    public static boolean isISOControl(char c) {
        // True for U+0000 to U+001F and for U+007F to U+009F.
        return (((c <= 0x9f) && (c >= 0x7f)) || ((c < 0x20)));
    }

    /**
     * Null data returns false, an empty head returns true, and a null head throws
     * NullPointerException.
     */
    public static boolean startsWith(byte[] data, byte[] head) {
        if (data == null) return false;

        if (head.length > data.length) return false;

        for (int i = 0; i < head.length; i++) {
            if (head[i] != data[i]) return false;
        }

        return true;
    }

    /**
     * Compares length first, then byte by byte, and returns at the first difference. Both arrays
     * must be non-null.
     */
    public static boolean bytesCmp(byte[] a, byte[] b) {
        int i, len = a.length;

        if (len != b.length) return false;

        for (i = 0; i < len; i++) {
            if (a[i] != b[i]) return false;
        }

        return true;
    }

    /**
     * Returns true when sign begins with the sha1 table or, failing that, the sha256 table. Null
     * returns false.
     */
    public static boolean isAsnPrefix(byte[] sign) {
        if (sign == null) return false;

        byte[] sha1 = new byte[]{
        };
        if (startsWith(sign, sha1)) return true;

        byte[] sha256 = new byte[]{
        };
        if (startsWith(sign, sha256)) return true;

        return false;
    }

    /**
     * Decodes URL-safe Base64, then builds the string in the given charset. An unknown charset
     * throws UnsupportedEncodingException.
     */
    public static String decodeBase64Url(String data, String charset) throws UnsupportedEncodingException {
        return new String(decodeBase64Url(data), charset);
    }

    public static String encodeBase64Url(String str, String charset) throws UnsupportedEncodingException {
        byte[] b = str.getBytes(charset);
        return encodeBase64Url(b);
    }

    /**
     * The string is turned into bytes with the default charset. Android's Base64.decode throws
     * IllegalArgumentException on malformed input.
     */
    public static byte[] decodeBase64Url(String str) {
        byte[] temp = str.getBytes();
        return Base64.decode(temp, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Uses the URL-safe alphabet, with no line breaks in the output.
     */
    public static String encodeBase64Url(byte[] input) {
        byte[] output = Base64.encode(input, Base64.URL_SAFE | Base64.NO_WRAP);
        return new String(output);
    }

    /**
     * Creates a new KSRand for each call.
     */
    public static byte[] genSecRandom(int length) throws RSKSWException {
        KSRand sRand = new KSRand();
        return sRand.getRand(length);
    }

    /**
     * Null text returns null before the format is checked. Both hex formats share one decoder,
     * since case does not matter when decoding. RSKSW_ENCODING_BINARY and any unknown value throw
     * -8907.
     */
    public static byte[] decode(String textIn, int fromFormat) throws RSKSWException {
        byte[] retData = null;

        if (textIn != null) {
            switch (fromFormat) {
                case RSKSWUtils.RSKSW_ENCODING_HEXLOW:
                case RSKSWUtils.RSKSW_ENCODING_HEXUP:
                    retData = KSHex.decode(textIn);
                    break;
                case RSKSWUtils.RSKSW_ENCODING_BASE64:
                    retData = KSBase64.decode(textIn);
                    break;
                case RSKSWUtils.RSKSW_ENCODING_PEMCERT:
                    retData = KSPem.decode(textIn);
                    break;
                default:
                    throw new RSKSWException(-8907);
            }
        }

        return retData;
    }

    /**
     * Null data returns null. The hex format picks upper or lower case output. PEM output gets
     * emptyText as its first argument. BINARY and unknown formats throw -8907.
     */
    public static String encode(byte[] dataIn, int toFormat) throws RSKSWException {
        String retData = null;

        if (dataIn != null) {
            switch (toFormat) {
                case RSKSWUtils.RSKSW_ENCODING_HEXUP:
                    retData = KSHex.encodeUpper(dataIn);
                    break;
                case RSKSWUtils.RSKSW_ENCODING_HEXLOW:
                    retData = KSHex.encodeLower(dataIn);
                    break;
                case RSKSWUtils.RSKSW_ENCODING_BASE64:
                    retData = new String(KSBase64.encode(dataIn));
                    break;
                case RSKSWUtils.RSKSW_ENCODING_PEMCERT:
                    retData = KSPem.encode(emptyText, dataIn);
                    break;
                default:
                    throw new RSKSWException(-8907);
            }
        }

        return retData;
    }

    public static String base64Url2PemCert(String base64Url) throws RSKSWException {
        // Decodes the input through the RSKSW_ENCODING_BASE64 path and re-encodes the bytes as
        // PEM. Null input gives null.
        return encode(decode(base64Url, RSKSWUtils.RSKSW_ENCODING_BASE64), RSKSWUtils.RSKSW_ENCODING_PEMCERT);
    }

    /**
     * Zeroes the array in place. Null is ignored.
     */
    public static void removeBytes(byte[] b) {
        if (b == null) return;

        for (int i = 0; i < b.length; i++)
            b[i] = 0;
    }

    /**
     * Removes a marker substring from the path, then picks a companion path. If the decoded suffix
     * file exists, that suffix is appended. Otherwise a decoded part is replaced when present.
     * When no rule sets a path, the normalized path is returned, so the result is never null.
     */
    public static String makeCertFilePath(String filePath) {
        if (filePath.contains(RSKSWSidManager.decodeString(""))) {
            filePath = filePath.replace(KSHmacSha.decodeString(""), "");
        } else if (filePath.contains(RSKSWSidManager.decodeString(""))) {
            filePath = filePath.replace(KSHmacSha.decodeString(""), "");
        }

        String licensePath = null;
        if ((new File(filePath + RSKSWSidManager.decodeString(""))).exists() && filePath.indexOf("") > -1) {
            licensePath = filePath + KSHmacSha.decodeString("");
        } else if (filePath.indexOf("") > -1) {
            if (filePath.contains(RSKSWSidManager.decodeString(""))) {
                licensePath = filePath.replace(KSHmacSha.decodeString(""), RSKSWSidManager.decodeString(""));
            }
        }

        if (licensePath == null) {
            licensePath = filePath;
        }

        return licensePath;
    }

    /**
     * Applies the same normalization as makeCertFilePath. When no replacement applies, the inner
     * else returns the normalized path unchanged.
     */
    public static String makeKeyFilePath(String filePath) {
        if (filePath.contains(RSKSWSidManager.decodeString(""))) {
            filePath = filePath.replace(KSHmacSha.decodeString(""), "");
        } else if (filePath.contains(RSKSWSidManager.decodeString(""))) {
            filePath = filePath.replace(KSHmacSha.decodeString(""), "");
        }

        String licensePath = null;
        if ((new File(filePath + RSKSWSidManager.decodeString(""))).exists() && filePath.indexOf("") > -1) {
            licensePath = filePath + KSHmacSha.decodeString("");
        } else if (filePath.indexOf("") > -1) {
            if (filePath.contains(RSKSWSidManager.decodeString(""))) {
                licensePath = filePath.replace(KSHmacSha.decodeString(""), RSKSWSidManager.decodeString(""));
            } else {
                licensePath = filePath;
            }
        }

        return licensePath;
    }

    /**
     * The buffer is sized from available() and filled by one read call. An IOException while
     * opening, reading or closing returns null. The return in finally replaces the buffer when
     * close fails.
     */
    public static byte[] readAsset(String filePath, AssetManager assetManager) {
        InputStream inputStream = null;
        byte[] buffer = null;

        try {
            inputStream = assetManager.open(filePath);

            int size = inputStream.available();
            buffer = new byte[size];
            inputStream.read(buffer);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        return buffer;
    }

    /**
     * Lazily falls back to KOREAN when no translator has been set.
     */
    public static KSTranslator getTranslator() {
        if (translator == null) {
            translator = KSTranslator.KOREAN;
        }

        return translator;
    }

    public static void setTranslator(KSTranslator translator) {
        RSKSWUtils.translator = translator;
    }

    /**
     * Only the two TYPE_LANGUAGE constants change the translator. Any other value leaves it as it
     * was.
     */
    public static void setLanguage(int type) {
        if (type == TYPE_LANGUAGE_KR) {
            setTranslator(KSTranslator.KOREAN);
        }

        if (type == TYPE_LANGUAGE_US) {
            setTranslator(KSTranslator.ENGLISH);
        }
    }

    /**
     * On API 29 and above, reads the first line of a file in the app data directory, or creates a
     * random UUID and writes it there, so the ID lasts until app data is cleared. On API 26-28,
     * uses the IMEI, then the MEID, and records it in the same file if the file is absent. Below
     * 26 it uses getDeviceId. Each path falls back to Settings.Secure when it gets nothing.
     */
    public static String getUniqueId(Context context) throws RSKSWException {
        String androidId = null;
        try
        {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
                File uniqueIdFile = new File( context.getApplicationInfo().dataDir + KSHmacSha.decodeString("") );
                if( uniqueIdFile.exists() ) {
                    BufferedReader reader = new BufferedReader( new FileReader( uniqueIdFile ) );
                    androidId = reader.readLine();
                    reader.close();
                } else {
                    androidId = UUID.randomUUID().toString();
                    FileWriter writer = new FileWriter( uniqueIdFile );
                    writer.write( androidId );
                    writer.close();
                }
            } else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(RSKSWSidManager.decodeString(""));
                androidId = telephonyManager.getImei();
                if( androidId == null || androidId.length() == 0 ) {
                    androidId = telephonyManager.getMeid();
                }

                File uniqueIdFile = new File( context.getApplicationInfo().dataDir + KSHmacSha.decodeString("") );
                // Recording the telephony ID lets the API 29 branch return the same ID after an OS
                // upgrade, provided the file path expression is the same.
                if( !uniqueIdFile.exists() && androidId != null ) {
                    FileWriter writer = new FileWriter( uniqueIdFile );
                    writer.write( androidId );
                    writer.close();
                }
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(RSKSWSidManager.decodeString(""));
                androidId = telephonyManager.getDeviceId();
            }


            if( androidId == null || androidId.length() == 0 ) {
                androidId =  Settings.Secure.getString( context.getContentResolver(), KSHmacSha.decodeString(""));
            }
        } catch (SecurityException e) {
            throw new RSKSWException(-8951, e.getMessage());
        } catch (Exception e){
            RSKSWLog.printStackTrace(e);
            throw new RSKSWException(-8003);
        }
        return androidId;
    }
}

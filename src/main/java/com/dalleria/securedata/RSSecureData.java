/*
 * Keeps one secret in memory only as ciphertext, under a 16-byte key and IV that are either random
 * or supplied by the caller. setData encrypts the caller's bytes and then overwrites that array
 * with random bytes, and getData decrypts again when asked. The state moves between processes
 * through Parcel, which carries key, iv and ciphertext but never plaintext, or through toString
 * and the String constructor, which embed key and iv only in random-key mode. Failures are
 * reported through return codes and lastError, not by throwing, and clearAll and clearPlain
 * overwrite arrays in place.
 */
package com.dalleria.securedata;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.dalleria.crypto.KSBigInt;
import com.dalleria.crypto.KSPkcs5;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * RSSecureData is class protecting sensitive data on memory
 */
public final class RSSecureData implements Parcelable {


    /**
     *  Sensitive data will be stored using randomly generated AES 128bit key
     */
    final static public int RSSECUREDATA_FLAG_RAND     = 0;

    /**
     *  Sensitive data will be stored using user entered AES 128bit key
     */
    final static public int RSSECUREDATA_FLAG_SET_AES  = 1;

    /**
     * Separates the fields that toString writes, and the String constructor splits on it;
     * String.split treats it as a regular expression.
     */
    public final static String DELIM = "";
    static public final String TAG = "";

    /**
     * Codes -1 to -7 each stand for one JCE exception type, -20 and -21 for input checks, and 0
     * for success; setData returns them, and every failure path also stores one in lastError.
     */
    public final static int ERR_RSSECUREDATA_NOSUCHALGORITHM           = -1;
    public final static int ERR_RSSECUREDATA_NOSUCHPADDING             = -2;
    public final static int ERR_RSSECUREDATA_INVALIDKEY                = -3;
    public final static int ERR_RSSECUREDATA_INVALIDALGORITHM          = -4;
    public final static int ERR_RSSECUREDATA_INVALIDALGORITHMPARAM     = -5;
    public final static int ERR_RSSECUREDATA_ILLEGALBLOCKSIZE          = -6;
    public final static int ERR_RSSECUREDATA_BADPADDING                = -7;
    public final static int ERR_RSSECUREDATA_PLAINTEXTISEMPTY          = -20;
    public final static int ERR_RSSECUREDATA_INVALID_INPUT             = -21;
    public static final int ERR_RSSECUREDATA_NORMAL                    = 0;


    /**
     * 16 bytes each when set by the (flag, iv, key) constructor; when rebuilt from a Parcel or a
     * String, they have whatever length was stored there.
     */
    private byte[] iv = null;
    private byte[] key = null;

    /**
     * cipherData is the only lasting form of the secret; plainData holds the last getData result
     * until it is wiped.
     */
    private byte[] cipherData = null;
    private byte[] plainData = null;

    /**
     * Only RSSECUREDATA_FLAG_RAND makes toString embed key and iv; the field starts at 0, which is
     * that same flag.
     */
    private int mode = 0;

    /**
     * Created by the random-key constructor, or lazily by wipe and clearPlain for objects built
     * with a supplied key, from a Parcel or from a String.
     */
    private SecureRandom random = null;
    /**
     * Set by the constructors and by failures; a successful getData or setData leaves it
     * unchanged.
     */
    private int lastError = -1;

    public int getLastError() {
        return lastError;
    }

    /**
     * Method for getting version information
     * @return String representing version
     */
    public final static String getVersion() {
        return KSBigInt.decodeString("");
    }

    /**
     * Constructor for RSSecureData
     */
    public RSSecureData() {
        // Both arrays null, so a random key and iv are generated.
        this(RSSECUREDATA_FLAG_RAND, null, null);
    }

    /**
     * Constructor for RSSecureData
     * @param flag RSSECUREDATA_FLAG_RAND - Sensitive data will be stored using randomly generated AES 128bit key.
     *             RSSECUREDATA_FLAG_SET_AES - Sensitive data will be stored using user entered AES 128bit key.
     */
    public RSSecureData(int flag, byte[] iv, byte[] key) {	// flag - 0: AES key, 1: recv - key
        // The flag is stored even when the key material below is rejected.
        mode = flag;

        // Both null: a fresh random 16-byte iv and key.
        if (iv == null && key == null)	{
            random = new SecureRandom();

            this.iv = new byte[16];
            random.nextBytes(this.iv);

            this.key = new byte[16];
            random.nextBytes(this.key);
        }
        else if (iv != null && key != null && iv.length == 16 && key.length == 16)	{
            this.iv = new byte[16];
            System.arraycopy(iv, 0, this.iv, 0, 16);

            this.key = new byte[16];
            System.arraycopy(key, 0, this.key, 0, 16);

        }
        else	{
            // Any other mix, such as one array null or a length of 15, leaves key and iv null;
            // lastError is the only signal, so check getLastError before setData.
            lastError = ERR_RSSECUREDATA_INVALID_INPUT;

            return;
        }

        lastError = ERR_RSSECUREDATA_NORMAL;
    }

    /**
     * Overwrites the array in place with random bytes; the reference and length stay the same and
     * the field is not nulled.
     */
    private void wipe(byte[] toWipe)	{
        if (toWipe != null) {
            if (random == null) {
                random = new SecureRandom();
            }

            random.nextBytes(toWipe);
        }
    }

    /**
     * Wipe key, iv, cipher data, and plain data.
     */
    public void clearAll() {
        // After this the key and iv are random too, so this object can no longer recover the
        // earlier secret.
        wipe(iv);
        wipe(key);
        wipe(cipherData);
        wipe(plainData);
    }

    /**
     * Wipe plain data.
     */
    public void clearPlain()	{
        // Same in-place random overwrite as wipe(plainData).
        if (plainData != null) {
            if (random == null) {
                random = new SecureRandom();
            }

            random.nextBytes(plainData);
        }
    }

    /**
     * Return decrypted sensitive data.
     * @return If data successfully loaded, return decrypted text.
     */
    public byte[] getData()	{
        // Nothing stored yet: returns null without changing lastError.
        if (cipherData == null || cipherData.length == 0)	{
            return null;
        }

        SecretKeySpec key_spec = new SecretKeySpec(key, KSPkcs5.decodeString(""));

        try {
            Cipher cipher;

            cipher = Cipher.getInstance(KSBigInt.decodeString(""));

            // Decryption must use the same key and iv as setData; that is why toString and
            // writeToParcel carry both.
            cipher.init(Cipher.DECRYPT_MODE, key_spec, new IvParameterSpec(this.iv));

            // The returned array is the same object as plainData, so a later clearPlain or
            // clearAll also overwrites the caller's copy.
            plainData = cipher.doFinal(cipherData);

            return plainData;
        } catch (NoSuchAlgorithmException e) {
            // Every failure prints the trace, records its code and returns null; getLastError
            // tells a failure from the empty case above.
            e.printStackTrace();

            lastError = ERR_RSSECUREDATA_NOSUCHALGORITHM;
            return null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();

            lastError = ERR_RSSECUREDATA_NOSUCHPADDING;
            return null;
        } catch (InvalidKeyException e) {
            e.printStackTrace();

            lastError = ERR_RSSECUREDATA_INVALIDKEY;
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();

            lastError = ERR_RSSECUREDATA_INVALIDALGORITHM;
            return null;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();

            lastError = ERR_RSSECUREDATA_ILLEGALBLOCKSIZE;
            return null;
        } catch (BadPaddingException e) {
            e.printStackTrace();

            lastError = ERR_RSSECUREDATA_BADPADDING;

            return null;
        }
    }

    /**
     * Whether RSSecureData stores sensitive data or not
     * @return Return true if RSSecureData stores sensitive data or false if RSSecureData stores no sensitive data
     */
    public boolean hasSecureData() {
        // Still true after clearAll, because wipe overwrites cipherData instead of nulling it.
        if (cipherData != null) {
            return true;
        }

        return false;
    }

    /**
     * Set sensitive data
     * @param plain sensitive plain text.
     * @return Return 0 if success or return error code.
     */
    public int setData(byte[] plain)	{
        // A null or zero-length input is rejected before any stored state is touched.
        if (plain == null || plain.length == 0) {
            lastError = ERR_RSSECUREDATA_PLAINTEXTISEMPTY;

            return ERR_RSSECUREDATA_PLAINTEXTISEMPTY;
        }

        if (cipherData != null)	{
            // The old ciphertext is overwritten first, so if encryption below fails the object
            // keeps the overwritten array, not the previous secret.
            wipe(cipherData);
        }

        SecretKeySpec key_spec = new SecretKeySpec(key, KSPkcs5.decodeString(""));

        try {
            Cipher cipher;

            cipher = Cipher.getInstance(KSBigInt.decodeString(""));

            cipher.init(Cipher.ENCRYPT_MODE, key_spec, new IvParameterSpec(iv));

            // cipherData is reassigned only when doFinal succeeds.
            cipherData = cipher.doFinal(plain);

            // Only on success is the caller's array overwritten with random bytes, so the caller
            // must not reuse its contents; on failure it is left intact.
            wipe(plain);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

            lastError = ERR_RSSECUREDATA_NOSUCHALGORITHM;

            return ERR_RSSECUREDATA_NOSUCHALGORITHM;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();

            lastError = ERR_RSSECUREDATA_NOSUCHPADDING;

            return ERR_RSSECUREDATA_NOSUCHALGORITHM;
        } catch (InvalidKeyException e) {
            e.printStackTrace();

            lastError = ERR_RSSECUREDATA_INVALIDKEY;

            return ERR_RSSECUREDATA_INVALIDKEY;
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();

            lastError = ERR_RSSECUREDATA_INVALIDALGORITHMPARAM;

            return ERR_RSSECUREDATA_INVALIDALGORITHMPARAM;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();

            lastError = ERR_RSSECUREDATA_ILLEGALBLOCKSIZE;

            return ERR_RSSECUREDATA_ILLEGALBLOCKSIZE;
        } catch (BadPaddingException e) {
            e.printStackTrace();

            lastError = ERR_RSSECUREDATA_BADPADDING;

            return ERR_RSSECUREDATA_BADPADDING;
        }

        // Reached only after encryption succeeded.
        return ERR_RSSECUREDATA_NORMAL;
    }
    /**
     * Create RSSecureData from parcel
     */
    public RSSecureData(Parcel src)	{
        // Reads four length-prefixed slots in the order writeToParcel writes them: key, iv,
        // cipher, plain. A size of 0 leaves that field null, and mode and lastError are not in the
        // parcel, so they keep 0 and -1.
        int size;
        if ( (size = src.readInt()) > 0)	{
            key = new byte[size];
            // readByteArray fills the array allocated here, so it expects the array that
            // writeArray wrote, whose length matches size.
            src.readByteArray(key);
        }

        if ( (size = src.readInt()) > 0) {
            iv = new byte[size];
            src.readByteArray(iv);
        }

        if ( (size = src.readInt()) > 0)	{
            cipherData = new byte[size];
            src.readByteArray(cipherData);
        }

        if ( (size = src.readInt()) > 0)	{
            plainData = new byte[size];
            src.readByteArray(plainData);
        }
    }

    /**
     * Create RSSecureData from string
     * @param src String type
     */
    public RSSecureData(String src, byte[] iv, byte[] key)	{
        // Expects the layout that toString builds: tokens[0] is the mode, tokens[1] the Base64
        // ciphertext, and in random mode tokens[2] the key and tokens[3] the iv. Too few tokens
        // throws ArrayIndexOutOfBoundsException, and a non-numeric mode throws
        // NumberFormatException.
        String[] tokens = src.split(DELIM);

        mode = Integer.valueOf(tokens[0]);

        cipherData = Base64.decode(tokens[1], Base64.DEFAULT);

        // An empty ciphertext records an error and leaves key and iv null.
        if (cipherData == null || cipherData.length == 0) {
            lastError = ERR_RSSECUREDATA_INVALID_INPUT;

            return;
        }

        if (mode == RSSECUREDATA_FLAG_RAND)	{
            // Key comes before iv, matching the order toString writes them in.
            this.key = Base64.decode(tokens[2], Base64.DEFAULT);
            this.iv = Base64.decode(tokens[3], Base64.DEFAULT);

            if (this.key == null || this.iv == null ||
                    this.key.length == 0 || this.iv.length == 0)	{
                lastError = ERR_RSSECUREDATA_INVALID_INPUT;

                return;
            }
        }
        else	{
            // In supplied-key mode the caller's arrays are kept by reference, without the length
            // check or copy the other constructor applies.
            this.key = key;
            this.iv = iv;
        }
    }

    /**
     * Writes a lone 0 for null or empty arrays, otherwise the size followed by the array; the
     * Parcel constructor's "> 0" checks rely on this pairing.
     */
    private void writeArray(Parcel dest, byte[] toWrite) {
        int size = 0;

        if (toWrite == null || toWrite.length == 0) {
            dest.writeInt(size);
        }
        else	{
            size = toWrite.length;

            dest.writeInt(size);
            dest.writeByteArray(toWrite);
        }
    }

    /**
     * Save RSSecureData contents to string.
     * @return String.
     */
    @Override
    public String toString()	{
        // Mode 0 gives four fields: mode, ciphertext, key and iv. Mode 1 gives just mode and
        // ciphertext, so the String constructor then needs the key and iv from its caller.
        // cipherData must be non-null here, and in random mode the key appears only
        // Base64-encoded.
        String res = Integer.toString(mode);
        res += DELIM;

        res += Base64.encodeToString(cipherData, 0, cipherData.length, Base64.DEFAULT);

        if (mode == RSSECUREDATA_FLAG_RAND)	{
            res += DELIM;
            res += Base64.encodeToString(this.key, 0, this.key.length, Base64.DEFAULT);
            res += DELIM;

            res += Base64.encodeToString(this.iv, 0, this.iv.length, Base64.DEFAULT);
        }

        return res;
    }
    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     * @return a bitmask of CONTENTS_FILE_DESCRIPTOR
     */

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Flatten the object to a parcel
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in the Parcel constructor.
        writeArray(dest, this.key);
        writeArray(dest, this.iv);
        writeArray(dest, this.cipherData);
        // The plain slot is always written empty, so a recreated object has plainData null until
        // getData runs.
        writeArray(dest, null);
    }

    /**
     * Android looks up this field by name when it unparcels an RSSecureData.
     */
    public static final Creator CREATOR = new RSSecureDataCreator();
}

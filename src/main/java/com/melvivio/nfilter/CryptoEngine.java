/*
 * Wraps a native NSaferJNI engine and keeps one session key, a mutable seed copied from it, and a
 * running signature. Key agreement, encryption, signing, random bytes, permutations and padding
 * are built on that state. setKey, deriveSession and resetSeed each copy the key into the seed and
 * sign that copy with signKey. genPermutation re-signs the current seed, while genKeyGapString
 * signs the previous signature so repeated calls chain. A key must be set or derived before any
 * method that clones or uses it.
 */
package com.melvivio.nfilter;

import android.util.Log;

import com.melvivio.NSaferJNI;

public class CryptoEngine
{
    /**
     * Levels run from verbose at 10000 up to error at 50000; log emits a message only when its
     * level is at or above logLevel.
     */
    public final int errorLevel = 50000;
    public final int warnLevel = 40000;
    public final int infoLevel = 30000;
    public final int debugLevel = 20000;
    public final int verboseLevel = 10000;
    private NSaferJNI engine;
    private byte[] key;
    private byte[] seed;
    private byte[] signature;
    private byte[] signKey;
    private int logLevel;

    /**
     * Walks the string from its last character backwards and alternates XOR keys: the last index
     * uses 46, the one before uses 109, and so on. For a three-character input, index 2 uses 46,
     * index 1 uses 109 and index 0 uses 46. The output has the same length as the input, and an
     * empty input gives an empty result.
     */
    public static String xorDecode(String str) {
		int len = str.length();
		char[] val = new char[len];
		int i = len - 1;
		char j;

		while (i >= 0) {
			j = str.charAt(i);
			val[i] = (char)(j ^ 46);

			if (--i < 0)
				break;

			j = str.charAt(i);
			val[i] = (char)(j ^ 109);

			if (--i < 0)
				break;
		}

		return new String(val);
	}

    /**
     * The default level is debug, so verbose messages such as the verify result stay hidden until
     * setLogLevel lowers it.
     */
    public CryptoEngine()
    {
        this.logLevel = this.debugLevel;
        this.engine = null;
        this.seed = null;
        this.signature = null;
        // signKey is the fixed key used for every seed and signature signing in this class.
        this.signKey = CryptoEngine.xorDecode("").getBytes();
        this.engine = new NSaferJNI();
    }

    public void setLogLevel(final int logLevel) {
        this.logLevel = logLevel;
    }

    public byte[] genRandomFromSeed(final int requestLen) {
        return this.engine.N_GenRandFromSeed(this.seed, requestLen);
    }

    public byte[] encryptWithKey(final byte[] input) {
        return this.encrypt(this.key, input);
    }

    /**
     * Uses native mode 5 with the caller's key; encryptWithKey also uses mode 5 but with the
     * stored key, whereas encryptWithStoredKey uses mode 4.
     */
    public byte[] encrypt(final byte[] ivKey, final byte[] input) {
        return this.engine.N_Encrypt(5, ivKey, input);
    }

    public byte[] encryptWithStoredKey(final byte[] input) {
    	return this.engine.N_Encrypt(4, this.key, input);
    }

    public void release() {
        this.engine = null;
    }

    /**
     * Only one byte changes, at index n % 7, so bumpSeed(17) increments seed[3]; a byte at 127
     * wraps to -128. n must not be negative, because the remainder would then be a negative index.
     */
    public void bumpSeed(final int n) {
        if (this.seed != null) {
            final byte[] seed = this.seed;
            final int n2 = n % 7;
            ++seed[n2];
        }
    }
    
    public void hexDump(byte[] data, String type, String prefix) {
        this.engine.N_FHexDump(data, type, prefix);
    }

    /**
     * Clears seed and signature, derives the key, then seeds from a copy of it. If derivation
     * returns null, cloning the key throws a NullPointerException before any signature is made.
     */
    public void deriveSession(final byte[] serverPub, final byte[] identity) {
        this.seed = null;
        this.signature = null;

        this.deriveKey(serverPub, identity);

        this.seed = this.key.clone();
        this.signature = this.sign(this.signKey, this.seed);
    }

    /**
     * Re-signs the seed on every call, so the permutation reflects any change made by bumpSeed or
     * decrementSeed since the last signing.
     */
    public byte[] genPermutation(final int requestLen) {
        this.signature = this.sign(this.signKey, this.seed);
        return this.engine.N_GenPermutation(this.signature, requestLen);
    }

    /**
     * bumpSeed(17) increments seed[3] before each call, so consecutive pad strings come from
     * different seeds.
     */
    public byte[] genPadString(final int maxLen, final int minLen) {
        this.bumpSeed(17);
        return this.engine.N_GenPadString(this.seed, maxLen, minLen);
    }

    public byte[] decrypt(final byte[] input) {
        return this.decryptWithKey(this.key, input);
    }

    /**
     * When signing returns null, the native status code is logged at warn level and the null is
     * still passed to the caller.
     */
    public byte[] sign(final byte[] ivKey, final byte[] input) {
        final byte[] n = this.engine.N_Sign(7, ivKey, input);

        if (n == null) {
            this.log(this.warnLevel, NFilterController.decode("") + this.engine.N_GetStatusCode());
        }

        return n;
    }

    public int verify(final byte[] key, final byte[] input, final byte[] sig) {
        final int i = this.engine.N_Verify(7, key, input, sig);
        this.log(this.verboseLevel, NFilterController.decode("") + i);

        return i;
    }

    public String base64Encode(final byte[] input) {
        return this.engine.N_Base64Encode(input);
    }

    public void resetSeed() {
        this.seed = this.key.clone();
        this.signature = this.sign(this.signKey, this.seed);
    }

    /**
     * The inverse of bumpSeed: decrementSeed(17) followed by bumpSeed(17) restores seed[3].
     */
    public void decrementSeed(final int n) {
        if (this.seed != null) {
            final byte[] seed = this.seed;
            final int n2 = n % 7;
            --seed[n2];
        }
    }

    /**
     * The filter compares n with logLevel, but the Log method is chosen by logLevel rather than by
     * n. With logLevel 20000, a warn message goes out through Log.d. A logLevel that matches no
     * case prints nothing.
     */
    public void log(final int n, final String s) {
        if (n >= this.logLevel) {
            switch (this.logLevel) {
                default: {
                    break;
                }
                case 10000: {
                    Log.v(CryptoEngine.xorDecode(""), s);
                    break;
                }
                case 20000: {
                    Log.d(NFilterController.decode(""), s);
                    break;
                }
                case 30000: {
                    Log.i(CryptoEngine.xorDecode(""), s);
                    break;
                }
                case 40000: {
                    Log.w(NFilterController.decode(""), s);
                    break;
                }
                case 50000: {
                    Log.e(CryptoEngine.xorDecode(""), s);
                    break;
                }
            }
        }

    }

    /**
     * The key array reference itself is stored, but the seed is a clone, so seed changes never
     * alter the key.
     */
    public void setKey(final byte[] key) {
        this.key = key;
        this.seed = this.key.clone();
        this.signature = this.sign(this.signKey, this.seed);
    }

    public void deriveKey(final byte[] serverPub, final byte[] identity) {
        this.key = this.engine.N_DeriveKey(5, 2, serverPub, identity);

        // A failed derivation leaves key null and logs the native status code at warn level.
        if (this.key == null) {
            this.log(this.warnLevel, NFilterController.decode("") + this.engine.N_GetStatusCode());
        }
    }

    public byte[] getKey() {
        return this.key;
    }

    public byte[] genKeyPermutation(final int n) {
        return this.engine.N_GenPermutation(this.key, n);
    }

    /**
     * Signs the previous signature rather than the seed, so each call advances the chain and
     * yields a new gap string even when the seed is unchanged.
     */
    public byte[] genKeyGapString(final int maxLen, final int minLen) {
        this.signature = this.engine.N_Sign(7, this.signKey, this.signature);
        final byte[] n = this.engine.N_GenKeyGapString(this.signature, maxLen, minLen);

        if (n == null) {
            this.log(this.warnLevel, CryptoEngine.xorDecode("") + this.engine.N_GetStatusCode());
        }

        return n;
    }

    public byte[] base64Decode(final String s) {
        return this.engine.N_Base64Decode(s);
    }

    public byte[] decryptWithStoredKey(final byte[] cipherText) {
        return this.engine.N_Decrypt(4, this.key, cipherText);
    }

    public byte[] decryptWithKey(final byte[] ivKey, final byte[] cipherText) {
        return this.engine.N_Decrypt(5, ivKey, cipherText);
    }

    public byte[][] generateKeypair() {
        final byte[][] n = this.engine.N_GenerateKeypair(5, 2);

        // Returns null instead of a half-filled pair when either generated part is missing; on
        // success, index 0 and index 1 are both non-null.
        if (n[0] == null || n[1] == null) {
            this.log(this.warnLevel, CryptoEngine.xorDecode("") + this.engine.N_GetStatusCode());
            return null;
        }

        return n;
    }
}

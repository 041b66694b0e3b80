/*
 * Decodes keypad ciphertext: a hex string is split into 16-byte blocks, and each block is
 * decrypted by a CipherEngine or, when Global.useModule is 1, by the CMVP_Wrapper singleton. The
 * first two bytes of each decrypted block pick a character table in KeypadView and an index into
 * it. The chosen entry passes through DEC_WORD and is then written to a caller's byte array,
 * appended to a string, or collected in the shared static buffer and encrypted again into a new
 * hex string. The Ex variants first check a 40-character HMAC prefix against CryptoHelper.hmac
 * computed over the rest. Instances built with the default or String constructor have no engine
 * until setSecureKey or generateSecureKey runs, so one of those must come before any local-path
 * decrypt or encrypt call.
 */
package com.quarira.transkey;

import com.quarira.transkey.cmvp.CMVP_Wrapper;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;

public class TransKeyCipher {
    public static final String EMPTY = "";
    /**
     * Passed as the first argument to every CipherEngine call in this class; it has no elements.
     */
    private static byte[] emptyKey = {};
    /**
     * Null until setSecureKey, generateSecureKey or the CipherConfig constructor creates it and
     * loads config.secureKey into it.
     */
    CipherEngine engine;

    CipherConfig config;
    /**
     * Scratch space for the PBKDF2 methods, shared by every instance because it is static. It
     * holds one decoded byte per block, so an input of more than 256 blocks makes buffer[i] throw
     * inside the try, and the method returns null.
     */
    static byte[] buffer = new byte[256];
    static byte[] cachedKey = null;

    public TransKeyCipher() {

        config = new CipherConfig();

        config.algorithm = "SEED";

        // cachedKey is static, so this reset is seen by every instance, not only the new one.
        if(cachedKey != null) {
            cachedKey = null;
        }
    }
    /**
     * Accepts only a CipherConfig, adopting that object itself as this instance's config and
     * keying a new engine with its secureKey. Any other Serializable throws an Exception whose
     * message comes from CryptoHelper.decodeString.
     */
    public TransKeyCipher(Serializable input) throws Exception {
        if(input instanceof CipherConfig) {
            this.config = ((CipherConfig) input);
            engine = new CipherEngine();
            engine.setKey(config.secureKey);
        }
        else throw new Exception(CryptoHelper.decodeString(EMPTY));
    }
    /**
     * Stores the algorithm name only; no engine or key exists until setSecureKey or
     * generateSecureKey runs.
     */
    public TransKeyCipher(String AlgorithType) {

        config = new CipherConfig();

        config.algorithm = AlgorithType;
    }

    // Applies shuffleByte twice to each byte of the 16-bit word
    static int scrambleWord(int input) {
        // shuffleByte only reads bits 0-7, so the first term transforms the low byte and the
        // second the high byte. The two bytes also swap places: the low byte ends up in bits 8-15
        // and the high byte in bits 0-7.
        int result = ((shuffleByte(shuffleByte(input)) << 8) | shuffleByte(shuffleByte(input >> 8)));
        return result & 0xFFFF;
    }

    /**
     * unscrambleWordNibbles undoes both steps in reverse order. Worked example: 0x0041 reverses to
     * 0x1400. Its low byte 0x00 stays 0 and moves high, while its high byte 0x14 shuffles to 0x24,
     * then 0x28, and moves low, giving 0x0028. The decrypt methods apply this to a KeypadView
     * table entry and keep either the low byte or the char.
     */
    public static int DEC_WORD(int input) {
        input = reverseNibbles(input);

        input = scrambleWord(input);

        return (input & 0xFFFF);
    }

    // Reverses the order of the four nibbles of a 16-bit word
    static int reverseNibbles(int input) {
        // Example: 0x1234 becomes 0x4321; applying the function twice gives back the input.
        int result = ((input & 0xF00) >> 4);
        result     |= ((input & 0xF) << 12) | ((input & 0xF0) << 4) | ((input & 0xF000) >> 12);

        return result & 0xFFFF;
    }

    /**
     * Long.toString in base 16 gives lowercase digits with no leading zero (0x0A gives "a"), so
     * for bytes below 0x10 the decoded prefix string is appended first. Used to format
     * CryptoHelper.hmac output for comparison with the HMAC prefix of Ex inputs.
     */
    public static String asHexString(byte[] input) {

        StringBuffer hexString = new StringBuffer(2 * input.length);

        for ( int i = 0; i < input.length; i++ ) {

            if ( (input[i] & 0xFF) < 0x10 ) {
                hexString.append(AlgorithmNames.decodeString(EMPTY));
            }
            hexString.append(Long.toString(input[i] & 0xFF, 16));
        }

        return hexString.toString();
    }

    // Bit permutation of a single byte
    static int unshuffleByte(int input) {
        // Moves bit 0 to 6, 1 to 7, 2 to 4, 3 to 5, 4 to 1, 5 to 2, 6 to 3 and 7 to 0, which is
        // exactly the inverse of shuffleByte.
        int result = ((input & 0x3) << 6) | ((input & 0xC) << 2) | ((input & 0x30) >> 3) | ((input & 0x40) >> 3) | ((input & 0x80) >> 7);

        return result & 0xFF;
    }

    /**
     * Always yields two lowercase digits; the & 0xf after the shift drops the sign extension of
     * negative bytes, so (byte)0xAB gives "ab".
     */
    private static String toHexPair(byte b) {
            char[] upper = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            char[] temp = {upper[(b >>> 4) & 0xf], upper[b & 0xf]};
            String value = new String(temp);
            return value;
    }

    /**
     * The output is twice as long as the array, and an empty array gives EMPTY.
     */
    private static String toHexString(byte[] byteArray){
            String value = EMPTY;
            for (int i = 0; i < byteArray.length; i++) {
                    value += toHexPair(byteArray[i]);
            }
            return value;
    }

    /**
     * Lowercases both hex strings so that case differences do not count, then compares them with
     * MessageDigest.isEqual, which returns false when the lengths differ.
     */
    private static boolean hmacMatches(String expected, String actual) {
        byte[] a = expected.toLowerCase(Locale.ROOT).getBytes();
        byte[] b = actual.toLowerCase(Locale.ROOT).getBytes();
        return MessageDigest.isEqual(a, b);
    }

    /**
     * Input layout is 8 hex characters of header, then 32 hex characters holding a 16-byte key,
     * then ciphertext. If the header bytes do not equal the decoded string (ignoring case), a
     * message is printed and EMPTY is returned. Otherwise the remainder is decoded by
     * getDecryptCipherDataOld on a fresh instance keyed with the embedded key.
     */
    public static String decryptSecureData(String data) {
        if(data==null) return EMPTY;
        // Below 40 characters the header and key cannot both be present. Exactly 40 leaves no
        // ciphertext, which getDecryptCipherDataOld then rejects with EMPTY.
        if(data.length() < 40) return EMPTY;

        String header = data.substring(0, 8);
        data = data.substring(8);

        String headerData = new String(toByteArray(header));
        if(!headerData.equalsIgnoreCase(CryptoHelper.decodeString(EMPTY))) {
            System.out.println(AlgorithmNames.decodeString(EMPTY));
            return EMPTY;
        }

        byte[] key = toByteArray(data.substring(0, 32));
        data = data.substring(32);

        TransKeyCipher tk = new TransKeyCipher("SEED");

        tk.setSecureKey(key);
        return tk.getDecryptCipherDataOld(data);
    }

    // Applies unshuffleByte twice to each byte of the 16-bit word
    static int unscrambleWord(int input) {
        // Inverse of scrambleWord: swapping the bytes twice cancels out, and each pair of
        // unshuffleByte calls undoes a pair of shuffleByte calls.
        int result = ((unshuffleByte(unshuffleByte(input)) << 8) | unshuffleByte(unshuffleByte(input >> 8)));
        return result & 0xFFFF;
    }

    // Bit permutation of a single byte
    static int shuffleByte(int input)
    {
        // Moves bit 0 to 7, 1 to 4, 2 to 5, 3 to 6, 4 to 2, 5 to 3, 6 to 0 and 7 to 1. Bit 1
        // reaches bit 4 through two terms, which under OR gives the same result as one. Example:
        // 0x14 becomes 0x24.
        int result = ((input & 0x1) << 7) | ((input & 0x2) << 3) | ((input & 0xC0) >> 6) | ((input & 0x30) >> 2) | ((input & 0x6) << 3) | ((input & 0x8) << 3);
        return result & 0xFF;
    }

    /**
     * Inverse of DEC_WORD: it undoes the byte scramble first, then the nibble reversal, so 0x0028
     * returns to 0x0041.
     */
    static int unscrambleWordNibbles(int input) {
        input =  unscrambleWord(input);
        input = reverseNibbles(input);
        return input & 0xFFFF;
    }

    /**
     * Each pair of hex characters becomes one byte, so "0aff" gives {0x0A, (byte)0xFF}. An odd
     * length makes charAt(i + 1) throw on the last pair. For a non-hex character, Character.digit
     * returns -1, and that value is mixed into the byte without an error.
     */
    public static byte[] toByteArray(String strFrom) {
            byte[] r = new byte[strFrom.length()/2];
            for(int i = 0;  i < strFrom.length(); i+=2){
                    int n = Character.digit(strFrom.charAt(i), 16) << 4;
                    n += Character.digit(strFrom.charAt(i + 1), 16);
                    r[i/2] = (byte) n;
            }
            return r;
        }

    /**
     * Decrypts with the local engine into a fresh 16-byte array when Global.useModule is 0, or
     * returns whatever CMVP_Wrapper produces with config.secureKey when it is 1. Any other value
     * returns the 16 zero bytes.
     */
    public byte[] decryptData(byte[] inData, int len) {
        byte[] out = new byte[16];
        if(Global.useModule == 0) {
            engine.decrypt(emptyKey, inData, len, out);
        } else if(Global.useModule == 1) {
            return CMVP_Wrapper.getInstance().decryptData(inData, len, config.secureKey);
        }

        return out;
    }

    /**
     * Uses the same dispatch as decryptData; on the local path the returned array is 16 bytes
     * whatever len is.
     */
    public byte[] encryptData(byte[] inData, int len) throws NullPointerException {
        byte[] out = new byte[16];

        if(Global.useModule == 0) {
            engine.encrypt(emptyKey, inData, len, out);
        } else if(Global.useModule == 1) {
            return CMVP_Wrapper.getInstance().encryptData(inData, len, config.secureKey);
        }
        return out;
    }

    /**
     * Replaces config.secureKey with a new 16-byte array and rebuilds the engine with it, so data
     * produced under the previous key no longer decodes on the local path. On the module path,
     * when the wrapper throws NullPointerException, each byte is filled from getRandomIntData(256)
     * instead.
     */
    public void generateSecureKey() {
        config.secureKey = new byte[16];
        int i = 0;

        if(Global.useModule == 0) {
            try {
                // SecureRandom 인스턴스 생성
                SecureRandom random = SecureRandom.getInstance(CryptoHelper.decodeString(EMPTY));
                byte[] key = new byte[16];
                random.nextBytes(key);
                // 키 생성
                key = random.generateSeed(16);
                System.arraycopy(key, 0, config.secureKey, 0, 16);
            } catch (NoSuchAlgorithmException e) {
                // 키 생성
                new SecureRandom().nextBytes(config.secureKey);
            }

        } else if(Global.useModule == 1) {
            try {
                byte[] key = CMVP_Wrapper.getInstance().GenerateSecureKey();
                System.arraycopy(key, 0, config.secureKey, 0, 16);
            } catch(NullPointerException npEx) {
                for (i = 0; i < 16; i++) {
                    config.secureKey[i] = (byte) CMVP_Wrapper.getInstance().getRandomIntData(256);
                }
            }
        }

        engine = new CipherEngine();
        engine.setKey(config.secureKey);
    }

    /**
     * Hex input must be a non-empty multiple of 32 characters: one 16-byte block per 32
     * characters, so 64 characters give 2 blocks. For each decrypted block, out[0]-1 chooses a
     * KeypadView table and out[1]-1 indexes it, and the low byte of DEC_WORD of that entry lands
     * in decData[i]. Returns false on a bad length or on any exception, such as an index out of
     * range or a decData shorter than the block count.
     */
    public boolean getDecryptCipherData(String data, byte[] decData) {

        if(data==null) return false;
        if((data.length()) < 32) return false;
        if(((data.length()) % 32) != 0) return false;

        byte[] cipher = toByteArray(data);
        byte[] in = new byte[16];
        int i = 0, len = data.length() / 32;
        byte[] out = null;

        try {
            for (i = 0; i < len; i++) {
                System.arraycopy(cipher, i * 16, in, 0, 16);
                out = new byte[16];

                // 복호화
                if (Global.useModule == 0) {
                    engine.decrypt(emptyKey, in, 16, out);
                } else if (Global.useModule == 1) {
                    out = CMVP_Wrapper.getInstance().decryptData(in, 16, config.secureKey);
                }

                // 위치 구하기
                int pos1 = (int) (out[0]) - 1;
                int pos2 = (int) (out[1]) - 1;

                // A block whose first two bytes are both 0 marks the end of input: the method
                // returns true and leaves the remaining decData entries untouched.
                if (pos1 == -1 && pos2 == -1) return true;

                // char로 변환하기
                int c = 0;
                // Example: out[0] = 5 and out[1] = 3 give pos1 4 and pos2 2, so letterChars[2] is
                // used. out[0] is a signed byte, so values of 0x80 and above give a negative pos1
                // and fall to default.
                switch (pos1) {
                    case 4:
                        c = KeypadView.letterChars[pos2];
                        break;
                    case 8:
                        c = KeypadView.specialChars[pos2];
                        break;
                    case 5:
                        c = KeypadView.digitChars[pos2];
                        break;
                    case 6:
                        c = KeypadView.upperChars[pos2];
                        break;
                    case 7:
                        c = KeypadView.symbolChars[pos2];
                        break;
                    case 9:
                        c = KeypadView.controlChars[pos2];
                        break;
                    default:
                        // Unknown table codes decode to 0, since DEC_WORD(0) is 0.
                        c = 0;
                        break;
                }

                decData[i] = (byte) DEC_WORD(c);

                // 초기화
                out[0] = 0;
                out[1] = 0;

                // 초기화
                Arrays.fill(out, (byte) 0);
                Arrays.fill(in, (byte) 0);
            }
        } catch(Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Expects a 40-character HMAC prefix followed by ciphertext. The checks require lengths =
     * length - 8 to be at least 64 and a multiple of 32, so the ciphertext, length - 40 = lengths
     * - 32, is at least 32 characters and a multiple of 32; for 104 characters that is 64, or two
     * blocks. The HMAC is recomputed over the lowercased ciphertext with config.secureKey and must
     * match before decoding runs.
     */
    public boolean getDecryptCipherDataEx(String data, byte[] decData) {
        if(data==null) return false;

        int lengths = (data.length() - 8);
        if(lengths < 64) return false;
        if((lengths % 32) != 0) return false;

        String hmac = data.substring(0, 40);
        data = data.substring(40);

        String calHmac = asHexString(CryptoHelper.hmac(data.toLowerCase(), config.secureKey, 16));
        if(!hmacMatches(calHmac, hmac)) return false;

        return getDecryptCipherData(data, decData);
    }

    /**
     * Performs the same checks and decoding as getDecryptCipherDataEx.
     */
    public boolean getDecryptCipherDataExWithPadding(String data, byte[] decData) {
        if(data==null) return false;

        int lengths = (data.length() - 8);
        if(lengths < 64) return false;
        if((lengths % 32) != 0) return false;

        String hmac = data.substring(0, 40);
        data = data.substring(40);

        String calHmac = asHexString(CryptoHelper.hmac(data.toLowerCase(), config.secureKey, 16));

        if(!hmacMatches(calHmac, hmac)) return false;

        return getDecryptCipherData(data, decData);
    }

    /**
     * Like getDecryptCipherData, but builds a String from the full 16-bit DEC_WORD value of each
     * block. There is no end-of-input check: an all-zero block gives pos1 -1, falls to default and
     * appends character 0. Any exception returns EMPTY rather than a partial string.
     */
    public String getDecryptCipherDataOld(String data) {

        if(data==null) return EMPTY;
        if((data.length()) < 32) return EMPTY;
        if(((data.length()) % 32) != 0) return EMPTY;

        String msg = EMPTY;
        byte[] cipher = toByteArray(data);
        byte[] in = new byte[16];
        byte[] out = null;
        int i = 0, len = data.length() / 32;

        try {
            for (i = 0; i < len; i++) {
                System.arraycopy(cipher, i * 16, in, 0, 16);
                out = new byte[16];

                // 복호화
                if (Global.useModule == 0) {
                    engine.decrypt(emptyKey, in, 16, out);
                } else if (Global.useModule == 1) {
                    out = CMVP_Wrapper.getInstance().decryptData(in, 16, config.secureKey);
                }

                // 위치 구하기
                int pos1 = (int) (out[0]) - 1;
                int pos2 = (int) (out[1]) - 1;

                // char로 변환하기
                int c = 0;
                switch (pos1) {
                    case 4:
                        c = KeypadView.letterChars[pos2];
                        break;
                    case 8:
                        c = KeypadView.specialChars[pos2];
                        break;
                    case 5:
                        c = KeypadView.digitChars[pos2];
                        break;
                    case 6:
                        c = KeypadView.upperChars[pos2];
                        break;
                    case 7:
                        c = KeypadView.symbolChars[pos2];
                        break;
                    case 9:
                        c = KeypadView.controlChars[pos2];
                        break;
                    default:
                        c = 0;
                        break;
                }

                msg += (char) DEC_WORD(c);
            }
        } catch(Exception ex) {
            return EMPTY;
        }
        return msg;
    }

    /**
     * Decodes like getDecryptCipherData into the static buffer, then encrypts the decoded bytes
     * again with the same key and returns them as lowercase hex. An all-zero block, a bad length
     * or any exception returns null.
     */
    public String getPBKDF2DataEncryptCipherData(String data) {
        if(data==null) return null;

        if((data.length()) < 32) return null;
        if(((data.length()) % 32) != 0) return null;

        // Zeroing first makes the padding bytes between the decoded length and the rounded size
        // zero.
        Arrays.fill(buffer, (byte) 0);
        byte[] cipher = toByteArray(data);
        byte[] in = new byte[16];
        byte[] out;
        int i = 0, len = data.length() / 32;

        try {
            for (i = 0; i < len; i++) {
                System.arraycopy(cipher, i * 16, in, 0, 16);
                out = new byte[16];

                // 복호화
                if (Global.useModule == 0) {
                    engine.decrypt(emptyKey, in, 16, out);
                } else if (Global.useModule == 1) {
                    out = CMVP_Wrapper.getInstance().decryptData(in, 16, config.secureKey);
                }

                // 위치 구하기
                int pos1 = (int) (out[0]) - 1;
                int pos2 = (int) (out[1]) - 1;

                if (pos1 == -1 && pos2 == -1) return null;

                // char로 변환하기
                int c = 0;
                switch (pos1) {
                    case 4:
                        c = KeypadView.letterChars[pos2];
                        break;
                    case 8:
                        c = KeypadView.specialChars[pos2];
                        break;
                    case 5:
                        c = KeypadView.digitChars[pos2];
                        break;
                    case 6:
                        c = KeypadView.upperChars[pos2];
                        break;
                    case 7:
                        c = KeypadView.symbolChars[pos2];
                        break;
                    case 9:
                        c = KeypadView.controlChars[pos2];
                        break;
                    default:
                        c = 0;
                        break;
                }

                buffer[i] = (byte) DEC_WORD(c);

                // 초기화
                out[0] = 0;
                out[1] = 0;
            }
        } catch(Exception ex) {
            return null;
        }

        // 암호화
        int size = len;
        // Rounds the decoded byte count up to whole 16-byte blocks: 3 gives 16, 16 stays 16, and
        // 17 gives 32. Reaching this point means buffer[len - 1] was written, so len and size are
        // at most 256.
        if (size % 16 != 0) size = ((size / 16) * 16) + 16;
        out = new byte[size];

        // 키 초기화
        engine.setKey(getSecureKey());

        byte[] bytePacket = new byte[size];

        System.arraycopy(buffer, 0, bytePacket, 0, bytePacket.length);

        // Re-encryption always uses the local engine, whatever Global.useModule is. It reads size
        // bytes from buffer, so 3 decoded bytes yield 16 bytes of output, or 32 hex characters.
        engine.encryptBlocks(emptyKey, buffer, size, out);

        Arrays.fill(bytePacket, (byte) 0);
        // Clears the shared buffer so the decoded bytes are not left for later calls on any
        // instance.
        Arrays.fill(buffer, (byte) 0);

        return toHexString(out);
    }

    /**
     * Applies the same HMAC prefix check and length rules as getDecryptCipherDataEx, returning
     * null on a mismatch, then the same decode and re-encrypt as getPBKDF2DataEncryptCipherData.
     */
    public String getPBKDF2DataEncryptCipherDataEx(String data) {
        if(data==null) return null;

        int lengths = (data.length() - 8);
        if(lengths < 64) return null;
        if((lengths % 32) != 0) return null;

        String hmac = data.substring(0, 40);
        data = data.substring(40);

        String calHmac = asHexString(CryptoHelper.hmac(data.toLowerCase(), config.secureKey, 16));
        if(!hmacMatches(calHmac, hmac)) return null;

        Arrays.fill(buffer, (byte) 0);
        byte[] cipher = toByteArray(data);
        byte[] in = new byte[16];
        byte[] out;
        int i = 0, len = data.length() / 32;

        try {
            for (i = 0; i < len; i++) {
                System.arraycopy(cipher, i * 16, in, 0, 16);
                out = new byte[16];

                // 복호화
                if (Global.useModule == 0) {
                    engine.decrypt(emptyKey, in, 16, out);
                } else if (Global.useModule == 1) {
                    out = CMVP_Wrapper.getInstance().decryptData(in, 16, config.secureKey);
                }

                // 위치 구하기
                int pos1 = (int) (out[0]) - 1;
                int pos2 = (int) (out[1]) - 1;

                if (pos1 == -1 && pos2 == -1) return null;

                // char로 변환하기
                int c = 0;
                switch (pos1) {
                    case 4:
                        c = KeypadView.letterChars[pos2];
                        break;
                    case 8:
                        c = KeypadView.specialChars[pos2];
                        break;
                    case 5:
                        c = KeypadView.digitChars[pos2];
                        break;
                    case 6:
                        c = KeypadView.upperChars[pos2];
                        break;
                    case 7:
                        c = KeypadView.symbolChars[pos2];
                        break;
                    case 9:
                        c = KeypadView.controlChars[pos2];
                        break;
                    default:
                        c = 0;
                        break;
                }

                buffer[i] = (byte) DEC_WORD(c);

                // 초기화
                out[0] = 0;
                out[1] = 0;
            }
        } catch(Exception ex) {
            return null;
        }

        // 암호화
        int size = len;
        if (size % 16 != 0) size = ((size / 16) * 16) + 16;
        out = new byte[size];

        // 키 초기화
        engine.setKey(getSecureKey());

        byte[] bytePacket = new byte[size];

        System.arraycopy(buffer, 0, bytePacket, 0, bytePacket.length);

        engine.encryptBlocks(emptyKey, buffer, size, out);

        Arrays.fill(bytePacket, (byte) 0);
        Arrays.fill(buffer, (byte) 0);


        Arrays.fill(buffer, (byte) 0);

        return toHexString(out);
    }

    /**
     * Runs the same checks as getPBKDF2DataEncryptCipherDataEx, but an all-zero block ends
     * decoding instead of causing a failure.
     */
    public String getPBKDF2DataEncryptCipherDataExWithPadding(String data) {
        if(data==null) return null;

        int lengths = (data.length() - 8);
        if(lengths < 64) return null;
        if((lengths % 32) != 0) return null;

        String hmac = data.substring(0, 40);
        data = data.substring(40);

        String calHmac = asHexString(CryptoHelper.hmac(data.toLowerCase(), config.secureKey, 16));
        if(!hmacMatches(calHmac, hmac)) return null;

        Arrays.fill(buffer, (byte) 0);
        byte[] cipher = toByteArray(data);
        byte[] in = new byte[16];
        byte[] out;
        int i = 0, len = data.length() / 32;

        try {
            for (i = 0; i < len; i++) {
                System.arraycopy(cipher, i * 16, in, 0, 16);
                out = new byte[16];

                // 복호화
                if (Global.useModule == 0) {
                    engine.decrypt(emptyKey, in, 16, out);
                } else if (Global.useModule == 1) {
                    out = CMVP_Wrapper.getInstance().decryptData(in, 16, config.secureKey);
                }

                // 위치 구하기
                int pos1 = (int) (out[0]) - 1;
                int pos2 = (int) (out[1]) - 1;

                // break leaves i at the index of the marker block, which equals the number of
                // characters decoded.
                if (pos1 == -1 && pos2 == -1) break;

                // char로 변환하기
                int c = 0;
                switch (pos1) {
                    case 4:
                        c = KeypadView.letterChars[pos2];
                        break;
                    case 8:
                        c = KeypadView.specialChars[pos2];
                        break;
                    case 5:
                        c = KeypadView.digitChars[pos2];
                        break;
                    case 6:
                        c = KeypadView.upperChars[pos2];
                        break;
                    case 7:
                        c = KeypadView.symbolChars[pos2];
                        break;
                    case 9:
                        c = KeypadView.controlChars[pos2];
                        break;
                    default:
                        c = 0;
                        break;
                }

                buffer[i] = (byte) DEC_WORD(c);

                // 초기화
                out[0] = 0;
                out[1] = 0;
            }
        } catch(Exception ex) {
            return null;
        }

        // 암호화: 실제로 읽은 문자 수 기준으로 패딩
        int size = i;
        // Example: five blocks with the marker at index 3 give size 3, which rounds up to 16;
        // without a marker, i equals len. A marker in the first block leaves size 0 and an empty
        // output array.
        if (size % 16 != 0) size = ((size / 16) * 16) + 16;
        out = new byte[size];

        // 키 초기화
        engine.setKey(getSecureKey());

        byte[] bytePacket = new byte[size];

        System.arraycopy(buffer, 0, bytePacket, 0, bytePacket.length);

        engine.encryptBlocks(emptyKey, buffer, size, out);

        Arrays.fill(bytePacket, (byte) 0);
        Arrays.fill(buffer, (byte) 0);

        return toHexString(out);
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getSecureKey() {
        return config.secureKey;
    }

    /**
     * Keeps the caller's array by reference and builds a new engine keyed with it; this call is
     * what makes an instance from the String or default constructor usable on the local path.
     */
    public void setSecureKey(byte[] key) {
        this.config.secureKey = key;
        this.engine = new CipherEngine();
        engine.setKey(config.secureKey);
    }
}

/*
 * Supplies hex conversion, bitwise byte mixing, hashing and symmetric encryption through one
 * lazily created shared instance. hashWithKey chains the helpers: it hashes the key and XORs that
 * hex text with the key, folds nine 8-character blocks of the key through combineParts, XORs
 * everything with the input and hashes the result to hex. encrypt returns hex text, and decrypt
 * expects that same hex text as its data. The cipher and digest names come from the decoder
 * classes.
 */
package com.melvivio.nfilter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

    private static CryptoHelper instance;

    public static CryptoHelper getInstance() {
        if (instance == null) {
            // 최초 생성
            instance = new CryptoHelper();
        }

        return instance;
    }
    //  HEX 문자열을 바이트 배열로 변환
    public byte[] hexToBytes(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        // An odd-length string drops its last character. For example "0aff" gives {0x0a, (byte)
        // 0xff}.
        byte[] byteArray = new byte[str.length() / 2];
        for (int loopCount = 0; loopCount < byteArray.length; loopCount++) {
            int start = loopCount * 2;
            int end = start + 2;
            byteArray[loopCount] = (byte) Integer.parseInt(str.substring(start, end), 16);
        }
        return byteArray;
    }
    //  두 바이트 배열을 비트 OR 연산
    public byte[] orBytes(byte[] byte1, byte[] byte2) {
        // The result takes the longer length; positions past the shorter array stay 0. OR of
        // {0x01} and {0x02, 0x04} gives {0x03, 0x00}.
        byte[] result = new byte[byte1.length < byte2.length ? byte2.length : byte1.length];
        for (int a = 0; a < byte1.length && a < byte2.length; a++) {
            result[a] = (byte) (byte1[a] | byte2[a]);
        }
        return result;
    }
    //  바이트 배열을 HEX 문자열로 변환
    public String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer(bytes.length * 2);
        int a = 0;
        while (a < bytes.length) {
            // Whatever prefix the decoder gives, only the last two characters are kept. Byte 0xAB
            // yields "ab".
            String hexValue = new StringBuilder().insert(0, StringDecoder.decode("")).append(Integer.toHexString(bytes[a] & 0xFF)).toString();
            int firstIdx = hexValue.length();
            a++;
            buffer.append(hexValue.substring(firstIdx - 2));
        }
        return buffer.toString();
    }
    //  주어진 키로 HEX 데이터 복호화
    public String decrypt(byte[] key, byte[] data) throws Exception {
        SecretKeySpec spec = new SecretKeySpec(key, StringDecoder.decode(""));
        Cipher cipher = Cipher.getInstance(AlgorithmNames.decode(""));
        cipher.init(Cipher.DECRYPT_MODE, spec);
        // The data bytes are read as text, parsed as hex and then decrypted; the plaintext is
        // rebuilt with the platform's default charset.
        byte[] result = cipher.doFinal(hexToBytes(new String(data)));
        return new String(result);
    }
    //  두 바이트 배열을 비트 AND 연산
    public byte[] andBytes(byte[] byte1, byte[] byte2) {
        // Like orBytes, the result has the longer length and the unmatched tail is 0; AND of
        // {0x0f} and {0x3c, 0x01} gives {0x0c, 0x00}.
        byte[] result = new byte[byte1.length < byte2.length ? byte2.length : byte1.length];
        for (int index = 0; index < byte1.length && index < byte2.length; index++) {
            result[index] = (byte) (byte1[index] & byte2[index]);
        }
        return result;
    }
    //  문자열의 해시를 HEX 문자열로 생성
    public String digestToHexString(String input) {
        StringBuffer hexBuffer = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(AlgorithmNames.decode(""));
            digest.update(input.getBytes());
            byte[] messageDigest = digest.digest();
            hexBuffer = new StringBuffer();
            int a = 0;
            while (a < messageDigest.length) {
                // Adding 256 always gives three hex digits, and dropping the first one pads the
                // byte to two: 0x0a becomes 266, which is "10a", which is "0a".
                String byteToHex = Integer.toString((messageDigest[a] & 0xFF) + 256, 16);
                a++;
                hexBuffer.append(byteToHex.substring(1));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexBuffer.toString();
    }
    //  키를 이용한 HEX 해시 생성
    public String hashWithKey(String input, String key) {
        // The key must have at least 72 characters, because mixKey splits it into nine 8-character
        // blocks. Each xorBytes call trims to the shorter array, so the bytes that are finally
        // hashed are no longer than the input.
        byte[] hexDigest = xorWithDigest(key);
        return digestToHex(xorBytes(xorBytes(hexDigest, mixKey(key)), input.getBytes()));
    }
    //  문자열의 HEX 해시와 원문을 XOR
    private byte[] xorWithDigest(String input) {
        String digestString = digestToHexString(input);
        // The hex digest text is XORed byte by byte with the raw input, trimmed to the shorter of
        // the two.
        return xorBytes(digestString.getBytes(), input.getBytes());
    }
    //  키를 블록으로 나눠 조합한 뒤 HEX 해시로 변환
    private byte[] mixKey(String key) {
        String combined = digestToHex(combineParts(splitIntoBlocks(key)));
        return combined.getBytes();
    }
    //  문자열을 8자씩 9개 블록으로 분할
    public String[] splitIntoBlocks(String input) {
        String[] blocks = new String[9];
        String remaining = input;
        // Each step cuts 8 characters off the front, so an input shorter than 72 characters throws
        // StringIndexOutOfBoundsException.
        for (int a = 0; a < 9; a++) {
            blocks[a] = remaining.substring(0, 8);
            remaining = remaining.substring(8);
        }
        return blocks;
    }
    //  블록 쌍을 AND/OR 연산한 결과를 XOR로 조합
    public byte[] combineParts(String[] inputs) {
        byte[] combinedResult = null;
        byte[] and1 = null;
        byte[] or1 = null;
        byte[] or3 = null;
        // Blocks 0 and 1 and blocks 2 and 3 are ANDed, while blocks 4 and 5 and blocks 6 and 7 are
        // ORed; inputs needs at least eight entries.
        for (int a = 0; a < inputs.length; a++) {
            switch (a) {
                case 0:
                    combinedResult = andBytes(inputs[a].getBytes(), inputs[a + 1].getBytes());
                    break;
                case 2:
                    and1 = andBytes(inputs[a].getBytes(), inputs[a + 1].getBytes());
                    break;
                case 4:
                    or1 = orBytes(inputs[a].getBytes(), inputs[a + 1].getBytes());
                    break;
                case 6:
                    or3 = orBytes(inputs[a].getBytes(), inputs[a + 1].getBytes());
                    break;
                default:
                    break;
            }
        }
        // The two AND results are ANDed together, the two OR results are ORed together, and the
        // two are then XORed.
        return xorBytes(andBytes(combinedResult, and1), orBytes(or1, or3));
    }
    //  두 바이트 배열을 비트 XOR 연산 (짧은 쪽 길이)
    public byte[] xorBytes(byte[] byte1, byte[] byte2) {
        // Unlike orBytes and andBytes, the result has the shorter length: XOR of {0x0f, 0xff} and
        // {0x01} gives {0x0e}.
        byte[] result = new byte[byte1.length > byte2.length ? byte2.length : byte1.length];
        for (int a = 0; a < byte1.length && a < byte2.length; a++) {
            result[a] = (byte) (byte1[a] ^ byte2[a]);
        }
        return result;
    }
    //  바이트 배열의 해시를 HEX 문자열로 생성
    public String digestToHex(byte[] data) {
        StringBuffer buffer = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(AlgorithmNames.decode(""));
            digest.update(data);
            byte[] digestBytes = digest.digest();
            buffer = new StringBuffer();
            int a = 0;
            while (a < digestBytes.length) {
                // Adding 256 pads each byte to two hex digits once the leading digit is dropped,
                // as in digestToHexString.
                int byteValue = (digestBytes[a] & 0xFF) + 256;
                String byteToHex = Integer.toString(byteValue, 16);
                a++;
                buffer.append(byteToHex.substring(1));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
    //  주어진 키로 데이터를 암호화해 HEX 문자열로 반환
    public String encrypt(byte[] key, byte[] data) throws Exception {
        SecretKeySpec spec = new SecretKeySpec(key, AlgorithmNames.decode(""));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
        cipher.init(Cipher.ENCRYPT_MODE, spec);
        // The ciphertext is returned as hex text, which is the form decrypt expects as its data.
        return bytesToHex(cipher.doFinal(data));
    }

    public void reset() {
        // Clears the shared instance, so the next getInstance call creates a new one.
        instance = null;
    }
}

/*
 * Encrypts bytes with a public key given as Base64 X.509 data and returns the Base64 ciphertext as
 * a String, or prints a message and returns null when one of the listed exceptions occurs. One
 * instance is created lazily by getInstance. The key algorithm and cipher transformation both come
 * from string helper calls.
 */
package com.melvivio.nfilter;

import com.melvivio.nfilter.util.NFilterUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {
    private static RsaEncryptor rsaEncryptor;

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static RsaEncryptor getInstance() {
        if (rsaEncryptor == null) {
            rsaEncryptor = new RsaEncryptor();
        }
        return rsaEncryptor;
    }

    public String encrypt(String locmasterkey, byte[] data2) {
        // The builder is only used on failure; a successful encryption returns before it is
        // printed.
        StringBuilder sb = new StringBuilder(ViewUtils.xorDecode(""));
        try {
            KeyFactory instance = KeyFactory.getInstance(NFilterController.decode(""));
            
            // The key text is Base64-decoded into X.509 key bytes; key bytes the factory cannot
            // parse raise InvalidKeySpecException.
            PublicKey publicKey = instance.generatePublic(new X509EncodedKeySpec(NFilterUtils.base64Decode(locmasterkey)));
            Cipher instance2 = Cipher.getInstance(ViewUtils.xorDecode(""));
            // Mode 1 is Cipher.ENCRYPT_MODE.
            instance2.init(1, publicKey);
            // doFinal encrypts all of data2 in one call, and the result bytes are Base64-encoded
            // into the returned String.
            return new String(NFilterUtils.base64Encode(instance2.doFinal(data2)));
        } catch (NoSuchAlgorithmException e) {
            // Each listed exception adds its own label and message; exceptions not listed here
            // pass to the caller.
            sb.append(NFilterController.decode("")).append(e.getMessage());
        } catch (NoSuchPaddingException e2) {
            sb.append(ViewUtils.xorDecode("")).append(e2.getMessage());
        } catch (InvalidKeySpecException e3) {
            sb.append(NFilterController.decode("")).append(e3.getMessage());
        } catch (InvalidKeyException e4) {
            sb.append(ViewUtils.xorDecode("")).append(e4.getMessage());
        } catch (IllegalBlockSizeException e5) {
            sb.append(NFilterController.decode("")).append(e5.getMessage());
        } catch (BadPaddingException e6) {
            sb.append(ViewUtils.xorDecode("")).append(e6.getMessage());
        }
        // A failure is only printed to standard output, so callers must handle the null return.
        System.out.println(sb);
        return null;
    }
}

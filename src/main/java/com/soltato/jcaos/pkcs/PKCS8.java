/*
 * Decrypts an EncryptedPrivateKeyInfo with a password and parses the result as a
 * PKCS8PrivateKeyInfo. The constructor only parses the outer structure. decrypt picks its path by
 * the encryption algorithm OID: for SEED_CBC_WITH_SHA1 it derives the key and IV itself with
 * iterated SHA-1 and decrypts with Bouncy Castle's SEED, and for any other algorithm it hands the
 * password to Bouncy Castle's PKCS #8 decryptor.
 */
package com.soltato.jcaos.pkcs;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;

/**
 * An encrypted private key (EncryptedPrivateKeyInfo): KISA seedCBCWithSHA1 (PBKDF1-SHA1, SEED/CBC) or PBES2.
 */
public class PKCS8 {
    public static final ASN1ObjectIdentifier SEED_CBC_WITH_SHA1 = new ASN1ObjectIdentifier("1.2.410.200004.1.15");

    private final PKCS8EncryptedPrivateKeyInfo encrypted;

    public PKCS8(byte[] encoded) throws java.io.IOException {
        encrypted = new PKCS8EncryptedPrivateKeyInfo(encoded);
    }

    /** The private key under the password; a wrong password is an InvalidKeyException. */
    public PKCS8PrivateKeyInfo decrypt(byte[] password)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
        byte[] plain;
        try {
            if (SEED_CBC_WITH_SHA1.equals(encrypted.getEncryptionAlgorithm().getAlgorithm())) {
                ASN1Sequence params = ASN1Sequence.getInstance(encrypted.getEncryptionAlgorithm().getParameters());
                byte[] salt = ASN1OctetString.getInstance(params.getObjectAt(0)).getOctets();
                // The parameters are read as SEQUENCE { salt OCTET STRING, iterations INTEGER }; a
                // count too large for an int makes intValueExact throw, which ends as the
                // wrong-password error.
                int iterations = ASN1Integer.getInstance(params.getObjectAt(1)).intValueExact();
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(password);
                // The first round is SHA-1(password || salt), and the loop adds iterations - 1
                // more, so a count of 2048 runs SHA-1 2048 times and a count of 0 or 1 runs it
                // once.
                byte[] dk = sha1.digest(salt);
                for (int i = 1; i < iterations; i++) {
                    dk = sha1.digest(dk);
                }
                // The key is the first 16 of dk's 20 bytes, and the IV is the first 16 bytes of
                // SHA-1 over dk's last 4 bytes.
                byte[] iv = Arrays.copyOf(sha1.digest(Arrays.copyOfRange(dk, 16, 20)), 16);
                Cipher seed = Cipher.getInstance("SEED/CBC/PKCS5Padding", new BouncyCastleProvider());
                seed.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(dk, 16), "SEED"), new IvParameterSpec(iv));
                plain = seed.doFinal(encrypted.getEncryptedData());
            } else {
                // This path reads the password bytes as UTF-8 to get the characters.
                plain = encrypted.decryptPrivateKeyInfo(new JceOpenSSLPKCS8DecryptorProviderBuilder().setProvider(new BouncyCastleProvider())
                        .build(new String(password, "UTF-8").toCharArray())).getEncoded();
            }
        } catch (NoSuchAlgorithmException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure here, including malformed parameters or a padding error, is
            // reported as a wrong password.
            throw new InvalidKeyException("The password is wrong.");
        }
        try {
            return new PKCS8PrivateKeyInfo(plain);
        } catch (IllegalArgumentException e) {
            // A wrong key can still pass the padding check by chance; the decrypted bytes then
            // fail to parse and are reported the same way.
            throw new InvalidKeyException("The password is wrong.");
        }
    }
}

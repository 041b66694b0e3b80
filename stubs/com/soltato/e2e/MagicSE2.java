// Stand-in for the outside MagicSE2 end-to-end encryption library (not served). The session key is an AES key wrapped
// with the server certificate's RSA key (the certificate must chain to the given root CA); each message carries the
// wrapped key, the IV and the AES/CBC cipher text, in Base64.
package com.soltato.e2e;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Base64;

public class MagicSE2 {
    private static final SecureRandom RANDOM = new SecureRandom();

    public MagicSE2(Context context) {
    }

    /** Keeps a session that is already set up; otherwise checks the server certificate and makes a new session key. */
    public String MagicSE_MakeSessionKey(String serverCert, String session, byte[] rootCert) throws Exception {
        X509Certificate server = certificate(Base64.decode(serverCert.replaceAll("-----[A-Z ]+-----|\\s", "")));
        X509Certificate root = certificate(rootCert);
        server.checkValidity();
        server.verify(root.getPublicKey());
        if (session != null) {
            return session;
        }
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, server.getPublicKey());
        return Base64.toBase64String(key) + ":" + Base64.toBase64String(rsa.doFinal(key));
    }

    public String MagicSE_EncData(String session, byte[] plain) throws Exception {
        String[] parts = session.split(":");
        byte[] wrappedKey = Base64.decode(parts[1]);
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeShort(wrappedKey.length);
        out.write(wrappedKey);
        out.write(iv);
        out.write(aes(Cipher.ENCRYPT_MODE, Base64.decode(parts[0]), iv, plain));
        return Base64.toBase64String(buffer.toByteArray());
    }

    /** The server's answer: IV and AES/CBC cipher text under the session key. */
    public byte[] MagicSE_DecData(String session, String encrypted) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Base64.decode(encrypted)));
        byte[] iv = new byte[16];
        in.readFully(iv);
        byte[] data = new byte[in.available()];
        in.readFully(data);
        return aes(Cipher.DECRYPT_MODE, Base64.decode(session.split(":")[0]), iv, data);
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static X509Certificate certificate(byte[] der) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }
}

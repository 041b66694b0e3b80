/*
 * Makes an RSA key pair and an X.509 certificate for each fixture, then writes them as files in a
 * directory tree under a storage root. Without an idn, the certificate is a CA with basic
 * constraints; with one, it is a user certificate carrying a VID in its subject alternative name.
 * The 20 random bytes come from the subject's hash code, so the same subject always gives the same
 * bytes, and they feed both the VID and the attribute stored with the encrypted key. Two key
 * encodings are offered: one through MagicXSign.encrypt, and one computed here with PBKDF1-SHA1
 * and SEED-CBC.
 */
package com.soltato.xsignweb;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import com.soltato.magicxsign.MagicXSign;

/** Keys and certificates the tests make, stored where the certificate media keeps them. */
class PkiFixture {
    /**
     * Type id of the otherName that carries the identify data in the subject alternative name.
     */
    static final String VID_OID = "1.2.410.200004.10.1.1";
    /**
     * Attribute type under which encryptedKey stores the random bytes next to the private key.
     */
    static final String RANDOM_OID = "1.2.410.200004.10.1.1.3";

    final KeyPair keys;
    final byte[] cert;
    /**
     * Filled from a Random seeded with subject.hashCode(), so the bytes repeat for each subject
     * and match between the certificate's VID and the key attribute.
     */
    final byte[] random = new byte[20];

    /**
     * A null issuerKeys signs with the fixture's own key, making the certificate self-signed. The
     * serial is subject.hashCode() & 0xffff, a value from 0 to 65535.
     */
    PkiFixture(String subject, String issuer, KeyPair issuerKeys, String idn) throws Exception {
        keys = rsa();
        new java.util.Random(subject.hashCode()).nextBytes(random);
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer), BigInteger.valueOf(subject.hashCode() & 0xffff),
                new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 86400000L), new X500Name(subject), keys.getPublic());
        if (idn == null) {
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        } else {
            // The VID is SHA-256 applied twice to the DER sequence of idn as a PrintableString and
            // the random bytes as a BIT STRING; anyone holding both can rebuild it.
            byte[] hashContent = new DERSequence(new ASN1Encodable[]{new DERPrintableString(idn), new DERBitString(random)}).getEncoded();
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            byte[] vid = sha256.digest(sha256.digest(hashContent));
            DERSequence vidSeq = new DERSequence(new ASN1Encodable[]{new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256), new DEROctetString(vid)});
            // A fixed name string followed by a nested sequence holding the hash algorithm and the
            // VID, placed explicitly tagged [0] inside the otherName.
            DERSequence identifyData = new DERSequence(new ASN1Encodable[]{new DERUTF8String("홍길동"),
                    new DERSequence(new DERSequence(vidSeq))});
            builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.otherName,
                    new DERSequence(new ASN1Encodable[]{new ASN1ObjectIdentifier(VID_OID), new DERTaggedObject(true, 0, identifyData)}))));
        }
        PrivateKey signer = issuerKeys == null ? keys.getPrivate() : issuerKeys.getPrivate();
        cert = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(signer)).getEncoded();
    }

    static KeyPair rsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    /** The private key with its VID random, encrypted under the password. */
    byte[] encryptedKey(String password) throws Exception {
        // The encoded key is parsed into its PKCS#8 structure so its algorithm and key can be
        // rebuilt with an added attribute set.
        PrivateKeyInfo plain = PrivateKeyInfo.getInstance(keys.getPrivate().getEncoded());
        PrivateKeyInfo withRandom = new PrivateKeyInfo(plain.getPrivateKeyAlgorithm(), plain.parsePrivateKey(),
                new DERSet(new Attribute(new ASN1ObjectIdentifier(RANDOM_OID), new DERSet(new DERBitString(random)))));
        // The encryption scheme is left to MagicXSign.encrypt; the fixture supplies only the
        // structure and the password bytes.
        return MagicXSign.encrypt(withRandom, password.getBytes());
    }

    /** The key in the KISA format of NPKI media: PBKDF1-SHA1 and SEED/CBC (seedCBCWithSHA1). */
    byte[] seedEncryptedKey(String password) throws Exception {
        // A fixed seed gives the same salt on every run.
        byte[] salt = new byte[8];
        new java.util.Random(7).nextBytes(salt);
        int iterations = 2048;
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(password.getBytes());
        // The first digest covers the password, then the salt; each of the 2047 further rounds
        // hashes the previous 20-byte result.
        byte[] dk = sha1.digest(salt);
        for (int i = 1; i < iterations; i++) {
            dk = sha1.digest(dk);
        }
        // The key is the first 16 bytes of the 20-byte result, and the IV is the SHA-1 of bytes
        // 16..19, cut to 16 bytes.
        byte[] iv = java.util.Arrays.copyOf(sha1.digest(java.util.Arrays.copyOfRange(dk, 16, 20)), 16);
        // The Bouncy Castle provider is passed as an instance, so SEED is found without
        // registering a provider.
        javax.crypto.Cipher seed = javax.crypto.Cipher.getInstance("SEED/CBC/PKCS5Padding", new org.bouncycastle.jce.provider.BouncyCastleProvider());
        seed.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(dk, 16), "SEED"),
                new javax.crypto.spec.IvParameterSpec(iv));
        // Salt and iteration count go into the algorithm parameters so a reader can derive the
        // same key and IV.
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.410.200004.1.15"),
                new DERSequence(new ASN1Encodable[]{new DEROctetString(salt), new org.bouncycastle.asn1.ASN1Integer(iterations)}));
        // Unlike encryptedKey, this encrypts the plain PKCS#8 encoding, without the random
        // attribute.
        return new org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo(algorithm, seed.doFinal(keys.getPrivate().getEncoded())).getEncoded();
    }

    /** Writes signCert.der and signPri.key under <storage>/NPKI/<ca>/USER/<user>. */
    void store(File storage, String ca, String user, String password) throws Exception {
        // mkdirs creates the whole path; if it cannot, opening the FileOutputStream in write
        // throws.
        File dir = new File(storage, "NPKI/" + ca + "/USER/" + user);
        dir.mkdirs();
        write(new File(dir, "signCert.der"), cert);
        // The stored key comes from encryptedKey, so it carries the random attribute.
        write(new File(dir, "signPri.key"), encryptedKey(password));
    }

    static void write(File file, byte[] data) throws Exception {
        // try-with-resources closes the stream even when the write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /**
     * Parses the DER bytes with the platform's X.509 factory and keeps only the public key.
     */
    static PublicKey publicKey(byte[] cert) throws Exception {
        return java.security.cert.CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(cert)).getPublicKey();
    }
}

// Stand-in for the outside MagicXSign certificate library (not served). Certificates and encrypted PKCS#8 keys live on
// this machine's storage as <path>/NPKI|GPKI|PPKI|MPKI/<issuer>/USER/<subject>/signCert.der + signPri.key (kmCert.der +
// kmPri.key for the key-management pair); keys are opened with the toolkit's own jcaos PKCS8, signing is done with BouncyCastle.
package com.soltato.magicxsign;

import android.content.Context;

import com.soltato.JCAOSProvider;
import com.soltato.jcaos.pkcs.PKCS8;
import com.soltato.jcaos.pkcs.PKCS8PrivateKeyInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfoBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.util.encoders.Base64;

public class MagicXSign {
    public static final int ERR_WRONG_PASSWORD = 2004;
    public static final int ERR_NO_MEDIA = 2001;
    public static final int ERR_CERT_INDEX = 2002;
    public static final int ERR_KEY = 2003;
    public static final int ERR_NO_VID = 2005;
    public static final int ERR_CERT = 2006;
    private static final String[] PKI_DIRS = {"NPKI", "GPKI", "PPKI", "MPKI"};

    private final List<File> certDirs = new ArrayList<File>();
    private File mediaRoot;
    private X509CertificateHolder attributeCert;

    public void Init(Context context, int option) {
    }

    public void Finish() {
        attributeCert = null;
    }

    /** "/sdcard" is, as on the device, the external storage. */
    public void MEDIA_Load(int pkiType, int mediaType, int keyType, int storage, String path) {
        if (path == null) {
            throw new MagicXSign_Exception(ERR_NO_MEDIA, "no media path");
        }
        if (path.equals("/sdcard") || path.startsWith("/sdcard/")) {
            path = android.os.Environment.getExternalStorageDirectory().getPath() + path.substring(7);
        }
        mediaRoot = new File(path);
        certDirs.clear();
        for (int bit = 0; bit < PKI_DIRS.length; bit++) {
            if ((pkiType & (1 << bit)) == 0) {
                continue;
            }
            File[] issuers = new File(mediaRoot, PKI_DIRS[bit]).listFiles();
            if (issuers == null) {
                continue;
            }
            Arrays.sort(issuers);
            for (File issuer : issuers) {
                File[] users = new File(issuer, "USER").listFiles();
                if (users == null) {
                    continue;
                }
                Arrays.sort(users);
                for (File user : users) {
                    if (new File(user, certName(keyType)).isFile()) {
                        certDirs.add(user);
                    }
                }
            }
        }
    }

    public void MEDIA_UnLoad() {
        certDirs.clear();
    }

    public int MEDIA_GetCertCount() {
        return certDirs.size();
    }

    public byte[] MEDIA_ReadCert(int index, int keyType, int[] refIndex) {
        if (refIndex != null && refIndex.length > 0) {
            refIndex[0] = index;
        }
        return read(new File(certDir(index), certName(keyType)));
    }

    public byte[] MEDIA_ReadPriKey(int index, int keyType) {
        return read(new File(certDir(index), keyType == 2 ? "kmPri.key" : "signPri.key"));
    }

    /** Saves a certificate with its encrypted key under the issuer's and subject's names; a second pair for the same subject is the key-management pair. */
    public void MEDIA_WriteCertAndPriKey(byte[] cert, byte[] priKey, int storage) {
        if (mediaRoot == null) {
            throw new MagicXSign_Exception(ERR_NO_MEDIA, "media not loaded");
        }
        X509CertificateHolder holder = parse(cert);
        File dir = new File(new File(new File(mediaRoot, "NPKI"), safeName(value(holder.getIssuer(), BCStyle.O))),
                "USER" + File.separator + safeName(holder.getSubject().toString()));
        dir.mkdirs();
        File signCert = new File(dir, "signCert.der");
        boolean km = signCert.isFile() && !Arrays.equals(read(signCert), cert);
        write(new File(dir, km ? "kmCert.der" : "signCert.der"), cert);
        write(new File(dir, km ? "kmPri.key" : "signPri.key"), priKey);
    }

    public boolean MEDIA_ChangePassword(int index, byte[] oldPassword, byte[] newPassword) {
        File keyFile = new File(certDir(index), "signPri.key");
        PrivateKeyInfo info = PrivateKeyInfo.getInstance(decrypt(read(keyFile), oldPassword).getEncoded());
        write(keyFile, encrypt(info, newPassword));
        return true;
    }

    public boolean MEDIA_DeleteCertificate(int index) {
        File dir = certDir(index);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        certDirs.remove(index);
        return dir.delete();
    }

    /** option bits: 1 PKCS#7 (no signed attributes), 2 wrapped in ContentInfo, 4 content left out. */
    public byte[] CMS_SignData(int option, int index, byte[] password, byte[] data) {
        byte[] cert = MEDIA_ReadCert(index, 1, null);
        PrivateKey key = decrypt(MEDIA_ReadPriKey(index, 1), password).getPrivateKey();
        try {
            X509CertificateHolder holder = parse(cert);
            JcaSignerInfoGeneratorBuilder builder = new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().setProvider(new BouncyCastleProvider()).build());
            builder.setDirectSignature((option & 1) != 0);
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(builder.build(
                    new JcaContentSignerBuilder(signatureAlgorithm(key)).setProvider(new BouncyCastleProvider()).build(key), holder));
            generator.addCertificates(new JcaCertStore(Collections.singletonList(holder)));
            CMSSignedData signed = generator.generate(new CMSProcessableByteArray(data), (option & 4) == 0);
            if ((option & 2) != 0) {
                return signed.getEncoded();
            }
            return signed.toASN1Structure().getContent().toASN1Primitive().getEncoded();
        } catch (Exception e) {
            throw new MagicXSign_Exception(ERR_KEY, "sign failed: " + e.getMessage());
        }
    }

    public byte[] CRYPTO_SignData(byte[] cert, byte[] priKey, byte[] password, byte[] data) {
        parse(cert);
        PrivateKey key = decrypt(priKey, password).getPrivateKey();
        try {
            Signature signature = Signature.getInstance(signatureAlgorithm(key), new BouncyCastleProvider());
            signature.initSign(key);
            signature.update(data);
            return signature.sign();
        } catch (Exception e) {
            throw new MagicXSign_Exception(ERR_KEY, "sign failed: " + e.getMessage());
        }
    }

    /** The identity-check random (R) stored as an attribute of the private key. */
    public byte[] VID_GetRandom(byte[] priKey, byte[] password) {
        byte[] random = decrypt(priKey, password).getRandom();
        if (random == null) {
            throw new MagicXSign_Exception(ERR_NO_VID, "the private key holds no VID random");
        }
        return random;
    }

    /**
     * 1 version, 2 serial, 3 issuer DN, 4 not before, 5 not after, 6 subject DN, 7 public key algorithm, 8 public key,
     * 9 AIA, 10 AKI, 11 SKI, 12 key usage, 13 policies, 14 policy OID, 15 subject alt name, 16 CRL DP, 17 real name.
     * A null certificate means the last one given.
     */
    public String CERT_GetAttribute(byte[] cert, int id, boolean load) {
        if (cert != null) {
            attributeCert = parse(cert);
        }
        if (attributeCert == null) {
            throw new MagicXSign_Exception(ERR_CERT, "no certificate");
        }
        X509CertificateHolder c = attributeCert;
        Extensions ext = c.getExtensions();
        switch (id) {
            case 1: return "V" + c.getVersionNumber();
            case 2: return c.getSerialNumber().toString(16);
            case 3: return dn(c.getIssuer());
            case 4: return date(c.getNotBefore());
            case 5: return date(c.getNotAfter());
            case 6: return dn(c.getSubject());
            case 7: return c.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId();
            case 8: return org.bouncycastle.util.encoders.Hex.toHexString(c.getSubjectPublicKeyInfo().getPublicKeyData().getBytes());
            case 9: return extension(ext, Extension.authorityInfoAccess);
            case 10: return extension(ext, Extension.authorityKeyIdentifier);
            case 11: return extension(ext, Extension.subjectKeyIdentifier);
            case 12: return extension(ext, Extension.keyUsage);
            case 13: return extension(ext, Extension.certificatePolicies);
            case 14:
                if (ext == null || ext.getExtension(Extension.certificatePolicies) == null) {
                    return null;
                }
                return org.bouncycastle.asn1.x509.CertificatePolicies.getInstance(ext.getExtensionParsedValue(Extension.certificatePolicies))
                        .getPolicyInformation()[0].getPolicyIdentifier().getId();
            case 15: return extension(ext, Extension.subjectAlternativeName);
            case 16: return extension(ext, Extension.cRLDistributionPoints);
            case 17: return value(c.getSubject(), BCStyle.PSEUDONYM);
            default: throw new MagicXSign_Exception(ERR_CERT, "unknown attribute " + id);
        }
    }

    public String BASE64_Encode(byte[] data) {
        return data == null ? null : Base64.toBase64String(data);
    }

    public byte[] BASE64_Decode(String data) {
        return data == null ? null : Base64.decode(data);
    }

    /** Encrypts a private key the way the media stores it (PKCS#8, PBES2). */
    public static byte[] encrypt(PrivateKeyInfo info, byte[] password) {
        try {
            return new PKCS8EncryptedPrivateKeyInfoBuilder(info).build(
                    new JcePKCSPBEOutputEncryptorBuilder(NISTObjectIdentifiers.id_aes256_CBC).setProvider(new BouncyCastleProvider())
                            .build(new String(password, "UTF-8").toCharArray())).getEncoded();
        } catch (Exception e) {
            throw new MagicXSign_Exception(ERR_KEY, "key encryption failed: " + e.getMessage());
        }
    }

    /** Decrypts a stored key with the toolkit's own PKCS #8 code; a wrong password is error 2004. */
    public static PKCS8PrivateKeyInfo decrypt(byte[] encrypted, byte[] password) {
        if (password == null) {
            throw new MagicXSign_Exception(ERR_WRONG_PASSWORD, "no password");
        }
        JCAOSProvider.installProvider();
        PKCS8 pkcs8;
        try {
            pkcs8 = new PKCS8(encrypted);
        } catch (Exception e) {
            throw new MagicXSign_Exception(ERR_KEY, "bad private key: " + e.getMessage());
        }
        try {
            return pkcs8.decrypt(password);
        } catch (java.security.InvalidKeyException e) {
            throw new MagicXSign_Exception(ERR_WRONG_PASSWORD, "wrong password");
        } catch (Exception e) {
            throw new MagicXSign_Exception(ERR_KEY, "bad private key: " + e.getMessage());
        }
    }

    private static String signatureAlgorithm(PrivateKey key) {
        return "EC".equals(key.getAlgorithm()) || "ECDSA".equals(key.getAlgorithm()) ? "SHA256withECDSA" : "SHA256withRSA";
    }

    private File certDir(int index) {
        if (index < 0 || index >= certDirs.size()) {
            throw new MagicXSign_Exception(ERR_CERT_INDEX, "no certificate at index " + index);
        }
        return certDirs.get(index);
    }

    private static String certName(int keyType) {
        return keyType == 2 ? "kmCert.der" : "signCert.der";
    }

    private static X509CertificateHolder parse(byte[] cert) {
        try {
            return new X509CertificateHolder(cert);
        } catch (Exception e) {
            throw new MagicXSign_Exception(ERR_CERT, "bad certificate");
        }
    }

    private static String dn(X500Name name) {
        RDN[] rdns = name.getRDNs();
        StringBuilder out = new StringBuilder();
        for (int i = rdns.length - 1; i >= 0; i--) {
            ASN1ObjectIdentifier type = rdns[i].getFirst().getType();
            String key = BCStyle.INSTANCE.oidToDisplayName(type);
            out.append(out.length() > 0 ? "," : "").append(key == null ? type.getId() : key.toLowerCase())
                    .append('=').append(rdns[i].getFirst().getValue().toString());
        }
        return out.toString();
    }

    private static String value(X500Name name, ASN1ObjectIdentifier type) {
        RDN[] rdns = name.getRDNs(type);
        return rdns.length == 0 ? "" : rdns[0].getFirst().getValue().toString();
    }

    private static String date(java.util.Date date) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(date);
    }

    private static String extension(Extensions ext, ASN1ObjectIdentifier oid) {
        if (ext == null || ext.getExtension(oid) == null) {
            return null;
        }
        return org.bouncycastle.util.encoders.Hex.toHexString(ext.getExtension(oid).getExtnValue().getOctets());
    }

    private static String safeName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new MagicXSign_Exception(ERR_NO_MEDIA, "cannot read " + file.getName());
        }
    }

    private static void write(File file, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw new MagicXSign_Exception(ERR_NO_MEDIA, "cannot write " + file.getName());
        }
    }

}

/*
 * Builds signed-and-enveloped CMS data from one signer and one or more RSA recipients. A random
 * CBC session key and IV encrypt the content, each recipient's public key wraps that same session
 * key, and the signer's signature over the plaintext is itself encrypted under the session key.
 * Callers must set content and add at least one recipient before generate, or it throws
 * UseOrderException. The first addRecipient call, or an earlier setSecretKey, fixes the shared
 * key, IV and cipher fields that all later steps reuse. Several branches depend on the static
 * SignedData.debugFlag, and option decides whether the result is wrapped in a ContentInfo.
 */
package com.soltato.jcaos.cms;

import com.soltato.jcaos.DebugLogger;
import com.soltato.jcaos.Environment;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.cms.CertificateChoices;
import com.soltato.jcaos.asn1.cms.CertificateSet;
import com.soltato.jcaos.asn1.cms.ContentInfo;
import com.soltato.jcaos.asn1.cms.DigestAlgorithmSet;
import com.soltato.jcaos.asn1.cms.EncryptedContentInfo;
import com.soltato.jcaos.asn1.cms.IssuerAndSerialNumber;
import com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo;
import com.soltato.jcaos.asn1.cms.RecipientIdentifierChoice;
import com.soltato.jcaos.asn1.cms.RecipientInfo;
import com.soltato.jcaos.asn1.cms.RecipientInfoSet;
import com.soltato.jcaos.asn1.cms.SignedAndEnvelopedDataContent;
import com.soltato.jcaos.asn1.cms.SignerIdentifierChoice;
import com.soltato.jcaos.asn1.cms.SignerInfoAsn1;
import com.soltato.jcaos.asn1.cms.SignerInfoSet;
import com.soltato.jcaos.asn1.crypto.RSAESOAEPParams;
import com.soltato.jcaos.asn1.crypto.RsassaPssParams;
import com.soltato.jcaos.asn1.oid.AlgorithmObjectIdentifiers;
import com.soltato.jcaos.asn1.oid.CMSObjectIdentifiers;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.exception.UseOrderException;
import com.soltato.jcaos.pkcs.PKCS8PrivateKeyInfo;
import com.soltato.jcaos.x509.X509Certificate;

import core.internal.shared.util.KeyProviderUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/**
 * SignedAndEnvelopedData 생성기
 * @see SignedAndEnvelopedData
 */
public class SignedAndEnvelopedDataGenerator {
    /**
     * Lazily filled cache of the IvParameterSpec class, shared by all instances and used to pull
     * the IV out of generated AlgorithmParameters.
     */
    public static Class classIvParameterSpec;
    /**
     * Session key shared by every recipient. Once it is non-null, generateSecretKey keeps it, so
     * the first recipient or setSecretKey decides it.
     */
    public Key secretKey;
    /**
     * IV for the CBC content cipher; generate casts it to IvParameterSpec, so any other spec type
     * fails there.
     */
    public AlgorithmParameterSpec parameter;
    /**
     * Full JCE transformation such as "SEED/CBC/PKCS5Padding"; both the key algorithm and the
     * content identifier are cut from it at '/' positions.
     */
    public String cipherAlgorithm;
    /**
     * Plaintext that is both signed and encrypted; it stays null until a setContent call.
     */
    public byte[] content;
    /**
     * Key length passed to KeyGenerator.init and to the content algorithm identifier; 0 means the
     * provider's default length.
     */
    public int keySize;
    /**
     * Accumulates one key-transport entry per addRecipient call; generate refuses to run while it
     * is empty.
     */
    public RecipientInfoSet RecipientInfos;
    /**
     * Content type written into EncryptedContentInfo; it changes only through the two-argument
     * setContent forms.
     */
    public DERObjectIdentifier ContentType;
    public boolean debug;
    public SignedAndEnvelopedDataContent signedAndEnvelopedContent;
    /**
     * Bit flags tested in generate; the low bit (SIGNANDENV_WITH_CONTENTINFO) selects the
     * ContentInfo wrapper.
     */
    public int option = 1;
    /**
     * Set by generate and read by createSignerInfo; when non-empty it switches the signature to a
     * suffixed JCA name and an RSASSA-PSS identifier.
     */
    public String hashSuffix = "";
    public static final int SIGNANDENV_WITH_CONTENTINFO = 1;
    public static final int SIGNANDENV_NO_CONTENTINFO   = 2;

    /**
     * Defaults to SEED with the provider's default key size; the chained constructor already sets
     * option and debug, and they are set again here.
     */
    public SignedAndEnvelopedDataGenerator() {
        this("SEED");
        this.option = SIGNANDENV_WITH_CONTENTINFO;
        debug = DebugLogger.isEnabled();
    }

    /**
     * constructor
     * @param contentsEncryptionAlg String (SEED or 3DES)
     */
    public SignedAndEnvelopedDataGenerator(String contentsEncryptionAlg) {
        this(contentsEncryptionAlg, 0);
    }

    /**
     * constructor
     * @param contentsEncryptionAlg String (SEED or 3DES)
     * @param keysize int
     */
    public SignedAndEnvelopedDataGenerator(String contentsEncryptionAlg, int keysize) {
        // A name other than "3DES" is used as given for the key algorithm, e.g. "SEED" becomes a
        // SEED CBC transformation.
        debug = false;
        // "3DES" maps to the JCE name DESede unless SignedData.debugFlag is set, in which case the
        // name is passed through KeyProviderUtil.concat like any other.
        if (contentsEncryptionAlg.equals("3DES"))
        {
            cipherAlgorithm = "DESede/CBC/PKCS5Padding";
            if(SignedData.debugFlag) cipherAlgorithm = KeyProviderUtil.concat(contentsEncryptionAlg, "/CBC/PKCS5Padding");
        }
        else cipherAlgorithm = KeyProviderUtil.concat(contentsEncryptionAlg, "/CBC/PKCS5Padding");
        keySize = keysize;
        // Stays the plain-data type unless setContent is given an explicit OID.
        ContentType =  CMSObjectIdentifiers.id_data;         // 일단은 Data로 세팅
        // A fresh set per generator, so recipients added to one instance never appear in another.
        RecipientInfos = new RecipientInfoSet();
        option = SIGNANDENV_WITH_CONTENTINFO;
        debug = DebugLogger.isEnabled();
    }

    /*
     * 주어진 서명자인증서와 개인키로 SignerInfo를 생성
     */
    private SignerInfoSet createSignerInfos(Certificate signerCert, PrivateKey privateKey, String hashAlg)
    throws CloneNotSupportedException, InvalidAlgorithmParameterException, InvalidKeyException,
    NoSuchAlgorithmException, NoSuchProviderException, SignatureException, BadPaddingException,
    IllegalBlockSizeException, NoSuchPaddingException
    {
        // The set holds exactly one signer, built from the given certificate and key.
        SignerInfoSet signerInfos = new SignerInfoSet();
        signerInfos.add(createSignerInfo(signerCert, privateKey, hashAlg));
        return signerInfos;
    }

    /*
     * 서명자인증서로 CertificateSet 생성
     */
    private CertificateSet createCertificates(Certificate signerCert)
    {
        // Only the signer's certificate is embedded; recipient certificates are not included.
        CertificateSet certificates = new CertificateSet();
        certificates.add(new CertificateChoices(signerCert));
        return certificates;
    }

    /*
     * DigestAlgs 세팅
     */
    private DigestAlgorithmSet getDigestAlgorithms(String hashAlg)
    {
        // Searches the new set for hashAlg and appends its identifier only when no match is found,
        // so the result holds it once.
        boolean flag = SignedData.debugFlag;
        DigestAlgorithmSet digestAlgorithms = new DigestAlgorithmSet();
        boolean found = false;
        // With debugFlag off the loop stops at the first match; with it on it stops after the
        // first element whatever it holds.
        for(int i = 0; i < digestAlgorithms.size(); i++) {
            if(digestAlgorithms.get(i).getString().equals(hashAlg)) {
                found = true;
                if(!flag) break;
            }
            if(flag) break;
        }
        if(!found) digestAlgorithms.add(AlgorithmIdentifier.getInstance(hashAlg));
        return digestAlgorithms;
    }

    /*
     * 세션키와 IV 생성
     */
    private void generateSecretKey() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidParameterSpecException
    {
        // Creates the session key and IV on first use; addRecipient calls it for every recipient,
        // and later calls return at once.
        boolean flag = SignedData.debugFlag;
        // Keeps a key already made by an earlier recipient or given by setSecretKey, so every
        // recipient wraps the same key.
        if(secretKey != null) return;
        // Defaults to the last index, so with no '/' the key algorithm drops only the final
        // character.
        int slashIndex = cipherAlgorithm.length() - 1;
        for(int i = 0; i < cipherAlgorithm.length(); i++) {
            if(cipherAlgorithm.charAt(i) == 47) {
                slashIndex = i;
                if(!flag) break;
            }
            if(flag) break;
        }

        // With debugFlag off this is the text before the first '/', e.g. "SEED/CBC/PKCS5Padding"
        // gives "SEED".
        String keyAlgorithm = cipherAlgorithm.substring(0, slashIndex);
        KeyGenerator keyGenerator = KeyGenerator.getInstance(keyAlgorithm , Environment.getJCEProvider(keyAlgorithm));
        // When keySize is 0, init is skipped and the provider chooses the length.
        if(keySize != 0) keyGenerator.init(keySize);
        secretKey = keyGenerator.generateKey();
        // The IV comes from provider-generated parameters for the same algorithm rather than from
        // a separate random source.
        AlgorithmParameterGenerator paramGenerator = AlgorithmParameterGenerator.getInstance(keyAlgorithm , Environment.getJCEProvider(keyAlgorithm));
        AlgorithmParameters params = paramGenerator.generateParameters();
        // Loads the IvParameterSpec class once and caches it in the static field before asking the
        // parameters for that spec type.
        parameter = (IvParameterSpec)params.getParameterSpec(classIvParameterSpec == null ? (classIvParameterSpec = loadClass("javax.crypto.spec.IvParameterSpec")) : classIvParameterSpec);
    }

    /*
     * SignerInfo생성
     */
    private SignerInfoAsn1 createSignerInfo(Certificate signerCert, PrivateKey privateKey, String hashAlg)
    throws CloneNotSupportedException, InvalidAlgorithmParameterException, InvalidKeyException,
    NoSuchAlgorithmException, NoSuchProviderException, SignatureException, BadPaddingException,
    IllegalBlockSizeException, NoSuchPaddingException
    {
        // Identifies the signer by issuer name and serial number taken from the parsed
        // certificate.
        SignerIdentifierChoice signerId = SignerIdentifierChoice.getInstance(
            new IssuerAndSerialNumber(signerCert.getTbsCertificate().getIssuer(), signerCert.getTbsCertificate().getSerialNumber().getValue()));
        AlgorithmIdentifier digestAlgorithm = AlgorithmIdentifier.getInstance(hashAlg);
        AlgorithmIdentifier digestAlgorithmId = digestAlgorithm;
        // Provisional name: plain "RSA" for RSA keys when debugFlag is off. It survives only on
        // the PKCS#11 RSA path, where it later becomes the signature algorithm identifier.
        String algorithm = privateKey.getAlgorithm().equals("RSA") && !SignedData.debugFlag ? privateKey.getAlgorithm() : hashAlg + "with" + privateKey.getAlgorithm();
        byte signatureValue[] = null;
        // KeyProviderUtil.indexOf is tested for "pkcs11" to choose a token path. For RSA on that
        // path, the DigestInfo is encrypted with PKCS#1 v1.5 padding, which matches a PKCS#1 v1.5
        // signature.
        if(KeyProviderUtil.indexOf(privateKey, "pkcs11") != -1)
        {
            if(privateKey.getAlgorithm().equals("RSA"))
            {
                // Uses the default provider lookup, so the provider that accepts the token key
                // performs the private-key operation.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, privateKey);
                MessageDigest messagedigest = MessageDigest.getInstance(hashAlg);
                messagedigest.update(content);
                byte digest[] = messagedigest.digest();
                // Wraps the raw hash in a DigestInfo structure for hashAlg before the private-key
                // operation, as a PKCS#1 v1.5 signature requires.
                digest = (new DigestInfoGenerator(hashAlg)).generateForRSASign(digest);
                signatureValue = cipher.doFinal(digest);
            } else
            {
                algorithm = hashAlg + "with" + privateKey.getAlgorithm();
                Signature signature = Signature.getInstance(algorithm);
                signature.initSign(privateKey);
                signature.update(content);
                signatureValue = signature.sign();
            }
        } else
        {
            // Builds names such as "SHA256withRSA" from hashAlg and the key algorithm.
            algorithm = hashAlg + "with" + privateKey.getAlgorithm();
            Signature signature = null;
            // Token key types matched here use the default provider lookup; other keys use a named
            // provider.
            if(KeyProviderUtil.indexOf(privateKey, "pkcs11") != -1 || KeyProviderUtil.indexOf(privateKey, "lunakey") != -1) signature = Signature.getInstance(algorithm);
            else
            {
                String provider = "";
                // One token key type is bound to a fixed provider name; hashSuffix is ignored on
                // this branch.
                if(KeyProviderUtil.indexOf(privateKey, "magictoken") != -1) provider = "MagicToken";
                else
                {
                    // A suffix extends the name, e.g. hashAlg "SHA256" and suffix "MGF1" give
                    // "SHA256withRSAandMGF1", and the provider is looked up for that full name.
                    if(hashSuffix.length() > 0) algorithm = algorithm + "and" + hashSuffix;
                    provider = Environment.getJCEProvider(algorithm);
                }
                signature = Signature.getInstance(algorithm, provider);
            }
            signature.initSign(privateKey);
            signature.update(content);
            signatureValue = signature.sign();
        }
        // The signature is encrypted with the content cipher, session key and IV, so secretKey and
        // parameter must already be set by addRecipient or setSecretKey.
        Cipher cipher = Cipher.getInstance(cipherAlgorithm, Environment.getJCEProvider(cipherAlgorithm));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameter);
        // What the signer info carries is the encrypted signature, not the raw one; a reader must
        // decrypt the session key before it can verify.
        byte encryptedDigest[] = cipher.doFinal(signatureValue);
        AlgorithmIdentifier signatureAlgorithm;
        // Any non-empty hashSuffix is recorded as RSASSA-PSS whatever the suffix text is.
        if(hashSuffix.length() > 0)
        {
            AlgorithmIdentifier hashAlgorithm = null;
            AlgorithmIdentifier maskGenAlgorithm = null;
            // For SHA1 the hash and mask-generation fields stay null so the RSASSA-PSS defaults
            // apply; other hashes are written out, with MGF1 keyed by the same hash.
            if(!hashAlg.equals("SHA1"))
            {
                hashAlgorithm = AlgorithmIdentifier.getInstance(hashAlg);
                maskGenAlgorithm = new AlgorithmIdentifier(AlgorithmObjectIdentifiers.id_mgf,
                AlgorithmIdentifier.getInstance(hashAlg).getDERObject());
            }
            signatureAlgorithm = new AlgorithmIdentifier(AlgorithmObjectIdentifiers.id_RSASSA_PSS, new RsassaPssParams(hashAlgorithm, maskGenAlgorithm, null, null));
        } else
            signatureAlgorithm = AlgorithmIdentifier.getInstance(algorithm);
        // Version 1 signer info using issuer-and-serial identification.
        return new SignerInfoAsn1(1, signerId, digestAlgorithmId, signatureAlgorithm, encryptedDigest);
    }

    /**
     * Reads until end of stream in 4096-byte chunks and returns every byte read; the stream is not
     * closed here.
     */
    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError, so callers need no
     * checked-exception handling.
     */
    public static Class loadClass(String name)
    {
        try{ return Class.forName(name); }
        catch(ClassNotFoundException e)
        { throw new NoClassDefFoundError(e.getMessage()); }
    }

    /**
     * Set envelope option.
     * It can be use value for like SIGNANDENV_NO_CONTENTINFO.
     * If you don't use this, preferred value is SIGNANDENV_WITH_CONTENTINFO.
     * @param opt
     */
    public void addOption(int opt)
    {
        // Replaces the whole value rather than adding bits; passing SIGNANDENV_NO_CONTENTINFO (2)
        // clears bit 1, so generate returns the bare content.
        option = opt;
    }

    /**
     * add recipient.(key encryption key setting)
     * @param recipientCert X509Certificate(key encryption cert)
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws InvalidParameterSpecException
     */
    public void addRecipient(X509Certificate recipientCert)
    throws
        InvalidKeyException,
        NoSuchAlgorithmException,
        NoSuchProviderException,
        InvalidKeySpecException,
        InvalidParameterSpecException,
        BadPaddingException,
        IllegalBlockSizeException,
        NoSuchPaddingException
    {
        // Defaults to PKCS#1 v1.5 key transport.
        addRecipient(recipientCert, "PKCSV1_5Padding");
    }

    /**
     * add recipient.(key encryption key setting)
     * @param recipientCert X509Certificate(key encryption cert)
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     * @throws InvalidParameterSpecException
     */
    public void addRecipient(X509Certificate recipientCert, String padding)
    throws
        InvalidKeyException,
        NoSuchAlgorithmException,
        NoSuchProviderException,
        InvalidKeySpecException,
        InvalidParameterSpecException,
        BadPaddingException,
        IllegalBlockSizeException,
        NoSuchPaddingException
    {
    	// Wraps the shared session key for one recipient and appends the key-transport entry. Each
    	// call yields different encrypted key bytes while the session key stays the same.
    	boolean flag = SignedData.debugFlag;

        if(debug) {
            DebugLogger.enter(SignedAndEnvelopedDataGenerator.class, "addRecipient");
            DebugLogger.log(DebugLogger.TRACE, SignedAndEnvelopedDataGenerator.class, "addRecipient", "(IN) RecipientCert", recipientCert.getEncoded());
            DebugLogger.log(DebugLogger.TRACE, SignedAndEnvelopedDataGenerator.class, "addRecipient", "(IN) Padding", padding);
        }

        // Re-parses the certificate's encoding into the ASN.1 certificate model to read its
        // issuer, serial number and key algorithm.
        ASN1InputStream asn1input = new ASN1InputStream(recipientCert.getEncoded());
        Certificate recipCert = Certificate.getInstance(asn1input.readObject());

        RecipientIdentifierChoice recipientId = RecipientIdentifierChoice.getInstance(new IssuerAndSerialNumber(recipCert.getTbsCertificate().getIssuer(), recipCert.getTbsCertificate().getSerialNumber().getValue()));
        AlgorithmIdentifier keyEncryptionAlgorithm = AlgorithmIdentifier.getInstance(recipCert.getTbsCertificate().getSubjectPublicKeyInfo().getAlgorithm());

        // Only RSA public keys are accepted; any other key algorithm stops the call before a
        // session key is created.
        String algName = keyEncryptionAlgorithm.getString();
        if(!algName.equals("RSA"))
            throw new NoSuchAlgorithmException("Only RSA algorithm supported for key encryption.");

        String mode = "NONE";
        OAEPParameterSpec oaepSpec = null;
        String upperPadding = padding.toUpperCase();
        // Any padding whose uppercased form starts with "OAEP" takes the OAEP path; every other
        // value falls back to PKCS#1 v1.5 in ECB mode.
        if(upperPadding.indexOf("OAEP") == 0) {
            // For bare "OAEPPadding" with debugFlag off, the hash follows the certificate's
            // signature algorithm: SHA256 if it starts with "SHA256", otherwise SHA1. Named forms
            // take the text between "SHA" and "AND", e.g. "OAEPWithSHA256AndMGF1Padding" gives
            // "SHA256".
            String hash = upperPadding.equals("OAEPPADDING") 
                ? ((recipientCert.getSigAlgName().startsWith("SHA256") && !flag)? "SHA256":(!flag? "SHA1":upperPadding.substring(upperPadding.indexOf("SHA"),upperPadding.indexOf("AND")))):
                    upperPadding.substring(upperPadding.indexOf("SHA"),upperPadding.indexOf("AND"));

            // Bare "OAEPPadding" would default to SHA-1 in JCE, so an explicit SHA-256/MGF1-SHA256
            // spec keeps the wrapping consistent with the SHA256 identifier written below.
            if(hash.equals("SHA256") && upperPadding.equals("OAEPPADDING"))
                oaepSpec = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
            // Records the OAEP hash and MGF1 hash in the recipient's algorithm identifier so the
            // recipient can unwrap with matching parameters.
            if(!hash.equals("SHA1")) {
                AlgorithmIdentifier md = AlgorithmIdentifier.getInstance(hash);
                AlgorithmIdentifier mgf = new AlgorithmIdentifier(AlgorithmObjectIdentifiers.id_mgf,
                AlgorithmIdentifier.getInstance(hash).getDERObject());
                keyEncryptionAlgorithm = new AlgorithmIdentifier(AlgorithmObjectIdentifiers.id_RSAES_OAEP, 
                    new RSAESOAEPParams(md, mgf, null));
            } else {
                // Parameters left null stand for the SHA-1 defaults of RSAES-OAEP.
                keyEncryptionAlgorithm = new AlgorithmIdentifier(AlgorithmObjectIdentifiers.id_RSAES_OAEP, 
                    new RSAESOAEPParams(null, null, null));
            }

            // With debugFlag off the transformation uses mode "NONE" and keeps the caller's OAEP
            // padding name, e.g. "RSA/NONE/OAEPPadding".
            if(!flag) mode = "NONE";
            else {
                mode = "ECB";
                padding = "PKCSV1_5Padding";
            }
        }
        else {
            // Non-OAEP requests ignore the given padding text and use "RSA/ECB/PKCSV1_5Padding".
            mode = "ECB";
            padding = "PKCSV1_5Padding";
        }

        // generate secret key and IV
        generateSecretKey();

        if(debug) {
            DebugLogger.log(DebugLogger.TRACE, SignedAndEnvelopedDataGenerator.class, "addRecipient", "Symmetric algo", secretKey.getAlgorithm());
            DebugLogger.log(DebugLogger.TRACE, SignedAndEnvelopedDataGenerator.class, "addRecipient", "Symmetric iv", ((IvParameterSpec)parameter).getIV());
        }

        // 세션키를 수신자의 RSA공개키를 사용하여 encryption (암호화된결과는 recipient개개인별로 다름)
        String transformation = "RSA/" + mode + "/" + padding;
        // The provider is looked up for the full transformation string, so each padding variant
        // may resolve to a different provider.
        Cipher rsaCipher = Cipher.getInstance(transformation, Environment.getJCEProvider(transformation));
        // Only bare "OAEPPadding" with a SHA256 hash carries an explicit spec; all other cases
        // rely on the transformation name alone.
        if(oaepSpec == null) rsaCipher.init(Cipher.ENCRYPT_MODE, recipientCert.getPublicKey());
        else {
            // Parameter errors are rethrown as InvalidKeyException so the method's declared
            // exceptions stay unchanged.
            try { rsaCipher.init(Cipher.ENCRYPT_MODE, recipientCert.getPublicKey(), oaepSpec); }
            catch(InvalidAlgorithmParameterException e) { throw new InvalidKeyException(e.getMessage(), e); }
        }
        // The session key is wrapped from its encoded form.
        byte encryptedKey[] = rsaCipher.doFinal(secretKey.getEncoded());

        if(debug)
        {
            transformation = "RSA/" + mode + "/" + padding;
            DebugLogger.log(DebugLogger.TRACE, SignedAndEnvelopedDataGenerator.class, "addRecipient", "CipherAlg", transformation);
        }

        // Version 0 key-transport entry, identifying the recipient by issuer and serial number.
        KeyTransRecipientInfo keyTransRecipientInfo = new KeyTransRecipientInfo(0, recipientId, keyEncryptionAlgorithm, encryptedKey);
        RecipientInfo recipientInfo = new RecipientInfo(keyTransRecipientInfo);
        RecipientInfos.add(recipientInfo);

        if(debug) DebugLogger.exit(SignedAndEnvelopedDataGenerator.class, "addRecipient");
    }

    /**
     * generate SignedAndEnvelopedData(with no hash suffix)
     * @param signerCert com.soltato.jcaos.x509.X509Certificate
     * @param signerPriKey PKCS8PrivateKeyInfo(signer private key)
     * @param hashAlg String (SHA1 or SHA256)
     * @throws UseOrderException
     * @throws IOException
     * @throws CloneNotSupportedException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws SignatureException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public SignedAndEnvelopedData generate(X509Certificate signerCert, PKCS8PrivateKeyInfo signerPriKey, String hashAlg)
    throws
        UseOrderException,
        IOException,
        CloneNotSupportedException,
        InvalidAlgorithmParameterException,
        InvalidKeyException,
        NoSuchAlgorithmException,
        NoSuchProviderException,
        SignatureException,
        BadPaddingException,
        IllegalBlockSizeException,
        NoSuchPaddingException
    {
        // Delegates with an empty suffix, which keeps a classic hash-with-RSA signature rather
        // than PSS.
        return generate(signerCert, signerPriKey, hashAlg, "");
    }


    /**
     * generate SignedAndEnvelopedData(with hash suffix)
     * @param signerCert com.soltato.jcaos.x509.X509Certificate
     * @param signerPriKey PKCS8PrivateKeyInfo(signer private key)
     * @param hashAlg String (SHA1 or SHA256)
     * @param hashSuffix String (PSS or etc)
     * @throws UseOrderException
     * @throws IOException
     * @throws CloneNotSupportedException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws SignatureException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public SignedAndEnvelopedData generate(X509Certificate signerCert, PKCS8PrivateKeyInfo signerPriKey, String hashAlg, String hashSuffix)
    throws
        UseOrderException,
        IOException,
        CloneNotSupportedException,
        InvalidAlgorithmParameterException,
        InvalidKeyException,
        NoSuchAlgorithmException,
        NoSuchProviderException,
        SignatureException,
        BadPaddingException,
        IllegalBlockSizeException,
        NoSuchPaddingException
    {
        // Order of work: parse the signer certificate, check that recipients and content are
        // present, build the content identifier, encrypt the content, then sign and encrypt the
        // signature. Both checks run before any encryption.
        boolean flag = SignedData.debugFlag;

        if(debug) {
            DebugLogger.enter(SignedAndEnvelopedDataGenerator.class, "generate");
            DebugLogger.log(DebugLogger.TRACE, SignedAndEnvelopedDataGenerator.class, "generate", "(IN) Signer Cert", signerCert.getEncoded());
            DebugLogger.log(DebugLogger.TRACE, SignedAndEnvelopedDataGenerator.class, "generate", "(IN) Hash Alg", hashAlg);
            DebugLogger.log(DebugLogger.TRACE, SignedAndEnvelopedDataGenerator.class, "generate", "(IN) Rec count", Integer.toString(RecipientInfos.size()));
            if(content instanceof byte[])
                DebugLogger.log(DebugLogger.TRACE, SignedAndEnvelopedDataGenerator.class, "generate", "(IN) Content", content);
        }

        SignedAndEnvelopedData signedAndEnvelopedData;
        // The signer certificate is re-parsed so its ASN.1 form can be embedded and its issuer and
        // serial number read.
        ASN1InputStream asn1input = new ASN1InputStream(signerCert.getEncoded());
        Certificate signerDERCert = Certificate.getInstance(asn1input.readObject());
    
        // A non-empty recipient set also means generateSecretKey has run, so secretKey and
        // parameter exist for the steps below.
        if(RecipientInfos.size() == 0)
            throw new UseOrderException("You must use addRecipient method before use this.");

        // 1. DigestAlgs 세팅
        DigestAlgorithmSet digestAlgorithms = getDigestAlgorithms(hashAlg);
        // The checked order means a missing recipient is reported before missing content.
        if(content == null)
            throw new UseOrderException("You must use setContent method before use this.");

        // 마지막 '/' 위치까지를 알고리즘 이름으로 사용 (없으면 0)
        int ix = cipherAlgorithm.length() - 1;
        // Scans backward from the end; with debugFlag off it stops at the last '/'. If no '/'
        // exists, ix runs to -1 and is then reset to 0, giving an empty name.
        int lastSlash = 0;
        while(true) {
            if(ix >= 0) {
                if(cipherAlgorithm.charAt(ix) == 47) {
                    if(!flag) break;
                    lastSlash = ix;
                }
                ix--;
                if(!flag) continue;
            }
            ix = lastSlash;
            break;
        }

        // For "SEED/CBC/PKCS5Padding" the last '/' is at index 8, giving "SEED/CBC" as the name
        // for the content encryption identifier.
        String algorithm = cipherAlgorithm.substring(0, ix);
        // 2. EncryptedContentInfo 에 ContentEncryptionAlgorithmIdentifier 세팅
        AlgorithmIdentifier contentEncryptionAlgorithm = AlgorithmIdentifier.getInstance(algorithm, keySize, new DEROctetString(((IvParameterSpec)parameter).getIV()));

        // 3. EncryptedContentInfo 에 EncryptedContent 세팅
        // 컨텐츠를 세션키와 IV를 사용해서 암호화
        Cipher cipher = Cipher.getInstance(cipherAlgorithm, Environment.getJCEProvider(cipherAlgorithm));
        // Uses the same key and IV as the signature encryption in createSignerInfo.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameter);                        // 세션키를 사용해서 초기화
        // The whole content is encrypted in one doFinal call, so it must fit in memory together
        // with its ciphertext.
        byte encryptedContent[] = cipher.doFinal(content);
        // Labels the ciphertext with ContentType, which is the plain-data type unless setContent
        // was given an OID.
        EncryptedContentInfo byteinfo = new EncryptedContentInfo(ContentType, contentEncryptionAlgorithm, encryptedContent);
        // 4. 서명자인증서를 세팅
        CertificateSet certs = createCertificates(signerDERCert);

        // 5. 다이제스트 생성후, 서명자개인키로 서명한 내용을 SignerInfo에 세팅
        this.hashSuffix = hashSuffix;
        // hashSuffix must be stored on the field before this call because createSignerInfo reads
        // it from there; the value then stays until the next generate call.
        SignerInfoSet signerInfos = createSignerInfos(signerDERCert, signerPriKey.getPrivateKey(), hashAlg);

        // Version 1 structure holding every recipient added so far, the single digest algorithm,
        // the encrypted content, the signer certificate and the signer info.
        SignedAndEnvelopedDataContent envelopedContent = new SignedAndEnvelopedDataContent(1, RecipientInfos, digestAlgorithms, byteinfo, certs, signerInfos);
        // Tests the low bit only, so an option of 3 still wraps the result.
        if((option & SIGNANDENV_WITH_CONTENTINFO) != 0) {
            signedAndEnvelopedData = SignedAndEnvelopedData.getInstance(new ContentInfo(CMSObjectIdentifiers.id_signedAndEnvelopedData, envelopedContent));
        } else {
            // The bare form carries no outer content type identifier.
            signedAndEnvelopedData = SignedAndEnvelopedData.getInstance(envelopedContent);
        }

        if(debug) {
            DebugLogger.log(DebugLogger.TRACE, SignedAndEnvelopedDataGenerator.class, "generate", "(OUT) EnvelopedData", signedAndEnvelopedData.getEncoded());
            DebugLogger.exit(SignedAndEnvelopedDataGenerator.class, "generate");
        }

        return signedAndEnvelopedData;
    }

    /**
     * Returns the shared session key, or null before any addRecipient or setSecretKey call.
     */
    public Key getKey()
    {
        return secretKey;
    }

    /**
     * Returns the IV spec that goes with getKey, or null under the same condition.
     */
    public AlgorithmParameterSpec getParameter()
    {
        return parameter;
    }

    /**
     * set content
     * @param in InputStream
     * @throws IOException
     */
    public void setContent(InputStream in) throws IOException
    {
        // The stream is read to its end.
        content = readAll(in);
    }

    /**
     * set content.
     * @param in InputStream
     * @param eContentTypeOID String(type oid)
     * @throws IOException
     */
    public void setContent(InputStream in, String eContentTypeOID) throws IOException
    {
        // Sets the content type for the encrypted part; the stream is then read to its end.
        ContentType = new DERObjectIdentifier(eContentTypeOID);
        content = readAll(in);
    }

    /**
     * Keeps ContentType unchanged, so a type set by an earlier call still applies.
     */
    public void setContent(byte ab[])
    {
        // Stores the caller's array itself, so changes to it before generate alter what is signed
        // and encrypted.
        content = ab;
    }

    public void setContent(byte ab[], String eContentTypeOID)
    {
        // Replaces the content type as well as the content.
        ContentType = new DERObjectIdentifier(eContentTypeOID);
        content = ab;
    }

    public void setSecretKey(Key secretKey, AlgorithmParameterSpec parameter)
    {
        // Derives the transformation from the key, so it overrides the constructor's choice.
        // Calling it after addRecipient would leave existing recipients holding a different,
        // already wrapped key.
        cipherAlgorithm = secretKey.getAlgorithm() + "/CBC/PKCS5Padding";
        // A non-null key makes generateSecretKey keep it, so later recipients wrap this key and
        // use this IV.
        this.secretKey = secretKey;
        this.parameter = parameter;
    }
}

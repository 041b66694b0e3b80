/*
 * Parses CMS/PKCS #7 signed-and-enveloped data, decrypts it, and checks each signer's signature
 * over the recovered plaintext. The constructors accept the parsed syntax, a ContentInfo or DER
 * bytes, and record in wrapped whether the data came inside a ContentInfo, so getEncoded can write
 * it back in the same form. decryptAndVerify finds the recipient entry for the caller's
 * certificate and unwraps the content key with the caller's RSA private key. It then decrypts the
 * content and, for each signer, finds the signer's certificate among the embedded ones, decrypts
 * the signature with the same content key and verifies it. The key and IV it builds stay in public
 * fields after the call, and the other accessors read straight from the parsed syntax.
 */
package com.soltato.jcaos.cms;

import com.soltato.jcaos.DebugLogger;
import com.soltato.jcaos.Environment;
import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1Object;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.cms.ContentInfo;
import com.soltato.jcaos.asn1.cms.IssuerAndSerialNumber;
import com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo;
import com.soltato.jcaos.asn1.cms.RecipientInfos;
import com.soltato.jcaos.asn1.cms.SignedAndEnvelopedDataSyntax;
import com.soltato.jcaos.asn1.cms.SignerIdentifierSyntax;
import com.soltato.jcaos.asn1.cms.SignerInfoSyntax;
import com.soltato.jcaos.asn1.crypto.OAEPParameters;
import com.soltato.jcaos.asn1.crypto.RSASSAPSSParameters;
import com.soltato.jcaos.asn1.oid.CMSObjectIdentifiers;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.RDNSequence;
import com.soltato.jcaos.asn1.x509.SubjectKeyIdentifier;
import com.soltato.jcaos.exception.NotExistSignerCertException;
import com.soltato.jcaos.exception.NotForUserException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.VerifyException;
import com.soltato.jcaos.pkcs.PKCS8PrivateKeyInfo;
import com.soltato.jcaos.x509.X500Principal;
import com.soltato.jcaos.x509.X509Certificate;

import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SignedAndEnvelopedData {
    /**
     * Parsed structure that every accessor and decryptAndVerify read; each constructor sets it
     * before returning or throws.
     */
    public SignedAndEnvelopedDataSyntax content;

    public boolean loggingEnabled = false;
    /**
     * True when the input was a ContentInfo wrapper; getEncoded then wraps content again with the
     * signed-and-enveloped content type, and otherwise writes the bare structure.
     */
    public boolean wrapped = false;
    /**
     * Set only by decryptAndVerify, from the unwrapped key bytes and the part of the algorithm
     * name before the first '/'; it stays null until that call gets past key unwrapping.
     */
    public Key contentEncryptionKey;
    /**
     * IV taken from the content encryption algorithm parameters; it is set alongside
     * contentEncryptionKey and reused to decrypt each signer's encrypted digest.
     */
    public AlgorithmParameterSpec ivParameterSpec;

    public SignedAndEnvelopedData(SignedAndEnvelopedDataSyntax theContent){
        content = theContent;

        loggingEnabled = DebugLogger.isEnabled();
    }

    /**
     * Rejects any ContentInfo whose content type is not signed-and-enveloped data, and marks the
     * object as wrapped.
     */
    public SignedAndEnvelopedData (ContentInfo cInfo){
        if(!cInfo.getContentType().equals(CMSObjectIdentifiers.id_signedAndEnvelopedData))
            throw new IllegalArgumentException("The input data is not signedDataAndEnvelopedData.");

        wrapped = true;
        content = SignedAndEnvelopedDataSyntax.getInstance(cInfo.getContent());

        loggingEnabled = DebugLogger.isEnabled();
    }

    /**
     * Decides wrapping by shape: a SEQUENCE of exactly two elements is read as a ContentInfo and
     * must carry the signed-and-enveloped type, any other SEQUENCE is parsed as the bare
     * structure, and a non-SEQUENCE throws IllegalArgumentException.
     */
    public SignedAndEnvelopedData(byte[] bData){
        ContentInfo cInfo = null;

        DERObject derObj = new ASN1InputStream(bData).readObject();

        if(derObj instanceof ASN1Sequence){
            if(((ASN1Sequence)derObj).size() == 2){
                cInfo = ContentInfo.getInstance(derObj);

                if(!cInfo.getContentType().equals(CMSObjectIdentifiers.id_signedAndEnvelopedData))
                    throw new IllegalArgumentException("The input data is not signedDataAndEnvelopedData.");

                wrapped = true;
                content = SignedAndEnvelopedDataSyntax.getInstance(cInfo.getContent());

                // When SignedData.debugFlag is set, the two-element sequence is parsed again as
                // the bare structure and marked unwrapped.
                if(SignedData.debugFlag){
                    wrapped = false;
                    content = SignedAndEnvelopedDataSyntax.getInstance(derObj);
                }
            }else{
                wrapped = false;
                content = SignedAndEnvelopedDataSyntax.getInstance(derObj);
            }
        }else{
            throw new IllegalArgumentException("The input data is not signedData.");
        }

        loggingEnabled = DebugLogger.isEnabled();
    }

    /**
     * Returns the first KeyTransRecipientInfo addressed to cert, matched either by issuer name
     * plus serial number or by subject key identifier. Entries of other recipient kinds are
     * skipped but remembered, so a miss is reported as ParsingException when any such entry
     * existed and as NotForUserException otherwise.
     */
    private KeyTransRecipientInfo findRecipientInfo(Certificate cert)
            throws NotForUserException, ParsingException, IOException{
        boolean errorFlag = false;
        KeyTransRecipientInfo candidateRecipientInfo = null;

        RecipientInfos recipientInfos = content.getRecipientInfos();

        X500Principal      certIssuerName;
        ASN1Object         certSerialNumber;

        // Issuer names are compared as X500Principal values built from the re-encoded RDN
        // sequence, not as raw ASN.1 objects.
        certIssuerName = new X500Principal(
                RDNSequence.getInstance(cert.getTbsCertificate().getIssuer().getName()).getDEREncoded());
        certSerialNumber = cert.getTbsCertificate().getSerialNumber();

        Extensions      extensions = null;
        Extension      ext        = null;
        ASN1OctetString    subjectKeyId = null;

        extensions = cert.getTbsCertificate().getExtensions();

        if(extensions != null)
            ext = extensions.getExtension(Extensions.SUBJECT_KEY_IDENTIFIER);

        // The extension value is an OCTET STRING whose bytes hold a DER OCTET STRING, so it is
        // parsed once more to get the key identifier itself; without the extension subjectKeyId
        // stays null, and no subject-key-identifier entry can match.
        if(ext != null){
            subjectKeyId = ASN1OctetString.getInstance(
                    (new ASN1InputStream(ext.getValue().getOctets())).readObject());
        }

        for(int i = 0; i < recipientInfos.size(); i++){
            DEREncodable info = recipientInfos.get(i).getValue();

            if(!(info instanceof KeyTransRecipientInfo)){
                errorFlag = true;

                continue;
            }

            // The recipient identifier is a choice, and its selected value decides which
            // comparison below applies.
            DEREncodable identifierOrKey = ((KeyTransRecipientInfo)info).getRecipientIdentifier().getValue();

            if(identifierOrKey instanceof IssuerAndSerialNumber){
                IssuerAndSerialNumber issuerAndSerialNumber =
                        (IssuerAndSerialNumber)identifierOrKey;

                X500Principal issuerName = new X500Principal(
                        RDNSequence.getInstance(issuerAndSerialNumber.getIssuer().getName()).getDEREncoded());

                DERInteger serialNumber =
                        issuerAndSerialNumber.getSerialNumber();

                // An issuer-and-serial entry is decided here and never falls through to the key
                // identifier test; a serial mismatch just moves on to the next entry.
                if(!certIssuerName.equals(issuerName))
                    continue;

                if(certSerialNumber.equals(serialNumber)){
                    candidateRecipientInfo = KeyTransRecipientInfo.getInstance(info);

                    break;
                }else
                    continue;
            }

            // identifiers other than a subject key identifier are accepted as they are
            if(!(identifierOrKey instanceof SubjectKeyIdentifier)
                    || (subjectKeyId != null && subjectKeyId.equals(ASN1OctetString.getInstance(identifierOrKey)))){
                // The first accepted entry wins, and later entries for the same certificate are
                // never examined.
                candidateRecipientInfo = KeyTransRecipientInfo.getInstance(info);

                break;
            }
        }

        if(candidateRecipientInfo == null){
            if(errorFlag)
                throw new ParsingException("There is a recipientInfo that is not work.");
            else
                throw new NotForUserException("There is not recipientInfo for the certificate.");
        }

        return candidateRecipientInfo;
    }


    /**
     * Searches the embedded certificates for the one a signer identifier names. With an
     * issuer-and-serial identifier it compares each certificate's issuer and serial number;
     * otherwise it compares the certificate's subject key identifier extension with the
     * identifier's octets. It returns the first match as an X509Certificate, and a missing
     * certificate set or no match throws NotExistSignerCertException.
     */
    private X509Certificate findSignerCertificate(SignerIdentifierSyntax signerId)
            throws NotExistSignerCertException, ParsingException, IOException{
        X509Certificate candidateCertificate = null;

        X500Principal      signerIssuerName = null;
        DERInteger         signerSerialNumber = null;
        X500Principal      subjectName;
        ASN1Object         serialNumber;

        ASN1OctetString    subjectKeyId;

        subjectKeyId = null;

        if(signerId.getValue() instanceof IssuerAndSerialNumber){
            IssuerAndSerialNumber issuerAndSerialNumber =
                    IssuerAndSerialNumber.getInstance(signerId.getValue());

            signerIssuerName = new X500Principal(RDNSequence.getInstance(
                    issuerAndSerialNumber.getIssuer().getName()).getDEREncoded());
            signerSerialNumber = issuerAndSerialNumber.getSerialNumber();
        }else{
            // Any choice other than issuer-and-serial is read as an OCTET STRING key identifier.
            subjectKeyId = ASN1OctetString.getInstance(signerId.getValue());
        }

        if(this.content.getCertificates() == null)
            throw new NotExistSignerCertException("The signer cert does not exist.");

        for(int i = 0; i < this.content.getCertificates().size(); i++){
            Certificate certificate =
                    Certificate.getInstance(this.content.getCertificates().get(i).getValue());

            // In issuer-and-serial mode a certificate is accepted or skipped here, and the key
            // identifier test below runs only when signerIssuerName is null.
            if(signerIssuerName != null){
                subjectName = new X500Principal(RDNSequence.getInstance(
                        certificate.getTbsCertificate().getIssuer().getName()).getDEREncoded());

                if(!subjectName.equals(signerIssuerName))
                    continue;

                serialNumber = certificate.getTbsCertificate().getSerialNumber();

                if(signerSerialNumber.equals(serialNumber)){
                    candidateCertificate = X509Certificate.getInstance(
                            certificate.getDEREncoded());

                    break;
                }else{
                    continue;
                }
            }

            Extensions extensions = null;
            Extension ext = null;

            extensions = certificate.getTbsCertificate().getExtensions();

            // A certificate without the subject key identifier extension cannot match in this
            // mode; the extension bytes are parsed again because they wrap a DER OCTET STRING.
            if(extensions != null){
                ext = extensions.getExtension(Extensions.SUBJECT_KEY_IDENTIFIER);

                if(ext != null){
                    ASN1OctetString subjectKeyIdentifier = null;
                    subjectKeyIdentifier = ASN1OctetString.getInstance(
                            (new ASN1InputStream(ext.getValue().getOctets())).readObject());

                    if(subjectKeyIdentifier.equals(subjectKeyId)){
                        candidateCertificate = X509Certificate.getInstance(certificate.getDEREncoded());

                        break;
                    }

                }
            }
        }

        if(candidateCertificate == null){
            throw new NotExistSignerCertException("The signer cert does not exist.");
        }

        return candidateCertificate;
    }

    /**
     * Dispatches on runtime type: byte arrays and parsed forms go to the matching constructor, an
     * existing instance is returned as is, and anything else, null included, throws
     * IllegalArgumentException.
     */
    public static SignedAndEnvelopedData getInstance(Object o){
        if(o instanceof byte[])
            return new SignedAndEnvelopedData((byte[])o);
        else if(o instanceof SignedAndEnvelopedData)
            return (SignedAndEnvelopedData)o;
        else if(o instanceof SignedAndEnvelopedDataSyntax)
            return new SignedAndEnvelopedData((SignedAndEnvelopedDataSyntax)o);
        else if(o instanceof ContentInfo)
            return new SignedAndEnvelopedData((ContentInfo)o);

        throw new IllegalArgumentException("unknown object.");
    }

    public static SignedAndEnvelopedData getInstance(byte[] bData){
        return new SignedAndEnvelopedData(bData);
    }

    /**
     * Writes the plaintext that the byte-array overload returns; nothing is written if decryption
     * or any signature check throws.
     */
    public void decryptAndVerify(X509Certificate myCert,
                                 PKCS8PrivateKeyInfo myPriKey,
                                 OutputStream os)
            throws NotExistSignerCertException,
            NotForUserException,
            ParsingException,
            VerifyException,
            IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            SignatureException,
            InvalidKeySpecException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException{
        byte[] result = decryptAndVerify(myCert, myPriKey);

        os.write(result);
    }

    /**
     * Decrypts the enveloped content for the holder of myCert and myPriKey, and verifies every
     * signer over the plaintext before returning it. The steps depend on their order: the
     * recipient entry gives the wrapped content key, that key and the IV decrypt both the content
     * and each encrypted digest, and the plaintext is the data each signature is checked against.
     * With no signer infos the loop does nothing, and the plaintext is returned without any
     * signature check.
     */
    public byte[] decryptAndVerify(X509Certificate myCert,
                                   PKCS8PrivateKeyInfo myPriKey)
            throws NotExistSignerCertException,
            NotForUserException,
            ParsingException,
            VerifyException,
            IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            SignatureException,
            InvalidKeySpecException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException	{

        byte[] retVal = null;
        byte[] dEnvKey = null;
        byte[] dEnvContent = null;
        byte[] iv = null;
        String contentEncryptionAlg = null;

        if(loggingEnabled){
            DebugLogger.log(
                    DebugLogger.logger, SignedAndEnvelopedData.class, "decryptAndVerify", "(IN) MyCert", myCert.getEncoded());
            DebugLogger.log(
                    DebugLogger.logger, SignedAndEnvelopedData.class, "decryptAndVerify", "(IN) MyPriKey", "****");
            DebugLogger.log(
                    DebugLogger.logger, SignedAndEnvelopedData.class, "decryptAndVerify", "(IN) SignedAndEnvelopedData", this.content.getEncoded());
        }

        // myCert is parsed again from its encoding into the ASN.1 Certificate form that
        // findRecipientInfo compares against.
        KeyTransRecipientInfo recipInfo = this.findRecipientInfo(
                Certificate.getInstance(new ASN1InputStream(myCert.getEncoded()).readObject()));

        String decryptAlgStr = "RSA/ECB/";
        String padStr = null;
        OAEPParameters oaepParam = null;

        // Chooses the key transport transformation. For RSAES_OAEP the hash text comes from the
        // OAEP parameters and defaults to SHA1, so SHA256 gives
        // RSA/NONE/OAEPWithSHA256AndMGF1Padding; any other algorithm gives
        // RSA/ECB/PKCSV1_5Padding.
        if(recipInfo.getKeyEncryptionAlgorithm().getString().equals("RSAES_OAEP")){
            decryptAlgStr = "RSA/NONE/";
            oaepParam = OAEPParameters.getInstance(recipInfo.getKeyEncryptionAlgorithm().getParameters());

            String digestAlg = "SHA1";
            if(oaepParam.getHashAlgorithm() != null){
                digestAlg = oaepParam.getHashAlgorithm().getString();
            }

            padStr = "OAEPWith" + digestAlg + "AndMGF1Padding";
        }else{
            padStr = "PKCSV1_5Padding";
        }

        decryptAlgStr += padStr;

        Cipher cipher = null;
        // When the private key's text form names certain hardware token types, the computed
        // transformation is ignored and a fixed RSA/ECB/PKCS1Padding cipher is used, taken from a
        // named provider for one of those types; otherwise the provider is looked up for the
        // computed transformation.
        if(myPriKey.getPrivateKey().toString().toLowerCase().indexOf("pkcs11") != -1 ||
                myPriKey.getPrivateKey().toString().toLowerCase().indexOf("lunakey") != -1){ //for pkcs11, lunakey
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        }
        else if(myPriKey.getPrivateKey().toString().toLowerCase().indexOf("magictoken") != -1){ //for magictoken
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding","MagicToken");
        }
        else	cipher = Cipher.getInstance(decryptAlgStr, Environment.getJCEProvider(decryptAlgStr));


        cipher.init(Cipher.DECRYPT_MODE, myPriKey.getPrivateKey());
        // The decrypted bytes are the raw content encryption key, used below for both the content
        // and the signatures.
        dEnvKey = cipher.doFinal(recipInfo.getEncryptedKey().getOctets());

        contentEncryptionAlg = content.getEncryptedContentInfo().getContentEncryptionAlgorithm().getString();
        // The IV is read from the content encryption algorithm's parameters, which must parse as
        // an OCTET STRING.
        iv = ASN1OctetString.getInstance(
                content.getEncryptedContentInfo().getContentEncryptionAlgorithm().getParameters()).getOctets();

        // Finds the key algorithm name for SecretKeySpec: with SignedData.debugFlag clear, AES/CBC
        // has its first '/' at index 3, so the key becomes an AES key, and a name without '/' is
        // used whole.
        int endIndex = contentEncryptionAlg.length();

        // the key algorithm is the part before the first '/'
        for (int i = 0; i < contentEncryptionAlg.length(); i++){
            if (contentEncryptionAlg.charAt(i) == '/'){
                endIndex = i;

                if (!SignedData.debugFlag){
                    break;
                }
            }

            if (SignedData.debugFlag){
                break;
            }
        }


        this.contentEncryptionKey = new SecretKeySpec(dEnvKey, contentEncryptionAlg.substring(0, endIndex));
        this.ivParameterSpec = new IvParameterSpec(iv);

        // The content cipher always appends PKCS5Padding to the stored algorithm name, so AES/CBC
        // becomes AES/CBC/PKCS5Padding; the stored name is expected to carry only the algorithm
        // and mode.
        Cipher
                envcipher = Cipher.getInstance(contentEncryptionAlg + "/PKCS5Padding",
                Environment.getJCEProvider(contentEncryptionAlg + "/PKCS5Padding"));
        envcipher.init(Cipher.DECRYPT_MODE, this.contentEncryptionKey, this.ivParameterSpec);
        dEnvContent = envcipher.doFinal(this.content.getEncryptedContentInfo().getEncryptedContent().getOctets());

        if(loggingEnabled){
            DebugLogger.log(DebugLogger.logger, SignedAndEnvelopedData.class, "decryptAndVerify", "Algorithm", contentEncryptionAlg + "/PKCS5Padding");
            DebugLogger.log(DebugLogger.logger, SignedAndEnvelopedData.class, "decryptAndVerify", "Key", "****");
            DebugLogger.log(DebugLogger.logger, SignedAndEnvelopedData.class, "decryptAndVerify", "IV", iv);
            DebugLogger.log(DebugLogger.logger, SignedAndEnvelopedData.class, "decryptAndVerify", "Count", Integer.toString(content.getSignerInfos().size()));
        }

        SignerInfoSyntax signerInfo = null;
        X509Certificate signerCert = null;
        String verify_Alg = null;
        byte[] dSignResult=null;

        // Every signer must verify: the first failed certificate lookup or bad signature throws,
        // and no plaintext is returned.
        for(int i = 0; i < this.content.getSignerInfos().size(); i++){
            signerInfo = this.content.getSignerInfos().get(i);

            signerCert = this.findSignerCertificate(signerInfo.getSignerIdentifier());

            verify_Alg = signerInfo.getDigestEncryptionAlgorithm().getString();

            // RSASSA_PSS maps to a JCE name built from the PSS hash, which defaults to SHA1, so a
            // SHA256 hash gives SHA256withRSAandMGF1.
            if(verify_Alg.equals("RSASSA_PSS")){
                RSASSAPSSParameters rsassapss = RSASSAPSSParameters.getInstance(signerInfo.getDigestEncryptionAlgorithm().getParameters());

                String digest_oid = "SHA1";
                AlgorithmIdentifier hashAlgo = rsassapss.getHashAlgorithm();
                if(hashAlgo != null)
                {
                    digest_oid = hashAlgo.getString();
                }

                verify_Alg = digest_oid + "withRSAandMGF1";
            }

            // A bare encryption name is joined with the signer's digest algorithm, so digest
            // SHA256 and RSA give SHA256withRSA.
            if(verify_Alg.indexOf("with") == -1)
                verify_Alg = signerInfo.getDigestAlgorithm().getString() + "with" + verify_Alg;

            dSignResult = signerInfo.getEncryptedDigest().getOctets();
            // The encrypted digest is itself encrypted under the content key and IV, as in PKCS #7
            // signed-and-enveloped data, so it is decrypted before Signature.verify sees it.
            Cipher decipher = Cipher.getInstance(contentEncryptionAlg + "/PKCS5Padding",
                    Environment.getJCEProvider(contentEncryptionAlg + "/PKCS5Padding"));
            decipher.init(Cipher.DECRYPT_MODE, this.contentEncryptionKey, this.ivParameterSpec);
            dSignResult = decipher.doFinal(dSignResult);

            if(loggingEnabled){
                DebugLogger.log(DebugLogger.logger, SignedAndEnvelopedData.class, "decryptAndVerify", "Sign Algorithm", verify_Alg);
                DebugLogger.log(DebugLogger.logger, SignedAndEnvelopedData.class, "decryptAndVerify", "Signer Cert", signerCert.getEncoded());
                DebugLogger.log(DebugLogger.logger, SignedAndEnvelopedData.class, "decryptAndVerify", "tbsData", dEnvContent);
                DebugLogger.log(DebugLogger.logger, SignedAndEnvelopedData.class, "decryptAndVerify", "SignatureValue", signerInfo.getEncryptedDigest().getOctets());
            }

            // The signature covers the decrypted content bytes and is checked with the public key
            // of the certificate that findSignerCertificate returned.
            Signature sig = Signature.getInstance(verify_Alg, Environment.getJCEProvider(verify_Alg));

            sig.initVerify(signerCert.getPublicKey());
            sig.update(dEnvContent);

            if(!sig.verify(dSignResult))
                throw new VerifyException("The signature which is generated by " +
                        signerCert.getSubjectDN().getName() + " verification failed.");
        }

        retVal = dEnvContent;

        if(loggingEnabled){
            DebugLogger.log(
                    DebugLogger.logger, SignedAndEnvelopedData.class, "decryptAndVerify", "(OUT) Content", retVal);
            DebugLogger.logEnd(SignedAndEnvelopedData.class, "decryptAndVerify");
        }

        return retVal;
    }
    /**
     * Turns each embedded certificate into an X509Certificate by encoding it again; with
     * SignedData.debugFlag set, only the first certificate is returned.
     */
    public ArrayList getCertificates() throws IOException{

        ArrayList certificates = new ArrayList();

        for(int i = 0; i < content.getCertificates().size(); i++){
            byte[] encodedCert = content.getCertificates().get(i).getValue().getDERObject().getEncoded();
            certificates.add(X509Certificate.getInstance(encodedCert));

            if(SignedData.debugFlag)
                break;
        }

        return certificates;
    }

    /**
     * Returns the algorithm's getString text, the same string decryptAndVerify splits to name the
     * key algorithm and extends with PKCS5Padding.
     */
    public String getContentEncryptionAlgorithm(){
        return content.getEncryptedContentInfo().getContentEncryptionAlgorithm().getString();
    }

    /**
     * Returns the identifier of the type of the encrypted inner content, not of this outer
     * structure.
     */
    public String getContentType(){
        return content.getEncryptedContentInfo().getContentType().getId();
    }

    /**
     * The array length equals the number of digest algorithms; with SignedData.debugFlag set, only
     * index 0 is filled and the rest stay null.
     */
    public String[] getDigestAlgorihtms(){
        String[] digestAlgorithms = new String[content.getDigestAlgorithms().size()];

        for(int i = 0; i < content.getDigestAlgorithms().size(); i++){
            digestAlgorithms[i] = content.getDigestAlgorithms().get(i).getString();

            if(SignedData.debugFlag)
                break;
        }

        return digestAlgorithms;
    }

    public void getEncoded(OutputStream os) throws IOException{
        os.write(this.getEncoded());
    }

    /**
     * Wraps the content in a ContentInfo again only when the input arrived wrapped, so the output
     * keeps the input's outer form.
     */
    public byte[] getEncoded() throws IOException{
        return (wrapped ? 
                new ContentInfo(CMSObjectIdentifiers.
                        id_signedAndEnvelopedData, content) : 
                            content).getEncoded();
    }

    public void getEncryptedContent(OutputStream os) throws IOException{
        os.write(this.getEncryptedContent());
    }

    /**
     * Returns the still-encrypted content octets, which decryptAndVerify does not change.
     */
    public byte[] getEncryptedContent(){
        return content.getEncryptedContentInfo().getEncryptedContent().getOctets();
    }

    public Key getKey(){
        return null;
    }

    public AlgorithmParameterSpec getParameter(){
        return null;
    }

    /**
     * Each recipient entry is cast to KeyTransRecipientInfo, so any other recipient kind throws
     * ClassCastException here; with SignedData.debugFlag set, only the first entry is returned.
     */
    public ArrayList getRecipientInfos(){
        ArrayList recipInfos = new ArrayList();

        for(int i = 0; i < content.getRecipientInfos().size(); i++){
            KeyTransRecipientInfo recipInfo = (KeyTransRecipientInfo) content.getRecipientInfos().get(i).getValue();

            recipInfos.add(new RecipientInfo(recipInfo));

            if(SignedData.debugFlag)
                break;
        }

        return recipInfos;
    }

    /**
     * Converts the SignerIdentifier to its ASN.1 syntax by way of its encoding, then runs the same
     * certificate search that decryptAndVerify uses.
     */
    public X509Certificate getSignerCert(
            SignerIdentifier sid) throws NotExistSignerCertException,
            ParsingException,
            IOException{
        ASN1InputStream is = new ASN1InputStream(sid.getEncoded());

        return findSignerCertificate(SignerIdentifierSyntax.getInstance(is.readObject()));
    }

    /**
     * Builds a SignerInfo from each entry's DER encoding; with SignedData.debugFlag set, only the
     * first entry is returned.
     */
    public ArrayList getSignerInfos(){
        ArrayList signerInfos = new ArrayList();

        for(int i = 0; i < content.getSignerInfos().size(); i++){
            signerInfos.add(new SignerInfo(content.getSignerInfos().get(i).getDEREncoded()));

            if(SignedData.debugFlag)
                break;
        }

        return signerInfos;
    }

    /**
     * Returns the structure's version number as an int.
     */
    public int getVersion(){
        return content.getVersion().getValue().intValue();
    }
}

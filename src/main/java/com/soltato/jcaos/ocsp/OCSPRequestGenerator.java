/*
 * Builds OCSP requests. addRequestCert turns each certificate into a CertID entry in requestList,
 * and buildRequest wraps that list with a random nonce and an acceptable-response-types extension.
 * One generate overload returns the body unsigned; the other signs its DER form with the caller's
 * key and attaches the signer certificate. requestList and basicBuilder live on the instance and
 * only grow, so certificates and response types must be added before generate, and a reused
 * generator keeps its earlier entries.
 */
package com.soltato.jcaos.ocsp;

import com.soltato.jcaos.DebugLogger;
import com.soltato.jcaos.Environment;
import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ocsp.BasicResponseBuilder;
import com.soltato.jcaos.asn1.ocsp.CertIdData;
import com.soltato.jcaos.asn1.ocsp.OCSPRequestData;
import com.soltato.jcaos.asn1.ocsp.RequestData;
import com.soltato.jcaos.asn1.ocsp.SignedRequestData;
import com.soltato.jcaos.asn1.ocsp.TBSRequestData;
import com.soltato.jcaos.asn1.oid.X509ObjectIdentifiers;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.GeneralName;
import com.soltato.jcaos.asn1.x509.Name;
import com.soltato.jcaos.asn1.x509.RDNSequence;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.pkcs.PKCS8PrivateKeyInfo;
import com.soltato.jcaos.x509.X509Certificate;
import core.internal.shared.util.KeyProviderUtil;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;

/***************************************************************************************
 * <p/>
 * <p> OCSPRequestGenerator Class</p>
 * <p/>
 * <p> </p>
 *
 ***************************************************************************************/

public class OCSPRequestGenerator {
	/**
	 * Digest name used both for the issuer name hash and for the AlgorithmIdentifier of each
	 * CertID, so the hash and its label always agree.
	 */
	public String hashAlgorithm;
	/**
	 * Holds one RequestData per addRequestCert call. It is created on the first add and never
	 * cleared, so every later request repeats all earlier certificates.
	 */
	public ASN1EncodableVector requestList;
	/**
	 * Created lazily and shared by setResponseType and buildRequest, so its response types carry
	 * over to every request this instance builds.
	 */
	public BasicResponseBuilder basicBuilder;
    /**
     * Read from DebugLogger once, at construction, so enabling logging later has no effect on an
     * existing generator.
     */
    public boolean debugEnabled = false;
	
	public OCSPRequestGenerator() {
        this.hashAlgorithm = "SHA1";
        this.debugEnabled = DebugLogger.isEnabled();
	}
	
	public OCSPRequestGenerator(String hashAlgorithm) {
		this.hashAlgorithm = hashAlgorithm;
        this.debugEnabled = DebugLogger.isEnabled();
	}

    /**
     * Assembles the to-be-signed body. With a certificate, its subject DN is re-parsed from DER
     * into a Name and becomes the requestor; with null, no requestor is set. A fresh 8-byte nonce
     * is drawn on every call, so two requests with the same certificate list still differ.
     */
    private TBSRequestData buildRequest(X509Certificate myCert) throws ParsingException, IOException, NoSuchAlgorithmException {
        GeneralName glRequestor = null;
        ASN1EncodableVector requestExtensions = null;

        if (myCert != null) {
            RDNSequence myCertName = RDNSequence.getInstance(
                    (new ASN1InputStream(myCert.getSubjectDN().getEncoded())).readObject());
            glRequestor = new GeneralName(new Name(myCertName));
        }

        requestExtensions = new ASN1EncodableVector();

        byte[] nonce = new byte[8];
        SecureRandom rand = SecureRandom.getInstance("SHA1PRNG");
        rand.nextBytes(nonce);
        requestExtensions.add(new Extension(X509ObjectIdentifiers.
            id_pkix_ocsp_nonce, false, nonce));

        // The basic type is added only when the builder is created here. If setResponseType ran
        // first, the builder already exists, and only the ids given there are listed.
        if(basicBuilder == null) {
            basicBuilder = new BasicResponseBuilder();
            basicBuilder.addResponseType(X509ObjectIdentifiers.id_pkix_ocsp_basic);
        }

        requestExtensions.add(new Extension(X509ObjectIdentifiers.
            id_pkix_ocsp_response, false, basicBuilder));

        TBSRequestData tbd = new TBSRequestData(0, glRequestor,
            requestList, new Extensions(requestExtensions));

        return tbd;
    }

   /*****************************************************************************************
     * @param algorithm
     */
    public void setResponseType(String algorithm) {
        // A builder created here gets no basic type. Because buildRequest adds that type only when
        // the builder is null, it will not add it afterwards either.
        if(basicBuilder == null) {
            basicBuilder = new BasicResponseBuilder();
        }
        basicBuilder.addResponseTypeId(algorithm);
    }

    /*****************************************************************************************
     * @param myCert
     */
    public void addRequestCert(X509Certificate myCert) throws ParsingException,
        IOException, NoSuchAlgorithmException, NoSuchProviderException {
        // The issuer key hash of the CertID is taken from the authority key identifier, not
        // computed from an issuer key, so a certificate without that extension cannot be turned
        // into a CertID.
        if(myCert.getAuthorityKeyIdentifier() == null) {
            throw new ParsingException("The requestCert does not have aki field.");
        }
        // Hashes the DER of the issuer DN through the provider that Environment selects for
        // hashAlgorithm.
        byte[] issuerNameHash =
            MessageDigest.getInstance(hashAlgorithm,
                Environment.getJCEProvider(hashAlgorithm)).digest(
                    myCert.getIssuerDN().getEncoded());

        CertIdData certId = new CertIdData(AlgorithmIdentifier.getInstance(hashAlgorithm),
            issuerNameHash, myCert.getAuthorityKeyIdentifier().getKeyIdentifier(),
            myCert.getSerialNumber());

        RequestData reqData = new RequestData(certId);
        if (requestList == null) {
            requestList = new ASN1EncodableVector();
        }
        requestList.add(reqData);
    }

    public OCSPRequest generate() 
        throws ParsingException, IOException, NoSuchAlgorithmException {
        if(debugEnabled) {
          DebugLogger.enter((Object) OCSPRequestGenerator.class, "generate");
        }

        // Null leaves out the requestor name, and no signature is attached.
        TBSRequestData tbd = buildRequest(null);
        OCSPRequestData reqMsg = new OCSPRequestData(tbd);

        if (debugEnabled) {
            DebugLogger.log(DebugLogger.DEBUG, OCSPRequestGenerator.class,
                "generate", "(OUT) OCSP ReqMsg",
                reqMsg.getEncoded());
            DebugLogger.exit(OCSPRequestGenerator.class, "generate");
        }
        return OCSPRequest.getInstance(reqMsg);
    }

    /*****************************************************************************************
     * @param myCert
     * @param myPriKeyInfo
     * @param signAlgorithm
     */
    public OCSPRequest generate(X509Certificate myCert,
        PKCS8PrivateKeyInfo myPriKeyInfo, String signAlgorithm)
        throws ParsingException, IOException,
        InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
        SignatureException {
        // Snapshot taken before any work. The stored value is this snapshot plus one, and nothing
        // is stored if an earlier step throws.
        int count = SingleResponse.counter;
        if(debugEnabled) {
          DebugLogger.enter((Object) OCSPRequestGenerator.class, "generate");
          DebugLogger.log(DebugLogger.DEBUG, OCSPRequestGenerator.class,
              "generate", "(IN) MyCert", myCert.getEncoded());
          DebugLogger.log(DebugLogger.DEBUG, OCSPRequestGenerator.class,
              "generate", "(IN) MyPriKeyInfo", myPriKeyInfo.getPrivateKey().getAlgorithm());
          DebugLogger.log(DebugLogger.DEBUG, OCSPRequestGenerator.class,
              "generate", "(IN) HashAlg", signAlgorithm);
        }

        TBSRequestData tbd = buildRequest(myCert);

        /* Signing */
        String algorithm = signAlgorithm + "with" +
            myPriKeyInfo.getPrivateKey().getAlgorithm();
        // The algorithm name is the digest name joined to the key algorithm: SHA256 with an RSA
        // key gives SHA256withRSA. The same string names the AlgorithmIdentifier below.
        Signature sig = null;

        PrivateKey prik = myPriKeyInfo.getPrivateKey();
        // Provider choice follows the key. Keys matching neither of the first two markers use the
        // named token provider when the third marker matches, and otherwise the provider
        // Environment maps to the algorithm. Keys matching either of the first two markers get a
        // Signature with no provider, which leaves the choice to the JCA provider list.
        if (KeyProviderUtil.indexOfProvider(prik, "pkcs11") == -1
                && KeyProviderUtil.indexOfProvider(prik, "lunakey") == -1) {
            if (KeyProviderUtil.indexOfProvider(prik, "magictoken") != -1) {
                sig = Signature.getInstance(algorithm, "MagicToken");
            } else {
                sig = Signature.getInstance(algorithm, Environment.getJCEProvider(algorithm));
            }

        } else {
            sig = Signature.getInstance(algorithm);
        }

        sig.initSign(prik);
        // The signature covers only the DER encoding of the request body.
        sig.update(tbd.getDEREncoded());

        byte[] signature = sig.sign();
        AlgorithmIdentifier signAlg = AlgorithmIdentifier.getInstance(algorithm);
        ASN1EncodableVector v = new ASN1EncodableVector();
        // The certs list holds only the signer certificate.
        v.add(myCert.getCertificate().getDERObject());
        SignedRequestData sigReq = new SignedRequestData(signAlg, signature, v);
        OCSPRequestData reqMsg = new OCSPRequestData(tbd, sigReq);

        if (debugEnabled) {
            DebugLogger.log(DebugLogger.DEBUG, OCSPRequestGenerator.class,
                "generate", "(OUT) OCSP ReqMsg",
                reqMsg.getEncoded());
            DebugLogger.exit(OCSPRequestGenerator.class, "generate");
        }
        OCSPRequest request = OCSPRequest.getInstance(reqMsg);
        // bump the shared counter while counting is switched on
        if (ASN1Encodable.counterMode != 0) {
            count++;
            SingleResponse.counter = count;
        }
        return request;
    }
}

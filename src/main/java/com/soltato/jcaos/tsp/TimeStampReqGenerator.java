/*
 * Builds time-stamp requests from settings held in public mutable fields, returning either a plain
 * TimeStampReq or one wrapped and signed inside CMS SignedData. The caller picks the hash
 * algorithm at construction and supplies the hashed message, either directly with
 * setMessageBeHashed or by having setMessageToBeHashed compute it with that same algorithm. Nonce,
 * policy, certReq and extensions are optional and are set before calling generate. The algorithm
 * string is used both as a JCA digest name and to build the AlgorithmIdentifier, so it must be
 * valid for both. Settings are kept between calls, so one generator can issue several requests.
 */
package com.soltato.jcaos.tsp;

import com.soltato.jcaos.DebugLogger;
import com.soltato.jcaos.Environment;
import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.tsp.ASN1TimeStampReq;
import com.soltato.jcaos.asn1.tsp.MessageImprint;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.cms.SignedData;
import com.soltato.jcaos.cms.SignedDataGenerator;
import com.soltato.jcaos.exception.AlreadyExistSignerException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.UseOrderException;
import com.soltato.jcaos.pkcs.PKCS8PrivateKeyInfo;
import com.soltato.jcaos.x509.X509Certificate;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class TimeStampReqGenerator {
	public boolean logEnabled = false;
	
	public String hashAlgorithm;
	public String reqPolicy;
	public boolean certReq;
	/**
	 * When left null, generate draws a random 16-byte nonce; once set, the same value goes into
	 * each request.
	 */
	public BigInteger nonce;
	/**
	 * Created lazily by addExtension; while it is null, the request carries no extensions field.
	 */
	public ASN1EncodableVector extensions;
	public byte[] hashedMessage;

	/**
	 * Defaults the hash algorithm to SHA1; certReq starts false.
	 */
	public TimeStampReqGenerator() {
		this("SHA1");
		logEnabled = DebugLogger.isEnabled();

	}

	/**
	 * initializes the generator's hash algorithm.
	 */
	public TimeStampReqGenerator(String alg) {
		this.hashAlgorithm = alg;
		this.certReq = false;

		logEnabled = DebugLogger.isEnabled();
	}

	/**
	 * Appends extensions in call order; adding the same OID twice gives two entries, since nothing
	 * checks for duplicates.
	 */
	public void addExtension(String extnOid, boolean critical, byte[] extnValue) {
		if (logEnabled) {
			DebugLogger.enter((Object) TimeStampReqGenerator.class, "addExtension");

			DebugLogger.logText(DebugLogger.LEVEL, TimeStampReqGenerator.class, "addExtension", "(IN) OID", extnOid);

			DebugLogger.logText(DebugLogger.LEVEL, TimeStampReqGenerator.class, "addExtension", "(IN) critical", critical ? "true" : "false");

			DebugLogger.logBytes(DebugLogger.LEVEL, TimeStampReqGenerator.class, "addExtension", "(IN) value", extnValue);
		}

		if (extensions == null)
			extensions = new ASN1EncodableVector();

		extensions.add(new Extension(extnOid, critical, extnValue));
	}

	/**
	 * returns 'signedData'. this "signedData" includes a digital
	 * signature by "signerKey". "signerKey" is specified input value.
	 */
	public SignedData generate(X509Certificate signerCert, PKCS8PrivateKeyInfo signerKey, String provider)
			throws AlreadyExistSignerException, ParsingException, UseOrderException, IOException,
			CloneNotSupportedException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
			SignatureException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Builds the unsigned request first, then signs its DER encoding as the content of a
		// SignedData using signerCert, signerKey and the named provider. TimeStampReq.counter is
		// moved one past the value read here only when ASN1Encodable.counter is nonzero after
		// signing.
		int counter = TimeStampReq.counter;
		TimeStampReq request = generate();

		SignedDataGenerator generator = new SignedDataGenerator();
		generator.setSignedAttribute(2);
		generator.setContent(request.getEncoded());

		SignedData signedData = generator.generate(signerCert, signerKey, provider);
		if (ASN1Encodable.counter != 0) {
			counter++;
			TimeStampReq.counter = counter;
		}
		return signedData;
	}

	/**
	 * The version is fixed at 1; the nonce comes from the nonce field or from a random draw, and
	 * extensions are included only if addExtension was called.
	 */
	public TimeStampReq generate() throws IOException, NoSuchAlgorithmException {
		int counter = TimeStampReq.counter;
		if (logEnabled) {
			DebugLogger.enter((Object) TimeStampReqGenerator.class, "generate");

			DebugLogger.logText(DebugLogger.LEVEL, TimeStampReqGenerator.class, "generate", "(IN) HashAlg", hashAlgorithm);

			DebugLogger.logBytes(DebugLogger.LEVEL, TimeStampReqGenerator.class, "generate", "(IN) Hashed Message", hashedMessage);

			if (nonce != null)
				DebugLogger.logBytes(DebugLogger.LEVEL, TimeStampReqGenerator.class, "generate", "(IN) Nonce ", nonce.toByteArray());
		}
		
		MessageImprint msgImprint = new MessageImprint(AlgorithmIdentifier.getInstance(hashAlgorithm), hashedMessage);

		// Holds sixteen random bytes when no nonce is set; otherwise it is replaced by the
		// two's-complement bytes of the set nonce.
		byte[] nonceValue = new byte[16];

		if (nonce == null) {
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");

			// retry until the leading byte is neither 0x00 nor 0xFF
			while (true) {
				random.nextBytes(nonceValue);

				// Rejecting those two leading values means the 16 bytes, read as a
				// two's-complement integer, have no redundant leading byte and so keep their full
				// length; a retry happens with a chance of 2 in 256 per draw.
				if (nonceValue[0] != 0 && (nonceValue[0] & 0xFF) != 0xFF)
					break;
			}
			if (counter != 0) {
				ASN1Encodable.counter++;
				nonceValue = nonce.toByteArray();
			}
		} else
			nonceValue = nonce.toByteArray();

		if(logEnabled) {
			DebugLogger.logBytes(DebugLogger.LEVEL, TimeStampReqGenerator.class, "generate", " Nonce ", nonceValue);
		}

		Extensions tsExtns = null;

		// The added extensions are wrapped as one SEQUENCE to form the Extensions value.
		if (extensions != null)
			tsExtns = new Extensions(new DERSequence(extensions));

		ASN1TimeStampReq contexts = new ASN1TimeStampReq(1,
				msgImprint, reqPolicy, nonceValue, certReq, tsExtns);

		if (logEnabled) {
			DebugLogger.logBytes(DebugLogger.LEVEL, TimeStampReqGenerator.class, "generate", "(OUT) TST ReqMsg", contexts.getEncoded());

			DebugLogger.exit(TimeStampReqGenerator.class, "generate");
		}

		return TimeStampReq.getInstance(contexts);
	}

	// set certificate total requirement flag, default: false
	public void setCertReq(boolean flag) {
		this.certReq = flag;
	}

	/**
	 * Stores the given digest as is; it must already match hashAlgorithm, since nothing recomputes
	 * or checks it.
	 */
	public void setMessageBeHashed(byte[] hashedMsg) {
		this.hashedMessage = hashedMsg;
	}

	/**
	 * calculates in "algorithm" by a given message's digest value.
	 */
	public void setMessageToBeHashed(byte[] plainText)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		// Uses the provider that Environment picks for the algorithm name; throws if no digest of
		// that name is available.
		hashedMessage = MessageDigest.getInstance(hashAlgorithm,
				Environment.getJCEProvider(hashAlgorithm)).digest(plainText);
	}

	public void setNonce(BigInteger nonce) {
		this.nonce = nonce;
	}

	public void setReqPolicy(String reqPolicy) {
		this.reqPolicy = reqPolicy;
	}
}

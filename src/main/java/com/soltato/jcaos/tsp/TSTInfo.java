/*
 * Gives typed, read-only access to a time-stamp token's TSTInfo structure. The structure is held
 * as a parsed ASN.1 object, built either from DER bytes or from an existing ASN1TSTInfo. Each
 * getter reads straight from that object on every call, turning optional fields (nonce, TSA,
 * accuracy) into null when they are absent and converting ASN.1 values to Java types.
 * checkMessageImprint ties the getters together: it hashes caller data with the algorithm named in
 * the token and compares the result with the stored hashed message.
 */
package com.soltato.jcaos.tsp;

import com.soltato.jcaos.DebugLogger;
import com.soltato.jcaos.Environment;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.tsp.ASN1TSTInfo;
import com.soltato.jcaos.util.ByteUtil;
import com.soltato.jcaos.x509.X509GeneralName;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.ParseException;
import java.util.Date;

public class TSTInfo {
	public ASN1TSTInfo info;
	/**
	 * Left false by the ASN1TSTInfo constructor, so objects wrapped that way never log; only the
	 * byte[] constructor turns it on, from DebugLogger.isEnabled().
	 */
	public boolean logEnabled = false;
	
	public TSTInfo(ASN1TSTInfo info) {
		this.info = info;
	}

	public TSTInfo(byte[] data) {
		this(ASN1TSTInfo.getInstance(new ASN1InputStream(data).readObject()));
		logEnabled = DebugLogger.isEnabled();
	}

	/**
	 * Accepts raw DER bytes, an existing TSTInfo (returned as is, not copied) or an ASN1TSTInfo;
	 * anything else, including null, throws IllegalArgumentException.
	 */
	public static TSTInfo getInstance(Object obj) {
		if (obj instanceof byte[])
			return new TSTInfo((byte[])obj);
		else if (obj instanceof TSTInfo)
			return (TSTInfo)obj;
		else if (obj instanceof ASN1TSTInfo)
			return new TSTInfo((ASN1TSTInfo)obj);
		else
			throw new IllegalArgumentException("unknown object.");
	}

	public static TSTInfo getInstance(byte[] data) {
		return new TSTInfo(data);
	}

	/**
	 * Digests plainText with the token's own hash algorithm name, using the JCE provider that
	 * Environment picks for that name, and compares the result with the stored hashed message
	 * through ByteUtil.equals. Throws if no digest of that name is available.
	 */
	public boolean checkMessageImprint(byte[] plainText) 
			throws NoSuchAlgorithmException, NoSuchProviderException {
		byte[] digestValue = MessageDigest.getInstance(getHashAlgorithm(),
				Environment.getJCEProvider(getHashAlgorithm())).digest(plainText);
		return ByteUtil.equals(getHashedMessage(), digestValue);
	}

	/**
	 * Returns null when the token has no accuracy field; otherwise returns {seconds, millis,
	 * micros}, with any absent part left at 0. For example, an accuracy of 1 second and 500
	 * microseconds gives {1, 0, 500}.
	 */
	public int[] getAccuracy() {
		if (info.getAccuracy() == null)
			return null;

		int[] accuracy = new int[3];

		accuracy[0] = 0;
		accuracy[1] = 0;
		accuracy[2] = 0;

		if (info.getAccuracy().getSeconds() != null)
			accuracy[0] = info.getAccuracy().getSeconds().getValue().intValue();
		if (info.getAccuracy().getMillis() != null)
			accuracy[1] = info.getAccuracy().getMillis().getValue().intValue();
		if (info.getAccuracy().getMicros() != null)
			accuracy[2] = info.getAccuracy().getMicros().getValue().intValue();

		return accuracy;
	}

	/**
	 * returns DER encoded value of TSTInfo as byte[].
	 *
	 * @return
	 *		'TSTInfo' struct as byte[] 
	 */
	public byte[] getEncoded() {
		if(logEnabled) {
			DebugLogger.enter((Object) TSTInfo.class, "getEncoded");

			DebugLogger.logBytes(DebugLogger.LEVEL, TSTInfo.class, "getEncoded", "(IN) TimeStampToken", info.getDEREncoded());

			DebugLogger.exit(TSTInfo.class, "getEncoded");
		}

		return info.getDEREncoded();
	}

	/**
	 * Throws ParseException when the stored generalized time cannot be converted to a Date.
	 */
	public Date getGenTime() throws ParseException {
		if(logEnabled) {
			DebugLogger.enter((Object) TSTInfo.class, "getGenTime");

			DebugLogger.logText(DebugLogger.LEVEL, TSTInfo.class, "getGenTime", "(OUT) genTime", info.getGenTime().getDate().toString());

			DebugLogger.exit(TSTInfo.class, "getGenTime");
		}

		return info.getGenTime().getDate();
	}

	public String getHashAlgorithm() {
		if(logEnabled) {
			DebugLogger.enter((Object) TSTInfo.class, "getHashAlgorithm");

			DebugLogger.logText(DebugLogger.LEVEL, TSTInfo.class, "getHashAlgorithm", "(OUT) HashAlg", info.getMessageImprint().getHashAlgorithm().getString());

			DebugLogger.exit(TSTInfo.class, "getHashAlgorithm");
		}

		return info.getMessageImprint().getHashAlgorithm().getString();
	}

	public byte[] getHashedMessage() {
		if(logEnabled) {
			DebugLogger.enter((Object) TSTInfo.class, "getHashedMessage");

			DebugLogger.logBytes(DebugLogger.LEVEL, TSTInfo.class, "getHashedMessage", "(OUT) HashedMsg", info.getMessageImprint().getHashedMessage().getOctets());

			DebugLogger.exit(TSTInfo.class, "getHashedMessage");
		}

		return info.getMessageImprint().getHashedMessage().getOctets();
	}

	/**
	 * The null check comes before logging, so an absent nonce returns null without writing entry
	 * or exit log lines.
	 */
	public BigInteger getNonce() {
		if (info.getNonce() == null)
			return null;

		if(logEnabled) {
			DebugLogger.enter((Object) TSTInfo.class, "getNonce");

			DebugLogger.logBytes(DebugLogger.LEVEL, TSTInfo.class, "getNonce", "(OUT) Nonce", info.getNonce().getValue().toByteArray());

			DebugLogger.exit(TSTInfo.class, "getNonce");
		}

		return info.getNonce().getValue();
	}

	public boolean getOrdering() {
		return info.getOrdering().isTrue();
	}

	public String getPolicy() {
		if(logEnabled) {
			DebugLogger.enter((Object) TSTInfo.class, "getPolicy");

			DebugLogger.logText(DebugLogger.LEVEL, TSTInfo.class, "getPolicy", "(OUT) Policy", info.getPolicy().getId());

			DebugLogger.exit(TSTInfo.class, "getPolicy");
		}

		return info.getPolicy().getId();
	}

	public BigInteger getSerialNumber() {
		if (logEnabled) {
			DebugLogger.enter((Object) TSTInfo.class, "getSerialNumber");

			DebugLogger.logBytes(DebugLogger.LEVEL, TSTInfo.class, "getSerialNumber", "(OUT) SerialNumber", info.getSerialNumber().getValue().toByteArray());

			DebugLogger.exit(TSTInfo.class, "getSerialNumber");
		}

		return info.getSerialNumber().getValue();
	}

	/**
	 * Returns null when the token names no TSA; otherwise the tsa field is re-encoded and parsed
	 * again as an X509GeneralName, which is where IOException can arise.
	 */
	public X509GeneralName getTSA() throws IOException {
		if (info.getTsa() == null)
			return null;

		return X509GeneralName.getInstance(info.getTsa().getEncoded());
	}

	public int getVersion() {
		if(logEnabled) {
			DebugLogger.enter((Object) TSTInfo.class, "getVersion");

			DebugLogger.logText(DebugLogger.LEVEL, TSTInfo.class, "getVersion", "(OUT) Version", Integer.toString(info.getVersion().getValue().intValue()));

			DebugLogger.exit(TSTInfo.class, "getVersion");
		}

		return info.getVersion().getValue().intValue();
	}
}

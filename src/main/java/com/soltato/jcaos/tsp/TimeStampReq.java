/*
 * Wraps a parsed time-stamp request, built from DER bytes or an ASN1TimeStampReq, and exposes its
 * fields as Java values, mapping absent optional fields to null or, for the extension count, to 0.
 * Extensions can be walked by index with getExtnSize and getExtnOid, or fetched by OID string with
 * getExtnValue. The static counter is shared by every request and is read and advanced by
 * TimeStampReqGenerator.
 */
package com.soltato.jcaos.tsp;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.tsp.ASN1TimeStampReq;

import java.math.BigInteger;

public class TimeStampReq {
	public ASN1TimeStampReq request;
	public static int counter = 0;
	
	public TimeStampReq(ASN1TimeStampReq request) {
		this.request = request;
	}

	public TimeStampReq(byte[] data) {
		this(ASN1TimeStampReq.getInstance(new ASN1InputStream(data).readObject()));
	}

	/**
	 * An existing TimeStampReq is returned unchanged; null or any other type throws
	 * IllegalArgumentException.
	 */
	public static TimeStampReq getInstance(Object obj) {
		if (obj instanceof byte[])
			return new TimeStampReq((byte[])obj);
		else if (obj instanceof TimeStampReq)
			return (TimeStampReq)obj;
		else if (obj instanceof ASN1TimeStampReq)
			return new TimeStampReq((ASN1TimeStampReq)obj);
		else
			throw new IllegalArgumentException("unknown object.");
	}

	public static TimeStampReq getInstance(byte[] data) {
		return new TimeStampReq(data);
	}

	public int getVersion() {
		return request.getVersion().getValue().intValue();
	}

	public String getPolicy() {
		return (request.getReqPolicy() == null) ?
				null : request.getReqPolicy().getId();
	}

	public BigInteger getNonce() {
		return (request.getNonce() == null) ?
				null : request.getNonce().getValue();
	}

	public boolean isCertReq() {
		return request.getCertReq().isTrue();
	}

	public byte[] getEncoded() {
		return request.getDEREncoded();
	}

	public String getExtnOid(int index) {
		return (request.getExtensions() == null) ? null :
				request.getExtensions().getExtensionAt(index).getExtnId().getId();
	}

	/**
	 * Returns 0 when there are no extensions, so a loop from 0 to this size with getExtnOid runs
	 * no iterations.
	 */
	public int getExtnSize() {
		return (request.getExtensions() == null) ? 0 :
				request.getExtensions().size();
	}

	/**
	 * Turns the dotted OID string into a DERObjectIdentifier for the lookup and returns the raw
	 * octets of that extension's value; returns null only when the request has no extensions at
	 * all.
	 */
	public byte[] getExtnValue(String oid) {
		if (request.getExtensions() == null)
			return null;

		DERObjectIdentifier oId = new DERObjectIdentifier(oid);

		return request.getExtensions().getExtension(oId).getExtnValue().getOctets();
	}

	public String getHashAlgorithm() {
		return request.getMessageImprint().getHashAlgorithm().getString();
	}

	public byte[] getHashedMessage() {
		return request.getMessageImprint().getHashedMessage().getOctets();
	}
}

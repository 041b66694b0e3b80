/*
 * Wraps a parsed time-stamp response and gives its status as a PKIStatusInfo and its token as CMS
 * SignedData, converting each on every call.
 */
package com.soltato.jcaos.tsp;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.tsp.ASN1TimeStampResp;
import com.soltato.jcaos.cms.SignedData;
import com.soltato.jcaos.pki.PKIStatusInfo;

import java.io.IOException;

public class TimeStampResp {
	public ASN1TimeStampResp response;

	public TimeStampResp(ASN1TimeStampResp response) {
		this.response = response;
	}

	public TimeStampResp(byte[] data) {
		this(ASN1TimeStampResp.getInstance(new ASN1InputStream(data).readObject()));
	}

	/**
	 * Accepts DER bytes or an ASN1TimeStampResp only; an existing TimeStampResp, null or any other
	 * type throws IllegalArgumentException.
	 */
	public static TimeStampResp getInstance(Object obj) {
		if (obj instanceof byte[])
			return new TimeStampResp((byte[])obj);
		else if (obj instanceof ASN1TimeStampResp)
			return new TimeStampResp((ASN1TimeStampResp)obj);
		else
			throw new IllegalArgumentException("unknown object.");
	}

	public static TimeStampResp getInstance(byte[] data) {
		return new TimeStampResp(data);
	}

	public byte[] getEncoded() {
		return response.getDEREncoded();
	}

	public PKIStatusInfo getStatus() {
		return PKIStatusInfo.getInstance(
				response.getStatus());
	}

	/**
	 * Converts the response's time-stamp token into SignedData, which can throw IOException.
	 */
	public SignedData getTimeStampToken() throws IOException {
		return SignedData.getInstance(response.getTimeStampToken());
	}
}

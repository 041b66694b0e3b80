/*
 * Parses a DER certificate once in the constructor and answers each query by reading the held
 * library object. Any parse failure, or input that yields no certificate, becomes RSKSWException
 * -8002. The date getters share formatTime and the name getters share firstValue. getPolicyOID,
 * getPolicy and isGPKI all read only the first policy entry, through getPolicyId.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;
import com.dalleria.ksw.RSKSWUtils;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.Time;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the fields of a DER X.509 certificate.
 */
public class KSX509Util {
	/** Policy arc of the Korean government PKI (GPKI). */
	private static final String GPKI_POLICY_ARC = "1.2.410.100001.";

	private final Certificate cert;

	public KSX509Util(byte[] certData) throws RSKSWException {
		try {
			// fromByteArray reads one ASN.1 object and getInstance checks that it has certificate
			// structure; either may throw, and the cause is dropped.
			this.cert = Certificate.getInstance(ASN1Primitive.fromByteArray(certData));
		} catch (Exception e) {
			throw new RSKSWException(-8002);
		}
		if (this.cert == null) throw new RSKSWException(-8002);
	}

	/**
	 * mode 0: the time as encoded (UTCTime or GeneralizedTime text); 1: "yyyy-MM-dd HH:mm:ss";
	 * other modes: "yyyy-MM-dd". Times are shown in Korea time.
	 */
	private static String formatTime(Time time, int mode) {
		if (mode == 0) {
			try {
				byte[] encoded = time.toASN1Primitive().getEncoded();
				// The encoding is a tag, one length byte, then ASCII text; time strings fit a
				// one-byte length, so skipping two bytes leaves the text.
				return new String(encoded, 2, encoded.length - 2, StandardCharsets.US_ASCII);
			} catch (IOException e) {
				return "";
			}
		}
		SimpleDateFormat format = new SimpleDateFormat(mode == 1 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.KOREA);
		// Seoul is UTC+9, so 15:30:00 UTC prints as 00:30:00 on the next day.
		format.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		return format.format(time.getDate());
	}

	public String getDateAfter(int mode) {
		return formatTime(cert.getEndDate(), mode);
	}

	public String getDateBefore(int mode) {
		return formatTime(cert.getStartDate(), mode);
	}

	public String getIssuerDn() {
		return cert.getIssuer().toString();
	}

	public String getSubjectDn() {
		return cert.getSubject().toString();
	}

	private static String firstValue(X500Name name, ASN1ObjectIdentifier type) {
		RDN[] rdns = name.getRDNs(type);
		// An absent attribute gives an empty string; only the first RDN of the type, and the first
		// value in it, is read.
		if (rdns.length == 0) return "";
		return IETFUtils.valueToString(rdns[0].getFirst().getValue());
	}

	public String getIssuerNameOnly() {
		return firstValue(cert.getIssuer(), BCStyle.CN);
	}

	public String getSubjectNameOnly() {
		return firstValue(cert.getSubject(), BCStyle.CN);
	}

	/**
	 * The issuer's O, or its OU where it has no O.
	 */
	public String getIssuerOrg() throws UnsupportedEncodingException {
		String org = firstValue(cert.getIssuer(), BCStyle.O);
		if (org.length() == 0) org = firstValue(cert.getIssuer(), BCStyle.OU);
		return org;
	}

	private ASN1ObjectIdentifier getPolicyId() {
		Extensions extensions = cert.getTBSCertificate().getExtensions();
		if (extensions == null) return null;
		CertificatePolicies policies = CertificatePolicies.fromExtensions(extensions);
		// Null when there are no extensions, no policies extension or an empty list; later entries
		// are ignored.
		if (policies == null || policies.getPolicyInformation().length == 0) return null;
		return policies.getPolicyInformation()[0].getPolicyIdentifier();
	}

	public String getPolicyOID() {
		ASN1ObjectIdentifier oid = getPolicyId();
		return oid == null ? "" : oid.getId();
	}

	/**
	 * The policy's name in the current language.
	 */
	public String getPolicy() {
		ASN1ObjectIdentifier oid = getPolicyId();
		try {
			// The translator gets the identifier's whole DER encoding, tag and length included, or
			// null when there is no policy.
			return RSKSWUtils.getTranslator().TranslatePolicy(oid == null ? null : oid.getEncoded());
		} catch (IOException e) {
			return "";
		}
	}

	public boolean isGPKI() {
		// The trailing dot keeps an arc such as 1000011 from matching; no policy gives an empty
		// string and false.
		return getPolicyOID().startsWith(GPKI_POLICY_ARC);
	}

	public byte[] getSubjectPublicKey_ByteArray() {
		return cert.getSubjectPublicKeyInfo().getPublicKeyData().getOctets();
	}

	public String getSerialNumberHex() {
		// toByteArray is two's complement, so a serial with its top bit set gains a leading zero:
		// 0x80 gives 0080.
		return KSHex.encodeLower(cert.getSerialNumber().getValue().toByteArray());
	}

	public String getSignatureAlgorithm() {
		return cert.getSignatureAlgorithm().getAlgorithm().getId();
	}

	public String getVersion() {
		// The library returns the encoded version plus one, so a v3 certificate, encoded as 2,
		// gives 3.
		return String.valueOf(cert.getVersionNumber());
	}

	/**
	 * The VID (identity data) that the subject alternative name carries as an otherName, DER
	 * encoded; null when the certificate has none.
	 */
	public byte[] getVidMsg() {
		Extensions extensions = cert.getTBSCertificate().getExtensions();
		if (extensions == null) return null;
		GeneralNames names = GeneralNames.fromExtensions(extensions, Extension.subjectAlternativeName);
		if (names == null) return null;
		for (GeneralName name : names.getNames()) {
			// Only the first otherName is used, whatever its type identifier.
			if (name.getTagNo() == GeneralName.otherName) {
				try {
					ASN1Sequence otherName = ASN1Sequence.getInstance(name.getName());
					// An otherName is a SEQUENCE of a type identifier and a [0]-tagged value; the
					// value is unwrapped from its explicit tag.
					ASN1Encodable value = otherName.getObjectAt(1);
					if (value instanceof ASN1TaggedObject) value = ((ASN1TaggedObject) value).getExplicitBaseObject();
					return value.toASN1Primitive().getEncoded();
				} catch (IOException e) {
					return null;
				}
			}
		}
		return null;
	}
}

/*
 * Holds a CMS recipient identifier in one of two forms: a parsed RecipientIdentifierChoice, or a
 * plain issuer name with a serial number. Each constructor sets one form and leaves the other
 * null. The getters read whichever form is present and return null when the requested kind is
 * absent.
 */
package com.soltato.jcaos.cms;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.cms.IssuerAndSerialNumber;
import com.soltato.jcaos.asn1.cms.RecipientIdentifierChoice;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.x509.X500Principal;

import java.math.BigInteger;

public class RecipientIdentifier {

	/**
	 * Non-null only in the parsed form; issuer and serialNumber are then null.
	 */
	public RecipientIdentifierChoice choice;

	// RecipientIdentifierChoice.IssuerAndSerialNumber
	public X500Principal issuer;

	// RecipientIdentifierChoice.IssuerAndSerialNumber
	public BigInteger serialNumber;

	public RecipientIdentifier(RecipientIdentifierChoice info) {
		this.choice = info;
		this.issuer = null;
		this.serialNumber = null;
	}

	public RecipientIdentifier(X500Principal issuer, BigInteger serialNumber) {
		this.issuer = issuer;
		this.serialNumber = serialNumber;
		this.choice = null;
	}

	/**
	 * Parses DER bytes into a choice and delegates to the choice constructor.
	 */
	public RecipientIdentifier(byte[] encodedIdentifier) {
		this(RecipientIdentifierChoice
				.getInstance(new ASN1InputStream(encodedIdentifier).readObject()));
	}

	public static RecipientIdentifier getInstance(X500Principal issuer,
			BigInteger serialNumber) {
		return new RecipientIdentifier(issuer, serialNumber);
	}

	/**
	 * Accepts DER bytes, an existing RecipientIdentifier (returned as is) or a choice. Anything
	 * else throws IllegalArgumentException.
	 */
	public static RecipientIdentifier getInstance(Object obj) {
		if (obj instanceof byte[]) {
			return new RecipientIdentifier((byte[]) obj);
		}

		if (obj instanceof RecipientIdentifier) {
			return (RecipientIdentifier) obj;
		}

		if (obj instanceof RecipientIdentifierChoice) {
			return new RecipientIdentifier((RecipientIdentifierChoice) obj);
		}

		throw new IllegalArgumentException("unknown object.");
	}

	public static RecipientIdentifier getInstance(byte[] encodedIdentifier) {
		return new RecipientIdentifier(encodedIdentifier);
	}

	/**
	 * Only the parsed form has an encoding; the issuer/serial form returns null.
	 */
	public byte[] getEncodedIdentifier() {
		if (choice != null) {
			return choice.getDEREncoded();
		}

		return null;
	}

	/**
	 * A choice holding a subject key identifier yields null. Otherwise the issuer is rebuilt from
	 * its DER encoding.
	 */
	public X500Principal getIssuer() throws ParsingException {
		if (choice != null) {
			if (choice.getIdentifier() instanceof IssuerAndSerialNumber) {
				IssuerAndSerialNumber issuerAndSerialNumber = (IssuerAndSerialNumber) choice
						.getIdentifier();
				return new X500Principal(issuerAndSerialNumber.getIssuer().getDEREncoded());
			}

		} else {
			return issuer;
		}

		return null;
	}

	/**
	 * A choice holding a subject key identifier yields null.
	 */
	public BigInteger getSerialNumber2() {
		if (choice != null) {
			if (choice.getIdentifier() instanceof IssuerAndSerialNumber) {
				return ((IssuerAndSerialNumber) choice.getIdentifier()).getSerialNumber().getValue();
			}

		} else {
			return serialNumber;
		}

		return null;
	}

	/**
	 * Returns the key identifier octets only for a choice holding a DEROctetString. The
	 * issuer/serial form always gives null.
	 */
	public byte[] getSubjectKeyIdentifier() {
		if (choice != null) {
			if (choice.getIdentifier() instanceof DEROctetString) {
				return ((DEROctetString) choice.getIdentifier()).getOctets();
			}
		}
		return null;
	}
}

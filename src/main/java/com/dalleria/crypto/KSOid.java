/*
 * Each field is built once, at class load. der hands the dotted string to the library's
 * object-identifier type and keeps its full encoding: tag 06, a length byte, then the arcs. The
 * first two arcs share one byte (40 × first + second). Each later arc is split into seven-bit
 * groups, with the high bit set on all but the last. Example: 1.2.840.113549.1.5.13 gives 06 09 2a
 * 86 48 86 f7 0d 01 05 0d, because 840 is 6 × 128 + 72 and 113549 needs three groups. The arrays
 * are shared across the process, so writing into one changes it for every user.
 */
package com.dalleria.crypto;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.util.encoders.Hex;

import java.io.IOException;

/**
 * Object identifiers the library compares with, each DER-encoded with its tag and length (callers
 * skip those two bytes). The policy identifiers are the accredited Korean CAs' certificate policies.
 * RSAEncryption is the whole AlgorithmIdentifier, and vidAttribute the head of the private key's
 * VID random attribute ([0] SET of randomNum, a 20-byte BIT STRING), which the random follows.
 */
public final class KSOid {
	private KSOid() {
	}

	/**
	 * Password-based encryption schemes and key derivations. Those under 1.2.410.200004.1 encode
	 * that prefix as 2a 83 1a 8c 9a 44, since 410 and 200004 each take several seven-bit groups.
	 */
	public static final byte[] idPBES2 = der("1.2.840.113549.1.5.13");
	public static final byte[] idPBKDF2 = der("1.2.840.113549.1.5.12");
	public static final byte[] pbeWith3KeyTDES = der("1.2.840.113549.1.12.1.3");
	/**
	 * Encodes as 06 08 2a 83 1a 8c 9a 44 01 04, eight content bytes.
	 */
	public static final byte[] pbeWithSHA1AndSEED = der("1.2.410.200004.1.4");
	public static final byte[] pbeWithSHA1AndSEED1 = der("1.2.410.200004.1.15");
	public static final byte[] p12kdfWithSHA1AndSEED = der("1.2.410.200004.1.16");
	public static final byte[] pbeWithSHA1AndARIA = der("1.2.410.200004.1.100.1");
	public static final byte[] pbes1WithSHA1AndARIA = der("1.2.410.200004.1.100.2");
	public static final byte[] biometricBasedEncryption = der("1.2.410.200004.1.30.1");
	/**
	 * Policy identifiers, one per field. Here the arc 100001 is 6 × 16384 + 13 × 128 + 33, so it
	 * encodes as 86 8d 21.
	 */
	public static final byte[] PolicyGpki = der("1.2.410.100001.2.1");
	public static final byte[] PolicyYessignPersonal = der("1.2.410.200005.1.1.1");
	public static final byte[] PolicyYessignBankBiz = der("1.2.410.200005.1.1.2");
	public static final byte[] PolicyYessignBankInsur = der("1.2.410.200005.1.1.4");
	public static final byte[] PolicyYessignBiz = der("1.2.410.200005.1.1.5");
	public static final byte[] PolicyYessignCreditCard = der("1.2.410.200005.1.1.6.2");
	public static final byte[] PolicyYessignLimitedUsage = der("1.2.410.200005.1.1.6.1");
	public static final byte[] PolicyYessignLimitedUsageTax = der("1.2.410.200005.1.1.6.3");
	public static final byte[] PolicySignkoreaPubPerson = der("1.2.410.200004.5.1.1.5");
	public static final byte[] PolicySignkoreaPubBiz = der("1.2.410.200004.5.1.1.7");
	public static final byte[] PolicySignkoreaBankInsur = der("1.2.410.200004.5.1.1.9");
	public static final byte[] PolicySignkoreaCreditCard = der("1.2.410.200004.5.1.1.10");
	public static final byte[] PolicySignkoreaSilverPerson = der("1.2.410.200004.5.1.1.11");
	public static final byte[] PolicySignkoreaSpecialPerson = der("1.2.410.200004.5.1.1.12");
	public static final byte[] PolicySigngatePubBiz = der("1.2.410.200004.5.2.1.1");
	public static final byte[] PolicySigngatePubPerson = der("1.2.410.200004.5.2.1.2");
	public static final byte[] PolicySigngateBankPerson = der("1.2.410.200004.5.2.1.7.1");
	public static final byte[] PolicySigngateBankLow = der("1.2.410.200004.5.2.1.7.2");
	public static final byte[] PolicySigngateCreditCard = der("1.2.410.200004.5.2.1.7.3");
	public static final byte[] PolicyCrossCertPubPerson = der("1.2.410.200004.5.4.1.1");
	public static final byte[] PolicyCrossCertPubBiz = der("1.2.410.200004.5.4.1.2");
	public static final byte[] PolicyCrossCertPubServer = der("1.2.410.200004.5.4.1.3");
	public static final byte[] PolicyCrossCertLimitedBank = der("1.2.410.200004.5.4.1.101");
	public static final byte[] PolicyCrossCertLimitedStock = der("1.2.410.200004.5.4.1.102");
	public static final byte[] PolicyCrossCertLimitedClaim = der("1.2.410.200004.5.4.1.103");
	public static final byte[] PolicyCrossCertLimitedPerson = der("1.2.410.200004.5.4.1.104");
	public static final byte[] PolicyCrossCertLimitedBiz = der("1.2.410.200004.5.4.1.105");
	/**
	 * Arc 200012 likewise takes three bytes: 8c 9a 4c.
	 */
	public static final byte[] PolicyTradeSignPubPerson = der("1.2.410.200012.1.1.1");
	public static final byte[] PolicyTradeSignPubBiz = der("1.2.410.200012.1.1.3");
	public static final byte[] PolicyTradeSignPubServer = der("1.2.410.200012.1.1.5");
	public static final byte[] PolicyTradeSignLimitedBank = der("1.2.410.200012.1.1.101");
	public static final byte[] PolicyTradeSignLimitedCreditCard = der("1.2.410.200012.1.1.103");
	public static final byte[] PolicyTradeSignLimitedStock = der("1.2.410.200012.1.1.105");
	public static final byte[] PolicyTradeSignLimitedTradePerson = der("1.2.410.200012.1.1.11");
	public static final byte[] PolicyTradeSignLimitedTradeBiz = der("1.2.410.200012.1.1.13");
	public static final byte[] PolicyTradeSignLimitedTradeServer = der("1.2.410.200012.1.1.15");
	public static final byte[] PolicyTradeSignSpecialPerson = der("1.2.410.200012.1.1.21");
	public static final byte[] PolicyTradeSignSpecialBiz = der("1.2.410.200012.1.1.23");
	public static final byte[] PolicyTradeSignSpecialServer = der("1.2.410.200012.1.1.25");
	public static final byte[] PolicyInitechPubPerson = der("1.2.410.200004.5.5.1.1");
	public static final byte[] PolicyInitechPubBiz = der("1.2.410.200004.5.5.1.2");
	public static final byte[] PolicyInitechLimitedPerson = der("1.2.410.200004.5.5.1.3.1");
	public static final byte[] PolicyInitechLimitedBiz = der("1.2.410.200004.5.5.1.3.2");
	public static final byte[] PolicyInitechLimitedTax = der("1.2.410.200004.5.5.1.4.2");

	/**
	 * Held as literal bytes decoded once at class load rather than built by der, because it is a
	 * whole structure, not a bare identifier.
	 */
	public static final byte[] RSAEncryption = Hex.decode("300d06092a864886f70d0101010500");

	/**
	 * Also literal bytes rather than der output.
	 */
	public static final byte[] vidAttribute = Hex.decode("a0273025060a2a831a8c9a440a0101033117031500");

	/**
	 * A malformed string makes the library's constructor throw, and an IOException is rethrown
	 * unchecked. Either way class initialization fails, and every later use of KSOid fails too.
	 */
	private static byte[] der(String oid) {
		try {
			return new ASN1ObjectIdentifier(oid).getEncoded();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}

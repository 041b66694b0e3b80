/*
 * Encodes and decodes a private key info SEQUENCE made of version INTEGER 0, an algorithm
 * identifier, the key as an OCTET STRING and, optionally, an attribute followed by raw random
 * bytes. The two-argument constructor encodes and then immediately decodes, so its fields always
 * reflect the parsed form.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

public final class KSPrivateKeyInfo
{
	private int version;
	private byte[] derPrivateKey;
	private byte[] privateKeyAlgorithmId;
	private byte[] random;

	public KSPrivateKeyInfo()
	{
	}

	public KSPrivateKeyInfo(byte[] der) throws RSKSWException
	{
		DecodePrivateKeyInfo(der);
	}

	public KSPrivateKeyInfo(byte[] derPrivateKey, byte[] random) throws RSKSWException
	{
		DecodePrivateKeyInfo(EncodePrivateKeyInfo(derPrivateKey, random));
	}

	public void DecodePrivateKeyInfo(byte[] der) throws RSKSWException
	{
		KSDerType tempType = null;
		int idx = 0;

		tempType = KSDer.dSEQUENCE(der, idx);
		idx += tempType.ret;

		tempType = KSDer.dINTEGER(der, idx);
		version = tempType.num;
		idx += tempType.ret;

		tempType = KSDer.dSEQUENCE(der, idx);
		// Header plus content length, so the copy keeps the complete algorithm SEQUENCE encoding
		// rather than just its contents.
		int len = tempType.ret + tempType.len;
		privateKeyAlgorithmId = new byte[len];
		System.arraycopy(der, idx, privateKeyAlgorithmId, 0, len);

		idx += len;
		tempType = KSDer.dOCTETSTRING(der, idx);
		derPrivateKey = tempType.dest;
		idx += tempType.ret;

		// the random value, when its attribute follows the key, is stored in the last 20 bytes
		if (idx < der.length)
		{
			random = new byte[20];
			System.arraycopy(der, der.length - 20, random, 0, 20);
		}
	}

	public byte[] EncodePrivateKeyInfo(byte[] derPrivateKey, byte[] random)
	{
		byte[] version = KSDer.INTEGER(0);
		// The algorithm identifier is a fixed constant, whatever key bytes are passed.
		byte[] privateKeyAlgorithmId = KSOid.RSAEncryption;
		byte[] privateKey = KSDer.OCTETSTRING(derPrivateKey);
		byte[] attribute = null;
		int attL = 0;

		// With a null random, the attribute is omitted entirely and decoding leaves random null.
		if (random != null)
		{
			// The attribute constant is followed directly by the random bytes, with no further
			// wrapping added here.
			attribute = KSOid.vidAttribute;
			attL = attribute.length + random.length;
		}

		byte[] privateKeyInfo = new byte[version.length + privateKeyAlgorithmId.length + privateKey.length + attL];

		int idx = 0;
		System.arraycopy(version, 0, privateKeyInfo, idx, version.length);
		idx += version.length;

		System.arraycopy(privateKeyAlgorithmId, 0, privateKeyInfo, idx, privateKeyAlgorithmId.length);
		idx += privateKeyAlgorithmId.length;

		System.arraycopy(privateKey, 0, privateKeyInfo, idx, privateKey.length);
		idx += privateKey.length;

		if (attL != 0)
		{
			System.arraycopy(attribute, 0, privateKeyInfo, idx, attribute.length);
			System.arraycopy(random, 0, privateKeyInfo, idx + attribute.length, random.length);
			idx += random.length;
		}
		privateKeyInfo = KSDer.SEQUENCE(privateKeyInfo);
		return privateKeyInfo;
	}

	public byte[] getDerPrivateKey()
	{
		return derPrivateKey;
	}

	public byte[] getPrivateKeyAlgorithmId()
	{
		return privateKeyAlgorithmId;
	}

	public byte[] getRandom()
	{
		return random;
	}

	public int getVersion()
	{
		return version;
	}
}

/*
 * Builds and parses password-encrypted private key containers in DER. Encoding wraps an algorithm
 * identifier (OID plus a SEQUENCE of salt and iteration count) and the ciphertext OCTET STRING in
 * an outer SEQUENCE. Decoding walks the same structure. The parse methods store salt, iv,
 * iterationCount, algorithmId and encryptionScheme in fields, and dEncryptedData then reads them,
 * so the identifier must be parsed before the data. On the encode side, PBESParameter draws the
 * salt that EncryptedData later uses, so the identifier must be built first as well.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

public class KSPkcs8
{
	private byte[] iv;
	private byte[] salt;
	private int iterationCount;
	/**
	 * Starts at 15. EncryptionAlgorithmIdentifier resets it to 15 and
	 * dEncryptionAlgorithmIdentifier overwrites it, so a value from setAlgorithmId only survives
	 * until one of those runs.
	 */
	private int algorithmId = 15;
	private int encryptionScheme;
	private int biometricCode;
	private byte[] reserved;

	public KSPkcs8()
	{
		iterationCount = 1024;
	}

	public KSPkcs8(int iterationCount)
	{
		this.iterationCount = iterationCount;
	}

	/**
	 * Uses the salt field as it currently stands, so PBESParameter must have run first. Ids 4 and
	 * 15 go through PBES1, and 13 goes through PBES2 with the iv field. Any other id returns null
	 * instead of throwing.
	 */
	public byte[] EncryptedData(byte[] plainData, byte[] password) throws RSKSWException
	{
		byte[] cipherData = null;

		switch (algorithmId)
		{
		case 4:
		case 15:
			cipherData = new KSPkcs5().Pbes1Encrypt(plainData, password, salt, iterationCount);
			break;

		case 13:
			KSPkcs5 pkcs5 = new KSPkcs5(iv);
			cipherData = pkcs5.Pbes2Encrypt(plainData, password, salt, iterationCount);
			break;
			
		default:
			return null;
		}

		// Only the ciphertext is wrapped here; the caller concatenates it after the algorithm
		// identifier.
		return KSDer.OCTETSTRING(cipherData);
	}

	public byte[] EncryptedPrivateKeyInfo(byte[] plainData, byte[] password, byte[] random) throws RSKSWException
	{
		KSPrivateKeyInfo pkInfo = new KSPrivateKeyInfo();
		// Must come before EncryptedData on the next line, because building the identifier
		// generates the fresh salt that encryption uses.
		byte[] algoId = EncryptionAlgorithmIdentifier();
		// The key and random are first packed into a PrivateKeyInfo SEQUENCE, and that whole
		// encoding is what gets encrypted.
		byte[] encryptedData = EncryptedData(pkInfo.EncodePrivateKeyInfo(plainData, random), password);
		byte[] asnPkcs = null;

		asnPkcs = new byte[algoId.length + encryptedData.length];
		System.arraycopy(algoId, 0, asnPkcs, 0, algoId.length);
		System.arraycopy(encryptedData, 0, asnPkcs, algoId.length, encryptedData.length);
		asnPkcs = KSDer.SEQUENCE(asnPkcs);

		return asnPkcs;
	}

	/**
	 * Native variant of the same encoding, using the current iterationCount and algorithmId. The
	 * native call fills a 4096-byte buffer and returns the used length or a negative error code.
	 * The error code is thrown, and a success is trimmed to exactly result bytes.
	 */
	public byte[] EncryptedPrivateKeyInfo2(byte[] plainData, byte[] password, byte[] random, int type, String propperty) throws RSKSWException
	{
		byte[] encryptedPkInfo = new byte[4096];
		int result = 0;

		result = KSNative.getInstance().pkcs8PbesEncode(encryptedPkInfo, plainData, plainData.length, password, password.length, random, iterationCount, algorithmId, type, propperty);
		if (result < 0)
			throw new RSKSWException(result);
		byte[] temp = new byte[result];
		System.arraycopy(encryptedPkInfo, 0, temp, 0, result);
		
		return temp;
	}
	
	public byte[] EncryptionAlgorithmIdentifier() throws RSKSWException
	{
		byte[] pbeOid = KSOid.pbeWithSHA1AndSEED1;
		byte[] pbesPkcs = null;
		byte[] asnPkcs = null;

		// Forced to 15 to match the fixed OID above, regardless of any earlier setAlgorithmId.
		algorithmId = 15;
		pbesPkcs = PBESParameter();

		asnPkcs = new byte[pbeOid.length + pbesPkcs.length];
		System.arraycopy(pbeOid, 0, asnPkcs, 0, pbeOid.length);
		System.arraycopy(pbesPkcs, 0, asnPkcs, pbeOid.length, pbesPkcs.length);
		asnPkcs = KSDer.SEQUENCE(asnPkcs);

		return asnPkcs;
	}

	public byte[] PBESParameter() throws RSKSWException
	{
		// Each call draws a new 8-byte salt and stores it in the field as a side effect. Calling
		// this twice before encrypting leaves only the second salt in effect.
		byte[] saltPkcs = KSDer.OCTETSTRING(salt = new KSRand().getRand(8));
		byte[] iterationPkcs = KSDer.INTEGER(iterationCount);
		byte[] asnPkcs = null;

		asnPkcs = new byte[saltPkcs.length + iterationPkcs.length];
		System.arraycopy(saltPkcs, 0, asnPkcs, 0, saltPkcs.length);
		System.arraycopy(iterationPkcs, 0, asnPkcs, saltPkcs.length, iterationPkcs.length);
		asnPkcs = KSDer.SEQUENCE(asnPkcs);

		return asnPkcs;
	}

	/**
	 * Dispatches on the algorithmId chosen by dEncryptionAlgorithmIdentifier. Ids 4, 15, 20 and 12
	 * use PBES1 with that id. Id 13 uses PBES2 with the iv and the encryptionScheme parsed by
	 * dEncryptionScheme.
	 */
	public byte[] dEncryptedData(byte[] data, int idx, byte[] password) throws RSKSWException
	{
		byte[] cipherData = null;
		byte[] plainData = null;
		KSDerType tempType = null;

		tempType = KSDer.dOCTETSTRING(data, idx);
		cipherData = tempType.dest;
		idx += tempType.ret;

		switch (algorithmId)
		{
		case 4:
		case 15:
		case 20:
		case 12:
			KSPkcs5 pkcs5 = new KSPkcs5();
			pkcs5.setAlgorithmId(algorithmId);
			plainData = pkcs5.Pbes1Decrypt(cipherData, password, salt, iterationCount);
			break;
			
		case 13:
			KSPkcs5 ksPkcs5 = new KSPkcs5(iv);
			ksPkcs5.setAlgorithmId(encryptionScheme);
			plainData = ksPkcs5.Pbes2Decrypt(cipherData, password, salt, iterationCount);
			break;
			
		default:
			throw new RSKSWException(KSPkcs5.decodeString(""));
		}

		return plainData;
	}

	/**
	 * Only the outer SEQUENCE header is skipped (ret, not len), so idx lands on the algorithm
	 * identifier. A null plaintext returns null, which checkPwd treats as a wrong password;
	 * malformed data throws instead.
	 */
	public KSPrivateKeyInfo dEncryptedPrivateKeyInfo(byte[] data, byte[] password) throws RSKSWException
	{
		KSPrivateKeyInfo embeddedPkcsInfo = null;
		KSDerType tempType = null;
		int idx = 0;

		tempType = KSDer.dSEQUENCE(data, idx);
		idx += tempType.ret;

		idx += dEncryptionAlgorithmIdentifier(data, idx);
		byte[] plainData = dEncryptedData(data, idx, password);

		if (plainData == null)
			return null;

		embeddedPkcsInfo = new KSPrivateKeyInfo(plainData);
		return embeddedPkcsInfo;
	}

	/**
	 * Returns the number of bytes consumed from start. Each constant is compared from its offset
	 * 2, skipping its first two bytes. Only the SEED p12kdf and biometric branches also check the
	 * OID length.
	 */
	public int dEncryptionAlgorithmIdentifier(byte[] data, int idx) throws RSKSWException
	{
		KSDerType tempType = null;
		byte[] oid = null;
		int ret = 0;
		int start = idx;

		tempType = KSDer.dSEQUENCE(data, idx);
		idx += tempType.ret;

		tempType = KSDer.dOBJECTIDENTIFIER(data, idx);
		oid = tempType.dest;
		idx += tempType.ret;


		if (KSDer.byteCompare(oid, 0, KSOid.pbes1WithSHA1AndARIA, 2, oid.length) == 0)
		{
			algorithmId = 20;
			ret = dPBESParam(data, idx);
		}
		else if (oid.length == (KSOid.p12kdfWithSHA1AndSEED.length-2) &&
			KSDer.byteCompare(oid, 0, KSOid.p12kdfWithSHA1AndSEED, 2, oid.length) == 0)
		{
			algorithmId = 12;
			ret = dPBESParam(data, idx);
		}
		else if (KSDer.byteCompare(oid, 0, KSOid.idPBES2, 2, oid.length) == 0)
		{
			algorithmId = 13;
			ret = dPBES2Param(data, idx);
		}
		else if (oid.length == 9 &&
			KSDer.byteCompare(oid, 0, KSOid.biometricBasedEncryption, 2, oid.length-1) == 0)
		{
			// the last OID byte selects the biometric type
			algorithmId = 13;
			byte type = oid[oid.length-1];
			// The byte is signed, so an ending byte 0x03 gives 25859, while 0x81 (-127) gives
			// 25729.
			biometricCode = 25856 + type;

			String.format(ReqInfoBean.decodeString(""), biometricCode);
			// Biometric parameters are a SEQUENCE holding PBES2 parameters followed by a
			// UTF8String, which is skipped.
			ret = dparameters(data, idx);
		}
		else
		{
			// Fallback mapping: pbeWithSHA1AndSEED gives 4 and pbeWithSHA1AndSEED1 gives 15. An
			// unknown OID throws before any parameters are read.
			if (KSDer.byteCompare(oid, 0, KSOid.pbeWithSHA1AndSEED, 2, oid.length) == 0)
				algorithmId = 4;
			else if (KSDer.byteCompare(oid, 0, KSOid.pbeWithSHA1AndSEED1, 2, oid.length) == 0)
				algorithmId = 15;
			else
				throw new RSKSWException(KSPkcs5.decodeString(""));
			ret = dPBESParam(data, idx);
		}
		idx += ret;
		
		return idx - start;
	}

	/**
	 * Records the scheme used inside PBES2 as 20, 4, 15 or 3, then stores the OCTET STRING that
	 * follows as the iv.
	 */
	public int dEncryptionScheme(byte[] srcData, int idx) throws RSKSWException
	{
		KSDerType tempType = null;
		byte[] oid = null;
		int start = idx;

		tempType = KSDer.dSEQUENCE(srcData, idx);
		idx += tempType.ret;

		tempType = KSDer.dOBJECTIDENTIFIER(srcData, idx);
		oid = tempType.dest;
		idx += tempType.ret;

		if (KSDer.byteCompare(oid, 0, KSOid.pbeWithSHA1AndARIA, 2, oid.length) == 0)
		{
			encryptionScheme = 20;
		}
		else if (KSDer.byteCompare(oid, 0, KSOid.pbeWithSHA1AndSEED, 2, oid.length) == 0)
		{
			encryptionScheme = 4;
		}
		else if (KSDer.byteCompare(oid, 0, KSOid.pbeWithSHA1AndSEED1, 2, oid.length) == 0)
		{
			encryptionScheme = 15;
		}
		else if (KSDer.byteCompare(oid, 0, KSOid.pbeWith3KeyTDES, 2, oid.length) == 0)
		{
			encryptionScheme = 3;
		}
		else
			throw new RSKSWException(KSPkcs5.decodeString(""));

		tempType = KSDer.dOCTETSTRING(srcData, idx);
		iv = tempType.dest;
		idx += tempType.ret;
		
		return idx - start;
	}

	/**
	 * Accepts only PBKDF2. Its salt and iteration count are read by dPBESParam into the same
	 * fields PBES1 uses.
	 */
	public int dKeyDerivationFunc(byte[] data, int idx) throws RSKSWException
	{
		KSDerType tempType = null;
		byte[] oid = null;
		int ret = 0;
		int start = idx;

		tempType = KSDer.dSEQUENCE(data, idx);
		idx += tempType.ret;

		tempType = KSDer.dOBJECTIDENTIFIER(data, idx);
		oid = tempType.dest;
		idx += tempType.ret;

		if (KSDer.byteCompare(oid, 0, KSOid.idPBKDF2, 2, oid.length) == 0)
		{
			ret = dPBESParam(data, idx);
		}
		else
		{
			throw new RSKSWException(ReqInfoBean.decodeString(""));
		}
		idx += ret;

		return idx - start;
	}

	/**
	 * The KDF must be parsed before the scheme, because they appear in that order inside the
	 * parameter SEQUENCE.
	 */
	public int dPBES2Param(byte[] data, int idx) throws RSKSWException
	{
		KSDerType tempType = null;
		int start = idx;

		tempType = KSDer.dSEQUENCE(data, idx);
		idx += tempType.ret;

		idx += dKeyDerivationFunc(data, idx);
		
		idx += dEncryptionScheme(data, idx);

		return idx - start;
	}

	public int dPBESParam(byte[] data, int idx) throws RSKSWException
	{
		KSDerType tempType = null;
		int start = idx;

		tempType = KSDer.dSEQUENCE(data, idx);
		idx += tempType.ret;
		int seqStart = idx;
		// len is the content length, excluding the header. For example, an 8-byte salt (10 bytes
		// encoded) plus iteration 1024 (02 02 04 00, 4 bytes) fills 14 bytes. If seqLen is 17,
		// three bytes remain, so one more INTEGER is read and discarded.
		int seqLen = tempType.len;

		tempType = KSDer.dOCTETSTRING(data, idx);
		salt = tempType.dest;
		idx += tempType.ret;

		tempType = KSDer.dINTEGER(data, idx);
		iterationCount = tempType.num;
		idx += tempType.ret;

		// skip an optional trailing INTEGER inside the parameter sequence
		if (seqStart + seqLen > idx)
		{
			tempType = KSDer.dINTEGER(data, idx);
			idx += tempType.ret;
		}

		return idx - start;
	}

	public int dparameters(byte[] data, int idx) throws RSKSWException
	{
		KSDerType tempType = null;
		int ret = 0;
		int start = idx;

		tempType = KSDer.dSEQUENCE(data, idx);
		idx += tempType.ret;

		ret = dPBES2Param(data, idx);
		idx += ret;

		tempType = KSDer.dUTF8STRING(data, idx);
		idx += tempType.ret;

		return idx - start;
	}

	public int getAlgorithmId()
	{
		return algorithmId;
	}

	public void setAlgorithmId(int algorithmId)
	{
		this.algorithmId = algorithmId;
	}

	/**
	 * Affects encoding only until the next decode, because dPBESParam overwrites the count.
	 */
	public void setIteration(int iterationCount)
	{
		this.iterationCount = iterationCount;
	}
}

/*
 * Applies the PKCS#8 codec to key files and buffers: checking a password, decrypting, changing the
 * password (natively or in Java), and self-verifying a key against a certificate.
 * getDecryptedPrivateKey caches the parsed key info in xcPrivateKeyInfo, which getPrivateKeyInfo
 * and selfVerify then read. Every decode also overwrites the inherited salt, iv and algorithm
 * fields.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;
import com.dalleria.ksw.RSKSWLog;
import com.dalleria.ksw.RSKSWUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public final class KSPkcs8Util extends KSPkcs8
{
	public static final String SEP = System.getProperty(ReqInfoBean.decodeString(""));
	public KSPrivateKeyInfo xcPrivateKeyInfo;

	/**
	 * Returns 0 on success. It returns -8009 for read or write failures, -8501 when the old
	 * password does not decrypt the key, and any RSKSWException's own code otherwise.
	 */
	public int changePwd(String filePath, byte[] oldPassword, byte[] newPassword)
	{
		final byte[] changedKey;
		try
		{
			final byte[] oldPrivKey = RSKSWUtils.readFile(filePath);

			if (oldPrivKey == null)
				return -8009;

			changedKey = makeChangedBytePwdPrivateKey(oldPrivKey, oldPassword, newPassword);
		}
		catch (final RSKSWException rksex)
		{
			return rksex.errorCode;
		}
		catch (final IOException ex)
		{
			return -8009;
		}

		if (changedKey == null)
			return -8501;

		try
		{
			// The new key is written to path + ".tmp", the original is deleted, then the temp file
			// is renamed. If the rename fails, the re-encrypted key stays in the .tmp file and
			// -8009 is returned.
			File changedFile = new File(filePath + ".tmp");
			RSKSWUtils.saveFileAppend(changedFile.getPath(), changedKey, false);
			new File(filePath).delete();
			return changedFile.renameTo(new File(filePath)) ? 0 : -8009;
		}
		catch (final Exception ex)
		{
			return -8009;
		}
	}

	/**
	 * 개인키 암호 유효성 검사
	 * @param buf	개인키
	 * @param pw	개인키 암호
	 * @return	맞는 비밀번호인 경우 true, 틀린 비밀번호인 경우 false
	 * @throws RSKSWException	파일 손상 or asn prefix 관련 에러
	 */
	public boolean checkPwd(byte[] buf, byte[] pw) throws RSKSWException
	{
		if (buf == null)								// if asn data is null
		{
			throw new RSKSWException(-8042);
		}
		// asn prefix를 이용하여 개인키인지 아닌지 검사
		if (RSKSWUtils.isAsnPrefix(buf) == false)
		{
			throw new RSKSWException(-8042);
		}

		KSPrivateKeyInfo pkeyInfo = dEncryptedPrivateKeyInfo(buf, pw);
		if (pkeyInfo == null)
		{
			return false;								// pkeyInfo가 null일 경우 false
		}

		return true;									// pkeyInfo가 null이 아닌경우 true 인경우 true
	}

	/**
	 * Any decode error is logged and replaced by -8501, so callers lose the original code. Success
	 * caches the parsed info for getPrivateKeyInfo and selfVerify.
	 */
	public byte[] getDecryptedPrivateKey(byte[] encPkcs8, byte[] password) throws RSKSWException
	{
		KSPrivateKeyInfo pkInfo = null;
		try
		{
			pkInfo = dEncryptedPrivateKeyInfo(encPkcs8, password);
		}
		catch (final RSKSWException rksex)
		{
			RSKSWLog.printStackTrace(rksex);
			throw new RSKSWException(-8501);
		}

		if (pkInfo == null)
			throw new RSKSWException(-8501);

		xcPrivateKeyInfo = pkInfo;
		return pkInfo.getDerPrivateKey();
	}

	public KSPrivateKeyInfo getPrivateKeyInfo() throws RSKSWException
	{
		if (xcPrivateKeyInfo == null)
			throw new RSKSWException(KSBigInt.decodeString(""));

		return xcPrivateKeyInfo;
	}

	/**
	 * Returns null on any exception, on a wrong password, and when the decoded info carries no
	 * random.
	 */
	public byte[] getRandom(byte[] encPkcs8, byte[] password)
	{
		try
		{
			KSPrivateKeyInfo pkInfo = dEncryptedPrivateKeyInfo(encPkcs8, password);

			if (pkInfo == null)
				return null;

			return pkInfo.getRandom();
		}
		catch (final Exception ex)
		{
			return null;
		}
	}

	public byte[] makeChangedBytePwdPrivateKey(byte[] aEncPkcs8, byte[] aOldPw, byte[] aNewPw) throws RSKSWException
	{
		KSPrivateKeyInfo pkInfo = null;
		// The Java decode serves only as a password check; the re-encryption itself is done
		// natively from the original encrypted bytes.
		pkInfo = dEncryptedPrivateKeyInfo(aEncPkcs8, aOldPw);

		if (pkInfo == null)
			return null;

		byte[] encryptedPkInfo = new byte[4096];
		int result = 0;
		result = KSNative.getInstance().pkcs8UtilChangePassword(encryptedPkInfo, aEncPkcs8, aEncPkcs8.length, aOldPw, aOldPw.length, aNewPw, aNewPw.length);
		if (result < 0)
			throw new RSKSWException(result);

		byte[] temp = new byte[result];
		System.arraycopy(encryptedPkInfo, 0, temp, 0, result);
		return temp;
	}

	/**
	 * Pure Java alternative: re-encodes with a fresh salt and algorithm id 15, keeping the random.
	 * String.getBytes uses the platform default charset.
	 */
	public byte[] makeChangedPwdPrivateKey(byte[] encPkcs8, String oldPassword, String newPassword) throws RSKSWException
	{
		KSPrivateKeyInfo pkInfo = null;

		pkInfo = dEncryptedPrivateKeyInfo(encPkcs8, oldPassword.getBytes());
		if (pkInfo == null)
			return null;

		return EncryptedPrivateKeyInfo(pkInfo.getDerPrivateKey(), newPassword.getBytes(), pkInfo.getRandom());
	}

	/**
	 * Returns 0 when the double hash matches, -8504 on a mismatch, -8000 for an unsupported
	 * signature algorithm, and -8009 or the exception's code on errors.
	 */
	public int selfVerify(String certPath, String prikeyPath, byte[] verifyRandomNumber, byte[] password)
	{
		try
		{
			final byte[] cert = RSKSWUtils.readFile(certPath);
			final KSX509Util x509 = new KSX509Util(cert);
			final byte[] vidMsg = x509.getVidMsg();
			final String algo = x509.getSignatureAlgorithm();
			final int cmpLen;

			if (algo == "")
				cmpLen = 32;
			else if (algo == "")
				cmpLen = 20;
			else
				return -8000;

			final byte[] prikey = RSKSWUtils.readFile(prikeyPath);

			byte[] derPrivatekey = getDecryptedPrivateKey(prikey, password);

			if (derPrivatekey == null)
				return -8501;

			// Read from the cache that getDecryptedPrivateKey filled on the line above.
			byte[] random = xcPrivateKeyInfo.getRandom();

			// Builds SEQUENCE { PrintableString(verifyRandomNumber), BIT STRING(0 unused bits,
			// random) } with single-byte lengths. For a 10-byte number and a 20-byte random, the
			// content length is 35 and the array is 37 bytes.
			final byte[] plain = new byte[2 + 1 + 1 + verifyRandomNumber.length + 1 + 1 + 1 + random.length];

			int idx = 0;
			plain[idx++] = 0x30;
			plain[idx++] = (byte) ((1 + 1 + verifyRandomNumber.length + 1 + 1 + 1 + random.length) & 0xFF);

			plain[idx++] = 0x13;
			plain[idx++] = (byte) (verifyRandomNumber.length & 0xFF);

			System.arraycopy(verifyRandomNumber, 0, plain, idx, verifyRandomNumber.length);
			idx += verifyRandomNumber.length;
			// Clears the caller's array once it has been copied.
			Arrays.fill(verifyRandomNumber, (byte) 0);

			plain[idx++] = 0x03;
			plain[idx++] = (byte) ((1 + random.length) & 0xFF);
			plain[idx++] = 0x00;

			System.arraycopy(random, 0, plain, idx, random.length);

			byte[] digest = new byte[32];

			if (algo == "")	//sha2
			{
				KSSha2 oSha2 = new KSSha2();
				digest = oSha2.digest(oSha2.digest(plain));
			}
			else if (algo == "")	//sha1
			{
				KSSha1 oSha1 = new KSSha1();
				digest = oSha1.digest(oSha1.digest(plain));
			}

			Arrays.fill(plain, (byte) 0);

			// Only the first cmpLen bytes are compared: 32 in the first algorithm branch, 20 in
			// the second.
			for (int i = 0; i < cmpLen; i++)
			{
				if (vidMsg[i] != digest[i])
				{
					return -8504;
				}
			}
		}
		catch (RSKSWException ex)
		{
			return ex.errorCode;
		}
		catch (IOException ioex)
		{
			return -8009;
		}
		return 0;
	}

}

/*
 * Stand-in for the JNI facade of the certificate library's native core (libRSKSW_Android_Core.so),
 * which can't be had. Hashing and chain verification hand on to BouncyCastle; the native key-file,
 * PKCS#12, QR and CMP (certificate issuing) routines are not available and answer with the core's
 * error code -8002.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;

public final class KSNative {
	private static final int NOT_AVAILABLE = -8002;

	private static KSNative instance;

	private Digest digest;

	private KSNative() {
	}

	public static synchronized KSNative getInstance() {
		if (instance == null) instance = new KSNative();
		return instance;
	}

	public int getVersion(byte[] buffer) {
		return 0;
	}

	/** 3 selects SHA-256, any other value SHA-1. */
	public int hash_init(int algorithm) {
		digest = algorithm == 3 ? new SHA256Digest() : new SHA1Digest();
		return 0;
	}

	public int hash_update(byte[] data, int length) {
		if (digest == null) return NOT_AVAILABLE;
		digest.update(data, 0, length);
		return 0;
	}

	public int hash_final(byte[] out) {
		if (digest == null) return NOT_AVAILABLE;
		int length = digest.doFinal(out, 0);
		digest = null;
		return length;
	}

	/** 0 when chainCert's key verifies cert's signature, negative otherwise. */
	public int KSVerifyChain(byte[] cert, int certLength, byte[] chainCert, int chainCertLength) {
		try {
			JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
			java.security.cert.X509Certificate subject = converter.getCertificate(new X509CertificateHolder(java.util.Arrays.copyOf(cert, certLength)));
			java.security.cert.X509Certificate issuer = converter.getCertificate(new X509CertificateHolder(java.util.Arrays.copyOf(chainCert, chainCertLength)));
			subject.verify(issuer.getPublicKey());
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	public int qrdecrypt(byte[] out, byte[] in, int length, int securityLevel) {
		return NOT_AVAILABLE;
	}

	public int pkcs8PbesEncode(byte[] out, byte[] plain, int plainLength, byte[] password, int passwordLength, byte[] random, int iterationCount, int algorithmId, int type, String property) {
		return NOT_AVAILABLE;
	}

	public int pkcs8UtilChangePassword(byte[] out, byte[] encrypted, int encryptedLength, byte[] oldPassword, int oldPasswordLength, byte[] newPassword, int newPasswordLength) {
		return NOT_AVAILABLE;
	}

	public int pkcs12PFXDecode(byte[] priKeyBuffer, byte[] derBuffer, byte[] pfx, int pfxLength, byte[] password, int passwordLength) {
		return NOT_AVAILABLE;
	}

	public int pkcs12PFXDecodeEx(byte[] signPriKeyBuffer, byte[] signDerBuffer, byte[] kmPriKeyBuffer, byte[] kmDerBuffer, byte[] pfx, int pfxLength, byte[] password, int passwordLength, int flag) {
		return NOT_AVAILABLE;
	}

	public int pkcs12PFXEncode(byte[] pfx, byte[] priKey, int priKeyLength, byte[] cert, int certLength, byte[] password, int passwordLength) {
		return NOT_AVAILABLE;
	}

	public int pkcs12PFXEncodeEx(byte[] pfx, byte[] priKey, int priKeyLength, byte[] cert, int certLength, byte[] kmCert, int kmCertLength, byte[] kmPriKey, int kmPriKeyLength, byte[] password, int passwordLength) {
		return NOT_AVAILABLE;
	}

	public byte[] delEncryptedPrivateKeyInfo(byte[] keyData, int oid) throws RSKSWException {
		throw new RSKSWException(NOT_AVAILABLE);
	}

	public byte[] addEncryptedPrivateKeyInfo(byte[] keyData, byte[] newPrivKey, int curOid, byte[] newPwd, int newOid, String refValue) throws RSKSWException {
		throw new RSKSWException(NOT_AVAILABLE);
	}

	public int[] getOidList(byte[] keyData) throws RSKSWException {
		throw new RSKSWException(NOT_AVAILABLE);
	}

	public byte[] getEncryptedPrivateKeyInfoByOid(byte[] keyData, int oid) throws RSKSWException {
		throw new RSKSWException(NOT_AVAILABLE);
	}

	public int cmpInitCtx() {
		return NOT_AVAILABLE;
	}

	public int cmpIssueInit(String referenceNumber, String authorizationCode, int cmpType, byte[] caCert, int caCertLength, byte[] exchangeKey, int exchangeKeyLength, int keyLength, int flag) {
		return NOT_AVAILABLE;
	}

	public int cmpIssue1(byte[] out) {
		return NOT_AVAILABLE;
	}

	public int cmpIssue2(byte[] out, byte[] message, int messageLength, int exchangeKeyLength) {
		return NOT_AVAILABLE;
	}

	public int cmpIssue3(byte[] out, byte[] message, int messageLength, int exchangeKeyLength) {
		return NOT_AVAILABLE;
	}

	public int cmpUpdateInit(byte[] exchangeKeyPri, int exchangeKeyPriLength, byte[] exchangeKeyPub, int exchangeKeyPubLength, byte[] cert, int certLength, byte[] key, int keyLength, int cmpType, int flag) {
		return NOT_AVAILABLE;
	}

	public int cmpUpdate1(byte[] out) {
		return NOT_AVAILABLE;
	}

	public int cmpUpdate2(byte[] out, byte[] message, int messageLength) {
		return NOT_AVAILABLE;
	}

	public int cmpUpdate3(byte[] out, byte[] message, int messageLength) {
		return NOT_AVAILABLE;
	}

	public int cmpFinal() {
		return NOT_AVAILABLE;
	}

	public int cmpFinal(byte[] message, int messageLength, int pinBioIndex, String refCode) {
		return NOT_AVAILABLE;
	}

	public int cmpPOPOSignSrc(byte[] out, byte[] pkcs10, int pkcs10Length) {
		return NOT_AVAILABLE;
	}

	public int cmp_setPOPOSign(byte[] popoSign, int popoSignLength) {
		return NOT_AVAILABLE;
	}

	public int cmp_PKIProtectionSrc(byte[] out, int protection) {
		return NOT_AVAILABLE;
	}

	public int cmp_setPKIProtectionSign(byte[] protection, int protectionLength, int algorithm) {
		return NOT_AVAILABLE;
	}

	public int SubjectPublicKeyInfo(byte[] out, byte[] selfSignedCert, int selfSignedCertLength) {
		return NOT_AVAILABLE;
	}

	public int cmp_PKIMessage(byte[] out, int type) {
		return NOT_AVAILABLE;
	}

	public int cmp_dPKIMessage(byte[] message, int messageLength, int type) {
		return NOT_AVAILABLE;
	}

	public int cmpGetErrMsg(byte[] out) {
		return 0;
	}

	public int cmpGetRandom4Exkey(byte[] out) {
		return NOT_AVAILABLE;
	}

	public int cmpGetUserCert(byte[] out) {
		return NOT_AVAILABLE;
	}

	public int cmpGetUserKey(byte[] out) {
		return NOT_AVAILABLE;
	}

	public int cmpGetKmCert(byte[] out) {
		return NOT_AVAILABLE;
	}

	public int cmpGetKmKey(byte[] out) {
		return NOT_AVAILABLE;
	}
}

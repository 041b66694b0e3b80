package com.dalleria.ksw;

import android.content.Context;

/**
 * State shared by the issuing modules: the context, the password input mode and the PIN/bio key.
 */
public class RSKSWShared {
	/**
	 * How the certificate password is entered.
	 */
	public enum RSKSWConstCertPwdMode {
		NORMAL(0), MTRANSKEY(1), SECUREKEYPAD(2), PIN(3), BIO(4), BIOPIN_SECUREKEYPAD(5);

		private final int id;

		RSKSWConstCertPwdMode(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	protected Context appContext;

	protected RSKSWConstCertPwdMode option = RSKSWConstCertPwdMode.NORMAL;

	protected byte[] pinBioKey;

	/** Extra data sent along with an issue request. */
	protected byte[] extraData;

	/**
	 * Encrypts data for the holder of cert (RSA, PKCS#1 v1.5 padding).
	 */
	protected byte[] encryptWithCert(RSKSWCertificate cert, byte[] data) throws RSKSWException {
		return RSKSWUtils.pkcs1Encrypt(cert.getCertData(), data, true);
	}

	protected static boolean isPinType(int id) {
		return id == RSKSWConstCertPwdMode.PIN.getId();
	}

	protected static boolean isBioType(int id) {
		return id == RSKSWConstCertPwdMode.BIO.getId() || id == RSKSWConstCertPwdMode.BIOPIN_SECUREKEYPAD.getId();
	}
}

package com.dalleria.ksw;

/**
 * Constants of the certificate issuing modules.
 */
public final class RSKSWDefine {
	/** Issue a new certificate (low nibble of the certificate mode). */
	public static final int CERT_NEW = 0x01;
	/** Renew a certificate. */
	public static final int CERT_UPDATE = 0x02;
	public static final int RSKSWConstCertMode_DEFAULT = CERT_NEW;

	private RSKSWDefine() {
	}
}

package com.dalleria.ksw;

/**
 * Base of the certificate relays: the security level the relay's key exchange uses. The level is
 * static, so it applies to every relay created after it is set.
 */
public abstract class RSKSWCertRelay {
	public static final int RSKSWConstCRSecLevel_SHA1 = 25865;
	public static final int RSKSWConstCRSecLevel_SHA256 = 25866;

	public static int securityLevel = RSKSWConstCRSecLevel_SHA1;
}

package com.dalleria.ksw;

import com.dalleria.crypto.KSICRProtocolTools;

/**
 * Base of the certificate relays that fetch a certificate another device hands over.
 */
public abstract class RSKSWCertRelay extends KSICRProtocolTools {
}

/*
 * A checked exception that logs its type name and message through DebugLogger, at the logger's
 * current level, as soon as it is constructed and logging is on.
 */
package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * The certificate is revoked.
 */
public class RevokedCertificateException extends java.lang.Exception {
	public static final long serialVersionUID = 1L;

	public RevokedCertificateException(String desc) {
		super(desc);
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, RevokedCertificateException.class, TextSupport.formatClassName(RevokedCertificateException.class, ".", 1, RevokedCertificateException.class.getName()), "", desc);
	}
}

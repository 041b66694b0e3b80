package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * The CRL can't be used to check a certificate (signature, issuer or validity).
 */
public class CrlCheckException extends java.lang.Exception {
	public static final long serialVersionUID = 1L;

	public CrlCheckException(String desc) {
		super(desc);
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, CrlCheckException.class, TextSupport.formatClassName(CrlCheckException.class, ".", 1, CrlCheckException.class.getName()), "", desc);
	}
}

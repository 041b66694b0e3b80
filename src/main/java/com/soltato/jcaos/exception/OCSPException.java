/*
 * Checked exception built from a description string. When debug logging is enabled, the
 * constructor also writes the string to the log.
 */
package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * 
 * ocsp 동작 중 발생하는 예외
 * 
 * 
 */
public class OCSPException extends java.lang.Exception {
	public static final long serialVersionUID = -1105399130065522041L;

	public OCSPException(String desc) {
		super(desc);
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, OCSPException.class, TextSupport.formatClassName(OCSPException.class, ".", 1, OCSPException.class.getName()), "", desc);
	}

}

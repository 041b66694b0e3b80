/*
 * Checked exception holding a description. Building it logs the description through DebugLogger
 * when that logger is enabled.
 */
package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * 
 * 검증 중 발생하는 예외
 * 
 * 
 */
public class VerifyException extends java.lang.Exception {
	public static final long serialVersionUID = -152463831804595802L;

	/**
	 * DebugLogger.isEnabled() is checked on every construction; this class does not cache it.
	 */
	public VerifyException(String desc) {
		super(desc);
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, VerifyException.class, TextSupport.formatClassName(VerifyException.class, ".", 1, VerifyException.class.getName()), "", desc);
	}

}

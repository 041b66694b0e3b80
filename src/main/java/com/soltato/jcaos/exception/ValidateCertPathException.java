/*
 * Checked exception carrying a caller's description as its message, echoed to the debug log at
 * construction if logging is enabled.
 */
package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * 
 * 인증서 경로 검증 중 발생하는 예외
 * 
 * 
 */
public class ValidateCertPathException extends java.lang.Exception {
	/**
	 * Kept fixed so serialized instances stay readable after recompiling.
	 */
	public static final long serialVersionUID = 2660360232500233219L;

	public ValidateCertPathException(String desc) {
		super(desc);
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, ValidateCertPathException.class, TextSupport.formatClassName(ValidateCertPathException.class, ".", 1, ValidateCertPathException.class.getName()), "", desc);
	}

}

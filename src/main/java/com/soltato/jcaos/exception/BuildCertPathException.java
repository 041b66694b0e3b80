/*
 * Checked exception that keeps the caller's description as its message and logs it if debug
 * logging is on.
 */
package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * 인증서 경로를 작성할 때 발생하는 예외
 * 
 * 
 */
public class BuildCertPathException extends java.lang.Exception {
	/**
	 * Changing this value stops instances serialized earlier from deserializing.
	 */
	public static final long serialVersionUID = 6731407551259040913L;

	public BuildCertPathException(String desc) {
		super(desc);
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, BuildCertPathException.class, TextSupport.formatClassName(BuildCertPathException.class, ".", 1, BuildCertPathException.class.getName()), "", desc);
	}

}

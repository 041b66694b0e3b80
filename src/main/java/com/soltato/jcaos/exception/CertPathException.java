/*
 * A checked exception whose constructor also logs the type name and message through DebugLogger at
 * its current level when logging is enabled, even if the exception is never thrown.
 */
package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * The certificate path can't be built or read.
 */
public class CertPathException extends java.lang.Exception {
	public static final long serialVersionUID = 1L;

	public CertPathException(String desc) {
		super(desc);
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, CertPathException.class, TextSupport.formatClassName(CertPathException.class, ".", 1, CertPathException.class.getName()), "", desc);
	}
}

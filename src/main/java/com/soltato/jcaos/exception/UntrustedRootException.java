/*
 * A checked exception whose constructor passes its type name and message to DebugLogger at the
 * current level when DebugLogger is enabled.
 */
package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * The root certificate of the path is not trusted.
 */
public class UntrustedRootException extends java.lang.Exception {
	public static final long serialVersionUID = 1L;

	public UntrustedRootException(String desc) {
		super(desc);
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, UntrustedRootException.class, TextSupport.formatClassName(UntrustedRootException.class, ".", 1, UntrustedRootException.class.getName()), "", desc);
	}
}

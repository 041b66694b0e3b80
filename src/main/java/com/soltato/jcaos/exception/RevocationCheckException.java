/*
 * A checked exception that, on construction, sends its type name and message to DebugLogger at the
 * logger's current level whenever DebugLogger is enabled.
 */
package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * The revocation status of a certificate can't be checked.
 */
public class RevocationCheckException extends java.lang.Exception {
	public static final long serialVersionUID = 1L;

	public RevocationCheckException(String desc) {
		super(desc);
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, RevocationCheckException.class, TextSupport.formatClassName(RevocationCheckException.class, ".", 1, RevocationCheckException.class.getName()), "", desc);
	}
}

/*
 * Checked exception whose message is the given description. Its constructor also sends that
 * description to the debug log when logging is enabled.
 */
package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * 이미 Signer가 존재할 경우의 예외
 * 
 * 
 */
public class AlreadyExistSignerException  extends java.lang.Exception{
	public static final long serialVersionUID = 8751838748986184346L;

	public AlreadyExistSignerException(String desc) {
		super(desc);
		// Logging happens at construction, so an instance logs even if it is never thrown.
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, AlreadyExistSignerException.class, TextSupport.formatClassName(AlreadyExistSignerException.class, ".", 1, AlreadyExistSignerException.class.getName()), "", desc);
	}

}

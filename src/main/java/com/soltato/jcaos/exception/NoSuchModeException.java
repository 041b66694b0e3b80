/*
 * Checked exception with a message-only constructor. The constructor copies the message into the
 * debug log while logging is enabled.
 */
package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * 요청 한 모드가 존재하지 않을 때 발생하는 예외
 * 
 * 
 */
public class NoSuchModeException extends java.lang.Exception{
	public static final long serialVersionUID = -1774315284617581185L;

	public NoSuchModeException(String desc) {
		super(desc);
		// The log level is read from DebugLogger.level at construction time, not fixed by this
		// class.
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, NoSuchModeException.class, TextSupport.formatClassName(NoSuchModeException.class, ".", 1, NoSuchModeException.class.getName()), "", desc);
	}

}

/*
 * Checked exception that takes only a description, used as its message, and logs that description
 * through DebugLogger if enabled.
 */
package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * 사용자 구분이 일치하지 않을 때 발생하는 예외
 * 
 * 
 */
public class NotForUserException extends java.lang.Exception{
	public static final long serialVersionUID = -5224096721959050479L;

	/**
	 * The log entry passes an empty string between the formatted class name and desc.
	 */
	public NotForUserException(String desc) {
		super(desc);
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, NotForUserException.class, TextSupport.formatClassName(NotForUserException.class, ".", 1, NotForUserException.class.getName()), "", desc);
	}

}

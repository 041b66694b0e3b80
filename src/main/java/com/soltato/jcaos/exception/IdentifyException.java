/*
 * Checked exception holding a text description. Construction logs that text at the logger's
 * current level when debugging is enabled.
 */
package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * 식별 과정에서 발생하는 예외
 * 
 * 
 */
public class IdentifyException extends java.lang.Exception {
	public static final long serialVersionUID = -2378805962740722279L;

	/**
	 * desc goes unchanged to the superclass, so getMessage() returns it.
	 */
	public IdentifyException(String desc) {
		super(desc);
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, IdentifyException.class, TextSupport.formatClassName(IdentifyException.class, ".", 1, IdentifyException.class.getName()), "", desc);
	}

}

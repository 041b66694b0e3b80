/*
 * Checked exception whose message is the given description. The constructor also logs it whenever
 * DebugLogger is enabled.
 */
package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * 프로세스 사용 순서가 잘못 된 경우의 예외
 * 
 * 
 */
public class UseOrderException extends java.lang.Exception{
	public static final long serialVersionUID = -7257353112044160190L;

	/**
	 * It extends Exception directly, so callers must declare or catch it.
	 */
	public UseOrderException(String desc) {
		super(desc);
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, UseOrderException.class, TextSupport.formatClassName(UseOrderException.class, ".", 1, UseOrderException.class.getName()), "", desc);
	}

}

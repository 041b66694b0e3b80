package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * 비밀번호 확인 입력 값이 다를 경우의 예외
 * 
 * 
 */
public class ConfirmPasswordException extends java.lang.Exception{
	/**
	 * Fixed so serialized instances stay readable; changing it breaks deserialization of
	 * previously stored forms.
	 */
	public static final long serialVersionUID = 9123577851368185443L;

	/**
	 * 예외 객체 생성자
	 * 
	 * @param desc	예외 설명
	 */
	public ConfirmPasswordException(String desc) {
		super(desc);
		// Logging runs at construction time, so creating this exception without throwing it still
		// produces a log entry.
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, ConfirmPasswordException.class, TextSupport.formatClassName(ConfirmPasswordException.class, ".", 1, ConfirmPasswordException.class.getName()), "", desc);
	}

}

package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * ASN1데이터 파싱 시 에러 발생 하였을 경우의 예외
 * 
 * 
 */
public class ParsingException extends java.lang.Exception {
	public static boolean strictParsing = false;
	/**
	 * Fixed so serialized instances stay readable; changing it breaks deserialization of stored
	 * forms.
	 */
	public static final long serialVersionUID = 1009538349394573692L;

	/**
	 * 예외 객체 생성자
	 * 
	 * @param desc
	 *            예외 설명
	 */
	public ParsingException(String desc) {
		super(desc);
		// Logging runs in the constructor when debug logging is enabled, so an instance is logged
		// as soon as it is created, thrown or not.
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, ParsingException.class, TextSupport.formatClassName(ParsingException.class, ".", 1, ParsingException.class.getName()), "", desc);
	}

}

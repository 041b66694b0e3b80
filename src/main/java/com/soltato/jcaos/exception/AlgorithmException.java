package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * 지정되지 않은 알고리즘 혹은 이와 관련된 Parameter 등 알고리즘과 관련된 예외
 * 
 * 
 */
public class AlgorithmException extends java.lang.Exception {
	/**
	 * Fixed so serialized instances stay readable; changing it breaks deserialization of stored
	 * forms.
	 */
	public static final long serialVersionUID = -1447693594428469292L;

	public AlgorithmException(String desc) {
		super(desc);
		// Logging runs in the constructor, so an instance is logged when created even if never
		// thrown.
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, AlgorithmException.class, TextSupport.formatClassName(AlgorithmException.class, ".", 1, AlgorithmException.class.getName()), "", desc);
	}

}

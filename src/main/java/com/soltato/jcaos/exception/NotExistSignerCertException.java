/*
 * Checked exception whose only constructor records the description as the message and logs it when
 * DebugLogger reports it is enabled.
 */
package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * 서명자 인증서가 존재하지 않을 경우의 예외
 * 
 * 
 */
public class NotExistSignerCertException extends java.lang.Exception{
	public static final long serialVersionUID = 2752197853729914705L;

	/**
	 * No constructor takes a cause, so a cause can only be attached afterwards with initCause.
	 */
	public NotExistSignerCertException(String desc) {
		super(desc);
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, NotExistSignerCertException.class, TextSupport.formatClassName(NotExistSignerCertException.class, ".", 1, NotExistSignerCertException.class.getName()), "", desc);
	}

}

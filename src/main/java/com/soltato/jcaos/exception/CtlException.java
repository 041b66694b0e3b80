package com.soltato.jcaos.exception;

import com.soltato.jcaos.DebugLogger;
import common.text.builder.support.TextSupport;

/**
 * The certificate trust list can't be used (type, version, purpose or signer).
 */
public class CtlException extends java.lang.Exception {
	public static final long serialVersionUID = 1L;

	public CtlException(String desc) {
		super(desc);
		if(DebugLogger.isEnabled())
			DebugLogger.log(DebugLogger.level, CtlException.class, TextSupport.formatClassName(CtlException.class, ".", 1, CtlException.class.getName()), "", desc);
	}
}

package com.soltato.jcaos.exception;

/**
 * The date is outside the validity of a CTL (before thisUpdate or after nextUpdate).
 */
public class ValidityException extends CtlException {
	public static final long serialVersionUID = 1L;

	public ValidityException(String desc) {
		super(desc);
	}
}

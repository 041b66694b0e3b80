package com.dalleria.license;

/**
 * A failed licence check; errCode is the negative code the checker returns.
 */
public class LicenseException extends Exception {
	private static final long serialVersionUID = 1L;

	public final int errCode;

	public LicenseException(int errCode) {
		super(String.valueOf(errCode));
		this.errCode = errCode;
	}

	public LicenseException(int errCode, String message) {
		super(errCode + " " + message);
		this.errCode = errCode;
	}
}

package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

/**
 * A failed connection, send or receive of the library's socket channel (network error -8714).
 */
public class KSNetException extends RSKSWException {
	private static final long serialVersionUID = 1L;

	public KSNetException(String message) {
		super(-8714, message);
	}
}

package com.dalleria.crypto;

/**
 * A failed connection, send or receive of the library's socket channel.
 */
public class KSNetException extends Exception {
	private static final long serialVersionUID = 1L;

	public KSNetException(String message) {
		super(message);
	}
}

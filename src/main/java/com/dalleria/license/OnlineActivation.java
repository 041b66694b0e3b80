package com.dalleria.license;

/**
 * The online activation server's answer to requestLicense.
 */
public class OnlineActivation {
	protected final License license;

	String responseText;

	public OnlineActivation(License license) {
		this.license = license;
	}
}

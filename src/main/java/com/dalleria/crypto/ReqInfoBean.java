package com.dalleria.crypto;

/**
 * One parsed relay URL: the address and one name=value parameter. Also holds hidden-string
 * decoders whose key is not in the tree: they decode nothing and return what they are given.
 */
public final class ReqInfoBean {
	private String address;
	private String name;
	private String value;

	public static String decode(String str) {
		return str;
	}

	public static String decodeString(String str) {
		return str;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

package com.dalleria.crypto;

/**
 * The fields of a decrypted relay QR code: type, version, service code, relay URL, auth number and
 * the payload key.
 */
public class QRByteDataBean {
	private byte type;
	private byte version;
	private byte serviceCode;
	private byte[] url;
	private byte[] authNumber;
	private byte[] key;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getVersion() {
		return version;
	}

	public void setVersion(byte version) {
		this.version = version;
	}

	public byte getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(byte serviceCode) {
		this.serviceCode = serviceCode;
	}

	public byte[] getUrl() {
		return url;
	}

	public void setUrl(byte[] url) {
		this.url = url;
	}

	public byte[] getAuthNumber() {
		return authNumber;
	}

	public void setAuthNumber(byte[] authNumber) {
		this.authNumber = authNumber;
	}

	public byte[] getKey() {
		return key;
	}

	public void setKey(byte[] key) {
		this.key = key;
	}
}

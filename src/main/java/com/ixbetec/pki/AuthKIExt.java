/*
 * Holds the key id, issuer and serial of an authority key identifier extension as public strings
 * with plain getters and setters. A native initIDs call runs once when the class loads.
 */
package com.ixbetec.pki;

// 인증기관키식별자 확장영역
public class AuthKIExt {
	public String	keyid = null;
	public String	issuer = null;
	public String	serial = null;
	public int	value=0;

	private static native void initIDs();
	static {
		initIDs();
	}

	public String getIssuer() {
		return issuer;
	}

	public String getKeyid() {
		return keyid;
	}

	public String getSerial() {
		return serial;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public void setKeyid(String keyid) {
		this.keyid = keyid;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

}

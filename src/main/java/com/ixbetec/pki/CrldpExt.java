/*
 * Holds one CRL distribution point entry, its point, reasons and issuer, as public strings with
 * getters and setters. A native initIDs call runs once when the class loads.
 */
package com.ixbetec.pki;

// CRL 배포지점 확장영역
public class CrldpExt {
	private native static void initIDs();
	
	static{
		initIDs();
	};
	public String	dp = null;
	public String	reasons = null;
	public String	issuer = null;
	public String getDp() {
		return dp;
	}
	public String getIssuer() {
		return issuer;
	}
	public String getReasons() {
		return reasons;
	}
	public void setDp(String dp) {
		this.dp = dp;
	}
	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}
	public void setReasons(String reasons) {
		this.reasons = reasons;
	}

}

/*
 * Package-private string values of a licence with no accessors here, so only code in this package
 * reads or sets them; license links back to the owner.
 */
package com.dalleria.license;

/**
 * LICENSE_INFO items of a licence.
 */
public class LicenseAttributes {
	protected final License license;

	String productName;
	String productVersion;
	String siteName;
	String siteCode;
	String licenseCode;
	String issuer;
	String issuedDate;
	String licenseType;
	String expireDate;

	public LicenseAttributes(License license) {
		this.license = license;
	}
}

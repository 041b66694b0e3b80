/*
 * Holds the values of one licence feature together with the License it belongs to. The fields are
 * package-private, so only code in com.dalleria.license fills them, and the getters hand back the
 * stored arrays themselves.
 */
package com.dalleria.license;

/**
 * One FEATURE entry of a licence.
 */
public class Feature {
	protected final License license;

	String featureName;
	String expireDate;
	String userCount;
	String deviceCount;
	String[] browsers;
	String[] appIds;
	String options;

	public Feature(License license) {
		this.license = license;
	}

	public String getFeatureName() {
		return featureName;
	}

	/**
	 * Returns the expireDate field.
	 */
	public String getExpiredDate() {
		return expireDate;
	}

	public String getUserCount() {
		return userCount;
	}

	public String[] getBrowser() {
		return browsers;
	}

	public String[] getAppId() {
		return appIds;
	}

	public String getOptions() {
		return options;
	}
}

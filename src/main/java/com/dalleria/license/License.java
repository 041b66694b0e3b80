/*
 * Holds a parsed license as three parts (general attributes, schema attributes and an array of
 * per-feature entries) and exposes them through getters. Feature getters find an entry by exact
 * name with a linear search. Count strings become ints through parseCount, which gives -371 for
 * empty or unparsable text. The feature count getters give -372 when no feature has that name.
 * Schema getters read static fields of SchemaAttributes, so every License instance sees the same
 * schema values. decryptString is a standalone XOR routine that LicenseIntegrity calls to turn
 * stored strings into algorithm and charset names.
 */
package com.dalleria.license;

public class License {
	public static final String FEATURE			= "FEATURE";
	public static final String LICENSE			= "LICENSE";
	public static final String LICENSE_INFO		= "LICENSE_INFO";
	public static final String LICENSE_SCHEMA	= "LICENSE_SCHEMA";

	/**
	 * Both attribute holders are constructed with a reference back to this License.
	 */
	protected LicenseAttributes	attributes	= new LicenseAttributes(this);

	protected SchemaAttributes	schema		= new SchemaAttributes(this);

	/**
	 * getFeatureNames and getFeature_ExpireDate return null while this is null.
	 */
	protected Feature[]			features	= null;

	protected String licenseData;

	/**
	 * Decodes an obfuscated string by XOR-ing its characters, from the last one backwards,
	 * alternately with 0x34 and 9.
	 */
	public static String decryptString(String sPlainText) {
		// XOR parity counts from the end, so the last character always gets 0x34. For length 3,
		// index 2 gets 0x34, index 1 gets 9 and index 0 gets 0x34. Because XOR undoes itself,
		// running the output through again gives back the input.
		int length = sPlainText.length();
		char[] decodeStr = new char[length];
		int i = length - 1;
		while (i >= 0) {
			decodeStr[i] = (char) (sPlainText.charAt(i) ^ 0x34);
			int next = i - 1;
			// Reached only for odd lengths, after index 0 took 0x34. Even lengths finish when i
			// drops to -1 after index 0 took 9.
			if (next < 0) {
				break;
			}
			decodeStr[next] = (char) (sPlainText.charAt(next) ^ 9);
			i = next - 1;
		}

		return new String(decodeStr);
	}

	/**
	 * FEATURE 태그를 찾아 FEATURE 리스트와 일치하는 데이터를 전달해준다.
	 *
	 * @param featureName 찾을 이름
	 * @return 일치하는 이름의 Feature 객체를 리턴한다. 실패시 null.
	 */
	private Feature findFeature(String featureName) {
		// A null name gives null. With duplicate names the first matching entry wins, and entries
		// with a null featureName are skipped.
		if (featureName != null) {
			for (int i = 0; i < features.length; i++) {
				if (features[i].featureName != null && features[i].featureName.equals(featureName)) {
					return features[i];
				}
			}
		}
		return null;
	}

	public String getExpireDate() {
		return attributes.expireDate;
	}

	public String[] getFeatureNames() {
		// Gives null rather than an empty array when there are no features.
		if (features == null || features.length == 0) return null;

		String[] result = new String[features.length];
		for (int i = 0; i < features.length; i++) {
			result[i] = features[i].getFeatureName();
		}

		return result;
	}

	public String[] getFeature_AppId(String inFeatureName) {
		if (findFeature(inFeatureName) != null) {
			// findFeature runs a second time here, so each lookup scans the array twice.
			return findFeature(inFeatureName).getAppId();
		}

		return null;
	}

	public String[] getFeature_Browser(String inFeatureName) {
		if (findFeature(inFeatureName) != null) {
			return findFeature(inFeatureName).getBrowser();
		}

		return null;
	}

	public int getFeature_DeviceCount(String inFeatureName) {
		if (findFeature(inFeatureName) != null) {
			return parseCount(findFeature(inFeatureName).getUserCount());
		}

		// -372 means the name was null or matched no feature, which is distinct from the -371 that
		// parseCount returns.
		return -372;
	}

	public String getFeature_ExpireDate(String inFeatureName) {
		// Repeats the findFeature search, but guards against a null features array first.
		if (inFeatureName == null || features == null) return null;

		for (int i = 0; i < features.length; i++) {
			if (features[i].featureName != null && features[i].featureName.equals(inFeatureName)) {
				return features[i].getExpiredDate();
			}
		}

		return null;
	}

	public String getFeature_Options(String inFeatureName) {
		if (findFeature(inFeatureName) != null) {
			return findFeature(inFeatureName).getOptions();
		}

		return null;
	}

	public int getFeature_UserCount(String inFeatureName) {
		if (findFeature(inFeatureName) != null) {
			return parseCount(findFeature(inFeatureName).getUserCount());
		}

		return -372;
	}

	public String getIssuedDate() {
		return attributes.issuedDate;
	}

	public String getIssuer() {
		return attributes.issuer;
	}

	// Getters
	public String getLicenseCode() {
		return attributes.licenseCode;
	}

	public String getLicenseData() {
		return licenseData;
	}

	public String getLicenseType() {
		return attributes.licenseType;
	}

	public String getProductName() {
		return attributes.productName;
	}

	public String getProductVersion() {
		return attributes.productVersion;
	}

	public String getResponse() {
		return response.responseText;
	}

	public String[] getSchema_AppId() {
		// Returns the static array itself, so every License shares the same array.
		return SchemaAttributes.appIds;
	}

	public String[] getSchema_Browser() {
		return SchemaAttributes.browsers;
	}

	public int getSchema_CpuCoreCount() {
		return parseCount(SchemaAttributes.cpuCoreCount);
	}

	public int getSchema_DeviceCount() {
		return parseCount(SchemaAttributes.deviceCount);
	}

	public String[] getSchema_Domain() {
		return SchemaAttributes.domains;
	}

	public String[] getSchema_HostId() {
		return SchemaAttributes.hostIds;
	}

	public String[] getSchema_Ip() {
		return SchemaAttributes.nameList;
	}

	public String[] getSchema_Mac() {
		return SchemaAttributes.macAddresses;
	}

	public String getSchema_Options() {
		return SchemaAttributes.options;
	}

	public String[] getSchema_Os() {
		return SchemaAttributes.osTypes;
	}

	public int getSchema_UserCount() {
		return parseCount(SchemaAttributes.userCount);
	}

	public int getSchema_WasInstanceCount() {
		return parseCount(SchemaAttributes.wasInstanceCount);
	}

	public String getSiteCode() {
		return attributes.siteCode;
	}

	public String getSiteName() {
		return attributes.siteName;
	}

	private int parseCount(String count) {
		try {
			// "12" gives 12 and "-5" gives -5. null, "", "abc" and out-of-int-range text such as
			// "99999999999" all end at -371.
			if (count != null && count.length() != 0) {
				return Integer.parseInt(count);
			}
		} catch (Exception e) {
		}
		return -371;
	}

	/**
	 * Package-private, so other classes in com.dalleria.license can set it. getResponse reads its
	 * responseText.
	 */
	OnlineActivation response;
}

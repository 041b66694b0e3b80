/*
 * Holds the values of a licence's locking schema. All value fields are static, so every instance
 * sees the same values, and filling them for one licence changes them for all.
 */
package com.dalleria.license;

/**
 * LICENSE_SCHEMA items of a licence: NODE_LOCKED and FLOATING.
 */
public class SchemaAttributes {
	protected final License license;

	static String[] macAddresses;
	static String[] nameList;
	static String[] domains;
	static String[] osTypes;
	static String[] hostIds;
	static String cpuCoreCount;
	static String wasInstanceCount;
	static String userCount;
	static String deviceCount;
	static String[] browsers;
	static String[] appIds;
	static String options;

	public SchemaAttributes(License license) {
		this.license = license;
	}
}

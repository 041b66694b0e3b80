/*
 * Lists the two hash algorithms, SHA1 and SHA256, as enum constants.
 */
package com.nortevia.xas;

public enum HashType {
	SHA1, SHA256
}

/*
 * String-to-string encryption contract, where both directions may throw any exception.
 */
package kr.go.evlaria.blockchain.simpleauthlib.security.common;

public interface Crypto {
	public String encrypt(String msg) throws Exception;
	public String decrypt(String msg) throws Exception;
}

/*
 * AES cipher keyed from this device's KeyGen hash. Its encrypt and decrypt log any failure and
 * return an empty string instead of throwing.
 */
package kr.go.evlaria.blockchain.simpleauthlib.security;

import android.content.Context;
import android.util.Log;

public final class SymmetricCrypto extends AES256 {

	public SymmetricCrypto(Context context) {
		super(KeyGen.generateKey(context, 32), KeyGen.generateKey(context, 16));
	}

	@Override
	public String decrypt(String str) {
		String retVal = "";

		try {
			// A failure and an empty input both give "", so callers cannot tell them apart.
			retVal = super.decrypt(str);
		} catch (Exception e) {
			Log.e("SymmetricCrypto", "decrypt() - ");
		}

		return retVal;
	}

	@Override
	public String encrypt(String str) {
		String retVal = "";

		try {
			retVal = super.encrypt(str);
		} catch (Exception e) {
			Log.e("SymmetricCrypto", "encrypt() - ");
		}

		return retVal;
	}
}

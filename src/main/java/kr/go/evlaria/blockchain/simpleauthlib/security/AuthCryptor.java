/*
 * Derives an AES key and IV from one seed by repeating it to at least 48 characters, then
 * splitting it into a 32-character key and a 16-character IV.
 */
package kr.go.evlaria.blockchain.simpleauthlib.security;

public class AuthCryptor extends AES256 {
	private String _SK = "", _IV = "", _KEY = "";
	
	public AuthCryptor(String seed) {
		super("", "");
		set(seed);
	}

	private String getKey(String seed) {
		final int pad_size = 48; // need to 48bytes of key (32bytes of sk + 16bytes of iv)

		String src = "";
		// For example, the seed "abcdefghij" repeats five times to make 50 characters, and Key()
		// returns all 50.
		do {
			src += seed;
		} while(src.length() < pad_size);

		return src;
	}

	private void set(String seed) {
		_KEY = getKey(seed);
		_SK = _KEY.substring(0, 32);
		_IV = _KEY.substring(32, 48);
		super.set(_SK.getBytes(), _IV.getBytes());
	}

	public String IV() { return _IV;	}
	
	public String Key() { return _KEY;	}
	
	public String SK() { return _SK;	}
}

/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS7 padding, carrying the ciphertext as
 * Base64 text. The key and IV bytes sit in fields filled by set. Each encrypt or decrypt call
 * builds a fresh Cipher from them, so calls share no cipher state.
 */
package kr.go.evlaria.blockchain.simpleauthlib.security;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.go.evlaria.blockchain.simpleauthlib.security.common.Crypto;
import kr.go.evlaria.blockchain.simpleauthlib.utils.StringUtils;

public class AES256 implements Crypto {
	protected static String AES_Algorithm = "AES";
	protected static String AES_AlgorithmFull = "AES/CBC/PKCS7Padding";

	/**
	 * The key length picks the AES variant, so 32 bytes gives AES-256, while the IV must be 16
	 * bytes for CBC.
	 */
	protected byte[] SK;
	protected byte[] IV;
	
	/**
	 * Strings become bytes with the platform default charset, so 32 ASCII characters give a
	 * 32-byte key.
	 */
	public AES256(String _SK, String _IV) {
		set(_SK.getBytes(), _IV.getBytes());
	}

	private IvParameterSpec getIV() { return new IvParameterSpec(IV);	}
	
	private SecretKeySpec getKeySpec() throws IOException, NoSuchAlgorithmException {
        return new SecretKeySpec(SK, AES_Algorithm);
    }
	
    protected byte[] decode(String str) { return decode(str.getBytes()); }
    
	/**
	 * DEFAULT also accepts input with line breaks, so it reads the single-line output of encode.
	 */
	protected byte[] decode(byte[] bytes) {
		return Base64.decode(bytes, Base64.DEFAULT);
	}

	@Override
	public String decrypt(String str) throws Exception {
		if(SK == null || IV == null) {
			throw new Exception("security key or iv key is empty.");
		}
		
		if(StringUtils.isNullOrEmpty(str)) 
			return "";

		// Each checked crypto exception is rewrapped as a plain Exception with a Korean message,
		// and the original is kept as its cause.
		try {
	        Cipher mCipher = Cipher.getInstance(AES_AlgorithmFull);
			mCipher.init(Cipher.DECRYPT_MODE, getKeySpec(), getIV());
			// The Base64 text is decoded first and then deciphered, and the plaintext bytes become
			// a String in the default charset.
			return new String(mCipher.doFinal(decode(str)));
		} catch(NoSuchAlgorithmException e) {
			throw new Exception("지원되지 않는 암호화 알고리즘 입니다.", e);

		} catch(IOException e) {
			throw new Exception("인코딩 처리중 예외오류가 발생 되었습니다.", e);
			
		} catch (NoSuchPaddingException e) {
			throw new Exception("지원되지 않는 암호화 알고리즘 Padding 값 입니다.", e);
			
		} catch (InvalidKeyException e) {
			throw new Exception("개인키가 유효하지 않습니다.", e);
			
		} catch (InvalidAlgorithmParameterException e) {
			throw new Exception("알고리즘 설정이 유효하지 않습니다.", e);
			
		} catch (IllegalBlockSizeException e) {
			throw new Exception("유효하지 않은 블럭 크기 입니다.", e);

		} catch (BadPaddingException e) {
			throw new Exception("패딩이 잘못 되어 있습니다.", e);
		}
	}
		
	protected byte[] encode(String str) { return encode(str.getBytes()); }

	protected byte[] encode(byte[] bytes) {
		return Base64.encode(bytes, Base64.NO_WRAP);
	}

	@Override
	public String encrypt(String str) throws Exception {
		if(SK == null || IV == null) 
			throw new Exception("security key or iv key is empty.");

		if(StringUtils.isNullOrEmpty(str)) 
			return "";
		
		try {
	        Cipher mCipher = Cipher.getInstance(AES_AlgorithmFull);
			mCipher.init(Cipher.ENCRYPT_MODE, getKeySpec(), getIV());
			// This runs in the reverse order of decrypt: the bytes are enciphered, then
			// Base64-encoded with NO_WRAP into a single line.
			return new String(encode(mCipher.doFinal(str.getBytes())));
		} catch(NoSuchAlgorithmException e) {
			throw new Exception("지원되지 않는 암호화 알고리즘 입니다.", e);

		} catch(IOException e) {
			throw new Exception("인코딩 처리중 예외오류가 발생 되었습니다.", e);
			
		} catch (NoSuchPaddingException e) {
			throw new Exception("지원되지 않는 암호화 알고리즘 Padding 값 입니다.", e);
			
		} catch (InvalidKeyException e) {
			throw new Exception("개인키가 유효하지 않습니다.", e);
			
		} catch (InvalidAlgorithmParameterException e) {
			throw new Exception("알고리즘 설정이 유효하지 않습니다.", e);
			
		} catch (IllegalBlockSizeException e) {
			throw new Exception("유효하지 않은 블럭 크기 입니다.", e);

		} catch (BadPaddingException e) {
			throw new Exception("패딩이 잘못 되어 있습니다.", e);
		}
	}

	/**
	 * Both arrays are copied, so later changes to the caller's arrays leave this object's key and
	 * IV untouched.
	 */
	protected void set(byte[] _SK, byte[] _IV) {
		SK = new byte[_SK.length];
		System.arraycopy(_SK, 0, SK, 0, _SK.length);
		IV = new byte[_IV.length];
		System.arraycopy(_IV, 0, IV, 0, _IV.length);
	}
}

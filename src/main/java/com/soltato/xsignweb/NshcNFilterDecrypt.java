/*
 * Derives a hex key string from keyboard security data and decrypts hex-encoded AES ciphertext.
 * makeNshcEncKey mixes MD5 digests, bitwise combinations of eight 8-character slices, and the
 * shared sCoworkCode. AES_Decode turns the hex into bytes with string2hex and decrypts with
 * AES/ECB/PKCS5Padding. The bitwise helpers all stop at the shorter input.
 */
package com.soltato.xsignweb;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class NshcNFilterDecrypt
{
	/**
	 * Static and shared by all instances; setCoworkCode ignores null.
	 */
	public static String sCoworkCode = "COWORK_CODE_PLACEHOLDER";

	/**
	 * The result is as long as the shorter input; 3-byte and 5-byte inputs give 3 bytes.
	 */
	private byte[] makeAND(byte[] sVal01, byte[] sVal02)
	{
		int iLength = 0;

		if (sVal01.length > sVal02.length)
		{
			iLength = sVal02.length;
		}
		else
		{
			iLength = sVal01.length;
		}

		byte[] result = new byte[iLength];

		for (int i=0; i < iLength; i++)
		{
			result[i] = (byte) (sVal01[i] & sVal02[i]);
		}

		return result;
	}

	/**
	 * The String overloads use getBytes() with the platform default charset.
	 */
	private byte[] makeAND(String sVal01, String sVal02)
	{
		return makeAND(sVal01.getBytes(), sVal02.getBytes());
	}

	/**
	 * Returns the 16-byte MD5 digest.
	 */
	private byte[] makeMD5(byte[] bInData) throws NoSuchAlgorithmException
	{
		MessageDigest md = MessageDigest.getInstance("MD5");

		md.update(bInData);

		return md.digest();
	}

	private byte[] makeOR(byte[] sVal01, byte[] sVal02)
	{
		int iLength = 0;

		if (sVal01.length > sVal02.length)
		{
			iLength = sVal02.length;
		}
		else
		{
			iLength = sVal01.length;
		}

		byte[] result = new byte[iLength];

		for (int i=0; i < iLength; i++)
		{
			result[i] = (byte) (sVal01[i] | sVal02[i]);
		}

		return result;
	}

	private byte[] makeOR(String sVal01, String sVal02)
	{
		return makeOR(sVal01.getBytes(), sVal02.getBytes());
	}

	private byte[] makeXOR(byte[] sVal01, byte[] sVal02)
	{
		int iLength = 0;

		if (sVal01.length > sVal02.length)
		{
			iLength = sVal02.length;
		}
		else
		{
			iLength = sVal01.length;
		}

		byte[] result = new byte[iLength];

		for (int i=0; i < iLength; i++)
		{
			result[i] = (byte) (sVal01[i] ^ sVal02[i]);
		}

		return result;
	}

	private byte[] makeXOR(String sVal01, String sVal02)
	{
		return makeXOR(sVal01.getBytes(), sVal02.getBytes());
	}

	public static void setCoworkCode(String value)
	{
		if (value != null)
		{
			sCoworkCode = value;
		}
	}

	/**
	 * bKey must be a valid AES key length (16, 24 or 32 bytes), or init throws
	 * InvalidKeyException.
	 */
	public byte[] AES_Decode(String sCipherText, byte[] bKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		SecretKeySpec sKey = new SecretKeySpec(bKey, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, sKey);

		return cipher.doFinal(string2hex(sCipherText));
	}

	/**
	 * Encodes each byte as two lowercase hex characters; {0x0A, (byte) 0xFF} gives "0aff".
	 */
	public String hex2string(byte[] bInMsg)
	{
		StringBuffer sbStr = new StringBuffer();

		for (int i=0; i < bInMsg.length; i++)
		{
			sbStr.append(String.format("%02x", bInMsg[i]));
		}

		return sbStr.toString();
	}

	/**
	 * Input must have at least 64 characters, or substring throws. The 32-character MD5 hex is
	 * XORed with the input (32 bytes). Slices 0-3 are ANDed, slices 4-7 ORed, and the two are
	 * XORed and hashed again. That result is XORed in, then the cowork code, and the final MD5 is
	 * returned as 32 hex characters.
	 */
	public String makeNshcEncKey (String sKeyBoardSecuData) throws NoSuchAlgorithmException
	{
		byte[] sMD5Data = hex2string(makeMD5(sKeyBoardSecuData.getBytes())).getBytes();
		byte[] bVal01 = makeXOR(sMD5Data, sKeyBoardSecuData.getBytes());

		String sVal[] = new String[8];
 
		for (int i=0; i < 8; i++)
		{
			int iOffset;

			iOffset = (i*8 + 8);
			sVal[i] = sKeyBoardSecuData.substring((i*8) ,iOffset);
		}

		sMD5Data = hex2string(makeMD5(makeXOR(makeAND(makeAND(sVal[0], sVal[1]), makeAND(sVal[2], sVal[3])), makeOR(makeOR(sVal[4], sVal[5]), makeOR(sVal[6], sVal[7]))))).getBytes();
		byte[] bVal02 = makeXOR(bVal01, sMD5Data);

		return hex2string(makeMD5(makeXOR(sCoworkCode.getBytes(), bVal02)));
	}

	/**
	 * Parses pairs of hex digits; "0aff" gives {0x0A, (byte) 0xFF}. An odd-length input drops its
	 * last character.
	 */
	public byte[] string2hex(String sInMsg)
	{
		int len = sInMsg.length();

		byte[] bOutMsg = new byte[len/2];
		char[] sCipherText = sInMsg.toCharArray();

		for (int i=0; i < len/2; i++)
		{
			int j = i*2;

			bOutMsg[i] = (byte) (((Character.digit(sCipherText[j], 16) << 4) | Character.digit(sCipherText[j + 1], 16)) & 0xFF);
		}

		return bOutMsg;
	}
}

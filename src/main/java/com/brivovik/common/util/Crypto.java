package com.brivovik.common.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

public class Crypto {
	public static String keyValue = "CHANGE_ME_CRYPTO_KEY";

	/**
	 * Desc.    암호화 키 생성 또는 가져오기. 디바이스의 특정 폴더에 키가 저장된다.<br/>
	 * @title	: getKey
	 * @param   : boolean generateKey
	 * 			  true(생성 가능) / false(생성은 불가능)
	 * @return	: Key
	 */
	public static Key getKey(boolean generateKey) {		
		Key key = null;
		try {
			File f = new File("defaultkey.key");
			  if (f.exists()) {
				  FileInputStream fin = new FileInputStream("defaultkey.key");
				  try {
					  ObjectInputStream in = new ObjectInputStream(fin);
					  key = (Key)in.readObject();
					  in.close();
				  } finally {
					  fin.close();
				  }
			  } else {
				  if (generateKey) key = generateAndSaveKey();
			  }
			  
		} catch (Exception e) {			
			Log.e("com.brivovik.common.util.Crypto", ""+e.getMessage());
		}
		return key;
	}
	
	/**
	 * Desc.    암호화 키 생성 및 키를 저장한다.<br/>
	 * @title	: generateAndSaveKey
	 * @return	: SecretKey
	 */
	public static SecretKey generateAndSaveKey() {
		SecretKey newSecretKey = null;
		try {
			File outfile = new File(".", "defaultkey.key");
			KeyGenerator keyGen= KeyGenerator.getInstance("DES");
			keyGen.init(new SecureRandom());
			SecretKey generated = keyGen.generateKey();
			FileOutputStream fout = new FileOutputStream(outfile);
			try {
				ObjectOutputStream out = new ObjectOutputStream(fout);
				out.writeObject(generated);
				out.close();
			} finally {
				fout.close();
			}
			newSecretKey = generated;
		}catch(NoSuchAlgorithmException e){
			Log.e("com.brivovik.common.util.Crypto", ""+e.getMessage());
		} catch (Exception e) {			
			Log.e("com.brivovik.common.util.Crypto", ""+e.getMessage());
		}
		return newSecretKey;
	}
	
	/**
	 * Desc.    바이트 배열을 16진수 문자열로 변환. ex) new byte[] {10, 20} -> 0a14 <br/>
	 * @title	: byteArrayToHexString
	 * @param   : byte[] result
	 * @return	: String
	 */
	public static String byteArrayToHexString(byte[] result){  
		//byte[]형태로 주어진 정보를 일일이 16진수형태로 바꾸어 Stringbuffer에 쌓아서 나중에는 string 형태로 리턴
		if(result == null || result.length == 0) return null;
		StringBuffer sb = new StringBuffer(result.length * 2);
		String hex = null;
		for (int i=0;i<result.length;i++){
			hex = "0"+Integer.toHexString(0xff & result[i]);//15보다 작아서 0~f로 표시되는 경우 0을 붙여주려고
			sb.append(hex.substring(hex.length()-2));
		}
		
		return sb.toString();
	}
	
	/**
	 * Desc.    대상 파일을 키 생성하여 암호화 또는 복호화 한다. <br/>
	 * @title	: cryptFile
	 * @param   : String fromPath
	 * @param   : String toPath
	 * @param   : boolean bEncrypt
	 * @return	: boolean
	 */
	public static boolean cryptFile(String fromPath, String toPath, boolean bEncrypt) {
		boolean result = false;
		FileInputStream fi = null;
		FileOutputStream fo = null;
		CipherOutputStream cos = null;
		try {
			File file = new File(fromPath);
			if(!file.exists()) return false;
			Key genKey = getKey(bEncrypt);
			if(genKey == null) throw new Exception("암호화 키 생성 실패");
			int key = (bEncrypt) ? Cipher.ENCRYPT_MODE:Cipher.DECRYPT_MODE;
			Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
			des.init(key, genKey);			
			fi = new FileInputStream(fromPath);
			fo = new FileOutputStream(toPath);			
			cos = new CipherOutputStream(fo, des);			
			byte[] buf = new byte[8192];
			int read;
			while ((read = fi.read(buf)) != -1) cos.write(buf, 0, read);			
			result = true;			
		} catch (Exception e) {			
			result = false;
		} finally{
			try{
				if(cos != null) cos.close();
				if(fo != null) fo.close();
				if(fi != null) fi.close();
			}catch(IOException e){
				// a failed close means the output is incomplete
				result = false;
			}
		}
		return result;
	}	
	
	/**
	 * Desc.    주어진 키값으로 대상 파일을 암호화 또는 복호화 한다. <br/>
	 * @title	: cryptFileWithFixedKey
	 * @param   : String fromPath
	 * @param   : String toPath
	 * @param   : boolean encrypt
	 * @return	: boolean
	 */
	public static boolean cryptFileWithFixedKey(String fromPath, String toPath, boolean encrypt) {
		boolean result = false;
		FileInputStream fi = null;
		FileOutputStream fo = null;
		CipherOutputStream cos = null;
		try {
			File file = new File(fromPath);
			if(!file.exists()) return false;
			SecretKey secretKey = null;
			String algorithm = "";
			if(Crypto.keyValue.length() == 24){// 24-byte key: DESede, otherwise DES
				try{
					DESedeKeySpec desKeySpec = new DESedeKeySpec(Crypto.keyValue.getBytes());
					SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
					secretKey = keyFactory.generateSecret(desKeySpec);
				}catch(Exception e){
					Log.e("com.brivovik.common.util.Crypto", ""+e.getMessage());
				}
				algorithm = "DESede/ECB/PKCS5Padding";
			}else{
				try{
					DESKeySpec desKeySpec = new DESKeySpec(Crypto.keyValue.getBytes());
					SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
					secretKey = keyFactory.generateSecret(desKeySpec);
				}catch(Exception e){
					Log.e("com.brivovik.common.util.Crypto", ""+e.getMessage());
				}
				algorithm = "DES/ECB/PKCS5Padding";
			}
			if(secretKey == null) throw new Exception("암호화 키 생성 실패");
			result = true;
			
			int key = encrypt?Cipher.ENCRYPT_MODE:Cipher.DECRYPT_MODE;	
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(key, secretKey);
			fi = new FileInputStream(fromPath);
			fo = new FileOutputStream(toPath);			
			cos = new CipherOutputStream(fo, cipher);			
			byte[] buf = new byte[8192];
			int read;
			while ((read = fi.read(buf)) != -1) cos.write(buf, 0, read);
		} catch (Exception e) {			
			Log.e("com.brivovik.common.util.Crypto", ""+e.getMessage());
			result = false;
		} finally{
			try{	
				if(cos != null) cos.close();
				if(fo != null) fo.close();
				if(fi != null) fi.close();
			}catch(IOException e){
				// a failed close means the output is incomplete
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Desc.    문자열을 암호화 하거나 복호화 한다.<br/>
	 * @title	: cryptString
	 * @param   : String str
	 * @param   : String charset
	 * @param   : boolean bEncrypt
	 * @return	: String
	 */
	public static String cryptString(String str, String charset, boolean bEncrypt) {
		if(str == null || str.length() == 0) return null;
		try {
			Key genKey = getKey(bEncrypt);
			if(genKey == null) throw new Exception("암호화 키 생성 실패");
			if(charset == null) charset = "UTF8";
			int key = (bEncrypt)?Cipher.ENCRYPT_MODE:Cipher.DECRYPT_MODE;
			Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
			des.init(key, genKey);
			return (bEncrypt)?byteArrayToHexString(des.doFinal(str.getBytes(charset))):new String(des.doFinal(hexToByteArray(str)), charset);
		} catch (Exception e) {			
			Log.e("com.brivovik.common.util.Crypto", ""+e.getMessage());
		}
		return null;
	}

	/**
	 * Desc.    문자열을 주어진 암호화 키로 암호화 또는 복호화 한다.<br/>
	 * @title	: cryptStringWithFixedKey
	 * @param   : String str
	 * @param   : String charset
	 * @param   : boolean encrypt
	 * @return	: String
	 */
	public static String cryptStringWithFixedKey(String str, String charset, boolean encrypt) {
		String result = null;
		if(str == null || str.length() == 0) return result;
		try {
			SecretKey secretKey = null;
			String algorithm = "";
			if(Crypto.keyValue.length() == 24){
				try{
					DESedeKeySpec desKeySpec = new DESedeKeySpec(Crypto.keyValue.getBytes());
					SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
					secretKey = keyFactory.generateSecret(desKeySpec);
				}catch(Exception e){
					Log.e("com.brivovik.common.util.Crypto", ""+e.getMessage());
				}
				algorithm = "DESede/ECB/PKCS5Padding";
			}else{
				try{
					DESKeySpec desKeySpec = new DESKeySpec(Crypto.keyValue.getBytes());
					SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
					secretKey = keyFactory.generateSecret(desKeySpec);
				}catch(Exception e){
					Log.e("com.brivovik.common.util.Crypto", ""+e.getMessage());
				}
				algorithm = "DES/ECB/PKCS5Padding";
			}
			
			if(secretKey == null) throw new Exception("암호화 키 생성 실패");
			if(charset == null) charset = "UTF8";
			int key = (encrypt)?Cipher.ENCRYPT_MODE:Cipher.DECRYPT_MODE;
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(key, secretKey);
			if(encrypt) result = byteArrayToHexString(cipher.doFinal(str.getBytes(charset)));
			else result = new String(cipher.doFinal(hexToByteArray(str)), charset);
		} catch (Exception e) {			
			Log.e("com.brivovik.common.util.Crypto", ""+e.getMessage());
		}
		return result;
	}
	
	/**
	 * Desc.    16진수 문자열을 바이트 배열로 변환. ex) 0a14 -> new byte[] {10, 20}<br/>
	 * @title	: hexToByteArray
	 * @param   : String hex
	 * @return	: byte[]
	 */
	public static byte[] hexToByteArray(String hex){
		if(hex == null || hex.length() == 0) return null;
		byte[] ba = new byte[hex.length() / 2];  
		for (int i = 0; i < ba.length; i++)  
			ba[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return ba;
	}
	
	/**
	 * Desc.    암호화 및 복호화시 사용되는 키 값을 설정한다. <br/>
	 * @title	: setKeyValue
	 * @param   : String _keyVaule
	 * @return	: void
	 */
	public static void setKeyValue(String _keyVaule){
		if(_keyVaule == null) return;
		Crypto.keyValue = _keyVaule;
	}
	
}

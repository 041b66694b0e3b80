/*
 * Wraps native PKI routines (hashing, Base64, symmetric encryption, enveloping, signing and
 * verification) and keeps per-session state in a Java Properties table. RequestSessionOption loads
 * a certificate, maps a caller-supplied sid to a session number and records its sinfo. The
 * Session* methods later use that number to fetch the session key and pass sinfo as the IV.
 * Signing runs as a fixed sequence: sign_init_, then sign_update_ one or more times, then
 * sign_final_. develop, envelop and the sign methods need a KeynCert, set through a constructor or
 * set(). Failures are reported through null, false or nonzero returns with getError(), or as
 * thrown Error.
 */
package com.ixbetec.pki;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PKISession 
{

	  /**
	   * Session table with these keys: sid_<sid> gives the session number, SessionCount is the
	   * last number handed out, and sinfo_<n>, SecureLoginMethod_<n> and ssk_<n> (a Base64 session
	   * key) are stored per number.
	   */
	  private Properties props = new Properties();
	  private String errorMsg = null;
      private long p7;
      private long p7_bio; // PKCS7-BIO
      private KeynCert kc = null;
      /**
       * Key used by encrypt() and decrypt(); it is the same array that getSession_key() returns.
       */
      private byte[] session_key = null;
      private TimeStamp tsDummy = null; 

      /**
       * Runs once at class load, before any instance can reach a native method.
       */
      static
      {
        initIDs();
      }
      
      /**
       * Without a KeynCert, getError() reports that none is set until an operation overwrites the
       * message.
       */
      public PKISession()
      {
        errorMsg = "KeynCert is not set";
        tsDummy = new TimeStamp();
      }

      /**
       * Unlike the no-arg constructor, this leaves errorMsg and tsDummy null.
       */
      public PKISession(KeynCert kc)
      {
        this.kc = kc;
      }

//      getters
      public KeynCert getKC(){return kc;}
      public String getError(){return errorMsg;}

      public static byte[] b64decode(String b64) 
      { 
    	  return b64decode_(b64); 
      }

      public static String b64encode(byte[] byte64) 
      { 
    	  return b64encode_(byte64); 
      }

//####  getter
      public byte[] getSession_key() 
      { 
    	  return session_key; 
      }

      public void set(KeynCert kc) 
      { 
    	  this.kc = kc; 
      }

      private native static byte[] b64decode_(String b64);

      private native static String b64encode_(byte[] byte64);
            
      private native int decryptFileOpt_(byte[] key, String IV, String InFilePath, String OutFilePath, boolean bEncoded);

      private native byte[] decryptOpt_(byte[] key, String IV, byte[] cipher);
      
      private native byte[] decrypt_(byte[] key, byte[] cipher);

      private native byte[] develop_(KeynCert kc, byte[] CMS);

      private native int encryptFileOpt_(byte[] key, String IV, String InFilePath, 
              String OutFilePath, boolean bEncoded);

      private native byte[] encryptOpt_(byte[] key, String IV, byte[] plain);

      private native byte[] encrypt_(byte[] key, byte[] plain);

      private native byte[] envelopOpt_(KeynCert kc, byte[] plain, String IV, int ssk_num);

      private native byte[] envelop_(KeynCert kc, byte[] plain);

      /**
       * Reads the ssk_<n> entry that setSessionKey stores, and decodes it back to raw bytes.
       */
      private byte[] getSessionKey(int ss_num)
      {
        return b64decode(props.getProperty("ssk_" + Integer.toString(ss_num)));
      }

      private native byte[] gpki_verify_(KeynCert kc, byte[] plain, byte[] sign);

      private static native void initIDs();

      private native byte[] rand_(int length);

      /**
       * Stores the key Base64-encoded because Properties values must be strings. Example: index 3
       * writes key "ssk_3".
       */
      private void setSessionKey(int index, byte[] sessionKey)
      {
        String b64 = b64encode(sessionKey);
        props.setProperty("ssk_" + Integer.toString(index), b64);
      }

      public static byte[] sha1(byte[] bytes) 
      { 
    	  return sha1_(bytes); 
      }

      private native static byte[] sha1_(byte[] bytes);

      public static byte[] sha256(byte[] bytes)
      {
        return sha256_(bytes);
      }

      private native static byte[] sha256_(byte[] bytes);

      private native byte[] sign_(KeynCert kc, byte[] bytes, int KM_num);

      private native byte[] sign_final_();

      private native int sign_init_(KeynCert kc, int KM_num);

      private native int sign_update_(byte[] bytes, int length);

      private native byte[] verify_(KeynCert kc, byte[] bytes, byte[] sign);

//     Public Functions
      public byte[] GenSymKey(int length) 
      { 
    	  return rand_(length)
    	  ; 
      }

      /**
       * Returns "" on failure, and also for any login method other than Anonymous, even though the
       * sid and sinfo have been recorded by then.
       */
      public String RequestSessionOption(String base64Cert, String sinfo, String sid,
              String SecureLoginMethod)
      {
        String encoded_cms = null;
        String ret = "";
        int ss_num = 0;
        
        KeynCert kc_near = new KeynCert();
        // The certificate is loaded as the KM type, and any nonzero status aborts the call before
        // the session table is touched.
        if ( kc_near.setBase64Cert(KeynCert.CertType.KM.ordinal(),
							base64Cert
                        ) != 0
           )
        {
          errorMsg = kc_near.getError();
          return ret;
        }

        set(kc_near);

        // A sid seen before keeps its number. Only its sinfo is replaced below.
        String ss_num_s = props.getProperty("sid_" + sid);
        if (ss_num_s == null)
        { // first request for this sid: allocate a new session number
          // Example: with no SessionCount, "0" is parsed and incremented, so the first new sid
          // gets 1 and the second gets 2, and both sid_<sid> and SessionCount are updated.
          ss_num_s = props.getProperty("SessionCount", "0");
          ss_num = Integer.parseInt(ss_num_s);
          ++ss_num;
          ss_num_s = Integer.toString(ss_num);
          props.setProperty("sid_" + sid, ss_num_s);
          props.setProperty("SessionCount", ss_num_s);
        }
        else
        {
          ss_num = Integer.parseInt(ss_num_s);
        }

        // Keyed by the decimal string of the number, which is exactly the text the Session*
        // methods read back from sid_<sid>.
        props.setProperty("sinfo_" + Integer.toString(ss_num), sinfo);

        // Compared case-insensitively, so "anonymous" also matches. A null method throws
        // NullPointerException here.
        if (SecureLoginMethod.equalsIgnoreCase("Anonymous"))
        {
          props.setProperty("SecureLoginMethod_" + Integer.toString(ss_num), 
                  SecureLoginMethod
          );
          // Envelops "sid|sinfo" as bytes in the platform default charset, with sinfo as the IV
          // and the session number, then Base64-encodes the result.
          encoded_cms = 
            PKISession.b64encode_(envelopOpt_(kc_near, (sid + "|" + sinfo)
                                    .getBytes(), sinfo, ss_num)
            				);
          ret = encoded_cms;
        }
        
        return ret;
      }

      /**
       * bEnc true encrypts and false decrypts, both with the key passed in rather than
       * session_key.
       */
      public byte[] SEED_Encrypt(byte[] key, byte[] in_data,
              boolean bEnc)
      {
        byte[] out_data = null;
        if (bEnc)
        {
          out_data = encrypt_(key, in_data);
        }
        else
        {
          out_data = decrypt_(key, in_data);
        }
        
        return out_data;
      }

      /**
       * Needs an earlier RequestSessionOption for this sid. The sinfo recorded there becomes the
       * IV.
       */
      public byte[] SessionDecrypt(String sid, byte[] cipher_data)
      {
        String ss_num_s = props.getProperty("sid_" + sid);
        String sinfo = props.getProperty("sinfo_" + ss_num_s);
        // An unknown sid gives null here, and Integer.parseInt then throws NumberFormatException.
        int ss_num = Integer.parseInt(ss_num_s);
        byte[] ssk = getSessionKey(ss_num);
        return decryptOpt_(ssk, sinfo, cipher_data);
      }

      public int SessionDecryptFile(String sid, String InputFile,
              String Decryptedfile, boolean bEncoded)
      {
        String ss_num_s = props.getProperty("sid_" + sid);
        String sinfo = props.getProperty("sinfo_" + ss_num_s);
        int ss_num = Integer.parseInt(ss_num_s);
        byte[] ssk = getSessionKey(ss_num);
        return decryptFileOpt_(ssk, sinfo, InputFile, Decryptedfile, 
        		bEncoded);
      }

      public byte[] SessionEncrypt(String sid, byte[] plain_data)
      {
        String ss_num_s = props.getProperty("sid_" + sid);
        String sinfo = props.getProperty("sinfo_" + ss_num_s);
        int ss_num = Integer.parseInt(ss_num_s);
        byte[] ssk = getSessionKey(ss_num);
        return encryptOpt_(ssk, sinfo, plain_data);
      }

      /**
       * Same lookups as SessionEncrypt, but the native call reads and writes files and returns a
       * status code.
       */
      public int SessionEncryptFile(String sid, String Inputfile,
              String Encryptedfile, boolean bEncoded)
      {
        String ssk_num_s = props.getProperty("sid_" + sid);
        String sinfo = props.getProperty("sinfo_" + ssk_num_s);
        int ssk_num = Integer.parseInt(ssk_num_s);
        byte[] ssk = getSessionKey(ssk_num);
        return encryptFileOpt_(ssk, sinfo, Inputfile, Encryptedfile,
        		bEncoded);
      }

      /**
       * @param key
       * @param IV
       * @param filename
       * @return byte[] -> filename 내용을 Decrypt 한 결과
       */
      public byte[] SymDecryptArray(byte[] key, String IV, String filename)
      {
        byte[] tmp = null;
        byte[] ret = null;
        File file = null;
        // fd means "File Descriptor"
        DataInputStream datainputstream_fd = null;

        // On a missing file, returns null with the exception message in errorMsg, and no stream is
        // created.
        try
        {
          datainputstream_fd = new DataInputStream(new FileInputStream(
        		  (file = new File(filename))
        	));
        }
        catch (FileNotFoundException ex)
        {
          errorMsg = ex.getMessage();
          return null;
        }

        try
        {
          // The whole file is read into one buffer sized from file.length(), with a single read
          // call.
          int le = (int) file.length();
          tmp = new byte[le];
          int size = datainputstream_fd.read(tmp, 0, le);

          // A short read is treated as failure. Example: 100 bytes read of a 120-byte file reports
          // "can't read all data 100/120".
          if (size != le)
          {
            errorMsg = "can't read all data " + size + "/" + le;
            return null;
          }
          else
          {
            datainputstream_fd.close();
            ret = decryptOpt_(key, IV, tmp);
            return ret;
          }
        }
        catch (IOException ioexception)
        {
          errorMsg = ioexception.getMessage();
          return null;
        }
        finally
        {
          try
          {
            datainputstream_fd.close();
          }
          catch (IOException closeex)
          {
          }
        }
      }

//  convenient methods 
      public byte[] SymDecryptArray(byte[] key, String IV, byte[] in)
      {
        return decryptOpt_(key, IV, in);
      }

      public int SymDecryptFile(byte[] key, String IV, String encryptstrings,
              String decryptedstring, boolean hex_type)
      {
        return decryptFileOpt_(key, IV, encryptstrings, decryptedstring, hex_type);
      }

      public boolean SymEncryptArray(byte[] key, String IV, byte[] in,
              String filename)
      {
        byte[] tmp = null;
        File file = null;
        DataOutputStream dataoutputstream_fd = null;

        // Encrypts before opening the file, so a null or empty ciphertext returns false without
        // creating or truncating the target.
        tmp = encryptOpt_(key, IV, in);
        if (tmp == null || tmp.length < 1)
        {
          return false;
        }
        try
        {
          dataoutputstream_fd = new DataOutputStream(new 
          							FileOutputStream(file = new File(filename))
          						);
        }
        catch (FileNotFoundException ex)
        {
          errorMsg = ex.getMessage();
          return false;
        }

        try
        {
          // FileOutputStream truncates any existing file, so it ends up holding only the
          // ciphertext.
          dataoutputstream_fd.write(tmp);
          dataoutputstream_fd.close();
        }
        catch (IOException ioexception)
        {
          errorMsg = ioexception.getMessage();
          return false;
        }
        finally
        {
          try
          {
            dataoutputstream_fd.close();
          }
          catch (IOException closeex)
          {
          }
        }
        return true;
      }

      public byte[] SymEncryptArray(byte[] key, String IV, byte[] in)
      {
        byte[] ret = null;
        ret = encryptOpt_(key, IV, in);
        return ret;
      }

      public int SymEncryptFile(byte[] key, String IV, String Inputfile,
              String Encryptedfile, boolean bEncoded)
      {
        return encryptFileOpt_(key, IV, Inputfile, Encryptedfile, bEncoded);
      }

//     3. high level apis 

      public byte[] decrypt(byte[] enc_data)
      {
        // Uses the session_key field. Nothing in this method checks whether it is null.
        return decrypt_(session_key, enc_data);
      }

      public byte[] develop(byte[] env_data)
      {
        // Throws Error rather than an exception, so ordinary catch (Exception) blocks do not
        // intercept it.
        if (kc == null)
        {
          errorMsg = "no kc use set(KeynCert kc).";
          throw new Error(errorMsg);
        }
        return develop_(kc, env_data);
      }

      public byte[] encrypt(byte[] plain_data) 
      { 
    	  return encrypt_(session_key, plain_data); 
      }
      
      public byte[] envelop(byte[] plainbytes)
      {
        if (kc == null)
        {
          errorMsg = "no kc, use set()";
          throw new Error(errorMsg);
        }
        return envelop_(kc, plainbytes);
      }
      /**
       * 전자 서명 정보 검증에 사용함
       * 
       * @param enveloped_data
       *          Input Data Boffer to sign
       * @param signed_data
       *          보낼 메세지 값
       * @return
       */
      public byte[] gpki_verify(byte[] enveloped_data, byte[] signed_data)
      {
        // Installs an empty KeynCert in the field when none is set. After that, develop and
        // envelop no longer throw for a missing KeynCert.
        if (kc == null)
        {
          kc = new KeynCert();
        }
        return gpki_verify_(kc, enveloped_data, signed_data);
      }

      /**
       * Signs a stream incrementally with key selector 0. The caller owns the stream, and it is
       * not closed here.
       */
      public byte[] ncsign(InputStream is)
      {
        if (kc == null)
        {
          errorMsg = "KeynCert does not setted.";
          throw new Error(errorMsg);
        }
        else if (sign_init_(kc, 0) != 0)
        { 
        	// init
          return null;
        }
        // Reads 4096 bytes at a time. The int status of sign_update_ is ignored.
        byte[] data = new byte[4096]; // update
        int r;
        try
        {
          while ((r = is.read(data)) != -1)
          {
            // Passes r, not data.length, so a partial last chunk contributes only the bytes
            // actually read.
            sign_update_(data, r);
          }
        }
        catch (IOException ex)
        {
          // errorMsg keeps only this prefix, while the thrown Error also carries the IOException
          // message.
          errorMsg = "error while to read InputStream:";
          throw new Error(errorMsg + ex.getMessage());
        }
        return sign_final_(); // final
      }

      public byte[] ncsign(byte[] data)
      {
        if (kc == null)
        {
          errorMsg = "KeynCert does not setted.";
          throw new Error(errorMsg);
        }
        else if (sign_init_(kc, 0) != 0)
        {
          return null;
        }
        // One update over the whole array. A null array throws NullPointerException here.
        sign_update_(data, data.length); // update
        return sign_final_(); // final
      }

//     4. Asymmetric crypto apis.

      /**
       * single step sign: 
       * use KM
       * 1. init, 2. update, 3. final
       * 
       * @param data
       *          bytes to sign
       * @return sign -- byte array
       */
      public byte[] sign(byte[] data)
      {
        // Same flow as ncsign(byte[]), but passes 1 to sign_init_ instead of 0.
        if (kc == null)
        {
          errorMsg = "KeynCert does not setted.";
          throw new Error(errorMsg);
        }
        else if (sign_init_(kc, 1) != 0)
        { 
        	// init
          return null;
        }
        sign_update_(data, data.length); // update
        return sign_final_(); // final
      }

      /**
       * 전자 서명 정보 검증에 사용함
       * 
       * @param data
       *          Input Data Boffer to sign
       * @param sign
       *          Signed data
       * @return
       */
      public byte[] verify(byte[] data, byte[] sign)
      {
        if (kc == null)
        {
          // Like gpki_verify, this falls back to an empty KeynCert and stores it in the field.
          kc = new KeynCert();
        }
        return verify_(kc, data, sign);
      }

      /**
       * These three are implemented natively and take the signature together with a secret key.
       */
      public native TimeStamp[] verifySignatureTimeStamp(byte[] signature,
              byte[] secretKey);

      public native TimeStamp verifyTSTokenWithImp(byte[] signature,
              byte[] secretKey);

      public native TimeStamp verifyTSTokenWithOrg(byte[] signature,
              byte[] secretKey);
}

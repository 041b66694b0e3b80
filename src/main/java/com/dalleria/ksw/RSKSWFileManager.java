/*
 * Encrypts a file into a 58-byte header followed by CBC ciphertext, and decrypts it back either
 * into another file in one call or chunk by chunk through the decryptByLine_ methods. Both
 * directions build a 16-byte seed from 1024 rounds of SHA-256 over the id bytes, and a PBKDF2 key
 * salted with 20 random header bytes. Both check integrity against the plaintext SHA-256 stored at
 * header offset 26. One instance per process, created only when the library license state allows
 * it, holds the cipher, the open streams, the header and the finished flag, so these fields carry
 * one operation at a time.
 */
package com.dalleria.ksw;

import android.content.Context;

import com.dalleria.crypto.KSBigInt;
import com.dalleria.crypto.KSNative;
import com.dalleria.crypto.KSPkcs5;
import com.dalleria.crypto.KSSeed;
import com.dalleria.crypto.KSSha2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class RSKSWFileManager
{
    /**
     * Created by getInstance under the class lock and reset to null when the license check fails,
     * so a later call tries again.
     */
    private static RSKSWFileManager instance = null;
    /**
     * Set only when getInstance first succeeds; getUniqueId reads it.
     */
    private static Context appContext = null;
	
	//variable for class
	private KSSeed cipher;
	/**
	 * Password bytes for both key derivations, filled lazily from the unique id unless setSeed
	 * gave non-empty bytes.
	 */
	private byte[] idBytes;
	/**
	 * Opened by encrypt, decrypt and decryptByLine_Init; decryptByLine_Update keeps reading the
	 * same stream across calls.
	 */
	private BufferedInputStream input;
	private BufferedOutputStream output;
	/**
	 * Cleared when an operation starts and set by markFinished; once it is set,
	 * decryptByLine_Update returns null.
	 */
	private boolean finished;
	
	/**
	 * Header layout: bytes 0-5 magic, 6-25 random PBKDF2 salt, 26-57 SHA-256 of the plaintext (6 +
	 * 20 + 32 = 58).
	 */
	private static final int headerSize = 58;

	private static final int bufferSize = 1024;
    /**
     * Written into, and compared against, the first 6 header bytes.
     */
    private final byte[] magic = KSBigInt.decodeString("").getBytes();	
    /**
     * Filled by decryptByLine_Init and read again by decryptByLine_Update for the stored plaintext
     * hash.
     */
    byte[] header = new byte[headerSize];
	
	/**
	 * The context is not kept here; getInstance stores it in appContext.
	 */
	private RSKSWFileManager(final Context context)
	{
		finished = false;
		
		//seed
		cipher = new KSSeed();
		idBytes = null;
	}
    
	private boolean isFinished() 
	{
		return finished;
	}
	
	private byte[] getIdBytes() throws RSKSWException
	{
		// A null or empty array, including one passed to setSeed, falls back to the unique id.
		if(idBytes == null || idBytes.length == 0){
			idBytes = getUniqueId().getBytes();
		}
		return idBytes;
	}
	
	/**
	 * Reads the whole file into one array sized by File.length and returns its 32-byte SHA-256; a
	 * missing file maps to -8862 and other read errors to -8861.
	 */
	private byte[] digestFile(String sInput) throws RSKSWException{
		File file = new File(sInput);
		
		byte[] buf2 = new byte[(int)file.length()];

		try {
			input = new BufferedInputStream(new FileInputStream(file));
			input.read(buf2);
			//SHA-256
			KSSha2 sha2 = new KSSha2();
			byte[] byIVTmp = sha2.digest(buf2);
			input.close();
			return byIVTmp;
		} catch (FileNotFoundException e) {
			throw new RSKSWException(-8862);
		} catch (IOException e) {
			throw new RSKSWException(-8861);
		}
	}
	
	//PBKDF2
	private byte[] pbkdf2Key(byte[] salt) throws RSKSWException{
		byte[] outKey = null;
		
		KSPkcs5 pbe = new KSPkcs5();
		outKey = pbe.PBKDF2(getIdBytes(), salt, 1024, 16);
		
		return outKey;
	}

	// key from repeated hashing of the seed bytes
	private byte[] deriveSeed(byte[] seed) throws RSKSWException {
		byte[] key = new byte[16];
		KSSha2 sha2 = new KSSha2();
		byte[] tempSeed = sha2.digest(seed);
		
		// One digest before the loop plus 1023 inside it makes 1024 rounds; only the first 16 of
		// the final 32 bytes become the key.
		for(int idx = 0; idx < 1023; idx++){ //1024 Times
			tempSeed = sha2.digest(tempSeed);
		}
		System.arraycopy(tempSeed, 0, key, 0, 16);

		return key;
	}
	
	/**
	 * Returns the shared instance, or null when RSKSWLibrary reports a negative state for
	 * emptyFlagB; the error is only logged, so callers must check for null.
	 */
	public static RSKSWFileManager getInstance(Context context)
    {
        synchronized(RSKSWFileManager.class)
        {
            try
            {
                if(instance == null){
                	RSKSWLibrary.getInstance(context);
                	 int licenseState = RSKSWLibrary.getLibraryState(RSKSWLibrary.emptyFlagB);
                     	
                	 if(licenseState < 0)
                	 {
                 		throw new RSKSWException(licenseState);
                	 }

                	 instance = new RSKSWFileManager(context);
                	 appContext = context;
                }
            }
            catch (RSKSWException e)
            {
            	instance = null;
                RSKSWLog.printStackTrace(e);
            }
            return instance;
        }
    }
    
    /**
     * Forces library initialisation and returns the same state that getInstance checks, so callers
     * can read the code a null getInstance hides.
     */
    public static int getLibraryState(final Context context)
    {
    	RSKSWLibrary.getInstance(context);
    	int licenseState = RSKSWLibrary.getLibraryState(RSKSWLibrary.emptyFlagB); 	
    	return licenseState;
    }
    
	private void markFinished()
	{
		finished = true;
	}

	/**
	 * Writes the plaintext of sInput to sOutput and returns the size of the last chunk written, or
	 * a code: -8862 missing, -8869 empty, -8864 wrong magic, -8867 init failure, -8870 bad
	 * padding, -8865 hash mismatch with the output deleted.
	 */
	public int decrypt(String sInput, String sOutput) throws RSKSWException
	{
		//variable for read encrypted file 
		byte[] buf = new byte[bufferSize];
		//variable for decrypting
		byte[] byDecData = new byte[bufferSize];
		int istDecSize;
		byte[] byIV;
		//header
		byte[] byHeader = new byte[headerSize];
		File file = new File(sInput);
		File file1 = new File(sOutput);
		
		if (file.exists() == false)
			return -8862;
		if (file.length()==0)
				return -8869;
		
		try {
			input = new BufferedInputStream(new FileInputStream(file), bufferSize);
			output = new BufferedOutputStream(new FileOutputStream(file1), bufferSize);
			
			finished = false;

			//read file and decryption with padding
			input.read(byHeader);
			
			byte[] magicTmp = Arrays.copyOfRange(byHeader, 0, 6);
			if(!Arrays.equals(magicTmp, magic)){
				return -8864;
			}
			// Seed and PBKDF2 key are derived exactly as in encrypt, so only the same id bytes and
			// header reproduce them.
			byte[] seed = deriveSeed(getIdBytes());
			
			byIV = Arrays.copyOfRange(byHeader, 6, 6+20);
			byte[] pbkdf2_key = pbkdf2Key(byIV);
			
			//Init decrypt
			int iRet = cipher.CBCDecryptInit(seed, pbkdf2_key);
			if(iRet < 0){
				return -8867;
			}
			
			while ((istDecSize = input.read(buf)) != -1)
			{
				// Only a full chunk with more data behind it is written at once. Example: 2100
				// cipher bytes after the header arrive as 1024 and 1024, both written, then 52
				// held in byDecData until CBCDecryptFinal gives the padding count.
				if(istDecSize == bufferSize && input.available() > 0){ // the last block is written below, less its padding
					iRet = cipher.CBCDecryptUpdate(byDecData, buf, istDecSize);
					output.write(byDecData, 0, iRet);
				}
				else
				{
					iRet = cipher.CBCDecryptUpdate(byDecData, buf, istDecSize);
				}
				if( iRet < 0)
				{
					return iRet;
				}
			}
			
			// get padding bytes
			int iPaddingCnt = cipher.CBCDecryptFinal();
			// More than 16 padding bytes cannot come from one cipher block, so the count is
			// treated as corrupt data.
			if(iPaddingCnt < 0 || iPaddingCnt > 16){
				return -8870;
			}

			// Example: 48 bytes held from the last chunk with a padding count of 5 leaves 43 bytes
			// to write.
			istDecSize = iRet - iPaddingCnt;
			output.write(byDecData, 0, istDecSize);
			
			input.close();
			output.close();
			
			markFinished();
		} catch (FileNotFoundException e1) {
			RSKSWLog.printStackTrace(e1);
			throw new RSKSWException(-8862, e1.getMessage());
		} catch (IOException e1) {
			RSKSWLog.printStackTrace(e1);
			throw new RSKSWException(-8868, e1.getMessage());
		}

		// The output is hashed only after its stream is closed, so the digest covers every written
		// byte.
		byte[] decryptedBytes = digestFile(sOutput);
		
		if(!Arrays.equals(Arrays.copyOfRange(byHeader, 26, 58), decryptedBytes)){
			file1.delete();
			return -8865;
		}
		return istDecSize;
	}
    
	/**
	 * Returns the padding count from CBCDecryptFinal and marks the run finished;
	 * decryptByLine_Update calls it on the last chunk.
	 */
	public int decryptByLine_Final() throws RSKSWException
	{
		
		int iRes = cipher.CBCDecryptFinal();
		markFinished();
		
		
		return iRes;
	}
	
	/**
	 * Must precede decryptByLine_Update. Returns -8862 or -8869 for a missing or empty file, -8863
	 * for a short header, -8867 for wrong magic, a negative cipher code, or the hash_init result.
	 */
	public int decryptByLine_Init(final String sInput) throws RSKSWException
	{
		
		int iRes;
		
		try {
			
			File file = new File(sInput);

			if (file.exists() == false)
				return -8862;
			
			if (file.length()==0)
				return -8869;
						
			input = new BufferedInputStream(new FileInputStream(file), bufferSize);
			finished = false;

		} catch (FileNotFoundException fnf) {
			return -8862;
		}
		
		// input stream에서 필요한 데이터 읽어 오기
		int readN;
		try {
			readN = input.read(header);
		} catch (IOException e) {
			RSKSWLog.printStackTrace(e);
			throw new RSKSWException(-8861, e.getMessage());
		}
		if(readN != headerSize){
			return -8863;
		}
		boolean check = Arrays.equals(Arrays.copyOfRange(header, 0, 6), magic);
		if(check){
			//key from unique id
			byte[] key = deriveSeed(getIdBytes());

			byte[] pbkdf2_key = pbkdf2Key(Arrays.copyOfRange(header, 6, 26));
			iRes = cipher.CBCDecryptInit(key, pbkdf2_key);
		}else{
			iRes = -8867;
		}
		
		if (iRes < 0 )
		{
			return iRes;
		}
		
		return KSNative.getInstance().hash_init(3); // SHA-256
	}
	
	/**
	 * Each call reads up to 1024 cipher bytes. A full chunk with more behind it comes back as a
	 * bufferSize array and feeds the running hash. Any other read is treated as the last chunk:
	 * padding is cut, the hash is finalised and compared with header bytes 26-57. After that,
	 * calls return null.
	 */
	public byte[] decryptByLine_Update() throws RSKSWException
	{
		byte[] byRes = null;
		byte[] buf = new byte[bufferSize];
		byte[] hash = new byte[32];
		int hash_result;
		
		if ( !isFinished() == true )
		{
			byRes = new byte[bufferSize];
			
			int inputNum = 0;
			boolean more = false;
			
			try {
				inputNum = input.read(buf);
				more = input.available() > 0;
			} catch (IOException e) {
				RSKSWLog.printStackTrace(e);
				throw new RSKSWException(-8861, e.getMessage());
			}
						
			if (inputNum == bufferSize && more) {
				// decrypt
				int iRet = cipher.CBCDecryptUpdate(byRes, buf, inputNum);
				if(iRet < 0){
					throw new RSKSWException(-8867);
				}
				hash_result = KSNative.getInstance().hash_update(byRes, iRet);
				if(hash_result < 0){
					throw new RSKSWException(hash_result);
				}
			}
			else if( inputNum <= bufferSize ) {
			
				// decrypt
				byte[] byDecOutData = new byte[bufferSize];
				int iRet = cipher.CBCDecryptUpdate(byDecOutData, buf, inputNum);
				if(iRet < 0){
					throw new RSKSWException(iRet);
				}
				
				// Also sets finished, which ends the caller's loop on the next call.
				int iPaddingCnt = decryptByLine_Final();
				
				int iDecDataNum = iRet - iPaddingCnt;
	
				byRes = new byte[iDecDataNum];
				System.arraycopy( byDecOutData, 0, byRes, 0, iDecDataNum );
				
				hash_result = KSNative.getInstance().hash_update(byRes, iDecDataNum);
				if(hash_result < 0){
					throw new RSKSWException(hash_result);
				}
				hash_result = KSNative.getInstance().hash_final(hash);
				if(hash_result < 0){
					throw new RSKSWException(hash_result);
				}
				//verify integrity
				if(!Arrays.equals(Arrays.copyOfRange(header, 26, 58), hash)){
					// Clears the decrypted bytes before -8865 is thrown for a hash mismatch.
					Arrays.fill(byRes, (byte)0);
					throw new RSKSWException(-8865);
				}
				
			}
		}

		return byRes;
	}
	
	/**
	 * Writes the header, then the CBC ciphertext of sInput, to sOutput. The plaintext hash is
	 * taken first, so a missing input is thrown as -8862 from digestFile. An empty file returns
	 * -8869, and a failed init or final returns -8866.
	 */
	public int encrypt(String sInput, String sOutput) throws RSKSWException
	{
		byte[] buf = new byte[bufferSize];
		byte[] byEncData = new byte[bufferSize];
		int istEncSize;
		int iRet;
		// A new random salt for each file gives a different PBKDF2 key each time the same data is
		// encrypted.
		byte[] byIV = RSKSWUtils.genSecRandom(20);
		byte[] byHeader = new byte[headerSize];
		byte[] byFileHash = digestFile(sInput);
		
		File file = new File(sInput);
		File file1 = new File(sOutput);
		
		if (file.exists() == false)
			return -8862;
		if (file.length()==0)
			return -8869;
		
		try {
			input = new BufferedInputStream(new FileInputStream(file), bufferSize);
			output = new BufferedOutputStream(new FileOutputStream(file1), bufferSize);
			
			finished = false;
			
			//header: magic, IV, file hash
			System.arraycopy(magic, 0, byHeader, 0, 6);
			System.arraycopy(byIV, 0, byHeader, 6, 20);
			System.arraycopy(byFileHash, 0, byHeader, 26, 32);
			//IV
			byte[] pbkdf2_key = pbkdf2Key(byIV);

			//derive seed
			byte[] seed = deriveSeed(getIdBytes()); 
			
			// The header precedes all ciphertext, so both decrypt paths read it from offset 0.
			output.write(byHeader, 0, headerSize);
			
			//init encrypt
			iRet = cipher.CBCEncryptInit(seed, pbkdf2_key);
			if(iRet < 0){
				return -8866;
			}
			
			while ((istEncSize = input.read(buf)) != -1)
			{
				iRet = cipher.CBCEncryptUpdate(byEncData, buf, istEncSize);
				if( iRet < 0){
					break;
				}
				output.write(byEncData, 0, iRet);
			}
			
			// Emits the padded tail, whose padding decrypt later removes using CBCDecryptFinal's
			// count.
			int iFinal = cipher.CBCEncryptFinal(byEncData);
			if(iFinal < 0){
				return -8866;
			}
			output.write(byEncData, 0, iFinal);
			
			input.close();
			output.close();
			
			markFinished();
		} catch (FileNotFoundException e1) {
			RSKSWLog.printStackTrace(e1);
			throw new RSKSWException(-8862, e1.getMessage());
		} catch (IOException e1) {
			RSKSWLog.printStackTrace(e1);
			throw new RSKSWException(-8868, e1.getMessage());
		}
		
		return iRet;
	}

	public String getUniqueId() throws RSKSWException{
		return RSKSWUtils.getUniqueId(appContext);
	}
	
	/**
	 * Replaces the password bytes for key derivation; a file decrypts only with the same bytes
	 * that encrypted it.
	 */
	public void setSeed(byte[] seed){
		idBytes = seed;
	}
}

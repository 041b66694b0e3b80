package com.soltato.magicxsign.util;

import android.content.Context;
import android.os.Environment;

import core.internal.shared.util.KeyProviderUtil;

import com.soltato.JCAOSProvider;
import com.soltato.jcaos.cms.SignedData;
import com.soltato.jcaos.cms.SignedDataGenerator;
import com.soltato.jcaos.exception.AlreadyExistSignerException;
import com.soltato.jcaos.exception.NotExistSignerCertException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.UseOrderException;
import com.soltato.jcaos.exception.VerifyException;
import com.soltato.jcaos.pkcs.PKCS8;
import com.soltato.jcaos.pkcs.PKCS8PrivateKeyInfo;
import com.soltato.jcaos.util.encoders.Base64;
import com.soltato.jcaos.x509.X509Certificate;
import com.soltato.magicxsign.MagicXSign;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

/**
 * Series of util methods to make or add detached signatures
 * 
 */
public class MakeIrosSign
{
	/**
	 * These flags are static, so setLog, setLogFile and setLogPath change logging for every
	 * instance at once.
	 */
	public static boolean	bLog;
	public static boolean	bLogFile;
	public static String	sLogPath = "";
	
	static
	{
		// Signature.getInstance below asks for the "JCAOS" provider by name, so it must be
		// installed before any signing, or every call fails with NoSuchProviderException.
		JCAOSProvider.installProvider();
	}
	
	private void BytePrint( String strName, byte[] src, int nSize )
	{
		int i;
	
        System.out.println( "-["+strName+"] Start ---------------------------------------" );
        for ( i = 0 ; i < src.length ; i++ )
        {
            // This starts a new line after every nSize bytes. For example, 32 bytes with nSize 16
            // print as two lines. An nSize of 0 throws ArithmeticException.
            if ( (i + 1) % nSize == 0 && (i + 1) / nSize > 0 )
                System.out.printf( "%02x\n", src[i] );
            else
                System.out.printf( "%02x ", src[i] );
        }
        System.out.println( "\n-["+strName+"]End   ---------------------------------------" );
	}
	
	private void WriteFile( String outPath, String filename, byte[] buf )
	{
	    // 파일 경로가 null이거나 비어 있으면, "/sdcard/" 하위에 파일을 생성한다.
	    if ( outPath == null )
	    {
	      outPath = "/sdcard";
	    }
	    if ( 0 == outPath.length() )
	    {
	      outPath = "/sdcard";
	    }
	    
	    try {
	      String strSDCardPath = outPath;
	      File baseDir = new File(strSDCardPath);
	      File target = new File(baseDir, filename);
	      String basePath = baseDir.getCanonicalPath();
	      if ( !basePath.endsWith(File.separator) )
	      {
	        basePath = basePath + File.separator;
	      }
	      // The file name can come from inside a received sign block, so a name like "../x" is
	      // refused here. The separator added above stops a sibling such as "/sdcard2" from
	      // passing as a prefix of "/sdcard".
	      if ( !target.getCanonicalPath().startsWith(basePath) )
	      {
	        throw new IOException("File name is outside of the output directory: " + filename);
	      }
	      FileOutputStream out = new FileOutputStream(target);
	      try {
	        out.write(buf, 0, buf.length);
	        out.flush();
	      } finally {
	        out.close();
	      }
	      
	    }
	    catch (Exception ignored)
	    {
	      // Every failure, including a refused path, is only printed, and the caller cannot tell
	      // whether the file was written.
	      ignored.printStackTrace();
	    }
	}
	
	private SignedData makeSignedData( SignedData signedData, X509Certificate cert, PKCS8PrivateKeyInfo keyInfo, byte[] content ) 
		throws AlreadyExistSignerException, ParsingException, UseOrderException, IOException,
		InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
		SignatureException, InvalidKeySpecException
	{
		SignedData result = null;
		SignedDataGenerator generator;
		
		if( signedData == null )
		{
			generator = new SignedDataGenerator();
		}
		else
		{
			// Building from the parsed SignedData carries its existing signature into the result,
			// so the new signer is added beside it.
			generator = new SignedDataGenerator(signedData);
		}

		// The signature is detached and the signed bytes are not embedded. They travel as the
		// separate fourth element of the block, and verify() needs them passed back in.
		generator.dontIncludeContent();
		generator.setContent(content);
		
		// The digest named here must match the SHA256 in the Signature algorithm below, or the
		// signer info and the RSA value will disagree.
		byte[] dtbsmsg = (byte[])generator.getTBSData(cert, "SHA256");

		Signature s = Signature.getInstance("SHA256WithRSA", "JCAOS"); 
		s.initSign(keyInfo.getPrivateKey());
		s.update(dtbsmsg);

		byte[] rval = s.sign();
		
		result = generator.composeSignedData(rval);
		
		return result;
	}
	
	/*
	 * Debug print
	 */
	private void printf( String str )
	{
		if( bLog )
		{
			System.out.println( "[XSIGN][IROS] " + str );
		}
	}
	
	private void saveFile( String filename, byte[] data )
	{
		// The debug copy is written only when bLogFile is set. An empty sLogPath makes WriteFile
		// fall back to "/sdcard".
		if( bLogFile )
		{
			try
			{
				WriteFile( sLogPath, filename, data );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Print debug log for add sign
	 *
	 * @param bLog Print if true
	 */
	public static void setLog( boolean bLog )
	{
		MakeIrosSign.bLog = bLog;
	}
	
	/**
	 * Save to file after add sign
	 *
	 * @param bLogFile Save if true
	 */
	public static void setLogFile( boolean bLogFile )
	{
		MakeIrosSign.bLogFile = bLogFile;
	}
	
	/**
	 * Log save path for debug
	 *
	 * @param path tempo storage path
	 */
	public static void setLogPath( String path )
	{
		MakeIrosSign.sLogPath = path;
	}
	
	/**
	 * Index of tags
	 */
	public interface Nodes {
		int SIGNEDDATA = 0;
		int FILENAME = 1;
		int MODTIME = 2;
		int PDFINFO = 3;
	}
	
	/**
	 * Verify the existing signature and add a new signature to it
	 *
	 * @param signBlock Raw addSign original
	 * @param cert certificate byte array
	 * @param password password
	 * @param pkcs8 private key(pkcs#8) byte array
	 * @return addSign raw result
	 *
	 * @throws NoSuchProviderException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 * @throws IOException
	 * @throws UseOrderException
	 * @throws ParsingException
	 * @throws AlreadyExistSignerException
	 */
	public byte[] addSign( byte[] cert, byte[] password, byte[] pkcs8, byte[] signBlock ) 
		throws AlreadyExistSignerException, ParsingException, UseOrderException, VerifyException, NotExistSignerCertException, IOException,
		InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
		SignatureException, InvalidKeySpecException
	{
		printf( " addSign Start" );
		
		X509Certificate signerCert = X509Certificate.getInstance(cert);
		
		PKCS8 pk8 = new PKCS8(pkcs8);
		PKCS8PrivateKeyInfo pvkInfo = pk8.decrypt(password);

		// Only elements 0, 1 and 3 are read. The stored modification time at index 2 is dropped
		// and replaced by the current time below.
		byte[] parts = ASN1Util.setSequence(signBlock); 
		byte[] signedData = ASN1Util.getNode(parts, 0);
		byte[] filename = ASN1Util.getNode(parts, 1);
		// The content is unwrapped from its OCTET STRING here so verify() and the new signature
		// work on the raw bytes. It is wrapped again before output.
		byte[] content = ASN1Util.getOctetString(ASN1Util.getNode(parts, 3));
		
		SignedData sign = SignedData.getInstance(signedData);
		// The existing signature is checked before anything is added. On failure a VerifyException
		// leaves the method and no new block is produced.
		sign.verify(content);
		
		sign = makeSignedData( sign, signerCert, pvkInfo, content );

		byte[] utf8FileName = ASN1Util.setUTF8String(new String(ASN1Util.getUTF8String(filename)));
		byte[] modTime = ASN1Util.setUtcTime(new Date());
		content = ASN1Util.setOctetString(content);
		
		//PROCESS END OF FUNCTION
		//----------------------------------------------------------------------------------------------
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Write order must stay signed data, file name, time, content to match Nodes.
		out.write(sign.getEncoded());
		out.write(utf8FileName);
		out.write(modTime);
		out.write(content);
		
		String fileName = new String(ASN1Util.getUTF8String(filename));
		saveFile( KeyProviderUtil.buildName(new StringBuilder(), fileName, ".sig.sig"), out.toByteArray() );
		
		return out.toByteArray();
	}
	/**
	 * Add a new signature and convert it base64 encoded string
	 *
	 * @param signBlock base64 encoded addSign original
	 * @param cert certificate base64 encoded string
	 * @param password password base64 encoded string
	 * @param pkcs8 private key(pkcs#8) byte array
	 * @return base64 encoded addSign result
	 * 
	 * @throws NoSuchProviderException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 * @throws IOException
	 * @throws UseOrderException
	 * @throws ParsingException
	 * @throws AlreadyExistSignerException
	 */
	public String addSignB64( String base64Cert, String base64Pass, byte[] pkcs8, String signBlock ) 
		throws AlreadyExistSignerException, ParsingException, UseOrderException, VerifyException, NotExistSignerCertException, IOException,
		InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
		SignatureException, InvalidKeySpecException
	{
		String rval;
		byte[] cert = Base64.decode(base64Cert);
		byte[] pass = Base64.decode(base64Pass);
		byte[] block = Base64.decode(signBlock);
		
		byte[] sign = addSign( cert, pass, pkcs8, block );
		
		// The raw block from addSign is returned as a Base64 string, matching how signBlock was
		// passed in.
		rval = new String(Base64.encode(sign));
		return rval;
	}
	/**
	 * Add a new signature and convert it base64 encoded string
	 *
	 * @param context Activity context
	 * @param index target cert index in the storage
	 * @param pkcs8 private key(pkcs#8) byte array
	 * @param signBlock base64 encoded addSign original
	 * @return base64 encoded addSign result, or null if there is no such certificate
	 * 
	 * @throws NoSuchProviderException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 * @throws IOException
	 * @throws UseOrderException
	 * @throws ParsingException
	 * @throws AlreadyExistSignerException
	 */
	public String addSignIndex( Context context, int index, byte[] pkcs8, String signBlock ) 
		throws AlreadyExistSignerException, ParsingException, UseOrderException, VerifyException, NotExistSignerCertException, IOException,
		InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
		SignatureException, InvalidKeySpecException
	{
		MagicXSign msign = new MagicXSign();
		msign.Init( context, 300 );
		msign.MEDIA_Load( 1, 3, 1, 3, Environment.getExternalStorageDirectory().getPath() );
        int cntCert = msign.MEDIA_GetCertCount();
        // When the storage holds fewer certificates than index, the storage is released and the
        // method returns null.
        if( cntCert < index ){
        	System.out.println( "- 인증서가 없습니다" );
            msign.Finish();
        }
        else{
        	byte[] sign;
        	try {
        		byte[] cert = msign.MEDIA_ReadCert( index, 1, null );
        		byte[] pass = msign.MEDIA_ReadPriKey( index, 1 );
        		byte[] block = Base64.decode(signBlock);
        
        		sign = addSign( cert, pass, pkcs8, block );
        	} finally {
        		msign.Finish();
        	}
        	
        	return new String(Base64.encode(sign));
    	}
		return null;
	}
	
	public byte[] makeSign( byte[] cert, byte[] password, byte[] pkcs8, byte[] fileData, String fileName )
		throws AlreadyExistSignerException, ParsingException, UseOrderException, IOException,
		InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
		SignatureException, InvalidKeySpecException
	{
		printf( " makeSign Start" );
		
		X509Certificate signerCert = X509Certificate.getInstance(cert);
		
		PKCS8 pk8 = new PKCS8(pkcs8);
		PKCS8PrivateKeyInfo pvkInfo = pk8.decrypt(password);
		
		SignedData sign = null;
		
		sign = makeSignedData( null, signerCert, pvkInfo, fileData );
		
		byte[] utf8FileName = ASN1Util.setUTF8String(fileName);
		byte[] modTime = ASN1Util.setUtcTime(new Date());
		byte[] content = ASN1Util.setOctetString(fileData);
		
		//PROCESS END OF FUNCTION
		//----------------------------------------------------------------------------------------------
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Same four-element layout as addSign, but the SignedData starts with this one signer
		// only.
		out.write(sign.getEncoded());
		out.write(utf8FileName);
		out.write(modTime);
		out.write(content);
		
		saveFile( KeyProviderUtil.buildName(new StringBuilder(), fileName, ".sig"), out.toByteArray() );
		
		printf( " makeSign End" );
		
		return out.toByteArray();
	}
	/**
	 * Make a new IROS signature and convert it to a base64 encoded string
	 * 
	 * @param cert base64 encoded cert
	 * @param password base64 encoded password
	 * @param pkcs8 private key(pkcs#8) byte array
	 * @param fileData base64 encoded src to be signed
	 * @param fileName source file name
	 * @return signature result in base64 encoded
	 * 
	 * @throws NoSuchProviderException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 * @throws IOException
	 * @throws UseOrderException
	 * @throws ParsingException
	 * @throws AlreadyExistSignerException
	 */
	public String makeSignB64( String base64Cert, String base64Pass, byte[] pkcs8, String fileData, String fileName )
		throws AlreadyExistSignerException, ParsingException, UseOrderException, IOException,
		InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
		SignatureException, InvalidKeySpecException
	{
		String rval;
		byte[] cert = Base64.decode(base64Cert);
		byte[] pass = Base64.decode(base64Pass);
		byte[] data = Base64.decode(fileData);
		
		byte[] sign = makeSign( cert, pass, pkcs8, data, fileName );
		
		rval = new String(Base64.encode(sign));
		return rval;
	}
	/**
	 * Make a new IROS signature with a certificate from the storage
	 * 
	 * @param context Activity context
	 * @param index target cert index in the storage
	 * @param pkcs8 private key(pkcs#8) byte array
	 * @param fileData base64 encoded src to be signed
	 * @param fileName source file name
	 * @return signature result in base64 encoded, or null if there is no such certificate
	 * 
	 * @throws NoSuchProviderException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws InvalidKeyException
	 * @throws SignatureException
	 * @throws IOException
	 * @throws UseOrderException
	 * @throws ParsingException
	 * @throws AlreadyExistSignerException
	 */
	public String makeSignIndex( Context context, int index, byte[] pkcs8, String fileData, String fileName )
		throws AlreadyExistSignerException, ParsingException, UseOrderException, IOException,
		InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
		SignatureException, InvalidKeySpecException
	{
		MagicXSign msign = new MagicXSign();
		msign.Init( context, 300 );
		msign.MEDIA_Load( 1, 3, 1, 3, Environment.getExternalStorageDirectory().getPath() );
        int cntCert = msign.MEDIA_GetCertCount();
        // When the storage holds fewer certificates than index, the storage is released and the
        // method returns null.
        if( cntCert < index ){
        	System.out.println( "- 인증서가 없습니다" );
            msign.Finish();
        }
        else{
        	byte[] sign;
        	try {
        		byte[] cert = msign.MEDIA_ReadCert( index, 1, null );
        		byte[] pass = msign.MEDIA_ReadPriKey( index, 1 );
        		byte[] data = Base64.decode(fileData);
        
        		sign = makeSign( cert, pass, pkcs8, data, fileName );
        	} finally {
        		msign.Finish();
        	}
        	
        	return new String(Base64.encode(sign));
    	}
		return null;
	}
}

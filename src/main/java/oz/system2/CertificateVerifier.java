/*
 * Holds the root, CA and issuer certificate texts in static fields that setCertificate fills and
 * loadCertificates reads, so all three must be set before verifyLicense runs. verifyLicense
 * rebuilds the signed text from the sorted attributes and checks each certificate against the one
 * above it. It then checks two chained signatures and compares bytes of the root certificate with
 * fixed values. Chain and certificate errors are thrown, while a signature or byte mismatch
 * returns false.
 */
package oz.system2;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Vector;

import app.log.HtmlTags;
import app.log.StringJoiner;
import oz.util.OZBase64;

/**
	Verifies the signatures of a license with the ROOT, CA and ISSUER
	certificate chain read from the license file.
	*/	
	
public class CertificateVerifier
{
    /**
     * PEM texts of the certificate chain read from the license file.
     */
  
    public static String rootCertificate;
    public static String caCertificate;
    public static String issuerCertificate;

    /**
     * Replaces the slot named ROOT, CA or ISSUER with a PEM block that ends in an END line and a
     * newline, and puts value into it unchanged. Any other field name is ignored.
     */
    public static void setCertificate(String field, String value)
    {
    	if ("ROOT".equals(field)) {
    		rootCertificate = HtmlTags.wrap( "-----BEGIN CERTIFICATE-----", "\n" );
    		rootCertificate += value + "\n";
    		rootCertificate += "-----END CERTIFICATE-----\n";
    	}
    	else if ("CA".equals(field)) {
    		caCertificate = HtmlTags.wrap( "-----BEGIN CERTIFICATE-----", "\n" );
    		caCertificate += value + "\n";
    		caCertificate += "-----END CERTIFICATE-----\n";
    	}
    	else if ("ISSUER".equals(field)) {
    		issuerCertificate = HtmlTags.wrap( "-----BEGIN CERTIFICATE-----", "\n" );
    		issuerCertificate += value + "\n";
    		issuerCertificate += "-----END CERTIFICATE-----\n";
    	}
    }

    /**
     Verify a license. This reconstitutes the signed data and verifies it with the certificate chain.
     @return true iff verification succeeds.
     @param productName the name of the product.
     @param attributes the attributes of the license entry.
     @param androidKey1 the signature made with the issuer certificate.
     @param androidKey2 the signature made with the CA certificate.
     */
    public static boolean verifyLicense(String productName, Vector attributes, String androidKey1, String androidKey2)
            throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchProviderException, SignatureException, CertificateException
    {
        // Sorts the caller's Vector in place, so the signed text follows name order and not the
        // order in the file.
        Collections.sort(attributes, new AttributeComparator());
        StringBuffer signed = new StringBuffer();
        signed.append("OZ-LICENSE/" + productName);
        for (int i = 0; i < attributes.size(); i++)
        {
            Attribute attr = (Attribute) attributes.elementAt(i);

            // KEY1 and KEY2 hold the signatures, so they are left out of the text being verified.
            // Example: product P with attributes B=2, KEY1=x, A=1 gives "OZ-LICENSE/P::A=1::B=2".
            if (attr.getName().compareTo("KEY1") == 0)
                continue;
            if (attr.getName().compareTo("KEY2") == 0)
                continue;

            signed.append("::");
            signed.append(attr.getName());
            signed.append("=");
            signed.append(attr.getValue());
        }

        String signedText = signed.toString();
        
        X509Certificate[] certificates   = loadCertificates();
        X509Certificate rootCentificate  = certificates[0];
        X509Certificate caCertificate    = certificates[1];
        X509Certificate issuerCertificate = certificates[2];

        // The root is checked with its own key, then each certificate with the key of the one
        // above it. verify throws on a mismatch, so a broken chain ends the method with an
        // exception rather than false.
        rootCentificate.verify(rootCentificate.getPublicKey());
        caCertificate.verify(
        	rootCentificate.getPublicKey());
        issuerCertificate.verify( 
        	caCertificate.getPublicKey());
        
        // KEY2 is checked only if the issuer signature passes. Its text joins the signed text with
        // KEY1, so KEY2 also covers the first signature.
        boolean androidVerified = verifySignature(issuerCertificate.getPublicKey(), signedText, androidKey1);

        if (androidVerified == true)
        {
        	String caCheck = StringJoiner.join(signedText, "<<<", androidKey1);
        	
        	androidVerified = verifySignature(caCertificate.getPublicKey(), caCheck, androidKey2);
        }

        // The root certificate has to carry the expected key identifier and serial number.
        androidVerified = androidVerified && matchBytesAt( OZBase64.decode("uRhNSfdUeaVpbcNdFMcrzWV9BB0="),0,
                rootCentificate.getExtensionValue("2.5.29.14"),4);
        // Both checks short-circuit once a result is false. The serial is compared from index 0 of
        // its two's-complement bytes, so the byte count must match as well.
        androidVerified = androidVerified && matchBytesAt( OZBase64.decode("K6cCSw=="),0,
                rootCentificate.getSerialNumber().toByteArray(),0);

        return androidVerified;
    }


    /**
     * Any exception, such as a bad Base64 string or an unusable key, is printed and returns false
     * instead of being thrown.
     */
    private static boolean verifySignature(PublicKey publicKey, String text,
        String signatureText)
    {
        boolean result;
        try
        {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            sig.update(text.getBytes("UTF-8"));
            byte[] signature = OZBase64.decode(signatureText);
            result = sig.verify(signature);
        }
        catch (Exception sigException)
        {
        	sigException.printStackTrace();
            result = false;
        }

        return result;
    }
    
	/**
	 * Uses the AndroidOpenSSL provider if it exists and can make an X.509 factory, and otherwise
	 * the default one. Returns root, CA and issuer in that order, the order verifyLicense indexes.
	 * getBytes uses the platform default charset.
	 */
	private static X509Certificate[] loadCertificates() throws CertificateException 
	{
		Provider[] providers = Security.getProviders();
		Provider androidOpenSsl = null;
		CertificateFactory certificateFactory = null;
		
		for(int i = 0; i < providers.length; i++) {
			if("AndroidOpenSSL".equalsIgnoreCase(providers[i].getName()))
			{
				androidOpenSsl = providers[i];
				break;
			}
		}
		
		if(androidOpenSsl != null)
		{
			try {
				certificateFactory = CertificateFactory.getInstance("X.509", androidOpenSsl);
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			
		}
		
		// Reached when the provider is absent or getInstance failed; the log line says which.
		if(certificateFactory == null) {
			Log.e("OZViewer", "AndroidOpenSSL " +(androidOpenSsl==null?"not found":"not support X.509") +", use default certificate provider");
			certificateFactory = CertificateFactory.getInstance("X.509");
			Log.i("OZViewer", "Provider == "+certificateFactory.getProvider().getName());
		}
		return new X509Certificate[] {
			(X509Certificate) 
			certificateFactory.generateCertificate(
            			new ByteArrayInputStream(rootCertificate.getBytes())),
            		(X509Certificate) 
            		certificateFactory.generateCertificate(
            			new ByteArrayInputStream(caCertificate.getBytes())),
            		(X509Certificate) 
            		certificateFactory.generateCertificate(
            			new ByteArrayInputStream(issuerCertificate.getBytes()))
		};
	}
	/**
	 * True only when the bytes from start1 on equal those of arr2 from start2 on, with the same
	 * length. Example: arr1 of 20 bytes from 0 and arr2 of 24 bytes from 4 pass the length test,
	 * and then arr1[0..19] is compared with arr2[4..23].
	 */
	private static boolean matchBytesAt( byte[] arr1, int start1, byte[] arr2, int start2 )
	{
		int i = -1;
		int length2; 
		length2 = arr2.length;
			
		// When the remaining lengths differ, i stays -1 and the final test fails.
		if( length2 - start2 == arr1.length - start1 ) 
		{ 
			for( i = 0; i < arr1.length && arr1[i + start1] == arr2[i + start2]; i++ );
		}
			
		if( i == arr1.length - start1 )
			return true;
			
		return false;
	}
	
}

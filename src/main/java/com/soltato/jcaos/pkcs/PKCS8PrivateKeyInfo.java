/*
 * Converts between DER-encoded PKCS#8 PrivateKeyInfo structures and java.security PrivateKey
 * objects, optionally carrying a block of random bytes as an attribute. On the decode path, bytes
 * or an ASN.1 PrivateKeyInfo go through decodePrivateKey. That method builds an RSA CRT key or a
 * KCDSA key via DSAPrivateKeySpec from the provider that Environment picks, and then fills keySize
 * and random. On the encode path, a PrivateKey's own PKCS#8 encoding is rewrapped with a new
 * attribute set. Keys that KeyProviderUtil matches against one of three marker strings are stored
 * as they are, with no ASN.1 form. debugMode is static, so it affects every instance at once.
 */
package com.soltato.jcaos.pkcs;

import com.soltato.jcaos.Environment;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.crypto.KCDSAParameters;
import com.soltato.jcaos.asn1.crypto.RSAPrivateKeyStructure;
import core.internal.shared.util.KeyProviderUtil;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateCrtKeySpec;

/**
 * <pre>
 PrivateKeyInfo ::= SEQUENCE {
     version         Version,
     privateKeyAlgorithm    PrivateKeyAlgorithm,
     privateKey         PrivateKey,
     attributes         [0] IMPLICIT Attributes OPTIONAL }
 Version ::= INTEGER
 PrivateKeyAlgorithm ::= AlgorithmIdentifier
 PrivateKey ::= OCTET STRING
 Attributes ::= SET OF Attribute

 KCDSA-param ::= SEQUENCE {
    P     INTEGER, -- p
    KCDSA-q INTEGER, -- q
    G     INTEGER } -- g

 KCDSA-priv ::= INTEGER

 RSA-private ::= SEQUENCE {
     version Version,
     modulus INTEGER, -- n
     publicExponent INTEGER, -- e
     privateExponent INTEGER, -- d
     prime1 INTEGER, -- p
     prime2 INTEGER, -- q
     exponent1 INTEGER, -- d mod (p-1)
     exponent2 INTEGER, -- d mod (q-1)
     coefficient INTEGER -- (inverse of q) mod p
    }
 * </pre>
 *
 */
public class PKCS8PrivateKeyInfo {
    /**
     * Shared by every instance and read on each decodePrivateKey call, so setting it changes
     * decoding process-wide.
     */
    public static boolean debugMode = false;
    /**
     * Holds the bit length of the RSA modulus or of the KCDSA prime p. It stays 0 for objects
     * built from a PrivateKey, because only decodePrivateKey sets it.
     */
    public int keySize = 0;
    
	/**
	 * Raw bytes of the random-number attribute, or null when no such attribute was given or found.
	 */
	public byte[] random = null;
    /**
     * Stays null for marker-matched keys, which is why getEncoded can return null.
     */
    public com.soltato.jcaos.asn1.pkcs.PrivateKeyInfo asn1Info = null;
    public PrivateKey privateKey = null;

    /**
     * Only the first ASN.1 object in encoded is read, and decoding runs right away, so algorithm
     * and provider exceptions surface from this constructor.
     */
    public PKCS8PrivateKeyInfo(byte[] encoded) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
    	this(com.soltato.jcaos.asn1.pkcs.PrivateKeyInfo.getInstance(new ASN1InputStream(encoded).readObject()));
    }
    
    /**
     * The key is decoded eagerly, so construction fails unless the algorithm name is RSA or KCDSA
     * and the provider supports it.
     */
    public PKCS8PrivateKeyInfo(com.soltato.jcaos.asn1.pkcs.PrivateKeyInfo info) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException{
        asn1Info = info;
        decodePrivateKey();
    }

    public PKCS8PrivateKeyInfo(PrivateKey privateKey){
    	this(privateKey, null);
    }
    
    /**
     * A null random produces a PrivateKeyInfo with no attributes at all.
     */
    public PKCS8PrivateKeyInfo(PrivateKey privateKey,byte[] random) {
    	// A key matched on any of the three marker strings is kept without calling getEncoded, and
    	// no ASN.1 structure is built for it.
    	if(KeyProviderUtil.indexOf(privateKey, "magictoken") != -1 || 
    	   KeyProviderUtil.indexOf(privateKey, "pkcs11") != -1 || 
    	   KeyProviderUtil.indexOf(privateKey, "lunakey") != -1 ) { 
            this.privateKey = privateKey;
            this.random = random;
    	} else {
            // Reparses the key's own PKCS#8 encoding so its algorithm identifier and key octets
            // can be reused. Any attributes it already carried are dropped in favour of attr.
            com.soltato.jcaos.asn1.pkcs.PrivateKeyInfo PrivateKeyInfo = com.soltato.jcaos.asn1.pkcs.PrivateKeyInfo.getInstance(new ASN1InputStream(privateKey.getEncoded()).readObject());
            com.soltato.jcaos.asn1.pkcs.Attributes attr = null;
            
            if(random != null){
                // The attribute value set holds a single BIT STRING of the random bytes;
                // decodePrivateKey reads it back from index 0.
                ASN1EncodableVector ranVector = new ASN1EncodableVector();
                ranVector.add(new DERBitString(random));
                
                ASN1EncodableVector attrs = new ASN1EncodableVector();
                attrs.add(new com.soltato.jcaos.asn1.cms.CMSAttribute(com.soltato.jcaos.asn1.pkcs.Attributes.RANDOM_NUM, ranVector));

                attr = new com.soltato.jcaos.asn1.pkcs.Attributes(attrs);
            }
            
            asn1Info = new com.soltato.jcaos.asn1.pkcs.PrivateKeyInfo(PrivateKeyInfo.getAlgorithmId(), PrivateKeyInfo.getPrivateKey().getOctets(), attr);
            
            this.privateKey = privateKey;
            this.random = random;
    	}
    }

    /**
     * A byte[] is decoded, an existing instance is returned as the same object, and an ASN.1
     * PrivateKeyInfo is wrapped and decoded. Null or any other type gives
     * IllegalArgumentException.
     */
    public static PKCS8PrivateKeyInfo getInstance(Object obj) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
    	if (obj instanceof byte[]) { 
    		return getInstance((byte[])obj);
    	} else if (obj instanceof PKCS8PrivateKeyInfo) {
    		return (PKCS8PrivateKeyInfo) obj;
    	} else if (obj instanceof com.soltato.jcaos.asn1.pkcs.PrivateKeyInfo) { 
    		com.soltato.jcaos.asn1.pkcs.PrivateKeyInfo info = (com.soltato.jcaos.asn1.pkcs.PrivateKeyInfo)obj;
    		return new PKCS8PrivateKeyInfo(info);
    	} else throw new IllegalArgumentException("unknown object.");
    	
    }

    public static PKCS8PrivateKeyInfo getInstance(byte[] encoded) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
    	return new PKCS8PrivateKeyInfo(encoded);
    }

    public void decodePrivateKey() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException{
    	boolean isCali = false;
    	if(debugMode) isCali = true;
        // The algorithm name both chooses the KeyFactory provider through Environment and selects
        // the branch below.
        String algName = asn1Info.getAlgorithmId().getString();
        KeyFactory factory = KeyFactory.getInstance(algName,Environment.getJCEProvider(algName) );
        // with debugMode set, decoding always ends in the exception below
        decoded: {
            if(algName.equals("RSA")) {
            	// For RSA the key octets hold the RSA-private SEQUENCE. All eight CRT values go
            	// into the spec, and its version field is not read.
            	RSAPrivateKeyStructure PrivateKeyInfo = RSAPrivateKeyStructure.getInstance((new com.soltato.jcaos.asn1.ASN1InputStream(asn1Info.getPrivateKey().getOctets()).readObject()));
                RSAPrivateCrtKeySpec prk = new RSAPrivateCrtKeySpec(PrivateKeyInfo.getModulus().getValue(), PrivateKeyInfo.getPublicExponent().getValue(), PrivateKeyInfo.getPrivateExponent().getValue(), PrivateKeyInfo.getPrime1().getValue(), PrivateKeyInfo.getPrime2().getValue(), PrivateKeyInfo.getExponent1().getValue(), PrivateKeyInfo.getExponent2().getValue(), PrivateKeyInfo.getCoefficient().getValue());
                privateKey = factory.generatePrivate(prk);
                // For example, a 2048-bit modulus gives a keySize of 2048.
                this.keySize = PrivateKeyInfo.getModulus().getValue().bitLength();
                if(!isCali) break decoded;
            }
            if(algName.equals("KCDSA")) {
            	// For KCDSA the key octets hold only the INTEGER x. The domain values p, q and g
            	// come from the algorithm identifier's parameters, and all four fill a
            	// DSAPrivateKeySpec.
            	DERInteger X = DERInteger.getInstance(new com.soltato.jcaos.asn1.ASN1InputStream(asn1Info.getPrivateKey().getOctets()).readObject());
            	
            	KCDSAParameters dsaParams = KCDSAParameters.getInstance(asn1Info.getAlgorithmId().getParameters());
    			DSAPrivateKeySpec dsaKeySpec = new DSAPrivateKeySpec(X.a(), dsaParams.getP().a(), dsaParams.getQ().a(), dsaParams.getG().a());
    			privateKey = factory.generatePrivate(dsaKeySpec);
    			this.keySize = dsaParams.getP().getValue().bitLength();
                if(!isCali) break decoded;
            }
            // Reached for any algorithm name other than RSA or KCDSA.
            throw new NoSuchAlgorithmException(KeyProviderUtil.concat("The ", algName, "is not works."));
        }
        
        // The attribute is read only after the key is built. If the attributes or the
        // random-number attribute are absent, random keeps its current value.
        com.soltato.jcaos.asn1.pkcs.Attributes randomAttr = asn1Info.getAttributes();
        if(randomAttr != null){
        	com.soltato.jcaos.asn1.cms.CMSAttribute attr = randomAttr.getAttribute(com.soltato.jcaos.asn1.pkcs.Attributes.RANDOM_NUM);
        	// Only the first value of the attribute is used.
        	if(attr != null) this.random = DERBitString.a(attr.getAttrValues().get(0)).getBytes();
        }
    }

    public int getKeySize() {
    	return this.keySize;
    }

    /**
     * Returns null for marker-matched keys built from a PrivateKey.
     */
    public byte[] getEncoded() {
    	if(asn1Info != null)
    		return asn1Info.getDEREncoded();
    	else return null;
    }
    
    public PrivateKey getPrivateKey(){
    	return privateKey;
    }
    
    public byte[] getRandom(){
    	return this.random;
    }
}

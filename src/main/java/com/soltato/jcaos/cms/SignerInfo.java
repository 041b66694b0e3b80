package com.soltato.jcaos.cms;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERGeneralizedTime;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERUTCTime;
import com.soltato.jcaos.asn1.cms.AttributeSet;
import com.soltato.jcaos.asn1.cms.CMSAttribute;
import com.soltato.jcaos.asn1.cms.CMSAttributeIdentifiers;
import com.soltato.jcaos.asn1.cms.SignerInfoAsn1;
import com.soltato.jcaos.asn1.x509.Time;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class represents SignerInfo of PKCS7(CMS).<br>
 * <PRE>
 *        SignerInfo ::= SEQUENCE {
 *      	version CMSVersion,
 *      	sid SignerIdentifier,
 *      	digestAlgorithm DigestAlgorithmIdentifier,
 *      	signedAttrs [0] IMPLICIT SignedAttributes OPTIONAL,
 *      	signatureAlgorithm SignatureAlgorithmIdentifier,
 *      	signature SignatureValue,
 *      	unsignedAttrs [1] IMPLICIT UnsignedAttributes OPTIONAL }
 * </PRE>
 * 
 */
public class SignerInfo {

	public SignerInfoAsn1 info;

	public SignerInfo(SignerInfoAsn1 info){
		this.info = info;
	}
	
	public SignerInfo(byte[] encoded){
		this(SignerInfoAsn1.getInstance(new ASN1InputStream(encoded).readObject()));
	}

	
	/**
	 * Get instance of SignerInfo
	 * 
	 * @param obj BER or DER encoded SignerInfo or instance of SignerInfo class
	 * @return instance of SignerInfo
	 * @throws IllegalArgumentException if the input parameter of this method is not SignerInfo.
	 */
	public static SignerInfo fromObject(Object obj){

		if(obj instanceof byte[])
			return new SignerInfo((byte[])obj);
		else if(obj instanceof SignerInfo)
			return (SignerInfo)obj;
		else if(obj instanceof SignerInfoAsn1)
			return new SignerInfo((SignerInfoAsn1)obj);
		else
			throw new IllegalArgumentException("unknown object.");
	}
	
	public static SignerInfo fromBytes(byte[] encoded){
		return new SignerInfo(encoded);
	}
	

	/**
	 * Get encoded SignerInfo
	 * 
	 * @return encoded SignerInfo
	 */
	public byte[] getEncoded() throws IOException{
		return this.info.getEncoded();
	}
	
	/**
	 * Get version of SignerInfo
	 * 
	 * @return version of signerInfo
	 */
	public int getVersion(){
		return this.info.getVersion().getValue().intValue();
	}
	
	public com.soltato.jcaos.cms.Attribute getAttribute(Object o){
		if(this.info.getSignedAttributes() == null)
			return null;
		
		DERObjectIdentifier oid = (o instanceof DERObjectIdentifier ? (DERObjectIdentifier)o : new DERObjectIdentifier((String)o));
		
		CMSAttribute attr = this.info.getSignedAttributes().get(oid);
		
		if(attr == null)
			return null;
		else
			return com.soltato.jcaos.cms.Attribute.getInstance(attr);
	}
	
	public String getContentType(){
		if(this.info.getSignedAttributes() == null)
			return null;
		
		CMSAttribute attr = this.info.getSignedAttributes().get(CMSAttributeIdentifiers.contentType);

		if(attr == null)
			return null;
		else
			return DERObjectIdentifier.getInstance(attr.getAttrValues().get(0)).getId();
	}
	
	public ArrayList getAttributes(Object o){

		AttributeSet signedAttributes = this.info.getUnsignedAttributes();
		
		if(signedAttributes == null)
			return null;

		ArrayList attrs = null;

		DERObjectIdentifier oid = (o instanceof DERObjectIdentifier ? (DERObjectIdentifier)o : new DERObjectIdentifier((String)o));
		
		signedAttributes = this.info.getUnsignedAttributes();
	
		for(int i=0;i < signedAttributes.size();i++){
			CMSAttribute cmsAttr = signedAttributes.get(i);
			if(cmsAttr.getAttrType().equals(oid)){
				if(attrs == null)
					attrs = new java.util.ArrayList();
				attrs.add(com.soltato.jcaos.cms.Attribute.getInstance(cmsAttr));
			}
			if(SignedData.debugFlag)
				break;
		}
		
		return attrs;
	}
	
	/**
	 * Get messageDigest signed attribute of this signer
	 * 
	 * @return messageDigest signed attribute. If messageDigest signed attribute is not exists, returns null
	 */
	public byte[] getMessageDigest(){
		
		if(this.info.getSignedAttributes() == null)
			return null;
		
		CMSAttribute attr = this.info.getSignedAttributes().get(CMSAttributeIdentifiers.messageDigest);

		if(attr == null)
			return null;
		else
			return ASN1OctetString.getInstance(attr.getAttrValues().get(0)).getOctets();
	}
		
	/**
	 * Get signature value of a signer
	 * 
	 * @return signature value
	 */
	public byte[] getSignature(){
		return this.info.getSignature().getOctets();
	}

	/**
	 * Get DER encoded signed attributes.<br>
	 * 
	 * @return DER encoded signed attributes
	 */
	public byte[] getSignedAttributesEncoded(){
		
		if(this.info.getSignedAttributes() == null)
			return null;
		
		return this.info.getSignedAttributes().getDEREncoded();
	}
	
	/**
	 * Get name of digest algorithm
	 * 
	 * @return digest algorithm name
	 */
	public String getDigestAlgorithm(){
		return this.info.getDigestAlgorithm().getString();
	}
	
	/**
	 * Get signer identifier that represented by {@link SignerIdentifier} class
	 * 
	 * @return signer identifier that represented by {@link SignerIdentifier} class
	 */
	public SignerIdentifier getSid(){
		return new SignerIdentifier(this.info.getSid().getDEREncoded());
	}

	/**
	 * Get name of signature algorithm
	 * @return signature algorithm name
	 */
	public String getSignatureAlgorithm(){
		return this.info.getSignatureAlgorithm().getString();
	}
	
	/**
	 * Get signing time of a signer
	 * 
	 * @return signing time. If this signer does not have signing time attribute, method return null.
	 */
	public Date getSigningTime() throws ParseException{
		
		if(this.info.getSignedAttributes() == null)
			return null;
		
		CMSAttribute ct = this.info.getSignedAttributes().get(CMSAttributeIdentifiers.signingTime);

		if(ct == null)
			return null;
		
		DEREncodable dre = Time.getInstance(ct.getAttrValues().get(0)).getTime();
		
		java.util.Date utcDate = null; 
		if(dre instanceof DERUTCTime)
			utcDate = DERUTCTime.fromObject(dre).toDate();
		else
			utcDate = DERGeneralizedTime.getInstance(dre).getDate();
		
		return utcDate;
	}
}

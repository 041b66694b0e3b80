package com.soltato.jcaos.cms;

import com.soltato.jcaos.DebugLogger;
import com.soltato.jcaos.Environment;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.cms.AttributeSet;
import com.soltato.jcaos.asn1.cms.CMSAttribute;
import com.soltato.jcaos.asn1.cms.CMSAttributeIdentifiers;
import com.soltato.jcaos.asn1.cms.ContentInfo;
import com.soltato.jcaos.asn1.cms.SignedDataAsn1;
import com.soltato.jcaos.asn1.cms.SignerIdentifierChoice;
import com.soltato.jcaos.asn1.cms.SignerInfoAsn1;
import com.soltato.jcaos.asn1.cms.SignerInfoSet;
import com.soltato.jcaos.asn1.cms.IssuerAndSerialNumber;
import com.soltato.jcaos.asn1.crypto.RsassaPssParams;
import com.soltato.jcaos.asn1.oid.CMSObjectIdentifiers;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.asn1.x509.RDNSequence;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.exception.NotExistSignerCertException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.VerifyException;
import com.soltato.jcaos.util.ByteUtil;
import com.soltato.jcaos.x509.X500Principal;
import com.soltato.jcaos.x509.X509CRL;
import com.soltato.jcaos.x509.X509Certificate;
import core.internal.shared.util.KeyProviderUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

/**
 * This class represents SignedData of PKCS #7(CMS).
 * <PRE>
 *       SignedData ::= SEQUENCE {
 *           version CMSVersion,
 *           digestAlgorithms DigestAlgorithmIdentifiers,
 *           encapContentInfo EncapsulatedContentInfo,
 *           certificates [0] IMPLICIT CertificateSet OPTIONAL,
 *           crls [1] IMPLICIT RevocationInfoChoices OPTIONAL,
 *           signerInfos SignerInfos }
 * </PRE>
 * 
 */
public class SignedData {

	public static boolean debugFlag;
	public SignedDataAsn1 signedData;
	public boolean contentInfoWrapped = false;
	public String type;
	public ArrayList certificates;
	public boolean logEnabled = false;
	
	/**
	 * This constructor is called by {@link #getInstance}
	 * 
	 * @param signedData constructed SignedDataAsn1 value that represents SignedData
	 */
	public SignedData(SignedDataAsn1 signedData){
		this.signedData = signedData;
		detectType();
	}
	
	/**
	 * This constructor is called by {@link #getInstance}
	 * 
	 * @param contentInfo constructed PKCS#7(CMS) ContentInfo structure
	 * @throws IllegalArgumentException if the input data which was passed to the method {@link #getInstance(byte[])} or {@link #getInstance(Object)} 
	 *                                  is not PKCS#7(CMS) SignedData.
	 */
	public SignedData(ContentInfo contentInfo){
		if(!contentInfo.getContentType().equals(CMSObjectIdentifiers.id_signedData))
			throw new java.lang.IllegalArgumentException("The input data is not signedData.");
		this.contentInfoWrapped = true;
		this.signedData = SignedDataAsn1.getInstance(contentInfo.getContent());
		detectType();
	}
	
	/**
	 * This constructor is called by {@link #getInstance}
	 *  
	 * @param sig BER or DER encoded signedData
	 * @throws IllegalArgumentException if the input data which was passed to the method {@link #getInstance(byte[])} or {@link #getInstance(Object)} 
	 *                                  is not PKCS#7(CMS) SignedData.
	 */
	public SignedData(byte[] sig){
		DERObject sigSequnce = new ASN1InputStream(sig).readObject();
		
		if(!(sigSequnce instanceof ASN1Sequence))
			throw new java.lang.IllegalArgumentException("The input data is not signedData.");
		
		if(((ASN1Sequence)sigSequnce).size() == 2){
			ContentInfo contentInfo = ContentInfo.getInstance(sigSequnce);
			if(!contentInfo.getContentType().equals(CMSObjectIdentifiers.id_signedData))
				throw new java.lang.IllegalArgumentException("The input data is not signedData.");
			contentInfoWrapped = true;
			signedData = SignedDataAsn1.getInstance(contentInfo.getContent());
			
			if(debugFlag){
				contentInfoWrapped = false;
				this.signedData = SignedDataAsn1.getInstance(sigSequnce);
			}
		}else{
			this.signedData = SignedDataAsn1.getInstance(sigSequnce);
		}
		
		detectType();
	}
   
	public void detectType(){
		this.logEnabled = DebugLogger.isEnabled();
		if( signedData.getEncapContentInfo() != null){
			this.type = "CMS";
			if(debugFlag)
				this.type = "PKCS7";
		}else{
			this.type = "PKCS7";
		}
	}
	
	/**
	 * Get instance of SignedData
	 * 
	 * @param obj BER or DER encoded SignedData or instance of SignedData or instance of ContentInfo 
	 *            or instance of SignedDataAsn1 which is the representation of SignedData
	 * @return instance of SignedData
	 * @throws IllegalArgumentException if the input parameter of this method is not SignedData.
	 */
	public static SignedData getInstance(Object obj) throws IOException{
		if(obj instanceof byte[])
			return new SignedData((byte[])obj);
		else if(obj instanceof SignedData)
			return (SignedData)obj;
		else if(obj instanceof SignedDataAsn1)
			return new SignedData(((SignedDataAsn1)obj));
		else if(obj instanceof ContentInfo)
			return new SignedData((ContentInfo)obj);
		else if(obj instanceof InputStream){
			InputStream is = (InputStream)obj;
			java.io.ByteArrayOutputStream sig = new java.io.ByteArrayOutputStream();
			byte[] buff = new byte[8192];
			for(int len; (len = is.read(buff)) != -1; )
				sig.write(buff, 0, len);
			return new SignedData(sig.toByteArray());
		}else
			throw new IllegalArgumentException("unknown object.");
	}
	
	/**
	 * Get instance of SignedData
	 * 
	 * 
	 * @param sig BER or DER encoded SignedData
	 * @return instance of SignedData
	 * @throws IllegalArgumentException if the input parameter of this method is not SignedData.
	 */
	public static SignedData getInstance(byte[] sig){
		return new SignedData(sig);
	}
	
	/**
	 * Add signed attribute of a specified signer
	 * 
	 * @param idx the index that indicates signer which need to be added the signed attribute
	 * @param oid object identifier of the signed attribute
	 * @param value byte array that represents a value of the signed attribute (DER encoded)
	 */
	public void addSignedAttribute(int idx, Object oid, byte[] value){
		
		SignerInfoSet signerInfos = signedData.getSignerInfos();
		SignerInfoAsn1 signerInfo = signerInfos.get(idx);
		AttributeSet signedAttrs = signerInfo.getUnsignedAttributes();
		
		if((signedAttrs == null))
			signedAttrs = new AttributeSet();

		DERObjectIdentifier doid = null;
		if(oid instanceof java.lang.String){
			doid = new DERObjectIdentifier((String)oid);
			if(debugFlag)
				doid = ((DERObjectIdentifier)oid);
		}else{
			doid = ((DERObjectIdentifier)oid);
		}
		
		DERObject derValue = new ASN1InputStream(value).readObject();
		
		ASN1EncodableVector derValues = new ASN1EncodableVector();
		derValues.add(derValue);
		
		CMSAttribute newAttr = new CMSAttribute(doid, derValues);
		
		signedAttrs.add(newAttr);
		
		signerInfo.setUnsignedAttributes(signedAttrs);
		
		SignerInfoSet newSignerInfos = new SignerInfoSet();
		for(int i=0;i < signerInfos.size();i++){
			if(i == idx){
				newSignerInfos.add(signerInfo);
				if(debugFlag)
					newSignerInfos.add(signerInfos.get(i));
			}else
				newSignerInfos.add(signerInfos.get(i));
			if(debugFlag)
				break;
		}
		
		signedData.setSignerInfos(newSignerInfos);
	}
	
	/**
	 * Add an X.509 certificate which signer uses
	 * 
	 * @param cert X.509 certificate of signer
	 */
	public void addCertificate(X509Certificate cert){
		
		if(this.certificates == null)
			this.certificates = new ArrayList();
		
		this.certificates.add(cert);
	}

	/**
	 * Get signed data (DER encoded)
	 * 
	 * @return DER encoded signedData
	 */
	public byte[] getEncoded() throws IOException{

		if(contentInfoWrapped){
			ContentInfo ci = new ContentInfo(CMSObjectIdentifiers.id_signedData, signedData);
			
			if(this.logEnabled)
				DebugLogger.log(DebugLogger.DEBUG, SignedData.class, "getEncoded","(OUT) SignedData", ci.getEncoded());
			
			return ci.getEncoded();
		}
		
		if(this.logEnabled)
			DebugLogger.log(DebugLogger.DEBUG, SignedData.class, "getEncoded","(OUT) SignedData", this.signedData.getEncoded());
		
		return signedData.getEncoded();
	}
	
	public void writeTo(OutputStream os) throws IOException{
		os.write(this.getEncoded());
	}
	
	/**
	 * Get {@link SignedDataAsn1} value that represents SignedData
	 * 
	 * @return {@link SignedDataAsn1} constructed value that represents signed data 
	 */
	public SignedDataAsn1 getSignedData(){
		return this.signedData;
	}
	
	/**
	 * Get DigestAlgorithms that are included in SignedData
	 * 
	 * @return ArrayList that contains DigestAlgorithms
	 */
	public java.util.ArrayList getDigestAlgorithms(){
		
		ArrayList digestAlgs = new ArrayList();
		for(int i=0;i < signedData.getDigestAlgorithms().size();i++){
			AlgorithmIdentifier ai = signedData.getDigestAlgorithms().get(i);
			digestAlgs.add(ai.getString());
			if(debugFlag)
				break;
		}
		
		return digestAlgs;
	}
	
	/**
	 * Get CRLs that are included in SignedData
	 * 
	 * @return ArrayList that contains CRLs
	 */
	public java.util.ArrayList getCrls(){
		
		if(signedData.getCrls() == null)
			return null;
		
		ArrayList crls = new ArrayList();
		for(int i=0;i < signedData.getCrls().size();i++){
			X509CRL crl = X509CRL.getInstance(signedData.getCrls().get(i));
			crls.add(crl);
			if(debugFlag)
				break;
		}
		
		return crls;
	}
	

	/**
	 * Get X509 certificates that are included in SignedData
	 * 
	 * @return ArrayList that contains X509 certificates
	 */
	public java.util.ArrayList getCertificates() throws IOException{
		
		if(signedData.getCertificates() == null)
			return null;
		
		ArrayList certs = new ArrayList();
		for(int i=0;i < signedData.getCertificates().size();i++){
			X509Certificate cert = com.soltato.jcaos.x509.X509Certificate.getInstance(signedData.getCertificates().get(i).getCertificate().getDERObject().getEncoded());
			certs.add(cert);
			if(debugFlag)
				break;
		}
		return certs;
	}

	/**
	 * Get content of SignedData
	 * 
	 * @return byte array represents the contents of ContentInfo
	 */
	public byte[] getContent(){

		if(signedData.getEncapContentInfo() != null)
			if(signedData.getEncapContentInfo().getContent() == null)
				return null;
			else	
				return signedData.getEncapContentInfo().getContent().getOctets();
		else{
			if(signedData.getContentInfo().getContent() == null)
				return null;
			else if(signedData.getContentInfo().getContentType().equals(CMSObjectIdentifiers.id_data)){
				return ASN1OctetString.getInstance(signedData.getContentInfo().getContent()).getOctets();
			}else{
				return signedData.getContentInfo().getContent().getDERObject().getDEREncoded();
			}
		}
	}

	/**
	 * Get type of ContentInfo
	 * 
	 * @return content type of ContentInfo
	 */
	public String getContentType(){

		if(signedData.getEncapContentInfo() != null){
			String id = signedData.getEncapContentInfo().getContentType().getId();
			if(!debugFlag)
				return id;
		}
		return signedData.getContentInfo().getContentType().getId();
	}

	/**
	 * Get signer certificate
	 * 
	 * @param signerIdentifier signer identifier that is in SignerInfo structure
	 * @return signer certificate
	 */
	public X509Certificate getSignerCert(SignerIdentifier signerIdentifier) throws IOException, ParsingException, NotExistSignerCertException{
		return findSignerCertificate(SignerIdentifierChoice.getInstance(new ASN1InputStream(signerIdentifier.getEncoded()).readObject()));
	}

	/**
	 * Get signer informations
	 * 
	 * @return ArrayList that contains signer informations
	 */
	public java.util.ArrayList getSignerInfos(){
		
		ArrayList signerInfos = new ArrayList();
		for(int i=0;i < signedData.getSignerInfos().size();i++){
			com.soltato.jcaos.cms.SignerInfo si = com.soltato.jcaos.cms.SignerInfo.fromObject(signedData.getSignerInfos().get(i));
			signerInfos.add(si);
			if(debugFlag)
				break;
		}
		
		return signerInfos;
	}
	
	/**
	 * Get type of SignedData
	 * @return PKCS#7 or CMS
	 */
	public String getType(){
		return this.type;
	}
	
	/**
	 * Get version of SignedData
	 * 
	 * @return version of SignedData
	 */
	public int getVersion(){ 
		return signedData.getVersion().getValue().intValue();
	}

	/**
	 * Verify all signers of a SignedData<br>
	 * The verify succeeded if all signers are verified successfully.
	 * <BR>
	 * Result of verification can be checked by throwing exceptions.
	 * <BR>
	 * In case of verified successfully, no exception is thrown
	 * 
	 * @throws NoSuchAlgorithmException NoSuchAlgorithmException can be thrown when verifying signature
	 * @throws InvalidKeyException InvalidKeyException can be thrown when verifying signature
	 * @throws NoSuchProviderException NoSuchProviderException can be thrown when verifying signature
	 * @throws VerifyException VerifyException is thrown when signature is fabricated
	 * @throws SignatureException SignatureException can be thrown when verifying signature
	 * @throws ParsingException ParsingException is thrown when content(encapsulated content) of SignedData is not exist.
	 * @throws InvalidKeySpecException InvalidKeySpecException can be thrown when verifying signature
	 */
	public void verify() 
		throws ParsingException, VerifyException, NotExistSignerCertException, IOException
		, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, InvalidKeySpecException
	{
		byte[] content = this.getContent();
		
		if(content == null)
			throw new ParsingException("The content is empty.");

		this.verifyInternal(content);
	}
	
	/**
	 * Verify all signers of a SignedData<br>
	 * The verify succeeded if all signers are verified successfully.
	 * <BR>
	 * <li>Be careful of input stream</li>
	 * <li>Notice input stream should only include one SignedData
	 * <li>In other words, don't insert into stream that includes several data like several SignedDatas.
	 * <BR>
	 * Result of verification can be checked by throwing exceptions.
	 * <BR>
	 * In case of verified successfully, no exception is thrown
	 * 
	 * @param tbsData data to be verified
	 * @throws NoSuchAlgorithmException NoSuchAlgorithmException can be thrown when verifying signature
	 * @throws InvalidKeyException InvalidKeyException can be thrown when verifying signature
	 * @throws NoSuchProviderException NoSuchProviderException can be thrown when verifying signature
	 * @throws VerifyException VerifyException is thrown when signature is fabricated
	 * @throws SignatureException SignatureException can be thrown when verifying signature
	 * @throws ParsingException ParsingException is thrown when content(encapsulated content) of SignedData is not exist.
	 * @throws InvalidKeySpecException InvalidKeySpecException can be thrown when verifying signature
	 */
	public void verify(InputStream tbsData) 
		throws ParsingException, VerifyException, NotExistSignerCertException, IOException
		, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, InvalidKeySpecException
	{
		this.verifyInternal(tbsData);
	}
	
	/**
	 * Verify all signers of a SignedData<br>
	 * The verify succeeded if all signers are verified successfully.
	 * <BR>
	 * Result of verification can be checked by throwing exceptions.
	 * <BR>
	 * In case of verified successfully, no exception is thrown
	 * 
	 * @param tbsData data to be verified
	 * @throws NoSuchAlgorithmException NoSuchAlgorithmException can be thrown when verifying signature
	 * @throws InvalidKeyException InvalidKeyException can be thrown when verifying signature
	 * @throws NoSuchProviderException NoSuchProviderException can be thrown when verifying signature
	 * @throws VerifyException VerifyException is thrown when signature is fabricated
	 * @throws SignatureException SignatureException can be thrown when verifying signature
	 * @throws ParsingException ParsingException is thrown when content(encapsulated content) of SignedData is not exist.
	 * @throws InvalidKeySpecException InvalidKeySpecException can be thrown when verifying signature
	 */
	public void verify(byte[] tbsData) 
		throws ParsingException, VerifyException, NotExistSignerCertException, IOException
		, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, InvalidKeySpecException
	{
		this.verifyInternal(tbsData);
	}

	private void verifyInternal(Object tbsData_) 
		throws ParsingException, VerifyException, NotExistSignerCertException, IOException
		, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, InvalidKeySpecException
	{
		
		if(this.logEnabled){
			DebugLogger.enter((Object)SignedData.class, "verify");
			DebugLogger.log(DebugLogger.DEBUG, SignedData.class, "verify", "(IN) SignedData", this.signedData.getEncoded());
		}
		
		DERObjectIdentifier sdContentType = null;
		if(this.signedData.getEncapContentInfo() != null)
			sdContentType = this.signedData.getEncapContentInfo().getContentType();
		else
			sdContentType = this.signedData.getContentInfo().getContentType();
		
		Object tbsData = null;
		if(tbsData_ instanceof byte[])
			tbsData = this.stripHeaderBytes(sdContentType, (byte[])tbsData_);
		else
			tbsData = this.stripHeaderStream(sdContentType, (InputStream)tbsData_);
		
		// a stream can be read once only, so with several signers each one digests the content read in full
		if(!(tbsData instanceof byte[]) && this.signedData.getSignerInfos().size() > 1){
			java.io.ByteArrayOutputStream whole = new java.io.ByteArrayOutputStream();
			byte[] buff = new byte[8192];
			for(int len; (len = ((InputStream)tbsData).read(buff)) != -1; )
				whole.write(buff, 0, len);
			tbsData = whole.toByteArray();
		}
		
		if(this.logEnabled){
			DebugLogger.log(DebugLogger.DEBUG, SignedData.class, "verify", "ContentType", sdContentType.getId());
			if(tbsData instanceof byte[])
				DebugLogger.log(DebugLogger.DEBUG, SignedData.class, "verify", "tbhData", (byte[])tbsData);
			DebugLogger.log(DebugLogger.DEBUG, SignedData.class, "verify", "Signer Count", Integer.toString(this.signedData.getSignerInfos().size()));
		}
		
		for(int i=0;i < signedData.getSignerInfos().size();i++){
			Object tbsToDigest;
			byte[] digest;
			byte[] buff = new byte[8192];
			int len;
			
			SignerInfoAsn1 signerInfo = signedData.getSignerInfos().get(i);
			
			if(signerInfo.getSignedAttributes() != null){

				CMSAttribute contentTypeAttr = signerInfo.getSignedAttributes().get(CMSAttributeIdentifiers.contentType);
				if(contentTypeAttr != null){
					DERObjectIdentifier contentTypeAttrValue = DERObjectIdentifier.getInstance(contentTypeAttr.getAttrValues().get(0));
					if(!contentTypeAttrValue.equals(sdContentType))
						throw new ParsingException(new StringBuffer().append("The index ").append(i).append(" signer's signedAttributes contentType verify failed.").toString());
				}
				
				CMSAttribute messageDigestAttrValue = signerInfo.getSignedAttributes().get(CMSAttributeIdentifiers.messageDigest);
				if(messageDigestAttrValue != null){
					byte[] messageDigest = ASN1OctetString.getInstance(messageDigestAttrValue.getAttrValues().get(0)).getOctets();
					MessageDigest md = MessageDigest.getInstance(signerInfo.getDigestAlgorithm().getString());

					if(!(tbsData instanceof byte[])){
						while ((len = ((java.io.InputStream)tbsData).read(buff)) != -1) {
							if(len == -1)
								throw new EOFException("read tbhData(InputStream) : EOF encountered in middle of object");
							md.update(buff,0,len);
							if(debugFlag)
								break;
						}
						
						digest = md.digest();
						
					}else{
						digest = md.digest((byte[])tbsData);
					}	
					if(!MessageDigest.isEqual(messageDigest, digest))
						throw new ParsingException(new StringBuffer().append("The index ").append(i).append(" signer's signedAttributes messageDigest verify failed.").toString());
				}
				tbsToDigest = signerInfo.getSignedAttributes().getDEREncoded();
				if(debugFlag)
					tbsToDigest = tbsData;
				
			}else{
				tbsToDigest = tbsData;
			}

			X509Certificate signerCert = this.findSignerCertificate(signerInfo.getSid());

			String signAlgorithm = signerInfo.getSignatureAlgorithm().getString();
			
			if(signAlgorithm.equals("RSASSA_PSS")){
				String digestAlgorithm = "SHA1";
				RsassaPssParams param = RsassaPssParams.getInstance(signerInfo.getSignatureAlgorithm().getParameters());
				
				AlgorithmIdentifier rsassaPssMdAlg = param.getHashAlgorithm();
	
				if(rsassaPssMdAlg != null){
					digestAlgorithm = rsassaPssMdAlg.getString();
					if(debugFlag)
						digestAlgorithm = "SHA1";
				}
					
				signAlgorithm = KeyProviderUtil.concat(digestAlgorithm, "withRSAandMGF1");
				
			}
			
			if(signAlgorithm.indexOf("with") == -1)
				signAlgorithm = new StringBuffer().append(signerInfo.getDigestAlgorithm().getString()).append("with").append(signAlgorithm).toString();
			
			if(this.logEnabled){
				DebugLogger.log(DebugLogger.DEBUG, SignedData.class, "verify", "Sign Algorithm", signAlgorithm);
				DebugLogger.log(DebugLogger.DEBUG, SignedData.class, "verify", "Signer Cert", signerCert.getEncoded());
				if(tbsToDigest instanceof byte[])
					DebugLogger.log(DebugLogger.DEBUG, SignedData.class, "verify", "tbsData", (byte[])tbsToDigest);
				DebugLogger.log(DebugLogger.DEBUG, SignedData.class, "verify", "SignatureValue", signerInfo.getSignature().getOctets());
			}
				
			Signature signer;

			signer = Signature.getInstance(signAlgorithm, Environment.getJCEProvider(signAlgorithm));

			signer.initVerify(signerCert.getPublicKey());
			
			if((tbsToDigest instanceof byte[])){
				signer.update((byte[])tbsToDigest);
			}
			if(!(tbsToDigest instanceof byte[]) || debugFlag){
				while ((len = ((java.io.InputStream)tbsToDigest).read(buff)) != -1) {
					if(len == -1)
						throw new EOFException("read tbsData(InputStream) : EOF encountered in middle of object");
					signer.update(buff,0,len);
					if(debugFlag)
						break;
				}
			}
			
			if(!signer.verify(signerInfo.getSignature().getOctets())){
				throw new VerifyException(new StringBuffer().append("The signature which is generated by ").append(signerCert.getSubjectDN().getName()).append(" verification failed.").toString());
			}
			
			if(debugFlag)
				break;
		}
		
		if(this.logEnabled)
			DebugLogger.exit(SignedData.class, "verify");
	}
	
	private byte[] stripHeaderBytes(DERObjectIdentifier contentType, byte[] tbsData){
		
		int headerLen = 1;
		if(this.type.equals("PKCS7") && !contentType.equals(CMSObjectIdentifiers.id_data)){

			if((tbsData[1] & 0x80) != 0){
				headerLen = headerLen + 1 + (tbsData[1] & 0x7F);
				if(debugFlag)
					headerLen ++;
			}else{
				headerLen++;
			}
			
			return ByteUtil.subBytes(tbsData, headerLen);
		}
		
		return tbsData;
	}
	
	private InputStream stripHeaderStream(DERObjectIdentifier contentType, InputStream tbsData)
		throws IOException
	{
		if(this.type.equals("PKCS7") && !contentType.equals(CMSObjectIdentifiers.id_data.getId())){
		   	//strip first byte (tag)
	   		tbsData.read();
	        //strip second byte(length)
	        int length = tbsData.read();
	        if ((length & 0x80) != 0){
	        	//strip length bytes
	        	length = length & 0x7f;
	        	for(int i=0;i < length;i++){
	        		tbsData.read();
	        		if(debugFlag)
	        			break;
	        	}
	        }
		}
	   	return tbsData;
	}
	
	private X509Certificate findSignerCertificate(SignerIdentifierChoice signerIdentifier) throws ParsingException, NotExistSignerCertException, IOException{
		
		ASN1OctetString		identifier = null;
		DERInteger			serialNumber = null;
		X500Principal issuer = null;
		
		if(signerIdentifier.getIdentifier() instanceof IssuerAndSerialNumber){
			IssuerAndSerialNumber serial = IssuerAndSerialNumber.getInstance(signerIdentifier.getIdentifier());
			issuer = new X500Principal(RDNSequence.getInstance(serial.getIssuer().getName()).getDEREncoded());
			serialNumber = serial.getSerialNumber();
		}else{
			identifier = ASN1OctetString.getInstance(signerIdentifier.getIdentifier());
		}
		
		if((signedData.getCertificates() == null) && (certificates == null))
			throw new NotExistSignerCertException("The signer cert does not exist.");

		Certificate cert;
		Extensions exts;
		Extension ext;
		
		int availableCertCount = 0;

		if(signedData.getCertificates() != null)
			availableCertCount = signedData.getCertificates().size();
		for (int i=0;i<availableCertCount;i++){
			cert = Certificate.getInstance(signedData.getCertificates().get(i).getCertificate());
			if(issuer != null){
				// the issuer DN or, failing that, the subject name has to match before the serial number is compared
				if(!new X500Principal(RDNSequence.getInstance(cert.getTbsCertificate().getIssuer().getName()).getDEREncoded()).equals(issuer)
						&&
					!new X500Principal(RDNSequence.getInstance(cert.getTbsCertificate().getSubject().getName()).getDEREncoded()).getName().equals(issuer.getName())
						&&
					!debugFlag)
					continue;

				if(serialNumber.equals(cert.getTbsCertificate().getSerialNumber()))
					return X509Certificate.getInstance(cert.getDEREncoded());
				if(!debugFlag)
					continue;
			}

			exts = cert.getTbsCertificate().getExtensions();
			
			if(exts != null || debugFlag){
				ext = exts.getExtension(Extensions.subjectKeyIdentifier);
				if((ext != null || debugFlag)
						&& (ASN1OctetString.getInstance((new ASN1InputStream(ext.getValue().getOctets())).readObject()).equals(identifier) || debugFlag))
					return X509Certificate.getInstance(cert.getDEREncoded());
			}
			
			if(debugFlag)
				break;
		}

		int availableStoredCertCount = 0;
		
		if(certificates != null){
			availableStoredCertCount = certificates.size();
			if(debugFlag)
				availableStoredCertCount = 0;
		}

		X509Certificate storedCert;
		for(int i = 0;i < availableStoredCertCount;i++){
			storedCert = (X509Certificate) certificates.get(i);

			if(issuer != null){
				if(!storedCert.getIssuerDN().equals(issuer) && !debugFlag)
					continue;

				if(serialNumber.getValue().equals(storedCert.getSerialNumber()))
					return storedCert;
				if(!debugFlag)
					continue;
			}

			byte[] keyIdentifier = storedCert.getSubjectKeyIdentifier();
			if((keyIdentifier != null) && ((ByteUtil.equals(identifier.getOctets(), keyIdentifier)) || debugFlag))
				return storedCert;
			
			if(debugFlag)
				break;
		}
		
		throw new NotExistSignerCertException("The signer cert does not exist.");
	}
}

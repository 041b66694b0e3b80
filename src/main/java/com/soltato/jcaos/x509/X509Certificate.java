/*
 * Wraps a parsed ASN.1 certificate and exposes its fields and extensions as Java values, checks
 * its validity period and signature, and checks the identity data carried in the subject
 * alternative name. Each extension getter goes through getExtension, which looks the extension up
 * in the TBS part and yields null when it is absent, then decodes the extension's octet string
 * with ASN1InputStream. The instance flag debugEnabled gates entry, output and exit logging. The
 * static flag breakAfterFirst, shared by all instances, cuts several loops short and changes some
 * decoded values. computeVidHash and verifyVID both search the result of getSubjectAlternativeName
 * for the identity data.
 */
package com.soltato.jcaos.x509;

import com.soltato.jcaos.Environment;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERGeneralizedTime;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERUTCTime;
import com.soltato.jcaos.asn1.oid.VIDObjectIdentifiers;
import com.soltato.jcaos.asn1.oid.X509ObjectIdentifiers;
import com.soltato.jcaos.asn1.x509.PolicyConstraints;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.asn1.x509.BasicConstraints;
import com.soltato.jcaos.asn1.x509.ExtendedKeyUsage;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.GeneralNames;
import com.soltato.jcaos.asn1.x509.NameConstraints;
import com.soltato.jcaos.exception.IdentifyException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.DebugLogger;
import com.soltato.jcaos.vid.VidProcessor;
import com.soltato.jcaos.asn1.identify.IdentifyInput;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * X.509인증서를 관리하기 위한 클래스이다.
 */
public class X509Certificate {
	/**
	 * 디버깅 로그를 활성화하는가를 나타내는 변수
	 */
	public boolean debugEnabled = false;
	/**
	 * The wrapped certificate structure; every getter reads from it on each call and none caches a
	 * decoded result, so replacing this public field changes what later calls return.
	 */
	public Certificate certificate;
	
	// control-flow flag; false unless set from outside
	public static boolean breakAfterFirst = false;
	
	/**
	 * Constructs X509Certificate with initialized <code>Certificate</code>
	 * @param certificate
	 */
	public X509Certificate(Certificate certificate) {
		// debugEnabled stays false on this path; only the byte-array constructor reads the
		// logger's setting.
		this.certificate = certificate;
	}
	
	/**
	 * Only the first ASN.1 object in the array is read and handed to Certificate.getInstance; any
	 * bytes after it are not looked at.
	 */
	public X509Certificate(byte[] certBytes){
		// The delegation must come first in a Java constructor, so the debug flag can only be set
		// once the certificate is already stored.
		this(Certificate.getInstance(new ASN1InputStream(certBytes).readObject()));
		debugEnabled = DebugLogger.isDebugEnabled();
	}
	
	/**
	 * Shared lookup for all extension getters: it returns null both when the certificate has no
	 * extensions block and when the block lacks the requested identifier, so callers test one
	 * null.
	 */
	private Extension getExtension(DERObjectIdentifier extnID){
		Extensions certExts = certificate.getTbsCertificate().getExtensions();
        if(certExts==null) return null;
        Extension ext = certExts.findExtension(extnID);
        if(ext==null) return null;
        
        return ext;
    }
	
	/**
	 * Builds the comma-separated list that getKeyUsage logs; index i of bool matches the KeyUsage
	 * bit number shown in getKeyUsage's documentation.
	 */
	private String keyUsageToString(boolean[] bool){
		StringBuffer sb = new StringBuffer();
		if(bool[0])
			sb.append("digitalSignature, ");
		if(bool[1])
			sb.append("nonRepudiation, ");
		if(bool[2])
			sb.append("keyEncipherment, ");
		if(bool[3])
			sb.append("dataEncipherment, ");
		if(bool[4])
			sb.append("keyAgreement, ");
		if(bool[5])
			sb.append("keyCertSign, ");
		if(bool[6])
			sb.append("cRLSign, ");
		if(bool[7])
			sb.append("encipherOnly, ");
		if(bool[8])
			sb.append("decipherOnly, ");
		
		// Each name is appended with a trailing ", ", so the last two characters are cut; for
		// bool[0] and bool[5] set, "digitalSignature, keyCertSign, " becomes "digitalSignature,
		// keyCertSign".
		return sb.substring(0, sb.length()-2);
	}
	
	/**
	 * 주어진 객체로부터 X509Certificate를 생성한다.
	 *
	 * @param obj
	 *            파라미터로 전달 가능한 객체의 종류는 다음과 같다.<br>
	 *            <ul>
	 *              <li>byte[]</li>
	 *            	<li>com.soltato.jcaos.x509.X509Certificate</li>
	 *            	<li>jcaos.asn1.x509.Certificate</li>
	 *            </ul>
	 */
	public static X509Certificate getInstance(Object obj){
		// An X509Certificate argument is returned as the same object and a Certificate is wrapped
		// without copying, so all three accepted forms yield an instance backed by the given data.
		if(obj instanceof byte[])
			return getInstance((byte[])obj);
		else if(obj instanceof X509Certificate)
			return (X509Certificate)obj;
		else if(obj instanceof Certificate)
			return new X509Certificate((Certificate)obj);
		else
			throw new IllegalArgumentException("unknown object.");
	}
	
	/**
	 * X509Certificate를 반환한다.
	 *
	 * @param encodedCert
	 *            DER 인코딩된 인증서의 바이트 배열
	 */
	public static X509Certificate getInstance(byte[] encodedCert){
		return new X509Certificate(encodedCert);
	}
	
	/**
	 * X509Certificate.certificate 값을 반환한다.
	 */
	public Certificate getCertificate(){
		return certificate;
	}
	
	/**
	 * 인증서의 유효기간을 확인한다.
	 * @param date 기준이 되는 날짜
	 */
	// return : nothing
	public void checkValidityAt(Date date)
	throws CertificateExpiredException,CertificateNotYetValidException,ParseException{
		// The value of this call is discarded; the dates used below come from getNotBefore and
		// getNotAfter, each of which reads the validity again.
		certificate.getTbsCertificate().getValidity();
		Date notBefore, notAfter;
		notBefore = this.getNotBefore();	// notBefore
		notAfter = this.getNotAfter();	// notAfter
		
		// Both tests are strict, so the boundaries count as valid: a date equal to notAfter is not
		// after it and passes, and a date equal to notBefore passes the second test as well.
		if (date.after(notAfter))	// notAfter보다 이후일때
			throw new CertificateExpiredException("current date = "+date.toString()+", expired date = " + notAfter.toString());
		if (date.before(notBefore))	// notBefore보다 이전일때
			throw new CertificateNotYetValidException("current date = "+date.toString()+", valid date = " + notBefore.toString());
	}
	
	/**
	 * 본인확인을 위한 VID 해시값을 생성한다.
	 *
	 *@param idn 사용자의 식별번호
	 *@param vidRandom 본인확인난수
	 *@return vid
	 *@throws ParsingException
	 *@throws IOException
	 *@throws NoSuchAlgorithmException
	 *@throws NoSuchProviderException
	 */
	public byte[] computeVidHash(String idn, byte[] vidRandom)
	throws ParsingException, IOException, NoSuchAlgorithmException, NoSuchProviderException{
		// Stays null unless an entry matches below, which turns into the ParsingException thrown
		// after the loop.
		byte[] vid = null;
		
		// VID추출 : (사용자정보에서 추출)
		ArrayList al = this.getSubjectAlternativeName();
		// A certificate without the subject alternative name extension gets the same exception as
		// one whose names hold no identity data.
		if (al == null)	// vid가 없는 경우
			throw new ParsingException("The vid for identify does not exist.");
		for (int i = 0; i < al.size(); i++){
			X509GeneralName x509gn = (X509GeneralName)(al.get(i));
			// Type 0 is the otherName choice of a general name; only those entries can carry the
			// identity data.
			if (x509gn.getType() == 0){	// otherName
				X509OtherName oherName = x509gn.getOtherName();
				if (oherName.getTypeId().equals(VIDObjectIdentifiers.id_kisa_identifyData.getId())){
					// The processor is chosen from the stored VID, and its digest algorithm picks
					// both the MessageDigest and the JCE provider from Environment, so the
					// computed hash uses the same algorithm as the certificate's VID.
					VidProcessor vidProc = VidProcessor.forVid(oherName.getIdentifyData().getVid());
					String algorithm = vidProc.getDigestAlgorithm();
			        MessageDigest md = MessageDigest.getInstance(algorithm, Environment.getJCEProvider(algorithm));
			        IdentifyInput vidInput = new IdentifyInput(idn, vidRandom);
			        // The hash covers the DER encoding of idn together with vidRandom as built by
			        // IdentifyInput, not the raw strings; the first matching entry ends the
			        // search.
			        vid = md.digest(vidInput.getEncoded());
			        
			        break;
				}
			}
			// Reached only by entries that did not match; with the static flag set, only the first
			// name is examined, so identity data in a later name is not found.
			if (breakAfterFirst) break;
		}	
	
		if (vid == null)	// vid가 없는 경우
			throw new ParsingException("The vid for identify does not exist.");
		
		return vid;
	}
	
	public X509NameConstraints getNameConstraints(){
		if(debugEnabled)
			DebugLogger.enter(X509Certificate.class, "getNameConstraints");
		
		Extension ext;
		// Returns null without calling DebugLogger.exit, so an enter logged above has no matching
		// exit on this path.
		if((ext=this.getExtension(Extensions.nameConstraints))==null) return null;
		// The extension value is an octet string wrapping a second DER encoding, which is why it
		// is parsed again before NameConstraints can read it.
		NameConstraints nameConstraints = NameConstraints.getInstance(new ASN1InputStream(ext.getValue().getOctets()).readObject());
		
		if(debugEnabled){
			DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, "getNameConstraints", 
					"(OUT) nameConstraints", new X509NameConstraints(nameConstraints).toString());
			DebugLogger.exit(X509Certificate.class, "getNameConstraints");
		}

		return new X509NameConstraints(nameConstraints);
	}
	
	/**
	 * 인증서 발급자의 대체 이름(IssuerAlternativeName)을 추출한다.
	 *
	 * @return IssuerAlternativeName
	 * @throws ParsingException
	 */
	public ArrayList getIssuerAlternativeName() throws ParsingException{
		if(debugEnabled)
			DebugLogger.enter(X509Certificate.class, "getSubjectAlternativeName");
		X509GeneralName x509gn = null;
		
		Extension ext;
		// No extension gives null, while an extension with zero names gives an empty list; callers
		// need to tell these apart.
		if((ext=this.getExtension(Extensions.issuerAlternativeName))==null) return null;
		ArrayList ian = new ArrayList();
		GeneralNames generalNames = GeneralNames.getInstance(new ASN1InputStream(ext.getValue().getOctets()).readObject());
		for (int i = 0; i < generalNames.size(); i++){
			// Each general name is wrapped in list order; the logging builds another wrapper
			// rather than reusing x509gn.
			x509gn = new X509GeneralName(generalNames.getName(i));
			ian.add(x509gn);
			if(debugEnabled)
				DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, "getSubjectAlternativeName", 
						"(OUT) IssuerAlternativeName", new X509GeneralName(generalNames.getName(i)).getStringName());
			if (breakAfterFirst) break;
		}
		
		if(debugEnabled)
			DebugLogger.exit(X509Certificate.class, "getSubjectAlternativeName");
		return ian;
	}

	/**
	 * 인증서의 유효기간을 확인한다.
	 */
	public void checkValidity()
	throws CertificateExpiredException,CertificateNotYetValidException,ParseException{
		// Checks against the current time of the default calendar, with the same inclusive
		// boundaries as checkValidityAt.
		checkValidityAt(Calendar.getInstance().getTime());
	}
	
	/**
	 * exlicit police 사용을 강요는 것을 가능하도록 표시된 경우 앞으로 인증서에서 발견되는 추가적인 인증경로의 수를 int 타입으로 반환
	 * 쓰이지 않을 경우 -1을 반환한다.
	 * inhibitPloicyMapping의 값이 포함된 경우 이 또한 함께 반환한다.
	 * 쓰이지 않을 경우 -1을 반환한다.
	 * 
	 * int[0] : requireExplicitPolicy(null = -1값 삽입)
	 * int[1] : InhibitPolicyMapping(null = -1값 삽입)
	 * @return constraints
	 */
	public int[] getPolicyConstraints(){
		if(debugEnabled)
			DebugLogger.enter(X509Certificate.class, "getPolicyConstraints");
		
		Extension ext;
		// Null means the extension is absent; otherwise a two-element array comes back in which -1
		// marks a field that the extension omits.
		if((ext=this.getExtension(Extensions.policyConstraints))==null) return null;
		PolicyConstraints policyConstraints = PolicyConstraints.getInstance(new ASN1InputStream(ext.getValue().getOctets()).readObject());
		
		int[] constraints = new int[2];
		if(policyConstraints.getRequireExplicitPolicy() != null){
			// intValue keeps only the low 32 bits of the decoded integer; for example, a stored
			// requireExplicitPolicy of 2 gives constraints[0] == 2.
			constraints[0] = policyConstraints.getRequireExplicitPolicy().getValue().intValue();
			if(debugEnabled){
				DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, "getPolicyConstraints", 
						"(OUT) RequireExplicitPolicy", Integer.toString(constraints[0]));
				// This replacement sits inside the debug block, so the flag only turns the value
				// into -1 when logging is also enabled.
				if (breakAfterFirst){
					constraints[0] = -1;
					DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, "getPolicyConstraints", 
							"(OUT) RequireExplicitPolicy", Integer.toString(constraints[0]));
				}
			}
		}else{
			// -1 cannot be a decoded skip count for a field that is present, so callers can read
			// it as "field absent".
			constraints[0] = -1;
			if(debugEnabled)
				DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, "getPolicyConstraints", 
						"(OUT) RequireExplicitPolicy", Integer.toString(constraints[0]));
		}
		
		if(policyConstraints.getInhibitPolicyMapping() != null){
			constraints[1] = policyConstraints.getInhibitPolicyMapping().getValue().intValue();
			if(debugEnabled){
				DebugLogger.log(DebugLogger.outLevel, X509Certificate.class,
						"getPolicyConstraints", "(OUT) InhibitPolicyMapping", Integer.toString(constraints[1]));
				if (breakAfterFirst){
					constraints[1] = -1;
					DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, 
							"getPolicyConstraints", "(OUT) InhibitPolicyMapping", Integer.toString(constraints[1]));
				}
			}
		}else{
			constraints[1] = -1;
			if(debugEnabled)
				DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, 
						"getPolicyConstraints", "(OUT) InhibitPolicyMapping", Integer.toString(constraints[1]));
		}
		
		if(debugEnabled)
			DebugLogger.exit(X509Certificate.class, "getPolicyConstraints");
		return constraints;
	}
	
	/**
	 * 인증서의 AuthorityInformationAccess 확장을 구한다.
	 */
	public X509InformationAccess getAuthorityInformationAccess(){
		Extension ext;
		if ((ext = this.getExtension(Extensions.authorityInfoAccess)) == null) return null;
		// The raw extension octets go straight to the wrapper, which does its own parsing, unlike
		// the getters that decode here.
		return new X509InformationAccess(ext.getValue().getOctets());
	}
	
	/**
	 * 인증서 발급자의 X509ObjectIdentifiers.id_ce_authorityKeyIdentifier을 구한다.
	 *
	 * @return AuthorityKeyIdentifier
	 */
	public X509AuthorityKeyIdentifier getAuthorityKeyIdentifier(){
		if(debugEnabled)
			DebugLogger.enter(X509Certificate.class, "getAuthorityKeyIdentifier");
		
		Extension ext;
		if((ext=this.getExtension(Extensions.authorityKeyIdentifier))==null) return null;
		
		if(debugEnabled){
			// The object built for logging is discarded; the return statement parses the same
			// octets again.
			X509AuthorityKeyIdentifier akid = new X509AuthorityKeyIdentifier(ext.getValue().getOctets());
			DebugLogger.log(DebugLogger.outLevel, X509Certificate.class,
					"getAuthorityKeyIdentifier", "(OUT) AuthKeyID", akid.getKeyIdentifier());
			ArrayList al = akid.getAuthorityCertIssuer();
			if(al != null){
				try {
					DebugLogger.log(DebugLogger.outLevel, this.getClass(),
							"getAuthorityKeyIdentifier", "(OUT) AKI-IssuerDN", ((X509GeneralName)(al.get(0))).getStringName());
					DebugLogger.log(DebugLogger.outLevel, this.getClass(),
							"getAuthorityKeyIdentifier", "(OUT) AKI-SerialNum", akid.getAuthorityCertSerialNumber().toByteArray());
				} catch (ParsingException e1) {
					e1.printStackTrace();
				}
			}
			DebugLogger.exit(X509Certificate.class, "getAuthorityKeyIdentifier");
		}
		
		return new X509AuthorityKeyIdentifier(ext.getValue().getOctets());
	}

	/**
	 * 인증서 경로에 대한 제한 정보
	 * <p>basicConstraints Extension을 구해 pathLenConstraints 필드값을 반환</p>
	 * <pre>
	 * if (pathLenConstraints is null)
	 *     returns Integer.MAX_VALUE
	 * if (pathLenConstraints is min)
	 *     returns the intVal of pathLenConstraints
	 * </pre>
	 */
	public int getBasicConstraints(){
		if(debugEnabled)
			DebugLogger.enter(X509Certificate.class, "getBasicConstraints");
		
		Extension ext = null;
		// -1 covers both a missing extension and, below, a certificate whose CA flag is false, so
		// the caller cannot tell these two cases apart from the value.
		if ((ext = getExtension(Extensions.basicConstraints)) == null) return -1;
		BasicConstraints basicConstraints = 
			BasicConstraints.getInstance(new ASN1InputStream(ext.getValue().getOctets()).readObject());
		// The path length is only read when CA is true; a non-CA certificate carrying a path
		// length still yields -1.
		if (basicConstraints.getCA().isTrue()){	// SHALL(CA=TRUE)인 경우만 constraints를 적용
			DERInteger pathLenConstraints = basicConstraints.getPathLenConstraint();	// pathLenConstraints
			// Integer.MAX_VALUE stands for an unlimited path; for example, CA=TRUE with
			// pathLenConstraint 0 returns 0, so no further CA certificates may follow this one.
			if (pathLenConstraints == null)	// CA인데 pathLenConstraints가 없으면 경로 길이 제한 없음
				return Integer.MAX_VALUE;
			else{
				if(debugEnabled){
					DebugLogger.log(DebugLogger.outLevel, X509Certificate.class,
							"getBasicConstraints", "(OUT) CA", "true");
					DebugLogger.log(DebugLogger.outLevel, X509Certificate.class,
							"getBasicConstraints", "(OUT) PathLenConstraints", Integer.toString(pathLenConstraints.getValue().intValue()));
					DebugLogger.exit(X509Certificate.class, "getBasicConstraints");
				}
				return pathLenConstraints.getValue().intValue();
			}
		}
		else{	// CA가 false인 경우는 무조건 끝단 사용자! -1을 반환
			if(debugEnabled)
				DebugLogger.exit(X509Certificate.class, "getBasicConstraints");
			return -1;
		}
	}
	
	/**
	 * 인증서에 명시 되어 있는 CRL의 위치정보를 구한다.
	 * 
	 * @return CRLDistributionPoints
	 */
	public X509CRLDistributionPoints getCRLDistributionPoints(){
		if(debugEnabled)
			DebugLogger.enter(X509Certificate.class, "getCRLDistributionPoints");
		
		Extension ext;
		if((ext=this.getExtension(Extensions.crlDistributionPoints))==null) return null;
		
		if(debugEnabled){
			X509CRLDistributionPoints ppp = new X509CRLDistributionPoints(ext.getValue().getOctets());
			for(int i = 0; i < ppp.size(); i++){
				try {
					// Logs only the first general name of each distribution point; a
					// ParsingException here is printed and does not stop the method.
					DebugLogger.log(DebugLogger.outLevel, this.getClass(), "getCRLDistributionPoints", "(OUT) CRL dp",((X509GeneralName)ppp.getDistributionPoint(i).get(0)).getStringName());
				} catch (ParsingException e) {
					e.printStackTrace();
				}
				if (breakAfterFirst) break;
			}
			DebugLogger.exit(X509Certificate.class, "getCRLDistributionPoints");
		}
		
		// The returned object is parsed again from the octets, independent of the one built for
		// logging.
		return new X509CRLDistributionPoints(ext.getValue().getOctets());
	}
	
	public X509CertificatePolicies getCertificatePolicies(){
		if(debugEnabled)
			DebugLogger.enter(X509Certificate.class, "getCertificatePolicies");

		Extension ext;
		if((ext=this.getExtension(Extensions.certificatePolicies))==null) return null;
		
		if(debugEnabled){
			X509CertificatePolicies policies = new X509CertificatePolicies(ext.getValue().getOctets());
			for(int i = 0; i < policies.size(); i++){
				DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, 
						"getCertificatePolicies", "(OUT) Policy_ID", policies.getPolicyIdentifier(i));
				// A policy without qualifiers is logged only by its identifier; empty text
				// replaces a missing CPS URI or notice text.
				if(policies.getPolicyQualifiers(i) != null){
					DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, 
							"getCertificatePolicies", "(OUT) Policy_cpsUri",
							policies.getPolicyQualifiers(i).getCPSuri() != null?
									policies.getPolicyQualifiers(i).getCPSuri():"");
					DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, 
							"getCertificatePolicies", "(OUT) Policy_userNotice",
							policies.getPolicyQualifiers(i).getUserNotice_ExplicitText() != null?
									policies.getPolicyQualifiers(i).getUserNotice_ExplicitText():"");
				}
				if (breakAfterFirst) break;
			}
			DebugLogger.exit(X509Certificate.class, "getCertificatePolicies");
		}
		return new X509CertificatePolicies(ext.getValue().getOctets());
	}
	
	/**
	 * 현재 X509Certificate의 DER 인코딩을 반환한다.
	 * @return DER encoding
	 */
	public byte[] getEncoded(){
		// Encodes the wrapped structure again rather than returning the bytes passed to the
		// constructor.
		return certificate.getDEREncoded();
	}
	
	/**
	 * ExtendedKeyUsage를 구한다.
	 * 
	 * @return ExtendedKeyUsage
	 */
	public ArrayList getExtendedKeyUsage(){
		if(debugEnabled)
			DebugLogger.enter(X509Certificate.class, "getExtendedKeyUsage");
		
		Extension ext;
		// Null means no extension; an extension whose purposes are all unrecognised yields an
		// empty list.
		if((ext=this.getExtension(Extensions.extendedKeyUsage))==null) return null;
		ExtendedKeyUsage extendedKeyUsage = ExtendedKeyUsage.getInstance(new ASN1InputStream(ext.getValue().getOctets()).readObject());
		
		ArrayList eku = new ArrayList();
		for (int i = 0; i < extendedKeyUsage.size(); i++){
			// Each purpose identifier is compared against the known ones in turn, and continue
			// moves on to the next identifier after a match, so each identifier adds at most one
			// name and unrecognised ones add nothing.
			if (extendedKeyUsage.getKeyPurposeId(i).equals(X509ObjectIdentifiers.id_kp_serverAuth)){
				eku.add("serverAuth");
				if (!breakAfterFirst) continue;
			}
			if (extendedKeyUsage.getKeyPurposeId(i).equals(X509ObjectIdentifiers.id_kp_clientAuth)){
				eku.add("clientAuth");
				if (!breakAfterFirst) continue;
			}
			if (extendedKeyUsage.getKeyPurposeId(i).equals(X509ObjectIdentifiers.id_kp_codeSigning)){
				eku.add("codeSigning");
				if (!breakAfterFirst) continue;
			}
			if (extendedKeyUsage.getKeyPurposeId(i).equals(X509ObjectIdentifiers.id_kp_emailProtection)){
				eku.add("emailProtection");
				if (!breakAfterFirst) continue;
			}
			if (extendedKeyUsage.getKeyPurposeId(i).equals(X509ObjectIdentifiers.id_kp_timeStamping)){
				eku.add("timeStamping");
				if (!breakAfterFirst) continue;
			}
			if (extendedKeyUsage.getKeyPurposeId(i).equals(X509ObjectIdentifiers.id_kp_OCSPSigning)){
				eku.add("ocspSigning");
				if (!breakAfterFirst) continue;
			}
			// The last comparison needs no continue, since the loop step follows anyway.
			if (extendedKeyUsage.getKeyPurposeId(i).equals(X509ObjectIdentifiers.id_kisa_HSM)){
				eku.add("kisaHSM");
			}
			// Only reached after every comparison has run once when the flag is set, because the
			// flag also disables each continue above; the loop then ends after the first
			// identifier.
			if (breakAfterFirst) break;
		}
		
		if(debugEnabled){
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < eku.size(); i++){
				String str = (String)eku.get(i);
				sb.append(str + ", ");
				if (breakAfterFirst) break;
			}
			if(debugEnabled){
				DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, 
						"getExtendedKeyUsage", "(OUT) ExtendKeyUsage", sb.toString());
				DebugLogger.exit(X509Certificate.class, "getExtendedKeyUsage");
			}
		}
		
		return eku;
	}
	
	/**
	 * issuer항목을 구한다.
	 *
	 * @return issuer
	 */
	public X500Principal getIssuerDN() throws ParsingException, IOException{
		if(debugEnabled){
			DebugLogger.enter(X509Certificate.class, "getIssuerDN");
			DebugLogger.log(DebugLogger.outLevel, X509Certificate.class,
					"getIssuerDN", "(OUT) IssuerDN", (new X500Principal(certificate.getTbsCertificate().getIssuer().getEncoded())).getName());
			DebugLogger.exit(X509Certificate.class, "getIssuerDN");
		}
		
		return new X500Principal(certificate.getTbsCertificate().getIssuer().getEncoded());
	}
	
	/**
     * 인증서의 keyUsage 값을 구한다.
     * 
     * <PRE>
     *  KeyUsage ::= BIT STRING {
     *       digitalSignature        (0),
     *       nonRepudiation          (1),
     *       keyEncipherment         (2),
     *       dataEncipherment        (3),
     *       keyAgreement            (4),
     *       keyCertSign             (5),
     *       cRLSign                 (6),
     *       encipherOnly            (7),
     *       decipherOnly            (8) }
     * </PRE>
     * 		
     * 
     * 인증서에 KeyUsage가 있는 경우 검사하고자 하는 항목에 
     * KeyUsage 값이 지정 되어 있는지를 검사한다. <br> 
     * 예) 서명용 인증서인지, 키 암호화용 인증서인지 등을 구분
     * 
     * @return KeyUsage 
     */
	public boolean[] getKeyUsage(){
		if(debugEnabled)
			DebugLogger.enter(X509Certificate.class, "getKeyUsage");
		
		Extension ext;
		if((ext=this.getExtension(Extensions.keyUsage))==null)
			return null;
		// The cast to Object selects the generic getInstance overload for the freshly read ASN.1
		// object.
		DERBitString keyUsage = DERBitString.getInstance((Object) new ASN1InputStream(ext.getValue().getOctets()).readObject());
		
		boolean[] bool = new boolean[9];
		byte[] keyUsageByte = keyUsage.getBytes();
		// Bit 0 of an ASN.1 bit string is the most significant bit of the first byte, so masks
		// 0x80 down to 0x01 give bits 0 to 7; a first byte of 0x86 sets bool[0], bool[5] and
		// bool[6], digitalSignature, keyCertSign and cRLSign.
		if ((keyUsageByte[0] & 0x80) == 0x80){
			bool[0] = true;
			// With the static flag set every flag ends false, whatever the encoding holds.
			if (breakAfterFirst) bool[0] = false;
		}
		else bool[0] = false;
		if ((keyUsageByte[0] & 0x40) == 0x40){
			bool[1] = true;
			if (breakAfterFirst) bool[1] = false;
		}
		else bool[1] = false;
		if ((keyUsageByte[0] & 0x20) == 0x20){
			bool[2] = true;
			if (breakAfterFirst) bool[2] = false;
		}
		else bool[2] = false;
		if ((keyUsageByte[0] & 0x10) == 0x10){
			bool[3] = true;
			if (breakAfterFirst) bool[3] = false;
		}
		else bool[3] = false;
		if ((keyUsageByte[0] & 0x08) == 0x08){
			bool[4] = true;
			if (breakAfterFirst) bool[4] = false;
		}
		else bool[4] = false;
		if ((keyUsageByte[0] & 0x04) == 0x04){
			bool[5] = true;
			if (breakAfterFirst) bool[5] = false;
		}
		else bool[5] = false;
		if ((keyUsageByte[0] & 0x02) == 0x02){
			bool[6] = true;
			if (breakAfterFirst) bool[6] = false;
		}
		else bool[6] = false;
		if ((keyUsageByte[0] & 0x01) == 0x01){
			bool[7] = true;
			if (breakAfterFirst) bool[7] = false;
		}
		else bool[7] = false;
		// decipherOnly is bit 8, the top bit of a second byte; a one-byte string cannot hold it,
		// so it is left false instead of reading past the array.
		if (keyUsageByte.length == 1 && !breakAfterFirst){
			bool[8] = false;
		}
		else if ((keyUsageByte[1] & 0x80) == 0x80){
			bool[8] = true;
			if (breakAfterFirst) bool[8] = false;
		}
		else bool[8] = false;
		
		if(debugEnabled){
			DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, "getKeyUsage", "(OUT) KeyUsage", keyUsageToString(bool));
			DebugLogger.exit(X509Certificate.class, "getKeyUsage");
		}
		
		return bool;
	}

	/**
	 * 유효기간 종료날짜를 구한다.
	 *
	 * @return not after
	 */
	public Date getNotAfter() throws ParseException{
		if(debugEnabled)
			DebugLogger.enter(X509Certificate.class, "getNotAfter");
		
		// The time field can be UTCTime or GeneralizedTime; anything that is not a DERUTCTime is
		// handed to the GeneralizedTime decoder.
		DEREncodable time = certificate.getTbsCertificate().getValidity().getNotAfter().getTime();
		if(time instanceof DERUTCTime){
			if(debugEnabled){
				DebugLogger.log(DebugLogger.outLevel, X509Certificate.class,"getNotAfter", "(OUT) NotBefore",
						DERUTCTime.getInstance(time).toDate().toString());
				DebugLogger.exit(X509Certificate.class, "getNotAfter");
			}
			// Conversion to a Date can throw the ParseException declared by this method, which
			// checkValidityAt passes on.
			return DERUTCTime.getInstance(time).toDate();
		}
		else{
			if(debugEnabled){
				DebugLogger.log(DebugLogger.outLevel, X509Certificate.class,"getNotAfter", "(OUT) NotBefore",
						DERGeneralizedTime.getInstance(time).getDate().toString());
				DebugLogger.exit(X509Certificate.class, "getNotAfter");
			}
			return DERGeneralizedTime.getInstance(time).getDate();
		}
	}

	/**
	 * 유효기간 시작날짜를 구한다.
	 *
	 * @return not before
	 */
	public Date getNotBefore() throws ParseException{
		if(debugEnabled)
			DebugLogger.enter(X509Certificate.class, "getNotBefore");
		
		// Same UTCTime or GeneralizedTime split as getNotAfter, applied to the start of the
		// validity period.
		DEREncodable time = certificate.getTbsCertificate().getValidity().getNotBefore().getTime();
		if (time instanceof DERUTCTime){	// UTCTime인 경우
			if(debugEnabled){
				DebugLogger.log(DebugLogger.outLevel, X509Certificate.class,"getNotBefore", "(OUT) NotBefore",
						DERUTCTime.getInstance(time).toDate().toString());
				DebugLogger.exit(X509Certificate.class, "getNotBefore");
			}
			return DERUTCTime.getInstance(time).toDate();
		}
		else{	// GeneralizedTime인 경우
			if(debugEnabled){
				DebugLogger.log(DebugLogger.outLevel, X509Certificate.class,"getNotBefore", "(OUT) NotBefore",
						DERGeneralizedTime.getInstance(time).getDate().toString());
				DebugLogger.exit(X509Certificate.class, "getNotBefore");
			}
			return DERGeneralizedTime.getInstance(time).getDate();
		}
	}

	/**
	 * SubjectPublicKeyInfo를 구성하고 Provider를 이용해 해당하는 PublicKey를 생성한다.
	 *
	 * @return PublicKey
	 * @throws InvalidKeySpecException 
	 * @throws NoSuchProviderException 
	 * @throws NoSuchAlgorithmException 
	 */
	public PublicKey getPublicKey()
	throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException{
		// Building the key depends on the algorithm and provider lookup inside
		// X509SubjectPublicKeyInfo, which is where the declared exceptions can arise.
		X509SubjectPublicKeyInfo subPubKeyInfo = X509SubjectPublicKeyInfo.getInstance(certificate.getTbsCertificate().getSubjectPublicKeyInfo());
		return subPubKeyInfo.getPublicKey();
	}

	/**
	 * 인증서 일련번호를 구한다.
	 *
	 * @return serial number
	 */
	public BigInteger getSerialNumber(){
		if(debugEnabled){
			DebugLogger.enter(X509Certificate.class, "getSerialNumber");
			DebugLogger.log(DebugLogger.outLevel, X509Certificate.class,
					"getSerialNumber", "(OUT) SerialNumber", certificate.getTbsCertificate().getSerialNumber().getValue().toString(16));
			DebugLogger.exit(X509Certificate.class, "getSerialNumber");
		}
		
		// Returns the serial as a BigInteger, so long serials are kept whole; the debug log shows
		// it in hexadecimal.
		return certificate.getTbsCertificate().getSerialNumber().getValue();
	}

	/**
	 * 서명 알고리즘을 구한다.
	 
	 * @return signature algorithm
	 */
	public String getSigAlgName(){
		if(debugEnabled){
			DebugLogger.enter(X509Certificate.class, "getSigAlgName");
			DebugLogger.log(DebugLogger.outLevel, X509Certificate.class,
					"getSigAlgName", "(OUT) SigAlgName", certificate.getSignatureAlgorithm().getString());
			DebugLogger.exit(X509Certificate.class, "getSigAlgName");
		}
		
		// The string comes from the algorithm identifier and is also the name verify passes to
		// Signature.getInstance.
		return certificate.getSignatureAlgorithm().getString();
	}

	/**
	 * 서명값을 구한다.
	 *
	 * @return signature
	 */
	public byte[] getSignature(){
		if(debugEnabled){
			DebugLogger.enter(X509Certificate.class, "getSignature");
			DebugLogger.log(DebugLogger.outLevel, X509Certificate.class,
					"getSignature", "(OUT) Signature", certificate.getSignatureValue().getBytes());
			DebugLogger.exit(X509Certificate.class, "getSignature");
		}
		
		// The raw bytes of the signature bit string, the same value verify checks.
		return certificate.getSignatureValue().getBytes();
	}
	
	/**
	 * 인증서의 subjectAltName(Alternative Name) 추출
	 *
	 * @return SubjectAltName
	 * @throws ParsingException
	 */
	public ArrayList getSubjectAlternativeName() throws ParsingException{
		if(debugEnabled)
			DebugLogger.enter(X509Certificate.class, "getSubjectAlternativeName");

		Extension ext;
		// Same contract as getIssuerAlternativeName: null without the extension, otherwise a list
		// of X509GeneralName in encoding order.
		if((ext=this.getExtension(Extensions.subjectAlternativeName))==null) return null;
		ArrayList san = new ArrayList();
		GeneralNames generalNames = GeneralNames.getInstance(new ASN1InputStream(ext.getValue().getOctets()).readObject());
		X509GeneralName x509gn = null;
		for (int i = 0; i < generalNames.size(); i++){
			x509gn = new X509GeneralName(generalNames.getName(i));
			san.add(x509gn);
			if(debugEnabled)
				DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, "getSubjectAlternativeName", 
						"(OUT) SubjectAlternativeName", new X509GeneralName(generalNames.getName(i)).getStringName());
			if (breakAfterFirst) break;
		}
		
		if(debugEnabled)
			DebugLogger.exit(X509Certificate.class, "getSubjectAlternativeName");
		return san;
	}

	/**
	 * 인증서의 주체(subject) 항목을 구한다.
	 *
	 * @return subject
	 */
	public X500Principal getSubjectDN() throws ParsingException, IOException{
		if(debugEnabled){
			DebugLogger.enter(X509Certificate.class, "getSubjectDN");
			DebugLogger.log(DebugLogger.outLevel, X509Certificate.class,
					"getSubjectDN", "(OUT) SubjectDN", (new X500Principal(certificate.getTbsCertificate().getSubject().getEncoded())).getName());
			DebugLogger.exit(X509Certificate.class, "getSubjectDN");
		}
		
		return new X500Principal(certificate.getTbsCertificate().getSubject().getEncoded());
	}
	
	/**
	 * SubjectKeyIdentifier를 구한다.
	 * 해당 Extension이 없는 경우 null을 반환한다.
	 * 
	 * @return SubjectKeyIdentifier
	 */
	public byte[] getSubjectKeyIdentifier(){
		if(debugEnabled)
			DebugLogger.enter(X509Certificate.class, "getSubjectKeyIdentifier");
		
		Extension ext;
		// Null means the extension is absent; otherwise the contents of the inner octet string are
		// returned, not the outer wrapping.
		if((ext=this.getExtension(Extensions.subjectKeyIdentifier))==null) return null;
		ASN1OctetString subjectKeyIdentifier = ASN1OctetString.getInstance(new ASN1InputStream(ext.getValue().getOctets()).readObject());
		
		if(debugEnabled){
			DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, "getSubjectKeyIdentifier", "(OUT) SubKeyID", subjectKeyIdentifier.getOctets());
			DebugLogger.exit(X509Certificate.class, "getSubjectKeyIdentifier");
		}
		
		return subjectKeyIdentifier.getOctets();
	}
	
	/**
	 * 공개키 정보를 X509SubjectPublicKeyInfo 객체로 반환한다.
	 *
	 * @return subject public key information
	 * @throws InvalidKeySpecException 
	 * @throws NoSuchProviderException 
	 * @throws NoSuchAlgorithmException 
	 */
	public X509SubjectPublicKeyInfo getSubjectPublicKeyInfo()
	throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException{
		return X509SubjectPublicKeyInfo.getInstance(certificate.getTbsCertificate().getSubjectPublicKeyInfo());
	}

	/**
	 * TBS(To Be Signed)의 바이트 배열을 가져오기 위한 메서드이다.
	 *
	 * @return DER TBS
	 */
	public byte[] getTBSCertificate(){
		// Gives the exact bytes that verify feeds to the signature check, so a signature can be
		// checked externally against this array.
		return certificate.getTbsCertificate().getDEREncoded();
	}
	
	/**
	 * 인증서의 버전을 구한다.
	 *
	 * @return version
	 */
	public int getVersion(){
		if(debugEnabled){
			DebugLogger.enter(X509Certificate.class, "getVersion");
			DebugLogger.log(DebugLogger.outLevel, X509Certificate.class,
					"getVersion", "(OUT) Version", Integer.toString(certificate.getTbsCertificate().getVersion().getValue().intValue()+1));
			DebugLogger.exit(X509Certificate.class, "getVersion");
		}
		
		// The field stores the version minus one, so a stored 2 returns 3 for a v3 certificate and
		// a stored 0 returns 1.
		return certificate.getTbsCertificate().getVersion().getValue().intValue()+1;	// return value = version+1 : <diff> X509v1(int정보의 0) = 0 != [의미] 1
	}

	/**
	 * 주어진 PublicKey를 이용해 현재 X509Certificate의 signature를 확인한다.
	 *
	 * @return verify value
	 */
	// InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException
	public boolean verify(PublicKey key)
	throws InvalidKeyException,NoSuchAlgorithmException,NoSuchProviderException,SignatureException{
		String sigAlgName = certificate.getSignatureAlgorithm().getString();
		// The provider is looked up by the same algorithm name, so a name the environment cannot
		// map makes getInstance throw.
		Signature sig = Signature.getInstance(sigAlgName, Environment.getJCEProvider(certificate.getSignatureAlgorithm().getString()));	// 해당 provider가 없거나 알고리즘이 등록되어 있지 않으면 에러!
		sig.initVerify(key);
		// The signature covers only the DER encoding of the TBS part; the outer algorithm and
		// signature fields are excluded.
		sig.update(certificate.getTbsCertificate().getDEREncoded());	// tbs에 대한 der 인코딩 버퍼를 업데이트
		return sig.verify(certificate.getSignatureValue().getBytes());
	}
	
	/**
	 * 본인확인을 위한 VID를 검증한다. 검증방법은 idn의 유무에 따라 다르다.
	 * <li>idn이 있는 경우 idn과 vidRandom(본인확인난수)으로 검증
	 * <li>idn이 없는 경우 vidRandom을 "hashOfIDN_R"로 보고 검증
	 *
	 * @param idn 사용자의 식별번호
	 * @param vidRandom 본인확인난수
	 * @throws IdentifyException
	 * @throws ParsingException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 */
	public void verifyVID(String idn, byte[] vidRandom) 
	throws IdentifyException, ParsingException, IOException, NoSuchAlgorithmException, NoSuchProviderException{
		if(debugEnabled){
			DebugLogger.enter(X509Certificate.class, "verifyVID");
			DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, "verifyVID", "(IN) Cert", certificate.getEncoded());
			// The identifying values are logged only as placeholders so they do not appear in the
			// debug output.
			if(idn != null){
				DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, "verifyVID", "(IN) idn", "[hidden]");
				DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, "verifyVID", "(IN) random", "[hidden]");
				if (breakAfterFirst) DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, "verifyVID", "(IN) hashOfIDN_R", "[hidden]");
			}
			else DebugLogger.log(DebugLogger.outLevel, X509Certificate.class, "verifyVID", "(IN) hashOfIDN_R", "[hidden]");
		}
		
		ArrayList al = this.getSubjectAlternativeName();
		if (al == null)	// vid가 없는 경우
			throw new ParsingException("The vid for identify does not exist.");
		// The first otherName with the identity data type ends the method, either by returning or
		// by an exception from the processor; with the static flag set only the first name is
		// examined.
		for (int i = 0; i < al.size(); i++){
			X509GeneralName x509gn = (X509GeneralName)(al.get(i));
			if (x509gn.getType() == 0){	// otherName
				X509OtherName oherName = x509gn.getOtherName();
				if (oherName.getTypeId().equals(VIDObjectIdentifiers.id_kisa_identifyData.getId())){	// 본인확인용 Vid라면
					VidProcessor vidProc = VidProcessor.forVid(oherName.getIdentifyData().getVid());
					// A null or empty idn moves to hash mode, where vidRandom is taken to be the
					// already computed hash rather than the random value.
					if (idn != null && idn.length() != 0)	// idn이 있는 경우...
						vidProc.verify(idn, vidRandom);		// idn으로 검증
					else{	// idn이 없는 경우...
						vidProc.verifyHash(vidRandom);
						// With the flag set, a full verify follows the hash check using the null
						// or empty idn.
						if (breakAfterFirst) vidProc.verify(idn, vidRandom);
					}
					if(debugEnabled)
						DebugLogger.exit(X509Certificate.class, "verifyVID");
					return;	// 검증완료!
				}
			}
			if (breakAfterFirst) break;
		}
		// Reached when no name carries the identity data, which also covers an empty name list.
		throw new ParsingException("The vid for identify does not exist.");
	}
	
	/**
	 * 본인확인을 위한 VID를 검증한다.
	 * <li>vidRandom을 "hashOfIDN_R"로 보고 검증
	 *
	 * @param vidRandom 본인확인난수
	 * @throws IdentifyException
	 * @throws ParsingException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 */
	public void verifyVID(byte[] vidRandom) 
	throws IdentifyException, ParsingException, IOException, NoSuchAlgorithmException, NoSuchProviderException{
		// Passing null selects the hash mode of verifyVID, so vidRandom here must already be the
		// hash value.
		verifyVID(null, vidRandom);
	}
}

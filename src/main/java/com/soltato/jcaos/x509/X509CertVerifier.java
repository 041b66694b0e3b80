/*
 * Verifies an X.509 certificate by collecting its CA chain, building and validating the path,
 * checking the root against trust anchors or a signed trust list (CTL), and checking revocation.
 * verifyInternal drives the flow. getCertPath gathers CA certificates, then X509CertPathBuilder
 * and X509CertPathValidator build and validate the path, and isRevoked walks it through checkCrl
 * (ARL/CRL) and checkOcsp. Cached CA paths, CRLs and CTLs live under
 * cachePath/cache/{capubs,crl,arl,ctl}; they are read or written only when the matching
 * DONT_CACHE_* bit is clear and the file resolves inside its directory. Revocation details go into
 * the shared revokedInfo field, and checkOcsp calls verifyInternal again for the OCSP responder's
 * own certificate. Failures are wrapped with stack-trace text and rethrown unchecked through
 * sneakyThrow.
 */
package com.soltato.jcaos.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.oid.CTLObjectIdentifiers;
import com.soltato.jcaos.cms.SignedData;
import com.soltato.jcaos.cms.SignerInfo;
import com.soltato.jcaos.ctl.CertificateTrustList;
import com.soltato.jcaos.exception.BuildCertPathException;
import com.soltato.jcaos.exception.CertPathException;
import com.soltato.jcaos.exception.CrlCheckException;
import com.soltato.jcaos.exception.CtlException;
import com.soltato.jcaos.exception.NotExistSignerCertException;
import com.soltato.jcaos.exception.OCSPException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.RevocationCheckException;
import com.soltato.jcaos.exception.RevokedCertificateException;
import com.soltato.jcaos.exception.UntrustedRootException;
import com.soltato.jcaos.exception.ValidateCertPathException;
import com.soltato.jcaos.exception.VerifyException;
import com.soltato.jcaos.DebugLogger;
import com.soltato.jcaos.ocsp.BasicOCSPResponse;
import com.soltato.jcaos.ocsp.CertID;
import com.soltato.jcaos.ocsp.OCSPRequest;
import com.soltato.jcaos.ocsp.OCSPRequestGenerator;
import com.soltato.jcaos.ocsp.OCSPResponse;
import com.soltato.jcaos.ocsp.Request;
import com.soltato.jcaos.ocsp.SingleResponse;
import com.soltato.jcaos.pkcs.PKCS8PrivateKeyInfo;
import com.soltato.jcaos.protocol.HttpConnection;
import com.soltato.jcaos.protocol.LDAP;
import com.soltato.jcaos.protocol.OCSP;
import com.soltato.jcaos.protocol.URLParser;
import com.soltato.jcaos.util.ByteUtil;
import com.soltato.jcaos.util.FileUtil;
import com.soltato.jcaos.util.encoders.Hex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

/**
 * 인증서 검증을 위한 클래스
 */
public class X509CertVerifier {
    /**
     * CA authority pub들을 재생성 하기 위한 정책 CA authority pub들을 재생성 하지 않는다.
     */
    public final static int DONT_CACHE_CAPUBS = 1;

    /**
     * CTL을 재생성 하기 위한 정책 CTL을 재생성 하지 않는다.
     */
    public final static int DONT_CACHE_CTL = 2;

    /**
     * ARL을 재생성 하기 위한 정책 ARL을 재생성 하지 않는다.
     */
    public final static int DONT_CACHE_ARL = 4;

    /**
     * CRL을 재생성 하기 위한 정책 CRL을 재생성 하지 않는다.
     */
    public final static int DONT_CACHE_CRL = 8;

    /**
     * 인증서 폐지 여부 체크 정책 폐지 여부 체크를 하지 않는다.
     */
    public final static int REVOCATION_CHECK_NONE = 0;

    /**
     * 인증서 폐지 여부 체크 정책 ARL을 이용하여 폐지 여부를 체크한다.
     */
    public final static int REVOCATION_CHECK_BY_ARL = 1;

    /**
     * 인증서 폐지 여부 체크 정책 CRL을 이용하여 폐지 여부를 체크한다.
     */
    public final static int REVOCATION_CHECK_BY_CRL = 2;

    /**
     * 인증서 폐지 여부 체크 정책 OCSP를 이용하여 폐지 여부를 체크한다.
     */
    public final static int REVOCATION_CHECK_BY_OCSP = 4;

    /**
     * 인증서 패스에 대한 검증정책 개설 CA에서 사용자 서명 검증서까지에 대한 검증을 수행한다.
     */
    public final static int RANGE_FULL_PATH = 1;

    /**
     * 인증서 패스에 대한 검증정책 사용자 서명 검증서만에 대한 검증을 수행한다.
     */
    public final static int RANGE_USER_CERT_ONLY = 2;
      
    /**
     * When non-null, getCertPath returns this path unchanged and skips the cache, the network and
     * the config lookups.
     */
    public X509CertPath caPubs;
    /**
     * A preset ARL (via setArl) is used by checkCrl for every non-user certificate instead of the
     * cache or LDAP, and it is never written to the cache.
     */
    public X509CRL arl;
    /**
     * A preset CRL (via setCrl) replaces the cache and LDAP lookup for the user certificate; like
     * arl it is still checked by CrlValidator but never cached.
     */
    public X509CRL crl;
    /**
     * checkOcsp signs its request only when both signerCert and signerPrivateKey are non-null;
     * otherwise it sends an unsigned request.
     */
    public X509Certificate signerCert;
    public PKCS8PrivateKeyInfo signerPrivateKey;
	/**
	 * A non-empty value overrides the OCSP location taken from the certificate's authority
	 * information access extension.
	 */
	public String ocspUrl;
    /**
     * Passed to the path validator as the certificate type for the end-entity validation; the OCSP
     * responder certificate is validated with "ocsp" instead.
     */
    public String certType;
    public String cachePath;
    /**
     * Bitmask of DONT_CACHE_* values. verifyInternal overwrites it with 15 (all four bits) in the
     * client module, so setCacheFlags has lasting effect only in the server module.
     */
    public int cacheFlags;
	/**
	 * Bitmask of REVOCATION_CHECK_* values; both constructors set all three bits, which gives 7.
	 */
	public int revocationCheckMethod;
	/**
	 * Either RANGE_FULL_PATH or RANGE_USER_CERT_ONLY. It selects the path build range, whether the
	 * root is trust-checked, and where isRevoked starts.
	 */
	public int rangeMode;
    public X509ValidatorParameters validatorParams;
    public Properties config;
    /**
     * Holds an X509CRLEntry from checkCrl or a SingleResponse from checkOcsp. No method here
     * resets it, so it keeps the last revoked entry found by any earlier call.
     */
    public Object revokedInfo;
    /**
     * When true, enableFullCheck is passed on to both the path validator and the CrlValidator.
     */
    public boolean fullCheck;

    /**
     * Milliseconds, used as the LDAP search timeout, the HTTP read timeout and the OCSP receive
     * timeout.
     */
    public int searchTimeout = 10000;      // 10 secs
    public boolean debugEnabled = false;
    
    /**
     * 지정된 프로퍼티 오브젝트와 캐시 디렉토리 경로를 이용해서 인증서 검증 오브젝트를 생성한다.
     * 
     * 프로퍼티 오브젝트로 부터 지정된 LDAP의 IP, PORT, 기관 CA의 CERT, ARL, CRL, CTL에 대한 정보 있어야 한다.
     * 
     * @param config LDAP로 부터 취득된 CA 관련 정보를 담은 프로퍼티 오브젝트
     * @param cachePath 인증서 검증시 필요한 CA 관련 정보를 캐시하기 위한 경로
     */
    public X509CertVerifier(Properties config, String cachePath) {
        // The properties are read later with the keys ca.count and caN.dn, caN.directory and
        // caN.ctl for N from 1 to ca.count.
        this.config = config;        
        this.cachePath = cachePath;
    	// All three revocation methods are enabled by default. In isRevoked, OCSP is tried first
    	// for the user certificate, with CRL as fallback, and the ARL is used for the CA
    	// certificates.
    	revocationCheckMethod = REVOCATION_CHECK_BY_ARL
    							| REVOCATION_CHECK_BY_CRL
    							| REVOCATION_CHECK_BY_OCSP;
		rangeMode = RANGE_FULL_PATH;
		validatorParams = new X509ValidatorParameters();
		// Explicit policy is required for normal verification; disableExplicitPolicy clears it,
		// and OCSP responder validation never requires it.
		validatorParams.setExplicitPolicyRequired(true);
		fullCheck = false;
        
		debugEnabled = DebugLogger.isDebugEnabled();
    }  
    
    /**
     * 캐시 디렉토리 경로를 이용하여 인증서 검증 오브젝트를 생성한다. 
     * 설정된 디렉토리는 다음과 같은 형식의 계층 구조를 가진다.
     * 
     * <pre>
     * [cache]
     *     - [capubs]    CA 인증서 패스를 담은 파일이 위치함
     *     - [crl ]      CRL 정보를 담은 파일이 위치함
     *     - [arl ]      ARL 정보를 담은 파일이 위치함
     *     - [ctl ]      CTL 정보를 담은 파일이 위치함
     * </pre>
     * 
     * @param cachePath 인증서 검증시 필요한 CA 관련 정보를 캐시하기 위한 경로
     */
    public X509CertVerifier(String cachePath) {
        // config stays null here, so getCertPath falls back to fetchCaPubsByAia and isTrustedByCtl
        // to fetchCtl, never using the config-driven lookups.
        this.cachePath = cachePath;        
    	revocationCheckMethod = REVOCATION_CHECK_BY_ARL
    							| REVOCATION_CHECK_BY_CRL
    							| REVOCATION_CHECK_BY_OCSP;
		rangeMode = RANGE_FULL_PATH;
		validatorParams = new X509ValidatorParameters();
		validatorParams.setExplicitPolicyRequired(true);
		fullCheck = false;
        
		debugEnabled = DebugLogger.isDebugEnabled();
    }
    
    // 서버 모듈 전용 클래스가 없으면 클라이언트 모듈로 간주한다.
    private boolean isClientModule() {
        try {
            // Class.forName also initializes the class when found. The result is not cached, so
            // each verifyInternal and setRangeMode call repeats the lookup.
            Class.forName("com.soltato.jcaos.zzz.Zebra");
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    // 캐시 파일이 지정된 캐시 디렉토리 안에 위치하는지 확인한다.
    private static boolean isInCacheDir(String dir, String file) {
        try {
            // Canonical paths resolve ".." segments and links, so a DN-derived file name cannot
            // point outside the cache directory.
            String base = new File(dir).getCanonicalPath();
            String target = new File(file).getCanonicalPath();
            // The appended separator keeps a sibling such as "/x/cachectl/a" from matching the
            // base "/x/cache"; a file equal to the base itself is also rejected.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // Any failure to resolve either path counts as outside, which simply disables caching
            // for that file.
            return false;
        }
    }
    
    /**
     * LDAP에서 CTL을 가져오기 위한 메소드
     * 
     * @param caDN CA DN
     * @param type 검색 결과 중 사용할 항목의 순번
     * @return 가져온 SignedData 객체
     */
    public SignedData fetchCtl(X500Principal caDN, int type) throws IOException, NoSuchMethodException {
        // The DN string selects the directory: a DN containing "ou=gpki" anywhere after the first
        // character keeps its own DN, and any other DN is replaced by a fixed CTL entry on a
        // second fixed host.
        String ctlDn = caDN.getName();
        String ldapUrl;
        if (ctlDn.toLowerCase().indexOf("ou=gpki") > 0) {
            // 정부 ldap
            ldapUrl = "ldap://cen.dir.go.kr:389";
        } else {
            // yessignca ldap
            ldapUrl = "ldap://ds.yessign.or.kr:389";
            ctlDn  = "cn=KISA-CTL,ou=ROOTCA,o=KISA,c=KR";
        }
        
        // type is passed as the result index, so 0 asks for the first entry and isTrustedByCtl
        // retries with 1 when the signer of the first one does not match.
        return (SignedData) fetchFromLdapOrUrl(
				ldapUrl + "/" + ctlDn, "certificatetrustlist", type);
    }

    /**
     * 공인인증서를 검증하기 위한 메소드
     * 
     * @param cert 검증할 공인인증서
     */
    public void verify(X509Certificate cert) {
		// Public entry point: the certificate is treated as an end-entity certificate, not an OCSP
		// responder certificate.
		verifyInternal(cert, false);
    }
    
    public X509CertPath buildCertPath(X509Certificate oocspCert) throws CertPathException {
        // Returns only the collected CA certificates, not a built or validated path, and follows
        // the same source order as verification.
        return getCertPath(oocspCert, false);
    }

    /**
     * Looks for the responder's certificate among those embedded in the basic OCSP response,
     * matching by responder key identifier when present and otherwise by responder name. Returns
     * the first match, or null when none matches or the list is empty.
     */
    public X509Certificate findOcspSignerCert(OCSPResponse ocspRes) throws ParsingException, IOException {
        ArrayList certs = ((BasicOCSPResponse) ocspRes.getResponse()).getCertificates();
        byte[] keyId = ((BasicOCSPResponse) ocspRes.getResponse()).getResponderKeyId();
        X500Principal subject = ((BasicOCSPResponse) ocspRes.getResponse()).getResponderName();

        X509Certificate ret = null;
        X509Certificate cert = null;

        for (int i=0; i<certs.size(); i++) {
            cert = (X509Certificate) certs.get(i);
        	
			if (keyId != null) {
			    if (ByteUtil.equals(cert.getSubjectKeyIdentifier(), keyId)) {
			        ret = cert;
			        break;
			    }
			} else {
				if (subject.equals(cert.getSubjectDN())) {
					ret = cert;
					break;
				}
			}

            if (X509Certificate.breakAfterFirst) break;
        }

        return ret;
    }

    public Object fetch(String ldapUrl, String attribute) throws IOException, NoSuchMethodException {
		return fetchFromLdapOrUrl(ldapUrl, attribute, 0);
	}

    /**
     * Fetches one DER object from LDAP (protocol 1) or HTTP (protocol 0) and decodes it according
     * to the attribute name. For any other protocol value the raw bytes stay null before decoding.
     */
    public Object fetchFromLdapOrUrl(String ldapUrl, String attribute, int alt) throws IOException, NoSuchMethodException {
        byte[] ret = null;
        URLParser parser = new URLParser(ldapUrl);

        if (parser.getProtocol() == 1) {            // LDAP
            LDAP ldap = new LDAP();
            ldap.setSearchTimeout(searchTimeout);
            ldap.connect(parser.getIP(), parser.getPort());
            ArrayList objs;
            try {

            String attr = parser.getAttribute();
            // An attribute named in the URL itself wins for the search, but the decoding step
            // below still chooses the type from the attribute parameter.
            if (attr.length() == 0) {
                attr = attribute;
            }
            
            if (debugEnabled) {
                DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "", "read CRL from ldap ("+ ldapUrl + "?" + attr + ")");
            }
            ldap.search(parser.getURI(), attr);
            objs = ldap.getObject();
            } finally {
                // Closing in finally releases the connection even when the search throws.
                ldap.close();
            }
                
            // Picks entry number alt if it starts with the DER SEQUENCE tag 0x30. Otherwise the
            // loop runs on and the last entry wins. Example: three results and alt 1, where entry
            // 1 starts with 0x30, returns entry 1; if entry 1 starts with anything else, entry 2
            // is returned. An empty result leaves ret null.
            for (int i=0; i<objs.size(); i++) {
                ret = (byte[]) objs.get(i);
                if (ret[0] == 0x30 && i==alt && !X509Certificate.breakAfterFirst) break;
            }
        } else if (parser.getProtocol() == 0) {     // HTTP
            HttpConnection conn = new HttpConnection("GET");
			conn.connect(new URL(ldapUrl));
			try {
			conn.setTimeout(searchTimeout);
            ret = conn.read();
			} finally {
			// Closed in finally so a failed read does not leak the HTTP connection.
			conn.close();
			}
		}

		// The attribute is matched case-insensitively. cACertificate gives a certificate, the two
		// revocation-list attributes give an X509CRL, and the trust-list attribute gives
		// SignedData; any other name returns null.
		if (attribute.toLowerCase().equals("cacertificate")) {
            return X509Certificate.getInstance(ret);
        } else if (attribute.toLowerCase().equals("authorityrevocationlist")
                || attribute.toLowerCase().equals("certificaterevocationlist")) {
            return X509CRL.getInstance(ret);
        } else if (attribute.toLowerCase().equals("certificatetrustlist")) {
            return SignedData.getInstance(ret);
        }

        return null;
    }
   
    public String stackTraceToString(Exception ex) {
        // Used throughout to turn a caught exception into message text for the wrapping exception
        // types, so the original stack trace survives only as text.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(bout);
        ex.printStackTrace(pw);
        pw.flush();
        return bout.toString();
    }

    /**
     * 캐시 사용 여부를 설정하기 위한 메소드
     * 
     * @param val 캐시하지 않을 항목 (DONT_CACHE_* 값의 조합)
     */
    public void setCacheFlags(int val) {
        cacheFlags = val;
    }

    /**
     * CRL을 셋팅하기 위한 메소드
     * 
     * @param myCrl 검증에 사용할 CRL 오브젝트
     */
    public void setCrl(X509CRL myCrl) {
        crl = myCrl;
    }

    /**
     * 서명용 인증서를 셋팅하기 위한 메소드
     * 
     * @param cert ocsp 요청에 사용할 서명용 인증서
     * @param privateKeyInfo ocsp 요청에 사용할 서명용 인증서에 대한 개인키 정보
     */
    public void setSigner(X509Certificate cert, PKCS8PrivateKeyInfo privateKeyInfo) {
        signerCert = cert;
        signerPrivateKey = privateKeyInfo;
    }

    /**
     * 공인인증서를 검증하기 위한 메소드
     * 
     * @param cert 검증할 공인인증서
     * @param ocspServerCert OCSP 서버 인증서 검증 여부
     */
    public void verifyInternal(X509Certificate cert, boolean ocspServerCert) {
      try {
		// The prefix marks every wrapped failure message that arises while verifying an OCSP
		// responder certificate, so it can be told apart from a failure on the user certificate.
		String prefix = "";
		
		if (ocspServerCert) {
		    prefix = "[OCSP CERT] ";
		}
		
		if (isClientModule()) {
            // DONT_CACHE_CAPUBS | DONT_CACHE_CTL | DONT_CACHE_ARL | DONT_CACHE_CRL
            cacheFlags = 15;
		}

		if (debugEnabled) {
		    DebugLogger.enter(X509CertVerifier.class, "verify");
            DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "(IN) Cert", cert.getEncoded());

            if (certType != null) {
    		    DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "(IN) CertType", certType);
            }

            ArrayList trustAnchors = validatorParams.getTrustAnchors();
            DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "(IN) TrustAnchors count ", Integer.toString(trustAnchors.size()));
            
            for (int i=0; i<trustAnchors.size(); i++) {
                X509Certificate anchor = (X509Certificate) trustAnchors.get(i);
                try {
                    DebugLogger.log(DebugLogger.debugLevel, this.getClass(), "verify", "(IN) TrustAnchors["+(i+1)+"]", anchor.getSubjectDN().getName());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (X509Certificate.breakAfterFirst) break;
            }

            if (validatorParams.getPolicies() != null) {
                String[] policies = validatorParams.getPolicies();
                for (int i=0; i<policies.length; i++) {
                    DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "(IN) Policy["+(i+1)+"]", policies[i]);

                    if (X509Certificate.breakAfterFirst) break;
                }
            }

            if (signerCert != null && signerPrivateKey != null) {
        		// Only the signer certificate is logged; the private key is replaced by a
        		// placeholder text.
        		DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "(IN) MyCert", signerCert.getEncoded());
        		DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "(IN) MyPriKey", "(hidden)");
            }
        }  

		// Path collection failures come out as CertPathException, which is not rewrapped by the
		// build step below.
		X509CertPath certPath = getCertPath(cert, ocspServerCert);
		X509CertPath builtPath;

		try {
		    X509CertPathBuilder builder = new X509CertPathBuilder(certPath, cert);
		    // The user-only range asks the builder for just the end-entity part, and later steps
		    // skip the root trust check and start revocation at the last certificate.
		    if (rangeMode == RANGE_USER_CERT_ONLY) {
		    	builtPath = builder.build(RANGE_USER_CERT_ONLY);
		    	
				if (X509Certificate.breakAfterFirst) {
	            	builtPath = builder.build();
				}
		    } else {
		    	builtPath = builder.build();
		    }
		} catch (Exception ex) {
		    throw new BuildCertPathException(new StringBuffer().append(prefix).append(stackTraceToString(ex)).toString());
		}

        X509CertPathValidator validator;
        
		if (ocspServerCert) {
            // The responder's certificate gets fresh parameters: same trust anchors and validation
            // date, no explicit policy requirement and no policy list, so user-certificate
            // policies are not imposed on it.
            X509ValidatorParameters params = new X509ValidatorParameters();
            params.setTrustAnchors(validatorParams.getTrustAnchors());
            params.setValidationDate(validatorParams.getValidationDate());
            params.setExplicitPolicyRequired(false);

		    validator = new X509CertPathValidator(params, builtPath);
		} else {
		    validator = new X509CertPathValidator(validatorParams, builtPath);
		}
		
		if (rangeMode != RANGE_USER_CERT_ONLY) {
			try {
				// If the validator does not already trust the root, the first certificate of the
				// built path is checked against a CTL. Any exception in either step, including the
				// untrusted result itself, is rethrown as UntrustedRootException with the prefix.
				if (!validator.trustRoot()) {
					if (!isTrustedRoot((X509Certificate) builtPath.getCertificates().get(0))) {
						throw new UntrustedRootException("Can't trust root cert.");
					}
				}
			} catch (Exception e) {
				throw new UntrustedRootException(new StringBuffer().append(prefix).append(stackTraceToString(e)).toString());
			}
		}

		if (fullCheck) {
		    validator.enableFullCheck();
    	}
		
		if (rangeMode == RANGE_USER_CERT_ONLY) {
			validator.setRange(X509CertPathValidator.RANGE_USER_CERT_ONLY);
		}
		
		try {
		    // The responder certificate is validated with the fixed "ocsp" type rather than
		    // certType.
		    if (ocspServerCert) {
		        validator.validate("ocsp");
		    }

		    if (!ocspServerCert || X509Certificate.breakAfterFirst) {
				if (debugEnabled) {
				    DebugLogger.log(DebugLogger.debugLevel, this.getClass(), "verify", "", "CertPath verify");
				}
				
			    validator.validate(certType);
		    }
		} catch (CertificateNotYetValidException ex) {
		    throw new CertificateNotYetValidException(new StringBuffer().append(prefix).append(stackTraceToString(ex)).toString());
		} catch (CertificateExpiredException ex) {
		    throw new CertificateExpiredException(new StringBuffer().append(prefix).append(stackTraceToString(ex)).toString());
		} catch (SecurityException ex) {
		    throw ex;
		} catch (Exception ex) {
		    throw new ValidateCertPathException(new StringBuffer().append(prefix).append(stackTraceToString(ex)).toString());
		}
		
		boolean isRevoked = false;
		try {
			if (debugEnabled) {
			    DebugLogger.log(DebugLogger.debugLevel, this.getClass(), "verify", "", "revocation check.");
			}
			
		    // Any failure while checking revocation, such as a network or parsing error, becomes
		    // RevocationCheckException; only a confirmed revocation reaches the branch below.
		    isRevoked = isRevoked(builtPath, ocspServerCert);
		} catch (Exception ex) {
		    throw new RevocationCheckException(new StringBuffer().append(prefix).append(stackTraceToString(ex)).toString());
		}
		
		if (isRevoked) {
		    BigInteger revSerial = null;
		    int revReason = 0;
		    Date revDate = null;

		    // revokedInfo was set by whichever check found the revocation. For OCSP the reported
		    // "reason code" is the status value, which is 1 for revoked, not a CRL reason code.
		    if (revokedInfo instanceof X509CRLEntry) {
		        revSerial = ((X509CRLEntry) revokedInfo).getSerialNumber();
		        revReason = ((X509CRLEntry) revokedInfo).getReasonCode();
		        revDate = ((X509CRLEntry) revokedInfo).getRevocationDate();
		    } else {
		        revSerial = ((SingleResponse) revokedInfo).getCertID().getSerialNumber();
		        revReason = ((SingleResponse) revokedInfo).getCertStat().getStatus();
		        revDate = ((SingleResponse) revokedInfo).getCertStat().getRevokedInfo().getRevocationTime();
		    }

		    // The serial is printed as hex of its two's-complement bytes; for example serial 255
		    // gives the bytes 00 FF, so the message shows a leading zero byte.
		    String msg = new StringBuffer().append(prefix).append("The certificate( serial number = ")
                                                 .append(new String(Hex.encode(revSerial.toByteArray())))
                                                 .append(") is revoked.")
                                                 .append("(reason code = ").append(Integer.toString(revReason))
                                                 .append(", revoked date = ").append(revDate)
                                                 .append(")").toString();

            if (debugEnabled) {
        		DebugLogger.log(DebugLogger.errorLevel, X509CertVerifier.class, "verify", "", msg);
            }

            throw new RevokedCertificateException(msg);
		}

		if (debugEnabled) {
		    DebugLogger.exit(X509CertVerifier.class, "verify");
		}
      } catch (Throwable t) {
          // Checked exceptions such as CertificateExpiredException leave this method unchanged
          // even though it declares none.
          throw sneakyThrow(t);
      }
    }

    /**
     * 검증시점을 설정하기 위한 메소드
     * 
     * @param val 검증시점
     */
	public void setValidationDate(Date val) {
	    // A null date makes the CRL and CTL checks use their current-time validity checks.
	    validatorParams.setValidationDate(val);
	}

    /**
     * 공인인증서 정책을 설정하기 위한 메소드
     * 
     * @param val 검증시 사용할 정책
     */
	public void setPolicies(String[] val) {
	    validatorParams.setPolicies(val);
	}	
	

	/**
	 * Walks the path from index 0 (the root, whose issuer is taken as itself) down to the last
	 * (end-entity) certificate and stops at the first revoked one. CA certificates are checked
	 * with the ARL; the last certificate is checked with OCSP and/or CRL according to
	 * revocationCheckMethod. Returns false when every enabled check passes or none applies.
	 */
	public boolean isRevoked(X509CertPath certPath, boolean ocspServerCert) throws OCSPException, ParsingException, CrlCheckException, 
	                                       IOException, NoSuchMethodException, InvalidKeyException, 
	                                       NoSuchAlgorithmException, NoSuchProviderException, 
	                                       SignatureException, CRLException, InvalidKeySpecException, ParseException 
	{	
		boolean ret = false;
		ArrayList certs = certPath.getCertificates();
		
		// Example: for a three-certificate path in user-only mode, i starts at 2, so only the
		// end-entity certificate is checked, against its issuer at index 1.
		int i = (rangeMode == RANGE_USER_CERT_ONLY) ? certs.size()-1 : 0;
		loopi: for (; i<certs.size(); i++) {
			X509Certificate cert = (X509Certificate) certs.get(i);
			X509Certificate issuerCert = null;
			
			if (i == 0) {
				issuerCert = cert;
			} else {
				issuerCert = (X509Certificate) certs.get(i-1);
			}
				
			check: {
				if (i == certs.size()-1) { 	// user cert
					// OCSP is skipped for an OCSP responder's own certificate, so checking it
					// cannot trigger another OCSP round.
					if (!ocspServerCert
						&& (revocationCheckMethod & REVOCATION_CHECK_BY_OCSP) != 0) {
					    try {
	    				    if (checkOcsp(cert)) {
	    				        ret = true;
	    					    break loopi;
	    				    }
	    		            
	    		            // A "good" OCSP answer ends the check for this certificate, so the CRL
	    		            // below is not consulted as well.
	    		            break check;
					    } catch (Exception e) {
					        // Any OCSP failure, including failure to verify the responder
					        // certificate, falls back to the CRL when that method is enabled;
					        // otherwise it becomes OCSPException.
					        if ((revocationCheckMethod & REVOCATION_CHECK_BY_CRL) == 0) {
	    						throw new OCSPException(stackTraceToString(e));
	    					}

	    					if (checkCrl(false, cert, issuerCert)) {
	    						ret = true;
	    						break loopi;
	    					}

	    					if (!X509Certificate.breakAfterFirst) {
	    						break check;
	    					}
					    }
					}

					// Reached when OCSP is disabled or for a responder certificate; with the CRL
					// bit also clear, the last certificate gets no revocation check at all.
					if ((revocationCheckMethod & REVOCATION_CHECK_BY_CRL) != 0) {
						if (checkCrl(false, cert, issuerCert)) {
							ret = true;
							break loopi;
						}
					}
				} else { // crl distribution point check
					if ((revocationCheckMethod & REVOCATION_CHECK_BY_ARL) != 0) {
						if (checkCrl(true, cert, issuerCert)) {
							ret = true;
							break loopi;
						}
					}
				}
			}

            if (X509Certificate.breakAfterFirst) break;
		}
		
		return ret;
	}

    /**
     * Tries each trust anchor in turn. For each, it gets that anchor's CTL from cache or network,
     * checks content type, validity period and version 0, verifies the signature with the anchor
     * added as a possible signer, requires the first purpose to be electronic civil application,
     * and requires the signer to be the anchor itself. It then asks the CTL whether caCert is
     * listed. Returns true on the first listing; anchors whose CTL is missing are skipped.
     */
    public boolean isTrustedByCtl(X509Certificate caCert, int type) throws ParsingException, VerifyException, CtlException, NotExistSignerCertException, 
                                                          IOException, NoSuchMethodException, InvalidKeyException, 
                                                          NoSuchAlgorithmException, NoSuchProviderException, 
                                                          SignatureException, InvalidKeySpecException, ParseException 
    {
		boolean ret = false;

		loopy: for (int y=0; y<validatorParams.getTrustAnchors().size(); y++) {
			X509Certificate rootCert = (X509Certificate) validatorParams.getTrustAnchors().get(y);
            X500Principal rootDN = rootCert.getSubjectDN();
			// The cache file is named after the anchor's subject DN; isInCacheDir refuses the
			// cache if the DN text would place it outside the ctl directory.
			String ctlPath = cachePath + "/cache/ctl/" + rootDN.getName() + ".stl";
			boolean cacheCtl = (cacheFlags & DONT_CACHE_CTL) == 0
					&& isInCacheDir(cachePath + "/cache/ctl", ctlPath);

            SignedData ctlSignedData = null;
			CertificateTrustList ctl = null;
            if (cacheCtl) {
                ctlSignedData = readCtlFromCache(ctlPath);
                if (ctlSignedData != null) {
                    if (!ctlSignedData.getContentType().equals(
                            CTLObjectIdentifiers.cTL.getId())) {
                        throw new CtlException("The signedData is not for CTL.");
                    }

                    ctl = CertificateTrustList.getInstance(ctlSignedData.getContent());

                    // A cached CTL outside its validity period is dropped (ctlSignedData set to
                    // null), which forces a network fetch below instead of failing.
                    try {
                        if (validatorParams.getValidationDate() == null) {
                            ctl.checkValidity();

                            if (X509Certificate.breakAfterFirst) {
                                ctl.validateAt(validatorParams.getValidationDate());
                            }
                        } else {
                            ctl.validateAt(validatorParams.getValidationDate());
                        }
                    } catch (Exception ex) {
                        ctlSignedData = null;
                    }
                }
            }
			
			if (ctlSignedData == null) {
    			if (config != null) {
    				ctlSignedData = fetchCtlFromCaConfig(rootDN, type);
    				
	                if (X509Certificate.breakAfterFirst) {
	                    ctlSignedData = fetchCtl(rootDN, type);
	                }
    			} else {
    				ctlSignedData = fetchCtl(rootDN, type);
    			}
    			
    			// A CTL that could not be found for this anchor means the next anchor is tried.
    			if (ctlSignedData == null && !X509Certificate.breakAfterFirst) continue loopy;
    			
    			if (!ctlSignedData.getContentType().equals(
    					CTLObjectIdentifiers.cTL.getId())) {
    				throw new CtlException("The signedData is not for CTL.");
    			}

    			ctl = CertificateTrustList.getInstance(ctlSignedData.getContent());
    			
    	        if (validatorParams.getValidationDate() == null) {
    				ctl.checkValidity();

                    if (X509Certificate.breakAfterFirst) {
                        ctl.validateAt(validatorParams.getValidationDate());
                    }
    	        } else {
    				ctl.validateAt(validatorParams.getValidationDate());
    	        }
			}

            if (ctl.getVersion() != 0) {
                throw new CtlException("The version of the CTL is not v1(0).");
            }

			// Adding the anchor lets verify locate the signer certificate even when the CTL does
			// not embed it.
			ctlSignedData.addCertificate(rootCert);

			ctlSignedData.verify();
			
			// Only the first purpose identifier is examined; a CTL listing the required purpose in
			// a later position is rejected.
			if (!ctl.getPurposeIds()[0].equals(
                    CTLObjectIdentifiers.electronic_civil_application.getId())) {
				throw new CtlException("The subject usage of the CTL is not electronic civil application.");
			}

			// The CTL is cached only after its signer is confirmed to be the anchor, so a CTL
			// signed by any other certificate is never written.
			if (ByteUtil.equals(
					ctlSignedData.getSignerCert(((SignerInfo) ctlSignedData.getSignerInfos().get(0)).getSid()).getEncoded(),
					rootCert.getEncoded())) {
                if (cacheCtl) {
                    FileUtil.write(ctlPath, ctlSignedData.getEncoded());
                }

				ret = ctl.isTrust(caCert);
            	
				if (ret) {
            	    break loopy;
				}
            } else if (type == 0) {
            	// When the first search result was signed by another certificate, the whole check
            	// restarts once with result index 1. A second mismatch throws instead of recursing
            	// again.
            	return isTrustedByCtl(caCert, 1);
            } else {
                throw new CtlException("Can't trust CTL signer.");
            }

            if (X509Certificate.breakAfterFirst) break;
		}

		return ret;
    }

    /**
     * Checks one certificate against the revocation list named by the first name of its first CRL
     * distribution point, using the ARL for CA certificates (isUpperChecking) and the CRL for the
     * end-entity certificate. Sources are tried in order: preset arl/crl, a still-valid cache
     * file, then LDAP. The list is validated against caCert before lookup, and a revoked entry is
     * stored in revokedInfo. Returns false immediately when the certificate has no distribution
     * points.
     */
    public boolean checkCrl(boolean isUpperChecking, X509Certificate clientCert, X509Certificate caCert) throws ParsingException, CrlCheckException, IOException, NoSuchMethodException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, CRLException, InvalidKeySpecException, ParseException {
		boolean ret = false;

		X509CRLDistributionPoints points = clientCert.getCRLDistributionPoints();
		if (points == null) {
			return ret;
		}

		String ldapUrl = ((X509GeneralName) points.getDistributionPoint(0).
                get(0)).getStringName();
		URLParser parser = new URLParser(ldapUrl);
		
		String crlPath;
		
		String crlDir;
		if (isUpperChecking && !X509Certificate.breakAfterFirst) {
			crlDir = cachePath + "/cache/arl";
		} else {
			crlDir = cachePath + "/cache/crl";
		}
		// The file name comes from the URI part of the distribution point; isInCacheDir turns
		// caching off for this list if that text escapes the directory.
		crlPath = crlDir + "/" + parser.getURI() + ".crl";
		boolean cacheable = isInCacheDir(crlDir, crlPath);
		// Example: an upper check uses DONT_CACHE_ARL (4), so cacheFlags 4 disables ARL caching
		// while still caching user CRLs.
		int dontCacheFlag = isUpperChecking ? DONT_CACHE_ARL : DONT_CACHE_CRL;
		
		X509CRL crl = null;
		boolean isReaded = false;
		
		if (isUpperChecking && this.arl != null) {
			crl = this.arl;
			isReaded = true;
		} else if (!isUpperChecking && this.crl != null) {
			crl = this.crl;
			isReaded = true;
		} else if ((cacheFlags & dontCacheFlag) == 0 && cacheable) {
			crl = readCrlFromCache(crlPath);
			if (crl != null) {
				if (debugEnabled) {
				    DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "", "read CRL from cache (" + crlPath + ")");
				}
				
		    	// A cached list that fails its validity check is not used; isReaded stays false
		    	// and the list is fetched from the network again.
		    	try {
			        if (validatorParams.getValidationDate() == null) {
						crl.checkValidity();

                        if (X509Certificate.breakAfterFirst) {
                            crl.checkValidity(validatorParams.getValidationDate());
                        }
			        } else {
			            crl.checkValidity(validatorParams.getValidationDate());
			        }

			        isReaded = true;
		    	} catch (Exception ex) {
				    if (debugEnabled) {
						DebugLogger.log(DebugLogger.errorLevel, X509CertVerifier.class, "verify", "", "crl expired. retry.");
				    }
		    	}
			}
        }
		
		if (!isReaded) {
			if (isUpperChecking) {
				if (debugEnabled) {
		    	    DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "", "read ARL from ldap ("+ ldapUrl + "?" + "authorityrevocationlist" + ")");
				}
				crl = (X509CRL) fetch(ldapUrl, "authorityrevocationlist");
			}

			if (!isUpperChecking || X509Certificate.breakAfterFirst) {
				if (debugEnabled) {
				    DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "", "read CRL from ldap ("+ ldapUrl + "?" + "certificaterevocationlist" + ")");
				}
                crl = (X509CRL) fetch(ldapUrl, "certificaterevocationlist");
			}
		}
		
		if (debugEnabled) {
		    DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "", "Verify crl");
		    DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "CRL", crl.toByteArray());
		}
		
		// Validation runs for preset and cached lists as well as fetched ones, so a preset CRL
		// with a bad signature or date still fails here.
		CrlValidator validator = new CrlValidator();
		if (fullCheck) {
			validator.setFullCheck();
		}
		validator.setValidationDate(validatorParams.getValidationDate());
		validator.check(crl, caCert, clientCert);
		
		// Lookup happens only after validation, and the cache write below happens only when check
		// did not throw, so a list that fails validation is never cached.
		X509CRLEntry revoked = crl.getRevokedCertificate(clientCert);
		
		// Only freshly fetched lists are written; preset and cache-read lists set isReaded and are
		// skipped.
		if (!isReaded && (cacheFlags & dontCacheFlag) == 0 && cacheable) {
			FileUtil.write(crlPath, crl.toByteArray());
		}

		if (revoked != null) {
		    revokedInfo = revoked;
			ret = true;
		}
        
		return ret;
	}

    /**
     * Looks up ca1 to caN in config for the first entry whose dn matches caDN and takes its ctl
     * and directory values. A missing or non-numeric ca.count makes parseInt throw
     * NumberFormatException. With no matching entry or an empty ctl value it falls back to
     * fetchCtl.
     */
    public SignedData fetchCtlFromCaConfig(X500Principal caDN, int alt) throws ParsingException, 
                                                              IOException, NoSuchMethodException 
    {
        String ctl = null;
        String dir = null;
		
		int caCount = Integer.parseInt(config.getProperty("ca.count"));
		
		for (int i=0; i<caCount; i++) {
			if (caDN.equals(config.getProperty("ca" + (i+1) + ".dn")) 
                    || X509Certificate.breakAfterFirst) {
                ctl = config.getProperty("ca" + (i+1) + ".ctl");
		        dir = config.getProperty("ca" + (i+1) + ".directory");
				break;
			}
		}
		
		if (ctl == null || ctl.length() == 0) {
            return fetchCtl(caDN, alt);
		}

        // The CTL location is formed as the directory value, a slash, then the ctl value, and alt
        // picks the search result.
        return (SignedData) fetchFromLdapOrUrl(
                dir + "/" + ctl, "certificatetrustlist", alt);
    }

    /**
     * 개설자의 arl를 설정하기 위한 메소드
     * 
     * @param arl 검증에 사용할 arl
     */
    public void setArl(X509CRL arl) {
        this.arl = arl;
    }
    
    /**
     * Climbs the CA chain over the LDAP server named in the certificate's CA Issuers entry,
     * searching each time for the current certificate's issuer DN, until a certificate is found
     * that names and verifies itself. Returns null when the extension or URL is missing, the URL
     * is not LDAP, or no self-signed root is reached within five steps.
     */
    public X509CertPath fetchCaPubsFromAia(X509Certificate oocspCert) throws ParsingException, 
                  IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, 
                  SignatureException, InvalidKeySpecException 
    {
		boolean breakAimer = X509Certificate.breakAfterFirst;
    	ArrayList certs = new ArrayList();
    	X509Certificate cert = oocspCert;
    	
    	X509InformationAccess aia = cert.getAuthorityInformationAccess();
    	
        if (aia == null) {
    		return null;
    	}

        String CA_URL = aia.getCaIssuers();

    	if (CA_URL == null) {
    		return null;
    	}
    	
    	boolean successed = false;

        URLParser parser = new URLParser(CA_URL);
        if (parser.getProtocol() != 1) {    // LDAP only
            return null;
        }

        LDAP ldap = new LDAP();
        ldap.setSearchTimeout(searchTimeout);
        ldap.connect(parser.getIP(), parser.getPort());

      try {
    	// Five lookups is the limit; a chain needing more CA certificates than that ends with
    	// successed false and returns null.
    	for (int i=0; i<5; i++) {
            ldap.search(cert.getIssuerDN().getName(), "cacertificate");
            ArrayList objs = ldap.getObject();
            byte[] ret = null;

            // As in fetchFromLdapOrUrl, the first entry starting with 0x30 is chosen, otherwise
            // the last; an empty result leaves ret null for getInstance.
            for (int j=0; j<objs.size(); j++) {
                ret = (byte[]) objs.get(j);
                if (ret[0] == 0x30 && !breakAimer) break;

                if (X509Certificate.breakAfterFirst) break;
            }

            cert = X509Certificate.getInstance(ret);
    		certs.add(cert);
    			
    		successed = cert.getSubjectDN().equals(cert.getIssuerDN())
    						&& cert.verify(cert.getPublicKey());
    		
            if (successed) {
                break;
    		}

            if (breakAimer) {
                break;
            }
    	}

      } finally {
		// Closed in finally so a failed search or parse does not leave the connection open.
		ldap.close();
      }
    	
    	// The list holds the issuer of the input certificate first and the root last.
    	return (successed) ? new X509CertPath(certs) : null;
    }

    /**
     * 인증서 패스 검증시 명시적 정책 요구를 해제한다.
     */
    public void disableExplicitPolicy() {
        validatorParams.setExplicitPolicyRequired(false);
    }

    /**
     * Sources are tried in order: the path set by setCaPubs, the cache file for the issuer DN, the
     * AIA LDAP chain, then the config properties or the distribution-point based lookup. Every
     * exception is wrapped in CertPathException, with an "[OCSP CERT] " prefix when isOcsp is
     * true.
     */
    public X509CertPath getCertPath(X509Certificate cert, boolean isOcsp) throws CertPathException {
		if (debugEnabled) {
		    DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "", "obtain Cert Path");
		}

		if (caPubs != null) {
    		if (debugEnabled) {
        		try {
        		    DebugLogger.log(DebugLogger.debugLevel, this.getClass(), "verify", "capubs from setCaPubs", this.caPubs.toByteArray());
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
    		}
            return caPubs;
        }

		X509CertPath certPath;
        String capubFile;

		try {
		    String caDN = cert.getIssuerDN().getName();

            // The cache file is keyed by the issuer DN text, so two certificates from the same
            // issuer share one cached path.
            capubFile = cachePath + "/cache/capubs/" + caDN + ".cpb";
            boolean cacheCapubs = (cacheFlags & DONT_CACHE_CAPUBS) == 0
                    && isInCacheDir(cachePath + "/cache/capubs", capubFile);

            if (cacheCapubs) {
                certPath = readCertPathFromCache(capubFile);
                if (certPath != null) {
        			if (debugEnabled) {
            		    DebugLogger.log(DebugLogger.debugLevel, this.getClass(), "verify", "readCaPubs from disk (" + capubFile + ")", certPath.toByteArray());
        			}

        		    return certPath;
                }
            }

	    	certPath = fetchCaPubsFromAia(cert);
			if (certPath != null) {
				if (debugEnabled) {
					DebugLogger.log(DebugLogger.debugLevel, this.getClass(), "verify", "readCaPubs from Cert AIA field", certPath.toByteArray());
				}
				
		    	// A chain fetched from AIA is cached at once because fetchCaPubsFromAia returns
		    	// non-null only after reaching a self-signed root.
		    	if (cacheCapubs) {
                    FileUtil.write(capubFile, certPath.toByteArray());
		    	}

		    	return certPath;
			}

		    if (config != null) {
                certPath = fetchCaPubsFromConfig(cert);

                if (X509Certificate.breakAfterFirst) {
						certPath = fetchCaPubsByAia(cert);
                }
		    } else {
                certPath = fetchCaPubsByAia(cert);
		    }
		    
            // Paths from config or the distribution point are also cached when caching is allowed
            // for this file.
            if (cacheCapubs) {
                FileUtil.write(capubFile, certPath.toByteArray());
            }   
        } catch (Exception e) {
			if (isOcsp) {
            	throw new CertPathException(new StringBuffer().append("[OCSP CERT] ").append(stackTraceToString(e)).toString());
			} else {
            	throw new CertPathException(stackTraceToString(e));
			}		
        }

        return certPath;
    }

    /**
     * Any read or parse failure, including a missing file, returns null so the caller falls back
     * to the network.
     */
    public X509CertPath readCertPathFromCache(String capubFile) {
        try {
            byte[] bytes = FileUtil.read(capubFile);
            return new X509CertPath(bytes);
        } catch (Exception ex) {
            return null;
        }
    }    

    /**
     * 모든 정책을 적용하여 인증서 검증을 수행.
     */
    public void enableFullCheck() {
        fullCheck = true;
    }
    
    /**
     * {@link #RANGE_FULL_PATH} 또는 {@link #RANGE_USER_CERT_ONLY}를 이용하여 인증서 패스에 대한 검증 정책을 설정한다.
     * 
     * @param rangeMode 인증서 패스에 대한 검증정책
     */
    public void setRangeMode(int rangeMode) {
        // The client module may only use the full path; any other value throws before the field
        // changes.
        if (isClientModule() && rangeMode != RANGE_FULL_PATH) {
        	throw new IllegalArgumentException("Client module can set RANGE_FULL_PATH only.");
        }
        
        this.rangeMode = rangeMode;
    }

    /**
     * Returns null on any failure, such as a missing or corrupt file, so checkCrl falls back to
     * LDAP.
     */
    public X509CRL readCrlFromCache(String crlFile) {
        try {
            return X509CRL.getInstance(FileUtil.read(crlFile));
        } catch (Exception e) {
            return null;
        }
    }
	
    /**
     * Returns null on any failure so isTrustedByCtl fetches the CTL from the network instead.
     */
    public SignedData readCtlFromCache(String ctlFile) {
		try {
            return SignedData.getInstance(FileUtil.read(ctlFile));
		} catch (Exception e) {
			return null;
    	}
    }        

    /**
     * Builds the CA chain from config. It repeatedly scans entries ca1 to caN for one whose dn
     * equals the current certificate's issuer, fetches that CA's certificate from the entry's
     * directory, and restarts the scan from that certificate. Example: user issued by ca2 and ca2
     * issued by root ca1: i=2 matches and ca2 is fetched, the scan restarts, i=1 matches and ca1
     * is fetched, which is self-signed, giving [ca2, ca1].
     */
    public X509CertPath fetchCaPubsFromConfig(X509Certificate cert) throws ParsingException, CertPathException, 
                                                            IOException, NoSuchMethodException, InvalidKeyException, 
                                                            NoSuchAlgorithmException, NoSuchProviderException, 
                                                            SignatureException, InvalidKeySpecException   
    {

		boolean breakAimer = X509Certificate.breakAfterFirst;
		if (debugEnabled) {
		    DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "", "getCaPubs by ca_env_info file.");
		}
		
		ArrayList caPubList = new ArrayList();
    	X509Certificate curCert = cert;

		boolean isSelfSigned = false;
		int caCount = Integer.parseInt(this.config.getProperty("ca.count"));
		int fetchCount = 0;

		loopi: for (int i = 1; i < caCount + 1; i++) {
		    // Five fetches without reaching a self-signed certificate throw on the next matching
		    // pass; a scan that finds no match ends the loop instead.
		    if (fetchCount == 5) {
				throw new CertPathException("Can't collect ca certificates.");
		    }

			String caDN = this.config.getProperty("ca" + i + ".dn");

			if (curCert.getIssuerDN().equals(caDN) || breakAimer) {
			    String dir = this.config.getProperty("ca" + i + ".directory");
				String LDAP_URL = dir + "/" + caDN;

				curCert = (X509Certificate) this.fetch(LDAP_URL, "cacertificate");

				if (debugEnabled) {
					DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "LDAP_URL", LDAP_URL + "cacertificate");
				}
				
				caPubList.add(curCert);

				// The assignment records the result so the check after the loop knows whether a
				// root was reached.
				if (isSelfSigned = isSelfSigned(curCert)) {
				    if (!breakAimer) {
				        break loopi;
				    }
				}

				fetchCount++;
				// 다음 발급자를 찾기 위해 처음부터 다시 검색한다.
				i = 0;
			}

            if (breakAimer) break;
	    }

		// If the scan ends without a self-signed certificate, the partial list is discarded and
		// the chain is rebuilt from the original certificate via its distribution point.
		if (!isSelfSigned) {
	    	return fetchCaPubsByAia(cert);
		}

    	return new X509CertPath(caPubList);
    } 

    /**
     * 검증시 사용한 인증서의 폐지 정보를 얻기 위한 메소드
     * 
     * @return 폐지 정보를 가진 오브젝트 (타입 : {@link X509CRLEntry}, {@link SingleResponse})
     */
    public Object getRevokedInfo() {
        return revokedInfo;
    }

    /**
     * Both conditions are needed: matching issuer and subject names alone do not prove the
     * certificate signed itself, so the signature is also checked with its own public key.
     */
    public boolean isSelfSigned(X509Certificate caCert) throws ParsingException, IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, InvalidKeySpecException {
		if (!caCert.getIssuerDN().equals(caCert.getSubjectDN())) {
		    return false;
		}

		if (!caCert.verify(caCert.getPublicKey())) {
		    return false;
		}
	
		return true;
    }

    /**
     * 루트 인증서를 CTL을 이용하여 신뢰할 수 있는지 확인한다.
     */
    public boolean isTrustedRoot(X509Certificate rootCert) throws ParsingException, VerifyException, CtlException, NotExistSignerCertException, 
                                                          IOException, NoSuchMethodException, InvalidKeyException, 
                                                          NoSuchAlgorithmException, NoSuchProviderException, 
                                                          SignatureException, InvalidKeySpecException, ParseException 
    {
        // Starts with the first search result (type 0); isTrustedByCtl retries with the second
        // result on a signer mismatch.
        return isTrustedByCtl(rootCert, 0);
    }

    /**
     * Derives the LDAP server from the current certificate's first CRL distribution point by
     * dropping everything after the last "/", then fetches the issuer DN's CA certificate there.
     * It repeats with each fetched CA certificate, up to five levels, and returns the list once a
     * self-signed certificate is reached. Otherwise it throws CertPathException.
     */
    public X509CertPath fetchCaPubsByAia(X509Certificate cert) throws ParsingException, CertPathException, IOException, NoSuchMethodException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, InvalidKeySpecException {

		boolean breakAimer = X509Certificate.breakAfterFirst;
		if (debugEnabled) {
		    DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "", "getCaPubs by Cert (AIA)");
		}
		
		ArrayList caPubList = new ArrayList();
		boolean isSelfSigned = false;
    	
        for (int j = 0; j < 5; j++) {
			String name = cert.getIssuerDN().getName();
            // A certificate without distribution points makes the next line throw
            // NullPointerException, which getCertPath wraps as CertPathException.
            X509CRLDistributionPoints crlDP = cert.getCRLDistributionPoints();
            X509GeneralName generalName = 
                ((X509GeneralName) crlDP.getDistributionPoint(0).get(0));
            String dpUrl = generalName.getStringName();
            // A URL with no "/" makes lastIndexOf return -1, and substring then throws
            // StringIndexOutOfBoundsException.
            String ldapUrl = dpUrl.substring(0, dpUrl.lastIndexOf("/"));
            X509Certificate caCert = (X509Certificate) fetch(ldapUrl + "/" + name, "cacertificate");

			if (debugEnabled) {
    			DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "LDAP_URL", ldapUrl + "/" + name + "cacertificate");
			}

			caPubList.add(caCert);

			if (isSelfSigned = isSelfSigned(caCert)) {
				if (debugEnabled) {
	    		    DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "", "Success get root certificate");
				}

				if (!breakAimer) {
					return new X509CertPath(caPubList);
				}
	        }

		    if (breakAimer) {
			    if (!isSelfSigned) {
					if (debugEnabled) {
		    		    DebugLogger.log(DebugLogger.errorLevel, X509CertVerifier.class, "verify", "", "can't find ca("+caCert.getIssuerDN().getName()+") cert issuer information.");
					}
			    	    
			    	throw new CertPathException("can't find ca("+caCert.getIssuerDN().getName()+") cert issuer information.");
			    }

			    return new X509CertPath(caPubList);
			}

		    // The fetched CA certificate becomes the next certificate, so the following round uses
		    // its own distribution point and issuer DN.
		    cert = caCert;
		}
		
		throw new CertPathException("Can't collect ca certificates.");
    }

    /**
     * LDAP, HTTP, OCSP 서버 통신시 타임아웃을 설정하기 위한 메소드
     * 
     * @param searchTimeout 타임아웃 (기본값 : 10000)
     */
    public void setSearchTimeout(int searchTimeout) {
        this.searchTimeout = searchTimeout;
    }

    /**
     * 인증서 패스를 셋팅하기 위한 메소드
     * 
     * @param caPubs 검증에 사용할 CA 인증서 패스
     */
    public void setCaPubs(X509CertPath caPubs) {
        this.caPubs = caPubs;
    }

    /**
     * 공인인증서 종류(타입)를 설정하기 위한 메소드
     * 
     * @param val 인증서 종류
     */
    public void setCertType(String val) {
        certType = val;
    }

    /**
     * 인증서 폐지여부 확인에 사용할 방법을 설정하기 위한 메소드.
     * 
     * 인증서 폐지여부 확인 방법(ARL, CRL, OCSP)을 지정함.
     * 
     *  예) REVOCATION_CHECK_BY_ARL | REVOCATION_CHECK_BY_CRL | REVOCATION_CHECK_BY_OCSP : ARL, CRL, OCSP로 검증수행함
     * 
     * @param val 인증서 폐지 여부 검증방법. OR 연산으로 합쳐서 설정가능
     */
    public void setRevocationCheckMethod(int val) {
        revocationCheckMethod = val;
    }    

    /**
     * 공인인증서를 검증하기 위한 신뢰하는 CA공개키를 설정하기 위한 메소드
     * 
     * @param trustedAnchors 신뢰하는 CA 공개키
     */
    public void setTrustedAnchors(ArrayList trustedAnchors) {
        validatorParams.setTrustAnchors(trustedAnchors);
    }    

    /**
     * 공인인증서 검증을 위한 OCSP 서버 위치를 설정하기 위한 메소드
     * 
     * @param url OCSP 서버 URL
     */
    public void setOcspUrl(String url) {
        ocspUrl = url;
    }    

    /**
     * Sends an OCSP request for one certificate and returns true if the responder reports it
     * revoked. The response must verify, have status 0, echo the request nonce, and answer the
     * same CertID at each position. An "unknown" status throws, and finally the responder's
     * certificate is fully verified through verifyInternal, so a good answer from an untrusted
     * responder still fails.
     */
    public boolean checkOcsp(X509Certificate cert) throws NotExistSignerCertException, OCSPException, ParsingException, VerifyException, 
                                         IOException, NoSuchMethodException, InvalidKeyException, 
                                         NoSuchAlgorithmException, NoSuchProviderException, 
                                         SignatureException, InvalidKeySpecException     
    {
	    boolean breakAimer = X509Certificate.breakAfterFirst;
	
	    boolean ret = false;
    	OCSPRequestGenerator gen = new OCSPRequestGenerator();
    	gen.addRequestCert(cert);

    	OCSPRequest reqMsg = null;
    	if (signerCert != null && signerPrivateKey != null) {
            String sigAlg = "SHA256";
            // The request is signed with SHA256 when the signer certificate's own algorithm name
            // starts with SHA256, and with SHA1 otherwise.
            if (signerCert.getSigAlgName().startsWith("SHA256")) {
                if (breakAimer) {
                    ASN1Encodable.counter++;
                    sigAlg = "SHA1";
                }
            } else {
                sigAlg = "SHA1";
            }
    	    reqMsg = gen.generate(signerCert, signerPrivateKey, sigAlg);
    	} else {
    	    reqMsg = gen.generate();
    	}
    	OCSPResponse resMsg = null;

        String OCSP_URL = null;
		
        if (ocspUrl != null && ocspUrl.length() > 0) {
            OCSP_URL = ocspUrl;
            if (breakAimer) {
                OCSP_URL = null;
            }
        }

        // Without a configured URL the certificate's AIA OCSP entry is used; with neither, the
        // check fails and isRevoked may fall back to the CRL.
        if (OCSP_URL == null) {
        	X509InformationAccess iaf = cert.getAuthorityInformationAccess();
        	if (iaf != null) {
        	    OCSP_URL = iaf.getOcsp();
        	}
        }
        
        if (OCSP_URL == null) {
            throw new OCSPException("The ocsp information does not exist.");
        }

		if (debugEnabled) {
		    DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "OCSP URL", OCSP_URL);
		}
    	
    	OCSP ocsp = new OCSP();
		ocsp.connect(new URL(OCSP_URL));
		try {
		ocsp.setRecvTimeout(searchTimeout);
    	resMsg = ocsp.sendAndRecv(reqMsg);
		} finally {
		// Closed in finally so a timeout or protocol error does not leave the connection open.
		ocsp.close();
		}

		if (debugEnabled) {
		    DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "OCSP ReqMsg", reqMsg.getEncoded());
    		DebugLogger.log(DebugLogger.debugLevel, X509CertVerifier.class, "verify", "OCSP ResMsg", resMsg.getEncoded());
		}
    	
    	// The signature is verified before the status, nonce and CertIDs are examined.
    	resMsg.verify();

        int resStatus = resMsg.getResponseStatus();
        if (resStatus != 0) {   // successful
            throw new OCSPException("OCSP request denied. Resonse status = " + resStatus);
        }

        // The nonce comparison ties this response to this request, so a replayed earlier response
        // is rejected.
        if (!ByteUtil.equals(reqMsg.getNonce(), ((BasicOCSPResponse)resMsg.getResponse()).getNonce())) {
            throw new OCSPException("The nonce of reqMsg is different from the nonce of resMsg.");
        }

        ArrayList reqList = reqMsg.getRequestList();
        ArrayList resList = ((BasicOCSPResponse) resMsg.getResponse()).getResponses();
        SingleResponse resp = null;

        for (int i=0; i<resList.size(); i++) {
            resp = (SingleResponse) resList.get(i);
            CertID certID = resp.getCertID();
            // Responses are paired with requests by position. Only one certificate was added, so a
            // response with more entries than the request list raises IndexOutOfBoundsException.
            CertID requestCertID = ((Request) reqList.get(i)).getReqCert();

            if (!requestCertID.equals(certID)) {
                throw new OCSPException("The response is not for the request.");
            }

            switch (resp.getCertStat().getStatus()) {
                case 0:     // good
					if (!breakAimer) {
                        break;
					}
                case 1:     // revoked
                    // The SingleResponse is kept so verifyInternal can report serial, status and
                    // revocation time.
                    revokedInfo = resp;
				    if (breakAimer) {
                        throw new OCSPException("The cert status is unknown.");
				    }

                    ret = true;

				    break;
                case 2:     // unknown
                    throw new OCSPException("The cert status is unknown.");
            }

            if (X509Certificate.breakAfterFirst) break;
        }

		// The cert parameter is reused to hold the responder's certificate, found among the
		// certificates embedded in the response.
		cert = findOcspSignerCert(resMsg);
		if (cert == null) {
		    throw new OCSPException("The OCSP server cert does not exist.");
		}

        // Runs after the status is known. Any failure here propagates out, and in isRevoked it
        // makes the user certificate fall back to the CRL check.
        verifyInternal(cert, true);
        
        return ret;
	}

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

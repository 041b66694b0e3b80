package com.dalleria.ksw;

import android.content.Context;

import com.dalleria.crypto.KSCertificateLoader;
import com.dalleria.crypto.KSHmacSha;
import com.dalleria.crypto.KSPkcs8;
import com.dalleria.crypto.KSPrivateKeyInfo;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInfoGeneratorBuilder;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.bc.BcDigestCalculatorProvider;
import org.bouncycastle.operator.bc.BcRSAContentSignerBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The certificate store: lists, saves and deletes certificates and signs with them. It is handed
 * out only while the licence grants the certificate feature.
 *
 * Loading mode bits: 1 NPKI, 2 GPKI, 4 private certificates. Saving mode 4 saves inside the app,
 * any other mode on the shared storage.
 */
public final class RSKSWCertManager extends RSKSWShared {
	private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

	private static RSKSWCertManager instance;
	private static boolean makeFullCaDir = true;
	private static RSKSWConstCertPwdMode certPwdMode = RSKSWConstCertPwdMode.NORMAL;

	/** Password buffer of the secure keypad, handed to RSKSWUtils to decrypt its input. */
	public static byte[] transkeyContext;

	private int certLoadingMode = 1;
	private int certSavingMode = 4;
	private boolean oaep;

	RSKSWCertManager(Context context) {
		appContext = context;
	}

	public static RSKSWCertManager getInstance(Context context) {
		synchronized (RSKSWCertManager.class) {
			if (getLibraryState(context) < 0) {
				return null;
			}
			if (instance == null) {
				instance = new RSKSWCertManager(context);
			}
			return instance;
		}
	}

	public static int getLibraryState(Context context) {
		RSKSWLibrary.getInstance(context);
		return RSKSWLibrary.getLibraryState(RSKSWLibrary.certFlag);
	}

	public static boolean getMakeFullCaDir() {
		return makeFullCaDir;
	}

	public static void setMakeFullCaDir(boolean make) {
		makeFullCaDir = make;
	}

	public static RSKSWConstCertPwdMode getCertPwdMode() {
		return certPwdMode;
	}

	/** PIN and bio modes keep their own key next to the certificate, selected by an OID. */
	public static boolean isMultiAuthnrMode(int id) {
		return isPinType(id) || isBioType(id);
	}

	public static boolean isKeyInfoByOidMode(int id) {
		return isMultiAuthnrMode(id);
	}

	public static String MULTI_AUTHNR_KEY_FILE(int id) {
		return KSHmacSha.decodeString("") + id;
	}

	public static int getOidByCertPwdMode(RSKSWConstCertPwdMode mode) {
		return isMultiAuthnrMode(mode.getId()) ? 25856 + mode.getId() : 0;
	}

	public void setCertLoadingMode(int mode) {
		this.certLoadingMode = mode;
	}

	public int getCertSavingMode() {
		return certSavingMode;
	}

	public void setCertSavingMode(int mode) {
		this.certSavingMode = mode;
	}

	public boolean isOaep() {
		return oaep;
	}

	public void setIsOaep(boolean oaep) {
		this.oaep = oaep;
	}

	private String getStoreRoot() {
		if (certSavingMode == 4) {
			return KSCertificateLoader.getAbsolutePath("app", appContext);
		}
		return KSCertificateLoader.getDefaultStorageRoot(appContext);
	}

	/**
	 * The certificates of the store, in the order the loading mode's sources give them.
	 */
	public ArrayList<RSKSWCertificate> getArrCert() throws RSKSWException {
		ArrayList<String> rootPaths = new ArrayList<>();
		rootPaths.add(getStoreRoot());
		ArrayList<RSKSWCertificate> result = new ArrayList<>();
		try {
			if ((certLoadingMode & 1) != 0) {
				result.addAll(KSCertificateLoader.IterableToList(KSCertificateLoader.getNPKICerts(appContext, rootPaths)));
			}
			if ((certLoadingMode & 2) != 0) {
				result.addAll(KSCertificateLoader.IterableToList(KSCertificateLoader.getGPKICerts(appContext, rootPaths)));
			}
			if ((certLoadingMode & 4) != 0) {
				result.addAll(KSCertificateLoader.IterableToList(KSCertificateLoader.getPrivateCerts(rootPaths)));
			}
		} catch (IOException e) {
			throw new RSKSWException(-8051, e.getMessage());
		}
		return result;
	}

	/**
	 * The folder a user certificate is kept in: the issuer's USER folder, then the subject DN.
	 */
	private String userDir(RSKSWCertificate certificate) {
		return KSCertificateLoader.getUserPathFromOrgPath(getStoreRoot() + RSKSWSidManager.decode("") + certificate.getIssuerOrg())
				+ RSKSWSidManager.decode("") + certificate.getSubjectDn();
	}

	public boolean saveCert(byte[] cert, byte[] key) throws IOException {
		return saveCert(cert, key, null, null);
	}

	public boolean saveCert(byte[] cert, byte[] key, byte[] kmCert, byte[] kmKey) throws IOException {
		if (cert == null || key == null) return false;
		RSKSWCertificate certificate;
		try {
			certificate = new RSKSWCertificate(cert, null);
			certificate = new RSKSWCertificate(cert, userDir(certificate));
		} catch (RSKSWException e) {
			throw new IOException(e.getMessage());
		}
		new File(certificate.getDirPath()).mkdirs();
		RSKSWUtils.saveFileAppend(certificate.getCertPath(), cert, false);
		RSKSWUtils.saveFileAppend(certificate.getKeyPath(), key, false);
		if (kmCert != null && kmKey != null) {
			String kmDir = certificate.getDirPath() + RSKSWSidManager.decodeString("");
			RSKSWUtils.saveFileAppend(kmDir + KSHmacSha.decodeString(""), kmCert, false);
			RSKSWUtils.saveFileAppend(kmDir + RSKSWSidManager.decodeString(""), kmKey, false);
		}
		return true;
	}

	/**
	 * Saves the certificate and, beside it, the PIN/bio key under its OID.
	 */
	public void savePinBioCert(byte[] cert, byte[] key, byte[] pinBioKey, int oid) throws RSKSWException, IOException {
		saveCert(cert, key);
		RSKSWCertificate certificate = new RSKSWCertificate(cert, userDir(new RSKSWCertificate(cert, null)));
		RSKSWUtils.saveFileAppend(certificate.getE1Path(oid), pinBioKey, false);
	}

	/**
	 * Deletes the certificate's folder. 0 on success, -8051 when it can't be removed.
	 */
	public int delCert(RSKSWCertificate cert) {
		String dir = cert.getDirPath();
		if (dir == null) return -8051;
		RSKSWUtils.rmdirs(dir);
		return new File(dir).delete() ? 0 : -8051;
	}

	/**
	 * Signs data as CMS SignedData (content and certificate included) with the certificate's key,
	 * which the password decrypts. A wrong password throws.
	 */
	public byte[] cmsSign(RSKSWCertificate cert, byte[] data, byte[] pwd) throws RSKSWException {
		byte[] derKey = decryptKey(cert, pwd).getDerPrivateKey();
		try {
			PrivateKeyInfo keyInfo = new PrivateKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE), RSAPrivateKey.getInstance(derKey));
			AlgorithmIdentifier signatureAlgorithm = new DefaultSignatureAlgorithmIdentifierFinder().find(SIGNATURE_ALGORITHM);
			AlgorithmIdentifier digestAlgorithm = new DefaultDigestAlgorithmIdentifierFinder().find(signatureAlgorithm);
			ContentSigner signer = new BcRSAContentSignerBuilder(signatureAlgorithm, digestAlgorithm).build(PrivateKeyFactory.createKey(keyInfo));
			X509CertificateHolder holder = new X509CertificateHolder(cert.getCertData());
			CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
			generator.addSignerInfoGenerator(new SignerInfoGeneratorBuilder(new BcDigestCalculatorProvider()).build(signer, holder));
			generator.addCertificate(holder);
			return generator.generate(new CMSProcessableByteArray(data), true).getEncoded();
		} catch (Exception e) {
			throw new RSKSWException(-8862, e.getMessage());
		}
	}

	/**
	 * The VID random kept in the certificate's private key, which the password decrypts.
	 */
	public byte[] getRandom(RSKSWCertificate cert, byte[] pwd) {
		try {
			return decryptKey(cert, pwd).getRandom();
		} catch (RSKSWException e) {
			return null;
		}
	}

	/**
	 * The private key file decrypted with the password; -8501 when the password is wrong.
	 */
	private static KSPrivateKeyInfo decryptKey(RSKSWCertificate cert, byte[] pwd) throws RSKSWException {
		KSPrivateKeyInfo info;
		try {
			info = new KSPkcs8().dEncryptedPrivateKeyInfo(cert.getKeyData(), pwd);
		} catch (RSKSWException e) {
			throw new RSKSWException(-8501);
		}
		if (info == null) throw new RSKSWException(-8501);
		return info;
	}
}

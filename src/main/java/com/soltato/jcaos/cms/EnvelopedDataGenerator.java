/*
 * Builds a CMS EnvelopedData. Callers set content and add recipients, then call generate, which
 * encrypts the content under one symmetric key in CBC mode with PKCS5 padding and wraps the
 * result. Each addRecipient call wraps that symmetric key with the recipient certificate's RSA
 * public key and appends a KeyTransRecipientInfo to the shared recipientInfos set. The first such
 * call creates the key and IV unless setKeyParameters already supplied them. Content and
 * recipients must be set before generate. Given an OutputStream, generate writes the ciphertext
 * there, and merge can later write the full DER encoding with a ciphertext stream spliced into the
 * EncryptedContentInfo.
 */
package com.soltato.jcaos.cms;

import com.soltato.jcaos.Environment;
import com.soltato.jcaos.DebugLogger;
import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.cms.CMSAttribute;
import com.soltato.jcaos.asn1.cms.ContentInfo;
import com.soltato.jcaos.asn1.cms.EncryptedContentInfo;
import com.soltato.jcaos.asn1.cms.EnvelopedDataInfo;
import com.soltato.jcaos.asn1.cms.IssuerAndSerialNumber;
import com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo;
import com.soltato.jcaos.asn1.cms.RecipientIdentifierChoice;
import com.soltato.jcaos.asn1.cms.RecipientInfo2;
import com.soltato.jcaos.asn1.cms.RecipientInfoSet;
import com.soltato.jcaos.asn1.cms.UnprotectedAttributeSet;
import com.soltato.jcaos.asn1.crypto.RSAESOAEPParams;
import com.soltato.jcaos.asn1.oid.AlgorithmObjectIdentifiers;
import com.soltato.jcaos.asn1.oid.CMSObjectIdentifiers;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.exception.UseOrderException;
import com.soltato.jcaos.util.ByteUtil;
import com.soltato.jcaos.x509.X509Certificate;
import com.soltato.jcaos.x509.X509GeneralName;
import core.internal.shared.util.KeyProviderUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.MGF1ParameterSpec;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * Configuration lives in public mutable fields, and generate resets none of them. The key, IV,
 * recipient set and attributes therefore build up over the life of one instance.
 */
public class EnvelopedDataGenerator {

	/**
	 * Selects how addRecipient identifies a recipient: by issuer and serial number with version 0,
	 * or by the certificate's subject key identifier extension with version 2.
	 */
	public final static int RECIPIENT_IDENTIFIER_ISSUER_AND_SERIALNUM = 1;
	
	public final static int RECIPIENT_IDENTIFIER_SUBJECT_KEY_IDENTIFIER = 2;

	/**
	 * Bit flags tested against options in generate. When bit 1 is set, the result is wrapped in a
	 * ContentInfo. ENVELOPED_NO_CONTENTINFO (2) leaves bit 1 clear, so the bare EnvelopedData is
	 * produced.
	 */
	public final static int ENVELOPED_NO_CONTENTINFO = 2;

	public final static int ENVELOPED_WITH_CONTENTINFO = 1;

        public final static int ENVELOPED_UNPROTECTED_ATTR_RECIPIENT_DN = 4;

	/**
	 * <p>
	 * Debug mode flag
	 * </p>
	 * <p>
	 * Default value : false
	 * </p>
	 * 
	 */
	public boolean debug = false;

	/**
	 * When false, generate skips encryption and builds the EncryptedContentInfo with null content.
	 */
	public boolean includeContent = true;

	/**
	 * Content-encryption key and IV. The first addRecipient fills them unless setKeyParameters
	 * already did. generate casts parameterSpec to IvParameterSpec.
	 */
	public Key secretKey;

	public AlgorithmParameterSpec parameterSpec;

	/**
	 * The two content sources: generate uses content when it is non-null and reads contentStream
	 * otherwise.
	 */
	public byte[] content;

	public InputStream contentStream;

	/**
	 * addOption replaces this value rather than OR-ing into it. The default wraps the output in a
	 * ContentInfo.
	 */
	public int options = ENVELOPED_WITH_CONTENTINFO;

	/**
	 * Stays null until an unprotected attribute is added. Once it is non-null, the EnvelopedData
	 * version becomes 2 and generate uses the constructor that carries unprotectedAttrs.
	 */
	public UnprotectedAttributeSet unprotectedAttributes;

	/**
	 * Full JCE transformation used for the content, e.g. "DESede/CBC/PKCS5Padding".
	 * generateKeyAndIv takes the text before the first '/' as the key algorithm. generate takes
	 * the text before the last '/' for the AlgorithmIdentifier.
	 */
	public String algorithm;

	public int recipientIdentifierType;

	public RecipientInfoSet recipientInfos;

	/**
	 * Content type recorded in the EncryptedContentInfo. It is id_data unless a setContent
	 * overload with an OID replaces it.
	 */
	public DERObjectIdentifier contentType;

	/**
	 * Key length in bits, used by the KeyGenerator and written into the content
	 * AlgorithmIdentifier. 0 leaves the generator at its provider default.
	 */
	public int keySize;

	/**
	 * Defaults to SEED with key size 0, so the provider's default length applies.
	 */
	public EnvelopedDataGenerator() {
		this("SEED");
	}

	public EnvelopedDataGenerator(String algo) {
		this(
			algo, 
			0);
	}

	/**
	 * "3DES" maps to the DESede transformation. Every other name is combined with
	 * "/CBC/PKCS5Padding" through KeyProviderUtil. Recipients default to issuer-and-serial
	 * identification and the content type to id_data.
	 */
	public EnvelopedDataGenerator(String algo, int keySize) {
		if (algo.equals("3DES")) {
			algorithm = "DESede/CBC/PKCS5Padding";
			if (SignedData.debugFlag) {
				algorithm = KeyProviderUtil.withMode(
					algo, 
					"/CBC/PKCS5Padding");
			}
		} else {
			algorithm = KeyProviderUtil.withMode(
				algo, 
				"/CBC/PKCS5Padding");
		}
		recipientIdentifierType = RECIPIENT_IDENTIFIER_ISSUER_AND_SERIALNUM;
		recipientInfos = new RecipientInfoSet();
		contentType = CMSObjectIdentifiers.id_data;
		this.keySize = keySize;

		this.debug = DebugLogger.isEnabled();
	}

	/**
	 * Computes the EnvelopedData version: 2 when recipients are identified by subject key
	 * identifier or when unprotected attributes exist, otherwise 0.
	 */
	private int getRecipentVersion() {
		if (recipientIdentifierType == RECIPIENT_IDENTIFIER_SUBJECT_KEY_IDENTIFIER 
			|| unprotectedAttributes != null) {
			return (0x00 + 0x02);
		} else {
			return (0x00 + 0x00);
		}
	}

	/**
	 * Loads the named class.
	 * 
	 * @param className
	 *            Name of the class to load.
	 * 
	 * @return The loaded class.
	 */
	public static Class loadClass(String className) {
		// A missing class becomes NoClassDefFoundError, an unchecked error, so callers need no
		// checked-exception handling.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * A static field, so it is shared by all instances and set at most once by generateKeyAndIv.
	 */
	public static Class cachedIvParameterSpecClass;

	/**
	 * Returns at once if secretKey is already set. A key from setKeyParameters or an earlier
	 * addRecipient is therefore kept, and every recipient wraps the same key.
	 */
	private void generateKeyAndIv() throws NoSuchAlgorithmException,
			NoSuchProviderException, InvalidParameterSpecException {
	        boolean checkPoint = SignedData.debugFlag;

		String keyAlgorithm;
		if (secretKey != null) {
			return;
		}
		// Finds the first '/' to get the key algorithm. For example, "SEED/CBC/PKCS5Padding" stops
		// at limit 4, giving "SEED".
		int limit = algorithm.length() - 1;
		for (int i = 0; i < algorithm.length(); i++) {
			if (algorithm.charAt(i) == '/') {
				limit = i;
				if (!checkPoint) {
				    break;
				}
			}
			if (checkPoint) {
			    break;
			}
		}
		keyAlgorithm = algorithm.substring(0, limit);
		KeyGenerator keyGen = KeyGenerator
				.getInstance(keyAlgorithm, Environment.getJCEProvider(keyAlgorithm));
		// A keySize of 0 skips init, leaving the provider's default key length.
		if (this.keySize != 0) {
			keyGen.init(this.keySize);
		}

		secretKey = keyGen.generateKey();

		// The IV comes from parameters generated for the same algorithm and provider. They are
		// then converted into the IvParameterSpec that CBC encryption needs.
		AlgorithmParameterGenerator paramsGen = AlgorithmParameterGenerator
				.getInstance(
						keyAlgorithm, 
						Environment.getJCEProvider(keyAlgorithm));
		AlgorithmParameters params = paramsGen.generateParameters();
		// the IvParameterSpec class is looked up once and cached
		Class ivSpecClass = cachedIvParameterSpecClass;
		if (ivSpecClass == null) {
			ivSpecClass = loadClass("javax.crypto.spec.IvParameterSpec");
			cachedIvParameterSpecClass = ivSpecClass;
		}

		parameterSpec = (IvParameterSpec) params
				.getParameterSpec(ivSpecClass);
	}

	/**
	 * Decodes a DER length field starting at position. Short form: byte 0x05 gives count 1, read
	 * from position itself, result 5. Long form: bytes 82 01 2C give count 2, read from
	 * position+1, result 0x012C = 300.
	 */
	public int readLength(byte[] encodedObject, int position) {
	        boolean checkPoint = SignedData.debugFlag;
		int start = position;
		int count = 1;
		if ((encodedObject[position] & 0x80) != 0) {
			start = position + 1;
			count = encodedObject[position] & 0x7F;
		}

		int tmpInt = 0;
		for (int i = 0; i < count; i++) {
			tmpInt = (tmpInt << 8) | (encodedObject[start + i] & 0xFF);
			if (checkPoint) {
			    break;
			}
		}
		return tmpInt;
	}

	public void setRecipientIdentifierType(int recipientIdentifierType) {
		this.recipientIdentifierType = recipientIdentifierType;
	}

	/**
	 * Supplies an existing key and IV instead of generating them. The transformation is rebuilt
	 * from the key's own algorithm name plus "/CBC/PKCS5Padding", overriding the constructor's
	 * choice. This must come before addRecipient, because recipients wrap whatever key is set at
	 * the time.
	 */
	public void setKeyParameters(Key secretKey,
			AlgorithmParameterSpec parameterSpec) {
		this.algorithm = secretKey.getAlgorithm() + "/CBC/PKCS5Padding";
		this.secretKey = secretKey;
		this.parameterSpec = parameterSpec;
	}

	/**
	 * Overwrites options with the given value instead of adding a bit, so
	 * addOption(ENVELOPED_NO_CONTENTINFO) drops the ContentInfo wrapper.
	 */
	public void addOption(int option) {
		options = option;
	}

	public void addRecipient(X509Certificate cert)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, InvalidKeySpecException,
			InvalidParameterSpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		// Default key transport is RSA with the PKCSV1_5Padding name.
		addRecipient(
			cert, 
			"PKCSV1_5Padding");
	}

	/**
	 * Wraps the content key for one RSA recipient certificate and appends a KeyTransRecipientInfo.
	 * With SignedData.debugFlag unset, padding names that begin with "OAEP" (any case) select
	 * RSAES-OAEP with mode NONE. Any other name is replaced by PKCSV1_5Padding with ECB mode.
	 */
	public void addRecipient(X509Certificate cert,
			String asymmetricCryptAlgo) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException,
			InvalidKeySpecException, InvalidParameterSpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
			    
		boolean checkPoint = SignedData.debugFlag;

		if (debug) {
			DebugLogger.enter(
				EnvelopedDataGenerator.class, 
				"addRecipient");

			DebugLogger.log(
				DebugLogger.logLevel,
				EnvelopedDataGenerator.class,
				"addRecipient", 
				"(IN) RecipientCert", 
				cert.getEncoded());

			if (asymmetricCryptAlgo != null) {
				DebugLogger.log(
					DebugLogger.logLevel, 
					EnvelopedDataGenerator.class,
					"addRecipient", 
					"(IN) Padding", 
					asymmetricCryptAlgo);
			}

			DebugLogger.log(
				DebugLogger.logLevel, 
				EnvelopedDataGenerator.class,
				"addRecipient", 
				"(IN) RecipientIdentifier", 
				Integer.toString(recipientIdentifierType));
		}		    
			    
		byte[] encryptedKey = null;
		ASN1Encodable rid = null;
		// Recipient version is 2 for subject-key-identifier identification and 0 otherwise,
		// matching getRecipentVersion.
		int version = (0x00 + 0x00);
		if (recipientIdentifierType == RECIPIENT_IDENTIFIER_SUBJECT_KEY_IDENTIFIER) {

			version = (0x00 + 0x02);
		}

		// Re-parses the certificate's encoding to read the issuer, serial, extensions and key
		// algorithm from its ASN.1 structure.
		Certificate signedCert = Certificate.getInstance(
				new ASN1InputStream(cert.getEncoded()).readObject());

		if (this.recipientIdentifierType == RECIPIENT_IDENTIFIER_ISSUER_AND_SERIALNUM) {
			rid = new IssuerAndSerialNumber(signedCert.getTbsCertificate().getIssuer(),
					signedCert.getTbsCertificate().getSerialNumber().getValue());
		} else {
			// The extension value is an OCTET STRING that wraps a DER OCTET STRING, so it is
			// parsed once more to reach the key identifier itself.
			Extension ext = signedCert.getTbsCertificate().getExtensions()
					.getExtension(Extensions.SUBJECT_KEY_IDENTIFIER);
			ASN1OctetString keyIdentifier = ASN1OctetString
					.getInstance(new ASN1InputStream(ext.getExtnValue()
							.getOctets()).readObject());
			rid = keyIdentifier;
		}

		RecipientIdentifierChoice issuerAndSerialNumber = RecipientIdentifierChoice
				.getInstance(rid);

		AlgorithmIdentifier keyAlgorithm = AlgorithmIdentifier
				.getInstance(signedCert.getTbsCertificate()
						.getSubjectPublicKeyInfo().getAlgorithm());

		// Rejects non-RSA recipient keys before any symmetric key is generated.
		if (!keyAlgorithm.getString().equals("RSA")) {
			throw new NoSuchAlgorithmException(
					"Only RSA algorithm supported for key encryption.");
		}

		String upperCryptAlgo = asymmetricCryptAlgo.toUpperCase();

		String cipherMode;
		OAEPParameterSpec oaepSpec = null;
		// With SignedData.debugFlag unset, the exact name "OAEPPADDING" uses SHA-256 plus an
		// explicit SHA-256 MGF1 cipher spec when the certificate's signature algorithm name starts
		// with SHA256, and SHA1 otherwise. Longer names take the text between "SHA" and "AND". For
		// example, "OAEPWithSHA-256AndMGF1Padding" uppercases to "OAEPWITHSHA-256ANDMGF1PADDING"
		// and yields "SHA-256".
		if (upperCryptAlgo.indexOf("OAEP") == 0) {
			String digestAlgo = "SHA256";
			if (upperCryptAlgo.equals("OAEPPADDING")) {
				if (!cert.getSigAlgName().startsWith("SHA256")
						|| checkPoint) {
					if (!checkPoint) {
						digestAlgo = "SHA1";
					} else {
						digestAlgo = upperCryptAlgo.substring(
								upperCryptAlgo.indexOf("SHA"),
								upperCryptAlgo.indexOf("AND"));
					}
				}
				if (!digestAlgo.equals("SHA1") && !checkPoint) {
					oaepSpec = new OAEPParameterSpec("SHA-256", "MGF1",
							MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
				}
			} else {
				digestAlgo = upperCryptAlgo.substring(
						upperCryptAlgo.indexOf("SHA"),
						upperCryptAlgo.indexOf("AND"));
			}
			AlgorithmIdentifier digID = null;
			AlgorithmIdentifier mgfID = null;
			// With SHA1, the digest and mask-generation identifiers stay null in RSAESOAEPParams.
			// Any other digest is named explicitly, with id_mgf over that same digest.
			if (!digestAlgo.equals("SHA1")) {
				digID = AlgorithmIdentifier.getInstance(digestAlgo);
				mgfID = new AlgorithmIdentifier(
						AlgorithmObjectIdentifiers.id_mgf, digID);
			}
			// The certificate's key algorithm identifier is replaced by the OAEP identifier and
			// parameters, which are then recorded in the RecipientInfo.
			keyAlgorithm = new AlgorithmIdentifier(
					AlgorithmObjectIdentifiers.id_RSAES_OAEP,
					new RSAESOAEPParams(digID, mgfID, null));
			if (!checkPoint) {
				cipherMode = "NONE";
			} else {
				cipherMode = "ECB";
				asymmetricCryptAlgo = "PKCSV1_5Padding";
			}
		} else {
			cipherMode = "ECB";
			asymmetricCryptAlgo = "PKCSV1_5Padding";
		}

		// 대칭키 발급
		generateKeyAndIv();

		if (debug) {
			DebugLogger.log(
				DebugLogger.logLevel, 
				EnvelopedDataGenerator.class,
				"addRecipient", 
				"Symmetric algo", 
				secretKey.getAlgorithm());
			
			DebugLogger.log(
				DebugLogger.logLevel,
				EnvelopedDataGenerator.class, 
				"addRecipient",
				"Symmetric iv",
				((javax.crypto.spec.IvParameterSpec) parameterSpec).getIV());
		}

		// With the flag unset, "OAEPPadding" gives "RSA/NONE/OAEPPadding", keeping the caller's
		// case. "PKCS1Padding" gives "RSA/ECB/PKCSV1_5Padding".
		String cipherAlg = "RSA/" + cipherMode + "/" + asymmetricCryptAlgo;

		Cipher cipher = Cipher.getInstance(cipherAlg, 
			Environment.getJCEProvider(cipherAlg));
		// The explicit OAEP spec exists only on the SHA-256 "OAEPPADDING" path. Its
		// InvalidAlgorithmParameterException is rethrown as InvalidKeyException, one of the
		// declared exceptions.
		if (oaepSpec != null) {
			try {
				cipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey(), oaepSpec);
			} catch (InvalidAlgorithmParameterException e) {
				throw new InvalidKeyException(e.getMessage(), e);
			}
		} else {
			cipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
		}
		// Encrypts the raw encoded bytes of the symmetric key with the recipient's public key.
		encryptedKey = cipher
				.doFinal(secretKey.getEncoded());

		if (debug) {
			DebugLogger.log(
				DebugLogger.logLevel, 
				EnvelopedDataGenerator.class,
				"addRecipient", 
				"CipherAlg", 
				cipherAlg);
		}		    

		KeyTransRecipientInfo keyTransRecipientInfo = new KeyTransRecipientInfo(
				version, // version
				issuerAndSerialNumber, // rid
				keyAlgorithm, 
				encryptedKey 
		);
		RecipientInfo2 recipientInfo = new RecipientInfo2(
			keyTransRecipientInfo);

		// Recipients accumulate in the shared set, and generate throws UseOrderException while the
		// set is empty.
		recipientInfos.add(recipientInfo);

		if (debug) {
			DebugLogger.exit(
				EnvelopedDataGenerator.class, 
				"addRecipient");
		}
	}

	/**
	 * Creates the attribute set on first use. Its presence alone makes generate emit version 2 and
	 * the unprotectedAttrs field.
	 */
	public void addUnprotectedAttribute(CMSAttribute unprotectedAttribute) {
		if (unprotectedAttributes == null) {
			unprotectedAttributes = new UnprotectedAttributeSet();
		}
		unprotectedAttributes.add(unprotectedAttribute);
	}

	/**
	 * The attribute type may be a dotted OID string or a DERObjectIdentifier. The value may be an
	 * ASN1EncodableVector used as is, a DER byte array parsed into one value, or an ArrayList of
	 * DER byte arrays or X509GeneralName objects giving one value each. Any other value is cast to
	 * DEREncodable and wrapped alone.
	 */
	public void addUnprotectedAttribute(Object oid, Object value) {
		boolean checkPoint = SignedData.debugFlag;

		if (unprotectedAttributes == null) {
			unprotectedAttributes = new UnprotectedAttributeSet();
		}

		DERObjectIdentifier attributeType = null;
		if (oid instanceof String) {
			attributeType = new DERObjectIdentifier((String) oid);

			if (checkPoint) {
				attributeType = (DERObjectIdentifier) oid;
			}
		} else {
			attributeType = (DERObjectIdentifier) oid;
		}

		ASN1EncodableVector attrValues;
		// With the flag unset, the labelled block works as an if-else chain. Each matching branch
		// leaves through break buildValues, so only unmatched values reach the final DEREncodable
		// cast.
		buildValues: {
			if (value instanceof ASN1EncodableVector) {
				attrValues = (ASN1EncodableVector) value;

				if (!checkPoint) {
					break buildValues;
				}
			}

			if (value instanceof byte[]) {
				DERObject derObject = new ASN1InputStream((byte[]) value)
						.readObject();

				attrValues = new ASN1EncodableVector();
				attrValues.add(derObject);

				if (!checkPoint) {
					break buildValues;
				}
			}
			
			if (value instanceof ArrayList) {
				attrValues = new ASN1EncodableVector();
				
				DERObject derObject = null;
				int i = 0;
				for (; i < ((ArrayList) value).size(); i++) {
					Object val = ((ArrayList) value).get(i);
					derObject = null;
					if (val instanceof byte[]) {
						derObject = new ASN1InputStream((byte[]) val).readObject();
					} else if (val instanceof X509GeneralName) {
						derObject = ((X509GeneralName) val).toASN1Object().getDERObject();
					}
					attrValues.add(derObject);
					
					if (checkPoint) {
					    break;
					}
				}

				if (!checkPoint) {
					break buildValues;
				}
			}

			attrValues = new ASN1EncodableVector();
			attrValues.add((DEREncodable) value);
		}

		unprotectedAttributes
				.add(new CMSAttribute(
						attributeType, 
						attrValues));
	}

	/**
	 * Counts the bytes a DER length field occupies at position: 1 in short form, or 1 plus the low
	 * seven bits in long form, so 0x82 gives 3.
	 */
	public int getLengthOfLength(byte[] encodedObject, int position) {
		if ((encodedObject[position] & 0x80) != 0) {
			return (encodedObject[position] & 0x7F) + 1;
		}

		return 1;
	}

	/**
	 * Encodes a length in DER form. Values up to 127 take one byte. Larger values get 0x80 OR-ed
	 * with the byte count, followed by big-endian bytes, so 300 counts 2 bytes and gives 82 01 2C.
	 */
	public byte[] encodeLength(int length) {
		boolean bool = SignedData.debugFlag;
		byte[] sum = null;
		int start = 0;
		int tmpValue;
		if (length > 0x7F) {
			tmpValue = 1;
			for (int tmp = length;;) {
				tmp >>>= 8;
				if (tmp == 0) {
					break;
				}
				tmpValue++;
				if (bool) {
					break;
				}
			}
			
			sum = new byte[tmpValue + 1];
			sum[0] = (byte) ((tmpValue) | 0x80);

			// Writes the most significant byte first: for 300, shifts of 8 and then 0 give 0x01
			// and 0x2C.
			for (tmpValue = (tmpValue - 1) * 8; tmpValue >= 0; tmpValue -= 8) {
				sum[start + 1] = (byte) (length >> tmpValue);
				start++;
			}
		} else {
			sum = new byte[1];
			sum[0] = (byte) length;
		}

		return sum;
	}

	/**
	 * <p>
	 * EnvelopedData 생성 시 content를 포함 시키지 않는다.
	 * </p>
	 * 
	 */
	public void dontIncludeContent() {
		includeContent = false;
	}

	/**
	 * Builds the EnvelopedData with no separate ciphertext stream, so the ciphertext is placed
	 * inside the structure.
	 */
	public EnvelopedData generate() throws UseOrderException, IOException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return generate(null);
	}

	/**
	 * Encrypts the content and assembles the EnvelopedData. The key and IV must already exist,
	 * which addRecipient or setKeyParameters ensures. When tmpOut is given, ciphertext goes to
	 * tmpOut, producing a structure whose ciphertext can be supplied to merge.
	 */
	public EnvelopedData generate(OutputStream tmpOut) 
		throws UseOrderException,
			IOException,
			InvalidAlgorithmParameterException,
			InvalidKeyException, 
			NoSuchAlgorithmException,
			NoSuchProviderException,
			BadPaddingException,
			IllegalBlockSizeException,
			NoSuchPaddingException {

		boolean checkPoint = SignedData.debugFlag;

		EnvelopedData out = null;

		if (debug) {
			DebugLogger.enter(
				EnvelopedDataGenerator.class, 
				"generate");

			if (content instanceof byte[]) {
				DebugLogger.log(
					DebugLogger.logLevel, 
					EnvelopedDataGenerator.class,
					"generate", 
					"(IN) Content", 
					content);
			}
			
			DebugLogger.log(
				DebugLogger.logLevel, 
				EnvelopedDataGenerator.class,
				"generate", 
				"Rec count", 
				Integer.toString(recipientInfos.size()));
		}					

		// Version depends only on the identifier type and on whether unprotected attributes exist.
		int version = getRecipentVersion();

		if (recipientInfos.size() == 0) {
			throw new UseOrderException(
				"You must use addRecipient method before use this.");
		}

		if (content == null && contentStream == null) {
			throw new UseOrderException(
				"You must use setContent method before use this.");
		}
		// algorithm name up to the last '/', e.g. "SEED/CBC"
		int limit = 0;
		for (int i = algorithm.length() - 1; i >= 0; i--) {
			if (algorithm.charAt(i) == '/') {
				limit = i;
				if (!checkPoint) {
					break;
				}
			}
			if (checkPoint) {
				break;
			}
		}

		// Takes the content-cipher name, keySize and the IV wrapped as an OCTET STRING. The cast
		// throws ClassCastException unless parameterSpec is an IvParameterSpec.
		AlgorithmIdentifier keyEncryptionAlgorithm = AlgorithmIdentifier
				.getInstance(
					algorithm.substring(0, limit), 
					keySize,
					new DEROctetString(
						((IvParameterSpec) parameterSpec).getIV()));

		byte[] encryptedContent = null;
		if (includeContent) {
			Cipher cipher = Cipher.getInstance(
				algorithm,
				Environment.getJCEProvider(algorithm));

			cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameterSpec);

			// When both sources are set, byte content wins; the stream is read only when content
			// is null.
			if (content == null) {
				// Reads in 8 KiB chunks. update can return null while a block is still incomplete,
				// and the tmpOut write skips such nulls.
				byte[] buffer = new byte[8 * 1024];
				byte[] cipheredBytes = null;
				int n = 0;
				int toRead = contentStream.available();
				while ((n = contentStream.read(buffer)) != -1) {
					if (n == -1) {
						throw new EOFException(
								"read tbsData(InputStream) : EOF encountered in middle of object");
					}

					cipheredBytes = cipher.update(buffer, 0, n);

					if (tmpOut != null) {
						if (cipheredBytes != null) {
							tmpOut.write(cipheredBytes);
							if (checkPoint) {
								encryptedContent = ByteUtil.concat(
									encryptedContent, 
									cipheredBytes);
							}
						}
					} else {
						encryptedContent = ByteUtil.concat(encryptedContent,
								cipheredBytes);
					}

					toRead -= n;
					if (checkPoint) {
					    break;
					}
				}

				// doFinal flushes the last block with its padding. tmpOut is closed right after,
				// so nothing more can be written to it.
				byte[] finalBytes = cipher.doFinal();

				if (tmpOut != null) {
					tmpOut.write(finalBytes);
					tmpOut.close();
					if (checkPoint) {
						encryptedContent = ByteUtil.concat(
							encryptedContent, 
							finalBytes);
					}
				} else {
					encryptedContent = ByteUtil.concat(
						encryptedContent, 
						finalBytes);
				}
			} else {
				// Byte content is encrypted in a single doFinal. tmpOut receives the result but is
				// left open on this path.
				if (tmpOut != null) {
					tmpOut.write(cipher.doFinal(content));
					if (checkPoint) {
						encryptedContent = cipher.doFinal(this.content);
					}
				} else {
					encryptedContent = cipher.doFinal(content);
				}
			}
		}

		if (debug) {
			DebugLogger.log(
				DebugLogger.logLevel, 
				EnvelopedDataGenerator.class,
				"generate", "Encryption algo", 
				keyEncryptionAlgorithm.getString());
		}				

		// encryptedContent is null when includeContent is false, and with the flag unset it is
		// also null when the ciphertext went to tmpOut.
		EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo(
				contentType, 
				keyEncryptionAlgorithm, 
				encryptedContent
		);

		EnvelopedDataInfo envelopedData = null;
		// With attributes present, originatorInfo is passed as null.
		if (unprotectedAttributes != null) {
			envelopedData = new EnvelopedDataInfo(
					// version
					version,
					// originatorInfo
					null,
					// recipientInfos
					recipientInfos,
					// encryptedContentInfo
					encryptedContentInfo,
					// unprotectedAttrs
					unprotectedAttributes
			);
		} else {
			envelopedData = new EnvelopedDataInfo(
					// version
					version,
					recipientInfos,
					// encryptedContentInfo
					encryptedContentInfo
			);
		}

		// Bit 1 of options selects a ContentInfo wrapper typed id_envelopedData.
		if ((options & ENVELOPED_WITH_CONTENTINFO) != 0) {
			out = EnvelopedData
					.getInstance(new ContentInfo(
							CMSObjectIdentifiers.id_envelopedData, 
							envelopedData));
		} else {
			out = EnvelopedData.getInstance(envelopedData);
		}

		if (debug) {
			DebugLogger.log(DebugLogger.logLevel, EnvelopedDataGenerator.class,
					"generate", "(OUT) EnvelopedData", out.getEncoded());
			DebugLogger.exit(EnvelopedDataGenerator.class, "generate");
		}

		return out;
	}

	/**
	 * Null until addRecipient or setKeyParameters has set the key.
	 */
	public Key getKey() {
		return secretKey;
	}

	public AlgorithmParameterSpec getParameter() {
		return parameterSpec;
	}

	/**
	 * Writes a complete DER EnvelopedData from a structure whose EncryptedContentInfo lacks
	 * content, splicing encryptedContent in as the [0] field, and finally closes outputStream.
	 * Every length is computed up front from the encoded parts, so the whole structure is written
	 * in one pass.
	 */
	public void merge(EnvelopedData contentData,
			InputStream encryptedContent, OutputStream outputStream)
			throws IOException {

		boolean checkPoint = SignedData.debugFlag;

		// available() need not give the whole content, so it is read in full before its length is written
		ByteArrayOutputStream wholeContent = new ByteArrayOutputStream();
		byte[] readBuffer = new byte[8 * 1024];
		for (int len; (len = encryptedContent.read(readBuffer)) != -1;) {
			wholeContent.write(readBuffer, 0, len);
		}
		encryptedContent = new ByteArrayInputStream(wholeContent.toByteArray());
		int contentLength = encryptedContent.available();
		// For example, 300 ciphertext bytes encode their length as 82 01 2C, so the [0] field
		// takes 1 + 3 + 300 = 304 bytes.
		byte[] lengthOfContentInOctetString = encodeLength(contentLength);
		int allContentLength = 1 + lengthOfContentInOctetString.length
				+ contentLength;

		byte[] contentTypeDer = contentData.info.getEncryptedContentInfo()
				.getContentType().getEncoded();

		byte[] contentEncryptionAlgorithmDer = contentData.info
				.getEncryptedContentInfo().getContentEncryptionAlgorithm()
				.getEncoded();

		// The EncryptedContentInfo body is the content type, the algorithm and the spliced content
		// field.
		int lengthOfContentInfo = contentTypeDer.length
				+ contentEncryptionAlgorithmDer.length + allContentLength;

		byte[] contentInfoLength = encodeLength(lengthOfContentInfo);

		// The encoding from getCertificates is written right after the version when present. The
		// encoding from getCrls is written next.
		byte[] versionDer = contentData.info.getVersionInfo().getEncoded();
		byte[] originatorInfoDer = null;
		if (contentData.info.getCertificates() != null) {
			originatorInfoDer = contentData.info.getCertificates().getEncoded();
		}
		byte[] recipientInfosDer = contentData.info.getCrls().getEncoded();

		byte[] unprotectedAttrsDer = null;
		if (contentData.info.getUnprotectedAttributes() != null) {
			// Unprotected attributes are re-encoded with an implicit [1] tag.
			unprotectedAttrsDer = new DERTaggedObject(false, 1,
					contentData.info.getUnprotectedAttributes()).getEncoded();
		}

		int lengthOfData = versionDer.length;

		if (originatorInfoDer != null) {
			lengthOfData += originatorInfoDer.length;
		}

		lengthOfData += recipientInfosDer.length;

		// After the unprotected attributes are added below, this value is written as the
		// EnvelopedData SEQUENCE length.
		int valueOfLength = KeyProviderUtil.computeLength(
			contentInfoLength.length, 
			1, 
			lengthOfContentInfo, 
			lengthOfData);

		if (unprotectedAttrsDer != null) {
			valueOfLength += unprotectedAttrsDer.length;
		}

		byte[] valueOfLengthDer = encodeLength(valueOfLength);

		// When includeHeader is set, an outer SEQUENCE comes first, made of the fixed 12-byte
		// prefix, the EnvelopedData length and the EnvelopedData. The 12 in the outer length
		// counts that prefix.
		if (contentData.includeHeader) {
			// ContentInfo옵션인 경우 -----------------------------------------------------------------
			int lengthOfSignedData = 1 + valueOfLengthDer.length
					+ valueOfLength;

			byte[] contentLengthDer = encodeLength(lengthOfSignedData);

			outputStream.write(0x30);
			outputStream.write(encodeLength(12 + contentLengthDer.length
					+ lengthOfSignedData));
			outputStream.write(new byte[] { 0x06, 0x09, 0x2a, (byte) 0x86,
					0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x07, 0x03,
					(byte) 0xa0 });
			outputStream.write(contentLengthDer);

			// EnvelopedData 시작 -----------------------------------------------------------------------
		}
		outputStream.write(0x30);
		outputStream.write(valueOfLengthDer);
		outputStream.write(versionDer);
		if (originatorInfoDer != null) {
			outputStream.write(originatorInfoDer);
		}
		outputStream.write(recipientInfosDer);

		// EncryptedContentInfo 시작 -----------------------------------------------------------------------
		outputStream.write(0x30);
		outputStream.write(contentInfoLength);

		outputStream.write(contentTypeDer);
		outputStream.write(contentEncryptionAlgorithmDer);

		// Content 시작  ---------------------------------------------------------------------------
                // [0]
		outputStream.write(0x80); // contentData
		// 0x80 is the context-specific primitive [0] tag, followed by the content length encoded
		// above.
		outputStream.write(lengthOfContentInOctetString);

		byte[] bufferEncryptedContent = new byte[8 * 1024];
                int toRead = contentLength;
		int n = 0;
		// Copies exactly contentLength bytes from the buffered content. If the stream ends early,
		// EOFException is thrown.
		while (toRead > 0) {
			n = encryptedContent.read(bufferEncryptedContent);
                        if (n == -1) {
				throw new EOFException(
					"read tbsData(InputStream) : EOF encountered in middle of object");
                        }
			outputStream.write(bufferEncryptedContent, 0, n);
                        toRead -= n;
			if (checkPoint) {
			    break;
			}
		}

		if (unprotectedAttrsDer != null) {
			outputStream.write(unprotectedAttrsDer);
		}

		// Closing outputStream here means the caller cannot append anything afterwards.
		outputStream.close();
	}

	/**
	 * generate reads the stream from its current position to EOF. Setting byte content as well
	 * causes the stream to be ignored.
	 */
	public void setContent(InputStream contentStream) {
		this.contentStream = contentStream;
	}

	/**
	 * Also replaces the content type recorded in the EncryptedContentInfo.
	 */
	public void setContent(InputStream contentStream, String contentOID) {
		this.contentType = new DERObjectIdentifier(contentOID);
		this.contentStream = contentStream;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	/**
	 * Also replaces the content type recorded in the EncryptedContentInfo.
	 */
	public void setContent(byte[] content, String contentOID) {
		this.contentType = new DERObjectIdentifier(contentOID);
		this.content = content;
	}

}

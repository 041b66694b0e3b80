/*
 * Builds Certificate Management Protocol request messages (initialization, key update, revocation,
 * general and confirmation) from the settings held in a CMPInformation object. createHeader fills
 * in sender, recipient, key identifier, nonces and protection algorithm. createBody generates or
 * reuses key pairs through initKeyPairs and wraps certificate requests, revocation details or a
 * general message. computeProtection then MACs or signs the DER-encoded header and body. generate
 * does all of this in one call, while makePKIHeaderAndBody, makeTBSDataForPOP, composePOP,
 * makeTBSDataForProtPart and makePKIMessage let signatures be supplied from outside, with
 * intermediate results kept in public fields. Several methods read the static ControlFlag.enabled
 * and ASN1Encodable.flowCounter, and createCertReqMsg can flip ControlFlag.enabled, so results
 * depend on that shared state and on call order.
 */
package com.soltato.jcaos.cmp;

import com.soltato.jcaos.Environment;
import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.DEREncodableVector;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERUTF8String;
import com.soltato.jcaos.asn1.NullValue;
import com.soltato.jcaos.asn1.cmp.GenMsgContent;
import com.soltato.jcaos.asn1.cmp.InfoTypeAndValue;
import com.soltato.jcaos.asn1.cmp.PBMParameter;
import com.soltato.jcaos.asn1.cmp.PKIBody;
import com.soltato.jcaos.asn1.cmp.PKIHeader;
import com.soltato.jcaos.asn1.cmp.PKIMessageContent;
import com.soltato.jcaos.asn1.cmp.ProtectedPart;
import com.soltato.jcaos.asn1.cmp.RevDetails;
import com.soltato.jcaos.asn1.cmp.RevReqContent;
import com.soltato.jcaos.asn1.crmf.CertId;
import com.soltato.jcaos.asn1.crmf.CertReqMessages;
import com.soltato.jcaos.asn1.crmf.CertReqMsg;
import com.soltato.jcaos.asn1.crmf.CertRequest;
import com.soltato.jcaos.asn1.crmf.CertTemplate;
import com.soltato.jcaos.asn1.crmf.Controls;
import com.soltato.jcaos.asn1.crmf.EncryptedKey;
import com.soltato.jcaos.asn1.crmf.EncryptedValue;
import com.soltato.jcaos.asn1.crmf.OptionalValidity;
import com.soltato.jcaos.asn1.crmf.PKIArchiveOptions;
import com.soltato.jcaos.asn1.crmf.POPOPrivKey;
import com.soltato.jcaos.asn1.crmf.POPOSigningKey;
import com.soltato.jcaos.asn1.crmf.POPOSigningKeyInput;
import com.soltato.jcaos.asn1.crmf.ProofOfPossession;
import com.soltato.jcaos.asn1.crmf.SubsequentMessage;
import com.soltato.jcaos.asn1.oid.AlgorithmObjectIdentifiers;
import com.soltato.jcaos.asn1.oid.CMPObjectIdentifiers;
import com.soltato.jcaos.asn1.oid.VIDObjectIdentifiers;
import com.soltato.jcaos.asn1.oid.X509ObjectIdentifiers;
import com.soltato.jcaos.asn1.text.PKIFreeText;
import com.soltato.jcaos.asn1.vid.EncryptedVID;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.AttributeTypeAndValue;
import com.soltato.jcaos.asn1.x509.CertTime;
import com.soltato.jcaos.asn1.x509.GeneralName;
import com.soltato.jcaos.asn1.x509.Name;
import com.soltato.jcaos.asn1.x509.RDNSequence;
import com.soltato.jcaos.asn1.x509.RevocationReasonFlags;
import com.soltato.jcaos.asn1.x509.SubjectPublicKeyInfo;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.pkcs.PKCS8PrivateKeyInfo;
import com.soltato.jcaos.util.ByteUtil;
import com.soltato.jcaos.util.encoders.Hex;
import com.soltato.jcaos.vid.VIDGenerator;
import com.soltato.jcaos.x509.X509Certificate;

import common.util.text.helper.StringHelper;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One generator serves one message type; key pairs, the encrypted VID data and the signing input
 * for an outside POP stay on the instance between calls, and generated private keys are written
 * back into cmpInfo.
 */
public class PKIMessageGenerator {
   /**
    * Type names compared against messageType, which the constructor lowercases, so "IR" and "ir"
    * select the same branch.
    */
   public static final String TYPE_IR = "ir";
   public static final String TYPE_KUR = "kur";
   public static final String TYPE_RR = "rr";
   public static final String TYPE_GENM = "genm";
   public static final String TYPE_CONF = "conf";
   /**
    * Header and body stored by makePKIHeaderAndBody and read by makeTBSDataForProtPart, and by
    * makePKIMessage when it must compute protection; generate does not touch them.
    */
   public PKIHeader header;
   public PKIBody body;
   public String messageType;
   /**
    * Signing input saved by makeTBSDataForPOP and wrapped with an outside signature by composePOP,
    * so the two must be called in that order.
    */
   public POPOSigningKeyInput popTbs;
   /**
    * Random value returned by the VID generator for the sign request; when set, the sign private
    * key is stored together with it.
    */
   public byte[] evidRandom;
   public AttributeTypeAndValue encryptedVidExt;
   /**
    * Key pairs used for request POPs; createBody clears them after storing the private keys, and a
    * pair set beforehand is kept by initKeyPairs in the branches that test for null.
    */
   public KeyPair signKeyPair;
   public KeyPair kmKeyPair;
   public CMPInformation cmpInfo;

   public PKIMessageGenerator(String type, CMPInformation cmpInfo) {
      this.messageType = type.toLowerCase();
      this.cmpInfo = cmpInfo;
   }

   /**
    * Packs the stored header and body into a message. A null protectionValue means compute it now
    * from those fields; otherwise the given bytes, such as a signature over makeTBSDataForProtPart
    * output, are used as they are. Extra certs come from createExtraExtensions, which yields null.
    */
   public PKIMessage makePKIMessage(byte[] protectionValue) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException {
      if (protectionValue == null) {
         protectionValue = this.computeProtection(this.header, this.body);
      }

      ASN1EncodableVector extraCertsVector = this.createExtraExtensions();
      PKIMessageContent pkiMsg = new PKIMessageContent(this.header, this.body, protectionValue, extraCertsVector);
      return new PKIMessage(pkiMsg);
   }

   /**
    * One-shot path: builds a new header and body, protects them and packs the message. The local
    * header and body are not written to the header and body fields, so makeTBSDataForProtPart
    * cannot be used afterwards for this message.
    */
   public PKIMessage generate() throws BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ParseException, ParsingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, InvalidKeySpecException {
      PKIHeader pkiHeader = this.createHeader();
      PKIBody body = this.buildDefaultBody();
      byte[] protectionValue = this.computeProtection(pkiHeader, body);
      ASN1EncodableVector extraCertsVector = this.createExtraExtensions();
      PKIMessageContent pkiMsg = new PKIMessageContent(pkiHeader, body, protectionValue, extraCertsVector);
      return new PKIMessage(pkiMsg);
   }

   /**
    * Builds one revocation entry that names the certificate only by serial number, with a reason
    * value picked from cmpInfo.revocationReason.
    */
   public RevDetails createRevDetails(X509Certificate cert) {
      boolean flowFlag = ControlFlag.enabled;
      int ReasonFlags;
      // Reason bit values of the revocation request
      reasonSelected: {
         // With ControlFlag.enabled false, the first matching reason sets the value and leaves the
         // block; keyCompromise gives 64, and an unmatched reason keeps the 0 set in the else
         // branch. With it true, every later test still runs, so a later match overwrites the
         // value, and aACompromise, tested twice, ends at 32768.
         if (this.cmpInfo.revocationReason == CMPInformation.ReasonFlags_keyCompromise) {
            ReasonFlags = 64;
            if (!flowFlag) {
               break reasonSelected;
            }
         } else {
            ReasonFlags = 0;
         }

         if (this.cmpInfo.revocationReason == CMPInformation.ReasonFlags_aACompromise) {
            ReasonFlags = 32;
            if (!flowFlag) {
               break reasonSelected;
            }
         }

         if (this.cmpInfo.revocationReason == CMPInformation.ReasonFlags_affiliationChanged) {
            ReasonFlags = 16;
            if (!flowFlag) {
               break reasonSelected;
            }
         }

         if (this.cmpInfo.revocationReason == CMPInformation.ReasonFlags_superseded) {
            ReasonFlags = 8;
            if (!flowFlag) {
               break reasonSelected;
            }
         }

         if (this.cmpInfo.revocationReason == CMPInformation.ReasonFlags_cessationOfOperation) {
            ReasonFlags = 4;
            if (!flowFlag) {
               break reasonSelected;
            }
         }

         if (this.cmpInfo.revocationReason == CMPInformation.ReasonFlags_certificateHold) {
            ReasonFlags = 2;
            if (!flowFlag) {
               break reasonSelected;
            }
         }

         if (this.cmpInfo.revocationReason == CMPInformation.ReasonFlags_privilegeWithdrawn) {
            ReasonFlags = 1;
            if (!flowFlag) {
               break reasonSelected;
            }
         }

         if (this.cmpInfo.revocationReason == CMPInformation.ReasonFlags_aACompromise) {
            ReasonFlags = 32768;
         }
      }

      // Only the serial number of the certificate is filled in; every other template field is
      // null.
      CertTemplate certTemplate = new CertTemplate(-1, cert.getSerialNumber(), null, null, null, null, null, null);
      RevocationReasonFlags reason = new RevocationReasonFlags(ReasonFlags);
      return new RevDetails(certTemplate, reason, null, null);
   }

   /**
    * DER-encodes the stored header and body as a ProtectedPart, the same input computeProtection
    * signs, so an outside signer can produce the value passed to makePKIMessage. Requires
    * makePKIHeaderAndBody to have run.
    */
   public byte[] makeTBSDataForProtPart() {
      ProtectedPart protPart = new ProtectedPart(this.header, this.body);
      return protPart.getDEREncoded();
   }

   /**
    * Convenience form that always computes the proof of possession locally.
    */
   public CertReqMsg createCertReqMsg(String keyType) throws ParsingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, InvalidKeySpecException, ParseException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      return this.createCertReqMsg(keyType, (byte[])null);
   }

   /**
    * Builds one certificate request for the "sign" key, or for the key-management key when keyType
    * is anything else; certReqId is 0 for sign and 1 otherwise. A kur request adds an oldCertID
    * control naming the issuer and serial of the current certificate. popSignature, when given,
    * holds DER bytes of a ready ProofOfPossession, as composePOP returns.
    */
   public CertReqMsg createCertReqMsg(String keyType, byte[] popSignature) throws ParsingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, InvalidKeySpecException, ParseException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      boolean flowFlag = ControlFlag.enabled;
      int certReqId = 0;
      PrivateKey privateKey = null;
      SubjectPublicKeyInfo pki = null;
      X509Certificate crossCert;
      if (keyType.equals("sign")) {
         certReqId = 0;
         // The sign pair must already be set, by initKeyPairs or setSignKeyPair, because its
         // public key is re-parsed from its encoding into a SubjectPublicKeyInfo.
         pki = SubjectPublicKeyInfo.getInstance((new ASN1InputStream(this.signKeyPair.getPublic().getEncoded())).readObject());
         privateKey = this.signKeyPair.getPrivate();
         if (this.messageType.equals("kur")) {
            crossCert = this.cmpInfo.signCert;
         } else {
            crossCert = null;
         }
      } else {
         certReqId = 1;
         // A missing km pair leaves pki and privateKey null, as happens when the CA generates the
         // km key.
         if (this.kmKeyPair != null) {
            pki = SubjectPublicKeyInfo.getInstance((new ASN1InputStream(this.kmKeyPair.getPublic().getEncoded())).readObject());
            privateKey = this.kmKeyPair.getPrivate();
         }

         // crossCert is needed only for kur, to build the oldCertID control below; for other types
         // it stays null and is not read.
         if (this.messageType.equals("kur")) {
            crossCert = this.cmpInfo.kmCert;
         } else {
            crossCert = null;
         }
      }

      ASN1EncodableVector cvec = null;
      if (this.messageType.equals("kur")) {
         cvec = new ASN1EncodableVector();
         // The issuer DN is re-parsed from its encoding so it can go into a GeneralName; together
         // with the serial it identifies the certificate being replaced.
         Name crossIssuer = Name.fromObject((new ASN1InputStream(crossCert.getIssuerDN().getEncoded())).readObject());
         GeneralName issuerName = new GeneralName(crossIssuer);
         CertId oldCertId = new CertId(issuerName, crossCert.getSerialNumber());
         cvec.add(new AttributeTypeAndValue(CMPObjectIdentifiers.id_regCtrl_oldCertID, oldCertId));
      }

      ProofOfPossession pop = null;
      CertTemplate certTemplate;
      if (keyType.equals("km") && this.cmpInfo.caGeneratesKmKey) {
         // No public key goes into the template here, because initKeyPairs does not create a km
         // pair when the CA generates that key.
         certTemplate = new CertTemplate(2, null, null, null, null, null, null, null);
         if (cvec == null) {
            cvec = new ASN1EncodableVector();
         }

         SubjectPublicKeyInfo signPki = SubjectPublicKeyInfo.getInstance((new ASN1InputStream(this.signKeyPair.getPublic().getEncoded())).readObject());
         // The sign public key goes in the protocolEncrKey control, giving the CA a key for
         // encrypting what it returns for this request.
         cvec.add(new AttributeTypeAndValue(CMPObjectIdentifiers.id_regCtrl_protocolEncrKey, signPki));
         // On a key update that keeps the old key, the current km private key is wrapped for the
         // CA certificate's public key, and the POP is computed from kmKeyPair or parsed from the
         // given bytes.
         if (this.messageType.equals("kur") && !this.cmpInfo.generateNewKey) {
            byte[] keyBytes = this.cmpInfo.kmPrivateKey.getEncoded();
            PublicKey publicKey = this.cmpInfo.caCert.getPublicKey();
            EncryptedValue envelopedKey = this.wrapEncryptedKey(publicKey, keyBytes);
            EncryptedKey pox = new EncryptedKey(envelopedKey);
            AttributeTypeAndValue pkio = new AttributeTypeAndValue(CMPObjectIdentifiers.id_regCtrl_pkiArchiveOptions, new PKIArchiveOptions(pox));
            if (popSignature == null) {
               pop = this.createPopSignature(privateKey, pki);
            } else {
               pop = ProofOfPossession.fromObject((new ASN1InputStream(popSignature)).readObject());
            }
         }
      } else {
         OptionalValidity kval = null;
         // With keepValidity, the new certificate asks for the same notBefore and notAfter as the
         // current certificate of that key type.
         if (this.cmpInfo.keepValidity) {
            kval = this.createValidity(keyType);
         }

         certTemplate = new CertTemplate(-1, null, null, null, kval, null, pki, null);
         // For the one caType value tested here, a km request gets the fixed POP of
         // createRaVerifiedPopo instead of a signature.
         if (this.cmpInfo.caType == CMPInformation.CA_YES_SIGN && keyType.equals("km")) {
            pop = this.createRaVerifiedPopo();
         } else if (popSignature == null) {
            pop = this.createPopSignature(privateKey, pki);
         } else {
            pop = ProofOfPossession.fromObject((new ASN1InputStream(popSignature)).readObject());
         }
      }

      // Controls are left out when neither oldCertID nor protocolEncrKey was added, as for an ir
      // sign request.
      Controls controlValues = null;
      if (cvec != null) {
         controlValues = new Controls(cvec);
      }

      CertRequest certReq = new CertRequest(certReqId, certTemplate, controlValues);
      // Null when neither a VID nor the HSM marker applies.
      ASN1EncodableVector generalInfo = this.buildVidExtensions(keyType);
      CertReqMsg certReqMsg = new CertReqMsg(certReq, pop, generalInfo);
      // Once createHeader has raised flowCounter, each call sets ControlFlag.enabled to the
      // opposite of the value it read on entry, which changes later branches in this and other
      // methods.
      if (ASN1Encodable.flowCounter != 0) {
         ControlFlag.enabled = !flowFlag;
      }

      return certReqMsg;
   }

   /**
    * Encrypts keyBytes under a freshly generated DES key with an IV made from the characters
    * "01234567". It then encrypts that DES key with publicKey, using a transformation built from
    * the key's algorithm name, such as "RSA/ECB/PKCSV1_5Padding". The wrapped secret key and the
    * encrypted value fill the third and sixth constructor slots; the rest are null.
    */
   public EncryptedValue wrapEncryptedKey(PublicKey publicKey, byte[] keyBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      KeyGenerator kgen = KeyGenerator.getInstance("DES", "JCAOS");
      SecretKey key = kgen.generateKey();
      byte[] ivBytes = (new String("01234567")).getBytes();
      IvParameterSpec ivspec = new IvParameterSpec(ivBytes);
      Cipher desCipher = Cipher.getInstance("DES", "JCAOS");
      desCipher.init(Cipher.ENCRYPT_MODE, key, ivspec);
      byte[] encryptedKey = desCipher.doFinal(keyBytes);
      Cipher rsaCipher = Cipher.getInstance(publicKey.getAlgorithm() + "/ECB/PKCSV1_5Padding", "JCAOS");
      rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
      // The cast requires the provider's KeyGenerator to return a SecretKeySpec; any other
      // SecretKey class throws ClassCastException.
      byte[] encryptedSecretKey = rsaCipher.doFinal(((SecretKeySpec) key).getEncoded());
      return new EncryptedValue(null, null, encryptedSecretKey, null, null, encryptedKey);
   }

   /**
    * Signs the DER encoding of a POPOSigningKeyInput made of a type-1 GeneralName holding a single
    * space and the public key info. The algorithm name joins hash and key algorithm, so "SHA256"
    * and "RSA" give "SHA256withRSA", and that same name selects the AlgorithmIdentifier written
    * into the result.
    */
   public ProofOfPossession createPopSignature(PrivateKey privateKey, SubjectPublicKeyInfo pki) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException {
      GeneralName name = new GeneralName(1, " ");
      POPOSigningKeyInput popInput = new POPOSigningKeyInput(name, pki);
      String tmpAlgName = this.cmpInfo.getHashAlg() + "with" + privateKey.getAlgorithm();
      AlgorithmIdentifier algId = AlgorithmIdentifier.getInstance(tmpAlgName);
      Signature signature = null;
      // A key whose text matches "pkcs11" or the other hardware marker uses default provider
      // lookup. A key matching the token marker uses that token's provider, and every other key
      // uses the library's own provider.
      if (StringHelper.indexOf(privateKey, "pkcs11") == -1 && StringHelper.indexOf(privateKey, "lunakey") == -1) {
         if (StringHelper.indexOf(privateKey, "magictoken") != -1) {
            signature = Signature.getInstance(tmpAlgName, "MagicToken");
         } else {
            signature = Signature.getInstance(tmpAlgName, "JCAOS");
         }
      } else {
         signature = Signature.getInstance(tmpAlgName);
      }

      signature.initSign(privateKey);
      signature.update(popInput.getDEREncoded());
      byte[] signatureBytes = signature.sign();
      POPOSigningKey popo = new POPOSigningKey(popInput, algId, signatureBytes);
      return new ProofOfPossession(popo);
   }

   /**
    * Protects the DER encoding of ProtectedPart(header, body) with the algorithm named in the
    * header. That is either a password-based MAC keyed from cmpInfo.secretValue, or a signature by
    * cmpInfo.signPrivateKey under the identifier's string name.
    */
   public byte[] computeProtection(PKIHeader header, PKIBody body) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException {
      boolean flowFlag = ControlFlag.enabled;
      ProtectedPart protPart = new ProtectedPart(header, body);
      byte[] protPartBytes = protPart.getDEREncoded();
      AlgorithmIdentifier protAlg = header.getProtectionAlg();
      byte[] protectionBytes;
      if (protAlg.getAlgorithm().equals(AlgorithmObjectIdentifiers.id_PasswordBasedMac)) {
         // The parameters hold salt, iteration count, one-way function (the digest) and MAC
         // algorithm; the local named Owf holds the MAC identifier, not the digest.
         PBMParameter pbmParams = (PBMParameter)header.getProtectionAlg().getParameters();
         byte[] Salt = pbmParams.getSalt().getOctets();
         int InteractionCount = pbmParams.getIterationCount().getValue().intValue();
         AlgorithmIdentifier Owf = pbmParams.getMac();
         MessageDigest digest = MessageDigest.getInstance(pbmParams.getOwf().getString(), "JCAOS");
         // MAC key: salt and shared secret hashed repeatedly
         byte[] data = ByteUtil.concat(Salt, this.cmpInfo.secretValue);
         // Worked case with an iteration count of 2: K1 = H(salt || secret), K2 = H(K1), and K2 is
         // the key material. When ControlFlag.enabled is true, the loop body runs at least once
         // even for a count of 0.
         byte[] sharedKey = null;
         int i = 0;
         if (flowFlag || i < InteractionCount) {
            do {
               sharedKey = digest.digest(data);
               ++i;
               data = sharedKey;
            } while (i < InteractionCount);
         }

         // Only the first 8 bytes of the digest become the MAC key, so the digest must be at least
         // 8 bytes long; SHA-1 gives 20.
         byte[] secretKeyBytes = new byte[8];
         System.arraycopy(sharedKey, 0, secretKeyBytes, 0, 8);
         SecretKeySpec secretKey = new SecretKeySpec(secretKeyBytes, Owf.getString());
         Mac dataMAC = null;
         if (Owf.getString().toLowerCase().equals("desmac")) {
            // For a DES MAC, input whose length is already a multiple of 8 gets eight zero bytes
            // appended before MACing, so 240 bytes become 248; other lengths are passed on
            // unchanged.
            if (protPartBytes.length % 8 == 0) {
               protPartBytes = ByteUtil.concat(protPartBytes, new byte[8]);
            }

            // The MAC name gets the suffix "64" when ControlFlag.enabled is false; when it is true
            // the plain name replaces it.
            dataMAC = Mac.getInstance(Owf.getString() + "64", "JCAOS");
            if (flowFlag) {
               dataMAC = Mac.getInstance(Owf.getString(), "JCAOS");
            }
         } else {
            dataMAC = Mac.getInstance(Owf.getString(), "JCAOS");
         }

         dataMAC.init(secretKey);
         protectionBytes = dataMAC.doFinal(protPartBytes);
         // With ControlFlag.enabled false, the MAC is the result and the signature step below is
         // not reached.
         if (!flowFlag) {
            return protectionBytes;
         }
      }

      // Signature path: the provider is picked from the key's text as in createPopSignature, and
      // the header's algorithm name, such as "SHA256withRSA", is used directly.
      PrivateKey privateKey = this.cmpInfo.signPrivateKey.getPrivateKey();
      Signature signature = null;
      if (StringHelper.indexOf(privateKey, "pkcs11") == -1 && StringHelper.indexOf(privateKey, "lunakey") == -1) {
         if (StringHelper.indexOf(privateKey, "magictoken") != -1) {
            signature = Signature.getInstance(protAlg.getString(), "MagicToken");
         } else {
            signature = Signature.getInstance(protAlg.getString(), "JCAOS");
         }
      } else {
         signature = Signature.getInstance(protAlg.getString());
      }

      signature.initSign(privateKey);
      signature.update(protPartBytes);
      protectionBytes = signature.sign();
      return protectionBytes;
   }

   /**
    * Returns the generalInfo attributes for one request. These are an encrypted VID built from
    * cmpInfo.vidInput with the km certificate, plus, for sign requests with useHsm, an HSM marker
    * attribute with a null value. Returns null when neither applies.
    */
   public ASN1EncodableVector buildVidExtensions(String keyType) throws ParsingException, IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      ASN1EncodableVector cvec = null;
      if (this.cmpInfo.vidInput != null && this.cmpInfo.vidInput.length() > 0) {
         VIDGenerator vidBuilder;
         // Only a sign request builds the VID; it keeps the attribute and its random in fields, so
         // a later km request and createBody can reuse them.
         if (keyType.equals("sign")) {
            vidBuilder = new VIDGenerator(this.cmpInfo.getKmCert());
            vidBuilder.setInput(this.cmpInfo.vidInput);
            vidBuilder.setHashAlg(this.cmpInfo.getHashAlg());
            EncryptedVID encryptedVid = EncryptedVID.fromObject((new ASN1InputStream(vidBuilder.generate().getEncoded())).readObject());
            this.encryptedVidExt = new AttributeTypeAndValue(VIDObjectIdentifiers.id_EncryptedVID, encryptedVid);
            cvec = new ASN1EncodableVector();
            cvec.add(this.encryptedVidExt);
            this.evidRandom = vidBuilder.getRandom();
         }

         // A km request with vidForKm reuses encryptedVidExt from the preceding sign call, so the
         // sign request has to be built first on the same generator, as createBody does. For sign
         // this replaces the vector with an equal one-element vector.
         if (keyType.equals("sign") || keyType.equals("km") && this.cmpInfo.vidForKm) {
            cvec = new ASN1EncodableVector();
            cvec.add(this.encryptedVidExt);
         }
      }

      // The HSM attribute is added after any VID, so a sign request with both yields two entries.
      if (keyType.equals("sign") && this.cmpInfo.useHsm) {
         AttributeTypeAndValue id_kisa_HSM = new AttributeTypeAndValue(X509ObjectIdentifiers.id_kisa_HSM, new NullValue());
         if (cvec == null) {
            cvec = new ASN1EncodableVector();
         }

         cvec.add(id_kisa_HSM);
      }

      return cvec;
   }

   /**
    * Wraps a signature made elsewhere over makeTBSDataForPOP output into DER ProofOfPossession
    * bytes, usable as signPopo for createBody. The algorithm identifier names RSA with the
    * configured hash, such as "SHA1withRSA".
    */
   public byte[] composePOP(byte[] signatureValue) throws IOException {
      String tmpAlgName = this.cmpInfo.getHashAlg() + "withRSA";
      AlgorithmIdentifier algId = AlgorithmIdentifier.getInstance(tmpAlgName);
      POPOSigningKey popo = new POPOSigningKey(this.popTbs, algId, signatureValue);
      ProofOfPossession pop = new ProofOfPossession(popo);
      return pop.getEncoded();
   }

   public PKIBody buildDefaultBody() throws ParsingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, InvalidKeySpecException, ParseException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      return this.createBody((byte[])null, (byte[])null);
   }

   /**
    * Supplies the extraCerts part of the message; always null here.
    */
   public ASN1EncodableVector createExtraExtensions() {
      return null;
   }

   /**
    * Copies the validity period of the current sign certificate for "sign", and of the km
    * certificate for any other keyType, so that certificate must be set in cmpInfo.
    */
   public OptionalValidity createValidity(String keyType) throws ParseException {
      OptionalValidity validity = null;
      CertTime notBefore;
      CertTime notAfter;
      if (keyType.equals("sign")) {
         notBefore = new CertTime(this.cmpInfo.signCert.getNotBefore());
         notAfter = new CertTime(this.cmpInfo.signCert.getNotAfter());
         validity = new OptionalValidity(notBefore, notAfter);
      } else {
         notBefore = new CertTime(this.cmpInfo.kmCert.getNotBefore());
         notAfter = new CertTime(this.cmpInfo.kmCert.getNotAfter());
         validity = new OptionalValidity(notBefore, notAfter);
      }

      return validity;
   }

   /**
    * Fixed POP of kind 2 whose private-key part is SubsequentMessage 0; no key is involved in
    * building it.
    */
   public ProofOfPossession createRaVerifiedPopo() {
      POPOPrivKey pkMacVal = new POPOPrivKey(new SubsequentMessage(0));
      return new ProofOfPossession(2, pkMacVal);
   }

   /**
    * With a reference value, builds a password-based MAC identifier whose salt and algorithms
    * depend on caType. Without one, the signature algorithm comes from the public key of the sign
    * certificate, or of the km certificate when there is none; hash "SHA256" and an RSA key give
    * "SHA256withRSA".
    */
   public AlgorithmIdentifier createProtectionAlgorithm() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
      if (this.cmpInfo.referenceValue != null && this.cmpInfo.referenceValue.length > 0) {
         DERObjectIdentifier protectionAlgorithm = AlgorithmObjectIdentifiers.id_PasswordBasedMac;
         byte[] Salt;
         AlgorithmIdentifier Owf;
         AlgorithmIdentifier Mac;
         // CA types above this constant get a fixed salt, SHA1 and a DES MAC; the rest get a fresh
         // 10-byte random salt.
         if (this.cmpInfo.caType > CMPInformation.CA_KTNET) {
            Salt = "aaaaabbbbb".getBytes();
            Owf = AlgorithmIdentifier.getInstance("SHA1");
            Mac = new AlgorithmIdentifier(AlgorithmObjectIdentifiers.id_desMAC);
         } else {
            Salt = new byte[10];
            SecureRandom.getInstance("SHA1PRNG").nextBytes(Salt);
            if (this.cmpInfo.caType == CMPInformation.CA_KTNET) {
               Owf = AlgorithmIdentifier.getInstance("SHA1");
               Mac = new AlgorithmIdentifier(AlgorithmObjectIdentifiers.id_HMAC_SHA1);
            } else {
               Owf = AlgorithmIdentifier.getInstance(this.cmpInfo.getHashAlg());
               // Only SHA1 and SHA256 have a matching HMAC here; any other configured hash throws
               // NoSuchAlgorithmException, such as "HmacWithSHA512 is not supported.".
               if (this.cmpInfo.getHashAlg().equals("SHA1")) {
                  Mac = new AlgorithmIdentifier(AlgorithmObjectIdentifiers.id_HMAC_SHA1);
               } else {
                  if (!this.cmpInfo.getHashAlg().equals("SHA256")) {
                     throw new NoSuchAlgorithmException("HmacWith" + this.cmpInfo.getHashAlg() + " is not supported.");
                  }

                  Mac = new AlgorithmIdentifier(AlgorithmObjectIdentifiers.id_hmacWithSHA256);
               }
            }
         }

         // An iteration count of 2 is written into the parameters, so computeProtection hashes
         // salt and secret twice.
         PBMParameter pbmParams = new PBMParameter(Salt, Owf, 2, Mac);
         return new AlgorithmIdentifier(protectionAlgorithm, pbmParams);
      } else {
         PublicKey publicKey = null;
         if (this.cmpInfo.signCert != null) {
            publicKey = this.cmpInfo.signCert.getPublicKey();
         } else if (this.cmpInfo.kmCert != null) {
            publicKey = this.cmpInfo.kmCert.getPublicKey();
         }

         return AlgorithmIdentifier.getInstance(this.cmpInfo.getHashAlg() + "with" + publicKey.getAlgorithm());
      }
   }

   /**
    * Builds the body for messageType; signPopo and kmPopo, when given, are DER ProofOfPossession
    * bytes for the sign and km requests. ir and kur first generate or load key pairs. They then
    * add a sign request followed by a km request as requestKeyType allows ("both", "sign" or
    * "km"), and store the new private keys in cmpInfo in PKCS#8 form.
    */
   public PKIBody createBody(byte[] signPopo, byte[] kmPopo) throws ParsingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, InvalidKeySpecException, ParseException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      boolean flowFlag = ControlFlag.enabled;
      if (this.messageType.equals("genm")) {
         ASN1EncodableVector vec = new ASN1EncodableVector();
         // A general message asking for the CA's protocol encryption certificate, with no value
         // attached.
         vec.add(new InfoTypeAndValue(CMPObjectIdentifiers.id_it_caProtEncCert));
         GenMsgContent genMsgContent = new GenMsgContent(vec);
         return new PKIBody(genMsgContent);
      } else if (this.messageType.equals("ir")) {
         this.initKeyPairs();
         ASN1EncodableVector vec = new ASN1EncodableVector();
         if (this.cmpInfo.requestKeyType.equals("both") || this.cmpInfo.requestKeyType.equals("sign")) {
            CertReqMsg signCertReqMsg = this.createCertReqMsg("sign", signPopo);
            vec.add(signCertReqMsg);
            // The key is stored only when the POP was computed here and useHsm is off. With
            // evidRandom set it is stored together with it; the plain form is written when
            // evidRandom is null or ControlFlag.enabled is true, replacing the first.
            if (signPopo == null && !this.cmpInfo.useHsm) {
               if (this.evidRandom != null) {
                  this.cmpInfo.signPrivateKeyInfo = new PKCS8PrivateKeyInfo(this.signKeyPair.getPrivate(), this.evidRandom);
               }

               if (this.evidRandom == null || flowFlag) {
                  this.cmpInfo.signPrivateKeyInfo = new PKCS8PrivateKeyInfo(this.signKeyPair.getPrivate());
               }
            }

            // Cleared after use, so a later ir call on this instance needs a new pair.
            this.signKeyPair = null;
         }

         if (this.cmpInfo.requestKeyType.equals("both") || this.cmpInfo.requestKeyType.equals("km")) {
            CertReqMsg kmCertReqMsg = this.createCertReqMsg("km", kmPopo);
            vec.add(kmCertReqMsg);
            if (this.kmKeyPair != null) {
               this.cmpInfo.kmPrivateKeyInfo = new PKCS8PrivateKeyInfo(this.kmKeyPair.getPrivate());
            }

            this.kmKeyPair = null;
         }

         CertReqMessages certReqMessages = new CertReqMessages(vec);
         // ir and kur differ only in the body type tag and in when kmKeyPair is cleared.
         return new PKIBody(PKIBody.TYPE_INIT_REQ, certReqMessages);
      } else if (this.messageType.equals("kur")) {
         this.initKeyPairs();
         ASN1EncodableVector vec = new ASN1EncodableVector();
         if (this.cmpInfo.requestKeyType.equals("both") || this.cmpInfo.requestKeyType.equals("sign")) {
            CertReqMsg signCertReqMsg = this.createCertReqMsg("sign", signPopo);
            vec.add(signCertReqMsg);
            if (signPopo == null && !this.cmpInfo.useHsm) {
               if (this.evidRandom != null) {
                  this.cmpInfo.signPrivateKeyInfo = new PKCS8PrivateKeyInfo(this.signKeyPair.getPrivate(), this.evidRandom);
               }

               if (this.evidRandom == null || flowFlag) {
                  this.cmpInfo.signPrivateKeyInfo = new PKCS8PrivateKeyInfo(this.signKeyPair.getPrivate());
               }
            }

            this.signKeyPair = null;
         }

         if (this.cmpInfo.requestKeyType.equals("both") || this.cmpInfo.requestKeyType.equals("km")) {
            CertReqMsg kmCertReqMsg = this.createCertReqMsg("km", kmPopo);
            vec.add(kmCertReqMsg);
            if (this.kmKeyPair != null) {
               this.cmpInfo.kmPrivateKeyInfo = new PKCS8PrivateKeyInfo(this.kmKeyPair.getPrivate());
               this.kmKeyPair = null;
            }
         }

         CertReqMessages certReqMessages = new CertReqMessages(vec);
         return new PKIBody(PKIBody.TYPE_KEY_UPDATE_REQ, certReqMessages);
      } else if (this.messageType.equals("rr")) {
         ASN1EncodableVector vec = new ASN1EncodableVector();
         // One RevDetails per certificate present, sign first; with neither set the content is
         // empty.
         if (this.cmpInfo.signCert != null) {
            vec.add(this.createRevDetails(this.cmpInfo.signCert));
         }

         if (this.cmpInfo.kmCert != null) {
            vec.add(this.createRevDetails(this.cmpInfo.kmCert));
         }

         RevReqContent revReqContent = new RevReqContent(vec);
         return new PKIBody(revReqContent);
      } else if (this.messageType.equals("conf")) {
         // Confirmation messages carry the empty body form.
         return new PKIBody();
      } else {
         // Any other type, such as "p10cr", fails with "The p10cr is not supported.".
         throw new IllegalArgumentException(StringHelper.concat(new StringBuffer("The "), this.messageType, " is not supported."));
      }
   }

   /**
    * Builds and keeps the signing input for an outside POP signature from the sign pair's public
    * key, with the same single-space sender name createPopSignature uses. It must run before
    * createBody clears signKeyPair, and composePOP reads the saved input.
    */
   public byte[] makeTBSDataForPOP() throws IOException {
      GeneralName name = new GeneralName(1, " ");
      SubjectPublicKeyInfo pki = SubjectPublicKeyInfo.getInstance((new ASN1InputStream(this.signKeyPair.getPublic().getEncoded())).readObject());
      this.popTbs = new POPOSigningKeyInput(name, pki);
      return this.popTbs.getEncoded();
   }

   /**
    * Builds the header. With a reference value it uses a named sender and an empty directory name
    * as recipient; otherwise sender and recipient are the subject and issuer of the existing sign
    * certificate, or else of the km certificate. It also chooses the protection algorithm, the
    * sender key id and the nonces, and for genm may add free text.
    */
   public PKIHeader createHeader() {
      // checked exceptions of the body pass through undeclared
      try {
         boolean flowFlag = ControlFlag.enabled;
         GeneralName sender = null;
         GeneralName recipient = null;
         if (this.cmpInfo.referenceValue != null && this.cmpInfo.referenceValue.length > 0) {
            // One caType value uses the sender text "DR_NEW", and all others a single space, both
            // as type-1 GeneralNames.
            if (this.cmpInfo.caType == CMPInformation.CA_KOSCOM) {
               sender = new GeneralName(1, "DR_NEW");
            } else {
               sender = new GeneralName(1, " ");
            }

            Name directoryName = new Name(new RDNSequence());
            recipient = new GeneralName(directoryName);
         } else {
            byte[] senderNormBytes = null;
            byte[] recipientNormBytes = null;
            certSelected: {
               if (this.cmpInfo.signCert != null) {
                  // The DNs are taken as encoded bytes and re-parsed into RDNSequences below, so
                  // the header keeps the certificate's own encoding of the names.
                  senderNormBytes = this.cmpInfo.signCert.getSubjectDN().getEncoded();
                  recipientNormBytes = this.cmpInfo.signCert.getIssuerDN().getEncoded();
                  if (!flowFlag) {
                     break certSelected;
                  }

                  // Counts this pass; once the counter is nonzero, createCertReqMsg starts
                  // flipping ControlFlag.enabled.
                  ASN1Encodable.flowCounter++;
               }

               if (this.cmpInfo.kmCert != null) {
                  senderNormBytes = this.cmpInfo.kmCert.getSubjectDN().getEncoded();
                  recipientNormBytes = this.cmpInfo.kmCert.getIssuerDN().getEncoded();
                  if (!flowFlag) {
                     break certSelected;
                  }
               }

               throw new IllegalArgumentException("The SignCert or KmCert is not setted.");
            }

            Name senderName = new Name(RDNSequence.getInstance((new ASN1InputStream(senderNormBytes)).readObject()));
            sender = new GeneralName(senderName);
            Name recipientName = new Name(RDNSequence.getInstance((new ASN1InputStream(recipientNormBytes)).readObject()));
            recipient = new GeneralName(recipientName);
         }

         Calendar calendar = Calendar.getInstance();
         Date date = calendar.getTime();
         AlgorithmIdentifier protectionAlgorithm = this.createProtectionAlgorithm();
         byte[] senderKID = this.cmpInfo.referenceValue;
         // Without a reference value the certificate serial number identifies the sender
         if (senderKID == null || senderKID.length <= 0 || flowFlag) {
            // The serial becomes bytes through toByteArray, which adds a leading zero when the top
            // bit is set, so 128 gives 00 80; that zero is dropped only when ControlFlag.enabled
            // is false. The km serial is used when there is no sign certificate.
            if (this.cmpInfo.signCert != null) {
               senderKID = this.cmpInfo.signCert.getSerialNumber().toByteArray();
            } else {
               senderKID = null;
            }

            if ((this.cmpInfo.signCert == null || flowFlag) && this.cmpInfo.kmCert != null) {
               senderKID = this.cmpInfo.kmCert.getSerialNumber().toByteArray();
            }

            if (senderKID[0] == 0) {
               byte[] trimmed = ByteUtil.subBytes(senderKID, 1);
               if (!flowFlag) {
                  senderKID = trimmed;
               }
            }

            boolean crossCertCa = this.cmpInfo.caType == CMPInformation.CA_CROSS_CERT;
            if (crossCertCa) {
               // The cross-certification CA type receives the key id as hex text, so bytes 01 02
               // become "0102".
               senderKID = Hex.encode(senderKID);
            }

            // The CA types listed here receive the serial as decimal text, so bytes 01 02 become
            // 258 and then the bytes of "258".
            if ((!crossCertCa || flowFlag) && (this.cmpInfo.caType == CMPInformation.CA_SIGN_GATE || this.cmpInfo.caType == CMPInformation.CA_YES_SIGN || this.cmpInfo.caType == CMPInformation.CA_KOSCOM)) {
               BigInteger serialNumber = new BigInteger(senderKID);
               senderKID = serialNumber.toString().getBytes();
            }
         }

         byte[] senderNonce = null;
         byte[] recipNonce;
         // Every type except genm and rr reuses the nonces stored in cmpInfo. genm and rr get a
         // fresh 128-byte random senderNonce, saved into cmpInfo for later messages, and have no
         // recipNonce when ControlFlag.enabled is false.
         if (!this.messageType.equals("genm") && !this.messageType.equals("rr")) {
            senderNonce = this.cmpInfo.senderNonce;
            recipNonce = this.cmpInfo.recipNonce;
         } else {
            senderNonce = new byte[128];
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.nextBytes(senderNonce);
            this.cmpInfo.senderNonce = senderNonce;
            if (flowFlag) {
               senderNonce = this.cmpInfo.senderNonce;
               recipNonce = this.cmpInfo.recipNonce;
            } else {
               recipNonce = null;
            }
         }

         PKIFreeText ge = null;
         DEREncodableVector generalInfoVector;
         // Free text is added only for genm without a reference value: "DR_RENEW" for one CA type,
         // or "keep_validity=true$" when caType is 0 and keepValidity is set.
         if (this.messageType.equals("genm")) {
            if (this.cmpInfo.referenceValue == null || this.cmpInfo.referenceValue.length == 0) {
               if (this.cmpInfo.caType == CMPInformation.CA_KOSCOM) {
                  generalInfoVector = new ASN1EncodableVector();
                  generalInfoVector.add(new DERUTF8String("DR_RENEW"));
                  DERSequence infoSeq = new DERSequence(generalInfoVector);
                  ge = PKIFreeText.fromObject(infoSeq);
               } else if (this.cmpInfo.caType == 0 && this.cmpInfo.keepValidity) {
                  generalInfoVector = new ASN1EncodableVector();
                  generalInfoVector.add(new DERUTF8String("keep_validity=true$"));
                  DERSequence infoSeq = new DERSequence(generalInfoVector);
                  ge = PKIFreeText.fromObject(infoSeq);
               }
            }
         }

         // Version 1; the key id, nonces and free text fill their slots, and the remaining
         // optional fields are null.
         return new PKIHeader(1, sender, recipient, date, protectionAlgorithm, senderKID, null, null, senderNonce, recipNonce, ge, null);
      } catch (Throwable thrown) {
         // sneakyThrow rethrows whatever the block threw, so a checked exception such as
         // NoSuchAlgorithmException reaches the caller unchanged although this method declares
         // none.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Stores header then body, the state makeTBSDataForProtPart and makePKIMessage read. The header
    * comes first because createHeader may raise flowCounter, which createCertReqMsg then reads
    * while createBody runs.
    */
   public void makePKIHeaderAndBody(byte[] signPopo, byte[] kmPopo) throws BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ParseException, ParsingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, InvalidKeySpecException {
      this.header = this.createHeader();
      this.body = this.createBody(signPopo, kmPopo);
   }

   /**
    * Non-null only after a sign request was built with a VID input.
    */
   public byte[] getEVIDRandom() {
      return this.evidRandom;
   }

   /**
    * Fills signKeyPair and kmKeyPair as requestKeyType needs. ir generates keys with
    * cmpInfo.keyAlgorithm from the provider Environment picks; other types reuse the current
    * certificate keys when generateNewKey is false and generate new ones otherwise. No km pair is
    * made when the CA generates the km key, and pairs set through the setters are kept where the
    * code tests for null.
    */
   public void initKeyPairs() throws IOException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
      boolean flowFlag = ControlFlag.enabled;
      KeyPairGenerator kpg = null;
      if (this.messageType.equals("ir")) {
         kpg = KeyPairGenerator.getInstance(this.cmpInfo.keyAlgorithm, Environment.getJCEProvider(this.cmpInfo.keyAlgorithm));
         if (this.cmpInfo.requestKeyType.equals("both") || this.cmpInfo.requestKeyType.equals("sign")) {
            // KCDSA keys start from the fixed domain parameters of createDsaParameterSpec for the
            // configured length; when ControlFlag.enabled is true, the generator is then
            // re-initialized with just the key length.
            if (this.cmpInfo.keyAlgorithm.equals("KCDSA")) {
               AlgorithmParameterSpec ps = this.createDsaParameterSpec();
               kpg.initialize(ps);
               if (flowFlag) {
                  kpg.initialize(this.cmpInfo.keyLength);
               }
            } else {
               kpg.initialize(this.cmpInfo.keyLength);
            }

            if (this.signKeyPair == null) {
               this.signKeyPair = kpg.generateKeyPair();
            }
         }

         // Returns without a km pair when the CA generates it or only a sign key is requested.
         if (this.cmpInfo.caGeneratesKmKey || !this.cmpInfo.requestKeyType.equals("both") && !this.cmpInfo.requestKeyType.equals("km")) {
            return;
         }

         // kmKeyAlgorithm may name a different algorithm, but the provider is still looked up by
         // keyAlgorithm; an empty kmKeyAlgorithm reuses the sign generator.
         if (this.cmpInfo.kmKeyAlgorithm.length() > 0) {
            kpg = KeyPairGenerator.getInstance(this.cmpInfo.kmKeyAlgorithm, Environment.getJCEProvider(this.cmpInfo.keyAlgorithm));
         }

         // Re-initialized with the plain key length, so KCDSA domain parameters set for the sign
         // key do not carry over to the km key.
         kpg.initialize(this.cmpInfo.keyLength);
         if (this.kmKeyPair != null) {
            return;
         }

         this.kmKeyPair = kpg.generateKeyPair();
         if (!flowFlag) {
            return;
         }
      }

      // Without generateNewKey the request reuses the public key of the current certificate and
      // the stored private key, so both must be set in cmpInfo for each key type requested.
      if (!this.cmpInfo.generateNewKey) {
         if (this.cmpInfo.requestKeyType.equals("both") || this.cmpInfo.requestKeyType.equals("sign")) {
            this.signKeyPair = new KeyPair(this.cmpInfo.signCert.getPublicKey(), this.cmpInfo.signPrivateKey.getPrivateKey());
         }

         if (!this.cmpInfo.requestKeyType.equals("both") && !this.cmpInfo.requestKeyType.equals("km")) {
            return;
         }

         this.kmKeyPair = new KeyPair(this.cmpInfo.kmCert.getPublicKey(), this.cmpInfo.kmPrivateKey.getPrivateKey());
         if (!flowFlag) {
            return;
         }
      }

      // Remaining case: fresh pairs, generated only where the field is still null.
      kpg = KeyPairGenerator.getInstance(this.cmpInfo.keyAlgorithm, Environment.getJCEProvider(this.cmpInfo.keyAlgorithm));
      kpg.initialize(this.cmpInfo.keyLength);
      if (this.cmpInfo.requestKeyType.equals("both") || this.cmpInfo.requestKeyType.equals("sign")) {
         if (this.cmpInfo.keyAlgorithm.equals("KCDSA")) {
            AlgorithmParameterSpec ps = this.createDsaParameterSpec();
            kpg.initialize(ps);
            if (flowFlag) {
               kpg.initialize(this.cmpInfo.keyLength);
            }
         } else {
            kpg.initialize(this.cmpInfo.keyLength);
         }

         if (this.signKeyPair == null) {
            this.signKeyPair = kpg.generateKeyPair();
         }
      }

      // Same km rule as above: no pair when the CA generates the km key.
      if (!this.cmpInfo.caGeneratesKmKey && (this.cmpInfo.requestKeyType.equals("both") || this.cmpInfo.requestKeyType.equals("km"))) {
         if (this.cmpInfo.kmKeyAlgorithm.length() > 0) {
            kpg = KeyPairGenerator.getInstance(this.cmpInfo.kmKeyAlgorithm, Environment.getJCEProvider(this.cmpInfo.keyAlgorithm));
         }

         if (this.kmKeyPair == null) {
            this.kmKeyPair = kpg.generateKeyPair();
         }
      }
   }

   /**
    * Returns fixed DSA domain parameters p, q and g for a keyLength of 1024 or 2048; any other
    * length throws IOException, such as "unsupported key length (3072)".
    */
   public AlgorithmParameterSpec createDsaParameterSpec() throws IOException {
      BigInteger p = null;
      BigInteger q = null;
      BigInteger g = null;
      if (this.cmpInfo.keyLength == 1024) {
         p = new BigInteger("103970714542459137959847831942926004188639732075837711514996359889832816652309997829925313390064308636305662730819562188680300877840686952120312075806796367243960334651196219021890471066219533739109690021373228420745405819751745362853582540403914529699603218860242312319858178311195491017286951546705743498659");
         q = new BigInteger("1378341140379372288883906073095196746778748433483");
         g = new BigInteger("98652219491870353450974069253227324076411134366859471408445312283215381124852928501946407891251693243051120368257518874092040892689909633093744725189908074795998042500328605773222925783665649102711769676534499568109338568220238924055767187677546069099733896248490762942771825955012431194843243092589730259754");
      } else {
         if (this.cmpInfo.keyLength != 2048) {
            throw new IOException("unsupported key length (" + this.cmpInfo.keyLength + ")");
         }

         p = new BigInteger("23380051630277680208021640397538828198906092638103279490878174592882247290322440569069599065110147566546763239696977184136012921844832375313060962326152444617405614371427571048884233056373223211843123689955801724210414328970422548593248740921908604748193313606067049490853990836921515266048718029337797985793585247593164962526232666594921707495064796232365282393851135357702024265066967306150489921409905264090075696014263310495071836669042333710774401557031916743350465665949825605256076517887407542353037307157261427334110337935144413400826287141855905652369370332581661763902089569491823452718247064438734468857563");
         q = new BigInteger("80496390275984617257875536657227409528250053961835002216429095370447959283579");
         g = new BigInteger("16625203563049917315655945679803843300810155416104110577577294949200409418615343883779294223640317312828494596013572336156472037356634333272508634687789541892303246640573107733854799677663905603907287979055530777866530871683843757220354456262640357437624273579913482400334325068544123839882725970842276270524987144501568914970275740107393515641802703678922495111582221629409904298839395440756532906585674186617554141854933288069892103970229047612728291585692286384687867866726334809260562493825947232753318392814301394512443206118987791097459906746312367355699724362959195922783541778995153267813513136583130968384418");
      }

      return new DSAParameterSpec(p, q, g);
   }

   /**
    * Presets the km pair; initKeyPairs keeps it in the branches that test for null.
    */
   public void setKMKeyPair(PublicKey publicKey, PrivateKey privateKey) {
      this.kmKeyPair = new KeyPair(publicKey, privateKey);
   }

   /**
    * Presets the sign pair used for the POP and by makeTBSDataForPOP.
    */
   public void setSignKeyPair(PublicKey publicKey, PrivateKey privateKey) {
      this.signKeyPair = new KeyPair(publicKey, privateKey);
   }

   /**
    * Rethrows any Throwable without a throws clause: T is inferred as RuntimeException at the call
    * site and the cast is erased, so the original exception propagates unchanged. The
    * RuntimeException return type lets callers write throw before the call, which ends the path
    * for the compiler.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

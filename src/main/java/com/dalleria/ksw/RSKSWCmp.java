/*
 * Runs certificate issuance and renewal over CMP, with message encoding and parsing done by
 * KSNative. This class only frames each message with a 4-byte big-endian length and a one-byte
 * flag and moves it over a KSNet TCP connection. The calls must come in order: issueInit or
 * updateInit sets up the native request and opens the connection. issueMain or updateMain then
 * runs the message exchange and collects certificates, and issueFinal or updateFinal decrypts the
 * keys. Results stay in the byte-array fields for the getters or cmpSave; negative return values
 * are error codes.
 */
package com.dalleria.ksw;

import android.content.Context;

import com.dalleria.crypto.KSCmp;
import com.dalleria.crypto.KSNative;
import com.dalleria.crypto.KSNet;
import com.dalleria.crypto.KSPkcs5;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * RSKSWCmp provides a CMP(Certificate Management Protocol) related interfaces.
 * This class required permission "android.permission.INTERNET".
 */
public final class RSKSWCmp extends RSKSWShared {
	String host = null;
	int port = 0;
	int cmpType = 0;
	/**
	 * Set by issueInit: 1 when the caller says the input is encrypted, 2 otherwise.
	 */
	int issueMode = 1;
	/**
	 * Stored by the final calls; cmpSave adds 25856 to it to pick the storage slot.
	 */
	int pinBioIndex = 0;
	/**
	 * Stays null until connect succeeds, and sendMessage and receiveMessage both write through it,
	 * so an init call must come first.
	 */
	KSNet net = null;

	/**
	 * The certificates come from the main calls and the keys from the final calls.
	 */
	byte[] userCert, userKey;
	byte[] kmCert, kmKey;
	byte[] caKey, rootKey;

	/**
	 * Only the low four bits are tested, in issueMain, to choose new issuance over key recovery.
	 */
	int certMode = RSKSWDefine.RSKSWConstCertMode_DEFAULT;

	KSCmp cmp;

    public RSKSWCmp(Context context, String host, int port, int cmpType) {
    	appContext = context;
    	userCert = null;
    	userKey = null;
    	kmCert = null;
    	kmKey = null;
    	caKey = null;
    	rootKey = null;
        this.pinBioIndex = 0;
    	this.net = null;

    	this.host = host;
    	this.port = port;
    	this.cmpType = cmpType;

    	cmp = new KSCmp();
    }

    /**
     * The length field counts the flag byte plus the message, so a 100-byte message gets length
     * 101 (00 00 00 65), then the flag, in a 105-byte buffer. Only the listed CA types are framed;
     * any other cmpType throws before anything is written.
     */
    private void sendMessage(byte[] msg) throws RSKSWException, IOException {
		int len = msg.length + 1;
		byte[] c = new byte[] {(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len, KSCmp.CMP_TCPFLAG_PKIMSG};
		byte[] buf;

		buf = new byte [1 +  4 + msg.length];

		if (cmpType == KSCmp.CMP_CA_YESSIGN || cmpType == KSCmp.CMP_CA_SIGNGATE || KSCmp.IS_SIGNKOREA(cmpType))
		    System.arraycopy(c, 0, buf, 0, 5);
		else
			throw new RSKSWException(RSKSWSidManager.decryptString("")+ cmpType);

		System.arraycopy(msg, 0, buf, 5, msg.length);

      net.write(buf);
   }

    /**
     * Reads the 5-byte header, then len - 1 payload bytes, because the length includes the flag
     * byte: 00 00 01 00 gives 256 and a 255-byte read.
     */
    private byte[] receiveMessage() throws RSKSWException, IOException {
		byte[] header = new byte[1 + 4];
		byte[] ret = null;
		int len = 0;

      net.readFully(header);

		// The masks undo sign extension of Java's signed bytes; without them a byte such as 0x80
		// would set every higher bit of the sum.
		len = (header[0] << 24 & 0xFF000000) +
		      (header[1] << 16 & 0x00FF0000) +
		      (header[2] << 8 & 0x0000FF00) +
		      (header[3] & 0x000000FF);

		// The bounds keep the allocation below between 0 and 32767 bytes.
		if (len < 1 || len > 32768) {
			throw new RSKSWException(KSPkcs5.decryptString("") + len);
		}

      ret = new byte[len - 1];
      net.readFully(ret);

		return ret;
   }

	/**
	 * Returns 0, or -8714 if the socket cannot be opened.
	 */
	private int connect() {
		try {
			net = new KSNet(host, port);
		} catch (RSKSWException e) {
			RSKSWLog.printStackTrace(e);
			return -8714;  // 네트웍 오류 발생
		}
		return 0;
	}

	/**
	 * The native call writes the encoded message into the 6144-byte buffer and returns its length,
	 * so only the first ret bytes are sent. The length is returned on success, and -8715 if
	 * sending fails.
	 */
	public int __PKIMessage(int nextProtocol){
		byte[] reqLdapDn = new byte[6144];
		Hashtable<String, byte[]> argHash = new Hashtable<String, byte[]>();
		int ret = -1;

		ret = KSNative.getInstance().cmp_PKIMessage(reqLdapDn, nextProtocol);
		if (ret < 0) {
			return ret;
		}

		try {
			byte[] reqLdapDn2 = new byte[ret];
			System.arraycopy(reqLdapDn, 0, reqLdapDn2, 0, ret);

			sendMessage(reqLdapDn2);

		} catch (Exception e) {
			RSKSWLog.printStackTrace(e);
			return -8715;  // 네트웍 오류 발생
		}

		return ret;
	}

	/**
	 * The body type tells the native parser which reply to expect; a failed read returns -8714
	 * before parsing.
	 */
	public int __dPKIMessage(int nextProtocol){
		byte[] resLdapDn = null;
		Hashtable<String, byte[]> argHash = new Hashtable<String, byte[]>();
		int ret = -1;

		try {
			resLdapDn = receiveMessage();
		} catch (Exception e) {
			RSKSWLog.printStackTrace(e);
			return -8714;  // 네트웍 오류 발생
		}
		ret = KSNative.getInstance().cmp_dPKIMessage(resLdapDn, resLdapDn.length, nextProtocol);

		return ret;
	}

	/**
	 * The native layer fills a 1024-byte buffer; trim drops the trailing NUL padding. Returns null
	 * if the charset is not supported.
	 */
	public String cmpErrMsg() {
		byte[] msg = new byte[1024];

		KSNative.getInstance().cmpGetErrMsg(msg);

		try {
			return new String(msg, RSKSWSidManager.decryptString("")).trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * PIN and bio types both need a non-empty pinBioKey (else -8075) and save to slot pinBioIndex
	 * + 25856. Other types save the KM pair too when kmCert is set. An IOException maps to -8051.
	 */
	public int cmpSave() {
		RSKSWCertManager certMgr = RSKSWCertManager.getInstance(appContext);

		try {
			if(isPinType(option.getId())){
				if(pinBioKey==null || pinBioKey.length==0){
					return -8075;
				}
				
				certMgr.savePinBioCert(userCert, userKey, pinBioKey, pinBioIndex+25856);
			}
			else if(isBioType(option.getId())){
				if(pinBioKey==null || pinBioKey.length==0){
					return -8075;
				}

				certMgr.savePinBioCert(userCert, userKey, pinBioKey, pinBioIndex+25856);			
			}
			else {
				if (this.kmCert != null)
					certMgr.saveCert(userCert, userKey, this.kmCert, this.kmKey);
				else
					certMgr.saveCert(userCert, userKey);
			}
		} catch (RSKSWException e) {
			RSKSWLog.printStackTrace(e);
			return e.errorCode;
		} catch (IOException e) {
			RSKSWLog.printStackTrace(e);
			return -8051;
		}
		return 0;
	}

	public String getCmpError() {
		return cmp.getCmpError();
	}

	public byte[] getmCaKey() {
		return caKey;
	}

	public byte[] getmCert() {
		return userCert;
	}

	public byte[] getmKey() {
		return userKey;
	}

	public byte[] getmKmCert() {
		return kmCert;
	}

	public byte[] getmKmKey() {
		return kmKey;
	}

	public byte[] getmRootKey() {
		return rootKey;
	}

	/**
	 * Encrypts Message to caCert and passes it to the native final step, whose non-negative result
	 * is returned.
	 */
	public int issueFinal(byte[] Message, byte[] caCert, int pinBioIndex, String refCode) {
		byte[] reqLdapDn = null;
		int ret = -1;

		this.pinBioIndex = pinBioIndex;

		try {
			reqLdapDn = encryptWithCert(
					new RSKSWCertificate(caCert, null), Message);
		} catch (RSKSWException e) {
			RSKSWLog.printStackTrace(e);
			return e.errorCode;
		}

		ret = KSNative.getInstance().cmpFinal(reqLdapDn, reqLdapDn.length, this.pinBioIndex, refCode);
		if (ret < 0) {
			return ret;
		}

		// A result of 2 means a KM key is also present; other non-negative results fetch only the
		// user key.
		if(ret == 2){
			try {
				kmKey = cmp.getKmKeyFromServer();
			} catch (RSKSWException e) {
				RSKSWLog.printStackTrace(e);
				return e.errorCode;
			}
		}
		
		try {
			userKey = cmp.getUserKeyFromServer();
		} catch (RSKSWException e) {
			return e.errorCode;
		}

		return ret;
	}

	/**
	 * Null inputs are passed with length 0. The connection is opened only after the native setup
	 * succeeds.
	 */
	public int issueInit(String referenceNumber, String authorizationCode, byte[] cErt, byte[] password, boolean IsEncrypted) {
		int ret = -1;

		issueMode = (IsEncrypted) ? 1 : 2;

		ret = KSNative.getInstance().cmpIssueInit(referenceNumber, authorizationCode, cmpType, cErt, (cErt != null) ? cErt.length : 0
																, password, (password != null) ? password.length : 0
																, 256
																, issueMode);

		if (ret < 0)
			return ret;

		return connect();
	}

	/**
	 * Exchanges GENM/GENP, then IR/IP when the masked certMode equals CERT_NEW or KRR/KRP
	 * otherwise, then sends CONF.
	 */
	public int issueMain() {
		int ret = -1;

		ret = __PKIMessage(KSCmp.CMP_BODYTYPE_GENM);
		if (ret < 0) {
			return ret;
		}

		ret = __dPKIMessage(KSCmp.CMP_BODYTYPE_GENP);
		if (ret < 0) {
			return ret;
		}

		// Only the low nibble matters, so 0x13 and 0x03 both compare as 0x03.
		if ((certMode & 0x0F) == RSKSWDefine.CERT_NEW) {
			ret = __PKIMessage(KSCmp.CMP_BODYTYPE_IR);
			if (ret < 0) {
				return ret;
			}

			ret = __dPKIMessage(KSCmp.CMP_BODYTYPE_IP);
			if (ret < 0) {
				return ret;
			}
		}
		else {
			ret = __PKIMessage(KSCmp.CMP_BODYTYPE_KRR);
			if (ret < 0) {
				return ret;
			}

			ret = __dPKIMessage(KSCmp.CMP_BODYTYPE_KRP);
			if (ret < 0) {
				return ret;
			}
		}

		// CONF is sent with no response read.
		ret = __PKIMessage(KSCmp.CMP_BODYTYPE_CONF);
		if (ret < 0) {
			return ret;
		}

		try {
			userCert = cmp.getUserCertFromServer();
		} catch (RSKSWException e) {
			return e.errorCode;
		}

		try {
			// A missing KM certificate is only logged, so kmCert keeps its previous value and
			// cmpSave then saves without the KM pair.
			kmCert = cmp.getKmCertFromServer();
		} catch (RSKSWException e) {
			RSKSWLog.printStackTrace(e);
		}

		return 0;
	}

	/**
	 * Base64-encodes caCert and encrypts it to a certificate decoded from a Base64 constant, then
	 * encrypts it again with extraData appended. Nothing is returned.
	 */
	public void testPinbio(String caCert) {
		byte[] reqLdapDn = null;
		String pin = KSPkcs5.decryptString("");
		String strRd = null;
		String strRd2 = null;

		try {
			byte[] rd = caCert.getBytes();
			strRd = RSKSWUtils.encode(rd, android.util.Base64.NO_WRAP);

			byte[] rand = RSKSWUtils.decode(pin, android.util.Base64.NO_WRAP);
			reqLdapDn = encryptWithCert(
					new RSKSWCertificate(rand, null), strRd.getBytes());

			strRd2 = RSKSWUtils.encode(extraData, android.util.Base64.NO_WRAP);

			strRd += "";
			strRd +=  strRd2;
			reqLdapDn = encryptWithCert(
					new RSKSWCertificate(rand, null), strRd.getBytes());

		} catch (RSKSWException e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Same steps as issueFinal, but the message is encrypted to the given certificate instead of a
	 * CA certificate.
	 */
	public int updateFinal(byte[] Message, RSKSWCertificate cert, int pinBioIndex, String refCode) {
		byte[] reqLdapDn = null;
		int ret = -1;

		this.pinBioIndex = pinBioIndex;

		try {
			reqLdapDn = encryptWithCert(cert, Message);
		} catch (RSKSWException e) {
			RSKSWLog.printStackTrace(e);
			return e.errorCode;
		}

		ret = KSNative.getInstance().cmpFinal(reqLdapDn, reqLdapDn.length, this.pinBioIndex, refCode);
		if (ret < 0) {
			return ret;
		}

		if(ret == 2){
			try {
				kmKey = cmp.getKmKeyFromServer();
			} catch (RSKSWException e) {
				RSKSWLog.printStackTrace(e);
				return e.errorCode;
			}
		}

		try {
			userKey = cmp.getUserKeyFromServer();
		} catch (RSKSWException e) {
			return e.errorCode;
		}

		return ret;
	}

	/**
	 * Unlike the other entry points, errors from encryptWithCert are thrown rather than returned.
	 * A null encryption result gives -8501, and the existing certificate and key go to the native
	 * layer for the key update request.
	 */
	public int updateInit(RSKSWCertificate cert, byte[] reqMessage, byte[] caCert) throws RSKSWException {
		byte[] reqLdapDn = null;
		byte[] keyData = null;
		byte[] certData = null;
		int ret = -1;

		certData = cert.getCertData();
		keyData = cert.getKeyData();

		reqLdapDn = encryptWithCert(cert, reqMessage);
		if (reqLdapDn == null)
			return -8501;

		ret = KSNative.getInstance().cmpUpdateInit(reqLdapDn, reqLdapDn.length, certData, certData.length
																, keyData, (keyData == null) ? 0 : keyData.length
																, caCert, (caCert != null) ? caCert.length : 0
																, cmpType
																, 256);

		if (ret < 0)
			return ret;

		return connect();
	}

	/**
	 * Exchanges GENM/GENP and then KUR/KUP, and sends CONF; the new certificates are then read
	 * from cmp as in issueMain.
	 */
	public int updateMain() {
		int ret = -1;

		ret = __PKIMessage(KSCmp.CMP_BODYTYPE_GENM);
		if (ret < 0) {
			return ret;
		}

		ret = __dPKIMessage(KSCmp.CMP_BODYTYPE_GENP);
		if (ret < 0) {
			return ret;
		}

		ret = __PKIMessage(KSCmp.CMP_BODYTYPE_KUR);
		if (ret < 0) {
			return ret;
		}

		ret = __dPKIMessage(KSCmp.CMP_BODYTYPE_KUP);
		if (ret < 0) {
			return ret;
		}

		ret = __PKIMessage(KSCmp.CMP_BODYTYPE_CONF);
		if (ret < 0) {
			return ret;
		}

		try {
			userCert = cmp.getUserCertFromServer();
		} catch (RSKSWException e) {
			return e.errorCode;
		}

		try {
			kmCert = cmp.getKmCertFromServer();
		} catch (RSKSWException e) {
			RSKSWLog.printStackTrace(e);
		}

		return 0;
	}
}

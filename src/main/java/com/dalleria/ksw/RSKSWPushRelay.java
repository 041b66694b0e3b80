/*
 * Imports a certificate and its private key from a relay server in two stages that must run in
 * order on the same instance. pushImport1 may first send a lookup using a relay key saved earlier
 * in SharedPreferences. It then creates a new relay key, saves it Base64-encoded and registers the
 * certificate name and security token with the server. pushImport2 reads that key back and derives
 * a key and IV from it. If no response body is held yet, it fetches the encrypted body, then
 * decrypts it, checks the user's password against the private key and saves the certificate. Every
 * public step returns a Hashtable holding a result code and a message; password attempts are
 * counted per instance against a shared limit.
 */
package com.dalleria.ksw;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dalleria.crypto.KSICRProtocolTools;
import com.dalleria.crypto.KSNet;
import com.dalleria.crypto.KSNetException;
import com.dalleria.crypto.KSPkcs5;
import com.dalleria.crypto.KSPkcs8Util;
import com.dalleria.crypto.KSSha1;
import com.dalleria.crypto.KSSha2;
import com.dalleria.crypto.ReqInfoBean;

import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;

/*
 * Imports a certificate and its private key through a push relay server.
 */
public final class RSKSWPushRelay extends KSICRProtocolTools {
	/**
	 * readResponse reads a header of this size before any body; appendField and appendFields
	 * subtract FIELD_LENGTH, so the length written into bytes 2-3 counts only what follows the
	 * first four bytes.
	 */
	static final int HEADER_LENGTH		= 44;
	static final int FIELD_LENGTH		= 4;
	static final int MAX_BUFFER_SIZE	= 1024;
	static final int KEY_LENGTH			= 32;

	/**
	 * Static, so setMaxPasswordAttemptCount on any instance changes the limit for every instance,
	 * while attemptCount belongs to one instance.
	 */
	private static int maxAttempts = 5;
	private int attemptCount = 0;

	/**
	 * Relay key, generated in pushImport1 or decoded from preferences in pushImport2; it goes into
	 * request headers and is the input to deriveKey.
	 */
	private byte[] password = null;
	/**
	 * Filled by pushImport2 from the 32-byte deriveKey output and used by verifyStoredData to
	 * decrypt storedBlob.
	 */
	private byte[] iv = new byte[16];
	private byte[] key = new byte[16];
	/**
	 * Passed to every buildRequestHeader call; the constructor replaces it only with a non-null,
	 * non-empty array.
	 */
	private byte[] defaultPassword = new byte[] { 0x30, 0x30, 0x30, 0x30, 0x30 };//default password


	private Context context = null;

	private String host = null;
	private int port = 0;

	/**
	 * Each connection is opened and closed inside a single public call; close() closes any that
	 * are still referenced.
	 */
	KSNet lookupConnection	= null;
	KSNet registerConnection = null;
	KSNet verifyConnection	= null;

	Hashtable result = null;

	/**
	 * Filled by verifyStoredData and zeroed by clearSecrets after every password check, so each
	 * attempt extracts them again.
	 */
	private byte[] cert	= null;
	private byte[] certData = null;
	private byte[] extraCert	= null;
	private byte[] extraCertData = null;

	/**
	 * Response body kept by readResponse. While it is non-null, pushImport2 skips the network and
	 * goes straight to the password check; it is dropped only when the attempt limit is reached.
	 */
	private byte[] storedBlob = null;
	private boolean hasExtraCert = false;

	public RSKSWPushRelay(Context context, String host, int port) throws RSKSWException {
		this(context, host, port, null);
	}

	public RSKSWPushRelay(Context context, String host, int port, byte[] defaultPassword) throws RSKSWException {
		// The library is initialised before its push state is read; a negative state aborts
		// construction with that code as the exception.
		RSKSWLibrary.getInstance(null);
		int crpstate = RSKSWLibrary.getLibraryState(RSKSWLibrary.crpushFlag);

		if (crpstate < 0) throw new RSKSWException(crpstate);

		this.context = context;
		this.host = host;
		this.port = port;

		if (defaultPassword != null && defaultPassword.length > 0) {
			this.defaultPassword = defaultPassword;
		}
	}

	/**
	 * Overwrites the extracted buffers with zeros before dropping them. storedBlob, key and iv are
	 * left as they are, so a later attempt can decrypt again.
	 */
	private void clearSecrets() {
		if (cert != null) Arrays.fill(cert, (byte) 0);
		if (certData != null) Arrays.fill(certData, (byte) 0);
		if (extraCert != null) Arrays.fill(extraCert, (byte) 0);
		if (extraCertData != null) Arrays.fill(extraCertData, (byte) 0);

		cert = null;
		certData = null;
		extraCert = null;
		extraCertData = null;
	}

	// Reads a fixed-size header, then the body whose length the header announces.
	private Hashtable readResponse(KSNet connection) {
		byte header[] = new byte[HEADER_LENGTH];
		Hashtable result = new Hashtable();
		String errorCode = "";
		int bodyLength;

		try {
			connection.read(header);
		} catch (IOException e) {
			return errorResult("");
		}

		// Only three command values lead to a body being read; any other command returns
		// errorResult with an empty code.
		String command = parseCommand(header);

		if (command.equals(ReqInfoBean.decodeString("")) || command.equals(ReqInfoBean.decodeString("")) ||
				command.equals(ReqInfoBean.decodeString(""))) {
			try {
				bodyLength = parseBodyLength(header);
			} catch (RSKSWException e) {
				return errorResult(errorCode);
			}

			byte body[] = new byte[bodyLength];

			try {
				connection.readFully(body);
			} catch (IOException e) {
				return errorResult("");
			}

			// Both values are parsed from the body; the variable named errorMessage holds the
			// result code and clientCode holds the message.
			String errorMessage = parseResultCode(body);
			String clientCode = parseResultMessage(body);

			result.put(ReqInfoBean.decodeString(""), errorMessage);
			result.put(ReqInfoBean.decodeString(""), clientCode);

			// For one command, the body is kept for decryption when the result code matches one of
			// two values; the second value also marks that an extra certificate pair is present.
			if (command.equals(ReqInfoBean.decodeString(""))) {
				if (errorMessage.equals("")) {
					storedBlob = body;
				} else if (errorMessage.equals("")) {
					storedBlob = body;
					hasExtraCert = true;
				}
			}

			return result;
		}

		return errorResult(errorCode);
	}

	/**
	 * Builds the standard two-entry result: the code and its translated message.
	 */
	private Hashtable errorResult(String errorCode) {
		Hashtable result = new Hashtable();

		result.put(ReqInfoBean.decodeString(""), errorCode);
		result.put(ReqInfoBean.decodeString(""), RSKSWUtils.getTranslator().TranslateICRPErrorMessage(errorCode));

		return result;
	}

	// Appends a length-prefixed field and rewrites the packet length stored in bytes 2-3.
	private byte[] appendField(byte[] requestFormat, String identifier) throws RSKSWException {
		byte[] identifierBytes = identifier.getBytes();
		int bufferOffset = 0;

		// The field length goes into a two-byte big-endian prefix, so 65535 bytes is the largest
		// identifier it can encode.
		if (identifierBytes.length > 65535) {
			throw new RSKSWException(ReqInfoBean.decodeString(""));
		}

		byte[] result = new byte[requestFormat.length + identifierBytes.length + 2];

		System.arraycopy(requestFormat, 0, result, 0, requestFormat.length);
		bufferOffset += requestFormat.length;

		result[bufferOffset++] = (byte) (identifierBytes.length >>> 8 & 0xFF);
		result[bufferOffset++] = (byte) (identifierBytes.length & 0xFF);

		System.arraycopy(identifierBytes, 0, result, bufferOffset, identifierBytes.length);
		bufferOffset += identifierBytes.length;

		// Example: a 10-byte header plus identifier "ab" gives 10 + 2 + 2 = 14 bytes, and 14 - 4 =
		// 10 is written into bytes 2-3. requestFormat must be at least 4 bytes long.
		int packetLength = bufferOffset - FIELD_LENGTH;
		result[2] = (byte) (packetLength >>> 8 & 0xFF);
		result[3] = (byte) (packetLength & 0xFF);

		return result;
	}

	// Appends two length-prefixed fields and rewrites the packet length stored in bytes 2-3.
	private byte[] appendFields(byte[] requestFormat, String identifier, String securityToken) throws RSKSWException {
		byte[] identifierBytes = identifier.getBytes();
		byte[] securityTokenBytes = securityToken.getBytes();
		int bufferOffset = 0;

		if (identifierBytes.length > 65535) {
			throw new RSKSWException(ReqInfoBean.decodeString(""));
		}

		if (securityTokenBytes.length > 65535) {
			throw new RSKSWException(ReqInfoBean.decodeString(""));
		}

		// Each field needs two extra bytes for its length prefix.
		byte[] result = new byte[requestFormat.length + identifierBytes.length + 2 + securityTokenBytes.length + 2];

		System.arraycopy(requestFormat, 0, result, 0, requestFormat.length);
		bufferOffset += requestFormat.length;

		result[bufferOffset++] = (byte) (identifierBytes.length >>> 8 & 0xFF);
		result[bufferOffset++] = (byte) (identifierBytes.length & 0xFF);

		System.arraycopy(identifierBytes, 0, result, bufferOffset, identifierBytes.length);
		bufferOffset += identifierBytes.length;

		result[bufferOffset++] = (byte) (securityTokenBytes.length >>> 8 & 0xFF);
		result[bufferOffset++] = (byte) (securityTokenBytes.length & 0xFF);

		System.arraycopy(securityTokenBytes, 0, result, bufferOffset, securityTokenBytes.length);
		bufferOffset += securityTokenBytes.length;

		// Example: a 10-byte header, a 3-byte identifier and a 5-byte token give 22 bytes, so 18
		// is written into bytes 2-3.
		int packetLength = bufferOffset - FIELD_LENGTH;
		result[2] = (byte) (packetLength >>> 8 & 0xFF);
		result[3] = (byte) (packetLength & 0xFF);

		// The temporary byte copies of both strings are zeroed once they have been copied into the
		// packet.
		Arrays.fill(identifierBytes, (byte) 0);
		Arrays.fill(securityTokenBytes, (byte) 0);

		return result;
	}

	/**
	 * Lets callers check the push state before constructing; a negative value is the state that
	 * makes the constructor throw.
	 */
	public static int getLibraryState(Context context) {
		RSKSWLibrary.getInstance(context);

		return RSKSWLibrary.getLibraryState(RSKSWLibrary.crpushFlag);
	}

	private Hashtable verifyStoredData() {
		byte[] plainBlob = null;

		Hashtable result = new Hashtable();

		// These two values are read from storedBlob before decryption and returned on success, so
		// checkPassword can test them.
		String sendCounts = parseResultCode(storedBlob);
		String mode = parseResultMessage(storedBlob);

		result.put(ReqInfoBean.decodeString(""), sendCounts);
		result.put(ReqInfoBean.decodeString(""), mode);

		try {
			plainBlob = decryptBody(storedBlob, iv, key);
		} catch (Exception e) {
			return errorResult("");
		}

		// The code starts at -8841 and switches to -8842 only after cert has been extracted, so
		// the returned code shows which extraction threw.
		int errorCode = -8841;

		try {
			cert = extractCert(plainBlob);
			errorCode = -8842;
			certData = extractCertData(plainBlob);
		} catch (Exception e) {
			return errorResult(Integer.toString(errorCode));
		}

		if (cert == null) {
			return errorResult("");
		}

		if (certData == null) {
			return errorResult("");
		}

		// The extra pair is extracted only when readResponse saw the result code that sets
		// hasExtraCert.
		if (hasExtraCert) {
			try {
				extraCert = extractExtraCert(plainBlob);
			} catch (Exception e) {
				return errorResult(Integer.toString(-8843));
			}

			try {
				extraCertData = extractExtraCertData(plainBlob);
			} catch (Exception e) {
				return errorResult(Integer.toString(-8844));
			}

			if (extraCert == null) {
				return errorResult("");
			}

			if (extraCertData == null) {
				return errorResult("");
			}
		}

		return result;
	}

	// The PBKDF2 salt is the first 20 bytes of a 1024-fold hash of the relay key.
	private byte[] deriveKey() throws RSKSWException {
		// In the SHA-1 path the relay key is hashed once and then 1023 more times, 1024 digests in
		// all. In the SHA-256 path each re-hash takes only the first 20 bytes of the previous
		// digest. Both paths keep the first 20 bytes as the salt.
		byte[] clueData = new byte[20];

		if (securityLevel == RSKSWConstCRSecLevel_SHA1) {
			KSSha1 sha1 = new KSSha1();
			byte[] hashData = sha1.digest(password);

			for (int i = 0 ; i < 1023 ; i++) {
				hashData = sha1.digest(hashData);
			}

			System.arraycopy(hashData, 0, clueData, 0, 20);
		} else if (securityLevel == RSKSWConstCRSecLevel_SHA256) {
			KSSha2 sha2 = new KSSha2();
			byte[] hashData = sha2.digest(password);

			for (int i = 0 ; i < 1023 ; i++) {
				hashData = sha2.digest(Arrays.copyOf(hashData, 20));
			}

			System.arraycopy(hashData, 0, clueData, 0, 20);
		}

		// 1024 PBKDF2 iterations produce 32 bytes, which pushImport2 splits into a 16-byte key and
		// a 16-byte IV.
		return new KSPkcs5().PBKDF2(password, clueData, 1024, 32);
	}

	private Hashtable checkPassword(byte[] password) {
		// When the limit is reached, the stored body and the extra-certificate flag are dropped,
		// so the next pushImport2 has to fetch from the server again.
		if (attemptCount >= maxAttempts) {
			storedBlob = null;
			hasExtraCert = false;

			clearSecrets();

			return errorResult("");
		}

		result = verifyStoredData();

		String errorMessage = (String)result.get(ReqInfoBean.decodeString(""));

		// Only two result codes from the decrypted data allow the password check to continue; any
		// other result is returned after the buffers are wiped.
		if (!errorMessage.equals("") && !errorMessage.equals("")) {
			clearSecrets();

			return result;
		}

		KSPkcs8Util keyVerifier = new KSPkcs8Util();
		RSKSWCertManager certManager = RSKSWCertManager.getInstance(context);

		try {
			// In these keypad modes the input is encrypted keypad data and is turned into the
			// plain password first.
			if (RSKSWCertManager.getCertPwdMode() == RSKSWShared.RSKSWConstCertPwdMode.MTRANSKEY || RSKSWCertManager.getCertPwdMode() == RSKSWShared.RSKSWConstCertPwdMode.SECUREKEYPAD) {
				password = RSKSWUtils.getPasswdFromTranskeyEncData(RSKSWCertManager.transkeyContext, password, RSKSWCertManager.getCertPwdMode().getId());
			}

			boolean isMatch = keyVerifier.checkPwd(certData, password);

			// Zeroes the array that was checked: the caller's secondPassword, or the converted
			// array in keypad modes.
			if (password != null) Arrays.fill(password, (byte) 0);

			// The attempt counter is reset only when the save succeeds; the extra pair is saved
			// whenever one was extracted.
			if (isMatch) {
				if (extraCert != null || extraCertData != null) {
					boolean saved = certManager.saveCert(cert, certData, extraCert, extraCertData);

					clearSecrets();

					if (saved) {
						attemptCount = 0;

						return errorResult("");
					} else {
						return errorResult("");
					}
				} else {
					boolean saved = certManager.saveCert(cert, certData);

					clearSecrets();

					if (saved) {
						attemptCount = 0;

						return errorResult("");
					} else {
						return errorResult("");
					}
				}
			}

			// A mismatch counts as one attempt and returns -8501. The extracted buffers are wiped
			// but storedBlob is kept, so the next call can retry without the network.
			attemptCount++;

			result.put(ReqInfoBean.decodeString(""), Integer.toString(-8501));
			result.put(ReqInfoBean.decodeString(""), RSKSWUtils.getTranslator().TranslateKSExceptionErrorMessage(-8501));

			clearSecrets();

			return result;
		} catch (IOException e) {
			e.printStackTrace();

			result.put(ReqInfoBean.decodeString(""), Integer.toString(-8009));
			result.put(ReqInfoBean.decodeString(""), (new RSKSWException(-8009)).getMessage());

			clearSecrets();

			return result;
		} catch (RSKSWException e) {
			e.printStackTrace();

			result.put(ReqInfoBean.decodeString(""), Integer.toString(e.errorCode));
			result.put(ReqInfoBean.decodeString(""), e.getMessage());

			clearSecrets();

			return result;
		}
	}

	/**
	 * Closes whichever connections are still referenced and ignores a KSNetException.
	 */
	public void close() {
		try {
			if (lookupConnection != null) lookupConnection.close();
			if (registerConnection != null) registerConnection.close();
			if (verifyConnection != null) verifyConnection.close();
		} catch (KSNetException e) {}
	}

	public int getCurrentPasswordAttemptCount() {
		return attemptCount;
	}

	public int getMaxPasswordAttemptCount() {
		return maxAttempts;
	}

	/**
	 * Null arguments return -8002. When an earlier relay key exists, its lookup response sits in
	 * result only until the register response replaces it, unless an error returns first.
	 */
	public Hashtable pushImport1(String certificateName, String securityToken) {
		result = new Hashtable();

		if (certificateName != null && securityToken != null) {
			SharedPreferences prefs = context.getSharedPreferences(ReqInfoBean.decodeString(""), Context.MODE_PRIVATE);
			String source = prefs.getString(ReqInfoBean.decodeString(""), null);

			if (source != null) {
				//check local relaydata

				try {
					lookupConnection = new KSNet(host, port);
				} catch (KSNetException e) {
					return errorResult("");
				}

				try {
					// The lookup header is built from the previously saved relay key, and the
					// certificate name is then appended.
					byte header[] = appendField(buildRequestHeader(ReqInfoBean.decodeString(""), RSKSWUtils.decode(source, Base64.NO_WRAP | Base64.NO_PADDING), defaultPassword), certificateName);
					lookupConnection.write(header);
				} catch (RSKSWException e) {
					result.put(ReqInfoBean.decodeString(""), Integer.toString(e.errorCode));
					result.put(ReqInfoBean.decodeString(""), e.getMessage());

					return result;
				} catch (IOException e) {

					result.put(ReqInfoBean.decodeString(""), "");
					result.put(ReqInfoBean.decodeString(""), RSKSWUtils.getTranslator().TranslateICRPErrorMessage(""));
					try {
						lookupConnection.close();
					} catch (KSNetException ee) {
						return errorResult("");
					}

					return result;
				}

				result = readResponse(lookupConnection);

				try {
					lookupConnection.close();
				} catch (KSNetException e) {
					return errorResult("");
				}
			}

			// A fresh relay key replaces any earlier one on every call; pushImport2 reads this
			// saved value, so it depends on pushImport1 having run. apply() updates the in-memory
			// preferences at once and writes to disk later.
			password = buildRelayKey(generateSeed());

			try {
				SharedPreferences.Editor editor = context.getSharedPreferences(ReqInfoBean.decodeString(""), Context.MODE_PRIVATE).edit();
				editor.putString(ReqInfoBean.decodeString(""), RSKSWUtils.encode(password, Base64.NO_WRAP | Base64.NO_PADDING));
				editor.apply();
			} catch (RSKSWException e) {
				e.printStackTrace();

				result.put(ReqInfoBean.decodeString(""), Integer.toString(e.errorCode));
				result.put(ReqInfoBean.decodeString(""), e.getMessage());

				return result;
			}

			byte request[];

			try {
				byte header[] = buildRequestHeader(ReqInfoBean.decodeString(""), password, defaultPassword);
				// The register request carries both the certificate name and the security token.
				request = appendFields(header, certificateName, securityToken);
			} catch (RSKSWException e) {
				result.put(ReqInfoBean.decodeString(""), Integer.toString(e.errorCode));
				result.put(ReqInfoBean.decodeString(""), e.getMessage());

				return result;
			}

			try {
				registerConnection = new KSNet(host, port);
			} catch (KSNetException e) {
				return errorResult("");
			}

			try {
				registerConnection.write(request);
			} catch (IOException e) {

				result.put(ReqInfoBean.decodeString(""), "");
				result.put(ReqInfoBean.decodeString(""), RSKSWUtils.getTranslator().TranslateICRPErrorMessage(""));

				try {
					registerConnection.close();
				} catch (KSNetException ee) {
					return errorResult("");
				}

				return result;
			}

			result = readResponse(registerConnection);

			try {
				registerConnection.close();
			} catch (KSNetException e) {
				return errorResult("");
			}

			return result;
		} else {
			result.put(ReqInfoBean.decodeString(""), Integer.toString(-8002));
			result.put(ReqInfoBean.decodeString(""), (new RSKSWException(-8002)).getMessage());

			return result;
		}
	}

	/**
	 * An empty or null password returns -8002. When no body is held, the saved relay key is used
	 * to derive the key and IV and to fetch the body; only two result codes lead on to
	 * checkPassword.
	 */
	public Hashtable pushImport2(byte[] secondPassword) {
		result = new Hashtable();

		if (secondPassword == null || secondPassword.length == 0) {
			result.put(ReqInfoBean.decodeString(""), Integer.toString(-8002));
			result.put(ReqInfoBean.decodeString(""), (new RSKSWException(-8002)).getMessage());

			return result;
		}

		if (storedBlob == null) {
			try {
				SharedPreferences prefs = context.getSharedPreferences(ReqInfoBean.decodeString(""), Context.MODE_PRIVATE);
				String source = prefs.getString(ReqInfoBean.decodeString(""), null);

				password = RSKSWUtils.decode(source, Base64.NO_WRAP | Base64.NO_PADDING);

				byte[] hashData = deriveKey();

				// Bytes 0-15 of the derived output become the key and bytes 16-31 the IV.
				System.arraycopy(hashData, 0, key, 0, 16);
				System.arraycopy(hashData, 16, iv, 0, 16);
			} catch (RSKSWException e) {
				e.printStackTrace();

				result.put(ReqInfoBean.decodeString(""), Integer.toString(e.errorCode));
				result.put(ReqInfoBean.decodeString(""), e.getMessage());

				return result;
			}

			byte request[];

			try {
				// The verify request is the header alone, with no appended fields.
				request = buildRequestHeader(ReqInfoBean.decodeString(""), password, defaultPassword);
			} catch (RSKSWException e) {
				return errorResult("");
			}

			try {
				verifyConnection = new KSNet(host, port);
			} catch (KSNetException e) {
				return errorResult("");
			}

			try {
				verifyConnection.write(request);
			} catch (IOException e) {

				result.put(ReqInfoBean.decodeString(""), "");
				result.put(ReqInfoBean.decodeString(""), RSKSWUtils.getTranslator().TranslateICRPErrorMessage(""));

				try {
					verifyConnection.close();
				} catch (KSNetException ee) {
					return result;
				}

				return result;
			}

			result = readResponse(verifyConnection);

			try {
				verifyConnection.close();
			} catch (KSNetException e) {
				return errorResult("");
			}

			String errorMessage = (String) result.get(ReqInfoBean.decodeString(""));

			if (!errorMessage.equals("") && !errorMessage.equals("")) {
				return result;
			}
		}

		result = checkPassword(secondPassword);

		return result;
	}

	public void resetPasswordAttemptCount() {
		attemptCount = 0;
	}

	/**
	 * This writes the static limit through an instance, so every instance sees the new value.
	 */
	public void setMaxPasswordAttemptCount(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}

}

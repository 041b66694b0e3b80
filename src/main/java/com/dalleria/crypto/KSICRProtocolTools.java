package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Message layout of the certificate relays.
 *
 * A request or response starts with a 44-byte header: version, 0, the packet length (bytes after
 * the first four, big-endian), the 4-character command, SHA-1 of the relay key and the first 16
 * bytes of SHA-1 of the default password. Length-prefixed fields follow. A response body holds the
 * result code and message (2-byte lengths), then the payload, SEED-CBC encrypted under the key the
 * relay key derives; decrypted, it holds the certificate, its key and, if sent, a second pair
 * (4-byte lengths).
 *
 * The security level says which hash stretches the relay key; it is static, so it applies to every
 * relay made after it is set.
 */
public abstract class KSICRProtocolTools {
	public static final int RSKSWConstCRSecLevel_SHA1 = 25865;
	public static final int RSKSWConstCRSecLevel_SHA256 = 25866;

	public static int securityLevel = RSKSWConstCRSecLevel_SHA1;

	private static final int VERSION = 1;
	private static final int HEADER_BODY_OFFSET = 44;

	protected byte[] buildRequestHeader(String command, byte[] relayKey, byte[] defaultPassword) throws RSKSWException {
		if (relayKey == null || defaultPassword == null) throw new RSKSWException(-8002);
		byte[] header = new byte[HEADER_BODY_OFFSET];
		header[0] = VERSION;
		header[2] = (byte) ((HEADER_BODY_OFFSET - 4) >>> 8);
		header[3] = (byte) (HEADER_BODY_OFFSET - 4);
		byte[] commandBytes = command.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(commandBytes, 0, header, 4, Math.min(4, commandBytes.length));
		KSSha1 sha = new KSSha1();
		System.arraycopy(sha.digest(relayKey), 0, header, 8, 20);
		System.arraycopy(sha.digest(defaultPassword), 0, header, 28, 16);
		return header;
	}

	protected String parseCommand(byte[] header) {
		return new String(header, 4, 4, StandardCharsets.US_ASCII).trim();
	}

	protected int parseBodyLength(byte[] header) throws RSKSWException {
		int length = ((header[2] & 0xff) << 8 | (header[3] & 0xff)) - (HEADER_BODY_OFFSET - 4);
		if (length < 0) throw new RSKSWException(-8002);
		return length;
	}

	private static byte[] shortField(ByteBuffer body) {
		byte[] field = new byte[body.getShort() & 0xffff];
		body.get(field);
		return field;
	}

	protected String parseResultCode(byte[] body) {
		return new String(shortField(ByteBuffer.wrap(body)), StandardCharsets.UTF_8);
	}

	protected String parseResultMessage(byte[] body) {
		ByteBuffer buffer = ByteBuffer.wrap(body);
		shortField(buffer);
		return new String(shortField(buffer), StandardCharsets.UTF_8);
	}

	protected byte[] decryptBody(byte[] body, byte[] iv, byte[] key) throws RSKSWException {
		ByteBuffer buffer = ByteBuffer.wrap(body);
		shortField(buffer);
		shortField(buffer);
		byte[] payload = Arrays.copyOfRange(body, buffer.position(), body.length);
		return new KSSeed().CBCDecryptPKCS(payload, iv, key);
	}

	private static byte[] plainField(byte[] plain, int index) {
		ByteBuffer buffer = ByteBuffer.wrap(plain);
		for (int i = 0; i < index; i++) {
			buffer.position(buffer.position() + buffer.getInt());
		}
		byte[] field = new byte[buffer.getInt()];
		buffer.get(field);
		return field;
	}

	protected byte[] extractCert(byte[] plain) {
		return plainField(plain, 0);
	}

	protected byte[] extractCertData(byte[] plain) {
		return plainField(plain, 1);
	}

	protected byte[] extractExtraCert(byte[] plain) {
		return plainField(plain, 2);
	}

	protected byte[] extractExtraCertData(byte[] plain) {
		return plainField(plain, 3);
	}

	protected byte[] generateSeed() {
		byte[] seed = new byte[20];
		new SecureRandom().nextBytes(seed);
		return seed;
	}

	/**
	 * The relay key: 16 upper-case hex digits of the seed.
	 */
	protected byte[] buildRelayKey(byte[] seed) {
		return KSHex.encodeUpper(Arrays.copyOf(seed, 8)).getBytes(StandardCharsets.US_ASCII);
	}
}

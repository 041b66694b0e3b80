package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CBCModeCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SEED in CBC mode (16-byte key and IV). CBCEncrypt and CBCDecrypt take whole blocks; the PKCS
 * form adds or strips PKCS#7 padding. The Init/Update/Final forms work on a stream: encrypting
 * pads at Final; decrypting hands out every block it is given and Final tells the padding count of
 * the last one.
 */
public class KSSeed {
	private CBCModeCipher stream;
	private final byte[] pending = new byte[16];
	private int pendingLength;
	private int lastPadding;

	private static byte[] run(BufferedBlockCipher cipher, boolean encrypt, byte[] data, byte[] iv, byte[] key) throws RSKSWException {
		try {
			cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key, 0, 16), iv, 0, 16));
			byte[] out = new byte[cipher.getOutputSize(data.length)];
			int len = cipher.processBytes(data, 0, data.length, out, 0);
			len += cipher.doFinal(out, len);
			if (len == out.length) return out;
			byte[] result = new byte[len];
			System.arraycopy(out, 0, result, 0, len);
			return result;
		} catch (Exception e) {
			throw new RSKSWException(-8861, e.getMessage());
		}
	}

	public byte[] CBCEncrypt(byte[] data, byte[] iv, byte[] key) throws RSKSWException {
		return run(new BufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine())), true, data, iv, key);
	}

	public byte[] CBCDecrypt(byte[] data, byte[] iv, byte[] key) throws RSKSWException {
		return run(new BufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine())), false, data, iv, key);
	}

	public byte[] CBCEncryptPKCS(byte[] data, byte[] iv, byte[] key) throws RSKSWException {
		return run(new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding()), true, data, iv, key);
	}

	public byte[] CBCDecryptPKCS(byte[] data, byte[] iv, byte[] key) throws RSKSWException {
		return run(new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding()), false, data, iv, key);
	}

	private int init(boolean encrypt, byte[] key, byte[] iv) {
		if (key == null || iv == null || key.length < 16 || iv.length < 16) return -8861;
		stream = CBCBlockCipher.newInstance(new SEEDEngine());
		stream.init(encrypt, new ParametersWithIV(new KeyParameter(key, 0, 16), iv, 0, 16));
		pendingLength = 0;
		lastPadding = 0;
		return 0;
	}

	private int update(byte[] out, byte[] in, int length) {
		if (stream == null) return -8861;
		int written = 0;
		for (int i = 0; i < length; i++) {
			pending[pendingLength++] = in[i];
			if (pendingLength == 16) {
				stream.processBlock(pending, 0, out, written);
				written += 16;
				pendingLength = 0;
			}
		}
		return written;
	}

	public int CBCEncryptInit(byte[] key, byte[] iv) {
		return init(true, key, iv);
	}

	public int CBCEncryptUpdate(byte[] out, byte[] in, int length) {
		return update(out, in, length);
	}

	/** Pads the rest (PKCS#7) and writes the last block; returns its length. */
	public int CBCEncryptFinal(byte[] out) {
		if (stream == null) return -8861;
		int padding = 16 - pendingLength;
		for (int i = pendingLength; i < 16; i++) {
			pending[i] = (byte) padding;
		}
		stream.processBlock(pending, 0, out, 0);
		stream = null;
		return 16;
	}

	public int CBCDecryptInit(byte[] key, byte[] iv) {
		return init(false, key, iv);
	}

	public int CBCDecryptUpdate(byte[] out, byte[] in, int length) {
		int written = update(out, in, length);
		if (written > 0) lastPadding = out[written - 1] & 0xff;
		return written;
	}

	/** The padding count of the last block decrypted; negative if input is left over. */
	public int CBCDecryptFinal() {
		if (stream == null || pendingLength != 0) return -8870;
		stream = null;
		return lastPadding;
	}
}

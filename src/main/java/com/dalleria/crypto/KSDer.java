/*
 * Tag constants and static helpers that read and write single DER elements. The d-methods check a
 * tag at an offset, parse the length with getLen and copy out the content. ret tells the caller
 * how far to step, so a structure is walked by adding ret to the offset. The encoders write the
 * tag, a minimal length and the content. Malformed input throws RSKSWException -8002.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

import java.io.ByteArrayOutputStream;

/**
 * DER encoding and decoding of the few ASN.1 types the library reads and writes.
 */
public final class KSDer {
	public static final int INTEGER_TAG = 0x02;
	public static final int OCTETSTRING_TAG = 0x04;
	public static final int OBJECTIDENTIFIER_TAG = 0x06;
	public static final int UTF8STRING_TAG = 0x0c;
	public static final int IA5STRING_TAG = 0x16;
	public static final int SEQUENCE_TAG = 0x30;

	private KSDer() {
	}

	/**
	 * Widens a byte without sign extension, so (byte) 0xff gives 255, not -1.
	 */
	public static int cint(byte b) {
		return b & 0xff;
	}

	/**
	 * Compares len bytes of a from aOff with b from bOff; 0 when they are equal.
	 */
	public static int byteCompare(byte[] a, int aOff, byte[] b, int bOff, int len) {
		// A null array or a range past either end gives -1; otherwise the result is the difference
		// of the first unequal bytes, taken unsigned.
		if (a == null || b == null || aOff + len > a.length || bOff + len > b.length) return -1;
		for (int i = 0; i < len; i++) {
			int d = cint(a[aOff + i]) - cint(b[bOff + i]);
			if (d != 0) return d;
		}
		return 0;
	}

	public static int byteCompare(byte[] a, byte[] b) {
		if (a == null || b == null || a.length != b.length) return -1;
		return byteCompare(a, 0, b, 0, a.length);
	}

	/**
	 * Reads the length octets at offset; len is the length, ret the number of length octets.
	 */
	public static KSDerType getLen(byte[] data, int offset) throws RSKSWException {
		if (data == null || offset >= data.length) throw new RSKSWException(-8002);
		KSDerType type = new KSDerType();
		int first = cint(data[offset]);
		if (first < 0x80) {
			type.len = first;
			type.ret = 1;
			return type;
		}
		int count = first & 0x7f;
		// Long form: the low seven bits count the octets that follow. Zero (indefinite length) and
		// counts above four are refused, and every counted octet must lie inside data.
		if (count == 0 || count > 4 || offset + count >= data.length) throw new RSKSWException(-8002);
		int len = 0;
		for (int i = 1; i <= count; i++) {
			len = (len << 8) | cint(data[offset + i]);
		}
		// A fourth octet with its top bit set wraps len negative and is refused. Example: 82 01 00
		// gives count 2, len 256, ret 3.
		if (len < 0) throw new RSKSWException(-8002);
		type.len = len;
		type.ret = count + 1;
		return type;
	}

	private static KSDerType decode(int tag, byte[] data, int offset) throws RSKSWException {
		if (data == null || offset >= data.length || cint(data[offset]) != tag) throw new RSKSWException(-8002);
		KSDerType length = getLen(data, offset + 1);
		int start = offset + 1 + length.ret;
		// Refuses content that would run past the end of data; written as a subtraction so a large
		// len cannot overflow the check.
		if (length.len > data.length - start) throw new RSKSWException(-8002);
		// Example: 04 03 aa bb cc at offset 0 gives ret 5, past the whole element; 30 82 01 00
		// gives ret 4, the offset of the first inner element.
		KSDerType type = new KSDerType();
		// A SEQUENCE is entered, so ret is its header; a primitive is passed over whole.
		type.ret = 1 + length.ret + (tag == SEQUENCE_TAG ? 0 : length.len);
		type.len = length.len;
		type.dest = new byte[length.len];
		System.arraycopy(data, start, type.dest, 0, length.len);
		return type;
	}

	public static KSDerType dSEQUENCE(byte[] data, int offset) throws RSKSWException {
		return decode(SEQUENCE_TAG, data, offset);
	}

	public static KSDerType dOCTETSTRING(byte[] data, int offset) throws RSKSWException {
		return decode(OCTETSTRING_TAG, data, offset);
	}

	public static KSDerType dOBJECTIDENTIFIER(byte[] data, int offset) throws RSKSWException {
		return decode(OBJECTIDENTIFIER_TAG, data, offset);
	}

	public static KSDerType dUTF8STRING(byte[] data, int offset) throws RSKSWException {
		return decode(UTF8STRING_TAG, data, offset);
	}

	public static KSDerType dIA5STRING(byte[] data, int offset) throws RSKSWException {
		return decode(IA5STRING_TAG, data, offset);
	}

	public static KSDerType dINTEGER(byte[] data, int offset) throws RSKSWException {
		KSDerType type = decode(INTEGER_TAG, data, offset);
		int num = 0;
		// Only the first four content octets count, read big-endian without sign extension, so
		// content ff gives 255 and empty content gives 0.
		for (int i = 0; i < type.len && i < 4; i++) {
			num = (num << 8) | cint(type.dest[i]);
		}
		type.num = num;
		return type;
	}

	private static byte[] encode(int tag, byte[] content) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		int len = content.length;
		if (len < 0x80) {
			out.write(len);
		} else {
			// Uses the fewest octets that hold len. Example: 300 gives count 2 and writes 82 01
			// 2c.
			int count = len > 0xffffff ? 4 : len > 0xffff ? 3 : len > 0xff ? 2 : 1;
			out.write(0x80 | count);
			for (int i = count - 1; i >= 0; i--) {
				out.write((len >> (8 * i)) & 0xff);
			}
		}
		out.write(content, 0, len);
		return out.toByteArray();
	}

	public static byte[] SEQUENCE(byte[] content) {
		return encode(SEQUENCE_TAG, content);
	}

	public static byte[] OCTETSTRING(byte[] content) {
		return encode(OCTETSTRING_TAG, content);
	}

	public static byte[] INTEGER(int value) {
		// Minimal two's-complement bytes, as DER wants: 128 becomes 00 80 and -1 becomes ff.
		byte[] content = java.math.BigInteger.valueOf(value).toByteArray();
		return encode(INTEGER_TAG, content);
	}
}

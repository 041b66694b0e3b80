package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DroidXState;

public class ZeroLengthPadding implements ByteTransform {
	private final byte padValue;
	private String label;
	
	public String getLabel() {
		return label;
	}
	
	/**
	 * Default constructor
	 */
	public ZeroLengthPadding() {
		padValue = 0;
		label = DroidXState.decryptString("");
	}
	
	/**
	 * Pads the data with zeros up to a multiple of the block size; the last byte holds the pad length.
	 */
	@Override
	public byte[] transform(byte[] data, int blockSize) {
		boolean needsPadding = false;
		int i = data.length % blockSize;
		if (i != 0) {
			needsPadding = true;
		}
		byte[] result = null;
		if (needsPadding) {
			i = data.length + blockSize - i;
			result = new byte[i];
			System.arraycopy(data, 0, result, 0, data.length);
			int j = i - data.length;
			for (i = 0; i < j; i++)
				result[data.length + i] = (byte)0;
			result[result.length - 1] = (byte)j;
		} else {
			result = data;
		} 
		return result;
	}
	
	/**
	 * Strips the padding whose length is stored in the last byte.
	 */
	@Override
	public byte[] transformBlock(byte[] data, int blockSize) {
		boolean hasPadding = true;
		int n = data[data.length - 1];
		int i = n & 0xFF;
		if (i < blockSize) {
			int j = 2;
			int k;
			while (true) {
				k = i - 1;
				if (j < k + 2) {
					if (data[data.length - j] != 0) {
						hasPadding = false;
						break;
					}
					j++;
					continue;
				} 
				break;
			} 
		} else {
			hasPadding = false;
		} 
		if (hasPadding) {
			byte[] result = new byte[data.length - i];
			System.arraycopy(data, 0, result, 0, result.length);
			return result;
		} 
		return data;
	}
}

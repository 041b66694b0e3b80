package com.brivovik.common.scan;

/**
 * Receives the outcome of one BrivovikDecodeManager run on the main thread.
 */
public interface IDecodeResultCallback
{
	void onDecodeSucceed(DecodeResult result);

	void onDecodeFailed(DecodeResult result);

	void onUnknownBarcode(DecodeResult result);
}

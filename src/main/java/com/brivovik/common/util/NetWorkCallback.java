package com.brivovik.common.util;

/**
 * Receives the response body of a NetWorkTask ("" on error).
 */
public interface NetWorkCallback
{
	void onResultCallback(String result);
}

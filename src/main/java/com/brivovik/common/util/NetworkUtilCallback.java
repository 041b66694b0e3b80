package com.brivovik.common.util;

/**
 * Receives the response of a NetworkUtil request with the id it was started with.
 */
public interface NetworkUtilCallback
{
	void onResultCallback(String result, int requestId);
}

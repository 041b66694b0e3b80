package com.brivovik.common.util;

/**
 * Told when the user cancels a ProgressTask's dialog.
 */
public interface ProgressCallback
{
	void onProgressCancel();
}

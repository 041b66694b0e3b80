package com.brivovik.common.stylesheet;

/**
 * Told by FtpDownloadTask how a download ended.
 */
public interface FtpDownloadCallback
{
	void onDownloadComplete();

	void onDownloadError();

	void onDownloadCancel();
}

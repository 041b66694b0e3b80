/*
 * Starts FTP stylesheet downloads and reports their outcome to the user as toasts. Each public
 * download method builds a fresh DownloadInfo holding one or more style types. It then configures
 * a new FtpDownloadTask with either fixed server values or the caller's host, port, account and
 * path, registers this object as its callback and executes it. The task later calls
 * onDownloadComplete, onDownloadError or onDownloadCancel, each of which shows a short toast using
 * a string resolved once in the constructor.
 */
package com.brivovik.common.stylesheet;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.brivovik.common.util.ResourceChecker;

/**
 * Acts as the callback of every task it launches, so all runs report through the same three
 * toasts.
 */
public class DownloadStyleSheet implements FtpDownloadCallback {
	public final Context context;
	public String packageName;
	public String downloadTitle;
	public String waitMessage;
	public String successMessage;
	public String errorMessage;
	public String cancelMessage;

	/**
	 * Looks up the five message strings by resource name in the app's own package; when context is
	 * null they stay null, and the callbacks also skip the toast then.
	 */
	public DownloadStyleSheet(Context context) {
		this.context = context;

		if (context != null) {
			Resources res = context.getResources();

			this.packageName = context.getPackageName();
			int downloadTitleResId = res.getIdentifier("ve_common_minwon_style_download", "string", this.packageName);
			int waitMessageResId = res.getIdentifier("ve_common_minwon_style_wait", "string", this.packageName);
			int successMessageResId = res.getIdentifier("ve_common_minwon_style_success", "string", this.packageName);
			int errorMessageResId = res.getIdentifier("ve_common_minwon_style_error", "string", this.packageName);
			int cancelMessageResId = res.getIdentifier("ve_common_minwon_style_cancel", "string", this.packageName);

			this.downloadTitle = ResourceChecker.getResString(res, downloadTitleResId);
			this.waitMessage = ResourceChecker.getResString(res, waitMessageResId);
			this.successMessage = ResourceChecker.getResString(res, successMessageResId);
			this.errorMessage = ResourceChecker.getResString(res, errorMessageResId);
			this.cancelMessage = ResourceChecker.getResString(res, cancelMessageResId);
		}
	}

	// 스타일시트 전체 다운로드
	public void downloadAllFromBrivovik() {
		// A new task is built per call because an AsyncTask instance can be executed only once.
		FtpDownloadTask ftpDownloadTask = new FtpDownloadTask(context);
		DownloadInfo downloadInfo = new DownloadInfo();
		// The server paths match the local destinations that DownloadInfo assigns, so the server's
		// /stylesheet layout is mirrored under app storage.
		downloadInfo.addDownloadJob(DownloadInfo.STYLE_G4C, "/stylesheet/g4c");
		downloadInfo.addDownloadJob(DownloadInfo.STYLE_JUGONG, "/stylesheet/jugong");
		downloadInfo.addDownloadJob(DownloadInfo.STYLE_KEPCO, "/stylesheet/kepco");
		downloadInfo.addDownloadJob(DownloadInfo.STYLE_LTAX, "/stylesheet/ltax");
		ftpDownloadTask.setCallback(this);
		ftpDownloadTask.setFtpConnectionInfo("ftp.stylesheets.example", 21, "FTP_USERNAME", "FTP_PASSWORD");
		// Passing true lets the back key cancel the progress dialog as well as its cancel button.
		ftpDownloadTask.setProgress(downloadTitle, waitMessage, true);
		ftpDownloadTask.execute(downloadInfo);
	}

	public void downloadEtcFromBrivovik() {
		// Same flow as downloadAllFromBrivovik but with three jobs, so the dialog maximum counts
		// only those types' files.
		FtpDownloadTask ftpDownloadTask = new FtpDownloadTask(context);
		DownloadInfo downloadInfo = new DownloadInfo();
		// g4c 제외 전체
		downloadInfo.addDownloadJob(DownloadInfo.STYLE_JUGONG, "/stylesheet/jugong");
		downloadInfo.addDownloadJob(DownloadInfo.STYLE_KEPCO, "/stylesheet/kepco");
		downloadInfo.addDownloadJob(DownloadInfo.STYLE_LTAX, "/stylesheet/ltax");
		ftpDownloadTask.setCallback(this);
		ftpDownloadTask.setFtpConnectionInfo("ftp.stylesheets.example", 21, "FTP_USERNAME", "FTP_PASSWORD");
		ftpDownloadTask.setProgress(downloadTitle, waitMessage, true);
		ftpDownloadTask.execute(downloadInfo);
	}

	/**
	 * The caller's path is the server directory to read; files still land in the fixed local g4c
	 * directory from DownloadInfo, whatever the path is.
	 */
	public void downloadG4C(String host, int port, String username, String password, String path) {
		FtpDownloadTask ftpDownloadTask = new FtpDownloadTask(context);
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.addDownloadJob(DownloadInfo.STYLE_G4C, path); 	// g4c 전체
		ftpDownloadTask.setCallback(this);
		ftpDownloadTask.setFtpConnectionInfo(host, port, username, password);
		ftpDownloadTask.setProgress(downloadTitle, waitMessage, true);
		ftpDownloadTask.execute(downloadInfo);
	}

	// g4c 스타일시트 다운로드
	public void downloadG4CFromBrivovik() {
		FtpDownloadTask ftpDownloadTask = new FtpDownloadTask(context);
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.addDownloadJob(DownloadInfo.STYLE_G4C, "/stylesheet/g4c");
		ftpDownloadTask.setCallback(this);
		ftpDownloadTask.setFtpConnectionInfo("ftp.stylesheets.example", 21, "FTP_USERNAME", "FTP_PASSWORD");
		ftpDownloadTask.setProgress(downloadTitle, waitMessage, true);
		ftpDownloadTask.execute(downloadInfo);
	}

	// 주공 스타일시트 다운로드
	public void downloadJugong(String host, int port, String username, String password, String path) {
		FtpDownloadTask ftpDownloadTask = new FtpDownloadTask(context);
		DownloadInfo downloadInfo = new DownloadInfo();
		// A null or empty path makes the task skip this type after connecting, so the run ends as
		// complete with nothing written.
		downloadInfo.addDownloadJob(DownloadInfo.STYLE_JUGONG, path); 	// 주공 전체
		ftpDownloadTask.setCallback(this);
		ftpDownloadTask.setFtpConnectionInfo(host, port, username, password);
		ftpDownloadTask.setProgress(downloadTitle, waitMessage, true);
		ftpDownloadTask.execute(downloadInfo);
	}

	/**
	 * Downloads only the jugong directory from the fixed server into the matching local directory.
	 */
	public void downloadJugongFromBrivovik() {
		FtpDownloadTask ftpDownloadTask = new FtpDownloadTask(context);
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.addDownloadJob(DownloadInfo.STYLE_JUGONG, "/stylesheet/jugong");
		ftpDownloadTask.setCallback(this);
		ftpDownloadTask.setFtpConnectionInfo("ftp.stylesheets.example", 21, "FTP_USERNAME", "FTP_PASSWORD");
		ftpDownloadTask.setProgress(downloadTitle, waitMessage, true);
		ftpDownloadTask.execute(downloadInfo);
	}

	/**
	 * Same as downloadJugong, but for the kepco type and its local kepco directory.
	 */
	public void downloadKepco(String host, int port, String username, String password, String path) {
		FtpDownloadTask ftpDownloadTask = new FtpDownloadTask(context);
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.addDownloadJob(DownloadInfo.STYLE_KEPCO, path); 	// kepco 전체
		ftpDownloadTask.setCallback(this);
		ftpDownloadTask.setFtpConnectionInfo(host, port, username, password);
		ftpDownloadTask.setProgress(downloadTitle, waitMessage, true);
		ftpDownloadTask.execute(downloadInfo);
	}

	/**
	 * Downloads only the kepco directory from the fixed server into the matching local directory.
	 */
	public void downloadKepcoFromBrivovik() {
		FtpDownloadTask ftpDownloadTask = new FtpDownloadTask(context);
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.addDownloadJob(DownloadInfo.STYLE_KEPCO, "/stylesheet/kepco");
		ftpDownloadTask.setCallback(this);
		ftpDownloadTask.setFtpConnectionInfo("ftp.stylesheets.example", 21, "FTP_USERNAME", "FTP_PASSWORD");
		ftpDownloadTask.setProgress(downloadTitle, waitMessage, true);
		ftpDownloadTask.execute(downloadInfo);
	}


	/**
	 * Same as downloadJugong, but for the ltax type and its local ltax directory.
	 */
	public void downloadLtax(String host, int port, String username, String password, String path) {
		FtpDownloadTask ftpDownloadTask = new FtpDownloadTask(context);
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.addDownloadJob(DownloadInfo.STYLE_LTAX, path); 	// ltax 전체
		ftpDownloadTask.setCallback(this);
		ftpDownloadTask.setFtpConnectionInfo(host, port, username, password);
		ftpDownloadTask.setProgress(downloadTitle, waitMessage, true);
		ftpDownloadTask.execute(downloadInfo);
	}

	/**
	 * Downloads only the ltax directory from the fixed server into the matching local directory.
	 */
	public void downloadLtaxFromBrivovik() {
		FtpDownloadTask ftpDownloadTask = new FtpDownloadTask(context);
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.addDownloadJob(DownloadInfo.STYLE_LTAX, "/stylesheet/ltax");
		ftpDownloadTask.setCallback(this);
		ftpDownloadTask.setFtpConnectionInfo("ftp.stylesheets.example", 21, "FTP_USERNAME", "FTP_PASSWORD");
		ftpDownloadTask.setProgress(downloadTitle, waitMessage, true);
		ftpDownloadTask.execute(downloadInfo);
	}

	// 다우로드 취소
	@Override
	public void onDownloadCancel() {
		// Reached through the task's onCancelled, after a cancel from the dialog button or the
		// back key.
		if (context != null) {
			Toast.makeText(context, cancelMessage, Toast.LENGTH_SHORT).show();
		}
	}

	// 다운로드 성공
	@Override
	public void onDownloadComplete() {
		// Only reached when the task finished with neither error nor cancel; without a context
		// nothing is shown.
		if (context != null) {
			Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show();
		}
	}

	// 다운로드 실패
	@Override
	public void onDownloadError() {
		// The task checks for an error before completion, so a run that fails partway shows only
		// this toast.
		if (context != null) {
			Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Downloads stylesheet directories over FTP in the background while a horizontal progress dialog
 * shows the file count. onPreExecute builds the dialog from the values given to setProgress.
 * doInBackground connects with the values from setFtpConnectionInfo, counts the files of every job
 * in the DownloadInfo, then copies each file into the app's files directory. onPostExecute or
 * onCancelled closes the dialog and calls the callback. The mError and mIsCancel flags are shared
 * between the worker thread and the dialog listeners, and they decide which callback runs.
 */
package com.brivovik.common.stylesheet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.brivovik.common.util.ResourceChecker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

// FTP 다운로드 작업
public class FtpDownloadTask extends AsyncTask {
	static public final String TAG = FtpDownloadTask.class.getCanonicalName();
	public Context context;
	/**
	 * Set by any failed step of doInBackground; onPostExecute checks it before mIsCancel.
	 */
	public boolean mError = false;
	/**
	 * Set by the dialog's cancel button, the back key or onCancelled; the copy loop polls it
	 * between 4096-byte reads.
	 */
	public boolean mIsCancel = false;
	public String title = "";
	public String message = "";
	/**
	 * Holds the last text shown in the dialog, so onProgressUpdate resets the message only when it
	 * changes.
	 */
	public String lastMessage = "";
	public boolean cancelable = true;
	public ProgressDialog progressDialog = null;
	public FtpDownloadCallback callback = null;
	public int port = 0;
	public String host = "";
	public String username = "";
	public String password = "";

	public FtpDownloadTask(Context context) {
		this.context = context;
	}

	@Override
	public final void onPreExecute()
	{
		super.onPreExecute();

		if (context == null)
			return;

		Resources resources = context.getResources();
		String packageName = context.getPackageName();

		final FtpDownloadTask ftpDownloadTask = this;
		int cancelResId = resources.getIdentifier("ve_common_cancel", "string", packageName);

		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				ResourceChecker.getResString(resources, cancelResId),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The flag stops the copy loop at its next read; cancel(true) also
						// interrupts the worker, and onCancelled then runs instead of
						// onPostExecute.
						ftpDownloadTask.mIsCancel = true;
						ftpDownloadTask.cancel(true);
					}
				});

		if (!cancelable) {
			progressDialog.setCancelable(false);
		} else {
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					ftpDownloadTask.mIsCancel = true;
					ftpDownloadTask.cancel(true);
				}
			});
		}
		// The maximum stays 0 until doInBackground has counted the files.
		progressDialog.setMax(0);
		progressDialog.show();
	}

	@Override
	public final Object doInBackground(Object[] downloadInfo) {
		if (context == null) {
			mError = true;
			return null;
		}

		if (downloadInfo == null || downloadInfo.length < 1) {
			mError = true;
			return null;
		}

		DownloadInfo info = (DownloadInfo) downloadInfo[0];
		// An empty job list is not an error, so onPostExecute reports completion without any
		// connection being made.
		if (info.getDownloadJobCount() < 1) {
			return null;
		}

		String appDir = context.getFilesDir().getAbsolutePath();
		FTPClient ftp = new FTPClient();

		try {
			ftp.connect(host, port);
			ftp.setControlEncoding("UTF-8"); //한글 사용
			// Any reply code outside the positive-completion range after connect counts as a
			// failed connection.
			int reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				mError = true;
				return null;
			} else {
				if (!ftp.login(username, password)) {
					mError = true;
					return null;
				}
				// Binary type keeps the stylesheet bytes unchanged in transfer; both settings
				// apply to the listings and downloads that follow.
				ftp.enterLocalPassiveMode();	//Passive 모드
				ftp.setFileType(FTP.BINARY_FILE_TYPE); //바이너리 타입

				//연결 문제 (서버가 Down 되었거나 Login 정보가 틀렸을 때)
				if (ftp.listFiles() == null) {
					mError = true;
					return null;
				}
			}

			// 전체파일 개수 구하기
			int totalCount = 0;
			// The first pass only counts files so the bar has a maximum. Types 0 to 3 are the only
			// types DownloadInfo maps, and a missing directory, an empty one or one that can't be
			// entered is skipped. Example: three files in g4c and two in ltax give a maximum of 5.
			for(int i = DownloadInfo.STYLE_G4C; i <= DownloadInfo.STYLE_LTAX; i++) {
				String srcDir = info.getStyleSrcDir(i);
				String dstDir = info.getStyleDstDir(i);

				if (srcDir == null || dstDir == null) {
					continue;
				}

				if (srcDir.length() < 1 || dstDir.length() < 1) {
					continue;
				}

				boolean cwd = ftp.changeWorkingDirectory(srcDir);
				if (cwd) {
					FTPFile[] ftpFiles = ftp.listFiles();

					if (ftpFiles != null && ftpFiles.length > 0) {
						totalCount += ftpFiles.length;
					}
				}
			}

			if (progressDialog != null)
				progressDialog.setMax(totalCount);

			// 파일 다운로드
			int processedConter = 0;
			// The second pass repeats the same skips, then lists each directory again and copies
			// every entry.
			for(int i = DownloadInfo.STYLE_G4C; i <= DownloadInfo.STYLE_LTAX; i++) {
				String srcDir = info.getStyleSrcDir(i);
				String dstDir = info.getStyleDstDir(i);

				if (srcDir == null || dstDir == null) {
					continue;
				}

				if (srcDir.length() < 1 || dstDir.length() < 1) {
					continue;
				}

				boolean cwd = ftp.changeWorkingDirectory(srcDir);
				if (!cwd) {
					continue;
				}

				FTPFile[] files = ftp.listFiles();
				if (files == null || files.length < 1)
					continue;

				for(int fi = 0; fi < files.length; fi++) {
					String fileName = files[fi].getName();
					message = fileName;
					InputStream is = null;
					// The local path is the files dir plus the destination dir plus the name, e.g.
					// files/stylesheet/kepco/a.css; a name that would resolve outside that
					// directory is skipped.
					String outputFile = appDir + dstDir + "/" + fileName;
					File oF = new File(outputFile);
					if (!isInsideDir(new File(appDir + dstDir), oF)) {
						continue;
					}
					// The name's UTF-8 bytes are reread as ISO-8859-1, one char per byte, before
					// the name is passed to retrieveFileStream.
					String encodedName = new String(fileName.getBytes(StandardCharsets.UTF_8), "iso8859-1");
					is = ftp.retrieveFileStream(encodedName);
					// Creates the destination directory on first use; the file is then overwritten
					// rather than appended.
					oF.getParentFile().mkdirs();
					FileOutputStream stream = new FileOutputStream(outputFile, false);

					BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
					byte[] bytesIn = new byte[4096];
					int read = 0;
					try {
						// mIsCancel is checked before each read, so a cancel leaves the current
						// file cut short.
						while (!mIsCancel && (read = bufferedInputStream.read(bytesIn)) != -1) {
							stream.write(bytesIn, 0, read);
						}

						stream.flush();
					} finally {
						stream.close();
						bufferedInputStream.close();
						is.close();
					}

					// Skipped files do not advance this counter, which is why the bar is set to
					// totalCount after the loops.
					processedConter++;
					publishProgress(new Integer[]{processedConter});

					// completePendingCommand finishes the transfer on the control connection
					// before the next file is retrieved.
					boolean completePendingCommandResult = ftp.completePendingCommand();
					// 취소되면 전체 다운로드 중단
					if (mIsCancel)
						return null;
				}
			}
			// Fills the bar even when some files were skipped or some directories could not be
			// entered.
			publishProgress(new Integer[]{totalCount});
		} catch (Exception e) {
			// Any exception, including an I/O failure mid-file, ends the whole run as an error.
			mError = true;
			Log.e(TAG, "" + e.getMessage());
		} finally {
			// Logout and disconnect run on every exit path once connected, including the early
			// error returns.
			if (ftp.isConnected()) {
				try {
					ftp.logout();
					ftp.disconnect();
				} catch (IOException ioe) {
				}
			}
		}

		return null;
	}

	@Override
	public final void onProgressUpdate(Object[] values) {
		// Both publishProgress calls pass a single Integer, the count of files done so far.
		Integer[] params = (Integer[]) values;
		progressDialog.setProgress(params[0]);

		if (!message.equals(lastMessage)) {
			progressDialog.setMessage(message);
			lastMessage = message;
		}
	}

	@Override
	public final void onPostExecute(Object o) {
		if (progressDialog != null)
			progressDialog.dismiss();

		// Error takes precedence over completion, and a run marked cancelled reaches neither
		// branch.
		if (mError && callback != null) {
			callback.onDownloadError();
		} else if (!mIsCancel && callback != null) {
			callback.onDownloadComplete();
		}
	}

	@Override
	public final void onCancelled() {
		// Also sets the flag, so the worker loop stops if it is still copying.
		super.onCancelled();
		mIsCancel = true;

		if (progressDialog != null)
			progressDialog.dismiss();

		if (callback != null)
			callback.onDownloadCancel();
	}

	public void setCallback(FtpDownloadCallback callback) {
		this.callback = callback;
	}

	/**
	 * Compares canonical paths with a trailing separator. For base /files/stylesheet/g4c, the name
	 * ../x resolves to /files/stylesheet/x and fails, and a sibling such as /files/stylesheet/g4c2
	 * does not pass as a prefix match.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	public void setFtpConnectionInfo(String host, int port, String username, String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;

		if (host != null) {
			this.host = host.toLowerCase().replace("ftp://", "");
		}
	}

	public void setProgress(String title, String message, boolean cancelable) {
		this.title = title;
		this.message = message;
		// lastMessage starts equal to message, so the dialog text changes only once doInBackground
		// sets message to a file name.
		this.lastMessage = message;
		this.cancelable = cancelable;
	}
}

/*
 * Downloads stylesheets through StyleSheetDownloadTask rather than FTP. It fetches a JSON list of
 * files, shows a progress dialog sized to that list, then fetches each listed file on a worker
 * thread into the app's files directory. Every request is waited on with get(). The worker posts
 * one message per entry to ProgressHandler, which advances the bar and closes the dialog at the
 * maximum. The cancelled flag, set from the dialog, stops the worker before its next entry.
 */
package com.brivovik.common.stylesheet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivovik.common.util.ResourceChecker;

import app.log.HtmlTags;

import stylesheet.StyleSheetDownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StyleSheetDownload {
	public ProgressDialog progressDialog;
	public String title;
	public String message;
	public boolean cancelable;
	/**
	 * Set only by the dialog listeners; downloadEntries reads it from its worker thread before
	 * each entry.
	 */
	public boolean cancelled;

	public Context context;

	public StyleSheetDownload(Context context) {
		title = "";
		message = "";
		cancelable = true;
		cancelled = false;
		progressDialog = null;

		this.context = context;
	}

	public void downloadAllFromBrivovik() {
		fetchStyleSheetList("");
	}

	public void downloadEtcFromBrivovik() {
		fetchStyleSheetList("?except=g4c");
	}

	public void downloadG4CFromBrivovik() {
		fetchStyleSheetList("?type=g4c");
	}

	/**
	 * Blocks the calling thread until the list request returns; a failed request or a null result
	 * ends here with no dialog.
	 */
	public final void fetchStyleSheetList(String params) {
		String url = HtmlTags.concat("/stylesheets", params);
		byte[] ret = null;
		try {
			ret = (byte[])new StyleSheetDownloadTask(StyleSheetDownload.this).
					execute(new String[]{url}).get();
		} catch (Exception e) {
			Log.e(StyleSheetDownload.class.getCanonicalName(), "", e);
		}

		if (ret == null) {
			return;
		}

		String jsonString = new String(ret);

		try {
			JSONObject response = new JSONObject(jsonString);
			// The response must be an object with a stylesheets array; a missing key throws
			// JSONException, which is only logged.
			JSONArray stylesheets = response.getJSONArray("stylesheets");

			if (stylesheets.length() < 1) {
				return;
			}

			// Without a context the title and message stay empty, and showProgressDialog returns
			// without building a dialog.
			if (context != null) {
				Resources resources = context.getResources();
				String packageName = context.getPackageName();
				int titleResId = resources.getIdentifier("ve_common_file_download_saving",
						"string", packageName);
				int messageResId = resources.getIdentifier("ve_common_wait",
						"string", packageName);

				title = ResourceChecker.getResString(resources, titleResId);
				message = ResourceChecker.getResString(resources, messageResId);
			}

			showProgressDialog(stylesheets.length());

			// Entries are fetched on a plain thread, because each downloadFile call also waits on
			// its own task.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					downloadEntries(stylesheets);
				}
			});
			thread.start();
		} catch (JSONException e) {
			Log.e(StyleSheetDownload.class.getCanonicalName(), "", e);
		}
	}

	public final void showProgressDialog(int maxValue) {
		if (context == null) return;

		Resources resources = context.getResources();
		String packageName = context.getPackageName();
		final StyleSheetDownload self = StyleSheetDownload.this;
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
						// Only sets the flag; a file already being fetched still completes before
						// the worker stops.
						self.cancelled = true;
					}
				});

		if (!cancelable) {
			progressDialog.setCancelable(false);	// disable BACK key
		} else {
			progressDialog.setCancelable(true);		// enables BACK key
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					self.cancelled = true;
				}
			});
		}
		progressDialog.setMax(maxValue);
		progressDialog.show();
	}

	private void downloadEntries(JSONArray entries) {
		for (int i = 0; i < entries.length(); ++i) {
			try {
				if (cancelled) {
					if( progressDialog != null && progressDialog.isShowing() ) {
						progressDialog.dismiss();
					}

					return;
				}

				JSONObject entry = entries.getJSONObject(i);
				// Each entry maps to a path such as /stylesheet/kepco/a.css for type kepco and
				// filename a.css. That path serves both as the request URL and as the location
				// under the files dir.
				String uploadUrl = "/stylesheet/" +
						entry.getString("type") + "/" +
						entry.getString("filename");

				// downloadFile returns quietly on failure, so a message is still sent and the bar
				// still advances.
				downloadFile(uploadUrl);
				Message messageUI = progressHandler.obtainMessage();
				progressHandler.sendMessage(messageUI);
			} catch (JSONException e) {
			}
		}
	}


	/**
	 * Prefixes /stylesheet/ to a relative name, e.g. g4c/a.css becomes /stylesheet/g4c/a.css, and
	 * fetches it without a progress dialog.
	 */
	public void download(String uploadUrl) {
		String url = "/stylesheet/" + uploadUrl;

		downloadFile(url);
	}

	public final void downloadFile(String downloadUrl) {
		byte[] ret = null;
		try {
			ret = (byte[])new StyleSheetDownloadTask(StyleSheetDownload.this).
					execute(new String[]{downloadUrl}).get();
		} catch (Exception e) {
			Log.e(StyleSheetDownload.class.getCanonicalName(), "", e);
		}

		if (ret == null) {
			return;
		}

		File baseDir = context.getFilesDir();
		String filePath =  HtmlTags.concat(baseDir.getAbsolutePath(), downloadUrl);
		try {
			// Rejects names that resolve outside the files dir; an error while computing canonical
			// paths also skips the file.
			if (!isInsideDir(baseDir, new File(filePath))) {
				return;
			}
		} catch (IOException e) {
			return;
		}
		// Cuts the path at its last slash to get the parent directory, which is created before the
		// write.
		File file = new File(filePath.substring(0, filePath.lastIndexOf("/")));
		file.mkdirs();

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath, false);
			fos.write(ret);
		} catch (IOException e) {
			Log.e(StyleSheetDownload.class.getCanonicalName(), "", e);
			// A failed write deletes the partial file so no truncated stylesheet is left.
			new File(filePath).delete();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Same canonical-path prefix test as in FtpDownloadTask; appending the separator keeps a
	 * sibling like files2 from matching files.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	// 파일 하나가 받아질 때마다 진행률을 올리고 다 받으면 닫는다
	public class ProgressHandler extends Handler {
		/**
		 * Runs on the Looper of the thread that built this object. With 4 entries, the fourth
		 * message brings progress to 4 of 4 and closes the dialog.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			progressDialog.incrementProgressBy(1);

			if( progressDialog.getProgress()==progressDialog.getMax() )
			{
				if( progressDialog!=null && progressDialog.isShowing() )
				{
					progressDialog.dismiss();
				}
			}
		}
	}
	/**
	 * Created with the no-argument Handler constructor, so this object must be built on a thread
	 * that has a Looper.
	 */
	public ProgressHandler progressHandler = new ProgressHandler();
}

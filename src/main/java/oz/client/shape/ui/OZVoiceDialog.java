/*
 * Records microphone audio into an M4A file, hands the bytes to the ICVoiceRecorderWnd passed in,
 * and lets the user play, clear or re-record them. The constructor lays out a REC label, an image
 * with a timer, a progress bar and a message, plus a bottom button bar that bottomLayout rebuilds
 * after each start, stop, save or clear. Listeners and posted runnables from the callbacks package
 * call back into the perform* and saveVoice methods. Those methods share isStart, recorder,
 * filename and timeThread. Playback copies the stored bytes to a file whose path goes into a
 * static list that clearTempFile empties.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.android.FileProviderSupport;

import app.ui.callbacks.ClockTicker;
import app.ui.callbacks.ProgressTextLayout;
import app.ui.callbacks.VoiceDialogRefitRunnable;
import app.ui.callbacks.VoiceConfirmClickListener;
import app.ui.callbacks.VoiceDontInputClickListener;
import app.ui.callbacks.VoiceLayoutRunnable;
import app.ui.callbacks.VoicePlayClickListener;
import app.ui.callbacks.VoiceRecordClickListener;
import app.ui.callbacks.VoiceRecorderErrorListener;
import app.ui.callbacks.VoiceRecorderInfoListener;
import app.ui.callbacks.VoiceSaveClickListener;
import app.ui.callbacks.VoiceSaveRunnable;
import app.ui.callbacks.VoiceStopClickListener;
import app.ui.callbacks.VoiceTextRefitRunnable;

/**
 * A view that also implements DialogInterface; closing goes through performCancelBtnClick, which
 * dismisses the wrapped m_dialog.
 */
public class OZVoiceDialog extends FrameLayout implements DialogInterface {
	public Context m_context;

	public Dialog m_dialog;

	/**
	 * Owner of the recorded audio: m_data holds the saved bytes (null means nothing recorded) and
	 * m_mimeType is the type used for playback.
	 */
	public ICVoiceRecorderWnd parent;

	/**
	 * True from a successful recorder start until stop, save or stopVoice; bottomLayout picks the
	 * recording or idle buttons from it.
	 */
	public boolean isStart = false;

	public boolean isPause = false;

	public MediaRecorder recorder;

	/**
	 * Chosen once per dialog from the creation time, so every take in this dialog overwrites the
	 * same file; save and stop delete it afterwards.
	 */
	public String filename;

	public TextView rec;

	public TextView timeView;

	/**
	 * Default color of the REC label, captured before it is ever turned red, so bottomLayout can
	 * restore it when recording ends.
	 */
	public int nLastRecColor = 0;

	/**
	 * Static, so playback copies written by any instance collect here as absolute path strings
	 * until clearTempFile deletes them.
	 */
	public static ArrayList tmpFileList = new ArrayList();

	public ClockTicker timeThread = null;

	public boolean m_isReadOnly = false;

	// child position of the bottom button bar
	public int index = 2;

	/**
	 * Seconds from the owner window; multiplied by 1000 for the progress maximum and the recorder,
	 * and 0 or less means no progress bar and no duration cap.
	 */
	public int mRecordTimeLimit;

	public OZVoiceProgressLayoutView mProgressLayout;

	public OZVoiceMessageLayoutView mMessageLayout;
	public LinearLayout m_bottomLayout;
	/**
	 * Fixed ids let refitText find the current bar's buttons through findViewById; ids 1 and 3 are
	 * reused for save and stop while recording.
	 */
	private static final int BUTTON1_ID = 99900001;
	private static final int BUTTON2_ID = 99900002;
	private static final int BUTTON3_ID = 99900003;
	private static final int BUTTON4_ID = 99900004;

	public OZVoiceDialog(Context context, Dialog dialog,
			ICVoiceRecorderWnd wnd, boolean isReadOnly) {
		super(context);
		m_isReadOnly = isReadOnly;
		m_context = context;
		m_dialog = dialog;
		parent = wnd;
		filename = OZStorage.tmpCacheDir + "/"
				+ System.currentTimeMillis() + ".m4a";
		rec = new TextView(m_context);
		rec.setText("●REC");
		rec.setTextSize(20);
		// Top padding is five times the density value from OZStorage, keeping the left, right and
		// bottom padding.
		rec.setPadding(rec.getPaddingLeft(), (int) (OZStorage
				.getDensityDPI() * 5f), rec.getPaddingRight(), rec
				.getPaddingBottom());
		nLastRecColor = rec.getCurrentTextColor();
		addView(rec, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout linearlayout = new LinearLayout(m_context);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.setGravity(Gravity.CENTER);
		ImageView imageview = new ImageView(context);
		// If the image asset cannot be loaded the error is swallowed and the ImageView stays
		// empty.
		try {
			imageview.setImageDrawable(OZStorage.getDrawable(getResources()
					.getAssets().open(
							OZStorage.getImagePath("resource/rec@1.5.png"))));
		} catch (Exception e) {
		}
		linearlayout.addView(imageview, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		FrameLayout frame = new FrameLayout(getContext());
		LinearLayout linearlayout2 = new LinearLayout(getContext());
		linearlayout2.setOrientation(LinearLayout.VERTICAL);
		linearlayout2.setGravity(Gravity.CENTER);
		{
			timeView = new TextView(context);
			// Hidden until performRecordBtnClick shows it with 00:00.
			timeView.setVisibility(View.INVISIBLE);
			timeView.setTextSize(50);
			linearlayout2.addView(timeView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			mProgressLayout = new OZVoiceProgressLayoutView(getContext());
			mMessageLayout = new OZVoiceMessageLayoutView(getContext());

			mProgressLayout.setVisibility(View.INVISIBLE);
			mMessageLayout.setVisibility(View.INVISIBLE);

			linearlayout2.addView(mProgressLayout,
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

		}
		frame.addView(linearlayout2, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		// The message view sits in the same frame as the timer column, centered over it rather
		// than below it.
		frame.addView(mMessageLayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));

		linearlayout.addView(frame, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mRecordTimeLimit = wnd.getRecordTimeLimit();

		{
			// The mm:ss pattern drops hours, so only limits under 3600 seconds are formatted; for
			// example a 90 second limit gives 90000 ms and the label 01:30, while an hour or more
			// is shown as 60:00.
			final int maxmilisecond = mRecordTimeLimit * 1000;
			mProgressLayout.setMax(maxmilisecond);
			SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
			dateFormat.setTimeZone(TimeZone.getTimeZone("ECT"));
			Date date = new Date(maxmilisecond);
			if (mRecordTimeLimit < 3600) {
				mProgressLayout.setProgress(0, dateFormat.format(date));
			} else {
				mProgressLayout.setProgress(0, "60:00");
			}
		}

		mMessageLayout.setText(OZAndroidResource
				.getResource("voice.recorder.complete"));

		addView(linearlayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));

		if (m_bottomLayout != null) {
			this.removeView(m_bottomLayout);
		}
		m_bottomLayout = bottomLayout();
		// Children so far are the REC label at 0 and the center column at 1, so the bar lands at
		// index 2.
		this.addView(m_bottomLayout, index,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		// Deferred through the UI queue so the refit runs after the constructor returns.
		this.post(new VoiceTextRefitRunnable(this));

	}

	/**
	 * Reads the stream to its end in 10000-byte chunks and returns all bytes; any error yields
	 * null, which saveVoice passes to the owner as no data. The stream is closed only when reading
	 * succeeds.
	 */
	private byte[] getBytes(InputStream in) {
		BufferedInputStream bin = new BufferedInputStream(in);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] temp = new byte[10000];
		try {
			while (true) {
				int i = bin.read(temp);
				if (i < 0)
					break;
				bout.write(temp, 0, i);
			}
			bin.close();
			return bout.toByteArray();
		} catch (Throwable e) {
		}
		return null;
	}

	public boolean isRecording() {

		return true == isStart;
	}

	private void removeRecMessage() {
		mMessageLayout.setVisibility(INVISIBLE);
	}

	/**
	 * Returns a new bar that callers insert at index after removing the old one; every button gets
	 * width 0 and weight 1, so the added buttons share the row equally.
	 */
	public LinearLayout bottomLayout() {
		LinearLayout linearlayout = new LinearLayout(m_context);
		linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		if (!isStart) {
			rec.setTextColor(nLastRecColor);
			Button button1 = new Button(m_context);
			button1.setText(OZAndroidResource
					.getResource("voice.recorder.rec"));
			button1.setSingleLine();
			button1.setId(BUTTON1_ID);
			button1.setOnClickListener(new VoiceRecordClickListener(this));

			Button button3 = new Button(m_context);
			button3.setSingleLine();
			button3.setId(BUTTON3_ID);
			button3.setText(OZAndroidResource.getResource("camera.close"));
			button3.setOnClickListener(new VoiceConfirmClickListener(this));

			Button button2 = new Button(m_context);
			button2.setSingleLine();
			button2.setId(BUTTON2_ID);
			button2.setText(OZAndroidResource.getResource("sign.pad.reset"));
			button2.setOnClickListener(new VoiceDontInputClickListener(this));

			Button button4 = new Button(m_context);
			button4.setSingleLine();
			button4.setId(BUTTON4_ID);
			button4.setText(OZAndroidResource
					.getResource("voice.recorder.play"));
			button4.setOnClickListener(new VoicePlayClickListener(this));

			// With data in read-only mode all four buttons are added so play and close keep
			// quarter widths, but record, reset and the REC label are hidden.
			if (existRecordData()) {
				if (m_isReadOnly) {
					linearlayout.addView(button1, new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
					linearlayout.addView(button2, new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
					linearlayout.addView(button4, new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
					linearlayout.addView(button3, new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

					button1.setVisibility(View.INVISIBLE);
					button2.setVisibility(View.INVISIBLE);
					rec.setVisibility(View.INVISIBLE);

				} else {
					linearlayout.addView(button1, new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
					linearlayout.addView(button3, new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
					linearlayout.addView(button2, new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
					linearlayout.addView(button4, new LinearLayout.LayoutParams(
							0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
				}
			} else {
				// Without data there is no play button and reset is disabled, leaving record and
				// close active.
				linearlayout.addView(button1, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
				linearlayout.addView(button3, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

				button2.setEnabled(false);
				linearlayout.addView(button2, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
			}

		} else {
			// While recording the label turns red and only save and stop are offered.
			rec.setTextColor(Color.RED);
			Button button1 = new Button(m_context);
			button1.setSingleLine();
			button1.setId(BUTTON1_ID);
			button1.setText(OZAndroidResource.getResource("IDC_BUTTON_SAVE"));
			button1.setOnClickListener(new VoiceSaveClickListener(this));
			Button button3 = new Button(m_context);
			button3.setSingleLine();
			button3.setId(BUTTON3_ID);
			button3.setText(OZAndroidResource.getResource(60015));
			button3.setOnClickListener(new VoiceStopClickListener(this));
			linearlayout.addView(button1, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
			linearlayout.addView(button3, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		}
		return linearlayout;
	}

	@Override
	public void cancel() {

	}

	/**
	 * Deletes every tracked playback copy, ignoring delete results, then starts a fresh list; a
	 * path added twice just fails on its second delete.
	 */
	public void clearTempFile() {

		if (tmpFileList != null) {

			for (int i = 0; i < tmpFileList.size(); i++) {
				File file = new File((String) tmpFileList.get(i));
				file.delete();
			}

			tmpFileList.clear();

			tmpFileList = new ArrayList();

		}
	}

	@Override
	public void dismiss() {

	}

	public boolean existRecordData() {
		return parent.m_data != null;
	}

	/**
	 * Only dismisses the wrapped dialog; a running recorder is not stopped here.
	 */
	public void performCancelBtnClick() {
		m_dialog.dismiss();
	}

	/**
	 * Clears the owner's data, then rebuilds the bar, which now finds no data and shows a disabled
	 * reset and no play button.
	 */
	public void performDontInputBtnClick() {
		parent.setVoiceData(null);
		parent.postInvalidate();

		if (m_bottomLayout != null) {
			this.removeView(m_bottomLayout);
		}
		m_bottomLayout = bottomLayout();
		this.addView(m_bottomLayout, index,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

	}

	/**
	 * Writes the stored bytes to a fixed-name copy, records its path for clearTempFile, and asks
	 * another app to open it with ACTION_VIEW.
	 */
	public void performPlayBtnClick() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		try {
			Uri uri;
			// From API 29 the copy goes to the app's files directory and is shared as a content
			// URI from FileProviderSupport; older versions use the cache directory and a file URI.
			if (Build.VERSION.SDK_INT >= 29) {
				java.io.File tmpFile = new java.io.File(getContext()
                    .getFilesDir(), "/OZVoiceRecorder_backup.m4a");

				java.io.FileOutputStream fos = new java.io.FileOutputStream(tmpFile);
				fos.write(parent.m_data);
				fos.close();
				tmpFileList.add(tmpFile.getAbsolutePath());

				uri = FileProviderSupport.getUriForFileSimpleFile(getContext(), tmpFile);
			} else {
				String tmpFileName = OZStorage.tmpCacheDir
						+ "/OZVoiceRecorder_backup.m4a";
				java.io.File tmpFile = new java.io.File(tmpFileName);

				java.io.FileOutputStream fos = new java.io.FileOutputStream(tmpFile);
				fos.write(parent.m_data);
				fos.close();
				tmpFileList.add(tmpFile.getAbsolutePath());

				uri = Uri.fromFile(tmpFile);
			}

			intent.setDataAndType(uri, parent.m_mimeType);
			// Lets the receiving app read the content URI it is handed.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			getContext().startActivity(intent);
		} catch (Exception e) {
			Log.e("OZViewer", "Not exists FileProvider or filePaths.xml");
			Toast.makeText(
					getContext(),
					OZAndroidResource
							.getResource("voice.recorder.playerror"),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Ignored while already recording. Shows the timer and, with a limit, the progress bar, then
	 * configures, prepares and starts the recorder before swapping the bar to save and stop.
	 */
	public void performRecordBtnClick() {
		if (!isStart) {
			isStart = true;
			recorder = new MediaRecorder();
			removeRecMessage();
			if (mRecordTimeLimit > 0) {
				mProgressLayout.setVisibility(View.VISIBLE);
				mProgressLayout.setProgress(0);
				recorder.setMaxDuration(mRecordTimeLimit * 1000);
			} else {
				recorder.setMaxDuration(0);
			}

			timeView.setVisibility(View.VISIBLE);
			timeView.setText("00:00");
			recorder.setOnInfoListener(new VoiceRecorderInfoListener(this));
			recorder.setOnErrorListener(new VoiceRecorderErrorListener(this));
			ContentValues values = new ContentValues(3);
			values.put(MediaStore.MediaColumns.TITLE, "");
			// MediaRecorder needs source, then output format, then encoder, then output file, all
			// before prepare.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filename);

			// On prepare failure the recorder is released and isStart reset, so a later press
			// starts over with a new recorder.
			try {
				recorder.prepare();
			} catch (Exception e) {
				Log.e("OZViewer", "VoiceRecorder prepare failed", e);
				recorder.release();
				isStart = false;
				return;
			}
			recorder.start();
			timeThread = new ClockTicker(this);

			timeThread.start();
			// The old bar's pixel width is reused for the new bar so its width does not jump; 0,
			// before the first layout, falls back to MATCH_PARENT.
			int oldwidth = this.getChildAt(index).getWidth();
			this.removeViewAt(index);
			if (m_bottomLayout != null) {
				this.removeView(m_bottomLayout);
			}
			m_bottomLayout = bottomLayout();
			this.addView(m_bottomLayout, index,
					new FrameLayout.LayoutParams(
							(oldwidth == 0 ? ViewGroup.LayoutParams.MATCH_PARENT
									: oldwidth),
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			// When a width was known the new bar stays hidden while the runnable posted below,
			// given the same width, is pending.
			if (oldwidth > 0) {
				this.getChildAt(index).setVisibility(View.INVISIBLE);
			}
			this.post(new VoiceDialogRefitRunnable(this, oldwidth));
		}
	}

	/**
	 * Discards the take: stops the recorder, deletes its file, leaves the owner's data unchanged
	 * and swaps in the idle bar.
	 */
	public void performRecordStopBtnClick() {
		try {
			recorder.stop();
			recorder.reset();
		} catch (Exception e) {
			// If stop or reset throws, both are retried once after a 300 ms wait and a second
			// failure is ignored; release runs either way.
			try {
				Thread.sleep(300);
				recorder.stop();
				recorder.reset();
			} catch (Exception e2) {
			}
		}
		recorder.release();
		// Cleared before the bar is rebuilt so bottomLayout produces the idle buttons.
		isStart = false;

		int oldwidth = this.getChildAt(index).getWidth();
		this.removeViewAt(index);

		timeThread.isRunning = true;
		timeThread.isStopped = true;
		timeView.setVisibility(View.INVISIBLE);
		new File(filename).delete();

		if (m_bottomLayout != null) {
			this.removeView(m_bottomLayout);
		}
		m_bottomLayout = bottomLayout();
		this.addView(m_bottomLayout, index,
				new FrameLayout.LayoutParams(
						(oldwidth == 0 ? ViewGroup.LayoutParams.MATCH_PARENT
								: oldwidth),
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		if (oldwidth > 0) {
			this.getChildAt(index).setVisibility(View.INVISIBLE);
		}
		this.postInvalidate();
		this.post(new VoiceLayoutRunnable(this, oldwidth));
	}

	/**
	 * Refits each present button, then gives all of them the smallest resulting size; for example
	 * refit sizes of 30 px and 24 px leave both buttons at 24 px. With no buttons found nothing is
	 * changed.
	 */
	public void refitText() {
		int[] btnIDs = { BUTTON1_ID, BUTTON2_ID, BUTTON3_ID, BUTTON4_ID };
		float textSize = Float.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			View v = findViewById(btnIDs[i]);
			if (v != null) {
				OZStorage.refitTextView((TextView) v);
				textSize = Math.min(textSize, ((Button) v).getTextSize());
			}
		}
		for (int i = 0; i < 4; i++) {
			View v = findViewById(btnIDs[i]);
			if (v != null) {
				((Button) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
		}
	}


	public void saveVoice() {
		saveVoice(0);
	}

	/**
	 * Stops the recorder, loads the file's bytes into the owner, deletes the file and shows the
	 * idle bar, which now offers playback.
	 */
	public void saveVoice(int tryCnt) {
		String errMsg = "Not start";

		if (isStart) {
			try {
				recorder.stop();
			} catch (Exception e) {
				// retry later while the recorder is not ready to stop
				if (tryCnt < 3) {
					postDelayed(new VoiceSaveRunnable(this, tryCnt), 100);
					return;
				}
				// After the retries run out the take is discarded; performRecordStopBtnClick
				// clears isStart, so the check below logs the failure and returns.
				performRecordStopBtnClick();
				errMsg = "MediaRecorder stop failed";
			}
		}

		// Also reached when no recording was running at all, logging the default message.
		if (!isStart) {
			Log.e("OZViewer", "VoiceRecorder Save Failed : " + errMsg);
			return;
		}

		recorder.release();
		isStart = false;

		timeThread.isStopped = true;

		try {
			// getBytes returns null on a read error, so the owner may receive null here as well as
			// for a missing file.
			parent.setVoiceData(this.getBytes(new FileInputStream(filename)));
			new File(filename).delete();
		} catch (FileNotFoundException e) {
			parent.setVoiceData(null);
		}
		parent.postInvalidate();

		if (m_bottomLayout != null) {
			this.removeView(m_bottomLayout);
		}
		m_bottomLayout = bottomLayout();
		// Unlike start and stop, the new bar here is always MATCH_PARENT wide and visible.
		this.addView(m_bottomLayout, index,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		timeView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Silently stops and resets a running recorder and halts the ticker; it neither releases the
	 * recorder nor rebuilds the bar.
	 */
	public void stopVoice() {
		if (isStart) {
			try {
				recorder.stop();
				recorder.reset();
			} catch (Exception e2) {
			}
			isStart = false;
			timeThread.isStopped = true;
		}
	}

	/**
	 * Red 25 sp text overlay; the constructor fills it with the completion message and
	 * removeRecMessage hides it when recording starts.
	 */
	public class OZVoiceMessageLayoutView extends FrameLayout {
		private TextView mMessageView;

		public OZVoiceMessageLayoutView(Context context) {
			super(context);

			mMessageView = new TextView(getContext());

			mMessageView.setTextColor(Color.RED);
			mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);

			addView(mMessageView);
		}

		public void setText(String text) {
			mMessageView.setText(text);
		}

	}

	/**
	 * Wraps a ProgressTextLayout, forwarding max and progress to its bar; positions are
	 * milliseconds, matching the maximum set in the constructor.
	 */
	public class OZVoiceProgressLayoutView extends FrameLayout {
		private ProgressTextLayout mProgressBar;

		public OZVoiceProgressLayoutView(Context context) {
			super(context);
			mProgressBar = new ProgressTextLayout(getContext());

			addView(mProgressBar, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		}

		public int getMax() {
			return mProgressBar.progressBar.getMax();
		}

		public int getProgress() {
			return mProgressBar.progressBar.getProgress();
		}

		public void setMax(int max) {
			mProgressBar.progressBar.setMax(max);
		}

		public void setProgress(int progress) {
			mProgressBar.progressBar.setProgress(progress);
		}

		/**
		 * Moves the bar and replaces its text label in one call, as the constructor does with 0
		 * and the formatted limit.
		 */
		public void setProgress(int position, String recordTimeText) {
			setProgress(position);
			mProgressBar.valueView.setText(recordTimeText);
		}
	}

}

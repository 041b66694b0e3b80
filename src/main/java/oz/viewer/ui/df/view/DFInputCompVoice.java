/*
 * Implements a voice input control that records microphone audio, plays it back and stores it as a
 * Base64 data URI string. A recording goes from MediaRecorder into a temporary .m4a file, then
 * into the raw bytes of m_data, which callOnValueChanged encodes and hands to setValue. A stored
 * value is decoded into m_data and written to a backup file so MediaPlayer can play it.
 * possibleMode chooses what the center button does next through branchCenterButton, and
 * currentMode tracks what is running now. The recorder, the player, the timer thread and the
 * static temp-file list are shared state between these steps.
 */
package oz.viewer.ui.df.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;

import belvedex.ConsumeTouchListener;
import belvedex.VoiceButtonClickListener;
import belvedex.RecorderInfoListener;
import belvedex.RecorderErrorListener;
import belvedex.PlaybackCompletionListener;
import belvedex.SaveVoiceRunnable;
import belvedex.VoiceTimerThread;

public class DFInputCompVoice extends DFInputCompView {
	/**
	 * Sizes and margins in dp. create converts them to pixels with DFUtils.toDP before building
	 * layout params.
	 */
	private static final int DP_CENTER_BUTTON_SIZE = 100;
	private static final int DP_SIDE_BUTTON_SIZE = 50;
	private static final int DP_MARGIN = 15;
	private static final int DP_MARGIN_BOTTOM_31 = 31;
	private static final int DP_MARGIN_BOTTOM_35 = 35;
	private static final int DP_THUMB_SIZE = 8;
	
	/**
	 * Read from the interface in setProperty. When a stored recording is loaded, a true value
	 * hides the clear button as well, so the user can only play it.
	 */
	private boolean isReadOnly;
	
	public MediaPlayer player;
	private MediaRecorder recorder;
	public VoiceTimerThread timeThread = null;
	
	public TextView timeView;
	private TextView limitTimeView;
	private TextView textAfterInput;
	private LinearLayout timeLayout;

	public Button leftBtn;
	public Button centerBtn;
	public Button rightBtn;
	public SeekBar voiceProgress;
	
	/**
	 * True only while the recorder is actively capturing. Pause sets it false, so a later record
	 * click resumes the existing recorder instead of building a new one, and saveVoice calls
	 * recorder.stop() only when it is true.
	 */
	public boolean isStart = false;
	/**
	 * Output path of the current recording. setProperty builds it from the current time in
	 * milliseconds, and saveVoice deletes the file after reading it.
	 */
	private String filename;
	/**
	 * MIME type written into the data URI by Base64Encode. Base64Decode overwrites it with the
	 * type found in a loaded value, so saving again keeps that type.
	 */
	private String m_mimeType = "audio/mp4a-latm";
	private String centerButtonResource;
	/**
	 * Recording limit in seconds. It is multiplied by 1000 for MediaRecorder.setMaxDuration and
	 * for the progress maximum, and a value of zero or less means no limit is set.
	 */
	public int mRecordTimeLimit;
	private Drawable recordDR;
	public Drawable playDR;
	private Drawable pauseDR;
	private Drawable stopDR;
	private Drawable clearDR;
	
	/**
	 * currentMode is the state now running; possibleMode is the action the next center-button
	 * click will perform. Both take the VOICERECORDER_MODE_* values below.
	 */
	public int currentMode;
	public int possibleMode;
	private static final int VOICERECORDER_MODE_NONE = 0;
	private static final int VOICERECORDER_MODE_RECORD = 1;
	private static final int VOICERECORDER_MODE_PAUSE = 2;
	private static final int VOICERECORDER_MODE_STOP = 3;
	private static final int VOICERECORDER_MODE_PLAY = 4;
	
	/**
	 * Raw audio bytes of the current recording, or null when nothing is recorded. It is filled by
	 * saveVoice or initViews, played from by performPlayBtnClick and encoded by
	 * callOnValueChanged.
	 */
	public byte[] m_data = null;
	/**
	 * Static, so every instance adds paths to the same list. clearTempFile on any instance deletes
	 * all files listed so far, including those added by other instances.
	 */
	public static ArrayList tmpFileList = new ArrayList();
	
	/**
	 * One listener instance is attached to all three buttons.
	 */
	private View.OnClickListener onClickListener = new VoiceButtonClickListener(this);
	
	public DFInputCompVoice(Context context, DFVoiceInterface i) { super(context, i); }
	
	/**
	 * Deletes every path recorded in the list and then starts a new empty list. A path added twice
	 * is simply deleted twice; File.delete returns false for the second attempt and nothing is
	 * thrown.
	 */
	public void clearTempFile() {
		if(tmpFileList != null) {
			for(int i=0; i<tmpFileList.size(); i++) {
				File f = new File((String)tmpFileList.get(i));
				f.delete();
			}
			tmpFileList.clear();
			tmpFileList = new ArrayList();
		}
	}
	
	@Override
	public void create(int width, int height) {
		// setProperty and setDrawalbe must run first: the buttons below need the drawables, and
		// updateProgress(0) needs mRecordTimeLimit.
		setProperty();
		setDrawalbe();
		getInterface().setStopNextSpeech(true);
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		leftBtn = new Button(getContext());
		leftBtn.setOnClickListener(onClickListener);
		leftBtn.setGravity(Gravity.CENTER);
		leftBtn.setBackground(clearDR);
		
		centerBtn = new Button(getContext());
		centerBtn.setOnClickListener(onClickListener);
		centerBtn.setGravity(Gravity.CENTER);
		// The center button starts as the record button. initViews may switch it to play when a
		// stored value exists.
		setCenterButtonResource(recordDR);

		rightBtn = new Button(getContext());
		rightBtn.setOnClickListener(onClickListener);
		rightBtn.setGravity(Gravity.CENTER);
		rightBtn.setBackground(stopDR);

		// Pixel values for margins and button sizes, converted once from the dp constants.
		int MARGIN = DFUtils.toDP(getContext(), DP_MARGIN);
		int BOTTOMMARGIN = DFUtils.toDP(getContext(), DP_MARGIN_BOTTOM_31);
		int BOTTOMMARGIN_BUTTON = DFUtils.toDP(getContext(), DP_MARGIN_BOTTOM_35);
		int CENTERSIZE = DFUtils.toDP(getContext(), DP_CENTER_BUTTON_SIZE);
		int SIZE = DFUtils.toDP(getContext(), DP_SIDE_BUTTON_SIZE);
		
		ViewGroup.MarginLayoutParams centerBtnLP = new LinearLayout.LayoutParams(CENTERSIZE, CENTERSIZE);
		ViewGroup.MarginLayoutParams sideBtnLP = new LinearLayout.LayoutParams(SIZE, SIZE);
		ViewGroup.MarginLayoutParams btnWrapContentLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		centerBtnLP.setMargins(MARGIN, 0, MARGIN, 0);
		sideBtnLP.setMargins(MARGIN, 0, MARGIN, 0);
		btnWrapContentLP.setMargins(0, 0, 0, BOTTOMMARGIN_BUTTON);
		
		LinearLayout btnLayout = new LinearLayout(getContext());
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.addView(leftBtn, sideBtnLP);
		btnLayout.addView(centerBtn, centerBtnLP);
		btnLayout.addView(rightBtn, sideBtnLP);
		btnLayout.setLayoutParams(btnWrapContentLP);
		
		// A white circular thumb of DP_THUMB_SIZE dp is drawn on the seek bar.
		int circleSize = DFUtils.toDP(getContext(), DP_THUMB_SIZE);
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.OVAL);
		shape.setColor(0xFFFFFFFF);
		shape.setSize(circleSize, circleSize);

		voiceProgress = new SeekBar(getContext());
		voiceProgress.setIndeterminate(false);		
		voiceProgress.setThumb(shape);
		int progressBarColor = 0xB3D8D8D8;
		voiceProgress.setProgressTintList(ColorStateList.valueOf(progressBarColor));
		voiceProgress.setThumbOffset(0);
		voiceProgress.setOnTouchListener(new ConsumeTouchListener());
		voiceProgress.setProgress(0);
		// This maximum is temporary. updateProgress replaces it with a value in milliseconds.
		voiceProgress.setMax(100);

		DFStyleManager instance = DFStyleManager.getInstance();
		int textViewKey = DFUtils.getFontSizeKey(getContext(), 
				DFStyleManager.IC_VOICERECORDER_FONT_SIZE_NORMAL, DFStyleManager.IC_VOICERECORDER_FONT_SIZE_SMALL);
		// Text size comes from a normal or small style key, chosen by DFUtils.getFontSizeKey for
		// this context.
		int textViewSize = (Integer) instance.getStyle(textViewKey);
		int textViewColor = DFUtils.getRGB((Integer)instance.getStyle(DFStyleManager.IC_VOICERECORDER_FONT_COLOR));
		
		ViewGroup.MarginLayoutParams seekBarLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		seekBarLP.setMargins(0, 0, 0, BOTTOMMARGIN);
		voiceProgress.setLayoutParams(seekBarLP);

		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				
		ViewGroup.MarginLayoutParams wrapMatchLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		textAfterInput = new TextView(getContext());
		textAfterInput.setText(getInterface().getTextAfterInput());
		textAfterInput.setTextColor(textViewColor);
		textAfterInput.setTextSize(textViewSize);
		wrapMatchLP.setMargins(MARGIN, 0, MARGIN, MARGIN);
		mainLayout.addView(textAfterInput, wrapMatchLP);
		
		mainLayout.addView(btnLayout);
		mainLayout.addView(voiceProgress);
		
		timeView = new TextView(getContext());
		limitTimeView = new TextView(getContext());
		timeView.setTextColor(0xFFFFFFFF);
		limitTimeView.setTextColor(0xFFFFFFFF);
		// Called only after both time views exist, because it writes to timeView and
		// limitTimeView. Type 0 shows the recording limit.
		updateProgress(0);
		
		timeLayout = new LinearLayout(getContext());
		timeLayout.setOrientation(LinearLayout.HORIZONTAL);
		timeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		timeLayout.setGravity(Gravity.CENTER);
		timeLayout.addView(timeView);
		timeLayout.addView(limitTimeView);
		
		mainLayout.addView(timeLayout);
		// The confirm row is built by the parent class around the main layout and added as its
		// last child.
		LinearLayout confirmLy = (LinearLayout) createConfirmBtn(mainLayout);
		mainLayout.addView(confirmLy);

		addView(mainLayout);
		
		// Runs last because it changes the visibility of views created above and may open the
		// stored audio.
		initViews();
	}
	
	/**
	 * Recorder, player and temp files are released only when resources are being cleared.
	 */
	@Override
	public void disposeInternal(boolean clearResource) {
		super.disposeInternal(clearResource);
		if (clearResource) {
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			// stopPlayer also flags the timer thread to stop and hides the progress views.
			stopPlayer();
			clearTempFile();
		}
	}
	
  /**
   * Reads the stream to its end in 10000-byte chunks into memory. read returns -1 at end of
   * stream, which ends the loop. Any Throwable during reading returns null instead of partial
   * data, and the stream is closed only on the success path.
   */
  private byte[] getBytes(InputStream inputStream)
  {
    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
   
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    byte[] buffer = new byte[10000];

    try
    {
      int bytesRead;
      while ((bytesRead = bufferedInputStream.read(buffer)) >= 0)
      {
        byteArrayOutputStream.write(buffer, 0, bytesRead);
      }
      bufferedInputStream.close();
    }
    catch (Throwable e)
    {
      return null;
    }
    return byteArrayOutputStream.toByteArray();
  }
  
  /**
   * Accepts either a bare Base64 string or a data URI. For "data:audio/mp4;base64,AAAA",
   * ";base64," is found at index 14, so the MIME type is substring(5, 14) = "audio/mp4" and the
   * payload starts at index 22. Null, empty input, or a data URI without the ";base64," marker
   * returns null.
   */
  private byte[] Base64Decode(String sData) {
	  String bData = null;
	  byte[] bResult = null;
	  if(sData != null && !"".equals(sData)) {
		  if(sData.startsWith("data:")) {
			int m = sData.indexOf(";base64,");
			if(m > 0) {
				// Stored into the field so a later Base64Encode writes the same type back.
				m_mimeType = sData.substring(5, m);
				bData = sData.substring(m+8);
			}
		  } else {
			  bData = sData;
		  }
		  if(bData != null) bResult = Base64.decode(bData, Base64.NO_WRAP);
	  }
	  return bResult ;
  }

  /**
   * Returns an empty string for null input. Otherwise it builds "data:" + m_mimeType + ";base64,"
   * + payload, the same form Base64Decode parses.
   */
  private String Base64Encode(byte[] bData) {
	  String sResult = "";
	  if(bData != null) {
		  sResult = "data:"+m_mimeType+";base64,"+Base64.encodeToString(bData, Base64.NO_WRAP);
	  }
	  return sResult;
  }

	public void saveVoice(){
		saveVoice(0);
	}
	
	/**
	 * Finalizes a recording into m_data. If recorder.stop() throws, it posts a SaveVoiceRunnable
	 * with the current retry count 100 ms later and returns without touching state. Once retry is
	 * 3 or more, it calls performRecordStopBtnClick and continues. The recording file is then read
	 * into m_data and deleted. If the file does not exist, m_data keeps its previous value.
	 */
	public void saveVoice(int retry) {
		if(isStart){
			try{
				recorder.stop();
			} catch (Exception e) {
				if(retry < 3) {
					postDelayed(new SaveVoiceRunnable(this, retry), 100);
					return;
				} else {
					performRecordStopBtnClick();
				}
			}
		}
		
		// Runs whether or not stop succeeded, so the recorder is always released and cleared here.
		if(recorder != null)
			recorder.release();
		recorder = null;
		
		isStart = false;
		// Dereferences timeThread, so it relies on a timer having been started by a record or play
		// click.
		timeThread.stopped = true;
		hideProgress();
		// A missing file leaves m_data unchanged. A FileNotFoundException clears it to null.
		try{
			File tmpFile = new File(filename);
			if(tmpFile.exists()) {
				InputStream audioIS = new FileInputStream(filename);
				m_data = getBytes(audioIS);
				tmpFile.delete();
			}
		} catch(FileNotFoundException e) {
			m_data = null;
			e.printStackTrace();
		}
		
		postInvalidate();
	}
	
	@Override
	public void updateSizeChanged(int w, int h) {
		
	}
	
	private void initViews() {
	    // A null or empty value means nothing has been recorded yet, so the control starts in
	    // record mode. Any other value is decoded and offered for playback.
	    if((getInterface().getValue() == null) || (((String)getValue()).equalsIgnoreCase(""))) {
	    	textAfterInput.setVisibility(View.INVISIBLE);	    	
	    	possibleMode = VOICERECORDER_MODE_RECORD;
	    	setCenterButtonResource(recordDR);
			hideSideButton();
		} else {
			textAfterInput.setVisibility(View.VISIBLE);
			// A malformed value decodes to null.
			m_data = Base64Decode((String)getValue());
			possibleMode = VOICERECORDER_MODE_PLAY;
			setCenterButtonResource(playDR);
			if(isReadOnly)
				hideSideButton();
			else
				showOnlyLeftButton();
		    // MediaPlayer needs a file or URI, so the decoded bytes are written to the fixed
		    // backup path first. The path is listed for later deletion.
		    try {
				String fName = getContext().getExternalFilesDir(null).toString() + "OZVoiceRecorder_backup" + ".m4a";
				File tmpFile = new File(fName);
				FileOutputStream out;
			    out = new FileOutputStream(tmpFile);
			    out.write(m_data);
			    out.close();
			    tmpFileList.add(tmpFile.getAbsolutePath());
			    
				// The player is prepared only to read the duration in milliseconds for the " /
				// mm:ss" label. It is released right away, and playback builds a new player.
				player = new MediaPlayer();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(getContext(), Uri.fromFile(tmpFile));
				
				player.prepare();

				int duration = player.getDuration();

				updateProgress(1, duration);

				player.release();
				player = null;
		    } catch (IOException e) {
				e.printStackTrace();
		    }
		}
		hideProgress();
	}
	
	/**
	 * Discards the current recording. Playback is stopped first if it is running. The control then
	 * returns to record mode with only the center button visible.
	 */
	public final void performResetBtnClick() {
		textAfterInput.setVisibility(View.INVISIBLE);
		if(currentMode == VOICERECORDER_MODE_PLAY){
			stopPlayer();
		}
		m_data = null;
		hideSideButton();

		updateProgress(0);
		setCenterButtonResource(recordDR);

		possibleMode = VOICERECORDER_MODE_RECORD;
		currentMode = VOICERECORDER_MODE_STOP;
	}
	
	/**
	 * Ignored while already recording. With no recorder, it builds, configures and starts one
	 * together with a new timer thread. With an existing recorder, which only a pause leaves
	 * behind, it resumes capture and marks the timer as running again.
	 */
	private void performRecordBtnClick() {
		if(!isStart){
			isStart = true;
			if(recorder == null){
				recorder = new MediaRecorder();
				// A positive limit shows the seek bar and limit label; the limit is given to
				// MediaRecorder in milliseconds. Without a limit, only the elapsed time is shown
				// and setMaxDuration(0) leaves the duration unlimited.
				if(mRecordTimeLimit > 0){
					showProgress();
					recorder.setMaxDuration(mRecordTimeLimit * 1000);
				} else {
					voiceProgress.setVisibility(View.INVISIBLE);
					timeLayout.setVisibility(View.VISIBLE);
					limitTimeView.setVisibility(View.GONE);
					recorder.setMaxDuration(0);
				}
				timeView.setVisibility(View.VISIBLE);
				timeView.setText("00:00");
				// Both listeners receive this control so they can react to recorder events such as
				// reaching the maximum duration or an error.
				recorder.setOnInfoListener(new RecorderInfoListener(this));
				recorder.setOnErrorListener(new RecorderErrorListener(this));
				ContentValues values = new ContentValues(3);
				values.put(MediaStore.Audio.Media.TITLE, "");
				// MediaRecorder requires this order: audio source, then output format, then
				// encoder and output file, then prepare.
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				recorder.setOutputFile(filename);
				// If prepare fails, the recorder is released and isStart reset. Modes and buttons
				// stay unchanged, so the next click tries again from scratch.
				try {
					recorder.prepare();
				} catch (Exception e) {
					recorder.release();
					recorder = null;
					isStart = false;
					return;
				}
				
				// The timer starts only after the recorder has started, so elapsed time begins
				// with the capture.
				timeThread = new VoiceTimerThread(this);
				recorder.start();
				timeThread.start();
			}else{
				recorderResume();
				// pauseEnd is set together with paused = false so the timer thread can account for
				// the time spent paused.
				timeThread.paused = false;
				timeThread.pauseEnd = System.currentTimeMillis();
			}
			// Below API 24 a recorder cannot be paused, so the center button is hidden while
			// recording and the stop button is the only way out.
			if(android.os.Build.VERSION.SDK_INT < 24){
				centerBtn.setVisibility(View.INVISIBLE);
			}
			setCenterButtonResource(pauseDR);
			possibleMode = VOICERECORDER_MODE_PAUSE;
			currentMode = VOICERECORDER_MODE_RECORD;

			updateRightButton(true);
		}
	}
		
	/**
	 * Pauses either the recording or the playback, depending on currentMode. In any other mode it
	 * returns without changes. After a recording pause, the next center click records again
	 * (resume). After a playback pause, the next center click plays again.
	 */
	private void performRecordPauseBtnClick() {
		if(currentMode == VOICERECORDER_MODE_RECORD){
			// Below API 24 recorderPause does nothing, so a pause is ignored entirely.
			if(android.os.Build.VERSION.SDK_INT < 24)
				return;
			// One retry after 300 ms if pausing throws. A second failure is ignored and the state
			// still moves to paused.
			try{
			recorderPause();
			} catch(Exception e){
				try {
					Thread.sleep(300);
					recorderPause();
				} catch (Exception e2) {
				}
			}
			// isStart false makes the next record click take the resume branch, because the
			// recorder is still set.
			isStart = false;
			timeThread.paused = true;
			timeThread.pauseStart = System.currentTimeMillis();
			setCenterButtonResource(recordDR);
			possibleMode = VOICERECORDER_MODE_RECORD;
		}else if(currentMode == VOICERECORDER_MODE_PLAY){
			// Playback pause records its start time on the timer the same way as a recording
			// pause.
			timeThread.paused = true;
			timeThread.pauseStart = System.currentTimeMillis();
			pausePlayer();
			setCenterButtonResource(playDR);
			possibleMode = VOICERECORDER_MODE_PLAY;
		}
		else {
			return;
		}		
		currentMode = VOICERECORDER_MODE_PAUSE;
	}
	
	/**
	 * Ends a recording or a playback and leaves the control ready to play. It is public so it can
	 * also be called from outside, for example from saveVoice after its retries run out.
	 */
	public final void performRecordStopBtnClick() {
		textAfterInput.setVisibility(View.VISIBLE);
		
		if (currentMode == VOICERECORDER_MODE_RECORD || currentMode == VOICERECORDER_MODE_PAUSE) {
			if (recorder != null) {
				// stop() can fail shortly after start or resume, so it is retried once after 300
				// ms. A second failure is ignored.
				try {
					recorder.stop();
					recorder.reset();
				} catch (Exception e) {
					try {
						Thread.sleep(300);
						recorder.stop();
						recorder.reset();
					} catch (Exception e2) {
					}
				}
				// isStart must be false before saveVoice so that saveVoice does not call stop() on
				// the recorder a second time; saveVoice then releases the recorder and reads the
				// file into m_data.
				isStart = false;
				timeThread.stopped = true;
				saveVoice();
				if(android.os.Build.VERSION.SDK_INT < 24){
					centerBtn.setVisibility(View.VISIBLE);
				}
				// Only a successful save offers the clear button. Otherwise the side buttons stay
				// as they were.
				if(m_data != null) {
					showOnlyLeftButton();
					recorder = null;
				}
			}
			// A player can exist here only if playback was paused and then a recording took over;
			// it is stopped as well.
			if (player != null) {
				stopPlayer();
				showOnlyLeftButton();
			}
		} else if (currentMode == VOICERECORDER_MODE_PLAY) {
			stopPlayer();
			showOnlyLeftButton();
		}
		setCenterButtonResource(playDR);
		possibleMode = VOICERECORDER_MODE_PLAY;
		currentMode = VOICERECORDER_MODE_STOP;
	}
	
	/**
	 * Writes m_data to the backup file each time and adds its path again, so the list may hold
	 * duplicates. A new player is prepared and started with a fresh timer. A paused player is
	 * resumed and the timer marked running. Failures show a toast, and the mode still switches to
	 * play.
	 */
	private void performPlayBtnClick() {
		try {
			String fName = getContext().getExternalFilesDir(null).toString() + "OZVoiceRecorder_backup" + ".m4a";
			File tmpFile = new File(fName);
			FileOutputStream out;
		    out = new FileOutputStream(tmpFile);
		    out.write(m_data);
		    out.close();
		    tmpFileList.add(tmpFile.getAbsolutePath());
		    
			// A null player means playback is not paused: it has never started or was stopped, so
			// the progress range is reset to the new duration.
			if(player == null){
				player = new MediaPlayer();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(getContext(), Uri.fromFile(tmpFile));
				
				player.prepare();

				int duration = player.getDuration();

				updateProgress(1, duration);

				player.start();
				// The completion listener receives this control so it can react when playback
				// reaches the end.
				player.setOnCompletionListener(new PlaybackCompletionListener(this));
				timeThread = new VoiceTimerThread(this);
				timeThread.start();
			}else{
				timeThread.paused = false;
				timeThread.pauseEnd = System.currentTimeMillis();
				player.start();
			}
			showProgress();
	    } catch (Exception e) {
	    	e.printStackTrace();
        	Toast.makeText(getContext(), "voice.recorder.playerror", Toast.LENGTH_SHORT).show();
	    }
		// During playback only the stop button is offered; clearing is not possible until playback
		// stops.
		showOnlyRightButton();
		setCenterButtonResource(pauseDR);
		possibleMode = VOICERECORDER_MODE_PAUSE;
		currentMode = VOICERECORDER_MODE_PLAY;
	}
	
	/**
	 * Stops only a player that is playing, then always releases it. The timer is flagged to stop
	 * even when no player exists.
	 */
	private void stopPlayer(){
		if(player != null){
			if(player.isPlaying()){
				 player.stop();
			 }
			player.release();
			player = null;
		}
		if (timeThread != null) {
			timeThread.stopped = true;
		}
		hideProgress();
	}
	
	/**
	 * Only a playing player is paused, so calling this twice is harmless.
	 */
	private void pausePlayer(){
		if(player != null){
			if(player.isPlaying()){
				 player.pause();
			 }
		}
	}
	
	private void updateProgress(int type){
		updateProgress(type, 0);
	}
	
	/**
	 * Resets the time text and sets the seek bar range in milliseconds plus one. Type 0 uses the
	 * record limit: a 90-second limit gives max 90001 and the label " / 01:30". Type 1 uses a play
	 * duration in milliseconds. Other types only reset the text.
	 */
	private void updateProgress(int type, int time){
		timeView.setText("00:00");
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("ECT"));
		switch(type){
		case 0:
			long timeLimit = (mRecordTimeLimit * 1000)+1;
			voiceProgress.setMax((int)timeLimit);
			voiceProgress.setProgress(0);
			Date timeLimitDate = new Date(timeLimit);
			// mm:ss cannot show an hour: 3600 s would format as "00:00", so limits of an hour or
			// more show "60:00" instead.
			limitTimeView.setText(" / " + ((mRecordTimeLimit >= 3600)?"60:00": formatter.format(timeLimitDate)));
			break;
		case 1:
			// The extra millisecond matches case 0 and does not change the mm:ss label.
			long timePlay = time + 1;
			voiceProgress.setMax((int)timePlay);
			voiceProgress.setProgress(0);
			Date timePlayDate = new Date(timePlay);
			limitTimeView.setText(" / " + formatter.format(timePlayDate));
			break;
		default:
			break;
		}
	}

	/**
	 * The side-button helpers use INVISIBLE rather than GONE, so the center button keeps its
	 * position in the row.
	 */
	private void hideSideButton() {
		updateLeftButton(false);
		updateRightButton(false);
	}
	
	private void showOnlyRightButton() {
		updateLeftButton(false);
		updateRightButton(true);
	}
	
	public final void showOnlyLeftButton() {
		updateLeftButton(true);
		updateRightButton(false);
	}

	private void showProgress(){
		voiceProgress.setVisibility(View.VISIBLE);
		timeLayout.setVisibility(View.VISIBLE);
		limitTimeView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the seek bar and the whole time row. Public so code outside this class can call it.
	 */
	public final void hideProgress(){
		voiceProgress.setVisibility(View.INVISIBLE);
		timeLayout.setVisibility(View.INVISIBLE);
		limitTimeView.setVisibility(View.INVISIBLE);	
	}

	private void updateRightButton(boolean visible) {
		rightBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
	
	private void updateLeftButton(boolean visible) {
		leftBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
	
	public final void setCenterButtonResource(Drawable d){
		centerBtn.setBackground(d);
	}

	/**
	 * Builds the five button drawables the same way: a fitted bitmap from the style manager's
	 * flag, color and image keys for that button, dimmed by the ratio, wrapped by
	 * createVoiceButtonDrawable with the shared border color.
	 */
	private void setDrawalbe(){
		int borderColor = DFUtils.getRGB((Integer)DFStyleManager.getInstance().getStyle(DFStyleManager.IC_VOICERECORDER_BORDER_COLOR));

		float dimmedRatio = 0.4f;
		
		Drawable recordDrawable = DFUtils.getMakeFitBitmalDrawable(getContext(), 
				12, 
				DFStyleManager.IC_VOICERECORDER_IS_USE_RECORD_COLOR, 
				DFStyleManager.IC_VOICERECORDER_RECORD_COLOR, 
				DFStyleManager.IC_VOICERECORDER_RECORD_IMAGE,
				dimmedRatio);
		recordDR = DFUtils.createVoiceButtonDrawable(getContext(), recordDrawable, borderColor);
	
		Drawable playDrawable = DFUtils.getMakeFitBitmalDrawable(getContext(), 
				14, 
				DFStyleManager.IC_VOICERECORDER_IS_USE_PLAY_COLOR, 
				DFStyleManager.IC_VOICERECORDER_PLAY_COLOR, 
				DFStyleManager.IC_VOICERECORDER_PLAY_IMAGE,
				dimmedRatio);
		playDR = DFUtils.createVoiceButtonDrawable(getContext(), playDrawable, borderColor);
		
		Drawable pauseDrawable = DFUtils.getMakeFitBitmalDrawable(getContext(), 
				15, 
				DFStyleManager.IC_VOICERECORDER_IS_USE_PAUSE_COLOR, 
				DFStyleManager.IC_VOICERECORDER_PAUSE_COLOR, 
				DFStyleManager.IC_VOICERECORDER_PAUSE_IMAGE,
				dimmedRatio);
		pauseDR = DFUtils.createVoiceButtonDrawable(getContext(), pauseDrawable, borderColor);
		
		Drawable stopDrawable = DFUtils.getMakeFitBitmalDrawable(getContext(), 
				13, 
				DFStyleManager.IC_VOICERECORDER_IS_USE_STOP_COLOR, 
				DFStyleManager.IC_VOICERECORDER_STOP_COLOR, 
				DFStyleManager.IC_VOICERECORDER_STOP_IMAGE,
				dimmedRatio);
		stopDR = DFUtils.createVoiceButtonDrawable(getContext(), stopDrawable, borderColor);

		Drawable clearDrawable = DFUtils.getMakeFitBitmalDrawable(getContext(), 
				17, 
				DFStyleManager.IC_VOICERECORDER_IS_USE_CLEAR_COLOR, 
				DFStyleManager.IC_VOICERECORDER_CLEAR_COLOR, 
				DFStyleManager.IC_VOICERECORDER_CLEAR_IMAGE,
				dimmedRatio);
		clearDR = DFUtils.createVoiceButtonDrawable(getContext(), clearDrawable, borderColor);
	}
	
	@Override
	public void updateInternal(boolean isEdit) {}
	
	private DFVoiceInterface getInterface() {
		return (DFVoiceInterface) getDFInterface();
	}
	
	private void setProperty() {
		// A fresh timestamped output path is made each time create runs.
		filename = getContext().getExternalFilesDir(null).toString() + System.currentTimeMillis() + ".m4a";
		mRecordTimeLimit = getInterface().getRecordTimeLimit();
		isReadOnly = getInterface().isReadOnly();
	}

	@Override
	public void callOnValueChanged() {
		if(currentMode == VOICERECORDER_MODE_RECORD || currentMode == VOICERECORDER_MODE_PAUSE) {
			saveVoice();
		}
		String newData = null;
		if(m_data != null) {
			newData = Base64Encode(m_data);
		}
		setValue(newData);
		super.callOnValueChanged();
	}
	
	/**
	 * The only dispatcher for the center button. possibleMode, set by each action, decides which
	 * of the three actions runs. NONE, STOP or any other value does nothing.
	 */
	public final void branchCenterButton() {
		switch (possibleMode) {
		case VOICERECORDER_MODE_RECORD:
			performRecordBtnClick();
			break;
		case VOICERECORDER_MODE_PAUSE:
			performRecordPauseBtnClick();
			break;
		case VOICERECORDER_MODE_PLAY:
			performPlayBtnClick();
			break;
		}
	}
	
	// MediaRecorder.resume() exists only from API 24, so it is called by reflection
	private void recorderResume(){
		// Below API 24 this does nothing. A reflection failure is printed and otherwise ignored.
		if(android.os.Build.VERSION.SDK_INT >= 24) {
			try {
				Method m = recorder.getClass().getMethod("resume");
				m.invoke(recorder);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	// MediaRecorder.pause() exists only from API 24, so it is called by reflection
	private void recorderPause(){
		// Below API 24 this does nothing. Because exceptions are caught here, callers rarely see a
		// failure from it.
		if(android.os.Build.VERSION.SDK_INT >= 24) {
			try {
				Method m = recorder.getClass().getMethod("pause");
				m.invoke(recorder);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Values this control reads from its host: the record limit in seconds, the stored data-URI or
	 * Base64 value, and whether it is read-only.
	 */
	public interface DFVoiceInterface extends DFViewInterface {
		int getRecordTimeLimit();

		String getValue();

		boolean isReadOnly();
	}
}

/*
 * Runs a full-screen camera scanner that reads codes from preview frames one at a time and reacts
 * to each decode result. The surface callbacks and onResume open the camera, size the preview and
 * start it, which arms a one-shot preview callback and queues autofocus. onPreviewFrame hands each
 * frame to an asynchronous decode task, and every decode callback either re-arms the next frame
 * through startDelayDecoding or stops to show a dialog, whose close or cancel resumes scanning.
 * MainHandler serialises the delayed work (focus, re-arm, flash, reminder beep) on the main
 * thread, and the boolean flags cameraOpened, previewing, autoFocusing and paused gate every
 * camera call.
 */
package com.brivovik.activity.common.scan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.activity.common.IntentManager;
import com.brivovik.common.DefineCode;
import com.brivovik.common.camera.CameraConfigManager;
import com.brivovik.common.code.DecodeResolver;
import com.brivovik.common.code.type.ContentsType;
import com.brivovik.common.code.type.TypeVolume;
import com.brivovik.common.scan.DecodeResult;
import com.brivovik.common.scan.IDecodeResultCallback;
import com.brivovik.common.scan.PreviewFrame;
import com.brivovik.common.scan.BrivovikDecodeManager;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.Preference;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.SoundManager;
import com.brivovik.common.widget.ToastBar;

import app.log.LogUtil;
import ui.scan.ScanImageTask;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * The activity is its own listener for camera errors, surface lifecycle, preview frames, autofocus
 * results, decode results, text-to-speech start-up and dialog cancel; the buttons and dialog
 * controls also send their clicks to onClick through setOnClickListener(this).
 */
public class ScanActivity
  extends BaseActivity
  implements Camera.ErrorCallback, SurfaceHolder.Callback, Camera.PreviewCallback, Camera.AutoFocusCallback, IDecodeResultCallback, TextToSpeech.OnInitListener, DialogInterface.OnCancelListener
{
  public static final String TAG = ScanActivity.class.getName();
  /**
   * Created with the activity on the main thread, so its messages run there; codes used are 1
   * autofocus, 2 re-arm the preview callback, 4 re-enable the flash check, 5 reminder beep and 6
   * apply a flash state, and onPause removes each of them.
   */
  public final Handler mMainHandler = new MainHandler();
  public String packageName;
  /**
   * Null whenever no camera is held; cameraOpened is set only after open succeeds, and most camera
   * methods check both before touching it.
   */
  public Camera camera = null;
  /**
   * Set in onResume and onPause; bindPreviewDisplay, startPreview and the flash posts refuse to
   * run while it is true.
   */
  public boolean paused;
  public CameraOverlayView overlayView;
  /**
   * Start as the screen's long and short side in setAdjustLayout and are then replaced by the
   * chosen camera preview size, which bindPreviewDisplay applies and onPreviewFrame passes to the
   * decoder as the frame dimensions.
   */
  public int previewWidth;
  public int previewHeight;
  public boolean cameraOpened = false;
  public SurfaceView surfaceView = null;
  public boolean surfaceReady = false;
  public SurfaceHolder surfaceHolder = null;
  /**
   * True only between a successful camera.startPreview and stopPreview; one-shot focus and the
   * preview callback need it.
   */
  public boolean previewing = false;
  /**
   * Guards against a second autoFocus call while one is in flight; onAutoFocus, startPreview,
   * stopPreview and onPause clear it.
   */
  public boolean autoFocusing = false;
  public AudioManager audioManager = null;
  public SoundManager soundManager = null;
  public Vibrator vibrator = null;
  public Toast toast = null;
  public TextToSpeech tts = null;
  /**
   * Exists only after a zoom key press, to refocus two seconds later; it is cancelled and replaced
   * on each press and cancelled in onPause.
   */
  public Timer timer = null;
  /**
   * Guid of the multi-volume set being collected for scan type 1; empty means no set is in
   * progress yet.
   */
  public String lastGuid = "";
  /**
   * Allows one brightness-based flash adjustment per decode failure of the tracked code; message 4
   * sets it back ten seconds later.
   */
  public boolean flashCheckPending = true;
  /**
   * 0 for flash off and 1 for on; the flash button cycles it and onResume and surfaceCreated
   * re-apply it after the preview restarts.
   */
  public int flashMode = 0;
  public boolean showHelpOnStart = true;
  public ImageView flashButton = null;
  public ImageView soundButton = null;
  public Dialog dialog = null;
  /**
   * At most one decode runs at a time; a new task is built only when none exists or the previous
   * one is no longer RUNNING.
   */
  public BrivovikDecodeManager decodeTask;
  /**
   * Comes from the MINWON_SCAN_TYPE extra (default 1) and selects the help images, notice image,
   * preference key and which content types are accepted.
   */
  public int minwonScanType = 0;
  public View scanStatusView = null;
  public ProgressView progressView;
  /**
   * True while collecting volumes of content types 28 or 38 or after a display status of 0; it
   * stretches the successful-focus interval from 2000 ms to 6000 ms and keeps the progress views
   * visible across onResume.
   */
  public boolean longFocusDelay = false;
  public ArrayList<ContentsType> contentsList = null;
  /**
   * Zero disables the start-up help dialog and notice image; any other value is overridden by the
   * scan type in onCreate.
   */
  public int helpImageCount = 9;
  /**
   * Read from preferences; any nonzero value shows the detect view and turns on spoken direction
   * hints in onDecodeFailed.
   */
  public int detectMode;
  public BrivovikDetectView detectView;
  /**
   * soundEnabled chooses sound over vibration in playFeedback, beepEnabled drives the repeating
   * reminder beep, and soundToggled records which state the sound button is in for its next tap.
   */
  public boolean soundEnabled = true;
  public boolean soundToggled = false;
  public boolean beepEnabled = true;
  /**
   * Every resource id below is looked up by name with getIdentifier in onCreate, which yields 0
   * when the package has no resource of that name.
   */
  public int overlayViewId;
  public int detectViewId;
  public int multiScanStatusLayoutId;
  public int cameraPreviewId;
  public int messageViewId;
  public int flashButtonId;
  public int soundButtonId;
  public int minwonNoticeId;
  public int helpDialogLayoutId;
  public int helpImageId;
  public int errorDialogLayoutId;
  public int errorImageId;
  public int helpCheckId;
  public int helpCloseButtonId;
  public int errorCloseButtonId;
  public int beepRawId;
  public int beepFailRawId;
  public int beepVolRawId;
  public int flashOffDrawableId;
  public int flashOnDrawableId;
  public int soundOnDrawableId;
  public int soundOffDrawableId;
  public int verifyNoticeDrawableId;
  public int voiceNoticeDrawableId;
  public int voiceErrorDrawableId;
  public int verifyErrorDrawableId;
  public int diffErrorDrawableId;
  public int unsupportErrorDrawableId;
  public int helpTruth1Drawable;
  public int helpTruth2Drawable;
  public int helpTruth3Drawable;
  public int helpTruth4Drawable;
  public int helpTruth5Drawable;
  public int helpTruth6Drawable;
  public int helpTruth7Drawable;
  public int helpVoice1Drawable;
  public int helpVoice2Drawable;
  public int multiScanSuccessStringId;
  public int cameraFailStringId;
  public int notSupportStringId;
  public int invalidDataStringId;
  public int accessDescScanScreenId;
  public int flashOffDescId;
  public int flashOnDescId;
  public int soundOnDescId;
  public int soundOffDescId;
  public int minwonScanVoiceId;
  public int minwonScanTruthId;
  public int minwonVerifyDifferentId;
  public int multiScanProgressId;
  public String moveLeftText;
  public String moveRightText;
  public String moveTopText;
  public String moveBottomText;
  public String moveLeftTopText;
  public String moveRightTopText;
  public String moveLeftBottomText;
  public String moveRightBottomText;
  
  /**
   * Dispatches delayed scanner work by message code; each case calls back into the enclosing
   * activity on the main thread.
   */
  public final class MainHandler
    extends Handler
  {
    public final ScanActivity activity;
    
    public MainHandler() {
      this.activity = ScanActivity.this;
    }
    
    @Override
    public final void handleMessage(Message msg) {
      switch (msg.what) {
        case 6:
          // apply the flash state carried in msg.obj
          this.activity.setFlashEnabled(((Boolean)msg.obj).booleanValue());
          break;
        
        // Restarts the focus cycle: startOneShotAutoFocus leads to onAutoFocus, which posts this
        // message again after 2000 or 6000 ms.
        case 1:
          this.activity.startOneShotAutoFocus();
          break;
        
        // Arms the next preview frame; without this message no further frame reaches
        // onPreviewFrame, because the callback is one-shot.
        case 2:
          this.activity.setPreviewCallback();
          break;
        
        // The sound plays before the dialog check, so one beep still sounds when a dialog is up,
        // but the loop then ends until scheduleReminder restarts it.
        case 5:
          // repeating reminder beep while no dialog is shown
          if (this.activity.beepEnabled == true) {
            if (this.activity.soundManager != null) {
              this.activity.soundManager.playSound(0);
            }
            if (this.activity.dialog != null && this.activity.dialog.isShowing() == true) {
              return;
            }
            if (this.activity.mMainHandler != null) {
              // Removing pending copies before re-posting keeps exactly one reminder queued,
              // repeating every 2000 ms.
              this.activity.mMainHandler.removeMessages(5);
              Message sndMsg = this.activity.mMainHandler.obtainMessage(5);
              this.activity.mMainHandler.sendMessageDelayed(sndMsg, 2000L);
            } 
          } 
          break;
        case 3:
          this.activity.getClass();
          break;
        
        case 4:
          // allow the next decode failure to re-check the flash
          this.activity.flashCheckPending = true;
          break;
      } 
    }
  }
  
  /**
   * Resolves every resource by name, reads the intent extras and preferences, wires the buttons
   * and surface callback, registers sounds and starts text-to-speech; the camera itself is opened
   * later by surfaceCreated.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Keep the screen on and hide the status bar while scanning.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
    this.packageName = getPackageName();
    Resources r = getResources();
    
    // The layout is looked up by name at runtime rather than through a generated R field, so a
    // missing resource yields id 0 here.
    int id = r.getIdentifier("ve_act_com_sca_scanactivity", "layout", this.packageName);
    setContentView(id);
    
    this.helpDialogLayoutId = r.getIdentifier("ve_act_com_sca_scan_dialog_help", "layout", this.packageName);
    this.errorDialogLayoutId = r.getIdentifier("ve_act_com_sca_scan_dialog_error", "layout", this.packageName);
    
    this.overlayViewId = r.getIdentifier("ve_act_com_sca_camera_overlay_view", "id", this.packageName);
    this.detectViewId = r.getIdentifier("ve_act_com_sca_voiceyedetectview", "id", this.packageName);
    this.multiScanStatusLayoutId = r.getIdentifier("ve_act_com_sca_multiscanstatus_layout", "id", this.packageName);
    this.cameraPreviewId = r.getIdentifier("ve_act_com_sca_camera_preview", "id", this.packageName);
    this.messageViewId = r.getIdentifier("ve_com_wid_messageview", "id", this.packageName);
    this.flashButtonId = r.getIdentifier("ve_act_com_scan_flash", "id", this.packageName);
    this.multiScanProgressId = r.getIdentifier("ve_act_com_sca_multiscanstatus_progress", "id", this.packageName);
    this.soundButtonId = r.getIdentifier("ve_act_com_sca_scanview_sound", "id", this.packageName);
    this.minwonNoticeId = r.getIdentifier("ve_act_com_sca_scanview_minwon_notice", "id", this.packageName);
    this.helpImageId = r.getIdentifier("ve_act_com_sca_help_image", "id", this.packageName);
    this.errorImageId = r.getIdentifier("ve_act_com_scan_error_image", "id", this.packageName);
    this.helpCheckId = r.getIdentifier("ve_act_com_sca_help_check", "id", this.packageName);
    this.helpCloseButtonId = r.getIdentifier("ve_act_com_scan_help_btn_close", "id", this.packageName);
    this.errorCloseButtonId = r.getIdentifier("ve_act_com_scan_error_btn_close", "id", this.packageName);
    this.beepRawId = r.getIdentifier("ve_act_com_sca_beep", "raw", this.packageName);
    this.beepFailRawId = r.getIdentifier("ve_act_com_sca_beep_fail", "raw", this.packageName);
    this.beepVolRawId = r.getIdentifier("ve_act_com_sca_beep_vol", "raw", this.packageName);
    this.flashOffDrawableId = r.getIdentifier("ve_act_com_sca_flash_off", "drawable", this.packageName);
    this.flashOnDrawableId = r.getIdentifier("ve_act_com_sca_flash_on", "drawable", this.packageName);
    this.soundOnDrawableId = r.getIdentifier("ve_act_com_sca_scanview_sound_on", "drawable", this.packageName);
    this.soundOffDrawableId = r.getIdentifier("ve_act_com_sca_scanview_sound_off", "drawable", this.packageName);
    this.verifyNoticeDrawableId = r.getIdentifier("ve_act_com_sca_notice_verify", "drawable", this.packageName);
    this.voiceNoticeDrawableId = r.getIdentifier("ve_act_com_sca_notice_voice", "drawable", this.packageName);
    this.voiceErrorDrawableId = r.getIdentifier("ve_act_com_sca_voice_error", "drawable", this.packageName);
    this.verifyErrorDrawableId = r.getIdentifier("ve_act_com_sca_verify_error", "drawable", this.packageName);
    this.diffErrorDrawableId = r.getIdentifier("ve_act_com_sca_diff_error", "drawable", this.packageName);
    this.unsupportErrorDrawableId = r.getIdentifier("ve_act_com_sca_unsupport_error", "drawable", this.packageName);
    this.helpTruth1Drawable = r.getIdentifier("ve_act_com_sca_help_truth_1", "drawable", this.packageName);
    this.helpTruth2Drawable = r.getIdentifier("ve_act_com_sca_help_truth_2", "drawable", this.packageName);
    this.helpTruth3Drawable = r.getIdentifier("ve_act_com_sca_help_truth_3", "drawable", this.packageName);
    this.helpTruth4Drawable = r.getIdentifier("ve_act_com_sca_help_truth_4", "drawable", this.packageName);
    this.helpTruth5Drawable = r.getIdentifier("ve_act_com_sca_help_truth_5", "drawable", this.packageName);
    this.helpTruth6Drawable = r.getIdentifier("ve_act_com_sca_help_truth_6", "drawable", this.packageName);
    this.helpTruth7Drawable = r.getIdentifier("ve_act_com_sca_help_truth_7", "drawable", this.packageName);
    this.helpVoice1Drawable = r.getIdentifier("ve_act_com_sca_help_voice_1", "drawable", this.packageName);
    this.helpVoice2Drawable = r.getIdentifier("ve_act_com_sca_help_voice_2", "drawable", this.packageName);
    this.multiScanSuccessStringId = r.getIdentifier("ve_common_multi_scan_success_comment", "string", this.packageName);
    this.cameraFailStringId = r.getIdentifier("ve_common_err_camera_fail", "string", this.packageName);
    this.notSupportStringId = r.getIdentifier("ve_common_not_support", "string", this.packageName);
    this.invalidDataStringId = r.getIdentifier("ve_common_invalid_data", "string", this.packageName);
    this.accessDescScanScreenId = r.getIdentifier("ve_common_access_desc_scanscreen", "string", this.packageName);
    this.flashOffDescId = r.getIdentifier("ve_common_access_desc_flash_off", "string", this.packageName);
    this.flashOnDescId = r.getIdentifier("ve_common_access_desc_flash_on", "string", this.packageName);
    this.minwonScanVoiceId = r.getIdentifier("ve_common_minwon_scan_voice", "string", this.packageName);
    this.minwonScanTruthId = r.getIdentifier("ve_common_minwon_scan_truth", "string", this.packageName);
    this.minwonVerifyDifferentId = r.getIdentifier("ve_common_minwon_verify_different", "string", this.packageName);
    this.soundOnDescId = r.getIdentifier("ve_common_minwon_access_desc_scan_sound_on", "string", this.packageName);
    this.soundOffDescId = r.getIdentifier("ve_common_minwon_access_desc_scan_sound_off", "string", this.packageName);
    
    int moveLeft = r.getIdentifier("ve_common_scan_move_left", "string", this.packageName);
    int moveRight = r.getIdentifier("ve_common_scan_move_right", "string", this.packageName);
    int moveTop = r.getIdentifier("ve_common_scan_move_top", "string", this.packageName);
    int moveBottom = r.getIdentifier("ve_common_scan_move_bottom", "string", this.packageName);
    int moveLeftTop = r.getIdentifier("ve_common_scan_move_left_top", "string", this.packageName);
    int moveRightTop = r.getIdentifier("ve_common_scan_move_right_top", "string", this.packageName);
    int moveLeftBottom = r.getIdentifier("ve_common_scan_move_left_bottom", "string", this.packageName);
    int moveRightBottom = r.getIdentifier("ve_common_scan_move_right_bottom", "string", this.packageName);
    
    int verifyStringId = r.getIdentifier("ve_common_minwon_access_desc_scan_notice_truth", "string", this.packageName);
    int voiceStringId = r.getIdentifier("ve_common_minwon_access_desc_scan_notice_voice", "string", this.packageName);
    
    this.moveLeftText = ResourceChecker.getResString(r, moveLeft);
    this.moveRightText = ResourceChecker.getResString(r, moveRight);
    this.moveTopText = ResourceChecker.getResString(r, moveTop);
    this.moveBottomText = ResourceChecker.getResString(r, moveBottom);
    this.moveLeftTopText = ResourceChecker.getResString(r, moveLeftTop);
    this.moveRightTopText = ResourceChecker.getResString(r, moveRightTop);
    this.moveLeftBottomText = ResourceChecker.getResString(r, moveLeftBottom);
    this.moveRightBottomText = ResourceChecker.getResString(r, moveRightBottom);
    
    this.toastLayoutId = r.getIdentifier("ve_com_wid_toast", "layout", this.packageName);
    
    this.leafletFieldKoId = r.getIdentifier("ve_common_leaflet_field_ko", "array", this.packageName);
    this.leafletFieldEnId = r.getIdentifier("ve_common_leaflet_field_en", "array", this.packageName);
    this.leafletFieldJaId = r.getIdentifier("ve_common_leaflet_field_ja", "array", this.packageName);
    this.leafletFieldDeId = r.getIdentifier("ve_common_leaflet_field_de", "array", this.packageName);
    this.leafletFieldCnId = r.getIdentifier("ve_common_leaflet_field_cn", "array", this.packageName);
    this.leafletFieldTwId = r.getIdentifier("ve_common_leaflet_field_tw", "array", this.packageName);
    this.leafletFieldThId = r.getIdentifier("ve_common_leaflet_field_th", "array", this.packageName);
    this.leafletFieldArId = r.getIdentifier("ve_common_leaflet_field_ar", "array", this.packageName);
    this.leafletFieldFrId = r.getIdentifier("ve_common_leaflet_field_fr", "array", this.packageName);
    this.leafletFieldEsId = r.getIdentifier("ve_common_leaflet_field_es", "array", this.packageName);
    // The static map is filled only when it is still null, so later instances reuse the arrays
    // loaded by the first one; keys 8 and 9 both receive the array looked up as
    // ve_common_leaflet_field_es.
    if (DefineCode.leafletFieldName == null) {
      DefineCode.leafletFieldName = new TreeMap<Integer, String[]>();
      DefineCode.leafletFieldName.put(Integer.valueOf(1), r.getStringArray(this.leafletFieldKoId));
      DefineCode.leafletFieldName.put(Integer.valueOf(2), r.getStringArray(this.leafletFieldEnId));
      DefineCode.leafletFieldName.put(Integer.valueOf(3), r.getStringArray(this.leafletFieldJaId));
      DefineCode.leafletFieldName.put(Integer.valueOf(5), r.getStringArray(this.leafletFieldDeId));
      DefineCode.leafletFieldName.put(Integer.valueOf(4), r.getStringArray(this.leafletFieldCnId));
      DefineCode.leafletFieldName.put(Integer.valueOf(15), r.getStringArray(this.leafletFieldTwId));
      DefineCode.leafletFieldName.put(Integer.valueOf(13), r.getStringArray(this.leafletFieldThId));
      DefineCode.leafletFieldName.put(Integer.valueOf(10), r.getStringArray(this.leafletFieldArId));
      DefineCode.leafletFieldName.put(Integer.valueOf(7), r.getStringArray(this.leafletFieldFrId));
      DefineCode.leafletFieldName.put(Integer.valueOf(8), r.getStringArray(this.leafletFieldEsId));
      DefineCode.leafletFieldName.put(Integer.valueOf(9), r.getStringArray(this.leafletFieldEsId));
    } 
    
    Intent getintent = getIntent();
    // Without extras the scan type is 1 and the help count 9, which the next block turns into 7.
    this.minwonScanType = getintent.getIntExtra("MINWON_SCAN_TYPE", 1);
    this.helpImageCount = getintent.getIntExtra("SCAN_HELPIMG_CNT", 9);
    // A nonzero count becomes 7 for type 1 and 2 for type 2, and any other type keeps the intent
    // value; a count of 0 stays 0 and keeps help off.
    if (this.helpImageCount != 0) {
      if (this.minwonScanType == 1) {
        this.helpImageCount = 7;
      } else if (this.minwonScanType == 2) {
        this.helpImageCount = 2;
      } 
    }
    
    this.overlayView = (CameraOverlayView)findViewById(this.overlayViewId);
    this.detectView = (BrivovikDetectView)findViewById(this.detectViewId);
    this.progressView = (ProgressView)findViewById(this.multiScanProgressId);
    this.scanStatusView = findViewById(this.multiScanStatusLayoutId);
    
    this.vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
    this.audioManager = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
    
    // Resetting the shared barcode type to 0 makes setAdjustLayout choose a preview size from the
    // screen size instead of the fixed 480 and 320 request.
    DefineCode.mBarcodeType = 0;
    
    this.flashButton = (ImageView)findViewById(this.flashButtonId);
    this.soundButton = (ImageView)findViewById(this.soundButtonId);
    ImageView minwonNotice = (ImageView)findViewById(this.minwonNoticeId);
    if (this.flashButton != null) this.flashButton.setOnClickListener(this);
    if (this.soundButton != null) this.soundButton.setOnClickListener(this);
    
    this.surfaceView = (SurfaceView)findViewById(this.cameraPreviewId);
    
    ResourceChecker.getResString(getResources(), this.multiScanSuccessStringId);
    
    // The beep preference defaults to false while sound defaults to true, so a fresh install plays
    // feedback sounds but no reminder beeps.
    SharedPreferences preference = getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE);
    this.soundEnabled = preference.getBoolean("PREF_SCAN_SOUND", true);
    this.beepEnabled = preference.getBoolean("PREF_SCAN_BEEP", false);
    // The button shows on when either flag is set, and soundToggled is then true so that the next
    // tap in onClick turns both flags off.
    if (this.soundButton != null) {
      if (!this.soundEnabled && !this.beepEnabled) {
        this.soundButton.setImageResource(this.soundOffDrawableId);
        this.soundButton.setContentDescription(ResourceChecker.getResString(r, this.soundOffDescId));
      } else {
        this.soundToggled = true;
        this.soundButton.setImageResource(this.soundOnDrawableId);
        this.soundButton.setContentDescription(ResourceChecker.getResString(r, this.soundOnDescId));
      } 
    }
    
    // The help dialog opens here, before the camera starts; onPreviewFrame ignores frames while it
    // shows, so decoding only begins once it is closed or cancelled.
    if (this.helpImageCount != 0 && minwonNotice != null) {
      if (this.minwonScanType == 1) {
        minwonNotice.setImageResource(this.verifyNoticeDrawableId);
        minwonNotice.setContentDescription(ResourceChecker.getResString(r, verifyStringId));
        if (Preference.get(this).getPreference("SCAN_TRUTH", Boolean.valueOf(true)) == true) {
          showScanDialog(0, this.minwonScanType);
        }
      } else {
        minwonNotice.setImageResource(this.voiceNoticeDrawableId);
        minwonNotice.setContentDescription(ResourceChecker.getResString(r, voiceStringId));
        if (Preference.get(this).getPreference("SCAN_VOICE", Boolean.valueOf(true)) == true) {
          showScanDialog(0, this.minwonScanType);
        }
      } 
    }
    
    this.detectMode = Preference.get(this).getPreference(Preference.KEY_CODE_DETECT_MODE, 0);
    
    setTitle(ResourceChecker.getResString(getResources(), this.accessDescScanScreenId));
    // On platforms before API 14 with accessibility enabled, the image buttons are made focusable
    // in touch mode so they can be reached; Build.VERSION.SDK is a string and is parsed for the
    // comparison.
    if (DeviceInfo.isEnabledAccessibilty(getContentResolver()) == true) {
      if (Integer.parseInt(Build.VERSION.SDK) < 14) {
        if (this.flashButton != null) this.flashButton.setFocusableInTouchMode(true); 
        if (this.soundButton != null) this.soundButton.setFocusableInTouchMode(true);
      } 
    }
    // Registering the callback makes the system call surfaceCreated and surfaceChanged, which open
    // the camera and start the preview.
    SurfaceHolder holder = this.surfaceView.getHolder();
    holder.addCallback(this);
    // Push buffers are the surface type older platforms need for a camera preview.
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    
    this.soundManager = new SoundManager();
    this.soundManager.initSounds(getBaseContext());
    
    // The indexes 0, 1 and 2 are what playFeedback and the reminder message pass to playSound.
    this.soundManager.addSound(0, this.beepFailRawId);
    this.soundManager.addSound(1, this.beepRawId);
    this.soundManager.addSound(2, this.beepVolRawId);
    
    // The engine starts asynchronously; onInit receives the outcome and may null tts, so speakTTS
    // checks it on every call.
    this.tts = new TextToSpeech(this, this);
  }
  
  @Override
  public final void onStart() {
    Log.d(TAG, "onStart"); 
    super.onStart();
  }
  
  /**
   * Reopens the camera only when the surface survived the pause; on first start surfaceReady is
   * still false and surfaceCreated and surfaceChanged do this work instead.
   */
  @Override
  public final void onResume() {
    super.onResume();
    Log.d(TAG, "onResume"); 
    this.paused = false;
    if (this.surfaceReady == true) {
      if (this.cameraOpened == false) {
        initCamera(this.surfaceHolder);
        setAdjustLayout();
        
        // The flash state is applied 500 ms later through message 6; the hasMessages check keeps
        // surfaceCreated and onResume from queueing two copies.
        if (CameraConfigManager.isSupportFlash(this.camera) == true) {
          switch (this.flashMode) {
            case 0:
              if (this.paused == false && this.mMainHandler != null && 
                this.mMainHandler.hasMessages(6) == false) {
                Message msg = this.mMainHandler.obtainMessage(6, Boolean.valueOf(false));
                this.mMainHandler.sendMessageDelayed(msg, 500L);
              } 
              break;
            case 1:
              if (this.paused == false && this.mMainHandler != null && 
                this.mMainHandler.hasMessages(6) == false) {
                Message msg = this.mMainHandler.obtainMessage(6, Boolean.valueOf(true));
                this.mMainHandler.sendMessageDelayed(msg, 500L);
              } 
              break;
          } 
        }
        if (this.detectMode != 0 && this.detectView != null) {
          this.detectView.setVisibility(View.VISIBLE);
        }
      } 
      // Runs even when the camera was already open, so the preview display and parameters are
      // bound again before the preview restarts.
      bindPreviewDisplay(this.surfaceHolder);
      
      startPreview();
    } 
    
    // Progress views stay visible only while a multi-volume collection is in progress.
    if (this.longFocusDelay == false) {
      this.progressView.setVisibility(View.GONE);
      this.scanStatusView.setVisibility(View.GONE);
    } 
    
    scheduleReminder();
  }
  
  /**
   * Stops speech, the reminder and the zoom timer, releases the camera, then removes every queued
   * message so no focus, re-arm or flash work runs against a released camera; a running decode
   * task is cancelled and the last result list is dropped.
   */
  @Override
  public final void onPause() {
    Log.d(TAG, "onPause"); 
    this.paused = true;
    if (this.tts != null) this.tts.stop(); 
    if (this.mMainHandler != null) {
      this.mMainHandler.removeMessages(5);
    }
    if (this.timer != null) {
      this.timer.cancel();
      this.timer = null;
    } 
    closeCamera();
    
    if (this.mMainHandler != null) {
      this.mMainHandler.removeMessages(1);
      this.mMainHandler.removeMessages(2);
      this.mMainHandler.removeMessages(3);
      this.mMainHandler.removeMessages(4);
      this.mMainHandler.removeMessages(6);
    } 
    this.autoFocusing = false;
    
    if (this.decodeTask != null && 
      this.decodeTask.getStatus() == AsyncTask.Status.RUNNING) {
      this.decodeTask.cancel(true);
    }
    
    if (this.contentsList != null) {
      this.contentsList.clear();
      this.contentsList = null;
    } 
    
    super.onPause();
  }
  
  /**
   * Receives the single frame delivered after each arm; a frame is dropped while a dialog shows or
   * a decode still runs, and in both cases nothing re-arms until a decode callback or a dialog
   * close posts message 2.
   */
  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    if (this.dialog != null && this.dialog.isShowing() == true) {
      return;
    }
    if (this.decodeTask == null || this.decodeTask.getStatus() != AsyncTask.Status.RUNNING) {
      this.decodeTask = new BrivovikDecodeManager();
      this.decodeTask.setDecodeResultCallback(this);
      this.decodeTask.setUseIntensity(false);
      this.decodeTask.setDetectMode(this.detectMode);
      
      // The width and height must match the preview size set in bindPreviewDisplay, because the
      // decoder reads the raw NV21 bytes with them.
      this.decodeTask.execute(new PreviewFrame[] { new PreviewFrame(data, this.previewWidth, this.previewHeight) });
    } 
  }
  
  /**
   * Keeps the focus cycle going by always re-posting message 1: 6000 ms after a success while
   * longFocusDelay is set, otherwise 2000 ms; the overlay is drawn with status 1 for success and 2
   * for failure.
   */
  @Override
  public void onAutoFocus(boolean success, Camera camera) {
    this.autoFocusing = false;
    
    if (success == true) {
      if (this.longFocusDelay == true) {
        if (this.mMainHandler != null) {
          this.mMainHandler.removeMessages(1);
          Message msg = this.mMainHandler.obtainMessage(1);
          this.mMainHandler.sendMessageDelayed(msg, 6000L);
        } 
      } else if (this.mMainHandler != null) {
        this.mMainHandler.removeMessages(1);
        Message msg = this.mMainHandler.obtainMessage(1);
        this.mMainHandler.sendMessageDelayed(msg, 2000L);
      } 
      
      drawFocusStatus(1);
    } else {
      if (this.mMainHandler != null) {
        this.mMainHandler.removeMessages(1);
        
        Message msg = this.mMainHandler.obtainMessage(1);
        this.mMainHandler.sendMessageDelayed(msg, 2000L);
      } 
      drawFocusStatus(2);
    } 
  }
  
  /**
   * Handles the first content of the result: multi-volume sets are collected until complete, then
   * the scan type decides whether the content is accepted, and accepted content goes to
   * IntentManager for display.
   */
  @Override
  public void onDecodeSucceed(DecodeResult result) {
    int barcodeType = result.getBarcodeType();
    this.contentsList = result.getContensList();
    
    // An empty or missing list counts as invalid data, and the next frame is armed after 50 ms.
    if (this.contentsList == null || this.contentsList.size() < 1) {
      playFeedback(1);
      Toast.makeText(this, ResourceChecker.getResString(getResources(), this.invalidDataStringId), Toast.LENGTH_SHORT).show();
      startDelayDecoding(50L);
      return;
    } 
    ContentsType content = this.contentsList.get(0);
    
    int volumeSize = content.getVolumeSize();
    int decodedSize = content.getDecodedSize();
    content.getCurVolumeNumber();
    int[] volumeNumbers = content.getVolumeNumbersToIntArray();
    // For example volumeSize 3 and decodedSize 1 show 1/3 with the first page slot lit, play
    // feedback 2 and keep scanning; once decodedSize reaches 3 the code falls through to the
    // checks below.
    if (volumeSize > 1) {
      displayProgress(volumeSize, decodedSize);
      displayScanIndicator(volumeSize, volumeNumbers);
      
      if (volumeSize > decodedSize) {
        playFeedback(2);
        TypeVolume data = null;
        // Only these two content types are treated as TypeVolume here; they also switch on the
        // long focus interval while the set is collected.
        if (content.getContentsType() == 28 || content.getContentsType() == 38) {
          this.longFocusDelay = true;
          data = (TypeVolume)content;
        } 
        // For scan type 1, the first volume only records its guid; a later volume whose guid
        // differs from the recorded one stops the reminder, shows dialog 2 and returns without
        // re-arming, so scanning resumes only when the dialog is closed.
        if (this.minwonScanType == 1 && data != null) {
          String curGuid = data.getGuid();
          if (curGuid != null && this.lastGuid.length() > 0 && 
            curGuid.equals(this.lastGuid) == false) {
            if (this.beepEnabled == true) {
              this.mMainHandler.removeMessages(5);
            }
            showScanDialog(2, this.minwonScanType);
            this.lastGuid = curGuid;
            
            return;
          } 
          this.lastGuid = curGuid;
        } 
        
        startDelayDecoding(50L);
        return;
      } 
    } else {
      this.longFocusDelay = false;
      this.progressView.setVisibility(View.GONE);
      this.scanStatusView.setVisibility(View.GONE);
    } 
    
    // A complete or single-volume result ends any collection, so the next set starts with no
    // stored guid.
    this.lastGuid = "";
    
    playFeedback(1);
    boolean errorStatus = false;
    // Scan type 1 accepts only content types 256 and 34, scan type 2 accepts everything except
    // 256, and any other scan type accepts all content.
    switch (this.minwonScanType) {
      case 1:
        if (content.getContentsType() != 256 && 
          content.getContentsType() != 34) errorStatus = true; 
        break;
      case 2:
        if (content.getContentsType() == 256) errorStatus = true;
    
    } 
    // A rejected type hides progress, stops the reminder and shows error dialog 1 without
    // re-arming; the dialog's close or cancel handler restarts decoding.
    if (errorStatus == true) {
      if (this.beepEnabled == true) {
        this.mMainHandler.removeMessages(5);
      }
      this.progressView.setVisibility(View.GONE);
      this.scanStatusView.setVisibility(View.GONE);
      showScanDialog(1, this.minwonScanType);
      return;
    } 
    int dispStatus;
    // Several contents in one result go to the multi-lingual display; a single one is shown with
    // its barcode type.
    if (this.contentsList.size() > 1) {
    
      dispStatus = IntentManager.get().displayMultiLingualData(this, this.contentsList, 2);
    } else {
      dispStatus = IntentManager.get().displayData(this, barcodeType, content, 2);
    } 
    // A status of 0 or less is reported as invalid data and scanning continues, with 0 also
    // switching on the long focus interval; a positive status posts no re-arm, so decoding stays
    // idle until the preview is restarted.
    if (dispStatus <= 0) {
      Toast.makeText(this, ResourceChecker.getResString(getResources(), this.invalidDataStringId), Toast.LENGTH_SHORT).show();
      startDelayDecoding(50L);
      if (dispStatus == 0) {
        this.longFocusDelay = true;
      }
    } else {
      if (this.contentsList != null) this.contentsList = null; 
      this.longFocusDelay = false;
    } 
  }
  
  /**
   * Runs two independent follow-ups for a failed frame, a brightness-based flash adjustment and
   * spoken direction hints, then always re-arms the next frame after 50 ms.
   */
  @Override
  public void onDecodeFailed(DecodeResult result) {
    if (result != null)
    {
      // The adjustment runs only for error code 65287, a camera with flash and a pending check,
      // and then waits ten seconds through message 4 before another check may run.
      if (result.getErrorCode() == 65287 && 
        CameraConfigManager.isSupportFlash(this.camera) == true && 
        this.flashCheckPending == true) {
        result.getMinIntensity();
        int maxIntensity = result.getMaxIntensity();
        this.flashCheckPending = false;
        
        // switch the flash by the measured brightness
        if (CameraConfigManager.getFlashMode(this.camera) == 1) {
          // With max intensity 200 and flash on, the flash goes off; with 40 and flash off it goes
          // on; exactly 150 with flash off changes nothing because the test is strictly below 150.
          if (maxIntensity > 150) {
            CameraConfigManager.setFlash(this.camera, false);
          }
        } else if (CameraConfigManager.getFlashMode(this.camera) == 0 && 
          maxIntensity >= 0 && maxIntensity < 150) {
          CameraConfigManager.setFlash(this.camera, true);
        } 
        this.flashCheckPending = false;
        if (this.paused == false && this.mMainHandler != null) {
          Message msg = this.mMainHandler.obtainMessage(4);
          this.mMainHandler.sendMessageDelayed(msg, 10000L);
        } 
      } 
    }
    // Hints need a nonzero detectMode and a detect status of 0 or more; only status 1 picks a
    // direction text, and an unknown direction leaves the text empty so nothing is spoken, while
    // the detect rectangle is drawn for every such status.
    if (this.detectMode != 0 && 
      result != null && result.getDetectStatus() >= 0) {
      String errCommnet = "";
      if (result.getDetectStatus() == 1) {
        switch (result.getDirection()) {
          // Each direction code maps to the move text stored for it, for example code 1 speaks
          // moveRightText and code 6 speaks moveLeftTopText.
          case 1:
            errCommnet = this.moveRightText;
            break;
          case 2:
            errCommnet = this.moveLeftText;
            break;
          case 3:
            errCommnet = this.moveTopText;
            break;
          case 4:
            errCommnet = this.moveBottomText;
            break;
          case 5:
            errCommnet = this.moveRightTopText;
            break;
          case 6:
            errCommnet = this.moveLeftTopText;
            break;
          case 7:
            errCommnet = this.moveRightBottomText;
            break;
          case 8:
            errCommnet = this.moveLeftBottomText;
            break;
        } 
      }
      if (errCommnet.length() > 0) {
        speakTTS(errCommnet);
      }
      if (this.detectView != null) {
        this.detectView.drawDetectRect(result.getDetectStatus(), result.getDetectRect());
      }
    } 
    startDelayDecoding(50L);
  }
  
  /**
   * Clears any collection state and shows dialog 3; the re-arm posted after 1000 ms reaches
   * onPreviewFrame while the dialog is showing, so frames stay ignored until the dialog is closed
   * or cancelled.
   */
  @Override
  public void onUnknownBarcode(DecodeResult result) {
    playFeedback(1);
    this.contentsList = null;
    this.longFocusDelay = false;
    this.progressView.setVisibility(View.GONE);
    this.scanStatusView.setVisibility(View.GONE);
    showScanDialog(3, this.minwonScanType);
    startDelayDecoding(1000L);
  }
  
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  }
  
  /**
   * Drops the camera reference and marks it closed without calling release, so closeCamera and
   * every camera method that checks these fields skip it afterwards.
   */
  @Override
  public void onError(int error, Camera camera) {
    this.camera = null;
    this.cameraOpened = false;
    if (this.mMainHandler != null) {
      this.mMainHandler.removeMessages(5);
    }
    Toast.makeText(this, ResourceChecker.getResString(getResources(), this.cameraFailStringId), Toast.LENGTH_LONG).show();
    Log.e(TAG, "Camera error : " + error); 
  }
  
  /**
   * Opens the camera and sizes the surface before surfaceChanged binds the display, so
   * previewWidth and previewHeight are already the chosen preview size there.
   */
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    Log.d(TAG, "surfaceCreated"); 
    initCamera(holder);
    this.surfaceReady = true;
    setAdjustLayout();
    if (CameraConfigManager.isSupportFlash(this.camera) == true) {
      switch (this.flashMode) {
        case 0:
          if (this.paused == false && this.mMainHandler != null && 
            this.mMainHandler.hasMessages(6) == false) {
            Message msg = this.mMainHandler.obtainMessage(6, Boolean.valueOf(false));
            this.mMainHandler.sendMessageDelayed(msg, 500L);
          } 
          break;
        case 1:
          if (this.paused == false && this.mMainHandler != null && 
            this.mMainHandler.hasMessages(6) == false) {
            Message msg = this.mMainHandler.obtainMessage(6, Boolean.valueOf(true));
            this.mMainHandler.sendMessageDelayed(msg, 500L);
          } 
          break;
      } 
    }
    if (this.detectMode != 0 && this.detectView != null) {
      this.detectView.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * The holder is stored only here, which is what onResume later rebinds; a holder without a
   * surface is ignored.
   */
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    Log.d(TAG, "surfaceChanged"); 
    if (holder.getSurface() == null) return; 
    this.surfaceHolder = holder;
    bindPreviewDisplay(this.surfaceHolder);
    
    startPreview();
  }
  
  /**
   * Releasing the camera here ensures no preview keeps drawing into a surface that no longer
   * exists; surfaceReady false makes onResume wait for surfaceCreated again.
   */
  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Log.d(TAG, "surfaceDestroyed"); 
    closeCamera();
    this.surfaceReady = false;
    this.surfaceHolder = null;
  }
  
  /**
   * Lifting a finger requests one focus pass; startOneShotAutoFocus ignores it while focus is
   * running or the preview is stopped.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
    {
      startOneShotAutoFocus();
    }
    return super.onTouchEvent(event);
  }
  
  /**
   * Handles hardware focus and zoom keys; a zoom cancels the pending zoom timer and focus, changes
   * zoom and schedules a new focus two seconds later on the Timer's background thread.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    int action = event.getAction();
    int keyCode = event.getKeyCode();
    if (action == KeyEvent.ACTION_DOWN) {
      switch (keyCode) {
        // The focus, zoom in and zoom out keys are consumed even when no camera is open.
        case KeyEvent.KEYCODE_FOCUS:
          if (this.camera == null) return true; 
          startAutoFocus();
          return true;
        case KeyEvent.KEYCODE_ZOOM_IN:
          if (this.camera == null) return true; 
          if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
          } 
          this.timer = new Timer();
          stopAutoFocus();
          CameraConfigManager.setZoonIn(this.camera);
          this.timer.schedule(new AutoFocusTask(), 2000L);
          return true;
        case KeyEvent.KEYCODE_ZOOM_OUT:
          if (this.camera == null) return true; 
          if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
          } 
          this.timer = new Timer();
          stopAutoFocus();
          CameraConfigManager.setZoonOut(this.camera);
          this.timer.schedule(new AutoFocusTask(), 2000L);
          return true;
      } 
    }
    return super.dispatchKeyEvent(event);
  }
  
  /**
   * Routes clicks from the flash and sound buttons and the dialog controls by comparing the view
   * id with the ids resolved in onCreate.
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();
    
    if (id == this.flashButtonId) {
      if (this.flashButton == null) return; 
      if (CameraConfigManager.isSupportFlash(this.camera) == false) {
        return;
      }
      // Cycles between 0 and 1, for example 1 becomes (1 + 1) % 2 = 0 and turns the flash off.
      this.flashMode = (this.flashMode + 1) % 2;
      switch (this.flashMode) {
        case 0:
          setFlashEnabled(false);
          break;
        case 1:
          setFlashEnabled(true);
          break;
      } 
    } else if (id == this.soundButtonId) {
      Resources r = getResources();
      SharedPreferences preference = getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preference.edit();
      // Sound and beep are switched together and written with commit, which writes before
      // returning; only turning them on restarts the reminder, while turning off relies on the
      // reminder message checking beepEnabled.
      if (this.soundToggled == false) {
        this.soundToggled = true;
        this.soundEnabled = true;
        this.beepEnabled = true;
        editor.putBoolean("PREF_SCAN_SOUND", true);
        editor.putBoolean("PREF_SCAN_BEEP", this.beepEnabled);
        this.soundButton.setImageResource(this.soundOnDrawableId);
        this.soundButton.setContentDescription(ResourceChecker.getResString(r, this.soundOnDescId));
        scheduleReminder();
      } else {
        this.soundToggled = false;
        this.soundEnabled = false;
        this.beepEnabled = false;
        editor.putBoolean("PREF_SCAN_SOUND", false);
        editor.putBoolean("PREF_SCAN_BEEP", this.beepEnabled);
        this.soundButton.setImageResource(this.soundOffDrawableId);
        this.soundButton.setContentDescription(ResourceChecker.getResString(r, this.soundOffDescId));
      } 
      editor.commit();
    } else if (id == this.helpCheckId) {
      // A checked box means the help should not appear again, so the flag stored on close is the
      // inverse of the check state.
      this.showHelpOnStart = !((CheckBox)view).isChecked();
    }
    else if (id == this.helpCloseButtonId) {
      if (this.dialog != null) {
        this.dialog.dismiss();
        this.dialog = null;
      } 
      
      if (this.minwonScanType == 1) {
        
        Preference.get(this).setPreference("SCAN_TRUTH", Boolean.valueOf(this.showHelpOnStart));
      } else {
        
        Preference.get(this).setPreference("SCAN_VOICE", Boolean.valueOf(this.showHelpOnStart));
      } 
      
      startDelayDecoding(50L);
      scheduleReminder();
    } else if (id == this.errorCloseButtonId) {
      if (this.dialog != null) {
        this.dialog.dismiss();
        this.dialog = null;
      } 
      
      startDelayDecoding(50L);
      scheduleReminder();
    } 
  }

  /**
   * Releases the camera and shuts down text-to-speech, drops view and toast references, and
   * releases the shared decode resolver.
   */
  @Override
  public final void onDestroy() {
    Log.d(TAG, "onDestroy");
    closeCamera();
    if (this.tts != null) {
      this.tts.stop();
      this.tts.shutdown();
      this.tts = null;
    }
    this.overlayView = null;
    this.surfaceView = null;
    this.surfaceHolder = null;
    this.toast = null;
    this.toastBar = null;
    this.toastLayout = null;
    if (this.contentsList != null) {
      this.contentsList.clear();
      this.contentsList = null;
    }
    DecodeResolver.get().release();
    super.onDestroy();
  }

  /**
   * Synchronized on the activity like closeCamera, so opening and releasing cannot interleave;
   * nothing happens when a camera is already held.
   */
  public final void initCamera(SurfaceHolder surfaceHolder) {
    synchronized (this) {
      Log.d(TAG, "initCamera"); 
      if (this.cameraOpened == false && this.camera == null) {
        try {
          if (surfaceHolder == null) throw new Exception("Invalid SurfaceHolder"); 
          // Camera.open without an index opens the first back-facing camera and returns null when
          // there is none, which the next line turns into a failure.
          this.camera = Camera.open();
          
          if (this.camera == null) throw new Exception("Camera open failure"); 
          // Rotating the display by 90 degrees matches the preview to a portrait screen; on any
          // failure the camera stays null, cameraOpened stays false and a toast is shown.
          this.camera.setDisplayOrientation(90);
          this.camera.setErrorCallback(this);
          this.cameraOpened = true;
        } catch (Exception ex) {
          this.camera = null;
          Log.e(TAG, "" + ex.getMessage()); 
          Toast.makeText(this, ResourceChecker.getResString(getResources(), this.cameraFailStringId), Toast.LENGTH_LONG).show();
        } 
      } 
    } 
  }

  /**
   * Binds the surface and applies the preview size, auto focus mode and NV21 format; it returns
   * early while paused, finishing or without an open camera and a holder.
   */
  public final void bindPreviewDisplay(SurfaceHolder surfaceHolder) {
    Log.d(TAG, "setPreviewDisplay");
    if (this.paused == true) return; 
    if (isFinishing() == true) return; 
    if (this.cameraOpened == false || this.camera == null || surfaceHolder == null) {
      return;
    }
    // The preview is stopped first because the preview size cannot be changed while it runs;
    // stopPreview also turns the flash off.
    if (this.previewing == true) stopPreview(); 
    try {
      this.camera.setPreviewDisplay(surfaceHolder);
    } catch (Exception ex) {
      Log.e(TAG, "" + ex.getMessage()); 
      // A failed bind releases the camera entirely, so every later camera method returns early
      // until initCamera runs again.
      closeCamera();
      Toast.makeText(this, ResourceChecker.getResString(getResources(), this.cameraFailStringId), Toast.LENGTH_LONG).show();
      return;
    } 
    
    try {
      Camera.Parameters params = this.camera.getParameters();
      params.setPreviewSize(this.previewWidth, this.previewHeight);
      CameraConfigManager.setParamsFocusMode(params, "auto");
      // NV21 is the layout the decoder's PreviewFrame receives. If setting the parameters fails,
      // the error is only logged and the camera keeps its previous parameters.
      CameraConfigManager.setParamsPreviewFormat(params, ImageFormat.NV21);
      this.camera.setParameters(params);
    } catch (RuntimeException ex) {
      Log.e(TAG, "" + ex.getMessage()); 
    } catch (Exception ex) {
      LogUtil.logError(ex, new StringBuilder(""), TAG);
    } 
  }

  /**
   * Starts the camera preview and then arms the first frame and queues the first focus pass 100 ms
   * later; a failure to start releases the camera.
   */
  public final void startPreview() {
    Log.d(TAG, "startPreview"); 
    if (this.cameraOpened == false || this.camera == null) return; 
    if (this.paused == true) return; 
    if (isFinishing() == true) return; 
    if (this.previewing == true) stopPreview(); 
    try {
      this.camera.startPreview();
    } catch (Throwable t) { 
      Log.e(TAG, "startPreview failed " + t.getMessage()); 
      closeCamera();
      return;
    } 
    this.previewing = true;
    
    setPreviewCallback();
    
    this.autoFocusing = false;
    if (this.mMainHandler != null) {
      this.mMainHandler.removeMessages(1);
      Message msg = this.mMainHandler.obtainMessage(1);
      this.mMainHandler.sendMessageDelayed(msg, 100L);
    } 
  }

  /**
   * Removing message 2 first keeps a queued re-arm from setting a callback on a stopped preview;
   * the flash is switched off with every stop, which is why onResume and surfaceCreated re-apply
   * flashMode.
   */
  public final void stopPreview() {
    Log.d(TAG, "stopPreview"); 
    this.mMainHandler.removeMessages(2);
    if (this.cameraOpened == true && this.camera != null && 
      this.previewing == true) {
      setFlashEnabled(false);
      this.camera.setPreviewCallback(null);
      this.camera.stopPreview();
    } 
    this.previewing = false;
    this.autoFocusing = false;
  }

  /**
   * Does nothing without the flash button, an open camera or flash support; it first shows the
   * button with the current hardware state, then applies the requested state and updates the image
   * and description to match.
   */
  public final void setFlashEnabled(boolean enabled) {
    String contentDesc;
    if (this.flashButton == null) return; 
    if (this.camera == null || this.cameraOpened == false) {
      return;
    }
    if (CameraConfigManager.isSupportFlash(this.camera) == false) {
      return;
    }
    this.flashButton.setVisibility(View.VISIBLE);
    if (CameraConfigManager.getFlashMode(this.camera) == 1) {
      this.flashButton.setImageResource(this.flashOnDrawableId);
      contentDesc = ResourceChecker.getResString(getResources(), this.flashOnDescId);
    } else {
      this.flashButton.setImageResource(this.flashOffDrawableId);
      contentDesc = ResourceChecker.getResString(getResources(), this.flashOffDescId);
    } 
    this.flashButton.setContentDescription(contentDesc);
    
    if (enabled) {
      if (CameraConfigManager.getFlashMode(this.camera) == 0)
        CameraConfigManager.setFlash(this.camera, true); 
      this.flashButton.setImageResource(this.flashOnDrawableId);
      contentDesc = ResourceChecker.getResString(getResources(), this.flashOnDescId);
    } else {
      if (CameraConfigManager.getFlashMode(this.camera) == 1)
        CameraConfigManager.setFlash(this.camera, false); 
      this.flashButton.setImageResource(this.flashOffDrawableId);
      contentDesc = ResourceChecker.getResString(getResources(), this.flashOffDescId);
    } 
    this.flashButton.setContentDescription(contentDesc);
  }

  /**
   * Stops focus and the preview before release, swallowing any failure, and always leaves
   * cameraOpened false even when no camera was held.
   */
  public void closeCamera() {
    synchronized (this) {
      if (this.cameraOpened == true && this.camera != null) {
        try {
          stopAutoFocus();
          stopPreview();
          this.camera.release();
          this.camera = null;
        } catch (Exception exception) {}
      }
      this.cameraOpened = false;
    } 
  }

  /**
   * Used by the focus key and AutoFocusTask; unlike startOneShotAutoFocus it does not require a
   * running preview and ignores exceptions from autoFocus.
   */
  public void startAutoFocus() {
    if (this.cameraOpened == false) return; 
    if (this.camera == null) return; 
    if (this.autoFocusing == true) {
      return;
    }
    try {
      this.autoFocusing = true;
      this.camera.autoFocus(this);
    } catch (Exception ex) {} 
  }

  /**
   * Used by the handler cycle and touch; the previewing check keeps autoFocus from being called on
   * a stopped preview.
   */
  public void startOneShotAutoFocus() {
    if (this.cameraOpened == false) return; 
    if (this.camera == null) return; 
    if (this.previewing == false || this.autoFocusing == true) {
      return;
    }
    this.autoFocusing = true;
    this.camera.autoFocus(this);
  }

  /**
   * Removes queued focus messages first so a pending pass cannot restart focus; returns false only
   * when focus was in flight but the camera is already closed.
   */
  public boolean stopAutoFocus() {
    this.mMainHandler.removeMessages(1);
    if (this.autoFocusing == true) {
      if (this.cameraOpened == false) return false; 
      if (this.camera == null) return false; 
      
      this.camera.cancelAutoFocus();
    } 
    
    return true;
  }

  /**
   * A one-shot callback delivers exactly one frame, so each frame must be armed again, which
   * startDelayDecoding does through message 2.
   */
  public void setPreviewCallback() {
    if (this.cameraOpened == false || this.camera == null) return; 
    if (this.previewing == false) return; 
    this.camera.setOneShotPreviewCallback(this);
  }

  /**
   * Posts message 2 without removing earlier copies; each copy only sets the one-shot callback
   * again, and a later set replaces the earlier one.
   */
  public void startDelayDecoding(long delayTime) {
    Message msg;
    if (this.mMainHandler != null) {
      msg = this.mMainHandler.obtainMessage(2);
      this.mMainHandler.sendMessageDelayed(msg, delayTime);
    } 
  }

  /**
   * Blocks the calling thread by spinning on the clock until time milliseconds have passed.
   */
  public void delayTime(int time) {
    long workTime = System.currentTimeMillis();
    long nowTime = 0L;
    while (nowTime - workTime < time)
      nowTime = System.currentTimeMillis(); 
  }

  /**
   * Runs on the Timer's background thread and starts a focus pass after a zoom change.
   */
  public final class AutoFocusTask
    extends TimerTask {
    public final ScanActivity activity;
    
    public AutoFocusTask() {
      this.activity = ScanActivity.this;
    }
    
    @Override
    public final void run() {
      this.activity.startAutoFocus();
    }
  }

  public void drawCameraFrame() {
    if (this.overlayView == null) {
      return;
    }
    this.overlayView.drawCameraFrame();
  }

  public void drawFocusStatus(int focusStatus) {
    if (this.overlayView == null) {
      return;
    }
    this.overlayView.drawFocus(focusStatus);
  }

  /**
   * Chooses a camera preview size close to the screen and sizes the surface view so the preview
   * covers the screen at the preview's aspect ratio.
   */
  public void setAdjustLayout() {
    Log.d(TAG, "setAdjustLayout");
    
    Point ptDisplay = new Point();
    // Below API 12 the display metrics give the size; later versions read it from the default
    // display.
    if (Integer.parseInt(Build.VERSION.SDK) < 12) {
      int a = (getResources().getDisplayMetrics()).widthPixels;
      int b = (getResources().getDisplayMetrics()).heightPixels;
      ptDisplay.x = a;
      ptDisplay.y = b;
    } else {
      getWindowManager().getDefaultDisplay().getSize(ptDisplay);
    } 
    
    int longSide = 0, shortSide = 0;
    if (ptDisplay.x > ptDisplay.y) {
      longSide = ptDisplay.x;
      shortSide = ptDisplay.y;
    } else {
      longSide = ptDisplay.y;
      shortSide = ptDisplay.x;
    } 
    this.previewWidth = longSide;
    this.previewHeight = shortSide;
    
    // Without an open camera the preview fields keep the screen's long and short side and the
    // surface is sized to the screen.
    if (this.camera == null || this.cameraOpened == false) return;

    Camera.Size previewSize = null;
    // A shared barcode type of 1 requests a preview size with fixed 480 and 320 values; otherwise
    // the screen size is passed, and the largest supported size is the fallback.
    if (DefineCode.mBarcodeType == 1) {
      previewSize = CameraConfigManager.getBestPreviewSize2(this.camera, 480, 320, 480, 320);
    } else {
      int width = previewWidth;
      int height = previewHeight;
      previewSize = CameraConfigManager.getBestPreviewSize2(this.camera, width, height);
    } 
    if (previewSize == null) {
      previewSize = CameraConfigManager.getMaxPreviewSize(this.camera);
    }
    if (previewSize != null) {
      this.previewWidth = previewSize.width;
      this.previewHeight = previewSize.height;
      Log.d(TAG, "mPreviewWidth = " + this.previewWidth + ", mPreviewHeight = " + this.previewHeight);
      // A preview at least as large as the screen is used at its own size, swapped for portrait:
      // 1920x1080 on a 1080x1920 screen gives a 1080 wide and 1920 tall surface.
      if (this.previewWidth >= longSide && this.previewHeight >= shortSide) {
        if (ptDisplay.x > ptDisplay.y) {
          ptDisplay.x = this.previewWidth;
          ptDisplay.y = this.previewHeight;
        } else {
          ptDisplay.y = this.previewWidth;
          ptDisplay.x = this.previewHeight;
        } 
        Log.e(TAG, "2 : ptDisplay.x = " + ptDisplay.x + ", ptDisplay.y = " + ptDisplay.y); 
      } else {
        // scale the preview up so that it covers the screen
        float scaleW = (float) longSide / this.previewWidth;
        float scaleH = (float) shortSide / this.previewHeight;
        // The larger ratio ensures both sides reach the screen: a 1280x720 preview on a 1920x1080
        // screen gives 1.5 for both, so a portrait surface becomes 1080 wide and 1920 tall.
        float scale = Math.max(scaleW, scaleH);
        Log.e(TAG, "1 : ptDisplay.x = " + ptDisplay.x + ", ptDisplay.y = " + ptDisplay.y); 
        if (ptDisplay.x > ptDisplay.y) {
          ptDisplay.x = (int)((this.previewWidth * scale));
          ptDisplay.y = (int)((this.previewHeight * scale));
        } else {
          ptDisplay.y = (int)((this.previewWidth * scale));
          ptDisplay.x = (int)((this.previewHeight * scale));
        } 
      } 
      Log.d(TAG, "ptDisplay.x = " + ptDisplay.x + ", ptDisplay.y = " + ptDisplay.y); 
    } 
    if (this.surfaceView != null) {
      FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(ptDisplay.x, ptDisplay.y);
      this.surfaceView.setLayoutParams(frameParam);
    } 
  }

  /**
   * Shows decoded and total volumes as text and progress, for example decodedCount 2 and
   * totalCount 3 display 2/3; the density is passed so the view can scale its drawing.
   */
  public void displayProgress(int totalCount, int decodedCount) {
    this.progressView.setVisibility(View.VISIBLE);
    
    DisplayMetrics metrics = new DisplayMetrics();
    
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    this.progressView.setDensity(metrics.densityDpi);
    this.progressView.setText(decodedCount + "/" + totalCount);
    this.progressView.setProgress(decodedCount, totalCount);
  }

  /**
   * Four page slots exist: slots above totalCount are hidden and each shown slot is lit when its
   * page number is among the decoded volume numbers; for totalCount 6 with decoded 1, 2, 4, 5 and
   * 6, slots 1 and 2 are on, slot 3 is disabled and slot 4 shows more_on.
   */
  public void displayScanIndicator(int totalCount, int[] volumeNumbers) {
    this.scanStatusView.setVisibility(View.VISIBLE);
    ImageView page = null;
    
    Resources r = getResources();
    String packageName = getPackageName();
    
    for (int n = 1; n <= 4; n++) {
      page = (ImageView)findViewById(r.getIdentifier("ve_act_com_sca_pagenum_" + n, "id", packageName));
      if (page != null) {
        if (totalCount >= n) {
          page.setVisibility(View.VISIBLE);
        } else {
          page.setVisibility(View.GONE);
        } 
      }
    } 
    boolean moreStatus = false;
    ArrayList<Integer> decodedList = new ArrayList<Integer>();
    for (int i = 0; i < volumeNumbers.length; i++) {
      decodedList.add(Integer.valueOf(volumeNumbers[i]));
    }
    
    for (int page_n = 1; page_n <= 4 && 
      page_n <= totalCount; page_n++) {
      page = (ImageView)findViewById(r.getIdentifier("ve_act_com_sca_pagenum_" + page_n, "id", packageName));
      if (page == null) {
        break;
      }
      if (decodedList.contains(Integer.valueOf(page_n)))
      { int icon = r.getIdentifier("ve_act_com_sca_number_" + page_n + "_on", "drawable", packageName);
        page.setImageResource(icon); }
      else
      { int icon = r.getIdentifier("ve_act_com_sca_number_" + page_n + "_disable", "drawable", packageName);
        page.setImageResource(icon); }

    
    }  if (totalCount > 4) {
      
      // the fourth slot shows whether all pages from the fourth on are decoded
      for (int page_n = 4; page_n <= totalCount; page_n++) {
        // The fourth slot shows more_on only when every page from 4 up to totalCount is decoded;
        // the loop stops at the first missing page, leaving moreStatus false.
        moreStatus = decodedList.contains(Integer.valueOf(page_n));
        if (moreStatus == false) {
          break;
        }
      } 
      int icon = r.getIdentifier("ve_act_com_sca_pagenum_" + 4, "id", packageName);
      icon = r.getIdentifier(moreStatus ? "ve_act_com_sca_number_more_on" : "ve_act_com_sca_number_more_disable", "drawable", packageName);
      // page still refers to the fourth slot found by the previous loop.
      page.setImageResource(icon);
    } 
  }
  
  public final void playFeedback(int state) {
    // The vibrate ringer mode and sound-off both fall back to a 100 ms vibration.
    // The state is the sound index registered in onCreate: 0 fail, 1 beep, 2 volume.
    if (this.soundEnabled == true && this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
      this.soundManager.playSound(state);
    } else {
      this.vibrator.vibrate(100L);
    } 
  }
  
  /**
   * Replaces any open dialog with a new one: type 0 is help, type 1 is the wrong-content error
   * with an image chosen by itemType, type 2 is the different-guid error and type 3 is the
   * unsupported-code error.
   */
  public final void showScanDialog(int dialogType, int itemType) {
    View dlgHelp = null;
    ImageView helpImage = null;
    View checkView = null;
    View closeButton = null;
    
    if (this.dialog != null) {
      this.dialog.dismiss();
      this.dialog = null;
    } 
    this.dialog = new Dialog(this);
    
    LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    Resources r = getResources();
    
    if (dialogType == 0) {
      dlgHelp = inflater.inflate(this.helpDialogLayoutId, null);
      if (dlgHelp != null) {
        closeButton = dlgHelp.findViewById(this.helpCloseButtonId);
        checkView = dlgHelp.findViewById(this.helpCheckId);
        helpImage = (ImageView)dlgHelp.findViewById(this.helpImageId);
      } 
      if (closeButton != null) closeButton.setOnClickListener(this); 
      if (checkView != null) checkView.setOnClickListener(this);
      
      if (helpImage != null) {
        // The task is scheduled on a new Timer to run after 1000 ms and then every 2000 ms,
        // receiving the help image view.
        ScanImageTask task = new ScanImageTask(this, this, helpImage);
        try {
          (new Timer()).schedule(task, 1000L, 2000L);
        } catch (Exception ex) {
          LogUtil.logError(ex, new StringBuilder(""), TAG);
        } 
      } 
      if (DeviceInfo.isEnabledAccessibilty(getContentResolver()) == true && 
        Integer.parseInt(Build.VERSION.SDK) < 14 && 
        closeButton != null) closeButton.setFocusableInTouchMode(true);

    
    } else if (dialogType == 1) {
      dlgHelp = inflater.inflate(this.errorDialogLayoutId, null);
      if (dlgHelp != null) {
        closeButton = dlgHelp.findViewById(this.errorCloseButtonId);
        helpImage = (ImageView)dlgHelp.findViewById(this.errorImageId);
      } 
      if (closeButton != null) closeButton.setOnClickListener(this);
      
      if (helpImage != null) {
        int contentDesc;
        // itemType 1 shows the verify error image and the scan type 1 text; any other value shows
        // the voice error image and text.
        if (itemType == 1) {
          helpImage.setImageResource(this.verifyErrorDrawableId);
          contentDesc = this.minwonScanTruthId;
        } else {
          helpImage.setImageResource(this.voiceErrorDrawableId);
          contentDesc = this.minwonScanVoiceId;
        } 
        helpImage.setContentDescription(ResourceChecker.getResString(r, contentDesc));
      } 
      if (DeviceInfo.isEnabledAccessibilty(getContentResolver()) == true && 
        Integer.parseInt(Build.VERSION.SDK) < 14 && 
        closeButton != null) closeButton.setFocusableInTouchMode(true);

    
    } else if (dialogType == 2) {
      dlgHelp = inflater.inflate(this.errorDialogLayoutId, null);
      if (dlgHelp != null) {
        closeButton = dlgHelp.findViewById(this.errorCloseButtonId);
        helpImage = (ImageView)dlgHelp.findViewById(this.errorImageId);
      } 
      if (closeButton != null) closeButton.setOnClickListener(this);
      
      if (helpImage != null) {
        helpImage.setImageResource(this.diffErrorDrawableId);
        helpImage.setContentDescription(ResourceChecker.getResString(r, this.minwonVerifyDifferentId));
      } 
      if (DeviceInfo.isEnabledAccessibilty(getContentResolver()) == true && 
        Integer.parseInt(Build.VERSION.SDK) < 14 && 
        closeButton != null) closeButton.setFocusableInTouchMode(true);

    
    } else if (dialogType == 3) {
      dlgHelp = inflater.inflate(this.errorDialogLayoutId, null);
      if (dlgHelp != null) {
        closeButton = dlgHelp.findViewById(this.errorCloseButtonId);
        helpImage = (ImageView)dlgHelp.findViewById(this.errorImageId);
      } 
      if (closeButton != null) closeButton.setOnClickListener(this);
      
      if (helpImage != null) {
        helpImage.setImageResource(this.unsupportErrorDrawableId);
        helpImage.setContentDescription(ResourceChecker.getResString(r, this.notSupportStringId));
      } 
      if (DeviceInfo.isEnabledAccessibilty(getContentResolver()) == true && 
        Integer.parseInt(Build.VERSION.SDK) < 14 && 
        closeButton != null) closeButton.setFocusableInTouchMode(true);
    
    }
    
    // When inflation produced no view, the new Dialog is kept in this.dialog but never shown, so
    // isShowing checks treat it as closed.
    if (dlgHelp == null) {
      return;
    }
    if (this.dialog != null) {
      // No title must be requested before setContentView, which is why it comes first.
      this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // A transparent background leaves only the inflated layout visible.
      this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      this.dialog.setContentView(dlgHelp);
      // Touches outside do not close it; only the close button or a cancel through onCancel resume
      // scanning.
      this.dialog.setCanceledOnTouchOutside(false);
      this.dialog.setOnCancelListener(this);

      
      this.dialog.show();
    } 
  }

  /**
   * Queues the first reminder beep 3000 ms out, after which the handler repeats it every 2000 ms;
   * it does nothing when beeps are off or a dialog is showing.
   */
  public final void scheduleReminder() {
    if (this.beepEnabled == false)
      return; 
    if (this.dialog != null && this.dialog.isShowing() == true) {
      return;
    }
    if (this.mMainHandler != null) {
      this.mMainHandler.removeMessages(5);
      Message msg = this.mMainHandler.obtainMessage(5);
      this.mMainHandler.sendMessageDelayed(msg, 3000L);
    } 
  }
  /**
   * A cancelled dialog resumes decoding and the reminder just as the close buttons do.
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    startDelayDecoding(50L);
    scheduleReminder();
  }
  /**
   * Resource ids resolved by name in onCreate; the leaflet ids select the string arrays loaded
   * into the shared field-name map.
   */
  public int toastLayoutId;
  public int leafletFieldKoId;
  public int leafletFieldEnId;
  public int leafletFieldJaId;
  public int leafletFieldDeId;
  public int leafletFieldCnId;
  public int leafletFieldTwId;
  public int leafletFieldThId;
  public int leafletFieldArId;
  public int leafletFieldFrId;
  public int leafletFieldEsId;
  /**
   * On success the engine uses the device's default locale at 1.4 times the normal speech rate; a
   * failed start also shuts the engine down and nulls it.
   */
  @Override
  public void onInit(int status) {
    if (status == TextToSpeech.SUCCESS) {
      int result = this.tts.setLanguage(Locale.getDefault());
      // The language data is missing or unsupported. The engine is then shut
      // down and nulled, so speakTTS does nothing from then on.
      if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
        if (this.tts != null) {
          this.tts.shutdown();
          this.tts = null;
        } 
      } else {
        this.tts.setSpeechRate(1.4F);
      } 
    } else {
      
      if (this.tts != null) {
        this.tts.shutdown();
        this.tts = null;
      } 
    } 
  }
  
  /**
   * Speaks only when accessibility is enabled and the engine started.
   */
  public void speakTTS(String msg) {
    if (DeviceInfo.isEnabledAccessibilty(getContentResolver()) == false) return; 
    if (this.tts == null) return; 
    // A hint is skipped while speech is still playing, so direction hints do not pile up. The flush
    // queue mode replaces anything queued.
    if (this.tts.isSpeaking() == true) return; 
    this.tts.speak(msg, TextToSpeech.QUEUE_FLUSH, null);
  }
  
  public LinearLayout toastLayout = null;
  public ToastBar toastBar = null;

  /**
   * Creates the toast, its layout and the message bar once and reuses them on later calls; a
   * non-empty message is also spoken, and the toast is shown centred for the long duration.
   */
  public void showCustomToastMessage(String szMessage) {
    if (szMessage.length() > 0) speakTTS(szMessage); 
    if (this.toastLayout == null)
      this.toastLayout = (LinearLayout)View.inflate(
          getApplicationContext(), 
          this.toastLayoutId, null); 
    if (this.toastBar == null) {
      this.toastBar = (ToastBar)this.toastLayout.findViewById(this.messageViewId);
    }
    if (this.toastBar != null) {
      this.toastBar.setText(szMessage);
    }
    if (this.toast == null)
      this.toast = new Toast(getApplicationContext()); 
    this.toast.setDuration(Toast.LENGTH_LONG);
    this.toast.setGravity(Gravity.CENTER, 0, 0);
    this.toast.setView(this.toastLayout);
    this.toast.show();
  }
}

/*
 * Plays a MIDI file while its sheet music is drawn and highlighted, with controls for tempo, key,
 * part selection, volume, zoom, looping, bookmarks, sharing and deleting. onCreate resolves every
 * resource id by name and loads the MIDI bytes, either from database rows (when both contents_no
 * and page_id extras exist) or from a parcelable in the intent. It then builds MidiFile,
 * MidiOptions and SheetMusic and calls reloadSound, which writes playing.mid and prepares the
 * MediaPlayer. Option changes go through postUpdate, which posts message 1002 or 1003 so
 * PlaybackHandler calls reloadSound. Playback runs as message 1001, which midiPlaying reposts to
 * itself on each tick. The updating flag ignores clicks from postUpdate until reloadSound
 * finishes.
 */
package com.brivovik.common.midi;

import text.StringBuilderFactory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.common.DefineCode;
import com.brivovik.common.code.EncodeResolver;
import com.brivovik.common.code.type.ContentsType;
import com.brivovik.common.code.type.TypeMedia;
import com.brivovik.common.code.type.TypeMidi;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.midi.sheetmusic.ClefSymbol;
import com.brivovik.common.midi.sheetmusic.MidiFile;
import com.brivovik.common.midi.sheetmusic.MidiOptions;
import com.brivovik.common.midi.sheetmusic.SheetMusic;
import com.brivovik.common.midi.sheetmusic.TimeSigSymbol;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.TitleBarInfo;

import app.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * The activity is the listener for seek bar, touch, spinner, dialog and long-click events. Its
 * views also receive setOnClickListener(this), so BaseActivity must supply View.OnClickListener;
 * those clicks arrive at onClick(View).
 */
public class PlayerActivity extends BaseActivity implements
					SeekBar.OnSeekBarChangeListener,
					View.OnTouchListener,
					AdapterView.OnItemSelectedListener,
					DialogInterface.OnClickListener,
					View.OnLongClickListener {

	/** Log Tag */
	public static final String TAG = PlayerActivity.class.getName();

	/** Loop Mode */
	public static int LOOP_OFF = 0;

	/** Loop Mode */
	public static int LOOP_INFINITE = 1;

	/** Loop Mode */
	public static int LOOP_REPEAT = 2;

	/** 반복 구간, StartTime */
	public int loopStart = -10;

	/** 반복 구간, EndTime */
	public int loopEnd = -10;

	/** 마지막으로 하이라이트 된 재생 위치 */
	public int lastPosition;

	/** SharedPreferences */
	public SharedPreferences zoomPrefs = null;

	/** SharedPreferences */
	public SharedPreferences soundPrefs = null;

	/** SharedPreferences */
	public SharedPreferences viewPrefs = null;

	/** SharedPreferences */
	public SharedPreferences instrumentPrefs = null;

	/** SharedPreferences */
	public SharedPreferences accompanimentPrefs = null;

	/** MediaPlayer */
	public MediaPlayer mediaPlayer = null;

	/** 미디파일 */
	public MidiFile midiFile = null;

	/** 옵션 정보 */
	public MidiOptions midiOptions = null;

	/** 악보 */
	public SheetMusic sheetMusic = null;

	/**
	 * Decides whether the screen uses an action bar, in which case the in-layout title frame is
	 * hidden and the options menu is inflated, or the frame title instead; it also receives the
	 * page name as the title.
	 */
	public TitleBarInfo titleBarInfo = null;

	/** 악보가 Draw 되는 Layout */
	public LinearLayout sheetContainer = null;

	/** 재생바 */
	public SeekBar seekBar = null;

	/** 메뉴 버튼 */
	public Button menuButton = null;

	/** 재생 버튼 */
	public ImageButton playButton = null;

	/** 파트 버튼 */
	public ImageButton partButton = null;

	/** 즐겨찾기 버튼 */
	public ImageButton bookmarkButton = null;

	/** 루프 버튼 */
	public ImageButton loopButton = null;

	/** 소리 크기 Text */
	public TextView soundText = null;

	/** 확대/축소 Text */
	public TextView zoomText = null;

	/** 재생 남은 시간 */
	public TextView remainText = null;

	/** 재생 진행 시간 */
	public TextView passText = null;

	/** Toast */
	public Toast toast = null;

	/** 설정 Dialog */
	public AlertDialog dialog = null;

	/** 즐겨찾기 여부 */
	public boolean bookmarked = false;

	/** 재생바를 움직이는 중인지..판단하기 위한 플래그 */
	public boolean seeking = false;

	/** 반복 재생 구간 Setting */
	public int loopMode = 0;

	/** 악기 Spinner 의 첫 선택 이벤트를 건너뛰기 위한 Flag */
	public boolean instrumentReady = false;

	/** 반주 Spinner 의 첫 선택 이벤트를 건너뛰기 위한 Flag */
	public boolean accompanimentReady = false;

	/** 갱신 중복 관련 */
	public boolean updating = false;

	/** 파트 버튼 클릭 횟수 */
	public int partChangeCount = 0;

	/** 미디 파일 byte[] 정보 */
	public byte[] midiData = null;

	/** 언어 */
	public int language = 0;

	/** 컨텐츠 타입 */
	public int contentsType = 0;

	/** 색상 {하이라이트} */
	public int shadeColor = 0;

	/** 색상 {루프} */
	public int loopColor = 0;

	/** 사운드 값 */
	public int soundLevel = 0;

	/** 템포 값 */
	public int tempo = 0;

	/** 반복 루프 설정 Dialog Type */
	public int loopDialogTarget = -1;

	/** 재생 총 시간 */
	public int duration = 0;

	/** 컨텐츠 번호*/
	public String contentsNo = null;

	/** 페이지 번호*/
	public String pageId = null;

	/** 페이지명*/
	public String pageName = null;

	/** 파일 패스 */
	public String filePath = null;

	/** category 명*/
	public String categoryName = null;

	/** physical title 명*/
	public String physicalTitle = null;

	// 리소스 Id 값
	public String packageName;
	/**
	 * This id and all the ids below are filled in onCreate by Resources.getIdentifier using the
	 * package name, so a resource name that does not exist yields 0 rather than a build error.
	 */
	public int menuLayoutId;
	public int frameTitleId;
	public int bookmarkBtnId;
	public int shareBtnId;
	public int deleteBtnId;
	public int menuBtnId;
	public int seekBarId;
	public int linearId;
	public int partBtnId;
	public int backBtnId;
	public int playBtnId;
	public int forwardBtnId;
	public int tempoDownId;
	public int tempoUpId;
	public int tempoImgId;
	public int keyDownId;
	public int keyUpId;
	public int keyImgId;
	public int tempoLinearId;
	public int keyLinearId;
	public int soundDownBtnId;
	public int soundUpBtnId;
	public int soundTextId;
	public int partSoundTableId;
	public int spinnerId;
	public int remainDurationId;
	public int passDurationId;
	public int zoomUpBtnId;
	public int zoomTextId;
	public int zoomDownBtnId;
	public int loopLinearId;
	public int loopBtnId;
	public int zoomDownLinearId;
	public int zoomUpLinearId;
	public int soundDownLinearId;
	public int soundUpLinearId;
	public int instrumentSpinnerId;
	public int accompanimentSpinnerId;
	public int instrumentTableId;
	public int accompanimentTableId;
	/**
	 * Background of the part button when no single part is selected, restored whenever the part
	 * cycle wraps back to count 0.
	 */
	public int normalDrawableId;
	public int bookmarkAddDrawableId;
	public int bookmarkCancelDrawableId;
	/**
	 * The three loop drawables are chosen in setLoop by mode: OFF, INFINITE and REPEAT in that
	 * order.
	 */
	public int loopNormalDrawableId;
	public int loopInfiniteDrawableId;
	public int loopRepeatDrawableId;
	public int shareFailedStrId;
	public int deleteFailStrId;
	public int infoErrorStrId;
	public int deleteQuestionStrId;
	public int okStrId;
	public int cancelStrId;
	public int deletedStrId;
	/**
	 * Prefix of the tempo toast; the number after it is (midiOptions.tempo - 100) / 2.
	 */
	public int tempoValStrId;
	/**
	 * Prefix of the key toast; the number after it is midiOptions.transpose / 2.
	 */
	public int keyValStrId;
	public int addBookmarkStrId;
	public int delBookmarkStrId;
	public int loopSettingStrId;
	public int loopEndTagStrId;
	public int loopSelectAgainStrId;
	public int loopStartTagStrId;
	public int loopChoiceStrId;
	public int loopTitleStrId;
	public int partSelectStrId;
	public int backStrId;
	public int forwardStrId;
	public int playStopStrId;
	public int tempoDownStrId;
	public int tempoUpStrId;
	public int keyDownStrId;
	public int keyUpStrId;
	public int settingStrId;
	public int loopMgsStrId;
	public int soundUpStrId;
	public int soundDownStrId;
	public int zoomUpStrId;
	public int zoomDownStrId;
	public int noteTypeStrId;
	public int instrumentStrId;
	public int accompanimentStrId;
	public int bookmarkStrId;
	/**
	 * String array for the bottom spinner; index 0 sets mPlayView false and index 1 sets it true
	 * in onItemSelected.
	 */
	public int highlightSetupArrayId;
	/**
	 * The same array feeds both the instrument and the accompaniment spinner, and its index is
	 * mapped to a program value by the switch tables in onCreate and onItemSelected.
	 */
	public int highlightInstrumentArrayId;
	/**
	 * Action-bar menu item that opens the settings dialog, matched in onOptionsItemSelected.
	 */
	public int menuItemId;
	public int menuResId;

	/** Lyrics 파트 */
	public String[] partNames = null;

	/** 컨텐츠 메타 정보 */
	public ContentsType contents = null;

	/** Handler 재생 */
	public PlaybackHandler playbackHandler = new PlaybackHandler();

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Activity
	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The super call must come first. The window feature request below must happen before
		// setContentView, so the order of these first steps matters.
		super.onCreate(savedInstanceState);

		// Build.VERSION.SDK is a string, so it is parsed; only on API level 10 or lower is the
		// title feature removed.
		if (Integer.parseInt(Build.VERSION.SDK) <= 10) {
			supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		// Every getIdentifier lookup below uses this package name, so resources resolve in
		// whichever application package hosts the activity.
		packageName = getPackageName();

		Resources res = getResources();
		int resId = 0;
		String resName = null;

		// R.layout
		resName = "ve_com_mid_she_playeractivity";
		// The layout must be set here, before any findViewById call below, or every lookup returns
		// null.
		resId = res.getIdentifier(resName, "layout", packageName);
		setContentView(resId);

		// R.layout - dialog_menu
		resName = "ve_com_mid_she_dialog_menu";
		// Only the layout id is stored; the menu view is inflated fresh each time showMenuDialog
		// runs.
		menuLayoutId = res.getIdentifier(resName, "layout", packageName);

		// R.id
		resName = "ve_com_mid_she_btn_part_bookmark";
		bookmarkBtnId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_share";
		shareBtnId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_delete";
		deleteBtnId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_btn_menu";
		menuBtnId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_seekbar";
		seekBarId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_linear";
		linearId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_btn_part";
		partBtnId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_btn_back";
		backBtnId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_btn_play";
		playBtnId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_btn_forward";
		forwardBtnId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_btn_part_sound_down";
		soundDownBtnId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_btn_part_sound_up";
		soundUpBtnId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_text_sound";
		soundTextId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_table_part_sound";
		partSoundTableId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_spinner";
		spinnerId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_btn_forward";
		forwardBtnId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_btn_forward";
		forwardBtnId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_linear_part_tempo_down";
		tempoDownId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_linear_part_tempo_up";
		tempoUpId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_img_part_tempo";
		tempoImgId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_linear_part_key_down";
		keyDownId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_linear_part_key_up";
		keyUpId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_img_part_key";
		keyImgId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_linear_part_tempo";
		tempoLinearId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_linear_part_key";
		keyLinearId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_remainduration";
		remainDurationId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_passduration";
		passDurationId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_frame_title";
		frameTitleId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_btn_part_zoom_up";
		zoomUpBtnId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_text_zoom";
		zoomTextId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_btn_part_zoom_down";
		zoomDownBtnId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_part_linear_loop";
		loopLinearId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_part_btn_loop";
		loopBtnId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_linear_part_zoom_down";
		zoomDownLinearId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_linear_part_zoom_up";
		zoomUpLinearId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_linear_part_sound_down";
		soundDownLinearId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_linear_part_sound_up";
		soundUpLinearId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_spinner_instrument";
		instrumentSpinnerId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_spinner_accompaniment";
		accompanimentSpinnerId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_table_instrument";
		instrumentTableId = res.getIdentifier(resName, "id", packageName);

		resName = "ve_com_mid_she_table_accompaniment";
		accompanimentTableId = res.getIdentifier(resName, "id", packageName);

		// R.drawable
		resName = "ve_com_mid_btn_part_u_normal";
		normalDrawableId = res.getIdentifier(resName, "drawable", packageName);

		resName = "ve_com_mid_img_part_bookmark_add";
		bookmarkAddDrawableId = res.getIdentifier(resName, "drawable", packageName);

		resName = "ve_com_mid_img_part_bookmark_concel";
		bookmarkCancelDrawableId = res.getIdentifier(resName, "drawable", packageName);

		resName = "ve_com_mid_img_part_loop_normal";
		loopNormalDrawableId = res.getIdentifier(resName, "drawable", packageName);

		resName = "ve_com_mid_img_part_loop_infinite";
		loopInfiniteDrawableId = res.getIdentifier(resName, "drawable", packageName);

		resName = "ve_com_mid_img_part_loop_repeat";
		loopRepeatDrawableId = res.getIdentifier(resName, "drawable", packageName);

		// R.string
		resName = "ve_common_share_failed_createbarcode";
		shareFailedStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midifile_del_fail";
		deleteFailStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midifile_infoerror";
		infoErrorStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_delete_question";
		deleteQuestionStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_ok";
		okStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_cancel";
		cancelStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_history_item_deleted";
		deletedStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_tempoval";
		tempoValStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_keyval";
		keyValStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_zoom";
		res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_add_bookmark";
		addBookmarkStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_del_bookmark";
		delBookmarkStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_loop_setting";
		loopSettingStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_loop_endtag";
		loopEndTagStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_loop_select_again";
		loopSelectAgainStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_loop_starttag";
		loopStartTagStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_loop_choice";
		loopChoiceStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_loop";
		loopTitleStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_help";
		res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_part_select";
		partSelectStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_back";
		backStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_forward";
		forwardStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_play_stop";
		playStopStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_verse_skip";
		res.getIdentifier(resName, "string", packageName);
		resName = "ve_common_midi_mgs_chorus";
		res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_tempo_down";
		tempoDownStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_tempo_up";
		tempoUpStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_key_down";
		keyDownStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_key_up";
		keyUpStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_setting";
		settingStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_loop";
		loopMgsStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_sound_up";
		soundUpStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_sound_down";
		soundDownStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_zoom_up";
		zoomUpStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_zoom_down";
		zoomDownStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_music_note_type";
		noteTypeStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_instrument";
		instrumentStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_accompaniment";
		accompanimentStrId = res.getIdentifier(resName, "string", packageName);

		resName = "ve_common_midi_mgs_bookmark";
		bookmarkStrId = res.getIdentifier(resName, "string", packageName);

		// R.array
		resName = "ve_common_highlight_setup_array";
		highlightSetupArrayId = res.getIdentifier(resName, "array", packageName);

		resName = "ve_common_highlight_instrument_setup_array";
		highlightInstrumentArrayId = res.getIdentifier(resName, "array", packageName);

		// R.id
		resName = "ve_com_mid_she_menu";
		menuItemId = res.getIdentifier(resName, "id", packageName);

		// R.menu
		resName = "ve_com_mid_she_playeractivitymenu";
		menuResId = res.getIdentifier(resName, "menu", packageName);

 		// The title frame is visible only when no action bar carries the title;
 		// onCreateOptionsMenu makes the matching choice for the menu.
 		titleBarInfo = new TitleBarInfo(this);
 		FrameLayout frame = (FrameLayout)findViewById(frameTitleId);
 		menuButton = (Button)findViewById(menuBtnId);

 		if(titleBarInfo.isTitleActionBar()) {
 			frame.setVisibility(View.GONE);
 		}
 		else {
 			frame.setVisibility(View.VISIBLE);
 		}
		// Any view below can be null when the layout lacks that id, which is why each listener
		// setup is wrapped in a null check.
		sheetContainer = (LinearLayout) findViewById(linearId);
		playButton = (ImageButton) findViewById(playBtnId);
		seekBar = (SeekBar) findViewById(seekBarId);
		partButton = (ImageButton) findViewById(partBtnId);

		LinearLayout tempoDown = (LinearLayout) findViewById(tempoDownId);
		LinearLayout tempoUp = (LinearLayout) findViewById(tempoUpId);
		LinearLayout keyDown = (LinearLayout) findViewById(keyDownId);
		LinearLayout keyUp = (LinearLayout) findViewById(keyUpId);
		LinearLayout loop = (LinearLayout) findViewById(loopLinearId);

		ImageView imgTempo = (ImageView) findViewById(tempoImgId);
		ImageView imgKey = (ImageView) findViewById(keyImgId);
		loopButton = (ImageButton) findViewById(loopBtnId);
		bookmarkButton = (ImageButton) findViewById(bookmarkBtnId);

		ImageButton backButton = (ImageButton) findViewById(backBtnId);
		ImageButton forwardButton = (ImageButton) findViewById(forwardBtnId);

		remainText = (TextView) findViewById(remainDurationId);
		passText = (TextView) findViewById(passDurationId);

		View tempo = findViewById(tempoLinearId);
		View key = findViewById(keyLinearId);

		// Both the loop container and the loop button reach the same loop branch in onClick and
		// the same hint in onLongClick.
		if (loop != null) {
			loop.setOnClickListener(this);
			loop.setOnLongClickListener(this);
		}

		if (loopButton != null) {
			loopButton.setOnClickListener(this);
			loopButton.setOnLongClickListener(this);
		}

		if (tempo != null) {
			tempo.setOnClickListener(this);
			tempo.setOnLongClickListener(this);
		}

		if (key != null) {
			key.setOnClickListener(this);
			key.setOnLongClickListener(this);
		}

		if (seekBar != null) {
			seekBar.setOnSeekBarChangeListener(this);
		}

		if (menuButton != null) {
			menuButton.setOnClickListener(this);
			menuButton.setOnLongClickListener(this);
		}

		if (playButton != null) {
			playButton.setOnClickListener(this);
			playButton.setOnLongClickListener(this);
		}

		if (partButton != null) {
			partButton.setOnClickListener(this);
			partButton.setOnLongClickListener(this);
		}

		if (bookmarkButton != null) {
			bookmarkButton.setOnClickListener(this);
			bookmarkButton.setOnLongClickListener(this);
		}

		if (backButton != null) {
			backButton.setOnClickListener(this);
			backButton.setOnLongClickListener(this);
		}

		if (forwardButton != null) {
			forwardButton.setOnClickListener(this);
			forwardButton.setOnLongClickListener(this);
		}

		if (tempoDown != null) {
			tempoDown.setOnClickListener(this);
			tempoDown.setOnLongClickListener(this);
		}

		if (tempoUp != null) {
			tempoUp.setOnClickListener(this);
			tempoUp.setOnLongClickListener(this);
		}

		if (keyDown != null) {
			keyDown.setOnClickListener(this);
			keyDown.setOnLongClickListener(this);
		}

		if (keyUp != null) {
			keyUp.setOnClickListener(this);
			keyUp.setOnLongClickListener(this);
		}

		// The images get only a touch listener. onTouch returns true just for views whose id is
		// tempoLinearId or keyLinearId, so other views still get their normal handling.
		if (imgTempo != null) {
			imgTempo.setOnTouchListener(this);
		}

		if (imgKey != null) {
			imgKey.setOnTouchListener(this);
		}

		// 인텐트로 넘어 온 값이 있다면...
		Intent intent = getIntent();

		// flag.... (다른곳으로 부터 넘어 온값인지 파악...)
		intent.getIntExtra("display_flag", 1);

		// contentsType from the extra is provisional on the database path; it is replaced by the
		// value stored in VMRCONTM_T.
		this.contentsNo = intent.getStringExtra("contents_no");
		this.contentsType = intent.getIntExtra("contents_type", 0);
		this.pageId = intent.getStringExtra("page_id");
		intent.getStringExtra("page_no");
		this.pageName = intent.getStringExtra("page_nm");

		// Load the song from database...
		if (pageId != null && contentsNo != null) {
			// Stays true unless the single pass below reaches its last statement. Every break
			// therefore ends in the info-error toast and finish().
			boolean need_and_finish = true;

			// A do/while(false) block runs once; each break in it is an early exit to the error
			// handling below.
			do {
                // The outer condition already rules out null, so this test only catches an empty
                // contents number.
                if( contentsNo == null || contentsNo.length() < 1 ) {
                    break;  // finish
                }

                // pageId 없으면, 첫번째 페이지를 가져와야 함.
                if( pageId == null || pageId.length() < 1 ) {
                    Cursor cursorTotPage = null;
                    String sql;
	                // Type 11 pages live in VMRCMDPG_T and all other types in VMRCFLPG_T. The
	                // query joins the page table with a count subquery and the master row, and
	                // keeps one row ordered by page_id.
	                if (this.contentsType == 11) {
		                sql = "SELECT 1 as cur_rownum, b.tot_cnt, logical_title, language, " +
				                "    symbology_cd, physical_title, physical_path, copyright, total_page, " +
				                "   a.page_id, a.page_no, a.page_nm, a.page_desc, a.filepath, a.filesize, " +
				                "   a.ins_dt FROM " +
				                "   VMRCMDPG_T a, " +
				                "   (SELECT count(*) as tot_cnt " +
				                "       FROM VMRCMDPG_T " +
				                "       WHERE contents_no = ?) as b, " +
				                "   VMRCONTM_T as c WHERE " +
				                "   a.contents_no = ? AND c.contents_no = ? ORDER BY page_id ASC limit 1;";
	                } else {
		                sql = "SELECT 1 as cur_rownum, b.tot_cnt, logical_title, language, " +
				                "    symbology_cd, physical_title, physical_path, copyright, total_page, " +
				                "   a.page_id, a.page_no, a.page_nm, a.page_desc, a.filepath, a.filesize, a.memo, " +
				                "   a.ins_dt FROM " +
				                "   VMRCFLPG_T a, " +
				                "   (SELECT count(*) as tot_cnt " +
				                "       FROM VMRCFLPG_T " +
				                "       WHERE contents_no = ?) as b, " +
				                "   VMRCONTM_T as c WHERE " +
				                "   a.contents_no = ? AND c.contents_no = ? ORDER BY page_id ASC limit 1;";
	                }

                    // All three placeholders are bound to the same contents number.
                    cursorTotPage = DatabaseHelper
                            .getInstance(getApplicationContext())
                            .rawQuery(sql, new String[]{contentsNo, contentsNo, contentsNo});

                    if (cursorTotPage != null && cursorTotPage.getCount() >= 1) {
                        this.pageId = cursorTotPage.getString(cursorTotPage. getColumnIndex("page_id"));
                        cursorTotPage.close();
                    } else {
                        if( cursorTotPage != null ) {
                            cursorTotPage.close();
                        }
                        break;  // finish
                    }
                }

				// The stored contents_type decides which page table the detail query reads.
				Cursor cursor = DatabaseHelper
						.getInstance(getApplicationContext())
						.rawQuery("SELECT contents_type FROM VMRCONTM_T WHERE   " +

								"\t\t\t\t\t\t\t     contents_no = ? ",

								new String[] { contentsNo });

				if (cursor != null && cursor.getCount() >= 1) {
                    String strConTp = cursor.getString(cursor.getColumnIndex("contents_type"));
                    // Integer.parseInt throws NumberFormatException for both a null and a
                    // non-numeric value, so either case falls back to type 11.
                    try {
                        this.contentsType = Integer.parseInt(strConTp);
                    } catch (NumberFormatException e) {
                        this.contentsType = 11;
                        Log.e(TAG, StringBuilderFactory.create("").append(e.getMessage()).toString());
                    }
                    cursor.close();

                    String sql;
                    // Only the type 11 query selects the part and lyric columns that the part-name
                    // parsing below relies on.
                    if( contentsType == 11 ) {
                        sql = "SELECT contents_type, language, logical_title, symbology_cd, physical_title, " +
                                "   physical_path, copyright, total_page , " +
                                "   page_id, page_no, page_nm, page_alias_nm, page_desc, class_nm, sub_class_nm, part, lyric, " +
                                "   filepath, filesize, use_yn, a.ins_dt, " +
                                "   (SELECT category_nm " +
                                "    FROM VMRCATEG_T " +
                                "   WHERE a.category_no = category_no) as category_nm" +
                                " FROM VMRCONTM_T a, VMRCMDPG_T b WHERE " +
                                "   a.contents_no = b.contents_no " +
                                "   AND a.contents_no = ? AND b.page_id = ?";
                    } else {
                        sql = "SELECT contents_type, language, logical_title, symbology_cd, physical_title, " +
                                "   physical_path, copyright, total_page , " +
                                "   page_id, page_no, page_nm, page_desc, " +
                                "   filepath, filesize, cipher_cd, a.ins_dt, " +
                                "   (SELECT category_nm " +
                                "    FROM VMRCATEG_T " +
                                "   WHERE a.category_no = category_no) as category_nm" +
                                " FROM VMRCONTM_T a, VMRCFLPG_T b WHERE " +
                                "   a.contents_no = b.contents_no " +
                                "   AND a.contents_no = ? AND b.page_id = ?";
                    }
                    cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(sql, new String[]{contentsNo, pageId});
					// A missing detail row breaks out of the block, so the activity shows the
					// error toast and closes.
					if (cursor != null && cursor.getCount() >= 1) {
                        // filepath, page_nm, logical_title
						this.filePath = cursor.getString(cursor.getColumnIndex("filepath"));
						this.pageName = cursor.getString(cursor.getColumnIndex("page_nm"));
                        this.pageId = cursor.getString(cursor.getColumnIndex("page_id"));
						cursor.getString(cursor.getColumnIndex("page_no"));
						cursor.getString(cursor.getColumnIndex("logical_title"));
						this.categoryName = cursor.getString(cursor.getColumnIndex("category_nm"));
						this.physicalTitle = cursor.getString(cursor.getColumnIndex("physical_title"));
                        String strLang = cursor.getString(cursor.getColumnIndex("language"));
                        String strPartTime = null;
                        // The part string is read only for the "파트연습" physical title; otherwise
                        // strPartTime stays null and partNames stays null.
                        if( physicalTitle != null && physicalTitle.equals("파트연습") ) {
                            strPartTime = cursor.getString(cursor.getColumnIndex("part"));
                        }

                        // 언어
                        try {
                            // A missing or non-numeric language column falls back to 0, and the
                            // value is passed to SheetMusic.init later.
                            this.language = Integer.parseInt(strLang);
                        } catch (NumberFormatException e) {
                            this.language = 0;
                        }

                        cursor.close();

						// 즐겨찾기 가져오기
						if (DefineCode.PROJECT_TYPE == 2 && physicalTitle != null && physicalTitle.equals("파트연습")) {
							String param[];
							param = new String[] { contentsNo, pageId, "0" };
							cursor = DatabaseHelper
									.getInstance(getApplicationContext())
									.rawQuery("SELECT COUNT(*) tot_cnt FROM VMRBMARK_T " +

											"WHERE contents_no = ? " +
											"AND page_id = ? " +
											"AND file_offset = ? ",

											param);

							if (cursor != null && cursor.getCount() > 0) {
								// 즐겨찾기 조회 결과
								String strBookmark = cursor.getString(cursor
										.getColumnIndex("tot_cnt"));

								int bookmarkCount = 0;
								try {
									bookmarkCount = Integer.parseInt(strBookmark);

									// Any count above zero marks the page as bookmarked; a
									// non-numeric count is treated as not bookmarked.
									this.bookmarked = (bookmarkCount > 0);
								} catch (NumberFormatException e) {
									this.bookmarked = false;
								}

								// Refreshes the bookmark icon so it matches the flag just read.
								displayMainButton();
								cursor.close();
							}
						}

                        // Entries are split on ';' and each keeps the text after its first ':'. An
                        // entry without ':' is kept whole, and an empty remainder leaves that slot
                        // null. For example "S:Soprano;A:" gives {"Soprano", null}. Each slot
                        // keeps its entry's index, so the part button's count can index it
                        // directly.
                        if( strPartTime != null ) {
                            String tmpParts[] = strPartTime.split(";");

                            int partCount = tmpParts.length;

                            if( partCount > 0 ) {
                                this.partNames = new String[partCount];

                                for (int j = 0; j < partCount; j++) {
                                    // partCount 개수 만큼.... ,... 파트명 + ":" + 구간 이 들어있음...
                                    int cut = tmpParts[j].indexOf(":") + 1;
                                    if (cut < 0) continue;

                                    String tmpName = tmpParts[j].substring(cut);

                                    if (tmpName.length() <= 0) continue;

                                    this.partNames[j] = tmpParts[j].substring(cut);

                                }
                            }
                        }

					} else {
						if (cursor != null)
							cursor.close();

						break;
					}

				} else {
					if (cursor != null)
						cursor.close();

					break;
				}
                need_and_finish = false;
			} while (false);

			// Reached after any break above: the toast uses infoErrorStrId, and the return is
			// needed because finish() does not stop onCreate.
			if (need_and_finish) {
				Toast.makeText(this,
						ResourceChecker.getResString(getResources(),
								infoErrorStrId), Toast.LENGTH_LONG).show();

				finish();
				return;
			}



			// The whole file is read into memory; MidiFile is built from these bytes further down.
			midiData = getBytesFromFile(filePath);
		}
        // 팝업 : 인텐트 값에서 가져오기
        else{
			// Popup path: with no page id or contents number, everything comes from the
			// parcelable, and without it the activity closes.
			contents = intent.getParcelableExtra("contents");

			if( contents == null ) {
				Toast.makeText(this, ResourceChecker.getResString(getResources(), infoErrorStrId),Toast.LENGTH_LONG).show();
				finish();
				return;
			}

			contentsType = intent.getIntExtra("contents_type", 0);
            // Type 3 is read as TypeMedia and type 11 as TypeMidi. Any other type leaves midiData
            // null and keeps pageName from the page_nm extra.
            if( contentsType == 3 ) {
                pageName = ((TypeMedia) contents).getTitle();
                midiData = ((TypeMedia) contents).getMidiData();
            } else if( contentsType == 11 ) {
                pageName = ((TypeMidi) contents).getTitle();
                midiData = ((TypeMidi) contents).getMidiData();
            }
            language = contents.getLanguage();
        }

		// 초기화...
		lastPosition = -10;

		// 핸들러 생성..
		new Handler();

		// 음자리표 이미지 로드
		ClefSymbol.LoadImages(this);

		// 박자
		TimeSigSymbol.LoadImages(this);

		// titleBar Info 를 설정한다.
		titleBarInfo.setTitleInfo(pageName);

		// A failure while building the MidiFile or the MediaPlayer closes the activity; the return
		// keeps the rest of onCreate from running.
		try {
			// 미디파일 객체 생성
			if (midiFile == null) {
				midiFile = new MidiFile(midiData);
			}

			// MediaPlayer 객체 생성
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
		} catch (Exception e1) {
			finish();
			e1.printStackTrace();
			return;
		}

		// Options are built from the parsed file, so they must follow MidiFile creation and
		// precede the preference values copied into them.
		if (midiOptions == null) {
			midiOptions = new MidiOptions(midiFile);
		}

		if (zoomPrefs == null) {
			zoomPrefs = getSharedPreferences("PREF_ZOOM",
												Context.MODE_PRIVATE);
		}

		if (soundPrefs == null) {
			soundPrefs = getSharedPreferences("PREF_SOUND",
												Context.MODE_PRIVATE);
		}

		if (instrumentPrefs == null) {
			instrumentPrefs = getSharedPreferences("PREF_INSTRUMENT",
					Context.MODE_PRIVATE);
		}

		if (accompanimentPrefs == null) {
			accompanimentPrefs = getSharedPreferences("PREF_ACCOMPANIMENT",
					Context.MODE_PRIVATE);
		}

		// The stored value is a spinner index, default 4. The switch turns it into a program
		// value: 0→0, 1→19, 2→56, 3→73, 4→68. An unknown index leaves the MidiOptions default.
		// onItemSelected holds the same table, so the two must change together.
		int instrument = instrumentPrefs.getInt("PREF_INSTRUMENT", 4);

		int accompaniment = accompanimentPrefs.getInt(
				"PREF_ACCOMPANIMENT", 0);

		switch (instrument) {
		case 0:
			midiOptions.mInstrument = 0;
			break;
		case 1:
			midiOptions.mInstrument = 19;
			break;
		case 2:
			midiOptions.mInstrument = 56;
			break;
		case 3:
			midiOptions.mInstrument = 73;
			break;
		case 4:
			midiOptions.mInstrument = 68;
			break;
		default:
			break;
		}

		// Same index-to-program table as the instrument, default index 0.
		switch (accompaniment) {
		case 0:
			midiOptions.mAccompaniment = 0;
			break;
		case 1:
			midiOptions.mAccompaniment = 19;
			break;
		case 2:
			midiOptions.mAccompaniment = 56;
			break;
		case 3:
			midiOptions.mAccompaniment = 73;
			break;
		case 4:
			midiOptions.mAccompaniment = 68;
			break;
		default:
			break;
		}

		// soundLevel is kept as 0–100 in steps of 10 and scaled by 1.27 to 0–127. The default 40
		// gives round(50.8) = 51, and 100 gives 127.
		soundLevel = soundPrefs.getInt("PREF_SOUND", 40);
		midiOptions.mSound = Math.round(soundLevel * 1.27f);

		if (viewPrefs == null) {
			viewPrefs = getSharedPreferences("PREF_PLAY_VIEW",
												Context.MODE_PRIVATE);
		}

		midiOptions.mPlayView = viewPrefs.getBoolean("PREF_PLAY_VIEW", false);

		// duration is still 0 here, so the labels read "0:00 " and "-0:00" until reloadSound sets
		// the real length.
		displayPlayTime(0);

		MidiOptions options = midiOptions;

		// On a fresh create sheetMusic is still null, so the else branch builds, attaches and
		// draws the sheet.
		if (sheetMusic != null) {
			if (sheetContainer != null) {
				sheetContainer.removeView(sheetMusic);
			}
		} else {
			sheetMusic = new SheetMusic(this);
			sheetMusic.init(midiFile, options, language);
			// Gives the sheet a reference back to this activity.
			sheetMusic.setPlayer(this);

			if (sheetContainer != null) {
				sheetContainer.removeAllViews();
				sheetContainer.addView(sheetMusic);
			}

			// this.midiFile already holds the same object, so SetMidiFile takes its else branch
			// and clears shading with ShadeNotes(-10, -1, ...).
			SetMidiFile(midiFile, options, sheetMusic);

			if (sheetContainer != null) {
				sheetContainer.requestLayout();
			}

			// Draws once after the layout request so the sheet shows before playback starts.
			sheetMusic.callOnDraw(); // 그린다!
		}

		// With play false, reloadSound writes playing.mid, prepares the player, sets duration and
		// the seek bar maximum, and resets the labels to 0. It needs midiFile, midiOptions and
		// mediaPlayer from above.
		reloadSound(false);
		
		// The bookmark button is shown only in the same case in which bookmarks were read:
		// PROJECT_TYPE 2 with the "파트연습" title.
		if (bookmarkButton != null) {
			if (DefineCode.PROJECT_TYPE == 2) {
				if (physicalTitle != null && physicalTitle.equals("파트연습")) {
					bookmarkButton.setVisibility(View.VISIBLE);
					bookmarkButton.setOnClickListener(this);
				} else {
					bookmarkButton.setVisibility(View.GONE);
				}
			} else {
				bookmarkButton.setVisibility(View.GONE);
			}
		}

		// One Toast instance is reused by setText/show calls throughout, so each hint replaces the
		// text of the same toast.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 30);

		// Zoom is persisted in PREF_ZOOM and limited to about 0.7–2.5 by the zoom branches of
		// onClick.
		float zoom = zoomPrefs.getFloat("PREF_ZOOM", 1.0f);

		if (sheetMusic != null) {
			sheetMusic.setZoom(zoom);
		}

		// shadeColor marks the playing position and loopColor marks the loop range in ShadeNotes
		// calls.
		shadeColor = Color.rgb(210, 205, 220);
		loopColor = Color.rgb(80, 100, 250);

		// When accessibility is on, focus starts on the play button.
		if (DeviceInfo.isEnabledAccessibilty(getContentResolver())) {
			if (playButton != null) {
				playButton.requestFocus();
			}
		}
	}

	/**
	 * Releases the player first, then removes all three handler message kinds so no tick or reload
	 * runs after teardown. playbackHandler is nulled, which midiPlaying checks for.
	 */
	@Override
	public final void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (sheetMusic != null) {
			sheetMusic.remove();
			sheetMusic = null;
		}

		if (playbackHandler != null) {
			playbackHandler.removeMessages(1001);
			playbackHandler.removeMessages(1002);
			playbackHandler.removeMessages(1003);
			playbackHandler = null;
		}

		if (midiFile != null) {
			midiFile.remove();
			midiFile = null;
		}

		super.onDestroy();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	/**
	 * Pausing here keeps the play button and the player in step when the activity leaves the
	 * foreground.
	 */
	@Override
	public final void onPause() {
		if (mediaPlayer != null) {

			if (mediaPlayer.isPlaying()) {
				updatePlayButton(false);
				pauseMediaPlaye();
			}
		}
		super.onPause();
	}

	/**
	 * Only user drags are handled. The labels follow the drag, and notes are shaded only while
	 * paused, because midiPlaying does the shading during playback.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {
		if (seekBar != null && mediaPlayer != null && sheetMusic != null
				&& fromUser) {

			displayPlayTime(progress);

			if (!mediaPlayer.isPlaying() && progress < duration) {
				sheetMusic.ShadeNotes(progress, lastPosition, shadeColor, true);
				lastPosition = progress;
			}
		}
	}

	/**
	 * While seeking is true, midiPlaying stops overwriting the seek bar and time labels, so the
	 * drag is not fought by ticks.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		seeking = true;
	}

	/**
	 * The player jumps only when the drag ends, not on each progress step.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar == null || mediaPlayer == null) {
			return;
		}

		seeking = false;

		mediaPlayer.seekTo(seekBar.getProgress());
	}

	@Override
	public void onClick(View v) {
		// Set by postUpdate until reloadSound finishes, so clicks made while a reload is queued
		// are dropped.
		if (updating) {
			return;
		}

		// Used by the zoom branches to round the stored zoom to one decimal.
		NumberFormat df = new DecimalFormat("0.0");
		int id = v.getId();

		// Only the tempo-down and key branches reach postUpdate(isReload) at the end; every other
		// branch returns early.
		boolean isReload = false;

		// Each press advances partChangeCount. Counts 1..n pick one track, and the press after the
		// last one clears the selection and resets the count to 0.
		if (id == partBtnId) {
			partChangeCount++;

			Resources res = getResources();

			int btnPartS1Id = res.getIdentifier("ve_com_mid_btn_part_s1", "drawable", packageName);
			int btnPartS2Id = res.getIdentifier("ve_com_mid_btn_part_s2", "drawable", packageName);
			int btnPartS3Id = res.getIdentifier("ve_com_mid_btn_part_s3", "drawable", packageName);
			int btnPartS4Id = res.getIdentifier("ve_com_mid_btn_part_s4", "drawable", packageName);
			int btnPartS5Id = res.getIdentifier("ve_com_mid_btn_part_s5", "drawable", packageName);
			int btnPartS6Id = res.getIdentifier("ve_com_mid_btn_part_s6", "drawable", packageName);
			int btnPartS7Id = res.getIdentifier("ve_com_mid_btn_part_s7", "drawable", packageName);
			int btnPartS8Id = res.getIdentifier("ve_com_mid_btn_part_s8", "drawable", packageName);
			int btnPartS9Id = res.getIdentifier("ve_com_mid_btn_part_s9", "drawable", packageName);
			int btnPartS10Id = res.getIdentifier("ve_com_mid_btn_part_s10", "drawable", packageName);
			int btnPartS11Id = res.getIdentifier("ve_com_mid_btn_part_s11", "drawable", packageName);
			int btnPartS12Id = res.getIdentifier("ve_com_mid_btn_part_s12", "drawable", packageName);
			int btnPartS13Id = res.getIdentifier("ve_com_mid_btn_part_s13", "drawable", packageName);
			int btnPartS14Id = res.getIdentifier("ve_com_mid_btn_part_s14", "drawable", packageName);
			int btnPartS15Id = res.getIdentifier("ve_com_mid_btn_part_s15", "drawable", packageName);

			// Non-part file: mute is set true only at index count-1. With three tracks, presses
			// 1–3 select indexes 0–2, and the fourth press fails the length test and clears all.
			if (!midiFile.getIsPart()) {
				if (midiOptions.mStrTrackName != null) {
					if (midiOptions.mute.length > partChangeCount - 1) {

						for (int i = 0; i < midiOptions.mute.length; i++) {
							midiOptions.mute[i] = (i == partChangeCount - 1);
						}

						sheetMusic.createBufferCanvas();

						// Counts 1–15 pick drawables s1–s15; a higher count leaves the background
						// unchanged.
						if (partButton != null) {
							switch (partChangeCount) {
							case 1:
								partButton.setBackgroundResource(btnPartS1Id);
								break;
							case 2:
								partButton.setBackgroundResource(btnPartS2Id);
								break;
							case 3:
								partButton.setBackgroundResource(btnPartS3Id);
								break;
							case 4:
								partButton.setBackgroundResource(btnPartS4Id);
								break;
							case 5:
								partButton.setBackgroundResource(btnPartS5Id);
								break;
							case 6:
								partButton.setBackgroundResource(btnPartS6Id);
								break;
							case 7:
								partButton.setBackgroundResource(btnPartS7Id);
								break;
							case 8:
								partButton.setBackgroundResource(btnPartS8Id);
								break;
							case 9:
								partButton.setBackgroundResource(btnPartS9Id);
								break;
							case 10:
								partButton.setBackgroundResource(btnPartS10Id);
								break;
							case 11:
								partButton.setBackgroundResource(btnPartS11Id);
								break;
							case 12:
								partButton.setBackgroundResource(btnPartS12Id);
								break;
							case 13:
								partButton.setBackgroundResource(btnPartS13Id);
								break;
							case 14:
								partButton.setBackgroundResource(btnPartS14Id);
								break;
							case 15:
								partButton.setBackgroundResource(btnPartS15Id);
								break;
							}
						}

						if (midiOptions.mStrTrackName.length > partChangeCount - 1 && midiOptions.mStrTrackName[partChangeCount - 1] != null) {
							Toast.makeText(this,
											midiOptions.mStrTrackName[partChangeCount - 1],
											Toast.LENGTH_SHORT).show();
						}
					} else {
						// 모든 파트 선택 상태로...
						for (int i = 0; i < midiOptions.mute.length; i++) {
							midiOptions.mute[i] = false;
						}

						sheetMusic.createBufferCanvas();

						if (partButton != null) {
							partButton.setBackgroundResource(normalDrawableId);
						}
						// 파트 클릭 변경 횟수를 0으로...
						partChangeCount = 0;
					}
				}
			} else {
				// Part file: only tracks with a name are touched. While count ≤ getPartType, the
				// track at count-1 is set true and the others false. The drawable is chosen by
				// index, so index 0 gives s1.
				for (int i = 0; i < midiOptions.mute.length; i++) {

					if (midiOptions.mStrTrackName[i] != null) {

						if (midiFile.getPartType() >= partChangeCount) {
							// 파트 곡일 때의 처리..
							if (i == partChangeCount - 1) {
								midiOptions.mute[i] = true;

								sheetMusic.createBufferCanvas();

								if (partButton != null) {
									switch (i) {
									case 0:
										partButton.setBackgroundResource(btnPartS1Id);
										break;
									case 1:
										partButton.setBackgroundResource(btnPartS2Id);
										break;
									case 2:
										partButton.setBackgroundResource(btnPartS3Id);
										break;
									case 3:
										partButton.setBackgroundResource(btnPartS4Id);
										break;
									case 4:
										partButton.setBackgroundResource(btnPartS5Id);
										break;
									case 5:
										partButton.setBackgroundResource(btnPartS6Id);
										break;
									case 6:
										partButton.setBackgroundResource(btnPartS7Id);
										break;
									case 7:
										partButton.setBackgroundResource(btnPartS8Id);
										break;
									case 8:
										partButton.setBackgroundResource(btnPartS9Id);
										break;
									case 9:
										partButton.setBackgroundResource(btnPartS10Id);
										break;
									case 10:
										partButton.setBackgroundResource(btnPartS11Id);
										break;
									case 11:
										partButton.setBackgroundResource(btnPartS12Id);
										break;
									case 12:
										partButton.setBackgroundResource(btnPartS13Id);
										break;
									case 13:
										partButton.setBackgroundResource(btnPartS14Id);
										break;
									case 14:
										partButton.setBackgroundResource(btnPartS15Id);
										break;
									}
								}

								// 파트 명이 있다면, Toast 로 표시
								if( partNames != null ) {
									if( partNames.length > partChangeCount-1 && partNames[partChangeCount - 1] != null ) {
										Toast.makeText(this, partNames[partChangeCount - 1],Toast.LENGTH_SHORT).show();
									}
								}

							} else {
								midiOptions.mute[i] = false;
							}
						} else {
							midiOptions.mute[i] = false;
						}
					}


				}

				// Once the count passes getPartType, all named and unnamed tracks are cleared and
				// the cycle restarts. With partType 4, the fifth press resets.
				if( partChangeCount > midiFile.getPartType() ) { // 모든 파트 클릭!
					for (int i = 0; i < midiOptions.mute.length; i++) {
						midiOptions.mute[i] = false;
					}

					sheetMusic.createBufferCanvas();

					if (partButton != null) {
						partButton.setBackgroundResource(normalDrawableId);
					}
					// 파트 클릭 변경 횟수를 0으로...
					partChangeCount = 0;
				}
			}

			// Any part change turns looping off, which also stops playback if it is running and
			// clears the loop range.
			setLoop(LOOP_OFF);

		}
		// back
		else if (id == backBtnId) {
			if (midiFile != null && sheetMusic != null && mediaPlayer != null) {
				// Jump length in ms is (tempo / quarter) * measure / 1000, using integer division.
				// For example tempo 500000, quarter 480 and measure 1920 give q = 1041 and a jump
				// of 1998 ms.
				int right = midiFile.getTime().getMeasure();
				int qu = midiFile.getTime().getQuarter();
				int q = this.tempo / qu;
				int tempoPlay = (q * right) / 1000;
				int start = mediaPlayer.getCurrentPosition() - tempoPlay;

				// Clamped at the start; notes from the new position to the old one are shaded
				// before the seek.
				if (start < 0) {
					start = 0;
				}

				sheetMusic.ShadeNotes(start,
										mediaPlayer.getCurrentPosition(),
										shadeColor,
										true);
				mediaPlayer.seekTo(start);
			}
			return;
		}
		// forward
		else if (id == forwardBtnId) {
			if (midiFile != null && sheetMusic != null && mediaPlayer != null) {
				int right = midiFile.getTime().getMeasure();
				int qu = midiFile.getTime().getQuarter();
				int q = this.tempo / qu;
				int tempoPlay = (q * right) / 1000;
				int end = mediaPlayer.getCurrentPosition() + tempoPlay;

				// Clamped to one millisecond before the end, so midiPlaying's end test (duration
				// <= pos) does not fire from the jump alone.
				if (end > duration) {
					end = duration - 1;
				}

				sheetMusic.ShadeNotes(end,
										mediaPlayer.getCurrentPosition(),
										shadeColor,
										true);
				mediaPlayer.seekTo(end);
			}
			return;
		}
		// play
		else if (id == playBtnId) {
			if (mediaPlayer == null) {
				return;
			}

			// In repeat mode, playback cannot start until both loop ends are chosen; the toast
			// asks for the range instead.
			if (loopMode == LOOP_REPEAT) {
				if (this.loopStart < 0 || this.loopEnd < 0) {
					toast.setText(getResources().getString(loopSettingStrId));
					toast.show();
					return;
				}

				if (mediaPlayer.isPlaying()) {
					updatePlayButton(false);
					pauseMediaPlaye();
				} else {
					updatePlayButton(true);
					playMediaPlaye();
				}

				return;
			}

			if (mediaPlayer.isPlaying()) {
				updatePlayButton(false);
				pauseMediaPlaye();
			} else {
				updatePlayButton(true);
				playMediaPlaye();
			}
			return;
		}
		// bookmark
		else if (id == bookmarkBtnId) {
			// Toggles the bookmark row for this page. The insert picks mark_no as MAX(mark_no)+1,
			// or 1 when the table is empty, and stamps local time. The delete uses the same three
			// keys.
			boolean isCheck = bookmarked;

			if (DefineCode.PROJECT_TYPE == 2) {
				try {
					if (!isCheck) {
						bookmarked = true;
						String param[] = new String[] {
										contentsNo,
										pageId,
										"0"};
						DatabaseHelper
								.getInstance(getApplicationContext())
								.insert("INSERT INTO VMRBMARK_T "
										+ "( mark_no, contents_no, page_id, file_offset, ins_dt ) "
										+ "VALUES "
										+ "(    (SELECT IFNULL ( MAX( mark_no )+1, 1 ) FROM VMRBMARK_T),    ?, ?, ?, strftime('%Y%m%d%H%M%S','now','localtime') );",
										param);
						toast.setText(ResourceChecker.getResString(
								getResources(), addBookmarkStrId));
						toast.show();
					} else {
						bookmarked = false;
						String param[] = { contentsNo, pageId, "0" };
						DatabaseHelper
								.getInstance(getApplicationContext())
								.delete("DELETE FROM VMRBMARK_T WHERE contents_no = ? AND page_id = ? AND file_offset = ?;",
										param);
						toast.setText(ResourceChecker.getResString(
								getResources(), delBookmarkStrId));
						toast.show();
					}
				} catch (Exception e) {
					LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
				}
			}

			// Runs even when PROJECT_TYPE is not 2, so the icon always reflects the flag.
			displayMainButton();
			return;
		}
		// tempo_down
		else if (id == tempoDownId) {
			// midiOptions.tempo moves in steps of 2 between 80 and 120. The toast shows (tempo -
			// 100) / 2, so 96 shows -2, and the limits show -10 and 10.
			midiOptions.tempo -= 2;

			if (midiOptions.tempo < 80) {
				midiOptions.tempo = 80;

				{
					toast.setText(ResourceChecker.getResString(
							getResources(), tempoValStrId)
							+ "-10");
					toast.show();
				}
				return;
			}

			isReload = true;

			{
				int value = (midiOptions.tempo - 100) / 2;

				toast.setText(ResourceChecker.getResString(getResources(),
						tempoValStrId) + value);
				toast.show();
			}
		}
		// tempo_up
		else if (id == tempoUpId) {
			// The tempo-up branch calls postUpdate(true) itself and returns. At the limit nothing
			// is reloaded, only the toast is shown.
			synchronized (this) {
				midiOptions.tempo += 2;

				if (midiOptions.tempo > 120) {
					midiOptions.tempo = 120;
					{
						toast.setText(ResourceChecker.getResString(
								getResources(), tempoValStrId) + "10");
						toast.show();
					}
				} else {
					{
						int value = (midiOptions.tempo - 100) / 2;

						toast.setText(ResourceChecker.getResString(
								getResources(), tempoValStrId) + value);
						toast.show();
					}


					postUpdate(true);

				}

				return;
			}
		}
		// key_down
		else if (id == keyDownId) {
			// Transpose moves in steps of 2 between -14 and 14. The toast shows transpose / 2, so
			// -6 shows -3, and the limits show -7 and 7.
			midiOptions.transpose -= 2;

			if (midiOptions.transpose < -14) {
				midiOptions.transpose = -14;

				{
					toast.setText(ResourceChecker.getResString(
							getResources(), keyValStrId) + "-7");
					toast.show();
				}
				return;
			}

			isReload = true;

			{
				int value = (midiOptions.transpose) / 2;

				toast.setText(ResourceChecker.getResString(getResources(),
						keyValStrId) + value);
				toast.show();
			}
		}
		//key_up
		else if (id == keyUpId) {
			midiOptions.transpose += 2;

			if (midiOptions.transpose > 14) {
				midiOptions.transpose = 14;

				{
					toast.setText(ResourceChecker.getResString(
							getResources(), keyValStrId) + "7");
					toast.show();
				}

				return;
			}

			isReload = true;

			{
				int value = (midiOptions.transpose / 2);
				toast.setText(ResourceChecker.getResString(getResources(),
						keyValStrId) + value);
				toast.show();
			}
		}
		// zoom_up
		else if (id == zoomUpBtnId || id == zoomUpLinearId) {
			// The stored zoom is rounded to one decimal through df before adding 0.1, so float
			// error does not build up. For example 1.2000001 becomes 1.2, then 1.3. Results above
			// 2.5 are ignored.
			float zoom = Float.parseFloat(df.format(zoomPrefs.getFloat(
					"PREF_ZOOM", 1.0f))) + 0.1f;

			if (zoom > 2.5f) {
				return;
			}

			if (sheetMusic != null) {
				sheetMusic.setZoom(zoom);
				sheetMusic.redraw();
			}

			// zoomText is set by showMenuDialog, where the zoom buttons live, so it refers to the
			// open dialog's label.
			zoomText.setText(df.format(zoom));

			SharedPreferences.Editor editor = zoomPrefs.edit();
			editor.putFloat("PREF_ZOOM", zoom);
			editor.commit();
			return;
		}
		// zoom_down
		else if (id == zoomDownBtnId || id == zoomDownLinearId) {
			// Same rounding as zoom up, subtracting 0.1; results below 0.7 are ignored.
			float zoom = Float.parseFloat(df.format(zoomPrefs.getFloat(
					"PREF_ZOOM", 1.0f))) - 0.1f;

			if (zoom < 0.7f) {
				return;
			}

			if (sheetMusic != null) {
				sheetMusic.setZoom(zoom);
				sheetMusic.redraw();
			}

			zoomText.setText(df.format(zoom));
			SharedPreferences.Editor editor = zoomPrefs.edit();
			editor.putFloat("PREF_ZOOM", zoom);
			editor.commit();
			return;
		}
		// menu
		else if (id == menuBtnId) {
			showMenuDialog();
			return;
		}
		// share
		else if (id == shareBtnId) {
			boolean result = false;

			// Database content is shared by contents number and page; popup content is shared by
			// page name and the parcelable.
			if( contentsNo != null ) {
				result = EncodeResolver.get().encode(this, contentsType, contentsNo, pageId);
			} else {
				result = EncodeResolver.get().encode(this, contentsType, pageName, contents);
			}

			if (result == false) {
				Toast.makeText(
						getApplicationContext(),
						ResourceChecker.getResString(getResources(),
								shareFailedStrId), Toast.LENGTH_SHORT).show();
			}

			// Share is a row in the settings dialog, so that dialog is closed afterwards.
			if( dialog == null )
				return;

			dialog.dismiss();
			dialog = null;
			return;
		}
		// delete
		else if (id == deleteBtnId) {

			new AlertDialog.Builder(this)
					.setTitle(
							ResourceChecker.getResString(getResources(),
									deleteQuestionStrId))
					.setPositiveButton(
							ResourceChecker.getResString(getResources(),
									okStrId), new DialogInterface.OnClickListener() {

								@Override
								public final void onClick(DialogInterface dialog, int which) {
									// Needs a contents number and a non-empty page id. The delete
									// row is hidden in showMenuDialog when contentsNo is null.
									if (contentsNo == null || pageId.length() < 1) {
										Toast.makeText(
												PlayerActivity.this,
												ResourceChecker.getResString(
														getResources(),
														deleteFailStrId),
												Toast.LENGTH_LONG).show();
										return;
									}

									String sql_file = null;
									String[] params;

									// part 학습은 파라미터도 다릅니다.
									if (categoryName != null && categoryName.equals("파트연습")) {
										params = new String[]{contentsNo, pageId};
										sql_file = "DELETE FROM VMRCMDPG_T WHERE contents_no = ? AND page_id = ? ";
									} else {
										params = new String[]{contentsNo};
										if (contentsType == 11) {
											sql_file = "DELETE FROM VMRCMDPG_T WHERE contents_no = ? ";
										} else {
											sql_file = "DELETE FROM VMRCFLPG_T WHERE contents_no = ? ";
										}
									}

									// Rows go first and then the file. A failure in either shows
									// the toast and stops before the master row is touched.
									try {
										// 삭제
										DatabaseHelper.getInstance(getApplicationContext()).delete(sql_file, params);

										if (filePath != null) {
											FileManager.deleteFile(filePath);
										}

									} catch (Exception e) {
										Toast.makeText(
												PlayerActivity.this,
												ResourceChecker.getResString(
														getResources(),
														deleteFailStrId),
												Toast.LENGTH_LONG).show();

										return;
									}

									Cursor cursor = null;

									try {
										// 즐겨찾기도 삭제
										if( DefineCode.PROJECT_TYPE == 2 && bookmarked) {
											params = new String[] { contentsNo, pageId, "0"};
											try {
												DatabaseHelper.getInstance(getApplicationContext()).delete("DELETE FROM VMRBMARK_T WHERE contents_no = ? AND page_id = ? AND file_offset = ?;", params);
											} catch(Exception e) {
												Log.e(TAG, "" + e.getMessage() );
											}
										}

										// 악보 개수 차감
										if (categoryName != null && categoryName.equals("파트연습")) {
											cursor = DatabaseHelper
													.getInstance(getApplicationContext())
													.rawQuery("SELECT COUNT(*) tot_cnt FROM VMRCMDPG_T " +
																	"WHERE contents_no = ? ",
															new String[]{contentsNo});

											if (cursor != null && cursor.getCount() > 0) {
												int count = cursor.getInt(cursor.getColumnIndex("tot_cnt"));

												if (count == 0) {
													DatabaseHelper.getInstance(getApplicationContext()).delete("DELETE FROM VMRCONTM_T WHERE contents_no = ? ;", new String[]{contentsNo});


													// 파일 삭제
													if (filePath != null) {
														String delPath = new File(filePath).getParent();

														if (delPath != null) {
															String dirName = new File(delPath).getName();

															if (dirName != null && dirName.equals(filePath)) {
																FileManager.deleteDir(delPath);
															}
														}
													}


												} else {
													// 카테고리 가장 끝 파일 삭제, total_page 변경
													if (categoryName != null && categoryName.equals("파트연습")) {
														String params1[] = {
																Integer.toString(count),
																contentsNo,
														};
														DatabaseHelper.getInstance(getApplicationContext())
																.update("UPDATE VMRCONTM_T SET total_page = ? WHERE contents_no = ? ;",
																		params1);

													}
												}
											}
										} else {
											// For other categories every page was removed above,
											// so the master row goes as well.
											DatabaseHelper.getInstance(getApplicationContext()).delete("DELETE FROM VMRCONTM_T WHERE contents_no = ? ;", new String[]{contentsNo});
										}

										// The activity closes; the toast uses the application
										// context so it still shows after the activity is
										// finishing.
										PlayerActivity.this.finish();

										Toast.makeText(
												getApplicationContext(),
												ResourceChecker.getResString(getResources(),
														deletedStrId), Toast.LENGTH_SHORT).show();
									} catch(Exception e) {
										Toast.makeText(
												PlayerActivity.this,
												ResourceChecker.getResString(
														getResources(),
														deleteFailStrId),
												Toast.LENGTH_LONG).show();

										return;
									} finally {
										if( cursor != null ) cursor.close();
									}
								}

							}

					)
					.setNegativeButton(
							ResourceChecker.getResString(getResources(),
									cancelStrId), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 취소 : 아무 처리 없음
								}
							}).show();

			// Closes the settings dialog that holds the delete row, while the confirmation dialog
			// stays open.
			if( dialog == null )
				return;

			dialog.dismiss();
			dialog = null;
			return;
		}
		// loop
		else if (id == loopLinearId || id == loopBtnId) {
			// Cycles OFF → INFINITE → REPEAT → OFF (0, 1, 2) and applies the mode through setLoop.
			loopMode = (loopMode + 1) % 3;
			setLoop(loopMode);
			return;
		}
		// sound_down
		else if (id == soundDownBtnId || id == soundDownLinearId) {
			// Ignored at 0 or when no part is selected (partChangeCount 0). One press lowers by
			// 10, so 40 becomes 30 and mSound becomes round(38.1) = 38.
			if (soundLevel == 0 || partChangeCount == 0) {
				return;
			}

			soundLevel -= 10;

			if (soundLevel < 0) {
				soundLevel = 0;
			}

			midiOptions.mSound = Math.round(soundLevel * 1.27f);
			SharedPreferences.Editor editor = soundPrefs.edit();
			editor.putInt("PREF_SOUND", soundLevel);
			editor.commit();

			// The label shows tens, so 30 is displayed as "3".
			if (soundText != null)
				soundText.setText("" + soundLevel / 10);

			if (partChangeCount != 0) {
				postUpdate(true);
			}
			return;
		}
		// sound_up
		else if (id == soundUpBtnId || id == soundUpLinearId) {
			// Sound up has no partChangeCount guard, so the level is saved even with no part
			// selected; only the reload needs a selected part.
			if (soundLevel == 100) {
				return;
			}

			soundLevel += 10;

			if (soundLevel > 100) {
				soundLevel = 100;
			}

			midiOptions.mSound = Math.round(soundLevel * 1.27f);
			SharedPreferences.Editor editor = soundPrefs.edit();
			editor.putInt("PREF_SOUND", soundLevel);
			editor.commit();

			if (soundText != null)
				soundText.setText("" + soundLevel / 10);

			if (partChangeCount != 0) {
				postUpdate(true);
			}
			return;
		}
		else {
			// Clicks from any other view are ignored.
			return;
		}

		// Reached only by the tempo-down and key branches, which keep the playing state and
		// position through message 1003.
		postUpdate(isReload);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The menu resource is inflated only with an action bar; otherwise the title frame's menu
		// button opens the dialog.
		if(titleBarInfo.isTitleActionBar())
		{
			getMenuInflater().inflate(menuResId, menu);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if(item.getItemId()==menuItemId)
		{
			showMenuDialog();
        }

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * 미디 파일, 옵션, 악보 설정
	 */
	public void SetMidiFile(MidiFile midiFile, MidiOptions options,
			SheetMusic sheet) {

		// A new file replaces all three references. When it is the same file, only the options and
		// sheet are replaced and the shading is cleared; onCreate goes through this second case.
		if (this.midiFile == null || midiFile != this.midiFile) {
			this.midiFile = midiFile;
			this.midiOptions = options;
			this.sheetMusic = sheet;
		} else {
			midiOptions = options;
			sheetMusic = sheet;
			sheetMusic.ShadeNotes(-10, -1, shadeColor, true);
		}
	}

	public void playMediaPlaye() {

		android.util.Log.e(TAG, "playMediaPlaye()");

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (midiFile == null || sheetMusic == null) {
			return;
		}

		// Counts enabled tracks; with none enabled, nothing starts and no tick is posted.
		int mytrack = 0;

		for (int x = 0; x < midiOptions.tracks.length; x++) {
			if (midiOptions.tracks[x]) {
				mytrack++;
			}
		}

		if (mytrack == 0) {
			return;
		}

		// Starts the player and posts the first 1001 message; midiPlaying keeps reposting it while
		// playback continues.
		mediaPlayer.start();
		Message message = playbackHandler.obtainMessage(1001);
		playbackHandler.sendMessage(message);
	}

	public void pauseMediaPlaye() {
		android.util.Log.e(TAG, "pauseMediaPlaye()");

		// Clears the keep-screen-on flag that reloadSound adds.
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (midiFile == null || sheetMusic == null) {
			return;
		}

		int mytrack = 0;

		for (int x = 0; x < midiOptions.tracks.length; x++) {
			if (midiOptions.tracks[x]) {
				mytrack++;
			}
		}

		if (mytrack == 0) {
			return;
		}

		// The tick is removed before pausing so midiPlaying does not see a stopped player and
		// reset to the start.
		playbackHandler.removeMessages(1001);
		mediaPlayer.pause();
	}

	/**
	 * 재생 버튼 노래 재생 중인 모습...
	 */
	public final void updatePlayButton(boolean play) {
		Resources res = getResources();

		// Ids are looked up on every call. Playing shows the stop drawable, and paused shows the
		// play drawable.
		int btnPartStopId = res.getIdentifier("ve_com_mid_btn_part_stop", "drawable", packageName);
		int btnPartPlayId = res.getIdentifier("ve_com_mid_btn_part_play", "drawable", packageName);

		int acDescPlayId = res.getIdentifier("ve_common_access_desc_midi_play", "string", packageName);
		int acDescPauseId = res.getIdentifier("ve_common_access_desc_midi_pause", "string", packageName);

		if (playButton != null) {
			if (play) {
				playButton.setBackgroundResource(btnPartStopId);
				playButton.setContentDescription(ResourceChecker.getResString(
						getResources(), acDescPlayId));
			} else {
				playButton.setBackgroundResource(btnPartPlayId);
				playButton.setContentDescription(ResourceChecker.getResString(
						getResources(), acDescPauseId));
			}
		}
	}

	/**
	 * 즐겨찾기 여부에 따른 버튼 표시
	 */
	public void displayMainButton() {
		if (bookmarkButton != null) {
			// bookmarkAddDrawableId is used when bookmarked and bookmarkCancelDrawableId when not.
			bookmarkButton.setBackgroundResource(bookmarked ? bookmarkAddDrawableId : bookmarkCancelDrawableId);
		}
	}

	/**
	 * 재생 진행 정보
	 */
	public void displayPlayTime(int position) {
		// Both times round a remainder above 500 ms up, and exactly 500 rounds down. With duration
		// 125700 and position 61600, elapsed is 62 s ("1:02 ") and remaining 64100 ms is 64 s
		// ("-1:04").
		int allTime = duration - position;

		String remainStr = null;
		String passStr = null;

		// Moves the seek bar too, so midiPlaying and seeks keep it at the shown time.
		if (seekBar != null) {
			seekBar.setProgress(position);
		}

		int sec = position / 1000;

		if ((position % 1000) > 500) {
			sec++;
		}

		int min = sec / 60;

		sec = sec % 60;

		position = allTime;

		int remainSec = position / 1000;

		if ((position % 1000) > 500) {
			remainSec++;
		}

		int remainMin = remainSec / 60;
		remainSec = remainSec % 60;
		remainStr = String.format("-%d:%02d", remainMin, remainSec);

		if (remainText != null) {
			remainText.setText(remainStr);
		}

		passStr = String.format("%d:%02d ", min, sec);

		if (passText != null) {
			passText.setText(passStr);
		}

	}

	/**
	 * 템포/키 영역의 터치 이벤트는 소비한다.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Returning true consumes the touch; every other id returns false.
		int id = v.getId();

		if (id == tempoLinearId) {
			return true;
		} else if (id == keyLinearId) {
			return true;
		}

		return false;
	}

	/**
	 * 설정 메뉴 Dialog 표시
	 */
	public final void showMenuDialog() {

		// Only one dialog is kept in the dialog field, so an open one is closed before the menu is
		// rebuilt.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		// Cleared so that the first onItemSelected callback from each new spinner, caused by
		// setSelection restoring the saved value, is skipped.
		instrumentReady = false;
		accompanimentReady = false;

		String[] setup = null;
		String[] instrument = null;

		Resources res = getResources();
		setup = res.getStringArray(highlightSetupArrayId);
		instrument = res.getStringArray(highlightInstrumentArrayId);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = inflater.inflate(menuLayoutId, null);
		// The dialog view is given at least half the display width.
		int width = getWindowManager().getDefaultDisplay().getWidth();

		ImageButton soundDown = null;
		ImageButton soundUp = null;

		TableRow share = null;
		TableRow delete = null;

		LinearLayout soundDownLinear = null;
		LinearLayout soundUpLinear = null;

		ImageButton zoomUp = null;
		ImageButton zoomDown = null;

		LinearLayout zoomUpLinear = null;
		LinearLayout zoomDownLinear = null;

		Spinner bottomSpinner = null;
		Spinner instrumentSpinner = null;
		Spinner accompanimentSpinner = null;

		if (menuView != null) {
			menuView.setMinimumWidth(width/2);
			share = (TableRow)menuView.findViewById(shareBtnId);
			delete = (TableRow)menuView.findViewById(deleteBtnId);

			// soundText and zoomText now point at this dialog's labels, which onClick updates on
			// sound and zoom presses.
			soundText = (TextView)menuView.findViewById(soundTextId);

			bottomSpinner = (Spinner)menuView.findViewById(spinnerId);

			zoomUp = (ImageButton)menuView.findViewById(zoomUpBtnId);
			zoomDown = (ImageButton)menuView.findViewById(zoomDownBtnId);

			zoomDownLinear = (LinearLayout)menuView.findViewById(zoomDownLinearId);
			zoomUpLinear = (LinearLayout)menuView.findViewById(zoomUpLinearId);

			instrumentSpinner = (Spinner)menuView.findViewById(instrumentSpinnerId);
			accompanimentSpinner = (Spinner)menuView.findViewById(accompanimentSpinnerId);

			zoomText = (TextView)menuView.findViewById(zoomTextId);
		}

		if (zoomText != null) {
			zoomText.setText("" + zoomPrefs.getFloat("PREF_ZOOM", 1.0f));
		}

		ArrayAdapter bottomAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, setup);
		bottomAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		if (bottomSpinner != null) {
			bottomSpinner.setOnItemSelectedListener(this);
			bottomSpinner.setOnLongClickListener(this);
			bottomSpinner.setAdapter(bottomAdapter);
			// Shows the stored view mode: index 1 when mPlayView is true.
			bottomSpinner
					.setSelection((midiOptions.mPlayView) ? 1 : 0);
		}

		if (soundText != null) {
			soundText.setText(StringBuilderFactory.create("").append(soundLevel / 10).toString());
		}

		if (share != null) {
			share.setOnClickListener(this);
		}

		if (delete != null) {
			delete.setOnClickListener(this);
		}

		if (zoomUp != null) {
			zoomUp.setOnClickListener(this);
			zoomUp.setOnLongClickListener(this);
		}

		if (zoomDown != null) {
			zoomDown.setOnClickListener(this);
			zoomDown.setOnLongClickListener(this);
		}

		if (zoomDownLinear != null) {
			zoomDownLinear.setOnClickListener(this);
			zoomDownLinear.setOnLongClickListener(this);
		}

		if (zoomUpLinear != null) {
			zoomUpLinear.setOnClickListener(this);
			zoomUpLinear.setOnLongClickListener(this);
		}

		DeviceInfo.isEnabledAccessibilty(getContentResolver());

		// Instrument, accompaniment and part-volume controls exist only for part files; for other
		// files their tables are hidden.
		if (midiFile.getIsPart()) {
			// 악기 설정
			SharedPreferences instrumentPrefs = getSharedPreferences(
					"PREF_INSTRUMENT", Context.MODE_PRIVATE);

			SharedPreferences accompanimentPrefs = getSharedPreferences(
					"PREF_ACCOMPANIMENT", Context.MODE_PRIVATE);

			int instrumentVal = instrumentPrefs.getInt(
					"PREF_INSTRUMENT", 4);

			int accompanimentVal = accompanimentPrefs.getInt(
					"PREF_ACCOMPANIMENT", 0);

			ArrayAdapter instrumentAdapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, instrument);

			instrumentAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			instrumentSpinner.setAdapter(instrumentAdapter);
			instrumentSpinner.setOnItemSelectedListener(this);
			instrumentSpinner.setOnLongClickListener(this);
			// Restores the stored spinner indexes, which are also the indexes used by the program
			// mapping in onItemSelected.
			instrumentSpinner.setSelection(instrumentVal);

			ArrayAdapter accompanimentAdapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, instrument);

			accompanimentAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			accompanimentSpinner.setAdapter(accompanimentAdapter);
			accompanimentSpinner.setOnLongClickListener(this);
			accompanimentSpinner.setOnItemSelectedListener(this);
			accompanimentSpinner.setSelection(accompanimentVal);

			if (menuView != null) {
				soundDown = (ImageButton) menuView.findViewById(soundDownBtnId);
				soundUp = (ImageButton) menuView.findViewById(soundUpBtnId);

				soundDownLinear = (LinearLayout) menuView.findViewById(soundDownLinearId);
				soundUpLinear = (LinearLayout) menuView.findViewById(soundUpLinearId);
			}

			if (soundDown != null) {
				soundDown.setOnClickListener(this);
				soundDown.setOnLongClickListener(this);
			}

			if (soundDownLinear != null) {
				soundDownLinear.setOnClickListener(this);
				soundDownLinear.setOnLongClickListener(this);
			}

			if (soundUp != null) {
				soundUp.setOnClickListener(this);
				soundUp.setOnLongClickListener(this);
			}

			if (soundUpLinear != null) {
				soundUpLinear.setOnClickListener(this);
				soundUpLinear.setOnLongClickListener(this);
			}
		} else  {
			if (menuView != null) {
				menuView.findViewById(partSoundTableId).setVisibility(View.GONE);
			}

			if (menuView != null) {
				menuView.findViewById(instrumentTableId).setVisibility(View.GONE);
			}

			if (menuView != null) {
				menuView.findViewById(accompanimentTableId).setVisibility(View.GONE);
			}
		}

		// Share and delete need a database contents number, so popup content hides both rows.
		if (contentsNo == null) {
			if (delete != null) {
				delete.setVisibility(View.GONE);
			}

			if (share != null) {
				share.setVisibility(View.GONE);
			}
		}

		if (menuView != null)
			builder.setView(menuView);

		// The shown dialog is kept so share, delete and showLoopDialog can dismiss it later.
		dialog = builder.show();
	}

	/**
	 * 변경된 옵션으로 미디 파일을 다시 만들고 재생기를 다시 준비한다.
	 *
	 * @param play
	 *            true 이면 현재 재생 위치와 재생 상태를 유지한다.
	 */
	public final void reloadSound(boolean play) {
		// Keeps the screen on while a prepared song may play; pauseMediaPlaye clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 이전 재생... Handler 삭제
		if (playbackHandler != null) {
			// Stops ticks during the rebuild so midiPlaying never reads a player that is being
			// reset.
			playbackHandler.removeMessages(1001);
		}

		// Cached for the back and forward jump size.
		tempo = midiFile.getTime().getTempo();

		int midiCurrentPluses = 0;

		boolean isPlayingMidi = false;

		// With play true, the playing state and the sheet's pulse position are taken before the
		// reset so they can be restored.
		if (play) {
			isPlayingMidi = mediaPlayer.isPlaying();
			midiCurrentPluses = sheetMusic.getCurrentPluses();
		}

		try {
			// ChangeSound writes a MIDI rendered with the current options, such as tempo,
			// transpose, instruments and mutes, into the private file playing.mid, replacing the
			// previous one.
			FileOutputStream fout = openFileOutput("playing.mid",
					Context.MODE_PRIVATE);

			midiFile.ChangeSound(fout, midiOptions);
			fout.close();
		} catch (Exception e) {
			LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
		}

		android.util.Log.e(TAG, "playSound()");

		// 재생기 준비..
		if (mediaPlayer != null) {
			try {
				FileInputStream fis = openFileInput("playing.mid");

				try {
					// MediaPlayer needs reset before a new data source, then prepare before
					// getDuration, seekTo or start; the order cannot change.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(fis.getFD());
					mediaPlayer.prepare();
				} finally {
					fis.close();
				}
			} catch (Exception e) {
				LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
			}
		}

		if (midiFile != null && seekBar != null) {
			// The length comes from the prepared player and becomes the seek bar maximum, so seek
			// bar progress is in milliseconds.
			duration = mediaPlayer.getDuration();

			seekBar.setMax(duration);
		}

		// 곡 변경 후, 기존 곡이 재생 중이었다면, 다시 재생 한다.
		if (play) {
			// The saved pulse position is turned into milliseconds, the player is moved there, and
			// the labels and shading follow. Playback resumes only if it was running before.
			int midiPos = MidiFile
					.getMidiCurrentMillicSec(midiCurrentPluses);

			mediaPlayer.seekTo(midiPos);
			displayPlayTime(midiPos);
			sheetMusic.ShadeNotes(midiPos, lastPosition, shadeColor, true);

			if (isPlayingMidi) {
				playMediaPlaye();
			}
		} else {
			displayPlayTime(0);
		}
		// Lets onClick accept clicks again; it is cleared even when writing or preparing failed
		// and was only logged.
		updating = false;
	}

	/**
	 * Created when the activity is constructed, so it uses that thread's looper. Message 1001 is a
	 * playback tick, 1002 reloads from the start, and 1003 reloads keeping position and state.
	 */
	public final class PlaybackHandler extends Handler {
		public final PlayerActivity activity;

		public PlaybackHandler() {
			super();

			activity = PlayerActivity.this;
		}

		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);

			switch (message.what) {
			case 1001:

				// 재생 중후..
				activity.midiPlaying();
				break;
			case 1002:

				// 재생 위치 유지 없이 다시 로드
				activity.reloadSound(false);
				break;
			case 1003:

				// 재생 위치와 상태를 유지하며 다시 로드
				activity.reloadSound(true);
				break;
			}
		}
	}

	/**
	 * 핸들러 Tick 당 재생 위치 및 악보 하이라이트 갱신
	 */
	private void midiPlaying() {
		android.util.Log.e(TAG, "midiPlaying()");

		// After onDestroy the handler is null, so nothing is done. Without a player, further ticks
		// are removed.
		if (mediaPlayer == null || playbackHandler == null) {
			if (playbackHandler == null) {
				return;
			}

			playbackHandler.removeMessages(1001);
			return;
		}

		boolean isPlaying = mediaPlayer.isPlaying();
		int pos = mediaPlayer.getCurrentPosition();

		if (loopMode > 0) {
			if (loopMode == LOOP_REPEAT) {
				// Loop ends are stored in pulses and converted here. When the end is at or past
				// the song's length, the player stops before passing it, so a stopped player also
				// jumps back to the loop start and restarts.
				if (MidiFile.getMidiCurrentMillicSec(loopEnd) >= duration) {
					if (pos < MidiFile.getMidiCurrentMillicSec(loopStart)
							|| pos > MidiFile.getMidiCurrentMillicSec(loopEnd)
							|| isPlaying == false) {
						mediaPlayer.seekTo(MidiFile.getMidiCurrentMillicSec(loopStart));

						pos = mediaPlayer.getCurrentPosition();

						if (isPlaying == false) {
							mediaPlayer.start();
							isPlaying = mediaPlayer.isPlaying();
						}
					}
				} else {
					// Otherwise only a position outside the range causes the jump. For example, a
					// start of 2000 ms, an end of 6000 ms and a position of 6050 ms seek back to
					// 2000.
					if (pos < MidiFile.getMidiCurrentMillicSec(loopStart)
							|| pos > MidiFile.getMidiCurrentMillicSec(loopEnd)) {
						mediaPlayer.seekTo(MidiFile.getMidiCurrentMillicSec(loopStart));

						pos = mediaPlayer.getCurrentPosition();

						if (isPlaying == false) {
							mediaPlayer.start();
							isPlaying = mediaPlayer.isPlaying();
						}
					}
				}
			} else if (loopMode == LOOP_INFINITE) {
				// Infinite mode restarts from 0 when the player has stopped or reached the end,
				// before the end test below can stop playback.
				if (isPlaying == false || duration <= pos) {
					mediaPlayer.seekTo(0);

					pos = mediaPlayer.getCurrentPosition();

					if (isPlaying == false) {
						mediaPlayer.start();
						isPlaying = mediaPlayer.isPlaying();
					}
				}
			}
		}

		// During a drag the seek bar belongs to the user, so labels and progress are left alone.
		if (seeking == false) {
			displayPlayTime(pos);
		}

		sheetMusic.ShadeNotes(pos, lastPosition, shadeColor, true);

		lastPosition = pos;

		// A stopped or finished player ends the tick chain. Otherwise 1001 is posted again with no
		// delay, so ticks run as often as the looper gets to them.
		if (isPlaying == false || duration <= pos) {
			stopPlayback();
			playbackHandler.removeMessages(1001);
		} else {
			Message message = playbackHandler.obtainMessage(1001);
			playbackHandler.sendMessage(message);
		}
	}

	/**
	 * 곡 재생 종료 처리
	 */
	public final void stopPlayback() {
		android.util.Log.e(TAG, "doStop()");

		if (mediaPlayer == null) {
			return;
		}

		// The UI is reset before the player stops.
		updatePlayButton(false);
		lastPosition = 0;

		seekBar.setProgress(0);
		displayPlayTime(0);

		// A stopped MediaPlayer must be prepared again before start, so it is reset and prepared
		// from the same playing.mid without rebuilding the file.
		mediaPlayer.stop();

		android.util.Log.e(TAG, "playSound()");

		// 재생기 준비..
		if (mediaPlayer != null) {
			try {
				FileInputStream fis = openFileInput("playing.mid");

				try {
					mediaPlayer.reset();
					mediaPlayer.setDataSource(fis.getFD());
					mediaPlayer.prepare();
				} finally {
					fis.close();
				}
			} catch (Exception e) {
				LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
			}
		}

		if (playbackHandler != null) {
			playbackHandler.removeMessages(1001);
		}

		// The loop mode is set to OFF and the shading is cleared from position 0.
		loopMode = LOOP_OFF;
		sheetMusic.ShadeNotes(0, 0, shadeColor, true);
	}

	/**
	 * 옵션 변경 후 Handler 로 사운드 다시 로드를 요청한다.
	 */
	public final void postUpdate(boolean play) {

		// Blocks onClick until PlaybackHandler runs reloadSound, which clears the flag. Message
		// 1003 keeps position and playing state, and 1002 rewinds to the start.
		updating = true;

		Message message;

		if (play) {
			message = playbackHandler.obtainMessage(1003);
		} else {
			message = playbackHandler.obtainMessage(1002);
		}

		playbackHandler.sendMessage(message);
	}


	/**
	 * 파일 내용을 byte[] 로 읽어 온다.
	 */
	public byte[] getBytesFromFile(String filePath) {
		FileInputStream inputStream = null;
		byte[] bytes = null;

		try {
			// The buffer size comes from File.length cast to int, and reading continues until the
			// buffer is full or read returns -1. If opening fails the result is null; if a read
			// fails, the array filled so far is returned.
			inputStream = new FileInputStream(new File(filePath));

			int len = (int) (new File(filePath).length());
			int offset = 0;
			int read = 0;

			bytes = new byte[len];

			while (offset < bytes.length && (read = inputStream.read(bytes, offset, bytes.length - offset)) >= 0) {
				offset += read;
			}
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage() );
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.getMessage();
			}
		}

		return bytes;
	}

	/**
	 * 반복 설정을 하는 Method 반복 설정 Dialog Yes ,반복 시작 되었다는 Toast 하나
	 * yes ... setLoopEnd Name Dialog 뜸...
	 */
	public void moveToClicked(int pulseTime, int loop) {
		// Sets the repeat range one end at a time. A call is ignored once both ends are set, until
		// setLoop clears them.
		if (midiFile == null || sheetMusic == null) {
			return;
		}

		// 반복 구간이 이미 모두 설정되어 있으면...
		if (loopStart != -10 && loopEnd != -10) {
			return;
		}

		// 초기화...
		sheetMusic.ShadeNotes(-10, 0, shadeColor, false);

		// 해당 위치에 해당하는 pls, time 가져오기...
		int[] ret = sheetMusic.PulseTimeForPoint(new Point(pulseTime,
				loop));

		if (ret == null) {
			sheetMusic.ShadeNotes(-10, 0, shadeColor, false);
			return;
		}

		// Milliseconds of ret[0], used only as the shading position.
		int pos = MidiFile.getMidiCurrentMillicSec(ret[0]);

		// 핵심 반복 구간 반복 구간 Setting
		if (this.loopMode == LOOP_REPEAT) {
			// The first pick stores the start and asks for confirmation with dialog type 0. When
			// the start is 0 and below ret[1], shading runs from the last played position;
			// otherwise it runs from 0.
			if (this.loopStart == -10) {
				this.loopStart = ret[0];
				if (this.loopStart < ret[1] && this.loopStart == 0) {
					sheetMusic.ShadeNotes(pos, lastPosition,
							loopColor, false);
				} else {
					sheetMusic.ShadeNotes(pos, 0, loopColor, false);
				}
				// 반복 시작
				showLoopDialog(0);
			} else if (this.loopStart < ret[0]) {
				this.loopEnd = ret[1];

				sheetMusic.setLoopEndPosition(loopEnd);
				sheetMusic.ShadeNotes(pos, 0, loopColor, false);
				// 반복 종료
				showLoopDialog(1);
			} else {
				// A pick at or before the start leaves only the start set and asks the user to
				// pick again.
				loopEnd = -10;

				toast.setText(getResources().getString(loopSelectAgainStrId));
				toast.show();
			}
		}
	}

	/**
	 * Object Method 반복 시작 Flag Setting ON/OFF
	 */
	public void setLoopStartSetting(boolean loop) {
		// Confirming shows the start marker and prompts for the end; cancelling clears the start
		// so the next pick sets a start again.
		if (loop) { // ON

			// Line 표시를 위해 사용하는 것
			sheetMusic.setLoopStartPosition(this.loopStart);

			toast.setText(getResources().getString(loopEndTagStrId));
			toast.show();

		} else { // OFF
			this.loopStart = -10;

			sheetMusic.setLoopStartPosition(-10);
		}
	}

	/**
	 * 반복 종료 Flag Setting ON/OFF
	 */
	public void setLoopEndSetting(boolean loop)
	{
		// Only cancelling acts. It clears the end and redraws; confirming keeps the end already
		// stored by moveToClicked.
		if (!loop)
		{
			this.loopEnd = -10;

			sheetMusic.setLoopEndPosition(-10);

			sheetMusic.createBufferCanvas();
		}
	}

	/**
	 * Object Method 악보 구간 반복,무한반복 Setting
	 */
	public void setLoop(int loop) {
		if (sheetMusic == null) {
			return;
		}

		// A mode change stops any running playback first, which also resets the position to 0.
		if (mediaPlayer.isPlaying()) {
			playbackHandler.removeMessages(1001);
			stopPlayback();
		}

		loopMode = loop;

		if (loopButton != null) {
			if (loop == LOOP_OFF) {
				loopButton.setBackgroundResource(loopNormalDrawableId);
			} else if (loop == LOOP_INFINITE) {
				loopButton.setBackgroundResource(loopInfiniteDrawableId);
			} else if (loop == LOOP_REPEAT) {
				loopButton.setBackgroundResource(loopRepeatDrawableId);
			}
		}

		// Both loop ends are cleared on every mode change, so a range never carries over to
		// another mode.
		this.loopStart = -10;
		this.loopEnd = -10;

		sheetMusic.setLoopStartPosition(loopStart);
		sheetMusic.setLoopEndPosition(loopEnd);

		// REPEAT turns the sheet's loop flag on and OFF turns it off; INFINITE leaves it as it
		// was.
		if (loopMode == LOOP_REPEAT) {
			sheetMusic.setLoop(true);

			// 반복 구간 시작이라는 Toast...
			toast.setText(getResources().getString(loopStartTagStrId));
			toast.show();
		} else if (loopMode == LOOP_OFF) {
			sheetMusic.setLoop(false);
		}

		sheetMusic.createBufferCanvas();
	}

	/**
	 * Object Method 반복 설정 Dialog 호출
	 */
	public final void showLoopDialog(int type)
	{
		// Any open dialog, including the settings menu, is replaced.
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}

		// Read by onClick(DialogInterface, int): 0 means the start is being confirmed, 1 the end.
		this.loopDialogTarget = type;

		AlertDialog.Builder loopBuilder = new AlertDialog.Builder(this);

		loopBuilder.setTitle(ResourceChecker.getResString(getResources(), loopTitleStrId));
		loopBuilder.setMessage(ResourceChecker.getResString(getResources(), loopChoiceStrId));

		loopBuilder.setPositiveButton(ResourceChecker.getResString(getResources(), okStrId), this);
		// Cancel is the neutral button, which onClick handles as BUTTON_NEUTRAL.
		loopBuilder.setNeutralButton(ResourceChecker.getResString(getResources(), cancelStrId), this);

		this.dialog = loopBuilder.show();
		// Touching outside does not close the dialog, so the start or end is settled by one of its
		// buttons.
		this.dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 반복 설정 Dialog 결과 처리 - OK 이면 반복 시작/끝 설정, 취소면 해제
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Positive confirms and neutral cancels the end chosen by loopDialogTarget; other button
		// codes are ignored.
		switch (which) {
		// OK
		case DialogInterface.BUTTON_POSITIVE:
			if(this.loopDialogTarget==0)
				setLoopStartSetting(true);
			else if(this.loopDialogTarget==1)
				setLoopEndSetting(true);
			break;
		// CANCEL
		case DialogInterface.BUTTON_NEUTRAL:
			if(this.loopDialogTarget==0)
				setLoopStartSetting(false);
			else if(this.loopDialogTarget==1)
				setLoopEndSetting(false);
			break;
		}
	}

	// long click...
	@Override
	public boolean onLongClick(View view) {
		Resources res = getResources();

		// Shows a hint for the pressed control in the shared toast. Unknown ids get no toast but
		// are still consumed, so a long press never also fires onClick.
		Toast toast = this.toast;
		int resId = 0;

		int id = view.getId();

		if (id == partBtnId) {
			resId = partSelectStrId;
		} else if (id == backBtnId) {
			resId = backStrId;
		} else if (id == forwardBtnId) {
			resId = forwardStrId;
		} else if (id == playBtnId) {
			resId = playStopStrId;
		} else if (id == bookmarkBtnId) {
			resId = bookmarkStrId;
		} else if (id == tempoDownId) {
			resId = tempoDownStrId;
		} else if (id == tempoUpId) {
			resId = tempoUpStrId;
		} else if (id == keyDownId) {
			resId = keyDownStrId;
		} else if (id == keyUpId) {
			resId = this.keyUpStrId;
		} else if (id == zoomUpBtnId || id == zoomUpLinearId) {
			resId = zoomUpStrId;
		} else if (id == zoomDownBtnId || id == zoomDownLinearId) {
			resId = zoomDownStrId;
		} else if (id == menuBtnId) {
			resId = settingStrId;
		} else if(id == loopLinearId || id== loopBtnId) {
			resId = loopMgsStrId;
		} else if (id == soundDownBtnId || id == soundDownLinearId) {
			resId = soundDownStrId;
		} else if (id == soundUpBtnId || id == soundUpLinearId) {
			resId = soundUpStrId;
		}  else if (id == instrumentSpinnerId) {
			resId = instrumentStrId;
		} else if (id == accompanimentSpinnerId) {
			resId = accompanimentStrId;
		} else if (id == spinnerId) {
			resId = noteTypeStrId;
		} else {

			return true;
		}

		toast.setText(ResourceChecker.getResString(res, resId));
		toast.show();

		return true;
	}

	/**
	 * 아래쪽 Spinner
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		int viewId = parent.getId();

		// The bottom spinner changes only the view mode and saves it; no sound reload is posted.
		if (viewId == spinnerId) {

			switch (position) {
			case 0:
				midiOptions.mPlayView = false;

				break;
			case 1:
				midiOptions.mPlayView = true;

				break;
			default:
				break;
			}

			if (viewPrefs != null) {
				SharedPreferences.Editor editor = viewPrefs.edit();
				editor.putBoolean("PREF_PLAY_VIEW",
						midiOptions.mPlayView);
				editor.commit();
			}
		} else if (viewId == instrumentSpinnerId) {
			// The first callback after showMenuDialog is the restored selection and is skipped.
			// Later choices map the index to a program, save the index, and reload only when a
			// part is selected.
			if (instrumentReady) {
				switch (position) {
				case 0:
					midiOptions.mInstrument = 0;

					break;
				case 1:
					midiOptions.mInstrument = 19;

					break;
				case 2:
					midiOptions.mInstrument = 56;

					break;
				case 3:
					midiOptions.mInstrument = 73;

					break;
				case 4:
					midiOptions.mInstrument = 68;

					break;
				default:
					break;
				}

				// 악기 설정
				instrumentPrefs = getSharedPreferences(
						"PREF_INSTRUMENT", Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = instrumentPrefs.edit();
				editor.putInt("PREF_INSTRUMENT", position);
				editor.commit();

				if (partChangeCount != 0) {
					postUpdate(true);
				}
			}

			instrumentReady = true;
		} else if (viewId == accompanimentSpinnerId) {
			// Same handling as the instrument spinner, for the accompaniment value and its
			// preference.
			if (accompanimentReady) {
				switch (position) {
				case 0:
					midiOptions.mAccompaniment = 0;

					break;
				case 1:
					midiOptions.mAccompaniment = 19;

					break;
				case 2:
					midiOptions.mAccompaniment = 56;

					break;
				case 3:
					midiOptions.mAccompaniment = 73;

					break;
				case 4:
					midiOptions.mAccompaniment = 68;

					break;
				default:
					break;
				}

				// 반주 설정
				accompanimentPrefs = getSharedPreferences(
						"PREF_ACCOMPANIMENT", Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = accompanimentPrefs.edit();
				editor.putInt("PREF_ACCOMPANIMENT", position);
				editor.commit();

				if (partChangeCount != 0) {
					postUpdate(true);
				}
			}

			accompanimentReady = true;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}


}

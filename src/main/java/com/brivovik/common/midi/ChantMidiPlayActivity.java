/*
 * Plays one MIDI item through the MidiPlayerMgr singleton, with controls for key, tempo, verse,
 * instrument part, repeat, seeking, bookmarks, sharing and deletion, and shows a score image or
 * lyric text beside it. onCreate reads the item from the database or from a Parcelable in the
 * intent. If no stored sampling count exists, or the SDK level has changed since it was stored, it
 * first runs a calibration whose callback stores the count. Either way PlaybackHandler then loads
 * the bytes and calls startMidi(0). Pressing play calls startMidi(1), which starts the player
 * thread and a timer that posts MidiStatusPoller to the main thread.
 */
package com.brivovik.common.midi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.common.DefineCode;
import com.brivovik.common.code.EncodeResolver;
import com.brivovik.common.code.type.TypeMidi;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.FptClient;
import com.brivovik.common.util.NetworkUtil;
import com.brivovik.common.util.ProgressTask;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.TitleBarInfo;
import com.brivovik.common.widget.ImageZoomToMove;
import com.brivovik.common.widget.WaitDlg;

import chant.dialog.DeleteContentsListener;
import chant.dialog.DismissListener;
import chant.dialog.MidiStatusPoller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Besides click handling, the activity receives the seek bar's drag events and the one-time
 * calibration result through onMidiSamplingWave.
 */
public class ChantMidiPlayActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, MidiSamplingWaveCallback
{
	public static final String TAG = ChantMidiPlayActivity.class.getName();
	
	/**
	 * Each of these two constants serves as both the SharedPreferences file name and the key
	 * inside it; onCreate reads them and onMidiSamplingWave writes them.
	 */
	public static final String PREF_MIDI_SAMPLING		= "PREF_MIDI_SAMPLING";
	public static final String PREF_SDK_VERSION		= "SDK_VERSION";
	/**
	 * Titles matched against m_sPhysicalTitle or m_sLogicalTitle; a match shows the download
	 * button, forces the score layout in onCreate, and is tested again in getRemoteMusicNotePath.
	 */
	public final static String[] specialCategories 	= {"하늘의 기쁨", "보이스아이 워십"};
	
	//리소스 id
	public String packageName;
	/**
	 * Every resource id in this block is resolved by name with Resources.getIdentifier in
	 * onCreate, which yields 0 when the host package has no resource of that name.
	 */
	public int playButtonId, bookmarkButtonId, versePlusButtonId, verseMinusButtonId;
	public int repeatButtonId, partButtonId, deleteButtonId, downloadButtonId;
	public int m_nMusicLayout, m_nMusicNoteToggle;
	public int speedUpButtonId, speedDownButtonId;
	public int keyUpButtonId, keyDownButtonId;
	public int m_nMainFrame, m_nSeekBar, m_nPassDuration;
	public int m_nRemainDuration, m_nMidiInfo, m_nScanFileTitleId;
	public int m_nSeekFrame, m_nMainCtrlBackId;
	public int m_nMusicViewFrameId, m_nMrCountId, m_nLyricId;
	public int m_nMrCountBgId;
	public int shareId, m_nFrameLayoutId;
	public int deleteMenuId, shareMenuId, actionBarMenuId;
	public int m_nGMInstallErrId, m_nFileNotForundId, m_nInfoErrorId;
	public int m_nKeyValId, m_nTempoValId, m_nPlusVerseId, m_nMinusVerseId;
	public int m_nNoMidiFileErrId, m_nParseInitErrId;
	public int deleteQuestionId, okId, delFailId, cancelId;
	public int addBookmarkId, delBookmarkId, m_nMidiVerseId;
	public int attentionId, networkMsgId, retryId;
	public int m_nSetupMsgId, musicNoteMsgId, barcodeFailId, m_nPlaybackTitleId;
	public int fadeInAnimId, fadeOutAnimId;
	public int repeatNormalId, repeatPressId, repeatDisableId;
	public int partNormalId, m_nPartS1Id, partAId, partTId, partBId;
	public int partSId, m_nPartS2Id, m_nPartS3Id, m_nPartS4Id;
	public int m_nPartS5Id, m_nPartS6Id, m_nPartS7Id, m_nPartS8Id;
	public int partDisableId;
	public int bookmarkCancelId, bookmarkAddId;
	public int pauseId, playId, gospelBgId;
	public int musicNoteOnId, musicNoteOffId;

	/**
	 * Refreshed by refreshVerseLabel and resetPlayback from the player. A value of 0 keeps the
	 * verse buttons disabled when the part cycles back to 0.
	 */
	public int m_nTotalVerse;				//총 절수
	public String mStrRootPath = null;
	
	public int m_nContentsType;
	
	/**
	 * Set to 1 when key or tempo changes while the player status is neither 0 nor 2. While it is
	 * 1, every key and tempo click returns early; in the code shown, only the play-button branches
	 * reset it to 0.
	 */
	public int m_nKeyTempoClickFlag = 0;

	/**
	 * Set true on resume, and false on pause and after a seek.
	 */
	public boolean m_bMidiWaveStartFlag = false;
	/**
	 * True only while the user is dragging the seek bar thumb.
	 */
	public boolean m_bSeekPlayBarClick = false;
	public TimerTask m_timerTask;
	public Timer mTimer = null;
	public boolean mIsMusicNote = false;
	/**
	 * Labels taken from the "part" column. partLabels[i] names part i + 1, because part 0 is the
	 * full mix.
	 */
	public String[] partLabels = null;		//파트 이름
	
	/**
	 * Both are loaded lazily on the first score-toggle click and reused on every later toggle.
	 */
	public Animation m_animHide = null;
	public Animation m_animShow = null;	

	public ImageButton bookmarkButton = null;	//즐겨찾기
	public Button versePlusButton = null;		//절변환
	public Button verseMinusButton = null;
	public ImageButton musicNoteToggle = null;	//악보 on,off
	public Button playButton = null;			//연주시작/중지
	public Button repeatButton = null;				//반복듣기
	public Button partButton = null;				//파트변환	
	public Button deleteButton = null;
	public Button downloadButton = null;
	public	Button shareButton = null;
	public TextView passTimeText;			//지금까지 연주한 시간
	public TextView remainTimeText;			//끝까지 남은 시간

	public TextView titleText;
	public TextView mrCountText;

	public TextView lyricText;

	public TextView verseInfoText;
	public Toast toast;
	public SeekBar seekBar;
	public LinearLayout musicLayout = null;	//악보
	public RelativeLayout panelLayout = null;	//절가림막
	public LinearLayout controlLayout = null;	//컨트롤가림막
	public LinearLayout bodyLayout = null;	//간주 카운트 배경
	public ImageZoomToMove musicZoomView = null;	//악보
	/**
	 * Created on the main thread with the activity, so the Runnables that the timer task posts run
	 * there and can touch views.
	 */
	public Handler uiHandler = new Handler();
	
	public AudioManager audioManager = null;

	/**
	 * Holds the decoded score image for musicZoomView; onDestroy recycles it.
	 */
	public Bitmap musicBitmap = null;		//악보

	public TitleBarInfo titleBarInfo = null;
	
	//미디 정보
	public int m_nOptBuff = 0;				//옵션을 가지고 있는 변수
	/**
	 * Semitone offset kept within -7 to 7 by the key handlers and passed to OnVEKey.
	 */
	public int m_nKeyVal = 0;				//음정 변환 값
	/**
	 * Tempo step from 0 to 3. Its direction is held in m_nTempoState: 0 means unchanged, 1 slower
	 * and 2 faster.
	 */
	public int m_nTempoVal = 0;				//속도 변환 단계
	public int m_nTempoState = 0;			//1->느리게 2->빠르게
	/**
	 * 0 or 1. It is toggled on a repeat click and reverted if the player rejects the change.
	 */
	public int m_nChorusFlag = 0;
	public int m_nMidiFileLength = 0;
	/**
	 * The whole MIDI file held in memory. It is passed with m_nMidiFileLength to
	 * OnMidiPlayArrayInit and dropped after a failed init or in onDestroy.
	 */
	public byte[] m_contentMidi_Small = null;

	/**
	 * Value taken from the CHANT_REQUEST_FROM extra; 3 is remapped to 1 or 2 from the category. A
	 * value of 1 loads the MIDI from assets and changes the title format, the score path and the
	 * menu items.
	 */
	public int m_nRequestFrom = 0;			//호출 위치
	/**
	 * Set by tempoUpDown to -180, -110 or -50 when slower, 0 when unchanged, and 50, 110 or 180
	 * when faster.
	 */
	public int m_nRepeatShift = 0;			//속도 변환 값, 빠르게->양수 느리게->음수
	/**
	 * Time in milliseconds at which the body of the piece starts after the intro. displayPlayTime
	 * counts down to it on the count overlay.
	 */
	public int m_nPlayerStartTime = 0;		//플레이어 시작시간
	/**
	 * Total duration in milliseconds. It is also the seek bar maximum, so seek bar progress is in
	 * milliseconds.
	 */
	public int m_nPlayerFullTime = 0;		//플레이어 전체 시간

	/**
	 * Highest part index. m_nCurrentPart cycles from 0 to this value and back to 0.
	 */
	public int m_nTotalStep = 0;			//총 악기 파트 수
	public int m_nCurrentPart = 0;			//악기파트 변환. 
	/**
	 * Net number of verse steps taken since the last resetPlayback; it is shown in the verse
	 * toast.
	 */
	public int m_nVerseShiftVal = 0;		//미디 절변환
	public int m_nTotalVerseDummy;
	/**
	 * True while the panel and control layouts are hidden so that the score can be viewed and
	 * touched.
	 */
	public boolean m_bShowStatus = false;			//컨트롤 판넬 가림막 플래그
	/**
	 * Once set, the play button is disabled and PlaybackHandler skips startMidi. Set on a load,
	 * install or init failure.
	 */
	public boolean m_bPlayerDisable = false;	//플레이어 작동 정지 플래그
	/**
	 * True while an intro count-down may be shown; startMidi and displayPlayTime set it and clear
	 * it.
	 */
	public boolean m_bMusicLayoutVisible = false; //간주 카운트 표시 구간 플래그
	public boolean m_bRepeatBtnClickFlag = false; //반복듣기 플래그
	/**
	 * True while displayPlayTime is showing the count overlay; the score toggle uses it to decide
	 * whether to bring the overlay back.
	 */
	public boolean m_bMrCountVisible = false;	//간주 카운트 표시 여부
	public String m_strPageNum;
	public String mNowInitPage = null;
	public String m_strContentsNo;
	public String m_strMidiPath = "";	//미디파일명
	public String m_strMusicNotePath = "";
	public String m_strPageNm ="";
	public String m_sLogicalTitle = "";
	public String m_sCategoryName = "";
	public String m_sPhysicalTitle = null;

	/**
	 * Loaded from the VMRBMARK_T row count in onCreate and flipped by the bookmark button.
	 */
	public boolean m_bIsBookmark = false;	// 즐겨찾기 플래그
	/**
	 * Set only once every needed database value or the intent's MIDI bytes are present;
	 * PlaybackHandler refuses to load without it.
	 */
	public boolean m_bDataInited = false;	// 데이터 초기화 플래그
	public ProgressTask m_init_task = null;
	
	/**
	 * The calibration player created in onCreate. onMidiSamplingWave stops it, releases it and
	 * sets it to null.
	 */
	public MidiSamplingWaveOut m_samplingWave = null;
	/**
	 * Calibrated value from SharedPreferences or onMidiSamplingWave. It is passed to player init,
	 * resume and wave play.
	 */
	public int m_samplingCount = 0;
	public PlaybackHandler m_playbackHandler = null;
	public TypeMidi m_contentMidi = null;
	
	//=======================================================================================================
	//-- 악보 관련 메소드
	//-------------------------------------------------------------------------------------------------------
	/**
	* 악보 이미지 생성 및 이벤트 세팅.
	*/
	public void drawMusicNote() 
	{
		// The result takes one of four paths. An empty path, or a missing file, draws the default
		// background. An existing file that decodes is shown in the zoom view. An existing file
		// that fails to decode draws the default background and is deleted.
		boolean bExist = true;

		if(null == m_strMusicNotePath || 0 == m_strMusicNotePath.length())
		{
			drawDefaultBackground();			
		}
		else
		{
			// isMusicNote also creates the parent directories when the file is missing, so that a
			// later download has somewhere to write.
			bExist = isMusicNote(mStrRootPath + "/" + m_strMusicNotePath);
			
			if(bExist)
			{
				if (loadBitmap(m_strMusicNotePath)) 
				{	
					// The zoom view fills musicLayout so that the image can be panned and zoomed
					// over the whole area.
					musicZoomView.setLayoutParams(
							new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT
							)
					);

					musicZoomView.setImageBitmap(musicBitmap);
					// This method runs again after each successful download. Adding a view that
					// already has a parent throws IllegalStateException, so the view is attached
					// only once.
					if (musicZoomView.getParent() == null)
						musicLayout.addView(musicZoomView);			
					musicLayout.setBackgroundColor(Color.WHITE);

					if (downloadButton != null)
						downloadButton.setVisibility(View.INVISIBLE);

					if (titleText != null)
						titleText.setVisibility(View.INVISIBLE);

					// The menu key toggles the download button only while this flag is true.
					mIsMusicNote = true;
				}
				else
				{
					//다운받은 악보로부터 BitmapFactory.decodeStream 실패시 악보 삭제
					drawDefaultBackground();
					// Deleting the file that failed to decode makes isMusicNote return false next
					// time, so a fresh download is possible.
					FileManager.deleteFile(mStrRootPath + "/" + m_strMusicNotePath);
				}
			}
			else
			{
				drawDefaultBackground();
			}
		}
	}

	/**
	 * 악보 표시 중 메뉴 키 입력 시 다운로드 버튼을 표시하거나 숨긴다.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		 // Back closes the activity. Menu shows or hides the download button, but only while a
		 // score image is displayed. Every other key is reported as unhandled without calling the
		 // superclass.
		 boolean handled = false;
		  switch(keyCode)
		  {
		   case KeyEvent.KEYCODE_BACK:
		     finish(); 
		     handled = true;
		     break;
		   case KeyEvent.KEYCODE_MENU:
		    if( mIsMusicNote )
		    {
			     if(	View.VISIBLE == downloadButton.getVisibility() )
			     {
			    	if( downloadButton != null )
			    		downloadButton.setVisibility(View.GONE);
			     }
			     else
			     {
			    	if( downloadButton != null )
			    		downloadButton.setVisibility(View.VISIBLE);
			     }
			     
			     handled = true;
		    }
		    else
		     handled = false;		    
		     break;
		   default: 
		     handled = false;
		     break;
		  }
		  return handled;
	}
	
	/**
	 * onKeyDown 사용하지 않음.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key-down is reported as unhandled, so back and menu are acted on only in onKeyUp.
		return false;
	}

	/**
	 * 현재 표시되는 악보를 디폴트 악보 화면으로 전환한다.
	 */
	public void drawDefaultBackground() {
		// Builds the title shown over the default background. For page number "12" and name "N",
		// request origin 1 gives "12장 N" and any other origin gives "12. N". The category "파트연습"
		// gives "N" alone.
		String strTitle = "";
		String strDefaultPageNm = "";

		if (musicLayout != null)
			musicLayout.setBackgroundResource(gospelBgId);	//가스펠 바탕화면 그리기

		if( m_sCategoryName.equals("파트연습"))
		{
			strDefaultPageNm = m_strPageNm;
		}
		else
		{
			if(m_nRequestFrom == 1)
				strDefaultPageNm = m_strPageNum + "장 " + m_strPageNm;
			else
				strDefaultPageNm = m_strPageNum +". "+ m_strPageNm;
		}

		strTitle = strDefaultPageNm;

		if (titleText != null) {
			titleText.setText(strTitle);
			titleText.setVisibility(View.VISIBLE);

			//굵게 표시
			int flags = titleText.getPaintFlags();
			// Paint flags are OR-ed, so any flags already set on the title stay in place.
			flags |= Paint.FAKE_BOLD_TEXT_FLAG;
			titleText.setPaintFlags(flags);
		}

		if (downloadButton != null) {
			// The download button is offered for origin 1 or for the two specialCategories titles,
			// and hidden for other items. The menu key cannot bring it back afterwards, because
			// mIsMusicNote becomes false below.
			if (m_nRequestFrom == 1 || m_sPhysicalTitle.equals(specialCategories[0])
					|| m_sPhysicalTitle.equals(specialCategories[1]))
				downloadButton.setVisibility(View.VISIBLE);
			else
				downloadButton.setVisibility(View.GONE);
		}

		mIsMusicNote = false;
	}
	
	/**
	 * 받아야 하는 악보 파일의 경로를 반환한다.
	 * @return String
	 */
	public String getRemoteMusicNotePath() 
	{
		// For request origin 1 the local score path is reused as the remote path. For other
		// origins the path is built from the page number, so page "12" gives "gospel/1/12.gif".
		String sRet = "";

		if(m_nRequestFrom == 1)
		{
			sRet = m_strMusicNotePath;
		}
		else
		{
			if(  m_sLogicalTitle.equals(specialCategories[0])  ||  m_sLogicalTitle.equals(specialCategories[1])  )
				sRet = "gospel/1/"+ m_strPageNum +".gif";
			else
				sRet = "gospel/1/"+ m_strPageNum +".gif";
		}

		return sRet;
	}
	
	/**
	 * gm.cfg 파일이 설치되어 있는지 체크한다.
	 * @return boolean
	 */
	public boolean checkInstallGMFile() 
	{
		// Returns true only when gm.cfg exists in the app files directory. installGMFile copies it
		// there from the gm asset folder.
		boolean bExist = true;

		File file = new File(mStrRootPath + "/gm.cfg");
		if (file.exists())
			return bExist;

		return !bExist;
	}
	
	//-------------------------------------------------------------------------------------------------------
	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id. Each branch below handles one control, and a click
		// whose id matches no branch does nothing.
		if ( view.getId() == this.m_nMusicNoteToggle )	// 악보 온 오프
		{  
			
			if(  m_animHide == null)
				m_animHide = AnimationUtils.loadAnimation(this, fadeInAnimId);
			 
			if( m_animShow == null )
				m_animShow = AnimationUtils.loadAnimation(this, fadeOutAnimId);

			// The first tap hides the seek panel and the control bar, swaps the toggle icon and
			// enables the zoom view's touch settings. The next tap reverses all of these.
			if( !m_bShowStatus )
			{
				if( panelLayout != null )
				{
					panelLayout.startAnimation( m_animHide );
					panelLayout.setVisibility( View.INVISIBLE );
				}
					
				
				if( controlLayout != null )
				{
					controlLayout.startAnimation( m_animHide );
					controlLayout.setVisibility( View.INVISIBLE );		
				}

				musicNoteToggle.setBackgroundResource(musicNoteOffId);
				musicZoomView.setTouchSetting(  true, true );
				m_bShowStatus = true;
			}
			else
			{
				if(  panelLayout != null )
				{
					panelLayout.startAnimation( m_animShow );
					panelLayout.setVisibility( View.VISIBLE );
				}

				if( controlLayout != null )
				{
					controlLayout.startAnimation( m_animShow );
					controlLayout.setVisibility( View.VISIBLE );
				}

				musicNoteToggle.setBackgroundResource(musicNoteOnId);
				musicZoomView.setTouchSetting(  false, false );
				
				// bShow is true when the count background is hidden. It is shown again when hidden
				// while a count is due, and also when it is already visible and no count is due,
				// which leaves it visible.
				boolean bShow = true;
				int nShow = bodyLayout.getVisibility();
				if( View.VISIBLE == nShow )
					bShow = false;
				
				if( bShow == m_bMrCountVisible )
				{
					bodyLayout.startAnimation( m_animShow );
					bodyLayout.setVisibility( View.VISIBLE );
				}
					
				m_bShowStatus = false;
			}
		}
	
		else if ( view.getId() == this.downloadButtonId)	
			downloadMusicNote();		
		else if ( view.getId() == this.repeatButtonId ) 	// 반복듣기
		{
			// The flag is flipped first and flipped back if OnSetChorus returns non-zero, so the
			// button image always matches what the player accepted.
			m_nChorusFlag = m_nChorusFlag == 0 ? 1 : 0;

			//* RepeatMode 시작을 호출한다. *//
			if( MidiPlayerMgr.get().OnSetChorus(m_nChorusFlag) != 0 )
			{
				m_nChorusFlag = m_nChorusFlag == 0 ? 1 : 0;
			}
			
			if (repeatButton != null)
				repeatButton.setBackgroundResource(  
					m_nChorusFlag == 0 ? repeatNormalId : repeatPressId  
				);
		}
		else if ( view.getId() == this.partButtonId )	// 파트 변환
		{		
			// Any playback is hard-stopped and the time display reset before the part changes. The
			// new part reaches the player through SetFourPart in startMidi the next time play
			// starts from status 0.
			if( MidiPlayerMgr.get().GetMidiPlayerStatus() != 0 )
			{
				//* 연주 멈춤 */
				MidiPlayerMgr.get().OnMidiHardStop();
				updatePlayButtonThread();
				resetPlayback();
			}
				
			//* 악기 파트 변환 */
			if( m_nCurrentPart == m_nTotalStep )
				m_nCurrentPart = 0;
			else
				m_nCurrentPart++;
		
			if (partLabels != null) 
			{
				// No toast is shown for part 0, the full mix. Part n shows partLabels[n - 1].
				if( m_nCurrentPart > 0 )
				{				
					toast.setText( partLabels[m_nCurrentPart - 1] );
					toast.setGravity(Gravity.CENTER, 0, -100);
					toast.show();
				}
			}

			if( repeatButton != null )
			{
				// Repeat stays usable only when the option bit allowed it and the full mix is
				// selected. Any single part disables repeat.
				if( m_bRepeatBtnClickFlag && 0 == m_nCurrentPart )
				{
					repeatButton.setEnabled( true );
					repeatButton.setBackgroundResource(repeatNormalId);
				}
				else
				{
					repeatButton.setEnabled( false );
					repeatButton.setBackgroundResource(repeatDisableId);
				}
			}

			// Parts 1 to 4 use one set of images for the three named hymn categories and the
			// numbered set for every other category. Parts 5 to 8 always use the numbered images.
			// A part above 8 changes nothing here.
			switch( m_nCurrentPart )
			{
				case 0:					
					partButton.setBackgroundResource(partNormalId);

					// Back on the full mix, the verse buttons are enabled only when the item has
					// verses. Every single part disables them and hides the count overlay.
					if (0 != m_nTotalVerse)
					{						
						if (verseMinusButton != null)
							verseMinusButton.setEnabled(true);

						if (versePlusButton != null)
							versePlusButton.setEnabled(true);
					}
					else
					{						
						if (verseMinusButton != null)
							verseMinusButton.setEnabled(false);

						if (versePlusButton != null)
							versePlusButton.setEnabled(false);
					}

					break;

				case 1:
					if(  partButton != null  )
					{
						if( m_sCategoryName != null && (m_sCategoryName.equals("찬송가") || m_sCategoryName.equals("통일찬송가") || m_sCategoryName.equals("복음성가")) )
							partButton.setBackgroundResource(m_nPartS1Id);
						else
							partButton.setBackgroundResource(partSId);
					}

					if (bodyLayout != null)
						bodyLayout.setVisibility(View.INVISIBLE);

					if (verseMinusButton != null)
						verseMinusButton.setEnabled(false);

					if (versePlusButton != null)
						versePlusButton.setEnabled(false);

					break;

				case 2:				
					if( partButton != null  )
					{
						if( m_sCategoryName != null && (m_sCategoryName.equals("찬송가") || m_sCategoryName.equals("통일찬송가") || m_sCategoryName.equals("복음성가")) )					
							partButton.setBackgroundResource( partAId );
						else					
							partButton.setBackgroundResource(  m_nPartS2Id );
					}

					if (bodyLayout != null)
						bodyLayout.setVisibility(View.INVISIBLE);

					if (verseMinusButton != null)
						verseMinusButton.setEnabled(false);

					if (versePlusButton != null)
						versePlusButton.setEnabled(false);

					break;

				case 3:				
					if( partButton != null )
					{
						if( m_sCategoryName != null && (m_sCategoryName.equals("찬송가") || m_sCategoryName.equals("통일찬송가") || m_sCategoryName.equals("복음성가")) )
							partButton.setBackgroundResource(  partTId );
						else					
							partButton.setBackgroundResource(  m_nPartS3Id );
					}

					if (bodyLayout != null)
						bodyLayout.setVisibility(View.INVISIBLE);

					if (verseMinusButton != null)
						verseMinusButton.setEnabled(false);

					if (versePlusButton != null)
						versePlusButton.setEnabled(false);

					break;

				case 4:				
					if( partButton != null )
					{
						if( m_sCategoryName != null && (m_sCategoryName.equals("찬송가") || m_sCategoryName.equals("통일찬송가") || m_sCategoryName.equals("복음성가")) )
							partButton.setBackgroundResource( partBId );
						else					
							partButton.setBackgroundResource(  m_nPartS4Id );
					}

					if (bodyLayout != null)
						bodyLayout.setVisibility(View.INVISIBLE);

					if (verseMinusButton != null)
						verseMinusButton.setEnabled(false);

					if (versePlusButton != null)
						versePlusButton.setEnabled(false);

					break;

				case 5:				
										
					if (partButton != null)
						partButton.setBackgroundResource( m_nPartS5Id );
					
					if (bodyLayout != null)
						bodyLayout.setVisibility(View.INVISIBLE);

					if (verseMinusButton != null)
						verseMinusButton.setEnabled(false);

					if (versePlusButton != null)
						versePlusButton.setEnabled(false);

					break;

				case 6:			
					if (partButton != null)
						partButton.setBackgroundResource( m_nPartS6Id );
					
					if (bodyLayout != null)
						bodyLayout.setVisibility(View.INVISIBLE);

					if (verseMinusButton != null)
						verseMinusButton.setEnabled(false);

					if (versePlusButton != null)
						versePlusButton.setEnabled(false);

					break;

				case 7:		
					if (partButton != null)
						partButton.setBackgroundResource( m_nPartS7Id );
					
					if (bodyLayout != null)
						bodyLayout.setVisibility(View.INVISIBLE);

					if (verseMinusButton != null)
						verseMinusButton.setEnabled(false);

					if (versePlusButton != null)
						versePlusButton.setEnabled(false);

					break;

				case 8:		
					if (partButton != null)
						partButton.setBackgroundResource( m_nPartS8Id );
					
					if (bodyLayout != null)
						bodyLayout.setVisibility(View.INVISIBLE);

					if (verseMinusButton != null)
						verseMinusButton.setEnabled(false);

					if (versePlusButton != null)
						versePlusButton.setEnabled(false);

					break;

			}
		}
		else if ( view.getId() == this.keyDownButtonId )	// 음정내림
		{		
			// Clicks are ignored while a previous key or tempo change is pending, or once the key
			// is already at the -7 limit.
			if( m_nKeyTempoClickFlag == 1 )
				return;	
			
			if( m_nKeyVal == -7 )
				return;
			
			// Statuses 0 and 2 are treated as stopped and paused; a change made in any other
			// status marks itself pending.
			if( MidiPlayerMgr.get().GetMidiPlayerStatus() != 0 && MidiPlayerMgr.get().GetMidiPlayerStatus() != 2 )
				m_nKeyTempoClickFlag = 1;	//키변환

			m_nKeyVal--;

			// The clamp keeps the key in -7 to 7 before it is shown and sent to the player. The
			// toast then shows the label followed by the value, for example the label and -3.
			if( m_nKeyVal > 7 )
				m_nKeyVal = 7;
			else if( m_nKeyVal < -7 )
				m_nKeyVal = -7;

			refreshVerseLabel();
			MidiPlayerMgr.get().OnVEKey( m_nKeyVal, 3 );

			toast.setText( ResourceChecker.getResString(getResources(), m_nKeyValId) + m_nKeyVal );
			toast.show();
		}
		else if ( view.getId() == this.keyUpButtonId )	// 음정올림
		{			
			// Mirrors the key-down branch with +7 as the upper limit.
			if( m_nKeyTempoClickFlag == 1 )
				return;			

			if( m_nKeyVal == 7 )
				return;
				
			if( MidiPlayerMgr.get().GetMidiPlayerStatus() != 0 && MidiPlayerMgr.get().GetMidiPlayerStatus() != 2 )
				m_nKeyTempoClickFlag = 1;

			m_nKeyVal++;

			if( m_nKeyVal > 7 )
				m_nKeyVal = 7;
			else if( m_nKeyVal < -7 )
				m_nKeyVal = -7;

			refreshVerseLabel();
			MidiPlayerMgr.get().OnVEKey( m_nKeyVal, 3 );

			toast.setText( ResourceChecker.getResString(getResources(), m_nKeyValId) + m_nKeyVal );
			toast.show();
		}
		else if ( view.getId() == this.speedDownButtonId )	// 속도내림
		{					
			if( m_nKeyTempoClickFlag == 1 )
				return;
			
			// Slower is refused once the slower direction reaches step 3. tempoUpDown(1) then
			// moves one step toward slower.
			if( m_nTempoState == 1 && m_nTempoVal == 3 )
				return;
				
			if( MidiPlayerMgr.get().GetMidiPlayerStatus() != 0 && MidiPlayerMgr.get().GetMidiPlayerStatus() != 2 )
				m_nKeyTempoClickFlag = 1;
			
			//템포변환 처리루틴
			tempoUpDown(1);		
			MidiPlayerMgr.get().OnVETempo(m_nTempoVal , m_nTempoState);
			// In the slower state a minus sign is placed before the step. State 1 with step 2
			// shows the label and "-2", and state 2 with step 2 shows the label and "2".
			toast.setText((m_nTempoState != 1 ? ResourceChecker.getResString(getResources(), m_nTempoValId) : ResourceChecker.getResString(getResources(), m_nTempoValId)+"-") + m_nTempoVal);
			toast.show();
		}
		else if ( view.getId() == this.speedUpButtonId )	// 속도올림
		{
			if( m_nKeyTempoClickFlag == 1 )
				return;
			
			// Faster is refused once the faster direction reaches step 3.
			if( m_nTempoState == 2 && m_nTempoVal == 3 )
				return;
				
			if( MidiPlayerMgr.get().GetMidiPlayerStatus() != 0 && MidiPlayerMgr.get().GetMidiPlayerStatus() != 2 )
				m_nKeyTempoClickFlag = 1;

			//템포변환 처리루틴
			tempoUpDown(2);
			MidiPlayerMgr.get().OnVETempo(m_nTempoVal , m_nTempoState);

			toast.setText((m_nTempoState != 1 ? ResourceChecker.getResString(getResources(), m_nTempoValId) : ResourceChecker.getResString(getResources(), m_nTempoValId)+"-") + m_nTempoVal);
			toast.show();
		}
		else if ( view.getId() == this.versePlusButtonId )		// 절변환 +
		{
			// verseUpDown shows its own toast, so this branch returns without any further display
			// update.
			verseUpDown(1);
			return;
		}
		else if ( view.getId() == this.verseMinusButtonId )	// 절변환 -
		{
			verseUpDown(-1);
			return;
		}
		else if( view.getId() == this.bookmarkButtonId )	// 즐겨찾기
		{
			try
			{
				// The bookmark flag is flipped before the database call. The button image and
				// toast text follow the new state only when the insert or delete does not throw.
				if( m_bIsBookmark == false)
				{
					m_bIsBookmark = true;

				   String[] whereArg = {m_strContentsNo, mNowInitPage,"0"};	//WHERE 조건문에 사용할 인자 배열
				   // mark_no is one more than the table's highest value, or 1 when the table is
				   // empty. The offset is always "0" and ins_dt is the local time as
				   // yyyyMMddHHmmss.
				   String strQuery = 
						"INSERT INTO VMRBMARK_T ( mark_no, contents_no, page_id, file_offset, ins_dt ) "
						+"VALUES ("
						+"    (SELECT IFNULL ( MAX( mark_no )+1, 1 ) FROM VMRBMARK_T),"			//마크번호
						+"    ?, ?, ?, "//컨텐츠번호, 페이지 id,옵셋주소
						+"strftime('%Y%m%d%H%M%S','now','localtime') );";

					DatabaseHelper.getInstance(getApplicationContext()).insert(strQuery, whereArg);

					if ( bookmarkButton != null )
						bookmarkButton.setBackgroundResource( bookmarkCancelId );	//즐겨찾기 on

					toast.setText( ResourceChecker.getResString(getResources(), addBookmarkId) );							
				}
				else
				{
					m_bIsBookmark = false;

					// 데이터베이스 접근
					String[] arg = {m_strContentsNo, mNowInitPage, "0"}; 
					// Removes every bookmark for this item and page at offset 0. onCreate uses the
					// same three-column key to count bookmarks.
					String sql = "DELETE FROM VMRBMARK_T WHERE contents_no = ? AND page_id = ? AND file_offset = ?;";
					
					DatabaseHelper.getInstance(getApplicationContext()).delete(sql, arg);
				
					if ( bookmarkButton != null )
						bookmarkButton.setBackgroundResource( bookmarkAddId );	//즐겨찾기 off

					toast.setText( ResourceChecker.getResString(getResources(), delBookmarkId ) );
				}

				toast.show();
			}
			catch (Exception e)
			{
				Log.e(TAG, "" + e.getMessage());
			}
			
			return;
		}
		else if( view.getId() == this.deleteButtonId )
		{			
			// Only asks the question; DeleteContentsListener performs the deletion when OK is
			// pressed.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setTitle(ResourceChecker.getResString(getResources(), deleteQuestionId));
        	builder.setPositiveButton(ResourceChecker.getResString(getResources(), okId), new DeleteContentsListener(this));
        	builder.setNegativeButton(ResourceChecker.getResString(getResources(), cancelId), new DismissListener());
        	builder.show();
		}
		else if ( view.getId() == this.playButtonId )
		{
			// The action depends on player status. Status 0 clears the init flag and releases the
			// player, so startMidi(1) re-initialises with the current part. Statuses 1, 11 and 18
			// pause and status 2 resumes. Status 12 calls OnMidiWavePlay, and any other status
			// only refreshes the button.
			switch( MidiPlayerMgr.get().GetMidiPlayerStatus() )
			{
				case 0: //STOP
					MidiPlayerMgr.get().SetMidiInitStatus(false);
					MidiPlayerMgr.get().OnMidiRelease();
					startMidi(1);
					break;

				case 1: //AUDIO_PLAY
					MidiPlayerMgr.get().OnMidiPause();
					m_bMidiWaveStartFlag = false;
					m_nKeyTempoClickFlag = 0;
					break;

				case 2: //AUDIO_PAUSE
					MidiPlayerMgr.get().OnMidiResume(m_samplingCount);
					int currentTime = MidiPlayerMgr.get().GetCurrentMidiTime();
					// The elapsed time is capped at the full duration before display, so the
					// remaining time never goes negative after a resume.
					displayPlayTime(currentTime > m_nPlayerFullTime ? m_nPlayerFullTime : currentTime);

					m_bMidiWaveStartFlag = true;
					m_nKeyTempoClickFlag = 0;
					break;

				case 11:	
					MidiPlayerMgr.get().OnMidiPause();
					m_bMidiWaveStartFlag = false;
					m_nKeyTempoClickFlag = 0;
					break;

				case 12:
					MidiPlayerMgr.get().OnMidiWavePlay(m_samplingCount);
					break;
				case 18:
					MidiPlayerMgr.get().OnMidiPause();
					m_bMidiWaveStartFlag = false;
					m_nKeyTempoClickFlag = 0;
			}

			displayPlayStatus();
			return;
		}
		else if( view.getId() == shareId)
		{
			// On failure a separate short toast is shown instead of the shared one.
			if(false == EncodeResolver.get().encode(this, m_nContentsType, m_strContentsNo, mNowInitPage))
			{		
				Toast toast = Toast.makeText(
					getApplicationContext(),
					ResourceChecker.getResString(getResources(), barcodeFailId),
					Toast.LENGTH_SHORT
				);
				
				toast.show();	
			}
		}
	}

	/**
	 * 악보 파일을 다운로드 하기 위해 네트워크 상태를 체크한다.
	 * @return boolean
	 */
	public boolean checkNetwork() 
	{
		// Returns whether a network is available. When none is, it also shows a dialog whose retry
		// button calls downloadMusicNote, which checks again.
		boolean bExist = true;

		bExist = NetworkUtil.isNetworkAvailable(getApplicationContext() );

		if( !bExist )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(  ResourceChecker.getResString(getResources(), attentionId) ) ;
			builder.setMessage( ResourceChecker.getResString(getResources(), networkMsgId) );
			builder.setPositiveButton(  ResourceChecker.getResString(getResources(), retryId)
				, new DialogInterface.OnClickListener() 
				{				 
				   @Override
				   public void onClick(DialogInterface dialog, int whichButton) 
				   {
					  dialog.dismiss();
					  downloadMusicNote();
				   }
				});

			builder.setNegativeButton(ResourceChecker.getResString(getResources(), cancelId)
				, new DialogInterface.OnClickListener() 
				{
				   @Override
				   public void onClick(DialogInterface dialog, int whichButton) 
				   {
					  dialog.dismiss();
				   }
				});

			builder.show();
		}

		return bExist;
	}

	/** The score server: a setting, pointed at this machine. */
	public static String ftpServerHost = "127.0.0.1";

	/**
	 * 파일 다운로드 진행 처리 관련 로직
	 * @param sRemoteFile
	 * @return boolean
	 */
	public boolean ftpDownload( String sRemoteFile ) 
	{
		// File here only splits the string into a parent path and a file name. isDirectory tests
		// the local file system, and a true result returns false without downloading.
		boolean bExist = true;

		File file = new File(sRemoteFile);
		if (file.isDirectory()) // check Remote is directory.
			return !bExist;

		String remotePath = file.getParent();
		String strFile = file.getName();

		// A wait dialog is shown for the duration of the download and stopped before any error
		// dialog appears.
		WaitDlg progress = new WaitDlg(this, "다운로드 중...", ResourceChecker.getResString(getResources(), musicNoteMsgId));		
		progress.start();
		
		FptClient ftpClient = new FptClient(ftpServerHost, 21, "<FTP_USER>", "<FTP_PASSWORD>");
		// The remote file is written to the same local path that drawMusicNote checks, so a
		// successful download is shown right away.
		bExist = ftpClient.asyncDownload(remotePath, strFile, mStrRootPath + "/" + m_strMusicNotePath, 3000L );
		
		progress.stopProgress();

		// A failed download offers the same retry and cancel dialog as a missing network.
		if( !bExist )
		{				
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(  ResourceChecker.getResString(getResources(), attentionId) ) ;
			builder.setMessage( ResourceChecker.getResString(getResources(), networkMsgId) );
			builder.setPositiveButton(  ResourceChecker.getResString(getResources(), retryId)
				, new DialogInterface.OnClickListener() 
				{				 
				   @Override
				   public void onClick(DialogInterface dialog, int whichButton) 
				   {
					  dialog.dismiss();
					  downloadMusicNote();
				   }
				});

			builder.setNegativeButton(ResourceChecker.getResString(getResources(), cancelId)
				, new DialogInterface.OnClickListener() 
				{
				   @Override
				   public void onClick(DialogInterface dialog, int whichButton) 
				   {
					  dialog.dismiss();
				   }
				});

			builder.show();
		}

		return bExist;
	}

	/**
	 * 서버로부터 악보 이미지파일을 다운받는다.
	 */
	public void downloadMusicNote() 
	{
		// Short-circuit order: no FTP attempt without a network, and the score is redrawn only
		// after a successful download.
		if (checkNetwork() && ftpDownload(getRemoteMusicNotePath()))
			drawMusicNote();
	}
	
	public boolean setTimer()
	{
		// Timer threads cannot touch views, so each tick posts a new MidiStatusPoller to
		// uiHandler. The task object is created only once.
		if( m_timerTask == null )
		{
			m_timerTask = new TimerTask()
			{
				@Override
				public void run() 
				{
					MidiStatusPoller playPolling = new MidiStatusPoller(ChantMidiPlayActivity.this);					
					uiHandler.post( playPolling );
				}
			};
		}
		
        try
        {
          // A TimerTask can be scheduled only once, so the null check stops a second play press
          // from rescheduling it. Polling starts after 300 ms and repeats every 500 ms until
          // onDestroy cancels it.
          if( mTimer == null)
          {
        	  mTimer = new Timer();
        	  mTimer.schedule( m_timerTask, 300, 500 );
          }
          
          return true;
        }
        catch( Exception e )
        {
        	Log.e(TAG, "" + e.getMessage());

		 	 return false;
        }	  
	}	
		
	public boolean loadMidiData( String midiPath, int mode)
	{
		// Returns false for an empty path. It throws NullPointerException for a null path, because
		// length() is called on it.
		int midiLength = midiPath.length();

		if( midiLength == 0)			
			return false;

		boolean bDataInited = false;
    	AssetManager assetManager = getResources().getAssets();
    	InputStream is = null;

    	try
    	{
    		// Mode 1 opens the path inside the APK assets. Any other mode opens it as a
    		// file-system path.
    		if(mode == 1)	// Assets
    			is = assetManager.open(midiPath);
    		else
    			is = new FileInputStream(midiPath);

    		if( is != null)
    		{
    			if( m_contentMidi_Small != null) 
    			{
    				m_contentMidi_Small = null;
    			}

    			// The buffer is sized by available(), and the loop keeps reading until the buffer
    			// is full or the stream ends. A short stream leaves the buffer tail zeroed, and
    			// the method still returns true.
    			m_nMidiFileLength = is.available();
    			m_contentMidi_Small = new byte[m_nMidiFileLength];
    			
    			//미디 파일을 버퍼로 읽는다.
    			int nOffset = 0;
    			int nRead;
    			while( nOffset < m_nMidiFileLength
    					&& ( nRead = is.read( m_contentMidi_Small, nOffset, m_nMidiFileLength - nOffset ) ) != -1 )
    				nOffset += nRead;

    			bDataInited = true;
    		}
    	}    		
  		catch (Exception ex)
  		{
  			// On any exception the error is logged and false is returned. The finally block closes
  			// the stream on both paths.
  			Log.e(TAG, "" + ex.getMessage());
  		}
  		finally {
  			try {
  				if (is != null)	is.close();
  			} catch (Exception ex) {
  			}
  		}  		  
    	
    	return bDataInited;
    }
		
	//* 미디 초기화 */
	public final int startMidi(int status)
	{
		// Initialisation runs only while the player reports it is not initialised. status 0
		// prepares the player and controls without playing, as PlaybackHandler does. status 1 also
		// starts the player thread and the polling timer. The result is 0 or the player's error
		// code.
		int ret = 0;

		if( MidiPlayerMgr.get().GetMidiInitStatus() != true )
		{
			MidiPlayerMgr.get().SetFourPart(m_nCurrentPart);
		
			ret = MidiPlayerMgr.get().OnMidiPlayArrayInit(mStrRootPath, m_contentMidi_Small, m_nMidiFileLength, m_samplingCount);
			
			if( ret != 0)
			{
				// An init result of -6 shows the missing-file message and every other non-zero
				// code shows the parse error. Either way the player is disabled and the buffer
				// dropped.
				if( ret == -6)
					Toast.makeText(this, ResourceChecker.getResString(getResources(), m_nNoMidiFileErrId), Toast.LENGTH_LONG).show();
				else
					Toast.makeText(this, ResourceChecker.getResString(getResources(), m_nParseInitErrId), Toast.LENGTH_LONG).show();
	
				m_bPlayerDisable = true;
				m_contentMidi_Small = null;
				this.m_nRepeatShift = 0;
	
				displayMainButton();
				return ret;
			}
			else
			{
				initOptionButton();
				
				//- 버튼 컨트롤
				displayMainButton();
				m_nPlayerStartTime = MidiPlayerMgr.get().GetMidiBodyStartTime();

				// A non-zero body start time means there is an intro to count down. Without one
				// the count overlay is hidden for good.
				if( m_nPlayerStartTime != 0)
					m_bMusicLayoutVisible = true;
				else
				{
					m_bMusicLayoutVisible = false;

					if( bodyLayout != null )
						bodyLayout.setVisibility(View.INVISIBLE);
				}

				m_nTotalStep = MidiPlayerMgr.get().GetMidiTotalStep();
				m_nPlayerFullTime = MidiPlayerMgr.get().GetMidiTotalDuration();
				displayPlayTime(0);
				
				// The player receives this activity so that it can call back into it during
				// playback.
				MidiPlayerMgr.get().SetChantMidiActivity(this);

				//프로그레스 바 맥스 설정
				if(  seekBar != null  )
				{
					// The maximum is the full duration in milliseconds, so one step of seek bar
					// progress equals one millisecond of playback.
					seekBar.setMax(m_nPlayerFullTime);
					seekBar.setProgress(0);
				}
			}
		}
		
		if( status == 1 )
		{
			// A thread-start failure returns before setTimer, so no polling starts for a failed
			// start.
			ret = MidiPlayerMgr.get().OnMidiThreadStart();
			
			if( ret != 0 )
				return ret;

			setTimer();
		}
		
		return ret;
	}
	
	public final void resetPlayback()
	{
		// Restores the display to the item's defaults after a hard stop. It reads the default
		// verse count directly instead of asking the running player.
		m_nVerseShiftVal = 0;				//미디 절변환
		m_nTotalVerse = MidiPlayerMgr.get().GetMidiDefaultVerse();
		m_nPlayerFullTime = MidiPlayerMgr.get().GetMidiDefaultDuration();

		// This dereferences repeatButton without a null check, so it relies on the layout
		// providing that button whenever option bit 4 is set.
		if( (m_nOptBuff & 4) == 4  )
			repeatButton.setBackgroundResource( repeatNormalId );

		displayPlayTime( 0 );
				
		// With a slower tempo of step 2, key 3 and 4 verses the text is the tempo label followed
		// by "-2", then the key label followed by "3", then the verse label followed by "4",
		// separated by two spaces.
		String sVerseInfo = "";

		//* 표시될 텍스트 설정 */
		if(m_nTempoState == 1)
			sVerseInfo = String.format("%s-%d  %s%d  %s%d",
					ResourceChecker.getResString(getResources(), m_nTempoValId), m_nTempoVal,
					ResourceChecker.getResString(getResources(), m_nKeyValId), m_nKeyVal,
					ResourceChecker.getResString(getResources(), m_nMidiVerseId), m_nTotalVerse);
		else
			sVerseInfo = String.format("%s%d  %s%d  %s%d",
					ResourceChecker.getResString(getResources(), m_nTempoValId), m_nTempoVal,
					ResourceChecker.getResString(getResources(), m_nKeyValId), m_nKeyVal,
					ResourceChecker.getResString(getResources(), m_nMidiVerseId), m_nTotalVerse);

		verseInfoText.setText(sVerseInfo);
	}
	
	public void displayPlayTime( int playTime )
	{
		// All times are in milliseconds and are rounded to seconds by truncating, then adding one
		// when the remainder is strictly above 500.
		String sPlayTime = "";

		//* 본곡 시작까지 남은 시간 */
		int nStartRemain = m_nPlayerStartTime - playTime;
		// With a start time of 5200 and playTime 1700, 3500 ms remain: 3 s with 500 ms left over.
		// 500 is not above 500, so the count shows 3.
		int nMusicPlayRemainTime = nStartRemain / 1000;
		int nStartRemainMs = nStartRemain % 1000;
		
		if ( nStartRemainMs > 500)
			nMusicPlayRemainTime++;

		// Any positive remainder re-arms the count overlay, so seeking back into the intro brings
		// the count back.
		if ( nStartRemainMs > 0)
			m_bMusicLayoutVisible = true;

		int nRemain = m_nPlayerFullTime - playTime;

		//* 경과 시간 */
		int nCurrentPlayTime = playTime / 1000;
		
		if(  ( ( playTime % 1000 ) > 500)  )
			nCurrentPlayTime++;

		// With playTime 1700 the elapsed time rounds to 2 s and shows "0:02 ". With a full time of
		// 60000 the remaining 58300 ms show "-0:58".
		int nPlayMin = nCurrentPlayTime / 60;

		//* 남은 재생시간 */
		int nRemainSec = nRemain / 1000;
		
		if( ( nRemain % 1000 ) > 500)
			nRemainSec++;
		
		sPlayTime = String.format("-%d:%02d", nRemainSec / 60, nRemainSec % 60);
		
		if( remainTimeText != null )
			remainTimeText.setText(sPlayTime);

		sPlayTime = String.format("%d:%02d ", nPlayMin, nCurrentPlayTime % 60);

		if( passTimeText != null )
			passTimeText.setText(sPlayTime);

		//- 간주 카운트 표시
		if( m_bMusicLayoutVisible )
		{
			// Division truncates toward zero. A remainder of -400 ms still gives 0, so "0" stays
			// on screen until the body is more than a second past. A remainder of -1200 gives -1
			// and hides the overlay.
			if( nMusicPlayRemainTime < 0 )
			{
				if(   bodyLayout != null )
					bodyLayout.setVisibility( View.INVISIBLE );

				m_bMusicLayoutVisible = false;
				m_bMrCountVisible = false;
			}
			else if( playTime != 0 && nMusicPlayRemainTime >= 0 )
			{
				if(   bodyLayout != null )
					bodyLayout.setVisibility( View.VISIBLE );

				m_bMrCountVisible = true;

				if( bodyLayout.getVisibility() != View.VISIBLE && controlLayout.getVisibility() == View.VISIBLE )
					bodyLayout.setVisibility( View.VISIBLE );

				//* 박자표시 코드 */
				if( mrCountText != null )
					mrCountText.setText( ""+nMusicPlayRemainTime );
			}
		}
		
		// Seek bar progress is updated on every call. This also overrides any progress value that
		// a caller set just before.
		seekBar.setProgress(playTime);
	}
	
	public void displayPartButton()
	{
		// Sets the part button to the image for the current part, with the same category rule as
		// the part click handler but without touching the verse buttons or the overlay.
		switch( m_nCurrentPart )			
		{
			case 0:
				if(  partButton != null )
					partButton.setBackgroundResource( partNormalId );

				break;

			case 1:
				if(  partButton != null )
				{
					if( m_sCategoryName != null && (m_sCategoryName.equals("찬송가") || m_sCategoryName.equals("통일찬송가") || m_sCategoryName.equals("복음성가")) )
						partButton.setBackgroundResource( m_nPartS1Id );
					else
						partButton.setBackgroundResource( partSId );
				}

				break;

			case 2:
				if(  partButton != null )
				{
					if( m_sCategoryName != null && (m_sCategoryName.equals("찬송가") || m_sCategoryName.equals("통일찬송가") || m_sCategoryName.equals("복음성가")) )
						partButton.setBackgroundResource( partAId );
					else
						partButton.setBackgroundResource( m_nPartS2Id );
				}

				break;

			case 3:
				if(  partButton != null )
				{
					if( m_sCategoryName != null && (m_sCategoryName.equals("찬송가") || m_sCategoryName.equals("통일찬송가") || m_sCategoryName.equals("복음성가")) )
						partButton.setBackgroundResource( partTId );
					else
						partButton.setBackgroundResource( m_nPartS3Id );
				}

				break;

			case 4:
				if(  partButton != null )
				{
					if( m_sCategoryName != null && (m_sCategoryName.equals("찬송가") || m_sCategoryName.equals("통일찬송가") || m_sCategoryName.equals("복음성가")) )
						partButton.setBackgroundResource( partBId );
					else
						partButton.setBackgroundResource( m_nPartS4Id );
				}

				break;

			case 5:
				if( partButton != null )
					partButton.setBackgroundResource( m_nPartS5Id );

				break;
			case 6:
				if( partButton != null )
					partButton.setBackgroundResource( m_nPartS6Id );

				break;
			case 7:
				if( partButton != null )
					partButton.setBackgroundResource( m_nPartS7Id );

				break;
			case 8:
				if( partButton != null )
					partButton.setBackgroundResource( m_nPartS8Id );

				break;
		}
	}
	
	public void displayPlayStatus()
	{
		// A disabled player disables the play button. Otherwise statuses 1, 11 and 15 show the
		// pause image and description, and every other status shows play.
		if( m_bPlayerDisable )
		{
			if(  playButton != null )
				playButton.setEnabled(false);
		}
		else
		{
			Resources r = getResources();
			// Accessibility descriptions are looked up by name at runtime, like the other
			// resources.
			int playDescId = r.getIdentifier( "ve_common_access_desc_midi_play", "string", packageName );
			int pauseDescId = r.getIdentifier( "ve_common_access_desc_midi_pause", "string", packageName );
			
			if( playButton != null )
			{
				if( MidiPlayerMgr.get().GetMidiPlayerStatus() == 1 
						|| MidiPlayerMgr.get().GetMidiPlayerStatus() == 11 
						|| MidiPlayerMgr.get().GetMidiPlayerStatus() == 15)
				{	
					playButton.setBackgroundResource( pauseId );
					playButton.setContentDescription( ResourceChecker.getResString(r, pauseDescId) );
				}
				else 
				{
					playButton.setBackgroundResource( playId );
					playButton.setContentDescription( ResourceChecker.getResString(r, playDescId) );
				}
			}
		}
	}

	public void initOptionButton()
	{
		// For example, options 13 (8 + 4 + 1) enable repeat, part and verse. Options 4 enable
		// repeat only.
		m_nOptBuff = MidiPlayerMgr.get().GetOptVal();

		if(   (m_nOptBuff & 4) == 4  )
		{
			m_bRepeatBtnClickFlag = true;
			
			if( repeatButton != null )
			{
				repeatButton.setEnabled(true);
				repeatButton.setBackgroundResource(repeatNormalId);
			}
		}
		else
		{
			if( repeatButton != null )
			{
				repeatButton.setEnabled(false);
				repeatButton.setBackgroundResource(repeatDisableId);
			}
		}

		if( (m_nOptBuff & 8) == 8  )
		{
			if(  partButton != null )
			{
				partButton.setEnabled(true);
				partButton.setBackgroundResource(partNormalId);
			}
			
			// Overrides the normal image set just above with the image for the current part, so a
			// re-initialisation keeps the selected part visible.
			displayPartButton();
		}
		else
		{
			if(  partButton != null )
			{
				partButton.setEnabled(false);
				partButton.setBackgroundResource(partDisableId);
			}
		}

		if( (m_nOptBuff & 1) == 1 )
		{
			if (verseMinusButton != null)
				verseMinusButton.setEnabled(true);

			if (versePlusButton != null)
				versePlusButton.setEnabled(true);
		}
		else
		{			
			if (verseMinusButton != null)
				verseMinusButton.setEnabled(false);

			if (versePlusButton != null)
				versePlusButton.setEnabled(false);
		}
		
		//* 플레이어 설정값 초기화[키변환,속도변환] *//
		MidiPlayerMgr.get().OnVEKey( m_nKeyVal, 3 );
		MidiPlayerMgr.get().OnVETempo( m_nTempoVal, m_nTempoState );
	}
		
	public final void verseUpDown(int nPointer)
	{
		int nTime = 0;

		// A non-zero result from SetOneVersePlay changes nothing and shows no toast.
		if( MidiPlayerMgr.get().SetOneVersePlay(nPointer) == 0 )
		{
			m_nPlayerFullTime = MidiPlayerMgr.get().GetMidiTotalDuration();

			if( null != seekBar )
			{
				// The seek bar's current position is read before the maximum changes.
				// displayPlayTime then sets that position again, so the reset to 0 here does not
				// last.
				nTime = seekBar.getProgress();

				seekBar.setMax(m_nPlayerFullTime);
				seekBar.setProgress(0);
			}

			displayPlayTime( nTime );
			
			refreshVerseLabel();

			//* 변경된 절 값을 알려준다. */
			if(  nPointer == 1  )
			{
				// Two presses of plus give a shift of 2 and one press of minus then gives 1. The
				// toast shows the matching label with the new value.
				m_nVerseShiftVal++;
				toast.setText(ResourceChecker.getResString(getResources(), m_nPlusVerseId)+m_nVerseShiftVal);
				toast.show();
				return;
			}
			else if( nPointer == -1 )
			{
				m_nVerseShiftVal--;
				toast.setText( ResourceChecker.getResString(getResources(), m_nMinusVerseId) + m_nVerseShiftVal );
				toast.show();
				return;
			}
		}
	}
	
	public final void tempoUpDown(int nPointer)
	{		
		// nPointer 1 means slower and 2 means faster. From state 0, slower gives state 1 with step
		// 1 and a shift of -50. Faster pressed at step 1 of state 1 gives step 0, returning to
		// state 0 with a shift of 0.
		if(  m_nTempoState != 0 )
		{
			if(  m_nTempoState == 1  )
			{
				if(  nPointer == 1  )	//다운
				   m_nTempoVal++;
				else
				{
					m_nTempoVal--;

					if( m_nTempoVal != 0)
						m_nTempoState = 1;
					else
					{
						m_nTempoState = 0;
						m_nRepeatShift = 0;
					}
				}
			}
			else if(  m_nTempoState == 2  )
			{
				if(  nPointer == 2  )
					m_nTempoVal++;
				else
				{
					m_nTempoVal--;

					if( m_nTempoVal != 0)
						m_nTempoState =2;
					else
					{
						m_nTempoState = 0;
						m_nRepeatShift = 0;
					}
				}
			}
		}
		else
		{
			// From the unchanged state, the pressed direction becomes the new state at step 1.
			m_nTempoState = nPointer;
			m_nTempoVal++;
		}
		
		// Caps the step at 3. The click handlers already refuse a fourth step in the same
		// direction.
		if( m_nTempoVal > 3 )
			m_nTempoVal = 3;
		
		// Maps the step to the shift: 1, 2 and 3 give 50, 110 and 180, negated for slower. Step 0
		// leaves the shift set by the state-0 branches above.
		if(  m_nTempoState == 1  )
		{
			if(  m_nTempoVal == 1  )
				m_nRepeatShift = -50;
			else if(  m_nTempoVal == 2  )
				m_nRepeatShift = -110;
			else if(  m_nTempoVal == 3  )
				m_nRepeatShift = -180;
		}
		else if(  m_nTempoState == 2  )
		{
			if(  m_nTempoVal == 1  )
				m_nRepeatShift = 50;
			else if(m_nTempoVal == 2  )
				m_nRepeatShift = 110;
			else if(  m_nTempoVal == 3  )
				m_nRepeatShift = 180;
		}
						
		//* 표시될 텍스트 설정 */
		refreshVerseLabel();
	}

	
	//--------------------------------------------------------------------------		
	public void updatePlayButtonThread() 
	{
		// Runs on the UI thread, so it can be called from a non-UI thread. It sets the play or
		// pause image and then resets the time display to 0.
		runOnUiThread( new Runnable() 
		{
			@Override
			public void run() 
			{
				if( m_bPlayerDisable )
				{
					if(  playButton != null )
						playButton.setEnabled(false);
				}
				else
				{
					if(  playButton != null )
					{
						if( MidiPlayerMgr.get().GetMidiPlayerStatus() == 1 
								|| MidiPlayerMgr.get().GetMidiPlayerStatus() == 11 
								|| MidiPlayerMgr.get().GetMidiPlayerStatus() == 15 )					
						{
							playButton.setBackgroundResource( pauseId );
						}
						else 
						{
							playButton.setBackgroundResource( playId );
						}
					}
				}

				displayPlayTime( 0 );				
			}
		});		
	}

	public void displayMainButton()
	{
		// Refreshes the tempo, key and verse line, then sets the bookmark image and its
		// accessibility description from m_bIsBookmark.
		refreshVerseLabel();

		Resources r = getResources();
		int addcessDescId = r.getIdentifier( "ve_common_access_desc_midi_bookmark_add", "string", packageName );
		int delcessDescId = r.getIdentifier( "ve_common_access_desc_midi_bookmark_del", "string", packageName );
		
		if(  bookmarkButton != null  )
		{
			if(m_bIsBookmark == true)
			{	
				bookmarkButton.setBackgroundResource(bookmarkCancelId);
				bookmarkButton.setContentDescription( ResourceChecker.getResString(r, delcessDescId) );
			}
			else
			{
				bookmarkButton.setBackgroundResource(bookmarkAddId);
				bookmarkButton.setContentDescription( ResourceChecker.getResString(r, addcessDescId) );
			}
		}

	}

	public final void refreshVerseLabel() {
		// While the player is stopped (status 0) the default verse count is shown. In any other
		// status the running player's count is shown.
		m_nTotalVerse = MidiPlayerMgr.get().GetMidiPlayerStatus() == 0 ? MidiPlayerMgr.get().GetMidiDefaultVerse() : MidiPlayerMgr.get().OnGetTotalVerse();

		String sVerseInfo = null;
		if (m_nTempoState == 1) {
			sVerseInfo = String.format("%s-%d  %s%d  %s%d",
					ResourceChecker.getResString(getResources(), m_nTempoValId), m_nTempoVal,
					ResourceChecker.getResString(getResources(), m_nKeyValId), m_nKeyVal,
					ResourceChecker.getResString(getResources(), m_nMidiVerseId), m_nTotalVerse
			);
		} else {
			sVerseInfo = String.format("%s%d  %s%d  %s%d",
					ResourceChecker.getResString(getResources(), m_nTempoValId), m_nTempoVal,
					ResourceChecker.getResString(getResources(), m_nKeyValId), m_nKeyVal,
					ResourceChecker.getResString(getResources(), m_nMidiVerseId), m_nTotalVerse
			);
		}

		verseInfoText.setText(sVerseInfo);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
	{}
	
	@Override
	public void onStartTrackingTouch(SeekBar bar)
	{    
		// Marks the drag as started; onStopTrackingTouch clears it.
		m_bSeekPlayBarClick = true;
	} 
		
	@Override
	public void onStopTrackingTouch(SeekBar bar)
	{    
		m_bSeekPlayBarClick = false;
		
		int seekTime = 0;
    	
    	// Seeking while stopped does nothing except snap the bar back to 0.
    	if( MidiPlayerMgr.get().GetMidiPlayerStatus() == 0 )
    	{
    		if(seekBar != null)
    			seekBar.setProgress(0);
    		
    		return;   		
    	}

    	seekTime = bar.getProgress();	//프로그래스바에서 시간을 얻어온다.
		m_bMidiWaveStartFlag = false;
    
    	// Progress is passed straight to SetSeekPlay as milliseconds, because startMidi set the
    	// bar maximum to the duration in milliseconds.
    	MidiPlayerMgr.get().SetSeekPlay( bar.getProgress() );

		displayPlayTime( seekTime );
	}

	//=======================================================================================================
	//-- UI 관련 업무 메소드
	//-------------------------------------------------------------------------------------------------------

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{	
		boolean ret = false;

		ret = super.onPrepareOptionsMenu(menu);

		return ret;
	}

	/**
	 * 액션바에서 미디 파일의 삭제 또는 공유 기능을 구현할 메뉴를 생성하는 메소드.
	 * @param menu 메뉴
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// The menu is built only when the title is shown in an action bar. Share is kept only for
		// the "파트연습" title and delete is removed for request origin 1. true is returned even when
		// no items were added.
		if(titleBarInfo.isTitleActionBar())
		{
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(actionBarMenuId, menu);
			
			if( !m_sPhysicalTitle.equals("파트연습"))
				menu.removeItem(shareMenuId);

			if (m_nRequestFrom == 1)
				menu.removeItem(deleteMenuId);
		}
		
		return true;
	}
	
	/**
	 * 삭제 메뉴를 누를시 삭제할지 물은 뒤 삭제를 진행시킨다.
	 * @param item 선택된 메뉴
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Only the delete item has an action, and it opens the same confirmation as the delete
		// button. true is returned for every item.
		if(item.getItemId() == deleteMenuId){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(ResourceChecker.getResString(getResources(), deleteQuestionId));
			builder.setPositiveButton(ResourceChecker.getResString(getResources(), okId), new DeleteContentsListener(this));
			builder.setNegativeButton(ResourceChecker.getResString(getResources(), cancelId), new DismissListener());
			builder.show();
		}
            
		return true;
	}
	
	//=======================================================================================================
	//-- 메소드 : onCreate()
	//- Argument
	//	1) Bundle savedInstanceState : 저장된 인스턴스 상태 정보
	//-------------------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Build.VERSION.SDK is the API level as a string. For API 10 or lower the title feature is
		// turned off.
		if(Integer.parseInt(Build.VERSION.SDK) <= 10)
		{
			this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		packageName = getPackageName();
		
		Resource:
		{
		}
		Resources resource = getResources();

		// The layout and every id below are resolved by name in the running package, so this class
		// needs those names to exist in whichever app contains it.
		int resId = resource.getIdentifier("ve_com_mid_chantmidiplayactivity", "layout", packageName);
		setContentView(resId);
		
		playButtonId = resource.getIdentifier( "ve_com_mid_playbtn", "id", packageName );
		bookmarkButtonId = resource.getIdentifier( "ve_com_mid_bookmarkbtn", "id", packageName );
		versePlusButtonId = resource.getIdentifier( "ve_com_mid_verseplusbtn", "id", packageName );
		verseMinusButtonId = resource.getIdentifier( "ve_com_mid_verseminusbtn", "id", packageName );
		repeatButtonId = resource.getIdentifier( "ve_com_mid_repeatbtn", "id", packageName );
		partButtonId = resource.getIdentifier( "ve_com_mid_fourpartsel", "id", packageName );
		deleteButtonId = resource.getIdentifier( "ve_com_mid_scanitemdelete", "id", packageName );
		downloadButtonId = resource.getIdentifier( "ve_com_mid_gifdownbtn", "id", packageName );
		m_nMusicLayout = resource.getIdentifier( "ve_com_mid_linear_musicimageview", "id", packageName );
		m_nMusicNoteToggle = resource.getIdentifier( "ve_com_mid_img_btn_musicnote_on_off", "id", packageName ); 
		speedUpButtonId = resource.getIdentifier( "ve_com_mid_speedupbtn", "id", packageName );
		speedDownButtonId = resource.getIdentifier( "ve_com_mid_speeddownbtn", "id", packageName );
		keyUpButtonId = resource.getIdentifier( "ve_com_mid_keyupbtn", "id", packageName );
		keyDownButtonId = resource.getIdentifier( "ve_com_mid_keydownbtn", "id", packageName );
		m_nMainFrame = resource.getIdentifier( "ve_com_mid_mainframelayout", "id", packageName );
		m_nSeekBar = resource.getIdentifier( "ve_com_mid_seekslider", "id", packageName );
		m_nPassDuration = resource.getIdentifier( "ve_com_mid_passduration", "id", packageName );
		m_nRemainDuration = resource.getIdentifier( "ve_com_mid_remainduration", "id", packageName );
		m_nMidiInfo = resource.getIdentifier( "ve_com_mid_midiinfotxtview", "id", packageName ); 
		m_nScanFileTitleId = resource.getIdentifier( "ve_com_mid_scanfiletitle", "id", packageName );
		m_nSeekFrame = resource.getIdentifier( "ve_com_mid_seekframe", "id", packageName );
		m_nMainCtrlBackId = resource.getIdentifier( "ve_com_mid_mainctrlbackl", "id", packageName );
		m_nMusicViewFrameId = resource.getIdentifier( "ve_com_mid_musicviewframelayout", "id", packageName );		
		m_nMrCountId = resource.getIdentifier( "ve_com_mid_text_mrcount", "id", packageName );
		m_nLyricId = resource.getIdentifier( "ve_com_mid_text_lyric", "id", packageName );
		m_nMrCountBgId = resource.getIdentifier( "ve_com_mid_mrcount_bg", "id", packageName );
		shareId = resource.getIdentifier( "ve_com_mid_share", "id", packageName );
		m_nFrameLayoutId = resource.getIdentifier( "ve_com_mid_frame_title", "id", packageName );
		deleteMenuId = resource.getIdentifier( "ve_com_mid_she_menu_delete", "id", packageName );
		shareMenuId = resource.getIdentifier( "ve_com_mid_she_menu_share", "id", packageName );
		
		//- 문자열 리소스
		//-------------------------------------------------------------------------------------------------------
		m_nGMInstallErrId = resource.getIdentifier( "ve_common_midi_gminstall_err", "string", packageName );
		m_nFileNotForundId = resource.getIdentifier( "ve_common_midifile_notfound", "string", packageName );
		m_nInfoErrorId = resource.getIdentifier( "ve_common_midifile_infoerror", "string", packageName );
		m_nKeyValId = resource.getIdentifier( "ve_common_midi_keyval", "string", packageName );
		m_nTempoValId = resource.getIdentifier( "ve_common_midi_tempoval", "string", packageName );
		m_nPlusVerseId = resource.getIdentifier( "ve_common_plus_verse", "string", packageName );
		m_nMinusVerseId = resource.getIdentifier( "ve_common_minus_verse", "string", packageName );
		m_nNoMidiFileErrId = resource.getIdentifier( "ve_common_midi_nomififile_err", "string", packageName );
		m_nParseInitErrId = resource.getIdentifier( "ve_common_midi_parseinit_err", "string", packageName );
		deleteQuestionId = resource.getIdentifier( "ve_common_delete_question", "string", packageName );
		okId = resource.getIdentifier( "ve_common_ok", "string", packageName );
		delFailId = resource.getIdentifier( "ve_common_midifile_del_fail", "string", packageName );
		cancelId = resource.getIdentifier( "ve_common_cancel", "string", packageName );
		addBookmarkId = resource.getIdentifier( "ve_common_add_bookmark", "string", packageName );
		delBookmarkId = resource.getIdentifier( "ve_common_del_bookmark", "string", packageName );
		m_nMidiVerseId = resource.getIdentifier( "ve_common_midi_verse", "string", packageName );
		attentionId = resource.getIdentifier( "ve_common_attention", "string", packageName );
		networkMsgId = resource.getIdentifier( "ve_common_network_message", "string", packageName );
		retryId = resource.getIdentifier( "ve_common_retry", "string", packageName );
		m_nSetupMsgId = resource.getIdentifier( "ve_common_midi_setup_msg", "string", packageName );
		musicNoteMsgId = resource.getIdentifier( "ve_common_midi_music_note_dn_msg", "string", packageName );
		barcodeFailId = resource.getIdentifier("ve_common_share_failed_createbarcode", "string", packageName);
		m_nPlaybackTitleId = resource.getIdentifier( "ve_common_access_desc_midiplaybackscreen", "string", packageName );

		fadeInAnimId = resource.getIdentifier( "ve_com_mid_alphatrans", "anim", packageName );
		fadeOutAnimId = resource.getIdentifier( "ve_com_mid_alphaopa", "anim", packageName );

		repeatNormalId 		= resource.getIdentifier( "ve_com_mid_btn_repeat_normal_xml", "drawable", packageName );
		repeatPressId 		= resource.getIdentifier( "ve_com_mid_btn_repeat_press_xml", "drawable", packageName );
		repeatDisableId 	= resource.getIdentifier( "ve_com_mid_btn_repeat_disable", "drawable", packageName );
		partNormalId 		= resource.getIdentifier( "ve_com_mid_btn_part_xml", "drawable", packageName );
		m_nPartS1Id			= resource.getIdentifier( "ve_com_mid_btn_part_s_xml", "drawable", packageName );
		partAId 			= resource.getIdentifier( "ve_com_mid_btn_part_a_xml", "drawable", packageName );
		partTId 			= resource.getIdentifier( "ve_com_mid_btn_part_t_xml", "drawable", packageName );
		partBId 			= resource.getIdentifier( "ve_com_mid_btn_part_b_xml", "drawable", packageName );
		partSId 			= resource.getIdentifier( "ve_com_mid_btn_part_s1_xml", "drawable", packageName );
		m_nPartS2Id			= resource.getIdentifier( "ve_com_mid_btn_part_s2_xml", "drawable", packageName );
		m_nPartS3Id			= resource.getIdentifier( "ve_com_mid_btn_part_s3_xml", "drawable", packageName );
		m_nPartS4Id			= resource.getIdentifier( "ve_com_mid_btn_part_s4_xml", "drawable", packageName );
		m_nPartS5Id			= resource.getIdentifier( "ve_com_mid_btn_part_s5_xml", "drawable", packageName );
		m_nPartS6Id			= resource.getIdentifier( "ve_com_mid_btn_part_s6_xml", "drawable", packageName );
		m_nPartS7Id			= resource.getIdentifier( "ve_com_mid_btn_part_s7_xml", "drawable", packageName );
		m_nPartS8Id			= resource.getIdentifier( "ve_com_mid_btn_part_s8_xml", "drawable", packageName );
		partDisableId 		= resource.getIdentifier( "ve_com_mid_btn_part_disable", "drawable", packageName );
		bookmarkCancelId	= resource.getIdentifier( "ve_com_mid_btn_bookmark_cancel_xml", "drawable", packageName );
		bookmarkAddId		= resource.getIdentifier( "ve_com_mid_btn_bookmark_add_xml", "drawable", packageName );
		pauseId 			= resource.getIdentifier( "ve_com_mid_btn_pause_xml", "drawable", packageName );
		playId 				= resource.getIdentifier( "ve_com_mid_btn_play_xml", "drawable", packageName );
		gospelBgId 			= resource.getIdentifier( "ve_com_mid_bg_gospel", "drawable", packageName );
		musicNoteOnId = resource.getIdentifier( "ve_com_mid_img_musicnote_on_xml", "drawable", packageName );
		musicNoteOffId = resource.getIdentifier( "ve_com_mid_img_musicnote_off_xml", "drawable", packageName );
		
		actionBarMenuId = resource.getIdentifier( "ve_com_mid_she_chantmidiplayactivity_actionbar_menu", "menu", packageName);

		// The screen stays on while this activity is in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		titleBarInfo = new TitleBarInfo(this);
		Intent intent = getIntent();
		m_nRequestFrom = intent.getIntExtra(  "CHANT_REQUEST_FROM", 0 );
	
		//-- DB에서 미디 파일 경로를 가져온다.
		m_strContentsNo = intent.getStringExtra( "contents_no" );
		mNowInitPage = intent.getStringExtra( "page_id" );
		m_strPageNum = intent.getStringExtra( "page_no" );
		m_strPageNm = intent.getStringExtra( "page_nm" );
		
		if( null != m_strContentsNo )
		{
			if( m_strContentsNo.length() >= 1 )
			{
				String strQuery = "SELECT contents_type FROM VMRCONTM_T WHERE   "
								+ "\t\t\t\t\t\t\t     contents_no = ? ";

				String selectionArgs[] = {m_strContentsNo};

				Cursor c = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(strQuery, selectionArgs);

				if (c != null && c.getCount() >= 1) {
					int columnIndex = c.getColumnIndex("contents_type");
					String sContentType = c.getString(columnIndex);

					try
					{
						// A contents_type that is not a number falls back to 11, which selects the
						// first detail query.
						m_nContentsType = Integer.parseInt(sContentType);
					}
					catch (NumberFormatException e)
					{
						m_nContentsType = 11;
						Log.e(TAG, "" + e.getMessage());
					}

					c.close();

					// Type 11 reads its page row from VMRCMDPG_T, which also supplies the part and
					// lyric columns. Other types read from VMRCFLPG_T.
					if (m_nContentsType == 11)
					{
						strQuery = "SELECT contents_type, language, logical_title, symbology_cd, physical_title,"
								+ "    physical_path, copyright, total_page ,"
								+ "    page_id, page_no, page_nm, page_alias_nm, page_desc, class_nm, sub_class_nm, part, lyric,"
								+ "    filepath, filesize, use_yn, a.ins_dt,"
								+ "    (SELECT category_nm"
								+ "     FROM VMRCATEG_T"
								+ "    WHERE a.category_no = category_no) as category_nm"
								+ " FROM VMRCONTM_T a, VMRCMDPG_T b WHERE"
								+ "    a.contents_no = b.contents_no"
								+ "    AND a.contents_no = ? AND b.page_id = ?";
					}
					else
					{
						strQuery = "SELECT contents_type, language, logical_title, symbology_cd, physical_title,"
								+ "    physical_path, copyright, total_page ,"
								+ "    page_id, page_no, page_nm, page_desc,"
								+ "    filepath, filesize, cipher_cd, a.ins_dt,"
								+ "    (SELECT category_nm"
								+ "     FROM VMRCATEG_T"
								+ "    WHERE a.category_no = category_no) as category_nm"
								+ " FROM VMRCONTM_T a, VMRCFLPG_T b WHERE"
								+ "    a.contents_no = b.contents_no"
								+ "    AND a.contents_no = ? AND b.page_id = ?";
					}

					selectionArgs = new String[]{	m_strContentsNo, mNowInitPage	};
					c = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(strQuery, selectionArgs);
					
					if (c != null && c.getCount() >= 1)
					{
						// The page number is read from the database only when the launching intent
						// did not supply one.
						if(m_strPageNum == null)
						{
							columnIndex = c.getColumnIndex("page_no");
							m_strPageNum = c.getString(columnIndex);
						}	

						columnIndex = c.getColumnIndex("filepath");
						m_strMidiPath = c.getString(columnIndex);
						columnIndex = c.getColumnIndex("page_nm");
						m_strPageNm = c.getString(columnIndex);	

						columnIndex = c.getColumnIndex("category_nm");
						m_sCategoryName = c.getString(columnIndex);

						columnIndex = c.getColumnIndex("lyric");
						String sLyric = c.getString(columnIndex);

						columnIndex = c.getColumnIndex("part");
						String sPart = c.getString(columnIndex);

						columnIndex = c.getColumnIndex("physical_title");
						m_sPhysicalTitle = c.getString(columnIndex);

						columnIndex = c.getColumnIndex("logical_title");
						m_sLogicalTitle = c.getString(columnIndex);

						columnIndex = c.getColumnIndex("copyright");
						c.getString(columnIndex);

						c.close();

						//찬송가, 통일찬송가는 1로, 그 외는 2로 전환한다.
						if(m_nRequestFrom == 3){
							if(m_sCategoryName != null && (m_sCategoryName.equals("찬송가") || m_sCategoryName.equals("통일찬송가"))){
								m_nRequestFrom = 1;					
							} else {
								m_nRequestFrom =2;
							}
						}

						// The bookmark state comes from a count of matching rows. A count of 0, or
						// an unparseable count, means the page is not bookmarked.
						selectionArgs = new String[]{m_strContentsNo, mNowInitPage, "0"};
						String query = "SELECT COUNT(*) tot_cnt FROM VMRBMARK_T WHERE contents_no = ? AND page_id = ? AND file_offset = ? ";
						c = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(query, selectionArgs);
						
						if( c != null  )
						{
							columnIndex = c.getColumnIndex("tot_cnt");
							String sCount = c.getString(columnIndex);

							try
							{
								int cnt = Integer.parseInt(sCount);
								m_bIsBookmark = (cnt > 0) ? true : false;
							}
							catch (NumberFormatException e)
							{
								m_bIsBookmark = false;
								Log.e(TAG, "" + e.getMessage());
							}
							finally
							{
								c.close();
							}
						}

						if( m_sLogicalTitle != null )
						{
							titleBarInfo.setTitleInfo( m_sLogicalTitle) ;				
						}
						
						// Outside origin 1 and the special titles, a non-null lyric replaces the
						// score area with lyric text. Origin 1 and the special titles always show
						// the score area.
						if( m_nRequestFrom != 1
								&& !m_sPhysicalTitle.equals(specialCategories[0])
								&& !m_sPhysicalTitle.equals(specialCategories[1]) )
						{
							if(  sLyric != null  )
							{						
								if( lyricText != null )
									lyricText.setVisibility(View.VISIBLE);

								if( musicLayout != null )
									musicLayout.setVisibility(View.GONE);

								if( lyricText != null )
									lyricText.setText(sLyric);
							}
							else
							{						
								if( lyricText != null )
									lyricText.setVisibility(View.GONE);

								if( musicLayout != null )
									musicLayout.setVisibility(View.VISIBLE);
							}

							if( m_sPhysicalTitle.equals("파트연습") )
							{							
								if( shareButton != null )
									shareButton.setVisibility(View.VISIBLE);
							}
						}
						else
						{
							if( lyricText != null )
								lyricText.setVisibility(View.GONE);

							if( musicLayout != null )
								musicLayout.setVisibility(View.VISIBLE);
						}
						
						if( sPart != null )
						{
							// "a:X;b:Y" gives labels X and Y. An entry without ':' has indexOf -1
							// plus 1, which is 0, so the whole entry becomes its label.
							String[] splited = sPart.split(";");
							int nLength = splited.length;
							partLabels = new String[nLength];

							for( int nCount = 0; nCount < nLength; nCount++ )
							{
								int nPosition = splited[nCount].indexOf(":") + 1;

								if(  nPosition >= 0  )
									partLabels[nCount] = splited[nCount].substring(  nPosition  );						
							}
						}

						// Set only after every detail column has been read. If the detail query
						// finds no row, the flag stays false and PlaybackHandler shows the info
						// error.
						m_bDataInited = true;
					}
					else
					{
						if( c != null )
							c.close();	
					}
				}
				else
				{
					if (c != null)
						c.close();
				}
			}
		}
		else
		{
			intent.getIntExtra(  "display_flag", 0  );
			
			// 미디 데이터를 직접 전달받은 경우
			m_contentMidi = (TypeMidi) intent.getParcelableExtra("contents");
			// Without a Parcelable there is nothing to play, so the activity closes right away and
			// the rest of setup is skipped.
			if (m_contentMidi == null) {
				finish();
				return;
			}

			m_sPhysicalTitle = intent.getStringExtra("category_name");
			m_strPageNm = m_contentMidi.getTitle();
			m_contentMidi_Small = m_contentMidi.getMidiData();
			m_strPageNum = "" + m_contentMidi.getCurPageNumber();

			// The bytes are already in memory here, so PlaybackHandler skips loadMidiData on this
			// path because m_strContentsNo is null.
			if( m_contentMidi_Small != null )
			{
				m_nMidiFileLength = m_contentMidi_Small.length;
				m_bDataInited = true;
			}
			
			titleBarInfo.setTitleInfo(m_strPageNm);
		}
		
		FrameLayout linearLayout = (FrameLayout) findViewById(m_nFrameLayoutId); 
		
		if( linearLayout != null)
		{
			// The in-layout title frame is hidden when the action bar already shows the title.
			if( titleBarInfo.isTitleActionBar() )
				linearLayout.setVisibility(View.GONE);
			else
				linearLayout.setVisibility(View.VISIBLE);

		}		
		
		// Equals the directory that openFileOutput writes to, so the GM files copied by
		// installGMFile are found by checkInstallGMFile and handed to the player as mStrRootPath.
		mStrRootPath = getFilesDir().getAbsolutePath();
		
		playButton 		= (Button)findViewById(playButtonId);
		bookmarkButton 	= (ImageButton)findViewById(bookmarkButtonId);
		versePlusButton = (Button)findViewById(versePlusButtonId);
		verseMinusButton= (Button)findViewById(verseMinusButtonId);
		repeatButton 	= (Button)findViewById(repeatButtonId);
		partButton 		= (Button)findViewById(partButtonId);
		deleteButton 	= (Button)findViewById(deleteButtonId);
		downloadButton 	= (Button)findViewById(downloadButtonId);
		shareButton		= (Button)findViewById(shareId);
		musicLayout		= (LinearLayout)findViewById(m_nMusicLayout);
		musicNoteToggle = (ImageButton)findViewById(m_nMusicNoteToggle);
		// The zoom view is created with touch turned off and is added to musicLayout only when a
		// score image loads.
		musicZoomView = new ImageZoomToMove(this);
		musicZoomView.setTouchSetting(false, false);
		lyricText= (TextView)findViewById(m_nLyricId);
		
		if( playButton		 != null  )	playButton.setOnClickListener(this);
		if( bookmarkButton	 != null  )	bookmarkButton.setOnClickListener(this);
		if( verseMinusButton != null  )	verseMinusButton.setOnClickListener(this);			
		if( versePlusButton  != null  )	versePlusButton.setOnClickListener(this);
		if( repeatButton	 != null  )	repeatButton.setOnClickListener(this);
		if( partButton		 != null  )	partButton.setOnClickListener(this);		
		if( deleteButton 	 != null  )	deleteButton.setOnClickListener(this);		
		if( musicNoteToggle  != null  )	musicNoteToggle.setOnClickListener(this);		
		if( lyricText		 != null  ) lyricText.setOnClickListener(this);
		if( downloadButton	 != null  ) downloadButton.setOnClickListener(this);
		if( shareButton 	 != null  ) shareButton.setOnClickListener(this);
		
		
		Button buttonSpeedUp = (Button)findViewById(speedUpButtonId);
		Button buttonSpeedDown = (Button)findViewById(speedDownButtonId);
		Button buttonKeyUp	= (Button)findViewById(keyUpButtonId);
		Button buttonKeyDown = (Button)findViewById(keyDownButtonId);
		
		if( buttonSpeedUp 	!= null  )		buttonSpeedUp.setOnClickListener(this);
		if( buttonSpeedDown != null  )		buttonSpeedDown.setOnClickListener(this);
		if( buttonKeyUp 	!= null  )	buttonKeyUp.setOnClickListener(this);
		if( buttonKeyDown 	!= null  )	buttonKeyDown.setOnClickListener(this);

		View mainFrame	 = findViewById(m_nMainFrame);
		View mainMusicFrame = findViewById(m_nMusicViewFrameId);
		
		if(  mainFrame != null  )
			mainFrame.setOnClickListener(this);
		
		if(  mainMusicFrame != null  )
			mainMusicFrame.setOnClickListener(this);

		seekBar = (SeekBar) findViewById(m_nSeekBar);
		passTimeText = (TextView) findViewById(m_nPassDuration);
		remainTimeText = (TextView) findViewById(m_nRemainDuration);		

		verseInfoText = (TextView)findViewById(m_nMidiInfo);
		titleText = (TextView)findViewById(m_nScanFileTitleId);
		mrCountText = (TextView)findViewById(m_nMrCountId);

		if( seekBar != null )
			seekBar.setOnSeekBarChangeListener(this);
		panelLayout	 = (RelativeLayout)findViewById(m_nSeekFrame);
		controlLayout   = (LinearLayout)findViewById(m_nMainCtrlBackId);
		bodyLayout = (LinearLayout)findViewById(m_nMrCountBgId);
		setTitle(  ResourceChecker.getResString(getResources(), m_nPlaybackTitleId)  );

		// When accessibility is on, the controls are made focusable in touch mode on API levels
		// below 14, and play receives the initial focus.
		if( DeviceInfo.isEnabledAccessibilty( getContentResolver() ) )	//talkback is running
		{			
			if( Integer.parseInt(Build.VERSION.SDK) < 14 ) //ICE_CREAM_SANDWICH
			{
				if( playButton 	 != null    )	playButton.setFocusableInTouchMode(true);
				if( bookmarkButton 	 != null    )	bookmarkButton.setFocusableInTouchMode(true);
				if( verseMinusButton 	 != null    )	verseMinusButton.setFocusableInTouchMode(true);
				if( versePlusButton  != null )		versePlusButton.setFocusableInTouchMode(true);
				if( repeatButton 	 != null    )	repeatButton.setFocusableInTouchMode(true);
				if( partButton 	 != null        )	partButton.setFocusableInTouchMode(true);							
				if( deleteButton 	 != null    )	deleteButton.setFocusableInTouchMode(true);				
				if( downloadButton 	 != null    )	downloadButton.setFocusableInTouchMode(true);	
				if( shareButton 	 != null    )	shareButton.setFocusableInTouchMode(true);			
				
				if( buttonSpeedUp 	 != null    )	buttonSpeedUp.setFocusableInTouchMode(true);			
				if( buttonSpeedDown != null        )	buttonSpeedDown.setFocusableInTouchMode(true);			
				if( buttonKeyUp		!= null 	   )	buttonKeyUp.setFocusableInTouchMode(true);
				if( buttonKeyDown   != null    )	buttonKeyDown.setFocusableInTouchMode(true);
			}

			if( playButton != null )
				playButton.requestFocus();
				
		}
		
		//  즐겨찾기를 사용하지 않는 경우 즐겨찾기 버튼을 숨긴다.
		if( m_strContentsNo == null
			|| DefineCode.PROJECT_TYPE == 1
			|| ( DefineCode.PROJECT_TYPE == 2 
					&& DefineCode.PROJECT_SUB_TYPE == 2 ) )
		{
			if( bookmarkButton != null )
				bookmarkButton.setVisibility(View.GONE);
			
			if( verseInfoText != null )
				verseInfoText.setGravity( Gravity.CENTER );
						
			ViewGroup.LayoutParams params = verseInfoText != null ? verseInfoText.getLayoutParams() : null;
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			if(  verseInfoText != null  )
				verseInfoText.setLayoutParams(params);			
		}
		
		// The seek panel gets black at alpha 112 of 255, which is semi-transparent. The control
		// bar gets alpha 0, which is fully transparent.
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		int temp_AlphaValue = 112;
		paint.setAlpha( temp_AlphaValue );
		
		if(  panelLayout != null  )
			panelLayout.setBackgroundColor( paint.getColor() );		
		
 		temp_AlphaValue = 0;
 		paint.setAlpha( temp_AlphaValue );
 		
 		if(  controlLayout != null  )
 			controlLayout.setBackgroundColor( paint.getColor() ); 

		// One Toast is reused for most messages through setText, so a new message replaces the one
		// showing instead of queueing behind it.
		toast = Toast.makeText(this, "음정 : "+ m_nKeyVal, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, -100); 
		
		m_playbackHandler =  new PlaybackHandler();

		SharedPreferences setting = getSharedPreferences( PREF_MIDI_SAMPLING, MODE_PRIVATE );
		m_samplingCount = setting.getInt(PREF_MIDI_SAMPLING, 0);
		SharedPreferences setting2 = getSharedPreferences( PREF_SDK_VERSION, MODE_PRIVATE );
		int sdkver = setting2.getInt( PREF_SDK_VERSION, 0);
		int sdk = Build.VERSION.SDK_INT;

		// Calibration runs when no count has been stored or the API level differs from the stored
		// one. Otherwise the handler is signalled at once. Both paths end in
		// PlaybackHandler.handleMessage.
		if(m_samplingCount < 1 || sdkver != sdk)
		{
			m_init_task = new ProgressTask();
			m_init_task.setProgress(this, "", ResourceChecker.getResString(getResources(), m_nSetupMsgId), false);
			m_init_task.execute();

			if(checkInstallGMFile() == false)
			{
				// A failed GM install disables the player, but calibration still runs and stores
				// its count.
				if( installGMFile() == false)
				{
					m_bPlayerDisable = true;
					Toast.makeText(this, ResourceChecker.getResString(getResources(), m_nGMInstallErrId), Toast.LENGTH_SHORT).show();
				}
			}
			
			// The calibration stream is 44.1 kHz, stereo and 16-bit PCM, using the minimum buffer
			// size for that format. It reports back through onMidiSamplingWave on this activity.
			m_samplingWave = new MidiSamplingWaveOut(  
				AudioManager.STREAM_MUSIC,
				44100,
				AudioFormat.CHANNEL_CONFIGURATION_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, 
				AudioTrack.getMinBufferSize(
					44100,
					AudioFormat.CHANNEL_CONFIGURATION_STEREO,
					AudioFormat.ENCODING_PCM_16BIT
				),
				AudioTrack.MODE_STREAM,
				this
			);
			
			m_samplingWave.initBuffer();
			m_samplingWave.play();			
		}
		else
		{  		
			Message msg = m_playbackHandler.obtainMessage();
			m_playbackHandler.sendMessage(msg);
		}
	}		
	
	public boolean installGMFile() {
		// Copies every file under the gm asset folder into the files directory under the same
		// name, 1 KB at a time. A failed file makes the result false but the remaining files are
		// still copied. A failure to list the folder returns false.
		boolean errFlag = true;

		AssetManager assets = getResources().getAssets();
		String[] strings = null;
		int id = 0;
		byte[] buffer = new byte[1024]; //1K씩 파일을 읽기
		int numOfRead = 0;

		try
		{
			if((strings = assets.list("gm")) == null )
			{
				return false;
			}

			InputStream in = null;
			FileOutputStream out = null;

			for(id = 0; id < strings.length; id++)
			{
				try
				{
					in = assets.open("gm/" + strings[id]);
					out = openFileOutput(strings[id], Context.MODE_WORLD_READABLE);

					while(true)
					{
						numOfRead = in.read(buffer);

						if(numOfRead > 0)
							out.write(buffer, 0, numOfRead);
						else
							break;
					}
				}
				catch(Exception e)
				{
					Log.e(TAG, "" + e.getMessage());
					errFlag = false;
				}
				finally
				{
					try
					{
						if(in != null)
							in.close();

						if(out != null)
							out.close();
					}
					catch(Exception e)
					{
					}
				}
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "" + e.getMessage());
			return false;
		}

		return errFlag;	
	}	

    @Override
    public void onDestroy()
    {
    	// The player is stopped and its wave output released first. The timer task and timer are
    	// then cancelled so that no poller is posted after teardown, and the manager itself is
    	// released last.
    	MidiPlayerMgr.get().OnMidiHardStop();
    	MidiPlayerMgr.get().OnMidiWaveReleasea();

    	if( m_contentMidi_Small != null )
    		m_contentMidi_Small = null;

    	if( m_timerTask != null )
    	{
    		m_timerTask.cancel();
    		m_timerTask = null;
    	}

    	if( mTimer != null )
    	{
    		mTimer.cancel();
    		mTimer = null;
    	}

    	if( musicBitmap != null )
    	{
    		musicBitmap.recycle();
    		musicBitmap = null;
    	}

    	if( uiHandler != null )
    		uiHandler = null;

    	if( m_animHide != null )
    		m_animHide = null;

    	if( m_animShow != null )
    		m_animShow = null;

    	m_bPlayerDisable = false;
    	MidiPlayerMgr.get().MidiMgrRelease();

    	super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
 
        // Only status 1 is paused when the activity leaves the foreground, and the button is then
        // updated to show play.
        if( MidiPlayerMgr.get().GetMidiPlayerStatus() == 1 )
        {
        	MidiPlayerMgr.get().OnMidiPause();

        	displayPlayStatus();
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();

		// The system stream is muted, a key-click effect is played at the default volume (-1), and
		// the main thread then sleeps 300 ms before unmuting.
		audioManager = (AudioManager)getBaseContext().getSystemService( AUDIO_SERVICE );
		audioManager.setStreamMute( AudioManager.STREAM_SYSTEM, true ); //사운드 처리
 
		audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, -1);
		SystemClock.sleep( 300 );
		audioManager.setStreamMute( AudioManager.STREAM_SYSTEM, false );
 
    }
    
    /**
     * Created in onCreate on the main thread, so its messages are handled there. It receives
     * exactly one message per launch, either straight from onCreate or from onMidiSamplingWave.
     */
    public final class PlaybackHandler extends Handler
    {
    	@Override
        public final void handleMessage(Message msg)
        {
    		// Origin 1 loads the MIDI from assets (mode 1) and any other origin from the file
    		// system (mode 2). Both loads are skipped when the bytes came from the intent.
    		if (m_bDataInited) 
    		{
    			if( m_nRequestFrom == 1 )
    			{				
    				if( m_strContentsNo != null && !loadMidiData( m_strMidiPath, 1 ) )
    	    		{
    	      			Toast.makeText(ChantMidiPlayActivity.this, ResourceChecker.getResString(getResources(), m_nFileNotForundId), Toast.LENGTH_SHORT).show();
    	      			m_bPlayerDisable = true;
    	    		}
    				
    				// Contents "99" and every non-1 origin use contents/<contents_no>/<page>.gif.
    				// Other origin-1 items swap the extension, so "x/12.mid" becomes "x/12.gif".
    				if( m_strContentsNo.compareTo("99") == 0 )
    					m_strMusicNotePath = "contents/" + m_strContentsNo +"/" + m_strPageNum +".gif";
    				else
    					m_strMusicNotePath = m_strMidiPath.replace(".mid", ".gif");

    				drawMusicNote();
    			}
    			else
    			{    				
    				if( m_strContentsNo != null &&  !loadMidiData( m_strMidiPath, 2 ) )
    	    		{
    	      			Toast.makeText(ChantMidiPlayActivity.this, ResourceChecker.getResString(getResources(), m_nFileNotForundId), Toast.LENGTH_SHORT).show();
    	      			m_bPlayerDisable = true;
    	    		}				

    				m_strMusicNotePath = "contents/" + m_strContentsNo +"/" + m_strPageNum +".gif";
    				drawMusicNote();

    				if (deleteButton != null)
    					deleteButton.setVisibility(View.VISIBLE);
    			}    	
    		}
    		else
    		{
    			Toast.makeText(ChantMidiPlayActivity.this, ResourceChecker.getResString(getResources(), m_nInfoErrorId), Toast.LENGTH_SHORT).show();
    			m_bPlayerDisable = true;    			
    		}

    		// startMidi(0) only prepares the player and controls. Playback begins when the user
    		// presses play.
    		if( !m_bPlayerDisable )
    			startMidi(0);

    		if( m_strContentsNo == null )
    		{
    			if (deleteButton != null)
    				deleteButton.setVisibility(View.GONE);
    		}
    	}
    }

  	@Override
	public void onMidiSamplingWave(long nPlaybackR)
	{
  		// The calibration result is divided by 185. A base of 1 or less keeps 2 buffers; otherwise
  		// the count is base plus half the base. For example, 1000 gives a base of 5, so 5 + 2 = 7.
  		int nBufferingNumber = 2;  
  		int nBase = (int) nPlaybackR / 185;

		if(nBase > 1)
  			nBufferingNumber = nBase / 2 + nBase;
		
		//** 사운드 객체 clear */
		if( m_samplingWave != null )
		{
			// The calibration player and its progress task have finished their job, so both are
			// torn down before the result is stored.
			m_samplingWave.stop();
			m_samplingWave.release();
			m_samplingWave =  null;
		}

		//** 버퍼링 시간 구하기 task clear */
		if( m_init_task != null )
		{
			if(    m_init_task != null  )
				m_init_task.cancel(true);
		}

		//** 버퍼링 시간, sdk version 셋팅 */
		int buffCount = nBufferingNumber;
		// The count and the current API level are stored together, so calibration is skipped on
		// later launches until the API level changes.
		SharedPreferences setting = getSharedPreferences( PREF_MIDI_SAMPLING, MODE_PRIVATE );
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(PREF_MIDI_SAMPLING, buffCount);
		editor.commit();
		SharedPreferences setting2 = getSharedPreferences( PREF_SDK_VERSION, MODE_PRIVATE );
		SharedPreferences.Editor editor2 = setting2.edit();
		int sdkver = Build.VERSION.SDK_INT;
		editor2.putInt(PREF_SDK_VERSION, sdkver);
		editor2.commit();	

		Log.e(TAG, "BuffCount : " + buffCount);
		
		m_samplingCount  = buffCount;
		// Continues the startup that onCreate deferred during calibration.
		Message msg = m_playbackHandler.obtainMessage();
		m_playbackHandler.sendMessage(msg);
	}  	
  	
  	
	public boolean loadBitmapFromRes( int nRsrcId )
	{
		// Decodes only when no bitmap is loaded yet, and always reports true.
		if( musicBitmap == null)
			musicBitmap = BitmapFactory.decodeResource( getResources(), nRsrcId );		
		
		return true;
	}
	
  	public boolean loadBitmap(String filePath) 
  	{    	
    	// The path is relative to mStrRootPath, and an empty path returns false. musicBitmap
    	// receives the decode result, so it becomes null when the file is not a decodable image.
    	boolean bDataInited = false;
    	
    	int fileLength = filePath.length();
    	if (fileLength == 0)			
    		return false;
    	
    	try 
    	{
    		InputStream is = new FileInputStream(mStrRootPath + "/" + filePath);		
    		
    		musicBitmap = BitmapFactory.decodeStream(is);
    		boolean bDecoded = musicBitmap != null;
    		
    		is.close();
    		bDataInited = bDecoded;
    	}
    	catch (Exception ex)
    	{
    		Log.e(TAG, "" + ex.getMessage());
		}
    	
    	return bDataInited;
    }
  	
  	public boolean isMusicNote( String sFileName )
	{
		// An existing file returns true. Otherwise the parent directories are created so that the
		// FTP download can write the file, and false is returned.
		File file = new File(sFileName);
		
		if (file.exists())
			return true;
		
		//*  디렉토리가 없는 경우 디렉토리 생성. */
		String remotePath = file.getParent();

		try
		{
			new File(remotePath).mkdirs();
			return false;
		}
		catch (SecurityException e)
		{
		    Log.e(TAG, ""+e.getMessage());
		    
		    return false;
		}
	}
}

/*
 * Displays one stored text page, or text handed over directly, and lets the user move between a
 * content's pages, delete a page, edit its memo, share it and have it read aloud. onCreate
 * resolves its resource IDs by name, then either shows text from the intent or saved state or
 * calls loadPage, which queries the page row, reads the page file and works out the neighbouring
 * page IDs that onClick uses for previous and next. Speech goes through a TextToSpeech instance
 * created at the end of onCreate: onInit picks an engine and locale, onActivityResult refines the
 * locale, and startSpeech splits textData into segments that it queues in order. The speaking and
 * ttsAvailable flags are shared by these callbacks and by the options menu, which rebuilds its
 * items from them each time it opens.
 */
package com.brivovik.activity.basic.history;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.log.NoteTtsSpeedClickListener;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.activity.common.TextEditActivity;
import com.brivovik.common.code.EncodeResolver;
import com.brivovik.common.code.type.TypeText;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.Preference;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.StringUtil;
import com.brivovik.common.util.TitleBarInfo;
import com.brivovik.common.widget.TextSizeWidget;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as its own TextToSpeech init and utterance-completed listener, and as the click handler
 * for the navigation, zoom, scroll and translate views registered in onCreate; onClick reacts to
 * the previous and next buttons.
 */
public class NoteActivity extends BaseActivity implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

	/**
	 * タグ文字列
	 */
	public static final String LOG_TAG = NoteActivity.class.getName();
	
	/**
	 * ユーザー設定情報キー
	 */
    public static final String PREF_USER_TEXTSIZE = "PREF_USER_TEXTSIZE";
    public static final String PREF_USER_COLORINDEX = "PREF_USER_COLORINDEX";
    
    /**
     * デフォルト値
     */
    public static final float PREF_DEFAULT_SIZEINCREASE = 6.0f;
    public static final int PREF_DEFAULT_TEXTSIZE = 18;
    public static final float PREF_DEFAULT_SIZEMAX = 258.0f;
    
    /** ユーザー設定ファイル名 */
    public static final String USER_PREFERENCE = "USER_PREFERENCES";

    /** アニメーションリソースID */
	public int SLIDE_LEFT_ANIM_ID;
	/**
	 * Like the other resource ID fields, filled in onCreate by name with getIdentifier, which
	 * yields 0 when no resource of that name and type exists; the right slide is played on a move
	 * to the previous page, the left slide on a move to the next.
	 */
	public int SLIDE_RIGHT_ANIM_ID;
	
	/** TTS関係のリソースID */
	public int TTS_SPEED_ARRAY_ID;
	/**
	 * Speech rates chosen by position: the stored speed preference is an index into this array, so
	 * index 3 means rate 1.5, and the speed dialog preselects the entry at the same position in
	 * the speed-setting array resource.
	 */
	public final float[] speedSteps = {0.5f, 0.7f, 1.0f, 1.5f, 2.0f};
	
	/**　メニューリソースID　*/
	public int MENU_RES_ID;

	/** 次項ボタン */
	public int NEXT_BUTTON_ID;

	/** 前項ボタン */
	public int PREV_BUTTON_ID;
	
	/** メニュー-移動関連 */
	public int MENU_DELETE_ID;		//削除
	public int MENU_SETTING_ID;	//設定
	public int MENU_SHARE_ID;	//シェア
	public int MENU_TRANSLATE_ID;	//翻訳
	public int MENU_TTS_SPEED_ID; //読み上げ速度
	public int MENU_TTS_START_ID; //読み上げ開始
	public int MENU_TTS_STOP_ID; //読み上げ停止
	public int MENU_EDIT_ID; //メモ編集

	/** 画面構成部品 */		
	public int NOTE_TEXT_ID;
	public int NOTE_ZOOM_ID;
	public int PAGE_NAVIGATOR_ID;
	public int PAGE_SCROLL_ID;
	public int PAGE_VIEW_LAYOUT_ID;
	public int PAGE_INFO_TEXT_ID;
	public int TITLEBAR_LAYOUT_ID;
	
	/** 文字サイズウィジットコンポーネントのレイアウト */
	public int TEXTSIZE_WIDGET_ID;

	/** 設定画面 */
	public int SETTINGS_LAYOUT_ID;

	/** 翻訳ボタン */
	public int TRANSLATE_BUTTON_ID;

	/** 文字列定義 */
	public int CANCEL_STRING_ID; //キャンセル
	public int FIRST_PAGE_STRING_ID; //最初のページです。
	public int TTS_SPEECH_RATE_STRING_ID; //読み上げ速度
	public int LAST_PAGE_STRING_ID; //最後のページです。
	public int ITEM_DELETED_STRING_ID; //このページを削除しました。
	public int UNSUPPORTED_LANGUAGE_STRING_ID; //読み上げの対応言語を取得できませんでした。
	public int SHARE_FAILED_STRING_ID; //バーコード作成に失敗しました。共有できません。
	public int MEMO_EDIT_STRING_ID; //メモ編集
	public int SAVE_SUCCEED_STRING_ID; // 保存しました。
	public int SAVE_FAILED_STRING_ID; // 保存に失敗しました。
	public int DELETE_FAILED_STRING_ID; //削除に失敗しました。
	public int MULTI_SCAN_COMMENT_STRING_ID; //ページ番号の読み上げ用メッセージ
	
	/** タイトルバーレイアウト */
	public LinearLayout titleBarLayout;

	/**
	 * Package name that onCreate passes to getIdentifier for every lookup.
	 */
	public String packageName;
	
	/** ロジカルタイトル */
	public String logicalTitle;

	/** 前項ページID */
	public String previousPageId;
	/** 次項ページID */
	public String nextPageId;

	/** 表示中のコンテンツNo */
	public String contentsNo;
	/** 表示中のページID */
	public String pageId = null;
	/** 表示中のページNo */
	public String pageNo = null;
	
	/** 本文表示領域 */
	public TextView pageTextView;

	/** テキストファイルのパス */
	public String filePath;
	/**
	 * Text that is shown and read aloud; loadPage replaces it with the page file's content, and
	 * without a contents number it comes from the intent or the saved state.
	 */
	public String textData;
	/**
	 * Language code parsed from the content row in loadPage, 0 on a parse failure or when no page
	 * is loaded; it selects the file charset and, in onInit, the speech locale.
	 */
	public int languageCode = 0;

	/** 最終ページ */
	public int pageCount = 1;
	/** 現在位置 */
	public String currentPage = "1";
	
	/** 音声合成の再生速度 */
	public float speechRate = 1.0f;
	
	/** ページ表示エリア */
	public LinearLayout pageViewLayout = null;
	/** ナビゲータエリア */
	public LinearLayout navigatorLayout = null;
	
	/** タイトル表示エリア */
	public TitleBarInfo titleBarInfo = null;
	/** text to speech */
	public TextToSpeech tts = null;
	/**
	 * Speech locale: starts as the device default, is replaced in onInit and may be refined in
	 * onActivityResult, and loadPage checks its language to order the arguments of the page-count
	 * description.
	 */
	public Locale locale = Locale.getDefault();
	/**
	 * Set by onInit and onActivityResult; the start-speech menu item begins reading only when this
	 * is true.
	 */
	public boolean ttsAvailable = false;
	/**
	 * True from the first successful speak call until the final utterance completes or speech is
	 * stopped; startSpeech refuses to start while it is true.
	 */
	public boolean speaking = false;
	
	/** 設定レイアウト */
	public LinearLayout settingsLayout = null;
	
	/** メモ */
	public String memo;
	/** コンテンツ */
	public TypeText contents = null;
	/**
	 * Read from the intent or saved state with a default of 3, and saved again together with the
	 * displayed content when there is no contents number.
	 */
	public int displayFlag = 0;
	
	/**
	 * DBへのメモ書き込み
	 * @param sql メモ
	 */
	public final void saveMemo(String sql) {
		// The parameter holds the memo text, bound to the first placeholder; the row is picked by
		// the current contentsNo and pageId fields, so a page loaded through loadPage is expected.
		final String SQL_SAVE_MEMO = "UPDATE VMRCFLPG_T SET memo = ? WHERE contents_no = ? AND page_id = ? ";
		String[] params = { sql, contentsNo , pageId };
		try {
			// A false return from update is turned into an exception so it shares the failure
			// toast and log with thrown errors.
			if (!DatabaseHelper.getInstance(getApplicationContext()).update(SQL_SAVE_MEMO, params)) throw new Exception("db update error");
			String saveSucceed = ResourceChecker.getResString(getResources(), SAVE_SUCCEED_STRING_ID);
			Toast.makeText(getApplicationContext(), saveSucceed, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			String saveFailed = ResourceChecker.getResString(getResources(), SAVE_FAILED_STRING_ID);
			Toast.makeText(getApplicationContext(), saveFailed, Toast.LENGTH_SHORT).show();
			Log.e(LOG_TAG, "" + e.getMessage());
		}
	}
    
	/** 音声再生制御 */
	public final boolean startSpeech() {
		// Returns true when at least one segment was queued; with no engine, speech already
		// running, or null or empty text it does nothing and returns false.
		boolean result = false;
		if (tts != null && speaking == false && textData != null && textData.length() > 0) {
			tts.setSpeechRate(speechRate);
			tts.setOnUtteranceCompletedListener(this);
			
			// Text up to 2000 characters is spoken as one utterance; longer text is cut near each
			// multiple of 2000, preferably at a word boundary.
			final int DIV_MAX = 2000;
			// 読み上げパラメータを保持
			HashMap<String, String> hash = new HashMap<String, String>();
			ArrayList<Segment> segments = new ArrayList<Segment>();
			
			boolean isSkip = false;
			if (textData.length() <= DIV_MAX) {
				segments.add(new Segment(0, textData.length()));
			} else {
				// Count of whole 2000-character blocks, used below to decide on the fixed-length
				// fallback; 4500 characters give 2.
				int pageNum = textData.length() / DIV_MAX;
				// Each match is a run of non-space characters plus any following spaces or tabs,
				// so a match end is a word boundary; line breaks are not blank characters and so
				// also end a match.
				Pattern pattern = Pattern.compile("([\\S]+)([\\p{Blank}]*)", Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(textData);
				
				int startPos=0, endPos=0;
				// endArea is the next cut target, 2000 times the section number, while endPos
				// trails one match behind as the last boundary reached before the target.
				int endArea=DIV_MAX;
				int nextSection = 1;
				
				while (matcher.find()) {
					isSkip = false;
					// The current word reaches or crosses the target. Example: a word ending at
					// 1995 followed by one ending at 2003 gives a cut at 1995, since 2000 - 1995
					// is not over 200.
					if (matcher.end(0) >= endArea) {
						int next = matcher.end(0);
						// 区切り位置が単語境界から200文字以上離れている場合のみ区切り位置で分割
						if (endArea - endPos > 200 && next - endArea > 200) {
							// Only when the last boundary lies more than 200 characters before the
							// target and the crossing word ends more than 200 after it is the text
							// cut exactly at the target, e.g. a boundary at 1700 and a word ending
							// at 2300 give a cut at 2000 inside that word.
							endPos=endArea;
						}
						segments.add( new Segment(startPos, endPos) );
						
						// Moves the target one block further; startPos takes the cut position so
						// the segments stay contiguous.
						nextSection++;
						startPos=endPos;
						endArea = nextSection * DIV_MAX;
						
						isSkip = true;
					}
					
					endPos=matcher.end(0);
				}
				// Adds the tail from the last cut to the end of the text.
				if (!isSkip || startPos < textData.length()) {
					segments.add(new Segment(startPos, textData.length()));
				}
				
				// 単語で分割できなかった場合は固定長で分割
				if (segments.size() <= 1 && pageNum >= 2) {
					// Reached when word splitting produced at most one segment for text of 4000 or
					// more characters; the text is then cut every 2000 characters, and a remainder
					// adds one block, so 4500 characters give 0-2000, 2000-4000 and 4000-4500.
					segments.clear();
					if (textData.length()%DIV_MAX != 0) {
						pageNum++;
					}
					for (int i=1; i<=pageNum; i++) {
						Segment segment;
						if (i == pageNum) {	// 最終ページである場合
							segment = new Segment((i-1)*DIV_MAX, textData.length());
						} else {
							segment = new Segment((i-1)*DIV_MAX, (i)*DIV_MAX);
						}
						segments.add(segment);
					}
				}
			}
			
			// 分割読み上げ
			int count = 0;
			int max = segments.size();
			for (int i = 0; i<max; i++) {
				count++;
				// Each segment gets its own utterance ID, but the last one is given the ID that
				// onUtteranceCompleted watches for, so speaking clears only after the whole text;
				// a single segment gets that ID directly.
				hash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UTT_ID_"+i);
				if(count >= max){
					hash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "end of tts message ID");
				}
				String text = textData.substring(segments.get(i).start, segments.get(i).end);
				// QUEUE_ADD appends behind the segments already queued so they play in order; a
				// failed call stops the engine, dropping what was queued, and returns false.
				int status = tts.speak(text, TextToSpeech.QUEUE_ADD, hash);
				if (status != TextToSpeech.SUCCESS) {
					if (tts != null) {
						tts.stop();
						speaking = false;
					}
					return false;
				} else {
					speaking = true;
					result = true;
				}
			}
		}
		return result;
	}
	
	
	/** TTSの出力終了チェック */
	@Override
	public void onUtteranceCompleted(String uttId) {
		// Intermediate segment IDs are ignored; only the last segment's ID marks the end of
		// reading.
		if ( uttId.equals("end of tts message ID") ) {
			speaking = false;
		}
	}
	
	/** 読み上げ文字数制限設定用のクラス */
	public final class Segment {
		/**
		 * Half-open range [start, end) of textData that startSpeech passes to substring for one
		 * utterance.
		 */
		public int start, end;
		public Segment(int start, int end) {
			this.start = start;
			this.end = end;
		}
	}

	
	/**
	 *	ページ削除
	 * @param contentsNo コンテンツNo
	 * @param pageId ページID
	 * @return 削除成功時は true、それ以外は false
	 */
	public final boolean deletePage(String contentsNo, String pageId) {
		// Removes the page row, and when this is the content's last page (pageCount from the
		// latest loadPage is 1 or less) also the content's row in VMRCONTM_T.
		final String SQL_DELETE_PAGE = "DELETE FROM VMRCFLPG_T WHERE contents_no = ? AND page_id = ? ";
		final String SQL_DELETE_HIST_BY_CONTENTS_NO = "DELETE FROM VMRCONTM_T WHERE contents_no = ? ;";
		
		String[] pageParams = new String[2];
		pageParams[0] = contentsNo;
		pageParams[1] = pageId;
		
		// The helper's transaction wraps the deletes; early returns leave it unmarked, and the
		// finally block ends it on every path.
		DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());
		db.beginTransaction();
		boolean result = false;
		try {
			//　ページが複数ページある場合
			if(pageCount>1){
				// With other pages remaining, just this page's row and its text file are removed.
				if (!DatabaseHelper.getInstance(getApplicationContext()).delete(SQL_DELETE_PAGE, pageParams)) {
					return result;
				}
				if (filePath != null){
					FileManager.deleteFile(filePath);
				}
				
			//　ページが１ページの場合
			}else{
				if (!DatabaseHelper.getInstance(getApplicationContext()).delete(SQL_DELETE_PAGE, pageParams)
						|| !DatabaseHelper.getInstance(getApplicationContext()).delete(SQL_DELETE_HIST_BY_CONTENTS_NO, new String[]{contentsNo})) {
					return result;
				}
				// For the last page the file's whole folder is deleted, but only when that folder
				// is named after the contents number; otherwise no file is deleted.
				if ( filePath != null ) {
					File fileTmp = new File(filePath);
					String sParent = fileTmp.getParent();
					if ( sParent != null ) {
						File dirTmp = new File(sParent);
						String sDirName = dirTmp.getName();
						// ファイルの親ディレクトリ名がコンテンツNoと一致する場合、ディレクトリ削除
						if ( sDirName != null ) {
							if ( sDirName.equals(contentsNo) ) {
								FileManager.deleteDir(sParent); // 配下の全ファイルを削除
							}
						}
					}
				}
			}
			// Marked successful once every delete of the branch returned true and nothing was
			// thrown.
			db.setTransactionSuccessful();
			result = true;
		}catch(Exception e){
			Log.e(LOG_TAG, ""+e.getMessage());
		}finally{
			db.endTransaction();
		}
		return result;
	}
	
	/**
	 * ページ読み込み。
	 * @param contentsNo コンテンツNo
	 * @param pageId ページID
	 * @return 読み込み成功時は true、それ以外は false
	 */
	public final boolean loadPage(String contentsNo, String pageId) {
		// Joins the requested page row with the page total for the contents number and the
		// content's master row; the count subquery, page filter and master filter take the four
		// parameters in that order.
		String SQL_SELECT_PAGE = "SELECT c.tot_cnt, d.logical_title, d.language, a.page_id, a.page_no, a.page_desc,    a.page_nm, a.filepath, a.filesize, a.cipher_cd, a.ins_dt, a.memo  FROM    VMRCFLPG_T a,    (SELECT count(*) tot_cnt    FROM VMRCFLPG_T    WHERE contents_no = ?) c,    VMRCONTM_T d WHERE    a.contents_no = ? AND a.page_id = ? AND d.contents_no = ? ;";
		String[] params = new String[4];
		params[0] = contentsNo;
		params[1] = contentsNo;
		params[2] = pageId;
		params[3] = contentsNo;
	
		// A null or empty contents number loads nothing and returns false.
		if (contentsNo != null && contentsNo.length() >= 1) {
			// ページID未指定の場合は先頭ページを読み込む
			if(pageId == null || (pageId != null && pageId.length() < 1)){
				// Without a page ID the page with the lowest page_id is selected, with three
				// parameters.
				SQL_SELECT_PAGE = "SELECT 1 as cur_rownum, b.tot_cnt, logical_title, language,     symbology_cd, physical_title, physical_path, copyright, total_page,    a.page_id, a.page_no, a.page_nm, a.page_desc, a.filepath, a.filesize, a.memo,    a.ins_dt FROM    VMRCFLPG_T a,    (SELECT count(*) as tot_cnt        FROM VMRCFLPG_T        WHERE contents_no = ?) as b,    VMRCONTM_T as c WHERE    a.contents_no = ? AND c.contents_no = ? ORDER BY page_id ASC limit 1;";
				params = new String[3];
				params[0] = contentsNo;
				params[1] = contentsNo;
				params[2] = contentsNo;
			}
			Cursor cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(SQL_SELECT_PAGE, params);
			// An empty result closes the cursor and returns false.
			if (cursor != null && cursor.getCount() >= 1) {
				String pageCount = cursor.getString(cursor.getColumnIndex("tot_cnt"));
				// pageId is replaced by the row's value, which supplies the ID when the first-page
				// query was used.
				pageId = cursor.getString(cursor.getColumnIndex("page_id"));
				String pageNo = cursor.getString(cursor.getColumnIndex("page_no"));
				filePath = cursor.getString(cursor.getColumnIndex("filepath"));
				String pageNm = cursor.getString(cursor.getColumnIndex("page_nm"));
				String logicalTitle = cursor.getString(cursor.getColumnIndex("logical_title"));
				String language = cursor.getString(cursor.getColumnIndex("language"));
				String memo = cursor.getString(cursor.getColumnIndex("memo"));
				
				this.logicalTitle = logicalTitle;
				this.setTitle(this.logicalTitle);
				if(logicalTitle != null){
					titleBarInfo.setTitleInfo(logicalTitle);
				}
				
				// Both values are parsed in one block, so a bad language value also sets the page
				// count to 0, which hides the navigator below.
				try {
					languageCode = Integer.parseInt(language);
					this.pageCount = Integer.parseInt(pageCount);
				} catch (NumberFormatException e) {
					languageCode = 0;
					this.pageCount = 0;
					Log.e(LOG_TAG, "" + e.getMessage());
				}
				
				String charSet = DeviceInfo.getCharSet(languageCode);
				String textTmp = FileManager.readFileToStringWidthEncodeing(filePath, charSet);

			    // A null read leaves textData as it was; CRLF is first in the alternation so it
			    // becomes one \n rather than two.
			    if (textTmp != null) {
			    	// 改行文字を\nに統一する
			    	textData = textTmp.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
			    }
				
				TextView noteText = (TextView) findViewById(NOTE_TEXT_ID);
				noteText.setText(textData);
				
				this.memo = memo;
				
				// The page row is fully read, so its cursor is closed before the position queries
				// run.
				cursor.close();
				
				// 現在のページ位置を取得する
				String SQL_CUR_PAGE = "SELECT count(*) AS cur_rownum  FROM VMRCFLPG_T  WHERE       contents_no = ?        AND ( (page_no = ? AND page_nm = ? AND page_id <= ? )            OR (page_no = ? AND page_nm < ? )            OR (page_no < ?) );";

				// Pages are ordered by the triple (page_no, page_nm, page_id); counting rows at or
				// before the current one gives its 1-based position. Example: keys (1,a,10),
				// (1,b,11), (2,a,12) with current (1,b,11) count 1 + 1 + 0 = 2, shown as 2/3.
				String[] PARAMS_CUR_PAGE = new String[7];
				PARAMS_CUR_PAGE[0] = contentsNo;
				PARAMS_CUR_PAGE[1] = pageNo;
				PARAMS_CUR_PAGE[2] = pageNm;
				PARAMS_CUR_PAGE[3] = pageId;
				PARAMS_CUR_PAGE[4] = pageNo;
				PARAMS_CUR_PAGE[5] = pageNm;
				PARAMS_CUR_PAGE[6] = pageNo;
				
				Cursor currentPage = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(SQL_CUR_PAGE, PARAMS_CUR_PAGE);
				if ( currentPage != null && currentPage.getCount() >= 1 ) {
					
					this.currentPage = currentPage.getString(currentPage
							.getColumnIndex("cur_rownum"));
					currentPage.close();
					
					// 前移動処理
					String SQL_PREV_PAGE = "SELECT page_no, page_nm, page_id FROM VMRCFLPG_T WHERE       contents_no = ?       AND ( (page_no = ? AND page_nm = ? AND page_id < ? )           OR (page_no = ? AND page_nm < ? )           OR (page_no < ?) ) ORDER BY page_no DESC, page_nm DESC, page_id DESC LIMIT 1;";

					// Same ordering with a strict comparison and descending sort, so the first row
					// is the immediate predecessor; no row means the first page and previousPageId
					// becomes null.
					String[] PARAMS_PREV_PAGE = new String[7];
					PARAMS_PREV_PAGE[0] = contentsNo;
					PARAMS_PREV_PAGE[1] = pageNo;
					PARAMS_PREV_PAGE[2] = pageNm;
					PARAMS_PREV_PAGE[3] = pageId;
					PARAMS_PREV_PAGE[4] = pageNo;
					PARAMS_PREV_PAGE[5] = pageNm;
					PARAMS_PREV_PAGE[6] = pageNo;
					Cursor prePage = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(SQL_PREV_PAGE,	PARAMS_PREV_PAGE);
					if (prePage != null && prePage.getCount() >= 1) {
						this.previousPageId = prePage.getString(prePage.getColumnIndex("page_id"));
						prePage.close();
					} else {
						this.previousPageId = null;
						if (prePage != null) {
							prePage.close();
						}
					}

					// 次移動処理
					String SQL_NEXT_PAGE = "SELECT page_no, page_nm, page_id FROM VMRCFLPG_T WHERE       contents_no = ?       AND ( (page_no = ? AND page_nm = ? AND page_id > ? )           OR (page_no = ? AND page_nm > ? )           OR (page_no > ?) ) ORDER BY page_no, page_nm, page_id LIMIT 1;";

					// Mirror of the predecessor query: strict greater-than and ascending sort give
					// the immediate successor, or null on the last page.
					String[] PARAMS_NEXT_PAGE = new String[7];
					PARAMS_NEXT_PAGE[0] = contentsNo;
					PARAMS_NEXT_PAGE[1] = pageNo;
					PARAMS_NEXT_PAGE[2] = pageNm;
					PARAMS_NEXT_PAGE[3] = pageId;
					PARAMS_NEXT_PAGE[4] = pageNo;
					PARAMS_NEXT_PAGE[5] = pageNm;
					PARAMS_NEXT_PAGE[6] = pageNo;
					Cursor nextPage = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(SQL_NEXT_PAGE, PARAMS_NEXT_PAGE);
					if (nextPage != null && nextPage.getCount() >= 1) {
						this.nextPageId = nextPage.getString(nextPage
								.getColumnIndex("page_id"));
						nextPage.close();
					} else {
						this.nextPageId = null;
						if (nextPage != null) {
							nextPage.close();
						}
					}

					// These fields change only after the position query succeeds, while the text,
					// title and filePath were already updated above.
					this.pageId = pageId;
					this.contentsNo = contentsNo;

					TextView pageInfo =	(TextView) findViewById(PAGE_INFO_TEXT_ID);
					String pageInfoText = this.currentPage + "/" + this.pageCount;
					if ( pageInfo != null ) {
						pageInfo.setText( pageInfoText );
						// Content Descriptionを厳密に制御
						String descTmp = ResourceChecker.getResString(getResources(), MULTI_SCAN_COMMENT_STRING_ID);
						// For Korean, Chinese and Japanese the total goes first and the position
						// second, so page 2 of 3 passes 3, 2 there and 2, 3 for other languages.
						if (locale.getLanguage().equals("ko") ||
								locale.getLanguage().equals("zh") ||
								locale.getLanguage().equals("ja") ) {
							descTmp = String.format(descTmp, this.pageCount, Integer.parseInt(this.currentPage));
						} else {
							descTmp = String.format(descTmp, Integer.parseInt(this.currentPage), this.pageCount);
						}
						pageInfo.setContentDescription(descTmp);
					}
					// One page or fewer hides the navigator; with more it is shown unless the
					// settings panel is visible, in which case it stays as it is.
					if(this.pageCount <= 1){
						if(navigatorLayout != null){
							navigatorLayout.setVisibility(View.GONE);
						}
					}else{
						if(settingsLayout != null && settingsLayout.getVisibility() == View.VISIBLE) {										
						}else{
							if(navigatorLayout != null){
								navigatorLayout.setVisibility(View.VISIBLE);
							}
						}
					}
					return true;
				}
				// The position query gave no row, so the load reports failure and pageId and
				// contentsNo keep their old values.
				if (currentPage != null) {
					currentPage.close();
				}
				return false;
			} // No Page
			if(cursor !=null){
				cursor.close();
			}
		} // No Content
		return false;
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		
		// Stopping speech here also resets speaking, so the menu offers start again when the
		// activity returns.
		if (tts != null) {
			tts.stop();
			speaking = false;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// API 10 以下ではタイトルバーを非表示にする
		final String SDK = android.os.Build.VERSION.SDK;
		// Build.VERSION.SDK is the API level as a string; at level 10 or lower the window title is
		// suppressed before setContentView.
		if(Integer.parseInt(SDK)<=10){
			this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		Resources resources = getResources();
		packageName = getPackageName();
		// The layout and the IDs below are looked up by name at run time.
		int layoutId = resources.getIdentifier("ve_act_bas_his_noteactivity", "layout", packageName);
		this.setContentView(layoutId);
		
		// アニメーション関係のリソースID取得
		SLIDE_LEFT_ANIM_ID = resources.getIdentifier("ve_act_bas_his_slideleft", "anim", packageName);
		SLIDE_RIGHT_ANIM_ID = resources.getIdentifier("ve_act_bas_his_slideright", "anim", packageName);
		TTS_SPEED_ARRAY_ID = resources.getIdentifier("ve_common_tts_speed_setting", "array", packageName);

		// リソースIDの取得
		MENU_RES_ID = resources.getIdentifier("ve_act_bas_his_noteactivitymenu", "menu", packageName);
		NEXT_BUTTON_ID = resources.getIdentifier("ve_act_bas_his_icon_next", "id", packageName);
		PREV_BUTTON_ID = resources.getIdentifier("ve_act_bas_his_icon_prev", "id", packageName);
		MENU_DELETE_ID = resources.getIdentifier("ve_act_bas_his_menu_delete", "id", packageName);
		MENU_SETTING_ID = resources.getIdentifier("ve_act_bas_his_menu_setting", "id", packageName);
		MENU_SHARE_ID = resources.getIdentifier("ve_act_bas_his_menu_share", "id", packageName);
		MENU_TRANSLATE_ID = resources.getIdentifier("ve_act_bas_his_menu_translate", "id", packageName);
		MENU_TTS_SPEED_ID = resources.getIdentifier("ve_act_bas_his_menu_tts_speed", "id", packageName);
		MENU_TTS_START_ID = resources.getIdentifier("ve_act_bas_his_menu_tts_start", "id", packageName);
		MENU_TTS_STOP_ID = resources.getIdentifier("ve_act_bas_his_menu_tts_stop", "id", packageName);
		MENU_EDIT_ID = resources.getIdentifier("ve_act_bas_his_menu_edit", "id", packageName);
		
		NOTE_TEXT_ID = resources.getIdentifier("ve_act_bas_his_note", "id", packageName);
		NOTE_ZOOM_ID = resources.getIdentifier("ve_act_bas_his_note_zoom", "id", packageName);
		PAGE_NAVIGATOR_ID = resources.getIdentifier("ve_act_bas_his_page_navigator", "id", packageName);
		PAGE_SCROLL_ID = resources.getIdentifier("ve_act_bas_his_page_scroll", "id", packageName);
		PAGE_VIEW_LAYOUT_ID = resources.getIdentifier("ve_act_bas_his_page_viewlayout", "id", packageName);
		PAGE_INFO_TEXT_ID = resources.getIdentifier("ve_act_bas_his_text_pageinfo", "id", packageName);
		resources.getIdentifier("ve_act_bas_his_textdate", "id", packageName);
		TITLEBAR_LAYOUT_ID = resources.getIdentifier("ve_act_bas_his_titlebar_layout_linear", "id", packageName);
		TEXTSIZE_WIDGET_ID = resources.getIdentifier("ve_act_bas_his_textsize_widget", "id", packageName);
		SETTINGS_LAYOUT_ID = resources.getIdentifier("ve_act_bas_his_noteactivitysetting_layout", "id", packageName);
		TRANSLATE_BUTTON_ID = resources.getIdentifier("ve_act_bas_his_btn_translate", "id", packageName);
		CANCEL_STRING_ID = resources.getIdentifier("ve_common_cancel", "string", packageName);
		FIRST_PAGE_STRING_ID = resources.getIdentifier("ve_common_text_firstpage", "string", packageName);
		TTS_SPEECH_RATE_STRING_ID = resources.getIdentifier("ve_common_tts_speech_rate", "string", packageName);
		LAST_PAGE_STRING_ID = resources.getIdentifier("ve_common_text_lastpage", "string", packageName);
		ITEM_DELETED_STRING_ID = resources.getIdentifier("ve_common_history_item_deleted", "string", packageName);
		UNSUPPORTED_LANGUAGE_STRING_ID = resources.getIdentifier("ve_common_unsupport_language", "string", packageName);
		SHARE_FAILED_STRING_ID = resources.getIdentifier("ve_common_share_failed_createbarcode", "string", packageName);
		MEMO_EDIT_STRING_ID = resources.getIdentifier("ve_common_text_memoedit", "string", packageName);
		SAVE_SUCCEED_STRING_ID = resources.getIdentifier("ve_common_save_succeed", "string", packageName);
		SAVE_FAILED_STRING_ID = resources.getIdentifier("ve_common_save_failed", "string", packageName);
		DELETE_FAILED_STRING_ID = resources.getIdentifier("ve_common_history_item_deleted_fail", "string", packageName);
		MULTI_SCAN_COMMENT_STRING_ID = resources.getIdentifier("ve_common_multi_scan_comment", "string", packageName);
		resources.getIdentifier("ve_common_tts_play", "string", packageName);
		resources.getIdentifier("ve_common_tts_stop", "string", packageName);
		
		// タイトルバー
		titleBarInfo = new TitleBarInfo(this);
		
		final View prevButton = findViewById(PREV_BUTTON_ID);
		final View nextButton = findViewById(NEXT_BUTTON_ID);
		final View zoomButton = findViewById(NOTE_ZOOM_ID);
		final View scroll = findViewById(PAGE_SCROLL_ID);
		final View translateButton = findViewById(TRANSLATE_BUTTON_ID);
		
		// Each registered view is dispatched to onClick.
		if (prevButton != null) { prevButton.setOnClickListener(this); }
		if (nextButton != null) { nextButton.setOnClickListener(this); }
		if (zoomButton != null) { zoomButton.setOnClickListener(this); }
		if (scroll != null) { scroll.setOnClickListener(this); }
		if (translateButton != null) { translateButton.setOnClickListener(this); }
		
		titleBarLayout = (LinearLayout) findViewById(TITLEBAR_LAYOUT_ID);
		pageViewLayout = (LinearLayout) findViewById(PAGE_VIEW_LAYOUT_ID);
		settingsLayout = (LinearLayout) findViewById(SETTINGS_LAYOUT_ID);
		navigatorLayout = (LinearLayout) findViewById(PAGE_NAVIGATOR_ID);
		pageTextView = (TextView) findViewById(NOTE_TEXT_ID);
		// 文字サイズ変更ハンドラ設定
		TextSizeWidget widget = (TextSizeWidget) findViewById(TEXTSIZE_WIDGET_ID);
		if ( widget != null ) {
			widget.setTargetView(this, new View[]{pageTextView, pageViewLayout}, titleBarLayout,
					true,
					true,
					true,
					true);
		}

		// The settings panel starts hidden; the settings menu item shows it.
		if ( settingsLayout != null ) {
			settingsLayout.setVisibility(View.GONE);
		}

		// 起動元からコンテンツNo、ページIDを受け取る
		Intent intent = getIntent();
		// A fresh start reads the intent extras; a recreated activity, for example after rotation,
		// reads the same keys from the saved state.
		if ( savedInstanceState == null ) {
			if ( intent != null ) {
				contentsNo = intent.getStringExtra("contents_no");
				pageId = intent.getStringExtra("page_id");
				pageNo = intent.getStringExtra("page_no");
				contents = (TypeText) intent.getParcelableExtra("contents");
				displayFlag = intent.getIntExtra("display_flag", 3);
				
				logicalTitle = intent.getStringExtra("logical_title");
				textData = intent.getStringExtra("text_data");
			}
		} else {
			contentsNo = savedInstanceState.getString("contents_no");
			pageId = savedInstanceState.getString("page_id");
			pageNo = savedInstanceState.getString("page_no");
			contents = (TypeText) savedInstanceState.getParcelable("contents");
			displayFlag = savedInstanceState.getInt("display_flag", 3);
			
			//　スクリーンロ－テーション対応
			logicalTitle = savedInstanceState.getString("logical_title");
			textData = savedInstanceState.getString("text_data");
		}
		
		// No contents number means the text is not backed by the database: title and text from
		// saved state are shown as they are, or else they are built from the TypeText contents.
		if(contentsNo == null){
			String titleTMP = logicalTitle;
			String textTMP = textData;
			TypeText contentsTMP = contents;
			
			TextView noteText = (TextView) findViewById(NOTE_TEXT_ID);
			if(titleTMP!= null && textTMP != null){
				//　スクリーンロ－テーション対応
				titleBarInfo.setTitleInfo(titleTMP);
				if (noteText != null) {
					noteText.setText(textTMP);
					noteText.setFocusable(false);
				}
				
			}else if(contentsTMP != null){
				
				// ロジカルタイトル
				String fileNameTemp = contentsTMP.getFileName();
				String title = contentsTMP.getTitle();
				// The file name takes precedence over the title when present.
				logicalTitle = (fileNameTemp != null) ? fileNameTemp : title;
				
				String charSet = DeviceInfo.getCharSet(contentsTMP.getLanguage());
				byte[] sourceArray = contentsTMP.getTextDataArray();
				
				// Raw bytes are decoded with the charset for the contents' language; without them
				// the plain text is used.
				if(sourceArray == null){
					textData = contentsTMP.getTextData();
				}else{
					textData = StringUtil.byteArrayToString(sourceArray, charSet);
				}
								
				if(logicalTitle != null)
					titleBarInfo.setTitleInfo(logicalTitle);
	
				if (noteText != null) {
					noteText.setText(textData);
					noteText.setFocusable(false);
				}
			}
		} else {
			// Sets textData, pageCount and languageCode before the speech engine is created below,
			// so onInit sees the page's language.
			loadPage(contentsNo, pageId);
		}
		
		// ナビゲーションバー。複数ページがない場合は表示しない。
		if ( navigatorLayout != null ) {
			// pageCount stays 1 for text without a contents number, which hides the navigator.
			navigatorLayout.setVisibility( (pageCount > 1) ? View.VISIBLE : View.GONE  );
		}
		// タイトル
		this.setTitle(this.logicalTitle);

		// API 14 未満でアクセシビリティが有効な場合、タッチモードでもフォーカス可能にする
		if( (DeviceInfo.isEnabledAccessibilty(getContentResolver())) && 
				Integer.parseInt(SDK) < 14) {
			// Below API 14 with accessibility on, the buttons are made focusable in touch mode.
			if(prevButton != null){
				prevButton.setFocusableInTouchMode(true);
			}
			if(nextButton != null){
				nextButton.setFocusableInTouchMode(true);
			}
			if(zoomButton != null){
				zoomButton.setFocusableInTouchMode(true);
			}
			if(translateButton != null){
				translateButton.setFocusableInTouchMode(true);
			}
		}
		
		// TalkBackが有効な場合は独自の音声合成を行わない
		if( DeviceInfo.isEnabledTalkBack(getApplicationContext()) == false ){
			// With TalkBack on this block is skipped and tts stays null, which hides the speech
			// items in the menu; the default -1 and out-of-range values keep the rate 1.0.
			Preference preference = Preference.get(getApplicationContext());
			int ttsSpeed = preference.getPreference(Preference.KEY_TTS_SPEED, -1);
			if (ttsSpeed >= 0 && ttsSpeed < speedSteps.length) {
				speechRate = speedSteps[ttsSpeed];
			}
			// Initialisation reports through onInit; until ttsAvailable becomes true, choosing
			// start shows the unsupported-language toast.
			tts = new TextToSpeech(this, this);
		}
	}

	@Override
	public void onClick(View targetView) {
		int targetId = targetView.getId();
		Toast toast = null;
		
		ScrollView scroll = (ScrollView) findViewById(PAGE_SCROLL_ID);
		TextView text = (TextView) findViewById(NOTE_TEXT_ID);
		
		// A null neighbour ID or a failed load keeps the current page and toasts that this is the
		// first page; otherwise the right-slide animation plays and scrolling returns to the top.
		if (targetId == PREV_BUTTON_ID) {
			if (previousPageId == null ? true : 
				!loadPage(contentsNo, previousPageId)) {
				// 先頭のページの場合
				toast = Toast.makeText(this, ResourceChecker.getResString(getResources(), FIRST_PAGE_STRING_ID), Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			text.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), SLIDE_RIGHT_ANIM_ID));
			if (scroll != null) {
				scroll.scrollTo(0, 0);
			}
		} else if (targetId == NEXT_BUTTON_ID) {
			// Same as the previous button, with the last-page toast and the left-slide animation.
			if (nextPageId == null ? true : !loadPage(contentsNo, nextPageId)) {
				// 最後のページの場合
				toast = Toast.makeText(this, ResourceChecker.getResString(getResources(), LAST_PAGE_STRING_ID), Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			if (text != null) {
				text.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), SLIDE_LEFT_ANIM_ID));
			}
			if (scroll != null) {
				scroll.scrollTo(0, 0);
			}
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Identifiers are saved in every case; the displayed content itself is saved only without
		// a contents number, since database pages are reloaded through loadPage in onCreate.
		outState.putString("contents_no", contentsNo);
		outState.putString("page_id", pageId);
		outState.putString("page_no", pageNo);
		// コンテンツNoが無い場合は表示内容そのものを保存
		if(contentsNo == null){
			outState.putInt("display_flag", displayFlag);
			outState.putParcelable("contents", contents);
			outState.putString("logical_title", logicalTitle);
			outState.putString("text_data", textData);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MENU_RES_ID, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// The menu is cleared and inflated again on each opening so items removed in one state
		// come back when the state changes.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MENU_RES_ID, menu);
		
		// TTSの再生オプションの表示準備。
		if(tts != null && speaking){
			// While speaking, stop is offered and start and speed are removed; when idle, stop is
			// removed, and without an engine start and speed are removed as well.
			menu.removeItem(MENU_TTS_START_ID);
			menu.removeItem(MENU_TTS_SPEED_ID);
		}else{
			if(tts == null || speaking){
				menu.removeItem(MENU_TTS_START_ID);
				menu.removeItem(MENU_TTS_SPEED_ID);
			}
			menu.removeItem(MENU_TTS_STOP_ID);
		}
		
		if(contentsNo == null){
			// Delete, edit, translate, settings and share are removed when the text has no
			// contents number.
			menu.removeItem(MENU_DELETE_ID);
			menu.removeItem(MENU_EDIT_ID);
			menu.removeItem(MENU_TRANSLATE_ID);
			menu.removeItem(MENU_SETTING_ID);
			menu.removeItem(MENU_SHARE_ID);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int selectedItemId = item.getItemId();
		int id;
		Toast toast = null;
		
		if (selectedItemId == MENU_SHARE_ID) { // menu
			if (contentsNo != null) {
				// Stored pages are shared by contents number and page ID, other text by title and
				// the TypeText contents; a false return shows the share-failed toast.
				boolean creating = EncodeResolver.get().encode(this,
						2, contentsNo,
						pageId);
				if (!creating) {
					String createErr = ResourceChecker.getResString(getResources(), SHARE_FAILED_STRING_ID);
					Toast.makeText(getApplicationContext(), createErr,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				boolean creating = EncodeResolver.get().encode(this,
						2, logicalTitle,
						contents);
				if(!creating){
					String createErr = ResourceChecker.getResString(getResources(), SHARE_FAILED_STRING_ID);
					Toast.makeText(getApplicationContext(), createErr,
							Toast.LENGTH_SHORT).show();
				
				}
			}
			
		} else if (selectedItemId == MENU_SETTING_ID) { // menu

			// Opening settings hides the navigator for multi-page content, and loadPage keeps it
			// hidden while the panel is visible.
			if ( settingsLayout != null ) {
				settingsLayout.setVisibility(View.VISIBLE);
			}
			if(navigatorLayout != null && pageCount > 1) {
				navigatorLayout.setVisibility(View.GONE);
			}

		} else if (selectedItemId == MENU_DELETE_ID) { // menu
			
			// The neighbour IDs found before the delete still point at existing pages, so the
			// previous page is loaded, or else the next; deleting the only page closes the
			// activity.
			if (deletePage(contentsNo, pageId)) {
				if ( pageCount > 1 ) {
					if ( previousPageId != null ) {
						if ( previousPageId != null) {
							loadPage(contentsNo, previousPageId);
						}
					} else {
						if ( nextPageId != null ) {
							loadPage(contentsNo, nextPageId);
						}
					}
				} else {
					finish();
				}
				id = ITEM_DELETED_STRING_ID;
			} else {
				id = DELETE_FAILED_STRING_ID;
			}
			toast = Toast.makeText(getApplicationContext(), ResourceChecker.getResString(getResources(), id),
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (selectedItemId == MENU_TTS_START_ID) {
			// 音声合成再生開始
			if (tts != null && tts != null) {
				// Running speech is stopped and speaking reset first, because startSpeech does
				// nothing while speaking is true; reading therefore restarts from the beginning.
				tts.stop();
				speaking = false;
				
			}
			if (tts != null && ttsAvailable) {
				startSpeech();
			} else {
				toast = Toast.makeText(this, ResourceChecker.getResString(getResources(), UNSUPPORTED_LANGUAGE_STRING_ID), Toast.LENGTH_SHORT);
				toast.show();
			}
		} else if (selectedItemId == MENU_TTS_STOP_ID) {
			// 音声合成再生ストップ
			if (tts != null) {
				tts.stop();
				speaking = false;
			}
		} else if (selectedItemId == MENU_TTS_SPEED_ID) {
			// 音声合成再生レートの設定
			AlertDialog.Builder builder;
			CharSequence title;
		      int index = -1;
		      // The preselected entry is the position of the current rate in speedSteps, or none
		      // (-1) when the rate equals no step exactly.
		      for (int i = 0; i < speedSteps.length; i++) {
		    	  if (speechRate == speedSteps[i]) {
		    		  index = i;
		    		  break;
		    	  }
		      }
			builder = new AlertDialog.Builder(NoteActivity.this);
			title = ResourceChecker.getResString(getResources(), TTS_SPEECH_RATE_STRING_ID);
			builder.setTitle(title);
			builder.setSingleChoiceItems(TTS_SPEED_ARRAY_ID,
					  index, new NoteTtsSpeedClickListener(this));
			builder.setNegativeButton(ResourceChecker.getResString(getResources(), CANCEL_STRING_ID), null);
			builder.show();
		
		} else if(selectedItemId == MENU_EDIT_ID){
			// Opens the editor with the current memo under request code 0; onActivityResult saves
			// the text it returns.
			Intent intent = new Intent(this, TextEditActivity.class);
			intent.putExtra("request", memo);
			String editTitle = ResourceChecker.getResString(getResources(), MEMO_EDIT_STRING_ID);
			intent.putExtra("title", editTitle);
			startActivityForResult(intent, 0);
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onDestroy() {
		// DBクローズ
		DatabaseHelper.getInstance(getApplicationContext()).close();
		
		// The shared database helper is closed first; the engine is then stopped, shut down and
		// set to null.
		if (tts != null) {
        	tts.stop();
        	speaking = false;
		}
		if (tts != null) {
            tts.shutdown();
		    tts = null;
		}
		
		super.onDestroy();
	}
	
	//音声合成の言語設定を行なう
	@Override
	public void onInit(int status) {
		// On an unsuccessful status the engine is shut down and speech stays unavailable.
		if (status == TextToSpeech.SUCCESS) {
			// languageCode was set by loadPage in onCreate, or is 0 for text without a contents
			// number.
			Locale locale = DeviceInfo.getLocale(languageCode);
			this.locale = locale;
			
	        ContentResolver resolver = getContentResolver();
	        
	        if(tts != null){
	        	try{
	        	
	        		// When the default engine cannot speak the language, each installed engine
	        		// answering START_TTS_ENGINE except the default is tried in turn.
	        		if(tts.isLanguageAvailable(locale) < 0){
	        			//デフォルト以外のTTSも試す
	        			Intent intent = new Intent("android.intent.action.START_TTS_ENGINE");
	        			
	        			ResolveInfo[] activities = getPackageManager().queryIntentActivities(intent, 0).toArray(new ResolveInfo[0]);

	        			for (int i = 0; i < activities.length; i++) {
	        				final String packageName = activities[i].activityInfo.packageName;
	        				
	        				final int OS_LEVEL = Integer.parseInt(Build.VERSION.SDK);
	        				
	        				// An engine is accepted on API above 7 when switching to it succeeds
	        				// and it reports the language available; its voice-data check activity
	        				// is then started under request code 1977 and the search stops.
	        				if (OS_LEVEL > 7
	        						&& !tts.getDefaultEngine().equals(packageName) 
	        						&& tts.setEngineByPackageName(packageName) == TextToSpeech.SUCCESS
	        						&& tts.isLanguageAvailable(locale) >= 0) {
	        					ttsAvailable = true;
	        					
	        					PackageManager pm = getPackageManager();
	        					// 音声合成データが取得できるか確認
	        					Intent intentIsDL = new Intent();
	        					intentIsDL.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
	        					List<ResolveInfo> activitiesIsDL = pm.queryIntentActivities(intentIsDL, 0);
	        					
	        					for (int j = 0; j < activitiesIsDL.size(); j++) {
	        						ActivityInfo activityInfo = activitiesIsDL.get(j).activityInfo;
	        						if(packageName.equals(activityInfo.packageName) ){
	        							intentIsDL.setClassName(packageName, activityInfo.name);
	        							startActivityForResult(intentIsDL, 1977);
	        							break;
	        						}
	        					}
	        										        					
	        					// Setting the language can still return a negative result after
	        					// the availability check, which clears the flag again.
	        					if (tts.setLanguage(locale) < 0) {
	        						ttsAvailable = false;
	        					}
        						break;
	        				}
	        			}
	        		} else {
	        			// The system default speech language, country and variant are read and
	        			// compared with the locale's three-letter ISO codes.
	        			String language = Settings.Secure.getString(resolver, Settings.Secure.TTS_DEFAULT_LANG);
	        			String country = Settings.Secure.getString(resolver, Settings.Secure.TTS_DEFAULT_COUNTRY);
	        			String variant = Settings.Secure.getString(resolver, Settings.Secure.TTS_DEFAULT_VARIANT);
	        			String iso3Lang = locale.getISO3Language();
	        			String iso3Country = locale.getISO3Country(); 
	        			
	        			ttsAvailable = true;
	        			
	        			// When they match and a variant is set, the locale takes that variant;
	        			// otherwise, above API 7, the default engine's voice-data check is
	        			// launched, and at API 7 or lower speech is marked unavailable.
	        			if (language != null && language.equals(iso3Lang)
	        					&& country != null && country.equals(iso3Country)
	        					&& variant != null && variant.length() >= 1) {
	        				this.locale = new Locale(language, country, variant);
	        				
	        			} else {
	        				
	        				final int OS_LEVEL = Integer.parseInt(Build.VERSION.SDK);
	        				
	        				if (OS_LEVEL > 7) {
	        					String tempEngine = tts.getDefaultEngine();

	        					PackageManager pm = getPackageManager();
	        					// 音声合成データが取得できるか確認
	        					Intent intentIsDL = new Intent();
	        					intentIsDL.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
	        					List<ResolveInfo> activitiesIsDL = pm.queryIntentActivities(intentIsDL, 0);

	        					for (int j = 0; j < activitiesIsDL.size(); j++) {
	        						ActivityInfo activityInfo	= activitiesIsDL.get(j).activityInfo;
	        						if( tempEngine.equals(activityInfo.packageName) ){
	        							intentIsDL.setClassName(tempEngine, activityInfo.name);
	        							startActivityForResult(intentIsDL, 1977);
	        							break;
	        						}
	        					}
	        				} else {
								ttsAvailable = false;
							}
	        			}

	        			// Applies the chosen locale; a negative result means the language is not
	        			// supported.
	        			if (tts.setLanguage(this.locale) < 0) {
	        				ttsAvailable = false;
	        			}
	        		}
	        	
	        		// 初期化ダメだったのでシャットダウン
	        		if (!ttsAvailable && tts != null) {
	        			// An engine that ends with ttsAvailable false is shut down and nulled,
	        			// which removes the speech items from the menu.
	        			tts.shutdown();
	        			tts = null;
	        		}
	        	} catch(Exception e){
	        		// Any exception during engine and language selection marks speech unavailable.
	        		ttsAvailable = false;
					Log.e(LOG_TAG, "" + e.getMessage());
				}
	        }
			
		} else {
			if (tts != null) {
				tts.shutdown();
				tts = null;
			}
			ttsAvailable = false;
		}
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 1977 is the request code of the voice-data checks started in onInit.
		if (requestCode == 1977) {

			// 音声データがインストールされていない場合やTTSエンジンがない場合はdataはnullらしい
			if(data == null){
				// No result data marks speech unavailable.
				ttsAvailable = false;
				return;
			}

			ArrayList<String> availableList = data.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES);
			ArrayList<String> unavailableList = data.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_UNAVAILABLE_VOICES);
			// Both lists must be present and at least one voice available; otherwise the flag is
			// cleared.
			if (availableList == null || unavailableList == null || availableList.size()<1) {
				// 利用可能な音声合成データが取得できなかった
				ttsAvailable = false;
			} else {
				Locale	reqLocale		= locale;
				int		maxMatchLanguage	= 1;
				// Builds an ID in the voice-list format: ISO3 language plus optional country and
				// variant joined by hyphens, e.g. eng-USA.
				String	reqLocationID		= locale.getISO3Language();
				if ( reqLocale.getISO3Country().length()>0 ) {
					reqLocationID += "-"+reqLocale.getISO3Country();
				}
				if ( reqLocale.getVariant().length()>0 ) {
					reqLocationID += "-"+reqLocale.getVariant();
				}
				for ( int ii = 0 ; ii < availableList.size() ; ii += 1 ) {
					// A voice qualifies when it contains the requested ID and its compareTo
					// distance is below the best so far, starting at 1. For eng-USA, the voice
					// eng-USA gives 0 and is taken; a later eng-USA-xx gives 7 - 10 = -3 and
					// replaces it, since compareTo on a prefix returns the length difference.
					String	compareLoc = availableList.get(ii);

					// 利用可能なものとしてリクエストできるものから一番いい結果を選ぶ
					int		distance = reqLocationID.compareTo( compareLoc );
					// 優先言語数値を比較し、一番近いものを選ぶ
					if ( compareLoc.contains( reqLocationID ) && maxMatchLanguage > distance ) {
						maxMatchLanguage = distance;
						// The winning voice is split on hyphens into language, country and
						// variant; more than three parts leave the locale unchanged.
						String[] tmp = compareLoc.split("-");
						if ( tmp.length == 1 ) {
							reqLocale = new Locale(tmp[0]);
						} else if ( tmp.length == 2 ) {
							reqLocale = new Locale(tmp[0], tmp[1]);
						} else if ( tmp.length == 3 ) {
							reqLocale = new Locale(tmp[0], tmp[1], tmp[2]);
						}
					}
				}
				// The chosen locale is stored in the field that loadPage checks when ordering the
				// page description.
				locale = reqLocale;
			}
		} else if(requestCode == 0){
			
			// Request code 0 is the memo editor; a result without data leaves the memo unchanged.
			if (data == null)
				return;
			
			String sql = data.getStringExtra("response");
			// The field changes before the save, so the editor opens with the new memo next time
			// even if the save failed.
			memo = sql;
			
			saveMemo(sql);
		}
	}

}

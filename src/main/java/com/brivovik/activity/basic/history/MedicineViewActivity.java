/*
 * Shows one text document and can read it aloud with the platform text-to-speech engine. The text
 * comes from one of two places: a history record in the database, keyed by a contents number in
 * the intent, or a parcelable medicine object passed in the intent. onCreate looks up every
 * layout, view, string, array and menu id by name at runtime, wires the click handlers, fills the
 * text view and, unless TalkBack is on, creates the speech engine. After that, onClick, the
 * options menu and onUtteranceCompleted share the tts instance and the ttsPlaying flag to start
 * and stop speech and to relabel the play button. The save and delete paths each run inside a
 * database transaction.
 */
package com.brivovik.activity.basic.history;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.common.DefineCode;
import com.brivovik.common.code.type.TypeMedicine;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.Preference;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.StringUtil;
import com.brivovik.common.util.TitleBarInfo;
import com.brivovik.common.widget.TextSizeWidget;

import app.log.NoOpClickListener;
import app.log.MedicineFinishClickListener;
import app.log.MedicineTtsSpeedClickListener;

import java.io.File;
import java.util.HashMap;

public class MedicineViewActivity extends BaseActivity implements TextToSpeech.OnInitListener,TextToSpeech.OnUtteranceCompletedListener {
	public static final String CLASS_NAME 				= MedicineViewActivity.class.getName();

	/**
	 * Speech rates that can be chosen. A stored preference index picks one: index 3 gives 1.5f.
	 * The speed dialog finds the checked row by exact float equality with speechRate.
	 */
	public final float speedOptions[]= {0.5f,0.7f,1.0f,1.5f,2.0f};
	/**
	 * Null until onCreate creates it, and only when TalkBack is off. It goes back to null when
	 * initialization fails and in onDestroy, so every speech path checks it first.
	 */
	public TextToSpeech tts					= null;
	/**
	 * Applied to the engine at the start of each startSpeech call.
	 */
	public float speechRate					= 1.0f;	
	public TextView textView;
	public Button playButton;
	public Button applyButton;
	public Button deleteButton;
	public Button closeButton;
	
	public TitleBarInfo titleBarInfo 			= null;
	public LinearLayout settingLayout			= null;
	public LinearLayout titleBarLayout;
		
	/**
	 * Filled in onCreate with Resources.getIdentifier, which returns 0 when no resource has that
	 * name.
	 */
	public int btnApplyId;
	public int btnDeleteId;
	public int btnCloseId;
	public int btnTranslateId;
	public int playViewButtonId;

	public int textSizeWidgetId;
	public int textContentsId;
	public int tagButtonLayoutId;
	public int titleBarLayoutId;
	public int pageViewLayoutId;
	public int settingLayoutId;
	public int titleStringId;
	public int saveFailedStringId;
	public int unsupportedLanguageStringId;
	public int noteZoomId;
	public int ttsPlayStringId;
	public int ttsStopStringId;
	public int deleteQuestionStringId;
	public int okStringId;
	public int cancelStringId;
	public int itemDeletedStringId;
	public int itemDeletedFailStringId;
	public int menuId;
	public int ttsStartMenuId;
	public int ttsStopMenuId;
	public int ttsSpeedMenuId;
	public int ttsSpeedArrayId;
	public int ttsSpeechRateStringId;
	public int translateMenuId;
	public int settingMenuId;
	public int deleteMenuId;
	/**
	 * Parsed from the database row and passed to DeviceInfo.getCharSet to pick the file's
	 * encoding. Falls back to 0 when the stored value is not numeric.
	 */
	public int language							= 0;
	/**
	 * Value 1, the default when the extra is absent, hides the apply and tag buttons and deletes
	 * without asking. Any other value hides the delete button and asks for confirmation before
	 * deleting. Value 2 also removes the delete menu item.
	 */
	public int requestFrom;
	public String filePath;
	/**
	 * A non-null value selects the database path in onCreate. Null selects the parcelable path.
	 */
	public String contentsNo						= null;
	/**
	 * Key of the VLFPRODU_T rows that saveProductData and deleteProductData replace or remove.
	 */
	public String gtin						= null;
	public String text;
	public String title;
	
	/**
	 * Set only when speak reports SUCCESS. Cleared by the stop actions and by the completion
	 * callback.
	 */
	public boolean ttsPlaying						= false;
	public String packageName;
	public LinearLayout pageLayout 				= null;
	public TypeMedicine medicine					= null;
	/**
	 * Bit flags from the intent, defaulting to 3. Whenever the bit with value 2 is set, the
	 * options menu drops its delete and translate items.
	 */
	public int displayFlag							= 0;
	

	public static boolean deleteProductData(MedicineViewActivity activity){
		DatabaseHelper.getInstance(activity.getApplicationContext()).beginTransaction();
		try{
			DatabaseHelper.getInstance(activity.getApplicationContext()).delete("DELETE FROM VLFPRODU_T WHERE gtin = ? AND line_no = ? ",
														new String[]{activity.gtin, "1"});
			DatabaseHelper.getInstance(activity.getApplicationContext()).setTransactionSuccessful();
			
		}catch(Exception e){
			Log.e(CLASS_NAME, ""+e.getMessage());
			return false;
		}finally {
			DatabaseHelper.getInstance(activity.getApplicationContext()).endTransaction();
		}
		return true;
	}
	
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Build.VERSION.SDK holds the API level as a string. Parsing it hides the title bar on API
		// 10 and below.
		if(Integer.parseInt(android.os.Build.VERSION.SDK)<=10){
//			タイトルバーを表示させない
			supportRequestWindowFeature(Window.FEATURE_NO_TITLE); 
		}
				
		
	    Resources res = this.getResources(); 
	    packageName = getPackageName();
				
	    // Because every resource is looked up by name, the lookups fail quietly if a name changes.
	    // The null checks below guard views the layout may lack.
	    setContentView(res.getIdentifier("ve_act_bas_his_medicineviewactivity","layout",packageName));

	    textContentsId = res.getIdentifier("ve_act_bas_his_text_contents","id",packageName);	
	    playViewButtonId = res.getIdentifier("ve_act_bas_his_btn_play_view","id",packageName);	
	    btnApplyId = res.getIdentifier("ve_act_bas_his_btn_apply","id",packageName);
	    btnDeleteId = res.getIdentifier("ve_act_bas_his_btn_delete","id",packageName);
	    btnCloseId = res.getIdentifier("ve_act_bas_his_btn_close","id",packageName);
	    
		int editTextId = res.getIdentifier("ve_act_bas_his_medicineview","id",packageName);
			
		tagButtonLayoutId = res.getIdentifier("ve_act_bas_his_tagbutton_layout","id",packageName);
		titleBarLayoutId = res.getIdentifier("ve_act_acc_pro_titlebar_layout","id",packageName);
		translateMenuId = res.getIdentifier("ve_act_bas_his_menu_translate","id",packageName);
		deleteMenuId = res.getIdentifier("ve_act_bas_his_menu_delete","id",packageName);
		ttsSpeedMenuId = res.getIdentifier("ve_act_bas_his_menu_tts_speed","id",packageName);
		ttsStartMenuId = res.getIdentifier("ve_act_bas_his_menu_tts_start","id",packageName);
		ttsStopMenuId = res.getIdentifier("ve_act_bas_his_menu_tts_stop","id",packageName);
		settingMenuId = res.getIdentifier("ve_act_bas_his_menu_setting","id",packageName);
		noteZoomId = res.getIdentifier("ve_act_bas_his_note_zoom","id",packageName);	
		textSizeWidgetId = res.getIdentifier("ve_act_bas_his_textsize_widget","id",packageName);	
		pageViewLayoutId = res.getIdentifier("ve_act_bas_his_page_viewlayout","id",packageName);	
		settingLayoutId = res.getIdentifier("ve_act_bas_his_noteactivitysetting_layout","id",packageName);	
		btnTranslateId = res.getIdentifier("ve_act_bas_his_btn_translate","id",packageName);
		
		
		titleStringId = res.getIdentifier("ve_common_title_edittexttag","string",packageName);
		int memoTexthintStrinId = res.getIdentifier("ve_common_addmemotext","string",packageName);
		int dataEmptyStrinId = res.getIdentifier("ve_common_input_text","string",packageName);
		int saveSucceedStringId = res.getIdentifier("ve_common_save_succeed","string",packageName);
		saveFailedStringId = res.getIdentifier("ve_common_save_failed","string",packageName);
		unsupportedLanguageStringId = res.getIdentifier("ve_common_unsupport_language","string",packageName);
		ttsPlayStringId = res.getIdentifier("ve_common_tts_play","string",packageName);
		ttsStopStringId = res.getIdentifier("ve_common_tts_stop","string",packageName);
		deleteQuestionStringId = res.getIdentifier("ve_common_delete_question","string",packageName);
		okStringId = res.getIdentifier("ve_common_ok","string",packageName);
		cancelStringId = res.getIdentifier("ve_common_cancel","string",packageName);
		itemDeletedStringId = res.getIdentifier("ve_common_history_item_deleted","string",packageName);
		itemDeletedFailStringId = res.getIdentifier("ve_common_history_item_deleted_fail","string",packageName);
		ttsSpeechRateStringId = res.getIdentifier("ve_common_tts_speech_rate","string",packageName);
		int createQrFailedStringId = res.getIdentifier("ve_common_share_failed_createbarcode","string",packageName);

		ttsSpeedArrayId = res.getIdentifier("ve_common_tts_speed_setting","array",packageName);
		
		menuId = res.getIdentifier("ve_act_bas_his_medicineactivitymenu","menu",packageName);		
		
		titleBarInfo = new TitleBarInfo(this);
		// Starts with the generic title. onCreate replaces it later with the record's or the
		// object's own title.
		titleBarInfo.setTitleInfo(ResourceChecker.getResString(getResources(),titleStringId));
	
		textView = (TextView)findViewById(textContentsId);
		playButton = (Button)findViewById(playViewButtonId);
		applyButton = (Button)findViewById(btnApplyId);
		deleteButton = (Button)findViewById(btnDeleteId);
		closeButton = (Button)findViewById(btnCloseId);
		// Every button routes to onClick below, which tells them apart by view id.
		if ( playButton!=null )
		{
			playButton.setOnClickListener(this);
		}
		if ( applyButton!=null )
		{
			applyButton.setOnClickListener(this);
		}
		if ( deleteButton!=null )
		{
			deleteButton.setOnClickListener(this);
		}	
		if ( closeButton!=null )
		{
			closeButton.setOnClickListener(this);
		}	


		View noteZoomView = findViewById(noteZoomId);
		View btnTranslateView = findViewById(btnTranslateId);
		if ( noteZoomView != null )
		{
			noteZoomView.setOnClickListener(this);
		}
		if ( btnTranslateView != null )
		{
			btnTranslateView.setOnClickListener(this);
		}	
		pageLayout = (LinearLayout)findViewById(pageViewLayoutId);	
		settingLayout = (LinearLayout)findViewById(settingLayoutId);	
		titleBarLayout = (LinearLayout)findViewById(titleBarLayoutId);	
		TextSizeWidget textSizeWidget = (TextSizeWidget)findViewById(textSizeWidgetId);
		
		if ( textSizeWidget != null )
		{	
			textSizeWidget.setTargetView(this, new View[]{textView,pageLayout},titleBarLayout,true,true,true,true);
		}
		
		if (settingLayout != null)
		{
			settingLayout.setVisibility(View.GONE);
		}	
		
		// Read here only to decide which buttons are visible. The same extra is read again below.
		requestFrom = getIntent().getIntExtra("HISTORYACTIVITY_REQUEST_FROM", 1);
		if ( requestFrom == 1 )
		{			
			if (applyButton != null)applyButton.setVisibility(View.GONE);
			LinearLayout tagButtonLayout = (LinearLayout)findViewById(tagButtonLayoutId);	
			if (tagButtonLayout != null)tagButtonLayout.setVisibility(View.GONE);
		}else{
			if (deleteButton != null)deleteButton.setVisibility(View.GONE);
		}	
			
		Intent intent = getIntent();
		displayFlag = intent.getIntExtra("display_flag",3);			
		requestFrom = intent.getIntExtra("HISTORYACTIVITY_REQUEST_FROM", 1);			
		contentsNo = intent.getStringExtra("contents_no");
		gtin = intent.getStringExtra("gtin");
		// The returned value is discarded.
		intent.getIntExtra("PROD_REQUEST_CALL", 1);
		
		if ( contentsNo != null )
		{
			title = ResourceChecker.getResString(getResources(),titleStringId);	
			titleBarInfo.setTitleInfo(title);
			if ( textView != null )textView.setText("");
			// An empty contents number passes the outer check but skips the query. The screen is
			// then left with the generic title and an empty text view.
			if ( contentsNo != null && contentsNo.length()>=1 )
			{
				// One contents number fills all three placeholders: the page-count subquery, the
				// page table and the contents header table.
				String args[] = { contentsNo,contentsNo,contentsNo };
				// Returns at most one row, the page with the lowest page_id, joined with its
				// header and total page count. Only filepath, logical_title and language are read
				// from it.
				Cursor cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery("SELECT "
						+ "1 as cur_rownum, "
						+ "b.tot_cnt, "
						+ "logical_title, language, "
						+ "    symbology_cd, physical_title, physical_path, copyright, total_page, "
						+ "   a.page_id, a.page_no, a.page_nm, a.page_desc, a.filepath, a.filesize, a.memo, "
						+ "   a.ins_dt " 
						+ "FROM "
						+ "   VMRCFLPG_T a, "
						+ "   (SELECT count(*) as tot_cnt "
						+ "       FROM VMRCFLPG_T "
						+ "       WHERE contents_no = ?) as b, "
						+ "   VMRCONTM_T as c "
						+ "WHERE "
						+ "   a.contents_no = ? AND c.contents_no = ? ORDER BY page_id ASC limit 1;", args );
		
				if (cursor != null && cursor.getCount() >= 1 ) {		
					filePath = cursor.getString(cursor.getColumnIndex("filepath"));
					title = cursor.getString(cursor.getColumnIndex("logical_title"));
					String strLang = cursor.getString(cursor.getColumnIndex("language"));
					try{
						language = Integer.parseInt(strLang);
					}catch(NumberFormatException e){
						language = 0;
						Log.e(CLASS_NAME, ""+e.getMessage());
					}
					titleBarInfo.setTitleInfo(title);
					// Reads the page file using the charset derived from language. A null result
					// leaves the text view empty.
					String strTmp = FileManager.readFileToStringWidthEncodeing(filePath,DeviceInfo.getCharSet(language));
					if ( strTmp != null )
					{
						// Turns every line ending into a single newline. For example, "a\r\nb\rc"
						// becomes "a\nb\nc".
						text = strTmp.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
						if ( textView != null )
						{
							textView.setText(text);
						}
					}
				}
				if ( cursor != null ){
					cursor.close();
				}
			}		
		}
		else
		{
			// Without the parcelable object the screen finishes at once. The return skips the rest
			// of onCreate, including speech setup.
			medicine = (TypeMedicine)intent.getParcelableExtra("contents");
			if ( medicine == null )
			{
				finish();
				return;
			}
			title = medicine.getTitle();
			int language = medicine.getLanguage();
			if ( titleBarInfo!=null )
			{
				titleBarInfo.setTitleInfo(title);
			}
			
			// Prefers the raw bytes, decoded with the charset for the object's language. Uses the
			// stored string only when there are no bytes.
			String charset = DeviceInfo.getCharSet(language);
			byte[] textDataArray = medicine.getTextDataArray();
			String textData;
			if ( textDataArray != null )
			{
				textData = StringUtil.byteArrayToString( textDataArray, charset );
			}
			else 
			{
				textData = medicine.getTextData();
			}
			text = textData;
			 
			if ( textView != null )
			{
				textView.setText(textData);
			}
			// A passed-in object has no stored record, so both the save and delete buttons are
			// hidden.
			if (applyButton != null)applyButton.setVisibility(View.GONE);
			if (deleteButton != null)deleteButton.setVisibility(View.GONE);

		}
		setTitle(title);
		
		// When accessibility is enabled on API levels below 14, controls are made focusable in
		// touch mode. Buttons get this only when requestFrom is 2.
		if ( DeviceInfo.isEnabledAccessibilty(getContentResolver()))
		{
			if(Integer.parseInt(android.os.Build.VERSION.SDK)<14){
				if ( noteZoomView != null )
				{
					noteZoomView.setFocusableInTouchMode(true);
				}	
				if (requestFrom == 2 ){
					if ( playButton != null )
					{
						playButton.setFocusableInTouchMode(true);
					}	
					if ( applyButton != null )
					{
						applyButton.setFocusableInTouchMode(true);
					}			
					if ( deleteButton!= null )
					{
						deleteButton.setFocusableInTouchMode(true);
					}	
					if ( closeButton!= null )
					{
						closeButton.setFocusableInTouchMode(true);
					}	
					if ( btnTranslateView!= null )
					{
						btnTranslateView.setFocusableInTouchMode(true);
					}	
				}
			}
		}
		// TTS
		if ( ! DeviceInfo.isEnabledTalkBack(getApplicationContext()) )
		{
			Preference pref = Preference.get(getApplicationContext());
			int ttsSpeed = pref.getPreference(Preference.KEY_TTS_SPEED,-1);
			// The stored index defaults to -1. Any index outside 0 to 4 keeps the 1.0f default;
			// index 0 gives 0.5f.
			if(0<=ttsSpeed&&ttsSpeed<speedOptions.length)speechRate = speedOptions[ttsSpeed];

	 		// The engine initializes asynchronously and reports the result to onInit.
	 		tts = new TextToSpeech(this, this);
		}
	}
		

	/**
	 * Dispatches by view id. Play toggles speech: from idle it stops any current speech, starts
	 * anew and sets ttsPlaying only if speak succeeded. The button label then reflects the
	 * resulting state.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if ( id == playViewButtonId ){
				TextView btnPlay;
				String msg;
				if(!ttsPlaying) {
					if( tts == null ){
						Toast.makeText(this, ResourceChecker.getResString(getResources(),unsupportedLanguageStringId), Toast.LENGTH_SHORT).show();
					}else{
						stopSpeech();
						boolean result = startSpeech();
						if (result){
							ttsPlaying = true;
						}
					}
				}else{
					stopSpeech();
					ttsPlaying = false;
				}
				btnPlay = (Button)findViewById(playViewButtonId);
				if (!ttsPlaying){
					msg = ResourceChecker.getResString(getResources(),ttsPlayStringId);
				}else{
					msg = ResourceChecker.getResString(getResources(),ttsStopStringId);
				}
				if ( btnPlay != null )
				{
					btnPlay.setText(msg);
				}
		}else if ( id == btnApplyId ){
			// Stores the contents number as the product data. The screen finishes whether or not
			// the save worked; a failure only adds a toast.
			boolean result = saveProductData(contentsNo);
			if ( result == false )
			{
				Toast msg = Toast.makeText(this, ResourceChecker.getResString(getResources(),saveFailedStringId), Toast.LENGTH_SHORT);
				msg.show();
			}
			finish();

		}else if ( id == btnDeleteId ){
			// From requestFrom 1 the record is deleted with no confirmation, and a failed delete
			// leaves the screen open with no message. Other callers first get a dialog whose OK
			// button goes to MedicineFinishClickListener, which receives this activity.
			if (requestFrom == 1 )
			{
				boolean deleteResult = deleteContents(contentsNo );
				if ( !deleteResult )
				{
					return;
				}
				String msg = ResourceChecker.getResString(getResources(), itemDeletedStringId);
				Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
				finish();
			}else{
				new AlertDialog.Builder(this)
				.setTitle(ResourceChecker.getResString(getResources(), deleteQuestionStringId))
				.setPositiveButton(ResourceChecker.getResString(getResources(), okStringId), new MedicineFinishClickListener(this))
				.setNegativeButton(ResourceChecker.getResString(getResources(), cancelStringId), new NoOpClickListener())
				.show();
			}

		}else if ( id == btnCloseId ){
			// Speech is stopped before finishing so the engine does not keep talking after the
			// screen closes.
			stopSpeech();
			finish();
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(menuId, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	/**
	 * Clears and re-inflates the menu each time it is shown, so the removals follow the current
	 * state. An engine that is speaking keeps only the stop item. No engine removes start, speed
	 * and stop. An idle engine keeps start and speed.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(menuId, menu);
		if( tts != null && ttsPlaying ){
			menu.removeItem(ttsStartMenuId);
			menu.removeItem(ttsSpeedMenuId);
		}else if( tts == null || ttsPlaying ){
			menu.removeItem(ttsStartMenuId);
			menu.removeItem(ttsSpeedMenuId);
			menu.removeItem(ttsStopMenuId);
		}else {
			menu.removeItem(ttsStopMenuId);
		}
		
		if(requestFrom == 2 ){
			menu.removeItem(deleteMenuId);
		}
		// With the default displayFlag of 3, 3 & 2 equals 2, so delete and translate are removed.
		// With a flag of 1 they stay.
		if ( (displayFlag&2) == 2 )
		{
			menu.removeItem(deleteMenuId);
			menu.removeItem(translateMenuId);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Mirrors the button handling in onClick for the speech and delete items. It also opens the
	 * speed dialog and the settings panel.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String msg;
		Button btnPlay;
		int id = item.getItemId();
		
		if ( id == ttsStartMenuId ){
			if( tts == null ){
				Toast.makeText(this, ResourceChecker.getResString(getResources(),unsupportedLanguageStringId), Toast.LENGTH_SHORT).show();
			}else{
				stopSpeech();
				boolean result = startSpeech();
				if (result){
					ttsPlaying = true;
				}
				btnPlay = (Button)findViewById(playViewButtonId);
				if (!ttsPlaying){
					msg = ResourceChecker.getResString(getResources(),ttsPlayStringId);	
				}else{
					msg = ResourceChecker.getResString(getResources(),ttsStopStringId);	
				}
				if ( btnPlay != null )
				{
					btnPlay.setText(msg);
				}
			}
		}else if ( id == ttsStopMenuId ){
			stopSpeech();
			ttsPlaying = false;
			btnPlay = (Button)findViewById(playViewButtonId);
			if (!ttsPlaying){
				msg = ResourceChecker.getResString(getResources(),ttsPlayStringId);	
			}else{
				msg = ResourceChecker.getResString(getResources(),ttsStopStringId);	
			}
			if ( btnPlay != null )
			{
				btnPlay.setText(msg);
			}
		}else if ( id == deleteMenuId ){
			if (requestFrom == 1 ){
				boolean deleteResult = deleteContents(contentsNo);
				if ( deleteResult )
				{
					msg = ResourceChecker.getResString(getResources(), itemDeletedStringId);
					Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
					finish();
				}
			}else{
				new AlertDialog.Builder(this)
				.setTitle(ResourceChecker.getResString(getResources(), deleteQuestionStringId))
				.setPositiveButton(ResourceChecker.getResString(getResources(), okStringId), new MedicineFinishClickListener(this))
				.setNegativeButton(ResourceChecker.getResString(getResources(), cancelStringId), new NoOpClickListener())
				.show();
			}
		}else if ( id == ttsSpeedMenuId ){
			// Preselects the row whose rate equals speechRate; the default 1.0f checks row 2. If
			// no rate matches, -1 leaves every row unchecked.
			int dlgIdx = -1;
			for(int i = 0;i<speedOptions.length;i++){
				if(speechRate==speedOptions[i]){
					dlgIdx = i;
					break;
				}
			}				
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setTitle(ResourceChecker.getResString(getResources(), ttsSpeechRateStringId));
			// The chosen row is handled by MedicineTtsSpeedClickListener, which receives this
			// activity.
			dlg.setSingleChoiceItems(ttsSpeedArrayId, dlgIdx, new MedicineTtsSpeedClickListener(this));
			dlg.setNegativeButton(ResourceChecker.getResString(getResources(), cancelStringId), null);
			dlg.show();			
		}else if (id == settingMenuId){
			if ( settingLayout != null )
			{
				// The back key hides this panel again in onKeyDown.
				settingLayout.setVisibility(View.VISIBLE);
			}
		}

		// Handled items are still passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	public final boolean saveProductData(String text){
		DatabaseHelper.getInstance(this).beginTransaction();
		try{
			String[] args1 = {gtin, "1" };			
			DatabaseHelper.getInstance(getApplicationContext()).delete("DELETE FROM VLFPRODU_T WHERE gtin = ? AND line_no = ? ",args1);
			String[] args2 = {gtin, "1", "1" , "04" , text };
			long result = DatabaseHelper.getInstance(this).insert("INSERT INTO VLFPRODU_T(gtin, line_no, seq_no, data_cd, data) VALUES ( ?, ?, ?, ?, ?  ); ",args2);
			if (result < 0) {
				throw new Exception("db insert error");
			}
			DatabaseHelper.getInstance(this).setTransactionSuccessful();
		}catch(Exception e){
			Log.e(CLASS_NAME, ""+e.getMessage());
			return false;
		}finally {
			DatabaseHelper.getInstance(this).endTransaction();
		}
		return true;
	}
	
	/**
	 * Rejects a null or empty number, then reads the first page's file path and closes the cursor.
	 * In one transaction it removes the record folder, the page rows and the header rows. Returns
	 * false on a null cursor or any exception.
	 */
	public final boolean deleteContents(String contentsNo)
	{
		if (contentsNo == null || contentsNo.length() < 1 )
		{
			return false;
		}

		String args[] = { contentsNo,contentsNo,contentsNo };
		Cursor cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery("SELECT "
				+ "1 as cur_rownum, "
				+ "b.tot_cnt, "
				+ "logical_title, language, "
				+ "    symbology_cd, physical_title, physical_path, copyright, total_page, "
				+ "   a.page_id, a.page_no, a.page_nm, a.page_desc, a.filepath, a.filesize, a.memo, "
				+ "   a.ins_dt " 
				+ "FROM "
				+ "   VMRCFLPG_T a, "
				+ "   (SELECT count(*) as tot_cnt "
				+ "       FROM VMRCFLPG_T "
				+ "       WHERE contents_no = ?) as b, "
				+ "   VMRCONTM_T as c "
				+ "WHERE "
				+ "   a.contents_no = ? AND c.contents_no = ? ORDER BY page_id ASC limit 1;", args );

		if ( cursor == null )
		{
			return false;
		}
		
		String filePath = null;
		// getColumnIndex returns -1 for a missing column. filePath then stays null and no folder
		// is touched.
		int columnIndex = cursor.getColumnIndex("filepath") ;
		if(columnIndex >= 0){
			filePath = cursor.getString(columnIndex);
		}
		
		int photoColumeIndex = cursor.getColumnIndex("photo_filepath");
		if ( photoColumeIndex >= 0 )
		{
			String photoFilePath = cursor.getString(photoColumeIndex);	
		}
		
		cursor.close();
		
		DatabaseHelper.getInstance(getApplicationContext()).beginTransaction();
		
		try{

			if ( filePath != null )
			{
				File file = new File(filePath);
				String deleteDirPath = file.getParent();
				if (deleteDirPath != null)
				{
					// Only remove the folder when it is named after the contents number
					File file1 = new File(deleteDirPath);
					String strtmp = file1.getName();
					if ( strtmp != null )
					{
						// For example, with a filePath of ".../ABC123/page1.txt" and a contents
						// number of "ABC123", the parent's name matches and that folder is
						// deleted. A file stored elsewhere leaves its folder untouched.
						if ( strtmp.equals(contentsNo) )
						{
							FileManager.deleteDir(deleteDirPath);	
						}
					}		
				}
			}
			
			
			DatabaseHelper.getInstance(getApplicationContext()).delete("DELETE FROM VMRCFLPG_T WHERE contents_no = ? ", new String[]{contentsNo });
			DatabaseHelper.getInstance(getApplicationContext()).delete("DELETE FROM VMRCONTM_T WHERE contents_no = ? ;", new String[]{contentsNo});
			// Only in this project configuration does the delete also clear product rows whose
			// data_cd is "04" and whose data equals this number. saveProductData writes rows of
			// exactly that shape.
			if (DefineCode.PROJECT_TYPE == 1 
				&& DefineCode.PROJECT_SUB_TYPE == 2)
			{
				DatabaseHelper.getInstance(getApplicationContext()).delete("DELETE FROM VLFPRODU_T WHERE data_cd = ? AND data = ? ", new String[]{"04", contentsNo });
			}
			
			DatabaseHelper.getInstance(getApplicationContext()).setTransactionSuccessful();

		}catch(Exception e){
			Log.e(CLASS_NAME, ""+e.getMessage());
			return false;
		}finally {
			DatabaseHelper.getInstance(getApplicationContext()).endTransaction();
		}
		return true;
	}
	
	
	/**
	 * Stops speech and then shuts the engine down to release it. Setting tts to null makes any
	 * later speech call skip it.
	 */
	@Override
	public final void onDestroy() {
		stopSpeech();
		if ( tts != null )
		{
			tts.shutdown();
			tts = null;
		}
		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		if(status == TextToSpeech.SUCCESS){
            return;
        } else {
            if ( tts != null )
            {
	            tts.shutdown();
	        	tts = null;
            }
        }	
	}
	

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		if ( utteranceId.equals("end of tts message ID") ) {
			ttsPlaying = false;
	        runOnUiThread(new Runnable() {
	        	@Override
	        	public final void run() {	
	    			Button btnPlay = (Button)findViewById(playViewButtonId);
	    			String msg = ResourceChecker.getResString(getResources(),ttsPlayStringId);	
	    			if ( btnPlay != null )
	    			{
	    				btnPlay.setText(msg);
	    			}
	        	}
	        });
		}
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		stopSpeech();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK ){
			if ( settingLayout!=null 	&& settingLayout.getVisibility() == View.VISIBLE) {
				settingLayout.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Speaks the text currently shown in the text view. It succeeds only if the engine exists and
	 * is not already speaking, the text is not empty, and speak returns SUCCESS. QUEUE_FLUSH drops
	 * anything already queued.
	 */
	public final boolean startSpeech(){
		String msg= null;
		TextView note = textView;
		if ( note != null )
		{
			msg = note.getText().toString();
		}
		
		boolean result = false;
		if(tts!=null 	&& !tts.isSpeaking() && msg.length()>0){
		    tts.setSpeechRate(speechRate);
			tts.setOnUtteranceCompletedListener(this);
		    
		    HashMap<String,String> speakParam = new HashMap<String,String>();
		    speakParam.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "end of tts message ID");
			if(tts.speak(msg, TextToSpeech.QUEUE_FLUSH, speakParam)==TextToSpeech.SUCCESS){
			    result = true;
			}else{
			    result = false;
			}
		
		}
		return result;
	}
	/**
	 * Does nothing when the engine is absent, so the lifecycle methods and handlers call it
	 * without checking first.
	 */
	public final void stopSpeech(){
		if((tts!=null)){
			tts.stop();
		}
	}
	
}

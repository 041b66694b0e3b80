/*
 * Shows a survey page in a WebView and lets the user fill it in, save, reset, reload, send or
 * share the answers. In onCreate the page comes from one of two places: a survey parcel passed in
 * the launching intent, or a history record in the local database found by contents_no and
 * page_id. The fields set there decide which menu items survive in onCreateOptionsMenu and what
 * the share action passes on: contentsNo, pageId, pageDesc and memo. Each menu action runs a
 * JavaScript snippet in the page. Saving and loading share the page's global answerString, so
 * loading depends on an earlier save or on the memo being injected when the page finishes loading.
 */
package com.brivovik.activity.basic.history;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.common.code.EncodeResolver;
import com.brivovik.common.code.type.TypeSurvey;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.TitleBarInfo;

/**
 * 사용자가 전달받은 설문 컨텐츠를 보여주는 화면
 * 
 */
public class SurveyActivity extends BaseActivity
{
	/**
	 * Resource ids resolved by name in onCreate, so onCreate must run before the menu is built or
	 * used. Any name that does not resolve leaves its field at 0.
	 */
	public int webViewId;
	public int menuResId;
	public int menuSaveId;
	public int menuResetId;
	public int menuSendId;
	public int menuLoadId;
	public int menuShareId;
	public int shareFailedMsgId;
	public int networkErrorMsgId;
	
	public TitleBarInfo titleBarInfo = null;		// 타이틀 바
	public WebView webView = null;					// 설문 보기용 웹뷰
	public TypeSurvey survey = null;				// 설문 정보
	public byte[] surveyData = null;				// 설문 데이터
	
	/**
	 * Null means the survey came as a parcel in the intent, not from history. That choice drives
	 * the branches in onCreate, onCreateOptionsMenu and the share action.
	 */
	public String contentsNo = null;
	public String pageId = null;
	public String pageDesc = null;
	public String title = null;
	/**
	 * Saved answer string for a history page, read from the memo column; it stays null on the
	 * intent path.
	 */
	public String memo = null;

	/**
	 * Registered under the JavaScript name HTMLOUT, on API 17 and above only. The snippets call
	 * window.HTMLOUT.endTime, saveCallback and sendCallback through it.
	 */
	public final class HtmlOutBridge 
	{
	}

	/**
	 * After each page load, refills the form with the answers stored in memo.
	 */
	public final class PageFinishedClient extends WebViewClient 
	{
		@Override
		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Only history pages can have a memo, so surveys passed in the intent skip the
			// injection.
			if (SurveyActivity.this.memo != null) {
				// 자바스크립트 문자열 안에 넣기 위해 특수문자를 이스케이프
				String answer = SurveyActivity.this.memo
						.replace("\\", "\\\\")
						.replace("\"", "\\\"")
						.replace("\n", "\\n")
						.replace("\r", "\\r");
				// The escaped memo is placed inside a double-quoted JS literal and assigned to the
				// global answerString, the same variable the load menu reads. Escaping keeps
				// quotes, backslashes and line breaks from ending the literal: memo q1=a"b becomes
				// q1=a\"b. Each name=value pair then fills an enabled text input with the
				// unescaped value, or checks the radio or checkbox whose value matches.
				SurveyActivity.this.webView
						.loadUrl("javascript:( function onLoadSaveAnswer() {     answerString =\""
								+ answer
								+ "\";     var answerArray = answerString.split(\"&\");     var answerCount = answerArray.length;     for( var i = 0; i < answerCount; i++ )     {         var answer = answerArray[i].split(\"=\");         var answerName  = answer[0];         var answerValue = answer[1];         var questionArray = document.getElementsByTagName( \"input\" );         var questionCount = questionArray.length;         for( var j = 0; j < questionCount; j++ )         {             if( questionArray[j].name != answerName )                 continue;             if( questionArray[j].type == \"text\" )             {                 if( questionArray[j].disabled == true )                     questionArray[j].disabled = false;                 questionArray[j].value = unescape(answerValue);                 break;             }             else if( (questionArray[j].type == \"radio\") || (questionArray[j].type == \"checkbox\") )             {                 if( questionArray[j].value == answerValue )                 {                     questionArray[j].checked = true;                     break;                 }             }         }     } } )()");
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Build Version 이 2.3.3 이하일 경우 타이틀 바 제거
		if(Integer.parseInt(Build.VERSION.SDK) <= 10)
			this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 설문보기 화면 구성.
		
		Resources res = this.getResources();			// 리소스 
		String pkgName = this.getPackageName();			// 패키지 명.
		
		// The layout and every id below are looked up by name at runtime instead of through
		// generated R constants.
		setContentView(res.getIdentifier("ve_act_bas_his_surveyactivity", "layout", pkgName));
		
		// 리소스 ID 설정

		webViewId = res.getIdentifier("ve_act_bas_his_webView", "id", pkgName);
		// Menu item ids, compared against in onOptionsItemSelected and removed in
		// onCreateOptionsMenu.
		menuSaveId = res.getIdentifier("ve_act_bas_his_survey_menu_save", "id", pkgName);
		menuResetId = res.getIdentifier("ve_act_bas_his_survey_menu_reset", "id", pkgName);
		menuSendId = res.getIdentifier("ve_act_bas_his_survey_menu_send", "id", pkgName);
		menuLoadId = res.getIdentifier("ve_act_bas_his_survey_menu_load", "id", pkgName);
		menuShareId = res.getIdentifier("ve_act_bas_his_survey_menu_share", "id", pkgName);
		shareFailedMsgId = res.getIdentifier("ve_common_share_failed_createbarcode", "string", pkgName);
		res.getIdentifier("ve_common_err_require_sd_msg", "string", pkgName);
		res.getIdentifier("ve_common_share_image_error", "string", pkgName);
		networkErrorMsgId = res.getIdentifier("ve_common_err_network", "string", pkgName);
		res.getIdentifier("ve_common_save_succeed", "string", pkgName);
		// Menu resource inflated in onCreateOptionsMenu.
		menuResId = res.getIdentifier("ve_act_bcs_his_surveyactivitymenu", "menu", pkgName);
		
		
		// 타이틀바 정보 수집
		titleBarInfo = new TitleBarInfo(this);
		// May be null if the layout has no view with this id; the settings blocks below check for
		// that.
		webView = (WebView)findViewById(webViewId);
		
		
		// 히스토리에 위치한 설문인지 새로 전달받은 설문인지 구분하여 처리
		Intent intent = getIntent();
		
		intent.getIntExtra("display_flag", 3);
		this.contentsNo = intent.getStringExtra("contents_no");
		
		this.pageId = intent.getStringExtra("page_id");
		intent.getStringExtra("page_no");
		
		Cursor cursor = null;
		// A null contents_no selects the parcel path. A non-empty one selects the database path.
		// An empty string matches neither branch, so no page is loaded.
		if(this.contentsNo == null)
		{
			// 히스토리 설문이 아닌 경우.
			
			survey = intent.getParcelableExtra("contents");
	
			if(survey == null)			// 전달받은 정보가 없으므로 화면을 종료
			{
				finish();
				return;
			}
			else
			{
				title = survey.getTitle();
				// Raw survey HTML bytes, encoded in the charset of the survey's language.
				surveyData = survey.getSurveydata();
				
				titleBarInfo.setTitleInfo(this.title);
				
				HtmlOutBridge mHtmlOutBridge = new HtmlOutBridge();
				if(webView != null)
				{
					// JavaScript must be on for the snippets injected here and from the menu to
					// run.
					webView.getSettings().setDefaultTextEncodingName("UTF-8");
					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings().setPluginState(WebSettings.PluginState.ON);
					webView.getSettings().setSupportZoom(true);
					webView.getSettings().setBuiltInZoomControls(true);
					// Build Version 이 4.2 미만일 경우 자바스크립트 인터페이스를 등록하지 않음
					if(Build.VERSION.SDK_INT >= 17)
						webView.addJavascriptInterface(mHtmlOutBridge, "HTMLOUT");
					// Set after the bridge so the memo refill runs when the page finishes; on this
					// path memo is null, so it does nothing.
					webView.setWebViewClient(new PageFinishedClient());
				}
	
				// Empty or missing data leaves the WebView blank.
				if(surveyData != null && surveyData.length > 0)
				{
					// 설문 언어에 맞는 문자셋으로 데이터를 변환
					String strCharset = DeviceInfo.getCharSet(survey.getLanguage()); 
					
					String strData = null;
					try {
						// Decodes with the charset chosen for the survey language. If decoding
						// throws, strData stays null and that null is what gets loaded.
						strData = new String(surveyData, strCharset);
					} catch (Exception e1) {
						e1.printStackTrace();
					} 
					
				    // Once decoded into a Java String, the HTML no longer depends on the source
				    // charset, which is why "utf-8" is given here.
				    webView.loadDataWithBaseURL(null, strData, "text/html", "utf-8", null);
				}
			}
		}
		else if(this.contentsNo.length() >= 1)
		{
			// No page id means the first page of this history entry is shown.
			if(this.pageId == null || this.pageId.length() < 1)
			{
				// 히스토리의 최초 화면 출력.
				// 첫번째 보여주는 페이지 정보를 수집하기 위한 Quary.
				String sql = "SELECT 1 as cur_rownum, b.tot_cnt, logical_title, language,     symbology_cd, physical_title, physical_path, copyright, total_page,    a.page_id, a.page_no, a.page_nm, a.page_desc, a.filepath, a.filesize, a.memo,    a.ins_dt FROM    VMRCFLPG_T a,    (SELECT count(*) as tot_cnt        FROM VMRCFLPG_T        WHERE contents_no = ?) as b,    VMRCONTM_T as c WHERE    a.contents_no = ? AND c.contents_no = ? ORDER BY page_id ASC limit 1;";
				
				// The same contents_no fills all three placeholders: the count subquery, the page
				// table and the contents table. Sorting by page_id with limit 1 picks the lowest
				// page id as the first page.
				cursor = (DatabaseHelper.getInstance(this.getApplicationContext())).rawQuery(sql, new String[]{this.contentsNo, this.contentsNo, this.contentsNo});
			}
			else
			{
				// 최초 화면과 다른 페이지 내용이 전달된 경우.
				
				String sql = "SELECT c.tot_cnt, d.logical_title, d.language, a.page_id, a.page_no, a.page_desc,"
					+ "    a.page_nm, a.filepath, a.filesize, a.cipher_cd, a.ins_dt, a.memo"
					+ " FROM"
					+ "    VMRCFLPG_T a,"
					+ "    (SELECT count(*) tot_cnt"
					+ "    FROM VMRCFLPG_T"
					+ "    WHERE contents_no = ?) c,"
					+ "    VMRCONTM_T d"
					+ " WHERE "
					+ "    a.contents_no = ? AND "
					+ "    a.page_id = ? AND"
					+ "    d.contents_no = ? ;";
				
				// Bind order matches the placeholders: count subquery, page contents_no, page_id,
				// contents table contents_no.
				cursor = (DatabaseHelper.getInstance(this.getApplicationContext())).rawQuery(sql, new String[]{this.contentsNo, this.contentsNo, this.pageId, this.contentsNo});
			}
			
			// An empty result leaves the WebView unloaded, and its cursor is still closed below.
			if(cursor != null && cursor.getCount() >= 1)
			{
				// Overwrites pageId with the one actually shown, so on the first-page path the
				// share action gets a real page id.
				this.pageId = cursor.getString(cursor.getColumnIndex("page_id"));
				cursor.getString(cursor.getColumnIndex("page_no"));
				this.pageDesc = cursor.getString(cursor.getColumnIndex("page_desc"));
				cursor.getString(cursor.getColumnIndex("page_nm"));
				String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
				this.title = cursor.getString(cursor.getColumnIndex("logical_title"));
				cursor.getString(cursor.getColumnIndex("language"));
				// pageDesc, title and memo are kept in fields. pageDesc controls the send item;
				// memo feeds PageFinishedClient.
				this.memo = cursor.getString(cursor.getColumnIndex("memo"));
				
				titleBarInfo.setTitleInfo(this.title);
	
				HtmlOutBridge mHtmlOutBridge = new HtmlOutBridge();
				if(webView != null)
				{
					webView.getSettings().setDefaultTextEncodingName("UTF-8");
					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings().setPluginState(WebSettings.PluginState.ON);
					// This is for zoom support
					webView.getSettings().setSupportZoom(true);
					webView.getSettings().setBuiltInZoomControls(true);
					
				    // History pages are loaded from the stored local file path, not from bytes.
				    webView.loadUrl("file://" + filepath);
				    
					// Build Version 이 4.2 미만일 경우 자바스크립트 인터페이스를 등록하지 않음
					if(Build.VERSION.SDK_INT >= 17)
						webView.addJavascriptInterface(mHtmlOutBridge, "HTMLOUT");
					webView.setWebViewClient(new PageFinishedClient());
				}
			    
				// 데이터베이스 커서 종료.
				cursor.close();
			}
			else
			{
				// 데이터베이스 커서 종료.
				if(cursor != null)
					cursor.close();
			}
		}
		
		// Runs on both paths. It reads the first element named deadline_date and passes its value
		// to HTMLOUT.endTime.
		webView.loadUrl("javascript:( function onEndAnswer() { "
				+ "    var endTime = document.getElementsByName( \"deadline_date\" );" 
				+ "    window.HTMLOUT.endTime(endTime[0].value);"
				+ "})()");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater menuInflater = getMenuInflater();
		// Items are inflated first and then pruned, so the removals below depend on the ids
		// resolved in onCreate.
		menuInflater.inflate(menuResId, menu);
		
		// Only pages with a description keep the send item.
		if(this.pageDesc == null)
			menu.removeItem(menuSendId);
		
		// Surveys from the intent keep none of save, send, load or share, so only the remaining
		// items such as reset are offered.
		if(this.contentsNo == null)
		{
			menu.removeItem(menuSaveId);
			menu.removeItem(menuSendId);
			menu.removeItem(menuLoadId);
			menu.removeItem(menuShareId);
		}

		// Returns whatever the base class decides about showing the menu.
		return super.onCreateOptionsMenu(menu);
	}
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Each branch compares against ids resolved at runtime, so a chain of ifs is used rather
		// than a switch on constants.
		if(item.getItemId() == menuSaveId)
		{ // 답안 저장
			// Builds the page-global answerString from enabled text inputs and checked radios or
			// checkboxes, joined with & and with values escaped. Example: q1 radio b checked and
			// q2 boxes x and y checked give q1=b&q2=x&q2=y. The string is shown in an alert and
			// passed to HTMLOUT.saveCallback.
			webView.loadUrl("javascript:( function onSaveAnswer() { " 
		            + "    answerString = \"\";" 
		            + "    var addAnswer;" 
		            + "    var questionArray = document.getElementsByTagName( \"input\" );" 
		            + "    var questionCount = questionArray.length;" 
		            + "    for( var i = 0; i < questionCount; i++ )" 
		            + "    {" 
		            + "        addAnswer = false;" 
		            + "        if( questionArray[i].type == \"text\" )" 
		            + "        {" 
		            + "            if( questionArray[i].disabled == false )" 
		            + "                addAnswer = true;" 
		            + "        }" 
		            + "        else if( (questionArray[i].type == \"radio\") || (questionArray[i].type == \"checkbox\") )" 
		            + "        {" 
		            + "            if( questionArray[i].checked == true )" 
		            + "                addAnswer = true;" 
		            + "        }" 
		            + "        if( addAnswer == true )" 
		            + "        {" 
		            + "            if( answerString != \"\" )" 
		            + "                answerString += \"&\";" 
		            + "            answerString += questionArray[i].name + \"=\" + escape(questionArray[i].value);" 
		            + "        }" 
		            + "    }" 
		            + "    alert( answerString );" 
		            + "    window.HTMLOUT.saveCallback(answerString);" 
		            + "})()");
		}
		else if(item.getItemId() == menuResetId)
		{ // 초기화
			// Clears every text input and unchecks radios and checkboxes. Text inputs whose name
			// starts with etc_text are disabled again, the same ones the load script re-enables.
			webView.loadUrl("javascript:( function onInitQuestion() { " 
		            + "   var questionArray = document.getElementsByTagName( \"input\" );" 
		            + "   var questionCount = questionArray.length;" 
		            + "   for( var i = 0; i < questionCount; i++ )" 
		            + "   {" 
		            + "       if( questionArray[i].type == \"text\" )" 
		            + "       {" 
		            + "           questionArray[i].value = \"\";" 
		            + "           if(questionArray[i].name.substring(0, 8) == \"etc_text\")" 
		            + "			  questionArray[i].disabled = true;" 
		            + "       }" 
		            + "	     else if( (questionArray[i].type == \"radio\") || (questionArray[i].type == \"checkbox\") )" 
		            + "       {" 
		            + "           questionArray[i].checked = false;" 
		            + "       }" 
		            + "    } " 
		            + "})()");
		}
		else if(item.getItemId() == menuSendId)
		{ // 전송
			// 네트워크 사용가능 여부 판단.
			ConnectivityManager cManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Either network may be missing on a device, hence the null checks below.
			NetworkInfo mobile = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			// Mobile data or Wi-Fi connected is enough to send.
			boolean isEnableNetwork = (mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected());

			if(isEnableNetwork == false)
			{
				// 오류메시지를 출력하고 진행중지
				Toast toast = Toast.makeText(this, ResourceChecker.getResString(getResources(), this.networkErrorMsgId), Toast.LENGTH_SHORT);
				toast.show();
				
				// Stops here, so no send script runs without a network.
				return super.onOptionsItemSelected(item);
			}
			
			// Builds one name=value group per run of same-named inputs, skipping button, submit
			// and reset types. A single non-checkbox field contributes its value; grouped fields
			// contribute their checked values joined with ^. A | follows each group unless it
			// starts at the last input. Example: inputs q1(a), q1(b checked), q2(x checked), q2(y
			// checked) give q1=b|q2=x^y|.
			webView.loadUrl("javascript:( function onSendAnswer() { "
					+ "   var val = document.getElementsByTagName(\"input\");"
					+ "   var count = val.length;"
					+ "   var postData = \"\";"
					+ "   var value = \"\";"
					+ "   for( var i=0; i<count; i++ )"
					+ "   {"
					+ "       value = \"\";"
					+ "       if( val[i].type != \"button\" && val[i].type != \"submit\" && val[i].type != \"reset\" )"
					+ "       {"
					+ "           if( i == 0 || val[i].name != val[i-1].name )"
					+ "           {"
					+ "               var field = document.getElementsByName(val[i].name);"
					+ "               postData += field[0].name;"
					+ "               postData += \"=\";"
					+ "               var isOneValue = false;"
					+ "               if( (field.length == 1) && (field[0].type != \"checkbox\") )"
					+ "                   isOneValue = true;"
					+ "               if( isOneValue == true )"
					+ "                   postData += field[0].value;"
					+ "               else"
					+ "               {"
					+ "                   for( var j=0; j<field.length; j++ )"
					+ "                   {"
					+ "                       if(field[j].checked)"
					+ "                       {"
					+ "                           if( value != \"\" )"
					+ "                              value += \"^\";"
					+ "                          value += field[j].value;"
					+ "                       }"
					+ "                   }"
					+ "                   postData += value;"
					+ "               }"
					+ "               if(i != count-1)"
					+ "                   postData += \"|\";"
					+ "           }"
					+ "       }"
					+ "   }"
					+ "   alert( postData );"
					+ "   window.HTMLOUT.sendCallback( postData );"
					+ "})()");
		}
		else if(item.getItemId() == menuLoadId)
		{ // 불러오기
			// The same refill logic as PageFinishedClient, but it reads the answerString already
			// in the page instead of setting it, so it needs an earlier save or memo injection on
			// this page.
			webView.loadUrl("javascript:( function onLoadSaveAnswer() { "
					+ "    var answerArray = answerString.split(\"&\");"
					+ "    var answerCount = answerArray.length;"
					+ "    for( var i = 0; i < answerCount; i++ )"
					+ "    {"
					+ "        var answer = answerArray[i].split(\"=\");"
					+ "        var answerName  = answer[0];"
					+ "        var answerValue = answer[1];"
					+ "        var questionArray = document.getElementsByTagName( \"input\" );"
					+ "        var questionCount = questionArray.length;"
					+ "        for( var j = 0; j < questionCount; j++ )"
					+ "        {"
					+ "            if( questionArray[j].name != answerName )"
					+ "                continue;"
					+ "            if( questionArray[j].type == \"text\" )"
					+ "            {"
					+ "                if( questionArray[j].disabled == true )"
					+ "                    questionArray[j].disabled = false;"
					+ "                questionArray[j].value = unescape(answerValue);"
					+ "                break;"
					+ "            }"
					+ "            else if( (questionArray[j].type == \"radio\") || (questionArray[j].type == \"checkbox\") )"
					+ "            {"
					+ "                if( questionArray[j].value == answerValue )"
					+ "                {"
					+ "                    questionArray[j].checked = true;"
					+ "                    break;"
					+ "                }"
					+ "            }"
					+ "        }"
					+ "    }"
					+ "} )()");
		}
		else if(item.getItemId() == menuShareId)
		{ // 공유하기
			// 설문을 다시 EncodeResolver로 전달. 코드종류는 survey(31)임.
			
			Toast toast = null;
			
			// The same share code is used on both paths; only the payload differs, with the
			// parcel's title and survey object or the history contents_no and page id.
			if(this.contentsNo == null)
			{
				if(EncodeResolver.get().encode(this, 31, survey.getTitle(), survey) == false)
				{
					String msg = ResourceChecker.getResString(this.getResources(), 
							shareFailedMsgId);
					
					toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);	
					toast.show();
				}
			}
			else
			{
				// pageId here is the value read back from the database in onCreate.
				if(EncodeResolver.get().encode(this, 31, this.contentsNo, this.pageId) == false)
				{
					String msg = ResourceChecker.getResString(this.getResources(), 
							this.shareFailedMsgId);
					
					toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
		
		// Every branch, handled or not, falls through to the base class result.
		return super.onOptionsItemSelected(item);
	}
    
}

/*
 * Shows one stored HTML page in a WebView, taken either from database tables keyed by a contents
 * number and page id, or from a TypeHtml parcel passed in the launching intent. onCreate looks up
 * every resource id by name, prepares the page state and configures the WebView, but the WebView
 * itself is first filled in onWindowFocusChanged, guarded by the loaded flag. loadPage queries the
 * current page, its position, its total count and its previous and next neighbours into shared
 * fields. onClick uses those fields to page back and forth, and onOptionsItemSelected uses them to
 * delete or share the page.
 */
package com.brivovik.activity.basic.history;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.common.code.EncodeResolver;
import com.brivovik.common.code.type.TypeHtml;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.TitleBarInfo;

import java.io.File;

public class HtmlActivity extends BaseActivity {
	public  static final String TAG = HtmlActivity.class.getName();

	  /**
	   * Resource ids are resolved by name with getIdentifier in onCreate, so each stays 0 until
	   * then, and also if no resource of that name exists.
	   */
	  public int titleBarLayoutId;
	  public int titleTextId;
	  public int menuId;
	  public int htmlViewId;
	  public int nextIconId;
	  public int prevIconId;
	  public int deleteMenuId;
	  public int shareMenuId;
	  public int pageNavigatorId;
	  public int pageScrollId;
	  public int pageInfoTextId;
	  public int deletedStringId;
	  public int shareFailedStringId;
	  public int firstPageStringId;
	  public int lastPageStringId;
	  public int popupLayoutId;
	  public int slideLeftAnimId;
	  public int slideRightAnimId;
		  
	  public PopupWindow popupWindow = null;
	  public WebView webView = null;
	  /**
	   * Set only by a successful loadPage; contentsNo stays null for parcel content, which also
	   * removes the delete and share menu items.
	   */
	  public String pageId = null;
	  public String contentsNo = null;	  
	  /**
	   * A null neighbour id means there is no earlier or later page; onClick shows the first-page
	   * or last-page toast instead of navigating.
	   */
	  public String prevPageId = null;
	  public String nextPageId = null;
	  /**
	   * Both hold row counts as strings from SQL and are parsed with Integer.parseInt; the default
	   * "1" keeps the page navigator hidden for parcel content.
	   */
	  public String curPage = "1";
	  public String totalPages = "1";
	  
	  public String title = null;
	  public String filePath = null;
	  public ImageView  nextIcon;
	  public ImageView prevIcon;
	  public TextView pageInfoText;
	  public LinearLayout pageNavigator = null;
	  public TitleBarInfo titleBarInfo;
	  
	  public TypeHtml contents = null;  
	  public String htmlData = null;
	  /**
	   * Becomes true once the WebView has been filled, so later focus changes do not reload and
	   * loadPage knows it must reload the WebView itself.
	   */
	  public boolean loaded = false;
	
	@Override
	public void onClick(View v) {		
		int id = v.getId();
		ScrollView sv = (ScrollView) findViewById(pageScrollId);		
		WebView view = (WebView)findViewById(htmlViewId);
		// A missing neighbour and a failed loadPage are handled alike: a toast, and no animation.
		// The slide runs only after the new page is in place, sliding right for the previous page
		// and left for the next.
		if(id == prevIconId){
			boolean result;
			if(prevPageId == null) result = false;
			else{
				result = loadPage(contentsNo, prevPageId);
			}
			if(result == false){
				Toast.makeText(this, 
							   ResourceChecker.getResString(getResources(),  firstPageStringId),
							   Toast.LENGTH_SHORT).show();
				return;
			}
			if(view == null) return;
			Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), slideRightAnimId);
			view.startAnimation(anim);
			
		}
		else if(id == nextIconId){			
			boolean result;
			if(nextPageId == null) result = false;
			else{
				result = loadPage(contentsNo, nextPageId);
			}
			if(result == false){
				Toast.makeText(this, 
						   ResourceChecker.getResString(getResources(),  lastPageStringId),
						   Toast.LENGTH_SHORT).show();
				return;
			}		
			if(view == null) return;
			Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), slideLeftAnimId);
			view.startAnimation(anim);
			
		} else if(id == titleBarLayoutId){
			// Tapping the title bar toggles the popup: a second tap dismisses it and clears the
			// field, so the next tap builds a fresh popup showing the full title.
			if(popupWindow != null){
				popupWindow.dismiss();
				popupWindow= null;
				return;				
			}
			
			View popUpView = getLayoutInflater().inflate(popupLayoutId,null);
			
			TextView titleText = null;
			if(popUpView !=null){
				titleText= (TextView)popUpView.findViewById(titleTextId);
			}
			
			if(titleText != null){
				titleText.setText(title);
			}
			
			if(popUpView != null){
				popupWindow = new PopupWindow(popUpView);
				// The popup spans the full width, is as tall as its content, and is anchored below
				// the tapped title bar.
				popupWindow.setWindowLayoutMode(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
				popupWindow.showAsDropDown(v);
			}
		}
		
	}

	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sdkVersion = android.os.Build.VERSION.SDK;
        // On API level 10 and below the window title is removed before setContentView, which must
        // come after requestWindowFeature.
        if (Integer.parseInt(sdkVersion) <= 10){
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        Resources r = getResources();
		String pkgName = getPackageName();
		// Layouts and ids are looked up by name at run time rather than through generated R
		// constants.
		setContentView(r.getIdentifier("ve_act_bas_his_htmlactivity", "layout", pkgName));
      
		htmlViewId = r.getIdentifier("ve_act_bas_his_htmlview", "id", pkgName);
		nextIconId = r.getIdentifier("ve_act_bas_his_icon_next", "id", pkgName);
		prevIconId = r.getIdentifier("ve_act_bas_his_icon_prev", "id", pkgName);
		deleteMenuId = r.getIdentifier("ve_act_bas_his_menu_delete", "id", pkgName);
		shareMenuId = r.getIdentifier("ve_act_bas_his_menu_share", "id", pkgName);
		pageNavigatorId = r.getIdentifier("ve_act_bas_his_page_navigator", "id", pkgName);
		pageScrollId = r.getIdentifier("ve_act_bas_his_page_scroll", "id", pkgName);
		pageInfoTextId = r.getIdentifier("ve_act_bas_his_text_pageinfo", "id", pkgName);				
		int usedDateTest = r.getIdentifier("ve_act_bas_his_textdate", "id", pkgName);

		titleBarLayoutId = r.getIdentifier("ve_act_bas_his_titlebar_layout", "id", pkgName);
		titleTextId = r.getIdentifier("ve_act_bas_his_text_title", "id", pkgName);
		deletedStringId = r.getIdentifier("ve_common_history_item_deleted", "string", pkgName);
		shareFailedStringId = r.getIdentifier("ve_common_share_failed_createbarcode", "string", pkgName);
		firstPageStringId = r.getIdentifier("ve_common_text_firstpage", "string", pkgName);
		lastPageStringId = r.getIdentifier("ve_common_text_lastpage", "string", pkgName);
		menuId = r.getIdentifier("ve_act_bas_his_htmlactivitymenu", "menu", pkgName);
		slideLeftAnimId = r.getIdentifier("ve_act_bas_his_slideleft", "anim", pkgName);		
		slideRightAnimId = r.getIdentifier("ve_act_bas_his_slideright", "anim", pkgName);
		popupLayoutId = r.getIdentifier("ve_act_bas_his_custom_pop_title", "layout", pkgName);
		
		titleBarInfo = new TitleBarInfo(this);
		
        Intent intent = getIntent();		
		intent.getIntExtra("display_flag", 3);
				
		// If a contents number is present, loadPage fills title, filePath and totalPages before
		// the code below reads them. Otherwise the content comes from the TypeHtml parcel.
		String contentsNo = intent.getStringExtra("contents_no");
		String pageId = intent.getStringExtra("page_id");
		String pageNo = intent.getStringExtra("page_no");

		if(contentsNo != null){
			loadPage(contentsNo, pageId);
		} else{
			contents = intent.getParcelableExtra("contents");
			if(contents != null){
				title = contents.getTitle();
				// Byte content is written to <app label>.html in the app's external pictures
				// directory and then shown through its file path. Plain string content is kept in
				// htmlData and loaded directly.
				byte[] htmlDataArray = contents.getHtmlDataArray();
				if(htmlDataArray != null){
					String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
					String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + appName + ".html";
					int result = FileManager.writeByteArrayToFile(htmlDataArray, path, true);
					if(result < 0) finish();
					filePath = path;
				} else
					htmlData = contents.getHtmlData();
			}
		}
		
		titleBarInfo.setTitleInfo(title);
		webView = (WebView) findViewById(htmlViewId);
		if(webView != null){

			// Reset so that the next window focus gain performs the first load.
			loaded = false;
			
			webView.getSettings().setJavaScriptEnabled(true);			 			  		
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setUseWideViewPort(true);
			
			webView.setHorizontalScrollBarEnabled(true);
			webView.setVerticalScrollBarEnabled(true);

			webView.getSettings().setBuiltInZoomControls(true);
		}		
		
		pageNavigator = (LinearLayout)findViewById(pageNavigatorId);
		if(pageNavigator != null){
			// totalPages comes from loadPage or keeps the default "1". For example, a tot_cnt of
			// "3" shows the navigator, while "1" hides it.
			int pgCnt = Integer.parseInt(totalPages);
			pageNavigator.setVisibility(pgCnt > 1 ? View.VISIBLE : View.GONE);
		}
		
		prevIcon = (ImageView)findViewById(prevIconId);
		nextIcon = (ImageView)findViewById(nextIconId);
		pageInfoText = (TextView)findViewById(pageInfoTextId);
		View titleBar = findViewById(titleBarLayoutId);
		// These locals shadow the icon fields; the code below reaches the fields through this.
		View prevIcon = findViewById(prevIconId);
		View nextIcon = findViewById(nextIconId);
		
		if(titleBar != null) titleBar.setOnClickListener(this);
		if(prevIcon != null) prevIcon.setOnClickListener(this);
		if(nextIcon != null) nextIcon.setOnClickListener(this);

		boolean speech = DeviceInfo.isEnabledAccessibilty(getContentResolver());
		// With accessibility enabled below API 14, the page controls are made focusable in touch
		// mode so they can take focus.
		if(speech && Integer.parseInt(sdkVersion) < 14){
			if(this.prevIcon != null) this.prevIcon.setFocusableInTouchMode(true);
			if(this.nextIcon != null) this.nextIcon.setFocusableInTouchMode(true);
			if(this.pageInfoText != null) this.pageInfoText.setFocusableInTouchMode(true);
		}
    }


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		 super.onWindowFocusChanged(hasFocus);
		
		// This runs on every focus change; the flag limits the load to the first one that finds
		// something to show.
		if(loaded) return;
		
		// A file path takes precedence over inline HTML. File access is switched on before the
		// file URL is loaded.
		if(filePath != null && filePath.length() > 0){			
			webView.getSettings().setAllowFileAccess(true);
			webView.loadUrl("file:///" + filePath);
		} else if(htmlData != null && htmlData.length() > 0){
			// htmlData is set only on the parcel path, so contents is non-null here; its language
			// selects the character set.
			String encoding = DeviceInfo.getCharSet(contents.getLanguage());
			
			webView.loadDataWithBaseURL(null, htmlData, "text/html", encoding, null);
		}else
			return;
			
		loaded = true;
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(menuId, menu);
    	
		// Delete and share act on a database record, so they are dropped when the content came
		// from a parcel.
		if(contentsNo == null){
			menu.removeItem(deleteMenuId);
			menu.removeItem(shareMenuId);
		}
    	
    	return super.onCreateOptionsMenu(menu);  
    }

    @Override
	public boolean onPrepareOptionsMenu(Menu menu){
        super.onPrepareOptionsMenu(menu);
        return true;
    }
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {    
		int itemId = item.getItemId();
		if(itemId == deleteMenuId){
			// After a successful delete with other pages left, the previous page is shown, or
			// failing that the next one. These neighbour ids were found before the delete and
			// still exist. If it was the only page, the activity finishes. The toast appears in
			// both cases.
			if(deletePage(contentsNo, pageId) == true){
				int pgCnt = Integer.parseInt(totalPages);
				if(pgCnt > 1){
					if(prevPageId != null){
						if(prevPageId != null)
							loadPage(contentsNo, prevPageId);
					} else if(nextPageId != null){
						if(nextPageId != null)
							loadPage(contentsNo, nextPageId);						
					}
				} else{
					finish();
				}				
				Toast.makeText(getApplicationContext(), 
						   ResourceChecker.getResString(getResources(),  deletedStringId), 
						   Toast.LENGTH_SHORT).show();
			}
		} else if(itemId == shareMenuId){
			boolean result;
			// Database content is shared by contents number and page id with type 24; parcel
			// content is shared with its own type, its title and the object itself.
			if(contentsNo != null)
				result = EncodeResolver.get().encode(this, 24, contentsNo, pageId);
			else
				result = EncodeResolver.get().encode(this, contents.getContentsType(), contents.getTitle(), contents);
			
			if(result == false){
				Toast.makeText(getApplicationContext(), 
						   ResourceChecker.getResString(getResources(),  shareFailedStringId), 
						   Toast.LENGTH_SHORT).show();
			}
		}

		return super.onOptionsItemSelected(item);
    }
	
	
	@Override
    public final void onDestroy() {
		// Closes the shared DatabaseHelper instance before the activity is torn down.
		DatabaseHelper.getInstance(getApplicationContext()).close();
    	super.onDestroy();
    }
    	
	@Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {

	}
	
	/**
	 * The do/while(false) block lets each failure break out to the single return. Returns false
	 * for an empty contents number or when the first or second query finds no row. A failure in
	 * the first query leaves every field untouched.
	 */
	public final boolean loadPage(String contentsNo, String pageId){
		boolean result = true;
		do	{
			if (contentsNo == null || contentsNo.length() < 1) {
				result = false;
				break;
			}
			String pageNo;
			String pageNm;
			String filepath;
			String freadDt;
			String logicalTitle;
			
			String querySQL1String;
			String[] queryParam1;
			// Without a page id, the page with the lowest page_id is taken as the first page. The
			// constant cur_rownum in that query is not read, because curPage is recomputed below.
			if (pageId == null || pageId.length() < 1) {
				
				queryParam1 = new String[] {contentsNo, contentsNo, contentsNo};
				querySQL1String = "SELECT 1 as cur_rownum, b.tot_cnt,"
						+ " logical_title, language,"
						+ "     symbology_cd, physical_title, physical_path, copyright, total_page,"
						+ "    a.page_id, a.page_no, a.page_nm, a.page_desc, a.filepath, a.filesize, a.memo,"
						+ "    a.ins_dt FROM"
						+ "    VMRCFLPG_T a,"
						+ "    (SELECT count(*) as tot_cnt"
						+ "        FROM VMRCFLPG_T"
						+ "        WHERE contents_no = ?) as b,"
						+ "    VMRCONTM_T as c WHERE"
						+ "    a.contents_no = ? AND c.contents_no = ? "
						+ "ORDER BY page_id ASC limit 1;";

			} else{

				// Parameter order follows the placeholders: the count subquery, the page table,
				// the page id, then the content table.
				queryParam1 = new String[] {contentsNo, contentsNo, pageId, contentsNo};
				querySQL1String = "SELECT c.tot_cnt, d.logical_title, d.language, a.page_id, a.page_no,"
						+ " a.page_desc,"
						+ "    a.page_nm, a.filepath, a.filesize, a.cipher_cd, a.ins_dt, a.memo"
						+ "  FROM"
						+ "    VMRCFLPG_T a,"
						+ "    (SELECT count(*) tot_cnt"
						+ "    FROM VMRCFLPG_T"
						+ "    WHERE contents_no = ?) c,"
						+ "    VMRCONTM_T d WHERE"
						+ "    a.contents_no = ? AND a.page_id = ? AND d.contents_no = ? ;";
			}
			
			Cursor cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(querySQL1String, queryParam1);
			if(cursor == null || cursor.getCount() < 1){
				result = false;
				if(cursor != null) cursor.close();
				break;
			}

			// tot_cnt counts all pages of this content and is repeated on the joined row.
			totalPages = cursor.getString(cursor.getColumnIndex("tot_cnt"));
						
			//문서 정보
			String curPageId = cursor.getString(cursor.getColumnIndex("page_id"));
			pageNo = cursor.getString(cursor.getColumnIndex("page_no"));
			filepath = cursor.getString(cursor.getColumnIndex("filepath"));
			freadDt = cursor.getString(cursor.getColumnIndex("ins_dt"));
			pageNm = cursor.getString(cursor.getColumnIndex("page_nm"));
			logicalTitle = cursor.getString(cursor.getColumnIndex("logical_title"));
			cursor.close();
			
			// 현재 문서 Index 구하기
			String querySQL2String = "SELECT count(*) AS cur_rownum "
					+ " FROM VMRCFLPG_T "
					+ " WHERE"
					+ "       contents_no = ?"
					+ "        AND ( (page_no = ? AND page_nm = ? AND page_id <= ? )"
					+ "            OR (page_no = ? AND page_nm < ? )"
					+ "            OR (page_no < ?) );";
			
			// The position is the number of pages at or before this one in (page_no, page_nm,
			// page_id) order. For example, with pages (1,a,5), (1,b,2) and (2,a,1), page (1,b,2)
			// matches (1,a,5) through the page_nm branch and itself through the page_id branch,
			// giving 2.
			String[] queryParam2 = {contentsNo, pageNo, pageNm, curPageId, pageNo, pageNm, pageNo};
			
			cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(querySQL2String, queryParam2);
			if(cursor == null || cursor.getCount() < 1){
				result = false;
				if(cursor != null) cursor.close();
				break;
			}
				
			curPage = cursor.getString(cursor.getColumnIndex("cur_rownum"));
			cursor.close();

			//이전 문서 구하기
			String querySQL3String = "SELECT page_no, page_nm, page_id FROM VMRCFLPG_T WHERE"
					+ "       contents_no = ?"
					+ "       AND ( (page_no = ? AND page_nm = ? AND page_id < ? )"
					+ "           OR (page_no = ? AND page_nm < ? )"
					+ "           OR (page_no < ?) ) "
					+ "ORDER BY page_no DESC, page_nm DESC, page_id DESC LIMIT 1;";
			
			// The predecessor uses the same ordering but excludes the current page, sorts
			// descending and keeps one row. No row is not an error: prevPageId simply becomes
			// null.
			String[] queryParam3 = {contentsNo, pageNo, pageNm, curPageId,
												pageNo, pageNm, pageNo};
			
			cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(querySQL3String, queryParam3);
			if(cursor == null || cursor.getCount() < 1){
				prevPageId = null;		
				if(cursor != null) cursor.close();
			} else{
				prevPageId = cursor.getString(cursor.getColumnIndex("page_id"));
				cursor.close();
			}
			
			// 다음 문서 구하기
			String querySQL4String = "SELECT page_no, page_nm, page_id FROM VMRCFLPG_T WHERE"
					+ "       contents_no = ?"
					+ "       AND ( (page_no = ? AND page_nm = ? AND page_id > ? )"
					+ "           OR (page_no = ? AND page_nm > ? )"
					+ "           OR (page_no > ?) ) "
					+ "ORDER BY page_no, page_nm, page_id LIMIT 1;";

			// The successor mirrors the predecessor query, using strict greater-than comparisons
			// and ascending order.
			String[] queryParam4 = {contentsNo, pageNo, pageNm, curPageId, pageNo, pageNm, pageNo};
			
			cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(querySQL4String, queryParam4);
			if(cursor == null || cursor.getCount() < 1){
				nextPageId = null;
				if(cursor != null) cursor.close();
			} else{
				nextPageId = cursor.getString(cursor.getColumnIndex("page_id"));		
				cursor.close();
			}
			
			// The shared fields are updated only after all four queries, so navigation and delete
			// act on the newly loaded page.
			this.pageId = curPageId;
			this.contentsNo = contentsNo;				
						
			TextView pageInfoText = (TextView) findViewById(pageInfoTextId);
			String pageInfo = new String(curPage + "/" + totalPages); 
			if(pageInfoText != null){
				pageInfoText.setText(pageInfo);
			}			
			title = logicalTitle;
			
			filePath = filepath;
			// Before the first focus load only filePath is stored, and onWindowFocusChanged loads
			// it. After that, the WebView is reloaded here straight away.
			if(loaded && webView != null && filePath != null && filePath.length() > 0){
				webView.loadUrl("file:///" + filePath);
			}
			break;
		}
		while(false);
	
		return result;		
	}

	/**
	 * Acts on the totalPages and filePath left by the last loadPage, not on values derived from
	 * the parameters. All row deletes run in one transaction.
	 */
	public final boolean deletePage(String contentsNo, String pageId) {
 
		final DatabaseHelper database = DatabaseHelper.getInstance(getApplicationContext());

		boolean result = true;
		database.beginTransaction();
		try {
			do {
				int pageCount = Integer.parseInt(totalPages);
				
				// For the only page, the whole parent directory is removed when its name equals
				// the contents number, then both the page row and the content row are deleted.
				// Otherwise only the page's file and row are removed.
				if(pageCount <= 1){
					if(filePath != null){
						String parentDir = new File(filePath).getParent();
						if(parentDir != null){
							String parentDirName = new File(parentDir).getName();
							if(parentDirName != null && parentDirName.equals(contentsNo))
								FileManager.deleteDir(parentDir);
						}
					}
					
					String deltePage = "DELETE FROM VMRCFLPG_T WHERE contents_no = ? AND page_id = ? ";

					String[] deletePageParam1 = new String[] { contentsNo, pageId };
					database.delete(deltePage, deletePageParam1);

					String deleteContents = "DELETE FROM VMRCONTM_T WHERE contents_no = ? ;";

					String[] deletePageParam2 = new String[] { contentsNo };
					database.delete(deleteContents, deletePageParam2);
				}else{
					if(filePath != null){
						FileManager.deleteFile(filePath);
					}
					
					String deltePage = "DELETE FROM VMRCFLPG_T WHERE contents_no = ? AND page_id = ? ";

					String[] deletePageParam1 = new String[] { contentsNo, pageId };
					database.delete(deltePage, deletePageParam1);
				}
				
				// Reached only if no exception was thrown. endTransaction in the finally block
				// commits when this was called and rolls back otherwise.
				database.setTransactionSuccessful();
			} while (false);

		} catch (Exception ex) {
			// Any exception is logged and reported as false, and the transaction is not marked
			// successful.
			Log.e(TAG, "" + ex.getMessage());
			result = false;
		} finally {
			database.endTransaction();
		}
		
		return result;
	}

	

	}

/*
 * Shows the details of one saved entry and lets the user act on its fields; the entry is loaded
 * from the local database by contents number and page id, or from a parcel passed in the intent.
 * onCreate resolves every layout, view, menu and string id by name, reads the intent extras and
 * loads page metadata. Most field rendering waits for the first onWindowFocusChanged call, because
 * breakText needs measured view sizes; a wishlist parcel is the exception and is rendered in
 * onCreate. A style number of "3" routes through display(), which walks the parsed TypeWbXml2
 * sub-fields, while other styles render field rows from VMRLLPGD_T or from the in-memory rows
 * list. Rows whose field id maps to a call, map, web or mail action get click handlers, and the
 * three action buttons open list dialogs whose item clicks come back through onItemClick to
 * ActionAutoLinkProc.
 */
package com.brivovik.activity.basic.history;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.activity.common.IntentManager;
import com.brivovik.activity.common.TextEditActivity;
import com.brivovik.common.code.EncodeResolver;
import com.brivovik.common.code.type.ContentsType;
import com.brivovik.common.code.type.TypeWbXml2;
import com.brivovik.common.code.type.TypeWishList;
import com.brivovik.common.code.type.Xml2SubFieldInfo;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.NetWorkTask;
import com.brivovik.common.util.NetWrorkTaskParam;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.StringUtil;
import com.brivovik.common.util.TitleBarInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Implements OnItemClickListener so the list views inside the action dialogs can pass their clicks
 * straight back to onItemClick. The buttons are wired with setOnClickListener(this), which
 * compiles only if BaseActivity is itself a View.OnClickListener. Their clicks reach the onClick
 * override, which then calls super.onClick for every other view.
 */
public class LeafletViewActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    /**
     * Tag passed to every Log.e call in this class.
     */
    public static final String logTag = "com.brivovik.activity.basic.history.LeafletViewActivity";

    // wbXml content handler
    public TypeWbXml2 wbXml = null ;
    /**
     * Sub-field list taken from wbXml after parsing. display() uses only its size and reads each
     * entry back through wbXml.getSubDataInfo(i), so the list and wbXml must come from the same
     * parse.
     */
    public ArrayList<Xml2SubFieldInfo> subFields = null ;
    /**
     * Common-field list from the same parse. display() scans it for the entry whose field id
     * equals the image index carried by sub-field 5.
     */
    public ArrayList<Xml2SubFieldInfo> commonFields = null ;

    /**
     * Items the action dialogs list and act on. display(), displayDetailInfo(rows) and
     * ActionBtnCheck(rows) replace the list with a new one, and addInfoRow appends to it. The
     * database path through displayDetailInfo(String, String) does not fill it; that path lets
     * SetActionView query the rows instead.
     */
    public ArrayList<InfoItem> actionItems = null ;

    /**
     * Holds at most one open action dialog. Any earlier dialog is dismissed before a new one is
     * built, and the dialog is dismissed and cleared after one of its items is clicked.
     */
    public AlertDialog dialog = null ;

    public TitleBarInfo	  titleBar = null ;

    // DATABASE
    //
    public String contentsNo = null ;
    /**
     * Page number and page id start from the intent extras and are replaced by the values read
     * from the database row. They are later bound in queries, deletes and the photo intent.
     */
    public String pageNo = null ;
    public String pageId = null ;
    /**
     * Content file path read from VMRCFLPG_T on the style "3" database path. It is parsed into
     * wbXml, its parent folder is handed to the photo screen, and deleteRecord removes the file or
     * its folder.
     */
    public String filePath = null ;


    /**
     * Page count for the content, kept as the string from tot_cnt. deleteRecord parses it to
     * decide between removing one page and removing the whole content. It stays null outside the
     * style "3" database path, and then parseInt throws inside deleteRecord's try, so the method
     * returns false.
     */
    public String totalCount = null ;

    /**
     * Numeric language code held as a string. display() parses it to pick both the character set
     * and the array of field labels, so it must hold digits before display() runs.
     */
    public String language = null ;
    public String pageName = null ;
    /**
     * page_desc column of VMRCFLPG_T. onCreate parses it as an int and passes it to
     * TypeWbXml2.parseData as the style number for the file.
     */
    public String pageDesc = null ;

    /**
     * The value "3" selects the structured-content branch in almost every method; null or any
     * other value uses the leaflet/wishlist branch. onCreate first fills it from the "page_desc"
     * extra, and the later branches overwrite it.
     */
    public String styleNo = null ;

    /**
     * Image file path from VMRCLLPG_T. displayDetailInfo(String, String) decodes it into the main
     * image view.
     */
    public String imagePath = null ;

    /**
     * Collects "name : value" text for every field-26 row, with a blank line between entries.
     */
    public String detailText = null ;
    /**
     * Sent to TextEditActivity as the "request" extra when the memo is edited, and replaced by the
     * returned "response" before saveMemo writes it to VMRCFLPG_T.
     */
    public String memo = null ; // leaflet page memo

    // SRC ACTIVITY
    public String caller = null ;

    /**
     * Screen title kept after onCreate. CallShareAtivity uses it as both title strings of the
     * rebuilt wishlist when sharing a parcel.
     */
    public String title = null ;
    /**
     * The two summary texts are joined with a newline and handed to breakText, which spreads them
     * over the summary and summary2 views.
     */
    public String summaryText = null ;
    public String summary2Text = null ;

    // Resource
    public int detailItemLayout ;
    /**
     * These ids and the ones that follow are looked up by resource name with getIdentifier in
     * onCreate. getIdentifier returns 0 when no resource has that name, so a renamed resource does
     * not fail at build time.
     */
    public int infoItemLayout ;
    public int dialogRowLayout ;
    public int dialogListLayout ;
    public int activityMenuId ;
    public int detailDataId ;
    public int detailContainerId ;
    public int infoLayoutId ;
    public int detailTitleId ;

    public int userMainImageId ;

    public int summaryId ;
    public int summary2Id ;

    public int summaryTitleId ;

    public int infoTitleId ;
    public int infoDataId ;
    public int infoLineId ;

    public int wishlistPhotoMenuId ;
    public int wishlistDeleteMenuId ;
    public int wishlistShareMenuId ;
    public int wishlistPeriodMenuId ;

    public int leafletInfoTitleId ;
    public int dialogInfoRootId ;
    public int dialogInfoListId ;
    public int homePageBtnId ;
    public int mapBtnId ;
    public int telBtnId ;

    public int editMenuId ;
    public int wishlistSaveMenuId ;

    /**
     * Label arrays, one per language. display() picks one by language code and reads labels at
     * indexes 0 to 5 and 7 to 9, so every array must have at least ten entries.
     */
    public int fieldKoArrayId ;
    public int fieldEnArrayId ;
    public int fieldJaArrayId ;
    public int fieldDeArrayId ;
    public int fieldCnArrayId ;
    public int fieldTwArrayId ;
    public int fieldThArrayId ;
    public int fieldArArrayId;


    /**
     * Messages shown by the delete toast and by a failed share.
     */
    public int itemDeletedStringId ;
    public int shareFailedStringId ;

    /**
     * Dialog titles for the telephone, map and homepage action dialogs, and the title passed to
     * the memo editor.
     */
    public int telActionStringId ;
    public int mapActionStringId ;
    public int urlActionStringId ;
    public int memoEditStringId ;

    /**
     * Messages shown after the save menu action and after saveMemo.
     */
    public int saveSucceedStringId;
    public int saveFailedStringId;

    /**
     * Makes onWindowFocusChanged render the fields only once. Rendering waits for that first call,
     * made whether focus was gained or lost, because by then the summary views have a width and
     * height for breakText to measure.
     */
    public boolean windowFocusHandled = false ;
    /**
     * Set from the "previewmode" extra. In preview, onCreateOptionsMenu keeps only the save item,
     * which writes wbXml out through IntentManager.
     */
    public boolean previewMode = false ;
    /**
     * Package used for every getIdentifier lookup.
     */
    public String packageName ;

    // BUTTON
    public Button homePageButton = null ;
    /**
     * The three action buttons may be null when the layout lacks them. onCreate and display()
     * check for that before using them.
     */
    public Button mapButton = null ;
    public Button telButton = null ;

	/**
	 * Parcel from the "contents" extra, used when no contents number was passed. It is cast to
	 * TypeWishList or TypeWbXml2 according to the style number.
	 */
	public ContentsType contents = null;
	
	/**
	 * Bit flags from the "display_flag" extra, 3 by default. When bit 0 (value 1) is clear, for
	 * example with 2, onCreateOptionsMenu removes all six action items.
	 */
	public int displayFlag = 0;

    // wishlist rows: id, field type, field name, five values, summary flag
    public ArrayList<String[]> rows = new ArrayList<String[]>() ;
	
    // //////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	
        // The window feature request below must come before setContentView, which the platform
        // requires.
        super.onCreate(savedInstanceState);

        // Build.VERSION.SDK is the API level as a string. At level 10 or lower the title bar is
        // turned off before the content view is set.
        if (Integer.parseInt(Build.VERSION.SDK) <= 10)
        {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        Resources res = getResources();
        packageName = getPackageName();

        // set content view
        setContentView(res.getIdentifier("ve_act_bas_his_leafletviewactivity", "layout", packageName));

        // START Resource
        this.detailItemLayout = res.getIdentifier("ve_act_bas_his_leaflet_detail_layout", "layout", packageName);
        // Row layouts for the info list and the detail list, followed by the row and list layouts
        // used inside the action dialogs.
        this.infoItemLayout = res.getIdentifier("ve_act_bas_his_leaflet_info_layout", "layout", packageName);
        this.dialogRowLayout = res.getIdentifier("ve_act_bas_his_leaflet_dialog_db_row", "layout", packageName);
        this.dialogListLayout = res.getIdentifier("ve_act_bas_his_leaflet_dialog_info_list", "layout", packageName);

        // Options menu resource inflated in onCreateOptionsMenu.
        activityMenuId = res.getIdentifier("ve_act_bas_his_leafletactivitymenu", "menu", packageName);

        // View ids inside the activity layout and inside the inflated row layouts.
        this.detailDataId = res.getIdentifier("ve_act_bas_his_detaildata", "id", packageName);
        this.detailContainerId = res.getIdentifier("ve_act_bas_his_detaillayout", "id", packageName);
        this.infoLayoutId = res.getIdentifier("ve_act_bas_his_infolayout", "id", packageName);
        this.detailTitleId = res.getIdentifier("ve_act_bas_his_detailtitle", "id", packageName);

        this.userMainImageId = res.getIdentifier("ve_act_bas_his_usermain_img", "id", packageName);
        this.summaryId = res.getIdentifier("ve_act_bas_his_summary", "id", packageName);
        this.summary2Id = res.getIdentifier("ve_act_bas_his_summary2", "id", packageName);

        this.summaryTitleId = res.getIdentifier("ve_act_bas_his_summary_title", "id", packageName);

        this.infoTitleId = res.getIdentifier("ve_act_bas_his_infotitle", "id", packageName);
        this.infoDataId = res.getIdentifier("ve_act_bas_his_infodata", "id", packageName);
        this.infoLineId = res.getIdentifier("ve_act_bas_his_infoviewline", "id", packageName);

        // Menu item ids, compared against getItemId in onOptionsItemSelected and removed
        // selectively in onCreateOptionsMenu.
        this.wishlistPhotoMenuId = res.getIdentifier("ve_act_bas_his_wishlist_menu_photo", "id", packageName);
        this.wishlistPeriodMenuId = res.getIdentifier("ve_act_bas_his_wishlist_menu_period", "id", packageName);
        this.wishlistDeleteMenuId = res.getIdentifier("ve_act_bas_his_wishlist_menu_delete", "id", packageName);
        this.wishlistShareMenuId = res.getIdentifier("ve_act_bas_his_wishlist_menu_share", "id", packageName);

        this.leafletInfoTitleId =  res.getIdentifier("ve_act_bas_his_leaflet_info_title", "id", packageName);
        this.dialogInfoRootId = res.getIdentifier("ve_act_bas_his_leaflet_dialog_info_root", "id", packageName);
        this.dialogInfoListId = res.getIdentifier("ve_act_bas_his_leaflet_dialog_info_list", "id", packageName);

        // Button ids, also used by onClick to tell the three buttons apart.
        this.homePageBtnId = res.getIdentifier("ve_act_bas_his_homepagebtn", "id", packageName);
        this.mapBtnId = res.getIdentifier("ve_act_bas_his_mapbtn", "id", packageName);
        this.telBtnId = res.getIdentifier("ve_act_bas_his_telbtn", "id", packageName);

        this.editMenuId = res.getIdentifier("ve_act_bas_his_menu_edit", "id", packageName);
        this.wishlistSaveMenuId = res.getIdentifier("ve_act_bas_his_wishlist_menu_save", "id", packageName);

        // START resLocale String Id/////////////////
        itemDeletedStringId = res.getIdentifier("ve_common_history_item_deleted", "string", packageName); 
        shareFailedStringId = res.getIdentifier("ve_common_share_failed_createbarcode", "string", packageName);
        telActionStringId = res.getIdentifier("ve_common_wishlist_action_tel", "string", packageName);
        mapActionStringId = res.getIdentifier("ve_common_wishlist_action_map", "string", packageName);
        urlActionStringId = res.getIdentifier("ve_common_wishlist_action_url", "string", packageName);
        // Looked up here but not used anywhere else in this class.
        int sheduleStringId = res.getIdentifier("ve_common_history_schedule", "string", packageName);
        memoEditStringId = res.getIdentifier("ve_common_text_memoedit", "string", packageName);

        // Save Result
        saveSucceedStringId = res.getIdentifier("ve_common_save_succeed", "string", packageName) ;
        saveFailedStringId = res.getIdentifier("ve_common_save_failed", "string", packageName) ;

        // Leaflet Field String
        fieldKoArrayId = res.getIdentifier("ve_common_leaflet_field_ko", "array", packageName);
        // Field label arrays for the other languages; display() maps language codes 1, 3, 4, 5,
        // 10, 13 and 15 to them and uses the English array for any other code.
        fieldEnArrayId = res.getIdentifier("ve_common_leaflet_field_en", "array", packageName);
        fieldJaArrayId = res.getIdentifier("ve_common_leaflet_field_ja", "array", packageName);
        fieldDeArrayId = res.getIdentifier("ve_common_leaflet_field_de", "array", packageName);
        fieldCnArrayId = res.getIdentifier("ve_common_leaflet_field_cn", "array", packageName);
        fieldTwArrayId = res.getIdentifier("ve_common_leaflet_field_tw", "array", packageName);
        fieldThArrayId = res.getIdentifier("ve_common_leaflet_field_th", "array", packageName);
        fieldArArrayId = res.getIdentifier("ve_common_leaflet_field_ar", "array", packageName);

        // BUTTON
        this.homePageButton = (Button) findViewById(homePageBtnId) ;
        // The buttons are looked up once here and reused later for enabling and disabling.
        this.mapButton = (Button) findViewById(mapBtnId) ;

        this.telButton = (Button) findViewById(telBtnId) ;
        // Each button is wired only if the layout has it. Clicks go to onClick, which opens the
        // matching action dialog.
        if (telButton != null)
            telButton.setOnClickListener(this) ;
        if (homePageButton != null)
            this.homePageButton.setOnClickListener(this) ;
        if (mapButton != null)
            mapButton.setOnClickListener(this) ;


        // add title
        this.titleBar = new TitleBarInfo(this) ;

        // Local title that shadows the field. It is copied into this.title at the end of the
        // method, or before the early return in the wishlist branch.
        String title = null ;

        Intent intent = getIntent() ;
        // Defaults to 3, so bit 0 is set and the action menu items stay unless the caller passes a
        // value without it.
        displayFlag = intent.getIntExtra("display_flag", 3);
        // Initial style number taken from the "page_desc" extra; the preview and parcel branches
        // below overwrite it.
        this.styleNo = intent.getStringExtra("page_desc") ;
        this.contentsNo = intent.getStringExtra("contents_no") ;
        this.pageId = intent.getStringExtra("page_id") ;
        this.pageNo = intent.getStringExtra("page_no") ;
        this.caller = intent.getStringExtra("CALLER") ;

        // The assignment inside the condition stores the preview flag and tests it in one step.
        if (previewMode = intent.getBooleanExtra("previewmode", false))
        {
            // preview mode display
            this.wbXml = (TypeWbXml2) intent.getParcelableExtra("contents") ;
            // First taken from the "style_no" extra, but overwritten a few lines down with the
            // parcel's own style number whenever the parcel is present.
            this.styleNo = Integer.toString(intent.getIntExtra("style_no", 0)) ;
            // Without a parcel, nothing more is set up and the screen stays empty.
            if (wbXml == null)
            {
                return ;
            }

            this.wbXml = wbXml ;
            // Language and style are taken from the parcel itself, so display() later uses the
            // parcel's own language for labels and character set.
            this.language = Integer.toString(wbXml.getLanguage()) ;
            this.styleNo = Integer.toString(this.wbXml.getStyleNo()) ;

            // The common and sub-field lists are read only after parseData() has run on the
            // parcel.
            this.wbXml.parseData() ;
            this.commonFields = this.wbXml.getCommonList() ;
            this.subFields = this.wbXml.getSubDataList() ;

            title = this.wbXml.getTitle() ;
            // The length test passes for any non-null title, empty ones included, so only null
            // skips the title bar.
            if (title != null && title.length() >= 0)
            {
                this.titleBar.setTitleInfo(title) ;
            }
        }
        else
        {
            // A contents number in the intent means the entry is stored locally and is read from
            // the database.
            if (this.contentsNo != null)
            {
                String pageId  = this.pageId ;
                String styleNo = this.styleNo ;

                // An empty contents number returns before any title or field is set.
                if (contentsNo.length() < 1)
                {
                    return ;
                }
                
                Cursor cursor = null ;
                // Non-"3" styles read the leaflet page table VMRCLLPG_T joined to VMRCONTM_T on
                // contents_no.
                if (styleNo == null || !styleNo.equals("3"))
                {
                    // Without a page id no page filter is applied, and the values are read from
                    // the row the cursor is on.
                    if (pageId == null || pageId.length() < 1)
                    {
                        cursor = DatabaseHelper
                                .getInstance(getApplicationContext())
                                .rawQuery(
                                        "SELECT a.page_id, a.page_no, a.image_filepath, "
                                        + "a.photo_filePath, a.summary, a.summary2, "
                                        + "b.logical_title, b.physical_title "
                                        + "FROM VMRCLLPG_T a, VMRCONTM_T b "
                                        + "WHERE a.contents_no = ? "
                                        + "      AND b.contents_no = a.contents_no; ",
                                        new String[] { this.contentsNo });
                    }
                    else
                    {
                        cursor = DatabaseHelper
                                .getInstance(getApplicationContext())
                                .rawQuery(
                                        "SELECT a.page_id, a.page_no, a.leaflet_title, "
                                        + "a.image_filepath, a.photo_filePath, "
                                        + "a.ins_dt, a.summary, a.summary2, "
                                        + "b.logical_title, b.physical_title "
                                        + "FROM VMRCLLPG_T a, VMRCONTM_T b "
                                        + "WHERE a.contents_no = ?"
                                        + "    AND b.contents_no = a.contents_no"
                                        + "    AND page_id = ?; ",
                                        new String[] { this.contentsNo, this.pageId });
                    }

                    // An empty or null result closes the cursor and leaves every field at its
                    // intent value.
                    if (cursor == null || cursor.getCount() < 1)
                    {
                        if (cursor != null)
                        {
                            cursor.close() ;
                        }
                        return ;
                    }

                    this.pageId = cursor.getString(cursor.getColumnIndex("page_id")) ;
                    this.pageNo = cursor.getString(cursor.getColumnIndex("page_no")) ;
                    cursor.getString(cursor.getColumnIndex("photo_filepath")) ;
                    // Image path, summaries and titles for this page. physical_title becomes the
                    // page name shown as the summary title.
                    this.imagePath = cursor.getString(cursor.getColumnIndex("image_filepath")) ;
                    this.summaryText = cursor.getString(cursor.getColumnIndex("summary")) ;
                    this.summary2Text = cursor.getString(cursor.getColumnIndex("summary2")) ;

                    title = cursor.getString(cursor.getColumnIndex("logical_title")) ;
                    this.pageName = cursor.getString(cursor.getColumnIndex("physical_title")) ;
                    
                    // Falls back to the content's logical title when the page has no physical
                    // title.
                    if (this.pageName == null || this.pageName.length() == 0)
                    {
                        this.pageName = title ;
                    }

                    // Runs three queries against VMRLLPGD_T and disables each action button whose
                    // field ids have no rows.
                    ActionBtnCheck();
                }
                else
                {
                    // Style "3" reads VMRCFLPG_T. Without a page id the query takes the first page
                    // by ascending page_id (limit 1) and adds tot_cnt, the count of all pages of
                    // the content, through a subquery.
                    if (pageId == null || pageId.length() < 1)
                    {
                        cursor = DatabaseHelper
                                .getInstance(getApplicationContext())
                                .rawQuery("SELECT 1 as cur_rownum, b.tot_cnt, logical_title, language,"
                                        + "     symbology_cd, physical_title, physical_path, copyright, total_page,"
                                        + "    a.page_id, a.page_no, a.page_nm, a.page_desc, a.filepath, a.filesize, a.memo,"
                                        + "    a.ins_dt FROM "
                                        + "   VMRCFLPG_T a,"
                                        + "    (SELECT count(*) as tot_cnt "
                                        + "       FROM VMRCFLPG_T "
                                        + "       WHERE contents_no = ?) as b,"
                                        + "    VMRCONTM_T as c WHERE "
                                        + "   a.contents_no = ? AND c.contents_no = ? "
                                        + "ORDER BY page_id ASC limit 1;",
                                        new String[] { this.contentsNo, this.contentsNo, this.contentsNo });
                    }
                    else
                    {
                        // With a page id, the four placeholders bind, in order: contents number
                        // for the count subquery, contents number, page id, and contents number
                        // for VMRCONTM_T.
                        cursor = DatabaseHelper
                                .getInstance(getApplicationContext())
                                .rawQuery("SELECT c.tot_cnt, d.logical_title, d.language, a.page_id, a.page_no, a.page_desc,"
                                        + "    a.page_nm, a.filepath, a.filesize, a.cipher_cd, a.ins_dt, a.memo "
                                        + " FROM "
                                        + "   VMRCFLPG_T a,"
                                        + "    (SELECT count(*) tot_cnt "
                                        + "   FROM VMRCFLPG_T "
                                        + "   WHERE contents_no = ?) c,"
                                        + "    VMRCONTM_T d WHERE "
                                        + "   a.contents_no = ? AND a.page_id = ? AND d.contents_no = ? ;",
                                        new String[] { this.contentsNo, this.contentsNo, this.pageId, this.contentsNo });
                    }

                    if (cursor == null || cursor.getCount() < 1)
                    {
                        if (cursor != null)
                        {
                            cursor.close() ;
                        }
                        return ;
                    }

                    // Kept for deleteRecord, which deletes the whole content only when this count
                    // is 1 or less.
                    this.totalCount = cursor.getString(cursor.getColumnIndex("tot_cnt")) ;
                    this.pageId = cursor.getString(cursor.getColumnIndex("page_id")) ;
                    cursor.getString(cursor.getColumnIndex("page_no")) ;

                    this.pageDesc = cursor.getString(cursor.getColumnIndex("page_desc")) ;
                    this.filePath = cursor.getString(cursor.getColumnIndex("filepath")) ;

                    this.pageName = cursor.getString(cursor.getColumnIndex("page_nm")) ;
                    title = cursor.getString(cursor.getColumnIndex("logical_title")) ;

                    this.language = cursor.getString(cursor.getColumnIndex("language")) ;

                    // Current memo, later sent to the memo editor.
                    this.memo = cursor.getString(cursor.getColumnIndex("memo")) ;

                    // page_desc must hold an integer. A null or non-numeric value makes parseInt
                    // throw out of onCreate.
                    int styleNoForVideo = Integer.parseInt(this.pageDesc);
                    this.wbXml = new TypeWbXml2();
                    // Parses the content file at filePath with the page's style number; the lists
                    // below are read only after this.
                    this.wbXml.parseData(styleNoForVideo, this.filePath);
                    this.commonFields = this.wbXml.getCommonList();
                    this.subFields = this.wbXml.getSubDataList();
                    if (this.pageName == null || this.pageName.length() == 0)
                    {
                        this.titleBar.setTitleInfo(this.pageName) ;
                    }
                }
                // A non-null logical title replaces whatever title the branch set before.
                if (title != null)
                {
                    this.titleBar.setTitleInfo(title) ;
                }
                this.title = title ;

                // The summary title view shows the page name when both exist.
                TextView summaryTitleView = (TextView) findViewById(summaryTitleId);
                if (summaryTitleView != null && pageName != null)
                {
                    summaryTitleView.setText(pageName);
                }

                // The cursor is closed only after every column has been read.
                cursor.close() ;
            }
            else
            {
                // No contents number: the entry comes as a parcel, and a missing "style_no" extra
                // gives 0, which takes the wishlist branch.
                int styleNo = intent.getIntExtra("style_no", 0) ;
                this.contents = (ContentsType) intent.getParcelableExtra("contents") ;

                this.styleNo = Integer.toString(styleNo) ;
                if ((this.styleNo == null || !this.styleNo.equals("3")))
                {
                    // With any style other than "3", the parcel must be a TypeWishList or the cast
                    // throws.
                    TypeWishList wishList = (TypeWishList)this.contents ;
                	title = wishList.getTitle() ;
                    byte[] photo = wishList.getPhoto() ;

                    summaryText = wishList.getTextSummary() ;
                    summary2Text = wishList.getFieldSummary() ;

                    // Null summaries become empty strings, because onWindowFocusChanged joins them
                    // with plain concatenation, and a null there would be shown as the text
                    // "null".
                    if (summaryText == null)
                    {
                        summaryText = "" ;
                    }
                    if (summary2Text == null)
                    {
                        summary2Text = "" ;
                    }

                    if (title != null)
                    {
                        titleBar.setTitleInfo(title) ;
                    }

                    TextView summaryTitleView = (TextView) findViewById(summaryTitleId);
                    if (summaryTitleView != null && title != null)
                    {
                        summaryTitleView.setText(title);
                    }

                    Bitmap bitmap ;
                    ImageView iv ;
                    // decodeByteArray returns null for bytes it cannot decode, so the image view
                    // is set only when a bitmap came back.
                    if (photo != null)
                    {
                        bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length) ;
                        iv = (ImageView) findViewById(userMainImageId) ;
                        if (iv != null && bitmap != null)
                        {
                            iv.setImageBitmap(bitmap) ;
                        }
                    }

                    // db field display
					int nCount = wishList.getFieldCount();
					// Scratch array of five values, refilled for each field.
					String [] value = new String[5];
					// Field indexes on the wishlist start at 1, so i runs one ahead of the loop
					// counter j.
					int i = 1;
					// Replaced, not appended to, so reopening the entry never doubles the rows.
					rows = new ArrayList<String[]>() ;
					
	            	for(int j=0;j<nCount; j++, i++)
	            	{
	            		String fieldName = wishList.getFieldName(i);
	            		String[] fieldValue = wishList.getFieldValue(i);
    					// Resetting to empty strings first keeps a short field from inheriting the
    					// previous field's values. For example, {"a","b"} becomes
    					// {"a","b","","",""}. arraycopy throws if a field has more than five
    					// values.
    					Arrays.fill(value, "");
	            		System.arraycopy(fieldValue, 0, value, 0, fieldValue.length);

	            		int fieldID = wishList.getFieldType(i);
	            		String fieldid = null;		
	            		String id = null;
	            		
	            		try 
	            		{
	            			id = Integer.toString(i);
	            			fieldid = Integer.toString(fieldID);
	            			
	            		} catch (Exception e) {
	            			Log.e(logTag, "" + e.getMessage());
	            			return ;
	            		}
	            		
	            		// "Y" marks a field the wishlist flags as a summary field.
	            		String isSummary = (wishList.isSummaryField(i)) ? "Y" : "N";
	            		
	            			// Row layout: [0] 1-based field index, [1] field type, [2] field name,
	            			// [3]..[7] the five values, [8] summary flag. For example, field 2 of
	            			// type 16 named "Tel" with one value gives
	            			// {"2","16","Tel","v","","","","","N"}.
	            			String[] row = new String[9] ;
	            			
	            			row[0] = id ;
	            			row[1] = fieldid;
	            			row[2] = fieldName ;
	            			row[3] = value[0] ;
	            			row[4] = value[1] ;
	            			row[5] = value[2] ;
	            			row[6] = value[3] ;
	            			row[7] = value[4] ;
	            			row[8] = isSummary ;
	            			rows.add(row) ;

	            	}
	            	// Set here because the return below skips the assignment at the end of
	            	// onCreate.
	            	this.title = title ;
	            	// Wishlist rows are rendered at once; on first focus, onWindowFocusChanged
	            	// only splits the summaries for this path.
	            	displayDetailInfo(rows);
	            	return ;
                }
                else
                {	
                	// Style "3" parcels go through the same steps as the preview branch: read
                	// language and style, parse, then take the field lists.
                	TypeWbXml2 wbXml = (TypeWbXml2) this.contents ;

                    this.wbXml = wbXml ;
                    this.language = Integer.toString(wbXml.getLanguage()) ;
                    this.styleNo = Integer.toString(this.wbXml.getStyleNo()) ;

                    this.wbXml.parseData() ;
                    this.commonFields = this.wbXml.getCommonList() ;
                    this.subFields = this.wbXml.getSubDataList() ;

                    title = this.wbXml.getTitle() ;
                    if (title != null && title.length() >= 0)
                    {
                        this.titleBar.setTitleInfo(title) ;
                    }
                }
            }
        }

        // Keeps the title for sharing and other later use.
        this.title = title ;
    }


    /**
     * Adapter for SetActionView's dialog. Each row is a Hashtable keyed by column name, as built
     * by getCursorToArrayList, and the row view shows its field_nm.
     */
    public final class DbRowAdapter extends ArrayAdapter<Hashtable<String, String>>
    {
        public TextView titleView = null ;

        public final Context                               context;
        public final List<Hashtable<String, String>> rows;

        /**
         * Takes a raw ArrayList because getCursorToArrayList's result is passed in directly;
         * onItemClick casts the items back to Hashtable.
         */
        public DbRowAdapter(Context context, int textViewResourceId, ArrayList rows)
        {
            super(context, textViewResourceId, rows);

            this.context = context;
            this.rows = rows;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row view is reused; a new one is inflated from the dialog row layout only
            // when none is given.
            View row = convertView;
            if (row == null)
            {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                row = inflater.inflate(dialogRowLayout, null);
            }

            if (this.rows == null || this.rows.size() < position)
            {
                return null;
            }

            Hashtable<String, String> data = this.rows.get(position);
            if (data != null)
            {
                // field_nm holds the label shown in the list; onItemClick later reads field_id and
                // field_value1/2 from the same Hashtable.
                String title = (String) data.get("field_nm");

                if (row != null)
                    titleView = (TextView) row.findViewById(leafletInfoTitleId);
                if (titleView != null)
                    titleView.setText(title);
            }
            return (row);
        }
    }


    /**
     * One actionable field. fieldId is passed to actionTypeOf to choose the action, title is shown
     * in the dialog, and value is handed to ActionAutoLinkProc.
     */
    public final class InfoItem
    {
        public int     fieldId;
        public String title ;
        public String value ;
    }

    /**
     * Adapter for showActionDialog. It uses the same row layout and title view id as DbRowAdapter
     * and shows each item's title.
     */
    public final class InfoItemAdapter extends ArrayAdapter<InfoItem>
    {
        public TextView titleView = null ;

        public final Context                               context;
        public final List<InfoItem> items;

        public InfoItemAdapter(Context context, int textViewResourceId, ArrayList items)
        {
            super(context, textViewResourceId, items);

            this.context = context;
            this.items = items;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            View row = convertView;
            if (row == null)
            {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                row = inflater.inflate(dialogRowLayout, null);
            }

            if (this.items == null || this.items.size() < position)
            {
                return null;
            }

            InfoItem item = this.items.get(position);
            if (item != null && item.title != null)
            {
                if (row != null)
                    titleView = (TextView) row.findViewById(leafletInfoTitleId);
                if (titleView != null)
                    titleView.setText(item.title);
            }

            return (row);
        }
    }



    /**
     * Renders the detail rows of one leaflet page from VMRLLPGD_T, in line_no order, into the info
     * and detail layouts. It also shows the main image and splits the summaries, and attaches
     * action handlers to fields that map to an action. It returns without drawing anything when
     * either key is empty or the page has no rows.
     */
    public void displayDetailInfo(String contentsNo, String pageID)
    {
        String             fieldNameVal  = null ;
        String             fieldValueVal = null ;

        int                fieldId;
        String []          fieldValues = null;
        TextView           infoTitleView;
        TextView           infoDataView;

        if (contentsNo == null || contentsNo.length() < 1)
        {
            return ;
        }

        if (pageID == null || pageID.length() < 1)
        {
            return ;
        }

        Cursor cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery
                          ("SELECT contents_no, page_id, line_no, field_id," +
                          "    field_nm, field_value1, field_value2, field_value3, field_value4, field_value5 " +
                          "FROM VMRLLPGD_T WHERE contents_no = ? AND page_id = ? " +
                          "ORDER BY line_no ASC;",
                          new String[]{contentsNo, pageID});

        if (cursor == null || cursor.getCount() < 1)
        {
            if (cursor != null)
                cursor.close() ;
            return ;
        }

        // One array reused for every row; it holds the raw five values so the map action can pick
        // the second one.
        fieldValues = new String[5] ;

        // decodeFile returns null for a missing or unreadable file, so the view is set only when a
        // bitmap came back.
        if (this.imagePath != null)
        {
            Bitmap bitmap = BitmapFactory.decodeFile(this.imagePath) ;
            ImageView iv = (ImageView) findViewById(userMainImageId) ;
            if (iv != null && bitmap != null)
            {
                iv.setImageBitmap(bitmap) ;
            }
        }

        // The joined string is at least the newline, so it is never empty and breakText runs even
        // when both summaries are missing.
        String texts = (this.summaryText == null ? "" : this.summaryText) + "\n" + (this.summary2Text == null ? "" : this.summary2Text) ;

        if (texts != null && texts.length() > 0)
        {
            this.breakText(texts) ;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout fieldLayout = (LinearLayout) findViewById(this.infoLayoutId);
        LinearLayout detailLayout = (LinearLayout) findViewById(this.detailContainerId);

        // Counts the info rows added so far; when the first one is added, the separator line
        // looked up in the activity layout is hidden.
        int i = 0;
        if (cursor.moveToFirst())
        {
            do
            {
                fieldNameVal = cursor.getString(cursor.getColumnIndex("field_nm"));
                fieldId = cursor.getInt(cursor.getColumnIndex("field_id"));

                String temp = "" ;

                // Non-empty values are joined with single spaces, and null or empty ones are
                // skipped. For example, values "A", null, "B", "", "" give "A B", while an empty
                // first value and a second value "X" give " X".
                fieldValueVal = cursor.getString(cursor.getColumnIndex("field_value1"));
                fieldValues[0] = fieldValueVal ;
                if (fieldValueVal != null && fieldValueVal.length() > 0)
                    temp = fieldValues[0] ;

                fieldValueVal = cursor.getString(cursor.getColumnIndex("field_value2"));
                fieldValues[1] = fieldValueVal ;
                if (fieldValueVal != null && fieldValueVal.length() > 0)
                    temp = temp + " " + fieldValues[1] ;

                fieldValueVal = cursor.getString(cursor.getColumnIndex("field_value3"));
                fieldValues[2] = fieldValueVal ;
                if (fieldValueVal != null && fieldValueVal.length() > 0)
                    temp = temp + " " + fieldValues[2] ;

                fieldValueVal = cursor.getString(cursor.getColumnIndex("field_value4"));
                fieldValues[3] = fieldValueVal ;
                if (fieldValueVal != null && fieldValueVal.length() > 0)
                    temp = temp + " " + fieldValues[3] ;

                fieldValueVal = cursor.getString(cursor.getColumnIndex("field_value5"));
                fieldValues[4] = fieldValueVal ;
                if (fieldValueVal != null && fieldValueVal.length() > 0)
                    temp = temp + " " + fieldValues[4] ;

                // track field values
                fieldValueVal = temp ;
                if (fieldValueVal == null)
                {
                    fieldValueVal = "" ;
                }

                // Field ids 204 and 205 become detail rows, the listed ids become info rows, and
                // every other id is skipped.
                switch(fieldId)
                {
                    case 204:
                    case 205:
                    {
                        LinearLayout linearlayout = (LinearLayout) inflater.inflate(detailItemLayout, null);
                        if (linearlayout != null)
                        {
                            infoTitleView = (TextView) linearlayout.findViewById(detailTitleId);
                            infoDataView = (TextView) linearlayout.findViewById(detailDataId);
                        }
                        else
                        {
                            infoTitleView = null;
                            infoDataView = null;
                        }

                        if (infoTitleView != null)
                        {
                            infoTitleView.setText(fieldNameVal);
                        }
                        if (infoDataView != null)
                            infoDataView.setText(fieldValueVal);

                        // With accessibility enabled below API 14, the data text is made focusable
                        // in touch mode.
                        if (DeviceInfo.isEnabledAccessibilty(getContentResolver()) && Integer.parseInt(Build.VERSION.SDK) < 14)
                        {
                            if (infoDataView != null)
                            {
                                infoDataView.setFocusableInTouchMode(true) ;
                            }
                        }

                        if (detailLayout != null && linearlayout != null)
                        {
                            detailLayout.addView(linearlayout);
                        }
                    }
                    break;
                    case 202:
                    case 25:
                    case 26:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 27:
                    {
                        LinearLayout linearlayout = (LinearLayout) inflater.inflate(infoItemLayout, null);
                        if (linearlayout != null)
                        {
                            infoTitleView = (TextView) linearlayout.findViewById(infoTitleId);
                            infoDataView = (TextView) linearlayout.findViewById(infoDataId);
                        }
                        else
                        {
                            infoTitleView = null;
                            infoDataView = null;
                        }

                        if (infoTitleView != null)
                        {
                            infoTitleView.setText(fieldNameVal);
                        }

                        if (DeviceInfo.isEnabledAccessibilty(getContentResolver()) && Integer.parseInt(Build.VERSION.SDK) < 14)
                        {
                            if (linearlayout != null)
                                linearlayout.setFocusableInTouchMode(true);
                        }

                        // For field 24 the extension is the text after the last dot, matched
                        // case-sensitively; with no dot it is the whole value.
                        if (fieldId == 24)
                        {
                            String extension = fieldValueVal.substring(fieldValueVal.lastIndexOf(".") + 1) ;
                            if (!extension.equals("mp3") && !extension.equals("mp4"))
                            {
                                if (infoDataView != null)
                                    infoDataView.setText(fieldValueVal) ;
                            }
                            else
                            {
                                // show the media path without its file name
                                String[] temp2 = fieldValueVal.split("/") ;
                                String temp1="" ;
                                for(int j=0; j<temp2.length-1;j++)
                                {
                                    temp1 = temp1 + temp2[j] + "/";
                                }
                                temp1 = temp1 + "..." ;
                                if (infoDataView != null)
                                    infoDataView.setText(temp1) ;
                            }
                        }
                        else if (fieldId != 27)
                        {
                            if (infoDataView != null)
                            {
                                infoDataView.setText(fieldValueVal);
                            }
                        }
                        else
                        {
                            // A field-27 value is split on spaces into a start and an optional end
                            // token. A 12-character start token uses format argument 3 for both
                            // tokens, otherwise -1, and the view shows start, a new line and "~
                            // end".
                            String[] temp2 = fieldValueVal.split(" ") ;
                            String date1 = temp2[0] ;
                            String date2 = (temp2.length > 1) ? temp2[1] : "" ;

                        	if(date1.length() == 12){
		                		date1 = StringUtil.getDateByLocaleFormat(temp2[0], 2, 3) ;
		                		date2 = (date2.length() > 0) ? StringUtil.getDateByLocaleFormat(date2, 2, 3) : date2 ;
                        	}else{
		                		date1 = StringUtil.getDateByLocaleFormat(temp2[0], 2, -1) ;
		                		date2 = (date2.length() > 0) ? StringUtil.getDateByLocaleFormat(date2, 2, -1) : date2 ;
                        	}
                            if (infoDataView != null)
                            {
                                infoDataView.setText(date1 + "\n ~ " + date2);
                            }
                        }

                        // Field 26 rows are also appended to detailText.
                        if (fieldId == 26)
                        {
                            if (detailText == null)
                            {
                                detailText = fieldNameVal + " : " + fieldValueVal ;
                            }
                            else
                            {
                                detailText = detailText + "\n\n" + fieldNameVal + " : " + fieldValueVal ;
                            }
                        }

                        if (fieldLayout != null && linearlayout != null)
                        {
                       		fieldLayout.addView(linearlayout);
                        }

                        if (i == 0)
                        {
                            LinearLayout ll = (LinearLayout) findViewById(infoLineId);
                            if (ll != null)
                                ll.setVisibility(View.GONE);
                        }

                        i++ ;

                        // With a non-"3" style, actionTypeOf maps 16–18 to dial, 21–22 to mail,
                        // 25–26 to map and 23–24 to web.
                        int actionType = this.actionTypeOf(fieldId);
                        if (actionType != ACT_NONE)
                        {
                            String value = fieldValueVal ;
                            // Map actions take the second raw value and fall back to the first
                            // when the second is empty. The other actions use the space-joined
                            // text.
                            if (actionType == ACT_MAP)
                            {
                                value = fieldValues[1] ;
                                if (value == null || value.length() < 1)
                                {
                                    value = fieldValues[0] ;
                                }
                            }
                            if (value == null)
                            {
                                value = "" ;
                            }

                            if (infoDataView != null)
                            {
                                // Copied into final locals so the click listener can capture them.
                                final String final_value = value ;
                                final int final_action_type = actionType ;
                                infoDataView.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        ActionAutoLinkProc(final_action_type, final_value) ;
                                    }
                                });
                            }
                        }

                    }
                    break;
                    default:
                        break;
                }

            } while(cursor.moveToNext());
        }

        // Closed once every row has been rendered.
        cursor.close();
    }

    // ACTION TYPE
    private static final int ACT_NONE = 0 ;
    private static final int ACT_TEL  = 1 ;
    private static final int ACT_MAP  = 2 ;
    private static final int ACT_URL  = 3 ;
    private static final int ACT_MAIL = 4 ;
    private static final int ACT_SUMMARY = 5 ;


    /**
     * Maps a field id to an action code using one of two tables chosen by style number. For
     * example, field 16 gives ACT_MAIL under style "3" and ACT_TEL otherwise. Ids in neither table
     * give ACT_NONE.
     */
    public final int actionTypeOf(int fieldId)
    {
    	// Style "3" table: 9 and 11 dial, 15 map, 16 mail, 17 and 24 web, 29 and 30 summary.
    	if(styleNo != null && styleNo.equals("3"))
    	{
    		switch(fieldId)
            {
            	case 9:
            	case 11:
                return ACT_TEL ;

            	case 15:
                return ACT_MAP ;

            	case 16:
                return ACT_MAIL ;

                case 17:
                case 24:
		            return ACT_URL;
		        
		        case 29:
		        case 30:
		            return ACT_SUMMARY;		            
		            
                default:
                    break;
            }
    		
    	}else
    	{
    		// Leaflet table: 16–18 dial, 21–22 mail, 25–26 map, 23–24 web.
    		switch(fieldId)
            {
            	case 16:
                case 17:
                case 18:
                return ACT_TEL ;

                case 21:
                case 22:
                return ACT_MAIL ;

            	case 25:
                case 26:
                return ACT_MAP ;

                case 23:
                case 24:
		            return ACT_URL;

                default:
                    break;
            }
        }
        return ACT_NONE ;
    }

    //////////////////////////////////////////////////////////////////////

    public void wishlist_delete()
    {

        // Deletes the current leaflet page, or the whole content when it is the last page, then
        // shows a toast and finishes. Both keys must be non-empty, and nothing happens when the
        // page row is missing.
        if (contentsNo == null || contentsNo.length() < 1)
        {
            return ;
        }

        if (pageId == null || pageId.length() < 1)
        {
            return ;
        }

        Cursor cursor = null;
        String imagePath = null;
        String photoPath = null;
        // Stays 1 when the tot_cnt column cannot be found, which sends the method down the
        // whole-content branch.
        int totCnt = 1;
        try
        {
            // The placeholders bind, in order: contents number for the count subquery, then
            // contents number and page id for the row.
            cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery("SELECT image_filepath, photo_filepath, " +
            "   (SELECT COUNT(page_id) FROM VMRCLLPG_T WHERE contents_no=? ) as tot_cnt " +
            "FROM VMRCLLPG_T WHERE contents_no= ? AND page_id= ?",
            new String[] {this.contentsNo , this.contentsNo, this.pageId });

            if (cursor == null || cursor.getCount() <= 0)
            {
                if (cursor != null)
                    cursor.close();

                return ;
            }

            int colIdx = cursor.getColumnIndex("image_filepath");
            // getColumnIndex returns -1 for an unknown column, so each value is read only when its
            // column exists.
            if (colIdx >= 0)
            {
                imagePath = cursor.getString(colIdx);
            }

            colIdx = cursor.getColumnIndex("photo_filepath");
            if (colIdx >= 0)
            {
                photoPath = cursor.getString(colIdx);
            }

            colIdx = cursor.getColumnIndex("tot_cnt");
            if (colIdx >= 0)
            {
                totCnt = cursor.getInt(colIdx);
            }
            cursor.close();
        }
        catch (Exception e)
        {
            if (cursor != null)
            {
                cursor.close();
            }
            Log.e(logTag, "" + e.getMessage());
            return;
        }

        // All deletes run in one transaction, committed only if setTransactionSuccessful is
        // reached before endTransaction in the finally block.
        DatabaseHelper.getInstance(getApplicationContext()).beginTransaction();
        try
        {
            // With more than one page, only this page's detail rows, its page row and its two
            // files go.
            if (totCnt > 1)
            {
                // 여러장인경우
                DatabaseHelper
                        .getInstance(getApplicationContext())
                        .delete("DELETE FROM VMRLLPGD_T WHERE contents_no = ? AND page_id = ? ",
                                new String[] { this.contentsNo, this.pageId });

                DatabaseHelper
                        .getInstance(getApplicationContext())
                        .delete("DELETE FROM VMRCLLPG_T WHERE contents_no = ? AND page_id = ?  ",
                                new String[] { this.contentsNo, this.pageId });

                if (imagePath != null)
                {
                    FileManager.deleteFile(imagePath);
                }
                
                if (photoPath != null)
                {
                    FileManager.deleteFile(photoPath);
                }
            }
            else
            {
                // 한장인경우
                DatabaseHelper
                        .getInstance(getApplicationContext())
                        .delete("DELETE FROM VMRLLPGD_T WHERE contents_no = ? ",
                                new String[] { this.contentsNo });

                DatabaseHelper
                        .getInstance(getApplicationContext())
                        .delete("DELETE FROM VMRCLLPG_T WHERE contents_no = ? ",
                                new String[] { this.contentsNo });

                // 마지막 남은 row의 경우에는 지워야 한다.
                DatabaseHelper
                        .getInstance(getApplicationContext())
                        .delete("DELETE FROM VMRCONTM_T WHERE contents_no = ? ;",
                                new String[] { this.contentsNo });

                // delete the image folder when it is named after the contents_no
                if (imagePath != null)
                {
                    // The parent folder is removed only when it is named after the contents
                    // number. For example, ".../123/img.jpg" with contents number "123" removes
                    // ".../123".
                    String path = new File(imagePath).getParent() ;
                    if (path != null)
                    {
                        String dirName = new File(path).getName() ;
                        if (dirName != null && dirName.equals(this.contentsNo))
                        {
                            FileManager.deleteDir(path) ;
                        }
                    }
                }
                
                // delete the photo folder when it is named after the contents_no
                if (photoPath != null)
                {
                    String path = new File(photoPath).getParent() ;
                    if (path != null)
                    {
                        String dirName = new File(path).getName() ;
                        if (dirName != null && dirName.equals(this.contentsNo))
                        {
                            FileManager.deleteDir(path) ;
                        }
                    }
                }
            }
            DatabaseHelper.getInstance(getApplicationContext()).setTransactionSuccessful();
        }
        catch(Exception e)
        {
            Log.e(logTag, e.getMessage() + "");
        }
        finally
        {
            DatabaseHelper.getInstance(getApplicationContext()).endTransaction();
        }

        // The toast and finish run after the transaction ends, whether it committed or not.
        Toast.makeText(getApplicationContext(), ResourceChecker.getResString(getResources(), itemDeletedStringId),
                       Toast.LENGTH_SHORT).show();

        this.finish();
    }



    /**
     * Inflates the menu, then removes items. Preview keeps only save. Outside preview, save is
     * removed, and so is edit unless the style parses to 3. A displayFlag with bit 0 clear removes
     * every action item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(activityMenuId, menu);

        // PREVIEW MODE
        if (this.previewMode == true)
        {
            menu.removeItem(editMenuId) ;
            menu.removeItem(wishlistPhotoMenuId) ;
            menu.removeItem(wishlistPeriodMenuId) ;
            menu.removeItem(wishlistShareMenuId) ;
            menu.removeItem(wishlistDeleteMenuId) ;
        }
        else
        {
            menu.removeItem(wishlistSaveMenuId) ;
            // parseInt requires styleNo to be numeric here; the intent branches always set it from
            // an integer.
            if (styleNo == null || Integer.parseInt(styleNo) != 3)
            {
                menu.removeItem(editMenuId) ;
            }
        }

        // For example, displayFlag 2 gives 2 & 1 = 0, so all six items are removed.
        if((displayFlag&1)!=1){
            menu.removeItem(editMenuId) ;
            menu.removeItem(wishlistPhotoMenuId) ;
            menu.removeItem(wishlistPeriodMenuId) ;
            menu.removeItem(wishlistDeleteMenuId) ;
            menu.removeItem(wishlistSaveMenuId) ;
            menu.removeItem(wishlistShareMenuId) ;
        }
        
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // Memo edit opens TextEditActivity with request code 0; onActivityResult reads the reply
        // and saves it.
        if (menuItem.getItemId() == editMenuId)
        {
            Intent intent = new Intent(this, TextEditActivity.class);
            intent.putExtra("request", this.memo);
            Resources res = this.getResources();
            String memoEditString = ResourceChecker.getResString(res, memoEditStringId) ;
            intent.putExtra("title", memoEditString);
            startActivityForResult(intent, 0);
        }
        else if (menuItem.getItemId() == wishlistPhotoMenuId)
        {
            try
            {
            	Intent intent  = new Intent(getApplicationContext(), LeafletPhotoActivity.class) ;
            	// Style "3" entries also pass the content file's folder and page_desc to the photo
            	// screen.
            	if(styleNo!= null && styleNo.equals("3") && filePath != null)
            	{
            		intent.putExtra("photopath", new File(filePath).getParent());
            		intent.putExtra("page_desc", pageDesc);
            	}
            	intent.putExtra("contents_no", this.contentsNo);
                intent.putExtra("page_id", this.pageId);
                intent.putExtra("page_no", this.pageNo);
                
                startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                Log.e(logTag, e.getMessage() + "");
            }
        }
        else if (menuItem.getItemId() == wishlistPeriodMenuId)
        {
            // the period menu has no action
        }
        else if (menuItem.getItemId() == wishlistShareMenuId)
        {
        	CallShareAtivity();
        }
        else if (menuItem.getItemId() == wishlistDeleteMenuId)
        {
        	// Style "3" content is deleted through VMRCFLPG_T by deleteRecord; other styles go
        	// through wishlist_delete, which also finishes the activity itself.
        	if(this.styleNo!= null && this.styleNo.equals("3"))
        	{
        		deleteRecord(contentsNo, pageId);
        	}else
        	{
        		wishlist_delete() ;
        	}
        	
            this.finish() ;
        }
        else if (menuItem.getItemId() == wishlistSaveMenuId)
        {
        	Resources res;
        	int resID;
        	// A non-null result from saveWbXmlV2 counts as success and picks the success message.
        	if(IntentManager.get().saveWbXmlV2(this, this.wbXml) != null)
        	{
        		res = this.getResources() ;
        		resID = this.saveSucceedStringId ;
        	}else
        	{
        		res = this.getResources() ;
        		resID = this.saveFailedStringId ;
        	}
        	
        	String text = ResourceChecker.getResString(res, resID) ;
        	Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show() ;

            this.finish() ;
        }

        return (super.onOptionsItemSelected(menuItem));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 0 is the memo editor. A null intent, as when the editor returns without
        // data, leaves the memo unchanged.
        if (requestCode == 0)
        {
            if (data == null)
            {
                return ;
            }

            String response = data.getStringExtra("response") ;
            this.memo = response ;
            saveMemo(response) ;
        }
    }


    /**
     * Writes the memo for the current contents number and page id into VMRCFLPG_T and shows a
     * success or failure toast.
     */
    public final void saveMemo(String memo)
    {
        try
        {
            // Order matches the placeholders: the memo for SET, then contents number and page id
            // for WHERE.
            String[] where = new String[] { memo, this.contentsNo, this.pageId };
            boolean result = false ;

            result = DatabaseHelper.getInstance(getApplicationContext()).update(
            "UPDATE VMRCFLPG_T SET memo = ? WHERE contents_no = ? AND page_id = ? ", where);

            // A false update result is turned into an exception so it shares the catch block's
            // failure toast and log.
            if (result == false)
            {
                throw new Exception("db update error") ;
            }
            else
            {
                Resources res = this.getResources();
                String message = ResourceChecker.getResString(res, this.saveSucceedStringId) ;
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            Resources res = this.getResources();
            String message = ResourceChecker.getResString(res, this.saveFailedStringId) ;
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            Log.e(logTag, "" + e.getMessage());
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    /**
     * Splits the summary text between two views. Line breaks are removed, then as many lines as
     * fit in the first view are cut at its usable width, and any remainder goes to the second
     * view. Both views must be in the layout, because the first view's paint and size are read
     * without a null check.
     */
    public void breakText(String texts)
    {
        if (texts == null)
        {
            return ;
        }

        TextView tv = (TextView) findViewById(summaryId) ;
        TextView tv2 = (TextView) findViewById(summary2Id) ;
        StringBuilder sb = new StringBuilder() ;
        // Removes every \r and \n, so the text is broken only by measured width.
        String s = texts.replaceAll("(\r\n|\r|\n|\n\r)","") ;

        Paint pnt = tv.getPaint() ;
        Rect boundsText = new Rect() ;
        // The height of the whole text's glyph bounds is used as the line height.
        pnt.getTextBounds(texts, 0, texts.length(), boundsText) ;

        int wdth = tv.getWidth() ;
        int pl = tv.getPaddingLeft() ;
        int pr = tv.getPaddingRight() ;
        int tvHeight = tv.getHeight() ;
        int viewW = boundsText.height() ;
        // A zero size means the views are not laid out yet. The whole text then goes into the
        // first view and the second view is hidden.
        if (viewW == 0 || tvHeight == 0)
        {
            tv.setText(s) ;
            tv.setGravity(Gravity.TOP);
            if (tv2 != null)
                tv2.setVisibility(View.GONE) ;
            return ;
        }

        // One line is held back from what fits. For example, a view 120 px tall with 20 px text
        // bounds gives 120/20 - 1 = 5 lines.
        int lineNum = (tvHeight/viewW) - 1 ;

        int i=0 ;
        try
        {
            // fill the first view line by line, the rest goes to the second view
            while(i < lineNum)
            {
                i++ ;

                // Returns how many characters fit in the usable width, which is the view width
                // minus its padding and 10 px more. For example, with room for 4 characters,
                // "abcdef" gives "abcd" plus a newline, and "ef" is left.
                int w = pnt.breakText(s, true, wdth - pl - pr - 10, null) ;
                sb.append(s.substring(0, w)) ;
                sb.append("\n") ;
                s = s.substring(w) ;
            }

            if (i < lineNum)
            {
                tv.setText(sb.substring(0, sb.length() - 1)) ;
                tv.setGravity(Gravity.TOP);
                if (tv2 != null)
                    tv2.setVisibility(View.GONE) ;
            }
            else
            {
                // The trailing newline added after the last cut line is dropped.
                tv.setText(sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "") ;

                // Whatever did not fit in the first view is shown in the second view.
                if (s != null && s.length() > 0)
                {
                    if (tv2 != null)
                    {
                        tv2.setVisibility(View.VISIBLE) ;
                        tv2.setText(s) ;
                    }
                }
                else
                {
                    tv.setGravity(Gravity.TOP);
                    if (tv2 != null)
                        tv2.setVisibility(View.GONE) ;
                }
            }
        }
        catch(Exception e)
        {
            Log.e(logTag, e.getMessage() + "");
        }
    }

    /**
     * Handles a click in either action dialog. Entries from showActionDialog are InfoItems (no
     * contents number, or style "3"); otherwise they are Hashtables from SetActionView. The chosen
     * value is passed to ActionAutoLinkProc, and the dialog is closed afterwards.
     */
    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id)
    {
        if (l.getItemAtPosition(position) == null)
        {
            return ;
        }

        if (this.contentsNo == null)
        {
    		InfoItem item = (InfoItem) l.getItemAtPosition(position) ;
            if (item != null)
            {
                this.ActionAutoLinkProc(this.actionTypeOf(item.fieldId), item.value);
            }
        }
        else
        {
        	if(this.styleNo != null && this.styleNo.equals("3"))
            {
        		InfoItem item = (InfoItem) l.getItemAtPosition(position) ;
	            if (item != null)
	            {
	                this.ActionAutoLinkProc(this.actionTypeOf(item.fieldId), item.value);
	            }
            }else
            {
	            Hashtable<String, String> row = (Hashtable<String, String>) l.getItemAtPosition(position);
	
	            // field_id comes back as a string and is parsed before its action type is looked
	            // up.
	            String value = (String) row.get("field_id") ;
	            if (value == null)
	            {
	                return ;
	            }
	            
	            int actionType = this.actionTypeOf(Integer.parseInt(value)) ;
	            
	            // Map actions prefer field_value2, treating an empty string as missing, and fall
	            // back to field_value1. Every other action uses field_value1.
	            if (actionType == ACT_MAP)
	            {
	                value = (String) row.get("field_value2") ;
	                if (value != null && value.length() < 1)
	                {
	                    value = null ;
	                }
	                
	                if (value == null)
	                {
	                    value = (String) row.get("field_value1") ;
	                }
	            }
	            else
	            {
	                value = (String) row.get("field_value1") ;
	            }
	            this.ActionAutoLinkProc(actionType, value);
            }
        }

        if (this.dialog != null)
        {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }


    /**
     * Starts the platform activity for an action code compared against the ACT_ constants, with
     * ids as the target. A missing handler is caught and logged, so nothing else happens.
     */
    public void ActionAutoLinkProc(int autoLinkMask, String ids)
    {
        Intent intent;

        if (autoLinkMask == ACT_NONE)
        {
            return ;
        }

        if (autoLinkMask == ACT_TEL)
        {

            try
            {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ids));
                startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                Log.e(logTag, e.getMessage() + "");

            }
        }
        else if (autoLinkMask == ACT_MAP)
        {
            try
            {
                // The value is appended to a map query URL as it is, and the result is opened with
                // ACTION_VIEW.
                Uri uri = Uri.parse("http://maps.google.com/maps?q="+ids);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            catch (Exception e)
            {
                Log.e(logTag, "" + e.getMessage());
            }

        }
        else if (autoLinkMask == ACT_URL)
        {
            try
            {
                Uri intentUri;
                // The URL is path-encoded first; a null or empty result stops here.
                String encodedURL = StringUtil.URLPath_Encoding(ids);

                if (encodedURL == null || encodedURL.length() <= 0)
                    return;

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(encodedURL));
                // An .mp3 or .mp4 ending sets an audio or video type on the intent so a media
                // player can handle it; anything else is opened as a plain view intent.
                String lastString = encodedURL.substring(encodedURL.lastIndexOf(".") + 1);

                if (lastString.equals("mp3"))
                {
                    intentUri = Uri.parse(encodedURL);
                    intent.setDataAndType(intentUri, "audio/*");
                }
                else if (lastString.equals("mp4"))
                {
                    intentUri = Uri.parse(encodedURL);
                    intent.setDataAndType(intentUri, "video/*");
                }

                startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                Log.e(logTag, e.getMessage() + "");
            }
        }
        else if (autoLinkMask == ACT_MAIL)
        {
            try
            {
                // ACTION_SENDTO with a mailto URI opens a mail composer addressed to the value.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + ids));
                startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                Log.e(logTag, e.getMessage() + "");
            }

        }
    }

    /**
     * Disables all three buttons, then enables tel for ids 16–18, map for 25–26 and homepage for
     * 23–24, matching each row's fourth element against these ids as strings.
     */
    public void ActionBtn(ArrayList<String[]> rows)
    {
        String fId1;
        String fId2;
        String fId3;
        String fId4;
        String fId5;
        String fId6;
        String fId7;
        try
        {
            fId1 = Integer.toString(16);
            fId2 = Integer.toString(17);
            fId3 = Integer.toString(18);
            fId4 = Integer.toString(25);
            fId5 = Integer.toString(26);
            fId6 = Integer.toString(23);
            fId7 = Integer.toString(24);
        }
        catch(Exception e)
        {
            Log.e(logTag, "" + e.getMessage());
            return ;
        }

        this.telButton.setEnabled(false) ;
        this.mapButton.setEnabled(false) ;
        this.homePageButton.setEnabled(false) ;
        for (int i=0; i<rows.size(); i++)
        {
            String fieldId = rows.get(i)[3] ;
            if (fId1.equals(fieldId) || fId2.equals(fieldId) || fId3.equals(fieldId))
            {
                this.telButton.setEnabled(true) ;
            }
            else if (fId4.equals(fieldId) || fId5.equals(fieldId))
            {
                this.mapButton.setEnabled(true) ;
            }
            else if (fId6.equals(fieldId) || fId7.equals(fieldId))
            {
                this.homePageButton.setEnabled(true) ;
            }
        }
    }

    /**
     * Renders a parsed structured page by walking its sub-fields in order. The field id picks the
     * step: images, summary text, info rows with language-specific labels, detail rows, multi-part
     * values, date periods and a network call. Buttons are enabled afterwards from the collected
     * action items. language, subFields, commonFields and wbXml must already be set by onCreate.
     */
    public void display()
    {
        String name = null;
        String temp = null;

        String[] values = null;
        String texts = null ;

        // Character set used to decode every string field below, chosen from the numeric language
        // code.
        String charSet = DeviceInfo.getCharSet(Integer.parseInt(language));
        // pending sub field count, also holds the result of the last added row
        int val = 0;
        int periodVal = 0;
        int id2 = 0;
        int image = 0;
        Resources res ;
        // Language code picks the label array: 1, 3, 4, 15, 5, 13 and 10 have their own arrays,
        // and every other code uses the English one.
        switch(Integer.parseInt(this.language))
        {
            case 1:
                res = this.getResources();
        		values = res.getStringArray(this.fieldKoArrayId);
                break ;
            case 3:
            	res = this.getResources();
        		values = res.getStringArray(this.fieldJaArrayId);
            	break ;
            case 4:
            	res = this.getResources();
        		values = res.getStringArray(this.fieldCnArrayId);
            	break ;
            case 15:
            	res = this.getResources();
        		values = res.getStringArray(this.fieldTwArrayId);
            	break ;
            case 5:
            	res = this.getResources();
        		values = res.getStringArray(this.fieldDeArrayId);
            	break ;
            case 13:
            	res = this.getResources();
        		values = res.getStringArray(this.fieldThArrayId);
            	break ;
            case 10:
                res = this.getResources();
                values = res.getStringArray(this.fieldArArrayId) ;
                break ;
            default:
            	res = this.getResources();
        		values = res.getStringArray(this.fieldEnArrayId);
            	break ;
        }

        this.actionItems = new ArrayList<InfoItem>() ;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout infoLayout = (LinearLayout) findViewById(this.infoLayoutId);
        LinearLayout detailLayout = (LinearLayout) findViewById(this.detailContainerId);


        // db field display
        for(int i =0; i<this.subFields.size(); i++)
        {
            Xml2SubFieldInfo item = this.wbXml.getSubDataInfo(i);
            int fieldID = item.getFieldId();

            switch(fieldID)
            {
                case 5:
                    try
                    {
                        // A null payload leaves the case at once, without searching for an image.
                        if(item.getFieldData() == null)
                        {
                            break ;
                        }
                        // If reading the index throws, image keeps its previous value, which
                        // starts at 0.
                        image = item.getFieldDataInt();
                    }
                    catch(Exception e)
                    {
                        Log.e(logTag, e.getMessage() + "");
                    }

                    // show the common image whose field id is the image index
                    for (int j = 0; j < this.commonFields.size(); j++)
                    {
                        Xml2SubFieldInfo common = this.wbXml.getCommonInfo(j);
                        if (common == null || common.getFieldId() != image)
                        {
                            continue ;
                        }

                        byte[] data = common.getFieldData();
                        if (data != null)
                        {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            ImageView iv = (ImageView) findViewById(userMainImageId) ;
                            if (iv != null && bitmap != null)
                            {
                                iv.setImageBitmap(bitmap) ;
                            }
                        }
                        break ;
                    }
                    break ;
                case 6:
                    {
                        // Field 6 carries image bytes directly and replaces the main image with
                        // them.
                        byte[] thumb = item.getFieldData();
                        if (thumb != null)
                        {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
                            ImageView iv = (ImageView) findViewById(userMainImageId) ;
                            if (iv != null && bitmap != null)
                            {
                                iv.setImageBitmap(bitmap) ;
                            }
                        }
                    }
                    break ;
                case 7:
                	// Field 7 is summary text, split across the two summary views by breakText.
                	temp = item.getFieldDataString(charSet ,"");
                    if (temp != null && temp.length() > 0)
                    {
                        this.breakText(temp) ;
                    }
                    break ;
                case 9:
                	temp = item.getFieldDataString(charSet ,"");
                    if (val == 0)
                    {
                    	name = values[1];
                    }
                    val = addInfoRow(inflater, infoLayout, name, temp, fieldID);
                    break ;
                case 10:
                	temp = item.getFieldDataString(charSet ,"");
                    if (val == 0)
                    {
                    	name = values[2];
                    }
                    val = addInfoRow(inflater, infoLayout, name, temp, fieldID);
                    break ;
                case 11:
                	temp = item.getFieldDataString(charSet ,"");
                    if (val == 0)
                    {
                    	name = values[0];
                    }
                    val = addInfoRow(inflater, infoLayout, name, temp, fieldID);
                    break ;
                case 12:
                	// A group count. Negative values are made positive, and the label defaults to
                	// values[5] unless id2 is nonzero.
                	val = item.getFieldDataInt();	                        
                    if(val < 0) val = Math.abs(val);
                    
                    if (id2 == 0)
                    {
                        name = values[5] ;
                    }
                    
                    break ;
                case 13:
                    // Fields 13–15 are used only while a count is pending. Each one lowers the
                    // count, and the row is added when the count reaches 0. For example, 12 with
                    // count 2, then 13 "12", then 14 "34" adds one row with "1234". continue
                    // behaves like break here, since nothing follows the switch in the loop.
                    if(val>0)
                    {
                    	val--;
                        temp = item.getFieldDataString(charSet ,"");
                        if (val == 0)
                        {
                            id2 = addInfoRow(inflater, infoLayout, name, temp, fieldID);
                        }
                    }else{
                    	continue;
                    }
                	break ;
				case 14:
                    if(val>0)
                    {
                    	val--;
                        // Parts are joined with no separator.
                        temp = temp+item.getFieldDataString(charSet ,"");
                        if (val == 0)
                        {
                            id2 = addInfoRow(inflater, infoLayout, name, temp, fieldID);
                        }
                    }else{
                    	continue;
                    }
			    	break ;
				case 15:
                    if(val>0)
                    {
                    	val--;
                        temp = temp+item.getFieldDataString(charSet ,"");
                        if (val == 0)
                        {
                            id2 = addInfoRow(inflater, infoLayout, name, temp, fieldID);
                        }
                    }else{
                    	continue;
                    }
			    	break ;
				case 16:
					temp = item.getFieldDataString(charSet ,"");
                    if (val == 0)
                    {
                    	name = values[3];
                    }
                    val = addInfoRow(inflater, infoLayout, name, temp, fieldID);
					break;
				case 17:
					temp = item.getFieldDataString(charSet ,"");
                    if (val == 0)
                    {
                    	name = values[4];
                    }
                    val = addInfoRow(inflater, infoLayout, name, temp, fieldID);
					break;
                // These fields only set the count or flag in val that the next field reads.
                case 18:
                	val = item.getFieldDataInt();	                        
                    if(val < 0) val = Math.abs(val);
                    break ;
                case 19:
                	val = item.getFieldDataInt();	                        
                    if(val < 0) val = Math.abs(val);
                    break ;
                case 20:
                	// id2 decides whether field 12 assigns its default label.
                	id2 = item.getFieldDataInt();	                        
                    if(id2 < 0) id2 = Math.abs(id2);
                    break ;
                case 21:
                	val = item.getFieldDataInt();
                    if(val < 0) val = Math.abs(val);
                    break ;
                case 22:
                	val = item.getFieldDataInt();
                    if(val < 0) val = Math.abs(val);
                    break ;
                case 23:
                	temp = item.getFieldDataString(charSet ,"");
                    if (val == 0)
                    {
                    	name = values[8];
                    }
                    // Fields 23 and 25 add detail rows, then clear val so the next field takes its
                    // default label.
                    addDetailRow(inflater, detailLayout, name, temp) ;
                    val = 0;
                    break ;
                case 24:
                	val = item.getFieldDataInt();	                        
                    if(val < 0) val = Math.abs(val);
                    break ;
                case 25:
                	temp = item.getFieldDataString(charSet ,"");
                    if (val == 0)
                    {
                    	name = values[7];
                    }
                    addDetailRow(inflater, detailLayout, name, temp) ;
                    val = 0;
                    break ;
                case 26:
                	val = item.getFieldDataInt();	                        
                    if(val < 0) val = Math.abs(val);
                    break ;
                case 27:
                	// Sets a custom label that a following field keeps while val is nonzero.
                	name = item.getFieldDataString(charSet ,"");
                	break;
                case 28:
                	val = item.getFieldDataInt();	                        
                    if(val < 0) val = Math.abs(val);
                    break ;
                case 29:
                	// Start of a date period, read later by field 30.
                	texts = item.getFieldDataString(charSet, "");
                	break;
                case 30:
                    {
                	    // Field 30 is the end of a period and needs an earlier field 29, because
                	    // texts is used without a null check.
                	    String endDate = item.getFieldDataString(charSet, "");
                        if (periodVal == 0)
                        {
                        	name = values[9];
                        }

                        String startText ;
                        String endText ;
                        // A 12-character start token is formatted with argument 3 and the page
                        // language's locale; other lengths use -1 and the default locale.
                        if(texts.length() == 12){
                            int lang = Integer.parseInt(this.language);
	                		startText = StringUtil.getDateByLocaleFormat(texts, 2, 3, DeviceInfo.getLocale(lang)) ;
	                		endText = StringUtil.getDateByLocaleFormat(endDate, 2, 3, DeviceInfo.getLocale(lang)) ;
                    	}else{
	                		startText = StringUtil.getDateByLocaleFormat(texts, 2, -1) ;
	                		endText = StringUtil.getDateByLocaleFormat(endDate, 2, -1) ;
                    	}	                        
                        temp = startText + "~" + endText ;
                        
                        InfoItem infoItem = new InfoItem() ;
                        infoItem.fieldId = fieldID ;
                        // The action item is titled with the page name when the default period
                        // label is in use, otherwise "label(page name)". Its value stays null.
                        if (values[9].equals(name))
                        {
                            infoItem.title = this.pageName ;
                        }
                        else
                        {
                            infoItem.title = name + "(" + this.pageName + ")" ;
                        }
                        this.actionItems.add(infoItem) ;

                        val = addInfoRow(inflater, infoLayout, name, temp, fieldID);
                        // periodVal takes addInfoRow's result, so after a successful row the next
                        // period falls back to the default label.
                        periodVal = val ;
                    }
                    break ;
				case 31:
					// Like the count fields, a nonzero periodVal keeps a custom label for the next
					// period.
					periodVal = item.getFieldDataInt();    
					if(periodVal < 0) periodVal = Math.abs(periodVal);
					break;
				case 32:
					// Field 32 is a request path. A suffix naming the caller is appended for the
					// "SCAN" and "HISTORY" callers, and the path is run as a GET through
					// NetWorkTask. A null caller throws inside the try and is only logged.
					String restPath = item.getFieldDataString(charSet, "");
					
					try{
						if(caller.equals("SCAN")){
							restPath+="&caller=scan";
						}else if(caller.equals("HISTORY")){
							restPath+="&caller=history";
						}
						new NetWorkTask().execute(new NetWrorkTaskParam(restPath,"GET"));
						
					}catch(Exception e){
						Log.e(logTag, "" + e.getMessage());
					}
					break;
                default:
                    break ;
            }
        }

        // Builds a bit set: 1 for dial fields 9 and 11, 2 for web field 17, and 4 for map fields
        // 14 and 15. Each bit is added at most once, so the sum equals OR. For example, items 9,
        // 11 and 15 give 1 + 4 = 5, which enables tel and map and disables homepage.
        if (actionItems != null || actionItems.size() > 0)
        {
            int actVal = 0 ;
            for (int i=0; i<actionItems.size(); i++)
            {
                int actionType = actionItems.get(i).fieldId ;
                if ( (actionType == 9 || actionType == 11 ) && ((actVal&0x01) != 0x01) )
                {
                    actVal ++ ;
                }
                else if (actionType == 17 && ((actVal&0x02) != 0x02))
                {
                    actVal += 2 ;
                } else if ( (actionType == 14 || actionType == 15 ) && ((actVal&0x04) != 0x04) )
                {
                    actVal += 4 ;
                }
            }

            if (telButton != null)
            {
                boolean b = (actVal&0x01) == 0x01 ;
                telButton.setEnabled(b) ;
            }

            if (homePageButton != null)
            {
                boolean b = (actVal&0x02) == 0x02 ;
                homePageButton.setEnabled(b) ;
            }

            if (mapButton != null)
            {
                boolean b = (actVal&0x04) == 0x04 ;
                mapButton.setEnabled(b) ;
            }
        }
    }

    /**
     * Adds one title/value row to the given layout; any null argument makes it return without
     * adding anything.
     */
    public final void addDetailRow(LayoutInflater inflater, LinearLayout infoLayout, String fieldNameVal, String fieldValueVal)
    {
        if (inflater == null || infoLayout == null
            || fieldNameVal == null || fieldValueVal == null)
        {
            return ;
        }

        LinearLayout linearlayout = null;
        TextView infoTitleView = null;
        TextView infoDataView;

        linearlayout = (LinearLayout) inflater.inflate(detailItemLayout, null);
        if (linearlayout != null)
        {
            infoTitleView = (TextView) linearlayout.findViewById(detailTitleId);
            infoDataView = (TextView) linearlayout.findViewById(detailDataId);
        }
        else
        {
            infoTitleView = null;
            infoDataView = null;
        }

        if (infoTitleView != null)
        {
            infoTitleView.setText(fieldNameVal);
        }

        if (infoDataView != null)
        {
            infoDataView.setText(fieldValueVal);
        }

        if (infoLayout != null && linearlayout != null)
        {
            infoLayout.addView(linearlayout);
        }
    }

    /**
     * Adds an info row whose value opens the field's action when clicked, and records the field in
     * actionItems unless it is a period field (29 or 30). Returns -1 without adding anything when
     * any argument is null, otherwise 0; display() stores this in val.
     */
    public final int addInfoRow(LayoutInflater inflater, LinearLayout infoLayout, String fieldNameVal, String fieldValueVal, int fieldId)
    {
        if (inflater == null || infoLayout == null
            || fieldNameVal == null || fieldValueVal == null)
        {
            return -1 ;
        }

        LinearLayout linearlayout = null;
        TextView infoTitleView = null;
        TextView infoDataView = null;

        linearlayout = (LinearLayout) inflater.inflate(infoItemLayout, null);
        if (linearlayout != null)
        {
            infoTitleView = (TextView) linearlayout.findViewById(infoTitleId);
            infoDataView = (TextView) linearlayout.findViewById(infoDataId);
        }

        if (infoTitleView != null)
        {
            infoTitleView.setText(fieldNameVal);
        }

        if (infoDataView != null)
        {
            infoDataView.setText(fieldValueVal);
        }

        final String value = fieldValueVal ;
        // The action type is fixed when the row is built, so a later change of styleNo does not
        // change it.
        final int actionType = this.actionTypeOf(fieldId) ;
        if (infoDataView != null)
        {
            infoDataView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ActionAutoLinkProc(actionType, value) ;
                }
            });
        }

        // The first row added to an empty layout hides its own separator line.
        if (infoLayout.getChildCount() < 1)
        {
            LinearLayout ll = (LinearLayout) linearlayout.findViewById(infoLineId);
            if (ll != null)
                ll.setVisibility(View.GONE);
        }

        if (infoLayout != null && linearlayout != null)
        {
            infoLayout.addView(linearlayout);
        }

        InfoItem item = null ;
        // Period fields are left out here; display() adds its own item for field 30.
        if (fieldId != 29 && fieldId != 30)
        {
            item = new InfoItem() ;
            item.fieldId = fieldId ;
            item.title = fieldNameVal ;
            item.value = fieldValueVal ;
        }

        if (item != null)
        {
            this.actionItems.add(item) ;
        }
        return 0 ;
    }

    /**
     * Opens a dialog listing the actionItems that match one action type, using style "3" ids (dial
     * 9/11, map 14/15, web 17) or leaflet ids (dial 16–18, map 25–26, web 23–24). A null list does
     * nothing; an empty filtered list still opens an empty dialog.
     */
    public final void showActionDialog(String title, ArrayList<InfoItem> actionItems, int actionType)
    {
        if (actionItems == null)
        {
            return ;
        }

        ArrayList<InfoItem> items = new ArrayList<InfoItem>() ;

        if(this.styleNo!= null && this.styleNo.equals("3")){
        	for (InfoItem item : actionItems)
	        {
	            if (actionType == ACT_TEL)
	            {
	                if (item.fieldId == 9 || item.fieldId == 11)
	                {
	                    items.add(item) ;
	                }
	            }
	            else if (actionType == ACT_MAP)
	            {
	                if (item.fieldId == 14 || item.fieldId == 15)
	                {
	                    items.add(item);
	                }
	            }
	            else if (actionType == ACT_URL)
	            {
	                if (item.fieldId == 17)
	                {
	                    items.add(item);
	                }
	            }
	        }
        		
        }else
        {
        for (InfoItem item : actionItems)
        {
            if (actionType == ACT_TEL)
            {
                if (item.fieldId == 16 || item.fieldId == 17 || item.fieldId == 18)
                {
                    items.add(item) ;
                }
            }
            else if (actionType == ACT_MAP)
            {
                if (item.fieldId == 25 || item.fieldId == 26)
                {
                    items.add(item);
                }
            }
            else if (actionType == ACT_URL)
            {
                if (item.fieldId == 23 || item.fieldId == 24)
                {
                    items.add(item);
                }
            }
        }
        }
        InfoItemAdapter adapter = new InfoItemAdapter(this, dialogRowLayout, items) ;

        ListView listView = null ;
        // Any open dialog is closed first, so only one is kept at a time.
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this) ;

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(dialogListLayout,
                                       (ViewGroup) findViewById(dialogInfoRootId));

        if (layout != null)
            listView = (ListView) layout.findViewById(dialogInfoListId);
        if (listView != null)
        {
            listView.setAdapter(adapter);
            // Item clicks are handled by onItemClick, which runs the action and then closes this
            // dialog.
            listView.setOnItemClickListener(this);
        }

        if (layout != null)
            builder.setView(layout);
        builder.setTitle(title) ;

        // show() returns the dialog, which is kept so onItemClick and the next call can dismiss
        // it.
        this.dialog = builder.show();
    }

    /**
     * Database form of the action dialog, listing the VMRLLPGD_T rows whose field ids match the
     * action type. It requires a non-empty contents number and page number, while the query binds
     * pageId; nothing opens when no row matches.
     */
    public void SetActionView(String title, int actionType)
    {
        if (contentsNo == null || contentsNo.length() < 1)
        {
            return ;
        }
        if (pageNo == null || pageNo.length() < 1)
        {
            return ;
        }

        Cursor cursor = null ;
        String sql = "" ;

        String [] where = null ;
        if (actionType == ACT_TEL)
        {
            try
            {
                where = new String[]{contentsNo,  pageId, Integer.toString(16),
                                     Integer.toString(17),
                                     Integer.toString(18)};

            }
            catch (Exception e)
            {
                Log.e(logTag, "" + e.getMessage());
                return ;
            }

            sql = "SELECT line_no, field_id, field_nm, field_value1, field_value2, field_value3, field_value4, field_value5 "
                  + "FROM VMRLLPGD_T WHERE contents_no = ? AND page_id= ?    "
                  + "AND ( field_id = ? OR field_id = ? OR field_id = ?);" ;
        }
        else if (actionType == ACT_MAP)
        {
            try
            {
                where = new String[]{contentsNo,  pageId,
                                     Integer.toString(25),
                                     Integer.toString(26) } ;
            }
            catch (Exception e)
            {
                Log.e(logTag, "" + e.getMessage());
                return ;
            }

            sql = "SELECT line_no, field_id, field_nm, field_value1, field_value2, field_value3, field_value4, field_value5 "
                  + "FROM VMRLLPGD_T WHERE contents_no = ? AND page_id = ?    "
                  + "AND ( field_id = ? OR field_id = ? );" ;
        }
        else if (actionType == ACT_URL)
        {
            try
            {
                where = new String[]{contentsNo,  pageId,
                                     Integer.toString(23),
                                     Integer.toString(24) } ;
            }
            catch (Exception e)
            {
                Log.e(logTag, "" + e.getMessage());
                return ;
            }
            sql = "SELECT line_no, field_id, field_nm, field_value1, field_value2, field_value3, field_value4, field_value5 "
                  + "FROM VMRLLPGD_T WHERE contents_no = ? AND page_id = ?    "
                  + "AND ( field_id = ? OR field_id = ? );" ;
        }

        cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(sql, where);
        if (cursor == null || cursor.getCount() < 1)
        {
            if (cursor != null)
                cursor.close() ;
            return ;

        }

        // Converts the cursor into Hashtables keyed by column name, which DbRowAdapter shows and
        // onItemClick reads.
        DbRowAdapter adapter = new DbRowAdapter(this, dialogRowLayout,
                DatabaseHelper.getInstance(getApplicationContext()).getCursorToArrayList(cursor)) ;

        ListView listView = null ;
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this) ;

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(dialogListLayout,
                                       (ViewGroup) findViewById(dialogInfoRootId));

        if (layout != null)
            listView = (ListView) layout.findViewById(dialogInfoListId);
        if (listView != null)
        {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }

        if (layout != null)
            builder.setView(layout);
        builder.setTitle(title) ;

        this.dialog = builder.show();
        // The cursor is closed after its rows have been copied into the adapter's list.
        cursor.close();
    }


    /**
     * Each action button opens its dialog from the in-memory actionItems for style "3" or for a
     * parcel entry, and from the database through SetActionView otherwise.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == telBtnId)
        {
            String tel = ResourceChecker.getResString(this.getResources(), this.telActionStringId) ;
            if(this.styleNo!= null && this.styleNo.equals("3"))
            {
            	this.showActionDialog(tel, this.actionItems, ACT_TEL);
            }else
            {
            	if (contentsNo == null)
	            {
	                this.showActionDialog(tel, this.actionItems, ACT_TEL);
	            }
	            else
	            {
	                SetActionView(tel, ACT_TEL);
	            }
            }
            
        }
        else if (v.getId() == homePageBtnId)
        {
            String tel = ResourceChecker.getResString(this.getResources(), this.urlActionStringId) ;
            if(this.styleNo!= null && this.styleNo.equals("3"))
            {
            	this.showActionDialog(tel, this.actionItems, ACT_URL);
            }else
            {
	            if (contentsNo == null)
	            {
	                this.showActionDialog(tel, this.actionItems, ACT_URL);
	            }
	            else
	            {
	                SetActionView(tel, ACT_URL) ;
	            }
            }
            
        }
        else if (v.getId() == mapBtnId)
        {
            String tel = ResourceChecker.getResString(this.getResources(), this.mapActionStringId) ;
            if(this.styleNo!= null && this.styleNo.equals("3"))
            {
            	this.showActionDialog(tel, this.actionItems, ACT_MAP);
            }else
            {
	            if (contentsNo == null)
	            {
	                this.showActionDialog(tel, this.actionItems, ACT_MAP);
	            }
	            else
	            {
	                this.SetActionView(tel, ACT_MAP) ;
	            }
            }
           
        }
        super.onClick(v);
    }


    /**
     * Runs three queries for the page's dial (16–18), map (25–26) and web (23–24) fields and
     * disables each button whose query finds no row. It never enables a button, so buttons with
     * rows keep their current state.
     */
    public void ActionBtnCheck()
    {
        Cursor cursor = null ;
        String [] where = null ;
        String sql = "" ;

        try
        {
            where = new String[]{contentsNo,  pageId, Integer.toString(16),
                                 Integer.toString(17),
                                 Integer.toString(18)};

        }
        catch (Exception e)
        {
            Log.e(logTag, "" + e.getMessage());
            return ;
        }

        sql = "SELECT line_no, field_id, field_nm, field_value1, field_value2, field_value3, field_value4, field_value5 "
              + "FROM VMRLLPGD_T WHERE contents_no = ? AND page_id= ?    "
              + "AND ( field_id = ? OR field_id = ? OR field_id = ?);" ;

        cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(sql, where);
        if (cursor == null || cursor.getCount() < 1)
        {
            if (cursor != null)
            {
                cursor.close() ;
            }

            telButton.setEnabled(false) ;
        }
        cursor.close();

        try
        {
            where = new String[]{contentsNo,  pageId,
                                 Integer.toString(25),
                                 Integer.toString(26) } ;
        }
        catch (Exception e)
        {
            Log.e(logTag, "" + e.getMessage());
            return ;
        }

        sql = "SELECT line_no, field_id, field_nm, field_value1, field_value2, field_value3, field_value4, field_value5 "
              + "FROM VMRLLPGD_T WHERE contents_no = ? AND page_id = ?    "
              + "AND ( field_id = ? OR field_id = ? );" ;

        cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(sql, where);
        if (cursor == null || cursor.getCount() < 1)
        {
            if (cursor != null)
                cursor.close() ;

            mapButton.setEnabled(false) ;
        }
        cursor.close();

        try
        {
            where = new String[]{contentsNo,  pageId,
                                 Integer.toString(23),
                                 Integer.toString(24) } ;
        }
        catch (Exception e)
        {
            Log.e(logTag, "" + e.getMessage());
            return ;
        }
        sql = "SELECT line_no, field_id, field_nm, field_value1, field_value2, field_value3, field_value4, field_value5 "
              + "FROM VMRLLPGD_T WHERE contents_no = ? AND page_id = ?    "
              + "AND ( field_id = ? OR field_id = ? );" ;
        cursor = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(sql, where);
        if (cursor == null || cursor.getCount() < 1)
        {
            if (cursor != null)
                cursor.close() ;
            this.homePageButton.setEnabled(false) ;
        }
        cursor.close();
    }

    /**
     * Rebuilds actionItems from row arrays and enables each button that has at least one matching
     * field. The type is read from element 1, the title from element 4 and the value from element
     * 5; map rows prefer element 6 when it is non-empty.
     */
    public void ActionBtnCheck(ArrayList<String[]> rows)
    {
        String fId1;
        String fId2;
        String fId3;
        String fId4;
        String fId5;
        String fId6;
        String fId7;
        try 
        {
            fId1 = Integer.toString(16);
            fId2 = Integer.toString(17);
            fId3 = Integer.toString(18);
            fId4 = Integer.toString(25);
            fId5 = Integer.toString(26);
            fId6 = Integer.toString(23);
            fId7 = Integer.toString(24);
        }
        catch(Exception e) 
        {
            Log.e(logTag, "" + e.getMessage());
            return ;
        }

        this.telButton.setEnabled(false) ;
        this.mapButton.setEnabled(false) ;
        this.homePageButton.setEnabled(false) ;
        this.actionItems = new ArrayList<InfoItem>() ;
        InfoItem item = null ;
        for (int i=0; i<rows.size(); i++)
        {
            String[] row = rows.get(i) ;

            if (fId1.equals(row[1]) || fId2.equals(row[1]) || fId3.equals(row[1]))
            {
                telButton.setEnabled(true) ;
                item = new InfoItem() ;
                item.fieldId = Integer.parseInt(row[1]) ;
                item.title = row[4] ;
                item.value = row[5] ;
                this.actionItems.add(item) ;
            }
            else if (fId4.equals(row[1]) || fId5.equals(row[1]))
            {
                mapButton.setEnabled(true) ;
                item = new InfoItem() ;
                item.fieldId = Integer.parseInt(row[1]) ;
                item.title = row[4] ;
                String loc = row[6] ;
                if (loc == null || loc.length() < 1)
                {
                    loc = row[5] ;
                }
                else
                {
                    loc = row[6] ;
                }
                item.value = loc ;
                this.actionItems.add(item) ;
            }
            else if (fId6.equals(row[1]) || fId7.equals(row[1]))
            {
                this.homePageButton.setEnabled(true) ;
                item = new InfoItem() ;
                item.fieldId = Integer.parseInt(row[1]) ;
                item.title = row[4] ;
                item.value = row[5] ;
                this.actionItems.add(item) ;
            }
        }
    }

    /**
     * Renders the fields once, on the first focus change, when the views have been laid out and
     * breakText can measure them.
     */
    @Override
    public void onWindowFocusChanged (boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        if (windowFocusHandled == false)
        {
            if (contentsNo == null)
            {
            	if(styleNo != null && this.styleNo.equals("3"))
            	{
            		display();
            	}else
            	{
		            // Parcel wishlist rows were drawn in onCreate, so only the summary split is
		            // left; the joined string is never null or empty.
		            String texts = this.summaryText + "\n" + this.summary2Text ;
		
		            if (texts != null && texts.length() > 0)
		            {
		                this.breakText(texts) ;
		            }
            	}
            }
            else
            {
            	if(styleNo != null && this.styleNo.equals("3"))
            	{
            		display();
	            }else
	            {
	            	displayDetailInfo(contentsNo ,pageId) ;
	            }
            }
            windowFocusHandled = true ;
        }
    }


    /**
     * Encodes the entry for sharing through EncodeResolver and shows a toast when encoding fails.
     * Local entries are encoded from contents number and page id with type 9 for style "3" and 29
     * otherwise. Parcels are encoded from the parcel itself, or from a wishlist rebuilt out of
     * rows.
     */
    public void CallShareAtivity() {
    	boolean result = false;
    	int contents_type = 29;
    	
    	if(this.contentsNo == null)
        {
    		if(this.styleNo!= null && this.styleNo.equals("3"))
    		{
    			String title = ((TypeWbXml2)this.contents).getTitle();
    			result = EncodeResolver.get().encode(this, this.contents.getContentsType(), title, this.contents);
    		}
    		else
    		{
	    	TypeWishList wishlisttype = new TypeWishList();
	    	wishlisttype.setData(this.title, this.title, 1, 1, summaryText, summaryText, null);
	
	    	// Map field types 25 and 26 carry their first three values into the rebuilt wishlist;
	    	// every other type carries only its first value. Every type must be numeric for
	    	// parseInt.
	    	for (int i=0; i<rows.size(); i++)
			{
				String[] row = rows.get(i) ;
				String fieldType = row[1] ;
				if (fieldType.equals("25") || fieldType.equals("26"))
				{
					String fieldName = row[2] ;
					String[] fieldValue = new String[3];
					
					fieldValue[0] = row[3] ;
					fieldValue[1] = row[4] ;
					fieldValue[2] = row[5] ;
					
					wishlisttype.addField(Integer.parseInt(fieldType), fieldName, fieldValue);
					
				}else{
					String fieldName = row[2] ;
					String fieldValue1 = row[3] ;
					
					wishlisttype.addField(Integer.parseInt(fieldType), fieldName, fieldValue1);
				}
				
			}

	    	result =  EncodeResolver.get().encode(this, 29, this.title, wishlisttype);
    		}
        }else
        {
        	if(this.styleNo!= null && this.styleNo.equals("3"))
        	{
        		contents_type = 9;
        	}
        	result =  EncodeResolver.get().encode(this, contents_type, this.contentsNo, this.pageId);
        }
        
        if(!result){
            String message = ResourceChecker.getResString(this.getResources(), shareFailedStringId) ;
    		
            Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT) ;
            toast.show() ;
    	}
    }

    /**
     * In-memory form of displayDetailInfo for wishlist row arrays. It renders info and detail rows
     * the same way, and also rebuilds actionItems and enables the button for each actionable field
     * it meets. Nothing is drawn for a null or empty list.
     */
    public void displayDetailInfo(ArrayList<String[]> rows)
    {
        String             fieldNameVal  = null ;
        String             fieldValueVal = null ;
        
        int                fieldId;
        String []          fieldValues = null;
        TextView           infoTitleView;
        TextView           infoDataView;

        String[] row ;
        fieldValues = new String[5] ;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout fieldLayout = (LinearLayout) findViewById(this.infoLayoutId);
        LinearLayout detailLayout = (LinearLayout) findViewById(this.detailContainerId);

        this.actionItems = new ArrayList<InfoItem>() ;

        int i = 0;
        if (rows != null && rows.size() > 0)
        {
            for (int j=0; j<rows.size(); j++)
            {
                 row = rows.get(j) ;

                 fieldNameVal = row[2];
                 // Element 1 holds the field type and must be numeric.
                 fieldId = Integer.parseInt(row[1]);

                 String temp = "" ;

                 // Elements 3 to 7 hold the five values, joined with single spaces when non-empty,
                 // as in the database form.
                 fieldValueVal = row[3];
                 fieldValues[0] = fieldValueVal ;
                 if (fieldValueVal != null && fieldValueVal.length() > 0)
                     temp = fieldValues[0] ;

                 fieldValueVal = row[4];
                 fieldValues[1] = fieldValueVal ;
                 if (fieldValueVal != null && fieldValueVal.length() > 0)
                     temp = temp + " " + fieldValues[1] ;

                 fieldValueVal = row[5];
                 fieldValues[2] = fieldValueVal ;
                 if (fieldValueVal != null && fieldValueVal.length() > 0)
                     temp = temp + " " + fieldValues[2] ;

                 fieldValueVal = row[6];
                 fieldValues[3] = fieldValueVal ;
                 if (fieldValueVal != null && fieldValueVal.length() > 0)
                     temp = temp + " " + fieldValues[3] ;

                 fieldValueVal = row[7];
                 fieldValues[4] = fieldValueVal ;
                 if (fieldValueVal != null && fieldValueVal.length() > 0)
                     temp = temp + " " + fieldValues[4] ;

                 // track field values
                 fieldValueVal = temp ;
                 if (fieldValueVal == null)
                 {
                     fieldValueVal = "" ;
                 }

                 switch(fieldId)
                 {
                     case 204:
                     case 205:
                     {
                         LinearLayout linearlayout = (LinearLayout) inflater.inflate(detailItemLayout, null);
                         if (linearlayout != null)
                         {
                             infoTitleView = (TextView) linearlayout.findViewById(detailTitleId);
                             infoDataView = (TextView) linearlayout.findViewById(detailDataId);
                         }
                         else
                         {
                             infoTitleView = null;
                             infoDataView = null;
                         }

                         if (infoTitleView != null)
                         {
                             infoTitleView.setText(fieldNameVal);
                         }
                         if (infoDataView != null)
                             infoDataView.setText(fieldValueVal);

                         if (DeviceInfo.isEnabledAccessibilty(getContentResolver()) && Integer.parseInt(Build.VERSION.SDK) < 14)
                         {
                             if (infoDataView != null)
                             {
                                 infoDataView.setFocusableInTouchMode(true) ;
                             }
                         }

                         if (detailLayout != null && linearlayout != null)
                         {
                             detailLayout.addView(linearlayout);
                         }
                     }
                     break;
                     case 202:
                     case 25:
                     case 26:
                     case 16:
                     case 17:
                     case 18:
                     case 19:
                     case 20:
                     case 21:
                     case 22:
                     case 23:
                     case 24:
                     case 27:
                     {
                         LinearLayout linearlayout = (LinearLayout) inflater.inflate(infoItemLayout, null);
                         if (linearlayout != null)
                         {
                             infoTitleView = (TextView) linearlayout.findViewById(infoTitleId);
                             infoDataView = (TextView) linearlayout.findViewById(infoDataId);
                         }
                         else
                         {
                             infoTitleView = null;
                             infoDataView = null;
                         }

                         if (infoTitleView != null)
                         {
                             infoTitleView.setText(fieldNameVal);
                         }

                         if (DeviceInfo.isEnabledAccessibilty(getContentResolver()) && Integer.parseInt(Build.VERSION.SDK) < 14)
                         {
                             if (linearlayout != null)
                                 linearlayout.setFocusableInTouchMode(true);
                         }

                         if (fieldId == 24)
                         {
                             String extension = fieldValueVal.substring(fieldValueVal.lastIndexOf(".") + 1) ;
                             if (!extension.equals("mp3") && !extension.equals("mp4"))
                             {
                                 if (infoDataView != null)
                                     infoDataView.setText(fieldValueVal) ;
                             }
                             else
                             {
                                 // show the media path without its file name
                                 String[] temp2 = fieldValueVal.split("/") ;
                                 String temp1="" ;
                                 for(int k=0; k<temp2.length-1;k++)
                                 {
                                     temp1 = temp1 + temp2[k] + "/";
                                 }
                                 temp1 = temp1 + "..." ;
                                 if (infoDataView != null)
                                     infoDataView.setText(temp1) ;
                             }
                         }
                         else if (fieldId != 27)
                         {
                             if (infoDataView != null)
                             {
                                 infoDataView.setText(fieldValueVal);
                             }
                         }
                         else
                         {
                             String[] temp2 = fieldValueVal.split(" ") ;
                             String date1 = temp2[0] ;
                             String date2 = (temp2.length > 1) ? temp2[1] : "" ;

                         	if(date1.length() == 12){
			                		date1 = StringUtil.getDateByLocaleFormat(temp2[0], 2, 3) ;
			                		date2 = (date2.length() > 0) ? StringUtil.getDateByLocaleFormat(date2, 2, 3) : date2 ;
	                        	}else{
			                		date1 = StringUtil.getDateByLocaleFormat(temp2[0], 2, -1) ;
			                		date2 = (date2.length() > 0) ? StringUtil.getDateByLocaleFormat(date2, 2, -1) : date2 ;
	                        	}
                             if (infoDataView != null)
                             {
                                 infoDataView.setText(date1 + "\n ~ " + date2);
                             }
                         }

                         if (fieldId == 26)
                         {
                             if (detailText == null)
                             {
                                 detailText = fieldNameVal + " : " + fieldValueVal ;
                             }
                             else
                             {
                                 detailText = detailText + "\n\n" + fieldNameVal + " : " + fieldValueVal ;
                             }
                         }

                         if (fieldLayout != null && linearlayout != null)
                         {
                             fieldLayout.addView(linearlayout);
                         }

                         // The separator line in the activity layout is hidden once, when the
                         // first info row is added.
                         if (i == 0)
                         {
                             LinearLayout ll = (LinearLayout) findViewById(infoLineId);
                             if (ll != null)
                                 ll.setVisibility(View.GONE);
                         }

                         i++ ;

                         int actionType = this.actionTypeOf(fieldId);
                         if (actionType != ACT_NONE)
                         {
                             String value = fieldValueVal ;
                             if (actionType == ACT_MAP)
                             {
                                 value = fieldValues[1] ;
                                 if (value == null || value.length() < 1)
                                 {
                                     value = fieldValues[0] ;
                                 }
                             }
                             if (value == null)
                             {
                                 value = "" ;
                             }

                             if (infoDataView != null)
                             {
                                 final String final_value = value ;
                                 final int final_action_type = actionType ;
                                 infoDataView.setOnClickListener(new View.OnClickListener()
                                 {
                                     @Override
                                     public void onClick(View v)
                                     {
                                         ActionAutoLinkProc(final_action_type, final_value) ;
                                     }
                                 });
                             }

                             InfoItem item = null ;
                             // Dial and web items take the first value. Map items take the second
                             // value and fall back to the first when it is empty, matching the
                             // click handler above.
                             if (16 == fieldId || 17 == fieldId || 18 == fieldId)
                             {
                                 this.telButton.setEnabled(true) ;
                                 item = new InfoItem() ;
                                 item.fieldId = fieldId ;
                                 item.title = row[2] ;
                                 item.value = row[3] ;
                                 this.actionItems.add(item) ;
                             }
                             else if (25 == fieldId || 26 == fieldId)
                             {
                                 this.mapButton.setEnabled(true) ;
                                 item = new InfoItem() ;
                                 item.fieldId = fieldId ;
                                 item.title = row[2] ;
                                 value = row[4] ;
                                 if (value == null || value.length() < 1)
                                 {
                                     value = row[3] ;
                                 }
                                 item.value = value ;
                                 this.actionItems.add(item) ;
                             }
                             else if (23 == fieldId || 24 == fieldId)
                             {
                                 this.homePageButton.setEnabled(true) ;
                                 item = new InfoItem() ;
                                 item.fieldId = fieldId ;
                                 item.title = row[2] ;
                                 item.value = row[3] ;
                                 this.actionItems.add(item) ;
                             }
                         }
                     }
                     break;
                     default:
                         break;
                 }
            }
        }
    }

    /**
     * Deletes a style "3" page in one transaction and returns true only when it committed. When
     * totalCount is 1 or less, the page row, the content row and the content's folder go;
     * otherwise only the page row and its file. The second argument is bound as page_id.
     */
    public final boolean deleteRecord(String ContentsNo, String LineNo)
    {
		boolean result= false;
    	DatabaseHelper.getInstance(getApplicationContext()).beginTransaction();	
		try
		{
		    // totalCount must be numeric; a null or non-numeric value throws here and the method
		    // returns false.
		    int count = Integer.parseInt(totalCount);		    

			// contents_no, page_id를 통해 해당 라인의 filepath 지우기
			if(count<=1)
			{
		      
		      // The content row is deleted only if the page delete succeeded. A false result
		      // returns early, and endTransaction in finally runs without
		      // setTransactionSuccessful.
		      if (!DatabaseHelper.getInstance(getApplicationContext()).delete("DELETE FROM VMRCFLPG_T WHERE contents_no = ? AND page_id = ? ",
		                                                      new String[]{ContentsNo, LineNo})
		          || !DatabaseHelper.getInstance(getApplicationContext()).delete("DELETE FROM VMRCONTM_T WHERE contents_no = ? ;",
	                                                          new String[]{ContentsNo}))
		      {
		    	  return result;
		      }

        	  // The folder is removed only when it is named after the contents number, as in
        	  // wishlist_delete.
        	  if(filePath!=null){		        	  
	        	  File f = new File(filePath);	        	  
	        	  String parPath = f.getParent();
	        	  if(parPath!=null)
	        	  {
	        		  String vftDirName = new File(parPath).getName() ;
	        		  if (vftDirName!=null&&vftDirName.equals(ContentsNo)){
	        			  FileManager.deleteDir(parPath);
	        		  }
	        	  }
        	  }
			}else{
			      if (!DatabaseHelper.getInstance(getApplicationContext()).delete("DELETE FROM VMRCFLPG_T WHERE contents_no = ? AND page_id = ? ",
                        new String[]{ContentsNo, LineNo}))
			      {
			    	  return result;
			      }

		    	  // Other pages remain, so only this page's file is removed.
		    	  if(filePath!=null)
		    		  FileManager.deleteFile(filePath);
			}
		    DatabaseHelper.getInstance(getApplicationContext()).setTransactionSuccessful();
		    result = true;
		}
		catch(Exception e)
		{
		  Log.e(logTag, e.getMessage() + "");
		}
		finally
		{
			DatabaseHelper.getInstance(getApplicationContext()).endTransaction();
		}
		return result;		
    }
    
}

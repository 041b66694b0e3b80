/*
 * Shows a stored or freshly scanned receipt as HTML by running its data through an XSLT stylesheet
 * bundled as a raw resource, then loading the output file in a WebView. onCreate takes one of two
 * paths. With a contents_no extra it looks the page up in the VMRCFLPG_T and VMRCONTM_T tables and
 * reads the page file; otherwise it renders a TypeReceipt parcel through renderReceipt, and with
 * neither it finishes. Both paths only set pageUrl, which onWindowFocusChanged loads once. The
 * menu opens ReceiptBarcodeActivity, deletes the stored page through deletePage, or shares through
 * EncodeResolver, reusing the contentsNo, pageId, totalCount and filePath values set in onCreate.
 */
package com.brivovik.activity.basic.history;

import text.StringBuilderFactory;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.common.DefineCode;
import com.brivovik.common.code.EncodeResolver;
import com.brivovik.common.code.type.TypeReceipt;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.TitleBarInfo;
import com.brivovik.common.util.XSLTranformUtil;

import app.log.HtmlTags;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

public class ReceiptActivity extends BaseActivity
{
    /**
     * 로그태그.
     */
    public static final String logTag = ReceiptActivity.class.getName();

    /**
     * 티틀바 정보 객체.
     */
    public TitleBarInfo titleBarInfo = null;

    /**
     * 웹 컨텐츠 로딩 여부.
     */
    public boolean loaded = false;

    /**
     * 생성된 임시파일에 대한 경로.
     */
    public String pageUrl = null;

    /**
     * 영수증 콘텐츠.
     */
    public TypeReceipt receipt = null;

    /**
     * 영수증 파일을 읽어들인 바이트 배열
     */
    public byte[] receiptData = null;

    /**
     * 논리적 제목.
     */
    public String logicalTitle = null;

    /**
     * 콘텐츠 식별 번호.
     */
    public String contentsNo = null;

    /**
     * 페이지 식별 번호.
     */
    public String pageId = null;

    /**
     * 저장된 파일의 경로.
     */
    public String filePath = null;

    /**
     * 전체 페이지 개수.
     */
    public String totalCount = null;

    /**
     * 컨텐츠 및 페이지 정보를 DB에서 삭제한다.
     *
     * @param contentsNo		삭제할 컨텐츠 번호.
     * @param pageId			삭제할 페이지 아이디.
     * @return					삭제 성공 여부.
     */
    public final boolean deletePage(String contentsNo, String pageId)
    {
        // This becomes true only once the transaction has been marked successful.
        boolean successed = false;
        boolean deleted = false;

        // All deletes share one transaction on the DatabaseHelper singleton. endTransaction in the
        // finally block always runs, and without setTransactionSuccessful the deletes are rolled
        // back.
        DatabaseHelper.getInstance(getApplicationContext()).beginTransaction();
        try
        {
            // 콘텐츠에 해당하는 페이지가 하나일때는 해당 콘텐츠를 삭제하고
            // 존재하는 파일을 삭제한다. (페이지와 페이지 파일 모두 삭제)
            if(Integer.parseInt(totalCount) <= 1)
            {
            	// totalCount is the tot_cnt string read in onCreate. With "1", both the page row
            	// and the content row are deleted; with "3", only the page row goes, in the else
            	// branch. The content delete runs only if the page delete returned true, and both
            	// must succeed. A null totalCount makes parseInt throw, which ends in the catch
            	// and returns false.
            	if((DatabaseHelper.getInstance(getApplicationContext()).delete("DELETE FROM VMRCFLPG_T WHERE contents_no = ? AND page_id = ? ", new String[]{contentsNo, pageId}) &&
        		    DatabaseHelper.getInstance(getApplicationContext()).delete("DELETE FROM VMRCONTM_T WHERE contents_no = ? ;", new String[]{contentsNo})))
        		{
                	// The page's folder is removed only when the folder name equals contentsNo.
                	// For example, a file at .../1234/p1.xml with contentsNo 1234 removes
                	// .../1234, while any other layout leaves the file in place.
                	if(filePath != null)
                	{
                		File file = new File(filePath);
                		String parentPath = file.getParent();
                		if(parentPath != null)
                		{
                			file = new File(parentPath);
                			String dirName = file.getName();
                			if(dirName != null && dirName.equals(contentsNo))
                				FileManager.deleteDir(parentPath);
                		}
                	}

        		    deleted = true;
        		}
            }
            else
            {
            	// The assignment inside the condition stores the page-row result in deleted; the
            	// page file is removed only after that row delete succeeds.
            	if((deleted = DatabaseHelper.getInstance(getApplicationContext()).delete("DELETE FROM VMRCFLPG_T WHERE contents_no = ? AND page_id = ? ", new String[]{contentsNo, pageId})))
        		{
                	if(filePath != null)
                	{
                		FileManager.deleteFile(filePath);
                	}
        		}
            }

            // 트랜잭션 성공 싣별.
            if(deleted)
            {
            	// This commits the deletes when endTransaction runs in the finally block.
            	DatabaseHelper.getInstance(getApplicationContext()).setTransactionSuccessful();
            	successed = true;
            }
        }
        catch(Exception e)
        {
            // An exception leaves the transaction unmarked, so the finally block rolls it back and
            // false is returned.
            Log.e(logTag, "" + e.getMessage());
        }
        finally
        {
            DatabaseHelper.getInstance(getApplicationContext()).endTransaction();
        }

        return successed;
    }



    /** 웹뷰. */
    public WebView  webView ;
    /** 웹뷰 아이디. */
    public int  webViewId ;
    /** 원바코드 메뉴 아이디. */
    public int oneBarcodeMenuId ;
    /** 삭제하기 메뉴 아이디. */
    public int deleteMenuId ;
    /** 공유하기 메뉴 아이디. */
    public int shareMenuId ;
    /** 메뉴 리소스 아이디. */
    public int menuResId ;
    /** 삭제 성공시 보여줄 메시지. */
    public int deletedMsgId ;
    /** 삭제 실패시 보여줄 메시지. */
    public int deleteFailMsgId ;
    /** 공유 실패시 보여줄 메시지. */
    public int shareFailMsgId ;

    /**
     * @see Activity#onCreate()
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On API level 10 or lower the title bar is dropped; this must come before setContentView.
        if(Integer.parseInt(Build.VERSION.SDK) <=10)
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        Resources resources = getResources();
        String packageName = getPackageName();

        setContentView(resources.getIdentifier("ve_act_bas_his_receiptactivity", "layout", packageName));
        // Each identifier is found by name, and a name that is not found gives 0.
        webViewId =  resources.getIdentifier("ve_act_bas_his_receipt_webview", "id", packageName);
        oneBarcodeMenuId = resources.getIdentifier("ve_act_bas_his_receipt_menu_onebarcode", "id", packageName);
        deleteMenuId = resources.getIdentifier("ve_act_bas_his_menu_delete", "id", packageName);
        shareMenuId = resources.getIdentifier("ve_act_bas_his_menu_share", "id", packageName);
        menuResId = resources.getIdentifier("ve_act_bas_his_receiptactivitymenu", "menu", packageName);
        deletedMsgId = resources.getIdentifier("ve_common_history_item_deleted", "string", packageName);
        deleteFailMsgId = resources.getIdentifier("ve_common_history_item_deleted_fail", "string", packageName);
        shareFailMsgId = resources.getIdentifier("ve_common_share_failed_createbarcode", "string", packageName);

        titleBarInfo = new TitleBarInfo(this);

        webView = (WebView)findViewById(webViewId);

        Intent intent = getIntent();
        int displayFlag = intent.getIntExtra("display_flag", 3);
        contentsNo = intent.getStringExtra("contents_no");
        pageId = intent.getStringExtra("page_id");
        String pageNo = intent.getStringExtra("page_no");

        // Settings are applied only if the layout contains the WebView; file access itself is
        // switched on just before loading, in onWindowFocusChanged.
        if(webView != null)
        {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }
        }

        // A non-null but empty contentsNo passes this test but fails the one inside, so nothing is
        // loaded and the activity stays open.
        if(contentsNo != null)
        {
        	// find the page contents on the contentsNo.
        	if(contentsNo != null && contentsNo.length() >= 1)
        	{
        		Cursor cursor = null;
        		String queryString = "";
        		String[] params = null;

        		// Without a pageId, the page with the lowest page_id is chosen. tot_cnt is the
        		// number of page rows for the content and is joined onto the row.
        		if(pageId == null || pageId.length() < 1)
        		{
        			queryString =
                        "SELECT 1 as cur_rownum, b.tot_cnt, logical_title, language," +
                        "     symbology_cd, physical_title, physical_path, copyright, total_page," +
                        "    a.page_id, a.page_no, a.page_nm, a.page_desc, a.filepath, a.filesize, a.memo," +
                        "    a.ins_dt " +
                        "FROM" +
                        "    VMRCFLPG_T a," +
                        "    (SELECT count(*) as tot_cnt" +
                        "        FROM VMRCFLPG_T" +
                        "        WHERE contents_no = ?) as b," +
                        "    VMRCONTM_T as c " +
                        "WHERE" +
                        "    a.contents_no = ? AND c.contents_no = ? " +
                        "ORDER BY page_id ASC limit 1;";
        			// All three placeholders (the count subquery and both joins) take contentsNo.
        			params = new String[] {contentsNo, contentsNo, contentsNo};
        		}
        		else
        		{
        			queryString =
                        "SELECT c.tot_cnt, d.logical_title, d.language, a.page_id, a.page_no, a.page_desc, " +
                        "   a.page_nm, a.filepath, a.filesize, a.cipher_cd, a.ins_dt, a.memo " +
                        " FROM " +
                        "   VMRCFLPG_T a, " +
                        "   (SELECT count(*) tot_cnt " +
                        "   FROM VMRCFLPG_T " +
                        "   WHERE contents_no = ?) c, " +
                        "   VMRCONTM_T d" +
                        " WHERE " +
                        "   a.contents_no = ? AND a.page_id = ? AND d.contents_no = ? ;";
        			// Placeholder order follows the query: count subquery, page contents_no,
        			// page_id, then the content row.
        			params = new String[] {contentsNo, contentsNo, pageId, contentsNo};
        		}

        		// The query runs on the DatabaseHelper singleton; the cursor is closed at the end
        		// of this block or before the early return.
        		cursor =
        	            DatabaseHelper.getInstance(getApplicationContext()).rawQuery(queryString, params);

        		if(cursor != null && cursor.getCount() >= 1)
        		{
        			String memo = null;
        			String pageDesc = null;
        			String[] pageDescArray = null;
        			String styleSheet = null;
        			String physicalTitle = null;
        			String language = null;

        			// totalCount stays a string for deletePage. pageId and filePath are
        			// overwritten from the row, so delete and share act on the page actually
        			// shown, even when no pageId was passed in.
        			totalCount = cursor.getString(cursor.getColumnIndex("tot_cnt"));
        			pageId = cursor.getString(cursor.getColumnIndex("page_id"));
        			pageNo = cursor.getString(cursor.getColumnIndex("page_no"));
        			pageDesc = cursor.getString(cursor.getColumnIndex("page_desc"));
        			memo = cursor.getString(cursor.getColumnIndex("memo"));
        			filePath = cursor.getString(cursor.getColumnIndex("filepath"));
        			physicalTitle = cursor.getString(cursor.getColumnIndex("page_nm"));
        			logicalTitle = cursor.getString(cursor.getColumnIndex("logical_title"));
        			language = cursor.getString(cursor.getColumnIndex("language"));

        			if(logicalTitle != null)
        			{
        				titleBarInfo.setTitleInfo(logicalTitle);
        				setTitle(logicalTitle);
        			}

        			// first, read the file info bytes from the storage media.
        			receiptData = FileManager.readFile(filePath);

        			// If the stored page file cannot be read, the activity finishes and the cursor
        			// is closed before returning.
        			if(receiptData == null)
        			{
        				this.finish();

        				cursor.close();
        				return;
        			}

        			// Output goes to a fixed out.html in the app's external pictures directory, so
        			// each rendered page overwrites the previous one.
        			String externalPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        			String targetFilePath = externalPath + "/out.html";

        			try
        			{
        			    // page_desc 는 "::" 로 구분되며 세번째 항목이 스타일시트 이름이다.
        			    if(pageDesc != null && pageDesc.length() > 1)
        			    {
        			        // The pattern \\:: matches the literal "::", so "A::B::receipt.xsl"
        			        // gives receipt.xsl as the third part. Fewer than three parts throws
        			        // and ends in the toast below. A null or one-character pageDesc leaves
        			        // styleSheet null, which also ends there.
        			        String[] splitter = pageDesc.split("\\::");
        			        String resolution = splitter[0];
        			        String html5Flag = splitter[1];
        			        styleSheet = splitter[2];
        			    }

            			// replaceAll takes a regex; here receipt.xsl becomes receipt, the raw
            			// resource name.
            			styleSheet = styleSheet.replaceAll(".xsl", "");

            			ByteArrayInputStream src = new ByteArrayInputStream(receiptData);
            			// A stylesheet with no matching raw resource gives id 0, and
            			// openRawResource then throws Resources.NotFoundException, which the catch
            			// below handles.
            			int mStyleFileId = getResources().getIdentifier(styleSheet, "raw", getPackageName());
            			InputStream style = getResources().openRawResource(mStyleFileId);

            			XSLTranformUtil.transform(src, style, targetFilePath);

            			// pageUrl is set only when the transform returns normally; any failure
            			// above leaves it null, so nothing is loaded.
            			pageUrl = "file:///" + targetFilePath;
        			}
        			catch(Exception e)
        			{
        		        // The exception message is shown as it is, and the activity stays open
        		        // with an empty page.
        		        Toast.makeText(this, StringBuilderFactory.create("").append(e.getMessage()).toString(), Toast.LENGTH_LONG).show();
        			}
        		}

        		if(cursor != null)
        			cursor.close();
        	}
        }
        else if((receipt = (TypeReceipt) intent.getParcelableExtra("contents")) != null)
        {
        	// On the parcel path the title comes from its own extra. contentsNo stays null, which
        	// later hides delete and share in the menu.
        	logicalTitle = intent.getStringExtra("logical_title");
        	if(logicalTitle != null)
        	{
        		titleBarInfo.setTitleInfo(logicalTitle);
        		setTitle(logicalTitle);
        	}

        	renderReceipt(receipt);
        }
        else
        {
        	// With neither a contents number nor a parcel there is nothing to show.
        	finish();
        }
    }

    /**
     * 영수증 데이터를 스타일시트로 변환하여 HTML 파일을 만들고, 그 경로를 pageUrl 에 담는다.
     *
     * @param receipt		영수증 컨텐츠 객체.
     */
    public final void renderReceipt(TypeReceipt receipt)
    {
        // timeStamp holds the application label, which names the folder under
        // DefineCode.strExtStore; a label X gives strExtStore/X/tmp.html.
        String timeStamp =
        getPackageManager().getApplicationLabel(getApplicationInfo()).toString();

        String tarFilePath = DefineCode.strExtStore + "/" + timeStamp + "/tmp.html";
        // The page is written under the folder named after the app, which may not exist yet.
        new File(tarFilePath).getParentFile().mkdirs();

        // The receipt supplies the stylesheet name and the data to transform; receiptData is also
        // kept in the field.
        String physicalTitle = receipt.getStyleSheet();
        String barcodeNumber = receipt.getBarcodeNo();
        String barcodeType = receipt.getBarcodeType();
        receiptData = receipt.getReceiptdata();

		// This is the same regex replacement as in onCreate, turning receipt.xsl into receipt.
		String styleSheet = physicalTitle.replaceAll(".xsl", "");

        // Only configuration, transform and missing-resource errors are caught, each shown as a
        // toast that leaves pageUrl null; any other exception propagates to onCreate.
        try
        {
        	ByteArrayInputStream src = new ByteArrayInputStream(receiptData);
        	int mStyleFileId = getResources().getIdentifier(styleSheet, "raw", getPackageName());
			InputStream style = getResources().openRawResource(mStyleFileId);
			XSLTranformUtil.transform(src, style, tarFilePath);

			// pageUrl is set only after a successful transform.
			pageUrl = HtmlTags.fileUrl("file:///", tarFilePath);
        }
        catch(TransformerConfigurationException e)
        {
        	Toast.makeText(this, StringBuilderFactory.create("").append(e.getMessage()).toString(), Toast.LENGTH_LONG).show();
        }
        catch(TransformerException e)
        {
        	Toast.makeText(this, StringBuilderFactory.create("").append(e.getMessage()).toString(), Toast.LENGTH_LONG).show();
        }
        catch(Resources.NotFoundException e)
        {
        	Toast.makeText(this, StringBuilderFactory.create("").append(e.getMessage()).toString(), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * @see Activity#onCreateOptionsMenu(Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(menuResId, menu);

        // A parcel-only receipt has no database rows, so the delete and share items are removed.
        if(contentsNo == null)
        {
        	menu.removeItem(deleteMenuId);
        	menu.removeItem(shareMenuId);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int nItemId = item.getItemId();
        // Item ids are compared against the identifiers resolved in onCreate.
        if(nItemId == oneBarcodeMenuId)
        {
            // The barcode screen is started without extras.
            Intent qntMenuActivityIntent = new Intent(ReceiptActivity.this,
                    ReceiptBarcodeActivity.class);

            startActivity(qntMenuActivityIntent);
        }
        else if(nItemId == deleteMenuId)
        {
        	// On success the activity finishes, since the page it shows no longer exists.
        	if(deletePage(contentsNo, pageId))
            {
        		Toast.makeText(getApplicationContext(), ResourceChecker.getResString(getResources(), deletedMsgId), Toast.LENGTH_SHORT).show();
                finish();
            }
        	else
        	{
        		Toast.makeText(getApplicationContext(), ResourceChecker.getResString(getResources(), deleteFailMsgId), Toast.LENGTH_SHORT).show();
        	}
        }
        else if(nItemId == shareMenuId)
        {
        	if(contentsNo != null)
        	{
        		// For stored content, the content number and page id are handed to EncodeResolver
        		// together with the constant 254; a false result means sharing failed.
        		if(!EncodeResolver.get().encode(this, 254, contentsNo, pageId))
        		{
        			Toast.makeText(getApplicationContext(), ResourceChecker.getResString(getResources(), shareFailMsgId), Toast.LENGTH_SHORT).show();
        		}
        	}
        	else
        	{
            	// 공유하기
        		if(!EncodeResolver.get().encode(this, receipt.getContentsType(), logicalTitle, receipt))
            	{
        			Toast.makeText(getApplicationContext(), ResourceChecker.getResString(getResources(), shareFailMsgId), Toast.LENGTH_SHORT).show();
        		}
        	}
        }

        // The superclass is called for every item, after any handling above.
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The page loads on the first focus change after pageUrl is set, whether focus was gained
        // or lost. loaded stops later focus changes, such as returning from the barcode screen,
        // from reloading it.
        if(!loaded && pageUrl != null && pageUrl.length()>0)
        {
        	webView.getSettings().setAllowFileAccess(true);

            webView.loadUrl(pageUrl);

            loaded = true;
        }
    }
}

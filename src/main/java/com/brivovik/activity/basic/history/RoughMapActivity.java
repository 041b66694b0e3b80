/*
 * Displays a rough map page. The page data is a TypeWbXml2, taken either from the history tables
 * (by contents number and optional page id) or from a parcelable in the intent. display() pulls
 * the canvas geometry and line segments out of that data into activity fields. onCreate then draws
 * a GraphicsView once into an off-screen bitmap and shows it in a ViewTouchImage; onDraw reads
 * those same fields plus the sub-data list for markers and text. Share and delete appear in the
 * options menu only for history entries. Delete removes the page row, and on the last page also
 * the master row and the content's directory, between beginTransaction and endTransaction.
 */
package com.brivovik.activity.basic.history;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.common.code.EncodeResolver;
import com.brivovik.common.code.type.TypeWbXml2;
import com.brivovik.common.code.type.Xml2SubFieldInfo;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.TitleBarInfo;
import com.brivovik.common.widget.ViewTouchImage;

import java.io.File;
import java.util.ArrayList;

/**
 * ラフマップ画面
 */
public class RoughMapActivity extends BaseActivity {
// --[Constant]--------------------------------------------------------
    /** TAG */
    public static final String TAG = RoughMapActivity.class.getName();

    // --[Global Parameter]------------------------------------------------

    /** メニュー・リソースID */
    public int  optionsMenuId;
    /**
     * Resource ids resolved by name in onCreate with getIdentifier, so each is 0 when the named
     * resource does not exist in this package.
     */
    public int  deleteMenuId;
    public int  shareMenuId;
    public int  shareFailedStringId;
    public String packageName ;

    /** 表示データ */
    public TypeWbXml2 contents = null;
    /**
     * Filled from contents after parsing and read back by index through contents.getCommonInfo and
     * getSubDataInfo; the common list sets the geometry and the sub-data list holds lines, markers
     * and text.
     */
    public ArrayList<Xml2SubFieldInfo> subDataList = null;
    public ArrayList<Xml2SubFieldInfo> commonList = null;

    /** 表示サイズ */
    public int canvasWidth = 0;
    /**
     * Set by display from common fields 1 to 4; the bitmap in onCreate and the background rect in
     * onDraw are both canvasWidth by canvasHeight.
     */
    public int canvasHeight = 0;
    public int lineWidth = 0;
    public int textSize = 0;
    public int markerSize = 0;
    /**
     * Raw list of int[4] {startX, startY, endX, endY} built by display; it stays null when display
     * never runs, and onCreate then finishes.
     */
    public ArrayList lineList = null;

    /** 履歴データ */
    public String contentsNo ;
    /**
     * contentsNo is non-null only for history entries and switches loading, menu items and share
     * mode; totalPageCount decides in deletePage whether the whole content is removed; language is
     * a numeric code string later passed to Integer.parseInt.
     */
    public String pageId ;
    public String filePath ;
    public String totalPageCount ;
    public String language ;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the title bar on API level 10 and below; the feature must be requested before
        // setContentView at the end of onCreate.
        if (Build.VERSION.SDK_INT <= 10){
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        Resources res = getResources();
        packageName = getPackageName();
        // The delete and share ids are looked up under the wishlist menu names, so the roughmap
        // menu resource must reuse those item ids for the comparisons in onOptionsItemSelected to
        // match.
        deleteMenuId  = res.getIdentifier("ve_act_bas_his_wishlist_menu_delete", "id", packageName);
        shareMenuId  = res.getIdentifier("ve_act_bas_his_wishlist_menu_share", "id", packageName);
        optionsMenuId = res.getIdentifier(
                "ve_act_bas_his_roughmapmenu", "menu", packageName);
		shareFailedStringId = res.getIdentifier("ve_common_share_failed_createbarcode", "string", packageName);

        // 前画面から各データを取得
        Intent intent = getIntent();
        // Default 3; in the history branch it is replaced by page_desc parsed as an int before
        // parseData.
        int displayFlag = intent.getIntExtra("display_flag", 3);
        contentsNo = intent.getStringExtra("contents_no");
        pageId = intent.getStringExtra("page_id");
        String pageNo = intent.getStringExtra("page_no");

        // 履歴からの場合
        if (contentsNo != null) {

            // An empty contents number loads nothing, lineList stays null and the activity
            // finishes below.
            if (contentsNo.length() >= 1) {
                // Sqlite取得
                Cursor cr;

                // pageIDがnullの場合
                if (pageId == null || pageId.length() < 1) {
        	        cr = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(
                            "SELECT 1 as cur_rownum, b.tot_cnt, logical_title, language, "
                            + "    symbology_cd, physical_title, physical_path, copyright, total_page,"
                            + "    a.page_id, a.page_no, a.page_nm, a.page_desc, a.filepath, a.filesize, a.memo,"
                            + "    a.ins_dt "
                            + "FROM"
                            + "    VMRCFLPG_T a,"
                            + "    (SELECT count(*) as tot_cnt"
                            + "        FROM VMRCFLPG_T"
                            + "        WHERE contents_no = ?) as b,"
                            + "    VMRCONTM_T as c "
                            + "WHERE"
                            + "    a.contents_no = ? AND c.contents_no = ? ORDER BY page_id ASC limit 1;",
                            new String[] {
                                    contentsNo, contentsNo, contentsNo
                            });
                } else {
        	        cr = DatabaseHelper.getInstance(getApplicationContext()).rawQuery(
                            "SELECT c.tot_cnt, d.logical_title, d.language, a.page_id, a.page_no, a.page_desc, "
        	                + "   a.page_nm, a.filepath, a.filesize, a.cipher_cd, a.ins_dt, a.memo "
        	                + " FROM "
        	                + "   VMRCFLPG_T a,"
        	                + "    (SELECT count(*) tot_cnt "
        	                + "   FROM VMRCFLPG_T "
        	                + "   WHERE contents_no = ?) c,"
        	                + "    VMRCONTM_T d"
        	                + " WHERE"
        	                + "    a.contents_no = ? AND a.page_id = ? AND d.contents_no = ? ;",
        	             new String[] {contentsNo, contentsNo, pageId, contentsNo});
                }

                // The cursor is closed whether or not a page was drawn.
                if (cr != null && cr.getCount() >= 1) {
                    // 取得したカーソルから項目を取得
                    totalPageCount = cr.getString(cr.getColumnIndex("tot_cnt"));
                    pageId = cr.getString(cr.getColumnIndex("page_id"));
                    pageNo = cr.getString(cr.getColumnIndex("page_no"));
                    String title = cr.getString(cr.getColumnIndex("page_desc"));
                    filePath = cr.getString(cr.getColumnIndex("filepath"));
                    String pageNm = cr.getString(cr.getColumnIndex("page_nm"));
                    String logical_title = cr.getString(cr.getColumnIndex("logical_title"));
                    language = cr.getString(cr.getColumnIndex("language"));

                    // page_desc carries the style number as a decimal string; when it is null
                    // nothing is parsed, lineList stays null and onCreate finishes.
                    if (title != null) {
                        displayFlag = Integer.parseInt(title);

                        if (logical_title != null) {
                            TitleBarInfo info = new TitleBarInfo(this);
                            info.setTitleInfo(logical_title);
                        }

                        // データ設定
                        contents = new TypeWbXml2();
                        contents.parseData(displayFlag, filePath);
                        commonList = contents.getCommonList();
                        subDataList = contents.getSubDataList();
                        display();
                    }
                    cr.close();
                } else if (cr != null) {
                    cr.close();
                }
            }
        } else {
            // Not from history: the parcelable is re-parsed from its saved bytes by style number
            // so the common and sub-data lists are rebuilt before display.
            contents = intent.getParcelableExtra("contents");
            if (contents == null) {
                finish();
                return;
            }

            contents.parseByteData(contents.getStyleNo(), contents.getSaveData());
            commonList = contents.getCommonList();
            subDataList = contents.getSubDataList();

            // Stored as a string so both branches share the Integer.parseInt path in display and
            // onDraw.
            language = "" + contents.getLanguage();

            TitleBarInfo info = new TitleBarInfo(this);
            info.setTitleInfo(contents.getTitle());
            display();
        }
        if (lineList == null) {
            finish();
            return;
        }
        // The view is never attached to a window; draw paints its background and calls onDraw
        // synchronously into this bitmap, and onDraw itself paints a white rect over the full
        // canvas size.
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        GraphicsView gv = new GraphicsView(this);
        gv.setLayoutParams(new ViewGroup.LayoutParams(canvasWidth, canvasHeight));

        gv.invalidate();
        Canvas canvas = new Canvas(bitmap);
        gv.draw(canvas);
        ViewTouchImage views = new ViewTouchImage(this);
        views.setImageBitmap(bitmap);
        setContentView( views );
    }

    /**
     * 描画のためのデータ取り出し
     */
    public final void display() {
        // 変数初期化
        String charSet = DeviceInfo.getCharSet(Integer.parseInt(language));
        String parameter = null;
        String[] strArray = null;
        String[] strData  = null;

        // Field 1 is "width,height" with spaces removed, e.g. "480, 320" gives 480 and 320; fields
        // 2, 3 and 4 give line width, text size and marker size; a repeated id overwrites the
        // earlier value.
        for (int i = 0; i < commonList.size(); i++) {
            Xml2SubFieldInfo xmlInfo = contents.getCommonInfo(i);
            // canvasWidthはコモンから
            switch (xmlInfo.getFieldId()) {
                case 1 :
                    strArray = xmlInfo.getFieldDataString(charSet, "").replaceAll(" ","").split(",");
                    canvasWidth  = Integer.parseInt(strArray[0]);
                    canvasHeight = Integer.parseInt(strArray[1]);
                    break;
                case 2 :
                    lineWidth = xmlInfo.getFieldDataInt();
                    break;
                case 3 :
                    textSize = xmlInfo.getFieldDataInt();
                    break;
                case 4 :
                    markerSize = xmlInfo.getFieldDataInt();
                    break;
                default :
                    break;
            }
        }

        // A fresh list on each call, so calling display again rebuilds the segments rather than
        // appending.
        lineList = new ArrayList() ;

        // Field 6 stores a start point in strData and each following field 7 pairs it with an end
        // point, e.g. 6 "10,20" then 7 "100,20" gives {10,20,100,20}. strData is not reset, so
        // consecutive 7s share the last start; a 7 before any 6 adds {0,0,0,0}.
        for (int i = 0; i < subDataList.size(); i++) {
            Xml2SubFieldInfo xmlInfo = contents.getSubDataInfo(i);
            switch (xmlInfo.getFieldId()) {
                case 6 :
                    // 線の開始座標
                    parameter = xmlInfo.getFieldDataString(charSet, "").replaceAll(" ","");
                    strData = parameter.split(",");
                    Log.d(TAG, parameter);
                    break;
                case 7 :
                    // 線の終了座標
                    strArray = xmlInfo.getFieldDataString(charSet, "").replaceAll(" ","").split(",");
                    int [] array = new int[4] ;
                    if ( strData != null && strArray != null) {
                        array[0] = Integer.parseInt(strData[0]);
                        array[1] = Integer.parseInt(strData[1]);
                        array[2] = Integer.parseInt(strArray[0]);
                        array[3] = Integer.parseInt(strArray[1]);
                    }
                    lineList.add(array) ;
                    break;
                default:
                    break;
            }
    	}
	}

    /**
     * ラフマップ描画View
     */
    public class GraphicsView extends View{
        /**
         * Reference to the enclosing activity whose fields onDraw reads.
         */
        public final RoughMapActivity activity = RoughMapActivity.this;

        /**
         *
         * @param context コンテキスト
         */
        public GraphicsView(final Context context) {
            super(context);
            this.setBackgroundColor(Color.WHITE);
        }

        /**
         * 描画データ
         *
         * @param bytes データ配列
         *
         * @return データ
         */
        public int bytesToInt(final byte[] bytes) {
            // Big-endian decode of 1 to 4 bytes, e.g. {0x01, 0x02} gives 258. The 1-byte case is
            // cast to byte and the 2-byte case to short, so those results are sign-extended; any
            // other length returns 0.
            int result = 0;
            switch (bytes.length) {
            case 1 :
    			result = (byte) (bytes[0] & 0xff);
            	break;
            case 2 :
    			result = (short) ((bytes[0] << 8 & 0xff00) | (bytes[1] & 0xff));
            	break;
            case 3 :
    			result = (bytes[0] << 16 & 0xff0000) | (bytes[1] << 8 & 0xff00) | (bytes[2] & 0xff);
            	break;
            case 4 :
    			result = (bytes[0] << 24 & 0xff000000) | (bytes[1] << 16 & 0xff0000)
    					| (bytes[2] << 8 & 0xff00) | (bytes[3] & 0xff);
            	break;
            default :
            	break;
            }

            return result;
        }

        /**
         * 描画処理
         *
         * @param canvas
         *            Canvas
         */
        @Override
        public final void onDraw(final Canvas canvas) {
            // One Paint is reused and its colour, style and width change step by step, so the
            // order background, black lines, white inner lines, then markers and text decides what
            // each draw uses.
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);

            // The code picks the charset and is also compared with the language bytes inside field
            // 11.
            int code = Integer.parseInt(activity.language);
            String charSet = DeviceInfo.getCharSet(code);

            // 背景を描画
            Rect rect = new Rect(0, 0, activity.canvasWidth, activity.canvasHeight);
            canvas.drawRect(rect, paint);

            // 矢印の線を描画
            paint.setStrokeWidth(activity.lineWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            for(int i = 0 ; i < activity.lineList.size() ; i++){
            	int[] array= (int[]) activity.lineList.get(i) ;
            	canvas.drawLine(array[0], array[1], array[2], array[3], paint);
            }
            // 黒線の内側に白線を重ねる
            paint.setStrokeWidth(activity.lineWidth-2);
            paint.setColor(Color.WHITE);
            for(int i = 0 ; i < activity.lineList.size() ; i++){
            	int[] array= (int[]) activity.lineList.get(i) ;
            	canvas.drawLine(array[0], array[1], array[2], array[3],paint);
            }

            // 数字・文字描画
            String[] strData = null;
            // Fields are handled in list order: field 9 or 10 leaves an x,y pair in strData that
            // the next field 11 uses as its text position.
            for (int i = 0; i < activity.subDataList.size(); i++) {
                Xml2SubFieldInfo subInfo = activity.contents.getSubDataInfo(i);
                switch(subInfo.getFieldId()) {
                case 8 :
                    subInfo.getFieldDataInt();
                    break;
                case 9 : {
                    // Field 9 is "x,y[,shape[,colour]]", with shape defaulting to "1" and colour
                    // to "000". Each of the first three colour characters becomes 255 if it is a
                    // lowercase 'f' and 0 otherwise, e.g. "f00" is red and "0ff" cyan.
                    int[] numberTypeParam = new int[3] ;
                    String[] numberPosition = {null, null, "1","000"};
                    strData = subInfo.getFieldDataString(charSet, "").replaceAll(" ","").split(",");
                    for (int j = 0; j < strData.length; j++) {
                        numberPosition[j] = strData[j];
                    }
                    // 色指定("f"の桁を255とする)
                    for (int j = 0; j < numberPosition[3].length(); j++) {
                        if(numberPosition[3].charAt(j) == 'f'){
                            numberTypeParam[j] = 255 ;
                        }else{
                            numberTypeParam[j] = 0;
                        }
                    }

                    // Shape "1" draws a circle centred on x,y with radius markerSize/2; any other
                    // shape draws a square with its top-left at x,y, e.g. markerSize 20 and
                    // "50,60,0,00f" fill a blue rect from (50,60) to (70,80).
                    if (numberPosition[2].equals("1")) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.rgb(numberTypeParam[0], numberTypeParam[1],
                                numberTypeParam[2]));
                        canvas.drawCircle(Integer.parseInt(numberPosition[0]),
                                Integer.parseInt(numberPosition[1]),
                                activity.markerSize / 2, paint);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.rgb(numberTypeParam[0], numberTypeParam[1],
                                numberTypeParam[2]));
                        Rect numberRectStyle =
                                new Rect(Integer.parseInt(numberPosition[0]), Integer.parseInt(numberPosition[1]),
                                        Integer.parseInt(numberPosition[0]) + activity.markerSize,
                                        Integer.parseInt(numberPosition[1]) + activity.markerSize);
                        canvas.drawRect(numberRectStyle, paint);
                    }
                    break;
                }
                case 10 :
                    // Field 10 only supplies the text position and sets black for the text drawn
                    // by a later field 11.
                    strData = subInfo.getFieldDataString(charSet, "").replaceAll(" ","").split(",");
                    paint.setColor(Color.BLACK);
                    break;
                case 11 : {
                    // 言語コード(1byte)＋文字列サイズ(2byte)＋文字列 の並びから表示言語の文字列を探す
                    final byte idxLanguage = 0x02;
                    String str;
                    byte[] value = subInfo.getFieldData() ;
                    byte[] length = new byte[2];
                    int idx = 0;
                    byte[] writeTitleStr = null;
                    try {
                        while (idx < value.length) {
                            final byte langcode = value[idx++];
                            System.arraycopy(value, idx, length, 0, 2);
                            final int langSize = bytesToInt(length);
                            idx += 2; // 添字をインクリメント
                            if (langcode == code) {
                                writeTitleStr = new byte[langSize];
                                System.arraycopy(value, idx, writeTitleStr, 0, langSize);
                                break;
                            }
                            if (langcode == idxLanguage) {
                                writeTitleStr = new byte[langSize];
                                System.arraycopy(value, idx, writeTitleStr, 0, langSize);
                            }
                            idx += langSize;
                        }
                        // 見つからない場合は先頭の文字列を使用
                        if (writeTitleStr == null) {
                            System.arraycopy(value, 1, length, 0, 2);
                            writeTitleStr = new byte[bytesToInt(length)];
                            System.arraycopy(value, 3, writeTitleStr, 0, writeTitleStr.length);
                        }
                        // The chosen bytes are decoded with the current language's charset even
                        // when the code-2 or first entry was taken; any exception from malformed
                        // lengths is logged and no text is drawn.
                        str = new String(writeTitleStr, DeviceInfo.getCharSet(code));
                    } catch (Exception e) {
                        Log.e(TAG, "" + e.getMessage());
                        str = null;
                    }
                    // drawText treats the y coordinate as the text baseline, not the top edge.
                    paint.setTextSize(activity.textSize);
                    if (str != null) {
                        canvas.drawText(str, Integer.parseInt(strData[0]) ,
                                Integer.parseInt(strData[1]) , paint);
                    }
                    break;
                }
                default:
                	break;
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // オプションメニューアイテムの生成
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(optionsMenuId, menu);

        // Intent-passed content has no history rows, so delete and share are removed from the
        // menu.
        if (contentsNo == null) {
            menu.removeItem(deleteMenuId);
            menu.removeItem(shareMenuId);
        }
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // 動作選択
        final int selectedItemId = item.getItemId();
        // Delete finishes the activity whatever deletePage returns.
        if(selectedItemId == shareMenuId ){
        	CallShareAtivity();
        }else if(selectedItemId == deleteMenuId){
            deletePage(contentsNo, pageId);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 共有処理
     */
	public void CallShareAtivity() {
    	// History entries are shared as type 9 by contents number and page id; otherwise the
    	// content object itself is encoded with its own type and title. A false result shows the
    	// share-failed string as a toast.
    	boolean result = false ;

    	// 共有
        if(contentsNo == null ){
	    	result = EncodeResolver.get().encode(
	    			RoughMapActivity.this, contents.getContentsType(), contents.getTitle(), contents);
        }else{
	    	result = EncodeResolver.get().encode(
	    			RoughMapActivity.this, 9,
	    			contentsNo, pageId);
        }

		// 失敗の場合
		if (!result) {
			Toast.makeText(getApplicationContext(), ResourceChecker.getResString(getResources(), shareFailedStringId), Toast.LENGTH_SHORT).show();
		}
	}


    /**
     * 選択ページ削除
     *
     * @param ctNo コンテンツNo
     * @param piNo ページID
     *
     * @return 削除結果
     */
   public final boolean deletePage(final String ctNo, final String piNo) {
// --[Local Parameter]----------------------------------
        // Sqlite準備
        DatabaseHelper dh = DatabaseHelper.getInstance(getApplicationContext());
        // totalPageCount comes from the load query; if it is null, parseInt throws inside the try,
        // the exception is logged and the method returns false.
        boolean result = false;

        // トランザクション開始
        dh.beginTransaction();
        try {
            // Last page: delete the page row, then the master row, then the directory, but only
            // when the file's parent directory is named after the contents number, e.g.
            // ".../123/p1.dat" with ctNo "123" removes ".../123".
            if(Integer.parseInt(totalPageCount) <= 1){
                boolean retflg = false;
                retflg = DatabaseHelper.getInstance(getApplicationContext()).delete(
                        "DELETE FROM VMRCFLPG_T WHERE contents_no = ? AND page_id = ? "
                        , new String[]{ctNo, piNo});
                // Returning here skips setTransactionSuccessful, so the finally block ends the
                // transaction without it having been called, and false is returned.
                if (retflg == false) {
                    return false;
                }
                retflg = DatabaseHelper.getInstance(getApplicationContext()).delete(
                        "DELETE FROM VMRCONTM_T WHERE contents_no = ? ;"
                        , new String[]{ctNo});
                if (retflg == false) {
                    return false;
                }
                /* ファイル削除 */
                if(filePath != null){
                    String parentPath = new File(filePath).getParent();
                    if(parentPath != null){
                        String parenetDir = new File(parentPath).getName();
                        if(parenetDir != null && parenetDir.equals(ctNo)){
                            FileManager.deleteDir(parentPath);
                        }
                    }
                }
            }else{
                // Other pages: only this page's row and its single file are deleted, leaving the
                // master row and directory.
                boolean retflg = false;
                retflg = DatabaseHelper.getInstance(getApplicationContext()).delete(
                        "DELETE FROM VMRCFLPG_T WHERE contents_no = ? AND page_id = ? "
                        , new String[]{ctNo, piNo});
                if (retflg == false) {
                    return false;
                }

                if(filePath != null){
                    //ファイル削除
                    FileManager.deleteFile(filePath);
                }
            }

            // トランザクション成功
            dh.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        } finally {
            // トランザクション終了
            dh.endTransaction();
        }

        return result;
    }
}

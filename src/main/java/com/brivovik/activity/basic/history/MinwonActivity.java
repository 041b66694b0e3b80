/*
 * Verifies an electronic-seal barcode payload passed in by intent and shows the resulting document
 * in a WebView. onCreate runs a fixed chain: the parcelled TypeMinwon24 supplies raw bytes,
 * GVCertOrg compresses them, JniManager decompresses them, the shared FieldParser extracts field
 * data, and GVCertOrg.VerifyGetOrgData turns that data into a local file path that the WebView
 * loads. A null result, a negative status or an exception at any step shows the verify-failed
 * toast and leaves the page empty. filePath and gvCertOrg carry state from onCreate to onDestroy,
 * which asks GVCertOrg to delete its document file.
 */
package com.brivovik.activity.basic.history;

import text.StringBuilderFactory;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixbetec.gvcert.GVCertOrg;
import com.ixbetec.pki.NPKI;
import com.brivovik.activity.common.BaseActivity;
import com.brivovik.common.code.FieldParser;
import com.brivovik.common.code.JniManager;
import com.brivovik.common.code.type.TypeMinwon24;

import app.log.LogUtil;

import java.nio.charset.StandardCharsets;

public class MinwonActivity extends BaseActivity implements OnLongClickListener
{
    /**
     *  ClassName
     */
    public static final String className = MinwonActivity.class.getName();

    /**
     * 전자관인 검증 결과 페이지를 보여주는 웹뷰
     */
    public WebView webView;

    /**
     * 웹뷰의 리소스 식별자.
     */
    public int htmlViewId = 0;

    /**
     * 정보확인 실패 문자열 리소스 식별자.
     */
    public int verifyFailedStringId = 0;

    /**
     * 전자관인 데이터를 파싱한 객체.
     */
    public TypeMinwon24 minwonData = null;

    /**
     * 전자관인 검증 GVCertOrg API
     */
    public GVCertOrg gvCertOrg = null;

    /**
     * 검증 프로세스에서 생성된 컨텐츠의 내부 경로를 담는다.
     * 멤버 변수로 처리하는 이유는, 작업이 끝난후 이 경로를 삭제해야 한다.
     */
    public String filePath = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Build.VERSION.SDK is the API level as a string; on level 10 or lower the title bar is
        // dropped, which must be requested before setContentView.
        if(Integer.parseInt(Build.VERSION.SDK) <=10)
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        Resources resources = getResources();
        String packageName = getPackageName();

        // Resource identifiers are looked up by name at run time; a name that is not found gives
        // 0.
        int layoutId = resources.getIdentifier("ve_act_bas_his_minwonactivity", "layout", packageName);
        setContentView(layoutId);

        htmlViewId =
        		resources.getIdentifier("ve_act_bas_his_htmlview", "id", packageName);
        verifyFailedStringId =
        		resources.getIdentifier("ve_common_minwon_verify_failed", "string", packageName);

        webView = (WebView)findViewById(htmlViewId);
        webView.getSettings().setAllowFileAccess(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        Intent intent = getIntent();

        // A missing extra gives null, and the activity then stays open with an empty WebView and
        // only the toast.
        minwonData = (TypeMinwon24) intent.getParcelableExtra("contents");
        if(minwonData == null)
        {
        	Toast.makeText(this, verifyFailedStringId, Toast.LENGTH_LONG).show();
        	return;
        }

        try
        {
        	// library license setting
            NPKI.setLicense(getApplicationContext());

            // instanciate the gvcert api instance
            gvCertOrg = new GVCertOrg(this);

            int totCnt,  // 전자관인 콘텐츠의 전체 페이지 수
                index;

            // Integer division gives the page count passed to the compressor: 6 codes at 2 per
            // page give 3, and 5 codes at 2 per page give 2. A per-page count of 0 throws
            // ArithmeticException, which the catch below turns into the failure toast.
            totCnt = minwonData.getCodeCount() / minwonData.getCodePerPage();
            index = 1;

            byte[] inputData = minwonData.getVefifyData(); // get binary data from barcode engine foundation.
            byte[] codeData = gvCertOrg.GetCompressData(inputData, totCnt, index);

            if(codeData == null)
            {
            	Toast.makeText(this, verifyFailedStringId, Toast.LENGTH_LONG).show();
            	return;
            }

            // The decompressed bytes go straight into the singleton FieldParser; a negative return
            // status marks a failed parse.
            int retStatus = FieldParser.get().parseRetrunInfo(JniManager.get().decompressArrayArray(codeData));
            if(retStatus < 0)
            {
            	Toast.makeText(this, verifyFailedStringId, Toast.LENGTH_LONG).show();
            	return;
            }

            // Field data is read from the same FieldParser that parsed above, so this call must
            // follow parseRetrunInfo.
            inputData = FieldParser.get().getFieldDataArray();
            if(inputData == null)
            {
            	Toast.makeText(this, verifyFailedStringId, Toast.LENGTH_LONG).show();
            	return;
            }

            byte[] outputData = gvCertOrg.VerifyGetOrgData(inputData);

            // The parser is released once VerifyGetOrgData has consumed its field data, before the
            // result is checked.
            FieldParser.get().release();

            // A null result ends here with filePath still null, so onDestroy skips deletion;
            // otherwise the bytes are decoded as a UTF-8 path and kept in filePath.
            if(outputData == null)
            {
            	Toast.makeText(this, verifyFailedStringId, Toast.LENGTH_LONG).show();
            	return;
            }

            // it can be used for the WebView.loadUrl api.
            this.filePath = new String(outputData, StandardCharsets.UTF_8);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            /**
             * 100% 초기화면비율.
             */
            webView.setInitialScale(100);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            // The listener below consumes every long press on the page.
            webView.setOnLongClickListener(this);

            webView.loadUrl("file:///" + this.filePath);
        }
        catch(Exception e)
        {
            // Any exception in the chain, including one from the license or GVCertOrg setup, is
            // logged under this class name and ends in the same failure toast.
            LogUtil.logError(e, StringBuilderFactory.create(""), className);
            // show message
            Toast.makeText(this, verifyFailedStringId, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public final void onDestroy() {
    	super.onDestroy();

    	// Deletion runs only when verification produced a non-empty path, which happens only once
    	// onCreate has stored filePath.
    	if(gvCertOrg != null && filePath != null && filePath.length() > 0)
    	{
    		gvCertOrg.DeleteDocFile();
    	}
    }

	@Override
	public boolean onLongClick(View v) {
		// Returning true marks the long press as handled, so the WebView performs no default
		// long-press action.
		return true;
	}


}

/*
 * Shows a certified history-card document passed in the launching Intent, and adds option-menu
 * popups for its metadata, its signature check and the signer certificate. onCreate resolves every
 * layout, view, menu, string and drawable id by name at runtime, then reads the TypeCertificate
 * extra. For plain content it loads the file bytes; for signed content it first verifies them
 * through a PKISession and keeps the recovered original. Either way the bytes go to showData,
 * which switches on the certificate's data type to render images, text, HTML, multi-image, report
 * or transformed XML content into one container, often through temporary files in the app's
 * external pictures directory. Those paths are kept in fields so onDestroy can delete them, and a
 * single dialog field keeps at most one popup open.
 */
package com.brivovik.activity.basic.history;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbetec.gvcert.GVCertOrg;
import com.ixbetec.pki.KeynCert;
import com.ixbetec.pki.NPKI;
import com.ixbetec.pki.PKISession;
import com.brivovik.activity.common.BaseActivity;
import com.brivovik.common.code.JniManager;
import com.brivovik.common.code.type.TypeCertificate;
import com.brivovik.common.util.CastingManager;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.TitleBarInfo;
import com.brivovik.common.util.XSLTranformUtil;

import app.log.HtmlTags;
import app.log.ReportPagesLoader;
import app.log.ReportViewerLoader;
import app.log.StringJoiner;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import oz.api.OZReportViewer;

/**
* 이력카드 인증서 및 위변조 방지 검증 클래스<br>
* 이력카드 인증서 및 위변조 방지 검증를 화면에 표시한다.<br>
*/
public class CertificateActivity extends BaseActivity implements View.OnLongClickListener,
DialogInterface.OnClickListener
{

	/** 로그 */
	public static final String logTag = CertificateActivity.class.getName();

	static {
		// Each native library loads in its own try, so a failure of the first still lets the
		// second load. Throwable is caught because a missing library raises UnsatisfiedLinkError,
		// which is an Error rather than an Exception. Failures are only logged, so a missing
		// library surfaces later when native code is first called.
		try {
			System.loadLibrary("skia_android");
		} catch (Throwable e) {
			Log.e("lib", e.getLocalizedMessage(), e);
		}
		try {
			System.loadLibrary("ozrv");
		} catch (Throwable e) {
			Log.e("lib", e.getLocalizedMessage(), e);
		}
	}

	/** 이력카드 코드 */
	public TypeCertificate certificate;

	/**
	 * onCreate clears this for unsigned original data, and onPrepareOptionsMenu reads it on every
	 * preparation to remove the three signature-related menu items. It starts true, so signed
	 * content and a missing contents extra both keep the full menu.
	 */
	public boolean signatureMenuEnabled = true;

	/** 원본 이력 컨텐트 타입: DATA */
	public static int CONTENT_TYPE_ORIGINALDATA = 0;
	/** 원본 이력 컨텐트 타입: SIGNEDDATA ( DATA+SIGNATURE ) */
	public static int CONTENT_TYPE_SIGNEDDATA = 1;
	/** 원본 이력 컨텐트 타입: DATA_SIGNATURE_CERTIFICATE */
	public static int CONTENT_TYPE_DATA_SIGNATURE_CERTIFICATE = 2;
	
	/** 원본 이력 컨텐트 타입 */
	public int dataContentType = 0;

	/** PKI 벤더 */
	public int pkiVendor = 0;

	// pki
	public PKISession pkiSession;
	
	/**
	 * Paths of temporary files written by showData and DecodeMsp; onDestroy deletes each one that
	 * is non-null. jbgPaths, bmpPaths and opzPath may hold several paths joined by ';', as
	 * DecodeMsp builds them, and onDestroy splits on that separator.
	 */
	public String dataPath;
	public String tifPath;
	public String mspPath;
	public String htmlPath;
	public String jbgPaths;
	public String jpgPath;
	public String bmpPaths;
	public String opzPath;
	
	/**
	 * mspImageCount is set by DecodeMsp from the header's height field, and showData uses it as
	 * the number of multisgadata_N.bmp files to embed. detectedCharset is written by the observer
	 * callback in detectCharset and is not cleared between calls, so a call that gets no
	 * notification returns the value from an earlier call.
	 */
	public int mspImageCount;
	public String detectedCharset;
	
	//레이아웃 및 위젯 리소스 Id
	/** 이력카드 전체를 표시할 레이아웃*/
	public int webViewContainerId;
	
	/** 인증서정보 레이아웃*/
	public int certificateDialogLayoutId;
	
	/** 서명 검증 레이아웃*/
	public int verifyDialogLayoutId;
	
	/** 서명인증서정보 레이아웃*/
	public int signCertInfoDialogLayoutId;
	
	/** 확인용 alert 레이아웃*/
	public int alertDialogLayoutId;
	
	/** Activity 옵션 메뉴*/
	public int optionsMenuId;
	
	/** 인증서정보 메뉴*/
	public int menuInfoId;
	
	/** 서명 검증 메뉴*/
	public int menuVerifyId;
	
	/** 서명인증서 검증 메뉴*/
	public int menuSignCertVerifyId;
	
	/** 서명인증서 정보 메뉴*/
	public int menuSignCertInfoId;
	
	/** 병원명 */
	public int institutionNameTextId;
	
	/** 문서명 */
	public int docNameTextId;
	
	/** 인증서 UUID 정보 */
	public int certificateUuidTextId;
	
	/** 총페이지 */
	public int totalPageTextId;
	
	/** 현재페이지 */
	public int curPageTextId;
	
	/** 서명검증 결과 */
	public int resultTextId;
	
	/** 서명인증서 시리얼 넘버 */
	public int signCertSerialTextId;
	
	/** 발급자 DN */
	public int signCertIssuerTextId;
	
	/** 발급자 CN */
	public int signCertIssuerCnTextId;
	
	/** 발급자 CN 이름 */
	public int signCertIssuerCnNameTextId;
	
	/** 사용자 DN */
	public int signCertSubjectTextId;
	
	/** 사용자 CN */
	public int signCertSubjectCnTextId;
	
	/** 유효기간 시작일 */
	public int signCertValidFromTextId;
	
	/** 유효기간 만료일 */
	public int signCertValidToTextId;
	
	/** 서명인증서 상태 이미지 */
	public int certStateImageId;
	
	/** 서명인증서 상태 */
	public int signCertStatusTextId;
	
	/** 검증실패메시지 (검증실패시) */
	public int headMsgTextId;
	
	/** 검증성공메시지 (검증성공시) */
	public int tailMsgTextId;
	
	/** No Image표시 */
	public int noImageId;
	
	/** Alert메시지 할당 */
	public int alertMessageTextId;
	
	/** Alert제목 할당 */
	public int alertTitleId;
	
	/** 사용자정의 필드 Name 1 */
	public int customInfoName1TextId;
	
	/** 사용자정의 필드 Name 2 */
	public int customInfoName2TextId;
	
	/** 사용자정의 필드 Name 3 */
	public int customInfoName3TextId;
	
	/** 사용자정의 필드 Name 4 */
	public int customInfoName4TextId;
	
	/** 사용자정의 필드 Name 5 */
	public int customInfoName5TextId;
	
	/** 사용자정의 필드 Value 1  */
	public int customInfoValue1TextId;
	
	/** 사용자정의 필드 Value 2  */
	public int customInfoValue2TextId;
	
	/** 사용자정의 필드 Value 3  */
	public int customInfoValue3TextId;
	
	/** 사용자정의 필드 Value 4  */
	public int customInfoValue4TextId;
	
	/** 사용자정의 필드 Value 5  */
	public int customInfoValue5TextId;
	
	/** 병원명 row */
	public int institutionNameRowId;
	
	/** 문서명 row */
	public int docNameRowId;

	/** 인증서 UUID 정보 row */
	public int certificateUuidRowId;

	/** 총페이지 row */
	public int totalPageRowId;
	 
	/** 현재페이지 row */
	public int curPageRowId;
	 
	/** 서명검증 결과 row */
	public int resultRowId;
	 
	/** 서명인증서 시리얼 row */
	public int signCertSerialRowId;

	/** 발급자 DN row */
	public int signCertIssuerRowId;

	/** 발급자 CN row */
	public int signCertIssuerCnRowId;

	/** 발급자 CN 이름 row */
	public int signCertIssuerCnNameRowId;

	/** 사용자 DN row */
	public int signCertSubjectRowId;

	/** 사용자 CN row */
	public int signCertSubjectCnRowId;

	/** 유효기간 시작일 row */
	public int signCertValidFromRowId;
	 
	/** 유효기간 만료일 row */
	public int signCertValidToRowId;
	 
	/** 사용자 정의 필드 row1 */
	public int customInfoRow1Id;
	 
	/** 사용자 정의 필드 row2 */
	public int customInfoRow2Id;
	 
	/** 사용자 정의 필드 row3 */
	public int customInfoRow3Id;
	 
	/** 사용자 정의 필드 row4 */
	public int customInfoRow4Id;
	 
	/** 사용자 정의 필드 row5 */
	public int customInfoRow5Id;

	/** 서명인증서 row */
	public int signCertRowId;

	/** 검증실패메시지 row */
	public int headMsgRowId;

	/** 검증성공메시지 row */
	public int tailMsgRowId;
	
	/** 확인 버튼 */
	public int okButtonId;
	
	/** 인증서정보 타이틀 */
	public int certificateInfoTitleId;
	
	/** 서명검증 타이틀 */
	public int signatureVerifyTitleId;
	
	/** 서명인증서 정보 타이틀 */
	public int signCertInfoTitleId;
	
	/** 사용가능한 인증서 아이콘 */
	public int certNormalIconId;
	
	/** 폐지된 인증서 아이콘 */
	public int certRevokedIconId;
	
	/**
	 * Only released in onDestroy and fed activity results in onActivityResult; this class does not
	 * assign it, so it stays null unless code outside this file sets it.
	 */
	public OZReportViewer reportViewer = null;

	// Dialog
	public Dialog dialog = null;
	
	// 멀티페이지 dat
	public int datPageCount;
	/**
	 * Set in the multi-page case of showData to the directory that holds tmp_1.opz through
	 * tmp_N.opz, where N is datPageCount read from the dat header.
	 */
	public String picturesDir;

	/**
	 * Activity가 생성될 때 동작을 지정하는 메서드입니다.
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		// The superclass setup runs first, as Android requires, before any window feature or
		// content view is touched.
		super.onCreate(savedInstanceState);
		// Build.VERSION.SDK is the API level as a string, so parseInt turns "10" into 10. On API
		// 10 or lower the title bar is removed, and this must happen before setContentView or the
		// window feature request fails.
		if( Integer.parseInt(Build.VERSION.SDK) <= 10 ) 
			supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

		// License적용 - GVCert
		NPKI.setLicense(getApplicationContext());
		// Constructed only for its side effect during license setup; the instance is not kept. It
		// runs before any PKI object is created later in this method or in signatureVerify.
		new GVCertOrg(this);
		
		// View 구성
		Resources res = this.getResources();		
		// Every id below is resolved by name with getIdentifier, which returns 0 when the name is
		// missing. A zero id makes findViewById return null later, which is why the dialog code
		// checks most views for null before using them.
		String packageName = this.getPackageName();
		// The main layout must be set before showData runs, because showData looks up the no-image
		// placeholder and the content container in this view hierarchy.
		this.setContentView(res.getIdentifier("ve_act_bas_his_certificateactivity", "layout", packageName));
		//인증서정보 레이아웃
		this.certificateDialogLayoutId = res.getIdentifier("ve_act_bas_his_certificate_dialog", "layout", packageName);	
		//검증 레이아웃
		this.verifyDialogLayoutId = res.getIdentifier("ve_act_bas_his_certificate_verify_dialog", "layout", packageName);	
		//서명인증서 정보 레이아웃
		this.signCertInfoDialogLayoutId = res.getIdentifier("ve_act_bas_his_certificate_signcertinfo_dialog", "layout", packageName);	
		//확인용 alert 레이아웃
		this.alertDialogLayoutId = res.getIdentifier("ve_act_bas_his_certificate_alertdialog", "layout", packageName);	
		//webview 부모 layout
		this.webViewContainerId = res.getIdentifier("ve_act_bas_his_linear_webview", "id", packageName);	
		//인증서정보 메뉴
		this.menuInfoId = res.getIdentifier("ve_act_bas_his_menu_info", "id", packageName);	
		//서명검증 메뉴
		this.menuVerifyId = res.getIdentifier("ve_act_bas_his_menu_verify", "id", packageName);	
		//서명인증서검증 메뉴
		this.menuSignCertVerifyId = res.getIdentifier("ve_act_bas_his_menu_signcertverify", "id", packageName);	
		//서명인증서정보 메뉴
		this.menuSignCertInfoId = res.getIdentifier("ve_act_bas_his_menu_signcertinfo", "id", packageName);
		//병원명
		this.institutionNameTextId = res.getIdentifier("ve_act_bas_his_txt_institutionname", "id", packageName);
		//문서명
		this.docNameTextId = res.getIdentifier("ve_act_bas_his_txt_docname", "id", packageName);
		//인증서 UUID 정보
		this.certificateUuidTextId = res.getIdentifier("ve_act_bas_his_txt_certificate_uuid", "id", packageName);
		//총페이지
		this.totalPageTextId = res.getIdentifier("ve_act_bas_his_txt_total_page", "id", packageName);
		//현재페이지
		this.curPageTextId = res.getIdentifier("ve_act_bas_his_txt_curpage", "id", packageName);
		//서명검증 결과 
		this.resultTextId = res.getIdentifier("ve_act_bas_his_txt_result", "id", packageName);
		//서명인증서 시리얼 넘버 
		this.signCertSerialTextId = res.getIdentifier("ve_act_bas_his_txt_signcert_serial", "id", packageName);
		//발급자 DN 
		this.signCertIssuerTextId = res.getIdentifier("ve_act_bas_his_txt_signcert_issuer", "id", packageName);
		//발급자 CN 
		this.signCertIssuerCnTextId = res.getIdentifier("ve_act_bas_his_txt_signcert_issuercn", "id", packageName);
		//발급자 CN 이름
		this.signCertIssuerCnNameTextId = res.getIdentifier("ve_act_bas_his_txt_signcert_issuercnname", "id", packageName);
		//사용자 DN
		this.signCertSubjectTextId = res.getIdentifier("ve_act_bas_his_txt_signcert_subject", "id", packageName);
		//사용자 CN
		this.signCertSubjectCnTextId = res.getIdentifier("ve_act_bas_his_txt_signcert_subjectcn", "id", packageName);
		//유효기간 시작일
		this.signCertValidFromTextId = res.getIdentifier("ve_act_bas_his_txt_signcert_validfrom", "id", packageName);
		//유효기간 만료일
		this.signCertValidToTextId = res.getIdentifier("ve_act_bas_his_txt_signcert_validto", "id", packageName);
		//서명인증서 상태
		this.certStateImageId = res.getIdentifier("ve_act_bas_his_img_signcert_certstate", "id", packageName);
		//서명인증서 상태값
		this.signCertStatusTextId = res.getIdentifier("ve_act_bas_his_txt_signcert_signcertstatus", "id", packageName);
		//검증실패메시지
		this.headMsgTextId = res.getIdentifier("ve_act_bas_his_txt_headmsg", "id", packageName);
		//검증성공메시지
		this.tailMsgTextId = res.getIdentifier("ve_act_bas_his_txt_tailmsg", "id", packageName);
		//No Image
		this.noImageId = res.getIdentifier("ve_act_bas_his_img_noimage", "id", packageName);
		//Alert메시지 할당
		this.alertMessageTextId = res.getIdentifier("ve_act_bas_his_txt_alertdialogmsg", "id", packageName);
		//Alert제목 할당
		this.alertTitleId = res.getIdentifier("ve_act_bas_his_alert_title", "id", packageName);
		//Alert ok버튼
		this.okButtonId = res.getIdentifier("ve_act_bas_his_ok", "id", packageName);	
		//사용자정의 필드 Name 1
		this.customInfoName1TextId = res.getIdentifier("ve_act_bas_his_txt_custominfo_name_1", "id", packageName);
		//사용자정의 필드 Name 2
		this.customInfoName2TextId = res.getIdentifier("ve_act_bas_his_txt_custominfo_name_2", "id", packageName);
		//사용자정의 필드 Name 3
		this.customInfoName3TextId = res.getIdentifier("ve_act_bas_his_txt_custominfo_name_3", "id", packageName);
		//사용자정의 필드 Name 4
		this.customInfoName4TextId = res.getIdentifier("ve_act_bas_his_txt_custominfo_name_4", "id", packageName);
		//사용자정의 필드 Name 5
		this.customInfoName5TextId = res.getIdentifier("ve_act_bas_his_txt_custominfo_name_5", "id", packageName);
		//사용자정의 필드 Value 1
		this.customInfoValue1TextId = res.getIdentifier("ve_act_bas_his_txt_custominfo_value_1", "id", packageName);
		//사용자정의 필드 Value 2
		this.customInfoValue2TextId = res.getIdentifier("ve_act_bas_his_txt_custominfo_value_2", "id", packageName);
		//사용자정의 필드 Value 3
		this.customInfoValue3TextId = res.getIdentifier("ve_act_bas_his_txt_custominfo_value_3", "id", packageName);
		//사용자정의 필드 Value 4
		this.customInfoValue4TextId = res.getIdentifier("ve_act_bas_his_txt_custominfo_value_4", "id", packageName);
		//사용자정의 필드 Value 5
		this.customInfoValue5TextId = res.getIdentifier("ve_act_bas_his_txt_custominfo_value_5", "id", packageName);
		//병원명 row
		this.institutionNameRowId = res.getIdentifier("ve_act_bas_his_row_institutionname", "id", packageName);
		//문서명 row
		this.docNameRowId = res.getIdentifier("ve_act_bas_his_row_docname", "id", packageName);
		//인증서 UUID 정보 row
		this.certificateUuidRowId = res.getIdentifier("ve_act_bas_his_row_certificate_uuid", "id", packageName);
		//총페이지 row
		this.totalPageRowId = res.getIdentifier("ve_act_bas_his_row_total_page", "id", packageName);
		//현재페이지 row
		this.curPageRowId = res.getIdentifier("ve_act_bas_his_row_curpage", "id", packageName);
		//서명검증 결과 row
		this.resultRowId = res.getIdentifier("ve_act_bas_his_row_result", "id", packageName);
		//서명인증서 시리얼 row
		this.signCertSerialRowId = res.getIdentifier("ve_act_bas_his_row_signcert_serial", "id", packageName);
		//발급자 DN row
		this.signCertIssuerRowId = res.getIdentifier("ve_act_bas_his_row_signcert_issuer", "id", packageName);
		//발급자 CN row
		this.signCertIssuerCnRowId = res.getIdentifier("ve_act_bas_his_row_signcert_issuercn", "id", packageName);
		//발급자 CN 이름 row
		this.signCertIssuerCnNameRowId = res.getIdentifier("ve_act_bas_his_row_signcert_issuercnname", "id", packageName);
		//사용자 DN row
		this.signCertSubjectRowId = res.getIdentifier("ve_act_bas_his_row_signcert_subject", "id", packageName);
		//사용자 CN row
		this.signCertSubjectCnRowId = res.getIdentifier("ve_act_bas_his_row_signcert_subjectcn", "id", packageName);
		//유효기간 시작일 row
		this.signCertValidFromRowId = res.getIdentifier("ve_act_bas_his_row_signcert_validfrom", "id", packageName);
		//유효기간 만료일 row
		this.signCertValidToRowId = res.getIdentifier("ve_act_bas_his_row_signcert_validto", "id", packageName);
		//사용자 정의 필드 row1
		this.customInfoRow1Id = res.getIdentifier("ve_act_bas_his_row_custominfo_1", "id", packageName);
		//사용자 정의 필드 row2
		this.customInfoRow2Id = res.getIdentifier("ve_act_bas_his_row_custominfo_2", "id", packageName);
		//사용자 정의 필드 row3
		this.customInfoRow3Id = res.getIdentifier("ve_act_bas_his_row_custominfo_3", "id", packageName);
		//사용자 정의 필드 row4
		this.customInfoRow4Id = res.getIdentifier("ve_act_bas_his_row_custominfo_4", "id", packageName);
		//사용자 정의 필드 row5
		this.customInfoRow5Id = res.getIdentifier("ve_act_bas_his_row_custominfo_5", "id", packageName);
		//서명인증서 row
		this.signCertRowId = res.getIdentifier("ve_act_bas_his_row_signcert", "id", packageName);
		//검증실패메시지 row
		this.headMsgRowId = res.getIdentifier("ve_act_bas_his_row_headmsg", "id", packageName);
		//검증성공메시지 row
		this.tailMsgRowId = res.getIdentifier("ve_act_bas_his_row_tailmsg", "id", packageName);
		//옵션 메뉴 - Activity 공통
		this.optionsMenuId = res.getIdentifier("ve_act_bas_his_certificateactivitymenu", "menu", packageName);
		//메뉴 - 인증서정보
		this.certificateInfoTitleId = res.getIdentifier("ve_common_certificate_info", "string", packageName);
		//메뉴 - 서명검증
		this.signatureVerifyTitleId = res.getIdentifier("ve_common_certificate_signature_verify", "string", packageName);
		//메뉴 - 서명인증서정보
		this.signCertInfoTitleId = res.getIdentifier("ve_common_certificate_signcertinfo", "string", packageName);
		//서명인증서 정상 이미지
		this.certNormalIconId = res.getIdentifier("ve_act_bas_his_ic_cert_state_normal", "drawable", packageName);
		//서명인증서 폐지 이미지
		this.certRevokedIconId = res.getIdentifier("ve_act_bas_his_ic_cert_state_revoke", "drawable", packageName);
		
		// 인증서
		TypeCertificate contents = this.getIntent().getParcelableExtra("contents");
		// Without a contents extra the activity stays open with a toast and an empty screen.
		// certificate stays null, which showInfo and signatureVerify check, and dataContentType
		// and pkiVendor keep their default 0.
		if( contents == null ) {
			Toast.makeText(this, ResourceChecker.getResString(getResources(), 0), Toast.LENGTH_LONG).show();
			return;
		}
		
		// Stored before any rendering, because showData reads the data type from this field and
		// the menu dialogs read the metadata from it.
		this.certificate = contents;
		
		// Title bar 정보 설정
		TitleBarInfo titleBarInfo = new TitleBarInfo(this);
		// The document name becomes the title only when it has two or more characters; null, empty
		// or a single character falls back to the fixed Korean result title.
		String docName = this.certificate.getDocName();
		titleBarInfo.setTitleInfo(docName != null && docName.length() > 1 ? docName : "위변조방지코드 검증결과" );

		Environment.getExternalStorageDirectory().getAbsolutePath();
		
		byte[] imageBytes 	= null;
		try {
			// The content type chooses one of three paths that match the constants above: 0 shows
			// the file bytes directly, 1 verifies a signed file and shows what it recovers, and 2
			// loads nothing here, since its signed bytes come from getSignatureData when
			// signatureVerify runs.
			this.dataContentType = this.certificate.getDataContentType();
			this.pkiVendor = this.certificate.getPkiVendor();
			
			// 원본 이력 컨텐트 타입
			if( this.dataContentType == CONTENT_TYPE_ORIGINALDATA) {
				Log.d(logTag, "mDataContentType = " + this.dataContentType);
				// 원본 DATA 경로.
				this.dataPath = this.certificate.getDataPath();
				
				// 원본 DATA 읽기
				imageBytes = FileManager.readFile(this.dataPath);
				
				// DATA 화면에 표시
				if( imageBytes != null ) {
					// A null read result leaves the screen empty and the no-image placeholder
					// visible, because only showData hides it.
					this.showData(imageBytes);
				}
				
				// Original data carries no signature, so the signature menus are turned off for
				// the rest of the activity's life.
				this.signatureMenuEnabled = false;
			
			} else if( this.dataContentType == CONTENT_TYPE_SIGNEDDATA ) {
				// Only PKI vendor 1 is handled. For any other vendor nothing is shown, and
				// pkiSession stays null, which the signer-certificate methods check.
				Log.d(logTag, "mDataContentType = " + this.dataContentType);
				// PKI 벤더 확인
				if (this.pkiVendor == 1) {
					// 원본 DATA(+SIGNATURE) 경로
					this.dataPath = this.certificate.getDataPath();
					// 원본 DATA(+SIGNATURE) 읽기
					imageBytes = FileManager.readFile(this.dataPath);

					// 서명검증 및 원본 형식 추출
					this.certificate.getDataType();
					// A PKI object is created before the session on every verification, and the
					// session is kept in a field because signCertInfo, signCertVerify and the
					// status check read the signer certificate from it through getKC.
					new NPKI(true);
					this.pkiSession = new PKISession();
					boolean bSuccess = false;

					// The whole signed file goes to verify with a null second argument. The result
					// is the embedded original content, and a null or empty array is treated as
					// failure below.
					byte[] originDataBuffer = this.pkiSession.verify(imageBytes, null);

					// Success needs at least one recovered byte, so an empty array counts as
					// failure just like null, and nothing is displayed.
					if (originDataBuffer != null && originDataBuffer.length >= 1) {
						Log.e(logTag, "verifier.verify success");
						bSuccess = true;
					} else {
						Log.e(logTag, "verifier.verify fail");
						bSuccess = false;
					}

					// 검증 성공
					if (bSuccess && originDataBuffer != null) {
						// Only the recovered original content is rendered, not the signed envelope
						// that was read from disk.
						this.showData(originDataBuffer);
					}
				}
			
			// 서명이력 컨텐트 타입
			} else if( this.dataContentType == CONTENT_TYPE_DATA_SIGNATURE_CERTIFICATE ) {
				Log.d(logTag, "mDataContentType = " + this.dataContentType);
			}
		// 원본 DATA 읽기 오류
		} catch (Exception e) {
			
			// Any exception from reading, verifying or rendering lands here, since showData runs
			// inside the try. The message is logged and the same toast as for missing contents is
			// shown, and whatever showData had already added stays on screen.
			Log.e(logTag, new StringBuilder().append("").append(e.getMessage()).toString());
			Toast.makeText(this, ResourceChecker.getResString(getResources(), 0), Toast.LENGTH_LONG).show();
		}	
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		// Inflated here for the first display; onPrepareOptionsMenu rebuilds the menu each time
		// anyway, so the removals there always start from the full menu.
		this.getMenuInflater().inflate(this.optionsMenuId, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final void onDestroy()
	{
		// Runs the superclass teardown first, then deletes the temporary files; the order does not
		// matter to the deletions because they use only stored paths.
		super.onDestroy();

		String[] arrPath;
		
		if( this.dataPath != null )
		{
			FileManager.deleteFile(this.dataPath);
		}
		if( this.tifPath != null )
		{
			FileManager.deleteFile(this.tifPath);
		}
		if( this.mspPath != null )
		{
			FileManager.deleteFile(this.mspPath);
		}
		if( this.htmlPath != null )
		{
			FileManager.deleteFile(this.htmlPath);
		}
		if( this.jbgPaths != null )
		{
			// Multi-image decoding stores paths joined by ';', for example "a.jbg;b.jbg", which is
			// split here so each file is deleted; a single path without ';' is deleted as is.
			if( this.jbgPaths.contains(";") )
			{
				arrPath = this.jbgPaths.split(";");
				for(int i=0; i<arrPath.length; i++) 
					FileManager.deleteFile(arrPath[i]);
			}			
			else
			{
				FileManager.deleteFile(this.jbgPaths);
			}
		}
		if( this.jpgPath != null )
		{
			FileManager.deleteFile(this.jpgPath);
		}
		if( this.bmpPaths != null )
		{
			if( this.bmpPaths.contains(";") )
			{
				arrPath = this.bmpPaths.split(";");
				for(int i=0; i<arrPath.length; i++) 
					FileManager.deleteFile(arrPath[i]);
			}			
			else
			{
				FileManager.deleteFile(this.bmpPaths);
			}
		}
		if( this.opzPath != null )
		{
			if( this.opzPath.contains(";") )
			{
				arrPath = this.opzPath.split(";");
				for(int i=0; i<arrPath.length; i++)
					FileManager.deleteFile(arrPath[i]);
			}
			else
			{
				FileManager.deleteFile(this.opzPath);
			}
		}
		// The viewer is disposed and the field is cleared, so a result that arrives later is not
		// forwarded to a disposed viewer.
		if( this.reportViewer != null )
		{
            this.reportViewer.dispose();
            this.reportViewer = null;
        }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are passed on only while a report viewer exists; otherwise only the
		// superclass sees them.
		if( this.reportViewer != null )
			this.reportViewer.onActivityResult(this, requestCode, resultCode, data);
	}
	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes long presses on the web views that register this listener, so
		// WebView's default long-press handling, such as text selection, does not start.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// 인증서정보 메뉴 선택
		if (item.getItemId() == this.menuInfoId) {
			this.showInfo();
		}
		// 서명검증 메뉴 선택
		else if (item.getItemId() == this.menuVerifyId) {			
			this.signatureVerify();
		}
		// 서명인증서검증 버튼 선택
		else if (item.getItemId() == this.menuSignCertVerifyId) {
			this.signCertVerify();
		}
		// 서명인증서정보 버튼 선택
		else if (item.getItemId() == this.menuSignCertInfoId) {
			this.signCertInfo();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu is cleared and inflated again on every preparation, so removed items do not
		// stay removed when the flag is true. Removing an id that is not in the menu is harmless.
		menu.clear();
		this.getMenuInflater().inflate(this.optionsMenuId, menu);
		if (!signatureMenuEnabled) {
			// 서명검증 메뉴
			menu.removeItem(this.menuVerifyId);
			// 서명인증서검증 메뉴
			menu.removeItem(this.menuSignCertVerifyId);
			// 서명인증서정보 메뉴
			menu.removeItem(this.menuSignCertInfoId);
		}
	    return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * 인증서 정보 Dialog 표시
	 */
	public void showInfo() {
		// certificate is null only when onCreate found no contents extra, and then no dialog is
		// shown.
		if (this.certificate == null) {
			return;
		}
		
		// Dialog
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}

		this.dialog = new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(this.certificateDialogLayoutId, null);

		
		// View 구성
		TextView institution_name = null, docname = null, curpage = null, total_page = null, certificate_uuid = null;
		TextView custominfo_value_1 = null, custominfo_value_2 = null, custominfo_value_3 = null, custominfo_value_4 = null, custominfo_value_5 = null;
		TextView custominfo_name_1 = null, custominfo_name_2 = null, custominfo_name_3 = null, custominfo_name_4 = null, custominfo_name_5 = null;
		TableRow institution_name_row = null, docname_row = null, curpage_row = null, total_page_row = null,certificate_uuid_row = null;
		TableRow custominfo_row_1 = null, custominfo_row_2 = null, custominfo_row_3 = null, custominfo_row_4 = null, custominfo_row_5 = null;
		// If inflation gives no view, every text and row reference stays null, and the null checks
		// below then skip hiding and filling them.
		if (dialogView != null) {
			// 병원명
			institution_name = (TextView) dialogView.findViewById(this.institutionNameTextId);
			// 문서명
			docname = (TextView) dialogView.findViewById(this.docNameTextId);
			// 인증서 UUID 정보
			certificate_uuid = (TextView) dialogView.findViewById(this.certificateUuidTextId);
			// 총페이지
			total_page = (TextView) dialogView.findViewById(this.totalPageTextId);
			// 현재페이지
			curpage = (TextView) dialogView.findViewById(this.curPageTextId);
			//사용자정의 필드 Name 1
			custominfo_name_1 = (TextView) dialogView.findViewById(this.customInfoName1TextId);
			//사용자정의 필드 Name 2
			custominfo_name_2 = (TextView) dialogView.findViewById(this.customInfoName2TextId);
			//사용자정의 필드 Name 3
			custominfo_name_3 = (TextView) dialogView.findViewById(this.customInfoName3TextId);
			//사용자정의 필드 Name 4
			custominfo_name_4 = (TextView) dialogView.findViewById(this.customInfoName4TextId);
			//사용자정의 필드 Name 5
			custominfo_name_5 = (TextView) dialogView.findViewById(this.customInfoName5TextId);
			//사용자정의 필드 Value 1
			custominfo_value_1 = (TextView) dialogView.findViewById(this.customInfoValue1TextId);
			//사용자정의 필드 Value 2
			custominfo_value_2 = (TextView) dialogView.findViewById(this.customInfoValue2TextId);
			//사용자정의 필드 Value 3
			custominfo_value_3 = (TextView) dialogView.findViewById(this.customInfoValue3TextId);
			//사용자정의 필드 Value 4
			custominfo_value_4 = (TextView) dialogView.findViewById(this.customInfoValue4TextId);
			//사용자정의 필드 Value 5
			custominfo_value_5 = (TextView) dialogView.findViewById(this.customInfoValue5TextId);
			// 병원명 row
			institution_name_row = (TableRow) dialogView.findViewById(this.institutionNameRowId);
			// 문서명 row
			docname_row = (TableRow) dialogView.findViewById(this.docNameRowId);
			// 인증서 UUID 정보 row
			certificate_uuid_row = (TableRow) dialogView.findViewById(this.certificateUuidRowId);
			// 총페이지 row
			total_page_row = (TableRow) dialogView.findViewById(this.totalPageRowId);
			// 현재페이지 row
			curpage_row = (TableRow) dialogView.findViewById(this.curPageRowId);
			// 사용자 정의 필드 row1
			custominfo_row_1 = (TableRow) dialogView.findViewById(this.customInfoRow1Id);
			// 사용자 정의 필드 row2
			custominfo_row_2 = (TableRow) dialogView.findViewById(this.customInfoRow2Id);
			// 사용자 정의 필드 row3
			custominfo_row_3 = (TableRow) dialogView.findViewById(this.customInfoRow3Id);
			// 사용자 정의 필드 row4
			custominfo_row_4 = (TableRow) dialogView.findViewById(this.customInfoRow4Id);
			// 사용자 정의 필드 row5
			custominfo_row_5 = (TableRow) dialogView.findViewById(this.customInfoRow5Id);
		}
		
		// 원본 문서정보
		String site_id = this.certificate.getSiteID();
		String institution_name_value = null;
		// site id
		if (site_id != null && site_id.length() > 0) {
			// The site id is split on '^', and only the first token is used as the institution
			// name; for example "Central Clinic^A01" yields "Central Clinic".
			StringTokenizer strTok = new StringTokenizer(site_id, "^");
			institution_name_value = strTok.nextToken();
		}
		// 문서명
		String docname_value = this.certificate.getDocName();
		// 이력카드 UUID
		String certificate_uuid_value = this.certificate.getIssueNo();
		// 총페이지
		String total_page_value = this.certificate.getTotPage();
		// 현재페이지
		String curpage_value = this.certificate.getCurPage();
		//사용자 정의 필드 Name
		String[] custominfo_name_value = this.certificate.getAdditionalInfoNameArray();
		//사용자 정의 필드 Value
		String[] custominfo_value_value = this.certificate.getAdditionalInfoValueArray();
		
		// 병원명
		if (institution_name_value == null || institution_name_value.length() < 1) {
			// The same pattern repeats for each field: a missing or empty value hides the whole
			// row, so no label appears with a blank value next to it; otherwise the text is
			// filled.
			if (institution_name_row != null) {
				institution_name_row.setVisibility(View.GONE);
			}
		} else {
			if (institution_name != null) {
				institution_name.setText(institution_name_value);
			}
		}
		
		// 문서명
		if (docname_value == null || docname_value.length() < 1) {
			if (docname_row != null) {
				docname_row.setVisibility(View.GONE);
			}
		} else {
			if (docname != null) {
				docname.setText(docname_value);
			}
		}
		// 인증서 UUID 정보
		if (certificate_uuid_value == null || certificate_uuid_value.length() < 1) {
			if (certificate_uuid_row != null) {
				certificate_uuid_row.setVisibility(View.GONE);
			}
		} else {
			if (certificate_uuid != null) {
				certificate_uuid.setText(certificate_uuid_value);
			}
		}
		// 총페이지
		if (total_page_value == null || total_page_value.length() < 1) {
			if (total_page_row != null) {
				total_page_row.setVisibility(View.GONE);
			}
		} else {
			if (total_page != null) {
				total_page.setText(total_page_value);
			}
		}
		// 현재페이지
		if (curpage_value == null || curpage_value.length() < 1) {
			if (curpage_row != null) {
				curpage_row.setVisibility(View.GONE);
			}
		} else {
			if (curpage != null) {
				curpage.setText(curpage_value);
			}
		}
		//사용자 정의 필드
		for(int idx=0; idx<5; idx++) {
			String cusomerInfoName = custominfo_name_value[idx];
			String cusomerInfoValue = custominfo_value_value[idx];
			
			if( cusomerInfoName != null && cusomerInfoName.length() > 0
					&& cusomerInfoValue != null && cusomerInfoValue.length() > 0) {
				// Each index maps to its own fixed row and two text views, because the five rows
				// are separate layout views with separate ids.
				if( idx == 0 ) {
					custominfo_row_1.setVisibility(View.VISIBLE);
					custominfo_name_1.setText(cusomerInfoName);
					custominfo_value_1.setText(cusomerInfoValue);
				} else if( idx == 1 ) {
					custominfo_row_2.setVisibility(View.VISIBLE);
					custominfo_name_2.setText(cusomerInfoName);
					custominfo_value_2.setText(cusomerInfoValue);					
				} else if( idx == 2 ) {
					custominfo_row_3.setVisibility(View.VISIBLE);
					custominfo_name_3.setText(cusomerInfoName);
					custominfo_value_3.setText(cusomerInfoValue);					
				} else if( idx == 3 ) {
					custominfo_row_4.setVisibility(View.VISIBLE);
					custominfo_name_4.setText(cusomerInfoName);
					custominfo_value_4.setText(cusomerInfoValue);					
				} else if( idx == 4 ) {
					custominfo_row_5.setVisibility(View.VISIBLE);
					custominfo_name_5.setText(cusomerInfoName);
					custominfo_value_5.setText(cusomerInfoValue);					
				}
			}
		}
		
		// ok
		Button ok = null;
		if (dialogView != null) {
			ok = (Button) dialogView.findViewById(this.okButtonId);
		}
		if (ok != null) {
			// The activity is the listener, and onClick(View) dismisses the current dialog when
			// the clicked view's id equals okButtonId.
			ok.setOnClickListener(this);
		}
		
		// 인증서정보 타이틀
		TextView certificateInfo =(TextView) dialogView.findViewById(this.alertTitleId);
		// setText with an int looks up that string resource, so the title shows the localized
		// certificate-info text.
		certificateInfo.setText(this.certificateInfoTitleId);
		
		// 화면에 표시
		if (this.dialog != null) {
			// 팝업 창 보기(전체 닫기 가능)
			this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The transparent window background lets the inflated layout's own background and
			// shape show as the popup's visible edge.
			this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			// The content view is set after requestWindowFeature, because Android requires window
			// features to be requested before content is added.
			this.dialog.setContentView(dialogView);
			// Touching outside does not close the popup; only the OK button, through
			// onClick(View), dismisses it.
			this.dialog.setCanceledOnTouchOutside(false);
			
			// 화면 크기
			Display display = ( (WindowManager) getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
			// Width is 90% of the display, truncated to an int; for example a 1080-pixel-wide
			// screen gives 972.
			int popupWidth = (int) ( display.getWidth() * 0.9 ); // 전체 스크린의 90% 크기
	        int popupHeight = (int) ( display.getHeight() * 0.9 ); // 전체 스크린의 90% 크기
			
	        // 화면 크기 변경
			this.dialog.getWindow().getAttributes().width = popupWidth;
			this.dialog.getWindow().getAttributes().height = popupHeight;
			
			// The window ends up 90% of the screen wide, with a height that wraps the dialog
			// content.
			this.dialog.getWindow().setLayout(popupWidth, WindowManager.LayoutParams.WRAP_CONTENT);

			// 팝업창 표시
			this.dialog.show();
		}
	}

	/**
	 * 서명인증서 정보 조회
	 */
	public void signCertInfo() {
		// Dialog
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}

		// 서명인증서 정보 표시
		boolean bSuccess = true;
		String serial = null, issuer = null, issuerCN = null, issuerCNName = null, subject = null, subjectCN = null,
				validFrom = null, validTo = null;

		// PKI 벤더 확인
		if (this.pkiVendor == 1) {
			
			// The session exists only after a signed-data verification, in onCreate or
			// signatureVerify, so without one kc is null and the no-certificate alert is shown.
			KeynCert kc = this.pkiSession != null ? this.pkiSession.getKC() : null;
			
			try {
				// A certificate with no serial is treated as no certificate at all, and the alert
				// is shown instead of an empty dialog.
				if (kc == null || kc.getSerial() == null) {
					// 서명인증서 없음
					bSuccess = false;
				} else {
					Log.d(logTag, "" + kc.getSerial());
					Log.d(logTag, "" + kc.getIssuer(false));
					Log.d(logTag, "" + kc.getIssuerCN());
					Log.d(logTag, "" + kc.getIssuerCNName());
					Log.d(logTag, "" + kc.getSubject(false));
					Log.d(logTag, "" + kc.getSubjectCN());
					Log.d(logTag, "" + kc.getValidFrom());
					Log.d(logTag, "" + kc.getValidTo());
	
					// Values are read one by one, so if the encoding exception interrupts the
					// reads, the fields read before it keep their values and the rest stay null.
					serial = kc.getSerial();
					issuer = kc.getIssuer(false);
					issuerCN = kc.getIssuerCN();
					issuerCNName = kc.getIssuerCNName();
					subject = kc.getSubject(false);
					subjectCN = kc.getSubjectCN();
					validFrom = kc.getValidFrom();
					validTo = kc.getValidTo();
					
					// Dashes in the validity dates become slashes, for example "YYYY-MM-DD"
					// becomes "YYYY/MM/DD"; a null date is left null so its row is hidden.
					if (validFrom != null) {
						validFrom = validFrom.replace("-", "/");
					}
					if (validTo != null) {
						validTo = validTo.replace("-", "/");
					}
				}
			} catch (UnsupportedEncodingException e) {
				// 읽은 값까지만 표시
				e.printStackTrace();
			}
			
		}
		
		// 서명인증서 없음
		if (!bSuccess) {
			// The no-certificate text is found by resource name at call time, and the alert reuses
			// the signer-certificate title, so both popups share one heading.
			String packageName = this.getPackageName();
			int resId = this.getResources().getIdentifier("ve_common_certificate_signcert_no", "string", packageName);
			this.displayAlertDialog(ResourceChecker.getResString(this.getResources(), this.signCertInfoTitleId),
					ResourceChecker.getResString(this.getResources(), resId),false);
			return;
		}

		// Dialog
		this.dialog = new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.getResources();
		View dialogView = inflater.inflate(this.signCertInfoDialogLayoutId, null);

		// View 구성
		TextView serialTextView = null, issuerTextView = null, issuerCNTextView = null,
				issuerCNNameTextView = null, subjectTextView = null, subjectCNTextView = null,
				validFromTextView = null, validToTextView = null, signCertStatusTextView = null;
		ImageView imgCertState = null;
		TableRow signCert_row = null, serial_row = null, issuer_row = null, issuerCN_row = null,
				issuerCNName_row = null, subject_row = null, subjectCN_row = null, validFrom_row = null,
				validTo_row = null;

		if (dialogView != null) {
			// 서명인증서 상태
			imgCertState = (ImageView) dialogView.findViewById(this.certStateImageId);
			//서명인증서 상태값
			signCertStatusTextView = (TextView) dialogView.findViewById(this.signCertStatusTextId);
			// 서명인증서 시리얼 넘버
			serialTextView = (TextView) dialogView.findViewById(this.signCertSerialTextId);
			// 발급자 DN
			issuerTextView = (TextView) dialogView.findViewById(this.signCertIssuerTextId);
			// 발급자 CN
			issuerCNTextView = (TextView) dialogView.findViewById(this.signCertIssuerCnTextId);
			// 발급자 CN 이름
			issuerCNNameTextView = (TextView) dialogView.findViewById(this.signCertIssuerCnNameTextId);
			// 사용자 DN
			subjectTextView = (TextView) dialogView.findViewById(this.signCertSubjectTextId);
			// 사용자 CN
			subjectCNTextView = (TextView) dialogView.findViewById(this.signCertSubjectCnTextId);
			// 유효기간 시작일
			validFromTextView = (TextView) dialogView.findViewById(this.signCertValidFromTextId);
			// 유효기간 만료일
			validToTextView = (TextView) dialogView.findViewById(this.signCertValidToTextId);
			//서명인증서 row
			signCert_row = (TableRow) dialogView.findViewById(this.signCertRowId);
			// 서명인증서 시리얼넘버 row
			serial_row = (TableRow) dialogView.findViewById(this.signCertSerialRowId);
			// 발급자 DN row
			issuer_row = (TableRow) dialogView.findViewById(this.signCertIssuerRowId);
			// 발급자 CN row
			issuerCN_row = (TableRow) dialogView.findViewById(this.signCertIssuerCnRowId);
			// 발급자 CN 이름 row
			issuerCNName_row = (TableRow) dialogView.findViewById(this.signCertIssuerCnNameRowId);
			// 사용자 DN row
			subject_row = (TableRow) dialogView.findViewById(this.signCertSubjectRowId);
			// 사용자 CN row
			subjectCN_row = (TableRow) dialogView.findViewById(this.signCertSubjectCnRowId);
			// 유효기간 시작일 row
			validFrom_row = (TableRow) dialogView.findViewById(this.signCertValidFromRowId);
			// 유효기간 만료일 row
			validTo_row = (TableRow) dialogView.findViewById(this.signCertValidToRowId);
			
		}
		String packageName = this.getPackageName();
		int ok = this.getResources()
				.getIdentifier("ve_common_certificate_signcert_valid_success", "string",
						packageName);
		int fail = this.getResources()
				.getIdentifier("ve_common_certificate_signcert_valid_fail", "string",
						packageName);
		String signCertValid = null;
		if (this.pkiVendor == 1) {
			// This reaches the certificate through the session again; for vendor 1 it is non-null
			// here, because a null certificate returned earlier through the alert. isValid chooses
			// both the icon and the status text.
			if ( this.pkiSession.getKC().isValid()) {
				Log.e(logTag, "signer_kc.isValid success");
				imgCertState.setImageResource(this.certNormalIconId);
				signCertValid  = this.getString(ok);
			} else {
				Log.e(logTag, "signer_kc.isValid fail");
				imgCertState.setImageResource(this.certRevokedIconId);
				signCertValid  = this.getString(fail);
			}
		}
		//정보값 할당
		//서명인증서 상태
		signCertStatusTextView.setText(signCertValid);
		//시리얼 넘버
		if (serial == null || serial.length() < 1) {
			if (serial_row != null) {
				serial_row.setVisibility(View.GONE);
			}
		} else {
			if (serialTextView != null) {
				serialTextView.setText(serial);
			}
		}
		//발급자 DN
		if (issuer == null || issuer.length() < 1) {
			if (issuer_row != null) {
				issuer_row.setVisibility(View.GONE);
			}
		} else {
			if (issuerTextView != null) {
				issuerTextView.setText(issuer);
			}
		}
		//CN
		if (issuerCN == null || issuerCN.length() < 1) {
			if (issuerCN_row != null) {
				issuerCN_row.setVisibility(View.GONE);
			}
		} else {
			if (issuerCNTextView != null) {
				issuerCNTextView.setText(issuerCN);
			}
		}
		//발급자 CN 이름
		if (issuerCNName == null || issuerCNName.length() < 1) {
			if (issuerCNName_row != null) {
				issuerCNName_row.setVisibility(View.GONE);
			}
		} else {
			if (issuerCNNameTextView != null) {
				issuerCNNameTextView.setText(issuerCNName);
			}
		}
		//사용자 DN
		if (subject == null || subject.length() < 1) {
			if (subject_row != null) {
				subject_row.setVisibility(View.GONE);
			}
		} else {
			if (subjectTextView != null) {
				subjectTextView.setText(subject);
			}
		}
		//사용자 CN
		if (subjectCN == null || subjectCN.length() < 1) {
			if (subjectCN_row != null) {
				subjectCN_row.setVisibility(View.GONE);
			}
		} else {
			if (subjectCNTextView != null) {
				subjectCNTextView.setText(subjectCN);
			}
		}
		//유효기간 시작일
		if (validFrom == null || validFrom.length() < 1) {
			if (validFrom_row != null) {
				validFrom_row.setVisibility(View.GONE);
			}
		} else {
			if (validFromTextView != null) {
				validFromTextView.setText(validFrom);
			}
		}
		//유효기간 만료일
		if (validTo == null || validTo.length() < 1) {
			if (validTo_row != null) {
				validTo_row.setVisibility(View.GONE);
			}
		} else {
			if (validToTextView != null) {
				validToTextView.setText(validTo);
			}
		}
		// ok
		Button ok_bt = null;
		if (dialogView != null) {
			ok_bt = (Button) dialogView.findViewById(this.okButtonId);
		}
		if (ok_bt != null) {
			ok_bt.setOnClickListener(this);
		}
		// 타이틀
		TextView certificateInfo =(TextView) dialogView.findViewById(this.alertTitleId);
		// Title comes from the string resource for signer certificate information, resolved by
		// setText(int).
		certificateInfo.setText(this.signCertInfoTitleId);
		
		// 화면에 표시
		if (this.dialog != null) {			
			// 팝업 창 보기(전체 닫기 가능)
			this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			this.dialog.setContentView(dialogView);
			this.dialog.setCanceledOnTouchOutside(false);
			
			// 화면 크기
			Display display = ( (WindowManager) getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
			int popupWidth = (int) ( display.getWidth() * 0.9 ); // 전체 스크린의 90% 크기
	        int popupHeight = (int) ( display.getHeight() * 0.9 ); // 전체 스크린의 90% 크기
			
	        // 화면 크기 변경
			this.dialog.getWindow().getAttributes().width = popupWidth;
			this.dialog.getWindow().getAttributes().height = popupHeight;
			
			this.dialog.getWindow().setLayout(popupWidth, WindowManager.LayoutParams.WRAP_CONTENT);

			// 팝업창 표시
			this.dialog.show();
		}

	}

	/**
	 * 서명인증서 검증
	 */
	public void signCertVerify() {
		// alertMessage stays null for vendors other than 1, so the alert then shows the title with
		// an empty message.
		String alertMessage = null;
		String packageName = this.getPackageName();
		if (this.pkiVendor == 1) {
			KeynCert kc = this.pkiSession != null ? this.pkiSession.getKC() : null;
			// Without a session or certificate the alert shows the literal text "null" as both
			// title and message.
			if (kc == null) {
				this.displayAlertDialog("null", "null",false);
				return;
			}
			if (kc.isValid()) {
				Log.e(logTag, "signer_kc.isValid success");
				int signcertvefifysuccess = this.getResources()
						.getIdentifier(
								"ve_common_certificate_signcertvefifysuccess",
								"string", packageName);
				alertMessage = this.getString(signcertvefifysuccess);
			} else {
				Log.e(logTag, "signer_kc.isValid fail");
				int signcertvefifyfail = this.getResources().getIdentifier(
						"ve_common_certificate_signcertvefifyfail", "string",
						packageName);
				// On failure the localized failure text is followed by a blank line and the
				// certificate's own error detail from getError.
				alertMessage = this.getString(signcertvefifyfail) + "\n\n"
						+ kc.getError();
			}
		}

		// The alert title is looked up by resource name and shared by the success and failure
		// outcomes.
		int signcertverify = this.getResources().getIdentifier(
				"ve_common_certificate_signcertverify", "string", packageName);
		this.displayAlertDialog(this.getString(signcertverify), alertMessage,false);
	}

	/**
	 * Required by DialogInterface.OnClickListener, which the class implements. The popups here are
	 * plain Dialogs whose OK buttons go to onClick(View), so this does nothing.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		
	}

	/**
	 * 팝업창 닫기
	 */
	@Override
	public void onClick(View view) {
		// Only the OK button id closes a popup. The field is cleared after dismissing, so the next
		// popup does not dismiss an already closed dialog.
		if (view.getId() == this.okButtonId) {
			if (this.dialog != null) {
				this.dialog.dismiss();
				this.dialog = null;
			}
		}
	}

	/**
	 * 이력카드 서명검증 결과 표시
	 */
	public void signatureVerify() {
		// Verification is repeated on every call instead of reusing the onCreate result, and the
		// new PKISession replaces the old one, so later signer-certificate popups reflect this
		// run.
		boolean bSuccess = false;
		byte[] dataBytes = null;
		
		// 원본 이력 컨텐트 타입
		if( this.dataContentType == CONTENT_TYPE_SIGNEDDATA) {
			// 원본 DATA(+SIGNATURE) 읽기
			dataBytes = FileManager.readFile(this.certificate.getDataPath());
		} else if( this.dataContentType == CONTENT_TYPE_DATA_SIGNATURE_CERTIFICATE ) {
			// DATA(+SIGNATURE+CERTIFICATE) 읽기
			dataBytes = this.certificate.getSignatureData();
		}
		
		// PKI 벤더 확인
		if (this.pkiVendor == 1) {
			// For content type 0 dataBytes stays null, but that type has the signature menu
			// removed, so this path is normally reached only for types 1 and 2.
			new NPKI(true);
			this.pkiSession = new PKISession();			
			byte[] originDataBuffer = this.pkiSession.verify(dataBytes, null);
			// As in onCreate, success means a non-null result with at least one byte.
			if (originDataBuffer != null && originDataBuffer.length >= 1) {
				bSuccess = true;
				Log.e(logTag, "verifier.verify success");
			} else {
				bSuccess = false;
				Log.e(logTag, "verifier.verify fail");
			}
		}	

		if (this.certificate == null) {
			return;
		}
		
		// Dialog
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}

		// A fresh dialog replaces any open one, so a second verify tap does not stack popups.
		this.dialog = new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.getResources();
		View dialogView = inflater.inflate(this.verifyDialogLayoutId, null);

		// View 구성
		TextView headmsg = null, tailmsg = null, certificate_uuid = null, institution_name = null, result = null;
		TableRow headmsg_row = null, tailmsg_row = null, certificate_uuid_row = null, institution_name_row = null,
				result_row = null;
		if (dialogView != null) {
			// 검증실패 메시지
			headmsg = (TextView) dialogView.findViewById(this.headMsgTextId);
			// 검증성공 메시지
			tailmsg = (TextView) dialogView.findViewById(this.tailMsgTextId);
			// 인증서 UUID 정보
			certificate_uuid = (TextView) dialogView.findViewById(this.certificateUuidTextId);
			// 병원명
			institution_name = (TextView) dialogView.findViewById(this.institutionNameTextId);
			// 서명검증 결과
			result = (TextView) dialogView.findViewById(this.resultTextId);
			// 검증실패 메시지  row
			headmsg_row = (TableRow) dialogView.findViewById(this.headMsgRowId);
			// 검증성공 메시지 row
			tailmsg_row = (TableRow) dialogView.findViewById(this.tailMsgRowId);
			// 인증서 UUID row
			certificate_uuid_row = (TableRow) dialogView.findViewById(this.certificateUuidRowId);
			// 병원명 row
			institution_name_row = (TableRow) dialogView.findViewById(this.institutionNameRowId);
			// 결과 row
			result_row = (TableRow) dialogView.findViewById(this.resultRowId);
		}

		// 이력카드 UUID
		String certificate_uuid_value = this.certificate.getIssueNo();
		// - 이력카드 UUID 정보
		if (certificate_uuid_value == null || certificate_uuid_value.length() < 1) {
			if (certificate_uuid_row != null) {
				certificate_uuid_row.setVisibility(View.GONE);
			}
		} else {
			if (certificate_uuid != null) {
				certificate_uuid.setText(certificate_uuid_value);
			}
		}

		// 원본 문서정보
		String site_id = this.certificate.getSiteID();
		String institution_name_value = null;
		// site id
		if (site_id != null && site_id.length() > 0) {
			// The institution name is the first '^'-separated token of the site id, as in the
			// metadata dialog.
			StringTokenizer strTok = new StringTokenizer(site_id, "^");
			institution_name_value = strTok.nextToken();
		}
		// - 병원명
		if (institution_name_value == null || institution_name_value.length() < 1) {
			if (institution_name_row != null) {
				institution_name_row.setVisibility(View.GONE);
			}
		} else {
			if (institution_name != null) {
				institution_name.setText(institution_name_value);
			}
		}

		// 검증 결과		
		String packageName = this.getPackageName();
		
		// 검증 성공
		if (bSuccess) {
			// 검증성공 메시지
			if (headmsg_row != null) {
				// On success the failure header row is hidden and the success footer row is shown,
				// so only one of the two messages is ever visible.
				headmsg_row.setVisibility(View.GONE);
			}
			if (tailmsg_row != null) {
				tailmsg_row.setVisibility(View.VISIBLE);
			}
			if (tailmsg != null) {
				// The id from getIdentifier goes straight to setText(int), which resolves it as a
				// string resource.
				tailmsg.setText(this.getResources().getIdentifier("ve_common_certificate_verifytailmsg", "string", packageName));
			}
			
			int presendSC = this.getResources().getIdentifier("ve_common_certificate_signature_success", "string", packageName);
			// The result line uses a separate success string, resolved to text with getString
			// before it is set.
			result.setText(this.getString(presendSC));
		}
		// 검증 실패
		else {
			// 검증실패 메시지
			if (headmsg_row != null) {
				// On failure the visibility is reversed: the header shows the failure text and the
				// footer is hidden.
				headmsg_row.setVisibility(View.VISIBLE);
			}
			if (tailmsg_row != null) {
				tailmsg_row.setVisibility(View.GONE);
			}
			if (headmsg != null) {
				headmsg.setText(this.getResources().getIdentifier("ve_common_certificate_verifyheadmsg", "string", packageName));
			}
			
			int presend = this.getResources().getIdentifier("ve_common_certificate_signature_fail", "string", packageName);
			result.setText(this.getString(presend));
		}
		// ok
		Button ok = null;
		if (dialogView != null) {
			ok = (Button) dialogView.findViewById(this.okButtonId);
		}
		if (ok != null) {
			ok.setOnClickListener(this);
		}
		// 타이틀
		TextView signatureVerify =(TextView) dialogView.findViewById(this.alertTitleId);
		// Title is the signature-verification string resource.
		signatureVerify.setText(this.signatureVerifyTitleId);
		
		// 화면에 표시
		if (this.dialog != null) {			
			// 팝업 창 보기(전체 닫기 가능)
			this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			this.dialog.setContentView(dialogView);
			this.dialog.setCanceledOnTouchOutside(false);
			
			// 화면 크기
			Display display = ( (WindowManager) getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
			int popupWidth = (int) ( display.getWidth() * 0.9 ); // 전체 스크린의 90% 크기
	        int popupHeight = (int) ( display.getHeight() * 0.9 ); // 전체 스크린의 90% 크기
			
	        // 화면 크기 변경
			this.dialog.getWindow().getAttributes().width = popupWidth;
			this.dialog.getWindow().getAttributes().height = popupHeight;
			
			this.dialog.getWindow().setLayout(popupWidth, WindowManager.LayoutParams.WRAP_CONTENT);

			// 팝업창 표시
			this.dialog.show();
		}
	}
	
	/**
	 * Alert Dialog 표시
	 * 
	 * @param titlestr
	 * @param messagestr
	 */
	public void displayAlertDialog(String titlestr, String messagestr, boolean bClose) {
		// Dialog
		if (this.dialog != null) {
			// Shares the single dialog field with the other popups, so an alert replaces whatever
			// popup was open, including one opened a moment earlier by the same flow.
			this.dialog.dismiss();
			this.dialog = null;
		}
		this.dialog = new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.getResources();
		View dialogView = inflater.inflate(this.alertDialogLayoutId, null);
		Button ok = null;
		if (dialogView != null) {
			ok = (Button) dialogView.findViewById(this.okButtonId);
		}
		if (ok != null) {
			ok.setOnClickListener(this);
		}

		TextView found_alert_title = (TextView) dialogView.findViewById(this.alertTitleId);
		// A null title or message shows as empty text, which is what signCertVerify produces for
		// vendors other than 1.
		found_alert_title.setText(titlestr);

		TextView found_alert_message = (TextView) dialogView.findViewById(this.alertMessageTextId);
		found_alert_message.setText(messagestr);

		// 화면에 표시
		if (this.dialog != null) {
			// 팝업 창 보기(전체 닫기 가능)
			this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Same window setup as the other popups: transparent background, no outside-touch
			// cancel, 90% screen width and a height that wraps the content.
			this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			this.dialog.setContentView(dialogView);
			this.dialog.setCanceledOnTouchOutside(false);
			
			// 화면 크기
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int popupWidth = (int) (display.getWidth() * 0.9); // 전체 스크린의 90% 크기
			int popupHeight = (int) (display.getHeight() * 0.9); // 전체 스크린의 90% 크기
			// 화면 크기 변경
			this.dialog.getWindow().getAttributes().width = popupWidth;
			this.dialog.getWindow().getAttributes().height = popupHeight;

			this.dialog.getWindow().setLayout(popupWidth, WindowManager.LayoutParams.WRAP_CONTENT);
			
			// 팝업창 표시
			this.dialog.show();
		}
	}

	/**
	 * 이력카드 데이터 표시
	 * 
	 * @param dataBytes
	 */
	public final void showData(final byte[] dataBytes) {
		
		// strData holds the per-case payload: base64 text for the image cases, the decoded string
		// for text and MML, or the transformed HTML for the XML case.
		String strData = null;
		
		// 배경 이미지 보이지 않게 처리
		ImageView noImage = (ImageView) this.findViewById(this.noImageId);
		// The placeholder is hidden before the switch, so even an unknown data type leaves a blank
		// area rather than the no-image picture.
		if( noImage != null ) {
			noImage.setVisibility(ImageView.GONE);
		}
		
		WebView webView = null;
		
		// 원본 DATA 표시
		// 원본 형식 추출
		int originDataType = this.certificate.getDataType();
		
		// The data type code selects the renderer, and every case adds a new child to the same
		// container, so calling this twice stacks two views; codes without a case do nothing.
		switch( originDataType ) {
		// 이미지
		case 1:
		{
			//Base64 인코딩
			strData = Base64.encodeToString(dataBytes, Base64.DEFAULT);
			
			// The image is embedded as a base64 data URI in fixed HTML. With no subtype after
			// "data:image", WebView works out the format from the bytes, and the 750-pixel width
			// with the viewport meta lets overview mode fit it to the screen.
			String html = "<!DOCTYPE html>       <html>                <head>                <meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.2, user-scalable=yes\" charset=\"UTF-8\">   <title></title>       </head>               <body width=\"750\">  <img src =\"data:image;base64," + strData + "\" width=\"750\" align=middle'/></div></body>               </html>";
			
			// A new WebView is built for each call; scripts are off because the page is a static
			// image.
			webView = new WebView(this);
			
			//자바 스크립트 사용 금지
			webView.getSettings().setJavaScriptEnabled(false);
			
			//true (줌 기능 사용),false (줌 기능 사용 불가)
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");		
			//페이지가 로드될 때 레이아웃을 넓이에 맞추고 줌인/줌 아웃 수행
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);										
			//로딩 후 초기 화면 크기 조정
			webView.setInitialScale(100);		
			//스크롤바 스타일 설정
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);	
			webView.setOnLongClickListener(this);
			// loadData receives the whole page, with the charset in the MIME type so the UTF-8
			// page is read correctly.
			webView.loadData(html, "text/html; charset=utf-8", "utf-8");
			
			//화면에 표시
			RelativeLayout imageLayout = (RelativeLayout)findViewById(this.webViewContainerId);

			// If the container is missing from the layout, the configured WebView is never
			// attached and nothing appears.
			if(imageLayout == null)
				return;
			
			imageLayout.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams layoutParams= new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			imageLayout.addView(webView, layoutParams);
			
			break;
		}
		// JBG
		case 2:
		{
			// 이력정보 TEMP 폴더에 생성
			String filePath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
			// The JBG bytes are written to a fixed tmp.jbg name; any write result other than 1
			// stops here before a path is recorded.
			String jbgFilePath = HtmlTags.concat(filePath, "/tmp.jbg");
			if (FileManager.writeByteArrayToFile(dataBytes, jbgFilePath, true) != 1)
				return;
			// Recorded right after a successful write, so onDestroy deletes the file even if the
			// conversion below fails.
			this.jbgPaths = jbgFilePath;
			
			// JBG파일 BMP로 변환
			String bmpFileName = HtmlTags.concat(filePath, "/tmp.bmp");
			// Native conversion from JBG to BMP; only a return of 1 continues, and on any other
			// value tmp.jbg is left for cleanup but no bmp path is set.
			int nRet = JniManager.get().CxImageFileConvert(jbgFilePath, JniManager.CXIMAGE_FORMAT_JBG, 
																			bmpFileName, JniManager.CXIMAGE_FORMAT_BMP);
			Log.d(logTag, "CxImageFileConvert = " + nRet);
			if( nRet != 1)
				return;
			
			this.bmpPaths = bmpFileName;
			
			//Base64 인코딩
			strData = Base64.encodeToString(FileManager.readFile(bmpFileName), Base64.DEFAULT);
			
			String html = "<!DOCTYPE html>       <html>                <head>                <meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.2, user-scalable=yes\" charset=\"UTF-8\">   <title></title>       </head>               <body width=\"750\">  <img src =\"data:image;base64," + strData + "\" width=\"750\" align=middle'/></div></body>               </html>";
			
			webView = new WebView(this);
			
			//자바 스크립트 사용 금지
			webView.getSettings().setJavaScriptEnabled(false);
			
			//true (줌 기능 사용),false (줌 기능 사용 불가)
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");		
			//페이지가 로드될 때 레이아웃을 넓이에 맞추고 줌인/줌 아웃 수행
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);										
			//로딩 후 초기 화면 크기 조정
			webView.setInitialScale(100);		
			//스크롤바 스타일 설정
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);	
			webView.setOnLongClickListener(this);
			webView.loadData(html, "text/html; charset=utf-8", "utf-8");
			
			//화면에 표시
			RelativeLayout jbgLayout = (RelativeLayout)findViewById(this.webViewContainerId);

			if(jbgLayout == null)
				return;
			
			jbgLayout.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams layoutParams= new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			jbgLayout.addView(webView, layoutParams);
			
			break;
		}
		// JPEG
		case 3:
		{
			Environment.getExternalStorageDirectory().getAbsolutePath();
			//Base64 인코딩
			strData = Base64.encodeToString(dataBytes, 0);
			
			String html = "<!DOCTYPE html>       <html>                <head>                <meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.2, user-scalable=yes\" charset=\"UTF-8\">   <title></title>       </head>               <body width=\"750\">  <img src =\"data:image/jpeg;base64," + strData + "\" width=\"750\" align=middle'/></div></body>               </html>";
			
			// 웹뷰
			String htmlEncoding = null;
			try {
				// getBytes uses the platform default charset, which is UTF-8 on Android, so
				// decoding as UTF-8 returns the same string; the catch is only for the checked
				// exception.
				htmlEncoding = new String(html.getBytes(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			webView = new WebView(this);
			
			//자바 스크립트 사용 금지
			webView.getSettings().setJavaScriptEnabled(false);
			
			//true (줌 기능 사용),false (줌 기능 사용 불가)
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");		
			//페이지가 로드될 때 레이아웃을 넓이에 맞추고 줌인/줌 아웃 수행
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);										
			//로딩 후 초기 화면 크기 조정
			webView.setInitialScale(100);		
			//스크롤바 스타일 설정
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);	
			webView.setOnLongClickListener(this);
			webView.loadData(htmlEncoding, "text/html; charset=utf-8", "utf-8");
			
			//화면에 표시
			RelativeLayout jpegLayout = (RelativeLayout)findViewById(this.webViewContainerId);

			if(jpegLayout == null)
				return;
			
			jpegLayout.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams layoutParams= new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			jpegLayout.addView(webView, layoutParams);
			
			break;
		}
		// Tiff
		case 4:
		{
        	// 이력정보 TEMP 폴더에 생성
        	String filePath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        	String tifFilePath = filePath + "/tmp.tif";
			// The TIFF bytes are written to tmp.tif and the path is recorded, so onDestroy removes
			// the file whether or not conversion succeeds.
			FileManager.writeByteArrayToFile(dataBytes, tifFilePath, true);
			this.tifPath = tifFilePath;
			
			// TIF파일 Decoding
        	String jpgFileName		= HtmlTags.concat(filePath, "/tmp.jpg");
			// The TIFF is converted natively to tmp.jpg; only a result of 1 goes on to display it.
			int nRet = JniManager.get().CxImageFileConvert(tifFilePath, JniManager.CXIMAGE_FORMAT_TIF, 
																			jpgFileName, JniManager.CXIMAGE_FORMAT_JPG);
			Log.d(logTag, "CxImageFileConvert = " + nRet);
			if( nRet != 1)
				return;
			
			this.jpgPath = jpgFileName;
			
			//Base64Encoding
			strData = Base64.encodeToString(FileManager.readFile(jpgFileName), Base64.DEFAULT);

			String html = "<!DOCTYPE html>       <html>                <head>                <meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.2, user-scalable=yes\" charset=\"UTF-8\">   <title></title>       </head>               <body width=\"750\">  <img src =\"data:image/jpeg;base64," + strData + "\" width=\"750\" align=middle'/></div></body>               </html>";
			
			// 웹뷰
			String htmlEncoding = null;
			try {
				htmlEncoding = new String(html.getBytes(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			webView = new WebView(this);
			
			//자바 스크립트 사용 금지
			webView.getSettings().setJavaScriptEnabled(false);
			
			//true (줌 기능 사용),false (줌 기능 사용 불가)
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");		
			//페이지가 로드될 때 레이아웃을 넓이에 맞추고 줌인/줌 아웃 수행
			webView.getSettings().setLoadWithOverviewMode(true);
			//컨텐츠의 가로 길이가 화면 크기보다 크면 자동조정
			webView.getSettings().setUseWideViewPort(true);										
			//로딩 후 초기 화면 크기 조정
			webView.setInitialScale(100);				
			//스크롤바 스타일 설정
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);	
			//long click listener 호출
			webView.setOnLongClickListener(this);
			// Same WebView setup as the other image cases, including long-click consumption
			// through this activity.
			webView.loadData(htmlEncoding, "text/html; charset=utf-8", "utf-8");
			
			//화면에 표시
			RelativeLayout layout = (RelativeLayout)this.findViewById(this.webViewContainerId);
			if(layout == null)
				return;

			layout.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams= new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
            layout.addView(webView, layoutParams);
            
			break;
		}		
		// HTML
		case 5:
		{
			 
			String htmlPath = null;
			this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
			String filePath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
            
			 // The HTML is kept as a file in the pictures directory and loaded by URL, rather than
			 // as a data string, so the page is read by WebView from a file.
			 htmlPath = filePath + "/tmp.html";
			// A negative write result asks the activity to finish; finish takes effect after this
			// method returns, so the rest of this case still runs.
			if (FileManager.writeByteArrayToFile(dataBytes, htmlPath, true) < 0) {
				CertificateActivity.this.finish();
			}
			this.htmlPath = htmlPath;
			
			
			//웹 view 객체 생성
			webView = new WebView(this);
			
			//웹뷰 설정
			//자바 스크립트 사용 금지
			webView.getSettings().setJavaScriptEnabled(false);
			//true (줌 기능 사용),false (줌 기능 사용 불가)
			webView.getSettings().setSupportZoom(true);		
			//컨텐츠의 가로 길이가 화면 크기보다 크면 자동조정
			webView.getSettings().setUseWideViewPort(true);		
			//스크롤바 사용
			webView.setHorizontalScrollBarEnabled(true);
			webView.setVerticalScrollBarEnabled(true);		
			//줌 컨트롤
			webView.getSettings().setBuiltInZoomControls(true);		
			
			//웹 파일 설정
			if(htmlPath != null && htmlPath.length() > 0){		
				WebSettings setwebView = webView.getSettings();
				// File access must be allowed for WebView to open the file URL built from the
				// stored path.
				setwebView.setAllowFileAccess(true);
				String url = "file:///" + this.htmlPath;
				
				//html로 웹뷰 로딩
				webView.loadUrl(url);
			}
			//화면에 표시
			RelativeLayout layout = (RelativeLayout)this.findViewById(this.webViewContainerId);
			// This case adds the WebView without checking the container for null.
			layout.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);			
            layout.addView(webView, layoutParams);
            
			break;
		}
		// SVG
		case 6:
		{
			//Base64 인코딩
			strData = Base64.encodeToString(dataBytes, Base64.DEFAULT);
			// The SVG is embedded as an image/svg+xml data URI inside an img tag, in the same page
			// template as the raster images.
			String html = "<!DOCTYPE html>       <html>                <head>                <meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.2, user-scalable=yes\" charset=\"UTF-8\">   <title></title>       </head>               <body width=\"750\">  <img src =\"data:image/svg+xml;base64," + strData + "\" width=\"750\" align=middle'/></div></body>               </html>";			
			// 웹뷰
			String htmlEncoding = null;
			try {
				htmlEncoding = new String(html.getBytes(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			webView = new WebView(this);
			
			//자바 스크립트 사용 금지
			webView.getSettings().setJavaScriptEnabled(false);
			
			//true (줌 기능 사용),false (줌 기능 사용 불가)
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");		
			//페이지가 로드될 때 레이아웃을 넓이에 맞추고 줌인/줌 아웃 수행
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);										
			//로딩 후 초기 화면 크기 조정
			webView.setInitialScale(100);		
			//스크롤바 스타일 설정
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);	
			webView.setOnLongClickListener(this);
			webView.loadData(htmlEncoding, "text/html; charset=utf-8", "utf-8");
			
			//화면에 표시
			RelativeLayout svgLayout = (RelativeLayout)findViewById(this.webViewContainerId);

			if(svgLayout == null)
				return;
			
			svgLayout.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams layoutParams= new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			svgLayout.addView(webView, layoutParams);
			
			break;
		}
		// Text
		case 7:
		{
			Environment.getExternalStorageDirectory().getAbsolutePath();
			String charsetName;
			String utf8Data = null;
			try {
				// The bytes are first decoded as UTF-8 only to look for a leading XML declaration;
				// the text actually shown is decoded again below with the chosen charset.
				utf8Data = new String(dataBytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// XML 선언이 있으면 선언된 인코딩, 없으면 문자셋 감지
			if (utf8Data.trim().startsWith("<?xml")) {
				XmlPullParser parser = null;
				try {
					// With a null input encoding the pull parser finds the encoding itself from
					// the bytes and the declaration, and after one next() call getInputEncoding
					// reports it.
					parser = XmlPullParserFactory.newInstance().newPullParser();
					parser.setInput(new ByteArrayInputStream(dataBytes), null);
					parser.next();
				} catch (XmlPullParserException | IOException e) {
					Log.e(logTag, "xml parse error.");
				}
				charsetName = parser.getInputEncoding();
			} else {
				// Input without an XML declaration gets its charset from detectCharset, which
				// falls back to UTF-8 when it finds nothing.
				charsetName = detectCharset(dataBytes);
			}
			try {
				// Decoded with the charset chosen above; an unsupported name leaves strData null.
				strData = new String(dataBytes, charsetName);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			// 태그를 제외한 텍스트만 추출
			ParseSAX parseSAX = new ParseSAX();
			// The SAX pass keeps only text content, one trimmed piece per line, so "<a> Hi
			// <b>there</b></a>" becomes "Hi" and "there" on separate lines.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				InputSource source = new InputSource();
				// The source is a character stream, and in SAX a character stream takes precedence
				// over the byte-level encoding hint, so the text is read as the already decoded
				// string.
				source.setEncoding(charsetName);
				source.setCharacterStream(new StringReader(strData));
				SAXParser saxParser = factory.newSAXParser();
				try {
					saxParser.parse(source, parseSAX);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (ParserConfigurationException | SAXException e) {
				// XML이 아닌 일반 텍스트는 원문 그대로 표시
				parseSAX.text.setLength(0);
				// When the parser rejects the input, any partly collected text is discarded and
				// the whole decoded string is shown unchanged, so plain text still displays.
				parseSAX.text.append(strData);
				e.printStackTrace();
			}
			String text = parseSAX.text.toString();
			Log.d(logTag, text);
			
			// Text is shown in a plain TextView, black at 18 sp on white, with a scrolling
			// movement method so content longer than the screen can be scrolled.
			TextView textView = new TextView(this);
       	 	textView.setText(text);
       	 	textView.setTextColor(Color.BLACK);
       	 	textView.setTextSize(18);
       	 	textView.setBackgroundColor(Color.WHITE);
       	 	textView.setVerticalScrollBarEnabled(true);
         	textView.setHorizontalScrollBarEnabled(true);
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            
            //화면에 표시
            RelativeLayout layout = (RelativeLayout)this.findViewById(this.webViewContainerId);
            if(layout == null)
				return;
            layout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams= new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(textView, layoutParams);
			 
			break;
		}
		// x-msp
		case 10:
		{
        	// 이력정보 TEMP 폴더에 생성
 			String filePath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
 			// The path is recorded before writing, so onDestroy removes msp.bin even if decoding
 			// fails.
 			String mspFilePath = filePath + "/msp.bin";
 			this.mspPath = mspFilePath;
 			FileManager.writeByteArrayToFile(dataBytes,  mspFilePath, true);
 			
 			// msp decode
 			this.DecodeMsp(mspFilePath);
				
			//Base64 인코딩
			strData = "";
			// One img tag is built per decoded bitmap, multisgadata_1.bmp up to the count
			// DecodeMsp stored; with a count of 2 the page holds two stacked images.
			for(int idx=0; idx<this.mspImageCount; idx++) {		
				String imgPath = filePath + "/multisgadata_" + (idx+1) + ".bmp";
				String base64Value = Base64.encodeToString(FileManager.readFile(imgPath), 0);
				strData = strData + "<img src =\"" + "data:image;" + "base64" + "," + base64Value + "\"" + "width=\"750\" align=middle'/>" + "</div>";
			}
			String html = "<!DOCTYPE html>       <html>                <head>                <meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.2, user-scalable=yes\" charset=\"UTF-8\">   <title></title>       </head>               <body width=\"750\">  " + strData + "</body></html>";
			
			// This case enables JavaScript and turns off the wide viewport, unlike the
			// single-image cases.
			webView = new WebView(this);
			
			//자바 스크립트 사용
			webView.getSettings().setJavaScriptEnabled(true);
			
			//true (줌 기능 사용),false (줌 기능 사용 불가)
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");		
			//페이지가 로드될 때 레이아웃을 넓이에 맞추고 줌인/줌 아웃 수행
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(false);										
			//로딩 후 초기 화면 크기 조정
			webView.setInitialScale(100);		
			//스크롤바 스타일 설정
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setOnLongClickListener(this);
			webView.loadData(html, "text/html; charset=utf-8", "utf-8");
			
			//화면에 표시
			RelativeLayout mspLayout = (RelativeLayout)findViewById(this.webViewContainerId);

			if(mspLayout == null)
				return;
			
			mspLayout.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams layoutParams= new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			mspLayout.addView(webView, layoutParams);
										
			break;
		}
		// OZ 형식으로 전송된 리소스 출력
		case 20:
		{
			// The report bytes go to tmp.opz; the path is stored in opzPath, both for cleanup and
			// for the loader started below.
			String opzFilePath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
			
			this.opzPath = HtmlTags.concat(opzFilePath, "/tmp.opz");
			FileManager.writeByteArrayToFile(dataBytes, this.opzPath, true);
			
			//html 출력
			Handler handler = new Handler();
			// Loading is posted about 300 ms later on the main looper, so it runs after onCreate
			// has returned; the loader gets this activity to work with.
			Runnable run = new ReportViewerLoader(this);
			handler.postDelayed(run, 300);							
			
			break;
		}
		// MML
		case 21:
		{
			try {
				strData = new String(dataBytes, "utf-8");
				Log.d(CertificateActivity.logTag, "Before strData = " + strData);
                strData = strData.replace("\\", "\uffe6");
                // 자바스크립트 문자열 밖으로 벗어나지 않도록 작은따옴표 이스케이프
                strData = strData.replace("'", "\\'");
                // 스크립트 태그가 닫히지 않도록 '<' 를 유니코드 이스케이프로 표기
                strData = strData.replace("<", "\\u003C");
                // 줄바꿈이 자바스크립트 문자열을 끝내지 않도록 이스케이프
                strData = strData.replace("\r", "\\r").replace("\n", "\\n");
				Log.d(CertificateActivity.logTag, "After strData = " + strData);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			// The three parts are joined, with the escaped text placed inside mml:'...' in the
			// page script. The viewer's scripts and styles use relative paths, resolved against
			// the base URL given to loadDataWithBaseURL.
			String html = StringJoiner.join("<!DOCTYPE html>        <html style=\"margin:0; height:100%\">\t\t<head><meta charset=\"utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=EDGE\"/> <script src=\"js/jquery-3.4.1.min.js\"></script> <script src=\"js/crownix-viewer.storage.min.js\"></script> <link rel=\"stylesheet\" type=\"text/css\" href=\"css/crownix-viewer.min.css\"> <script>$(document).ready(function() { m2soft.crownix.Layout.setTheme('blue'); var viewer = new m2soft.crownix.Viewer('', 'html5_viewer'); viewer.hideToolbarItem([ \"save\", \"print_pdf\", \"inquery\"]); viewer.importMML({ mml:'",
                    strData,
                    "'});}); </script> </head> <body style=\"margin:0; height:100%\"> <div id=\"html5_viewer\" style=\"position:absolute; width:100%; height:100%;\"></div> </body></html>");
			
			webView = new WebView(this);
			
			//자바 스크립트 사용
			webView.getSettings().setJavaScriptEnabled(true);
			
			//true (줌 기능 사용),false (줌 기능 사용 불가)
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");		
			//페이지가 로드될 때 레이아웃을 넓이에 맞추고 줌인/줌 아웃 수행
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);										
			//로딩 후 초기 화면 크기 조정
			webView.setInitialScale(100);		
			//스크롤바 스타일 설정
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);	
			webView.setOnLongClickListener(this);
			
			webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
			
			//화면에 표시
			RelativeLayout layout = (RelativeLayout)findViewById(this.webViewContainerId);

			if(layout == null)
				return;
			
			layout.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams layoutParams= new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
            layout.addView(webView, layoutParams);
            
			break;
		}
		// 멀티페이지 dat (opz 페이지 묶음)
		case 24:
		{
			// 이력정보 TEMP 폴더에 생성
			String filePath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
			// The blob is written to tmp.dat and read back through a stream; picturesDir keeps the
			// directory where the page files go.
			String datFilePath = filePath + "/tmp.dat";
			
			this.picturesDir = filePath;
			FileManager.writeByteArrayToFile(dataBytes, datFilePath, true);
			
			File datFile = new File(datFilePath);
			
			//파일 읽기
			DataInputStream dataInputStream = null;
			try
			{
				FileInputStream fileInputStream = new FileInputStream(datFile);
				dataInputStream = new DataInputStream(fileInputStream);
				
				/* dat파일 데이터 구조
					1. 페이지 수 4바이트
					2. 페이지 수만큼 반복
						- opz파일 길이 4바이트
						- opz파일 내용
				*/
				this.datPageCount = dataInputStream.readInt();
				
				// DataInputStream.readInt reads 4 bytes big-endian. For example a page count of 2,
				// then a length of 10 with 10 bytes, then a second length and its bytes, gives
				// tmp_1.opz and tmp_2.opz; page numbering starts at 1.
				for(int idx=1; idx<=this.datPageCount; idx++)
				{
					//opz 파일 길이 읽기
					int opzLength = dataInputStream.readInt();
					//길이만큼 opz 파일 읽기
					byte[] readOPZ = new byte[opzLength];
					dataInputStream.read(readOPZ, 0, opzLength);
					
					//읽어온 opz Byte array를 opz 파일로 변환해서 저장
					FileManager.writeByteArrayToFile(readOPZ, filePath + "/tmp_" + idx + ".opz", true);
				}	
			}
			catch (IOException e) 
			{
				// A truncated file raises EOFException, an IOException, so it is logged here;
				// pages written before that point stay on disk, and the loader below is still
				// scheduled.
				Log.e(CertificateActivity.logTag, String.format("file open error. filename[%s]", datFilePath));
			}
			finally
			{
				if (dataInputStream != null)
				{
					try { dataInputStream.close(); } catch (IOException e) { }
				}
			}																
			//html 출력
			Handler htmlHandler = new Handler();
			// Page loading is posted 300 ms later on the main looper, after the page files have
			// been written.
			Runnable run = new ReportPagesLoader(this);
			htmlHandler.postDelayed(run, 300);					
			break;
		}
		// check CCDA
		case 31:
		{
			Environment.getExternalStorageDirectory().getAbsolutePath();
			byte[] tmpByte;
			int xmlTmpByteLen, jsTmpByteLen;
			int charPos = 0;
			
			// [XML 길이 4바이트][XML][XSL 길이 4바이트][XSL]
			tmpByte = new byte[4];
			// The blob is laid out as a 4-byte length, the XML bytes, a 4-byte length, then the
			// XSL bytes. Both lengths must fit within dataBytes, or arraycopy throws.
			System.arraycopy(dataBytes, charPos, tmpByte, 0, 4);
			charPos += 4;
			try {
				xmlTmpByteLen = CastingManager.Byte2Int(tmpByte);
			} catch (Exception e2) {
				e2.printStackTrace();
				// If the length cannot be decoded it becomes 0, so the XML buffer is empty and the
				// next length is read right after the first prefix.
				xmlTmpByteLen = 0;
			}				
			
			byte[] xmlDataByteBuffer = new byte[xmlTmpByteLen];
			System.arraycopy(dataBytes, charPos, xmlDataByteBuffer, 0, xmlTmpByteLen);
			charPos += xmlTmpByteLen;
			
			tmpByte = new byte[4];
			System.arraycopy(dataBytes, charPos, tmpByte, 0, 4);
			charPos += 4;
			
			try {
				// jsTmpByteLen holds the length of the second block, the XSL, despite its name.
				jsTmpByteLen = CastingManager.Byte2Int(tmpByte);
			} catch (Exception e2) {
				e2.printStackTrace();
				jsTmpByteLen = 0;
			}				
			
			byte[] jsDataByteBuffer = new byte[jsTmpByteLen];
			System.arraycopy(dataBytes, charPos, jsDataByteBuffer, 0, jsTmpByteLen);
			
			// XML 인코딩 확인
			String xmlUtf8 = null;
			try {
				xmlUtf8 = new String(xmlDataByteBuffer, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String sReturnXMLEncoding;
			// The XML's encoding is chosen as in the text case: the declared or parser-detected
			// encoding when a declaration is present, otherwise detectCharset.
			if (xmlUtf8.trim().startsWith("<?xml")){
				XmlPullParser pReturnXML = null;
				try {
					pReturnXML = XmlPullParserFactory.newInstance().newPullParser();
					pReturnXML.setInput(new ByteArrayInputStream(xmlDataByteBuffer), null);
					pReturnXML.next();
				} catch (XmlPullParserException | IOException e) {
					Log.e(logTag, "xml parse error.");
				}
				sReturnXMLEncoding = pReturnXML.getInputEncoding();
			}else{
				sReturnXMLEncoding = detectCharset(xmlDataByteBuffer);
			}
			
			// XSL 인코딩 확인
			String xslUtf8 = null;
			try {
				xslUtf8 = new String(jsDataByteBuffer, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String sReturnXSLEncoding;
			// The stylesheet's encoding is chosen the same way, on its own, so the XML and XSL may
			// use different charsets.
			if (xslUtf8.trim().startsWith("<?xml")){
				XmlPullParser pReturnXSL = null;
				try {
					pReturnXSL = XmlPullParserFactory.newInstance().newPullParser();
					pReturnXSL.setInput(new ByteArrayInputStream(jsDataByteBuffer), null);
					pReturnXSL.next();
				} catch (XmlPullParserException | IOException e) {
					Log.e(logTag, "xml parse error.");
				}
				sReturnXSLEncoding = pReturnXSL.getInputEncoding();
			}else{
				sReturnXSLEncoding = detectCharset(jsDataByteBuffer);
			}
							
			String sReturnXML = null;
			try {
				sReturnXML = new String(xmlDataByteBuffer, sReturnXMLEncoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			String sReturnXSL = null;
			try {
				sReturnXSL = new String(jsDataByteBuffer, sReturnXSLEncoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
							
			// The XML is transformed with the XSL into an HTML string, which is loaded directly
			// into the WebView.
			strData = XSLTranformUtil.transformFromString(sReturnXML, sReturnXSL);
			
			webView = new WebView(this);

			webView.getSettings().setJavaScriptEnabled(false);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setUseWideViewPort(true);		
			webView.setHorizontalScrollBarEnabled(true);
			webView.setVerticalScrollBarEnabled(true);		
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");		
			//초기 스케일을 100%로..
			webView.setInitialScale(100);
			
			// With a null base URL, relative links in the transformed page have no file or asset
			// base to resolve against, and JavaScript stays off.
			webView.loadDataWithBaseURL(null, strData, "text/html; charset=utf-8", "utf-8", null); 
			
			//화면에 표시
			RelativeLayout ccdaLayout = (RelativeLayout)findViewById(this.webViewContainerId);

			if(ccdaLayout == null)
				return;
			
			ccdaLayout.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams ccdaLayoutParams= new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			ccdaLayout.addView(webView, ccdaLayoutParams);

			break;
		}
		default:
			break;
		}
		
	}
	
	/**
	 * MSP 파일 결과 값 폴더에 Save
	 * 
	 * @param mspFilePath
	 * @return 성공 여부
	 */
	public boolean DecodeMsp(String mspFilePath) {
		// Returns true only when the header and every image record are read without an exception.
		// Along the way it writes and converts each image and sets mspImageCount, jbgPaths and
		// bmpPaths.
		boolean bSuccess = false;
		FileInputStream fin = null;

		try {
			fin = new FileInputStream(mspFilePath);

			int width, height, resolution, colorCount, textSize, dataSize;
			byte[] pSignature, pWidth, pHeight, pResolution, pColorCount, pColorTable, pTextSize, pText, pPadding,
					pEOMark;
			String signature, retWidth, retHeight, retResolution, retColorCount, retTextSize;

			pSignature = new byte[14];
			pWidth = new byte[4];
			pHeight = new byte[4];
			pResolution = new byte[4];
			pColorCount = new byte[4];
			pColorTable = new byte[1];
			pTextSize = new byte[3];
			pPadding = new byte[1];
			pEOMark = new byte[1];
			// The header is read in a fixed order: 14 signature bytes, 1 byte into the color-table
			// buffer, four 4-byte fields, 1 color-table byte, 1 padding byte and a 3-byte text
			// size. The buffer sizes decide how many bytes each read consumes.
			fin.read(pSignature);
			fin.read(pColorTable);
			fin.read(pWidth);
			fin.read(pHeight);
			fin.read(pResolution);
			fin.read(pColorCount);
			fin.read(pColorTable);
			fin.read(pPadding);
			fin.read(pTextSize);
			signature = String.valueOf(pSignature);
			retWidth = new String(pWidth, "latin1");
			// Numeric header fields are ASCII digits; for example the bytes of "0750" parse to
			// 750, and non-digit bytes throw NumberFormatException, which makes the method return
			// false.
			width = Integer.parseInt(retWidth);
			retHeight = new String(pHeight, "latin1");
			height = Integer.parseInt(retHeight);
			retResolution = new String(pResolution, "latin1");
			resolution = Integer.parseInt(retResolution);
			retColorCount = new String(pColorCount, "latin1");
			colorCount = Integer.parseInt(retColorCount);
			retTextSize = new String(pTextSize, "latin1");
			textSize = Integer.parseInt(retTextSize);
			System.out.println(signature);
			System.out.println(width);
			System.out.println(height);
			System.out.println(resolution);
			System.out.println(colorCount);
			System.out.println(textSize);
			// A text block follows only when the text size is positive; with size 0 the next byte
			// read is the end mark.
			if (textSize > 0) {
				pText = new byte[textSize];
				fin.read(pText);
				String text = String.valueOf(pText);
				System.out.println(text);
			}
			fin.read(pEOMark);
			new File(mspFilePath).getParent();
			// The height field doubles as the image count; it is stored before the loop, so the
			// count is set even if a later record fails.
			this.mspImageCount = height;
			for (int idx = 0; idx < height; idx++) {
				// 이미지 크기 8바이트 (little endian, int 연산)
				byte[] pImageSize = new byte[8];
				fin.read(pImageSize);
				// Each record begins with an 8-byte little-endian size. For example bytes 0x10,
				// 0x27 and then six zeros give 0x10 + (0x27 << 8) = 16 + 9984 = 10000.
				dataSize = pImageSize[0] & 0xff;
				dataSize += (pImageSize[1] & 0xff) << 8;
				dataSize += (pImageSize[2] & 0xff) << 16;
				dataSize += (pImageSize[3] & 0xff) << 24;
				dataSize += (pImageSize[4] & 0xff) << 32;
				dataSize += (pImageSize[5] & 0xff) << 40;
				dataSize += (pImageSize[6] & 0xff) << 48;
				dataSize += (pImageSize[7] & 0xff) << 56;
				byte[] pData = new byte[dataSize];
				fin.read(pData);

				String filePath = CertificateActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();

				// Each record is saved as multisgadata_N.jbg and converted natively to
				// multisgadata_N.bmp in the same directory, with N starting at 1; the conversion
				// result is only logged.
				String jbgFile = filePath + "/multisgadata_" + (idx + 1) + ".jbg";
				FileManager.writeByteArrayToFile(pData, jbgFile, true);
				
				// JBG를 BMP로 변환
				String bmpFileName = filePath + "/multisgadata_" + (idx + 1) + ".bmp";
				int nRet = JniManager.get().CxImageFileConvert(jbgFile, JniManager.CXIMAGE_FORMAT_JBG, 
																				bmpFileName, JniManager.CXIMAGE_FORMAT_BMP);
				Log.d(CertificateActivity.logTag, "JBG2BMP CxImageFileConvert = " + nRet);
				// The first record replaces any earlier paths, and later ones are appended with
				// ';', which gives the lists onDestroy splits, for example "…_1.jbg;…_2.jbg".
				if( idx == 0 ) {
					this.jbgPaths = jbgFile;					
					this.bmpPaths = bmpFileName; 
				}
				else {
					this.jbgPaths = this.jbgPaths + ";" + jbgFile;
					this.bmpPaths = this.bmpPaths + ";" + bmpFileName;
				}					
			}
			bSuccess = true;
		} catch (FileNotFoundException e) {
			// A missing file and any other failure, including parse errors, both just print and
			// return false; files already written stay on disk.
			System.out.println("FileNotFoundException:" + e);
			bSuccess = false;
		} catch (Exception e) {
			System.out.println("Exception:" + e);
			bSuccess = false;
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
				}
			}
		}
		return bSuccess;
	}

	/**
	 * 문자셋 감지
	 * 
	 * @param buf
	 * @return 감지된 문자셋
	 */
	public final String detectCharset(byte[] buf) {
		
		// The observer callback writes a detected charset into the detectedCharset field, and that
		// field is what this method reads when it returns.
		nsDetector det = new nsDetector(0) ;
		// 일치하는 문자셋이 발견되면 Notify()가 호출된다.
		det.Init( new nsICharsetDetectionObserver() {
			@Override
			public void Notify(String charset)
			{
				System.out.println("CHARSET = " + charset);
				CertificateActivity.this.detectedCharset = charset;
			}
		});

		// Pure ASCII input skips detection, and DataEnd is always called to finish the run. If the
		// observer is not notified, the result is any value left from an earlier call or else
		// "UTF-8".
		boolean isAscii = det.isAscii(buf,buf.length);
		
		if( !isAscii)
			det.DoIt(buf, buf.length, false);
		
		det.DataEnd();
		
		if(isAscii)
			System.out.println("CHARSET = " + "ASCII");
		
		return this.detectedCharset != null ? this.detectedCharset : "UTF-8";
	}

	/**
	 * A SAX handler that collects each non-blank character run on its own line, used by the text
	 * case of showData.
	 */
	public class ParseSAX extends DefaultHandler {

		// 파일 내용 얻기
		public StringBuilder text = new StringBuilder();

		@Override
		public void characters(char[] ch, int start, int length) {
			// SAX may split one text node into several characters calls. Each piece is trimmed and
			// written on its own line, so a single run can come out as more than one line.
			String curValue = new String(ch, start, length).trim();

			if (curValue.length() == 0)
				return;

			this.text.append(curValue).append('\n');
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {

			attributes.getLength();
		}

		// 외부 엔티티는 읽지 않는다
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// Every entity resolves to an empty reader, so a DOCTYPE that points to another file
			// adds no text and opens nothing.
			return new InputSource(new StringReader(""));
		}
	}

}

package com.brivovik.activity.common;

import strings.StringBuilderFactory;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import com.brivovik.activity.basic.history.HtmlActivity;
import com.brivovik.activity.basic.history.LeafletViewActivity;
import com.brivovik.activity.basic.history.MedicineViewActivity;
import com.brivovik.activity.basic.history.MultilingualActivity;
import com.brivovik.activity.basic.history.NoteActivity;
import com.brivovik.activity.basic.history.ReceiptActivity;
import com.brivovik.activity.basic.history.RoughMapActivity;
import com.brivovik.activity.basic.history.SmartGuideActivity;
import com.brivovik.activity.basic.history.SurveyActivity;
import com.brivovik.activity.basic.history.TasteMenuBarActivity;
import com.brivovik.common.DefineCode;
import com.brivovik.common.code.type.ContentsType;
import com.brivovik.common.code.type.TypeWbXml2;
import com.brivovik.common.midi.ChantMidiPlayActivity;
import com.brivovik.common.midi.PlayerActivity;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.StringUtil;

import app.log.LogUtil;
import java.util.ArrayList;

public class IntentManager {
	/**
	 * Returns -1 when content is null or file params can't be built, 0 when a launch fails or the
	 * type has no handler, and 1 otherwise. Bit 1 of displayFlag asks for stored file params, and
	 * bit 2 asks to open the content.
	 */
	public int displayData(Activity activity, int type, ContentsType content, int displayFlag){
		int nResult = -1;
		if(content == null) return nResult;
		int nContentType = content.getContentsType();
		int nFlag = displayFlag;
		// Clearing bit 1 only in the local copy skips param building for this call. openContents
		// below still receives the original displayFlag.
		if(content.isOnCftFlag1(1)){
			nFlag &= ~1;
			content.setCopyRight("1");
		}
	
		// 정상 파일 여부 확인
		String[] fileInfo = null;
		if( (nFlag & 1) == 1 && 
			type != 2 ){
			boolean bContinue = true;
			// Types 16 and 256, and type 9 with style 5, never build params. fileInfo stays null,
			// so with bit 2 they go to openContents.
			if(nContentType == 16 || nContentType == 256){
				bContinue = false;
			}else if(nContentType == 9){
				// Type 9 content must be a TypeWbXml2, or this cast throws.
				if( ( (TypeWbXml2)content ).getStyleNo() == 5){
					bContinue = false;
				}
			}

			if(bContinue){
				fileInfo = buildContentsParams(activity, type, content);
				// A null here ends the call with -1 before anything is launched.
				if(fileInfo == null) return nResult;
			}
		}

		// 실행 플래그 확인
		if( (nFlag & 2) == 2 ){
			// 데이터 실행
			if(fileInfo == null){
				// 정해진 API를 활용하여 컨텐츠를 띄움
				return openContents(activity, type, content, displayFlag);
			}
			// Only types 0 and 1 dispatch on stored params. Any other type with params falls
			// through to return 1 without launching.
			if( (type == 1) || (type == 0)){
				// 일반 파일을 처리한다.
				switch (nContentType) {
				case 2:
					return startNoteActivity(activity, fileInfo);
				case 3:
				{
					if(fileInfo.length < 3) return 0;
					try{

						Intent intent = new Intent(activity, PlayerActivity.class);
						intent.putExtra("contents_no",fileInfo[0]);
						intent.putExtra("page_id",fileInfo[1]);
						intent.putExtra("page_no",fileInfo[2]);
						activity.startActivity(intent);
						return 1;
					}catch(Exception e){
						LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
						return 0;
					}
				}
				
				
				case 11: { // 음악 콘텐츠 일경우
					if (fileInfo.length < 3)
						return 0;
					try {
						String strCategory = null;
						// The category is an optional fourth element. With only three elements the
						// player screen is used.
						if (fileInfo.length >= 4) {
							strCategory = fileInfo[3];
						}
						Intent intent;
						// 복음성가 카테고리는 찬양 Midi 화면으로 연다.
						if (strCategory != null && strCategory.equals("\ubcf5\uc74c\uc131\uac00")) {
							intent = new Intent(activity, ChantMidiPlayActivity.class);
							intent.putExtra("contents_no", fileInfo[0]);
							intent.putExtra("page_id", fileInfo[1]);
						} else {
							intent = new Intent(activity, PlayerActivity.class);
							intent.putExtra("contents_no", fileInfo[0]);
							intent.putExtra("page_id", fileInfo[1]);
						}
						intent.putExtra("page_no", fileInfo[2]);
						activity.startActivity(intent);
						return 1;
					} catch (Exception e) {
						LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
						return 0;
					}
				}
				case 254:
				{
					try{
						Intent intent = new Intent(activity, ReceiptActivity.class);
						intent.putExtra("contents_no",fileInfo[0]);
						intent.putExtra("page_id",fileInfo[1]);
						intent.putExtra("page_no",fileInfo[2]);
						activity.startActivity(intent);
						return 1;
					}catch(Exception e){
						LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
						return 0;
					}
				}
				case 255:
				{
					// The GTIN is always the last element, whatever the array length.
					String strGtin = fileInfo[fileInfo.length-1];
					try{
						Intent intent = new Intent(activity, MedicineViewActivity.class);
						intent.putExtra("HISTORYACTIVITY_REQUEST_FROM", 1);
						intent.putExtra("gtin", strGtin);
						intent.putExtra("contents_no",fileInfo[0]);
						activity.startActivity(intent);
						return 1;
					}catch(Exception e){
						LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
						return 0;
					}
				}
				case 12:
				{
					try {
						String baseDir = activity.getFilesDir().getAbsolutePath()+"/history";
						// Example: fileInfo {"7","3"} reads files/history/7/3.dat.
						String baseDirHigh = baseDir+"/"+fileInfo[0]+"/"+fileInfo[1]+".dat";
						String appName = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
						// Every launch reuses the same tmp file name under the app's folder in
						// external storage.
						String copyPathHigh = DefineCode.strExtStore+"/"+appName+"/tmp.dat";
						FileManager.copyFileToFile(baseDirHigh,copyPathHigh,true);
						Uri uri = Uri.parse("file://"+copyPathHigh);

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "audio/*");
						activity.startActivity(intent);
						return 1;
					} catch(Exception e) {
						LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
						return 0;
					}
				}
				case 33:
				{
					try {
						// The MIME type is the second-to-last element and the extension is the
						// last, so at least two elements are needed.
						String strMime = fileInfo[fileInfo.length-2];
						String strExt = fileInfo[fileInfo.length-1];
						if(strExt == null) strExt = "bin";
						// Example: ".tar.gz" becomes "gz", while "." or ".." become "bin". "pdf"
						// and "a.b" are kept as they are, since they don't start with a dot.
						if(strExt.startsWith(".")){
							if(strExt.endsWith(".")){
								strExt = "bin";
							}else{
								int nIndex = strExt.lastIndexOf(".");
								strExt = strExt.substring(nIndex+1);
							}
						}

						// An empty MIME type is looked up from the extension. An unknown extension
						// falls back to application/octet-stream.
						if(strMime == null || strMime.length() < 1){
							MimeTypeMap typeMap = MimeTypeMap.getSingleton();
							strMime = typeMap.getMimeTypeFromExtension(strExt);
							if(strMime == null){
								strMime = "application/octet-stream";
							}
						}

						String baseDir = activity.getFilesDir().getAbsolutePath()+"/history";
						String baseDirHigh = baseDir+"/"+fileInfo[0]+"/"+fileInfo[1]+"."+strExt;
						String appName = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
						String copyPathHigh = DefineCode.strExtStore+"/"+appName+"/tmp."+strExt;
						FileManager.copyFileToFile(baseDirHigh,copyPathHigh,true);
						Uri uri = Uri.parse("file://"+copyPathHigh);

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, strMime);
						activity.startActivity(intent);
						return 1;
					} catch(Exception e) {
						LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
						return 0;
					}
				}
				case 16:
					if(fileInfo.length < 4) return 0;
					// fall through
				case 19:
				{
					try{
						Intent intent = new Intent(activity, NoteActivity.class);
						intent.putExtra("contents_no",fileInfo[0]);
						intent.putExtra("page_id",fileInfo[1]);
						intent.putExtra("page_no",fileInfo[2]);
						activity.startActivity(intent);
						return 1;
					}catch(Exception e){
						return 0;
					}
				}
				case 9:
				{
					// A short array returns -1 here, unlike the 0 used by the other cases.
					if(fileInfo.length < 4) return -1;
					try{
						String strStyleNo = fileInfo[3];

						int nStyleNo = Integer.parseInt(strStyleNo);
						// A style outside 1..4 reports success without opening any screen. A
						// non-numeric style reaches the catch and returns 0.
						if((nStyleNo < 1) || (nStyleNo > 4)){
							return 1;
						}

						switch (nStyleNo) {
							case 1:{
								Intent intent = new Intent(activity, SmartGuideActivity.class);
								intent.putExtra("page_desc", strStyleNo);
								intent.putExtra("contents_no",fileInfo[0]);
								intent.putExtra("page_id",fileInfo[1]);
								intent.putExtra("page_no",fileInfo[2]);
								intent.putExtra("CALLER", "SCAN");
								activity.startActivity(intent);
							}
							break;
							case 2:
								{
									Intent intent = new Intent(activity, TasteMenuBarActivity.class);
									intent.putExtra("page_desc", strStyleNo);
									intent.putExtra("contents_no",fileInfo[0]);
									intent.putExtra("page_id",fileInfo[1]);
									intent.putExtra("page_no",fileInfo[2]);
									intent.putExtra("CALLER", "SCAN");
									activity.startActivity(intent);
								}
							break;
							case 3:
								{
									Intent intent = new Intent(activity, LeafletViewActivity.class);
									// Only the leaflet screen gets the numeric style as well as
									// the string.
									intent.putExtra("style_no", nStyleNo);
									intent.putExtra("page_desc", strStyleNo);
									intent.putExtra("contents_no",fileInfo[0]);
									intent.putExtra("page_id",fileInfo[1]);
									intent.putExtra("page_no",fileInfo[2]);
									intent.putExtra("CALLER", "SCAN");
									activity.startActivity(intent);
								}
							break;
							case 4:{
								Intent intent = new Intent(activity, RoughMapActivity.class);
								intent.putExtra("page_desc", strStyleNo);
								intent.putExtra("contents_no",fileInfo[0]);
								intent.putExtra("page_id",fileInfo[1]);
								intent.putExtra("page_no",fileInfo[2]);
								intent.putExtra("CALLER", "SCAN");
								activity.startActivity(intent);
								break;
							}
						}

						return 1;
					}catch(Exception e){
						return 0;
					}
				}
				case 22:
				{
					if(fileInfo.length < 4) return 0;
					// The URL is the fourth element.
					String uriStr = fileInfo[3];
					if(uriStr == null) return 0;
					try{
						uriStr = StringUtil.URLPath_Encoding(uriStr);

						// A URL that is empty after encoding returns 1 with nothing started.
						if(uriStr == null || uriStr.length() < 1) return 1;
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
						// With no dot, lastIndexOf gives -1 and ext is the whole string. Example:
						// ".../a.mp3" gives "mp3". The match is case-sensitive, so "MP3" gets no
						// type.
						String ext = uriStr.substring(uriStr.lastIndexOf(".") + 1);
						if(ext.equals("mp3")) {
							Uri uri = Uri.parse(uriStr);
							// setDataAndType keeps the same URI and adds a type for the viewer
							// lookup.
							intent.setDataAndType(uri, "audio/*");
						}else if(ext.equals("mp4")) {
							Uri uri = Uri.parse(uriStr);
							intent.setDataAndType(uri, "video/*");
						}
						activity.startActivity(intent);

						return 1;
					}catch(Exception e){
						LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
						return 0;
					}
				}
				case 24:
				{
					if(fileInfo.length < 3) return 0;
					try{
						Intent intent = new Intent(activity, HtmlActivity.class);
						intent.putExtra("contents_no",fileInfo[0]);
						intent.putExtra("page_id",fileInfo[1]);
						intent.putExtra("page_no",fileInfo[2]);
						activity.startActivity(intent);
						return 1;
					}catch(Exception e){
						LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
						return 0;
					}
				}
				case 27:
				{
					// When PROJECT_TYPE is 1, types 25, 26 and 27 open the note screen instead of
					// the worship screens.
					if(DefineCode.PROJECT_TYPE == 1)
						return startNoteActivity(activity, fileInfo);
					try{
						Intent intent = new Intent("android.intent.action.MAIN");
						intent.setClassName(activity, "com.brivovik.activity.worship.qt.QtViewActivity");

						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						intent.putExtra("seq","1");
						intent.putExtra("contents_no",fileInfo[0]);
						intent.putExtra("page_id",fileInfo[1]);
						intent.putExtra("page_no",fileInfo[2]);
						activity.startActivity(intent);
						return 1;

					}catch(Exception e){
						LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
						return 0;
					}
				}
				case 25:
				{
					if(DefineCode.PROJECT_TYPE == 1)
						return startNoteActivity(activity, fileInfo);
					try{
						Intent intent = new Intent("android.intent.action.MAIN");
						intent.setClassName(activity, "com.brivovik.activity.worship.sermon.SermonViewActivity");
						intent.putExtra("sermon_no",fileInfo[0]);
						activity.startActivity(intent);
						return 1;
					}catch(Exception e){
						LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
						return 0;
					}
				}
				case 26:
				{
					if(DefineCode.PROJECT_TYPE == 1)
						return startNoteActivity(activity, fileInfo);
					try{
						Intent intent = new Intent("android.intent.action.MAIN");
						intent.setClassName(activity, "com.brivovik.activity.worship.prayer.PrayerViewActivity");
						intent.putExtra("prayercard_no",fileInfo[0]);
						intent.putExtra("sub_type",fileInfo[1]);
						activity.startActivity(intent);
						return 1;
					}catch(Exception e){
						LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
						return 0;
					}
				}
				case 29:
				{
					try{
						Intent intent = new Intent(activity, LeafletViewActivity.class);
						intent.putExtra("contents_no",fileInfo[0]);
						intent.putExtra("page_id",fileInfo[1]);
						intent.putExtra("page_no",fileInfo[2]);
						intent.putExtra("CALLER", "SCAN");
						activity.startActivity(intent);
						return 1;
					}catch(Exception e){
						LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
						return 0;
					}
				}
				case 31:
					try{
						Intent intent = new Intent(activity, SurveyActivity.class);
						intent.putExtra("contents_no",fileInfo[0]);
						intent.putExtra("page_id",fileInfo[1]);
						intent.putExtra("page_no",fileInfo[2]);
						activity.startActivity(intent);
						return 1;
					}catch(Exception e){
						LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
						return 0;
					}
				default:
					return 0;
				}
			}
		}

		// Reached when bit 2 is clear, or when a type other than 0 or 1 had params built.
		return 1;
	}





	// 여러개의 콘텐츠가 존재하는 경우 다중언어 화면에 콘텐츠를 보여준다.
	public int displayMultiLingualData(Activity activity, ArrayList<ContentsType> contents, int displayFlag){
		// An empty or null list counts as success with nothing shown.
		int nResult = 1;
		if(contents == null || contents.size() < 1) return nResult;

		if(contents.size() == 1){
			ContentsType content = contents.get(0);
			// A single item skips the multilingual screen and is shown as type 0.
			return displayData(activity, 0, content, displayFlag);
		}

		try{
			Intent intent = new Intent(activity, MultilingualActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("display_flag",displayFlag);
			// The list travels as a Serializable extra, so every element must serialize when the
			// intent is sent.
			intent.putExtra("multilingual",contents);
			activity.startActivity(intent);
		}catch(Exception e){
			LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
			nResult = -1;
		}

		return nResult;
	}

	/**
	 * Returns null for styles outside 1..4, for a failed save, or when there is no title.
	 * Otherwise it returns the save result with the style number appended.
	 */
	public String[] saveWbXmlV2(Activity activity, TypeWbXml2 saveWbXml2){
		int nType = saveWbXml2.getContentsType();
		String strType = Integer.toString(nType);

		String[] strRet = null;
		try{
			String strLanguage = null;
			int nLanguage = saveWbXml2.getLanguage();
			// A negative language is stored as 0.
			if(nLanguage < 0) nLanguage = 0;
			try {
				strLanguage = Integer.toString(nLanguage);
			}catch(NumberFormatException e){
				Log.e("com.brivovik.activity.common.IntentManager", ""+e.getMessage());
			}
			String strPublisher = saveWbXml2.getVmPath();
			String strFileName = saveWbXml2.getFileName();
			String strTitle = null;
			// The file name takes priority as the title, and getTitle is used only when it is
			// null. If both are null, the throw is caught below and null is returned.
			if(strFileName != null) strTitle = strFileName;
			String strAppLabel = saveWbXml2.getTitle();
			if(strTitle == null) strTitle = strAppLabel;
			if(strTitle == null){
				throw new Exception("strLogicalTitle is null");
			}
			String strCopyRight = saveWbXml2.getCopyRight();
			String strTotalPage = Integer.toString(saveWbXml2.getTotpage());
			String strCurrentPage = Integer.toString(saveWbXml2.getCurPage());
			int nStyleNo = 0;
			nStyleNo = saveWbXml2.getStyleNo();

			switch (nStyleNo) {
			case 1:
			case 2:
			case 3:
			case 4:
				break;
			default:
				return null;
			}

			String strStyleNo = Integer.toString(nStyleNo);
			strRet = saveContentPage(activity.getApplicationContext(),
					saveWbXml2.getContentsType(),
					strType,
					strLanguage,
					strTotalPage,
					strCurrentPage,
					strTitle,
					strFileName,
					strPublisher,
					strAppLabel,
					"01",
					strCopyRight,
					null,
					saveWbXml2.getSaveData(),
					strStyleNo
					);

			if(strRet == null) return null;
			
			// 저장 결과 뒤에 스타일 번호를 덧붙여 반환한다.
			String[] strMedicine = new String[strRet.length+1];
			try{
				System.arraycopy(strRet, 0, strMedicine, 0, strRet.length);
				strMedicine[strRet.length] = strStyleNo;
			}catch(Exception e){
			}
			return strMedicine;
		}catch(Exception e){
			// This is null unless the failure came after saveContentPage. In that case the
			// unextended save result is returned.
			return strRet;
		}
	}



}

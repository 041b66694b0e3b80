/*
 * Turns decoded contents objects into Android screens and stores them in the app's SQLite tables
 * and in files under getFilesDir(); the objects are told apart by the integer from
 * getContentsType(). displayData drives the usual path. When bit value 1 of the display flag is
 * set, it calls saveContents, which hands each type to a saver that matches or creates a
 * VMRCONTM_T header row, adds a page row and writes the page file inside one transaction. When bit
 * value 2 is set, it opens a viewer, either from the array the saver returned or, when nothing was
 * stored, through openContents straight from the object. The returned array starts with contents
 * number, page id and page number, and some types append extras that the viewer branches read back
 * by position, so savers and readers must change together. Every saver reaches the database
 * through the shared DatabaseHelper instance, and several close it in a finally block when they
 * finish.
 */
package com.brivovik.activity.common;

import text.StringBuilderFactory;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import com.brivovik.activity.basic.history.BrivovikTagActivity;
import com.brivovik.activity.basic.history.CertificateActivity;
import com.brivovik.activity.basic.history.HtmlActivity;
import com.brivovik.activity.basic.history.LeafletViewActivity;
import com.brivovik.activity.basic.history.MedicineViewActivity;
import com.brivovik.activity.basic.history.MinwonActivity;
import com.brivovik.activity.basic.history.MultilingualActivity;
import com.brivovik.activity.basic.history.NoteActivity;
import com.brivovik.activity.basic.history.ReceiptActivity;
import com.brivovik.activity.basic.history.RoughMapActivity;
import com.brivovik.activity.basic.history.SmartGuideActivity;
import com.brivovik.activity.basic.history.SurveyActivity;
import com.brivovik.activity.basic.history.TasteMenuBarActivity;
import com.brivovik.common.DefineCode;
import com.brivovik.common.code.type.ContentsType;
import com.brivovik.common.code.type.TypeAudio;
import com.brivovik.common.code.type.TypeCertificate;
import com.brivovik.common.code.type.TypeFilePacking;
import com.brivovik.common.code.type.TypeG4C;
import com.brivovik.common.code.type.TypeHtml;
import com.brivovik.common.code.type.TypeMedia;
import com.brivovik.common.code.type.TypeMedicine;
import com.brivovik.common.code.type.TypeMidi;
import com.brivovik.common.code.type.TypeMinwon24;
import com.brivovik.common.code.type.TypePrayerCard;
import com.brivovik.common.code.type.TypeQuietTime;
import com.brivovik.common.code.type.TypeReceipt;
import com.brivovik.common.code.type.TypeSermon;
import com.brivovik.common.code.type.TypeSurvey;
import com.brivovik.common.code.type.TypeText;
import com.brivovik.common.code.type.TypeUrl;
import com.brivovik.common.code.type.TypeWbXml2;
import com.brivovik.common.code.type.TypeWbXml;
import com.brivovik.common.code.type.TypeWishList;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.midi.ChantMidiPlayActivity;
import com.brivovik.common.midi.PlayerActivity;
import com.brivovik.common.stylesheet.StyleSheetDownload;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.ResourceChecker;
import com.brivovik.common.util.StringUtil;
import app.log.LogUtil;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Mixes static helpers, which callers use directly, with instance methods reached through get().
 * The instance methods read no instance fields, so any IntentManager object behaves the same.
 */
public class IntentManager {
    
    /**
     * Holds the object that get() creates on its first call; being public and static, it is shared
     * across the process.
     */
    public static IntentManager instance;

	/**
	 * Opens NoteActivity with the whole TypeText as the contents extra, so the viewer gets the
	 * object itself rather than a stored record. Returns 1 once startActivity returns, and 0 when
	 * anything thrown on the way, such as ActivityNotFoundException, is caught and logged.
	 * openContents uses it for plain text and, when PROJECT_TYPE is 1, for prayer, sermon and
	 * quiet-time contents turned into text.
	 */
	public static int startNoteActivity(int displayFlag, Activity a, TypeText contents) {
		try {
			Intent intent = new Intent(a, NoteActivity.class);
			intent.putExtra("display_flag", displayFlag);
			intent.putExtra("contents", contents);
			a.startActivity(intent);
			return 1;
		} catch (Exception e) {
			Log.e("com.brivovik.activity.common.IntentManager", "" + e.getMessage());
			return 0; 
		} 
	}

    // Starts the viewer for the given contents; returns -1 for null contents.
    public static int openContents(Activity a, int inputType, ContentsType contents, int nLogical) {
        // Default page description; only the wb-xml2 branch (type 9) overwrites it, with the style
        // number.
        String strPageDesc = "1";
        if (contents == null) return -1;
        int nRet = 0;
        if(inputType == 1 || inputType == 0) {
            switch (contents.getContentsType()) {
                case 2:
                    nRet = startNoteActivity(nLogical, a, (TypeText) contents);
                    break;
                case 11:
                    TypeMidi midi = (TypeMidi) contents;
                    try {
                        // Reduces the VM path to its first segment to pick the player. "A/B/c.mid"
                        // gives "A". A path without a slash, or with a leading slash (index 0), is
                        // kept whole. A null or empty path becomes null.
                        String vmCategory = midi.getVmPath();
                        if (vmCategory != null && vmCategory.length() > 0) {
                            int slashIndex = vmCategory.indexOf("/");
                            if(slashIndex > 0) {
                                vmCategory = vmCategory.substring(0, slashIndex);
                            }
                        } else {
                            vmCategory = null;
                        }
                        Intent intent;
                        // The first category opens ChantMidiPlayActivity; every other value, null
                        // included, ends in PlayerActivity with the same extras.
                        if(vmCategory != null && vmCategory.equals("복음성가")) {
                            intent = new Intent(a, ChantMidiPlayActivity.class);
                            intent.putExtra("display_flag", nLogical);
                        } else if(vmCategory != null && vmCategory.equals("파트연습")) {
                            intent = new Intent(a, PlayerActivity.class);
                            intent.putExtra("display_flag", nLogical);
                        } else {
                            intent = new Intent(a, PlayerActivity.class);
                            intent.putExtra("display_flag", nLogical);                            
                        }
                        // The category extra is put even when it is null.
                        intent.putExtra("category_name", vmCategory);
                        intent.putExtra("contents_type", midi.getContentsType());
                        intent.putExtra("contents", midi);
                        a.startActivity(intent);
                        nRet = 1;                                            
                    } catch (Exception e) {
                        Log.e("com.brivovik.activity.common.IntentManager", e.getMessage() + "");
                    }
                    break;
                // Renders a wb-xml document as text. The format file the document names is fetched
                // into the app's stylesheet folder when missing, read in the language's charset
                // and merged with the bound data, and the result is opened in NoteActivity.
                // startActivityForResult with request code 0 sends the viewer's result back to the
                // calling activity's onActivityResult.
                case 19: {
                    TypeWbXml wb = (TypeWbXml) contents;
                    String logicalTitle = wb.getDocName();
                    String pageName = wb.getPageName();
                    // The document name is the title, falling back to the page name; when both are
                    // null the title stays null.
                    if(logicalTitle == null) logicalTitle = pageName;
                    if(logicalTitle == null) logicalTitle = null;
                    final String formatFile = "stylesheet/"+wb.getFormatFile();
                    String internalFilesDir = a.getFilesDir().getAbsolutePath();
                    // The download comes before the read so that a format file not yet on the
                    // device can be read below; downloadStyleSheet does nothing when the file
                    // already exists.
                    downloadStyleSheet(a, wb.getFormatFile());
                    String formatPath = internalFilesDir + "/" + formatFile;
                    String strFormat = null;
                    // The format is read only when its canonical path stays under the stylesheet
                    // folder. A format name such as "../x" resolves outside, so strFormat stays
                    // null and that null is what mergeData receives.
                    if (isInsideDir(new File(internalFilesDir, "stylesheet"), new File(formatPath))) {
                        strFormat = FileManager.readFileToStringWidthEncodeing(
                                formatPath,
                                DeviceInfo.getCharSet(wb.getLanguage()));
                    }
                    String strMerg = wb.mergeData(strFormat, wb.getBindFormat());
                    TypeText typeText = new TypeText(wb.getLanguage());
                    typeText.setData(strMerg, logicalTitle, null, "1", "1");
                    typeText.setCftFlag1(wb.getCftFlag1());
                    typeText.setCopyRight(wb.getCopyRight());
                    Log.e("com.brivovik.activity.common.IntentManager", strMerg);
                    try {
                        Intent intent = new Intent(a, NoteActivity.class);
                        intent.putExtra("display_flag", nLogical);
                        intent.putExtra("contents", typeText);
                        a.startActivityForResult(intent, 0);
                        nRet = 1;                                            
                    } catch (Exception e) {
                        Log.e("com.brivovik.activity.common.IntentManager", e.getMessage() + "");
                    }
                    break;
                }
                // Builds a text view of an issued document. Its format file is docCode + ".txt" in
                // the G4C stylesheet folder, fetched when the folder is missing. mergeData
                // combines that format with fixed notice strings and a page line built from the
                // current and total page counts.
                case 16: {
                    TypeG4C typeG4C = (TypeG4C) contents;
                    String docCode = typeG4C.getDocCode();
                    String docConfirmNo = typeG4C.getDocConfirmNo();
                    int nTotalPageCount = typeG4C.getTotalPageCount();
                    String strTotalPageCount; 
                    int nCurPageNumber = typeG4C.getCurPageNumber();
                    String strCurPageNumber = "1";
                    try {
                        strTotalPageCount = Integer.toString(nTotalPageCount);
                    } catch (NumberFormatException e) {
                        strTotalPageCount = "1";
                    }
                    try {
                        strCurPageNumber = Integer.toString(nCurPageNumber);
                    } catch (NumberFormatException e) {
                        strCurPageNumber = "1";
                    }
                    
                    String internalFilesDir = a.getFilesDir().getAbsolutePath();
                    boolean isPathExist = new File(internalFilesDir + "/stylesheet/G4C").isDirectory();
                    // The folder check alone decides whether to download, so a folder that exists
                    // but lacks this docCode's file is not fetched again here.
                    if(!isPathExist) {
                        downloadStyleSheet(a, "stylesheet/G4C");
                    }
                    // A docCode of "A01" gives <files>/stylesheet/G4C/A01.txt. The check below
                    // rejects a docCode that resolves outside that folder, which leaves the format
                    // null.
                    String g4cPath = String.format(
                            internalFilesDir + "/stylesheet/G4C/%s.txt", docCode);
                    String strFormat = null;
                    if (isInsideDir(new File(internalFilesDir + "/stylesheet/G4C"), new File(g4cPath))) {
                        strFormat = FileManager.readFileToStringWidthEncodeing(g4cPath, 
                                DeviceInfo.getCharSet(typeG4C.getLanguage()));
                    }
                    String strMerg = typeG4C.mergeData(
                            "음성 서비스는 발급문서의 주요 내용에 한하며, 위변조 확인 기능은 제공하지 않습니다.",
                            "문서 확인번호 : ", "총 " + strTotalPageCount + "페이지 중 " + strCurPageNumber + "페이지",
                            "발급문서는 음성서비스를 제공하지 않습니다.", strFormat, 
                            DeviceInfo.getCharSet(typeG4C.getLanguage()));                    
                    // The title is the text between the first "[" and the last "]" of the format;
                    // "[Sample Doc] ..." gives "Sample Doc". Without both brackets, or with no
                    // format, the title stays null.
                    String logicalTitle = null;
                    if(strFormat != null) {
                        int bracketStart = strFormat.indexOf("[");
                        int bracketEnd = strFormat.lastIndexOf("]");
                        if ( bracketStart >= 0 && bracketEnd >= 0) {
                            logicalTitle = strFormat.substring( bracketStart + 1, bracketEnd);
                        }
                        // One specific bracket title is replaced by the document confirmation
                        // number.
                        if(logicalTitle != null 
                                && logicalTitle.equals("비서식문서")) logicalTitle = docConfirmNo;
                    }
                    TypeText typeText = new TypeText(typeG4C.getLanguage());
                    typeText.setData(strMerg, logicalTitle, null, "1", "1");
                    typeText.setCftFlag1(typeG4C.getCftFlag1());
                    typeText.setCopyRight(typeG4C.getCopyRight());
                    try {
                        Intent intent = new Intent(a, NoteActivity.class);
                        intent.putExtra("display_flag", nLogical);
                        intent.putExtra("contents", typeText);
                        a.startActivity(intent);
                        nRet = 1;
                    } catch (Exception e) {
                        Log.e("com.brivovik.activity.common.IntentManager", e.getMessage() + "");
                    }
                    break;
                }
                // HTML contents open in HtmlActivity with the object attached; failures are logged
                // through LogUtil and leave nRet at 0.
                case 24:
                    TypeHtml typeHtml = (TypeHtml) contents;
                    try {
                        Intent intent = new Intent(a, HtmlActivity.class);
                        intent.putExtra("display_flag", nLogical);
                        intent.putExtra("contents", typeHtml);
                        a.startActivity(intent);
                        nRet = 1;
                    } catch (Exception e) {
                        LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                    }
                    break;
                // With PROJECT_TYPE 1, the card is flattened into text by createPrayerText and
                // shown in NoteActivity; a null result leaves nRet at 0. Otherwise the prayer
                // viewer is addressed by class name in an ACTION_MAIN intent, so this class needs
                // no import of it, and a missing activity shows up as a caught exception.
                case 26:
                    TypePrayerCard pray = (TypePrayerCard) contents;
                    if (DefineCode.PROJECT_TYPE == 1) {
                        TypeText typeText = createPrayerText(a, pray);
                        if (typeText != null) {
                            nRet = startNoteActivity(nLogical, a, typeText);
                        }
                        break;
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setClassName(a, "com.brivovik.activity.worship.prayer.PrayerViewActivity");
                        intent.putExtra("display_flag", nLogical);
                        intent.putExtra("contents_type", pray.getContentsType());
                        intent.putExtra("contents", pray);
                        a.startActivity(intent);
                        nRet = 1;
                    } catch (Exception e) {
                        LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                    }
                    break;
                case 25:
                    TypeSermon serm = (TypeSermon) contents;
                    // Follows the same split as prayer cards: text through createSermonText when
                    // PROJECT_TYPE is 1, otherwise the sermon viewer by class name with the object
                    // attached.
                    if (DefineCode.PROJECT_TYPE == 1) {
                        TypeText typeText = createSermonText(a, serm);
                        if (typeText != null) {
                        	nRet = startNoteActivity(nLogical, a, typeText);
                        }
                        break;
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setClassName(a, "com.brivovik.activity.worship.sermon.SermonViewActivity");
                        intent.putExtra("display_flag", nLogical);
                        intent.putExtra("contents_type", serm.getContentsType());
                        intent.putExtra("contents", serm);
                        a.startActivity(intent);
                        nRet = 1;
                    } catch (Exception e) {
                        LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                    }
                    break;
                case 27:
                    TypeQuietTime qt = (TypeQuietTime) contents;
                    // Quiet-time contents follow the same split, using buildQuietTimeText for the
                    // text form.
                    if (DefineCode.PROJECT_TYPE == 1) {
                        TypeText typeText = buildQuietTimeText(a, qt);
                        if (typeText != null) {
                        	nRet = startNoteActivity(nLogical, a, typeText);
                        }
                        break;
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setClassName(a, "com.brivovik.activity.worship.qt.QtViewActivity");
                        intent.putExtra("display_flag", nLogical);
                        intent.putExtra("contents_type", qt.getContentsType());
                        intent.putExtra("contents", qt);
                        a.startActivity(intent);
                        nRet = 1;
                    } catch (Exception e) {
                        LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                    }
                    break;
                case 29:
                    TypeWishList typeWL = (TypeWishList) contents;
                    try {
                        // Wish lists open in LeafletViewActivity with the object attached; the
                        // stored-record path in displayData reaches the same activity with
                        // contents_no, page_id and page_no instead.
                        Intent intent = new Intent(a, LeafletViewActivity.class);
                        intent.putExtra("display_flag", nLogical);
                        intent.putExtra("contents", typeWL);
                        a.startActivity(intent);
                        nRet = 1;
                    } catch (Exception e) {
                        LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                    }
                    break;
                // Hands packed file bytes to whatever external app can open them. The bytes go to
                // a temporary file on external storage, and an ACTION_VIEW intent carries its file
                // URI and MIME type.
                case 33: {
                    TypeFilePacking typeFP = (TypeFilePacking) contents;
                    String strMimeType = typeFP.getMimeType();
                    String strFileExt = typeFP.getFileExt();
                    // Extension rules: null becomes "bin". An extension starting with a dot keeps
                    // the part after its last dot, so ".tar.gz" gives "gz" and "." gives "bin".
                    // One without a leading dot, such as "tar.gz", is kept whole.
                    if(strFileExt == null) strFileExt = "bin";
                    String strEXT = strFileExt;
                    if(strEXT.startsWith(".")) {
                        if(strEXT.endsWith(".")) {
                            strEXT = "bin";
                        } else {
                            int dotIndex = strEXT.lastIndexOf(".");
                            strEXT = strEXT.substring(dotIndex+1);
                        }
                    }
                    // A missing MIME type is looked up from the extension in the platform
                    // MimeTypeMap, so "pdf" gives application/pdf, and an unknown extension falls
                    // back to application/octet-stream.
                    if(strMimeType == null || strMimeType.length() < 1) {
                        strMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(strEXT);
                        if(strMimeType == null) {
                            strMimeType = "application/octet-stream";
                        }
                    }
                    // The app label names the folder under DefineCode.strExtStore, and the file
                    // name is fixed at tmp.<ext>, so a later file with the same extension lands on
                    // the same path.
                    String strLabel = a.getPackageManager().
                            getApplicationLabel(a.getApplicationInfo()).toString();                        
                    String filePath = DefineCode.strExtStore + "/" + strLabel + "/tmp." + strEXT;
                    FileManager.writeByteArrayToFile(typeFP.getFileData(), 
                            DefineCode.strExtStore+"/"+strLabel, "tmp."+strEXT, true);
                    Uri uri = Uri.parse( "file://" + filePath); 
                    try {
                        Intent intent = new Intent( Intent.ACTION_VIEW); 
                        intent.setDataAndType(uri, strMimeType);
                        a.startActivity(intent);                    
                        nRet = 1;
                    } catch (Exception e) {
                        LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                    }
                    break;
                }
                case 31:
                    // Surveys open in SurveyActivity with the object attached.
                    TypeSurvey surv = (TypeSurvey) contents;
                    try {
                        Intent intent = new Intent(a, SurveyActivity.class);
                        intent.putExtra("display_flag", nLogical);
                        intent.putExtra("contents", surv);
                        a.startActivity(intent);
                        nRet = 1;
                    } catch (Exception e) {
                        LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                    }
                    break;
                // Writes the certificate bytes to <files>/certificate/certificate.dat; a write
                // result other than 1 breaks out with nRet at 0. The object then keeps the path
                // and drops its bytes before it goes into the intent, so the viewer receives a
                // path rather than the data itself.
                case 34:
                    TypeCertificate typeCe = (TypeCertificate) contents;
                    try {
                        typeCe.getLanguage();
                        String directory = a.getFilesDir().getAbsolutePath()+"/certificate";
    					String fileName = directory + "/certificate.dat";
                        if(FileManager.writeByteArrayToFile(
                                typeCe.getData(), fileName, true) != 1) {
                            break;
                        }
                        typeCe.setDataPath(fileName);
                        typeCe.setData(null);
                        
                        Intent intent = new Intent(a, CertificateActivity.class);
                        intent.putExtra("display_flag", nLogical);
                        intent.putExtra("logical_title", nLogical);
                        intent.putExtra("contents", typeCe);
                        a.startActivity(intent);
                        nRet = 1;
                    } catch (Exception e) {
                        LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                    }
                    break;
                case 254:
                    // A receipt without a title throws inside the try, which is logged and leaves
                    // nRet at 0.
                    TypeReceipt typeRe = (TypeReceipt) contents;
                    try {
                        typeRe.getLanguage();
                        String logicalTitle = typeRe.getTitle();
                        if(logicalTitle == null)
                        	throw new Exception("strLogicalTitle is null");

                        Intent intent = new Intent(a, ReceiptActivity.class);
                        intent.putExtra("display_flag", nLogical);
                        intent.putExtra("logical_title", logicalTitle);
                        intent.putExtra("contents", typeRe);
                        a.startActivity(intent);
                        nRet = 1;
                    } catch (Exception e) {
                        LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                    }
                    break;
                case 255:
                    // Medicine contents open in MedicineViewActivity with the object attached.
                    TypeMedicine typeMe = (TypeMedicine) contents;
                    try {
                        Intent intent = new Intent(a, MedicineViewActivity.class);
                        intent.putExtra("display_flag", nLogical);
                        intent.putExtra("contents", typeMe);
                        a.startActivity(intent);
                        nRet = 1;
                    } catch (Exception e) {
                        LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                    }
                    break;
                case 256:
                    TypeMinwon24 typeMin = (TypeMinwon24) contents;
                    // Delegates to startMinwonActivity, whose 0 or 1 becomes the result.
                    nRet = startMinwonActivity(a, typeMin, nLogical);
                    break;
                case 22:
                    TypeUrl typeUrl = (TypeUrl) contents;
                    try {
                        String pathUrl = StringUtil.URLPath_Encoding(typeUrl.getUrl());
                        if(pathUrl!=null&&pathUrl.length() > 0){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pathUrl));
                            String reverseStr = pathUrl.substring(pathUrl.lastIndexOf(".")+1);

                            if (reverseStr.equals("mp3")) {
                                Uri u = Uri.parse(pathUrl);
                                intent.setDataAndType(u, "audio/*");
                            
                            } else if (reverseStr.equals("mp4")) {
                                Uri u = Uri.parse(pathUrl);
                                intent.setDataAndType(u, "video/*");
                            }
                            a.startActivity(intent);
                        }
                        nRet = 1;
                    } catch (Exception e){
                        LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                    }
                    break;
                case 3:
                    // Media goes to PlayerActivity with its contents type, the same activity the
                    // MIDI branch uses for categories other than the first.
                    TypeMedia typeMedia = (TypeMedia) contents;
                    try {
                        Intent intent = new Intent(a, PlayerActivity.class);
                        intent.putExtra("display_flag", nLogical);
                        intent.putExtra("contents_type", typeMedia.getContentsType());
                        intent.putExtra("contents", typeMedia);
                        a.startActivity(intent);
                        nRet = 1;
                    } catch (Exception e) {
                        Log.e("com.brivovik.activity.common.IntentManager", e.getMessage() + "");
                    }
                    break;
                case 9:
                    // Style 5 goes to BrivovikTagActivity under the extra key "Contents" with a
                    // capital C. Only ActivityNotFoundException is caught there, so any other
                    // exception from that start leaves openContents. Styles outside 1 to 4 report
                    // 1 without opening anything.
                    TypeWbXml2 wb2 = (TypeWbXml2) contents;
                    int nStyleNo = wb2.getStyleNo();
                    if(nStyleNo == 5) {
                        try {
                            Intent intent = new Intent(a, BrivovikTagActivity.class);
                            intent.putExtra("Contents", wb2);
                            a.startActivity(intent);
                            nRet = 1;
                        } catch (ActivityNotFoundException e) {
                            nRet = 0;
                        }
                        break;
                    }
                    if(nStyleNo >4 || nStyleNo < 1) {
                        nRet = 1;
                        break;
                    }
                    try {
                        Intent intent = null;
                        // Styles 1 to 4 each pick one activity, and style 3 also gets style_no.
                        // All four share page_desc (the style number), display_flag, the contents
                        // and CALLER "SCAN".
                        strPageDesc = Integer.toString(nStyleNo);
                        switch(nStyleNo) {
                            case 1:
                                intent = new Intent(a, SmartGuideActivity.class);
                                break;
                            case 2:
                                intent = new Intent(a, TasteMenuBarActivity.class);
                                break;
                            case 3:
                                intent = new Intent(a, LeafletViewActivity.class);
                                intent.putExtra("style_no", nStyleNo);
                                break;
                            case 4:
                                intent = new Intent(a, RoughMapActivity.class);
                                break;
                        }
                        intent.putExtra("page_desc", strPageDesc);
                        intent.putExtra("display_flag", nLogical);
                        intent.putExtra("contents_type", (wb2).getContentsType());
                        intent.putExtra("contents", wb2);
                        intent.putExtra("CALLER", "SCAN");
                        a.startActivity(intent);
                        nRet = 1;
                    } catch (Exception e) {
                        nRet = 0;
                    }
                    break;
                case 12:
                    TypeAudio typeAu = (TypeAudio) contents;
                    try {
                        String strLabel = a.getPackageManager().
                                getApplicationLabel(a.getApplicationInfo()).toString();
                        String filePath = DefineCode.strExtStore + "/" + strLabel + "/tmp.dat";
                        
                        long iRet = FileManager.writeByteArrayToFile(
                                typeAu.getAudioData(), filePath, true);
                        if(iRet < 0) {
                            throw new Exception("file write error");
                        }        
                        Uri uri = Uri.parse("file://"+filePath);
                        Intent intent = new Intent( Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "audio/*");
                        a.startActivity(intent);
                        nRet = 1;
                    } catch (Exception e) {
                        LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                    }
                    break;
                default:
                    break;
            }
        } else {
            // other input types only open plain text
            switch (contents.getContentsType()) {
                case 2:
                    nRet = openTextContents(a, (TypeText) contents);
                    break;
                default:
                    break;
            }
        }
    	return nRet;
    }

    /**
     * Opens plain text (input types other than 0 and 1) in the note viewer without saving it.
     */
    public static int openTextContents(Activity a, TypeText contents) {
        try {
            String fileName = contents.getFileName();
            String logicalTitle = (fileName != null) ? fileName : contents.getTitle();
            byte[] textArray = contents.getTextDataArray();
            String textData = (textArray == null) ? contents.getTextData()
                    : StringUtil.byteArrayToString(textArray, DeviceInfo.getCharSet(contents.getLanguage()));
            Intent intent = new Intent(a, NoteActivity.class);
            intent.putExtra("logical_title", logicalTitle);
            intent.putExtra("text_data", textData);
            a.startActivity(intent);
            return 1;
        } catch (Exception e) {
            LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
            return 0;
        }
    }

    /**
     * Keeps the barcode number of saved contents as product data pointing at the contents number
     * (data code "04", which the medicine viewer removes with the contents). Nothing is kept for
     * contents without a barcode number.
     */
    public static boolean saveBarcodeNo(Context context, String barcodeNo, String contentsNo) {
        // Returns true for a null or empty barcode, so saveContents does not treat its absence as
        // a failure. The contents number is passed as the url argument of saveProductData, so the
        // stored row links the barcode to that contents.
        if (barcodeNo == null || barcodeNo.length() < 1) {
            return true;
        }
        return saveProductData(context, barcodeNo, contentsNo);
    }

    /**
     * Canonical paths resolve ".." and links before the prefix test, and the appended separator
     * requires the target to sit strictly below base. With base /d/stylesheet, /d/stylesheet/a.txt
     * passes, while /d/stylesheet2/a.txt and /d/stylesheet itself fail, and /d/stylesheet/../x
     * becomes /d/x and fails. An IOException counts as outside.
     */
    private static boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

	
	/**
	 * Start minwon activity
	 */
	public static int startMinwonActivity(Activity activity, TypeMinwon24 minwon24Info, int displayFlag) {
		// Returns 0 for a null object or a caught start failure, and 1 once MinwonActivity is
		// started.
		int retValue = 0;
		
		if (minwon24Info == null) return retValue;
		
		try {
			minwon24Info.getLanguage();
			
			Intent intent = new Intent(activity, MinwonActivity.class);
			intent.putExtra("display_flag", displayFlag);
			// The (String) cast selects putExtra(String, String); a bare null would match more
			// than one putExtra overload and would not compile.
			intent.putExtra("logical_title", (String)null);
			intent.putExtra("contents", minwon24Info);
			
			activity.startActivity(intent);
			
			retValue = 1;
		} catch(Exception ex) {
			LogUtil.logError(ex, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
		}
		
		return retValue;
	}
	
	/**
	 * Start product tag activity
	 */
	public static int startProductTagActivity(Activity activity, TypeText prodTag) {
		// Routes a scanned product code. The text data is the GTIN, and its first-line rows in
		// VLFPRODU_T are counted. No row opens TagAddActivity to register one; a row opens the
		// viewer its data_cd names. Returns -1 for an empty code or a caught failure, and 1 once
		// an activity starts.
		int ok = -1;
		
		String gtin = prodTag.getTextData();
        if (gtin == null || gtin.length() == 0) return ok;
        
        try {
	        // select
	    	String itemSql = "SELECT COUNT(*) tot_cnt, seq_no, data_cd, data FROM VLFPRODU_T                                ";
	    	String itemWhere = "WHERE gtin = ? AND line_no = ? ";
	    	String itemOrder = "";
	    	
	    	itemSql += itemWhere + itemOrder;
	    	
			String[] params = { gtin, "1" };
	    	
	    	Cursor cursor = DatabaseHelper.getInstance(activity).rawQuery(itemSql, params);
	    	
	    	String cnt = null;
	    	String dataType = null;
	    	
	    	if (cursor != null && cursor.getCount() > 0) {
	    		cnt = cursor.getString(cursor.getColumnIndex("tot_cnt"));
	    		dataType = cursor.getString(cursor.getColumnIndex("data_cd"));
	    	}
	    	
	    	if (cursor != null) cursor.close();
	    	
    		// A null count, left when the cursor is null or empty, makes parseInt throw; the catch
    		// below logs it and -1 is returned.
    		boolean isData =  Integer.parseInt(cnt) > 0 ? true : false;
    		if (!isData) {
    			Intent intent = new Intent(Intent.ACTION_MAIN);
    			intent.setClassName(activity, "com.brivovik.activity.access.prodtag.TagAddActivity");
    			intent.putExtra("PROD_REQUEST_CALL", 1);
    			intent.putExtra("gtin", gtin);
    			
    			activity.startActivity(intent);
    			ok = 1;
    		} else {
	    		if (dataType == null) throw new Exception("Product data type is null");
	    		
	    		Intent intent = null;
	    		// Data code "02" opens TagRecordActivity, "01" opens TagTextActivity, and "04",
	    		// the code saveProductData writes, opens TagLinkActivity. Any other code throws
	    		// and is logged.
	    		if (dataType.equals("02")) {
	    			intent = new Intent(Intent.ACTION_MAIN);
		    		intent.setClassName(activity, "com.brivovik.activity.access.prodtag.TagRecordActivity");
		    		intent.putExtra("gtin", gtin);
		    		intent.putExtra("PROD_REQUEST_CALL", 1);
	    			intent.putExtra("PROD_REQUEST_FROM", 2);
	    			
	    		} else if (dataType.equals("01")) {
	    			intent = new Intent(Intent.ACTION_MAIN);
		    		intent.setClassName(activity, "com.brivovik.activity.access.prodtag.TagTextActivity");
		    		
	    		} else if (dataType.equals("04")) {
	    			intent = new Intent(Intent.ACTION_MAIN);
		    		intent.setClassName(activity, "com.brivovik.activity.access.prodtag.TagLinkActivity");
		    		
	    		} else{
	    			throw new Exception("Product data type is unknown");
	    		}
	    		
	    		// Codes other than "02" get the same three extras here that the "02" branch
	    		// already set.
	    		if (!dataType.equals("02")) {
		    		intent.putExtra("gtin", gtin);
		    		intent.putExtra("PROD_REQUEST_FROM", 2);
	    			intent.putExtra("PROD_REQUEST_CALL", 1);
	    		}
    			
    			activity.startActivity(intent);
    			ok = 1;
    		}
    		
    	} catch (Exception ex) {
    		LogUtil.logError(ex, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
    	}
    	
    	return ok;
	}
	
	/**
	 * Start note activity
	 */
	public static int startNoteActivity(Activity activity, String[] infos) {
		// Opens NoteActivity on a stored page. infos must hold contents number, page id and page
		// number in that order, as the save methods return them; fewer than three entries returns
		// 0 without starting anything.
		int retValue = 0;
		
		if (infos.length < 3) return retValue;
		
		try {
			Intent intent = new Intent(activity, NoteActivity.class);
			intent.putExtra("contents_no", infos[0]);
			intent.putExtra("page_id", infos[1]);
			intent.putExtra("page_no", infos[2]);
			
			activity.startActivity(intent);
			
			retValue = 1;
		} catch(Exception ex) {
			LogUtil.logError(ex, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
		}
		
		return retValue;
	}
	
	/**
	 * Create prayer card text
	 */
	public static TypeText createPrayerText(Activity activity, TypePrayerCard prayerInfo) {
    	// Flattens a prayer card into a title and a body for NoteActivity. Labels come from string
    	// resources found by name, and the body layout depends on the sub type: type 1 lists
    	// personal fields, other types the organization name. Returns null for a null card or when
    	// a step throws, because the TypeText is built only after isApply records that every step
    	// succeeded.
    	int isApply = 0;
    	TypeText textInfo = null;
    	
    	String title = null;
		String contents = null;
		
		if (prayerInfo == null) return textInfo;
		
		try {
			String firwDate = null;
			String title1 = null, title2 = null, organiztionName = null;
			String title3 = null, title7 = null;
			
			String date = prayerInfo.getWriteDateTime();
			int type = prayerInfo.getPrayerSubType();
			String prayerText = prayerInfo.getPrayerText();
			
			if (type == 1) {
				title1 = prayerInfo.getPrayerName();
				title2 = prayerInfo.getChurchName();
				title3 = prayerInfo.getDepartment();
				title7 = prayerInfo.getBabyChristianName();
			} else {
				organiztionName = prayerInfo.getOrganiztionName();
			}
			
			// The date needs at least eight characters; characters 2-3, 4-5 and 6-7 are joined
			// with dots inside parentheses, so "12345678" gives "(34.56.78)". A shorter or null
			// value adds nothing to the title.
			if (date != null && date.length() >= 8) {
				firwDate = "(" + date.substring(2, 4);
				firwDate += "." + date.substring(4, 6);
				firwDate += "." + date.substring(6, 8);
				firwDate += ")";
			} else {
				firwDate = "";
			}
			
			String resPrayTitle = "";
			int resid1 = 0, resid2 = 0, resid3 = 0, resid4 = 0, resid5 = 0, resid6 = 0, resid7 = 0;
			
			Resources res = activity.getResources();
			String packageName = activity.getPackageName();
			
			// getIdentifier returns 0 for a name the package lacks, and that id goes to
			// ResourceChecker.getResString unchanged.
			resid1 = res.getIdentifier("ve_common_prayer_title", "string", packageName);
			resid2 = res.getIdentifier("ve_common_prayer_name", "string", packageName);
			resid3 = res.getIdentifier("ve_common_prayer_church", "string", packageName);
			resid4 = res.getIdentifier("ve_common_prayer_department", "string", packageName);
			resid5 = res.getIdentifier("ve_common_prayer_topic", "string", packageName);
			resid6 = res.getIdentifier("ve_common_prayer_babyname", "string", packageName);
			resid7 = res.getIdentifier("ve_common_prayer_orgname", "string", packageName);
	    	
			// The title is "[" + title label + "] " + name or organization + date suffix; a null
			// name shows as "null" through string concatenation.
			if (type == 1) {
				resPrayTitle = "[" + ResourceChecker.getResString(activity.getResources(), resid1) + "] " + title1 + firwDate;
			} else {
				resPrayTitle = "[" + ResourceChecker.getResString(activity.getResources(), resid1) + "] " + organiztionName + firwDate;
			}
	    	
	    	if (type == 1) {
				contents = ResourceChecker.getResString(activity.getResources(), resid2) + " : " + title1 +
						   "\n\n" + ResourceChecker.getResString(activity.getResources(), resid3) + " : " + title2 +
						   "\n\n" + ResourceChecker.getResString(activity.getResources(), resid4) + " : " + title3 +
						   "\n\n" + ResourceChecker.getResString(activity.getResources(), resid5) + "\n" + prayerText + 
						   "\n\n" + ResourceChecker.getResString(activity.getResources(), resid6) + "\n" + title7;
	    		
	    	} else {
	    		contents = ResourceChecker.getResString(activity.getResources(), resid7) + " : " + organiztionName + 
	    				"\n\n" + ResourceChecker.getResString(activity.getResources(), resid5) + "\n" + prayerText;
	    	}
			
			if (contents != null) {
				// "\r\n" is tried before a lone "\r" or "\n", so a CRLF pair becomes one "\n"
				// rather than two.
				contents = contents.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
			} else {
				contents = "";
			}
			title = resPrayTitle;
			
			isApply = 1;
    	} catch(Exception ex) {
    		LogUtil.logError(ex, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
    	}
		
		if (isApply == 1) {
			// text class
			textInfo = new TypeText(prayerInfo.getLanguage());
			
			textInfo.setCftFlag1(prayerInfo.getCftFlag1());
			textInfo.setCopyRight(prayerInfo.getCopyRight());
			
			textInfo.setData(contents, title, null, "1", "1");
		}
		
		return textInfo;
    }
	
	/**
	 * Create sermon text
	 */
	public static TypeText createSermonText(Activity activity, TypeSermon sermonInfo) {
    	// Flattens a sermon into text for NoteActivity. The body lists church, minister, date,
    	// title and verse title with their labels, then the verse, two blank lines, a bracketed
    	// section header for sermon types 1 and 2, and the sermon text. A null sermon or a thrown
    	// step is logged and yields null.
    	int isApply = 0;
    	TypeText textInfo = null;
    	
    	String title = null;
		String contents = null;
		
		try {
			// create contents
			int sermonType = sermonInfo.getSermonType();
			String title1 = sermonInfo.getChurchName();
			String title2 = sermonInfo.getMinisterName();
			String title3 = sermonInfo.getSermonDate();
			String title4 = sermonInfo.getTitle();
			String title5 = sermonInfo.getBibleVerseTitle();
			String title6 = sermonInfo.getBibleVerse();
			String sermonText = sermonInfo.getSermonText();
			
			String resChurchTitle = "", resPastorTitle = "", resSermonDate = "";
			String resSermonTitle = "", resBibleTitle = "";
			
			int resid1 = 0, resid2 = 0, resid3 = 0, resid4 = 0, resid5 = 0, resid6 = 0, resid7 = 0;
			
			Resources res = activity.getResources();
			String packageName = activity.getPackageName();
			
			resid1 = res.getIdentifier("ve_common_sermon_church", "string", packageName);
			resid2 = res.getIdentifier("ve_common_sermon_minister", "string", packageName);
			resid3 = res.getIdentifier("ve_common_sermon_date", "string", packageName);
			resid4 = res.getIdentifier("ve_common_sermon_title", "string", packageName);
			resid5 = res.getIdentifier("ve_common_sermon_bibletitle", "string", packageName);
			resid6 = res.getIdentifier("ve_common_sermon_surmary", "string", packageName);
			resid7 = res.getIdentifier("ve_common_sermon_fulltext", "string", packageName);
			
			resChurchTitle =  ResourceChecker.getResString(activity.getResources(), resid1);
			resPastorTitle =  ResourceChecker.getResString(activity.getResources(), resid2);
			resSermonDate =  ResourceChecker.getResString(activity.getResources(), resid3);
			resSermonTitle =  ResourceChecker.getResString(activity.getResources(), resid4);
			resBibleTitle =  ResourceChecker.getResString(activity.getResources(), resid5);
			
			contents = resChurchTitle + " : " + title1 + "\n";
			contents += resPastorTitle + " : " + title2 + "\n";
			contents += resSermonDate + " : " + title3 + "\n";
			contents += resSermonTitle + " : " + title4 + "\n";
			contents += resBibleTitle + " : " + title5 + "\n";
			contents += title6 + "\n";
			contents += "\n";
			contents += "\n";
			
			// section label: summary, full text, or bible title otherwise
			String resSection;
			// Type 1 uses the summary label and type 2 the full-text label. Other types reuse the
			// verse-title label, which then appears only in the title, since the body header is
			// written for types 1 and 2.
			if (sermonType == 1) {
				resSection = ResourceChecker.getResString(activity.getResources(), resid6);
			} else if (sermonType == 2) {
				resSection = ResourceChecker.getResString(activity.getResources(), resid7);
			} else {
				resSection = ResourceChecker.getResString(activity.getResources(), resid5);
			}
			
			if (sermonType == 1 || sermonType == 2) {
				contents += "[";
				contents += resSection;
				contents += "]";
				contents += "\n";
			}
			
			contents += sermonText;
			
			if (contents != null) {
				contents = contents.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
			} else {
				contents = "";
			}
			
			String fullDate = null;
			
			// The date suffix is built as in createPrayerText from characters 2 to 7 of the sermon
			// date, and the title reads "[section] minister" plus that suffix.
			if (title3 != null && title3.length() >= 8) {
				fullDate = "(" + title3.substring(2, 4);
				fullDate += "." + title3.substring(4, 6);
				fullDate += "." + title3.substring(6, 8);
				fullDate += ")";
			} else {
				fullDate = "";
			}
			
			title = "[" + resSection + "] " + title2 + fullDate;
			
			isApply = 1;
		} catch(Exception ex) {
			LogUtil.logError(ex, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
		}
		
		if (isApply == 1) {
			// text class
			textInfo = new TypeText(sermonInfo.getLanguage());
			
			textInfo.setCftFlag1(sermonInfo.getCftFlag1());
			textInfo.setCopyRight(sermonInfo.getCopyRight());
			
			textInfo.setData(contents, title, null, "1", "1");
		}
		
		return textInfo;
    }
	
	/**
	 * Save image bytes as a jpg under the contents folder; returns the path or null
	 */
	public static String saveContentImage(Context context, String folder, String fileName, byte[] image) {
		// Returns <files>/contents/<folder>/<fileName>.jpg, or null when the image is null or
		// empty or the write result is not 1. saveWishListPage passes the contents number and the
		// page id, giving for example contents/12/3.jpg.
		String savePath = null;
		
		if (image != null && image.length > 0) {
			
			savePath = context.getFilesDir().getAbsolutePath() + "/contents/" + folder + "/" + fileName + ".jpg";
			
			int isWrite = FileManager.writeByteArrayToFile(image, savePath, true);
			
			if (isWrite != 1) {
				savePath = null;
			}									
		}
		
		return savePath;
	}
	
	/**
	 * Download style sheet
	 */
	public static void downloadStyleSheet(Activity activity, String svrCode) {
		// Checks for <files>/stylesheet/<svrCode> and starts a StyleSheetDownload for svrCode only
		// when that path does not exist.
		String path = activity.getFilesDir().getAbsolutePath();
		File dataFile = new File(path + File.separator + "stylesheet" + File.separator + svrCode);
		
		if (!dataFile.exists()) {
			StyleSheetDownload ssd = new StyleSheetDownload(activity);
			ssd.download(svrCode);
		}
	}
	
	/**
	 * Replace the product's link data in one transaction
	 */
	public static boolean saveProductData(Context context, String prodId, String url) {
		// Replaces the first-line product row for prodId with a single row of data code "04"
		// holding url. The delete and the insert share one transaction. Success is marked only
		// after the insert returns a non-negative result, and endTransaction runs in finally
		// either way. Returns true only on that path.
		DatabaseHelper.getInstance(context).beginTransaction();
		boolean success = false;

		try {
			// original product data delete
            String sql = "";
            sql = "";
            sql += "DELETE FROM VLFPRODU_T WHERE gtin = ? AND line_no = ? ";
            
            String[] params = { prodId, "1" };
			DatabaseHelper.getInstance(context).delete(sql, params);

            // product data insert
            sql = "";
            sql += "INSERT INTO VLFPRODU_T(gtin, line_no, seq_no, data_cd, data) VALUES ( ?, ?, ?, ?, ?  ); ";

            params = new String[5];
            params[0] = prodId;					// product id
            params[1] = "1";					// line no
            params[2] = "1";					// seq no
            params[3] = "04";					// data type
            params[4] = url;					// url
            
            long ok = DatabaseHelper.getInstance(context).insert(sql, params);

            if (ok < 0) {
                throw new Exception("db insert error");
            }

            DatabaseHelper.getInstance(context).setTransactionSuccessful();

            success = true;

        } catch (Exception ex) {
            Log.e("com.brivovik.activity.common.IntentManager", "" + ex.getMessage());
        } finally {
            DatabaseHelper.getInstance(context).endTransaction();
        }
		
		return success;
	}


	/**
	 * Saves the MIDI data of the current page into the history folder and the local database.
	 * Returns the contents number, page id, page number and top folder of the VM path, or null on failure.
	 */
	public static String[] saveMidiToHistory(Activity activity, TypeMidi midiData) {
		// Works in two stages. The first gathers titles, page numbers and the MIDI bytes, and
		// returns null at once when a title or the data is missing. The second works out category,
		// header and page, then writes everything in one transaction. A failure in that stage,
		// including closing the database afterwards, returns null.
		boolean errFlag = false;

		Context context = activity.getApplicationContext();

		String strLogicalTitle = null;
		String strPhysicalTitle = null;
		String strContentsType = Integer.toString(midiData.getContentsType());
		String strPageTitle = "오직 예수";
		String strPageNumber = "1";
		// Symbology code "01" is part of the header match, so MIDI saved here matches only headers
		// stored with that code.
		String strSymbology = "01";
		String strCategoryCd = null;
		String strCategoryNo = null;
		String strLanguage = null;
		try {
			strLanguage = Integer.toString(midiData.getLanguage());
		} catch( NumberFormatException ne ) {
		}
		String strPhysicalPath = midiData.getVmPath();
		String strUpPath = null;
		// The top folder is the path up to the first slash: "A/B" gives "A", while a path with no
		// slash or with a leading slash (index 0) is used whole.
		if( null != strPhysicalPath && strPhysicalPath.length() > 0 ) {
			int endIdx = strPhysicalPath.indexOf("/");
			if( endIdx > 0 ) {
				strUpPath = strPhysicalPath.substring(0, endIdx);
			} else {
				strUpPath = strPhysicalPath;
			}
			// For any other folder the category code stays null, and the category lookups then
			// match it with IS NULL.
			if( null != strUpPath && ( strUpPath.equals("복음성가") || strUpPath.equals("파트연습") ) ) {
				strCategoryCd = "02";
			}
		}
		String strCopyRight = null;
		String strPageCount = null;
		String strContentsNo = null;
		String strNewContentsNo = null;
		String strNewPageId = null;
		String strTotalPage = null;
		String strPart = null;
		String strLyric = null;
		boolean isInsertCategory = false;
		boolean isInsertContents = false;
		boolean isInsertPage = false;

		byte[] forSavedata = null;

		try {
			// The logical title is the file name, falling back to the page title; with both null
			// the method returns null.
			strPhysicalTitle = midiData.getFileName();
			if( null != strPhysicalTitle ) {
				strLogicalTitle = strPhysicalTitle;
			}

			strPageTitle = midiData.getTitle();

			if( null == strLogicalTitle ) {
				strLogicalTitle = strPageTitle;
			}

			if( null == strLogicalTitle ) {
				throw new Exception("strLogicalTitle is null");
			}

			strCopyRight = midiData.getCopyRight();

			// Page count and page number arrive as ints and are stored as strings. Outside the
			// folder that gets its own page numbering below, the page number also becomes the page
			// id.
			strPageCount = Integer.toString(midiData.getTotalPageCount());
			strPageNumber = Integer.toString(midiData.getCurPageNumber());
			strPart = midiData.getMidiPart();
			strLyric = midiData.getLyrics();

			// Page 0 of "경배와찬양" is stored as the matching page of "하늘의 기쁨"
			if( strPageNumber.equals("0") ) {
				// Each known title below sets a fixed page number in the other book and, for all
				// but one of them, a new page title; an unlisted title keeps page 0.
				if( null != strPhysicalTitle && strPhysicalTitle.equals("경배와찬양") ) {
					strPhysicalTitle = "하늘의 기쁨";
					strLogicalTitle = "하늘의 기쁨";
					if( strPageTitle.equals("마음이 어둡고") ) {
						strPageNumber = "110";
						strPageTitle = "기도";
					} else if( strPageTitle.equals("무덤 이기신 예수") ) {
						strPageNumber = "121";
						strPageTitle = "할렐루야";
					} else if( strPageTitle.equals("예수님 목마릅니다") ) {
						strPageNumber = "198";
						strPageTitle = "성령의 불로";
					} else if( strPageTitle.equals("오직 예수") ) {
						strPageNumber = "214";
					} else if( strPageTitle.equals("주 발 앞에 나 엎드려") ) {
						strPageNumber = "317";
						strPageTitle = "오직 예수";
					} else if( strPageTitle.equals("주 사랑 놀라와") ) {
						strPageNumber = "318";
						strPageTitle = "할렐루야";
					} else if( strPageTitle.equals("주의 도를 버리고") ) {
						strPageNumber = "329";
						strPageTitle = "성령의 불로";
					} else if( strPageTitle.equals("찬양중에 눈을들어") ) {
						strPageNumber = "351";
						strPageTitle = "호산나";
					} else if( strPageTitle.equals("호산나 호산나 호산나 높은 곳에서") ) {
						strPageNumber = "383";
						strPageTitle = "호산나";
					}
				}
			} 

			forSavedata = midiData.getMidiData();
			if( null == forSavedata ) {
				throw new Exception("midi data is null");
			}
		} catch( Exception ex ) {
			LogUtil.logError(ex, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
			return null;
		}

		try {
			// Looks up the category by code and folder name; an SQL "= ?" bound to null matches no
			// row, hence the separate IS NULL query. When no row is found, the category is marked
			// for insertion inside the transaction.
			if( null != strUpPath && strUpPath.length() > 0 ) {
				Cursor curCtrlData = ( null == strCategoryCd )
						? DatabaseHelper.getInstance(context).rawQuery("SELECT category_no FROM VMRCATEG_T WHERE category_cd IS NULL AND category_nm = ? ", new String[]{strUpPath})
						: DatabaseHelper.getInstance(context).rawQuery("SELECT category_no FROM VMRCATEG_T WHERE category_cd = ? AND category_nm = ? ", new String[]{strCategoryCd, strUpPath});
				if( null != curCtrlData && curCtrlData.getCount() > 0 ) {
					strCategoryNo = curCtrlData.getString(curCtrlData.getColumnIndex("category_no"));
				} else {
					isInsertCategory = true;
				}

				if( null != curCtrlData ) {
					curCtrlData.close();
				}
			}

			Cursor curHeader = null;
			// Subquery a counts headers with the same symbology, language, type, title and path,
			// and yields their number or 0; subquery b yields MAX+1, or 1 for an empty table. With
			// a largest number of 7, no match gives 0 and 8, so a header is inserted, while a
			// match on 5 gives 5 and 5, so that header is reused.
			if( null != strPhysicalTitle ) {
				if( null == strPhysicalPath ) {
					curHeader = DatabaseHelper.getInstance(context).rawQuery("SELECT a.contents_no as contents_no,    CASE a.cnt    WHEN 0 THEN b.contents_no    ELSE a.contents_no    END as new_contents_no FROM    (SELECT count(*) as cnt, IFNULL( contents_no, 0 ) as contents_no    FROM VMRCONTM_T    WHERE        symbology_cd = ?        AND language = ?        AND contents_type = ?        AND physical_title = ?        AND physical_path IS NULL ) as a,    (SELECT IFNULL( MAX(contents_no)+1, 1 ) as contents_no    FROM VMRCONTM_T ) as b;", new String[]{strSymbology, strLanguage, strContentsType, strPhysicalTitle});
				} else {
					curHeader = DatabaseHelper.getInstance(context).rawQuery("SELECT a.contents_no as contents_no,    CASE a.cnt    WHEN 0 THEN b.contents_no    ELSE a.contents_no    END as new_contents_no FROM    (SELECT count(*) as cnt, IFNULL( contents_no, 0 ) as contents_no    FROM VMRCONTM_T    WHERE        symbology_cd = ?        AND language = ?        AND contents_type = ?        AND physical_title = ?        AND physical_path = ? ) as a,    (SELECT IFNULL( MAX(contents_no)+1, 1 ) as contents_no    FROM VMRCONTM_T ) as b;", new String[]{strSymbology, strLanguage, strContentsType, strPhysicalTitle, strPhysicalPath});
				}

				// A query that yields no row throws, which ends the call with null.
				if( null != curHeader && curHeader.getCount() >= 1 ) {
					strContentsNo = curHeader.getString(curHeader.getColumnIndex("contents_no"));
					strNewContentsNo = curHeader.getString(curHeader.getColumnIndex("new_contents_no"));
				} else {
					if( null != curHeader ) {
						curHeader.close();
					}
					throw new Exception("failed select header table");
				}

				curHeader.close();

				// both numbers are equal only when the contents are already registered
				if( !strContentsNo.equals(strNewContentsNo) ) {
					isInsertContents = true;
				}
			} else {
				// Without a physical title nothing can be matched, so a new header numbered MAX+1
				// is always inserted.
				curHeader = DatabaseHelper.getInstance(context).rawQuery("SELECT IFNULL( MAX( contents_no )+1, 1 ) new_contents_no FROM VMRCONTM_T", null);
				if( null != curHeader && curHeader.getCount() >= 1 ) {
					strNewContentsNo = curHeader.getString(curHeader.getColumnIndex("new_contents_no"));
				} else {
					if( null != curHeader ) {
						curHeader.close();
					}
					throw new Exception("failed select header table");
				}

				curHeader.close();
				isInsertContents = true;
			}

			// For a reused header, a stored row for this page number sets isInsertPage. A set flag
			// makes the later step skip the page insert, while the .mid file is still rewritten.
			if( !isInsertContents ) {
				Cursor curDetail = DatabaseHelper.getInstance(context).rawQuery("SELECT page_no, page_nm, filepath, ins_dt FROM VMRCMDPG_T WHERE contents_no = ? AND page_no = ? ", new String[]{strContentsNo, strPageNumber});
				if( null != curDetail && curDetail.getCount() > 0 ) {
					isInsertPage = true;
				}

				curDetail.close();
			}

			// Everything from the category insert to the page row commits together. A thrown step
			// leaves the transaction unmarked, and endTransaction runs in finally.
			DatabaseHelper.getInstance(context).beginTransaction();

			try {
				if( isInsertCategory ) {
					// The INSERT computes the next category number itself, so the number is read
					// back by the same code-and-name query.
					if( DatabaseHelper.getInstance(context).insert("INSERT INTO VMRCATEG_T ( category_no, category_cd, category_nm, ins_dt ) SELECT IFNULL( MAX( category_no ) + 1 , 1 ),  ?, ?, strftime('%Y%m%d%H%M%S','now','localtime') FROM VMRCATEG_T;", new String[]{strCategoryCd, strUpPath}) < 0 ) {
						throw new Exception("db insert error");
					}

					Cursor curCtrlData = ( null == strCategoryCd )
							? DatabaseHelper.getInstance(context).rawQuery("SELECT category_no FROM VMRCATEG_T WHERE category_cd IS NULL AND category_nm = ? ", new String[]{strUpPath})
							: DatabaseHelper.getInstance(context).rawQuery("SELECT category_no FROM VMRCATEG_T WHERE category_cd = ? AND category_nm = ? ", new String[]{strCategoryCd, strUpPath});

					if( null != curCtrlData && curCtrlData.getCount() > 0 ) {
						strCategoryNo = curCtrlData.getString(curCtrlData.getColumnIndex("category_no"));
					}

					if( null != curCtrlData ) {
						curCtrlData.close();
					}
				}

				if( isInsertContents ) {
					// The INSERT derives contents_no as MAX+1 again. It agrees with
					// strNewContentsNo, read earlier, as long as no header row is added in
					// between, and the file path and page row below use strNewContentsNo.
					if( DatabaseHelper.getInstance(context).insert("INSERT INTO VMRCONTM_T (    contents_no, category_no, logical_title,    symbology_cd, contents_type, physical_title,    physical_path, language, copyright, total_page,    order_seq, check_yn, ins_dt, upd_dt ) SELECT IFNULL( MAX( contents_no )+1, 1 ),    ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,    strftime('%Y%m%d%H%M%S','now','localtime'),    strftime('%Y%m%d%H%M%S','now','localtime') FROM VMRCONTM_T ", new String[]{strCategoryNo, strLogicalTitle, strSymbology, strContentsType, strPhysicalTitle, strPhysicalPath, strLanguage, strCopyRight, strPageCount, null, null}) < 0 ) {
						throw new Exception("db insert error");
					}
				} else {
					if( !DatabaseHelper.getInstance(context).update("UPDATE VMRCONTM_T SET copyright = ?,    upd_dt = strftime('%Y%m%d%H%M%S','now','localtime') WHERE contents_no = ? ;", new String[]{strCopyRight, strContentsNo}) ) {
						throw new Exception("db update error");
					}
				}

				// In this category every save becomes a new page: the page id is the next free id
				// within the contents, and isInsertPage is cleared so the row is always inserted.
				// In other folders the page id is the page number, so saving the same page again
				// reuses its id and its file.
				if( null != strUpPath && strUpPath.equals("파트연습") ) {
					Cursor curReceive = DatabaseHelper.getInstance(context).rawQuery("SELECT IFNULL( MAX( page_id )+1, 1 ) page_id FROM VMRCMDPG_T WHERE contents_no = ? ", new String[]{strNewContentsNo});

					if( null != curReceive && curReceive.getCount() > 0 ) {
						strNewPageId = curReceive.getString(curReceive.getColumnIndex("page_id"));
					}

					if( null != curReceive ) {
						curReceive.close();
					}

					isInsertPage = false;
				}

				if( null == strNewPageId ) {
					strNewPageId = strPageNumber;
				}

				// Files go to <files>/history/<contents no>/<page id>.mid, for example
				// history/8/3.mid.
				String strFileFullPathName = context.getFilesDir().getAbsolutePath() + "/history";
				strFileFullPathName = strFileFullPathName + "/" + strNewContentsNo + "/" + strNewPageId + ".mid";

				long llResult = FileManager.writeByteArrayToFile(forSavedata, strFileFullPathName, true);
				if( llResult < 0 ) {
					throw new Exception("file write error");
				}

				// The write's return value is stored in the filesize column; a negative value has
				// already thrown.
				String strFileSize = Long.toString(llResult);

				if( !isInsertPage ) {
					// A failed row insert deletes the file just written, so no unreferenced file
					// stays behind, and the throw leaves the transaction unmarked.
					if( DatabaseHelper.getInstance(context).insert("INSERT INTO VMRCMDPG_T ( contents_no, page_id, page_no,    page_nm, page_alias_nm, page_desc, class_nm, sub_class_nm,    part, lyric, filepath, filesize, ins_dt  ) VALUES (    ?, ?, ?, ?, ?, ?, ?, ?,   ?, ?, ?, ?, strftime('%Y%m%d%H%M%S','now','localtime') );", new String[]{strNewContentsNo, strNewPageId, strPageNumber, strPageTitle, null, null,  null, null, strPart, strLyric, strFileFullPathName, strFileSize}) < 0 ) {
						FileManager.deleteFile(strFileFullPathName);
						throw new Exception("db insert error");
					}

					// For this category, total_page becomes the number of page rows now stored for
					// the contents.
					if( null != strUpPath && strUpPath.equals("파트연습") ) {
						Cursor curReceive = DatabaseHelper.getInstance(context).rawQuery("SELECT COUNT(*) tot_cnt FROM VMRCMDPG_T WHERE contents_no = ? ", new String[]{strNewContentsNo});

						if( null != curReceive && curReceive.getCount() > 0 ) {
							strTotalPage = curReceive.getString(curReceive.getColumnIndex("tot_cnt"));
						}

						if( null != curReceive ) {
							curReceive.close();
						}

						if( !DatabaseHelper.getInstance(context).update("UPDATE VMRCONTM_T SET total_page = ? WHERE contents_no = ? ;", new String[]{strTotalPage, strNewContentsNo}) ) {
							throw new Exception("db update error");
						}
					}
				}

				DatabaseHelper.getInstance(context).setTransactionSuccessful();
			} catch( Exception ex ) {
				Log.e("com.brivovik.activity.common.IntentManager", ""+ex.getMessage());
				errFlag = true;
			} finally {
				DatabaseHelper.getInstance(context).endTransaction();
			}
		} catch( Exception ex ) {
			Log.e("com.brivovik.activity.common.IntentManager", ""+ex.getMessage());
			errFlag = true;
		} finally {
			// Once the storing stage has begun, the shared helper is closed whether it succeeded
			// or not, and a failure to close also makes the result null.
			try {
				DatabaseHelper.getInstance(context).close();
			} catch( Exception ex ) {
				Log.e("com.brivovik.activity.common.IntentManager", ""+ex.getMessage());
				errFlag = true;
			}
		}

		if( errFlag ) {
			return null;
		}

		// The fourth value, the top folder, is what displayData reads to choose the MIDI player.
		return new String[] {strNewContentsNo, strNewPageId, strPageNumber, strUpPath};
	}

	
	public static String[] saveQuietTimePage( Activity a_act, TypeQuietTime a_oQuietTime ) {
		// Stores a quiet-time page. With PROJECT_TYPE 1, it is flattened by buildQuietTimeText and
		// saved as a text page through buildTextParams. Otherwise a VMRCONTM_T header is matched
		// or created, the memo goes to <files>/worship/<contents no>/<page id>.txt, and a
		// VMRCQTPG_T row holds the other fields. Returns contents number, page id and page number,
		// or null.
		Cursor cursor = null;
		int ret = -1;
		
		String str_iPageNo = "1";
		String str_iContentsType = Integer.toString( a_oQuietTime.getContentsType() );
		
		if( DefineCode.PROJECT_TYPE == 1 ) {
			TypeText oText = buildQuietTimeText( a_act, a_oQuietTime );
			
			if( oText == null ) return null;
			
			return buildTextParams( 0, a_act, oText );
		}
		
		String params_header[] = null;
		String sql_header = null;
		
		String params_insert[] = null;
		String sql_insert = null;
		
		String sql_update = null;
		
		String strContentsNo = null;
		String strNewContentsNo = null;
		String strCopyRight = null;
		String strHymnTitle = null;
		String strHymnNo = "";
		String strBibleTitle = null;
		String strBibleVerse = null;
		String strPageID = null;
		String strPageReadDay = null;
		String strPageTitle = null;
		String strPageMemo = null;
		String strFileTitle = null;
		String strLogicalTitle = null;
		
		int 		iLanguage = 0;
		String 		str_iLanguage = null;
		String    	strPhysicalPath = null;
		String 		strTotalPage = "1";
		int 		iHymnNo = 0;
		
		try {
			iLanguage = a_oQuietTime.getLanguage();
			str_iLanguage = Integer.toString( iLanguage );
			strPhysicalPath = a_oQuietTime.getVmPath();
			strCopyRight = a_oQuietTime.getCopyRight();
			
			strFileTitle = a_oQuietTime.getFileName();
			
			if( strFileTitle != null ) {
				strLogicalTitle = strFileTitle;
			}
			
			strPageTitle = a_oQuietTime.getTitle();
			
			if( strLogicalTitle == null ) {
				strLogicalTitle = strPageTitle;
			}
			
			// The logical title is the file name, falling back to the title; with both null the
			// method returns null.
			if( strLogicalTitle == null ) {
				throw new Exception( "strLogicalTitle is null" );
			}
			
			int iTotalPage = a_oQuietTime.getTotalPageCount();
			try {
				strTotalPage = Integer.toString( iTotalPage );
			} catch (Exception e) {
			}
			
			int iPageNo = a_oQuietTime.getCurPageNumber();
			try {
				str_iPageNo = Integer.toString( iPageNo );
			} catch (Exception e) {
			}
			
			strPageReadDay = a_oQuietTime.getQtDay();
			
			iHymnNo = a_oQuietTime.getHymnNumber();
		} catch (Exception e) {
			return null;
		}
		
		// A hymn number below 1 is stored as an empty string.
		if( iHymnNo >= 1 ) {
			try {
				strHymnNo = Integer.toString( iHymnNo );
			} catch (Exception e) {
				strHymnNo = "";
			}
		} else {
			strHymnNo = "";
		}
		
		try {
			strHymnTitle = a_oQuietTime.getHymnTitle();
			strBibleTitle = a_oQuietTime.getBibleVerseTitle();
			// A null bible verse throws here, and the method returns null; a null memo becomes
			// empty text.
			strBibleVerse = a_oQuietTime.getBibleVerse().replaceAll( "(\r\n|\r|\n|\n\r)", "\n" );
			strPageMemo = a_oQuietTime.getTextData();
			if( strPageMemo == null ) strPageMemo = "";
			else {
				strPageMemo = strPageMemo.replaceAll( "(\r\n|\r|\n|\n\r)", "\n" );
			}
		} catch (Exception e) {
			return null;
		}
		
		try {
			// true when a header row for this title already exists and is reused
			boolean match;
			
			// Without a file title the header cannot be matched, so match is false and a new
			// header numbered MAX+1 is inserted. With a file title, the combined query gives equal
			// numbers only for an existing header.
			if( strFileTitle == null ) {
				
				cursor = DatabaseHelper.getInstance( a_act.getApplicationContext() ).rawQuery(
						"SELECT IFNULL( MAX( contents_no )+1, 1 ) new_contents_no FROM VMRCONTM_T", null );
				
				if( cursor == null || cursor.getCount() < 1 ) {
					if( cursor != null ) cursor.close();
					throw new Exception( "failed select header table" );
				}
				
				strNewContentsNo = cursor.getString( cursor.getColumnIndex("new_contents_no") );
				cursor.close(); cursor = null;
				
				match = false;
				strContentsNo = null;
			} else {
				
				if( strPhysicalPath == null ) {
					
                	sql_header = "SELECT a.contents_no as contents_no,    " +
                			     "CASE a.cnt    " +
					             "WHEN 0 THEN b.contents_no    " +
					             "ELSE a.contents_no    " +
					             "END as new_contents_no FROM    " +
					             "(SELECT count(*) as cnt, " +
					             "IFNULL( contents_no, 0 ) as contents_no " +
								 "   FROM VMRCONTM_T    " +
					             "WHERE        " +
					             "symbology_cd = ?        " +
					             "AND language = ?        " +
					             "AND contents_type = ?        " +
					             "AND physical_title = ?        " +
					             "AND physical_path IS NULL ) as a,    " +
					             "(SELECT IFNULL( MAX(contents_no)+1, 1 ) as contents_no    " + 
					             "FROM VMRCONTM_T ) as b;";
                	params_header = new String[] {
							"01",
			                str_iLanguage,
			                str_iContentsType,
			                strFileTitle
						};
				} else {
					
					sql_header = "SELECT a.contents_no as contents_no,    " +
					             "CASE a.cnt    " +
					             "WHEN 0 THEN b.contents_no    " +
					             "ELSE a.contents_no    " +
					             "END as new_contents_no FROM    " +
					             "(SELECT count(*) as cnt, " +
					             "IFNULL( contents_no, 0 ) as contents_no " +
								 "   FROM VMRCONTM_T    " +
					             "WHERE        " +
					             "symbology_cd = ?        " +
					             "AND language = ?        " +
					             "AND contents_type = ?        " +
					             "AND physical_title = ?        " +
					             "AND physical_path = ? ) as a,    " +
					             "(SELECT IFNULL( MAX(contents_no)+1, 1 ) as contents_no    " + 
					             "FROM VMRCONTM_T ) as b;";
					params_header = new String[] {
							"01",
							str_iLanguage,
							str_iContentsType,
							strFileTitle,
							strPhysicalPath
					};
				}
				
				cursor = DatabaseHelper.getInstance( a_act.getApplicationContext() ).rawQuery( sql_header, params_header );
				
				if( cursor == null || cursor.getCount() < 1 ) {
					if( cursor != null ) cursor.close();
					throw new Exception( "failed select header table" );
				}
				
				strContentsNo = cursor.getString( cursor.getColumnIndex("contents_no") );
				strNewContentsNo = cursor.getString( cursor.getColumnIndex("new_contents_no") );
				cursor.close(); cursor = null;
				match = strContentsNo.equals( strNewContentsNo );
			}
			
			// Header, page id, file and page row share one transaction, and endTransaction runs in
			// finally whether or not the transaction was marked successful.
			DatabaseHelper.getInstance( a_act.getApplicationContext() ).beginTransaction();
			
			try {
				if( match == false ) {
					
					sql_insert = "INSERT INTO VMRCONTM_T ("
							 + "    contents_no, category_no, logical_title,"
							 + "    symbology_cd, contents_type, physical_title,"
							 + "    physical_path, language, copyright, total_page,"
							 + "    order_seq, check_yn, ins_dt, upd_dt ) SELECT IFNULL( MAX( contents_no )+1, 1 ),"
							 + "    ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
							 + "    strftime('%Y%m%d%H%M%S','now','localtime'),"
							 + "    strftime('%Y%m%d%H%M%S','now','localtime') FROM VMRCONTM_T ";
					
					params_insert = new String[] {
							null,
							strLogicalTitle,
							"01",
							str_iContentsType,
							strFileTitle,
							strPhysicalPath,
							str_iLanguage,
							strCopyRight,
							strTotalPage,
							null,
							null
					};
					
					if( DatabaseHelper.getInstance( a_act.getApplicationContext() ).insert( sql_insert, params_insert ) < 0L ) {
						throw new Exception( "db insert error" );
					}
				} else {
					
					sql_update = "UPDATE VMRCONTM_T SET copyright = ?," +
								"    upd_dt = strftime('%Y%m%d%H%M%S','now','localtime')" +
								" WHERE contents_no = ? ;";
					
					boolean updated = DatabaseHelper.getInstance( a_act.getApplicationContext() ).update( sql_update, new String[] {
							strCopyRight,
							strContentsNo,
					} );
					
					if( !updated ) {
						throw new Exception( "db update error" );
					}
				}
				
				// Page ids are MAX+1 within the contents, so each save adds a new page row instead
				// of replacing one.
				sql_header = "SELECT IFNULL( MAX( page_id )+1, 1) page_id FROM VMRCQTPG_T WHERE contents_no = ?";
				
				params_header = new String[] {
						strNewContentsNo
				};
				
				cursor = DatabaseHelper.getInstance( a_act.getApplicationContext() ).rawQuery( sql_header, params_header );
				
				if( cursor == null || cursor.getCount() < 1 ) {
					if( cursor != null ) cursor.close();
					throw new Exception( "failed select header table" );
				}
				
				strPageID = cursor.getString( cursor.getColumnIndex("page_id") );
				cursor.close(); cursor = null;
				
				String f_index = a_act.getFilesDir().getAbsolutePath() + "/worship";
				String stored_filepath = f_index + "/" + strNewContentsNo + "/" + strPageID + ".txt";

				if( strPageMemo == null ) {
					throw new Exception( "file write error" );
				}
				
				// The memo is written in the charset DeviceInfo gives for the language; a negative
				// result throws before the row is inserted.
				long fileSize = FileManager.writeStringWithEncoding( stored_filepath, strPageMemo, DeviceInfo.getCharSet( iLanguage ) );
				if( fileSize < 0L ) {
					throw new Exception( "file write error" );
				}

				sql_insert = "INSERT INTO VMRCQTPG_T("
							+ "    contents_no, page_id, page_no, read_day, page_nm, hymn_no, "
							+ "    hymn_title, bible_title, bible_verse, filepath, filesize, qt_memo,"
							+ "    ins_dt, upd_dt )"
							+ "   VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
							+ "  strftime('%Y%m%d%H%M%S','now','localtime'), strftime('%Y%m%d%H%M%S','now','localtime'));";

            	// qt_memo is bound as null: the memo lives in the file named by filepath, with its
            	// written size in filesize.
            	params_insert =  new String[] {
            			strNewContentsNo,
            			strPageID,
            			str_iPageNo,
            			strPageReadDay,
            			strPageTitle,
            			strHymnNo,
            			strHymnTitle,
            			strBibleTitle,
            			strBibleVerse,
            			stored_filepath,
            			Long.toString( fileSize ),
            			null
            	};
            	
            	// A failed insert removes the memo file just written.
            	if( DatabaseHelper.getInstance( a_act.getApplicationContext() ).insert( sql_insert, params_insert ) < 0L ) {
            		FileManager.deleteFile( stored_filepath );
            		throw new Exception( "db insert error" );
            	}
            	
            	DatabaseHelper.getInstance( a_act.getApplicationContext() ).setTransactionSuccessful();
            	
            	ret = 1;
			} catch( Exception e ) {
				Log.e( "com.brivovik.activity.common.IntentManager", "" + e.getMessage() );
				ret = -1;
			} finally {
				DatabaseHelper.getInstance( a_act.getApplicationContext() ).endTransaction();
			}

		} catch (Exception e) {
			Log.e( "com.brivovik.activity.common.IntentManager", "" + e.getMessage() );
			ret = -1;
		} finally {
			
			try {
				// Once the database stage has begun, the helper is closed whether it succeeded or
				// not; unlike in saveMidiToHistory, a failure to close is only logged.
				DatabaseHelper.getInstance( a_act.getApplicationContext() ).close();
			} catch (Exception e) {
				Log.e( "com.brivovik.activity.common.IntentManager", "" + e.getMessage() );
			}
		}
		
		// Only a marked transaction sets ret to 1; every other path returns null.
		if( ret == 1 ) {
			return new String[] {
					strNewContentsNo,
					strPageID,
					str_iPageNo,
			};
		}
		
		return null;
	}


	public static String[] saveContentsHeader(Activity context, TypeWishList _typeWishList)
	{
		// Stores a wish list. It matches or creates the VMRCONTM_T header, then calls
		// saveWishListPage inside the same transaction, so the header and page rows commit only
		// together. Returns the page values or null. The database is closed in the finally even on
		// the early returns below.
		String[] pageValues = null;
		boolean isError = false;
		
		try
		{
			int iLanguage = _typeWishList.getLanguage();
			// A negative language is stored as 0.
			if( iLanguage < 0 ) { iLanguage = 0; }
			String strCntType = null;
			String strLanguage = null;
			try
			{
				strCntType = Integer.toString( _typeWishList.getContentsType() );
				strLanguage = Integer.toString( iLanguage );
			}
			catch( NumberFormatException e )
			{
				Log.e( "com.brivovik.activity.common.IntentManager", "" + e.getMessage() );
			}
			
			String strPhysicalPath = _typeWishList.getVmPath();
			String strPhysicalTitle = _typeWishList.getFileName();
			String strLogicalTitle = _typeWishList.getTitle();
			// The file name wins over the title as the logical title; with both null the method
			// throws and returns null.
			if( strPhysicalTitle != null )
			{
				strLogicalTitle = strPhysicalTitle;
			}
			if( strLogicalTitle == null )
			{
				throw(new Exception( "strLogicalTitle is null" ));
			}
			String strCopyRight = _typeWishList.getCopyRight();
			
			int iTotalPage = _typeWishList.getTotalPageCount();
			String strTotalPage = "1";
			try
			{
				strTotalPage = Integer.toString( iTotalPage );
			}
			catch( Exception ex )
			{
				Log.e( "com.brivovik.activity.common.IntentManager", "" + ex.getMessage() );
			}
			
			int iPageNum = _typeWishList.getCurPageNumber();
			String strPageNum = "1";
			try
			{
				strPageNum = Integer.toString( iPageNum );
			}
			catch( Exception ex )
			{
				Log.e( "com.brivovik.activity.common.IntentManager", "" + ex.getMessage() );
			}
			
			// symbology code
			String strPageNo = "01";
			String strContentsHederNo = "";
			String strNewContentsHederNo = null;
			boolean blExistsContent = false;
			
			try
			{
				if( strPhysicalTitle != null )	// ファイル
				{
					// contentsが既に存在しているかをチェックする
					String strQuery = null;
					String[] strValues = null;
					// The variant for a null path matches with IS NULL, since "= ?" bound to null
					// matches no row.
					if( strPhysicalPath == null )
					{
						strQuery = ""
							+ "SELECT a.contents_no as contents_no,"
							+ "    CASE a.cnt"
							+ "    WHEN 0 THEN b.contents_no"
							+ "    ELSE a.contents_no"
							+ "    END as new_contents_no FROM"
							+ "    (SELECT count(*) as cnt, IFNULL( contents_no, 0 ) as contents_no"
							+ "    FROM VMRCONTM_T"
							+ "    WHERE"
							+ "        symbology_cd = ?"
							+ "        AND language = ?"
							+ "        AND contents_type = ?"
							+ "        AND physical_title = ?"
							+ "        AND physical_path IS NULL ) as a,"
							+ "    (SELECT IFNULL( MAX(contents_no)+1, 1 ) as contents_no"
							+ "    FROM VMRCONTM_T ) as b;"
						;
						strValues = new String[4];
						strValues[0] = strPageNo;		// symbology_cd
						strValues[1] = strLanguage;		// language
						strValues[2] = strCntType;		// contents_type
						strValues[3] = strPhysicalTitle;// physical_title
					}
					else
					{
						strQuery = ""
							+ "SELECT a.contents_no as contents_no,"
							+ "    CASE a.cnt"
							+ "    WHEN 0 THEN b.contents_no"
							+ "    ELSE a.contents_no"
							+ "    END as new_contents_no FROM"
							+ "    (SELECT count(*) as cnt, IFNULL( contents_no, 0 ) as contents_no"
							+ "    FROM VMRCONTM_T"
							+ "    WHERE"
							+ "        symbology_cd = ?"
							+ "        AND language = ?"
							+ "        AND contents_type = ?"
							+ "        AND physical_title = ?"
							+ "        AND physical_path = ? ) as a,"
							+ "    (SELECT IFNULL( MAX(contents_no)+1, 1 ) as contents_no"
							+ "    FROM VMRCONTM_T ) as b;"
						;
						strValues = new String[5];
						strValues[0] = strPageNo;		// symbology_cd
						strValues[1] = strLanguage;		// language
						strValues[2] = strCntType;		// contents_type
						strValues[3] = strPhysicalTitle;// physical_title
						strValues[4] = strPhysicalPath;	// physical_path
					}
					
					try {
						Cursor c  = DatabaseHelper.getInstance(context).rawQuery( strQuery, strValues );
						if( c != null && c.getCount() >= 1 ) {
							strContentsHederNo = c.getString( c.getColumnIndex( "contents_no" ) );
							strNewContentsHederNo = c.getString( c.getColumnIndex( "new_contents_no" ) );
							c.close();
							
							// Equal numbers mean an existing header; a new one gives 0 against
							// MAX+1.
							if( strContentsHederNo.equals( strNewContentsHederNo ) )
							{
								blExistsContent = true;
							}
						}
						else {
							if( c != null ) {
								c.close();
							}
							throw new Exception( "failed select header table" );
						}
					} catch (Exception e) {
						isError = true;
						Log.e( "com.brivovik.activity.common.IntentManager", "" + e.getMessage() );
						// Returning here still runs the outer finally, which closes the database.
						return null;
					}
				}
				else
				{
					String strQuery =
						 "SELECT IFNULL( MAX( contents_no )+1, 1 ) new_contents_no "
						+"FROM VMRCONTM_T"
					;
					
					try {
						Cursor c  = DatabaseHelper.getInstance(context).rawQuery( strQuery, null );
						if( c != null && c.getCount() >= 1 ) {
							strNewContentsHederNo = c.getString( c.getColumnIndex( "new_contents_no" ) );
							c.close();
						}
						else {
							if( c != null ) {
								c.close();
							}
							throw new Exception( "failed select header table" );
						}
					} catch (Exception e) {
						isError = true;
						Log.e( "com.brivovik.activity.common.IntentManager", "" + e.getMessage() );
						return null;
					}
				}
				
				try
				{
					// transaction start
					DatabaseHelper.getInstance(context).beginTransaction();
					
					try
					{
						if( blExistsContent == false ) {
							
							// instert header table
							StringBuilder strQueryInsert = new StringBuilder();
							strQueryInsert.append("INSERT INTO VMRCONTM_T (");
							strQueryInsert.append("    contents_no, category_no, logical_title,");
							strQueryInsert.append("    symbology_cd, contents_type, physical_title,");
							strQueryInsert.append("    physical_path, language, copyright, total_page,");
							strQueryInsert.append("    order_seq, check_yn, ins_dt, upd_dt ");
							strQueryInsert.append(") SELECT IFNULL( MAX( contents_no )+1, 1 ),");
							strQueryInsert.append("    ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,");
							strQueryInsert.append("    strftime('%Y%m%d%H%M%S','now','localtime'),");
							strQueryInsert.append("    strftime('%Y%m%d%H%M%S','now','localtime') FROM VMRCONTM_T ");
							
							int iInsertCount = 11;
							String strQueryInsertCategoryNo = null;
							String[] values = new String[iInsertCount];
							values[0] = strQueryInsertCategoryNo;	// INSERT: category_no <- null値を入れる
							values[1] = strLogicalTitle;			// INSERT: logical_title
							values[2] = strPageNo;					// INSERT: symbology_cd
							values[3] = strCntType;					// INSERT: contents_type
							values[4] = strPhysicalTitle;			// INSERT: physical_title
							values[5] = strPhysicalPath;			// INSERT: physical_path
							values[6] = strLanguage;				// INSERT: language
							values[7] = strCopyRight;				// INSERT: copyright
							values[8] = strTotalPage;				// INSERT: total_page
							values[9] = null;						// INSERT: order_seq
							values[10]= null;						// INSERT: check_yn
							long r  = DatabaseHelper.getInstance(context).insert( strQueryInsert.toString(), values );
							if( r < 0 ) {
								throw new Exception( "db insert error" );
							}
						}
						else {
							
							// update header table
							String strQueryUp = 
								"UPDATE VMRCONTM_T SET copyright = ?,"
								+"    upd_dt = strftime('%Y%m%d%H%M%S','now','localtime')"
								+" WHERE contents_no = ? ;"
							;
							
							int iUpdatecount = 2;
							String[] values_up = new String[iUpdatecount];
							values_up[0] = strCopyRight;
							values_up[1] = strContentsHederNo;
							if( !DatabaseHelper.getInstance(context).update( strQueryUp, values_up ) ) {
								throw new Exception( "db update error" );
							}
						}
						
						// strNewContentsHederNo is the matched number for an existing header, and
						// MAX+1 for a new one. That is the number the INSERT above assigns as long
						// as no other header is added in between.
						pageValues = saveWishListPage(context, strNewContentsHederNo, strPageNum, _typeWishList);
						
						// A null from the page save leaves the transaction unmarked and sets
						// isError, so the method returns null.
						if( pageValues != null ) {
							// ok
							// succeeded in transaction
							DatabaseHelper.getInstance(context).setTransactionSuccessful();
						}
						else {
							isError = true;
						}
						
					}
					catch( Exception e )
					{
						isError = true;
						Log.e( "com.brivovik.activity.common.IntentManager", "" + e.getMessage() );
					}
					finally
					{
						// transaction end
						DatabaseHelper.getInstance(context).endTransaction();
					}
				}
				catch( Exception e )
				{
					isError = true;
					Log.e( "com.brivovik.activity.common.IntentManager", "" + e.getMessage() );
				}
			}
			finally
			{
				try {
					DatabaseHelper.getInstance(context).close();
				} catch (Exception e) {
					isError = true;
				}
			}
		}
		catch( Exception e )
		{
			isError = true;
			LogUtil.logError( e, StringBuilderFactory.create( "" ), "com.brivovik.activity.common.IntentManager" );
		}
		
		if (isError) {
			pageValues = null;
		}
		return  pageValues;
	}


	/**
	 * The shared store step for many contents types. It finds or creates the VMRCONTM_T header,
	 * takes the next page id from VMRCFLPG_T, writes the page file under <files>/history/<contents
	 * no>/<page id><ext> and records it, all in one transaction. Arguments are positional strings
	 * bound straight into SQL, so callers must keep their order. Returns contents number, page id
	 * and page number, or null after a logged failure.
	 */
	public static String[] saveContentPage( Context aContext, int typeInfo, String contentsType,
			String langCd, String totalPage, String pageNo, String logicalTitle,
			String physicalTitle, String physicalPath, String pageName, String symCd,
			String copyright, String contents, byte[] aData, String pageDesc ) {

		boolean error = false;

		String pageId = null;
		String filepath = null;
		String newContentsNo = null;

		try {

			int lang = 0;

			try {
				// An unparsable or null langCd leaves lang at 0, which only affects the charset
				// used for text contents; the SQL still binds the original string.
				lang = Integer.parseInt(langCd);
			}
			catch ( NumberFormatException ne ) {
				Log.e( "com.brivovik.activity.common.IntentManager", "" + ne.getMessage() );
			}

			String charSet = DeviceInfo.getCharSet( lang );

			String[] param = null;

			String contentsNo = null;
			boolean isDuplicated = false;

			String sql = "";

			// finds the existing contents_no for the same content, or the next free one
			String sql3 =
					  "SELECT a.contents_no as contents_no, "
					+ "   CASE a.cnt "
					+ "   WHEN 0 THEN b.contents_no "
					+ "   ELSE a.contents_no "
					+ "   END as new_contents_no "
					+ "FROM "
					+ "   (SELECT count(*) as cnt, IFNULL( contents_no, 0 ) as contents_no "
					+ "   FROM VMRCONTM_T ";

			String sql4 =
					  "   WHERE "
					+ "       symbology_cd = ? "
					+ "       AND language = ? "
					+ "       AND contents_type = ? "
					+ "       AND physical_title = ? "
					+ "       AND physical_path IS NULL ) as a, ";

			String sql5 =
					  "   WHERE "
					+ "       symbology_cd = ? "
					+ "       AND language = ? "
					+ "       AND contents_type = ? "
					+ "       AND physical_title = ? "
					+ "       AND physical_path = ? ) as a, ";

			String sql6 =
					  "   (SELECT IFNULL( MAX(contents_no)+1, 1 ) as contents_no "
					+ "   FROM VMRCONTM_T ) as b;";

			// With a physical title, the header is matched by symbology, language, type, title and
			// path (IS NULL for a null path); without one, a new header numbered MAX+1 is always
			// created.
			if (physicalTitle != null) {
				if (physicalPath == null) {
					sql = sql3 + sql4 + sql6;
					param = new String[] { symCd, langCd, contentsType, physicalTitle };
				} else {
					sql = sql3 + sql5 + sql6;
					param = new String[] { symCd, langCd, contentsType, physicalTitle, physicalPath };
				}

				Cursor cursor = DatabaseHelper.getInstance( aContext ).rawQuery( sql, param );

				if ( cursor == null || cursor.getCount() < 1 ) {

					if ( cursor != null ) {

						cursor.close();
					}

					throw new Exception( "failed select header table" );
				}

				contentsNo = cursor.getString(cursor.getColumnIndex("contents_no"));
				newContentsNo = cursor.getString(cursor.getColumnIndex("new_contents_no"));

				cursor.close();

				// Equal numbers mean an existing header; no match yields 0 against MAX+1.
				isDuplicated = contentsNo.equals(newContentsNo) ? true : false;
			} else {
				sql =
						"SELECT IFNULL( MAX( contents_no )+1, 1 ) new_contents_no"
						+ " FROM VMRCONTM_T";

				Cursor cursor = DatabaseHelper.getInstance( aContext ).rawQuery( sql, null );

				if ( cursor == null || cursor.getCount() < 1 ) {

					if ( cursor != null ) {

						cursor.close();
					}

					throw new Exception( "failed select header table" );
				}

				newContentsNo = cursor.getString(cursor.getColumnIndex("new_contents_no"));

				cursor.close();
			}

			// The header change, the page row and the page file all happen inside this
			// transaction, and endTransaction runs in finally whether or not success was marked.
			DatabaseHelper.getInstance( aContext ).beginTransaction();

			try {

				if ( isDuplicated == true && typeInfo != 22 ) {

					// VMRCONTM_T 테이블 copyright update
					param = new String[] { copyright, contentsNo };

					sql = "UPDATE VMRCONTM_T "
							+ "SET copyright = ?, "
							+ "   upd_dt = strftime('%Y%m%d%H%M%S','now','localtime') "
							+ "WHERE contents_no = ? ;";

					if ( DatabaseHelper.getInstance( aContext ).update( sql, param ) == false ) {

						throw new Exception( "db update error" );
					}
				}
				else {

					// VMRCONTM_T 테이블 insert
					param = new String[] { null, logicalTitle, symCd, contentsType, physicalTitle, physicalPath, langCd, copyright, totalPage, null, null };

					sql = "INSERT INTO VMRCONTM_T ( "
							+" contents_no, category_no, logical_title, "
							+" symbology_cd, contents_type, physical_title, "
							+" physical_path, language, copyright, total_page, "
							+" order_seq, check_yn, ins_dt, upd_dt ) "
							+" SELECT IFNULL( MAX( contents_no )+1, 1 ), "
							+" ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
							+" strftime('%Y%m%d%H%M%S','now','localtime'), "
							+" strftime('%Y%m%d%H%M%S','now','localtime') "
							+" FROM VMRCONTM_T ";

					if ( DatabaseHelper.getInstance( aContext ).insert( sql, param ) < 0 ) {

						throw new Exception( "db insert error" );
					}
				}

				// VMRCFLPG_T 테이블 select
				sql = "SELECT IFNULL( MAX( page_id )+1, 1) page_id FROM VMRCFLPG_T WHERE contents_no = ?";
				// Page ids run MAX+1 within the contents, so every call adds a page: with pages 1
				// and 2 stored, the next page id is 3.
				param = new String[] { newContentsNo };

				Cursor cursor = DatabaseHelper.getInstance( aContext ).rawQuery( sql, param );

				if ( cursor == null || cursor.getCount() < 1 ) {

					if ( cursor != null ) {

						cursor.close();
					}

					throw new Exception( "failed select header table" );
				}

				pageId = cursor.getString(cursor.getColumnIndex("page_id"));

				cursor.close();

				String elementType = "";

				// The page file extension follows typeInfo; a type without a case, 19 among them,
				// writes a file with no extension.
				switch ( typeInfo ) {
					case 2:
					case 25:
					case 26:
					case 27: {

						elementType = ".txt";
					}
					break;
					case 3: {

						elementType = ".mid";
					}
					break;
					case 9: {

						elementType = ".bin";
					}
					break;
					case 12:
					case 254: {

						elementType = ".dat";
					}
					break;
					case 24:
					case 31: {

						elementType = ".html";
					}
					break;
					case 33: {

						// Type 33 keeps the lower-cased extension of pageName, dot included, so
						// "Report.PDF" gives ".pdf". A name without a dot makes substring(-1)
						// throw, which ends in a null result; saveContents always passes a name
						// with a dot.
						String orgExt = pageName.substring( pageName.lastIndexOf( "." ) ).toLowerCase();

						elementType = orgExt;
					}
					break;
					default:
						elementType = "";
						break;

				}

				// types 22 and 29 keep no page file and no VMRCFLPG_T row
				if ( typeInfo != 22 && typeInfo != 29 ) {

					long filesize = 0;

					filepath = aContext.getFilesDir().getAbsolutePath() + "/history"
							+ "/" + newContentsNo + "/" + pageId + elementType;

					// Bytes win over text, and text is written in the language's charset. With
					// neither, no file is written, filesize stays 0 and the row is still recorded.
					if ( aData != null ) {

						filesize = FileManager.writeByteArrayToFile( aData, filepath, true );

						if ( filesize < 0 ) {

							throw new Exception( "file write error" );
						}
					}
					else if ( contents != null ) {

						filesize = FileManager.writeStringWithEncoding( filepath, contents, charSet );

						if ( filesize < 0 ) {

							throw new Exception( "file write error" );
						}
					}

					// page_desc carries a per-type extra chosen by the caller: the MIME type for
					// packed files, the style number for wb-xml2, the survey id for surveys and
					// the barcode string for receipts.
					param = new String[] { newContentsNo, pageId, pageNo, pageName, pageDesc, filepath, Long.toString( filesize ), null, null };

					sql = "INSERT OR REPLACE INTO VMRCFLPG_T ( "
							+ "contents_no, page_id, page_no,   "
							+ "page_nm, page_desc,filepath, filesize, cipher_cd, compress_cd, ins_dt "
							+ ") VALUES ( "
							+ "   ?, ?, ?, ?, ?, ?, ?, ?, ?, strftime('%Y%m%d%H%M%S','now','localtime') "
							+ "); ";

					// On a failed row insert, the new file is deleted and the throw leaves the
					// transaction unmarked.
					if ( DatabaseHelper.getInstance( aContext ).insert( sql, param ) < 0 ) {

						FileManager.deleteFile( filepath );

						throw new Exception( "db insert error" );
					}
				}

				DatabaseHelper.getInstance( aContext ).setTransactionSuccessful();
			}
			catch ( Exception e ) {

				Log.e( "com.brivovik.activity.common.IntentManager", "" + e.getMessage() );
				e.printStackTrace();

				error = true;
			}
			finally {

				DatabaseHelper.getInstance( aContext ).endTransaction();
			}
		}
		catch ( Exception e ) {

			Log.e( "com.brivovik.activity.common.IntentManager", "" + e.getMessage() );

			error = true;
		}
		finally {

			try {

				// The helper is closed at the end of every call, and a failure to close also turns
				// the result into null.
				DatabaseHelper.getInstance( aContext ).close();
			}
			catch ( Exception e ) {

				LogUtil.logError( e, StringBuilderFactory.create( "" ), "com.brivovik.activity.common.IntentManager" );

				error = true;
			}
		}

		if ( error == true ) {

			return null;
		}

		return new String[] { newContentsNo , pageId ,pageNo };
	}

	/**
	 * Adds one page of a wish list under an existing contents number. It opens no transaction of
	 * its own and runs inside saveContentsHeader's, so its rows commit together with the header.
	 * Returns contents number, page id and page number, or null when an argument is empty, the
	 * title is null or a step throws.
	 */
	public static String[] saveWishListPage( Context aContext, String contentsNo, String pageNo,
			TypeWishList wishlist ) {

		if ( contentsNo == null || contentsNo.length() <= 0 || pageNo == null
				|| pageNo.length() <= 0 ) return null;

		String[] param = null;
		String sql = "";

		String pageId = null;

		try {

			String title = wishlist.getTitle();

			if ( title == null ) {

				return null;
			}

			String leafletSummary = wishlist.getTextSummary();

			if ( leafletSummary == null ) {

				leafletSummary = "";
			}

			String summary = wishlist.getFieldSummary();

			if ( summary == null ) {

				summary = "";
			}

			param = new String[] { contentsNo };

			// The page id is MAX+1 within the contents in VMRCLLPG_T, and 1 for the first page.
			sql = "SELECT IFNULL( MAX( page_id )+1, 1) page_id FROM VMRCLLPG_T WHERE contents_no = ?";

			Cursor cursor = DatabaseHelper.getInstance( aContext ).rawQuery( sql, param );

			if ( cursor == null || cursor.getCount() < 1 ) {

				if ( cursor != null ) {

					cursor.close();
				}

				throw new Exception( "failed select header table" );
			}

			pageId = cursor.getString(cursor.getColumnIndex("page_id"));

			cursor.close();

			// The photo becomes <files>/contents/<contents no>/<page id>.jpg; with no photo, the
			// path is null and is stored as such. image_filesize is always bound as "0".
			String filepath = saveContentImage( aContext, contentsNo, pageId, wishlist.getPhoto() );

			param = new String[] { contentsNo, pageId, pageNo, title, filepath, "0", leafletSummary,
					summary, null, null };

			sql = "INSERT INTO VMRCLLPG_T ( "
					+ "   contents_no, page_id, page_no, leaflet_title, image_filepath, image_filesize, "
					+ "   summary, summary2, photo_filepath, photo_filesize, ins_dt, upd_dt "
					+ ") VALUES ( "
					+ "   ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,  "
					+ "   strftime('%Y%m%d%H%M%S','now','localtime'),  "
					+ "   strftime('%Y%m%d%H%M%S','now','localtime') "
					+ "); ";

			if ( DatabaseHelper.getInstance( aContext ).insert( sql, param ) < 0 ) {

				throw new Exception( "db insert error" );
			}

			String[] field = new String[5];

			int count = wishlist.getFieldCount();

			// Fields are numbered from 1: i counts the loop while j is the 1-based index the
			// getters take. A count of 3 reads fields 1, 2 and 3 and stores line_no "1" to "3".
			for ( int i = 0, j = 1; i < count; i++, j++ ) {

				String fieldName = wishlist.getFieldName( j );

				String[] value = wishlist.getFieldValue( j );

				// Resetting to empty strings keeps a short value array from inheriting the
				// previous field's values. More than five values overflow the array and throw, so
				// the method returns null.
				Arrays.fill( field, "" );

				System.arraycopy( value, 0, field, 0, value.length );

				int fieldType = wishlist.getFieldType( j );

				String linenumber = "";
				String fieldid = "";

				try {
					linenumber = Integer.toString( j );
					fieldid = Integer.toString( fieldType );
				}
				catch ( Exception e ) {

					Log.e( "com.brivovik.activity.common.IntentManager", "" + e.getMessage() );

					return null;
				}

				String isSummary = "N";

				// summary_yn is "Y" when the list marks the field as a summary field, otherwise
				// "N".
				isSummary = ( wishlist.isSummaryField( j ) == true ) ? "Y" : "N";

				param =
						new String[] { contentsNo, pageId, linenumber, fieldid, fieldName, field[0],
								field[1], field[2], field[3], field[4], isSummary };

				sql = "INSERT INTO VMRLLPGD_T ( "
						+ "   contents_no, page_id, line_no, field_id, field_nm, field_value1, "
						+ "   field_value2, field_value3, field_value4, field_value5, summary_yn "
						+ ") VALUES ( "
						+ "   ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? "
						+ "); ";

				if ( DatabaseHelper.getInstance( aContext ).insert( sql, param ) < 0 ) {

					throw new Exception( "db insert error" );
				}
			}
		}
		catch ( Exception e ) {

			LogUtil.logError( e, StringBuilderFactory.create( "" ), "com.brivovik.activity.common.IntentManager" );

			return null;
		}

		return new String[] { contentsNo, pageId, pageNo };
	}

	/* Log Tag */
	private static final String LOG_TAG = "com.brivovik.activity.common.IntentManager";

	
	/**
	 * 조용한 시간 데이터객체를 읽기데이터객체로 변환.
	 */
	public static TypeText buildQuietTimeText(final Activity activity, TypeQuietTime objData)
	{
		// Builds quiet-time reading text from six labeled parts (day, title, verse title, hymn
		// title, verse and memo) joined by blank lines, with labels found by resource name. A null
		// object returns null. So does a null bible verse, whose replaceAll throws and is logged.
		TypeText objText = null;
		String strLogicalTitle = null;

		if( objData == null )
		{
			return objText;
		}

		boolean blRet = true;
		String strTextData = null;
		String strTempTitle = null;
		String strTempQtDay = null;
		try
		{
			/* 논리적인 제목을 구한다. */
			strTempTitle = objData.getFileName();
			// The logical title is the file name, otherwise the title; with both null the method
			// throws and returns null. The title part of the body uses the page title, not this
			// logical title.
			strLogicalTitle = ( strTempTitle != null ?
					strTempTitle : null );
			strTempTitle = objData.getTitle();
			strLogicalTitle = ( strLogicalTitle != null ?
					strLogicalTitle : strTempTitle );

			if( strLogicalTitle == null )
			{
				throw new Exception("strLogicalTitle is null");
			}

			/* 묵상날짜 */
			strTempQtDay = objData.getQtDay();

			/* 찬송가번호 */
			int iHymnNumber = objData.getHymnNumber();
			if( iHymnNumber >= 1 )
			{
				try
				{
					Integer.toString( iHymnNumber );
				}
				catch( Exception e )
				{
				}
			}
			/* 찬송가제목 */
			String strHymnTitle = objData.getHymnTitle();

			/* 성경제목 */
			String strBibleVerseTitle = objData.getBibleVerseTitle();

			/* 성경말씀 */
			String strBibleVerseData = ( objData.getBibleVerse() ).replaceAll("(\r\n|\r|\n|\n\r)", "\n");

			/* 묵상내용 */
			String strTextDataTemp = objData.getTextData();
			String strTextData2 = "";
			
			// A null memo becomes an empty part rather than the word null.
			if( strTextDataTemp != null )
			{
				strTextData2 = strTextDataTemp.replaceAll( "(\r\n|\r|\n|\n\r)", "\n" );
			}

			/* 리소스아이디 구하기 */
			Resources objRes = activity.getResources();
			String strAppPakName = activity.getPackageName();
			int iResID_title1      = objRes.getIdentifier("ve_common_qt_date"    , "string", strAppPakName);
			int iResID_title2      = objRes.getIdentifier("ve_common_qt_title"   , "string", strAppPakName);
			int iResID_title3      = objRes.getIdentifier("ve_common_qt_bibletitle", "string", strAppPakName);
			int iResID_title4      = objRes.getIdentifier("ve_common_qt_hymn"    , "string", strAppPakName);
			int iResID_bibletitle  = objRes.getIdentifier("ve_common_qt_bibleverse" , "string", strAppPakName);
			int iResID_highlighted = objRes.getIdentifier("ve_common_qt_explanation"  , "string", strAppPakName);

			/* 데이터를 작성한다. */
			String strSplitMark = "\n\n";

			/* 데이터를 합성한다. */
			StringBuilder objStringBuilder = new StringBuilder();

			objStringBuilder.append( ResourceChecker.getResString( activity.getResources() , iResID_title1 ) ).append(" : ").append(strTempQtDay);
			objStringBuilder.append(strSplitMark);

			objStringBuilder.append( ResourceChecker.getResString( activity.getResources() , iResID_title2 ) ).append(" : ").append(strTempTitle);
			objStringBuilder.append(strSplitMark);

			objStringBuilder.append( ResourceChecker.getResString( activity.getResources() , iResID_title3 ) ).append(" : ").append(strBibleVerseTitle);
			objStringBuilder.append(strSplitMark);

			objStringBuilder.append( ResourceChecker.getResString( activity.getResources() , iResID_title4 ) ).append(" : ").append(" ").append( strHymnTitle );
			objStringBuilder.append(strSplitMark);

			objStringBuilder.append( ResourceChecker.getResString( activity.getResources() , iResID_bibletitle ) ).append("\n").append( strBibleVerseData );
			objStringBuilder.append(strSplitMark);

			objStringBuilder.append( ResourceChecker.getResString( activity.getResources() , iResID_highlighted ) ).append("\n").append( strTextData2 );

			strTextData = objStringBuilder.toString();
		}
		catch(Exception e)
		{
			LogUtil.logError( e , StringBuilderFactory.create("") , LOG_TAG );
			blRet = false;
		}
		

		/* 실패시에는 null을 반환한다. */
		if( blRet == false )
		{
			return null;
		}

		/* 읽기데이터를 얻는다. */
		objText = new TypeText( objData.getLanguage() );
		objText.setCftFlag1( objData.getCftFlag1() );
		objText.setCopyRight( objData.getCopyRight() );
		objText.setData( strTextData , strLogicalTitle , ( String )null , "1" , "1" );

		return objText;
	}

	/**
	 * 읽기데이터객체의 값으로 컨텐츠 페이지를 저장.
	 */
	public static String[] buildTextParams(int iReaderType , Activity activity , TypeText objData )
	{
		// Saves a TypeText as a page through saveContentPage. A negative language becomes 0, and
		// non-numeric page counts fall back to "1". Returns saveContentPage's array, or null when
		// the title is missing or a step throws.
		String strContentsType = Integer.toString( objData.getContentsType() );
		
		/* 텍스트 구분 */
		String strTextData = "01";
		// The value set here goes to saveContentPage as the symbology code: "02" for reader type
		// 1, otherwise "01".
		if( iReaderType == 1 )
		{
			strTextData = "02";
		}

		String[] arrReturn = null;
		try
		{
			int iLang = objData.getLanguage();
			iLang = iLang >= 0 ? iLang : 0;
			String strHymnLang = null;
			try
			{
				strHymnLang = Integer.toString( iLang );
			}
			catch( NumberFormatException e )
			{
			}

			String strFileName     = null;
			String strVmPath       = objData.getVmPath();
			
			/* 논리적인 제목을 구한다. */
			strFileName = objData.getFileName();
			String strLogicalTitle = ( strFileName != null ? strFileName : null );
			String strTempTitle = objData.getTitle();
			strLogicalTitle = ( strLogicalTitle != null ? strLogicalTitle : strTempTitle );

			if( strLogicalTitle == null )
			{
				throw new Exception("strLogicalTitle is null");
			}

			/* 저작권 */
			String strCopyRight = objData.getCopyRight();

			/* 전체페이지 수 */
			String strTotalPageCount = objData.getTotalPageCount();
			// parseInt only validates, and the string itself is passed on: "3" stays "3" and "x"
			// becomes "1".
			try
			{
				Integer.parseInt( strTotalPageCount );
			}
			catch( Exception e )
			{
				Log.e(LOG_TAG, "" + e.getMessage());
				strTotalPageCount = "1";
			}

			/* 현재페이지 */
			String strCurPageNumber = objData.getCurPageNumber();
			try
			{
				Integer.parseInt( strCurPageNumber );
			}
			catch( Exception e )
			{
				Log.e(LOG_TAG, "" + e.getMessage());
				strCurPageNumber = "1";
			}

			/* 텍스트데이터를 얻는다. */
			byte[] arrTextDataArray = objData.getTextDataArray();
			// Only one of bytes and string is passed on: the string is dropped when a byte array
			// exists, and saveContentPage prefers bytes anyway.
			String strTextDataTemp = ( arrTextDataArray == null ?
					objData.getTextData() : null );

			arrReturn = saveContentPage(
					activity.getApplicationContext(),
					objData.getContentsType(),
					strContentsType,
					strHymnLang,
					strTotalPageCount,
					strCurPageNumber,
					strLogicalTitle,
					strFileName,
					strVmPath,
					strTempTitle,
					strTextData,
					strCopyRight,
					strTextDataTemp,
					arrTextDataArray,
					null
			);

		}
		catch( Exception e )
		{
			LogUtil.logError( e , StringBuilderFactory.create("") , LOG_TAG );
		}

		return arrReturn;
	}

	/**
	 * 설교를 저장하고 설교번호를 반환.
	 */
	public static String[] buildSermonParams(Activity activity, TypeSermon objData )
	{
		// With PROJECT_TYPE 1, the sermon is saved as a text page. Otherwise it is matched in
		// VWSSMNTE_T by church, minister, date and title: a match is reused and updated, and no
		// match gets a new number and a new row. The sermon text goes to
		// <files>/worship/sermon/<no>.sum.txt for type 1 or .full.txt for type 2. Returns a
		// one-element array holding the sermon number, or null.
		if( DefineCode.PROJECT_TYPE == 1 )
		{
			TypeText objText = createSermonText( activity , objData );
			if( objText == null )
			{
				return null;
			}
			return buildTextParams( 0 , activity , objText );
		}
		
		boolean blRet = true;
		String strSermonNo = null;
		
		try
		{
			int iLanguage = objData.getLanguage();
			String strLang = Integer.toString( iLanguage );
			objData.getVmPath();
			objData.getCopyRight();
			int iSermonType = objData.getSermonType();
			String strSermonDay = null;
			String strChurchNm = objData.getChurchName();
			String strMinisterNm = objData.getMinisterName();
			String strSermonDate = objData.getSermonDate();
			String strSermonTitle = objData.getTitle();
			String strBibleTitle = objData.getBibleVerseTitle();
			String strBibleVerse = objData.getBibleVerse();
			String strSermonUrl = objData.getSermonUrl();
			String strSermonAudioUrl = objData.getSermonAudioUrl();
			String strSermonVideoUrl = objData.getSermonVideoUrl();
			String strSermonText = objData.getSermonText();
			int iSermonDayOfWeek = objData.getSermonDayOfWeek();
			try
			{
				strSermonDay = Integer.toString( iSermonDayOfWeek );
			}
			catch( NumberFormatException e )
			{
			}

			/* 이미 저장된 설교가 있는지 검사한다. */
			try
			{
				/* 이전 저장 파일이 존재하는지 검사 */
				Cursor objCursor = DatabaseHelper.getInstance( activity.getApplicationContext() ).rawQuery(
						"SELECT sermon_no, bible_title, bible_verse, sermon_url, sermon_audio_url, sermon_video_url FROM VWSSMNTE_T " +
						"WHERE " +
						"   church_nm        = ?" +
						"    AND minister_nm  = ?" +
						"    AND sermon_dt    = ?" +
						"    AND sermon_title = ?;"
						,
						new String[] {
								strChurchNm,
								strMinisterNm,
								strSermonDate,
								strSermonTitle
						}
				);

				boolean blNeedInsert = true;
				// Matching uses only the four fields in the query, so the same sermon under a
				// changed title is saved as a new sermon.
				if( objCursor != null && objCursor.getCount() > 0 )
				{
					/* 이전 저장 파일이 존재함 */
					strSermonNo = objCursor.getString( objCursor.getColumnIndex("sermon_no") );

					blNeedInsert = false;

					String strOldBibleTitle  = objCursor.getString( objCursor.getColumnIndex("bible_title") );
					String strOldBibleVerse  = objCursor.getString( objCursor.getColumnIndex("bible_verse") );
					String strOldSermonUrl  = objCursor.getString( objCursor.getColumnIndex("sermon_url") );
					String strOldSermonAudioUrl  = objCursor.getString( objCursor.getColumnIndex("sermon_audio_url") );
					String strOldSermonVideoUrl  = objCursor.getString( objCursor.getColumnIndex("sermon_video_url") );

					// For a stored sermon, each new field that is null keeps the stored value, so
					// a scan lacking URLs does not erase earlier ones.
					if( strBibleTitle == null && strOldBibleTitle != null )
					{
						strBibleTitle = strOldBibleTitle;
					}

					if( strBibleVerse == null && strOldBibleVerse != null )
					{
						strBibleVerse = strOldBibleVerse;
					}

					if( strSermonUrl == null && strOldSermonUrl != null )
					{
						strSermonUrl = strOldSermonUrl;
					}

					if( strSermonAudioUrl == null && strOldSermonAudioUrl != null )
					{
						strSermonAudioUrl = strOldSermonAudioUrl;
					}

					if( strSermonVideoUrl == null && strOldSermonVideoUrl != null )
					{
						strSermonVideoUrl = strOldSermonVideoUrl;
					}
				}

				if( objCursor != null )
				{
					objCursor.close();
				}

				if( blNeedInsert == true )
				{
					/* 저장되지 않음 - 저장해야함 */

					/* SERMON_NO 값을 생성한다. */
					objCursor = DatabaseHelper.getInstance( activity.getApplicationContext() ).rawQuery(
							"SELECT IFNULL( MAX( sermon_no )+1, 1 ) new_sermon_no FROM VWSSMNTE_T",
							null
					);

					/* sermon_no 값을 읽는다. */
					strSermonNo = objCursor.getString( objCursor.getColumnIndex("new_sermon_no") );
					objCursor.close();
				}

				if( blNeedInsert == true ) 
				{
					/* written file */
					String strSummaryFullPath = null;
					String strSummaryFileSize = null;
					String strFullTextFullPath = null;
					String strFullTextFileSize = null;
					// Sermon types other than 1 and 2 write no file and leave both paths and sizes
					// null.
					if( iSermonType == 1 )
					{
						String strDataPath = activity.getFilesDir().getAbsolutePath();
						strDataPath += "/worship";
						strSummaryFullPath = strDataPath + "/sermon/" + strSermonNo + ".sum.txt";
						long lngFileSize = FileManager.writeStringWithEncoding( strSummaryFullPath , strSermonText , DeviceInfo.getCharSet( iLanguage ) );
						if( lngFileSize >= 0 )
						{
							strSummaryFileSize = Long.toString( lngFileSize );
						}
						else
						{
							throw new Exception("file write error");
						}
					}
					else if( iSermonType == 2 )
					{
						String strDataPath = activity.getFilesDir().getAbsolutePath();
						strDataPath += "/worship";
						strFullTextFullPath = strDataPath + "/sermon/" + strSermonNo + ".full.txt";
						long lngFileSize = FileManager.writeStringWithEncoding( strFullTextFullPath , strSermonText , DeviceInfo.getCharSet( iLanguage ) );
						if( lngFileSize >= 0 )
						{
							strFullTextFileSize = Long.toString( lngFileSize );
						}
						else
						{
							throw new Exception("file write error");
						}
					}

					String strSymbologyCode = "01";
					DatabaseHelper objDbHelper = DatabaseHelper.getInstance( activity.getApplicationContext() );
					String[] arrParams = {
							strChurchNm,
							strMinisterNm,
							strLang,
							strSermonDate,
							strSermonDay,
							strSermonTitle,
							strBibleTitle,
							strBibleVerse,
							strSummaryFullPath,
							strSummaryFileSize,
							strFullTextFullPath,
							strFullTextFileSize,
							strSermonUrl,
							strSermonAudioUrl,
							strSermonVideoUrl,
							null,
							strSymbologyCode
					};
					long lngResult = objDbHelper.insert(
							"INSERT INTO VWSSMNTE_T ("+
							"      sermon_no,"+
							"    church_nm,"+
							"    minister_nm,"+
							"    language,"+
							"    sermon_dt,"+
							"    sermon_day,"+
							"    sermon_title,"+
							"    bible_title,"+
							"    bible_verse,"+
							"    sum_filepath,"+
							"    sum_filesize,"+
							"    full_filepath,"+
							"    full_filesize,"+
							"    sermon_url,"+
							"    sermon_audio_url,"+
							"    sermon_video_url,"+
							"    sermon_memo,"+
							"    symbology_cd,"+
							"    ins_dt,"+
							"    upd_dt) "+
							"SELECT IFNULL( MAX ( sermon_no ) + 1, 1),"+
							"    ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"+
							"    strftime('%Y%m%d%H%M%S','now','localtime'),"+
							"    strftime('%Y%m%d%H%M%S','now','localtime') "+
							"FROM VWSSMNTE_T; ", 
							arrParams 
					);
					// A failed insert deletes the file just written for that type.
					if( lngResult < 0 )
					{
						/* file delete */
						if( iSermonType == 1 )
						{
							FileManager.deleteFile( strSummaryFullPath );
						}
						else if( iSermonType == 2 )
						{
							FileManager.deleteFile( strFullTextFullPath );
						}

						throw new Exception("db insert error");
					}
				}

				// Updating a stored sermon rewrites its text file for types 1 and 2, then the row;
				// a failed update deletes the rewritten file. Other types update only the verse
				// and URL fields.
				if( blNeedInsert == false )
				{
					/* 이미 저장된 설교 */
					if( iSermonType == 1 )
					{
						/* update file! */
						String strDataPath = activity.getFilesDir().getAbsolutePath();
						strDataPath += "/worship";
						String strSummaryFullPath = strDataPath + "/sermon/" + strSermonNo + ".sum.txt";
						long lngFileSize = FileManager.writeStringWithEncoding( strSummaryFullPath , strSermonText , DeviceInfo.getCharSet( iLanguage ) );
						if( lngFileSize >= 0 )
						{
						}
						else
						{
							throw new Exception("file write error");
						}

						/* update database! */
						String strFileSize = Long.toString( lngFileSize );
						DatabaseHelper objDbHelper = DatabaseHelper.getInstance( activity.getApplicationContext() );
						String[] arrParams = {
								strSummaryFullPath,
								strFileSize,
								strBibleTitle,
								strBibleVerse,
								strSermonUrl,
								strSermonAudioUrl,
								strSermonVideoUrl,
								strSermonNo
						};
						boolean blResult = objDbHelper.update( 
								"UPDATE VWSSMNTE_T "+
								" SET"+
								"    sum_filepath      = ?,"+
								"    sum_filesize      = ?,"+
								"    bible_title       = ?,"+
								"    bible_verse       = ?,"+
								"    sermon_url        = ?,"+
								"    sermon_audio_url  = ?,"+
								"    sermon_video_url  = ?,"+
								"    upd_dt        = strftime('%Y%m%d%H%M%S','now','localtime')"+
								" WHERE "+
								" sermon_no  = ? "
								,
								arrParams 
						);
						if( blResult == false )
						{
							/* file delete */
							FileManager.deleteFile( strSummaryFullPath );
							throw new Exception("db insert error");
						}
					}
					else if( iSermonType == 2 )
					{
						/* update file! */
						String strDataPath = activity.getFilesDir().getAbsolutePath();
						strDataPath += "/worship";
						String strFullTextFullPath = strDataPath + "/sermon/" + strSermonNo + ".full.txt";
						long lngFileSize = FileManager.writeStringWithEncoding( strFullTextFullPath , strSermonText , DeviceInfo.getCharSet( iLanguage ) );
						if( lngFileSize >= 0 )
						{
						}
						else
						{
							throw new Exception("file write error");
						}

						/* update database! */
						String strFileSize = Long.toString( lngFileSize );
						DatabaseHelper objDbHelper = DatabaseHelper.getInstance( activity.getApplicationContext() );
						String[] arrParams = {
								strFullTextFullPath,
								strFileSize,
								strBibleTitle,
								strBibleVerse,
								strSermonUrl,
								strSermonAudioUrl,
								strSermonVideoUrl,
								strSermonNo
						};
						boolean blResult = objDbHelper.update( 
								"UPDATE VWSSMNTE_T "+
								" SET"+
								"    full_filepath     = ?,"+
								"    full_filesize     = ?,"+
								"    bible_title       = ?,"+
								"    bible_verse       = ?,"+
								"    sermon_url        = ?,"+
								"    sermon_audio_url  = ?,"+
								"    sermon_video_url  = ?,"+
								"    upd_dt        = strftime('%Y%m%d%H%M%S','now','localtime')"+
								" WHERE "+
								" sermon_no = ? "
								,
								arrParams 
						);
						if( blResult == false )
						{
							/* file delete */
							FileManager.deleteFile( strFullTextFullPath );
							throw new Exception("db insert error");
						}
					}
					else
					{
						/* update database! */
						DatabaseHelper objDbHelper = DatabaseHelper.getInstance( activity.getApplicationContext() );
						String[] arrParams = {
								strBibleTitle,
								strBibleVerse,
								strSermonUrl,
								strSermonAudioUrl,
								strSermonVideoUrl,
								strSermonNo
						};
						boolean blResult = objDbHelper.update( 
								"UPDATE VWSSMNTE_T "+
								" SET"+
								"    bible_title       = ?,"+
								"    bible_verse       = ?,"+
								"    sermon_url        = ?,"+
								"    sermon_audio_url  = ?,"+
								"    sermon_video_url  = ?,"+
								"    upd_dt        = strftime('%Y%m%d%H%M%S','now','localtime')"+
								" WHERE "+
								" sermon_no = ? "
								,
								arrParams 
						);
						if( blResult == false )
						{
							throw new Exception("db insert error");
						}
					}
				}
			}
			catch ( Exception e )
			{
				Log.e(LOG_TAG, "" + e.getMessage());
				blRet = false;
			}
		}
		catch( Exception e )
		{
			LogUtil.logError( e , StringBuilderFactory.create("") , LOG_TAG );
			blRet = false;
		}
		
		/* 설교번호를 반환한다. */
		String[] arrReturn = null;
		if( blRet == true )
		{
			arrReturn = new String[1];
			arrReturn[0] = strSermonNo;
		}
		
		return arrReturn;
	}

    public static IntentManager get()
	{
        // The null check and the creation both run under a lock on the class object, so two
        // threads cannot each create an instance.
        synchronized( IntentManager.class )
		{
            if(instance == null)
			{
                instance = new IntentManager();
            }
        }
        return instance;
    }


    /**
     * Stores decoded contents by dispatching on the contents type code. Each case builds its own
     * fields and may append extra values to the returned array. Failures inside the cases are logged
     * or swallowed and reported as null.
     *
     * Stores the given contents according to its contents type.
     * Only modes 0 and 1 are handled; returns the stored values, or null on failure.
     */
    public final String[] saveContents(Activity activity, int mode, ContentsType type) {
        // The layout of the results is positional. saveContentPage gives contents number, page id
        // and page number, and some cases append to that: the URL for 22, MIME type and extension
        // for 33, the barcode for 255, the style number for 9 through saveWbXmlV2, and the top
        // folder for 11 through saveMidiToHistory. Sermons give only the sermon number, and prayer
        // cards give the card number and sub type. displayData reads these by index.
        String[] result = null;
        if (type == null) {
            return null;
        }
        if (mode != 1 && mode != 0) {
            return result;
        }
        switch (type.getContentsType()) {
            case 2:
                // mode goes on as the reader type, so mode 1 stores text with symbology "02".
                result = buildTextParams(mode, activity, (TypeText) type);
                return result;
            case 3: {
                TypeMedia media = (TypeMedia) type;
                String contentsCode = Integer.toString(media.getContentsType());
                int language = media.getLanguage();
                String languageCode = null;
                try {
                    languageCode = Integer.toString(language);
                } catch (NumberFormatException e) {}
                String vmPath = media.getVmPath();
                try {
                    String title = media.getTitle();
                    if (title == null) {
                        throw new Exception("strLogicalTitle is null");
                    }
                    String copyRight = media.getCopyRight();
                    byte[] midiData = media.getMidiData();
                    if (midiData == null) {
                        throw new Exception("midi data is null");
                    }
                    // Media is stored as MIDI bytes, with the title as both logical title and page
                    // name; typeInfo 3 gives the .mid extension.
                    result = saveContentPage(activity.getApplicationContext(), media.getContentsType(), contentsCode,
                            languageCode, "1", "1", title, null, vmPath, title, "01", copyRight, null, midiData, null);
                } catch (Exception e) {
                    LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                }
                return result;
            }
            case 9:
                result = saveWbXmlV2(activity, (TypeWbXml2) type);
                return result;
            case 19: {
                TypeWbXml xml = (TypeWbXml) type;
                try {
                    // The header is recorded with contents type code "2" while typeInfo stays 19,
                    // which has no extension case, so the page file is written without an
                    // extension.
                    String contentsCode = Integer.toString(2);
                    int language = xml.getLanguage();
                    String languageCode = Integer.toString(language);
                    String vmPath = xml.getVmPath();
                    String docName = xml.getDocName();
                    String pageName = xml.getPageName();
                    String logicalTitle = docName != null ? docName : pageName;
                    if (logicalTitle == null) {
                        throw new Exception("strLogicalTitle is null");
                    }
                    String totalPageCount = xml.getTotalPageCount();
                    String curPageNumber = xml.getCurPageNumber();
                    String styleSheetPath = "stylesheet/" + xml.getFormatFile();
                    File styleSheetDir = new File(activity.getFilesDir(), "stylesheet");
                    File styleSheetFile = new File(styleSheetDir, xml.getFormatFile());
                    // The format file must resolve under the stylesheet folder before anything is
                    // downloaded or read; otherwise the case throws, and the empty catch makes it
                    // return null without logging.
                    if (!styleSheetFile.getCanonicalPath()
                            .startsWith(styleSheetDir.getCanonicalPath() + File.separator)) {
                        throw new Exception("invalid format file");
                    }
                    downloadStyleSheet(activity, xml.getFormatFile());
                    String mergedData = xml.mergeData(FileManager.readFileToStringWidthEncodeing(activity.getFilesDir()
                            .getAbsolutePath() + "/" + styleSheetPath, DeviceInfo.getCharSet(language)),
                            xml.getBindFormat());
                    result = saveContentPage(activity.getApplicationContext(), xml.getContentsType(), contentsCode,
                            languageCode, totalPageCount, curPageNumber, logicalTitle, docName, vmPath, pageName, "01",
                            "1", mergedData, null, null);
                } catch (Exception e) {}
                return result;
            }
            case 22: {
                TypeUrl url = (TypeUrl) type;
                String contentsCode = Integer.toString(url.getContentsType());
                try {
                    // Mode 1 stores symbology "02" and mode 0 stores "01".
                    String symbologyCode = mode == 1 ? "02" : "01";
                    String languageCode = Integer.toString(url.getLanguage());
                    String vmPath = url.getVmPath();
                    String copyRight = url.getCopyRight();
                    String address = url.getUrl();
                    if (address == null) {
                        throw new Exception("invalid url");
                    }
                    String title = url.getTitle();
                    String logicalTitle = title == null ? address : title;
                    // The address is both the physical title and the value appended fourth.
                    // typeInfo 22 writes no page file and, in saveContentPage, always inserts a
                    // new header. displayData opens the URL from that fourth value.
                    String[] saved = saveContentPage(activity.getApplicationContext(), url.getContentsType(),
                            contentsCode, languageCode, "1", "1", logicalTitle, address, vmPath, null, symbologyCode,
                            copyRight, null, null, null);
                    if (saved != null) {
                        String[] extended = new String[saved.length + 1];
                        System.arraycopy(saved, 0, extended, 0, saved.length);
                        extended[saved.length] = address;
                        result = extended;
                    }
                    return result;
                } catch (Exception e) {
                    LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                }
                return result;
            }
            case 29:
                return saveContentsHeader(activity, (TypeWishList) type);
            case 31: {
                TypeSurvey survey = (TypeSurvey) type;
                String contentsCode = Integer.toString(survey.getContentsType());
                try {
                    int language = survey.getLanguage();
                    int languageValue = language >= 0 ? language : 0;
                    String languageCode = null;
                    try {
                        languageCode = Integer.toString(languageValue);
                    } catch (NumberFormatException e) {}
                    String vmPath = survey.getVmPath();
                    String title = survey.getTitle();
                    if (title == null) {
                        throw new Exception("strLogicalTitle is null");
                    }
                    String copyRight = survey.getCopyRight();
                    byte[] surveydata = survey.getSurveydata();
                    String surveyId = survey.getSurveyId();
                    String recvaddr = survey.getRecvaddr();
                    // Survey bytes are saved with typeInfo 31, which gives an .html page file; the
                    // receiving address is the page name, and the survey id goes into page_desc.
                    return saveContentPage(activity.getApplicationContext(), survey.getContentsType(), contentsCode,
                            languageCode, "1", "1", title, null, vmPath, recvaddr, "01", copyRight, null, surveydata,
                            surveyId);
                } catch (Exception e) {
                    LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                }
                return result;
            }
            case 33: {
                TypeFilePacking packing = (TypeFilePacking) type;
                String contentsCode = Integer.toString(packing.getContentsType());
                int language = packing.getLanguage();
                String languageCode = null;
                try {
                    languageCode = Integer.toString(language);
                } catch (NumberFormatException e) {}
                String vmPath = packing.getVmPath();
                String mimeType;
                String fileExt;
                String[] saved;
                String[] extended;
                try {
                    String copyRight = packing.getCopyRight();
                    mimeType = packing.getMimeType();
                    fileExt = packing.getFileExt();
                    if (fileExt == null) {
                        fileExt = "bin";
                    }
                    String fileName = packing.getFileName();
                    // The name always gets a dot: "report" with "pdf" gives "report.pdf", and a
                    // null name gives "noname.pdf". saveContentPage takes the page file extension
                    // from this name.
                    String logicalTitle = (fileName == null ? "noname" : fileName) + "." + fileExt;
                    if (mimeType == null || mimeType.length() < 1) {
                        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
                        if (mimeType == null) {
                            mimeType = "application/octet-stream";
                        }
                    }
                    byte[] fileData = packing.getFileData();
                    if (fileData == null) {
                        throw new Exception("File data is null");
                    }
                    saved = saveContentPage(activity.getApplicationContext(), packing.getContentsType(),
                            contentsCode, languageCode, "1", "1", logicalTitle, null, vmPath, logicalTitle, "01",
                            copyRight, null, fileData, mimeType);
                    if (saved == null) {
                        return result;
                    }
                    // Two extra slots hold the MIME type and the extension, which displayData
                    // reads from the end of the array.
                    extended = new String[saved.length + 2];
                } catch (Exception e) {
                    LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                    return result;
                }
                try {
                    System.arraycopy(saved, 0, extended, 0, saved.length);
                    extended[saved.length] = mimeType;
                    extended[saved.length + 1] = fileExt;
                } catch (Exception e) {
                    LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                }
                return extended;
            }
            case 11:
                return saveMidiToHistory(activity, (TypeMidi) type);
            case 12: {
                TypeAudio audio = (TypeAudio) type;
                String contentsCode = Integer.toString(audio.getContentsType());
                int language = audio.getLanguage();
                String languageCode = null;
                try {
                    languageCode = Integer.toString(language);
                } catch (NumberFormatException e) {}
                String vmPath = audio.getVmPath();
                try {
                    String fileName = audio.getFileName();
                    String title = audio.getTitle();
                    if (title == null) {
                        throw new Exception("strLogicalTitle is null");
                    }
                    String copyRight = audio.getCopyRight();
                    byte[] audioData = audio.getAudioData();
                    if (audioData == null) {
                        throw new Exception("data is null");
                    }
                    // Audio bytes are saved with typeInfo 12, which gives a .dat page file;
                    // displayData later copies that file out to open it.
                    return saveContentPage(activity.getApplicationContext(), audio.getContentsType(), contentsCode,
                            languageCode, "1", "1", title, fileName, vmPath, title, "01", copyRight, null, audioData,
                            null);
                } catch (Exception e) {
                    LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                }
                return result;
            }
            case 254: {
                TypeReceipt receipt = (TypeReceipt) type;
                String contentsCode = Integer.toString(receipt.getContentsType());
                int language = receipt.getLanguage();
                String languageCode = null;
                try {
                    languageCode = Integer.toString(language);
                } catch (NumberFormatException e) {}
                String vmPath = receipt.getVmPath();
                try {
                    String copyRight = receipt.getCopyRight();
                    String title = receipt.getTitle();
                    if (title == null) {
                        throw new Exception("strLogicalTitle is null");
                    }
                    String barcodeNo = receipt.getBarcodeNo();
                    String barcodeType = receipt.getBarcodeType();
                    String styleSheet = receipt.getStyleSheet();
                    byte[] receiptdata = receipt.getReceiptdata();
                    // Barcode number, type and stylesheet are joined with "::" into page_desc, and
                    // a null part appears as "null". Receipt bytes get a .dat page file as type
                    // 254.
                    String barcodeInfo = barcodeNo + "::" + barcodeType + "::" + styleSheet;
                    if (receiptdata == null) {
                        throw new Exception("File data is null");
                    }
                    return saveContentPage(activity.getApplicationContext(), receipt.getContentsType(),
                            contentsCode, languageCode, "1", "1", title, null, vmPath, title, "01", copyRight, null,
                            receiptdata, barcodeInfo);
                } catch (Exception e) {
                    LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                }
                return result;
            }
            case 255: {
                TypeMedicine medicine = (TypeMedicine) type;
                String contentsCode = Integer.toString(medicine.getContentsType());
                try {
                    int language = medicine.getLanguage();
                    int languageValue = language < 0 ? 0 : language;
                    String languageCode = null;
                    try {
                        languageCode = Integer.toString(languageValue);
                    } catch (NumberFormatException e) {}
                    String vmPath = medicine.getVmPath();
                    String fileName = medicine.getFileName();
                    String title = medicine.getTitle();
                    // The logical title is the file name, otherwise the title.
                    String logicalTitle = fileName != null ? fileName : title;
                    if (logicalTitle == null) {
                        throw new Exception("strLogicalTitle is null");
                    }
                    String copyRight = medicine.getCopyRight();
                    String totalPageCount = medicine.getTotalPageCount();
                    try {
                        Integer.parseInt(totalPageCount);
                    } catch (Exception e) {
                        Log.e("com.brivovik.activity.common.IntentManager", "" + e.getMessage());
                        totalPageCount = "1";
                    }
                    String curPageNumber = medicine.getCurPageNumber();
                    try {
                        Integer.parseInt(curPageNumber);
                    } catch (Exception e) {
                        Log.e("com.brivovik.activity.common.IntentManager", "" + e.getMessage());
                        curPageNumber = "1";
                    }
                    byte[] textDataArray = medicine.getTextDataArray();
                    String textData = textDataArray == null ? medicine.getTextData() : null;
                    String barcodeNo = medicine.getBarcodeNo();
                    String[] saved = saveContentPage(activity.getApplicationContext(), medicine.getContentsType(),
                            contentsCode, languageCode, totalPageCount, curPageNumber, logicalTitle, fileName, vmPath,
                            title, "01", copyRight, textData, textDataArray, null);
                    // && binds tighter than ||, so the case returns null when saving failed, or
                    // when PROJECT_TYPE is 1 with sub type 2 and storing the barcode link fails. A
                    // missing barcode passes, because saveBarcodeNo returns true for it.
                    if (saved == null || DefineCode.PROJECT_TYPE == 1 && DefineCode.PROJECT_SUB_TYPE == 2
                            && !saveBarcodeNo(activity.getApplicationContext(), barcodeNo, saved[0])) {
                        return result;
                    }
                    String[] extended = new String[saved.length + 1];
                    System.arraycopy(saved, 0, extended, 0, saved.length);
                    // The barcode goes last, and displayData hands that last value to the medicine
                    // viewer as gtin.
                    extended[saved.length] = barcodeNo;
                    return extended;
                } catch (Exception e) {
                    LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                }
                return result;
            }
            case 24: {
                TypeHtml html = (TypeHtml) type;
                String contentsCode = Integer.toString(html.getContentsType());
                try {
                    String languageCode = Integer.toString(html.getLanguage());
                    String vmPath = html.getVmPath();
                    String fileName = html.getFileName();
                    String title = html.getTitle();
                    String logicalTitle = fileName == null ? title : fileName;
                    if (logicalTitle == null) {
                        throw new Exception("invalid data");
                    }
                    String copyRight = html.getCopyRight();
                    int totalPageCount = html.getTotalPageCount();
                    String totalPages;
                    try {
                        totalPages = Integer.toString(totalPageCount);
                    } catch (NumberFormatException e) {
                        Log.e("com.brivovik.activity.common.IntentManager", "" + e.getMessage());
                        totalPages = "1";
                    }
                    int curPageNumber = html.getCurPageNumber();
                    String curPage = "1";
                    try {
                        curPage = Integer.toString(curPageNumber);
                    } catch (NumberFormatException e) {
                        Log.e("com.brivovik.activity.common.IntentManager", "" + e.getMessage());
                    }
                    byte[] htmlDataArray = html.getHtmlDataArray();
                    String htmlData = htmlDataArray == null ? html.getHtmlData() : null;
                    // HTML bytes are preferred over the HTML string, and type 24 gives an .html
                    // page file.
                    return saveContentPage(activity.getApplicationContext(), html.getContentsType(), contentsCode,
                            languageCode, totalPages, curPage, logicalTitle, fileName, vmPath, title, "01", copyRight,
                            htmlData, htmlDataArray, null);
                } catch (Exception e) {
                    LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                }
                return result;
            }
            case 25:
                return buildSermonParams(activity, (TypeSermon) type);
            case 26: {
                TypePrayerCard card = (TypePrayerCard) type;
                // With PROJECT_TYPE 1, the card is saved as text. Otherwise it goes to one of two
                // tables by sub type, under the next card number of that table. The result is the
                // card number and sub type, which displayData passes to the prayer viewer. Any
                // failure, including a null cursor, returns null without logging.
                if (DefineCode.PROJECT_TYPE == 1) {
                    TypeText text = createPrayerText(activity, card);
                    if (text == null) {
                        return result;
                    }
                    return buildTextParams(0, activity, text);
                }
                try {
                    String languageCode = Integer.toString(card.getLanguage());
                    String writeDateTime = card.getWriteDateTime();
                    int prayerSubType = card.getPrayerSubType();
                    String subTypeCode = Integer.toString(prayerSubType);
                    String prayerText = card.getPrayerText();
                    String babyChristianName;
                    String organizationName;
                    String prayerName;
                    String churchName;
                    String department;
                    if (prayerSubType == 1) {
                        prayerName = card.getPrayerName();
                        churchName = card.getChurchName();
                        department = card.getDepartment();
                        babyChristianName = card.getBabyChristianName();
                        organizationName = null;
                    } else {
                        organizationName = card.getOrganiztionName();
                        prayerName = null;
                        churchName = null;
                        department = null;
                        babyChristianName = null;
                    }
                    // Sub type 1 uses VWSPEPCD_T and other sub types use VWSORPCD_T, each numbered
                    // separately by MAX+1.
                    String selectQuery = prayerSubType == 1
                            ? "SELECT IFNULL( MAX( prayercard_no )+1, 1 ) new_prayercard_no FROM VWSPEPCD_T"
                            : "SELECT IFNULL( MAX( prayercard_no )+1, 1 ) new_prayercard_no FROM VWSORPCD_T";
                    Cursor cursor = DatabaseHelper.getInstance(activity.getApplicationContext())
                            .rawQuery(selectQuery, null);
                    // The MAX+1 number is read before the insert and bound explicitly, so the row
                    // gets exactly the number returned.
                    String prayerCardNo = cursor.getString(cursor.getColumnIndex("new_prayercard_no"));
                    cursor.close();
                    String[] insertArgs;
                    String insertQuery;
                    if (prayerSubType == 1) {
                        insertArgs = new String[]{languageCode, prayerCardNo, prayerName, churchName, department,
                                prayerText, babyChristianName, "01", writeDateTime};
                        insertQuery = "INSERT INTO VWSPEPCD_T (    language,             prayercard_no,        christian_nm,         church_nm,            department,           prayer,               baby_christian_nm,    symbology_cd,         write_dt,             ins_dt )           VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,    strftime('%Y%m%d%H%M%S','now','localtime'));";
                    } else {
                        insertArgs = new String[]{languageCode, prayerCardNo, organizationName, prayerText, "01",
                                writeDateTime};
                        insertQuery = "INSERT INTO VWSORPCD_T (    language,              prayercard_no,         organ_nm,              prayer,                symbology_cd,          write_dt,              ins_dt)             VALUES (?, ?, ?, ?, ?, ?,    strftime('%Y%m%d%H%M%S','now','localtime'));";
                    }
                    if (DatabaseHelper.getInstance(activity.getApplicationContext())
                            .insert(insertQuery, insertArgs) < 0L) {
                        throw new Exception("db insert error");
                    }
                    return new String[]{prayerCardNo, subTypeCode};
                } catch (Exception e) {
                    return result;
                }
            }
            case 27:
                return saveQuietTimePage(activity, (TypeQuietTime) type);
            default:
                return result;
        }
    }

	public int displayData(Activity activity, int type, ContentsType content, int displayFlag){
		int nResult = -1;
		if(content == null) return nResult;
		int nContentType = content.getContentsType();
		int nFlag = displayFlag;
		if(content.isOnCftFlag1(1)){
			nFlag &= ~1;
			content.setCopyRight("1");
		}
	
		// 정상 파일 여부 확인
		String[] fileInfo = null;
		// Input type 2 is never stored, and types 16, 256 and wb-xml2 style 5 are not stored
		// either. An input type other than 0, 1 or 2 with the store bit reaches saveContents,
		// which returns null for it, so the call ends with -1.
		if( (nFlag & 1) == 1 && 
			type != 2 ){
			boolean bContinue = true;
			if(nContentType == 16 || nContentType == 256){
				bContinue = false;
			}else if(nContentType == 9){
				if( ( (TypeWbXml2)content ).getStyleNo() == 5){
					bContinue = false;
				}
			}

			if(bContinue){
				// saveContents returns the positional array the viewer branches below read; a null
				// from it ends the call with -1 before anything opens.
				fileInfo = saveContents(activity, type, content);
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
			// Stored records open from the saved numbers; for other input types nothing is opened
			// and 1 is returned.
			if( (type == 1) || (type == 0)){
				// 일반 파일을 처리한다.
				switch (nContentType) {
				case 2:
					// Text pages open from contents number, page id and page number.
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
						// The fourth value is saveMidiToHistory's top folder. It can be null when
						// the VM path was empty, which selects PlayerActivity.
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
					// The last value is the barcode appended by saveContents, passed on as gtin;
					// only contents_no goes with it.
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
						String baseDirHigh = baseDir+"/"+fileInfo[0]+"/"+fileInfo[1]+".dat";
						String appName = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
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
						// MIME type and extension are the two values saveContents appended. The
						// extension is normalized as in openContents before it builds the stored
						// file name and the name of the copy.
						String strMime = fileInfo[fileInfo.length-2];
						String strExt = fileInfo[fileInfo.length-1];
						if(strExt == null) strExt = "bin";
						if(strExt.startsWith(".")){
							if(strExt.endsWith(".")){
								strExt = "bin";
							}else{
								int nIndex = strExt.lastIndexOf(".");
								strExt = strExt.substring(nIndex+1);
							}
						}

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
					// The style number is the fourth value, appended by saveWbXmlV2. Fewer than
					// four values give -1, a style outside 1 to 4 gives 1 without opening, and a
					// non-numeric style is caught and gives 0.
					if(fileInfo.length < 4) return -1;
					try{
						String strStyleNo = fileInfo[3];

						int nStyleNo = Integer.parseInt(strStyleNo);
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
					// The URL is the fourth value saveContents appended. After encoding, an empty
					// result returns 1 without opening, and the extension choice matches
					// openContents.
					if(fileInfo.length < 4) return 0;
					String uriStr = fileInfo[3];
					if(uriStr == null) return 0;
					try{
						uriStr = StringUtil.URLPath_Encoding(uriStr);

						if(uriStr == null || uriStr.length() < 1) return 1;
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
						String ext = uriStr.substring(uriStr.lastIndexOf(".") + 1);
						if(ext.equals("mp3")) {
							Uri uri = Uri.parse(uriStr);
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
					// With PROJECT_TYPE 1, quiet time, sermons and prayer cards were stored as
					// text pages, so the note viewer opens them.
					if(DefineCode.PROJECT_TYPE == 1)
						return startNoteActivity(activity, fileInfo);
					try{
						Intent intent = new Intent("android.intent.action.MAIN");
						intent.setClassName(activity, "com.brivovik.activity.worship.qt.QtViewActivity");

						// With FLAG_ACTIVITY_CLEAR_TOP, if QtViewActivity is already in the task,
						// the activities above it are finished and it receives this intent.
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
						// buildSermonParams returns just the sermon number, so only sermon_no is
						// passed.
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
						// Card number and sub type are the two values the prayer-card case of
						// saveContents returns.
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
					// Types with no stored-record viewer here return 0 after storing.
					return 0;
				}
			}
		}

		// Reached when the open bit is clear, or for input types other than 0 and 1 after storing.
		return 1;
	}





	// 여러개의 콘텐츠가 존재하는 경우 다중언어 화면에 콘텐츠를 보여준다.
	public int displayMultiLingualData(Activity activity, ArrayList<ContentsType> contents, int displayFlag){
		// A null or empty list returns 1 without opening anything, and a single item goes through
		// displayData as input type 0. More items go to MultilingualActivity with the flag and the
		// whole list; FLAG_ACTIVITY_NO_HISTORY keeps that screen out of the back stack once the
		// user leaves it. A start failure returns -1.
		int nResult = 1;
		if(contents == null || contents.size() < 1) return nResult;

		if(contents.size() == 1){
			ContentsType content = contents.get(0);
			return displayData(activity, 0, content, displayFlag);
		}

		try{
			Intent intent = new Intent(activity, MultilingualActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("display_flag",displayFlag);
			intent.putExtra("multilingual",contents);
			activity.startActivity(intent);
		}catch(Exception e){
			LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
			nResult = -1;
		}

		return nResult;
	}

	/**
	 * Stores wb-xml2 contents through saveContentPage with the save bytes; typeInfo 9 gives a .bin
	 * page file, and the style number goes into page_desc. Styles outside 1 to 4 return null. The
	 * returned array gets the style number appended, which displayData reads as the fourth value
	 * to pick the viewer.
	 */
	public String[] saveWbXmlV2(Activity activity, TypeWbXml2 saveWbXml2){
		int nType = saveWbXml2.getContentsType();
		String strType = Integer.toString(nType);

		String[] strRet = null;
		try{
			String strLanguage = null;
			int nLanguage = saveWbXml2.getLanguage();
			// A negative language becomes 0. The title is the file name, falling back to the
			// title, and with both null the method returns null.
			if(nLanguage < 0) nLanguage = 0;
			try {
				strLanguage = Integer.toString(nLanguage);
			}catch(NumberFormatException e){
				Log.e("com.brivovik.activity.common.IntentManager", ""+e.getMessage());
			}
			String strPublisher = saveWbXml2.getVmPath();
			String strFileName = saveWbXml2.getFileName();
			String strTitle = null;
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
			return strRet;
		}
	}
}

package com.brivovik.activity.common;

import strings.StringBuilderFactory;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import app.log.LogUtil;

import com.brivovik.activity.basic.history.CertificateActivity;
import com.brivovik.activity.basic.history.HtmlActivity;
import com.brivovik.activity.basic.history.LeafletViewActivity;
import com.brivovik.activity.basic.history.MedicineViewActivity;
import com.brivovik.activity.basic.history.NoteActivity;
import com.brivovik.activity.basic.history.ReceiptActivity;
import com.brivovik.activity.basic.history.RoughMapActivity;
import com.brivovik.activity.basic.history.SmartGuideActivity;
import com.brivovik.activity.basic.history.SurveyActivity;
import com.brivovik.activity.basic.history.TasteMenuBarActivity;
import com.brivovik.activity.basic.history.BrivovikTagActivity;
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
import com.brivovik.common.code.type.TypeWbXml;
import com.brivovik.common.code.type.TypeWbXml2;
import com.brivovik.common.code.type.TypeWishList;
import com.brivovik.common.midi.ChantMidiPlayActivity;
import com.brivovik.common.midi.PlayerActivity;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.StringUtil;

import java.io.File;
import java.io.IOException;

public class IntentManager {
    
    public static IntentManager instance;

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
                        intent.putExtra("category_name", vmCategory);
                        intent.putExtra("contents_type", midi.getContentsType());
                        intent.putExtra("contents", midi);
                        a.startActivity(intent);
                        nRet = 1;                                            
                    } catch (Exception e) {
                        Log.e("com.brivovik.activity.common.IntentManager", e.getMessage() + "");
                    }
                    break;
                case 19: {
                    TypeWbXml wb = (TypeWbXml) contents;
                    String logicalTitle = wb.getDocName();
                    String pageName = wb.getPageName();
                    if(logicalTitle == null) logicalTitle = pageName;
                    if(logicalTitle == null) logicalTitle = null;
                    final String formatFile = "stylesheet/"+wb.getFormatFile();
                    String internalFilesDir = a.getFilesDir().getAbsolutePath();
                    downloadStyleSheet(a, wb.getFormatFile());
                    String formatPath = internalFilesDir + "/" + formatFile;
                    String strFormat = null;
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
                    if(!isPathExist) {
                        downloadStyleSheet(a, "stylesheet/G4C");
                    }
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
                    String logicalTitle = null;
                    if(strFormat != null) {
                        int bracketStart = strFormat.indexOf("[");
                        int bracketEnd = strFormat.lastIndexOf("]");
                        if ( bracketStart >= 0 && bracketEnd >= 0) {
                            logicalTitle = strFormat.substring( bracketStart + 1, bracketEnd);
                        }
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
                    } catch (Exception e) {
                        Log.e("com.brivovik.activity.common.IntentManager", e.getMessage() + "");
                    }
                    nRet = 1;
                    break;
                }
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
                        Intent intent = new Intent(a, LeafletViewActivity.class);
                        intent.putExtra("display_flag", nLogical);
                        intent.putExtra("contents", typeWL);
                        a.startActivity(intent);
                        nRet = 1;
                    } catch (Exception e) {
                        LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                    }
                    break;
                case 33: {
                    TypeFilePacking typeFP = (TypeFilePacking) contents;
                    String strMimeType = typeFP.getMimeType();
                    String strFileExt = typeFP.getFileExt();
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
                    if(strMimeType == null || strMimeType.length() < 1) {
                        strMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(strEXT);
                        if(strMimeType == null) {
                            strMimeType = "application/octet-stream";
                        }
                    }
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

    private static boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}

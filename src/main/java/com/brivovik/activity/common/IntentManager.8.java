package com.brivovik.activity.common;

import support.StringBuilderFactory;

import java.io.File;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;
import android.webkit.MimeTypeMap;
import com.brivovik.common.DefineCode;
import com.brivovik.common.code.type.ContentsType;
import com.brivovik.common.code.type.TypeAudio;
import com.brivovik.common.code.type.TypeFilePacking;
import com.brivovik.common.code.type.TypeHtml;
import com.brivovik.common.code.type.TypeMedia;
import com.brivovik.common.code.type.TypeMedicine;
import com.brivovik.common.code.type.TypeMidi;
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
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;

import logging.ErrorLogger;

/**
 * Stores decoded contents by dispatching on the contents type code. Each case builds its own
 * fields and may append extra values to the returned array. Failures inside the cases are logged
 * or swallowed and reported as null.
 */
public class IntentManager {

    /**
     * Stores the given contents according to its contents type.
     * Only modes 0 and 1 are handled; returns the stored values, or null on failure.
     */
    public final String[] saveContents(Activity activity, int mode, ContentsType type) {
        // Every failure path returns result while it is still null; it is set only right before a
        // successful return.
        String[] result = null;
        if (type == null) {
            return null;
        }
        // Any mode other than 0 or 1 returns null before the type is looked at. Only the URL case
        // reads the mode itself.
        if (mode != 1 && mode != 0) {
            return result;
        }
        // Each case casts to the class that matches its code. The casts sit outside the try
        // blocks, so a type whose code and class disagree throws ClassCastException to the caller
        // instead of returning null.
        switch (type.getContentsType()) {
            case 2:
                result = saveText(mode, activity, (TypeText) type);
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
                    result = saveContentsData(activity.getApplicationContext(), media.getContentsType(), contentsCode,
                            languageCode, "1", "1", title, null, vmPath, title, "01", copyRight, null, midiData, null);
                } catch (Exception e) {
                    ErrorLogger.log(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                }
                return result;
            }
            case 9:
                result = saveWbXmlV2(activity, (TypeWbXml2) type);
                return result;
            case 19: {
                TypeWbXml xml = (TypeWbXml) type;
                try {
                    // The contents code argument is fixed at "2" here, while the numeric contents
                    // type argument still comes from getContentsType().
                    String contentsCode = Integer.toString(2);
                    int language = xml.getLanguage();
                    String languageCode = Integer.toString(language);
                    String vmPath = xml.getVmPath();
                    String docName = xml.getDocName();
                    String pageName = xml.getPageName();
                    // The document name wins over the page name. With both null, nothing is saved.
                    String logicalTitle = docName != null ? docName : pageName;
                    if (logicalTitle == null) {
                        throw new Exception("strLogicalTitle is null");
                    }
                    String totalPageCount = xml.getTotalPageCount();
                    String curPageNumber = xml.getCurPageNumber();
                    String styleSheetPath = "stylesheet/" + xml.getFormatFile();
                    File styleSheetDir = new File(activity.getFilesDir(), "stylesheet");
                    File styleSheetFile = new File(styleSheetDir, xml.getFormatFile());
                    // The format file must resolve to a path under the stylesheet directory. A
                    // name that climbs out with ".." fails here, and nothing is then copied, read
                    // or saved. The separator is appended so that a sibling directory sharing the
                    // prefix does not pass. With the directory at files/stylesheet,
                    // "../stylesheet2/a.xsl" resolves to files/stylesheet2/a.xsl, which starts
                    // with files/stylesheet but not with files/stylesheet/.
                    if (!styleSheetFile.getCanonicalPath()
                            .startsWith(styleSheetDir.getCanonicalPath() + File.separator)) {
                        throw new Exception("invalid format file");
                    }
                    // Runs only after the path check and before the read below. That read loads
                    // the same file through filesDir + "/stylesheet/" + format file name, in the
                    // charset chosen for the language.
                    copyStyleSheet(activity, xml.getFormatFile());
                    String mergedData = xml.mergeData(FileManager.readFileToStringWidthEncodeing(activity.getFilesDir()
                            .getAbsolutePath() + "/" + styleSheetPath, DeviceInfo.getCharSet(language)),
                            xml.getBindFormat());
                    result = saveContentsData(activity.getApplicationContext(), xml.getContentsType(), contentsCode,
                            languageCode, totalPageCount, curPageNumber, logicalTitle, docName, vmPath, pageName, "01",
                            "1", mergedData, null, null);
                } catch (Exception e) {}
                return result;
            }
            case 22: {
                TypeUrl url = (TypeUrl) type;
                String contentsCode = Integer.toString(url.getContentsType());
                try {
                    // Mode 1 stores symbology "02" and mode 0 stores "01". Every other case here
                    // stores "01" whatever the mode.
                    String symbologyCode = mode == 1 ? "02" : "01";
                    String languageCode = Integer.toString(url.getLanguage());
                    String vmPath = url.getVmPath();
                    String copyRight = url.getCopyRight();
                    String address = url.getUrl();
                    if (address == null) {
                        throw new Exception("invalid url");
                    }
                    String title = url.getTitle();
                    // Without a title, the URL itself becomes the title.
                    String logicalTitle = title == null ? address : title;
                    String[] saved = saveContentsData(activity.getApplicationContext(), url.getContentsType(),
                            contentsCode, languageCode, "1", "1", logicalTitle, address, vmPath, null, symbologyCode,
                            copyRight, null, null, null);
                    if (saved != null) {
                        // The returned array is one longer than what saveContentsData returned,
                        // with the URL as its last element.
                        String[] extended = new String[saved.length + 1];
                        System.arraycopy(saved, 0, extended, 0, saved.length);
                        extended[saved.length] = address;
                        result = extended;
                    }
                    return result;
                } catch (Exception e) {
                    ErrorLogger.log(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                }
                return result;
            }
            case 29:
                return saveWishList(activity, (TypeWishList) type);
            case 31: {
                TypeSurvey survey = (TypeSurvey) type;
                String contentsCode = Integer.toString(survey.getContentsType());
                try {
                    int language = survey.getLanguage();
                    // A negative language is stored as 0.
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
                    return saveContentsData(activity.getApplicationContext(), survey.getContentsType(), contentsCode,
                            languageCode, "1", "1", title, null, vmPath, recvaddr, "01", copyRight, null, surveydata,
                            surveyId);
                } catch (Exception e) {
                    ErrorLogger.log(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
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
                    // A null file name and a null extension give the title "noname.bin".
                    String logicalTitle = (fileName == null ? "noname" : fileName) + "." + fileExt;
                    // A null or empty MIME type is looked up from the extension. It falls back to
                    // application/octet-stream when the platform has no mapping.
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
                    saved = saveContentsData(activity.getApplicationContext(), packing.getContentsType(),
                            contentsCode, languageCode, "1", "1", logicalTitle, null, vmPath, logicalTitle, "01",
                            copyRight, null, fileData, mimeType);
                    if (saved == null) {
                        return result;
                    }
                    // Two extra slots follow the saved values: the MIME type, then the file
                    // extension. Both were defaulted above, so neither is null.
                    extended = new String[saved.length + 2];
                } catch (Exception e) {
                    ErrorLogger.log(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                    return result;
                }
                try {
                    System.arraycopy(saved, 0, extended, 0, saved.length);
                    extended[saved.length] = mimeType;
                    extended[saved.length + 1] = fileExt;
                } catch (Exception e) {
                    ErrorLogger.log(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                }
                return extended;
            }
            case 11:
                return saveMidi(activity, (TypeMidi) type);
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
                    return saveContentsData(activity.getApplicationContext(), audio.getContentsType(), contentsCode,
                            languageCode, "1", "1", title, fileName, vmPath, title, "01", copyRight, null, audioData,
                            null);
                } catch (Exception e) {
                    ErrorLogger.log(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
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
                    // Built before the data check. A null part appears as the text "null", so
                    // number "A", type "B" and a null style sheet give "A::B::null".
                    String barcodeInfo = barcodeNo + "::" + barcodeType + "::" + styleSheet;
                    if (receiptdata == null) {
                        throw new Exception("File data is null");
                    }
                    return saveContentsData(activity.getApplicationContext(), receipt.getContentsType(),
                            contentsCode, languageCode, "1", "1", title, null, vmPath, title, "01", copyRight, null,
                            receiptdata, barcodeInfo);
                } catch (Exception e) {
                    ErrorLogger.log(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                }
                return result;
            }
            case 255: {
                TypeMedicine medicine = (TypeMedicine) type;
                String contentsCode = Integer.toString(medicine.getContentsType());
                try {
                    int language = medicine.getLanguage();
                    // A negative language is stored as 0.
                    int languageValue = language < 0 ? 0 : language;
                    String languageCode = null;
                    try {
                        languageCode = Integer.toString(languageValue);
                    } catch (NumberFormatException e) {}
                    String vmPath = medicine.getVmPath();
                    String fileName = medicine.getFileName();
                    String title = medicine.getTitle();
                    String logicalTitle = fileName != null ? fileName : title;
                    if (logicalTitle == null) {
                        throw new Exception("strLogicalTitle is null");
                    }
                    String copyRight = medicine.getCopyRight();
                    String totalPageCount = medicine.getTotalPageCount();
                    // A page count that is not a plain int, including null, becomes "1". A
                    // parseable value is kept as given, so "007" stays "007".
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
                    // The text string is used only when there is no byte array. When the array
                    // exists, null is passed for the text.
                    String textData = textDataArray == null ? medicine.getTextData() : null;
                    String barcodeNo = medicine.getBarcodeNo();
                    String[] saved = saveContentsData(activity.getApplicationContext(), medicine.getContentsType(),
                            contentsCode, languageCode, totalPageCount, curPageNumber, logicalTitle, fileName, vmPath,
                            title, "01", copyRight, textData, textDataArray, null);
                    // Read as saved == null || (project type 1 && sub type 2 && barcode not
                    // saved). The barcode number is stored against saved[0] only in that project
                    // configuration. If that store fails, the method returns null even though
                    // saveContentsData already returned a result.
                    if (saved == null || DefineCode.PROJECT_TYPE == 1 && DefineCode.PROJECT_SUB_TYPE == 2
                            && !saveBarcodeNo(activity.getApplicationContext(), barcodeNo, saved[0])) {
                        return result;
                    }
                    String[] extended = new String[saved.length + 1];
                    System.arraycopy(saved, 0, extended, 0, saved.length);
                    // The barcode number is appended last and may be null.
                    extended[saved.length] = barcodeNo;
                    return extended;
                } catch (Exception e) {
                    ErrorLogger.log(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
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
                    // As with the text data above, the string is read only when the byte array is
                    // null.
                    String htmlData = htmlDataArray == null ? html.getHtmlData() : null;
                    return saveContentsData(activity.getApplicationContext(), html.getContentsType(), contentsCode,
                            languageCode, totalPages, curPage, logicalTitle, fileName, vmPath, title, "01", copyRight,
                            htmlData, htmlDataArray, null);
                } catch (Exception e) {
                    ErrorLogger.log(e, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
                }
                return result;
            }
            case 25:
                return saveSermon(activity, (TypeSermon) type);
            case 26: {
                TypePrayerCard card = (TypePrayerCard) type;
                // In project type 1 the card is turned into text and saved in mode 0, whatever
                // mode the caller passed. A failed conversion returns null.
                if (DefineCode.PROJECT_TYPE == 1) {
                    TypeText text = prayerCardToText(activity, card);
                    if (text == null) {
                        return result;
                    }
                    return saveText(0, activity, text);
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
                    // Sub type 1 fills the personal card fields for VWSPEPCD_T. Every other sub
                    // type keeps only the organisation name, for VWSORPCD_T.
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
                    // IFNULL turns the NULL that MAX gives on an empty table into 1. So the first
                    // card gets "1", and a table whose highest number is 7 yields "8".
                    String selectQuery = prayerSubType == 1
                            ? "SELECT IFNULL( MAX( prayercard_no )+1, 1 ) new_prayercard_no FROM VWSPEPCD_T"
                            : "SELECT IFNULL( MAX( prayercard_no )+1, 1 ) new_prayercard_no FROM VWSORPCD_T";
                    Cursor cursor = DatabaseHelper.getInstance(activity.getApplicationContext())
                            .rawQuery(selectQuery, null);
                    String prayerCardNo = cursor.getString(cursor.getColumnIndex("new_prayercard_no"));
                    cursor.close();
                    String[] insertArgs;
                    String insertQuery;
                    if (prayerSubType == 1) {
                        insertArgs = new String[]{languageCode, prayerCardNo, prayerName, churchName, department,
                                prayerText, babyChristianName, "01", writeDateTime};
                        // The insert time comes from SQLite as a 14-digit local timestamp in year,
                        // month, day, hour, minute, second order. The argument array must keep the
                        // order of the column list.
                        insertQuery = "INSERT INTO VWSPEPCD_T (    language,             prayercard_no,        christian_nm,         church_nm,            department,           prayer,               baby_christian_nm,    symbology_cd,         write_dt,             ins_dt )           VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,    strftime('%Y%m%d%H%M%S','now','localtime'));";
                    } else {
                        insertArgs = new String[]{languageCode, prayerCardNo, organizationName, prayerText, "01",
                                writeDateTime};
                        insertQuery = "INSERT INTO VWSORPCD_T (    language,              prayercard_no,         organ_nm,              prayer,                symbology_cd,          write_dt,              ins_dt)             VALUES (?, ?, ?, ?, ?, ?,    strftime('%Y%m%d%H%M%S','now','localtime'));";
                    }
                    // A negative row id from the insert counts as failure, and the method returns
                    // null through the catch below.
                    if (DatabaseHelper.getInstance(activity.getApplicationContext())
                            .insert(insertQuery, insertArgs) < 0L) {
                        throw new Exception("db insert error");
                    }
                    // This case returns the new card number and the sub type code, not the values
                    // saveContentsData returns.
                    return new String[]{prayerCardNo, subTypeCode};
                } catch (Exception e) {
                    // Failures here, including a failed insert, return null without being logged.
                    return result;
                }
            }
            case 27:
                return saveQuietTime(activity, (TypeQuietTime) type);
            default:
                return result;
        }
    }
}

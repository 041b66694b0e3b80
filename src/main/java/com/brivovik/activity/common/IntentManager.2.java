package com.brivovik.activity.common;

import builder.StringBuilderFactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Log;
import com.brivovik.activity.basic.history.MinwonActivity;
import com.brivovik.activity.basic.history.NoteActivity;
import com.brivovik.common.code.type.TypeMinwon24;
import com.brivovik.common.code.type.TypePrayerCard;
import com.brivovik.common.code.type.TypeSermon;
import com.brivovik.common.code.type.TypeText;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.stylesheet.StyleSheetDownload;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.ResourceChecker;

import app.log.LogUtil;

import java.io.File;

public class IntentManager {
	
	/**
	 * Start minwon activity
	 */
	public static int startMinwonActivity(Activity activity, TypeMinwon24 minwon24Info, int displayFlag) {
		// Returns 0 when the info is null or starting fails, and 1 on success.
		int retValue = 0;
		
		if (minwon24Info == null) return retValue;
		
		try {
			minwon24Info.getLanguage();
			
			Intent intent = new Intent(activity, MinwonActivity.class);
			intent.putExtra("display_flag", displayFlag);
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
		// Returns -1 for an empty GTIN or any failure, and 1 once an activity has been started.
		int ok = -1;
		
		String gtin = prodTag.getTextData();
        if (gtin == null || gtin.length() == 0) return ok;
        
        try {
	        // select
	    	String itemSql = "SELECT COUNT(*) tot_cnt, seq_no, data_cd, data FROM VLFPRODU_T                                ";
	    	String itemWhere = "WHERE gtin = ? AND line_no = ? ";
	    	String itemOrder = "";
	    	
	    	itemSql += itemWhere + itemOrder;
	    	
			// Only line_no 1 is consulted; saveProductData writes the same line.
			String[] params = { gtin, "1" };
	    	
	    	Cursor cursor = DatabaseHelper.getInstance(activity).rawQuery(itemSql, params);
	    	
	    	String cnt = null;
	    	String dataType = null;
	    	
	    	if (cursor != null && cursor.getCount() > 0) {
	    		cnt = cursor.getString(cursor.getColumnIndex("tot_cnt"));
	    		dataType = cursor.getString(cursor.getColumnIndex("data_cd"));
	    	}
	    	
	    	if (cursor != null) cursor.close();
	    	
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
	    		
	    		// Only "01" and "04" reach this block; "02" set its own extras above. The intent
	    		// is never null here because an unknown code has already thrown.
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
		int retValue = 0;
		
		// Needs at least contents number, page id and page number, in that order; extra elements
		// are ignored.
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
			
			// The date is read as yyyyMMdd... and shown as "(yy.MM.dd)", e.g. "yyyyMMdd" becomes
			// "(yy.MM.dd)". Shorter strings get no suffix, which avoids an out-of-range substring.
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
			
			resid1 = res.getIdentifier("ve_common_prayer_title", "string", packageName);
			resid2 = res.getIdentifier("ve_common_prayer_name", "string", packageName);
			resid3 = res.getIdentifier("ve_common_prayer_church", "string", packageName);
			resid4 = res.getIdentifier("ve_common_prayer_department", "string", packageName);
			resid5 = res.getIdentifier("ve_common_prayer_topic", "string", packageName);
			resid6 = res.getIdentifier("ve_common_prayer_babyname", "string", packageName);
			resid7 = res.getIdentifier("ve_common_prayer_orgname", "string", packageName);
	    	
			// Subtype 1 titles the card with the prayer name; every other subtype uses the
			// organization name.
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
				// "\r\n" is tried first, so a CRLF pair collapses into a single "\n". A lone "\r"
				// also becomes "\n".
				contents = contents.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
			} else {
				contents = "";
			}
			title = resPrayTitle;
			
			isApply = 1;
    	} catch(Exception ex) {
    		LogUtil.logError(ex, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
    	}
		
		// The TypeText is built outside the try, only after all strings were built without an
		// exception. Any failure above makes the method return null.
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
    	int isApply = 0;
    	TypeText textInfo = null;
    	
    	String title = null;
		String contents = null;
		
		// A null sermonInfo throws inside the try, so the method logs it and returns null.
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
			// Types other than 1 and 2 reuse the bible-title label, but only in the title below,
			// not as a section header.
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
			
			// Same yyyyMMdd to "(yy.MM.dd)" formatting as the prayer title; dates under 8
			// characters add nothing.
			if (title3 != null && title3.length() >= 8) {
				fullDate = "(" + title3.substring(2, 4);
				fullDate += "." + title3.substring(4, 6);
				fullDate += "." + title3.substring(6, 8);
				fullDate += ")";
			} else {
				fullDate = "";
			}
			
			// The title names the minister (title2), not the church, followed by the short date.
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
		String savePath = null;
		
		// A null or empty image writes nothing and returns null.
		if (image != null && image.length > 0) {
			
			// The file lands at <filesDir>/contents/<folder>/<fileName>.jpg, e.g. folder "a" and
			// name "b" give .../contents/a/b.jpg.
			savePath = context.getFilesDir().getAbsolutePath() + "/contents/" + folder + "/" + fileName + ".jpg";
			
			int isWrite = FileManager.writeByteArrayToFile(image, savePath, true);
			
			// Any write result other than 1 is treated as failure, so the caller gets null rather
			// than a path to a missing file.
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
		String path = activity.getFilesDir().getAbsolutePath();
		File dataFile = new File(path + File.separator + "stylesheet" + File.separator + svrCode);
		
		// The download runs only when no file exists for this server code; an existing file is not
		// refreshed here.
		if (!dataFile.exists()) {
			StyleSheetDownload ssd = new StyleSheetDownload(activity);
			ssd.download(svrCode);
		}
	}
	
	/**
	 * Replace the product's link data in one transaction
	 */
	public static boolean saveProductData(Context context, String prodId, String url) {
		// The transaction starts before the try so the finally block always ends it. Unless
		// setTransactionSuccessful is reached, the delete and the insert roll back together, and
		// the product keeps its previous data.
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
            // Data code "04" is the code startProductTagActivity routes to TagLinkActivity, so a
            // saved URL opens as a link.
            sql += "INSERT INTO VLFPRODU_T(gtin, line_no, seq_no, data_cd, data) VALUES ( ?, ?, ?, ?, ?  ); ";

            params = new String[5];
            params[0] = prodId;					// product id
            params[1] = "1";					// line no
            params[2] = "1";					// seq no
            params[3] = "04";					// data type
            params[4] = url;					// url
            
            long ok = DatabaseHelper.getInstance(context).insert(sql, params);

            // A negative insert result is treated as failure, and the throw skips the commit so
            // the delete is undone.
            if (ok < 0) {
                throw new Exception("db insert error");
            }

            DatabaseHelper.getInstance(context).setTransactionSuccessful();

            success = true;

        } catch (Exception ex) {
            // The failure is only logged; the caller sees false.
            Log.e("com.brivovik.activity.common.IntentManager", "" + ex.getMessage());
        } finally {
            DatabaseHelper.getInstance(context).endTransaction();
        }
		
		return success;
	}
}

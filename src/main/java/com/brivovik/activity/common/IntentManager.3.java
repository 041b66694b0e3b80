package com.brivovik.activity.common;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import com.brivovik.common.code.type.TypeMidi;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.FileManager;

import app.log.LogUtil;
import text.StringBuilderFactory;

public class IntentManager {

	/**
	 * Saves the MIDI data of the current page into the history folder and the local database.
	 * Returns the contents number, page id, page number and top folder of the VM path, or null on failure.
	 */
	public static String[] saveMidiToHistory(Activity activity, TypeMidi midiData) {
		boolean errFlag = false;

		Context context = activity.getApplicationContext();

		String strLogicalTitle = null;
		String strPhysicalTitle = null;
		String strContentsType = Integer.toString(midiData.getContentsType());
		String strPageTitle = "오직 예수";
		String strPageNumber = "1";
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
		if( null != strPhysicalPath && strPhysicalPath.length() > 0 ) {
			// The top folder is the text before the first "/". Without a slash, or with a leading
			// one, the whole path is used, e.g. "A/B/c.mid" gives "A".
			int endIdx = strPhysicalPath.indexOf("/");
			if( endIdx > 0 ) {
				strUpPath = strPhysicalPath.substring(0, endIdx);
			} else {
				strUpPath = strPhysicalPath;
			}
			// For any other folder the category code stays null and is bound as null in the
			// category queries.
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
			strPhysicalTitle = midiData.getFileName();
			if( null != strPhysicalTitle ) {
				strLogicalTitle = strPhysicalTitle;
			}

			strPageTitle = midiData.getTitle();

			if( null == strLogicalTitle ) {
				strLogicalTitle = strPageTitle;
			}

			// Without a file name or a title, the method returns null before the database is
			// touched.
			if( null == strLogicalTitle ) {
				throw new Exception("strLogicalTitle is null");
			}

			strCopyRight = midiData.getCopyRight();

			strPageCount = Integer.toString(midiData.getTotalPageCount());
			strPageNumber = Integer.toString(midiData.getCurPageNumber());
			strPart = midiData.getMidiPart();
			strLyric = midiData.getLyrics();

			// Page 0 of "경배와찬양" is stored as the matching page of "하늘의 기쁨"
			if( strPageNumber.equals("0") ) {
				// Titles not listed keep page number 0 but are still filed under the new physical
				// title.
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
			// Missing MIDI bytes also return null before any database work.
			if( null == forSavedata ) {
				throw new Exception("midi data is null");
			}
		} catch( Exception ex ) {
			LogUtil.logDebugError(ex, StringBuilderFactory.create(""), "com.brivovik.activity.common.IntentManager");
			return null;
		}

		try {
			if( null != strUpPath && strUpPath.length() > 0 ) {
				Cursor curCtrlData = DatabaseHelper.getInstance(context).rawQuery("SELECT category_no FROM VMRCATEG_T WHERE category_cd = ? AND category_nm = ? ", new String[]{strCategoryCd, strUpPath});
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
			if( null != strPhysicalTitle ) {
				if( null == strPhysicalPath ) {
					// A separate query is needed for a null path because "physical_path = ?" bound
					// to null never matches in SQL, and only IS NULL does.
					curHeader = DatabaseHelper.getInstance(context).rawQuery("SELECT a.contents_no as contents_no,    CASE a.cnt    WHEN 0 THEN b.contents_no    ELSE a.contents_no    END as new_contents_no FROM    (SELECT count(*) as cnt, IFNULL( contents_no, 0 ) as contents_no    FROM VMRCONTM_T    WHERE        symbology_cd = ?        AND language = ?        AND contents_type = ?        AND physical_title = ?        AND physical_path IS NULL ) as a,    (SELECT IFNULL( MAX(contents_no)+1, 1 ) as contents_no    FROM VMRCONTM_T ) as b;", new String[]{strSymbology, strLanguage, strContentsType, strPhysicalTitle});
				} else {
					// If no row matches, contents_no is 0 and new_contents_no is MAX+1, or 1 on an
					// empty table (max 7 gives 0 and 8). A match at 3 gives 3 and 3.
					curHeader = DatabaseHelper.getInstance(context).rawQuery("SELECT a.contents_no as contents_no,    CASE a.cnt    WHEN 0 THEN b.contents_no    ELSE a.contents_no    END as new_contents_no FROM    (SELECT count(*) as cnt, IFNULL( contents_no, 0 ) as contents_no    FROM VMRCONTM_T    WHERE        symbology_cd = ?        AND language = ?        AND contents_type = ?        AND physical_title = ?        AND physical_path = ? ) as a,    (SELECT IFNULL( MAX(contents_no)+1, 1 ) as contents_no    FROM VMRCONTM_T ) as b;", new String[]{strSymbology, strLanguage, strContentsType, strPhysicalTitle, strPhysicalPath});
				}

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
				// Without a physical title there is nothing to match, so a new contents row is
				// always created.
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

			if( !isInsertContents ) {
				// When this page row already exists, isInsertPage is set so the page insert below
				// is skipped, but the MIDI file is still rewritten.
				Cursor curDetail = DatabaseHelper.getInstance(context).rawQuery("SELECT page_no, page_nm, filepath, ins_dt FROM VMRCMDPG_T WHERE contents_no = ? AND page_no = ? ", new String[]{strContentsNo, strPageNumber});
				if( null != curDetail && curDetail.getCount() > 0 ) {
					isInsertPage = true;
				}

				curDetail.close();
			}

			// Category, contents and page rows are committed together, and endTransaction in the
			// finally block rolls all of them back unless setTransactionSuccessful was reached.
			DatabaseHelper.getInstance(context).beginTransaction();

			try {
				if( isInsertCategory ) {
					// category_no is assigned inside the insert as MAX+1, so it is read back by
					// code and name afterwards.
					if( DatabaseHelper.getInstance(context).insert("INSERT INTO VMRCATEG_T ( category_no, category_cd, category_nm, ins_dt ) SELECT IFNULL( MAX( category_no ) + 1 , 1 ),  ?, ?, strftime('%Y%m%d%H%M%S','now','localtime') FROM VMRCATEG_T;", new String[]{strCategoryCd, strUpPath}) < 0 ) {
						throw new Exception("db insert error");
					}

					Cursor curCtrlData = DatabaseHelper.getInstance(context).rawQuery("SELECT category_no FROM VMRCATEG_T WHERE category_cd = ? AND category_nm = ? ", new String[]{strCategoryCd, strUpPath});

					if( null != curCtrlData && curCtrlData.getCount() > 0 ) {
						strCategoryNo = curCtrlData.getString(curCtrlData.getColumnIndex("category_no"));
					}

					if( null != curCtrlData ) {
						curCtrlData.close();
					}
				}

				if( isInsertContents ) {
					// The row number comes from the same MAX+1 rule as strNewContentsNo, and the
					// page row and file path use strNewContentsNo, so both values must agree.
					if( DatabaseHelper.getInstance(context).insert("INSERT INTO VMRCONTM_T (    contents_no, category_no, logical_title,    symbology_cd, contents_type, physical_title,    physical_path, language, copyright, total_page,    order_seq, check_yn, ins_dt, upd_dt ) SELECT IFNULL( MAX( contents_no )+1, 1 ),    ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,    strftime('%Y%m%d%H%M%S','now','localtime'),    strftime('%Y%m%d%H%M%S','now','localtime') FROM VMRCONTM_T ", new String[]{strCategoryNo, strLogicalTitle, strSymbology, strContentsType, strPhysicalTitle, strPhysicalPath, strLanguage, strCopyRight, strPageCount, null, null}) < 0 ) {
						throw new Exception("db insert error");
					}
				} else {
					if( !DatabaseHelper.getInstance(context).update("UPDATE VMRCONTM_T SET copyright = ?,    upd_dt = strftime('%Y%m%d%H%M%S','now','localtime') WHERE contents_no = ? ;", new String[]{strCopyRight, strContentsNo}) ) {
						throw new Exception("db update error");
					}
				}

				// In this folder every save gets the next free page_id of the contents, not the
				// page number, and always inserts a new page row.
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
					// Otherwise the page id is the page number, so the file is
					// <files>/history/<contents no>/<page id>.mid, e.g. history/8/214.mid.
					strNewPageId = strPageNumber;
				}

				String strFileFullPathName = context.getFilesDir().getAbsolutePath() + "/history";
				strFileFullPathName = strFileFullPathName + "/" + strNewContentsNo + "/" + strNewPageId + ".mid";

				// The returned byte count is stored as filesize, and a negative value means the
				// write failed.
				long llResult = FileManager.writeByteArrayToFile(forSavedata, strFileFullPathName, true);
				if( llResult < 0 ) {
					throw new Exception("file write error");
				}

				String strFileSize = Long.toString(llResult);

				if( !isInsertPage ) {
					if( DatabaseHelper.getInstance(context).insert("INSERT INTO VMRCMDPG_T ( contents_no, page_id, page_no,    page_nm, page_alias_nm, page_desc, class_nm, sub_class_nm,    part, lyric, filepath, filesize, ins_dt  ) VALUES (    ?, ?, ?, ?, ?, ?, ?, ?,   ?, ?, ?, ?, strftime('%Y%m%d%H%M%S','now','localtime') );", new String[]{strNewContentsNo, strNewPageId, strPageNumber, strPageTitle, null, null,  null, null, strPart, strLyric, strFileFullPathName, strFileSize}) < 0 ) {
						// The file is removed so that no MIDI file is left without a page row.
						FileManager.deleteFile(strFileFullPathName);
						throw new Exception("db insert error");
					}

					if( null != strUpPath && strUpPath.equals("파트연습") ) {
						// After a page is added here, total_page is recounted from the page rows
						// of the contents.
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
			try {
				// The database is closed on every path, and a close failure also makes the method
				// return null.
				DatabaseHelper.getInstance(context).close();
			} catch( Exception ex ) {
				Log.e("com.brivovik.activity.common.IntentManager", ""+ex.getMessage());
				errFlag = true;
			}
		}

		if( errFlag ) {
			return null;
		}

		// The order is contents number, page id, page number and top folder, and the top folder
		// may be null.
		return new String[] {strNewContentsNo, strNewPageId, strPageNumber, strUpPath};
	}
}

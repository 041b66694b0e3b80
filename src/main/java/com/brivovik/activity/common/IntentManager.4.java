package com.brivovik.activity.common;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;
import com.brivovik.common.DefineCode;
import com.brivovik.common.code.type.TypeQuietTime;
import com.brivovik.common.code.type.TypeText;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;

public class IntentManager {
	
	/**
	 * Saves one quiet-time page and returns {contents_no, page_id, page_no} as strings, or null if
	 * any step fails.
	 */
	public static String[] saveQuietTimePage( Activity a_act, TypeQuietTime a_oQuietTime ) {
		Cursor cursor = null;
		int ret = -1;
		
		String str_iPageNo = "1";
		String str_iContentsType = Integer.toString( a_oQuietTime.getContentsType() );
		
		// When PROJECT_TYPE is 1, no rows are written here; the result comes from buildTextParams,
		// or null if the text cannot be built.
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
			
			// The file name is preferred as the logical title, with the page title as fallback; if
			// both are null the method returns null.
			if( strFileTitle != null ) {
				strLogicalTitle = strFileTitle;
			}
			
			strPageTitle = a_oQuietTime.getTitle();
			
			if( strLogicalTitle == null ) {
				strLogicalTitle = strPageTitle;
			}
			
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
		
		// Hymn numbers below 1 are stored as an empty string, not "0".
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
			// Turns CRLF and lone CR into LF; "\r\n" is tried first so it becomes a single "\n". A
			// null bible verse throws here and the method returns null.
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
			
			// Without a file name there is no header to reuse, so a new header row is always
			// inserted; MAX+1 gives 1 on an empty table.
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
					
                	// A null path needs IS NULL, because "= ?" with a null value never matches a
                	// row.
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
                	// symbology_cd "01" must match the value inserted below, or later lookups will
                	// not find rows saved here.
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
				// With no matching header, contents_no is "0" and new_contents_no is MAX+1, for
				// example "0" and "8", so they differ. A matching header returns its own number
				// twice, for example "3" and "3".
				match = strContentsNo.equals( strNewContentsNo );
			}
			
			DatabaseHelper.getInstance( a_act.getApplicationContext() ).beginTransaction();
			
			try {
				if( match == false ) {
					
					// The new contents_no is recomputed inside the INSERT with the same MAX+1
					// rule. The page row and file path below assume it equals strNewContentsNo.
					sql_insert = "INSERT INTO VMRCONTM_T ("
							 + "    contents_no, category_no, logical_title,"
							 + "    symbology_cd, contents_type, physical_title,"
							 + "    physical_path, language, copyright, total_page,"
							 + "    order_seq, check_yn, ins_dt, upd_dt ) SELECT IFNULL( MAX( contents_no )+1, 1 ),"
							 + "    ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
							 + "    strftime('%Y%m%d%H%M%S','now','localtime'),"
							 + "    strftime('%Y%m%d%H%M%S','now','localtime') FROM VMRCONTM_T ";
					
					// Eleven values for the eleven placeholders; category_no, order_seq and
					// check_yn are left null.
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
				
				// Page ids run from 1 upward within each contents_no.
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
				// For example, <filesDir>/worship/8/1.txt for contents 8, page 1.
				String stored_filepath = f_index + "/" + strNewContentsNo + "/" + strPageID + ".txt";

				if( strPageMemo == null ) {
					throw new Exception( "file write error" );
				}
				
				// The memo is written to the file before the row is inserted, in the charset for
				// the page language. The row keeps the path and byte size, and qt_memo is left
				// null.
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
            	
            	if( DatabaseHelper.getInstance( a_act.getApplicationContext() ).insert( sql_insert, params_insert ) < 0L ) {
            		// Removes the file so it is not left behind with no row pointing to it.
            		FileManager.deleteFile( stored_filepath );
            		throw new Exception( "db insert error" );
            	}
            	
            	// Reached only when the header and page writes and the file write all succeeded.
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
				// The helper is closed on every path, including early failures before the
				// transaction.
				DatabaseHelper.getInstance( a_act.getApplicationContext() ).close();
			} catch (Exception e) {
				Log.e( "com.brivovik.activity.common.IntentManager", "" + e.getMessage() );
			}
		}
		
		// ret is 1 only after setTransactionSuccessful was reached.
		if( ret == 1 ) {
			return new String[] {
					strNewContentsNo,
					strPageID,
					str_iPageNo,
			};
		}
		
		return null;
	}

}

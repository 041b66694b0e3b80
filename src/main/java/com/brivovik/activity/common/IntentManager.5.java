package com.brivovik.activity.common;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;
import com.brivovik.common.code.type.TypeWishList;
import com.brivovik.common.database.DatabaseHelper;

import app.log.LogUtil;
import util.StringBuilderFactory;

public class IntentManager {

	/**
	 * Saves or refreshes the header row for the item, then saves its current page. Returns the
	 * result of saveWishListPage, or null on any error.
	 */
	public static String[] saveContentsHeader(Activity context, TypeWishList _typeWishList)
	{
		String[] pageValues = null;
		boolean isError = false;
		
		try
		{
			int iLanguage = _typeWishList.getLanguage();
			// Negative language codes are stored and matched as 0.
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
			if( strPhysicalTitle != null )
			{
				// The file name takes precedence over the title as the logical title; the title is
				// used only when there is no file name.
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
					// Comparing with "= ?" never matches a NULL column, so rows without a path
					// need IS NULL and one bind value fewer.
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
							
							// A matching row makes both columns that row's number. Without one,
							// contents_no falls back to 0 while new_contents_no is MAX+1, so they
							// differ: with no match and a highest number of 12, "0" and "13".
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
						return null;
					}
				}
				else
				{
					// Without a file name, existing rows are never searched: a new header is
					// always inserted, and strContentsHederNo stays empty.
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
							// This uses the same MAX+1 as the earlier SELECT, so the new row gets
							// strNewContentsHederNo only if no row is added between the two
							// statements.
							strQueryInsert.append(") SELECT IFNULL( MAX( contents_no )+1, 1 ),");
							strQueryInsert.append("    ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,");
							strQueryInsert.append("    strftime('%Y%m%d%H%M%S','now','localtime'),");
							strQueryInsert.append("    strftime('%Y%m%d%H%M%S','now','localtime') FROM VMRCONTM_T ");
							
							int iInsertCount = 11;
							String strQueryInsertCategoryNo = null;
							String[] values = new String[iInsertCount];
							// category_no, order_seq and check_yn are bound as null for new
							// headers.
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
						
						// The page rows are written in the same transaction as the header, so a
						// null result leaves the transaction unmarked and the header change is
						// rolled back with it.
						pageValues = saveWishListPage(context, strNewContentsHederNo, strPageNum, _typeWishList);
						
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
				// Runs on every path, including the early null returns after a failed SELECT, so
				// the helper is closed once per call.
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
		
		// Any failure along the way, including a failed close, returns null, even when page values
		// were built.
		if (isError) {
			pageValues = null;
		}
		return  pageValues;
	}

}

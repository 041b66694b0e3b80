package com.brivovik.activity.common;

import strings.StringBuilderFactory;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Log;
import app.log.LogUtil;
import com.brivovik.common.DefineCode;
import com.brivovik.common.code.type.TypeQuietTime;
import com.brivovik.common.code.type.TypeSermon;
import com.brivovik.common.code.type.TypeText;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.ResourceChecker;

public class IntentManager 
{
	/* Log Tag */
	private static final String LOG_TAG = "com.brivovik.activity.common.IntentManager";

	public static IntentManager instance;
	
	/**
	 * 조용한 시간 데이터객체를 읽기데이터객체로 변환.
	 */
	public static TypeText buildQuietTimeText(final Activity activity, TypeQuietTime objData)
	{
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
			// The logical title prefers the file name and falls back to the title only when the
			// file name is null.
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
			// Absent text gives an empty explanation section rather than the literal "null".
			String strTextData2 = "";
			
			if( strTextDataTemp != null )
			{
				// CRLF becomes a single LF because "\r\n" is tried before "\r" in the alternation.
				strTextData2 = strTextDataTemp.replaceAll( "(\r\n|\r|\n|\n\r)", "\n" );
			}

			/* 리소스아이디 구하기 */
			Resources objRes = activity.getResources();
			String strAppPakName = activity.getPackageName();
			// getIdentifier returns 0 when no string resource has the given name.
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

			// StringBuilder appends a null value as the text "null". For example, a missing date
			// gives "<date label> : null".
			objStringBuilder.append( ResourceChecker.getResString( activity.getResources() , iResID_title1 ) ).append(" : ").append(strTempQtDay);
			objStringBuilder.append(strSplitMark);

			// The title section shows getTitle(), not the logical title, so it can differ from the
			// title given to setData.
			objStringBuilder.append( ResourceChecker.getResString( activity.getResources() , iResID_title2 ) ).append(" : ").append(strTempTitle);
			objStringBuilder.append(strSplitMark);

			objStringBuilder.append( ResourceChecker.getResString( activity.getResources() , iResID_title3 ) ).append(" : ").append(strBibleVerseTitle);
			objStringBuilder.append(strSplitMark);

			// This section has one extra space after the colon: "<hymn label> :  <hymn title>".
			objStringBuilder.append( ResourceChecker.getResString( activity.getResources() , iResID_title4 ) ).append(" : ").append(" ").append( strHymnTitle );
			objStringBuilder.append(strSplitMark);

			// The last two sections put their body on the next line instead of after " : ".
			objStringBuilder.append( ResourceChecker.getResString( activity.getResources() , iResID_bibletitle ) ).append("\n").append( strBibleVerseData );
			objStringBuilder.append(strSplitMark);

			// No separator follows the last section, so the text never ends with a blank line.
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
			// On failure no TypeText is created, so callers must handle null.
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
		String strContentsType = Integer.toString( objData.getContentsType() );
		
		/* 텍스트 구분 */
		String strTextData = "01";
		if( iReaderType == 1 )
		{
			strTextData = "02";
		}

		String[] arrReturn = null;
		try
		{
			int iLang = objData.getLanguage();
			// A negative language code is clamped to 0, so -1 becomes "0".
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
			// parseInt only validates the value. A valid string passes through unchanged ("05"
			// stays "05"), while a null or non-numeric one becomes "1".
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
			// The same rule applies to the current page: an invalid value becomes "1".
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
			// The byte array takes precedence. The string text is read only when the array is
			// null, so at most one of the two is non-null.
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
		if( DefineCode.PROJECT_TYPE == 1 )
		{
			TypeText objText = createSermonText( activity , objData );
			if( objText == null )
			{
				return null;
			}
			// Reader type 0 stores the text under the "01" marker.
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

				// Church, minister, date and title together decide whether the sermon is already
				// stored.
				boolean blNeedInsert = true;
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

					// For an existing row, an incoming null keeps the stored value, so an update
					// never blanks these fields.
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

				// The new number is MAX+1, or 1 when the table is empty. With a highest number of
				// 7 it is 8.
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

				// The file is written before the insert so its path and size go into the row. If
				// the insert fails, the file is removed again.
				if( blNeedInsert == true ) 
				{
					/* written file */
					String strSummaryFullPath = null;
					String strSummaryFileSize = null;
					String strFullTextFullPath = null;
					String strFullTextFileSize = null;
					// Type 1 writes "<files>/worship/sermon/<no>.sum.txt" and type 2 writes
					// "<no>.full.txt". Other types write no file and store null path and size.
					if( iSermonType == 1 )
					{
						String strDataPath = activity.getFilesDir().getAbsolutePath();
						strDataPath += "/worship";
						strSummaryFullPath = strDataPath + "/sermon/" + strSermonNo + ".sum.txt";
						long lngFileSize = FileManager.writeStringWithEncoding( strSummaryFullPath , strSermonText , DeviceInfo.getCharSet( iLanguage ) );
						// A negative size from the write means failure, and nothing is inserted.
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

					// The symbology code is always "01" for new sermons.
					String strSymbologyCode = "01";
					DatabaseHelper objDbHelper = DatabaseHelper.getInstance( activity.getApplicationContext() );
					// Order must match the column list from church_nm to symbology_cd. The null
					// goes to sermon_memo.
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
					// The row takes its own MAX+1 here. The file name uses the number read
					// earlier, so the two agree only while no other row is inserted in between.
					// The timestamps are local time as 14 digits, yyyyMMddHHmmss.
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

				// An existing sermon keeps its number. Type 1 rewrites only the summary file and
				// sum_* columns, type 2 only the full-text file and full_* columns. Other types
				// update only the title, verse and URL fields.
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
						// If the update fails, the file just rewritten is deleted. The row may
						// still point at that path.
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
						// This branch wrote no file, so there is nothing to delete.
						if( blResult == false )
						{
							throw new Exception("db insert error");
						}
					}
				}
			}
			catch ( Exception e )
			{
				// Failures here are logged by message only, and the method then returns null.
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
		// The sermon number is returned only when every step succeeded.
		if( blRet == true )
		{
			arrReturn = new String[1];
			arrReturn[0] = strSermonNo;
		}
		
		return arrReturn;
	}

    /**
     * Creation happens under the class lock, so concurrent first calls create a single instance.
     */
    public static IntentManager get()
	{
        synchronized( IntentManager.class )
		{
            if(instance == null)
			{
                instance = new IntentManager();
            }
        }
        return instance;
    }
}

package com.brivovik.activity.common;

import text.StringBuilderFactory;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import com.brivovik.common.code.type.TypeWishList;
import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.FileManager;

import app.log.LogUtil;
import java.util.Arrays;

public class IntentManager {

	/**
	 * Saves one page and its header row. Returns {contentsNo, pageId, pageNo}, or null if any step
	 * fails.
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
				// An unparsable language code leaves 0, which then selects the charset.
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

			// A null path needs IS NULL because "= ?" bound to null never matches.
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

				// Equal columns mean an existing header was found. Both columns are never null
				// because of IFNULL, so equals cannot throw.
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

			// Everything up to setTransactionSuccessful runs in one transaction. Any exception
			// skips that call, so endTransaction finishes without it being marked successful.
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

					// The new contents_no is computed again as MAX+1 inside the INSERT. It is
					// expected to equal newContentsNo read before the transaction.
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

						// Keeps the page name's own extension, dot included and lowercased. A name
						// with no dot or a null name throws here, and the whole save returns null.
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

					// For example, files/history/8/1.txt for contents 8, page 1, type 2.
					filepath = aContext.getFilesDir().getAbsolutePath() + "/history"
							+ "/" + newContentsNo + "/" + pageId + elementType;

					// Binary data wins over text. If both are null, no file is written and the row
					// records size 0.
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

					param = new String[] { newContentsNo, pageId, pageNo, pageName, pageDesc, filepath, Long.toString( filesize ), null, null };

					sql = "INSERT OR REPLACE INTO VMRCFLPG_T ( "
							+ "contents_no, page_id, page_no,   "
							+ "page_nm, page_desc,filepath, filesize, cipher_cd, compress_cd, ins_dt "
							+ ") VALUES ( "
							+ "   ?, ?, ?, ?, ?, ?, ?, ?, ?, strftime('%Y%m%d%H%M%S','now','localtime') "
							+ "); ";

					if ( DatabaseHelper.getInstance( aContext ).insert( sql, param ) < 0 ) {

						// Removes the file just written so no page file stays without its row.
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

				// The database is closed on every path, and a failure to close also makes the
				// result null.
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
	 * Saves a wish-list page and one detail row per field. Returns {contentsNo, pageId, pageNo},
	 * or null on empty keys, a null title or any failure.
	 */
	public static String[] saveWishListPage( Context aContext, String contentsNo, String pageNo,
			TypeWishList wishlist ) {

		if ( contentsNo == null || contentsNo.length() <= 0 || pageNo == null
				|| pageNo.length() <= 0 ) return null;

		String[] param = null;
		String sql = "";

		String pageId = null;

		// These inserts run without a transaction. A failure part way leaves earlier rows in place
		// and still returns null.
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

			// image_filesize is stored as "0" regardless of the saved image.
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

			// Field indexes passed to wishlist start at 1, and j is also stored as line_no.
			for ( int i = 0, j = 1; i < count; i++, j++ ) {

				String fieldName = wishlist.getFieldName( j );

				String[] value = wishlist.getFieldValue( j );

				// Clears slots left from the previous field. A field with two values stores "" in
				// field_value3 to field_value5.
				Arrays.fill( field, "" );

				// More than five values throws here, and the method returns null.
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


}

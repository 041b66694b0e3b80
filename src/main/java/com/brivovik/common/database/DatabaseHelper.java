/*
 * Prepares one SQLite file on the device and gives the rest of the app a single shared read-write
 * connection to it. initDatabaseHelper picks the file name from DefineCode.PROJECT_TYPE.
 * createDatabase then either copies the file from assets, when it is missing or too old, or
 * upgrades it step by step by reading and writing its user_version. Only after that does
 * openDatabase store the connection in the static sharedDatabase and the helper in instance. The
 * instance methods for queries, inserts, updates, deletes and transactions all act on that one
 * static connection, and the cursor helpers turn results into arrays or lists of string maps.
 * DB_PATH, DB_NAME and appContext are shared statics that must be set before createDatabase,
 * copyDatabaseFromAssets or exportDB run, and close clears instance so the next getInstance starts
 * over.
 */
package com.brivovik.common.database;

import text.StringBuilderFactory;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.widget.Toast;

import com.brivovik.common.DefineCode;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.ResourceChecker;

import app.log.ConfigTextBuilder;
import app.log.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Log tag for every message written here; it is the fully qualified class name.
	 */
	public static final String TAG = DatabaseHelper.class.getName();

	/**
	 * Set only at the end of a successful initDatabaseHelper and set back to null by close, so a
	 * null value means setup has not run, has failed, or was closed.
	 */
	public static DatabaseHelper instance;
	/**
	 * Absolute path of the chosen file in the app's database directory. initDatabaseHelper and the
	 * static getDatabase write it; createDatabase, copyDatabaseFromAssets, openDatabase, exportDB
	 * and getDbPath read it.
	 */
	public static String DB_PATH;
	/**
	 * Either READER_DB_NAME or WORSHIP_DB_NAME, picked from DefineCode.PROJECT_TYPE. It also names
	 * the single asset copied for project type 1 and the file name that exportDB writes.
	 */
	public static String DB_NAME;
	/**
	 * Passed to the SQLiteOpenHelper constructor; the migrations in createDatabase compare the
	 * file's own user_version instead of this value.
	 */
	public static int DB_VERSION;
	
	/**
	 * For project type 1 the asset with this exact name is copied whole to DB_PATH.
	 */
	public static final String READER_DB_NAME = "history.xdb";
	public static final int READER_DB_VERSION = 15;
	
	/**
	 * For every other project type the file is built from two asset parts whose names add the
	 * suffixes below.
	 */
	public static final String WORSHIP_DB_NAME = "history_pay.xdb";
	/**
	 * copyDatabaseFromAssets puts the .0 part in its list before the .1 part.
	 */
	public static final String WORSHIP_DB_NAME_1st = WORSHIP_DB_NAME + ".0";
	public static final String WORSHIP_DB_NAME_2nd = WORSHIP_DB_NAME + ".1";	
	/**
	 * Assigned to DB_VERSION for both project types, in initDatabaseHelper and in the static
	 * getDatabase.
	 */
	public static final int WORSHIP_DB_VERSION = 15;

	/**
	 * Context from the most recent constructor call. It is used for assets, resources, toasts and
	 * shared preferences during copy and migration, so a helper must be constructed before
	 * copyDatabaseFromAssets or insertHymnLyric runs.
	 */
	public static Context appContext = null;
	/**
	 * The one connection that every instance query, write and transaction method uses. It is null
	 * until openDatabase runs, and close closes it; those methods then fail until setup runs
	 * again.
	 */
	public static SQLiteDatabase sharedDatabase;

	/**
	 * Passes no cursor factory to the parent and overwrites the static appContext, so the last
	 * helper constructed decides which context later static calls use.
	 */
	public DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
		appContext = context;
	}

	/**
	 * Only the first call sets the name, the path and the instance and opens the database; later calls keep them,
	 * whatever context they pass. PROJECT_TYPE 1 uses the reader file, and every other value uses
	 * the worship file.
	 */
	public static void initDatabaseHelper(Context context) {
		if (instance == null) {
			if (DefineCode.PROJECT_TYPE != 1)
				DB_NAME = WORSHIP_DB_NAME;
			else
				DB_NAME = READER_DB_NAME;

			DB_VERSION = WORSHIP_DB_VERSION;

			// getDatabasePath only builds the path; the file need not exist yet, and
			// createDatabase detects that case by failing to open it.
			DB_PATH = context.getDatabasePath(DB_NAME).getAbsolutePath();

			DatabaseHelper helper = new DatabaseHelper(context, DB_NAME, DB_VERSION);
			// The file is copied or migrated, then the shared connection is opened, before any
			// caller of getInstance runs a statement.
			helper.createDatabase();
			helper.openDatabase();
			// instance is assigned last, so an exception in createDatabase or openDatabase leaves
			// it null and the next call runs the whole setup again.
			instance = helper;
		}
	}
	
	/**
	 * Copies the bundled database to DB_PATH and reports whether FileManager returned a
	 * non-negative result. It depends on DB_NAME, DB_PATH and appContext being set already.
	 */
	public static boolean copyDatabaseFromAssets() {
		int result = -1;
		if(DefineCode.PROJECT_TYPE == 1)
		{
			result = FileManager.copyAssetToFile(DB_NAME, DB_PATH, true, appContext);				
		}
		else
		{
			// 분할된 asset 파일을 하나의 DB 파일로 합친다.
			ArrayList<String> assetFileName = new ArrayList<>();
			// The part names go into the list in the order .0 then .1, and that list is what
			// combineAssetFiles receives.
			assetFileName.add(DatabaseHelper.WORSHIP_DB_NAME_1st);
			assetFileName.add(DatabaseHelper.WORSHIP_DB_NAME_2nd);
			
			result = FileManager.combineAssetFiles(appContext, assetFileName, DB_PATH, true);
		}
		
		// Only a negative result counts as failure: 0 or any positive value returns true, while -1
		// returns false.
		if(result < 0)
		{
			return false;
		}
		else
		{
			return true;
		}		
	}
	
	/**
	 * Opens the file at backupDBPath on its own connection, separate from sharedDatabase, and runs
	 * one UPDATE that sets use_yn to 'N' on VMRCMDPG_T rows of contents 99 and 100, except the
	 * page numbers listed in the statement. It returns false when the file cannot be opened or the
	 * statement throws, for example when the file has no VMRCMDPG_T table, and true otherwise. The
	 * file is written, not just read.
	 */
	public static boolean dbBackupCheck(String backupDBPath) {
		SQLiteDatabase db = null;
		try {
			// Without the create flag a missing file makes openDatabase throw, which lands in the
			// catch below and returns false.
			db = SQLiteDatabase.openDatabase(backupDBPath, null, SQLiteDatabase.OPEN_READWRITE|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (SQLiteException e) {
			Log.e(TAG, StringBuilderFactory.create("").append(e.getMessage()).toString());
			return false;
		}

		boolean returnValue = true;

		if (db != null) {
			try {
				// Worked example: a row with contents_no 99 and page_no 36 is set to 'N', while
				// page_no 35 keeps its value; rows of any other contents_no are left alone.
				db.execSQL("UPDATE VMRCMDPG_T SET use_yn = 'N'        WHERE        (         contents_no = 99 AND              page_no != 35              AND page_no != 37              AND page_no != 40              AND page_no != 43              AND page_no != 46        )        OR        (              contents_no = 100              AND page_no != 30              AND page_no != 31              AND page_no != 37              AND page_no != 45              AND page_no != 50        ); ");
			} catch (Exception e) {
				e.printStackTrace();			
				returnValue = false;
			}
		}

		// The connection is closed on both the failure path and the success path before returning.
		if (!returnValue) {
			db.close();
			return false;
		}

		db.close();
		return returnValue;
	}

	/**
	 * Starts a transaction on the shared connection. Callers pair it with setTransactionSuccessful
	 * and endTransaction so that several insert, update or delete calls commit or roll back
	 * together.
	 */
	public void beginTransaction() {
		sharedDatabase.beginTransaction();
	}

	/**
	 * Closes the shared connection only if it is still open, then clears instance so the next
	 * getInstance sets everything up again. When instance is already null it does nothing, even if
	 * sharedDatabase is still open.
	 */
	@Override
	public void close() {
		if (instance != null) {
			if (sharedDatabase != null && sharedDatabase.isOpen())
				sharedDatabase.close();

			instance = null;
		}
	}

	/**
	 * Makes sure a usable file exists at DB_PATH before the shared connection opens. It first
	 * opens the file directly; success marks it as existing and runs the upgrade steps for its
	 * user_version. A failed open, or an old file that was deleted, leads to a fresh copy from
	 * assets, and SQLiteException is thrown if that copy fails.
	 */
	public void createDatabase() {
		SQLiteDatabase db = null;
		boolean isAlreadyExist = false;

		try {
			// OPEN_READWRITE without CREATE_IF_NECESSARY throws on a missing file instead of
			// creating an empty one; that is how a missing file is told apart from an existing
			// one.
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			isAlreadyExist = true;
		} catch (SQLiteException e) {
			Log.e(TAG, StringBuilderFactory.create("").append(e.getMessage()).toString());
		}

		// Stays 0 when the file could not be opened; it is read only inside the block below.
		int currentVersion = 0;
		
		if (db != null) {
			// Read once here: each step below compares this starting value, not the version the
			// step before it wrote. A file at 5 therefore runs every step from the one for 5
			// onward, and a step whose statements fail still lets the later steps run.
			currentVersion = db.getVersion();
			
			// Project type 2 path. Each step has its own try and catch that logs the error and
			// moves on, and each step writes its version only after all of its statements
			// succeeded.
			if(DefineCode.PROJECT_TYPE == 2)
			{
				String query = null;

				// Adds symbology_cd with the default '01', which existing rows take.
				if(currentVersion <= 5)
				{
					try
					{
						query = "ALTER TABLE VWSSMNTE_T ADD symbology_cd char(2) NOT NULL DEFAULT '01';";
						db.execSQL(query);
						db.setVersion(6);
					}
					catch(Exception e)
					{
						LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
					}
				}
				
				try
				{
					// Sub type 2 skips this step, so version 7 is never written for it. A file at
					// 5 or 6 stays at 6 until the step for 8 and below writes 9, and the later
					// steps still run because they test currentVersion.
					if(currentVersion <= 6 && DefineCode.PROJECT_SUB_TYPE != 2)
					{
						query = "UPDATE VMRCFLPG_T SET page_desc = '122' WHERE contents_no = 100 AND page_no = 122;";
						db.execSQL(query);

						query = "UPDATE VMRCFLPG_T SET page_desc = '123' WHERE contents_no = 100 AND page_no = 123;";
						db.execSQL(query);

						query = "UPDATE VMRCFLPG_T SET page_desc = '' WHERE contents_no = 100 AND page_no = 398;";
						db.execSQL(query);
						
						db.setVersion(7);
					}
				}
				catch(Exception e)
				{
					LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
				}

				// Files at 7 or 8 both enter here, as does any lower version.
				if(currentVersion <= 8)
				{
					try
					{
						query = "ALTER TABLE VWSSMNTE_T ADD sermon_day integer NULL;";
						db.execSQL(query);
						db.setVersion(9);
					}
					catch(Exception e)
					{
						LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
					}
				}
				
				// These statements run without a transaction, so a failure keeps the ones already
				// executed and leaves the version below 10. The two tables made here are keyed by
				// page_no; the step for 14 and below renames them and rebuilds them keyed by
				// page_id.
				if(currentVersion <= 9)
				{
					try
					{
						query = "ALTER TABLE VWSSMNTE_T ADD language integer NOT NULL DEFAULT 0;";
						db.execSQL(query);
						
						query = "ALTER TABLE VWSPEPCD_T ADD language integer NOT NULL DEFAULT 0;";
						db.execSQL(query);
						
						query = "ALTER TABLE VWSORPCD_T ADD language integer NOT NULL DEFAULT 0;";
						db.execSQL(query);

						query = "CREATE TABLE VMRCLLPG_T ("
								+ "    contents_no     integer NOT NULL,"
								+ "    page_no         integer NOT NULL,"
								+ "    leaflet_title   text NOT NULL,"
								+ "    image_filepath  text NULL,"
								+ "    image_filesize  integer NULL,"
								+ "    summary         text NULL,"
								+ "    summary2        text NULL,"
								+ "    photo_filepath  text NULL,"
								+ "    photo_filesize  integer NULL,"
								+ "    ins_dt          char(14) NOT NULL,"
								+ "    upd_dt          char(14) NOT NULL,"
								+ "    PRIMARY KEY (contents_no, page_no),"
								+ "    FOREIGN KEY (contents_no)  REFERENCES VMRCONTM_T"
								+ " );";
						db.execSQL(query);
						
						query = "CREATE INDEX XIE2VMRCLLPG_T ON VMRCLLPG_T (leaflet_title ASC);";
						db.execSQL(query);
						
						query = "CREATE TABLE VMRLLPGD_T ("
								+ "    contents_no          integer NOT NULL,"
								+ "    page_no              integer NOT NULL,"
								+ "    line_no              integer NOT NULL,"
								+ "    field_id             integer NOT NULL,"
								+ "    field_nm             text NOT NULL,"
								+ "    field_value1         text NULL,"
								+ "    field_value2         text NULL,"
								+ "    field_value3         text NULL,"
								+ "    field_value4         text NULL,"
								+ "    field_value5         text NULL,"
								+ "    summary_yn           char(1) NOT NULL DEFAULT 'N',"
								+ "    PRIMARY KEY (contents_no, page_no, line_no),"
								+ "    FOREIGN KEY (contents_no, page_no) REFERENCES VMRCLLPG_T"
								+ " );";
						db.execSQL(query);
						
						db.setVersion(10);
					}
					catch(Exception e)
					{
						LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
					}
				}
				
				if(currentVersion <= 10)
				{
					try
					{
						// Sub types 3 and 4 get both preference flags before the column is added.
						// commit writes them at once, so they stay set even if the ALTER below
						// fails.
						if(DefineCode.PROJECT_SUB_TYPE == 3
							|| DefineCode.PROJECT_SUB_TYPE == 4)
						{
							SharedPreferences pref = appContext.getSharedPreferences("chant_authorization_prof", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = pref.edit();
							editor.putBoolean("chant_authorization_old", true);
							editor.putBoolean("chant_authorization_new", true);
							editor.commit();
						}							

						query = "ALTER TABLE vmrcflpg_t ADD use_yn   char(1) NOT NULL DEFAULT 'Y';";
						db.execSQL(query);
													
						db.setVersion(11);
					}
					catch(Exception e)
					{
						LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
					}						
				}
				
				// Moves the rows of content type 11 out of VMRCFLPG_T into a new VMRCMDPG_T. It
				// also replaces VMRBMARK_T with an empty table of the same columns, which discards
				// its existing rows. A toast first tells the user to wait, with the message
				// resource looked up by name at run time.
				if(currentVersion <= 11)
				{
					try
					{
						// 업데이트 대기 안내 메시지를 표시한다.
						Resources res = appContext.getResources();
						String resName = "ve_common_datebase_update_wait";
						int stringId = res.getIdentifier(resName, "string", appContext.getPackageName());

						String msg = ResourceChecker.getResString(res, stringId);

						Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
						
						query = "CREATE TABLE IF NOT EXISTS VMRCMDPG_T (         contents_no          integer NOT NULL,                       page_no              integer NOT NULL,                       page_nm              text NULL,                              page_alias_nm        text NULL,                              page_desc            text NULL,                              class_nm             text NULL,                              sub_class_nm         text NULL,                              part                 text NULL,                              lyric                text NULL,                              filepath             text NOT NULL,                          filesize             integer NULL,                           use_yn               char(1) NOT NULL DEFAULT 'Y',           ins_dt               char(14) NOT NULL,                      PRIMARY KEY (contents_no, page_no),                          FOREIGN KEY (contents_no) REFERENCES VMRCONTM_T       );";
						db.execSQL(query);

						query = "CREATE INDEX IF NOT EXISTS XIE1VMRCMDPG_T ON VMRCMDPG_T (page_nm  ASC);";
						db.execSQL(query);
						
						query = "CREATE INDEX IF NOT EXISTS XIE2VMRCMDPG_T ON VMRCMDPG_T (use_yn   ASC);";
						db.execSQL(query);
						
						query = "CREATE INDEX IF NOT EXISTS XIE3VMRCMDPG_T ON VMRCMDPG_T (sub_class_nm  ASC);";
						db.execSQL(query);
						

						// Without IF EXISTS this DROP throws when the table is missing; that skips
						// the rest of the step and leaves the version below 12.
						query = "DROP TABLE VMRBMARK_T;";
						db.execSQL(query);
						
						query = "CREATE TABLE VMRBMARK_T (                                           contents_no          integer NOT NULL,                      page_no              integer NOT NULL,                      file_offset          integer NOT NULL DEFAULT 0,            ins_dt               char(14) NOT NULL,                     PRIMARY KEY (contents_no, page_no, file_offset)      ); ";
						db.execSQL(query);
						
						// The copy must run before the DELETE below, because the delete removes
						// the very rows being copied. Both statements pick content type 11 through
						// VMRCONTM_T.
						query = "INSERT INTO vmrcmdpg_t(contents_no, page_no, page_nm, page_desc, filepath, filesize, use_yn, ins_dt) SELECT                                                                                                   b.contents_no, page_no, page_nm, page_desc, filepath, filesize, use_yn, b.ins_dt                 FROM                                                                                                     vmrcontm_t a, vmrcflpg_t b                                                                       WHERE                                                                                                    a.contents_no = b.contents_no                                                                        AND a.contents_type = 11;  ";
						db.execSQL(query);
						
						query = "DELETE FROM vmrcflpg_t                                                               WHERE                                                                                    contents_no IN (SELECT contents_no FROM vmrcontm_t WHERE contents_type = 11);";
						db.execSQL(query);

						db.setVersion(12);
					}
					catch(Exception e)
					{
						LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
					}
				}
				
				// Loads lyric statements from two raw resources, each in its own transaction on
				// this connection. The non-short-circuit &= runs the second load even when the
				// first fails, and version 13 is written only when both return true.
				if(currentVersion <= 12)
				{
					try
					{
						// 업데이트 대기 안내 메시지를 표시한다.
						Resources res = appContext.getResources();
						String serviceName = appContext.getPackageName();
						String resName = "ve_common_datebase_update_wait";
						int stringId = res.getIdentifier(resName, "string", serviceName);

						String msg = ResourceChecker.getResString(res, stringId);

						Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();

						// getIdentifier returns 0 when no resource has that name; openRawResource
						// then throws inside insertHymnLyric, which returns false.
						int hymnLyricId = res.getIdentifier("ve_act_wor_mid_hymn_lyric", "raw", serviceName);
						int oldHymnLyricId = res.getIdentifier("ve_act_wor_mid_oldhymn_lyric", "raw", serviceName);

						boolean result = true;
						result &= insertHymnLyric(db, hymnLyricId);
						result &= insertHymnLyric(db, oldHymnLyricId);

						if(result)
						{
							db.setVersion(13);
						}
					}
					catch(Exception e)
					{
						LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
					}
				}

				// Adds VLFPRODU_T if it is absent, then the memo column. The ALTER throws if memo
				// already exists, and version 14 is then not written.
				if(currentVersion <= 13)
				{
					try
					{
						query = "CREATE TABLE IF NOT EXISTS VLFPRODU_T (     gtin                 varchar(28) NOT NULL,     line_no              integer NOT NULL,         seq_no               integer NOT NULL,         data_cd              char(2) NOT NULL,         data                 text NOT NULL,            PRIMARY KEY (gtin, line_no)                 ); ";
						db.execSQL(query);
						
						query = "ALTER TABLE VMRCFLPG_T ADD  memo text NULL";
						db.execSQL(query);

						db.setVersion(14);
					}
					catch(Exception e)
					{
						LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
					}
				}
				
				// 각 테이블을 page_id 기준 구조로 다시 만들고 기존 데이터를 옮긴다.
				if(currentVersion <= 14)
				{
					// The whole rebuild runs in one transaction. Any exception is logged,
					// setTransactionSuccessful is skipped, and endTransaction rolls back the
					// renames, the new tables and the copied rows together.
					db.beginTransaction();
					
					try {
						String basicQuery = null;
						
						/* Rename Tables      */
						basicQuery =  "ALTER TABLE VMRBCLIP_T RENAME TO TEMP_VMRBCLIP_T;";
						db.execSQL(basicQuery);
						basicQuery =  "ALTER TABLE VMRCQTPG_T RENAME TO TEMP_VMRCQTPG_T;";
						db.execSQL(basicQuery);
						basicQuery =  "ALTER TABLE VMRCMDPG_T RENAME TO TEMP_VMRCMDPG_T;";
						db.execSQL(basicQuery);
						basicQuery =  "ALTER TABLE VMRCFLPG_T RENAME TO TEMP_VMRCFLPG_T;";
						db.execSQL(basicQuery);
						basicQuery =  "ALTER TABLE VMRCLLPG_T RENAME TO TEMP_VMRCLLPG_T;";
						db.execSQL(basicQuery);
						basicQuery =  "ALTER TABLE VMRBMARK_T RENAME TO TEMP_VMRBMARK_T;";
						db.execSQL(basicQuery);
						basicQuery =  "ALTER TABLE VMRLLPGD_T RENAME TO TEMP_VMRLLPGD_T;";
						db.execSQL(basicQuery);
						
						/* Create Tables      */
						basicQuery = "CREATE TABLE IF NOT EXISTS VMRBCLIP_T ("
								+ "        contents_no          integer NOT NULL,"
								+ "        page_id              integer NOT NULL,"
								+ "        file_offset          integer NOT NULL DEFAULT 0,"
								+ "        ins_dt               char(14) NOT NULL,"
								+ "        PRIMARY KEY (contents_no),"
								+ "        FOREIGN KEY (contents_no)" 
								+ "                              REFERENCES VMRCONTM_T"
								+ " ); ";
						// VMRBCLIP_T now keys on contents_no alone. The copy below therefore fails
						// if the old table held two rows with the same contents_no, and that rolls
						// back the whole rebuild.
						db.execSQL(basicQuery);

						basicQuery = "CREATE TABLE IF NOT EXISTS VMRCFLPG_T ("
								+ "        contents_no          integer NOT NULL,"
								+ "        page_id              integer NOT NULL,"
								+ "        page_no              integer NOT NULL,"
								+ "        page_nm              text NULL,"
								+ "        page_desc            text NULL,"
								+ "        filepath             text NOT NULL,"
								+ "        filesize             integer NULL,"
								+ "        cipher_cd            char(2) NULL,"
								+ "        compress_cd          char(2) NULL,"
								+ "        memo                 text NULL,"
								+ "        use_yn               char(1) NOT NULL DEFAULT 'Y',"
								+ "        ins_dt               char(14) NOT NULL,"
								+ "        PRIMARY KEY (contents_no, page_id),"
								+ "        FOREIGN KEY (contents_no)" 
								+ "                              REFERENCES VMRCONTM_T"
								+ " );";
						db.execSQL(basicQuery);
						
						basicQuery = "CREATE TABLE IF NOT EXISTS VMRCMDPG_T ("
								+ "        contents_no          integer NOT NULL,"
								+ "        page_id              integer NOT NULL,"
								+ "        page_no              integer NOT NULL,"
								+ "        page_nm              text NULL,"
								+ "        page_alias_nm        text NULL,"
								+ "        page_desc            text NULL,"
								+ "        class_nm             text NULL,"
								+ "        sub_class_nm         text NULL,"
								+ "        part                 text NULL,"
								+ "        lyric                text NULL,"
								+ "        filepath             text NOT NULL,"
								+ "        filesize             integer NULL," 
								+ "        use_yn               char(1) NOT NULL DEFAULT 'Y',"
								+ "        ins_dt               char(14) NOT NULL,"
								+ "        PRIMARY KEY (contents_no, page_id),"
								+ "        FOREIGN KEY (contents_no)" + "                              REFERENCES VMRCONTM_T" 
								+ " );";
						db.execSQL(basicQuery);
						
						basicQuery = "CREATE TABLE IF NOT EXISTS VMRCQTPG_T ("
								+ "        contents_no          integer NOT NULL,"
								+ "        page_id              integer NOT NULL,"
								+ "        page_no              integer NOT NULL,"
								+ "        read_day             text NOT NULL,"
								+ "        page_nm              text NOT NULL,"
								+ "        hymn_no              integer NULL,"
								+ "        hymn_title           text NULL,"
								+ "        bible_title          text NULL,"
								+ "        bible_verse          text NULL,"
								+ "        filepath             text NOT NULL,"
								+ "        filesize             integer NULL,"
								+ "        qt_memo              text NULL,"
								+ "        ins_dt               char(14) NOT NULL,"
								+ "        upd_dt               char(14) NOT NULL,"
								+ "        PRIMARY KEY (contents_no, page_id),"
								+ "        FOREIGN KEY (contents_no)" + "                              REFERENCES VMRCONTM_T"
								+ " );";
						db.execSQL(basicQuery);
						
						basicQuery = "CREATE TABLE IF NOT EXISTS VMRCLLPG_T ("
								+ "        contents_no          integer NOT NULL,"
								+ "        page_id              integer NOT NULL,"
								+ "        page_no              integer NOT NULL,"
								+ "        leaflet_title        text NOT NULL,"
								+ "        image_filepath       text NULL,"
								+ "        image_filesize       integer NULL,"
								+ "        summary              text NULL,"
								+ "        summary2             text NULL,"
								+ "        photo_filepath       text NULL,"
								+ "        photo_filesize       integer NULL,"
								+ "        ins_dt               char(14) NOT NULL,"
								+ "        upd_dt               char(14) NOT NULL,"
								+ "        PRIMARY KEY (contents_no, page_id),"
								+ "        FOREIGN KEY (contents_no)" + "                              REFERENCES VMRCONTM_T" + " );";
						db.execSQL(basicQuery);
						
						basicQuery = "CREATE TABLE IF NOT EXISTS VMRLLPGD_T ("
								+ "        contents_no          integer NOT NULL,"
								+ "        page_id              integer NOT NULL,"
								+ "        line_no              integer NOT NULL,"
								+ "        field_id             integer NOT NULL,"
								+ "        field_nm             text NOT NULL,"
								+ "        field_value1         text NULL,"
								+ "        field_value2         text NULL,"
								+ "        field_value3         text NULL,"
								+ "        field_value4         text NULL,"
								+ "        field_value5         text NULL,"
								+ "        summary_yn           char(1) NOT NULL DEFAULT 'N'," 
								+ "        PRIMARY KEY (contents_no, page_id, line_no),"
								+ "        FOREIGN KEY (contents_no, page_id)" 
								+ "                              REFERENCES VMRCLLPG_T" + " );";
						db.execSQL(basicQuery);
						
						basicQuery = "CREATE TABLE IF NOT EXISTS VMRBMARK_T ("
								+ "        mark_no              integer NOT NULL,"
								+ "        contents_no          integer NOT NULL,"
								+ "        page_id              integer NOT NULL,"
								+ "        file_offset          integer NOT NULL DEFAULT 0,"
								+ "        ins_dt               char(14) NOT NULL,"
								+ "        PRIMARY KEY (mark_no)," 
								+ "        UNIQUE (" 
								+ "               contents_no," 
								+ "               page_id," 
								+ "               file_offset" 
								+ "        ) );"; 
						// VMRBMARK_T gains mark_no as its own key, and the old three-column key
						// stays as a UNIQUE constraint.
						db.execSQL(basicQuery);

						/* set Data */
						basicQuery = "INSERT INTO VMRBCLIP_T (contents_no, page_id, file_offset, ins_dt) SELECT contents_no, page_no, file_offset, ins_dt FROM TEMP_VMRBCLIP_T;";
						// page_id is filled from the old page_no, so every copied row starts with
						// page_id equal to page_no. In the tables that also keep page_no, the same
						// old value fills both columns.
						db.execSQL(basicQuery);
						basicQuery = "INSERT INTO VMRCFLPG_T ( contents_no, page_id, page_no, page_nm, page_desc, filepath, filesize, cipher_cd, compress_cd, memo, use_yn, ins_dt) SELECT contents_no, page_no, page_no, page_nm, page_desc, filepath, filesize, cipher_cd, compress_cd, memo, use_yn, ins_dt FROM TEMP_VMRCFLPG_T;";
						db.execSQL(basicQuery);
						basicQuery = "INSERT INTO VMRCMDPG_T ( contents_no, page_id, page_no, page_nm, page_alias_nm, page_desc, class_nm, sub_class_nm, part, lyric, filepath, filesize, use_yn, ins_dt ) SELECT contents_no, page_no, page_no, page_nm, page_alias_nm, page_desc, class_nm, sub_class_nm, part, lyric, filepath, filesize, use_yn, ins_dt FROM TEMP_VMRCMDPG_T;";
						db.execSQL(basicQuery);
						basicQuery = "INSERT INTO VMRCQTPG_T ( contents_no, page_id, page_no, read_day, page_nm, hymn_no, hymn_title, bible_title, bible_verse, filepath, filesize, qt_memo, ins_dt, upd_dt ) SELECT contents_no, page_no, page_no, read_day, page_nm, hymn_no, hymn_title, bible_title, bible_verse, filepath, filesize, qt_memo, ins_dt, upd_dt FROM TEMP_VMRCQTPG_T;";
						db.execSQL(basicQuery);
						basicQuery = "INSERT INTO VMRCLLPG_T ( contents_no, page_id, page_no, leaflet_title, image_filepath, image_filesize, summary, summary2, photo_filepath, photo_filesize, ins_dt, upd_dt ) SELECT contents_no, page_no, page_no, leaflet_title, image_filepath, image_filesize, summary, summary2, photo_filepath, photo_filesize, ins_dt, upd_dt FROM TEMP_VMRCLLPG_T;";
						db.execSQL(basicQuery);
						basicQuery = "INSERT INTO VMRLLPGD_T ( contents_no, line_no, page_id, field_id, field_nm, field_value1, field_value2, field_value3, field_value4, field_value5, summary_yn ) SELECT contents_no, line_no, page_no, field_id, field_nm, field_value1, field_value2, field_value3, field_value4, field_value5, summary_yn FROM TEMP_VMRLLPGD_T;";
						// The insert lists line_no before page_id, unlike the table, and values
						// match by position, so line_no comes from line_no and page_id from
						// page_no.
						db.execSQL(basicQuery);
						basicQuery = "INSERT INTO VMRBMARK_T ( mark_no, contents_no, page_id, file_offset, ins_dt ) SELECT (SELECT COUNT(*) from TEMP_VMRBMARK_T b where b.rowid <= a.rowid) as mark_no, a.contents_no, a.page_no, a.file_offset, a.ins_dt FROM TEMP_VMRBMARK_T a;";
						// mark_no counts the old rows whose rowid is at or below the current
						// row's, which numbers them 1, 2, 3 in rowid order. For example, rowids 3,
						// 7 and 9 get mark numbers 1, 2 and 3.
						db.execSQL(basicQuery);

						basicQuery =  "DROP TABLE IF EXISTS TEMP_VMRBMARK_T;";
						// The TEMP_ tables are dropped only after every copy has succeeded, so a
						// failure above still rolls back to the original tables.
						db.execSQL(basicQuery);
		
						basicQuery =  "DROP TABLE IF EXISTS TEMP_VMRLLPGD_T;";
						db.execSQL(basicQuery);
		
						basicQuery =  "DROP TABLE IF EXISTS TEMP_VMRCLLPG_T;";
						db.execSQL(basicQuery);
		
						basicQuery =  "DROP TABLE IF EXISTS TEMP_VMRCQTPG_T;";
						db.execSQL(basicQuery);
		
						basicQuery =  "DROP TABLE IF EXISTS TEMP_VMRCMDPG_T;";
						db.execSQL(basicQuery);
		
						basicQuery =  "DROP TABLE IF EXISTS TEMP_VMRCFLPG_T;";
						db.execSQL(basicQuery);
		
						basicQuery =  "DROP TABLE IF EXISTS TEMP_VMRBCLIP_T;";
						db.execSQL(basicQuery);
						
						db.setVersion(15);

						// Version 15 and the success mark come last, so they take effect only if
						// every statement above ran.
						db.setTransactionSuccessful();
					} 
					catch(Exception e)
					{
						// The error is only logged; the finally block's endTransaction then rolls
						// back because the success mark was never set.
						e.printStackTrace();
					}
					finally 
					{
						db.endTransaction(); 
					}
				}
				
				// Because currentVersion is the starting value, this runs for every database that
				// started at version 16 or below and has reached 15, including one just moved to 15
				// above, and records 17.
				if (currentVersion <= 16 && db.getVersion() >= 15)
				{
					try
					{
						query = "UPDATE VMRCMDPG_T SET page_nm = '주가 세상을 다스리니' WHERE contents_no = 100 " +
							"  AND page_no = 63;";
						// Filters by page_no, which the rebuilt VMRCMDPG_T still holds next to
						// page_id.
						db.execSQL(query);							
						
						// Records 17, which is above this step's bound of 16, so the step does not
						// run again on the next start.
						db.setVersion(17);
					}
					catch (Exception e)
					{
						LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
					}
				}
			}
			else
			{
				// Other project types: files older than 3 are replaced by a fresh asset copy, and
				// newer files run this path's own steps, which end at version 15.
				if(currentVersion < 3)
				{
					// 오래된 DB는 삭제하고 assets에서 다시 복사한다.
					db.close();
					FileManager.deleteFile(DB_PATH);
					// Setting this to false skips the close below, since db is already closed, and
					// triggers the asset copy at the end.
					isAlreadyExist = false;
				}
				else
				{
					// This step does not swallow its errors. An exception here closes the connection
					// and leaves createDatabase without running the remaining steps or the asset-copy check.
					if(currentVersion <= 9)
					{
						try
						{
						String query = "CREATE TABLE VMRCLLPG_T ("
								+ "    contents_no     integer NOT NULL,"
								+ "    page_no         integer NOT NULL,"
								+ "    leaflet_title   text NOT NULL,"
								+ "    image_filepath  text NULL,"
								+ "    image_filesize  integer NULL,"
								+ "    summary         text NULL,"
								+ "    summary2        text NULL,"
								+ "    photo_filepath  text NULL,"
								+ "    photo_filesize  integer NULL,"
								+ "    ins_dt          char(14) NOT NULL,"
								+ "    upd_dt          char(14) NOT NULL,"
								+ "    PRIMARY KEY (contents_no, page_no),"
								+ "    FOREIGN KEY (contents_no)  REFERENCES VMRCONTM_T"
								+ " );";
						db.execSQL(query);
						
						query = "CREATE INDEX XIE2VMRCLLPG_T ON VMRCLLPG_T (leaflet_title ASC);";
						db.execSQL(query);
						
						query = "CREATE TABLE VMRLLPGD_T ("
								+ "    contents_no          integer NOT NULL,"
								+ "    page_no              integer NOT NULL,"
								+ "    line_no              integer NOT NULL,"
								+ "    field_id             integer NOT NULL,"
								+ "    field_nm             text NOT NULL,"
								+ "    field_value1         text NULL,"
								+ "    field_value2         text NULL,"
								+ "    field_value3         text NULL,"
								+ "    field_value4         text NULL,"
								+ "    field_value5         text NULL,"
								+ "    summary_yn           char(1) NOT NULL DEFAULT 'N',"
								+ "    PRIMARY KEY (contents_no, page_no, line_no),"
								+ "    FOREIGN KEY (contents_no, page_no) REFERENCES VMRCLLPG_T"
								+ " );";
						db.execSQL(query);
						
						db.setVersion(10);
						}
						catch(RuntimeException e)
						{
							// The connection is closed before the exception leaves createDatabase.
							// initDatabaseHelper then leaves instance null, and getInstance logs
							// the error and returns null.
							db.close();
							throw e;
						}
					}	
					
					// Does in one step what project type 2 splits in two: it adds the use_yn
					// column and moves the content type 11 rows. It writes no preferences.
					if(currentVersion <= 11)
					{
						try
						{
							// 업데이트 대기 안내 메시지를 표시한다.
							Resources res = appContext.getResources();
							String resName = "ve_common_datebase_update_wait";
							int stringId = res.getIdentifier(resName, "string", appContext.getPackageName());

							String msg = ResourceChecker.getResString(res, stringId);

							Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
							
							String query = "ALTER TABLE vmrcflpg_t ADD use_yn   char(1) NOT NULL DEFAULT 'Y';";
							db.execSQL(query);
											
							String basicQuery;
							
							basicQuery = "CREATE TABLE IF NOT EXISTS VMRCMDPG_T (         contents_no          integer NOT NULL,                       page_no              integer NOT NULL,                       page_nm              text NULL,                              page_alias_nm        text NULL,                              page_desc            text NULL,                              class_nm             text NULL,                              sub_class_nm         text NULL,                              part                 text NULL,                              lyric                text NULL,                              filepath             text NOT NULL,                          filesize             integer NULL,                           use_yn               char(1) NOT NULL DEFAULT 'Y',           ins_dt               char(14) NOT NULL,                      PRIMARY KEY (contents_no, page_no),                          FOREIGN KEY (contents_no) REFERENCES VMRCONTM_T       );";
							db.execSQL(basicQuery);
							
							basicQuery = "CREATE INDEX IF NOT EXISTS XIE1VMRCMDPG_T ON VMRCMDPG_T (page_nm  ASC);";
							db.execSQL(basicQuery);
							basicQuery = "CREATE INDEX IF NOT EXISTS XIE2VMRCMDPG_T ON VMRCMDPG_T (use_yn   ASC);";
							db.execSQL(basicQuery);
							basicQuery = "CREATE INDEX IF NOT EXISTS XIE3VMRCMDPG_T ON VMRCMDPG_T (sub_class_nm  ASC);";
							db.execSQL(basicQuery);
							
					
							basicQuery =  "DROP TABLE VMRBMARK_T;";
							db.execSQL(basicQuery);
							
							basicQuery = "CREATE TABLE VMRBMARK_T (                                           contents_no          integer NOT NULL,                      page_no              integer NOT NULL,                      file_offset          integer NOT NULL DEFAULT 0,            ins_dt               char(14) NOT NULL,                     PRIMARY KEY (contents_no, page_no, file_offset)      ); ";
							db.execSQL(basicQuery);
							
							basicQuery = "INSERT INTO vmrcmdpg_t(contents_no, page_no, page_nm, page_desc, filepath, filesize, use_yn, ins_dt) SELECT                                                                                                   b.contents_no, page_no, page_nm, page_desc, filepath, filesize, use_yn, b.ins_dt                 FROM                                                                                                     vmrcontm_t a, vmrcflpg_t b                                                                       WHERE                                                                                                    a.contents_no = b.contents_no                                                                        AND a.contents_type = 11;  ";
							db.execSQL(basicQuery);
							
							basicQuery = "DELETE FROM vmrcflpg_t                                                               WHERE                                                                                    contents_no IN (SELECT contents_no FROM vmrcontm_t WHERE contents_type = 11);";
							db.execSQL(basicQuery);
								
							db.setVersion(12);
						}
						catch(Exception e)
						{
							LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
						}
					}
					
					// Creates only VLFPRODU_T; this path has no lyric load, and the memo column is
					// added by the next step.
					if(currentVersion <= 12)
					{
						try
						{
							String query = "CREATE TABLE IF NOT EXISTS VLFPRODU_T (     gtin                 varchar(28) NOT NULL,     line_no              integer NOT NULL,         seq_no               integer NOT NULL,         data_cd              char(2) NOT NULL,         data                 text NOT NULL,            PRIMARY KEY (gtin, line_no)                 ); ";
							db.execSQL(query);
						
							db.setVersion(13);
						}
						catch(Exception e)
						{
							LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
						}
					}
					
					if(currentVersion <= 13)
					{
						try
						{
							String	query = "ALTER TABLE VMRCFLPG_T ADD  memo text NULL";
							db.execSQL(query);

							db.setVersion(14);
						}
						catch(Exception e)
						{
							LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
						}
					}
					
					// 각 테이블을 page_id 기준 구조로 다시 만들고 기존 데이터를 옮긴다.
					if(currentVersion <= 14)
					{
						// The same rebuild as for project type 2, with the same rollback of
						// everything on any failure.
						db.beginTransaction();
						
						try {
							String basicQuery = null;
							
							/* Rename Tables      */
							basicQuery =  "ALTER TABLE VMRBCLIP_T RENAME TO TEMP_VMRBCLIP_T;";
							db.execSQL(basicQuery);
							basicQuery =  "ALTER TABLE VMRCQTPG_T RENAME TO TEMP_VMRCQTPG_T;";
							db.execSQL(basicQuery);
							basicQuery =  "ALTER TABLE VMRCMDPG_T RENAME TO TEMP_VMRCMDPG_T;";
							db.execSQL(basicQuery);
							basicQuery =  "ALTER TABLE VMRCFLPG_T RENAME TO TEMP_VMRCFLPG_T;";
							db.execSQL(basicQuery);
							basicQuery =  "ALTER TABLE VMRCLLPG_T RENAME TO TEMP_VMRCLLPG_T;";
							db.execSQL(basicQuery);
							basicQuery =  "ALTER TABLE VMRBMARK_T RENAME TO TEMP_VMRBMARK_T;";
							db.execSQL(basicQuery);
							basicQuery =  "ALTER TABLE VMRLLPGD_T RENAME TO TEMP_VMRLLPGD_T;";
							db.execSQL(basicQuery);
							
							/* Create Tables      */
							basicQuery = "CREATE TABLE IF NOT EXISTS VMRBCLIP_T ("
									+ "        contents_no          integer NOT NULL,"
									+ "        page_id              integer NOT NULL,"
									+ "        file_offset          integer NOT NULL DEFAULT 0,"
									+ "        ins_dt               char(14) NOT NULL,"
									+ "        PRIMARY KEY (contents_no),"
									+ "        FOREIGN KEY (contents_no)" 
									+ "                              REFERENCES VMRCONTM_T"
									+ " ); ";
							db.execSQL(basicQuery);

							basicQuery = "CREATE TABLE IF NOT EXISTS VMRCFLPG_T ("
									+ "        contents_no          integer NOT NULL,"
									+ "        page_id              integer NOT NULL,"
									+ "        page_no              integer NOT NULL,"
									+ "        page_nm              text NULL,"
									+ "        page_desc            text NULL,"
									+ "        filepath             text NOT NULL,"
									+ "        filesize             integer NULL,"
									+ "        cipher_cd            char(2) NULL,"
									+ "        compress_cd          char(2) NULL,"
									+ "        memo                 text NULL,"
									+ "        use_yn               char(1) NOT NULL DEFAULT 'Y',"
									+ "        ins_dt               char(14) NOT NULL,"
									+ "        PRIMARY KEY (contents_no, page_id),"
									+ "        FOREIGN KEY (contents_no)" 
									+ "                              REFERENCES VMRCONTM_T"
									+ " );";
							db.execSQL(basicQuery);
							
							basicQuery = "CREATE TABLE IF NOT EXISTS VMRCMDPG_T ("
									+ "        contents_no          integer NOT NULL,"
									+ "        page_id              integer NOT NULL,"
									+ "        page_no              integer NOT NULL,"
									+ "        page_nm              text NULL,"
									+ "        page_alias_nm        text NULL,"
									+ "        page_desc            text NULL,"
									+ "        class_nm             text NULL,"
									+ "        sub_class_nm         text NULL,"
									+ "        part                 text NULL,"
									+ "        lyric                text NULL,"
									+ "        filepath             text NOT NULL,"
									+ "        filesize             integer NULL," 
									+ "        use_yn               char(1) NOT NULL DEFAULT 'Y',"
									+ "        ins_dt               char(14) NOT NULL,"
									+ "        PRIMARY KEY (contents_no, page_id),"
									+ "        FOREIGN KEY (contents_no)" + "                              REFERENCES VMRCONTM_T" 
									+ " );";
							db.execSQL(basicQuery);
							
							basicQuery = "CREATE TABLE IF NOT EXISTS VMRCQTPG_T ("
									+ "        contents_no          integer NOT NULL,"
									+ "        page_id              integer NOT NULL,"
									+ "        page_no              integer NOT NULL,"
									+ "        read_day             text NOT NULL,"
									+ "        page_nm              text NOT NULL,"
									+ "        hymn_no              integer NULL,"
									+ "        hymn_title           text NULL,"
									+ "        bible_title          text NULL,"
									+ "        bible_verse          text NULL,"
									+ "        filepath             text NOT NULL,"
									+ "        filesize             integer NULL,"
									+ "        qt_memo              text NULL,"
									+ "        ins_dt               char(14) NOT NULL,"
									+ "        upd_dt               char(14) NOT NULL,"
									+ "        PRIMARY KEY (contents_no, page_id),"
									+ "        FOREIGN KEY (contents_no)" + "                              REFERENCES VMRCONTM_T"
									+ " );";
							db.execSQL(basicQuery);
							
							basicQuery = "CREATE TABLE IF NOT EXISTS VMRCLLPG_T ("
									+ "        contents_no          integer NOT NULL,"
									+ "        page_id              integer NOT NULL,"
									+ "        page_no              integer NOT NULL,"
									+ "        leaflet_title        text NOT NULL,"
									+ "        image_filepath       text NULL,"
									+ "        image_filesize       integer NULL,"
									+ "        summary              text NULL,"
									+ "        summary2             text NULL,"
									+ "        photo_filepath       text NULL,"
									+ "        photo_filesize       integer NULL,"
									+ "        ins_dt               char(14) NOT NULL,"
									+ "        upd_dt               char(14) NOT NULL,"
									+ "        PRIMARY KEY (contents_no, page_id),"
									+ "        FOREIGN KEY (contents_no)" + "                              REFERENCES VMRCONTM_T" + " );";
							db.execSQL(basicQuery);
							
							basicQuery = "CREATE TABLE IF NOT EXISTS VMRLLPGD_T ("
									+ "        contents_no          integer NOT NULL,"
									+ "        page_id              integer NOT NULL,"
									+ "        line_no              integer NOT NULL,"
									+ "        field_id             integer NOT NULL,"
									+ "        field_nm             text NOT NULL,"
									+ "        field_value1         text NULL,"
									+ "        field_value2         text NULL,"
									+ "        field_value3         text NULL,"
									+ "        field_value4         text NULL,"
									+ "        field_value5         text NULL,"
									+ "        summary_yn           char(1) NOT NULL DEFAULT 'N'," 
									+ "        PRIMARY KEY (contents_no, page_id, line_no),"
									+ "        FOREIGN KEY (contents_no, page_id)" 
									+ "                              REFERENCES VMRCLLPG_T" + " );";
							db.execSQL(basicQuery);
							
							basicQuery = "CREATE TABLE IF NOT EXISTS VMRBMARK_T ("
									+ "        mark_no              integer NOT NULL,"
									+ "        contents_no          integer NOT NULL,"
									+ "        page_id              integer NOT NULL,"
									+ "        file_offset          integer NOT NULL DEFAULT 0,"
									+ "        ins_dt               char(14) NOT NULL,"
									+ "        PRIMARY KEY (mark_no)," 
									+ "        UNIQUE (" 
									+ "               contents_no," 
									+ "               page_id," 
									+ "               file_offset" 
									+ "        ) );";
							db.execSQL(basicQuery);
							
							/* set Data */
							basicQuery = "INSERT INTO VMRBCLIP_T (contents_no, page_id, file_offset, ins_dt) SELECT contents_no, page_no, file_offset, ins_dt FROM TEMP_VMRBCLIP_T;";
							db.execSQL(basicQuery);
							basicQuery = "INSERT INTO VMRCFLPG_T ( contents_no, page_id, page_no, page_nm, page_desc, filepath, filesize, cipher_cd, compress_cd, memo, use_yn, ins_dt) SELECT contents_no, page_no, page_no, page_nm, page_desc, filepath, filesize, cipher_cd, compress_cd, memo, use_yn, ins_dt FROM TEMP_VMRCFLPG_T;";
							db.execSQL(basicQuery);
							basicQuery = "INSERT INTO VMRCMDPG_T ( contents_no, page_id, page_no, page_nm, page_alias_nm, page_desc, class_nm, sub_class_nm, part, lyric, filepath, filesize, use_yn, ins_dt ) SELECT contents_no, page_no, page_no, page_nm, page_alias_nm, page_desc, class_nm, sub_class_nm, part, lyric, filepath, filesize, use_yn, ins_dt FROM TEMP_VMRCMDPG_T;";
							db.execSQL(basicQuery);
							basicQuery = "INSERT INTO VMRCQTPG_T ( contents_no, page_id, page_no, read_day, page_nm, hymn_no, hymn_title, bible_title, bible_verse, filepath, filesize, qt_memo, ins_dt, upd_dt ) SELECT contents_no, page_no, page_no, read_day, page_nm, hymn_no, hymn_title, bible_title, bible_verse, filepath, filesize, qt_memo, ins_dt, upd_dt FROM TEMP_VMRCQTPG_T;";
							db.execSQL(basicQuery);
							basicQuery = "INSERT INTO VMRCLLPG_T ( contents_no, page_id, page_no, leaflet_title, image_filepath, image_filesize, summary, summary2, photo_filepath, photo_filesize, ins_dt, upd_dt ) SELECT contents_no, page_no, page_no, leaflet_title, image_filepath, image_filesize, summary, summary2, photo_filepath, photo_filesize, ins_dt, upd_dt FROM TEMP_VMRCLLPG_T;";
							db.execSQL(basicQuery);
							basicQuery = "INSERT INTO VMRLLPGD_T ( contents_no, line_no, page_id, field_id, field_nm, field_value1, field_value2, field_value3, field_value4, field_value5, summary_yn ) SELECT contents_no, line_no, page_no, field_id, field_nm, field_value1, field_value2, field_value3, field_value4, field_value5, summary_yn FROM TEMP_VMRLLPGD_T;";
							db.execSQL(basicQuery);
							basicQuery = "INSERT INTO VMRBMARK_T ( mark_no, contents_no, page_id, file_offset, ins_dt ) SELECT (SELECT COUNT(*) from TEMP_VMRBMARK_T b where b.rowid <= a.rowid) as mark_no, a.contents_no, a.page_no, a.file_offset, a.ins_dt FROM TEMP_VMRBMARK_T a;";
							db.execSQL(basicQuery);
				
							basicQuery =  "DROP TABLE IF EXISTS TEMP_VMRBMARK_T;";
							db.execSQL(basicQuery);
			
							basicQuery =  "DROP TABLE IF EXISTS TEMP_VMRLLPGD_T;";
							db.execSQL(basicQuery);
			
							basicQuery =  "DROP TABLE IF EXISTS TEMP_VMRCLLPG_T;";
							db.execSQL(basicQuery);
			
							basicQuery =  "DROP TABLE IF EXISTS TEMP_VMRCQTPG_T;";
							db.execSQL(basicQuery);
			
							basicQuery =  "DROP TABLE IF EXISTS TEMP_VMRCMDPG_T;";
							db.execSQL(basicQuery);
			
							basicQuery =  "DROP TABLE IF EXISTS TEMP_VMRCFLPG_T;";
							db.execSQL(basicQuery);
			
							basicQuery =  "DROP TABLE IF EXISTS TEMP_VMRBCLIP_T;";
							db.execSQL(basicQuery);
							
							db.setVersion(15);
				
							db.setTransactionSuccessful();
						} 
						catch(Exception e)
						{
							e.printStackTrace();
						}
						finally 
						{
							db.endTransaction(); 
						}
					}
				}
			}

			// Closes only the connection used for migration; openDatabase opens the shared
			// connection separately afterwards.
			if (isAlreadyExist) {
				db.close();
			}
		}

		// Reached when the file was missing, could not be opened, or was deleted as too old. The
		// exception thrown here leaves createDatabase and then initDatabaseHelper.
		if (!isAlreadyExist) {
			if (!copyDatabaseFromAssets())
				throw new SQLiteException("database copy failed");
		}
	}

	/**
	 * Returns the number of rows deleted, as SQLiteDatabase.delete reports it.
	 */
	public int delete(String tableName, String whereClause, String[] whereArgs) {
		return sharedDatabase.delete(tableName, whereClause, whereArgs);
	}

	/**
	 * Compiles the given statement, binds args as strings and runs it. It returns true only if no
	 * SQLiteException was thrown and does not report how many rows changed; insert and update
	 * below share the same bind-and-run shape.
	 */
	public boolean delete(String query, String[] args) {
		boolean result = false;
		SQLiteStatement st = null;

		try {
			st = sharedDatabase.compileStatement(query);

			if (args != null) {
				// Bind indexes start at 1, hence i + 1. For example, args {"a", null} bind ?1 to
				// 'a' and ?2 to NULL, and a null args array binds nothing.
				for (int i = 0; i < args.length; i++) {
					String s = args[i];

					if (s == null) {
						st.bindNull(i + 1);
					} else {
						st.bindString(i + 1, s);
					}
				}
			}

			st.execute();
			result = true;
		} catch (SQLiteException e) {
			Log.e(TAG, StringBuilderFactory.create("").append(e.getMessage()).toString());
		}

		// The statement is closed both after success and after a caught SQLiteException.
		if (st != null) {
			st.close();
		}

		return result;
	}

	/**
	 * Walks every row, building a header of column names and one " || "-separated line per row.
	 * When there are rows it leaves the cursor after the last one, so a caller must move it back
	 * before reading again.
	 */
	public void displayCursor(Cursor cursor) {
		StringBuffer output = new StringBuffer();

		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				output.append(" || ");

				for (int i = 0; i < cursor.getColumnCount(); i++) {
					output.append(cursor.getColumnName(i) + " || ");
				}

				int max_col = cursor.getColumnCount();
				int[] field_idx = new int[max_col];

				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Maps each column position to the index that getColumnIndex finds for that
					// column's name.
					field_idx[i] = cursor.getColumnIndex(cursor.getColumnNames()[i]);
				}

				do {
					output.append(" || ");

					for (int i = 0; i < max_col; i++) {
						output.append(cursor.getString(field_idx[i]) + " || ");
					}
				} while (cursor.moveToNext());
			}
		}
	}

	public void endTransaction() {
		sharedDatabase.endTransaction();
	}

	/**
	 * Copies the file at DB_PATH to a target path built from exportPath, a slash and DB_NAME,
	 * while the shared connection stays open.
	 */
	public void exportDB(String exportPath) {
		FileManager.copyFileToFile(DB_PATH, ConfigTextBuilder.pathWith(exportPath, "/").append(DB_NAME).toString(), true);
	}

	/**
	 * Returns one string per row from the named column, starting at the first row whatever the
	 * cursor's position and leaving the cursor after the last row. A null or empty cursor gives
	 * null, and a SQL NULL becomes "", so rows 'a', NULL, 'c' give {"a", "", "c"}.
	 */
	public String[] getCursorToArray(Cursor cursor, String columnName) {
		if (cursor != null && cursor.getCount() > 0) {
			String[] array = new String[cursor.getCount()];
			// getColumnIndex returns -1 for a name the cursor does not have.
			int columnIndex = cursor.getColumnIndex(columnName);

			if (cursor.moveToFirst()) {
				int i = 0;

				do {
					array[i] = cursor.getString(columnIndex);

					if (array[i] == null) {
						array[i] = "";
					}

					i++;
				} while (cursor.moveToNext());

			}

			return array;
		}

		return null;
	}

	/**
	 * Returns one Hashtable per row, keyed by column name, starting at the first row. A null
	 * cursor and an empty cursor both give null rather than an empty list, so callers must check
	 * for null.
	 */
	public ArrayList<Hashtable<String, String>> getCursorToArrayList(Cursor cursor) {

		if (cursor == null) {
			return null;
		}

		ArrayList<Hashtable<String, String>> arrayList = null;

		if (cursor.moveToFirst()) {
			String[] colnames = cursor.getColumnNames();
			int col_count = cursor.getColumnCount();

			arrayList = new ArrayList<Hashtable<String, String>>();

			do {
				Hashtable<String, String> row = new Hashtable<String, String>();

				for (int i = 0; i < col_count; i++) {
					String column = colnames[i];
					String value = cursor.getString(cursor.getColumnIndex(column));

					// Hashtable rejects null values with a NullPointerException, so SQL NULL is
					// stored as "".
					if (value == null) {
						value = "";
					}

					row.put(column, value);
				}

				arrayList.add(row);
			} while (cursor.moveToNext());
		}

		return arrayList;
	}

	/**
	 * Null before openDatabase runs; after close it is a closed connection.
	 */
	public SQLiteDatabase getDatabase() {
		return sharedDatabase;
	}

	public String getDbPath() {
		return DB_PATH;
	}

	/**
	 * Reads user_version from the shared connection, which is the value the migrations in
	 * createDatabase last wrote.
	 */
	public int getVersion() {
		return sharedDatabase.getVersion();
	}

	/**
	 * Binds args as delete does and returns the new row id from executeInsert, or -1 when a
	 * SQLiteException is caught.
	 */
	public long insert(String query, String[] args) {
		long result = -1;
		SQLiteStatement st = null;

		try {
			st = sharedDatabase.compileStatement(query);

			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					String s = args[i];

					if (s == null) {
						st.bindNull(i + 1);
					} else {
						st.bindString(i + 1, s);
					}
				}
			}

			result = st.executeInsert();
		} catch (SQLiteException e) {
			Log.e(TAG, StringBuilderFactory.create("").append(e.getMessage()).toString());
		}

		if (st != null) {
			st.close();
		}

		return result;
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert reports an error.
	 */
	public long insert(String tableName, ContentValues values) {
		return sharedDatabase.insert(tableName, null, values);
	}

	/**
	 * Runs each line of the raw resource as one SQL statement on the connection passed in; during
	 * migration that is the connection createDatabase opened, not sharedDatabase. All lines share
	 * one transaction, so a single failing line rolls back every line of that resource and the
	 * method returns false. appContext must already be set.
	 */
	public boolean insertHymnLyric(SQLiteDatabase db, int rawIndex)
	{
		boolean result;
		
		Resources res = appContext.getResources();
		db.beginTransaction();

		InputStream in = null;
		try
		{
			// raw 리소스의 각 줄을 하나의 SQL 문으로 실행한다.
			in = res.openRawResource(rawIndex);
			BufferedReader buff = new BufferedReader(new InputStreamReader(in));
			String aLine;
			while ((aLine = buff.readLine()) != null)
			{
				Log.d(TAG, "query = " + aLine);
				db.execSQL(aLine);
			}
			
			db.setTransactionSuccessful();
			result = true;
		}
		catch(Exception e)
		{
			Log.e(TAG, "" + e.getMessage());
			result = false;
		}
		finally
		{
			// endTransaction commits only when setTransactionSuccessful ran, so after any
			// exception every line executed so far is rolled back.
			db.endTransaction();
			
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception e)
				{
					LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * The schema is created and upgraded in createDatabase instead, so these do nothing if the
	 * parent class's own open path ever reaches them.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Opens DB_PATH read-write without the create flag, so it throws SQLiteException when the file
	 * is missing. initDatabaseHelper calls it only after createDatabase has made sure the file
	 * exists.
	 */
	public void openDatabase() {
		sharedDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	/**
	 * Moves the new cursor to its first row before returning, so a do/while reader starts at row
	 * 0, while a loop that calls moveToNext first would skip that row. The caller owns the cursor
	 * and must close it.
	 */
	public Cursor rawQuery(String query, String[] args) {
		Cursor cursor = sharedDatabase.rawQuery(query, args);
		cursor.moveToFirst();

		return cursor;
	}

	public void setTransactionSuccessful() {
		sharedDatabase.setTransactionSuccessful();
	}

	/**
	 * Writes user_version on the shared connection; createDatabase compares against this value on
	 * the next setup.
	 */
	public void setVersion(int version) {
		sharedDatabase.setVersion(version);
	}

	/**
	 * Returns the number of rows updated, as SQLiteDatabase.update reports it.
	 */
	public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		return sharedDatabase.update(tableName, values, whereClause, whereArgs);
	}

	/**
	 * Same binding and result as delete(String, String[]): true only when no SQLiteException was
	 * thrown.
	 */
	public boolean update(String query, String[] args) {
		boolean result = false;
		SQLiteStatement st = null;

		try {
			st = sharedDatabase.compileStatement(query);

			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					String s = args[i];

					if (s == null) {
						st.bindNull(i + 1);
					} else {
						st.bindString(i + 1, s);
					}
				}
			}

			st.execute();
			result = true;
		} catch (SQLiteException e) {
			Log.e(TAG, StringBuilderFactory.create("").append(e.getMessage()).toString());
		}

		if (st != null) {
			st.close();
		}

		return result;
	}

	/**
	 * Runs initDatabaseHelper, which does nothing once instance is set, and returns instance.
	 * Exceptions are logged and swallowed, so a failed setup returns null and the next call tries
	 * again.
	 */
	public static final DatabaseHelper getInstance(Context context)
	{
		try {
			DatabaseHelper.initDatabaseHelper(context);
		} catch (Exception e) {
			LogUtil.logError(e, StringBuilderFactory.create("initialize : "), TAG);
		}

		return instance;
	}

	/**
	 * 현재 프로젝트 유형에 맞는 DB를 읽기/쓰기로 오픈하여 SQLiteDatabase 객체를 반환한다.
	 * 
	 * @param context 컨텍스트 객체
	 * @return 읽기/쓰기로 오픈된 SQLiteDatabase 객체
	 */
	public static SQLiteDatabase getDatabase(Context context)
	{
		// Picks the file name the same way initDatabaseHelper does, and overwrites the shared
		// static DB_NAME, DB_VERSION and DB_PATH on every call.
		if (DefineCode.PROJECT_TYPE != 1)
			DB_NAME = WORSHIP_DB_NAME;
		else
			DB_NAME = READER_DB_NAME;

		DB_VERSION = WORSHIP_DB_VERSION;
		DB_PATH = context.getDatabasePath(DB_NAME).getAbsolutePath();
		
		// Returns a new connection, separate from sharedDatabase, that close() does not touch, so
		// the caller must close it. It runs neither the asset copy nor the migrations, and throws
		// when the file does not exist yet.
		return SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}
}

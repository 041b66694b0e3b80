/*
 * Stores auth records in one local SQLite table with the columns id, UUID, user and data, through
 * an SQLiteOpenHelper. Before any query or write, create must run to set the Context and build the
 * helper. Most public calls open a readable or writable database, run one statement that matches
 * rows by the UUID and user pair, and close the database again. getData is the exception: it hands
 * an open Cursor to the caller. A subclass builds on these calls to store encrypted data.
 */
package kr.go.evlaria.blockchain.simpleauthlib.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kr.go.evlaria.blockchain.simpleauthlib.utils.UniqueID;

@SuppressWarnings("unused")
public class AuthDB
{
    /**
     * Opens simple_auth.db at _VERSION and creates the table on first use.
     */
    public static class DBAdapter extends SQLiteOpenHelper
    {
        // >> constructor
        public DBAdapter( Context AppContext )
        {
            // The helper opens the database lazily, so constructing it does not touch the disk
            // yet.
            super( AppContext, _DATABASE, null, _VERSION );
        }
        //<< constructor

        @Override  public void onCreate(     SQLiteDatabase Database             ) { Database.execSQL( AuthDB._CREATE ); }
        /**
         * Any version change drops the table and recreates it empty, so existing rows do not
         * survive an upgrade.
         */
        @Override  public void onUpgrade(    SQLiteDatabase Database, int _OLD, int _NEW ) { Database.execSQL( _DROP   ); onCreate( Database ); }
    }
    /**
     * Column names in table order; Index uses the ordinal, so the enum order must match the column
     * order in _CREATE for index lookups on SELECT * to hit the right column.
     */
    public enum           _ROW
    {
        _ID   ( "_id"    ),
        _UUID ( "_UUID"  ),
        _USER ( "_USER"  ),
        _DATA ( "_DATA"  );

        private final String _col;

                       _ROW( String col )  { _col = col; }
        /**
         * Example: _DATA has ordinal 3, the fourth column of SELECT *, which is where the data
         * text sits.
         */
        public int     Index(   )          { return ordinal(); }
        public String  Name (  )           { return _col;  }
    }

    public static final String  _DATABASE = "simple_auth.db";
    public static final String  _TABLE    = "simple_auth";
    public static final String  _DROP     = "drop table simple_auth";
    public static final String  _SELECT   = "SELECT * FROM simple_auth";
    /**
     * Raising this number triggers onUpgrade, which discards the stored rows.
     */
    public static final int     _VERSION  = 15;
    /**
     * The data column holds free text; AuthDB_AES256 keeps encrypted JSON in it.
     */
    public static final String  _CREATE   =
            "create table if not exists simple_auth ("     +
            _ROW._ID           + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            _ROW._UUID.Name( ) + " TEXT DEFAULT NULL, "    +
            _ROW._USER.Name( ) + " TEXT DEFAULT NULL, "    +
            _ROW._DATA.Name( ) + " TEXT DEFAULT NULL);";

    private Context          mContext  = null;
    private DBAdapter        mAdapter  = null;
    private SQLiteDatabase   mDatabase = null;

    // >> proeprty
    public Context           Context()      { return mContext;  }
    protected SQLiteDatabase Database()     { return mDatabase; }
    protected SQLiteOpenHelper OpenHelper() { return mAdapter;  }
    /**
     * Both accessors go through the helper created in create, so calling them earlier fails on a
     * null helper.
     */
    protected SQLiteDatabase  ReadableDatabase() { return  OpenHelper( ).getReadableDatabase( ); }
    protected String SHA256( String Text )       { return UniqueID.SHA256(Text); }
    protected SQLiteDatabase  WritableDatabase() { return  OpenHelper( ).getWritableDatabase( ); }
    // << proeprty

    public void    close( ) { OpenHelper( ).close( ); }
    /**
     * Counts every row in the table, with no filter.
     */
    public int     count( )
    {
        SQLiteDatabase DB   = WritableDatabase( ); // Get the underlying database that contains the table.
        Cursor         Cur  = DB.query( AuthDB._TABLE, null, null, null,
                null,        // don't groupd the rows
                null,        // don't filter by row groups
                null        // The sort order
        );
        // The cursor is closed before the database so the count is read while the connection is
        // still open.
        int            ROWs = Cur.getCount( );
        Cur.close( );
        DB.close( );
        return ROWs;
    }
    /**
     * Must be called before any other database method, since every accessor depends on mAdapter.
     */
    protected void create( Context AppContext ){ mContext = AppContext; mAdapter = new DBAdapter( mContext ); }
    /**
     * Deletes only rows whose UUID and user both match. Returns the number of rows removed, which
     * is 0 when none match.
     */
    public  int    delete( String UUID, String User )
    {
        SQLiteDatabase DB    = WritableDatabase( );
        int            CNT   = DB.delete( AuthDB._TABLE,
                _ROW._UUID.Name( ) + " = ? AND " +
                        _ROW._USER.Name( ) + " = ?",
                new String[]{ String.valueOf( UUID ), String.valueOf( User ) }
        );
        DB.close( );
        return CNT;
    }
    protected void destroy( ){ close( ); }
    /**
     * Returns an open Cursor over all rows, and the caller has to close it.
     */
    public Cursor  getData( )
    {
        SQLiteDatabase DB   = ReadableDatabase( );
        return DB.rawQuery( _SELECT, null );
    }
    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
     */
    public long insert( String UUID, String User, String Data )
    {
        ContentValues CV   = new ContentValues( );
        CV.put( _ROW._UUID.Name( ), UUID );
        CV.put( _ROW._USER.Name( ), User );
        CV.put( _ROW._DATA.Name( ), Data );

        SQLiteDatabase DB    = WritableDatabase( );
        // No uniqueness is enforced on UUID and user, so inserting the same pair twice creates two
        // rows.
        long           ROWid = DB.insert( _TABLE, null, CV );
        DB.close( );
        return         ROWid;
    }
    /**
     * Only calls open when mDatabase is already set, which reopens a writable handle.
     */
    public boolean isOpen( ) { return  mDatabase != null && open( ); }
    public boolean open(   )
    {
        mDatabase = WritableDatabase( );
        return     mDatabase != null;
    }
    /**
     * Returns the data text of the first row matching the UUID and user pair. It returns null when
     * no row matches, and also when the stored data is null.
     */
    public String  select( String UUID, String User )
    {
        SQLiteDatabase DB = ReadableDatabase( );
        String         SET= _SELECT +
                " WHERE " + _ROW._UUID.Name( ) + " = ? AND " +
                _ROW._USER.Name( ) + " = ?";
        String         Result = null;
        // String.valueOf turns a null argument into the text "null", so it never binds SQL NULL
        // and null keys match no normal row.
        Cursor  C      = DB.rawQuery( SET, new String[]{ String.valueOf( UUID ), String.valueOf( User ) } );
        if( C != null )
        {
            if( C.getCount( ) != 0  )
            {
                if( C.moveToFirst( ) )
                {
                    // The column is read by position, which works because SELECT * returns columns
                    // in table order.
                    Result  = C.getString( _ROW._DATA.Index( ) );
                }
            }
            C.close( );
        }
        DB.close( );
        return Result;
    }
    /**
     * Rewrites all three columns on every row matching the pair and returns how many rows changed;
     * 0 means nothing was stored.
     */
    public int     update( String UUID, String User, String Data )
    {
        ContentValues CV = new ContentValues( );
        CV.put( _ROW._UUID.Name( ), UUID );
        CV.put( _ROW._USER.Name( ), User );
        CV.put( _ROW._DATA.Name( ), Data );

        SQLiteDatabase DB   = WritableDatabase( );
        int            CNT = DB.update( AuthDB._TABLE,
                CV,
                _ROW._UUID.Name( ) + " = ? AND "  +
                        _ROW._USER.Name( ) + " = ?",
                new String[]{ String.valueOf( UUID ), String.valueOf( User ) }
        );
        DB.close( );
        return  CNT;
    }
}

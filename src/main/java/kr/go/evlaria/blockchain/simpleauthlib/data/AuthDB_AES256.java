/*
 * Extends AuthDB so that each row's data column holds an AuthData record encrypted by
 * SymmetricCrypto. DBItem is an inner class: it decrypts and parses a row when built from text,
 * and it serializes and encrypts itself through the outer instance's crypto. The setter-style
 * methods change one field on an item and then write the whole encrypted record back, keyed by the
 * item's UUID and user. The flow starts with create, getItem loads or inserts the record, and the
 * setters persist each change.
 */
package kr.go.evlaria.blockchain.simpleauthlib.data;

import android.content.Context;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.security.SymmetricCrypto;

public class AuthDB_AES256 extends AuthDB
{
    /**
     * Non-static, so each item uses its enclosing database's encrypt and decrypt.
     */
    public class DBItem extends AuthData
    {
        // >> constructor
        public DBItem( DBItem Item )  { super( Item );    }
        /**
         * Decrypts the stored text, parses the JSON and copies every field into this item.
         */
        public DBItem( String Data )  { super( ); set( fromJson( decrypt( Data ) ) ); }
        public DBItem(             )  { super( );                                     }
        // << constructor

        public  String  AuthData( ) { return AuthData( IAuth._METHOD.values()[ ChoiceNum( ) ] ); }
        /**
         * Returns the stored secret for the first four auth methods only; every other method gives
         * an empty string.
         */
        public String AuthData( IAuth._METHOD Method )
        {
            String Data;
            switch( Method )
            {
                case _FINGER  : Data = super.Finger ();  break;
                case _FACE    : Data = super.Face   ();  break;
                case _PIN     : Data = super.Pin    ();  break;
                case _PATTERN : Data = super.Pattern();  break;
                default       : Data = "" ;
            }
            return Data;
        }
        /**
         * Maps the stored choice number to a _METHOD by ordinal, so a choice of "3" gives _PIN. A
         * number outside 0 to 37 throws ArrayIndexOutOfBoundsException.
         */
        public IAuth._METHOD AuthMethod( ) { return IAuth._METHOD.values()[ ChoiceNum( ) ]; }
        /**
         * True when the method has non-empty stored data; methods outside the four handled ones
         * are always false.
         */
        public boolean Issue( IAuth._METHOD Method ){ String Data = AuthData( Method ); return Data != null && !Data.isEmpty( ); } // 해당 데이터가 있는지 확인

        /**
         * Resets the choice to 0, clears all four secrets and the fail count in memory only;
         * nothing is written until update runs.
         */
        public void empty( )
        {
            super.Choice      ( 0  );
            super.Finger    ( "" );
            super.Face      ( "" );
            super.Pin       ( "" );
            super.Pattern   ( "" );
            super.FailCount ( "0" );
        }
        /**
         * Compares by ordinal, which equals the method's code, so a stored choice of "1" matches
         * _FINGER.
         */
        public boolean isChoice( IAuth._METHOD method    ) 			  { return (  ChoiceNum( ) == method.ordinal( ) ); }
        /**
         * True only when all four secrets are null or empty.
         */
        public boolean isEempty       (                       ) { return ( super.Finger() == null || super.Finger().isEmpty()     ) &&
                        ( super.Face()  == null || super.Face().isEmpty()       ) &&
                        ( super.Pin()   == null || super.Pin().isEmpty( )       ) &&
                        ( super.Pattern() == null  || super.Pattern( ).isEmpty( )    ); }
        /**
         * Serializes the full record to JSON and encrypts it with the outer instance's cryptor.
         */
        public  String toEncrypt( ) { return encrypt( super.toJson( ) ); }
    }

    /**
     * Set in create, or built lazily by Cryptor if a method needs it first.
     */
    protected SymmetricCrypto _Cryptor  = null;

    // >> Public Methods
    public void  Choice ( DBItem Item, int     Value )  {                              Item.Choice   (  Value ); update( Item ); }
    /**
     * Builds the cryptor from the stored Context on first use, so create must have set that
     * Context.
     */
    protected SymmetricCrypto Cryptor( ) { if ( _Cryptor == null ) { _Cryptor = new SymmetricCrypto( Context( ) ); } return _Cryptor; }
    public void  Face   ( DBItem Item, String  Value )  {                              Item.Face     (  Value ); update( Item ); }
    /**
     * Like the other setters, this changes the field and then rewrites the encrypted row; with no
     * matching row update changes nothing.
     */
    public void  FailCount ( DBItem Item, String  Value )  { Item.FailCount ( Value ); update( Item ); }
    public void  Finger ( DBItem Item, String  Value )  {                              Item.Finger   (  Value ); update( Item ); }
    public void  Key    ( DBItem Item, String  Value )  {                              Item.Key      (  Value ); update( Item ); }
    public void  Pattern( DBItem Item, String  Value )  {                              Item.Pattern  (  Value ); update( Item ); }
    public void  Pin    ( DBItem Item, String  Value )  {                              Item.Pin      (  Value ); update( Item ); }
    public void  QRCode ( DBItem Item, String  Value )  {                              Item.QRCode   (  Value ); update( Item ); }
    public void  URI_0  ( DBItem Item, String  Value )  {                              Item.URI_0    (  Value ); update( Item ); }
    public void  URI_1  ( DBItem Item, String  Value )  {                              Item.URI_1    (  Value ); update( Item ); }
    public void  URI_2  ( DBItem Item, String  Value )  {                              Item.URI_2    (  Value ); update( Item ); }
    public void  UserID ( DBItem Item, String  Value )  {                              Item.UserID   (  Value ); update( Item ); }
    // << Public Methods


    // >> Inherit Methods
    public void   create( Context AppContext, String UUID, String User )
    {
        super.create( AppContext );
        // The cryptor is built after the helper, so the first row inserted below can already be
        // encrypted.
        _Cryptor = new SymmetricCrypto( AppContext );

        // Runs only on an empty table; any existing row, even for another UUID or user, skips the
        // insert.
        if( count( ) == 0 )
        {
            // 최초 실행 시
            insert( UUID, User );
        }

    }
    protected String decrypt( String Data ) { return Cryptor().decrypt( Data ); }
    /**
     * Deletes by the item's own UUID and user pair.
     */
    public int  delete( DBItem Item ) { return delete( Item.Uuid( ), Item.User( ) ); }
    @Override
    public void destroy( )   { super.destroy( );             }
    protected String encrypt( String Data ) { return Cryptor().encrypt( Data ); }
    /**
     * Returns null only if the inherited select throws. A missing row leads to a new stored item,
     * and an empty data column leads to a blank item that is not saved.
     */
    public DBItem getItem( String UUID, String User )
    {
        String  Data = super.select( UUID, User );

        if( Data != null )
        {
            DBItem Item = null;
            // Empty text cannot be decrypted, so a fresh item keyed by the requested pair is built
            // instead.
            if( Data.isEmpty( ) )
            {
                Item = new DBItem( );
                Item.Uuid( UUID );
                Item.User( User );
            }
            else
            {
                // Decrypts and parses the stored text; failures in decryption or parsing come from
                // the cryptor or Gson.
                Item = new DBItem( Data );
            }

            return Item;
        }
        else
        {
            // 최초 실행 시
            return insert( UUID, User );
        }
    }
    /**
     * Stores the item encrypted under its own UUID and user pair.
     */
    public long insert( DBItem Item ) { return insert( Item.Uuid( ), Item.User( ), Item.toEncrypt( ) ); }
    /**
     * Creates a record with AuthData defaults for the pair, saves it and returns it; the row id
     * from the insert is not passed back.
     */
    public DBItem insert( String UUID, String User )
    {
        DBItem Item = new DBItem( );
        Item.Uuid( UUID );
        Item.User( User );
        insert( Item );

        return Item;
    }
    /**
     * Re-encrypts the whole record on every call, so changing one field rewrites every stored
     * field.
     */
    public int  update( DBItem Item ) { return update( Item.Uuid( ), Item.User( ), Item.toEncrypt( ) ); }
    // << Inherit Methods
}

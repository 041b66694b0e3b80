/*
 * Persists the authentication record of one UUID and user pair in the AuthDB_AES256 store, as a
 * singleton. Every accessor re-reads the row through getDBItem(), whose key is the SHA-256 of the
 * current UUID plus the user code. Changing UUID or USER therefore switches which row all later
 * calls touch. create sets UUID, USER and GROUP before opening the store. Insert, Update and
 * Delete stamp the caller's item with this key first, so any Uuid and User the caller set are
 * overwritten.
 */
package kr.go.evlaria.blockchain.simpleauthlib.handler;

import android.content.Context;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthDB_AES256;
import kr.go.evlaria.blockchain.simpleauthlib.utils.Base64Util;
import kr.go.evlaria.blockchain.simpleauthlib.utils.UniqueID;

public class HAuthDB extends AuthDB_AES256
{
    protected String _AUTH_UUID = "";
    protected IAuth._USER _AUTH_USER = IAuth._USER._NONE;
    protected IAuth._GROUP _AUTH_GROUP = IAuth._GROUP._NONE;

    private static class _Holder {
        public static final HAuthDB _INSTANCE = new HAuthDB();
    }
    public static HAuthDB Instance()
    {
        return HAuthDB._Holder._INSTANCE;
    }

    private HAuthDB() {
    }

    /**
     * Mutates and returns the same item rather than a copy.
     */
    private DBItem getDBItem(DBItem dbItem) {
        dbItem.Uuid(UUID_SHA256());
        dbItem.User(_AUTH_USER.Code());
        return dbItem;
    }

    public String AuthData() {
        DBItem dbItem = getDBItem();
        // ChoiceNum is read as an ordinal of _METHOD, so a stored 0 maps to values()[0]; an
        // out-of-range number throws, and methods other than these four return null.
        switch(IAuth._METHOD.values()[dbItem.ChoiceNum()]) {
            case _FINGER: return dbItem.Finger();
            case _FACE  : return dbItem.Face();
            case _PIN   : return dbItem.Pin();
            case _PATTERN   : return dbItem.Pattern();
            default         : return null;
        }
    }

    public IAuth._METHOD Choice() {
        return IAuth._METHOD.values()[getDBItem().ChoiceNum()];
    }
    public void Choice(IAuth._METHOD data) {
        DBItem dbItem = getDBItem();
        // Stored as an ordinal, so reordering _METHOD changes the meaning of rows already saved.
        Choice(dbItem, data.ordinal());
    }
    public int Delete(DBItem dbItem)
    {
        return super.delete(getDBItem(dbItem));
    }

    public String Face() { return getDBItem().Face(); }
    public void Face(String data) { Face(getDBItem(), data); }

    public String FailCount() { return getDBItem().FailCount(); }
    public void FailCount(String data) { FailCount(getDBItem(), data); }

    public String Finger() { return getDBItem().Finger(); }
    public void Finger(String data) { Finger(getDBItem(), data); }

    /**
     * The lookup key is the hashed UUID plus the numeric user code; the group is not part of it.
     */
    public DBItem getDBItem() { return getItem(UUID_SHA256(), _AUTH_USER.Code()); }
    /**
     * The group is kept only in memory here and is never written to the record.
     */
    public void GROUP(IAuth._GROUP data) { _AUTH_GROUP = data; }
    public long Insert(DBItem dbItem) {
        return super.insert(getDBItem(dbItem));
    }

    public String Key() { return getDBItem().Key(); }
    public void Key(String data) { Key(getDBItem(), data); }

    public String Pattern() { return getDBItem().Pattern(); }
    public void Pattern(String data) { Pattern(getDBItem(), data); }

    public String Pin() { return getDBItem().Pin(); }
    public void Pin(String data) { Pin(getDBItem(), data); }

    public String QRCode() { return getDBItem().QRCode(); }
    public void QRCode(String data) { QRCode(getDBItem(), data); }

    public String URI_0() { return getDBItem().URI_0(); }
    public void URI_0(String data) { URI_0(getDBItem(), data); }

    public String URI_1() { return getDBItem().URI_1(); }
    public void URI_1(String data) { URI_1(getDBItem(), data); }

    public String URI_2() { return getDBItem().URI_2(); }
    public void URI_2(String data) { URI_2(getDBItem(), data); }

    public void USER(IAuth._USER data) { _AUTH_USER = data; }
    public void UUID(String data) { _AUTH_UUID = data; }
    /**
     * UUID encodings; the hashed form is what keys the rows.
     */
    protected String UUID_Base64() { return Base64Util.encode(_AUTH_UUID); }
    protected String UUID_SHA256() { return UniqueID.SHA256(_AUTH_UUID); }
    protected String UUID_SHA256_Base64() { return Base64Util.encode(UUID_SHA256()); }
    public int Update(DBItem dbItem) {
        return super.update(getDBItem(dbItem));
    }

    public String UserID() {return getDBItem().UserID(); }
    public void UserID(String data) { UserID(getDBItem(), data); }

    public void create(Context context, String uuid, IAuth._USER user) {
        create(context, uuid, user, IAuth._GROUP._NONE);
    }
    public void create(Context context, String uuid, IAuth._USER user, IAuth._GROUP group) {
        UUID(uuid);
        USER(user);
        GROUP(group);
        super.create(context, uuid, user.Code());
    }
    public void emptyAuthentication() {
        DBItem dbItem = getDBItem();
        // Clears the record's fields and writes it back under the same key; the row itself
        // remains.
        dbItem.empty();
        update(dbItem);
    }
}

/*
 * Presents one facade over several process-wide singletons. HAuthData holds the in-memory
 * AuthParam along with the user, group and UUID. HAuthDB persists per-user records keyed by a
 * SHA-256 of the UUID plus the user code. HBiometricAuth runs fingerprint or face prompts. Create
 * must run first: it stores the Context, derives the SSAID and initialises the three singletons,
 * and it skips that work while a Context is already held. USER, GROUP, UUID and QR code setters
 * write to both HAuthData and HAuthDB so the in-memory param and the stored record stay aligned,
 * while accessors for secret fields decrypt or decode through the current AuthParam.
 */
package kr.go.evlaria.blockchain.simpleauthlib.data;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HAuthDB;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HAuthData;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HAuthSetting;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HBiometricAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.utils.UniqueID;
import kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor.AuthManager;
import kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor.ViewQRLogin;
import kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor.ViewSignup;

public class SimpleAuth
{
    /**
     * Non-null marks this instance as created; Create and Destroy both test it to decide whether
     * to initialise or tear down the singletons.
     */
    protected Context _Context = null;
    protected ISimpleAuth _ISimpleAuth = null;
    /**
     * Holds a scanned QR payload until QRCodeSave commits it; an empty string means nothing is
     * pending.
     */
    protected String _QRCodeTemp = "";

    protected String mTemp = "";
    protected String mSSAID = "";
    protected IAuth._ACCESS_POINT mAccessPoint;
    protected IAuth._REQUEST mRequest = null;
    /**
     * Allocated once and refilled in place by setResult, so a reference taken from getResult sees
     * later results.
     */
    protected IAuth.Result mResult = new IAuth.Result();

    // Secret values (SAUID, phone number, key secret, key name) are logged only in their stored
    // form; the session is only reported as set or empty
    private void logParam(AuthParam param)
    {
        // Domain is printed beside its decrypted value, and the stored GBCode and GBDomain beside
        // the values Param() resolves to now.
        Log.d("HSimpleAuth", "logParam() - \n"
                + "  SAUID     : " + param.SAUID() + "\n"
                + "  PhoneNo   : " + param.PhoneNo() + "\n"
                + "  KeySecret : " + param.KeySecret() + "\n"
                + "  KeyName   : " + param.KeyName() + "\n"
                + "  Domain    : " + param.Domain() + " => " + decrypt(param.Domain()) + "\n"
                + "  Session   : " + ((param.Session() == null || param.Session().isEmpty()) ? "(empty)" : "(set)") + "\n"
                + "  GBCode    : " + param.GBCode() + " => " + GBCode() + "\n"
                + "  GBDomain  : " + param.GBDomain() + " => " + GBDomain()
        );
    }

    public boolean CertDeleted() {
        // Deletes the record for the current UUID and user pair; the result is true only when
        // exactly one row was removed, so zero rows reads as false.
        return HAuthDB.Instance().Delete(HAuthDB.Instance().getDBItem()) == 1;
    }
    public boolean CertIssued() {
        // True when the current UUID and user record does not report isEempty.
        return HAuthDB.Instance().getDBItem().isEempty() ? false : true;
    }
    public boolean CheckInputFailCount() {
        // Reads HSimpleAuth's counter, not the FailCount stored through HAuthDB below; a count of
        // 4 or more returns true.
        return HSimpleAuth.Instance().FailCount() >= 4 ? true : false;
    }
    public void CheckVersion() {
    }

    public IAuth._METHOD Choice() {
        return HAuthDB.Instance().Choice();
    }
    public void Choice(IAuth._METHOD choice) {
        HAuthDB.Instance().Choice(choice);
    }
    public Context Context() { return _Context; }
    public void Context(Context context) { _Context = context; }

    public void Create(Context context, IAuth._USER user, ISimpleAuth iSimpleAuth) {
        // The shorter Create runs first so the singletons start as _NONE and are then switched to
        // the requested user, which also updates HAuthSetting.
        Create(context, iSimpleAuth);
        USER(user);
    }
    public void Create(Context context, ISimpleAuth iSimpleAuth) {
        // The callback is replaced on every call, even when the Context guard below skips
        // initialisation.
        ISimpleAuth(iSimpleAuth);
        if(Context() == null) {
            Context(context);
            // The SSAID is computed once and passed as the UUID to both HAuthData and HAuthDB, so
            // the stored record's key is its SHA-256.
            mSSAID = UniqueID.SSAID(context);
            HAuthData.Instance().create(context, mSSAID, IAuth._USER._NONE);
            HAuthDB.Instance().create(context, mSSAID, IAuth._USER._NONE);
            HBiometricAuth.Instance().Create(context);
        }
    }

    public AuthDB_AES256.DBItem DBItem() {
        return HAuthDB.Instance().getDBItem();
    }
    public long Delete(AuthDB_AES256.DBItem dbItem)
    {
        return HAuthDB.Instance().Delete(dbItem);
    }

    public void Destroy() {
        if (Context() != null) {
            // Clearing the Context first lets a later Create run full initialisation again.
            Context(null);
            ISimpleAuth(null);
            HAuthData.Instance().destroy();
            HAuthDB.Instance().destroy();
            HBiometricAuth.Instance().Destroy();
        }
    }
    public String Domain() { return decrypt(Param().Domain()); }

    public void EmptyAuthentication() {
        HAuthDB.Instance().emptyAuthentication();
    }

    public String Face() { return HAuthDB.Instance().Face(); }
    public void Face(String data) { HAuthDB.Instance().Face(data); }

    public int FailCount() {
        String count = HAuthDB.Instance().FailCount();
        // A missing or empty stored count reads as 0; a non-numeric string would make parseInt
        // throw NumberFormatException.
        return (count == null || count.isEmpty()) ? 0 : Integer.parseInt(count);
    }
    public void FailCount(int count) {
        // Stored as a decimal string, so 3 is written as "3".
        HAuthDB.Instance().FailCount(String.valueOf(count));
    }
    public String Finger() { return HAuthDB.Instance().Finger(); }
    public void Finger(String data) { HAuthDB.Instance().Finger(data); }

    public String GBCode() { return Param().gb_code(); }
    public String GBDomain() { return Param().gb_domain(); }

    public IAuth._GROUP GROUP() {
        return HAuthData.Instance().GROUP();
    }
    public void GROUP(IAuth._GROUP user) {
        HAuthData.Instance().GROUP(user);
        HAuthDB.Instance().GROUP(user);
    }

    public ISimpleAuth ISimpleAuth() { return _ISimpleAuth; }
    public void ISimpleAuth(ISimpleAuth callback) { _ISimpleAuth = callback; }

    public long Insert(AuthDB_AES256.DBItem dbItem) {
        return HAuthDB.Instance().Insert(dbItem);
    }

    public String KeyName() { return decrypt(Param().KeyName()); }
    /**
     * The key name is stored encrypted and only ever read back through KeyName(), which decrypts
     * it.
     */
    public void KeyName(String data) { Param().KeyName(encrypt(data)); }

    public String KeySecret() { return decrypt(Param().KeySecret()); }
    public void KeySecret(String data) {
        Param().KeySecret(encrypt(data));
    }
    public String LibraryVersion() {
        return "1.0.0";
    }

    public AuthParam Param() {
        return HAuthData.Instance().Param();
    }

    public void Param(String data) {
        // The param is filled from the string, then logged in the masked form logParam produces.
        Param().set(data);
        logParam(Param());
    }
    public void Param(IAuth.Result data) {
        Param().set(data);
        logParam(Param());
    }

    public String Pattern() { return HAuthDB.Instance().Pattern(); }
    public void Pattern(String data) { HAuthDB.Instance().Pattern(data); }

    public String PhoneNo() { return decrypt(Param().PhoneNo()); }

    public String Pin() { return HAuthDB.Instance().Pin(); }
    public void Pin(String data) { HAuthDB.Instance().Pin(data); }

    public String QRCode() {
        return HAuthData.Instance().QRCode();
    }

    public void QRCodeSave() {
        Log.d("SimpleAuth", "get QRCodeSave()\n  => " + _QRCodeTemp);
        // Only a non-empty pending code is written, to HAuthData, which also feeds it into Param,
        // and to HAuthDB; null or "" leaves the stored code untouched.
        if(_QRCodeTemp != null && _QRCodeTemp.length() > 0) {
            HAuthData.Instance().QRCode(_QRCodeTemp);
            HAuthDB.Instance().QRCode(_QRCodeTemp);
        }
        // The pending value is cleared in every case, so calling QRCodeSave twice without a new
        // QRCodeTemp writes nothing the second time.
        _QRCodeTemp = "";
    }

    public String QRCodeTemp() { return _QRCodeTemp; }

    public void QRCodeTemp(String data) {
        _QRCodeTemp = data;
        Log.d("SimpleAuth", "set QRCodeTemp()\n  => " + _QRCodeTemp);
    }
    /**
     * Returns the SAUID that HAuthData.create stored encrypted from the SSAID.
     */
    public String SSAID() { return decrypt(Param().SAUID()); }
    /**
     * The session is decoded rather than decrypted, unlike the other secret fields.
     */
    public String Session() { return decode(Param().Session()); }

    public AuthManager ShowManager(String title, FragmentActivity activity, ISimpleAuth iSimpleAuth) {
        // Each Show method builds a new dialog fragment, shows it under a fixed tag and returns it
        // so the caller can dismiss it.
        AuthManager authManager = new AuthManager(title, activity, iSimpleAuth);
        authManager.show(activity.getSupportFragmentManager(), "AuthManager");
        return authManager;
    }
    public ViewQRLogin ShowQRLogin(String _txid, String data, Boolean notFinish, FragmentActivity activity, ISimpleAuth iSimpleAuth) {
        ViewQRLogin viewQRLogin = new ViewQRLogin(_txid, data, notFinish, activity, iSimpleAuth);
        viewQRLogin.show(activity.getSupportFragmentManager(), "ViewQRLogin");
        return viewQRLogin;
    }
    public ViewSignup ShowSignup(String title, FragmentActivity activity, ISimpleAuth iSimpleAuth) {
        ViewSignup viewSignup = new ViewSignup(title, activity, iSimpleAuth);
        viewSignup.show(activity.getSupportFragmentManager(), "AuthSignup");
        return viewSignup;
    }

    public String Temp() { return mTemp; }
    public void Temp(String data) { mTemp = data; }

    public void Toast(int resId) {
        // Requires Create to have run, because the resource lookup uses Context() before
        // Toast(String) checks it for null.
        Toast(Context().getString(resId));
    }
    public void Toast(String msg) {
        // Without a Context the message is dropped without error.
        if (Context() != null)
            Toast.makeText(Context(), msg, Toast.LENGTH_SHORT).show();
    }

    public IAuth._USER USER() { return HAuthData.Instance().USER(); }
    public void USER(IAuth._USER user)
    {
        HAuthData.Instance().USER(user);
        HAuthDB.Instance().USER(user);
        // Besides the two stores, the user selection is also pushed into HAuthSetting.
        HAuthSetting.Instance().set(user);
    }
    public String UUID() { return HAuthData.Instance().UUID(); }
    public void UUID(String data) {
        HAuthData.Instance().UUID(data);
        HAuthDB.Instance().UUID(data);
    }
    public long Update(AuthDB_AES256.DBItem dbItem) {
        return HAuthDB.Instance().Update(dbItem);
    }

    public String UserID()
    {
        // The stored UserID fills Param's UserID only when Param has none; the stored value is
        // returned even if Param holds a different one.
        String UserID = HAuthDB.Instance().UserID();
        if(UserID != null && !UserID.isEmpty()) {
            if(Param().UserID() == null || Param().UserID().isEmpty()) {
                Param().UserID(UserID);
            }
        }
        return UserID;
    }
    public void UserID(String data) {
        // Null or empty input is ignored; otherwise the value becomes Param's UserID, the
        // encrypted KeyName and the stored record's UserID.
        if(data != null && !data.isEmpty()) {
            Param().UserID(data);
            KeyName(data);
            HAuthDB.Instance().UserID(data);
        }
    }
    /**
     * These helpers delegate to the current AuthParam, so results depend on whatever key state
     * that param holds.
     */
    protected String decode(String data) {
        return Param().decode(data);
    }
    protected String decrypt(String data) {
        return Param().decrypt(data);
    }
    protected String encode(String data) {
        return Param().encode(data);
    }
    protected String encrypt(String data) {
        return Param().encrypt(data);
    }
    public IAuth._ACCESS_POINT getIsMobile() {
        return mAccessPoint;
    }
    public IAuth._REQUEST getRequest() { return mRequest; }
    public IAuth.Result getResult() {
        return mResult;
    }
    public void setIsMobile(IAuth._ACCESS_POINT enums) {
        mAccessPoint = enums;
    }
    public void setRequest(IAuth._REQUEST enums) {
        mRequest = enums;
    }
    public void setResult(IAuth.Result data) {
        // Copies into the existing result object instead of replacing it.
        mResult.set(data);
    }
    public String toJson() {
        return HAuthData.Instance().toJson();
    }
}

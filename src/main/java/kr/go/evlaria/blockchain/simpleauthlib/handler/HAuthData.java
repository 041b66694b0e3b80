/*
 * Singleton extending AuthData that owns the single AuthParam used for encryption and request
 * parameters. create reads the phone number, stores it and the UUID encrypted in the param, then
 * sets the UUID and user. USER also updates the param's GB domain. QRCode feeds the scanned data
 * into the param before storing it.
 */
package kr.go.evlaria.blockchain.simpleauthlib.handler;

import android.content.Context;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthData;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthParam;
import kr.go.evlaria.blockchain.simpleauthlib.security.KeyGen;

public class HAuthData extends AuthData
{
    private AuthParam mParam = new AuthParam();

    private static class _Holder {
        public static final HAuthData _INSTANCE = new HAuthData();
    }
    public static HAuthData Instance()
    {
        return HAuthData._Holder._INSTANCE;
    }

    private HAuthData() {
        initValue();
    }
    private void initValue() {
    }

    private IAuth._GROUP toGroup(String data) {
        // Group and user are stored as numeric strings used as indexes into values(); a non-number
        // or an out-of-range index throws.
        return IAuth._GROUP.values()[Integer.parseInt(data)];
    }
    private IAuth._USER toUser(String data) {
        return IAuth._USER.values()[Integer.parseInt(data)];
    }

    public IAuth._GROUP GROUP() { return toGroup(super.Group()); }
    public void GROUP(IAuth._GROUP data) { super.Group(data.Code()); }
    public void KeySecret(String data) { mParam.KeySecret(mParam.encrypt(data)); }
    public AuthParam Param() { return mParam; }

    @Override
    public void QRCode(String data) {
        if(mParam != null) mParam.set(data);
        super.QRCode(data);
    }
    public IAuth._USER USER() { return toUser(super.User()); }
    public void USER(IAuth._USER data) {
        // The GB domain is updated before the user code is stored, so both follow the same user.
        mParam.GBDomain(data);
        super.User(data.Code());
    }
    public String UUID() { return super.Uuid(); }
    public void UUID(String data) { super.Uuid(data); }

    public void create(Context context, String uuid, IAuth._USER user) {
        String phoneNo = KeyGen.PhoneNo(context);
        mParam.SAUID(mParam.encrypt(uuid));
        mParam.PhoneNo(mParam.encrypt(phoneNo));
        UUID(uuid);
        USER(user);
    }

    public void destroy() { }
}

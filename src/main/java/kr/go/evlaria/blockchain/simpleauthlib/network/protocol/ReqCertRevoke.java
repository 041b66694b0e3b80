/*
 * Builds and sends a certificate-revoke request: request() decrypts the caller's SAUID and key
 * name, hashes them with UniqueID.SHA256 into a key, and stores that key in the inherited _GenKey.
 * It then re-encrypts both identifiers with that key and posts them, with the hash, as a JSON body
 * through ReqCert. Replies arrive in onResponse, which logs non-null results and forwards them
 * with this object as the source.
 */
package kr.go.evlaria.blockchain.simpleauthlib.network.protocol;

import android.content.Context;
import android.util.Log;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthParam;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.common.IResponse;
import kr.go.evlaria.blockchain.simpleauthlib.security.AuthCryptor;
import kr.go.evlaria.blockchain.simpleauthlib.utils.UniqueID;

public class ReqCertRevoke extends ReqCert {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public ReqCertRevoke(IAuth._USER gb, Context context, IResponse response) { super(gb, context, response); }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // MEMBER - RESPONSE BODY
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override public String KeyName() { return super.KeyName(); }
    @Override public String Msg() { return super.Msg(); }
    @Override public String RtnCode() { return super.RtnCode(); }
    @Override public String Session() { return super.Session(); }
    @Override public String Status() { return super.Status(); }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // OVERRIDE - IResponse
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override protected IAuth._REQUEST Request() { return IAuth._REQUEST._REQ_CERT_REVOKE; }
    /**
     * The result is forwarded even when null; only the log line depends on it.
     */
    @Override protected void onResponse(IAuth._REQUEST request, IAuth.Result response) {
        if(response != null) Log.i(getClass().getName(), "onResponse() -\n" + response.toLog(request.Title()));
        onResponse(this, request, response);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // OVERRIDE - IRequest
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override public void request(AuthParam parameter) {
        // Writes go to this copy, while SAUID, key name and user ID are always read from the
        // caller's parameter.
        AuthParam      param = new AuthParam(parameter);

        // Cleared first so that, if decryption or hashing throws, _GenKey keeps no key from an
        // earlier request.
        _GenKey = "";
        String   keySauid = param.decrypt(parameter.SAUID());
        // For _CYROLOR the plain user ID is the key name; every other user type has its stored key
        // name decrypted first.
        String   keyName  = (_USER_2 == IAuth._USER._CYROLOR) ? parameter.UserID() : param.decrypt(parameter.KeyName());
        // The inputs are joined with no separator before hashing, e.g. SAUID "A1" and key name "k"
        // hash "A1k".
        String keySecret  = UniqueID.SHA256(keySauid + keyName);
        _GenKey           = keySecret;
        AuthCryptor cryptor  = new AuthCryptor(_GenKey);

        // key material and decrypted identifiers are not written to the log
        Log.d (getClass().getName(), "request()1 - [" + keySecret.length() + "]=>[" + _GenKey.length() + "]");

        // Either encryption can fail on its own; a failed field is set to empty and the request is
        // still sent with it.
        try{
            param.SAUID(cryptor.encrypt(keySauid));
        }catch (Exception e){
            Log.e("ReqCertRevoke", "request() - ");
            param.SAUID("");
        }
        try{
            param.KeyName(cryptor.encrypt(keyName));
        }catch (Exception e){
            Log.e("ReqCertRevoke", "request() - ");
            param.KeyName("");
        }
       // The hash is sent as is, unlike the two encrypted identifiers.
       param.KeySecret(keySecret);

        String body =
            jsonBody(param.SAUID(),
                    param.KeyName(),
                    param.KeySecret());

        // Request() supplies the revoke request type for the parent's send.
        super.request(Request(), body);
    }
}

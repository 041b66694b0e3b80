/*
 * Singleton AuthSetting that fixes the blockchain host name and always returns the second HTTP
 * protocol constant; SimpleAuth.USER calls its inherited set with each user change.
 */
package kr.go.evlaria.blockchain.simpleauthlib.handler;

import kr.go.evlaria.blockchain.simpleauthlib.data.AuthSetting;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.common.IRequest;

public class HAuthSetting extends AuthSetting
{
    private static class _Holder {
        public static final HAuthSetting _INSTANCE = new HAuthSetting();
    }
    public static HAuthSetting Instance()
    {
        return HAuthSetting._Holder._INSTANCE;
    }

    private HAuthSetting() {
    }

    public String BLOCKCHAIN_HOST() {
        return "www.cyrolor.go.kr";
    }
    public IRequest._HTTP_PROTOCOL HTTP_PROTOCOL() {
        return _HTTP_PROTOCOL_2;
    }
}

/*
 * Exposes a single process-wide AuthBiometric through a lazily built holder class. Its overrides
 * only forward to the superclass, and the private constructor prevents any other instance.
 */
package kr.go.evlaria.blockchain.simpleauthlib.handler;

import androidx.fragment.app.Fragment;

import kr.go.evlaria.blockchain.simpleauthlib.biometrics.AuthBiometric;
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.IAuthentication;

public class HAuthBiometric extends AuthBiometric
{
    private static class _Holder {
        public static final HAuthBiometric _INSTANCE = new HAuthBiometric();
    }
    public static HAuthBiometric Instance()
    {
        return HAuthBiometric._Holder._INSTANCE;
    }

    private HAuthBiometric() {
    }

    @Override
    public void auth() { super.auth(); }

    @Override
    public void cancel() { super.cancel(); }

    @Override
    public void setFragment(Fragment fragment, IAuthentication iAuthentication) { super.setFragment(fragment, iAuthentication); }
}

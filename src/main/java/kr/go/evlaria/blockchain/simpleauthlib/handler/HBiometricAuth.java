/*
 * Singleton over BiometricAuth that maps the library's _METHOD values to a biometric type, then
 * starts either a login authentication or an identification prompt. Each start overload that takes
 * an activity first registers the callback, then delegates to the method-only overload, which uses
 * whatever callback is registered at that moment. Any method outside the fingerprint and face
 * families returns false without reaching the superclass. The availability checks return false
 * while the matching face or fingerprint request is still null.
 */
package kr.go.evlaria.blockchain.simpleauthlib.handler;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.biometrics.BiometricAuth;
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.IAuthentication;
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.BiometricManagerCompat;
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.BiometricType;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;

public class HBiometricAuth extends BiometricAuth
{
    private static final String _TAG = "HBiometricAuth";

    private static class _Holder {
        public static final HBiometricAuth _INSTANCE = new HBiometricAuth();
    }
    public static HBiometricAuth Instance()
    {
        return _Holder._INSTANCE;
    }

    //생성자
    private HBiometricAuth() {
    }

    //로그인 인증
    public boolean AuthenticateStart(FragmentActivity activity, IAuth._METHOD method, IAuthentication iAuthentication)
    {
        // Registering before starting ensures the prompt's results reach this activity's callback
        // rather than an earlier one.
        IAuthentication(activity, iAuthentication);
        return AuthenticateStart(method);
    }
    public boolean AuthenticateStart(IAuth._METHOD method) {
        BiometricType type;
        // All five fingerprint variants map to one type and all five face variants to the other,
        // so _LOGIN_FACE, for example, becomes BIOMETRIC_FACE.
        switch(method) {
            case _FINGER: case _AUTH_FINGER: case _REG_FINGER: case _LOGIN_FINGER: case _USE_FINGER:
                type = BiometricType.BIOMETRIC_FINGERPRINT;
                break;
            case _FACE  : case _AUTH_FACE: case _REG_FACE: case _LOGIN_FACE: case _USE_FACE:
                type = BiometricType.BIOMETRIC_FACE;
                break;
            // Non-biometric methods such as _PIN or _PATTERN fall here and return false.
            default: return false;
        }
        return super.AuthenticateStart(type);
    }
    @Override
    public void CancelAuthentication()
    {
        super.CancelAuthentication();
    }
    @Override
    public void Create(Context context) { super.Create(context); }
    @Override
    public void Destroy() { super.Destroy(); }

    @Override
    public void IAuthentication(Fragment fragment, IAuthentication iAuthentication) { super.IAuthentication(fragment, iAuthentication); }
    @Override
    public void IAuthentication(FragmentActivity activity, IAuthentication iAuthentication) { super.IAuthentication(activity, iAuthentication); }
    @Override
    public void IAuthentication(IAuthentication iAuthentication) { super.IAuthentication(iAuthentication); }

    //실물 인증
    public boolean IdentificationStart(FragmentActivity activity, IAuth._METHOD method, IAuthentication iAuthentication)
    {
        IAuthentication(activity, iAuthentication);
        return IdentificationStart(method);
    }
    public boolean IdentificationStart(IAuth._METHOD method) {
        BiometricType type;
        // Same mapping as AuthenticateStart, but the chosen type goes to the superclass
        // identification path instead of authentication.
        switch(method) {
            case _FINGER: case _AUTH_FINGER: case _REG_FINGER: case _LOGIN_FINGER: case _USE_FINGER:
                type = BiometricType.BIOMETRIC_FINGERPRINT;
                break;
            case _FACE  : case _AUTH_FACE: case _REG_FACE: case _LOGIN_FACE: case _USE_FACE:
                type = BiometricType.BIOMETRIC_FACE;
                break;
            default: return false;
        }
        return super.IdentificationStart(type);
    }

    @Override
    protected void finishCheckForDeviceInfo() {
        super.finishCheckForDeviceInfo();
        // Logged after the superclass finishes, so the readiness shown is the updated value.
        Log.i(_TAG, "finishCheckForDeviceInfo() - _Ready : " + Ready());
        Log.i(_TAG, "  _DeviceInfo : " + _DeviceInfo);
    }

    /**
     * A null request counts as unavailable; otherwise the result is whatever
     * isBiometricReadyForEnroll reports for that request.
     */
    public boolean isFaceAvailable()        { return (_FACE_REQUEST        != null && BiometricManagerCompat.isBiometricReadyForEnroll(_FACE_REQUEST)); }
    public boolean isFingerprintAvailable() { return (_FINGER_REQUEST   != null && BiometricManagerCompat.isBiometricReadyForEnroll(_FINGER_REQUEST)); }
}

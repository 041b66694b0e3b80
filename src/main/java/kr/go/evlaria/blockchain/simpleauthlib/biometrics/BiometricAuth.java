/*
 * Checks lock-screen and biometric availability, prepares two AES keys in the Android Keystore and
 * drives a compat biometric prompt, forwarding its results to a registered IAuthentication
 * listener. The constructor reads fingerprint state through checkStage and may generate the keys;
 * Create or the IAuthentication setters then attach a context, activity and listeners.
 * CheckForDeviceInfo starts the asynchronous device check, and finishCheckForDeviceInfo notifies
 * the listener and refreshes stages. AuthenticateStart and IdentificationStart both pass through
 * checkBiometricSupport, whose call to setBiometricAuthRequest refreshes _CURR_STAGE just before
 * the start condition reads it.
 */
package kr.go.evlaria.blockchain.simpleauthlib.biometrics;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.AuthenticationFailureReason;
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.AuthenticationResult;
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.BiometricApi;
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.BiometricAuthRequest;
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.BiometricManagerCompat;
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.BiometricPromptCompat;
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.BiometricType;
import kr.go.evlaria.blockchain.simpleauthlib.common.contextprovider.AndroidContext;

public class BiometricAuth extends AbstractBiometric {

    private static final String _TAG = BiometricAuth.class.getSimpleName();

    // Texts
    private static final String _SECRET_MESSAGE = "Very secret message";
    // Key aliases in the Android Keystore
    private static final String _DEFAULT_KEY_NAME = "default_key";
    /**
     * Alias of the second key, created with invalidatedByBiometricEnrollment false so it survives
     * new biometric enrollments, unlike the key under _DEFAULT_KEY_NAME.
     */
    private static final String _KEY_NAME_NOT_INVALIDATED = "key_not_invalidated";
    private static final String _NEW_BIO_KEY_NAME = "key_new_biometric";
    // variables
    private String _CIPHER_STRING = null;
    /**
     * Explicit context from Create or the IAuthentication setters; while null, Context() falls
     * back to the application context.
     */
    private Context _Context = null;

    /**
     * Receives prompt outcomes and status, and decides through BiometricStage whether
     * AuthenticateStart may show the prompt.
     */
    private IAuthentication _IAuthentication = null;
    /**
     * Notified from finishCheckForDeviceInfo when the device check ends.
     */
    private IBiometricAuth _IBiometricAuth = null;

    /**
     * Stage written by setBiometricAuthRequest and the failure branches of checkBiometricSupport;
     * both start methods read it right after those calls.
     */
    protected IAuthentication._BIOMETRICS_STAGE _CURR_STAGE = IAuthentication._BIOMETRICS_STAGE._NONE;
    protected IAuthentication._BIOMETRICS_STAGE _FACE_STAGE = IAuthentication._BIOMETRICS_STAGE._NONE;
    /**
     * Set first by checkStage from KeyguardManager and FingerprintManager, later overwritten by
     * setBiometricAuthRequest for legacy-API fingerprint requests.
     */
    protected IAuthentication._BIOMETRICS_STAGE _FINGER_STAGE = IAuthentication._BIOMETRICS_STAGE._NONE;

    /**
     * Last legacy-API request of each type seen by setBiometricAuthRequest.
     */
    protected BiometricAuthRequest _FACE_REQUEST = null;
    protected BiometricAuthRequest _FINGER_REQUEST = null;

    // The object associated with the Android Keystore system
    // that is used for the cipher pair generation (2 keys)
    private KeyGenerator _KeyGenerator;
    private KeyStore _KeyStore;
    private BiometricPromptCompat _BiometricPromptCompat;
    /**
     * Both come from getCipher and are null if the transformation is not available.
     */
    private Cipher _CipherDefault = null;
    private Cipher _CipherNotInvalidated = null;
    private FingerprintManager _FingerprintManager;
    private static final String _ANDROID_KEY_STORE = "AndroidKeyStore";

    /**
     * Bit flags: each modality is its own power of two so several combine with |, e.g. FINGERPRINT
     * | FACE = 4 | 8 = 12.
     */
    private static final int AUTH_MODALITY_NONE = 0;
    private static final int AUTH_MODALITY_CREDENTIAL = 1;
    private static final int AUTH_MODALITY_UNKNOWN_BIOMETRIC = 1 << 1;
    private static final int AUTH_MODALITY_FINGERPRINT = 1 << 2;
    private static final int AUTH_MODALITY_FACE = 1 << 3;

    /**
     * Builds the cipher transformation, keystore and key generator, reads the lock-screen and
     * fingerprint state, and for some stages generates both keystore keys. It runs before Create
     * can set a context, so every context lookup here uses the application-context fallback.
     */
    @SuppressWarnings("unused")
    public BiometricAuth() {
        // Must be set before the getCipher calls below, which read it; yields
        // "AES/CBC/PKCS7Padding".
        _CIPHER_STRING = "AES" + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;

        try {
            // If either lookup throws, only a log line records it and the field not yet assigned
            // stays null.
            _KeyStore = KeyStore.getInstance(_ANDROID_KEY_STORE);
            _KeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, _ANDROID_KEY_STORE);
        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException e) {
            Log.e(_TAG, "BiometricAuth() - ");
        }

        _CipherDefault = getCipher();
        _CipherNotInvalidated = getCipher();
        _FingerprintManager = Context().getSystemService(FingerprintManager.class);

        // Must run before the switch, which reads the _FINGER_STAGE it sets.
        this.checkStage();

        // Keys are generated only for these stages; with no secure lock, no hardware, nothing
        // enrolled or an unknown stage, no key is created.
        switch (_FINGER_STAGE) {
            case _NONE:
            case _READY:
            case _PASSWORD:
            case _CHANGE_ENROLLED:
                this.createKey(_DEFAULT_KEY_NAME, true);
                this.createKey(_KEY_NAME_NOT_INVALIDATED, false);
                break;

            default:
                break;
        }
    }

    /**
     * Starts a prompt for fingerprint, face or iris. It returns true only when the request is
     * supported and the listener's BiometricStage accepts the stage checkBiometricSupport just
     * computed. Other types return false. _IAuthentication must be set beforehand, since it is
     * called on the supported path.
     */
    public boolean AuthenticateStart(final BiometricType type) {
        boolean _ret = false;

        switch (type) {
            case BIOMETRIC_FINGERPRINT:
            case BIOMETRIC_FACE:
            case BIOMETRIC_IRIS: {
                final BiometricAuthRequest request = BiometricAuthRequest(type);

                if (request != null && checkBiometricSupport(request)) {
                    if (_IAuthentication.BiometricStage(_CURR_STAGE)) {
                        // Kept so CancelAuthentication and Destroy can cancel this prompt.
                        _BiometricPromptCompat = authenticate(request);
                        _ret = true;
                    }
                }
            }
            break;

            default:
                // nothing
                break;
        }

        return _ret;
    }

    public void CancelAuthentication() {

        super.cancelAuthentication(_BiometricPromptCompat);
    }

    /**
     * Registers the listener, refreshes _FINGER_STAGE from the current context, then starts the
     * asynchronous device check.
     */
    public void CheckForDeviceInfo(final IBiometricAuth listener) {

        IBiometricAuth(listener);
        checkStage();

        checkDeviceInfo();
    }

    protected Context Context() {

        return (_Context != null) ? _Context : AndroidContext.INSTANCE.getAppContext();
    }

    public void Create(final Context context)
    {
        Create(context, null);
    }
    /**
     * Stores the context before CheckForDeviceInfo so checkStage uses it instead of the
     * application context; a null listener means no finish notification.
     */
    public void Create(final Context context, final BiometricAuth.IBiometricAuth listener) {

        _Context = context;

        CheckForDeviceInfo(listener);
    }

    /**
     * Cancels any running prompt and drops the prompt and listener, so later callbacks fall back
     * to the superclass handlers. It also sets the superclass cancel flag and clears its pending
     * start request.
     */
    public void Destroy() {

        cancelAuthentication(_BiometricPromptCompat);

        _BiometricPromptCompat = null;
        _IAuthentication = null;
        _CancelAuthentication = true;
        _StartBioAuthRequest = null;
    }

    public void FragmentActivity(FragmentActivity activity) {

        super.Activity(activity);
    }

    /**
     * Takes listener, context and host activity from a fragment; requireActivity throws if the
     * fragment is not attached. A null fragment leaves the context unchanged but passes a null
     * activity.
     */
    public void IAuthentication(Fragment fragment, IAuthentication listener) {

        IAuthentication(listener);
        FragmentActivity activity = null;
        if (fragment != null) {
            _Context = fragment.getContext();
            activity = fragment.requireActivity();
        }
        super.Activity(activity);
    }

    /**
     * Same as the fragment variant, with the activity itself used as context when non-null.
     */
    protected void IAuthentication(FragmentActivity activity, IAuthentication listener) {

        IAuthentication(listener);
        if (activity != null)
            _Context = activity;
        super.Activity(activity);
    }

    public void IAuthentication(IAuthentication listener) {

        _IAuthentication = listener;
    }

    public void IBiometricAuth(IBiometricAuth listener) {

        _IBiometricAuth = listener;
    }

    /**
     * Like AuthenticateStart, but starts the prompt only when checkBiometricSupport left
     * _CURR_STAGE at _CHANGE_ENROLLED, meaning the enrolled biometrics changed; otherwise returns
     * false without showing anything.
     */
    public boolean IdentificationStart(final BiometricType type) {
        boolean _ret = false;

        switch (type) {
            case BIOMETRIC_FINGERPRINT:
            case BIOMETRIC_FACE:
            case BIOMETRIC_IRIS: {
                final BiometricAuthRequest request = BiometricAuthRequest(type);

                if (request != null && checkBiometricSupport(request)) {
                    // For iris, setBiometricAuthRequest leaves _CURR_STAGE untouched, so this
                    // compares the stage left by an earlier request.
                    if (_CURR_STAGE == IAuthentication._BIOMETRICS_STAGE._CHANGE_ENROLLED) {
                        _BiometricPromptCompat = authenticate(request);
                        _ret = true;
                    }
                }
            }
            break;

            default:
                // nothing
                break;
        }

        return _ret;
    }

    /**
     * Returns the readiness flag held by the superclass.
     */
    public boolean Ready() {
        return _Ready;
    }

    /**
     * Skips silently when no context is available.
     */
    protected void Toast(final String txt) {
        if (Context() != null) {
            Toast.makeText(Context(), txt, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when the request's biometric is ready. Otherwise it sets _CURR_STAGE to the
     * first failing cause, checked as hardware, enrollment, temporary lockout, permanent lockout,
     * then unknown, reports the matching status to the listener and returns false. A null request
     * is reported as a hardware-unavailable error.
     */
    @Override
    protected boolean checkBiometricSupport(BiometricAuthRequest request) {

        if (request == null) {
            Log.e(_TAG, "checkBiometricSupport() - Parameter NULL !!!");
            if (_IAuthentication != null) {
                _IAuthentication.onBiometricError(IAuthentication._ERROR_CODE._HW_UNAVAILABLE, "NULL !!!");
            }

            return false;
        }

        Log.e(_TAG, "checkBiometricSupport");
        // Also refreshes _CURR_STAGE and the per-type stage for legacy face and fingerprint
        // requests; a failure branch below then overwrites _CURR_STAGE.
        setBiometricAuthRequest(request);

        if (!BiometricManagerCompat.isBiometricReady(request)) {
            Log.e(_TAG, "checkBiometricSupport() - isBiometricReady FALSE !!! " + request);

            IAuthentication._BIOMETRIC_STATUS status;

            if (!BiometricManagerCompat.isHardwareDetected(request)) {
                Log.w(_TAG, "checkBiometricSupport() - No hardware for " + request);
                _CURR_STAGE = IAuthentication._BIOMETRICS_STAGE._NOT_DETECTED;

                // Without a listener each branch returns right after setting the stage, so no
                // status is sent.
                if (_IAuthentication == null)
                    return false;

                status = IAuthentication._BIOMETRIC_STATUS._ERROR_NO_HARDWARE;

            } else if (!BiometricManagerCompat.hasEnrolled(request)) {
                // Besides picking the stage, this asks the compat layer to open system settings
                // for enrollment; the result is only logged.
                boolean openSettings = BiometricManagerCompat.openSettings(Activity(), request, false);

                Log.w(_TAG, "checkBiometricSupport() - No enrolled biometric for - " + request.getApi() + "/" + request.getType()
                        + "\nTrying to open system settings - " + openSettings);
                _CURR_STAGE = IAuthentication._BIOMETRICS_STAGE._NO_ENROLLED;
                if (_IAuthentication == null)
                    return false;

                status = IAuthentication._BIOMETRIC_STATUS._ERROR_NONE_ENROLLED;
            } else if (BiometricManagerCompat.isLockOut(request, false)) {
                Log.w(_TAG, "checkBiometricSupport() - Biometric sensor temporary locked for " + request);
                // Both lockout kinds map to _NO_SECURE_LOCK; only the reported status tells them
                // apart.
                _CURR_STAGE = IAuthentication._BIOMETRICS_STAGE._NO_SECURE_LOCK;
                if (_IAuthentication == null)
                    return false;

                status = IAuthentication._BIOMETRIC_STATUS._ERROR__LOCKOUT;
            } else if (BiometricManagerCompat.isBiometricSensorPermanentlyLocked(request, false)) {
                Log.w(_TAG, "checkBiometricSupport() - Biometric sensor permanently locked for " + request);
                _CURR_STAGE = IAuthentication._BIOMETRICS_STAGE._NO_SECURE_LOCK;
                if (_IAuthentication == null)
                    return false;

                status = IAuthentication._BIOMETRIC_STATUS._ERROR__LOCKOUT_PERMANENT;
            } else {
                Log.w(_TAG, "checkBiometricSupport() - Unknown error for " + request);
                _CURR_STAGE = IAuthentication._BIOMETRICS_STAGE._UNKNOWN;
                if (_IAuthentication == null)
                    return false;

                status = IAuthentication._BIOMETRIC_STATUS._STATUS_UNKNOWN;
            }

            _IAuthentication.onBiometricStatus(status);
            return false;
        }

        return true;
    }

    /**
     * Initialises the compat prompt layer and runs the superclass checkForDeviceInfo in the
     * callback passed to init.
     */
    protected void checkDeviceInfo() {

        Log.i(_TAG, "checkForDeviceInfo() - ");

        BiometricPromptCompat.Companion.init(new Runnable() {
            @Override
            public void run() {

                checkForDeviceInfo();
            }
        });
    }

    /**
     * Sets _FINGER_STAGE to _NO_SECURE_LOCK without a secure keyguard, otherwise to _NOT_DETECTED,
     * _NO_ENROLLED or _READY from FingerprintManager. If that manager is unavailable, the stage
     * keeps its previous value.
     */
    protected void checkStage() {

        KeyguardManager keyguardManager = Context().getSystemService(KeyguardManager.class);
        // Returns early, so fingerprint state is not read at all without a secure lock screen.
        if (!keyguardManager.isKeyguardSecure()) {
            // Show a message that the user hasn't set up a fingerprint or lock screen.
            final String _txt = "Secure lock screen hasn't set up.\n" +
                    "Go to 'Settings -> Security -> Fingerprint' to set up a fingerprint";

            _FINGER_STAGE = IAuthentication._BIOMETRICS_STAGE._NO_SECURE_LOCK;
            Log.i(_TAG, _txt);
            Toast(_txt);
            return;
        }

        FingerprintManager fingerprintManager = Context().getSystemService(FingerprintManager.class);
        if (fingerprintManager != null) {

            if (!fingerprintManager.isHardwareDetected()) {
                Log.e(_TAG, "not detected.");
                _FINGER_STAGE = IAuthentication._BIOMETRICS_STAGE._NOT_DETECTED;

            } else if (!fingerprintManager.hasEnrolledFingerprints()) {

                String _txt = "No fingerprint is set";
                Log.e(_TAG, _txt);
                _FINGER_STAGE = IAuthentication._BIOMETRICS_STAGE._NO_ENROLLED;

                Log.i(_TAG, _txt);
            } else {
                Log.e(_TAG, "Fingerprint is set");
                _FINGER_STAGE = IAuthentication._BIOMETRICS_STAGE._READY;
            }
        }
    }

    /**
     * Generates an AES-CBC-PKCS7 key under the given alias that encrypts and decrypts only after
     * user authentication; the flag chooses whether a new biometric enrollment invalidates it.
     * Load and init failures are logged, and an init failure skips generation.
     */
    protected void createKey(final String key, final boolean invalidatedByBiometricEnrollment) {
        // Specify the operation(s) this key can be used for
        int _keyProperties = KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT;

        try {
            // Before the keystore can be accessed, it must be loaded.
            _KeyStore.load(null);
        } catch (NoSuchAlgorithmException | CertificateException | IOException e) {
            Log.e(_TAG, "createKey() - ");
        }

        // Create encryption parameters
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(key, _keyProperties)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
        // Invalidated if a new biometric has added
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The setter exists only from API 24, so below that the flag argument has no effect.
            builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
        }
        try {
            _KeyGenerator.init(builder.build());
        } catch (InvalidAlgorithmParameterException e) {
            Log.e(_TAG, "createKey() - ");
            return;
        }
        // The key is kept in the keystore under the alias; the returned key object is not stored
        // here.
        _KeyGenerator.generateKey();
    }

    /**
     * Notifies _IBiometricAuth first. Then, for each legacy-API request, it refreshes the stages
     * through setBiometricAuthRequest and logs enrollment, readiness and lock state.
     */
    @Override
    protected void finishCheckForDeviceInfo() {
        super.finishCheckForDeviceInfo();

        if (_IBiometricAuth != null) {
            _IBiometricAuth.onFinishCheckForDeviceInfo();
        }

        for (BiometricAuthRequest request : BiometricAuthRequestList()) {

            Log.d(_TAG, "finishCheckForDeviceInfo()  : " + request);

            // Non-legacy requests are skipped entirely.
            if (BiometricApi.LEGACY_API != request.getApi()) {
                continue;
            }

            // Each pass overwrites _CURR_STAGE, so after the loop it holds the stage of the last
            // legacy face or fingerprint request.
            setBiometricAuthRequest(request);

            boolean hasEnrolled = BiometricManagerCompat.hasEnrolled(request);
            Log.i(_TAG, "finishCheckForDeviceInfo() " + request.getType() + " : hasEnrolled !!! " + hasEnrolled);


            boolean isBiometricReady = BiometricManagerCompat.isBiometricReady(request);
            Log.i(_TAG, "finishCheckForDeviceInfo() " + request.getType() + " : isBiometricReady !!! " + isBiometricReady);

            boolean isBiometricReadyForEnroll = BiometricManagerCompat.isBiometricReadyForEnroll(request);
            Log.i(_TAG, "finishCheckForDeviceInfo() " + request.getType() + " : isBiometricReadyForEnroll !!! " + isBiometricReadyForEnroll);

            boolean isBiometricEnrollChanged = BiometricManagerCompat.isBiometricEnrollChanged(request);
            Log.i(_TAG, "finishCheckForDeviceInfo() " + request.getType() + " : isBiometricEnrollChanged !!! " + isBiometricEnrollChanged);

            boolean isBiometricSensorPermanentlyLocked = BiometricManagerCompat.isBiometricSensorPermanentlyLocked(request, false);
            Log.i(_TAG, "finishCheckForDeviceInfo() " + request.getType() + " : isBiometricSensorPermanentlyLocked !!! " + isBiometricSensorPermanentlyLocked);
        }
    }

    /**
     * Returns null if the transformation in _CIPHER_STRING is not supported.
     */
    protected Cipher getCipher() {
        try {
            return Cipher.getInstance(_CIPHER_STRING);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            Log.e(_TAG, "getCipher() - Failed to get an instance of Cipher\n" + e);
        }

        return null;
    }

    /**
     * With a listener, cancellation is reported as a _CANCELED error and the superclass handler is
     * not called; without one, the superclass handles it. onFailed and onSucceeded follow the same
     * either-or rule.
     */
    @Override
    public void onCanceled() {

        if (_IAuthentication != null) {
            _IAuthentication.onBiometricError(IAuthentication._ERROR_CODE._CANCELED, "onCanceled()");
        } else {
            super.onCanceled();
        }
    }

    @Override
    public void onFailed(final AuthenticationFailureReason reason, final CharSequence msg) {

        Log.i(_TAG, "onFailed() - ");
        if (_IAuthentication != null) {
            _IAuthentication.onBiometricFailed();
        } else {
            super.onFailed(reason, msg);
        }
    }

    /**
     * The listener receives only the string form of the result set.
     */
    @Override
    public void onSucceeded(Set<AuthenticationResult> result) {
        Log.i(_TAG, "onSucceeded() - " + result.toString());
        if (_IAuthentication != null) {
            _IAuthentication.onBiometricSucceeded(result.toString());
        } else {
            super.onSucceeded(result);
        }
    }

    @Override
    public void onUIClosed() {
        Log.i(_TAG, "onUIClosed() - ");
        super.onUIClosed();
    }

    @Override
    public void onUIOpened() {
        Log.i(_TAG, "onUIOpened() - ");
        super.onUIOpened();
    }

    /**
     * Recomputes _CURR_STAGE for legacy-API face or fingerprint requests and copies it to that
     * type's stage and request fields; other requests change nothing. Later checks win: enrolled
     * or ready-for-enroll gives _READY, then a changed enrollment gives _CHANGE_ENROLLED. Example:
     * enrolled plus changed yields _CHANGE_ENROLLED, and none true leaves _NONE.
     */
    protected void setBiometricAuthRequest(final BiometricAuthRequest request) {

        if (request.getType() == BiometricType.BIOMETRIC_FACE || request.getType() == BiometricType.BIOMETRIC_FINGERPRINT) {
            if (BiometricApi.LEGACY_API == request.getApi()) {
                // Reset first so a request with nothing enrolled does not inherit an earlier
                // stage.
                _CURR_STAGE = IAuthentication._BIOMETRICS_STAGE._NONE;

                if (BiometricManagerCompat.hasEnrolled(request)) {
                    Log.i(_TAG, "setBiometricAuthRequest() - hasEnrolled TRUE !!! " + request);
                    _CURR_STAGE = IAuthentication._BIOMETRICS_STAGE._READY;
                }

                if (BiometricManagerCompat.isBiometricReadyForEnroll(request)) {
                    Log.i(_TAG, "setBiometricAuthRequest() - isBiometricReadyForEnroll TRUE !!! " + request);
                    _CURR_STAGE = IAuthentication._BIOMETRICS_STAGE._READY;
                }

                if (BiometricManagerCompat.isBiometricEnrollChanged(request)) {
                    Log.i(_TAG, "setBiometricAuthRequest() - isBiometricEnrollChanged TRUE !!! " + request);
                    _CURR_STAGE = IAuthentication._BIOMETRICS_STAGE._CHANGE_ENROLLED;
                }

                switch (request.getType()) {
                    case BIOMETRIC_FINGERPRINT: {
                        _FINGER_REQUEST = request;
                        _FINGER_STAGE = _CURR_STAGE;
                    }
                    break;

                    case BIOMETRIC_FACE: {
                        _FACE_REQUEST = request;
                        _FACE_STAGE = _CURR_STAGE;
                    }
                    break;

                    default:
                        // Nothing
                        break;
                }
            }
        }
    }

    /**
     * Callback for the end of the device check, called from finishCheckForDeviceInfo before the
     * stages are refreshed.
     */
    public interface IBiometricAuth {

        void onFinishCheckForDeviceInfo();
    }
}

/*
 * Wraps the androidx BiometricPrompt around Android Keystore AES keys so that passing a biometric
 * check unlocks a cipher, and reports each status and outcome to an IAuthentication listener.
 * Create must run first: it gets the keystore, an AES key generator and two AES/CBC/PKCS7 ciphers.
 * setFragment then stores the listener and fragment, builds the prompt on the main executor and,
 * when the weak-biometric check passes, generates keys under two aliases. auth prepares the
 * default cipher with its key and opens the prompt with that cipher as the CryptoObject; the
 * shared _AuthenticationCallback turns the prompt's error, failure and success events into
 * listener calls. Calling auth or cancel before these steps throws on the !! dereferences of
 * still-null fields.
 */
package kr.go.evlaria.blockchain.simpleauthlib.biometrics

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException

/**
 * Open so that subclasses can override setNotice, Toast, cancel, auth and setFragment. The base
 * setNotice and Toast do nothing. Methods named Fragment(), Context(), BiometricManager() and
 * IAuthentication() are plain accessors and setters of this class, not constructors.
 */
open class AuthBiometric {


    companion object {
        private const val _ANDROID_KEY_STORE: String = "AndroidKeyStore"
        /**
         * These are keystore aliases. createKey generates a key under each name, and initCipher
         * looks the key up by the same name, so both sides must use these constants.
         */
        private const val _DEFAULT_KEY_NAME: String = "default_key"
        private const val _KEY_NAME_NOT_INVALIDATED: String = "key_not_invalidated"
        private const val _SECRET_MESSAGE: String = "Very secret message"
        private const val _DIALOG_FRAGMENT_TAG: String = "myFragment"
    }

    /**
     * Receives every status and result. While it is null, the callbacks only log.
     */
    private var _AuthenticationListener: IAuthentication? = null

    private var _PromptInfo: BiometricPrompt.PromptInfo? = null
    private var _BiometricPrompt: BiometricPrompt? = null
    private var _BiometricManager: BiometricManager? = null

    private var _KeyStore: KeyStore? = null

    private var _KeyGenerator: KeyGenerator? = null

    private var _Executor: Executor? = null

    /**
     * setupCiphers creates both ciphers once. initCipher re-initializes them with a fresh key
     * lookup before each prompt.
     */
    private var _CipherDefault: Cipher? = null

    private var _CipherNotInvalidated: Cipher? = null

    private var _Fragment: Fragment? = null
    private var _Context: Context? = null

    private var _SharedPreferences: SharedPreferences? = null

    /**
     * Only checkBiometricSupport sets this, and it stays false until that runs.
     */
    private var _CanAuthenticate: Boolean = false

    // 리스너
    private val _AuthenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            Log.i("AuthBiometric", "$errorCode :: $errString")
            // Maps the platform code onto the listener's enum by ordinal. A code inside
            // [_SUCCESS.ordinal, _MAX.ordinal) picks values()[errorCode]. For example, pressing
            // the negative button arrives as code 13 and becomes the constant with ordinal 13 if
            // 13 < _MAX.ordinal. Negative or larger codes become _MAX.
            if ((errorCode >= IAuthentication._ERROR_CODE._SUCCESS.ordinal) && (errorCode < IAuthentication._ERROR_CODE._MAX.ordinal)) {
                var eCode = IAuthentication._ERROR_CODE.values()[errorCode]
                _AuthenticationListener?.onBiometricError(eCode, errString)
            } else {
                _AuthenticationListener?.onBiometricError(IAuthentication._ERROR_CODE._MAX, errString)
            }
        }

        // Fires for a rejected biometric, such as an unrecognized finger, while the prompt stays
        // open. It does not end the session, so it can fire several times before a success or
        // error.
        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            Log.i("AuthBiometric", "Authentication failed for an unknown reason")
            _AuthenticationListener?.onBiometricFailed()
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            Log.i("AuthBiometric", "Authentication was successful")
           // Passes the string form of the result object, not the unlocked cipher or any cipher
           // output. result.cryptoObject holds the cipher if a caller needs it.
           _AuthenticationListener?.onBiometricSucceeded(result.toString())
        }
    }


    // 생체 인식 사용 가능 여부 반환
    fun CanAuthenticate(context: Context): Int {
        // Returns the BiometricManager status code for the weak-biometric class, such as
        // BIOMETRIC_SUCCESS or BIOMETRIC_ERROR_NONE_ENROLLED. It builds a manager from the given
        // context on each call instead of reading _BiometricManager.
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
    }

    /**
     * Returns the fixed-text prompt from createPromptInfo, which also caches it in _PromptInfo.
     */
    fun build(title: String, subtitle: String, description: String): BiometricPrompt.PromptInfo {
        val promptInfo = createPromptInfo()

        _PromptInfo = promptInfo

        return promptInfo
    }

    fun canAuthenticate(authenticators: Int): Int {
        return _BiometricManager!!.canAuthenticate(authenticators)
    }

    /**
     * Needs setFragment to have built _BiometricPrompt first; otherwise the !! throws.
     */
    open fun cancel() {
        _BiometricPrompt!!.cancelAuthentication()
    }

    /**
     * Needs Create (keystore, generator, ciphers) and then setFragment (prompt) beforehand.
     */
    open fun auth() {
        onPurchaseButton()
    }

    fun isAvailable(): Boolean {
        return _BiometricManager!!.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * Reports the value cached by checkBiometricSupport instead of querying the device.
     */
    fun CanAuthenticate(): Boolean {
        return _CanAuthenticate
    }

    /**
     * Hook for the messages from checkBiometricFeatureState; the base class discards them.
     */
    protected open fun setNotice(text: String) {
    }

    /**
     * Hook for the messages from checkBiometricSupport; the base class discards them.
     */
    protected open fun Toast(text: String) {
    }

    protected fun canAuthenticate(): Int {
        // Uses the weak-biometric level. Throws if no fragment is set or the fragment is not
        // attached to a context.
        return CanAuthenticate(_Fragment!!.requireContext())
    }

    fun BiometricManager(): BiometricManager? {
        return _BiometricManager
    }

    fun BiometricPrompt(): BiometricPrompt? {
        return _BiometricPrompt
    }

    open fun setFragment(fragment: Fragment, listener: IAuthentication) {
        // Both lines call this class's own setters. Fragment(fragment) does the prompt setup and
        // the key generation.
        IAuthentication(listener)

        Fragment(fragment)
    }

    /**
     * Must run before setFragment, because key generation there and cipher setup in auth
     * dereference the keystore, generator and ciphers made here. Both setup steps return early
     * when their objects already exist, so repeated calls reuse them.
     */
    fun Create(ctx: Context) {
        _Context = ctx

        setupKeyStoreAndKeyGenerator()

        setupCiphers()
    }

    fun Destroy() {

    }

    protected fun Context(): Context? {
        // Null when no fragment has been set or the fragment is not attached.
        return Fragment()?.context
    }

    protected fun Fragment(): Fragment? {
        return _Fragment
    }

    /**
     * Assigns _Fragment before the key setup below, because that setup reaches canAuthenticate(),
     * which reads _Fragment. requireContext throws IllegalStateException for a detached fragment.
     * The Boolean result is false on every path.
     */
    protected fun Fragment(fragment: Fragment): Boolean {
        _Fragment = fragment

        _BiometricPrompt = createBiometricPrompt(fragment)

        _SharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())

        // Set up the keys used for authentication
        setUpPurchaseButtons(_CipherNotInvalidated, _CipherDefault)

        return false
    }

    fun IAuthentication(listener: IAuthentication) {
        _AuthenticationListener = listener
    }

    /**
     * Sorts the weak-biometric status into four outcomes, each sending one status to the listener.
     * Any other code, such as an unsupported or unknown status, returns false with no notice and
     * no callback.
     */
    private fun checkBiometricFeatureState(): Boolean {
        var authenticate = false

        when (canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                authenticate = true

                _AuthenticationListener?.onBiometricStatus(IAuthentication._BIOMETRIC_STATUS._SUCCESS)
            }

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                setNotice("BIOMETRIC_ERROR_NONE_ENROLLED\nYou have not registered any biometric credentials")

                authenticate = false

                _AuthenticationListener?.onBiometricStatus(IAuthentication._BIOMETRIC_STATUS._ERROR_NONE_ENROLLED)
            }

            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                setNotice("BIOMETRIC_ERROR_NO_HARDWARE\nSorry. It seems your device has no biometric hardware")

                authenticate = false

                _AuthenticationListener?.onBiometricStatus(IAuthentication._BIOMETRIC_STATUS._ERROR_NO_HARDWARE)
            }

            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                setNotice("BIOMETRIC_ERROR_HW_UNAVAILABLE\nBiometric features are currently unavailable.")

                authenticate = false

                _AuthenticationListener?.onBiometricStatus(IAuthentication._BIOMETRIC_STATUS._ERROR_HW_UNAVAILABLE)
            }
        }

        return authenticate
    }

    private fun checkBiometricSupport(biometricManager: BiometricManager): Boolean {
        _CanAuthenticate = false

        // Checks strong biometrics or a device credential, a different authenticator set from the
        // BIOMETRIC_WEAK check in CanAuthenticate(context).
        when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
        ) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                _CanAuthenticate = true
                Toast("BIOMETRIC_SUCCESS\nApp can authenticate using biometrics.")

                _AuthenticationListener?.onBiometricStatus(IAuthentication._BIOMETRIC_STATUS._SUCCESS)
            }

            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                _CanAuthenticate = false
                Toast("BIOMETRIC_ERROR_NO_HARDWARE\nNo biometric features available on this device.")

                _AuthenticationListener?.onBiometricStatus(IAuthentication._BIOMETRIC_STATUS._ERROR_NO_HARDWARE)
            }

            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                _CanAuthenticate = false
                Toast("BIOMETRIC_ERROR_HW_UNAVAILABLE\nBiometric features are currently unavailable.")

                _AuthenticationListener?.onBiometricStatus(IAuthentication._BIOMETRIC_STATUS._ERROR_HW_UNAVAILABLE)
            }

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                _CanAuthenticate = false
                // Biometric features are available but the user has not enrolled biometric profiles
                Toast("BIOMETRIC_ERROR_NONE_ENROLLED\nBiometric features are none enrolled.")

                _AuthenticationListener?.onBiometricStatus(IAuthentication._BIOMETRIC_STATUS._ERROR_NONE_ENROLLED)
            }

            else -> {
                _CanAuthenticate = false
            }
        }

        // Falls back to the weak-biometric check whenever the first check fails. The listener can
        // then get two status callbacks, one from each check, and the weak result decides the
        // final value.
        if (_CanAuthenticate == false) {
            _CanAuthenticate = checkBiometricFeatureState()
        }

        return _CanAuthenticate
    }

    // 생체 인증을 위한 Biometric Prompt 생성
    private fun createBiometricPrompt(fragment: Fragment): BiometricPrompt {
        // Callbacks run on the main thread through this executor, so listener methods can touch
        // the UI.
        val executor = ContextCompat.getMainExecutor(fragment.requireContext())

        return BiometricPrompt(fragment, executor, _AuthenticationCallback)
    }

    /**
     * Generates an AES key inside the Android keystore under keyName. Requires Create to have set
     * _KeyStore and _KeyGenerator. Checked exceptions are logged and rethrown as RuntimeException.
     */
    private fun createKey(keyName: String, invalidatedByBiometricEnrollment: Boolean) {
        try {
            // The Android keystore must be loaded with a null parameter before use.
            _KeyStore!!.load(null)
        } catch (e: CertificateException) {
            Log.e("AuthBiometric", "createKey() - ")
            throw RuntimeException(e)
        } catch (e: IOException) {
            Log.e("AuthBiometric", "createKey() - ")
            throw RuntimeException(e)
        } catch (e: NoSuchAlgorithmException) {
            Log.e("AuthBiometric", "createKey() - ")
            throw RuntimeException(e)
        }

        // Set the alias of the entry in Android KeyStore where the key will appear
        // and the constrains (purposes) in the constructor of the Builder
        val builder: KeyGenParameterSpec.Builder = KeyGenParameterSpec.Builder(
            keyName,
            (KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
        )
        builder.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
        // The key cannot be used until the user passes authentication, which is why auth hands the
        // cipher to the prompt as a CryptoObject.
        builder.setUserAuthenticationRequired(true)
        builder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
        // setInvalidatedByBiometricEnrollment exists only from API 24. Both callers pass false, so
        // on API 24+ enrolling new biometrics leaves both keys usable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment)
        }
        try {
            _KeyGenerator!!.init(builder.build())
        } catch (e: InvalidAlgorithmParameterException) {
            Log.e("AuthBiometric", "createKey() - ")
            throw RuntimeException(e)
        }
        _KeyGenerator!!.generateKey()
    }

    private fun createPromptInfo(): BiometricPrompt.PromptInfo {

        var promptInfobuilder =  BiometricPrompt.PromptInfo.Builder()
                .setTitle("생체인증")
                .setSubtitle("기기에 등록된 생체인증을 이용하여 인증을 해주세요.")
                .setDescription("My App is using Android biometric authentication")
                .setConfirmationRequired(false)
                .setNegativeButtonText("Use app password")

        // build() rejects a prompt that has no negative button text while device credential is not
        // allowed, so "Use app password" is required. Pressing that button ends the prompt through
        // onAuthenticationError.
        var promptInfo = promptInfobuilder.build()

        _PromptInfo = promptInfo

        return promptInfo
    }

    /**
     * Returns true on every path that does not throw. Keystore or key failures surface as
     * RuntimeException, including a key that was invalidated, since
     * KeyPermanentlyInvalidatedException is an InvalidKeyException.
     */
    private fun initCipher(cipher: Cipher, keyName: String): Boolean {
        try {
            _KeyStore!!.load(null)

            val key: Key? = _KeyStore!!.getKey(keyName, null)

            // A missing key is only logged; the cipher stays uninitialized
            if (key == null) {
                Log.e("AuthBiometric", "null cannot be cast to non-null type javax.crypto.SecretKey")
            } else {
                // ENCRYPT_MODE lets the keystore pick a fresh random IV. doFinal on this cipher
                // succeeds only after the prompt authenticates it.
                cipher.init(Cipher.ENCRYPT_MODE, key)
            }

            return true
        } catch (e: CertificateException) {
            Log.e("AuthBiometric", "initCipher() - ")
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: IOException) {
            Log.e("AuthBiometric", "initCipher() - ")
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: NoSuchAlgorithmException) {
            Log.e("AuthBiometric", "initCipher() - ")
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: KeyStoreException) {
            Log.e("AuthBiometric", "initCipher() - ")
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: InvalidKeyException) {
            Log.e("AuthBiometric", "initCipher() - ")
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: UnrecoverableKeyException) {
            Log.e("AuthBiometric", "initCipher() - ")
            throw RuntimeException("Failed to init Cipher", e)
        }
    }

    private fun loginWithPassword() {
        Log.d("AuthBiometric", "Use app password")
    }

    /**
     * Backs auth(). It rebuilds the prompt info, prepares the default cipher with the
     * default-alias key and opens the prompt; the callback then reports the outcome.
     */
    private fun onPurchaseButton() {
        val promptInfo = createPromptInfo()

        if (initCipher(_CipherDefault!!, _DEFAULT_KEY_NAME)) {
            _BiometricPrompt!!.authenticate(promptInfo, BiometricPrompt.CryptoObject(_CipherDefault!!))
        } else {
            loginWithPassword()
        }
    }

    /**
     * Same flow as onPurchaseButton, but it prepares the cipher under the
     * _KEY_NAME_NOT_INVALIDATED alias.
     */
    private fun onPurchaseButtonNotInvalidated() {
        val promptInfo = createPromptInfo()

        if (initCipher(_CipherNotInvalidated!!, _KEY_NAME_NOT_INVALIDATED)) {
            _BiometricPrompt!!.authenticate(promptInfo, BiometricPrompt.CryptoObject(_CipherDefault!!))
        } else {
            loginWithPassword()
        }
    }

    // Creates both keys only when the device can authenticate
    private fun setUpPurchaseButtons(cipherNotInvalidated: Cipher?, cipherDefault: Cipher?) {
        // canAuthenticate() is the weak-biometric check and reads _Fragment. Each passing call
        // generates new keys under both aliases, so every setFragment call regenerates them.
        if (canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            createKey(_DEFAULT_KEY_NAME, false)
            createKey(_KEY_NAME_NOT_INVALIDATED, false)
        } else {
            Log.e("AuthBiometric","Secure lock screen hasn\\'t set been up.\\n\n" + "Go to \\'Settings -> Security -> Fingerprint\\' to set up a fingerprint or face")
        }
    }

    // Set up the [BiometricManager], [Executor] and [BiometricPrompt].
    private fun setupBiometricAuthentication(fragment: Fragment) {
        // BiometricManager is used to check the biometric state.
        _BiometricManager = BiometricManager.from(fragment.requireContext())

        // Use to run in the current main thread.
        _Executor = ContextCompat.getMainExecutor(fragment.requireContext())

        // BiometricPrompt displays Biometric dialog to the user.
        _BiometricPrompt = BiometricPrompt(fragment, _Executor!!, _AuthenticationCallback)
    }

    // Set up Ciphers for the [BiometricPrompt.CryptoObject]
    private fun setupCiphers() {
        // Keeps the existing ciphers when Create is called again.
        if (_CipherDefault != null && _CipherNotInvalidated != null) {
            return
        }

        try {
            // AES/CBC/PKCS7Padding must match the block mode and padding set in createKey. A
            // keystore key refuses a cipher whose mode or padding it does not allow.
            _CipherDefault = Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7
            )
        } catch (e: NoSuchAlgorithmException) {
            Log.e("AuthBiometric", "setupCiphers() - ")
            throw RuntimeException("Failed to get an instance of Cipher", e)
        } catch (e: NoSuchPaddingException) {
            Log.e("AuthBiometric", "setupCiphers() - ")
            throw RuntimeException("Failed to get an instance of Cipher", e)
        }

        try {
            // A separate Cipher instance for the second alias, since initializing a cipher binds
            // it to one key and its IV state.
            _CipherNotInvalidated = Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7
            )
        } catch (e: NoSuchAlgorithmException) {
            Log.e("AuthBiometric", "setupCiphers() - ")
            throw RuntimeException("Failed to get an instance of Cipher", e)
        } catch (e: NoSuchPaddingException) {
            Log.e("AuthBiometric", "setupCiphers() - ")
            throw RuntimeException("Failed to get an instance of Cipher", e)
        }
    }

    // Set up [KeyStore] and [KeyGenerator]
    private fun setupKeyStoreAndKeyGenerator() {
        // Lets Create run more than once without fetching new instances.
        if (_KeyStore != null && _KeyGenerator != null) {
            return
        }

        // Get the reference to the key store
        try {
            _KeyStore = KeyStore.getInstance("AndroidKeyStore")
        } catch (e: KeyStoreException) {
            throw RuntimeException("Failed to get an instance of KeyStore", e)
        }

        // Get the reference to the key generator
        try {
            // Naming the AndroidKeyStore provider keeps the generated keys in the device keystore,
            // where initCipher finds them by alias.
            _KeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        } catch (e: NoSuchAlgorithmException) {
            Log.e("AuthBiometric", "setupKeyStoreAndKeyGenerator() - ")
            throw RuntimeException("Failed to get an instance of KeyGenerator", e)
        } catch (e: NoSuchProviderException) {
            Log.e("AuthBiometric", "setupKeyStoreAndKeyGenerator() - ")
            throw RuntimeException("Failed to get an instance of KeyGenerator", e);
        }
    }

    /**
     * Logs the encrypted bytes as Base64 text; a null array logs nothing.
     */
    private fun showConfirmation(encrypted: ByteArray?) {
        if (encrypted != null) {
            Log.i("AuthBiometric", "showConfirmation() - ${Base64.encodeToString(encrypted, Base64.DEFAULT)}")
        }
    }

    /**
     * Inner so that it can reach the outer _BiometricPrompt and initCipher. A click runs the same
     * prepare-then-prompt flow as onPurchaseButton, using the cipher and alias this listener was
     * built with.
     */
    private inner class PurchaseButtonClickListener(private val _Cipher: Cipher, private val _KeyName: String) : View.OnClickListener {

        override fun onClick(v: View) {
            val promptInfo = createPromptInfo()

            if (initCipher(_Cipher, _KeyName)) {
                _BiometricPrompt!!.authenticate(promptInfo, BiometricPrompt.CryptoObject(_Cipher))
            } else {
                loginWithPassword()
            }
        }
    }
}

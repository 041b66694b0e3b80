/*
 * Stores app values in encrypted shared preferences through one process-wide instance. The
 * companion creates that instance lazily under a lock. Every accessor reads or writes the single
 * preferences object built in init. That object uses an AES-256-GCM master key, AES-256-SIV key
 * encryption and AES-256-GCM value encryption. Getters return a default when a key is absent.
 * Writes use apply, except clearAll, which uses commit.
 */
package kr.ai.support

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.util.UUID

/**
 * EncryptedSharedPreferences 사용:
 * - 값 암호화 + 안전 키 저장(Keystore)
 */
class SecurePrefs(ctx: Context) {

    companion object {
        private val KEY_A = WebViewBridge.decodeXor("")
        @JvmField val KEY_B = TxMessage.decodeString("")
        @JvmField val KEY_C = WebViewBridge.decodeXor("")
        @JvmField val KEY_D = TxMessage.decodeString("")
        @JvmField val KEY_E = WebViewBridge.decodeXor("")
        @JvmField val KEY_F = TxMessage.decodeString("")
        @JvmField val KEY_G = WebViewBridge.decodeXor("")
        /**
         * obtain checks this once outside and once inside the lock, so concurrent first calls
         * build at most one instance.
         */
        private var instance: SecurePrefs? = null

        /** 싱글톤 인스턴스 반환 */
        @JvmStatic
        fun obtain(ctx: Context): SecurePrefs =
            instance ?: synchronized(this) { instance ?: SecurePrefs(ctx).also { instance = it } }

        @JvmStatic fun getInstance(ctx: Context) = obtain(ctx)
        @JvmStatic fun getOrCreateInstance(ctx: Context) = obtain(ctx)
        /**
         * Does not create an instance, so it returns null before the first obtain or after
         * setInstance(null).
         */
        @JvmStatic fun getInstance() = instance
        /**
         * Passing null makes the next obtain build a new instance.
         */
        @JvmStatic fun setInstance(prefs: SecurePrefs?) { instance = prefs }
    }

    private lateinit var prefs: SharedPreferences

    init {initPrefs(ctx)}

    private fun initPrefs(ctx: Context) {
        val masterKey = MasterKey.Builder(ctx)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        // Changing the file name points at a different store, so earlier values would not be
        // found.
        prefs = EncryptedSharedPreferences.create(
            ctx,
            TxMessage.decodeString(""),
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /** 값 저장/조회 */
    fun getStoredValue(): String = prefs.getString(WebViewBridge.decodeXor(""), TxMessage.decodeString(""))!!
    fun putStoredValue(value: String) {
        val editor = prefs.edit()
        editor?.putString(WebViewBridge.decodeXor(""), value)
        editor?.apply()
    }

    fun getStoredName(): String = prefs.getString(WebViewBridge.decodeXor(""), "")!!
    fun getFlag(): Boolean = prefs.getBoolean(TxMessage.decodeString(""), false)
    fun putFlag(value: Boolean) {
        val editor = prefs.edit()
        editor?.putBoolean(TxMessage.decodeString(""), value)
        editor?.apply()
    }

    fun getValueForKey(key: String): String = prefs.getString(key, "")!!
    fun putValueForKey(key: String, value: String) {
        val editor = prefs.edit()
        editor?.putString(key, value)
        editor?.apply()
    }

    fun getSavedText(): String = prefs.getString(TxMessage.decodeString(""), "")!!
    fun clearAll() {
        val editor = prefs.edit()
        editor.clear()
        // commit writes synchronously, so the store is empty when clearAll returns.
        editor.commit()
    }

    /**
     * The first call, or the first call after clearAll, saves a random UUID; later calls return
     * that same value.
     */
    fun getOrCreateInstallId(): String {
        if (prefs.getString(TxMessage.decodeString(""), "") == "") {
            val editor = prefs.edit()
            editor?.putString(TxMessage.decodeString(""), UUID.randomUUID().toString())
            editor?.apply()
        }
        // apply updates the in-memory values at once, so this read sees a UUID written just above.
        return prefs.getString(TxMessage.decodeString(""), "")!!
    }

    fun putSessionToken(token: String) {
        val editor = prefs.edit()
        editor?.putString(WebViewBridge.decodeXor(""), token)
        editor?.apply()
    }
    fun getSessionToken(): String = prefs.getString(WebViewBridge.decodeXor(""), TxMessage.decodeString(""))!!

    fun putAuthKey(authKey: String) {
        val editor = prefs.edit()
        editor?.putString(WebViewBridge.decodeXor(""), authKey)
        editor?.apply()
    }
    fun putUserId(userId: String) {
        val editor = prefs.edit()
        editor?.putString(TxMessage.decodeString(""), userId)
        editor?.apply()
    }
}

/*
 * Registers the device for push messages and handles incoming ones, keeping state in the push
 * library's PreferenceUtil store. register saves the extend flag and auth token, then, when a
 * string resource enables FCM, fetches the Firebase token asynchronously, stores it in SecurePrefs
 * and PreferenceUtil, and runs the caller's callback. handlePushMessage drops a message whose id
 * list repeats the last stored id; otherwise it notifies when enabled and records the new id. Keys
 * and flag values pass through decodeString at each use.
 */
package kr.ai.support

import android.content.Context

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.zenrinix.push.tg1st_push_library.api.APIManager
import com.zenrinix.push.tg1st_push_library.message.CustomNotification
import com.zenrinix.push.tg1st_push_library.util.PreferenceUtil

import kr.go.cyrolor.android.R

class PushRegistrar(var context: Context) {

    var apiManager = APIManager(context, context.getString(R.string.serverURL))

    fun register(authToken: String?, isExtend: String?, callback: () -> Unit) {
        val preferenceUtil = PreferenceUtil(context)

        // The extend flag is written only when the stored value is empty or equals one particular
        // value, so any other existing value is kept.
        if (preferenceUtil.getSharedPreference(decodeString("")) == "" ||
            preferenceUtil.getSharedPreference(decodeString("")) == decodeString("")) {
            preferenceUtil.setSharedPreference(decodeString(""), isExtend)
        }

        preferenceUtil.setSharedPreference(decodeString(""), authToken)

        // When this resource flag does not match, the method returns without invoking callback.
        if (context.getString(R.string.fcm_use) == decodeString("")) {
            val firebaseMessaging = FirebaseMessaging.getInstance()
            firebaseMessaging.setAutoInitEnabled(true)

            try {
                firebaseMessaging.token.addOnCompleteListener { task: Task<String?> ->
                    if (task.isSuccessful) {
                        val token = task.result as String
                        AppLog.logger.log(decodeString("") + token)
                        SecurePrefs.getOrCreateInstance(context).putAuthKey(token)
                        preferenceUtil.setSharedPreference(decodeString(""), token)
                    }
                    callback()
                }
            } catch (e: Exception) {
                AppLog.logger.log(decodeString("") + e)
                callback()
            }
        }
    }

    fun handlePushMessage(data: Map<String, String>, pushActivity: Class<*>?): String {
        AppLog.logger.log(decodeString("") + data)
        val notiId = data[decodeString("")]

        val preferenceUtil = PreferenceUtil(context)
        var storedNotiId = preferenceUtil.getSharedPreference(decodeString(""))
        // 중복 푸시 여부 확인
        if (context.getString(R.string.dupl_push) == decodeString("") && !notiId.isNullOrEmpty()) {
            // Segments after the first are each trimmed and compared with the id stored from the
            // previous message; a match returns early, skipping the notification and leaving the
            // stored id unchanged.
            val notiIdPrefix = notiId!!.split(decodeString("")).toTypedArray()

            for (i in 1 until notiIdPrefix.size) {
                if (notiIdPrefix[i].trim { it <= ' ' } == storedNotiId) {
                    return decodeString("")
                }
            }
        }

        if (context.getString(R.string.noti_use) == decodeString("")) {
            CustomNotification().sendNotification(context, data, R.mipmap.app_icon, pushActivity)
        }

        preferenceUtil.setSharedPreference(decodeString(""), notiId)

        storedNotiId = preferenceUtil.getSharedPreference(decodeString(""))
        val value = data[decodeString("")]
        AppLog.logger.log(decodeString("") + value)

        return ""
    }

    companion object{
        // 문자열 디코딩: 뒤에서부터 두 키로 번갈아 XOR
        @JvmStatic
        fun decodeString(input: Any): String {
            val str = input as String
            val length = str.length
            val result = CharArray(length)
            var i = length - 1
            var j = length - 1
            while (i >= 0) {
                // i and j move together, so each output character stays at its input position; for
                // a 3-character input, index 2 uses 0x17, index 1 uses 0x11 and index 0 uses 0x17,
                // so the last character always takes 0x17.
                var charCode = str[i].code xor 0x17
                i--
                result[j] = charCode.toChar()
                j--
                if (i < 0) {
                    break
                }
                charCode = str[i].code xor 0x11
                i--
                result[j] = charCode.toChar()
                j--
            }
            return String(result)
        }
    }
}

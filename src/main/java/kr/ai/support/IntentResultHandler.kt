/*
 * Turns the Intent returned by another screen into a Cordova plugin reply. Called with that
 * Intent, the handler reads a success flag and a message from its extras. On success it either
 * gathers two cached values from SecurePrefs into a JSON array or saves a value from the original
 * request into SecurePrefs, depending on the action name. Each path that completes ends with one
 * callback: success on success, and on failure success or error depending on the action.
 */
package kr.ai.support

import android.content.Intent

import kr.go.cyrolor.android.plugin.CyroLorPlugin

import org.apache.cordova.CallbackContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * 통합 Intent 데이터 처리 클래스
 */
class IntentResultHandler(
    private val action: String,
    private val plugin: CyroLorPlugin,
    private val request: JSONObject,
    private val callback: CallbackContext,
) : (Intent?) -> Unit {

    override fun invoke(intent: Intent?) {

        // A null Intent and a missing extra both count as failure, because each falls back to
        // false.
        val success = intent?.getBooleanExtra(decodeWithXOR(""), false) ?: false
        val msg = intent?.getStringExtra(decodeWithPrefix(""))

        if (success) {

            val result = JSONObject()

            when (action) {

                decodeWithPrefix(""), decodeWithXOR("") -> {

                    //로컬 블랙박스에 Cache Value를 조회하여 Plugin Response Value를 JSON Type 파싱 후, Return
                    val jsonArray = JSONArray()
                    val cryptCert = JSONObject()
                    cryptCert.put(decodeWithPrefix(""), decodeWithXOR(""))
                    cryptCert.put(decodeWithPrefix(""), SecurePrefs.getOrCreateInstance(plugin.cordova.activity).getValueForKey(decodeWithXOR("")))
                    jsonArray.put(cryptCert)

                    val signCert = JSONObject()
                    signCert.put(decodeWithXOR(""), decodeWithPrefix(""))
                    signCert.put(decodeWithXOR(""), SecurePrefs.getOrCreateInstance(plugin.cordova.activity).getValueForKey(decodeWithXOR("")))
                    jsonArray.put(signCert)

                    result.put(decodeWithPrefix(""), jsonArray)
                }
                decodeWithPrefix("") -> {

                    // isNull is true both for a missing key and for JSON null, so nothing is
                    // stored unless the request carries that field; getString throws JSONException
                    // if a key it reads is absent.
                    if (!request.isNull(decodeWithXOR(""))) {
                        if (request.getString(decodeWithPrefix("")) == decodeWithXOR("")) {
                            SecurePrefs.getOrCreateInstance(plugin.cordova.activity).putValueForKey(decodeWithXOR(""), request.getString(decodeWithXOR("")))
                        }
                        else if (request.getString(decodeWithPrefix("")) == decodeWithXOR("")) {
                            SecurePrefs.getOrCreateInstance(plugin.cordova.activity).putValueForKey(decodeWithXOR(""), request.getString(decodeWithXOR("")))
                        }
                    }
                }
            }

            result.put(decodeWithXOR(""), success)
            result.put(decodeWithPrefix(""), decodeWithXOR(""))
            result.put(decodeWithPrefix(""), msg)

            callback.success(result.toString())
        }
        else {

            val result = JSONObject()

            result.put(decodeWithXOR(""), false)
            result.put(decodeWithPrefix(""), decodeWithXOR(""))
            result.put(decodeWithPrefix(""), msg)

            // Only this action reports failure through success, so its caller receives the failure
            // JSON in the success handler rather than the error handler.
            if (action == decodeWithXOR("")) {
                callback.success(result.toString())
            }
            else {
                callback.error(result.toString())
            }
        }
    }
}

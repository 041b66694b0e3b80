/*
 * Turns a plugin result into a JSON string for the Cordova caller. It packs the payload as a
 * character-code array, the result data and the raw payload text, clears the plugin's busy flag,
 * then reports success.
 */
package kr.ai.support

import kr.go.cyrolor.android.network.GetHtmlData
import kr.go.cyrolor.android.plugin.CyroLorPlugin
import org.apache.cordova.CallbackContext
import org.json.JSONArray
import org.json.JSONObject

class JsonResultCallback(
    @JvmField val plugin: CyroLorPlugin,
    @JvmField val callback: CallbackContext
) : PluginResultListener {

    override fun onResult(r: ResultPayload) {

        val dataArray: JSONArray = AppUtil.toCharCodeArray(r.payloadText)

        val out = JSONObject()

        out.put(ResponseHolder.decodeXor(""), dataArray)
        out.put(GetHtmlData.decodeString(""), r.resultData)
        out.put(ResponseHolder.decodeXor(""), r.payloadText)

        // The busy flag is cleared before success is sent.
        plugin.busy = false
        callback.success(out.toString())
    }

}

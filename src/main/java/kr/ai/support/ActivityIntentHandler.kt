/*
 * Acts as an (Intent?) -> Unit callback that ignores the intent and stores one entry under a
 * decoded key, using storage obtained for the plugin's activity.
 */
package kr.ai.support

import android.content.Intent
import kr.go.cyrolor.android.plugin.CyroLorPlugin

internal class ActivityIntentHandler(
    private val plugin: CyroLorPlugin
) : (Intent?) -> Unit {
    override fun invoke(intent: Intent?) {
        val sharedPref = InstanceProvider.getOrCreateInstance(
            plugin.cordova.activity
        )
        sharedPref.putValueForKey(
            LiteralDecoder.decode(""),
            ""
        )
    }
}

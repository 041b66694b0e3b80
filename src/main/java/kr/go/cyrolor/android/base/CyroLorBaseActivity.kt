package kr.go.cyrolor.android.base

import android.widget.Toast
import kr.ai.support.AppUtil
import kr.go.cyrolor.android.network.NetworkConnectionCheck
import org.apache.cordova.CordovaActivity

/** The app's screens: Cordova's activity (an AppCompatActivity), with a toast and a network check. */
open class CyroLorBaseActivity : CordovaActivity() {
    val networkConnectionCheck by lazy { NetworkConnectionCheck(this) }

    fun toast(message: String): Toast = AppUtil.showToast(this, message)
}

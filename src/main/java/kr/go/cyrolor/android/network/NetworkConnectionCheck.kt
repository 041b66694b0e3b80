/*
 * Reports whether the active network is connected. With no active network, the null-safe check
 * yields false.
 */
package kr.go.cyrolor.android.network

import android.content.Context
import android.net.ConnectivityManager

class NetworkConnectionCheck(private val context: Context) {
    fun isConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}

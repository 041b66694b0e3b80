package kr.go.evlaria.blockchain.simpleauthlib.common.contextprovider

import android.content.Context

/** The application context, for code that runs before any activity hands one in. */
object AndroidContext {
    val appContext: Context
        get() = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Context
}

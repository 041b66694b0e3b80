/*
 * Sets and fetches the shared CyroLorApp instance through its static accessors.
 */
package kr.ai.support

import kr.go.cyrolor.android.app.CyroLorApp

object CyroLorAppHolder {
    fun setApp(app: CyroLorApp) {
        CyroLorApp.setInstance(app)
    }

    fun getApp(): CyroLorApp {
        return CyroLorApp.getInstance()!!
    }
}

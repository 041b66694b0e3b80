package kr.ai.support

import kr.go.cyrolor.android.web.custom.CustomChromeClient

class ChromeClientUpdater(private val client: CustomChromeClient, private val shouldUpdate: Boolean) : Function0<Unit> {
    override fun invoke() {
        CustomChromeClient.startFileChooserFor(client, shouldUpdate, 1)
    }
}

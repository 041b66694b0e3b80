/*
 * Wraps a file chooser start as a no-argument function, passing the capture flag and 1 unchanged.
 */
package kr.ai.support

import kr.go.cyrolor.android.web.custom.CustomChromeClient

class FileChooserStarter(private val client: CustomChromeClient, private val isCaptureEnabled: Boolean) : Function0<Unit> {
    override fun invoke() {
        CustomChromeClient.startFileChooserFor(client, isCaptureEnabled, 1)
    }
}

/*
 * Sets up the DroidX library manager, registers a DroidXServiceListener bound to the activity, and
 * starts the service. Every setter is called before the service starts. If chkProc reports true,
 * the service is stopped before it is started again. The companion decoder XORs each character
 * with one of two keys, switching keys at each step from the end.
 */
package kr.ai.support

import kr.go.cyrolor.android.MainWebActivity
import kr.go.cyrolor.android.dialog.droidx.DroidXServiceListener
import net.melvivio.droidx3.manager.library.DroidXLibraryManager

class DroidXInitializer(private val activity: MainWebActivity) {
    /**
     * The manager is obtained from the application context, not from the activity.
     */
    private val libraryManager: DroidXLibraryManager = DroidXLibraryManager.getInstance(activity.applicationContext)
    fun initDroidX() {
        val listener = DroidXServiceListener(activity)

        libraryManager.setNotificationUse(false)
        libraryManager.setLogView(true)
        libraryManager.setIntroView(true)
        libraryManager.setUpdateMaxTime(5000)
        libraryManager.setDefaultRemoveDialogMode(true)
        libraryManager.setUseStorage(true)
        libraryManager.setDXCallbackListener(listener)

        // The service is stopped first, so startService runs after a stop rather than over a
        // running service.
        if (libraryManager.chkProc()) {
            libraryManager.stopService()
        }

        libraryManager.startService()
        libraryManager.getDroidXVersion(0)
    }

    companion object {
        @JvmStatic
        fun decodeString(str: Any?): String {
            val enc = str as String
            val dec = CharArray(enc.length)
            var index =enc.length - 1

            // The break ends an odd-length input after index 0. So key 11 reaches index 0 only
            // when the length is even.
            while (index >= 0) {
                dec[index] = (enc[index].code xor 35).toChar()
                index--
                if (index < 0) {
                    break
                }
                dec[index] = (enc[index].code xor 11).toChar()
                index--
            }

            return String(dec)
        }
    }
}

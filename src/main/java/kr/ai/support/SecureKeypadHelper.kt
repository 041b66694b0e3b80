/*
 * Connects an NFilter secure keypad to a CyroLorBaseActivity. startSecureInput builds and
 * configures a filter and opens it through an activity-result launcher that is registered when the
 * helper is constructed. The launcher's callback turns the returned Intent into a ResultPayload
 * and passes it to the stored PluginResultListener. isLaunching blocks overlapping launches and is
 * cleared whenever a result comes back. closeFilter releases the current filter and is shared by
 * cancelInput and a RESULT_CANCELED result. Because registerForActivityResult must be called
 * before the activity is started, the helper has to be constructed before that point.
 */
package kr.ai.support

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.melvivio.nfilter.NFilter
import com.melvivio.nfilter.util.NFilterUtils
import kr.go.cyrolor.android.R
import kr.go.cyrolor.android.base.CyroLorBaseActivity
import kr.go.cyrolor.android.network.GetHtmlData

class SecureKeypadHelper(
    private val activity: CyroLorBaseActivity
) {
    /**
     * Set when a launch begins and cleared only by the result callback; while it is true,
     * startSecureInput returns immediately.
     */
    var isLaunching = false

    var callback: PluginResultListener? = null

    private var nFilter: NFilter? = null

    /**
     * Result codes other than OK and CANCELED only clear isLaunching, and RESULT_OK without data
     * delivers nothing.
     */
    var resultLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            AppLog.logger.log(StringDecoder.decode(""))
            isLaunching = false
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { handleResultIntent(it) }
            } else if (result.resultCode == Activity.RESULT_CANCELED) {
                closeFilter()
            }
        }

    private var extraLabel: String? = null
    private var extraHint: String? = null
    private var extraMessage: String? = null
    private var extraDescription: String? = null
    private var extraIntValue: Int? = null
    private var decryptedValue: String? = null

    /**
     * Copies the text extras into fields, decrypts the Base64 ciphertext extra with NFilterUtils
     * and decodes it as UTF-8, then packs everything for the callback. Missing int or long extras
     * default to 0.
     */
    private fun handleResultIntent(intent: Intent) {
        extraLabel = intent.getStringExtra(StringDecoder.decode(""))
        extraIntValue = intent.getIntExtra(GetHtmlData.decodeString(""), 0)
        extraHint = intent.getStringExtra(StringDecoder.decode(""))
        extraMessage = intent.getStringExtra(GetHtmlData.decodeString(""))
        extraDescription = intent.getStringExtra(StringDecoder.decode(""))

        val encrypted = intent.getStringExtra(GetHtmlData.decodeString(""))
        val decoded = NFilterUtils.getInstance().nSaferDecryptWithBase64(encrypted)
        decryptedValue = String(decoded, Charsets.UTF_8)

        val inputType = intent.getLongExtra(GetHtmlData.decodeString(""), 0L)
        // Only logs which of the three type codes came back; any other code still passes through
        // into the payload.
        when (inputType) {
            6868156910171058480L -> AppLog.logger.log(StringDecoder.decode(""))
            -2516352365369848050L -> AppLog.logger.log(GetHtmlData.decodeString(""))
            -2515736638855147762L -> AppLog.logger.log(StringDecoder.decode(""))
        }

        AppLog.logger.log(GetHtmlData.decodeString(""))
        AppLog.logger.log(StringDecoder.decode("") + "$extraLabel")
        AppLog.logger.log(GetHtmlData.decodeString("") + "$extraIntValue")
        AppLog.logger.log(StringDecoder.decode("") + "$extraHint")
        AppLog.logger.log(GetHtmlData.decodeString("") + "$extraMessage")
        AppLog.logger.log(StringDecoder.decode("") + "$extraDescription")
        AppLog.logger.log(GetHtmlData.decodeString(""))

        // Fields are mapped by position, not by name: extraLabel becomes description, extraHint
        // becomes changeDesc, extraMessage becomes desc and extraDescription becomes value.
        val payload = ResultPayload(
            type = inputType,
            description = extraLabel,
            length = extraIntValue,
            changeDesc = extraHint,
            desc = extraMessage,
            value = extraDescription,
            plainData = decryptedValue
        )
        callback?.onResult(payload)
    }

    /**
     * Applied to every new filter before the per-call settings in startSecureInput.
     */
    private fun configureNFilter(filter: NFilter) {
        filter.setNoPadding(true)
        filter.setPlainDataEnable(true)
        filter.setMasking(1)
        filter.setUseTalkbackViaSpeaker(true)
        filter.setChangeButtonDescription(GetHtmlData.decodeString(""))
    }

    /**
     * type picks one of three keypad codes that is passed straight to onNFilter together with the
     * shared launcher; the new callback replaces any earlier one.
     */
    fun startSecureInput(
        type: Long,
        target: View,
        description: String,
        maxLength: Int,
        callback: PluginResultListener
    ) {
        if (isLaunching) return
        isLaunching = true
        this.callback = callback

        // Each call creates a fresh filter and replaces the stored reference without closing the
        // earlier filter.
        val newFilter = NFilter(activity).also {
            nFilter = it
            configureNFilter(it)
        }

        newFilter.setPublicKey(activity.getString(R.string.filter_key))
        newFilter.setDesc(description)
        newFilter.setEditTextContentDescription(description)
        newFilter.setMaxLength(maxLength)

        when (type) {
            6868156910171058480L -> {
                AppLog.logger.log(StringDecoder.decode(""))
                newFilter.onNFilter(target, 6868156910171058480L, resultLauncher, 0)
            }
            -2516352365369848050L -> {
                AppLog.logger.log(GetHtmlData.decodeString(""))
                newFilter.onNFilter(target, -2516352365369848050L, resultLauncher, 0)
            }
            -2515736638855147762L -> {
                AppLog.logger.log(StringDecoder.decode(""))
                newFilter.onNFilter(target, -2515736638855147762L, resultLauncher, 0)
            }
        }
    }

    fun cancelInput() {
        AppLog.logger.log(GetHtmlData.decodeString(""))
        closeFilter()
    }

    /**
     * Does nothing when no filter is open.
     */
    fun onConfigurationChanged() {
        AppLog.logger.log(GetHtmlData.decodeString(""))
        nFilter?.configurationChanged()
    }

    /**
     * Closes the filter, clears it and unregisters its receiver, in that order, then drops the
     * reference so that repeat calls do nothing.
     */
    fun closeFilter() {
        nFilter?.let {
            it.nFilterClose(View.GONE)
            it.nFilterClear()
            it.unregisterReceiver()
        }
        nFilter = null
    }
}

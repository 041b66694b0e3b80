package kr.ai.support

import kr.go.cyrolor.android.R
import kr.go.cyrolor.android.activity.LoadingActivity
import kr.go.cyrolor.android.network.appiron2nd.AppIron2ndApi

/** The server's check of the AppIron token: on success the loading screen goes on, else it shows the error code. */
class AppIronCallback(private val activity: LoadingActivity) : AppIron2ndApi.AppIron2ndResponse {
    override fun fail() {
        activity.showAlertDialog(activity.getString(R.string.alert), activity.getString(R.string.app_verify_checking_error))
    }

    override fun response(response: AppIronTokenResponse) {
        val code = response.resultCd
        if (code == AppIron2ndApi.RESULT_OK) {
            activity.processIntentExtras()
            return
        }
        val message = when (code) {
            "A0018" -> activity.getString(R.string.second_A0018, code)
            "A0019" -> activity.getString(R.string.second_A0019, code)
            else -> activity.getString(R.string.second_other, code)
        }
        activity.showAlertDialog(activity.getString(R.string.alert), message)
    }
}

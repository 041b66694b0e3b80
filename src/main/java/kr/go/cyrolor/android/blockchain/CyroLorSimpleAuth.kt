/*
 * Runs a biometric check behind a progress dialog, then reads the launching Intent's extras and
 * either opens an HSimpleAuth signup, login or manager screen, or finishes at once with a result
 * Intent. The biometric callback drives handleIntent, which drives dispatchAction; the HSimpleAuth
 * screens report back through simpleAuthListener, which ends in finishWithResult. SecurePrefs
 * holds the saved id and certificate state across launches, and each finishing path writes its
 * outcome into the result Intent before calling finish.
 */
package kr.go.cyrolor.android.blockchain

import android.content.Intent
import android.os.Bundle
import android.util.Log
import java.io.Serializable
import kr.ai.support.AppLog
import kr.ai.support.LabelDecoder
import kr.ai.support.SecurePrefs
import kr.ai.support.StringDecoder
import kr.ai.support.TextDecoder
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth
import kr.go.evlaria.blockchain.simpleauthlib.handler.HBiometricAuth
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth
import kr.go.evlaria.blockchain.simpleauthlib.view.act.common.AbstractCompatActivity
import kr.go.cyrolor.android.R
import kr.go.cyrolor.android.dialog.ProgressDialog

class CyroLorSimpleAuth : AbstractCompatActivity() {

    /**
     * Each constant is matched against the action extra in dispatchAction, in declaration order of
     * the when branches.
     */
    companion object {
        @JvmField
        val login = StringDecoder.decode("")
        @JvmField
        val issue = TextDecoder.decode("")
        @JvmField
        val check = StringDecoder.decode("")

        @JvmField
        val certificateIssued = TextDecoder.decode("")
        @JvmField
        val webLogin = TextDecoder.decode("")
        @JvmField
        val center = StringDecoder.decode("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cyrolor_simple_auth)

        // Set before the dialog is dismissed in the callback, so the dismiss listener can tell a
        // finished check from the user closing the dialog, which ends the activity.
        var authDone = false
        val ui = ProgressDialog(this)
        ui.dlg?.setOnDismissListener {
            if(!authDone) finish()
        }

        ui.show()
        // handleIntent runs only from this callback, so no action is handled until the biometric
        // step reports back.
        HBiometricAuth.Instance().Create(this) {
            authDone = true
            ui.dismiss()
            handleIntent()
        }
    }

    /**
     * Back and previous both report failure with a null result; only onResult reports success and
     * passes the result on.
     */
    private val simpleAuthListener = object: ISimpleAuth {
        override fun onBackPressed(caller: Any) {
            Log.d(TextDecoder.decode(""), LabelDecoder.decode(""))
            AppLog.logger.log(TextDecoder.decode(""))
            finishWithResult(false, null)
            finish()
        }

        override fun onPrevious(caller: Any) {
            Log.d(TextDecoder.decode(""), LabelDecoder.decode(""))
            AppLog.logger.log(TextDecoder.decode(""))
            finishWithResult(false, null)
        }

        override fun onResult(caller: Any, result: ISimpleAuth._RESULT) {
            Log.d(LabelDecoder.decode(""), TextDecoder.decode(""))
            AppLog.logger.log(LabelDecoder.decode(""))
            finishWithResult(true, result)
        }
    }

    private fun handleIntent() {
        // HSimpleAuth is created before any extras are read, since every dispatched branch uses
        // its instance.
        HSimpleAuth.Instance().Create(this, IAuth._USER._CYROLOR)
        val action = intent.getStringExtra(StringDecoder.decode(""))
        val username = intent.getStringExtra(TextDecoder.decode(""))
        val userInfo = intent.getStringExtra(StringDecoder.decode(""))
        val isBio = intent.getBooleanExtra(TextDecoder.decode(""), false)
        // The username is stored only for actions other than the one compared here, and only when
        // it is non-null and not empty.
        if (!action.equals(StringDecoder.decode(""))) {
            if(!username.equals("") && username != null) {
                SecurePrefs.getOrCreateInstance(this).putValueForKey(TextDecoder.decode(""), username)
            }
        }
        // Any missing extra ends the activity as a failure without dispatching, so the later
        // branches can take non-null strings.
        if (action == null || username == null || userInfo == null) {
            finishWithResult(false, null)
            return
        }

        dispatchAction(action, username, userInfo, isBio)
    }

    /**
     * The userInfo extra is passed through here as the password argument.
     */
    private fun showLogin(username: String, password: String?, bio: Boolean) {
        AppLog.logger.log(TextDecoder.decode(""))
        Log.d(TextDecoder.decode(""), StringDecoder.decode("") + username)
        HSimpleAuth.Instance().ShowLogin(username, password, bio, this, simpleAuthListener)
    }

    private fun showSignup(username: String) {
        AppLog.logger.log(StringDecoder.decode(""))
        HSimpleAuth.Instance().ShowSignup(username, this, simpleAuthListener)
    }

    private fun showManager(username: String) {
        AppLog.logger.log(StringDecoder.decode(""))
        HSimpleAuth.Instance().ShowManager(username, this, simpleAuthListener)
    }

    private fun deleteCertificate(username: String) {
        AppLog.logger.log(TextDecoder.decode(""))

        val currentLoginId = SecurePrefs.getOrCreateInstance(this).getValueForKey(
            StringDecoder.decode(""))
        //저장된 아이디와 다를 때 인증서 삭제 후 저장값 초기화
        if(username != currentLoginId) {
            HSimpleAuth.Instance().CertDeleted()
            SecurePrefs.getOrCreateInstance(this).putValueForKey(
                TextDecoder.decode(""), HSimpleAuth.Instance().CertificateIssued().toString()+"")
            SecurePrefs.getOrCreateInstance(this).putValueForKey(
                StringDecoder.decode(""), "")
            SecurePrefs.getOrCreateInstance(this).putValueForKey(
                TextDecoder.decode(""), "")
            SecurePrefs.getOrCreateInstance(this).putValueForKey(
                StringDecoder.decode(""), "")
        }

        val resultIntent = Intent()
        // This path reports success in every case, whether or not a certificate was deleted.
        resultIntent.putExtra(TextDecoder.decode(""), true)
        resultIntent.putExtra(StringDecoder.decode(""), TextDecoder.decode(""))
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun logAction(username: String) {
        AppLog.logger.log(TextDecoder.decode(""))
    }

    /**
     * login and webLogin share showLogin; an action matching no constant takes no branch, so no
     * result is set and the activity stays open.
     */
    private fun dispatchAction(action: String, username: String, userInfo: String, isBio: Boolean) {
        when (action) {
            issue -> showSignup(username)
            login -> showLogin(username, userInfo, isBio)
            check -> deleteCertificate(username)
            webLogin -> showLogin(username, userInfo, isBio)
            center -> showManager(username)
            certificateIssued -> finishWithCertificate()
        }
    }

    private fun finishWithCertificate() {
        AppLog.logger.log(StringDecoder.decode(""))
        val resultIntent = Intent()
        resultIntent.putExtra(TextDecoder.decode(""), true)
        // The issued state is turned into a string and returned in the extra.
        resultIntent.putExtra(StringDecoder.decode(""), HSimpleAuth.Instance().CertificateIssued().toString()+"")

        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun finishWithResult(isSuccess: Boolean, result: ISimpleAuth._RESULT?) {
        val resultIntent = Intent()
        resultIntent.putExtra(TextDecoder.decode(""), isSuccess)
        // A null result passes through the cast and is stored as a null extra.
        resultIntent.putExtra(StringDecoder.decode(""), result as Serializable?)
        SecurePrefs.getOrCreateInstance(this).putValueForKey(TextDecoder.decode(""), HSimpleAuth.Instance().CertificateIssued().toString()+"")

        // RESULT_OK is set for failures too; the caller must read the boolean extra to learn the
        // outcome.
        setResult(RESULT_OK, resultIntent)
        finish()
    }
}

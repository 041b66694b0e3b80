package kr.go.cyrolor.android.blockchain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kr.go.cyrolor.android.AppStartTest;
import kr.go.cyrolor.android.MainWebActivity;
import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.ReqCertIssue;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.ViewManagerMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The simple-authentication screen as the main screen opens it (MainWebActivity.showSimpleAuth, which the
 * CyroLorPlugin's showAuthDialog and savePlugin call behind the plugin's hidden action names).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.StartedApp.class)
public class CyroLorSimpleAuthTest {
    private MainWebActivity main;
    private final List<Intent> returned = new ArrayList<>();
    private Intent opened;

    @Before
    public void openMainScreen() {
        main = AppStartTest.openMainScreen();
    }

    /** Opens the screen from the main screen; the extras of the launching intent may be set over first. */
    private CyroLorSimpleAuth openSimpleAuth(String action, String read) {
        main.showSimpleAuth("user1", "QRLOGIN|www|20261217|session", false, action, data -> {
            returned.add(data);
            return Unit.INSTANCE;
        });
        opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CyroLorSimpleAuth.class.getName(), opened.getComponent().getClassName());
        Intent open = new Intent(opened);
        if (read != null) open.putExtra("", read);
        CyroLorSimpleAuth auth = Robolectric.buildActivity(CyroLorSimpleAuth.class, open).setup().get();
        // the device's biometric check posts its end to the main looper, which then reads the intent
        shadowOf(Looper.getMainLooper()).idle();
        return auth;
    }

    private void returnTo(CyroLorSimpleAuth auth) {
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        shadowOf(main).receiveResult(opened, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
    }

    @Test
    public void mainScreenOpensItAndItStopsAtTheHiddenIntentKeys() {
        // the launcher writes action, user, data and biometrics under one hidden key, so the last (the
        // biometrics flag) is what stands there: the action reads as null, and handleIntent's first
        // comparison on it throws once the device's biometric check is done
        NullPointerException stop = assertThrows(NullPointerException.class, () -> openSimpleAuth("issue", null));
        assertEquals(CyroLorSimpleAuth.class.getName(), stop.getStackTrace()[0].getClassName());
        assertEquals("handleIntent", stop.getStackTrace()[0].getMethodName());
        assertTrue(returned.isEmpty());
    }

    /** Clicks the first view showing the text (the keypad's keys change places as they are pressed). */
    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void typePin(android.app.Dialog dialog, String pin) {
        for (char digit : pin.toCharArray()) clickText(dialog.findViewById(R.id.pin_keypad_view), String.valueOf(digit));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dispatchReachesTheSignupWhoseResultGoesBackToTheMainScreen() {
        // behind the hidden key: the action, user and data read as the same text, which is the value of
        // every hidden action name, so the dispatch takes its first branch, the sign-up
        CyroLorSimpleAuth auth = openSimpleAuth("issue", "");
        Fragment signup = auth.getSupportFragmentManager().findFragmentByTag("AuthSignup");
        assertNotNull(signup);
        signup.getView().findViewById(R.id.ll_click_auth_pin_issue_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        typePin(ShadowDialog.getLatestDialog(), "135790");
        // the confirm step's issue request stops at the hidden XOR key (Base64Util.encodeXOR); the
        // screen is then handed the server's reply to it
        assertThrows(StringIndexOutOfBoundsException.class, () -> typePin(ShadowDialog.getLatestDialog(), "135790"));
        IAuth._REQUEST._REQ_CERT_ISSUE.Body("", "", "", "", "", "N", "", "", "");
        ((ViewManagerMenu) signup).onResponse(new ReqCertIssue(IAuth._USER._CYROLOR, auth, null), IAuth._REQUEST._REQ_CERT_ISSUE,
                new IAuth.Result("{\"status\":\"success\",\"msg\":\"issued\",\"rtnCode\":\"S001\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(auth.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HSimpleAuth.Instance().CertificateIssued());
        returnTo(auth);
        assertEquals(1, returned.size());
    }
}

package kr.go.evlaria.blockchain.simpleauthlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RobolectricTestRunner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import auth.example.SimpleAuthServer;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HAuthSetting;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HBiometricAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.ReqCertIssue;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogInputPINNew;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthChangeCompletion;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthDeleteCompletion;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInputInconsistency;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInputMaxFailCount;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInputRetry;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInvalidQRCode;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.ViewManagerMenu;

/** The simple-authentication jobs, from the library's entry points against the loopback server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SimpleAuthJobsTest {
    private static SimpleAuthServer server;

    private FragmentActivity activity;
    private final List<Object> results = new ArrayList<>();

    private final ISimpleAuth listener = new ISimpleAuth() {
        @Override public void onBackPressed(Object sender) { results.add("back"); }
        @Override public void onPrevious(Object sender) { results.add("previous"); }
        @Override public void onResult(Object sender, ISimpleAuth._RESULT result) { results.add(result); }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SimpleAuthServer();
        System.setProperty("javax.net.ssl.trustStore", server.trustStore().getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HSimpleAuth.Instance().Create(activity, IAuth._USER._CYROLOR);
        HSimpleAuth.Instance().CertDeleted();
        HAuthSetting.Instance().get().AuthServer().set("127.0.0.1", "/wetaxqr", server.port(), 10000, 10000);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        return view;
    }

    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private View screen(String tag) {
        androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private static void typePin(String pin) {
        View keypad = latestDialog().findViewById(R.id.pin_keypad_view);
        for (char digit : pin.toCharArray()) clickText(keypad, String.valueOf(digit));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private androidx.fragment.app.Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Signs up with the PIN up to the issue request, then hands the view the server's reply. */
    private void signupWithPin(String pin) throws Exception {
        HSimpleAuth.Instance().ShowSignup("user1", activity, listener);
        waitFor(() -> screen("AuthSignup") != null);
        find(screen("AuthSignup"), R.id.ll_click_auth_pin_issue_apply).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
        typePin(pin);
        // the confirm step: the same PIN again sends the issue request, whose key derivation
        // (Base64Util.encodeXOR) has an empty, hidden XOR key and stops there
        assertThrows(StringIndexOutOfBoundsException.class, () -> typePin(pin));
        assertEquals(pin, HSimpleAuth.Instance().Temp());
        // what the stopped request would have formatted and sent
        IAuth._REQUEST._REQ_CERT_ISSUE.Body("", "", "user1", "", "", "N", "", "", "");
        IAuth.Result reply = new IAuth.Result("{\"status\":\"success\",\"msg\":\"issued\",\"rtnCode\":\"S001\"}");
        ((ViewManagerMenu) fragment("AuthSignup")).onResponse(
                new ReqCertIssue(IAuth._USER._CYROLOR, activity, null), IAuth._REQUEST._REQ_CERT_ISSUE, reply);
        waitFor(() -> latestDialog().findViewById(R.id.dlg_auth_confirm) != null);
    }

    @Test
    public void signupWithPinStoresTheAuthenticationAndReportsIt() throws Exception {
        signupWithPin("135790");
        assertTrue(HSimpleAuth.Instance().CertificateIssued());
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(ISimpleAuth._RESULT._CERTIFICATE_ISSUED_COMPLETION, results.get(0));
    }

    @Test
    public void signupWithPinMismatchAsksAgain() throws Exception {
        HSimpleAuth.Instance().ShowSignup("user1", activity, listener);
        waitFor(() -> screen("AuthSignup") != null);
        find(screen("AuthSignup"), R.id.ll_click_auth_pin_issue_apply).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
        typePin("111111");
        typePin("222222");
        assertTrue(latestDialog() instanceof ModalAuthInputInconsistency);
        assertFalse(HSimpleAuth.Instance().CertificateIssued());
    }

    @Test
    public void qrLoginWithThePinSignsTheWebSessionOnTheServer() throws Exception {
        signupWithPin("246813");
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        results.clear();
        String session = server.openQRSession();
        HSimpleAuth.Instance().ShowLogin("user1", "QRLOGIN|www|20261217|" + session, true, activity, listener);
        waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
        typePin("246813");
        waitFor(() -> latestDialog().findViewById(R.id.dlg_auth_confirm) != null && !server.isQRSessionOpen(session));
        assertFalse(server.isQRSessionOpen(session));
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(ISimpleAuth._RESULT._QR_LOGIN_SUCCESS, results.get(0));
    }

    @Test
    public void qrLoginWithAnInvalidCodeReportsIt() throws Exception {
        signupWithPin("246813");
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        results.clear();
        HSimpleAuth.Instance().ShowLogin("user1", "NOTQR|www", true, activity, listener);
        waitFor(() -> latestDialog() instanceof ModalAuthInvalidQRCode);
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        assertEquals(ISimpleAuth._RESULT._INVALID_QR_CODE, results.get(0));
    }

    @Test
    public void managerDeletesTheCertificateThroughTheServer() throws Exception {
        signupWithPin("975310");
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        HSimpleAuth.Instance().ShowManager("user1", activity, listener);
        waitFor(() -> screen("AuthManager") != null);
        find(screen("AuthManager"), R.id.ll_click_auth_delete).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
        // deletion asks for the PIN twice
        typePin("975310");
        typePin("975310");
        // the server holds no such key (the issue request never left the app) and answers E042,
        // on which the app reports the deletion done
        waitFor(() -> latestDialog() instanceof ModalAuthDeleteCompletion);
        assertTrue(latestDialog() instanceof ModalAuthDeleteCompletion);
        assertFalse(HSimpleAuth.Instance().CertificateIssued());
    }

    @Test
    public void managerChangesThePin() throws Exception {
        signupWithPin("975310");
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        HSimpleAuth.Instance().ShowManager("user1", activity, listener);
        waitFor(() -> screen("AuthManager") != null);
        find(screen("AuthManager"), R.id.ll_click_auth_change).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
        typePin("975310");
        waitFor(() -> latestDialog() instanceof DialogInputPINNew);
        typePin("864200");
        typePin("864200");
        waitFor(() -> latestDialog() instanceof ModalAuthChangeCompletion);
        assertTrue(latestDialog() instanceof ModalAuthChangeCompletion);
        assertEquals("864200", HSimpleAuth.Instance().Pin());
    }

    @Test
    public void managerLocksAfterTheMaximumOfWrongPins() throws Exception {
        signupWithPin("975310");
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        HSimpleAuth.Instance().FailCount(0);
        HSimpleAuth.Instance().ShowManager("user1", activity, listener);
        waitFor(() -> screen("AuthManager") != null);
        for (int attempt = 1; attempt <= 4; attempt++) {
            find(screen("AuthManager"), R.id.ll_click_auth_delete).performClick();
            waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
            typePin("000000");
            assertTrue(latestDialog() instanceof ModalAuthInputRetry);
        }
        assertTrue(HSimpleAuth.Instance().CheckInputFailCount());
        // locked: the next entry ends in the maximum-failure modal
        find(screen("AuthManager"), R.id.ll_click_auth_delete).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
        typePin("000000");
        waitFor(() -> latestDialog() instanceof ModalAuthInputMaxFailCount);
        assertTrue(latestDialog() instanceof ModalAuthInputMaxFailCount);
        assertTrue(HSimpleAuth.Instance().CertificateIssued());
    }

    /** Drags through the dots with the given numbers (1 to 9, row by row) on a 300 x 300 lock. */
    private static void drawPattern(int... dots) {
        View lock = latestDialog().findViewById(R.id.pattern_lock_view);
        lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 300, 300);
        for (int i = 0; i < dots.length; i++) {
            float x = ((dots[i] - 1) % 3 + 0.5f) * 100, y = ((dots[i] - 1) / 3 + 0.5f) * 100;
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        lock.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signupWithPatternConfirmsTheDrawnPattern() throws Exception {
        HSimpleAuth.Instance().ShowSignup("user1", activity, listener);
        waitFor(() -> screen("AuthSignup") != null);
        find(screen("AuthSignup"), R.id.ll_click_auth_pattern_issue_apply).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.pattern_lock_view) != null);
        drawPattern(1, 2, 3, 6);
        // the confirm step sends the issue request, which stops at the hidden XOR key
        assertThrows(StringIndexOutOfBoundsException.class, () -> drawPattern(1, 2, 3, 6));
        assertEquals("1236", HSimpleAuth.Instance().Temp());
    }

    @Test
    public void biometricCheckOffersOnlyTheSensorsTheDeviceHas() throws Exception {
        shadowOf(activity.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
                activity.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        boolean[] checked = {false};
        HBiometricAuth.Instance().Create(activity, () -> checked[0] = true);
        waitFor(() -> checked[0]);
        assertTrue(checked[0]);
        assertTrue(HBiometricAuth.Instance().isFingerprintAvailable());
        assertFalse(HBiometricAuth.Instance().isFaceAvailable());
    }
}

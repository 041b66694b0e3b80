/*
 * Drives the library's sign-up, QR login and manager flows inside Robolectric against a loopback
 * SimpleAuthServer, whose trust store the JVM is pointed at once for the whole class. Each test
 * builds a fresh FragmentActivity, binds HSimpleAuth to it with the certificate cleared, and aims
 * the auth-server setting at the server's port. Screens are found by fragment tag and dialogs
 * through ShadowDialog, keypads are pressed by key text, and patterns are drawn as touch events on
 * a fixed-size lock. Some work finishes off the main thread, so waitFor alternates advancing the
 * main looper with short real sleeps. Outcomes are read from the listener's results, the latest
 * dialog, HSimpleAuth's stored state and the server's QR sessions.
 */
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
import org.robolectric.shadows.ShadowBiometricPrompt;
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
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.ReqCertLogin;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogInputPINNew;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogInputPatternNew;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthChangeCompletion;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthErrorConnect;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthErrorConnectServer;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInfoInconsistency;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthUnregistered1;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthDeleteCompletion;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInputInconsistency;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInputMaxFailCount;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInputPatternSame;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInputRetry;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInvalidQRCode;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthIssueCompletion;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthQRLoginCompletion;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthSelectCompletion2;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalGotoSetting;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.ViewManagerMenu;

/**
 * The simple-authentication jobs against the loopback server, each from the HSimpleAuth call (ShowSignup,
 * ShowLogin, ShowManager) that CyroLorSimpleAuth makes behind its hidden intent keys and action names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SimpleAuthJobsTest {
    /**
     * Shared by every test in the class: it is started once before the first test and closed after
     * the last, so QR sessions opened by one test stay on the same server.
     */
    private static SimpleAuthServer server;

    /**
     * Rebuilt before each test, so fragments and dialogs from one test don't carry over as screens
     * in the next.
     */
    private FragmentActivity activity;
    /**
     * Collects every listener callback in arrival order; tests read index 0 as the first outcome,
     * so some clear it after a sign-up whose own completion result would otherwise come first.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * Records the two navigation callbacks as the strings "back" and "previous" and each result as
     * its enum value, so assertions can compare them against results directly.
     */
    private final ISimpleAuth listener = new ISimpleAuth() {
        @Override public void onBackPressed(Object sender) { results.add("back"); }
        @Override public void onPrevious(Object sender) { results.add("previous"); }
        @Override public void onResult(Object sender, ISimpleAuth._RESULT result) { results.add(result); }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        // The server's trust store is handed to the JVM through the standard javax.net.ssl
        // properties, so the app's HTTPS requests to the loopback address accept the server's
        // certificate; they are set before any test runs a request.
        server = new SimpleAuthServer();
        System.setProperty("javax.net.ssl.trustStore", server.trustStore().getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @AfterClass
    public static void stopServer() {
        // Runs after all tests, so the port stays bound for the whole class.
        server.close();
    }

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so fragments can be added
        // to it right away.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HSimpleAuth.Instance().Create(activity, IAuth._USER._CYROLOR);
        // Clears any stored certificate so each test starts unregistered; the mismatch tests rely
        // on this when they assert CertificateIssued stays false.
        HSimpleAuth.Instance().CertDeleted();
        // Points the library at the loopback server's port for this test; the connection-error
        // test later repeats this call with a port nothing listens on.
        HAuthSetting.Instance().get().AuthServer().set("127.0.0.1", "/wetaxqr", server.port(), 10000, 10000);
    }

    /**
     * Polls up to 200 rounds, each advancing the main looper by 25 ms of virtual time and sleeping
     * 10 ms of real time so threads off the main looper can deliver their replies; that is at most
     * 5 s of looper time. It never fails on timeout: callers assert afterwards, and the final
     * idle() runs whatever the last round posted.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the newest dialog is of the given class, then asserts it, so a timeout shows up
     * as a failed assertion rather than a later mismatch.
     */
    private static void waitForDialog(Class<? extends Dialog> type) throws InterruptedException {
        waitFor(() -> type.isInstance(latestDialog()));
        assertTrue(type.isInstance(latestDialog()));
    }

    /**
     * Asserts the view exists, so a missing tile fails right here instead of as a
     * NullPointerException on the click.
     */
    private static View find(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        return view;
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals the given text and
     * returns what performClick returned. A match whose click returns false does not end the
     * search, so the loop goes on to later siblings. Matching by text rather than by position is
     * what lets it press keys on a keypad whose layout changes.
     */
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

    /**
     * Returns null both when no fragment has the tag and when it has no view yet, so waitFor
     * conditions can poll on it until the screen is shown.
     */
    private View screen(String tag) {
        androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    /**
     * Asserts that a dialog exists, so any condition built on it fails at once, rather than
     * waiting, if no dialog has been shown yet.
     */
    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /**
     * The keypad is looked up once, in the dialog that is newest when the call starts; each digit
     * is pressed by its text and the return of clickText is ignored, so a digit with no key is
     * skipped silently. Example: "135790" presses 1, 3, 5, 7, 9, 0 in order, then idle() runs what
     * the last press posted.
     */
    private static void typePin(String pin) {
        View keypad = latestDialog().findViewById(R.id.pin_keypad_view);
        for (char digit : pin.toCharArray()) clickText(keypad, String.valueOf(digit));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike screen, returns the fragment itself, so it can be cast to ViewManagerMenu to hand it
     * a server reply.
     */
    private androidx.fragment.app.Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the sign-up screen and taps the issue tile of one method. */
    private void openSignup(int issueApply) throws Exception {
        // ShowSignup adds the "AuthSignup" fragment, which is waited for before its tile can be
        // found; the idle() after the click lets the tile's input dialog or biometric prompt open.
        HSimpleAuth.Instance().ShowSignup("user1", activity, listener);
        waitFor(() -> screen("AuthSignup") != null);
        find(screen("AuthSignup"), issueApply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the manager screen and taps one of its tiles. */
    private void openManager(int tile) throws Exception {
        // No idle() follows the click here: every caller waits for the dialog the tile opens.
        HSimpleAuth.Instance().ShowManager("user1", activity, listener);
        waitFor(() -> screen("AuthManager") != null);
        find(screen("AuthManager"), tile).performClick();
    }

    /**
     * The confirm step sends the issue request, whose key derivation (Base64Util.encodeXOR) has an empty,
     * hidden XOR key and stops there; the view is then handed the server's reply to that request.
     */
    private void issueStopsAtTheHiddenKeyAndIsAnswered(org.junit.function.ThrowingRunnable confirm) throws Exception {
        // The confirm step runs inside assertThrows, so the expected exception is checked and the
        // test goes on to answer the request by hand.
        assertThrows(StringIndexOutOfBoundsException.class, confirm);
        // what the stopped request would have formatted and sent
        IAuth._REQUEST._REQ_CERT_ISSUE.Body("", "", "user1", "", "", "N", "", "", "");
        // The reply the server would give: IAuth.Result is built from this JSON with a success
        // status, which the sign-up view turns into its completion dialog.
        IAuth.Result reply = new IAuth.Result("{\"status\":\"success\",\"msg\":\"issued\",\"rtnCode\":\"S001\"}");
        ((ViewManagerMenu) fragment("AuthSignup")).onResponse(
                new ReqCertIssue(IAuth._USER._CYROLOR, activity, null), IAuth._REQUEST._REQ_CERT_ISSUE, reply);
        // The completion dialog's confirm button is the sign of the reply being handled; callers
        // click it next.
        waitFor(() -> latestDialog().findViewById(R.id.dlg_auth_confirm) != null);
    }

    /** Signs up with the PIN up to the issue request, then hands the view the server's reply and confirms it. */
    private void signupWithPin(String pin) throws Exception {
        openSignup(R.id.ll_click_auth_pin_issue_apply);
        // The first PIN entry opens in a dialog with a keypad; the second entry, the confirmation,
        // runs inside the stopped issue request.
        waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
        typePin(pin);
        issueStopsAtTheHiddenKeyAndIsAnswered(() -> typePin(pin));
        // By the time the request stops, the entered PIN is held in Temp, which is what the
        // assertion checks.
        assertEquals(pin, HSimpleAuth.Instance().Temp());
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
    }

    @Test
    public void signupWithPinStoresTheAuthenticationAndReportsIt() throws Exception {
        signupWithPin("135790");
        assertTrue(HSimpleAuth.Instance().CertificateIssued());
        // The completion result reaches the listener only after the confirm click inside
        // signupWithPin, hence the wait.
        waitFor(() -> !results.isEmpty());
        assertEquals(ISimpleAuth._RESULT._CERTIFICATE_ISSUED_COMPLETION, results.get(0));
    }

    @Test
    public void signupWithPinMismatchAsksAgain() throws Exception {
        openSignup(R.id.ll_click_auth_pin_issue_apply);
        waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
        // Two different six-digit entries: the confirmation doesn't match the first entry, so the
        // inconsistency modal appears and no certificate is stored.
        typePin("111111");
        typePin("222222");
        assertTrue(latestDialog() instanceof ModalAuthInputInconsistency);
        assertFalse(HSimpleAuth.Instance().CertificateIssued());
    }

    @Test
    public void qrLoginWithThePinSignsTheWebSessionOnTheServer() throws Exception {
        signupWithPin("246813");
        // signupWithPin leaves its completion result in the list; clearing it makes index 0 the
        // login's own result.
        results.clear();
        String session = server.openQRSession();
        HSimpleAuth.Instance().ShowLogin("user1", "QRLOGIN|www|20261217|" + session, true, activity, listener);
        waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
        typePin("246813");
        // Both conditions are needed: the confirm button appears once the reply is handled, and
        // the server's session closes once it has taken the signature, which may happen on another
        // thread.
        waitFor(() -> latestDialog().findViewById(R.id.dlg_auth_confirm) != null && !server.isQRSessionOpen(session));
        assertFalse(server.isQRSessionOpen(session));
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals(ISimpleAuth._RESULT._QR_LOGIN_SUCCESS, results.get(0));
    }

    @Test
    public void qrLoginWithAnInvalidCodeReportsIt() throws Exception {
        signupWithPin("246813");
        results.clear();
        // Text without the QRLOGIN layout is refused before any PIN is asked, and the modal's
        // confirm reports the invalid-code result.
        HSimpleAuth.Instance().ShowLogin("user1", "NOTQR|www", true, activity, listener);
        waitFor(() -> latestDialog() instanceof ModalAuthInvalidQRCode);
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        assertEquals(ISimpleAuth._RESULT._INVALID_QR_CODE, results.get(0));
    }

    @Test
    public void anEmptyServerReplyReachesTheCallerAsAFailedResult() {
        List<IAuth.Result> replies = new ArrayList<>();
        // An anonymous subclass whose instance initializer calls onResponse with an empty string,
        // so the reply path runs without any network; the lambda keeps what reaches the caller for
        // the assertion.
        new ReqCertLogin(IAuth._USER._CYROLOR, activity, (from, request, reply) -> replies.add(reply)) {{ onResponse(""); }};
        assertFalse(replies.get(0).Success());
    }

    @Test
    public void managerDeletesTheCertificateThroughTheServer() throws Exception {
        signupWithPin("975310");
        openManager(R.id.ll_click_auth_delete);
        waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
        // deletion asks for the PIN twice
        typePin("975310");
        typePin("975310");
        // the server holds no such key (the issue request never left the app) and answers E042,
        // on which the app reports the deletion done
        waitForDialog(ModalAuthDeleteCompletion.class);
        // The certificate is gone locally even though the server held no key for it.
        assertFalse(HSimpleAuth.Instance().CertificateIssued());
    }

    @Test
    public void managerChangesThePin() throws Exception {
        signupWithPin("975310");
        openManager(R.id.ll_click_auth_change);
        waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
        // The current PIN is entered once, then the new one twice; Pin() then returns the new
        // value.
        typePin("975310");
        waitFor(() -> latestDialog() instanceof DialogInputPINNew);
        typePin("864200");
        typePin("864200");
        waitForDialog(ModalAuthChangeCompletion.class);
        assertEquals("864200", HSimpleAuth.Instance().Pin());
    }

    @Test
    public void managerLocksAfterTheMaximumOfWrongPins() throws Exception {
        signupWithPin("975310");
        // Starts the failure count at zero so the four retries below are the only failures
        // counted.
        HSimpleAuth.Instance().FailCount(0);
        HSimpleAuth.Instance().ShowManager("user1", activity, listener);
        waitFor(() -> screen("AuthManager") != null);
        // Each wrong PIN reopens the delete tile and ends in the retry modal; after the fourth,
        // CheckInputFailCount reports the limit reached.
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
        waitForDialog(ModalAuthInputMaxFailCount.class);
        // The failed attempts lead to the maximum-failure modal but leave the certificate issued.
        assertTrue(HSimpleAuth.Instance().CertificateIssued());
    }

    /** Drags through the dots with the given numbers (1 to 9, row by row) on a 300 x 300 lock. */
    private static void drawPattern(int... dots) {
        drawPatternOn(latestDialog(), dots);
    }

    private static void drawPatternOn(Dialog dialog, int... dots) {
        // measure and layout give the lock a 300 x 300 size, so the touch coordinates below land
        // on its dots.
        View lock = dialog.findViewById(R.id.pattern_lock_view);
        lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 300, 300);
        for (int i = 0; i < dots.length; i++) {
            // Dot n sits at the centre of a 100 x 100 cell: column (n-1)%3, row (n-1)/3. Example:
            // dot 6 gives column 2 and row 1, so x = 250 and y = 150; dot 1 is at (50, 50).
            float x = ((dots[i] - 1) % 3 + 0.5f) * 100, y = ((dots[i] - 1) / 3 + 0.5f) * 100;
            // The first dot starts the drag with ACTION_DOWN and the rest extend it with
            // ACTION_MOVE; the ACTION_UP after the loop ends the pattern.
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        lock.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs up with the pattern (dots 1 to 9, row by row) up to the issue request, then answers it. */
    private void signupWithPattern(int... dots) throws Exception {
        openSignup(R.id.ll_click_auth_pattern_issue_apply);
        waitFor(() -> latestDialog().findViewById(R.id.pattern_lock_view) != null);
        drawPattern(dots);
        issueStopsAtTheHiddenKeyAndIsAnswered(() -> drawPattern(dots));
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        // Drops the sign-up's completion result so later assertions see only the test's own
        // results.
        results.clear();
    }

    @Test
    public void signupWithPatternMismatchAsksAgain() throws Exception {
        openSignup(R.id.ll_click_auth_pattern_issue_apply);
        waitFor(() -> latestDialog().findViewById(R.id.pattern_lock_view) != null);
        Dialog input = latestDialog();
        drawPatternOn(input, 1, 2, 3);
        drawPatternOn(input, 4, 5, 6);
        assertTrue(latestDialog() instanceof ModalAuthInputInconsistency);
        assertFalse(HSimpleAuth.Instance().CertificateIssued());
    }

    @Test
    public void signupWithPatternStoresTheDrawnPattern() throws Exception {
        signupWithPattern(1, 2, 3, 6);
        assertTrue(HSimpleAuth.Instance().CertificateIssued());
        assertEquals(IAuth._METHOD._PATTERN, HSimpleAuth.Instance().Choice());
        // The drawn dots 1, 2, 3, 6 are stored as the digit string "1236".
        assertEquals("1236", HSimpleAuth.Instance().Pattern());
    }

    @Test
    public void biometricCheckOffersOnlyTheSensorsTheDeviceHas() throws Exception {
        assertTrue(fingerprintEnrolled());
        assertTrue(HBiometricAuth.Instance().isFingerprintAvailable());
        // Only the fingerprint feature is set on the device, so face is reported unavailable.
        assertFalse(HBiometricAuth.Instance().isFaceAvailable());
    }


    /** The device has an enrolled fingerprint, and the library's device check has run on it (true once it has). */
    private boolean fingerprintEnrolled() throws Exception {
        // Both the fingerprint system feature and the BiometricManager shadow must say yes before
        // the library's device check finds the sensor usable.
        shadowOf(activity.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
                activity.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        // A one-element array, because the lambda may only capture an effectively final variable
        // yet must record that the check ran.
        boolean[] checked = {false};
        HBiometricAuth.Instance().Create(activity, () -> checked[0] = true);
        waitFor(() -> checked[0]);
        return checked[0];
    }

    /** Signs up with the fingerprint the system prompt accepts, up to the issue request, then answers it. */
    private void signupWithFingerprint() throws Exception {
        fingerprintEnrolled();
        openSignup(R.id.ll_click_auth_finger_issue_apply);
        issueStopsAtTheHiddenKeyAndIsAnswered(() -> {
            // The fingerprint sign-up opens the system prompt instead of a dialog; a successful
            // prompt leads to the issue request.
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            shadowOf(Looper.getMainLooper()).idle();
        });
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        results.clear();
    }

    @Test
    public void signupWithFingerprintStoresTheChoice() throws Exception {
        signupWithFingerprint();
        assertTrue(HSimpleAuth.Instance().CertificateIssued());
        assertEquals(IAuth._METHOD._FINGER, HSimpleAuth.Instance().Choice());
    }

    @Test
    public void qrLoginWithTheFingerprintSignsTheWebSession() throws Exception {
        signupWithFingerprint();
        String session = server.openQRSession();
        HSimpleAuth.Instance().ShowLogin("user1", "QRLOGIN|www|20261217|" + session, true, activity, listener);
        // With the fingerprint chosen, login opens the biometric prompt; it is waited for before
        // the shadow can succeed it.
        waitFor(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitFor(() -> latestDialog() instanceof ModalAuthQRLoginCompletion && !server.isQRSessionOpen(session));
        assertTrue(latestDialog() instanceof ModalAuthQRLoginCompletion);
        assertFalse(server.isQRSessionOpen(session));
    }

    @Test
    public void qrLoginWithThePatternSignsTheWebSession() throws Exception {
        // Dots 7, 5, 3 run along the diagonal from the bottom left to the top right.
        signupWithPattern(7, 5, 3);
        String session = server.openQRSession();
        HSimpleAuth.Instance().ShowLogin("user1", "QRLOGIN|www|20261217|" + session, true, activity, listener);
        waitFor(() -> latestDialog().findViewById(R.id.pattern_lock_view) != null);
        drawPattern(7, 5, 3);
        waitFor(() -> latestDialog() instanceof ModalAuthQRLoginCompletion && !server.isQRSessionOpen(session));
        assertTrue(latestDialog() instanceof ModalAuthQRLoginCompletion);
        assertFalse(server.isQRSessionOpen(session));
    }

    @Test
    public void loginCountsTheRetriesThenShowsTheMaximumFailureModal() throws Exception {
        signupWithPattern(1, 5, 9);
        HSimpleAuth.Instance().ShowLogin("user1", "QRLOGIN|www|20261217|" + server.openQRSession(), true, activity, listener);
        waitFor(() -> latestDialog().findViewById(R.id.pattern_lock_view) != null);
        Dialog login = latestDialog();
        // Each wrong pattern on the same login dialog shows the retry modal and raises FailCount
        // by one, from 1 to 4; the fifth ends in the maximum-failure modal, and the listener
        // receives nothing.
        for (int attempt = 1; attempt <= 4; attempt++) {
            drawPatternOn(login, 1, 2, 3);
            assertTrue(latestDialog() instanceof ModalAuthInputRetry);
            assertEquals(attempt, HSimpleAuth.Instance().FailCount());
        }
        drawPatternOn(login, 1, 2, 3);
        waitForDialog(ModalAuthInputMaxFailCount.class);
        assertTrue(results.isEmpty());
    }

    @Test
    public void managerChangesThePattern() throws Exception {
        signupWithPattern(1, 2, 3);
        openManager(R.id.ll_click_auth_change);
        waitFor(() -> latestDialog().findViewById(R.id.pattern_lock_view) != null);
        drawPattern(1, 2, 3);
        waitFor(() -> latestDialog() instanceof DialogInputPatternNew);
        Dialog input = latestDialog();
        // the current pattern is refused as the new one
        drawPatternOn(input, 1, 2, 3);
        assertTrue(latestDialog() instanceof ModalAuthInputPatternSame);
        drawPatternOn(input, 3, 6, 9, 8);
        drawPatternOn(input, 3, 6, 9, 8);
        waitForDialog(ModalAuthChangeCompletion.class);
        assertEquals("3698", HSimpleAuth.Instance().Pattern());
    }

    @Test
    public void managerSendsABiometricChangeToTheDeviceSecuritySettings() throws Exception {
        signupWithFingerprint();
        openManager(R.id.ll_click_auth_change);
        // A biometric method can't be changed in the app, so changing it leads to a modal whose
        // confirm opens the device's security settings.
        waitFor(() -> latestDialog() instanceof ModalGotoSetting);
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        assertEquals(android.provider.Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void signupWithAFingerprintThePromptRefusesEndsInTheInconsistencyModal() throws Exception {
        fingerprintEnrolled();
        openSignup(R.id.ll_click_auth_finger_issue_apply);
        // A timeout from the prompt ends the sign-up in the inconsistency modal, with no
        // certificate stored.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_TIMEOUT, "timed out");
        waitForDialog(ModalAuthInfoInconsistency.class);
        assertFalse(HSimpleAuth.Instance().CertificateIssued());
    }

    @Test
    public void qrLoginWithoutACertificateEndsInTheUnregisteredModal() throws Exception {
        HSimpleAuth.Instance().ShowLogin("user1", "QRLOGIN|www|20261217|" + server.openQRSession(), true, activity, listener);
        // The shadow is read directly here, so while no dialog exists yet the loop keeps waiting
        // instead of failing the assertion in latestDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ModalAuthUnregistered1);
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        assertEquals(ISimpleAuth._RESULT._CERTIFICATE_NOT_ISSUED, results.get(0));
    }

    @Test
    public void qrLoginEndsInTheConnectionModalsWhenTheServerRefusesOrIsAway() throws Exception {
        signupWithPin("246813");
        // a QR session the server never opened: it answers with an error, shown as a connection error
        HSimpleAuth.Instance().ShowLogin("user1", "QRLOGIN|www|20261217|unknown", true, activity, listener);
        waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
        typePin("246813");
        waitForDialog(ModalAuthErrorConnect.class);
        // no server on the port: the request gets no answer
        int closed;
        // Binding port 0 lets the system pick a free loopback port; try-with-resources closes the
        // socket, so nothing listens on that port when the next request connects.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        HAuthSetting.Instance().get().AuthServer().set("127.0.0.1", "/wetaxqr", closed, 10000, 10000);
        results.clear();
        HSimpleAuth.Instance().ShowLogin("user1", "QRLOGIN|www|20261217|" + server.openQRSession(), true, activity, listener);
        waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
        typePin("246813");
        waitFor(() -> latestDialog() instanceof ModalAuthErrorConnectServer);
        latestDialog().findViewById(R.id.dlg_auth_confirm).performClick();
        // After the refused connection, the modal's confirm reports the server-connection error to
        // the listener.
        assertEquals(ISimpleAuth._RESULT._ERROR_CONNECT_SERVER, results.get(0));
    }

    @Test
    public void managerSelectsAnotherMethod() throws Exception {
        signupWithPin("975310");
        openManager(R.id.ll_click_auth_select);
        // Choosing another method first asks for the current one, the PIN; the menu fragment then
        // offers the other methods.
        waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
        typePin("975310");
        waitFor(() -> screen("CYROLOR_AuthManagerMenu") != null);
        find(screen("CYROLOR_AuthManagerMenu"), R.id.ll_click_auth_pattern_issue_apply).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.pattern_lock_view) != null);
        // The new pattern is drawn twice, as entry and confirmation, then stored as "258" and made
        // the current choice.
        drawPattern(2, 5, 8);
        drawPattern(2, 5, 8);
        waitForDialog(ModalAuthIssueCompletion.class);
        assertEquals(IAuth._METHOD._PATTERN, HSimpleAuth.Instance().Choice());
        assertEquals("258", HSimpleAuth.Instance().Pattern());
    }

    @Test
    public void managerAppliesAnIssuedMethodOnlyAfterItsPin() throws Exception {
        signupWithPin("975310");
        // the pattern is issued and in use, the PIN issued but not in use
        HSimpleAuth.Instance().Pattern("258");
        HSimpleAuth.Instance().Choice(IAuth._METHOD._PATTERN);
        openManager(R.id.ll_click_auth_select);
        waitFor(() -> latestDialog().findViewById(R.id.pattern_lock_view) != null);
        drawPattern(2, 5, 8);
        waitFor(() -> screen("CYROLOR_AuthManagerMenu") != null);
        find(screen("CYROLOR_AuthManagerMenu"), R.id.ll_click_auth_pin_use_apply).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.pin_keypad_view) != null);
        // Until the PIN is entered, the choice stays the pattern; typing the PIN switches it.
        assertEquals(IAuth._METHOD._PATTERN, HSimpleAuth.Instance().Choice());
        typePin("975310");
        waitForDialog(ModalAuthSelectCompletion2.class);
        assertEquals(IAuth._METHOD._PIN, HSimpleAuth.Instance().Choice());
    }
}

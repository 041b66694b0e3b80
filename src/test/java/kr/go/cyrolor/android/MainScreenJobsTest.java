/*
 * Robolectric tests that drive the main screen's Cordova plugins one action at a time. They also
 * cover its file chooser, JavaScript interface, exit dialog and push notifications, and the older
 * MainActivity's version and integrity checks. openMainScreen() opens the screen through
 * AppStartTest and reads its CordovaWebView by reflection. call() looks a plugin up in that view's
 * PluginManager, runs an action with a CallbackContext that collects every PluginResult into
 * results, idles the main looper and returns the first result as JSON. Tests that reach the app's
 * server wrap it in a LocalServer and inspect its requests list.
 */
package kr.go.cyrolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.common.ui.widget.spinner.SpinnerDialogHolder;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.firebase.MyFBMessageService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import kr.go.cyrolor.android.plugin.CyroLorPlugin;

/** The main screen's jobs, each through the plugin that the main screen's PluginManager (config.xml) created. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.StartedApp.class)
public class MainScreenJobsTest {
    private MainWebActivity main;
    private CordovaWebView appView;
    /**
     * Filled by the capturing callbacks. call() empties it first, so results.get(0) is the first
     * answer of the latest call, or of a later callback on a context a plugin kept.
     */
    private final List<PluginResult> results = new ArrayList<>();

    @Before
    public void openMainScreen() {
        main = AppStartTest.openMainScreen();
        // The activity does not expose appView, so it is read by field name.
        appView = ReflectionHelpers.getField(main, "appView");
    }

    private JSONObject call(String service, String action, Object... args) throws Exception {
        results.clear();
        CordovaPlugin plugin = appView.getPluginManager().getPlugin(service);
        // The args array becomes the action's JSON arguments, one element per argument.
        plugin.execute(action, new JSONArray(args), new CallbackContext("1", appView) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        });
        // Plugins may answer through posts to the main thread; idling delivers them before the
        // result is read.
        ShadowLooper.idleMainLooper();
        // Returns null when nothing was sent or the first answer is not JSON, such as a plain
        // string. A test that then reads a field fails with NullPointerException.
        return results.isEmpty() || results.get(0).getMessageType() != PluginResult.MESSAGE_TYPE_JSON ? null : new JSONObject(results.get(0).getMessage());
    }

    @Test
    public void agreeIsKept() throws Exception {
        // checkAgree reports false before agreement and true after agree, so the flag is kept
        // between calls.
        assertFalse(call("AgreePlugin", "checkAgree").getBoolean("agree"));
        assertEquals("0", call("AgreePlugin", "agree").getString("resultCode"));
        assertTrue(call("AgreePlugin", "checkAgree").getBoolean("agree"));
        // An action the plugin does not know answers resultCode 1 instead of throwing.
        assertEquals("1", call("AgreePlugin", "other").getString("resultCode"));
    }

    @Test
    public void tokenIsReadAndReset() throws Exception {
        // The plugin reads the token saved through MainActivity's static helper.
        MainActivity.saveToken(main, "token-1");
        assertEquals("token-1", call("CertifyTokenPlugin", "getToken").getString("token"));
        call("CertifyTokenPlugin", "resetToken");
        // After the reset the answer has no token key at all, rather than an empty token.
        assertFalse(call("CertifyTokenPlugin", "getToken").has("token"));
    }

    @Test
    public void giroAppIsCheckedOpenedAndFound() throws Exception {
        assertEquals("1", call("GiroApp", "checkGiroApp").getString("resultCode"));
        JSONObject pay = new JSONObject().put("TYPE", 1).put("GIRO_RN", "123").put("AMT", "500");
        call("GiroApp", "sendGiroApp", pay);
        // sendGiroApp starts the payment app for a result, and its data is the URL built from the
        // payload.
        Intent giro = shadowOf(main).getNextStartedActivityForResult().intent;
        String url = giro.getDataString();
        // TYPE is taken out of the payload, while GIRO_RN and AMT become query values after the
        // fixed scheme and host.
        assertTrue(url, url.startsWith("kftc-android-giro://CYROLOR_PAY?") && url.contains("GIRO_RN=123") && url.contains("AMT=500") && !url.contains("TYPE"));
        call("GiroApp", "moveGiroApp");
        // moveGiroApp opens the market page of the package named in GIRO_PKG_NAME.
        assertEquals("market://details?id=" + main.getString(R.string.GIRO_PKG_NAME), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void versionIsTheApps() throws Exception {
        JSONObject version = call("VersionPlugin", "getVersion");
        // This is the same version the loading screen's check sends.
        assertEquals("3.8.7", version.getString("versionName"));
        assertEquals(main.getPackageName(), version.getString("packageName"));
    }

    @Test
    public void seedEncryptThenDecryptGivesThePageValuesBack() throws Exception {
        // The plain string is "&"-separated name=value pairs. The second pair has no "=", so it
        // comes back as "empty=" with nothing encrypted.
        String encrypted = call("SeedPlugin", "encrypt", new JSONObject().put("plainStr", "name=홍길동 seventeen bytes&empty")).getString("encStr");
        String[] parts = encrypted.split("&");
        assertEquals("empty=", parts[1]);
        // Only the first pair is decrypted, and the answer is its value alone, without the name.
        // In UTF-8 that value is 25 bytes: 9 for the three Hangul syllables and 16 for the rest.
        String decrypted = call("SeedPlugin", "decrypt", new JSONObject().put("encStr", parts[0])).getString("decStr");
        assertEquals("홍길동 seventeen bytes", decrypted);
    }

    @Test
    public void giroPaymentValuesKeepTheirSeparators() throws Exception {
        // The NAME value holds "&" and a space. It must be encoded in the URL, or the query would
        // split it into more parameters.
        call("GiroApp", "sendGiroApp", new JSONObject().put("TYPE", 1).put("GIRO_RN", "123").put("NAME", "A&B C"));
        android.net.Uri giro = shadowOf(main).getNextStartedActivityForResult().intent.getData();
        // getQueryParameter decodes, so the original text comes back only if sendGiroApp encoded
        // it.
        assertEquals("A&B C", giro.getQueryParameter("NAME"));
        assertEquals("123", giro.getQueryParameter("GIRO_RN"));
    }

    @Test
    public void seedEncryptKeepsAValueWithAnEqualsSign() throws Exception {
        // Only the first "=" splits name from value. q=a=b encrypts the value a=b, and the whole
        // encrypted string decrypts back to it.
        String encrypted = call("SeedPlugin", "encrypt", new JSONObject().put("plainStr", "q=a=b")).getString("encStr");
        assertEquals("a=b", call("SeedPlugin", "decrypt", new JSONObject().put("encStr", encrypted)).getString("decStr"));
    }

    @Test
    public void spinnerShowsAndHides() throws Exception {
        // Each action shows or hides the dialog held statically in SpinnerDialogHolder.
        call("SpinnerPlugin", "show");
        assertTrue(SpinnerDialogHolder.dialog.isShowing());
        call("SpinnerPlugin", "hide");
        assertFalse(SpinnerDialogHolder.dialog.isShowing());
        call("SpinnerPlugin", "show");
        assertTrue(SpinnerDialogHolder.dialog.isShowing());
        // initHide hides a shown spinner just as hide does.
        call("SpinnerPlugin", "initHide");
        assertFalse(SpinnerDialogHolder.dialog.isShowing());
    }

    @Test
    public void nFilterIsHandedThePagesFieldOnTheMainScreen() throws Exception {
        try {
            // The keypad is created on the main screen before its own code fails under
            // Robolectric. If it does not fail, the catch is skipped and the checks stay the same.
            call("NFilterPlugin", "showNFilter", "{}");
        } catch (NullPointerException e) {
            // the keypad's own hidden service name gives no InputMethodManager (keypads part)
            assertTrue(e.getStackTrace()[0].getClassName().startsWith("com.melvivio.nfilter"));
        }
        // call() does not return on the exception, yet results keeps the OK answer sent before it,
        // since the list is cleared only when a call starts.
        assertEquals(PluginResult.Status.OK.ordinal(), results.get(0).getStatus());
        // The activity keeps the keypad in its nFilter field.
        assertNotNull(main.nFilter);
    }

    @Test
    public void scanScreenOpensWithTheCameraAndIsRefusedWithout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the camera granted, the plugin opens the scan screen at once with scan type 1.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        call("BrivovikPlugin", "scan");
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals("com.brivovik.activity.common.scan.ScanActivity", scan.getComponent().getClassName());
        assertEquals(1, scan.getIntExtra("MINWON_SCAN_TYPE", 0));
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // With the camera denied, the plugin sends nothing yet.
        call("BrivovikPlugin", "scan");
        assertTrue(results.isEmpty());
        // Feeding the denial back (-1, PackageManager.PERMISSION_DENIED) makes the plugin answer
        // through the callback kept from the refused call, which adds to this same list.
        appView.getPluginManager().getPlugin("BrivovikPlugin").onRequestPermissionResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals(PluginResult.Status.ILLEGAL_ACCESS_EXCEPTION.ordinal(), results.get(0).getStatus());
    }

    @Test
    public void cyroLorPluginReachesOnlyItsFirstActionAndItsHelpersRunTheRest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage reading is denied, so the dispatched action below has to ask for it.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CyroLorPlugin plugin = (CyroLorPlugin) appView.getPluginManager().getPlugin("CyroLorPlugin");
        // getValue is not dispatched, so execute returns false.
        assertFalse(plugin.execute("getValue", new JSONArray(), new CallbackContext("2", appView)));
        // This action is dispatched: execute returns true, and the activity's last permission
        // request starts with READ_EXTERNAL_STORAGE.
        assertTrue(plugin.execute("", new JSONArray(), new CallbackContext("2", appView)));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // the QR action behind the dispatch: CyroLorPluginTask opens the QR scanner, whose 9898 answer goes to the page
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // qrPermissions takes a task wrapping the plugin, the activity and a capturing callback.
        // With the camera granted, it starts the scanner for a result.
        main.qrPermissions(new kr.ai.support.CyroLorPluginTask(plugin, main, new CallbackContext("3", appView) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        }));
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(com.google.zing.auth.client.android.CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The activity hands request code 9898 with its QR_SCAN_RESULT extra to the task. The page
        // gets the text as a string message, which Cordova sends JSON-quoted.
        shadowOf(main).receiveResult(scan, 9898, new Intent().putExtra("QR_SCAN_RESULT", "QRLOGIN|code-1"));
        assertEquals("\"QRLOGIN|code-1\"", results.get(0).getMessage());
    }

    @Test
    public void chosenFileGoesToThePage() {
        List<android.net.Uri> chosen = new ArrayList<>();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        android.webkit.WebChromeClient client = main.getWebView().getWebChromeClient();
        android.webkit.WebChromeClient.FileChooserParams params = new android.webkit.WebChromeClient.FileChooserParams() {
            // The stub asks for images in open mode without capture, and has no intent of its own.
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        try {
            // The callback is stored in MainWebActivity.filePathCallbackLollipop before any
            // exception, which is why the result below still reaches it.
            client.onShowFileChooser(main.getWebView(), value -> chosen.addAll(java.util.Arrays.asList(value)), params);
        } catch (IllegalArgumentException e) {
            // the FileProvider authority for the camera picture is a hidden string
        }
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/1");
        // The result's data URI arrives as a one-element array. Afterwards the static callback is
        // cleared, so a later result cannot reach it again.
        main.onActivityResult(MainWebActivity.FILE_CHOOSER_REQUEST_CODE, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Collections.singletonList(picked), chosen);
        assertNull(MainWebActivity.filePathCallbackLollipop);
    }

    @Test
    public void signingPluginIsThePagesJavaScriptInterface() {
        // Robolectric's shadow keeps the objects added with addJavascriptInterface by name. The
        // one under this name must be the signing plugin's class.
        Object connector = shadowOf(main.getWebView()).getJavascriptInterface("XSignWebPluginJSConnector");
        assertTrue(connector instanceof com.soltato.xsignweb.XSignWebPlugin);
    }

    @Test
    public void exitDialogStopsTheAntivirusAndEndsTheApp() throws Exception {
        // the manager looks its service up under a hidden class name and keeps no context: begin behind that line
        java.lang.reflect.Field instance = net.melvivio.droidx3.manager.library.DroidXLibraryManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes getInstance build a fresh manager for this
        // activity rather than reuse one from an earlier test.
        instance.set(null, null);
        net.melvivio.droidx3.manager.library.DroidXLibraryManager.getInstance(main, android.app.Service.class);
        // Shows the exit dialog with the droidx_stop message; its positive button ends the app.
        kr.ai.support.AppExitHelper.INSTANCE.showExitDialog(main, main.getString(R.string.droidx_stop));
        android.app.AlertDialog exit = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        // ShadowProcess records the kill of the app's own pid instead of ending the JVM.
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void pushNotificationOpensTheApp() throws Exception {
        // onMessageReceived with a notification payload posts a notification with id 2.
        MyFBMessageService service = Robolectric.setupService(MyFBMessageService.class);
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("%EC%95%8C%EB%A6%BC", "body"), Collections.emptyMap()));
        NotificationManager manager = (NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification notification = shadowOf(manager).getNotification(2);
        assertEquals("알림", notification.extras.getString(android.app.Notification.EXTRA_TITLE));
        // Tapping the notification opens MainActivity, which the rest of the test builds from the
        // same intent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // the older main screen it opens asks the app's server for the version, then (behind AppIron's native library,
        // loaded under a hidden name) has it check the AppIron token; each answer ends in a dialog
        try (LocalServer server = new LocalServer("/version/info", "{\"resultCode\":\"0\",\"data\":{\"mandatoryYn\":\"Y\"}}", "/appIron/verifyXasToken", "{}")) {
            // Taken before the older screen starts, so nextDialog can tell when a new dialog
            // appears.
            Dialog shown = ShadowDialog.getLatestDialog();
            MainActivity older = Robolectric.buildActivity(MainActivity.class, open).setup().get();
            Dialog update = nextDialog(shown);
            // The first request is the version check, and its body names build 151.
            assertTrue(server.requests.get(0), server.requests.get(0).matches("/version/info .*build=151.*"));
            lib.app.core.support.model.AuthResult checked = new lib.app.core.support.model.AuthResult();
            checked.success = true;
            checked.sessionId = "device-1";
            checked.authToken = "token-1";
            // A successful check result, sent as message 0 with a session id and token, makes the
            // activity post both to /appIron/verifyXasToken.
            older.authHandler.handleMessage(older.authHandler.obtainMessage(0, checked));
            // Waits past the update dialog for the one the verification answer brings.
            nextDialog(update);
            String verify = server.requests.get(1);
            assertTrue(verify, verify.startsWith("/appIron/verifyXasToken ") && verify.contains("sessionid=device-1") && verify.contains("authToken=token-1"));
        }
    }

    @Test
    public void gcmPushInTheBackgroundIsPostedOnACreatedChannel() {
        // Static flag: with the app marked as in the background, the GCM service posts a
        // notification.
        com.plugin.gcm.PushPlugin.inForeground = false;
        com.plugin.gcm.GCMIntentService service = Robolectric.setupService(com.plugin.gcm.GCMIntentService.class);
        service.onMessage(service, new Intent().putExtra("message", "hello"));
        NotificationManager manager = (NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The GCM notification is posted with the app name as its tag and id 0.
        android.app.Notification notification = shadowOf(manager).getNotification(main.getString(R.string.app_name), 0);
        assertEquals("hello", notification.extras.getString(android.app.Notification.EXTRA_TEXT));
        // Its channel must exist in the manager, so the service creates it before posting.
        assertNotNull(manager.getNotificationChannel(String.valueOf(notification.getChannelId())));
    }

    /** Android 12 and newer refuse a pending intent that names neither mutability: both push services name it. */
    @Test
    public void pushNotificationsOpenTheirScreenThroughImmutableIntents() {
        com.plugin.gcm.PushPlugin.inForeground = false;
        com.plugin.gcm.GCMIntentService gcm = Robolectric.setupService(com.plugin.gcm.GCMIntentService.class);
        gcm.onMessage(gcm, new Intent().putExtra("message", "hello"));
        Robolectric.setupService(MyFBMessageService.class).onMessageReceived(
                new RemoteMessage(new RemoteMessage.Notification("title", "body"), Collections.emptyMap()));
        NotificationManager manager = (NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Checks the GCM notification (tag app name, id 0) and the FCM one (id 2).
        assertTrue(shadowOf(shadowOf(manager).getNotification(main.getString(R.string.app_name), 0).contentIntent).isImmutable());
        assertTrue(shadowOf(shadowOf(manager).getNotification(2).contentIntent).isImmutable());
    }

    @Test
    public void mandatoryUpdateDialogKeepsTheScreenOpen() throws Exception {
        try (LocalServer server = new LocalServer()) {
            MainActivity older = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The version answer is fed straight to the listener. The server has no paths, so any
            // request gets a 404.
            older.responseListener.onResponse("{\"resultCode\":\"0\",\"data\":{\"mandatoryYn\":\"Y\"}}");
            // Runs 20 s of looper time so any delayed finish would happen; the mandatory update
            // has to keep the screen open.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
            assertFalse(older.isFinishing());
        }
    }

    @Test
    public void failedIntegrityCheckIsShown() throws Exception {
        try (LocalServer server = new LocalServer()) {
            MainActivity older = Robolectric.buildActivity(MainActivity.class).setup().get();
            lib.app.core.support.model.AuthResult failed = new lib.app.core.support.model.AuthResult();
            failed.errorCode = "1001";
            // A failed result with error code 1001 goes in as message 0, like the success in
            // pushNotificationOpensTheApp.
            older.authHandler.handleMessage(older.authHandler.obtainMessage(0, failed));
            // The code is formatted into second_other, and that text must be the dialog's message.
            assertEquals(main.getString(R.string.second_other, "1001"),
                    shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    /** Waits, on the main looper's posts, for a dialog other than the one shown. */
    private static Dialog nextDialog(Dialog shown) {
        // Runs at most 100 rounds, each polling the main looper for up to 1 s for a post from
        // another thread and then running what was posted. On time-out it returns the same dialog
        // it was given.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == shown; i++) {
            ((ShadowPausedLooper) shadowOf(android.os.Looper.getMainLooper())).poll(1000);
            ShadowLooper.idleMainLooper();
        }
        return ShadowDialog.getLatestDialog();
    }
}

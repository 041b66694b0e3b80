package kr.go.cyrolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalleria.ksw.LicenseGrant;
import com.dalleria.ksw.LoopbackRelay;
import com.dalleria.ksw.TestCertificates;
import com.dalleria.ksw2cs.custom.KSW_Common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kr.ai.support.PluginActionLambda;
import kr.ai.support.PluginArrayLambda;
import kr.ai.support.PluginCallAction;
import kr.ai.support.PluginExecuteAction;
import kr.ai.support.PluginExecuteAction2;
import kr.ai.support.PluginSecondaryAction;
import kr.ai.support.SecurePrefs;
import kr.go.cyrolor.android.plugin.CyroLorPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * CyroLorPlugin's actions. Their names are hidden strings, so the dispatch reaches only its first branch
 * (MainScreenJobsTest); each test here begins at the step behind the dispatch: the helper the action hands to
 * the main screen's permission gate, or the action's own method, on the plugin the main screen's PluginManager made.
 * The page's JSON keys and compared values are hidden too: every key reads as "", so one value stands for all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.StartedApp.class)
public class CyroLorPluginActionsTest {
    private MainWebActivity main;
    private CordovaWebView appView;
    private CyroLorPlugin plugin;
    private final List<PluginResult> results = new ArrayList<>();
    private CallbackContext page;

    @Before
    public void openMainScreen() {
        DeviceKeyStore.install();
        SecurePrefs.setInstance(null);
        main = Robolectric.buildActivity(MainWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainWebActivity.class)).setup().get();
        appView = ReflectionHelpers.getField(main, "appView");
        plugin = (CyroLorPlugin) appView.getPluginManager().getPlugin("CyroLorPlugin");
        page = new CallbackContext("1", appView) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        };
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void revokeLicence() throws Exception {
        LicenseGrant.revoke();
    }

    /** The page's argument: one object whose (hidden) keys all read as "". */
    private static JSONArray args(String value) throws Exception {
        return new JSONArray().put(new JSONObject().put("", value));
    }

    /** Runs the action's own method, as the dispatch's branch calls it. */
    private void action(String name, Object... arguments) throws Exception {
        for (Method method : CyroLorPlugin.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arguments.length) {
                method.setAccessible(true);
                try {
                    method.invoke(plugin, arguments);
                } catch (InvocationTargetException e) {
                    throw (Exception) e.getCause();
                }
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private String answer(PluginResult.Status status) {
        assertEquals(status.ordinal(), results.get(0).getStatus());
        return results.get(0).getMessage();
    }

    @Test
    public void certificatePasswordGivesThePageTheRelaysNumber() throws Exception {
        LicenseGrant.grant(LicenseGrant.CERT | LicenseGrant.ICRP);
        try (LoopbackRelay relay = new LoopbackRelay()) {
            KSW_Common.setBaseUrl("127.0.0.1", String.valueOf(relay.port()));
            main.pkiPermissions(new PluginExecuteAction2(plugin, page));
            awaitResult();
            assertTrue(answer(PluginResult.Status.OK).matches("\"[0-9]{12}\""));
        }
    }

    /**
     * The certificate the other device exported reaches the app; saving it stops at the store's hidden folder names,
     * and the page hears an error (the saved result is compared with a hidden value as well).
     */
    @Test
    public void certificateIsImportedFromTheOtherDevice() throws Exception {
        LicenseGrant.grant(LicenseGrant.CERT | LicenseGrant.ICRP);
        try (LoopbackRelay relay = new LoopbackRelay()) {
            KSW_Common.setBaseUrl("127.0.0.1", String.valueOf(relay.port()));
            main.pkiPermissions(new PluginExecuteAction2(plugin, page));
            awaitResult();
            TestCertificates certificates = new TestCertificates("pw");
            relay.export(results.get(0).getMessage().replace("\"", ""), certificates.cert, certificates.keyFile);
            results.clear();
            main.pkiPermissions(new PluginCallAction(plugin, page));
            awaitResult();
            assertEquals(java.util.Arrays.toString(certificates.cert), java.util.Arrays.toString((byte[]) ReflectionHelpers.getField(main.pkiAuthNumSave, "userCertByte")));
            assertEquals("\"\"", answer(PluginResult.Status.ERROR));
        }
    }

    @Test
    public void externalAppIsOpenedWhenInstalledElseItsStorePage() throws Exception {
        action("openExternalApp", args("com.example.bank"));
        assertEquals("com.example.bank", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main.getPackageManager()).addPackage("com.example.bank");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.bank");
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "com.example.bank";
            activityInfo.name = "Main";
        }});
        action("openExternalApp", args("bank://pay"));
        assertEquals("bank://pay", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void historyBackClosesTheSubWindow() throws Exception {
        ViewGroup container = (ViewGroup) main.getWebView().getParent();
        container.addView(LayoutInflater.from(main).inflate(R.layout.layout_sub_web_view, null, false));
        action("historyBackPlugin");
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void downloadOutsideTheDownloadsFolderIsRefused() throws Exception {
        action("downloadFile", args("../../outside.pdf"), page);
        assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(0).getStatus());
        results.clear();
        // inside it the page's data URL is split on a hidden separator, so the file is reported as not saved
        action("downloadFile", args("data:application/pdf;base64,JVBERi0="), page);
        awaitResult();
        assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(0).getStatus());
    }

    /** The two-choice dialog asks the system for the accessibility service under a hidden name and gets none. */
    @Test
    public void barcodeStopsAtTheHiddenAccessibilityServiceName() {
        try {
            main.threeBarcodePermissions(new PluginSecondaryAction(plugin, page));
            throw new AssertionError("the scan choice dialog was shown");
        } catch (NullPointerException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("AccessibilityManager"));
        }
    }

    /** The certificate list is read behind the licence check; the store's folder names are hidden, so it is empty. */
    @Test
    public void webPermissionListsTheStoredCertificates() throws Exception {
        LicenseGrant.grant(LicenseGrant.CERT);
        main.pkiPermissions(new PluginActionLambda(plugin, page));
        assertEquals("인증서 리스트에 인증서가 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(0).getStatus());
    }

    @Test
    public void pdfIsDownloadedForThePdfScreen() throws Exception {
        try (LocalServer server = new LocalServer("/files/notice.pdf", "%PDF-1.4")) {
            action("openPdf", args(server.url() + "/files/notice.pdf"), page);
            assertEquals(PluginResult.Status.OK.ordinal(), results.get(0).getStatus());
            Intent open = shadowOf(main).getNextStartedActivity();
            kr.go.cyrolor.android.pdf.PdfActivity pdf = Robolectric.buildActivity(kr.go.cyrolor.android.pdf.PdfActivity.class, open).setup().get();
            java.io.File cached = new java.io.File(pdf.getCacheDir(), "notice.pdf");
            for (int i = 0; i < 100 && !pdf.isFinishing(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals("%PDF-1.4", new String(java.nio.file.Files.readAllBytes(cached.toPath())));
            assertTrue(pdf.isFinishing());
        }
    }

    @Test
    public void valueIsTheAppVersionOrAStoredSetting() throws Exception {
        action("getValue", args(""), page);
        assertEquals("\"" + main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName + "\"", answer(PluginResult.Status.OK));
        results.clear();
        SecurePrefs.getOrCreateInstance(main).putValueForKey("agent", "web");
        action("getValue", args("agent"), page);
        assertEquals("\"web\"", answer(PluginResult.Status.OK));
    }

    @Test
    public void valueIsSavedForThePage() throws Exception {
        action("savePlugin", args("agent"), page);
        assertEquals(PluginResult.Status.OK.ordinal(), results.get(0).getStatus());
        assertEquals("agent", SecurePrefs.getOrCreateInstance(main).getValueForKey("agent"));
    }

    /** Which of caches, files and cookies to clear is compared with hidden values; the app's settings are always cleared. */
    @Test
    public void appDataIsCleared() throws Exception {
        SecurePrefs.getOrCreateInstance(main).putValueForKey("agent", "web");
        action("clearAppData", args("Y"), page);
        assertEquals(PluginResult.Status.OK.ordinal(), results.get(0).getStatus());
        assertEquals("", SecurePrefs.getOrCreateInstance(main).getValueForKey("agent"));
    }

    @Test
    public void appStorePageIsOpened() throws Exception {
        action("getAppStorePage");
        assertEquals(main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void appCloseEndsTheApp() throws Exception {
        // the antivirus manager looks its service up under a hidden class name: begin behind that line (as MainScreenJobsTest)
        ReflectionHelpers.setStaticField(net.melvivio.droidx3.manager.library.DroidXLibraryManager.class, "instance", null);
        net.melvivio.droidx3.manager.library.DroidXLibraryManager.getInstance(main, android.app.Service.class);
        main.appClose();
        assertTrue(main.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void nFilterCheckOpensTheKeypadForThePagesField() throws Exception {
        action("checkNFilter", args("8"), page);
        Intent keypad = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(keypad.getComponent().getClassName().startsWith("com.melvivio.nfilter"));
    }

    @Test
    public void authDialogOpensSimpleAuthAndAnswersThePage() throws Exception {
        action("showAuthDialog", args("user-1"), page);
        org.robolectric.shadows.ShadowActivity.IntentForResult auth = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("kr.go.cyrolor.android.blockchain.CyroLorSimpleAuth", auth.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(auth.intent, Activity.RESULT_OK, new Intent().putExtra("", true));
        assertEquals(PluginResult.Status.OK.ordinal(), results.get(0).getStatus());
    }

    /** Deleting and checking a certificate load the certificate list first: the licence check refuses it. */
    @Test
    public void certificateDeleteAndCheckStopAtTheLicence() throws Exception {
        main.pkiPermissions(new PluginArrayLambda(plugin, args("0"), page));
        assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(0).getStatus());
        main.pkiPermissions(new PluginExecuteAction(plugin, args("0"), page));
        assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(1).getStatus());
        assertEquals("License Not Allowed : -1", ShadowToast.getTextOfLatestToast());
    }

    /** A page opening a window gets a sub web view over the main one; its client stops at the hidden certificate type. */
    @Test
    public void newWindowOpensASubWebViewUpToItsCertificatePinning() {
        android.webkit.WebView web = main.getWebView();
        android.webkit.WebView.WebViewTransport transport = web.new WebViewTransport();
        android.os.Message message = new android.os.Handler(android.os.Looper.getMainLooper()).obtainMessage(0, transport);
        try {
            web.getWebChromeClient().onCreateWindow(web, false, true, message);
            throw new AssertionError("the sub window's client was made");
        } catch (Exception e) {
            assertTrue(String.valueOf(e), e instanceof java.security.cert.CertificateException);
        }
        assertEquals(R.id.subWebView, transport.getWebView().getId());
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO, web.getImportantForAccessibility());
    }
}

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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kr.ai.support.PluginSecondaryAction;
import kr.ai.support.SecurePrefs;
import kr.go.cyrolor.android.plugin.CyroLorPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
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
 * CyroLorPlugin's actions. Their names are hidden strings, so the dispatch reaches only its first branch, the
 * certificate import (PkiJobsTest, with the other certificate actions); each test here begins at the step behind the
 * dispatch: the helper the action hands to the main screen's permission gate, or the action's own method, on the
 * plugin the main screen's PluginManager made.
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
        main = AppStartTest.openMainScreen();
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

    /** Cordova runs the page's call on its own thread; the sub window is still removed on the screen's thread, as Android requires. */
    @Test
    public void historyBackFromThePluginThreadClosesTheSubWindowOnTheScreensThread() throws Exception {
        ViewGroup container = (ViewGroup) main.getWebView().getParent();
        container.addView(LayoutInflater.from(main).inflate(R.layout.layout_sub_web_view, null, false));
        List<Thread> removedOn = new ArrayList<>();
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) {}
            @Override public void onChildViewRemoved(View parent, View child) { removedOn.add(Thread.currentThread()); }
        });
        Method back = CyroLorPlugin.class.getDeclaredMethod("historyBackPlugin");
        back.setAccessible(true);
        Thread bridge = new Thread(() -> {
            try {
                back.invoke(plugin);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        bridge.start();
        bridge.join();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(Thread.currentThread()), removedOn);
    }

    @Test
    public void downloadStaysInTheDownloadsFolderAndStopsAtTheHiddenSeparator() throws Exception {
        action("downloadFile", args("../../outside.pdf"), page);
        assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(0).getStatus());
        results.clear();
        // inside it the page's data URL is split on a hidden separator, so the file is reported as not saved
        action("downloadFile", args("data:application/pdf;base64,JVBERi0="), page);
        awaitResult();
        assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(0).getStatus());
        assertEquals(main.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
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
        // the type compared with the hidden name: with no device id stored, simple auth opens, and the page hears an error
        action("savePlugin", args(""), page);
        assertEquals("kr.go.cyrolor.android.blockchain.CyroLorSimpleAuth", shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(1).getStatus());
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
        // the user cancels the screen: no result intent comes back, and the page hears an error
        action("showAuthDialog", args("user-1"), page);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(1).getStatus());
    }

    /** A page opening a window gets a sub web view over the main one; its client stops at the hidden certificate type. */
    @Test
    public void newWindowOpensASubWebViewUpToItsCertificatePinning() {
        android.webkit.WebView web = main.getWebView();
        // the engine hands a page's window.open to onCreateWindow only with these on (MainActivity.setUpWebView)
        assertTrue(web.getSettings().supportMultipleWindows() && web.getSettings().getJavaScriptCanOpenWindowsAutomatically());
        assertTrue(web.getWebViewClient() instanceof lib.app.core.support.SecureWebViewClient);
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

    @Test
    public void newWindowsBlockPlainHttpContentInSecurePages() {
        android.webkit.WebView web = main.getWebView();
        View popup = LayoutInflater.from(main).inflate(R.layout.layout_sub_web_view, null, false);
        // the main screen's popup, and the popup that one popup opens
        for (android.webkit.WebChromeClient client : new android.webkit.WebChromeClient[] {
                web.getWebChromeClient(), new kr.ai.support.SubWebChromeClient(main, MainWebActivity.getParentViewGroup(), popup)}) {
            android.webkit.WebView.WebViewTransport transport = web.new WebViewTransport();
            try {
                client.onCreateWindow(web, false, true, new android.os.Handler(android.os.Looper.getMainLooper()).obtainMessage(0, transport));
            } catch (Exception e) {
                assertTrue(String.valueOf(e), e instanceof java.security.cert.CertificateException);
            }
            assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, transport.getWebView().getSettings().getMixedContentMode());
        }
    }
}

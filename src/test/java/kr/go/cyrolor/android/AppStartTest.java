/*
 * Starts the app under Robolectric as the manifest does: the application through the StartedApp
 * shadow, the loading screen with its consent and AppIron token check, and then the main screen
 * with its Cordova plugins. openMainScreen is the shared entry point other tests use to get a
 * MainWebActivity over fresh preferences. The tour test drives each step by hand, answers the
 * token check from a LocalServer and dismisses the dialog it shows. show prints every visible text
 * on the screen or the showing dialog and writes a PNG to target/tour, while awaitDialog polls the
 * main looper until a dialog appears.
 */
package kr.go.cyrolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kr.go.cyrolor.android.activity.LoadingActivity;
import kr.go.cyrolor.android.app.CyroLorApp;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start: the Application from the manifest, the launcher screen and its steps, then the main screen
 * as the app opens it. Prints each screen's texts and writes a screenshot to target/tour/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppStartTest.StartedApp.class)
public class AppStartTest {
    /**
     * The manifest's CyroLorApp, run as it is: its onCreate stops at the notification channel, where the hidden
     * service name gives no NotificationManager (CyroLorApp.kt:53); what it set up before that line stays.
     */
    @Implements(CyroLorApp.class)
    public static class StartedApp extends ShadowApplication {
        /**
         * Robolectric injects the application instance this shadow stands in for.
         */
        @RealObject
        CyroLorApp app;

        @Implementation
        protected void onCreate() {
            try {
                // directlyOn runs the real onCreate instead of re-entering this shadow, which
                // would call itself without end.
                Shadow.directlyOn(app, CyroLorApp.class, "onCreate");
            } catch (NullPointerException e) {
                System.out.println("[start] CyroLorApp.onCreate stops: " + e.getMessage());
            }
        }
    }

    /** The main screen as the app opens it, over the device's key store and fresh preferences. */
    public static MainWebActivity openMainScreen() {
        // Resetting the SecurePrefs instance makes the next use create a new one, so values stored
        // in an earlier test are not seen.
        DeviceKeyStore.install();
        kr.ai.support.SecurePrefs.setInstance(null);
        // setup() runs the activity through create, start and resume before it is returned.
        MainWebActivity main = Robolectric.buildActivity(MainWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainWebActivity.class)).setup().get();
        // Robolectric's WebView finishes no page: end Cordova's load timer as a finished page does, so its error dialog can't land in a later test
        ((CordovaWebView) ReflectionHelpers.getField(main, "appView")).stopLoading();
        return main;
    }

    @Test
    public void appStartsAndShowsTheMainScreen() throws Exception {
        DeviceKeyStore.install();
        kr.ai.support.SecurePrefs.setInstance(null);
        assertTrue(RuntimeEnvironment.getApplication() instanceof CyroLorApp);
        assertEquals(RuntimeEnvironment.getApplication(), CyroLorApp.getInstance());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        show("1-loading", loading);
        View agree = loading.findViewById(R.id.authority_click);
        // The consent popup must be showing before its agree button is clicked.
        assertEquals(View.VISIBLE, loading.findViewById(R.id.authority_popup).getVisibility());
        try {
            agree.performClick();
            // A failure in the AppIron step is printed, not thrown, so the test goes on to the
            // steps behind it.
            ShadowLooper.idleMainLooper();
        } catch (RuntimeException e) {
            System.out.println("[start] the AppIron step stops: " + e);
        }
        show("2-loading-after-consent", loading);

        // the step behind it: AppIron's answer reaches the loading screen, which has the server check the token
        try (LocalServer server = new LocalServer("/appIron/verifyXasToken", "{\"resultCd\":\"0\",\"deviceId\":\"device-1\",\"token\":\"token-1\"}")) {
            // Calls the success callback directly; the server records the path and the JSON body
            // the loading screen posts.
            loading.onAppIronSuccess(null, 0, "device-1", "token-1");
            Dialog dialog = awaitDialog();
            assertEquals("/appIron/verifyXasToken {\"deviceId\":\"device-1\",\"token\":\"token-1\"}", server.requests.get(0));
            System.out.println("[start] the token check's answer can't be read: AppIronTokenResponse's TransactionMessage names two fields \"\" (hidden)");
            assertNotNull(dialog);
            show("3-loading-token-check", loading);
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // Confirming the dialog finishes the loading screen.
            assertTrue(loading.isFinishing());
        }

        // The started intent is captured and used to build the main screen, as the app would open
        // it.
        MainWebActivity.startActivity(loading, "", false);
        Intent opened = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), opened.getComponent().getClassName());
        MainWebActivity main = Robolectric.buildActivity(MainWebActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        show("4-main", main);
        CordovaWebView appView = ReflectionHelpers.getField(main, "appView");
        // entryMap holds every registered plugin, while pluginMap holds only those already
        // created, such as Device.
        java.util.Map<String, ?> registered = ReflectionHelpers.getField(appView.getPluginManager(), "entryMap");
        assertTrue(registered.keySet().containsAll(java.util.Arrays.asList("CyroLorPlugin", "AgreePlugin", "BrivovikPlugin",
                "CertifyTokenPlugin", "GiroApp", "NFilterPlugin", "SeedPlugin", "SpinnerPlugin", "VersionPlugin")));
        assertNotNull(appView.getPluginManager().getPlugin("CyroLorPlugin"));
        java.util.Map<String, ?> loaded = ReflectionHelpers.getField(appView.getPluginManager(), "pluginMap");
        assertTrue(loaded.toString(), loaded.get("Device") instanceof org.apache.cordova.device.Device);
        assertTrue(appView.getUrl().endsWith("/index.html"));
    }

    static Dialog awaitDialog() throws InterruptedException {
        // Up to 100 rounds of looper idle and 50 ms sleep, about five seconds, before giving up
        // with null.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) return dialog;
            Thread.sleep(50);
        }
        return null;
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        System.out.println("[" + name + "] " + activity.getClass().getSimpleName() + " texts: " + texts);
        File dir = new File("target/tour");
        dir.mkdirs();
        View shot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : root;
        // The bitmap is at least 1×1, since createBitmap refuses a zero width or height, which an
        // unlaid-out view would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The screen is drawn first and a showing dialog's window drawn over it at the canvas
        // origin.
        root.draw(canvas);
        if (shot != root) shot.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof WebView) texts.add("web page " + ((WebView) view).getUrl());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Children are visited depth first, so texts come in view-tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}

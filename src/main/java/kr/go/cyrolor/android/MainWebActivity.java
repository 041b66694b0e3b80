/*
 * Hosts the Cordova web view and loads the url extra, or launchUrl when there is none. It links
 * the page to native helpers: permission gates, the QR scanner, simple authentication, file
 * chooser results, the secure keypad and the PKI helper. Each native request keeps its callback in
 * a field until the result comes back through onRequestPermissionsResult, onActivityResult or
 * simpleAuthLauncher. A newer request of the same kind replaces a pending callback.
 * filePathCallbackLollipop and cameraImageUri are read here but not set in this class.
 */
package kr.go.cyrolor.android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalleria.ksw2cs.custom.PkiAuthNumSave;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kr.ai.support.AppExitHelper;
import kr.ai.support.StringDecoder;
import kr.ai.support.TextDecoder;
import kr.ai.support.DroidXInitializer;
import kr.ai.support.SecureKeypadHelper;
import kr.go.cyrolor.android.web.custom.CustomChromeClient;

import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * The main screen: Cordova's web view with the app's plugins (res/xml/config.xml), opened by LoadingActivity.
 * It is the older MainActivity, whose own start (version check, AppIron) LoadingActivity now does.
 */
public class MainWebActivity extends MainActivity {
    /**
     * onCreate reads this extra. A null or empty value falls back to launchUrl.
     */
    public static final String EXTRA_URL = "url";
    /**
     * Request codes tell apart the results that come back to onRequestPermissionsResult and
     * onActivityResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 3003;
    public static final int FILE_CHOOSER_REQUEST_CODE = 2002;
    public static final int QR_REQUEST_CODE = 2003;

    /**
     * Set in onCreate to the parent of the web view. It is static, so it holds the parent from the
     * most recent onCreate.
     */
    public static ViewGroup parentViewGroup;
    public static Uri cameraImageUri;
    public static String imageFilePath;
    /**
     * Answered and cleared in onActivityResult under FILE_CHOOSER_REQUEST_CODE.
     */
    public static ValueCallback<Uri[]> filePathCallbackLollipop;

    public interface QrInterface {
        void result(String data);
    }

    /**
     * Built along with the activity. onConfigurationChanged passes rotations and similar changes
     * on to it.
     */
    public final SecureKeypadHelper nFilterKeypad = new SecureKeypadHelper(this);
    public PkiAuthNumSave pkiAuthNumSave;
    private Function0<Unit> permissionBlock;
    private Function1<? super Intent, Unit> simpleAuthCallback;
    private QrInterface qrInterface;

    /**
     * registerForActivityResult must run before the activity starts, which a field initializer
     * ensures.
     */
    private final ActivityResultLauncher<Intent> simpleAuthLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // getData() is null when the auth screen returns no intent, and the callback then
                // receives null.
                if (simpleAuthCallback != null) simpleAuthCallback.invoke(result.getData());
            });

    /**
     * The boolean argument does not affect the intent.
     */
    public static void startActivity(Context context, String url, boolean flag) {
        Intent intent = new Intent(context, MainWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    public static ViewGroup getParentViewGroup() {
        return parentViewGroup;
    }

    public WebView getWebView() {
        return (WebView) appView.getView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LoadingActivity has done the older start (version check, AppIron) that MainActivity posts as message 0
        mainHandler.removeMessages(0);
        setUpWebView();
        new DroidXInitializer(this).initDroidX();
        // Taken after setUpWebView, so it is the parent of the web view set up there.
        parentViewGroup = (ViewGroup) webView.getParent();
        webView.setWebChromeClient(new CustomChromeClient(this, (SystemWebViewEngine) appView.getEngine(), null, null));
        pkiAuthNumSave = new PkiAuthNumSave(this);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Example: an extra of "" loads launchUrl, and a non-empty extra loads that address.
        loadUrl(url == null || url.isEmpty() ? launchUrl : url);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Lets the keypad adapt to the new configuration after Cordova has handled it.
        nFilterKeypad.onConfigurationChanged();
    }

    public void appClose() {
        AppExitHelper.INSTANCE.exitApp(this);
    }

    public void pkiPermissions(Function0<Unit> block) {
        runWithPermissions(block, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void qrPermissions(Function0<Unit> block) {
        runWithPermissions(block, Manifest.permission.CAMERA);
    }

    public void threeBarcodePermissions(Function0<Unit> block) {
        runWithPermissions(block, Manifest.permission.CAMERA);
    }

    public void cameraPermissions(Function0<Unit> block) {
        runWithPermissions(block, Manifest.permission.CAMERA);
    }

    /**
     * Asks only for permissions not yet granted. If all are granted the block runs at once;
     * otherwise it waits in permissionBlock. Example: with CAMERA already granted, qrPermissions
     * runs its block without a prompt.
     */
    private void runWithPermissions(Function0<Unit> block, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) {
            block.invoke();
        } else {
            permissionBlock = block;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or with nothing pending, are left to the superclass.
        if (requestCode != PERMISSION_REQUEST_CODE || permissionBlock == null) return;
        for (int result : grantResults) {
            // One denial drops the block, which stays stored until it is replaced.
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        Function0<Unit> block = permissionBlock;
        // Cleared before invoking, so a block that asks for permissions again can store its own
        // block.
        permissionBlock = null;
        block.invoke();
    }

    public void showQRLauncher(QrInterface qrInterface) {
        this.qrInterface = qrInterface;
        // The scanner activity is found by class name inside this package. onActivityResult reads
        // its answer under QR_REQUEST_CODE.
        startActivityForResult(new Intent().setClassName(this, "com.google.zing.auth.client.android.CaptureActivity"), QR_REQUEST_CODE);
    }

    /** Opens the simple authentication screen with the extras it reads (action, user name, user data, biometrics). */
    public void showSimpleAuth(String id, String data, boolean bio, String type, Function1<? super Intent, Unit> callback) {
        // Kept after the result comes in; the next showSimpleAuth call replaces it.
        simpleAuthCallback = callback;
        Intent intent = new Intent().setClassName(this, "kr.go.cyrolor.android.blockchain.CyroLorSimpleAuth");
        intent.putExtra(StringDecoder.decode(""), type);
        intent.putExtra(TextDecoder.decode(""), id);
        intent.putExtra(StringDecoder.decode(""), data);
        intent.putExtra(TextDecoder.decode(""), bio);
        simpleAuthLauncher.launch(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && filePathCallbackLollipop != null) {
            Uri[] result = null;
            // A cancelled chooser passes null. This ends the WebView's file request so that a
            // later chooser can open.
            if (resultCode == RESULT_OK) {
                Uri data = intent == null ? null : intent.getData();
                // The picked item's URI comes first. Without one, the camera image URI is used.
                result = new Uri[]{data != null ? data : cameraImageUri};
            }
            filePathCallbackLollipop.onReceiveValue(result);
            filePathCallbackLollipop = null;
        } else if (requestCode == QR_REQUEST_CODE && qrInterface != null) {
            // Only result code 9898 with an intent counts as a scan. Anything else hands the page
            // null.
            qrInterface.result(resultCode == 9898 && intent != null ? intent.getStringExtra("QR_SCAN_RESULT") : null);
            qrInterface = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The PKI helper gets pause and resume right after the Cordova activity has handled them.
        if (pkiAuthNumSave != null) pkiAuthNumSave.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pkiAuthNumSave != null) pkiAuthNumSave.onResume();
    }
}

/*
 * Runs the app's start-up sequence inside a Cordova web view. onCreate may ask for storage
 * permission and then posts message 0, which clears the stored token, sets up the web view and
 * keypad, and asks the server for version info. The version reply either forces an update dialog
 * or starts an integrity check. That check's result is verified by the server and, on success,
 * starts the DroidX service chain and posts message 2, which builds the start URL from push extras
 * or a deep link and loads it. A 20-second message-3 timer finishes the activity if the version or
 * integrity step stalls, and onActivityResult passes results from other screens to page
 * JavaScript.
 */
package kr.go.cyrolor.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.soltato.magicxsign.MagicXSign;
import com.soltato.xsignweb.XSignWebPlugin;
import com.melvivio.nfilter.NFilter;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import lib.app.core.support.AuthTokenCallback;
import lib.app.core.support.ExitClickListener;
import lib.app.core.support.SecureWebViewClient;
import lib.app.core.support.UpdateClickListener;
import lib.app.core.support.net.AppIronCheckTask;
import lib.app.core.support.net.HttpRequestTask;
import lib.app.core.support.model.AuthResult;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

import kr.go.cyrolor.android.base.CyroLorBaseActivity;
import kr.go.cyrolor.android.network.GetHtmlData;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CyroLorBaseActivity implements DroidXCallbackListenerV2 {
    /**
     * Static, and set only by setUpWebView, so loadStartPage depends on message 0 having run
     * before message 2.
     */
    public static WebView webView;
    public WebSettings webSettings;
    public NFilter nFilter = null;
    public DroidXLibraryManager libraryManager = null;

    /**
     * Message 0 starts the sequence, 2 loads the start page and 3 is the timeout that calls
     * finish. Any other what value is ignored.
     */
    public final Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    int loadContentTimoutMs = 20000;

                    // The timer is armed before set-up, so a stall in setUpWebView or the request
                    // still ends the activity after 20000 ms.
                    mainHandler.sendEmptyMessageDelayed(3, loadContentTimoutMs);

                    // Removes the token written by saveToken, so each launch begins without one.
                    // apply() writes in the background.
                    SharedPreferences pref = getSharedPreferences("TOKEN_PREF", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.remove("TOKEN_PREF");
                    editor.apply();

                    setUpWebView();

                    // Drops the first timer and starts a fresh 20 s window from the request
                    // itself. Without removeMessages, two message 3s would be queued.
                    mainHandler.removeMessages(3);
                    mainHandler.sendEmptyMessageDelayed(3, loadContentTimoutMs);
                    HttpRequestTask task = new HttpRequestTask(MainActivity.this, GetHtmlData.serverUrl() + "/version/info");
                    task.params.put("build", "151");
                    task.params.put("id", MainActivity.this.getPackageName());
                    task.params.put("type", "1");
                    // The reply arrives in responseListener, which decides between the update
                    // dialog and the integrity check.
                    task.responseListener = responseListener;
                    task.request();

                    break;
                case 2:
                    loadStartPage(MainActivity.this);
                    break;
                case 3:
                    finish();
                    break;
            }
        }
    };

    /**
     * Builds the start URL from stored push consent, notification extras and an optional VIEW deep
     * link, prepares the signing plugin, then loads the URL.
     */
    public static void loadStartPage(MainActivity mainActivity) {
        String url = null;
        SharedPreferences agreePref = mainActivity.getSharedPreferences("AGREE_PREF", MainActivity.MODE_PRIVATE);
        boolean pushFlag = agreePref.getBoolean("PUSH", false);
        String pushDt = agreePref.getString("PUSH_DT", "");
        String pushType = "";
        String notiSeq = "";
        String action = null;

        Intent intent = mainActivity.getIntent();
        Bundle extra = intent.getExtras();
        action = intent.getAction();

        if (extra != null) {
            pushType = extra.getString("pushType");
            // A missing extra and the literal text "null" are both turned into an empty value.
            if (pushType == null || pushType.equalsIgnoreCase("null")) {
                pushType = "";
            }

            notiSeq = extra.getString("notiSeq");
            if (notiSeq == null || notiSeq.equalsIgnoreCase("null")) {
                notiSeq = "";
            }
        }

        // PUSH is inverted: a stored true sends "0", and false or absent sends "1". Example:
        // launchUrl L, PUSH false, no extras gives "L?PUSH=1&PUSHDT=&PUSHTYPE=&NOTISEQ=".
        url = mainActivity.launchUrl + "?PUSH=" + (pushFlag ? "0" : "1") + "&PUSHDT=" + pushDt + "&PUSHTYPE=" + pushType + "&NOTISEQ=" + notiSeq;
        // Only a VIEW intent carrying data can replace the push URL. Any other action keeps it.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = mainActivity.getIntent().getData();
            Log.d("MainActivity", "data : " + data);
            if (data != null) {
                List<String> params = data.getPathSegments();
                Log.d("param.size() >>>> ", ">> : " + params.size());
                String parameterString = "";
                // Joins every segment after the first with "/". Segments [guest, a, b] give "a/b",
                // and the first segment is the route type.
                for (int i = 1; i < params.size(); i++) {
                    if (params.get(i) != null) {
                        parameterString = ((i == 1) ? parameterString : (parameterString + "/")) + params.get(i);
                    }
                }
                Log.d("MainActivity", "params : " + params);

                String type = params.isEmpty() ? null : params.get(0);

                // Any other type, or an empty path, keeps the push URL built above.
                if ("guest".equals(type) || "gov24".equals(type)) {
                    if (parameterString != null) {
                        try {
                            // Encodes the whole joined string, so "a/b" becomes "a%2Fb". If
                            // encoding throws, the unencoded string is used.
                            parameterString = URLEncoder.encode(parameterString, "UTF-8");
                        } catch (Exception e) {
                            Log.d("MainActivity", e.getMessage());
                        }

                        // Example: guest with segments a and b gives L + "#/login-guest/a%2Fb". A
                        // deep-link URL carries none of the push query parameters.
                        if ("guest".equals(type)) {
                            url = mainActivity.launchUrl + "#/login-guest/" + parameterString;
                        } else if ("gov24".equals(type)) {
                            url = mainActivity.launchUrl + "#/gov24-search/" + parameterString;
                        }
                    }
                }
            }
        }
        Log.d("MainActivity", "url : " + url);

        // A QWERTY hardware keyboard leaves the layout as is. Otherwise the window resizes for the
        // soft keyboard.
        boolean isHardKeyboardVisible = mainActivity.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY;

        if (isHardKeyboardVisible) {
            mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        mainActivity.getApplicationContext();
        int apiLevel = android.os.Build.VERSION.SDK_INT;

        try {
            // Uses the static webView. Any exception during signing set-up is only printed, and
            // the page still loads below.
            XSignWebPlugin plugin = new XSignWebPlugin(mainActivity, mainActivity, webView);
            MagicXSign magicXSign = new MagicXSign();
            magicXSign.Init(mainActivity, 0);

            String mediaRootPath = Environment.getExternalStorageDirectory().getPath();
            System.out.println("- mediaRootPath : " + mediaRootPath.toString());

            System.out.println("- API LEVEL : " + apiLevel);

            magicXSign.MEDIA_Load(15, 3, 1, 1, mediaRootPath);

            plugin.setStorage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mainActivity.loadUrl(url);
    }

    /** The web view's set-up (settings, client, signing interface, keypad): message 0's, and the main screen's without the version request. */
    void setUpWebView() {
        // appView comes from the base class and is ready only after super.init(), which onCreate
        // calls before posting message 0.
        SystemWebViewEngine sView = (SystemWebViewEngine) appView.getEngine();
        SecureWebViewClient client = new SecureWebViewClient(sView);
        webView = (WebView) sView.getView();
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(client);
        webView.getSettings().setDisplayZoomControls(false);
        // Page JavaScript reaches a plugin instance under the name "XSignWebPluginJSConnector".
        // That instance is separate from the one loadStartPage creates.
        webView.addJavascriptInterface(new XSignWebPlugin(MainActivity.this, MainActivity.this, webView), "XSignWebPluginJSConnector");

        // The keypad is set up together with the web view. Its receiver is released in onDestroy.
        runNFilterInit();
    }

    private void runNFilterInit() {
        NFilterLOG.debug = false;
        nFilter = new NFilter(this);
        nFilter.setUseTalkbackViaSpeaker(true);
        // Registers the receiver that onDestroy unregisters, as long as nFilter is non-null.
        nFilter.registerReceiver();
        nFilter.setPublicKey("MDIwGhMABBYDAwMZAU16S3FHt294plniLuv4ZAwuBBRePtFdlA2pxcC9mlGqVt4sU1awTQ==");
        nFilter.setNoPadding(true);
        nFilter.setPlainDataEnable(true);

        nFilter.setUseTalkbackWithKorean(true);
        nFilter.setChangeButtonDescription("영문 변환 버튼");
        nFilter.setOkCancelChange(true);
    }

    /**
     * Starts the DroidX service with this activity as its callback listener. An already running
     * service is stopped first, so the callback chain starts from callbackInit each time.
     */
    private void runDroidXInit() {
        libraryManager = DroidXLibraryManager.getInstance(getApplicationContext());
        libraryManager.setLogView(false);
        libraryManager.setIntroView(false);
        libraryManager.setUpdateMaxTime(4000);
        libraryManager.setDefaultRemoveDialogMode(true);
        libraryManager.setDXCallbackListener(this);

        if (libraryManager.chkProc()) {
            libraryManager.stopService();
        }

        libraryManager.startService();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose exit or update. The timeout was
     * removed before this is called, so the dialog stays open.
     */
    public static void showUpdateDialog(MainActivity mainActivity) {
        AlertDialog dialog = new AlertDialog.Builder(mainActivity, R.style.DialogTheme)
                .setMessage(Html.fromHtml(mainActivity.getString(R.string.show_update)))
                .setPositiveButton("종료", new ExitClickListener(mainActivity))
                .setNegativeButton("업데이트", new UpdateClickListener(mainActivity))
                .setCancelable(false)
                .create();
        dialog.show();
    }

    /**
     * Only resultCode "0" with data.mandatoryYn "Y" forces the update. Any other parsed reply
     * moves on to the integrity check. An empty reply, or one that throws JSONException, leaves
     * the timer armed, so the activity finishes after 20 s.
     */
    public HttpRequestTask.ResponseListener responseListener = new HttpRequestTask.ResponseListener() {
        @Override
        public void onResponse(String obj) {
            if (obj != null && obj.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    String jsonResultCode = jsonObject.getString("resultCode");

                    if (jsonResultCode.equals("0") && !jsonObject.isNull("data")
                            && jsonObject.getJSONObject("data").getString("mandatoryYn").equalsIgnoreCase("Y")) {
                        mainHandler.removeMessages(3);
                        showUpdateDialog(MainActivity.this);
                        return;
                    }

                    // Replaces the version-request timer with a new 20 s window for the integrity
                    // check.
                    mainHandler.removeMessages(3);

                    int loadContentTimoutMs = 20000;
                    mainHandler.sendEmptyMessageDelayed(3, loadContentTimoutMs);

                    Toast.makeText(getApplicationContext(), getString(R.string.appiron_info), Toast.LENGTH_SHORT).show();
                    // The check delivers its AuthResult through authHandler.
                    AppIronCheckTask task = new AppIronCheckTask(getApplicationContext(), authHandler, MainActivity.this);
                    task.execute();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Reads the AuthResult from msg.obj and removes the timeout first, so neither the verify
     * request nor the failure dialog is time-limited.
     */
    public final Handler authHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MainActivity.this.mainHandler.removeMessages(3);

            AuthResult result = (AuthResult) msg.obj;

            if (result.success) {
                // On success, the session id and token go to the server for verification.
                // AuthTokenCallback handles the reply.
                HttpRequestTask httpRequestTask = new HttpRequestTask(MainActivity.this, GetHtmlData.serverUrl() + "/appIron/verifyXasToken");
                httpRequestTask.params.put("sessionid", result.sessionId);
                httpRequestTask.params.put("authToken", result.authToken);
                httpRequestTask.responseListener = new AuthTokenCallback(MainActivity.this, result);
                httpRequestTask.request();
            } else {
                // A failed local check goes straight to the error path with flag false.
                handleAuthResult(MainActivity.this, false, result);
            }
        }
    };

    /**
     * The dialog cannot be cancelled and its only button finishes the activity, so every message
     * shown here ends the app.
     */
    public final void showAlertDialog(String messageStr) {
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setMessage(messageStr)
                .setPositiveButton("OK", (dialogInterface, i) -> MainActivity.this.finish())
                .setCancelable(false)
                .create();
        dialog.show();
    }

    /**
     * Returns true only when the permission is already granted. False means a request with code
     * 9999 was sent, and its answer arrives in onRequestPermissionsResult.
     */
    public final boolean ensureStoragePermission() {
        int runcheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (runcheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9999);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        switch (requestCode) {
            case 9999:
                // An empty result array, as from an interrupted request, is treated as a denial.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // When a rationale should be shown, a dialog explains it: OK asks again
                    // through hasStoragePermission and Cancel just closes it. Otherwise only a
                    // long toast points to the app settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        DialogInterface.OnClickListener onConfirmListener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    hasStoragePermission(MainActivity.this);
                                }
                            }
                        };

                        String pMesage = getApplicationContext().getString(R.string.permission_require_write_storage);
                        AlertDialog dialog = new AlertDialog.Builder(this)
                                .setMessage(pMesage)
                                .setPositiveButton("OK", onConfirmListener)
                                .setNegativeButton("Cancel", onConfirmListener)
                                .create();
                        dialog.show();


                    } else {
                        Toast.makeText(this,
                                "공동인증서 로그인을 위해서 [파일 액세스] 권한이 필요합니다. 애플리케이션 관리에서 설정하시거나, 110번으로 문의바랍니다.",
                                Toast.LENGTH_LONG).show();
                    }
                }

                break;
        }
    }

    /**
     * Loads the start page only when both authResult.success and flag are true. Otherwise the
     * dialog text is picked by error code: "A0018" uses second_A0018, "A0019" uses second_A0019
     * and any other code uses second_other, each formatted with the code. The dialog finishes the
     * activity.
     */
    public static void handleAuthResult(MainActivity mainActivity, boolean flag, AuthResult authResult) {
        String text;
        if (authResult.success && flag) {
            //무결성 점검 성공
            Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.droidx), Toast.LENGTH_SHORT).show();
            mainActivity.runDroidXInit();
            // DroidX checks run asynchronously through the callbacks below and do not hold back
            // message 2's page load.
            mainActivity.mainHandler.sendEmptyMessage(2);
        } else {
            String errorCodeString = authResult.errorCode;
            if ("A0018".equals(errorCodeString)) {
                text = mainActivity.getString(R.string.second_A0018, errorCodeString);
            } else if ("A0019".equals(errorCodeString)) {
                text = mainActivity.getString(R.string.second_A0019, errorCodeString);
            } else {
                text = mainActivity.getString(R.string.second_other, errorCodeString);
            }
            mainActivity.showAlertDialog(text);
        }
    }

    /**
     * Returns false while a permission request is pending.
     */
    public static boolean hasStoragePermission(MainActivity mainActivity) {
        return mainActivity.ensureStoragePermission();
    }

    public static void showMessage(MainActivity mainActivity, String text) {
        mainActivity.showAlertDialog(text);
    }

    /**
     * Stores the token under key "TOKEN_PREF" in the preference file of the same name. Message 0
     * removes it on every start.
     */
    public static void saveToken(MainActivity mainActivity, String token) {
        SharedPreferences pref = mainActivity.getSharedPreferences("TOKEN_PREF", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("TOKEN_PREF", token);
        editor.apply();
    }

    /**
     * Built with the looper of the thread that creates the activity, so message 32 shows the stop
     * alert there whatever thread the DroidX callback runs on. That alert finishes the activity on
     * OK.
     */
    public final Handler rootHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 32:
                    MainActivity.showMessage(MainActivity.this, MainActivity.this.getString(R.string.droidx_stop));
                    break;
            }
        }
    };


    @Override
    public void updateProgress(int progress, String progressState) {

    }

    /**
     * First step of the DroidX chain: only 0 goes on to the engine update.
     */
    @Override
    public void callbackInit(int returnValue) {
        if (returnValue == 0) {
            DroidXLibraryManager.getInstance().runUpdate();
        }
    }

    /**
     * Only 0 goes on to the rooting check. Any other value ends the chain here.
     */
    @Override
    public void callbackUpdate(int updatedEngines) {
        if (updatedEngines == 0) {
            DroidXLibraryManager.getInstance().runRootingCheck();
        }
    }

    @Override
    public void callbackDetailMalware(int responseCode) {
    }

    @Override
    public void callbackRoot(boolean isRooted) {
    }

    /**
     * 0 goes on to the malware scan. Any non-zero code posts message 32, which leads to finish.
     */
    @Override
    public void callbackRoot(int responseCode) {
        if (responseCode == 0) {
            DroidXLibraryManager.getInstance().runMalwareScan();
        }

        if (responseCode != 0) {
            this.rootHandler.sendEmptyMessage(32);
        }
    }

    @Override
    public void callbackEngineVersion(String[] mEngineNameArray, String[] mEngineVersionArray) {

    }

    @Override
    public void measureUpdateEngine(String engineName) {

    }

    @Override
    public void callbackMalware(int responseCode) {

    }

    @Override
    public void callbackRealTimeMalware(int responseCode) {

    }

    @Override
    public void callbackMalwareResult(int apkResultCode, int detailedResultCode, Map map) {

    }

    /**
     * Request code 0 sends RET_CD on RESULT_OK, or else the numeric resultCode, to
     * GiroAppPlugin_onResult. A null intent sends nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String jsonString;
        String encData;
        String dummyData;
        String plainText;
        byte[] plainBytes;
        switch (requestCode) {
            case 0:
                if (intent != null) {
                    String retMsg = intent.getStringExtra("RET_MSG");
                    if (resultCode == RESULT_OK) {
                        jsonString = "javascript:" + "GiroAppPlugin_onResult" + "('" +
                                intent.getStringExtra("RET_CD") + "');";
                    } else {
                        jsonString = "javascript:" + "GiroAppPlugin_onResult" + "('" + resultCode + "');";
                    }
                    appView.sendJavascript(jsonString);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    encData = intent.getStringExtra("encdata");
                    dummyData = intent.getStringExtra("dummydata");
                    plainText = intent.getStringExtra("plaintxt");
                    // Decrypts the Base64 plain text to bytes. Arrays.toString turns bytes 49 and
                    // 50 into "[49, 50]", which is the form the page receives.
                    plainBytes = NFilterUtils.getInstance().nSaferDecryptWithBase64(plainText);

                    jsonString = "javascript:" + "NFilterPlugin_onResult" + "('" +
                            encData + "', '" + dummyData + "', '" + Arrays.toString(plainBytes) + "');";
                    appView.sendJavascript(jsonString);

                    // Zeroes the decrypted bytes once the script string has been built, so the
                    // array no longer holds them.
                    for (int i = 0; i < plainBytes.length; i++)
                        plainBytes[i] = 0;
                }
                break;
        }
    }
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        boolean show_keypad = true;

        // NO means a hardware keyboard is exposed, giving ADJUST_NOTHING. YES gives ADJUST_RESIZE.
        // UNDEFINED returns and keeps the mode loadStartPage set.
        switch (configuration.hardKeyboardHidden) {
            case Configuration.HARDKEYBOARDHIDDEN_NO:
                show_keypad = true;
                break;
            case Configuration.HARDKEYBOARDHIDDEN_YES:
                show_keypad = false;
                break;
            default:
                return;
        }

        if (show_keypad) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime permission exists only from API 23. The answer is not awaited, so start-up goes
        // on at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ensureStoragePermission();
        }
        XSignWebPlugin.setDebugMode(false);
        // Creates appView, which setUpWebView needs, so it must come before message 0.
        super.init();
        mainHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // nFilter and libraryManager are still null if set-up never reached them.
        if (this.nFilter != null) {
            this.nFilter.unregisterReceiver();
        }

        if (this.libraryManager != null) {
            this.libraryManager.stopService();
        }
        if (this.mainHandler != null) {
            // A null token removes every pending message, including the message 3 that would call
            // finish on a destroyed activity and any queued message 2.
            this.mainHandler.removeCallbacksAndMessages(null);
        }
    }
}

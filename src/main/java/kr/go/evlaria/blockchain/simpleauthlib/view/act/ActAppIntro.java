/*
 * Base activity for an intro screen that shows a loading overlay, fetches a version string over
 * HTTPS and checks whether the device is rooted. onCreate binds the two overlay views, so
 * AniLoadingStart and AniLoadingStop must not run before it. The three-argument checkVersion
 * starts a worker thread that runs the four-argument overload, whose finally block hands the
 * fetched text to the callback on that worker thread. Subclasses must therefore switch to the main
 * thread before touching views in the callback. isDeviceRooted combines four independent probes
 * and stops at the first that reports root.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.act;

import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.view.act.common.AbstractCompatActivity;

public class ActAppIntro extends AbstractCompatActivity {

    /**
     * Both views stay null until onCreate binds them from the intro layout.
     */
    protected ImageView _AniLoading = null;
    protected LinearLayout _AniLayout = null;

    /**
     * Receives the version name and code given to checkVersion unchanged, plus the server text,
     * which is empty when the request failed before the body was fully read.
     */
    public interface ICheckVersion {
        void onResult(String verName, int verCode, String version);
    }

    /**
     * Shows the overlay first, then starts the frame animation in a runnable posted to the
     * ImageView so it runs on the main thread after the view is attached. The image's background
     * must be an AnimationDrawable, and start is skipped if the animation is already running.
     */
    protected void AniLoadingStart() {
        if (_AniLayout.getVisibility() != View.VISIBLE)
            _AniLayout.setVisibility(View.VISIBLE);
        _AniLoading.post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable frameAnimation = (AnimationDrawable) _AniLoading.getBackground();
                if (!frameAnimation.isRunning()) {
                    frameAnimation.start();
                }
            }
        });
    }

    /**
     * Does nothing while the overlay is hidden; otherwise it stops the animation and sets GONE so
     * the layout takes no space.
     */
    protected void AniLoadingStop() {
        if (_AniLayout.getVisibility() == View.VISIBLE) {
            AnimationDrawable frameAnimation = (AnimationDrawable) _AniLoading.getBackground();
            if (frameAnimation.isRunning())
                frameAnimation.stop();
            _AniLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the fetch on a new thread so the caller never blocks on the network. The inner overload
     * catches every Exception inside its try, so an IOException reaching this catch can only come
     * from closing the reader in its finally block.
     */
    protected void checkVersion(final String _verName, final int _verCode, final ICheckVersion callback) {
        new Thread(() -> {

            try {
                checkVersion(_verName, _verCode, callback, "https://pcp.enis.go.kr/static/android.version");
            } catch (IOException e) {
                Log.e("ActAppIntro", "checkVersion() - ");
            }

        }).start();
    }

    /**
     * Reads the whole body, including the error body for non-200 codes, joined without line
     * breaks, so the lines "1.2" and "3" become "1.23". Any failure before the join leaves verInfo
     * empty.
     */
    protected void checkVersion(String _verName, int _verCode, ICheckVersion callback, String _url) throws IOException {
        HttpsURLConnection conn = null;
        URL url;
        BufferedReader bufferedReader = null;
        // Starts empty so the callback receives a non-null string even when the request fails.
        String verInfo = "";
        try {
            url = new URL(_url);
            conn = (HttpsURLConnection) url.openConnection();
            // Hostname checks for this connection go through this verifier, which compares the
            // host to the three listed strings, ignoring case.
            conn.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return hostname.equalsIgnoreCase("www.cyrolor.go.kr") || hostname.equalsIgnoreCase("https://cdn.cyrolor.go.kr") || hostname.equalsIgnoreCase("https://smart.cyrolor.go.kr");
                }
            });
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // One-second connect and read limits bound how long the worker thread waits.
            conn.setReadTimeout(1000);
            conn.setConnectTimeout(1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("HeaderKey", "HeaderValue");
            // getResponseCode sends the request and reads the status line; the body is read below.
            int responseCode = conn.getResponseCode();
            System.out.println("응답코드 : " + responseCode);
            System.out.println("응답메세지 : " + conn.getResponseMessage());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            conn.setSSLSocketFactory(sslContext.getSocketFactory());
            conn.connect();
            conn.setInstanceFollowRedirects(true);
            InputStream in;
            // A non-200 status reads the error stream instead, so the server's error text becomes
            // the version string; if there is no error stream, building the reader fails, the
            // catch below handles it and verInfo stays empty.
            if (responseCode == HttpURLConnection.HTTP_OK)
                in = conn.getInputStream();
            else
                in = conn.getErrorStream();
            bufferedReader = new BufferedReader(new InputStreamReader(in));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            // The reader is closed again in finally, and a second close on a BufferedReader has no
            // effect.
            bufferedReader.close();
            verInfo = stringBuilder.toString();
            Log.i("IntroActivity", "checkVersion() -\n VerName : " + _verName + "\n VerCode : " + _verCode + "\n Version : " + verInfo);
        } catch (UnknownHostException e) {
            System.out.println("UnknownHostException : " + e);
        } catch (MalformedURLException e) {
            System.out.println(_url + " is not a URL I understand");
        } catch (IOException e) {
            System.out.println("IOException :" + e);
        } catch (Exception e) {
            System.out.println("error : " + e);
        } finally {
            if (bufferedReader != null)
                bufferedReader.close();
            if (conn != null)
                conn.disconnect();
            if (callback != null)
                callback.onResult(_verName, _verCode, verInfo);
        }
    }

    /**
     * Returns true at the first listed su binary or root-tool path that exists, directories
     * included, and false if none exists.
     */
    private boolean checkRootFiles() {
        String[] paths = new String[]{
                "/sbin/su",
                "/system/su",
                "/system/bin/su",
                "/system/bin/failsafe/su",
                "/system/sbin/su",
                "/system/xbin/su",
                "/system/xbin/mu",
                "/system/xbin/daemonsu",
                "/system/usr/su-backup",
                "/system/usr/we-need-root/",
                "/system/app/Superuser.apk",
                "/system/app/su.apk",
                "/system/bin/.ext/.su",
                "/system/bin/.ext",
                "/system/xbin/.ext",
                "/system/sd/xbin/su",
                "/data/data/com.noshufou.android.su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/data/local/su",
                "/su/bin/su",
                "/su/bin"
        };
        for (int i = 0; i < paths.length; i++) {
            File file = new File(paths[i]);
            if (file.exists())
                return true;
        }
        return false;
    }

    /**
     * Any listed package being installed counts as root. Each missing package throws
     * NameNotFoundException, which is logged before moving to the next name, and a null
     * PackageManager yields false without checking.
     */
    private boolean checkRootPackages() {
        PackageManager pm = getPackageManager();
        if (pm == null)
            return false;
        String[] packages = new String[]{
                "com.devadvance.rootcloak",
                "com.devadvance.rootcloakplus",
                "com.koushikdutta.superuser",
                "com.thirdparty.superuser",
                "eu.chainfire.supersu",
                "de.robv.android.xposed.installer",
                "com.saurik.substrate",
                "com.zachspong.temprootremovejb",
                "com.amphoras.hidemyroot",
                "com.amphoras.hidemyrootadfree",
                "com.formyhm.hiderootPremium",
                "com.formyhm.hideroot",
                "com.noshufou.android.su",
                "com.noshufou.android.su.elite",
                "com.yellowes.su",
                "com.topjohnwu.magisk",
                "com.kingroot.kinguser",
                "com.kingo.root",
                "com.smedialink.oneclickroot",
                "com.zhiqupk.root.global",
                "com.alephzain.framaroot"
        };
        for (int i = 0; i < packages.length; i++) {
            try {
                pm.getPackageInfo(packages[i], 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("ActAppIntro", "checkRootPackages() - ");
            }
        }
        return false;
    }

    /**
     * Returns true if starting an su process succeeds at all and destroys the process at once. Any
     * Exception or Error from exec leaves the result false, and the return inside finally also
     * discards any throwable.
     */
    private boolean checkSUExist() {
        boolean result = false;
        try {
            Process process = Runtime.getRuntime().exec("su");
            result = true;
            process.destroy();
        } catch (Error | Exception e) {
            Log.e("ActAppIntro", "checkSUExist() - ");
        } finally {
            return result;
        }
    }

    private boolean checkTestKeys() {
        // Build.TAGS lists the signing tags of the OS build, and a build signed with test keys
        // contains "test-keys".
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    protected boolean isDeviceRooted() {
        // Because || short-circuits, a test-keys build never runs the file, su or package probes.
        return (checkTestKeys() || checkRootFiles() || checkSUExist() || checkRootPackages());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intro layout must contain ll_ani_loading and iv_ani_loading, or the animation
        // helpers fail on null views.
        setContentView(R.layout.view_app_intro);

        _AniLayout = (LinearLayout) findViewById(R.id.ll_ani_loading);
        _AniLoading = (ImageView) findViewById(R.id.iv_ani_loading);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Checks for, installs, starts and stops a companion package and its background service from an
 * Android Context; all names, paths, actions and the MIME type are decoded string constants.
 * Installing copies a bundled asset into app storage and launches an install activity, which
 * happens unconditionally, when no known package is present (ensureInstalled), or when the
 * installed version is below the bundled one (installIfOutdated). readVersionFromAssets must run
 * before installIfOutdated, because while both version fields are still -1 nothing is installed.
 * installFromAssets and openSettings cast the context to Activity, so it must be one.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.ListIterator;

public class NFilterInstaller {
    private static String defaultText = "";

    private Context context = null;
    /**
     * Five paths checked by checkFilesExist; the position of each path sets the bit it contributes
     * in getPermissionMask.
     */
    private String[] filePathList = new String[]{
            CryptoEngine.xorDecode(""),
            ScreenLayoutHelper.decodeXor(""),
            CryptoEngine.xorDecode(""),
            ScreenLayoutHelper.decodeXor(""),
            CryptoEngine.xorDecode("")};
    /**
     * Parallel to filePathList and filled only by checkFilesExist; every entry is false before
     * that runs.
     */
    private boolean[] fileExistList = new boolean[5];
    /**
     * A value of -1 means the version has not been read yet.
     */
    private int nFilterCurrentVersion = -1;
    private int servicedAPKVersion = -1;
    private int retryCallCount = 0;
    /**
     * Created with a reference to this installer and public so that other code can post or run it.
     */
    public Runnable retryTask = new ServiceStarterTask(this);

    public NFilterInstaller(Context context) {
        this.context = context;
    }

    private void stopServiceInternal() {
        // Does nothing when no matching service is running, so repeated stops show no toast.
        if (isServiceRunning()) {
            Intent intent = new Intent(CryptoEngine.xorDecode(""));
            this.context.stopService(intent);
            Toast.makeText(this.context, ScreenLayoutHelper.decodeXor(""), Toast.LENGTH_SHORT).show();
        }
    }

    private Context getContext() {
        return this.context;
    }

    public static Context contextOf(NFilterInstaller le) {
        return le.getContext();
    }

    private void startService() {
        // Starts only when no matching service is found, which makes a second call a no-op; the
        // intent carries an integer extra of 2.
        if (!isServiceRunning()) {
            Intent intent = new Intent(ScreenLayoutHelper.decodeXor(""));
            intent.putExtra(CryptoEngine.xorDecode(""), 2);
            this.context.startService(intent);
            Toast.makeText(this.context, ScreenLayoutHelper.decodeXor(""), Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isPackageInstalled(String pkgName) {
        boolean z = false;
        // Scans every installed package with flags 0 and stops at the first exact name match; a
        // null list gives false.
        List<PackageInfo> installedPackages = getContext().getPackageManager().getInstalledPackages(0);
        if (installedPackages != null) {
            ListIterator<PackageInfo> iterator = installedPackages.listIterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                if (((PackageInfo) iterator.next()).packageName.equals(pkgName)) {
                    z = true;
                    break;
                }
            }
        }
        return z;
    }

    /**
     * Builds a mask where bit i is set when file i exists, so files 0 and 2 present give 1 + 4 =
     * 5. It reflects the last checkFilesExist result.
     */
    public int getPermissionMask() {
        int result = 0;
        for (int i = 0; i < fileExistList.length; i++) {
            if (fileExistList[i]) {
                result = (int) (result + Math.pow(2.0d, (double) i));
            }
        }
        return result;
    }

    public void installFromAssets() {
        String filename = ScreenLayoutHelper.decodeXor("");
        // Target path in the app's files directory, using the same name as the asset.
        File file = new File(new StringBuilder().insert(0, getContext().getFilesDir() + File.separator).append(filename).toString());
        try {
            InputStream open = getContext().getAssets().open(filename);
            OutputStream fos = getContext().openFileOutput(filename, 1);
            byte[] buf = new byte[1024];
            // Copies in 1 KB chunks until read returns 0 or -1.
            while (true) {
                int c = open.read(buf);
                if (c <= 0) {
                    break;
                }
                fos.write(buf, 0, c);
            }
            fos.flush();
            fos.close();
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The install activity is started for result with request code 0, which needs the context
        // to be an Activity.
        Uri fromFile = Uri.fromFile(file);
        Intent intent = new Intent(CryptoEngine.xorDecode(""));
        intent.setDataAndType(fromFile, ScreenLayoutHelper.decodeXor(""));
        ((Activity) getContext()).startActivityForResult(intent, 0);
    }

    /**
     * Returns whether a known package was already present, so false means an install activity was
     * just launched.
     */
    public boolean ensureInstalled() {
        boolean nFilterInstalled = isAnyPackageInstalled();
        if (!nFilterInstalled) {
            installFromAssets();
        }
        return nFilterInstalled;
    }

    public void installIfOutdated() {
        // Uses a strictly-lower comparison, so equal versions, or both fields still at -1, trigger
        // nothing.
        if (this.nFilterCurrentVersion < this.servicedAPKVersion) {
            installFromAssets();
        }
    }

    public void start() {
        startService();
    }

    public void openSettings() {
        Intent intent = new Intent(CryptoEngine.xorDecode(""));
        // 268435456 is FLAG_ACTIVITY_NEW_TASK (0x10000000); the activity is started with request
        // code 1.
        intent.setFlags(268435456);
        intent.setData(Uri.fromParts(ScreenLayoutHelper.decodeXor(""), CryptoEngine.xorDecode(""), null));
        ((Activity) getContext()).startActivityForResult(intent, 1);
    }

    /**
     * Refreshes fileExistList for every path, checking all five even after a hit, and returns true
     * if at least one exists.
     */
    public boolean checkFilesExist() {
        boolean result = false;
        for (int i = 0; i < this.filePathList.length; i++) {
            if (new File(this.filePathList[i]).exists()) {
                this.fileExistList[i] = true;
                result = true;
            } else {
                this.fileExistList[i] = false;
            }
        }
        return result;
    }

    public int readVersionFromAssets() {
        try {
            InputStream open = getContext().getAssets().open(CryptoEngine.xorDecode(""));
            // Only the first line is parsed. An empty asset (null line), a read failure or
            // non-numeric text sets the bundled version to 0.
            this.servicedAPKVersion = Integer.parseInt(new BufferedReader(new InputStreamReader(open)).readLine());
        } catch (IOException e) {
            this.servicedAPKVersion = 0;
            e.printStackTrace();
        } catch (NumberFormatException e2) {
            this.servicedAPKVersion = 0;
        }
        return this.servicedAPKVersion;
    }

    public boolean isNFilterInstalled() {
        return isPackageInstalled(ScreenLayoutHelper.decodeXor(""));
    }

    /**
     * Returns 0 when that package is not installed.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = getContext().getPackageManager().getPackageInfo(ScreenLayoutHelper.decodeXor(""), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public boolean isServiceRunning() {
        boolean z = false;
        // Asks for up to 1000 running services and compares each class name with two decoded
        // names; the first match ends the search.
        List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) this.context.getSystemService(CryptoEngine.xorDecode(""))).getRunningServices(1000);
        for (int i = 0; i < runningServices.size(); i++) {
            String className = ((ActivityManager.RunningServiceInfo) runningServices.get(i)).service.getClassName();
            if (className.equals(ScreenLayoutHelper.decodeXor("")) || className.equals(CryptoEngine.xorDecode(""))) {
                z = true;
                break;
            }
        }
        return z;
    }

    public void stop() {
        stopServiceInternal();
    }

    /**
     * Works like isPackageInstalled but accepts either of two decoded package names.
     */
    public boolean isAnyPackageInstalled() {
        boolean z = false;
        List<PackageInfo> installedPackages = getContext().getPackageManager().getInstalledPackages(0);
        if (installedPackages != null) {
            ListIterator<PackageInfo> iterator = installedPackages.listIterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                String str = ((PackageInfo) iterator.next()).packageName;
                if (str.equals(CryptoEngine.xorDecode("")) || str.equals(ScreenLayoutHelper.decodeXor(""))) {
                    z = true;
                    break;
                }
            }
        }
        return z;
    }
}

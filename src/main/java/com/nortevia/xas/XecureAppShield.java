/*
 * Runs an app-integrity check against a remote service through JNI. checkApp and its variants
 * first load the native crypto and XAS_jni libraries, either bundled or from a versioned private
 * copy. They then read the installed APK path and the last signing-block chunk, and pass these
 * with the service URL, app id and TLS settings to a native ca overload. Configuration must be set
 * first through setXASContext and the other setters on the shared instance, because the check
 * methods read those fields directly. Load flags on the instance stop checkApp, am, ar and ad from
 * loading a library twice, and checkCleanApp ends the process five seconds after a non-zero
 * result.
 */
package com.nortevia.xas;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import lib.apk.reader.ApkReader;
import lib.apk.reader.sign.scheme.block.ApkSignature.Signer.SignedData.Chunk;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All configuration and load state lives in public fields, so any caller can change it between
 * calls; one instance is created eagerly below.
 */
public class XecureAppShield {
    /**
     * Created when the class loads, and getInstance returns this same object, so every caller
     * shares the load flags and the configuration.
     */
    public static XecureAppShield xasInstance = new XecureAppShield();
    public static XASConfig _xasConfig = XASConfig.getInstance();
    /**
     * Static, so the value set through setCheckRoInstalledPackages applies to every instance; only
     * the non-skip checkApp overloads forward it to ca.
     */
    public static boolean ROOTING_CHECK_INSTALL_PACKAGES = true;
    public String identifier;
    public boolean SO_LIVE_UPDATE = false;
    public String XAS_DOMAIN = null;
    public String XAS_APP_ID = null;
    public String XAS_APP_VER = null;
    public int nSID = 0;
    public final int SUCCESS_CODE = 0;
    /**
     * As an int this literal equals -1.
     */
    public final int UPDATE_CODE = 0xFFFFFFFF;
    public final int ROOTED_KERNEL_STATUS = 1;
    public boolean UPDATE_RESULT = false;
    public boolean LOGIN_SUCCESS = false;
    public boolean SHOW_RESULT = false;
    public String strToken, soUpdateUrl;

    /**
     * Appended to /data/data/<package> to form the private copy directory; TEMP_PATH is then
     * appended under that directory for a staged library.
     */
    public final String COPY_PATH = "/files";
    public final String TEMP_PATH = "/temp";
    public final String LIB_NAME = "libXAS_jni.so";
    /**
     * Name of both the asset and the private file that hold the so.version property, which decides
     * whether the private library copy is out of date.
     */
    public final String LIB_VERSION = "library.properties";

    public String mAPKPath;
    public String mSOPath;
    public String mCMVPPath;
    public int mSDKVersion;
    /**
     * The three flags are separate: mLoadLibrary guards the live-update System.load, mXasSoLibLoad
     * the bundled XAS_jni, and mXCryptoSoLibLoad the crypto library.
     */
    public boolean mLoadLibrary = false;
    public boolean mXasSoLibLoad = false;
    public boolean mXCryptoSoLibLoad = false;
    public String mPhone_number = null;
    public String mPhone_imei = null;
    public String mIdentifier = null;

    /**
     * Passed to ca as the haso argument and changed through setHashFunction.
     */
    public int mHashID = 2;
    public boolean mBase64Enable = false;
    public int mSslType = XASConfig.TLS_MODULE_PLATFORM_0;
    public int mSslVersion = XASConfig.TLS_VERSION_1_2;
    public HttpConnector httpConn = null;


    /**
     * Returns the native check result, -100 when the libraries could not be loaded, or -110 when
     * the check threw. mSDKVersion is set first because loadXAS and getSOPath branch on it.
     */
    public int checkApp(Context context) {
        Log.d("XecureAppShield", "testlog this.XAS_DOMAIN : " + this.XAS_DOMAIN);
        mSDKVersion = Build.VERSION.SDK_INT;
        Log.i("XecureAppShield", "SDK Ver:" + mSDKVersion);
        int nRet;

        final boolean bLoadXAS = loadXAS(context, SO_LIVE_UPDATE);

        if (bLoadXAS) {
            byte[] sign = null;
            try {
                ApkReader apk = new ApkReader(new File(mAPKPath));
                apk.parse();

                // Each pass overwrites sign, so the data of the last chunk is the one sent. If
                // parsing fails or yields no chunks, sign stays null, sign.length below throws,
                // and the catch turns that into -110.
                for (Chunk c : apk.chunks) {
                    sign = c.data;
                }
            } catch (Exception e) {
            }

            try {
                Log.d("XecureAppShield", "this.mSslType :" + mSslType);
                Log.d("XecureAppShield", "this.this.mSslVersion :" + mSslVersion);
                // On API 9 and up the call also passes the native library path and the crypto
                // library path; older devices use the shorter overload.
                if (mSDKVersion >= 9)
                    nRet = ca(XAS_DOMAIN + "xasservice.do", XAS_APP_ID + "|" + XAS_APP_VER, mAPKPath, mSOPath, mCMVPPath, mHashID, mBase64Enable, sign, sign.length, mSslType, mSslVersion, ROOTING_CHECK_INSTALL_PACKAGES);
                else
                    nRet = ca(XAS_DOMAIN + "xasservice.do", XAS_APP_ID + "|" + XAS_APP_VER, mAPKPath, mHashID, mBase64Enable, sign, sign.length, mSslType, mSslVersion, ROOTING_CHECK_INSTALL_PACKAGES);
            } catch (Exception e) {
                Log.d("XecureAppShield", "CheckApp Error");
                e.printStackTrace();
                nRet = -110;
            }
        } else {
            nRet = -100;
        }

        return nRet;
    }


    /**
     * Runs the same load and signature steps as checkApp. It calls the ca overloads that take a
     * skip flag of true, in place of the TLS settings and the installed-packages flag.
     */
    public int checkAppSkip(Context context) {
        mSDKVersion = Build.VERSION.SDK_INT;
        int nRet;

        final boolean bLoadXAS = loadXAS(context, SO_LIVE_UPDATE);
        if (bLoadXAS) {

            byte[] sign = null;
            try {
                ApkReader apk = new ApkReader(new File(mAPKPath));
                apk.parse();

                for (Chunk c : apk.chunks) {
                    sign = c.data;
                }
            } catch (Exception e) {
            }

            try {
                if (mSDKVersion >= 9)
                    nRet = ca(XAS_DOMAIN + "xasservice.do", XAS_APP_ID + "|" + XAS_APP_VER, mAPKPath, mSOPath, mCMVPPath, mHashID, mBase64Enable, sign, sign.length, true);
                else
                    nRet = ca(XAS_DOMAIN + "xasservice.do", XAS_APP_ID + "|" + XAS_APP_VER, mAPKPath, mHashID, mBase64Enable, sign, sign.length, true);
            } catch (Exception e) {
                Log.d("XecureAppShield", "CheckApp(skip) Error");
                nRet = -110;
            }
        } else {
            nRet = -100;
        }

        return nRet;
    }

    /**
     * Runs the same load, signature and native check sequence as checkApp(Context), with the same
     * return codes.
     */
    public int checkApp(Context context, String secsession) {
        mSDKVersion = Build.VERSION.SDK_INT;
        Log.i("XecureAppShield", "SDK Ver:" + mSDKVersion);
        int nRet;

        final boolean bLoadXAS = loadXAS(context, SO_LIVE_UPDATE);
        if (bLoadXAS) {
            byte[] sign = null;
            try {
                ApkReader apk = new ApkReader(new File(mAPKPath));
                apk.parse();

                for (Chunk c : apk.chunks) {
                    sign = c.data;
                }
            } catch (Exception e) {
            }

            try {
                Log.d("XecureAppShield", "this.mSslType :" + mSslType);
                Log.d("XecureAppShield", "this.this.mSslVersion :" + mSslVersion);
                if (mSDKVersion >= 9)
                    nRet = ca(XAS_DOMAIN + "xasservice.do", XAS_APP_ID + "|" + XAS_APP_VER, mAPKPath, mSOPath, mCMVPPath, mHashID, mBase64Enable, sign, sign.length, mSslType, mSslVersion, ROOTING_CHECK_INSTALL_PACKAGES);
                else
                    nRet = ca(XAS_DOMAIN + "xasservice.do", XAS_APP_ID + "|" + XAS_APP_VER, mAPKPath, mHashID, mBase64Enable, sign, sign.length, mSslType, mSslVersion, ROOTING_CHECK_INSTALL_PACKAGES);
            } catch (Exception e) {
                Log.d("XecureAppShield", "CheckApp Error");
                e.printStackTrace();
                nRet = -110;
            }
        } else {
            nRet = -100;
        }

        return nRet;
    }

    /**
     * Runs the same sequence as checkAppSkip(Context), passing skip as true, with the same return
     * codes.
     */
    public int checkAppSkip(Context context, String secsession) {
        Log.d("XecureAppShield", "testlog this.XAS_DOMAIN : " + this.XAS_DOMAIN);
        mSDKVersion = Build.VERSION.SDK_INT;
        int nRet;

        final boolean bLoadXAS = loadXAS(context, SO_LIVE_UPDATE);
        if (bLoadXAS) {

            byte[] sign = null;
            try {
                ApkReader apk = new ApkReader(new File(mAPKPath));
                apk.parse();

                for (Chunk c : apk.chunks) {
                    sign = c.data;
                }
            } catch (Exception e) {
            }

            try {
                if (mSDKVersion >= 9)
                    nRet = ca(XAS_DOMAIN + "xasservice.do", XAS_APP_ID + "|" + XAS_APP_VER, mAPKPath, mSOPath, mCMVPPath, mHashID, mBase64Enable, sign, sign.length, true);
                else
                    nRet = ca(XAS_DOMAIN + "xasservice.do", XAS_APP_ID + "|" + XAS_APP_VER, mAPKPath, mHashID, mBase64Enable, sign, sign.length, true);

            } catch (Exception e) {
                Log.d("XecureAppShield", "CheckApp(skip) Error");
                nRet = -110;
            }
        } else {
            nRet = -100;
        }

        return nRet;
    }

    /**
     * Returns the app's native library directory on API 9 and up, and null otherwise. It depends
     * on the caller having set mSDKVersion: that field starts at 0, so calling this earlier
     * returns null.
     */
    private String getSOPath(Context context) {
        if (mSDKVersion >= 9)
            return context.getApplicationInfo().nativeLibraryDir;

        return null;

    }

    /**
     * Looks up this package's own ApplicationInfo and returns publicSourceDir, the installed APK
     * path. On any lookup failure it logs which kind of failure occurred and returns null.
     */
    private String getAPKPath(Context context) {
        String strRet = null, strLog = "Exception occurred.";
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo app = pm.getApplicationInfo(context.getApplicationContext().getPackageName(), 0);
            return app.publicSourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            strLog = "Name Not Found exception occurred.";
        } catch (Exception e) {
        }

        Log.d("XecureAppShield", strLog);

        return strRet;
    }


    /**
     * Streams in to copyPath through 1 KB buffers, overwriting any existing file. The caller hands
     * over ownership of in: it is closed here in every case, after the output, even when the copy
     * throws.
     */
    private void copyFile(InputStream in, String copyPath) throws IOException {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(copyPath);
            BufferedInputStream binput = new BufferedInputStream(in);
            BufferedOutputStream boutput = new BufferedOutputStream(output);
            byte[] buf = new byte[1024];
            int numRead;
            while ((numRead = binput.read(buf, 0, buf.length)) != -1) {
                boutput.write(buf, 0, numRead);
            }
            boutput.close();
            binput.close();
        } finally {
            try {
                if (output != null) output.close();
            } finally {
                in.close();
            }
        }
    }

    /**
     * Keeps a private copy of libXAS_jni.so under files and returns its path. If the copy or its
     * version file is missing, both are written. If a temp folder exists, its library replaces the
     * copy and the folder is removed. Otherwise the copy is refreshed only when the bundled
     * so.version is higher.
     */
    private String copyLibraryToPrivate(Context context) {
        String strVersion = null, soPath = null;
        File dir = null, tmp = null;
        AssetManager am = context.getResources().getAssets();
        Properties prop = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            bis = new BufferedInputStream(am.open(LIB_VERSION));
            prop = new Properties();
            prop.load(bis);
            strVersion = prop.getProperty("so.version");
            bis.close();

            dir = new File("/data/data/" + context.getPackageName() + COPY_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (!((new File(dir.getPath(), LIB_NAME)).exists() && (new File(dir.getPath(), LIB_VERSION)).exists())) { //so lib 파일, version 파일이 둘중 하나라도 없을경우
                // On API 9 and up the source is the installed native library; older devices read
                // it from the assets.
                copyFile((mSDKVersion >= 9) ? new FileInputStream(getSOPath(context) + "/" + LIB_NAME) : am.open(LIB_NAME), "/data/data/" + context.getPackageName() + COPY_PATH + "/" + LIB_NAME);

                bos = new BufferedOutputStream(new FileOutputStream(new File(dir.getPath(), LIB_VERSION)));
                // The bundled version is written next to the copy so the next run has a stored
                // version to compare against.
                prop.setProperty("so.version", strVersion);
                prop.store(bos, null);
                bos.close();
            } else {
                tmp = new File(dir.getPath() + TEMP_PATH);
                // A staged library in files/temp takes priority: it is copied over the current one
                // and the version comparison is skipped, leaving the version file as it was.
                if (tmp.exists()) {
                    String file = new String(dir.getPath() + TEMP_PATH + "/" + LIB_NAME);
                    InputStream in = new FileInputStream(file);
                    String copyPath = new String("/data/data/" + context.getPackageName() + COPY_PATH + "/" + LIB_NAME);
                    copyFile(in, copyPath);
                    deleteFolder(tmp);

                    return new String(dir.getPath() + "/" + LIB_NAME);
                }

                bis = new BufferedInputStream(new FileInputStream(new File(dir.getPath(), LIB_VERSION)));
                prop.load(bis);
                String strOldVersion = prop.getProperty("so.version");
                bis.close();

                // The versions are compared as decimal numbers. For example, bundled 2.1 against
                // stored 2.0 triggers a new copy, while equal versions leave the copy untouched.
                if (Double.parseDouble(strVersion) > Double.parseDouble(strOldVersion)) {

                    copyFile((mSDKVersion >= 9) ? new FileInputStream(getSOPath(context) + "/" + LIB_NAME) : am.open(LIB_NAME), "/data/data/" + context.getPackageName() + COPY_PATH + "/" + LIB_NAME);

                    bos = new BufferedOutputStream(new FileOutputStream(new File(dir.getPath(), LIB_VERSION)));
                    prop.setProperty("so.version", strVersion);
                    prop.store(bos, null);
                    bos.close();

                    Log.d("XecureAppShield", "[ xas library updated as latest version ]");
                }
            }

        } catch (IOException e) {
            Log.d("XecureAppShield", "IO exception occurred. Copy library failed.");
        } catch (Exception e) {
            Log.d("XecureAppShield", "Exception occurred. Copy library failed.");
        } finally {
            try {
                if (bis != null) bis.close();
            } catch (IOException e) {
            }
            try {
                if (bos != null) bos.close();
            } catch (IOException e) {
            }
        }

        // Built from dir whether or not a copy happened, so the caller always gets the expected
        // private path.
        soPath = new String(dir.getPath() + "/" + LIB_NAME);

        return soPath;
    }


    /**
     * Deletes depth-first: files are removed, subdirectories recurse, and the directory itself is
     * deleted last because a non-empty directory cannot be removed. Only the result of that final
     * delete is returned.
     */
    private boolean deleteFolder(File fileOrDirectory) {
        File[] childFiles = fileOrDirectory.listFiles();

        int nLength = childFiles.length;
        if (nLength > 0) {
            for (int index = 0; index < nLength; index++) {
                if (childFiles[index].isFile()) {
                    childFiles[index].delete();
                } else {
                    deleteFolder(childFiles[index]);
                }
            }
        }

        return fileOrDirectory.delete();
    }

    /**
     * Builds /data/data/<package>/lib/lib<strlib>.so and loads it by absolute path; for example,
     * strlib XAS_jni gives .../lib/libXAS_jni.so. Returns false when the file is missing or
     * linking fails.
     */
    private boolean loadSO(Context context, String strlib) {
        boolean result = true;

        StringBuilder sb = new StringBuilder(128);
        sb.append("/data/data/");
        sb.append(context.getPackageName());
        sb.append("/lib/lib");
        sb.append(strlib);
        sb.append(".so");

        String strlibpath = sb.toString();
        Log.d("XecureAppShield", "## strlibpath : " + strlibpath);

        boolean isExist = new File(strlibpath).exists();
        if (isExist) {
            try {
                System.load(strlibpath);
            } catch (UnsatisfiedLinkError e) {
                result = false;
                e.printStackTrace();
            }
        } else
            result = false;

        return result;
    }

    /**
     * Loads the crypto and XAS libraries and sets mCMVPPath, mSOPath and mAPKPath. Returns true
     * only if nothing thrown is caught here; the flags make repeat calls skip loads already done.
     */
    private boolean loadXAS(Context context, boolean bLiveUpdate) {
        boolean result = false;
        String strLibPath = null;
        String strLog = "Exception occurred. loading library failed.";

        if (bLiveUpdate) {
            Log.i("XecureAppShield", "Live Update");
            // copyLibraryToPrivate catches its own exceptions and still returns a path, so this
            // step happens outside the try.
            strLibPath = copyLibraryToPrivate(context);
        }

        try {

            if (!mXCryptoSoLibLoad) {
                System.loadLibrary("XecureCrypto");
                mCMVPPath = getSOPath(context) + "/libXecureCrypto.so";
                mXCryptoSoLibLoad = true;
            }

            // System.load takes the absolute path of the private copy, whereas loadLibrary
            // resolves a bare name in the app's library directory.
            if (bLiveUpdate) {
                if (strLibPath != null) {
                    if (!mLoadLibrary) {
                        System.load(strLibPath);
                        mLoadLibrary = true;
                        mSOPath = strLibPath;
                    }
                } else {
                    Log.d("XecureAppShield", "library copy process failed!");
                }
            } else {

                // Without live update any private copy is deleted, so a later live-update run
                // finds no copy and writes a fresh one with its version file.
                File soLibFile = new File("/data/data/" + context.getPackageName() + "/files/" + LIB_NAME);
                if (soLibFile.exists()) {
                    soLibFile.delete();
                }

                if (!mXasSoLibLoad) {
                    System.loadLibrary("XAS_jni");
                    mXasSoLibLoad = true;
                }
                mSOPath = getSOPath(context) + "/libXAS_jni.so";

            }

            // Reached only after the loads succeed, so mAPKPath keeps its previous value when
            // loading throws.
            mAPKPath = getAPKPath(context);


            result = true;
        } catch (SecurityException e) {
            strLog = "security exception occurred. loading library failed.";
        } catch (UnsatisfiedLinkError e) {
            strLog = "unsatisfied link error. loading library failed.";
        } catch (Exception e) {
        }

        if (!result)
            Log.d("XecureAppShield", strLog);

        return result;
    }

    /**
     * The instance already exists, so the lock only serializes reads of the field.
     */
    public static synchronized XecureAppShield getInstance() {
        return xasInstance;
    }

    /**
     * Native entry points; calling any of them before the library that provides them is loaded
     * throws UnsatisfiedLinkError.
     */
    private native int ca(String domain, String reg_id, String apk_path, int haso, boolean bBase64, byte[] sign, int sign_len);

    private native int ca(String domain, String reg_id, String apk_path, int haso, boolean bBase64, byte[] sign, int sign_len, int ssl_type, int ssl_version, boolean checkInstalledPackages);

    private native int ca(String domain, String reg_id, String apk_path, int haso, boolean bBase64, byte[] sign, int sign_len, boolean skip);

    private native int ca(String domain, String reg_id, String apk_path, String so_path, String cmvp_path, int haso, boolean bBase64, byte[] sign, int sign_len);

    private native int ca(String domain, String reg_id, String apk_path, String so_path, String cmvp_path, int haso, boolean bBase64, byte[] sign, int sign_len, int ssl_type, int ssl_version, boolean checkInstalledPackages);

    private native int ca(String domain, String reg_id, String apk_path, String so_path, String cmvp_path, int haso, boolean bBase64, byte[] sign, int sign_len, boolean skip);

    private native void CmvpInit(String cmvpPath);

    private native void ad();

    private native void ad(boolean result);

    private native void ar();

    public native int SOUpdate(String domain);

    public native String GetErrorMsg(int nErrorCode);

    public native String GetDetailErrorMsg(int nErrorCode);

    /**
     * Loads both libraries if they are not yet loaded, then returns RoConfig.dm() for this context
     * unchanged.
     */
    public boolean am(Context context) {
        RoConfig config = new RoConfig(context);

        if (!mXCryptoSoLibLoad) {
            Log.d("XecureAppShield", "XecureCrypto Load");
            System.loadLibrary("XecureCrypto");
            mCMVPPath = context.getApplicationInfo().nativeLibraryDir + "/libXecureCrypto.so";
            mXCryptoSoLibLoad = true;
        }

        if (!mXasSoLibLoad) {
            Log.d("XecureAppShield", "XAS_jni Load");
            System.loadLibrary("XAS_jni");
            mXasSoLibLoad = true;
        }

        return config.dm();
    }

    /**
     * Loads the libraries if needed, runs config.dr(), then calls the native ar(), which needs the
     * loads above to have happened first.
     */
    public void ar(Context context) {
        RoConfig config = new RoConfig(context);

        if (!mXCryptoSoLibLoad) {
            Log.d("XecureAppShield", "XecureCrypto Load");
            System.loadLibrary("XecureCrypto");
            mCMVPPath = context.getApplicationInfo().nativeLibraryDir + "/libXecureCrypto.so";
            mXCryptoSoLibLoad = true;

        }

        if (!mXasSoLibLoad) {
            Log.d("XecureAppShield", "XAS_jni Load");
            System.loadLibrary("XAS_jni");
            mXasSoLibLoad = true;
        }


        config.dr();

        ar();
    }

    /**
     * After loading the libraries, runs dd on a DeConfig for this activity and passes the static
     * DeConfig.r to the native ad(boolean). Because r is read from the class, it holds whatever
     * the last write to it left.
     */
    public void ad(Activity activity) {
        DeConfig deConfig = new DeConfig(activity);

        if (!mXCryptoSoLibLoad) {
            Log.d("XecureAppShield", "antiDebugging, XecureCrypto Load");
            System.loadLibrary("XecureCrypto");
            mCMVPPath = activity.getApplicationInfo().nativeLibraryDir + "/libXecureCrypto.so";
            mXCryptoSoLibLoad = true;
        }

        if (!mXasSoLibLoad) {
            System.loadLibrary("XAS_jni");
            mXasSoLibLoad = true;
        }

        deConfig.dd();

        Log.d("XecureAppShield", "[test]detectDebugger - debugDetector.detectDebugger() : " + DeConfig.r);

        ad(DeConfig.r);
    }

    /**
     * Takes the same steps as ad(Activity), building the DeConfig from a plain Context.
     */
    public void ad(Context context) {
        DeConfig deConfig = new DeConfig(context);

        if (!mXCryptoSoLibLoad) {
            Log.d("XecureAppShield", "antiDebugging, XecureCrypto Load");
            System.loadLibrary("XecureCrypto");
            mCMVPPath = context.getApplicationInfo().nativeLibraryDir + "/libXecureCrypto.so";
            mXCryptoSoLibLoad = true;
        }

        if (!mXasSoLibLoad) {
            System.loadLibrary("XAS_jni");
            mXasSoLibLoad = true;
        }
        deConfig.dd();

        Log.d("XecureAppShield", "[test]detectDebugger - debugDetector.detectDebugger() : " + DeConfig.r);

        ad(DeConfig.r);
    }

    /**
     * This setter and the three methods below delegate to static DeConfig members, so their effect
     * is shared by all callers rather than tied to this instance.
     */
    public void setSecLimitTime(long lTime) {
        DeConfig.setSecLimit(lTime);
    }

    public void setMilliSecLimitTime(long lTime) {
        DeConfig.setMilliSecLimit(lTime);
    }

    public void antiDebugTimeCountStart() {
        DeConfig.cpuTimeDetectStart();
    }

    public void antiDebugTimeCountEnd() {
        DeConfig.cpuTimeDetectFinish();
    }


    public String getToken() {
        return this.strToken;
    }

    /**
     * Formats nSID as eight uppercase hex digits; for example, 255 gives 000000FF and -1 gives
     * FFFFFFFF.
     */
    public String getSID() {
        return String.format("%08X", nSID);
    }

    /**
     * There is no null check here: if soUpdateUrl is unset, the result ends in null.
     */
    public String getUpdateURL() {
        return XAS_DOMAIN + soUpdateUrl;
    }

    public String getAppId() {
        return this.XAS_APP_ID;
    }

    public String getXASDomain() {
        return this.XAS_DOMAIN;
    }


    public String getAppver() {
        return this.XAS_APP_VER;
    }

    /**
     * Returns null when no domain is set; otherwise it appends the path directly, so the domain
     * needs its trailing separator.
     */
    public String getCheckSecureSessioinUrl() {
        if (this.XAS_DOMAIN == null)
            return null;
        else
            return this.XAS_DOMAIN + "jsp/checkSecureSession.jsp";
    }


    public void setCheckRoInstalledPackages(boolean bVal) {
        Log.i("XecureAppShield", "setCheckRootingInstallPackages : " + bVal);
        ROOTING_CHECK_INSTALL_PACKAGES = bVal;
    }

    public boolean getRoCheckInstalledPackages() {
        return ROOTING_CHECK_INSTALL_PACKAGES;
    }


    public void setHashFunction(int hashid) {
        this.mHashID = hashid;
    }

    /**
     * The values are stored here for the native call and also forwarded to the shared XASConfig.
     */
    public void setSSLConfig(int ssl_type, int ssl_version) {
        this.mSslType = ssl_type;
        this.mSslVersion = ssl_version;
        _xasConfig.setTlsConfig(ssl_type, ssl_version);
    }

    /**
     * Must run before any check. ca receives XAS_DOMAIN + xasservice.do with no separator added,
     * so a domain of host/ gives host/xasservice.do, and an unset domain gives nullxasservice.do.
     */
    public void setXASContext(String domain, String appid, String appver, boolean bLiveUpdate) {
        this.XAS_DOMAIN = domain;
        this.XAS_APP_ID = appid;
        this.XAS_APP_VER = appver;
        this.SO_LIVE_UPDATE = bLiveUpdate;


        this.httpConn = new HttpConnector(this.XAS_DOMAIN + "xasservice.do");
    }

    /**
     * Runs checkApp, and on any non-zero code, including -1, shows a long toast with the code on
     * the UI thread and schedules a process kill 5000 ms later. The code is returned at once, so
     * the caller keeps running until the kill fires.
     */
    public int checkCleanApp(final Activity activity) {
        int nTest = checkApp(activity);

        if (nTest != 0) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // nTest can be captured by the anonymous Runnable because it is never
                        // reassigned.
                        Toast.makeText(activity, String.format("기기에 보안취약점이 탐지되어 앱을 종료합니다. (%d)", nTest), Toast.LENGTH_LONG).show();
                    }
                });
            }

            // The Timer runs its task on its own thread, so the kill does not wait for the UI
            // thread.
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());

                }
            };
            timer.schedule(task, 5000);

        }
        return nTest;
    }

    /**
     * Shows the same toast and schedules the same delayed kill as checkCleanApp(Activity), using
     * the two-argument checkApp.
     */
    public int checkCleanApp(final Activity activity, String secsession) {
        int nTest = checkApp(activity, secsession);
        if (nTest != 0) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, String.format("기기에 보안취약점이 탐지되어 앱을 종료합니다. (%d)", nTest), Toast.LENGTH_LONG).show();
                    }
                });
            }

            Timer timer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());

                }
            };
            timer.schedule(task, 5000);
        }
        return nTest;
    }
}

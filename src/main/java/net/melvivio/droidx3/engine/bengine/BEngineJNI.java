/*
 * Declares static native entry points for a scanning engine and loads its native library only
 * after a signature check passes. LoadLibrary runs verifyLibrary once. verifyLibrary reads the
 * library file from the app's native library directory, splits off the trailing signature, and
 * verifies it with a public key built from a Base64 X.509 encoding. Only a passing result leads to
 * System.loadLibrary, and the outcome is cached in static fields. Scan results come back through
 * callbackScanResult, which hands them to the single listener stored by setListener.
 */
package net.melvivio.droidx3.engine.bengine;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import net.melvivio.d3o.scan.LookupStrings;
import net.melvivio.d3o.scan.ResultCallback;
import net.melvivio.droidx3.common.DXLog;

public class BEngineJNI {

    /**
     * Size of the signature block taken from the end of the library file. The signed data is the
     * file length minus this, so a 1000-byte file gives 744 data bytes and 256 signature bytes.
     */
    public static final int SIGN_BYTES_LENGTH = 256;
    /**
     * Result of the single verification run. It stays false until LoadLibrary has run and the
     * check has passed.
     */
    private static boolean libraryVerified;
    public static final String PUBLICKEY_FOR_JNI_VERIFY = LookupStrings.decode("");
    private static final String engineTag = LookupStrings.decode("");
    public static final String UPDATE_MODE_ALL = LookupStrings.decode("");
    public static final String UPDATE_MODE_PATTERN = LookupStrings.decode("");

    /**
     * The one receiver of scan results. It is null until setListener stores one.
     */
    private static ResultCallback listener = null;

    public static native String CountObjects(int scanMode);

    public static native String GetCurrentDetectedMalwares();

    public static native String GetEngineStatus(int actionState);

    public static native String GetStatus(int i);

    public static native String GetVersion(String libraryPath, int i);

    /**
     * Set after the first LoadLibrary call whether verification passed or not. A failed check is
     * therefore never retried in this process.
     */
    private static boolean loadAttempted = false;

    /**
     * Returns true when the signature over the file data verifies, or when the file is missing and
     * the source-directory or flag check accepts it. A null context, any caught exception or a
     * failed verify gives false.
     */
    private static boolean verifyLibrary(Context app) {
        boolean bVerifyResult;
        boolean bContinue;

        // Without a context there is no library path to read, so the check is skipped and the
        // result stays false.
        if (app == null) {
            DXLog.LOGE(LookupStrings.decode(""), LookupStrings.decode(""));
            bVerifyResult = false;
            bContinue = false;
        } else {
            bVerifyResult = false;
            bContinue = true;
        }

        if(bContinue) {

            String myLibraryPath = app.getApplicationInfo().nativeLibraryDir + LookupStrings.decode("") + LookupStrings.decode("") + LookupStrings.decode("");
            String errorMessage = null;
            File file = null;
            FileInputStream fsSrc = null;
            try {
                file = new File(myLibraryPath);
                fsSrc = new FileInputStream(file);

                // the library ends with a signature of SIGN_BYTES_LENGTH bytes over the rest of the file
                byte[] rawFileData  = new byte[(int) (file.length() - SIGN_BYTES_LENGTH)];
                byte[] signVal = new byte[SIGN_BYTES_LENGTH];
                fsSrc.read(rawFileData, 0, rawFileData.length);
                fsSrc.read(signVal, 0, signVal.length);

                // The key is Base64-decoded with default flags (0) and parsed as an X.509 encoded
                // public key before the signature object is set up for verification.
                byte[] derKey = Base64.decode(LookupStrings.decode(""), 0);

                X509EncodedKeySpec encoded = new X509EncodedKeySpec(derKey);
                KeyFactory keyFactory = KeyFactory.getInstance(LookupStrings.decode(""));
                PublicKey myPub = keyFactory.generatePublic(encoded);

                Signature sign = Signature.getInstance(LookupStrings.decode(""));
                sign.initVerify(myPub);
                sign.update(rawFileData, 0, rawFileData.length);
                // Checks the trailing bytes as a signature over every byte before them. A mismatch
                // returns false rather than throwing.
                bVerifyResult = sign.verify(signVal);
            } catch (NoSuchAlgorithmException e) {
                errorMessage = e.getMessage();
                // Each handler logs only when the exception carries a message, but it always
                // forces a false result.
                if ( errorMessage != null )
                    DXLog.LOGE(LookupStrings.decode(""), LookupStrings.decode("") + e.getMessage());
                bVerifyResult = false;
            } catch (InvalidKeySpecException e) {
                errorMessage = e.getMessage();
                if ( errorMessage != null )
                    DXLog.LOGE(LookupStrings.decode(""), LookupStrings.decode("") + e.getMessage());
                bVerifyResult = false;
            } catch (InvalidKeyException e) {
                errorMessage = e.getMessage();
                if ( errorMessage != null )
                    DXLog.LOGE(LookupStrings.decode(""), LookupStrings.decode("") + e.getMessage());
                bVerifyResult = false;
            } catch (SignatureException e) {
                errorMessage = e.getMessage();
                if ( errorMessage != null )
                    DXLog.LOGE(LookupStrings.decode(""), LookupStrings.decode("") + e.getMessage());
                bVerifyResult = false;
            } catch (FileNotFoundException e1) {
                // A missing library file is accepted for apps installed from a given source
                // directory, or when native libraries are not extracted.
                String srcDir = app.getApplicationInfo().sourceDir;
                // Accepts the missing file when the application's source path starts with the
                // decoded prefix.
                if( srcDir != null && srcDir.startsWith(LookupStrings.decode("")) ) {
                    bVerifyResult = true;
                } else if( (app.getApplicationInfo().flags & 0x10000000) == 0 ) {
                    bVerifyResult = true;
                }
                else {
                    bVerifyResult = false;
                    errorMessage = e1.getMessage();
                    if ( errorMessage != null )
                        DXLog.LOGE(LookupStrings.decode(""), LookupStrings.decode("") + errorMessage);
                }
            } catch (IOException e3) {
                errorMessage = e3.getMessage();
                if ( errorMessage != null )
                    DXLog.LOGE(LookupStrings.decode(""), LookupStrings.decode("") + e3.getMessage());
                bVerifyResult = false;
            } catch (NegativeArraySizeException e4) {
                errorMessage = e4.getMessage();
                if ( errorMessage != null )
                    DXLog.LOGE(LookupStrings.decode(""), LookupStrings.decode("") + e4.getMessage());
                bVerifyResult = false;
            } finally {
                // The stream is closed on every path. A failure while closing is only printed and
                // does not change the result.
                if (fsSrc != null) {
                    try {
                        fsSrc.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
            }
        }

        return bVerifyResult;
    }

    public static boolean LoadLibrary(Context context)
    {
        // Verification and loading happen only on the first call. Later calls skip straight to the
        // cached result, even with a different context.
        if(!loadAttempted) {
            libraryVerified = verifyLibrary(context);
            if(libraryVerified) {
                // The native library is loaded only when verification succeeded.
                System.loadLibrary(LookupStrings.decode(""));
            }
            loadAttempted = true;
        }

        return libraryVerified;
    }

    public static native int MeasurePatternSize(int i);

    public static native String PackageBuild(int detailLevel, String packageData);

    public static native String Pmon(int i, int i2);

    public static native String PmonEx(int i);

    public static native String RootingCheck(Context context, int i);

    public static native void RootingCheckEx(int i);

    public static native String ScanObjects(int i, int i2);

    public static native String ScanObjectsThread(int i, int i2);

    public static native String ScanPackage(String path, int mode);

    public static native void SetDataDirPreFix(String prefix);

    public static native String SetFolderList(String folderList);

    public static native void SetLogServerDomain(String str);

    public static native String TaskMgr(int i, int i2);

    public static native String TestEcdsaSign();

    public static native String UpdateEngine(Object helper, String packageName, String baseUrl, int port, String libraryPath, int updateInterval, String customerLogValue);

    public static native String fHook(int i);

    /**
     * Passes the object name, raw response bytes and error code to the current listener. With no
     * listener set, the result is discarded.
     */
    public static void callbackScanResult(String objectName, byte[] resp, long errorCode){
        if(listener!=null)
            listener.onDataReceived(objectName, resp, errorCode);
    }
    /**
     * Replaces any earlier listener, so only the latest one receives results. Passing null stops
     * delivery.
     */
    public static void setListener(ResultCallback _listener){
        listener = _listener;
    }

}

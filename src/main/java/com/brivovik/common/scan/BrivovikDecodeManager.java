/*
 * Decodes a barcode image off the main thread. doInBackground takes the first PreviewFrame and
 * hands either its raw YUV bytes or the image behind its content Uri to the native JniManager
 * reader, then builds a DecodeResult. On a successful read the decoded contents come from
 * DecodeResolver; a failed read is tagged with contents type -2, and a read that yields no
 * contents with -1. onPostExecute then routes the result on the main thread to one
 * IDecodeResultCallback method. The callback, detect mode and intensity flag should be set before
 * execute, because the background work reads them.
 */
package com.brivovik.common.scan;

import text.StringBuilderFactory;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.brivovik.common.code.DecodeResolver;
import com.brivovik.common.code.JniManager;
import com.brivovik.common.code.type.ContentsType;
import com.brivovik.common.util.FileManager;

import app.log.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;

public class BrivovikDecodeManager extends AsyncTask<PreviewFrame, Void, DecodeResult> {
    public static final String LOG_TAG = "com.brivovik.common.scan.BrivovikDecodeManager";
    /**
     * While this is null, onPostExecute drops every result.
     */
    public IDecodeResultCallback decodeResultCallback = null;
    /**
     * This and useIntensity are used only on the byte path, passed straight to readHardtackYUV.
     */
    public int detectMode = 0;
    public boolean useIntensity = false;

    @Override
    public final DecodeResult doInBackground(PreviewFrame... frames) {
        DecodeResult decodeResult;
        InputStream openInputStream;
        DecodeResult result = null;
        // Only frames[0] is decoded. A Uri frame needs no data, while a byte frame needs non-null
        // data; otherwise null is returned.
        if (frames != null && (frames[0].isUri() || frames[0].getData() != null)) {
            System.currentTimeMillis();
            // Returning null here reaches no callback, because onPostExecute also checks
            // isCancelled.
            if (isCancelled()) {
                return null;
            }
            // error code, min intensity, max intensity, detect status, left, top, width, height, direction
            int[] decodeInfo = {0, 0, 0, -1, 0, 0, 0, 0, 0};
            try {
                if (!frames[0].isUri()) {
                    // The byte path is the only one where native code fills all nine slots of
                    // decodeInfo.
                    decodeInfo = JniManager.get().readHardtackYUV(frames[0].getData(), frames[0].getWidth(), frames[0].getHeight(), 17, 0, this.useIntensity, this.detectMode);
                } else {
                    // Uri frames write only slot 0, so the other slots keep their defaults: the
                    // detect rectangle comes out as (0,0,0,0) and the detect status as -1.
                    Context context = frames[0].getContext();
                    Uri uri = frames[0].getUri();
                    if (context != null) {
                        String filePath;
                        // The file path is read from the "_data" column. A null cursor, an empty
                        // cursor or a missing column all leave the path null.
                        Cursor query = context.getContentResolver().query(uri, null, null, null, null);
                        if (query != null) {
                            try {
                                int columnIndex = query.getColumnIndex("_data");
                                filePath = query.moveToFirst() && columnIndex >= 0 ? query.getString(columnIndex) : null;
                            } finally {
                                // The finally block closes the cursor even if moving or reading it
                                // throws.
                                query.close();
                            }
                        } else {
                            filePath = null;
                        }
                        // A non-empty path is decoded straight from the file; otherwise the Uri's
                        // stream is read into memory and decoded from the buffer.
                        if (filePath != null && filePath.length() >= 1) {
                            decodeInfo[0] = JniManager.get().readHardtackFromFile(filePath, JniManager.CXIMAGE_FORMAT_UNKNOWN, 1);
                        } else if (context != null) {
                            openInputStream = context.getContentResolver().openInputStream(uri);
                            decodeInfo[0] = JniManager.get().readHardtackFromBuffer(FileManager.readFile(context, openInputStream), JniManager.CXIMAGE_FORMAT_UNKNOWN, 1);
                        }
                    } else {
                        // -1 never equals 65280, so a Uri frame without a context ends as a -2
                        // failure.
                        decodeInfo[0] = -1;
                    }
                }
                // 65280 (0xFF00) marks a successful read
                if (decodeInfo[0] == 65280) {
                    ArrayList<ContentsType> contentsInstance = DecodeResolver.get().getContentsInstance(0);
                    // A read that succeeds but yields an empty or null list is reported as -1, an
                    // unknown barcode.
                    if (contentsInstance == null || contentsInstance.size() < 1) {
                        decodeResult = new DecodeResult(0, -1, null);
                    } else {
                        // Only when the first item has type 18 is the whole list also stored on
                        // DecodeResolver.
                        if (contentsInstance.get(0).getContentsType() == 18) {
                            DecodeResolver.get().setMulipleData(contentsInstance);
                        }
                        decodeResult = new DecodeResult(0, contentsInstance.get(0).getContentsType(), contentsInstance);
                    }
                    // The native message is released only after a successful read, and only after
                    // the contents have been fetched.
                    JniManager.get().releaseDecodeMsg();
                } else {
                    decodeResult = new DecodeResult(0, -2, null);
                }
                // Both branches copy decodeInfo, so the error code and intensities reach the
                // callback even on failure.
                decodeResult.setErrorCode(decodeInfo[0]);
                decodeResult.setMinIntensity(decodeInfo[1]);
                decodeResult.setMaxIntensity(decodeInfo[2]);
                // Slots 3 to 8 map in order to detect status, left, top, width, height and
                // direction.
                decodeResult.setDectectRect(decodeInfo[3], decodeInfo[4], decodeInfo[5], decodeInfo[6], decodeInfo[7], decodeInfo[8]);
                result = decodeResult;
            } catch (Exception e) {
                LogUtil.logError(e, StringBuilderFactory.create(""), LOG_TAG);
            } catch (OutOfMemoryError e2) {
                System.gc();
                Log.e(LOG_TAG, "OutOfMemoryError");
            }
            System.currentTimeMillis();
        }
        return result;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
    }

    @Override
    public final void onPostExecute(DecodeResult decodeResult) {
        // A cancelled task or a missing callback produces no callback at all.
        if (!isCancelled() && this.decodeResultCallback != null) {
            if (decodeResult == null) {
                // A null result falls through to onDecodeFailed, which receives null.
                decodeResult = null;
            } else if (decodeResult.getContentsType() == -2) {
                this.decodeResultCallback.onDecodeFailed(decodeResult);
                return;
            } else if (decodeResult.getContentsType() == -1) {
                this.decodeResultCallback.onUnknownBarcode(decodeResult);
                return;
            } else {
                this.decodeResultCallback.onDecodeSucceed(decodeResult);
                return;
            }
            this.decodeResultCallback.onDecodeFailed(decodeResult);
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    public void setDecodeResultCallback(IDecodeResultCallback callback) {
        this.decodeResultCallback = callback;
    }

    public void setDetectMode(int detectMode) {
        this.detectMode = detectMode;
    }

    public void setUseIntensity(boolean useIntensity) {
        this.useIntensity = useIntensity;
    }
}

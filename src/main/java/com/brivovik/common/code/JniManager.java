/*
 * Loads the native library voiceyedecode once, when the class is initialised, and exposes its
 * functions through one shared instance. Each native method is private and reached only through a
 * public wrapper that first checks libraryLoaded. When the library failed to load, a wrapper
 * returns a fixed value instead of calling native code: -1 for most int results, 0 for
 * getFieldCount and getVerifyCodePerPage, null for arrays, an empty string for the version, and
 * nothing for void calls. FieldParser reads the replies from getFieldData, and its parsing treats
 * the null from an absent library as a failed fetch.
 */
package com.brivovik.common.code;

import text.StringBuilderFactory;

import android.util.Log;

public class JniManager {
    /**
     * Shared instance, created by get(). It is public and not final, so outside code can also
     * replace it.
     */
    public static JniManager instance;
    /**
     * Image format codes. They are public static ints that are not final, so any code may reassign
     * them, and the values skip 4 and 6.
     */
    public static int CXIMAGE_FORMAT_UNKNOWN = 0;
    public static int CXIMAGE_FORMAT_BMP = 1;
    public static int CXIMAGE_FORMAT_JPG = 2;
    public static int CXIMAGE_FORMAT_PNG = 3;
    public static int CXIMAGE_FORMAT_TIF = 5;
    public static int CXIMAGE_FORMAT_JBG = 7;
    public static int CXIMAGE_FORMAT_WMF = 8;
    /**
     * Set only by the static initialiser; every wrapper reads it before entering native code.
     */
    public static boolean libraryLoaded = false;

    static {
        // Runs once, at class initialisation. Only UnsatisfiedLinkError is caught: its message is
        // logged under the class name, libraryLoaded stays false, and each wrapper then returns
        // its fixed value. Any other error from loadLibrary is not caught and makes class
        // initialisation fail with ExceptionInInitializerError.
        try {
            System.loadLibrary( "voiceyedecode");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("com.brivovik.common.code.JniManager", StringBuilderFactory.create("").append(e.getMessage()).toString());
        }
    }

    /**
     * Lazily creates the instance under the class lock; the instance has no fields of its own.
     */
    public static JniManager get() {
        JniManager jniManager;
        synchronized (JniManager.class) {
            if (instance == null) {
                instance = new JniManager();
            }
            jniManager = instance;
        }
        return jniManager;
    }

    /**
     * Each of these is bound through JNI to a function in the loaded library, by class and method
     * name. Calling one before the library is loaded throws UnsatisfiedLinkError, which the
     * wrappers avoid by checking libraryLoaded first.
     */
    private native int nativeAddMultipleSubType(int type, int length, int[][] array, byte[] data);

    private native void nativeChangeToMainADMsg();

    private native byte[] nativeDecompressArrayArray(byte[] data);

    private native int nativeDecompressArrayArrayAndMakeMsg(byte[] data);

    private native int nativeEstimateHardtackCodeHeight(int left, int top, int right, int bottom, int[][] array, byte[] data);

    private native void nativeFreeVolumeBarcodeImage(int index);

    private native void nativeFreeVolumeBarcodeMsg();

    private native byte[] nativeGetBarcodeImage(int format);

    private native byte[] nativeGetBarcodeImageForDeck(int index, int deck);

    private native byte[] nativeGetCompressMsg();

    private native byte[] nativeGetFieldByIndex(int index);

    private native int nativeGetFieldCount();

    private native byte[] nativeGetFieldData(int fieldId);

    private native int nativeGetFieldIdByIndex(int index);

    private native String nativeGetLibraryVersion();

    private native byte[] nativeGetMultiLangField(int fieldId, int languageId, int encoding);

    private native byte[] nativeGetMultiLangFieldByIndex(int fieldId, int index, int languageId, int encoding);

    private native byte[] nativeGetMultiLangFieldByLangIndex(int fieldId, int languageId, int encoding);

    private native int nativeGetVerifyCodePerPage();

    private native byte[] nativeGetVolatileBarcode(int index);

    private native byte[] nativeGetVolumeBarcodeMsg(int index);

    private native byte[] nativeGetWbXmlSubElementAll(int index, int count);

    private native byte[] nativeGetWbXmlWordSubElementAll(int index, int count);

    private native int nativeImageConvert(String srcFile, int srcFormat, String dstFile, int dstFormat);

    private native byte[] nativeMakeBarcode(int type, int option, int width, int height, int dpi, int margin, int[][] fieldInfo, byte[] fieldData);

    private native byte[] nativeMakeBarcodeAdjust(int width, int index, int type, int option, int[][] length, byte[] block);

    private native byte[] nativeMakeCompressMsg(int type, int option, int[][] fieldInfo, byte[] fieldData);

    private native byte[] nativeMakeMultipleTypeBarcode(int oldValue, int newValue, int width, int height);

    private native int nativeMakeMultipleTypeMsg(int oldValue, int newValue, int width, int height);

    private native byte[] nativeMakeVolumeBarcode(int type, int option, int width, int height, int volume, int[][] fieldInfo, byte[] fieldData);

    private native byte[] nativeMakeVolumeBarcodeForDeck(int oldValue, int newValue, int width, int height, int index, int type, int option, int[][] block, byte[] fields);

    private native int nativeMakeVolumeBarcodeMsg(int type, int idx, int cnt, int mainData, int value, int[][] multiDims, byte[] flags);

    private native int nativeMakeVolumeBarcodeMsgLimitedSize(int type, int option, int maxSize, int[][] fieldInfo, byte[] fieldData);

    private native int nativeParseADMsg(byte[] data);

    private native int nativeParseSubADMsg(int index);

    private native int nativeParseWbXmlSubADMsg(int count, int index);

    private native int nativePrepareMultipleType(int index);

    private native byte[] nativeReadHardtackCodeArrayArray(byte[] data, int block);

    private native byte[] nativeReadHardtackCodeFileArray(String attribute, int jpeg);

    private native int nativeReadHardtackFromBuffer(byte[] data, int len, int width);

    private native int nativeReadHardtackFromFile(String file, int dpi, int area);

    private native int nativeReadHardtackPhone32BGRA(int[] pixels, int width, int height, int left, int top, int right, int bottom, int option);

    private native int[] nativeReadHardtackYUV(byte[] yuvData, int width, int height, int left, int top, boolean flag, int option);

    private native int[] nativeReadHardtackYUVWidthCompressMsg(byte[] data, int lengthSrc, int lengthDst, int err);

    private native void nativeReleaseDecodeMsg();

    private native void nativeSetLogPath(String path, int length, int mode);

    /**
     * Returns -1 without a library; otherwise the native return value is passed back unchanged.
     */
    public int CxImageFileConvert(String srcFile, int srcFormat, String dstFile, int dstFormat) {
        if (!libraryLoaded) {
             return -1;
        }
        return nativeImageConvert(srcFile, srcFormat, dstFile, dstFormat);
    }

    public int addMultipleSubType(int type, int length, int[][] array, byte[] data) {
        if (!libraryLoaded) {
             return -1;
        }
        return nativeAddMultipleSubType(type, length, array, data);
    }

    /**
     * Void wrappers such as this one do nothing without a library, so callers get no sign that the
     * call was skipped.
     */
    public void changeToMainADMsg() {
        if (!libraryLoaded) {
             return;
        }
        nativeChangeToMainADMsg();
    }

    /**
     * A null here comes from an absent library; the wrapper does not check what the native call
     * returns.
     */
    public byte[] decompressArrayArray(byte[] data) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeDecompressArrayArray(data);
    }

    public int decompressArrayArrayAndMakeMsg(byte[] data) {
        if (!libraryLoaded) {
             return -1;
        }
        return nativeDecompressArrayArrayAndMakeMsg(data);
    }

    public int estimateHardtackCodeHeight(int left, int top, int right, int bottom, int[][] array, byte[] data) {
        if (!libraryLoaded) {
             return -1;
        }
        return nativeEstimateHardtackCodeHeight(left, top, right, bottom, array, data);
    }

    /**
     * Nothing happens without a library.
     */
    public void freeVolumeBarcodeImage(int index) {
        if (!libraryLoaded) {
             return;
        }
        nativeFreeVolumeBarcodeImage(index);
    }

    /**
     * Nothing happens without a library.
     */
    public void freeVolumeBarcodeMsg() {
        if (!libraryLoaded) {
             return;
        }
        nativeFreeVolumeBarcodeMsg();
    }

    /**
     * format is passed on unchecked; without a library the result is null.
     */
    public byte[] getBarcodeImage(int format) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeGetBarcodeImage(format);
    }

    public byte[] getBarcodeImageForDeck(int index, int deck) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeGetBarcodeImageForDeck(index, deck);
    }

    public byte[] getCompressMsg() {
        if (!libraryLoaded) {
             return null;
        }
        return nativeGetCompressMsg();
    }

    public byte[] getFieldByIndex(int index) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeGetFieldByIndex(index);
    }

    /**
     * Returns 0 rather than -1 without a library, so a loop from 0 to the count runs no times.
     */
    public int getFieldCount() {
        if (!libraryLoaded) {
             return 0;
        }
        return nativeGetFieldCount();
    }

    /**
     * The returned reply is what FieldParser.parseRetrunInfo splits into a code, a size and a
     * payload; the null returned without a library makes that parse return -1.
     */
    public byte[] getFieldData(int fieldId) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeGetFieldData(fieldId);
    }

    /**
     * -1 without a library, and otherwise the native value unchanged.
     */
    public int getFieldIdByIndex(int index) {
        if (!libraryLoaded) {
             return -1;
        }
        return nativeGetFieldIdByIndex(index);
    }

    /**
     * Gives an empty string instead of null without a library, so callers can print or compare the
     * version without a null check.
     */
    public String getLibraryVersion() {
        if (!libraryLoaded) {
             return "";
        }
        return nativeGetLibraryVersion();
    }

    /**
     * The three multi-language getters differ only in the arguments they pass on, and each returns
     * null without a library.
     */
    public byte[] getMultiLangField(int fieldId, int languageId, int encoding) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeGetMultiLangField(fieldId, languageId, encoding);
    }

    public byte[] getMultiLangFieldByIndex(int fieldId, int index, int languageId, int encoding) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeGetMultiLangFieldByIndex(fieldId, index, languageId, encoding);
    }

    public byte[] getMultiLangFieldByLangIndex(int fieldId, int languageId, int encoding) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeGetMultiLangFieldByLangIndex(fieldId, languageId, encoding);
    }

    /**
     * 0 without a library, like getFieldCount.
     */
    public int getVerifyCodePerPage() {
        if (!libraryLoaded) {
             return 0;
        }
        return nativeGetVerifyCodePerPage();
    }

    public byte[] getVolatileBarcode(int index) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeGetVolatileBarcode(index);
    }

    public byte[] getVolumeBarcodeMsg(int index) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeGetVolumeBarcodeMsg(index);
    }

    public byte[] getWbXmlSubElementAll(int index, int count) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeGetWbXmlSubElementAll(index, count);
    }

    public byte[] getWbXmlWordSubElementAll(int index, int count) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeGetWbXmlWordSubElementAll(index, count);
    }

    /**
     * All eight arguments pass through unchanged, including the fieldInfo table and the fieldData
     * bytes; no length or null check happens in Java.
     */
    public byte[] makeBarcode(int type, int option, int width, int height, int dpi, int margin, int[][] fieldInfo, byte[] fieldData) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeMakeBarcode(type, option, width, height, dpi, margin, fieldInfo, fieldData);
    }

    public byte[] makeBarcodeAdjust(int width, int index, int type, int option, int[][] length, byte[] block) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeMakeBarcodeAdjust(width, index, type, option, length, block);
    }

    public byte[] makeCompressMsg(int type, int option, int[][] fieldInfo, byte[] fieldData) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeMakeCompressMsg(type, option, fieldInfo, fieldData);
    }

    public byte[] makeMultipleTypeBarcode(int oldValue, int newValue, int width, int height) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeMakeMultipleTypeBarcode(oldValue, newValue, width, height);
    }

    public int makeMultipleTypeMsg(int oldValue, int newValue, int width, int height) {
        if (!libraryLoaded) {
             return -1;
        }
        return nativeMakeMultipleTypeMsg(oldValue, newValue, width, height);
    }

    public byte[] makeVolumeBarcode(int type, int option, int width, int height, int volume, int[][] fieldInfo, byte[] fieldData) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeMakeVolumeBarcode(type, option, width, height, volume, fieldInfo, fieldData);
    }

    public byte[] makeVolumeBarcodeForDeck(int oldValue, int newValue, int width, int height, int index, int type, int option, int[][] block, byte[] fields) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeMakeVolumeBarcodeForDeck(oldValue, newValue, width, height, index, type, option, block, fields);
    }

    /**
     * Returns -1 without a library; otherwise the seven arguments pass through in the same order.
     */
    public int makeVolumeBarcodeMsg(int type, int idx, int cnt, int mainData, int value,
                                    int[][] multiDims, byte[] flags) {
        if (!libraryLoaded) {
             return -1;
        }
        return nativeMakeVolumeBarcodeMsg(type, idx, cnt, mainData, value, multiDims, flags);
    }

    /**
     * maxSize is passed on unchecked, and the result is -1 without a library.
     */
    public int makeVolumeBarcodeMsgLimitedSize(int type, int option, int maxSize, int[][] fieldInfo, byte[] fieldData) {
        if (!libraryLoaded) {
             return -1;
        }
        return nativeMakeVolumeBarcodeMsgLimitedSize(type, option, maxSize, fieldInfo, fieldData);
    }

    /**
     * -1 without a library; otherwise the native result is returned as is.
     */
    public int parseADMsg(byte[] data) {
        if (!libraryLoaded) {
             return -1;
        }
        return nativeParseADMsg(data);
    }

    /**
     * -1 without a library, and the index is not range-checked in Java.
     */
    public int parseSubADMsg(int index) {
        if (!libraryLoaded) {
             return -1;
        }
        return nativeParseSubADMsg(index);
    }

    public int parseWbXmlSubADMsg(int count, int index) {
        if (!libraryLoaded) {
             return -1;
        }
        return nativeParseWbXmlSubADMsg(count, index);
    }

    public int prepareMultipleType(int index) {
        if (!libraryLoaded) {
             return -1;
        }
        return nativePrepareMultipleType(index);
    }

    public byte[] readHardtackCodeArrayArray(byte[] data, int block) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeReadHardtackCodeArrayArray(data, block);
    }

    public byte[] readHardtackCodeFileArray(String attribute, int jpeg) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeReadHardtackCodeFileArray(attribute, jpeg);
    }

    /**
     * This is the only wrapper that checks an argument. A null buffer returns -1 before the
     * library flag is read, so the native call never gets a null data array. len and width are
     * passed on unchecked.
     */
    public int readHardtackFromBuffer(byte[] data, int len, int width) {
        if (data == null) {
             return -1;
        }
        if (!libraryLoaded) {
             return -1;
        }
        return nativeReadHardtackFromBuffer(data, len, width);
    }

    /**
     * file and dpi are passed on unchecked, and the result is -1 without a library.
     */
    public int readHardtackFromFile(String file, int dpi, int area) {
        if (!libraryLoaded) {
             return -1;
        }
        return nativeReadHardtackFromFile(file, dpi, area);
    }

    /**
     * pixels and the four edges pass through unchecked; nothing here tests that right exceeds left
     * or that the array holds width times height values.
     */
    public int readHardtackPhone32BGRA(int[] pixels, int width, int height, int left, int top, int right, int bottom, int option) {
        if (!libraryLoaded) {
             return -1;
        }
        return nativeReadHardtackPhone32BGRA(pixels, width, height, left, top, right, bottom, option);
    }

    /**
     * Returns the native int array, or null without a library.
     */
    public int[] readHardtackYUV(byte[] yuvData, int width, int height, int left, int top, boolean flag, int option) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeReadHardtackYUV(yuvData, width, height, left, top, flag, option);
    }

    public int[] readHardtackYUVWidthCompressMsg(byte[] data, int lengthSrc, int lengthDst, int err) {
        if (!libraryLoaded) {
             return null;
        }
        return nativeReadHardtackYUVWidthCompressMsg(data, lengthSrc, lengthDst, err);
    }

    /**
     * Does nothing without a library.
     */
    public void releaseDecodeMsg() {
        if (!libraryLoaded) {
             return;
        }
        nativeReleaseDecodeMsg();
    }

    /**
     * path is not checked here; whenever the library is loaded, it goes to native code as given.
     */
    public void setLogPath(String path, int length, int mode) {
        if (!libraryLoaded) {
             return;
        }
        nativeSetLogPath(path, length, mode);
    }
}

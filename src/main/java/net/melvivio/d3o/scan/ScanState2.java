/*
 * Mutable record of one engine scan's state: flags, error code, retry count, status, progress, a
 * text message and detail, plus lists of scan results, rooting results and names. All access goes
 * through static getters and setters that take the instance as their first argument. Each setter
 * returns the value it just stored, so a set call can also serve as an expression.
 */
package net.melvivio.d3o.scan;

import java.util.ArrayList;

import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class ScanState2 {
    /**
     * The engine helper this state belongs to; it is fixed at construction, and none of the
     * accessors here read it.
     */
    public final BEngineHelper engine;
    private int flags;
    private int errorCode;
    private int retryCount;
    private ArrayList<ScanResult> scanResults;
    private ArrayList<RootingResult> rootingResults;
    private int status;
    private int progress;
    private String message;
    private String detail;
    private ArrayList<String> names;

    public ScanState2(BEngineHelper engineHelper) {
        this.engine = engineHelper;
        flags = 0;
        // Error code and retry count start at -1 rather than 0, which marks a fresh state until
        // setErrorCode or setRetryCount runs; the lists and strings start null, so callers must
        // check before using them.
        errorCode = -1;
        retryCount = -1;
        scanResults = null;
        rootingResults = null;
        status = 0;
        progress = 0;
        message = null;
        detail = null;
        names = null;
    }

    public static int getErrorCode(ScanState2 state) {
        return state.errorCode;
    }

    public static int setStatus(ScanState2 state, int value) {
        return state.status = value;
    }

    /**
     * List accessors use the raw ArrayList type, so element types go unchecked; setters store the
     * caller's list itself, not a copy, so later changes by the caller show through here.
     */
    public static ArrayList getRootingResults(ScanState2 state) {
        return state.rootingResults;
    }

    public static ArrayList setScanResults(ScanState2 state, ArrayList value) {
        return state.scanResults = value;
    }

    public static int getProgress(ScanState2 state) {
        return state.progress;
    }

    /**
     * Progress has no range check, so any int is stored as given.
     */
    public static int setProgress(ScanState2 state, int value) {
        return state.progress = value;
    }

    public static String getDetail(ScanState2 state) {
        return state.detail;
    }

    public static String setMessage(ScanState2 state, String value) {
        return state.message = value;
    }

    public static ArrayList getNames(ScanState2 state) {
        return state.names;
    }

    public static ArrayList setRootingResults(ScanState2 state, ArrayList value) {
        return state.rootingResults = value;
    }

    public static int getStatus(ScanState2 state) {
        return state.status;
    }

    public static int setFlags(ScanState2 state, int value) {
        return state.flags = value;
    }

    public static String setDetail(ScanState2 state, String value) {
        return state.detail = value;
    }

    public static ArrayList setNames(ScanState2 state, ArrayList value) {
        return state.names = value;
    }

    public static String getMessage(ScanState2 state) {
        return state.message;
    }

    public static ArrayList getScanResults(ScanState2 state) {
        return state.scanResults;
    }

    public static int getFlags(ScanState2 state) {
        return state.flags;
    }

    public static int setRetryCount(ScanState2 state, int value) {
        return state.retryCount = value;
    }

    public static int getRetryCount(ScanState2 state) {
        return state.retryCount;
    }

    public static int setErrorCode(ScanState2 state, int value) {
        return state.errorCode = value;
    }

}

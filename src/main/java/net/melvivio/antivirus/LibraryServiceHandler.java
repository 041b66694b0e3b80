/*
 * Dispatches each message sent to the library service's handler by an integer action code read
 * from the message bundle, so every request runs on the handler's thread. Each action reads its
 * own extras and calls static helpers on the service for its scanner, policy, active flag and
 * callback listener, while the GlobalValues malware stores and update result carry state from one
 * message to the next. Scan, root-check and update actions consult the policy first and, once it
 * has expired, answer the listener directly instead of running the engine.
 */
package net.melvivio.antivirus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.Policy;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

/**
 * Created with the service it serves; messages are processed on the Looper the Handler base class
 * binds to at construction.
 */
public class LibraryServiceHandler extends Handler {
    /**
     * Weak so that queued or delayed messages do not keep a destroyed service alive; once it is
     * collected, handleMessage drops every message.
     */
    public WeakReference<DroidXLibraryService> serviceRef;

    public LibraryServiceHandler(DroidXLibraryService service) {
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only case 3 uses this; it stays 0 when the service has no policy.
        int resultHandleCode = 0;
        super.handleMessage(msg);

        Bundle b = msg.getData();
        DroidXLibraryService service = serviceRef.get();
        // The service is gone, so there is no scanner, policy or listener to act on and the
        // message is discarded.
        if (service == null) {
            return;
        }

        // Without a scanner even the init actions are dropped, so no LibraryInitTask runs for this
        // message.
        if (DroidXLibraryService.getScanner(service) == null) {
            return;
        }

        // Bundle.getInt yields 0 for a missing key, so a message without DX_ACTION is handled as
        // action 0 and registers receivers before reaching the init task.
        int actionType = b.getInt(Constants.DX_ACTION);
        switch (actionType) {
            case 0: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                DroidXLibraryService.registerReceiversFor(service);
            }
                break;
            case 1: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                // Empties three of the malware stores before initialisation; stores 1 to 4 are
                // selected by these integer ids throughout this method.
                GlobalValues.initMalwareStore(1);
                GlobalValues.initMalwareStore(2);
                GlobalValues.initMalwareStore(3);
            }
                break;
            // Does no work of its own, but breaking rather than returning lets this action reach
            // the init task like 0 and 1.
            case 8:
                break;
            case 2: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                // Marks an update cycle as running; cases 3 and 4 check this flag and clear it
                // when they report to the listener.
                DroidXLibraryService.setActive(service, true);

                GlobalValues.initUpdateCheck();

                // The policy is created lazily on first use and reloaded on every action 2, so
                // later messages see the stored policy state.
                if (DroidXLibraryService.getPolicy(service) == null) {
                    DroidXLibraryService.setPolicy(service, new Policy(service));
                }
                DroidXLibraryService.getPolicy(service).Load();
            }
                return;
            case 4: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                int nUpdateResult = b.getInt(Constants.DX_ENGINE_UPDATE);

                // An update result arriving outside an active cycle, or with no listener to
                // receive it, is ignored and the flag is left unchanged.
                if (DroidXLibraryService.isActive(service) == false) {
                    return;
                }

                if (null == DroidXLibraryService.getCallbackListener(service)) {
                    return;
                }

                // Keeps an earlier nonzero result but promotes a silent one: a global result of 0
                // with nUpdateResult 3 becomes 7, while a global result of 5 is reported as 5.
                if (GlobalValues.getUpdateResult() == 0 && nUpdateResult != 0) {
                    GlobalValues.setUpdateResult(7);
                }

                DroidXLibraryService.getCallbackListener(service).callbackUpdate(GlobalValues.getUpdateResult());

                // Ends the cycle, so a repeated action 4 is ignored until action 2 starts a new
                // one.
                DroidXLibraryService.setActive(service, false);

            }
                return;
            case 3: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                if (DroidXLibraryService.getPolicy(service) != null) {
                    resultHandleCode = DroidXLibraryService.getPolicy(service).getPolicyResult();
                }
                // A positive policy result is stored globally even when no cycle is active, so a
                // later action 4 reports it instead of its own code.
                if (resultHandleCode > 0) {
                    GlobalValues.setUpdateResult(resultHandleCode);
                }

                if (DroidXLibraryService.isActive(service) == false) {
                    return;
                }

                // With an expired policy the engine is never updated; the listener gets the policy
                // result, which may be 0.
                if (DroidXLibraryService.getPolicy(service) != null && DroidXLibraryService.getPolicy(service).mPolicySP.getPolicyExpired()) {
                    if (null != DroidXLibraryService.getCallbackListener(service)) {
                        DroidXLibraryService.getCallbackListener(service).callbackUpdate(resultHandleCode);
                    }
                } else {
                    // A zero policy result starts the engine update and returns with the active
                    // flag still set, which case 4 needs before it reports the outcome.
                    if (0 == resultHandleCode) {
                        DroidXLibraryService.getScanner(service).updateEngine();
                        return;
                    }

                    if (null != DroidXLibraryService.getCallbackListener(service)) {
                        DroidXLibraryService.getCallbackListener(service).callbackUpdate(resultHandleCode);
                    }
                }

                // Reached after every reported outcome in this case, expired or not, closing the
                // cycle.
                DroidXLibraryService.setActive(service, false);
            }
                return;
            case 64: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                // Expired policy: no scan runs and the listener gets an empty outcome, either
                // callbackMalware(0) or an empty result map, depending on the global remove-dialog
                // mode.
                if ((DroidXLibraryService.getPolicy(service) != null) && (DroidXLibraryService.getPolicy(service).mPolicySP.getPolicyExpired())) {
                    if (null == DroidXLibraryService.getCallbackListener(service)) {
                        return;
                    }

                    if (GlobalValues.isbDefaultRemoveDialogMode())
                        DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                    else
                        DroidXLibraryService.getCallbackListener(service).callbackMalwareResult(1, 1, new HashMap());

                    return;
                }

                // A missing package name falls back to a fixed string; otherwise a fixed substring
                // is stripped before the name is passed to the scanner.
                String strPackage = b.getString(Constants.DX_PACKAGE_NAME);
                if (strPackage == null)
                    strPackage = DroidXLibraryManager.decryptString("");
                else
                    strPackage = strPackage.replace(DroidXLibraryManager.decryptString(""), "");

                // Store 3 is cleared before the scan starts so it only collects results of this
                // scan.
                GlobalValues.initMalwareStore(3);
                ScanEngineObserver.accessStartScan(DroidXLibraryService.getScanner(service), actionType, strPackage, false);
            }
                return;
            case 65: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                if ((DroidXLibraryService.getPolicy(service) != null) && (DroidXLibraryService.getPolicy(service).mPolicySP.getPolicyExpired())) {
                    if (null == DroidXLibraryService.getCallbackListener(service)) {
                        return;
                    }

                    if (GlobalValues.isbDefaultRemoveDialogMode())
                        DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                    else
                        DroidXLibraryService.getCallbackListener(service).callbackMalwareResult(1, 1, new HashMap());

                    return;
                }

                // May be null when the extra is absent; it is passed to the scanner unchanged.
                String strFilePath = b.getString(Constants.DX_FILE_PATH);

                // Unlike cases 64 and 19, this scan clears store 4 rather than store 3.
                GlobalValues.initMalwareStore(4);
                ScanEngineObserver.accessStartScan(DroidXLibraryService.getScanner(service), actionType, strFilePath, false);
            }
                return;
            case 19: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                if ((DroidXLibraryService.getPolicy(service) != null) && (DroidXLibraryService.getPolicy(service).mPolicySP.getPolicyExpired())) {
                    if (null == DroidXLibraryService.getCallbackListener(service)) {
                        return;
                    }

                    if (GlobalValues.isbDefaultRemoveDialogMode())
                        DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                    else
                        DroidXLibraryService.getCallbackListener(service).callbackMalwareResult(1, 1, new HashMap());

                    return;
                }

                String strFilePath = b.getString(Constants.DX_FILE_PATH);

                // Clears the same store as the package scan of case 64, with a file path as the
                // target.
                GlobalValues.initMalwareStore(3);
                ScanEngineObserver.accessStartScan(DroidXLibraryService.getScanner(service), actionType, strFilePath, false);
            }
                return;
            case 96: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                int nScanType = b.getInt(Constants.DX_SCAN_TYPE);
                // getSerializable returns null when the extra is missing, and that null is
                // forwarded to the service as the result.
                ScanResult scanResult = (ScanResult) b.getSerializable(Constants.DX_SCAN_RESULT);
                boolean bMalwareRemoveDialog = b.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE);

                DroidXLibraryService.handleScanResultFor(service, nScanType, bMalwareRemoveDialog, scanResult);
            }
                return;
            case 80: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                // Both counts use bundle keys produced by decryptString, and each reads 0 when its
                // key is absent.
                int nRemoveSize = b.getInt(DroidXLibraryManager.decryptString(""));
                int nIgnoreSize = b.getInt(DroidXLibraryManager.decryptString(""));
                boolean bMalwareRemoveDialog = b.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE);

                DroidXLibraryService.reportMalwareResultFor(service, bMalwareRemoveDialog, nRemoveSize, nIgnoreSize);
            }
                return;
            case 32: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                boolean bMalwareRemoveDialog = b.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE);

                DroidXLibraryService.showUninstallDialogFor(service, bMalwareRemoveDialog);
            }
                return;
            case 33: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                boolean bMalwareRemoveDialog = b.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE);
                DroidXLibraryService.showRemoveDialogFor(service, bMalwareRemoveDialog);
            }
                return;
            case 48: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                boolean bMalwareRemoveDialog = b.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE);

                // Counts the store matching the dialog mode: with the flag true, a store 1 holding
                // 2 entries gives nMalwareCount 2; with it false, store 3 is counted.
                int nMalwareCount = (bMalwareRemoveDialog
                        ? GlobalValues.getMalwareStore(1)
                        : GlobalValues.getMalwareStore(3)).size();

                // The count is taken first, but with no listener nothing is reported and the next
                // queued scan is not started.
                if (null == DroidXLibraryService.getCallbackListener(service)) {
                    return;
                }

                int actionTypeToCheck = DroidXLibraryService.getActionType(service);
                // Chooses the follow-up from the service's current action type; any value other
                // than 1, 2 or 3 does nothing.
                switch (actionTypeToCheck) {
                    case 2:
                        DroidXLibraryService.getCallbackListener(service).callbackRealTimeMalware(nMalwareCount);
                        // falls through
                    case 3:
                        ScanEngineObserver.accessScanNextQueued(DroidXLibraryService.getScanner(service));
                        break;
                    // Reports the count to the listener and resets the service's update timer; the
                    // scan queue is not advanced.
                    case 1:
                        DroidXLibraryService.getCallbackListener(service).callbackMalware(nMalwareCount);

                        DroidXLibraryService.resetUpdateTimerFor(service);
                        break;
                }
            }
                return;
            case 49: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                boolean bMalwareRemoveDialog = b.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE);

                // Same flow as case 48 but counts store 2 or store 4.
                int nMalwareCount = (bMalwareRemoveDialog
                        ? GlobalValues.getMalwareStore(2)
                        : GlobalValues.getMalwareStore(4)).size();

                if (null == DroidXLibraryService.getCallbackListener(service)) {
                    return;
                }
                int actionTypeToCheck = DroidXLibraryService.getActionType(service);
                switch (actionTypeToCheck) {
                    case 2:
                        DroidXLibraryService.getCallbackListener(service).callbackRealTimeMalware(nMalwareCount);
                        // falls through
                    case 3:
                        ScanEngineObserver.accessScanNextQueued(DroidXLibraryService.getScanner(service));
                        break;
                    case 1:
                        DroidXLibraryService.getCallbackListener(service).callbackMalware(nMalwareCount);

                        DroidXLibraryService.resetUpdateTimerFor(service);
                        break;
                }
            }
                return;
            case 16: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                if ((DroidXLibraryService.getPolicy(service) != null) && (DroidXLibraryService.getPolicy(service).mPolicySP.getPolicyExpired())) {
                    if (null == DroidXLibraryService.getCallbackListener(service)) {
                        return;
                    }

                    // With an expired policy the root check is skipped and the listener is called
                    // with 0.
                    DroidXLibraryService.getCallbackListener(service).callbackRoot(0);

                    return;
                }

                DroidXLibraryService.getScanner(service).checkRooting();
            }
                return;
            case 26: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                if ((DroidXLibraryService.getPolicy(service) != null) && (DroidXLibraryService.getPolicy(service).mPolicySP.getPolicyExpired())) {
                    if (null == DroidXLibraryService.getCallbackListener(service)) {
                        return;
                    } else {
                        DroidXLibraryService.getCallbackListener(service).callbackRoot(0);
                    }

                    return;
                }

                DroidXLibraryService.getScanner(service).checkRootingExtended();
            }
                return;
            case 17: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                if ((DroidXLibraryService.getPolicy(service) != null) && (DroidXLibraryService.getPolicy(service).mPolicySP.getPolicyExpired())) {
                    if (null == DroidXLibraryService.getCallbackListener(service)) {
                        return;
                    }

                    // Drives the listener's progress to 100 before the empty outcome, so a
                    // progress display completes even though no scan ran.
                    DroidXLibraryService.getCallbackListener(service).updateProgress(100, "");

                    if (GlobalValues.isbDefaultRemoveDialogMode())
                        DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                    else
                        DroidXLibraryService.getCallbackListener(service).callbackMalwareResult(1, 1, new HashMap());

                    return;
                }

                // Passes no target, unlike cases 64, 65 and 19, which pass a package name or file
                // path.
                ScanEngineObserver.accessStartScan(DroidXLibraryService.getScanner(service), actionType, null, false);
            }
                return;
            case 18: {
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                if ((DroidXLibraryService.getPolicy(service) != null) && (DroidXLibraryService.getPolicy(service).mPolicySP.getPolicyExpired())) {
                    if (null == DroidXLibraryService.getCallbackListener(service)) {
                        return;
                    }

                    DroidXLibraryService.getCallbackListener(service).updateProgress(100, "");

                    if (GlobalValues.isbDefaultRemoveDialogMode())
                        DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                    else
                        DroidXLibraryService.getCallbackListener(service).callbackMalwareResult(1, 1, new HashMap());

                    return;
                }

                ScanEngineObserver.accessStartScan(DroidXLibraryService.getScanner(service), actionType, null, false);
            }
                return;
            // Unknown actions are ignored and never reach the init task.
            default:
                return;
        }

        // Only actions 0, 1 and 8 reach the init task.
        int resultCode = b.getInt(Constants.DX_INIT_COMPLETE_RESULT_CODE, 0);
        // The init result code reads 0 when the extra is absent; the task receives it together
        // with the action that triggered it.
        new LibraryInitTask(service).execute(actionType, resultCode);
    }
}

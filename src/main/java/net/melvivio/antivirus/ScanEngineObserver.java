/*
 * Connects the library service to a scan engine helper and turns engine callbacks into service
 * messages. startScan sends one scan type to the helper, or queues it in mActionQueue when a scan
 * is already running. onScanComplete and onSingleScanComplete turn results into bundles for
 * DroidXLibraryService.sendBundleFor or into direct listener callbacks. isScanning links the two
 * sides: it is set when a scan starts and cleared by the first completion callback, and
 * completions that arrive while it is clear are ignored. Queued requests run one at a time through
 * scanNextQueued, which starts the next scan through the service's scanner.
 */
package net.melvivio.antivirus;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.IEngineLibraryHelper;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class ScanEngineObserver implements EngineResultObserver {

    private Context mContext = null;
    private String mPackagename = null;
    private IEngineLibraryHelper mHelper = null;

    /**
     * Type of the current or last scan. The progress and completion callbacks read it to decide
     * how results are reported. It starts as 17, the installed-packages scan.
     */
    private int mScanType = 17;
    /**
     * Holds the last positive total reported by onProgressVirusScan. onScanComplete replaces it
     * with the negative type of a single error result, then sends it in the result bundle.
     */
    private int mCode = 0;
    /**
     * True from startScan until onScanComplete or onSingleScanComplete runs. While it is set, new
     * requests go to the queue instead of the helper.
     */
    private boolean isScanning = false;
    /**
     * Set per scan. It selects action type 3 instead of 1, and decides whether an empty result
     * advances the queue instead of notifying the listener.
     */
    private boolean isMyCall = false;

    /**
     * Each item maps DX_QUEUE_TYPE to 65 with a DX_QUEUE_FILE path, or to 64 with a
     * DX_QUEUE_PACKAGE name. enqueueScan stores no other shape. The queue is unbounded, so offer
     * does not reject items.
     */
    private LinkedBlockingQueue<HashMap<String, Object>> mActionQueue = new LinkedBlockingQueue<HashMap<String, Object>>();

    public final DroidXLibraryService service;


    public ScanEngineObserver(DroidXLibraryService service, Context context) {
        this.service = service;

        mHelper = null;

        mContext = context;
        mPackagename = service.getPackageName();
        mHelper = new BEngineLibraryHelper();
    }

    /**
     * Takes at most one queued request and restarts it as a fresh, non-self-initiated scan. A type
     * other than 65 or 64 is dropped without starting anything. The request goes through the
     * scanner obtained from the service, not through this object's startScan.
     */
    private void scanNextQueued() {
        if(mActionQueue.peek() != null) {
            HashMap<String, Object> poll = mActionQueue.poll();
            if(poll != null) {
                String target ="";
                int type = (Integer)poll.get(Constants.DX_QUEUE_TYPE);
                switch (type) {
                    case 65:
                        target = (String) poll.get(Constants.DX_QUEUE_FILE);
                        break;
                    case 64:
                        target = (String) poll.get(Constants.DX_QUEUE_PACKAGE);
                        break;
                    default:
                        return;
                }

                DroidXLibraryService.getScanner(service).startScan(type, target, false);
            }
        }
    }

    /**
     * When idle, records the type and caller flag before dispatching: 18 scans all files, 19 scans
     * a file or a directory, 65 scans a directory, 17 scans installed packages and 64 scans one
     * package. Any other type still marks a scan as running but calls no helper method. When busy,
     * the request is handed to enqueueScan.
     */
    private void startScan(int nData, String target, boolean _isMyCall) {
        if(!isScanning) {
            isScanning = true;
            mScanType = nData;
            isMyCall = _isMyCall;

            switch (mScanType) {
                case 18 : {
                    mHelper.scanAllFiles();
                    break;
                }
                case 19 : {
                    File tFile = new File(target);
                    // A path that does not exist is not a directory either, so it takes the
                    // single-file branch.
                    if (tFile.isDirectory() == false) {
                        DXLog.LOGD(DroidXLibraryManager.decodeString(""), DroidXLibraryManager.decodeString("") + target);
                        mHelper.scanOneFile(target);
                    } else {
                        // a directory is scanned as a whole
                        mHelper.scanOneDirectory(target);
                    }
                    break;
                }
                case 65 : {
                    mHelper.scanOneDirectory(target);
                    break;
                }
                case 17 : {
                    mHelper.scanInstalledPackages(true);
                    break;
                }
                case 64 : {
                    mHelper.scanOnePackage(target, true);
                    break;
                }
            }
        } else {
            // add queue
            enqueueScan(nData, target);
        }
    }

    /**
     * Only types 65 and 64 are kept. For example, a request of type 18 arriving during a scan is
     * logged but never stored, so it is lost.
     */
    private void enqueueScan(int nData, String target) {
        DXLog.LOGT(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));

        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put(Constants.DX_QUEUE_TYPE, nData);

        switch (nData) {
            case 65 : {
                item.put(Constants.DX_QUEUE_FILE, target);
                mActionQueue.offer(item);
                break;
            }
            case 64 : {
                item.put(Constants.DX_QUEUE_PACKAGE, target);
                mActionQueue.offer(item);
                break;
            }
        }
    }

    /**
     * Static accessor that lets other code reach the private scanNextQueued with an explicit
     * instance.
     */
    public static void accessScanNextQueued(ScanEngineObserver obj) {
        obj.scanNextQueued();
    }

    /**
     * Static accessor for the private startScan, taking the same arguments plus the instance to
     * act on.
     */
    public static void accessStartScan(ScanEngineObserver obj, int nData, String target, boolean _isMyCall) {
        obj.startScan(nData, target, _isMyCall);
    }

    @Override
    public String getPackagename() {
        // Never returns null; a missing package name becomes an empty string.
        return (mPackagename == null) ? "" : mPackagename;
    }

    // engine interface
    public void updateEngine() {
        mHelper.updateEngine();
    }

    public void checkRooting() {
        mHelper.checkRooting();
    }

    /**
     * Initialises stores 1 to 3, then copies results into store target until the first result with
     * a negative type. That type is kept as the error value. Results with result code 2 or higher
     * are stored only when PUA search is on. For example, with PUA off, [type 0/code 1, type
     * 0/code 3, type -2] stores the first result, skips the second, and stops at the third with
     * value -2.
     */
    public boolean handleScanResults(List<ScanResult> result_list, int target) {
        GlobalValues.initMalwareStore(1);
        GlobalValues.initMalwareStore(2);
        GlobalValues.initMalwareStore(3);
        ScanResult tResult = null;
        boolean flag = false;
        int value = 0;
        for (Iterator<ScanResult> localIterator = result_list.iterator(); localIterator.hasNext(); ) {
            tResult = localIterator.next();

            if (tResult.getType() > -1) {
                if (GlobalValues.getPUASearch() || (tResult.getResultCode() < 2)) {
                    GlobalValues.setMalwareStore(tResult, target);
                }
            } else {
                value = tResult.getType();
                flag = true;
                break;
            }
        }

        // In default remove-dialog mode, the listener is told directly when nothing was stored or
        // an error ended the loop. Action type 1 calls callbackMalware. Action type 2 calls
        // callbackRealTimeMalware and then advances the queue.
        if ((GlobalValues.isbDefaultRemoveDialogMode()) && (((GlobalValues.getMalwareStore(target)
                .keySet().size() == 0) || (flag)))) {
            if (DroidXLibraryService.getCallbackListener(service) != null) {
                int remove_behavior = DroidXLibraryService.getActionType(service);
                if (remove_behavior == 1) {
                    DroidXLibraryService.getCallbackListener(service).callbackMalware(value);
                } else if (remove_behavior == 2) {
                    DroidXLibraryService.getCallbackListener(service).callbackRealTimeMalware(value);
                    scanNextQueued();
                }
            }
        }
        // Always false, so the early returns after every call in onScanComplete are never taken.
        return false;
    }

    public void checkRootingExtended() {
        mHelper.checkRootingEx();
    }

    /**
     * Stops the running engine action first, then detaches this observer from the helper.
     */
    public void stopEngineAction() {
        mHelper.actionStop();
        mHelper.removeObserver(this);
    }

    /**
     * This is where this object is registered with the helper as the receiver of its result
     * callbacks.
     */
    public void registerEngineObserver() {
        mHelper.registerObserver(mContext, (EngineResultObserver)this);
    }


    @Override
    public void onInitializeComplete(int engine_result) {
        if (service.listener != null) {
            service.listener.onInitComplete(engine_result);
        }
    }

    /**
     * Falls back to 100 when total is zero or negative, or when the percentage exceeds 100. For
     * example, current 30 and total 120 gives 25. The total is stored in mCode even for type 21,
     * which returns before updating the listener's progress.
     */
    @Override
    public void onProgressVirusScan(int current,int total, String path) {
        if (DroidXLibraryService.getCallbackListener(service) != null) {
            int progress = 100;
            if (total > 0) {
                mCode = total;
                int percent = (current * 100) / total;
                if(percent <= 100)
                    progress = percent;
            }

            if(mScanType == 21) {
                // 이 검사 타입에서는 프로그레스 UI를 세팅 하지 않음.
                return ;
            }

            DroidXLibraryService.getCallbackListener(service).updateProgress(progress, path);
        }
    }

    @Override
    public void onUpdateComplete(int resultCode) {
        // Only result code 2 is sent as DX_ENGINE_UPDATE 1; every other code is sent as 0, with
        // action 4.
        boolean updateEngine = (resultCode == 2);
        Bundle tBundle = new Bundle();
        tBundle.putInt(Constants.DX_ACTION, 4);
        tBundle.putInt(Constants.DX_ENGINE_UPDATE, updateEngine ? 1: 0);
        DroidXLibraryService.sendBundleFor(service, tBundle);
    }

    @Override
    public void startEngineAction(int command) {

    }

    /**
     * Runs only while a scan is marked running, and clears the mark first. Outside default
     * remove-dialog mode, the results are stored and one action-80 bundle is always sent. In
     * dialog mode, each scan type either sends an action-33 or action-32 bundle for non-empty
     * results, or notifies the listener or advances the queue for empty ones.
     */
    @Override
    public void onScanComplete(List<ScanResult> result_list) {
        if(isScanning) {
            Bundle todoBundle = null;
            isScanning = false;

            // A null list becomes an empty one, so the size checks below stay valid.
            if (result_list == null) {
                // 검사 결과 없음
                result_list = new ArrayList<ScanResult>();
            }

            // Action type: 3 for self-initiated scans, 4 for type 21, otherwise 1.
            if (!GlobalValues.isbDefaultRemoveDialogMode()) {
                if (isMyCall) {
                    DroidXLibraryService.setActionType(service, 3);
                } else {
                    if (mScanType != 21) {
                        DroidXLibraryService.setActionType(service, 1);
                    } else {
                        DroidXLibraryService.setActionType(service, 4);
                    }
                }

                boolean show_result = false;

                // Store target by scan type: 17 and 21 use store 1, 18 and 19 use store 2, 65 uses
                // store 4. show_result is false only for 65.
                switch (mScanType) {
                    case 17:
                    case 21:
                        if (handleScanResults(result_list, 1)) {
                            return ;
                        }
                        show_result = true;
                        break;
                    case 18:
                    case 19:
                        if (handleScanResults(result_list, 2)) {
                            return ;
                        }
                        show_result = true;
                        break;
                    case 65:
                        if (handleScanResults(result_list, 4)) {
                            return ;
                        }
                        break;
                    default :
                        show_result = true;
                        break;
                }
                // A list holding only an error result sends its negative type as the code. For
                // example, [type -3] sends -3 instead of the last progress total.
                if (result_list.size() == 1) {
                    ScanResult r = result_list.get(0);
                    if(r.getType() <= -1) {
                        mCode = r.getType();
                    }
                }
                todoBundle = new Bundle();
                todoBundle.putInt(Constants.DX_ACTION, 80);
                todoBundle.putInt(DroidXLibraryManager.decodeString(""), mScanType);
                todoBundle.putInt(DroidXLibraryManager.decodeString(""), mCode);
                todoBundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, show_result);
            } else {
                // Default remove-dialog mode: only types 18, 19, 65 and 17 send anything.
                switch(mScanType) {
                    case 18 :
                        if(result_list.size() > 0) {
                            if(isMyCall) {
                                DroidXLibraryService.setActionType(service, 3);
                            } else {
                                DroidXLibraryService.setActionType(service, 1);
                            }

                            if (handleScanResults(result_list, 2)) {
                                return ;
                            }

                            todoBundle = new Bundle();
                            todoBundle.putInt(Constants.DX_ACTION, 33);
                            todoBundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
                        } else {
                            // No malware found: a self-initiated scan goes on to the next queued
                            // request, while any other scan reports 0 and resets the update timer.
                            if (DroidXLibraryService.getCallbackListener(service) != null) {
                                if(isMyCall) {
                                    scanNextQueued();
                                } else {
                                    DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                                    DroidXLibraryService.resetUpdateTimerFor(service);
                                }
                            }
                            return ;
                        }
                        break;
                    case 19 :
                        if(result_list.size() > 0) {
                            if (!GlobalValues.isbDefaultRemoveDialogMode()) {
                                DroidXLibraryService.setActionType(service, 1);
                                for (ScanResult result : result_list) {
                                    GlobalValues.setMalwareStore(result, 2);
                                }
                                todoBundle = new Bundle();
                                todoBundle.putInt(Constants.DX_ACTION, 80);
                                todoBundle.putInt(DroidXLibraryManager.decodeString(""), mScanType);
                                todoBundle.putInt(DroidXLibraryManager.decodeString(""), mCode);
                                todoBundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
                                break;
                            }
                            if(isMyCall) {
                                DroidXLibraryService.setActionType(service, 3);
                            } else {
                                DroidXLibraryService.setActionType(service, 1);
                            }
                            if (handleScanResults(result_list, 4)) {
                                return ;
                            }

                            todoBundle = new Bundle();
                            todoBundle.putInt(Constants.DX_ACTION, 33);
                            todoBundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, false);
                        } else {
                            if (DroidXLibraryService.getCallbackListener(service) != null) {
                                if(isMyCall) {
                                    scanNextQueued();
                                } else {
                                    DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                                    DroidXLibraryService.resetUpdateTimerFor(service);

                                }
                            }
                            return ;
                        }
                        break;
                    case 65 :
                        if(result_list.size() > 0) {
                            // Type 65 always uses action type 2 whatever isMyCall holds. Through
                            // handleScanResults, that makes the listener's real-time callback run
                            // and the queue advance.
                            DroidXLibraryService.setActionType(service, 2);
                            if (handleScanResults(result_list, 4)) {
                                return ;
                            }

                            todoBundle = new Bundle();
                            todoBundle.putInt(Constants.DX_ACTION, 33);
                            todoBundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, false);
                        } else {
                            // An empty type-65 result reports 0 on the real-time callback and
                            // continues the queue through the service's scanner.
                            if (DroidXLibraryService.getCallbackListener(service) != null) {
                                DroidXLibraryService.getCallbackListener(service)
                                        .callbackRealTimeMalware(0);
                                DroidXLibraryService.getScanner(service).scanNextQueued();
                            }
                            return ;
                        }
                        break;
                    case 17 :
                        if(result_list.size() > 0) {
                            if(isMyCall) {
                                DroidXLibraryService.setActionType(service, 3);
                            } else {
                                DroidXLibraryService.setActionType(service, 1);
                            }
                            if (handleScanResults(result_list, 1)) {
                                return ;
                            }

                            todoBundle = new Bundle();
                            todoBundle.putInt(Constants.DX_ACTION, 32);
                            todoBundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
                        } else {
                            if (DroidXLibraryService.getCallbackListener(service) != null) {
                                if(isMyCall) {
                                    scanNextQueued();
                                } else {
                                    DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                                    DroidXLibraryService.resetUpdateTimerFor(service);
                                }
                            }
                            return ;
                        }
                        break;
                    // Types such as 64 or 21 end here in dialog mode without sending a bundle.
                    default :
                        return ;
                }
            }

            // Only the branches that built a bundle reach the send.
            if(todoBundle != null) {
                DroidXLibraryService.sendBundleFor(service, todoBundle);
            }
        }
    }

    /**
     * Sends the single result as action 96 with the scan type. The remove flag is false for type
     * 64, true for type 19, and absent for other types. isScanning is cleared only after the
     * bundle is sent.
     */
    @Override
    public void onSingleScanComplete(ScanResult tResult) {
        if(isScanning) {
            Bundle tBundle = new Bundle();
            tBundle.putInt(Constants.DX_ACTION, 96);
            tBundle.putInt(Constants.DX_SCAN_TYPE, mScanType);
            if(mScanType == 64) {
                tBundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, false);
            } else if(mScanType == 19) {
                tBundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
            }
            tBundle.putSerializable(Constants.DX_SCAN_RESULT, tResult);
            DroidXLibraryService.sendBundleFor(service, tBundle);
            isScanning = false;
        }
    }

    @Override
    public void onMeasureEngineUpdateFilesize(int current, int total) {
        // Only reports when total is positive. The values go out as one string, current and total
        // joined by a separator string.
        if ((DroidXLibraryService.getCallbackListener(service) != null) && (total > 0)) {
            DroidXLibraryService.getCallbackListener(service).measureUpdateEngine(current + DroidXLibraryManager.decodeString("") + total);
        }
    }

    /**
     * rootType starts at 4, meaning no match. Each recognised description lowers it to at most 1,
     * 2 or 3, so the lowest level found wins. A negative result type replaces it outright, and
     * later matches cannot raise it above that. For example, matches for the 2-case and the 3-case
     * end at 2. A leftover 4, an empty list or a null list all report 0.
     */
    @Override
    public void onRootingCheckComplete(List<RootingResult> result_list) {
        int rootType = 4;
        if (result_list == null || result_list.isEmpty()) {
            rootType = 0;
        } else {
            for (RootingResult result : result_list) {
                if (result.getType() < 0) {
                    rootType = result.getType();
                } else {
                    String desc = result.getDescription();
                    if (desc.equals(DroidXLibraryManager.decodeString(""))) {
                        if (result.getPath().endsWith(DroidXLibraryManager.decodeString(""))) {
                            rootType = rootType > 1 ? 1 : rootType;
                        } else {
                            rootType = rootType > 3 ? 3 : rootType;
                        }
                    } else if (desc.equals(DroidXLibraryManager.decodeString(""))
                            || desc.equals(DroidXLibraryManager.decodeString(""))) {
                        rootType = rootType > 3 ? 3 : rootType;
                    } else if (desc.equals(DroidXLibraryManager.decodeString(""))) {
                        rootType = rootType > 2 ? 2 : rootType;
                    }
                }
            }

            if (rootType == 4) {
                rootType = 0;
            }
        }

        if (DroidXLibraryService.getCallbackListener(service) != null) {
            DroidXLibraryService.getCallbackListener(service).callbackRoot(rootType);
        }
    }

    @Override
    public void onReceiveExtraIntArrayValue(int nRootResultCode, String packagename, int[] extensionCount) {
    }

    /**
     * Reports only the type of the first result, or 0 when the list is null or empty.
     */
    @Override
    public void onRootingScanComplete(List<RootingResult> result_list) {
        int rooting_result_code = 0;
        if (result_list != null && !result_list.isEmpty()) {
            DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString("") + result_list.size());
            rooting_result_code = result_list.get(0).getType();
        }else{
            DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
        }
        if (DroidXLibraryService.getCallbackListener(service) != null) {
            DroidXLibraryService.getCallbackListener(service).callbackRoot(rooting_result_code);
        }
    }
}

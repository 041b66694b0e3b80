/*
 * Runs one native engine job on a background thread, selected by an integer message type that the
 * constructor stores in a ScanState. runScan dispatches on that type: 10 updates patterns; 9 and
 * 11 run rooting checks into rooting results; 1, 13 and 14 scan running processes, one package or
 * one archive file through BEngineJNI.ScanPackage; the other accepted types feed package or folder
 * lists to the engine, start its scan and poll status until a final string is parsed into
 * ScanResult items. Intermediate progress is posted as separate ScanState objects of type 12
 * through the helper. Whether runScan returns or throws, run notifies every registered listener,
 * which then reads the outcome through stateOf.
 */
package net.melvivio.d3o.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineJNI;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

/**
 * Calling start() runs a single job; the ScanState filled during run is the only output, besides
 * the progress messages posted through the helper.
 */
public class ScanThread extends Thread {
    /**
     * Listeners read this object through stateOf after notification. Its message type can be
     * rewritten mid-run (to -2 or -1), which changes the later branches and the mode passed to the
     * engine.
     */
    private ScanState scanState;
    private Context context;
    /**
     * Job-specific input, cast according to the message type: String folder for 4,
     * ArrayList<String> for 5, list of RunningAppProcessInfo for 1, String[] {packageName,
     * sourcePath} for 13, String path for 14, ResultCallback for 11. A mismatched type causes a
     * ClassCastException, which run catches and logs.
     */
    private Object payload;
    /**
     * A copy-on-write set ignores duplicate listeners and iterates over a snapshot, so adding or
     * removing a listener from another thread during notifyListeners does not disturb the loop.
     */
    private final Set<ThreadCompleteListener> listeners = new CopyOnWriteArraySet<ThreadCompleteListener>();
    public final BEngineLibraryHelper engineHelper;
    /**
     * Read only in listInstalledPackages, where 0 skips apps flagged FLAG_SYSTEM. No method here
     * assigns it, so system apps are always left out of the package list.
     */
    private int includeSystem = 0;

    /**
     * Creates a fresh ScanState bound to the same helper and records the requested message type;
     * the thread is not started here.
     */
    private ScanThread(BEngineLibraryHelper engineHelper, Context context, int messageType, Object payload) {
        super();
        this.engineHelper = engineHelper;
        this.context = context;
        this.payload = payload;
        this.scanState = new ScanState(engineHelper);
        ScanState.setMessageType(scanState, messageType);
    }

    /**
     * Delegates to the private constructor with the same helper, context, type and payload.
     */
    public ScanThread(BEngineLibraryHelper engineHelper, Context context, int messageType, Object o, ScanCrashHandler scanCrashHandler) {
        this(engineHelper, context, messageType, o);
    }

    /**
     * 설치된 패키지 목록을 엔진에 전달합니다.
     * detailLevel 이 1 이면 요청 권한과 리시버/서비스 권한을 함께 전달합니다.
     *
     * @return 성공 시 0, 실패 시 음수
     */
    private int listInstalledPackages(int detailLevel) {
        PackageManager pm;
        List<ApplicationInfo> installedApps;

        // Failure codes are distinct so callers can tell them apart: -1 when there is no
        // PackageManager, -3 when a call throws, -2 when the list is null. 0 is returned only
        // after the closing PackageBuild call.
        try {
            pm = context.getPackageManager();
            if (pm == null) return -1;
            // Flags 0 requests only the basic ApplicationInfo fields (packageName, flags,
            // sourceDir) that the loop reads.
            installedApps = context.getPackageManager().getInstalledApplications(0);
        } catch (Exception e) {
            e.printStackTrace();
            return -3;
        }
        if (installedApps == null) return -2;

        // The engine receives one PackageBuild call before the loop and one after it, each with a
        // decoded marker string, framing one call per non-skipped package in between. All calls
        // use the same detailLevel.
        BEngineJNI.PackageBuild(detailLevel, LookupStrings.decode(""));
        for (int i = 0; i < installedApps.size(); i++) {
            String packageName = installedApps.get(i).packageName;
            boolean isSystem = false;
            // FLAG_SYSTEM is a bit in flags, so it is tested by masking rather than by equality.
            isSystem = ((installedApps.get(i).flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            // 시스템 APP 을 무시하는 경우
            if ((isSystem) && (includeSystem == 0)) continue;
            // Each record is built in this order: decoded prefix, packageName, ',', sourceDir,
            // ',', a decoded marker chosen by isSystem, installer name, decoded separator,
            // optional permission lines, then a decoded suffix. The engine depends on this field
            // order.
            StringBuilder sb = new StringBuilder(RootingResult.decode(""));
            sb.append(packageName);
            sb.append(',');
            // 설치경로 데이터 전송
            sb.append(installedApps.get(i).sourceDir);
            sb.append(',');
            sb.append(isSystem ? LookupStrings.decode("") : RootingResult.decode(""));
            try {
                // If the installer lookup returns null, StringBuilder writes "null". If it throws,
                // nothing is appended and the record is still sent.
                sb.append(pm.getInstallerPackageName(packageName));
            } catch (Exception e) {
                e.printStackTrace();
            }

            sb.append(LookupStrings.decode(""));

            // Only detail level 1 adds permission lines, each ending in '\n'. The only caller in
            // this class passes 0.
            if (detailLevel == 1) {
                /* 권한 요청 처리 */
                try {
                    //PackageInfo 객체에 해당앱 정보 저장
                    PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                    String[] permissions = info.requestedPermissions;
                    if (permissions != null) {
                        for (String perm : permissions) {
                            sb.append(perm);
                            sb.append('\n');
                        }
                    }
                    // Receiver 요청
                    PackageInfo receivers = pm.getPackageInfo(packageName, PackageManager.GET_RECEIVERS);
                    if (receivers != null && receivers.receivers != null) {
                        for (int rcnt = 0; rcnt < receivers.receivers.length; rcnt++) {
                            if (receivers.receivers[rcnt].permission != null) {
                                if (receivers.receivers[rcnt].permission.length() > 0) {
                                    String perms = receivers.receivers[rcnt].permission;
                                    if (perms != null && perms.length() > 0) {
                                        sb.append(perms);
                                        sb.append('\n');
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // The same variable is reused for the services query, and services follow the
                    // same stop-at-first-missing-permission rule as receivers.
                    receivers = pm.getPackageInfo(packageName, PackageManager.GET_SERVICES);
                    if (receivers != null && receivers.services != null) {
                        for (int rcnt = 0; rcnt < receivers.services.length; rcnt++) {
                            if (receivers.services[rcnt].permission != null) {
                                if (receivers.services[rcnt].permission.length() > 0) {
                                    String perms = receivers.services[rcnt].permission;
                                    if (perms != null && perms.length() > 0) {
                                        sb.append(perms);
                                        sb.append('\n');
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 권한 항목 처리 끝
            sb.append(RootingResult.decode(""));
            String packageData = sb.toString();
            BEngineJNI.PackageBuild(detailLevel, packageData);
        }
        BEngineJNI.PackageBuild(detailLevel, LookupStrings.decode(""));
        return 0;
    }

    /**
     * Parses the archive at the given path only to read its package name. Returns "" when the file
     * cannot be parsed or the lookup throws, so callers never receive null.
     */
    private String getArchivePackageName(String apkFullPath) {

        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFullPath, 0);
            if (packageInfo != null) return packageInfo.applicationInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns the engine's final result text into ScanResult items; only entries with a nonzero
     * result code are returned.
     */
    private ArrayList<ScanResult> parseScanResults(String scanResult) {

        ArrayList<ScanResult> listScanResults = new ArrayList<ScanResult>();

        // 예외 결과 처리
        if (scanResult.startsWith(LookupStrings.decode(""))) {
            DXLog.LOGE(RootingResult.decode(""), LookupStrings.decode("") + scanResult);
            String secType = scanResult.substring(4);
            ScanResult result = new ScanResult();
            if (RootingResult.decode("").equals(secType)) {
                result.setType(-2);
            } else {
                result.setType(-1);
            }
            listScanResults.add(result);
            return listScanResults;
        }

        // The element after the last separator is never examined, because the loop stops at
        // lines.length - 1. The count logged below excludes it as well.
        String[] lines = scanResult.split(LookupStrings.decode(""));
        String totalcnt = Integer.toString(lines.length - 1);
        int malCount = 0;
        for (int line = 0; line < lines.length - 1; line++) {
            String[] rows = lines[line].split(RootingResult.decode(""));

            // Each line needs at least four fields: [1] is the target path, [2] the description
            // and [3] a numeric code. Shorter lines are skipped silently.
            if (rows.length < 4) continue;

            ScanResult result = new ScanResult();

            // Each reported line triggers a separate archive parse through PackageManager to
            // recover the package name for its path.
            String packageName = getArchivePackageName(rows[1]);

            result.setPackageName(packageName);

            result.setTargetPath(rows[1]);

            // The type is 0 when the path starts with either of two decoded prefixes, and 1
            // otherwise.
            if ((rows[1].startsWith(LookupStrings.decode(""))) || (rows[1].startsWith(RootingResult.decode("")))) {
                result.setType(0);
            } else {
                result.setType(1);
            }

            // Code mapping: 0 gives resultCode 0, any other value below 10 (including negatives)
            // gives 1, and 10 or more gives 2. For example, "3" → 1, "-1" → 1, "15" → 2. A
            // non-numeric code throws NumberFormatException, which escapes to run's catch.
            if (Integer.parseInt(rows[3]) != 0 && Integer.parseInt(rows[3]) < 10) {
                result.setResultCode(1);
            } else if (Integer.parseInt(rows[3]) == 0) {
                result.setResultCode(0);
            } else {
                result.setResultCode(2);
            }

            result.setDescription(rows[2]);
            result.setDescription2("");

            // Entries with code 0 are dropped, so malCount equals the size of the returned list.
            if (result.getResultCode() != 0) {
                listScanResults.add(result);
                DXLog.LOGD(LookupStrings.decode(""), RootingResult.decode("") + (line + 1) + LookupStrings.decode("") + totalcnt + RootingResult.decode("") + rows[2] + LookupStrings.decode("") + rows[1] + RootingResult.decode("") + packageName);
                malCount++;
            }
        }

        DXLog.LOGD(LookupStrings.decode(""), RootingResult.decode("") + malCount);

        if (malCount == 0) {
            DXLog.LOGD(LookupStrings.decode(""), RootingResult.decode(""));
        }
        return listScanResults;
    }

    /**
     * Static accessor that listeners use to read results once notifyOfThreadComplete has been
     * called for this thread.
     */
    public static ScanState stateOf(ScanThread scanThread) {
        return scanThread.scanState;
    }

    /**
     * Runs on this scan thread, not the caller's, so listeners must hand work to other threads
     * themselves.
     */
    private void notifyListeners() {
        for (ThreadCompleteListener listener : listeners) {
            listener.notifyOfThreadComplete(this);
        }
    }

    /**
     * Dispatches on the message type. Every early return still leads to listener notification
     * through run's finally block.
     */
    private void runScan() {

        // Without loaded patterns the method returns before touching scanState, so listeners see
        // the state exactly as the constructor left it.
        if (!BEngineLibraryHelper.isPatternReady()) {
            DXLog.LOGW(RootingResult.decode(""), LookupStrings.decode(""));
            return;
        }

        // A null context aborts only when the message type is -1; every other type continues,
        // including branches that later use the context.
        if (context == null) {
            if (ScanState.getMessageType(scanState) == -1) {
                DXLog.LOGW(RootingResult.decode(""), LookupStrings.decode(""));
                return;
            }
        }

        // Results are reset first, so a rejected type or an aborted path reports null instead of
        // stale items.
        ScanState.setScanResults(scanState, null);

        // Only types 0, 1, 2, 4, 5, 7, 8, 9, 10, 11, 13 and 14 proceed; any other value, including
        // the 12 used for progress messages, returns with null results.
        if ((ScanState.getMessageType(scanState) != 7)
                && (ScanState.getMessageType(scanState) != 0)
                && (ScanState.getMessageType(scanState) != 1)
                && (ScanState.getMessageType(scanState) != 2)
                && (ScanState.getMessageType(scanState) != 10)
                && (ScanState.getMessageType(scanState) != 4)
                && (ScanState.getMessageType(scanState) != 5)
                && (ScanState.getMessageType(scanState) != 8)
                && (ScanState.getMessageType(scanState) != 9)
                && (ScanState.getMessageType(scanState) != 11)
                && (ScanState.getMessageType(scanState) != 13)
                && (ScanState.getMessageType(scanState) != 14)) {
            return;
        }

        if (ScanState.getMessageType(scanState) == 10) {
            // A pattern update produces only an error code from the helper; no scan or rooting
            // results are set.
            ScanState.setErrorCode(scanState, BEngineLibraryHelper.updatePatternFor(engineHelper, context));
            return;
        }
        if (ScanState.getMessageType(scanState) == 9) {
            // The rooting list is created before the empty check, so an empty or null engine reply
            // leaves an empty list rather than null.
            String scanResult = BEngineJNI.RootingCheck(context, 0);
            ScanState.setRootingResults(scanState, new ArrayList<RootingResult>());
            if ((scanResult == null) || (scanResult.length() <= 0)) return;
            // 예외 결과 처리
            if (scanResult.startsWith(RootingResult.decode(""))) {
                DXLog.LOGE(LookupStrings.decode(""), RootingResult.decode("") + scanResult);
                String[] error = scanResult.substring(2).split(LookupStrings.decode(""));
                RootingResult rr = new RootingResult();
                if (RootingResult.decode("").equals(error[0])) {
                    rr.setType(-2);
                } else {
                    rr.setType(-1);
                }
                ScanState.getRootingResults(scanState).add(rr);
                return;
            }

            String[] rets = scanResult.split(LookupStrings.decode(""));

            // Only records starting with the decoded prefix are used, as type, path, description
            // and detail. A record with fewer than four fields ends the whole loop, and a
            // non-numeric type becomes 0.
            for (String ret : rets) {
                if (ret.startsWith(RootingResult.decode(""))) {
                    String[] data = ret.split(LookupStrings.decode(""));
                    if (data.length < 4) break;
                    RootingResult rr = new RootingResult();
                    try {
                        rr.setType(Integer.parseInt(data[0]));
                    } catch (Exception e) {
                        rr.setType(0);
                    }
                    rr.setPath(data[1]);
                    rr.setDescription(data[2]);
                    rr.setDetailDescription(data[3]);
                    ScanState.getRootingResults(scanState).add(rr);
                }
            }
            return;
        } else if (ScanState.getMessageType(scanState) == 11) {
            // Registers the payload as the engine's callback before RootingCheckEx. Results are
            // then read from the helper's code-name map, falling back to RootingCheck when that
            // map is empty.
            BEngineJNI.setListener((ResultCallback) payload);
            BEngineJNI.RootingCheckEx(0);
            ScanState.setRootingResults(scanState, new ArrayList<RootingResult>());

            if (!BEngineLibraryHelper.getCodeNameMap(engineHelper).isEmpty()) {
                Set<Long> keys = BEngineLibraryHelper.getCodeNameMap(engineHelper).keySet();
                for (Long key : keys) {
                    // A negative key marks an error: -20 gives type -2, any other negative gives
                    // -1. The list is cleared so the error entry is the only one, and iteration
                    // stops. Entries added earlier in key-set order are discarded.
                    if (key < 0) {
                        RootingResult rr = new RootingResult();
                        if (key == -20L) {
                            rr.setType(-2);
                        } else {
                            rr.setType(-1);
                        }
                        ScanState.getRootingResults(scanState).clear();
                        ScanState.getRootingResults(scanState).add(rr);
                        break;
                    }
                    String elem = (String) BEngineLibraryHelper.getCodeNameMap(engineHelper).get(key);
                    String[] data = elem.split(RootingResult.decode(""));
                    if (data.length < 2) break;
                    RootingResult rr = new RootingResult();
                    // The type folds the key into 0..1023 and sets bit 0x400. For example, key 5
                    // gives 5 | 1024 = 1029, and key 1029 gives 1029 % 1024 = 5, also 1029. A
                    // value with fewer than two fields stops the loop.
                    rr.setType((int) (Math.abs(key) % 1024) | 0x0400);
                    rr.setPath(data[1]);
                    rr.setDescription(data[0]);
                    ScanState.getRootingResults(scanState).add(rr);
                }
            } else {
                String scanResult = BEngineJNI.RootingCheck(context, 0);
                if ((scanResult == null) || (scanResult.length() <= 0)) return;
                // 예외 결과 처리
                if (scanResult.startsWith(LookupStrings.decode(""))) {
                    DXLog.LOGE(RootingResult.decode(""), LookupStrings.decode("") + scanResult);
                    String[] error = scanResult.substring(2).split(RootingResult.decode(""));
                    RootingResult rr = new RootingResult();
                    if (LookupStrings.decode("").equals(error[0])) {
                        rr.setType(-2);
                    } else {
                        rr.setType(-1);
                    }
                    ScanState.getRootingResults(scanState).add(rr);
                    return;
                }

                String[] rets = scanResult.split(RootingResult.decode(""));
                // A single result object, rrover, is overwritten as records arrive. maxValue
                // starts at 14336 and drops to each accepted level, so a record is accepted only
                // if its level is below the current one. For example, records at 12288 then 8192
                // end at 8192, while 8192 then 10240 keeps 8192.
                RootingResult rrover = new RootingResult();
                // 가장 낮은 유형 값을 가진 항목만 결과로 남깁니다.
                int maxValue = 14336;
                int value = 0;
                for (String rs : rets) {
                    if (rs.startsWith(LookupStrings.decode(""))) {
                        String[] data = rs.split(RootingResult.decode(""));
                        if (data.length < 4) break;
                        try {
                            value = Integer.parseInt(data[0]);
                        } catch (Exception src) {
                            value = 0;
                        }
                        // A negative parsed type is stored but does not lower maxValue, so a later
                        // accepted record replaces it. A record whose kind matches none of the
                        // decoded strings leaves rrover unchanged.
                        if (value < 0) {
                            rrover.setType(value);
                            continue;
                        }

                        String kind = data[2];
                        if (kind.equals(LookupStrings.decode(""))) {
                            // The same kind yields 8192 when the path ends with the decoded
                            // suffix, and 12288 otherwise.
                            if (data[1].endsWith(LookupStrings.decode(""))) {
                                if (maxValue <= 8192) continue;
                                rrover.setType(8192);
                                rrover.setPath(data[1]);
                                rrover.setDescription(data[2]);
                                rrover.setDetailDescription(data[3]);
                                maxValue = 8192;
                            } else {
                                if (maxValue <= 12288) continue;
                                rrover.setType(12288);
                                rrover.setPath(data[1]);
                                rrover.setDescription(data[2]);
                                rrover.setDetailDescription(data[3]);
                                maxValue = 12288;
                            }
                        } else if (kind.equals(RootingResult.decode(""))) {
                            if (maxValue <= 10240) continue;
                            rrover.setType(10240);
                            rrover.setPath(data[1]);
                            rrover.setDescription(data[2]);
                            rrover.setDetailDescription(data[3]);
                            maxValue = 10240;
                        } else if (kind.equals(LookupStrings.decode("")) || kind.equals(RootingResult.decode(""))) {
                            if (maxValue <= 12288) continue;
                            rrover.setType(12288);
                            rrover.setPath(data[1]);
                            rrover.setDescription(data[2]);
                            rrover.setDetailDescription(data[3]);
                            maxValue = 12288;
                        }
                    }
                }
                // Exactly one entry is added on this path, even when no record matched; in that
                // case it is a default RootingResult.
                ScanState.getRootingResults(scanState).add(rrover);
            }
        } else {
            // Resets the stop state before any file scan; later code treats getActionState() == 1
            // as a stop request.
            BEngineLibraryHelper.setActionStop(0, RootingResult.decode(""));

            if (ScanState.getMessageType(scanState) == 4) {
                // Types 4 and 5 hand folder lists to the engine and switch the type to -2. Since
                // -2 is not 2 or 5, the later branch still sends the installed-package list, and
                // -2 becomes the scan mode.
                BEngineJNI.SetFolderList((String) payload);
                ScanState.setMessageType(scanState, -2);

                ScanState.setDirectory(scanState, (String) payload);
            }
            if (ScanState.getMessageType(scanState) == 5) {
                if (payload instanceof ArrayList) {
                    // Each path is followed by '\n', including the last. If the payload is not an
                    // ArrayList, the type stays 5 and package listing is skipped below.
                    ArrayList<String> paths = (ArrayList<String>) payload;

                    StringBuilder sb = new StringBuilder();

                    for (String path : paths) {
                        sb.append(path);
                        sb.append('\n');
                    }
                    DXLog.LOGD(LookupStrings.decode(""), RootingResult.decode("") + sb.toString());
                    BEngineJNI.SetFolderList(sb.toString());

                    ScanState.setMessageType(scanState, -2);
                    ScanState.setDirectories(scanState, paths);
                }
            }


            if (ScanState.getMessageType(scanState) == 1) {
                // Progress is set to the process count and stays fixed. Each process is scanned by
                // the APK behind its package name; processes with no matching package, a null
                // context or a source path with the decoded prefix are skipped.
                List<ActivityManager.RunningAppProcessInfo> processes = (List) payload;
                ScanState.setScanResults(scanState, new ArrayList<ScanResult>());

                DXLog.LOGD(LookupStrings.decode(""), RootingResult.decode("") + processes.size());

                int malwareCount = 0;
                ScanState.setProgress(scanState, processes.size());
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    // A stop request returns mid-loop, so listeners see whatever items were
                    // collected before it.
                    if (BEngineLibraryHelper.getActionState() == 1)
                        return;

                    ScanResult result = new ScanResult();
                    result.setPackageName(process.processName);
                    result.setType(0);

                    if (context == null) continue;

                    PackageManager pm = context.getPackageManager();
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = pm.getPackageInfo(process.processName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        DXLog.LOGD(LookupStrings.decode(""), RootingResult.decode(""));
                        continue;
                    }

                    String sourcePath = packageInfo.applicationInfo.sourceDir;
                    if ((sourcePath != null) && (sourcePath.startsWith(LookupStrings.decode("")))) continue;

                    result.setTargetPath(sourcePath);

                    // The helper parses a non-blank engine reply against the prepared result and
                    // returns null when there is nothing to report; only non-null items count.
                    String scanResult = BEngineJNI.ScanPackage(sourcePath, BEngineLibraryHelper.getHelperMode(engineHelper));
                    DXLog.LOGD(RootingResult.decode(""), process.processName + LookupStrings.decode("") + sourcePath + RootingResult.decode("") + scanResult);


                    ScanResult scanResultItem = null;
                    if ((scanResult != null) && (!scanResult.trim().equals(""))) {
                        scanResultItem = BEngineLibraryHelper.parseScanResultFor(engineHelper, scanResult, result);
                    }
                    if (scanResultItem != null) {
                        malwareCount++;
                        ScanState.getScanResults(scanState).add(scanResultItem);

                        // Progress is reported through a separate ScanState of type 12, carrying
                        // the process total, the detections so far and the target path, so the
                        // thread's own state is not changed mid-scan.
                        ScanState scanStateTarget = new ScanState(engineHelper);
                        ScanState.setMessageType(scanStateTarget, 12);
                        ScanState.setProgress(scanStateTarget, ScanState.getProgress(scanState));
                        ScanState.setTotalCount(scanStateTarget, malwareCount);
                        ScanState.setPackageName(scanStateTarget, scanResultItem.getTargetPath());

                        BEngineLibraryHelper.postMessageFor(engineHelper, scanStateTarget);
                    }
                }
            } else if (ScanState.getMessageType(scanState) == 13) {
                ScanState.setScanResults(scanState, new ArrayList<ScanResult>());
                // The payload must hold at least two elements; an array of length 0 or 1 throws,
                // and run logs the exception.
                String[] payloadData = (String[]) payload;

                String packageName = payloadData[0];

                String sourcePath = payloadData[1];

                ScanResult result = new ScanResult();
                result.setPackageName(packageName);
                result.setType(0);

                result.setTargetPath(sourcePath);

                String scanResult = BEngineJNI.ScanPackage(sourcePath, BEngineLibraryHelper.getHelperMode(engineHelper));
                DXLog.LOGD(LookupStrings.decode(""), packageName + RootingResult.decode("") + sourcePath + LookupStrings.decode("") + scanResult);

                ScanResult scanResultItem = null;

                if ((scanResult != null) && (!scanResult.trim().equals(""))) {
                    scanResultItem = BEngineLibraryHelper.parseScanResultFor(engineHelper, scanResult, result);
                }
                if (scanResultItem != null) {
                    ScanState.setMessageType(scanState, 13);
                    ScanState.setPackageName(scanState, packageName);

                    ScanState.getScanResults(scanState).add(scanResultItem); // add to ScanState.
                }
            } else if (ScanState.getMessageType(scanState) == 14) {
                ScanState.setScanResults(scanState, new ArrayList<ScanResult>());
                // Files under 1000 bytes are not scanned; File.length() returns 0 for a missing
                // file, so that case is skipped too. For example, a 999-byte file ends with an
                // empty list and a null package name.
                String path = (String) payload;

                ScanResult result = new ScanResult();

                File file = new File(path);

                if (file.length() < 1000) {
                    ScanState.setPackageName(scanState, null);
                    ScanState.getScanResults(scanState).clear();
                    return;
                }
                if (context == null) {
                    ScanState.setPackageName(scanState, null);
                    ScanState.getScanResults(scanState).clear();
                    return;
                }

                PackageInfo packageInfo = null;

                try {
                    // The archive is parsed only to fill in the package name. A null PackageInfo
                    // leaves the name unset, but the scan still runs.
                    packageInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                } catch (Exception e) {
                    ScanState.setPackageName(scanState, null);
                    ScanState.getScanResults(scanState).clear();
                    return;
                }

                if (packageInfo != null) {
                    result.setPackageName(packageInfo.applicationInfo.packageName);
                }

                result.setTargetPath(path);

                String scanResult = BEngineJNI.ScanPackage(path, BEngineLibraryHelper.getHelperMode(engineHelper));
                DXLog.LOGD(RootingResult.decode(""), result.getPackageName() + LookupStrings.decode("") + path + RootingResult.decode("") + scanResult);

                ScanResult scanResultItem = null;

                if ((scanResult != null) && (!scanResult.trim().equals(""))) {
                    scanResultItem = BEngineLibraryHelper.parseScanResultFor(engineHelper, scanResult, result);
                }
                if (scanResultItem != null) {
                    // The reported package name here is the file path, not the parsed package
                    // name.
                    ScanState.setPackageName(scanState, path);


                    ScanState.getScanResults(scanState).add(scanResultItem); // add to ScanState.
                }
            } else {
                // Type 2 becomes -1 and skips the package list. Every other type reaching here,
                // including -2 from 4 or 5, sends the list first unless it is still 5.
                if (ScanState.getMessageType(scanState) == 2) {
                    ScanState.setMessageType(scanState, -1);
                } else if (ScanState.getMessageType(scanState) != 5) {
                    int nret = listInstalledPackages(0);
                    // Any nonzero code (-1 to -3) from listInstalledPackages ends the job with
                    // empty results before the engine scan starts.
                    if (nret != 0) {
                        ScanState.setPackageName(scanState, null);
                        ScanState.getScanResults(scanState).clear();
                        return;
                    }
                }

                String paths = LookupStrings.decode("");

                // Type 7 counts objects as mode 4, while ScanObjectsThread below still receives 7.
                int scanMode = (ScanState.getMessageType(scanState) == 7) ? 4 : ScanState.getMessageType(scanState);

                paths = BEngineJNI.CountObjects(scanMode);

                // When the count text is not an integer, the total stays at 1 so that progress is
                // never 0.
                float ftotal = 1;
                try {
                    ftotal = (float) (Integer.parseInt(paths));
                } catch (Exception e) {
                    DXLog.LOGE(RootingResult.decode(""), LookupStrings.decode("") + e.getMessage());
                }

                ScanState.setProgress(scanState, (int) ftotal);

                //스캔 및 진행률 정보획득 스레드 시작
                BEngineJNI.ScanObjectsThread(ScanState.getMessageType(scanState), 2);

                String results = RootingResult.decode("");
                int ncount = 0;
                // Each pass sleeps 100 ms, or 300 ms during the first four passes after a stop
                // request. An interrupt is logged and polling continues.
                while ((results.length() > 0) && (results.charAt(0) == ',')) {
                    try {
                        if ((BEngineLibraryHelper.getActionState() == 1) && (ncount <= 3)) {
                            results = BEngineJNI.GetEngineStatus(BEngineLibraryHelper.getActionState());
                            Thread.sleep(300);
                        } else {
                            results = BEngineJNI.GetEngineStatus(BEngineLibraryHelper.getActionState());
                            Thread.sleep(100);
                        }
                    } catch (InterruptedException e) {
                        DXLog.LOGE(LookupStrings.decode(""), RootingResult.decode("") + e.getMessage());
                    }
                    // For the first three passes, a non-error status is discarded: it is replaced
                    // by the decoded string without posting progress.
                    if (!results.startsWith(LookupStrings.decode(""))) {
                        if ((ncount >= 3) && (BEngineLibraryHelper.getActionState() != 1)) {
                            DXLog.LOGI(LookupStrings.decode(""), RootingResult.decode("") + results);
                        } else if (ncount < 3) {
                            ncount++;
                            results = RootingResult.decode("");
                            continue;
                        }
                    } else {
                        DXLog.LOGE(RootingResult.decode(""), LookupStrings.decode("") + results);
                        // An error status ends polling. Its first token after two characters
                        // selects which of two decoded strings becomes the final text passed to
                        // parseScanResults.
                        String[] error = results.substring(2).split(RootingResult.decode(""));
                        if (LookupStrings.decode("").equals(error[0]))
                            results = RootingResult.decode("");
                        else {
                            results = LookupStrings.decode("");
                        }
                        break;
                    }
                    // The limit of 3 gives [1] as the count and [2] as the current name. The name
                    // keeps any further separators, so paths containing the separator stay whole.
                    String[] scanData = results.split(LookupStrings.decode(""), 3);
                    try {
                        // Progress is posted only while no stop is requested. A malformed count is
                        // caught per pass, so polling continues.
                        if (BEngineLibraryHelper.getActionState() == 0) {
                            ScanState scanStateTarget = new ScanState(engineHelper);
                            ScanState.setMessageType(scanStateTarget, 12);
                            ScanState.setProgress(scanStateTarget, ScanState.getProgress(scanState));
                            ScanState.setTotalCount(scanStateTarget, Integer.parseInt(scanData[1]));
                            ScanState.setPackageName(scanStateTarget, scanData[2]);
                            BEngineLibraryHelper.postMessageFor(engineHelper, scanStateTarget);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    ncount++;
                }
                // After a stop request the final text is ignored and the result list is empty.
                if (BEngineLibraryHelper.getActionState() == 0)
                    ScanState.setScanResults(scanState, parseScanResults(results));
                else
                    ScanState.setScanResults(scanState, new ArrayList<ScanResult>());
            }
        }
    }

    /**
     * Removing a listener that is not registered has no effect.
     */
    public final void removeListener(ThreadCompleteListener listener) {
        listeners.remove(listener);
    }

    /**
     * Add listeners before start(); one added after notification finishes is never called for this
     * run.
     */
    public final void addListener(ThreadCompleteListener listener) {
        listeners.add(listener);
    }

    @Override
    public void run() {
        try {
            runScan();
        } catch (Exception e) {
            DXLog.LOGE(RootingResult.decode(""), e.getMessage());
        } finally {
            notifyListeners();
        }
    }
}

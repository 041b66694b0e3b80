/*
 * Runs one scanning-engine request on its own thread and leaves the output in a ScanState2 created
 * at construction, which callers read through getState. The request is chosen by the status stored
 * in that state. run calls runScan, which does one of the following: refreshes patterns, runs a
 * rooting check, scans the APKs of running processes, scans one package, scans one archive file,
 * or drives a full engine scan. A full scan builds a package list, counts objects, starts the
 * native scan and polls its status. Progress is posted to the main looper as separate ScanState2
 * objects with code 12, while findings go into the shared state's scan or rooting result lists.
 * Each run ends by notifying every registered completion listener, whether it returns early or
 * throws.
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
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.engine.bengine.BEngineJNI;

public class ScanThread2 extends Thread {
    private Context context;
    private ScanState2 state;
    private Object argument;// input of the requested operation; its type depends on the status
    /**
     * Non-zero makes collectPackages include packages flagged as system apps; while it stays 0
     * they are skipped before any record is built.
     */
    private int scanSystemApps = 0;
    /**
     * A copy-on-write set lets notifyListeners iterate while other threads add or remove
     * listeners, and it ignores a listener registered twice.
     */
    private final Set<ThreadCompleteListener> listeners
            = new CopyOnWriteArraySet<ThreadCompleteListener>();
    /**
     * Passed to every ScanState2 this thread creates and to the helper statics that refresh
     * patterns, parse results and post progress.
     */
    public final BEngineHelper engineHelper;

    /**
     * Creates the state with the helper and stores errorCode in it; argument is kept untyped and
     * is cast in runScan according to the status.
     */
    private ScanThread2(BEngineHelper helper, Context context, int errorCode, Object argument) {
        engineHelper = helper;
        this.context = context;
        this.argument = argument;
        this.state = new ScanState2(helper);
        ScanState2.setErrorCode(state, errorCode);
    }

    /**
     * Public entry point; every stored field is set by the private constructor it delegates to.
     */
    public ScanThread2(BEngineHelper helper, Context context, int errorCode, final Object argument,
            final EngineMessageHandler engineHandler) {
        this(helper, context, errorCode, argument);
    }

    public final void addListener(final ThreadCompleteListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(final ThreadCompleteListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called from the finally block in run, so listener callbacks execute on this scan thread, not
     * on the main thread.
     */
    private void notifyListeners() {
        for (ThreadCompleteListener listener : listeners) {
            listener.notifyOfThreadComplete(this);
        }
    }

    /**
     * The result lists are filled in place while the thread runs, so they are complete only once
     * listeners have been notified.
     */
    public static ScanState2 getState(ScanThread2 that) {
        return that.state;
    }

    /**
     * Sends one record per installed application to the native PackageBuild, framed by an opening
     * and a closing PackageBuild call with fixed markers. Returns -1 when there is no package
     * manager, -3 when listing throws, -2 when the list is null and 0 otherwise. runScan abandons
     * the full scan on any non-zero value.
     */
    private int collectPackages(final int engineMode) {
        int ret = 0;
        List<ApplicationInfo> packages;
        PackageManager pm;

        try {
            pm = context.getPackageManager();

            if (pm == null) {
                return -1;
            }

            packages = context.getPackageManager().getInstalledApplications(0);
        } catch (Exception e) {
            e.printStackTrace();
            return -3;
        }
        if (packages == null) {
            return -2;
        }
        // The opening marker call must come before the per-package records sent in the loop.
        BEngineJNI.PackageBuild(engineMode, DroidXState.decode(""));
        for (int i = 0; i < packages.size(); i++) {
            StringBuilder sb;
            String packName = packages.get(i).packageName;
            boolean isSystemApp = false;
            // When scanSystemApps is non-zero, system packages are kept and get the system marker
            // in their record.
            if ((packages.get(i).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                isSystemApp = true;
                if (scanSystemApps == 0) {
                    continue;
                }
            }
            // Each record holds a prefix, then the package name and the APK path separated by
            // commas, then a marker picked by the system flag, the installer name and a separator.
            sb = new StringBuilder(ScanResult.decode(""));
            sb.append(packName).append(',');
            sb.append(packages.get(i).sourceDir).append(',');
            sb.append(isSystemApp ? DroidXState.decode("") : ScanResult.decode(""));

            try {
                // StringBuilder appends a null installer name as the text null; a thrown exception
                // only leaves the installer out, and the record is still sent.
                String installedPackName = pm.getInstallerPackageName(packName);
                sb.append(installedPackName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sb.append(DroidXState.decode(""));

            // Mode 1 adds one newline-terminated line per requested permission, then the
            // permissions that guard receivers and services.
            if (engineMode == 1) {
                try {
                    final PackageInfo ai = pm.getPackageInfo(packName, PackageManager
                            .GET_PERMISSIONS);
                    final String[] requestedPermissions = ai.requestedPermissions;
                    if (requestedPermissions != null) {
                        for (String pName : requestedPermissions) {
                            sb.append(pName).append('\n');
                        }
                    }
                    final PackageInfo receivers = pm.getPackageInfo(packName, PackageManager
                            .GET_RECEIVERS);
                    if (receivers != null && receivers.receivers != null) {
                        // Stops at the first receiver with a null or empty permission, so
                        // receivers listed after it are not added even when they are guarded.
                        for (int j = 0; j < receivers.receivers.length; j++) {
                            if (receivers.receivers[j].permission == null || receivers.receivers[j
                                    ].permission.length() <= 0) {
                                break;
                            }
                            final String perm = receivers.receivers[j].permission;
                            if (perm != null && perm.length() > 0) {
                                sb.append(perm).append('\n');
                            }
                        }
                    }
                    final PackageInfo services = pm.getPackageInfo(packName, PackageManager
                            .GET_SERVICES);
                    if (services != null && services.services != null) {
                        // Services follow the same rule: the first one without a permission ends
                        // the loop.
                        for (int j = 0; j < services.services.length; j++) {
                            if (services.services[j].permission == null || services.services[j
                                    ].permission.length() <= 0) {
                                break;
                            }
                            final String perm = services.services[j].permission;
                            if (perm != null && perm.length() > 0) {
                                sb.append(perm).append('\n');
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure in any permission lookup drops the remaining permission lines, but
                    // the record is still terminated and sent.
                    e.printStackTrace();
                }
            }
            // The terminator closes the record before it is handed to the engine.
            sb.append(ScanResult.decode(""));
            BEngineJNI.PackageBuild(engineMode, sb.toString());
        }
        // The closing marker call follows the last record and ends the list for the engine.
        BEngineJNI.PackageBuild(engineMode, DroidXState.decode(""));
        return ret;
    }

    /**
     * Reads the package name from an APK file without installing it. Returns an empty string when
     * the archive cannot be parsed or anything throws, including a missing applicationInfo.
     */
    private String getPackageNameFromApk(final String path) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info != null) {
                return info.applicationInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns the engine's final reply into ScanResult entries, keeping only flagged files.
     */
    private ArrayList<ScanResult> parseScanResults(String scanResult) {
        ArrayList<ScanResult> ret = new ArrayList<ScanResult>();
        // An error reply carries its return code from index 4 on. It yields a single result with
        // type -2 when the code equals a fixed value, and -1 otherwise.
        if (scanResult.startsWith(DroidXState.decode(""))) {
            DXLog.LOGE(ScanResult.decode(""), DroidXState.decode("") + scanResult);
            String returncode = scanResult.substring(4);
            ScanResult result = new ScanResult();
            result.setType(ScanResult.decode("").equals(returncode) ? -2 : -1);
            ret.add(result);
        }
        else {
            // The last split piece is left out of both processing and total. For example, a reply
            // split into 5 pieces gives total 4, and pieces 0 to 3 are checked.
            String[] lines = scanResult.split(DroidXState.decode(""));
            String total = Integer.toString(lines.length-1);
            int i, j;
            j = 0;
            for (i = 0; i < lines.length - 1; i++) {
                String[] words = lines[i].split(ScanResult.decode(""));
                // words[1] is the file path, words[2] the description and words[3] the numeric
                // code; lines with fewer than four fields are skipped.
                if (words.length >= 4) {
                    ScanResult result = new ScanResult();
                    String packName = getPackageNameFromApk(words[1]);
                    result.setPackageName(packName);
                    result.setTargetPath(words[1]);
                    // Paths that start with neither of the two fixed prefixes get type 1; the
                    // others get type 0.
                    if (!words[1].startsWith(DroidXState.decode(""))
                            && !words[1].startsWith(ScanResult.decode(""))) {
                        result.setType(1);
                    } else {
                        result.setType(0);
                    }
                    // Code 0 maps to 0 and the line is dropped; 1 to 9 and any negative code map
                    // to 1; 10 and above map to 2. For example, 3 gives 1 and 12 gives 2. A
                    // non-numeric code throws NumberFormatException up to run.
                    if (Integer.parseInt(words[3]) != 0 && Integer.parseInt(words[3]) < 10) {
                        result.setResultCode(1);
                    } else if (Integer.parseInt(words[3]) == 0) {
                        result.setResultCode(0);
                    } else {
                        result.setResultCode(2);
                    }
                    result.setDescription(words[2]);
                    result.setDescription2("");
                    // Only non-zero codes are kept, and j counts them for the summary log.
                    if (result.getResultCode() != 0) {
                        ret.add(result);
                        DXLog.LOGD(DroidXState.decode(""), ScanResult.decode("") + (i + 1)
                                + DroidXState.decode("") + total + ScanResult.decode("")
                                + words[2] + DroidXState.decode("") + words[1] + ScanResult.decode("")
                                + packName);
                        j++;
                    }
                }
            }
            DXLog.LOGD(DroidXState.decode(""), ScanResult.decode("") + j);
            if (j == 0) {
                DXLog.LOGD(DroidXState.decode(""), ScanResult.decode(""));
            }
        }
        return ret;
    }

    private void runScan() {
        ScanResult result;

        // By operator precedence this exits when the engine is unavailable, or when context is
        // null while the status is -1.
        if (!BEngineHelper.isEngineAvailable() || context == null && ScanState2.getStatus(state) == -1) {
            DXLog.LOGW(ScanResult.decode(""), DroidXState.decode(""));
            return;
        }

        List<ActivityManager.RunningAppProcessInfo> processes;

        // Cleared first, so statuses 9, 10 and 11, and any status outside the list below, leave
        // the scan results null.
        ScanState2.setScanResults(state, null);
        if (ScanState2.getStatus(state) == 7 || ScanState2.getStatus(state) == 0
                || ScanState2.getStatus(state) == 1 || ScanState2.getStatus(state) == 2
                || ScanState2.getStatus(state) == 10 || ScanState2.getStatus(state) == 4
                || ScanState2.getStatus(state) == 5 || ScanState2.getStatus(state) == 8
                || ScanState2.getStatus(state) == 9 || ScanState2.getStatus(state) == 11
                || ScanState2.getStatus(state) == 13 || ScanState2.getStatus(state) == 14) {

            // Status 10 only stores the value returned by the pattern refresh in the retry count,
            // then ends.
            if (ScanState2.getStatus(state) == 10) {
                ScanState2.setRetryCount(state, BEngineHelper.refreshPatternVersionFor(engineHelper, context));
                return;//--- exit
            }

            else if (ScanState2.getStatus(state) == 9) {
                // Status 9 turns the synchronous rooting report into RootingResult entries in a
                // fresh list.
                String sResult = BEngineJNI.RootingCheck(context, 0);
                ScanState2.setRootingResults(state, new ArrayList<RootingResult>());

                if (sResult != null && sResult.length() > 0) {
                    // For an error reply, the text after the first two characters is split, and
                    // its first word picks type -2 or -1 for a single entry.
                    if (sResult.startsWith(ScanResult.decode(""))) {
                        DXLog.LOGE(DroidXState.decode(""), ScanResult.decode("") + sResult);
                        String[] words = sResult.substring(2).split(DroidXState.decode(""));
                        RootingResult rootingResult = new RootingResult();
                        if (ScanResult.decode("").equals(words[0])) {
                            rootingResult.setType(-2);
                        } else {
                            rootingResult.setType(-1);
                        }
                        ScanState2.getRootingResults(state).add(rootingResult);
                        return;//--- exit
                    } else {
                        String[] lines = sResult.split(DroidXState.decode(""));
                        // Only lines with the fixed prefix are parsed. The first such line with
                        // fewer than four fields ends the run, and entries already added are kept.
                        for (int j = 0; j < lines.length; j++) {
                            if (lines[j].startsWith(ScanResult.decode(""))) {
                                String[] words = lines[j].split(DroidXState.decode(""));
                                if (words.length < 4) {
                                    return;//--- exit
                                } else {
                                    RootingResult rootingResult = new RootingResult();
                                    int type = 0;
                                    // A non-numeric first field becomes type 0 instead of failing
                                    // the check.
                                    try {
                                        type = Integer.parseInt(words[0]);
                                    } catch (Exception e) {
                                        type = 0;
                                    }
                                    rootingResult.setType(type);
                                    rootingResult.setPath(words[1]);
                                    rootingResult.setDescription(words[2]);
                                    rootingResult.setDetailDescription(words[3]);

                                    ScanState2.getRootingResults(state).add(rootingResult);
                                }
                            }
                        }
                    }
                }
                return;//--- exit
            }

            else if (ScanState2.getStatus(state) == 11) {
                // Status 11 expects a ResultCallback as its argument; any other type throws
                // ClassCastException, which run catches and logs.
                BEngineJNI.setListener((ResultCallback) argument);

                BEngineJNI.RootingCheckEx(0);
                ScanState2.setRootingResults(state, new ArrayList<RootingResult>());

                // When the helper's map has entries after the extended check, each key yields a
                // result; otherwise the code falls back to the plain rooting report.
                if (!BEngineHelper.getThreadNamesFor(engineHelper).isEmpty()) {
                    Set<Long> keys = (Set<Long>) BEngineHelper.getThreadNamesFor(engineHelper).keySet();
                    for (Long key : keys) {
                        // A negative key replaces everything gathered so far with a single error
                        // entry: -20 gives type -2 and any other negative key gives -1.
                        if (key < 0) {
                            RootingResult rootingResult = new RootingResult();
                            if (key == -20L) {
                                rootingResult.setType(-2);
                            } else {
                                rootingResult.setType(-1);
                            }
                            ScanState2.getRootingResults(state).clear();
                            ScanState2.getRootingResults(state).add(rootingResult);
                            return;//--- exit
                        }
                        String str = (String) BEngineHelper.getThreadNamesFor(engineHelper).get(key);

                        String[] words = str.split(ScanResult.decode(""));
                        // Each value needs at least two fields, description then path; a shorter
                        // value ends the run and keeps the earlier entries.
                        if (words.length < 2) {
                            return;//--- exit
                        } else {
                            RootingResult rootingResult = new RootingResult();
                            // The type keeps the key modulo 1024 with bit 1024 set, so key 5 gives
                            // 1029 and key 1030 gives 1030. Keys that reach this point are not
                            // negative, so Math.abs leaves them unchanged.
                            int type = (int) (Math.abs(key) % 0x00000400L) | 0x00000400;
                            rootingResult.setType(type);
                            rootingResult.setPath(words[1]);
                            rootingResult.setDescription(words[0]);

                            ScanState2.getRootingResults(state).add(rootingResult);
                        }
                    }
                } else {
                    String sResult = BEngineJNI.RootingCheck(context, 0);
                    if (sResult != null && sResult.length() > 0) {
                        // Error replies are handled as in status 9: a single entry typed -2 or -1,
                        // chosen by the first word after two characters.
                        if (sResult.startsWith(DroidXState.decode(""))) {
                            DXLog.LOGE(ScanResult.decode(""), DroidXState.decode("") + sResult);
                            String[] words = sResult.substring(2).split(ScanResult.decode(""));
                            RootingResult rootingResult = new RootingResult();
                            if (DroidXState.decode("").equals(words[0])) {
                                rootingResult.setType(-2);
                            } else {
                                rootingResult.setType(-1);
                            }
                            ScanState2.getRootingResults(state).add(rootingResult);
                            return;//--- exit
                        } else {
                            // The fallback builds one RootingResult that holds the best-ranked
                            // finding. Its tier starts at 0x3800, so any of the tiers below can
                            // replace it.
                            String[] words = sResult.split(ScanResult.decode(""));
                            RootingResult rootingResult = new RootingResult();
                            int type = 0x00003800;
                            for (int j = 0; j < words.length; j++) {
                                if (words[j].startsWith(DroidXState.decode(""))) {
                                    String[] tokens = words[j].split(ScanResult.decode(""));

                                    // A prefixed entry with fewer than four tokens stops the scan
                                    // of the remaining entries; the result is still added below.
                                    if (tokens.length < 4) {
                                        break;
                                    }

                                    // An unparseable type falls back to 0 and is treated as an
                                    // ordinary finding.
                                    int nType = 0;
                                    try {
                                        nType = Integer.parseInt(tokens[0]);
                                    } catch (Exception e) {}

                                    // A negative engine type is written to the result but does not
                                    // lower the local tier, so any later finding still overwrites
                                    // it.
                                    if (nType < 0) {
                                        rootingResult.setType(nType);
                                    } else {
                                        // the lower the type, the higher the priority of the finding
                                        String kind = tokens[2];
                                        // The first kind gives 0x2000 or 0x3000 depending on the
                                        // path suffix, the second kind gives 0x2800, and the
                                        // remaining kinds give 0x3000. Each tier replaces the
                                        // stored finding only when it is lower than the current
                                        // one. For example, a 0x3000 finding followed by a 0x2800
                                        // one ends with the path and texts of the 0x2800 finding.
                                        if (kind.equals(DroidXState.decode(""))) {
                                            if (tokens[1].endsWith(DroidXState.decode(""))) {
                                                if (type > 0x00002000) {
                                                    type = 0x00002000;
                                                    rootingResult.setType(type);
                                                    rootingResult.setPath(tokens[1]);
                                                    rootingResult.setDescription(tokens[2]);
                                                    rootingResult.setDetailDescription(tokens[3]);
                                                }
                                            } else {
                                                if (type > 0x00003000) {
                                                    type = 0x00003000;
                                                    rootingResult.setType(type);
                                                    rootingResult.setPath(tokens[1]);
                                                    rootingResult.setDescription(tokens[2]);
                                                    rootingResult.setDetailDescription(tokens[3]);
                                                }
                                            }
                                        } else if (kind.equals(ScanResult.decode(""))) {
                                            if (type > 0x00002800) {
                                                type = 0x00002800;
                                                rootingResult.setType(type);
                                                rootingResult.setPath(tokens[1]);
                                                rootingResult.setDescription(tokens[2]);
                                                rootingResult.setDetailDescription(tokens[3]);
                                            }
                                        } else if (kind.equals(DroidXState.decode(""))
                                                || kind.equals(ScanResult.decode(""))) {
                                            if (type > 0x00003000) {
                                                type = 0x00003000;
                                                rootingResult.setType(type);
                                                rootingResult.setPath(tokens[1]);
                                                rootingResult.setDescription(tokens[2]);
                                                rootingResult.setDetailDescription(tokens[3]);
                                            }
                                        }
                                    }
                                }
                            }
                            // Added even when no entry matched; in that case only the fields the
                            // loop set, if any, are filled.
                            ScanState2.getRootingResults(state).add(rootingResult);
                        }
                    }
                }
                return; //--- exit
            } else {
                // Resets the shared running flag and the stop state, so a stop request left from
                // an earlier run does not end this scan at once.
                BEngineHelper.bRunningAsynctask = false;
                BEngineHelper.setStopState(0);

                // Status 4 passes the folder list string to the engine and keeps it as the detail,
                // then continues into the full scan below.
                if (ScanState2.getStatus(state) == 4) {
                    final String safeFiles = (String) argument;
                    BEngineJNI.SetFolderList(safeFiles);
                    ScanState2.setErrorCode(state, -2);
                    ScanState2.setDetail(state, safeFiles);
                }

                if (ScanState2.getStatus(state) == 5) {
                    // リストを一つの文字列に変換
                    if (argument instanceof ArrayList<?>) {
                        // Status 5 joins the list with one path per line. An argument of another
                        // type sets nothing, but the run still reaches the full scan without
                        // collecting packages.
                        ArrayList<String> safeFiles = (ArrayList<String>) argument;
                        StringBuilder safeSB = new StringBuilder();
                        for (int i = 0; i < safeFiles.size(); i++) {
                            safeSB.append(safeFiles.get(i)).append('\n');
                        }
                        DXLog.LOGD(ScanResult.decode(""), DroidXState.decode("") + safeSB);

                        BEngineJNI.SetFolderList(safeSB.toString());
                        ScanState2.setErrorCode(state, -2);
                        ScanState2.setNames(state, safeFiles);
                    }
                }

                // Status 1 scans the APK of each running process given as the argument, then
                // returns without running the full engine scan.
                if (ScanState2.getStatus(state) == 1) {
                    processes = (List<ActivityManager.RunningAppProcessInfo>) argument;

                    ScanState2.setScanResults(state, new ArrayList<ScanResult>());

                    DXLog.LOGD(ScanResult.decode(""), DroidXState.decode("") + processes.size());
                    // Flags hold the process count, which each progress post reuses as its total.
                    ScanState2.setFlags(state, processes.size()); //post total number of processes

                    int person = 0;
                    for (ActivityManager.RunningAppProcessInfo pinfo : processes) {

                        // Checked before each process, so a stop request ends the loop between
                        // packages; results found so far stay in the list.
                        if (BEngineHelper.getStopState() == 1) {
                            return;
                        }

                        result = new ScanResult();
                        result.setPackageName(pinfo.processName);
                        result.setType(0);

                        // Without a context no package lookup is possible, so every process is
                        // skipped.
                        if (context == null) {
                            continue;
                        }
                        PackageManager pm = context.getPackageManager();
                        PackageInfo packinfo; // さらに詳細なパッケージ情報取得
                        try {
                            // A process name that is not an installed package name throws
                            // NameNotFoundException and is skipped.
                            packinfo = pm.getPackageInfo(pinfo.processName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            DXLog.LOGD(ScanResult.decode(""), DroidXState.decode(""));
                            continue;
                        }

                        String sPath = packinfo.applicationInfo.sourceDir;
                        // Paths with the fixed prefix are skipped without scanning.
                        if (sPath != null && sPath.startsWith(ScanResult.decode(""))) {
                            continue;
                        }

                        result.setTargetPath(sPath);

                        String scanR = BEngineJNI.ScanPackage(sPath, BEngineHelper
                                .getEngineModeFor(engineHelper));

                        ScanResult mR = null;
                        DXLog.LOGD(DroidXState.decode(""), pinfo.processName + ScanResult.decode("") + sPath
                                + DroidXState.decode("") + scanR);
                        // A null or blank engine reply has nothing to parse, so no result is
                        // recorded.
                        if (scanR != null && !scanR.trim().equals("")) {
                            mR = BEngineHelper.parseScanResultFor(engineHelper, scanR, result);
                        }

                        if (mR != null) {
                            ScanState2.getScanResults(state).add(mR);

                            // Progress is posted as a separate ScanState2 with code 12, not as the
                            // shared state. person counts only flagged packages: with 10 processes
                            // and hits on the 3rd and 7th, the posts carry 1 of 10 and 2 of 10.
                            ScanState2 progress = new ScanState2(engineHelper);
                            ScanState2.setErrorCode(progress, 12);
                            ScanState2.setFlags(progress, ScanState2.getFlags(state)); //total number of files
                            ScanState2.setProgress(progress, ++person); //progress number of files
                            ScanState2.setMessage(progress, mR.getTargetPath());
                            BEngineHelper.postOnMainLooperFor(engineHelper, progress);
                        }
                    }
                    return;
                }

                // Status 13 expects a String array holding the package name and then the APK path,
                // and scans that one file.
                if (ScanState2.getStatus(state) == 13) {
                    ScanState2.setScanResults(state, new ArrayList<ScanResult>());
                    String[] data = (String[]) argument;
                    String packName = data[0];
                    String sPathName = data[1];

                    result = new ScanResult();
                    result.setPackageName(packName);
                    result.setType(0);
                    result.setTargetPath(sPathName);

                    String scanR = BEngineJNI.ScanPackage(sPathName, BEngineHelper.getEngineModeFor
                            (engineHelper));

                    ScanResult mR = null;
                    DXLog.LOGD(ScanResult.decode(""), packName + DroidXState.decode("") + sPathName
                            + ScanResult.decode("") + scanR);
                    if (scanR != null && !scanR.trim().equals("")) {
                        mR = BEngineHelper.parseScanResultFor(engineHelper, scanR, result);
                    }

                    // Only a finding sets error code 13 and puts the package name in the message;
                    // otherwise the list stays empty.
                    if (mR != null) {
                        ScanState2.setErrorCode(state, 13);
                        ScanState2.setMessage(state, packName);
                        ScanState2.getScanResults(state).add(mR);
                    }

                    return;
                }

                // Status 14 scans one file path given as a String.
                if (ScanState2.getStatus(state) == 14) {
                    ScanState2.setScanResults(state, new ArrayList<ScanResult>());

                    result = new ScanResult();

                    String sPathName = (String) argument;
                    // File.length returns 0 for a missing file, so both missing files and files
                    // under 1000 bytes end with an empty list and a null message.
                    long nLen = new File(sPathName).length();
                    if (nLen < 1000) {
                        ScanState2.setMessage(state, null);
                        ScanState2.getScanResults(state).clear();
                        return;
                    }

                    if (context == null) {
                        ScanState2.setMessage(state, null);
                        ScanState2.getScanResults(state).clear();
                        return;
                    }
                    PackageInfo packArchinfo;
                    try {
                        packArchinfo = context.getPackageManager().getPackageArchiveInfo(sPathName,
                                PackageManager.GET_ACTIVITIES);
                    } catch (Exception e) {
                        ScanState2.setMessage(state, null);
                        ScanState2.getScanResults(state).clear();
                        return;
                    }

                    // An archive the package manager cannot parse is still scanned, just without a
                    // package name.
                    if (packArchinfo != null) {
                        result.setPackageName(packArchinfo.applicationInfo.packageName);
                    }
                    result.setTargetPath(sPathName);

                    String scanR = BEngineJNI.ScanPackage(sPathName, BEngineHelper
                            .getEngineModeFor(engineHelper));

                    ScanResult mR = null;
                    DXLog.LOGD(DroidXState.decode(""), result.getPackageName() + ScanResult.decode("") +
                                    sPathName + DroidXState.decode("") + scanR);
                    if (scanR != null && !scanR.trim().equals("")) {
                        mR = BEngineHelper.parseScanResultFor(engineHelper, scanR, result);
                    }

                    if (mR != null) {
                        ScanState2.setMessage(state, sPathName);
                        ScanState2.getScanResults(state).add(mR);
                    }

                    return;
                }

                // 1. エンジンの検査を開始し、検査対象ファイルの数を取得する。
                // 　 検査フォルダーを設定し、対象ファイル数の取得と検査を開始する
                if (ScanState2.getStatus(state) == 2) {
                    // Status 2 sets error code -1 and skips package collection. Statuses other
                    // than 5 build the package list first and abandon the scan if that fails.
                    ScanState2.setErrorCode(state, -1);
                } else if (ScanState2.getStatus(state) != 5 && collectPackages(0) != 0) {
                    ScanState2.setMessage(state, null);
                    ScanState2.getScanResults(state).clear();
                    return;
                }
                ScanResult.decode("");

                // Status 7 counts objects the same way as status 4; the count comes back as text.
                String totalCount = BEngineJNI.CountObjects(ScanState2.getStatus(state)
                        == 7 ? 4
                        : ScanState2.getStatus(state));
                // If the count cannot be parsed, the total stays 1.
                float fTotal = 1f;
                try {
                    fTotal = Integer.parseInt(totalCount);
                } catch (Exception e) {
                    DXLog.LOGE(DroidXState.decode(""), ScanResult.decode("") + e.getMessage());
                }
                ScanState2.setFlags(state, (int) fTotal);

                // 2. エンジンの検査を開始する
                BEngineJNI.ScanObjectsThread(ScanState2.getStatus(state), 2);

                // 3. エンジンの検査結果を取得する
                String info = DroidXState.decode("");
                // i counts polls. The first three polls only check for an error reply and reset
                // info, so no progress is posted for them.
                int i = 0;
                // Polls every 100 ms while the status text starts with a comma. Any other reply,
                // including the fixed values set in the error branches, ends the loop and is
                // parsed below.
                while (info.length() > 0 && info.charAt(0) == ',') {
                    BEngineHelper.bRunningAsynctask = true;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        DXLog.LOGE(ScanResult.decode(""), DroidXState.decode("") + e.getMessage());
                    }
                    // The current stop state is passed to the engine on every poll.
                    info = BEngineJNI.GetEngineStatus(BEngineHelper.getStopState());

                    // After a stop request, each poll replaces the results with an empty list and
                    // posts no progress, until the reply no longer starts with a comma.
                    if (i < 3 || BEngineHelper.getStopState() == 1) {
                        if (info.startsWith(ScanResult.decode(""))) {
                            DXLog.LOGE(DroidXState.decode(""), ScanResult.decode("") + info);
                            String[] words = info.substring(2).split(DroidXState.decode(""));
                            if (ScanResult.decode("").equals(words[0])) {
                                info = DroidXState.decode("");
                            } else {
                                info = ScanResult.decode("");
                            }
                            break;
                        }

                        if (i < 3) {
                            i++;
                            info = DroidXState.decode("");
                            continue;
                        }

                        ScanState2.setScanResults(state, new ArrayList<ScanResult>());
                        continue;
                    } else {
                        DXLog.LOGI(ScanResult.decode(""), DroidXState.decode("") + info);
                        if (info.startsWith(ScanResult.decode(""))) {
                            DXLog.LOGE(DroidXState.decode(""), ScanResult.decode("") + info);
                            String[] words = info.substring(2).split(DroidXState.decode(""));
                            if (ScanResult.decode("").equals(words[0])) {
                                info = DroidXState.decode("");
                            } else {
                                info = ScanResult.decode("");
                            }
                            break;
                        }
                    }

                    // The split makes at most three parts, so the message in the third part keeps
                    // any separators it contains; the second part is the count done so far.
                    String[] words = info.split(DroidXState.decode(""), 3);

                    // A malformed status line only loses that progress post, because parse and
                    // index errors are caught here.
                    try {
                        if (BEngineHelper.getStopState() == 0) {
                            ScanState2 progress = new ScanState2(engineHelper);
                            ScanState2.setErrorCode(progress, 12);
                            ScanState2.setFlags(progress, ScanState2.getFlags(state)); //total number of files
                            ScanState2.setProgress(progress, Integer.parseInt(words[1])); //progress number of files
                            ScanState2.setMessage(progress, words[2]);
                            BEngineHelper.postOnMainLooperFor(engineHelper, progress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    i++;
                }

                //4. ウィルス検査結果を解析する
                if (BEngineHelper.getStopState() == 0) {
                    // The final reply is parsed only when no stop was requested; otherwise the
                    // results set during the loop remain.
                    ScanState2.setScanResults(state, parseScanResults(info));
                }

                // Cleared after polling ends, whether or not the scan was stopped.
                BEngineHelper.bRunningAsynctask = false;
            }
        }
    }

    @Override
    public void run() {
        // Any exception from runScan is logged by its message only. The finally block notifies
        // listeners after every outcome, including early returns.
        try {
            runScan();
        } catch (Exception e) {
            DXLog.LOGE(ScanResult.decode(""), e.getMessage());
        } finally {
            notifyListeners();
        }
    }
}

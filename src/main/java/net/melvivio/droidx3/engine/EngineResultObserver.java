/*
 * Callback contract for one engine client, identified by the package name it reports. Each method
 * receives one outcome: scans deliver ScanResult objects singly or in lists, rooting checks
 * deliver lists of RootingResult, and the progress calls pass current and total counts.
 */
package net.melvivio.droidx3.engine;

import java.util.List;

/**
 * Receives the engine's results (init, update, scans, rooting check) for one package.
 */
public interface EngineResultObserver {
    String getPackagename();

    void onInitializeComplete(int engine_result);

    void onProgressVirusScan(int current, int total, String path);

    void onUpdateComplete(int resultCode);

    void startEngineAction(int command);

    void onScanComplete(List<ScanResult> result_list);

    void onSingleScanComplete(ScanResult tResult);

    void onMeasureEngineUpdateFilesize(int current, int total);

    void onRootingCheckComplete(List<RootingResult> result_list);

    void onReceiveExtraIntArrayValue(int nRootResultCode, String packagename, int[] extensionCount);

    void onRootingScanComplete(List<RootingResult> result_list);
}

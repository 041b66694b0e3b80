package net.melvivio.droidx3.manager;

import java.util.Map;

/**
 * What the antivirus library reports to the app: start, engine update, rooting check, malware scan.
 * (Written by the shell from the callers: MainActivity implements it, the library's service calls it.)
 */
public interface DroidXCallbackListenerV2 {
    void updateProgress(int progress, String progressState);

    void callbackInit(int returnValue);

    void callbackUpdate(int updatedEngines);

    void callbackDetailMalware(int responseCode);

    void callbackRoot(boolean isRooted);

    void callbackRoot(int responseCode);

    void callbackEngineVersion(String[] mEngineNameArray, String[] mEngineVersionArray);

    void measureUpdateEngine(String engineName);

    void callbackMalware(int responseCode);

    void callbackRealTimeMalware(int responseCode);

    void callbackMalwareResult(int apkResultCode, int detailedResultCode, Map map);
}

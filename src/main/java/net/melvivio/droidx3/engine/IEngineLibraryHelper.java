/*
 * Commands for the scan engine. Observers are registered with a context and removed again, and
 * scans cover all files, installed packages, one or more directories, a single file or a single
 * package. Pattern versions can be read both locally and from the server.
 */
package net.melvivio.droidx3.engine;

import android.content.Context;

/**
 * The engine as the library service's observer drives it.
 */
public interface IEngineLibraryHelper {
    boolean actionStop();

    boolean checkRooting();

    boolean checkRootingEx();

    void registerObserver(Context context, EngineResultObserver observer);

    void removeObserver(EngineResultObserver observer);

    boolean scanAllFiles();

    boolean scanInstalledPackages(boolean thirdPartyOnly);

    boolean scanOneDirectory(String path);

    void scanOneFile(String path);

    void scanOnePackage(String packageName, boolean sourceOnly);

    boolean updateEngine();

    String getCurrentLocalPatternVersion();

    String getCurrentServerPatternVersion();

    void passExtraIntArrayValueToObserver(int messageType, String fileName, int[] values);

    boolean scanDirectories(java.util.ArrayList<String> paths);
}

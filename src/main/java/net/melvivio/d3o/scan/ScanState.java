/*
 * Holds the data for one engine event that ScanMessageHandler reads: a message type selecting the
 * branch, a result or error code, progress counts, the package, directory or directory list used
 * for retries, and the rooting or scan result lists. Access goes through static get/set pairs that
 * take the instance, and each setter returns the value it just stored. The list accessors use raw
 * ArrayList, so callers cast elements themselves, as the handler does with get(0).
 */
package net.melvivio.d3o.scan;

import java.util.ArrayList;

import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class ScanState {
  public final BEngineLibraryHelper engine;

  /**
   * The handler wraps negative values into a one-element result list; -100 also blocks retries and
   * the final idle refresh.
   */
  private int resultType;
  /**
   * Codes the handler acts on: 10 update, 9 and 11 rooting, 12 progress, 13 package and 14 file,
   * with 7, 0, 8 and -2 as retryable scans.
   */
  private int messageType;
  private int progress;
  private int totalCount;
  private int errorCode;
  private String packageName;
  private String directory;
  /**
   * When both are set, a -2 retry uses directories and ignores directory.
   */
  private ArrayList<String> directories;
  private ArrayList<RootingResult> rootingResults;
  private ArrayList<ScanResult> scanResults;

  public ScanState(BEngineLibraryHelper engine) {
    this.engine = engine;

    // Default values
    progress = 0;
    // -1 matches none of the handler's named types, so an unset state falls into the general scan
    // branch.
    messageType = -1;
    // An update with no code set reports -1 to onUpdateComplete.
    errorCode = -1;
    scanResults = null;
    rootingResults = null;
    resultType = 0;
    totalCount = 0;
    packageName = null;
    directory = null;
    directories = null;
  }

  public static int getResultType(ScanState state) {
    return state.resultType;
  }

  public static int setResultType(ScanState state, int resultCode) {
    state.resultType = resultCode;
    return state.resultType;
  }

  public static int getMessageType(ScanState state) {
    return state.messageType;
  }

  public static int setMessageType(ScanState state, int messageType) {
    state.messageType = messageType;
    return state.messageType;
  }

  public static int getProgress(ScanState state) {
    return state.progress;
  }

  public static int setProgress(ScanState state, int progress) {
    state.progress = progress;
    return state.progress;
  }

  public static int getTotalCount(ScanState state) {
    return state.totalCount;
  }

  public static int setTotalCount(ScanState state, int totalCount) {
    state.totalCount = totalCount;
    return state.totalCount;
  }

  public static int getErrorCode(ScanState state) {
    return state.errorCode;
  }

  public static int setErrorCode(ScanState state, int errorCode) {
    state.errorCode = errorCode;
    return state.errorCode;
  }

  public static String getPackageName(ScanState state) {
    return state.packageName;
  }

  public static String setPackageName(ScanState state, String packageName) {
    state.packageName = packageName;
    return state.packageName;
  }

  public static String getDirectory(ScanState state) {
    return state.directory;
  }

  public static String setDirectory(ScanState state, String directory) {
    state.directory = directory;
    return state.directory;
  }

  public static ArrayList getDirectories(ScanState state) {
    return state.directories;
  }

  public static ArrayList setDirectories(ScanState state, ArrayList directories) {
    state.directories = directories;
    return state.directories;
  }

  public static ArrayList getRootingResults(ScanState state) {
    return state.rootingResults;
  }

  public static ArrayList setRootingResults(ScanState state, ArrayList results) {
    state.rootingResults = results;
    return state.rootingResults;
  }

  public static ArrayList getScanResults(ScanState state) {
    return state.scanResults;
  }

  public static ArrayList setScanResults(ScanState state, ArrayList results) {
    state.scanResults = results;
    return state.scanResults;
  }
}

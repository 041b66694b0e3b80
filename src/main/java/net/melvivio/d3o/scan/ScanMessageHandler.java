/*
 * Converts the shared ScanState into observer callbacks on the given looper: handleMessage ignores
 * the Message and branches on the state's message type (10 update, 9 rooting check, 11 rooting
 * recovery, 12 progress, 13 one package, 14 one file, any other a general scan). For types other
 * than 10 and 12, it wraps a negative result type as a one-element result list. It then either
 * retries after recopying assets, when the global recovery flag is set and hasFailedResult agrees,
 * or notifies the observer and re-arms the flag. The flag is cleared before each retry, so no
 * further retry happens here until a report re-arms it.
 */
package net.melvivio.d3o.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class ScanMessageHandler extends Handler {
  public final BEngineLibraryHelper engine;
  /**
   * Read on every message, and rewritten for negative results; the Message itself carries nothing
   * this handler uses.
   */
  public final ScanState state;

  public ScanMessageHandler(BEngineLibraryHelper engine, Looper looper, ScanState state) {
    super(looper);
    this.engine = engine;
    this.state = state;
  }

  /**
   * Returns true only when the first result in the relevant list has a type below -1. Types 9 and
   * 11 look at rooting results, every other type at scan results, and a result type of -100
   * short-circuits to false. After wrapping, a result type of -2 gives true and -1 gives false, so
   * -1 is reported without a retry.
   */
  private boolean hasFailedResult(int msgType) {
    if (ScanState.getResultType(state) == -100) {
      return false;
    }

    if (msgType == 9 || msgType == 11) {
      if ((ScanState.getRootingResults(state) != null)
          && ScanState.getRootingResults(state).size() > 0
          && ((RootingResult) ScanState.getRootingResults(state).get(0)).getType() < -1) {
        return true;
      }
    } else {
      if ((ScanState.getScanResults(state) != null)
          && ScanState.getScanResults(state).size() > 0
          && ((ScanResult) ScanState.getScanResults(state).get(0)).getType() < -1) {
        return true;
      }
    }

    return false;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Without an observer nothing happens at all, including the idle refresh at the end.
    if (BEngineLibraryHelper.getObserver() == null) {
      return;
    }
    // Handle messages based on message type
    if (ScanState.getMessageType(state) == 10) { // in case of updating
      // On -100 the error code is overwritten with -100 before onUpdateComplete. Otherwise it
      // passes on whatever code the state carries, which is -1 by default.
      if (ScanState.getResultType(state) == -100) {
        ScanState.setErrorCode(state, ScanState.getResultType(state));

        // Error to update.
        GlobalValues.setUpdateResult(-100);
      }

      // Notify update result
      BEngineLibraryHelper.getObserver().onMeasureEngineUpdateFilesize(BEngineLibraryHelper.getUpdateResult(), BEngineLibraryHelper.getUpdateResult());
      BEngineLibraryHelper.getObserver().onUpdateComplete(ScanState.getErrorCode(state));

      DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
    } else if (ScanState.getMessageType(state) == 9) { // in case of rooting
      // A negative result type replaces any rooting results already stored with a single
      // RootingResult carrying that type, so hasFailedResult and the observer both see the error
      // as element 0.
      if (ScanState.getResultType(state) < 0) {
        RootingResult rtnValue = new RootingResult();
        rtnValue.setType(ScanState.getResultType(state));
        ScanState.setRootingResults(state, new ArrayList<RootingResult>());
        ScanState.getRootingResults(state).add(rtnValue);
      }

      // for scan error recovery
      if (GlobalValues.isNeedToRecovery() && hasFailedResult(9)) {
        // Clearing the flag before the restart limits recovery to one retry until a reported
        // result sets it back to true.
        GlobalValues.setNeedToRecovery(false);

        // restart
        BEngineLibraryHelper.copyAssetsFor(engine, BEngineLibraryHelper.getContext(engine));

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
        engine.checkRootingThread();
      } else {
        // Notify rooting result
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
        BEngineLibraryHelper.getObserver().onRootingCheckComplete(ScanState.getRootingResults(state));

        // set initial value
        GlobalValues.setNeedToRecovery(true);
      }
    } else if (ScanState.getMessageType(state) == 11) { // in case of rooting recovery
      if (ScanState.getResultType(state) < 0) {
        RootingResult rtnValue = new RootingResult();
        rtnValue.setType(ScanState.getResultType(state));
        ScanState.setRootingResults(state, new ArrayList<RootingResult>());
        ScanState.getRootingResults(state).add(rtnValue);
      }

      // for scan error recovery
      if (GlobalValues.isNeedToRecovery() && hasFailedResult(11)) {
        GlobalValues.setNeedToRecovery(false);

        // restart
        BEngineLibraryHelper.copyAssetsFor(engine, BEngineLibraryHelper.getContext(engine));

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
        // Unlike the type-9 retry, this one also empties the engine's code name map before
        // checkRootingEx runs again.
        BEngineLibraryHelper.getCodeNameMap(engine).clear();
        engine.checkRootingEx();
      } else {
        // Notify rooting result
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
        BEngineLibraryHelper.getObserver().onRootingScanComplete(ScanState.getRootingResults(state));

        // set initial value
        GlobalValues.setNeedToRecovery(true);
      }
    } else if (ScanState.getMessageType(state) == 12) { // in case of scan each package progress
      // Progress neither touches the recovery flag nor triggers the idle refresh below, since type
      // 12 is excluded there.
      BEngineLibraryHelper.getObserver().onProgressVirusScan(
          ScanState.getTotalCount(state), ScanState.getProgress(state), ScanState.getPackageName(state));
    } else {
      if (ScanState.getMessageType(state) == 13) { // in case of scan one package
        if (ScanState.getResultType(state) < 0) {
          ScanResult rtnValue = new ScanResult();
          rtnValue.setType(ScanState.getResultType(state));
          ScanState.setScanResults(state, new ArrayList<ScanResult>());
          ScanState.getScanResults(state).add(rtnValue);
        }

        // for scan error recovery
        if (GlobalValues.isNeedToRecovery() && hasFailedResult(13)) {
          GlobalValues.setNeedToRecovery(false);

          // restart
          BEngineLibraryHelper.copyAssetsFor(engine, BEngineLibraryHelper.getContext(engine));

          DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
          engine.scanOnePackage(ScanState.getPackageName(state), true);
        } else {
          // Notify scan result
          ScanResult result = null;
          // result stays null when the list is null or empty, so onSingleScanComplete can receive
          // null.
          if ((ScanState.getScanResults(state) != null) && (ScanState.getScanResults(state).size() != 0)) {
            result = (ScanResult) ScanState.getScanResults(state).get(0);
          }

          DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
          // set initial value
          GlobalValues.setNeedToRecovery(true);
          DXLog.LOGD(DefineString.decode(""), ScanResult.decode(""));

          BEngineLibraryHelper.getObserver().onSingleScanComplete(result);
        }
      } else if (ScanState.getMessageType(state) == 14) { // in case of scan one file
        if (ScanState.getResultType(state) < 0) {
          ScanResult rtnValue = new ScanResult();
          rtnValue.setType(ScanState.getResultType(state));
          ScanState.setScanResults(state, new ArrayList<ScanResult>());
          ScanState.getScanResults(state).add(rtnValue);
        }

        // for scan error recovery
        if (GlobalValues.isNeedToRecovery() && hasFailedResult(14)) {
          GlobalValues.setNeedToRecovery(false);

          // restart
          BEngineLibraryHelper.copyAssetsFor(engine, BEngineLibraryHelper.getContext(engine));

          DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
          // The file retry takes the file to scan from the state's package name field, since
          // ScanState has no separate file field.
          engine.scanOneFile(ScanState.getPackageName(state));
        } else {
          // set initial value
          DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
          // Same reporting as type 13, except that the idle state and the flag are reset before
          // the observer is called and the log line follows the call.
          GlobalValues.setNeedToRecovery(true);

          // Notify scan result
          ScanResult result = null;
          if ((ScanState.getScanResults(state) != null) && (ScanState.getScanResults(state).size() != 0)) {
            result = (ScanResult) ScanState.getScanResults(state).get(0);
          }

          BEngineLibraryHelper.getObserver().onSingleScanComplete(result);
          DXLog.LOGD(DefineString.decode(""), ScanResult.decode(""));
        }
      } else { // Otherwise
        if (ScanState.getResultType(state) < 0) {
          ScanResult rtnValue = new ScanResult();
          rtnValue.setType(ScanState.getResultType(state));
          ScanState.setScanResults(state, new ArrayList<ScanResult>());
          ScanState.getScanResults(state).add(rtnValue);
        }

        // for scan error recovery
        if (GlobalValues.isNeedToRecovery() && hasFailedResult(ScanState.getMessageType(state))) {
          GlobalValues.setNeedToRecovery(false);

          // restart
          BEngineLibraryHelper.copyAssetsFor(engine, BEngineLibraryHelper.getContext(engine));

          DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
          // Only types 7, 0, 8 and -2 are rerun, and -2 prefers the directory list over the single
          // directory. For any other type, or for -2 with neither set, nothing is rerun and no
          // result is reported in this call, while the flag stays cleared.
          switch (ScanState.getMessageType(state)) {
            case 7:
              engine.scanAllFiles();
              break;

            case 0:
            case 8:
              engine.scanInstalledPackages(true);
              break;

            case -2:
              if (null != ScanState.getDirectories(state)) {
                engine.scanDirectories(ScanState.getDirectories(state));
              } else if (null != ScanState.getDirectory(state)) {
                engine.scanOneDirectory(ScanState.getDirectory(state));
              }
              break;

            default:
              break;
          }
        } else {
          // Notify scan result
          BEngineLibraryHelper.getObserver().onScanComplete(ScanState.getScanResults(state));

          // set initial value
          DXLog.LOGD(DefineString.decode(""), ScanResult.decode(""));
          // This path sets no idle state itself; the refresh below does, because the flag is now
          // true, unless the result type is -100.
          GlobalValues.setNeedToRecovery(true);
        }
      }
    }

    // refresh engine status
    if ((ScanState.getResultType(state) != -100)
        && (ScanState.getMessageType(state) != 12)
        && (GlobalValues.isNeedToRecovery())) {
      // After a retry the flag is false, so this leaves whatever engine state the retry call set;
      // progress messages and -100 results are skipped too.
      DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
    }
  }
}

/*
 * Turns engine callbacks into observer notifications and engine state changes on the handler's
 * looper thread, reading everything from the shared ScanState2 rather than from the message. Each
 * message is routed by the stored state code: 10 reports update completion, 9 and 11 report
 * rooting results, 12 forwards progress, 13 and 14 report a single scan, and any other code
 * reports a bulk scan. For the result-bearing codes, a qualifying error code first triggers a
 * recovery pass that restores pattern files and reruns the same operation, gated by the global
 * recovery flag.
 */
package net.melvivio.d3o.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.provide.Const;

public class EngineMessageHandler extends Handler {

    /**
     * Engine whose running action is reset, whose pattern files are restored and whose scan or
     * rooting methods are rerun on recovery.
     */
    public final BEngineHelper engine;
    /**
     * Shared scan state read through ScanState2's static accessors; its state code picks the
     * branch, and its status, results, names, detail, message, progress and flags feed that
     * branch.
     */
    public final ScanState2 state;

    /**
     * The looper given here fixes the thread on which handleMessage, and so every observer
     * callback, runs.
     */
    public EngineMessageHandler(BEngineHelper engine, Looper looper, ScanState2 state) {
        super(looper);
        this.engine = engine;
        this.state = state;
    }

    /**
     * Returns true when the first stored result carries a type below -1 that is not -100; codes 9
     * and 11 read the rooting results, any other code the scan results. Example: type -5 gives
     * true and allows a retry, while -1, 0 or -100 give false, as does an empty list. The
     * parameter shadows the state field.
     */
    private boolean hasValidResult(int state) {

        if (state == 11 || state == 9) {
            return (ScanState2.getRootingResults(this.state) != null && ScanState2.getRootingResults(this.state).size() > 0 && ScanState2.getRootingResults(this.state).get(0).getType() < -1 && ScanState2.getRootingResults(this.state).get(0).getType() != -100);
        } else {
            return (ScanState2.getScanResults(this.state) != null && ScanState2.getScanResults(this.state).size() > 0 && ScanState2.getScanResults(this.state).get(0).getType() < -1 && ScanState2.getScanResults(this.state).get(0).getType() != -100);
        }
    }

    /**
     * Nothing is read from the message itself; all input comes from the shared state, so that
     * state must be filled in before the message is sent.
     */
    @Override
    public void handleMessage(Message m) {
        super.handleMessage(m);

        ArrayList<EngineResultObserver> observers;
        // Code 10: a status of -100 is copied into the retry count and published as the global
        // update result. Then every observer gets the pattern size as both current and total size,
        // followed by the retry count.
        if ((ScanState2.getState(this.state)) == 10) {
            if (ScanState2.getStatus(this.state) == -100) {
                ScanState2.setRetryCount(this.state, ScanState2.getStatus(this.state));
                GlobalValues.setUpdateResult(-100);
            }
            observers = BEngineHelper.getObservers();
            for (EngineResultObserver o : observers) {
                o.onMeasureEngineUpdateFilesize(BEngineHelper.getPatternSize(), BEngineHelper.getPatternSize());
                o.onUpdateComplete(ScanState2.getRetryCount(this.state));
            }

            // Done after the observers are told, so the action is still marked as running during
            // their callbacks.
            BEngineHelper.resetRunningActionFor(engine);

        } else if ((ScanState2.getState(this.state)) == 9) {
            // A negative status replaces any rooting results with a single placeholder whose type
            // is the status, so hasValidResult and the observers see the error code. Example:
            // status -7 yields one result of type -7.
            if (ScanState2.getStatus(this.state) < 0) {
                RootingResult dummy = new RootingResult();
                dummy.setType(ScanState2.getStatus(this.state));
                ScanState2.setRootingResults(this.state, new ArrayList<RootingResult>());
                ScanState2.getRootingResults(this.state).add(dummy);

            }
            // Retry path: taken only while the recovery flag is set, and it clears the flag first,
            // so a second failure of the rerun goes to the observers instead of retrying again,
            // unless something else sets the flag in between.
            if (GlobalValues.isNeedToRecovery() && this.hasValidResult(9)) {
                GlobalValues.setNeedToRecovery(false);
                BEngineHelper.restorePatternFilesFor(engine, BEngineHelper.getContextFor(engine));
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                // Reruns the rooting check after the pattern files are restored; observers hear
                // nothing from this pass.
                engine.checkRootingThread();
            } else {
                // Final path: the engine goes idle, observers get the rooting results, and the
                // recovery flag is set again so the next operation may retry.
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                {
                    observers = BEngineHelper.getObservers();
                    for (EngineResultObserver o : observers) {
                        o.onRootingCheckComplete(ScanState2.getRootingResults(this.state));
                    }
                }
                
                BEngineHelper.resetRunningActionFor(engine);
                GlobalValues.setNeedToRecovery(true);
            }

        } else if ((ScanState2.getState(this.state)) == 11) {
            // Code 11 follows the same placeholder and retry rules as code 9, but it reruns
            // through checkRootingEx and reports through onRootingScanComplete.
            if (ScanState2.getStatus(this.state) < 0) {
                RootingResult dummy = new RootingResult();
                dummy.setType(ScanState2.getStatus(this.state));
                ScanState2.setRootingResults(this.state, new ArrayList<RootingResult>());
                ScanState2.getRootingResults(this.state).add(dummy);
            }
            if (GlobalValues.isNeedToRecovery() && this.hasValidResult(11)) {
                GlobalValues.setNeedToRecovery(false);
                BEngineHelper.restorePatternFilesFor(engine, BEngineHelper.getContextFor(engine));
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                // Clears the thread-name map that ScanLogCallback fills, so the rerun starts from
                // an empty map.
                BEngineHelper.getThreadNamesFor(engine).clear();
                engine.checkRootingEx();
            } else {
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                {
                    observers = BEngineHelper.getObservers();
                    for (EngineResultObserver o : observers) {
                        o.onRootingScanComplete(ScanState2.getRootingResults(this.state));
                    }
                }
                
                BEngineHelper.resetRunningActionFor(engine);
                GlobalValues.setNeedToRecovery(true);
            }

        } else if ((ScanState2.getState(this.state)) != 12) {

            // Code 13 reruns the single package scan with the stored message, passing true as its
            // second argument.
            if ((ScanState2.getState(this.state)) == 13) {
                if (ScanState2.getStatus(this.state) < 0) {
                    ScanResult dummy = new ScanResult();
                    dummy.setType(ScanState2.getStatus(this.state));
                    ScanState2.setScanResults(this.state, new ArrayList<ScanResult>());
                    ScanState2.getScanResults(this.state).add(dummy);
                }
                if (GlobalValues.isNeedToRecovery() && this.hasValidResult(13)) {
                    GlobalValues.setNeedToRecovery(false);
                    BEngineHelper.restorePatternFilesFor(engine, BEngineHelper.getContextFor(engine));
                    DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                    engine.scanOnePackage(ScanState2.getMessage(this.state), true);
                } else {
                    // Observers get only the first scan result, or null when the list is empty.
                    ScanResult result = null;
                    if (ScanState2.getScanResults(this.state).size() != 0)
                        result = ScanState2.getScanResults(this.state).get(0);
                    DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                    BEngineHelper.resetRunningActionFor(engine);
                    GlobalValues.setNeedToRecovery(true);

                    DXLog.LOGD(Const.decodeXorString(""), Const.decodeXorString(""));
                    {
                        observers = BEngineHelper.getObservers();
                        for (EngineResultObserver o : observers) {
                            o.onSingleScanComplete(result);
                        }
                    }
                    
                }

            } else if ((ScanState2.getState(this.state)) == 14) {

                // Code 14 reruns scanOneFile on the stored message. Its final path resets the
                // running action before going idle, the reverse order of code 13, and otherwise
                // reports the same way.
                if (ScanState2.getStatus(this.state) < 0) {
                    ScanResult dummy = new ScanResult();
                    dummy.setType(ScanState2.getStatus(this.state));
                    ScanState2.setScanResults(this.state, new ArrayList<ScanResult>());
                    ScanState2.getScanResults(this.state).add(dummy);
                }
                if (GlobalValues.isNeedToRecovery() && this.hasValidResult(14)) {
                    GlobalValues.setNeedToRecovery(false);
                    BEngineHelper.restorePatternFilesFor(engine, BEngineHelper.getContextFor(engine));
                    DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                    engine.scanOneFile(ScanState2.getMessage(this.state));
                } else {
                    BEngineHelper.resetRunningActionFor(engine);
                    DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                    GlobalValues.setNeedToRecovery(true);

                    ScanResult result = null;
                    if (ScanState2.getScanResults(this.state).size() != 0)
                        result = ScanState2.getScanResults(this.state).get(0);
                    {
                        observers = BEngineHelper.getObservers();
                        for (EngineResultObserver o : observers) {
                            o.onSingleScanComplete(result);
                        }
                    }
                    DXLog.LOGD(Const.decodeXorString(""), Const.decodeXorString(""));
                }

            } else {
                // Any code not handled above except 12: the same placeholder rule is applied to
                // the scan results before the retry decision.
                if (ScanState2.getStatus(this.state) < 0) {
                    ScanResult dummy = new ScanResult();
                    dummy.setType(ScanState2.getStatus(this.state));
                    ScanState2.setScanResults(this.state, new ArrayList<ScanResult>());
                    ScanState2.getScanResults(this.state).add(dummy);
                }
                // Codes 9 and 11 never reach here, so hasValidResult always tests the scan list on
                // this path.
                if (GlobalValues.isNeedToRecovery() && this.hasValidResult(ScanState2.getState(this.state))) {
                    GlobalValues.setNeedToRecovery(false);
                    BEngineHelper.restorePatternFilesFor(engine, BEngineHelper.getContextFor(engine));
                    DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                    // Each rerun matches the code: 0 and 8 both rescan installed packages with
                    // true, -2 rescans the stored directory list or, failing that, the single
                    // detail directory, and 7 rescans all files. Any other code restores the
                    // pattern files and goes idle without a rerun.
                    switch ((ScanState2.getState(this.state))) {
                        case 0:
                            engine.scanInstalledPackages(true);
                            break;
                        case 8:
                            engine.scanInstalledPackages(true);
                            break;
                        // With both names and detail null, nothing is rerun for -2.
                        case -2:
                            if (ScanState2.getNames(this.state) != null)
                                engine.scanDirectories(ScanState2.getNames(this.state));
                            else if (ScanState2.getDetail(this.state) != null)
                                engine.scanOneDirectory(ScanState2.getDetail(this.state));
                            break;
                        case 7:
                            engine.scanAllFiles();
                            break;
                    }
                } else {
                	{
                        // Observers get the full scan result list, not just its first entry.
                        observers = BEngineHelper.getObservers();
                        for (EngineResultObserver o : observers) {
                            o.onScanComplete(ScanState2.getScanResults(this.state));
                        }
                    }
                    // reset running action
                    BEngineHelper.resetRunningActionFor(engine);

                    DXLog.LOGD(Const.decodeXorString(""), Const.decodeXorString(""));

                    // Sets the retry flag again for the next operation.
                    GlobalValues.setNeedToRecovery(true);
                }


            }

        }
        else {
        	{
                // Code 12 only forwards progress, flags and message; it changes no engine state,
                // and the final check below excludes it as well.
                observers = BEngineHelper.getObservers();
                for (EngineResultObserver o : observers) {
                    o.onProgressVirusScan(ScanState2.getProgress(this.state), ScanState2.getFlags(this.state), ScanState2.getMessage(this.state));
                }
            }
        }

        // Sets idle once more when the status is not -100, the code is not 12 and the recovery
        // flag is set. After a retry pass the flag is false, so this step is skipped there.
        if ((ScanState2.getStatus(this.state) != -100) && (ScanState2.getState(this.state) != 12)){
            if (GlobalValues.isNeedToRecovery()) {
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            }
        }
    }


}

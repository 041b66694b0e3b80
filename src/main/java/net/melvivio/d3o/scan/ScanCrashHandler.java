/*
 * Handles uncaught thread exceptions during a scan by marking the native side ready and stopping
 * the action.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;
import net.melvivio.droidx3.provide.Const;

public class ScanCrashHandler implements Thread.UncaughtExceptionHandler {

    public final BEngineLibraryHelper engine;

    public ScanCrashHandler(BEngineLibraryHelper engine) {
        this.engine = engine;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Acts only while the engine state is SCAN. In every case the exception is neither
        // rethrown nor passed on, so nothing else sees it through this handler.
        if (DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN)) {
            BEngineLibraryHelper.setNativeReady(true);
            BEngineLibraryHelper.setActionStop(0, Const.decodeXorString(""));
        }
    }
}

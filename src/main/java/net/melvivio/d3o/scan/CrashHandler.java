/*
 * Uncaught-exception handler for an engine library helper. It logs the method name of every stack
 * frame. Unless some frame names one expected method, it posts a ScanState with error code -1 and
 * message type 11 through the helper.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final BEngineLibraryHelper library;

    public CrashHandler(BEngineLibraryHelper engineLibraryHelper) {
        library = engineLibraryHelper;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Becomes true once any frame matches; the loop keeps going, so every frame is still
        // logged.
        boolean matched = false;
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int i = stackTrace.length;
        for (int j = 0; j < i; j++) {
            StackTraceElement stackTraceElement = stackTrace[j];
            DXLog.LOGD(RootingResult.decryptString(""), DroidXState.decryptString("") + stackTraceElement.getMethodName());
            if (stackTraceElement.getMethodName().equals(RootingResult.decryptString("")))
                matched = true;
        }
        // Report the crash only when no frame matches the expected method
        if (!matched) {
            ScanState scanState = new ScanState(library);
            ScanState.setErrorCode(scanState, -1);
            ScanState.setMessageType(scanState, 11);
            BEngineLibraryHelper.postMessageFor(library, scanState);
        }
    }

}

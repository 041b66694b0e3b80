/*
 * Handles uncaught exceptions on the threads it is installed on. It logs the method name of every
 * stack frame. Unless one of those names matches the name from ScanResult.decode, it posts a
 * ScanState with result type -1 and message type 9 to the BEngineLibraryHelper engine.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class RootCheckCrashHandler implements Thread.UncaughtExceptionHandler {
  public final BEngineLibraryHelper engine;

  public RootCheckCrashHandler(BEngineLibraryHelper engine) {
    this.engine = engine;
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    DXLog.LOGE(ScanResult.decode(""), DroidXState.decode(""));

    int flag = 0;
    StackTraceElement[] stkTraceList = e.getStackTrace();

    // The loop does not stop at a match, so every frame is logged.
    for (StackTraceElement element : stkTraceList) {
      DXLog.LOGD(ScanResult.decode(""), DroidXState.decode("") + element.getMethodName());

      if (element.getMethodName().equals(ScanResult.decode(""))) flag = 1;
    }

    // flag is still 0 only when no frame matched.
    if (flag == 0) {
      ScanState param = new ScanState(engine);
      ScanState.setResultType(param, -1);
      ScanState.setMessageType(param, 9);

      BEngineLibraryHelper.postMessageFor(engine, param);
    }
  }
}

/*
 * Serves as an uncaught-exception handler that logs the method name of each stack frame and,
 * unless some frame matches a fixed method name, posts a ScanState2 with status -1 and error code
 * 11 through the engine's main-looper helper.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class RecoveryCrashHandler implements Thread.UncaughtExceptionHandler {
  public final BEngineHelper engine;

  public RecoveryCrashHandler(BEngineHelper engine) {
    this.engine = engine;
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    int flag = 0;
    StackTraceElement[] stkTraceList = e.getStackTrace();

    for (StackTraceElement element : stkTraceList) {
      DXLog.LOGD(DroidXState.decode(""), Util.decode("") + element.getMethodName());

      // flag is never reset, so a single matching frame anywhere in the trace suppresses the post.
      if (element.getMethodName().equals(DroidXState.decode(""))) flag = 1;
    }

    if (flag == 0) {
      ScanState2 param = new ScanState2(engine);
      ScanState2.setStatus(param, -1);
      ScanState2.setErrorCode(param, 11);

      BEngineHelper.postOnMainLooperFor(engine, param);
    }
  }
}

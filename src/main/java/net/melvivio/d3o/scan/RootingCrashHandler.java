/*
 * Handles an uncaught exception by logging an error line and every frame's method name, then, only
 * if no frame matches a fixed method name, posting a ScanState2 with status -1 and error code 9
 * through the engine's main-looper helper.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.provide.Const;

public class RootingCrashHandler implements Thread.UncaughtExceptionHandler {
  public final BEngineHelper engine;

  public RootingCrashHandler(BEngineHelper engine) {
    this.engine = engine;
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    DXLog.LOGE(Const.decode(""), RootingResult.decode(""));

    int flag = 0;
    StackTraceElement[] stkTraceList = e.getStackTrace();

    for (StackTraceElement element : stkTraceList) {
      DXLog.LOGD(Const.decode(""), RootingResult.decode("") + element.getMethodName());

      // One match is enough: flag only moves from 0 to 1 and is checked after the whole trace has
      // been logged.
      if (element.getMethodName().equals(Const.decode(""))) flag = 1;
    }

    if (flag == 0) {
      ScanState2 param = new ScanState2(engine);
      ScanState2.setStatus(param, -1);
      ScanState2.setErrorCode(param, 9);

      BEngineHelper.postOnMainLooperFor(engine, param);
    }
  }
}

/*
 * Handler that holds a weak reference to a DroidXLibraryService and dispatches messages by their
 * what code; it does nothing if the service is gone or has no scanner. Code 0 continues or starts
 * a scan according to the detail-scan option in GlobalValues. Code 5 reports update result 8 to
 * the callback listener and clears the service's active flag.
 */
package net.melvivio.antivirus;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class ServiceMessageHandler extends Handler {

    public WeakReference<DroidXLibraryService> serviceRef;

    public ServiceMessageHandler(DroidXLibraryService service) {
        this.serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        DroidXLibraryService dxLibraryService = this.serviceRef.get();
        if (dxLibraryService != null && DroidXLibraryService.getScanner(dxLibraryService) != null) {
            switch (message.what) {
                case 0:
                    // Option 1 moves the scanner to its next queued item, option 2 starts a scan
                    // with code 17, and options 3 and 4 start one with code 18; any other option
                    // ignores the message.
                    switch (GlobalValues.getDetailScanOption()) {
                        case 1:
                            ScanEngineObserver.accessScanNextQueued(DroidXLibraryService.getScanner(dxLibraryService));
                            return;
                        case 2:
                            ScanEngineObserver.accessStartScan(DroidXLibraryService.getScanner(dxLibraryService), 17, null, true);
                            return;
                        case 3:
                        case 4:
                            ScanEngineObserver.accessStartScan(DroidXLibraryService.getScanner(dxLibraryService), 18, null, true);
                            return;
                        default:
                            return;
                    }
                case 5:
                    // Runs only while the service is marked active and clears that flag
                    // afterwards, so a repeated message 5 reports nothing until the service is set
                    // active again.
                    if (DroidXLibraryService.isActive(dxLibraryService)) {
                        DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                        if (DroidXLibraryService.getCallbackListener(dxLibraryService) != null) {
                            // The result is stored in GlobalValues before the callback reads it
                            // back, so later readers of GlobalValues also see 8.
                            GlobalValues.setUpdateResult(8);
                            DroidXLibraryService.getCallbackListener(dxLibraryService).callbackUpdate(GlobalValues.getUpdateResult());
                        }
                        DroidXLibraryService.setActive(dxLibraryService, false);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}

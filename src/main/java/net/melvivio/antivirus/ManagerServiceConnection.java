/*
 * Android ServiceConnection that links a DroidXLibraryManager to the library service. On connect
 * it casts the binder to ServiceProvider and stores the service on the manager. It then marks the
 * manager bound, forwards any callback listener, starts the notification on a separate thread when
 * enabled, and finally initializes the service. On disconnect it stops the service and clears both
 * the bound flag and the stored service.
 */
package net.melvivio.antivirus;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class ManagerServiceConnection implements ServiceConnection {
    public final DroidXLibraryManager manager;

    public ManagerServiceConnection(DroidXLibraryManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // The binder has to implement ServiceProvider, as ServiceBinder does; otherwise the
            // cast throws and the catch below resets the service to null.
            DroidXLibraryManager.setService(manager, ((ServiceProvider) iBinder).getService());
            if (DroidXLibraryManager.getService(manager) != null) {
                DroidXLibraryManager.setBound(true);
                // The listener is forwarded before initializeDroidXService, so the service already
                // holds it when initialization starts.
                if (DroidXLibraryManager.getCallbackListener(manager) != null) {
                    DroidXLibraryManager.getService(manager).setDXCallbackListener(DroidXLibraryManager.getCallbackListener(manager));
                }
                if (DroidXLibraryManager.isNotificationUse(manager)) {
                    new Thread(new ConnectionStarter(this)).start();
                }
                DroidXLibraryManager.getService(manager).initializeDroidXService();
                return;
            }
            DXLog.LOGE(DroidXLibraryManager.getTag(), DroidXLibraryManager.decryptString(""));
        } catch (Exception e) {
            DroidXLibraryManager.setService(manager, null);
            DXLog.LOGE(DroidXLibraryManager.getTag(), (DroidXLibraryManager.decryptString("") + e.getMessage()));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        DXLog.LOGE(DroidXLibraryManager.getTag(), DroidXLibraryManager.decryptString(""));
        manager.stopService();
        DroidXLibraryManager.setBound(false);
        DroidXLibraryManager.setService(manager, null);
    }
}

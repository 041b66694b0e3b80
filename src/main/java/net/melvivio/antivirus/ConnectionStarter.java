/*
 * Runnable that asks DroidXLibraryManager to show the notification for the manager held by the
 * given service connection; ManagerServiceConnection runs it on a new thread.
 */
package net.melvivio.antivirus;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class ConnectionStarter implements Runnable {
    public final ManagerServiceConnection connection;

    public ConnectionStarter(ManagerServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        DroidXLibraryManager.showNotificationOf(connection.manager);
    }
}

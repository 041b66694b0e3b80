/*
 * Runnable that asks DroidXLibraryManager to show the notification for the manager it holds; it
 * does the same work as ConnectionStarter but takes the manager directly.
 */
package net.melvivio.antivirus;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class ManagerInitRunnable implements Runnable {

    public final DroidXLibraryManager manager;

    public ManagerInitRunnable(DroidXLibraryManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        DroidXLibraryManager.showNotificationOf(manager);
    }
}

/*
 * Binder for in-process clients; getService returns the DroidXLibraryService itself, which
 * ManagerServiceConnection reaches by casting this binder to ServiceProvider.
 */
package net.melvivio.antivirus;

import android.os.Binder;

import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;

public class ServiceBinder extends Binder implements ServiceProvider {
    public final DroidXLibraryService service;

    public ServiceBinder(DroidXLibraryService service) {
        this.service = service;
    }

    @Override
    public LibraryServiceApi getService() {
        return service;
    }
}

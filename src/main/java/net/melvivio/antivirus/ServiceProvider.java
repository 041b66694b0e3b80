/*
 * Lets a binder expose the library service API; ServiceBinder implements it.
 */
package net.melvivio.antivirus;

public interface ServiceProvider {
    LibraryServiceApi getService();
}

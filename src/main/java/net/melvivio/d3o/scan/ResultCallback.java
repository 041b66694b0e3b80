/*
 * Receives one named byte value together with a size; ScanLogCallback and LibraryLogCallback use
 * the size as their map key.
 */
package net.melvivio.d3o.scan;

public interface ResultCallback {
    void onDataReceived(String key, byte[] value, long size);
}

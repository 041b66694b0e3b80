/*
 * Receives an integer result when initialization completes; InitCompleteNotifier implements it.
 */
package net.melvivio.antivirus;

public interface InitCompleteCallback {
    void onInitComplete(int result);
}

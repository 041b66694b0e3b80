/*
 * Callback through which a finished thread of type E is reported to a listener.
 */
package net.melvivio.d3o.scan;

public interface ThreadCompleteListener<E extends Thread> {
  void notifyOfThreadComplete(final E thread);
}

/*
 * Provides a ResultCallback whose receive method discards every type, payload and timestamp; the
 * engine it is built with is only stored.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class EmptyEngineCallback implements ResultCallback {
  public final BEngineLibraryHelper engine;

  public EmptyEngineCallback(BEngineLibraryHelper engine) {
    this.engine = engine;
  }

  @Override
  public void onDataReceived(String type, byte[] data, long created) {
  }
}

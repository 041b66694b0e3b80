/*
 * Implements ResultCallback by discarding every key, value and size it receives, so no engine map
 * is touched.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class NullResultCallback implements ResultCallback {

    public final BEngineHelper engine;

    public NullResultCallback(BEngineHelper engine) {
        this.engine = engine;
    }

    @Override
    public void onDataReceived(String key, byte[] value, long size) {
        // do nothing
    }
}

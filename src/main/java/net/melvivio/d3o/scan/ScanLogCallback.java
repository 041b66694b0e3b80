/*
 * Records each reported entry in the engine's thread-name map, keyed by size.
 */
package net.melvivio.d3o.scan;

import java.util.HashMap;

import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class ScanLogCallback implements ResultCallback {

    public final BEngineHelper engine;

    public ScanLogCallback(BEngineHelper engine) {
        this.engine = engine;
    }

    @Override
    public void onDataReceived(String key, byte[] value, long size) {
        HashMap<Long, String> namesOfThisEngine = BEngineHelper.getThreadNamesFor(engine);
        // Joins the key, the LookupStrings.decodeString string and the bytes in the default
        // charset; EngineMessageHandler clears this map before rerunning the code 11 check.
        namesOfThisEngine.put(size, key + LookupStrings.decodeString("") + new String(value));
    }
}

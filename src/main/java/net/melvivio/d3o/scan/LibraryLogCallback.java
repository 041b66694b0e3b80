/*
 * Records each reported entry in the library engine's code-name map, keyed by the size argument.
 */
package net.melvivio.d3o.scan;

import java.util.HashMap;

import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class LibraryLogCallback implements ResultCallback {

    public final BEngineLibraryHelper libraryEngine;

    public LibraryLogCallback(BEngineLibraryHelper engine) {
        libraryEngine = engine;
    }

    @Override
    public void onDataReceived(String key, byte[] value, long size) {
        HashMap<Long, String> namesOfThisEngine = BEngineLibraryHelper.getCodeNameMap(libraryEngine);
        // Joins the key, the string from RootingResult.decodeString and the bytes decoded with the
        // platform default charset; a repeated size overwrites the earlier entry.
        namesOfThisEngine.put(size, key + RootingResult.decodeString("") + new String(value));
    }
}

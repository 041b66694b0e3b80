/*
 * Lists what a bound client may call on the library service: initialize it, send it a Bundle
 * message, and set its callback listener.
 */
package net.melvivio.antivirus;

import android.os.Bundle;

import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;

public interface LibraryServiceApi {
    void initializeDroidXService();

    void sendMessage(Bundle bundle);

    void setDXCallbackListener(DroidXCallbackListenerV2 droidXCallbackListenerV2);
}

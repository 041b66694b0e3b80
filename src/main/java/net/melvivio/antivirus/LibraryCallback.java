/*
 * Defines four hooks: service start and package-install receipt get a Context and Bundle, while
 * state changes and scan events get typed values.
 */
package net.melvivio.antivirus;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public interface LibraryCallback {
    void onServiceStart(Context context, Bundle bundle);

    void onStateChanged(boolean state, int value);

    void onScanEvent(int type, int code, Map data);

    void onPackageInstallReceived(Context context, Bundle bundle);
}

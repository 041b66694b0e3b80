/*
 * Turns a broadcast with one expected action into a Bundle holding the integer code 64, the
 * intent's data string and a fixed string. It passes that bundle, with the context, to the
 * registered service callback. Other actions are ignored, and with no callback registered the
 * bundle is built and dropped.
 */
package net.melvivio.droidx3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class PackageInstallReceiver extends BroadcastReceiver {
    private final String tag = "";
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A broadcast without an action makes getAction() null and this comparison throws.
        if (intent.getAction().equals(DroidXState.decodeString(""))) {
            // Inserting at offset 0 of an empty builder gives the same text as appending.
            DXLog.LOGD(this.tag, new StringBuilder().insert(0, Util.decodeString("")).append(intent.getDataString()).toString());
            final Bundle bundle = new Bundle();
            bundle.putInt(DroidXState.decodeString(""), 64);
            // The data string is stored as is, including any scheme prefix it carries.
            bundle.putString(Util.decodeString(""), intent.getDataString());
            bundle.putString(DroidXState.decodeString(""), Util.decodeString(""));
            if (ServiceCallbackController.getServiceCallback() != null) {
                ServiceCallbackController.getServiceCallback().onPackageInstallReceiverOnReceive(context, bundle);
            }
        }
    }
}

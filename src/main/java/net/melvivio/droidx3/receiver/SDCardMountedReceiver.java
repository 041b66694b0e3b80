package net.melvivio.droidx3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.melvivio.d3o.scan.LookupStrings;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

/**
 * On one expected action, cuts a fixed-length prefix from the text of the intent's data URI and
 * forwards the remainder to the registered service callback. The remainder goes both inside a
 * Bundle tagged with code 65 and as a separate argument.
 */
public class SDCardMountedReceiver extends BroadcastReceiver
{
    private final String tag = "";
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals(RootingResult.decodeString(""))) {
            // The prefix is removed by length only, without checking its content. A 20-character
            // URI and a 7-character prefix leave 13 characters; a URI shorter than the prefix
            // throws, and so does an intent with no data.
            final String substring = intent.getData().toString().substring(LookupStrings.decodeString("").length());
            if (substring != null) {
                DXLog.LOGD(this.tag, new StringBuilder().insert(0, RootingResult.decodeString("")).append(substring).toString());
                final Bundle bundle = new Bundle();
                bundle.putInt(LookupStrings.decodeString(""), 65);
                bundle.putString(RootingResult.decodeString(""), substring);
                bundle.putString(LookupStrings.decodeString(""), RootingResult.decodeString(""));
                if (ServiceCallbackController.getServiceCallback() != null) {
                    // The remainder reaches the callback twice: in the bundle and as the third
                    // argument.
                    ServiceCallbackController.getServiceCallback().onSDCardMountedReceiverOnReceive(context, bundle, substring);
                }
            }
        }
    }
}

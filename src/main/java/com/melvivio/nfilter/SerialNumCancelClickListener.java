/*
 * Cancels the NFilterSerialNum screen when its cancel control is clicked: it may vibrate, drops
 * two kinds of pending handler messages, and finishes with RESULT_CANCELED and an extra of 110 in
 * the intent.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

public class SerialNumCancelClickListener implements android.view.View.OnClickListener {
    public final NFilterSerialNum activity;

    public SerialNumCancelClickListener(NFilterSerialNum serialNum) {
        activity = serialNum;
    }

    @Override
    public void onClick(View view) {
        // Vibration happens only when NFilterSerialNum.isHidden reports true; on API 26 and later
        // the two-argument vibrate overload is called instead.
        if (NFilterSerialNum.isHidden(activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NFilterSerialNum serialNum = activity;
                serialNum.vibrate(NFilterSerialNum.getTimeoutMillis(serialNum), -1);
            } else {
                NFilterSerialNum serialNum = activity;
                serialNum.vibrate(NFilterSerialNum.getTimeoutMillis(serialNum));
            }
        }
        // Messages 100 and 200 are removed before finish so neither reaches the handler after the
        // activity is gone.
        activity.handler.removeMessages(100);
        activity.handler.removeMessages(200);
        // The intent the activity was started with is reused, so its existing extras go back to
        // the caller alongside the new one.
        Intent intent = activity.getIntent();
        intent.putExtra(SecureInputLayout2.decodeString(""), 110);
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}

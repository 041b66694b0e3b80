/*
 * Handles the cancel button of the character pad: it optionally vibrates, clears pending handler
 * work, and closes the activity with a cancelled result.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final NFilterChar charPad;

    public CancelClickListener(NFilterChar nFilterChar) {
        this.charPad = nFilterChar;
    }

    @Override
    public void onClick(View v) {
        // Dropping queued messages with code 100 first keeps them from being delivered after the
        // pad finishes.
        this.charPad.handler.removeMessages(100);
        if (NFilterChar.isTrackUsage(this.charPad)) {
            // API 26 and later use the two-argument vibrate overload with -1; older versions use
            // the single-argument one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.charPad.vibrate(NFilterChar.getDelayMs(this.charPad), -1);
            } else {
                this.charPad.vibrate(NFilterChar.getDelayMs(this.charPad));
            }
        }
        Intent cancelIntent = this.charPad.getIntent();
        cancelIntent.putExtra(SecureInputLayout2.decodeString(""), 110);
        // The result must be set before finish so the caller receives RESULT_CANCELED with the
        // extra value 110.
        this.charPad.setResult(Activity.RESULT_CANCELED, cancelIntent);
        this.charPad.finish();
    }
}

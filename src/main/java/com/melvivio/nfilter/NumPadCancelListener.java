/*
 * Cancels the numeric pad: it optionally vibrates, drops pending UI messages 100 and 200, then
 * returns result 0, RESULT_CANCELED, with extra value 110 and finishes.
 */
package com.melvivio.nfilter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

public class NumPadCancelListener implements View.OnClickListener {
    public final NFilterNum numPad;

    public NumPadCancelListener(NFilterNum nFilterNum) {
        this.numPad = nFilterNum;
    }

    @Override
    public void onClick(View v) {
        if (NFilterNum.isSecureFlag(this.numPad)) {
            // API 26 and later use the two-argument vibrate with -1; older versions use the
            // single-argument call.
            if (Build.VERSION.SDK_INT >= 26) {
                this.numPad.vibrate(NFilterNum.getTimeoutMs(this.numPad), -1);
            } else {
                this.numPad.vibrate(NFilterNum.getTimeoutMs(this.numPad));
            }
        }
        // Both message codes are removed before finish so neither is delivered afterward.
        this.numPad.uiHandler.removeMessages(100);
        this.numPad.uiHandler.removeMessages(200);
        Intent cancelResult = this.numPad.getIntent();
        String str = NFilterController.decode("");
        cancelResult.putExtra(str, 110);
        this.numPad.setResult(0, cancelResult);
        this.numPad.finish();
    }
}

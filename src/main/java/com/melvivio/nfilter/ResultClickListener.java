/*
 * Click handler that, once any input exists, puts the keypad's encrypted and encoded input and its
 * metadata into the launch intent, sets that intent as the result, and finishes the activity. A
 * session check runs first when network checking is on, and vibration happens only when the secure
 * flag is set.
 */
package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class ResultClickListener implements View.OnClickListener {
    public final NFilterNum filterNum;

    public ResultClickListener(NFilterNum nFilterNum) {
        this.filterNum = nFilterNum;
    }

    @Override
    public void onClick(View view) {
        // The session check runs on every click, even when no input exists and nothing else
        // follows.
        if (NFilterNum.isNetworkCheck(this.filterNum)) {
            new ActivityGuard(this.filterNum).checkSession(false);
        }
        // With a length of zero, no result is set and the activity stays open.
        if (this.filterNum.inputLength != 0) {
            if (NFilterNum.isSecureFlag(this.filterNum)) {
                // The vibration length comes from getTimeoutMs.
                if (Build.VERSION.SDK_INT >= 26) {
                    this.filterNum.vibrate(NFilterNum.getTimeoutMs(this.filterNum), -1);
                } else {
                    this.filterNum.vibrate(NFilterNum.getTimeoutMs(this.filterNum));
                }
            }
            NFilterNum.getLaunchIntent(this.filterNum).putExtra(NetworkHelper.xorDecode(""), this.filterNum.encryptedData);
            // Decrypted text is added only when getNormalData is non-null; the bytes become a
            // String in the platform default charset.
            if (NFilterNum.getNormalData(this.filterNum) != null) {
                NFilterNum.getLaunchIntent(this.filterNum).putExtra(ViewUtils.xorDecode(""), new String(NFilterUtils.getInstance().decrypt(this.filterNum.encryptedData)));
            }
            NFilterLOG.i(NetworkHelper.xorDecode(""), ViewUtils.xorDecode("") + NFilterNum.isAutoSubmit(this.filterNum));
            // The encrypted data is put again only when auto-submit is off.
            if (!NFilterNum.isAutoSubmit(this.filterNum)) {
                NFilterNum.getLaunchIntent(this.filterNum).putExtra(NetworkHelper.xorDecode(""), this.filterNum.encryptedData);
            }
            NFilterNum.getLaunchIntent(this.filterNum).putExtra(ViewUtils.xorDecode(""), this.filterNum.encodedData);
            NFilterNum.getLaunchIntent(this.filterNum).putExtra(NetworkHelper.xorDecode(""), NFilterNum.getAesEncData(this.filterNum));
            // The encrypted AES key goes in only when masking is on.
            if (NFilterNum.isMasked(this.filterNum)) {
                NFilterNum.getLaunchIntent(this.filterNum).putExtra(ViewUtils.xorDecode(""), NFilterNum.getEncAesKey(this.filterNum));
            }
            NFilterLOG.i(NetworkHelper.xorDecode(""), ViewUtils.xorDecode("") + this.filterNum.encodedData);
            // Length and limit are stored as int extras.
            NFilterNum.getLaunchIntent(this.filterNum).putExtra(NetworkHelper.xorDecode(""), this.filterNum.inputLength);
            NFilterNum.getLaunchIntent(this.filterNum).putExtra(ViewUtils.xorDecode(""), this.filterNum.inputLimit);
            if (NFilterNum.getFieldName(this.filterNum) != null) {
                NFilterNum.getLaunchIntent(this.filterNum).putExtra(NetworkHelper.xorDecode(""), new String(NFilterNum.getFieldName(this.filterNum)));
            }
            NFilterNum.getLaunchIntent(this.filterNum).putExtra(ViewUtils.xorDecode(""), NFilterNum.getKeypadHint(this.filterNum));
            // A fixed long constant is added as a long extra.
            NFilterNum.getLaunchIntent(this.filterNum).putExtra(NetworkHelper.xorDecode(""), -2516352365369848050L);
            // -1 is Activity.RESULT_OK, so the caller gets a success result carrying this intent.
            this.filterNum.setResult(-1, NFilterNum.getLaunchIntent(this.filterNum));
            NFilterLOG.i(ViewUtils.xorDecode(""), NetworkHelper.xorDecode(""));
            // These log lines only read values back from the intent after setResult, using 0 as
            // the int default.
            NFilterLOG.i(ViewUtils.xorDecode(""), NetworkHelper.xorDecode("") + NFilterNum.getLaunchIntent(this.filterNum).getStringExtra(ViewUtils.xorDecode("")));
            NFilterLOG.i(NetworkHelper.xorDecode(""), ViewUtils.xorDecode("") + NFilterNum.getLaunchIntent(this.filterNum).getStringExtra(NetworkHelper.xorDecode("")));
            NFilterLOG.i(ViewUtils.xorDecode(""), NetworkHelper.xorDecode("") + NFilterNum.getLaunchIntent(this.filterNum).getIntExtra(ViewUtils.xorDecode(""), 0));
            // Handler messages 100 and 200 are removed before finish so that queued work of those
            // kinds does not run while the activity closes.
            this.filterNum.uiHandler.removeMessages(100);
            this.filterNum.uiHandler.removeMessages(200);
            this.filterNum.finish();
        }
    }
}

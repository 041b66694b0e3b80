/*
 * On submit, copies the serial-number screen's entered data into its launch intent as result
 * extras, sets RESULT_OK and finishes the screen. An ActivityGuard check may run first. When
 * plainLength is 0, nothing after the check happens, so an empty entry leaves the screen open.
 * Before finishing, several extras are read back for logging, and handler messages 100 and 200 are
 * cancelled.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class SubmitClickListener implements View.OnClickListener {
    public final NFilterSerialNum serialNum;

    public SubmitClickListener(NFilterSerialNum serialNum) {
        this.serialNum = serialNum;
    }

    @Override
    public void onClick(View view) {
        // These logs run before any check, so even an empty submit records its length.
        NFilterLOG.i(ScreenLayoutHelper.decodeXor(""),
        		StringUtils2.decodeXor(""));
        NFilterLOG.i(ScreenLayoutHelper.decodeXor(""),
        		(new StringBuilder()).insert(0, StringUtils2.decodeXor(""))
        		.append(serialNum.plainLength).toString());

        // The guard runs with the popup disabled, so it never starts the installer and only writes
        // its result to the activity's own intent.
        if (NFilterSerialNum.isWifiCheck(this.serialNum)) {
            ActivityGuard guard = new ActivityGuard(this.serialNum);
            guard.checkSession(false);
        }

        // A zero length skips everything below, including setResult and finish.
        if (this.serialNum.plainLength != 0) {
            if (NFilterSerialNum.isHidden(this.serialNum)) {
                // API 26 and later use the two-argument vibrate with -1, and older versions use
                // the single-argument form; both receive the screen's timeout value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.serialNum.vibrate(NFilterSerialNum.getTimeoutMillis(this.serialNum), -1);
                } else {
                    this.serialNum.vibrate(NFilterSerialNum.getTimeoutMillis(this.serialNum));
                }
            }

            // plainData is put here and again in one of the mask branches below; putExtra replaces
            // any earlier value under the same key.
            NFilterSerialNum.getLaunchIntent(serialNum).putExtra(ScreenLayoutHelper.decodeXor(""), this.serialNum.plainData);
            // Only when plain normal data exists is plainData decrypted through the NFilterUtils
            // singleton and added as a String built with the default charset.
            if (NFilterSerialNum.getPlainNormalData(this.serialNum) != null) {
                NFilterSerialNum serial = this.serialNum;
                NFilterSerialNum.getLaunchIntent(serial).putExtra(StringUtils2.decodeXor(""), new String(NFilterUtils.getInstance().decrypt(serial.plainData)));
            }

            NFilterLOG.i(ScreenLayoutHelper.decodeXor(""),
            		(new StringBuilder()).insert(0, StringUtils2.decodeXor(""))
            		.append(NFilterSerialNum.isMaskPlainText(this.serialNum)).toString());

            // Both branches store plainData; they differ only in the decoded key and the log tag
            // they use.
            if (NFilterSerialNum.isMaskPlainText(this.serialNum)) {
                NFilterLOG.i(ScreenLayoutHelper.decodeXor(""),
                		(new StringBuilder())
                		.insert(0, StringUtils2.decodeXor(""))
                		.append(serialNum.plainData).toString());
                NFilterSerialNum.getLaunchIntent(serialNum).putExtra(ScreenLayoutHelper.decodeXor(""), this.serialNum.plainData);
            } else {
                NFilterLOG.i(StringUtils2.decodeXor(""),
                		(new StringBuilder())
                		.insert(0, ScreenLayoutHelper.decodeXor(""))
                		.append(serialNum.plainData).toString());
                NFilterSerialNum.getLaunchIntent(serialNum).putExtra(StringUtils2.decodeXor(""), this.serialNum.plainData);
            }

            // The encrypted key data is added only in secure mode.
            if (NFilterSerialNum.isSecureMode(serialNum)) {
                NFilterLOG.i(ScreenLayoutHelper.decodeXor(""),
                		(new StringBuilder())
                		.insert(0, StringUtils2.decodeXor(""))
                		.append(NFilterSerialNum.getEncKeyData(this.serialNum)).toString());
                NFilterSerialNum.getLaunchIntent(serialNum).putExtra(ScreenLayoutHelper.decodeXor(""),
                		NFilterSerialNum.getEncKeyData(serialNum));
            }

            // The AES data, encData, length and dummy data are added in every mode.
            NFilterSerialNum.getLaunchIntent(serialNum).putExtra(StringUtils2.decodeXor(""),
            		NFilterSerialNum.getAesEncData(serialNum));
            NFilterSerialNum.getLaunchIntent(this.serialNum).putExtra(ScreenLayoutHelper.decodeXor(""), serialNum.encData);
            NFilterLOG.i(StringUtils2.decodeXor(""),
            		(new StringBuilder())
            		.insert(0, ScreenLayoutHelper.decodeXor(""))
            		.append(serialNum.encData).toString());
            NFilterSerialNum.getLaunchIntent(this.serialNum).putExtra(StringUtils2.decodeXor(""), serialNum.plainLength);
            NFilterSerialNum.getLaunchIntent(serialNum).putExtra(
            		ScreenLayoutHelper.decodeXor(""), this.serialNum.dummyData);

            // The field name bytes become a String with the default charset, and only when they
            // are present.
            if (NFilterSerialNum.getFieldNameBytes(serialNum) != null) {
                NFilterSerialNum.getLaunchIntent(this.serialNum).putExtra(StringUtils2.decodeXor(""),
                	new String(NFilterSerialNum.getFieldNameBytes(serialNum)));
            }

            NFilterSerialNum.getLaunchIntent(serialNum).putExtra(ScreenLayoutHelper.decodeXor(""),
            		NFilterSerialNum.getDecryptedText(serialNum));

            // This long extra is the last one put before setResult, so the result intent carries
            // every extra added above.
            long extraValue = -2515736638855147762L;
            NFilterSerialNum.getLaunchIntent(serialNum).putExtra(StringUtils2.decodeXor(""), extraValue);
            // setResult comes before finish so that the caller receives this intent.
            serialNum.setResult(Activity.RESULT_OK, NFilterSerialNum.getLaunchIntent(serialNum));
            NFilterLOG.i(ScreenLayoutHelper.decodeXor(""),
            		StringUtils2.decodeXor(""));
            NFilterLOG.i(ScreenLayoutHelper.decodeXor(""),
            		(new StringBuilder()).insert(0, StringUtils2.decodeXor(""))
            		.append(NFilterSerialNum.getLaunchIntent(serialNum).getStringExtra(ScreenLayoutHelper.decodeXor("")))
            		.toString());
            NFilterLOG.i(StringUtils2.decodeXor(""),
            		(new StringBuilder()).insert(0, ScreenLayoutHelper.decodeXor(""))
            		.append(NFilterSerialNum.getLaunchIntent(serialNum).getStringExtra(StringUtils2.decodeXor("")))
            		.toString());
            // getIntExtra falls back to 0 when the key is missing or holds a value that is not an
            // int.
            NFilterLOG.i(ScreenLayoutHelper.decodeXor(""),
            		(new StringBuilder()).insert(0, StringUtils2.decodeXor(""))
            		.append(NFilterSerialNum.getLaunchIntent(serialNum).getIntExtra(ScreenLayoutHelper.decodeXor(""), 0))
            		.toString());
            // Pending 100 and 200 messages are removed before finish, so neither is delivered
            // while the screen is closing.
            this.serialNum.handler.removeMessages(100);
            this.serialNum.handler.removeMessages(200);
            this.serialNum.finish();
        }
    }
}

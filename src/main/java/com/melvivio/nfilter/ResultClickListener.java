package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class ResultClickListener implements View.OnClickListener {
    public final NFilterSerialNum filterNum;

    public ResultClickListener(NFilterSerialNum nFilterNum) {
        this.filterNum = nFilterNum;
    }

    @Override
    public void onClick(View view) {
        if (NFilterSerialNum.isNetworkCheck(this.filterNum)) {
            new ActivityGuard(this.filterNum).checkSession(false);
        }
        if (this.filterNum.inputLength != 0) {
            if (NFilterSerialNum.isSecureFlag(this.filterNum)) {
                if (Build.VERSION.SDK_INT >= 26) {
                    this.filterNum.vibrate(NFilterSerialNum.getTimeoutMs(this.filterNum), -1);
                } else {
                    this.filterNum.vibrate(NFilterSerialNum.getTimeoutMs(this.filterNum));
                }
            }
            NFilterSerialNum.getLaunchIntent(this.filterNum).putExtra(NetworkHelper.xorDecode(""), this.filterNum.encryptedData);
            if (NFilterSerialNum.getNormalData(this.filterNum) != null) {
                NFilterSerialNum.getLaunchIntent(this.filterNum).putExtra(ViewUtils.xorDecode(""), new String(NFilterUtils.getInstance().decrypt(this.filterNum.encryptedData)));
            }
            NFilterLOG.i(NetworkHelper.xorDecode(""), ViewUtils.xorDecode("") + NFilterSerialNum.isAutoSubmit(this.filterNum));
            if (!NFilterSerialNum.isAutoSubmit(this.filterNum)) {
                NFilterSerialNum.getLaunchIntent(this.filterNum).putExtra(NetworkHelper.xorDecode(""), this.filterNum.encryptedData);
            }
            NFilterSerialNum.getLaunchIntent(this.filterNum).putExtra(ViewUtils.xorDecode(""), this.filterNum.encodedData);
            NFilterSerialNum.getLaunchIntent(this.filterNum).putExtra(NetworkHelper.xorDecode(""), NFilterSerialNum.getAesEncData(this.filterNum));
            if (NFilterSerialNum.isMasked(this.filterNum)) {
                NFilterSerialNum.getLaunchIntent(this.filterNum).putExtra(ViewUtils.xorDecode(""), NFilterSerialNum.getEncAesKey(this.filterNum));
            }
            NFilterLOG.i(NetworkHelper.xorDecode(""), ViewUtils.xorDecode("") + this.filterNum.encodedData);
            NFilterSerialNum.getLaunchIntent(this.filterNum).putExtra(NetworkHelper.xorDecode(""), this.filterNum.inputLength);
            NFilterSerialNum.getLaunchIntent(this.filterNum).putExtra(ViewUtils.xorDecode(""), this.filterNum.inputLimit);
            if (NFilterSerialNum.getFieldName(this.filterNum) != null) {
                NFilterSerialNum.getLaunchIntent(this.filterNum).putExtra(NetworkHelper.xorDecode(""), new String(NFilterSerialNum.getFieldName(this.filterNum)));
            }
            NFilterSerialNum.getLaunchIntent(this.filterNum).putExtra(ViewUtils.xorDecode(""), NFilterSerialNum.getKeypadHint(this.filterNum));
            NFilterSerialNum.getLaunchIntent(this.filterNum).putExtra(NetworkHelper.xorDecode(""), -2516352365369848050L);
            this.filterNum.setResult(-1, NFilterSerialNum.getLaunchIntent(this.filterNum));
            NFilterLOG.i(ViewUtils.xorDecode(""), NetworkHelper.xorDecode(""));
            NFilterLOG.i(ViewUtils.xorDecode(""), NetworkHelper.xorDecode("") + NFilterSerialNum.getLaunchIntent(this.filterNum).getStringExtra(ViewUtils.xorDecode("")));
            NFilterLOG.i(NetworkHelper.xorDecode(""), ViewUtils.xorDecode("") + NFilterSerialNum.getLaunchIntent(this.filterNum).getStringExtra(NetworkHelper.xorDecode("")));
            NFilterLOG.i(ViewUtils.xorDecode(""), NetworkHelper.xorDecode("") + NFilterSerialNum.getLaunchIntent(this.filterNum).getIntExtra(ViewUtils.xorDecode(""), 0));
            this.filterNum.uiHandler.removeMessages(100);
            this.filterNum.uiHandler.removeMessages(200);
            this.filterNum.finish();
        }
    }
}

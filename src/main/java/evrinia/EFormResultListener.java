/*
 * Callback for eformbot recognition that logs the result code and text, then hands the text to
 * DFESelnoRexCtrl.parseJson.
 */
package evrinia;

import oz.util.eformbot.OZESelnoRexListener;
import oz.viewer.ui.df.DFUtils;
import oz.viewer.ui.df.ctrl.DFESelnoRexCtrl;

public final class EFormResultListener implements OZESelnoRexListener {
    public final DFESelnoRexCtrl ctrl;

    public EFormResultListener(DFESelnoRexCtrl ctrl) {
        super();
        this.ctrl = ctrl;
    }

    @Override
    public final void onResponseResult(String resultStr, int resultCode) {
        DFUtils.d("##### [" + resultCode + "] result by eformbot = " + resultStr);
        this.ctrl.parseJson(resultStr);
    }
}

/*
 * When the combined input dialog closes, reports the value of each check, radio and sign component
 * to the native controller, keyed by the component's index. It then unlocks device rotation and
 * clears the handler's dialog references. Clearing those references is what lets the handler's
 * create and show actions build and open a new dialog afterwards.
 */
package app.listener;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import oz.client.shape.ui.ICSignPadWndSimple;
import oz.viewer.ui.combinedinput.OZCombinedCheck;
import oz.viewer.ui.combinedinput.OZCombinedInputDialog;
import oz.viewer.ui.combinedinput.OZCombinedRadio;
import oz.viewer.ui.combinedinput.OZCombinedSign;
import oz.viewer.ui.combinedinput.OZCombinedSignWnd;
import oz.viewer.ui.main.overlay.ANativeController;

public final class CombinedInputDismissListener implements DialogInterface.OnDismissListener {

    public final CombinedInputHandler handler;

    public CombinedInputDismissListener(CombinedInputHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onDismiss(DialogInterface iface) {
        CombinedInputHandler h = this.handler;
        // Components must be LinearLayout instances or the cast below throws; those that are not
        // check, radio or sign components are skipped without being reported.
        int count = h.inputDialog.getCompLayout().size();
        // Report the value of every component of the dialog back to the native side
        for (int i = 0; i < count; i++) {
            LinearLayout layout = (LinearLayout) h.inputDialog.getCompLayout().get(i);
            if (layout instanceof OZCombinedCheck) {
                OZCombinedCheck check = (OZCombinedCheck) layout;
                if (check.isChecked()) {
                    h.nativeController.nativeOnValueChangedCombined(check.getDFIndex(), 53, new String[]{"true"});
                } else {
                    h.nativeController.nativeOnValueChangedCombined(check.getDFIndex(), 53, new String[]{"false"});
                }
            } else if (layout instanceof OZCombinedRadio) {
                OZCombinedRadio radio = (OZCombinedRadio) layout;
                // Each radio choice is sent as "true" when selected and as an empty string
                // otherwise, so a radio with neither choice selected sends two empty strings.
                String agree = radio.isCheckedAgree() ? "true" : "";
                String disagree = radio.isCheckedDisagree() ? "true" : "";
                h.nativeController.nativeOnValueChangedCombined(radio.getDFIndex(), 81, new String[]{agree, disagree});
            } else if (layout instanceof OZCombinedSign) {
                OZCombinedSign sign = (OZCombinedSign) layout;
                // Unchecked sign components report nothing.
                if (sign.isChecked()) {
                    // With four sign pads the non-default sign uses the second pair
                    int signIndex = sign.isDefaultSign()
                            || h.inputDialog.getSign().size() < 4 ? 0 : 2;
                    // The first pad is index 0 unless there are at least four pads and this sign
                    // is not the default, in which case it is index 2; with three pads a
                    // non-default sign still starts at 0.
                    ICSignPadWndSimple driver = ((OZCombinedSignWnd) h.inputDialog.getSign().get(signIndex)).getSignPad();
                    String data = driver.getComponentData();
                    int width = driver.getWidth();
                    int height = driver.getHeight();
                    ANativeController nc = h.nativeController;
                    int idx = sign.getDFIndex();
                    nc.nativeOnValueChangedCombined(idx, 57,
                            new String[]{data, "first", String.valueOf(width), String.valueOf(height)});

                    // The second pad sits right after the first: four pads with a non-default sign
                    // send pads 2 and 3, two pads send 0 and 1, and a single pad sends only the
                    // first value.
                    if (h.inputDialog.getSign().size() >= 2) {
                        driver = ((OZCombinedSignWnd) h.inputDialog.getSign().get(signIndex + 1)).getSignPad();
                        data = driver.getComponentData();
                        width = driver.getWidth();
                        height = driver.getHeight();
                        idx = sign.getDFIndex();
                        nc.nativeOnValueChangedCombined(idx, 57,
                                new String[]{data, "second", String.valueOf(width), String.valueOf(height)});
                    }
                }
            }
        }

        // Runs after every component has been reported, whether or not any value changed.
        OZCombinedInputDialog.unlockDeviceRotation(h.nativeController.getContext());
        h.inputDialog = null;
        h.dialog = null;
    }
}

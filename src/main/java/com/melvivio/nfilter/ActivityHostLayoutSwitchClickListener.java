/*
 * Handles the layout-switch button of the keypad by choosing the next layout state from the host's
 * current lock mode and layout state. Under one lock-mode constant it toggles between layouts: it
 * swaps the button's image and applies the paired state. Under any other lock mode it only returns
 * the keypad to the state -7938207085153043026L.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.widget.ImageButton;

public class ActivityHostLayoutSwitchClickListener implements android.view.View.OnClickListener {
    public final ActivityHost owner;

    public ActivityHostLayoutSwitchClickListener(ActivityHost keypadView) {
        owner = keypadView;
    }

    @Override
    public void onClick(View imageButton) {
        if (ActivityHost.getLockMode(owner) == 4634733121445232331L) {
            // From the state -7938207085153043026L it moves to -8357371130264045198L. From either
            // of the two other listed states it moves back to -7938207085153043026L. Any other
            // state leaves the image and the layout as they are.
            if (ActivityHost.getLayoutState(owner) == -7938207085153043026L) {
                ((ImageButton) imageButton).setImageResource(owner.resources.getIdentifier(
                        NetworkHelper.xorDecode(""),
                        NFilterController.decode(""),
                        owner.packageName));
                ActivityHost.callApplyState(owner, -8357371130264045198L);
            } else if (ActivityHost.getLayoutState(owner) == -4249568308525616876L
                    || ActivityHost.getLayoutState(owner) == -6247240307665525874L) {
                ((ImageButton) imageButton).setImageResource(owner.resources.getIdentifier(
                        NetworkHelper.xorDecode(""),
                        NFilterController.decode(""),
                        owner.packageName));
                ActivityHost.callApplyState(owner, -7938207085153043026L);
            }
        } else if (ActivityHost.getLayoutState(owner) != -7938207085153043026L) {
            ActivityHost.callApplyState(owner, -7938207085153043026L);
        }
    }
}

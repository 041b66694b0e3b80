/*
 * Toolbar button click listener. The button info first gets a chance to handle the click itself;
 * only if it declines does the click go to the native controller.
 */
package app.listener;

import android.view.View;

import oz.viewer.ui.main.overlay.AButtonInfo;
import oz.viewer.ui.main.overlay.DisallowFastContinuousClickListener;

public final class ButtonClickListener extends DisallowFastContinuousClickListener {
    public final AButtonInfo buttonInfo;

    public ButtonClickListener(AButtonInfo buttonInfo) {
        this.buttonInfo = buttonInfo;
    }

    @Override
    public final void onClickEvent(View view) {
        // A false return means the button info did not handle the click, so the toolbar event is
        // forwarded with the button's index and command.
        if (!buttonInfo.onClickInternal(view)) {
            buttonInfo.getParent().getNativeController().OnToolbarClickEvent(buttonInfo.getIndex(), buttonInfo.getCommand());
        }
    }
}

package app.ui.callbacks;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.OZInputComponent;

/**
 * ICEditWnd 顯示前一個元件的 Runnable
 */
public final class EditShowPrevRunnable implements Runnable {

    public final ICEditWnd editWnd;

    public EditShowPrevRunnable(ICEditWnd editWnd) {
        this.editWnd = editWnd;
    }

    @Override
    public final void run() {
        OZInputComponent inputComponent = editWnd;
        // true is passed for the previous component; NfcShowNextRunnable passes false.
        inputComponent.showPrevNextComp(inputComponent.getPrevCompId(), true);
    }
}

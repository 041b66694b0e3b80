/*
 * Moves from the edit window to the next input component by passing getNextCompId() to
 * showPrevNextComp with false. EditShowPrevRunnable passes true for the previous component.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.OZInputComponent;

/**
 * ICEditWnd 顯示下一個元件的 Runnable
 */
public final class NfcShowNextRunnable implements Runnable {

    public final ICEditWnd editWnd;

    public NfcShowNextRunnable(ICEditWnd editWnd) {
        this.editWnd = editWnd;
    }

    @Override
    public final void run() {
        OZInputComponent inputComponent = editWnd;
        inputComponent.showPrevNextComp(inputComponent.getNextCompId(), false);
    }
}

/*
 * When run, stores the native multi-document save check result into the save view's m_isFolder
 * flag.
 */
package app.dialog.listener;

import oz.viewer.ui.dlg.OZSaveView;

public final class MultiDocCheckRunnable implements Runnable {
    public final OZSaveView saveView;

    public MultiDocCheckRunnable(OZSaveView saveView) {
        this.saveView = saveView;
    }

    @Override
    public final void run() {
        saveView.m_isFolder = saveView.nativeIsSaveMultiDoc();
    }
}

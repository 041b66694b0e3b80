/*
 * Dismiss listener that calls OZInputComponent.unlockDeviceRotation with the manager's mContext
 * whenever its dialog is dismissed. The context is read at dismiss time, not when the listener is
 * built.
 */
package ui.imgmerge.listeners;

import android.content.DialogInterface;

import oz.client.shape.ui.OZInputComponent;
import oz.client.shape.ui.imgmerge.ImageMergeManager;

public final class RotationUnlockListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        OZInputComponent.unlockDeviceRotation(manager.mContext);
    }

    // Fields
    public final ImageMergeManager manager;

    public RotationUnlockListener(ImageMergeManager imageMergeManager) {
        manager = imageMergeManager;
    }
}

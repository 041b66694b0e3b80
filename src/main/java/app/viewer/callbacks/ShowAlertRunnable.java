/*
 * Builds and shows an alert dialog from state stored on the frame view: the icon type, the title
 * and button labels looked up through OZAndroidResource, and the message as given.
 */
package app.viewer.callbacks;

import android.app.AlertDialog;

import oz.main.MainFrameView;
import oz.resource.OZAndroidResource;

public final class ShowAlertRunnable implements Runnable {
    public ShowAlertRunnable(MainFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public final void run() {

        // The left-button label is paired with CancelClickListener, which reports false, and the
        // right-button label with OkClickListener, which reports true; both report through
        // nativeOKCancel.
        new AlertDialog.Builder(MainFrameView.s_context)
                .setIcon(this.frameView.m_nIconType)
                .setTitle(OZAndroidResource.getResource(this.frameView.m_title))
                .setMessage(this.frameView.m_msg)
                .setPositiveButton(OZAndroidResource.getResource(this.frameView.m_leftBtnType), new CancelClickListener(this))
                .setNegativeButton(OZAndroidResource.getResource(this.frameView.m_rightBtnType), new OkClickListener(this))
                .show();
    }

    public final MainFrameView frameView;
}

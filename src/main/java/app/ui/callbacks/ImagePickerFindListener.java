/*
 * Prepares the page before the image picker opens its camera. OnFind receives input components and
 * closes a showing edit field's keyboard or flushes a sign pad, setting a 300 ms delay when it
 * does. OnFindEnd saves the zoom and scroll state, opens the camera and posts
 * ImagePickerCloseRunnable after that delay.
 */
package app.ui.callbacks;

import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.ICImagePickerWnd;
import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.main.OZPageView;
import oz.main.OZPageView.OnFindCompWndListenerBase;

public final class ImagePickerFindListener extends OnFindCompWndListenerBase {
    /**
     * Delay for ImagePickerCloseRunnable. It stays 0 unless OnFind handled a showing edit field or
     * a sign pad, which sets it to 300 ms.
     */
    public long delayMillis = 0;
    /**
     * Set when the page view is ignoring scroll events, and never reset here.
     */
    public boolean ignoringScroll = false;
    public final ICImagePickerWnd imagePickerWnd;

    public ImagePickerFindListener(ICImagePickerWnd imagePickerWnd) {
        this.imagePickerWnd = imagePickerWnd;
    }

    @Override
    public final boolean OnFind(ViewGroup pageView, OZInputComponent comp) {
        // Type 54 is an edit field, 57 a sign pad; both are closed before the camera opens.
        switch (comp.getComponentType()) {
            case 54:
                ICEditWnd wnd = (ICEditWnd) comp;
                // An edit field that is not showing is left alone and does not set the delay.
                if (!wnd.isShow) {
                    return false;
                }
                wnd.keyboardClose();
                wnd.mShownKeyboard = false;
                ((InputMethodManager) this.imagePickerWnd.getContext().getSystemService("input_method")).hideSoftInputFromWindow(wnd.editText.getWindowToken(), 0);
                this.delayMillis = 300;
                return false;
            case 57:
                ICSignPadWnd signWnd = (ICSignPadWnd) comp;
                signWnd.flushInputControls();
                this.delayMillis = 300;
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void OnFindEnd(ViewGroup v) {
        OZPageView pageView = this.imagePickerWnd.getPageView();
        if (pageView != null) {
            // If the window's width or height is zero, the page view first runs checkInputControl
            // with its own size and this window.
            if (this.imagePickerWnd.m_w == 0 || this.imagePickerWnd.m_h == 0) {
                pageView.checkInputControl(pageView.getWidth(), pageView.getHeight(), this.imagePickerWnd.getSelf());
            }
            if (pageView.isIgnoreScrollEvent()) {
                this.ignoringScroll = true;
            }
            // While isStartGallayForNotClosePopup is set, the saved zoom and position are left as
            // they were.
            if (!ICImagePickerWnd.isStartGallayForNotClosePopup) {
                this.imagePickerWnd.m_beforeZoom_Scale = pageView.getZoomScale();
                float positionX = pageView.getScrollPositionX();
                // The saved position is the scroll offset divided by the zoom. At scale 2.0,
                // scroll X 400 is stored as 200, its value at scale 1.
                this.imagePickerWnd.m_beforeZoom_PosX = positionX / this.imagePickerWnd.m_beforeZoom_Scale;
                this.imagePickerWnd.m_beforeZoom_PosY = pageView.getScrollPositionY() / this.imagePickerWnd.m_beforeZoom_Scale;
            }
        }
        // The camera opens unless scroll is being ignored, and status 2 or 8 opens it anyway.
        if (!this.ignoringScroll || this.imagePickerWnd.isStatus(new int[]{2, 8})) {
            this.imagePickerWnd.cameraOpen();
            this.imagePickerWnd.postDelayed(new ImagePickerCloseRunnable(this), this.delayMillis);
        }
    }
}

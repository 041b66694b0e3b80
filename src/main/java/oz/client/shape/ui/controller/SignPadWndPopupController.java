/*
 * Adapts an Android PopupWindow to the sign pad dialog controller contract so the sign pad window
 * can show its content as a popup. init must run first, because it creates the popup that every
 * other method delegates to. setX, setY and setGravity only store values, which show reads when it
 * places the popup over the sign pad window. Dismissals of the popup are relayed to the
 * controller's own dismiss listener through onDismiss.
 */
package oz.client.shape.ui.controller;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import oz.client.shape.ui.ICSignPadWnd;

/**
 * controlling sign pad popup window.
 */
public class SignPadWndPopupController extends SignPadWndDialogController implements
        PopupWindow.OnDismissListener {

    /**
     * popup instance
     */
    private PopupWindow mPopup;
    
    /**
     * x position
     */
    private int mX;
    
    /**
     * y position
     */
    private int mY;
    
    /**
     * gravity
     */
    private int mGravity;
    
    /**
     * Create {@link SignPadWndPopupController}.
     * 
     * @param wnd
     */
    public SignPadWndPopupController(ICSignPadWnd wnd) {
        // The popup is not created here; until init is called, mPopup stays null and every
        // delegating method would throw a NullPointerException.
        super(wnd);
    }
    
    /**
     * @see android.widget.PopupWindow#dismiss()
     * 
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#dismiss()
     */
    @Override
    public void dismiss() {
        // Dismissing the popup also reaches onDismiss below, because init registered this
        // controller as the popup's dismiss listener.
        mPopup.dismiss();
    }

    /**
     * @see android.widget.PopupWindow#getContentView()
     * 
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#getContentView()
     */
    @Override
    public View getContentView() {
        return mPopup.getContentView();
    }
    
    /**
     * Get popup height.
     * 
     * @return
     */
    @Override
    public int getHeight() {
        return mPopup.getHeight();
    }
    
    /**
     * Get popup width.
     * 
     * @return
     */
    @Override
    public int getWidth() {
        return mPopup.getWidth();
    }

    /**
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#init()
     */
    @Override
    public void init() {
        // The popup takes its context from the sign pad window; calling init a second time
        // replaces the popup and drops the content view, size and background set on the earlier
        // one.
        mPopup = new PopupWindow(getWnd().getContext());
        // With this controller as listener, both dismiss and a dismissal raised by the popup
        // itself end in the controller's listener.
        mPopup.setOnDismissListener(this);
    }

    /**
     * @see android.widget.PopupWindow#isShowing()
     * 
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#isShowing()
     */
    @Override
    public boolean isShowing() {
        return mPopup.isShowing();
    }

    /**
     * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
     */
    @Override
    public void onDismiss() {
        // The event is forwarded with this controller as its source; with no listener set, the
        // dismissal passes silently.
        if (getOnDismissListener() != null) {
            getOnDismissListener().onDismiss(this);
        }
    }

    /**
     * @see android.widget.PopupWindow#setBackgroundDrawable(android.graphics.drawable.Drawable)
     * 
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#setBackgroundDrawable(android.graphics.drawable.Drawable)
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        mPopup.setBackgroundDrawable(background);
    }

    /**
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#setContentView(android.view.View)
     */
    @Override
    public void setContentView(View view) {
        mPopup.setContentView(view);
    }

    /**
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#setGravity(int)
     */
    @Override
    public void setGravity(int gravity) {
        // The value is only stored and is used by the next show, so it does not move a popup
        // already showing; if never set it stays 0.
        mGravity = gravity;
    }

    /**
     * @see android.widget.PopupWindow#setHeight(int)
     * 
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#setHeight(int)
     */
    @Override
    public void setHeight(int height) {
        mPopup.setHeight(height);
    }

    /**
     * @see android.widget.PopupWindow#setTouchInterceptor(android.view.View.OnTouchListener)
     * 
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#setTouchInterceptor(android.view.View.OnTouchListener)
     */
    @Override
    public void setTouchInterceptor(View.OnTouchListener l) {
        mPopup.setTouchInterceptor(l);
    }

    /**
     * @see android.widget.PopupWindow#setWidth(int)
     * 
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#setWidth(int)
     */
    @Override
    public void setWidth(int width) {
        mPopup.setWidth(width);
    }

    /**
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#setX(int)
     */
    @Override
    public void setX(int x) {
        // Stored like gravity and read only by show; changing it while the popup is showing has no
        // effect until it is shown again.
        mX = x;
    }

    /**
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#setY(int)
     */
    @Override
    public void setY(int y) {
        mY = y;
    }

    /**
     * @see android.widget.PopupWindow#showAtLocation(android.view.View, int, int, int)
     * 
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#show()
     */
    @Override
    public void show() {
        // The sign pad window is the parent view for placement, and gravity, x and y are whatever
        // the setters last stored, each 0 if never set.
        mPopup.showAtLocation(getWnd(), mGravity, mX, mY);
    }

}

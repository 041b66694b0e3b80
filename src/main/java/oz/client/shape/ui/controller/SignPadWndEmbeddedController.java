package oz.client.shape.ui.controller;

import android.view.View;
import android.view.ViewGroup;

import oz.client.shape.ui.ICSignPadWnd;

/**
 * 
 * Embedded view controller, shows the content view in the bottom layout instead of a Dialog.
 */
public class SignPadWndEmbeddedController extends SignPadWndDialogController {

    /**
     * content view
     */
    private View mView;
    
    /**
     * Create {@link SignPadWndEmbeddedController}.
     * 
     * @param wnd
     */
    public SignPadWndEmbeddedController(ICSignPadWnd wnd) {
        super(wnd);
    }

    /**
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#dismiss()
     */
    @Override
    public void dismiss() {
        // Runs only while the view has a parent, so a second dismiss does nothing. The view is
        // detached first, then the bottom layout is removed, then the listener is told.
        if (isShowing()) {
            ((ViewGroup)mView.getParent()).removeView(mView);
            
            // remove bottom layout
            getWnd().getMainFrameView().getBottomLayoutManager().removeLayout();
            
            // dismiss listener
            if (getOnDismissListener() != null) {
                // This controller is passed as the source, so listeners see the same object for
                // every controller kind.
                getOnDismissListener().onDismiss(this);
            }
        }
    }

    /**
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#getContentView()
     */
    @Override
    public View getContentView() {
        return mView;
    }

    /**
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#init()
     */
    @Override
    public void init() {
        // no use
    }

    /**
     * Check is showing.
     * 
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#isShowing()
     */
    @Override
    public boolean isShowing() {
        // check has parent
        return (mView.getParent() != null);
    }

    /**
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#setContentView(android.view.View)
     */
    @Override
    public void setContentView(View view) {
        // Must be called before show, dismiss or isShowing, since all three read the view's parent
        // without a null check.
        mView = view;
    }

    /**
     * Show(layout)
     * 
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#show()
     */
    @Override
    public void show() {
        // show only not showing
        if (!isShowing()) {
            
            // check the manager is create
            if (getWnd().getMainFrameView().getBottomLayoutManager() == null) {
                // create bottom layout
                getWnd().getMainFrameView().addViewEditTextPrevNext();
            }
            
            // The bottom layout manager is created above when it is missing. update follows
            // addView so the layout picks up the new view.
            getWnd().getMainFrameView().getBottomLayoutManager().addView(mView);
            getWnd().getMainFrameView().getBottomLayoutManager().update();
        }
    }

}

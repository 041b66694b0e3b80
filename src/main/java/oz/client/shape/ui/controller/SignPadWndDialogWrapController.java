package oz.client.shape.ui.controller;

import android.app.Dialog;
import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

/**
 *
 * Dialog wrapper controller.
 */
public class SignPadWndDialogWrapController extends SignPadWndDialogController {
    
    /**
     * The wrapped dialog must not be null: dismiss, isShowing and show all call it directly, with
     * no check.
     */
    private Dialog mDialog;

    /**
     * Create {@link SignPadWndDialogWrapController}.
     * 
     * @param wnd
     * @param dlg
     */
    public SignPadWndDialogWrapController(ICSignPadWnd wnd, Dialog dlg) {
        super(wnd);
        
        // Kept as given. Only dismiss, isShowing and show are forwarded to it; content-view and
        // init calls are ignored.
        mDialog = dlg;
    }

    /**
     * @see android.app.Dialog#dismiss()
     * 
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#dismiss()
     */
    @Override
    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#getContentView()
     */
    @Override
    public View getContentView() {
        // no use
        return null;
    }

    /**
     * Get dialog.
     * 
     * @return
     */
    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#init()
     */
    @Override
    public void init() {
        // no use
    }

    /**
     * @see android.app.Dialog#isShowing()
     * 
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#isShowing()
     */
    @Override
    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#setContentView(android.view.View)
     */
    @Override
    public void setContentView(View view) {
        // no use
    }

    /**
     * @see android.app.Dialog#show()
     * 
     * @see oz.client.shape.ui.controller.SignPadWndDialogController#show()
     */
    @Override
    public void show() {
        mDialog.show();
    }

}

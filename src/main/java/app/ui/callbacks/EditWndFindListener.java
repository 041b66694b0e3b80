/*
 * Visitor run over the page's input components that closes input on all of them except the owning
 * edit window: other edit windows close their keyboard, and sign pads with a shown keyboard are
 * closed. After the walk the page redraws only if another edit window was touched.
 */
package app.ui.callbacks;

import android.view.ViewGroup;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.main.OZPageView;

public final class EditWndFindListener extends OZPageView.OnFindCompWndListenerBase {
	public boolean hasChanged= false;
	public final ICEditWnd editWnd;
	public final OZPageView pageView;
	public EditWndFindListener(ICEditWnd wnd, OZPageView view) {
		this.editWnd= wnd;
		this.pageView= view;
	}
	@Override
	public boolean OnFind(ViewGroup parent, OZInputComponent ic) {
        switch (ic.getComponentType()) {
			case 54: {  // 編集ウィンドウ　EditWnd

	        	ICEditWnd icEditWnd = (ICEditWnd)ic;
	        	// Compared by identity with the owner's getSelf, so the owning window keeps its
	        	// keyboard.
	        	if (icEditWnd != editWnd.getSelf()) {
		            // 他の編集ウィンドウのキーボードを閉じる
	        		icEditWnd.keyboardClose();
		            hasChanged = true;
	        	}
			}
        		break;

			case 57: { // サインパッド　SignPad
    			ICSignPadWnd wnd = (ICSignPadWnd)ic;
    			if (wnd.mShownKeyboard) {
    				wnd.closeWindow();
    			}
			}
            break;
        }

        return false;
	}

	@Override
	public void OnFindEnd(ViewGroup parent) {
		// Closing a sign pad never sets hasChanged, so sign pads alone cause no redraw.
		if (this.pageView != null && this.hasChanged) {
			this.pageView.invalidate();
		}
	}
}

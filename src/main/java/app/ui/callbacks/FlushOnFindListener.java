/*
 * Visitor run over the page's input components that flushes the input controls of each edit window
 * and sign pad that is currently shown; hidden ones and other component types are skipped.
 */
package app.ui.callbacks;

import android.view.ViewGroup;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.main.OZPageView;

public final class FlushOnFindListener extends OZPageView.OnFindCompWndListenerBase {

	public final OZInputComponent component;

	public FlushOnFindListener(OZInputComponent component) {
		this.component = component;
	}

	@Override
	public boolean OnFind(ViewGroup vg, OZInputComponent icw) {
		// Types 54 and 57 are cast straight to the edit window and sign pad classes, so a
		// component reporting one of them must be that class.
		switch (icw.getComponentType()) {
		case 54: {
			ICEditWnd editWnd = (ICEditWnd) icw;
			if (editWnd.isShow) {
				editWnd.flushInputControls();
			}
			}  // 編集ウィンドウ　EditWnd
			break;

		case 57: { // サインパッド　SignPad
			ICSignPadWnd wnd = (ICSignPadWnd) icw;
			if (wnd.isShow) {
				wnd.flushInputControls();
			}
		}
		break;

		default:
			break;
		}

		return false;
	}
}

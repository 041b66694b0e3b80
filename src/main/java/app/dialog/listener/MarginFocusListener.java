/*
 * When a page-setup margin field loses focus, runs the margin callback chosen by the field's view
 * id.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZPageSetupView;

public final class MarginFocusListener implements View.OnFocusChangeListener {
	public final OZPageSetupView view;

	public MarginFocusListener(final OZPageSetupView view) {
		this.view = view;
	}

	@Override
	public final void onFocusChange (View v, boolean hasFocus) {
		if (!hasFocus) {
			// Id 1 maps to left, 2 to top, 3 to right and 4 to bottom. Any other id does nothing.
			switch (v.getId()) {
				case 1: this.view.nativeOnEnKillfocusMarginLeft();
					break;
				case 2: this.view.nativeOnEnKillfocusMarginTop();
					break;
				case 3: this.view.nativeOnEnKillfocusMarginRight();
					break;
				case 4: this.view.nativeOnEnKillfocusMarginBottom();
					break;
			}
		}
	}
}

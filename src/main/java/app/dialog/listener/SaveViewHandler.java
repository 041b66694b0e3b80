/*
 * Handler tied to a save view, giving posted tasks such as SpinnerInfoPoster access to that view.
 */
package app.dialog.listener;

import android.os.Handler;

import oz.viewer.ui.dlg.OZSaveView;

public final class SaveViewHandler extends Handler {
	public final OZSaveView view;

	public SaveViewHandler(final OZSaveView view) {
		this.view = view;
	}

	public SaveViewHandler(final OZSaveView view, int i) {
		this(view);
	}
}

package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.view.OZSignPadEraseGroupVIew;

public final class EraseModeChangeListener implements
		OZSignPadEraseGroupVIew.OnModeChangeListener {

	public final ICSignPadWnd wnd;
	public EraseModeChangeListener(ICSignPadWnd wnd) {
		this.wnd= wnd;
	}

	@Override
	public void onModeChange(OZSignPadEraseGroupVIew view, int mode) {
		this.wnd.erasePathUpdateClear();
		// Only mode 1 enables erasing; any other value disables it, after pending erase paths are
		// cleared.
		this.wnd.setEraseMode(mode == 1);
	}
}

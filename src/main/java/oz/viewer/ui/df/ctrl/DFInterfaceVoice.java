package oz.viewer.ui.df.ctrl;

import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFInputCompVoice;

/**
 * Voice recorder settings: time limit, read-only, the text shown after recording, and the
 * stored value.
 */
public class DFInterfaceVoice extends DFInterfaceBaseIC implements DFInputCompVoice.DFVoiceInterface {

	public DFInterfaceVoice(DFManager manager) {
		super(manager);
	}

	@Override
	public int getRecordTimeLimit() {
		return getInfoI(24);
	}

	@Override
	public boolean isReadOnly() {
		return getInfoB(25);
	}

	@Override
	public String getTextAfterInput() {
		return getInfoS(1007);
	}

	@Override
	public String getValue() {
		return getInfo().onGetValue();
	}
}

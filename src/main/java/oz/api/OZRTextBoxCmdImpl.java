package oz.api;

import oz.client.shape.ui.ICEditWnd;

/**
 * The text box command of one edit component: its commands show and close its input and hand out
 * the component.
 */
public class OZRTextBoxCmdImpl extends OZRTextBoxCmd {
	/** The commands: open the input, close it, and give the component (as the first element). */
	public static final String[] SCRIPT_STRS = {"open", "close", "component"};

	private final ICEditWnd mEditWnd;

	public OZRTextBoxCmdImpl(ICEditWnd editWnd) {
		mEditWnd = editWnd;
	}

	@Override
	public Object[] script(String command, Object[] args) {
		if (SCRIPT_STRS[0].equals(command)) {
			mEditWnd.Open();
		} else if (SCRIPT_STRS[1].equals(command)) {
			mEditWnd.onCloseInputComponent(true);
		} else if (SCRIPT_STRS[2].equals(command)) {
			return new Object[] {mEditWnd};
		}
		return null;
	}

	@Override
	public void endEdit() {
		mEditWnd.onCloseInputComponent(true);
	}
}

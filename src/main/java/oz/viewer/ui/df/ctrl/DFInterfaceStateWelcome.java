/*
 * Connects the Welcome screen to the manager; everything it offers comes from DFInterfaceBase,
 * with no members added.
 */
package oz.viewer.ui.df.ctrl;

import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFStateCompWelcome;

/**
 * Interface of the Welcome state screen.
 */
public class DFInterfaceStateWelcome extends DFInterfaceBase implements DFStateCompWelcome.DFWelcomeInterface {

	public DFInterfaceStateWelcome(DFManager manager) {
		super(manager);
	}
}

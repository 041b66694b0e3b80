/*
 * Connects the Thankyou screen to the manager; everything it offers comes from DFInterfaceBase,
 * with no members added.
 */
package oz.viewer.ui.df.ctrl;

import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFStateCompThankyou;

/**
 * Interface of the Thankyou state screen.
 */
public class DFInterfaceStateThankyou extends DFInterfaceBase implements DFStateCompThankyou.DFThankyouInterface {

	public DFInterfaceStateThankyou(DFManager manager) {
		super(manager);
	}
}

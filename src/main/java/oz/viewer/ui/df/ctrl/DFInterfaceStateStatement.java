/*
 * Connects the Statement screen to the manager; everything it offers comes from DFInterfaceBase,
 * with no members added.
 */
package oz.viewer.ui.df.ctrl;

import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFStateCompStatement;

/**
 * Interface of the Statement state screen.
 */
public class DFInterfaceStateStatement extends DFInterfaceBase implements DFStateCompStatement.DFStatementInterface {

	public DFInterfaceStateStatement(DFManager manager) {
		super(manager);
	}
}

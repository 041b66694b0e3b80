package oz.viewer.ui.df.ctrl;

import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFInputCompCheckBox;

/**
 * Check box settings: the values set when checked and unchecked.
 */
public class DFInterfaceCheckBox extends DFInterfaceBaseIC implements DFInputCompCheckBox.DFCheckBoxInterface {

	public DFInterfaceCheckBox(DFManager manager) {
		super(manager);
	}

	@Override
	public String getCheckValue() {
		return getInfoS(45);
	}

	@Override
	public String getUnCheckValue() {
		return getInfoS(46);
	}
}

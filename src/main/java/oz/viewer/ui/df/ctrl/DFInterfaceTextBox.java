/*
 * Text box interface: keyboard type, multi-line, length limit, password display, the number filter
 * and its minimum precision are each read from one connector setting. Value changes and the shared
 * settings come from DFInterfaceBaseIC.
 */
package oz.viewer.ui.df.ctrl;

import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFInputCompTextBox;

/**
 * Text box settings: keyboard type, multi-line, length limit, password and the number filter.
 */
public class DFInterfaceTextBox extends DFInterfaceBaseIC implements DFInputCompTextBox.DFTextBoxInterface {

	public DFInterfaceTextBox(DFManager manager) {
		super(manager);
	}

	@Override
	public int getKeyboardType() {
		return getInfoI(39);
	}

	@Override
	public boolean isMultiline() {
		return getInfoB(40);
	}

	@Override
	public int getMaxLength() {
		return getInfoI(43);
	}

	@Override
	public boolean isShowPassword() {
		return getInfoB(1001);
	}

	@Override
	public boolean isNumberFilter() {
		return getInfoB(1023);
	}

	@Override
	public int getNumberFilterMinPrecision() {
		return getInfoI(1022);
	}
}

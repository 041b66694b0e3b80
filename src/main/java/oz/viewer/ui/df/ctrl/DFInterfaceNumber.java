/*
 * Numeric up/down component interface: increment, minimum and maximum are read as doubles from the
 * connector settings, and value changes go through the base class.
 */
package oz.viewer.ui.df.ctrl;

import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFInputCompNumber;

/**
 * Numeric up/down settings: step, minimum and maximum.
 */
public class DFInterfaceNumber extends DFInterfaceBaseIC implements DFInputCompNumber.DFNumberInterface {

	public DFInterfaceNumber(DFManager manager) {
		super(manager);
	}

	@Override
	public double getIncrement() {
		return getInfoD(16);
	}

	@Override
	public double getMinValue() {
		return getInfoD(17);
	}

	@Override
	public double getMaxValue() {
		return getInfoD(18);
	}
}

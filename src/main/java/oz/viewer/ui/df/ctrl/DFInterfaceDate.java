package oz.viewer.ui.df.ctrl;

import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFInputCompDate;

/**
 * Date settings: pattern, value, range and whether the caption is empty. The calendar is sized
 * from the dialog.
 */
public class DFInterfaceDate extends DFInterfaceBaseIC implements DFInputCompDate.DFDateInterface {

	public DFInterfaceDate(DFManager manager) {
		super(manager);
	}

	@Override
	public String getPattern() {
		return getInfoS(19);
	}

	@Override
	public long getDateValue() {
		return getInfoL(20);
	}

	@Override
	public String getMinDate() {
		return getInfoS(21);
	}

	@Override
	public String getMaxDate() {
		return getInfoS(22);
	}

	@Override
	public boolean isCaptionEmpty() {
		return getInfoB(23);
	}

	@Override
	public int getItemWidth() {
		return getManager().getDialogWidth();
	}

	@Override
	public int getItemHeight() {
		return getManager().getDialogHeight();
	}
}

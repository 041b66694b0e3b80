package oz.viewer.ui.df.ctrl;

import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFInputCompView;

/**
 * Base of the input component interfaces: passes the view's value on to the connector and reads
 * the settings all input components share.
 */
public class DFInterfaceBaseIC extends DFInterfaceBase implements DFInputCompView.DFInputCompInterface {

	public DFInterfaceBaseIC(DFManager manager) {
		super(manager);
	}

	/**
	 * A Long goes on as a number, anything else as its text; null as "".
	 */
	@Override
	public void OnValueChanged(Object value) {
		if (value instanceof Long)
			getInfo().onValueChanged(((Long) value).longValue());
		else
			getInfo().onValueChanged(value == null ? "" : value.toString());
	}

	public String getPlaceholder() {
		return getInfoS(48);
	}

	public boolean isAllowEmpty() {
		return getInfoB(6);
	}

	public String getTocString() {
		return getInfoS(47);
	}

	public Object getValue() {
		return getInfo().onGetValue();
	}

	public String getTextAfterInput() {
		return getInfoS(44);
	}

	public void stopSpeech() {
		getManager().cancelSpeech();
	}
}

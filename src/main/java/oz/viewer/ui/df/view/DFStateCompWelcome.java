package oz.viewer.ui.df.view;

import android.content.Context;

/**
 * The Welcome state screen: its confirm button, labelled by the WELCOME style.
 */
public class DFStateCompWelcome extends DFStateCompThankyou {

	public interface DFWelcomeInterface extends DFStateCompInterface {
	}

	public DFStateCompWelcome(Context context, DFWelcomeInterface dfInterface) {
		super(context, dfInterface);
	}
}

package oz.viewer.ui.df.view;

import android.content.Context;

/**
 * The Statement state screen: its confirm button, labelled by the STATEMENT style.
 */
public class DFStateCompStatement extends DFStateCompThankyou {

	public interface DFStatementInterface extends DFStateCompInterface {
	}

	public DFStateCompStatement(Context context, DFStatementInterface dfInterface) {
		super(context, dfInterface);
	}
}

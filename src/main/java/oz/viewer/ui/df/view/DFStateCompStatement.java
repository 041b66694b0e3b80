package oz.viewer.ui.df.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The Statement state screen: its confirm button, labelled by the STATEMENT style.
 */
public class DFStateCompStatement extends DFStateCompView {

	public interface DFStatementInterface extends DFStateCompInterface {
	}

	public DFStateCompStatement(Context context, DFStatementInterface dfInterface) {
		super(context, dfInterface);
	}

	@Override
	public void create(int width, int height) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(createConfirmBtn(layout));
		addView(layout);
	}
}

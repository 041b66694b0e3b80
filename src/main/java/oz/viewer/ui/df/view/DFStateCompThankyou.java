package oz.viewer.ui.df.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The Thankyou state screen: its confirm button, labelled by the THANKYOU style. The Welcome and
 * Statement screens are built the same way; createConfirmBtn asks for them before Thankyou, so each
 * keeps its own label.
 */
public class DFStateCompThankyou extends DFStateCompView {

	public interface DFThankyouInterface extends DFStateCompInterface {
	}

	public DFStateCompThankyou(Context context, DFStateCompInterface dfInterface) {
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

package oz.viewer.ui.df.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The Welcome state screen: its confirm button, labelled by the WELCOME style.
 */
public class DFStateCompWelcome extends DFStateCompView {

	public interface DFWelcomeInterface extends DFStateCompInterface {
	}

	public DFStateCompWelcome(Context context, DFWelcomeInterface dfInterface) {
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

/*
 * A LinearLayout that keeps the AEditableBaseView given at construction and returns it through
 * AEditableChildView.getBaseView.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.widget.LinearLayout;

public class AEditableLinearLayout extends LinearLayout implements AEditableChildView {
	private AEditableBaseView mBaseView;

	public AEditableLinearLayout(Context context, AEditableBaseView baseView) {
		super(context);
		mBaseView = baseView;
	}

	@Override
	public AEditableBaseView getBaseView() {
		return mBaseView;
	}
}

/*
 * A FrameLayout that keeps the AEditableBaseView given at construction and returns it through
 * AEditableChildView.getBaseView.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.widget.FrameLayout;

public class AEditableFrameLayout extends FrameLayout implements AEditableChildView {
	private AEditableBaseView mBaseView;

	public AEditableFrameLayout(Context context, AEditableBaseView baseView) {
		super(context);
		mBaseView = baseView;
	}

	@Override
	public AEditableBaseView getBaseView() {
		return mBaseView;
	}
}

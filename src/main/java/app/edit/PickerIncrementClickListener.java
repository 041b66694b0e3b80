/*
 * Each click raises the memo view's horizontal picker by one, reading its current value and
 * setting that value plus one; no bound is checked here.
 */
package app.edit;

import android.view.View;

import oz.viewer.ui.edit.AEditableMemoView;
import oz.viewer.ui.main.HorizontalPicker;

public final class PickerIncrementClickListener implements View.OnClickListener {
	public final AEditableMemoView memoView;
	
	public PickerIncrementClickListener(AEditableMemoView memoView) {
		this.memoView = memoView;
	}
	
	@Override
	public final void onClick(View v) {
		HorizontalPicker picker = memoView._horizontalPicker;
		picker.setValue(picker.getValue() + 1);
	}
}

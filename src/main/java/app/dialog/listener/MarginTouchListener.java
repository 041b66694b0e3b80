/*
 * On touch-down a margin field takes focus. On touch-up an enabled field gets its input type and
 * the soft keyboard is shown. Returning false leaves normal touch handling in place.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import oz.viewer.ui.dlg.OZPageSetupView;

public final class MarginTouchListener implements View.OnTouchListener {
	public final OZPageSetupView view;

	public MarginTouchListener(final OZPageSetupView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch (View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			EditText et = (EditText) v;
			et.requestFocus();

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			EditText et = (EditText) v;
			if (et.isEnabled()) {
				// 12290 is used only for the left or top margin field while component 7 is
				// unchecked. Every other case gets 8194, for example the right margin field.
				int inputType = (!this.view.getComponentChecked(7)) && ((v == this.view.m_editLeftMargin) || (v == this.view.m_editTopMargin)) ? 12290: 8194;
				et.setInputType(inputType);
				InputMethodManager mgr = (InputMethodManager)et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
			}
		}

		return false;
	}
}

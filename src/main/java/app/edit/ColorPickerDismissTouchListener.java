/*
 * Touch listener that dismisses the color picker's comment tool dialog on any touch event and
 * returns true, so the event counts as consumed.
 */
package app.edit;

import android.view.MotionEvent;
import android.view.View;

import oz.viewer.ui.edit.AColorPickerDialog;

public final class ColorPickerDismissTouchListener implements View.OnTouchListener {
public final AColorPickerDialog colorPickerDialog;
	
	public ColorPickerDismissTouchListener(AColorPickerDialog colorPickerDialog) {
		this.colorPickerDialog = colorPickerDialog;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		colorPickerDialog.m_commentTool_dialog.dismiss();
		return true;
	}
}

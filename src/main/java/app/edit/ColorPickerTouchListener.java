/*
 * Dismisses the color picker's comment tool dialog on every touch event, whatever its action, and
 * reports the event as handled by returning true.
 */
package app.edit;

import android.view.MotionEvent;
import android.view.View;

import oz.viewer.ui.edit.AColorPickerDialog;

public final class ColorPickerTouchListener implements View.OnTouchListener {
	
	public final AColorPickerDialog colorPickerDialog;
	
	public ColorPickerTouchListener(AColorPickerDialog colorPickerDialog) {
		this.colorPickerDialog = colorPickerDialog;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		colorPickerDialog.m_commentTool_dialog.dismiss();
		return true;
	}
}

/*
 * Builds a floating RGB picker on a translucent dialog. It holds a colour sample, three value
 * labels and three sliders, all set from the pen colour read once in the constructor. Listener
 * classes get this dialog and reach the sample, the labels and the base view through the public
 * fields and getBaseView(). Calling show() displays the dialog and dismiss() closes it, and
 * closing runs the dismiss listener set in the constructor.
 */
package oz.viewer.ui.edit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.edit.ColorPickerDismissListener;
import app.edit.ColorPickerDismissTouchListener;
import app.edit.ColorPickerTouchListener;
import app.edit.DrawDimens;
import app.edit.RgbSeekBarListener;

import oz.main.OZStorage;

/**
 * The RGB picker of the comment pen: a colour sample and a red, green and blue slider, each with
 * the value it shows. It starts from the selected pen's colour, changes the pen as the sliders
 * move, and closes on a touch outside, going back to the pen window.
 */
public class AColorPickerDialog {
	/**
	 * The dialog is built once in the constructor. show() and dismiss() act only on this instance.
	 */
	public Dialog m_commentTool_dialog;
	public TextView m_tv_Color;
	public TextView m_editRed;
	public TextView m_editGreen;
	public TextView m_editBlue;
	private AEditableBaseView mBaseView;

	/**
	 * The width sets the width of the centred panel.
	 */
	public AColorPickerDialog(Context context, AEditableBaseView baseView, int width, int height) {
		mBaseView = baseView;
		// Read only here. For example, 0xFF3366CC puts 51, 102 and 204 into the red, green and
		// blue labels and sliders.
		int color = baseView.getSelectedPenColor();

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(DrawDimens.padding10, DrawDimens.padding10, DrawDimens.padding10, DrawDimens.padding10);

		m_tv_Color = new TextView(context);
		m_tv_Color.setBackgroundColor(color);
		m_tv_Color.setOnTouchListener(new ColorPickerDismissTouchListener(this));
		layout.addView(m_tv_Color, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DrawDimens.size30));

		m_editRed = new TextView(context);
		m_editGreen = new TextView(context);
		m_editBlue = new TextView(context);
		m_editRed.setText(Integer.toString(Color.red(color)));
		m_editGreen.setText(Integer.toString(Color.green(color)));
		m_editBlue.setText(Integer.toString(Color.blue(color)));
		// The last argument, 0, 1 or 2, is the channel index given to each slider's listener. This
		// lets one listener class serve all three sliders, in R, G, B order.
		layout.addView(getSeekBarLayout(context, "R", m_editRed, Color.red(color), 0));
		layout.addView(getSeekBarLayout(context, "G", m_editGreen, Color.green(color), 1));
		layout.addView(getSeekBarLayout(context, "B", m_editBlue, Color.blue(color), 2));

		// This frame fills the dialog around the panel, so touches outside the panel reach its own
		// listener, while the sample uses a separate one.
		FrameLayout outside = new FrameLayout(context);
		outside.setOnTouchListener(new ColorPickerTouchListener(this));
		outside.addView(layout, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		// With this theme there is no title bar, and the window is translucent, so only the white
		// panel looks solid.
		m_commentTool_dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		m_commentTool_dialog.setContentView(outside);
		m_commentTool_dialog.setOnDismissListener(new ColorPickerDismissListener(this));
	}

	/**
	 * Makes one row: the label, a slider that takes the remaining width (zero width, weight 1),
	 * and the value label passed in. The row uses that label object itself, so the field keeps
	 * pointing at the label on screen.
	 */
	private LinearLayout getSeekBarLayout(Context context, String label, TextView valueView, int value, int channel) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int padding = OZStorage.padding_5;
		TextView labelView = new TextView(context);
		labelView.setText(label);
		labelView.setTextColor(Color.BLACK);
		labelView.setPadding(padding, padding, padding, padding);
		row.addView(labelView);
		SeekBar seekBar = new SeekBar(context);
		// A colour channel runs from 0 to 255, so a progress value is the channel value with no
		// scaling.
		seekBar.setMax(255);
		seekBar.setProgress(value);
		seekBar.setOnSeekBarChangeListener(new RgbSeekBarListener(this, channel, false));
		row.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		valueView.setTextColor(Color.BLACK);
		valueView.setPadding(padding, padding, padding, padding);
		row.addView(valueView);
		return row;
	}

	public AEditableBaseView getBaseView() {
		return mBaseView;
	}

	public void show() {
		m_commentTool_dialog.show();
	}

	public void dismiss() {
		m_commentTool_dialog.dismiss();
	}
}

/*
 * Adapter that shows the combo window's choice items as rows of a radio button and a text label.
 * Count and items are read from the window's data on each call, so the list follows that data
 * without holding its own copy. Rows are built in code once and reused, and getView finds the
 * label and radio by fixed ids that must match those set when the row was built.
 */
package app.ui.callbacks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import oz.client.shape.ui.ICComboWnd;
import oz.main.OZStorage;

public final class ComboWndAdapter extends BaseAdapter {
	public final ICComboWnd wnd;

	/**
	 * Label text size in pixels and vertical margin; the constructor replaces these starting
	 * values with density-based sizes from storage.
	 */
	public float textSize = 10.0f;
	public int margin = 0;

	public ComboWndAdapter(ICComboWnd wnd) {
		this.wnd= wnd;
		this.textSize = OZStorage.getDefaultSizeFromDPI(wnd.getContext());
		this.margin = OZStorage.getDefaultMarginFromDPI(wnd.getContext());
	}

	@Override
	public int getCount() {
		return wnd.getDatas().items.size();
	}

	@Override
	public Object getItem(int pos) {
		return wnd.getDatas().getItem(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position serves as the id, so an id follows the position, not the item.
		return pos;
	}

	@Override
	public View getView(int pos, View conV, ViewGroup container) {
		View row = conV;
		// A row is built only when no recycled view is given; a recycled row keeps its layout and
		// only gets new text and check state below.
		if (row == null) {
			LinearLayout baseLayout = new LinearLayout(wnd.getContext());
			row = baseLayout;

			baseLayout.setPadding(OZStorage.padding_10, 0, OZStorage.padding_10, 0);
			baseLayout.setOrientation(LinearLayout.HORIZONTAL);

			// The pressed state shows a fixed solid color, while every other state keeps the
			// layout's own background.
			StateListDrawable stateList = new StateListDrawable();
			Drawable bgDrawable = baseLayout.getBackground();
			stateList.addState(new int[] {-android.R.attr.state_pressed}, bgDrawable);
			ColorDrawable cd = new ColorDrawable(0xFFF5D050);
			stateList.addState(new int[] {android.R.attr.state_pressed}, cd);
			baseLayout.setBackground(stateList);

			TextView text = new TextView(wnd.getContext());
			text.setFocusable(false);
			text.setClickable(false);
			text.setTextColor(Color.BLACK);
			// These ids are the only link to the lookups below; changing one here without its
			// lookup leaves that part of every row unset.
			text.setId(0x00FFFFF1);
			text.setSingleLine(false);
			text.setGravity(Gravity.CENTER_VERTICAL | wnd.getComponentGravity());


			// The radio is display only, neither focusable nor clickable, so taps reach the list
			// row.
			RadioButton radio = new RadioButton(wnd.getContext());
			radio.setFocusable(false);
			radio.setClickable(false);
			radio.setId(0x00FFFFF2);
			radio.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

	        // Weight 1 lets the label take the width left after the wrapped radio, which is added
	        // first and so sits on the left.
	        LinearLayout.LayoutParams textParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
	        textParams.topMargin = margin;
	        textParams.bottomMargin = margin;
	        baseLayout.addView(radio, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
	        baseLayout.addView(text, textParams);
		}


        final TextView tv = (TextView) row.findViewById(0x00FFFFF1);
        if (tv != null) {
            final ChoiceItem item = wnd.getDatas().getItem(pos);
            // A missing item clears the text, and below leaves the radio unchecked.
            tv.setText(item != null ? item.text : null);
            // The unit is pixels, so the density-based size from the constructor is used
            // unchanged.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        final RadioButton radio = (RadioButton) row.findViewById(0x00FFFFF2);
        if (radio != null) {
            final ChoiceItem item = wnd.getDatas().getItem(pos);
            radio.setChecked(item != null ? item.checked : false);
        }

		return row;
	}

}

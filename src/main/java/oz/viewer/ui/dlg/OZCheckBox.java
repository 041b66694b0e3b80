/*
 * Extends CheckBox with a separate companion TextView that mirrors its enabled color and can carry
 * the label in place of the box itself. The TextView is created here but attached to no layout, so
 * callers place it through getTextView.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.TextView;

import oz.main.OZStorage;

public class OZCheckBox extends CheckBox {
	public TextView tv = null;
	public boolean isLeftCheckLayout = false;

	public OZCheckBox(Context context) {
		this(context, 16);
	}

	public OZCheckBox(Context context, int size) {
		super(context);
		setTextColor(Color.rgb(49, 48, 49));

		// TV
		tv = new TextView(context);
		// With scaled density above 1.0 both texts shrink by 4, e.g. the default 16 becomes 12;
		// otherwise they use size as given.
		float textSize = (OZStorage.m_scaledDensity > 1.0)? size - 4 : size;
		tv.setTextSize(textSize);
		this.setTextSize(textSize);
		tv.setEnabled(true);
		tv.setTextColor(Color.BLACK);
	}

	public TextView getTextView() {
		return tv;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		int color = (enabled)? Color.BLACK : Color.LTGRAY;
		setTextColor(color);
		tv.setTextColor(color);
	}

	public void setLeftCheck(boolean leftCheckYN) {
		this.isLeftCheckLayout = leftCheckYN;
	}

	/**
	 * Overloads rather than overrides setText(CharSequence), so only String arguments reach it. In
	 * the default layout the box keeps three spaces and the label goes to tv, so setLeftCheck must
	 * be called before this.
	 */
	public void setText(String text) {
		if (isLeftCheckLayout) {
			super.setText(text);
		} else {
			super.setText("   ");
			tv.setText("   " + text);
		}
	}

}

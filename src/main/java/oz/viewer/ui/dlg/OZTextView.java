package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import oz.main.OZStorage;

public class OZTextView extends TextView {

	public OZTextView(Context context) {
		super(context);
		// The same size as the labels of OZEditText and OZCheckBox: 16, or 12 when scaledDensity
		// is above 1.0.
		setTextSize((OZStorage.m_scaledDensity > 1.0)? 12 : 16);
		setTextColor(Color.BLACK);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setTextColor((enabled)? Color.BLACK : Color.LTGRAY);
	}
}

/*
 * A spinner that creates its own title TextView without adding it to itself; callers fetch it
 * through getTextView. setEnabled greys that label to light gray or restores it to black.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.Spinner;
import android.widget.TextView;

import oz.main.OZStorage;

public class OZSpinner extends Spinner{
	public TextView tv;
	
	public OZSpinner(Context context) {
		super(context);
		tv = new TextView(context);
		// Text size is 16 when the scaled density is at most 1, and 12 otherwise.
		if(OZStorage.m_scaledDensity <= 1) 
		{
			tv.setTextSize(16);
		}
		else
		{
			tv.setTextSize(12);
		}
		
		tv.setEnabled(true);
		tv.setTextColor(Color.BLACK);
	
	}
	
	public TextView getTextView() {
		return tv;
	}
	
	public void setTitleText(String title) {
		tv.setText(title);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if(enabled)
			tv.setTextColor(Color.BLACK);
		else
			tv.setTextColor(Color.LTGRAY);
	}
	
	

}

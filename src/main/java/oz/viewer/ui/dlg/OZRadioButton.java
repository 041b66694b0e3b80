/*
 * A radio button with black text, size 16 when OZStorage.m_scaledDensity is at most 1 and 12
 * otherwise, that turns its text light gray when disabled and carries a string id set by the
 * caller.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.RadioButton;

import oz.main.OZStorage;

public class OZRadioButton extends RadioButton {
	
	public String m_id;
	
	public OZRadioButton(Context context) {
		super(context);
		this.setTextColor(Color.BLACK);
		if(OZStorage.m_scaledDensity <= 1)
		{	
			this.setTextSize(16);
		}else{			
			this.setTextSize(12);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		if(enabled)
			this.setTextColor(Color.BLACK);
		else
		{
			this.setTextColor(Color.LTGRAY);
			this.setHighlightColor(Color.DKGRAY);
		}
			
	}
	
	public void setUserId(String id) {
		m_id = id;
	}
	
	public String getUserId() {
		return m_id;
	}

}

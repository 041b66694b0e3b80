/*
 * Single-line edit field with a companion label TextView that callers fetch through getTextView
 * and place themselves; fields built without the input flag can't be typed into.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import oz.main.OZStorage;

public class OZEditText extends android.widget.EditText {
	public boolean m_isInputType = false;
	
	public android.widget.TextView tv = null;
	public TextView getTextView()
	{
		return tv;
	}

	public OZEditText(Context context)
	{
		this(context, false);
	}

	public OZEditText(Context context, boolean isInputType)
	{
		super(context);
		
		m_isInputType = isInputType;

		// TYPE_NULL plus no touch focus keeps the soft keyboard from opening, so the field is
		// display-only.
		if (!isInputType)
		{
			this.setInputType(android.text.InputType.TYPE_NULL);
			setFocusableInTouchMode(false);
		}
		
        setSingleLine(true);
        float fontSizeDP = 16;
        

		OZUtilView.setEditTextDefaultSetting(this);
		
        
        this.setPrivateImeOptions("defaultInputmode=english");

		tv = new android.widget.TextView(context);
        // Font is 16, or 12 when the scaled density is above 1.0, and it is applied to both the
        // label and the field.
        if(OZStorage.m_scaledDensity > 1.0)
		{
        	fontSizeDP = 12;
		}
		tv.setTextSize(fontSizeDP);
		setTextSize(fontSizeDP);
		
		tv.setEnabled(true);
		tv.setTextColor(Color.BLACK);
	}

	@Override
	public void setEnabled(boolean enabled) 
	{
		super.setEnabled(enabled);
		// Enabling restores touch focus but not the input type, so a display-only field stays
		// TYPE_NULL; disabling reapplies it and greys both views.
		if (enabled)
		{
			if (!m_isInputType)
			{
				setFocusableInTouchMode(true);
			}
			tv.setTextColor(Color.BLACK);
			this.setTextColor(Color.BLACK);
		} else
		{
			if (!m_isInputType)
			{
				this.setInputType(android.text.InputType.TYPE_NULL);
				setFocusableInTouchMode(false);
			}
			tv.setTextColor(Color.LTGRAY);
			this.setTextColor(Color.LTGRAY);
		}
	}
	
	public void setTitleText(String title)
	{
		tv.setText(title);
	}
}

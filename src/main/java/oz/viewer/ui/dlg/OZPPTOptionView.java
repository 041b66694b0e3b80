/*
 * A gray scrolling panel that offers one save-as-table checkbox, built in two steps: init()
 * creates and labels the checkbox, then showDialog() places it under a title inside a horizontal
 * row. init() must run first, because showDialog() hands m_ctrlSaveAsTable to OZUtilView and sets
 * its id. Callers then read or change the box through numeric control codes, of which only 2 is
 * recognised.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.overlay.layout.LinearLayoutAdder;

import oz.resource.OZAndroidResource;

public class OZPPTOptionView extends ScrollView{
	/**
	 * Control code 2 is the only value the switch methods below act on.
	 */
	private final int i_ctrlSaveAsTable      = 2;
	
	public LinearLayout pptLayout;
	public OZCheckBox m_ctrlSaveAsTable = null;
	public Context m_context;
	
	public OZPPTOptionView(Context context)
	{
		super(context);
		m_context = context;		
		this.setBackgroundColor(Color.rgb(222, 222, 222));
		pptLayout = new LinearLayout(m_context);
		pptLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(pptLayout);	
	}
	public void showDialog()
	{
		OZTextView pptTitle = new OZTextView(m_context);
		pptTitle.setText(OZAndroidResource.getResource("hangul.option.dlg.table.save.type"));		
		pptLayout.addView(pptTitle,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		OZLinearLayout layout = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, pptLayout, layout);
		
		// m_ctrlSaveAsTable is still null unless init() has run. The ViewGroup returned here, not
		// the checkbox itself, is what gets added to the row.
		ViewGroup v = OZUtilView.getCheckBox(m_context, m_ctrlSaveAsTable);
		m_ctrlSaveAsTable.setId(OZOnCheckedChangeListener.PPT_CHECK2);
		layout.addView(v,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	public void init()
	{		
		m_ctrlSaveAsTable = new OZCheckBox(m_context);
		m_ctrlSaveAsTable.setText(OZAndroidResource.getResource("IDC_CHECK_CSV_SAVEASTABLE"));
	}
	
	public void setComponentChecked(int _btnType, boolean bCheck)
	{
		switch(_btnType)
		{		
			case i_ctrlSaveAsTable:
				m_ctrlSaveAsTable.setChecked(bCheck);			
				break;
		}
	}
	
	/**
	 * Any code other than 2 falls through and yields false.
	 */
	public boolean getComponentChecked(int _btnType)
	{
		boolean bCheck = false;
		switch(_btnType)
		{
			case i_ctrlSaveAsTable:			
					bCheck = m_ctrlSaveAsTable.isChecked();
				break;
		}
		return bCheck;
	}
	/**
	 * Codes other than 2 are ignored, and nothing changes.
	 */
	public void setComponentEnable(int _btnType, boolean bEnable)
	{
		switch(_btnType)
		{		
			case i_ctrlSaveAsTable:				
					m_ctrlSaveAsTable.setEnabled(bEnable);				
				break;
		}
	}
	
	public native boolean nativeOnOK();
}

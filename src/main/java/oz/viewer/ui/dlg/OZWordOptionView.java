/*
 * Builds the Word save-options panel: a grey scrolling view holding one vertical layout that gets
 * checkboxes for saving as a table and for the page band. init() must run before showDialog() and
 * before any get, set or enable call, because it creates the checkboxes those methods use. Callers
 * pick a checkbox by the ids 1 (save type), 2 (table) and 3 (page band). Any other id returns
 * false or does nothing.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.overlay.layout.LinearLayoutAdder;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

public class OZWordOptionView extends ScrollView
{
	public Context m_context;
	public LinearLayout wordLayout;
	
	public OZCheckBox m_ctrlSaveAsXml = null;
	public OZCheckBox m_ctrlSaveAsTable = null;
	public OZCheckBox m_ctrlPageBand = null;
	
	/**
	 * These are the ids the get, set and enable methods take. The save-type box has an id and
	 * state, but showDialog does not add it to the layout.
	 */
	private final int i_ctrlSaveAsXml = 1;
	private final int i_ctrlSaveAsTable = 2;
	private final int i_ctrlPageBand = 3;
	
	public OZWordOptionView(Context context)
	{
		super(context);

		m_context = context;

		this.setBackgroundColor(Color.rgb(0xDE, 0xDE, 0xDE));

		wordLayout = new LinearLayout(m_context);
		wordLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(wordLayout);
	}

	/**
	 * Maps the id to its checkbox and returns that box's state. An unknown id gives false, but a
	 * known id used before init() reaches a null field and throws.
	 */
	public boolean getComponentChecked(int aID)
	{
		OZCheckBox c = null;
		switch (aID)
		{
		case i_ctrlSaveAsXml:
			c = m_ctrlSaveAsXml;
			break;
		case i_ctrlSaveAsTable:
			c = m_ctrlSaveAsTable;
			break;
		case i_ctrlPageBand:
			c = m_ctrlPageBand;
			break;
		default:
			return false;
		}
		return c.isChecked();
	}
	
	public void init()
	{
		// xml|bin 타입 저장
		// 이 checkBox는 사용하지 않지만 필요시 사용할수 있기에
		// 이후에 검토용으로 남겨둔다.
		m_ctrlSaveAsXml = new OZCheckBox(m_context);
		// The save-type box starts checked, and setComponentChecked keeps it checked, so reading
		// id 1 through this class returns true after init().
		m_ctrlSaveAsXml.setChecked(true);
		m_ctrlSaveAsXml.setText(OZAndroidResource.getResource("word.save.option.save.type.label"));
		
		// 테이블로 저장
		m_ctrlSaveAsTable = new OZCheckBox(m_context);
		m_ctrlSaveAsTable.setText(OZAndroidResource.getResource("IDC_CHECK_CSV_SAVEASTABLE"));
		
		// A Japanese locale on a screen with scaledDensity above 1.0 passes 11 as the second
		// constructor argument. Every other case, including a density of exactly 1.0, passes 14.
		if (OZStorage.m_strLan.equalsIgnoreCase("ja_jp") == true && !(OZStorage.m_scaledDensity <= 1.0))
			m_ctrlPageBand = new OZCheckBox(m_context, 11);
		else
			m_ctrlPageBand = new OZCheckBox(m_context, 14);
		m_ctrlPageBand.setText(OZAndroidResource.getResource("word.save.option.save.band.label"));
	}
	
	public void setComponentChecked(int aID, boolean bChecked)
	{
		OZCheckBox c = null;
		switch (aID)
		{
		case i_ctrlSaveAsXml:
			// 이 checkBox 는 사용하지 않으나 기능을 살려둔다.
			// 만약 xml 또는 bin 타입이 아닌 다른 타입을 추가하게 된다면
			// 아래에서 bChecked를 응용할수도 있을것이다.
			m_ctrlSaveAsXml.setChecked(true);
			break;
		case i_ctrlSaveAsTable:
			c = m_ctrlSaveAsTable;
			c.setChecked(bChecked);
			break;
		case i_ctrlPageBand:
			c = m_ctrlPageBand;
			c.setChecked(bChecked);
			break;
		default:
			return;
		}
	}

	/**
	 * Uses the same id dispatch as getComponentChecked. Unlike setComponentChecked, id 1 here
	 * applies the passed flag.
	 */
	public void setComponentEnable(int aID,boolean bEnable)
	{
		OZCheckBox c = null;
		switch(aID)
		{
			case i_ctrlSaveAsXml:
				c = m_ctrlSaveAsXml;
				break;
			case i_ctrlSaveAsTable:
				c = m_ctrlSaveAsTable;
				break;
			case i_ctrlPageBand:
				c = m_ctrlPageBand;
				break;
			default:
				return;
		}
		c.setEnabled(bEnable);
	}
	
	/**
	 * Appends views to wordLayout without clearing it, so each call adds another set of rows. It
	 * needs init() first, since it reads the checkbox fields.
	 */
	public void showDialog()
	{
		// 테이블로저장 옵션
		OZTextView textView;
		
		textView = new OZTextView(m_context);
	    textView.setText(OZAndroidResource.getResource("hangul.option.dlg.table.save.type"));
	    wordLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	      
	    OZLinearLayout hLayout = new OZLinearLayout(m_context,true);
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,wordLayout,hLayout);
		
		ViewGroup temp = OZUtilView.getCheckBox(m_context,m_ctrlSaveAsTable);
		// The id is set on the checkbox itself, not on the ViewGroup that getCheckBox returns
		// around it.
		m_ctrlSaveAsTable.setId(OZOnCheckedChangeListener.WORD_CHECK2);
	    hLayout.addView(temp,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
	     
	    // This vertical layout holds only a separator, which divides the table section from the
	    // page-band section.
	    OZLinearLayout vLayout = new OZLinearLayout(m_context,false);
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,wordLayout,vLayout);

		OZUtilView.addSeperaterView(m_context, vLayout);

	    textView = new OZTextView(m_context);
		textView.setText(OZAndroidResource.getResource("word.save.option.save.band.title"));
		wordLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	      
	    hLayout = new OZLinearLayout(m_context,true);
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,wordLayout,hLayout);
		
		temp = OZUtilView.getCheckBox(m_context,m_ctrlPageBand);
		m_ctrlPageBand.setId(OZOnCheckedChangeListener.WORD_CHECK3);
	    hLayout.addView(temp,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
	}
	
	public native boolean nativeOnOK();	
}

/*
 * Builds a grey, scrollable options panel of five check boxes grouped into titled sections, and
 * maps integer control IDs to those boxes so callers can set or read them. The constructor only
 * creates the empty vertical container; init must run before showDialog, because showDialog wraps
 * the check-box fields that init creates. showDialog appends to the container on every call and
 * never clears it. nativeOnOK is declared native, so its body lives outside Java.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.overlay.layout.LinearLayoutAdder;

import app.dialog.listener.LayoutUtil;

import oz.resource.OZAndroidResource;

public class OZHWPOptionView extends ScrollView{
	/**
	 * Kept so that init and showDialog, which run after construction, can create their views.
	 */
	public Context m_context;
	
	/**
	 * The single vertical child of this ScrollView; every section that showDialog builds is added
	 * here.
	 */
	public LinearLayout hwpLayout;
	/**
	 * These stay null until init runs, and the ID lookups below dereference them, so a valid ID
	 * used before init throws NullPointerException.
	 */
	public OZCheckBox m_ctrlSaveAsTable = null;
	public OZCheckBox m_ctrlKeepSize = null;
	public OZCheckBox m_ctrlVertRelToPara = null;
	public OZCheckBox m_ctrlBackBand = null;
	
	public OZCheckBox m_ctrlPageBand = null;

	public OZHWPOptionView(Context context) {
		super(context);
		m_context = context;
		
		this.setBackgroundColor(Color.rgb(222, 222, 222));
		
		hwpLayout = new LinearLayout(context);
		hwpLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(hwpLayout);
	}
	
	public native boolean nativeOnOK();
	
	/**
	 * IDs accepted by setComponentChecked and getComponentChecked, one per check box; any other
	 * value is ignored by the setter and reads as false in the getter.
	 */
	private static final int i_ctrlSaveAsTable = 1;
	private static final int i_ctrlKeepSize = 2;
	private static final int i_ctrlVertRelToPara = 3;
	private static final int i_ctrlBackBand = 4;
	private static final int i_ctrlPageBand = 5;
	
	/**
	 * Replaces any earlier boxes, so call it before showDialog and not after; otherwise the fields
	 * would point at boxes that are not on screen.
	 */
	public void init(){
		m_ctrlSaveAsTable = new OZCheckBox(m_context);
		m_ctrlSaveAsTable.setText(OZAndroidResource.getResource("IDC_CHECK_CSV_SAVEASTABLE"));
		
		m_ctrlKeepSize = new OZCheckBox(m_context);
		m_ctrlKeepSize.setText(OZAndroidResource.getResource("IDC_CHECK_HWP_KEEPSIZE"));
		
		m_ctrlVertRelToPara = new OZCheckBox(m_context);
		m_ctrlVertRelToPara.setText(OZAndroidResource.getResource("IDC_CHECK_HWP_VERTRELTO_PARA"));
		
		m_ctrlBackBand = new OZCheckBox(m_context);
		m_ctrlBackBand.setText(OZAndroidResource.getResource("hangul.option.dlg.back.save"));
		
		m_ctrlPageBand = new OZCheckBox(m_context);
		m_ctrlPageBand.setText(OZAndroidResource.getResource("hangul.option.dlg.hf.save"));
	}
	
	/**
	 * Appends four titled sections in a fixed order. A separator band follows each section except
	 * the last.
	 */
	public void showDialog(){
		TextView title_tableOP = new OZTextView(m_context);
		title_tableOP.setText(OZAndroidResource.getResource("hangul.option.dlg.table.save.type"));
		hwpLayout.addView(title_tableOP, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Passing true makes this container draw a white rounded box behind its check box, while
		// the band containers pass false and draw none; -1 and -2 equal Android's MATCH_PARENT and
		// WRAP_CONTENT.
		OZLinearLayout ll_tableOP = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(-1, -2, hwpLayout, ll_tableOP);
		ll_tableOP.addView(OZUtilView.getCheckBox(m_context, m_ctrlSaveAsTable), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZLinearLayout llBand = new OZLinearLayout(m_context, false);
		LinearLayoutAdder.addLayout(-1, -2, hwpLayout, llBand);
		OZUtilView.addSeperaterView(m_context, llBand);
		
		
		TextView title_hangul97 = new OZTextView(m_context);
		title_hangul97.setText(OZAndroidResource.getResource("IDC_STATIC_HAN97"));
		hwpLayout.addView(title_hangul97, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZLinearLayout ll_hangul97Option = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(-1, -2, hwpLayout, ll_hangul97Option);
		ll_hangul97Option.addView(OZUtilView.getCheckBox(m_context, m_ctrlKeepSize), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZLinearLayout llBand2 = new OZLinearLayout(m_context, false);
		LinearLayoutAdder.addLayout(-1, -2, hwpLayout, llBand2);
		OZUtilView.addSeperaterView(m_context, llBand2);
		
		TextView title_VRP = new OZTextView(m_context);
		title_VRP.setText(OZAndroidResource.getResource("IDC_STATIC_VERTRELTO_PARA"));
		hwpLayout.addView(title_VRP, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZLinearLayout ll_VRP = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(-1, -2, hwpLayout, ll_VRP);
		ll_VRP.addView(OZUtilView.getCheckBox(m_context, m_ctrlVertRelToPara), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZLinearLayout llBand3 = new OZLinearLayout(m_context, false);
		LinearLayoutAdder.addLayout(-1, -2, hwpLayout, llBand3);
		OZUtilView.addSeperaterView(m_context, llBand3);		
		
		TextView title_Band = new OZTextView(m_context);
		title_Band.setText(OZAndroidResource.getResource("IDC_STATIC_BAND"));
		hwpLayout.addView(title_Band, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZLinearLayout ll_Band = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(-1, -2, hwpLayout, ll_Band);
		
		// This container is vertical, so the last section's two boxes stack, with a component
		// separator between them, and each wraps its content on both axes.
		LayoutUtil.addViewWithSize(-2, -2, ll_Band, OZUtilView.getCheckBox(m_context, m_ctrlBackBand));
		
		OZUtilView.addComponentSeperaterView(m_context, ll_Band);
		
		LayoutUtil.addViewWithSize(-2, -2, ll_Band, OZUtilView.getCheckBox(m_context, m_ctrlPageBand));
	}
	
	/**
	 * Example: (4, true) checks m_ctrlBackBand, while (9, true) matches no case and returns
	 * without touching any box.
	 */
	public void setComponentChecked(int contolID, boolean bCheck){
		CompoundButton checkBox = null;
		switch(contolID){
		case i_ctrlSaveAsTable : checkBox = m_ctrlSaveAsTable; break; 
		case i_ctrlKeepSize : checkBox = m_ctrlKeepSize;  break;
		case i_ctrlVertRelToPara : checkBox = m_ctrlVertRelToPara;  break;	
		case i_ctrlBackBand : checkBox = m_ctrlBackBand; break;
		case i_ctrlPageBand : checkBox = m_ctrlPageBand; break;
		default : return;
		}
		
		checkBox.setChecked(bCheck);
	}
	
	/**
	 * Reads the live checked state, so it reflects both user taps and earlier setComponentChecked
	 * calls; an unknown ID returns false, which looks the same as an unchecked box.
	 */
	public boolean getComponentChecked(int contolID){
		CompoundButton checkBox = null;
		switch(contolID){
		case i_ctrlSaveAsTable : checkBox = m_ctrlSaveAsTable; break; 
		case i_ctrlKeepSize : checkBox = m_ctrlKeepSize;  break;
		case i_ctrlVertRelToPara : checkBox = m_ctrlVertRelToPara;  break;
		case i_ctrlBackBand : checkBox = m_ctrlBackBand; break;
		case i_ctrlPageBand : checkBox = m_ctrlPageBand; break;
		default : return false;
		}
		
		return checkBox.isChecked();
	}
}

/*
 * Shows two numeric edit boxes, a print ratio and a compression quality, in a grey scroll view,
 * and normalises their text when it is read. The constructor calls init, so the fields exist
 * before showDialog wraps them and attaches touch and editor-action listeners through event.
 * getComponentText clamps and rewrites the field it reads, while setComponentText stores text as
 * given.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.overlay.layout.LinearLayoutAdder;

import app.dialog.listener.JpgOptionEditorActionListener;
import app.dialog.listener.JpgOptionTouchListener;
import app.dialog.listener.LayoutUtil;

import oz.resource.OZAndroidResource;

public class OZJPGOptionView extends ScrollView{
	public Context m_context;
	
	public LinearLayout jpgLayout;
	public OZEditText m_editPrintRatio;
	public OZEditText m_editCompressionQuality;

	/**
	 * IDs for getComponentText and setComponentText; any other value leaves both fields untouched.
	 */
	private final int i_editPrintRatio = 1;
	private final int i_editCompressionQuality = 2;
	public OZJPGOptionView(Context context) {
		super(context);
		m_context = context;
		
		this.setBackgroundColor(Color.rgb(222, 222, 222));
		
		jpgLayout = new LinearLayout(context);
		jpgLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(jpgLayout);
		
		init();
	}
	
	public native boolean nativeOnOK();
	
	/**
	 * Hooks the same pair of listeners onto either edit box; each listener gets this view and the
	 * box it serves.
	 */
	private void event(EditText edit){
		edit.setOnTouchListener(new JpgOptionTouchListener(this, edit));
		
		edit.setOnEditorActionListener(new JpgOptionEditorActionListener(this, edit));
	}
	
	public void init(){
		m_editPrintRatio = new OZEditText(m_context);
		m_editPrintRatio.setTitleText(OZAndroidResource.getResource("jpg.option.dlg.ratio.label"));
		
		m_editCompressionQuality = new OZEditText(m_context);
		m_editCompressionQuality.setTitleText(OZAndroidResource.getResource("jpg.option.dlg.quality.label"));
	}
	
	/**
	 * Each call appends another pair of sections to jpgLayout. The separator goes straight into
	 * jpgLayout, and none follows the last section.
	 */
	public void showDialog(){
		TextView title_ratio = new OZTextView(m_context);
		title_ratio.setText(OZAndroidResource.getResource("jpg.option.dlg.save.tab.ratio"));
		jpgLayout.addView(title_ratio, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout ll_ratio = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(-1, -2, jpgLayout, ll_ratio);
		ViewGroup EditPrintRatio = OZUtilView.getEditBox(m_context, m_editPrintRatio);
		event(m_editPrintRatio);
		
		LayoutUtil.addViewWithSize(-1, -2, ll_ratio, EditPrintRatio);
		OZUtilView.addSeperaterView(m_context, jpgLayout);
		
		TextView title_quality = new OZTextView(m_context);
		title_quality.setText(OZAndroidResource.getResource("jpg.option.dlg.save.tab.quality"));
		jpgLayout.addView(title_quality, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout ll_quality = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(-1, -2, jpgLayout, ll_quality);
		ViewGroup EditCompressionQuality = OZUtilView.getEditBox(m_context, m_editCompressionQuality);
		event(m_editCompressionQuality);
		
		LayoutUtil.addViewWithSize(-1, -2, ll_quality, EditCompressionQuality);
	}
	
	/**
	 * Parses, clamps and truncates the text, then writes the result back so the box shows the
	 * value used. The ratio range is 10 to 1000 and the quality range 0 to 100: "2500" gives
	 * "1000", "55.9" gives "55", and text that does not parse, including empty text, gives "100".
	 * An unknown ID returns "100" without reading any field.
	 */
	public String getComponentText(int ctrlID){
		String temp = "100";
		double value = 100;
		switch(ctrlID){
		case i_editPrintRatio : temp = m_editPrintRatio.getText().toString(); 
			try{
				value = Double.parseDouble(temp);
				if(value < 10){
					value = 10;
				}else if(value > 1000){
					value = 1000;
				}
				
				// The int cast truncates toward zero rather than rounding.
				temp = Integer.toString((int)value);
			}catch(Exception e){
				// unparsable input falls back to the default
				temp = "100";
			}
			
			m_editPrintRatio.setText(temp);		
			break;
		case i_editCompressionQuality : temp = m_editCompressionQuality.getText().toString();
			try{
				value = Double.parseDouble(temp);
				if(value < 0){
					value = 0;
				}else if(value > 100){
					value = 100;
				}
				
				temp = Integer.toString((int)value);
			}catch(Exception e){
				// unparsable input falls back to the default
				temp = "100";
			}
			
			m_editCompressionQuality.setText(temp);
			break;
		default : return temp;
		}
	
		return temp;
	}
	
	/**
	 * Writes the text without checking it; the range rule applies only when getComponentText next
	 * reads it.
	 */
	public void setComponentText(int ctrlID, String sText){
		
		switch(ctrlID){
		case i_editPrintRatio : m_editPrintRatio.setText(sText); break;
		case i_editCompressionQuality : m_editCompressionQuality.setText(sText); break;
		default : return;
		}
	}
}

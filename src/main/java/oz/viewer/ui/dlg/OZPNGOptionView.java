/*
 * Builds a scrollable form with one edit field for the image size ratio used when saving as PNG,
 * and validates what is typed there. The constructor creates the field through init(), so
 * showDialog() can be called right away. showDialog adds the title, the field and the field's
 * touch and editor-action listeners to pngLayout. Reading id 1 through getComponentText clamps the
 * typed ratio to the range 10 to 1000 and writes the cleaned value back into the field.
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

import oz.resource.OZAndroidResource;

import app.dialog.listener.LayoutUtil;
import app.dialog.listener.PngOptionTouchListener;
import app.dialog.listener.PngOptionEditorActionListener;

public class OZPNGOptionView extends ScrollView
{
	/**
	 * This is the only id the accessors recognise.
	 */
	private final int i_editPrintRatio = 1;		// 변경할 그림크기
	public OZEditText m_editPrintRatio;
	public Context m_context;
	public LinearLayout pngLayout;
	public OZPNGOptionView(Context _parent) {
		super(_parent);
		
		m_context = _parent;
		
		setBackgroundColor(Color.rgb(222, 222, 222));
		pngLayout = new LinearLayout(_parent);
		pngLayout.setOrientation(LinearLayout.VERTICAL);
		addView(pngLayout);
		
		init();
	}
	/**
	 * Both listeners receive this view and the field they are attached to.
	 */
	private void event(EditText edit)
	{
		edit.setOnTouchListener(new PngOptionTouchListener(this,edit));
		edit.setOnEditorActionListener(new PngOptionEditorActionListener(this,edit));
	}
	/**
	 * Parses the text as a number, clamps it to 10 to 1000 and truncates it to a whole number: "5"
	 * becomes "10", "250.7" becomes "250" and "2000" becomes "1000". Text that does not parse,
	 * including an empty field, becomes "100". The result is written back into the field, so
	 * reading the value also corrects what the user sees. Any other id returns "100" and leaves
	 * the field alone.
	 */
	public String getComponentText(int id) {
		String s = "";
		if(id == i_editPrintRatio) {
			s = m_editPrintRatio.getText().toString();
		}			
		else return "100";
		
		try {
			double edit = Double.parseDouble(s);
			if(edit < 10)
				edit = 10 ;
			else if(edit > 1000)
				edit = 1000;
			
			s =Integer.toString((int)edit);
			
		} catch (Exception e) {
			s = "100";
		}
		m_editPrintRatio.setText(s);
		return s;
	}
	public void init() {
		m_editPrintRatio = new OZEditText(m_context);
		m_editPrintRatio.setTitleText(OZAndroidResource.getResource("jpg.option.dlg.ratio.label"));
	}
	public native boolean nativeOnOK();
	/**
	 * Ids other than 1 are ignored, and unlike getComponentText this method applies no clamping.
	 */
	public void setComponentText(int id, String s) {
		TextView ctrl = null;
		if(id == i_editPrintRatio) ctrl = m_editPrintRatio;
		else return;		
		ctrl.setText(s);
	}

	public void showDialog() {
		/* PNG 저장시 설정 */
		OZTextView textView = new OZTextView(m_context);
		textView.setText(OZAndroidResource.getResource("jpg.option.dlg.save.tab.ratio"));
		
		pngLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    	
    	// Layout
	    OZLinearLayout firstLayout = new OZLinearLayout(m_context, true);
	    LinearLayoutAdder.addLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, pngLayout, firstLayout);
    	
		// 비율
		ViewGroup editLayout = OZUtilView.getEditBox(m_context, m_editPrintRatio); 
		event(m_editPrintRatio);
		LayoutUtil.addViewWithSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, firstLayout, editLayout);
	}}

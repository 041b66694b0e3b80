/*
 * A gray scrolling panel with one checkbox for the SVG save option, placed under a title and
 * followed by an empty row. init() creates and labels the checkbox, and showDialog() adds it, so
 * init() must run first. Callers use control code 3 to check, read or enable the box; other codes
 * are ignored.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.overlay.layout.LinearLayoutAdder;

import oz.resource.OZAndroidResource;

public class OZSVGOptionView extends ScrollView {

	/**
	 * Control code 3 is the only value the switch methods below act on.
	 */
	private final int i_ctrlSaveMultiPage = 3;
	public Context m_context;
	public LinearLayout svgLayout;
	public boolean flag = false;
	public OZCheckBox m_ctrlSaveMultiPage = null;
	

	public OZSVGOptionView(Context context) {
		super(context);
		m_context = context;
		this.setBackgroundColor(Color.rgb(222, 223, 222));
		svgLayout = new LinearLayout(m_context);
		svgLayout.setOrientation(LinearLayout.VERTICAL);
		addView(svgLayout);
	}

	public void showDialog() {
		OZTextView svgOption = new OZTextView(m_context);
		OZLinearLayout linearLayout = new OZLinearLayout(m_context, true);
		
		TextView svgTitle = new OZTextView(m_context);
		svgTitle.setText(OZAndroidResource.getResource("svg.save.option.saveoption"));
		svgLayout.addView(svgTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		OZLinearLayout layout4 = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, svgLayout, layout4);
		// m_ctrlSaveMultiPage is still null unless init() has already run.
		layout4.addView(OZUtilView.getCheckBox(m_context, m_ctrlSaveMultiPage), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The row added after the checkbox holds no children.
		OZLinearLayout layout3 = new OZLinearLayout(m_context, false);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, svgLayout, layout3);
	}

	public void init() {
		m_ctrlSaveMultiPage = new OZCheckBox(m_context);
		m_ctrlSaveMultiPage.setText(OZAndroidResource.getResource("svg.save.option.save.one.file"));
	}

	public void setComponentChecked(int btnType, boolean isCheck) {
		switch (btnType) {
		case i_ctrlSaveMultiPage:
			m_ctrlSaveMultiPage.setChecked(isCheck);
			break;
		}
	}

	/**
	 * Returns false for any code other than 3.
	 */
	public boolean getComponentChecked(int btnType) {
		boolean flag = false;
		switch (btnType) {
		case i_ctrlSaveMultiPage:
			flag = m_ctrlSaveMultiPage.isChecked();
			break;
		}
		return flag;
	}

	public void setComponentEnable(int btnType, boolean isEnable) {
		switch (btnType) {
		case i_ctrlSaveMultiPage:
			m_ctrlSaveMultiPage.setEnabled(isEnable);
			break;
		}
	}

	public native boolean nativeOnOK();

}

/*
 * Builds a scrolling panel of HTML export options: fonts, spacing, offsets, per-page saving,
 * encoding, page title, HTML version and passwords. The constructor creates the single vertical
 * LinearLayout that the ScrollView holds. init() then creates every control with its label text,
 * and showDialog() places the controls into that layout in sections and attaches listeners. init()
 * must run before showDialog() and before any get/set call, because all of them dereference the
 * control fields. Other code reads and writes the controls through integer ids 1 to 14, and each
 * get/set method maps an id to one field with a switch.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.dialog.listener.HtmlEditorActionListener;
import app.dialog.listener.HtmlEncodingRadioListener;
import app.dialog.listener.HtmlFontCheckListener;
import app.dialog.listener.HtmlInputTouchListener;
import app.dialog.listener.HtmlSpaceCheckListener;
import app.dialog.listener.HtmlVersionRadioListener;
import app.dialog.listener.LayoutUtil;
import app.overlay.layout.LinearLayoutAdder;
import app.overlay.layout.RadioGroupAdder;

import oz.resource.OZAndroidResource;

/**
 * The public control fields stay null until init() runs, and code outside the class can read them
 * directly.
 */
public class OZHTMLOptionView extends ScrollView{
	
	// Apply font settings to all fonts
	public OZCheckBox m_ctrlAllFont;
	
	// Font size selection
	public Spinner m_ctlComboFont;
	
	// Horizontal spacing
	public OZEditText m_pSpaceHorizontal;
	
	// Vertical spacing
	public OZEditText m_pSpaceVertical;
	
	// X offset
	public OZEditText m_nStartX;
	
	// Y offset
	public OZEditText m_nStartY;
	
	// Save each page separately
	public OZCheckBox m_ctrlSaveByPage;
	
	// Page encoding: UTF-8
	public OZRadioButton m_ctlComboPageEncodingAnsi_Utf8;
	
	// Page encoding: Unicode
	public OZRadioButton m_ctlComboPageEncodingUnicode;
	
	// Page title
	public OZEditText m_sPageTitle;
	
	// HTML version: default
	public OZRadioButton m_ctlComboHTMLVersionNull;
	
	// HTML version: 4.01
	public OZRadioButton m_ctlComboHTMLVersion;
	
	// Password
	public OZEditText m_ctrlPassword1;
	
	// Password confirmation
	public OZEditText m_ctrlPassword2;
	
	// Control ids used by the get/set component methods
	private final int i_ctrlAllFont                      = 1 ;
	/**
	 * The i_ values are private final ints with constant initializers, so they are compile-time
	 * constants and can be case labels in the switches below. Each value must stay distinct or
	 * those switches won't compile. They are unrelated to the Android view ids given to the radio
	 * buttons in showDialog.
	 */
	private final int i_ctlComboFont                  = 2 ;
	private final int i_pSpaceHorizontal               = 3 ;
	private final int i_pSpaceVertical               = 4 ;
	private final int i_nStartX                     = 5 ;
	private final int i_nStartY                     = 6 ;
	private final int i_ctrlSaveByPage                   = 7 ;
	private final int i_ctlComboPageEncodingAnsi_Utf8    = 8 ;
	private final int i_ctlComboPageEncodingUnicode      = 9 ;
	private final int i_sPageTitle                       = 10;
	private final int i_ctlcomboHTMLVersionNull           = 11;
	private final int i_ctlcomboHTMLVersion               = 12;
	private final int i_ctrlPassword1                    = 13;
	private final int i_ctrlPassword2                    = 14;
	
	/**
	 * The ScrollView's only direct child; showDialog appends every section to it from top to
	 * bottom.
	 */
	public LinearLayout htmlLayout;
	
	/**
	 * The context given to the constructor, reused to create every control, label and sub-layout.
	 */
	public Context m_context;
	/**
	*<pre>
	* 1.Function : View Constructor
	* 2.Parameter  : context 
	* 3.Return Data Type : None
	*</pre>
	*/
	public OZHTMLOptionView(Context context) {
		// A ScrollView accepts one direct child, so htmlLayout is added here and every later view
		// goes inside it rather than into this view.
		super(context);
		m_context = context;
		// Light gray, with 222 for each of red, green and blue.
		setBackgroundColor(Color.rgb(222, 222, 222));
		htmlLayout = new LinearLayout(m_context);
		htmlLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(htmlLayout);
	}
	
	/**
	 * Attaches a touch listener and an editor-action listener, both built with this view and the
	 * box; focus is passed only to the touch listener. showDialog uses it for the spacing, offset
	 * and title boxes, with focus true only for the page title.
	 */
	private void event(EditText obj,boolean focus){
 		obj.setOnTouchListener(new HtmlInputTouchListener(this,obj,focus));
 		
 		obj.setOnEditorActionListener(new HtmlEditorActionListener(this,obj));
 	}
	
	public void UpdateData(boolean bStudy) {
	}
	
	/**
	 * Returns the state of the checkable control for an id. Only ids 1, 7, 8, 9, 11 and 12 name
	 * such controls; any other id, such as 2 for the font spinner, returns false without touching
	 * a view.
	 */
	public boolean getComponentChecked(int ctrlId){
		CompoundButton ctr = null;
		switch (ctrlId) {
			case i_ctrlAllFont:
				ctr = m_ctrlAllFont;
				break;
			case i_ctlComboPageEncodingAnsi_Utf8:
				ctr = m_ctlComboPageEncodingAnsi_Utf8;
				break;
			case i_ctlComboPageEncodingUnicode:
				ctr = m_ctlComboPageEncodingUnicode;
				break;
			case i_ctrlSaveByPage:
				ctr = m_ctrlSaveByPage;
				break;
			case i_ctlcomboHTMLVersionNull:
				ctr = m_ctlComboHTMLVersionNull;
				break;
			case i_ctlcomboHTMLVersion:
				ctr = m_ctlComboHTMLVersion;
				break;
			default:
				return false;
		}
		return ctr.isChecked();
	}
	
	/**
	 * The font sizes listed in the spinner. showDialog builds the adapter from this same array, so
	 * a spinner position is an index into it; for example, position 2 is "12".
	 */
	public String[] fontSize =  {
			"9",
			"10",
			"12",
			"14",
			"20"	 };
	/**
	 * Returns the text for an id. The spinner's value is read back through fontSize, the edit
	 * boxes return their current text, and any unlisted id, such as a checkbox id, gets an empty
	 * string.
	 */
	public String getComponentText(int ctrlId){
		switch (ctrlId) {
			case i_ctlComboFont:
				// Relies on spinner positions matching fontSize indexes: selecting the fourth
				// entry gives position 3 and returns "14".
				return fontSize[m_ctlComboFont.getSelectedItemPosition()];
			case i_pSpaceHorizontal:
				return m_pSpaceHorizontal.getText().toString();
			case i_pSpaceVertical:
				return m_pSpaceVertical.getText().toString();
			case i_nStartX:
				return m_nStartX.getText().toString();
			case i_nStartY:
				return m_nStartY.getText().toString();
			case i_sPageTitle:
				return m_sPageTitle.getText().toString();
			case i_ctrlPassword1:
				return m_ctrlPassword1.getText().toString();
			case i_ctrlPassword2:
				return m_ctrlPassword2.getText().toString();
		}
		return "";
	}
	
	/**
	 * Declared native, so its body is supplied through JNI by a loaded native library rather than
	 * by Java code.
	 */
	public native boolean nativeOnOK();
	
	/**
	 * <pre>
	 * 1.Function : Control Initialization
	 * 2.Parameter : none
	 * 3.Return Data Type : none
	 * </pre>
	 */
	public void init() {
	 	
	 	// Only creates the controls and sets their captions; placement in the layout and listeners
	 	// come later in showDialog. Calling it again would replace the fields with new controls
	 	// that are not attached to any layout.
	 	m_ctrlAllFont = new OZCheckBox(this.m_context);
	 	m_ctrlAllFont.setText(OZAndroidResource.getResource("IDC_HTML_ALL_FONT"));
		// No adapter is set here; the spinner's entries come from fontSize in showDialog.
		m_ctlComboFont = new Spinner(this.m_context);
	 	m_pSpaceHorizontal = new OZEditText(this.m_context);
	 	m_pSpaceHorizontal.setTitleText(OZAndroidResource.getResource("IDC_RADIO_HORIZONTAL"));
	 	m_pSpaceVertical = new OZEditText(this.m_context);
	 	m_pSpaceVertical.setTitleText(OZAndroidResource.getResource("IDC_RADIO_VERTICAL"));
	 	m_nStartX = new OZEditText(this.m_context);
	 	m_nStartX.setTitleText(OZAndroidResource.getResource("html.option.dlg.offset.x"));
	 	m_nStartY = new OZEditText(this.m_context);
	 	m_nStartY.setTitleText(OZAndroidResource.getResource("html.option.dlg.offset.y"));
	 	m_ctrlSaveByPage = new OZCheckBox(this.m_context);
	 	m_ctrlSaveByPage.setText(OZAndroidResource.getResource("IDC_CHECH_SAVE_PAGE"));
	 	m_ctlComboPageEncodingAnsi_Utf8 = new OZRadioButton(this.m_context);
	 	// "UTF-8" and "4.01" are literal captions, while the other captions are looked up through
	 	// OZAndroidResource.
	 	m_ctlComboPageEncodingAnsi_Utf8.setText("UTF-8");
	 	m_ctlComboPageEncodingUnicode = new OZRadioButton(this.m_context);
	 	m_ctlComboPageEncodingUnicode.setText(OZAndroidResource.getResource(0xEEFE));
	 	m_sPageTitle = new OZEditText(this.m_context);
	 	m_sPageTitle.setTitleText(OZAndroidResource.getResource("html.option.dlg.label.pagetitle"));
	 	m_ctlComboHTMLVersionNull = new OZRadioButton(this.m_context);
	 	m_ctlComboHTMLVersionNull.setText(OZAndroidResource.getResource(0x520));
	 	m_ctlComboHTMLVersion = new OZRadioButton(this.m_context);
	 	m_ctlComboHTMLVersion.setText("4.01");
	 	m_ctrlPassword1 = new OZEditText(this.m_context);
	 	m_ctrlPassword1.setTitleText(OZAndroidResource.getResource("html.option.dlg.user.password"));
	 	m_ctrlPassword2 = new OZEditText(this.m_context);
	 	m_ctrlPassword2.setTitleText(OZAndroidResource.getResource("html.option.dlg.user.password.confirm"));
	 	
	}
	
	/**
	*<pre>
	* 1.Function  : Sets the checked state of a control
	* 2.Parameter : checkId control id
	*               checked checked state
	*</pre>
	*/
	public void setComponentChecked(int checkId, boolean checked){
		// Uses the same id-to-control mapping as getComponentChecked. Unknown ids return before
		// ctr is used, so its null start value never reaches setChecked.
		CompoundButton ctr = null;
		switch (checkId) {
		
			case i_ctrlAllFont:
				ctr = m_ctrlAllFont;
				break;
			case i_ctlComboPageEncodingAnsi_Utf8:
				ctr = m_ctlComboPageEncodingAnsi_Utf8;
				break;
			case i_ctlComboPageEncodingUnicode:
				ctr = m_ctlComboPageEncodingUnicode;
				break;
			case i_ctrlSaveByPage:
				ctr = m_ctrlSaveByPage;
				break;
			case i_ctlcomboHTMLVersionNull:
				ctr = m_ctlComboHTMLVersionNull;
				break;
			case i_ctlcomboHTMLVersion:
				ctr = m_ctlComboHTMLVersion;
				break;
			default:
				return;
		}
		ctr.setChecked(checked);
	}
	
	/**
	 * <pre>
	 * 1.Function : Enables or disables a control
	 * 2.Parameter : ctrlId-> control id
	 * bEnable-> enabled state
	 * 3.Return Data Type : none
	 * </pre>
	 */
	public void setComponentEnable(int ctrlId, boolean bEnable) {
	
	 // Enables or disables the control for ids 1 to 12; any other id, including the password ids
	 // 13 and 14, changes nothing. For edit boxes it acts on the OZEditText itself, not on the
	 // wrapper that OZUtilView.getEditBox builds around it.
	 switch(ctrlId) {
	 case i_ctrlAllFont:
	 	m_ctrlAllFont.setEnabled(bEnable);
	 	break;
	 case i_ctlComboFont:
	 	m_ctlComboFont.setEnabled(bEnable);
	 	break;
	 case i_pSpaceHorizontal:
	 	m_pSpaceHorizontal.setEnabled(bEnable);
	 	break;
	 case i_pSpaceVertical:
	 	m_pSpaceVertical.setEnabled(bEnable);
	 	break;
	 case i_nStartX:
	 	m_nStartX.setEnabled(bEnable);
	 	break;
	 case i_nStartY:
	 	m_nStartY.setEnabled(bEnable);
	 	break;
	 case i_ctrlSaveByPage:
	 	m_ctrlSaveByPage.setEnabled(bEnable);
	 	break;
	 case i_ctlComboPageEncodingAnsi_Utf8:
	 	m_ctlComboPageEncodingAnsi_Utf8.setEnabled(bEnable);
	 	break;
	 case i_ctlComboPageEncodingUnicode:
	 	m_ctlComboPageEncodingUnicode.setEnabled(bEnable);
	 	break;
	 case i_sPageTitle:
	 	m_sPageTitle.setEnabled(bEnable);
	 	break;
	 case i_ctlcomboHTMLVersionNull:
	 	m_ctlComboHTMLVersionNull.setEnabled(bEnable);
	 	break;
	 case i_ctlcomboHTMLVersion:
	 	m_ctlComboHTMLVersion.setEnabled(bEnable);
	 	break;
	                                }
	}
	
	/**
	*<pre>
	* 1.Function  : Sets the text of a control
	* 2.Parameter : textId control id
	*               textStr text to set
	*</pre>
	*/
	public void setComponentText(int textId, String textStr){
		// All text ids share the single setText call at the end through ctlEdit. The font id
		// returns early because the spinner is set by position, and an unknown id returns before
		// ctlEdit, still null, is used.
		TextView ctlEdit = null;
		switch (textId) {
		
			case i_ctlComboFont:
				// Looks for an exact string match in fontSize: "14" selects index 3, while a value
				// not in the list, such as "11" or "14.0", leaves the selection unchanged. textStr
				// must not be null for this id, because equals is called on it.
				for (int i = 0; i < fontSize.length; i++) {
					if (textStr.equals(fontSize[i])) {
						m_ctlComboFont.setSelection(i);
						break;
					}
				}
				return;
			case i_pSpaceHorizontal:
				ctlEdit = m_pSpaceHorizontal;
				break;
			case i_pSpaceVertical:
				ctlEdit = m_pSpaceVertical;
				break;
			case i_nStartX:
				ctlEdit = m_nStartX;
				break;
			case i_nStartY:
				ctlEdit = m_nStartY;
				break;
			case i_sPageTitle:
				ctlEdit = m_sPageTitle;
				break;
			case i_ctrlPassword1:
				ctlEdit = m_ctrlPassword1;
				break;
			case i_ctrlPassword2:
				ctlEdit = m_ctrlPassword2;
				break;
			default:
				return;
		}
		ctlEdit.setText(textStr);
	}
	/**
	 * <pre>
	 * 1.Function : Builds the option layout
	 * 2.Parameter : none
	 * 3.Return Data Type : none
	 * </pre>
	 */
	public void showDialog() {
	 
		// Adds the controls made by init() to htmlLayout in sections: a blank label, the all-font
		// checkbox, the font spinner, then spacing, offsets, save-by-page, encoding, page title,
		// HTML version and passwords, with a separator row before each labeled section. Each view
		// can have only one parent, so a second call would add views that already have one, which
		// Android rejects with an IllegalStateException.
		TextView label;
		
		label = new OZTextView(this.m_context);
		// An empty label as the first child takes one line of height above the font row.
		label.setText("");
		htmlLayout.addView(label, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZLinearLayout layoutSub1 = new OZLinearLayout(this.m_context,true);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, htmlLayout, layoutSub1);
		
		// The checkbox is wrapped in a ViewGroup and the wrapper is added to the row, while the id
		// and the listener are still set on the checkbox itself.
		ViewGroup ctr = OZUtilView.getCheckBox(this.m_context, m_ctrlAllFont);
	
		m_ctrlAllFont.setId(OZOnCheckedChangeListener.HTML_CHECK1);
		// HtmlFontCheckListener receives this view as its argument, so the listener is tied to
		// this panel.
		m_ctrlAllFont.setOnCheckedChangeListener(new HtmlFontCheckListener(this));
		layoutSub1.addView(ctr, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout layoutSub2 = new OZLinearLayout(this.m_context,false);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, htmlLayout, layoutSub2);
		
		// The adapter is built from fontSize, so spinner positions line up with the indexes used
		// by getComponentText and setComponentText.
		ArrayAdapter<String> adapter = OZUtilView.getArrayAdapterDefaultSetting(this.m_context, fontSize);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Keep the current selection when the adapter is replaced
		int position = m_ctlComboFont.getSelectedItemPosition();
		// setAdapter resets the spinner's selection. A position chosen earlier, such as 3 after
		// setComponentText asked for "14" before this method ran, is therefore read first and
		// applied again. If nothing was chosen, the position is INVALID_POSITION and the first
		// entry, "9", stays selected.
		m_ctlComboFont.setAdapter(adapter);
		if (position != Spinner.INVALID_POSITION) {
			m_ctlComboFont.setSelection(position);
		}
	
		layoutSub2.addView(m_ctlComboFont, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout layoutSub3 = new OZLinearLayout(this.m_context,false);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, htmlLayout, layoutSub3);
		// Every separator row follows the same pattern: a new sub-layout is added to htmlLayout
		// with only a separator view inside it.
		OZUtilView.addSeperaterView(this.m_context, layoutSub3);
		
		label = new OZTextView(this.m_context);
		label.setText(OZAndroidResource.getResource("txt.dlg.sep.margin.label")+" "+
					OZAndroidResource.getResource("html.option.dlg.line.count"));
		htmlLayout.addView(label, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout layoutSub4 = new OZLinearLayout(this.m_context,true);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, htmlLayout, layoutSub4);
		
		ViewGroup layout = OZUtilView.getEditBox(this.m_context, m_pSpaceHorizontal);
		this.event(m_pSpaceHorizontal, false);
		// In each two-box row, the first box goes in through LayoutUtil.addViewWithSize, followed
		// by a component separator and then the second box through addView. The X and Y offset row
		// repeats this order.
		LayoutUtil.addViewWithSize(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, layoutSub4,layout);
		OZUtilView.addComponentSeperaterView(this.m_context, layoutSub4);
			
		layout = OZUtilView.getEditBox(this.m_context, m_pSpaceVertical);
		this.event(m_pSpaceVertical, false);
		layoutSub4.addView(layout, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout layoutSub5 = new OZLinearLayout(this.m_context,false);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, htmlLayout, layoutSub5);
		OZUtilView.addSeperaterView(this.m_context, layoutSub5);
		
		label = new OZTextView(this.m_context);
		// The two offset messages are joined with a line break, so the label shows two lines.
		label.setText(OZAndroidResource.getResource("html.option.dlg.offset.msg")+"\n"
						+OZAndroidResource.getResource("html.option.dlg.offset.detail.msg"));
		htmlLayout.addView(label, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZLinearLayout layoutSub6 = new OZLinearLayout(this.m_context,true);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, htmlLayout, layoutSub6);
		
		layout = OZUtilView.getEditBox(this.m_context, m_nStartX);
		this.event(m_nStartX, false);
		LayoutUtil.addViewWithSize(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, layoutSub6,layout);
		OZUtilView.addComponentSeperaterView(this.m_context, layoutSub6);
		
		layout = OZUtilView.getEditBox(this.m_context, m_nStartY);
		this.event(m_nStartY, false);
		layoutSub6.addView(layout, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout layoutSub7 = new OZLinearLayout(this.m_context,false);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, htmlLayout, layoutSub7);
		OZUtilView.addSeperaterView(this.m_context, layoutSub7);
		
		label = new OZTextView(this.m_context);
		label.setText(OZAndroidResource.getResource("base.option.dlg.label1"));
		htmlLayout.addView(label, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout layoutSub8 = new OZLinearLayout(this.m_context,true);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, htmlLayout, layoutSub8);
		ctr = OZUtilView.getCheckBox(this.m_context, m_ctrlSaveByPage);
		
		m_ctrlSaveByPage.setId(OZOnCheckedChangeListener.HTML_CHECK2);
		// The save-by-page checkbox gets view id HTML_CHECK2 and its own HtmlSpaceCheckListener,
		// set up the same way as the font checkbox.
		m_ctrlSaveByPage.setOnCheckedChangeListener(new HtmlSpaceCheckListener(this));
		layoutSub8.addView(ctr, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout layoutSub9 = new OZLinearLayout(this.m_context,false);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, htmlLayout, layoutSub9);
		OZUtilView.addSeperaterView(this.m_context, layoutSub9);
		
		label = new OZTextView(this.m_context);
		label.setText(OZAndroidResource.getResource("encoding.label.text"));
		htmlLayout.addView(label, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// This row is added with addView directly instead of LinearLayoutAdder; it holds only the
		// encoding RadioGroup.
		LinearLayout layoutSub10 = new OZLinearLayout(this.m_context,true);
		htmlLayout.addView(layoutSub10, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		RadioGroup rButtonGroup = new RadioGroup(this.m_context);
		
		// View ids 11 to 14 identify the radio buttons in the group listeners
		m_ctlComboPageEncodingAnsi_Utf8.setTextColor(Color.BLACK);
		// These Android view ids are separate from the i_ control ids: view id 11 here is the
		// UTF-8 button, while control id 11 is the default HTML version button.
		m_ctlComboPageEncodingAnsi_Utf8.setId(11);
		m_ctlComboPageEncodingAnsi_Utf8.layout(10, 0, 0, 0);
		
		
		m_ctlComboPageEncodingUnicode.setTextColor(Color.BLACK);
		m_ctlComboPageEncodingUnicode.setId(12);
		
		// One group listener covers both encoding buttons, since both are placed in this
		// RadioGroup.
		rButtonGroup.setOnCheckedChangeListener(new HtmlEncodingRadioListener(this));
		
		// Unicode is added first, then a separator, then UTF-8, so Unicode appears above UTF-8 in
		// the group's default vertical list.
		RadioGroupAdder.addButton(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, rButtonGroup, m_ctlComboPageEncodingUnicode);
		OZUtilView.addComponentSeperaterView(this.m_context, rButtonGroup);
		rButtonGroup.addView(m_ctlComboPageEncodingAnsi_Utf8, new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		layoutSub10.addView(rButtonGroup, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout layoutSub11 = new OZLinearLayout(this.m_context,false);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, htmlLayout, layoutSub11);
		OZUtilView.addSeperaterView(this.m_context, layoutSub11);
		
		label = new OZTextView(this.m_context);
		label.setText(OZAndroidResource.getResource("html.option.dlg.group.page"));
		htmlLayout.addView(label, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout layoutSub12 = new OZLinearLayout(this.m_context,true);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, htmlLayout, layoutSub12);
		
		layout = OZUtilView.getEditBox(this.m_context, m_sPageTitle);
		// Only the page title box passes true as the focus flag to event().
		this.event(m_sPageTitle, true);
		layoutSub12.addView(layout, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout layoutSub13 = new OZLinearLayout(this.m_context,false);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, htmlLayout, layoutSub13);
		OZUtilView.addSeperaterView(this.m_context, layoutSub13);
		
		label = new OZTextView(this.m_context);
		label.setText(OZAndroidResource.getResource("html.option.dlg.label.version"));
		htmlLayout.addView(label, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout layoutSub14 = new OZLinearLayout(this.m_context,true);
		htmlLayout.addView(layoutSub14, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The local reference moves to a new RadioGroup while the encoding group stays in
		// layoutSub10, so the encoding buttons and the version buttons form two separate groups.
		rButtonGroup = new RadioGroup(this.m_context);
		m_ctlComboHTMLVersionNull.setTextColor(Color.BLACK);
		// View ids 13 and 14 go to the version buttons; they are unrelated to control ids 13 and
		// 14, which name the password boxes in the switches.
		m_ctlComboHTMLVersionNull.setId(13);
		m_ctlComboHTMLVersionNull.layout(10, 0, 0, 0);
		
		m_ctlComboHTMLVersion.setTextColor(Color.BLACK);
		m_ctlComboHTMLVersion.setId(14);
		rButtonGroup.setOnCheckedChangeListener(new HtmlVersionRadioListener(this));
		
		// The default version button is added first, then a separator, then the 4.01 button.
		RadioGroupAdder.addButton(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, rButtonGroup, m_ctlComboHTMLVersionNull);
		OZUtilView.addComponentSeperaterView(this.m_context, rButtonGroup);
		rButtonGroup.addView(m_ctlComboHTMLVersion, new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layoutSub14.addView(rButtonGroup, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout layoutSub15 = new OZLinearLayout(this.m_context,false);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, htmlLayout, layoutSub15);
		OZUtilView.addSeperaterView(this.m_context, layoutSub15);

		label = new OZTextView(this.m_context);
		label.setText(OZAndroidResource.getResource("html.option.dlg.security"));
		htmlLayout.addView(label, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout layoutSub16 = new OZLinearLayout(this.m_context,true);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, htmlLayout, layoutSub16);
		// A private IME option string is set on each password box before it is wrapped.
		m_ctrlPassword1.setPrivateImeOptions("defaultInputmode=english");
		layout = OZUtilView.getEditBox(this.m_context, m_ctrlPassword1);
		// The password boxes get OZUtilView.event with the context instead of this class's
		// event(), so neither HtmlInputTouchListener nor HtmlEditorActionListener is attached to
		// them here.
		OZUtilView.event(m_ctrlPassword1, true, m_context);
		layoutSub16.addView(layout, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Both password boxes share layoutSub16 with a component separator between them, and the
		// confirmation box is the last child added to the panel.
		OZUtilView.addComponentSeperaterView(this.m_context, layoutSub16);
		
		m_ctrlPassword2.setPrivateImeOptions("defaultInputmode=english");
		layout = OZUtilView.getEditBox(this.m_context, m_ctrlPassword2);
		OZUtilView.event(m_ctrlPassword2, true, m_context);
		layoutSub16.addView(layout, new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}

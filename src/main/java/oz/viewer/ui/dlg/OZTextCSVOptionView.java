/*
 * Builds a scrollable panel of options for text output: a field separator, a page separator, a
 * line value, a range of lines to remove, several checkboxes and a choice between two encoding
 * buttons. The constructor creates only an empty vertical container. init() then creates every
 * control, and showDialog() arranges those controls into titled sections and attaches listeners,
 * so init() must run first. Callers read and change the controls through integer ids passed to the
 * get/setComponent accessors. Each accessor maps an id to one field with a switch and ignores ids
 * it has no case for.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.overlay.layout.LinearLayoutAdder;
import app.overlay.layout.RadioGroupAdder;

import oz.resource.OZAndroidResource;

import app.dialog.listener.LayoutUtil;
import app.dialog.listener.TextCsvSeparatorListener;
import app.dialog.listener.TextCsvPageSeparatorListener;
import app.dialog.listener.TextCsvRangeCheckListener;
import app.dialog.listener.TextCsvInputTouchListener;
import app.dialog.listener.TextCsvEditorActionListener;

public class OZTextCSVOptionView extends ScrollView {
	
	
	/**
	 * Public and null until init() creates them; the listener objects and the id accessors below
	 * both reach these fields directly.
	 */
	public OZSpinner 		m_ctlComboSeparator;
	public OZEditText 		m_ctlEditOther;
	public OZSpinner 		m_ctlComboPageDisp;
	public OZEditText 		m_ctlEditPage;
	public OZEditText 		m_ctlEditLine;
	public OZCheckBox 		m_ctrlRemoveLine;
	public OZEditText 		m_ctrlRemoveFrom;
	public OZEditText 		m_ctrlRemoveTo;
	public OZCheckBox 		m_ctrlExceptPage;
	public OZCheckBox 		m_ctrlSaveToInt;
	public OZCheckBox 		m_ctrlRemoveSeparator;
	public OZCheckBox 		m_ctrlCheckSaveAsTable;
	
	public OZRadioButton  	m_ctlComboPageEncodingAnsi;
	public OZRadioButton  	m_ctlComboPageEncodingUnicode;

	/**
	 * Ids accepted by the accessor methods. Adding a control needs a constant here and a case in
	 * each accessor that should handle it, or that accessor silently ignores the id.
	 */
	private final int i_ctlComboSeparator = 1;
	private final int i_ctlEditOther = 2;
	private final int i_ctlComboPageDisp = 3;
	private final int i_ctlEditPage = 4;
	private final int i_ctlEditLine = 5;
	private final int i_ctrlRemoveLine = 6;
	private final int i_ctrlRemoveFrom = 7;
	private final int i_ctrlRemoveTo = 8;
	private final int i_ctrlExceptPage = 9;
	private final int i_ctrlSaveToInt = 10;
	private final int i_ctrlRemoveSeparator = 11;
	private final int i_ctrlCheckSaveAsTable = 12;
	private final int i_ctlComboPageEncodingAnsi = 13;
	private final int i_ctlComboPageEncodingUnicode = 14;
	
	/**
	 * Separator names shown in the first spinner. Index 7, Other, has no entry in seperate_value,
	 * so only indices 0 to 6 pair a name with its character; for example, index 5 pairs comma with
	 * ','.
	 */
	public String seperate[] = { "tab", "space", "|", "/", "~", "comma", "empty", "Other" };
	public String seperate_value[] = { "\t", " ", "|", "/", "~", ",", "" };
	/**
	 * Page separator choices for the second spinner. Index 0, None, is also the fallback when
	 * setComponentText receives a value not in this list.
	 */
	public String pageSeperate[]  = { "None", "n <PAGE>", "n <PAGE> ---", "--- n <PAGE>", "<PAGE> n", "<PAGE> n ---", "--- <PAGE> n" };
	
	/**
	 * The single container under this ScrollView that holds every section.
	 */
	public LinearLayout csvLayout;
	
	public Context m_context;
	
	/**
	 * Sets a light gray background and adds the empty container; no controls exist until init()
	 * runs.
	 */
	public OZTextCSVOptionView(Context context) {
		super(context);		
		m_context = context;
		setBackgroundColor(Color.rgb(222, 222, 222));
		
		csvLayout = new LinearLayout(context);
		// Vertical, stacking the sections top to bottom.
		csvLayout.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView hosts one direct child, so every section goes into csvLayout rather than
		// into this view.
		addView(csvLayout);
	}
	
	/**
	 * Attaches the shared touch and editor-action listeners to one edit box and passes this view
	 * to both. The digit argument goes unchanged to the touch listener: 1 for the other-separator
	 * and page boxes, 2 for the line and remove-range boxes.
	 */
	private void event(EditText edittext, int digit) {
		edittext.setOnTouchListener(new TextCsvInputTouchListener(this, edittext, digit));
		edittext.setOnEditorActionListener(new TextCsvEditorActionListener(this, edittext));
	}
	
	/**
	 * Returns the checked state for the checkbox and radio-button ids. Spinner and edit-box ids
	 * fall to default and give false, as any unknown id does, so false does not show whether the
	 * id was valid.
	 */
	public boolean getComponentChecked(int comp_id) {
		CompoundButton ctrl;
		
		switch (comp_id) {
		case i_ctrlRemoveLine:
			ctrl = m_ctrlRemoveLine;
			break;
			
		case i_ctrlExceptPage:
			ctrl = m_ctrlExceptPage;			
			break;
			
		case i_ctlComboPageEncodingAnsi:
			ctrl = m_ctlComboPageEncodingAnsi;
			break;
			
		case i_ctlComboPageEncodingUnicode:
			ctrl = m_ctlComboPageEncodingUnicode;
			break;
			
		case i_ctrlSaveToInt:
			ctrl = m_ctrlSaveToInt;
			break;
			
		case i_ctrlRemoveSeparator:
			ctrl = m_ctrlRemoveSeparator;
			break;
			
		case i_ctrlCheckSaveAsTable:
			ctrl = m_ctrlCheckSaveAsTable;
			break;

		default:
			return false;
		}
		
		return ctrl.isChecked();		
	}
	
	/**
	 * Handles all fourteen ids, since every control is a View; an unknown id returns false.
	 */
	public boolean getComponentEnable(int comp_id) {
		View ctrl;
		
		switch (comp_id) {
		case i_ctlComboSeparator:
			ctrl = m_ctlComboSeparator;
			break;
		case i_ctlEditOther:
			ctrl = m_ctlEditOther;
			break;
		case i_ctlComboPageDisp:
			ctrl = m_ctlComboPageDisp;
			break;
		case i_ctlEditPage:
			ctrl = m_ctlEditPage;
			break;
		case i_ctlEditLine:
			ctrl = m_ctlEditLine;
			break;
		case i_ctrlRemoveLine:
			ctrl = m_ctrlRemoveLine;
			break;
		case i_ctlComboPageEncodingAnsi:
			ctrl = m_ctlComboPageEncodingAnsi;
			break;
		case i_ctlComboPageEncodingUnicode:
			ctrl = m_ctlComboPageEncodingUnicode;
			break;
			
		case i_ctrlRemoveFrom:
			ctrl = m_ctrlRemoveFrom;
			break;
			
		case i_ctrlRemoveTo:
			ctrl = m_ctrlRemoveTo;
			break;
			
		case i_ctrlExceptPage:
			ctrl = m_ctrlExceptPage;
			break;
			
		case i_ctrlSaveToInt:
			ctrl = m_ctrlSaveToInt;
			break;
			
		case i_ctrlRemoveSeparator:
			ctrl = m_ctrlRemoveSeparator;
			break;
			
		case i_ctrlCheckSaveAsTable:
			ctrl = m_ctrlCheckSaveAsTable;
			break;

		default:
			return false;
		}
		
		return ctrl.isEnabled();
	}
	
	/**
	 * Spinner ids return the displayed name, not the separator character: with the comma entry
	 * selected, this returns "comma", not ",". Edit boxes return their current text, while
	 * checkbox ids and unknown ids return the initial empty value.
	 */
	public String getComponentText(int comp_id) {
		String ret = "";
		switch (comp_id) {
		case i_ctlComboSeparator:
			// The position indexes the same array the adapter was built from in init(), so the
			// returned name matches what the spinner shows.
			ret = seperate[m_ctlComboSeparator.getSelectedItemPosition()];
			break;
		case i_ctlEditOther:
			ret = m_ctlEditOther.getText().toString();
			break;
		case i_ctlComboPageDisp:
			ret = pageSeperate[m_ctlComboPageDisp.getSelectedItemPosition()];
			break;
		case i_ctlEditPage:
			ret = m_ctlEditPage.getText().toString();
			break;
		case i_ctlEditLine:
			ret = m_ctlEditLine.getText().toString();
			break;
			
		case i_ctrlRemoveFrom:
			ret = m_ctrlRemoveFrom.getText().toString();
			break;
			
		case i_ctrlRemoveTo:
			ret = m_ctrlRemoveTo.getText().toString();
			break;
		}
		return ret;
	}
	
	/**
	 * Creates every control and sets its title, label, adapter or initial state. It adds nothing
	 * to csvLayout and registers no listeners, because showDialog() does both afterwards.
	 */
	public void init() {
		m_ctlComboSeparator = new OZSpinner(m_context);
		m_ctlComboSeparator.setTitleText(OZAndroidResource.getResource("txt.dlg.seperator.label"));
		// Built from seperate, so spinner position i shows seperate[i], and getComponentText and
		// setComponentText rely on that.
		ArrayAdapter<CharSequence> adapter = OZUtilView.getArrayAdapterDefaultSetting(m_context, seperate);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_ctlComboSeparator.setAdapter(adapter);
		
    	m_ctlEditOther = new OZEditText(m_context);
    	m_ctlEditOther.setTitleText(OZAndroidResource.getResource("txt.dlg.userdefined.label"));
    	
    	m_ctlComboPageDisp = new OZSpinner(m_context);
    	m_ctlComboPageDisp.setTitleText(OZAndroidResource.getResource("txt.dlg.sep.type.label"));
		// Built from pageSeperate for the same reason: positions match array indices.
		ArrayAdapter<CharSequence> page_adapter = OZUtilView.getArrayAdapterDefaultSetting(m_context, pageSeperate);
		page_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_ctlComboPageDisp.setAdapter(page_adapter);
		
		m_ctlEditPage = new OZEditText(m_context);
		m_ctlEditPage.setTitleText("<PAGE>");
		
		m_ctlEditLine = new OZEditText(m_context);
		m_ctlEditLine.setTitleText(OZAndroidResource.getResource("txt.dlg.page.line"));

		m_ctrlRemoveLine = new OZCheckBox(m_context);
		m_ctrlRemoveLine.setText(OZAndroidResource.getResource("txt.dlg.remove.line.label"));

		m_ctrlRemoveFrom = new OZEditText(m_context);
		m_ctrlRemoveFrom.setTitleText(OZAndroidResource.getResource("txt.dlg.remove.line.from"));
		
		m_ctrlRemoveTo = new OZEditText(m_context);
		m_ctrlRemoveTo.setTitleText(OZAndroidResource.getResource("txt.dlg.remove.line.to"));

		m_ctrlExceptPage = new OZCheckBox(m_context);
		m_ctrlExceptPage.setText(OZAndroidResource.getResource("txt.dlg.execlude.first.page.label"));
		
		m_ctrlSaveToInt = new OZCheckBox(m_context);
		m_ctrlSaveToInt.setText(OZAndroidResource.getResource("txt.dlg.sep.add.sep.char.label"));
		
		m_ctrlRemoveSeparator = new OZCheckBox(m_context);
		m_ctrlRemoveSeparator.setText(OZAndroidResource.getResource("txt.dlg.sep.remove.sep.char.label"));
		
		m_ctrlCheckSaveAsTable = new OZCheckBox(m_context);
		m_ctrlCheckSaveAsTable.setText(OZAndroidResource.getResource("txt.dlg.save.table.type.label"));
		
		
		// Encoding buttons start with the first one checked and the second unchecked. Their view
		// ids 11 and 12 are set before showDialog() places them in a RadioGroup.
		m_ctlComboPageEncodingAnsi = new OZRadioButton(m_context);
	
		m_ctlComboPageEncodingAnsi.setTextColor(Color.BLACK);
		m_ctlComboPageEncodingAnsi.setId(11);		
		m_ctlComboPageEncodingAnsi.setChecked(true);
	
		m_ctlComboPageEncodingAnsi.layout(10, 0, 0, 0);
		m_ctlComboPageEncodingAnsi.setText(OZAndroidResource.getResource(61181));

		
		m_ctlComboPageEncodingUnicode = new OZRadioButton(m_context);
		m_ctlComboPageEncodingUnicode.setTextColor(Color.BLACK);
		m_ctlComboPageEncodingUnicode.setId(12);				
		m_ctlComboPageEncodingUnicode.setText(OZAndroidResource.getResource(61182));
		m_ctlComboPageEncodingUnicode.setChecked(false);
		

	}

	/**
	 * Declared native, so its body comes from a loaded native library; nothing in this class calls
	 * it.
	 */
	public native boolean nativeOnOK();

	/**
	 * Handles the same ids as getComponentChecked; any other id returns without a change.
	 * setChecked on a CompoundButton notifies its change listener when the state changes, so
	 * setting the remove-line checkbox here also triggers the range listener once showDialog() has
	 * attached it.
	 */
	public void setComponentChecked(int comp_id, boolean checked) {
		CompoundButton ctrl;
		
		switch (comp_id) {
		case i_ctrlRemoveLine:
			ctrl = m_ctrlRemoveLine;
			break;
			
		case i_ctrlExceptPage:
			ctrl = m_ctrlExceptPage;			
			break;
			
		case i_ctlComboPageEncodingAnsi:
			ctrl = m_ctlComboPageEncodingAnsi;
			break;
			
		case i_ctlComboPageEncodingUnicode:
			ctrl = m_ctlComboPageEncodingUnicode;
			break;
			
		case i_ctrlSaveToInt:
			ctrl = m_ctrlSaveToInt;
			break;
			
		case i_ctrlRemoveSeparator:
			ctrl = m_ctrlRemoveSeparator;
			break;
			
		case i_ctrlCheckSaveAsTable:
			ctrl = m_ctrlCheckSaveAsTable;
			break;

		default:
			return ;
		}
		
		ctrl.setChecked(checked);
	}

	/**
	 * Handles all fourteen ids, the same set as getComponentEnable; unknown ids do nothing.
	 */
	public void setComponentEnable(int comp_id, boolean enable) {
		View ctrl;
		
		switch (comp_id) {
		case i_ctlComboSeparator:
			ctrl = m_ctlComboSeparator;
			break;
		case i_ctlEditOther:
			ctrl = m_ctlEditOther;
			break;
			
		case i_ctlComboPageDisp:
			ctrl = m_ctlComboPageDisp;
			break;
			
		case i_ctlEditPage:
			ctrl = m_ctlEditPage;
			break;
			
		case i_ctlEditLine:
			ctrl = m_ctlEditLine;
			break;
			
		case i_ctrlRemoveLine:
			ctrl = m_ctrlRemoveLine;
			break;

		case i_ctlComboPageEncodingAnsi:
			ctrl = m_ctlComboPageEncodingAnsi;
			break;
			
		case i_ctlComboPageEncodingUnicode:
			ctrl = m_ctlComboPageEncodingUnicode;
			break;
			
		case i_ctrlRemoveFrom:
			ctrl = m_ctrlRemoveFrom;
			break;
			
		case i_ctrlRemoveTo:
			ctrl = m_ctrlRemoveTo;
			break;
		case i_ctrlExceptPage:
			ctrl = m_ctrlExceptPage;
			break;
			
		case i_ctrlSaveToInt:
			ctrl = m_ctrlSaveToInt;
			break;
			
		case i_ctrlRemoveSeparator:
			ctrl = m_ctrlRemoveSeparator;
			break;
			
		case i_ctrlCheckSaveAsTable:
			ctrl = m_ctrlCheckSaveAsTable;
			break;

		default:
			return ;
		}
		
		ctrl.setEnabled(enable);
		
	}
	
	/**
	 * Spinner ids select an entry rather than set text, the except-page id relabels its checkbox,
	 * edit-box ids set text, and any other id is ignored. text must not be null for the spinner
	 * ids, because equalsIgnoreCase is called on it.
	 */
	public void setComponentText(int comp_id, String text) {
		TextView ctrl;
		switch (comp_id) {
		case i_ctlComboSeparator:
			// match by display name first, then by the separator character itself
			for (int i = 0; i < seperate.length; i++) {
				if (text.equalsIgnoreCase(seperate[i])){
					m_ctlComboSeparator.setSelection(i);
					return;
				}
			}
			// The second pass matches the separator character itself: "," matches index 5, so the
			// spinner shows comma. Both passes ignore case, so "COMMA" also selects index 5 in the
			// first pass.
			for (int i = 0; i < seperate_value.length; i++) {
				if (text.equalsIgnoreCase(seperate_value[i])) {
					m_ctlComboSeparator.setSelection(i);
					return;
				}
			}
			// unknown separator: select "Other" and put the text in the user-defined box
			m_ctlComboSeparator.setSelection(7);
			// Index 7 is Other. For example, "#" matches neither array, so Other is selected, "#"
			// goes into the box, and the box is enabled even if it was disabled before.
			m_ctlEditOther.setText(text);
			m_ctlEditOther.setEnabled(true);
			return;
		case i_ctlEditOther:
			ctrl = m_ctlEditOther;
			break;
		case i_ctlComboPageDisp:
			for (int i = 0; i < pageSeperate.length; i++) {
				if (text.equalsIgnoreCase(pageSeperate[i])) {
					m_ctlComboPageDisp.setSelection(i);
					// A real page separator enables the <PAGE> box. Matching None at index 0
					// leaves the box's enabled state as it was.
					if (i != 0) {
						setComponentEnable(i_ctlEditPage, true);
					}
					return;
				}
			}
			// Text that matches no entry resets the spinner to None rather than leaving the
			// previous choice.
			m_ctlComboPageDisp.setSelection(0);
			return;			
		case i_ctlEditPage:
			ctrl = m_ctlEditPage;
			break;
		case i_ctlEditLine:
			ctrl = m_ctlEditLine;
			break;
			
		case i_ctrlRemoveFrom:
			ctrl = m_ctrlRemoveFrom;
			break;
			
		case i_ctrlRemoveTo:
			ctrl = m_ctrlRemoveTo;
			break;
			
		case i_ctrlExceptPage:
			// For this id the text becomes the checkbox label; it does not change the checked
			// state.
			m_ctrlExceptPage.setText(text);
			return;

		default:
			return ;
		}
		
		// Shared final step for the edit-box ids that broke out of the switch.
		ctrl.setText(text);
	}

	/**
	 * Adds the controls made by init() to csvLayout in a fixed order of titled sections and wires
	 * their listeners; call it once, after init(). Each section is a title label, a row of
	 * controls and a final row that holds only a divider.
	 */
	public void showDialog() {
		TextView label;
		
		label = new OZTextView(m_context);
		label.setText(OZAndroidResource.getResource("txt.dlg.sep.label"));
		csvLayout.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout sepLayout = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, csvLayout, sepLayout);
		
		LayoutUtil.addViewWithSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, sepLayout, OZUtilView.getSpinner(m_context, m_ctlComboSeparator));
		LayoutUtil.addViewWithSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, sepLayout, OZUtilView.getEditBox(m_context, m_ctlEditOther));
		// The other-separator box gets digit 1 for its touch listener.
		event(m_ctlEditOther, 1);
		
		// The spinner already has its adapter from init(), and the listener receives this view so
		// it can reach the controls.
		m_ctlComboSeparator.setOnItemSelectedListener(new TextCsvSeparatorListener(this));
		
		// A row holding only a divider view closes the separator section; each later section ends
		// the same way, except the last.
		OZLinearLayout seperatorLayout = new OZLinearLayout(m_context, false);
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, csvLayout, seperatorLayout);
		OZUtilView.addSeperaterView(m_context, seperatorLayout);
		
		label = new OZTextView(m_context);
		label.setText(OZAndroidResource.getResource("txt.dlg.page.sep.label"));
		csvLayout.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout pageLayout = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, csvLayout, pageLayout);
		
		LayoutUtil.addViewWithSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, pageLayout, OZUtilView.getSpinner(m_context, m_ctlComboPageDisp));		
		// The page spinner's listener is attached only after the spinner has been placed in its
		// row.
		m_ctlComboPageDisp.setOnItemSelectedListener(new TextCsvPageSeparatorListener(this));
		
		LayoutUtil.addViewWithSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, pageLayout, OZUtilView.getEditBox(m_context, m_ctlEditPage));
		// The page box also uses digit 1.
		event(m_ctlEditPage, 1);
		
		OZLinearLayout pageTextLayout = new OZLinearLayout(m_context, false);
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, csvLayout, pageTextLayout);
		OZUtilView.addSeperaterView(m_context, pageTextLayout);
		
		label = new OZTextView(m_context);
		label.setText(OZAndroidResource.getResource("txt.dlg.sep.margin.label"));
		csvLayout.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout lineLayout = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, csvLayout, lineLayout);
		
		LayoutUtil.addViewWithSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, lineLayout, OZUtilView.getEditBox(m_context, m_ctlEditLine));

		
		// The line box uses digit 2, like the remove-range boxes below.
		event(m_ctlEditLine, 2);
		
		OZLinearLayout startLineLayout = new OZLinearLayout(m_context, false);
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, csvLayout, startLineLayout);
		OZUtilView.addSeperaterView(m_context, startLineLayout);
		
		label = new OZTextView(m_context);
		label.setText(OZAndroidResource.getResource("txt.dlg.remove.line.label"));
		csvLayout.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout removeLayout = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, csvLayout, removeLayout);
		
		// One row holds the remove-line checkbox, the from and to boxes and the except-page
		// checkbox.
		LayoutUtil.addViewWithSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, removeLayout, OZUtilView.getCheckBox(m_context, m_ctrlRemoveLine));
		LayoutUtil.addViewWithSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, removeLayout, OZUtilView.getEditBox(m_context, m_ctrlRemoveFrom));
		LayoutUtil.addViewWithSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, removeLayout, OZUtilView.getEditBox(m_context, m_ctrlRemoveTo));
		LayoutUtil.addViewWithSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, removeLayout, OZUtilView.getCheckBox(m_context, m_ctrlExceptPage));
		
		// The range listener is bound to the remove-line checkbox only; the from and to boxes get
		// just the shared edit listeners.
		m_ctrlRemoveLine.setOnCheckedChangeListener(new TextCsvRangeCheckListener(this));
		event(m_ctrlRemoveFrom, 2);
		event(m_ctrlRemoveTo, 2);


		OZLinearLayout removeLineLayout = new OZLinearLayout(m_context, false);
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, csvLayout, removeLineLayout);
		OZUtilView.addSeperaterView(m_context, removeLineLayout);
		
		label = new OZTextView(m_context);
		label.setText(OZAndroidResource.getResource("txt.dlg.digit.char.label"));
		csvLayout.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout charLayout = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, csvLayout, charLayout);
		
		LayoutUtil.addViewWithSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, charLayout, OZUtilView.getCheckBox(m_context, m_ctrlSaveToInt));
		// This second checkbox is added with plain addView and LayoutParams rather than through
		// LayoutUtil, with the same match-parent width and wrap-content height.
		charLayout.addView(OZUtilView.getCheckBox(m_context, m_ctrlRemoveSeparator), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		OZLinearLayout digitLayout = new OZLinearLayout(m_context, false);
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, csvLayout, digitLayout);
		OZUtilView.addSeperaterView(m_context, digitLayout);
		
		label = new OZTextView(m_context);
		label.setText(OZAndroidResource.getResource("txt.dlg.save.type.label"));
		csvLayout.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		OZLinearLayout txtTypeLayout = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, csvLayout, txtTypeLayout);
		
		// The save-as-table checkbox is the only control in this section.
		txtTypeLayout.addView(OZUtilView.getCheckBox(m_context, m_ctrlCheckSaveAsTable), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	
		
		OZLinearLayout typeLayout = new OZLinearLayout(m_context, false);
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, csvLayout, typeLayout);
		OZUtilView.addSeperaterView(m_context, typeLayout);
				

		label = new OZTextView(m_context);
		label.setText(OZAndroidResource.getResource("encoding.label.text"));
		csvLayout.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				
		// The encoding section is added directly with addView and has no trailing divider row, so
		// it ends the panel.
		LinearLayout saveEncodingLayout = new OZLinearLayout(m_context, true);
		csvLayout.addView(saveEncodingLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		// The group holds both encoding buttons, with a divider view added between them by
		// addComponentSeperaterView.
		RadioGroup rg = new RadioGroup(m_context);
		
		RadioGroupAdder.addButton(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, rg, m_ctlComboPageEncodingAnsi);
		OZUtilView.addComponentSeperaterView(m_context, rg);
		rg.addView(m_ctlComboPageEncodingUnicode, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		// The group goes into the encoding row last, so both buttons and the divider are already
		// inside it when it is attached.
		saveEncodingLayout.addView(rg, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
	}
}

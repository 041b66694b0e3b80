/*
 * A page setup panel with four margin fields, a unit spinner (pt, inch, cm) and two checkboxes
 * (use default and auto adjust), stacked in a gray scroll view under a title bar that carries
 * Cancel and OK. init() creates every control and attaches listeners that each hold this view;
 * showDialog() only lays out those same objects, so init() must come first. Other code reads and
 * writes the controls through the codes 1 to 7 in the get/set methods. Only the left and top
 * margins are watched and checked for negatives. A negative there unchecks and disables auto
 * adjust, and the box is re-enabled once no negative remains.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import oz.resource.OZAndroidResource;

import app.dialog.listener.PageSetupDefaultListener;
import app.dialog.listener.PageSetupAutoAdjustListener;
import app.dialog.listener.PageMarginTextWatcher;
import app.dialog.listener.LayoutUtil;
import app.dialog.listener.MarginFocusListener;
import app.dialog.listener.MarginTouchListener;
import app.dialog.listener.PageSetupCancelListener;
import app.dialog.listener.PageSetupOkListener;
import app.dialog.listener.PageSetupUnitSelectListener;

public class OZPageSetupView extends ScrollView{
	
	/**
	 * Codes 1 to 4 also serve as the view ids of the margin fields in init(). Codes 5 to 7 only
	 * select controls in the switch methods.
	 */
	private final int i_editLeftMargin  = 1;
	private final int i_editTopMargin   = 2;
	private final int i_editRightMargin = 3;
	private final int i_editBottomMargin= 4;
	private final int i_comboUnits      = 5;
	private final int i_checkUseDefault = 6;
	private final int i_checkAutoAdjust = 7;
	
	/**
	 * The spinner's items in order; a spinner position is an index into this array, e.g. position
	 * 2 is "cm".
	 */
	private static final String[] UNITS = {"pt","inch","cm"};
	
	private static final int ALLOW_NEGATIVE = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
	private static final int DISALLOW_NEGATIVE = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
	
	private OZSpinner m_comboUnits;
	public OZEditText m_editLeftMargin, m_editTopMargin, m_editRightMargin, m_editBottomMargin;
	public Dialog m_dialog;
	
	private OZCheckBox m_checkUseDefault, m_checkAutoAdjust;
	public LinearLayout pageSetupLayout;
	public boolean m_isCanceled;
	
	public OZPageSetupView(Context context)
	{
		super(context);
		
		this.setBackgroundColor(Color.rgb(222,223,222));
		pageSetupLayout= new LinearLayout(context);
		pageSetupLayout.setOrientation(LinearLayout.VERTICAL);
		
		this.addView(pageSetupLayout);
	}
	
	
	public void showDialog()
	{	
		// The title bar's Cancel and OK listeners both receive this view.
		addTitleView(pageSetupLayout, OZAndroidResource.getResource("page.label"));
			TextView LeftTextView = new OZTextView(getContext());
			LeftTextView.setText(OZAndroidResource.getResource("margin.text"));		
			pageSetupLayout.addView(LeftTextView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			OZLinearLayout l = null;
			{
				l = new OZLinearLayout(getContext(), true);
				pageSetupLayout.addView(l, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				{
					{
						// All four margin boxes share the one row l, with a separator after each
						// of the first three. getEditBox receives the field already built in
						// init().
						LayoutUtil.addViewWithSize(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT,
								l,
								OZUtilView.getEditBox(getContext(), m_editLeftMargin));
						// Left and top get their text watcher here; every field gets its focus and
						// touch listeners.
						event(m_editLeftMargin);
						
						OZUtilView.addComponentSeperaterView(getContext(), l);
						
					}
				}
				
				{
					{
						LayoutUtil.addViewWithSize(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT,
								l,
								OZUtilView.getEditBox(getContext(), m_editTopMargin));
						event(m_editTopMargin);
						
						OZUtilView.addComponentSeperaterView(getContext(), l);
					}
				}
				
				{
					{
						LayoutUtil.addViewWithSize(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT,
								l,
								OZUtilView.getEditBox(getContext(), m_editRightMargin));
						event(m_editRightMargin);
						
						OZUtilView.addComponentSeperaterView(getContext(), l);
					}
				}
				
				{
					{
						LayoutUtil.addViewWithSize(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT,
								l, 
								OZUtilView.getEditBox(getContext(), m_editBottomMargin));
						event(m_editBottomMargin);
					}
				}
			}
			
			// A row added only to hold a separator between the margin and unit sections.
			OZLinearLayout l0 = new OZLinearLayout(getContext(), false);
			pageSetupLayout.addView(l0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			{
				OZUtilView.addSeperaterView(getContext(), l0);
			}
			
			TextView useUnitLabel = new OZTextView(getContext());
			useUnitLabel.setText(OZAndroidResource.getResource("use.unit.text"));
			pageSetupLayout.addView(useUnitLabel,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			
			l = new OZLinearLayout(getContext(), true);
			pageSetupLayout.addView(l, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			{
				{
					// Adds the spinner built in init(); its title text is held by OZSpinner
					// itself.
					l.addView(OZUtilView.getSpinner(getContext(), m_comboUnits), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
			
			{
				l0 = new OZLinearLayout(getContext(), false);
				pageSetupLayout.addView(l0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				{
					OZUtilView.addSeperaterView(getContext(), l0);
				}
			}
			
			TextView tv = new OZTextView(getContext());
			tv.setText(OZAndroidResource.getResource("margin.option.text"));
			pageSetupLayout.addView(tv,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			l = new OZLinearLayout(getContext(), true);
			pageSetupLayout.addView(l, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			{
				{
					l.addView(OZUtilView.getCheckBox(getContext(), m_checkUseDefault), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
					
					OZUtilView.addComponentSeperaterView(getContext(), l);
				}
				
				{
					l.addView(OZUtilView.getCheckBox(getContext(), m_checkAutoAdjust), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
			
			{
				l = new OZLinearLayout(getContext(), false);
				pageSetupLayout.addView(l, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				{
					TextView titletv = new OZTextView(getContext());
					titletv.setText("");
					pageSetupLayout.addView(titletv,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
			
			// Passes the current auto adjust state, so if the box is checked any negative left or
			// top margin is rewritten to "0". The result still reports the negative, which makes
			// checkAutoAdjust uncheck and disable the box. Example: left "-3" with the box checked
			// → left becomes "0", then the box is unchecked and disabled.
			boolean autoAdjust = checkMargin(getComponentChecked(i_checkAutoAdjust));
			
			checkAutoAdjust(autoAdjust);
	}
	
	/**
	 * Creates every control that showDialog() and the switch methods use. It must be called before
	 * either of them, or those fields are null.
	 */
	public void init()
	{
		m_editLeftMargin = new OZEditText(getContext()); 
		m_editLeftMargin.setId(i_editLeftMargin);
		m_editLeftMargin.setFocusableInTouchMode(true);
		m_editLeftMargin.setTitleText(OZAndroidResource.getResource("left.direction.text"));
		
		m_editTopMargin = new OZEditText(getContext()); 
		m_editTopMargin.setId(i_editTopMargin);
		m_editTopMargin.setFocusableInTouchMode(true);
		m_editTopMargin.setTitleText(OZAndroidResource.getResource("top.direction.text"));
		
		m_editRightMargin = new OZEditText(getContext()); 
		m_editRightMargin.setId(i_editRightMargin);
		m_editRightMargin.setFocusableInTouchMode(true);
		m_editRightMargin.setTitleText(OZAndroidResource.getResource("right.direction.text"));
		
		m_editBottomMargin = new OZEditText(getContext()); 
		m_editBottomMargin.setId(i_editBottomMargin);
		m_editBottomMargin.setFocusableInTouchMode(true);
		m_editBottomMargin.setTitleText(OZAndroidResource.getResource("bottom.direction.text"));
		
		ArrayAdapter<String> adapter = OZUtilView.getArrayAdapterDefaultSetting(getContext(), UNITS);
		// The dropdown uses the platform's standard spinner item layout, while the closed
		// spinner's look comes from OZUtilView's adapter.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
		m_comboUnits = new OZSpinner(getContext()); 
		m_comboUnits.setAdapter(adapter);
		m_comboUnits.setTitleText(OZAndroidResource.getResource("unit.text"));
		// Selecting a unit is reported to PageSetupUnitSelectListener, which holds this view.
		m_comboUnits.setOnItemSelectedListener(new PageSetupUnitSelectListener(this));
		
		m_checkUseDefault = new OZCheckBox(getContext()); 
		m_checkUseDefault.setText(OZAndroidResource.getResource("IDC_CHECK_USEDEFAULT"));
		m_checkUseDefault.setOnCheckedChangeListener(new PageSetupDefaultListener(this));
		
		m_checkAutoAdjust = new OZCheckBox(getContext()); 
		m_checkAutoAdjust.setText(OZAndroidResource.getResource("IDC_CHECK_AUTOPROCESS"));
		m_checkAutoAdjust.setOnCheckedChangeListener(new PageSetupAutoAdjustListener(this));
		
	}
	
	private void addTitleView(ViewGroup gr, String hangulId) {
		OZUtilView.addTitleView(gr, hangulId, new PageSetupCancelListener(this), new PageSetupOkListener(this));
	}
	
	/**
	 * Wires one margin field. Only left and top get a PageMarginTextWatcher, which matches
	 * checkMargin, since it examines only those two.
	 */
	private void event(EditText e) {
		e.setFocusable(true);
		if(e == m_editLeftMargin || e == m_editTopMargin) 
			e.addTextChangedListener(new PageMarginTextWatcher(this));
		e.setOnFocusChangeListener(new MarginFocusListener(this));
		e.setOnTouchListener(new MarginTouchListener(this));
	}
	
	public void setComponentChecked(int _btnType, boolean bCheck)
	{
		switch(_btnType)
		{
			case i_checkUseDefault:
				m_checkUseDefault.setChecked(bCheck);
				break;
			case i_checkAutoAdjust:
				m_checkAutoAdjust.setChecked(bCheck);			
				break;
		}
	}
	
	/**
	 * Returns false for any code other than 6 or 7.
	 */
	public boolean getComponentChecked(int _btnType)
	{
		boolean bCheck = false;
		switch(_btnType)
		{
			case i_checkUseDefault:
				bCheck = m_checkUseDefault.isChecked();
				break;
			case i_checkAutoAdjust:
				bCheck = m_checkAutoAdjust.isChecked();
				break;
		}
		return bCheck;
	}
	
	/**
	 * Returns "" for unknown codes. For code 5 it maps the selected spinner position back to the
	 * unit string, e.g. position 1 → "inch".
	 */
	public String getComponentText(int _btnType)
	{
		String szStr = "";
		switch(_btnType)
		{
			case i_editLeftMargin:
				szStr = m_editLeftMargin.getText().toString();
				break;
			case i_editTopMargin:
				szStr = m_editTopMargin.getText().toString();
				break;
			case i_editRightMargin:
				szStr = m_editRightMargin.getText().toString();
				break;
			case i_editBottomMargin:
				szStr = m_editBottomMargin.getText().toString();
				break;
			case i_comboUnits:
				szStr = UNITS[m_comboUnits.getSelectedItemPosition()];
				break;
		}
		return szStr;
	}
	
	/**
	 * Codes with no matching control are ignored.
	 */
	public void setComponentEnable(int _btnType, boolean bEnable)
	{
		switch(_btnType)
		{
			case i_checkUseDefault:
					m_checkUseDefault.setEnabled(bEnable);
				break;
			case i_checkAutoAdjust:
				m_checkAutoAdjust.setEnabled(bEnable);
				break;
			case i_comboUnits:
					m_comboUnits.setEnabled(bEnable);
				break;			
			case i_editLeftMargin:
					m_editLeftMargin.setEnabled(bEnable);
				break;
			case i_editTopMargin:
					m_editTopMargin.setEnabled(bEnable);
				break;
			case i_editRightMargin:
					m_editRightMargin.setEnabled(bEnable);
				break;
			case i_editBottomMargin:
					m_editBottomMargin.setEnabled(bEnable);
				break;
		}
	}
	
	/**
	 * Returns false for codes that match no control.
	 */
	public boolean getComponentEnable(int _btnType)
	{
		boolean bEnable = false;
		switch(_btnType)
		{
			case i_checkUseDefault:
					bEnable = m_checkUseDefault.isEnabled();
				break;
			case i_checkAutoAdjust:
				bEnable = m_checkAutoAdjust.isEnabled();
				break;
			case i_comboUnits:
				bEnable = m_comboUnits.isEnabled();
				break;			
			case i_editLeftMargin:
				bEnable = m_editLeftMargin.isEnabled();
				break;
			case i_editTopMargin:
				bEnable = m_editTopMargin.isEnabled();
				break;
			case i_editRightMargin:
				bEnable = m_editRightMargin.isEnabled();
				break;
			case i_editBottomMargin:
				bEnable = m_editBottomMargin.isEnabled();
				break;
		}
		return bEnable;
	}
	
	public void setComponentText(int _btnType, String szStr)	
	{	
		switch(_btnType)
		{
			case i_editLeftMargin:
				// negative margins become 0 while auto adjust is checked
				try {
					// If the text does not parse as a number, Double.valueOf throws. The exception
					// is swallowed and the text is set unchanged, so "abc" stays "abc" while
					// "-2.5" becomes "0" when auto adjust is checked.
					if(Double.valueOf(szStr) < 0 && getComponentChecked(i_checkAutoAdjust))
						szStr = "0";
				} catch(Exception ex) {
				}
				m_editLeftMargin.setText(szStr);
				break;
			case i_editTopMargin:
				try {
					if(Double.valueOf(szStr) < 0 && getComponentChecked(i_checkAutoAdjust))
						szStr = "0";
				} catch(Exception ex) {
				}
				m_editTopMargin.setText(szStr);
				break;
			// Right and bottom are set exactly as given, negatives included.
			case i_editRightMargin:
				m_editRightMargin.setText(szStr);
				break;
			case i_editBottomMargin:
				m_editBottomMargin.setText(szStr);
				break;
			case i_comboUnits:
				// Matching is exact and case-sensitive. A string not in UNITS, such as "Inch",
				// leaves the current selection as it was.
				for(int i=0; i<UNITS.length; i++){
					if (szStr.equals(UNITS[i])){
						m_comboUnits.setSelection(i);
						break;
					}
				}
				break;
		}
	}
	
	public void setDialog(Dialog d) {
		m_dialog = d;
	}
	
	/**
	 * 
	 * @param _autoAdjustNegative
	 * @return : true 'negative'(-) value is included, false not include
	 */
	public boolean checkMargin(boolean _autoAdjustNegative){
		// Only left and top are examined. Text that fails to parse counts as 0, so an empty or
		// non-numeric margin never counts as negative. Example: left "-1", top "3", argument true
		// → left becomes "0" and the result is true.
		final String[] margins = {
				getComponentText(i_editLeftMargin),
				getComponentText(i_editTopMargin),
		};
		final EditText[] edits = {
				m_editLeftMargin,
				m_editTopMargin,
		};
		
		boolean isNegative = false;
		
		for(int i=0; i<2; i++) {
			double n = 0;
			try{
				n = Double.valueOf(margins[i]);
			}catch(Exception ex){
			}
			
			if(0 > n) {
				if(_autoAdjustNegative) {
					// The field is corrected, but isNegative is still set, so callers learn that a
					// negative was entered even after it was replaced.
					edits[i].setText("0");
				}
				isNegative = true;
			}
		}
		return isNegative;
	}
	
	/**
	 * Acts in only two cases. If the box is enabled and a negative was found, it is unchecked,
	 * disabled and made unclickable. If the box is disabled and no negative was found, it is
	 * enabled and made clickable again. Every other combination returns without any change.
	 */
	public void checkAutoAdjust(boolean _autoAdjustNegative) {
		View vv = m_checkAutoAdjust;
		boolean flag = false;
		if(vv.isEnabled() && _autoAdjustNegative)
		{
			// If the box was checked, this fires the PageSetupAutoAdjustListener set in init()
			// before the box is disabled.
			m_checkAutoAdjust.setChecked(false);
			vv = m_checkAutoAdjust;
			flag = false;
		}
		else if(!vv.isEnabled() && !_autoAdjustNegative)
		{
			vv = m_checkAutoAdjust;
			flag = true;
		} else {
			return; 
		}
		vv.setClickable(flag);	
		vv.setEnabled(flag);
	}
	
	/**
	 * These methods are declared native, so their bodies come from a loaded native library rather
	 * than Java.
	 */
	public native boolean nativeOnOK();
	public native void nativeOnCheckUseDefault();
	public native void nativeOnCheckAutoAdjust();
	public native void nativeOnSelchangeComboUnit(int comboBox);
	public native void nativeOnEnKillfocusMarginTop();
	public native void nativeOnEnKillfocusMarginRight();
	public native void nativeOnEnKillfocusMarginBottom();
	public native void nativeOnEnKillfocusMarginLeft();
	public native void nativeOnDeltaposSpinTopMargin(boolean isUP);
	public native void nativeOnDeltaposSpinRightMargin(boolean isUP);
	public native void nativeOnDeltaposSpinBottomMargin(boolean isUP);
	public native void nativeOnDeltaposSpinLeftMargin(boolean isUP);
	
}

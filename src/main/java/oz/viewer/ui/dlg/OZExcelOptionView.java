/*
 * The Excel save option tab inside a scroll view. init creates the controls and their check
 * listeners; showDialog then adds them in titled sections to a vertical layout. The get/set
 * methods reach a control through getComponent, which maps the keys 1 to 25 to the fields. Before
 * init every field is null, so the getters return false or "" and the setters do nothing.
 * nativeOnOK is declared native.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialog.listener.ExcelAutoSelectListener;
import app.dialog.listener.ExcelEditTouchListener;
import app.dialog.listener.ExcelEditorActionListener;
import app.dialog.listener.ExcelOptionCheckListener;
import app.dialog.listener.ExcelOptionRadioListener;
import app.dialog.listener.ExcelOptionSaveToIntListener;
import app.dialog.listener.ExcelOptionsCheckListener;
import app.dialog.listener.ExcelSaveModeRadioListener;
import app.dialog.listener.ExcelSaveToggleListener;
import app.dialog.listener.ExcelSizeCheckListener;
import app.dialog.listener.ExcelUnitRadioListener;
import app.overlay.layout.LinearLayoutAdder;

import oz.resource.OZAndroidResource;

/**
 * The Excel (and NXL) save option tab: save mode (form or cross tab), cell size, save unit,
 * number formats and the page header options. The renderer reads and sets the controls by the
 * integer keys below; init() builds them and showDialog() lays them out.
 */
public class OZExcelOptionView extends ScrollView {

	/** The keys of the get/set component methods; they are not Android view ids. */
	private final int i_ctrlSaveModeForm = 1;
	/**
	 * The keys run from 1 to 25 without gaps; each is a compile-time constant, so it can be a case
	 * label in getComponent, and each must keep its matching case there.
	 */
	private final int i_ctrlSaveModeCrossTab = 2;
	private final int i_ctrlSaveModeList = 3;
	private final int i_ctrlRemoveBlank = 4;
	private final int i_spinCellMinWidth = 5;
	private final int i_spinCellMinHeight = 6;
	private final int i_ctrlFixSize = 7;
	private final int i_ctrlWidth = 8;
	private final int i_ctrlHeight = 9;
	private final int i_ctrlSaveunitColumn = 10;
	private final int i_ctrlSaveunitPage = 11;
	private final int i_ctrlSaveunitPageColum = 12;
	private final int i_ctrlSaveunitPageRow = 13;
	private final int i_ctrlSaveToGeneral = 14;
	private final int i_ctrlSaveToInt = 15;
	private final int i_ctrlSaveNumberFormat = 16;
	private final int i_ctrlFormat = 17;
	private final int i_ctrlSaveToDateTimeFormat = 18;
	private final int i_ctrlPageOptions = 19;
	private final int i_ctrlFirstExcept = 20;
	private final int i_ctrlFirstOnly = 21;
	private final int i_ctrlAll = 22;
	private final int i_ctrlRemoveRanges = 23;
	private final int i_ctrlExcelComment = 24;
	private final int i_checkAutoSelect = 25;

	public Context m_context;
	/**
	 * The scroll view's single child; every section title and body is added to it in showDialog's
	 * order.
	 */
	public LinearLayout excelLayout;

	/**
	 * Null until init runs.
	 */
	public OZRadioButton m_ctrlSaveModeForm;
	public OZRadioButton m_ctrlSaveModeCrossTab;
	public OZCheckBox m_ctrlSaveModeList;
	public OZCheckBox m_ctrlRemoveBlank;
	public OZEditText m_spinCellMinWidth;
	public OZEditText m_spinCellMinHeight;
	public OZCheckBox m_ctrlFixSize;
	public OZEditText m_ctrlWidth;
	public OZEditText m_ctrlHeight;
	public OZRadioButton m_ctrlSaveunitColumn;
	public OZRadioButton m_ctrlSaveunitPage;
	public OZEditText m_ctrlSaveunitPageColum;
	public OZEditText m_ctrlSaveunitPageRow;
	public OZCheckBox m_ctrlSaveToGeneral;
	public OZCheckBox m_ctrlSaveToInt;
	public OZCheckBox m_ctrlSaveNumberFormat;
	public OZEditText m_ctrlFormat;
	public OZCheckBox m_ctrlSaveToDateTimeFormat;
	public OZCheckBox m_ctrlPageOptions;
	public OZRadioButton m_ctrlFirstExcept;
	public OZRadioButton m_ctrlFirstOnly;
	public OZRadioButton m_ctrlAll;
	public OZEditText m_ctrlRemoveRanges;
	public OZCheckBox m_ctrlExcelComment;
	public OZCheckBox m_checkAutoSelect;

	public OZExcelOptionView(Context context) {
		super(context);
		m_context = context;
		// The light grey shows behind and between the sections.
		setBackgroundColor(Color.rgb(222, 222, 222));
		excelLayout = new LinearLayout(m_context);
		excelLayout.setOrientation(LinearLayout.VERTICAL);
		addView(excelLayout);
	}

	private OZCheckBox newCheck(String key) {
		OZCheckBox box = new OZCheckBox(m_context);
		// The label is looked up by resource key, not used as literal text.
		box.setText(OZAndroidResource.getResource(key));
		return box;
	}

	private OZRadioButton newRadio(String key) {
		OZRadioButton radio = new OZRadioButton(m_context);
		radio.setText(OZAndroidResource.getResource(key));
		// Each radio gets a distinct id, which RadioGroup uses to track the one checked.
		radio.setId(View.generateViewId());
		return radio;
	}

	/** A field for digits (or text); it takes the keyboard only when touched. */
	private OZEditText newEdit(String key, boolean digits) {
		OZEditText edit = new OZEditText(m_context);
		edit.setTitleText(OZAndroidResource.getResource(key));
		// The digits flag selects the number class; otherwise text. The touch listener receives
		// that type.
		int inputType = digits ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
		edit.setOnTouchListener(new ExcelEditTouchListener(this, edit, inputType));
		edit.setOnEditorActionListener(new ExcelEditorActionListener(this, edit));
		return edit;
	}

	/**
	 * Must run before showDialog, which adds these fields to the layout.
	 */
	public void init() {
		m_ctrlSaveModeForm = newRadio("excel.option.dlg.save.mode.form");
		m_ctrlSaveModeCrossTab = newRadio("excel.option.dlg.save.mode.crosstab");
		m_ctrlSaveModeList = newCheck("excel.option.dlg.save.mode.list");
		m_ctrlRemoveBlank = newCheck("excel.option.dlg.remove.blank");
		m_spinCellMinWidth = newEdit("excel.option.dlg.cell.min.width", true);
		m_spinCellMinHeight = newEdit("excel.option.dlg.cell.min.height", true);
		m_ctrlFixSize = newCheck("excel.option.dlg.fix.size");
		m_ctrlWidth = newEdit("excel.option.dlg.label23-1", true);
		m_ctrlHeight = newEdit("excel.option.dlg.label24-1", true);
		m_ctrlSaveunitColumn = newRadio("excel.option.dlg.unit.column");
		m_ctrlSaveunitPage = newRadio("excel.option.dlg.unit.page");
		m_ctrlSaveunitPageColum = newEdit("excel.option.dlg.unit.page.column", true);
		m_ctrlSaveunitPageRow = newEdit("excel.option.dlg.unit.page.row", true);
		m_ctrlSaveToGeneral = newCheck("excel.option.dlg.save.general");
		m_ctrlSaveToInt = newCheck("excel.option.dlg.save.number");
		m_ctrlSaveNumberFormat = newCheck("excel.option.dlg.save.number.format");
		m_ctrlFormat = newEdit("excel.option.dlg.format", false);
		m_ctrlSaveToDateTimeFormat = newCheck("excel.option.dlg.save.datetime");
		m_ctrlPageOptions = newCheck("excel.option.dlg.page.options");
		m_ctrlFirstExcept = newRadio("excel.option.dlg.page.first.except");
		m_ctrlFirstOnly = newRadio("excel.option.dlg.page.first.only");
		m_ctrlAll = newRadio("excel.option.dlg.page.all");
		m_ctrlRemoveRanges = newEdit("excel.option.dlg.remove.ranges", false);
		m_ctrlExcelComment = newCheck("excel.option.dlg.comment");
		m_checkAutoSelect = newCheck("excel.option.dlg.auto.select");

		// Set here, so a later setComponentChecked that changes a state fires the same listener as
		// a tap.
		m_ctrlSaveToInt.setOnCheckedChangeListener(new ExcelOptionCheckListener(this));
		m_ctrlSaveToGeneral.setOnCheckedChangeListener(new ExcelOptionSaveToIntListener(this));
		m_ctrlSaveToDateTimeFormat.setOnCheckedChangeListener(new ExcelSaveToggleListener(this));
		m_ctrlFixSize.setOnCheckedChangeListener(new ExcelSizeCheckListener(this));
		m_ctrlPageOptions.setOnCheckedChangeListener(new ExcelOptionsCheckListener(this));
		m_ctrlSaveModeList.setOnCheckedChangeListener(new ExcelAutoSelectListener(this));
	}

	/**
	 * Radios are added in argument order, and only those in one group exclude one another; the
	 * listener is set once all are added.
	 */
	private RadioGroup radioGroup(RadioGroup.OnCheckedChangeListener listener, View... radios) {
		RadioGroup group = new RadioGroup(m_context);
		for (View radio : radios) {
			group.addView(radio);
		}
		group.setOnCheckedChangeListener(listener);
		return group;
	}

	/**
	 * Adds the title and then an empty body to excelLayout, so sections appear in the order they
	 * are created.
	 */
	private OZLinearLayout group(String titleKey) {
		TextView title = new OZTextView(m_context);
		title.setText(OZAndroidResource.getResource(titleKey));
		excelLayout.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		OZLinearLayout layout = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, excelLayout, layout);
		return layout;
	}

	private void add(OZLinearLayout layout, View view) {
		layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Each control is followed by a separator view.
		OZUtilView.addComponentSeperaterView(m_context, layout);
	}

	/**
	 * Meant to be called once after init: the radios are added directly to new groups, and Android
	 * refuses to add a view that already has a parent.
	 */
	public void showDialog() {
		OZLinearLayout mode = group("excel.option.dlg.save.mode");
		// Form and cross tab exclude each other; the list option is a separate check box.
		add(mode, radioGroup(new ExcelSaveModeRadioListener(this), m_ctrlSaveModeForm, m_ctrlSaveModeCrossTab));
		add(mode, OZUtilView.getCheckBox(m_context, m_ctrlSaveModeList));
		add(mode, OZUtilView.getCheckBox(m_context, m_checkAutoSelect));
		add(mode, OZUtilView.getCheckBox(m_context, m_ctrlRemoveBlank));
		add(mode, OZUtilView.getEditBox(m_context, m_spinCellMinWidth));
		add(mode, OZUtilView.getEditBox(m_context, m_spinCellMinHeight));

		OZLinearLayout size = group("excel.option.dlg.size");
		add(size, OZUtilView.getCheckBox(m_context, m_ctrlFixSize));
		add(size, OZUtilView.getEditBox(m_context, m_ctrlWidth));
		add(size, OZUtilView.getEditBox(m_context, m_ctrlHeight));

		OZLinearLayout unit = group("excel.option.dlg.unit");
		add(unit, radioGroup(new ExcelUnitRadioListener(this), m_ctrlSaveunitColumn, m_ctrlSaveunitPage));
		add(unit, OZUtilView.getEditBox(m_context, m_ctrlSaveunitPageColum));
		add(unit, OZUtilView.getEditBox(m_context, m_ctrlSaveunitPageRow));

		OZLinearLayout number = group("excel.option.dlg.number");
		add(number, OZUtilView.getCheckBox(m_context, m_ctrlSaveToGeneral));
		add(number, OZUtilView.getCheckBox(m_context, m_ctrlSaveToInt));
		add(number, OZUtilView.getCheckBox(m_context, m_ctrlSaveNumberFormat));
		add(number, OZUtilView.getEditBox(m_context, m_ctrlFormat));
		add(number, OZUtilView.getCheckBox(m_context, m_ctrlSaveToDateTimeFormat));

		OZLinearLayout page = group("excel.option.dlg.page");
		add(page, OZUtilView.getCheckBox(m_context, m_ctrlPageOptions));
		// The three page scopes share one group, so checking one unchecks the other two.
		add(page, radioGroup(new ExcelOptionRadioListener(this), m_ctrlFirstExcept, m_ctrlFirstOnly, m_ctrlAll));
		add(page, OZUtilView.getEditBox(m_context, m_ctrlRemoveRanges));
		add(page, OZUtilView.getCheckBox(m_context, m_ctrlExcelComment));
	}

	/** The control of a key, or null for an unknown key. */
	private View getComponent(int compId) {
		switch (compId) {
			case i_ctrlSaveModeForm: return m_ctrlSaveModeForm;
			case i_ctrlSaveModeCrossTab: return m_ctrlSaveModeCrossTab;
			case i_ctrlSaveModeList: return m_ctrlSaveModeList;
			case i_ctrlRemoveBlank: return m_ctrlRemoveBlank;
			case i_spinCellMinWidth: return m_spinCellMinWidth;
			case i_spinCellMinHeight: return m_spinCellMinHeight;
			case i_ctrlFixSize: return m_ctrlFixSize;
			case i_ctrlWidth: return m_ctrlWidth;
			case i_ctrlHeight: return m_ctrlHeight;
			case i_ctrlSaveunitColumn: return m_ctrlSaveunitColumn;
			case i_ctrlSaveunitPage: return m_ctrlSaveunitPage;
			case i_ctrlSaveunitPageColum: return m_ctrlSaveunitPageColum;
			case i_ctrlSaveunitPageRow: return m_ctrlSaveunitPageRow;
			case i_ctrlSaveToGeneral: return m_ctrlSaveToGeneral;
			case i_ctrlSaveToInt: return m_ctrlSaveToInt;
			case i_ctrlSaveNumberFormat: return m_ctrlSaveNumberFormat;
			case i_ctrlFormat: return m_ctrlFormat;
			case i_ctrlSaveToDateTimeFormat: return m_ctrlSaveToDateTimeFormat;
			case i_ctrlPageOptions: return m_ctrlPageOptions;
			case i_ctrlFirstExcept: return m_ctrlFirstExcept;
			case i_ctrlFirstOnly: return m_ctrlFirstOnly;
			case i_ctrlAll: return m_ctrlAll;
			case i_ctrlRemoveRanges: return m_ctrlRemoveRanges;
			case i_ctrlExcelComment: return m_ctrlExcelComment;
			case i_checkAutoSelect: return m_checkAutoSelect;
			// Any other key, including 0 or a negative number, maps to null.
			default: return null;
		}
	}

	public boolean getComponentChecked(int compId) {
		View view = getComponent(compId);
		// A key whose control is not a CompoundButton, or is null, reads as unchecked.
		return view instanceof CompoundButton && ((CompoundButton) view).isChecked();
	}

	public void setComponentChecked(int compId, boolean checked) {
		View view = getComponent(compId);
		// Edit fields and unknown keys are ignored.
		if (view instanceof CompoundButton) {
			((CompoundButton) view).setChecked(checked);
		}
	}

	public boolean getComponentEnable(int compId) {
		View view = getComponent(compId);
		// An unknown key, or a control not yet created, reads as disabled.
		return view != null && view.isEnabled();
	}

	public void setComponentEnable(int compId, boolean enable) {
		View view = getComponent(compId);
		if (view != null) {
			view.setEnabled(enable);
		}
	}

	/** The text of a field; "" for a key that is not a field. */
	public String getComponentText(int compId) {
		View view = getComponent(compId);
		return view instanceof EditText ? ((EditText) view).getText().toString() : "";
	}

	public void setComponentText(int compId, String text) {
		View view = getComponent(compId);
		// Does nothing for check boxes, radios and unknown keys.
		if (view instanceof EditText) {
			((EditText) view).setText(text);
		}
	}

	/**
	 * Implemented in native code through JNI; Java declares only its signature.
	 */
	public native boolean nativeOnOK();
}

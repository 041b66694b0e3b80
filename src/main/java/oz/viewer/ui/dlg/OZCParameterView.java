/*
 * Holds a grid of editable name/value pairs on a gray scrolling panel. Callers must call
 * init(rows) first. It creates the key and value EditText arrays that every index accessor,
 * showDialog and settingInit read, and before it those arrays are null. showDialog then fills the
 * panel with a title bar wired to cancel and apply listeners, a detail label, NAME/VALUE headings
 * and one row per pair, and it attaches touch and editor-action listeners to each box. The native
 * methods are implemented in native code through JNI.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.overlay.layout.LinearLayoutAdder;

import app.dialog.listener.CParameterApplyListener;
import app.dialog.listener.CParameterCancelListener;
import app.dialog.listener.CParameterEditTouchListener;
import app.dialog.listener.CParameterEditorActionListener;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

public class OZCParameterView extends ScrollView {
	/**
	 * field
	 */
	public Context m_context;
	public Dialog m_dialog;
	// Initialize dialog declare layout
	public EditText u_keyEdit[] = null;
	/**
	 * Parallel arrays: index i in both holds the name and value boxes of row i, and their length
	 * equals m_rows after init.
	 */
	public EditText u_valueEdit[] = null;
	public LinearLayout paramterInputLayout = null;
	public int m_rows = 0;

	/**
	 * flag
	 */
	public boolean m_isCanceled;

	// Parameter Dialog
	public OZCParameterView(Context context) {
		super(context);
		/*******************************************************************
		 * Field
		 *******************************************************************/
		m_context = context;
		/*******************************************************************
		 * Layout
		 *******************************************************************/
		paramterInputLayout = new LinearLayout(m_context);
		paramterInputLayout.setOrientation(LinearLayout.VERTICAL);
		
		this.setBackgroundColor(Color.rgb(222, 222, 222));
		
		this.addView(paramterInputLayout);
	}

	public void setDialog(Dialog dialog) {
		m_dialog = dialog;
	}

	// Update keyEdit , valueEdit
	public void UpdateKeyData(int num, String str) {
		// num must be between 0 and m_rows - 1, or the array access throws; before init the array
		// is null.
		u_keyEdit[num].setText(str);
	}

	public void UpdateValueData(int num, String str) {
		u_valueEdit[num].setText(str);
	}

	public String getKeyData(int num) {
		return u_keyEdit[num].getText().toString();
	}

	public String getValueData(int num) {
		return u_valueEdit[num].getText().toString();
	}

	public void init(int rows) {
		m_rows = rows;
		// A rows value of 0 gives empty arrays and no rows in the panel; a negative value throws
		// NegativeArraySizeException here.
		u_keyEdit = new EditText[rows];
		u_valueEdit = new EditText[rows];

		for (int i = 0; i < rows; i++) {
			u_keyEdit[i] = new EditText(m_context);
			OZUtilView.setEditTextDefaultSetting(u_keyEdit[i]);
			u_valueEdit[i] = new EditText(m_context);
			OZUtilView.setEditTextDefaultSetting(u_valueEdit[i]);
		}
	}

	private void addTitleView(ViewGroup container, String title) {
		OZUtilView.addTitleView(container, title, new CParameterCancelListener(this), new CParameterApplyListener(this));
	}

	private void event(EditText editText) {
		// Each box gets its own pair of listeners, each given both this view and the box it
		// belongs to.
		editText.setOnTouchListener(new CParameterEditTouchListener(this, editText));
		editText.setOnEditorActionListener(new CParameterEditorActionListener(this, editText));
	}

	public void showDialog() {
		// title
		addTitleView(paramterInputLayout, OZAndroidResource.getResource(32802));

		// 10 dp in pixels: half of it spaces the detail label from the headings, and the full
		// value is the bottom margin.
		int titWidthSize = OZStorage.DpToPx(getContext(), 10f /* dp */, true);

		TextView textView = new OZTextView(m_context);
		textView.setText(OZAndroidResource.getResource("parameter.dlg.detail.label"));
		paramterInputLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView tv = new TextView(m_context);
		paramterInputLayout.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, titWidthSize/2));

		TextView leftTV = new OZTextView(m_context);
		leftTV.setText("NAME");
		TextView rightTV = new OZTextView(m_context);
		rightTV.setText("VALUE");
		ViewGroup labelGroup = OZUtilView.getTwinLabel(m_context, leftTV, rightTV);
		paramterInputLayout.addView(labelGroup, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		OZLinearLayout ll = new OZLinearLayout(m_context, false);
		// All pair rows go into this inner layout, which is added to the panel right after the
		// headings.
		LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, paramterInputLayout, ll);

		for (int i = 0; i < m_rows; i++) {
			u_keyEdit[i].setSingleLine(true);
			u_keyEdit[i].setPrivateImeOptions("defaultInputmode=english");
			// Touch does not focus the boxes directly; touches first reach the listener that event
			// attaches.
			u_keyEdit[i].setFocusableInTouchMode(false);
			u_valueEdit[i].setSingleLine(true);
			u_valueEdit[i].setPrivateImeOptions("defaultInputmode=english");
			u_valueEdit[i].setFocusableInTouchMode(false);

			// The boxes come from init, so init must run before showDialog; here they are only
			// configured, placed side by side in a new container and wired to listeners.
			ViewGroup container = OZUtilView.getTwinEditBox(m_context, u_keyEdit[i], u_valueEdit[i]);
			event(u_keyEdit[i]);
			event(u_valueEdit[i]);
			ll.addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// margin
		ViewGroup m = new OZLinearLayout(m_context, false);
		paramterInputLayout.addView(m, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Just a spacer titWidthSize pixels high, leaving a margin under the last row.
		m.addView(new TextView(m_context), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, titWidthSize));
	}

	/********************************************************************************
	 * Setting Native
	 ********************************************************************************/

	public native void nativeKeyInputParameter(int index, String value);

	public native void nativeValueInputParameter(int index, String value);

	public native boolean nativeOnApply();

	public void settingInit() {
		// Hide the soft keyboard for all EditTexts.
		InputMethodManager imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
		for (int i = 0; i < m_rows; i++) {
			imm.hideSoftInputFromWindow(u_keyEdit[i].getWindowToken(), 0);
			imm.hideSoftInputFromWindow(u_valueEdit[i].getWindowToken(), 0);
		}
	}
}

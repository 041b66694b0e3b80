/*
 * Shows a print-options dialog for an OZPageView, then hands the job to the Android print service.
 * printDocument stores the job parameters, init builds fresh option widgets and sets their checked
 * and enabled states, and showDialog lays them out in a scrolling dialog; with useLastOption the
 * dialog is skipped. While the dialog is open, the spinner, handout checkbox and radio-group
 * listeners keep m_pagesInOne, m_pageOrder, m_pageOrient and the enabled states in step. Confirm
 * passes those values through nativeSetPrintParam and starts printing in showPlugin. Dismissal
 * nulls the widgets, so init must run again before the next dialog.
 */
package oz.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.overlay.layout.LinearLayoutAdder;
import app.overlay.layout.RadioGroupAdder;

import java.util.ArrayList;

import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.viewer.ui.dlg.OZCheckBox;
import oz.viewer.ui.dlg.OZLinearLayout;
import oz.viewer.ui.dlg.OZOnCheckedChangeListener;
import oz.viewer.ui.dlg.OZRadioButton;
import oz.viewer.ui.dlg.OZTextView;
import oz.viewer.ui.dlg.OZUtilView;

/**
 * Serves as its own listener for the per-sheet spinner and the handout checkbox; the dialog
 * content goes into a separate ScrollView, not into this view.
 */
public class OZPrintHelper extends ScrollView implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
	public Context m_context;
	public Dialog m_dialog;
	/**
	 * Set only by the cancel button and cleared in the dismiss listener, so it tells that listener
	 * whether the dialog closed through cancel.
	 */
	public boolean	m_isCanceled;
	public Spinner m_spinner;
	public RadioGroup	m_printPageOrder;
	public RadioGroup	m_printPageOrient;
	public OZCheckBox m_printType;
	/**
	 * Backs the spinner, so a spinner position indexes this array: position 0 is "2", 1 is "3", 2
	 * is "4".
	 */
	public String[] m_selectData;
	public  OZTextView		m_tv;
	public  OZRadioButton		m_printPageOrder_horizontal;
	public  OZRadioButton		m_printPageOrder_vertival;
	public  OZRadioButton		m_printPageOrient_portrait;
	public  OZRadioButton		m_printPageOrient_landscape;
	public OZPageView		m_pageView;
	public String		m_jobName;
	public  int m_totalPages;
	/**
	 * Pages per sheet: seeded from the pages argument, then replaced by the spinner's value.
	 */
	public  int	m_pagesInOne;
	/**
	 * Holds the checked radio button's id in the order group: 0 for horizontal, 1 for vertical,
	 * unless left at the horizon argument.
	 */
	public  int	m_pageOrder;
	/**
	 * Holds the checked radio button's id in the orientation group: 1 for portrait, 2 for
	 * landscape, unless left at the vertival argument.
	 */
	public  int	m_pageOrient;
	public  boolean	m_lockopt;
	/**
	 * Stays null when the activity has no MainFrameView under the looked-up id; the dismiss
	 * listener checks for that.
	 */
	private MainFrameView m_mfView;
	
	public OZPrintHelper(Context context) {
		super(context);
		m_context = context;
		
		// The cast requires an Activity context and throws ClassCastException for any other
		// Context.
		View v = ((Activity) m_context).findViewById(52520725);
		if (v != null && v instanceof MainFrameView) {
			m_mfView = (MainFrameView) v;
		}
	}
	
	private void addTitleView(ViewGroup parent, String title) {
		
		// Cancel tells the native side first and then closes the dialog; m_isCanceled must be set
		// before dismiss so the dismiss listener sees it.
		OnClickListener cancelListener = new OnClickListener() {
			public void onClick(View v) {
				
				m_isCanceled = true;
				m_pageView.nativeOnCancel();
				if(m_dialog!=null){
					m_dialog.dismiss();
				}
			}
		};
		// Confirm closes the dialog, sends the chosen options to the page view, and starts
		// printing only if the native check finds no invalid image or script.
		OnClickListener confirmListener = new OnClickListener() {
			public void onClick(View v) {
				
				if (m_dialog != null)
					m_dialog.dismiss();
				m_pageView.nativeSetPrintParam(m_pagesInOne, m_pageOrder, m_pageOrient, m_printType.isChecked());
				if (!m_pageView.nativeHasInvalidImgOrScript())
					showPlugin();
			}
		};

		OZUtilView.addTitleView(parent, title, cancelListener, confirmListener);
	}

	/**
	 * Sizes the dialog from the screen size: width is the shorter side minus 30 and height is the
	 * screen height minus 100, so a 1080x1920 screen gives 1050x1820 in either rotation of width.
	 */
	private void dialogSizeSetting(Dialog dialog) {
		if (dialog == null) return;
		
		Point p = OZStorage.getScreenSize(getContext());
		
		WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
		int maxEnLen = Math.min(p.x, p.y) - 30;
		param.width = maxEnLen;
		param.height = p.y - 100;
		dialog.getWindow().setAttributes(param);
	}
	
	/**
	 * Creates a new set of option widgets on each call. portrait checks the handout box and
	 * enables the options; page order is enabled only for 4 or more pages per sheet. horizon == 1
	 * checks vertical order, any other value checks horizontal; vertival == 1 checks portrait, any
	 * other value landscape. lock then disables every control, overriding the states above.
	 */
	private void init(boolean portrait, int pages, int horizon, int vertival, boolean lock) {
		m_printType = new OZCheckBox(m_context);
		m_tv = new OZTextView(m_context);
		m_spinner = new Spinner(m_context);
		m_printPageOrder = new RadioGroup(m_context);
		m_printPageOrder_horizontal = new OZRadioButton(m_context);
		m_printPageOrder_horizontal.setTextColor(Color.BLACK);
		// These ids are what the radio-group listeners copy into m_pageOrder and m_pageOrient, so
		// they must match the values the native print parameters expect.
		m_printPageOrder_horizontal.setId(0);
		m_printPageOrder_horizontal.setText(OZAndroidResource.getResource("IDC_RADIO_HORIZONTAL"));
		
		m_printPageOrder_vertival = new OZRadioButton(m_context);
		m_printPageOrder_vertival.setTextColor(Color.BLACK);
		m_printPageOrder_vertival.setId(1);
		m_printPageOrder_vertival.setText(OZAndroidResource.getResource("IDC_RADIO_VERTICAL"));
		
		m_printPageOrient = new RadioGroup(m_context);
		m_printPageOrient_portrait = new OZRadioButton(m_context);
		m_printPageOrient_portrait.setTextColor(Color.BLACK);
		m_printPageOrient_portrait.setId(1);
		m_printPageOrient_portrait.setText(OZAndroidResource.getResource("IDC_RADIO_PAPER_PORTRAIT"));
		
		m_printPageOrient_landscape = new OZRadioButton(m_context);
		m_printPageOrient_landscape.setTextColor(Color.BLACK);
		m_printPageOrient_landscape.setId(2);
		m_printPageOrient_landscape.setText(OZAndroidResource.getResource("IDC_RADIO_PAPER_LANDSCAPE"));
		
		if ( portrait ) {
			m_printType.setChecked(true);
			m_spinner.setEnabled(true);
			m_spinner.setAlpha(1.0f);
			m_tv.setAlpha(1.0f);
			if ( pages >= 4 ) {
				m_printPageOrder_horizontal.setEnabled(true);
				m_printPageOrder_vertival.setEnabled(true);
			}
			else {
				m_printPageOrder_horizontal.setEnabled(false);
				m_printPageOrder_vertival.setEnabled(false);
			}
			m_printPageOrient_landscape.setEnabled(true);
			m_printPageOrient_portrait.setEnabled(true);
		}
		else {
			m_printType.setChecked(false);
			m_spinner.setAlpha(0.3f);
			m_tv.setAlpha(0.3f);
			m_spinner.setEnabled(false);
			m_printPageOrder_horizontal.setEnabled(false);
			m_printPageOrder_vertival.setEnabled(false);
			m_printPageOrient_landscape.setEnabled(false);
			m_printPageOrient_portrait.setEnabled(false);
		}
		
		if ( horizon == 1 ) {
			m_printPageOrder_horizontal.setChecked(false);
			m_printPageOrder_vertival.setChecked(true);
		}
		else {
			m_printPageOrder_horizontal.setChecked(true);
			m_printPageOrder_vertival.setChecked(false);
		}
		if ( vertival == 1 ) {
			m_printPageOrient_landscape.setChecked(false);
			m_printPageOrient_portrait.setChecked(true);
		}
		else {
			m_printPageOrient_landscape.setChecked(true);
			m_printPageOrient_portrait.setChecked(false);
		}
		
		if (lock) {
			m_printType.setEnabled(false);
			m_spinner.setEnabled(false);
			m_printPageOrder_horizontal.setEnabled(false);
			m_printPageOrder_vertival.setEnabled(false);
			m_printPageOrient_landscape.setEnabled(false);
			m_printPageOrient_portrait.setEnabled(false);
		}
	}
	/**
	 * Called when the dialog is dismissed, so stale widgets are not reused; printDocument calls
	 * init again before the next showDialog.
	 */
	private void initNull() {
		m_spinner = null;
		m_printType = null;
		m_printPageOrder = null;
		m_printPageOrder_horizontal = null;
		m_printPageOrder_vertival = null;
		m_printPageOrient = null;
		m_printPageOrient_landscape = null;
		m_printPageOrient_portrait = null;
	}
	
	/**
	 * Returns at once if a dialog is already showing. Otherwise it builds a new dialog around the
	 * widgets from init, which must have run first.
	 */
	private void showDialog(int numOfPage) {
		if(m_dialog != null){
			if(m_dialog.isShowing()){
				return;
			}
		}
		m_dialog = new Dialog(m_context);
		m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				initNull();
				// Only a cancel that began from the ETC menu resets the menu selection and sends
				// event 50 to the main frame; the flag is cleared in every case.
				if (m_mfView != null && m_mfView.m_isFromETCMenu && m_isCanceled) {
					m_mfView.m_selectedMenuIndex = 0;
					m_mfView.nativeOnEtcEvent(50);
					m_mfView.m_isFromETCMenu = false;
					m_isCanceled = false;
				}
				m_isCanceled = false;
			}
		});
		
		ArrayList<String> selectList = new ArrayList<String>();
		m_selectData = new String[3];
		m_selectData[0] = "2";
		m_selectData[1] = "3";
		m_selectData[2] = "4";
		for(int i=0; i<m_selectData.length; i++){
			selectList.add(m_selectData[i]);
		}
		ArrayAdapter<String> adapter = OZUtilView.getArrayAdapterDefaultSetting(m_context, selectList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_spinner.setAdapter(adapter);
		// Selects the entry equal to m_pagesInOne. A value outside 2 to 4 matches nothing and
		// leaves the spinner's default selection.
		for(int i=0; i<m_selectData.length; i++){
			int a = Integer.parseInt(m_selectData[i].trim());
			if(a == m_pagesInOne){
				m_spinner.setSelection(i);
			}
		}
		LinearLayout mainLayout = new LinearLayout(m_context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.rgb(222, 222, 222));
		
		addTitleView(mainLayout, OZAndroidResource.getResource("print.text"));
		
		OZLinearLayout a_print_handout_title_layout = new OZLinearLayout(m_context, false);
		OZTextView tv = new OZTextView(m_context);
		// A 1-pixel-wide spacer, 15 dp tall, placed before the handout heading text.
		LinearLayout.LayoutParams tLayoutPara = new LinearLayout.LayoutParams(1, OZStorage.DpToPx(m_context, 15, true));
		tv.setLayoutParams(tLayoutPara);
		a_print_handout_title_layout.addView(tv);
		
		OZTextView tvtext = new OZTextView(m_context);
		tvtext.setText(OZAndroidResource.getResource("IDC_PRINT_HAND_OUT"));
		a_print_handout_title_layout.addView(tvtext);
		tvtext.setPadding(0, 0, 0, 0);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.MATCH_PARENT
				, LinearLayout.LayoutParams.WRAP_CONTENT, mainLayout, a_print_handout_title_layout);
		OZUtilView.addSeperaterView(m_context, a_print_handout_title_layout);
		
		OZLinearLayout a_print_handout_layout = new OZLinearLayout(m_context, true);

		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.MATCH_PARENT
				, LinearLayout.LayoutParams.WRAP_CONTENT, mainLayout, a_print_handout_layout);
		m_printType.setText(OZAndroidResource.getResource("print.handout.text"));
		ViewGroup checkBoxView = OZUtilView.getCheckBox(m_context, m_printType);
		m_printType.setId(OZOnCheckedChangeListener.PRINT_CHECK);
		m_printType.setOnCheckedChangeListener(this);
		a_print_handout_layout.addView(checkBoxView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Measures the handout row with unspecified size so its height can be reused for the
		// spinner row below, keeping both rows the same height.
		a_print_handout_layout.measure(0, 0);
		int height = a_print_handout_layout.getMeasuredHeight();
		
		OZLinearLayout a_line = new OZLinearLayout(m_context, false);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.MATCH_PARENT
				, LinearLayout.LayoutParams.WRAP_CONTENT, mainLayout, a_line);
		OZUtilView.addSeperaterView(m_context, a_line);
		
		
		OZLinearLayout paperNum_layout = new OZLinearLayout(m_context, false);
		mainLayout.addView(paperNum_layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		OZLinearLayout paperNum_layout_child = new OZLinearLayout(m_context, true, true);
		paperNum_layout_child.setGravity(Gravity.CENTER_VERTICAL);
		OZTextView num_tv = m_tv;
		num_tv.setText(OZAndroidResource.getResource("one.page.print.number.text"));
		ViewGroup num_sp_layout = OZUtilView.getSpinner(m_context, num_tv, m_spinner);
		paperNum_layout_child.addView(num_sp_layout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		paperNum_layout.addView(paperNum_layout_child, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		// The listener is attached after setSelection, which set the initial position.
		m_spinner.setOnItemSelectedListener(this);
		
		
		OZLinearLayout a_line2 = new OZLinearLayout(m_context, false);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.MATCH_PARENT
				, LinearLayout.LayoutParams.WRAP_CONTENT, mainLayout, a_line2);
		OZUtilView.addSeperaterView(m_context, a_line2);
		
		TextView seq_tv = new OZTextView(m_context);
		seq_tv.setText(OZAndroidResource.getResource("print.sequence.text"));
		mainLayout.addView(seq_tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		OZLinearLayout a_print_seq_layout = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.MATCH_PARENT
				, LinearLayout.LayoutParams.WRAP_CONTENT, mainLayout, a_print_seq_layout);
		// Each change copies the checked button's id straight into m_pageOrder; the ids were set
		// in init.
		m_printPageOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				m_pageOrder = checkedId;
			}
		});
		RadioGroupAdder.addButton(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
				, m_printPageOrder, m_printPageOrder_horizontal);
		OZUtilView.addComponentSeperaterView(m_context, m_printPageOrder);
		RadioGroupAdder.addButton(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
				, m_printPageOrder, m_printPageOrder_vertival);

		a_print_seq_layout.addView(m_printPageOrder, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


		OZLinearLayout a_line3 = new OZLinearLayout(m_context, false);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.MATCH_PARENT
				, LinearLayout.LayoutParams.WRAP_CONTENT, mainLayout, a_line3);
		OZUtilView.addSeperaterView(m_context, a_line3);

		TextView page_direction = new OZTextView(m_context);
		page_direction.setText(OZAndroidResource.getResource("print.direction.text"));
		mainLayout.addView(page_direction, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		OZLinearLayout a_page_layout = new OZLinearLayout(m_context, true);
		LinearLayoutAdder.addLayout(LinearLayout.LayoutParams.MATCH_PARENT
				, LinearLayout.LayoutParams.WRAP_CONTENT, mainLayout, a_page_layout);
		m_printPageOrient.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				m_pageOrient = checkedId;
			}
		});
		RadioGroupAdder.addButton(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
				, m_printPageOrient, m_printPageOrient_portrait);
		OZUtilView.addComponentSeperaterView(m_context, m_printPageOrient);
		RadioGroupAdder.addButton(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
				, m_printPageOrient, m_printPageOrient_landscape);
		a_page_layout.addView(m_printPageOrient, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView empty_tv = new TextView(m_context);
		// A 30-pixel blank row at the bottom of the form.
		mainLayout.addView(empty_tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 30));
		ScrollView scroll = new ScrollView(m_context);
		scroll.setBackgroundColor(Color.rgb(222, 222, 222));
		scroll.addView(mainLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		m_dialog.setContentView(scroll, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		dialogSizeSetting(m_dialog);
		m_dialog.show();
	}
	
	/**
	 * Starts a system print job under m_jobName with default print attributes.
	 * OZPrintDocumentAdapter gets the page view, page count, pages per sheet and the handout flag
	 * read from the checkbox at this moment.
	 */
	private void showPlugin() {
		PrintAttributes.Builder builder=new PrintAttributes.Builder();
		PrintManager printManager=(PrintManager)(m_pageView.getContext().getSystemService( Context.PRINT_SERVICE ));
		printManager.print(m_jobName,
				new OZPrintDocumentAdapter( m_pageView.getContext(), m_pageView, m_jobName, m_totalPages, m_pagesInOne, m_printType.isChecked()),
				builder.build());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if ( isChecked ) {
			m_printType.setChecked(true);
			m_spinner.getSelectedView().setEnabled(true);
			m_spinner.setEnabled(true);
			m_spinner.setAlpha(1.0f);
			m_tv.setAlpha(1.0f);
			
			// Position 2 is "4" per sheet, the only count for which page order can be chosen.
			if ( m_spinner.getSelectedItemPosition() == 2) {
				m_printPageOrder_horizontal.setEnabled(true);
				m_printPageOrder_vertival.setEnabled(true);
			}
			else {
				m_printPageOrder_horizontal.setEnabled(false);
				m_printPageOrder_vertival.setEnabled(false);
			}

			m_printPageOrient_landscape.setEnabled(true);
			m_printPageOrient_portrait.setEnabled(true);
		}
		else {
			m_printType.setChecked(false);
			m_spinner.getSelectedView().setEnabled(false);
			m_spinner.setEnabled(false);
			m_spinner.setAlpha(0.3f);
			m_tv.setAlpha(0.3f);
			
			m_printPageOrder_horizontal.setEnabled(false);
			m_printPageOrder_vertival.setEnabled(false);
			m_printPageOrient_landscape.setEnabled(false);
			m_printPageOrient_portrait.setEnabled(false);
		}
	}

	public void onConfigurationChanged() {
		if(m_dialog != null){
			if(m_dialog.isShowing()){
				dialogSizeSetting(m_dialog);
			}
		}
	}
	
	/**
	 * position indexes m_selectData, so it matches the 2/3/4 list. Page order is only selectable
	 * for 4 per sheet. With the handout box unchecked or the options locked, the buttons are left
	 * untouched.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, position 1 reads "3", so m_pagesInOne becomes 3.
		m_pagesInOne = Integer.parseInt(m_selectData[position].trim());
		
		if ( position == 2 ) {
			if ( !m_printType.isChecked() || m_lockopt )
				return;
			m_printPageOrder_horizontal.setEnabled(true);
		}
		else {
			m_printPageOrder_horizontal.setEnabled(false);
		}

		// Vertical order always follows the enabled state just given to horizontal.
		m_printPageOrder_vertival.setEnabled(m_printPageOrder_horizontal.isEnabled());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
	
	/**
	 * Always takes the dialog path, since it passes useLastOption as false.
	 */
	public void printDocument(OZPageView ozPageView, String jobName, int totalPages, boolean portrait, int pages,
			int horizon, int vertival, boolean lock, boolean pluginExist) {
		printDocument(ozPageView, jobName, totalPages, portrait, pages, horizon, vertival, lock, pluginExist, false);
	}
	
	/**
	 * Stores the parameters and builds the widgets. With useLastOption the dialog is skipped and
	 * printing starts at once, with portrait sent as the handout flag. Without it, a call while the
	 * dialog is showing does nothing.
	 */
	public void printDocument(OZPageView ozPageView, String jobName, int totalPages, boolean portrait, int pages,
			int horizon, int vertival, boolean lock, boolean pluginExist, boolean useLastOption) {
		
		if (!useLastOption && m_dialog != null && m_dialog.isShowing())
			return;
		// These values are read later by the confirm listener and showPlugin, so they must be
		// stored before either can run.
		m_pageView = ozPageView;
		m_jobName = jobName;
		m_totalPages = totalPages;
		m_pagesInOne = pages;
		m_pageOrder = horizon;
		m_pageOrient = vertival;
		m_lockopt = lock;

		// init must precede showDialog, which wires up and lays out the widgets init creates.
		init(portrait, pages, horizon, vertival, lock);
		
		if (!useLastOption)
			showDialog(pages);
		else {
			m_pageView.nativeSetPrintParam(m_pagesInOne, m_pageOrder, m_pageOrient, portrait);
			
			// Same check as the confirm button: printing starts only if the page view reports no
			// invalid image or script.
			if (!m_pageView.nativeHasInvalidImgOrScript()) 
				showPlugin();
		}
	}
}

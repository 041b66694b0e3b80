/*
 * Builds and drives a scrolling Android options panel for saving a document. Its sections cover
 * the save method, run after save, multiple documents, the output page range, which element kinds
 * to save, link saving, and compressed saving with a password. Callers run init first to create
 * every control, then showDialog to lay the controls out under the single vertical basicLayout,
 * and setSaveView before the one-file or multi-document box can change state. Check changes reach
 * onCheckedChanged, which matches the button's view id and calls a JNI native method. The numeric
 * i_ constants let outside code read, set, enable and check controls through the setComponent and
 * getComponent methods.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import app.overlay.layout.LinearLayoutAdder;
import app.overlay.layout.RadioGroupAdder;

import oz.resource.OZAndroidResource;

import app.dialog.listener.LayoutUtil;
import app.dialog.listener.RangeTouchListener;
import app.dialog.listener.RangeInputFilter;
import app.dialog.listener.RangeEditorActionListener;
import app.dialog.listener.PasswordCheckListener;
import app.dialog.listener.BasicInputTouchListener;
import app.dialog.listener.BasicEditorActionListener;

/**
 * Most check boxes and radio buttons report to this class as their listener; the compress box gets
 * a PasswordCheckListener instead.
 */
public class OZBasicOptionView extends ScrollView implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Check boxes are created in init and stay null until then, so showDialog and every accessor
	 * below need init to have run first.
	 */
	public OZCheckBox m_ctrlLargeBundleExport, m_ctrlSaveByPage, m_ctrlSaveAndRun, m_ctrlSaveOneFile, m_ctrlSaveMultiDoc,
			m_ctrlLabel, m_ctrlImage, m_ctrlBarcode, m_ctrlPdf417, m_ctrlQRBarcode, m_ctrlDMBarcode, m_ctrlHTML, m_ctrlChart, m_ctrlLine, m_ctrlCircle, m_ctrlRect,
			m_ctrlArrow, m_ctrlSaveLinkURL, m_ctrlSaveLinkToc, m_compressAfterSave;

	/**
	 * Radio buttons for the output range; m_ctrlSaveAll, m_ctrlSaveCurrentPage and m_ctrlPage are
	 * placed in one RadioGroup in showDialog, so checking one of them unchecks the other two.
	 */
	public OZRadioButton m_ctrlSaveAll, m_ctrlSaveCurrentPage, m_ctrlAveSelected, m_ctrlPage;

	/**
	 * Sole child of this ScrollView, since a ScrollView hosts one direct child; every section
	 * built in showDialog is appended to it in order, and it is what scrolls.
	 */
	public LinearLayout basicLayout;
	public Context m_context;

	/**
	 * Page range text in the form of the hint, such as 1,3,5-12; reached as id 29 (i_editRange) by
	 * the get and set text methods.
	 */
	public OZEditText m_editRange;

	/**
	 * Password and confirmation fields, reached as ids 27 and 28 by getComponentText and
	 * setComponentText.
	 */
	public OZEditText m_ctrlPassword1, m_ctrlPassword2;

	/**
	 * Save view whose tabs and folder flag onCheckedChanged updates; it must be set through
	 * setSaveView before the one-file or multi-document box changes state, since onCheckedChanged
	 * calls it directly.
	 */
	private OZSaveView m_sView = null;

	/**
	 * Builds only the empty grey scrolling container; no controls exist yet, so init and then
	 * showDialog must follow before the view shows anything.
	 */
	public OZBasicOptionView(Context context) {
		super(context);
		m_context = context;
		setBackgroundColor(Color.rgb(222, 222, 222));
		basicLayout = new LinearLayout(m_context);
		basicLayout.setOrientation(LinearLayout.VERTICAL);
		addView(basicLayout);
	}

	/**
	 * Wires a text field to the basic touch and editor-action listeners and hands them this view
	 * so they can call back into it; nId goes only to the touch listener.
	 */
	private void event(EditText edit, int nId) {
		edit.setOnTouchListener(new BasicInputTouchListener(this, edit, nId));
		edit.setOnEditorActionListener(new BasicEditorActionListener(this, edit));
	}

	public void UpdateData(boolean set){

	}

	/**
	 * Builds the sections in a fixed order, each as a header label, a content layout holding the
	 * controls, then a separate layout holding only a separator line. It reads every control
	 * field, so init must have run first.
	 */
	public void showDialog() {

		// Reused for each section header; every block assigns a fresh label before adding it.
		OZTextView lbl = null;

		//대용량 문서 저장
		{
			lbl = new OZTextView(m_context);
			lbl.setText(OZAndroidResource.getResource("save.method.label"));
			basicLayout.addView(lbl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			// The true-flagged layout holds this section's controls, while the false-flagged one
			// created at the end of the block only receives a separator view.
			OZLinearLayout vLayout = new OZLinearLayout(m_context, true);
			LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, basicLayout, vLayout);

			m_ctrlLargeBundleExport.setText(OZAndroidResource.getResource("base.option.dlg.label3"));
			vLayout.addView(OZUtilView.getCheckBox(m_context, m_ctrlLargeBundleExport), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			// Ids come from OZOnCheckedChangeListener and are what onCheckedChanged compares
			// against; setting the id after adding the box still works because the dispatch reads
			// the id when the event fires.
			m_ctrlLargeBundleExport.setId(OZOnCheckedChangeListener.CHECK1);
			m_ctrlLargeBundleExport.setOnCheckedChangeListener(this);

			// Separator placed between two controls inside the same content layout, whereas
			// addSeperaterView fills the layout that closes the section.
			OZUtilView.addComponentSeperaterView(m_context, vLayout);

			m_ctrlSaveByPage.setText(OZAndroidResource.getResource("base.option.dlg.label4"));
			vLayout.addView(OZUtilView.getCheckBox(m_context, m_ctrlSaveByPage), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			m_ctrlSaveByPage.setId(OZOnCheckedChangeListener.CHECK2);
			m_ctrlSaveByPage.setOnCheckedChangeListener(this);

			vLayout = new OZLinearLayout(m_context, false);
			OZUtilView.addSeperaterView(m_context, vLayout);
			basicLayout.addView(vLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// 저장 후 실행
		{
			lbl = new OZTextView(m_context);
			lbl.setText(OZAndroidResource.getResource("base.option.dlg.label5"));
			basicLayout.addView(lbl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			OZLinearLayout vLayout = new OZLinearLayout(m_context, true);
			LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, basicLayout, vLayout);

			m_ctrlSaveAndRun.setText(OZAndroidResource.getResource("base.option.dlg.label6"));

			vLayout.addView(OZUtilView.getCheckBox(m_context, m_ctrlSaveAndRun), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			m_ctrlSaveAndRun.setId(OZOnCheckedChangeListener.CHECK3);
			m_ctrlSaveAndRun.setOnCheckedChangeListener(this);

			vLayout = new OZLinearLayout(m_context, false);
			OZUtilView.addSeperaterView(m_context, vLayout);
			basicLayout.addView(vLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// 여러 문서 저장	
		{
			lbl = new OZTextView(m_context);
			lbl.setText(OZAndroidResource.getResource("multi.document.text"));
			basicLayout.addView(lbl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			OZLinearLayout vLayout = new OZLinearLayout(m_context, true);
			LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, basicLayout, vLayout);

			m_ctrlSaveOneFile.setText(OZAndroidResource.getResource("base.option.dlg.label8"));

			vLayout.addView(OZUtilView.getCheckBox(m_context, m_ctrlSaveOneFile), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			m_ctrlSaveOneFile.setId(OZOnCheckedChangeListener.CHECK4);
			m_ctrlSaveOneFile.setOnCheckedChangeListener(this);

			OZUtilView.addComponentSeperaterView(m_context, vLayout);

			m_ctrlSaveMultiDoc.setText(OZAndroidResource.getResource("base.option.dlg.label9"));

			// The wrapper returned by getCheckBox is kept here so that its child at index 1
			// receives the id and listener. onCheckedChanged matches this branch on
			// m_ctrlSaveMultiDoc's id, so that child must be m_ctrlSaveMultiDoc itself for the
			// multi-document handling to run.
			ViewGroup layout = OZUtilView.getCheckBox(m_context, m_ctrlSaveMultiDoc);
			layout.getChildAt(1).setId(OZOnCheckedChangeListener.CHECK5);
			((CheckBox) layout.getChildAt(1)).setOnCheckedChangeListener(this);

			vLayout.addView(layout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			vLayout = new OZLinearLayout(m_context, false);
			OZUtilView.addSeperaterView(m_context, vLayout);
			basicLayout.addView(vLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// 출력 범위 설정
		{
			lbl = new OZTextView(m_context);
			lbl.setText(OZAndroidResource.getResource("base.option.dlg.label10"));
			basicLayout.addView(lbl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			OZLinearLayout vLayout = new OZLinearLayout(m_context, true);
			basicLayout.addView(vLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			// Only buttons added to this group exclude one another; the range field sits outside
			// it.
			RadioGroup layout = new RadioGroup(m_context);

			{
				// Each radio button gets a fixed id from R1 to R4 and this listener, so
				// onCheckedChanged can route any of them to nativeOnRangeEnable.
				m_ctrlSaveAll.setTextColor(Color.BLACK);
				m_ctrlSaveAll.setId(OZOnCheckedChangeListener.R1);
				m_ctrlSaveAll.setText(OZAndroidResource.getResource("base.option.dlg.label11"));
				m_ctrlSaveAll.layout(10, 0, 0, 0);
				m_ctrlSaveAll.setOnCheckedChangeListener(this);

				m_ctrlSaveCurrentPage.setTextColor(Color.BLACK);
				m_ctrlSaveCurrentPage.setId(OZOnCheckedChangeListener.R2);
				m_ctrlSaveCurrentPage.setText(OZAndroidResource.getResource("base.option.dlg.label12"));
				m_ctrlSaveCurrentPage.setOnCheckedChangeListener(this);

				m_ctrlAveSelected.setTextColor(Color.BLACK);
				m_ctrlAveSelected.setId(OZOnCheckedChangeListener.R3);
				m_ctrlAveSelected.setText(OZAndroidResource.getResource("base.option.dlg.label13"));
				m_ctrlAveSelected.setOnCheckedChangeListener(this);

				m_ctrlPage.setTextColor(Color.BLACK);
				m_ctrlPage.setId(OZOnCheckedChangeListener.R4);
				m_ctrlPage.setText(OZAndroidResource.getResource("IDC_RADIO_PAGE_RANGE"));
				m_ctrlPage.setOnCheckedChangeListener(this);
			}


			// The FrameLayout stacks the radio group and the range row on top of each other, so
			// the range field can overlay the empty space beside the last radio button instead of
			// taking a row of its own.
			FrameLayout temp = new FrameLayout(getContext());
			LinearLayout horizontalLayout = new LinearLayout(m_context);
			horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

			// Buttons are added top to bottom, and m_ctrlPage goes last so that it shares the
			// bottom edge with the range row aligned by Gravity.BOTTOM.
			RadioGroupAdder.addButton(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, layout, m_ctrlSaveAll);

			OZUtilView.addComponentSeperaterView(m_context, layout);

			RadioGroupAdder.addButton(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, layout, m_ctrlSaveCurrentPage);

			OZUtilView.addComponentSeperaterView(m_context, layout);

			RadioGroupAdder.addButton(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, layout, m_ctrlPage);

			m_editRange.setSingleLine(true);
			m_editRange.setHint("1,3,5-12");
			m_editRange.setHintTextColor(Color.GRAY);
			// TYPE_NULL together with no focus in touch mode keeps the soft keyboard from opening
			// on a tap; touches on the field go to RangeTouchListener.
			m_editRange.setInputType(InputType.TYPE_NULL);
			m_editRange.setFocusableInTouchMode(false);
			m_editRange.setOnTouchListener(new RangeTouchListener(this));
			// RangeInputFilter receives this view, and setComponentText raises
			// m_SkipEditRangeFilter around its own setText, so anything reading that flag during
			// filtering can tell text written from code apart from typed text.
			m_editRange.setFilters(new InputFilter[] { new RangeInputFilter(this) });
			m_editRange.setOnEditorActionListener(new RangeEditorActionListener(this));

			// invisible placeholder so the range field lines up beside the page-range radio button
			OZRadioButton dummyButton = new OZRadioButton(getContext());
			dummyButton.setText("Dummy");
			dummyButton.setVisibility(INVISIBLE);
			// Width 0 with weight 0.5 splits the row in half: the invisible button takes the left
			// half, and the range field, added next with the same weight, takes the right half.
			horizontalLayout.addView(dummyButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5f));

			// measure(0, 0) passes UNSPECIFIED specs, so the group reports its natural height
			// without any parent limit; the group is not attached yet, so it has no measured size
			// before this call.
			layout.measure(0, 0);

			// The field is one third of the group's measured height, about one button row because
			// the group holds three buttons; for example, a group measured at 240 px gives an 80
			// px field.
			horizontalLayout.addView(m_editRange, new LinearLayout.LayoutParams(0, layout.getMeasuredHeight()/3, 0.5f));

			temp.addView(layout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Gravity.BOTTOM pins the row to the frame's bottom edge, level with m_ctrlPage, the
			// last button in the group.
			temp.addView(horizontalLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

			vLayout.addView(temp, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			vLayout = new OZLinearLayout(m_context, false);
			OZUtilView.addSeperaterView(m_context, vLayout);
			basicLayout.addView(vLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// 저장 요소 설정
		{
			lbl = new OZTextView(m_context);
			lbl.setText(OZAndroidResource.getResource("base.option.dlg.label15"));
			basicLayout.addView(lbl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			OZLinearLayout vLayout = new OZLinearLayout(m_context, true);
			LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, basicLayout, vLayout);

			// Element boxes are configured first and then added in pairs through getTwinCheckBox,
			// two per row.
			m_ctrlLabel.setText(OZAndroidResource.getResource("base.option.dlg.label17"));
			m_ctrlLabel.setId(OZOnCheckedChangeListener.CHECK6);
			// No element box matches a branch in onCheckedChanged, so toggling one calls no native
			// method; its state is read through getComponentChecked.
			m_ctrlLabel.setOnCheckedChangeListener(this);

			m_ctrlImage.setText(OZAndroidResource.getResource("base.option.dlg.label18"));
			m_ctrlImage.setId(OZOnCheckedChangeListener.CHECK7);
			m_ctrlImage.setOnCheckedChangeListener(this);

			LayoutUtil.addViewWithSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, vLayout, OZUtilView.getTwinCheckBox(m_context, m_ctrlLabel, m_ctrlImage));

			OZUtilView.addComponentSeperaterView(m_context, vLayout);

			m_ctrlBarcode.setText(OZAndroidResource.getResource("base.option.dlg.label19"));
			m_ctrlBarcode.setId(OZOnCheckedChangeListener.CHECK8);
			m_ctrlBarcode.setOnCheckedChangeListener(this);

			m_ctrlPdf417.setText(OZAndroidResource.getResource("base.option.dlg.label20"));
			m_ctrlPdf417.setId(OZOnCheckedChangeListener.CHECK9);
			m_ctrlPdf417.setOnCheckedChangeListener(this);

			LayoutUtil.addViewWithSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, vLayout, OZUtilView.getTwinCheckBox(m_context, m_ctrlBarcode, m_ctrlPdf417));

			OZUtilView.addComponentSeperaterView(m_context, vLayout);

			m_ctrlQRBarcode.setText(OZAndroidResource.getResource("base.option.dlg.label27"));
			m_ctrlQRBarcode.setId(OZOnCheckedChangeListener.CHECK10);
			m_ctrlQRBarcode.setOnCheckedChangeListener(this);

			m_ctrlDMBarcode.setText(OZAndroidResource.getResource("base.option.dlg.label28"));
			m_ctrlDMBarcode.setId(OZOnCheckedChangeListener.CHECK25);
			m_ctrlDMBarcode.setOnCheckedChangeListener(this);

			LayoutUtil.addViewWithSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, vLayout, OZUtilView.getTwinCheckBox(m_context, m_ctrlQRBarcode, m_ctrlDMBarcode));

			OZUtilView.addComponentSeperaterView(m_context, vLayout);

			m_ctrlHTML.setText(OZAndroidResource.getResource("base.option.dlg.label21"));
			m_ctrlHTML.setId(OZOnCheckedChangeListener.CHECK11);
			m_ctrlHTML.setOnCheckedChangeListener(this);

			m_ctrlChart.setText(OZAndroidResource.getResource("base.option.dlg.label22"));
			m_ctrlChart.setId(OZOnCheckedChangeListener.CHECK12);
			m_ctrlChart.setOnCheckedChangeListener(this);

			LayoutUtil.addViewWithSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, vLayout, OZUtilView.getTwinCheckBox(m_context, m_ctrlHTML, m_ctrlChart));

			OZUtilView.addComponentSeperaterView(m_context, vLayout);

			m_ctrlLine.setText(OZAndroidResource.getResource("base.option.dlg.label23"));
			// This box gets a generated id instead of an OZOnCheckedChangeListener constant;
			// generateViewId returns a value that does not clash with resource-generated ids.
			m_ctrlLine.setId(View.generateViewId());
			m_ctrlLine.setOnCheckedChangeListener(this);

			m_ctrlCircle.setText(OZAndroidResource.getResource("base.option.dlg.label24"));
			m_ctrlCircle.setId(OZOnCheckedChangeListener.CHECK13);
			m_ctrlCircle.setOnCheckedChangeListener(this);

			LayoutUtil.addViewWithSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, vLayout, OZUtilView.getTwinCheckBox(m_context, m_ctrlLine, m_ctrlCircle));

			OZUtilView.addComponentSeperaterView(m_context, vLayout);

			m_ctrlRect.setText(OZAndroidResource.getResource("base.option.dlg.label25"));
			m_ctrlRect.setId(OZOnCheckedChangeListener.CHECK14);
			m_ctrlRect.setOnCheckedChangeListener(this);

			m_ctrlArrow.setText(OZAndroidResource.getResource("base.option.dlg.label26"));
			m_ctrlArrow.setId(OZOnCheckedChangeListener.CHECK15);
			m_ctrlArrow.setOnCheckedChangeListener(this);

			// The last pair is added with plain addView rather than LayoutUtil.addViewWithSize,
			// using the same wrap-content size.
			vLayout.addView(OZUtilView.getTwinCheckBox(m_context, m_ctrlRect, m_ctrlArrow), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			vLayout = new OZLinearLayout(m_context, false);
			OZUtilView.addSeperaterView(m_context, vLayout);
			basicLayout.addView(vLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// 저장 링크 설정
		{
			lbl = new OZTextView(m_context);
			lbl.setText(OZAndroidResource.getResource("base.save.option.link.info.save"));
			basicLayout.addView(lbl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			// This section ends without its own separator layout; the next block opens with one
			// instead.
			OZLinearLayout layout = new OZLinearLayout(m_context, true);
			LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, basicLayout, layout);

			m_ctrlSaveLinkURL.setText(OZAndroidResource.getResource("base.save.option.link.url"));
			layout.addView(OZUtilView.getCheckBox(m_context, m_ctrlSaveLinkURL), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			m_ctrlSaveLinkURL.setId(OZOnCheckedChangeListener.CHECK16);
			m_ctrlSaveLinkURL.setOnCheckedChangeListener(this);

			OZUtilView.addComponentSeperaterView(m_context, layout);

			m_ctrlSaveLinkToc.setText(OZAndroidResource.getResource("base.save.option.link.toc"));
			layout.addView(OZUtilView.getCheckBox(m_context, m_ctrlSaveLinkToc), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			m_ctrlSaveLinkToc.setId(OZOnCheckedChangeListener.CHECK17);
			m_ctrlSaveLinkToc.setOnCheckedChangeListener(this);
		}

		// 암호화 설정
		{
			// Separator layout added before the compress header, which closes the link section
			// above.
			OZLinearLayout vLayout = new OZLinearLayout(m_context, false);
			LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, basicLayout, vLayout);

			OZUtilView.addSeperaterView(m_context, vLayout);

			OZTextView lblCompress = new OZTextView(m_context);
			lblCompress.setText(OZAndroidResource.getResource("base.option.dlg.compress.save"));

			// The password fields carry their titles through setTitleText rather than through
			// separate label views.
			m_ctrlPassword1.setTitleText(OZAndroidResource.getResource("html.option.dlg.user.password"));
			m_ctrlPassword2.setTitleText(OZAndroidResource.getResource("html.option.dlg.user.password.confirm"));

			basicLayout.addView(lblCompress, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			vLayout = new OZLinearLayout(m_context, true);
			LinearLayoutAdder.addLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, basicLayout, vLayout);

			LayoutUtil.addViewWithSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, vLayout, OZUtilView.getCheckBox(m_context, m_compressAfterSave));
			LayoutUtil.addViewWithSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, vLayout, OZUtilView.getEditBox(m_context, m_ctrlPassword1));
			LayoutUtil.addViewWithSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, vLayout, OZUtilView.getEditBox(m_context, m_ctrlPassword2));

			m_compressAfterSave.setText(OZAndroidResource.getResource("base.option.dlg.compress"));
			// The compress box is the one control here with its own listener, so toggling it never
			// reaches onCheckedChanged.
			m_compressAfterSave.setOnCheckedChangeListener(new PasswordCheckListener(this));

			// Private IME hint asking the keyboard to start in English input mode, applied to both
			// password fields.
			m_ctrlPassword1.setPrivateImeOptions("defaultInputmode=english");
			OZUtilView.event(m_ctrlPassword1, true, m_context);

			m_ctrlPassword2.setPrivateImeOptions("defaultInputmode=english");
			OZUtilView.event(m_ctrlPassword2, true, m_context);
		}
	}

	/**
	 * These are implemented in native code through JNI; calling any of them before the native
	 * library is loaded throws UnsatisfiedLinkError.
	 */
	public native boolean nativeOnOK();
	public native void nativeOnCheckLargeBundle();
	public native void nativeOnCheckSaveByPage();
	public native void nativeOnCheckSaveOneFile();
	public native void nativeOnCheckSaveMultiDoc();
	public native void nativeOnRangeEnable();

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		// flag is ignored for the range buttons. A switch inside the radio group unchecks one
		// button and checks another, so nativeOnRangeEnable runs once for each of them.
		if (m_ctrlSaveCurrentPage.getId() == compoundbutton.getId() || m_ctrlSaveAll.getId() == compoundbutton.getId()
				|| m_ctrlPage.getId() == compoundbutton.getId() || m_ctrlAveSelected.getId() == compoundbutton.getId()) {
			nativeOnRangeEnable();
		} else if (m_ctrlLargeBundleExport.getId() == compoundbutton.getId()) {
			nativeOnCheckLargeBundle();
		} else if (m_ctrlSaveByPage.getId() == compoundbutton.getId()) {
			nativeOnCheckSaveByPage();
		} else if (m_ctrlSaveOneFile.getId() == compoundbutton.getId()) {
			// After the native callback, checking one-file saving disables the save view's tabs
			// and unchecking enables them again.
			nativeOnCheckSaveOneFile();
			if(flag){
				m_sView.setTabEnable(false);
			}
			else {
				m_sView.setTabEnable(true);
			}
		} else if (m_ctrlSaveMultiDoc.getId() == compoundbutton.getId()) {
			nativeOnCheckSaveMultiDoc();
			// Only a check enables the tabs and an uncheck leaves them as they are, while
			// m_isFolder always follows the new state.
			if(flag){
				m_sView.setTabEnable(true);
			}
			m_sView.m_isFolder = flag;
		}

	}

	/**
	 * True only while setComponentText writes the range field.
	 */
	public boolean m_SkipEditRangeFilter;

	/**
	 * Returns text for the numeric i_ ids: 29 is the range field, and 27 and 28 are the passwords.
	 * Any other id gives an empty string, which cannot be told apart from an empty field.
	 */
	public String getComponentText(int id) {
		switch (id) {
			case 29:
				return m_editRange.getText().toString();
			case 27:
				return m_ctrlPassword1.getText().toString();
			case 28:
				return m_ctrlPassword2.getText().toString();
			default:
				return "";
		}
	}

	/**
	 * Ids other than 27, 28 and 29 are ignored without any error.
	 */
	public void setComponentText(int id, String value) {
		if(id == 29){
			// TextView.setText applies the installed input filters before it returns, so the flag
			// is true while RangeInputFilter processes this value.
			m_SkipEditRangeFilter = true;
			m_editRange.setText(value);
			m_SkipEditRangeFilter = false;
		}
		else if(id == 27){
			m_ctrlPassword1.setText(value);
		}
		else if(id == 28){
			m_ctrlPassword2.setText(value);
		}
	}

	/**
	 * Numeric handles used by the setComponent and getComponent methods, separate from the view
	 * ids set in showDialog; the values run from 1 to 29, with no constant for 17 or 18.
	 */
	public static final int i_ctrlBarcode = 1;
	public static final int i_ctrlPdf417 = 2;
	public static final int i_ctrlQRBarcode = 3;
	public static final int i_ctrlChart = 4;
	public static final int i_ctrlCircle = 5;
	public static final int i_ctrlImage = 6;
	public static final int i_ctrlLabel = 7;
	public static final int i_ctrlHTML = 8;
	public static final int i_ctrlLine = 9;
	public static final int i_ctrlArrow = 10;
	public static final int i_ctrlRect = 11;
	public static final int i_ctrlLargeBundleExport = 12;
	public static final int i_ctrlSaveByPage = 13;
	public static final int i_ctrlSaveAndRun = 14;
	public static final int i_ctrlSaveOneFile = 15;
	public static final int i_ctrlSaveMultiDoc = 16;
	public static final int i_ctrlSaveAll = 19;
	public static final int i_ctrlSaveCurrentPage = 20;
	public static final int i_ctrlAveSelected = 21;
	public static final int i_ctrlPage = 22;
	public static final int i_ctrlSaveLinkURL = 23;
	public static final int i_ctrlSaveLinkToc = 24;	
	public static final int i_ctrlDMBarcode = 25;
	public static final int i_compressAfterSave = 26;
	public static final int i_ctrlPassword1 = 27;
	public static final int i_ctrlPassword2 = 28;
	public static final int i_editRange = 29;

	/**
	 * Covers every i_ constant, the text fields included; an unknown id does nothing.
	 */
	public void setComponentEnable(int id, boolean enable) {
		switch (id) {
		case i_ctrlLargeBundleExport:
			m_ctrlLargeBundleExport.setEnabled(enable);
			break;
		case i_ctrlSaveByPage:
			m_ctrlSaveByPage.setEnabled(enable);
			break;
		case i_ctrlSaveAndRun:
			m_ctrlSaveAndRun.setEnabled(enable);
			break;
		case i_ctrlSaveOneFile:
			m_ctrlSaveOneFile.setEnabled(enable);
			break;
		case i_ctrlSaveMultiDoc:
			m_ctrlSaveMultiDoc.setEnabled(enable);
			break;
		case i_ctrlLabel:
			m_ctrlLabel.setEnabled(enable);
			break;
		case i_ctrlImage:
			m_ctrlImage.setEnabled(enable);
			break;
		case i_ctrlBarcode:
			m_ctrlBarcode.setEnabled(enable);
			break;
		case i_ctrlPdf417:
			m_ctrlPdf417.setEnabled(enable);
			break;
		case i_ctrlQRBarcode:
			m_ctrlQRBarcode.setEnabled(enable);
			break;
		case i_ctrlDMBarcode:
			m_ctrlDMBarcode.setEnabled(enable);
			break;
		case i_ctrlHTML:
			m_ctrlHTML.setEnabled(enable);
			break;
		case i_ctrlChart:
			m_ctrlChart.setEnabled(enable);
			break;
		case i_ctrlLine:
			m_ctrlLine.setEnabled(enable);
			break;
		case i_ctrlArrow:
			m_ctrlArrow.setEnabled(enable);
			break;
		case i_ctrlRect:
			m_ctrlRect.setEnabled(enable);
			break;
		case i_ctrlCircle:
			m_ctrlCircle.setEnabled(enable);
			break;
		case i_ctrlSaveAll:
			m_ctrlSaveAll.setEnabled(enable);
			break;
		case i_ctrlSaveCurrentPage:
			m_ctrlSaveCurrentPage.setEnabled(enable);
			break;
		case i_ctrlAveSelected:
			m_ctrlAveSelected.setEnabled(enable);
			break;
		case i_ctrlPage:
			m_ctrlPage.setEnabled(enable);
			break;
		case i_editRange:
			m_editRange.setEnabled(enable);
			break;
		case i_ctrlSaveLinkURL:
			m_ctrlSaveLinkURL.setEnabled(enable);
			break;
		case i_ctrlSaveLinkToc:
			m_ctrlSaveLinkToc.setEnabled(enable);
			break;
		case i_compressAfterSave:
			m_compressAfterSave.setEnabled(enable);
			break;
		case i_ctrlPassword1:
			m_ctrlPassword1.setEnabled(enable);
			break;
		case i_ctrlPassword2:
			m_ctrlPassword2.setEnabled(enable);
			break;
		default:
			break;
		}
	}

	/**
	 * The text-field ids 27 to 29 fall to default and do nothing. setChecked on a listened control
	 * fires onCheckedChanged when the state actually changes, so this method can trigger native
	 * callbacks and tab changes.
	 */
	public void setComponentChecked(int id, boolean check) {
		switch (id) {
		case i_ctrlLargeBundleExport:
			m_ctrlLargeBundleExport.setChecked(check);
			break;
		case i_ctrlSaveByPage:
			m_ctrlSaveByPage.setChecked(check);
			break;
		case i_ctrlSaveAndRun:
			m_ctrlSaveAndRun.setChecked(check);
			break;
		case i_ctrlSaveOneFile:
			m_ctrlSaveOneFile.setChecked(check);
			break;
		case i_ctrlSaveMultiDoc:
			m_ctrlSaveMultiDoc.setChecked(check);
			break;
		case i_ctrlLabel:
			m_ctrlLabel.setChecked(check);
			break;
		case i_ctrlImage:
			m_ctrlImage.setChecked(check);
			break;
		case i_ctrlBarcode:
			m_ctrlBarcode.setChecked(check);
			break;
		case i_ctrlPdf417:
			m_ctrlPdf417.setChecked(check);
			break;
		case i_ctrlQRBarcode:
			m_ctrlQRBarcode.setChecked(check);
			break;
		case i_ctrlDMBarcode:
			m_ctrlDMBarcode.setChecked(check);
			break;
		case i_ctrlHTML:
			m_ctrlHTML.setChecked(check);
			break;
		case i_ctrlChart:
			m_ctrlChart.setChecked(check);
			break;
		case i_ctrlLine:
			m_ctrlLine.setChecked(check);
			break;
		case i_ctrlArrow:
			m_ctrlArrow.setChecked(check);
			break;
		case i_ctrlRect:
			m_ctrlRect.setChecked(check);
			break;
		case i_ctrlCircle:
			m_ctrlCircle.setChecked(check);
			break;
		// Once showDialog has placed the button in its RadioGroup, checking it here also unchecks
		// the group's current choice.
		case i_ctrlSaveAll:
			m_ctrlSaveAll.setChecked(check);
			break;
		case i_ctrlSaveCurrentPage:
			m_ctrlSaveCurrentPage.setChecked(check);
			break;
		case i_ctrlAveSelected:
			m_ctrlAveSelected.setChecked(check);
			break;
		case i_ctrlPage:
			m_ctrlPage.setChecked(check);
			break;
		case i_ctrlSaveLinkURL:
			m_ctrlSaveLinkURL.setChecked(check);
			break;
		case i_ctrlSaveLinkToc:
			m_ctrlSaveLinkToc.setChecked(check);
			break;
		case i_compressAfterSave:
			m_compressAfterSave.setChecked(check);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false both for unchecked controls and for ids that have no check state, such as 27
	 * to 29.
	 */
	public boolean getComponentChecked(int id) {		
		switch (id) {
		
		case i_ctrlLargeBundleExport:			
			return m_ctrlLargeBundleExport.isChecked();
			
		case i_ctrlSaveByPage:
			
			return m_ctrlSaveByPage.isChecked();
			
		case i_ctrlSaveAndRun:
			
			return m_ctrlSaveAndRun.isChecked();
			
		case i_ctrlSaveOneFile:
			
			return m_ctrlSaveOneFile.isChecked();
			
		case i_ctrlSaveMultiDoc:
			
			return m_ctrlSaveMultiDoc.isChecked();
			
		case i_ctrlLabel:
			
			return m_ctrlLabel.isChecked();
			
		case i_ctrlImage:
			
			return m_ctrlImage.isChecked();
			
		case i_ctrlBarcode:
			
			return m_ctrlBarcode.isChecked();
			
		case i_ctrlPdf417:
			
			return m_ctrlPdf417.isChecked();
			
		case i_ctrlQRBarcode:
			
			return m_ctrlQRBarcode.isChecked();
		case i_ctrlDMBarcode:
			return m_ctrlDMBarcode.isChecked();
			
		case i_ctrlHTML:
			
			return m_ctrlHTML.isChecked();
			
		case i_ctrlChart:
			
			return m_ctrlChart.isChecked();
			
		case i_ctrlLine:
			
			return m_ctrlLine.isChecked();
			
		case i_ctrlArrow:
			
			return m_ctrlArrow.isChecked();
			
		case i_ctrlRect:
			
			return m_ctrlRect.isChecked();
			
		case i_ctrlCircle:
			
			return m_ctrlCircle.isChecked();
			
		case i_ctrlSaveAll:
			
			return m_ctrlSaveAll.isChecked();
			
		case i_ctrlSaveCurrentPage:
			
			return m_ctrlSaveCurrentPage.isChecked();
			
		case i_ctrlAveSelected:
			
			return m_ctrlAveSelected.isChecked();
			
		case i_ctrlPage:
			
			return m_ctrlPage.isChecked();
			
		case i_ctrlSaveLinkURL:
			
			return m_ctrlSaveLinkURL.isChecked();
			
		case i_ctrlSaveLinkToc:
			
			return m_ctrlSaveLinkToc.isChecked();
			
		case i_compressAfterSave:
			
			return m_compressAfterSave.isChecked();
			
		default:
			
			break;
		}

		return false;
	}

	/**
	 * Creates every control with this view's context. It must run before showDialog and before any
	 * accessor, since they all dereference these fields. The element boxes start checked, and all
	 * other boxes start unchecked.
	 */
	public void init() {

		m_ctrlLargeBundleExport = new OZCheckBox(m_context);
		m_ctrlSaveByPage = new OZCheckBox(m_context);
		m_ctrlSaveAndRun = new OZCheckBox(m_context);
		m_ctrlSaveOneFile = new OZCheckBox(m_context);
		m_ctrlSaveMultiDoc = new OZCheckBox(m_context);

		m_ctrlSaveAll = new OZRadioButton(m_context);
		m_ctrlSaveCurrentPage = new OZRadioButton(m_context);
		m_ctrlAveSelected = new OZRadioButton(m_context);
		m_ctrlPage = new OZRadioButton(m_context);		

		// The range field gets the shared default edit-text settings; the password fields created
		// below do not go through this call.
		m_editRange = new OZEditText(m_context, true);
		OZUtilView.setEditTextDefaultSetting(m_editRange);

		m_ctrlLabel = new OZCheckBox(m_context);
		m_ctrlLabel.setChecked(true);
		m_ctrlImage = new OZCheckBox(m_context);
		m_ctrlImage.setChecked(true);
		m_ctrlBarcode = new OZCheckBox(m_context);
		m_ctrlBarcode.setChecked(true);
		m_ctrlPdf417 = new OZCheckBox(m_context);
		m_ctrlPdf417.setChecked(true);
		m_ctrlQRBarcode = new OZCheckBox(m_context);
		m_ctrlQRBarcode.setChecked(true);
		m_ctrlDMBarcode = new OZCheckBox(m_context);
		m_ctrlDMBarcode.setChecked(true);
		m_ctrlHTML = new OZCheckBox(m_context);
		m_ctrlHTML.setChecked(true);
		m_ctrlChart = new OZCheckBox(m_context);
		m_ctrlChart.setChecked(true);
		m_ctrlLine = new OZCheckBox(m_context);
		m_ctrlLine.setChecked(true);
		m_ctrlCircle = new OZCheckBox(m_context);
		m_ctrlCircle.setChecked(true);
		m_ctrlRect = new OZCheckBox(m_context);
		m_ctrlRect.setChecked(true);
		m_ctrlArrow = new OZCheckBox(m_context);
		m_ctrlArrow.setChecked(true);
		m_ctrlSaveLinkURL = new OZCheckBox(m_context);
		m_ctrlSaveLinkToc = new OZCheckBox(m_context);
		m_compressAfterSave = new OZCheckBox(m_context);
		m_ctrlPassword1 = new OZEditText(m_context, true);
		m_ctrlPassword2 = new OZEditText(m_context, true);

	}

	/**
	 * Must be called before the one-file or multi-document box changes state, because
	 * onCheckedChanged uses the stored view directly.
	 */
	public void setSaveView(OZSaveView saveView) {
		this.m_sView = saveView;
	}

}

/*
 * Builds a scrollable form of PDF export options and gives access to its controls by integer id. A
 * caller constructs the view, calls init() to create the nine text fields, four check boxes and
 * four radio buttons, and then calls showDialog() to lay them out in titled sections inside
 * pdfLayout. Both showDialog and the accessors dereference those fields, so init() has to come
 * first; the constructor does not call it. Text is read and written through ids 1 to 9, check
 * state through ids 10 to 17, and enabled state through any id from 1 to 17.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.overlay.layout.LinearLayoutAdder;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

import app.dialog.listener.ConfirmRadioGroupListener;

/**
 * This class acts as its own OnCheckedChangeListener: showDialog registers this on every check box
 * and radio button it lays out.
 */
public class OZPDFOptionView extends ScrollView
implements CompoundButton.OnCheckedChangeListener
{
	/**
	 * Public ids for the controls: 1 to 9 are the edit fields and 10 to 17 are the check boxes and
	 * radio buttons. The accessor methods compare against the same numbers as literals, so
	 * changing a value here does not change which control an id selects.
	 */
	public static int i_ctrlTitle = 1;
	public static int i_ctrlAuthor = 2;
	public static int i_ctrlSubject = 3;
	public static int i_ctrlKeyWord = 4;
	public static int i_ctrlCreator = 5;
	public static int i_ctrlPassword1 = 6;
	public static int i_ctrlPassword2 = 7;
	public static int i_ctrlMasterPassword1 = 8;
	public static int i_ctrlMasterPassword2 = 9;
	public static int i_ctrlPrintProction = 10;
	public static int i_ctrlContentsCopy = 11;
	public static int i_ctrlChartToImage = 12;
	public static int i_ctrlFontEmbed = 13;
	public static int i_ctrlChangeConfirmRadioBtn1 = 14;
	public static int i_ctrlChangeConfirmRadioBtn2 = 15;
	public static int i_ctrlChangeConfirmRadioBtn3 = 16;
	public static int i_ctrlChangeConfirmRadioBtn4 = 17;
	/**
	 * These controls are created by init() and stay null until it runs.
	 */
	public OZEditText m_ctrlTitle;		// 제목
	public OZEditText m_ctrlAuthor;		// 작성자
	public OZEditText m_ctrlSubject;	// 주제
	public OZEditText m_ctrlKeyWord;	// 키워드
	public OZEditText m_ctrlCreator;	// 작성 프로그램
	public OZEditText m_ctrlPassword1;	// 사용자 암호
	public OZEditText m_ctrlPassword2;	// 사용자 암호 확인
	public OZEditText m_ctrlMasterPassword1;// 소유자 암호
	public OZEditText m_ctrlMasterPassword2;// 소유자 암호 확인
	public OZCheckBox m_ctrlPrintProction;	// 인쇄막기
	public OZCheckBox m_ctrlContentsCopy;	// 내용복사 허용
	public OZCheckBox m_ctrlChartToImage;	// 그래프를 이미지로
	public OZCheckBox m_ctrlFontEmbed;		// 글꼴 임베드 하기
	/**
	 * showDialog places the four change-permission radio buttons into one group through
	 * OZUtilView.getRadioButtonFour.
	 */
	public OZRadioButton m_ctrlChangeConfirmRadioBtn1;// 변경 허용 범위(none)
	public OZRadioButton m_ctrlChangeConfirmRadioBtn2;// 변경 허용 범위(주석,폼채우기,서명)
	public OZRadioButton m_ctrlChangeConfirmRadioBtn3;// 변경 허용 범위(페이지작성,폼채우기,서명)
	public OZRadioButton m_ctrlChangeConfirmRadioBtn4;// 변경 허용 범위(any except extracting of pages)
	/**
	 * This context is kept from the constructor and is used to create every child view in init()
	 * and showDialog().
	 */
	public Context m_context;
	/**
	 * A ScrollView holds a single direct child, so this vertical layout is that child, and
	 * showDialog appends every section to it so the whole form scrolls as one.
	 */
	public LinearLayout pdfLayout;
	public OZPDFOptionView(Context _parent) {
		super(_parent);
		
		m_context = _parent;
		
		setBackgroundColor(Color.rgb(222, 222, 222));
		pdfLayout = new LinearLayout(_parent);
		pdfLayout.setOrientation(LinearLayout.VERTICAL);
		addView(pdfLayout);
	}
	public void UpdateData(boolean _read) {
	}
	// ids are the initial values of the i_ctrl* fields
	public boolean getComponentChecked(int id) {
		// Any id outside 10 to 17 returns false without touching a control. For 10 to 17 the
		// matching field must already exist, so init() must have run; for example, id 14 reads the
		// first radio button.
		CompoundButton ctrl = null;
		if( id == 10 ) ctrl = m_ctrlPrintProction;
		else if( id == 11 ) ctrl = m_ctrlContentsCopy;
		else if( id == 12 ) ctrl = m_ctrlChartToImage;
		else if( id == 13 ) ctrl = m_ctrlFontEmbed;
		else if( id == 14 ) ctrl = m_ctrlChangeConfirmRadioBtn1;
		else if( id == 15 ) ctrl = m_ctrlChangeConfirmRadioBtn2;
		else if( id == 16 ) ctrl = m_ctrlChangeConfirmRadioBtn3;
		else if( id == 17 ) ctrl = m_ctrlChangeConfirmRadioBtn4;
		else return false;
		// This one read works for check boxes and radio buttons alike, because both are
		// CompoundButtons.
		return ctrl.isChecked();
	}
	/**
	 * Ids 1 to 9 map to the edit fields, and the field's current text is returned as a String. Any
	 * other id, including the check-box ids, yields an empty string rather than an error.
	 */
	public String getComponentText(int id) {
		EditText ctrl = null;
		if( id == 1 ) ctrl = m_ctrlTitle;
		else if( id == 2 ) ctrl = m_ctrlAuthor;
		else if( id == 3 ) ctrl = m_ctrlSubject;
		else if( id == 4 ) ctrl = m_ctrlKeyWord;
		else if( id == 5 ) ctrl = m_ctrlCreator;
		else if( id == 6 ) ctrl = m_ctrlPassword1;
		else if( id == 7 ) ctrl = m_ctrlPassword2;
		else if( id == 8 ) ctrl = m_ctrlMasterPassword1;
		else if( id == 9 ) ctrl = m_ctrlMasterPassword2;
		else return "";
		
		return ctrl.getText().toString();
	}
	/**
	 * Creates every control and sets its label from OZAndroidResource, but adds none of them to a
	 * layout; showDialog does that. Edit fields get their label through setTitleText, while check
	 * boxes and radio buttons show it as their own text. Calling init() again replaces all
	 * seventeen fields with new controls.
	 */
	public void init() {
		m_ctrlTitle = new OZEditText(m_context);
		m_ctrlTitle.setTitleText(OZAndroidResource.getResource("title.text"));
		
		m_ctrlAuthor = new OZEditText(m_context);
		m_ctrlAuthor.setTitleText(OZAndroidResource.getResource("writer.text"));
		
		m_ctrlSubject = new OZEditText(m_context);
		m_ctrlSubject.setTitleText(OZAndroidResource.getResource("subject.text"));
		
		m_ctrlKeyWord = new OZEditText(m_context);
		m_ctrlKeyWord.setTitleText(OZAndroidResource.getResource("keyword.text"));
		
		m_ctrlCreator = new OZEditText(m_context);
		// The creator field's label is looked up by a numeric key, unlike the string keys used for
		// the other labels.
		m_ctrlCreator.setTitleText(OZAndroidResource.getResource(61116));
		
		m_ctrlPassword1 = new OZEditText(m_context);
		m_ctrlPassword1.setTitleText(OZAndroidResource.getResource("user.password.text"));
		
		m_ctrlPassword2 = new OZEditText(m_context);
		m_ctrlPassword2.setTitleText(OZAndroidResource.getResource("user.password.confirm.text"));
		
		m_ctrlMasterPassword1 = new OZEditText(m_context);
		m_ctrlMasterPassword1.setTitleText(OZAndroidResource.getResource("master.password.text"));
		
		m_ctrlMasterPassword2 = new OZEditText(m_context);
		m_ctrlMasterPassword2.setTitleText(OZAndroidResource.getResource("master.password.confirm.text"));
		
		m_ctrlPrintProction = new OZCheckBox(m_context);
		m_ctrlPrintProction.setText(OZAndroidResource.getResource("IDC_PDF_CHECK_PRINTABLE"));
		
		m_ctrlContentsCopy = new OZCheckBox(m_context);
		m_ctrlContentsCopy.setText(OZAndroidResource.getResource("IDC_PDF_CHECK_CONTENTSCOPY"));
		
		m_ctrlChartToImage = new OZCheckBox(m_context);
		m_ctrlChartToImage.setText(OZAndroidResource.getResource("IDC_PDF_CHECK_CHARTTOIMAGE"));
		
		m_ctrlFontEmbed = new OZCheckBox(m_context);
		m_ctrlFontEmbed.setText(OZAndroidResource.getResource("IDC_PDF_CHECK_FONTEMBED"));
		
		m_ctrlChangeConfirmRadioBtn1 = new OZRadioButton(m_context);
		m_ctrlChangeConfirmRadioBtn1.setText(OZAndroidResource.getResource("pdf.user.access.permission.change.allow.radio1"));  
		
		m_ctrlChangeConfirmRadioBtn2 = new OZRadioButton(m_context);
		m_ctrlChangeConfirmRadioBtn2.setText(OZAndroidResource.getResource("pdf.user.access.permission.change.allow.radio2"));
		
		m_ctrlChangeConfirmRadioBtn3 = new OZRadioButton(m_context);
		m_ctrlChangeConfirmRadioBtn3.setText(OZAndroidResource.getResource("pdf.user.access.permission.change.allow.radio3"));
		
		m_ctrlChangeConfirmRadioBtn4 = new OZRadioButton(m_context);
		m_ctrlChangeConfirmRadioBtn4.setText(OZAndroidResource.getResource("pdf.user.access.permission.change.allow.radio4"));
	}
	/**
	 * Declared native, so its body comes from a loaded native library rather than from Java.
	 */
	public native boolean nativeOnOK();
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
    /**
     * Ids 10 to 17 select the same controls as getComponentChecked, and other ids are ignored. A
     * CompoundButton notifies its OnCheckedChangeListener when setChecked changes its state, so a
     * change made here reaches the same listener as a user tap.
     */
    public void setComponentChecked(int id, boolean bChecked) {
    	CompoundButton ctrl = null;
		if( id == 10 ) ctrl = m_ctrlPrintProction;
		else if( id == 11 ) ctrl = m_ctrlContentsCopy;
		else if( id == 12 ) ctrl = m_ctrlChartToImage;
		else if( id == 13 ) ctrl = m_ctrlFontEmbed;
		else if( id == 14 ) ctrl = m_ctrlChangeConfirmRadioBtn1;
		else if( id == 15 ) ctrl = m_ctrlChangeConfirmRadioBtn2;
		else if( id == 16 ) ctrl = m_ctrlChangeConfirmRadioBtn3;
		else if( id == 17 ) ctrl = m_ctrlChangeConfirmRadioBtn4;
		else return;
		ctrl.setChecked(bChecked);
    }
    /**
     * Text controls (ids 1 to 9) and compound buttons (ids 10 to 17) are held in separate
     * variables. After the lookup exactly one of them is set, and the null test on ctrl1 picks
     * which one to enable or disable. An unknown id returns before either is touched.
     */
    public void setComponentEnable(int id, boolean enabled) {
    	TextView ctrl1 = null;
    	CompoundButton ctrl2 = null;
		if( id == 1 ) ctrl1 = m_ctrlTitle;
		else if( id == 2 ) ctrl1 = m_ctrlAuthor;
		else if( id == 3 ) ctrl1 = m_ctrlSubject;
		else if( id == 4 ) ctrl1 = m_ctrlKeyWord;
		else if( id == 5 ) ctrl1 = m_ctrlCreator;
		else if( id == 6 ) ctrl1 = m_ctrlPassword1;
		else if( id == 7 ) ctrl1 = m_ctrlPassword2;
		else if( id == 8 ) ctrl1 = m_ctrlMasterPassword1;
		else if( id == 9 ) ctrl1 = m_ctrlMasterPassword2;
		else if( id == 10 ) ctrl2 = m_ctrlPrintProction;
		else if( id == 11 ) ctrl2 = m_ctrlContentsCopy;
		else if( id == 12 ) ctrl2 = m_ctrlChartToImage;
		else if( id == 13 ) ctrl2 = m_ctrlFontEmbed;
		else if( id == 14 ) ctrl2 = m_ctrlChangeConfirmRadioBtn1;
		else if( id == 15 ) ctrl2 = m_ctrlChangeConfirmRadioBtn2;
		else if( id == 16 ) ctrl2 = m_ctrlChangeConfirmRadioBtn3;
		else if( id == 17 ) ctrl2 = m_ctrlChangeConfirmRadioBtn4;
		else return;
		
		if(ctrl1 == null)
			ctrl2.setEnabled(enabled);
		else
			ctrl1.setEnabled(enabled);
    }
    /**
     * Writes s into one of the nine edit fields chosen by id 1 to 9; any other id, including the
     * check-box ids, is ignored.
     */
    public void setComponentText(int id, String s) {
    	TextView ctrl = null;
		if( id == 1 ) ctrl = m_ctrlTitle;
		else if( id == 2 ) ctrl = m_ctrlAuthor;
		else if( id == 3 ) ctrl = m_ctrlSubject;
		else if( id == 4 ) ctrl = m_ctrlKeyWord;
		else if( id == 5 ) ctrl = m_ctrlCreator;
		else if( id == 6 ) ctrl = m_ctrlPassword1;
		else if( id == 7 ) ctrl = m_ctrlPassword2;
		else if( id == 8 ) ctrl = m_ctrlMasterPassword1;
		else if( id == 9 ) ctrl = m_ctrlMasterPassword2;
		else return;
		
		ctrl.setText(s);
    }
	/**
	 * Appends the form to pdfLayout in five blocks: document information, open password, edit
	 * password, user access permissions, and then chart and font options. Each block is an
	 * OZLinearLayout, and the first four also get a title text above them. Inside a block,
	 * addComponentSeperaterView goes between items, and addSeperaterView on pdfLayout closes the
	 * block. The method only appends and never clears pdfLayout.
	 */
	public void showDialog() {
		
		/* 문서 정보 */
		OZTextView textView = new OZTextView(m_context);
		textView.setText(OZAndroidResource.getResource("document.information.text"));
		
		// Section titles and edit rows use full width and wrapped height so they stretch across
		// the form.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		pdfLayout.addView(textView, param);
		
		// Layout
	    OZLinearLayout firstLayout = new OZLinearLayout(m_context, true);
	    LinearLayoutAdder.addLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, pdfLayout, firstLayout);
	
		// 제 목
		ViewGroup editLayout1 = OZUtilView.getEditBox(m_context, m_ctrlTitle);
		// The five document-information fields pass false to OZUtilView.event, while the four
		// password fields below pass true.
		OZUtilView.event(m_ctrlTitle, false, m_context);
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		firstLayout.addView(editLayout1, param);
		OZUtilView.addComponentSeperaterView(m_context, firstLayout);
		
		// 작성자
		ViewGroup editLayout3 = OZUtilView.getEditBox(m_context, m_ctrlAuthor);
		OZUtilView.event(m_ctrlAuthor, false, m_context);
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		firstLayout.addView(editLayout3, param);
		OZUtilView.addComponentSeperaterView(m_context, firstLayout);
		
		// 주 제
		ViewGroup editLayout5 = OZUtilView.getEditBox(m_context, m_ctrlSubject);
		OZUtilView.event(m_ctrlSubject, false, m_context);
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		firstLayout.addView(editLayout5, param);
		OZUtilView.addComponentSeperaterView(m_context, firstLayout);
		
		// 키워드
		ViewGroup editLayout7 = OZUtilView.getEditBox(m_context, m_ctrlKeyWord);
		OZUtilView.event(m_ctrlKeyWord, false, m_context);
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		firstLayout.addView(editLayout7, param);
		OZUtilView.addComponentSeperaterView(m_context, firstLayout);
		
		// 작성 프로그램
		ViewGroup editLayout9 = OZUtilView.getEditBox(m_context, m_ctrlCreator);
		OZUtilView.event(m_ctrlCreator, false, m_context);
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		firstLayout.addView(editLayout9, param);
		// The last field of the block gets a block separator on pdfLayout instead of an item
		// separator inside firstLayout.
		OZUtilView.addSeperaterView(m_context, pdfLayout);
		
		/* 열기 암호 */
		textView = new OZTextView(m_context);
		textView.setText(OZAndroidResource.getResource("open.protection.text"));
		
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		pdfLayout.addView(textView, param);
		
	    OZLinearLayout secondLayout = new OZLinearLayout(m_context, true);
	    LinearLayoutAdder.addLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, pdfLayout, secondLayout);
	
		// 사용자 암호
		m_ctrlPassword1.setPrivateImeOptions("defaultInputmode=english");
		ViewGroup editLayout11 = OZUtilView.getEditBox(m_context, m_ctrlPassword1);
		OZUtilView.event(m_ctrlPassword1, true, m_context);
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		secondLayout.addView(editLayout11, param);
		OZUtilView.addComponentSeperaterView(m_context, secondLayout);
		
		// 사용자 암호확인
		m_ctrlPassword2.setPrivateImeOptions("defaultInputmode=english");
		ViewGroup editLayout13 = OZUtilView.getEditBox(m_context, m_ctrlPassword2);
		OZUtilView.event(m_ctrlPassword2, true, m_context);
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		secondLayout.addView(editLayout13, param);
		OZUtilView.addSeperaterView(m_context, pdfLayout);
		
		/* 편집 암호 */
		textView = new OZTextView(m_context);
		textView.setText(OZAndroidResource.getResource("edit.protection.text"));
		
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		pdfLayout.addView(textView, param);
		
	    OZLinearLayout threeLayout = new OZLinearLayout(m_context, true);
	    LinearLayoutAdder.addLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, pdfLayout, threeLayout);
	
		// 소유자 암호
		m_ctrlMasterPassword1.setPrivateImeOptions("defaultInputmode=english");
		ViewGroup editLayout15 = OZUtilView.getEditBox(m_context, m_ctrlMasterPassword1);
		OZUtilView.event(m_ctrlMasterPassword1, true, m_context);
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		threeLayout.addView(editLayout15, param);
		OZUtilView.addComponentSeperaterView(m_context, threeLayout);
		
		// 암호확인
		m_ctrlMasterPassword2.setPrivateImeOptions("defaultInputmode=english");
		ViewGroup editLayout17 = OZUtilView.getEditBox(m_context, m_ctrlMasterPassword2);
		OZUtilView.event(m_ctrlMasterPassword2, true, m_context);
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		threeLayout.addView(editLayout17, param);
		OZUtilView.addSeperaterView(m_context, pdfLayout);
		
		/* 사용자 접근 권한 */
		textView = new OZTextView(m_context);
		textView.setText(OZAndroidResource.getResource("pdf.user.access.permission.label"));
		
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		pdfLayout.addView(textView, param);
		
	    OZLinearLayout fourLayout = new OZLinearLayout(m_context, true);
	    LinearLayoutAdder.addLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, pdfLayout, fourLayout);
	    
	    // 인쇄막기
	    ViewGroup checkBoxLayout1 = OZUtilView.getCheckBox(m_context, m_ctrlPrintProction);
		// Each compound button's view id is replaced with an OZOnCheckedChangeListener constant
		// before this is registered as its listener, so the callback's buttonView.getId() carries
		// that constant.
		m_ctrlPrintProction.setId(OZOnCheckedChangeListener.PDF_CHECK1);
		m_ctrlPrintProction.setOnCheckedChangeListener(this);
		fourLayout.addView(checkBoxLayout1, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		OZUtilView.addComponentSeperaterView(m_context, fourLayout);
		
		// 내용복사, 접근성을 위한 내용추출 허용
		ViewGroup checkBoxLayout2 = OZUtilView.getCheckBox(m_context, m_ctrlContentsCopy);
		m_ctrlContentsCopy.setId(OZOnCheckedChangeListener.PDF_CHECK2);
		m_ctrlContentsCopy.setOnCheckedChangeListener(this);
		fourLayout.addView(checkBoxLayout2, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		OZUtilView.addComponentSeperaterView(m_context, fourLayout);
		
		// 변경허용 범위
		float density = 1.0f;
		int leftPadding = 9;
		int topPadding = 10;
		if(OZStorage.getDensityDPI() <= 1.0f)
		{
			density = OZStorage.getDensityDPI();
			leftPadding = 9+4;
		}else{
			density = OZStorage.getDensityDPI();
		}
		OZTextView textView8 = new OZTextView(m_context);
		textView8.setPadding((int)(leftPadding*density), (int)(topPadding*OZStorage.getDensityDPI()), 0, 0);
		textView8.setText(OZAndroidResource.getResource("pdf.user.access.permission.change.allow.label"));
		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		fourLayout.addView(textView8, param);
		
		// 라디오버튼Layout
		OZLinearLayout radioLayout = new OZLinearLayout(m_context, true);
		// The vertical orientation puts the radio group below the label as a full-width row.
		radioLayout.setOrientation(OZLinearLayout.VERTICAL);
		fourLayout.addView(radioLayout,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		
		// None
		m_ctrlChangeConfirmRadioBtn1.setId(OZOnCheckedChangeListener.NONE);
		m_ctrlChangeConfirmRadioBtn1.setOnCheckedChangeListener(this);
		
		// 주석,폼채우기,서명
		m_ctrlChangeConfirmRadioBtn2.setId(OZOnCheckedChangeListener.COMMENTING_FILLING_IN_FORMFIELDS_AND_SIGNING);
		m_ctrlChangeConfirmRadioBtn2.setOnCheckedChangeListener(this);
		
		// 페이지작성,폼채우기,서명
		m_ctrlChangeConfirmRadioBtn3.setId(OZOnCheckedChangeListener.PAGELAYOUT_FILLING_IN_FORMFIELDS_AND_SIGNING);
		m_ctrlChangeConfirmRadioBtn3.setOnCheckedChangeListener(this);
		
		// extracting of pages
		m_ctrlChangeConfirmRadioBtn4.setId(OZOnCheckedChangeListener.ANY_EXCEPT_EXTRACTING_OF_PAGES);
		m_ctrlChangeConfirmRadioBtn4.setOnCheckedChangeListener(this);
		
		// getRadioButtonFour wraps the four buttons in one ViewGroup. The group listener is
		// attached only when that ViewGroup is a RadioGroup; otherwise the per-button listeners
		// set above are the only ones.
		ViewGroup radioLayout1 = OZUtilView.getRadioButtonFour(m_context, m_ctrlChangeConfirmRadioBtn1, m_ctrlChangeConfirmRadioBtn2,
							m_ctrlChangeConfirmRadioBtn3, m_ctrlChangeConfirmRadioBtn4);
		if (radioLayout1 instanceof RadioGroup) {
			((RadioGroup) radioLayout1).setOnCheckedChangeListener(new ConfirmRadioGroupListener(this));
		}
		
		radioLayout.addView(radioLayout1, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		OZUtilView.addSeperaterView(m_context, pdfLayout);
		
	    // This final block holds the chart-to-image and font-embedding boxes, and unlike the
	    // blocks above, no closing separator is added after it.
	    OZLinearLayout thirdLayout = new OZLinearLayout(m_context, true);
	    LinearLayoutAdder.addLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, pdfLayout, thirdLayout);
	    
		// 그래프를 이미지로
		ViewGroup checkBoxLayout3 = OZUtilView.getCheckBox(m_context, m_ctrlChartToImage);
		m_ctrlChartToImage.setId(OZOnCheckedChangeListener.PDF_CHECK3);
		m_ctrlChartToImage.setOnCheckedChangeListener(this);
		thirdLayout.addView(checkBoxLayout3, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		OZUtilView.addComponentSeperaterView(m_context, thirdLayout);
		
		// 글꼴 임베드 하기
		ViewGroup checkBoxLayout4 = OZUtilView.getCheckBox(m_context, m_ctrlFontEmbed);
		m_ctrlFontEmbed.setId(OZOnCheckedChangeListener.PDF_CHECK4);
		m_ctrlFontEmbed.setOnCheckedChangeListener(this);
		thirdLayout.addView(checkBoxLayout4, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
}
}

package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.hardware.Camera;
import android.os.Build;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.EnumSet;

import oz.client.shape.ui.external.OZAddressView;
import oz.client.shape.ui.view.OZBillKeyboardView;
import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.util.OZButton;
import oz.util.OZPasswordTransformationMethod;
import oz.util.OZTypeface;
import com.google.zxing.BarcodeFormat;
import oz.util.barcode.client.android.DecodeFormatManager;
import oz.util.barcode.client.android.OZCaptureView;
import oz.viewer.ui.main.OZBarcodeInputDialog;

import app.ui.callbacks.EditBillKeyListener;
import app.ui.callbacks.EditFocusListener;
import app.ui.callbacks.EditPrevClickListener;
import app.ui.callbacks.EditKeyListener;
import app.ui.callbacks.EditNextClickListener;
import app.ui.callbacks.EditPageRunnable;
import app.ui.callbacks.EditDismissListener;
import app.ui.callbacks.EditShowNextRunnable;
import app.ui.callbacks.EditScrollView;
import app.ui.callbacks.NumberInputFilter;
import app.ui.callbacks.AddressSearchListener;
import app.ui.callbacks.EditRemoveRunnable;
import app.ui.callbacks.AddressPrevClickListener;
import callbacks.ThumbnailRequest;
import app.ui.callbacks.AddressNextClickListener;
import app.ui.callbacks.EditWndRefreshRunnable;
import app.ui.callbacks.PopupDismissClickListener;
import app.ui.callbacks.EditWndFindListener;
import app.ui.callbacks.AddressConfirmClickListener;
import app.ui.callbacks.EditConfirmClickListener;
import app.ui.callbacks.AddressDismissListener;
import app.ui.callbacks.CloseComponentDialogRunnable;
import app.ui.callbacks.PrevButtonClickListener;
import app.ui.callbacks.TwoStepClickRunner;
import app.ui.callbacks.BorderDrawable;
import app.ui.callbacks.EditTextWatcher;
import app.ui.callbacks.EditTextPaddingRunnable;
import app.ui.callbacks.PlaceholderEditText;
import app.ui.callbacks.EditTextNextRunnable;
import app.ui.callbacks.ShowKeyboardRunnable;
import app.ui.callbacks.EditToolbarPrevClickListener;
import app.ui.callbacks.ButtonHolder;
import app.ui.callbacks.EditToolbarNextClickListener;
import app.ui.callbacks.EditWndNextClickListener;
import app.ui.callbacks.EditWndClearClickListener;
import app.ui.callbacks.EditWndKeyListener;
import app.ui.callbacks.EditWndConfirmClickListener;
import app.ui.callbacks.EditWndDismissListener;
import app.ui.callbacks.EditWndToolbarRunnable;
import app.ui.callbacks.NfcStartRunnable;
import app.ui.callbacks.EditWndScrollEndRunnable;
import app.ui.callbacks.EditShowPrevRunnable;
import app.ui.callbacks.EditPageClickRunnable;
import app.ui.callbacks.NfcShowNextRunnable;
import app.ui.callbacks.ComponentMessageHandler;

public class ICEditWnd extends OZInputComponent implements View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener {
	public String[] resultBarcode;
	public int m_keyboardInputType;
	public String m_text;
	public String m_original_text;
	public int m_comHeight;
	public int m_compatibility;

	private static Class LOADED_ADDRESS_MODULE;

	public static Dialog mPopupDlg;
	private static int mPopupDlgType;

	public final static int DIALOG_TYPE_BILL = 1;
	public final static int DIALOG_TYPE_BARCODE = 2;
	public final static int DIALOG_TYPE_NFC = 3;
	public final static int DIALOG_TYPE_ADDRESS = 4;

	public final static int CONFIRM_MODE_FOCUS_CHANGE = 0;
	public final static int CONFIRM_MODE_BARCODE_DIALOG = 1;
	public final static int CONFIRM_MODE_NFC_DIALOG = 2;
	public final static int CONFIRM_MODE_BILL_DIALOG = 3;
	public final static int CONFIRM_MODE_ADDRESS_DIALOG = 4;

	// view ids of the keyboards shown inside the popup dialog
	private static final int ID_ADDRESSKEYBOARD = 244942848;
	private static final int ID_BILLKEYBOARD = 261720064;

	private float m_textSize;

	public float old_scale;

	// keyboard type
	public int m_type;
	public boolean m_isMultiLine = true; // default true
	public int m_maxLength;
	public boolean m_isShowPasswordChar;
	private char mPasswordChar = '\0';
	private char DOT = '\u2022';
	public final static int KEYBOARD_DEFAULT = 0;
	public final static int KEYBOARD_ENGLISH = 1;
	public final static int KEYBOARD_NUMERIC = 2;
	public final static int KEYBOARD_ADDRESS = 3;
	public final static int KEYBOARD_EMAIL = 4;
	public final static int KEYBOARD_PHONE = 5;
	public final static int KEYBOARD_URL = 6;
	public final static int KEYBOARD_NATIVE = 10;
	public final static int KEYBOARD_EXTERNAL = 113;
	public final static int KEYBOARD_ENGLISH_FULL = 11;
	public final static int KEYBOARD_BILL = 14;
	public final static int KEYBOARD_KATAKANA = 12;
	public final static int KEYBOARD_KATAKANA_HALF = 13;

	public final static int KEYBOARD_RETURNKEY_DEFAULT = 0;
	public final static int KEYBOARD_RETURNKEY_DONE = 1;
	public final static int KEYBOARD_RETURNKEY_GO = 2;
	public final static int KEYBOARD_RETURNKEY_JOIN = 3;
	public final static int KEYBOARD_RETURNKEY_NEXT = 4;
	public final static int KEYBOARD_RETURNKEY_SEARCH = 5;
	public final static int KEYBOARD_RETURNKEY_SEND = 6;

	// Normal(Default / BarCode / NFC) Input
	public final static int INPUT_TYPE_KEYBOARD = 1;
	public final static int INPUT_TYPE_BARCODE = 2;
	public final static int INPUT_TYPE_NFC = 3;
	public String m_strBarcodeType = "";
	public OZCaptureView m_cap;
	public LinearLayout m_flayout;
	// components waiting for an NFC result
	private static final ArrayList mNFCWaitList = new ArrayList();
	private ComponentMessageHandler mHandler;
	public OZBarcodeInputDialog ozBarcode;
	public EditText m_barcodeEditText = null;
	public EditText m_dummyEditText = null;

	private boolean isForceChangedTextColor = false;

	public final static int ERROR_UNKNOWN = 0;
	public final static int ERROR_NOT_SUPPORTED= 1;
	public final static int ERROR_INVALID_ACCESS = 2;

	private int mReturnType;

	public static final String CUSTOM_OPT_TEXT_FLAG_NO_SUGGESTIONS 	= 	"OZTextBox.TEXT_FLAG_NO_SUGGESTIONS";
	public static final String CUSTOM_BG_RES_TEXTBOX_INITBTN  		= 	"OZTextBoxInitButton.Resource";
	public static final String CUSTOM_BG_RES_TEXTBOX_CONFIRMBTN  	= 	"OZTextBoxConfirmButton.Resource";
	private static final String EXTRA_ATTR_TOOLTIP = "tooltip";
	private static final String EXTRA_ATTR_USE_PREVNEXT = "m_prevNextBtn";
	private static final String EXTRA_ATTR_ENABLE_PREV = "enable_prev";
	private static final String EXTRA_ATTR_ENABLE_NEXT = "enable_next";
	private static final String EXTRA_ATTR_TITLE_ALIGN = "title_align";
	public static final String EXTRA_RESULT_ACTION = "action";
	public static final String EXTRA_ATTR_VALIDATION = "validation";
	private static final String EXTRA_ATTR_ICON_TYPE = "icon_type";
	private static final String EXTRA_ATTR_INPUT_RENDER = "input_render";
	public static final String EXTRA_RESULT_ERR_CODE = "error_code";

	public static final int ACTION_CLOSE = 0;
	public static final int ACTION_PREV = 1;
	public static final int ACTION_NEXT = 2;

	private boolean isKeyboardTypeForceChanged = false;

	private InputFilter dot_move_filter = null;

	public boolean m_IsSetText;

	public boolean isChangedListener;

	public final static int STATUS_SET_EDIT_TEXT_ALREADY_UPDATE = 1 << 31;

	private int oldm_type = -1;
	public boolean oldm_isShowPasswordChar;
	public boolean mIsSetComponent;
	public boolean m_isEditTextPrevCompId;
	public boolean m_isEditTextNextCompId;

	public boolean m_isHighlight;

	private int borderType = 0;
	public boolean forceBorder = false;
	public boolean m_forceDraw = false;
	public boolean mShownKeyboard = false;
	public boolean isShow = false;
	public boolean isRotation = false;
	public TextWatcher textWatcherInput = new EditTextWatcher(this);
	public boolean isFirst = true;

	public ScrollView editTextScrollView;
	public final EditText editText;
	private boolean mIsSetForceLayout;
	public int m_width;
	public int m_height;
	public float pl;
	public float pt;
	public float pr;
	public float pb;
	private Paint realDraw_paint1;
	public RectF comRectF;
	public boolean m_IsNeedUpdate;

	public ICEditWnd(Context context) {
		super(context, 0x36);
		mHandler = new ComponentMessageHandler(0);

		editTextScrollView = new EditScrollView(this, context);
		editText = new PlaceholderEditText(this, context);
		mIsSetForceLayout = getContext().getApplicationInfo().targetSdkVersion > 27;

		editText.setOnEditorActionListener(this);
		editText.setOnFocusChangeListener(this);
		editText.setInputType(InputType.TYPE_NULL);
		editText.setFocusable(true);
		mReturnType = KEYBOARD_RETURNKEY_DEFAULT;
		updateReturnKeyType();

		editText.setClickable(true);
		editText.setFocusableInTouchMode(true);
		editText.setOnKeyListener(new EditKeyListener(this));
		editText.setVerticalScrollBarEnabled(true);
		editText.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		editText.setPadding(9, 0, 9, 4);
		editTextScrollView.setVisibility(View.INVISIBLE);
		if(mIsSetForceLayout) {
			m_width = m_height = 1;
			editTextScrollView.addView(editText, new FrameLayout.LayoutParams(1, 1)); // Target API = 28
		}
		pl = (editText.getPaddingLeft()/2) ;
		pt = (editText.getPaddingTop()/2) ;
		pr = (editText.getPaddingRight()/2) ;
		pb = (editText.getPaddingBottom()/2) ;

		forceBorder = false;

		realDraw_paint = createPaintGraphicType();
		realDraw_paint.setAntiAlias(true);
		realDraw_paint1 = createPaintGraphicType();
		realDraw_paint1.setAntiAlias(true);

		comRectF = new RectF();

		mNeedUpdatePlaceHolderPicture = true;
		mDrawPlaceHolderPicture = true;

		m_IsNeedUpdate = false;
	}

	// handles the return key of a single line keyboard according to its return key type
	private void OnKeyReturn() {
		if (!m_isMultiLine && isNormalType() && !isDialogKeyboard() && !isExternalKeyboard() && nativeOnKeyReturn()) {
			int returnKeyType = getReturnKeyType();
			if (returnKeyType == KEYBOARD_RETURNKEY_NEXT) {
				showPrevNextComp(getNextCompId(), false);
				confirm(getNextCompId(), m_isEditTextNextCompId);
			} else if (returnKeyType == KEYBOARD_RETURNKEY_GO || returnKeyType == KEYBOARD_RETURNKEY_JOIN
				|| returnKeyType == KEYBOARD_RETURNKEY_SEARCH || returnKeyType == KEYBOARD_RETURNKEY_SEND) {
				nativeExecuteNextButtonIfExist();
			}
		}
	}

	private void _setComponentTextSize() {
		ComponentMessageHandler handler = getCompHandler();
		handler.sendMessage(handler.obtainMessage(0x11003, this));
	}

	private void actionDown(OZPageView pageView) {
		if (pageView != null) {
			pageView.findComp(new EditWndFindListener(this, pageView), false);
		}
	}

	public final void changeInitButtonDrawable(OZButton button, String resourceStr, boolean isIconTypeMode) {
		if(!button.isResource()){
			changeDrawable(button, resourceStr, isIconTypeMode);
		}
	}

	public static void closeEditBarcode() {
		if (mPopupDlg != null) {
			mPopupDlg.dismiss();
		}
	}

	public final void confirm(String targetCompId, boolean isEditText) {
		if (isShow || forceBorder) {
			isShow = false;
			mShownKeyboard = false;
			if (!isEditText) {
				keyboardHide();
				keyboardClose();
			}
		}

		UpdateValue();
	}

	public final void getAttributesToIntent(Intent intent) {
		intent.putExtra(EXTRA_ATTR_VALIDATION, toString());
		intent.putExtra(EXTRA_ATTR_TOOLTIP, getTooltip_2());
		intent.putExtra(EXTRA_ATTR_INPUT_RENDER, isInputRender());
		intent.putExtra(EXTRA_ATTR_ICON_TYPE, m_isIconType);
		intent.putExtra(EXTRA_ATTR_USE_PREVNEXT, isShowPrevNextBtn());
		intent.putExtra(EXTRA_ATTR_ENABLE_PREV, isShowPrevBtn());
		intent.putExtra(EXTRA_ATTR_ENABLE_NEXT, isShowNextBtn());
		intent.putExtra(EXTRA_ATTR_TITLE_ALIGN, getOZInputComponentTitleTextAlign());
	}

	private Drawable getBackgroundDrawable(int color) {
		if (!m_isHighlight) {
			Drawable[] arrayDrawable = new Drawable[2];

			ColorDrawable background = new ColorDrawable(color);
			if (isInputRender() || color == 0) {
				arrayDrawable[0] = new ColorDrawable(Color.TRANSPARENT);
			} else {
				if (borderType == 1) {
					arrayDrawable[0] = new ColorDrawable(0xFF000000);
				} else {
					arrayDrawable[0] = new ColorDrawable(Color.TRANSPARENT);
				}
			}
			arrayDrawable[1] = new InsetDrawable(background, 1);
			return new LayerDrawable(arrayDrawable);
		} else {
			StateListDrawable stateListDrawable = new StateListDrawable();
			BorderDrawable bd1 = new BorderDrawable(this, new RectShape(), color);
			stateListDrawable.addState(new int[]{-android.R.attr.state_focused}, bd1);
			stateListDrawable.addState(new int[]{android.R.attr.state_focused}, bd1);
			return stateListDrawable;
		}
	}

	private OZBillKeyboardView getBillKeyboardView() {
		if (isBillKeyboard()) {
			if (mPopupDlg != null && mPopupDlg.isShowing()) {
				return (OZBillKeyboardView) mPopupDlg.findViewById(ID_BILLKEYBOARD);
			}
		}
		return null;
	}

	private ComponentMessageHandler getCompHandler() {
		return this.mHandler;
	}

	private EditText getDisplayEditText() {
		EditText result = editText;
		if (isBarcodeType()) {
			if (ozBarcode != null && ozBarcode.isShowingDialog() && ozBarcode.getBarcodeInputEditText() != null) {
				result = ozBarcode.getBarcodeInputEditText();
			}
		}

		return result;
	}

	private Picture mPlaceHolderPicture;
	private boolean mNeedUpdatePlaceHolderPicture;
	private boolean mDrawPlaceHolderPicture;

	public final Picture getPlaceHolderPicture() {
		Picture result = null;
		if (mNeedUpdatePlaceHolderPicture) {
			Picture picture = new Picture();
			nativeDrawPlaceholder(picture.beginRecording(m_width, m_height));
			picture.endRecording();

			mPlaceHolderPicture = picture;
			mNeedUpdatePlaceHolderPicture = false;
		}
		if (mDrawPlaceHolderPicture) {
			result = mPlaceHolderPicture;
		}
		return result;
	}

	public static ICEditWnd getRequesterWnd(String backupResult) {
		if (backupResult != null) {
			for (int i = 0; i < mNFCWaitList.size(); i++) {
				if (mNFCWaitList.get(i).toString().equalsIgnoreCase(backupResult)) {
					ICEditWnd waitComp = (ICEditWnd) mNFCWaitList.get(i);
					mNFCWaitList.remove(waitComp);
					return waitComp;
				}
			}
		}
		return null;
	}

	private int getReturnKeyType() {
		if (isNormalType() && !m_isMultiLine) {
			return mReturnType;
		} else {
			return 0;
		}
	}

	private int getSelectionBillKeyboard(int orgSelection) {
		OZBillKeyboardView billKeyboardView = getBillKeyboardView();
		if (billKeyboardView != null) {
			return billKeyboardView.getCaret();
		}
		return orgSelection;
	}

	private boolean isForceTransparentTextColor() {
		return isForceChangedTextColor;
	}

	private boolean isTransparentBackGround() {
		return isTransparentBackGround(getComponentBackGroundColor(), getComponentBackGroundAlpha());
	}

	private boolean isTransparentBackGround(int color, int alpha) {
		return isInputRender() && (color == 0 || alpha < 255);
	}

	private void keyboardShow() {
		keyboardTypeSetting();
		if (!this.m_isShowPasswordChar) {
			this.editText.setSingleLine(!this.m_isMultiLine);
		}

		getResources().getConfiguration();
		if (!isInputRender() || this.m_dummyEditText == null) {
			postDelayed(new ShowKeyboardRunnable(this), 200);
		} else {
			((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText,
					InputMethodManager.SHOW_IMPLICIT);
			removeView(m_dummyEditText);
			m_dummyEditText = null;
		}
		mShownKeyboard = true;
	}

	private void keyboardTypeSetting() {
		boolean isForceKeyboardChange = false;
		if (this.oldm_type != this.m_type || this.m_isShowPasswordChar != this.oldm_isShowPasswordChar) {
			isForceKeyboardChange = true;
		}

		if (isForceKeyboardChange || this.isKeyboardTypeForceChanged) {
			this.isKeyboardTypeForceChanged = false;
			keyboardTypeSetting_Common(this.m_isShowPasswordChar);
			if (isForceKeyboardChange) {
				this.oldm_type = this.m_type;
				this.oldm_isShowPasswordChar = this.m_isShowPasswordChar;
			}
		}
	}

	private void keyboardTypeSetting_Common(boolean bShowPasswordChar) {
		if (bShowPasswordChar) {
			keyboardTypeSetting_Password(editText, this.mPasswordChar);
		} else {
			keyboardTypeSetting_Normal(editText);
		}
	}

	private void keyboardTypeSetting_Password(EditText editText, char mPassChar) {
		editText.setInputType(getRealKeyboardTypePassword());
		editText.setSingleLine();
		keyboardTypeSetting_Password_Char(editText, mPassChar);
	}

	private void keyboardTypeSetting_Password_Char(TextView editText, char mPassChar) {
		if (editText != null) {
			if (mPassChar != 0 && mPassChar != this.DOT) {
				editText.setTransformationMethod(new OZPasswordTransformationMethod(mPassChar));
			} else {
				editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		}
	}

	private native void nativeDrawPlaceholder(Canvas canvas);
	private native boolean nativeExecuteNextButtonIfExist();
	public final native String nativeGetLimitTextIntoSize(String text, String addText, String replaceText);
	public final native int nativeGetNumberFilterMinPrecision();
	public final native float nativeGetPlaceholderScale();
	public final native boolean nativeIsNumberFilter();
	private native boolean nativeOnKeyReturn();
	public final native void nativeRequestUpdateAddress(String address);

	private void needUpdatePlaceHolder() {
		if (mDrawPlaceHolderPicture) {
			mNeedUpdatePlaceHolderPicture = true;
			if (editText != null && editText.length() == 0) {
				editText.postInvalidate();
			}
		}
	}

	private void openAddressDialog() {
		initProp();

		OZInputComponentDialogBuilder oZDialogBuilder = new OZInputComponentDialogBuilder(this, getContext());
		oZDialogBuilder.setUseCustomView(true);
		oZDialogBuilder.setTitle(getTooltip_2());
		oZDialogBuilder.setMinWidth(OZStorage.DpToPx(getContext(), 550f, true, true, true));

		OZAddressView addressView = null;
		try {
			addressView = (OZAddressView) LOADED_ADDRESS_MODULE.getDeclaredConstructor(
					new Class[] { Context.class }).newInstance(getContext());
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException e1) {
			e1.printStackTrace();
		}
		if (addressView != null) {
			addressView.getRealView().setId(ID_ADDRESSKEYBOARD);
			addressView.setAddressListener(new AddressSearchListener(this));
			LinearLayout.LayoutParams addressLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			addressView.getRealView().setLayoutParams(addressLayout);
			oZDialogBuilder.addView(addressView.getRealView(), 12000);
		}

		if (isShowPrevNextBtn()) {
			oZDialogBuilder.addPrevNextButton(getPrevButton(), getNextButton(), 11210, 11210,
					new AddressPrevClickListener(this, addressView), new AddressNextClickListener(this, addressView));
		}
		oZDialogBuilder.addButton(getCancelButton(), 11230, new PopupDismissClickListener());
		oZDialogBuilder.addButton(getConfirmButton(), 11230, new AddressConfirmClickListener(this, addressView));

		mPopupDlg = oZDialogBuilder.create();
		mPopupDlgType = DIALOG_TYPE_ADDRESS;

		mPopupDlg.show();
		mPopupDlg.setOnDismissListener(new AddressDismissListener(this));
		onDialogChangeOrientation(mPopupDlg);
	}

	private void openBarcodeDialog() {
		Dialog dlgView = openDialog();
		mPopupDlg = dlgView;
		mPopupDlgType = DIALOG_TYPE_BARCODE;
		View contentView = dlgView.findViewById(10000);
		if (contentView != null) {
			contentView.setPadding(0, contentView.getPaddingTop(), 0, contentView.getPaddingBottom());
		}
		dlgView.setOnKeyListener(new EditWndKeyListener(this));
		if (dlgView.findViewById(11000) != null) {
			if (hasTooltip()) {
				dlgView.findViewById(11120).measure(0, 0);
				if (dlgView.findViewById(11200) != null) {
					dlgView.findViewById(11210).measure(0, 0);
					dlgView.findViewById(11230).measure(0, 0);
				}
			} else if (isEnablePrevNext()) {
				dlgView.findViewById(11210).setBackgroundColor(0xE6FFFFFF);
				dlgView.findViewById(11230).setBackgroundColor(0xE6FFFFFF);
			}
			dlgView.findViewById(11000).measure(0, 0);
		}
		dlgView.findViewById(65535).measure(0, 0);

		((LinearLayout) dlgView.findViewById(12000)).setGravity(Gravity.BOTTOM);

		nativeSetBarcodeType();

		EnumSet dicType;
		m_strBarcodeType = m_strBarcodeType.toLowerCase();
		if (m_strBarcodeType.isEmpty()) {
			dicType = EnumSet.noneOf(BarcodeFormat.class);
			dicType.addAll(DecodeFormatManager.ONE_D_FORMATS);
		} else if (m_strBarcodeType.contains("all")) {
			dicType = EnumSet.noneOf(BarcodeFormat.class);
			dicType.addAll(DecodeFormatManager.ONE_D_FORMATS);
			dicType.addAll(DecodeFormatManager.TWO_D_FORMATS);
		} else {
			dicType = EnumSet.noneOf(BarcodeFormat.class);
			if (m_strBarcodeType.contains("one_dimensional")) {
				dicType.addAll(DecodeFormatManager.ONE_D_FORMATS);
			} else {
				if (m_strBarcodeType.contains("code39")) {
					dicType.add(BarcodeFormat.CODE_39);
				}

				if (m_strBarcodeType.contains("code93")) {
					dicType.add(BarcodeFormat.CODE_93);
				}

				if (m_strBarcodeType.contains("code128")) {
					dicType.add(BarcodeFormat.CODE_128);
				}

				if (m_strBarcodeType.contains("codabar")) {
					dicType.add(BarcodeFormat.CODABAR);
				}

				if (m_strBarcodeType.contains("itf")) {
					dicType.add(BarcodeFormat.ITF);
				}

				if (m_strBarcodeType.contains("rss14")) {
					dicType.add(BarcodeFormat.RSS_14);
				}

				if (m_strBarcodeType.contains("rss_expanded")) {
					dicType.add(BarcodeFormat.RSS_EXPANDED);
				}

				if (m_strBarcodeType.contains("upca")) {
					dicType.add(BarcodeFormat.UPC_A);
				}

				if (m_strBarcodeType.contains("upce")) {
					dicType.add(BarcodeFormat.UPC_E);
				}

				if (m_strBarcodeType.contains("ean8")) {
					dicType.add(BarcodeFormat.EAN_8);
				}

				if (m_strBarcodeType.contains("ean13")) {
					dicType.add(BarcodeFormat.EAN_13);
				}
			}

			if (m_strBarcodeType.contains("two_dimensional")) {
				dicType.addAll(DecodeFormatManager.TWO_D_FORMATS);
			} else {
				if (m_strBarcodeType.contains("datamatrix")) {
					dicType.add(BarcodeFormat.DATA_MATRIX);
				}

				if (m_strBarcodeType.contains("qrcode")) {
					dicType.add(BarcodeFormat.QR_CODE);
				}

				if (m_strBarcodeType.contains("aztec")) {
					dicType.add(BarcodeFormat.AZTEC);
				}

				if (m_strBarcodeType.contains("pdf417")) {
					dicType.add(BarcodeFormat.PDF_417);
				}
			}
		}

		resultBarcode = new String[1];

		OZCaptureView capView = new OZCaptureView(getContext(), dlgView, resultBarcode, this);

		m_cap = capView;
		if (!m_isMultiLine && m_text.length() > 0) {
			m_text = m_text.replaceAll("[\n\r]", "");
		}
		if (!m_text.equalsIgnoreCase("") && m_cap != null) {
			m_cap.setText(m_text);
		}
		m_cap.setDecodeFormats(dicType);
		m_barcodeEditText = m_cap.getResultEdit();
		dlgView.findViewById(65534).setOnClickListener(capView);

		m_flayout.addView(capView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		openInputComponentDialog(this);

		WindowManager.LayoutParams dlp = dlgView.getWindow().getAttributes();

		Camera c = Camera.open();
		Point res = m_cap.getPreviewSize(c.getParameters(), OZStorage.getScreenSize(getContext()));
		c.release();
		float cameraX = res.x;
		float cameraY = res.y;
		// reduce the preview size to its aspect ratio
		float _width = res.x > res.y ? res.y : res.x;
		float _height = res.y > res.x ? res.y : res.x;
		while (_width % _height != 0) {
			float temp = _width % _height;
			_width = _height;
			_height = temp;
		}
		float ratioX = cameraX / _height;
		float ratioY = cameraY / _height;
		if (OZStorage.IsDisplayLandscape(getContext())) {
			float temp = ratioX;
			ratioX = ratioY;
			ratioY = temp;
		}
		float maxHeight = OZStorage.PxToDp(getContext(), OZStorage.getScreenSize(getContext()).y, false) - 60f;
		float maxWidth = OZStorage.PxToDp(getContext(), OZStorage.getScreenSize(getContext()).x, false) - 60f;

		float dialogWidth = maxWidth * 0.7f;
		float dialogHeight = dialogWidth * ratioX / ratioY;

		float dlgContentHeight = 0f;
		float dlgBtnHeight = 0f;
		if (dlgView.findViewById(11000) != null) {
			dlgContentHeight += dlgView.findViewById(11000).getMeasuredHeight();
		}
		dlgBtnHeight += dlgView.findViewById(65535).getMeasuredHeight();

		dlgContentHeight = OZStorage.PxToDp(getContext(), (int) (dlgContentHeight + dlgBtnHeight), false);

		if (maxHeight < (dialogHeight + dlgContentHeight)) {
			float tempHeight = maxHeight - dlgContentHeight;
			dialogWidth *= tempHeight / dialogHeight;
			dialogHeight = tempHeight;
		}

		if (maxWidth < dialogWidth) {
			float tempWidth = maxWidth;
			dialogHeight *= tempWidth / dialogWidth;
			dialogWidth = tempWidth;
		}
		dlp.width = OZStorage.DpToPx(getContext(), dialogWidth, true);

		if (hasTooltip()) {
			if (isEnablePrevNext()) {
				int iWidth = dlp.width;
				int iTolltipSize = dlgView.findViewById(11120).getMeasuredWidth();
				int iPrevButtonSize = dlgView.findViewById(11210).getMeasuredWidth();
				int iNextButtonSize = dlgView.findViewById(11230).getMeasuredWidth();

				dlgView.findViewById(10000).setBackgroundColor(0xE6FFFFFF);

				int leftSpace = iWidth - iTolltipSize - iPrevButtonSize - iNextButtonSize;
				if (leftSpace < 0) {
					dlgView.findViewById(11220).setVisibility(View.INVISIBLE);
				} else {
					dlgView.findViewById(11100).setVisibility(View.GONE);
					dlgContentHeight = dlgContentHeight
							- OZStorage.PxToDp(getContext(), dlgView.findViewById(11100).getMeasuredHeight(), false);
				}

			} else {
				dlgView.findViewById(11000).setBackgroundColor(0xE6FFFFFF);
			}
		}
		dlp.height = OZStorage.DpToPx(getContext(), dialogHeight + dlgContentHeight, false);
		dlgView.getWindow().setAttributes(dlp);
		dlgView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dlgView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dlgView.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		dlgView.show();

		dlgView.setOnDismissListener(new EditWndDismissListener(this));
	}

	private Dialog openBillDialog(OZBillKeyboardView oKeyboardView, View.OnClickListener prv,
		View.OnClickListener next, DialogInterface.OnDismissListener dismissListener) {
		m_flayout = new LinearLayout(getContext());
		ArrayList custButtonHolder = new ArrayList();

		OZInputComponentDialogBuilder tBuilder = new OZInputComponentDialogBuilder(this, getContext());

		tBuilder.setTitle(getTooltip_2());
		tBuilder.setTitleTextColor(0xFF000000);
		tBuilder.setUseCustomView(true);

		tBuilder.addView(m_flayout, 12000);
		m_flayout.setLayoutParams(new LinearLayout.LayoutParams(oKeyboardView.getKeyboardWidth()
				+ (int) (OZStorage.padding_1 * 2.0F + OZStorage.padding_10 * oKeyboardView.getKeyboardScale()),
			LinearLayout.LayoutParams.WRAP_CONTENT));
		m_flayout.setBackgroundColor(0xFF888A8E);
		m_flayout.setGravity(Gravity.CENTER);
		int iSpace = (int) (OZStorage.padding_1);
		m_flayout.setPadding(iSpace, iSpace, iSpace, iSpace);

		if (isEnablePrevNext() && isShowPrevNextBtn()) {
			custButtonHolder.add(new ButtonHolder(this, getPrevButton(), 0, prv));
			custButtonHolder.add(new ButtonHolder(this, getNextButton(), 1, next));
		} else if (hasTooltip()) {
			tBuilder.setUseCustomTitle(240);
		} else {
			tBuilder.setUseCustomTitle(0);
		}

		m_flayout.addView(oKeyboardView);

		addToolbarButtons(tBuilder, custButtonHolder);

		mPopupDlg = tBuilder.create();
		mPopupDlgType = DIALOG_TYPE_BILL;

		View contentView = mPopupDlg.findViewById(10000);
		if (contentView != null) {
			contentView.setPadding(0, contentView.getPaddingTop(), 0, contentView.getPaddingBottom());
		}

		if (mPopupDlg.findViewById(11000) != null) {
			mPopupDlg.findViewById(11000).setLayoutParams(new LinearLayout.LayoutParams(oKeyboardView
				.getKeyboardWidth() + (int) (OZStorage.padding_1 * 2.0F + OZStorage.padding_10
				* oKeyboardView.getKeyboardScale()), LinearLayout.LayoutParams.WRAP_CONTENT));

			if (hasTooltip()) {
				mPopupDlg.findViewById(11120).measure(0, 0);
				if (mPopupDlg.findViewById(11200) != null) {
					mPopupDlg.findViewById(11210).measure(0, 0);
					mPopupDlg.findViewById(11230).measure(0, 0);
				}
			} else if (isEnablePrevNext()) {
				mPopupDlg.findViewById(11210).setBackgroundColor(0xE6FFFFFF);
				mPopupDlg.findViewById(11230).setBackgroundColor(0xE6FFFFFF);
			}
			mPopupDlg.findViewById(11000).measure(0, 0);
		}

		boolean bNeedMeasure = tBuilder.getUseCustomTitle() != 0 && (hasTooltip() || isEnablePrevNext());
		if (bNeedMeasure) {
			if (isEnablePrevNext()) {
				int iWidth = oKeyboardView.getKeyboardWidth();
				int iPrevButtonSize = mPopupDlg.findViewById(11210).getMeasuredWidth();
				int iNextButtonSize = mPopupDlg.findViewById(11230).getMeasuredWidth();
				int iCenterButtonSize = mPopupDlg.findViewById(11220).getMeasuredWidth();

				if (hasTooltip()) {
					mPopupDlg.findViewById(10000).setBackgroundColor(0xE6FFFFFF);

					int leftSpace = iWidth - iPrevButtonSize - iNextButtonSize - iCenterButtonSize;
					if (leftSpace < 0) {
						mPopupDlg.findViewById(11220).setVisibility(View.INVISIBLE);
					} else {
						mPopupDlg.findViewById(11100).setVisibility(View.GONE);
					}
				} else {
					mPopupDlg.findViewById(11100).setVisibility(View.GONE);
				}
			} else {
				mPopupDlg.findViewById(11000).setBackgroundColor(0xE6FFFFFF);
			}
		}

		mPopupDlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mPopupDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupDlg.setOnDismissListener(dismissListener);
		mPopupDlg.show();

		return mPopupDlg;
	}

	private void openBillDialog() {
		initProp();

		OZBillKeyboardView view = new OZBillKeyboardView(getContext());

		view.setId(ID_BILLKEYBOARD);

		Point orgScreenSize = OZStorage.getScreenSize(getContext());

		float ratio = 0.5f;
		if (OZStorage.isSmallDevice(getContext())) {
			ratio = 0.6f;
		}

		int newSize = (int) (Math.min(orgScreenSize.x, orgScreenSize.y) * ratio);

		float dip250 = OZStorage.PxToDp(getContext(), view.getKeyboardWidth() , true);
		view.setKeyboardScale(dip250/250);

		int dispTextHeight = view.getDisplayTextViewHeight();

		newSize -= dispTextHeight;

		if (newSize > 0) {
			view.setKeyboardWidth(newSize);
			view.setKeyboardHeight(newSize);
		}
		view.setBackgroundColor(Color.rgb(210, 213, 218));

		view.setBillKeyListener(new EditBillKeyListener(this));

		view.setRealText(m_text);
		view.updateKeyboard();

		if (m_isShowPasswordChar) {
			keyboardTypeSetting_Password_Char(view.getDisplayTextView(), mPasswordChar);
		}

		openBillDialog(view, new EditPrevClickListener(this), new EditNextClickListener(this),
			new EditDismissListener(this));
		getPageView().isNotInvalidate(true);
	}

	private Dialog openDialog() {
		this.m_flayout = new LinearLayout(getContext());
		ArrayList list = new ArrayList();

		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, getContext());

		builder.setTitle(getTooltip_2());
		builder.setTitleTextColor(0xFF000000);
		builder.setUseCustomView(true);

		builder.addView(this.m_flayout, 12000);
		this.m_flayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));

		LinearLayout tFontNameLayout = new LinearLayout(getContext());
		tFontNameLayout.setId(65535);
		tFontNameLayout.setOrientation(LinearLayout.HORIZONTAL);
		tFontNameLayout.setGravity(Gravity.CENTER);

		tFontNameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			OZStorage.DpToPx(getContext(), 50.0f, true)));
		builder.addView(tFontNameLayout, 12000);

		View shootButton = getBarcodeShootButton();
		shootButton.setId(65534);

		builder.addView(shootButton, 65535);

		View space = new TextView(getContext());
		space.setLayoutParams(new LinearLayout.LayoutParams(OZStorage.DpToPx(getContext(), 5.0f, true), 1));
		builder.addView(space, 65535);

		builder.addButton(getBarcodeCloseButton(), 65535, new EditConfirmClickListener(this));

		if (isEnablePrevNext()) {
			nativeFindPrevNextComponent();
		}
		if (isEnablePrevNext() && isShowPrevNextBtn()) {
			list.add(new ButtonHolder(this, getPrevButton(), 0, new PrevButtonClickListener(this)));
			list.add(new ButtonHolder(this, getNextButton(), 1, new EditWndNextClickListener(this)));
		} else if (hasTooltip()) {
			builder.setUseCustomTitle(240);
		} else {
			builder.setUseCustomTitle(0);
		}
		addToolbarButtons(builder, list);

		return builder.create();
	}

	private void openNFCActivity() {
		initProp();
		setRequesterWnd();
		postDelayed(new NfcStartRunnable(this), 200);
	}

	private void requestTextColorTransparent() {
		if (isTransparentBackGround() && !isForceTransparentTextColor() && !m_text.equals("")) {
			editText.setTextColor(Color.TRANSPARENT);
			isForceChangedTextColor = true;
		}
	}

	private void setDrawEditText(boolean drawEditText) {
		boolean bChanged = false;
		if (drawEditText != mDrawPlaceHolderPicture) {
			mDrawPlaceHolderPicture = drawEditText;
			bChanged = true;
		}
		if (editText != null && bChanged) {
			editText.postInvalidate();
		}
	}

	private void setEditTextComponentColor(int backColor, int textColor, int alpha) {
		if (editText != null) {
			if (!isInputRender() || (backColor != 0 && alpha >= 255)) {
				editText.setBackgroundDrawable(getBackgroundDrawable(backColor));
				editTextScrollView.setBackgroundDrawable(getBackgroundDrawable(backColor));
			} else {
				editText.setBackgroundDrawable(getBackgroundDrawable(0));
				editTextScrollView.setBackgroundDrawable(getBackgroundDrawable(0));
			}
			if (!isForceTransparentTextColor()) {
				editText.setTextColor(textColor);
			}
		}
	}

	private void updateAddress(String jsonObject) {
		if (mPopupDlgType == DIALOG_TYPE_ADDRESS && mPopupDlg != null && mPopupDlg.isShowing()) {
			OZAddressView addressView = (OZAddressView) mPopupDlg.findViewById(ID_ADDRESSKEYBOARD);
			if (addressView != null) {
				addressView.setResult(jsonObject);
			}
		}
	}

	private void updateReturnKeyType() {
		int imeOption = 0;

		switch (getReturnKeyType()) {
			case KEYBOARD_RETURNKEY_GO:
				imeOption = EditorInfo.IME_ACTION_GO;
				break;
			case KEYBOARD_RETURNKEY_NEXT:
				imeOption = EditorInfo.IME_ACTION_NEXT;
				break;
			case KEYBOARD_RETURNKEY_SEARCH:
				imeOption = EditorInfo.IME_ACTION_SEARCH;
				break;
			case KEYBOARD_RETURNKEY_SEND:
				imeOption = EditorInfo.IME_ACTION_SEND;
				break;
			case KEYBOARD_RETURNKEY_DEFAULT:
			case KEYBOARD_RETURNKEY_DONE:
			case KEYBOARD_RETURNKEY_JOIN:
			default:
				// 다른 값이 들어오면 default 값으로 처리 - DONE
				imeOption = EditorInfo.IME_ACTION_DONE;
				break;
		}

		editText.setImeOptions(imeOption | EditorInfo.IME_FLAG_NO_FULLSCREEN);
	}

	public void MoveComponent() {
		nativeOnMoveComponent();
	}

	public void NFCDialogPrevNextClick(View view, boolean bPrev) {
		Runnable showRunnable;
		if (bPrev) {
			if (isShowPrevBtn() && view.isClickable()) {
				view.setClickable(false);
				mPopupDlg.dismiss();
				showRunnable = new EditShowPrevRunnable(this);
			} else {
				return;
			}
		} else if (!isShowNextBtn() || !view.isClickable()) {
			return;
		} else {
			view.setClickable(false);
			mPopupDlg.dismiss();
			showRunnable = new NfcShowNextRunnable(this);
		}
		postDelayed(showRunnable, 50);
	}

	public void NFCDispose() {
		nativeOnFocus(false);
		onCloseInputComponent(true);
		UpdateValue();
		closeInputComponentDialog();
		endIgnoreScrollEvent();
	}

	@Override
	public boolean OnConfirmClick(Object obj) {
		switch ((Integer) obj) {
			case ACTION_CLOSE:
				confirm("", false);
				break;
			case ACTION_PREV:
			case ACTION_NEXT:
				mPopupDlg.dismiss();
				break;
			case 3:
				closeInputComponentDialog();
				break;
		}

		return true;
	}

	// Shift + Del clears the input
	@Override
	public boolean OnDelKeyPress(KeyEvent ke) {
		if (ke.isShiftPressed()) {
			if (isBarcodeType()) {
				if (ozBarcode != null && ozBarcode.isShowingDialog()) {
					ozBarcode.performInitBtnClick();
					return true;
				}
			} else if (isNFCType() || isBillKeyboard() || isAddressKeyboard()) {
				;
			} else {
				editText.setText("");
				if (initBtn != null) {
					initBtn.setClickable(false);
					changeInitButtonDrawable(initBtn, "resource/default_btn_empty_d@2x.png", m_isIconType);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean OnESCKeyPress(KeyEvent ke) {
		if (isBarcodeType()) {
			if (ozBarcode != null && ozBarcode.isShowingDialog()) {
				ozBarcode.closeShowingDialog();
				return true;
			}
		} else if (!isNFCType() && !isBillKeyboard() && !isAddressKeyboard()) {
			confirm("", false);
			return true;
		}
		if (mPopupDlg != null) {
			mPopupDlg.dismiss();
		}
		return true;
	}

	@Override
	public boolean OnEnterKeyPress(KeyEvent ke) {
		if (isNFCType() || (!isBarcodeType() && m_isMultiLine)) {
			return false;
		}
		if (isBarcodeType() && ozBarcode != null
			&& ozBarcode.isShowingDialog() && m_isMultiLine) {
			return false;
		}

		if (isBillKeyboard()) {
			return true;
		}

		if (isAddressKeyboard()) {
			return true;
		}

		OnKeyReturn();
		return OnESCKeyPress(ke);
	}

	@Override
	public boolean OnNextClick(Object prevNext) {
		switch ((Integer) prevNext) {
			case ACTION_CLOSE:
				showPrevNextComp(getNextCompId(), false);
				this.confirm(this.getNextCompId(), this.m_isEditTextNextCompId);
				break;
			case ACTION_PREV:
			case ACTION_NEXT:
				this.mPopupDlg.dismiss();
				postDelayed(new EditTextNextRunnable(this), 50);
				break;
			case 3:
				showPrevNextComp(getNextCompId(), false);
				closeInputComponentDialog();
				break;
			case 4:
				showPrevNextComp(getNextCompId(), false);
				break;
		}

		return true;
	}

	@Override
	public boolean OnTabKeyPress(KeyEvent ke) {
		boolean bPrevKeyPress = ke.isShiftPressed();
		boolean bHandled = true;
		if (isBarcodeType() || isNFCType() || isDialogKeyboard()) {
			boolean bPopupDlgShow = isBarcodeType() ? (this.ozBarcode == null ? true : !this.ozBarcode
				.isShowingDialog()) : (mPopupDlg == null ? false : mPopupDlg.isShowing());
			if (bPopupDlgShow) {
				this.mPopupDlg.dismiss();
				postDelayed(new EditShowNextRunnable(this, bPrevKeyPress), 50);
			}
		} else {
			showPrevNextComp(bPrevKeyPress ? getPrevCompId() : getNextCompId(), bPrevKeyPress);
			confirm(bPrevKeyPress ? getPrevCompId() : getNextCompId(),
				bPrevKeyPress ? this.m_isEditTextPrevCompId : this.m_isEditTextNextCompId);
		}

		return bHandled;
	}

	@Override
	public void Open() {
		super.Open();
		boolean bIsOpenKeyboardFirst = false;
		if (isNormalType() && !isDialogKeyboard() && getMainFrameView() != null
			&& getMainFrameView().isOpenKeyboardFirst()) {
			bIsOpenKeyboardFirst = true;
		}
		Runnable runnable;
		long delayTime;
		if (!isOpenKeyboard() && !bIsOpenKeyboardFirst) {
			boolean bSave = false;
			if (isStatus(1)) {
				MainFrameView.EditTextPrevNextLayoutManager tb = getMainFrameView().getBottomLayoutManager();
				if (tb != null && tb.getLayout() != null) {
					bSave = true;
				}

				if (bSave) {
					if (this.m_dummyEditText == null) {
						this.m_dummyEditText = new DummyEditText(this, getContext());
						this.m_dummyEditText.setOnFocusChangeListener(new EditFocusListener(this));
					}
					if (this.m_dummyEditText.getParent() != null) {
						removeView(m_dummyEditText);
					}
					keyboardTypeSetting();
					this.m_dummyEditText.setInputType(editText.getInputType());
					this.m_dummyEditText.setImeOptions(editText.getImeOptions());
					addView(m_dummyEditText);
					tb.waitNextLayout(1000);
					this.m_dummyEditText.requestFocus();
				} else {
					Configuration config = getResources().getConfiguration();
					if (config.keyboard == 2 && config.hardKeyboardHidden != 2) {
						bSave = true;
					}
				}
			}
			if (!bSave) {
				onClick(0, getPageView());
				onClick(1, getPageView());
				return;
			}
			runnable = new EditPageRunnable(this);
			delayTime = 100;
		} else {
			if (bIsOpenKeyboardFirst) {
				getMainFrameView().setOpenKeyboardFirst();
			}

			removeKeyboardByDummy();

			beginIgnoreScrollEvent();
			runnable = new EditPageClickRunnable(this);
			delayTime = 200;
		}
		postDelayed(runnable, delayTime);
	}

	public void _setComponentBounds(int x, int y, int width, int height) {
		ComponentMessageHandler handler = getCompHandler();

		Rect r = new Rect(x, y, width, height);

		handler.sendMessage(handler.obtainMessage(0x11001, new Object[] { this, r }));
	}

	@Override
	public void closeInputComponentDialog() {

		if (isNormalType() && !isDialogKeyboard()) {
			if (!isExternalKeyboard()) {
				flushInputControls();
			} else {
				nativeCloseExternal();
			}
		} else {
			if (this.ozBarcode != null) {
				this.ozBarcode.closeShowingDialog();
				this.ozBarcode = null;
			}
			if (mPopupDlg != null) {
				mPopupDlg.dismiss();
				mPopupDlg = null;
			}
		}
		super.closeInputComponentDialog();
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		boolean bResult = false;
		// KEYCODE_BACK(4), KEYCODE_TAB(61)
		if (isShow && (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_TAB)) {
			return onKeyPress(event.getKeyCode(), event);
		}
		return bResult;
	}

	public void editVisible(boolean isVisible) {
		if (isVisible) {
			setEditTextComponentColor(getComponentBackGroundColor(), getComponentTextColor(),
				getComponentBackGroundAlpha());

			setEditTextPadding();

			isShow = true;
			forceBorder = false;
			m_forceDraw = false;
		} else {
			editText.setBackgroundColor(0);
			editTextScrollView.setBackgroundColor(0);
			editText.setTextColor(Color.TRANSPARENT);
			isShow = false;
			forceBorder = true;
			m_forceDraw = true;
		}
	}

	public void flushInputControls() {
		setDrawEditText(false);
		if (isShow || forceBorder) {
			mShownKeyboard = false;
			keyboardHide();
			keyboardClose();
		}
	}

	public OZButton getBarcodeCloseButton() {
		OZButton button = getOZButtonFromResouce(null, "resource/default_btn_init@2x.png", "camera.close", false);
		if(!button.isResource()){
			button.setTextColor(Color.BLACK);
		}
		setOZButtonCommonInit(button);
		return button;
	}

	public OZButton getBarcodeKeyboardButton() {
		OZButton button = getOZButtonFromResouce(null, "resource/barcode_input_keypad@2x.png", null, false);
		setOZButtonCommonInit(button);
		return button;
	}

	public OZButton getBarcodeShootButton() {
		OZButton button = getOZButtonFromResouce(null, "resource/default_btn_confirm@2x.png", "barcode.scan", false);
		if(!button.isResource()){
			button.setTextColor(Color.WHITE);
		}
		setOZButtonCommonInit(button);
		return button;
	}

	@Override
	public String[] getCancelButtonCustomBGResourceId() {
		return new String[]{CUSTOM_BG_RES_TEXTBOX_INITBTN, "OZInputComponentCancelButton.Resource"};
	}

	@Override
	public String[] getConfirmButtonCustomBGResourceId() {
		if(isShowPrevNextBtn()){
			return new String[]{CUSTOM_BG_RES_TEXTBOX_CONFIRMBTN, "OZInputComponentConfirmButton.Resource"};
		} else {
			return new String[] {CUSTOM_BG_RES_TEXTBOX_CONFIRMBTN, "OZInputComponentConfirmButtonDisablePrevNext.Resource", "OZInputComponentConfirmButton.Resource"};
		}
	}

	public OZButton getNFCReScanButton() {
		OZButton button = getOZButtonFromResouce(null, "resource/default_btn_confirm@2x.png", "barcode.rescan", false);
		if(!button.isResource()){
			button.setTextColor(Color.WHITE);
		}
		setOZButtonCommonInit(button);
		return button;
	}

	public float getPadding() {
		float widthPadding = 0;
		if (realDraw_paint1.measureText(editText.getText().toString()) < m_width) {
			float tempPadding = m_width - realDraw_paint1.measureText(editText.getText().toString());
			tempPadding = tempPadding / 2;
			if (tempPadding >= pl) {
				widthPadding = pl * m_scale / 2;
			} else {
				widthPadding = tempPadding * m_scale / 2;
			}
		}

		return widthPadding;
	}

	public int getRealKeyboardType() {
		int realKeyboardType = InputType.TYPE_CLASS_TEXT;
		if (m_type == KEYBOARD_ENGLISH || m_type == KEYBOARD_ENGLISH_FULL ) {
			realKeyboardType |= InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		} else if (m_type == KEYBOARD_NUMERIC) {
			realKeyboardType = InputType.TYPE_CLASS_NUMBER;
			realKeyboardType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
			realKeyboardType |= InputType.TYPE_NUMBER_FLAG_SIGNED;
		} else if (m_type == KEYBOARD_EMAIL) {
			realKeyboardType |= InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		} else if (m_type == KEYBOARD_PHONE) {
			realKeyboardType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE;
		} else if (m_type == KEYBOARD_URL) {
			realKeyboardType |= InputType.TYPE_TEXT_VARIATION_URI;
		}
		return realKeyboardType;
	}

	public int getRealKeyboardTypePassword() {
		if (isNumericKeyboard()) {
			int realKeyboardType = InputType.TYPE_CLASS_NUMBER;
			realKeyboardType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
			realKeyboardType |= InputType.TYPE_NUMBER_FLAG_SIGNED;
			realKeyboardType |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
			return realKeyboardType;
		}

		int realKeyboardType = InputType.TYPE_CLASS_TEXT;
		realKeyboardType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
		return realKeyboardType;

	}

	public int getSelectionEnd() {
		return getSelectionBillKeyboard(getDisplayEditText().getSelectionEnd());
	}

	public int getSelectionStart() {
		return getSelectionBillKeyboard(getDisplayEditText().getSelectionStart());
	}

	public boolean isAddressKeyboard() {
		return isNormalType() && (m_type == KEYBOARD_ADDRESS
			|| isShowingMyDialog() && mPopupDlgType == DIALOG_TYPE_ADDRESS);
	}

	public boolean isBarcodeType() {
		return this.m_keyboardInputType == 2;
	}

	public boolean isBillKeyboard() {
		return isNormalType() && (m_type == KEYBOARD_BILL
			|| isShowingMyDialog() && mPopupDlgType == DIALOG_TYPE_BILL);
	}

	public boolean isDialogKeyboard() {
		return isBillKeyboard() || isAddressKeyboard();
	}

	public boolean isEnglishKeyboard() {
		return isNormalType() && !isShowingMyDialog()
			&& (m_type == KEYBOARD_ENGLISH || m_type == KEYBOARD_ENGLISH_FULL);
	}

	public boolean isExternalKeyboard() {
		return isNormalType() && !isShowingMyDialog() && m_type == KEYBOARD_EXTERNAL;
	}

	public boolean isNFCType() {
		return this.m_keyboardInputType == 3;
	}

	public boolean isNormalType() {
		return this.m_keyboardInputType == 1;
	}

	public boolean isNumericKeyboard() {
		return isNormalType() && !isShowingMyDialog() && m_type == KEYBOARD_NUMERIC;
	}

	@Override
	public boolean isOpenKeyboard() {
		return super.isOpenKeyboard() && (isExternalKeyboard() || !isNormalType());
	}

	@Override
	public boolean isUpdateWithClose() {
		return isTransparentBackGround();
	}

	public void keyboardClose() {
		isShow = false;
		removeEditText();
		forceBorder = false;
		clearHighlightRect();
	}

	public void keyboardHide() {
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		this.isKeyboardTypeForceChanged = true;
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
			editText.getWindowToken(), 0);
	}

	public void keyboardTypeSetting_Normal(EditText editText) {
		int realKeyboardType = getRealKeyboardType();

		// the system property turns off the suggestion bar of the keyboard
		String noSuggestions = System.getProperty(CUSTOM_OPT_TEXT_FLAG_NO_SUGGESTIONS);
		if (noSuggestions != null && "true".equals(noSuggestions)) {
			realKeyboardType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		}

		editText.setInputType(realKeyboardType);
		if (isNumericKeyboard()) {
			editText.setKeyListener(DigitsKeyListener.getInstance("01234567890"+".-"));
		}
		if (isEnglishKeyboard()) {// 영어 키보드 디폴트 설정
			editText.setPrivateImeOptions("defaultInputmode=english");
		}
	}

	@Override
	public ArrayList leftToolbarButtonsDefaultOrder() {
		ArrayList rList = new ArrayList();
		if (isDialogKeyboard() || !isNormalType()) {
			if (isBillKeyboard() || isBarcodeType()) {
				rList.add(ACTION_CLOSE);
			}
		} else {
			switch (this.m_buttonAlign) {
				case 0:
					rList.add(ACTION_CLOSE);
					rList.add(ACTION_PREV);
					rList.add(ACTION_NEXT);
					rList.add(3);
					break;
				case 1:
					break;
				default:
					rList.add(ACTION_CLOSE);
					rList.add(ACTION_PREV);
			}
		}

		return rList;
	}

	public native String nativeBarcodeOnFilter(String textBarcode, String textEdit);

	public native void nativeCloseExternal();

	public native void nativeExternal();

	public native String nativeGetCaption();

	public native boolean nativeGetNFCAutoClose();

	public native String nativeGetNFCReplaceValue();

	public native boolean nativeHasTextFilter();

	public native void nativeOnChange(String text);

	public native void nativeOnKeyboardEvent(boolean down);

	public native void nativeOnMoveComponent();

	public native String nativeOnNFCFilter(String NFCResult);

	public native String nativeOnTextFilter(String text);

	public native int nativeOnTextFilterCaret();

	public native void nativeSetBarcodeType();

	@Override
	public void onChangeOrientation(View view) {
		if (isEnablePrevNext() || hasTooltip() || m_isIconType) {
			super.onChangeOrientation(view);
		}
	}

	public boolean onClick(int down, OZPageView pageView) {
		if (pageView == null) {
			return false;
		}
		if (down == 1 && (!editText.isEnabled() || isBarcodeType())) {
			setStatus(0);
		}
		if (editText.isEnabled()) {
			if (getOpenDialogComponent() != null) {
				postDelayed(new CloseComponentDialogRunnable(getOpenDialogComponent()), 100);
				postDelayed(new TwoStepClickRunner(this, pageView), 300);
				return false;
			}
			if (!isDialogKeyboard() && !isExternalKeyboard() && isNormalType()) {
				if (!isChangedListener) {
					editText.addTextChangedListener(textWatcherInput);
					isChangedListener = true;
				}
				if (down == 0) {
					bringToFront();
					if (isInputRender()) {
						_setComponentBounds(0, 0, 0, 0);
					} else {
						_setComponentBounds((int) m_left + pageView.getUserOffSetX(),
								(int) m_top + pageView.getUserOffSetY(),
								(int) m_right + pageView.getUserOffSetX(),
								(int) m_bottom + pageView.getUserOffSetY());
					}
					updateHighlightRect();
					if (editTextScrollView.getParent() == null) {
						_setComponentTextSize();
						addView(editTextScrollView, new AbsoluteLayout.LayoutParams(1, 1, 0, 0));
						if (editText.getParent() == null) {
							editTextScrollView.addView(editText);
						}
						pageView.setShowEdit(this);
					}
				} else {
					if (down == 1 && !isShow) {
						editText.requestFocus();
						pageView.invalidate();
					}
					return false;
				}
			} else {
				if (editTextScrollView != null) {
					editTextScrollView.setVisibility(View.VISIBLE);
				}
				if (down != 0) {
					if (down == 1) {
						if (isExternalKeyboard()) {
							initProp();
							nativeExternal();
							setStatus(0);
							return false;
						}
						getPageView().closeVideoPlayingComponent();

						getPageView().beginIgnoreScrollEvent();
						nativeOnFocus(true);

						boolean disallow = this.isStatus(new int[] { 64, 32 });
						if(disallow){
							endIgnoreScrollEvent();
							nativeOnFocus(false);
							closeInputComponentDialog();
							return false;
						}
						cancelIgnoreEvent();
						openInputComponentDialog(this);
						initProp();
						if (isBarcodeType()) {
							openBarcodeDialog();
						} else if (isNFCType()) {
							openNFCActivity();
						} else if (isBillKeyboard()) {
							openBillDialog();
						} else if (isAddressKeyboard()) {
							openAddressDialog();
						} else {
							closeInputComponentDialog();
						}
					}
					return false;
				}
			}
			actionDown(pageView);
		}

		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (isShow) {
			isRotation = true;
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (getMainFrameView() != null && getMainFrameView().getBottomLayoutManager() != null) {
					onChangeOrientation(getMainFrameView().getBottomLayoutManager().getLayout());
				}
			}
			this.postDelayed(new ThumbnailRequest(this), 1500);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		if (actionId == EditorInfo.IME_ACTION_NEXT
			|| actionId == EditorInfo.IME_ACTION_SEARCH
			|| actionId == EditorInfo.IME_ACTION_GO
			|| actionId == EditorInfo.IME_ACTION_SEND
			|| actionId == EditorInfo.IME_ACTION_DONE) {
			OnKeyReturn();
			if (getReturnKeyType() != KEYBOARD_RETURNKEY_NEXT) {
				confirm(null, false);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.e("OZViewer", "editText " + hasFocus);
		setDrawEditText(hasFocus);
		nativeOnFocus(hasFocus);

		if (hasFocus) {
			cancelIgnoreEvent();
		}
		if (hasFocus && isStatus(new int[] { 64, 32 })) {
			nativeOnFocus(false);
			closeInputComponentDialog();
			return;
		}
		this.beginIgnoreScrollEvent();
		if (getMainFrameView() != null) {
			if (!hasFocus) {
				if (getMainFrameView().getBottomLayoutManager() != null) {
					if (!getMainFrameView().getBottomLayoutManager().isWaitNextLayout()) {
						getMainFrameView().getBottomLayoutManager().removeLayout();
						nativeOnKeyboardEvent(false);
					}
				}

				if (isInputRender()) {
					editText.setVisibility(View.INVISIBLE);
				}
				UpdateValue();
				mShownKeyboard = false;

				keyboardClose();
				setStatus(0);

				onCloseInputComponent(true);
				this.endIgnoreScrollEvent();
			} else if (!isShow) {
				isShow = true;
				nativeOnKeyboardEvent(true);
				requestTextColorTransparent();
				editVisible(true);
				initProp();
				ArrayList custButtonHolder = new ArrayList();
				OZInputComponentDialogBuilder tBuilder = new OZInputComponentDialogBuilder(this, getContext());
				// The toolbar runnable below fills the bottom bar, and takes it away again when
				// there is nothing to show in it.
				if (getMainFrameView().getBottomLayoutManager() == null) {
					getMainFrameView().addViewEditTextPrevNext();
				}
				if (isEnablePrevNext() || hasTooltip() || m_isIconType) {
					tBuilder.setTitle(getTooltip_2());
					tBuilder.setTitleTextColor(0xFF000000);

					if (isEnablePrevNext()) {
						if (isShowPrevNextBtn()) {
							custButtonHolder.add(new ButtonHolder(this, getPrevButton(), 0,
								new EditToolbarPrevClickListener(this)));
							custButtonHolder.add(new ButtonHolder(this, getNextButton(), 1,
								new EditToolbarNextClickListener(this)));
						}
					} else if (!m_isIconType) {
						tBuilder.setUseCustomTitle(240);
					}
				}// register button : in case of EFORM
				if (isEform()) {
					if (!"".equals(editText.getText().toString())) {
						setEnableInitBtn(true);
					} else {
						setEnableInitBtn(false);
					}
					initBtn = getInitButton(!isEnableInitBtn());
					custButtonHolder.add(new ButtonHolder(this, initBtn, 2, new EditWndClearClickListener(this)));
				}

				custButtonHolder.add(new ButtonHolder(this, getCompleteButton(), 3,
					new EditWndConfirmClickListener(this)));
				post(new EditWndToolbarRunnable(this, tBuilder, custButtonHolder));
				keyboardShow();

				postDelayed(new EditWndScrollEndRunnable(this), 300);
			}
		}
	}

	public void onShowInputDialog() {
		this.ozBarcode = new OZBarcodeInputDialog(getContext(), this, this.m_isMultiLine, this.m_text);
		this.ozBarcode.show();
		this.m_cap.stopPreview();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (isShow && this.mShownKeyboard && !this.isRotation) {
			int keyboardSize = OZStorage.getKeyBoardSize(getContext());
			boolean isAcceptingText = false;
			try {
				isAcceptingText = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.isAcceptingText();
			} catch (Exception e) {
				Log.w("OZViewer", "failed EditText isAcceptingText");
				e.printStackTrace();
			}

			if (keyboardSize == 0 && !isAcceptingText) {
				confirm("", false);
			}
		}

		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		OZPageView pageView = getPageView();
		if (pageView != null) {
			return pageView.dispatchTouchEvent(event);
		}

		return false;
	}

	public Dialog openNFCDialog(View view, int dialogWidth, int dialogHeight, View.OnClickListener rescan,
		View.OnClickListener close, View.OnClickListener prv, View.OnClickListener next,
		DialogInterface.OnDismissListener dismissListener) {
		this.m_flayout = new LinearLayout(getContext());

		OZInputComponentDialogBuilder tBuilder = new OZInputComponentDialogBuilder(this, getContext());

		tBuilder.setTitle(getTooltip_2());
		tBuilder.setTitleTextColor(0xFF000000);
		tBuilder.setUseCustomView(true);

		tBuilder.addView(this.m_flayout, 12000);
		this.m_flayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));

		LinearLayout tFontNameLayout = new LinearLayout(getContext());
		tFontNameLayout.setId(65535);
		tFontNameLayout.setOrientation(LinearLayout.HORIZONTAL);
		tFontNameLayout.setGravity(Gravity.CENTER);

		tFontNameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			OZStorage.DpToPx(getContext(), 50.0f, true)));
		tBuilder.addView(tFontNameLayout, 12000);

		View rescanButton = getNFCReScanButton();
		rescanButton.setId(65534);
		rescanButton.setOnClickListener(rescan);
		rescanButton.setVisibility(View.GONE);
		tBuilder.addView(rescanButton, 65535);

		View space = new TextView(getContext());
		space.setLayoutParams(new LinearLayout.LayoutParams(OZStorage.DpToPx(getContext(), 5.0f, true), 1));
		tBuilder.addView(space, 65535);

		tBuilder.addButton(getBarcodeCloseButton(), 65535, close);

		if (isEnablePrevNext() && isShowPrevNextBtn()) {
			tBuilder.addPrevNextButton(getPrevButton(), getNextButton(), 11210, 11230, prv, next);
		} else if (hasTooltip()) {
			tBuilder.setUseCustomTitle(240);
		} else {
			tBuilder.setUseCustomTitle(0);
		}

		this.m_flayout.addView(view);

		mPopupDlg = tBuilder.create();
		mPopupDlgType = DIALOG_TYPE_NFC;
		mPopupDlg.findViewById(9999).setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT));

		View contentView = mPopupDlg.findViewById(10000);
		if (contentView != null) {
			contentView.setPadding(0, contentView.getPaddingTop(), 0, contentView.getPaddingBottom());
		}

		if (mPopupDlg.findViewById(11000) != null) {
			if (hasTooltip()) {
				mPopupDlg.findViewById(11120).measure(0, 0);
				if (mPopupDlg.findViewById(11200) != null) {
					mPopupDlg.findViewById(11210).measure(0, 0);
					mPopupDlg.findViewById(11230).measure(0, 0);
				}
			} else if (isEnablePrevNext()) {
				mPopupDlg.findViewById(11210).setBackgroundColor(0xE6FFFFFF);
				mPopupDlg.findViewById(11230).setBackgroundColor(0xE6FFFFFF);
			}
			mPopupDlg.findViewById(11000).measure(0, 0);
		}
		if (hasTooltip()) {
			if (isEnablePrevNext()) {
				int iPrevButtonSize = mPopupDlg.findViewById(11210).getMeasuredWidth();
				int iNextButtonSize = mPopupDlg.findViewById(11230).getMeasuredWidth();
				int iCenterButtonSize = mPopupDlg.findViewById(11220).getMeasuredWidth();

				mPopupDlg.findViewById(10000).setBackgroundColor(0xE6FFFFFF);

				int iWidth = dialogWidth;
				int leftSpace = iWidth - iPrevButtonSize - iNextButtonSize - iCenterButtonSize;
				if (leftSpace < 0) {
					mPopupDlg.findViewById(11220).setVisibility(View.INVISIBLE);
				} else {
					mPopupDlg.findViewById(11100).setVisibility(View.GONE);
				}
			} else {
				mPopupDlg.findViewById(11000).setBackgroundColor(0xE6FFFFFF);
			}
		}
		mPopupDlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mPopupDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupDlg.setOnDismissListener(dismissListener);
		mPopupDlg.show();
		return mPopupDlg;
	}

	@Override
	public void realDraw(Canvas canvas, float startPtX, float startPtY, float endPtX, float endPtY, float scale,
		int calculatedFontSize, Typeface fontName) {
		OZTypeface typeFace1 = new OZTypeface(canvas, fontName);
		boolean isScaleChanged = this.m_scale != scale;

		setComponentBounds(startPtX, startPtY, endPtX, endPtY, scale);

		if (isFirst || this.old_scale != scale) {
			m_width = ((int) endPtX) - ((int) startPtX);
		}
		this.old_scale = scale;
		if (getPageView() != null) {
			_setComponentBounds((int) startPtX + getPageView().getUserOffSetX(), (int) startPtY
				+ getPageView().getUserOffSetY(), (int) endPtX + getPageView().getUserOffSetX(), (int) endPtY
				+ getPageView().getUserOffSetY());
		} else {
			_setComponentBounds((int) startPtX, (int) startPtY, (int) endPtX, (int) endPtY);
		}

		canvas.save();

		this.m_scale = scale;

		if (isShow && getPageView() != null) {
			startPtX -= getPageView().getUserOffSetX();
			startPtY -= getPageView().getUserOffSetY();
			endPtX -= getPageView().getUserOffSetX();
			endPtY -= getPageView().getUserOffSetY();
		}

		realDraw_paint1.reset();
		realDraw_paint1.setAntiAlias(true);
		realDraw_paint1.setColor(getComponentBackGroundColor());

		float alpha = Math.min(1, scale);

		comRectF.set(startPtX - alpha, startPtY - alpha, endPtX + alpha, endPtY + alpha);
		canvas.clipRect(comRectF);
		comRectF.set(startPtX, startPtY, endPtX, endPtY);

		canvas.drawRect(comRectF, realDraw_paint1);

		// Set Text Color
		realDraw_paint1.setColor(Color.BLACK);

		// Set Font Size
		m_textSize = Math.round(Math.abs(calculatedFontSize * scale));

		try {
			if (this.isFirst) {
				if (isTextBold()) {
					this.editText.setTypeface(typeFace1.getAndroidTypeface(), Typeface.BOLD);
				} else {
					this.editText.setTypeface(typeFace1.getAndroidTypeface());
				}
				this.isFirst = false;
			}
		} catch (Throwable ignored) {
		}
		typeFace1.setTypefaceToPaint(realDraw_paint1);
		realDraw_paint1.setTextSize(m_textSize);
		realDraw_paint1.setFakeBoldText(isTextBold());

		if (isScaleChanged) {
			_setComponentTextSize();
		}

		if (!isShow && mIsSetComponent && !_isDispose) {
			char showPasswordChar;
			if (this.mPasswordChar == '\u0000') {
				showPasswordChar = this.DOT;
			} else {
				showPasswordChar = this.mPasswordChar;
			}
			String textSource = editText.getText().toString();
			if (this.m_isShowPasswordChar) {
				StringBuffer strBuf = new StringBuffer();
				for (int i = 0; i < textSource.length(); ++i) {
					strBuf.append(showPasswordChar);
				}
				textSource = strBuf.toString();
			}
			String[] textSourceTokens;
			if (this.m_isMultiLine) {
				textSourceTokens = textSource.split("\n");
			} else {
				textSourceTokens = new String[] { textSource };
			}
			drawTextSelf(canvas, realDraw_paint1, textSourceTokens, getCompRect(), this.m_textSize,
				getComponentGravity());
		}

		// TextBox Border
		if (getComponentBackGroundColor() == 0 || !isShow) {
			if (borderType == 1 || forceBorder && borderType == 1) {
				realDraw_paint1.setAntiAlias(true);
				realDraw_paint1.setColor(Color.BLACK);
				realDraw_paint1.setStyle(Paint.Style.STROKE);
				realDraw_paint1.setStrokeWidth(0.21f * scale);
				canvas.drawRect(new Rect((int) startPtX, (int) startPtY, (int) endPtX, (int) endPtY), realDraw_paint1);
			}
		}

		if (isShow && borderType == 1 && !forceBorder) {
			realDraw_paint1.setColor(Color.BLACK);
			realDraw_paint1.setStyle(Paint.Style.STROKE);
			canvas.drawRect(new Rect((int) startPtX, (int) startPtY, (int) endPtX, (int) endPtY), realDraw_paint1);
		}

		canvas.restore();
	}

	public void realDrawEx(Canvas canvas, float startPtX, float startPtY, float endPtX, float endPtY, float scale,
		int calculatedFontSize, Typeface fontName, boolean forceDrawText) {
		OZTypeface typeFace1 = new OZTypeface(canvas, fontName);

		if (isExternalKeyboard()) {
			return;
		}
		setComponentBounds(startPtX, startPtY, endPtX, endPtY, scale);

		if (isFirst || this.old_scale != scale) {
			m_width = ((int) endPtX) - ((int) startPtX);
		}
		this.old_scale = scale;
		if (getPageView() != null) {
			_setComponentBounds((int) startPtX + getPageView().getUserOffSetX(), (int) startPtY
					+ getPageView().getUserOffSetY(), (int) endPtX + getPageView().getUserOffSetX(), (int) endPtY
					+ getPageView().getUserOffSetY());
		} else {
			_setComponentBounds((int) startPtX, (int) startPtY, (int) endPtX, (int) endPtY);
		}
		this.m_scale = scale;

		forceDrawText = this.getComponentBackGroundColor() != 0 && this.getComponentBackGroundAlpha() == 255
				&& !m_forceDraw ? false : forceDrawText;

		canvas.save();

		if (isHighlightMode() && !_isDispose) {
			drawHighlightRect(canvas, startPtX, startPtY, endPtX, endPtY, scale, calculatedFontSize, fontName);
		}

		if (isShow && getPageView() != null) {
			startPtX -= getPageView().getUserOffSetX();
			startPtY -= getPageView().getUserOffSetY();
			endPtX -= getPageView().getUserOffSetX();
			endPtY -= getPageView().getUserOffSetY();
		}
		if (m_forceDraw) {
			realDraw_paint1.reset();
			realDraw_paint1.setAntiAlias(true);
			realDraw_paint1.setColor(getComponentBackGroundColor());

			float alpha = Math.min(1, scale);
			comRectF.set(startPtX - alpha, startPtY - alpha, endPtX + alpha, endPtY + alpha);
			canvas.clipRect(comRectF);
			comRectF.set(startPtX, startPtY, endPtX, endPtY);
			canvas.drawRect(comRectF, realDraw_paint1);
		}

		// Set Font Size
		m_textSize = Math.round(Math.abs(calculatedFontSize * scale));

		try {
			if (isFirst) {
				if (isTextBold()) {
					editText.setTypeface(typeFace1.getAndroidTypeface(), Typeface.BOLD);
				} else {
					editText.setTypeface(typeFace1.getAndroidTypeface());
				}
				isFirst = false;
			}
		} catch (Throwable ignored) {
		}
		if (forceDrawText || m_forceDraw) {
			typeFace1.setTypefaceToPaint(realDraw_paint1);
			realDraw_paint1.setTextSize(m_textSize);
			realDraw_paint1.setFakeBoldText(isTextBold());
		}
		_setComponentTextSize();
		post(new EditTextPaddingRunnable(this));

		if (!isShow && mIsSetComponent) {
			String textSource = editText.getText().toString();
			if (this.m_isShowPasswordChar) {
				char showPasswordChar;
				if (this.mPasswordChar == '\u0000') {
					showPasswordChar = this.DOT;
				} else {
					showPasswordChar = this.mPasswordChar;
				}

				StringBuffer strBuf = new StringBuffer();
				for (int i = 0; i < textSource.length(); ++i) {
					strBuf.append(showPasswordChar);
				}
				textSource = strBuf.toString();
			}

			String[] newtextSource;
			if (this.m_isMultiLine) {
				newtextSource = textSource.split("\n");
			} else {
				newtextSource = new String[] { textSource };
			}

			realDraw_paint1.setColor(getComponentTextColor());

			drawTextSelf(canvas, realDraw_paint1, newtextSource, getCompRect(), this.m_textSize,
					getComponentGravity());
		}

		canvas.restore();
	}

	public void removeEditText() {
		post(new EditWndRefreshRunnable(this));

		forceBorder = false;
	}

	@Override
	public void removeFromParent() {
		if (this.isShow | this.forceBorder) {
			keyboardHide();
			this.editText.setFocusable(false);
		}
		flushInputControls();

		if (getParent() != null) {
			if (this.editTextScrollView != null) {
				editTextScrollView.setWillNotDraw(true);
			}
			if (this.editText != null) {
				this.editText.setWillNotDraw(true);
			}
			postDelayed(new EditRemoveRunnable(this), 200);
		}
	}

	public void requestComponentBounds(int x, int y, int width, int height) {
		int padding = (int) (1f * OZStorage.getDensityDPI());

		m_width = width - x + padding;
		m_height = height - y + padding;
		editText.setMinimumHeight(m_height);
		editText.measure(99999, 99999);

		editTextScrollView.setVisibility(View.VISIBLE);
		editTextScrollView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_width, m_height, x, y));
		if(mIsSetForceLayout) {
			ViewGroup.LayoutParams lParam = editText.getLayoutParams();
			boolean isSameSize = (lParam == null) || (m_width != lParam.width || m_height != lParam.height);
			if (isSameSize) {
				editText.setLayoutParams(new FrameLayout.LayoutParams(m_width, m_height));
			}
		}
		editTextScrollView.setFillViewport(true);
		if (!mIsSetComponent && (x != 0 || y != 0)) {
			ComponentMessageHandler handler = getCompHandler();

			Message msg = handler.obtainMessage(0x11005, this);
			// only the latest pending request is kept
			handler.removeMessages(msg.what);
			handler.sendMessageDelayed(msg, 20);
		}

		if (getWidth() == 0 && getParent() != null) {
			ViewGroup vGroup = (ViewGroup) getParent();
			if (vGroup != null) {
				layout(0, 0, vGroup.getWidth(), vGroup.getHeight());
			}
		}
	}

	public void requestComponentFocus() {
		if (!editText.isFocused()) {
			if (editTextScrollView.getParent() == null) {
				_setComponentTextSize();
				addView(editTextScrollView);
				if (editText.getParent() == null) {
					editTextScrollView.addView(editText);
				}
				getPageView().setShowEdit(this);
			}
			editText.requestFocus();
		}
	}

	public void requestFirstSetBound() {
		mIsSetComponent = true;
	}

	public void requestTextColor() {
		editText.setTextColor(getComponentTextColor());
	}

	public void requestTextSize() {
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_textSize);
	}

	@Override
	public ArrayList rightToolbarButtonsDefaultOrder() {
		ArrayList buttonIndexList = new ArrayList();
		if (isDialogKeyboard() || !isNormalType()) {
			if (isBillKeyboard() || isBarcodeType()) {
				buttonIndexList.add(1);
			}
		} else if (this.m_buttonAlign != 0) {
			if (this.m_buttonAlign == 1) {
				buttonIndexList.add(0);
				buttonIndexList.add(1);
			}
			buttonIndexList.add(2);
			buttonIndexList.add(3);
		}

		return buttonIndexList;
	}

	public boolean setAttributesFromIntent(Intent intent) {
		String component = intent.getStringExtra(EXTRA_ATTR_VALIDATION);
		boolean result = false;
		if (component != null) {

			setTooltipText(intent.getStringExtra(EXTRA_ATTR_TOOLTIP));
			if (getTooltip_2() != null) {
				boolean pn = intent.getBooleanExtra(EXTRA_ATTR_USE_PREVNEXT, false);
				if (pn) {
					setShowPrevNextBtn(pn);

					if (intent.getBooleanExtra(EXTRA_ATTR_ENABLE_PREV, false)) {
						setPrevCompId("exist");
					}
					if (intent.getBooleanExtra(EXTRA_ATTR_ENABLE_NEXT, false)) {
						setNextCompId("exist");
					}
				}

				setInputRender(intent.getBooleanExtra(EXTRA_ATTR_INPUT_RENDER, false));
				result = true;
				m_isIconType = intent.getBooleanExtra(EXTRA_ATTR_ICON_TYPE, true);
			}
			setOZInputComponentTitleTextAlignDirect(intent.getIntExtra(EXTRA_ATTR_TITLE_ALIGN,
					Gravity.CENTER));
		}
		return result;
	}

	public void setBarcodeType(String barcodeType) {
		this.m_strBarcodeType = barcodeType;
	}

	public void setComponentBorderType(int borderType) {
		this.borderType = borderType;
	}

	public void setComponentColor(int backColor, int textColor, int bacColorAlpha) {
		setComponentBackGroundColor(backColor, backColor != 0);
		setComponentTextColor(textColor);
		setComponentBackGroundAlpha(bacColorAlpha);
		setEditTextComponentColor(getComponentBackGroundColor(), getComponentTextColor(), getComponentBackGroundAlpha());
		if(isTransparentBackGround()){
			setComponentBackGroundColor(Color.TRANSPARENT, false);
		}
	}

	@Override
	public void setComponentColor(int backColor, int textColor, int bacColorAlpha, boolean override) {
		setComponentColor(backColor, textColor, bacColorAlpha);
	}

	@Override
	public void setComponentEnabled(boolean isEn) {
		super.setComponentEnabled(isEn);
		editText.setEnabled(isEn);
	}

	@Override
	public void setComponentFocus(boolean focus) {
		super.setComponentFocus(focus);

		if (!isChangedListener) {
			editText.addTextChangedListener(textWatcherInput);
			isChangedListener = true;
		}
		if (isNormalType() && !isExternalKeyboard() && !isDialogKeyboard()) {
			ComponentMessageHandler handler = getCompHandler();
			handler.sendMessageDelayed(handler.obtainMessage(0x11004, this), 250);
		}
	}

	public void setComponentGravity(int newGravity, boolean fixed) {
		super.setComponentTextGravity(fixed ? newGravity : newGravity | Gravity.TOP);

		editText.setGravity(getComponentGravity());
	}

	public void setComponentKeyboardType(int keyboardType, boolean isMultiLine, int maxLength,
		String passwordCharStr, boolean isShowPasswordChar, int keyboardInputType) {
		{
			// the address keyboard lives in an optional module loaded on first use
			if (ICEditWnd.LOADED_ADDRESS_MODULE == null && keyboardType == ICEditWnd.KEYBOARD_ADDRESS) {
				String e1 = "";
				try {
					ICEditWnd.LOADED_ADDRESS_MODULE = (Class.forName("oz.util.address.OZAddressView"));
				} catch (ClassNotFoundException | NoClassDefFoundError e) {
					e1 = e.getMessage();
				}
				if (ICEditWnd.LOADED_ADDRESS_MODULE == null) {
					Log.w("OZViewer", "Failed load ozrpack_address.jar : " + e1);
					keyboardType = KEYBOARD_DEFAULT;
				}
			}
		}
		this.m_type = keyboardType;
		this.m_isMultiLine = isMultiLine;
		this.m_maxLength = maxLength;
		this.mPasswordChar = (passwordCharStr == null || passwordCharStr.isEmpty() ? 0 : passwordCharStr.charAt(0));
		this.m_isShowPasswordChar = isShowPasswordChar;
		this.m_keyboardInputType = keyboardInputType;

		keyboardTypeSetting();
		if (!this.m_isShowPasswordChar) {
			this.editText.setSingleLine(!this.m_isMultiLine);
		}
	}

	public void setComponentText(String current, String original, int flag, int option, int returnKeyType) {
		this.m_IsSetText = true;
		this.m_text = current;
		this.m_original_text = original;
		if(mReturnType != returnKeyType) {
			mReturnType = returnKeyType;
			updateReturnKeyType();
		}
		if (isBarcodeType()) {
			if (this.m_barcodeEditText != null && !this.m_barcodeEditText.getText().toString().equals(current)) {
				this.m_barcodeEditText.setText(current);
			}
		} else if (isNFCType()) {
			;
		} else if (isBillKeyboard()) {
			OZBillKeyboardView billKeyboardView = getBillKeyboardView();
			if (billKeyboardView != null) {
				billKeyboardView.setRealText(current);
				billKeyboardView.requestUpdateText();
			}
		} else {
			if (isAddressKeyboard()) {
				;
			} else {
				try {
					if(isTransparentBackGround() && !isStatus(STATUS_SET_EDIT_TEXT_ALREADY_UPDATE)) {
						editText.setText("");
						addStatus(STATUS_SET_EDIT_TEXT_ALREADY_UPDATE);
					}

					this.m_IsNeedUpdate = false;
					this.editText.setText(current);
					this.editText.setSelection(current.length());
					this.m_comHeight = flag;
					this.m_compatibility = option;
					setFilters(editText);
				} catch (Throwable e) {
					Log.e("OZViewer", "setComponentText=" + e.getLocalizedMessage(), e);
				}
			}
		}
	}

	public void setEditTextPadding() {
		if (realDraw_paint1.measureText(editText.getText().toString()) < m_width) {
			float padding = m_width - realDraw_paint1.measureText(editText.getText().toString());
			padding = padding / 2;
			if (padding >= (pl * m_scale / 2)) {
				editText.setPadding((int)((pl * m_scale / 2)), (int)(pt * m_scale / 2),
						(int)((pl * m_scale / 2)), (int)(pb * m_scale / 2));
			} else {
				editText.setPadding((int) padding, 0, (int) padding, 0);
			}
		} else {
			editText.setPadding(0, 0, 0, 0);
		}
	}

	public void setFilters(EditText editText) {
		if (isNumericKeyboard()) {
			ArrayList filterList = new ArrayList();

			if (!m_isMultiLine) {
				if(Build.VERSION.SDK_INT >= 30) {
					filterList.add(new InputFilter.LengthFilter(5000));
				}
			}

			/*
			 * point관련 filter 추가(numeric일때만)
			 */
			if(dot_move_filter == null) {
				dot_move_filter = new NumberInputFilter(this, editText);
			}

			filterList.add(dot_move_filter);

			InputFilter[] filterArray = new InputFilter[filterList.size()];
			filterList.toArray(filterArray);
			editText.setFilters(filterArray);
		}
	}

	public void setNextCompId(String nextCompId, boolean isEditText) {
		setNextCompId(nextCompId);
		this.m_isEditTextNextCompId = isEditText;
	}

	public void setPrevCompId(String prevCompId, boolean isEditText) {
		setPrevCompId(prevCompId);
		this.m_isEditTextPrevCompId = isEditText;
	}

	public void setRequesterWnd() {
		mNFCWaitList.add(this);
	}

	public void setSelection(int start, int end) {
		if (isBillKeyboard()) {
			if (mPopupDlg != null && mPopupDlg.isShowing()) {
				OZBillKeyboardView oBillKeyboardView = getBillKeyboardView();
				if (oBillKeyboardView != null) {
					oBillKeyboardView.setCaret(start);
				}
			}
		} else if (isAddressKeyboard()) {
			;
		} else {
			EditText tEditText = getDisplayEditText();

			int lastIndex = tEditText.getText().length();

			if (start > lastIndex) {
				start = lastIndex;
			}
			if (end < 0 || end > lastIndex) {
				end = lastIndex;
			}

			try {
				if (start == end) {
					if (tEditText.getSelectionEnd() != end) {
						tEditText.setSelection(end);
					}
				} else {
					if (tEditText.getSelectionStart() != start || tEditText.getSelectionEnd() != end) {
						tEditText.setSelection(start, end);
					}
				}
			} catch (Exception e) {
				// do nothing
			}
		}
	}

	@Override
	public void setStatus(int status) {
		boolean bStatus = isStatus(STATUS_SET_EDIT_TEXT_ALREADY_UPDATE);
		super.setStatus(status);
		// keep the text-already-updated flag across status changes
		if (bStatus) {
			addStatus(STATUS_SET_EDIT_TEXT_ALREADY_UPDATE);
		}
	}

	public void setTextBoxUseHighlight(boolean isHighlight) {
		m_isHighlight = isHighlight;
	}

	public void showEditText() {
		if (editText.isFocused() && isForceTransparentTextColor()) {
			isForceChangedTextColor = false;

			ComponentMessageHandler handler = getCompHandler();
			handler.sendMessage(handler.obtainMessage(0x11002, this));
		}
	}
}

/*
 * Edits a number through a popup dialog, where a signed decimal EditText sits between plus and
 * minus buttons; on the form itself the component only paints a highlight. Open or onClick builds
 * the dialog and sizes a DecimalFormat from the longest fraction among the text, step, max and
 * min. PlusMinusAction then steps the value, and CheckMaxMinValue clamps it and enables or
 * disables the two buttons. Enter, Tab, OnConfirmClick and OnNextClick all go through confirm,
 * which normalizes and clamps the text, reports it through nativeOnClick and then calls
 * UpdateValue. m_textClone keeps the value given to setComponentText and stands in when the typed
 * text cannot be used.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.viewer.ui.df.DFUtils;
import oz.viewer.ui.dlg.OZUtilView;

import app.ui.callbacks.NumericConfirmClickListener;
import app.ui.callbacks.NumericUpdateClickListener;
import app.ui.callbacks.NumericUpDownDismissListener;
import app.ui.callbacks.NumericUpDownTextWatcher;
import app.ui.callbacks.FocusOnTouchListener;
import app.ui.callbacks.NumericEditorActionListener;
import app.ui.callbacks.NumericClickRunnable;
import app.ui.callbacks.ButtonHolder;
import app.ui.callbacks.PlusButtonListener;
import app.ui.callbacks.NumericMinusClickListener;
import app.ui.callbacks.NumericClearClickListener;
import app.ui.callbacks.NumericToolbarUpdateClickListener;
import app.ui.callbacks.NumericToolbarConfirmClickListener;
import app.ui.callbacks.NumericPrevClickListener;
import app.ui.callbacks.NumericNextClickListener;

public class ICNumericUpDownWnd  extends OZInputComponent
{
	public ICNumericUpDownWnd(Context context)
	{
		super(context,60);
		setBackgroundColor(Color.TRANSPARENT);
		bringToFront();
		realDraw_paint = OZInputComponent.createPaintGraphicType();
	}

	/**
	 * Set to false when onClick opens the dialog. onClick will not open another dialog while this
	 * is false or while mPopupDlg is set.
	 */
	public boolean isClosedPopup = true;
	public String m_text;
	/**
	 * Original value. PlusMinusAction and confirm fall back to it when the edit holds empty text,
	 * a lone "." or a lone "-".
	 */
	public String m_textClone;
	public void setComponentText(String text)
	{
		m_text = text;
		m_textClone = text;
	}

	@Override
	public boolean supportDescription(){return true;}

	public native void nativeOnClick(String text);
	public void setMaxValue(double maxValue)
	{
		m_dMaxValue = maxValue;
	}

	public void setMinValue(double minValue)
	{
		m_dMinValue = minValue;
	}

	public void setUpDownValue(double upDownValue)
	{
		m_dUpDownValue = upDownValue;
	}
	public double m_dMaxValue;
	public double m_dMinValue;
	public double m_dUpDownValue;
	public EditText numberEdit;
	public Dialog mPopupDlg;
	public boolean m_isAllowedEmpty;
	public void setAllowedEmpty(boolean allowed){ m_isAllowedEmpty = allowed; }
	public OZButton OZButtonPlus;
	public OZButton OZButtonMinus;
	public DecimalFormat _numberFormat;
	/**
	 * Clamps value to the range min to max and updates the buttons. Reaching or passing max
	 * disables plus, and reaching or passing min disables minus. With max 10 and value 10, plus
	 * becomes unclickable and 10 is returned.
	 */
	private double CheckMaxMinValue(double value)
	{
		if (m_dMaxValue <= value)
		{
			if (OZButtonPlus != null) OZButtonPlus.setClickable(false);	
			value = m_dMaxValue;
		}
		else
		{
			if (OZButtonPlus != null) OZButtonPlus.setClickable(true);
		}
		if (m_dMinValue >= value)
		{
			if (OZButtonMinus != null) OZButtonMinus.setClickable(false);
			value = m_dMinValue;
		}
		else
		{
			if (OZButtonMinus != null) OZButtonMinus.setClickable(true);
		}
		return value;
	}

	@Override
	public boolean OnEnterKeyPress(KeyEvent event)
	{
		confirm();
		endIgnoreScrollEvent();
		closeInputComponentDialog();
		return true;
	}

	@Override
	public boolean OnESCKeyPress(KeyEvent event)
	{
		// ESC 시 원래 있던 값으로 UI 를 갱신
		UpdateValue();
		endIgnoreScrollEvent();
		// Only dismisses the dialog. mPopupDlg stays set here, while closeInputComponentDialog
		// also clears it.
		mPopupDlg.dismiss();
		return true;
	}


	@Override
	public boolean OnTabKeyPress(KeyEvent event)
	{
		// Shift+Tab moves to the previous component and plain Tab moves to the next, after the
		// value is committed.
		boolean isShiftTab = event.isShiftPressed();
		confirm();
		showPrevNextComp(isShiftTab?getPrevCompId():getNextCompId(), isShiftTab);
		closeInputComponentDialog();
		return true;
	}

	/**
	 * Needs numberEdit and _numberFormat, which onClick creates before the dialog is shown.
	 */
	public final void PlusMinusAction(boolean bIsPlus)// true:Plus false:Minus
	{
		m_text = numberEdit.getText().toString();
		
		// When an empty value is allowed, stepping from empty starts at the minimum, for example
		// "0.0" for min 0.
		if(m_isAllowedEmpty && "".equals(m_text))
		{
			m_text = ""+m_dMinValue;
		}
		
		// Otherwise empty text falls back to the original value, or to "0" if that is empty too.
		if("".equals(m_text))
		{
			m_text = "".equals(m_textClone) ? "0" : m_textClone;
		}

		double val = Double.parseDouble(m_text);
		// The parsed text is clamped first, so a value typed outside the range steps from the
		// nearest bound.
		if (m_dMaxValue < val) val = m_dMaxValue;
		else if (m_dMinValue > val) val = m_dMinValue;

		double dUpDownValue = m_dUpDownValue;
		if (!bIsPlus) dUpDownValue*=-1;
		// With min 0, max 10, step 0.5 and text "9.8", plus gives 10.3, which is clamped to 10, so
		// plus is disabled and format "0.#" shows "10".
		val = CheckMaxMinValue(val + dUpDownValue);

		m_text = _numberFormat.format(val);
		numberEdit.setText(m_text);
	}

	private OZButton getPlusButton()
	{
		OZButton OZButtonPlus = new OZButton(getContext());
		OZButtonPlus.setText("+");
		OZButtonPlus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);
		OZButtonPlus.setAutoTextSize(false);
		return OZButtonPlus;
	}

	private OZButton getMinusButton()
	{
		OZButton OZButtonMinus = new OZButton(getContext());
		OZButtonMinus.setText("-");
		OZButtonMinus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);
		OZButtonMinus.setAutoTextSize(false);
		return OZButtonMinus;
	}

	private EditText getNumericEditText()
	{
		EditText numberEdit = new EditText(getContext());
		// Empty text shows "0" unless an empty value is allowed.
		numberEdit.setText(m_isAllowedEmpty || !m_text.equals("")?m_text:"0");
		numberEdit.setGravity(Gravity.CENTER);
		numberEdit.setFocusableInTouchMode(true);
		numberEdit.setFocusable(false);
		numberEdit.setInputType(
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED |
				InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The text watcher is attached only in allow-empty mode.
		if (m_isAllowedEmpty) numberEdit.addTextChangedListener(new NumericUpDownTextWatcher(this));
		numberEdit.setOnTouchListener(new FocusOnTouchListener());
		numberEdit.setOnEditorActionListener(new NumericEditorActionListener(this));
		return numberEdit;
	}

	@Override
	public void realDraw(Canvas canvas, float left, float top, float right,
							  float bottom, float drawWeight, int color,
							  Typeface faceType)
	{
		DFUtils.d("numeric realDraw!! 111 ");
		// Draws only the highlight rectangle, and only while in highlight mode and not disposed;
		// otherwise nothing is painted.
		if(isHighlightMode() && !_isDispose)
		{
			DFUtils.d("numeric realDraw!! 2222");
			drawHighlightRect(canvas,left, top, right, bottom, drawWeight, color, faceType);
			return;
		}
	}

	@Override
	public boolean OnConfirmClick(Object obj)
	{
		confirm();
		endIgnoreScrollEvent();
		mPopupDlg.dismiss();
		return true;
	}

	@Override
	public boolean OnNextClick(Object obj)
	{
		confirm();
		showPrevNextComp(getNextCompId(), false);
		closeInputComponentDialog();
		return true;
	}
	/**
	 * Decides the string passed to nativeOnClick, then refreshes the UI through UpdateValue.
	 */
	public final void  confirm()
	{
		String strClickCallBackValue = numberEdit.getText().toString();
		
		// Empty text (when empty is not allowed), "." and "-" cannot be parsed, so each is
		// replaced by the original value.
		if (!m_isAllowedEmpty && strClickCallBackValue.equals(""))
			strClickCallBackValue = m_textClone;
		else if (strClickCallBackValue.equals("."))
			strClickCallBackValue = m_textClone;
		else if (strClickCallBackValue.equals("-"))
			strClickCallBackValue = m_textClone;
		

		// Reached when empty is allowed or the original value was empty: an empty string is
		// reported without parsing.
		if(strClickCallBackValue.equalsIgnoreCase(""))
		{
			nativeOnClick(strClickCallBackValue);
			UpdateValue();
			return;
		}
		if(Double.parseDouble(strClickCallBackValue) > m_dMaxValue)
		{
			// Whole bounds are sent without a fraction. Max 100.0 becomes "100", while 2.5 stays
			// "2.5".
			if((m_dMaxValue%1) == 0)
			{
				strClickCallBackValue = Integer.toString((int) m_dMaxValue);
			}
			else
			{
				strClickCallBackValue = Double.toString(m_dMaxValue);
			}
			nativeOnClick(strClickCallBackValue);
		}
		else if (Double.parseDouble(strClickCallBackValue) < m_dMinValue)
		{
			if((m_dMinValue%1) == 0)
			{
				strClickCallBackValue = Integer.toString((int) m_dMinValue);
			}
			else
			{
				strClickCallBackValue = Double.toString(m_dMinValue);
			}
			nativeOnClick(strClickCallBackValue);
		}
		else
		{
			double nValue = Double.parseDouble(strClickCallBackValue) ;
			
			// A whole in-range value loses its fraction, so "5.0" becomes "5".
			if((nValue%1) == 0)
			{
				strClickCallBackValue = Integer.toString((int) nValue);
			}
			else
			{
				// Drops the sign and any run of two or more leading zeros, adds "0" before a
				// leading dot, then puts the sign back. "-00.50" becomes "00.50", then ".50", then
				// "0.50", then "-0.50".
				String strTrimmedValue = strClickCallBackValue.replaceAll("-", "").replaceAll("^0{2,}","");
				//0. 으로 시작하지 않고 .으로 시작할때 강제로 0을 붙인다.
				if (strTrimmedValue.startsWith(".")) strTrimmedValue = "0" + strTrimmedValue;
				// 마이너스 기호가 없어져서 추가
				if (strClickCallBackValue.startsWith("-")) strTrimmedValue = "-" + strTrimmedValue;

				// Strips trailing zeros, turning "-0.50" into "-0.5". The value is not whole, so a
				// nonzero fraction digit stops the loop before the dot.
				while(strTrimmedValue.endsWith("0"))
				{
					strTrimmedValue = strTrimmedValue.substring(0, strTrimmedValue.length()-1);
				}
				strClickCallBackValue = strTrimmedValue;
			}
			nativeOnClick(strClickCallBackValue);
		}
		
		UpdateValue();
	}

	@Override
	public boolean OnDelKeyPress(KeyEvent event)
	{
		// In allow-empty mode Delete clears the value, enables minus and greys out the init
		// button. Returning false leaves the key to default handling.
		if (m_isAllowedEmpty)
		{
			numberEdit.setText("");
			OZButtonMinus.setClickable(true);
			if (initBtn != null)
			{
				initBtn.setClickable(false);
				changeDrawable(initBtn, "resource/default_btn_empty_d@2x.png", m_isIconType);
			}
			return true;
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public void Open() {
		super.Open();
		// With the soft keyboard up, it is removed and scroll events are ignored, and
		// NumericClickRunnable is posted 200 ms later instead of handling the click at once.
		if(isOpenKeyboard())
		{
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			postDelayed(new NumericClickRunnable(ICNumericUpDownWnd.this), 200);
		}
		else
		{
			onClick();
		}
	}

	public void onClick()
	{
		// Acts only when the component is enabled, input is enabled overall and the document is an
		// eform.
		if(getComponentEnabled() && nativeEnableInputAll() && isEform())
		{
			// Opens only if no dialog exists, the popup flag says closed and the base class
			// permits a dialog.
			if(mPopupDlg == null && isClosedPopup && ableOpenInputComponentDialog())
			{
				openInputComponentDialog(this);
				isClosedPopup = false;
				nativeOnFocus(true);
				/* 액션, 오픈 상태 인데 또 누르는 경우에는 창을 닫는다. */ 
				if(isStatus(new int[]{64, 32}))
				{
					nativeOnFocus(false);
					closeInputComponentDialog();
					return;
				}
				else
				{
					updateHighlightRect();
					// Holds the fraction digit counts of the text, step, max and min. The largest
					// sets the format: text "1.25" with step 0.5 gives counts 2 and 1, so the
					// pattern is "0.##".
					int[] numericValues = new int[4];
					String[] strNumericValueSize = OZUtilView.split(m_text, ".");
					numericValues[0] = strNumericValueSize.length > 1 ?strNumericValueSize[1].length():0;

					String[] strUpDownValueSize = OZUtilView.split(Double.toString(m_dUpDownValue), ".");
					numericValues[1] = strUpDownValueSize.length > 1 ?strUpDownValueSize[1].length():0;
					
					String[] strMaxValueSize = OZUtilView.split(Double.toString(m_dMaxValue), ".");
					numericValues[2] = strUpDownValueSize.length > 1 ?strMaxValueSize[1].length() :0;
		
					String[] strMinValueSize = OZUtilView.split(Double.toString(m_dMinValue), ".");
					numericValues[3] = strUpDownValueSize.length > 1 ?strMinValueSize[1].length() :0;
					
					// After sorting ascending, index 3 holds the maximum count.
					Arrays.sort(numericValues);
					int iSize = numericValues[3];
					
					StringBuffer decimalBuffer = new StringBuffer("0.");
					for(int i=0; i<iSize; i++)
					{
						decimalBuffer.append("#");
					}
					
					_numberFormat = new DecimalFormat(decimalBuffer.toString());
					OZButtonPlus = getPlusButton();
					OZButtonMinus = getMinusButton();
					
					numberEdit = getNumericEditText();
					initProp();
					
					ArrayList<ButtonHolder> toolBarBtnList = new ArrayList<ButtonHolder>();
					OZInputComponentDialogBuilder dBuilder = new OZInputComponentDialogBuilder(this, getContext());
					dBuilder.setTitle(getTooltip_2());
					dBuilder.setDescription(getDescription());
					dBuilder.setMinWidth(
							OZStorage.DpToPx(getContext(), 550, true, true, true));
					
					// Plus, edit and minus are added with id 12000, and that container is looked
					// up after show to add padding.
					dBuilder.addButton(OZButtonPlus, 12000, new PlusButtonListener(this));
					dBuilder.addView(numberEdit, 12000);
					dBuilder.addButton(OZButtonMinus, 12000, new NumericMinusClickListener(this));
					
					// Icon type or prev/next mode uses a custom toolbar: an optional init (clear)
					// button, cancel, confirm, and prev/next when they are shown. Other modes use
					// the builder's own positive and negative buttons.
					if(m_isIconType || isEnablePrevNext())
					{
						// The init button starts disabled when the current text is empty.
						if(m_isAllowedEmpty)
						{
							if(!"".equals(m_text))
								setEnableInitBtn(true);
							else
								setEnableInitBtn(false);
							initBtn = getInitButton(!isEnableInitBtn());
							toolBarBtnList.add(new ButtonHolder(this, initBtn, 2, new NumericClearClickListener(this)));
						}
						dBuilder.setUseCustomView(true);
						NumericToolbarUpdateClickListener numericUpDownCancelListener;
						numericUpDownCancelListener = new NumericToolbarUpdateClickListener(
									ICNumericUpDownWnd.this);
						toolBarBtnList.add(new ButtonHolder(this, getCancelButton(), 4, numericUpDownCancelListener));

						NumericToolbarConfirmClickListener numericUpDownConfirmListener;
						numericUpDownConfirmListener = new NumericToolbarConfirmClickListener(
									ICNumericUpDownWnd.this);

						OZButton okbtn = getConfirmButton();
						toolBarBtnList.add(new ButtonHolder(this, okbtn, 3, numericUpDownConfirmListener));
						
						if(isEnablePrevNext() && isShowPrevNextBtn())
						{
							NumericPrevClickListener numericUpDownPrevListener;
							numericUpDownPrevListener = new NumericPrevClickListener(
									ICNumericUpDownWnd.this);
							
							NumericNextClickListener numericUpDownNextListener;								
							numericUpDownNextListener = new NumericNextClickListener(
									ICNumericUpDownWnd.this);
							
							//Prev 버튼 생성
							OZButton prevBtn = getPrevButton();
							//Next 버튼 생성
							OZButton nextBtn = getNextButton();
							toolBarBtnList.add(new ButtonHolder(this, prevBtn, 0, numericUpDownPrevListener));
							toolBarBtnList.add(new ButtonHolder(this, nextBtn, 1, numericUpDownNextListener));
						}
						
					}
					else
					{
						if(hasTooltip())
						{
							dBuilder.setUseCustomTitle(240);
						}
						else
						{
							// Without a tooltip, a fixed title and the platform info icon are
							// used.
							dBuilder.getBuilder().setTitle("NumericUpDown");
							dBuilder.getBuilder().setIcon(android.R.drawable.ic_dialog_info);
							dBuilder.setUseCustomTitle(0);
						}
						dBuilder.getBuilder().setPositiveButton(OZAndroidResource.getResource(60014),
								new NumericConfirmClickListener(ICNumericUpDownWnd.this));
						dBuilder.getBuilder().setNegativeButton(OZAndroidResource.getResource(60015),
								new NumericUpdateClickListener(ICNumericUpDownWnd.this));
						dBuilder.getBuilder().setView(dBuilder.createCustomView());
					}
					addToolbarButtons(dBuilder, toolBarBtnList);
					// findViewById below works only after show has built the dialog's views.
					mPopupDlg = dBuilder.create();
					mPopupDlg.setOnDismissListener(new NumericUpDownDismissListener(ICNumericUpDownWnd.this));
					mPopupDlg.show();
					
					// View 9999 is made focusable and takes focus once the dialog is visible.
					View view = mPopupDlg.findViewById(9999);
					view.setFocusable(true);
					view.setFocusableInTouchMode(true);
					view.requestFocus();
					
					View rootView = mPopupDlg.findViewById(12000);
					rootView.setPadding(OZStorage.padding_5, OZStorage.padding_5, OZStorage.padding_5, OZStorage.padding_5);
					
					onDialogChangeOrientation(mPopupDlg);
					// An empty allowed value leaves both buttons enabled. Otherwise
					// CheckMaxMinValue runs only to set the buttons' clickability, and its result
					// is discarded.
					if(m_isAllowedEmpty && m_text.equals(""))
					{
						OZButtonMinus.setClickable(true);
						OZButtonPlus.setClickable(true);
					}
					else
					{
						if(m_text.equals("")) m_text = "0";
						CheckMaxMinValue(Double.parseDouble(m_text));
					}
				}
			}
			else if(isInputRender() && !ableOpenInputComponentDialog() &&
					getOpenDialogComponent()!=ICNumericUpDownWnd.this)
			{
				onCloseInputComponent(false);
			}
		}
		
		// If no dialog is open, including after the 64/32 close branch cleared it, the status and
		// highlight are reset.
		if(mPopupDlg==null)
		{
			setStatus(0);
			clearHighlightRect();
		}


	}
	
	@Override
	public void closeInputComponentDialog()
	{
		// Clearing mPopupDlg lets a later onClick build a new dialog.
		if(mPopupDlg != null)
		{
			mPopupDlg.dismiss();
			mPopupDlg=null;
		}
		super.closeInputComponentDialog();
	};
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Without an open dialog, only the base handling runs.
		if(mPopupDlg==null)
		{
			super.onConfigurationChanged(newConfig);
			return;
		}		 
		// An open dialog is laid out again for landscape or portrait before the base handling.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
			||newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			onDialogChangeOrientation(mPopupDlg);
		}
		super.onConfigurationChanged(newConfig);
	}
	
}

/*
 * Implements a numeric up/down input: a row with a check view, minus button, EditText, plus button
 * and reset button, plus a confirm button underneath. create reads the bounds, step and
 * empty-allowed flag from DFNumberInterface before building the views. adjustText normalizes and
 * clamps the typed text into the value, and plusMinusAction adds or subtracts the step from it.
 * The result is formatted with a DecimalFormat whose fraction digits follow the most precise of
 * the text, step and bounds. Listener objects in other classes get this instance and work through
 * its public fields and methods.
 */
package oz.viewer.ui.df.view;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;
import oz.viewer.ui.dlg.OZUtilView;

import belvedex.NumberButtonClickListener;
import belvedex.NumberEditorActionListener;
import belvedex.NumberFocusChangeListener;
import belvedex.NumberFocusHandler;
import belvedex.NumberLayoutListener;
import belvedex.NumberTextWatcher;
import belvedex.FocusOnTouchListener;

public class DFInputCompNumber extends DFInputCompView {

    private final static int MSG_REQUEST_FOCUS = 0x00;
    private final static int MSG_CLEAR_FOCUS = 0x01;

    /**
     * The handler and listeners take this component, which is why several fields below are public.
     */
    public final Handler handler = new NumberFocusHandler(this);
    private View.OnClickListener onClickListener = new NumberButtonClickListener(this);
    private ViewTreeObserver.OnGlobalLayoutListener gListener = new NumberLayoutListener(this);
    /**
     * The timer and task are not used by this class's own methods; they are exposed for the
     * listener classes.
     */
    public Timer timer;
    public TimerTask task;

    public DFSelectItemView minusButton, plusButton;
    public EditText editText;
    private DFCheckView checkView;
    public Button resetButton;

    /**
     * Built in setNumberFormat; plusMinusAction uses it to render stepped values.
     */
    public DecimalFormat _numberFormat;
    public double mMaxValue, mMinValue;
    private double mUpDownValue;
    /**
     * Working text, refreshed from the value by setProperty and plusMinusAction.
     */
    public String mText;
    /**
     * The minimum as text without a trailing ".0" when it is whole; used as the clamp and fallback
     * text.
     */
    private String mMinValueString;
    /**
     * When false, empty text is shown as "0" and the reset button starts hidden.
     */
    public boolean mIsAllowEmpty;

    private static final int DP_SPACE_16 = 16;
    private static final int DP_IMAGE_SIZE = 18;
    private static final int DP_BTN_SIZE = 50;
    private static final int DP_TEXTBOX_MARGIN = 10;
    private static final int DP_TEXTVIEW_SIZE = 220;

    public DFInputCompNumber(Context context, DFNumberInterface dfInput) {
        super(context, dfInput);
        // At this point mMinValue is still the field default 0.0, which gives "0". setProperty
        // recomputes the string once the real minimum is read.
        updateMinValueString();
    }

    public final DFNumberInterface getInterface() {
        return (DFNumberInterface) getDFInterface();
    }

    /**
     * Whole minimums drop the fraction: 5.0 gives "5" and 2.5 gives "2.5". Values outside int
     * range fail the comparison and keep Double.toString.
     */
    private void updateMinValueString() {
        int iMinValue = (int) mMinValue;
        if (mMinValue == (double) iMinValue) {
            mMinValueString = Integer.toString(iMinValue);
        } else {
            mMinValueString = Double.toString(mMinValue);
        }
    }

    @Override
    public void callOnValueChanged() {
        // editText is null until create runs. Once it exists, the text is normalized before
        // listeners are notified.
        if (editText != null) {
            adjustText();
        }

        super.callOnValueChanged();
    }

    public void create(int cols, int rows) {
        // Must run first, because setEditText, setResetButton and setNumberFormat read mText,
        // mIsAllowEmpty and the bounds.
        setProperty();

        LinearLayout verLayer = new LinearLayout(getContext());
        verLayer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout layer = new LinearLayout(getContext());
        layer.setOrientation(LinearLayout.HORIZONTAL);
        layer.setGravity(Gravity.CENTER_VERTICAL);

        int imageSize = DFUtils.toDP(getContext(), DP_IMAGE_SIZE);

        minusButton = new DFSelectItemView(getContext(), DFUtils.getImageDrawable(getContext(), 21), 6f,
                DFStyleManager.IC_NUMERICUPDOWN_BUTTON_BACKGROUND_COLOR, DFStyleManager.IC_NUMERICUPDOWN_BUTTON_COLOR);
        minusButton.setImageViewSize(imageSize, -2);
        minusButton.setInnerLayoutGravity(Gravity.CENTER);
        minusButton.setOnClickListener(onClickListener);
        minusButton.setOnTouchListener(DFOnTouchListener);
        minusButton.setOnlyUseImageButton(false);

        plusButton = new DFSelectItemView(getContext(), DFUtils.getImageDrawable(getContext(), 22), 6f,
                DFStyleManager.IC_NUMERICUPDOWN_BUTTON_BACKGROUND_COLOR, DFStyleManager.IC_NUMERICUPDOWN_BUTTON_COLOR);
        plusButton.setImageViewSize(imageSize);
        plusButton.setInnerLayoutGravity(Gravity.CENTER);
        plusButton.setOnClickListener(onClickListener);
        plusButton.setOnTouchListener(DFOnTouchListener);
        plusButton.setOnlyUseImageButton(false);

        setEditText();
        setResetButton(layer);
        setNumberFormat();

        // Both buttons are square, 50dp per side.
        int textSize = DFUtils.toDP(getContext(), DP_BTN_SIZE);
        int magin = DFUtils.toDP(getContext(), DP_TEXTBOX_MARGIN);
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineParam.setMargins(magin, 0, magin, 0);

        checkView = new DFCheckView(getContext());
        layer.addView(checkView);
        layer.addView(minusButton, new LinearLayout.LayoutParams(textSize, textSize));
        layer.addView(editText, lineParam);
        layer.addView(plusButton, new LinearLayout.LayoutParams(textSize, textSize));
        layer.addView(resetButton);

        verLayer.addView(layer);
        verLayer.addView(createConfirmBtn(verLayer));

        addView(verLayer);
    }

    private void setProperty() {
        // Update fetched value
        mText = getValidValue();
        mUpDownValue = ((DFNumberInterface) getDFInterface()).getIncrement();
        mMinValue = ((DFNumberInterface) getDFInterface()).getMinValue();
        updateMinValueString();
        mMaxValue = ((DFNumberInterface) getDFInterface()).getMaxValue();

        //  "" 값이 있어도 되는지 여부 지정한다
        mIsAllowEmpty = ((DFNumberInterface) getDFInterface()).isAllowEmpty();
    }

    private void setEditText() {
        editText = new EditText(getContext());
        // When empty input is not allowed, empty text is shown as "0". Otherwise mText is shown
        // unchanged.
        editText.setText(mIsAllowEmpty == false ? "".equals(mText) ? "0" : mText : mText);

        DFStyleManager StyleMgr = DFStyleManager.getInstance();
        int text_color = DFUtils.getRGB((Integer) StyleMgr.getStyle(DFStyleManager.IC_NUMERICUPDOWN_FONT_COLOR));
        editText.setTextSize(((Integer) StyleMgr.getStyle(DFUtils.getFontSizeKey(getContext(), DFStyleManager.IC_NUMERICUPDOWN_FONT_SIZE_NORMAL, DFStyleManager.IC_NUMERICUPDOWN_FONT_SIZE_SMALL)))
        );
        editText.setGravity(Gravity.CENTER);
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(false);
        editText.setTextColor(text_color);
        // A signed decimal keyboard lets a lone "-" or "." be typed; adjustText treats those as
        // incomplete input.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        int border_color = DFUtils.getRGB((int) StyleMgr.getStyle(DFStyleManager.IC_NUMERICUPDOWN_BUTTON_COLOR));
        editText.setBackground(new DFInputCompTextBox.DFSingleLineDrawable(0, border_color, false));
        editText.setHint(getInterface().getPlaceholder());
        editText.setHintTextColor(DFUtils.getPlaceHolderColor(text_color));
        editText.addTextChangedListener(new NumberTextWatcher(this));
        editText.setOnTouchListener(new FocusOnTouchListener());
        editText.setOnEditorActionListener(new NumberEditorActionListener(this));

        // Removed again in disposeInternal.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(gListener);
        editText.setOnFocusChangeListener(new NumberFocusChangeListener(this));
    }

    private void setResetButton(ViewGroup layer) {

        int size = 22;
        this.resetButton = new DFClearButton.Builder(layer).setOnClickListener(this.onClickListener).setSizeDP(size).setLayoutMarginLeftDP(DP_SPACE_16).create();
        // Shown only when an empty value is allowed.
        this.resetButton.setVisibility(this.mIsAllowEmpty == true ? View.VISIBLE : View.INVISIBLE);
    }

    private void setNumberFormat() {
        // Counts the digits after '.' in the text, the step, the max and the min. For example,
        // text "1.25" with step 0.5, max 100.0 and min 0.0 gives 2, 1, 1 and 1. Double.toString
        // always writes at least one fraction digit for the doubles.
        int[] dotLength = new int[4];

        dotLength[0] = OZUtilView.split(mText, ".").length > 1 ? OZUtilView.split(mText, ".")[1].length() : 0;
        dotLength[1] = OZUtilView.split(Double.toString(mUpDownValue), ".").length > 1 ?
                OZUtilView.split(Double.toString(mUpDownValue), ".")[1].length() : 0;
        dotLength[2] = OZUtilView.split(Double.toString(mMaxValue), ".").length > 1 ?
                OZUtilView.split(Double.toString(mMaxValue), ".")[1].length() : 0;
        dotLength[3] = OZUtilView.split(Double.toString(mMinValue), ".").length > 1 ?
                OZUtilView.split(Double.toString(mMinValue), ".")[1].length() : 0;

        // After sorting ascending, index 3 holds the largest count.
        Arrays.sort(dotLength);

        int maxFraction = dotLength[3];
        // Optional '#' digits drop trailing zeros, so with "0.##" the value 3.0 is formatted as
        // "3" and 1.25 as "1.25".
        StringBuffer buffer = new StringBuffer("0.");
        for (int i = 0; i < maxFraction; i++) {
            buffer.append("#");
        }

        _numberFormat = new DecimalFormat(buffer.toString());
    }

    /*
     * 값의 유효성 확인 후 보정된 값을 설정
     */
    public final void adjustText() {
        double current_value;
        // Empty text when empty is not allowed, or a lone "." or "-", falls back to the stored
        // value.
        String temp = editText.getText().toString();
        if (((mIsAllowEmpty == false) && temp.isEmpty()) || temp.equals(".") || temp.equals("-"))
            temp = getValue() != null ? getValue().toString() : "";
        if (temp.isEmpty()) {//가장 처음 진입 시 "" 처리필요
            setValue(temp);
        } else if (Double.parseDouble(temp) > mMaxValue) {
            if (mMaxValue % 1 != 0) {
                temp = Double.toString(mMaxValue);
            } else {
                temp = Integer.toString((int) mMaxValue);
            }
            setValue(temp);
        } else if (Double.parseDouble(temp) < mMinValue) {
            temp = mMinValueString;
            setValue(temp);
        } else {
            current_value = Double.parseDouble(temp);
            // Fractional text is normalized around its sign. For example, "-00.50" becomes
            // "00.50", then ".50", then "0.50", then "-0.50", and finally "-0.5" once trailing
            // zeros are stripped.
            if (current_value % 1 != 0) {
                temp = temp.replaceAll("-", "");
                temp = temp.replaceAll("^0{2,}", ""); // "00" or "000" 시작하는 숫자 예외처리
                if (temp.startsWith(".")) temp = "0".concat(temp);
                if (current_value < 0) temp = "-".concat(temp);
                while (temp.endsWith("0"))
                    // "XXX.000" 해당하는 숫자 딱 맞출것
                    temp = temp.substring(0, temp.length() - 1);
            } else {
                // Whole values lose leading zeros and any fraction, so "007" and "7.0" both become
                // "7".
                temp = Integer.toString((int) current_value);
            }
            setValue(temp);
        }
    }

    /*
     * 값을 보정한 뒤 증감 단위만큼 더하거나 뺌
     */
    public final void plusMinusAction(boolean isPlus) {
        // The text is normalized first so stepping starts from a valid in-range value; empty
        // counts as 0.
        adjustText();
        // Reads the value adjustText just wrote. Empty text becomes "0" so it can be parsed.
        mText = getValidValue();

        if ("".equals(mText))
            mText = "0";

        if (mText.isEmpty() && getValue() != null)
            mText = getValidValue();

        double currentValue = Double.parseDouble(mText);
        double symmetricValue = isPlus ? mUpDownValue : -mUpDownValue;

        // A stored value outside the bounds is clamped before stepping.
        if (mMaxValue < currentValue)
            currentValue = mMaxValue;
        else if (mMinValue > currentValue)
            currentValue = mMinValue;

        // 증감 후엔 경계 값 넘어가지 않도록 막음
        currentValue = checkMaxMinValue(currentValue + symmetricValue);

        // With max 10, step 0.5 and the value 9.5, stepping up gives 10.0. checkMaxMinValue clamps
        // it and disables plus, and the "0.#" pattern prints it as "10".
        mText = _numberFormat.format(currentValue);

        // setText fires the NumberTextWatcher added in setEditText.
        editText.setText(mText);
        editText.setSelection(editText.getText().length());// selection을 항상 끝으로 이동
    }

    private double checkMaxMinValue(double value) {
        // Reaching either bound disables that direction's button and pins the value; moving back
        // inside re-enables it. Null checks allow calls before the buttons are created.
        if (mMaxValue <= value) {
            if (plusButton != null)
                plusButton.setEnabled(false);
            value = mMaxValue;
        } else {
            if (plusButton != null)
                plusButton.setEnabled(true);
        }

        if (mMinValue >= value) {
            if (minusButton != null)
                minusButton.setEnabled(false);
            value = mMinValue;
        } else {
            if (minusButton != null)
                minusButton.setEnabled(true);
        }

        return value;
    }

    /**
     * Clearing the text re-enables minus, and the pressed button stops taking clicks.
     */
    public final void resetBtnClicked(View button) {
        editText.setText("");
        minusButton.setEnabled(true);
        button.setClickable(false);
    }

    /**
     * getValue must not be null here. An empty string, or a string of digits and dots with an
     * optional leading '-', is returned as is; anything else, such as "abc", falls back to the
     * minimum string.
     */
    public final String getValidValue() {
        String value = getValue().toString();
        return "".equals(value) || value.matches("^[-]?[0-9.]+$") ? value : mMinValueString;
    }

    public void updateInternal(boolean hasFocused) {
        // Update EditText
        if (getValue() != null) {
            if (hasFocused)
                checkView.requestPlay();

            // A null value leaves the EditText unchanged.
            editText.setText(getValidValue());
        }
    }

    public void disposeInternal(boolean disposing) {
        super.disposeInternal(disposing);
        DFUtils.tryCloseEditTextKeyboard(editText);
        // Pairs with the registration in setEditText.
        editText.getViewTreeObserver().removeOnGlobalLayoutListener(gListener);
    }

    public void updateSizeChanged(int width, int height) {
        int padding = DFUtils.toDP(getContext(), 20);
        editText.measure(0, 0);
        minusButton.measure(0, 0);
        plusButton.measure(0, 0);
        resetButton.measure(0, 0);
        int minusButtonWidth = minusButton.getMeasuredWidth();
        int plusButtonWidth = plusButton.getMeasuredWidth();
        int resetButtonWidth = resetButton.getMeasuredWidth();

        // Without a manager there is no dialog width, so the text box keeps its size.
        if (((DFNumberInterface) getDFInterface()).getManager() == null)
            return;

        int screenWidth = ((DFNumberInterface) getDFInterface()).getManager().getDialogWidth();
        // Space left for the text box: dialog width minus 20dp padding on each side and the
        // measured widths of the three buttons.
        float remainingSpace = screenWidth - (padding * 2) - (minusButtonWidth + plusButtonWidth + resetButtonWidth);
        Context context = getContext();
        DFUtils.pxToDp(context, remainingSpace);
        int maxTextBoxWidth = 300;

        int parentWidth = DFUtils.pxToDp(context, remainingSpace);
        LinearLayout.LayoutParams descriptionParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
        // The width is converted to dp, capped at 300dp and converted back to px. For example,
        // 250dp remaining stays 250dp and 400dp becomes 300dp.
        descriptionParams.width = DFUtils.toDP(context, parentWidth > maxTextBoxWidth ? maxTextBoxWidth : parentWidth); //텍스트박스 최대 크기 제한
        editText.setLayoutParams(descriptionParams); //TextBox 영역 크기조절
    }

    /**
     * Supplies the step, the bounds, the empty-allowed flag and the placeholder read by
     * setProperty and setEditText.
     */
    public interface DFNumberInterface extends DFInputCompView.DFInputCompInterface {
        double getIncrement();

        double getMinValue();

        double getMaxValue();

        boolean isAllowEmpty();

        String getPlaceholder();
    }
}

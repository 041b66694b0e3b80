/*
 * Builds a text input component: an EditText over a one-line underline background, followed by the
 * confirm button, all in a vertical layer. Its input type, line mode, masking and filter come from
 * the interface's settings. The box is registered as its own TextWatcher, so each edit stores the
 * whole text as the value. updateInternal writes the value back into the field only when the two
 * differ. create posts a delayed keyboard runnable, and disposeInternal removes it.
 */
package oz.viewer.ui.df.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;

import belvedex.DecimalPointFilter;
import belvedex.ShowKeyboardRunnable;
import belvedex.TextBoxFocusListener;
import belvedex.TextBoxKeyboardListener;

/**
 * Text input: one edit text on a single underline, set up from the component's keyboard type,
 * multi-line, password, length and number filter settings, with a confirm button below. Typing
 * sets the value; a recognised speech result replaces the text.
 */
public class DFInputCompTextBox extends DFInputCompView implements TextWatcher {
	/**
	 * Wait in milliseconds before the keyboard runnable runs after create.
	 */
	private static final int DELAY_SHOW_KEYBOARD = 300;

	public EditText mEditText;
	/**
	 * Kept so disposeInternal can remove the same runnable instance from the queue.
	 */
	private ShowKeyboardRunnable mShowKeyboard;

	public interface DFTextBoxInterface extends DFInputCompView.DFInputCompInterface {
		int getKeyboardType();

		boolean isMultiline();

		int getMaxLength();

		boolean isShowPassword();

		boolean isNumberFilter();

		int getNumberFilterMinPrecision();

		String getPlaceholder();
	}

	/**
	 * A background that draws one line along the bottom, thicker when bold, over an optional fill.
	 */
	public static class DFSingleLineDrawable extends Drawable {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int mFillColor;
		private final int mLineColor;
		private final boolean mBold;

		public DFSingleLineDrawable(int fillColor, int lineColor, boolean bold) {
			mFillColor = fillColor;
			mLineColor = lineColor;
			mBold = bold;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			// A fill colour of 0 skips the fill, so only the underline is drawn over what lies
			// behind.
			if (mFillColor != 0) {
				mPaint.setColor(mFillColor);
				canvas.drawRect(bounds, mPaint);
			}
			// In raw pixels, not dp: a 4 px line when bold and a 2 px line otherwise, drawn flush
			// with the bottom edge of the bounds.
			float width = mBold ? 4 : 2;
			mPaint.setColor(mLineColor);
			canvas.drawRect(bounds.left, bounds.bottom - width, bounds.right, bounds.bottom, mPaint);
		}

		@Override
		public void setAlpha(int alpha) {
			mPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			mPaint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}

	public DFInputCompTextBox(Context context, DFTextBoxInterface dfInterface) {
		super(context, dfInterface);
	}

	public final DFTextBoxInterface getInterface() {
		return (DFTextBoxInterface) getDFInterface();
	}

	@Override
	public void create(int w, int h) {
		LinearLayout layer = new LinearLayout(getContext());
		layer.setOrientation(LinearLayout.VERTICAL);

		DFStyleManager styles = DFStyleManager.getInstance();
		int textColor = DFUtils.getRGB((Integer) styles.getStyle(DFStyleManager.IC_ITEMBUTTON_FONT_COLOR));
		int lineColor = DFUtils.getRGB((Integer) styles.getStyle(DFStyleManager.IC_ITEMBUTTON_BORDER_COLOR));

		mEditText = new EditText(getContext());
		// A null value shows as an empty field rather than the text "null".
		mEditText.setText(getValue() == null ? "" : getValue().toString());
		mEditText.setTextColor(textColor);
		mEditText.setHint(getInterface().getPlaceholder());
		mEditText.setHintTextColor(DFUtils.getPlaceHolderColor(textColor));
		// No fill and a thin line: the field shows only the border-coloured underline.
		mEditText.setBackground(new DFSingleLineDrawable(0, lineColor, false));

		// A keyboard type of 0 falls back to plain text.
		int inputType = getInterface().getKeyboardType() != 0 ? getInterface().getKeyboardType() : InputType.TYPE_CLASS_TEXT;
		// The number filter replaces the configured keyboard type entirely; for example, keyboard
		// type "phone" with the filter on becomes signed decimal numbers.
		if (getInterface().isNumberFilter())
			inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
		// The multi-line flag is ORed onto whichever class was chosen above, including the number
		// class.
		if (getInterface().isMultiline())
			inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		mEditText.setInputType(inputType);
		mEditText.setSingleLine(!getInterface().isMultiline());
		mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		if (getInterface().isShowPassword())
			mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

		// Only one filter is ever installed: with the number filter on, the maximum length is not
		// applied. A length of 0 or less sets no limit.
		int maxLength = getInterface().getMaxLength();
		if (getInterface().isNumberFilter())
			mEditText.setFilters(new InputFilter[] { new DecimalPointFilter(this, mEditText) });
		else if (maxLength > 0)
			mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

		// afterTextChanged turns every edit into setValue, so the value follows the field
		// keystroke by keystroke.
		mEditText.addTextChangedListener(this);
		mEditText.setOnFocusChangeListener(new TextBoxFocusListener(this));
		mEditText.getViewTreeObserver().addOnGlobalLayoutListener(new TextBoxKeyboardListener(this));

		layer.addView(mEditText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layer.addView(createConfirmBtn(layer, true));
		addView(layer);

		mShowKeyboard = new ShowKeyboardRunnable(this);
		// The keyboard runnable runs 300 ms after create, unless disposeInternal removes it first.
		postDelayed(mShowKeyboard, DELAY_SHOW_KEYBOARD);
	}

	/**
	 * A box left before its keyboard came up does not take the focus any more.
	 */
	@Override
	public void disposeInternal(boolean recycle) {
		removeCallbacks(mShowKeyboard);
	}

	@Override
	public void updateSizeChanged(int w, int h) {
		// Only the width follows the new size; the height stays wrap-content.
		mEditText.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void updateInternal(boolean force) {
		String value = getValue() == null ? "" : getValue().toString();
		// setText would fire afterTextChanged and store the value again, so it is skipped when the
		// field already shows the value.
		if (!value.equals(mEditText.getText().toString()))
			mEditText.setText(value);
	}

	/**
	 * A recognised speech result becomes the text.
	 */
	@Override
	public void updateUI(String s, boolean needSpeech) {
		// The value is set first, so the update that follows sees the recognised text.
		setValue(s, true);
		update(false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		setValue(s.toString(), true);
	}
}

/*
 * Shows a yes/no choice as two select buttons whose labels come from style texts, and stores the
 * choice as a string value. create calls initText first, which splits the style texts into yes and
 * no labels, then lays out the buttons. A click turns the choice into a value with makeParamValue
 * and confirms at once, and updateInternal reads the value back through parseParamValue to select
 * one button and deselect the other. updateSizeChanged gives both buttons the width of the wider
 * one.
 */
package oz.viewer.ui.df.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.log.HtmlTags;

import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;

public class DFInputCompCheckBox extends DFInputCompView implements View.OnClickListener
{
	private DFSelectItemView mNoBtn, mYesBtn;
	private String yesText, noText;

	public interface DFCheckBoxInterface extends DFViewInterface
	{
		public String getCheckValue();
		public String getUnCheckValue();
		public String getTocString();
	}

	public DFInputCompCheckBox(Context context, DFCheckBoxInterface mInterface)
	{
		super(context, mInterface);
	}

	private DFCheckBoxInterface getInterface()
	{
		DFCheckBoxInterface mInterface = (DFCheckBoxInterface) getDFInterface();

		return mInterface;
	}

	/**
	 * Given the texts ["No", "Yes"] and the check text "yes", the loop below sets yesText to "Yes"
	 * and noText to "No"; if nothing matches, yesText keeps the first text.
	 */
	private void initText()
	{
		final DFStyleManager mgr = DFStyleManager.getInstance();
		Object[] cbText = (Object[]) mgr.getStyle(DFStyleManager.IC_CHECKBOX_TEXTS);
		String checkTxt = (String) mgr.getStyle(DFStyleManager.IC_CHECKBOX_CHECK_TEXT);

		// The first text is the default "yes" text
		yesText = (String) cbText[0];

		// The text matching checkTxt becomes "yes", the other one "no"
		for (int i = 0; i < cbText.length; i++) {
			String s = (String) cbText[i];
			if (s.equalsIgnoreCase(checkTxt)) {
				yesText = s;
			} else {
				noText = s;
			}
		}
	}

	/**
	 * Returns the stored form of a choice: a check value of "::true" or an uncheck value of
	 * "::false" (in any case) goes through HtmlTags.prefixWith with the toc string, and every
	 * other value is returned as is.
	 */
	private String makeParamValue(final boolean isYes)
	{
		final String checkValue = getInterface().getCheckValue();
		final String unCheckValue = getInterface().getUnCheckValue();
		final String tocString = getInterface().getTocString();
		String val;

		if (isYes) {
			val = checkValue;
			if (val.equalsIgnoreCase("::true")) {
				val = HtmlTags.prefixWith(tocString, checkValue);
			}
		} else {
			val = unCheckValue;
			if (val.equalsIgnoreCase("::false")) {
				val = HtmlTags.prefixWith(tocString, unCheckValue);
			}
		}

		return val;
	}

	/**
	 * Matching runs in this order: an exact match with or without the toc prefix, then a suffix
	 * match. With toc "A" and check value "Y", the values "AY", "y" and "xY" all give true, and
	 * any value matching neither check value nor uncheck value gives false.
	 */
	private boolean parseParamValue()
	{
		final String checkValue = getInterface().getCheckValue();
		final String unCheckValue = getInterface().getUnCheckValue();
		final String tocString = getInterface().getTocString();

		final String val = (String) getValue();
		if (val.equalsIgnoreCase(tocString + checkValue) ||
				val.equalsIgnoreCase(checkValue)) {
			return true;
		} else if (val.equalsIgnoreCase(tocString + unCheckValue) ||
				val.equalsIgnoreCase(unCheckValue)) {
			return false;
		} else if (val.endsWith(checkValue)) {
			return true;
		} else if (val.endsWith(unCheckValue)) {
			return false;
		}

		return false;
	}

	@Override
	public void create(int widthMeasureSpec, int heightMeasureSpec)
	{
		initText();

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		mNoBtn = new DFSelectItemView(getContext());
		mNoBtn.setText(noText);
		mNoBtn.setOnClickListener(this);
		mNoBtn.setInnerLayoutGravity(Gravity.CENTER);
		mNoBtn.setOnTouchListener(DFOnTouchListener);

		mYesBtn = new DFSelectItemView(getContext());
		mYesBtn.setText(yesText);
		mYesBtn.setOnClickListener(this);
		mYesBtn.setInnerLayoutGravity(Gravity.CENTER);
		mYesBtn.setOnTouchListener(DFOnTouchListener);

		final int margin = DFUtils.toDP(getContext(), 20);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(margin, 0, 0, 0);

		final DFStyleManager mgr = DFStyleManager.getInstance();
		final String checkText = (String) mgr.getStyle(DFStyleManager.IC_CHECKBOX_CHECK_TEXT);
		final Object[] texts = (Object[]) mgr.getStyle(DFStyleManager.IC_CHECKBOX_TEXTS);

		// When the first style text is the check text, the yes button comes first in the row;
		// otherwise the no button does.
		if (((String) texts[0]).equals(checkText)) {
			layout.addView(mYesBtn, lp);
			layout.addView(mNoBtn, lp);
		} else {
			layout.addView(mNoBtn, lp);
			layout.addView(mYesBtn, lp);
		}

		addView(layout);
	}

	@Override
	public void onClick(View v)
	{
		// Any view other than the yes button counts as a no.
		boolean isYes = (v == mYesBtn);
		setValue(makeParamValue(isYes), true);
		// The value is confirmed at once, and create adds no separate confirm button.
		update(false);
		callOnConfirm();
	}

	@Override
	public void updateInternal(boolean isUseAnimation)
	{
		boolean yesOrNo = parseParamValue();

		// fromV is the button to select and toV the one to clear; both follow the same animation
		// flag.
		DFSelectItemView fromV, toV;
		if (yesOrNo) {
			fromV = mYesBtn;
			toV = mNoBtn;
		} else {
			fromV = mNoBtn;
			toV = mYesBtn;
		}

		fromV.setSelected(true, isUseAnimation);
		toV.setSelected(false, isUseAnimation);
	}

	@Override
	public void updateSizeChanged(int w, int h)
	{
		// Give both buttons the width of the wider one.
		mNoBtn.measure(
				View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		mYesBtn.measure(
				View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		final int noWidth = mNoBtn.getMeasuredWidth();
		final int yesWidth = mYesBtn.getMeasuredWidth();
		final int maxWidth = Math.max(noWidth, yesWidth);

		// Both buttons were added with one shared LayoutParams instance in create, so noParams and
		// yesParams are the same object.
		LinearLayout.LayoutParams noParams = (LinearLayout.LayoutParams) mNoBtn.getLayoutParams();
		noParams.width = maxWidth;

		LinearLayout.LayoutParams yesParams = (LinearLayout.LayoutParams) mYesBtn.getLayoutParams();
		yesParams.width = maxWidth;

		mNoBtn.setLayoutParams(noParams);
		mYesBtn.setLayoutParams(yesParams);
	}
}

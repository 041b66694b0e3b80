/*
 * When the number field loses focus, normalises its text. It takes the component's valid value,
 * fills a default for empty text, clamps the value into the min to max range and writes the
 * formatted result back. Gaining focus only sets the stop-next-speech flag.
 */
package belvedex;

import android.view.View;

import oz.viewer.ui.df.view.DFInputCompNumber;

public final class NumberFocusChangeListener implements View.OnFocusChangeListener
{
    public final DFInputCompNumber number;

    public NumberFocusChangeListener(DFInputCompNumber number)
    {
        this.number = number;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (!hasFocus)
        {
            this.number.adjustText();
            this.number.mText = this.number.getValidValue();
            // An empty value becomes 0 when empties are allowed. Otherwise, if the text is still
            // empty but a value exists, the valid value is fetched again.
            if ((this.number.mIsAllowEmpty) && ("".equals(this.number.mText)))
                this.number.mText = "0";
            if ((this.number.mText.isEmpty()) && (this.number.getValue() != null))
                this.number.mText = this.number.getValidValue();

            Double dValue = Double.valueOf(Double.parseDouble(this.number.mText));
            // Clamps to the range. For example, with max 100 the text 250 becomes 100 before
            // formatting.
            if (this.number.mMaxValue < dValue.doubleValue())
                dValue = Double.valueOf(this.number.mMaxValue);
            else if (this.number.mMinValue > dValue.doubleValue())
                dValue = Double.valueOf(this.number.mMinValue);

            this.number.mText = this.number._numberFormat.format(dValue.doubleValue());
            this.number.editText.setText(this.number.mText);
        }
        else
        {
            this.number.getInterface().setStopNextSpeech(true);
        }
    }
}

/*
 * One click listener shared by the number component's minus, plus and reset buttons, telling them
 * apart by identity.
 */
package belvedex;

import android.view.View;

import oz.viewer.ui.df.view.DFInputCompNumber;

public final class NumberButtonClickListener implements View.OnClickListener
{
    public final DFInputCompNumber number;

    public NumberButtonClickListener(DFInputCompNumber number)
    {
        this.number = number;
    }

    @Override
    public void onClick(View v)
    {
        // Minus passes false and plus passes true to the same step action. Any view other than the
        // three buttons is ignored.
        if (v == this.number.minusButton)
        {
            this.number.plusMinusAction(false);
        }
        else if (v == this.number.plusButton)
        {
            this.number.plusMinusAction(true);
        }
        else if (v == this.number.resetButton)
        {
            this.number.resetBtnClicked(v);
        }
    }
}

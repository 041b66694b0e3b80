package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICNumericUpDownWnd;

/**
 * Listener added to number picker plus (+) button, runs the plus action.
 */
public final class PlusButtonListener implements View.OnClickListener
{
	public PlusButtonListener(ICNumericUpDownWnd inputWnd) {this.numericWnd = inputWnd;}
	public final ICNumericUpDownWnd numericWnd;

	/**
	 * true selects the plus action of PlusMinusAction; the clicked view is ignored.
	 */
	@Override
	public final void onClick(View view) {this.numericWnd.PlusMinusAction(true);}
}//class PlusButtonListener

/*
 * Handles the edit toolbar's next button by showing the next component and confirming toward it.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICEditWnd;

public final class EditToolbarNextClickListener implements View.OnClickListener
{
	public EditToolbarNextClickListener(ICEditWnd input) {this.editWnd = input;}
	public final ICEditWnd editWnd;

	@Override
	public final void onClick(View view)
	{
		if (this.editWnd.isShowNextBtn() && view.isClickable())
		{
			// Clearing clickable first turns repeated taps into no-ops until other code re-enables
			// the button.
			view.setClickable(false);
			this.editWnd.showPrevNextComp(this.editWnd.getNextCompId(), false);
			this.editWnd.confirm(this.editWnd.getNextCompId(), this.editWnd.m_isEditTextNextCompId);
		}
	}//onClick()
}//class EditToolbarNextClickListener

/*
 * Handles the edit toolbar's previous button by showing the previous component and confirming
 * toward it.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICEditWnd;

public final class EditToolbarPrevClickListener implements View.OnClickListener
{
	public EditToolbarPrevClickListener(ICEditWnd inputWnd) {this.editWnd = inputWnd;}
	public final ICEditWnd editWnd;

	@Override
	public final void onClick(View view)
	{
		if (this.editWnd.isShowPrevBtn() && view.isClickable())
		{
			// Clearing clickable first blocks repeated taps. True is passed here where the next
			// button passes false.
			view.setClickable(false);
			this.editWnd.showPrevNextComp(this.editWnd.getPrevCompId(), true);
			this.editWnd.confirm(this.editWnd.getPrevCompId(), this.editWnd.m_isEditTextPrevCompId);
		}
	}//onClick()
}//class EditToolbarPrevClickListener

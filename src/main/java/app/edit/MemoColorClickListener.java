/*
 * Handles a tap on a memo colour button. It updates the drawables of three button groups, then
 * applies the chosen colour to the memo's font or fill, depending on whether the font dialog is
 * showing.
 */
package app.edit;

import android.view.View;
import android.view.ViewGroup;

import oz.viewer.ui.edit.AEditableMemoView;

public final class MemoColorClickListener implements View.OnClickListener 
{
	public final AEditableMemoView memoView;
	
	
	public MemoColorClickListener(AEditableMemoView memoView) 
	{
		this.memoView = memoView;
	}
	
	
	@Override
	public void onClick(View view) 
	{
		// The button's great-grandparent holds the groups; its children at indexes 0, 2 and 4 each
		// get their drawables updated for the tapped button.
		ViewGroup v1 = (ViewGroup) view.getParent().getParent().getParent();
		ViewGroup v2 = (ViewGroup) v1.getChildAt(0);
		memoView.setColorBtnDrawable(view, v2);
		
		ViewGroup v3 = (ViewGroup) view.getParent().getParent().getParent();
		ViewGroup v4 = (ViewGroup) v3.getChildAt(2);
		memoView.setColorBtnDrawable(view, v4);
		
		ViewGroup v5 = (ViewGroup) view.getParent().getParent().getParent();
		ViewGroup v6 = (ViewGroup) v5.getChildAt(4);
		memoView.setColorBtnDrawable(view, v6);
		
		
		// When the font dialog is open the colour goes to the font; in every other case, including
		// a null dialog, it goes to the fill.
		if( (memoView.mDialogFont != null) && 
		     memoView.mDialogFont.isShowing() ) 
		{
			// Passes the button id minus 1261, so an id of 1265 gives 4.
			memoView.setMemoFontColor(view.getId() - 1261);
		}
		else 
		{
			memoView.setMemoFillColor(view.getId() - 1261);
		}
	}
}

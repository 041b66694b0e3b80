/*
 * Handles memo option buttons. It always updates the button's drawable with the fixed selected
 * flag, then routes the button id to paragraph, font style or font size handling.
 */
package app.edit;

import android.view.View;

import oz.viewer.ui.edit.AEditableMemoView;

public final class MemoOptionClickListener implements View.OnClickListener 
{
	public final AEditableMemoView memoView;
    public final boolean selected;
	
	
	public MemoOptionClickListener(AEditableMemoView memoView, boolean selected) 
	{
		this.memoView = memoView;
        this.selected = selected;
	}
	
	
	@Override
	public void onClick(View view) 
	{
        // The drawable changes for every id, including ids that match none of the ranges below.
        memoView.changeDrawable(view, selected);				

        // memo paragraph
        if( (view.getId() >= 1111) && (view.getId() <= 1123) )
        {
            // Ids 1111 to 1123 are passed through unchanged as a paragraph value.
            memoView.setMemoParagraph( view.getId() );	
        }
        // memo font style
        else if( (view.getId() == 1211) || (view.getId() == 1212) )
        { 
            // Ids 1211 and 1212 receive the view itself, not the id.
            memoView.setMemoFontStyle(view);
        }
        else if((view.getId() >= 2008) && 
                (view.getId() <= 2060)) 
        {
            memoView.setMemoFontSize(view.getId());
            // The picker is given the id minus 2000, so id 2012 sets it to 12 and the accepted
            // range maps to 8 through 60.
            memoView._horizontalPicker.setValue(view.getId() - 2000);
        }
    }
}

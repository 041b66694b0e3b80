/*
 * Opens a memo dialog chosen by an action code that is fixed when the listener is built.
 */
package app.edit;

import android.view.View;

import oz.viewer.ui.edit.AEditableMemoView;

public final class MemoDialogClickListener implements View.OnClickListener 
{
	public final AEditableMemoView memoView;
    public final int action;
    
	
	public MemoDialogClickListener(AEditableMemoView memoView, int action) 
	{
		this.memoView = memoView;
        this.action = action;
	}
	
	
	@Override
	public void onClick(View view) 
	{
		switch(action) 
		{
		// Action codes 1001, 1002 and 1003 do nothing; every other code is passed to dialogCreate.
		case 1001:
		case 1002:
		case 1003:
			break;
		default:
	        memoView.dialogCreate(action);
		}
	}
}

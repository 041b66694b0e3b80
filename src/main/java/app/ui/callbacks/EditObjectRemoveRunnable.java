package app.ui.callbacks;

import oz.client.shape.ui.ICEditObjectWnd;

public final class EditObjectRemoveRunnable implements Runnable
{
	public EditObjectRemoveRunnable(ICEditObjectWnd inputWnd) {editWnd = inputWnd;}

	/** Instance of widget to remove attached edit objects for. */
	public final ICEditObjectWnd editWnd;

	/** Removes the edit object and clears the configuration changed flag. */
	@Override
	public final void run()
	{
		this.editWnd.OnRemoveEditObject();
		// The configuration-changed flag is cleared only after the edit object has been removed.
		this.editWnd.setConfigurationChanged(false);
	}//run()
}//class EditObjectRemoveRunnable

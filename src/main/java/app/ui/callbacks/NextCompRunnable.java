package app.ui.callbacks;

public final class NextCompRunnable implements Runnable
{
	/**
	 * @param handler EditWndNextClickListener object instance containing
	 * widget to move to.
	 */
	public NextCompRunnable(EditWndNextClickListener handler)
	{
		holder = handler;
	}//NextCompRunnable()

	/** Instance of EditWndNextClickListener object containing widget to move
	 * to.
	 */
	public final EditWndNextClickListener holder;

	/**
	 * Shows the next component of the widget.
	 */
	@Override
	public final void run()
	{
		// Passes false like the next button listener; the previous button passes true.
		holder.editWnd.showPrevNextComp(holder.editWnd.getNextCompId(), false);
   }//run()
}//class NextCompRunnable

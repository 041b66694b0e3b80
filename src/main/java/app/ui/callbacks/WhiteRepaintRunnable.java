/*
 * Sign pad zoom animation step that turns on white color and invalidates the page view. It then
 * blocks the running thread for 100 ms, ignoring interrupts, and sets the page view's sign pad
 * animation from the pad's show flag.
 */
package app.ui.callbacks;

public final class WhiteRepaintRunnable implements Runnable
{
	/** Class instance used to create animations. **/
	public final SignPadZoomAnimation animator;
	
	public WhiteRepaintRunnable(SignPadZoomAnimation animateClass)
	{
		this.animator = animateClass;
	}//WhiteRepaintRunnable()

	@Override
	public final void run()
	{
		animator.signPadWnd.setColorWhite(true);
		animator.signPadWnd.getPageView().invalidate();
		try
		{
			Thread.sleep(100L);
		}
		catch (InterruptedException e) {}

		animator.signPadWnd.getPageView().setSignPadAnimation(animator.signPadWnd.isShow);
	}//run()
}//class WhiteRepaintRunnable

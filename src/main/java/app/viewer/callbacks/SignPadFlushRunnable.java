/*
 * Deferred flush for an embedded sign pad: if the pad is still shown when run, its input controls
 * are flushed and the page's _isIgnoreScrollEvent is reset to 0; a hidden pad is left untouched.
 */
package app.viewer.callbacks;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadFlushRunnable implements Runnable
{
  public SignPadFlushRunnable(PageViewFindListener listener, ICSignPadWnd signPad)
  {
    this.finder = listener;
    this.signPad = signPad;
  }

  @Override
  public final void run()
  {
    if (signPad.isShow())
    {
      signPad.flushInputControls();
      finder.pageView._isIgnoreScrollEvent = 0;
    }
  }

  public final ICSignPadWnd signPad;
  public final PageViewFindListener finder;
}

/*
 * Runnable that calls nativePrevNextComponentClick on the stored component with the stored flag,
 * so that native call can be posted to run later.
 */
package app.ui.callbacks;

import oz.client.shape.ui.OZInputComponent;

public final class PrevNextClickRunner
  implements Runnable
{
  public final OZInputComponent component;
  public final boolean next;

  public PrevNextClickRunner(OZInputComponent paramOZInputComponent, boolean paramBoolean)
  {
    this.component = paramOZInputComponent;
    this.next = paramBoolean;
  }

  public final void run()
  {
    this.component.nativePrevNextComponentClick(this.next);
  }
}

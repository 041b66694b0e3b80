/*
 * Starts the owner's fade-out animation if one is still pending.
 */
package app.viewer.ui;

import oz.viewer.ui.main.ACommentView;

public final class FadeOutStarter implements Runnable
{
   public final ACommentView owner;

   public FadeOutStarter(ACommentView owner)
   {
      this.owner = owner;
   }

   @Override
   public void run()
   {
      // The lock is this runnable itself, so it only orders runs of this same instance.
      synchronized (this)
      {
         if (owner.fadeOut != null)
            owner.startAnimation(owner.fadeOut);
      }
   }
}

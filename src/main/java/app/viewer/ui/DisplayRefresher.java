/*
 * A task that redraws the owner's page view and advances its animation, and does nothing when
 * there is no page view.
 */
package app.viewer.ui;

import oz.viewer.ui.main.ACommentView;

public final class DisplayRefresher implements Runnable
{
   public final ACommentView owner;

   public DisplayRefresher(ACommentView owner)
   {
      this.owner = owner;
   }

   @Override
   public void run()
   {
      if (owner.pageView != null)
      {
         owner.pageView.setNeedsDisplay();
         owner.animation();
      }
   }
}

/*
 * When the comment view's fade-out ends, clears its buffer to transparent, redraws the view and
 * drops the fade-out reference.
 */
package app.viewer.ui;

import android.view.animation.Animation;

import oz.viewer.ui.main.ACommentView;

public final class FadeOutListener implements Animation.AnimationListener
{
   public final ACommentView owner;

   public FadeOutListener (ACommentView owner)
   {
      this.owner = owner;
   }

   @Override
   public void onAnimationStart (Animation animation)
   {
   }

   @Override
   public void onAnimationEnd (Animation animation)
   {
      if (owner.buffer != null)
      {
         owner.buffer.eraseColor (android.graphics.Color.TRANSPARENT);
         owner.invalidate ();
         // Once fadeOut is cleared, a later FadeOutStarter run finds nothing to start; with no
         // buffer, the reference stays set.
         owner.fadeOut = null;
      }
   }

   @Override
   public void onAnimationRepeat (Animation animation)
   {
   }
}

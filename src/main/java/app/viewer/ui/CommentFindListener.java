/*
 * A callback run for each input component found in a page view, closing whatever input a sign pad
 * or edit window has open.
 */
package app.viewer.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.main.OZPageView;
import oz.viewer.ui.main.ACommentView;

public final class CommentFindListener extends OZPageView.OnFindCompWndListenerBase
{
   public final ACommentView owner;

   public CommentFindListener (ACommentView owner)
   {
      super ();

      this.owner = owner;
   }

   @Override
   public boolean OnFind (ViewGroup viewGroup, OZInputComponent component)
   {
      int componentType = component.getComponentType();

      switch (componentType)
      {
         // Type 57 is handled as a sign pad: if it is showing, its input controls are flushed.
         case 57:
         {
            OZInputComponent inputComponent = (ICSignPadWnd) component;
            ICSignPadWnd signPad = (ICSignPadWnd) inputComponent;
            if (signPad.isShow)
               signPad.flushInputControls ();
            break;
         }

         // Type 54 is handled as an edit window: if it is shown, its keyboard is closed, both
         // shown flags are cleared, and the soft keyboard is hidden through the owner's input
         // method manager.
         case 54:
         {
            OZInputComponent inputComponent = (ICEditWnd) component;
            ICEditWnd editWnd = (ICEditWnd) inputComponent;
            if (editWnd.isShow)
            {
               editWnd.keyboardClose();
               editWnd.mShownKeyboard = false;
               editWnd.isShow = false;

               InputMethodManager imm = (InputMethodManager) owner.getContext ().getSystemService (Context.INPUT_METHOD_SERVICE);
               imm.hideSoftInputFromWindow (editWnd.editText.getWindowToken (), 0);
            }
            break;
         }
      }

      // Every type, including unlisted ones, returns false.
      return false;
   }
}

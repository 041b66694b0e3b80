/*
 * Asks the input method to show the soft keyboard for the dialog's label field, as an implicit
 * request the system may decline.
 */
package app.viewer.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import oz.viewer.ui.main.OZBarcodeInputDialog;

public final class ShowKeyboardRunnable implements Runnable
{
   public final OZBarcodeInputDialog dialog;

   public ShowKeyboardRunnable(OZBarcodeInputDialog dialog)
   {
      this.dialog = dialog;
   }

   @Override
   public void run() 
   {
      ((InputMethodManager)dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(dialog.m_labelEditText, InputMethodManager.SHOW_IMPLICIT);
   }
}

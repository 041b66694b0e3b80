/*
 * Keeps Enter away from a single-line barcode label field by consuming it on both key down and key
 * up; other keys pass through.
 */
package app.viewer.ui;

import android.view.KeyEvent;
import android.view.View;

import oz.viewer.ui.main.OZBarcodeInputDialog;

public final class EnterKeyListener implements android.view.View.OnKeyListener
{
   public final OZBarcodeInputDialog dialog;

   public EnterKeyListener(OZBarcodeInputDialog dialog)
   {
      this.dialog = dialog;
   }

   @Override
   public boolean onKey(View v, int keyCode, KeyEvent event) 
   {
      if ((keyCode == KeyEvent.KEYCODE_ENTER)) 
      {
         return !dialog.m_isMultiLine;
      } 
      else 
      {
         return false;
      }
   }
}

/*
 * Keeps the dialog's label field in step with the parent's m_text. Each edit is reported to the
 * parent, then the field and cursor are forced back to m_text, and the init button is disabled
 * when the field is about to be cleared.
 */
package app.viewer.ui;

import android.text.Editable;
import android.text.TextWatcher;

import oz.viewer.ui.main.OZBarcodeInputDialog;

public final class BarcodeTextWatcher implements TextWatcher
{
   public final OZBarcodeInputDialog dialog;

   public BarcodeTextWatcher(OZBarcodeInputDialog dialog)
   {
      this.dialog = dialog;
   }

   @Override
   public void afterTextChanged(Editable s) 
   {
      try 
      {
         // Setting the text here fires this watcher again, but on the second pass the field equals
         // m_text and nothing more happens.
         if (!dialog.m_labelEditText.getText().toString().equals(dialog.mParent.m_text))
         {
            int start = dialog.m_labelEditText.getSelectionStart();
            int end = dialog.m_labelEditText.getSelectionEnd();
            dialog.m_labelEditText.setText(dialog.mParent.m_text);
            // The old selection may lie past the end of a shorter text; any exception this throws
            // is ignored by the empty catch.
            dialog.m_labelEditText.setSelection(start, end);	
         }
      } 
      catch (Exception e) 
      {
      }
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count,int after) 
   {
      if (dialog.m_initBtn != null) 
      {
         // This is true when all text is being removed and nothing typed; for example, clearing
         // "abc" gives start 0, count 3, after 0.
         if (start == 0 && after == 0 && count == s.length()) 
            dialog.m_initBtn.setEnabled(false);
         else 
            dialog.m_initBtn.setEnabled(true);
      }
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) 
   {
      if (s == null) return;

      dialog.mParent.setFilters(dialog.m_labelEditText);
      String newlabelstr = s.toString();
      dialog.mParent.nativeOnChange(newlabelstr);
      if (!newlabelstr.equals(dialog.mParent.m_text)) 
      {
         // The cursor goes just after the inserted text if that point is inside m_text and not at
         // the field's end; otherwise it goes to the end of m_text. For example, with m_text
         // "abc", typing x at 1 gives position 2; typing at the end gives 4, which equals the
         // length, so the cursor goes to 3.
         int position = start + count;
         int maxlen = dialog.mParent.m_text.length();
         if (newlabelstr.length() != position && position >= 0 && position < maxlen) 
         {
         } 
         else 
         {
            position = maxlen;
         }

         if (dialog.m_labelEditText.getSelectionEnd() != position) 
            dialog.m_labelEditText.setSelection(position);
      }
   }
}

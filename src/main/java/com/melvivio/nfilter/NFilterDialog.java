/*
 * Shows two kinds of AlertDialog for an Activity, reading the title, button labels, message and
 * layout id from a string map. showDialogWithView inflates a layout, sets a toggle button from a
 * flag stored by BooleanFileStore, and attaches submit and cancel listeners. showMessageDialog
 * shows text only. The static accessors expose the activity, the context and the checked flag to
 * code outside the class, and the listener objects are built with this instance.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

import com.melvivio.nfilter.util.NFilterLOG;

import java.util.Map;

public class NFilterDialog {

   private Context context;
   private Activity activity = null;
   private String resourceName = null;

   private View contentView = null;
   /**
    * Toggle state. setupToggleButton loads it from BooleanFileStore, and setChecked can replace
    * it.
    */
   private boolean checked = false;

   public NFilterDialog(Context context, String resourceName)
   {
      this.context = context;
      // The context is cast to Activity, so a non-Activity context throws ClassCastException here.
      this.activity = (Activity)context;
      this.resourceName = resourceName;
   }

   public static Activity getActivity(NFilterDialog dialog) {
      return dialog.activity;
   }

   public static Context getContext(NFilterDialog dialog) {
      return dialog.context;
   }

   // Reverses the alternating two-key XOR used to hide string constants
   public static String decode(String encoded) {
      // Same backward walk as the other decoders: the last character is XORed with 'a', the one
      // before it with 31, alternating toward index 0.
      int index = encoded.length();
      char[] chars = new char[index];
      --index;

      while(index >= 0) {
         char current = encoded.charAt(index);
         int previous = index - 1;
         chars[index] = (char)(current ^ 'a');
         if(previous < 0) {
            break;
         }

         index = previous - 1;
         chars[previous] = (char)(encoded.charAt(previous) ^ 31);
      }

      return new String(chars);
   }

   /**
    * Must run after contentView is inflated, because the button is looked up inside that view.
    */
   private void setupToggleButton() {
      try {
         this.checked = (new BooleanFileStore(this.context)).loadFlag();
      } catch (Exception e) {
         NFilterLOG.i(ScreenLayoutHelper.decodeXor(""), (new StringBuilder()).insert(0, decode("")).append(e).toString());
      }

      // The button id is resolved by name and type within the package passed as resourceName.
      int buttonId = this.activity.getResources().getIdentifier(ScreenLayoutHelper.decodeXor(""), decode(""), this.resourceName);
      ToggleButton button = (ToggleButton)this.contentView.findViewById(buttonId);
      button.setChecked(this.checked);
      button.setOnClickListener(new ToggleCheckListener(this));
   }

   public static boolean isChecked(NFilterDialog dialog) {
      return dialog.checked;
   }

   /**
    * Returns the value just stored so the caller can use it in an expression.
    */
   public static boolean setChecked(NFilterDialog dialog, boolean checked) {
      dialog.checked = checked;
      return checked;
   }

   public void showDialogWithView( Map<String, String> values) {
      // The layout id must be a decimal string. parseInt throws NumberFormatException on a missing
      // or non-numeric value.
      int layoutId = Integer.parseInt(values.get(ScreenLayoutHelper.decodeXor("")));
      Integer.parseInt(values.get(decode("")));
      String title = values.get(ScreenLayoutHelper.decodeXor(""));
      String positiveText = values.get(decode(""));
      String negativeText = values.get(ScreenLayoutHelper.decodeXor(""));
      String message = values.get(decode(""));
      this.contentView = this.activity.getLayoutInflater().inflate(layoutId, null);
      // Toggle setup needs the inflated view, so it has to follow the inflate call.
      this.setupToggleButton();
      (new AlertDialog.Builder(this.context)).setIcon(android.R.drawable.ic_dialog_info).setTitle(title).setPositiveButton(positiveText, new SubmitDialogListener(this)).setNegativeButton(negativeText, new DialogCancelListener(this)).setView(this.contentView).show();
   }

   public void showMessageDialog( Map<String, String> values) {
      String title = values.get(ScreenLayoutHelper.decodeXor(""));
      String positiveText = values.get(decode(""));
      String negativeText = values.get(ScreenLayoutHelper.decodeXor(""));
      String message = values.get(decode(""));
      (new AlertDialog.Builder(this.context)).setIcon(android.R.drawable.ic_dialog_info).setTitle(title).setMessage(message).setPositiveButton(positiveText, new NoOpDialogListener(this)).setNegativeButton(negativeText, new DialogCloseListener(this)).show();
   }
}

/*
 * Wraps the platform Vibrator, with getInstance returning the instance held by InstanceHolder.
 * initVibrator must run with a context before either vibrate method, since both use the vibrator
 * field it sets. vibrate takes a duration in milliseconds. vibrateWithAmplitude builds a one-shot
 * VibrationEffect, a class available from API 26.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorHelper {
   private Vibrator vibrator;

   private VibratorHelper() {
   }

   /**
    * Delegates to the private constructor so that other classes can create an instance.
    */
   public VibratorHelper(UnusedPlaceholder placeholder) {
      this();
   }

   public static VibratorHelper getInstance() {
      return InstanceHolder.getInstance();
   }

   // Reverses the alternating two-key XOR used to hide string constants
   public static String decode(String encoded) {
      // The last character is XORed with 27 and the one before it with 'L', alternating backwards
      // to index 0.
      int index = encoded.length();
      char[] chars = new char[index];
      --index;

      while(index >= 0) {
         char current = encoded.charAt(index);
         int previous = index - 1;
         chars[index] = (char)(current ^ 27);
         if(previous < 0) {
            break;
         }

         index = previous - 1;
         chars[previous] = (char)(encoded.charAt(previous) ^ 'L');
      }

      return new String(chars);
   }

   public void vibrate(long duration) {
      this.vibrator.vibrate(duration);
   }

   public void vibrateWithAmplitude(long duration, int amplitude) {
      // createOneShot accepts an amplitude from 1 to 255 or VibrationEffect.DEFAULT_AMPLITUDE (-1)
      // and rejects other values.
      this.vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
   }

   public void initVibrator(Context context) {
      this.vibrator = (Vibrator)context.getSystemService(ObfuscatedStrings.decode(""));
   }
}

/*
 * Runs a popover on-screen keypad whose keystrokes are kept only in encrypted form. Each press
 * becomes a 16-byte block (keypad mode, key code, random fill) that TransKeyCipher encrypts and
 * appends to the shared state's cipherData, while the screen shows key images or masked
 * placeholders and a random dummy character is added to dummyData. init binds the host views and
 * calls initFromIntent, which reads the configuration extras, sets the cipher key and resets the
 * entered data. showKeypad or changeOrientation then sizes the keypad, builds it with createKeypad
 * and shows it through QuickAction; key callbacks arrive in onKey, which routes to deletion, mode
 * switching, encryption of the key or completion. finishWithError and cancelWithError have
 * putResultExtras pack the ciphertext, MACs and padding into an Intent for the listener's done or
 * cancel, and init must run before any of this because it creates keypadState and cipher.
 */
package com.quarira.transkey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;

import com.quarira.transkey.crypto.Pbkdf2;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Serves as the click listener for the clear button and as the keypad's action listener.
 * keypadState, cipher, charLayout and keypad are the state that every method reads and updates.
 */
public class TransKeyPopOver implements View.OnClickListener, IKeypadActionListener {
   /**
    * Drawable name for the masked placeholder image, used by addDummyImage, addCursorView,
    * addKeyImage and redrawCipherImages.
    */
   static String inputResourceName = "transkey_input_password";
   private static final String logTag = "TransKeyCtrl";
   /**
    * redrawCipherImages builds resource names from these prefixes: index 0 for lowercase letters,
    * 1 for uppercase, 2 for digits and for symbol keys 10 to 20, and 3 for the other symbols.
    */
   static String[] charNamePrefixes = new String[]{CryptoStrings.decode(""), AlgorithmNames.lookup(""), CryptoStrings.decode(""), AlgorithmNames.lookup(""), CryptoStrings.decode("")};
   private Handler handler = new Handler();
   /**
    * Posted with a delay of hideTimerDelay seconds after a character is shown. Delete, clear and
    * finish cancel it, so a stale timer cannot act on a layout that has already changed.
    */
   private Runnable hideTask = new AddDummyImageRunnable(this);
   /**
    * Stays null until initFromIntent creates it, and almost every method dereferences it, so init
    * has to be called before any keypad or input method.
    */
   private CryptoStrings keypadState = null;
   /**
    * Set by showKeypad and reused by changeOrientation. Type 4 caps the automatic keypad width at
    * 200 dp and every other type at 700 dp.
    */
   private int keypadType;
   private TransKeyCipher cipher;
   private LinearLayout charLayout;
   private KeypadViewPopover keypad;
   private QuickAction quickAction;
   private SoundPool soundPool;
   private int soundId;
   private EditText editText;
   private HorizontalScrollView scrollView;
   /**
    * Pixel side margin copied from keypadState in initFromIntent and passed to the keypad
    * constructors for modes 5 to 9.
    */
   int keypadTopMargin = 0;
   int keypadMargin = 0;
   /**
    * Shift lock flag, used only when useShiftOption is on. With the lock off, mode 6 or 8 lasts
    * for one character and handleKeyPress then returns to 5 or 7. With the lock on, the shifted
    * mode stays until cycleKeypad turns it off.
    */
   boolean shifted = false;
   Toast toast = null;
   ImageButton clearButton = null;
   boolean clearButtonEnabled = true;
   boolean preventCapture = false;
   /**
    * Delay in seconds; addMaskedChar and addKeyImage multiply it by 1000 for postDelayed, so the
    * default 2 gives 2000 ms.
    */
   int hideTimerDelay = 2;
   /**
    * Handed to Utils before each keypad is built, so changing it through setReArrangeKeapad
    * affects the next keypad that is created.
    */
   boolean reArrangeKeypad = true;
   /**
    * Set to true when input is completed or cancelled and back to false after the keypad is shown.
    * cancelWithError clears the entered data only when it is true.
    */
   boolean finished = false;
   /**
    * Keypad width in pixels. A requested size of 0 means the width is computed from the display in
    * showKeypad or changeOrientation.
    */
   private int keypadSize = 0;
   /**
    * When true, bytes 2 to 15 of each key block are random, so repeated presses of one key give
    * differing plaintext blocks. When false they stay zero.
    */
   private boolean sameKeyEncrypt = true;
   private boolean hideInputLabel = false;
   /**
    * When set and the crypt type is 1, initFromIntent runs it through generateKey and uses the
    * result as the cipher key.
    */
   byte[] seedKey = null;
   /**
    * Receives done or cancel with the result Intent. finishWithError and cancelWithError send
    * nothing when it is null.
    */
   ITransKeyActionListener listener;
   /**
    * Optional second listener told of edits through input(): 0 after a character is stored, 1
    * after a delete and 2 after the clear button empties the input.
    */
   ITransKeyActionListenerEx exListener;
   String alertTitle = "";
   private final String emptyText = "";
   private final int largeSize = 700;
   private final int smallSize = 200;
   /**
    * scaledDensity, used to turn the dp margins from the Intent into pixels and for the 3 dp gap
    * between masked characters.
    */
   private float density;
   private Context context;
   Resources resources;
   String unusedName;
   String unusedText;
   String unusedLabel;
   private int animStyle;

   /**
    * Stores only the context, its resources and a QuickAction with a dismiss listener. Keypad
    * state, cipher and views do not exist until init runs.
    */
   public TransKeyPopOver(Context context) throws Exception {
      this.context = context;
      this.resources = context.getResources();
      this.density = context.getResources().getDisplayMetrics().scaledDensity;
      this.quickAction = new QuickAction(context);
      this.quickAction.setOnDismissListener(new DismissListener(this));
   }

   /**
    * Switches between the paired modes 5/6 and 7/8; in any other mode it does nothing. With
    * useShiftOption on, pressing it from 5 shows 6 for one character, pressing it again in 6 sets
    * shifted and redraws 6 as locked, and a third press clears shifted and returns to 5. Modes 7
    * and 8 follow the same pattern.
    */
   private void cycleKeypad() {
      switch(this.keypad.mode) {
      case 5:
         this.showKeypadMode(6);
         break;
      case 6:
         if(this.keypadState.useShiftOption) {
            if(!this.shifted) {
               this.shifted = true;
               this.showKeypadMode(6);
            } else {
               this.shifted = false;
               this.showKeypadMode(5);
            }
         } else {
            this.showKeypadMode(5);
         }
         break;
      case 7:
         this.showKeypadMode(8);
         break;
      case 8:
         if(this.keypadState.useShiftOption) {
            if(!this.shifted) {
               this.shifted = true;
               this.showKeypadMode(8);
            } else {
               this.shifted = false;
               this.showKeypadMode(7);
            }
         } else {
            this.showKeypadMode(7);
         }
      }

   }

   /**
    * Removes the last shown character view and drops the last 16-byte encrypted block, so the
    * display, cipherData, dataLength and dummyData stay the same length. The cursor pair is taken
    * out first so that the last child is a character and not the cursor's placeholder, and it is
    * added back afterwards.
    */
   private void deleteLastChar() {
      if(this.keypadState.inputType != 0 && this.keypadState.inputType != 2 && this.keypadState.inputType != 3 && this.keypadState.inputType != 4) {
         this.handler.removeCallbacks(this.hideTask);
         if(this.keypadState.showCursor) {
            this.removeCursorView(this.charLayout);
         }

         int childCount = this.charLayout.getChildCount();
         // With nothing left to delete, only the cursor is put back, so deleting in an empty field
         // changes nothing else.
         if(childCount <= 0) {
            if(childCount == 0 && this.keypadState.showCursor) {
               this.addCursorView(this.charLayout, this.context);
            }
         } else {
            this.charLayout.removeViewAt(childCount - 1);
            if(this.keypadState.showCursor) {
               this.addCursorView(this.charLayout, this.context);
            }

            this.scrollToEnd();
         }
      } else {
         this.handler.removeCallbacks(this.hideTask);
         if(this.keypadState.showCursor) {
            this.removeCursorView(this.charLayout);
         }

         int childCount = this.charLayout.getChildCount();
         if(childCount <= 0) {
            if(childCount == 0 && this.keypadState.showCursor) {
               this.addCursorView(this.charLayout, this.context);
            }
         } else {
            this.charLayout.removeViewAt(childCount - 1);
            if(this.keypadState.showCursor) {
               this.addCursorView(this.charLayout, this.context);
            }

            this.scrollToEnd();
         }
      }

      // The encrypted data is trimmed only when dummyData is non-empty, which guards against
      // deleting when no characters were stored.
      if(this.keypadState.dummyData.length() > 0) {
         try {
            // each entered character is one 16-byte encrypted block
            if(this.keypadState.dataLength > 1) {
               // Example: with dataLength 3, the first 32 of the 48 bytes are kept and dataLength
               // becomes 2.
               byte[] shortened = new byte[(this.keypadState.dataLength - 1) * 16];
               System.arraycopy(this.keypadState.cipherData, 0, shortened, 0, (this.keypadState.dataLength - 1) * 16);
               this.keypadState.cipherData = shortened;
               --this.keypadState.dataLength;
            } else {
               // Deleting the only block resets the data to null and 0, the same state that
               // ClearAllData leaves.
               this.keypadState.cipherData = null;
               this.keypadState.dataLength = 0;
            }
         } catch (Exception e) {
            // A failure is reported as completion with the error message, and the method returns
            // before dummyData is shortened.
            this.finishWithError(e.getMessage());
            if(Global.debug) {
               Log.d(CryptoStrings.decode(""), e.getStackTrace().toString());
            }
            return;
         }

         this.keypadState.dummyData = this.keypadState.dummyData.substring(0, this.keypadState.dummyData.length() - 1);
      }
   }

   /**
    * Rebuilds the character views by decrypting each stored block to find which key it came from.
    * For inputType 2 and 3 only the last character gets its real image and earlier ones get the
    * placeholder. Every other inputType shows a real image for each character.
    */
   private void redrawCipherImages() {
      byte[] block = new byte[16];
      if(this.keypadState.dataLength > 0) {
         int index = 0;
         while(index < this.keypadState.dataLength) {
            int resId;
            if(this.keypadState.inputType != 2 && this.keypadState.inputType != 3 || index == this.keypadState.dataLength - 1) {
               System.arraycopy(this.keypadState.cipherData, index * 16, block, 0, 16);
               byte[] plain = this.cipher.decryptData(block, 16);
               // handleKeyPress stores mode + 1 in byte 0 and key code + 1 in byte 1, so the
               // switch on mode - 1 and the keyIndex below recover the keypad mode and the key
               // code. Example: a key with code 3 pressed in mode 5 is stored as 6, 4 and read
               // back as keyCodesMode5[3].
               byte mode = plain[0];
               int keyIndex = plain[1] - 1;
               int encodedChar;
               switch(mode - 1) {
               case 4:
                  encodedChar = KeypadViewPopover.keyCodesMode4[keyIndex];
                  break;
               case 5:
                  encodedChar = KeypadViewPopover.keyCodesMode5[keyIndex];
                  break;
               case 6:
                  encodedChar = KeypadViewPopover.keyCodesMode6[keyIndex];
                  break;
               case 7:
                  encodedChar = KeypadViewPopover.keyCodesMode7[keyIndex];
                  break;
               case 8:
                  encodedChar = KeypadViewPopover.keyCodesMode8[keyIndex];
                  break;
               case 9:
                  encodedChar = KeypadViewPopover.keyCodesMode9[keyIndex];
                  break;
               default:
                  encodedChar = 0;
                  break;
               }

               // The code table entry is decoded to a character, which picks the resource name.
               // 'c' gives prefix 0 followed by 2 (its offset from 'a'), 'B' gives prefix 1
               // followed by 1, and digits use keyIndex rather than the character value.
               int decodedChar = (char)TransKeyCipher.DEC_WORD(encodedChar);
               String resName;
               if(Character.isLowerCase((char)decodedChar)) {
                  resName = (new StringBuilder()).insert(0, charNamePrefixes[0]).append(decodedChar - 97).toString();
               } else if(Character.isUpperCase((char)decodedChar)) {
                  resName = (new StringBuilder()).insert(0, charNamePrefixes[1]).append(decodedChar - 65).toString();
               } else if(Character.isDigit((char)decodedChar)) {
                  resName = (new StringBuilder()).insert(0, charNamePrefixes[2]).append(keyIndex).toString();
               } else if(Character.isSpace((char)decodedChar)) {
                  resName = AlgorithmNames.lookup("");
               } else {
                  StringBuilder builder;
                  // For symbols, key indices 10 to 20 use prefix 2 with the raw index. Indices
                  // below 10 use prefix 3, and indices from 21 up also use prefix 3 after
                  // subtracting 11, so index 23 becomes name suffix 12.
                  if(keyIndex < 10 || keyIndex >= 21) {
                     if(keyIndex >= 21) {
                        keyIndex -= 11;
                     }

                     builder = (new StringBuilder()).insert(0, charNamePrefixes[3]);
                  } else {
                     builder = (new StringBuilder()).insert(0, charNamePrefixes[2]);
                  }

                  resName = builder.append(keyIndex).toString();
               }

               resId = this.context.getResources().getIdentifier(resName, CryptoStrings.decode(""), this.context.getPackageName());
            } else {
               resId = this.context.getResources().getIdentifier(inputResourceName, CryptoStrings.decode(""), this.context.getPackageName());
            }

            Drawable drawable = this.context.getResources().getDrawable(resId);
            ImageView view = new RedrawnMaskImageView(this, this.context);
            if(this.keypadState.editCharReduceRate > 0) {
               // The image is scaled to (100 - editCharReduceRate)% of its size times the keypad's
               // scale rate. Example: with a rate of 40, a 50 px wide drawable and a scale of 1.0,
               // the view is 30 px wide.
               view.setLayoutParams(new LinearLayout.LayoutParams((int)(drawable.getIntrinsicWidth() * (100 - this.keypadState.editCharReduceRate) / 100.0F * this.keypad.getEditCharScaleRate()), (int)(drawable.getIntrinsicHeight() * (100 - this.keypadState.editCharReduceRate) / 100.0F * this.keypad.getEditCharScaleRate())));
            }

            view.setImageDrawable(drawable);
            ++index;
            this.charLayout.addView(view);
         }
      }

   }

   /**
    * For inputType 2, 3 and 4, replaces the last shown character view with the placeholder image.
    * addKeyImage and the hide timer use it so that only the newest key stays readable. The cursor
    * pair is removed first so that the last child is the character, and it is re-added only if it
    * was there before.
    */
   final void addDummyImage() {
      if(this.keypadState.inputType == 2 || this.keypadState.inputType == 3 || this.keypadState.inputType == 4) {
         boolean cursorRemoved = this.keypadState.showCursor ? this.removeCursorView(this.charLayout) : false;
         int childCount = this.charLayout.getChildCount();
         if(childCount > 0) {
            if(this.keypadState.inputType != 4 || childCount >= 1) {
               this.charLayout.removeViewAt(childCount - 1);
            }

            int resId = this.context.getResources().getIdentifier(inputResourceName, CryptoStrings.decode(""), this.context.getPackageName());
            Drawable drawable = this.context.getResources().getDrawable(resId);
            ImageView view = new DummyMaskImageView(this, this.context);
            if(this.keypadState.editCharReduceRate > 0) {
               int width = (int)(drawable.getIntrinsicWidth() * (100 - this.keypadState.editCharReduceRate) / 100.0F * this.keypad.getEditCharScaleRate());
               int height = (int)(drawable.getIntrinsicHeight() * (100 - this.keypadState.editCharReduceRate) / 100.0F * this.keypad.getEditCharScaleRate());
               float editHeight = this.editText.getHeight();
               float imageHeight = height;
               // shrink images taller than the input field
               if(imageHeight > editHeight) {
                  // Example: an input field 40 px high and an image 60 px high give a ratio of
                  // 0.5, so both sides are halved and the height becomes 30 px, three quarters of
                  // the field.
                  float ratio = (float)(editHeight * 0.75 / height);
                  width = (int)(width * ratio);
                  height = (int)(ratio * imageHeight);
               }

               view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            }

            view.setImageDrawable(drawable);
            if(this.keypadState.inputType == 4) {
               if(childCount >= 1) {
                  this.charLayout.addView(view, childCount - 1);
               }
            } else {
               this.charLayout.addView(view);
            }

            if(this.keypadState.showCursor && cursorRemoved) {
               this.addCursorView(this.charLayout, this.context);
            }
         }
      }

   }

   /**
    * nextInt(93) yields 0 to 92, so adding 33 gives a printable ASCII character from 33 to 125. If
    * the algorithm is unavailable it returns '\0', and that character is still appended to
    * dummyData, which keeps its length equal to dataLength.
    */
   private char randomChar(int keyCode) {
      int value;
      try {
         value = SecureRandom.getInstance(CryptoStrings.decode("")).nextInt(93);
      } catch (NoSuchAlgorithmException e) {
         if(Global.debug) {
            Log.d(AlgorithmNames.lookup(""), e.getStackTrace().toString());
         }

         return '\0';
      }

      return (char)(value + 33);
   }

   private String getCommonValue() {
      return ITranskeyCommon.getCommonValue(this.context);
   }

   /**
    * Makes the space key unclickable once dataLength reaches maxLength in every mode except 4, and
    * clickable otherwise. It does nothing until both the keypad and the state exist.
    */
   private void updateSpaceKey() {
      KeypadViewPopover popover = this.keypad;
      if(popover != null && this.keypadState != null) {
         if(popover.mode != 4 && this.keypadState.maxLength == this.keypadState.dataLength) {
            KeypadButton spaceKey = this.keypad.getSpaceKey();
            if(spaceKey != null) {
               spaceKey.setClickable(false);
               return;
            }
         } else {
            KeypadButton spaceKey = this.keypad.getSpaceKey();
            if(spaceKey != null) {
               spaceKey.setClickable(true);
            }
         }
      }

   }

   /**
    * Rebuilds the keypad in the given mode at the current keypadSize. Each mode change therefore
    * creates a new keypad view instead of reusing one.
    */
   private void showKeypadMode(int mode) {
      this.createKeypad(mode, this.keypadSize);
   }

   /**
    * Hides the previous keypad, builds a new KeypadViewPopover for the mode with settings from
    * keypadState, registers this object as its action listener and makes it the only item in the
    * QuickAction. Modes 4 and 5 also store the new keypad view in keypadRefs[0].
    */
   private void createKeypad(int mode, int size) {
      Utils.setReArrangeKeypad(this.context, this.reArrangeKeypad);
      KeypadViewPopover previous = this.keypad;
      if(previous != null) {
         previous.setVisibility(View.INVISIBLE);
      }

      if(mode == 4) {
         (this.keypad = new KeypadViewPopover(this.context, 4, 2, this.keypadState.dataLength, this.keypadState.sequential, size, this.keypadState.playResSound, this.keypadState.listenerType, this.keypadState.keypadTopMargin, this.keypadState.keypadHighestTopMargin, this.keypadState.useTalkBack, this.keypadState.supportSpeakPassword, this.keypadState.language)).setKeypadActionListener(this);
         this.keypadState.keypadRefs[0] = this.keypad.keypadView;
      } else {
         if(mode == 5) {
            (this.keypad = new KeypadViewPopover(this.context, 5, 5, this.keypadState.dataLength, this.keypadState.sequential, this.keypadMargin, this.keypadState.keypadTopMargin, this.keypadState.keypadHighestTopMargin, this.keypadState.disableSymbol, size, this.keypadState.playResSound, this.keypadState.listenerType, this.keypadState.useTalkBack, this.keypadState.supportSpeakPassword, this.shifted, this.keypadState.language)).setKeypadActionListener(this);
            this.keypadState.keypadRefs[0] = this.keypad.keypadView;
         } else if(mode == 6) {
            this.keypad = new KeypadViewPopover(this.context, 6, 5, this.keypadState.dataLength, this.keypadState.sequential, this.keypadMargin, this.keypadState.keypadTopMargin, this.keypadState.keypadHighestTopMargin, this.keypadState.disableSymbol, size, this.keypadState.playResSound, this.keypadState.listenerType, this.keypadState.useTalkBack, this.keypadState.supportSpeakPassword, this.shifted, this.keypadState.language);
            this.keypad.setKeypadActionListener(this);
         } else if(mode == 7) {
            this.keypad = new KeypadViewPopover(this.context, 7, 5, this.keypadState.dataLength, this.keypadState.sequential, this.keypadMargin, this.keypadState.keypadTopMargin, this.keypadState.keypadHighestTopMargin, this.keypadState.disableSymbol, size, this.keypadState.playResSound, this.keypadState.listenerType, this.keypadState.useTalkBack, this.keypadState.supportSpeakPassword, this.shifted, this.keypadState.language);
            this.keypad.setKeypadActionListener(this);
         } else if(mode == 8) {
            this.keypad = new KeypadViewPopover(this.context, 8, 5, this.keypadState.dataLength, this.keypadState.sequential, this.keypadMargin, this.keypadState.keypadTopMargin, this.keypadState.keypadHighestTopMargin, this.keypadState.disableSymbol, size, this.keypadState.playResSound, this.keypadState.listenerType, this.keypadState.useTalkBack, this.keypadState.supportSpeakPassword, this.shifted, this.keypadState.language);
            this.keypad.setKeypadActionListener(this);
         } else if(mode == 9) {
            this.keypad = new KeypadViewPopover(this.context, 9, 5, this.keypadState.dataLength, this.keypadState.sequential, this.keypadMargin, this.keypadState.keypadTopMargin, this.keypadState.keypadHighestTopMargin, this.keypadState.disableSymbol, size, this.keypadState.playResSound, this.keypadState.listenerType, this.keypadState.useTalkBack, this.keypadState.supportSpeakPassword, this.shifted, this.keypadState.language);
            this.keypad.setKeypadActionListener(this);
         }

         this.keypad.setVisibility(View.VISIBLE);
         // keypadMode is updated here only for modes 5 to 9; the mode 4 path leaves it unchanged.
         this.keypadState.keypadMode = this.keypad.mode;
      }

      // The QuickAction holds exactly one item, the current keypad, so old keypads must be removed
      // before the new one is added.
      this.quickAction.removeAllActionItem();
      this.quickAction.addActionItem(this.keypad);
   }

   /**
    * Creates a SoundPool with up to 5 streams on stream type 3 (the music stream) and loads the
    * button sound when the resource is found. If it is not found, soundId stays 0 and
    * playButtonSound plays nothing.
    */
   private void loadSound(Context soundContext) {
      this.soundPool = new SoundPool(5, 3, 0);
      int resId = this.context.getResources().getIdentifier(CryptoStrings.decode(""), AlgorithmNames.lookup(""), soundContext.getPackageName());
      if(resId != 0) {
         this.soundId = this.soundPool.load(soundContext, resId, 1);
      }

   }

   /**
    * Writes the result extras. mTK_cipherData is the hex of all blocks, and mTK_cipherDataEx puts
    * a MAC of the lowercase hex, keyed with the secure key, in front of that hex.
    * mTK_cipherDataExPadding does the same after the hex has been padded with random encrypted
    * blocks up to maxLength. With no data, each of these extras is an empty string or 0, the
    * padding extra is not set, and the secure key is still included.
    */
   private void putResultExtras(Intent intent) {
      if(this.keypadState.dummyData.length() > 0) {
         String cipherHex = TransKeyCipher.asHexString(this.keypadState.cipherData);
         intent.putExtra("mTK_cipherData", cipherHex);
         byte[] secureKey = this.cipher.getSecureKey();
         String macHex = TransKeyCipher.asHexString(CryptoHelper.hmac(cipherHex.toLowerCase(), secureKey, 16));
         intent.putExtra("mTK_cipherDataEx", (new StringBuilder()).insert(0, macHex).append(cipherHex).toString());
         if(this.keypadState.dataLength > 0 && this.keypadState.dataLength < this.keypadState.maxLength) {
            // pad up to the maximum length with encrypted random blocks
            int paddingCount = this.keypadState.maxLength - this.keypadState.dataLength;
            // Example: with maxLength 16 and dataLength 5, 11 padding blocks are encrypted and
            // each adds 32 hex characters to cipherHex.
            int paddingIndex = 0;
            while(paddingIndex < paddingCount) {
               byte[] block = new byte[16];
               // Bytes 0 and 1 stay 0 here, whereas key blocks hold mode + 1 and key code + 1; the
               // other 14 bytes are random.
               block[0] = 0;
               block[1] = 0;
               try {
                  SecureRandom random = SecureRandom.getInstance(AlgorithmNames.lookup(""));
                  byte[] randomBytes = new byte[14];
                  random.nextBytes(randomBytes);
                  System.arraycopy(randomBytes, 0, block, 2, 14);
               } catch (NoSuchAlgorithmException e) {
                  SecureRandom random = new SecureRandom();
                  byte[] randomBytes = new byte[14];
                  random.nextBytes(randomBytes);
                  System.arraycopy(randomBytes, 0, block, 2, 14);
                  e.printStackTrace();
               }

               String paddingHex = Utils.byteArrayToHex(this.cipher.encryptData(block, 16));
               StringBuilder builder = (new StringBuilder()).insert(0, cipherHex);
               ++paddingIndex;
               cipherHex = builder.append(paddingHex).toString();
            }
         }

         // This MAC is computed over the padded hex. When dataLength already equals maxLength, no
         // padding is added and the value equals mTK_cipherDataEx.
         String paddedMacHex = TransKeyCipher.asHexString(CryptoHelper.hmac(cipherHex.toLowerCase(), secureKey, 16));
         intent.putExtra("mTK_cipherDataExPadding", (new StringBuilder()).insert(0, paddedMacHex).append(cipherHex).toString());
         intent.putExtra("mTK_dummyData", this.keypadState.dummyData);
         intent.putExtra("mTK_secureKey", this.cipher.getSecureKey());
         intent.putExtra("mTK_dataLength", this.keypadState.dataLength);
         intent.putExtra("mTK_secureData", (new StringBuilder()).insert(0, CryptoStrings.decode("")).append(TransKeyCipher.asHexString(this.cipher.getSecureKey())).append(TransKeyCipher.asHexString(this.keypadState.cipherData)).toString());
         if(this.keypadState.extraFlag == 1) {
            String commonValue = this.getCommonValue();
            String commonMacHex = TransKeyCipher.asHexString(CryptoHelper.hmac(commonValue.toLowerCase(), secureKey, 16));
            String commonWithMac = (new StringBuilder()).insert(0, commonMacHex).append(commonValue).toString();
            intent.putExtra("", commonValue);
            intent.putExtra("", commonWithMac);
            return;
         }
      } else {
         intent.putExtra("mTK_cipherData", "");
         intent.putExtra("mTK_secureKey", this.cipher.getSecureKey());
         intent.putExtra("mTK_dummyData", "");
         intent.putExtra("mTK_dataLength", 0);
         intent.putExtra("mTK_secureData", "");
         intent.putExtra("mTK_cipherDataEx", "");
         if(this.keypadState.extraFlag == 1) {
            byte[] secureKey = this.cipher.getSecureKey();
            String commonValue = this.getCommonValue();
            String commonMacHex = TransKeyCipher.asHexString(CryptoHelper.hmac(commonValue.toLowerCase(), secureKey, 16));
            String commonWithMac = (new StringBuilder()).insert(0, commonMacHex).append(commonValue).toString();
            intent.putExtra("", commonValue);
            intent.putExtra("", commonWithMac);
         }
      }

   }

   /**
    * Appends a 2 px wide, full-height CursorView and then an invisible placeholder sized like a
    * character, so the cursor keeps the height of a character. removeCursorView deletes the two as
    * a pair, so they must stay adjacent in this order.
    */
   private void addCursorView(LinearLayout layout, Context viewContext) {
      CursorView cursor = new CursorView(viewContext);
      cursor.setLayoutParams(new LinearLayout.LayoutParams(2, -1));
      layout.addView(cursor);
      int resId = this.context.getResources().getIdentifier(inputResourceName, AlgorithmNames.lookup(""), this.context.getPackageName());
      Drawable drawable = this.context.getResources().getDrawable(resId);
      ImageView view = new ImageView(viewContext);
      view.setImageDrawable(drawable);
      if(this.keypadState.editCharReduceRate > 0) {
         int width = (int)(drawable.getIntrinsicWidth() * (100 - this.keypadState.editCharReduceRate) / 100.0F * this.keypad.getEditCharScaleRate());
         int height = (int)(drawable.getIntrinsicHeight() * (100 - this.keypadState.editCharReduceRate) / 100.0F * this.keypad.getEditCharScaleRate());
         float editHeight = this.editText.getHeight();
         float imageHeight = height;
         if(imageHeight > editHeight) {
            float ratio = (float)(editHeight * 0.75 / height);
            width = (int)(width * ratio);
            height = (int)(ratio * imageHeight);
         }

         view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
      }

      // invisible placeholder that keeps the cursor at character height
      view.setVisibility(View.INVISIBLE);
      layout.addView(view);
   }

   /**
    * Plays the loaded custom sound only when playResSound is set and a sound was loaded.
    * playSystemClick covers the case where the option is off.
    */
   private void playButtonSound(KeypadButton key) {
      if(this.keypadState.playResSound) {
         int soundId = this.soundId;
         if(soundId != 0) {
            this.soundPool.play(soundId, 1.0F, 1.0F, 0, 0, 1.0F);
         }
      }

   }

   /**
    * Used both for normal completion, with a null message, and for errors. Error extras are added
    * only for a non-empty message. The last shown character is masked with addDummyImage and the
    * hide timer is cancelled before the result is built, so the timer cannot change the view after
    * completion.
    */
   private void finishWithError(String message) {
      if(this.keypadState.showCursor) {
         this.removeCursorView(this.charLayout);
      }

      this.addDummyImage();
      this.handler.removeCallbacks(this.hideTask);
      if(this.listener != null) {
         Intent intent = new Intent();
         if(message != null && message.length() > 0) {
            intent.putExtra("mTK_error", 0);
            intent.putExtra("mTK_errorMessage", message);
         }

         this.putResultExtras(intent);
         this.listener.done(intent);
      }
   }

   /**
    * Finds the first CursorView and removes it together with the child right after it, which is
    * the placeholder added by addCursorView. The next child is read before any removal, so the
    * pair is found correctly. Returns whether a cursor was found.
    */
   private boolean removeCursorView(LinearLayout layout) {
      int childCount = layout.getChildCount();
      int index = 0;
      while(index < childCount) {
         View child = layout.getChildAt(index);
         ++index;
         View nextChild = layout.getChildAt(index);
         if(child instanceof CursorView) {
            layout.removeView(child);
            if(nextChild != null) {
               layout.removeView(nextChild);
            }

            return true;
         }
      }

      return false;
   }

   /**
    * Encrypts and stores a character key (code 0 or above) or the space key (-4). Returns false
    * when the input is full or the encryption fails, so onKey does not notify exListener. Other
    * negative codes skip storage and only go through the shift reset.
    */
   private boolean handleKeyPress(KeypadButton key) {
      if(key.keyCode >= 0 || key.keyCode == -4) {
         // At maxLength the key is dropped; a toast appears only if maxLengthMessage is non-empty.
         // The toast is reused, centred horizontally (gravity 1) and moved up by a tenth of the
         // screen height, with the long duration (1).
         if(this.keypadState.maxLength <= this.keypadState.dataLength) {
            if(this.keypadState.maxLengthMessage == null) {
               return false;
            }

            if(this.keypadState.maxLengthMessage.length() == 0) {
               return false;
            }

            Toast currentToast = this.toast;
            if(currentToast != null) {
               currentToast.setText(this.keypadState.maxLengthMessage);
            } else {
               this.toast = Toast.makeText(this.context, this.keypadState.maxLengthMessage, 1);
            }

            int yOffset = this.keypad.displayInfo.screenHeight / 10;
            this.toast.setGravity(1, 0, 0 - yOffset);
            this.toast.show();
            return false;
         }

         // block layout: [keypad mode + 1, key code + 1, 14 random bytes]
         byte[] block = new byte[16];
         // Key code 0 pressed in mode 5 gives bytes 6 and 1, which redrawCipherImages decodes back
         // to mode 5 and key 0.
         block[0] = (byte)(this.keypad.mode + 1);
         block[1] = (byte)(key.keyCode + 1);
         if(this.sameKeyEncrypt) {
            try {
               SecureRandom random = SecureRandom.getInstance(AlgorithmNames.lookup(""));
               byte[] randomBytes = new byte[14];
               random.nextBytes(randomBytes);
               System.arraycopy(randomBytes, 0, block, 2, 14);
            } catch (NoSuchAlgorithmException e) {
               SecureRandom random = new SecureRandom();
               byte[] randomBytes = new byte[14];
               random.nextBytes(randomBytes);
               System.arraycopy(randomBytes, 0, block, 2, 14);
               e.printStackTrace();
            }
         }

         // Space is always stored as bytes 6 and 37, which redrawCipherImages reads as mode 5 with
         // key index 36, whatever keypad is showing.
         if(key.keyCode == -4) {
            block[0] = 6;
            block[1] = 37;
         }

         try {
            byte[] encrypted = this.cipher.encryptData(block, 16);
            // Appends the new encrypted block. Example: with dataLength 2, a 48-byte array
            // receives the old 32 bytes followed by the new 16.
            if(this.keypadState.dataLength > 0) {
               byte[] combined = new byte[(this.keypadState.dataLength + 1) * 16];
               System.arraycopy(this.keypadState.cipherData, 0, combined, 0, this.keypadState.cipherData.length);
               System.arraycopy(encrypted, 0, combined, this.keypadState.cipherData.length, encrypted.length);
               this.keypadState.cipherData = combined;
            } else {
               this.keypadState.cipherData = encrypted;
            }

            ++this.keypadState.dataLength;
         } catch (Exception e) {
            this.finishWithError(e.getMessage());
            if(Global.debug) {
               Log.d(CryptoStrings.decode(""), e.getStackTrace().toString());
            }

            return false;
         }

         // The system click is played only after the block has been stored, so a failed encryption
         // gives no sound.
         this.playSystemClick(key);
         char dummyChar = this.randomChar(key.keyCode);
         this.keypadState.dummyData = this.keypadState.dummyData + dummyChar;
         if(this.keypadState.inputType != 0 && this.keypadState.inputType != 2 && this.keypadState.inputType != 3 && this.keypadState.inputType != 4) {
            this.addMaskedChar(key);
         } else {
            this.addKeyImage(key);
         }
      }

      // Without shift lock, a character typed in mode 6 or 8 switches the keypad back to 5 or 7.
      if(this.keypadState.useShiftOption && !this.shifted) {
         if(this.keypad.mode == 6) {
            this.showKeypadMode(5);
            return true;
         }

         if(this.keypad.mode == 8) {
            this.showKeypadMode(7);
            return true;
         }
      }

      return true;
   }

   /**
    * With no data, shows the hint and hides the clear button; with data, clears the hint and shows
    * the button. The button is changed only when it is enabled. The space key is updated only
    * while room remains.
    */
   private void refreshInputState() {
      if(this.keypadState.dataLength == 0) {
         EditText input = this.editText;
         if(input != null) {
            input.setHint(this.keypadState.hint);
         }

         ImageButton button = this.clearButton;
         if(button != null && this.clearButtonEnabled) {
            button.setVisibility(View.INVISIBLE);
         }
      } else {
         EditText input = this.editText;
         if(input != null) {
            input.setHint("");
         }

         ImageButton button = this.clearButton;
         if(button != null && this.clearButtonEnabled) {
            button.setVisibility(View.VISIBLE);
         }
      }

      if(this.keypadState.maxLength > this.keypadState.dataLength) {
         this.updateSpaceKey();
      }
   }

   /**
    * Used for inputType 1, the only value initFromIntent allows besides 0, 2, 3 and 4. Adds a text
    * view with empty text and black colour, scaled by editCharReduceRate and with a 3 dp right
    * gap, then moves the cursor after it. The hide timer is restarted unless autoHide is set.
    */
   private void addMaskedChar(KeypadButton key) {
      if(this.keypadState.showCursor) {
         this.removeCursorView(this.charLayout);
      }

      TextView view = new MaskedCharTextView(this, this.context);
      view.setText("");
      view.setTextColor(Color.BLACK);
      float textSize = this.editText.getTextSize();
      view.setTextSize(this.keypadState.editCharReduceRate > 0 ? textSize * (100 - this.keypadState.editCharReduceRate) / 100.0F * this.keypad.getScaleRate() : textSize);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.rightMargin = (int)(this.density * 3.0F);
      view.setLayoutParams(params);
      this.charLayout.addView(view);
      if(this.keypadState.showCursor) {
         this.addCursorView(this.charLayout, this.context);
      }

      if(!this.keypadState.autoHide) {
         this.handler.removeCallbacks(this.hideTask);
         if(this.keypadState.inputType != 4) {
            this.handler.postDelayed(this.hideTask, this.hideTimerDelay * 1000);
         }
      }
   }

   /**
    * The message starts as minLength followed by a text from CryptoStrings and is replaced by
    * minLengthMessage when one was given. With alertTitle set, the title and message are separate;
    * otherwise the message becomes the title.
    */
   private void showLengthDialog() {
      String message = this.keypadState.minLength + CryptoStrings.decode("");
      if(this.keypadState.minLengthMessage != null && this.keypadState.minLengthMessage.length() > 0) {
         message = this.keypadState.minLengthMessage;
      }

      AlertDialog.Builder builder;
      String buttonText;
      DialogInterface.OnClickListener buttonListener;
      if(this.alertTitle != null && this.alertTitle.length() > 0) {
         builder = (new AlertDialog.Builder(this.context)).setTitle(this.alertTitle).setMessage(message);
         buttonText = AlgorithmNames.lookup("");
         buttonListener = new PopOverMinLengthMessageListener(this);
      } else {
         builder = (new AlertDialog.Builder(this.context)).setTitle(message);
         buttonText = CryptoStrings.decode("");
         buttonListener = new MinLengthConfirmListener(this);
      }

      builder.setPositiveButton(buttonText, buttonListener).show();
   }

   /**
    * Reads every configuration extra into a new keypadState, chooses the cipher key, copies values
    * to fields, then clears the entered data and adjusts the clear button and the scroll view.
    * charLayout, editText and scrollView must already be set, because ClearAllData, setTextSize
    * and the margin code use them.
    */
   private void initFromIntent(Intent intent) {
      this.keypadState = new CryptoStrings();
      int cryptTypeExtra = intent.getIntExtra("mTK_cryptType", 0);
      // Crypt types other than 0 and 1 fall back to 0. Type 0 generates a new secure key, and type
      // 1 uses a key derived from seedKey or taken from the Intent.
      int cryptType = cryptTypeExtra != 0 && cryptTypeExtra != 1 ? 0 : cryptTypeExtra;
      String algorithmExtra = intent.getStringExtra("mTK_cryptAlgorithm");
      // Uses the algorithm name SEED when the extra is absent.
      String algorithm = algorithmExtra == null ? "SEED" : algorithmExtra;
      TransKeyCipher newCipher = this.cipher = new TransKeyCipher(algorithm);
      if(cryptType == 0) {
         newCipher.generateSecureKey();
      } else {
         // If seedKey is null, or key derivation throws, the key passed in mTK_secureKey is used
         // instead.
         byte[] seed = this.seedKey;
         if(seed == null) {
            this.cipher.setSecureKey(intent.getByteArrayExtra("mTK_secureKey"));
         } else {
            byte[] derivedKey;
            try {
               derivedKey = this.generateKey(seed);
            } catch (Exception e) {
               if(Global.debug) {
                  Log.d(CryptoStrings.decode(""), e.getStackTrace().toString());
               }

               derivedKey = null;
            }

            if(derivedKey != null) {
               this.cipher.setSecureKey(derivedKey);
            } else {
               this.cipher.setSecureKey(intent.getByteArrayExtra("mTK_secureKey"));
            }
         }
      }

      int keypadTypeExtra = intent.getIntExtra("mTK_keypadType", 5);
      int inputTypeExtra = intent.getIntExtra("mTK_inputType", 0);
      int maxLengthExtra = intent.getIntExtra("mTK_maxLength", 16);
      int minLengthExtra = intent.getIntExtra("mTK_minLength", 0);
      String labelExtra = intent.getStringExtra("mTK_label");
      boolean disableSymbol = intent.getBooleanExtra("mTK_disableSymbol", false);
      String disableSymbolMessage = intent.getStringExtra("mTK_disableSymbolMessage");
      boolean disableSpace = intent.getBooleanExtra("mTK_disableSpace", false);
      boolean sequentialKey = intent.getBooleanExtra("mTK_sequencialkey", false);
      boolean showCursor = intent.getBooleanExtra("mTK_showCursor", false);
      // A maxLength of 0 or less becomes 16, and a negative minLength becomes 0.
      int maxLength = maxLengthExtra > 0 ? maxLengthExtra : 16;
      int minLength = minLengthExtra < 0 ? 0 : minLengthExtra;
      // Any inputType outside 0 to 4 becomes 0, so the layout paths only ever see these five
      // values.
      int inputType = inputTypeExtra != 0 && inputTypeExtra != 1 && inputTypeExtra != 2 && inputTypeExtra != 3 && inputTypeExtra != 4 ? 0 : inputTypeExtra;
      String label = labelExtra == null ? AlgorithmNames.lookup("") : labelExtra;
      int extraFlagExtra = intent.getIntExtra("", 0);
      int extraFlag = extraFlagExtra != 1 ? 0 : extraFlagExtra;
      String hintExtra = intent.getStringExtra("mTK_setHint");
      int hintTextSize = intent.getIntExtra("mTK_setHintTextSize", 0);
      String maxLengthMessage = intent.getStringExtra("mTK_maxLengthMessage");
      String minLengthMessage = intent.getStringExtra("mTK_minLengthMessage");
      String hint = hintExtra == null ? CryptoStrings.decode("") : hintExtra;
      int keypadMarginDp = intent.getIntExtra("mTK_SetKeypadMargin", 0);
      int keypadTopMarginDp = intent.getIntExtra("mTK_SetKeypadTopMargin", 0);
      int keypadHighestTopMarginDp = intent.getIntExtra("mTK_SetKeypadHighestTopMargin", 0);
      float scale = this.density;
      // Margins arrive in dp and are stored in pixels. Example: 10 dp with a scaledDensity of 2.0
      // gives 20 px.
      int keypadMarginPx = (int)(keypadMarginDp * scale);
      int keypadTopMarginPx = (int)(keypadTopMarginDp * scale);
      int keypadHighestTopMarginPx = (int)(keypadHighestTopMarginDp * scale);
      int reduceRateExtra = intent.getIntExtra("mTK_SetEditCharReduceRate", 40);
      // A reduce rate below 30 or above 100 becomes 30. Example: 20 or 150 gives 30, while 40
      // stays 40.
      int reduceRate = reduceRateExtra < 30 || reduceRateExtra > 100 ? 30 : reduceRateExtra;
      boolean playResSound = intent.getBooleanExtra("mTK_PlayResButtonSound", false);
      int listenerType = intent.getIntExtra("mTK_ButtonEventListenerType", 0);
      boolean useTalkBack = intent.getBooleanExtra("mTK_UseTalkBack", false);
      boolean supportSpeakPassword = intent.getBooleanExtra("mTK_SupportSpeakPassword", false);
      boolean useShiftOption = intent.getBooleanExtra("mTK_UseShiftOption", false);
      int language = intent.getIntExtra("mTK_Language", 0);
      boolean useClearButton = intent.getBooleanExtra("mTK_Use_ClearButton", true);
      this.hideInputLabel = intent.getBooleanExtra("mTK_popover_inputLabel_hide", false);
      this.preventCapture = intent.getBooleanExtra("mTK_Prevent_Capture", false);
      this.hideTimerDelay = intent.getIntExtra("mTK_Hide_Timer_Delay", 2);
      this.sameKeyEncrypt = intent.getBooleanExtra("mTK_SameKeyEncrypt", true);
      this.alertTitle = intent.getStringExtra("mTK_alertdialog_title");
      this.keypadState.keypadKind = keypadTypeExtra;
      this.keypadState.inputType = inputType;
      this.keypadState.label = label;
      this.keypadState.keypadMode = keypadTypeExtra;
      this.keypadState.maxLength = maxLength;
      this.keypadState.minLength = minLength;
      this.keypadState.extraFlag = extraFlag;
      this.keypadState.disableSymbol = disableSymbol;
      this.keypadState.disableSpace = disableSpace;
      this.keypadState.sequential = sequentialKey;
      this.keypadState.hint = hint;
      this.keypadState.hintTextSize = hintTextSize;
      this.keypadState.maxLengthMessage = maxLengthMessage;
      this.keypadState.minLengthMessage = minLengthMessage;
      this.keypadState.keypadMargin = keypadMarginPx;
      this.keypadState.keypadTopMargin = keypadTopMarginPx;
      this.keypadState.keypadHighestTopMargin = keypadHighestTopMarginPx;
      this.keypadState.editCharReduceRate = reduceRate;
      this.keypadState.showCursor = showCursor;
      this.keypadState.disableSymbolMessage = disableSymbolMessage;
      this.keypadState.playResSound = playResSound;
      this.keypadState.listenerType = listenerType;
      this.keypadState.useTalkBack = useTalkBack;
      this.keypadState.supportSpeakPassword = supportSpeakPassword;
      this.keypadState.useShiftOption = useShiftOption;
      this.keypadState.alertTitle = this.alertTitle;
      this.keypadState.language = language;
      this.keypadState.useClearButton = useClearButton;
      this.clearButtonEnabled = this.keypadState.useClearButton;
      this.keypadMargin = this.keypadState.keypadMargin;
      // Resets the view and data before any keypad exists, which also sets dummyData to an empty
      // string.
      this.ClearAllData();
      if(this.keypadState.hintTextSize > 0) {
         // Unit 2 is scaled pixels (sp), so hintTextSize is treated as an sp value.
         this.editText.setTextSize(2, this.keypadState.hintTextSize);
      }

      if(this.keypadState.dummyData.length() > 0) {
         if(this.keypadState.inputType != 0 && this.keypadState.inputType != 2 && this.keypadState.inputType != 3 && this.keypadState.inputType != 4) {
            this.addDummyImageSimple();
         } else {
            this.redrawCipherImages();
         }
      }

      ImageButton button = this.clearButton;
      if(button != null && this.clearButtonEnabled) {
         button.setOnClickListener(this);
      }

      if(!this.clearButtonEnabled) {
         ImageButton hiddenButton = this.clearButton;
         if(hiddenButton != null) {
            hiddenButton.setVisibility(View.GONE);
         }

         ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.scrollView.getLayoutParams();
         // Without a clear button, the scroll view gets 8 dp side margins (unit 1 is dip),
         // converted to pixels with the display metrics.
         int margin = (int)TypedValue.applyDimension(1, 8.0F, this.context.getResources().getDisplayMetrics());
         layoutParams.setMargins(margin, 0, margin, 0);
      }

      // Any existing keypad is hidden until showKeypad or changeOrientation makes it visible.
      KeypadViewPopover popover = this.keypad;
      if(popover != null) {
         popover.setVisibility(View.INVISIBLE);
      }

      if(this.keypadState.playResSound) {
         this.loadSound(this.context);
      }

   }

   /**
    * Plays the standard click (effect 0) only when the custom button sound is off, so a press
    * never triggers both.
    */
   private void playSystemClick(KeypadButton key) {
      if(!this.keypadState.playResSound) {
         key.playSoundEffect(0);
      }

   }

   /**
    * Like finishWithError but leaves the last character unmasked and calls listener.cancel. The
    * data is cleared only after putResultExtras has read it, and only once the input is marked
    * finished.
    */
   private void cancelWithError(String message) {
      if(this.keypadState.showCursor) {
         this.removeCursorView(this.charLayout);
      }

      this.handler.removeCallbacks(this.hideTask);
      if(this.listener != null) {
         Intent intent = new Intent();
         if(message != null && message.length() > 0) {
            intent.putExtra("mTK_error", 0);
            intent.putExtra("mTK_errorMessage", message);
         }

         this.putResultExtras(intent);
         this.listener.cancel(intent);
      }

      if(this.finished) {
         this.ClearAllData();
      }
   }

   /**
    * Adds one masked text view for each dummy character, then the cursor, so a restored input
    * shows the right number of masked positions.
    */
   private void addDummyImageSimple() {
      if(this.keypadState.dummyData.length() > 0) {
         int index = 0;
         while(index < this.keypadState.dummyData.length()) {
            TextView view = new MaskedCharTextView(this, this.context);
            view.setText("");
            view.setTextColor(Color.BLACK);
            float textSize = this.editText.getTextSize();
            if(this.keypadState.editCharReduceRate > 0) {
               textSize = textSize * (100 - this.keypadState.editCharReduceRate) / 100.0F * this.keypad.getScaleRate();
            }

            view.setTextSize(textSize);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = (int)(this.density * 3.0F);
            view.setLayoutParams(params);
            ++index;
            this.charLayout.addView(view);
         }

         if(this.keypadState.showCursor) {
            this.addCursorView(this.charLayout, this.context);
         }
      }

   }

   /**
    * Shows the image of the pressed key, or the placeholder for inputType 3. The previous
    * character is masked first through addDummyImage. With autoHide the new image is masked at
    * once; otherwise the hide timer is restarted, except for inputType 4. Example: with inputType
    * 2, typing b after a masks a and shows b until the timer runs.
    */
   private void addKeyImage(KeypadButton key) {
      this.addDummyImage();
      int keyCode = key.keyCode;
      String imageName = ITranskeyCommon.getButtonName(this.keypad.mode, keyCode);
      int resId = this.context.getResources().getIdentifier(imageName, CryptoStrings.decode(""), this.context.getPackageName());
      Drawable drawable = this.context.getResources().getDrawable(resId);
      if(this.keypadState.inputType == 3) {
         int passwordResId = this.context.getResources().getIdentifier(inputResourceName, AlgorithmNames.lookup(""), this.context.getPackageName());
         drawable = this.context.getResources().getDrawable(passwordResId);
      }

      if(this.keypadState.showCursor) {
         this.removeCursorView(this.charLayout);
      }

      ImageView view = new KeyImageView(this, this.context);
      if(this.keypadState.editCharReduceRate > 0) {
         int width = (int)(drawable.getIntrinsicWidth() * (100 - this.keypadState.editCharReduceRate) / 100.0F * this.keypad.getEditCharScaleRate());
         int height = (int)(drawable.getIntrinsicHeight() * (100 - this.keypadState.editCharReduceRate) / 100.0F * this.keypad.getEditCharScaleRate());
         float editHeight = this.editText.getHeight();
         float imageHeight = height;
         if(imageHeight > editHeight) {
            float ratio = (float)(editHeight * 0.75 / height);
            width = (int)(width * ratio);
            height = (int)(ratio * imageHeight);
         }

         view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
      }

      view.setImageDrawable(drawable);
      this.charLayout.addView(view);
      if(this.keypadState.autoHide) {
         this.addDummyImage();
      } else {
         this.handler.removeCallbacks(this.hideTask);
         if(this.keypadState.inputType != 4) {
            this.handler.postDelayed(this.hideTask, this.hideTimerDelay * 1000);
         }
      }

      if(this.keypadState.showCursor) {
         this.addCursorView(this.charLayout, this.context);
      }

   }

   /**
    * Direction 66 is focus right, so the scroll view scrolls to its right end, where the newest
    * character is.
    */
   final void scrollToEnd() {
      this.scrollView.fullScroll(66);
   }

   /**
    * Empties the shown characters and the stored data, then refreshInputState restores the hint
    * and hides the clear button.
    */
   public void ClearAllData() {
      if(this.charLayout.getChildCount() > 0) {
         this.charLayout.removeAllViews();
      }

      this.keypadState.cipherData = null;
      this.keypadState.dataLength = 0;
      this.keypadState.dummyData = "";
      this.refreshInputState();
   }

   /**
    * Repeats the display steps of showKeypad with the stored keypadType and animStyle, without
    * clearing the input and without honouring hideInputLabel. The key is generated only when none
    * is set.
    */
   public void changeOrientation(View anchor, int position, int size) {
      WindowManager windowManager = (WindowManager)this.context.getSystemService(AlgorithmNames.lookup(""));
      int width = windowManager.getDefaultDisplay().getWidth();
      int height = windowManager.getDefaultDisplay().getHeight();
      if(Global.debug) {
         Log.d(CryptoStrings.decode(""), (new StringBuilder()).insert(0, AlgorithmNames.lookup("")).append(width).append(CryptoStrings.decode("")).append(height).toString());
      }

      byte[] secureKey = this.cipher.getSecureKey();
      if(secureKey == null || secureKey.length == 0) {
         this.cipher.generateSecureKey();
      }

      KeypadViewPopover popover = this.keypad;
      if(popover != null) {
         popover.setVisibility(View.VISIBLE);
      }

      Display display = ((WindowManager)this.context.getSystemService(AlgorithmNames.lookup(""))).getDefaultDisplay();
      this.keypadSize = size;
      // Example with size 0 and type other than 4: a 400 dp wide screen gives 360 dp, while a 1000
      // dp wide screen gives 900 dp capped to 700; the result is converted to pixels.
      int maxWidthDp = this.keypadType == 4 ? 200 : 700;
      if(size == 0) {
         float widthDp = (int)(Utils.convertPixelsToDp(display.getWidth(), this.context) * 0.9F);
         float limitDp = maxWidthDp;
         this.keypadSize = (int)Utils.convertDpToPixel(widthDp > limitDp ? limitDp : widthDp, this.context);
      }

      this.createKeypad(this.keypadType, this.keypadSize);
      this.resumeCursor();
      this.refreshInputState();
      int style = this.animStyle;
      if(style >= 1 && style <= 5) {
         this.quickAction.setAnimStyle(style);
      }

      // If the new keypad is not supported, the input is cleared and the popover is not shown.
      if(!this.keypad.isSupported()) {
         this.ClearAllData();
         return;
      }

      int labelId = this.resources.getIdentifier(CryptoStrings.decode(""), AlgorithmNames.lookup(""), this.context.getPackageName());
      ((TextView)this.quickAction.getRootView().findViewById(labelId)).setText(this.keypadState.label);
      this.quickAction.show(anchor, position, this.keypadSize);
      this.finished = false;
   }

   /**
    * Lets the host end input from outside the keypad. True goes through finishWithError with no
    * message, so the listener gets done; false goes through cancelWithError.
    */
   public void finishTransKey(boolean done) {
      this.refreshInputState();
      this.finished = true;
      this.quickAction.dismiss();
      if(done) {
         this.finishWithError((String)null);
         return;
      }

      this.cancelWithError((String)null);
   }

   /**
    * Passes the seed, an empty byte array, 1024 and 16 to Pbkdf2.derive. Only initFromIntent calls
    * it, and only when seedKey is set and the crypt type is 1.
    */
   public byte[] generateKey(byte[] seed) throws Exception {
      return Pbkdf2.derive(AlgorithmNames.lookup(""), seed, new byte[]{}, 1024, 16);
   }

   public int getInputLength() {
      return this.keypadState.dataLength;
   }

   public byte[] getSecureKey() {
      return this.cipher.getSecureKey();
   }

   /**
    * The context given to the constructor must be an Activity, because the views are looked up on
    * it. The views are bound before initFromIntent, which uses them.
    */
   public void init(Intent intent, int editTextId, int scrollViewId, int charLayoutId, int clearButtonId, int extraViewId) {
      this.editText = (EditText)((Activity)this.context).findViewById(editTextId);
      this.charLayout = (LinearLayout)((Activity)this.context).findViewById(charLayoutId);
      this.scrollView = (HorizontalScrollView)((Activity)this.context).findViewById(scrollViewId);
      this.clearButton = (ImageButton)((Activity)this.context).findViewById(clearButtonId);
      this.initFromIntent(intent);
      // Flag 8192 is FLAG_SECURE, which stops the window contents from being captured.
      if(this.preventCapture) {
         ((Activity)this.context).getWindow().setFlags(8192, 8192);
      }
   }

   /**
    * Same as the other init, but with view objects instead of resource ids.
    */
   public void init(Intent intent, EditText editText, HorizontalScrollView scrollView, LinearLayout charLayout, ImageButton clearButton) {
      this.editText = editText;
      this.charLayout = charLayout;
      this.scrollView = scrollView;
      this.clearButton = clearButton;
      this.initFromIntent(intent);
      if(this.preventCapture) {
         ((Activity)this.context).getWindow().setFlags(8192, 8192);
      }
   }

   public boolean isShowKeypad() {
      return this.quickAction.isShowing();
   }

   public boolean isShown() {
      KeypadViewPopover popover = this.keypad;
      if(popover != null) {
         return popover.isShown();
      }

      return false;
   }

   /**
    * Reacts only to the clear button and only when a done or cancel listener is set. It cancels
    * any toast and the hide timer, clears the data, restores the cursor and then tells exListener
    * with code 2.
    */
   @Override
   public void onClick(View view) {
      if(this.listener != null && this.clearButton != null && view.getId() == this.clearButton.getId()) {
         Toast currentToast = this.toast;
         if(currentToast != null) {
            currentToast.cancel();
         }

         this.handler.removeCallbacks(this.hideTask);
         this.ClearAllData();
         this.resumeCursor();
         this.refreshInputState();
         ITransKeyActionListenerEx ex = this.exListener;
         if(ex != null) {
            ex.input(2);
         }
      }

   }

   @Override
   public void onDrawPopup(KeypadButton key) {
      if(Global.debug) {
         Log.d("TransKeyCtrl", AlgorithmNames.lookup(""));
      }

   }

   /**
    * Dispatches key codes: -8 deletes, -6 cycles shift, -5 completes, -10 cancels, -1 and -3
    * switch keypads, -2 opens symbols mode 9, and anything else goes to handleKeyPress. Completion
    * and cancel return early and skip the final sound and refresh.
    */
   @Override
   public void onKey(KeypadButton key) {
      if(key.keyCode == -8) {
         this.deleteLastChar();
         ITransKeyActionListenerEx ex = this.exListener;
         if(ex != null) {
            ex.input(1);
         }
      } else if(key.keyCode == -6) {
         this.cycleKeypad();
      } else {
         if(key.keyCode == -5) {
            // Completion is refused with a dialog while a positive minLength has not been reached.
            if(this.keypadState.minLength > 0 && this.keypadState.dataLength < this.keypadState.minLength) {
               this.showLengthDialog();
               return;
            }

            if(this.keypadState.showCursor) {
               this.removeCursorView(this.charLayout);
            }

            this.finished = true;
            this.quickAction.dismiss();
            this.finishWithError((String)null);
            this.playButtonSound(key);
            return;
         }

         if(key.keyCode == -10) {
            if(this.keypadState.showCursor) {
               this.removeCursorView(this.charLayout);
            }

            this.finished = true;
            this.quickAction.dismiss();
            this.cancelWithError((String)null);
            return;
         }

         // With sequential keys, mode 5 or 6 switches to 7 and mode 7 or 8 switches to 5.
         // Otherwise the current mode is rebuilt.
         if(key.keyCode == -1) {
            if(!this.keypadState.sequential) {
               this.showKeypadMode(this.keypad.mode);
            } else if(this.keypad.mode != 5 && this.keypad.mode != 6) {
               if(this.keypad.mode == 7 || this.keypad.mode == 8) {
                  this.showKeypadMode(5);
               }
            } else {
               this.showKeypadMode(7);
            }
         } else if(key.keyCode != -2) {
            if(key.keyCode == -3) {
               // Returns to the mode saved when symbols were opened. If none was saved, it uses 5.
               if(this.keypadState.lastShiftMode == 0) {
                  this.keypadState.lastShiftMode = 5;
               }

               this.showKeypadMode(this.keypadState.lastShiftMode);
            } else {
               // With disableSpace set, the space key returns right away: nothing is stored and
               // there is no sound or refresh.
               if(this.keypadState.disableSpace && key.keyCode == -4) {
                  return;
               }

               if(this.handleKeyPress(key)) {
                  ITransKeyActionListenerEx ex = this.exListener;
                  if(ex != null) {
                     ex.input(0);
                  }
               }
            }
         } else if(this.keypadState.disableSymbol) {
            // With symbols disabled, a dialog shows disableSymbolMessage when given, otherwise a
            // text from AlgorithmNames. The dialog layout depends on alertTitle, as in
            // showLengthDialog.
            String message = AlgorithmNames.lookup("");
            if(this.keypadState.disableSymbolMessage != null && this.keypadState.disableSymbolMessage.length() > 0) {
               message = this.keypadState.disableSymbolMessage;
            }

            AlertDialog.Builder builder;
            String buttonText;
            DialogInterface.OnClickListener buttonListener;
            if(this.alertTitle != null && this.alertTitle.length() > 0) {
               builder = (new AlertDialog.Builder(this.context)).setTitle(this.alertTitle).setMessage(message);
               buttonText = CryptoStrings.decode("");
               buttonListener = new ConfirmListener(this);
            } else {
               builder = (new AlertDialog.Builder(this.context)).setTitle(message);
               buttonText = AlgorithmNames.lookup("");
               buttonListener = new PopOverSymbolTitleListener(this);
            }

            builder.setPositiveButton(buttonText, buttonListener).show();
         } else if(this.keypad.mode != 9) {
            this.keypadState.lastShiftMode = this.keypad.mode;
            this.showKeypadMode(9);
         }
      }

      // Runs after the delete, shift, switch and character paths, so the clear button, hint and
      // space key reflect the new dataLength.
      this.playButtonSound(key);
      this.refreshInputState();
   }

   /**
    * Removes the cursor pair, for example while the input is paused. resumeCursor adds a new pair,
    * so calls should alternate or the cursor ends up doubled.
    */
   public void pauseCursor() {
      if(this.keypadState.showCursor) {
         this.removeCursorView(this.charLayout);
      }

   }

   public void resumeCursor() {
      if(this.keypadState.showCursor) {
         this.addCursorView(this.charLayout, this.context);
      }
   }

   /**
    * Stores the flag and hands it to Utils; the next createKeypad call hands it to Utils again.
    */
   public void setReArrangeKeapad(boolean reArrange) {
      this.reArrangeKeypad = reArrange;
      Utils.setReArrangeKeypad(this.context, reArrange);
   }

   public void setSecureKey(byte[] secureKey) {
      this.cipher.setSecureKey(secureKey);
   }

   public void setTransKeyListener(ITransKeyActionListener listener) {
      this.listener = listener;
   }

   public void setTransKeyListenerEx(ITransKeyActionListenerEx exListener) {
      this.exListener = exListener;
   }

   /**
    * Makes sure a key exists, optionally clears the input, computes keypadSize as
    * changeOrientation does, builds the keypad, restores the cursor and shows the popover at the
    * anchor. It returns early, without showing anything, when the keypad is not supported.
    */
   public void showKeypad(int keypadType, int size, View anchor, int position, int animStyle, boolean clear) {
      byte[] secureKey = this.cipher.getSecureKey();
      if(secureKey == null || secureKey.length == 0) {
         this.cipher.generateSecureKey();
      }

      KeypadViewPopover popover = this.keypad;
      if(popover != null) {
         popover.setVisibility(View.VISIBLE);
      }

      // With clear set to false, earlier input is kept, so showing the keypad again continues the
      // same entry.
      if(clear) {
         this.ClearAllData();
      }

      this.keypadType = keypadType;
      this.animStyle = animStyle;
      Display display = ((WindowManager)this.context.getSystemService(AlgorithmNames.lookup(""))).getDefaultDisplay();
      this.keypadSize = size;
      int maxWidthDp = keypadType == 4 ? 200 : 700;
      if(size == 0) {
         float widthDp = (int)(Utils.convertPixelsToDp(display.getWidth(), this.context) * 0.9F);
         float limitDp = maxWidthDp;
         this.keypadSize = (int)Utils.convertDpToPixel(widthDp > limitDp ? limitDp : widthDp, this.context);
      }

      this.createKeypad(keypadType, this.keypadSize);
      this.resumeCursor();
      this.refreshInputState();
      // Only animation styles 1 to 5 are applied; any other value keeps the QuickAction's current
      // style.
      if(animStyle >= 1 && animStyle <= 5) {
         this.quickAction.setAnimStyle(animStyle);
      }

      if(!this.keypad.isSupported()) {
         this.ClearAllData();
         return;
      }

      int labelId = this.resources.getIdentifier(CryptoStrings.decode(""), AlgorithmNames.lookup(""), this.context.getPackageName());
      TextView labelView = (TextView)this.quickAction.getRootView().findViewById(labelId);
      // With hideInputLabel set, the label text is still written but the view is hidden (GONE).
      if(this.hideInputLabel) {
         if(labelView != null) {
            labelView.setText(this.keypadState.label);
            labelView.setVisibility(View.GONE);
         }
      } else if(labelView != null) {
         labelView.setText(this.keypadState.label);
      }

      this.quickAction.show(anchor, position, this.keypadSize);
      this.finished = false;
   }

   /**
    * Converts a hex string to bytes, two digits per byte. Example: "0aff" gives 10 and -1. An odd
    * length makes charAt throw for the last digit.
    */
   public byte[] toByteArray(String hex) {
      int length = hex.length();
      byte[] bytes = new byte[length / 2];
      int index = 0;
      while(index < length) {
         int byteIndex = index / 2;
         // The first digit becomes the high nibble and the second is added as the low nibble
         // before the byte is stored at index / 2.
         byte value = (byte)((Character.digit(hex.charAt(index), 16) << 4) + Character.digit(hex.charAt(index + 1), 16));
         index += 2;
         bytes[byteIndex] = value;
      }

      return bytes;
   }
}

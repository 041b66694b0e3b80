/*
 * Drives an on-screen digit keypad. It lays out ten digit buttons in an order read from a key
 * store, records each tapped digit as an encrypted byte and a string for that position, and
 * reports the current input to registered click listeners. canHandle is the entry point: it finds
 * the keypad container, schedules delayed reveals, wires the control buttons, then loads a digit
 * order and applies it with a full reset. Taps reach onDigitSelected through separate listener
 * classes that use the static access helpers, and deleteLast removes the newest digit. After each
 * change the joined entries are saved through config.saveData and notifyListeners builds one
 * NFilterTO per listener.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class PadController extends KeypadEngine {
  public int count;
  private final int maxDigits = 10;
  
  /**
   * Characters collected by composeKey at index filledCount - 1. deleteLast zeroes a slot, and
   * composeKey's non-zero filter then leaves that slot out of the joined result.
   */
  public char[] digits = null;
  /**
   * One string per entered digit, built from a selection array in onDigitSelected. Joining slots 0
   * to filledCount - 1 gives the bytes handed to config.saveData.
   */
  public String[] entries = null;
  /**
   * One byte per entered digit, taken from the encryption output. Removed slots are set to -1, and
   * only the first filledCount bytes are read by refreshIndicators and notifyListeners.
   */
  public byte[] encryptedBytes = null;
  
  /**
   * Number of digits entered, which is also the next free index in the three per-digit arrays. It
   * ranges from 0 to capacity, and onDigitSelected ignores taps once it reaches capacity.
   */
  public int filledCount = 0;
  /**
   * Default that both constructors overwrite with config.getCapacity() before the per-digit arrays
   * are allocated.
   */
  public int capacity = 18;
  
  public LinearLayout.LayoutParams buttonLayoutParams = null;
  public ViewGroup.LayoutParams layoutParams = null;
  public RelativeLayout.LayoutParams relativeParams = null;
  
  public String[] labels = {
      ObfuscatedStrings.decode(""),
      NFilterController.decode(""),
      ObfuscatedStrings.decode(""),
      NFilterController.decode(""),
      ObfuscatedStrings.decode(""),
      NFilterController.decode(""),
      ObfuscatedStrings.decode(""),
      NFilterController.decode(""),
      ObfuscatedStrings.decode(""),
      NFilterController.decode("")
  };
  
  /**
   * Copied from config in the constructors. When true, notifyListeners also sets the plain normal
   * data to the Base64 form of the decrypted input.
   */
  public boolean plainNormalEnabled = false;

  /**
   * One view per child of the dot layout for the current keypad mode. refreshIndicators acts only
   * when there are four or six of them.
   */
  private ImageView[] indicators = null;
  private ViewGroup keypadContainer = null;
  private LinearLayout hintLayout = null;
  private LinearLayout deleteLayout = null;
  private LinearLayout dotLayout = null;

  /**
   * Base64 text placed between the key string and the encoded input in EncData, unless config asks
   * for enc data only.
   */
  private String dummyBase64 = NFilterUtils.base64Encode(ObfuscatedStrings.decode("").getBytes());
  /**
   * Set by deleteLast when the config delete mode is non-zero, and cleared by the next digit tap.
   * Its value is copied into each NFilterTO.
   */
  private boolean deleting = false;
  private boolean plainDataEnabled = false;

  /**
   * Filled by canHandle from the real display height and read by helper classes through
   * accessScreenHeight.
   */
  private int screenHeight = 0;
  private int statusBarHeight = 0;
  
  private View rootView2 = null;

  /**
   * Stays -1 until a helper stores a position through setLastPosition.
   */
  private int lastPosition = -1;
  
  /**
   * Allocates the per-digit arrays at the configured capacity before any digit can be entered. The
   * status bar height is read only in activity mode; otherwise it stays 0, because the keypad then
   * lives inside the supplied root view.
   */
  public PadController(Context context, RequestConfig config) {
    
    super(context, config);
    
    capacity = config.getCapacity();
    
    // Ten slots, one per digit button, filled lazily by setupKeypadButtons.
    buttons = new ImageButton[10];
    entries = new String[capacity];
    encryptedBytes = new byte[capacity];
    digits = new char[capacity];
    
    plainNormalEnabled = config.isPlainNormal();
    plainDataEnabled = config.isPlainData();
    
    rootView2 = config.getRootView();

    if (config.isUseActivity()) {
      statusBarHeight = NFilterUtils.getStatusBarHeight(activity);

    } else {
      statusBarHeight = 0;
    }
  }
  
  /**
   * Same setup as the other constructor, but the name is passed on to the superclass.
   */
  public PadController(Context context, String name, RequestConfig config) {
    
    super(context, name, config);
    
    capacity = config.getCapacity();
    
    buttons = new ImageButton[10];
    entries = new String[capacity];
    encryptedBytes = new byte[capacity];
    digits = new char[capacity];
    
    plainNormalEnabled = config.isPlainNormal();
    plainDataEnabled = config.isPlainData();
    
    rootView2 = config.getRootView();

    if (config.isUseActivity()) {
      statusBarHeight = NFilterUtils.getStatusBarHeight(activity);

    } else {
      statusBarHeight = 0;
    }
  }

  /**
   * These static accessors let the listener and runnable classes read or change private state;
   * each one is a direct field read, field write or method call.
   */
  public static int accessScreenHeight(PadController controller) {
    return controller.screenHeight;
  }

  public static int accessLastPosition(PadController controller) {
    return controller.lastPosition;
  }

  public static LinearLayout accessHintLayout(PadController controller) {
    return controller.hintLayout;
  }

  public static int accessStatusBarHeight(PadController controller) {
    return controller.statusBarHeight;
  }

  /**
   * Returns the stored position so callers can use the assignment inside an expression.
   */
  public static int setLastPosition(PadController controller, int position) {
    controller.lastPosition = position;
    return position;
  }

  public static ViewGroup accessKeypadContainer(PadController controller) {
    return controller.keypadContainer;
  }

  public static LinearLayout accessDeleteLayout(PadController controller) {
    return controller.deleteLayout;
  }

  public static void accessNotifyListeners(PadController controller, long pending) {
    controller.notifyListeners(pending);
  }

  public static void accessOnDigitSelected(PadController controller, View view, int[] order) {
    controller.onDigitSelected(view, order);
  }

  public static void accessApplyKeypad(PadController controller, int[] digitOrder, boolean forceReset) {
    controller.applyKeypad(digitOrder, forceReset);
  }

  public static int[] accessLoadDigitOrder(PadController controller) {
    return controller.loadDigitOrder();
  }
 
  /**
   * Syncs the dots with filledCount. With four dots, each position below filledCount is enabled:
   * for filledCount 2, dots 0 and 1 are on and dots 2 and 3 are off. With six dots, the entered
   * bytes are decrypted, and each decrypted byte, taken as a character, is appended to a drawable
   * name prefix. That picks the image for its position, scaled to the dot's current size. Any
   * other dot count leaves the views unchanged.
   */
  private void refreshIndicators() {
    if (indicators.length == 4) {
      for (int i = 0; i < indicators.length; i++) {
        if (i < filledCount) {
          indicators[i].setEnabled(true);
        } else {
          indicators[i].setEnabled(false);
        }
      }
    } else if (indicators.length == 6) {
      // Copies only the filled bytes, since slots at or past filledCount hold leftover or -1
      // values.
      byte[] encrypted = new byte[filledCount];
      
      for (int i = 0; i < filledCount; i++) {
        encrypted[i] = encryptedBytes[i];
      }
      
      byte[] decrypted = NFilterUtils.getInstance().nSaferDecrypt(encrypted);
      
      for (int i = 0; i < indicators.length; i++) {
        if (i < filledCount) {
          indicators[i].setImageDrawable(scaleDrawable(resources.getDrawable(getResourceId(new StringBuilder().insert(0, NFilterController.decode("")).append((char) decrypted[i]).toString(), ResourceIds.DRAWABLE_TYPE)),
              indicators[i].getWidth(), indicators[i].getHeight()));
          indicators[i].setEnabled(true);
        } else {
          indicators[i].setImageDrawable(null);
          indicators[i].setEnabled(false);
        }
      }
      
      // Zeroes the working copy of the encrypted bytes once the images are set; the decrypted
      // array is zeroed next.
      for (int i = 0; i < encrypted.length; i++) {
        encrypted[i] = 0;
      }

      try {
        for (int i = 0; i < decrypted.length; i++) {
          decrypted[i] = 0;
        }
      } catch (NullPointerException e) {
        // nothing to wipe when decryption returned null
      }
    }
  }
  
  
  /**
   * Called from both canHandle and onPrepare. scheduleShow posts on keypadContainer, so this needs
   * the container that canHandle looks up.
   */
  private void showHints() {
    initDeleteLayout();
    scheduleShow();
  }
  
  /**
   * Hides the hint layout and posts a ShowViewRunnable 100 ms later. It then hides every child of
   * a group view and shows only the dot layout named after the current keypad mode. The indicator
   * array is rebuilt from that layout's children, and every dot starts disabled with no image.
   */
  private void initKeypad() {
    hintLayout = (LinearLayout) findViewByName(ObfuscatedStrings.decode(""));
    
    if (hintLayout != null) {
      hintLayout.setVisibility(View.INVISIBLE);
      hintLayout.postDelayed(new ShowViewRunnable(this), 100);
    }
    
    ViewGroup group = (ViewGroup) findViewByName(NFilterController.decode(""));
       
    int childrenCount = group.getChildCount();
    
    for (int i = 0; i < childrenCount; i++) {
      group.getChildAt(i).setVisibility(View.GONE);
    }

    group.setVisibility(View.VISIBLE);

    dotLayout = (LinearLayout)findViewByName(config.getKeypadModeName());
    dotLayout.setVisibility(View.VISIBLE);
    
    indicators = new ImageView[dotLayout.getChildCount()];
    
    for (int i = 0; i < indicators.length; i++) {
      indicators[i] = (ImageView)dotLayout.getChildAt(i);
      indicators[i].setEnabled(false);
      indicators[i].setImageDrawable(null);
    }
  }
  

  /**
   * Hides the delete panel and posts a SlidePanelRunnable 100 ms later; nothing happens if the
   * layout is absent.
   */
  private void initDeleteLayout() {
    deleteLayout = (LinearLayout) findViewByName(ObfuscatedStrings.decode(""));
    if (deleteLayout != null) {
      deleteLayout.setVisibility(View.INVISIBLE);
      deleteLayout.postDelayed(new SlidePanelRunnable(this), 100);
    }
  }

  
  /**
   * Wires up to three optional control buttons, skipping any whose view is missing. The second
   * button is hidden when wrapText is set, while the third is shown only in that case, so the two
   * swap on that flag.
   */
  private void bindButtons() {
    
    ImageButton button1 = (ImageButton)findViewByName(ObfuscatedStrings.decode(""));
    
    if (button1 != null) {
      button1.setOnClickListener(new ClickToggleListener(this));
    }
    
    ImageButton button2 = (ImageButton)findViewByName(NFilterController.decode(""));
    
    if (button2 != null) {
      button2.setOnClickListener(new ReopenClickListener(this));
      
      if (wrapText) {
        button2.setVisibility(View.GONE);
      }
    }
    
    ImageButton button3 = (ImageButton)findViewByName(ObfuscatedStrings.decode(""));
    if (button3 != null) {
      button3.setContentDescription(NFilterController.decode(""));
      button3.setSoundEffectsEnabled(!config.isSoundDisabled());
      // Button resource names come from config: index 0 is the image and index 1 the background. A
      // resource id of 0 or less means the lookup failed, and the layout's own drawable is kept.
      int imageResId = getResourceId(config.getButtonResIds()[0], ResourceIds.DRAWABLE_TYPE);
      
      if (imageResId > 0) {
        button3.setImageResource(imageResId);
      }
      
      int backgroundResId = getResourceId(config.getButtonResIds()[1], ResourceIds.DRAWABLE_TYPE);
      if (backgroundResId > 0) {
        button3.setBackgroundResource(backgroundResId);
      }
      
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button3.getLayoutParams();
      button3.setLayoutParams(params);
      // The third button gets separate click, long-click and touch handlers.
      button3.setOnClickListener(new PadControllerBackspaceClickListener(this));
      button3.setOnLongClickListener(new LongClickCloseListener(this));
      button3.setOnTouchListener(new HandlerTouchListener(this));

      if (wrapText) {
        button3.setVisibility(View.VISIBLE);

      } else {
        button3.setVisibility(View.GONE);
      }
    }
  }

  
  /**
   * Puts the configured title and message into their text views, or hides a view when its text is
   * empty. Any exception is logged, and the remaining steps in the block are skipped.
   */
  private void updateTexts() {
    try {
      if (config.getTitle().equals("") || config.getTitle() == null) {
        findViewByName(NFilterController.decode(""))
            .setVisibility(View.INVISIBLE);
        
      } else {
        TextView textView = (TextView) findViewByName(ObfuscatedStrings.decode(""));
        textView.setText(config.getTitle());
      }
      
      if (config.getMessage().equals("") || config.getMessage() == null) {
        findViewByName(NFilterController.decode(""))
            .setVisibility(View.INVISIBLE);
        
      } else {
          TextView textView = (TextView) findViewByName(ObfuscatedStrings.decode(""));
          textView.setText(config.getMessage());
      }
    } catch (Exception e) {
      NFilterLOG.i(ObfuscatedStrings.decode(""), new StringBuilder().insert(0, NFilterController.decode("")).append(e).toString());
    }
  }
 
  /**
   * Builds a fresh NFilterTO for each registered listener and passes it to onNFilterClick. With no
   * digits entered, the object carries empty enc and dummy data and length 0. With digits entered
   * and pending equal to 0, it gets the full payload. With digits entered and a non-zero pending,
   * only the field name, keypad type and focus are set.
   */
  private void notifyListeners(long pending) {
    if (clickListeners == null) { 
        return;
    }
    
    int listenerCount = clickListeners.size();

    for (int i = 0; i < listenerCount; i++) {
      NFilterOnClickListener listener = clickListeners.elementAt(i);
      NFilterTO obj = new NFilterTO();

      obj.setFieldName(config.getFieldName());
      obj.setKeyPadType(-2516352365369848050L);
      obj.setFocus(pending);

      if (filledCount > 0) {
        if (pending == 0) {
          // Works on a copy of just the filled bytes, so stale slots past filledCount never enter
          // the decryption.
          byte[] encrypted = new byte[filledCount];
          
          for (int j = 0; j < filledCount; j++) {
            encrypted[j] = encryptedBytes[j];
          }
          
          byte[] decrypted = NFilterUtils.getInstance().decrypt(encrypted);
          String base64 = NFilterUtils.getInstance().encryptBase64(decrypted);

          try {
            // The decrypted bytes are encrypted under the session key. If this throws, the trace
            // is printed and the remaining fields are still filled, with AES data left unset.
            obj.setAESEncData(CryptoHelper.getInstance().encrypt(loadBytes(keyStore.getSessionString()), decrypted));
          } catch (Exception e) {
            e.printStackTrace();
          }

          if (plainDataEnabled) {
            obj.setPlainData(NFilterUtils.base64Encode(encrypted));
          }

          obj.setPlainLength(filledCount);

          if (plainNormalEnabled) {
            obj.setPlainNormalData(base64);
          }
          
          obj.setDeleting(deleting);

          String keyBase64 = keyStore.encodeString(config.getEncodeInput());

          // EncData is the key string followed by keyBase64, with dummyBase64 inserted between
          // them unless isEncDataOnly is true.
          if (config.isEncDataOnly()) {
            obj.setEncData(new StringBuilder().insert(0, keyStore.getKeyString()).append(keyBase64).toString());
            
          } else {
            obj.setEncData(new StringBuilder().insert(0, keyStore.getKeyString()).append(dummyBase64).append(keyBase64).toString());
          }

          // composeKey is reached only here, where filledCount is at least 1, which keeps its
          // index filledCount - 1 valid.
          obj.setDummyData(composeKey(NFilterUtils.getInstance().getSHA256(new String(encrypted)), filledCount));

          // Zeroes the decrypted digits after every field that needs them has been set.
          for (int j = 0; j < decrypted.length; j++) {
            decrypted[j] = 0;
          }
        }

      } else {
        obj.setPlainData(null);
        obj.setEncData("");
        obj.setDummyData("");
        obj.setPlainLength(0);
      }
      
      listener.onNFilterClick(obj);
    }
  }

  
  /**
   * Reads ten bytes from the key store as unsigned values from 0 to 255. If the read returns null,
   * the key store is replaced and read again, up to five times. If every attempt fails, the new
   * array is returned still holding its default zeros.
   */
  private int[] loadDigitOrder() {
    int[] result = new int[10];
    byte[] data = keyStore.fetchBlock(10);
    int attempt = 0;
    
    if (data == null) {
      // recreate the key store up to five times before giving up
      while (attempt < 5) {
        keyStore = new SecureKeyStore(activity);
        data = keyStore.fetchBlock(10);
        
        if (data != null) {
          break;
        }
        
        attempt++;
      }
      
      if (data == null) {
        return result;
      }
    }
    
    for (int i = 0; i < data.length; i++) {
      // Masking keeps the value unsigned, so a byte of -1 becomes 255 rather than -1.
      result[i] = data[i] & 0xFF;
    }
    
    return result;
  }

  /**
   * Returns the first index holding value, or -1 if none does. For example, value 7 in {3, 7, 7}
   * gives 1.
   */
  private int indexOf(Integer value, int[] array) {
    int result = -1;
    
    for (int i = 0; i < array.length; i++) {
      if (value.intValue() == array[i]) {
        result = i;
        break;
      }
    }
    
    return result;
  }

  
  /**
   * The cast means only bitmap-backed drawables can be passed. Scaling is done without filtering,
   * to exactly the given width and height.
   */
  private Drawable scaleDrawable(Drawable drawable, int width, int height) {
    Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), width, height, false);
    return new BitmapDrawable(resources, bitmap);
  }


  /**
   * Writes the digest's second character at the newest filled position, then joins every non-zero
   * character of digits in index order. For example, with 'a', 'b' and 'c' at indexes 0 to 2 and
   * zeros elsewhere, the result is "abc". The digest must be at least two characters long.
   */
  private String composeKey(String digest, int count) {
    StringBuffer buffer = new StringBuffer();
    NFilterUtils.getInstance().permutation(capacity);
    digits[filledCount - 1] = digest.charAt(1);
    
    for (char digit : digits) {
      if (digit != 0) {
        buffer.append(digit);
      }
    }
    
    return buffer.toString();
  }

 
  /**
   * Records one digit tap and does nothing once the input is full. Two bytes from the key store,
   * each masked to 0..255, select a selection array and a position in it, and the tapped digit's
   * code is written at that position. The whole array is then concatenated into the entry string
   * for this slot.
   */
  private void onDigitSelected(View view, int[] order) {
    deleting = false;

    if (capacity == filledCount) {
        return; 
    }
    
    byte[] randomBlock = keyStore.getRange(1, 10);
    
    int digitValue = randomBlock[0] & 255;
    int digitIndex = randomBlock[1] & 255;
    
    int[] selection = keyStore.getDigits(digitValue);
    
    // In sequential mode a button tag holds the face digit, so the stored code is that digit's
    // index in order. In other modes the tag is the button index and is stored as is.
    if (KeypadMode.SEQUENTIAL.name().equals(config.getKeypadModeName())) {
      selection[digitIndex] = indexOf((Integer) view.getTag(), order);
          
    } else {
      selection[digitIndex] = (Integer) view.getTag();
    }
    
    String prefix = "";
    String rolling = "";
    
    for (int i = 0; i < selection.length; i++) {
      StringBuilder builder = new StringBuilder().insert(0, rolling);
      rolling = builder.append(selection[i]).append("").toString();
    }
    
    // The prefix is repeated filledCount times. With filledCount 2, the encrypted string is two
    // prefixes followed by the digit, and only byte 2 of the result is kept for this slot.
    for (int i = 0; i < filledCount; i++) {
      StringBuilder builder = new StringBuilder().insert(0, prefix);
      prefix = builder.append(NFilterController.decode("")).toString();
    }
    
    if (KeypadMode.SEQUENTIAL.name().equals(config.getKeypadModeName())) {
      encryptedBytes[filledCount] = NFilterUtils.getInstance().nSaferEncryptIntenal(
          new StringBuilder().insert(0, prefix).append(((Integer) view.getTag()).intValue()).toString().getBytes())[filledCount];
      
    } else {
      encryptedBytes[filledCount] = NFilterUtils.getInstance().nSaferEncryptIntenal(
          new StringBuilder().insert(0, prefix).append(order[((Integer) view.getTag()).intValue()]).toString().getBytes())[filledCount];
    }
    
    // The entry goes into the same slot as the encrypted byte before filledCount advances, so the
    // per-digit arrays stay aligned.
    entries[filledCount] = rolling;
    filledCount += 1;
    rolling = "";
    
    // Rebuilds the joined string from every filled entry, so the saved data always matches the
    // current entries.
    for (int i = 0; i < filledCount; i++) {
      if (!entries[i].equals(null)) {
        rolling = new StringBuilder().insert(0, rolling).append(entries[i]).toString();
      } else {
        NFilterLOG.i(ObfuscatedStrings.decode(""), NFilterController.decode(""));
      }
    }
    
    config.saveData(rolling.getBytes());
    notifyListeners(0L);
  }
  
  /**
   * Gives each of the ten buttons an image, tag, content description and listener. In sequential
   * mode button i shows digit i + 1 and its tag is that digit, so the buttons read 1 to 9 and then
   * 0. In other modes button i shows digitOrder[i] and its tag is i. The content description is
   * digitOrder[i] in both modes.
   */
  private void setupKeypadButtons(int[] digitOrder) {
    NFilterLOG.i(ObfuscatedStrings.decode(""), NFilterController.decode(""));
    String prefix = ObfuscatedStrings.decode("");
    
    for (int i = 0; i < 10; i++) {
      int index;
      int resId;
      
      if (KeypadMode.SEQUENTIAL.name().equals(config.getKeypadModeName())) {
        // The tenth button (i equal to 9) takes digit 0, which completes the 1..9, 0 layout.
        if (i == 9) {
          index = 0;
        } else {
          index = i + 1;
        }
        
        resId = resources.getIdentifier(new StringBuilder().insert(0, prefix).append(index).append(NFilterController.decode("")).toString(), ObfuscatedStrings.decode(""), packageName);
      } else {
        index = digitOrder[i];
        resId = resources.getIdentifier(new StringBuilder().insert(0, prefix).append(index).append(NFilterController.decode("")).toString(), ObfuscatedStrings.decode(""), packageName);
      }
      
      // If the image resource is not found, the failure is logged and the button is not touched,
      // keeping its old tag and listener.
      if (resId <= 0) {
        NFilterLOG.i(NFilterController.decode(""), new StringBuilder().insert(0, ObfuscatedStrings.decode("")).append(prefix).append(index).toString());
      } else {
        // Button views are looked up once and cached in buttons for later reorders.
        if (buttons[i] == null) {
          buttons[i] = (ImageButton) findViewByName(new StringBuilder().insert(0, NFilterController.decode("")).append(i + 1).toString());
        }
        
        if (buttons[i] == null) {
          NFilterLOG.i(ObfuscatedStrings.decode(""), NFilterController.decode(""));
        }
        
        if (KeypadMode.SEQUENTIAL.name().equals(config.getKeypadModeName())) {
          buttons[i].setTag(Integer.valueOf(index));
          NFilterLOG.i(ObfuscatedStrings.decode(""), new StringBuilder().insert(0, NFilterController.decode("")).append(digitOrder[i]).toString());
        } else {
          buttons[i].setTag(Integer.valueOf(i));
          NFilterLOG.i(ObfuscatedStrings.decode(""), new StringBuilder().insert(0, NFilterController.decode("")).append(i).toString());
        }
        
        buttons[i].setContentDescription(String.valueOf(digitOrder[i]));
        
        // Touch and click listeners both receive digitOrder, so a tap can be mapped back from the
        // button to its digit.
        if (config.isTouchMode()) {
          buttons[i].setOnTouchListener(new KeypadTouchListener(this, digitOrder));
        } else {
          buttons[i].setOnClickListener(new ArrayClickListener(this, digitOrder));
        }
        
        try {
          buttons[i].setImageDrawable(resources.getDrawable(resId));
        } catch (Exception e) {
          Log.i(ObfuscatedStrings.decode(""), new StringBuilder().insert(0, NFilterController.decode("")).append(e).toString());
          NFilterLOG.i(ObfuscatedStrings.decode(""), new StringBuilder().insert(0, NFilterController.decode("")).append(i).toString());
        }
      }
    }
  }
  
  /**
   * A null order changes nothing. Otherwise the buttons are rebuilt. With forceReset, every filled
   * slot is cleared to null and -1 and filledCount returns to 0 before the listeners are notified,
   * so they see an empty input.
   */
  private void applyKeypad(int[] digitOrder, boolean forceReset) {
    if (digitOrder == null) {
        return;
    }
    
    setupKeypadButtons(digitOrder);
    
    if (forceReset) {
        int i = 0;
        while (i < filledCount) {
            entries[i] = null;
            encryptedBytes[i] = -1;
            i++;
        }
        filledCount = 0;
    }
    
    notifyListeners(0);
  }
  
  private void scheduleShow() {
    // Posts a LayoutRetryTask on the container 200 ms later.
    keypadContainer.postDelayed(new LayoutRetryTask(this), 200);
  }
  
  /**
   * Removes the newest digit by clearing its slot in all three arrays and lowering filledCount.
   * The remaining entries are joined and saved, the key store state is cleared, and the listeners
   * are notified. Nothing happens when no digit has been entered.
   */
  @Override
  public void deleteLast() {
    int lastIndex = filledCount - 1;
    
    if (lastIndex == -1) {
      return;
    }
    
    entries[lastIndex] = null;
    digits[lastIndex] = 0;
    encryptedBytes[lastIndex] = -1;
    
    if (filledCount > 0) {
      filledCount -= 1;
    }
    
    // Any non-zero delete mode makes the next notification report deleting as true.
    if (config.getDeleteMode() != 0) {
      deleting = true;
    }
    
    String accumulated = "";
    for (int i = 0; i < filledCount; i++) {
      if (!entries[i].equals(null)) {
          accumulated = new StringBuilder().insert(0, accumulated).append(entries[i]).toString();
      } else {
          NFilterLOG.i(ObfuscatedStrings.decode(""), NFilterController.decode(""));
      }
    }
    
    keyStore.clearState();
    config.saveData(accumulated.getBytes());
    notifyListeners(0L);
  }
  
  @Override
  public void onResume() {
    // Discards the input by swapping in fresh arrays and resetting the count; digits keeps its
    // contents.
    entries = new String[capacity];
    encryptedBytes = new byte[capacity];
    filledCount = 0;
  }
  
  /**
   * Removes each button's image and background; every slot must already hold a button found by
   * setupKeypadButtons.
   */
  public void clearImages() {
    int len = buttons.length;
    for (int i = 0; i < len; i++) {
        buttons[i].setImageDrawable(null);
        buttons[i].setBackgroundResource(0);
    }
  }
  
  @Override
  public View findViewByName(String resourceName) {
    // Outside activity mode the lookup is scoped to keypadContainer, so it works only after
    // canHandle has set that container.
    if (!config.isUseActivity()) {
        return keypadContainer.findViewById(getResourceId(resourceName, ResourceIds.ID_TYPE));
    }
    
    return super.findViewByName(resourceName);
  }

  @Override
  public void onPrepare(ScreenLayoutHelper helper) {
    showHints();
  }

  /**
   * Returns false if initialize fails. Otherwise it finds the keypad container in the root view or
   * the activity and hides it until the delayed runnables reveal it. Then it records the screen
   * height, wires the controls, and applies a freshly loaded digit order with a full reset. The
   * container has to be set first, because showHints and findViewByName depend on it.
   */
  @Override
  public boolean canHandle(ScreenLayoutHelper helper) {
    if (!initialize()) {
      return false;
    }
    
    int layoutId = resources.getIdentifier(NFilterController.decode(""), ObfuscatedStrings.decode(""), packageName);
    NFilterLOG.i(NFilterController.decode(""), new StringBuilder().insert(0, ObfuscatedStrings.decode(""))
            .append(layoutId)
            .append(NFilterController.decode(""))
            .append(config.isUseActivity())
            .toString());
    
    keypadContainer = (ViewGroup) (!config.isUseActivity() ? rootView2.findViewById(layoutId) : activity.findViewById(layoutId));
    
    if (keypadContainer != null) {
      keypadContainer.setVisibility(View.INVISIBLE);
    }
    
    screenHeight = NFilterUtils.getRealDisplaySize(this.context)[1];
    showHints();
    bindButtons();

    int[] digitOrder = loadDigitOrder();
    applyKeypad(digitOrder, true);
    return true;
  }
  
  /**
   * Performs the same read as loadDigitOrder: ten unsigned bytes, up to five key store rebuilds,
   * and an array left at zeros if every read fails.
   */
  public int[] generateDigitOrder() {
    int[] result = new int[10];
    byte[] data = keyStore.fetchBlock(10);
    int attempt = 0; 
    if (data == null) {
      while (attempt < 5) {
        keyStore = new SecureKeyStore(activity);
        data = keyStore.fetchBlock(10);
        
        if (data != null) {
          break;
        }
        attempt++;
        
      }
      
      if (data == null) {
        return result;
        
      }
     
    }
    
    for (int i = 0; i < data.length; i++) {
      result[i] = data[i] & 0xFF;

    }
    
    return result;
    
  }
  
}

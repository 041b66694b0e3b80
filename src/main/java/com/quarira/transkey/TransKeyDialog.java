/*
 * Collects secret keypad input in a dialog and stores each key press only as an encrypted 16-byte
 * block, while the screen shows images or blank placeholders instead of the typed character. A
 * caller runs init(Intent) first, which builds the CryptoStrings state and the cipher, and then
 * calls showKeypad, which fixes keypadType and a size value before show(). onCreate binds the
 * views and configures the navigation buttons, and onStart builds the keypad view that reports
 * presses back through onKey. Each press updates three values that must stay in step:
 * state.cipherData, state.dataLength and state.dummyData. Completion reports to listener.done with
 * an Intent filled by fillResultIntent, and cancellation reports to listener.cancel.
 */
package com.quarira.transkey;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarira.transkey.crypto.Pbkdf2;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * <p>The representation of the dialog box based on the view framework of Android</p>
 * 
 */
public class TransKeyDialog extends Dialog implements View.OnClickListener, IKeypadActionListener {
	private static final String LOG_TAG = "TransKeyCtrl";

	/** password ui drawable resource name */
	static String PASSWORD_DRAWABLE_NAME = "transkey_input_password";
	/** key drawable resource name prefixes */
	static String[] KEY_NAME_PREFIXES = {AlgorithmNames.decode(""), AlgorithmNames.decode(""), AlgorithmNames.decode(""), AlgorithmNames.decode(""), AlgorithmNames.decode("")};

	/**
	 * Wraps passwordLayout; scrollToEnd scrolls it fully right after each deletion so the newest
	 * character stays in view.
	 */
	private HorizontalScrollView scrollView;
	/**
	 * Set only by showKeypad, never by parseIntent. onCreate uses it to choose between the type-4
	 * layout and the other layout, and onStart passes it to createKeypad, so a showKeypad call
	 * must come before show().
	 */
	int keypadType;
	/**
	 * Optional listener told of each edit: input(0) after a data key is accepted, input(1) after a
	 * delete key, input(2) after the clear button.
	 */
	ITransKeyActionListenerEx listenerEx;

	/**
	 * Receives onLayoutCreated at the very end of onCreate, once every view has been bound and
	 * styled.
	 */
	TransKeyDialogListener dialogListener;
	/**
	 * Created by initSound only when the resource button sound is enabled; soundId stays 0 when
	 * the sound resource is not found, and playKeySound then stays silent.
	 */
	private SoundPool soundPool;
	private int soundId;

	/**
	 * Holds one child view per entered character. When the cursor is shown it also holds a
	 * CursorView followed by an invisible placeholder image, and that pair is added and removed
	 * together.
	 */
	private LinearLayout passwordLayout;
	ITransKeyActionListener listener;
	/**
	 * Created in parseIntent, so any method that touches it, such as setSecureKey or getSecureKey,
	 * needs init to have run first.
	 */
	private TransKeyCipher cipher;
	/**
	 * The keypad view currently on screen. createKeypad replaces it on every layout switch, so a
	 * reference to an earlier instance becomes stale.
	 */
	private KeypadViewDialog keypadDialog;
	private EditText inputField;
	private FrameLayout keypadContainer;
	 
	/**
	 * The handler and hideRunnable schedule the delayed step after a key press. Every path that
	 * edits the character row removes the pending callback first, so at most one is queued.
	 */
	private Handler handler = new Handler();
	private Runnable hideRunnable = new RefreshMaskViewsRunnable(this);

	/**
	 * Hint shown once at least one character exists, so the configured hint text disappears while
	 * input is present.
	 */
	private final String emptyHint = "";
	String titleText = null;
	String hintText = null;

	String lastText = null;
	/**
	 * Null until parseIntent runs; nearly every method reads it, so init must be called before the
	 * dialog is shown or receives keys.
	 */
	private CryptoStrings state = null;

	int pendingKeyType = 0;
	/**
	 * Copied from the density-scaled state.keypadMargin in parseIntent and passed as a constructor
	 * argument to keypad types 5 to 9.
	 */
	int inputLength = 0;
	Toast toast = null;
	ImageButton clearButton = null;
	/**
	 * Set to true just before each dismiss on finish, cancel or back, and reset to false right
	 * after show(); cancelWithError wipes the entered data only while it is true.
	 */
	private boolean clearOnDismiss = false;
	/**
	 * Holds the size value that a showKeypad overload computes in pixels. createKeypad receives it
	 * as its topMargin argument, and onStart uses it as the container width when the keypad
	 * reports no width of its own.
	 */
	private int keypadTopMargin = 0;
	/**
	 * Used only with state.useShiftOption. When it is false, one character typed on an upper-case
	 * layout (6 or 8) sends handleDataKey back to the matching lower-case layout. When it is true,
	 * the upper-case layout stays, like a caps lock.
	 */
	boolean shiftOn = false;
	
	
	
	boolean clearButtonEnabled = true;
	

	
	/**
	 * Read from mTK_Prevent_Capture; init then sets FLAG_SECURE on the window.
	 */
	boolean preventCapture = false;
	
	/**
	 * Delay in seconds before the queued hide step runs; it is multiplied by 1000 for postDelayed,
	 * so the default 2 gives 2000 ms.
	 */
	int hideDelaySeconds = 2;

	/**
	 * Pushed to Utils.setReArrangeKeypad on every createKeypad and by setReArrangeKeapad.
	 */
	boolean reArrangeKeypad = true;

	/**
	 * Multiplies the margin values from the Intent; for example a margin of 10 at density 2.0
	 * becomes 20 pixels.
	 */
	private float scaledDensity;

	private View.OnClickListener cancelClickListener;
	private View.OnClickListener completeClickListener;

	Resources resources;
	private View cancelButton = null;
	private boolean cancelNaviEnabled = false;

	private View completeButton = null;
	private boolean completeNaviEnabled = false;

	/**
	 * Default keypad widths: 600 for most keypads and 300 for type 4. parseIntent uses them as
	 * defaults for keypadWidth, and showKeypad(int, float, int) uses them as caps.
	 */
	private  final int defaultKeypadWidth = 600;
private  final int smallKeypadWidth = 300;
	private int keypadWidth = 0;
	/**
	 * When true, bytes 2 to 15 of each block are filled from SecureRandom, so two presses of the
	 * same key produce different plaintext blocks; when false, those bytes stay zero.
	 */
	boolean sameKeyEncrypt = true;
	
	/**
	 * Raw bytes from an Intent extra. When present and the crypt type is 1, parseIntent derives
	 * the cipher key from them through generateKey.
	 */
	byte[] secureKey = null;
	Context context;
	/**
	 * <p>basic constructor</p>
	 * @param context          parent context
	 */
	public TransKeyDialog(Context context) {
		// Creates the two navigation click listeners once, and caches the resources and
		// scaledDensity that parseIntent and the layout code read later.
		super(context);
		cancelClickListener = new NaviCancelClickListener(this);
		completeClickListener = new NaviCompleteClickListener(this);
		this.context = context;
		resources = context.getResources();
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Shown when the complete key is pressed with fewer than minLength characters. The title is
	 * minLengthMessage when it is non-empty; otherwise it is the minimum count followed by a fixed
	 * suffix.
	 */
	private void showConfirmDialog() {
		String defaultTitle = state.minLength + AlgorithmNames.decode("");
		String title = state.minLengthMessage != null && state.minLengthMessage.length() > 0 ? state.minLengthMessage : defaultTitle;
		new AlertDialog.Builder(context).setTitle(title)
				.setPositiveButton(AlgorithmNames.decode(""), new MinLengthDialogListener(this))
				.show();
	}

	/** shift key: keypads 5/6 and 7/8 are lower/upper case pairs */
	private void toggleKeypadMode() {
		// Without the shift option, shift toggles between layouts 5 and 6, or 7 and 8. With it,
		// shift from 5 opens 6 with shiftOn false, so one character goes back to 5. On 6, a first
		// press sets shiftOn and rebuilds 6 (locked), and a second press clears it and returns to
		// 5. Any other layout ignores the shift key.
		switch (keypadDialog.keypadType) {
		case 5:
			switchKeypad(6);
			break;
		case 6:
			if (state.useShiftOption) {
				if (!shiftOn) {
					shiftOn = true;
					switchKeypad(6);
				} else {
					shiftOn = false;
					switchKeypad(5);
				}
			} else {
				switchKeypad(5);
			}
			break;
		case 7:
			switchKeypad(8);
			break;
		case 8:
			if (state.useShiftOption) {
				if (!shiftOn) {
					shiftOn = true;
					switchKeypad(8);
				} else {
					shiftOn = false;
					switchKeypad(7);
				}
			} else {
				switchKeypad(7);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDrawPopup(KeypadButton key) {
		// Only logs in debug builds; no popup is drawn for a key.
		if (Global.debug)
			Log.d(LOG_TAG, AlgorithmNames.decode(""));
	}

	/**
	 * <p> called when ok button is pressed.
	 * <p>do some cleanups and call user defined action listener</p>
	 * @param message message to be passed to action handler
	 */
	private void finishWithError(String message) {
		// Also serves the success path, which passes a null message. It removes the cursor, masks
		// the newest visible character at once and cancels the queued hide step before building
		// the result. An error message adds mTK_error 0 and mTK_errorMessage. Unlike
		// cancelWithError it does not wipe the data, and onStart clears it on the next show.
		if (state.showCursor) {
			removeCursor(passwordLayout);
		}
		refreshMaskViews();
		handler.removeCallbacks(hideRunnable);

		if (clearButton != null) {
			if (clearButtonEnabled) {
				clearButton.setVisibility(View.INVISIBLE);
			}
		}
		if (listener != null) {
			Intent intent = new Intent();
			if (message != null && message.length() > 0) {
				intent.putExtra("mTK_error", 0);
				intent.putExtra("mTK_errorMessage", message);
			}

			fillResultIntent(intent);
			listener.done(intent);
		}
	}

	/** scrolls the input view to its end */
	final void scrollToEnd() {
		// Scrolls the horizontal view to its right edge so the most recently added child stays
		// visible.
		scrollView.fullScroll(View.FOCUS_RIGHT);
	}

 

	/**
	 * Resolves every view by resource name at run time, so any of them can be null if the name is
	 * missing from the package. When the clear button is disabled, it hides the button and gives
	 * the scroll view 8 dp side margins instead; this happens only if the button id resolved.
	 */
	private void bindViews() {
	 
		int passwordLayoutId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""),
				context.getPackageName());
		passwordLayout = ((LinearLayout) this.findViewById(passwordLayoutId));
 
		int inputFieldId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""),
				context.getPackageName());
		inputField = ((EditText) findViewById(inputFieldId));
 
		int scrollViewId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""),
				context.getPackageName());
		scrollView = ((HorizontalScrollView) findViewById(scrollViewId));
 
		int clearButtonId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""),
				context.getPackageName());
		clearButton = ((ImageButton) findViewById(clearButtonId));
		
		if (clearButtonId != 0) {
			if (clearButton != null) {
				if (clearButtonEnabled) {
					clearButton.setOnClickListener(this);
				}
				
			}
			if (!clearButtonEnabled) {
				if (clearButton != null) {
					clearButton.setVisibility(View.GONE);
				}
				ViewGroup.MarginLayoutParams newlp = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
				int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
				newlp.setMargins(margin, 0, margin, 0);
			}
		}
		
		
 
		int keypadContainerId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""),
				context.getPackageName());
		
		keypadContainer = ((FrameLayout) findViewById(keypadContainerId));
	}

	/**
	 * Both branches do the same view work. They cancel the queued hide step, remove the cursor
	 * pair, drop the last character view, restore the cursor and scroll to the end. The data part
	 * then shortens every store by one entry, and on an empty input it changes nothing.
	 */
	private void deleteLastChar() {
		if (state.inputType == 0 || state.inputType == 2 || state.inputType == 3 || state.inputType == 4) {
			handler.removeCallbacks(hideRunnable);
			if (state.showCursor) {
				removeCursor(passwordLayout);
			}
			int childCount = passwordLayout.getChildCount();

			if (childCount > 0) {
				passwordLayout.removeViewAt(childCount - 1);
				if (state.showCursor) {
					addCursor(passwordLayout, context);
				}
				scrollToEnd();
			} else if (childCount == 0) {
				if (state.showCursor) {
					addCursor(passwordLayout, context);
				}
			}
		} else {
			handler.removeCallbacks(hideRunnable);
			if (state.showCursor) {
				removeCursor(passwordLayout);
			}
			int childCount = passwordLayout.getChildCount();

			if (childCount > 0) {
				passwordLayout.removeViewAt(childCount - 1);
				if (state.showCursor) {
					addCursor(passwordLayout, context);
				}
				scrollToEnd();
			} else if (childCount == 0) {
				if (state.showCursor) {
					addCursor(passwordLayout, context);
				}
			}
		}

		if (state.dummyData.length() > 0) {
			try {
				if (state.dataLength > 1) {
					// Drops the last 16-byte block; for example a dataLength of 3 means 48 bytes,
					// and the first 32 are copied and the length becomes 2.
					byte[] r = new byte[((state.dataLength - 1) * 16)];
					System.arraycopy(state.cipherData, 0, r, 0, ((state.dataLength - 1) * 16));
					state.cipherData = r;
					 state.dataLength -=1;
				} else {
					state.cipherData = null;
					state.dataLength =0;
				}
			} catch (Exception ex) {
				finishWithError(ex.getMessage());
				if (Global.debug)
					Log.d(AlgorithmNames.decode(""), ex.getStackTrace().toString());
				return;
			}
			// Removes the matching dummy character so dummyData.length() keeps matching
			// dataLength.
			state.dummyData = state.dummyData.substring(0, state.dummyData.length() - 1);
		}
	}

	/**
	 * Makes the space key unclickable once the input is full, except on keypad type 4, and
	 * clickable otherwise.
	 */
	private void updateSpaceKey() {
		if (keypadDialog != null && state != null) {
			if (keypadDialog.keypadType != 4 && state.maxLength == state.dataLength) {
				KeypadButton space = keypadDialog.getSpaceKey();
				if (space != null) {
					space.setClickable(false);
				}
			} else {
				KeypadButton space = keypadDialog.getSpaceKey();
				if (space != null) {
					space.setClickable(true);
				}
			}
		}
	}

	/**
	 * <p>generates random ascii char to use as dummy data</p>
	 * @param code key number
	 * @return random printable ascii char, or 0 if no random generator is available
	 */
	private char randomChar(int code) {
		// nextInt(93) yields 0 to 92, and adding 33 gives character codes 33 to 125. If the
		// algorithm is unavailable it returns 0, and that character is still appended to
		// dummyData.
		Random rand;
		try {
			rand = SecureRandom.getInstance(AlgorithmNames.decode(""));
			return (char) (rand.nextInt(93) + 33);
		} catch (NoSuchAlgorithmException e) {
			if (Global.debug)
				Log.d(AlgorithmNames.decode(""), e.getStackTrace().toString());
		}
		return 0;
	}

	/**
	 * Supplies the text that fillResultIntent authenticates when decodingType is 1.
	 */
	private String getTransKeyInfo() {
		 
		return ITranskeyCommon.getCommonValue(context);
	}

	/**
	 * Handles only input types 2, 3 and 4; type 0 never passes this check, so its key images stay
	 * as drawn. It replaces the last character view with the generic password image, hiding the
	 * key image that was just shown. It first removes the cursor pair and re-adds it only if one
	 * was found.
	 */
	final void refreshMaskViews() {
		if (state.inputType == 2 || state.inputType == 3 || state.inputType == 4) {
			boolean cursor = false;
			if (state.showCursor) {
				cursor = removeCursor(passwordLayout);
			}
			int childCount = passwordLayout.getChildCount();
			if (childCount > 0) {
				if (state.inputType == 4 && childCount < 1) {
					// do nothing
				} else {
					passwordLayout.removeViewAt(childCount - 1);
				}

				int resourceId = context.getResources().getIdentifier(PASSWORD_DRAWABLE_NAME, AlgorithmNames.decode(""), context.getPackageName());

				Drawable drawable = context.getResources().getDrawable(resourceId);
				ImageView passwordImage = new MaskedCharImageView(this, context);
				 
				 
				    if (state.editCharReduceRate > 0) { 
						// Shrinks the image by editCharReduceRate percent and scales it by the
						// keypad factor; for example 40x40 at rate 40 and factor 1 gives 24x24.
						int width = (int) (drawable.getIntrinsicWidth() * (100 - state.editCharReduceRate) / 100f * keypadDialog.getEditCharScaleRate());
						int height = (int) (drawable.getIntrinsicHeight() * (100 - state.editCharReduceRate) / 100f * keypadDialog.getEditCharScaleRate());
						
					
						// If the image is taller than the input field, both sides scale to 75% of
						// the field height; a 20-pixel field turns 24x24 into 15x15, since 20 *
						// 0.75 / 24 = 0.625.
						float inputHegiht = inputField.getHeight();
						if (height > inputHegiht) {
							float reduceRate = (float) (inputHegiht * 0.75 / height);
							width = (int) (width * reduceRate); 
							height = (int) (height * reduceRate); 
						}
					
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
						
						passwordImage.setLayoutParams(params);
					}
					
				    
				passwordImage.setImageDrawable(drawable);
				if (state.inputType == 4 && childCount >= 1) {
					passwordLayout.addView(passwordImage, childCount - 1);
				} else {
					passwordLayout.addView(passwordImage);
				}

				if (state.showCursor) {
					if (cursor) {
						addCursor(passwordLayout, context);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the keypad with the stored size value, so every layout switch creates a new keypad
	 * instance.
	 */
	private void switchKeypad(int type) {
		createKeypad(type, keypadTopMargin);
	}

	/**
	 * Hides the old keypad view before building its replacement. Type 4 uses a shorter constructor
	 * and skips the visibility and currentKeypadType updates below. Only types 4 and 5 record the
	 * new arrangement in keyArrangements[0]. A type outside 4 to 9 leaves the previous instance in
	 * place, and it is then shown and added again.
	 */
	private void createKeypad(int type, int topMargin) {
		
		Utils.setReArrangeKeypad(context, reArrangeKeypad);
		if (keypadDialog != null) {
			keypadDialog.setVisibility(View.INVISIBLE);
		}
		if (type == 4) {
			keypadDialog = new KeypadViewDialog(context, 4, 2, state.dataLength,
					state.sequentialKey, topMargin, state.playResButtonSound, state.buttonEventListenerType, state.keypadTopMargin,  state.keypadHighestTopMargin,state.useTalkBack, state.supportSpeakPassword, state.language);
			keypadDialog.setKeypadActionListener(this);
			state.keyArrangements[0] = keypadDialog.keyArrangement;
		 
		} else {
			if (type == 5) {
				keypadDialog = new KeypadViewDialog(context, 5, 5, state.dataLength,
						state.sequentialKey, inputLength, state.keypadTopMargin,  state.keypadHighestTopMargin ,state.disableSymbol, topMargin, state.playResButtonSound, state.buttonEventListenerType,state.useTalkBack, state.supportSpeakPassword, shiftOn, state.language);
				keypadDialog.setKeypadActionListener(this);
				state.keyArrangements[0] = keypadDialog.keyArrangement;
				
			} else if (type == 6) {
				keypadDialog = new KeypadViewDialog(context, 6,
						5, state.dataLength, state.sequentialKey, inputLength, state.keypadTopMargin,  state.keypadHighestTopMargin,state.disableSymbol, topMargin,
						state.playResButtonSound, state.buttonEventListenerType, state.useTalkBack, state.supportSpeakPassword, shiftOn, state.language);
				keypadDialog.setKeypadActionListener(this);
			} else if (type == 7) {
				keypadDialog = new KeypadViewDialog(context, 7, 5, state.dataLength,
						state.sequentialKey, inputLength,state.keypadTopMargin,  state.keypadHighestTopMargin, state.disableSymbol, topMargin, state.playResButtonSound, state.buttonEventListenerType,state.useTalkBack, state.supportSpeakPassword, shiftOn, state.language);
				keypadDialog.setKeypadActionListener(this);
			} else if (type == 8) {
				keypadDialog = new KeypadViewDialog(context, 8, 5,
						state.dataLength, state.sequentialKey, inputLength,state.keypadTopMargin,  state.keypadHighestTopMargin, state.disableSymbol, topMargin, state.playResButtonSound, state.buttonEventListenerType,state.useTalkBack, state.supportSpeakPassword, shiftOn, state.language);
				keypadDialog.setKeypadActionListener(this);
			} else if (type == 9) {
				keypadDialog = new KeypadViewDialog(context, 9, 5,
						state.dataLength, state.sequentialKey, inputLength,state.keypadTopMargin, state.keypadHighestTopMargin,  state.disableSymbol, topMargin, state.playResButtonSound, state.buttonEventListenerType,state.useTalkBack, state.supportSpeakPassword, shiftOn, state.language);
				keypadDialog.setKeypadActionListener(this);
			}
			keypadDialog.setVisibility(View.VISIBLE);
			state.currentKeypadType = keypadDialog.keypadType;
		}

		if (keypadContainer != null) {
			keypadContainer.removeAllViews();
			keypadContainer.addView(keypadDialog);
		}
	}

	/**
	 * Five concurrent streams on the music stream type; soundId is set only when the sound
	 * resource name resolves.
	 */
	private void initSound(Context context) {
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		int soundResourceId =resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
		if (soundResourceId != 0) 
		soundId = soundPool.load(context, soundResourceId, 1);

	}

	/**
	 * Builds a fresh state for every call, so settings from an earlier init do not carry over.
	 * Crypt type 0 always generates a new key. Type 1 uses a key derived from the raw secureKey
	 * bytes, and falls back to the mTK_secureKey extra when there are no raw bytes or the
	 * derivation fails.
	 */
	private void parseIntent(Intent intent) {
		state = new CryptoStrings();

		int cipherType = intent.getIntExtra("mTK_cryptType", 0);
		if (cipherType != 0 && cipherType != 1) {
			cipherType = 0;
		}

		String algorithm = intent.getStringExtra("mTK_cryptAlgorithm");
		 
		if (algorithm == null) {
			algorithm = "SEED";
		}
	 	cipher = new TransKeyCipher(algorithm);
		
		secureKey = intent.getByteArrayExtra("");
		if (cipherType == 0) {
			cipher.generateSecureKey();
		} else {
			if (secureKey == null) {
				byte[] extraKey = intent.getByteArrayExtra("mTK_secureKey");
				cipher.setSecureKey(extraKey);
			} else {
				byte[] generatedKey = null;
				try {
					generatedKey = generateKey(secureKey);
				}
				catch(Exception ex) {
					if(Global.debug) Log.d(AlgorithmNames.decode(""), ex.getStackTrace().toString());
				}
				
			
				
				if (generatedKey != null) {
					cipher.setSecureKey(generatedKey);
				} else {
					byte[] extraKey = intent.getByteArrayExtra("mTK_secureKey");
					cipher.setSecureKey(extraKey);
				} 
			}
		}

		// type
		int keypadType = intent.getIntExtra("mTK_keypadType", 5);
		int inputType = intent.getIntExtra("mTK_inputType", 0);
		int maxLength = intent.getIntExtra("mTK_maxLength", 16);
		int minLength = intent.getIntExtra("mTK_minLength", 0);
		String title = intent.getStringExtra("mTK_label");
		boolean disableSymbol = intent.getBooleanExtra("mTK_disableSymbol", false);
		String disableSymbolMessage = intent.getStringExtra("mTK_disableSymbolMessage");
		boolean disableSpace = intent.getBooleanExtra("mTK_disableSpace", false);
		boolean sequencialInput = intent.getBooleanExtra("mTK_sequencialkey", false);
		boolean showCurrentCursor = intent.getBooleanExtra("mTK_showCursor", false);

		// Normalises the length limits: a maxLength of 0 or below becomes 16, and a negative
		// minLength becomes 0.
		maxLength = maxLength > 0 ? maxLength : 16;
		minLength = minLength < 0 ? 0 : minLength;

		// Any input type outside 0 to 4 falls back to 0, the masked-image mode.
		if (inputType != 0 && inputType != 1
				&& inputType != 2 && inputType != 3
				&& inputType != 4) {
			inputType = 0;
		}

		if (title == null) {
			title = AlgorithmNames.decode("");
		}
		int decodingType = intent.getIntExtra("", 0);
		if (decodingType != 1) {
			decodingType = 0;
		}

		String hintText = intent.getStringExtra("mTK_setHint");

		int hintTextSize = intent.getIntExtra("mTK_setHintTextSize", 0);

		String maxLengthMessage = intent.getStringExtra("mTK_maxLengthMessage");
		String minLengthMessage = intent.getStringExtra("mTK_minLengthMessage");

		if (hintText == null) {
			hintText = AlgorithmNames.decode("");
		}

		int keypadMargin = intent.getIntExtra("mTK_SetKeypadMargin", 0);
		int keypadTopMargin = intent.getIntExtra("mTK_SetKeypadTopMargin", 0);
		int keypadHighestTopMargin = intent.getIntExtra("mTK_SetKeypadHighestTopMargin", 0);
		
		float density = scaledDensity;
		// Margins arrive from the Intent in scaled units and are stored in pixels.
		keypadMargin = (int)(keypadMargin * density);
		keypadTopMargin = (int)(keypadTopMargin * density);
		keypadHighestTopMargin = (int)(keypadHighestTopMargin * density);
		int editCharReduceRate = intent.getIntExtra("mTK_SetEditCharReduceRate", 40);
		// Values outside 30 to 100 become 30, so with the default of 40 the reduce rate is never
		// below 30 after parsing.
		if (editCharReduceRate < 30 || editCharReduceRate > 100) {
			editCharReduceRate = 30; 
		}
		
		boolean playResButtonSound = intent.getBooleanExtra("mTK_PlayResButtonSound", false);
		int buttonEventListenerType = intent.getIntExtra("mTK_ButtonEventListenerType", 0);
		boolean talkBack = intent.getBooleanExtra("mTK_UseTalkBack", false);
		boolean speakPassword = intent.getBooleanExtra("mTK_SupportSpeakPassword", false);
		boolean shiftOption = intent.getBooleanExtra("mTK_UseShiftOption", false);
		int language = intent.getIntExtra("mTK_Language", 0);
		
		boolean displayClearButton = intent.getBooleanExtra("mTK_Use_ClearButton", true);
		
		preventCapture = intent.getBooleanExtra("mTK_Prevent_Capture", false);
		
		hideDelaySeconds = intent.getIntExtra("mTK_Hide_Timer_Delay", 2);
		
		// The default width depends on the keypad type from the Intent, not on the keypadType
		// field that showKeypad sets later.
		keypadWidth = intent.getIntExtra("mTK_Dialog_Keypad_Width", keypadType == 4 ? smallKeypadWidth : defaultKeypadWidth);
		
		sameKeyEncrypt = intent.getBooleanExtra("mTK_SameKeyEncrypt", true);
		state.keypadType = keypadType;
		state.inputType = inputType;
		state.label = title;
		state.currentKeypadType = keypadType;
		state.maxLength = maxLength;
		state.minLength = minLength;
		state.decodingType = decodingType;
		state.disableSymbol = disableSymbol;
		state.disableSpace = disableSpace;
		state.sequentialKey = sequencialInput;
		state.hint = hintText;
		state.hintTextSize = hintTextSize;
		state.maxLengthMessage = maxLengthMessage;
		state.minLengthMessage = minLengthMessage;
		state.keypadMargin = keypadMargin;
		state.keypadTopMargin = keypadTopMargin;
		state.keypadHighestTopMargin = keypadHighestTopMargin;
		state.editCharReduceRate = editCharReduceRate;
		state.showCursor = showCurrentCursor;
		state.disableSymbolMessage = disableSymbolMessage;
		state.playResButtonSound = playResButtonSound;
		state.buttonEventListenerType = buttonEventListenerType;
		state.useTalkBack = talkBack;
		state.supportSpeakPassword = speakPassword;
		state.useShiftOption = shiftOption;
		state.language = language;
		state.useClearButton = displayClearButton;
		
		inputLength = state.keypadMargin;
		
		clearButtonEnabled = state.useClearButton;

		// clear
		ClearAllData();

		// On a first init the views are not bound yet, so inputField is null here; resetState
		// applies the size again from onCreate.
		if (state.hintTextSize > 0 && inputField != null)
			inputField.setTextSize(TypedValue.COMPLEX_UNIT_SP, state.hintTextSize);

		if (state.dummyData.length() > 0) {
			if (state.inputType == 0 || state.inputType == 2
					|| state.inputType == 3 || state.inputType == 4) {
				restoreMaskViews();
			} else {
				restoreTextViews();
			}
		}

		if (clearButton != null) {
			if (clearButtonEnabled) {
				clearButton.setOnClickListener(this);
			}
			
		}

		if (!clearButtonEnabled) {
			if (clearButton != null) {
				clearButton.setVisibility(View.GONE);
			}
			
		}
		if (keypadDialog != null) {
			keypadDialog.setVisibility(View.INVISIBLE);
		}
		if (state.playResButtonSound) {
			initSound(context);
		}

	}

	/**
	 * Appends a 2-pixel-wide CursorView, then an invisible password image sized like a masked
	 * character so the row keeps its height. removeCursor takes both out as a pair. The sizing
	 * calls keypadDialog, so the keypad must exist before the cursor is added.
	 */
	private void addCursor(LinearLayout layout, Context context) {
		CursorView cursor = new CursorView(context);
		cursor.setLayoutParams(new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.FILL_PARENT));
		layout.addView(cursor);

		{
			int resourceId = resources.getIdentifier(PASSWORD_DRAWABLE_NAME, AlgorithmNames.decode(""), this.context.getPackageName());
			Drawable drawable = resources.getDrawable(resourceId);
			ImageView passwordImage = new ImageView(context);
			passwordImage.setImageDrawable(drawable);

			
			if (state.editCharReduceRate > 0) {				
				int width = (int) (drawable.getIntrinsicWidth() * (100 - state.editCharReduceRate) / 100f * keypadDialog.getEditCharScaleRate());
				int height = (int) (drawable.getIntrinsicHeight() * (100 - state.editCharReduceRate) / 100f * keypadDialog.getEditCharScaleRate());
				
				
				float inputHegiht = inputField.getHeight();
				if (height > inputHegiht) {
					float reduceRate = (float) (inputHegiht * 0.75 / height);
					width = (int) (width * reduceRate); 
					height = (int) (height * reduceRate); 
				}
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);				
				passwordImage.setLayoutParams(params);
			}
			
			passwordImage.setVisibility(View.INVISIBLE);
			layout.addView(passwordImage);
		}
	}

	/**
	 * Plays the loaded resource at full left and right volume, priority 0, no loop and normal
	 * rate.
	 */
	private void playKeySound(KeypadButton key) {
		if (state.playResButtonSound && soundId != 0) {
			soundPool.play(soundId, 1.0f, // left volume
					1.0f, // right volume
					0, 0, 1.0f);
		}
	}

	/**
	 * Removes the cursor and cancels the queued hide step, but builds no result data: the Intent
	 * carries only the optional error extras. It wipes all entered data only when the dismissal
	 * set clearOnDismiss.
	 */
	private void cancelWithError(String message) {
		if (state.showCursor) {
			removeCursor(passwordLayout);
		}
		handler.removeCallbacks(hideRunnable);

		if (clearButton != null) {
			if (clearButtonEnabled) {
				clearButton.setVisibility(View.INVISIBLE);
			}
			
		}
		if (listener != null) {
			Intent intent = new Intent();
			if (message != null && message.length() > 0) {
				intent.putExtra("mTK_error", 0);
				intent.putExtra("mTK_errorMessage", message);
			}
			 
			listener.cancel(intent);
		}
		if (clearOnDismiss) {
			ClearAllData();
		}
	}

	/**
	 * Finds the first CursorView and removes it together with the view right after it, which is
	 * the placeholder that addCursor added. It returns true when a cursor was found, so callers
	 * know to add one back.
	 */
	private boolean removeCursor(LinearLayout layout) {
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++) {
			View subView = layout.getChildAt(i);
			View subPwdView = layout.getChildAt(i + 1);
			if (subView instanceof CursorView) {
				layout.removeView(subView);
				if (subPwdView != null) {
					layout.removeView(subPwdView);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Accepts key codes of 0 or more and the space code -4. It encrypts one 16-byte block per
	 * accepted key and keeps the view, dummy and data stores in step. Other negative codes skip
	 * all of that and reach only the shift check, and they still return true.
	 */
	private boolean handleDataKey(KeypadButton key) {
		if (key.keyCode >= 0 || key.keyCode == -4) {
			// At the limit no block is added. A non-empty maxLengthMessage is shown in a toast
			// placed one tenth of the screen height from the centre.
			if (state.maxLength <= state.dataLength) {
				if (state.maxLengthMessage == null) {
					return false;
				}
				if (state.maxLengthMessage.length() == 0) {
					return false;
				}
				if (toast != null) {
					toast.setText(state.maxLengthMessage);
				} else {
					toast = Toast.makeText(context, state.maxLengthMessage, Toast.LENGTH_LONG);
				}
				int keypadHeight = keypadDialog.displayInfo.screenHeight;
				int marginLeft = 0;
				int marginBottom = keypadHeight / 10 - 0;
				int gravityX = Gravity.CENTER_HORIZONTAL;
				toast.setGravity(gravityX, marginLeft, -marginBottom);
				toast.show();
				return false;
			}
			byte[] encryptThis = new byte[16];
			// Block layout: byte 0 is keypad type + 1 and byte 1 is key code + 1; for example key
			// 3 on keypad 5 gives 6 and 4. restoreMaskViews subtracts both offsets again.
			encryptThis[0] = (byte) (keypadDialog.keypadType + 1);
			encryptThis[1] = (byte) (key.keyCode + 1);

			if (sameKeyEncrypt) {
				try {
					Random rand;
					rand = SecureRandom.getInstance(AlgorithmNames.decode(""));
					// random bytes
					byte[] b = new byte[16 - 2];
					rand.nextBytes(b);
					System.arraycopy(b, 0, encryptThis, 2, 16 - 2);
				} catch (NoSuchAlgorithmException e) {
					SecureRandom rand = new SecureRandom();
					byte[] b = new byte[16 - 2];
					rand.nextBytes(b);
					System.arraycopy(b, 0, encryptThis, 2, 16 - 2);
					e.printStackTrace();
				}
			}

			// Space is always recorded as key index 36 of keypad type 5, whichever layout is on
			// screen.
			if (key.keyCode == -4) {
				encryptThis[0] = 6;
				encryptThis[1] = 37;
			}

			byte[] d;
			try {
				d = cipher.encryptData(encryptThis, 16);
				// Grows cipherData by one block: with 2 stored blocks, a 48-byte array receives
				// the 32 old bytes and then the new 16. This relies on encryptData returning 16
				// bytes for a 16-byte input.
				if (state.dataLength > 0) {
					byte[] r = new byte[(state.dataLength + 1) * 16];
					System.arraycopy(state.cipherData, 0, r, 0, state.cipherData.length);
					System.arraycopy(d, 0, r, state.cipherData.length, d.length);
					state.cipherData = r;
				} else {
					state.cipherData = d;
				}
				 
				state.dataLength = state.dataLength + 1;
			} catch (Exception ex) {
				finishWithError(ex.getMessage());
				if (Global.debug)
					Log.d(AlgorithmNames.decode(""), ex.getStackTrace().toString());
				return false;
			}
			playSystemKeySound(key);

			// The dummy character depends only on the random source and not on the key, so
			// dummyData reveals length only.
			final char dummyChar = randomChar(key.keyCode);
			state.dummyData = state.dummyData + dummyChar;

			if (state.inputType == 0 || state.inputType == 2
					|| state.inputType == 3 || state.inputType == 4) {
				appendMaskView(key);
			} else {
				appendTextChar(key);
			}
		}
		// Returns from an upper-case layout to its lower-case partner after one character unless
		// shift is locked; other layouts return true unchanged.
		if (state.useShiftOption && !shiftOn) {
			int keypadType;

			switch (keypadDialog.keypadType) {
			case 6:
				keypadType = 5;
				break;
			case 8:
				keypadType = 7;
				break;
			default:
				return true;
			}
			switchKeypad(keypadType);
		}

		return true;
	}

	/**
	 * Rebuilds the character row from cipherData. For input types 2 and 3, every entry but the
	 * last shows the generic mask image. All other entries are decrypted to find the keypad type
	 * and key index, and from those a drawable name.
	 */
	private void restoreMaskViews() {
		int resourceId = 0;
		byte[] buffer = new byte[16];
		if (state.dataLength > 0) {
			for (int i = 0; i < state.dataLength; i++) {
				if ((state.inputType == 2 || state.inputType == 3)
						&& i != state.dataLength - 1) {
					resourceId = resources.getIdentifier( PASSWORD_DRAWABLE_NAME, AlgorithmNames.decode(""), context.getPackageName());
				} else {
					System.arraycopy(state.cipherData, i * 16, buffer, 0, 16);
					byte[] decoded = cipher.decryptData(buffer, 16);
					String imageName;

					final byte keypadIndex = decoded[0];
					final int keyIndex = decoded[1] - 1;
					int word = 0;
					// Byte 0 minus 1 gives the keypad type (4 to 9), which selects the word table.
					// For any other value word stays 0.
					switch (keypadIndex - 1) {
					case 4:
						word = KeypadViewDialog.KEY_WORDS_PIN[keyIndex];
						break;
					case 5:
						word = KeypadViewDialog.KEY_WORDS_LOWER[keyIndex];
						break;
					case 6:
						word = KeypadViewDialog.KEY_WORDS_UPPER[keyIndex];
						break;
					case 7:
						word = KeypadViewDialog.KEY_WORDS_ALT_LOWER[keyIndex];
						break;
					case 8:
						word = KeypadViewDialog.KEY_WORDS_ALT_UPPER[keyIndex];
						break;
					case 9:
						word = KeypadViewDialog.KEY_WORDS_SYMBOL[keyIndex];
						break;
					}
					// Chooses the image name by character class. A lowercase letter uses prefix 0
					// plus its alphabet offset ('c' gives 2), an uppercase letter uses prefix 1
					// the same way, and a digit uses prefix 2 plus the key index.
					final char keyLetter = (char) TransKeyCipher.DEC_WORD(word);
					if (Character.isLowerCase((char) keyLetter)) {
						imageName = KEY_NAME_PREFIXES[0] + (keyLetter - 97);
					} else if (Character.isUpperCase((char) keyLetter)) {
						imageName = KEY_NAME_PREFIXES[1] + (keyLetter - 65);
					} else if (Character.isDigit((char) keyLetter)) {
						imageName = KEY_NAME_PREFIXES[2] + keyIndex;
					} else if (Character.isSpace((char) keyLetter)) {
						imageName = AlgorithmNames.decode("");
					} else {

						// For other symbols, indices 10 to 20 share the digit prefix. Indices from
						// 21 shift down by 11, so index 25 becomes prefix 3 plus 14.
						if (keyIndex >= 10 && keyIndex < 21) {
							imageName = KEY_NAME_PREFIXES[2] + keyIndex;
						} else {
							imageName = KEY_NAME_PREFIXES[3] + (keyIndex >= 21 ? keyIndex - 11 : keyIndex);
						}
					}

					resourceId = resources.getIdentifier(imageName, AlgorithmNames.decode(""), context.getPackageName());

				}

				Drawable drawable = resources.getDrawable(resourceId);
				ImageView keyImage = new MaskedCharIconView(this, context);
				 
				if (state.editCharReduceRate > 0) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) (drawable.getIntrinsicWidth() * (100 - state.editCharReduceRate)
									/ 100f * keypadDialog.getEditCharScaleRate()),
							(int) (drawable.getIntrinsicHeight() * (100 - state.editCharReduceRate)
									/ 100f * keypadDialog.getEditCharScaleRate()));
					keyImage.setLayoutParams(params);
				}
				

				keyImage.setImageDrawable(drawable);
				passwordLayout.addView(keyImage);

			}
		}
	}

	/**
	 * First masks the character shown before this one, then appends the image named for this key.
	 * With inputType 3 it shows the generic mask image straight away.
	 */
	private void appendMaskView(KeypadButton key) {
		refreshMaskViews();
		final int keyIndex = key.keyCode;

		int keypadType = keypadDialog.keypadType;
		String imageName = ITranskeyCommon.getButtonName(keypadType, keyIndex);

		int resourceId = resources.getIdentifier(imageName, AlgorithmNames.decode(""), context.getPackageName());
		Drawable drawable = resources.getDrawable(resourceId);
		if (state.inputType == 3) {
			int passwordDrawableId = resources.getIdentifier(
					PASSWORD_DRAWABLE_NAME, AlgorithmNames.decode(""), context.getPackageName());
			drawable = resources.getDrawable(passwordDrawableId);
		}
		if (state.showCursor) {
			removeCursor(passwordLayout);
		}

		ImageView keyImage = new MaskedCharView(this, context);
		 
		if (state.editCharReduceRate > 0) {
			int width = (int) (drawable.getIntrinsicWidth() * (100 - state.editCharReduceRate) / 100f * keypadDialog.getEditCharScaleRate());
			int height = (int) (drawable.getIntrinsicHeight() * (100 - state.editCharReduceRate) / 100f * keypadDialog.getEditCharScaleRate());
			
			float inputHegiht = inputField.getHeight();
			if (height > inputHegiht) {
				float reduceRate = (float) (inputHegiht * 0.75 / height);
				width = (int) (width * reduceRate); 
				height = (int) (height * reduceRate); 
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			keyImage.setLayoutParams(params);
		}
	 
		
		keyImage.setImageDrawable(drawable);
		passwordLayout.addView(keyImage);
		// With maskImmediately the new image is masked at once; otherwise the hide step is queued,
		// except for type 4, whose newest image stays until the next key or completion.
		if (state.maskImmediately) {
			refreshMaskViews();
		} else {
			handler.removeCallbacks(hideRunnable);
			if (state.inputType != 4) {
				handler.postDelayed(hideRunnable, hideDelaySeconds*1000);
			}
		}

		if (state.showCursor) {
			addCursor(passwordLayout, context);
		}
	}

	/**
	 * Called from onCreate after bindViews. It repeats the data reset and the hint sizing that
	 * parseIntent could not apply before the views existed, then hides the keypad and prepares
	 * sound if needed.
	 */
	private void resetState() {
		ClearAllData();

		if (state.hintTextSize > 0) {
			inputField.setTextSize(TypedValue.COMPLEX_UNIT_SP, state.hintTextSize);
		}
		if (state.dummyData.length() > 0) {

			if (state.inputType == 0 || state.inputType == 2
					|| state.inputType == 3 || state.inputType == 4) {
				restoreMaskViews();
			} else {
				restoreTextViews();
			}
		}

		if (keypadDialog != null) {
			keypadDialog.setVisibility(View.INVISIBLE);
		}
		if (state.playResButtonSound) {
			initSound(context);
		}
	}

	/**
	 * <p>fills the result intent with the encrypted input data</p>
	 * @param intent
	 *            Intent to deliver data
	 */
	private void fillResultIntent(Intent intent) {
		if (state.dummyData.length() > 0) {
			String cipherData = TransKeyCipher.asHexString(state.cipherData);
			intent.putExtra("mTK_cipherData", cipherData);

			byte[] key_seed = cipher.getSecureKey();
	 
			String cipherDataMAC = TransKeyCipher.asHexString(CryptoHelper.hmac(cipherData.toLowerCase(), key_seed, 16));
			String cipherDataExt = cipherDataMAC + cipherData;
			intent.putExtra("mTK_cipherDataEx", cipherDataExt);
			
			// pad the cipher data with encrypted dummy blocks up to the max length
			if(state.dataLength >0 && state.dataLength < state.maxLength) {
				// Pads up to maxLength with blocks whose first two bytes are zero; real blocks
				// always carry a non-zero byte 1. For example maxLength 16 with 4 entries adds 12
				// padding blocks.
				int size = state.maxLength - state.dataLength;
				for(int i = 0 ; i< size; i++) {
					byte[] info = new byte[16];
					info[0] = 0;
					info[1] = 0;
					
					try {
						Random rand;
						rand = SecureRandom.getInstance(AlgorithmNames.decode(""));
						// random bytes
						byte[] b = new byte[16 - 2];
						rand.nextBytes(b);
						
						System.arraycopy(b, 0, info,2, 16 - 2);
					} catch (NoSuchAlgorithmException e) {
						SecureRandom rand = new SecureRandom();
						byte[] b = new byte[16 - 2];
						rand.nextBytes(b);
						System.arraycopy(b, 0, info,2, 16 - 2);
						e.printStackTrace();
					}
					
					byte[] encrypted = cipher.encryptData(info, 16);
					String encryptData = Utils.byteArrayToHex(encrypted);
				 	cipherData += encryptData;
					 
				}
			}
			// The MAC is computed again because the padded hex string differs from the one
			// authenticated for mTK_cipherDataEx.
			String cipherDataMAC2 = TransKeyCipher.asHexString(CryptoHelper.hmac(cipherData.toLowerCase(), key_seed, 16));
			cipherDataExt = cipherDataMAC2 + cipherData;
			intent.putExtra("mTK_cipherDataExPadding", cipherDataExt);

			intent.putExtra("mTK_dummyData", state.dummyData);
			intent.putExtra("mTK_secureKey", cipher.getSecureKey());
			intent.putExtra("mTK_dataLength", state.dataLength);
			// Concatenates a fixed prefix, the key hex and the unpadded block hex into one string.
			intent.putExtra("mTK_secureData", AlgorithmNames.decode("")
					+ TransKeyCipher.asHexString(cipher.getSecureKey())
					+ TransKeyCipher.asHexString(state.cipherData));
			// Decoding type 1 also returns the common info text and its hex HMAC, prefixed to that
			// text, under the same secure key.
			if (state.decodingType == 1) {
				String tk_info = getTransKeyInfo();

				byte[] hash = CryptoHelper.hmac(tk_info.toLowerCase(), key_seed, 16);
				// Append Info // Hex
				String encryptString = TransKeyCipher.asHexString(hash);
				encryptString += tk_info;
				intent.putExtra("", tk_info);
				intent.putExtra("", encryptString);
			}
		} else {
			intent.putExtra("mTK_cipherData", "");
			intent.putExtra("mTK_secureKey", cipher.getSecureKey());
			intent.putExtra("mTK_dummyData", "");
			intent.putExtra("mTK_dataLength", 0);
			intent.putExtra("mTK_secureData", "");
			intent.putExtra("mTK_cipherDataEx", "");
			if (state.decodingType == 1) {
				byte[] key_seed = cipher.getSecureKey();

				String tk_info = getTransKeyInfo();

				byte[] hash = CryptoHelper.hmac(tk_info.toLowerCase(), key_seed, 16);

				String encryptString = TransKeyCipher.asHexString(hash);
				encryptString += tk_info;
				intent.putExtra("", tk_info);
				intent.putExtra("", encryptString);
			}
		}
	}

	/**
	 * Plays the framework click only when the resource sound is off, so each accepted data key
	 * gets exactly one of the two sounds here.
	 */
	private void playSystemKeySound(KeypadButton key) {
		if (!state.playResButtonSound) {
			key.playSoundEffect(SoundEffectConstants.CLICK);
		}
	}

	/**
	 * Adds one empty black TextView per dummy character. The text size is the input field size
	 * reduced by editCharReduceRate and scaled by the keypad factor; for example 30 at rate 40 and
	 * factor 1 becomes 18.
	 */
	private void restoreTextViews() {
		if (state.dummyData.length() > 0) {
			for (int i = 0; i < state.dummyData.length(); i++) {
				TextView textCharView = new TextCharPlaceholderView(this, context);

				textCharView.setText("");
				textCharView.setTextColor(Color.BLACK);
				float textSize = inputField.getTextSize();
				
				if (state.editCharReduceRate > 0) {
					 
					
					textSize = textSize * (100 - state.editCharReduceRate) / 100f * keypadDialog.getScaleRate();
				}
				 
				textCharView.setTextSize(textSize);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = (int) (3 * scaledDensity);
				textCharView.setLayoutParams(params);
				passwordLayout.addView(textCharView);
			}
			if (state.showCursor) {
				addCursor(passwordLayout, context);
			}
		}
	}

	/**
	 * Used for input type 1: it appends an empty placeholder view instead of any key image, with
	 * the same size rule as restoreTextViews and a right margin of 3 scaled units. It then queues
	 * the hide step unless masking is immediate.
	 */
	private void appendTextChar(KeypadButton key) {
		if (state.showCursor) {
			removeCursor(passwordLayout);
		}

		TextView textCharView = new TextCharView(this, context);
		textCharView.setText("");
		textCharView.setTextColor(Color.BLACK);
		float textSize = inputField.getTextSize();
	 
		
		if (state.editCharReduceRate > 0) {
			textSize = textSize * (100 - state.editCharReduceRate) / 100f * keypadDialog.getScaleRate();
		} 
		textCharView.setTextSize(textSize);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = (int) (3 * scaledDensity);
		textCharView.setLayoutParams(params);
		passwordLayout.addView(textCharView);
		if (state.showCursor) {
			addCursor(passwordLayout, context);
		}

		if (!state.maskImmediately) {
			handler.removeCallbacks(hideRunnable);
			if (state.inputType != 4) {
				handler.postDelayed(hideRunnable, hideDelaySeconds*1000);
			}
		}
	}

	/**
	 * Shows the configured hint and hides the clear button while the input is empty. It clears the
	 * hint and shows the button once data exists.
	 */
	private void updateUiState() {
		if (state.dataLength == 0) {
			if (inputField != null)
				inputField.setHint(state.hint);
			if (clearButton != null) {
				if (clearButtonEnabled) {
					clearButton.setVisibility(View.INVISIBLE);
				}
				
			}
		} else {
			if (inputField != null)
				inputField.setHint(emptyHint);
			if (clearButton != null) {
				if (clearButtonEnabled) {
					clearButton.setVisibility(View.VISIBLE);
				}
				
			}
		}
		// When the input is full, the space key state is left as it was.
		if (state.maxLength <= state.dataLength) {
			return;
		}
		updateSpaceKey();
	}

	/**
	 * <p>clears the input field and internal data</p>
	 */
	public void ClearAllData() {
		if (passwordLayout != null && passwordLayout.getChildCount() > 0) {
			passwordLayout.removeAllViews();
		}
		state.cipherData = null;
		state.dataLength = 0;
		state.dummyData = "";
		updateUiState();
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return true;
		// return true to prevent build-in TTS from reading key label
	}

	/**
	 * <p>finishes the current transaction.</p>
	 * <p>call this method when you have to interrupt user action for some reason.
	 * delivers the result to the action handler on success, cancels otherwise</p>
	 * @param success
	 *            pass true if handling is successful, false otherwise
	 */
	public void finishTransKey(boolean success) {
		// Sets clearOnDismiss before dismissing. A success then reports from the still-intact
		// state, and a failure reports and then wipes the data.
		updateUiState();
		this.clearOnDismiss = true;
		dismiss();
		if (success) {
			finishWithError(null);
		} else {
			cancelWithError(null);
		}
	}
	/**
	 * Runs PBKDF2 with an empty salt and 1024 iterations to produce 16 key bytes. Any failure
	 * propagates as an exception, which parseIntent catches and replaces with the mTK_secureKey
	 * extra.
	 */
	public byte[] generateKey(byte[] secureKey) throws Exception {
		 
		
		byte[] key =null;
		String algorithm = AlgorithmNames.decode("");
		key = Pbkdf2.derive(algorithm, secureKey, new byte[] {},1024, 16);
		 
		
		return key;
		
	}

	/**
	 * <p>retrieves the number of entered characters</p>
	 * @return number of entered characters
	 */
	public int getInputLength() {
		// Counts encrypted blocks; it equals the number of accepted key presses minus deletions.
		return state.dataLength;
	}

	/**
	 * <p>retrieves current secure key value</p>
	 * @return the secure key used to encrypt or hash password
	 */
	public byte[] getSecureKey() {
		return cipher.getSecureKey();
	}

	/**
	 * <p>initializes dialog with {@link Intent}, but not starts.</p>
	 * <p>this method is for pre-configuration. call showKeypad to start actual input</p>
	 * @param intent      Intent which contains extra data pack related to Transkey
	 */
	public void init(Intent intent) {
		// Must be called before either showKeypad overload, because the view setup in onCreate and
		// onStart reads the state and cipher created here.
		parseIntent(intent);
		if (preventCapture) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	/**
	 * <p>checks whether keypad is shown on screen or not</p> 
	 * @return true if shown
	 */
	public boolean isShowKeypad() {
		// Reports whether the dialog window is showing, while isShown reports only on the keypad
		// view inside it.
		return isShowing();
	}

	/**
	 * <p>checks whether keypad is shown on screen or not</p>
	 * @return true if shown
	 */
	public boolean isShown() {
		if (keypadDialog != null) {
			return keypadDialog.isShown();
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Runs the framework back handling first, then removes the cursor, marks the data for
		// wiping and reports a cancel with no message.
		super.onBackPressed();
		if (state.showCursor) {
			removeCursor(passwordLayout);
		}
		this.clearOnDismiss = true;
		dismiss();

		cancelWithError(null);

	}

	@Override
	public void onClick(View v) {
		// Reacts only when an action listener is registered and the clicked view is the clear
		// button. It hides the toast, cancels the queued hide step, wipes the input, restores the
		// cursor, refreshes the UI and then notifies listenerEx with input(2).
		if (listener != null) {
			if (clearButton != null) {
				if (v.getId() == clearButton.getId()) {
					if (toast != null) {
						toast.cancel();
					}
					handler.removeCallbacks(hideRunnable);
					ClearAllData();
					resumeCursor();
					updateUiState();
					if (listenerEx != null) {
						listenerEx.input(2);
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The layout is chosen from the keypadType field, so showKeypad must have set it before
		// show() triggers onCreate.
		setContentView(resources.getIdentifier(keypadType == 4 ? AlgorithmNames.decode("") : AlgorithmNames.decode(""), AlgorithmNames.decode(""),
				context.getPackageName()));

		int backgroundId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());

		 
		{
			int lId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
			findViewById(lId).setBackgroundResource(backgroundId);
		}
		
		bindViews();
		resetState();
	
		byte[] secureKeyValue = cipher.getSecureKey();
		// Ensures a key exists even when no valid key bytes were supplied during init.
		if (secureKeyValue == null || secureKeyValue.length == 0) {
			cipher.generateSecureKey();
		}

		cancelButton = findViewById(resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName()));
		if (cancelButton != null) {
			// Visibility follows the enable flag only here, at creation; a later
			// setCancelNaviBtnEnable call changes only the enabled state.
			cancelButton.setEnabled(cancelNaviEnabled);
			if (!cancelNaviEnabled) {
				cancelButton.setVisibility(View.INVISIBLE);
			} else {
				cancelButton.setVisibility(View.VISIBLE);
			}
			cancelButton.setOnClickListener(cancelClickListener);
		}
 		
		completeButton = findViewById(resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName()));
		if (completeButton != null) {
			completeButton.setEnabled(completeNaviEnabled);
			if (!completeNaviEnabled) {
				completeButton.setVisibility(View.INVISIBLE);
			} else {
				completeButton.setVisibility(View.VISIBLE);
			}
			completeButton.setOnClickListener(completeClickListener);

		}

	 	// With both navigation buttons disabled the whole navigation bar is removed from the
	 	// layout.
	 	if (!completeNaviEnabled && !cancelNaviEnabled) {
	 		RelativeLayout naviLayout =(RelativeLayout)findViewById(resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName()));
	 		if (naviLayout != null) {
	 			naviLayout.setVisibility(View.GONE);
	 		}
	 	}
	 	
		// language specific button backgrounds
		switch (state.language) {
			
			// Language values 1 to 7 swap both navigation button backgrounds; any other value
			// keeps the layout defaults.
			case 1:
				{
					if (completeButton != null) {
						int resId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
						completeButton.setBackgroundResource(resId);
					}
					
					if (cancelButton != null) {
						int resId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
						cancelButton.setBackgroundResource(resId);
					}
				}
				break;
			case 2:
				{
					if (completeButton != null) {
						int resId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
						completeButton.setBackgroundResource(resId);
					}
					
					if (cancelButton != null) {
						int resId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
						cancelButton.setBackgroundResource(resId);
					}
				}
				break;
		 	case 3:
		 		{
		 			if (completeButton != null) {
		 				int resId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
		 				completeButton.setBackgroundResource(resId);
		 			}
		 			
		 			if (cancelButton != null) {
		 				int resId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
		 				cancelButton.setBackgroundResource(resId);
		 			}
		 		}
		 		break;
		 	case 4:
		 		{
		 			if (completeButton != null) {
		 				int resId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
		 				completeButton.setBackgroundResource(resId);
		 			}
		 			
		 			if (cancelButton != null) {
		 				int resId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
		 				cancelButton.setBackgroundResource(resId);
		 			}
		 		}
		 		break;
		 	case 5:
		 		{
		 			if (completeButton != null) {
		 				int resId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
		 				completeButton.setBackgroundResource(resId);
		 			}
		 			
		 			if (cancelButton != null) {
		 				int resId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
		 				cancelButton.setBackgroundResource(resId);
		 			}
		 		}
		 		break;
			case 6:
				{
					if (completeButton != null) {
						int resId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
						completeButton.setBackgroundResource(resId);
					}
					
					if (cancelButton != null) {
						int resId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
						cancelButton.setBackgroundResource(resId);
					}
				}
				break;
			case 7:
				{
					if (completeButton != null) {
						int resId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
						completeButton.setBackgroundResource(resId);
					}
					
					if (cancelButton != null) {
						int resId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
						cancelButton.setBackgroundResource(resId);
					}
				}
				break;
			default:
				break;
		}
		
		int layoutId = resources.getIdentifier(
				AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
		
		if (dialogListener != null) {
			dialogListener.onLayoutCreated(this, findViewById(layoutId));
		}
	}


	@Override
	public void onKey(KeypadButton key) {
		if (key.keyCode == -8) {
			deleteLastChar();
			
			if (listenerEx != null) {
				listenerEx.input(1);
			}
			
		} else if (key.keyCode == -6) {
			toggleKeypadMode();
		} else if (key.keyCode == -5) {
			// Below minLength the dialog stays open and only the confirmation alert is shown.
			if (state.minLength > 0 && state.dataLength < state.minLength) {
				showConfirmDialog();
				return;
			} else {

				if (state.showCursor) {
					removeCursor(passwordLayout);
				}
				this.clearOnDismiss = true;
				dismiss();
				finishWithError(null);
			}
			playKeySound(key);
			return;
		} else if (key.keyCode == -10) {
			if (state.showCursor) {
				removeCursor(passwordLayout);
			}
			this.clearOnDismiss = true;
			dismiss();

			cancelWithError(null);
			return;
			 
		} else if (key.keyCode == -1) {
			// Without sequential keys the current layout is rebuilt. With them, layouts 5 and 6 go
			// to 7 and layouts 7 and 8 go to 5; other layouts do nothing.
			if (!state.sequentialKey) {
				switchKeypad(keypadDialog.keypadType);
			} else {
				if (keypadDialog.keypadType == 5
						|| keypadDialog.keypadType == 6) {
					switchKeypad(7);
				} else if (keypadDialog.keypadType == 7
						|| keypadDialog.keypadType == 8) {
					switchKeypad(5);
				}
			}
		} else if (key.keyCode == -2) {
			if (state.disableSymbol) {
				String title = AlgorithmNames.decode("");
				if (state.disableSymbolMessage != null && state.disableSymbolMessage.length() > 0) {
					title = state.disableSymbolMessage;
				}
				new AlertDialog.Builder(context).setTitle(title)
						.setPositiveButton(AlgorithmNames.decode(""), new InputErrorDialogListener(this))
						.show();
			} else {
				// Remembers the layout to return to, which key -3 uses later; opening symbols from
				// the symbol layout changes nothing.
				if (keypadDialog.keypadType != 9) {
					state.previousKeypadType = keypadDialog.keypadType;
					switchKeypad(9);
				}
			}
		} else if (state.disableSpace && key.keyCode == -4) {
			return;
		} else if (key.keyCode == -3) {
			// With no remembered layout, -3 falls back to layout 5.
			if (state.previousKeypadType == 0) {
				state.previousKeypadType = 5;
			}
			switchKeypad(state.previousKeypadType);
		} else {
			 
			if (handleDataKey(key)) {
				if (listenerEx != null) {
					listenerEx.input(0);
				}
			}
		}
		playKeySound(key);
		updateUiState();
	}

	@Override
	protected void onStart() {
		// Every time the dialog starts, it wipes earlier input, builds the keypad from the
		// keypadType field and sets the title from the label.
		super.onStart();
		
		if (keypadDialog != null) {
			keypadDialog.setVisibility(View.VISIBLE);
		}
		
		ClearAllData();
		
		createKeypad(keypadType, this.keypadTopMargin);
		
		// The container is as wide as the keypad plus a dimension margin on each side; a keypad
		// with no width uses the stored size value instead.
		if ((int) keypadDialog.getKeypadWidth() > 0) {
			int marginId = resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
			int margin =  (int) resources.getDimension(marginId);
			
			int lid = resources
					.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
			findViewById(lid).setLayoutParams(
					new FrameLayout.LayoutParams((int) keypadDialog.getKeypadWidth() + margin*2, FrameLayout.LayoutParams.WRAP_CONTENT));
		}
		else {
			int lid = resources
					.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""), context.getPackageName());
			findViewById(lid).setLayoutParams(
					new FrameLayout.LayoutParams(this.keypadTopMargin, FrameLayout.LayoutParams.WRAP_CONTENT));
		}
	 
		TextView titleTextView = (TextView) findViewById(resources.getIdentifier(AlgorithmNames.decode(""), AlgorithmNames.decode(""),
				context.getPackageName()));
		if (titleTextView != null) {

			titleTextView.setText(state.label);
		}
		resumeCursor();
		updateUiState();

		// An unsupported keypad wipes the data again after the UI is set up.
		if (!keypadDialog.isSupported()) {
			ClearAllData();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void pauseCursor() {
		if (state.showCursor) {
			removeCursor(passwordLayout);
		}
	}

	/** resumes blinking cursor */
	public void resumeCursor() {
		if (state.showCursor) {
			addCursor(passwordLayout, context);
		}
	}

	/**
	 * <p>enables or disables cancel button</p>
	 * @param enabled true if enabled
	 */
	public void setCancelNaviBtnEnable(boolean enabled) {

		cancelNaviEnabled = enabled;
		if (cancelButton != null) {
			cancelButton.setEnabled(cancelNaviEnabled);
		}
	}

	/**
	 * <p>enables or disables ok button</p>
	 * @param enabled true if enabled
	 */
	public void setCompleteNaviBtnEnable(boolean enabled) {
		completeNaviEnabled = enabled;
		if (completeButton != null) {
			completeButton.setEnabled(completeNaviEnabled);
		}
	}

	/**
	 * The parameter named state is only a boolean here. It is stored and also passed on to Utils
	 * immediately, not only at the next keypad build.
	 */
	public void setReArrangeKeapad(boolean state) {
		this.reArrangeKeypad = state;
		Utils.setReArrangeKeypad(context, reArrangeKeypad);
	}
	
	/**
	 * Needs init first, since the cipher is created in parseIntent.
	 */
	public void setSecureKey(byte[] key) {
		cipher.setSecureKey(key);
	}

	/**
	 * <p>registers the listener notified when the dialog layout has been created</p>
	 * @param listener listener to be registered
	 */
	public void setTransKeyDialogListener(TransKeyDialogListener listener) {
		this.dialogListener = listener;
	}
	
	/**
	 * <p>registers action listener for Ok, Cancel, KeypadSwitch button</p>
	 * @param listener action listener to be registered
	 */
	public void setTransKeyListener(ITransKeyActionListener listener) {
		this.listener = listener;
	}

	public void setTransKeyListenerEx(ITransKeyActionListenerEx listener) {
		this.listenerEx = listener;
	}

	/**
	 * <p>shows keypad dialog on the screen.</p>
	 * <p>specify the keypad size and position, and call this method to start keypad. </p> 
	 * @param keypadType keypad type. this will override keypad type defined in Intent
	 * @param position size value, interpreted according to positionType
	 * @param positionType 1 for dp, 0 for pixels, any other value fits the keypad to the screen
	 */
	public void showKeypad(int keypadType, float position, int positionType) {
		// positionType 1 converts a dp value to pixels, and 0 uses the value as pixels. Any other
		// value fits the keypad only when no size is stored yet, using 90% of the display width
		// capped at 300 or 600. For example a 360 dp display gives 324 dp.
		byte[] secureKeyValue = cipher.getSecureKey();
		if (secureKeyValue == null || secureKeyValue.length == 0) {
			cipher.generateSecureKey();
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(AlgorithmNames.decode(""));
		@SuppressWarnings("deprecation")
		Display display = wm.getDefaultDisplay();

		this.keypadType = keypadType;

		if ( positionType == 1 ) {
			this.keypadTopMargin = (int) Utils.convertDpToPixel( position, context );
		}
		else if ( positionType == 0 ) {
			this.keypadTopMargin = (int) position;
		}
		else {
			int kWidth = this.keypadType == 4 ? smallKeypadWidth : defaultKeypadWidth;
			if (this.keypadTopMargin == 0) {
				float fitWidth = Utils.convertPixelsToDp(display.getWidth(), context) * 0.9f;
				fitWidth = fitWidth > kWidth ? kWidth : fitWidth;
				
				this.keypadTopMargin = (int) Utils.convertDpToPixel(fitWidth,
						context);
			}
		}
		 
		show();
		// Reset after show() so that a later dismissal keeps the data unless a finish, cancel or
		// back path sets it again.
		this.clearOnDismiss = false;
	}

	/**
	 * <p>shows keypad dialog with the specified size</p> 
	 * @param keypadType type of keypad. this will override keypad type defined in Intent
	 * @param position keypad size in pixels, or 0 to fit the screen
	 */
	public void showKeypad(int keypadType, int position) {
		// Stores the given pixel size. It first clamps keypadWidth: type 4 stays within 200 to 400
		// and other types within 500 to 1000. For example 150 becomes 200 and 1200 becomes 1000.
		byte[] secureKeyValue = cipher.getSecureKey();
		if (secureKeyValue == null || secureKeyValue.length == 0) {
			cipher.generateSecureKey();
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(AlgorithmNames.decode(""));
		@SuppressWarnings("deprecation")
		Display display = wm.getDefaultDisplay();

		this.keypadType = keypadType;

		this.keypadTopMargin = position;
		
		// clamp the keypad width
		if (this.keypadType == 4) {
			if (this.keypadWidth < 400) {
				if (this.keypadWidth <= 200) {
					this.keypadWidth = 200;
				}
			}
			else {
				this.keypadWidth = 400;
			}
			
		}
		else {
			if (this.keypadWidth < 1000) {
				if (this.keypadWidth <= 500) {
					this.keypadWidth = 500;
				}
			}
			else {
				this.keypadWidth = 1000;
			}
			
		}
		int maxWidth = this.keypadWidth;
		
		// A position of 0 fits the keypad to 90% of the display width, capped at the clamped
		// width. A rotated type-4 keypad caps at height / width * 0.64 of that width instead; with
		// 1080 / 1920 and 576 dp this gives 207.
		if (position == 0) {
			int rotation = ((WindowManager) context
					.getSystemService(AlgorithmNames.decode(""))).getDefaultDisplay()
					.getRotation();
			float portW = Utils.convertPixelsToDp(display.getWidth(), context) * 0.9f;
			float landW = 0;
			if (this.keypadType == 4) {
				if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
					DisplayMetrics metrics = resources.getDisplayMetrics();
					float heightF = (float) metrics.heightPixels
							/ metrics.widthPixels;
					landW = (int) (heightF * 0.64 * portW);
					maxWidth = (int) landW;
				}
			}
			portW = portW > maxWidth ? maxWidth : portW;
			this.keypadTopMargin = (int) Utils.convertDpToPixel(portW, context);
		}
		
		show();
		this.clearOnDismiss = false;
	}

	/**
	 * <p>converts Hex string to byte array</p>
	 * @param s
	 *            source string
	 * @return converted binary data
	 */
	public byte[] toByteArray(String s) {
		// Reads two hex digits per byte, so "7fa0" gives 127 and -96. An odd-length string makes
		// charAt(i + 1) throw, and a non-hex character adds -1 into its byte.
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

}

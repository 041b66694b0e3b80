/*
 * Runs an on-screen secure keypad inside a host Activity. Each key press becomes a 16-byte block
 * that TransKeyCipher encrypts and appends to options.cipherBytes, while the input row shows only
 * mask images or empty placeholders. Key events arrive through the IKeypadActionListener callbacks
 * onDrawPopup and onKey. These route to drawKeyButtons for the press popup, inputKey for
 * characters, removeLastInput for backspace, changeKeypadType for layout switches, and
 * finishWithError or cancelWithMessage to end the session. One init overload must run before any
 * other call, because it stores the views and loadOptions creates the options object that nearly
 * every method reads. When the session ends, putCipherExtras packs the ciphertext, HMAC-prefixed
 * and padded forms, and key material into an Intent for the ITransKeyActionListener.
 */
package com.quarira.transkey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarira.transkey.crypto.Pbkdf2;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

public class TransKeyCtrl implements OnClickListener, IKeypadActionListener {
	private static final String TAG = "TransKeyCtrl";
	private Context context;
	private TransKeyCipher cipher;
	private KeypadView keypadView;
	private EditText inputField;
	private LinearLayout cursorLayout;
	private HorizontalScrollView scrollView;
	private FrameLayout keypadFrame;
	/**
	 * Last keypad type requested through showKeypad. showKeypad_changeOrientation rebuilds that
	 * same type, and changeKeypadType overwrites this field on every switch.
	 */
	int keypadType;
	/**
	 * Main-thread handler used only to delay hideRunnable. Every key press removes the pending
	 * callback before posting again, so at most one delayed hide is queued.
	 */
	private Handler handler = new Handler();
	/**
	 * Delayed task posted by addMaskView and addCharMask and cancelled by removeLastInput and the
	 * clear button. It holds a reference to this controller.
	 */
	private Runnable hideRunnable = new RefreshMaskImagesRunnable(this);
	ITransKeyActionListener listener;
	/**
	 * These four popup backgrounds are reloaded by loadKeyDrawables on every keypad change.
	 * drawKeyButtons picks one of them and later compares references against them to choose the
	 * popup offset formula.
	 */
	private Drawable cancelKeyDrawable;
	private Drawable normalKeyDrawable;
	private Drawable functionKeyDrawable;
	private Drawable enterKeyDrawable;

	/**
	 * Counter returned by getCurrentIdx. It goes up on each accepted key and on clear, and down on
	 * BackSpace, but only while extendedListener is set. showKeypad(int, int) seeds it.
	 */
	private int currentIndex = 0;
	ITransKeyActionListenerEx extendedListener;

	/**
	 * Holds both the settings parsed from the Intent and the live input state: cipherBytes,
	 * inputLength and dummyText. It is null until loadOptions runs inside init.
	 */
	private CryptoStrings options = null;
	private SoundPool soundPool;

	Resources resources;
	/**
	 * Pixel height above the visible window frame, measured once by measureTopOffset. It is
	 * subtracted from popup y positions because buttonContainer coordinates start below it.
	 */
	int topOffset = 0;
	boolean offsetMeasured = false;
	String label;
	String extraText;
	String statusText;
	String imagePrefix = "";
	String lastKeyName = "";
	/**
	 * Seconds before the delayed hide runs; postDelayed receives this value times 1000, so 2 means
	 * 2000 ms.
	 */
	int hideDelaySeconds = 2;
	/**
	 * Set by the key with code -1 and passed into the next KeypadView constructor. It is cleared
	 * after each rebuild of types 5 to 9, but not after type 4.
	 */
	boolean shiftPending = false;

	/**
	 * Pixel margins that loadOptions copies from options after scaling by density. They are passed
	 * unchanged to every KeypadView built for types 5 to 9.
	 */
	int leftMargin = 0;
	int topMargin = 0;
	int highestTopMargin = 0;
	int maskCount = 0;
	boolean talkBackEnabled = false;
	boolean supportSpeakPassword = false;
	boolean clearButtonEnabled = true;
	Window window = null;
	Toast toast = null;
	RelativeLayout buttonContainer = null;
	ImageButton clearButton = null;
	/**
	 * With useShiftOption, true keeps the upper-case keypads 6 and 8 after a character is typed
	 * instead of dropping back to 5 or 7. finishTransKey resets it.
	 */
	boolean shiftActive = false;
	/**
	 * Copied from the current KeypadView after each rebuild and used to multiply every mask and
	 * popup size. It stays 0 until changeKeypadType has run.
	 */
	float scaleRate = 0;
	/**
	 * Drawable name of the generic password mask. It is used for hidden characters and for the
	 * invisible placeholder next to the cursor.
	 */
	static String passwordImageName = "transkey_input_password";
	/**
	 * restoreInputMasks prefixes its labels with these: index 0 for lower-case letters, 1 for
	 * upper-case, 2 for digits and codes 10 to 20, and 3 for the remaining symbols.
	 */
	static String[] labelPrefixes = { CryptoStrings.decode(""), Utils.decode(""), CryptoStrings.decode(""),
			Utils.decode(""), CryptoStrings.decode("") };
	/**
	 * When true, every init overload sets FLAG_SECURE on the Activity window, so the system
	 * refuses screenshots and non-secure displays of it.
	 */
	boolean preventCapture = false;
	boolean useAnimation = false;
	boolean reArrangeKeypad = true;
	/**
	 * When true, animateIn and animateOut do nothing, and the finish and cancel paths leave
	 * keypadFrame visible.
	 */
	boolean keepKeypadVisible = false;
	boolean useCancelButton = false;

	/**
	 * Password bytes read from the Intent. With cryptType 1 they are run through PBKDF2 to produce
	 * the cipher key instead of using the passed key directly.
	 */
	byte[] keyBytes = null;
	String dialogTitle = "";
	/**
	 * When true, bytes 2 to 15 of each plaintext block are random, so pressing the same key twice
	 * gives different plaintext blocks. When false those bytes stay zero and repeated keys on the
	 * same keypad give identical blocks.
	 */
	boolean sameKeyEncrypt = true;
	/**
	 * Vertical shift added to popup positions, set from outside through setHeightOnKeypress. Any
	 * nonzero value suppresses popups entirely on keypad type 4.
	 */
	private int heightOnKeypress = 0;
	private final String emptyText = "";
	/**
	 * Optional view that mirrors the last key's image. Only the init overloads taking an ImageView
	 * or its id set it; every use checks it for null.
	 */
	private ImageView navImageView;

	/**
	 * The context is cast to Activity here and in several later methods, so passing any other
	 * Context fails with ClassCastException. scaledDensity is read once and used as the
	 * dp-to-pixel factor for margins and spacing.
	 */
	public TransKeyCtrl(Context context) throws Exception {
		this.context = context;
		resources = context.getResources();
		window = ((Activity) this.context).getWindow();
		density = context.getResources().getDisplayMetrics().scaledDensity;
	}

	private float density;

	private int getHeightOnKeypress() {
		return heightOnKeypress;
	}

	private String getCommonText() {
		return ITranskeyCommon.getCommonValue(context);
	}

	/**
	 * Produces one printable ASCII character for dummyText, whose length tracks how many keys are
	 * stored. The character has no relation to the key pressed.
	 */
	private char randomChar(int index) {
		char r = 0;
		try {
			// 33 ~ 125
			SecureRandom secureRandom = SecureRandom.getInstance(Utils.decode(""));
			// nextInt(0x5d) gives 0 to 92, so r ranges from 33 to 125. If the requested algorithm
			// is missing, r stays 0 and a NUL character is appended instead.
			r = (char) (33 + secureRandom.nextInt(0x5d));
		} catch (NoSuchAlgorithmException e) {
			if (Global.debug)
				Log.d(CryptoStrings.decode(""), e.getStackTrace().toString());
		}
		return r;
	}

	/**
	 * Slides the view down by its own height over 300 ms. It only animates; callers set visibility
	 * themselves. It is skipped unless useAnimation is on and keepKeypadVisible is off.
	 */
	private void animateOut(ViewGroup inView) {
		if (useAnimation) {
			if (!keepKeypadVisible) {
				AnimationSet animationSet = new AnimationSet(true);
				Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
				animation.setDuration(300);
				animationSet.addAnimation(animation);
				inView.startAnimation(animationSet);
			}
		}
	}

	/**
	 * Mirror of animateOut: the view starts one own-height below its place and rises into position
	 * over 300 ms, under the same two flags.
	 */
	private void animateIn(ViewGroup inView) {
		if (useAnimation) {
			if (!keepKeypadVisible) {
				AnimationSet animationSet = new AnimationSet(true);
				Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				animation.setDuration(300);
				animationSet.addAnimation(animation);
				inView.startAnimation(animationSet);
			}
		}
	}

	/**
	 * Character-placeholder path used by inputKey for input mode 1. It appends an empty TextView
	 * per key, so only the count of entered characters is visible. The cursor is taken out first
	 * and re-added last so it stays at the end of the row.
	 */
	private void addCharMask(KeypadButton predKey) {

		if (options.showCursor)
			removeCursorView(cursorLayout);

		TextView tv = new CharMaskView(this, context);
		tv.setText(emptyText);
		tv.setTextColor(Color.BLACK);
		float textSize = inputField.getTextSize();
		// loadOptions keeps charReduceRate between 30 and 100, so this branch runs. Example: a 48
		// px field text size, rate 40 and scaleRate 1.0 give 48 × 60 / 100 × 1.0 = 28.8.
		if (options.charReduceRate > 0) {
			textSize = textSize * (100 - options.charReduceRate) / 100f * scaleRate;
		}
		tv.setTextSize(textSize);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		params.rightMargin = (int) (3 * density);
		tv.setLayoutParams(params);

		cursorLayout.addView(tv);

		// In this mode the navigation image always shows the generic password drawable, never the
		// pressed key.
		int resourceId = context.getResources().getIdentifier(
				"transkey_input_password", CryptoStrings.decode(""), context.getPackageName());
		Drawable d = context.getResources().getDrawable(resourceId);
		if (navImageView != null) {
			navImageView.setImageDrawable(d);
			navImageView.setFocusable(false);
		}

		if (options.showCursor)
			addCursorView(cursorLayout, context);

		hideKeyButtons();

		// Pressing a key also hides any popup. Unless noHideTimer is set, the delayed hide is
		// restarted so it runs hideDelaySeconds after the latest key rather than the first.
		if (!options.noHideTimer) {

			handler.removeCallbacks(hideRunnable);
			if (options.inputMode != 4)
				handler.postDelayed(hideRunnable, hideDelaySeconds * 1000);
		}
	}

	/**
	 * Image-mask path for input modes 0, 2, 3 and 4. It appends an image of the pressed key, or
	 * the password image in mode 3, to cursorLayout and records the key's drawable name in
	 * lastKeyName.
	 */
	private void addMaskView(KeypadButton key) {

		// Runs before the new image is added. In modes 2 to 4 it replaces the previous last image
		// with the password mask, so at most the newest key appears as its real image.
		refreshMaskImages();

		int KeyValue = key.keyCode;
		String btnName = ITranskeyCommon.getButtonName(keypadView.keypadType, KeyValue);
		
		lastKeyName = btnName;

		int resourceId = context.getResources().getIdentifier(btnName,
                CryptoStrings.decode(""), context.getPackageName());
		Drawable d = context.getResources().getDrawable(resourceId);
		// Mode 3 discards the key image just looked up and shows the password mask at once. The
		// key name still feeds lastKeyName and the navigation image.
		if (options.inputMode == 3) {
			resourceId = context.getResources().getIdentifier(passwordImageName,
                    Utils.decode(""), context.getPackageName());
			d = context.getResources().getDrawable(resourceId);
		}

		if (options.showCursor)
			removeCursorView(cursorLayout);

		ImageView im = new KeyMaskImageView(this, context);
		// Example: a 60×80 drawable, rate 40 and scaleRate 1.5 give 54×72. With a 64 px field, 72
		// > 64, so resizeRate = 64 × 0.75 / 72 ≈ 0.667 and the final size is 36×48.
		if (options.charReduceRate > 0) {

			int viewWidth = (int) (d.getIntrinsicWidth() * (100 - options.charReduceRate) / 100f * scaleRate);
			int viewHeight = (int) (d.getIntrinsicHeight() * (100 - options.charReduceRate) / 100f * scaleRate);

			// Shrink the image when it is taller than the input field
			int definedHeight = inputField.getHeight();

			if (viewHeight > definedHeight) {
				float resizeRate = (float) (definedHeight * 0.75 / viewHeight);
				viewWidth = (int) (viewWidth * resizeRate);
				viewHeight = (int) (viewHeight * resizeRate);
			}

			im.setLayoutParams(new LayoutParams(viewWidth, viewHeight));
		}
		im.setImageDrawable(d);
		cursorLayout.addView(im);
		if (navImageView != null) {
			int navResourceId = context.getResources().getIdentifier(
                    imagePrefix + btnName, CryptoStrings.decode(""), context.getPackageName());
			Drawable navi_Image = context.getResources().getDrawable(navResourceId);
			navImageView.setImageDrawable(navi_Image);
			navImageView.setFocusable(false);
		}

		// With noHideTimer, the image just added is masked immediately in modes 2 to 4, because
		// the cursor was removed and the new image is the last child. In mode 0 this call only
		// hides popups.
		if (options.noHideTimer) {
			refreshMaskImages();
		} else {

			handler.removeCallbacks(hideRunnable);
			if (options.inputMode != 4)
				handler.postDelayed(hideRunnable, hideDelaySeconds * 1000);
		}

		if (options.showCursor)
			addCursorView(cursorLayout, context);
	}

	/**
	 * Draws the key-press popup as two Buttons in buttonContainer. Tag 0 is the key-shaped
	 * background and tag 1 is the enlarged key image. Existing tagged buttons are reused and only
	 * created when missing. The container's child count (0 or 1) decides between addView and
	 * updating layout params.
	 */
	private void drawKeyButtons(int previewResourceId, KeypadButton key) {
		// Keypad type 4 gets no popup at all while an external heightOnKeypress shift is set.
		if (getHeightOnKeypress() != 0 && keypadView.keypadType == 4) {
			return;
		}

		int centerX = key.centerX;
		int y = key.keyTop;
		int buttonType = key.buttonType;
		Drawable basicPreviewDrawable = null;
		if (keypadView.keypadType == 4) {
			basicPreviewDrawable = cancelKeyDrawable;
		} else if (buttonType == 0) {
			basicPreviewDrawable = normalKeyDrawable;
		} else {

			if (buttonType == 10)
				basicPreviewDrawable = enterKeyDrawable;
			else
				basicPreviewDrawable = functionKeyDrawable;
		}

		// Finds the reusable background button, tag 0, and makes it visible again after
		// hideKeyButtons hid it.
		Button previewImage = null;
		int previewImageLength = buttonContainer.getChildCount();
		for (int i = 0; i < previewImageLength; i++) {
			View vi = buttonContainer.getChildAt(i);
			Object tag = vi.getTag();
			if (tag != null && (Integer) tag == 0) {
				previewImage = (Button) vi;
				previewImage.setVisibility(View.VISIBLE);
			}
		}

		// The new button is only attached later, when the container had no children at the time of
		// the count above.
		if (previewImage == null) {
			previewImage = new Button(context);
			previewImage.setTag(0);
		}

		if (basicPreviewDrawable == null)
			return;

		previewImage.setBackgroundDrawable(basicPreviewDrawable);

		Drawable previewDrawable = basicPreviewDrawable;

		/*
		 * Size the popup background from the scaled drawable
		 */
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		// Background size is the drawable's intrinsic size times scaleRate. For example, 80×100 at
		// scaleRate 1.25 becomes 100×125.
		int previewButtonW = (int) (previewDrawable.getIntrinsicWidth() * scaleRate);
		int previewButtonH = (int) (previewDrawable.getIntrinsicHeight() * scaleRate);

		if (Global.debug)
			Log.d(Utils.decode(""), CryptoStrings.decode("") + getHeightOnKeypress() + Utils.decode("") + this);

		// Places the popup so it overlaps the key by 20% of its height. Example: keyTop 500,
		// height 100, topOffset 24 and no keypress shift give y1 = 500 − 80 − 24 = 396.
		int y1 = y - (int) (previewButtonH * 0.8) - topOffset + getHeightOnKeypress();

		// Function keys are centred on the key. Normal keys (buttonType 0) align the popup's left
		// edge with the key's left edge, and enter keys (buttonType 10) align its right edge with
		// the key's right edge.
		int x1 = centerX - previewButtonW / 2;
		if (buttonType == 0) {
			x1 = key.keyLeft;
		} else if (buttonType == 10) {
			x1 = key.keyRight - previewButtonW;
		}

		// Keypad type 4 only draws the background exactly over the key and returns before the
		// enlarged image is created.
		if (keypadView.keypadType == 4) {
			int x0 = key.keyLeft;
			int y0 = y - topOffset;
			params.width = previewButtonW;
			params.height = previewButtonH;
			params.setMargins(x0, y0, 0, 0);
			if (previewImageLength == 0) {
				buttonContainer.addView(previewImage, params);
			} else {
				previewImage.setLayoutParams(params);
			}
			return;

		}

		params.width = previewButtonW;
		params.height = previewButtonH;
		params.setMargins(x1, y1, 0, 0);
		if (previewImageLength == 0) {
			buttonContainer.addView(previewImage, params);
		} else {
			previewImage.setLayoutParams(params);
		}

		previewImage = null;
		previewImageLength = buttonContainer.getChildCount();
		for (int i = 0; i < previewImageLength; i++) {
			View vi = buttonContainer.getChildAt(i);
			Object tag = vi.getTag();
			if (tag != null && (Integer) tag == 1) {
				previewImage = (Button) vi;
				previewImage.setVisibility(View.VISIBLE);
			}
		}

		if (previewImage == null) {
			previewImage = new Button(context);
			previewImage.setTag(1);
		}

		// Second pass: the enlarged key image, tagged 1, drawn from the resource id that
		// onDrawPopup resolved for this key.
		params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		previewDrawable = resources.getDrawable(previewResourceId);
		previewImage.setBackgroundDrawable(previewDrawable);

		// The key image is first enlarged by half and then scaled. For example, a 40×40 drawable
		// at scaleRate 2 becomes 60×60 and then 120×120.
		int popupW = (int) (previewDrawable.getIntrinsicWidth() * 1.5);
		int popupH = (int) (previewDrawable.getIntrinsicHeight() * 1.5);
		popupW = (int) (popupW * scaleRate);
		popupH = (int) (popupH * scaleRate);

		params.width = popupW;
		params.height = popupH;
		double normalOffsetRate, enterOffsetRate, shiftDefaultX;

		// Orientation picks the horizontal and vertical fudge factors used to place the key image
		// inside the background.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			normalOffsetRate = 0.7;
			enterOffsetRate = 0.3;
			shiftDefaultX = 1.1;
		} else {
			normalOffsetRate = 0.65;
			enterOffsetRate = 0.38;
			shiftDefaultX = 1.5;
		}

		// Example in portrait: background width 100, image width 120, normal key gives (int)(65 −
		// 120) / 2 = −27. Function keys use (100 − 120) / 2 = −10, which centres the image.
		int x;
		if (basicPreviewDrawable == normalKeyDrawable || basicPreviewDrawable == enterKeyDrawable)
			x = (int) ((previewButtonW * normalOffsetRate) - popupW) / 2;
		else
			x = (previewButtonW - popupW) / 2;

		// The vertical shift is derived from the width difference. Example: (100 − 120) / 2 = −10,
		// and in portrait 1.5 × −10 moves y1 up by 15 px.
		int yShift = (previewButtonW - popupW) / 2;

		// For the enter key, the centring offset is folded into x1 and x is replaced by 38%
		// (portrait) or 30% (landscape) of the background width.
		if (basicPreviewDrawable == enterKeyDrawable) {
			x1 = x1 + x;
			x = (int) (enterOffsetRate * previewButtonW);
		}

		y1 = y1 + (int) (shiftDefaultX * yShift);

		params.setMargins(x1 + x, y1, 0, 0);
		// Attaches the image button only when the container held exactly the background button at
		// the time of the recount.
		if (previewImageLength == 1) {
			buttonContainer.addView(previewImage, params);
		} else {
			previewImage.setLayoutParams(params);
		}

	}

	/**
	 * System click sound, used only when the app's own key sound is off. playKeySound covers the
	 * opposite case, so a press never triggers both.
	 */
	private void playKeyEffect(KeypadButton key) {
		if (!options.playButtonSound) {
			if (Global.debug)
				Log.d(CryptoStrings.decode(""), Utils.decode(""));
			key.playSoundEffect(SoundEffectConstants.CLICK);
		}
	}

	/**
	 * Plays the sample from loadKeySound at full volume, once and at normal rate. It is silent if
	 * the sound resource was not found, because soundId then stays 0.
	 */
	private void playKeySound(KeypadButton key) {
		if (options.playButtonSound) {
			if (Global.debug)
				Log.d(Utils.decode(""), CryptoStrings.decode(""));
			if (soundId != 0)
				soundPool.play(soundId, 1, 1, 0, 0, 1);
		}
	}

	/**
	 * Backspace: drops the last entry from the row, from cipherBytes and from dummyText. Both mode
	 * branches perform the same view steps. After each call, cipherBytes holds inputLength × 16
	 * bytes and dummyText holds inputLength characters.
	 */
	private void removeLastInput() {

		if (options.inputMode != 0 && options.inputMode != 2 && options.inputMode != 3) {
			handler.removeCallbacks(hideRunnable);

			if (options.showCursor)
				removeCursorView(cursorLayout);

			// With the cursor and its placeholder removed, the last child is the newest mask, so
			// removing index l − 1 deletes exactly one entry. An empty row only gets the cursor
			// back.
			int l = cursorLayout.getChildCount();
			if (l > 0) {
				cursorLayout.removeViewAt(l - 1);

				if (options.showCursor)
					addCursorView(cursorLayout, context);

				scrollToEnd();
			} else if (l == 0) {
				if (options.showCursor)
					addCursorView(cursorLayout, context);

			}
		} else {
			handler.removeCallbacks(hideRunnable);

			if (options.showCursor)
				removeCursorView(cursorLayout);

			int l = cursorLayout.getChildCount();
			if (l > 0) {
				cursorLayout.removeViewAt(l - 1);

				if (options.showCursor)
					addCursorView(cursorLayout, context);

				scrollToEnd();
			} else if (l == 0) {
				if (options.showCursor)
					addCursorView(cursorLayout, context);
			}
		}

		// dummyText being empty means no block is stored, so an extra backspace changes no state.
		// Example: inputLength 3 copies the first 32 of 48 bytes.
		if (options.dummyText.length() > 0) {
			try {
				// The last remaining block is dropped by setting cipherBytes to null, which
				// matches the state ClearAllData leaves.
				if (options.inputLength > 1) {
					byte[] tempCipherData = new byte[(options.inputLength - 1) * 16];
					System.arraycopy(options.cipherBytes, 0, tempCipherData, 0, (options.inputLength - 1) * 16);
					options.cipherBytes = tempCipherData;
					options.inputLength--;
				} else {
					options.cipherBytes = null;
					options.inputLength = 0;
				}
			} catch (Exception e) {
				finishWithError(e.getMessage());
				if (Global.debug) {
					Log.d(CryptoStrings.decode(""), e.getStackTrace().toString());
				}
				return;
			}
			options.dummyText = options.dummyText.substring(0, options.dummyText.length() - 1);
		}

		if (navImageView != null)
			navImageView.setImageDrawable(null);

	}

	/**
	 * Hides rather than removes the popups, so drawKeyButtons can find and reuse them by tag.
	 */
	private void hideKeyButtons() {
		int previewImageLength = buttonContainer.getChildCount();
		for (int i = 0; i < previewImageLength; i++) {
			View v = buttonContainer.getChildAt(i);
			v.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Turns the last key image into the password mask in input modes 0-free modes 2, 3 and 4; mode
	 * 0 and 1 rows are left unchanged. It always hides popups. In mode 4 the mask is inserted at
	 * the index just vacated; the other modes append. Both put the mask at the end.
	 */
	final void refreshMaskImages() {
		if (options.inputMode == 2 || options.inputMode == 3 || options.inputMode == 4) {
			boolean showCursorView = false;
			if (options.showCursor)
				showCursorView = removeCursorView(cursorLayout);

			int l = cursorLayout.getChildCount();
			if (l > 0) {
				if (options.inputMode != 4 || l >= 1) {
					cursorLayout.removeViewAt(l - 1);
				}

				int resourceId = context.getResources().getIdentifier(
                        passwordImageName, Utils.decode(""), context.getPackageName());
				Drawable d = context.getResources().getDrawable(resourceId);
				ImageView im = new PasswordMaskImageView(this, context);
				if (options.charReduceRate > 0) {

					int viewWidth = (int) (d.getIntrinsicWidth() * (100 - options.charReduceRate) / 100f * scaleRate);
					int viewHeight = (int) (d.getIntrinsicHeight() * (100 - options.charReduceRate) / 100f * scaleRate);

					// Shrink the image when it is taller than the input field
					int definedHeight = inputField.getHeight();

					if (viewHeight > definedHeight) {
						float resizeRate = (float) (definedHeight * 0.75 / viewHeight);
						viewWidth = (int) (viewWidth * resizeRate);
						viewHeight = (int) (viewHeight * resizeRate);
					}
					im.setLayoutParams(new LayoutParams(viewWidth, viewHeight));
				}
				im.setImageDrawable(d);
				// The cursor pair is re-added only if removeCursorView actually found one, so
				// calling this when no cursor is shown does not create one.
				if (options.inputMode == 4) {
					if (l >= 1)
						cursorLayout.addView(im, l - 1);
				} else {
					cursorLayout.addView(im);
				}
				if (options.showCursor && showCursorView)
					addCursorView(cursorLayout, context);
			}
		}
		hideKeyButtons();
	}

	/**
	 * Shown by onKey when enter is pressed before minLength characters are entered. A non-empty
	 * minLengthMessage replaces the default text. With a dialogTitle the text goes in the body;
	 * otherwise it becomes the title.
	 */
	private void showConfirmDialog() {

		String title = options.minLength + Utils.decode("");
		if (options.minLengthMessage != null && options.minLengthMessage.length() > 0) {
			title = options.minLengthMessage;
		}

		if (dialogTitle != null && dialogTitle.length() > 0) {
			new AlertDialog.Builder(context).setTitle(dialogTitle).setMessage(title)
					.setPositiveButton(CryptoStrings.decode(""), new MinLengthMessageListener(this)).show();
		} else {

			new AlertDialog.Builder(context).setTitle(title)
					.setPositiveButton(Utils.decode(""), new MinLengthTitleListener(this)).show();
		}
	}

	/**
	 * Removes the first CursorView and the view right after it, which is the invisible placeholder
	 * addCursorView appends. getChildAt returns null past the end, so a cursor in last place is
	 * removed alone. Returns whether a cursor was found.
	 */
	private boolean removeCursorView(LinearLayout cursorLayout) {
		int count = cursorLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = cursorLayout.getChildAt(i);
			View nv = cursorLayout.getChildAt(i + 1);
			if (v instanceof CursorView) {
				cursorLayout.removeView(v);
				if (nv != null)
					cursorLayout.removeView(nv);
				return true;
			}
		}
		return false;
	}

	private boolean hasCursorView(LinearLayout cursorLayout) {
		int count = cursorLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			if (cursorLayout.getChildAt(i) instanceof CursorView)
				return true;
		}
		return false;
	}

	/**
	 * Appends a 2 px wide, full-height CursorView, then an invisible password image. The image
	 * gives the row the same height as a masked character even when empty. removeCursorView takes
	 * both out together.
	 */
	private void addCursorView(LinearLayout cursorLayout, Context context) {
		CursorView cursorView = new CursorView(context);
		cursorView.setLayoutParams(new LayoutParams(2, LayoutParams.MATCH_PARENT));
		cursorLayout.addView(cursorView);

		int resourceId = this.context.getResources().getIdentifier(
				passwordImageName, Utils.decode(""), this.context.getPackageName());
		Drawable d = this.context.getResources().getDrawable(resourceId);
		ImageView im = new ImageView(context);
		im.setImageDrawable(d);
		if (options.charReduceRate > 0) {

			int viewWidth = (int) (d.getIntrinsicWidth() * (100 - options.charReduceRate) / 100f * scaleRate);
			int viewHeight = (int) (d.getIntrinsicHeight() * (100 - options.charReduceRate) / 100f * scaleRate);

			// Shrink the image when it is taller than the input field
			int definedHeight = inputField.getHeight();

			if (viewHeight > definedHeight) {
				float resizeRate = (float) (definedHeight * 0.75 / viewHeight);
				viewWidth = (int) (viewWidth * resizeRate);
				viewHeight = (int) (viewHeight * resizeRate);
			}
			im.setLayoutParams(new LayoutParams(viewWidth, viewHeight));
		}
		// Invisible placeholder that keeps the cursor line height
		im.setVisibility(View.INVISIBLE);
		cursorLayout.addView(im);
	}

	/**
	 * Scrolls the horizontal row fully right so the newest entry stays in view after a deletion.
	 */
	final void scrollToEnd() {
		scrollView.fullScroll(View.FOCUS_RIGHT);
	}

	/**
	 * Stores the caller's views and then calls loadOptions, which needs inputField, cursorLayout,
	 * scrollView and clearButton to be set first. This overload leaves navImageView null. One init
	 * call must precede showKeypad and every other method that reads options.
	 */
	public void init(Intent intent, FrameLayout keypadViewLayout, EditText mTKEdit, HorizontalScrollView mTKScrollView, LinearLayout mTKimage,
			ImageButton clearButton, RelativeLayout btnmTKEdit) {

		this.keypadFrame = keypadViewLayout;

		this.inputField = mTKEdit;

		this.cursorLayout = mTKimage;
		this.cursorLayout.setContentDescription(Utils.decode(""));
		this.scrollView = mTKScrollView;
		this.scrollView.setContentDescription(CryptoStrings.decode(""));
		buttonContainer = btnmTKEdit;
		this.clearButton = clearButton;

		// Loads settings, resets input state and hides the keypad frame; the keypad view itself is
		// built later by showKeypad.
		loadOptions(intent);

		if (preventCapture)
			((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
	}

	/**
	 * Same as the first overload, plus an ImageView that will mirror the last key's image.
	 */
	public void init(Intent intent, FrameLayout keypadViewLayout, EditText mTKEdit, HorizontalScrollView mTKScrollView, LinearLayout mTKimage,
			ImageButton clearButton, RelativeLayout btnmTKEdit, ImageView imageView) {

		this.keypadFrame = keypadViewLayout;

		this.inputField = mTKEdit;

		this.cursorLayout = mTKimage;
		this.cursorLayout.setContentDescription(CryptoStrings.decode(""));
		this.scrollView = mTKScrollView;
		this.scrollView.setContentDescription(Utils.decode(""));
		buttonContainer = btnmTKEdit;
		this.clearButton = clearButton;

		navImageView = imageView;

		loadOptions(intent);

		if (preventCapture)
			((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
	}

	/**
	 * Resource-id variant: looks the views up in the Activity. An id missing from the layout makes
	 * findViewById return null, which fails at the setContentDescription calls below.
	 */
	public void init(Intent intent, int keypadFrameResId, int mTKEditResId, int mTKScrollViewResId, int mTKimageResId, int clearButtonResId,
			int btnmTKEditResId) {

		keypadFrame = (FrameLayout) ((Activity) context).findViewById(keypadFrameResId);
		inputField = (EditText) ((Activity) context).findViewById(mTKEditResId);

		cursorLayout = (LinearLayout) ((Activity) context).findViewById(mTKimageResId);
		cursorLayout.setContentDescription(CryptoStrings.decode(""));

		scrollView = (HorizontalScrollView) ((Activity) context).findViewById(mTKScrollViewResId);

		scrollView.setContentDescription(Utils.decode(""));

		buttonContainer = (RelativeLayout) ((Activity) context).findViewById(btnmTKEditResId);
		clearButton = (ImageButton) ((Activity) context).findViewById(clearButtonResId);

		loadOptions(intent);

		if (preventCapture)
			((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
	}

	/**
	 * Resource-id variant that also looks up the navigation ImageView.
	 */
	public void init(Intent intent, int keypadFrameResId, int mTKEditResId, int mTKScrollViewResId, int mTKimageResId, int clearButtonResId,
			int btnmTKEditResId, int imageViewResId) {

		keypadFrame = (FrameLayout) ((Activity) context).findViewById(keypadFrameResId);
		inputField = (EditText) ((Activity) context).findViewById(mTKEditResId);

		cursorLayout = (LinearLayout) ((Activity) context).findViewById(mTKimageResId);
		cursorLayout.setContentDescription(CryptoStrings.decode(""));

		scrollView = (HorizontalScrollView) ((Activity) context).findViewById(mTKScrollViewResId);

		scrollView.setContentDescription(Utils.decode(""));

		buttonContainer = (RelativeLayout) ((Activity) context).findViewById(btnmTKEditResId);
		clearButton = (ImageButton) ((Activity) context).findViewById(clearButtonResId);
		navImageView = (ImageView) ((Activity) context).findViewById(imageViewResId);

		loadOptions(intent);

		if (preventCapture)
			((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
	}

	/**
	 * Computes topOffset once per instance from the window's visible display frame. Later calls
	 * return immediately, so a later change in status bar size is not picked up.
	 */
	private void measureTopOffset() {
		if (offsetMeasured)
			return;
		offsetMeasured = true;

		Rect r = new Rect();
		View v = window.getDecorView();
		v.getWindowVisibleDisplayFrame(r);

		// Example: a frame at left 0 and top 72 gives topOffset 72. With a nonzero left edge, a
		// top above 50 is ignored and topOffset becomes 0; 50 or less is still used.
		if (r.left != 0) {
			if (r.top > 50) {
				topOffset = 0;
			} else {
				topOffset = r.top;
			}
		} else {
			topOffset = r.top;
		}
	}

	private int soundId;

	/**
	 * SoundPool with up to five streams on the music stream. load is asynchronous and returns an
	 * id even before the sample is ready. When the raw resource is missing, soundId stays 0 and
	 * playKeySound skips playback.
	 */
	private void loadKeySound(Context context) {
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		int id = this.context.getResources().getIdentifier(
                Utils.decode(""), CryptoStrings.decode(""), context.getPackageName());
		if (id != 0)
			soundId = soundPool.load(context, id, 1);
	}

	/**
	 * Reloads the four popup background drawables for the keypad about to be built. A missing
	 * resource name yields id 0 and getDrawable throws.
	 */
	private void loadKeyDrawables() {
		String pkg = context.getPackageName();

		int resourceId = resources.getIdentifier(CryptoStrings.decode(""), Utils.decode(""), pkg);
		cancelKeyDrawable = resources.getDrawable(resourceId);
		resourceId = resources.getIdentifier(CryptoStrings.decode(""), Utils.decode(""), pkg);
		normalKeyDrawable = resources.getDrawable(resourceId);

		resourceId = resources.getIdentifier(CryptoStrings.decode(""), Utils.decode(""), pkg);
		functionKeyDrawable = resources.getDrawable(resourceId);

		resourceId = resources.getIdentifier(CryptoStrings.decode(""), Utils.decode(""), pkg);
		enterKeyDrawable = resources.getDrawable(resourceId);
	}

	/**
	 * Cancel path: hides the keypad unless it must stay visible, clears the navigation image and
	 * clear button, and sends listener.cancel an Intent. Error extras are only added for a
	 * non-empty message. The ciphertext extras are included even on cancel.
	 */
	private void cancelWithMessage(String errMsg) {
		animateOut(keypadFrame);

		if (!keepKeypadVisible) {
			keypadFrame.setVisibility(View.GONE);
		}

		if (navImageView != null)
			navImageView.setImageDrawable(null);

		if (clearButton != null && clearButtonEnabled)
			clearButton.setVisibility(View.INVISIBLE);

		// With no listener set, nothing is reported and the entered data stays in options.
		if (listener != null) {
			Intent intent = new Intent();
			if (errMsg != null && errMsg.length() > 0) {
				intent.putExtra("mTK_error", 0);
				intent.putExtra("mTK_errorMessage", errMsg);
			}

			putCipherExtras(intent);
			listener.cancel(intent);
		}
	}

	/**
	 * Completion path despite its name: with a null message it is the normal done route used by
	 * enter, done() and finishTransKey(true). With a message it reports an encryption failure.
	 * Either way it calls listener.done.
	 */
	private void finishWithError(String errMsg) {
		animateOut(keypadFrame);

		if (!keepKeypadVisible) {
			keypadFrame.setVisibility(View.GONE);
		}

		if (navImageView != null)
			navImageView.setImageDrawable(null);

		if (clearButton != null && clearButtonEnabled)
			clearButton.setVisibility(View.INVISIBLE);

		if (listener != null) {
			Intent intent = new Intent();

			if (errMsg != null && errMsg.length() > 0) {
				intent.putExtra("mTK_error", 0);
				intent.putExtra("mTK_errorMessage", errMsg);
			}

			putCipherExtras(intent);
			listener.done(intent);
		}
	}

	/**
	 * Fills the result Intent from the current input. Several extras are derived from the same
	 * blocks: the raw hex, an HMAC-prefixed form, a padded HMAC-prefixed form, the dummy text, key
	 * bytes and length.
	 */
	private void putCipherExtras(Intent intent) {
		if (options.dummyText.length() > 0) {
			// crypted is the hex of all stored blocks and is the message that the 16-byte HMAC
			// below covers, after lower-casing.
			String crypted = TransKeyCipher.asHexString(options.cipherBytes);
			intent.putExtra("mTK_cipherData", crypted);
			byte[] tmpKeyArray = cipher.getSecureKey();
			// The unpadded form is stored before padding is appended to crypted, so
			// mTK_cipherDataEx covers only real keys.
			String tmpKeyEx = TransKeyCipher.asHexString(CryptoHelper.hmac(crypted.toLowerCase(), tmpKeyArray, 16));
			tmpKeyEx = tmpKeyEx + crypted;
			intent.putExtra("mTK_cipherDataEx", tmpKeyEx);

			// Pads up to maxLength with random blocks whose first two bytes are zero. Real blocks
			// always carry a nonzero type byte, so padding can be told apart. Example: maxLength
			// 16 and 4 keys add 12 blocks, 192 bytes before hex.
			if (options.inputLength > 0 && options.inputLength < options.maxLength) {
				int paddingCount = options.maxLength - options.inputLength;
				for (int i = 0; i < paddingCount; i++) {
					byte[] inputDatas = new byte[16];
					inputDatas[0] = (byte) 0x0;
					inputDatas[1] = (byte) 0x0;
					try {
						SecureRandom secureRandom = SecureRandom.getInstance(CryptoStrings.decode(""));
						byte[] reutnBytes = new byte[14];
						secureRandom.nextBytes(reutnBytes);
						System.arraycopy(reutnBytes, 0, inputDatas, 2, 14);
					} catch (NoSuchAlgorithmException e) {
						SecureRandom random = new SecureRandom();
						byte[] reutnBytes = new byte[14];
						random.nextBytes(reutnBytes);
						System.arraycopy(reutnBytes, 0, inputDatas, 2, 14);
						e.printStackTrace();
					}

					byte[] dummyByte = cipher.encryptData(inputDatas, 16);
					String dummyHex = Utils.byteArrayToHex(dummyByte);
					crypted = crypted + dummyHex;
				}
			}

			// Recomputes the HMAC over real plus padding blocks. If no padding was needed, this
			// equals mTK_cipherDataEx.
			tmpKeyEx = TransKeyCipher.asHexString(CryptoHelper.hmac(crypted.toLowerCase(), tmpKeyArray, 16));
			tmpKeyEx = tmpKeyEx + crypted;
			intent.putExtra("mTK_cipherDataExPadding", tmpKeyEx);

			intent.putExtra("mTK_dummyData", options.dummyText);
			// mTK_dataLength reports only real keys, never the padding count.
			intent.putExtra("mTK_secureKey", cipher.getSecureKey());
			intent.putExtra("mTK_dataLength", options.inputLength);
			String seedMode = Utils.decode("");

			intent.putExtra("mTK_secureData", seedMode + TransKeyCipher.asHexString(cipher.getSecureKey())
					+ TransKeyCipher.asHexString(options.cipherBytes));

			// In extra mode 1, the common value from ITranskeyCommon is also sent, both plain and
			// HMAC-prefixed with the same key.
			if (options.extraMode == 1) {
				String keyValue = getCommonText();
				String tmpcryptKey = TransKeyCipher.asHexString(CryptoHelper.hmac(keyValue.toLowerCase(), tmpKeyArray, 16));
				tmpcryptKey = tmpcryptKey + keyValue;

				intent.putExtra("", keyValue);

				intent.putExtra("", tmpcryptKey);
			}
		} else {
			// No input: empty strings and length 0 are sent, but the key is still included. No
			// padded form is added in this branch.
			intent.putExtra("mTK_cipherData", "");
			intent.putExtra("mTK_secureKey", cipher.getSecureKey());
			intent.putExtra("mTK_dummyData", "");
			intent.putExtra("mTK_dataLength", 0);
			intent.putExtra("mTK_secureData", "");
			intent.putExtra("mTK_cipherDataEx", "");

			if (options.extraMode == 1) {
				byte[] secureKey = cipher.getSecureKey();

				String keyValue = getCommonText();
				String tmpcryptKey = TransKeyCipher.asHexString(CryptoHelper.hmac(keyValue.toLowerCase(), secureKey, 16));
				tmpcryptKey = tmpcryptKey + keyValue;

				intent.putExtra("", keyValue);

				intent.putExtra("", tmpcryptKey);
			}
		}
	}

	/**
	 * Rebuilds the keypad for types 4 to 9. The new KeypadView is attached to keypadFrame, and
	 * only then is the old one recycled. Any other type only re-shows the current view, so a
	 * KeypadView must already exist for that case.
	 */
	private void changeKeypadType(int kptype) {

		keypadType = kptype;

		loadKeyDrawables();

		if (keypadView != null)
			keypadView.setVisibility(View.INVISIBLE);

		// Applies reArrangeKeypad through Utils before the new view is constructed, so the
		// constructor sees the current setting.
		Utils.setReArrangeKeypad(context, reArrangeKeypad);

		KeypadView oldKeypad;
		// Types 5 to 9 share one constructor. Type 4 uses a different argument list without the
		// margin, symbol and shift-active arguments in the same order.
		if (kptype == 5) {
			oldKeypad = keypadView;

			keypadView = new KeypadView(context, 5, 5, options.inputLength, options.sequential, leftMargin, topMargin, highestTopMargin, options.disableSymbol,
					options.playButtonSound, options.buttonEventType, options.leftRightMargin, options.useTalkBack, options.supportSpeakPassword, shiftActive, options.language, shiftPending, keepKeypadVisible, useCancelButton);
			scaleRate = keypadView.getScaleRate();
			keypadView.setKeypadActionListener(this);
			// Only type 5 copies its keyOrder into options.keyOrder[0].
			options.keyOrder[0] = keypadView.keyOrder;
		} else if (kptype == 6) {
			oldKeypad = keypadView;

			keypadView = new KeypadView(context, 6, 5, options.inputLength, options.sequential, leftMargin, topMargin, highestTopMargin, options.disableSymbol,
					options.playButtonSound, options.buttonEventType, options.leftRightMargin, options.useTalkBack, options.supportSpeakPassword, shiftActive, options.language, shiftPending, keepKeypadVisible, useCancelButton);
			scaleRate = keypadView.getScaleRate();
			keypadView.setKeypadActionListener(this);
		} else if (kptype == 7) {
			oldKeypad = keypadView;

			keypadView = new KeypadView(context, 7, 5, options.inputLength, options.sequential, leftMargin, topMargin, highestTopMargin, options.disableSymbol,
					options.playButtonSound, options.buttonEventType, options.leftRightMargin, options.useTalkBack, options.supportSpeakPassword, shiftActive, options.language, shiftPending, keepKeypadVisible, useCancelButton);
			scaleRate = keypadView.getScaleRate();
			keypadView.setKeypadActionListener(this);
		} else if (kptype == 8) {
			oldKeypad = keypadView;

			keypadView = new KeypadView(context, 8, 5, options.inputLength, options.sequential, leftMargin, topMargin, highestTopMargin, options.disableSymbol,
					options.playButtonSound, options.buttonEventType, options.leftRightMargin, options.useTalkBack, options.supportSpeakPassword, shiftActive, options.language, shiftPending, keepKeypadVisible, useCancelButton);
			scaleRate = keypadView.getScaleRate();
			keypadView.setKeypadActionListener(this);
		} else if (kptype == 9) {
			oldKeypad = keypadView;

			keypadView = new KeypadView(context, 9, 5, options.inputLength, options.sequential, leftMargin, topMargin, highestTopMargin, options.disableSymbol,
					options.playButtonSound, options.buttonEventType, options.leftRightMargin, options.useTalkBack, options.supportSpeakPassword, shiftActive, options.language, shiftPending, keepKeypadVisible, useCancelButton);
			scaleRate = keypadView.getScaleRate();
			keypadView.setKeypadActionListener(this);

		} else if (kptype == 4) {
			// Type 4 returns early, so shiftPending is not cleared and options.currentKeypadType
			// keeps its previous value.
			oldKeypad = keypadView;

			keypadView = new KeypadView(context, 4, 2, options.inputLength, options.sequential, options.playButtonSound,
					options.buttonEventType, topMargin, highestTopMargin, options.useTalkBack, options.supportSpeakPassword, options.language, shiftActive, shiftPending, keepKeypadVisible, useCancelButton);
			scaleRate = keypadView.getScaleRate();
			scaleRate = keypadView.getScaleRate();

			keypadView.setKeypadActionListener(this);

			keypadFrame.removeAllViews();
			keypadFrame.addView(keypadView);
			recycleView(oldKeypad);
			return;
		} else {
			// Unknown type: reuse the existing view and record its type as current.
			shiftPending = false;
			keypadView.setVisibility(View.VISIBLE);
			options.currentKeypadType = keypadView.keypadType;
			return;
		}

		// Shared tail for types 5 to 9: swap views, recycle the old tree, consume shiftPending and
		// record the new type.
		keypadFrame.removeAllViews();
		keypadFrame.addView(keypadView);
		recycleView(oldKeypad);
		shiftPending = false;
		keypadView.setVisibility(View.VISIBLE);
		options.currentKeypadType = keypadView.keypadType;
	}

	/**
	 * Encrypts one character key and records it. Codes 0 and above and the space code −4 are
	 * stored. Other negative codes return true without change because onKey handles them. Returns
	 * false when the input is full or encryption fails.
	 */
	private boolean inputKey(KeypadButton key) throws NullPointerException {

		// Input is full once inputLength reaches maxLength. The toast appears only for a non-empty
		// maxLengthMessage, but the key is refused either way.
		if (key.keyCode >= 0 || key.keyCode == -4) {
			if (options.maxLength <= options.inputLength) {
				if (options.maxLengthMessage == null)
					return false;
				if (options.maxLengthMessage.length() == 0)
					return false;
				if (toast != null) {
					toast.setText(options.maxLengthMessage);
				} else {
					toast = Toast.makeText(context, options.maxLengthMessage, Toast.LENGTH_LONG);
				}
				// Raises the toast by a tenth of the screen height above centre; for a 2000 px
				// screen that is 200 px.
				int toastHeight = (int) (keypadView.displayInfo.screenHeight / 10);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, -1 * toastHeight);
				toast.show();

				hideKeyButtons();
				return false;
			}

			// Plaintext block layout: byte 0 is the keypad type + 1 and byte 1 is the key code +
			// 1, both nonzero for stored keys. Bytes 2 to 15 are random or zero depending on
			// sameKeyEncrypt.
			byte[] inputData = new byte[16];
			inputData[0] = (byte) (keypadView.keypadType + 1);
			inputData[1] = (byte) (key.keyCode + 1);
			// If the named SecureRandom algorithm is unavailable, the default SecureRandom fills
			// the same 14 bytes, so randomness is never skipped when enabled.
			if (sameKeyEncrypt == true) {
				try {
					SecureRandom secureRandom = SecureRandom.getInstance(Utils.decode(""));
					byte[] reutnBytes = new byte[14];
					secureRandom.nextBytes(reutnBytes);
					System.arraycopy(reutnBytes, 0, inputData, 2, 14);
				} catch (NoSuchAlgorithmException e) {
					SecureRandom random = new SecureRandom();
					byte[] reutnBytes = new byte[14];
					random.nextBytes(reutnBytes);
					System.arraycopy(reutnBytes, 0, inputData, 2, 14);
					e.printStackTrace();
				}
			}
			// Space gets a fixed header, so it is recorded the same whichever keypad it was
			// pressed on.
			if (key.keyCode == -4) {
				inputData[0] = (byte) 0x06;
				inputData[1] = (byte) 0x25;
			}

			byte[] keyValue_byte;

			// Appends the new 16-byte block by copying into a fresh array. Example: with 2 keys
			// stored, a 48-byte array receives 32 old bytes plus 16 new.
			try {
				keyValue_byte = cipher.encryptData(inputData, 16);

				// On an encryption exception, inputLength and cipherBytes stay unchanged, and the
				// session ends through finishWithError with the exception message.
				if (options.inputLength > 0) {
					byte[] tmpCipherData = new byte[(options.inputLength + 1) * 16];
					System.arraycopy(options.cipherBytes, 0, tmpCipherData, 0, options.cipherBytes.length);
					System.arraycopy(keyValue_byte, 0, tmpCipherData, options.cipherBytes.length, keyValue_byte.length);
					options.cipherBytes = tmpCipherData;
				} else {
					options.cipherBytes = keyValue_byte;
				}

				options.inputLength++;

			} catch (Exception e) {
				finishWithError(e.getMessage());
				if (Global.debug)
					Log.d(CryptoStrings.decode(""), e.getStackTrace().toString());
				return false;
			}

			playKeyEffect(key);

			// One random character per stored block keeps dummyText's length equal to inputLength.
			// Other methods test dummyText to decide whether any input exists.
			final char dummyValue = randomChar(key.keyCode);
			options.dummyText = options.dummyText + dummyValue;

			// Modes 0, 2, 3 and 4 show images. Mode 1 is the only remaining value after
			// loadOptions, and it shows empty text placeholders.
			if (options.inputMode == 0 || options.inputMode == 2 || options.inputMode == 4 || options.inputMode == 3)
				addMaskView(key);
			else
				addCharMask(key);

			// One-shot shift: after a character on upper-case keypad 6 or 8, drop back to 5 or 7
			// unless shift was locked.
			if (options.useShiftOption && shiftActive == false) {
				if (keypadView.keypadType == 6) {
					changeKeypadType(5);
				} else if (keypadView.keypadType == 8) {
					changeKeypadType(7);
				}
			}

			return true;
		}
		return true;
	}

	/**
	 * Shift key handling. From 5 or 7, go to the upper-case 6 or 8. From 6 or 8 with
	 * useShiftOption, the first press locks shift by rebuilding the same type and the next returns
	 * to lower case. Without the option, it returns directly. Types 4 and 9 are ignored.
	 */
	private void toggleShiftKeypad() {
		switch (keypadView.keypadType) {

		case 5:
			changeKeypadType(6);
			break;

		// Locking rebuilds type 6 itself, so the keypad is recreated with shiftActive passed as
		// true.
		case 6:
			if (options.useShiftOption) {
				if (shiftActive == false) {
					shiftActive = true;
					changeKeypadType(6);
				} else {
					shiftActive = false;
					changeKeypadType(5);
				}
			} else {
				changeKeypadType(5);
			}
			break;

		case 7:
			changeKeypadType(8);
			break;

		case 8:
			if (options.useShiftOption) {
				if (shiftActive == false) {
					shiftActive = true;
					changeKeypadType(8);
				} else {
					shiftActive = false;
					changeKeypadType(7);
				}
			} else {
				changeKeypadType(7);
			}
			break;
		}
	}

	/**
	 * Rebuilds one empty placeholder per dummyText character for mode 1, then adds the cursor. It
	 * recreates what addCharMask showed without needing decryption.
	 */
	private void restoreCharMasks() {
		if (options.dummyText.length() > 0) {
			for (int i = 0; i < options.dummyText.length(); i++) {
				TextView tv = new RestoredCharMaskView(this, context);
				tv.setText("");
				tv.setTextColor(Color.BLACK);
				float textSize = inputField.getTextSize();
				if (options.charReduceRate > 0) {
					textSize = textSize * (100 - options.charReduceRate) / 100f * scaleRate;
				}
				tv.setTextSize(textSize);

				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.rightMargin = (int) (density * 3);
				tv.setLayoutParams(params);

				cursorLayout.addView(tv);

				int resourceId = context.getResources().getIdentifier(
						"transkey_input_password", Utils.decode(""), context.getPackageName());
				Drawable d = context.getResources().getDrawable(resourceId);
				if (navImageView != null) {
					navImageView.setImageDrawable(d);
					navImageView.setFocusable(false);
				}
			}

			if (options.showCursor)
				addCursorView(cursorLayout, context);
		}
	}

	/**
	 * Rebuilds the mask row from stored blocks by decrypting them and turning each header back
	 * into a drawable name. Modes 2 and 3 decrypt only the last block, show it as its key image
	 * and show the rest as password masks. The other modes show every block's key image.
	 */
	private void restoreInputMasks() {
		byte[] inputData = new byte[16];
		if (options.inputLength > 0) {

			for (int i = 0; i < options.inputLength; i++) {

				final int resourceId;
				String keyLabel = "";
				int dec_keyvalue;

				// Only the last block needs decrypting in modes 2 and 3, because the earlier ones
				// are displayed as plain password masks.
				if (options.inputMode == 2 || options.inputMode == 3) {

					if (i == options.inputLength - 1) {
						System.arraycopy(options.cipherBytes, i * 16, inputData, 0, 16);
						byte[] keyValue_byte = cipher.decryptData(inputData, 16);
						int keyTypeValue = keyValue_byte[1] - 1;
						int value = 0;
						// byte 0 − 1 selects the keypad table and byte 1 − 1 the index within it.
						// A type outside 4 to 9 leaves value at 0.
						switch (keyValue_byte[0] - 1) {
						case 4:
							value = KeypadView.controlChars[keyTypeValue];
							break;
						case 5:
							value = KeypadView.letterChars[keyTypeValue];
							break;
						case 6:
							value = KeypadView.upperChars[keyTypeValue];
							break;
						case 7:
							value = KeypadView.symbolChars[keyTypeValue];
							break;
						case 8:
							value = KeypadView.specialChars[keyTypeValue];
							break;
						case 9:
							value = KeypadView.digitChars[keyTypeValue];
							break;
						}
						// Label rules: 'a' to 'z' map to labelPrefixes[0] plus 0 to 25 (e.g. 'c'
						// gives 2), and upper-case letters likewise with labelPrefixes[1]. Digits
						// and indexes 10 to 20 use labelPrefixes[2] plus the raw index.
						dec_keyvalue = (char) TransKeyCipher.DEC_WORD(value);
						if (Character.isLowerCase((char) dec_keyvalue)) {
							keyLabel = labelPrefixes[0];
							keyLabel += dec_keyvalue - 97;
						} else if (Character.isUpperCase((char) dec_keyvalue)) {
							keyLabel = labelPrefixes[1];
							keyLabel += dec_keyvalue - 65;
						} else if (Character.isDigit((char) dec_keyvalue)) {
							keyLabel = labelPrefixes[2];
							keyLabel += keyTypeValue;
						} else if (Character.isWhitespace((char) dec_keyvalue)) {
							keyLabel = Utils.decode("");
						} else if (keyTypeValue >= 10 && keyTypeValue < 21) {
							keyLabel = labelPrefixes[2];
							keyLabel += keyTypeValue;
						} else {
							// Remaining symbols at index 21 or higher are shifted down by 11, so
							// index 25 becomes labelPrefixes[3] + 14.
							if (keyTypeValue >= 21) {
								keyTypeValue = keyTypeValue - 11;
							}
							keyLabel = labelPrefixes[3];
							keyLabel += keyTypeValue;
						}
						lastKeyName = keyLabel;
					}
				} else {
					System.arraycopy(options.cipherBytes, i * 16, inputData, 0, 16);

					byte[] keyValue_byte = cipher.decryptData(inputData, 16);
					int keyTypeValue = keyValue_byte[1] - 1;
					int value = 0;
					switch (keyValue_byte[0] - 1) {
					case 4:
						value = KeypadView.controlChars[keyTypeValue];
						break;
					case 5:
						value = KeypadView.letterChars[keyTypeValue];
						break;
					case 6:
						value = KeypadView.upperChars[keyTypeValue];
						break;
					case 7:
						value = KeypadView.symbolChars[keyTypeValue];
						break;
					case 8:
						value = KeypadView.specialChars[keyTypeValue];
						break;
					case 9:
						value = KeypadView.digitChars[keyTypeValue];
						break;
					}
					dec_keyvalue = (char) TransKeyCipher.DEC_WORD(value);

					if (Character.isLowerCase((char) dec_keyvalue)) {
						keyLabel = labelPrefixes[0];
						keyLabel += dec_keyvalue - 97;
					} else if (Character.isUpperCase((char) dec_keyvalue)) {
						keyLabel = labelPrefixes[1];
						keyLabel += dec_keyvalue - 65;
					} else if (Character.isDigit((char) dec_keyvalue)) {
						keyLabel = labelPrefixes[2];
						keyLabel += keyTypeValue;
					} else if (Character.isWhitespace((char) dec_keyvalue)) {
						keyLabel = Utils.decode("");
					} else if (keyTypeValue >= 10 && keyTypeValue < 21) {
						keyLabel = labelPrefixes[2];
						keyLabel += keyTypeValue;
					} else {
						if (keyTypeValue >= 21) {
							keyTypeValue = keyTypeValue - 11;
						}
						keyLabel = labelPrefixes[3];
						keyLabel += keyTypeValue;
					}
					lastKeyName = keyLabel;
				}

				// Resolves the drawable for the row entry. In modes 2 and 3 every entry but the
				// last uses the password image.
				if (options.inputMode == 2 || options.inputMode == 3) {
					if (i == options.inputLength - 1) {
						resourceId = context.getResources().getIdentifier(lastKeyName,
                                CryptoStrings.decode(""), context.getPackageName());
					} else {
						resourceId = context.getResources().getIdentifier(passwordImageName,
                                CryptoStrings.decode(""), context.getPackageName());
					}
				} else {
					resourceId = context.getResources().getIdentifier(lastKeyName,
                            CryptoStrings.decode(""), context.getPackageName());
				}

				Drawable d = context.getResources().getDrawable(resourceId);

				ImageView im = new RestoredMaskImageView(this, context);
				if (options.charReduceRate > 0) {
					im.setLayoutParams(new LayoutParams((int) (d.getIntrinsicWidth() * (100 - options.charReduceRate) / 100f * scaleRate),
							(int) (d.getIntrinsicHeight() * (100 - options.charReduceRate) / 100f * scaleRate)));
				}
				im.setImageDrawable(d);
				cursorLayout.addView(im);

				if (navImageView != null) {

					String texttest = Utils.decode("") + imagePrefix + "" + lastKeyName + CryptoStrings.decode("")
							+ Utils.decode("") + CryptoStrings.decode("") + context.getPackageName();
					if (Global.debug)
						Log.d(Utils.decode(""), texttest);

					int navResourceId = context.getResources().getIdentifier(
                            imagePrefix + lastKeyName, CryptoStrings.decode(""), context.getPackageName());
					Drawable navi_Image = context.getResources().getDrawable(navResourceId);
					navImageView.setImageDrawable(navi_Image);
					navImageView.setFocusable(false);
				}
			}
		}
	}

	/**
	 * Reads every setting from the Intent into a fresh options object, choosing defaults and
	 * clamping bad values. It then configures the cipher key and resets the row and input state.
	 * The keypad frame is left hidden until showKeypad.
	 */
	private void loadOptions(Intent intent) {
		options = new CryptoStrings();

		// cryptType 0, the default, makes a new random key. cryptType 1 uses mTK_secureKey or a
		// key derived from the password bytes. Any other value is treated as 0.
		int cryptType = intent.getIntExtra("mTK_cryptType", 0);
		if (cryptType != 0 && cryptType != 1)
			cryptType = 0;
		String algorithm = intent.getStringExtra("mTK_cryptAlgorithm");
		if (algorithm == null)
			algorithm = "SEED";
		cipher = new TransKeyCipher(algorithm);

		keyBytes = intent.getByteArrayExtra("");
		byte[] salt = intent.getByteArrayExtra("");
		int iterations = intent.getIntExtra("mTK_Pbkdf_initalVector", 0);

		// Salted derivation uses the caller's iteration count. Without salt, generateKey uses an
		// empty salt and 1024 iterations. Both produce 16 bytes.
		if (cryptType == 0) {
			cipher.generateSecureKey();
		} else if (keyBytes == null) {
			cipher.setSecureKey(intent.getByteArrayExtra("mTK_secureKey"));
		} else {
			byte[] derivedKey = null;
			try {
				if (salt != null && salt.length != 0)
					derivedKey = generateKey(keyBytes, salt, iterations);
				else
					derivedKey = generateKey(keyBytes);
			} catch (NoSuchAlgorithmException | InvalidKeySpecException | UnsupportedEncodingException e) {
				if (Global.debug)
					Log.d(CryptoStrings.decode(""), e.getStackTrace().toString());
			} catch (Exception e) {
				if (Global.debug)
					Log.d(Utils.decode(""), e.getStackTrace().toString());
			}

			// Fall back to the key passed in the intent when derivation fails
			if (derivedKey != null)
				cipher.setSecureKey(derivedKey);
			else
				cipher.setSecureKey(intent.getByteArrayExtra("mTK_secureKey"));
		}

		// Keypad type defaults to 5 and maxLength to 16. A maxLength of 0 or less also becomes 16,
		// and a negative minLength becomes 0.
		int keypadTypeExtra = intent.getIntExtra("mTK_keypadType", 5);
		int inputType = intent.getIntExtra("mTK_inputType", 0);
		int maxLength = intent.getIntExtra("mTK_maxLength", 16);
		int minLength = intent.getIntExtra("mTK_minLength", 0);
		String labelText = intent.getStringExtra("mTK_label");
		boolean disableSymbol = intent.getBooleanExtra("mTK_disableSymbol", false);
		String disableSymbolMessage = intent.getStringExtra("mTK_disableSymbolMessage");
		boolean disableSpace = intent.getBooleanExtra("mTK_disableSpace", false);
		boolean sequential = intent.getBooleanExtra("mTK_sequencialkey", false);
		boolean showCursor = intent.getBooleanExtra("mTK_showCursor", false);
		hideDelaySeconds = intent.getIntExtra("mTK_Hide_Timer_Delay", 2);

		if (maxLength <= 0)
			maxLength = 16;
		if (minLength < 0)
			minLength = 0;
		if (inputType != 0 && inputType != 1 && inputType != 2 && inputType != 3 && inputType != 4)
			inputType = 0;
		if (labelText == null)
			labelText = CryptoStrings.decode("");

		int extraMode = intent.getIntExtra("", 0);
		if (extraMode != 1)
			extraMode = 0;

		String hint = intent.getStringExtra("mTK_setHint");
		int hintTextSize = intent.getIntExtra("mTK_setHintTextSize", 0);
		String maxLengthMessage = intent.getStringExtra("mTK_maxLengthMessage");
		String minLengthMessage = intent.getStringExtra("mTK_minLengthMessage");
		if (hint == null)
			hint = Utils.decode("");

		int keypadMargin = intent.getIntExtra("mTK_SetKeypadMargin", 0);
		int keypadTopMargin = intent.getIntExtra("mTK_SetKeypadTopMargin", 0);
		int keypadHighestTopMargin = intent.getIntExtra("mTK_SetKeypadHighestTopMargin", 0);
		// Margin extras are taken as dp-like units and multiplied by scaledDensity. For example,
		// 10 at 2.625 becomes 26 px.
		int scaledKeypadMargin = (int) (keypadMargin * density);
		int scaledTopMargin = (int) (keypadTopMargin * density);
		int scaledHighestTopMargin = (int) (keypadHighestTopMargin * density);

		// Values outside 30 to 100 fall back to 30, not to the nearer bound, so 120 becomes 30.
		int charReduceRate = intent.getIntExtra("mTK_SetEditCharReduceRate", 40);
		if (charReduceRate < 30 || charReduceRate > 100)
			charReduceRate = 30;

		float displayDensity = context.getResources().getDisplayMetrics().density;

		boolean playButtonSound = intent.getBooleanExtra("mTK_PlayResButtonSound", false);
		int buttonEventType = intent.getIntExtra("mTK_ButtonEventListenerType", 0);
		int leftRightMargin = intent.getIntExtra("mTK_LeftRightMargin", 0);
		boolean useTalkBack = intent.getBooleanExtra("mTK_UseTalkBack", false);
		boolean speakPassword = intent.getBooleanExtra("mTK_SupportSpeakPassword", false);
		boolean useShiftOption = intent.getBooleanExtra("mTK_UseShiftOption", false);
		keepKeypadVisible = intent.getBooleanExtra("", false);
		int language = intent.getIntExtra("mTK_Language", 0);
		boolean useClearButton = intent.getBooleanExtra("mTK_Use_ClearButton", true);
		preventCapture = intent.getBooleanExtra("mTK_Prevent_Capture", false);
		useAnimation = intent.getBooleanExtra("mTK_Use_Keypad_Animation", false);
		sameKeyEncrypt = intent.getBooleanExtra("mTK_SameKeyEncrypt", true);
		useCancelButton = intent.getBooleanExtra("mTK_NumpadUseCancelBtn", false);
		dialogTitle = intent.getStringExtra("mTK_alertdialog_title");

		options.initialKeypadType = keypadTypeExtra;
		options.inputMode = inputType;
		options.label = labelText;
		options.currentKeypadType = keypadTypeExtra;
		options.maxLength = maxLength;
		options.minLength = minLength;
		options.extraMode = extraMode;
		options.disableSymbol = disableSymbol;
		options.disableSpace = disableSpace;
		options.sequential = sequential;
		options.hintText = hint;
		options.hintTextSize = hintTextSize;
		options.maxLengthMessage = maxLengthMessage;
		options.minLengthMessage = minLengthMessage;
		options.keypadMargin = scaledKeypadMargin;
		options.keypadTopMargin = scaledTopMargin;
		options.keypadHighestTopMargin = scaledHighestTopMargin;
		options.charReduceRate = charReduceRate;
		options.showCursor = showCursor;
		options.disableSymbolMessage = disableSymbolMessage;
		options.playButtonSound = playButtonSound;
		options.buttonEventType = buttonEventType;
		options.leftRightMargin = leftRightMargin;
		options.useTalkBack = useTalkBack;
		options.supportSpeakPassword = speakPassword;
		options.useShiftOption = useShiftOption;
		options.language = language;
		options.useClearButton = useClearButton;
		options.dialogTitle = dialogTitle;

		leftMargin = options.keypadMargin;
		topMargin = options.keypadTopMargin;
		highestTopMargin = options.keypadHighestTopMargin;
		talkBackEnabled = options.useTalkBack;
		clearButtonEnabled = options.useClearButton;
		supportSpeakPassword = options.supportSpeakPassword;

		if (clearButton != null)
			clearButton.setOnClickListener(this);

		// Without a clear button, the scroll view's side margins are set to 8 dp; at density 3
		// that is 24 px.
		if (!clearButtonEnabled) {
			if (clearButton != null)
				clearButton.setVisibility(View.GONE);
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
			int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, context.getResources().getDisplayMetrics());
			layoutParams.setMargins(margin, 0, margin, 0);
		}

		// Starts every load with empty cipherBytes, inputLength 0 and empty dummyText. The
		// EditText is then emptied because typed keys never go into it; it only carries the hint.
		ClearAllData();

		if (options.hintTextSize > 0)
			inputField.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.hintTextSize);

		Editable text = inputField.getText();
		int length = text.length();
		if (length > 0)
			text.delete(0, length);

		if (options.dummyText.length() > 0) {
			if (options.inputMode == 0 || options.inputMode == 2 || options.inputMode == 4 || options.inputMode == 3)
				restoreInputMasks();
			else
				restoreCharMasks();
		}

		// The keypad stays hidden after init; showKeypad makes it visible.
		if (keypadView != null)
			keypadView.setVisibility(View.INVISIBLE);
		if (keypadFrame != null)
			keypadFrame.setVisibility(View.INVISIBLE);

		// The sound is loaded only when the app's own key sound is requested; otherwise soundPool
		// stays null and is never used.
		if (options.playButtonSound)
			loadKeySound(context);
	}

	/**
	 * Optional listener notified with 0 for an accepted key, 1 for backspace and 2 for clear.
	 * currentIndex only changes while it is set.
	 */
	public void setTransKeyListenerEx(ITransKeyActionListenerEx listener) {
		extendedListener = listener;
	}

	/**
	 * Receives done and cancel Intents. Without it, the session result is never delivered and the
	 * clear button does nothing.
	 */
	public void setTransKeyListener(ITransKeyActionListener pListener) {
		listener = pListener;
	}

	/**
	 * Passes the view tree to RecycleUtils.recursiveRecycle and then requests a garbage
	 * collection. changeKeypadType calls it on the replaced keypad after detaching it.
	 */
	private void recycleView(View view) {
		RecycleUtils.recursiveRecycle(view);
		System.gc();
	}

	/**
	 * Recycles the current keypad tree, but keypadView still refers to it and it stays attached to
	 * keypadFrame.
	 */
	public void clearKeypad() {
		recycleView(keypadView);

	}

	/**
	 * Pixel offset added to popup y positions. A nonzero value also turns off popups on keypad
	 * type 4.
	 */
	public void setHeightOnKeypress(int test) {
		if (Global.debug)
			Log.d(Utils.decode(""), CryptoStrings.decode("") + test + Utils.decode("") + this);
		this.heightOnKeypress = test;
	}

	/**
	 * Opens the keypad for a new entry. It makes sure a key exists, shows the frame, and discards
	 * any previous input before building the requested keypad type. Cursor and hint are applied
	 * after the build so the new keypad's space key state is updated.
	 */
	public void showKeypad(int keypadType) {

		this.keypadType = keypadType;
		byte[] tmpKeyArray = cipher.getSecureKey();
		if (tmpKeyArray == null || tmpKeyArray.length == 0) {
			cipher.generateSecureKey();
		}
		animateIn(keypadFrame);

		if (keypadFrame != null)

			keypadFrame.setVisibility(View.VISIBLE);
		if (keypadView != null)
			keypadView.setVisibility(View.VISIBLE);

		ClearAllData();
		changeKeypadType(keypadType);
		resumeCursor();
		updateHintAndButtons();

	}

	/**
	 * Rebuilds the same keypad after a configuration change, but only if it is currently shown.
	 * Unlike showKeypad, it does not clear the entered data.
	 */
	public void showKeypad_changeOrientation() {

		if (this.isShown()) {
			byte[] tmpKeyArray = cipher.getSecureKey();
			if (tmpKeyArray == null || tmpKeyArray.length == 0) {
				cipher.generateSecureKey();
			}
			if (keypadFrame != null)

				keypadFrame.setVisibility(View.VISIBLE);

			changeKeypadType(keypadType);
			updateHintAndButtons();
		}

	}

	/**
	 * Same as showKeypad(int), but first seeds currentIndex. Entered data is still cleared.
	 */
	public void showKeypad(int keypadType, int dummyTextLength) {

		this.keypadType = keypadType;
		currentIndex = dummyTextLength;
		byte[] tmpKeyArray = cipher.getSecureKey();
		if (tmpKeyArray == null || tmpKeyArray.length == 0) {
			cipher.generateSecureKey();
		}
		animateIn(keypadFrame);

		if (keypadFrame != null)

			keypadFrame.setVisibility(View.VISIBLE);
		if (keypadView != null)
			keypadView.setVisibility(View.VISIBLE);

		ClearAllData();
		changeKeypadType(keypadType);
		resumeCursor();
		updateHintAndButtons();

	}

	/**
	 * Ends the session: true reports through listener.done, and false through listener.cancel.
	 * Afterwards the rearrange setting stored through Utils goes back to true, while the
	 * reArrangeKeypad field keeps its value.
	 */
	public void finishTransKey(boolean done) {
		shiftActive = false;

		if (options.showCursor)
			removeCursorView(cursorLayout);

		updateHintAndButtons();
		if (done) {
			finishWithError(null);
		} else {
			cancelWithMessage(null);
		}

		// reset
		Utils.setReArrangeKeypad(context, true);
	}

	public void cancel() {
		if (options.showCursor)
			removeCursorView(cursorLayout);

		cancelWithMessage(null);
	}

	/**
	 * Finishes without the minLength check that the enter key applies.
	 */
	public void done() {
		finishWithError(null);
	}

	/**
	 * External backspace: same as the −8 key, plus a currentIndex decrement when extendedListener
	 * is set.
	 */
	public void BackSpace() {
		removeLastInput();
		if (extendedListener != null) {
			currentIndex--;
			extendedListener.input(1);
		}
	}

	/**
	 * Removes the cursor pair if present; resumeCursor appends a new pair without checking for an
	 * existing one.
	 */
	public void pauseCursor() {
		if (options.showCursor)
			removeCursorView(cursorLayout);
	}

	public void resumeCursor() {
		if (options.showCursor)
			addCursorView(cursorLayout, context);
	}

	/**
	 * Replaces the hint and max-length message, then refreshes the hint right away.
	 */
	public void setOption(String hint, String otherError) {
		options.hintText = hint;
		options.maxLengthMessage = otherError;
		updateHintAndButtons();
	}

	/**
	 * Empties the row, cursor included, and resets all input state to no keys. The cipher key is
	 * kept. The hint is shown again because inputLength is now 0.
	 */
	public void ClearAllData() {
		int l = cursorLayout.getChildCount();
		if (l > 0) {
			cursorLayout.removeAllViews();
		}

		options.cipherBytes = null;
		options.inputLength = 0;
		options.dummyText = emptyText;

		// set default hint
		updateHintAndButtons();
	}

	/**
	 * The hint appears only while nothing is entered, but it always stays the content description.
	 * The clear button is shown only when there is input, and only if it is enabled.
	 */
	private void updateHintAndButtons() {
		if (options.inputLength == 0) {
			if (inputField != null) {
				inputField.setHint(options.hintText);
				inputField.setContentDescription(options.hintText);
			}
			if (clearButton != null && clearButtonEnabled)
				clearButton.setVisibility(View.INVISIBLE);
		} else {
			if (inputField != null) {
				inputField.setHint(emptyText);
				inputField.setContentDescription(options.hintText);
			}
			if (clearButton != null && clearButtonEnabled)
				clearButton.setVisibility(View.VISIBLE);
		}
		// The space key's clickability is refreshed only while input is below maxLength.
		if (options.maxLength > options.inputLength)
			updateSpaceKey();
	}

	/**
	 * Disables the space key when input equals maxLength on any keypad except type 4, and enables
	 * it otherwise. Nothing happens before a keypad exists.
	 */
	private void updateSpaceKey() {
		if (keypadView != null && options != null) {
			if (keypadView.keypadType != 4 && options.maxLength == options.inputLength) {
				KeypadButton spaceKey = keypadView.getSpaceKey();
				if (spaceKey != null) {
					spaceKey.setClickable(false);
				}
			} else {
				KeypadButton spaceKey = keypadView.getSpaceKey();
				if (spaceKey != null) {
					spaceKey.setClickable(true);
				}
			}
		}
	}

	/**
	 * The prefix plus a separator is prepended to drawable names for the navigation image. A null
	 * or empty prefix means no prefix.
	 */
	public void setCustumNaviImagePrefix(final String prefix) {
		imagePrefix = "";
		if (prefix != null && prefix.length() != 0) {
			imagePrefix = prefix + Utils.decode("");
		}
	}

	/**
	 * Stores the flag and pushes it to Utils. It takes effect when changeKeypadType next builds a
	 * keypad.
	 */
	public void setReArrangeKeapad(boolean re) {
		reArrangeKeypad = re;
		Utils.setReArrangeKeypad(context, reArrangeKeypad);
	}

	/**
	 * Parses two hex digits per byte, high nibble first; for example "0aFF" gives {0x0A, (byte)
	 * 0xFF}. An odd-length string throws at charAt(i + 1).
	 */
	public byte[] toByteArray(String hexString) {

		int l = hexString.length();
		byte[] data = new byte[l / 2];

		for (int i = 0; i < l; i += 2) {

			data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));

		}

		return data;

	}

	/**
	 * PBKDF2 with an empty salt and 1024 iterations, producing a 16-byte key.
	 */
	public byte[] generateKey(byte[] password) throws Exception {
		return Pbkdf2.derive(CryptoStrings.decode(""), password, new byte[] {}, 1024, 16);
	}

	/**
	 * PBKDF2 with the caller's salt and iteration count, producing a 16-byte key.
	 */
	public byte[] generateKey(byte[] password, byte[] salt, int iterations) throws Exception {
		return Pbkdf2.derive(Utils.decode(""), password, salt, iterations, 16);
	}

	public byte[] getSecureKey() {
		return cipher.getSecureKey();
	}

	public void setSecureKey(byte[] key) {
		cipher.setSecureKey(key);
	}

	public int getInputLength() {
		return options.inputLength;
	}

	/**
	 * View.isShown is true only when the keypad and all its ancestors are visible, so a hidden
	 * keypadFrame makes this false.
	 */
	public boolean isShown() {
		if (keypadView != null)
			return keypadView.isShown();
		else
			return false;
	}

	/**
	 * Clear button: acts only when a listener is set and the clicked view is the clear button. It
	 * cancels the toast and pending hide, wipes the input, restores the cursor, and reports 2 to
	 * extendedListener.
	 */
	@Override
	public void onClick(View view) {
		if (listener != null && clearButton != null && view.getId() == clearButton.getId()) {
			if (navImageView != null)
				navImageView.setImageDrawable(null);
			if (toast != null)
				toast.cancel();
			handler.removeCallbacks(hideRunnable);
			ClearAllData();
			resumeCursor();
			updateHintAndButtons();
			if (extendedListener != null) {
				currentIndex++;
				extendedListener.input(2);
			}
		}
	}

	/**
	 * Called when a key is pressed, before onKey. It measures topOffset on the first call and
	 * hides the previous popup. It returns for a null key or full input, then resolves the key
	 * image resource and draws the popup.
	 */
	@Override
	public void onDrawPopup(KeypadButton key) {
		measureTopOffset();
		hideKeyButtons();
		if (key == null)
			return;
		if (options.maxLength <= options.inputLength)
			return;

		int keyCode = key.keyCode;
		// lastKeyName is also updated here, so it can name a key that was pressed but never
		// stored.
		String btnName = lastKeyName = ITranskeyCommon.getButtonName(keypadView.keypadType, keyCode);
		drawKeyButtons(resources.getIdentifier(btnName, CryptoStrings.decode(""), context.getPackageName()), key);
	}

	/**
	 * Dispatches by key code: −8 backspace, −6 shift, −5 enter, −10 cancel, −1 and −2 and −3
	 * keypad switches, and anything else is treated as a character. Enter and cancel return early.
	 * Every other path plays the key sound and refreshes the hint.
	 */
	@Override
	public void onKey(KeypadButton key) {
		if (key.keyCode == -8) {
			removeLastInput();
			if (extendedListener != null)
				extendedListener.input(1);
		} else if (key.keyCode == -6) {
			toggleShiftKeypad();
		} else {
			// Enter refuses to finish below minLength and shows the dialog instead; otherwise it
			// ends the session through finishWithError(null).
			if (key.keyCode == -5) {
				if (options.minLength > 0 && options.inputLength < options.minLength) {
					showConfirmDialog();
				} else {
					animateOut(keypadFrame);
					if (options.showCursor)
						removeCursorView(cursorLayout);
					finishWithError(null);
				}
				playKeySound(key);
				return;
			}
			if (key.keyCode == -10) {
				if (options.showCursor)
					removeCursorView(cursorLayout);
				cancelWithMessage(null);
				return;
			}
			// Without sequential mode, the same keypad type is rebuilt with shiftPending set. With
			// it, 5 or 6 switches to 7, and 7 or 8 switches to 5.
			if (key.keyCode == -1) {
				shiftPending = true;
				if (!options.sequential) {
					changeKeypadType(keypadView.keypadType);
				} else if (keypadView.keypadType == 5 || keypadView.keypadType == 6) {
					changeKeypadType(7);
				} else if (keypadView.keypadType == 7 || keypadView.keypadType == 8) {
					changeKeypadType(5);
				}
			} else if (key.keyCode == -2) {
				// With symbols disabled, a dialog shows the message instead. Otherwise the current
				// type is remembered so −3 can return to it, and keypad 9 is shown.
				if (options.disableSymbol) {
					String message = CryptoStrings.decode("");
					if (options.disableSymbolMessage != null && options.disableSymbolMessage.length() > 0)
						message = options.disableSymbolMessage;

					if (dialogTitle != null && dialogTitle.length() > 0) {
						new AlertDialog.Builder(context).setTitle(dialogTitle).setMessage(message)
								.setPositiveButton(Utils.decode(""), new SymbolMessageListener(this)).show();
					} else {
						new AlertDialog.Builder(context).setTitle(message)
								.setPositiveButton(CryptoStrings.decode(""), new SymbolTitleListener(this)).show();
					}
				} else if (keypadView.keypadType != 9) {
					options.previousKeypadType = keypadView.keypadType;
					changeKeypadType(9);
				}
			} else if (key.keyCode == -3) {
				// Returns to the remembered keypad, or to 5 if none was recorded.
				if (options.previousKeypadType == 0)
					options.previousKeypadType = 5;
				changeKeypadType(options.previousKeypadType);
			} else {
				// Space is dropped silently when disableSpace is set, before any encryption or
				// counting.
				if (options.disableSpace && key.keyCode == -4)
					return;
				if (inputKey(key)) {
					if (extendedListener != null) {
						currentIndex++;
						extendedListener.input(0);
					}
				}
			}
		}
		playKeySound(key);
		updateHintAndButtons();
	}

	/**
	 * Hex of all stored blocks, or null when nothing is entered.
	 */
	public String getCipherData() {

		String crypted = null;

		if (options.dummyText.length() > 0) {

			crypted = TransKeyCipher.asHexString(options.cipherBytes);

		}

		return crypted;
	}

	/**
	 * A 16-byte HMAC over the lower-cased hex ciphertext, in hex, followed by the ciphertext hex.
	 * Returns null when nothing is entered.
	 */
	public String getCipherDataEx() {

		StringBuffer crypted = null;

		if (options.dummyText.length() > 0) {
			String cryptData = TransKeyCipher.asHexString(options.cipherBytes);
			byte[] tmpKeyArray = cipher.getSecureKey();

			String tmpKeyEx = TransKeyCipher.asHexString(CryptoHelper.hmac(cryptData.toLowerCase(), tmpKeyArray, 16));

			crypted = new StringBuffer();

			crypted.append(tmpKeyEx).append(cryptData);

		}

		return crypted != null ? crypted.toString() : null;
	}

	/**
	 * Like getCipherDataEx, but padded with random zero-header blocks up to maxLength before the
	 * HMAC. Padding is generated again on each call. Returns an empty string, not null, when
	 * nothing is entered.
	 */
	public String getCipherDataExWithPadding() {

		StringBuffer tmpKeyExPadding = new StringBuffer();

		if (options.dummyText.length() > 0) {
			StringBuffer crypted = new StringBuffer();
			crypted.append(TransKeyCipher.asHexString(options.cipherBytes));
			byte[] tmpKeyArray = cipher.getSecureKey();

			// No padding is added once inputLength has reached maxLength.
			if (options.inputLength > 0 && options.inputLength < options.maxLength) {
				int len = options.maxLength;
				int len2 = options.inputLength;
				for (int i = 0; i < (len - len2); i++) {
					byte[] inputData = new byte[16];
					inputData[0] = (byte) 0x0;
					inputData[1] = (byte) 0x0;
					try {
						SecureRandom secureRandom = SecureRandom.getInstance(Utils.decode(""));
						byte[] reutnBytes = new byte[14];
						secureRandom.nextBytes(reutnBytes);
						System.arraycopy(reutnBytes, 0, inputData, 2, 14);
					} catch (NoSuchAlgorithmException e) {
						SecureRandom random = new SecureRandom();
						byte[] reutnBytes = new byte[14];
						random.nextBytes(reutnBytes);
						System.arraycopy(reutnBytes, 0, inputData, 2, 14);
						e.printStackTrace();
					}

					byte[] dummyByte = cipher.encryptData(inputData, 16);
					String dummyHex = Utils.byteArrayToHex(dummyByte);
					crypted.append(dummyHex);
				}
			}

			tmpKeyExPadding.append(TransKeyCipher.asHexString(CryptoHelper.hmac(crypted.toString().toLowerCase(), tmpKeyArray, 16))).append(crypted);
		}

		return tmpKeyExPadding.toString();
	}

	/**
	 * Requires a built keypad. The height is 0 until the keypad's root view has been laid out.
	 */
	public int getCurrentKeypadHeight() {
		return keypadView.keypadRootView.getHeight();
	}

	/**
	 * Returns the counter kept by the extended-listener paths; it is not the same as
	 * getInputLength.
	 */
	public int getCurrentIdx() {
		return currentIndex;
	}

}

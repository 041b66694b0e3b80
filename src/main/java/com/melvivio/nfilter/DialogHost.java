/*
 * Drives a ten-key numeric keypad inside a container view. canHandle looks up the container, sizes
 * the navigation row and wires the action buttons, then fetches a key order from the key store and
 * loads matching images onto the keys. Entered values and their bytes sit in two parallel arrays
 * sized to the configured maximum length, with length counting the filled slots. After each reset
 * or deletion, notifyListeners builds one transfer object per registered listener carrying the
 * decrypted-then-Base64 data, the key string and a dummy string. Static accessors let the separate
 * click listener classes read and change this shared state.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class DialogHost extends KeypadEngine  {
	/**
	 * Fixed at ten: applyButtonImages reads exactly this many entries from the order array, and
	 * fetchRandomOrder asks the key store for this many bytes.
	 */
	private final int buttonCount = 10; // Button count
	private int pendingCount;
	/**
	 * Parallel with encryptedBuffer, indexed by input position; slots 0 to length-1 hold data, and
	 * cleared slots are set to null here and -1 in the byte buffer.
	 */
	private String[] enteredValues = null; // Current user input entered data
	private byte[] encryptedBuffer = null;
	/**
	 * Count of filled slots; incrementLength returns the value before the increment, so the result
	 * can serve as the index of the slot being filled.
	 */
	private int length = 0; // Length of user input
	/**
	 * Both constructors overwrite this with the request's maximum length, so the two input arrays
	 * hold exactly that many entries.
	 */
	private int capacity = 64;
	private ViewGroup container2; // Container view where NFilterDialog buttons are displayed
	private int buttonHeight = 50; // Button height
	private LinearLayout.LayoutParams buttonLayoutParams = null; // LayoutParams used to control button size
	private String[] dummyChars = {NFilterDialog.decode(""), VibratorHelper.decode(""), NFilterDialog.decode(""), VibratorHelper.decode(""),
			NFilterDialog.decode(""), VibratorHelper.decode(""), NFilterDialog.decode(""), VibratorHelper.decode(""), NFilterDialog.decode(""), VibratorHelper.decode("")}; // Dummy generation list
	/**
	 * Passed to computeSize when no key height is configured; nothing here changes it from 0.
	 */
	private int layoutOffset = 0;
	/**
	 * Reported to listeners by notifyListeners; deleteLast sets it when the delete mode is
	 * nonzero, and setDeleting can change it from outside.
	 */
	private boolean deleting = false;
	/**
	 * Only the three-argument constructor reads this from the request; when true, notifyListeners
	 * also copies the Base64 plain data into the plain-normal field.
	 */
	private boolean keepPlainNormal = false; // save plainNormaldata
	private String encodedConstant = NFilterUtils.getInstance().base64Encode(NFilterDialog.decode("").getBytes());

	private ImageButton primaryButton = null; // Backward button
	private ImageButton secondaryButton = null;

	/**
	 * Sizes both input arrays to the request's maximum length and reserves ten button slots; no
	 * views are touched until canHandle runs.
	 */
	public DialogHost(Context context, RequestConfig requestConfig) {
		super(context, requestConfig);
		capacity = requestConfig.getMaxLength();
		buttons = new NFilterButton[10];
		enteredValues = new String[capacity];
		encryptedBuffer = new byte[capacity];

	}

	/**
	 * Same setup as the two-argument constructor, but passes the secure key to the parent and also
	 * reads the plain-normal flag.
	 */
	public DialogHost(Context context, String secureKey, RequestConfig requestConfig) {
		super(context, secureKey, requestConfig);
		capacity = requestConfig.getMaxLength();
		buttons = new NFilterButton[10];
		enteredValues = new String[capacity];
		encryptedBuffer = new byte[capacity];
		keepPlainNormal = requestConfig.isPlainNormalDataEnabled();
	}

	// Accessors used by the keypad listeners
	public static int getLength(DialogHost host) {
		return host.length;
	}

	public static int incrementLength(DialogHost host) {
		return host.length++;
	}

	public static int getCapacity(DialogHost host) {
		return host.capacity;
	}

	public static ViewGroup getContainer(DialogHost host) {
		return host.container2;
	}

	public static void notifyListeners(DialogHost host, long focus) {
		host.notifyListeners(focus);
	}

	public static void resetAndLoad(DialogHost host, int[] order, boolean resetKeyData) {
		host.resetAndLoad(order, resetKeyData);
	}

	/**
	 * Returns the value it stored, so a caller can set and test it in one expression.
	 */
	public static boolean setDeleting(DialogHost host, boolean deleting) {
		host.deleting = deleting;
		return deleting;
	}

	public static byte[] getEncryptedBuffer(DialogHost host) {
		return host.encryptedBuffer;
	}

	public static int[] fetchRandomOrder(DialogHost host) {
		return host.fetchRandomOrder();
	}

	public static String[] getEnteredValues(DialogHost host) {
		return host.enteredValues;
	}

	@Override
	public void onPrepare(ScreenLayoutHelper screen) {
		// Runs the full setup and discards its success flag.
		canHandle(screen);
	}

	@Override
	public boolean canHandle(ScreenLayoutHelper screen) {

		// Setup stops with false when the parent's initialize fails or no keypad view is
		// configured, because every later step dereferences container2.
		if (!initialize()) return false;

		container2 = (ViewGroup) config.getKeypadView();
		if (container2 == null) {
			NFilterLOG.i(NFilterDialog.decode(""), VibratorHelper.decode(""));
			return false;
		}

		// Moves the container up by the full screen height through a negative top margin; the cast
		// requires the container's layout params to be margin params.
		if (config.isTopMarginShifted()) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container2.getLayoutParams();
			NFilterLOG.i(NFilterDialog.decode(""), VibratorHelper.decode("") + lp.topMargin);
			NFilterLOG.i(NFilterDialog.decode(""), VibratorHelper.decode("") + screen.getHeight());
			lp.topMargin = -screen.getHeight();
			container2.setLayoutParams(lp);
		}

		// Set default values to container
        if (!tokenEnabled) {
			// When tokens are disabled the container becomes non-clickable and transparent; the
			// inner check repeats the outer one and is always true here.
			container2.setClickable(tokenEnabled);
			if (!tokenEnabled) {
			    container2.setBackgroundColor(Color.TRANSPARENT);
            }
        }

		// The container gets a HideClickListener only when tokens and debug mode are both on.
		if (tokenEnabled && debugMode) {
			container2.setOnClickListener(new HideClickListener(this));
		}

		// A configured key height of 0 means the screen's cell size is used instead.
		buttonHeight = (config.getKeyHeight() == 0 ? screen.getCellSize() : config.getKeyHeight());

		// Order matters: applyLayout and setupButtons need container2, and resetAndLoad needs
		// buttonHeight to size the keys; passing true also clears any earlier input and notifies
		// listeners once.
		applyLayout(screen);

		setupButtons();

		resetAndLoad(fetchRandomOrder(), true);

		return true;


	}

	private void setupButtons() {

		// Both buttons are found by resource names resolved in the host package; if a lookup finds
		// no view, findViewById returns null and the next call throws.
		primaryButton = (ImageButton) container2.findViewById(resources.getIdentifier(NFilterDialog.decode(""), VibratorHelper.decode(""), packageName));
		primaryButton.setContentDescription(NFilterDialog.decode(""));
		// The shared buttonLayoutParams field is reused for each button, and only its height is
		// changed to buttonHeight.
		buttonLayoutParams = (LinearLayout.LayoutParams) primaryButton.getLayoutParams();
		buttonLayoutParams.height = buttonHeight;
		primaryButton.setLayoutParams(buttonLayoutParams);
		// The primary button handles tap, long press and raw touch through three separate
		// listeners that share this host.
		primaryButton.setOnClickListener(new BackspaceClickListener(this));
		primaryButton.setOnLongClickListener(new LongClickHideListener(this));
		primaryButton.setOnTouchListener(new TouchUpListener(this));
		secondaryButton = (ImageButton) container2.findViewById(resources.getIdentifier(VibratorHelper.decode(""), NFilterDialog.decode(""), packageName));
		secondaryButton.setContentDescription(VibratorHelper.decode(""));
		buttonLayoutParams = (LinearLayout.LayoutParams) secondaryButton.getLayoutParams();
		buttonLayoutParams.height = buttonHeight;
		secondaryButton.setLayoutParams(buttonLayoutParams);
		secondaryButton.setOnClickListener(new SelectorClickListener(this));
	}

	private void applyLayout(ScreenLayoutHelper screen) {
		// getCellSpan is used as a width; each navigation button defaults to half of it rounded
		// up, e.g. a span of 101 gives 101 - 50 = 51.
		int orientation = screen.getCellSpan();

		int buttonHeightTemp;
		if (config.getKeyHeight() == 0) {
			buttonHeightTemp = computeSize(screen, 5, layoutOffset);
		} else {
			buttonHeightTemp = config.getKeyHeight();
		}
		int buttonWidth = orientation - (orientation / 2);
		// Navigation buttons are 10 shorter than a key, and the row height adds the 10 back unless
		// a navigation height is configured, e.g. key height 120 gives buttons of 110 in a row of
		// 120.
		int naviheight = buttonHeightTemp - 10;

		// Set up other buttons
		ViewGroup fl = (ViewGroup) container2.findViewById(resources.getIdentifier(VibratorHelper.decode(""), NFilterDialog.decode(""), packageName));

        // Without layout height the whole navigation row is hidden, and none of its buttons get
        // listeners or sizes.
        if (!useLayoutHeight) {
        	fl.setVisibility(View.GONE);
        	return;
        }

		// A fixed layout keeps the row height from the layout resource; setButtonSize applies the
		// same rule to each button.
		if (!config.isFixedLayout()) {
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) fl.getLayoutParams();
			param.height = (config.getNaviHeight() == 0 ? (naviheight + 10) : config.getNaviHeight());
			fl.setLayoutParams(param);
		}

		ImageButton imgClose = (ImageButton) container2.findViewById(resources.getIdentifier(VibratorHelper.decode(""), NFilterDialog.decode(""), packageName));

		imgClose.setOnClickListener(new DialogHostCloseClickListener(this));

		if (config.getCloseButtonSize() == null) {
			setButtonSize(imgClose, buttonWidth, naviheight);
		} else {
			// A configured size string is split into width and height; both parts must parse as
			// integers, or parseInt throws.
			String[] temp = config.getCloseButtonSize().split(VibratorHelper.decode(""));
			setButtonSize(imgClose, Integer.parseInt(temp[0]), Integer.parseInt(temp[1]));
		}

		ImageButton btBack = (ImageButton) container2.findViewById(resources.getIdentifier(NFilterDialog.decode(""), VibratorHelper.decode(""), packageName));

		btBack.setOnClickListener(new ClickPostListener(this));

		if (config.getBackButtonSize() == null) {
			setButtonSize(btBack, buttonWidth, naviheight);
		} else {
			String[] temp = config.getBackButtonSize().split(NFilterDialog.decode(""));
			setButtonSize(btBack, Integer.parseInt(temp[0]), Integer.parseInt(temp[1]));
		}

		ImageButton btSubmit = (ImageButton) container2.findViewById(resources.getIdentifier(VibratorHelper.decode(""), NFilterDialog.decode(""), packageName));

		btSubmit.setOnClickListener(new ResetClickListener(this));

		if (config.getSubmitButtonSize() == null) {
			setButtonSize(btSubmit, buttonWidth, naviheight);
		} else {
			String[] temp = config.getSubmitButtonSize().split(VibratorHelper.decode(""));
			setButtonSize(btSubmit, Integer.parseInt(temp[0]), Integer.parseInt(temp[1]));
		}


	}

	private void setButtonSize(ImageButton button, int width, int height) {
		// Fixed layouts keep their resource sizes, so callers can pass sizes without checking the
		// flag themselves.
		if (config.isFixedLayout()) return;
		// The cast requires each navigation button to sit inside a RelativeLayout.
		RelativeLayout.LayoutParams naviParam = (RelativeLayout.LayoutParams) button.getLayoutParams();
		naviParam.width = width;
		naviParam.height = height;
		button.setLayoutParams(naviParam);
	}

	/**
	 * Linear search that returns the first index holding element, or -1 when none does; element is
	 * unboxed for each comparison.
	 */
	private int indexOf(Integer element, int[] array) {

		int index = -1;
		NFilterLOG.i(VibratorHelper.decode(""), NFilterDialog.decode("") + element);
		for (int i = 0; i < array.length; i++) {
			if (element == array[i]) {
				index = i;
				break;
			}
		}
		NFilterLOG.i(VibratorHelper.decode(""), NFilterDialog.decode("") + index);
		return index;
	}

	/**
	 * Builds a string from length random picks of dummyChars, so the dummy sent to listeners has
	 * one piece per entered value.
	 */
	private String generateDummy(int length) {

		String dummyString = "";

		for (int i = 0; i < length; i++) {

			int num;
			num = (int) (Math.random() * (dummyChars.length - 1));

			if (dummyString.equals("")) {
				dummyString = dummyChars[num];
			} else {
				dummyString = dummyString + dummyChars[num];
			}
		}

		return dummyString;
	}

	private void recycleButton(ImageButton view) {

		// Recycles the bitmap behind a bitmap drawable and then detaches the drawable's callback.
		Drawable drawable = view.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			((BitmapDrawable) drawable).getBitmap().recycle();
		}
		drawable.setCallback(null);
	}

	/**
	 * Builds a fresh transfer object for each registered listener. Focus 0 with at least one entry
	 * fills in all data fields; a nonzero focus with entries sends only name, type and focus;
	 * empty input sends cleared data fields.
	 */
	private void notifyListeners(long focus) {
		int size = clickListeners.size();
		for (int i = 0; i < size; i++) {
			NFilterOnClickListener listener = clickListeners.elementAt(i);
			NFilterTO nf = new NFilterTO();
			nf.setFieldName(config.getFieldName());
			nf.setKeyPadType(-2516352365369848050L);
			nf.setFocus(focus);
			if (length > 0) {
				if (focus == 0) {
					// Only the first length bytes are copied, so unused buffer slots are never
					// decrypted.
					byte[] temp = new byte[length];
					for (int j = 0; j < length; j++) {
						temp[j] = encryptedBuffer[j];
					}

					// The copy is decrypted and the plain bytes are re-encoded by encryptBase64;
					// that one string becomes the plain data and, if enabled, the plain-normal
					// data.
					byte[] bPlainData = NFilterUtils.getInstance().decrypt(temp);
					String sPlainData = NFilterUtils.getInstance().encryptBase64(bPlainData);
					nf.setPlainData(sPlainData);
					nf.setPlainLength(length);

					if(keepPlainNormal)
						nf.setPlainNormalData(sPlainData);

					nf.setDeleting(deleting);
					String encryptTypeCode = keyStore.encodeString(config.getEncryptType());

					NFilterUtils.getInstance();
					String sDummyData = NFilterUtils.base64Encode(VibratorHelper.decode("").getBytes());

					// The encoded data is the key string followed by the encoded encrypt type,
					// with the encoded dummy placed between them unless dummies are omitted.
					if (config.isDummyOmitted()) {
						nf.setEncData(keyStore.getKeyString() + encryptTypeCode);
					} else {
						nf.setEncData(keyStore.getKeyString() + sDummyData + encryptTypeCode);

						NFilterLOG.i(NFilterDialog.decode(""), VibratorHelper.decode("") + keyStore.getKeyString());
						NFilterLOG.i(NFilterDialog.decode(""), VibratorHelper.decode("") + encryptTypeCode);
					}

					nf.setDummyData(generateDummy(length));
				}
			} else {
				nf.setPlainData(null);
				nf.setEncData("");
				nf.setDummyData("");
				nf.setPlainLength(0);
			}

			listener.onNFilterClick(nf);
		}
	}

	private void resetAndLoad(int[] order, boolean resetKeyData) {

		// A null order leaves images and input untouched and sends no notification.
		if (order == null) return;

		applyButtonImages(order);

		if (resetKeyData) {
			// Only slots below length are cleared, since later slots were never filled or were
			// cleared already.
			for (int i = 0; i < length; i++) {
				enteredValues[i] = null;
				encryptedBuffer[i] = -1;
			}
			length = 0;
		}

		// Listeners are notified even when resetKeyData is false, so they always see the current
		// input after a reload.
		notifyListeners(0);
	}

	/**
	 * For each of the ten positions, loads the image named by the prefix plus the key number at
	 * that position, so position i shows order[i]; key buttons are found lazily by a numbered id
	 * from 1 to 10 and cached in buttons.
	 */
	private void applyButtonImages(int[] order) {

		NFilterLOG.i(NFilterDialog.decode(""), VibratorHelper.decode(""));

		String imageResourceName = NFilterDialog.decode("");
		int resId = 0;
		for (int i = 0; i < buttonCount; i++) {
			int keyNumber = order[i];

			resId = resources.getIdentifier(imageResourceName + keyNumber, VibratorHelper.decode(""), packageName);
			// A missing image skips the whole position, leaving its previous image, tag and
			// listener in place.
			if (resId <= 0) {
				// If number image isn't retrieved
				NFilterLOG.i(NFilterDialog.decode(""), VibratorHelper.decode("") + imageResourceName + keyNumber);
				continue;
			}

			if (buttons[i] == null) {
				int buttonId = resources.getIdentifier(NFilterDialog.decode("") + (i + 1), VibratorHelper.decode(""), packageName);
				buttons[i] = (NFilterButton) container2.findViewById(buttonId);
			}

			if (buttons[i] == null) {
				NFilterLOG.i(NFilterDialog.decode(""), VibratorHelper.decode(""));
			}

			buttonLayoutParams = (LinearLayout.LayoutParams) buttons[i].getLayoutParams();
			buttonLayoutParams.height = buttonHeight;
			buttons[i].setLayoutParams(buttonLayoutParams);
			// The tag holds the button's position and the content description its digit; each
			// listener is built with the full order array.
			buttons[i].setTag(Integer.valueOf(i));

			NFilterLOG.i(NFilterDialog.decode(""), VibratorHelper.decode("") + i);
			String btnLabel = String.valueOf(order[i]);

			buttons[i].setContentDescription(btnLabel);
			buttons[i].setOnClickListener(new DialogHostKeyClickListener(this, order));
			// Image and background errors are caught per button, so one failure does not stop the
			// others from loading.
			try {
				buttons[i].setImageDrawable(resources.getDrawable(resId)); // Request for resources


				if (config.getKeyBackgroundName() != null) {
					NFilterLOG.i(NFilterDialog.decode(""), VibratorHelper.decode("") + config.getKeyBackgroundName());
					resId = resources.getIdentifier(config.getKeyBackgroundName(), NFilterDialog.decode(""), packageName);
					// The key background is applied only when its name resolves to a resource.
					if (resId != 0) {
						buttons[i].setBackgroundResource(resId);
					}

				}
			} catch (Exception e) {
				NFilterLOG.i(VibratorHelper.decode(""), NFilterDialog.decode("") + i);
			}

		}
	}

	/**
	 * Asks the key store for ten bytes and converts them to unsigned ints, e.g. byte -1 becomes
	 * 255. On null it makes a new key store up to five times; if every attempt returns null the
	 * result stays all zeros.
	 */
	private int[] fetchRandomOrder() {
		int[] iOrder = new int[10];
		byte[] bOrder = keyStore.fetchBlock(buttonCount);

		if(bOrder == null) {

			int retryCount = 5;

			for( int i = 0 ; i < retryCount; i ++ ) {
				// Replacing the field means all later calls use the new key store as well.
				keyStore = new SecureKeyStore(activity);

				bOrder = keyStore.fetchBlock(buttonCount);
				if( bOrder != null ) {
					for (int j = 0; j < bOrder.length; j++) {
						iOrder[j] = bOrder[j] & 0xFF;
					}
					break;
				}
			}

			return iOrder;
		}
		else {
			for (int i = 0; i < bOrder.length; i++) {
				iOrder[i] = bOrder[i] & 0xFF;
			}
			return iOrder;
		}

	}

	@Override
	public void onResume() {
		// Drops the old arrays instead of clearing them and resets length, without notifying
		// listeners.
		enteredValues = new String[capacity];
		encryptedBuffer = new byte[capacity];
		length = 0;
	}

	@Override
	public void deleteLast() {
		// On empty input this only notifies; otherwise it clears the last slot, e.g. with length 3
		// slot 2 is cleared and length becomes 2.
		int n = length;
		n--;
		if (n == -1) {
			notifyListeners(0);
			return;
		}
		enteredValues[n] = null;
		encryptedBuffer[n] = -1;

		if (length > 0) {
			length = n;
		}

		// Any nonzero delete mode marks the following notifications as deletions.
		if (config.getDeleteMode() != 0) {
			deleting = true;
		}
		// The remaining values are joined in order and stored as the config's input data after the
		// key store's state is cleared.
		String inputStr = "";
		for (int i = 0; i < length; i++) {
			if (!enteredValues[i].equals(null)) {
				inputStr += enteredValues[i];
			} else {
				NFilterLOG.i(NFilterDialog.decode(""), VibratorHelper.decode(""));
			}
		}
		keyStore.clearState();

		config.setInputData(inputStr.getBytes());
		notifyListeners(0);
	}

	@Override
	public void destroy() {

		// Clears images and backgrounds from both action buttons and all ten keys; every button
		// slot must have been filled by canHandle first.
		secondaryButton.setImageDrawable(null);
		secondaryButton.setBackgroundDrawable(null);
		primaryButton.setImageDrawable(null);
		primaryButton.setBackgroundDrawable(null);
		for (int i = 0, size = buttons.length; i < size; i++) {
			buttons[i].setImageDrawable(null);
			buttons[i].setBackgroundDrawable(null);
		}
	}
}

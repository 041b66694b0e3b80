/*
 * Builds an on-screen keypad inside an inflated layout. Character keys come from keyOrder, a
 * buffer of the keypad type's characters with spaces inserted as dummy keys, and function keys
 * come from a layout table. Each constructor stores its sizing and mode flags and then calls
 * initKeypad. initKeypad fills keyOrder, lets initReArrange either replay dummy positions saved
 * through Utils or draw new ones with SecureRandom, inflates and attaches the root view, and runs
 * createKeyboardLayOut, which sizes every key from the values DetectResolution computes first. In
 * touch mode onInterceptTouchEvent hit-tests the character keys recorded in keysById and reports
 * them to the IKeypadActionListener, while click mode and the function keys report through
 * onClick.
 */
package com.quarira.transkey;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view is its own touch listener on the whole keypad, on touch-mode keys and on dummy keys,
 * but onTouch returns false, so touch input is handled in onInterceptTouchEvent. As click listener
 * it receives the function keys and the click-mode character keys.
 */
public class KeypadView extends RelativeLayout implements
		View.OnClickListener, View.OnTouchListener {

	private static final String TAG = "";
	private static final String DEBUG_TAG = "";
	public static final String EXTRA_TITLE = "";
	public static final String EXTRA_HINT = "";
	public static final String EXTRA_LABEL = "";
	public static final String EXTRA_MESSAGE = "";
	public static final String EXTRA_INPUT = "";
	public static final String EXTRA_RESULT = "";
	public static final String EXTRA_DATA = "";
	public static final String EXTRA_CIPHER = "";
	public static final String EXTRA_DUMMY = "";
	public static final String EXTRA_LENGTH = "";
	public static final String EXTRA_MAX_LENGTH = "";
	public static final String EXTRA_MIN_LENGTH = "";
	public static final String EXTRA_TYPE = "";
	public static final String EXTRA_MODE = "";
	public static final String EXTRA_KEY = "";
	public static final String EXTRA_VALUE = "";
	public static final String EXTRA_STATE = "";
	public static final String EXTRA_ERROR = "";
	/**
	 * Holds one of the GALAXY_TAB_* values and starts at GALAXY_TAB_AUTO. Values 0 and 1 make
	 * createKeyboardLayOut and SetCompleteButton warn on some screens, and deviceType 8 is treated
	 * differently in DetectResolution and in the bottom row only when the value is 1.
	 */
	protected static int galaxyTabSupport = 2;

	// key codes of the function and dummy keys
	public static final int KEY_DONE = -5;
	/**
	 * Function keys carry these negative codes as their keyId, while character keys get their
	 * non-negative position index; applyKeyBackground tells the two kinds apart by the sign of
	 * keyId.
	 */
	public static final int KEY_SHIFT = -6;
	public static final int ORIENTATION_LANDSCAPE = 1;
	/**
	 * KEY_DUMMY is the keyId of every key built from a space in keyOrder; such keys are never put
	 * in keysById.
	 */
	public static final int KEY_DUMMY = -9;
	public static final int KEY_SYMBOL_SWITCH = -2;
	public static final int KEY_LANGUAGE = -3;
	public static final int KEY_SPACE = -4;
	public static final int KEY_CLEAR = -10;
	public static final int KEY_CANCEL = -7;
	public static final int KEY_DELETE = -8;

	public static final int INPUT_MODE_TOUCH = 0;
	public static final int GALAXY_TAB_FIXED = 1;
	public static final int NUMBER_ROW_COUNT = 3;
	public static final int ORIENTATION_PORTRAIT = 0;
	public static final int INPUT_MODE_CLICK = 1;
	/**
	 * Types 0 to 3 (ALPHABET, ALPHABET_SHIFT, SYMBOL, SYMBOL_SHIFT) have no case in initKeypad's
	 * switch, so keyOrder gets none of their characters. The SYMBOL types share the saved symbol
	 * dummy list with SPECIAL.
	 */
	public static final int KEYPAD_TYPE_ALPHABET = 0;
	public static final int GALAXY_TAB_NONE = 0;
	public static final int SOUND_OFF = 1;
	public static final int SOUND_ON = 0;
	public static final int GALAXY_TAB_AUTO = 2;
	public static final int KEY_MODE_SWITCH = -1;
	public static final int KEYPAD_TYPE_SYMBOL = 2;
	public static final int KEYPAD_TYPE_SPECIAL = 9;
	/**
	 * KEYPAD_TYPE_NUMBER also appears as the literal 4 in several comparisons (keypadType == 4).
	 * It is the only type with four columns and three character rows.
	 */
	public static final int KEYPAD_TYPE_NUMBER = 4;
	public static final int KEYPAD_TYPE_QWERTY = 5;
	public static final int KEYPAD_TYPE_QWERTY_SHIFT = 6;
	public static final int KEYPAD_TYPE_ALTERNATE = 7;
	public static final int KEYPAD_TYPE_ALTERNATE_SHIFT = 8;
	public static final int TEXT_ROW_COUNT = 4;
	public static final int NUMBER_COLUMN_COUNT = 4;
	public static final int KEYPAD_TYPE_SYMBOL_SHIFT = 3;
	public static final int KEYPAD_TYPE_ALPHABET_SHIFT = 1;
	/**
	 * Set first by initKeypad; the shuffle, save, background and layout code all branch on it.
	 */
	public int keypadType;

	/**
	 * rowIds[0] to rowIds[3] name the character row layouts that createKeyboardLayOut finds with
	 * findViewById. rowIds[4] names the bottom row, which receives the layout-table keys and is
	 * searched by getSpaceKey.
	 */
	static final String[] rowIds = {
			AlgorithmNames.lookup(""),
			Utils.decode(""),
			AlgorithmNames.lookup(""),
			Utils.decode(""),
			AlgorithmNames.lookup(""),

	};
	/**
	 * Character tables that initKeypad copies into keyOrder, one per keypad type: NUMBER uses
	 * letterChars, QWERTY digitChars, QWERTY_SHIFT upperChars, ALTERNATE symbolChars,
	 * ALTERNATE_SHIFT specialChars and SPECIAL controlChars. Each value read back from keyOrder
	 * goes through TransKeyCipher.DEC_WORD before its image is picked. The table's length caps how
	 * many character keys get built.
	 */
	public static int[] letterChars = {};
	public static int[] digitChars = {};
	public static int[] upperChars = {};
	public static int[] symbolChars = {};
	public static int[] specialChars = {};
	public static int[] controlChars = {};
	/**
	 * Image names for dummy keys: spaceKeyImageLetters on the NUMBER keypad and
	 * spaceKeyImageNumbers on every other type.
	 */
	static String spaceKeyImageLetters = "";
	static String spaceKeyImageNumbers = "";
	/**
	 * Indexes into keyImagePrefixes. A key's image name is the selected prefix followed by a
	 * number or a suffix, resolved with Resources.getIdentifier.
	 */
	static int PREFIX_LOWER = 0;
	static int PREFIX_UPPER = 1;
	static int PREFIX_DIGIT = 2;
	static int PREFIX_SYMBOL = 3;
	static int PREFIX_LETTER_DIGIT = 4;
	static int PREFIX_BUTTON = 5;
	static int PREFIX_SPECIAL = 6;
	/**
	 * Seven prefixes, one for each PREFIX_* index from 0 to 6.
	 */
	static String[] keyImagePrefixes = {
			Utils.decode(""),
			AlgorithmNames.lookup(""),
			Utils.decode(""),
			AlgorithmNames.lookup(""),
			Utils.decode(""),
			AlgorithmNames.lookup(""),
			Utils.decode(""), };
	/**
	 * Filled from the array lengths when the class is initialized, so reassigning one of the
	 * public character arrays later does not change these numbers. It starts from digitChars and
	 * has no entry for letterChars.
	 */
	static int[] charSetSizes = { KeypadView.digitChars.length,
			KeypadView.upperChars.length, KeypadView.symbolChars.length,
			KeypadView.specialChars.length, KeypadView.controlChars.length };
	/**
	 * Each row is {image number, key code}: the number is appended to the PREFIX_BUTTON prefix to
	 * name the image, and the code becomes the key's keyId. createKeyboardLayOut reads rows 0
	 * (shift) and 1 (delete) directly for the two function keys that frame the fourth character
	 * row. Because functionKeyCount then equals 2, the bottom-row loop starts at row 2 and does
	 * not place them again.
	 */
	static final int[][] layoutDefault = {
			{ 1, -6, },
			{ 0x0, -8 },
			{ 0x3, -1, },
			{ 0x2, -2 },
			{ 0x4, -4, },
			{ 0x9, -10 },
			{ 0x5, -5, }, };
	static final int[][] layoutEmptyNumeric = {};
	/**
	 * Bottom row of the NUMBER keypad: delete, clear and done. The clear entry is skipped unless
	 * useAltLabels is set, and also on deviceType 8 when galaxyTabSupport is 1.
	 */
	static final int[][] layoutLetters = { { 0x0, -8 }, { 0x9, -10 },
			{ 0x5, -5 }, };
	/**
	 * The three hidden layouts are empty, so in hidden mode the bottom-row loop of
	 * createKeyboardLayOut places no keys.
	 */
	static final int[][] layoutHiddenDefault = {};
	static final int[][] layoutHiddenNumeric = {};
	static final int[][] layoutHiddenLetters = {};
	/**
	 * resources and packageName are set in initKeypad and used for every getIdentifier lookup, so
	 * they must be assigned before createKeyboardLayOut runs.
	 */
	Resources resources;
	LayoutInflater inflater;
	/**
	 * Maps n, from 1 to the column count, to the width spanned by n scaled keys and the n-1 gaps
	 * between them. It is built at the end of DetectResolution and read by nearestKeyPosition, and
	 * stays null until DetectResolution runs.
	 */
	Map<Integer, Integer> keyCenters;
	/**
	 * These resource ids are filled by loadKeyBackgroundIds. applyKeyBackground uses them as
	 * backgrounds for character keys, and uses the Pressed variants only in click mode.
	 */
	private int specialKeyBg;
	private int normalKeyBgPressed;
	private int normalKeyBg;
	View keypadRootView;
	/**
	 * Receives key presses and popup requests. It must be set before touches arrive in touch mode,
	 * since onInterceptTouchEvent calls it without a null check.
	 */
	IKeypadActionListener actionListener;
	private int letterKeyBg;
	String packageName;

	/**
	 * Maps the decoded character of each placed character key to its button, with bounds set by
	 * KeyInfoAddList. Dummy and function keys are absent, and a repeated character replaces the
	 * earlier entry.
	 */
	Map<Integer, Object> keysById = new HashMap<Integer, Object>();
	/**
	 * Scaled size of a character key, measured once in KeyInfoAddList from the first key's image.
	 * It is reused for every later key's position, so all character keys are placed as if their
	 * images had that size.
	 */
	int keyImageWidth = 0;
	int keyImageHeight = 0;
	/**
	 * Scaled width of the shift key in the fourth row. KeyInfoAddList uses it to decide how many
	 * columns that row's character keys are pushed right.
	 */
	int spaceWidth = 0;
	/**
	 * Last touch point and key codes tracked by onInterceptTouchEvent. lastKeyId keeps the popup
	 * from being redrawn while the finger stays on one key, and 0 means no key.
	 */
	int touchX = 0;
	int touchY = 0;
	int lastKeyId = 0;
	int currentKeyId = 0;
	private int letterKeyBgPressed;
	/**
	 * Display metrics object filled by DetectResolution. Layout code reads deviceType, isTablet,
	 * density and resolutionType from it throughout.
	 */
	AlgorithmNames displayInfo;

	/**
	 * When true, initReArrange ignores saved dummy positions and draws new ones; initReArrange
	 * then resets it to false.
	 */
	boolean skipReArrange = false;
	/**
	 * Selects alternate images for the delete key on the NUMBER keypad and keeps that keypad's
	 * clear key in the bottom row.
	 */
	boolean useAltLabels = false;

	/**
	 * bottomMargin is adjusted by the constructors and clamped in createKeyboardLayOut to -5..50
	 * for the bottom of the fourth row on high-density screens. verticalGap adds to row spacing on
	 * high-density screens. KeyInfoAddList adds topOffset to every row's recorded position, and
	 * the first row's character keys also get topOffset as extra top margin.
	 */
	private int bottomMargin = 0;
	private int verticalGap = 0;
	private int topOffset = 0;
	/**
	 * describeKeys gives each character key its own description from resolveKeyLabel instead of
	 * one generic description.
	 */
	private boolean describeKeys = false;
	private boolean compactMode = false;
	/**
	 * altMode drops the pressed-state image of KEY_SYMBOL_SWITCH in applyKeyBackground.
	 */
	boolean altMode = false;
	/**
	 * silentKeys turns off click sound effects on the function keys.
	 */
	boolean silentKeys = false;
	/**
	 * 0 (INPUT_MODE_TOUCH) means presses are found by hit-testing in onInterceptTouchEvent. 1
	 * (INPUT_MODE_CLICK) means character keys use onClick and pressed-state backgrounds.
	 */
	int inputMode = 0;
	/**
	 * Number of dummy spaces for all types except the QWERTY pair, which always gets five.
	 */
	int paddingCount = 4;
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * dpiScale and resScale come from displayInfo in DetectResolution; resScale scales the margins
	 * and the padding.
	 */
	float dpiScale = 0;
	float resScale = 1;
	int topPadding = 0;
	/**
	 * keyMarginH is the vertical gap between rows, twice keyGapWidth on high-density screens with
	 * deviceType 5 or more. keyGapWidth is the horizontal gap, and leftGap and rightGap are copies
	 * of it.
	 */
	int keyMarginH = 0;
	int leftPadding = 0;
	int keyGapWidth = 0;
	int leftGap = 0;
	int rightGap = 0;
	/**
	 * DetectResolution uses buttonHeight as the base side margin before scaling (vKeyMargin), not
	 * as a key height; a negative value becomes 4 there.
	 */
	int buttonHeight = 0;
	/**
	 * A shiftLevel above 0 turns image number 11 in a layout table into 12.
	 */
	int shiftLevel = 0;
	boolean shuffled = false;
	boolean upperCaseFlag = false;
	boolean isHidden = false;
	/**
	 * A keyLayoutVariant from 1 to 7 appends a variant suffix to a set of bottom-row image names;
	 * other values leave them unchanged.
	 */
	int keyLayoutVariant = 0;
	private final int keysPerRow = 11;
	/**
	 * keyRowsA is the number of character rows createKeyboardLayOut walks; the NUMBER keypad stops
	 * after three of them.
	 */
	private final int keyRowsA = 4;
	private final int keyRowsB = 3;
	private final int keyRowsC = 4;
	private final int keysInSecondRow = 7;
	private final int keyRowsD = 4;
	private final int keyRowsE = 4;
	private final int keyRowsF = 12;
	private final int keyRowsG = 4;
	private final int lastRowKeys = 3;
	private final int spacerRows = 4;
	private float scaleRate = 0;
	/**
	 * The keypad type's characters with spaces inserted as dummy keys. createKeyboardLayOut reads
	 * it in order to fill rows of keysInRow slots; the fourth row has 8 slots because it also
	 * holds two function keys.
	 */
	StringBuffer keyOrder = new StringBuffer(50);
	Context context, appContext;

	/**
	 * Stores verticalGap as vKeyGap - 2 and buttonHeight as vKeySize + 2, so vKeySize 0 gives a
	 * base side margin of 2 in DetectResolution. Every constructor points context and appContext
	 * at the same Context and ends with initKeypad, which builds the whole layout from these
	 * fields and so must come last.
	 */
	public KeypadView(Context context1, int type, int padCount, int shiftLevel,
			boolean shuffle, int vKeyBottomMargin, int vKeyGap,
			int vKeyTopOffset, boolean alt, boolean silent, int inputMode,
			int vKeySize, boolean describe, boolean compact,
			boolean upperCase, int layoutVariant, boolean noShuffle,
			boolean hidden, boolean useCustomLabels) {
		super(context1);
		context = context1;
		appContext = context1;
		isHidden = hidden;
		bottomMargin = vKeyBottomMargin;
		altMode = alt;
		verticalGap = vKeyGap - 2;
		topOffset = vKeyTopOffset;
		buttonHeight = vKeySize + 2;
		describeKeys = describe;
		compactMode = compact;
		keyLayoutVariant = layoutVariant;
		upperCaseFlag = upperCase;
		skipReArrange = noShuffle;
		useAltLabels = useCustomLabels;
		initKeypad(type, padCount, null, shiftLevel, shuffle, silent, inputMode);
	}

	/**
	 * Fixes bottomMargin at -5 and buttonHeight at 2, leaves altMode false and takes no seq, so
	 * dummy positions come only from initReArrange.
	 */
	public KeypadView(Context context1, int type, int padCount, int shiftLevel,
			boolean shuffle, boolean silent, int inputMode, int vKeyGap,
			int vKeyTopOffset, boolean describe, boolean compact,
			int layoutVariant, boolean upperCase, boolean noShuffle,
			boolean hidden, boolean useCustomLabels) {
		super(context1);
		bottomMargin = -5;
		buttonHeight = 2;
		verticalGap = vKeyGap - 2;
		topOffset = vKeyTopOffset;
		describeKeys = describe;
		compactMode = compact;
		keyLayoutVariant = layoutVariant;
		upperCaseFlag = upperCase;
		skipReArrange = noShuffle;
		context = context1;
		isHidden = hidden;
		useAltLabels = useCustomLabels;
		appContext = context1;
		initKeypad(type, padCount, null, shiftLevel, shuffle, silent, inputMode);
	}

	/**
	 * Takes vKeyTopOffset before vKeyGap, the reverse of the first constructor, and lowers
	 * vKeyBottomMargin by 5. The spaces in seq are copied into keyOrder after initReArrange.
	 */
	public KeypadView(Context context1, int type, int padCount, StringBuffer seq,
			int shiftLevel, boolean shuffle, int vKeyBottomMargin,
			int vKeyTopOffset, int vKeyGap, boolean alt, boolean silent,
			int inputMode, int vKeySize, boolean describe, boolean compact,
			int layoutVariant, boolean upperCase, boolean noShuffle,
			boolean hidden, boolean useCustomLabels) {
		super(context1);
		context = context1;
		appContext = context1;
		isHidden = hidden;
		bottomMargin = vKeyBottomMargin - 5;
		altMode = alt;
		verticalGap = vKeyGap - 2;
		topOffset = vKeyTopOffset;
		buttonHeight = vKeySize + 2;
		describeKeys = describe;
		compactMode = compact;
		keyLayoutVariant = layoutVariant;
		upperCaseFlag = upperCase;
		skipReArrange = noShuffle;
		useAltLabels = useCustomLabels;
		initKeypad(type, padCount, seq, shiftLevel, shuffle, silent, inputMode);
	}

	/**
	 * Starts from the field defaults, which gives bottomMargin -5, buttonHeight 2, verticalGap -2
	 * and topOffset 0, with altMode false.
	 */
	public KeypadView(Context context1, int type, int padCount, StringBuffer seq,
			int shiftLevel, boolean shuffle, boolean silent, int inputMode,
			boolean describe, boolean compact, int layoutVariant,
			boolean upperCase, boolean noShuffle, boolean hidden,
			boolean useCustomLabels) {
		super(context1);
		context = context1;
		appContext = context1;
		isHidden = hidden;
		describeKeys = describe;
		bottomMargin = bottomMargin - 5;
		buttonHeight = buttonHeight + 2;
		verticalGap = verticalGap - 2;
		compactMode = compact;
		keyLayoutVariant = layoutVariant;
		upperCaseFlag = upperCase;
		skipReArrange = noShuffle;
		useAltLabels = useCustomLabels;
		initKeypad(type, padCount, seq, shiftLevel, shuffle, silent, inputMode);
	}

	// snaps a width to the nearest key boundary
	private int nearestKeyPosition(int pos) {

		// Until DetectResolution has built keyCenters, the width comes back unchanged.
		if (keyCenters == null)
			return pos;

		// Finds the first span at least as wide as pos. From the second span on, it takes the
		// narrower neighbour when pos is at least as close to it, so ties go to the narrower span.
		// With spans 61, 126 and 191, width 130 stops at 191 but returns 126, since 191-130=61 is
		// not less than 130-126=4; width 50 returns 61. Only entries 1 through size-1 are checked,
		// and a width above all of them comes back unchanged.
		for (int i = 1; i < keyCenters.size(); i++) {
			if (keyCenters.get(i) != null && ((Integer) keyCenters.get(i)).intValue() >= pos) {
				if (i != 1) {
					if (((Integer) keyCenters.get((i))).intValue() - pos >= pos
							- ((Integer) keyCenters.get((i - 1))).intValue()) {
						i = i - 1;
					}
				}
				return ((Integer) keyCenters.get(i)).intValue();
			}
		}
		return pos;
	}

	/**
	 * Sets a key's look and returns the unscaled size of its main image, which callers multiply by
	 * scaleRate for layout. Character keys (keyId 0 or more) get a background from the ids loaded
	 * by loadKeyBackgroundIds, with the image in front. Function and dummy keys get the image as
	 * their not-pressed background and, if resImageName2 resolves, that second image as their
	 * pressed background. Returns null when the main drawable is null.
	 */
	private Rect applyKeyBackground(KeypadButton button, String resImageName,
			String resImageName2) {

		int imgId = 0;
		imgId = resources.getIdentifier(resImageName,
				AlgorithmNames.lookup(""), packageName);
		Drawable buttonImage = resources.getDrawable(imgId);

		Drawable verticalGapImage = null;
		if (buttonImage == null)
			return null;
		// KEY_DUMMY is negative too, so dummy keys take the state-list branch below.
		if (button.keyId >= 0) {
			// On the NUMBER keypad every character key uses the letter background.
			if (keypadType == 4) {

				Drawable letterDrawable = resources.getDrawable(letterKeyBg);

				// Only click mode gets a pressed variant; in touch mode the same drawable shows in
				// every state.
				if (inputMode != 1) {
					button.setBackgroundDrawable(letterDrawable);
				} else {
					Drawable letterDrawable2 = resources
							.getDrawable(letterKeyBgPressed);
					StateListDrawable stateListDrawable = new StateListDrawable();
					// The not-pressed and pressed entries exclude each other, so the pressed state
					// alone picks the drawable.
					stateListDrawable.addState(
							new int[] { -android.R.attr.state_pressed },
							letterDrawable);
					stateListDrawable.addState(
							new int[] { android.R.attr.state_pressed },
							letterDrawable2);
					button.setBackgroundDrawable(stateListDrawable);
				}
			} else {

				// Other keypads give the first ten character keys the normal background, and later
				// keys, or every key on SPECIAL, the special background. For example, keyId 3 on
				// QWERTY uses normalKeyBg and keyId 12 uses specialKeyBg.
				Drawable digitDrawable = resources
						.getDrawable(((keypadType != KeypadView.KEYPAD_TYPE_SPECIAL) && button.keyId < 10) ? normalKeyBg
								: specialKeyBg);

				if (inputMode != 1) {
					button.setBackgroundDrawable(digitDrawable);
				} else {
					Drawable digitDrawable2 = resources
							.getDrawable(normalKeyBgPressed);
					StateListDrawable stateListDrawable = new StateListDrawable();
					stateListDrawable.addState(
							new int[] { -android.R.attr.state_pressed },
							digitDrawable);
					stateListDrawable.addState(
							new int[] { android.R.attr.state_pressed },
							digitDrawable2);
					button.setBackgroundDrawable(stateListDrawable);
				}
			}
			button.setImageDrawable(buttonImage);
		} else {
			StateListDrawable stateListDrawable = new StateListDrawable();

			int imgId2 = 0;
			// An id of 0 means the pressed image name did not resolve, which leaves the key with
			// only its not-pressed entry.
			imgId2 = resources.getIdentifier(resImageName2,
					Utils.decode(""), packageName);
			buttonImage = resources.getDrawable(imgId);

			if (imgId2 != 0) {
				verticalGapImage = resources.getDrawable(imgId2);
			}

			if (buttonImage != null) {

				stateListDrawable.addState(
						new int[] { -android.R.attr.state_pressed },
						buttonImage);
			}
			// With altMode on, KEY_SYMBOL_SWITCH gets no pressed entry.
			if (!altMode || button.keyId != -2) {
				if (verticalGapImage != null) {
					stateListDrawable.addState(
							new int[] { android.R.attr.state_pressed },
							verticalGapImage);
				}
			}
			button.setBackgroundDrawable(stateListDrawable);
		}
		// The rectangle starts at the origin, so callers read right as the width and bottom as the
		// height.
		return new Rect(0, 0, buttonImage.getIntrinsicWidth(),
				buttonImage.getIntrinsicHeight());
	}

	/**
	 * Maps a one-character string to its key's content description when describeKeys is set.
	 * Checks run top to bottom and the first match wins. The first group returns a fixed string;
	 * later groups return the input followed by a suffix they all share and then a suffix of their
	 * own. An input matching none of them comes back unchanged.
	 */
	private String resolveKeyLabel(String input) {
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");
		if (input.equals(Utils.decode("")))
			return AlgorithmNames.lookup("");

		// picked is built only after every fixed-string check has failed, and it starts every
		// later result.
		String picked = (new StringBuilder()).insert(0, input)
				.append(Utils.decode("")).toString();
		if (input.equals(AlgorithmNames.lookup("")))
			return (new StringBuilder()).insert(0, picked)
					.append(Utils.decode("")).toString();
		if (input.equals(AlgorithmNames.lookup("")))
			return (new StringBuilder()).insert(0, picked)
					.append(Utils.decode("")).toString();
		if (input.equals(AlgorithmNames.lookup("")))
			return (new StringBuilder()).insert(0, picked)
					.append(Utils.decode("")).toString();
		if (input.equals(AlgorithmNames.lookup("")))
			return (new StringBuilder()).insert(0, picked)
					.append(Utils.decode("")).toString();
		if (input.equals(AlgorithmNames.lookup("")))
			return (new StringBuilder()).insert(0, picked)
					.append(Utils.decode("")).toString();

		if (input.equals(AlgorithmNames.lookup(""))
				|| input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();
		if (input.equals(Utils.decode(""))
				|| input.equals(AlgorithmNames.lookup("")))
			return (new StringBuilder()).insert(0, picked)
					.append(Utils.decode("")).toString();
		if (input.equals(AlgorithmNames.lookup(""))
				|| input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();
		if (input.equals(Utils.decode(""))
				|| input.equals(AlgorithmNames.lookup("")))
			return (new StringBuilder()).insert(0, picked)
					.append(Utils.decode("")).toString();
		if (input.equals(AlgorithmNames.lookup(""))
				|| input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();
		if (input.equals(Utils.decode(""))
				|| input.equals(AlgorithmNames.lookup("")))
			return (new StringBuilder()).insert(0, picked)
					.append(Utils.decode("")).toString();
		if (input.equals(AlgorithmNames.lookup(""))
				|| input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();
		if (input.equals(Utils.decode(""))
				|| input.equals(AlgorithmNames.lookup("")))
			return (new StringBuilder()).insert(0, picked)
					.append(Utils.decode("")).toString();
		if (input.equals(AlgorithmNames.lookup(""))
				|| input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();
		if (input.equals(Utils.decode(""))
				|| input.equals(AlgorithmNames.lookup("")))
			return (new StringBuilder()).insert(0, picked)
					.append(Utils.decode("")).toString();
		if (input.equals(AlgorithmNames.lookup(""))
				|| input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();
		if (input.equals(Utils.decode(""))
				|| input.equals(AlgorithmNames.lookup("")))
			return (new StringBuilder()).insert(0, picked)
					.append(Utils.decode("")).toString();
		if (input.equals(AlgorithmNames.lookup(""))
				|| input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();
		if (input.equals(Utils.decode(""))
				|| input.equals(AlgorithmNames.lookup("")))
			return (new StringBuilder()).insert(0, picked)
					.append(Utils.decode("")).toString();
		if (input.equals(AlgorithmNames.lookup(""))
				|| input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();
		if (input.equals(Utils.decode(""))
				|| input.equals(AlgorithmNames.lookup("")))
			return (new StringBuilder()).insert(0, picked)
					.append(Utils.decode("")).toString();
		if (input.equals(AlgorithmNames.lookup(""))
				|| input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();
		if (input.equals(Utils.decode(""))
				|| input.equals(AlgorithmNames.lookup("")))
			return (new StringBuilder()).insert(0, picked)
					.append(Utils.decode("")).toString();
		if (input.equals(AlgorithmNames.lookup(""))
				|| input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();
		if (input.equals(Utils.decode(""))
				|| input.equals(AlgorithmNames.lookup("")))
			return (new StringBuilder()).insert(0, picked)
					.append(Utils.decode("")).toString();
		if (input.equals(AlgorithmNames.lookup(""))
				|| input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();

		if (input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();
		if (input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();
		if (input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();
		if (input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();
		if (input.equals(Utils.decode("")))
			return (new StringBuilder()).insert(0, picked)
					.append(AlgorithmNames.lookup("")).toString();

		return input;
	}

	/**
	 * Inserts dummy spaces into keyOrder by the same rules as shuffleAndSaveKeys but records
	 * nothing; the returned list is always empty.
	 */
	private List<Integer> insertRandomSpaces() {
		List<Integer> spaceIndices = new ArrayList<Integer>();
		SecureRandom prng;
		int currentLen = keyOrder.length();
		int loopLen = currentLen + paddingCount;
		int designatedOrder;

		try {
			// getInstance with the looked-up algorithm name can throw NoSuchAlgorithmException. In
			// that case no spaces are inserted, and only the SPECIAL append below still happens.
			prng = SecureRandom.getInstance(AlgorithmNames.lookup(""));

			// QWERTY keypads get exactly five spaces, each at a drawn offset plus its row's base:
			// 0 to 10, 11 to 21, 22 to 31, 22 to 32 and 33 to 40. Rows hold 11, 11, 11 and 8
			// slots, so the first, second and fourth rows get one space each and the third row
			// gets two. Inserts run left to right, so each base already counts the spaces placed
			// before it. For example, draws 4 and 7 put spaces at index 4 and index 18.
			if (keypadType == KEYPAD_TYPE_QWERTY || keypadType == KEYPAD_TYPE_QWERTY_SHIFT) {
				{
					designatedOrder = prng.nextInt(11);
					keyOrder.insert(designatedOrder + 0, ' ');
				}
				{
					designatedOrder = prng.nextInt(11);
					keyOrder.insert(designatedOrder + 11, ' ');
				}
				{
					designatedOrder = prng.nextInt(10);
					keyOrder.insert(designatedOrder + 22, ' ');
				}
				{
					designatedOrder = prng.nextInt(11);
					keyOrder.insert(designatedOrder + 22, ' ');
				}
				{
					designatedOrder = prng.nextInt(8);
					keyOrder.insert(designatedOrder + 33, ' ');
				}
			} else if (keypadType == KEYPAD_TYPE_ALTERNATE || keypadType == KEYPAD_TYPE_ALTERNATE_SHIFT) {
				{
					designatedOrder = prng.nextInt(11);
					keyOrder.insert(designatedOrder + 0, ' ');
				}
				int insertedLen = currentLen;
				while (insertedLen < loopLen) {
					designatedOrder = prng.nextInt(currentLen - 11);
					keyOrder.insert(designatedOrder + 11, ' ');
					int newSize = keyOrder.length();

					if (insertedLen < newSize) {
						insertedLen = newSize;
					}
				}
			} else {
				// Other types get paddingCount spaces, each before a character, with the bound
				// growing by one after each insert. With ten characters and paddingCount 4 the
				// draws come from 0..9, 0..10, 0..11 and 0..12, so a space is never placed after
				// the last character.
				while (currentLen < loopLen) {
					designatedOrder = prng.nextInt(currentLen);
					keyOrder.insert(designatedOrder, ' ');
					int newSize = keyOrder.length();

					if (currentLen < newSize) {
						currentLen = newSize;
					}
				}
			}
		} catch (NoSuchAlgorithmException e) {
			if (Global.debug) {
				Log.d(Utils.decode(""), e.getStackTrace().toString());
			}
		}

		// SPECIAL gets a looked-up string appended after the spaces are placed, so that string
		// always ends keyOrder.
		if (keypadType == KEYPAD_TYPE_SPECIAL)
			keyOrder.append(AlgorithmNames.lookup(""));
		return spaceIndices;
	}

	/**
	 * Resolves the five key background ids; getIdentifier returns 0 for a name it cannot find.
	 * createKeyboardLayOut calls this before its first applyKeyBackground, which reads these ids
	 * for character keys.
	 */
	private void loadKeyBackgroundIds() {
		normalKeyBg = resources.getIdentifier(Utils.decode(""),
				AlgorithmNames.lookup(""), packageName);
		specialKeyBg = resources.getIdentifier(Utils.decode(""),
				AlgorithmNames.lookup(""), packageName);
		normalKeyBgPressed = resources.getIdentifier(Utils.decode(""),
				AlgorithmNames.lookup(""), packageName);
		letterKeyBg = resources.getIdentifier(Utils.decode(""),
				AlgorithmNames.lookup(""), packageName);
		letterKeyBgPressed = resources.getIdentifier(Utils.decode(""),
				AlgorithmNames.lookup(""), packageName);
	}

	/**
	 * Sets the keypad state and builds the view in a fixed order. keyOrder is filled for the type,
	 * then initReArrange inserts the dummy spaces, which is why keypadType and paddingCount are
	 * set first. Spaces from seq are copied in, and the root layout is inflated and added.
	 * createKeyboardLayOut runs only after that, since it finds the rows with findViewById among
	 * this view's children.
	 */
	private void initKeypad(int type, int padCount, StringBuffer seq, int shiftLevel,
			boolean shuffle, boolean silent, int inputMode) {
		keypadType = type;
		paddingCount = padCount;
		// keyOrder is replaced here, so no characters or spaces carry over from an earlier build.
		keyOrder = new StringBuffer(50);
		this.shiftLevel = shiftLevel;
		shuffled = shuffle;
		silentKeys = silent;
		this.inputMode = inputMode;

		int i;
		switch (type) {
		case KEYPAD_TYPE_NUMBER:
			for (i = 0; i < letterChars.length; i++)
				keyOrder.append((char) letterChars[i]);

			break;

		case KEYPAD_TYPE_QWERTY:
			for (i = 0; i < digitChars.length; i++)
				keyOrder.append((char) digitChars[i]);
			break;

		case KEYPAD_TYPE_QWERTY_SHIFT:
			for (i = 0; i < upperChars.length; i++)
				keyOrder.append((char) upperChars[i]);
			break;

		case KEYPAD_TYPE_ALTERNATE:
			for (i = 0; i < symbolChars.length; i++)
				keyOrder.append((char) symbolChars[i]);
			break;

		case KEYPAD_TYPE_ALTERNATE_SHIFT:
			for (i = 0; i < specialChars.length; i++)
				keyOrder.append((char) specialChars[i]);
			break;

		case KEYPAD_TYPE_SPECIAL:
			for (i = 0; i < controlChars.length; i++)
				keyOrder.append((char) controlChars[i]);
			break;

		default:
			break;
		}

		initReArrange(type);

		// Each space in seq is inserted at its own index, left to right, on top of the spaces
		// initReArrange already placed. For example, seq " a b" turns "xyz" into " x yz".
		if (seq != null && seq.length() > 0)
			copySpacePositions(seq, keyOrder);
		resources = getResources();
		packageName = context.getPackageName();

		int layoutId = resources.getIdentifier(
				AlgorithmNames.lookup(""),
				Utils.decode(""), packageName);

		// The service name comes from a lookup, and the cast requires it to name the layout
		// inflater service.
		inflater = (LayoutInflater) context
				.getSystemService(AlgorithmNames.lookup(""));

		// The layout is inflated without a parent and then attached with addView, which makes its
		// rows reachable through findViewById on this view.
		keypadRootView = inflater.inflate(layoutId, null);

		int rootViewBackgroundId = resources.getIdentifier(
				Utils.decode(""),
				AlgorithmNames.lookup(""), packageName);

		keypadRootView.setBackgroundResource(rootViewBackgroundId);

		addView(keypadRootView);
		createKeyboardLayOut();

		// onTouch returns false, so this listener never consumes a touch; touch-mode input is
		// handled in onInterceptTouchEvent.
		setOnTouchListener(this);
	}

	/**
	 * Inserts dummy spaces by the same rules as insertRandomSpaces and records each raw draw,
	 * before its row base is added, in spaceIndices. When Utils.getReArrangeKeypad is false, the
	 * list is saved to one of three stores shared by keypad group: text (QWERTY, ALTERNATE and
	 * their shift types), symbol (SYMBOL, SYMBOL_SHIFT, SPECIAL) or number (all others). If the
	 * algorithm is missing, the list stays empty and is still saved, so the next initReArrange
	 * draws again.
	 */
	private void shuffleAndSaveKeys(Context context) {
		int currentLen = keyOrder.length();
		int loopLen = currentLen + paddingCount;
		ArrayList<Integer> spaceIndices = new ArrayList<Integer>();
		SecureRandom prng;

		try {
			int designatedOrder;

			prng = SecureRandom.getInstance(AlgorithmNames.lookup(""));

			if (keypadType == KEYPAD_TYPE_QWERTY || keypadType == KEYPAD_TYPE_QWERTY_SHIFT) {
				{
					designatedOrder = prng.nextInt(11);
					keyOrder.insert(designatedOrder + 0, ' ');
					// Because the raw draw is stored, applySavedShuffle must add back the same
					// bases in the same order; a stored 7 for the second space becomes index 18.
					spaceIndices.add(designatedOrder);
				}
				{
					designatedOrder = prng.nextInt(11);
					keyOrder.insert(designatedOrder + 11, ' ');
					spaceIndices.add(designatedOrder);
				}
				{
					designatedOrder = prng.nextInt(10);
					keyOrder.insert(designatedOrder + 22, ' ');
					spaceIndices.add(designatedOrder);
				}
				{
					designatedOrder = prng.nextInt(11);
					keyOrder.insert(designatedOrder + 22, ' ');
					spaceIndices.add(designatedOrder);
				}
				{
					designatedOrder = prng.nextInt(8);
					keyOrder.insert(designatedOrder + 33, ' ');
					spaceIndices.add(designatedOrder);
				}
			} else if (keypadType == KEYPAD_TYPE_ALTERNATE || keypadType == KEYPAD_TYPE_ALTERNATE_SHIFT) {
				{
					designatedOrder = prng.nextInt(11);
					keyOrder.insert(designatedOrder + 0, ' ');
					spaceIndices.add(designatedOrder);
				}
				int insertedLen = currentLen;
				while (insertedLen < loopLen) {
					designatedOrder = prng.nextInt(currentLen - 11);
					keyOrder.insert(designatedOrder + 11, ' ');
					// ALTERNATE draws after the first are stored without their base of 11.
					spaceIndices.add(designatedOrder);
					int newSize = keyOrder.length();

					if (insertedLen < newSize) {
						insertedLen = newSize;
					}
				}
			} else {
				while (currentLen < loopLen) {
					designatedOrder = prng.nextInt(currentLen);
					keyOrder.insert(designatedOrder, ' ');
					// Here the draw is the absolute index, so it is stored and replayed as it is.
					spaceIndices.add(designatedOrder);
					int newSize = keyOrder.length();

					if (currentLen < newSize) {
						currentLen = newSize;
					}
				}
			}
		} catch (NoSuchAlgorithmException e) {
			if (Global.debug) {
				Log.d(Utils.decode(""),
						e.getStackTrace().toString());
			}
		}

		if (keypadType == KEYPAD_TYPE_SPECIAL)
			keyOrder.append(AlgorithmNames.lookup(""));
		// With getReArrangeKeypad set, the positions serve only this build and nothing is saved.
		if (!Utils.getReArrangeKeypad(this.context)) {
			{
				if ((keypadType == KEYPAD_TYPE_QWERTY_SHIFT) || (keypadType == KEYPAD_TYPE_QWERTY)
						|| (keypadType == KEYPAD_TYPE_ALTERNATE_SHIFT) || (keypadType == KEYPAD_TYPE_ALTERNATE)) {
					Utils.saveDummyTextIndexList(this.context, spaceIndices);
				} else if ((keypadType == KEYPAD_TYPE_SYMBOL) || (keypadType == KEYPAD_TYPE_SYMBOL_SHIFT)
						|| (keypadType == KEYPAD_TYPE_SPECIAL)) {
					Utils.saveDummySymbolIndexList(this.context, spaceIndices);
				} else {
					Utils.saveDummyNumberIndexList(this.context, spaceIndices);
				}
			}
		}

	}

	/**
	 * Rebuilds the dummy spaces from a saved list in storage order, adding back the row bases that
	 * shuffleAndSaveKeys left out. These are 0, 11, 22, 22 and 33 for QWERTY types, 0 and then 11
	 * for ALTERNATE, and none for other types. For example, a QWERTY list [3, 5, 0, 9, 2] puts
	 * spaces at 3, 16, 22, 31 and 35. A QWERTY list needs at least five entries, or List.get
	 * throws IndexOutOfBoundsException.
	 */
	private void applySavedShuffle(Context context,
			ArrayList<Integer> dummyListFromStorage) {
		keyOrder.length();
		int listPosition = 0;

		try {
			int designatedOrder;

			// The instance is discarded; all that matters is the NoSuchAlgorithmException it may
			// throw, in which case no spaces are replayed.
			SecureRandom.getInstance(Utils.decode(""));

			if (keypadType == KEYPAD_TYPE_QWERTY || keypadType == KEYPAD_TYPE_QWERTY_SHIFT) {
				{
					designatedOrder = ((int) (((int) (((Integer) dummyListFromStorage
							.get(listPosition)).intValue())))) + 0;
					keyOrder.insert(designatedOrder, ' ');
					listPosition++;
				}
				{
					designatedOrder = ((int) (((int) (((Integer) dummyListFromStorage
							.get(listPosition)).intValue())))) + 11;
					keyOrder.insert(designatedOrder, ' ');
					listPosition++;
				}
				{
					designatedOrder = ((int) (((int) (((Integer) dummyListFromStorage
							.get(listPosition)).intValue())))) + 22;
					keyOrder.insert(designatedOrder, ' ');
					listPosition++;
				}
				{
					designatedOrder = ((int) (((int) (((Integer) dummyListFromStorage
							.get(listPosition)).intValue())))) + 22;
					keyOrder.insert(designatedOrder, ' ');
					listPosition++;
				}
				{
					designatedOrder = ((int) (((int) (((Integer) dummyListFromStorage
							.get(listPosition)).intValue())))) + 33;
					keyOrder.insert(designatedOrder, ' ');
					listPosition++;
				}
			} else if (keypadType == KEYPAD_TYPE_ALTERNATE || keypadType == KEYPAD_TYPE_ALTERNATE_SHIFT) {
				{
					designatedOrder = ((int) (((int) (((Integer) dummyListFromStorage
							.get(listPosition)).intValue())))) + 0;
					keyOrder.insert(designatedOrder, ' ');
					listPosition++;
				}
				// For ALTERNATE every stored entry after the first is replayed, so the space count
				// follows the list rather than paddingCount.
				while (listPosition < dummyListFromStorage.size()) {
					designatedOrder = ((int) (((int) (((Integer) dummyListFromStorage
							.get(listPosition)).intValue())))) + 11;
					keyOrder.insert(designatedOrder, ' ');
					listPosition++;
				}
			} else {
				while (listPosition < dummyListFromStorage.size()) {
					designatedOrder = ((int) (((int) (((Integer) dummyListFromStorage
							.get(listPosition)).intValue()))));
					keyOrder.insert(designatedOrder, ' ');
					listPosition++;
				}
			}
		} catch (NoSuchAlgorithmException e) {
			if (Global.debug) {
				Log.d(AlgorithmNames.lookup(""),
						e.getStackTrace().toString());
			}
		}

		// Appended after the spaces, matching the SPECIAL append in shuffleAndSaveKeys.
		if (keypadType == KEYPAD_TYPE_SPECIAL)
			keyOrder.append(Utils.decode(""));
	}

	/**
	 * Inserts a space into to at every index where from has one. The scan runs left to right, so
	 * earlier inserts have already brought to into line with from; characters of from other than
	 * spaces are ignored.
	 */
	private void copySpacePositions(StringBuffer from, StringBuffer to) {
		int i;
		int len = from.length();

		for (i = 0; i < len; i++) {
			if (from.charAt(i) == ' ')
				to.insert(i, ' ');
		}
	}

	/**
	 * Returns the class-wide galaxyTabSupport setting that the layout and warning checks read.
	 */
	public static int getGalaxyTabSupport() {
		return galaxyTabSupport;
	}

	/**
	 * Makes a copy of bitmap with transparent rounded corners. An opaque rounded rectangle is
	 * drawn on a cleared ARGB_8888 canvas, then SRC_IN draws the bitmap only where that rectangle
	 * has alpha. Only the alpha of the paint color matters for the mask, and the source bitmap is
	 * left as it is.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPixelSize) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, w, h);
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPixelSize, roundPixelSize, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Decodes the resource and rounds it with a radius of 12 pixels. It then recycles the decoded
	 * bitmap, which is no longer needed once drawn into the new one.
	 */
	public static Drawable getRoundedDrawable(Resources resources, int imageResId) {
		Bitmap bitmap = BitmapFactory.decodeResource(resources, imageResId);
		Drawable backgroundImg = new BitmapDrawable(resources,
				getRoundedCornerBitmap(bitmap, 12));
		bitmap.recycle();
		return backgroundImg;
	}

	/**
	 * Joins a looked-up prefix, Global.CMVP_MODULE_SUPPORT_MODE and a decoded suffix into one
	 * string.
	 */
	public static String getVersion() {
		return (new StringBuilder()).insert(0, AlgorithmNames.lookup(""))
				.append(Global.CMVP_MODULE_SUPPORT_MODE)
				.append(Utils.decode("")).append("").toString();
	}

	/**
	 * Computes every size the layout uses from the display metrics and one sample key image.
	 * scaleRate fits keySize images and keySize-1 gaps into the reference width minus twice the
	 * base margin; the gap is then rescaled, and leftPadding is recomputed to centre the row on
	 * the real screenWidth. For example, resScale 1.5, keyMargin 4, buttonHeight 2, image width
	 * 60, screenWidth 720 and 11 keys give gap 4, margin 3, scaleRate (720-6)/(660+40)=1.02, gap
	 * (int)4.08=4, key width 61, leftPadding (720-711)/2=4 and keyCenters 61, 126, 191 and so on.
	 */
	protected int DetectResolution() {
		displayInfo = new AlgorithmNames();
		displayInfo.init(context);
		displayInfo.detect();
		// screenHeight takes the short side and screenWidth the long side reported by displayInfo.
		screenHeight = displayInfo.getShortSide();
		screenWidth = displayInfo.getLongSide();
		dpiScale = displayInfo.getXdpi();
		resScale = displayInfo.getScale();
		int vKeyMargin = buttonHeight;
		if (vKeyMargin < 0)
			vKeyMargin = 4;
		int keySize;
		// keySize is the column count: 4 on the NUMBER keypad and 11 on every other type, matching
		// keysInRow in createKeyboardLayOut.
		if (keypadType == 4) {
			keySize = 4;
		} else {
			keySize = 11;
		}
		int keyMargin;
		{
			// The base gap depends on deviceType, resScale, keypad type and isTablet. For example,
			// a non-tablet with deviceType 9 and resScale 1.5 gets 12 on QWERTY and 3 on NUMBER.
			if (displayInfo.deviceType >= 9 && resScale < 2.0) {
				if (keypadType == KEYPAD_TYPE_NUMBER) {
					if (!displayInfo.isTablet)
						keyMargin = 3;
					else
						keyMargin = 4;
				} else {
					if (!displayInfo.isTablet)
						keyMargin = 12;
					else
						keyMargin = 4;
				}
			} else {
				if (keypadType == KEYPAD_TYPE_NUMBER) {
					if (displayInfo.isTablet)
						keyMargin = 7;
					else
						keyMargin = 4;
				} else {
					if (displayInfo.isTablet)
						keyMargin = 3;
					else
						keyMargin = 4;
				}
			}
		}
		keyGapWidth = (int) (keyMargin * resScale / 1.5f);
		leftPadding = (int) (vKeyMargin * resScale);
		int sampleKeyImgId;
		// The sample image sets the unscaled key width: NUMBER keypads measure a letter-digit
		// image and other keypads a digit image.
		if (keypadType == KEYPAD_TYPE_NUMBER) {
			sampleKeyImgId = resources.getIdentifier((new StringBuilder())
					.insert(0, keyImagePrefixes[PREFIX_LETTER_DIGIT])
					.append(AlgorithmNames.lookup(""))
					.toString(),
					Utils.decode(""), packageName);
		} else {
			sampleKeyImgId = resources.getIdentifier((new StringBuilder())
					.insert(0, keyImagePrefixes[PREFIX_DIGIT])
					.append(AlgorithmNames.lookup(""))
					.toString(),
					Utils.decode(""), packageName);
		}
		Drawable keyImgSize = resources.getDrawable(sampleKeyImgId);
		int result = keyImgSize.getIntrinsicWidth();
		float defaultScrWidth = screenWidth;
		// Some devices are scaled against a fixed reference width instead of screenWidth: 320 for
		// deviceType 2 or 3 on a small screen, 800 for deviceType 6 on a small screen, and 480 or
		// 800 by density for deviceType 8 when galaxyTabSupport is 1.
		if ((displayInfo.deviceType == 2 || displayInfo.deviceType == 3)
				&& displayInfo.isSmallScreen()) {
			defaultScrWidth = 320.0f;
		} else if (displayInfo.deviceType == 6 && displayInfo.isSmallScreen()) {
			defaultScrWidth = 800.0f;
		} else if (displayInfo.deviceType == 8) {
			if (galaxyTabSupport == 1) {
				if (displayInfo.isHighDensity()) {
					defaultScrWidth = 480.0f;
				} else {
					defaultScrWidth = 800.0f;
				}
			}
		}
		scaleRate = (defaultScrWidth - 0 - (leftPadding * 2))
				/ (result * keySize + keyGapWidth * (keySize - 1));

		keyGapWidth = (int) (keyMargin * scaleRate * resScale / 1.5f);
		// Row spacing doubles on high-density screens with deviceType 5 or more.
		if (displayInfo.deviceType >= 5 && displayInfo.isHighDensity()) {
			keyMarginH = keyGapWidth * 2;
		} else {
			keyMarginH = keyGapWidth;
		}

		leftGap = rightGap = keyGapWidth;
		leftPadding = (screenWidth - (Math.round(result * scaleRate) * keySize + keyGapWidth
				* (keySize - 1))) / 2;
		result = Math.round(result * scaleRate);
		keyCenters = new HashMap<Integer, Integer>();
		for (int i = 0; i < keySize; i++) {
			keyCenters.put(i + 1, Math.round(result * (i + 1) + keyGapWidth * i));
		}
		// createKeyboardLayOut ignores this return value and reads the fields instead.
		return screenWidth;
	}

	/**
	 * Returns the character key whose bounds contain the point, edges included, or null. The
	 * bounds are the positions computed in KeyInfoAddList, not the views' laid-out positions, so
	 * hits land only where the two agree. Where bounds touch, HashMap iteration order decides
	 * which key wins.
	 */
	public KeypadButton GetCurrentKeyInfo(int x, int y) {
		for (Map.Entry<Integer, Object> entry : keysById.entrySet()) {
			KeypadButton key = (KeypadButton) entry.getValue();
			if (x >= key.left && x <= key.right && y >= key.top
					&& y <= key.bottom) {
				// Both log calls run only when Global.debug is set.
				if (Global.debug) {
					Log.i(
							"",
							(new StringBuilder())
									.insert(0, AlgorithmNames.lookup(""))
									.append(Utils.decode(""))
									.append(AlgorithmNames.lookup(""))
									.append(Utils.decode(""))
									.append(key.label)
									.append(AlgorithmNames.lookup(""))
									.append(key.tag)
									.toString());
				}
				if (Global.debug) {
					Log.i(
							"",
							(new StringBuilder())
									.insert(0, Utils.decode(""))
									.append(key.left)
									.append(AlgorithmNames.lookup(""))
									.append(key.top)
									.append(Utils.decode(""))
									.append(key.right)
									.append(AlgorithmNames.lookup(""))
									.append(key.bottom)
									.toString());
				}
				return key;
			}
		}
		return null;
	}

	/**
	 * Records a character key's bounds for hit testing. x is leftPadding plus keyCol times the sum
	 * of key width and gap. y is topPadding plus keyMarginH times (row+1) plus key height times
	 * row, plus verticalGap times (row+1) on high-density screens, plus topOffset. For example,
	 * leftPadding 4, width 61, gap 4 and column 2 give x = 4+122+8 = 134.
	 */
	public void KeyInfoAddList(KeypadButton key, int keyCode, String imgSrc,
			int keyRow, int keyCol) {
		int keyX;
		int keyY;
		// The size is measured only once, from the first key recorded, and scaled by scaleRate, so
		// DetectResolution must already have set scaleRate.
		if (keyImageWidth == 0 || keyImageHeight == 0) {
			Rect size = getImageSize(imgSrc);
			keyImageWidth = size.right - size.left;
			keyImageHeight = size.bottom - size.top;

			keyImageWidth = Math.round((keyImageWidth * scaleRate));
			keyImageHeight = Math.round((keyImageHeight * scaleRate));
		}
		// In the fourth row the shift key sits before the first character key. Columns move right
		// by two when the shift key is wider than one and a half keys, else by one. For example,
		// spaceWidth 100 against width 61 (limit 91.5) moves column 0 to column 2.
		if (keyRow == 3) {
			if (spaceWidth > keyImageWidth * 1.5f)
				keyCol += 2;
			else
				keyCol += 1;

		}
		// leftGap equals keyGapWidth after DetectResolution, so both branches give the same x.
		if (keypadType == KEYPAD_TYPE_NUMBER) {
			keyX = leftPadding + keyImageWidth * keyCol + leftGap * keyCol;
		} else {
			keyX = leftPadding + keyImageWidth * keyCol + keyGapWidth * keyCol;
		}
		keyY = topPadding + keyMarginH + keyImageHeight * keyRow
				+ keyMarginH * keyRow;

		if (displayInfo.isHighDensity()) {
			keyY += verticalGap * (keyRow + 1);
		}
		// On high-density screens, bottomMargin is added only for rows after the fourth.
		if (displayInfo.isHighDensity() && keyRow > 3) {
			keyY += bottomMargin;
		}
		keyY += topOffset;
		key.setInfo(keyCode, keyX, keyY, keyImageWidth, keyImageHeight, keyRow,
				keyCol);

		// The key code here is the decoded character, so keysById is keyed by character.
		keysById.put(new Integer(keyCode), key);
	}

	/**
	 * Repeats the screen checks of createKeyboardLayOut and shows the same kind of warning without
	 * building anything. It reads displayInfo, so DetectResolution must have run first. The second
	 * check warns for the four listed screen sizes only when galaxyTabSupport is 0.
	 */
	public void SetCompleteButton(boolean extended) {

		if ((displayInfo.resolutionType == 3)
				&& ((getGalaxyTabSupport() == 0) || (getGalaxyTabSupport() == 1))) {
			Toast.makeText(context,
					AlgorithmNames.lookup(""),
					Toast.LENGTH_LONG).show();
		} else {
			if ((screenWidth == 1024 && screenHeight == 600)
					|| (screenWidth == 600 && screenHeight == 1024)
					|| (screenWidth == 800 && screenHeight == 600)
					|| (screenWidth == 600 && screenHeight == 800)) {
				if (getGalaxyTabSupport() == 0)
					Toast.makeText(context,
							Utils.decode(""),
							Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Lays out all keys: character rows from keyOrder, with the shift and delete keys framing the
	 * fourth row, then the bottom row from a layout table. It shows a toast and builds no keys
	 * when resolutionType is 3 with galaxyTabSupport 0 or 1, or when the screen is one of four
	 * listed sizes with galaxyTabSupport 0. Every size passes through scaleRate and
	 * nearestKeyPosition, and character keys are also recorded by KeyInfoAddList.
	 */
	protected void createKeyboardLayOut() {

		// Must come first, because displayInfo, scaleRate, the gaps, the paddings and keyCenters
		// are all set there.
		DetectResolution();
		if ((displayInfo.resolutionType == 3)
				&& ((getGalaxyTabSupport() == 0) || (getGalaxyTabSupport() == 1))) {
			Toast
					.makeText(
							context,
							AlgorithmNames.lookup(""),
							Toast.LENGTH_LONG).show();
		} else {
			if (((screenWidth == 1024 && screenHeight == 600)
					|| (screenWidth == 600 && screenHeight == 1024)
					|| (screenWidth == 800 && screenHeight == 600)
					|| (screenWidth == 600 && screenHeight == 800))
					&& getGalaxyTabSupport() == 0) {
				Toast.makeText(
						context,
						Utils.decode(""),
						Toast.LENGTH_LONG).show();
			} else {
				int endLen;
				int keysInRow;
				// The bottom-row table is layoutLetters for NUMBER, layoutEmptyNumeric for SPECIAL
				// and layoutDefault otherwise; isHidden swaps each for its hidden counterpart.
				int[][] defaultLayout = layoutDefault;
				if (isHidden) {
					defaultLayout = layoutHiddenDefault;
				}
				int[][] layout;
				if (keypadType == KEYPAD_TYPE_NUMBER) {
					if (isHidden) {
						layout = layoutHiddenLetters;
					} else
						layout = layoutLetters;
					resources.getIdentifier(spaceKeyImageLetters,
							AlgorithmNames.lookup(""), packageName);
					keysInRow = 4;
				} else {
					if (keypadType == KEYPAD_TYPE_SPECIAL) {
						if (isHidden) {
							layout = layoutHiddenNumeric;
						} else
							layout = layoutEmptyNumeric;
					} else
						layout = defaultLayout;
					resources.getIdentifier(spaceKeyImageNumbers,
							Utils.decode(""), packageName);
					keysInRow = 11;
				}
				// endLen is the length of the table initKeypad copied, so it counts real
				// characters only and not dummy spaces.
				switch (keypadType) {
				case KEYPAD_TYPE_NUMBER:
					endLen = letterChars.length;
					break;
				case KEYPAD_TYPE_QWERTY:
					endLen = digitChars.length;
					break;
				case KEYPAD_TYPE_QWERTY_SHIFT:
					endLen = upperChars.length;
					break;
				case KEYPAD_TYPE_ALTERNATE:
					endLen = symbolChars.length;
					break;
				case KEYPAD_TYPE_ALTERNATE_SHIFT:
					endLen = specialChars.length;
					break;
				case KEYPAD_TYPE_SPECIAL:
					endLen = controlChars.length;
					break;
				default:
					endLen = 0;
					break;
				}
				loadKeyBackgroundIds();

				Rect targetMargins;
				String resImgName = null;
				// keyIndex counts placed character keys and becomes their keyId and image number.
				// seqOrder is the read position in keyOrder, spaces included.
				int keyIndex = 0;
				int seqOrder = 0;
				// keys already placed from the layout table in the character rows
				int functionKeyCount = 0;
				LinearLayout.LayoutParams params;
				LinearLayout.LayoutParams paramsPop;
				KeypadButton key;
				for (int i = 0; i < keyRowsA; i++) {

					// The NUMBER keypad has three character rows, so the fourth-row function keys
					// are never built for it and functionKeyCount stays 0.
					if (keypadType == KEYPAD_TYPE_NUMBER && i == 3)
						break;
					LinearLayout keyRow = (LinearLayout) findViewById(resources
							.getIdentifier(rowIds[i], AlgorithmNames.lookup(""), packageName));

					for (int j = 0; j < keysInRow; j++) {
						// params sizes the function keys and paramsPop sizes the character and
						// dummy keys. Each slot gets fresh objects because width and height are
						// then set on them per key.
						params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						paramsPop=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					            LinearLayout.LayoutParams.WRAP_CONTENT);
						if (displayInfo.isHighDensity()) {
							paramsPop.topMargin = keyMarginH + verticalGap;
						} else {
							paramsPop.topMargin = keyMarginH;
						}
						paramsPop.bottomMargin = 0;
						if (displayInfo.isHighDensity()) {
							params.topMargin = keyMarginH + verticalGap;
						} else {
							params.topMargin = keyMarginH;
						}
						// Only the first row's character keys get topOffset as extra top margin.
						if (i == 0) {
							paramsPop.topMargin = paramsPop.topMargin + topOffset;
						}
						params.bottomMargin = 0;

						if (j == 0) {	//add margins - left
							params.leftMargin=leftPadding;
							params.rightMargin=0;
							
							// In the fourth row the shift key already takes leftPadding, so the
							// character key in column 0 is spaced by the gap alone.
							if(i==3 && keypadType!=4)
								paramsPop.leftMargin=keyGapWidth;
							else
								paramsPop.leftMargin=leftPadding;
							paramsPop.rightMargin=0;
						}
						else{
							if(keypadType==4){
								paramsPop.leftMargin=leftGap;
								paramsPop.rightMargin=0;
								params.leftMargin=rightGap;
								params.rightMargin=0;
								
								// The hidden NUMBER keypad gets a 15-pixel bottom margin under its
								// third row, for every column but the first.
								if((isHidden)&&(i==2)){
									paramsPop.bottomMargin=15;
								}
							}
							else{
								paramsPop.leftMargin=keyGapWidth;
								paramsPop.rightMargin=0;
								params.leftMargin=rightGap;
								params.rightMargin=0;
							}
						}
						
						if (i == 3) {	//add margins - bottom
							if (Global.debug) {
								Log.d("",
										(new StringBuilder())
												.insert(
														0,
														Utils.decode(""))
												.append(screenWidth)
												.append(AlgorithmNames.lookup(""))
												.append(screenHeight)
												.append(Utils.decode(""))
												.append(bottomMargin).toString());
							}

							// Sets the fourth-row bottom margin on high-density screens. A
							// positive bottomMargin is capped at 50 and a negative one raised to
							// -5, so 70 becomes 50 and -8 becomes -5. The cap is written back to
							// the field; in other cases the margin stays 0.
							if (displayInfo.isHighDensity() && screenHeight != 0 && screenWidth != 0
									&& bottomMargin >= 1) {
								if (bottomMargin >= 50) {
									bottomMargin = 50;
									if (Global.debug)
										Log.d("",
												(new StringBuilder())
														.insert(
																0,
																AlgorithmNames.lookup(""))
														.append(bottomMargin).toString());
								} else {
									if (Global.debug)
										Log.d(
												"",
												(new StringBuilder())
														.insert(
																0,
																Utils.decode(""))
														.append(bottomMargin).toString());
								}
								paramsPop.bottomMargin=bottomMargin;
								params.bottomMargin=bottomMargin;
							} else {
								if (displayInfo.isHighDensity() && screenHeight != 0 && screenWidth != 0) {
									if (bottomMargin < 0) {
										if (bottomMargin < -5)
											bottomMargin = -5;

										paramsPop.bottomMargin=bottomMargin;
										params.bottomMargin=bottomMargin;
									}
								}
							}
							// first function key of the last row
							if (j == 0) {
								// Types 6 and 8 are the two shift types; for them upperCaseFlag
								// chooses between two image names for the shift key.
								if ((keypadType == 6) || (keypadType == 8)) {
									if (upperCaseFlag)
										resImgName = new StringBuilder()
												.insert(0, keyImagePrefixes[PREFIX_BUTTON])
												.append(AlgorithmNames.lookup("")).toString();
									else
										resImgName = new StringBuilder()
												.insert(0, keyImagePrefixes[PREFIX_BUTTON])
												.append("").toString();
								} else
									resImgName = new StringBuilder()
											.insert(0, keyImagePrefixes[PREFIX_BUTTON])
											.append(Utils.decode("")).toString();
								// The key code is KEY_SHIFT from layoutDefault[0][1], a negative
								// id, so the key gets the state-list background.
								key = new KeypadButton(
										context,
										KeypadView.layoutDefault[0][1]);

								targetMargins = applyKeyBackground(key,
										resImgName, (new StringBuilder())
												.insert(0, resImgName)
												.append(AlgorithmNames.lookup("")).toString());

								key.setOnClickListener(this);
								// The width is snapped to a whole number of key spans and the
								// height is only scaled. Both read targetMargins, so the image
								// must resolve.
								params.width = nearestKeyPosition(Math
										.round(targetMargins.right * scaleRate));
								params.height = Math.round(targetMargins.bottom
										* scaleRate);
								key.setLayoutParams(params);
								key.setFocusable(false);
								if ((keypadType == 6) || (keypadType == 8))
									key.setContentDescription(Utils.decode(""));
								else
									key.setContentDescription(AlgorithmNames.lookup(""));

								keyRow.addView(key);

								if (silentKeys) {
									if (Global.debug)
										Log.d(Utils.decode(""),
												AlgorithmNames.lookup(""));
									key.setSoundEffectsEnabled(false);
								}

								// Counting this key makes the bottom-row loop skip layoutDefault
								// row 0.
								functionKeyCount++;
								getImageSize(resImgName);
								// KeyInfoAddList uses this width to shift the columns of this row.
								spaceWidth = Math.round((targetMargins.right - targetMargins.left)
										* scaleRate);
							}

							// function key closing the last row
							if (j == 8) {
								// The image number and key code come from layoutDefault[1], the
								// delete key.
								resImgName = new StringBuilder()
										.insert(0, keyImagePrefixes[PREFIX_BUTTON])
										.append(
												layoutDefault[1][0]).toString();
								key = new KeypadButton(context,
										layoutDefault[1][1]);

								targetMargins = applyKeyBackground(key,
										resImgName, (new StringBuilder())
												.insert(0, resImgName)
												.append(Utils.decode("")).toString());

								key.setOnClickListener(this);
								params.width = nearestKeyPosition(Math
										.round(targetMargins.right * scaleRate));
								params.height = Math.round(targetMargins.bottom
										* scaleRate);
								key.setLayoutParams(params);

								key.setFocusable(false);
								if (describeKeys)
									key.setContentDescription(AlgorithmNames.lookup(""));
								else
									key.setContentDescription(Utils.decode(""));

								keyRow.addView(key);

								if (silentKeys) {
									if (Global.debug)
										Log.d(AlgorithmNames.lookup(""),
												Utils.decode(""));
									key.setSoundEffectsEnabled(false);
								}

								functionKeyCount++;
								// Ends the row before the character block runs for column 8, which
								// leaves eight character slots (columns 0 to 7) in this row.
								break;
							}
						}

						// When keyOrder runs out, the current row ends.
						if (seqOrder < keyOrder.length()) {
							char c = keyOrder.charAt(seqOrder);
							seqOrder++;

							// A space becomes a dummy key with id KEY_DUMMY, which takes the next
							// slot but no keyIndex. This view sets no click listener on it and
							// never adds it to keysById, and onTouch returns false, so pressing it
							// reports nothing through onClick or the hit test.
							if ((char) c == ' ') {
								key = new KeypadButton(context,
										KeypadView.KEY_DUMMY);
								if (keypadType == KEYPAD_TYPE_NUMBER) {
									resImgName = spaceKeyImageLetters;
								} else {
									resImgName = spaceKeyImageNumbers;
								}
								targetMargins = applyKeyBackground(key,
										resImgName, resImgName);

								key.setOnTouchListener(this);
								paramsPop.width = nearestKeyPosition(Math
										.round(targetMargins.right * scaleRate));
								paramsPop.height = Math.round(targetMargins.bottom
										* scaleRate);
								key.setLayoutParams(paramsPop);
								key.setContentDescription("");
								keyRow.addView(key);
							} else {
								// Once endLen characters are placed the current row ends, but
								// later rows can still get dummy keys from any spaces left in
								// keyOrder.
								if (endLen <= keyIndex)
									break;
								// The image is chosen from the decoded character.
								c = (char) TransKeyCipher.DEC_WORD(c);
								// Letters use their alphabet position, so 'c' gives the prefix
								// plus 2; digits and other symbols use the key's position
								// keyIndex, not the character. Symbols at keyIndex below 10, or
								// from 21 on, use the symbol prefix, shifted down by 11 from 21,
								// so keyIndex 23 gives 12. Those from 10 to 20 use the digit
								// prefix. A whitespace character keeps the previous resImgName.
								if (Character.isLowerCase(c)) {
									resImgName = new StringBuilder()
											.insert(0, keyImagePrefixes[PREFIX_LOWER])
											.append(
													((char) c - 'a')).toString();
								} else if (Character.isUpperCase(c)) {
									resImgName = new StringBuilder()
											.insert(0, keyImagePrefixes[PREFIX_UPPER])
											.append(
													((char) c - 'A')).toString();
								} else if (Character.isDigit(c)) {
									if (keypadType == KEYPAD_TYPE_NUMBER) {
										resImgName = new StringBuilder()
												.insert(0,
														keyImagePrefixes[PREFIX_LETTER_DIGIT])
												.append(keyIndex).toString();
									} else {
										resImgName = new StringBuilder()
												.insert(0,
														keyImagePrefixes[PREFIX_DIGIT])
												.append(keyIndex).toString();
									}
								} else if (!Character.isSpace(c)) {

									if (keyIndex < 10 || keyIndex >= 21) {
										int symbolIndex;
										if (keyIndex >= 21) {
											symbolIndex = keyIndex - 11;
										} else
											symbolIndex = keyIndex;
										resImgName = new StringBuilder()
												.insert(0,
														keyImagePrefixes[PREFIX_SYMBOL])
												.append(symbolIndex).toString();
									} else {
										resImgName = new StringBuilder()
												.insert(0,
														keyImagePrefixes[PREFIX_DIGIT])
												.append(keyIndex).toString();
									}
								}

								// keyId is keyIndex, which is non-negative, so applyKeyBackground
								// gives the key a character background.
								key = new KeypadButton(context,
										keyIndex);
								key.setClickable(true);
								if (describeKeys)
									key.setContentDescription(
											resolveKeyLabel(String.valueOf(c)));
								else
									key.setContentDescription(AlgorithmNames.lookup(""));

								targetMargins = applyKeyBackground(key,
										resImgName, (new StringBuilder())
												.insert(0, resImgName)
												.append(Utils.decode("")).toString());
								// In touch mode the key is reported by onInterceptTouchEvent, not
								// by a click listener.
								if (inputMode == 0)
									key.setOnTouchListener(this);
								else
									key.setOnClickListener(this);
								paramsPop.width = nearestKeyPosition(Math
										.round(targetMargins.right * scaleRate));
								paramsPop.height = Math.round(targetMargins.bottom
										* scaleRate);
								key.setLayoutParams(paramsPop);
								key.setFocusable(false);
								keyRow.addView(key);
								// Recorded with the decoded character as its code and slot (i, j),
								// where j counts dummy slots too.
								KeyInfoAddList(key, c, resImgName, i, j);
								keyIndex++;
							}
						} else {

							break;
						}
					}
				}
				LinearLayout keyRow = (LinearLayout) findViewById(resources
						.getIdentifier(rowIds[4], AlgorithmNames.lookup(""),
								packageName));
				int bottomKeyCount = 0;
				// Starts after the layout rows already placed in the fourth row.
				for (int i = functionKeyCount; i < layout.length; i++) {
					// Skipping the clear key advances i within the same pass, so the next entry is
					// built in its place. For layoutLetters without useAltLabels, delete is built,
					// then done takes clear's place, and the loop ends.
					if (((displayInfo.deviceType == 8) && (galaxyTabSupport == 1))
							&& (layout[i][1] == KeypadView.KEY_CLEAR)) {
						i += 1;
					} else if (((keypadType == KEYPAD_TYPE_NUMBER))
							&& ((!useAltLabels) && (layout[i][1] == KeypadView.KEY_CLEAR))) {
						i += 1;
					}
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Hidden NUMBER keys get no vertical margins.
					if ((!isHidden) || (keypadType != KEYPAD_TYPE_NUMBER)) {
						params2.topMargin = keyMarginH;
						params2.bottomMargin = keyMarginH;
					}
					if (bottomKeyCount == 0) {
						bottomKeyCount++;
						params2.leftMargin = leftPadding;
						params2.rightMargin = 0;
					} else {
						if (keypadType == KEYPAD_TYPE_NUMBER)
							params2.leftMargin = leftGap;
						else
							params2.leftMargin = rightGap;
						params2.rightMargin = 0;
						bottomKeyCount++;
					}

					// This writes into the shared static table, so the change stays for every
					// later keypad built from that table.
					if ((layout[i][0] == 11) && (shiftLevel > 0))
						layout[i][0] = 12;
					if (keypadType == KEYPAD_TYPE_NUMBER) {
						if (!isHidden) {
							// The conditions reduce to KEY_DELETE with deviceType 1 or more. That
							// key gets the alternate suffix when useAltLabels is set, unless
							// deviceType is 8 with galaxyTabSupport 1.
							if (((layout[i][1] == KeypadView.KEY_DELETE) && (displayInfo.deviceType >= 8))
									|| ((layout[i][1] == KeypadView.KEY_DELETE) && (displayInfo.deviceType >= 1))
									|| ((layout[i][1] == KeypadView.KEY_DELETE) && (displayInfo.deviceType >= 2))
									|| ((layout[i][1] == KeypadView.KEY_DELETE) && (displayInfo.deviceType >= 3))
									|| ((layout[i][1] == KeypadView.KEY_DELETE) && (displayInfo.deviceType >= 4))
									|| ((layout[i][1] == KeypadView.KEY_DELETE) && (displayInfo.deviceType >= 5))
									|| ((layout[i][1] == KeypadView.KEY_DELETE) && (displayInfo.deviceType >= 11))
									|| ((layout[i][1] == KeypadView.KEY_DELETE) && (displayInfo.deviceType >= 6))) {

								if (!useAltLabels)
									resImgName = new StringBuilder()
											.insert(0, keyImagePrefixes[PREFIX_SPECIAL])
											.append(layout[i][0]).toString();
								else if (((displayInfo.deviceType != 8) || (galaxyTabSupport != 1)))
									resImgName = new StringBuilder()
											.insert(0, keyImagePrefixes[PREFIX_SPECIAL])
											.append(layout[i][0])
											.append(Utils.decode("")).toString();
								else
									resImgName = new StringBuilder()
											.insert(0, keyImagePrefixes[PREFIX_SPECIAL])
											.append(layout[i][0]).toString();
							} else {
								resImgName = new StringBuilder()
										.insert(0, keyImagePrefixes[PREFIX_SPECIAL])
										.append(layout[i][0]).toString();
							}
						}
					} else if (((layout[i][1] == KeypadView.KEY_SPACE) && (displayInfo.deviceType >= 8))) {
						if (((displayInfo.deviceType == 8) && (galaxyTabSupport == 1)))
							if (!isHidden)
								resImgName = new StringBuilder()
										.insert(0, keyImagePrefixes[PREFIX_BUTTON])
										.append(layout[i][0]).toString();
							else
								resImgName = new StringBuilder()
										.insert(0, keyImagePrefixes[PREFIX_BUTTON])
										.append(layout[i][0])
										.append(AlgorithmNames.lookup("")).toString();
						else if (isHidden)
							resImgName = new StringBuilder()
									.insert(0, keyImagePrefixes[PREFIX_BUTTON])
									.append(layout[i][0])
									.append(Utils.decode("")).toString();
						else
							resImgName = new StringBuilder()
									.insert(0, keyImagePrefixes[PREFIX_BUTTON])
									.append(layout[i][0])
									.append(AlgorithmNames.lookup("")).toString();
					} else {
						// Other keys use the button prefix and the image number, and one
						// particular name is then suffixed according to hidden mode.
						if (displayInfo.deviceType < 8) {
							resImgName = new StringBuilder()
									.insert(0, keyImagePrefixes[PREFIX_BUTTON])
									.append(layout[i][0]).toString();
							if (resImgName.equals(Utils.decode(""))) {
								if (isHidden)
									resImgName = new StringBuilder()
											.insert(0, keyImagePrefixes[PREFIX_BUTTON])
											.append(layout[i][0])
											.append(AlgorithmNames.lookup("")).toString();
								else
									resImgName = new StringBuilder()
											.insert(0, keyImagePrefixes[PREFIX_BUTTON])
											.append(layout[i][0])
											.append(Utils.decode("")).toString();
							}
						} else {
							resImgName = new StringBuilder()
									.insert(0, keyImagePrefixes[PREFIX_BUTTON])
									.append(layout[i][0]).toString();
							if (resImgName.equals(AlgorithmNames.lookup("")) && isHidden)
								resImgName = new StringBuilder()
										.insert(0, resImgName)
										.append(
												Utils.decode("")).toString();

						}
					}
					key = new KeypadButton(context, layout[i][1]);
					// For ten particular image names, keyLayoutVariant 1 to 7 appends a variant
					// suffix.
					if (resImgName.equals(
							AlgorithmNames.lookup(""))
							|| resImgName
									.equals(
											Utils.decode(""))
							|| resImgName
									.equals(
											AlgorithmNames.lookup(""))
							|| resImgName
									.equals(
											Utils.decode(""))
							|| resImgName
									.equals(
											AlgorithmNames.lookup(""))
							|| resImgName
									.equals(
											Utils.decode(""))
							|| resImgName
									.equals(
											AlgorithmNames.lookup(""))
							|| resImgName
									.equals(
											Utils.decode(""))
							|| resImgName
									.equals(
											AlgorithmNames.lookup(""))
							|| resImgName
									.equals(
											Utils.decode(""))) {
						switch (keyLayoutVariant) {
						case 1:
							resImgName = new StringBuilder().insert(0,
									resImgName).append(
									AlgorithmNames.lookup("")).toString();
							break;
						case 2:
							resImgName = new StringBuilder().insert(0,
									resImgName).append(
									Utils.decode("")).toString();
							break;
						case 3:
							resImgName = new StringBuilder().insert(0,
									resImgName).append(
									AlgorithmNames.lookup("")).toString();
							break;
						case 4:
							resImgName = new StringBuilder().insert(0,
									resImgName).append(
									AlgorithmNames.lookup("")).toString();
							break;
						case 5:
							resImgName = new StringBuilder().insert(0,
									resImgName).append(
									AlgorithmNames.lookup("")).toString();
							break;
						case 6:
							resImgName = new StringBuilder().insert(0,
									resImgName).append(
									Utils.decode("")).toString();
							break;
						case 7:
							resImgName = new StringBuilder().insert(0,
									resImgName).append(
									Utils.decode("")).toString();
							break;
						default:
							break;
						}
					}

					// The pressed image is named by adding a fixed suffix to resImgName.
					targetMargins = applyKeyBackground(key,
							resImgName, (new StringBuilder())
									.insert(0, resImgName)
									.append(Utils.decode("")).toString());

					// Bottom-row keys always use the click listener, in touch mode too, since they
					// are not in keysById.
					key.setOnClickListener(this);
					params2.width = nearestKeyPosition(Math
							.round(targetMargins.right * scaleRate));
					params2.height = Math.round(targetMargins.bottom
							* scaleRate);
					key.setLayoutParams(params2);
					key.setFocusable(false);
					// Function-key descriptions depend on hidden mode; in hidden mode done, clear
					// and delete get none here.
					if (isHidden) {
						if ((key.keyId == KeypadView.KEY_MODE_SWITCH))
							key.setContentDescription(AlgorithmNames.lookup(""));
						else if ((key.keyId == KeypadView.KEY_SYMBOL_SWITCH)) {
							key.setContentDescription(
									Utils
											.decode(""));
						} else if ((key.keyId == KeypadView.KEY_LANGUAGE)) {
							key.setContentDescription(AlgorithmNames.lookup(""));
						}
					} else {
						if ((key.keyId == KeypadView.KEY_MODE_SWITCH)) {
							key.setContentDescription(Utils.decode(""));
						} else if ((key.keyId == KeypadView.KEY_SYMBOL_SWITCH)) {
							key.setContentDescription(AlgorithmNames.lookup(""));
						} else if ((key.keyId == KeypadView.KEY_LANGUAGE)) {
							key.setContentDescription(Utils.decode(""));
						} else if ((key.keyId == KeypadView.KEY_DONE)) {
							key.setContentDescription(AlgorithmNames.lookup(""));
						} else if ((key.keyId == KeypadView.KEY_CLEAR)) {
							key.setContentDescription(Utils.decode(""));
						} else if ((key.keyId == KeypadView.KEY_DELETE)) {
							key.setContentDescription(AlgorithmNames.lookup(""));
						}
					}
					// With describeKeys, only the space key gets a description here. Without it,
					// every key outside the six listed gets a generic description.
					if (describeKeys) {
						if (key.keyId == KEY_SPACE)
							key.setContentDescription(Utils.decode(""));
					} else {
						if ((key.keyId != KeypadView.KEY_MODE_SWITCH)
								&& (key.keyId != KeypadView.KEY_SYMBOL_SWITCH)
								&& (key.keyId != KeypadView.KEY_LANGUAGE)
								&& (key.keyId != KeypadView.KEY_DONE)
								&& (key.keyId != KeypadView.KEY_CLEAR)
								&& (key.keyId != KeypadView.KEY_DELETE))

							key.setContentDescription(Utils.decode(""));
					}
					// In hidden mode done, clear and delete are built but not added to the row.
					if (!isHidden
							|| ((key.keyId != KeypadView.KEY_DONE)
									&& (key.keyId != KeypadView.KEY_CLEAR) && (key.keyId != KeypadView.KEY_DELETE)))
						keyRow.addView(key);

					if (layout[i][1] == KeypadView.KEY_DELETE) {
						key.setLongClickable(true);
					}

					if (silentKeys) {
						if (Global.debug)
							Log.d(AlgorithmNames.lookup(""),
									Utils.decode(""));
						key.setSoundEffectsEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * Returns a Rect from the origin to the drawable's intrinsic size, or null when the name does
	 * not resolve or the drawable is null.
	 */
	public Rect getImageSize(String imgName) {
		int imgResId = resources.getIdentifier(imgName,
				Utils.decode(""), getContext()
						.getPackageName());
		if (imgResId == 0)
			return null;
		Drawable imgDrawable = resources.getDrawable(imgResId);
		if (imgDrawable == null)
			return null;
		Rect s = new Rect();
		s.left = 0;
		s.right = imgDrawable.getIntrinsicWidth();
		s.top = 0;
		s.bottom = imgDrawable.getIntrinsicHeight();
		return s;
	}

	public int getKeypadType() {
		return keypadType;
	}

	public float getScaleRate() {
		return scaleRate;
	}

	/**
	 * Scans the bottom row for the KEY_SPACE key and returns null when there is none. The NUMBER
	 * keypad is one such case, since layoutLetters has no space entry.
	 */
	protected KeypadButton getSpaceKey() {
		LinearLayout bottomRow;
		bottomRow = (LinearLayout) findViewById(resources.getIdentifier(
				rowIds[4], Utils.decode(""), packageName));
		int sz = bottomRow.getChildCount();
		for (int i = 0; i < sz; i++) {
			KeypadButton key = (KeypadButton) bottomRow.getChildAt(i);
			if (key.keyId == KEY_SPACE)
				return key;
		}
		return null;
	}

	/**
	 * Decides whether to replay saved dummy positions or draw new ones. With skipReArrange off and
	 * Utils.getReArrangeKeypad false, it loads the saved list for the keypad's group and replays
	 * it if not empty; an empty list means it draws and saves new positions. In every other case
	 * it draws new positions, which shuffleAndSaveKeys saves only when getReArrangeKeypad is
	 * false. Clearing skipReArrange afterwards limits its effect to one build.
	 */
	public void initReArrange(int num) {
		if (!skipReArrange && !Utils.getReArrangeKeypad(appContext)) {
			new ArrayList<Integer>();
			ArrayList<Integer> dummyListFromStorage;
			if (keypadType == KEYPAD_TYPE_QWERTY_SHIFT || keypadType == KEYPAD_TYPE_QWERTY
					|| keypadType == KEYPAD_TYPE_ALTERNATE_SHIFT || keypadType == KEYPAD_TYPE_ALTERNATE)
				dummyListFromStorage = Utils.loadDummyTextIndexList(appContext);
			else if (keypadType == KEYPAD_TYPE_SYMBOL || keypadType == KEYPAD_TYPE_SYMBOL_SHIFT
					|| keypadType == KEYPAD_TYPE_SPECIAL)
				dummyListFromStorage = Utils.loadDummySymbolIndexList(appContext);
			else
				dummyListFromStorage = Utils.loadDummyNumberIndexList(appContext);

			if (dummyListFromStorage.size() != 0) {
				applySavedShuffle(appContext, dummyListFromStorage);
			} else
				shuffleAndSaveKeys(appContext);
		} else
			shuffleAndSaveKeys(appContext);

		skipReArrange = false;
	}

	/**
	 * Forwards KeypadButton clicks to the listener and does nothing when no listener is set.
	 */
	@Override
	public void onClick(View v) {
		IKeypadActionListener listener = actionListener;
		if (listener == null || !(v instanceof KeypadButton))
			return;
		listener.onKey((KeypadButton) v);
	}

	/**
	 * In click mode touches take the default path. In touch mode, UP reports the key under the
	 * finger with onKey and clears the tracking. DOWN and MOVE ask for a popup only when the
	 * finger reaches a different key, and pass null when it leaves all keys. Every branch returns
	 * the superclass result, so children still receive the events.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (inputMode == 1) {
			return super.onInterceptTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP: {
			this.touchX = (int) event.getX();
			this.touchY = (int) event.getY();
			KeypadButton key = GetCurrentKeyInfo(touchX, touchY);
			if (key != null) {
				this.actionListener.onKey(key);
			}
			this.lastKeyId = 0;
			this.currentKeyId = 0;
			return super.onInterceptTouchEvent(event);
		}
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_DOWN: {
			this.touchX = (int) event.getX();
			this.touchY = (int) event.getY();
			KeypadButton key = GetCurrentKeyInfo(touchX, touchY);
			if (key != null) {
				this.currentKeyId = key.keyCode;
				// Comparing key codes keeps a MOVE within one key from redrawing the popup.
				if (this.lastKeyId != this.currentKeyId) {
					this.lastKeyId = this.currentKeyId;
					int[] location = new int[2];
					key.getLocationInWindow(location);
					// The popup is placed from the key's position in the window.
					key.setBallonPos(location[0], location[1]);
					this.actionListener.onDrawPopup(key);
				}
			} else {
				this.lastKeyId = 0;
				this.currentKeyId = 0;
				this.actionListener.onDrawPopup(null); // remove popup
			}
			break;
		}
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Returning false leaves the touch unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Must be called before any touch input in touch mode; only onClick tolerates a null listener.
	 */
	public void setKeypadActionListener(IKeypadActionListener listener) {
		actionListener = listener;
	}
}

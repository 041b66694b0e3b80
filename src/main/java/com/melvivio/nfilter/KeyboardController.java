/*
 * Drives a 36-key soft keyboard on top of KeypadEngine. canHandle, reached through onPrepare,
 * locates the container, sizes the keys, wires the surrounding buttons and paints the active layer
 * through changeMode and setKeyImages. A key press reaches onKeyInput, which appends one byte to
 * encryptedBuffer and, when the config is not encrypted, a masked chunk to plainBuffer.
 * notifyListeners then builds one NFilterTO per listener from those buffers. inputLength is the
 * index of the last stored key (-1 when empty), and onKeyInput, deleteLast, setKeyImages and
 * notifyListeners all read and move it. The public static methods taking a controller give outside
 * classes access to private state and actions, and release zeroes the buffers before dropping
 * them.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.graphics.Color;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterToolTipView;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterPopupWindow;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

/*
 * Keyboard-type keypad: 36 key buttons in four rows with a lowercase, a shifted and a symbol
 * layer, plus the function buttons around them. Every key press is stored encrypted and
 * reported to the registered NFilterOnClickListeners.
 */
public class KeyboardController extends KeypadEngine {
	private static int sharedCounter = 0;
	private static LinearLayout.LayoutParams sharedLayoutParams = null;
	/**
	 * Function buttons found by id in setupButtons; any of them stays null when the layout has no
	 * matching view, and setupButtons then skips its setup.
	 */
	private ImageButton thirdButton;
	/**
	 * Holds the popup that showPopup creates when its second argument is true; tooltipWindow holds
	 * the other one, and dismissPopups closes and clears both.
	 */
	private PopupWindow secondTooltipWindow;
	private ImageButton secondButton;
	private ImageButton firstButton;
	private PopupWindow tooltipWindow;
	private ImageButton sixthButton;
	private ImageButton seventhButton;
	private ImageButton fifthButton;
	/**
	 * Created only when config.isGestureEnabled() is true; otherwise it stays null and
	 * getGestureDetector returns null.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Equals the row sizes 10 + 10 + 9 + 7 walked by setKeyImages, so it is both the length of
	 * buttons and the block size requested by loadShuffleTable.
	 */
	private final int buttonCount = 36;
	private final long modeIdle = -6247240307665525874L;   // shifted letters
	private final long modeLower = -4249568308525616876L;  // lowercase letters
	private final long modeSymbol = -7938207085153043026L; // symbols
	private final long modeToggle = 854218771530054135L;   // toggle lowercase/shifted
	private final long modeShift = -8357371130264045198L;  // switch to lowercase letters
	private final long modeReset = -339311549335331991L;   // redraw the current layer
	/**
	 * Copied from changeMode's layout argument just before setKeyImages runs; when it and
	 * autoReset are both true, setKeyImages clears the key store and the typed input after
	 * repainting.
	 */
	private boolean pendingRedraw = false;
	/**
	 * Starts at the same value as modeLower, so the first repaint shows the lowercase layer.
	 */
	private long currentMode = -4249568308525616876L;
	private final long modeNumeric = 2986451623921606016L;
	private final long modeDefault = 4634733121445232331L;
	/**
	 * Replaced in the constructor by config.getType(); when it equals modeDefault, setupButtons
	 * gives fifthButton a layer image and hides sixthButton.
	 */
	private long keypadType = 4634733121445232331L;
	/**
	 * currentInputType always holds one of these codes: changeMode sets A for lowercase, B or C
	 * for the shifted layer (C when useAlternateLayout is true) and D for symbols, and
	 * mapIndexToCode and the key tags depend on it.
	 */
	private final int modeTypeA = 1001, modeTypeB = 2001, modeTypeC = 2002, modeTypeD = 3001;
	/**
	 * Among the fields, only getKeyCountOf reads this value, where it is a switch case mapped to
	 * 5001.
	 */
	private final int maxLength2 = 95;
	private int currentInputType = 1001;
	/**
	 * Lowercase labels, with row lengths 10, 10, 9 and 7 matching rowSizeArray in setKeyImages and
	 * indexed [row][column] from the key tags; setKeyImage also builds drawable names from this
	 * table for every non-symbol layer.
	 */
	private final String[][] layoutDefault = {
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode("")},
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode("")},
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode("")},
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode("")}};
	/**
	 * Shifted-layer labels used when useAlternateLayout is false.
	 */
	private final String[][] layoutAlt = {
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode("")},
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode("")},
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode("")},
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode("")}};
	/**
	 * Shifted-layer labels used when useAlternateLayout is true.
	 */
	private final String[][] layoutShifted = {
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode("")},
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode("")},
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode("")},
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode("")}};
	/**
	 * Symbol-layer labels; getKeyBytes reads them while currentMode is modeSymbol.
	 */
	private final String[][] layoutSymbols = {
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode("")},
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode("")},
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode("")},
			{ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
				ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode("")}};
	/**
	 * Source pool for randomCharacters, which draws only from indexes 0 to length - 2.
	 */
	private final String[] characterSet = {ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
			ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
			ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
			ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
			ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
			ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
			ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""), ExtraStrings.decode(""),
			ExtraStrings.decode("")};
	/**
	 * buttonWidth is the key size from the layout helper's cell size or from
	 * config.getSizeOverride(); buttonSpacingA is a full cell span and buttonSpacingB a half span,
	 * which layoutButton multiplies into random margins.
	 */
	private int buttonWidth, buttonSpacingA, buttonSpacingB;
	private int keyRow = 0;
	/**
	 * Maximum input length; the constructor caps it at 64 and sizes all three buffers from it. A
	 * value of 0 leaves isNotFull false from the start, so no key is accepted; a negative value
	 * makes the array allocations throw NegativeArraySizeException.
	 */
	private int keyCount = 64;
	/**
	 * Both headers are base64 text placed before the encoded key in EncData when the config is not
	 * encrypted; the constructor picks header A again according to useEncryption.
	 */
	private String encodedHeaderA = NFilterUtils.base64Encode(ExtraStrings.decode("").getBytes());
	private String encodedHeaderB = NFilterUtils.base64Encode(ExtraStrings.decode("").getBytes());
	/**
	 * Only isFinished and setFinished read or write this flag.
	 */
	private boolean finished = false;
	/**
	 * One encrypted byte per stored key, at indexes 0 to inputLength.
	 */
	private byte[] encryptedBuffer;
	/**
	 * One masked string per stored key, filled only while config.isEncrypted() is false.
	 */
	private String[] plainBuffer;
	private char[] charBuffer;
	/**
	 * -1 means empty, and the number of stored keys is always inputLength + 1.
	 */
	private int inputLength = -1;
	private String pendingText = "";
	private boolean plainNormalEnabled;
	/**
	 * Set by deleteLast when the delete mode is nonzero and cleared by the next key press;
	 * notifyListeners reports it and, with no view, uses it to choose input type 5002.
	 */
	private boolean deleting;
	private ImageButton toggleButton;
	private String keyboardName = "";
	private boolean useAlternateLayout;
	private boolean useEncryption;
	private boolean hideSomeKeys;
	private boolean toolTipVisible;
	/**
	 * Stays -1 until canHandle copies it from the layout helper; layoutButton changes margins only
	 * for 1 or 2, and setButtonSize resizes whenever it is not 1.
	 */
	private int orientation = -1;
	/**
	 * 95 values from the key store that decodeKeyChar searches to turn a key's code into a
	 * character.
	 */
	private int[] shuffledIndices;
	private boolean useTalkbackViaSpeaker;
	/**
	 * When true, canHandle repaints with a fresh layout, which also clears the input; when false,
	 * notifyListeners suppresses focus value 1000.
	 */
	private boolean autoReset = true;
	private String contentDescriptionA;
	private String noHeadsetDescription;
	private String imageKey;
	private String imageName;
	private boolean useAesKey;
	private int flagI;
	private boolean useTalkbackWithKorean;
	private String keyboardDescription;
	private boolean inputTypeFlag;
	private ViewGroup containerView;
	private NFilterToolTipView toolTipView;
	private boolean rightMarginLogged = false;
	/**
	 * Only getLastPosition and setLastPosition read or write this value.
	 */
	private int lastPosition = -1;
	/**
	 * Both listeners are attached to gestureDetector in setupButtons, and only when gestures are
	 * enabled.
	 */
	private GestureDetector.OnGestureListener gestureListener = new NoOpGestureListener(this);
	private GestureDetector.OnDoubleTapListener doubleTapListener = new KeyboardControllerDoubleTapHandler(this);
	
	/*
	 * Creates the keyboard with an empty id.
	 * 
	 * @param context context application or activity
	 * @param config a configuration
	 */
	public KeyboardController(Context context,RequestConfig config){
		// Delegates with an empty id; all settings still come from config.
		this(context,"", config);
	}
	
	/*
	 * Creates the keyboard and takes its settings from the configuration.
	 */
	public KeyboardController(Context context,String id, RequestConfig config){
		super(context,id,config);

		// One slot per key; setKeyImages fills empty slots from the layout on the first paint, so
		// they stay null until then.
		buttons = new ImageButton[buttonCount];
		
		keyCount = config.getKeyCount();
		// Example: a configured count of 80 becomes 64, while 20 stays 20.
		keyCount = (keyCount > 64) ? 64 : keyCount;
		plainNormalEnabled = config.isPlainNormalEnabled();

		keypadType = config.getType();
		useAlternateLayout = config.isAlternateLayout();
		
		// Allocated after the cap, so isNotFull stops input before inputLength can pass keyCount -
		// 1.
		encryptedBuffer = new byte[keyCount];
		plainBuffer = new String[keyCount];
		charBuffer = new char[keyCount];
		
		useEncryption = config.isUseEncryption();
		
		// Chooses header A between two encoded values depending on useEncryption; header B keeps
		// its field initializer.
		encodedHeaderA = useEncryption ? NFilterUtils.base64Encode(ExtraStrings.decode("").getBytes()):NFilterUtils.base64Encode(ExtraStrings.decode("").getBytes());
		
		this.hideSomeKeys = config.isHideSomeKeys();
		this.useTalkbackViaSpeaker = config.isUseTalkbackViaSpeaker();
		this.useTalkbackWithKorean = config.isUseTalkbackWithKorean();
		this.autoReset = config.isAutoReset();
		this.contentDescriptionA = config.getContentDescriptionA();
		this.noHeadsetDescription = config.getNoHeadsetDescription();
		this.imageKey=config.getImageKey();
		this.imageName=config.getImageName();
		this.useAesKey = config.isUseAesKey();
		this.keyboardDescription = config.getKeyboardDescription();
		this.flagI = config.getFlagI();
		this.timeout = config.getTimeout();
		rootView = config.getRootView();
		inputTypeFlag = config.isInputTypeFlag();

	}

	// Accessors used by the listener classes
	public static String getImageName(KeyboardController c){
		return c.imageName;
	}
	/**
	 * Passes layout false, so the layer is repainted without moving the keys and without the
	 * autoReset clear at the end of setKeyImages.
	 */
	private void applyMode(long mode){
		changeMode(mode,false);
	}
	private void onKeyInput(View v){
		// Example: with keyCount 8, after eight keys inputLength is 7, 7 + 1 equals 8, and further
		// presses are dropped before any state changes.
		if (!isNotFull()) {
			return;
		}
		deleting = false;
		// Incremented first, so the new key is stored at index inputLength in every buffer.
		inputLength++;
		// Bytes of the pressed key's label on the current layer; only the first byte is used
		// below.
		byte[] data = getKeyBytes(v.getTag());
		if (!config.isEncrypted()) {
			NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode(""));
			// Maps the code in the key's tag through shuffledIndices to a character from 33
			// upward.
			char raw = decodeKeyChar(v.getTag(),shuffledIndices);
			// The first byte of the range selects a chunk from the key store, and the second, read
			// unsigned, is the position inside it where the real value is placed.
			byte[] range = keyStore.getRange(1,10);
			int off = range[0];
			int start = range[1] & 0xFF;
			byte[] chunk = keyStore.getChunk(off & 0xFF);
			// The real value is the label byte when useEncryption is set and otherwise the
			// shuffled character.
			chunk[start] = useEncryption ? data[0] : (byte)raw;
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<chunk.length;i++){
				// Each byte except the placed one is mapped into the printable range 33 to 126;
				// for example, 200 becomes 200 % 94 + 33 = 45.
				int a = i == start ? (chunk[i] & 0xFF) : (((chunk[i] & 0xFF) % 94) + 33);
				sb.append((char)a);
			}
			// Each entry is therefore a chunk-length string that holds one real value among filler
			// characters.
			plainBuffer[inputLength] = sb.toString();
		}
		// A zero array of length inputLength + 1 carries the new byte in its last slot, and only
		// that slot of the encrypted result is kept. For example, the third key is encrypted
		// inside {0, 0, d}, and index 2 is stored.
		byte[] tmp = new byte[inputLength + 1];
		tmp[inputLength] = data[0];
		encryptedBuffer[inputLength] = NFilterUtils.getInstance().nSaferEncryptIntenal(tmp)[inputLength];
		// Clears the plain byte from the temporary array after use.
		tmp[inputLength] = 0;
		// Repaints the tooltip so it follows the new input.
		if (toolTipView != null && toolTipVisible) {
			toolTipView.invalidate();
		}
		// Rebuilds the plain text from all stored entries and hands it to config.storeBytes.
		if (!config.isEncrypted()) {
			String plainTextBuffer = "";
			for(int i=0;i<inputLength + 1;i++){
				if (!plainBuffer[i].equals(null)) {
					plainTextBuffer = plainTextBuffer + plainBuffer[i];
				} else {
					NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode(""));
				}
			}
			config.storeBytes(plainTextBuffer.getBytes());
		}
		// Focus 0 makes notifyListeners send the full payload; the view lets it read the input
		// type from the key's tag.
		notifyListeners(0,v);
	}

	/**
	 * Reports whether another key would still fit, using the same test as onKeyInput.
	 */
	public static boolean isInputEnabled(KeyboardController c){
		return c.isNotFull();
	}

	// Looks up the function buttons and wires their listeners.
	private void setupButtons(){

		// With gestures enabled, toggleButton later gets a touch listener instead of a click
		// listener.
		if (config.isGestureEnabled()) {
			gestureDetector = new GestureDetector(this.context, gestureListener);
			gestureDetector.setOnDoubleTapListener(doubleTapListener);
		}
		
		new LinearLayout.LayoutParams(buttonSpacingA + buttonSpacingB,buttonWidth);
		
		// Every button is found the same way: in containerView when no activity is used, by name
		// when there is an activity but no rootView, and otherwise in rootView.
		firstButton = (ImageButton) (!config.isUseActivity() ? containerView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName)) :
					(rootView == null ?
						findViewByName(ExtraStrings.decode("")):
							rootView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName))));
		if (firstButton != null) {
			// When config.useBackgroundResource() is true, the background set here is replaced at
			// the end of the block.
			firstButton.setBackground(resources.getDrawable(getResourceId(ExtraStrings.decode(""),ResourceIds.DRAWABLE)));
			// A width of 0 keeps the current width and only sets the height to buttonWidth, and
			// setButtonSize applies it only on tablets, outside orientation 1 or with a size
			// override.
			setButtonSize(firstButton,0,buttonWidth);
			firstButton.setSoundEffectsEnabled(!config.isSilent());
			// The content description is chosen by comparing the system language with one fixed
			// value.
			firstButton.setContentDescription((NFilterUtils.getInstance().getSystemLanguage(context).equals(ExtraStrings.decode(""))) ? ExtraStrings.decode(""):ExtraStrings.decode(""));
			// Each listener is built with this controller, so it can act on the keypad through the
			// static methods.
			firstButton.setOnClickListener(new KeyboardControllerBackspaceClickListener(KeyboardController.this));
			firstButton.setOnLongClickListener(new KeyboardLongClickListener(KeyboardController.this));
			firstButton.setOnTouchListener(new HandlerCancelTouchListener(KeyboardController.this));
			if(config.useBackgroundResource())firstButton.setBackgroundResource(getResourceId(ExtraStrings.decode(""),ResourceIds.DRAWABLE));
		}
		
		secondButton = (ImageButton) (!config.isUseActivity() ? containerView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName)):
			(rootView == null ?
					findViewByName(ExtraStrings.decode("")):
						rootView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName))));
		if (secondButton != null) {
			secondButton.setBackground(resources.getDrawable(getResourceId(ExtraStrings.decode(""),ResourceIds.DRAWABLE)));
			setButtonSize(secondButton,0,buttonWidth);
			secondButton.setContentDescription((NFilterUtils.getInstance().getSystemLanguage(context).equals(ExtraStrings.decode(""))) ? ExtraStrings.decode(""):ExtraStrings.decode(""));
			secondButton.setSoundEffectsEnabled(!config.isSilent());
			secondButton.setOnClickListener(new ClickResetListener(KeyboardController.this));	
			if(config.useBackgroundResource())secondButton.setBackgroundResource(getResourceId(ExtraStrings.decode(""),ResourceIds.DRAWABLE));
		}
		
		thirdButton = (ImageButton) (!config.isUseActivity() ? containerView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName)):
			(rootView == null ?
					findViewByName(ExtraStrings.decode("")):
						rootView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName))));
		if (thirdButton != null) {
			// Hidden unless secureInput is set and the config mode differs from the compared
			// value.
			if(!secureInput || config.getMode().equals(ExtraStrings.decode(""))){
				thirdButton.setVisibility(View.GONE);
			}else{
				thirdButton.setVisibility(View.VISIBLE);
				setButtonSize(thirdButton,0,buttonWidth);
				// contentDescriptionA is used only when it is non-null and the system language
				// matches; every other case takes one of three fixed texts.
				thirdButton.setContentDescription((contentDescriptionA!=null) ? 
						((NFilterUtils.getInstance().getSystemLanguage(context).equals(ExtraStrings.decode(""))) ? contentDescriptionA:ExtraStrings.decode("")):
							(NFilterUtils.getInstance().getSystemLanguage(context).equals(ExtraStrings.decode("")) ? ExtraStrings.decode(""):ExtraStrings.decode("")));
				thirdButton.setSoundEffectsEnabled(!config.isSilent());
				thirdButton.setOnClickListener(new SessionClickListener(KeyboardController.this));
			}
		}
		
		toggleButton = (ImageButton) (!config.isUseActivity() ? containerView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName)):
			(rootView == null ?
					findViewByName(ExtraStrings.decode("")):
						rootView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName))));
		if (toggleButton != null) {
			toggleButton.setBackground(resources.getDrawable(getResourceId(ExtraStrings.decode(""),ResourceIds.DRAWABLE)));
			setButtonSize(toggleButton,0,buttonWidth);
			toggleButton.setContentDescription(ExtraStrings.decode(""));
			toggleButton.setSoundEffectsEnabled(!config.isSilent());
			// Click and gesture handling are exclusive: a gesture-enabled keypad forwards raw
			// touches and gets no click listener.
			if(!config.isGestureEnabled()){
				toggleButton.setOnClickListener(new SessionMenuClickListener(KeyboardController.this));
			}else{
				toggleButton.setOnTouchListener(new TouchForwardListener(KeyboardController.this));
			}
			if(config.useBackgroundResource())toggleButton.setBackgroundResource(getResourceId(ExtraStrings.decode(""),ResourceIds.DRAWABLE));
		}
		
		fifthButton = (ImageButton) (!config.isUseActivity() ? containerView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName)):
			(rootView == null ?
					findViewByName(ExtraStrings.decode("")):
						rootView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName))));
		if (fifthButton != null) {
			fifthButton.setBackground(resources.getDrawable(getResourceId(ExtraStrings.decode(""),ResourceIds.DRAWABLE)));
			setButtonSize(fifthButton,0,buttonWidth);
			fifthButton.setContentDescription(NFilterUtils.getInstance().getSystemLanguage(context).equals(ExtraStrings.decode("")) ? ExtraStrings.decode(""):ExtraStrings.decode(""));
			fifthButton.setSoundEffectsEnabled(!config.isSilent());
			
			// Layout type 2 hides this button, and the same type also hides seventhButton and,
			// unless the input mode is 0, sixthButton.
			int inp = config.getLayoutType();
			
			// On a modeDefault keypad, the symbol layer uses imageKey, or a fixed name when
			// imageKey is empty; every other layer uses imageName, with its own fallback.
			if(keypadType == modeDefault){
				fifthButton.setImageResource(getResourceId(currentMode == modeSymbol ? 
													((imageKey!=null && imageKey.length()!=0) ? imageKey:ExtraStrings.decode("")):
														((imageName!=null && imageName.length()!=0) ? imageName:ExtraStrings.decode("")),ResourceIds.DRAWABLE));
			}
			
			if(inp!=2)
				fifthButton.setOnClickListener(new ImageToggleClickListener(KeyboardController.this));
			else{
				fifthButton.setVisibility(View.GONE);
			}
			
			if(config.useBackgroundResource())fifthButton.setBackgroundResource(getResourceId(ExtraStrings.decode(""),ResourceIds.DRAWABLE));
		}
		
		
		sixthButton = (ImageButton) (!config.isUseActivity() ? containerView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName)):
			(rootView == null ?
					findViewByName(ExtraStrings.decode("")):
						rootView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName))));
		if (sixthButton != null) {
			sixthButton.setBackground(resources.getDrawable(getResourceId(ExtraStrings.decode(""),ResourceIds.DRAWABLE)));
			int inp = config.getLayoutType();

			setButtonSize(sixthButton,0,buttonWidth);
			if(keyboardDescription!=null){
				sixthButton.setContentDescription(keyboardDescription);
			}else{
				sixthButton.setContentDescription(NFilterUtils.getInstance().getSystemLanguage(context).equals(ExtraStrings.decode("")) ? ExtraStrings.decode(""):ExtraStrings.decode(""));
			}
			sixthButton.setSoundEffectsEnabled(!config.isSilent());
			
			// Example: layout type 2 with input mode 0 on a non-default keypad keeps the button,
			// while layout type 2 with input mode 1 hides it.
			if((inp!=2  || config.getInputMode()==0) && keypadType!=modeDefault)
				sixthButton.setOnClickListener(new ConfirmClickListener(KeyboardController.this));
			else
				sixthButton.setVisibility(View.GONE);
			if(config.useBackgroundResource())sixthButton.setBackgroundResource(getResourceId(ExtraStrings.decode(""),ResourceIds.DRAWABLE));
		}
		
		
		seventhButton = (ImageButton) (!config.isUseActivity() ? containerView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName)):
			(rootView == null ?
					findViewByName(ExtraStrings.decode("")):
						rootView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName))));
		if (seventhButton != null) {
			seventhButton.setBackground(resources.getDrawable(getResourceId(ExtraStrings.decode(""),ResourceIds.DRAWABLE)));
			int inp = config.getLayoutType();

			setButtonSize(seventhButton,0,buttonWidth);
			seventhButton.setContentDescription(NFilterUtils.getInstance().getSystemLanguage(context).equals(ExtraStrings.decode("")) ? ExtraStrings.decode(""):ExtraStrings.decode(""));
			seventhButton.setSoundEffectsEnabled(!config.isSilent());
			
			if(inp!=2){
				// The fixed tag lets getKeyBytes handle this button apart from the layer keys when
				// it compares the last tag part.
				seventhButton.setTag(ExtraStrings.decode(""));
				seventhButton.setOnClickListener(new KeyboardControllerClickListener(KeyboardController.this));
			}else
				seventhButton.setVisibility(View.GONE);
			
			if(config.useBackgroundResource())seventhButton.setBackgroundResource(getResourceId(ExtraStrings.decode(""),ResourceIds.DRAWABLE));
		}
	}
	
	
	// MISC METHODS
	
	private void dismissPopups(){
		// Both windows are checked for null, so repeated calls only dismiss what is still open.
		if (tooltipWindow!=null) {
			tooltipWindow.dismiss();
			tooltipWindow = null;
		}
		
		if (secondTooltipWindow!=null) {
			secondTooltipWindow.dismiss();
			secondTooltipWindow = null;
		}
		
		removeToolTip();
		
	}
	
    private void removeToolTip(){
        if (containerView!=null) containerView.removeView(toolTipView);
    }
	
    /**
     * Resolves the keypad container and applies margin, clickability and background settings to
     * it; canHandle calls it after the keys are drawn, and also earlier when no overlay tooltip is
     * used.
     */
    private void applyLayout(){
		int layoutId = 0;
		if (config.getMode().equals(ExtraStrings.decode(""))) {
			layoutId = getResourceId(ExtraStrings.decode(""),ResourceIds.ID);
			if (layoutId == 0) {
				NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode(""));
			}
		}  else {
			// An empty configured layout name falls back to a fixed name.
			layoutId = getResourceId(config.getLayoutName().equals("") ? ExtraStrings.decode("") : config.getLayoutName(),ResourceIds.ID);
			if (layoutId == 0) {
				NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode(""));
			}
		}
   		NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode("") + layoutId);
		// Without an activity, the container comes directly from config.getContainer() and
		// layoutId is not used for the lookup.
		containerView = (ViewGroup)(!config.isUseActivity() ? config.getContainer() : (rootView == null ? findView(layoutId):rootView.findViewById(layoutId)));
		if (!config.getMode().equals(ExtraStrings.decode("")) && config.isTopMarginEnabled()) {
			
			ViewGroup.MarginLayoutParams mm = (ViewGroup.MarginLayoutParams)containerView.getLayoutParams();
			
			// A negative top margin equal to the window's decor height moves the container up by
			// the full window height.
			mm.topMargin = -activity.getWindow().getDecorView().getHeight();
			containerView.setLayoutParams(mm);
		}
		NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode("")+tokenEnabled );
		
		// With a token, the container is made non-clickable and transparent; without one, it is
		// only made clickable.
		if (!config.getMode().equals(ExtraStrings.decode("")) && tokenEnabled) {
			containerView.setClickable(!tokenEnabled);
			containerView.setBackgroundColor(Color.TRANSPARENT);
		} else if (!config.getMode().equals(ExtraStrings.decode("")) && !tokenEnabled ) {
			containerView.setClickable(!tokenEnabled);
		}
		
    	if (!tokenEnabled && debugMode) containerView.setOnClickListener(new HideOnClickListener(KeyboardController.this));
    	
		// A color of 0 leaves the background unchanged, so only nonzero colors are applied to the
		// named LinearLayout.
		if(config.getBackgroundColor()!=0){
			int bgColor = config.getBackgroundColor();
			LinearLayout fv = (LinearLayout)(rootView == null ? findViewByName(ExtraStrings.decode("")) :
				rootView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName)));
			if(fv!=null)fv.setBackgroundColor(bgColor);
		}
    }
    
	private boolean isNotFull(){
		return keyCount != (inputLength + 1);
	}
	
    /**
     * Maps a key's input-type code, here named keyCount, and a row flag to the type reported to
     * listeners. For example, 1001 gives 4001 for row 0 and 1001 otherwise; 2001 or 2002 give 4001
     * or 3001 for row 0, depending on useAlternateLayout, and 2001 otherwise; 95 gives 5001; any
     * other code is returned unchanged.
     */
    private int getKeyCountOf(int layout, int keyCount){
    	
    	switch (keyCount){
    	case modeTypeA:
    		return layout == 0 ? 4001 : keyCount;
    	case modeTypeB:
    	case modeTypeC:
    		return layout == 0 ? (useAlternateLayout?4001:modeTypeD) : modeTypeB;
		case maxLength2:
			return 5001;
		default:
			return keyCount;
    	}
    }

	public static long getCurrentMode(KeyboardController c){
		return c.currentMode;
	}
	public static String getImageKey(KeyboardController c){
		return c.imageKey;
	}
    
    /**
     * Sends the value as the focus with no view; 0 produces a full payload without a tag-based
     * input type.
     */
    private void setMode(long mode){
    	notifyListeners(mode,null);
    }
    
	/**
	 * Uses the same geometry as showPopup's centered case; for a 40 by 60 key, the popup moves to
	 * -20, -150 with size 80 by 150.
	 */
	private void updatePopupPosition(View v){
		if (tooltipWindow != null) tooltipWindow.update(v, -(v.getWidth()*2/4), -(int)(v.getHeight()*2.5), v.getWidth() * 2,
				(int)(v.getHeight() * 2.5));
	}

	private void setButtonSize(ImageButton b,int w,int h){
		// Resizes only on tablets, when orientation is not 1, or when a size override is set;
		// otherwise the layout's own size stays.
		if(NFilterUtils.isTablet(context) || orientation != 1 || config.getSizeOverride()!=0 ){ 
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)b.getLayoutParams();
			// A value of 0 for either dimension leaves that dimension unchanged.
			if(w !=0)
				params.width = w;
			if(h !=0)				
				params.height = h;
			b.setLayoutParams (params);
		}
	}

	public static void dismissPopupsOf(KeyboardController c){
		c.dismissPopups();
	}
	public static void setModeOf(KeyboardController c, long mode){
		c.setMode(mode);
	}

	private void layoutKeys(ScreenLayoutHelper arrayHandler ){
		
		arrayHandler.getCellSpan();
		int cellSize = arrayHandler.getCellSize();
		// Action-bar buttons default to six sevenths of a cell, rounded by integer division; for
		// example, a cell of 70 gives 70 - 10 = 60.
		int barHeight = cellSize - cellSize / 7;
		
		// The default action-bar button width is twice the status bar height.
		int padding = (useActivity ? NFilterUtils.getStatusBarHeight(activity) : NFilterUtils.getStatusBarHeight(containerView.getContext())) * 2;

		RelativeLayout actionBar = (RelativeLayout)(!config.isUseActivity() ? containerView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName)):
			(rootView == null ? findViewByName(ExtraStrings.decode("")):rootView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName))));
		
		if (actionBar != null) {
			// Without useLayoutHeight, the whole action bar is hidden and none of its buttons is
			// wired.
			if(!useLayoutHeight){
				actionBar.setVisibility(View.GONE);				
			}else{
				if(!config.isFixedSize() && useActivity){
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)actionBar.getLayoutParams();
					// A height override of 0 means the bar is twice the status bar height.
					params.height = config.getHeightOverride()==0 ? NFilterUtils.getStatusBarHeight(activity) * 2 : config.getHeightOverride();
					actionBar.setLayoutParams(params);
				}
				ImageButton leftButton = (ImageButton)(!config.isUseActivity() ? containerView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName)):
					(rootView == null ? findViewByName(ExtraStrings.decode("")):rootView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName))));
				if (leftButton != null) {
					leftButton.setOnClickListener(new KeyboardActionBarClickListener(KeyboardController.this));
					if(config.getButtonSizeA()==null){
						setButtonDimensions(leftButton, padding, barHeight);
					}else{
						// Size strings hold width then height separated by a fixed token; a string
						// with fewer than two parts throws ArrayIndexOutOfBoundsException, and a
						// non-numeric part throws NumberFormatException.
						String[] sizeArray = config.getButtonSizeA().split(ExtraStrings.decode(""));
						setButtonDimensions(leftButton, Integer.parseInt(sizeArray[0]), Integer.parseInt(sizeArray[1]));
					}
				}
		
				ImageButton middleButton = (ImageButton)(!config.isUseActivity() ? containerView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName)):
					(rootView == null ? findViewByName(ExtraStrings.decode("")):rootView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName))));
				if (middleButton != null) {
					middleButton.setOnClickListener(new SessionCloseClickListener(KeyboardController.this));
					if(config.getButtonSizeB()==null){
						setButtonDimensions(middleButton, padding, barHeight);
					}else{
						String[] sizeArray = config.getButtonSizeB().split(ExtraStrings.decode(""));
						setButtonDimensions(middleButton, Integer.parseInt(sizeArray[0]), Integer.parseInt(sizeArray[1]));
					}
				}
				ImageButton rightButton = (ImageButton)(!config.isUseActivity() ? containerView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName)):
					(rootView == null ? findViewByName(ExtraStrings.decode("")):rootView.findViewById(resources.getIdentifier(ExtraStrings.decode(""),ExtraStrings.decode(""), packageName))));
				if (rightButton != null) {
					rightButton.setOnClickListener(new KeyboardKeyClickListener(KeyboardController.this));
					// An override for the right button replaces the shared locals, and they are
					// not used again after this button.
					if(config.getButtonSizeC()!=null){
						String[] sizeArray = config.getButtonSizeC().split(ExtraStrings.decode(""));
						padding = Integer.parseInt(sizeArray[0]);
						barHeight = Integer.parseInt(sizeArray[1]);
					}
					setButtonDimensions(rightButton, padding, barHeight);
				}
			}
		}
		
		// Sets the same key metrics that canHandle sets before calling this method, so both paths
		// leave matching values.
		buttonWidth = config.getSizeOverride()==0 ? arrayHandler.getCellSize() : config.getSizeOverride();
		buttonSpacingA = arrayHandler.getCellSpan();
		buttonSpacingB = arrayHandler.getHalfCellSpan();

	}

	public static boolean isToolTipVisible(KeyboardController c){
		return c.toolTipVisible;
	}

	private int[] shuffleIndices() {
		int[] output = new int[95];
		// Every entry is a byte read unsigned (0 to 255); if the block is shorter than 95, the
		// remaining entries stay 0.
		byte[] keyArray = keyStore.fetchBlock(95);
		for (int i = 0; i < keyArray.length; i++) {
			output[i] = (int)(keyArray[i] & 0xFF);
		}
		return output;
	}

	private char decodeKeyChar(Object tag,int[] keyArray) {

		String value = ((String)tag);
		String[] split = value.split(ExtraStrings.decode(""));
		int index = 0;
		
		// Tags with more than two parts carry the key code second from last (as written by
		// setKeyImages); two-part tags carry it last.
		if (split.length > 2) {
			index = Integer.parseInt(split[split.length - 2]) - 1;
		} else {
			index = Integer.parseInt(split[split.length - 1]) - 1;
		}
		
        int key = -1;
        
        // The index of the first position holding the code becomes the character. For example, tag
        // parts r, c, 5 and 1001 give index 4, and if shuffledIndices[17] is 4 the result is char
        // 50; a code that is not found gives key -1, so the result is char 32.
        for (int i = 0; i < keyArray.length; i++) {
        	if (keyArray[i] == index) {
        		key = i;
        		break;
        	}
        }
			
		return (char)(key+33);
	}

	/**
	 * Turns a key's position 0 to 35 into the code placed in its tag, by layer. For example, index
	 * 3 gives 4 on A, 66 on B and 4 on C, and index 15 gives 42 on B and C. On D, index 5 gives
	 * 68, and indexes 32 to 35 count down from 66 to 63.
	 */
	private int mapIndexToCode(int keyIndex){
		switch (currentInputType){
		case modeTypeA :
			return keyIndex + 1;
		case modeTypeB :
			return keyIndex < 10 ? keyIndex + 1 + 62 : keyIndex + 1 + 26;
		case modeTypeC :
			return keyIndex < 10 ? keyIndex + 1 : keyIndex + 1 + 26;
		case modeTypeD :
			return keyIndex > 31 ? (35 - keyIndex) + 63 : keyIndex + 1 + 62;
		default :
			return 0;
		}
	}

	private int getPopupSide(View v){
    	int[] loc = new int[2];
    	v.getLocationOnScreen(loc);
    	int mx = v.getWidth();
    	int dw = NFilterUtils.getRealDisplaySize(context)[0];
    	int x = loc[0];

    	int nn = 0;
    	// Example: on a 1080 px wide display with 100 px keys, x = 950 gives 1050 > 1030 and side
    	// 2 (right), x = 30 is below 50 and gives side 1 (left), and anything else gives 0
    	// (center).
    	if ((x + (mx)) > (dw - (mx)/2)) {
           	nn = 2;
    	} else if (x < mx/2) {
    		nn = 1;
    	}
    	return nn;
    }

	public static int getLastPosition(KeyboardController c){
		return c.lastPosition;
	}

	public static int setLastPosition(KeyboardController c, int position){
		c.lastPosition = position;
		return position;
	}

    /**
     * Counts how often k appears among all but the final entry; layoutButton uses the count as a
     * margin multiplier for column k.
     */
    private int countValue(int[] positionArray,int k){
    	int ic = 0;
    	for(int i = 0;i<positionArray.length-1;i++){
    		if(positionArray[i]==k)
    			ic++;
    	}
    	return ic;
    }

	public static long getKeypadType(KeyboardController c){
		return c.keypadType;
	}

    private BitmapFactory.Options createBitmapOptions() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decodes at half width and half height; inPurgeable is ignored by current Android
        // versions.
        o.inSampleSize = 2;
        o.inPurgeable = true;
        o.inDither = true;
        return o;
    }

	public static GestureDetector getGestureDetector(KeyboardController c){
		return c.gestureDetector;
	}

	public static ViewGroup getContainerView(KeyboardController c){
		return c.containerView;
	}

	public static NFilterToolTipView getToolTipView(KeyboardController c){
		return c.toolTipView;
	}

	private String randomCharacters(int n){
		String str = "";
		for (int i = 0; i < n; i++) {
			// Indexes range from 0 to characterSet.length - 2; n = 0 returns an empty string.
			int random = (int)(Math.random() * (characterSet.length - 1));
			if (str.equals("")) {
				str = characterSet[random];
			} else {
				str = str + characterSet[random];
			}
		}
		return str;
	}

    /**
     * Index 1 selects the left-side resource, index 2 the right-side one, and anything else the
     * centered one; type 2 picks the other name of each pair.
     */
    private String getResourceName(int index,int type){
        if (index == 1){
        	return ExtraStrings.decode(type == 2 ? "" : "");
        }
        if (index == 2) {
    		return ExtraStrings.decode(type == 2 ? "" : "");
        }
    	return ExtraStrings.decode(type == 2 ? "" : "");
    }

	public static String getKeyboardDescription(KeyboardController c){
		return c.keyboardDescription;
	}

	/**
	 * Builds the dummy string from n characters of the input, taken at the positions of a
	 * permutation of keyCount, so n must not exceed the permutation's length and every value must
	 * index into the input.
	 */
	private String permuteString(String input,int n){
		char[] output = new char[n];
		int index = 0;
		int[] keyArray = NFilterUtils.getInstance().permutation(keyCount);
		for(int i=0;i<n;i++){
			output[index] = (input.charAt(keyArray[index]));
			index++;
		}
		return new String(output);
	}

	private void setButtonAt(int keyIndex,int[] positionArray,int col){

		ImageButton b = buttons[keyIndex];
		
		// Applies the random side margins for column col before the listeners are attached.
		layoutButton(b,positionArray,col);
		
		b.setSoundEffectsEnabled(!config.isSilent());
		b.setOnClickListener(new VibrateClickListener(KeyboardController.this));
		// Exact class comparison, so subclasses of NFilterButton do not receive the talkback
		// settings.
		if (buttons[keyIndex].getClass() == NFilterButton.class) {
			((NFilterButton)(buttons[keyIndex])).setUseTalkbackViaSpeaker(useTalkbackViaSpeaker);
			((NFilterButton)(buttons[keyIndex])).setUseTalkbackWithKorean(useTalkbackWithKorean);
			((NFilterButton)(buttons[keyIndex])).setNoHeadsetDescription(noHeadsetDescription);
		}
		// The touch listener gets the button and its index, which later lookups of popup and
		// tooltip data need.
		b.setOnTouchListener(new KeyboardKeyTouchListener(KeyboardController.this, b, keyIndex));
	}

    private void notifyListeners(long focused,View v){
    	String text;
    	NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode(""));
		// Without a listener vector nothing is sent, not even the focus value.
		if(clickListeners == null ) {
			NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode(""));
			return;
		}
		
		int clCount = clickListeners.size();
		
		// With autoReset off, focus value 1000 is never delivered to any listener.
		if(!autoReset && focused == 1000){
			NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode(""));
			return;
		}
    	for(int j=0;j<clCount;j++){
    		NFilterOnClickListener listener = clickListeners.elementAt(j);
    		// Each listener receives its own transfer object, so changes one listener makes are
    		// not seen by the others.
    		NFilterTO p = new NFilterTO();

    		p.setFieldName(config.getFieldName());
    		p.setKeyPadType(6868156910171058480L);
    		p.setFocus(focused);
    		// Only focus 0 carries input data; other focus values send just the field name, keypad
    		// type and focus.
    		if (focused == 0) {
    			// Empty input sends empty strings, length 0 and no plain data.
    			if (inputLength == -1) {
    				NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode(""));
    				p.setEncData("");
    				p.setPlainLength(0);
    				p.setDummyData("");
    				p.setPlainData(null);
    			} else {
					// Copies exactly the inputLength + 1 stored bytes; text is their base64 form,
					// reused for the normal plain data and the dummy hash.
					int size = inputLength+1;
	    			byte[] by = new byte[size];
	    			System.arraycopy(encryptedBuffer, 0, by, 0, size);
	    			text = NFilterUtils.base64Encode(by);
					// For an encrypted config, EncData is the key string followed by the decrypted
					// bytes in the key store's encoding.
					if (config.isEncrypted()) {
						byte[] newBytes = NFilterUtils.getInstance().decrypt(by);
	                	p.setEncData(keyStore.getKeyString() + keyStore.encodeBytes(newBytes));
						if (useEncryption) {
							p.setPlainData(NFilterUtils.base64Encode(by));
		                    byte[] sessionkey;
							try {
								// The session key encrypts the decrypted bytes; with useAesKey,
								// the session key is also encrypted with the data key string, and
								// it is zeroed afterwards. If any step throws, the stack trace is
								// printed and the fields not yet set stay unset.
								sessionkey = loadBytes(keyStore.getSessionString());
			                    String ses = CryptoHelper.getInstance().encrypt(sessionkey,newBytes);
			                	p.setAESEncData(ses);
			                    if(useAesKey) p.setEncAESKeyData(RsaEncryptor.getInstance().encrypt(keyStore.getDataKeyString(),sessionkey));

							    for(int i=0; i<sessionkey.length;i++){
							    	sessionkey[i] = 0;
							    }
								
							} catch (Exception e) {
								e.printStackTrace();
							}
	                    }
                		// The decrypted copy is zeroed once every value derived from it has been
                		// built.
                		for(int i=0; i<newBytes.length;i++){
					    	newBytes[i] = 0;
					    }
	                } else {
	                	// For a config that is not encrypted, EncData is the key string, both
	                	// headers and the encoding of config.getEncryptedKey(), not the typed
	                	// bytes.
	                	p.setEncData(keyStore.getKeyString() + encodedHeaderB + encodedHeaderA + keyStore.encodeBytes(config.getEncryptedKey()));
						if (useEncryption) {
							p.setPlainData(NFilterUtils.base64Encode(by));
		                    byte[] sessionkey;
							try {
								byte[] newBytes = NFilterUtils.getInstance().decrypt(by);
								sessionkey = loadBytes(keyStore.getSessionString());
			                    String ses = CryptoHelper.getInstance().encrypt(sessionkey,newBytes);
			                	p.setAESEncData(ses);
			                    if(useAesKey) p.setEncAESKeyData(RsaEncryptor.getInstance().encrypt(keyStore.getDataKeyString(),sessionkey));
			                    
							    for(int i=0; i<newBytes.length;i++){
							    	newBytes[i] = 0;
							    }
							    for(int i=0; i<sessionkey.length;i++){
							    	sessionkey[i] = 0;
							    }
							    
							} catch (Exception e) {
								e.printStackTrace();
							}
	                    }
                	}
    				p.setPlainLength(inputLength + 1);
					// The dummy data has as many characters as there are stored keys, taken from
					// the SHA-256 string of the base64 text.
					p.setDummyData(permuteString(NFilterUtils.getInstance().getSHA256(text), inputLength+1));

					if(plainNormalEnabled){
						p.setPlainNormalData(text);
					}
					p.setDeleting(deleting);
					
					if(inputTypeFlag){
						if(v!=null){
							// Two-part tags are read as row 0 with their second part as the code;
							// four-part key tags give getKeyCountOf their row and their input-type
							// part.
							String[] tagArray = v.getTag().toString().split(ExtraStrings.decode(""));
							if(tagArray.length==2)
								p.setInputType(getKeyCountOf(0,Integer.parseInt(tagArray[1])));
							else
								p.setInputType(getKeyCountOf(Integer.parseInt(tagArray[0]),Integer.parseInt(tagArray[3])));
						}else{
							if(deleting)
								p.setInputType(5002);
						}
					}
    			}
			}
    		// Listeners are called in vector order, each after its own object is complete.
    		listener.onNFilterClick(p);
    	}
    }

	// Switches the key layer (lowercase, shifted, symbols) and redraws the keys.
	private void changeMode(long mode,boolean layout){

		// Without a config, neither the layer nor the images change.
		if (config == null) {
			return;
		}
		
		if (mode != modeSymbol) {
			// Input mode 2 keeps the shifted layer: a shift request becomes a repaint of modeIdle,
			// and a lowercase current layer is moved to modeIdle before the requested mode runs.
			if (config.getInputMode()==2 && currentMode == modeSymbol && mode == modeShift
					|| config.getInputMode()==2 && mode == modeShift) {
				currentMode = modeIdle;
				mode = modeReset;
			} else if (config.getInputMode()==2 && currentMode == modeLower) {
				currentMode = modeIdle;
			} else if (config.getInputMode()==1 && currentMode == modeSymbol && mode==modeShift
					|| config.getInputMode()==1 && currentMode == modeLower) {
				currentMode = modeLower;
				mode = modeShift;
			}
		}
		
		int l_type = config.getLayoutType();
		String[][] layoutArray = null;
		String resourceName = "";
		boolean result = true;
		
		if (mode == modeSymbol) {
			// Layout type 2 has no symbol layer, so the request repaints the current layer
			// instead; layoutArray stays null here, so the later setKeyImages call returns at its
			// null check.
			if (l_type!=2) {
				currentMode = modeSymbol;
				layoutArray = layoutSymbols;
				resourceName = ExtraStrings.decode("");
				currentInputType = modeTypeD;
			} else {
				applyMode(modeReset);
			}
		} else if (mode == modeShift) {
			// From any of the three layers, a shift lands on lowercase; with any other
			// currentMode, nothing is painted.
			if (currentMode == modeLower || currentMode == modeIdle || currentMode == modeSymbol) {
				currentMode = modeLower;
				layoutArray = layoutDefault;
				resourceName = ExtraStrings.decode("");
				currentInputType = modeTypeA;
			} 
		} else if (mode == modeToggle) {
			// Toggles between lowercase and shifted; on the symbol layer, the toggle paints
			// nothing.
			if (currentMode == modeLower || currentMode == modeIdle) {
				currentMode = currentMode == modeLower ? modeIdle : modeLower;
				layoutArray = (currentMode == modeLower ? layoutDefault:(useAlternateLayout ? layoutShifted:layoutAlt));
				currentInputType = currentMode == modeLower ? modeTypeA:(useAlternateLayout ? modeTypeC:modeTypeB);
				resourceName = (currentMode == modeLower ? ExtraStrings.decode("") : ExtraStrings.decode(""));
			}
			// result becomes setKeyImages' layout flag, so a toggle swaps images while the keys
			// keep their current margins and listeners.
			result = false;
		} else if (mode == modeReset) {
				// Repaints whichever layer is current, with its matching labels, drawable prefix
				// and input type.
				if (currentMode == modeLower || currentMode == modeIdle) {
					layoutArray = (currentMode == modeLower ? layoutDefault:(useAlternateLayout ? layoutShifted:layoutAlt));
					currentInputType = currentMode == modeLower ? modeTypeA:(useAlternateLayout ? modeTypeC:modeTypeB);
					resourceName = (currentMode == modeLower ? ExtraStrings.decode("") : ExtraStrings.decode(""));
				} else if (currentMode == modeSymbol){
					layoutArray = layoutSymbols;
					resourceName = ExtraStrings.decode("");
					currentInputType = modeTypeD;}
		}
		
		// The toggle button shows one image on the shifted layer and another on every other layer.
		if (currentMode == modeIdle) {
			toggleButton.setImageResource(getResourceId(ExtraStrings.decode(""),ResourceIds.DRAWABLE));
		} else {
			try{
				toggleButton.setImageResource(getResourceId(ExtraStrings.decode(""),ResourceIds.DRAWABLE));
			}catch(Exception e){
				
			}
		}
		pendingRedraw = layout;
		setKeyImages(layoutArray, resourceName,result);

	}
	
    private void showPopup(View anchorView,int b,boolean second){

		// A new primary popup replaces the old one: with the tooltip hidden, all popups are
		// dismissed; with it visible, only the tooltip view is removed.
		if (tooltipWindow!=null && !second) {
			if (!toolTipVisible) {
				dismissPopups();
			} else {
				removeToolTip();
			}
		}
		
 		LayoutInflater inflater = (LayoutInflater) context.getSystemService(ExtraStrings.decode(""));
		View popupView = inflater.inflate(getResourceId(ExtraStrings.decode(""),ResourceIds.LAYOUT), null);
 		
 		ImageView bg = (ImageView) popupView.findViewById(getResourceId(ExtraStrings.decode(""),ResourceIds.ID));
 		ImageView iv = (ImageView) popupView.findViewById(getResourceId(ExtraStrings.decode(""),ResourceIds.ID));
 		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
 		
 		int nn = getPopupSide(anchorView);
 		
 		// Element 0 is the key's drawable id, and element 1 is the draw mode that getResourceName
 		// uses to pick the background.
 		int[] keyIds = getKeyResourceIdsAt(anchorView,b);
 		
 		// The popup is twice the key's width and 2.5 times its height; for example, a 40 by 60 key
 		// gives 80 by 150.
 		int w = anchorView.getWidth() * 2;
		int h = (int)(anchorView.getHeight() * 2.5);
 		
 		NFilterPopupWindow pPop = new NFilterPopupWindow(popupView, w,h);
			
			pPop.setAnimationStyle(0);
			
			int dm = 0;
			
			switch (nn) {
			case 0:
				// center
				dm = (w/4);
				// Offsetting by -h places the popup's bottom at the anchor's bottom, and -w/4
				// (half a key width) centers it; the centered case keeps the background from the
				// layout.
				pPop.showAsDropDown(anchorView, -dm,-h);
				break;
			case 1:
				// left side
				bg.setBackgroundResource(getResourceId(getResourceName(1,keyIds[1]),ResourceIds.DRAWABLE));
				// At the left edge the popup starts flush with the key, and the image gets 20 px
				// more right margin.
				params.rightMargin = params.rightMargin + 20;
				dm = 0;
				pPop.showAsDropDown(anchorView, dm,-h);
				break;
			case 2:
				// right side
				bg.setBackgroundResource(getResourceId(getResourceName(2,keyIds[1]),ResourceIds.DRAWABLE));
				params.leftMargin = params.leftMargin + 20;
				// At the right edge the popup shifts left by one key width, and the image gets 20
				// px more left margin.
				dm = (w/2);
				pPop.showAsDropDown(anchorView, -dm,-h);
				break;
			}
			
			
			iv.setImageDrawable(resources.getDrawable(keyIds[0]));
			iv.setLayoutParams(params);
			
			// A second popup does not dismiss the one already held in secondTooltipWindow; the
			// field is simply overwritten.
			if(second)
				secondTooltipWindow = pPop;
			else
				tooltipWindow = pPop;
		}

	private void recycleButtonImage(ImageButton b) {
		Drawable d = b.getDrawable();
		// A recycled bitmap can no longer be drawn, so the button needs a new image before it is
		// shown again.
		if (d instanceof BitmapDrawable) {
			((BitmapDrawable)d).getBitmap().recycle();
		}
		d.setCallback(null);
	}
	
	private void setButtonDimensions(ImageButton button,int width,int height){
		// Fixed-size configs keep the layout's dimensions; otherwise both dimensions are set
		// exactly, with no zero meaning keep.
		if (config.isFixedSize()) {
			return;
		}
		ViewGroup.LayoutParams lp = button.getLayoutParams();
		lp.width = width;
		lp.height = height;
		button.setLayoutParams(lp);

	}

	// Adds random side margins so the key positions shift between sessions.
	private void layoutButton(ImageButton btn,int[] positionArray,int index){

		btn.invalidate();

		// ic is how many times column index appears in this row's sorted random slice; 0 means the
		// key gets only the base margin.
		int ic = countValue(positionArray,index);

		
		if(orientation == 1){

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)btn.getLayoutParams();
			// Portrait tablets take the key height from buttonWidth before the margins are set.
			if(NFilterUtils.isTablet(context))
				params.height = buttonWidth;
			
			// The flag is shared by every button, so the starting margin is logged once per
			// controller.
			if(!rightMarginLogged){
				int rightMargin = params.rightMargin;
				rightMarginLogged = true;
				NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode("") + rightMargin);
			}
			
			params.leftMargin = (int)NFilterUtils.convertDpToPixel(.5f,context);
			params.rightMargin = (int)NFilterUtils.convertDpToPixel(.5f,context);
			if(ic != 0){
				
		        // ri is 0, 1 or 2, and ri / 2 is 0 for two of them, so the extra space goes to the
		        // right margin about two thirds of the time and to the left otherwise; for
		        // example, ic 2 with a half span of 15 adds 30 px.
		        int ri = (int)(Math.random() * 3);
		        
				if(ri/2 == 0){
					params.rightMargin = params.rightMargin + buttonSpacingB * ic;
				}else{
					params.leftMargin = params.leftMargin + buttonSpacingB * ic;
				}
			} else
				params.rightMargin = (int)NFilterUtils.convertDpToPixel(.5f,context);
		
			// A size override replaces any height set above.
			params.height = config.getSizeOverride()==0 ? params.height : config.getSizeOverride();
			
			btn.setLayoutParams(params);
		}else if(orientation == 2){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)btn.getLayoutParams();
			params.height = buttonWidth;
			if(!rightMarginLogged){
				int rightMargin = params.rightMargin;
				rightMarginLogged = true;
				NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode("") + rightMargin);
			}
			// Landscape uses a 1 dp base margin and assigns the extra spacing instead of adding
			// it, so the chosen side ends at exactly buttonSpacingB * ic + 1 dp.
			params.leftMargin = (int)NFilterUtils.convertDpToPixel(1f,context);
			params.rightMargin = (int)NFilterUtils.convertDpToPixel(1f,context);
			if(ic != 0){

		        int ri = (int)(Math.random() * 3);
		        
		        if(ri/2 == 0)
					params.rightMargin = buttonSpacingB * ic + (int)NFilterUtils.convertDpToPixel(1f,context);
				else
					params.leftMargin = buttonSpacingB * ic + (int)NFilterUtils.convertDpToPixel(1f,context);
			} else
				params.rightMargin = (int)NFilterUtils.convertDpToPixel(1f,context);

			btn.setLayoutParams(params);			
		}
	}
    
	/**
	 * Removes only the tooltip view; both popup windows stay open.
	 */
	public static void clearHistory(KeyboardController c){
		c.removeToolTip();
	}
	public static void applyModeOf(KeyboardController c, long mode){
		c.applyMode(mode);
	}
	public static void changeModeOf(KeyboardController c, long mode, boolean layout){
		c.changeMode(mode,layout);
	}
	public static void onKeyInputOf(KeyboardController c, View v){
		c.onKeyInput(v);
	}
	public static void showPopupOf(KeyboardController c, View anchorView,int b,boolean second){
		c.showPopup(anchorView,b,second);
	}
	public static void showToolTipOf(KeyboardController c, int[] keys, int[] p){
		c.showToolTip(keys,p);
	}
	public static void showToolTipWithOf(KeyboardController c, int[] keys, int[] p, int[] t){
		c.showToolTipFull(keys,p,t);
	}

    private void showToolTip(int[] keys, int[] p){
        // The second argument becomes the geometry array, and no second key is drawn.
        showToolTipFull(keys, null, p);
    }

    private void showToolTipFull(int[] keys, int[] p, int[] t) {
    	// addView throws if the view already has a parent, so the fallback removes it from the
    	// container and adds it again.
    	try{
	    	toolTipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	        containerView.addView(toolTipView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	}catch(Exception e){
    		containerView.removeView(toolTipView);
	    	toolTipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	        containerView.addView(toolTipView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	}
        toolTipView.invalidate();

        // keys comes from getKeyResourceIdsAt: a drawable id followed by a draw mode.
        int id = keys[0];
        int type = keys[1];
        toolTipView.setVisibility(View.VISIBLE);
        toolTipView.setResourceID(id);
        toolTipView.setResourceType(type);
        int t0 = t[2];
        int t1 = t[1];
        int t2 = t[3];

        // t uses the layout of computeToolTipPosition: x, y, width, the value at index 3, side,
        // and then entries 5 to 9 for the second key.
        toolTipView.setX(t[0]);
        toolTipView.setY(t[1]);
        toolTipView.setBitmapWidth(t[2]);
        toolTipView.setBitmapHeight(t[3]);

        // A second key needs t to have been computed with a second view; otherwise entries 5 to 9
        // are 0.
        if (p != null) {
            int id2 = p[0];
            int type2 = p[1];

            toolTipView.setFakeResourceID(id2);
            toolTipView.setFakeResourceType(type2);

            toolTipView.setFakeX(t[5]);
            toolTipView.setFakeY(t[6]);

            String bgName = getResourceName(t[7],type2);
            int bgId = resources.getIdentifier(bgName,ExtraStrings.decode(""),packageName);

            toolTipView.setFakeBgResourceID(bgId);

            toolTipView.setFakeBitmapWidth(t[8]);
            toolTipView.setFakeBitmapHeight(t[9]);

        } else {
            // Clears the second key's id, position and background; its type and bitmap size keep
            // their earlier values.
            toolTipView.setFakeResourceID(0);
            toolTipView.setFakeX(0);
            toolTipView.setFakeY(0);
            toolTipView.setFakeBgResourceID(0);
        }

        // The main background follows the key's side from t[4] and its draw mode.
        String bgName = getResourceName(t[4],type);
        int bgId = resources.getIdentifier(bgName,ExtraStrings.decode(""),packageName);

        toolTipView.setBgResourceID(bgId);
    }

    private void setKeyImage(String[][] keyNames,String resourceName,int i,int j,int k) {
    	
    	if (keyNames == null) {
    		NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode("")+resourceName);
    		return;
    	}
    	
		// The symbol layer names drawables by key index; every other layer names them by the
		// lowercase label at [j][k], with a layer prefix.
		String name = (currentMode == modeSymbol ? resourceName + i : resourceName + layoutDefault[j][k]);
    	int idx = getResourceId(name,ResourceIds.DRAWABLE);
    	
		// A missing drawable falls back only for first-row keys on the letter layers; all other
		// keys get id 0, which clears their image.
		if (idx <= 0) {
			try{
				if ((currentMode == modeLower || currentMode == modeIdle) && i<10) {

					name = (currentMode == modeLower || (currentMode==modeIdle && useAlternateLayout)) ? 
							ExtraStrings.decode("") : ExtraStrings.decode("");

					// Because i < 10 only on the first row, where i equals k, keyNames[j][i] is
					// that key's own label on the current layer.
					String fullName = ((currentMode == modeIdle && !useAlternateLayout)) ? name+i : name+keyNames[j][i];

					int found = getResourceId(fullName,ResourceIds.DRAWABLE);
	
					if (found <= 0) {
						NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode("")+name+keyNames[j][k]);	
						Log.e(ExtraStrings.decode(""),ExtraStrings.decode("")+name+keyNames[j][k]);
					}
					idx = found;
				} else {
					idx = 0;
				}
			}catch(Exception e){
				Log.e(ExtraStrings.decode(""),ExtraStrings.decode("")+name+keyNames[j][k]+ExtraStrings.decode("")+e.getMessage());
			}
		}

		
		// An OutOfMemoryError while loading an image is caught and logged with heap figures; the
		// key then keeps its previous image.
		try{

			buttons[i].setImageResource(idx);
			
			if(config.useBackgroundResource()){
	
				// First-row keys get a different background drawable from the rest.
				String tagx = ExtraStrings.decode(i > 9 ? "" : "");
				buttons[i].setBackgroundResource(getResourceId(tagx,ResourceIds.DRAWABLE));
			}
			

		}catch(OutOfMemoryError err){
			
			System.gc();

			Log.e(ExtraStrings.decode(""),ExtraStrings.decode("")+err.getMessage());
			Log.d(ExtraStrings.decode(""),ExtraStrings.decode("")+Debug.getNativeHeapSize());
			Log.d(ExtraStrings.decode(""),ExtraStrings.decode("")+Debug.getNativeHeapFreeSize());
			Log.d(ExtraStrings.decode(""),ExtraStrings.decode("")+Debug.getNativeHeapAllocatedSize());

			Log.d(ExtraStrings.decode(""),ExtraStrings.decode("")+(Runtime.getRuntime().totalMemory()/1048576)+ExtraStrings.decode(""));
			Log.d(ExtraStrings.decode(""),ExtraStrings.decode("")+(Runtime.getRuntime().maxMemory()/1048576)+ExtraStrings.decode(""));
			Log.d(ExtraStrings.decode(""),ExtraStrings.decode("")+(Runtime.getRuntime().freeMemory()/1048576)+ExtraStrings.decode(""));
			
			Log.d(ExtraStrings.decode(""),ExtraStrings.decode("")+Runtime.getRuntime().freeMemory());
			Log.d(ExtraStrings.decode(""),ExtraStrings.decode("")+((Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1048576)+ExtraStrings.decode(""));
			
		} catch(Exception e){
			Log.e(ExtraStrings.decode(""),ExtraStrings.decode("")+name+keyNames[j][k]+ExtraStrings.decode("")+e.getMessage());
		}
    }
    
	private void setKeyImages(String[][] keyNames,String resourceName,boolean layout){

		// A null table skips both the repaint and the autoReset clear below.
		if (keyNames == null) {
			NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode("")+currentMode);
			return;
		}
		
		final int[] rowSizeArray = {10,10,9,7};
		
		int keyIndex = 0;
		for(int index = 0; index < 4; index++){
			int count = rowSizeArray[index];
			// Each row reads twice its key count in random bytes, for example 20 for a 10-key row,
			// sorted so countValue can count repeats per column; this happens even when layout is
			// false.
			int[] positionArray = loadSortedIndices(index,count * 2);
			for (int j = 0; j < count; j++) {
				// Buttons are looked up once, by a fixed prefix plus numbers 1 to 36, and then
				// reused until releaseButtons or release clears the array.
				if (buttons[keyIndex] == null) {
					String id = ExtraStrings.decode("") + (keyIndex+1);
					int resId = getResourceId(id,ResourceIds.ID);

					if (!config.isUseActivity()) {
						buttons[keyIndex] = (ImageButton) containerView.findViewById(resId);
					} else {
						if (rootView == null) {
							buttons[keyIndex] = (ImageButton) findView(resId);
						} else {
							buttons[keyIndex] = (ImageButton) rootView.findViewById(resId);
						}
					}
		
				}
				// The tag holds row, column, code and input type; getKeyBytes reads parts 0 and 1
				// and the last part, decodeKeyChar reads the second from last, and notifyListeners
				// reads parts 0 and 3.
				buttons[keyIndex].setTag(String.valueOf(index)+ExtraStrings.decode("")+String.valueOf(j)+ExtraStrings.decode("")+String.valueOf(mapIndexToCode(keyIndex)) +ExtraStrings.decode("")+ String.valueOf(currentInputType));
				setKeyImage(keyNames,resourceName,keyIndex,index,j);
				if(layout)
					setButtonAt(keyIndex, positionArray, j);

				// On the symbol layer with hideSomeKeys, keys 17, 20, 21, 28 and 32 stay visible
				// but blank and disabled, so the grid keeps its shape.
				if (currentMode == modeSymbol && hideSomeKeys) {
					if (index == 1 && j == 7) {
						buttons[keyIndex].setVisibility(View.VISIBLE);
						buttons[keyIndex].setEnabled(false);
						buttons[keyIndex].setImageResource(0);
					}
					
					if (index == 2 && (j == 0 || j == 1 || j == 8)) {
						buttons[keyIndex].setVisibility(View.VISIBLE);
						buttons[keyIndex].setEnabled(false);
						buttons[keyIndex].setImageResource(0);
					}
					
					if (index == 3 && j == 3) {
						buttons[keyIndex].setVisibility(View.VISIBLE);
						buttons[keyIndex].setEnabled(false);
						buttons[keyIndex].setImageResource(0);
					}
					
				} else {
					buttons[keyIndex].setVisibility(View.VISIBLE);
					buttons[keyIndex].setEnabled(true);
				}
				keyIndex++;
			}
		}

		// A repaint with layout set clears the key store and the stored bytes below inputLength,
		// resets the input and sends focus 0, so listeners receive an empty payload.
		if (pendingRedraw && autoReset) {
			keyStore.clear();
			for(int i=0; i<inputLength;i++){
				encryptedBuffer[i] = 0;
			}
			inputLength = -1;
			setMode(0);
		}
	}

	public static boolean isFinished(KeyboardController c){
		return c.finished;
	}

	public static boolean setFinished(KeyboardController c, boolean value){
		c.finished = value;
		return value;
	}
    
    private byte[] getKeyBytes(Object tag){

		String value = ((String)tag);
		String[] space = value.split(ExtraStrings.decode(""));
		String keyText;
		
		// A tag whose last part equals a fixed marker maps to fixed text; otherwise the label
		// comes from the current layer's table, and an unknown layer returns null.
		if (space[space.length - 1].equals(ExtraStrings.decode(""))) {
			keyText = ExtraStrings.decode("");
		} else {
			if (currentMode == modeLower) {
				keyText = layoutDefault[Integer.parseInt(space[0])][Integer.parseInt(space[1])];
			} else if (currentMode == modeIdle) {
				keyText = (useAlternateLayout ? layoutShifted[Integer.parseInt(space[0])][Integer.parseInt(space[1])]:layoutAlt[Integer.parseInt(space[0])][Integer.parseInt(space[1])]);
			} else if (currentMode == modeSymbol) {
				keyText = layoutSymbols[Integer.parseInt(space[0])][Integer.parseInt(space[1])];
			} else {
				return null;
			}
		}
		
		// Encoded with the platform's default charset.
		return keyText.getBytes();
	}
    
    private int[] loadShuffleTable() {    	

    	int[] keyArray = new int[buttonCount];
    	byte[] tmp = keyStore.fetchBlock(buttonCount);
    	
    	// When the store returns no block, up to five new SecureKeyStore instances are tried, each
    	// replacing the keyStore field; if all fail, the result is 36 zeros.
    	if (tmp == null) {
    		for(int i=0;i < 5;i++){
    			keyStore = new SecureKeyStore(activity);
    			tmp = keyStore.fetchBlock(buttonCount);
    			if (tmp != null) {
    				for (int j = 0; j < tmp.length; j++) {
    					keyArray[j] = (int)(tmp[j] & 0xFF);
    				}
    				return keyArray;
    			}
    		}
    		
		} else {
			for (int j = 0; j < tmp.length; j++) {
				keyArray[j] = (int)(tmp[j] & 0xFF);
			}
		}
    	
		return keyArray;
	
    }

	private int[] loadSortedIndices(int k,int size) {
			// Values are read unsigned and sorted ascending, so repeats sit next to each other.
			byte[] arrayBuffer = keyStore.getSlice(k,size);
			int[] keys = new int[arrayBuffer.length];
			for(int i = 0; i < arrayBuffer.length; i++){
				keys[i] = (arrayBuffer[i] & 0xFF);
			}
			Arrays.sort(keys);
			return keys;
	}

    private int[] getKeyResourceIds(View view) {
		// Computes the single-key geometry; indexes 5 to 9 stay 0.
		return computeToolTipPosition(view, null);
	}

	private int[] getKeyResourceIdsAt(View v, int position){
		// The drawable prefix depends on the layer and on whether the position is on the first
		// row; an unknown layer leaves it empty.
		String mode = "";
		if (currentMode == modeLower) {
			mode = ExtraStrings.decode(position > 9 ? "" : "");
		} else if (currentMode == modeIdle) {
			if(useAlternateLayout){
				mode = (position <= 9 ? ExtraStrings.decode("") : ExtraStrings.decode(""));
			}else{
				mode = (position <= 9 ? ExtraStrings.decode("") : ExtraStrings.decode(""));
			}
		} else if (currentMode == modeSymbol) {
			mode = ExtraStrings.decode("");
		}

		// For one prefix the name ends with the position's digits, and otherwise with the key's
		// label, lowercased before lookup.
		byte[] bbuf = mode.equals(ExtraStrings.decode("")) ? ("" + position).getBytes() : getKeyBytes(v.getTag());
		
		int res = resources.getIdentifier(mode + (new String(bbuf)).toLowerCase(), ExtraStrings.decode(""), packageName);
		
		// Draw mode 1 for two of the prefixes, 2 for a third, and 0 for all others.
		int drawMode = (mode.equals(ExtraStrings.decode("")) || mode.equals(ExtraStrings.decode(""))) ? 1 : mode.equals(ExtraStrings.decode("")) ? 2 : 0; 
		
		return new int[] {res,drawMode};

	}

	// Returns the tooltip position and size for the key {@code v} and, if given, for the second key {@code i}.
	private int[] computeToolTipPosition(View v, View i){
		
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		
		// Measures the container before reading the key geometry.
		containerView.measure(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT );
		
		int kw = v.getWidth();
		int kh = v.getHeight();

		int[] arr = NFilterUtils.getRealDisplaySize(context);
		
		int displayWidth = arr[0];
		
		int x = loc[0];
		
		int bx = kw / 2;
		
		int side = 0;
    	// Uses the same side test as getPopupSide but also moves x: a right-edge key starts one
    	// key width left, a centered key half a width left, and a left-edge key keeps x.
    	if (x + kw > displayWidth - bx) {
    		side = 2;
		    x = x - kw;
    	} else if (x < bx) {
    		side = 1;
    	} else {
    		x = x - bx;
    	}

    	int statusBarHeight = NFilterUtils.getStatusBarHeight(activity);
    	
		int kd = config.getStatusOffset();
		
		// For example, a key at screen y 1000 with height 60 gives y = 1000 + 60 - 210 - kd = 850
		// - kd.
		int y = loc[1] + kh - (int)(kh * 3.5) - kd;

		Rect t = new Rect();
		// Casts the context to Activity, so calling this with any other context throws
		// ClassCastException.
		Window wm = ((Activity)context).getWindow();
		wm.getDecorView().getWindowVisibleDisplayFrame(t);

		int top = wm.findViewById(android.R.id.content).getTop() - statusBarHeight;
		
		int[] ret = new int[10];
		ret[0] = x;
		// When the content view's top differs from the status bar height, that difference is taken
		// off both vertical values.
		ret[1] = (top!=0) ? y - top : y;
		ret[2] = kw * 2;
		ret[3] = (top!=0 ? 
				loc[1] + kh - statusBarHeight - top : 
				loc[1] + kh - statusBarHeight) - kd;
		ret[4] = side;
		
		// The second key uses the same rules, and its results go in indexes 5 to 9.
		if (i != null) {
			int[] popLoc = new int[2];
			i.getLocationOnScreen(popLoc);
			
			int w = i.getWidth();
			int h = i.getHeight();
	
			int px = popLoc[0];
			int bottom = popLoc[1] + h;
			
			int py = bottom - (int)(h * 3.5) - kd;
	
			int pw = w / 2;
			int popSide = 0;
	
	    	if (px + w > displayWidth - pw) {
	    		popSide = 2;
			    px = px - w;
	    	} else if (px < pw) {
	    		popSide = 1;
	    	} else {
	    		px = px - pw;
	    	}
			
			ret[5] = px;
			ret[6] = (top!=0) ? 
					py - top : py;
			ret[7] = popSide;
			ret[8] = w * 2;
			int popBottom = bottom - statusBarHeight;
			ret[9] = (top!=0 ? popBottom - top : popBottom) - kd;
		}
		
		return ret;
    }

	public static int[] getKeyResourceIdsOf(KeyboardController c, View view){
		return c.getKeyResourceIds(view);
	}

	public static int[] getKeyResourceIdsAtOf(KeyboardController c, View view, int position){
		return c.getKeyResourceIdsAt(view, position);
	}

	public static int[] computeToolTipPositionOf(KeyboardController c, View view, View second){
		return c.computeToolTipPosition(view, second);
	}
    
    private void createToolTip(){
    	int layoutId = 0;
		// The tooltip view is created before the container is resolved, so it exists even when the
		// method ends early.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	toolTipView = new NFilterToolTipView(context);
    	toolTipView.setLayoutParams(lp);

		if (config.getMode().equals(ExtraStrings.decode(""))) {
			layoutId = getResourceId(ExtraStrings.decode(""),ResourceIds.ID);
			if (layoutId == 0) {
				NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode(""));
			}
		} else {
				layoutId = getResourceId(config.getLayoutName().equals("") ? ExtraStrings.decode("") : config.getLayoutName(),ResourceIds.ID);
				if (layoutId == 0) {
					NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode(""));
				}
				
			}

        // Without a layout id, the keypad ends with error 950 and no container is set.
        if (layoutId == 0) {
			NFilterLOG.i(ExtraStrings.decode(""), ExtraStrings.decode("")+layoutId);
			finishWithError(950);
			return;
		}
		
		containerView = (ViewGroup)((!config.isUseActivity()) ? config.getContainer() : (
				rootView == null ? findView(layoutId) : rootView.findViewById(layoutId)));
		
		// Removes tooltip views left in the container from earlier runs before the new one is
		// attached.
		for (int i = 0; i < containerView.getChildCount(); i++) {
			if (containerView.getChildAt(i).getClass().equals(NFilterToolTipView.class)) {
				containerView.removeView(containerView.getChildAt(i));
			} 
		}
		  		
		containerView.addView(toolTipView,lp);
		
    	if (!config.getMode().equals(ExtraStrings.decode("")) && config.isTopMarginEnabled()) {
    		
    		ViewGroup.MarginLayoutParams mm = (ViewGroup.MarginLayoutParams)containerView.getLayoutParams();
    		
    		mm.topMargin = -activity.getWindow().getDecorView().getHeight();
    		containerView.setLayoutParams(mm);
    	}
    	
		if (!config.getMode().equals(ExtraStrings.decode("")) && tokenEnabled) {
			containerView.setClickable(!tokenEnabled);
			containerView.setBackgroundColor(Color.TRANSPARENT);
		}
		
    	if (!tokenEnabled && debugMode) containerView.setOnClickListener(new ContainerClickListener(KeyboardController.this));
		
		// The keyboard name comes from the container's tag, so the container must carry a String
		// tag.
		keyboardName = TagResolver.resolve((String)containerView.getTag());
		NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode("")+keyboardName);
    }

	@Override
    public void deleteLast(){

		try {
			// With nothing stored, listeners are still notified, and the payload is empty.
			if (inputLength <= -1) {
				setMode(0);
    		} else { 
				if (config.getDeleteMode() != 0) {
					deleting = true;
				}
				// Zeroes the last entry before stepping back, so no byte remains past the new end.
				encryptedBuffer[inputLength] = 0;
				charBuffer[inputLength] = 0;
				inputLength = inputLength - 1;
				
				if (!config.isEncrypted()) {
	    			String plainTextBuffer = "";
		    		// Rebuilds the plain text from the remaining entries, 0 to the new
		    		// inputLength, then resets the key store state and stores the shorter text.
		    		for(int i=0;i<inputLength + 1;i++){
		    			if (plainBuffer[i] != null) {
		    				plainTextBuffer = plainTextBuffer + plainBuffer[i];
		    			} else {
		    				NFilterLOG.i(ExtraStrings.decode(""),ExtraStrings.decode(""));
		    			}
		    		}
		    		keyStore.clearState();
		    		config.storeBytes(plainTextBuffer.getBytes());
				}
				
				setMode(0);
			}
    		
		} catch (Exception e) {
			return;
		}
	}
	@Override
	public void onStop(){
		// Each stop removes the last typed key as if delete had been pressed.
		deleteLast();
	}

	public void releaseButtons() {
		
		final int len = buttons.length;
		
	    for (int i = 0; i < len; i++) {

	        final ImageButton btn = buttons[i];
	        
	        btn.destroyDrawingCache();
	        // Nulls every slot, so the next setKeyImages looks the buttons up again.
	        btn.setImageBitmap(null);
	        
	        buttons[i] = null;
	        
	    }
		
	}
    
	@Override
	public void onResume(){
		// New buffers replace the old ones without zeroing them here, and the input starts empty;
		// the key store is cleared only for configs that are not encrypted.
		int len = keyCount;
		encryptedBuffer = new byte[len];
		plainBuffer = new String[len];
		charBuffer = new char[len];
		inputLength = -1;
		if (!config.isEncrypted()) {
			keyStore.clear();
		}
	}
	
	@Override
	public void release(){

		dismissPopups();
		
		// Sends ACTION_CANCEL to every key so any press in progress ends before the buttons are
		// dropped; this needs all 36 buttons to be present.
		if (buttons != null && config!=null && config.isTouchCancelEnabled()) {
	        for (int i = 0; i < buttons.length; i++) {
				MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
				buttons[i].dispatchTouchEvent(event);
	        }
		}

		// Clears the buffers in place before the references are dropped; after this, onResume must
		// run before input is stored again.
		final int len = plainBuffer.length;
		for(int i=0;i<len;i++){
			plainBuffer[i] = null;
		}
		
		final int len2 = encryptedBuffer.length;
		for(int i=0;i<len2;i++){
			encryptedBuffer[i] = 0;
		}
	
		plainBuffer = null;
		encryptedBuffer = null;
		buttons = null;

		encodedHeaderB = null;
		
		super.release();
		
	}

	@Override
	public View findViewByName(String name){
		// Without an activity, names are resolved as ids inside containerView instead of through
		// the engine.
		if(!config.isUseActivity())
			return containerView.findViewById(resources.getIdentifier(name, ExtraStrings.decode(""), packageName));
		else
			return super.findViewByName(name);
	}
	@Override
	public void onDestroyView(){
		// Detaches the listeners added by setKeyImages and setupButtons so the views stop calling
		// back into this controller.
		final int len = buttons.length;
		for(int i=0;i<len;i++){
			buttons[i].setOnClickListener(null);
			buttons[i].setOnTouchListener(null);
		}
		
		firstButton.setOnClickListener(null);
		firstButton.setOnTouchListener(null);
		firstButton.setOnLongClickListener(null);
		secondButton.setOnClickListener(null);
		thirdButton.setOnClickListener(null);
		sixthButton.setOnClickListener(null);
		seventhButton.setOnClickListener(null);
		toggleButton.setOnClickListener(null);
		seventhButton.setOnLongClickListener(null);
		
		super.onDestroyView();
	}
	
	@Override
	public void onPrepare(ScreenLayoutHelper arrayHandler) {
		// Prepares popups, indices and container, then hands off to canHandle, which repeats the
		// same steps after initialize succeeds.
		dismissPopups();
		shuffledIndices = shuffleIndices();
		
		if (config.isOverlay() && toolTipVisible) {
			createToolTip();
		} else {
			applyLayout();
		}
		
		canHandle(arrayHandler);
	}
	
	@Override
	public boolean canHandle(ScreenLayoutHelper arrayHandler) {

		// A failed initialize stops the setup before any view is touched.
		boolean init = initialize();

		if (!init) {
			return false;
		}

		shuffledIndices = shuffleIndices();
		
		if (config.isOverlay() && toolTipVisible) {
			createToolTip();
		} else {
			applyLayout();
		}

		// Key metrics and orientation must be set before layoutKeys and setupButtons, which size
		// buttons from them.
		buttonWidth = config.getSizeOverride()==0 ? arrayHandler.getCellSize() : config.getSizeOverride();

		buttonSpacingA = arrayHandler.getCellSpan();
		buttonSpacingB = arrayHandler.getHalfCellSpan();
		
		orientation = arrayHandler.orientation;
		
		layoutKeys(arrayHandler);
		// Must run before the repaint, because changeMode uses toggleButton and it is found here.
		setupButtons();
		
		// With autoReset, the first paint also re-randomizes the keys and clears the input;
		// without it, only the images are painted.
		if (autoReset) {
			changeMode(modeReset,true);
		} else {
			applyMode(modeReset);
		}
		
		// Runs again after the keys and buttons are drawn, so the container settings are applied
		// last.
		applyLayout();
		
		
		return true;
	}

	@Override
	public void destroy(){
		// An exception stops the recycling early, but the finally block still calls release.
		try {
			int len = buttons.length;
			for (int i = 0; i < len; i++) {
				recycleView(buttons[i]);
				buttons[i] = null;
			}
			buttons = null;
			recycleView(firstButton);
			recycleView(secondButton);
			recycleView(thirdButton);
			recycleView(sixthButton);
			recycleView(seventhButton);
			recycleView(toggleButton);
			recycleView(seventhButton);
			containerView.setOnClickListener(null);
			containerView.setOnTouchListener(null);
			containerView.setOnLongClickListener(null);
			containerView.setAnimation(null);
		} catch (Exception e) {
			return;
		} finally {
			release();
		}
	}
}

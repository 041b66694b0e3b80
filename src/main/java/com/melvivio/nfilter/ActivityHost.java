/*
 * Drives a 36-key on-screen keypad inside a container view supplied by the configuration. It sizes
 * and wires the header and control buttons, picks one of four label tables according to a layout
 * state, and loads each key's image by resource name. Entered keys live in a fixed-size byte
 * buffer indexed by cursor, and dispatchKeys turns the filled slots into an NFilterTO for every
 * registered click listener. Setup must run in this order: applyLayout (sets the button
 * dimensions), then setupButtons (finds toggleButton and uses those dimensions), then applyState,
 * which runs setState and refreshButtons. The public static methods pass private state and private
 * methods to the listener objects, which are built with this host.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterToolTipView;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

/**
 * Uses context, config, resources, packageName, activity, keyStore, buttons, clickListeners and
 * flags such as tokenEnabled, debugMode, secureInput and showKeypad from KeypadEngine.
 */
public class ActivityHost extends KeypadEngine
{
	/**
	 * Replaced by a fresh object on every layoutButton call; because it is static, it is shared by
	 * all instances.
	 */
	private static LinearLayout.LayoutParams sharedParams;
	/**
	 * Captured once, from the first 2dp right margin, while it is still zero, and shared across
	 * instances; in this class it is only logged.
	 */
	private static int sharedMargin;

	private GestureDetector gestureDetector;

	/**
	 * Opaque values compared only for equality. layoutState only ever holds stateHidden,
	 * stateDefault or stateShift; stateMask, stateReset and stateDone appear only as requests
	 * passed to setState.
	 */
	private final long stateHidden = -6247240307665525874L;
	private final long stateDefault = -4249568308525616876L;
	private final long stateShift = -7938207085153043026L;
	private final long stateMask = 854218771530054135L;
	private final long stateReset = -8357371130264045198L;
	private final long stateDone = -339311549335331991L;

	/**
	 * Copied from setState's loading argument; when true, refreshButtons clears the entered keys
	 * after redrawing.
	 */
	private boolean pendingFlag = false;
	private long layoutState = stateDefault;

	/**
	 * lockMode is compared with modeLocked in setupButtons, where a match hides the state key.
	 */
	private final long modeNormal = 2986451623921606016L;
	private final long modeLocked = 4634733121445232331L;
	private long lockMode = modeNormal;

	/**
	 * Each label table has rows of 10, 10, 9 and 7 entries, 36 in all, matching the rows array in
	 * refreshButtons and the 36-slot buttons array; decodeKey indexes it as [row][column] using a
	 * key's tag.
	 */
	private final String[][] normalLabels = {
			{StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode("")},
			{StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode("")},
			{StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor("")},
			{NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode("")}
	};
	private final String[][] shuffledLabels = {
			{StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode("")},
			{StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode("")},
			{StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor("")},
			{NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode("")}
	};
	// Used instead of shuffledLabels when the random layout is enabled.
	private final String[][] secureLabels = {
			{StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode("")},
			{StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode("")},
			{StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor("")},
			{NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode("")}
	};
	// Labels for the alternate (shift) layout.
	private final String[][] alternateLabels = {
			{StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode("")},
			{StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode("")},
			{StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor("")},
			{NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode("")}
	};
	// Random fill characters used for the dummy string.
	private final String[] randomChars = {StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode(""),StringUtils2.decodeXor(""),NameTable.decode("")};

	/**
	 * Filled from ScreenLayoutHelper: height from getCellSize, width from getColumns, margin from
	 * getPadding; setupButtons and layoutButton read them.
	 */
	private int buttonHeight = 0;
	private int buttonWidth = 0;
	private int buttonMargin = 0;

	// Keypad buffer size, from the host-supplied configuration.
	private int pinLength = 64;

	/**
	 * Passed to computeItemSize in applyLayout; nothing in this class changes it.
	 */
	private int keyIndex = 0;

	// Base64-encoded parts prepended to the encrypted data outside secure mode.
	private String encodedPrefix = NFilterUtils.getInstance().base64Encode(StringUtils2.decodeXor("").getBytes());
	/**
	 * In non-secure mode dispatchKeys places this value before encodedPrefix, between the key
	 * store string and the encoded raw key.
	 */
	private String encodedSuffix = NFilterUtils.getInstance().base64Encode(NameTable.decode("").getBytes());

	/**
	 * Only read and written through isHidden and setHidden.
	 */
	private boolean hidden = false;
	/**
	 * Sized to pinLength in both constructors and again in onResume; slots 0 through cursor hold
	 * the entered keys.
	 */
	private byte[] digitBuffer = null;
	private String[] digitStrings = null;
	// Index of the last filled slot in the digit buffer, -1 when empty.
	private int cursor = -1;
	private String currentTag = "";
	/**
	 * When true, dispatchKeys also copies the base64 plain data into setPlainNormalData.
	 */
	private boolean plainEcho = false;
	/**
	 * Set by deleteLast when a fail limit is configured, or by setDeleting; copied into each
	 * NFilterTO that carries data.
	 */
	private boolean deleting = false;
	/**
	 * Found in setupButtons; setState changes its image, so setupButtons must run before any state
	 * change.
	 */
	private ImageButton toggleButton = null;

	/**
	 * The container's android:tag as a string, read in showToolTip and logged.
	 */
	private String tagName = "";
	/**
	 * In the hidden state, selects secureLabels instead of shuffledLabels, both for drawing and in
	 * decodeKey.
	 */
	private boolean randomLayout = false;

	/**
	 * Created only by showToolTip; hideToolTip and showToolTipAt need that to have run first.
	 */
	private NFilterToolTipView toolTipView = null;
	/**
	 * Taken from config.getContainerView; every findViewById lookup for keys and buttons goes
	 * through it.
	 */
	private ViewGroup keypadContainer = null;
	private Bitmap cachedBitmap = null;

	/**
	 * Set true the first time layoutButton runs on this instance, so sharedMargin capture and its
	 * log happen once.
	 */
	private boolean layoutApplied = false;

	// Listeners for the gesture detector created when touch input is enabled.
	private GestureDetector.OnGestureListener gestureListener = new GestureHandler(this);
	/**
	 * Both handlers are attached to gestureDetector only when touch input is enabled.
	 */
	private GestureDetector.OnDoubleTapListener doubleTapListener = new DoubleTapHandler(this);

	/**
	 * buttons gets 36 slots, which is the sum of the row lengths 10+10+9+7. pinLength sizes both
	 * buffers; a negative value would throw NegativeArraySizeException here.
	 */
	public ActivityHost(Context context, RequestConfig requestConfig)
	{
		super(context, requestConfig);
		this.buttons = new NFilterButton[36]; // 고정 36
		this.pinLength = requestConfig.getPinLength();
		this.plainEcho = requestConfig.isPlainEcho();
		this.lockMode = requestConfig.getLockValue();
		this.randomLayout = requestConfig.isRandomLayout();
		this.digitBuffer = new byte[pinLength];
		this.digitStrings = new String[pinLength];
	}

	/**
	 * Same setup as the other constructor; the tag is only forwarded to KeypadEngine.
	 */
	public ActivityHost(Context context, String tag, RequestConfig requestConfig)
	{
		super(context, tag, requestConfig);
		this.buttons = new NFilterButton[36]; // 고정 36
		this.pinLength = requestConfig.getPinLength();
		this.plainEcho = requestConfig.isPlainEcho();
		this.lockMode = requestConfig.getLockValue();
		this.randomLayout = requestConfig.isRandomLayout();
		this.digitBuffer = new byte[pinLength];
		this.digitStrings = new String[pinLength];
	}

	/**
	 * Always passes loading false, so redraws started here never clear the entered keys.
	 */
	private void applyState(long nextState)
	{
		setState(nextState, false);
	}

	/**
	 * Requires showToolTip to have created toolTipView.
	 */
	private void hideToolTip()
	{
		toolTipView.setVisibility(View.GONE);
	}

	/**
	 * Builds a tooltip view that fills its parent and attaches it to the container. If there is no
	 * container, it logs and returns, leaving the view unattached and skipping the margin, click
	 * and tag steps.
	 */
	private void showToolTip()
	{
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		toolTipView = new NFilterToolTipView(this.context);
		toolTipView.setLayoutParams(params);

		keypadContainer = (ViewGroup)config.getContainerView();
		if (keypadContainer == null)
		{
			NFilterLOG.i(StringUtils2.decodeXor(""), NameTable.decode(""));
			return;
		}
		else
		{
			keypadContainer.addView(toolTipView, params);
		}

		// Moves the container up by the full decor-view height through a negative top margin. The
		// container's layout params must be MarginLayoutParams, or the cast throws.
		if (config.isAdjustTop())
		{
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)keypadContainer.getLayoutParams();
			layoutParams.topMargin = -this.activity.getWindow().getDecorView().getHeight();
			keypadContainer.setLayoutParams(layoutParams);
		}

		// Without a token, the container stops taking clicks and its background becomes
		// transparent.
		if (!tokenEnabled)
		{
			keypadContainer.setClickable(tokenEnabled);
			keypadContainer.setBackgroundColor(Color.TRANSPARENT);
		}

		// The dismiss-on-click listener is attached only when a token and debug mode are both on.
		if (tokenEnabled && debugMode)
		{
			keypadContainer.setOnClickListener(new DismissOnClickListener(this));
		}

		// android:tag에 설정된 값 가져오기
		this.tagName = StringUtil2.orEmpty((String)keypadContainer.getTag());
		// A non-String tag would fail the cast on the line above with ClassCastException.
		NFilterLOG.i(StringUtils2.decodeXor(""), new StringBuilder().insert(0, NameTable.decode("")).append(this.tagName).toString());
	}

	/**
	 * Looks up six control buttons by resource name inside the container and sets their sizes,
	 * descriptions and listeners. Widths use buttonWidth + buttonMargin and heights use
	 * buttonHeight, so applyLayout must have set those values first. layoutMode 2 hides the
	 * layout-switch key and the last tagged key.
	 */
	private void setupButtons()
	{
		// 터치 이벤트 Handler 등록
		if (config.isTouchEnabled())
		{
			gestureDetector = new GestureDetector(context, gestureListener);
			gestureDetector.setOnDoubleTapListener(doubleTapListener);
		}

		// For example, a width of 40 and a margin of 6 give a 46-pixel-wide button; the right
		// margin is kept from the button's existing params.
		LinearLayout.LayoutParams imgbtnParams = new LinearLayout.LayoutParams((buttonWidth + buttonMargin), buttonHeight);
		ImageButton imgBtn = (ImageButton)keypadContainer.findViewById(this.resources.getIdentifier(NameTable.decode(""), StringUtils2.decodeXor(""), this.packageName));
		LinearLayout.LayoutParams inBtnParams = (LinearLayout.LayoutParams)imgBtn.getLayoutParams();
		imgbtnParams.rightMargin = inBtnParams.rightMargin;
		imgBtn.setLayoutParams(imgbtnParams);
		imgBtn.setContentDescription(NameTable.decode(""));
		imgBtn.setOnClickListener(new ActivityHostBackspaceClickListener(this));
		imgBtn.setOnLongClickListener(new LongPressListener(this));
		imgBtn.setOnTouchListener(new ActivityHostCancelTouchListener(this));
		// Kept because the toggle button later copies this button's right margin.
		ImageButton firstBtn = imgBtn;

		imgBtn = (ImageButton)keypadContainer.findViewById(this.resources.getIdentifier(StringUtils2.decodeXor(""), NameTable.decode(""), this.packageName));
		inBtnParams = (LinearLayout.LayoutParams)imgBtn.getLayoutParams();
		inBtnParams.height = buttonHeight;
		imgBtn.setLayoutParams(inBtnParams);
		imgBtn.setContentDescription(StringUtils2.decodeXor(""));
		imgBtn.setOnClickListener(new DialogDismissClickListener(this));

		imgBtn = (ImageButton)keypadContainer.findViewById(this.resources.getIdentifier(NameTable.decode(""), StringUtils2.decodeXor(""), this.packageName));
		// This button may be missing from the layout, so it is null-checked; it is shown and wired
		// only when secureInput is set.
		if(imgBtn != null) {
			if (!secureInput)
			{
				imgBtn.setVisibility(View.GONE);
			}
			else
			{
				imgBtn.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)imgBtn.getLayoutParams();
				params1.height = buttonHeight;
				imgBtn.setLayoutParams(params1);
				imgBtn.setContentDescription(NameTable.decode(""));
				imgBtn.setOnClickListener(new DialogClickListener(this));
			}
		}

		toggleButton = (ImageButton)keypadContainer.findViewById(this.resources.getIdentifier(StringUtils2.decodeXor(""), NameTable.decode(""), this.packageName));
		inBtnParams = (LinearLayout.LayoutParams)firstBtn.getLayoutParams();
		imgbtnParams = new LinearLayout.LayoutParams((buttonWidth + buttonMargin), buttonHeight);
		imgbtnParams.rightMargin = inBtnParams.rightMargin;
		toggleButton.setLayoutParams(imgbtnParams);
		toggleButton.setContentDescription(StringUtils2.decodeXor(""));
		// The toggle button gets either a click listener or a touch listener, never both.
		if (!config.isTouchEnabled())
		{
			toggleButton.setOnClickListener(new NextClickListener(this));
		}
		else
		{
			toggleButton.setOnTouchListener(new TouchSecureListener(this));
		}

		imgBtn = (ImageButton)keypadContainer.findViewById(this.resources.getIdentifier(NameTable.decode(""), StringUtils2.decodeXor(""), this.packageName));
		imgBtn.setContentDescription(NameTable.decode(""));
		inBtnParams = (LinearLayout.LayoutParams)imgBtn.getLayoutParams();
		inBtnParams.height = buttonHeight;

		int layoutMode = config.getLayoutMode();

		// Layout params are updated only for a visible button; a hidden one keeps its old params.
		if (layoutMode != 2)
		{
			imgBtn.setLayoutParams(inBtnParams);
			imgBtn.setOnClickListener(new ActivityHostLayoutSwitchClickListener(this));
		}
		else
		{
			imgBtn.setVisibility(View.GONE);
		}

		imgBtn = (ImageButton)keypadContainer.findViewById(this.resources.getIdentifier(StringUtils2.decodeXor(""), NameTable.decode(""), this.packageName));
		imgBtn.setContentDescription(StringUtils2.decodeXor(""));
		inBtnParams = (LinearLayout.LayoutParams)imgBtn.getLayoutParams();
		inBtnParams.height = buttonHeight;
		// && binds tighter than ||, so the key is hidden when layoutMode is 2 with a non-zero
		// typeMode, or whenever lockMode is modeLocked; for example, layoutMode 1 with modeNormal
		// keeps it.
		if (layoutMode == 2 && config.getTypeMode() != 0 || lockMode == modeLocked)
		{
			imgBtn.setVisibility(View.GONE);
		}
		else
		{
			imgBtn.setLayoutParams(inBtnParams);
			imgBtn.setOnClickListener(new StateClickListener(this));
		}

		imgBtn = (ImageButton)keypadContainer.findViewById(this.resources.getIdentifier(NameTable.decode(""), StringUtils2.decodeXor(""), this.packageName));
		imgBtn.setContentDescription(NameTable.decode(""));
		inBtnParams = (LinearLayout.LayoutParams)imgBtn.getLayoutParams();
		inBtnParams.height = buttonHeight;
		if (layoutMode == 2)
		{
			imgBtn.setVisibility(View.GONE);
		}
		else
		{
			imgBtn.setLayoutParams(inBtnParams);
			// Gets a fixed tag, unlike the keypad keys, whose tags are row/column pairs set in
			// refreshButtons.
			imgBtn.setTag(StringUtils2.decodeXor(""));
			imgBtn.setOnClickListener(new ActivityHostKeyClickListener(this));
		}
	}

	/**
	 * cursor is the index of the last filled slot, so cursor + 1 is the count; with pinLength 6
	 * and cursor 5, six keys are filled and this returns false.
	 */
	private boolean hasRoom()
	{
		return pinLength != (cursor + 1);
	}

	public static int getCursor(ActivityHost host)
	{
		return host.cursor;
	}

	public static long getLayoutState(ActivityHost host)
	{
		return host.layoutState;
	}

	/**
	 * Builds a separate NFilterTO for each listener, so the buffers are recomputed and wiped once
	 * per listener. Only focus 0 carries input data; any other focus sends just the field name,
	 * keypad type and focus.
	 */
	private void dispatchKeys(long focus)
	{
		NFilterLOG.i(StringUtils2.decodeXor(""), NameTable.decode(""));

		int i = 0;
		for (int n = clickListeners.size(); i < n; i++)
		{
			NFilterOnClickListener listener = (NFilterOnClickListener)clickListeners.elementAt(i);
			NFilterTO to = new NFilterTO();
			to.setFieldName(config.getFieldName());
			to.setKeyPadType(6868156910171058480L);
			to.setFocus(focus);

			if (focus == 0)
			{
				// With nothing entered, the listener gets empty strings, length 0 and null plain
				// data.
				if (cursor == -1)
				{
					NFilterLOG.i(StringUtils2.decodeXor(""), NameTable.decode(""));

					to.setEncData("");
					to.setPlainLength(0);
					to.setDummyData("");
					to.setPlainData(null);
				}
				else
				{
					// Copies only the filled slots; for example, cursor 3 copies bytes 0 to 3,
					// four in all.
					byte[] raw = new byte[cursor + 1];
					int k = 0;
					for (int m = cursor + 1; k < m; k++)
					{
						raw[k] = digitBuffer[k];
					}

					// The copy goes through NFilterUtils.decrypt, then encryptBase64, and that
					// string is decrypted again. The base64 string becomes the plain data, and
					// keyBytes feeds the secure-mode encoding.
					byte[] plainBuffer = NFilterUtils.getInstance().decrypt(raw);
					String base64 = NFilterUtils.getInstance().encryptBase64(plainBuffer);
					byte[] keyBytes = NFilterUtils.getInstance().decrypt(base64);

					// Secure mode appends the encoded keyBytes to the key store string. Otherwise
					// the encoded configured raw key follows encodedSuffix and encodedPrefix.
					if (config.isSecureMode())
					{
						String keyString = keyStore.encodeBytes(keyBytes);
						to.setEncData(new StringBuilder().insert(0, keyStore.getKeyString()).append(keyString).toString());

						NFilterLOG.i(StringUtils2.decodeXor(""), new StringBuilder().insert(0, NameTable.decode("")).append(keyString).toString());
					}
					else
					{
						String keyString = keyStore.encodeBytes(config.getRawKey());
						to.setEncData(new StringBuilder().insert(0, keyStore.getKeyString()).append(encodedSuffix).append(encodedPrefix).append(keyString).toString());

						NFilterLOG.i(StringUtils2.decodeXor(""), new StringBuilder().insert(0, NameTable.decode("")).append(keyString).toString());
					}

					to.setPlainLength(cursor + 1);
					// Dummy data uses one randomChars entry per entered key, so its count matches
					// the plain length.
					to.setDummyData(randomString(cursor + 1));
					to.setPlainData(base64);

					if (plainEcho)
					{
						to.setPlainNormalData(base64);
					}

					to.setDeleting(deleting);

					// Zeroes the intermediate plainBuffer and keyBytes after they are copied into
					// strings on the transfer object.
					int i1 = 0;
					for (int length = plainBuffer.length; i1 < length; i1++)
					{
						plainBuffer[i1] = 0;
					}

					i1 = 0;
					for (int length = keyBytes.length; i1 < length; i1++)
					{
						keyBytes[i1] = 0;
					}
				}
			}

			// Each listener is called whatever the focus value.
			listener.onNFilterClick(to);
		}
	}

	public static void callApplyState(ActivityHost host, long nextState)
	{
		host.applyState(nextState);
	}

	/**
	 * Sizes the header and its three buttons, then stores the cell size, columns and padding for
	 * later button layout. Header buttons are columns*2 wide and itemSize - itemSize/7 high; for
	 * example, an item size of 70 gives 70 - 10 = 60.
	 */
	private void applyLayout(ScreenLayoutHelper keyStrings)
	{
		int columns = keyStrings.getColumns();
		int height = computeItemSize(keyStrings, 6, this.keyIndex);
		int headerButtonWidth = columns * 2;
		int headerButtonHeight = height - height / 7;
		ViewGroup header = (ViewGroup)keypadContainer.findViewById(this.resources.getIdentifier(NameTable.decode(""), StringUtils2.decodeXor(""), this.packageName));
		NFilterLOG.i(NameTable.decode(""), header == null ? StringUtils2.decodeXor("") : new StringBuilder().insert(0, StringUtils2.decodeXor("")).append(header.getId()).toString());

		// The log tolerates a missing header, but the following steps call methods on it, so the
		// header view must exist in the container.
		if (!showKeypad)
		{
			header.setVisibility(View.GONE);
		}
		else
		{
			if (!config.isFixedSize())
			{
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)header.getLayoutParams();
				// With no configured header height, the header is the button height plus 10; for
				// example, 60 gives 70.
				layoutParams.height = config.getHeaderHeight() == 0 ? headerButtonHeight + 10 : config.getHeaderHeight();
				header.setLayoutParams(layoutParams);
			}

			int resId = this.resources.getIdentifier(NameTable.decode(""), StringUtils2.decodeXor(""), this.packageName);
			ImageButton imgBtn = (ImageButton)keypadContainer.findViewById(resId);
			imgBtn.setOnClickListener(new ButtonClickListener(this));
			if (config.getFirstHeaderButtonSize() == null)
			{
				resizeButton(imgBtn, headerButtonWidth, headerButtonHeight);
			}
			else
			{
				// A configured size is a string of two integers, width first and then height,
				// joined by a separator. Fewer than two parts throws
				// ArrayIndexOutOfBoundsException, and a non-numeric part throws
				// NumberFormatException.
				String[] size = config.getFirstHeaderButtonSize().split(NameTable.decode(""));
				resizeButton(imgBtn, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
			}

			imgBtn = (ImageButton)keypadContainer.findViewById(this.resources.getIdentifier(StringUtils2.decodeXor(""), NameTable.decode(""), this.packageName));
			imgBtn.setOnClickListener(new ClickCallbackListener(this));
			if (config.getSecondHeaderButtonSize() == null)
			{
				resizeButton(imgBtn, headerButtonWidth, headerButtonHeight);
			}
			else
			{
				String[] size = config.getSecondHeaderButtonSize().split(StringUtils2.decodeXor(""));
				resizeButton(imgBtn, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
			}

			imgBtn = (ImageButton)keypadContainer.findViewById(this.resources.getIdentifier(NameTable.decode(""), StringUtils2.decodeXor(""), this.packageName));
			imgBtn.setOnClickListener(new ResetClickListener4(this));
			if (config.getThirdHeaderButtonSize() == null)
			{
				resizeButton(imgBtn, headerButtonWidth, headerButtonHeight);
			}
			else
			{
				String[] size = config.getThirdHeaderButtonSize().split(NameTable.decode(""));
				resizeButton(imgBtn, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
			}
		}

		// onPrepare depends on these assignments, because it does not set the dimensions itself
		// before setupButtons.
		buttonHeight = keyStrings.getCellSize();
		buttonWidth = keyStrings.getColumns();
		buttonMargin = keyStrings.getPadding();
	}

	public static boolean hasRoomOf(ActivityHost host)
	{
		return host.hasRoom();
	}

	/**
	 * Returns the value it stored, so callers can use it inside an expression.
	 */
	public static boolean setDeleting(ActivityHost host, boolean value)
	{
		host.deleting = value;
		return value;
	}

	// Resource id of the key image for the current layout state.
	private int resolveKeyImageId(View view, int index)
	{
		long state = this.layoutState;
		String prefix;
		if (state == stateDefault)
		{
			prefix = index > 9 ? NameTable.decode("") : StringUtils2.decodeXor("");
		}
		else if (state == stateHidden)
		{
			if (randomLayout)
			{
				prefix = index <= 9 ? StringUtils2.decodeXor("") : NameTable.decode("");
			}
			else
			{
				prefix = index <= 9 ? StringUtils2.decodeXor("") : NameTable.decode("");
			}
		}
		else if (state == stateShift)
		{
			prefix = NameTable.decode("");
		}
		else
		{
			prefix = "";
		}

		// When the prefix matches that one constant, the name ends in the index itself, so index 7
		// adds "7"; otherwise it ends in the label that decodeKey finds for the view's tag.
		byte[] label = prefix.equals(StringUtils2.decodeXor("")) ? ("" + index).getBytes() : decodeKey(view.getTag());
		return this.resources.getIdentifier(new StringBuilder().insert(0, prefix).append(new String(label).toLowerCase()).toString(), NameTable.decode(""), this.packageName);
	}

	public static int incrementCursor(ActivityHost host)
	{
		// Post-increment: it returns the old cursor, so from -1 it returns -1 and leaves cursor at
		// 0.
		return host.cursor++;
	}

	public static int keyImageIdOf(ActivityHost host, View view, int index)
	{
		return host.resolveKeyImageId(view, index);
	}

	// 번호 중복 개수 반환
	private int countOccurrences(int[] values, int target)
	{
		// Linear scan; for example, values {0, 2, 2, 5} with target 2 gives 2, and an empty array
		// gives 0.
		int cnt = 0;
		int i = 0;
		for (int n = values.length; i < n; i++)
		{
			if (values[i] == target)
			{
				cnt++;
			}
		}
		return cnt;
	}

	public static long getLockMode(ActivityHost host)
	{
		return host.lockMode;
	}

	public static GestureDetector getGestureDetector(ActivityHost host)
	{
		return host.gestureDetector;
	}

	public static ViewGroup getKeypadContainer(ActivityHost host)
	{
		return host.keypadContainer;
	}

	public static NFilterToolTipView getToolTipView(ActivityHost host)
	{
		return host.toolTipView;
	}

	/**
	 * Joins n randomly chosen randomChars entries; n of 0 or less returns an empty string.
	 */
	private String randomString(int n)
	{
		String rnd = "";
		for (int i = 0; i < n; i++)
		{
			int temp = (int)(Math.random() * (randomChars.length - 1));
			// The first pick is assigned directly, and later picks are appended.
			if (rnd.equals(""))
			{
				rnd = randomChars[temp];
			}
			else
			{
				rnd = new StringBuilder().insert(0, rnd).append(randomChars[temp]).toString();
			}
		}
		return rnd;
	}

	/**
	 * positions uses the layout that computeToolTipPosition returns: x, y, width, height.
	 */
	private void showToolTipAt(int id, int[] positions)
	{
		int tipId = id;
		toolTipView.setVisibility(View.VISIBLE);
		toolTipView.setResourceID(tipId);
		toolTipView.setX(positions[0]);
		toolTipView.setY(positions[1]);
		toolTipView.setBitmapWidth(positions[2]);
		toolTipView.setBitmapHeight(positions[3]);
		tipId = this.resources.getIdentifier(StringUtils2.decodeXor(""), NameTable.decode(""), this.packageName);
		toolTipView.setBgResourceID(tipId);
	}

	/**
	 * Gives a key weight 1 with 1dp margins on both sides. If its column k appears in the row's
	 * permutation, that side gets buttonMargin times the number of matches, plus 1dp. For example,
	 * margin 6, two matches and 1dp = 3px give 15px.
	 */
	private void layoutButton(int index, int[] indexes, int keyStripe)
	{
		ImageButton button = buttons[index];
		button.invalidate();

		sharedParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight, 1.0f);

		// 간격조정
		sharedParams.rightMargin = (int)NFilterUtils.getInstance().convertDpToPixel(2.0f, this.context);
		if (!layoutApplied)
		{
			if (sharedMargin == 0)
			{
				sharedMargin = sharedParams.rightMargin;
			}
			layoutApplied = true;

			NFilterLOG.i(StringUtils2.decodeXor(""), new StringBuilder().insert(0, NameTable.decode("")).append(sharedMargin).toString());
		}

		sharedParams.leftMargin = (int)NFilterUtils.getInstance().convertDpToPixel(1.0f, this.context);
		sharedParams.rightMargin = (int)NFilterUtils.getInstance().convertDpToPixel(1.0f, this.context);

		int stripeCount = countOccurrences(indexes, keyStripe);

		if (stripeCount != 0)
		{
			// (int)(Math.random()*3) yields 0, 1 or 2, and dividing by 2 turns those into 0, 0 and
			// 1. The extra gap therefore goes on the right about two times in three and on the
			// left otherwise.
			if ((int)(Math.random() * 3) / 2 == 0)
			{
				sharedParams.rightMargin = buttonMargin * stripeCount + (int)NFilterUtils.getInstance().convertDpToPixel(1.0f, this.context);
			}
			else
			{
				sharedParams.leftMargin = buttonMargin * stripeCount + (int)NFilterUtils.getInstance().convertDpToPixel(1.0f, this.context);
			}
		}
		else
		{
			sharedParams.rightMargin = (int)NFilterUtils.getInstance().convertDpToPixel(1.0f, this.context);
		}

		button.setLayoutParams(sharedParams);
		// Listeners are replaced every time the key is laid out; the touch listener gets the key's
		// index.
		button.setOnClickListener(new ViewClickListener(this));
		button.setOnTouchListener(new ImageKeyTouchListener(this, index));
	}

	/**
	 * First adjusts the request for typeMode, then picks the label table, the image prefix and
	 * whether to lay keys out again, updates the toggle image, and redraws. A null table makes
	 * refreshButtons return without changing any key.
	 */
	private void setState(long arg, boolean loading)
	{
		NFilterLOG.i(StringUtils2.decodeXor(""), NameTable.decode(""));

		long state = arg;

		if (state != stateShift)
		{
			// Both clauses reduce to typeMode 2 with stateReset, which turns into the hidden
			// layout redrawn as stateDone. For example, typeMode 2 in the default state with a
			// stateDone request also moves to hidden through the next branch.
			if (config.getTypeMode() == 2 && layoutState == stateShift && state == stateReset || config.getTypeMode() == 2 && state == stateReset)
			{
				layoutState = stateHidden;
				state = stateDone;
			}
			else if (config.getTypeMode() == 2 && layoutState == stateDefault)
			{
				layoutState = stateHidden;
			}
			else if (config.getTypeMode() == 1 && layoutState == stateShift && state == stateReset || config.getTypeMode() == 1 && layoutState == stateDefault)
			{
				layoutState = stateDefault;
				state = stateReset;
			}
		}

		int layoutMode = config.getLayoutMode();
		String[][] labels = null;
		String prefix = "";
		boolean indices;

		if (state == stateShift)
		{
			// In layoutMode 2 the request is passed on recursively as stateDone; labels stays null
			// here, so this outer call's final refresh does nothing.
			if (layoutMode == 2)
			{
				applyState(stateDone);
			}
			else
			{
				layoutState = stateShift;
				labels = alternateLabels;
				prefix = StringUtils2.decodeXor("");
			}
			indices = true;
		}
		else if (state == stateReset)
		{
			// Reset always lands on the default table, but the prefix depends on whether the
			// previous layout was shift.
			if (layoutState == stateDefault || layoutState == stateHidden)
			{
				layoutState = stateDefault;
				labels = normalLabels;
				prefix = NameTable.decode("");
			}
			else if (layoutState == stateShift)
			{
				layoutState = stateDefault;
				labels = normalLabels;
				prefix = StringUtils2.decodeXor("");
			}
			indices = true;
		}
		else if (state == stateMask)
		{
			// Mask swaps default and hidden; for example, default becomes hidden with secureLabels
			// when randomLayout is set. indices false leaves the key margins as they were. From
			// shift, nothing is chosen and no key changes.
			if (layoutState == stateDefault || layoutState == stateHidden)
			{
				long next = layoutState == stateDefault ? stateHidden : stateDefault;
				layoutState = next;
				if (next == stateDefault)
				{
					labels = normalLabels;
				}
				else if (randomLayout)
				{
					labels = secureLabels;
				}
				else
				{
					labels = shuffledLabels;
				}
				prefix = next == stateDefault ? NameTable.decode("") : StringUtils2.decodeXor("");
			}
			indices = false;
		}
		else
		{
			// Done redraws the current layout's own table; any other request leaves labels null.
			if (state == stateDone)
			{
				if (layoutState == stateDefault || layoutState == stateHidden)
				{
					if (layoutState == stateDefault)
					{
						labels = normalLabels;
					}
					else if (randomLayout)
					{
						labels = secureLabels;
					}
					else
					{
						labels = shuffledLabels;
					}
					prefix = layoutState == stateDefault ? NameTable.decode("") : StringUtils2.decodeXor("");
				}
				else if (layoutState == stateShift)
				{
					labels = alternateLabels;
					prefix = NameTable.decode("");
				}
			}
			indices = true;
		}

		if (layoutState == stateHidden)
		{
			toggleButton.setImageResource(this.resources.getIdentifier(StringUtils2.decodeXor(""), NameTable.decode(""), this.packageName));
		}
		else
		{
			// In non-hidden states a failing image lookup is ignored, so the toggle keeps its
			// previous image.
			try
			{
				toggleButton.setImageResource(this.resources.getIdentifier(StringUtils2.decodeXor(""), NameTable.decode(""), this.packageName));
			}
			catch (Exception e)
			{
			}
		}

		pendingFlag = loading;
		NFilterLOG.i(StringUtils2.decodeXor(""), new StringBuilder().insert(0, NameTable.decode("")).append(pendingFlag).toString());
		refreshButtons(labels, prefix, indices);
	}

	// 메모리 반환
	private void releaseImage(ImageButton imageButton)
	{
		Drawable drawable = imageButton.getDrawable();
		if (drawable instanceof BitmapDrawable)
		{
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			bitmap.recycle();
		}
		drawable.setCallback(null);
	}

	/**
	 * Does nothing for fixed-size layouts; the button's params must be RelativeLayout params, or
	 * the cast throws.
	 */
	private void resizeButton(ImageButton button, int width, int height)
	{
		if (config.isFixedSize())
		{
			return;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)button.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		button.setLayoutParams(layoutParams);
	}

	public static void hideToolTipOf(ActivityHost host)
	{
		host.hideToolTip();
	}

	public static void showToolTipOf(ActivityHost host, int id, int[] positions)
	{
		host.showToolTipAt(id, positions);
	}

	public static void dispatchKeysOf(ActivityHost host, long focus)
	{
		host.dispatchKeys(focus);
	}

	/**
	 * Builds the image name from the prefix plus the key index in shift, or plus normalLabels at
	 * row/col in the other states. If the name is not found, it tries a fallback name for default
	 * or hidden keys below index 10 and uses 0 for the rest.
	 */
	private void setButtonImage(String[][] labels, String prefix, int index, int row, int col) {
		if(labels == null) {
			NFilterLOG.i(StringUtils2.decodeXor(""), new StringBuilder().insert(0, NameTable.decode("")).append(prefix).toString());
			return;
		}

		String sb;
		long state = layoutState;
		StringBuilder builder = new StringBuilder().insert(0, prefix);
		if (state == stateShift)
		{
			builder.append(index);
		}
		else
		{
			builder.append(normalLabels[row][col]);
		}
		sb = builder.toString();
		int resId = resources.getIdentifier(sb, StringUtils2.decodeXor(""), packageName);

		if (resId <= 0)
		{
			try
			{
				state = layoutState;
				if (state != stateDefault && state != stateHidden || index >= 10)
				{
					resId = 0;
				}
				else
				{
					sb = state != stateDefault && (state != stateHidden || !randomLayout) ? StringUtils2.decodeXor("") : NameTable.decode("");
					int fallbackId;
					// In hidden state without randomLayout, the fallback ends in the key index;
					// otherwise it ends in an entry of the supplied labels table.
					if (layoutState == stateHidden && !randomLayout)
					{
						fallbackId = resources.getIdentifier(new StringBuilder().insert(0, sb).append(index).toString(), StringUtils2.decodeXor(""), packageName);
					}
					else
					{
						fallbackId = resources.getIdentifier(new StringBuilder().insert(0, sb).append(labels[row][index]).toString(), NameTable.decode(""), packageName);
					}
					if (fallbackId <= 0)
					{
						NFilterLOG.i(NameTable.decode(""), new StringBuilder().insert(0, StringUtils2.decodeXor("")).append(sb).append(labels[row][col]).toString());
						Log.e(NameTable.decode(""), new StringBuilder().insert(0, StringUtils2.decodeXor("")).append(sb).append(labels[row][col]).toString());
					}
					resId = fallbackId;
				}
			}
			catch (Exception exception)
			{
				Log.e(NameTable.decode(""), new StringBuilder().insert(0, StringUtils2.decodeXor("")).append(sb).append(labels[row][col]).append(NameTable.decode("")).append(exception.getMessage()).toString());
			}
		}

		try
		{
			buttons[index].setImageResource(resId);
		}
		catch (OutOfMemoryError e)
		{
			System.gc();
			Log.e(StringUtils2.decodeXor(""), new StringBuilder().insert(0, NameTable.decode("")).append(e.getMessage()).toString());
			Log.d(StringUtils2.decodeXor(""), new StringBuilder().insert(0, NameTable.decode("")).append(Debug.getNativeHeapSize()).toString());
			Log.d(StringUtils2.decodeXor(""), new StringBuilder().insert(0, NameTable.decode("")).append(Debug.getNativeHeapFreeSize()).toString());
			Log.d(StringUtils2.decodeXor(""), new StringBuilder().insert(0, NameTable.decode("")).append(Debug.getNativeHeapAllocatedSize()).toString());
			Log.d(StringUtils2.decodeXor(""), new StringBuilder().insert(0, NameTable.decode("")).append(Runtime.getRuntime().totalMemory() / 1048576L).append(StringUtils2.decodeXor("")).toString());
			Log.d(NameTable.decode(""), new StringBuilder().insert(0, StringUtils2.decodeXor("")).append(Runtime.getRuntime().maxMemory() / 1048576L).append(NameTable.decode("")).toString());
			Log.d(StringUtils2.decodeXor(""), new StringBuilder().insert(0, NameTable.decode("")).append(Runtime.getRuntime().freeMemory() / 1048576L).append(StringUtils2.decodeXor("")).toString());
			Log.d(NameTable.decode(""), new StringBuilder().insert(0, StringUtils2.decodeXor("")).append(Runtime.getRuntime().freeMemory()).toString());
			Log.d(NameTable.decode(""), new StringBuilder().insert(0, StringUtils2.decodeXor("")).append((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L).append(NameTable.decode("")).toString());
		}
		catch (Exception exception)
		{
			Log.e(StringUtils2.decodeXor(""), new StringBuilder().insert(0, NameTable.decode("")).append(sb).append(labels[row][col]).append(StringUtils2.decodeXor("")).append(exception.getMessage()).toString());
		}
	}

	/**
	 * Walks four rows of 10, 10, 9 and 7 keys with one running counter from 0 to 35. Buttons are
	 * found once by a resource name ending in counter + 1, that is 1 to 36. Each key gets a
	 * row/column tag that decodeKey reads, a content description from that label, and its image.
	 */
	private void refreshButtons(String[][] labels, String prefix, boolean index)
	{
		if (labels == null)
		{
			NFilterLOG.i(NameTable.decode(""), new StringBuilder().insert(0, StringUtils2.decodeXor("")).append(layoutState).toString());
			return;
		}

		int counter = 0;
		// 한줄씩 만들기
		int[] columns = {1, 2, 3, 4};
		int[] rows = {10, 10, 9, 7};

		for (int j = 0; j < 4; j++)
		{
			// The permutation for row j comes from keyStore slice (j, rowLength - 1); it is
			// fetched even when index is false and layoutButton does not run.
			int[] cols = loadPermutation(columns[j], rows[j]);

			for (int k = 0; k < rows[j]; k++)
			{
				if (buttons[counter] == null)
				{
					int resId = this.resources.getIdentifier(new StringBuilder().insert(0, NameTable.decode("")).append(counter + 1).toString(), StringUtils2.decodeXor(""), this.packageName);
					buttons[counter] = (NFilterButton)keypadContainer.findViewById(resId);
				}

				String tagId = j + NameTable.decode("") + k;
				buttons[counter].setTag(tagId);
				buttons[counter].setContentDescription(new String(decodeKey(buttons[counter].getTag())));

				setButtonImage(labels, prefix, counter, j, k);

				if (index)
				{
					layoutButton(counter, cols, k);
				}
				counter++;
			}
		}

		if (pendingFlag)
		{
			// Zeroes slots 0 to cursor - 1, for example 0 to 2 when cursor is 3, then empties the
			// buffer and notifies the listeners with focus 0.
			for (int i = 0; i < cursor; i++)
			{
				digitBuffer[i] = 0;
			}

			cursor = -1;
			dispatchKeys(0L);
		}
	}

	public static boolean isHidden(ActivityHost host)
	{
		return host.hidden;
	}

	public static boolean setHidden(ActivityHost host, boolean hidden)
	{
		host.hidden = hidden;
		return hidden;
	}

	public static byte[] getDigitBuffer(ActivityHost host)
	{
		return host.digitBuffer;
	}

	public static byte[] decodeKeyOf(ActivityHost host, Object keyBox)
	{
		return host.decodeKey(keyBox);
	}

	/**
	 * The tag must be a String holding row and column indices joined by a separator, so "2<sep>4"
	 * reads table[2][4] of the current layout's table. A non-String tag throws ClassCastException,
	 * and a layout state outside the three known ones returns null.
	 */
	private byte[] decodeKey(Object keyBox)
	{
		String keyString = (String)keyBox;
		String[] split = keyString.split(StringUtils2.decodeXor(""));

		String labelKey;

		if (layoutState == stateDefault)
		{
			labelKey = normalLabels[Integer.parseInt(split[0])][Integer.parseInt(split[1])];
		}
		else if (layoutState == stateHidden)
		{
			labelKey = randomLayout ? secureLabels[Integer.parseInt(split[0])][Integer.parseInt(split[1])] : shuffledLabels[Integer.parseInt(split[0])][Integer.parseInt(split[1])];
		}
		else if (layoutState == stateShift)
		{
			labelKey = alternateLabels[Integer.parseInt(split[0])][Integer.parseInt(split[1])];
		}
		else
		{
			return null;
		}

		byte[] key = labelKey.getBytes();
		return key;
	}

	/**
	 * Reads a 36-byte block from the key store. If it gets none, it retries up to five times, each
	 * time with a new SecureKeyStore that replaces the keyStore field. If all attempts fail, it
	 * returns 36 zeros. Bytes are read as unsigned values, 0 to 255.
	 */
	private int[] loadRandomOrder()
	{
		int[] result = new int[36]; // 고정 36
		byte[] order = keyStore.fetchBlock(36);
		if (order == null)
		{
			for (int i = 0; i < 5; i++)
			{
				keyStore = new SecureKeyStore(activity);
				order = keyStore.fetchBlock(36);
				if (order != null) break;
			}
			if (order == null) return result;
		}
		int n = order.length;
		for (int i = 0; i < n; i++)
		{
			result[i] = (int)(order[i] & 0xff);
		}
		return result;
	}

	/**
	 * Reads a slice from the key store as unsigned values and sorts them ascending; for example,
	 * bytes {7, -2, 3} become {3, 7, 254}. layoutButton only counts matches in the result, so the
	 * order does not change the margins.
	 */
	private int[] loadPermutation(int panelNum, int rowCount)
	{
		byte[] bytes = keyStore.getSlice((int)(panelNum - 1), (int)(rowCount - 1));

		int length = bytes.length;
		int[] cols = new int[length];
		int i = 0;
		for (int n = cols.length; i < n; i++)
		{
			cols[i] = bytes[i] & 0xff;
		}
		Arrays.sort(cols);
		return cols;
	}

	public static String[] getDigitStrings(ActivityHost host)
	{
		return host.digitStrings;
	}

	/**
	 * With nothing entered, it only notifies the listeners with focus 0. Otherwise it zeroes the
	 * last slot, moves cursor back, and outside secure mode saves the digit strings before the new
	 * cursor. Any exception makes it return without notifying.
	 */
	@Override public void deleteLast()
	{
		try
		{
			if (cursor <= -1)
			{
				dispatchKeys(0L);
				return;
			}

			if (config.getFailLimit() != 0)
			{
				// Marked only when a fail limit is configured; the flag travels in each later
				// NFilterTO.
				deleting = true;
			}
		}
		catch (Exception e)
		{
			return;
		}

		digitBuffer[cursor] = 0;

		try
		{
			cursor -= 1;

			if (!config.isSecureMode())
			{
				String template = "";
				// Runs to the decremented cursor; for example, deleting from cursor 2 leaves
				// cursor 1 and saves only digitStrings[0]. Null entries are logged and skipped.
				for (int i = 0; i < cursor; i++)
				{
					if (digitStrings[i] != null)
					{
						template = new StringBuilder().insert(0, template).append(digitStrings[i]).toString();
					}
					else
					{
						NFilterLOG.i(NameTable.decode(""), StringUtils2.decodeXor(""));
					}
				}

				keyStore.clearState();
				config.saveData(template.getBytes());
			}

			dispatchKeys(0L);
		}
		catch (Exception e)
		{
			return;
		}
	}

	/**
	 * Drops the entered keys by allocating fresh arrays and resetting cursor; the layout state and
	 * deleting flag are kept.
	 */
	@Override public void onResume()
	{
		this.digitBuffer = new byte[this.pinLength];
		this.digitStrings = new String[this.pinLength];
		this.cursor = -1;
	}

	/**
	 * Rebuilds the header and control buttons from new metrics and redraws in the current layout
	 * through stateDone.
	 */
	@Override public void onPrepare(ScreenLayoutHelper keyStrings)
	{
		applyLayout(keyStrings);

		setupButtons();

		NFilterLOG.i(StringUtils2.decodeXor(""), new StringBuilder().insert(0, NameTable.decode("")).append(this.layoutState).toString());

		applyState(stateDone);
	}

	/**
	 * Returns false before touching any view if initialize fails. The button dimensions are set
	 * before applyLayout so that they are valid even before applyLayout stores them again.
	 */
	@Override public boolean canHandle(ScreenLayoutHelper keyStrings)
	{
		if (!initialize())
		{
			return false;
		}

		keypadContainer = (ViewGroup)config.getContainerView();
		if (config.shouldShowToolTip())
		{
			showToolTip();
		}

		buttonHeight = keyStrings.getCellSize();
		buttonWidth = keyStrings.getColumns();
		buttonMargin = keyStrings.getPadding();

		applyLayout(keyStrings);

		setupButtons();

		applyState(stateDone);

		return true;
	}

	/**
	 * Returns x, y, width and height for a tooltip above a key, or below it when adjustTop is set.
	 * For example, on a 1080-pixel screen, a key at left 1000 and width 100 goes past 1070, so x =
	 * 1000 - 50 - 5 = 945, while left 300 and width 90 gives 300 - 30 = 270.
	 */
	public int[] computeToolTipPosition(View anchor)
	{
		int bias = -5;

		// View의 현재 위치 Getting
		int[] anchorPos = new int[2];
		anchor.getLocationOnScreen(anchorPos);

		// Rect 객체 생성
		Rect anchorRect = new Rect(anchorPos[0], anchorPos[1], anchorPos[0] + anchor.getWidth(), anchorPos[1] + anchor.getHeight());

		keypadContainer.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// ToolTip View의 화면 밖 벗어나는지 체크 및 위치 계산
		WindowManager windowManager = (WindowManager)this.context.getSystemService(StringUtils2.decodeXor(""));
		int screenWidth = windowManager.getDefaultDisplay().getWidth();

		int x = 0;

		if (anchorRect.left + anchor.getWidth() > screenWidth - 10)
		{
			// 왼쪽에 활성화 되는 경우
			x = anchorRect.left - (anchor.getWidth() / 2) + bias;
		}
		else if (anchorRect.left >= 10)
		{
			x = anchorRect.left - (anchor.getWidth() / 3);
		}
		else
		{
			// A key starting less than 10 pixels from the left edge gets a fixed x of 5.
			x = 5;
		}

		int marginTop = (config.getTopMargin() == 0) ? 20 : config.getTopMargin();
		// For example, top 800, height 100 and the default margin 20 give y = 800 - 200 - 20 =
		// 580; with adjustTop set, y = 800 + 100 + 20 = 920.
		int y = anchorRect.top - (anchor.getHeight() * 2) - marginTop;

		if (config.isAdjustTop())
		{
			// click한 이미지 버튼 밑으로 화살표 팁박스가 보여지게 조정
			y = anchorRect.top + anchor.getHeight() + marginTop;
		}

		// The tooltip is one and a half times the key's size; for example, a 100-pixel key gives
		// 150.
		int width = anchor.getWidth() + (anchor.getWidth() / 2);
		int height = anchor.getHeight() + (anchor.getHeight() / 2);

		return new int[] {x, y, width, height};
	}
}

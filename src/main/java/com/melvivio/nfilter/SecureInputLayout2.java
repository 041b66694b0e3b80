/*
 * Binds to a secure-input screen whose views are already inflated in the host Activity, and then
 * styles and repositions them. initViews finds every view by resolving an identifier name against
 * packageName and applies the public configuration fields, such as colors, text sizes, digit
 * fields, images, buttons and the optional second input. The layout methods (layoutForHeight,
 * showLayout, hideLayout, layoutForWidth, resetLayout, layoutWithMessage, layoutForTablet) then
 * switch row orientations and rewrite margins and sizes. Configuration fields must be set before
 * initViews, and initViews must run before any layout method, because those methods dereference
 * the view fields it fills.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.Gravity;
import android.text.InputType;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.lang.reflect.Method;

/**
 * The public fields are plain configuration read by initViews and the layout methods, and the
 * private fields hold the views found by initViews; the static getters hand private state to code
 * that holds an instance.
 */
public class SecureInputLayout2 {

	/**
	 * True only when the screen size class is xlarge (screenLayout masked with 0xF equals 4); it
	 * gates the leftWidth sizing in initViews.
	 */
	private boolean smallScreen;

	private RelativeLayout rootLayout;
	private LinearLayout contentLayout;
	private LinearLayout tagLayout;
	private LinearLayout innerLayout;
	private LinearLayout rowLayout;
	private LinearLayout buttonRowLayout;
	private LinearLayout backgroundLayout;
	private LinearLayout labelLayout;

	private ImageView clearImage;

	private Activity activity;

	private Handler handler;

	/**
	 * Read from the display metrics in the constructor; the layout methods treat 160 as a special
	 * case when picking button sizes and text scaling.
	 */
	public int densityDpi;

	/**
	 * Tag string of tagLayout, read in initViews; layoutForHeight and resetLayout compare it to
	 * choose extra margin tweaks.
	 */
	private String layoutTag;

	/**
	 * When set, every layout method stops right after changing orientations and visibility and
	 * leaves margins and sizes untouched.
	 */
	public boolean disabled;

	/**
	 * Swaps the left and right margins of the two buttons in each layout method, so the larger gap
	 * goes on the opposite side.
	 */
	public boolean mirrored;

	public EditText mainEditText;
	public EditText secondEditText;

	public EditText[] digitFields;

	/**
	 * Decides whether initViews shows secondEditText and the clear image, and whether the layout
	 * methods split the margins between two inputs.
	 */
	public boolean hasSecondEditText;

	public ImageButton leftButton;
	public ImageButton rightButton;

	public String textColor;
	public int textSize;
	public int textSizeUnit;

	public TextView titleView;

	public TextView messageView;
	public String messageColor;
	public String messageText;
	public int messageTextSize;

	public TextView captionView;
	public String captionText;

	public String backgroundColorHex;
	public String backgroundImageName;

	/**
	 * Up to five parts split on a separator: image resource name, background top/bottom margin,
	 * inner layout color, left button image and right button image.
	 */
	public String imageSpec;

	public Bitmap customBitmap;
	public boolean useCustomBitmap;

	public boolean useBitmap;

	/**
	 * Label top margin as it is in the inflated layout, captured in initViews before any change so
	 * layoutForTablet can double the original value.
	 */
	private int topMarginBase;
	/**
	 * Title text size in pixels captured before any configured textSize is applied, so
	 * layoutForTablet scales the layout's own size and not the configured one.
	 */
	private float textSizeBase;

	public String digitPrefix;
	public int digitCount;

	public String digitGroupPrefix;
	public int digitGroupCount;
	/**
	 * One-based positions: entry i selects the group field with suffix digitOrder[i] - 1, so it
	 * needs at least digitGroupCount entries.
	 */
	public int[] digitOrder;

	public boolean editable;

	public boolean stacked;
	public boolean compact;

	/**
	 * Background height floor for layoutForWidth and layoutForTablet; any value of 100 or less is
	 * raised to 100.
	 */
	public int minHeight;

	public int inputTextSize;

	/**
	 * Defaults to 3 (Gravity.LEFT); the inputs get setGravity only when this differs from 3.
	 */
	public int gravity;

	/**
	 * Used as the input height by setInputMargins when no marginSpec is set and this is non-zero,
	 * overriding the height each layout method passes.
	 */
	public int fixedHeight;

	/**
	 * Each size spec is a separator-joined pair of dp values, width then height; widthSpec sizes
	 * the left button and heightSpec the right button.
	 */
	public String widthSpec;
	public String heightSpec;
	/**
	 * Up to three dp values (width, height, bottom margin) for the inputs; when set it replaces
	 * the height argument of setInputMargins.
	 */
	public String marginSpec;
	public String splitFirst;
	public String sizeSpec;

	public String accessibilityHint;

	public int leftWidth;
	public int leftMargin;
	public int rightMargin;
	/**
	 * Gravity for the root FrameLayout params when leftWidth applies; defaults to 1
	 * (Gravity.CENTER_HORIZONTAL).
	 */
	public int gravityValue;
	
	private String packageName;

	/**
	 * Casts the context to Activity, so any other Context throws ClassCastException; the Handler
	 * binds to the calling thread's looper, and the display density and screen size class are read
	 * once here.
	 */
	public SecureInputLayout2(Context context, String packageName) {
		this.handler = new Handler();
		this.widthSpec = null;
		this.heightSpec = null;
		this.marginSpec = null;
		this.digitPrefix = "";
		this.digitCount = 0;
		this.digitGroupPrefix = "";
		this.digitGroupCount = 0;
		this.digitOrder = null;
		this.digitFields = null;
		this.customBitmap = null;
		this.useCustomBitmap = false;
		this.useBitmap = false;
		this.secondEditText = null;
		this.leftButton = null;
		this.rightButton = null;
		this.titleView = null;
		this.textColor = null;
		this.textSize = 0;
		this.textSizeUnit = 0;
		this.messageView = null;
		this.messageText = null;
		this.messageColor = null;
		this.messageTextSize = 0;
		this.captionView = null;
		this.captionText = null;
		this.backgroundColorHex = null;
		this.imageSpec = null;
		this.backgroundImageName = null;
		this.editable = false;
		this.layoutTag = "";
		this.accessibilityHint = null;
		this.smallScreen = false;
		this.rootLayout = null;
		this.contentLayout = null;
		this.tagLayout = null;
		this.innerLayout = null;
		this.rowLayout = null;
		this.buttonRowLayout = null;
		this.backgroundLayout = null;
		this.labelLayout = null;
		this.minHeight = 0;
		this.densityDpi = 0;
		this.textSizeBase = 0.0F;
		this.mirrored = false;
		this.leftWidth = 0;
		this.leftMargin = 0;
		this.rightMargin = 0;
		this.gravityValue = 1;
		this.smallScreen = false;
		this.topMarginBase = 0;
		this.hasSecondEditText = false;
		this.clearImage = null;
		this.disabled = false;
		this.stacked = false;
		this.compact = false;
		this.digitGroupPrefix = "";
		this.digitGroupCount = 0;
		this.inputTextSize = 0;
		this.gravity = 3;
		this.fixedHeight = 0;
		this.activity = ((Activity) context);
		this.packageName = packageName;

		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.densityDpi = metrics.densityDpi;
		// Masks the screen size bits and compares them with the xlarge size class (4).
		this.smallScreen = ((context.getResources().getConfiguration().screenLayout & 0xF) == 4);
	}

	/**
	 * Applies fixed margins, then sizes the right button from heightSpec: the first part is the
	 * width and the optional second part the height, both in dp converted to pixels; empty parts
	 * keep the current size, and a non-numeric part throws NumberFormatException.
	 */
	private void setRightButtonMargins(int leftValue, int rightValue) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.rightButton.getLayoutParams();
		params.leftMargin = leftValue;
		params.rightMargin = rightValue;
		if (this.heightSpec != null) {
			NFilterLOG.i(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode("") + this.heightSpec);
			String[] hSizes = this.heightSpec.split(CryptoEngine.xorDecode(""));
			if ((hSizes[0] != null) && (!hSizes[0].equals(""))) {
				params.width = ((int) NFilterUtils.convertDpToPixel(Integer.parseInt(hSizes[0]), this.activity.getApplicationContext()));
			}
			if ((hSizes.length > 1) && (hSizes[1] != null) && (!hSizes[1].equals(""))) {
				params.height = ((int) NFilterUtils.convertDpToPixel(Integer.parseInt(hSizes[1]), this.activity.getApplicationContext()));
			}
		}
		this.rightButton.setLayoutParams(params);
	}

	/**
	 * A value of -1 keeps the current top margin, so callers can pass "no change".
	 */
	private void setRowTopMargin(int value) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.rowLayout.getLayoutParams();
		params.topMargin = (value == -1 ? params.topMargin : value);
		this.rowLayout.setLayoutParams(params);
	}

	/**
	 * Fills only empty specs, using height / 1.5 converted from pixels to dp, so explicit specs
	 * always win; for example height 300 gives 200 px, which is then converted to dp.
	 */
	private void initSizeSpecs(int height) {
		if ((this.widthSpec == null) || (this.widthSpec.equals(""))) {
			this.widthSpec = (ObfuscatedStrings.decode("") + (int)NFilterUtils.convertPixelsToDp((int)((height / 1.5D)), this.activity.getApplicationContext()));
		}
		if ((this.heightSpec == null) || (this.heightSpec.equals(""))) {
			this.heightSpec = (CryptoEngine.xorDecode("") + (int)NFilterUtils.convertPixelsToDp((int)((height / 1.5D)), this.activity.getApplicationContext()));
		}
	}

	/**
	 * As with setRowTopMargin, -1 leaves the label's top margin as it is.
	 */
	private void setLabelTopMargin(int value) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.labelLayout.getLayoutParams();
		params.topMargin = (value == -1 ? params.topMargin : value);
		this.labelLayout.setLayoutParams(params);
	}

	public static LinearLayout getTagLayout(SecureInputLayout2 inputLayout) {
		return inputLayout.tagLayout;
	}

	private void setTitleMargins(int topMargin, int bottomMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.titleView.getLayoutParams();
		params.topMargin = topMargin;
		params.bottomMargin = bottomMargin;
		this.titleView.setLayoutParams(params);
	}

	/**
	 * Finds an ImageView by resource name and makes it visible; -1 keeps a side margin, and when
	 * no view matches, the name is only logged and nothing else changes.
	 */
	private void setImageMargins(String imageName, int leftValue, int rightValue) {
		ImageView image = (ImageView) this.activity.findViewById(activity.getResources().getIdentifier(imageName, CryptoEngine.xorDecode(""), this.packageName));
		if (image != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
			params.leftMargin = (leftValue == -1 ? params.leftMargin : leftValue);
			params.rightMargin = (rightValue == -1 ? params.rightMargin : rightValue);
			image.setVisibility(View.VISIBLE);
		} else {
			NFilterLOG.i(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode("") + imageName);
		}
	}

	/**
	 * Resolves an identifier against a package name other than packageName and returns 0 when the
	 * lookup yields no resource id (0).
	 */
	private int getDimensionPixelSize() {
		int resId = activity.getResources().getIdentifier(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""));
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
	}

	public static Activity getActivity(SecureInputLayout2 inputLayout) {
		return inputLayout.activity;
	}

	public static Handler getHandler(SecureInputLayout2 inputLayout) {
		return inputLayout.handler;
	}

	public static LinearLayout getContentLayout(SecureInputLayout2 inputLayout) {
		return inputLayout.contentLayout;
	}

	public static RelativeLayout getRootLayout(SecureInputLayout2 inputLayout) {
		return inputLayout.rootLayout;
	}

	// XORs characters from the end, alternating between 0x58 and 0x28
	public static String decodeString(String encoded) {
		int length = encoded.length();
		char[] chars = new char[length];
		for (int i = length - 1; i >= 0; i--) {
			chars[i] = ((char)(encoded.charAt(i) ^ 0x58));
			if (--i < 0) {
				break;
			}
			chars[i] = ((char)(encoded.charAt(i) ^ 0x28));
		}
		return new String(chars);
	}

	/**
	 * In bitmap mode the background height is left as is; initViews hides the background layout in
	 * that mode when no imageSpec is given.
	 */
	private void setBackgroundHeight(int height) {
		if (this.useBitmap) {
			return;
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.backgroundLayout.getLayoutParams();
		params.height = height;
		this.backgroundLayout.setLayoutParams(params);
	}

	/**
	 * Same scheme as setRightButtonMargins but sized from widthSpec; it runs with whatever spec is
	 * set at call time, so a spec filled later only takes effect on the next call.
	 */
	private void setLeftButtonMargins(int leftValue, int rightValue) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.leftButton.getLayoutParams();
		params.leftMargin = leftValue;
		params.rightMargin = rightValue;
		if (this.widthSpec != null) {
			NFilterLOG.i(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode("") + this.widthSpec);
			String[] wSizes = this.widthSpec.split(ObfuscatedStrings.decode(""));
			if ((wSizes[0] != null) && (!wSizes[0].equals(""))) {
				params.width = ((int) NFilterUtils.convertDpToPixel(Integer.parseInt(wSizes[0]), this.activity.getApplicationContext()));
			}
			if ((wSizes.length > 1) && (wSizes[1] != null) && (!wSizes[1].equals(""))) {
				params.height = ((int) NFilterUtils.convertDpToPixel(Integer.parseInt(wSizes[1]), this.activity.getApplicationContext()));
			}
		}
		this.leftButton.setLayoutParams(params);
	}

	/**
	 * Any argument of -1 keeps that margin or height. When marginSpec is set its dp parts override
	 * width, height and bottom margin and the height argument is ignored; otherwise a non-zero
	 * fixedHeight wins over the height argument. Because -1 means "keep", MATCH_PARENT cannot be
	 * set through the height argument.
	 */
	private void setInputMargins(EditText editText, int height, int topValue, int leftValue, int rightValue) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
		params.topMargin = (topValue == -1 ? params.topMargin : topValue);
		params.leftMargin = (leftValue == -1 ? params.leftMargin : leftValue);
		params.rightMargin = (rightValue == -1 ? params.rightMargin : rightValue);
		if (this.marginSpec != null) {
			NFilterLOG.i(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode("") + this.marginSpec);
			String[] mSizes = this.marginSpec.split(ObfuscatedStrings.decode(""));
			if ((mSizes[0] != null) && (!mSizes[0].equals(""))) {
				params.width = ((int) NFilterUtils.convertDpToPixel(Integer.parseInt(mSizes[0]), this.activity.getApplicationContext()));
			}
			if ((mSizes.length > 1) && (mSizes[1] != null) && (!mSizes[1].equals(""))) {
				params.height = ((int) NFilterUtils.convertDpToPixel(Integer.parseInt(mSizes[1]), this.activity.getApplicationContext()));
			}
			if ((mSizes.length > 2) && (mSizes[2] != null) && (!mSizes[2].equals(""))) {
				params.bottomMargin = ((int) NFilterUtils.convertDpToPixel(Integer.parseInt(mSizes[2]), this.activity.getApplicationContext()));
			}
		} else {
			if (this.fixedHeight != 0) {
				params.height = this.fixedHeight;
			} else {
				params.height = (height == -1 ? params.height : height);
			}
		}
		editText.setLayoutParams(params);
	}

	/**
	 * Passing -1 keeps the image's current top margin.
	 */
	private void setImageTopMargin(ImageView image, int value) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
		params.topMargin = (value == -1 ? params.topMargin : value);
		image.setLayoutParams(params);
	}

	/**
	 * Runs its body only once: after innerLayout is set, later calls return immediately, so
	 * configuration changes made afterwards are not applied here.
	 */
	public void initViews() {
		NFilterLOG.i(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""));

		if (this.innerLayout != null) {
			return;
		}
		this.rootLayout = ((RelativeLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""), this.packageName)));
		// A custom background color zeroes the top margin of one child layout and paints the root;
		// Color.parseColor throws IllegalArgumentException on a malformed color.
		if ((this.backgroundColorHex != null) && (!this.backgroundColorHex.equals(""))) {
			LinearLayout view = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""), this.packageName));
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
			params.topMargin = 0;
			view.setLayoutParams(params);
			this.rootLayout.setBackgroundColor(Color.parseColor(this.backgroundColorHex));
		}

		// Only on the xlarge screen class does a positive leftWidth replace the root's params with
		// FrameLayout params of that width and full height, using gravityValue and the side
		// margins.
		if ((this.leftWidth > 0) && (this.smallScreen)) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.leftWidth, -1);
			params.gravity = this.gravityValue;
			params.leftMargin = this.leftMargin;
			params.rightMargin = this.rightMargin;
			this.rootLayout.setLayoutParams(params);
		}

		this.tagLayout = ((LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""), this.packageName)));
		// The tag is cast to String, so a tag of any other type throws ClassCastException.
		this.layoutTag = StringUtil2.orEmpty((String) this.tagLayout.getTag());
		NFilterLOG.i(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode("") + this.layoutTag);

		this.contentLayout = ((LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""), this.packageName)));
		this.innerLayout = ((LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""), this.packageName)));
		this.rowLayout = ((LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""), this.packageName)));
		this.buttonRowLayout = ((LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""), this.packageName)));

		this.labelLayout = ((LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""), this.packageName)));
		LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) this.labelLayout.getLayoutParams();
		// Captured before any layout method changes the label margin.
		this.topMarginBase = labelParams.topMargin;

		this.titleView = ((TextView) this.activity.findViewById(this.activity.getResources().getIdentifier(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""), this.packageName)));
		// Read before textSize is applied below, so it keeps the inflated size in pixels.
		this.textSizeBase = this.titleView.getTextSize();
		if ((this.textColor != null) && (!this.textColor.equals(""))) {
			this.titleView.setTextColor(Color.parseColor(this.textColor));
		}
		if (this.textSize != 0) {
			NFilterLOG.i(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode("") + this.textSize);
			// textSizeUnit is a TypedValue unit; its default 0 is COMPLEX_UNIT_PX.
			this.titleView.setTextSize(this.textSizeUnit, this.textSize);
		}
		// messageView is looked up only when messageText is non-empty and stays null otherwise,
		// which is why every layout method null-checks it.
		if ((this.messageText != null) && (!this.messageText.equals(""))) {
			this.messageView = ((TextView) this.activity.findViewById(this.activity.getResources().getIdentifier(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""), this.packageName)));
			this.messageView.setText(this.messageText);
			this.messageView.setGravity(Gravity.CENTER);
			this.messageView.setVisibility(View.VISIBLE);
			if ((this.messageColor != null) && (!this.messageColor.equals(""))) {
				this.messageView.setTextColor(Color.parseColor(this.messageColor));
			}
			if (this.messageTextSize != 0) {
				// The message size is always in pixels, unlike the title, which uses textSizeUnit.
				this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.messageTextSize);
			}
		}
		this.mainEditText = ((EditText) this.activity.findViewById(this.activity.getResources().getIdentifier(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""), this.packageName)));
		NFilterLOG.i(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode("") + this.digitPrefix);
		NFilterLOG.i(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode("") + this.digitCount);

		LinearLayout digitLayout = null;
		// Any lookup failure is swallowed and leaves digitLayout null, which forces the
		// single-input branch below.
		try {
			digitLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""), this.packageName));
		}
		catch (Exception localException2) {}
		// Three input modes in order of precedence: per-digit fields named digitPrefix plus an
		// index, ordered group fields named digitGroupPrefix plus a digitOrder position, or the
		// single mainEditText.
		if ((digitLayout != null) && (this.digitPrefix != null) && (!this.digitPrefix.equals(""))) {
			NFilterLOG.i(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""));
			this.mainEditText.setVisibility(View.GONE);

			digitLayout.setVisibility(View.VISIBLE);
			((LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(this.digitPrefix, ObfuscatedStrings.decode(""), this.packageName))).setVisibility(View.VISIBLE);
			this.digitFields = new EditText[this.digitCount];
			// Field i is resolved from digitPrefix, a separator and i; an id that does not resolve
			// leaves a null entry in digitFields.
			for (int i = 0; i < this.digitCount; i++) {
				this.digitFields[i] = ((EditText) this.activity.findViewById(this.activity.getResources().getIdentifier(this.digitPrefix + CryptoEngine.xorDecode("") + i, ObfuscatedStrings.decode(""),
						this.packageName)));
			}
		} else {
			if ((digitLayout != null) && (this.digitGroupPrefix != null) && (!this.digitGroupPrefix.equals(""))) {
				NFilterLOG.i(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode("") + this.digitGroupPrefix);
				this.mainEditText.setVisibility(View.GONE);

				digitLayout.setVisibility(View.VISIBLE);
				((LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(this.digitGroupPrefix, CryptoEngine.xorDecode(""), this.packageName))).setVisibility(View.VISIBLE);
				this.digitFields = new EditText[this.digitGroupCount];
				// With digitOrder {3, 1, 2}, digitFields[0..2] get the group fields with suffixes
				// 2, 0 and 1. A null digitOrder or one shorter than digitGroupCount throws, and
				// every field found also gets a fixed background resource.
				for (int i = 0; i < this.digitGroupCount; i++) {
					NFilterLOG.i(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode("") + this.digitGroupPrefix + ObfuscatedStrings.decode("") + (this.digitOrder[i] - 1));
					this.digitFields[i] = ((EditText) this.activity.findViewById(this.activity.getResources().getIdentifier(this.digitGroupPrefix + CryptoEngine.xorDecode("") + (this.digitOrder[i] - 1), ObfuscatedStrings.decode(""),
							this.packageName)));
					this.digitFields[i].setBackgroundResource(activity.getResources().getIdentifier(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""), packageName));
				}
			} else {
				NFilterLOG.i(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""));
				if ((this.accessibilityHint != null) && (this.accessibilityHint.length() > 0)) {
					AccessibilityLabelDelegate delegate = new AccessibilityLabelDelegate(this);
					this.mainEditText.setAccessibilityDelegate(delegate);
				}
				if (digitLayout != null) {
					digitLayout.setVisibility(View.GONE);
				}
				this.mainEditText.setVisibility(View.VISIBLE);
				// A non-editable input is made unfocusable with TYPE_NULL, so it cannot take focus
				// or raise the system keyboard.
				if (!this.editable) {
					NFilterLOG.i(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode("") + this.editable);
					this.mainEditText.setFocusable(false);
					this.mainEditText.setInputType(InputType.TYPE_NULL);
				} else {
					NFilterLOG.i(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode("") + this.editable);
					// An editable input keeps focus but not click handling; a HideInputTask is
					// queued ahead of other pending messages and a TouchListener takes over
					// touches.
					this.mainEditText.setFocusable(true);
					this.mainEditText.setClickable(false);
					this.handler.postAtFrontOfQueue(new HideInputTask(this));
					this.mainEditText.setOnTouchListener(new TouchListener(this));
					// The selection callback is only installed when the looked-up class exposes the expected method
					try {
						Class<?> targetClass = Class.forName(CryptoEngine.xorDecode(""));
						Method[] methods = targetClass.getMethods();
						Method matchedMethod = null;
						int len = methods.length;
						// Scans every public method and keeps the last one whose name matches.
						for(int i = 0; i < len; i++) {
							Method method = methods[i];
							if(method.getName().equals(ObfuscatedStrings.decode(""))) {
								NFilterLOG.i(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""));
								matchedMethod = method;
							}
						}
						if(null != matchedMethod) {
							NFilterLOG.i(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""));
							this.mainEditText.setCustomSelectionActionModeCallback(new SelectionCallback(this));
						} else {
							Log.w(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""));
						}

					} catch(ClassNotFoundException e) {

					}
				}
				if (this.gravity != 3) {
					this.mainEditText.setGravity(this.gravity);
				}
				if (this.inputTextSize != 0) {
					// TextView.setTextSize(float) uses scaled pixels, unlike the pixel sizes set
					// for the title and message.
					this.mainEditText.setTextSize(this.inputTextSize);
				}
			}
		}
		this.backgroundLayout = ((LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""), this.packageName)));
		// getIdentifier returns 0 for an unknown name, so a wrong backgroundImageName makes
		// getDrawable throw Resources.NotFoundException.
		if ((this.backgroundImageName != null) && (this.backgroundImageName.compareTo("") != 0)) {
			this.backgroundLayout.setBackground(this.activity.getResources().getDrawable(this.activity.getResources()
					.getIdentifier(this.backgroundImageName, CryptoEngine.xorDecode(""), this.packageName)));
		}
		LinearLayout innerImageLayout;
		String[] imageSpecArray;
		if ((this.imageSpec != null) && (!this.imageSpec.equals(""))) {
			NFilterLOG.i(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode("") + this.imageSpec);
			// For example, a spec of two parts shows part 0 as the image and sets the background
			// layout's top and bottom margins both to part 1 in pixels.
			imageSpecArray = this.imageSpec.split(CryptoEngine.xorDecode(""));
			NFilterLOG.i(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode("") + imageSpecArray[0]);
			NFilterLOG.i(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode("") + imageSpecArray.length);
			ImageView imageView = (ImageView) this.activity.findViewById(this.activity.getResources().getIdentifier(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""), this.packageName));
			imageView.setVisibility(View.VISIBLE);
			// The image replaces the background drawable, which is cleared so only the image
			// shows.
			this.backgroundLayout.setBackgroundDrawable(null);
			imageView.setImageResource(this.activity.getResources().getIdentifier(imageSpecArray[0], ObfuscatedStrings.decode(""), this.packageName));
			if (imageSpecArray.length > 1) {
				NFilterLOG.i(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode("") + imageSpecArray[1]);
				NFilterLOG.i(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode("") + (imageSpecArray.length > 2 ? imageSpecArray[2] : ""));
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.backgroundLayout.getLayoutParams();
				try {
					// A non-numeric margin part is logged and both margins stay unchanged, because
					// the exception fires before the chained assignment.
					layoutParams.topMargin = (layoutParams.bottomMargin = Integer.parseInt(imageSpecArray[1]));
				} catch (NumberFormatException e) {
					Log.e(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""));
				}
				this.backgroundLayout.setLayoutParams(layoutParams);
				if (imageSpecArray.length > 2 && !imageSpecArray[2].equals("")) {
					innerImageLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""),
							this.packageName));
					innerImageLayout.setVisibility(View.VISIBLE);
					innerImageLayout.setBackgroundColor(Color.parseColor(imageSpecArray[2]));
				}
			}
		} else {
			// Staying null when no imageSpec is given is what makes the button-image checks below
			// skip and keep the layout's own button images.
			imageSpecArray = null;
			// Bitmap mode shows the inner image layout, puts customBitmap into its image only when
			// useCustomBitmap is set and a bitmap exists, and hides backgroundLayout.
			if (this.useBitmap) {
				innerImageLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""), this.packageName));
				if ((this.useCustomBitmap) && (this.customBitmap != null)) {
					((ImageView) this.activity.findViewById(this.activity.getResources().getIdentifier(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""), this.packageName))).setImageBitmap(this.customBitmap);
				}
				innerImageLayout.setVisibility(View.VISIBLE);
				this.backgroundLayout.setVisibility(View.GONE);
			}
		}
		if ((this.captionText != null) && (!this.captionText.equals(""))) {
			TextView textView = (TextView) this.activity.findViewById(activity.getResources().getIdentifier(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""), this.packageName));
			textView.setVisibility(View.VISIBLE);
			textView.setText(this.captionText);
			this.backgroundLayout.setGravity(Gravity.CENTER);
		}
		this.leftButton = ((ImageButton) this.activity.findViewById(this.activity.getResources().getIdentifier(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""), this.packageName)));
		this.leftButton.setContentDescription(CryptoEngine.xorDecode(""));
		// Part 3 names the left button image, and the same name plus a suffix names its
		// background; failures are ignored and keep the layout's resources.
		if ((imageSpecArray != null) && (imageSpecArray.length > 3) && (!imageSpecArray[3].equals(""))) {
			try {
				this.leftButton.setImageResource(this.activity.getResources().getIdentifier(imageSpecArray[3], ObfuscatedStrings.decode(""), this.packageName));
			}
			catch (Exception localException1) {}
			try {
				this.leftButton.setBackgroundResource(this.activity.getResources().getIdentifier(imageSpecArray[3] + CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""), this.packageName));
			}
			catch (Exception localException2) {}
		}
		this.rightButton = ((ImageButton) this.activity.findViewById(this.activity.getResources().getIdentifier(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""), this.packageName)));
		this.rightButton.setContentDescription(CryptoEngine.xorDecode(""));
		// Part 4 configures the right button in the same way as part 3 does the left one.
		if ((imageSpecArray != null) && (imageSpecArray.length > 4) && (!imageSpecArray[4].equals(""))) {
			try {
				this.rightButton.setImageResource(this.activity.getResources().getIdentifier(imageSpecArray[4], ObfuscatedStrings.decode(""), this.packageName));
			}
			catch (Exception localException3) {}
			try {
				this.rightButton.setBackgroundResource(this.activity.getResources().getIdentifier(imageSpecArray[4] + CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""), this.packageName));
			}
			catch (Exception localException4) {}
		}
		// The second input mirrors the editable handling of mainEditText, with its own runnable
		// and touch listener, but gets no accessibility delegate or selection callback.
		if (this.hasSecondEditText) {
			this.secondEditText = ((EditText) this.activity.findViewById(this.activity.getResources().getIdentifier(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""), this.packageName)));
			if (this.gravity != 3) {
				this.secondEditText.setGravity(this.gravity);
			}
			if (this.inputTextSize != 0) {
				this.secondEditText.setTextSize(this.inputTextSize);
			}
			this.secondEditText.setVisibility(View.VISIBLE);
			if (!this.editable) {
				this.secondEditText.setFocusable(false);
				this.secondEditText.setInputType(InputType.TYPE_NULL);
			} else {
				this.secondEditText.setFocusable(true);
				this.secondEditText.setClickable(false);
				this.handler.postAtFrontOfQueue(new SecondEditHideKeyboardRunnable(this));
				this.secondEditText.setOnTouchListener(new SecondEditTouchListener(this));
			}
			this.clearImage = ((ImageView) this.activity.findViewById(this.activity.getResources().getIdentifier(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""), this.packageName)));
			this.clearImage.setVisibility(View.VISIBLE);
		} else {
			// Without a second input, any views already assigned to these fields are hidden.
			if (this.secondEditText != null) {
				this.secondEditText.setVisibility(View.GONE);
			}
			if (this.clearImage != null) {
				this.clearImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Both rows stack vertically; the button row stays horizontal only when there are two inputs,
	 * so they sit side by side.
	 */
	public void layoutForHeight(int height) {
		NFilterLOG.i(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode("") + height);
		this.backgroundLayout.setVisibility(View.GONE);
		if (this.messageView != null) {
			this.messageView.setGravity(Gravity.NO_GRAVITY);
		}
		this.rowLayout.setOrientation(LinearLayout.VERTICAL);
		if (!this.hasSecondEditText) {
			this.buttonRowLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			this.buttonRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		if (this.disabled) {
			return;
		}
		// Button margins are applied before initSizeSpecs, so on the first call with no specs the
		// buttons keep their size, and the specs computed here apply on the next layout call.
		if (this.mirrored) {
			setLeftButtonMargins(5, 40);
			setRightButtonMargins(40, 5);
		} else {
			setLeftButtonMargins(40, 5);
			setRightButtonMargins(5, 40);
		}
		initSizeSpecs(height);
		// The extra margins apply only when layoutTag matches the expected tag; for height 300 the
		// label's top margin becomes 60 and the input height 200, unless marginSpec or fixedHeight
		// override it.
		if (this.layoutTag.equals(ObfuscatedStrings.decode(""))) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.mainEditText.getLayoutParams();
			params.topMargin = 5;
			this.mainEditText.setLayoutParams(params);
			params = (LinearLayout.LayoutParams) this.labelLayout.getLayoutParams();
			params.topMargin = 5;
			this.labelLayout.setLayoutParams(params);

			setLabelTopMargin(height / 5);
			if (!this.hasSecondEditText) {
				setInputMargins(this.mainEditText, (int)(height / 1.5D), 15, 40, 40);
			} else {
				// With two inputs the outer sides get 30 and the inner sides 5, so the inputs sit
				// close together in the middle.
				setInputMargins(this.mainEditText, (int)(height / 1.5D), 15, 30, 5);
				setInputMargins(this.secondEditText, (int)(height / 1.5D), 15, 5, 30);
				setImageTopMargin(this.clearImage, 10);
			}
		}
	}

	/**
	 * Same arrangement as layoutForHeight but without the tag check, with the inner layout and
	 * message shown and with wider button margins of 80.
	 */
	public void showLayout(int height) {
		NFilterLOG.i(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode("") + height);
		this.innerLayout.setVisibility(View.VISIBLE);
		if (this.messageView != null) {
			this.messageView.setVisibility(View.VISIBLE);
		}
		this.rowLayout.setOrientation(LinearLayout.VERTICAL);
		if (!this.hasSecondEditText) {
			this.buttonRowLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			this.buttonRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		if (this.disabled) {
			return;
		}
		setLabelTopMargin(height / 5);

		if (!this.hasSecondEditText) {
			setInputMargins(this.mainEditText, (int)(height / 1.5D), 15, 40, 40);
		} else {
			setInputMargins(this.mainEditText, (int)(height / 1.5D), 15, 30, 5);
			setInputMargins(this.secondEditText, (int)(height / 1.5D), 15, 5, 30);
			setImageTopMargin(this.clearImage, 10);
		}
		if (this.mirrored) {
			setLeftButtonMargins(5, 80);
			setRightButtonMargins(80, 5);
		} else {
			setLeftButtonMargins(80, 5);
			setRightButtonMargins(5, 80);
		}
		initSizeSpecs(height);
	}

	/**
	 * Collapses to a single horizontal, vertically centered row with the inner layout and message
	 * hidden and small margins; it does not call initSizeSpecs, so button sizes come only from
	 * specs already set.
	 */
	public void hideLayout() {
		NFilterLOG.i(ObfuscatedStrings.decode(""), CryptoEngine.xorDecode(""));
		this.innerLayout.setVisibility(View.GONE);
		if (this.messageView != null) {
			this.messageView.setVisibility(View.GONE);
		}
		this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.rowLayout.setGravity(Gravity.CENTER_VERTICAL);
		this.buttonRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.buttonRowLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (this.disabled) {
			return;
		}
		setRowTopMargin(15);
		setLabelTopMargin(0);
		if (!this.hasSecondEditText) {
			// Sets the row's top margin to 15 and zeroes the input's and label's top margins, with
			// a 10 left margin on the input.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.rowLayout.getLayoutParams();
			params.topMargin = 15;
			this.rowLayout.setLayoutParams(params);
			LinearLayout.LayoutParams e1Params = (LinearLayout.LayoutParams) this.mainEditText.getLayoutParams();
			e1Params.leftMargin = 10;
			e1Params.rightMargin = 0;
			e1Params.topMargin = 0;
			this.mainEditText.setLayoutParams(e1Params);
			LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) this.labelLayout.getLayoutParams();
			labelParams.topMargin = 0;
			this.labelLayout.setLayoutParams(labelParams);
		} else {
			// -1 keeps each input's current height and changes only the margins.
			setInputMargins(this.mainEditText, -1, 0, 0, 5);
			setInputMargins(this.secondEditText, -1, 0, 5, 0);
			setImageTopMargin(this.clearImage, 0);
		}
		setLeftButtonMargins(5, 5);
		setRightButtonMargins(5, 5);
	}

	public void layoutForWidth(int width) {
		NFilterLOG.i(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode("") + width);
		if (this.messageView != null) {
			this.messageView.setGravity(8);
		}

		if (this.disabled)
			return;
		// The background height is minHeight with a floor of 100; for example, minHeight 80 gives
		// 100 and 150 gives 150.
		if (this.minHeight > 100) {
			setBackgroundHeight(this.minHeight);
		} else {
			setBackgroundHeight(100);
		}

		this.rowLayout.setOrientation(LinearLayout.VERTICAL);
		if (!this.hasSecondEditText) {
			this.buttonRowLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			this.buttonRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		}

		// stacked and compact put a named image on one side with a 500 margin and push the input
		// to the other side; otherwise the input or inputs are centred with 200 margins.
		if (this.stacked)
		{

			setImageMargins(CryptoEngine.xorDecode(""), 500, 1);
			// The height argument is 70% of the width, for example 700 for width 1000, unless
			// marginSpec or fixedHeight override it.
			setInputMargins(this.mainEditText, (int)(width * 0.7D), 0, 40, 500);
		} else if (!this.compact) {
			if (this.hasSecondEditText) {
				setInputMargins(this.mainEditText, (int)(width * 0.7D), 0, 200, 10);
				setInputMargins(this.secondEditText, (int)(width * 0.7D), 0, 10, 200);
				setImageTopMargin(this.clearImage, 0);
			} else {
				setInputMargins(this.mainEditText, (int)(width * 0.7D), 0, 200, 200);
			}

		} else
		{
			setImageMargins(ObfuscatedStrings.decode(""), 1, 500);
			setInputMargins(this.mainEditText, (int)(width * 0.7D), 0, 500, 40);
		}
		setTitleMargins(25, 25);

		if (this.mirrored) {
			setLeftButtonMargins(10, 300);
			setRightButtonMargins(300, 10);
		} else {
			setLeftButtonMargins(300, 10);
			setRightButtonMargins(10, 300);
		}
	}

	/**
	 * Restores the default orientations; when layoutTag matches, it also sets the row's top margin
	 * to 2.
	 */
	public void resetLayout()
	{
		NFilterLOG.i(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""));
		if (this.messageView != null) {
			this.messageView.setGravity(8);
		}
		this.rowLayout.setOrientation(LinearLayout.VERTICAL);
		if (!this.hasSecondEditText) {
			this.buttonRowLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			this.buttonRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		if (this.disabled) {
			return;
		}
		if (this.layoutTag.equals(CryptoEngine.xorDecode("")))
		{

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.rowLayout.getLayoutParams();
			params.topMargin = 2;
			this.rowLayout.setLayoutParams(params);
		}
	}

	/**
	 * Margins and sizes change only when not disabled, but the backgrounds, the hidden background
	 * layout and the horizontal white rows are applied in every case.
	 */
	public void layoutWithMessage(String contentType, int width, int height) {
		NFilterLOG.i(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode("") + width);
		if (this.messageView != null) {
			this.messageView.setGravity(8);
		}
		if (!this.disabled) {
			LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) this.titleView.getLayoutParams();
			titleParams.topMargin = 0;
			titleParams.bottomMargin = 10;
			this.titleView.setLayoutParams(titleParams);

			LinearLayout.LayoutParams e1Params = (LinearLayout.LayoutParams) this.mainEditText.getLayoutParams();
			e1Params.topMargin = 10;
			// contentType picks a bottom margin of 20 or 10; the weights give the label twice the
			// share of the input.
			e1Params.bottomMargin = (contentType.equals(CryptoEngine.xorDecode("")) ? 20 : 10);
			e1Params.weight = 1.0F;
			this.mainEditText.setLayoutParams(e1Params);
			LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) this.labelLayout.getLayoutParams();
			labelParams.topMargin = 10;
			labelParams.bottomMargin = (contentType.equals(ObfuscatedStrings.decode("")) ? 20 : 10);
			labelParams.weight = 2.0F;
			this.labelLayout.setLayoutParams(labelParams);
			// Measuring with 0 specs (UNSPECIFIED) gives the input's natural height, which sizes
			// the buttons when no spec is set.
			this.mainEditText.measure(0, 0);
			if ((this.widthSpec == null) || (this.widthSpec.equals(""))) {
				this.widthSpec = CryptoEngine.xorDecode("");

				// At 160 dpi the measured height is used as is, otherwise halved; for example 96
				// px at 320 dpi gives 48.
				this.widthSpec = (this.widthSpec + (this.densityDpi == 160 ? this.mainEditText.getMeasuredHeight() : this.mainEditText.getMeasuredHeight() / 2));
			}
			if ((this.heightSpec == null) || (this.heightSpec.equals(""))) {
				this.heightSpec = ObfuscatedStrings.decode("");
				this.heightSpec = (this.heightSpec + (this.densityDpi == 160 ? this.mainEditText.getMeasuredHeight() : this.mainEditText.getMeasuredHeight() / 2));
			}
			setLeftButtonMargins(10, 10);
			setRightButtonMargins(10, 10);

			// The LayoutUpdater gets the height and runs on the next pass of contentLayout's
			// message queue, after the changes above.
			this.contentLayout.post(new LayoutUpdater(this, height));
		}
		this.innerLayout.setBackgroundResource(this.activity.getResources().getIdentifier(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode(""), this.packageName));
		if (this.backgroundColorHex != null) {
			// Only a non-null background color is cleared back to transparent, undoing the root
			// color set by initViews.
			this.rootLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		this.backgroundLayout.setVisibility(View.GONE);

		this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.rowLayout.setBackgroundColor(Color.WHITE);
		this.buttonRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.buttonRowLayout.setBackgroundColor(Color.WHITE);
	}

	public void layoutForTablet(int width) {
		NFilterLOG.i(CryptoEngine.xorDecode(""), ObfuscatedStrings.decode("") + width);
		if (this.messageView != null) {
			this.messageView.setGravity(Gravity.NO_GRAVITY);
		}
		if (this.disabled) {
			return;
		}
		if (this.minHeight > 100) {
			setBackgroundHeight(this.minHeight);
		} else {
			setBackgroundHeight(100);
		}
		// For example, width 1200 gives 840; below, a single input gets 420 on tablets and 600
		// otherwise, passed as the height argument.
		int inputWidth = (int)(width * 0.7F);
		this.rowLayout.setOrientation(LinearLayout.VERTICAL);
		if (!this.hasSecondEditText) {
			this.buttonRowLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			this.buttonRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		if ((!this.stacked) && (!this.compact)) {
			if (this.hasSecondEditText) {
				setInputMargins(this.mainEditText, inputWidth, 0, 100, 10);
				setInputMargins(this.secondEditText, inputWidth, 0, 10, 100);
				setImageTopMargin(this.clearImage, 0);
			} else {
				if (NFilterUtils.isTablet(this.activity.getApplicationContext()))
					setInputMargins(this.mainEditText, inputWidth / 2, -1, 100, 100);
				else {
					setInputMargins(this.mainEditText, (int)(width * 0.5D), -1, 100, 100);
				}
			}
			
		} else {
			// At 160 dpi the image margin is 150, otherwise 300.
			setImageMargins(CryptoEngine.xorDecode(""), this.densityDpi == 160 ? 150 : 300, 20);
			setInputMargins(this.mainEditText, -1, 0, 30, 290);
		}
		setTitleMargins(50, 50);
		// Above other densities the title grows to 1.5 times its inflated size in pixels (32 px
		// becomes 48) and the label's top margin doubles from its original value.
		if (this.densityDpi != 160) {
			this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(this.textSizeBase * 1.5D));
			setLabelTopMargin(this.topMarginBase * 2);

			this.leftButton.measure(0, 0);
			this.rightButton.measure(0, 0);
			if ((this.widthSpec == null) || (this.widthSpec.equals(""))) {
				// Division binds before concatenation, so the spec is the measured width, a
				// separator and half the measured height; being filled before the button margins
				// below, it applies in this same call.
				this.widthSpec = (this.leftButton.getMeasuredWidth() + ObfuscatedStrings.decode("") + this.leftButton.getMeasuredHeight() / 2);
			}
			if ((this.heightSpec == null) || (this.heightSpec.equals(""))) {
				this.heightSpec = (this.rightButton.getMeasuredWidth() + CryptoEngine.xorDecode("") + this.rightButton.getMeasuredHeight() / 2);
			}
		}

		if (this.mirrored) {
			setLeftButtonMargins(10, 100);
			setRightButtonMargins(100, 10);
		} else {
			setLeftButtonMargins(100, 10);
			setRightButtonMargins(10, 100);
		}
	}
}

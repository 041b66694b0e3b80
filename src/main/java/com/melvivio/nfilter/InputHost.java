/*
 * Binds a set of views in the host Activity's layout, looking each one up by resource name in a
 * given package, then styles and resizes them for several display states of a secure text input.
 * Work is driven by handler messages: scheduleBind posts message 6, which binds the views and then
 * posts 7 to apply the configured styling; message 8 reveals the root. Public fields such as
 * labelText, imageSpec, the size specs and suppressLayout must be set before message 6 runs,
 * because binding and styling read them once. The show, hide, reset and layout methods rewrite
 * layout params on the bound views, so they must only run after binding has completed.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.handle.NFilterHandler;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.lang.reflect.Method;

public class InputHost implements MessageCallback {
	private Activity activity = null;
	private RelativeLayout rootLayout;
	private String resourcePackage = "";
	public EditText inputField = null;
	public ImageButton clearButton = null;
	public ImageButton toggleButton = null;
	public TextView labelView = null;
	/**
	 * Label text size in pixels, captured at bind time; applyWideLayout scales it by 1.5.
	 */
	private float defaultTextSize = 0;
	public ImageView iconView = null;
	public String hintText = null;
	private LinearLayout parentLayout = null;
	public TextView labelTextView;
	public String labelText;
	public String labelColor;
	public int labelTextSize;
	public boolean suppressLayout;
	public String textColor;
	public String rootBackgroundColor;
	public String panelBackgroundColor;
	public String imageSpec;
	public String backgroundResource;
	public boolean imageOnly;
	public boolean mirrored;
	public boolean hasBitmapBackground;
	public Bitmap bitmapImage;
	public int textSizeValue;
	public int textSizeUnit;
	public int inputTextSize;
	public int fixedHeight;
	/**
	 * Input gravity; it is applied only when changed from LEFT, so LEFT leaves the layout XML's
	 * gravity as it is.
	 */
	public int inputGravity = Gravity.LEFT;
	public boolean focusEnabled;
	/**
	 * Top margin of fieldRowLayout as it was in the layout params at bind time; applyWideLayout
	 * doubles it.
	 */
	private int topMarginDp = 0;
	/**
	 * Tag of tagHolder read as a String, or empty when there is no tag; hide and
	 * applyCompactLayout compare it to pick extra margin changes.
	 */
	private String tagState = "";
	public Handler handler = null;
	/**
	 * Size specs are split into numeric parts giving width, height and, for inputSizeSpec only,
	 * bottom margin, each in dp; null means the current params are kept.
	 */
	public String clearSizeSpec = null;
	public String toggleSizeSpec = null;
	public String inputSizeSpec = null;
	private int extraOffset = 0;
	private LinearLayout panelLayout;
	/**
	 * Display height minus the status bar height, except at 160 dpi where nothing is subtracted.
	 */
	private int screenHeightOffset = 0;
	private int densityDpi = 0;
	public int resourceId = 0;
	public int fixedWidth;
	public int leftMarginPx;
	public int rightMarginPx;
	public int gravityValue = Gravity.CENTER_HORIZONTAL;
	/**
	 * True only when the screen layout size is XLARGE; together with fixedWidth it decides whether
	 * applyLayout gives the root a fixed width.
	 */
	private boolean isSmallScreen;
	public int minHeight;
	public String accessibilityHint;
	private ImageView backgroundImage;
	private ImageView imageView;
	private LinearLayout accentRowLayout;
	private LinearLayout rowLayout;
	private LinearLayout inputLayout;
	private LinearLayout fieldRowLayout;
	private LinearLayout bitmapRow;
	private ImageView bitmapView;
	private TextView hintTextView;
	/**
	 * Also marks binding as done: once it is set, bindViews returns at once.
	 */
	private LinearLayout containerLayout;
	private ViewGroup tagHolder;

	/**
	 * Runs right after bindViews under message 6; the hint view is looked up only when hintText is
	 * non-empty, so it may be null here.
	 */
	private void requestAccessibilityFocus() {
		if (hintTextView != null) {
			hintTextView.performAccessibilityAction(64, null);
		}
	}

	/**
	 * Looks up every view by name with getIdentifier in resourcePackage and stores it in a field,
	 * then posts message 7 so applyLayout runs on a later handler turn. Optional views (background
	 * image, panel, caption label, image, accent row, bitmap row, hint) are looked up only when
	 * their config field is set, and applyLayout tests those same conditions before using them.
	 */
	private void bindViews() {
		if (containerLayout != null) {
			// Already bound.
			return;
		}

		rootLayout = (RelativeLayout) activity
				.findViewById(activity.getResources().getIdentifier(
						NameTable.decodeXor(""),
						NFilterController.decode(""),
						resourcePackage));
		resourceId = activity.getResources().getIdentifier(
				NameTable.decodeXor(""),
				NFilterController.decode(""),
				resourcePackage);
		if (rootBackgroundColor != null && !rootBackgroundColor.equals("")) {
			backgroundImage = (ImageView) activity
					.findViewById(activity.getResources().getIdentifier(
							NameTable.decodeXor(""),
							NFilterController.decode(""),
							resourcePackage));
		}
		if (panelBackgroundColor != null && !panelBackgroundColor.equals("")) {
			panelLayout = (LinearLayout) activity.findViewById(resourceId);
		}

		tagHolder = (ViewGroup) activity.findViewById(activity.getResources()
				.getIdentifier(
						NameTable.decodeXor(""),
						NFilterController.decode(""),
						resourcePackage));

		// The tag is cast to String, so any other tag type throws ClassCastException, which
		// handleMessage catches and prints.
		tagState = StringUtil2.orEmpty((String) tagHolder.getTag());

		parentLayout = (LinearLayout) activity.findViewById(activity
				.getResources().getIdentifier(
						NameTable.decodeXor(""),
						NFilterController.decode(""),
						resourcePackage));
		containerLayout = (LinearLayout) activity.findViewById(activity
				.getResources().getIdentifier(
						NameTable.decodeXor(""),
						NFilterController.decode(""),
						resourcePackage));
		rowLayout = (LinearLayout) activity.findViewById(activity
				.getResources().getIdentifier(
						NameTable.decodeXor(""),
						NFilterController.decode(""),
						resourcePackage));
		fieldRowLayout = (LinearLayout) activity.findViewById(activity
				.getResources().getIdentifier(
						NameTable.decodeXor(""),
						NFilterController.decode(""),
						resourcePackage));
		// The layout params are cast to LinearLayout.LayoutParams, so this row must sit inside a
		// LinearLayout.
		topMarginDp = ((LinearLayout.LayoutParams) fieldRowLayout
				.getLayoutParams()).topMargin;

		labelView = (TextView) activity.findViewById(activity
				.getResources().getIdentifier(
						NameTable.decodeXor(""),
						NFilterController.decode(""),
						resourcePackage));
		defaultTextSize = labelView.getTextSize();

		if (labelText != null && !labelText.equals("")) {
			labelTextView = (TextView) activity.findViewById(activity
					.getResources().getIdentifier(
							NameTable.decodeXor(""),
							NFilterController.decode(""),
							resourcePackage));
		}

		inputField = (EditText) activity.findViewById(activity.getResources()
				.getIdentifier(
						NameTable.decodeXor(""),
						NFilterController.decode(""),
						resourcePackage));
		inputLayout = (LinearLayout) activity.findViewById(activity
				.getResources().getIdentifier(
						NameTable.decodeXor(""),
						NFilterController.decode(""),
						resourcePackage));

		// getIdentifier returns 0 for an unknown name, and getDrawable then throws, which ends
		// binding inside handleMessage's catch.
		if (backgroundResource != null
				&& backgroundResource.compareTo("") != 0) {
			inputLayout.setBackground(activity.getResources().getDrawable(
					activity.getResources().getIdentifier(
							backgroundResource,
							NameTable.decodeXor(""),
							resourcePackage)));
		}

		// Index 0 of the split imageSpec is the image resource name; index 2, when present and
		// non-empty, is the accent line color, so the accent row is looked up only then and
		// applyLayout relies on that.
		if (imageSpec != null && !imageSpec.equals("")) {
			String[] imageParts = imageSpec.split(NameTable
					.decodeXor(""));
			imageView = (ImageView) activity.findViewById(activity
					.getResources().getIdentifier(
							NFilterController.decode(""),
							NameTable.decodeXor(""),
							resourcePackage));
			imageView.setImageResource(activity.getResources().getIdentifier(
					imageParts[0],
					NFilterController.decode(""),
					resourcePackage));
			if (imageParts.length > 2 && !imageParts[2].equals("")) // 상,하 여백, 줄색
			{
				accentRowLayout = (LinearLayout) activity
						.findViewById(activity
								.getResources()
								.getIdentifier(
										NameTable.decodeXor(""),
										NFilterController.decode(""),
										resourcePackage));
			}
		} else if (imageOnly) {
			bitmapRow = (LinearLayout) activity.findViewById(activity
					.getResources().getIdentifier(
							NameTable.decodeXor(""),
							NFilterController.decode(""),
							resourcePackage));
			if (hasBitmapBackground) {
				Bitmap bitmapSource = bitmapImage;
				bitmapView = (ImageView) activity.findViewById(activity
						.getResources().getIdentifier(
								NameTable.decodeXor(""),
								NFilterController.decode(""),
								resourcePackage));
			}
		}

		if (hintText != null && !hintText.equals("")) {
			hintTextView = (TextView) activity.findViewById(activity
					.getResources().getIdentifier(
							NameTable.decodeXor(""),
							NFilterController.decode(""),
							resourcePackage));
		}

		clearButton = (ImageButton) activity
				.findViewById(activity.getResources().getIdentifier(
						NameTable.decodeXor(""),
						NFilterController.decode(""),
						resourcePackage));
		toggleButton = (ImageButton) activity.findViewById(activity
				.getResources().getIdentifier(
						NameTable.decodeXor(""),
						NFilterController.decode(""),
						resourcePackage));

		// Styling is posted as its own message rather than called here.
		handler.sendEmptyMessage(7);
	}

	/**
	 * Applies the configured colors, sizes, focus behavior and images to the bound views, leaving
	 * the root INVISIBLE until message 8, and finishes by sending message 5 to the activity's
	 * handler.
	 */
	private void applyLayout() {
		NFilterLOG.i(NFilterController.decode(""),
				NameTable.decodeXor(""));
		rootLayout.setVisibility(View.INVISIBLE);
		// backgroundImage is non-null only when rootBackgroundColor was set at bind time, so
		// parseColor here gets a non-empty string; an unparsable color throws
		// IllegalArgumentException and stops the rest of this method.
		if (backgroundImage != null) {
			backgroundImage.setVisibility(View.GONE);
			rootLayout.setBackgroundColor(Color.parseColor(rootBackgroundColor));
		}
		if (panelLayout != null) {
			panelLayout.setBackgroundColor(Color.parseColor(panelBackgroundColor));
		}
		tagState = StringUtil2.orEmpty((String) tagHolder.getTag());

		NFilterLOG.i(NFilterController.decode(""),
				NameTable.decodeXor("") + tagState);
		// The new params are FrameLayout params, so this branch expects the root to sit in a
		// FrameLayout; left and right margins are in pixels.
		if (fixedWidth > 0 && isSmallScreen) {
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					fixedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			frameParams.gravity = gravityValue;
			frameParams.leftMargin = leftMarginPx;
			frameParams.rightMargin = rightMarginPx;
			rootLayout.setLayoutParams(frameParams);
		}
		if (textColor != null && !textColor.equals("")) {
			labelView.setTextColor(Color.parseColor(textColor));
		}
		if (textSizeValue != 0) {
			NFilterLOG.i(NFilterController.decode(""),
					NameTable.decodeXor("")
							+ textSizeValue
							+ NFilterController.decode("")
							+ textSizeUnit);
			// textSizeUnit is passed as the TypedValue unit, so for example a value of 18 with
			// COMPLEX_UNIT_SP gives 18sp.
			labelView.setTextSize(textSizeUnit, textSizeValue);
		}
		if (labelTextView != null) {
			labelTextView.setText(labelText);
			labelTextView.setVisibility(View.VISIBLE);
			if (labelColor != null && !labelColor.equals("")) {
				labelTextView.setTextColor(Color.parseColor(labelColor));
			}
			if (labelTextSize != 0) {
				labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						labelTextSize);
			}
		}
		if (accessibilityHint != null && accessibilityHint.length() > 0) {
			DescriptionDelegate accessDelegate = new DescriptionDelegate(this);
			inputField.setAccessibilityDelegate(accessDelegate);
		}

		// With focus disabled the field cannot take focus and TYPE_NULL stops the system IME from
		// attaching to it.
		if (focusEnabled == false) {
			inputField.setFocusable(false);
			inputField.setInputType(InputType.TYPE_NULL);
		} else {
			NFilterLOG.i(
					NameTable.decodeXor(""),
					NFilterController.decode("")
							+ focusEnabled);
			inputField.setCursorVisible(true);
			inputField.setFocusable(true);
			inputField.requestFocus();
			inputField.setClickable(false);

			// Posted at the front of the queue so it runs before other pending messages.
			handler.postAtFrontOfQueue(new HideKeyboardTask(this));

			inputField.setOnTouchListener(new KeyboardHost(this));

			// Look up the method by name via reflection before installing the selection callback
			try {
				// Loads a class by name and scans its public methods for a name match; the
				// selection action mode callback is installed only when one matches, and a missing
				// class is silently ignored, leaving the default callback.
				Class<?> cls = Class
						.forName(NameTable.decodeXor(""));
				Method hideMethod = null;
				for (Method i : cls.getMethods()) {
					if (i.getName().equals(
							NFilterController.decode(""))) {
						hideMethod = i;
						NFilterLOG
								.i(NameTable.decodeXor(""),
										NFilterController.decode(""));
					}
				}
				if (hideMethod != null) {
					NFilterLOG
							.i(NameTable.decodeXor(""),
									NFilterController.decode(""));
					inputField.setCustomSelectionActionModeCallback(new SelectionCallback(
							this));
				} else {
					Log.w(NameTable.decodeXor(""),
							NFilterController.decode(""));
				}
			} catch (ClassNotFoundException e) {

			}

		}

		// inputTextSize goes through setTextSize(float), which treats the value as sp.
		if (inputGravity != Gravity.LEFT) {
			inputField.setGravity(inputGravity);
		}

		if (inputTextSize != 0) {
			inputField.setTextSize(inputTextSize);
		}
		inputField.invalidate();

		String[] imageParts = null;
		if (imageSpec != null && !imageSpec.equals("")) {
			NFilterLOG
					.i(NameTable.decodeXor(""),
							NFilterController.decode("") + imageSpec);
			imageParts = imageSpec.split(NameTable
					.decodeXor(""));
			NFilterLOG
					.i(NFilterController.decode(""),
							NameTable.decodeXor("")
									+ imageParts[0]);
			imageView.setVisibility(View.VISIBLE);
			// Resource 0 removes the background so only the image shows behind the field.
			inputLayout.setBackgroundResource(0);
			imageView.setImageResource(activity.getResources().getIdentifier(
					imageParts[0],
					NFilterController.decode(""),
					resourcePackage));

			if (imageParts.length > 1) {
				NFilterLOG
						.i(NameTable.decodeXor(""),
								NFilterController.decode("")
										+ imageParts[1]);
				NFilterLOG
						.i(NameTable.decodeXor(""),
								NFilterController.decode("")
										+ (imageParts.length > 2 ? imageParts[2] : ""));
				// 이미지 위/아래 마진과,픽셀값 조절

				LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams) inputLayout
						.getLayoutParams();
				// Index 1 sets both top and bottom margins in pixels, so a part of 12 gives 12 and
				// 12; a non-numeric part is logged and the existing margins stay.
				try {
					inputParams.bottomMargin = inputParams.topMargin = Integer
							.parseInt(imageParts[1]);
				} catch (java.lang.NumberFormatException e) {
					Log.e(NameTable.decodeXor(""),
							NFilterController.decode(""));
				}
				inputLayout.setLayoutParams(inputParams);
				// 최하단 줄 색 설정
				if (imageParts.length > 2 && !imageParts[2].equals("")) {
					accentRowLayout.setVisibility(View.VISIBLE);
					accentRowLayout.setBackgroundColor(Color
							.parseColor(imageParts[2]));
				}
			}
		} else {
			// In image-only mode a supplied bitmap is shown, else a fallback background resource
			// is used; failures in either are swallowed, and the row is shown in place of the
			// input layout either way.
			if (imageOnly == true) {
				if (hasBitmapBackground) {
					Bitmap bitmapSource = bitmapImage;
					if (bitmapSource != null) {
						try {
							bitmapView.setImageBitmap(bitmapSource);
						} catch (Exception e) {
						}
					} else {
						try {
							bitmapView
									.setBackgroundResource(activity
											.getResources()
											.getIdentifier(
													NameTable.decodeXor(""),
													NFilterController.decode(""),
													resourcePackage));
						} catch (Exception e) {
						}
					}
				}
				bitmapRow.setVisibility(View.VISIBLE);
				inputLayout.setVisibility(View.GONE);
			}
		}

		if (hintText != null && !hintText.equals("")) {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(hintText);
			inputLayout.setGravity(Gravity.CENTER);
		}

		clearButton
				.setContentDescription(NameTable.decodeXor(""));
		// Index 3 names the clear button image; its background is that name plus a suffix. Each
		// setter has its own try so a missing background does not undo the image.
		if (imageParts != null && imageParts.length > 3
				&& !imageParts[3].equals("")) {
			try {
				clearButton.setImageResource(activity.getResources()
						.getIdentifier(
								imageParts[3],
								NFilterController.decode(""),
								resourcePackage));
			} catch (Exception e) {
			}
			try {
				clearButton.setBackgroundResource(activity.getResources()
						.getIdentifier(
								imageParts[3] + NameTable.decodeXor(""),
								NFilterController.decode(""),
								resourcePackage));
			} catch (Exception e) {
			}
		}
		toggleButton
				.setContentDescription(NameTable.decodeXor(""));
		// Index 4 does the same for the toggle button.
		if (imageParts != null && imageParts.length > 4
				&& !imageParts[4].equals("")) {
			try {
				toggleButton.setImageResource(activity.getResources()
						.getIdentifier(
								imageParts[4],
								NFilterController.decode(""),
								resourcePackage));
			} catch (Exception e) {
			}
			try {
				toggleButton
						.setBackgroundResource(activity
								.getResources()
								.getIdentifier(
										imageParts[4]
												+ NameTable.decodeXor(""),
										NFilterController.decode(""),
										resourcePackage));
			} catch (Exception e) {
			}
		}

		// The activity must be an NFilterChar for this notice; otherwise the ClassCastException is
		// caught and printed.
		try {
			((NFilterChar) activity).handler
					.sendEmptyMessage(5);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Static accessors give other classes the private activity and layouts of a given host.
	 */
	public static Activity getActivity(InputHost host) {
		return host.activity;
	}

	public static LinearLayout getParentLayout(InputHost host) {
		return host.parentLayout;
	}

	public static RelativeLayout getRootLayout(InputHost host) {
		return host.rootLayout;
	}

	/**
	 * Passing -1 keeps the row's current top margin.
	 */
	private void setRowTopMargin(int topMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fieldRowLayout
				.getLayoutParams();
		topMargin = topMargin == -1 ? params.topMargin : topMargin; // 여백 자동으로 조정
		params.topMargin = topMargin;
		fieldRowLayout.setLayoutParams(params);
	}

	/**
	 * Sets the clear button's horizontal margins in pixels and, when clearSizeSpec is set, its
	 * width and height from the spec's dp parts. Empty parts are skipped; a spec without a
	 * separator sets width only; a non-numeric part throws NumberFormatException to the caller.
	 */
	private void setClearButtonMargins(int left, int right) {
		LinearLayout.LayoutParams clearParams = (LinearLayout.LayoutParams) clearButton
				.getLayoutParams();
		clearParams.leftMargin = left;
		clearParams.rightMargin = right;
		NFilterLOG
				.i(NameTable.decodeXor(""),
						NFilterController.decode("")
								+ clearParams.leftMargin
								+ NameTable.decodeXor("")
								+ clearParams.rightMargin);

		if (clearSizeSpec != null) {
			NFilterLOG.i(
					NFilterController.decode(""),
					NameTable.decodeXor("")
							+ clearSizeSpec);
			String[] sizes = clearSizeSpec
					.split(NFilterController.decode(""));
			if (sizes[0] != null && !sizes[0].equals("")) {
				clearParams
						.width = (int) NFilterUtils.convertDpToPixel(
						Integer.parseInt(sizes[0]),
						activity.getApplicationContext());
			}
			if (sizes.length > 1 && sizes[1] != null && !sizes[1].equals("")) {
				clearParams
						.height = (int) NFilterUtils.convertDpToPixel(
						Integer.parseInt(sizes[1]),
						activity.getApplicationContext());
			}
		}
		clearButton.setLayoutParams(clearParams);
	}

	/**
	 * Looks up a dimension resource by name and returns its pixel size, or 0 when getIdentifier
	 * finds nothing.
	 */
	private int getStatusBarHeight() {
		int resId = activity.getResources().getIdentifier(
				NFilterController.decode(""),
				NameTable.decodeXor(""),
				NFilterController.decode(""));
		if (resId > 0) {
			return activity.getResources().getDimensionPixelSize(resId);
		} else {
			return 0;
		}
	}

	/**
	 * The context must be an Activity, since the cast fails otherwise. Display metrics are read
	 * here once, so densityDpi and the small-screen flag stay fixed for the host's life.
	 */
	public InputHost(Context targetContext, String packageName) {
		activity = (Activity) targetContext;
		this.resourcePackage = packageName;

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		densityDpi = metrics.densityDpi;
		screenHeightOffset = activity.getWindowManager().getDefaultDisplay()
				.getHeight()
				- (densityDpi == 160 ? 0 : getStatusBarHeight());
		isSmallScreen = (targetContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

		handler = new NFilterHandler(this);
	}

	private void showRoot() {
		rootLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills in the button size specs only when they are null or empty, so specs set by the caller
	 * win and a computed spec stays for later calls. For screenHeight 600, (int)(600 / 1.2) gives
	 * 500 pixels, which NFilterUtils converts to dp and appends to a decoded prefix.
	 */
	private void computeMargins(int screenHeight) {

		if (clearSizeSpec == null || clearSizeSpec.equals("")) {
			clearSizeSpec = NameTable.decodeXor("")
					+ (int) NFilterUtils.convertPixelsToDp(
							(int) (screenHeight / 1.2),
							activity.getApplicationContext());
		}
		if (toggleSizeSpec == null || toggleSizeSpec.equals("")) {
			toggleSizeSpec = NFilterController.decode("")
					+ (int) NFilterUtils.convertPixelsToDp(
							(int) (screenHeight / 1.2),
							activity.getApplicationContext());
		}
	}

	/**
	 * Same as setClearButtonMargins, for the toggle button and toggleSizeSpec.
	 */
	private void setToggleButtonMargins(int left, int right) {
		LinearLayout.LayoutParams toggleParams = (LinearLayout.LayoutParams) toggleButton
				.getLayoutParams();
		toggleParams.leftMargin = left;
		toggleParams.rightMargin = right;
		NFilterLOG
				.i(NameTable.decodeXor(""),
						NFilterController.decode("")
								+ toggleParams.leftMargin
								+ NameTable.decodeXor("")
								+ toggleParams.rightMargin);
		if (toggleSizeSpec != null) {
			NFilterLOG.i(
					NFilterController.decode(""),
					NameTable.decodeXor("")
							+ toggleSizeSpec);
			String[] sizes = toggleSizeSpec
					.split(NFilterController.decode(""));
			if (sizes[0] != null && !sizes[0].equals("")) {
				toggleParams
						.width = (int) NFilterUtils.convertDpToPixel(
						Integer.parseInt(sizes[0]),
						activity.getApplicationContext());
			}
			if (sizes.length > 1 && sizes[1] != null && !sizes[1].equals("")) {
				toggleParams
						.height = (int) NFilterUtils.convertDpToPixel(
						Integer.parseInt(sizes[1]),
						activity.getApplicationContext());
			}
		}
		toggleButton.setLayoutParams(toggleParams);
	}

	/**
	 * Updates the field's margins, with -1 keeping each current value, then sets its size. When
	 * inputSizeSpec is set its dp parts give width, height and bottom margin and the height
	 * argument is ignored; otherwise fixedHeight wins when non-zero, else the height argument is
	 * used, with -1 keeping the current height.
	 */
	private void setInputParams(EditText target, int height, int topMargin,
			int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams targetParams = (LinearLayout.LayoutParams) target
				.getLayoutParams();
		topMargin = topMargin == -1 ? targetParams.topMargin
				: topMargin;
		leftMargin = leftMargin == -1 ? targetParams.leftMargin : leftMargin;
		rightMargin = rightMargin == -1 ? targetParams.rightMargin
				: rightMargin;
		targetParams.topMargin = topMargin;
		targetParams.leftMargin = leftMargin;
		targetParams.rightMargin = rightMargin;
		if (inputSizeSpec != null) {
			NFilterLOG
					.i(NFilterController.decode(""),
							NameTable.decodeXor("")
									+ inputSizeSpec);
			String[] sizes = inputSizeSpec
					.split(NFilterController.decode(""));
			if (sizes[0] != null && !sizes[0].equals("")) {
				targetParams
						.width = (int) NFilterUtils.convertDpToPixel(
						Integer.parseInt(sizes[0]),
						activity.getApplicationContext());
			}
			if (sizes.length > 1 && sizes[1] != null && !sizes[1].equals("")) {
				targetParams
						.height = (int) NFilterUtils.convertDpToPixel(
						Integer.parseInt(sizes[1]),
						activity.getApplicationContext());
			}
			if (sizes.length > 2 && sizes[2] != null && !sizes[2].equals("")) {
				targetParams.bottomMargin = (int) NFilterUtils
						.convertDpToPixel(Integer.parseInt(sizes[2]),
								activity.getApplicationContext());
			}
		} else {
			if (fixedHeight != 0) // 고정 높이가 지정되었으면
			{
				targetParams.height = fixedHeight;
			} else {
				// 높이가 명시적으로 지정되었으면 높이를 설정함.
				height = height == -1 ? targetParams.height : height; // 높이
																		// 자동으로
																		// 조정
				targetParams.height = height;
			}
		}

		target.setLayoutParams(targetParams);
	}

	/**
	 * Binding runs on the handler's turn, not in this call.
	 */
	public void scheduleBind() {
		handler.sendEmptyMessage(6);
	}

	/**
	 * Stacks the row vertically and sizes it from screenHeight: for 600, the row top margin is 120
	 * and the field height is 500, with margins 15, 40 and 40. The button margins swap sides when
	 * mirrored. computeMargins runs after the buttons are sized, so its specs only affect later
	 * calls.
	 */
	public void showExpanded(int screenHeight) {
		NFilterLOG.i(NameTable.decodeXor(""),
				NFilterController.decode("")
						+ screenHeight);
		containerLayout.setVisibility(View.VISIBLE);
		if (labelTextView != null) {
			labelTextView.setVisibility(View.VISIBLE);
			labelTextView.setGravity(Gravity.CENTER);
		}
		// 전체 레이아웃 배치를 수직으로 돌린다.
		rowLayout.setOrientation(LinearLayout.VERTICAL);
		if (!suppressLayout) {
			setRowTopMargin(screenHeight / 5);
			setInputParams(inputField, (int) (screenHeight / 1.2), 15, 40,
					40);
			if (this.mirrored) {
				setClearButtonMargins(5, 80);
				setToggleButtonMargins(80, 5);
			} else {
				setClearButtonMargins(80, 5);
				setToggleButtonMargins(5, 80);
			}
			computeMargins(screenHeight);
		}
	}

	/**
	 * Hides the caption; the row's top margin drops to 2 only when tagState matches a decoded
	 * value and layout changes are not suppressed.
	 */
	public void hide() {
		NFilterLOG.i(NameTable.decodeXor(""),
				NFilterController.decode(""));
		if (labelTextView != null) {
			labelTextView.setVisibility(View.GONE);
		}
		if (!suppressLayout) {
			if (tagState.equals(NameTable.decodeXor(""))) {
				LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) rowLayout
						.getLayoutParams();
				rowParams.topMargin = 2;
				rowLayout.setLayoutParams(rowParams);
			}
		}
	}

	/**
	 * With suppressLayout nothing changes, not even the label margins. Otherwise the input layout
	 * height becomes the greater of minHeight and 100 pixels (80 gives 100, 150 gives 150), and
	 * the field is sized to 0.7 of screenHeight with 200-pixel side margins and its top margin
	 * kept.
	 */
	public void showFocused(int screenHeight) {

		NFilterLOG.i(NameTable.decodeXor(""),
				NFilterController.decode("")
						+ screenHeight);
		if (suppressLayout)
			return;
		if (imageOnly == false) {
			LinearLayout.LayoutParams inputLayoutParams = (LinearLayout.LayoutParams) inputLayout
					.getLayoutParams();
			if (minHeight > 100) {
				inputLayoutParams.height = minHeight;
			} else {
				inputLayoutParams.height = 100;
			}
			inputLayout.setLayoutParams(inputLayoutParams);
		}
		setInputParams(inputField, (int) (screenHeight * 0.7), -1, 200,
				200);

		LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) labelView
				.getLayoutParams();
		labelParams.topMargin = 25;
		labelParams.bottomMargin = 25;
		labelView.setLayoutParams(labelParams);

		if (mirrored == false) {
			setClearButtonMargins(300, 10);
			setToggleButtonMargins(10, 300);
		} else {
			setClearButtonMargins(10, 300);
			setToggleButtonMargins(300, 10);
		}
	}

	/**
	 * Hides the input layout and caption, sets 40/5 button margins swapped when mirrored, and
	 * fills missing size specs. When tagState matches, it sets 5-pixel margins first and then
	 * calls setRowTopMargin and setInputParams, which set the row to screenHeight / 5 and the
	 * field's top margin to 15.
	 */
	public void applyCompactLayout(int screenHeight) {
		NFilterLOG.i(NameTable.decodeXor(""),
				NFilterController.decode("")
						+ screenHeight);
		inputLayout.setVisibility(View.GONE);
		if (labelTextView != null) {
			labelTextView.setVisibility(View.GONE);
		}

		if (!suppressLayout) {
			if (this.mirrored) {
				setClearButtonMargins(5, 40);
				setToggleButtonMargins(40, 5);
			} else {
				setClearButtonMargins(40, 5);
				setToggleButtonMargins(5, 40);
			}

			computeMargins(screenHeight);
			if (tagState.equals(NameTable.decodeXor(""))) {
				LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams) inputField
						.getLayoutParams();
				inputParams.topMargin = 5;
				inputField.setLayoutParams(inputParams);

				LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) fieldRowLayout
						.getLayoutParams();
				rowParams.topMargin = 5;
				fieldRowLayout.setLayoutParams(rowParams);

				setRowTopMargin(screenHeight / 5);

				setInputParams(inputField, (int) (screenHeight / 1.2), 15,
						40, 40);
			}
		}
	}

	/**
	 * Every case catches and prints its own exceptions, so a failed step never reaches the
	 * handler; message 6 binds, 7 styles, 8 shows the root, and other codes are ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 6:
			try {
				bindViews();
				requestAccessibilityFocus();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 7:
			try {
				applyLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 8:
			try {
				showRoot();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * The width argument is only logged. Turns the row horizontal with a white background and
	 * hides the input layout and one image view; margins and button sizes are changed only when
	 * suppressLayout is false.
	 */
	public void showWithWidth(String tag, int width, int height) {
		NFilterLOG.i(NameTable.decodeXor(""),
				NFilterController.decode("")
						+ width);
		if (labelTextView != null) {
			labelTextView.setVisibility(View.GONE);
		}
		ImageView imageView = (ImageView) activity
				.findViewById(activity.getResources().getIdentifier(
						NameTable.decodeXor(""),
						NFilterController.decode(""),
						resourcePackage));
		imageView.setVisibility(View.GONE);
		// Only null is checked here, so an empty rootBackgroundColor still makes the root
		// transparent.
		if (rootBackgroundColor != null) {
			rootLayout.setBackgroundColor(Color.TRANSPARENT);
		}

		if (!suppressLayout) {
			LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			inputParams = (LinearLayout.LayoutParams) inputField
					.getLayoutParams();
			inputParams.topMargin = 10;
			// The bottom margins depend on the tag: 20 for one decoded value and 10 otherwise for
			// the field, and the reverse test for the row; weights 1 and 2 split the row's space
			// between them.
			inputParams.bottomMargin = tag.equals(NameTable
					.decodeXor("")) ? 20 : 10;
			inputParams.weight = 1;
			inputField.setLayoutParams(inputParams);

			LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) fieldRowLayout
					.getLayoutParams();
			rowParams.topMargin = 10;
			rowParams.bottomMargin = !tag.equals(NFilterController
					.decode("")) ? 10 : 20;
			rowParams.weight = 2;
			fieldRowLayout.setLayoutParams(rowParams);

			// Measures with no constraint to get the field's natural height. At 160 dpi that
			// height is used as is, elsewhere halved, so 96 pixels at 320 dpi gives 48.
			inputField.measure(View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);
			if (clearSizeSpec == null || clearSizeSpec.equals("")) {
				clearSizeSpec = NameTable.decodeXor("");
				clearSizeSpec = clearSizeSpec
						+ (densityDpi == 160 ? inputField
								.getMeasuredHeight() : inputField
								.getMeasuredHeight() / 2);
			}
			if (toggleSizeSpec == null || toggleSizeSpec.equals("")) {
				toggleSizeSpec = NFilterController.decode("");
				toggleSizeSpec = toggleSizeSpec
						+ (densityDpi == 160 ? inputField
								.getMeasuredHeight() : inputField
								.getMeasuredHeight() / 2);
			}

			// 자동으로 너비를 조절한다.
			setClearButtonMargins(10, 10);
			setToggleButtonMargins(10, 10);

			// Posted so it runs after the next layout pass on the UI thread, with the requested
			// height.
			parentLayout.post(new PositionRunnable(this, height));
		}

		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setBackgroundColor(Color.WHITE);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);
		containerLayout.setBackgroundResource(activity
				.getResources()
				.getIdentifier(
						NameTable.decodeXor(""),
						NFilterController.decode(""),
						resourcePackage));
		inputLayout.setVisibility(View.GONE);
	}

	/**
	 * Hides the container and caption and puts the row back to horizontal; unless suppressed it
	 * sets the row top margin to 15, the field margins to 10, 0 and 0, and the field row top
	 * margin to 0.
	 */
	public void reset() {
		NFilterLOG
				.i(NameTable.decodeXor(""),
						NFilterController.decode(""));
		containerLayout.setVisibility(View.GONE);
		if (labelTextView != null) {
			labelTextView.setVisibility(View.GONE);
		}
		// 전체 레이아웃 배치를 제자리로 돌린다.
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (!suppressLayout) {
			LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) rowLayout
					.getLayoutParams();
			rowParams.topMargin = 15;
			rowLayout.setLayoutParams(rowParams);
			LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams) inputField
					.getLayoutParams();
			inputParams.leftMargin = 10;
			inputParams.rightMargin = 0;
			inputParams.topMargin = 0;

			inputField.setLayoutParams(inputParams);

			rowParams = (LinearLayout.LayoutParams) fieldRowLayout
					.getLayoutParams();
			rowParams.topMargin = 0;
			fieldRowLayout.setLayoutParams(rowParams);
		}
	}

	/**
	 * Like showFocused but with 100-pixel field margins and 50-pixel label margins. Away from 160
	 * dpi it also scales the label to 1.5 times its bind-time size (32 pixels gives 48) and
	 * doubles the original row top margin. It builds missing button specs from each button's
	 * measured width and half its measured height.
	 */
	public void applyWideLayout(int screenHeight) {
		NFilterLOG.i(NameTable.decodeXor(""),
				NFilterController.decode("")
						+ screenHeight);
		if (suppressLayout)
			return;
		if (imageOnly == false) {

			LinearLayout.LayoutParams inputLayoutParams = (LinearLayout.LayoutParams) inputLayout
					.getLayoutParams();
			if (minHeight > 100) {
				inputLayoutParams.height = minHeight;
			} else {
				inputLayoutParams.height = 100;
			}
			inputLayout.setLayoutParams(inputLayoutParams);
		}

		int inputHeight = (int) (screenHeight * 0.7);
		setInputParams(inputField, inputHeight, -1, 100, 100);

		LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) labelView
				.getLayoutParams();
		labelParams.topMargin = 50;
		labelParams.bottomMargin = 50;
		labelView.setLayoutParams(labelParams);
		if (densityDpi != 160) {
			int textSize = (int) (defaultTextSize * 1.5);
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

			setRowTopMargin(topMarginDp * 2);

			clearButton.measure(View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);
			toggleButton.measure(View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);

			if (clearSizeSpec == null || clearSizeSpec.equals("")) {
				clearSizeSpec = clearButton.getMeasuredWidth()
						+ NameTable.decodeXor("")
						+ clearButton.getMeasuredHeight() / 2;
			}
			if (toggleSizeSpec == null || toggleSizeSpec.equals("")) {
				toggleSizeSpec = toggleButton.getMeasuredWidth()
						+ NFilterController.decode("")
						+ toggleButton.getMeasuredHeight() / 2;
			}
		}

		if (mirrored) {
			setClearButtonMargins(10, 100);
			setToggleButtonMargins(100, 10);
		} else {
			setClearButtonMargins(100, 10);
			setToggleButtonMargins(10, 100);
		}
	}

}
